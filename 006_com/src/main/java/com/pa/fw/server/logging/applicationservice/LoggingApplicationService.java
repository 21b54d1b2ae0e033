package com.pa.fw.server.logging.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;

/**
 * Service for writing log records to the database.
 * 
 * This facility allows writing log records in two different
 * modes:
 * <ul>
 *  <li>Immediate to source - using the {@link #logImmediate(String, SeverityType, String, String[], 
 *  	int, String, String, String, UserContext)}
 *  		method</li>
 *  <li>Aggregating - using the {@link #log(String, SeverityType, String, String[], int, 
 *  	String, String, String, UserContext)} method, the 
 *  		system accumulates the log records in memory and
 * if there aren't enough 
 * 			records to flush, the method {@link #endAggregationCycle()} causes us to 
 * 				to flush the records to the database.</li>
 * </ul>
 * 
 * 
 * The aggregation allows log records to be written in an
 * aggregated mode where a group of similar records are 
 * composed to one record. This method is useful for when
 * a log source generates a lot of identical log records.
 * 
 *
 */

public interface LoggingApplicationService {

    /**
     * Writes a log record to the database.
     * 
     * @param topicName                 The name of the logging topic
     * @param severity                  The severity of the log record.
     * @param messageCode               The message code to be associated with the log record
     * @param sourceType				The type of the source generating the record. The CommonSystemConstants.LoggingSourceTypes contains a list of 
     * 									predefined source types:<li>
     * 									CommonSystemConstants.LOGGING_SOURCE_TYPE_BE - Backend source type. This type is used when the message is
     * 									generated from the backend itself (server)
     *                                  CommonSystemConstants.LOGGING_SOURCE_TYPE_UI - In this scheme the UI components
     * 									will call the APIs of this class (Logging application service) over the network. This source type represents
     * 									messages that are generated from the clients via this scheme.
     * 									CommonSystemConstants.LOGAGE_SOURCE_TYPE_UNKNOWN - Any messages with this source type have been written by 
     * 									a component that didn't specify the log source type properly (or made a mistake). Messages of this type are
     * 									usually analysed and fixed.
     * @param source					The name of the source generating the record. This can be the host name of the 
     * 									server or the UI client instance ID.
     * @param sourceSubType				The sub type of the source in respect to source type, the field should be used for the 
     * 									sake of breaking down the logging sources into further types. For example;
     * 									bulk job, user job, scheduled job, import process, etc.
     * @param messageGenerationTime		The time in which the message was generated. The reason this is passed in addition to the one
     * 									that is being assigned to each record (insertion time) is because of the insertion of aggregated messages
     * 									that may be generated if for example the back-end is down. The same thing may happen to log messages from the 
     * 									clients. The best example for this senerio is the subscription jobs (that are triggered in fixed date/time).
     * 									In case of a component failure and re-starts the interval timer - the jobs will be triggered 
     * 									immediatelly once for each missed schedule.
     * 
     * @param messageParams             The message parameters to be used if the message is parameterized
     * 
     * @param uc                        The user context to be associated with the log
     *                                  record. The user context should carry meta data
     *                                  about the administrator who issued the log
     *                                  record and its time zone. The tenant context
     *                                  (if provided) will be ignored in our case. It
     *                                  will not be verified either.
     *                               
     * @return errorCode                0 if the record was written successfully and
     *                                  non zero error-code in case something went
     *                                  wrong.
     */
    int log(String topicName, SeverityType severity, String messageCode, String[] messageParams, int sourceType,
            String source, String sourceSubType, String messageGenerationTime, UserContext uc);

    /**
     * Writes a log record to the database using the immediate to source method. Applications that processes
     * messages in low rates (or just want to flush a message) may find this function useful.
     * 
     * @param topicName                 The name of the logging topic
     * @param severity                  The severity of the log record.
     * @param messageCode               The message code to be associated with the log record
     * @param sourceType				The type of the source generating the record. The CommonSystemConstants.LoggingSourceTypes contains a list of 
     * 									predefined source types:<li>
     * 									CommonSystemConstants.LOGGING_SOURCE_TYPE_BE - Backend source type. This type is used when the message is
     * 									generated from the backend itself (server)
     *                                  CommonSystemConstants.LOGGING_SOURCE_TYPE_UI - In this scheme the UI components
     * 									will call the APIs of this class (Logging application service) over the network. This source type represents
     * 									messages that are generated from the clients via this scheme.
     * 									CommonSystemConstants.LOGAGE_SOURCE_TYPE_UNKNOWN - Any messages with this source type have been written by 
     * 									a component that didn't specify the log source type properly (or made a mistake). Messages of this type are
     * 									usually analysed and fixed.
     * @param source					The name of the source generating the record. This can be the host name of the 
     * 									server or the UI client instance ID.
     * @param sourceSubType				The sub type of the source in respect to source type, the field should be used for the 
     * 									sake of breaking down the logging sources into further types. For example;
     * 									bulk job, user job, scheduled job, import process, etc.
     * @param messageGenerationTime		The time in which the message was generated. The reason this is passed in addition to the one
     * 									that is being assigned to each record (insertion time) is because of the insertion of aggregated messages
     * 									that may be generated if for example the back-end is down. The same thing may happen to log messages from the 
     * 									clients. The best example for this senerio is the subscription jobs (that are triggered in fixed date/time).
     * 									In case of a component failure and re-starts the interval timer - the jobs will be triggered 
     * 									immediatelly once for each missed schedule.
     * 
     * @param messageParams             The message parameters to be used if the message is parameterized
     * 
     * @param uc                        The user context to be associated with the log
     *                                  record. The user context should carry meta data
     *                                  about the administrator who issued the log
     *                                  record and its time zone. The tenant context
     *                                  (if provided) will be ignored in our case. It
     *                                  will not be verified either.
     *                               
     * @return errorCode                0 if the record was written successfully and
     *                                  non zero error-code in case something went
     *                                  wrong.
     */
    int logImmediate(String topicName, SeverityType severity, String messageCode, String[] messageParams,
            int sourceType, String source, String sourceSubType, String messageGenerationTime, UserContext uc);

    /**
     * Signals the end of the aggregation cycle.The system will flush all the aggregated log records 
     * 		that were collected until the time the method was called.
     */
    void endAggregationCycle();
}
