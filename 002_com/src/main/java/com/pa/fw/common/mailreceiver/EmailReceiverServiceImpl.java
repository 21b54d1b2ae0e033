/*
 * Runs one received email through a callback and deletes the message afterwards, whether the
 * callback succeeds, returns false or throws. Removals after a failure go through getSelf, the
 * bean registered under this object's name, with a fresh user context from the factory. The
 * successful removal is made directly on this object instead.
 */
package com.pa.fw.common.mailreceiver;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.spring.BeanFactoryExporter;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanNameAware;

public class EmailReceiverServiceImpl implements EmailReceiverService, BeanNameAware {
	private String name;
	/**
	 * Filled lazily by getSelf and volatile, so a lookup made on one thread is visible to others.
	 */
	private volatile EmailReceiverService self;
	private UserContextFactory userContextFactory;
	private Logger logger = Logger.getLogger(this.getClass());

	public boolean process(EmailMessageContext emailMessageContext, EmailCallback callback, UserContext userContext) throws Exception {
		assert (emailMessageContext.getEmailMessage() != null);
		assert (callback != null);
		boolean removed = false;
		try {
			// A false return becomes an exception. The message is removed here, and removed is set
			// so that the catch below does not remove it a second time before rethrowing.
			if (!callback.process(emailMessageContext, userContext)) {
				String msg = String.format("Failed during processing of mail message (message id=%s)", emailMessageContext.getEmailMessage().getMailId());
				logger.warn(msg);
				removeEmailMessageUsingNewTransaction(emailMessageContext.getEmailMessage());
				removed = true;
				throw new Exception(msg);
			}
		} catch (Exception e) {
			String msg = String.format("Failed during processing of mail message (message id=%s), exception: %s", emailMessageContext.getEmailMessage().getMailId(), e
					.getMessage());
			logger.warn(msg);
			// Reached both for an exception thrown by the callback and for the one raised just
			// above. The flag keeps it to a single removal call in either case.
			if (!removed) {
				removeEmailMessageUsingNewTransaction(emailMessageContext.getEmailMessage());
			}
			throw e;
		}
		if (userContext.isSuccess()) {
			if (logger.isDebugEnabled()) {
				logger.debug(String.format("Processed mail message (message id=%s) successfuly", emailMessageContext.getEmailMessage().getMailId()));
			}
			// On success this calls removeEmailMessage on this object rather than through getSelf.
			removeEmailMessage(emailMessageContext.getEmailMessage(), userContext);
			return true;
		} else {
			logger.debug("Failed during email callback");
			removeEmailMessageUsingNewTransaction(emailMessageContext.getEmailMessage());
			return false;
		}
	}

	public void setBeanName(String name) {
		this.name = name;
	}

	public void removeEmailMessage(ReceivedEmailMessage emailMessage, UserContext userContext) {
		try {
			// Failures while destroying the message are logged at debug level and swallowed, so
			// callers never see them.
			emailMessage.destroy();
		} catch (Exception e) {
			logger.debug("A failure while removing email message: " + e.getMessage());
		}
	}

	public void setUserContextFactory(UserContextFactory userContextFactory) {
		this.userContextFactory = userContextFactory;
	}

	protected EmailReceiverService getSelf() {
		// setBeanName must have run first, since name is the lookup key. The bean is cached after
		// the first lookup.
		if (null == self) {
			self = BeanFactoryExporter.getBean(name, EmailReceiverService.class);
		}
		return self;
	}

	private void removeEmailMessageUsingNewTransaction(ReceivedEmailMessage emailMessage) {
		UserContext newUserContext = userContextFactory.getUserContext();
		getSelf().removeEmailMessage(emailMessage, newUserContext);
	}
}
