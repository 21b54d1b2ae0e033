package com.pa.fw.common.mail;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * Utility methods for MailSender
 */
public class MailSenderUtils {
	protected static Logger logger = Logger.getLogger(MailSendersManager.class);

	/**
	 * Opens a socket to the host and port and writes a greeting.
	 * @return true if the connection succeeded, otherwise false.
	 */
	public static boolean isTelnetWithHostSuccess(String host, int port) {
			// Success means only that a TCP connection to host and port was opened. No reply is
			// read.
			Socket socket;
			try {
				socket = new Socket(host,port);
				String command = "hello";
				PrintWriter pw = new PrintWriter(new
						OutputStreamWriter(socket.getOutputStream()),true);
				pw.print(command + "\r\n");
				pw.flush();
				socket.close();
					return true;
			} catch (UnknownHostException e) {
				logger.error("isTelnetWithHostSuccess - Unknown Host Exception");
				return false;
			} catch (IOException e) {
				logger.error("isTelnetWithHostSuccess - IO Exception");
				return false;
			}
	}

	/**
	 * Using the mail sender and sending a dummy mail.
	 * @param host
	 * @param port
	 * @param outGoingTestEmailAddress
	 * @param mailSubject
	 * @param mailBody
	 * @return boolean - true - mail's sent, otherwise (exception...) false.
	 */
	public static boolean isTestSendMailSuccess(String host, int port, String outGoingTestEmailAddress, String mailSubject, String mailBody) {

		// A fresh sender with no authentication or extra properties. Only host and port are set.
		JavaMailSenderImpl sender = new JavaMailSenderImpl();
		sender.setHost(host);
		sender.setPort(port);

		MimeMessage message = sender.createMimeMessage();
		MimeMessageHelper helper = new MimeMessageHelper(message);
		try {
			helper.setTo(outGoingTestEmailAddress);
			helper.setSubject(mailSubject);
			helper.setText(mailBody);

			sender.send(message);
			return true;
		} catch (org.springframework.mail.MailException e) {
			logger.error("isTestSendMailSuccess - Mail Exception");
			return false;
		} catch (Exception e) {
			logger.error("isTestSendMailSuccess - General Exception: " + e);
			return false;
		}
	}
}
