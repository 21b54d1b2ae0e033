/*
 * Holds the parts of an outgoing mail as plain fields with no checks. The array setters keep the
 * caller's array, so later changes to that array show in the message.
 */
package com.pa.fw.common.mail;

import java.util.Date;

import javax.mail.internet.InternetAddress;

/**
 * A mail message: sender, recipients, subject and a plain text and/or HTML body.
 * The default encoding is used for the MIME parts when the message is sent as MIME.
 */
public class MailMessage {

	/**
	 * The sender is a parsed address, while reply-to and the recipient lists are kept as raw
	 * strings.
	 */
	private InternetAddress from;
	private String replyTo;
	private String[] to;
	private String[] cc;
	private String[] bcc;
	/**
	 * This is null until set, and nothing here fills in the current time.
	 */
	private Date sentDate;
	private String subject;
	/**
	 * Either body may be null, so a message can carry text only, HTML only, or both.
	 */
	private String text;
	private String htmlText;
	private String defaultEncoding;

	public InternetAddress getFrom() {
		return from;
	}

	public void setFrom(InternetAddress from) {
		this.from = from;
	}

	public String getReplyTo() {
		return replyTo;
	}

	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}

	public String[] getTo() {
		return to;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public String[] getCc() {
		return cc;
	}

	public void setCc(String[] cc) {
		this.cc = cc;
	}

	public String[] getBcc() {
		return bcc;
	}

	public void setBcc(String[] bcc) {
		this.bcc = bcc;
	}

	public Date getSentDate() {
		return sentDate;
	}

	public void setSentDate(Date sentDate) {
		this.sentDate = sentDate;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getHtmlText() {
		return htmlText;
	}

	public void setHtmlText(String htmlText) {
		this.htmlText = htmlText;
	}

	public String getDefaultEncoding() {
		return defaultEncoding;
	}

	public void setDefaultEncoding(String defaultEncoding) {
		this.defaultEncoding = defaultEncoding;
	}
}
