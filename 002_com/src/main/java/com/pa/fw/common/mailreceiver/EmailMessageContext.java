/*
 * ChainContext subclass that carries one received email; the message is fixed at construction and
 * null is rejected with NullPointerException.
 */
package com.pa.fw.common.mailreceiver;

import com.pa.util.cor.ChainContext;

public class EmailMessageContext extends ChainContext{
	
	private static final long serialVersionUID = -2447762562055229571L;
	
	private final ReceivedEmailMessage emailMessage;

	public EmailMessageContext(ReceivedEmailMessage emailMessage) {
		if(emailMessage == null){
			throw new NullPointerException("Email Message shuold be a non null reference");
		}
		
		this.emailMessage = emailMessage;
	}

	public ReceivedEmailMessage getEmailMessage() {
		return emailMessage;
	}
}
