package com.pa.fw.server.messaging;

import com.pa.fw.common.context.UserContext;

import java.io.Serializable;
import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Methods are read-only and roll back on any Throwable unless overridden. send requires a
 * transaction already started by the caller, so the buffered message commits or rolls back with
 * the caller's work.
 */
@Transactional(readOnly = true, rollbackFor = Throwable.class)
public interface MessagingApplicationService
{
	/**
	 * Saves the message into a buffer for later forwarding to JMS.
	 * 
	 * @param destination JMS destination name the message to be sent to
	 * @param message The message object
	 * @param userContext
	 */
	@Transactional(propagation = Propagation.MANDATORY, rollbackFor = Throwable.class)
	public void send(String destination, Serializable message, UserContext userContext);
	
	/**
	 * Loads messages from buffer, that are created for later forwarding to JMS.
	 * 
	 * @param userContext
	 */
	public Collection<MessageWrapper> loadPendingMessages(UserContext userContext);
	
	/**
	 * Deleting needs a writable transaction, which overrides the read-only default.
	 */
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	/**
	 * Deletes message from buffer.
	 * @param message
	 * @param userContext
	 */
	public void deleteMessage(MessageWrapper message, UserContext userContext);
}
