/*
 * Adapts the framework MailSender interface to Spring's JavaMailSender. afterPropertiesSet builds
 * a JavaMailSenderImpl over the injected Session. Each send path converts the framework message to
 * a Spring SimpleMailMessage or a JavaMail MimeMessage before delegating, except
 * send(MimeMessage), which passes its message through as is. A MimeMailMessage takes the MIME
 * path, which copies recipients, bodies, attachments, inline parts and headers and then appends
 * the fixed headers; any other MailMessage becomes a SimpleMailMessage. setSession must be called
 * before afterPropertiesSet, and a sender must exist before any send.
 */
package com.pa.fw.common.mail.spring;

import com.pa.fw.common.mail.MailException;
import com.pa.fw.common.mail.MailMessage;
import com.pa.fw.common.mail.MailSender;
import com.pa.fw.common.mail.MimeMailMessage;
import com.pa.fw.common.mailreceiver.LogStream;

import java.io.File;
import java.io.PrintStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataSource;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * Sends mails using Spring's mail capabilities, over the configured Session.
 *
 */
public class MailSenderImpl implements MailSender, InitializingBean {

	private static Logger logger = Logger.getLogger(MailSenderImpl.class);
	
	/**
	 * Package-private and required: afterPropertiesSet rejects null here, and getProperties reads
	 * from it.
	 */
	Session session;

	/**
	 * afterPropertiesSet always assigns its own sender built on the session, so a value given
	 * through setSpringsSender before initialization is overwritten.
	 */
	private JavaMailSender springsSender;
	
	/**
	 * Name to value pairs appended to every MIME message after the message's own headers. It is
	 * empty by default, so nothing is added unless configured.
	 */
	private Map<String, String> fixHeaders = new HashMap<String, String>();
	
	@Override
	public void send(MailMessage mailMessage) throws MailException {
		// Dispatch on runtime type: the simple path copies only addresses, date, subject and plain
		// text, so HTML, attachments and headers need a MimeMailMessage.
		if(mailMessage instanceof MimeMailMessage) {
			sendMimeMailMessage((MimeMailMessage)mailMessage);
		} else {
			sendSimpleMailMessage(mailMessage);
		}
	}

	@Override
	public void send(MimeMessage mimeMessage) throws MailException {
		try {
			// Spring's MailException is rewrapped as the framework MailException, as in every send
			// path here.
			springsSender.send(mimeMessage);
		} catch (org.springframework.mail.MailException e) {
			throw new MailException(e);
		}
	}

	private void sendSimpleMailMessage(MailMessage mailMessage) throws MailException {
		try {
			SimpleMailMessage simpleMailMessage = convertMailMessageToSimpleMailMessage(mailMessage);
			springsSender.send(simpleMailMessage);
		} catch (org.springframework.mail.MailException e) {
			throw new MailException(e);
		}
	}
	
	private void sendMimeMailMessage(MimeMailMessage mailMessage) throws MailException {
		try {
			MimeMessage mimeMessage = convertMimeMailMessageToSpringsMimeMailMessage(mailMessage);
			springsSender.send(mimeMessage);
		} catch (org.springframework.mail.MailException e) {
			throw new MailException(e);
		}
	}
	
	@Override
	public void send(MailMessage[] mailMessages) throws MailException {
		try {
			// Every element goes through the simple conversion, MimeMailMessage ones included. The
			// loop counts down but writes each result to the same index, so order is kept. A null
			// array throws NullPointerException, which the catch below does not wrap.
			int numOfMessages = mailMessages.length;
			SimpleMailMessage[] simpleMailMessages = new SimpleMailMessage[numOfMessages];
			
			for(int t = numOfMessages - 1; t >= 0; t--) {
				simpleMailMessages[t] = convertMailMessageToSimpleMailMessage(mailMessages[t]);
			}
		
			// One batch call to Spring, so a failure is reported as a single MailException for the
			// whole array.
			springsSender.send(simpleMailMessages);
		} catch (org.springframework.mail.MailException e) {
			throw new MailException(e);
		}
	}
	
	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public org.springframework.mail.MailSender getSpringsSender() {
		return springsSender;
	}

	public void setSpringsSender(JavaMailSender springsSender) {
		this.springsSender = springsSender;
	}
	
	/**
	 * Convert MailMessage to SimpleMailMessage
	 * @param mailMessage
	 * @return
	 */
	private SimpleMailMessage convertMailMessageToSimpleMailMessage(MailMessage mailMessage) {
		// Copies the fields one to one without null checks; the sender address is taken in its
		// Unicode string form.
		SimpleMailMessage simpleMailMessage = new SimpleMailMessage();
		
		simpleMailMessage.setBcc(mailMessage.getBcc());
		simpleMailMessage.setCc(mailMessage.getCc());
		simpleMailMessage.setFrom(mailMessage.getFrom().toUnicodeString());
		simpleMailMessage.setReplyTo(mailMessage.getReplyTo());
		simpleMailMessage.setSentDate(mailMessage.getSentDate());
		simpleMailMessage.setSubject(mailMessage.getSubject());
		simpleMailMessage.setText(mailMessage.getText());
		simpleMailMessage.setTo(mailMessage.getTo());
		
		return simpleMailMessage;
	}
	
