/*
 * Resolves one sender in the constructor, using the same fallback to "GENERAL_PURPOSE" for an
 * empty name. It then sends each message in iteration order and keeps going after failures. The
 * messages collection is held by reference, so later changes to it affect what call sends.
 */
package com.pa.fw.common.mail;

import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.util.values.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

/**
 * Sends a group of emails through one mail sender and returns the
 * messages that failed to be sent.
 *
 **/
public class MultipleMailSendingCallableTask implements Callable<Collection<MimeMailMessage>> {

    protected Logger logger = Logger.getLogger(getClass());

    private MailSender mailSender;

    private Collection<MimeMailMessage> messages;

    public MultipleMailSendingCallableTask(String mailSenderName, Collection<MimeMailMessage> mailMessages) {
        messages = mailMessages;

        MailSendersManager mailSendersManager = BeanFactoryExporter.getBean("mailSendersManager", MailSendersManager.class);

        if( StringUtils.isEmpty(mailSenderName)) {
            mailSenderName = "GENERAL_PURPOSE";
        }

        mailSender = mailSendersManager.getSender( mailSenderName );

    }

    public MultipleMailSendingCallableTask(Collection<MimeMailMessage> mailMessages) {
        this("GENERAL_PURPOSE", mailMessages);
    }

    @Override
    public Collection<MimeMailMessage> call() throws Exception {
        // Failures are collected in send order; an empty input gives an empty list.
        Collection<MimeMailMessage> failedMessages = new ArrayList<MimeMailMessage>();
        for( MimeMailMessage one:messages ) {
            if( !sendOneMail(one) ) {
                failedMessages.add(one);
            }
        }
        return failedMessages;
    }

    /**
     * Any exception is logged and reported as false. The recipients array is passed as the format
     * arguments, so only its first entry fills the %s.
     */
    protected boolean sendOneMail(MimeMailMessage mailMessage) {
        Boolean mailSentSuccessfully = Boolean.TRUE;
        try {
            mailSender.send(mailMessage);
        } catch (Exception e) {
            logger.error(String.format("Failed to send email message to '%s'.", (Object[])mailMessage.getTo()), e);
            mailSentSuccessfully = Boolean.FALSE;
        }
        return mailSentSuccessfully;
    }

}
