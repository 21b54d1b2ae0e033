/*
 * Sends one MimeMailMessage as a Callable. The sender is resolved in the constructor through the
 * "mailSendersManager" bean, so loading errors surface when the task is built, not when it runs.
 * An empty name falls back to "GENERAL_PURPOSE".
 */
package com.pa.fw.common.mail;

import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.util.values.StringUtils;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

public class MailSendingCallableTask implements Callable<Boolean> {

    protected Logger logger = Logger.getLogger(getClass());

    private MailSender mailSender;

    private MimeMailMessage mailMessage;

    public MailSendingCallableTask(String mailSenderName, MimeMailMessage mailMessage) {
        this.mailMessage = mailMessage;

        MailSendersManager mailSendersManager = BeanFactoryExporter.getBean("mailSendersManager", MailSendersManager.class);

        if( StringUtils.isEmpty(mailSenderName)) {
            mailSenderName = "GENERAL_PURPOSE";
        }

        mailSender = mailSendersManager.getSender( mailSenderName );

    }

    public MailSendingCallableTask(MimeMailMessage mailMessage) {
        this("GENERAL_PURPOSE", mailMessage);
    }

    @Override
    public Boolean call() throws Exception {
        Boolean mailSentSuccessfully = Boolean.TRUE;
        try {
            mailSender.send(mailMessage);
        } catch (Exception e) {
            logger.error("Failed to send email message.", e);
            mailSentSuccessfully = Boolean.FALSE;
        }
        return mailSentSuccessfully;
    }

}
