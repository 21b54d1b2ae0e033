package com.pa.fw.common.mail;

import java.util.Properties;

import javax.mail.internet.MimeMessage;

/**
 * Implementations signal any send failure as MailException.
 */
public interface MailSender {
	/**
	 * Send the specified mail message.
	 * 
	 * @param msg MailMessage to send
	 * @throws MailException
	 */
	void send(MailMessage msg) throws MailException;

	/**
	 * Send the specified mime mail message.
	 * 
	 * @param mimeMsg MimeMessage to send
	 * @throws MailException
	 */

	void send(MimeMessage mimeMsg) throws MailException;

	/**
	 * Send the specified mail messages.
	 *
	 * @param msgs MailMessage array to send
	 * @throws MailException
	 */
	void send(MailMessage[] msgs) throws MailException;

	/**
	 * Return the java.util.Properties which this MailSender uses for a mail session.
	 * Mainly intended to allow preparation of MimeMessage instances which are later handed to this MailSender's send
	 * methods.
	 * @return the java.util.Properties which this MailSender uses for a mail session
	 */

	Properties getProperties();
}
