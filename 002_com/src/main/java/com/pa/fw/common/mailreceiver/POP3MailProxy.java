/*
 * Connects to a POP3 mailbox described by a shared config holder, reads its inbox and deletes
 * processed messages. doOpen builds the session, store and folder through the static open helper
 * and keeps them only when the folder opened. Each fetch closes and reopens the folder so newly
 * arrived mail becomes visible. Deletions are only flags until endTX or doClose closes the folder
 * with expunge, and endTX then reopens it under the shared open/close lock. Failures while
 * flagging or in endTX clear the connected flag instead of propagating.
 */
package com.pa.fw.common.mailreceiver;

import java.io.PrintStream;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;

import org.apache.log4j.Logger;

/**
 * POP3 inbox. POP3 keeps no read state, so each poll returns every message in the inbox; the
 * processed ones are deleted when the transaction ends.
 */
public final class POP3MailProxy extends BaseEmailInboxProxy {
	/**
	 * This is set only by doOpen and stays null until the first successful open, which endTX
	 * checks before touching it.
	 */
	private Folder inbox = null;
	private static Logger logger = Logger.getLogger(POP3MailProxy.class);

	/**
	 * Carries the three handles out of the static open helper. succeeded becomes true only when
	 * the INBOX folder was obtained and opened.
	 */
	private static class EmailOpenResult {
		boolean succeeded = false;
		Session session = null;
		Folder inbox = null;
		Store store = null;
	}

	public POP3MailProxy(NamedEmailConfig emailConfig) {
		super(emailConfig);
	}

	@Override
	public void doClose() throws MessagingException {
		// close(true) removes the messages flagged as deleted.
		if (inbox != null && inbox.isOpen()) {
			inbox.close(true);
		}
		if (store != null) {
			store.close();
		}
	}

	@Override
	protected void doOpen() throws MessagingException {
		EmailOpenResult result = open(emailConfig.get());
		if (result.succeeded) {
			session = result.session;
			store = result.store;
			inbox = result.inbox;
		} else {
			// A null config or a missing INBOX gives an unsuccessful result and ends here.
			// Connection errors escape from open as MessagingException instead.
			throw new RuntimeException("Failed to connect to Email server");
		}
	}

	@Override
	protected Message[] getMessagesFromServer() throws MessagingException {
		// POP3 shows the inbox as it was when the folder was opened, so reopen it on each poll.
		doClose();
		doOpen();
		return inbox.getMessages();
	}

	@Override
	protected void markMessageAsDeleted(Message message) {
		try {
			message.setFlag(Flags.Flag.DELETED, true);
		} catch (MessagingException e) {
			// A failed flag marks the proxy as disconnected, and the message is left unflagged.
			connected = false;
		}
	}

	@Override
	public void endTX() {
		if (inbox == null) {
			return;
		}
		try {
			// Holding the lock keeps other open or close work off the folder between this close
			// and the reopen.
			this.openCloseLock.lock();
			inbox.close(true);
			inbox.open(Folder.READ_WRITE);
		} catch (MessagingException e) {
			connected = false;
		} catch (IllegalStateException e) {
			logger.error("Failed to close inbox : " + e.getMessage());
			connected = false;
			// An IllegalStateException, such as closing a folder that is not open, also reloads
			// the config holder from the manager so the next open uses current settings.
			this.emailConfig.set(EmailReceiverManager.getEmailConfigData());
		} finally {
			this.openCloseLock.unlock();
		}
	}

	private static EmailOpenResult open(NamedEmailConfig emailConfig) throws MessagingException {
		EmailOpenResult result = new EmailOpenResult();
		if (emailConfig == null) {
			return result;
		}
		// The empty file part leaves the URL without a folder path, and INBOX is chosen after
		// connecting.
		URLName url = new URLName(emailConfig.getProtocol(), emailConfig.getHost(), emailConfig.getPort(), "", emailConfig.getUser(), emailConfig.getPassword());
		result.session = Session.getInstance(emailConfig.getProperties(), null);

		if (logger.isDebugEnabled()) {
			// With debug logging on, the JavaMail protocol trace is routed into the log.
			result.session.setDebugOut(new PrintStream(new LogStream(null)));
			result.session.setDebug(true);
		} else {
			result.session.setDebug(false);
		}
		try {
			result.store = result.session.getStore(url);
			result.store.connect();
			result.inbox = result.store.getFolder("INBOX");
			if (result.inbox != null) {
				result.inbox.open(Folder.READ_WRITE);
				result.succeeded = true;
			}
			return result;
		} catch (MessagingException e) {
			logger.warn("Exception while trying to connect to POP3 " + e.getMessage());
			// Closes a store that connected before the failure, so a failed open leaves no
			// connection behind, then rethrows the original error.
			if (result.store != null && result.store.isConnected()) {
				try {
					result.store.close();
				} catch (MessagingException ce) {
					logger.warn("Exception while closing POP3 store " + ce.getMessage());
				}
			}
			throw e;
		}
	}

	public static boolean testConnect(NamedEmailConfig emailConfig) {
		EmailOpenResult result;
		try {
			result = open(emailConfig);
			if (!result.succeeded) {
				return false;
			}
			// Closes without expunge, so a connection test never removes flagged mail.
			result.inbox.close(false);
			result.store.close();
			return result.succeeded;
		} catch (MessagingException e) {
			logger.warn("Exception while trying to connect to POP3 " + e.getMessage());
			return false;
		}
	}
}
