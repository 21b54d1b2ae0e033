/*
 * Contract for publishing a message object to the broker as JSON on behalf of a user context.
 */
package com.belsario.fw.server.broker.services.messaging.applicationservice;

import com.belsario.fw.common.topic.BaseMessageProcessFactory;
import com.pa.fw.common.context.UserContext;

public interface BrokerMessageProducerAdapter {

    void sendAsJson(BaseMessageProcessFactory message, UserContext userContext);

}
