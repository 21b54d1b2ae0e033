/*
 * Sends messages through a MessagesProducer, optionally backed by an OfflineRecoveryService that
 * writes messages to disk when they cannot be sent. Each send decides which path to take by
 * checking whether a recovery service has been set. On the recovery path, the service's broker
 * status is checked first. Any Throwable from the producer is logged and the message is persisted
 * rather than lost. getBrokerStatus always sends directly, so failures surface to its caller. The
 * resender relies on this when it replays persisted messages. Topic sends and queue counts always
 * go straight to the producer.
 */
package com.welrizo.fw.server.broker.services.messaging.applicationservice;

import com.pa.fw.common.messaging.MessagesProducer;
import com.welrizo.fw.server.broker.BrokerStatus;
import com.welrizo.fw.server.broker.services.offlineRecovery.applicationservice.OfflineRecoveryService;

import java.util.Map;

import org.apache.log4j.Logger;

public class BrokerMessageProducer {

    protected MessagesProducer messagesProducer;

    private Logger logger = Logger.getLogger(this.getClass());
    private OfflineRecoveryService offlineRecoveryService = null;

    /**
     * Uses the recovery path only when a recovery service has been injected; otherwise producer
     * exceptions propagate to the caller.
     */
    public void send(Object object)
    {
        if (offlineRecoveryService != null)
            sendWithRecovery(object);
        else
            sendWithoutRecovery(object);
    }

    public void send(Object object, int priority)
    {
        if (offlineRecoveryService != null)
            sendWithRecovery(object, priority);
        else
            sendWithoutRecovery(object, priority);
    }

    /**
     * Sends without recovery, so a send failure throws out of this method instead of being
     * persisted again; it returns STARTED only when the send completes, and never returns FAILED.
     */
    public BrokerStatus getBrokerStatus(Object obj) throws Exception {
        sendWithoutRecovery(obj);
        return BrokerStatus.STARTED;
    }

    /**
     * Requires a recovery service to have been set, since the count comes only from it.
     */
    public int getCountOfMessagesWaitingInOfflineBroker() throws Exception {
        return offlineRecoveryService.getCountOfPersistedMessagesThatWereNotSent();
    }


    private void sendWithoutRecovery(Object object) {
        messagesProducer.send(object);
    }

    public void sendTopicWithoutRecovery(Object message, Map<String,String> messageHeaders){
        messagesProducer.sendTopic(message, messageHeaders);
    }

    private void sendWithRecovery(Object object) {
        // When the service reports the broker as not started, the producer is not even tried and
        // the message goes straight to disk.
        if (offlineRecoveryService.getBrokerStatus() == BrokerStatus.STARTED) {
            try {
                messagesProducer.send(object);
            } catch (Throwable e) {
                logger.error("send - failure to send message via broker, possibly broker is down. Message is: " + object.toString(), e);
                offlineRecoveryService.persistMessage(object);
            }
        } else {
            offlineRecoveryService.persistMessage(object);
        }
    }

    private void sendWithoutRecovery(Object object, int priority) {
        messagesProducer.send(object, priority);
    }

    private void sendWithRecovery(Object object, int priority) {
        if (offlineRecoveryService.getBrokerStatus() == BrokerStatus.STARTED)
        {
            try {
                messagesProducer.send(object, priority);
            } catch (Throwable e) {
                logger.error("send - failure to send message via broker, possibly broker is down. Message is: " + object.toString(), e);
                // The priority is not passed to persistMessage, so a message replayed from disk is
                // resent with the plain send.
                offlineRecoveryService.persistMessage(object);
            }
        }
        else
        {
            offlineRecoveryService.persistMessage(object);
        }
    }

    public Integer getCountOfMessagesInQueue() throws Exception {
        return messagesProducer.getCountOfMessagesInQueue();
    }

    @Deprecated
    public MessagesProducer getMessagesProducer() {
        return messagesProducer;
    }

    public void setMessagesProducer(MessagesProducer messagesProducer) {
        this.messagesProducer = messagesProducer;
    }

    /**
     * The service must be non-null, because this producer is registered back on it immediately.
     */
    public void setOfflineRecoveryService(OfflineRecoveryService offlineRecoveryService)
    {
        this.offlineRecoveryService = offlineRecoveryService;
        this.offlineRecoveryService.setProducer(this);
    }
}
