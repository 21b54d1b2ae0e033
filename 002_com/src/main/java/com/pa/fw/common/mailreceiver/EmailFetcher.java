/*
 * Background polling loop. open starts a thread in the configured thread group; each cycle it
 * fetches new messages from the inbox proxy, hands each to the processor, calls endTX on the
 * inbox, and sleeps for the polling interval. close sets the done flag and waits up to one second
 * for the thread. The inbox and processor must be set before open; setMailInbox and the fetch both
 * synchronize on the fetcher, so the inbox can be swapped while running.
 */
package com.pa.fw.common.mailreceiver;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class EmailFetcher implements Runnable{
	private Thread thread;
	private ThreadGroup threadGroup;
	/**
	 * Volatile so the loop sees the flag set by close; it is checked once per cycle, after the
	 * sleep.
	 */
	private volatile boolean done = false;
	private volatile int pollingINBOXMills = 1000; // 1 sec default
	private EmailInboxProxy inbox;
	private EmailProcessor processor;
	private ArrayList<ReceivedEmailMessage> newMessages = new ArrayList<ReceivedEmailMessage>();
	private Logger logger = Logger.getLogger(getClass());
	
	@Override
	public void run() {
		while (!done) {
			try {
				newMessages.clear();
				
				synchronized (this) {
					inbox.fetchNewEmails(newMessages);
				}
				
				if (!newMessages.isEmpty()) {
					if (logger.isDebugEnabled()) {
						logger.debug(String.format("Fetched %d messages from the mail server", newMessages.size()));
					}
					// An exception from the processor is logged and skips only that message;
					// the rest of the batch and endTX still run.
					for(ReceivedEmailMessage emailMessage : newMessages) {
						try {
							processor.process(emailMessage);
						} catch (Exception e) {
							logger.error("Failed to process email message: " + e.getMessage(), e);
						}
					}
				}
				
				// Reached after every successful fetch, even when the batch was empty or a message
				// failed.
				inbox.endTX();
			} catch (Exception e) {
				// Fetch or endTX failures are logged only at debug level, and the loop sleeps and
				// tries again.
				logger.debug("Failed to process email message: " + e.getMessage());
			}
			
			try {
				Thread.sleep(pollingINBOXMills);
			} catch (InterruptedException e) {
				// An interrupt during the sleep ends the loop without setting done.
				break;
			}
		}	
	}

	public void setPollingINBOXMills(int pollingINBOXMills) {
		this.pollingINBOXMills = pollingINBOXMills;
	}

	public int getPollingINBOXMills() {
		return pollingINBOXMills;
	}

	public void setThreadGroup(ThreadGroup threadGroup) {
		this.threadGroup = threadGroup;
	}
	
	void setMailInbox(EmailInboxProxy inbox){
		synchronized (this) {
			this.inbox = inbox;
		}
	}
	
	void setEmailProcessor(EmailProcessor processor){
		this.processor = processor;
	}
	
	void open(){
		try 
		{
			thread = new Thread(threadGroup,this);
			thread.start();
		} catch(Exception e){
			
		}
	}
	
	void close(){
		done = true;
		try {
			thread.join(1000);
		} catch (InterruptedException e) {}
	}
}
