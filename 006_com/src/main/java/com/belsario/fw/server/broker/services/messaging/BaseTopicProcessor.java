package com.belsario.fw.server.broker.services.messaging;

/**
 * Handles one type of broker message. TopicMessageSubscriber picks the implementation from the
 * message's objectType and passes it the whole JSON text.
 */
public interface BaseTopicProcessor {
    
    /***
     * process message as a json string
     * @param messageJSON
     */
    void process(String messageJSON);
    
}
