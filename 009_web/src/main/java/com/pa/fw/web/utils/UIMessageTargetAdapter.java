/*
 * Target that UIMessageUtils forwards UI messages to: messages read from a user context, a Message
 * with a locale, or plain text with a severity.
 */
package com.pa.fw.web.utils;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.SeverityType;

import java.util.Locale;

public interface UIMessageTargetAdapter
{
    public void readMessagesFromUserContext(UserContext userContext, Locale locale);
    public void addMessage(Message message, Locale locale);
    public void addMessage(final String message, final SeverityType messageSeverity);
}
