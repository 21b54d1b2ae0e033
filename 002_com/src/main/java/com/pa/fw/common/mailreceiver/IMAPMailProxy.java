package com.pa.fw.common.mailreceiver;

import com.sun.mail.imap.IMAPFolder;

import java.io.PrintStream;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;
import javax.mail.search.FlagTerm;

import org.apache.log4j.Logger;

public final class IMAPMailProxy extends BaseEmailInboxProxy {
	private IMAPFolder inbox = null;
	private static Logger logger = Logger.getLogger(IMAPMailProxy.class);

	private static class EmailOpenResult {
		boolean succeeded = false;
		Session session = null;
		IMAPFolder inbox = null;
		Store store = null;
	}

	public IMAPMailProxy(NamedEmailConfig emailConfig) {
		super(emailConfig);
	}

	@Override
	public void doClose() throws MessagingException {
		// close(true) expunges messages flagged as deleted.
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
			// Also reached for a null config, because open() then returns an unsucceeded result.
			throw new RuntimeException("Failed to connecto to Email server");
		}
	}



	@Override
	protected Message[] getMessagesFromServer() throws MessagingException {
		// Each poll reconnects from scratch, so the search runs against a freshly opened folder.
		doClose();
		doOpen();

		// Get only unread messages
		Message[] messages = inbox.search(new FlagTerm(new Flags(Flags.Flag.SEEN), false));
		return messages;
	}

	@Override
	protected void markMessageAsDeleted(Message message) {
		try {
			message.setFlag(Flags.Flag.DELETED, true);
		} catch (MessagingException e) {
			// A failed flag update does not throw; it only marks the proxy as disconnected.
			connected = false;
		}
	}

	@Override
	public void endTX() {
		if (inbox == null) {
			return;
		}
		try {
			// Holding the lock keeps this close and reopen from interleaving with other users of
			// openCloseLock. Closing with expunge removes the messages flagged in
			// markMessageAsDeleted, and reopening read-write readies the folder for the next
			// batch.
			this.openCloseLock.lock();
			inbox.close(true);
			inbox.open(Folder.READ_WRITE);
		} catch (MessagingException e) {
			connected = false;
			return;
		} catch (IllegalStateException e) {
			logger.error("Failed to close inbox : " + e.getMessage() + " stack trace :" + e.getStackTrace());
			connected = false;
			// The configuration is reloaded from the incoming-mail property group.
			this.emailConfig.set(EmailReceiverManager.getEmailConfigData());
			return;
		} finally {
			this.openCloseLock.unlock();
		}
	}

	private static EmailOpenResult open(NamedEmailConfig emailConfig) throws MessagingException {
		EmailOpenResult result = new EmailOpenResult();
		if (emailConfig == null) {
			return result;
		}
		URLName url = new URLName(emailConfig.getProtocol(), emailConfig.getHost(), emailConfig.getPort(), "", emailConfig.getUser(), emailConfig.getPassword());
		// A new session is built on each open from the loader's properties, with no authenticator;
		// the credentials travel in the URLName.
		result.session = Session.getInstance(emailConfig.getProperties(), null);

		// If debug mode is enabled, we log the mail protocol commands
		if (logger.isDebugEnabled()) {
			// The protocol trace goes to the debug log, and LogStream drops any chunk containing
			// PASS.
			result.session.setDebugOut(new PrintStream(new LogStream(null)));
			result.session.setDebug(true);
		} else {
			result.session.setDebug(false);
		}
		try {
			result.store = result.session.getStore(url);
			result.store.connect();
			result.inbox = (IMAPFolder) result.store.getFolder("INBOX");
			if (result.inbox != null) {
				result.inbox.open(Folder.READ_WRITE);
				result.succeeded = true;
			}
			return result;
		} catch (NoSuchProviderException e) {
			logger.warn("Exception while trying to connect to IMAP " + e.getMessage());
			throw e;
		} catch (MessagingException e) {
			logger.warn("Exception while trying to connect to IMAP " + e.getMessage());
			if (result.store != null && result.store.isConnected()) {
				try {
					result.store.close();
				} catch (MessagingException ce) {
					logger.warn("Exception while closing IMAP store " + ce.getMessage());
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
			// close(false) so a test connection expunges nothing.
			result.inbox.close(false);
			result.store.close();
			return result.succeeded;
		} catch (MessagingException e) {
			logger.warn("Exception while trying to connect to IMAP " + e.getMessage());
			return false;
		}
	}
}
