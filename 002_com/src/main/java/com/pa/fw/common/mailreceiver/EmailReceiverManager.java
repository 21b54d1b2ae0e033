package com.pa.fw.common.mailreceiver;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ConfigPropertyFacade;

import java.util.Collection;

import javax.mail.MessagingException;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * This is the heart of the whole work. This class deals both with {@link EmailProcessor} and {@link EmailFetcher}
 * by calling them open/close, etc. Also managed the behavior of each of those.
 * Also, created a thread group to "compose" work of this two worker.
 *
 */
public class EmailReceiverManager implements InitializingBean, DisposableBean {

	/** Being used in order to interact with email box in order to read/delete email messages directly from the server */
	private EmailInboxProxy emailInboxProxy;
	/** This worker is responsible on fetching emails from inbox email */
	private EmailFetcher emailFetcher = new EmailFetcher();
	/** This worker is responsible on processing of email message (on the same order that were received). */
	private EmailProcessor emailProcessor;
	/**
	 * Created in afterPropertiesSet and marked daemon. stop() interrupts it before the workers and
	 * the proxy are closed.
	 */
	private ThreadGroup threadGroup;
	/**
	 * Static, so getEmailConfigData works only after setConfigPropertyFacade has been called;
	 * until then it throws NullPointerException.
	 */
	private static ConfigPropertyFacade configPropertyFacade;
	/**
	 * Defines the interval between successive inbox pooling in milisecond.
	 */
	private int pollingINBOXMills = 10000;
	/**
	 * True only between open() and stop(). It keeps afterPropertiesSet from rewiring running
	 * workers and makes stop() do nothing when nothing was opened.
	 */
	private volatile boolean working = false;
	private volatile boolean shouldStart = false;
	/**
	 * Flavor of the current emailInboxProxy. restart compares it to decide between reconnecting
	 * and building a new proxy.
	 */
	private String currentFlavor = null;
	private Logger logger = Logger.getLogger(this.getClass());

	public static boolean testConnect(Collection<ConfigProperty> emailConfigData, String name) {
		NamedEmailConfig ec = EmailFactoryUtils.createNamedEmailConfig(emailConfigData, name);
		return testConnect(ec);
	}

	/**
	 * An unknown flavor trips the assertion when assertions are enabled. Otherwise it gives false,
	 * as a null config does.
	 */
	public static boolean testConnect(NamedEmailConfig emailConfig) {
		if (emailConfig != null) {
			String flavor = emailConfig.getFlavor();
			if ("pop3".equals(flavor)) {
				return POP3MailProxy.testConnect(emailConfig);
			} else if ("imap".equals(flavor)) {
				return IMAPMailProxy.testConnect(emailConfig);
			} else {
				assert (false) : String.format("Unknown protocol flavor \"%s\"", flavor);
			}
		}
		return false;
	}
	
	public void restart(Collection<ConfigProperty> emailConfigData, String name) throws MessagingException {
		NamedEmailConfig ec = EmailFactoryUtils.createNamedEmailConfig(emailConfigData, name);
		restart(ec);
	}

	/**
	 * Synchronized so two concurrent restarts cannot both see a null proxy and each create one.
	 * Only the first config that yields a proxy opens the workers; later calls reconnect or swap
	 * the proxy.
	 */
	public synchronized void restart(NamedEmailConfig ec) throws MessagingException {
		// If NamedEmailConfig is null, it is passed on to the existing proxy
		if (ec == null) {
			if (emailInboxProxy != null) {
				emailInboxProxy.reconnect(ec);
			}
		} else {
			// If emailInboxProxy is null, then we create it according to ec
			if (emailInboxProxy == null) {
				emailInboxProxy = EmailFactoryUtils.createProxy(ec);
				if (emailInboxProxy != null) {
					currentFlavor = ec.getFlavor();
					emailFetcher.setMailInbox(emailInboxProxy);
					open();
				}
			} else {
				// It is then already open, but is it the right flavor ?
				if (!ec.getFlavor().equals(currentFlavor)) {
					// If NOT, we create a new proxy
					EmailInboxProxy eip = EmailFactoryUtils.createProxy(ec);
					// If no proxy can be built, the current proxy and flavor stay in place.
					if (eip != null) {
						// Switch the fetcher to the new proxy
						currentFlavor = ec.getFlavor();
						EmailInboxProxy oldProxy = emailInboxProxy;
						emailInboxProxy = eip;
						emailFetcher.setMailInbox(emailInboxProxy);
						oldProxy.close();
					}
				} else {
					// Simple, it is the right flavor, so we just ask again for a reconnect
					currentFlavor = ec.getFlavor();
					emailInboxProxy.reconnect(ec);
				}
			}
		}
	}

	/**
	 * The group name is also used as the configuration name.
	 */
	public static NamedEmailConfig getEmailConfigData() {
		Collection<ConfigProperty> properties = configPropertyFacade.findByGroup("MAIL_GW.INCOMING_MAIL");
		return EmailFactoryUtils.createNamedEmailConfig(properties, "MAIL_GW.INCOMING_MAIL");
	}

	public void setEmailProcessor(EmailProcessor emailProcessor) {
		this.emailProcessor = emailProcessor;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Prepare the workers
		if (!this.shouldStart || working) {
			return;
		}
		threadGroup = new ThreadGroup(EmailReceiverManager.class.getName());
		threadGroup.setDaemon(true);
		this.emailFetcher.setThreadGroup(threadGroup);
		this.emailFetcher.setEmailProcessor(emailProcessor);
		// The interval is copied once, so calling setPollingINBOXMills after this point does not
		// reach the fetcher.
		this.emailFetcher.setPollingINBOXMills(this.pollingINBOXMills);
		this.emailProcessor.setThreadGroup(threadGroup);
		// Will be openned later, after a successfull connection.
	}

	public void stop() {
		if (!this.shouldStart || !working) {
			return;
		}
		if (threadGroup != null) {
			threadGroup.interrupt();
		}
		this.emailFetcher.close();
		this.emailProcessor.close();
		emailInboxProxy.close();
		// Cleared last, so a repeated stop() returns at once.
		working = false;
	}

	@Override
	public void destroy() throws Exception {
		// Stop the job
		if (logger.isDebugEnabled()) {
			logger.debug("Stopping mail-receiver");
		}
		stop();
	}

	public void setShouldStart(boolean shouldStart) {
		this.shouldStart = shouldStart;
	}

	public boolean isShouldStart() {
		return shouldStart;
	}
	
	public void setPollingINBOXMills(int pollingINBOXMills) {
		this.pollingINBOXMills = pollingINBOXMills;
	}
	/**
	 * Allow the opening of this worker. This worker may be in a closed state due to
	 * success processing of all batch (fetched emails from inbox)
	 * @throws MessagingException
	 */
	private void open() throws MessagingException {
		// The processor is opened before the fetcher, which was handed the processor in
		// afterPropertiesSet.
		this.emailProcessor.open();
		this.emailFetcher.open();
		working = true;
	}
	public static ConfigPropertyFacade getConfigPropertyFacade() {
		return configPropertyFacade;
	}
	public static void setConfigPropertyFacade(ConfigPropertyFacade configPropertyFacade) {
		EmailReceiverManager.configPropertyFacade = configPropertyFacade;
	}
	
}
