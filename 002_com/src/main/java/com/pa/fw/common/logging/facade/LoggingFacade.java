package com.pa.fw.common.logging.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.pa.fw.common.message.SeverityType;

/**
 * sourceType is limited to 99999, and sourceName and sourceSubType to 128 characters, by
 * LogRecord's constraints.
 */
@Facade
public interface LoggingFacade {
	/**
	 * Logs a message to the topic with the given severity. The message will be formatted
	 * from the given statement code and messageParams.
	 */
	public int log(String topicName,
					SeverityType severity,
					String statementCode,
					String[] messageParams,
					int sourceType,
					String sourceName, 
					String sourceSubType,
					String generationTimeIso8601,
					UserContext userContext);
}
