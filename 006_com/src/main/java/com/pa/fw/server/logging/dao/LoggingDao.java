/*
 * Contract for writing a log record under a named topic and for checking whether a topic is known.
 */
package com.pa.fw.server.logging.dao;

import com.pa.fw.common.logging.LogRecord;
import com.pa.fw.server.logging.LoggingException;

public interface LoggingDao 
{
	public void writeLogRecord(String topicName, LogRecord logRecord) throws LoggingException;
	
	public boolean isTopicExist(String topicName);
}
