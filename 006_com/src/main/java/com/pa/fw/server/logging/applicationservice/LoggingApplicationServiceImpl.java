package com.pa.fw.server.logging.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.logging.LogRecord;
import com.pa.fw.common.logging.LoggingStatusCodes;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.server.facade.BaseApplicationService;
import com.pa.fw.server.logging.dao.LoggingDao;
import com.pa.util.collections.aggregator.AbstractAggregationStrategy;
import com.pa.util.collections.aggregator.AggregationBucket;
import com.pa.util.collections.aggregator.AggregationState;
import com.pa.util.collections.aggregator.AggregationStrategy;
import com.pa.util.collections.aggregator.Aggregator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements the interface: {@link LoggingApplicationService}
 *
 */
public class LoggingApplicationServiceImpl extends BaseApplicationService implements LoggingApplicationService {

    private Aggregator<String, LogRecord, LogRecord> aggregator;
    private AggregationStrategy<String, LogRecord, LogRecord> aggregationStrategy = 
        new LogRecordsAggregationStrategy();
    private LoggingDao loggingDao;


    /**
     * Returns the aggregation strategy to be used 
     * 
     * @return the aggregation strategy
     */
    public AggregationStrategy<String, LogRecord, LogRecord> getAggregationStrategy() {
        return aggregationStrategy;
    }

    /**
     * Sets the aggregation strategy to be used. This operation may 
     * be handy when the system is being debugged
     * 
     * @param aggregationStrategy the new aggregation strategy
     */
    public void setAggregationStrategy(AggregationStrategy<String, LogRecord, LogRecord> aggregationStrategy) {
        this.aggregationStrategy = aggregationStrategy;
    }

    /**
     * obtains the logging DAO object that has been set for this service
     * 
     * @return returns the logging DAO object that is being wrapped
     */
    public LoggingDao getLoggingDao() {
        return loggingDao;
    }

    /**
     * Specifies the logging DAO object to be wrapped
     * 
     * @param loggingDao the DAO object to wrap
     */
    public void setLoggingDao(LoggingDao loggingDao) {
        this.loggingDao = loggingDao;
    }

    /**
     * {@inheritDoc}
     */
    public int log(String topicName, SeverityType severity, String messageCode, 
            String[] messageParams, int sourceType, String source, String sourceSubType, 
            String messageGenerationTime, UserContext uc) {
        return doLog(topicName, severity, messageCode, messageParams, 
                sourceType, source, sourceSubType, messageGenerationTime, uc, true);
    }

    /**
     * {@inheritDoc}
     */
    public int logImmediate(String topicName, SeverityType severity, String messageCode, 
            String[] messageParams, int sourceType, String source, String sourceSubType, 
            String messageGenerationTime, UserContext uc) {
        return doLog(topicName, severity, messageCode, messageParams, 
                sourceType, source, sourceSubType, messageGenerationTime, uc, false);
    }


    /**
     * {@inheritDoc}
     */
    public void endAggregationCycle() {
        AggregationState<LogRecord, LogRecord> processedRecords = 
            aggregator.endAggregationPeriod();
        for (LogRecord lr : processedRecords.getAggregatedValues()) {
            loggingDao.writeLogRecord(lr.getTopicName(), lr);
        }
        for (LogRecord lr : processedRecords.getRawValues()) {
            loggingDao.writeLogRecord(lr.getTopicName(), lr);
        }
    }

    /**
     * Creates the aggregator using the configured aggregation strategy.
     */
    public void init() {
        aggregator = new Aggregator<String, LogRecord, LogRecord>(
                aggregationStrategy);
    }


    private static class LogRecordsAggregationStrategy extends AbstractAggregationStrategy<String, LogRecord, LogRecord> {

        private static final Comparator<LogRecord> LOG_RECORDS_COMPARATOR = new Comparator<LogRecord>() {

            public int compare(LogRecord o1, LogRecord o2) {
                int result;
                if (o1 == o2) {
                    result = 0;
                } else {
                    result = o1.getGenerationTime().compareTo(o2.getGenerationTime());
                    if (result == 0) {
                        result = o1.getInstanceId() - o2.getInstanceId();
                    }
                }
                return result;
            }

        };

        private int aggregationThreshold = 10;
        private int aggregationPeriodSeconds = 10;


        public int getAggregationPeriodSeconds() {
            return aggregationPeriodSeconds;
        }

