package com.pa.fw.common.mailreceiver;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

/**
 * A message fetched from the inbox. Destroying it flags it as deleted, so the server removes it
 * when the inbox transaction ends.
 */
public class ReceivedEmailMessage {

	private final Message message;
	private final String mailId;

	/**
	 * @param message the fetched message
	 * @param mailId the id of the message; when null, the message's Message-ID header is used
	 */
	public ReceivedEmailMessage(Message message, String mailId) {
		this.message = message;
		this.mailId = mailId;
	}

	public Message getMessage() {
		return message;
	}

	public String getMailId() {
		if (mailId != null) {
			return mailId;
		}
		try {
			if (message instanceof MimeMessage) {
				return ((MimeMessage) message).getMessageID();
			}
		} catch (MessagingException e) {
			// no id can be read
		}
		return null;
	}

	/**
	 * Flags the message as deleted on the server.
	 */
	public void destroy() throws MessagingException {
		message.setFlag(Flags.Flag.DELETED, true);
	}
}
