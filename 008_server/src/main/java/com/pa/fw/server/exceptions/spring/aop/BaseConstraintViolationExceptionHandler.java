/*
 * Shared base for dialect-specific constraint violation handlers, giving each subclass a logger
 * named after its runtime class and a settable data source.
 */
package com.pa.fw.server.exceptions.spring.aop;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

public abstract class BaseConstraintViolationExceptionHandler implements DBDialectConstraintViolationExceptionHandler {

	protected Logger logger = Logger.getLogger(getClass());
	
	/**
	 * The data source
	 */
	protected DataSource ds;

	
	public void setDs(DataSource ds) {
		this.ds = ds;
	}
	
	

}
