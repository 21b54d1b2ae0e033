/*
 * Plain mutable bean of six strings: an action, a path to a stored mail file, and the subject,
 * sender, To and Cc of that mail. Each getter returns what its setter stored.
 */
package com.welrizo.esg.common.encrypt.dto;

/**
 * A message handed to the secure message delivery daemon: the action, the stored mail file and its
 * envelope.
 */
public class EncryptMailDTO {

	private String userAction;
	private String mailPath;
	private String subject;
	private String from;
	/**
	 * One string each; if several addresses are carried, they share this string, and the class
	 * does no splitting or validation.
	 */
	private String to;
	private String cc;

	public String getUserAction() {
		return userAction;
	}

	public void setUserAction(String userAction) {
		this.userAction = userAction;
	}

	public String getMailPath() {
		return mailPath;
	}

	public void setMailPath(String mailPath) {
		this.mailPath = mailPath;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

}
