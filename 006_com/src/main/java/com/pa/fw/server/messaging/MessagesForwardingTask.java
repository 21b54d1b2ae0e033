package com.pa.fw.server.messaging;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.messaging.MessagesProducer;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Sends each buffered message to its JMS destination and then removes it from the buffer. A
 * message whose send fails is kept for the next run.
 */
public class MessagesForwardingTask 
{
	private Logger logger = Logger.getLogger(getClass());
	
	private MessagingApplicationService messagingApplicationService;
	private UserContextFactory userContextFactory;
	private MessagesProducer messagesProducer;
	
	public void forwardToJms() 
	{
		UserContext userContext = userContextFactory.getUserContext();
		
		Collection<MessageWrapper> messages = messagingApplicationService.loadPendingMessages(userContext);
		// If loading fails, nothing is sent, and only the first message in the context is logged.
		if(userContext.isFailed())
		{
			logger.error("Failed to fetch pending messages: " + userContext.getMessages().iterator().next().format());
			return;
		}
		
		if (logger.isDebugEnabled()) 
		{
			logger.debug("Loaded " + messages.size() + " messages to forward to JMS");
		}

		for (MessageWrapper mw : messages) 
		{
			try 
			{
				if (logger.isDebugEnabled()) 
				{
					logger.debug("About to send message with id: " + mw.getId());
				}
				// A send failure is logged, and the loop continues with the next message.
				messagesProducer.send(mw.getDestination(), mw.getMessage());
			} 
			catch (Exception e) 
			{
				logger.error("Failed to forward message to JMS destination", e);
				continue;
			} 
			// Only a sent message is deleted, so one whose send failed stays in the buffer for
			// the next run. Delete errors are cleared so the next iteration's check reflects only
			// its own delete.
			messagingApplicationService.deleteMessage(mw, userContext);
			if(userContext.isFailed())
			{
				logger.error("Failed to delete messages: " + userContext.getMessages().iterator().next().format());
				userContext.clearMessages();
			}
		}
	}

	public void setMessagingApplicationService(MessagingApplicationService messagingApplicationService) {
		this.messagingApplicationService = messagingApplicationService;
	}

	public void setUserContextFactory(UserContextFactory userContextFactory) {
		this.userContextFactory = userContextFactory;
	}

	public void setMessagesProducer(MessagesProducer messagesProducer) {
		this.messagesProducer = messagesProducer;
	}

}
