/*
 * Implements the message buffer service by handing each call to the messaging DAO. send wraps the
 * message under a new UUID id and stores it, loadPendingMessages returns what the DAO reports as
 * pending, and deleteMessage removes one wrapper. None of these methods reads the user context
 * parameter.
 */
package com.pa.fw.server.messaging;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.server.facade.BaseApplicationService;

import java.io.Serializable;
import java.util.Collection;

public class MessagingApplicationServiceImpl extends BaseApplicationService implements MessagingApplicationService 
{
	private MessagingDao messagingDao;
	
	@Override
	public void send(String destination, Serializable message, UserContext userContext) 
	{
		MessageWrapper messageWrapper = MessageWrapper.create(destination, message);
		messagingDao.create(messageWrapper);
	}

	public void setMessagingDao(MessagingDao messagingDao) 
	{
		this.messagingDao = messagingDao;
	}
	
	@Override
	public void deleteMessage(MessageWrapper message, UserContext userContext)
	{
		messagingDao.delete(message);
	}
	
	@Override
	public Collection<MessageWrapper> loadPendingMessages(UserContext userContext)
	{
		Collection<MessageWrapper> pending = messagingDao.loadPendingMessages();
		return pending;
	}

}
