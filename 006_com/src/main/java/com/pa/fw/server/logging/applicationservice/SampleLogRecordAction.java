/*
 * Example LogRecordAction that only writes the received record's message at info level; naming it
 * as a message's action class makes the listener call it.
 */
package com.pa.fw.server.logging.applicationservice;

import com.pa.fw.common.logging.LogRecord;

import org.apache.log4j.Logger;

/**
 * A sample receiver to the logging action events
 */
public class SampleLogRecordAction implements LogRecordAction {

    private Logger logger = Logger.getLogger(getClass());

    /**
     * {@inheritDoc}
     */
    public void doAction(LogRecord logRecord) {
        logger.info("******* Sample Log Record Action, a message was arrived: " + logRecord.getMessage());
    }
}
