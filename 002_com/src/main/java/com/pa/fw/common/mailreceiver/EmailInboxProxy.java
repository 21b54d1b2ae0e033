/*
 * Base for inbox connections whose configuration may be changed from another thread.
 * reconnect(config) only publishes the new config in an AtomicReference. connectToEmailServer, run
 * on the fetching thread, compares it with the config last connected and closes and reopens until
 * the two match. A null published config closes an open connection. lastEmailConfig holds the
 * config in use and backs the host, port, user and password getters.
 */
package com.pa.fw.common.mailreceiver;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.MessagingException;

import org.apache.log4j.Logger;

public abstract class EmailInboxProxy {
	protected NamedEmailConfig lastEmailConfig = null;
	protected AtomicReference<NamedEmailConfig> emailConfig = 
			new AtomicReference<NamedEmailConfig>(null);
	private Logger logger = Logger.getLogger(this.getClass());

	protected volatile boolean connected = false;
	
	public void reconnect(NamedEmailConfig emailConfig) throws MessagingException{
		this.emailConfig.set(emailConfig);
	}
	
	/**
	 * Valid only after a successful connect, because lastEmailConfig is null before that and after
	 * a disconnect.
	 */
	public Integer getPort(){
		return lastEmailConfig.getPort();
	}
	
	public String getHost(){
		return lastEmailConfig.getHost();
	}
	
	public String getUser(){
		return lastEmailConfig.getUser();
	}
	
	String getPassword(){
		return lastEmailConfig.getPassword();
	}
	
	protected EmailInboxProxy(NamedEmailConfig emailConfig){
		this.emailConfig.set(emailConfig);
	}
	
	public abstract void fetchNewEmails(ArrayList<ReceivedEmailMessage> newMessages);
	public abstract void endTX();

	protected abstract void open() throws MessagingException;
	protected abstract void close();
	
	protected boolean connectToEmailServer(){
		NamedEmailConfig curEmailConfig = emailConfig.get();
		
		// After a disconnect the last config is forgotten, so the same published config forces a
		// fresh reconnect.
		if(!connected){
			lastEmailConfig = null;
		}
	
		if(curEmailConfig != null){
			// Reference comparison; a config published during a reconnect makes the loop run again
			// with that config.
			while(curEmailConfig != lastEmailConfig){
				lastEmailConfig = curEmailConfig;
				try{
					reconnect();
					if(logger.isDebugEnabled()){
						logger.debug("Connected to email server " +
								lastEmailConfig.getHost() + " user: " + lastEmailConfig.getUser());
					}
					connected = true;
				}catch(MessagingException e){
					if(logger.isDebugEnabled()){
						logger.debug("Failed to connect to email server: " + e.getMessage() + 
						" currently there is no connection");
					}
					lastEmailConfig = null;
					// The published config is cleared only if it is still the one that failed. A
					// newer config set meanwhile is kept and tried on the next pass; otherwise the
					// next read is null and the loop ends.
					emailConfig.compareAndSet(curEmailConfig, lastEmailConfig);
					connected = false;
				}
				curEmailConfig = emailConfig.get();
			}
		}else{
			if(connected){
				lastEmailConfig = null;
				close();
				connected = false;
			}
		}
		
		return connected;
	}
	
	private void reconnect() throws MessagingException {
		close();
		open();
	}
}
