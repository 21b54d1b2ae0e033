package com.pa.fw.common.messaging;

import java.util.Map;

/**
 * Sends messages through JMS. Calls that take no destination name use the destination set in
 * Spring configuration.
 */
public interface MessagesProducer{

    /**
     * Sends a message to a default queue which
     * was resolved via spring configuration
     * @param message
     */
    public void send(Object message);

    /**
     * Sends a message to a default topic which
     * was resolved via spring configuration
     * @param message
     */
    public void sendTopic(Object message, Map<String, String> headers);

    /**
     * Sends a message to a named queue which was provided
     * @param destinationName
     */
    public void send(String destinationName, Object message);
            
    /**
     * Sends a message to a default queue with a given priority 
     * which was resolved via spring configuration
     * 
     * @param message
     * @param priority
     */
    public void send(Object message, int priority);
    
    /**
     * Sends a message to a named queue with a given priority 
     * which was provided
     * 
     * @param message
     * @param priority
     */
    public void send(String destinationName, Object message, int priority);
    
    /**
     * Sends a map message to a default queue which
     * was resolved via spring configuration
     * @param map
     */
    public void sendMapMessage(Map<?, ?> map);

    /**
     * Returns how many messages the default queue holds when it is browsed. The default
     * destination must be a Queue.
     */
    public Integer getCountOfMessagesInQueue() throws Exception;
    
}
