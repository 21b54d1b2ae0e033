package com.pa.fw.common.chain;

import com.pa.fw.common.mail.MailMessage;
import com.pa.fw.common.mail.MailSender;
import com.pa.fw.common.mail.MailSendersManager;
import com.pa.util.cor.ChainContext;
import com.pa.util.cor.ChainLink;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * This chain link collects mail messages, collected by previous links in the chain and sends them.
 * It uses a mailSender, which name is provided in setter property.
 * Usually, this class should be the last chain link in a chain.<br>
 * Due to shared nature of the mail sender, you need to decide whether to synchronize the message sending in the chain link. In this case set "useSendingMailSynchronized" to true <br> 
 * For example: 
 *<pre>
	List<ChainLink> cl2 = new ArrayList<ChainLink>();
		MailSenderChainLink mailSender = new MailSenderChainLink();
		mailSender.setMailSendersManager(mailSendersManager);
		mailSender.setMailSenderName("testGW");
		mailSender.setMailMessagesAttributeName(MailSenderChainLink.DEFAULT_MAIL_MESSAGES_COLLECTION_ATTRIBUTE_NAME);
		mailSender.setUseSendingMailSynchronized(true);
		
		// Add final sender
		cl2.add(mailSender);
</pre>
 * 
 *
 */
public class MailSenderChainLink implements ChainLink {

	public static final String DEFAULT_MAIL_MESSAGES_COLLECTION_ATTRIBUTE_NAME = "MAIL_MESSAGES";
	/**
	 * Defaults to "MAIL_MESSAGES". It must match the attribute that earlier links fill with
	 * messages.
	 */
	private String mailMessagesAttributeName = DEFAULT_MAIL_MESSAGES_COLLECTION_ATTRIBUTE_NAME;
	/**
	 * Defaults to false, so the remaining messages are still tried after one fails.
	 */
	private boolean stopOnFailure = false;
	private String mailSenderName;
	private MailSendersManager mailSendersManager;
	private boolean useSendingMailSynchronized = false;
	
	/**
	 * Uses the runtime class, so subclasses log under their own name.
	 */
	protected Logger logger = Logger.getLogger(getClass());
	
    protected void init() {
		//no init method
	}

    @SuppressWarnings("unchecked")
	public void handle(ChainContext context) throws Exception {
	    // If the attribute is missing, nothing is sent and the chain continues. A value of another
	    // type fails at the first element, not here.
	    Collection<MailMessage> messages = (Collection<MailMessage>) context.get(mailMessagesAttributeName);
		if (null == messages) {
			return;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("handle() - Number of messages to send:" + messages.size());
			// This extra lookup only serves the debug log of the sender properties.
			MailSender mailSender = mailSendersManager.getSender(mailSenderName);
			logger.debug("handle() - mail sender properties:" + mailSender.getProperties().values());
		}
		if (useSendingMailSynchronized) {
			// Locks the sender object returned for this name. Other callers that lock the same
			// object wait until this whole batch is sent.
			synchronized (mailSendersManager.getSender(mailSenderName)){
				sendMessages(messages);
			} 
		} else {
			sendMessages(messages);
		}
    }

		private void sendMessages(Collection<MailMessage> messages) {
			for (MailMessage m : messages) {
			try {
				// The sender is looked up again for each message.
				MailSender mailSender = mailSendersManager.getSender(mailSenderName);
				mailSender.send(m);
			} catch (Exception e) {
				// A failure is only logged, with the subject and the exception. handle
				// always returns normally, even if every message fails. stopOnFailure only skips
				// the remaining messages.
				String msg = String.format("Failed to send mail message, subject /%s/. Reason: /%s/", m.getSubject(), e.getMessage()); 
				logger.error(msg, e);
				if (stopOnFailure)
					break;
			}
		}

		}
	
	public String getMailMessagesAttributeName() {
		return mailMessagesAttributeName;
	}

	/**
	 * Attribute name in chain context, that contains a collection of MailMessages objects to send
	 * @param mailMessagesAttributeName a string that is unique attribute name in chain context, carrying a collection of messages to send
	 */
	public void setMailMessagesAttributeName(String mailMessagesAttributeName) {
		this.mailMessagesAttributeName = mailMessagesAttributeName;
	}

	/**
	 * Controls the message sending. If a message sending fails, the remaining messages are not sent<br>
	 * The default value is false
	 */
	public boolean isStopOnFailure() {
		return stopOnFailure;
	}

	
	/**
	 * If true, sending of the remaining messages stops if a mail message cannot be sent<br>
	 * The default value is false
	 * 
	 * @param stopOnFailure
	 */
	public void setStopOnFailure(boolean stopOnFailure) {
		this.stopOnFailure = stopOnFailure;
	}

	
	/**
	 * Controls whether the sending of the mail message will be synchronized. This property should be set to false only if there is only one mail sender in the system.
	 * @return
	 */
	public boolean isUseSendingMailSynchronized() {
		return useSendingMailSynchronized;
	}

	
	/**
	 * Sets usage of synchronized mail sending. <br>
	 * Note. This property should be set to false only if there is only one mail sender in the spring configuration.
	 * 
	 * @param isSendngMailSynchronized
	 */
	public void setUseSendingMailSynchronized(boolean isSendngMailSynchronized) {
		this.useSendingMailSynchronized = isSendngMailSynchronized;
	}

	
	/**
	 * Sets the mail sender name, that would be used for email sending <br>
	 * The mail sender should be registered in facility configuration
	 * 
	 * @param mailSenderName a name of already registered mail sender that would be used for email sending
	 */
	public void setMailSenderName(String mailSenderName) {
		this.mailSenderName = mailSenderName;
	}

	/**
	 * Sets the manager that provides the mail senders by name
	 * 
	 * @param mailSendersManager
	 */
	public void setMailSendersManager(MailSendersManager mailSendersManager) {
		this.mailSendersManager = mailSendersManager;
	}
	
}
