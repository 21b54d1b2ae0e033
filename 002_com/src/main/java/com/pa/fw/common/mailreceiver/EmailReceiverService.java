package com.pa.fw.common.mailreceiver;

import com.pa.fw.common.context.UserContext;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * This interface allows to process incoming email messages from batch.
 *
 */
@Transactional(readOnly = true)
public interface EmailReceiverService {
	/**
	 * Use this method to process an email message
	 *
	 * @param emailMessageContext
	 *            - all info related to current email message
	 * @param callback
	 *            - what should be done with the email message content
	 * @return true if the email message was processed successfully
	 * @throws Exception
	 */
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public boolean process(EmailMessageContext emailMessageContext, EmailCallback callback, UserContext userContext) throws Exception;

	/**
	 * use this method to delete email message eventhough user failed to process it.
	 */
	@Transactional(readOnly = false, rollbackFor = Throwable.class, propagation = Propagation.REQUIRES_NEW)
	void removeEmailMessage(ReceivedEmailMessage emailMessage, UserContext userContext);
}
