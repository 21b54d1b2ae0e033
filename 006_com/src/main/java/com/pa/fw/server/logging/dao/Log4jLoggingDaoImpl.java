/*
 * Writes log records to Log4j loggers picked by topic name, after first passing any record that
 * carries an action to a message producer. The topics factory maps each topic name to its Logger,
 * and the record's severity is turned into a Log4j level before the write.
 */
package com.pa.fw.server.logging.dao;

import com.pa.fw.common.logging.LogRecord;
import com.pa.fw.common.logging.TopicsFactory;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.messaging.MessagesProducer;

import java.util.Map;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Log4jLoggingDaoImpl implements LoggingDao 
{
	/**
	 * Maps topic names to Log4j loggers; it must be set before writeLogRecord or isTopicExist is
	 * called, because both use it without a null check.
	 */
	private TopicsFactory<Appender, Logger> topicsFactory;
	
	// No-op producer used until a real one is injected
	private MessagesProducer actionMessagesProducer = new MessagesProducer() {
		
		@Override
		public void send(Object message) {
		}
		
		@Override
		public void send(String destination, Object message) {
		}
		
		@Override
		public void send(Object message, int priority) {
		}
		
		public void send(String destination, Object message, int priority) {
		}
		
		public void sendMapMessage(Map<?, ?> map) {
		}

		@Override
		public Integer getCountOfMessagesInQueue() throws Exception {
			return null;
		}

		@Override
		public void sendTopic(Object message, Map<String, String> headers) {
		}
		
	};

	public void setTopicsFactory(TopicsFactory<Appender, Logger> topicsFactory) {
		this.topicsFactory = topicsFactory;
	}

	@Override
	public void writeLogRecord(String topicName, LogRecord logRecord)
	{
		// An action record is sent before it is logged. With the default producer above the send
		// does nothing, so only the Log4j write takes effect.
		if(logRecord.hasAction()) 
		{
			actionMessagesProducer.send(logRecord);
		}
		
		Level level = null;
		
		// INFO, WARNING and ERROR map to the matching Log4j levels; every other severity falls
		// through to FATAL.
		if(logRecord.getSeverity().equals(SeverityType.INFO))
			level = Level.INFO;
		else
			if(logRecord.getSeverity().equals(SeverityType.WARNING)) 
			level = Level.WARN;
		else
			if(logRecord.getSeverity().equals(SeverityType.ERROR)) 
			level = Level.ERROR;
		    else
			level = Level.FATAL;
				
		Logger logger = topicsFactory.getTopicImplementation(topicName);
		// The record object itself, not a formatted string, is passed to Log4j as the message.
		logger.log(level, logRecord);
	}

	@Override
	public boolean isTopicExist(String topicName)
	{
		return topicsFactory.containsTopic(topicName);
	}

	public void setActionMessagesProducer(MessagesProducer actionMessagesProducer) {
		this.actionMessagesProducer = actionMessagesProducer;
	}

}
