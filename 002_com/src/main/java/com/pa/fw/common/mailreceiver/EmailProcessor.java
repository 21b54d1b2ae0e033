/*
 * Abstract consumer that EmailFetcher calls once per received message. Subclasses supply
 * processing, their own open and close, and thread group handling, and receive the receiver
 * service and user context factory through setters.
 */
package com.pa.fw.common.mailreceiver;

import com.pa.fw.common.context.UserContextFactory;

import org.springframework.beans.factory.DisposableBean;

public abstract class EmailProcessor implements DisposableBean {
	protected EmailReceiverService receiverService;
	protected UserContextFactory userContextFactory;
	
	public abstract void process(ReceivedEmailMessage emailMessage) throws Exception;
	
	public abstract void close();
	public abstract void open();
	public abstract void setThreadGroup(ThreadGroup threadGroup);
	
	public void setReceiverService(EmailReceiverService receiverService) {
		this.receiverService = receiverService;
	}

	public void setUserContextFactory(UserContextFactory userContextFactory) {
		this.userContextFactory = userContextFactory;
	}
}