	/**
	 * Converting the given MimeMailMessage to a spring's MimeMailMessage, and returning it
	 * @param mailMessage
	 * @return
	 * @throws MailException
	 */
	private MimeMessage convertMimeMailMessageToSpringsMimeMailMessage(MimeMailMessage mailMessage) throws MailException {
		try {
			// Created by the Spring sender so it uses that sender's Session. Multipart mode is
			// needed for the attachments and inline parts added below, and the message's default
			// encoding applies to text.
			MimeMessage springsMimeMailMessage = springsSender.createMimeMessage();
			MimeMessageHelper mimeMessageHelper = new MimeMessageHelper(springsMimeMailMessage, true, mailMessage.getDefaultEncoding());
			
			// Properties setting
			String[] tmpArr = mailMessage.getCc();
			// Each field is set only when non-null, so an absent value leaves the helper's
			// default.
			if(tmpArr != null) {
				mimeMessageHelper.setCc(tmpArr);
			}
			
			tmpArr = mailMessage.getBcc();
			if(tmpArr != null) {
				mimeMessageHelper.setBcc(tmpArr);
			}
			
			tmpArr = mailMessage.getTo();
			if(tmpArr != null) {
				mimeMessageHelper.setTo(tmpArr);
			}
			
			String tmpStr = mailMessage.getFrom().toUnicodeString();
			if(tmpStr != null) {
				mimeMessageHelper.setFrom(tmpStr);
			}
			
			tmpStr = mailMessage.getReplyTo();
			if(tmpStr != null) {
				mimeMessageHelper.setReplyTo(tmpStr);
			}

			tmpStr = mailMessage.getSubject();
			if(tmpStr != null) {
				mimeMessageHelper.setSubject(tmpStr);
			}
			
			// Text/htmlText setting
			String htmlText = mailMessage.getHtmlText();
			tmpStr = mailMessage.getText();
			// Both bodies give a plain plus HTML alternative; only plain gives a plain body; only
			// HTML is set with the html flag; with neither, no body is set.
			if(tmpStr != null && (htmlText != null)) {
				mimeMessageHelper.setText(tmpStr, htmlText);
			} else if(tmpStr != null) {
				mimeMessageHelper.setText(tmpStr);
			} else if (htmlText != null) {
				mimeMessageHelper.setText(htmlText, true);
			}
			
			// DateSent setting
			Date tmpDate = mailMessage.getSentDate();
			if(tmpDate != null) {
				mimeMessageHelper.setSentDate(tmpDate);
			}
			
			// Item Collections setting
			
			// Attachments
			Iterator<Map.Entry<String, File>> iter = mailMessage.getAllAttachments();
			while(iter.hasNext()) {
				Map.Entry<String, File> element = iter.next();
				// The map key becomes the attachment's file name in the message.
				mimeMessageHelper.addAttachment(element.getKey(), element.getValue());
			}
			
			// DataSourceAttachments
			Iterator<Map.Entry<String, DataSource>> iterDS = mailMessage.getAllDataSourceAttachments();
			while(iterDS.hasNext()) {
				Map.Entry<String, DataSource> element = iterDS.next();
				mimeMessageHelper.addAttachment(element.getKey(), element.getValue());
			}
			
			// InlineAttachements
			Iterator<Map.Entry<String, DataSource>> iterIn = mailMessage.getAllInlineAttachments();
			while(iterIn.hasNext()) {
				Map.Entry<String, DataSource> element = iterIn.next();
				// The key is used as the inline part's content ID, which the HTML body can
				// reference.
				mimeMessageHelper.addInline(element.getKey(), element.getValue());
			}
			
			// Headers
			Iterator<String> headerNamesIter = mailMessage.getHeaderNames();
			while(headerNamesIter.hasNext()) {
				String currHeaderName = headerNamesIter.next();
				List<String> currHeaderValuesList = mailMessage.getHeaderValues(currHeaderName);
				
				// Each value is added rather than set, so a header name with three values appears
				// three times.
				for(String headerValue : currHeaderValuesList) {
					springsMimeMailMessage.addHeader(currHeaderName, headerValue);
				}
			}
			
			// Fix Headers, added after the mailMessage headers
			for(Map.Entry<String, String> entry : fixHeaders.entrySet()) {
				// addHeader appends, so a fixed header whose name the message already carries
				// produces a second header line instead of replacing the first.
				springsMimeMailMessage.addHeader(entry.getKey(), entry.getValue());
			}
			
			return springsMimeMailMessage;
		} catch (MessagingException e) {
			// MessagingException from the helper or header calls is wrapped in the framework
			// MailException.
			throw new MailException(e);
		}
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Fails during Spring initialization when no session was injected.
		if (session == null) {
			throw new NullPointerException("Session can't be null");
		}
		JavaMailSenderImpl javaMailSenderImpl = new JavaMailSenderImpl();
		javaMailSenderImpl.setSession(session);
		
		// With debug logging on, JavaMail protocol tracing is switched on for the sender's
		// Session, which is the injected one, and its output is sent to a LogStream.
		if(logger.isDebugEnabled()) {
			logger.debug( "afterPropertiesSet - setting the debug to true.");
			javaMailSenderImpl.getSession().setDebug(true);
			javaMailSenderImpl.getSession().setDebugOut(new PrintStream(new LogStream(null)));
		}
		
		springsSender =  javaMailSenderImpl;
	}

	@Override
	public Properties getProperties() {
		// Same guard as afterPropertiesSet, since this can be called before or without
		// initialization.
		if (session == null) {
			throw new NullPointerException("Session can't be null");
		}
		
		return session.getProperties();
	}

	/**
	 * Returns the held map itself, so entries put into it apply to later MIME messages.
	 */
	public Map<String, String> getFixHeaders() {
		return fixHeaders;
	}

	/**
	 * These headers will be added to every MIME message as additional headers, on top of the given message headers.
	 * @param fixHeaders
	 */
	public void setFixHeaders(Map<String, String> fixHeaders) {
		// The map is stored by reference and replaces the whole default map.
		this.fixHeaders = fixHeaders;
	}
	

}
