package com.pa.util.csv;

/**
 * 
 * Abstracts a data source for the "CSV writer" task...
 * 
 * 
 *
 *
 */
public interface CSVWriterDataSource {
	
	/**
	 * @return next row
	 */
	String[] getNextRow();
	
	/**
	 * @return true if there is a next row
	 */
	boolean hasNext();
	
	

}