        /**
         * Sets the period in which messages are being held in memory
         * for possible aggregation.
         * 
         * @param aggregationPeriodSeconds period length in seconds
         */
        public void setAggregationPeriodSeconds(int aggregationPeriodSeconds) {
            this.aggregationPeriodSeconds = aggregationPeriodSeconds;
        }

        /**
         * constructs a new LogRecordsAggregationStrategy instance
         */
        public LogRecordsAggregationStrategy() {
            super(LOG_RECORDS_COMPARATOR, LOG_RECORDS_COMPARATOR);
        }

        /**
         * Constructs a new LogRecordsAggregationStrategy object 
         * 
         * @param rawValuesComparator the comparator to be used for comparing
         * raw log records.
         * @param aggregatedValuesComparator the comparator to be used for
         * comparing aggregated log records
         */
        public LogRecordsAggregationStrategy(
                Comparator<LogRecord> rawValuesComparator,
                Comparator<LogRecord> aggregatedValuesComparator) {
            super(rawValuesComparator, aggregatedValuesComparator);
        }

        /**
         * Obtains the aggregation threshold. Once a bucket holds this many
         * raw records with the same key (attributes: <li>code</li>
         * 							<li>sourceName (e.g. host name)</li>
         * 							<li>sourceType (e.g. ui, backend)</li>
         * 							<li> sourceSubType (scheduler, cron job, ui job, etc..)</li>
         * 							<li>topic name</li>) 
         * they are moved to the bucket's aggregated values collection.
         * See the {@link #add(LogRecord, AggregationBucket)}
         * for more details. 
         * 
         * @return the aggregation threshold
         */
        public int getAggregationThreshold() {
            return aggregationThreshold;
        }

        /**
         * Sets the aggregation threshold. Once a bucket holds this many
         * raw records with the same key (attributes: <li>code</li>
         * 							<li>sourceName (e.g. host name)</li>
         * 							<li>sourceType (e.g. ui, backend)</li>
         * 							<li> sourceSubType (scheduler, cron job, ui job, etc..)</li>
         * 							<li>topic name</li>) 
         * they are moved to the bucket's aggregated values collection.
         * See the {@link #add(LogRecord, AggregationBucket)}
         * for more details. 
         * 
         * 
         * @param aggregationThreshold the aggregation threshold
         * to set
         */
        public void setAggregationThreshold(int aggregationThreshold) {
            this.aggregationThreshold = aggregationThreshold;
        }

        /**
         * Overrides the add method.
         * 
         * Insertion is done as follows:<p>
         *      First, the record is being added to the raw values of the bucket</p>
         *      <p>If the raw records collection size is below the aggregation 
         *         threshold and the bucket is not in 'aggregating' mode, we return false
         * </p>
         * 
         * <p>Otherwise, all the records in the bucket's raw values are moved
         *    to the aggregated records collection and true is returned.</p>
         * 
         * This method returns a boolean value indicating whether or not 
         * the bucket is ready for flush.
         * 
         * @see #getAggregationThreshold()
         * @see #setAggregationThreshold(int)
         * {@inheritDoc}
         */
        @Override
        public boolean add(LogRecord value, AggregationBucket<String, LogRecord, LogRecord> toBucket) {
            Collection<LogRecord> rawValues =
                toBucket.getRawValues();

            // A: first step - add the record to the raw records list
            rawValues.add(value);

            if (rawValues.size() < aggregationThreshold && !toBucket.isAggregating() ) {    
                // below the aggregation threshold and the bucket is not aggregating yet:
                // there is no need to do anything and we return false
                return false;
            } else {
                // move the raw records to the aggregated values of the bucket
                toBucket.getAggregatedValues().addAll(rawValues);
                rawValues.clear();    // clearing this list avoids dual record keeping
                return true;        //indicates that this value is ready for flush.
            }
        }

        private LogRecord buildAggregatedRecord(Collection<LogRecord> aggregatedRecords) {
            LogRecord first = aggregatedRecords.iterator().next();
            LogRecord lastRecord = null;
            for (LogRecord currRecord : aggregatedRecords) {
                lastRecord = currRecord;
            }

            // the records are aggregated by appending a summary message to the last
            // record in the collection
            String defaultTimeFormat = Localizer.getDefaultTimeFormat(DateFormat.LONG);
            SimpleDateFormat sdf = new SimpleDateFormat(defaultTimeFormat);
            Map<String, Object> paramsToAggregationMsg = new HashMap<String, Object>(3);
            paramsToAggregationMsg.put("numOfMsg", aggregatedRecords.size());
            paramsToAggregationMsg.put("startTime", sdf.format(first.getInsertionTime().getTime()));
            paramsToAggregationMsg.put("endTime", sdf.format(lastRecord.getInsertionTime().getTime()));
            String aggregationMsg = Localizer.getMessage("LOGGING_AGGREGATION_MSG", paramsToAggregationMsg);
            String finalMsg = String.format("%s %s", lastRecord.getMessage(), aggregationMsg);
            lastRecord.setMessage(finalMsg);
            return lastRecord;
        }

