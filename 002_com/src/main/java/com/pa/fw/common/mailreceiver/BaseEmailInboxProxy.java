/*
 * Base for inbox proxies that read a server store through JavaMail. fetchNewEmails first lets the
 * inherited connectToEmailServer open or reuse a connection, then asks the subclass for messages
 * and wraps each in a ReceivedEmailMessage. open and close serialize the subclass's doOpen and
 * doClose through a single lock.
 */
package com.pa.fw.common.mailreceiver;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;

public abstract class BaseEmailInboxProxy extends EmailInboxProxy {

	protected Store  store = null;
	protected Session    session = null;
	protected ReentrantLock openCloseLock = new ReentrantLock();
	
	protected BaseEmailInboxProxy(NamedEmailConfig emailConfig) {
		super(emailConfig);
	}
	
	protected abstract Message[] getMessagesFromServer() throws MessagingException;
	protected abstract void markMessageAsDeleted(Message message);

	@Override
	public void fetchNewEmails(ArrayList<ReceivedEmailMessage> newMessages) {
		// Cleared first, so after a failed connection or fetch the caller sees an empty list, not
		// an old batch.
		newMessages.clear();
		
		if(!connectToEmailServer())
			return;
		
		Message messages[] = null;
		try{
			messages = getMessagesFromServer();
		}catch(MessagingException | IllegalStateException e){
			// Marking the proxy disconnected makes the next connectToEmailServer forget the last
			// config and reconnect.
			connected = false;
			return;
		}
		
		for(Message message : messages){
			ReceivedEmailMessage emailMessage = new ReceivedEmailMessage(message, null);
			newMessages.add(emailMessage);
		}
	}
	
	@Override
	protected void close(){
		try {
			openCloseLock.lock();
			
			doClose();
			
		} catch (MessagingException e) {
			// A close failure also counts as disconnected, and the exception is not passed on.
			connected = false;
		} finally{
			openCloseLock.unlock();
		}
	}

	@Override
	protected void open() throws MessagingException {
		try {
			openCloseLock.lock();
			// Unlike close, an open failure reaches the caller, where connectToEmailServer treats
			// it as a failed connection.
			doOpen();
		} finally{
			openCloseLock.unlock();
		}
	}

	protected abstract void doClose() throws MessagingException;
	protected abstract void doOpen() throws MessagingException;
	
}
