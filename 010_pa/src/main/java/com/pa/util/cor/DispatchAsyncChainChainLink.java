package com.pa.util.cor;

import java.util.concurrent.Callable;

/**
 * 
 * A Chain Link That "Dispatch" another chain asynchronously
 * 
 * 
 */
public class DispatchAsyncChainChainLink extends DispatchTaskChainLink {
	
	
	private final Chain targetChain;
	
	

	/**
	 * @param targetChain
	 */
	public DispatchAsyncChainChainLink(Chain targetChain) {
		// One worker with an unbounded queue, so dispatched chains run one at a time in submission
		// order.
		super(1);
		this.targetChain = targetChain;
	}



	/**
	 * @param targetChain
	 * @param workers
	 * @param workQueue
	 */
	public DispatchAsyncChainChainLink(Chain targetChain, int workers,
			int workQueue) {
		super(workers, workQueue);
		this.targetChain = targetChain;
	}



	/**
	 * @param targetChain
	 * @param workers
	 */
	public DispatchAsyncChainChainLink(Chain targetChain, int workers) {
		super(workers);
		this.targetChain = targetChain;
	}



	/* (non-Javadoc)
	 * @see com.pa.util.cor.DispatchTaskChainLink#handle(com.pa.util.cor.ChainContext)
	 */
	@Override
	public void handle(final ChainContext context) throws Exception {
		
		Callable<Object> callable = new Callable<Object>(){
			@Override
			public Object call() throws Exception {
				// Runs on a pool thread against the same context object the dispatching chain goes
				// on using, so each sees the other's changes.
				targetChain.handle(context);
				return context;
			}
		};
		
		
		// Handed to the superclass through the context, replacing any callable already stored
		// there.
		context.put(CALLABLE_ATTR_NAME, callable);
		super.handle(context);
		
		
	}
	
	
	

}
