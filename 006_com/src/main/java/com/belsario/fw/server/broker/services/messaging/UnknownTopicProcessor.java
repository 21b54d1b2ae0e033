/*
 * Fallback topic processor that logs the whole incoming JSON as an error and then throws, so the
 * message is never handled.
 */
package com.belsario.fw.server.broker.services.messaging;

import org.apache.log4j.Logger;

public class UnknownTopicProcessor implements BaseTopicProcessor {

    private final static Logger logger = Logger.getLogger(UnknownTopicProcessor.class);
    @Override
    public void process(String messageJSON) {
        logger.error("unknown process type recived: " +messageJSON);
        throw new RuntimeException("Message: " +messageJSON + "is not supported");
    }
}
