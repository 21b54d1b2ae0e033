package com.pa.fw.web.utils;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.spring.BeanFactoryExporter;

import java.util.Locale;

/**
 * Utilities class to handle UIMessage
 */
public final class UIMessageUtils
{
    /**
     * Looked up lazily from the bean named "UIMessageTargetAdapter"; volatile so the adapter, once
     * found, is visible to all threads.
     */
    private static volatile UIMessageTargetAdapter targetAdapter;

    /****
     * Constructors Section.
     ****/
    private UIMessageUtils()
    {

    }

    /**
     * A convenience method to add a message through the UI message target adapter
     * @param message The message to add
     * @param messageSeverity The message severity
     */
    public static void addMessage(final String message, final SeverityType messageSeverity)
    {
        getTargetAdapter().addMessage(message, messageSeverity);
    }

    /**
     * A convenience method to add the messages of the given user context through the UI message target adapter
     */
    public static void addMessagesFromUserContext(UserContext userContext, Locale locale)
    {

        // A null context or one without messages adds nothing.
        if ((userContext == null) || userContext.getMessages().isEmpty()) {
            return;
        }

        // Each message goes through addMessage(Message, Locale), not through the adapter's
        // readMessagesFromUserContext.
        for (Message message : userContext.getMessages()) {
            addMessage(message, locale);
        }
    }

    /**
     * Overloads {@link #addMessagesFromUserContext(UserContext, Locale)}
     */
    public static void addMessagesFromUserContext(UserContext userContext)
    {
        addMessagesFromUserContext(userContext, null);
    }

    public static void readMessagesFromUserContext(UserContext userContext)
    {
        readMessagesFromUserContext(userContext, null);
    }

    /****
     * Public Methods
     ****/
    public static void readMessagesFromUserContext(UserContext userContext, Locale locale)
    {
        getTargetAdapter().readMessagesFromUserContext(userContext, locale);
    }

    public static void addMessage(Message message, Locale locale)
    {
        getTargetAdapter().addMessage(message, locale);
    }

    public static void addMessage(Message message)
    {
        addMessage(message, null);
    }

    public static String getMessagesFromUserContext(UserContext userContext)
    {
        // A successful context yields an empty string even if it carries messages; userContext
        // must not be null.
        if (userContext.isSuccess()) {
            return "";
        }

        // Messages are joined with ", ", so three messages give "a, b, c".
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (Message message : userContext.getMessages()) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append(", ");
            }

            sb.append(message.format());
        }

        return sb.toString();
    }

    private static UIMessageTargetAdapter getTargetAdapter()
    {
    	// Concurrent first calls may each perform the lookup; the adapter is then kept for the
    	// life of the class.
    	if(null == targetAdapter){
    	    targetAdapter = BeanFactoryExporter.getBean("UIMessageTargetAdapter", UIMessageTargetAdapter.class);
    	}
    	return targetAdapter;
    }
}