        /**
         * {@inheritDoc}
         */
        public long getAggregationPeriod(TimeUnit timeUnit) {
            return timeUnit.convert(aggregationPeriodSeconds, TimeUnit.SECONDS);
        }

        /**
         * {@inheritDoc}
         */
        public String getAggregationKey(LogRecord logRecord) {
            StringBuilder sb = new StringBuilder(logRecord.getCode())
            .append(logRecord.getSourceName())
            .append(logRecord.getSourceType())
            .append(logRecord.getSourceSubType())
            .append(logRecord.getTopicName());
            return sb.toString().intern();
        }

        /**
         * Overrides the original 'end of aggregation period' implementation.
         * If the bucket holds aggregated records, they are replaced by a single
         * aggregated record before the super class implementation is invoked.
         * 
         * {@inheritDoc}
         */
        @Override
        public AggregationState<LogRecord, LogRecord> endAggregationPeriod(
                AggregationBucket<String, LogRecord, LogRecord> forBucket) {

            Collection<LogRecord> aggregatedValues = forBucket.getAggregatedValues();
            if (aggregatedValues != null && aggregatedValues.size() > 0) {
                // 1: build an aggregated record - this will be the one and the only 
                // aggregated record of this bucket
                LogRecord aggregatedRecord = buildAggregatedRecord(aggregatedValues);

                // 2: clear the collection
                aggregatedValues.clear();

                // 3: add the single aggregated record to the collection
                aggregatedValues.add(aggregatedRecord);
            }

            return super.endAggregationPeriod(forBucket);
        }

    }

    private int doLog(String topicName, SeverityType severity, String messageCode, 
            String[] messageParams, int sourceType, String source, String sourceSubType, 
            String messageGenerationTime, UserContext uc, boolean aggregare) {
        if (!loggingDao.isTopicExist(topicName)) {
            logger.warn("An attempt to use unknown topic: /" + topicName + '/');
            return LoggingStatusCodes.NO_SUCH_TOPIC;
        }

        // now we need to compose the message
        if (!Localizer.isKeyExists(messageCode)) {
            logger.warn("Failed to find message with key /" + messageCode + '/');
            return LoggingStatusCodes.UNKNOWN_MESSAGE_CODE;
        }

        // OK. so far so good. it is time to format the message, so the string
        // that we pass into the
        // LogRecord for insertion will be fully formatted
        String message = null;
        try {
            if (null == messageParams) {
                messageParams = new String[0];
            }
            message = Localizer.getMessageWithUnnamedParams(messageCode, (Object[]) messageParams);
        } catch (Exception e) {
            logger.error("Failed to format the message. " + e.getMessage());
            return LoggingStatusCodes.FAILED_TO_FORMAT_MESSAGE;
        }

        try {
            // if we arrived here it means that all the actions
            // were done successfully, and then we can save it
            // with all the data including the formatted message
            LogRecord logRecord = new LogRecord(messageGenerationTime);
            logRecord.setCode(messageCode);
            logRecord.setMessage(message);
            logRecord.setSeverity(severity);
            logRecord.setTopicName(topicName);
            logRecord.setSourceName(source);
            logRecord.setSourceSubType(sourceSubType);
            logRecord.setSourceType(sourceType);

            // Check if an action class for the message was defined
            // by the the message creator
            String actionClassNameResourceBundleKey = messageCode + ".action.class";
            if (Localizer.isKeyExists(actionClassNameResourceBundleKey)) {
                String actionClassName = Localizer.getMessage(actionClassNameResourceBundleKey);
                logRecord.setActionClassName(actionClassName);
                logRecord.setMessageParams(messageParams);

                if (logger.isDebugEnabled()) {
                    logger.debug("Action was registered for system logging message: " + actionClassName);
                }
            }

            if (aggregare) {
                aggregator.addValue(logRecord);
            } else {
                loggingDao.writeLogRecord(topicName, logRecord);
            }

            return LoggingStatusCodes.SUCCESS;
        } catch (Exception e) {
            logger.error("Failed to generate logging record", e);
            return LoggingStatusCodes.UNKNOWN_ERROR;
        }
    }
}
