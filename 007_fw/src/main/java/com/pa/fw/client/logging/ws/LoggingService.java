/*
 * Declares the operations of a logging web service: a general log call, four shortcuts with a
 * fixed severity, and two calls that take LoggingMessage records, one at a time or as an array.
 * Each single call returns an int result code and the array call returns an int array.
 */
package com.pa.fw.client.logging.ws;

public interface LoggingService {

	/**
	 * The severity is passed as a plain int, not as a severity type, so callers send a numeric
	 * code.
	 */
	public int log(String topicName, int severity, String messageCode, String[] args, int componentType, String componentName,
			       String subComponentName, String messageGenerationTime);

	public int fatal(String topicName, String messageCode, String[] args, int componentType, String componentName,
		             String subComponentName, String messageGenerationTime);

	public int error(String topicName, String messageCode, String[] args, int componentType, String componentName,
				     String subComponentName, String messageGenerationTime);

	public int warning(String topicName, String messageCode, String[] args, int componentType, String componentName,
				       String subComponentName, String messageGenerationTime);
	
	public int info(String topicName, String messageCode, String[] args, int componentType, String componentName,
		    	    String subComponentName, String messageGenerationTime);
	
	public int logRecord(LoggingMessage message);
	
	public int[] logRecords(LoggingMessage[] messages);
}
