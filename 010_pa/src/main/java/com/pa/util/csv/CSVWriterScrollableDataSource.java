/*
 * Streams rows chunk by chunk: subclasses supply chunks through getNextChunk, and hasNext fetches
 * a new chunk whenever the current iterator runs dry.
 */
package com.pa.util.csv;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Abstracts data source that can scroll
 * 
 * 
 *
 *
 */
public abstract class CSVWriterScrollableDataSource implements
		CSVWriterDataSource {

	private Iterator<String[]> iter;
	private Collection<String[]> currentChunk = new ArrayList<String[]>(0);
	
	/**
	 * Constructor
	 */
	public CSVWriterScrollableDataSource() {
		// Starting from an empty chunk makes the first hasNext call fetch the first real chunk.
		iter = currentChunk.iterator();
	}
	

	/* (non-Javadoc)
	 * @see com.pa.util.csv.CSVWriterDataSource#getNextRow()
	 */
	@Override
	public String[] getNextRow() {
		return iter.next();
	}

	/* (non-Javadoc)
	 * @see com.pa.util.csv.CSVWriterDataSource#hasNext()
	 */
	@Override
	public boolean hasNext() {
		boolean hasNext = iter.hasNext();
		if (!hasNext){
			currentChunk = getNextChunk();
			// A null chunk ends the data, and an empty chunk also ends it, because hasNext does
			// not fetch again.
			if (null != currentChunk){
				iter = currentChunk.iterator();
				hasNext = iter.hasNext();
			}
			
		}
		return hasNext;
	}
	
	/**
	 * @return next chunk
	 */
	protected abstract  Collection<String[]> getNextChunk();

}
