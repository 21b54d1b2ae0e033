package com.pa.util.csv;

import java.util.Collection;
import java.util.Iterator;

/**
 * 
 * Implements a Simple CSV Writer data source that iterates over a collection
 * 
 * 
 *
 *
 */
public class CSVWriterCollectionDataSource implements CSVWriterDataSource {
	
	private final Iterator<String[]> iter;

	/**
	 * @param coll source data
	 */
	public CSVWriterCollectionDataSource(Collection<String[]> coll) {
		// The iterator is taken here, so this source can be read only once.
		this.iter = coll.iterator();
	}

	@Override
	public String[] getNextRow() {
		return this.iter.next();
	}

	@Override
	public boolean hasNext() {
		return this.iter.hasNext();
	}
	
	
	
	

}
