/*
 * Handles a mail topic message by reloading the GENERAL_PURPOSE mail sender configuration without
 * reading the message content. The manager must be set through the setter before process is
 * called.
 */
package com.belsario.fw.server.topic.subscriber;

import com.belsario.fw.server.broker.services.messaging.BaseTopicProcessor;
import com.pa.fw.common.mail.MailSendersManager;

import org.apache.log4j.Logger;

public class EmailTopicProcessor  implements BaseTopicProcessor {

    MailSendersManager mailSendersManager;
    private final static Logger logger = Logger.getLogger(EmailTopicProcessor.class);

    @Override
    public void process(String messageJSON) {
        mailSendersManager.reloadMailSenderConfiguration("GENERAL_PURPOSE");
    }

    public void setMailSendersManager(MailSendersManager mailSendersManager) {
        this.mailSendersManager = mailSendersManager;
    }
}
