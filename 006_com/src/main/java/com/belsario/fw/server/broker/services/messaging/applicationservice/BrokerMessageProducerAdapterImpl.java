/*
 * Serializes a message object to JSON with Gson and hands the resulting string to the broker
 * producer supplied at construction.
 */
package com.belsario.fw.server.broker.services.messaging.applicationservice;

import com.belsario.fw.common.topic.BaseMessageProcessFactory;
import com.google.gson.Gson;
import com.pa.fw.common.context.UserContext;
import com.welrizo.fw.server.broker.services.messaging.applicationservice.BrokerMessageProducer;

public class BrokerMessageProducerAdapterImpl implements BrokerMessageProducerAdapter {

    private BrokerMessageProducer messageProducer;

    public BrokerMessageProducerAdapterImpl(BrokerMessageProducer producer) {
        this.messageProducer = producer;
    }

    @Override
    public void sendAsJson(BaseMessageProcessFactory message, UserContext userContext) {
        // A new Gson instance is built on each call, and by default the JSON keys are the object's
        // field names.
        this.messageProducer.send(new Gson().toJson(message));
    }

}
