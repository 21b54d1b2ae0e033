package com.pa.util.cor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * Implementation of "Chain"...
 * 
 * 
 */
public class ChainImpl implements Chain {
	
	List<ChainLink> links = new ArrayList<ChainLink>(7);
	List<PostProcessor> postProcessors = new ArrayList<PostProcessor>(5);

	/**
	 * {@inheritDoc}
	 * 
	 * Links are handled in order. A link that throws stops the chain and the exception is rethrown.
	 * A link that is also a PostProcessor is post-processed right after its own handling.
	 * All registered post processors are called at the end, with the exception thrown, if any.
	 * 
	 */
	@Override
	public void handle(ChainContext context) throws Exception {
		// A null context is replaced, so links and post processors never receive null.
		if (null==context) context = new ChainContext();
		Exception e = null;
		try {
			
		    for (final ChainLink link : links){
		    	
		        try {
		            link.handle(context);
		        }
		        catch (final Exception exp){
		            // Stored before rethrowing so that the failing link's own post processing and
		            // the chain's post processors both see it.
		            e = exp;
		            throw(e);
		        }
		        finally {
		            // Runs after every link, with null on success. A link also added through
		            // addPostProcessor is called twice.
		            if (link instanceof PostProcessor) {
		                ((PostProcessor)link).postProcesses(context, e);
		            }
		        }
		    }
		    
		}
		finally{
		    // Runs even when a link throws. An exception from a post processor replaces the one in
		    // flight and skips the remaining post processors.
		    for (final PostProcessor p : postProcessors) {
		        p.postProcesses(context, e);
		    }
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addLink(ChainLink link) {
		links.add(link);
		
	}

	
	/**
	 * @return links
	 */
	public List<ChainLink> getLinks() {
		return Collections.unmodifiableList(links);
	}


	/**
	 * @param links links to set
	 */
	public void setLinks(List<ChainLink> links) {
		// Keeps the given list itself, so addLink later adds to the caller's list.
		this.links = links;
	}
	
	

	/**
	 * @return postProcessors
	 */
	public List<PostProcessor> getPostProcessors() {
		return Collections.unmodifiableList(postProcessors);
	}

	/**
	 * @param postProcessors postProcessors to set
	 */
	protected void setPostProcessors(List<PostProcessor> postProcessors) {
		this.postProcessors = postProcessors;
	}	
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addPostProcessor(PostProcessor postProcessor) {
		postProcessors.add(postProcessor);
	}



}
