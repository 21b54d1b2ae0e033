package com.pa.fw.common.message.spring;

import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.MessageDefinition;
import com.pa.fw.common.message.Messages;
import com.pa.fw.common.message.SeverityType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

/**
 * A {@link Messages} collection that looks message definitions up in a Spring BeanFactory.
 */
public class MessagesSpringAwareImpl implements Messages {

    /**
     * Default tolerance: any message above INFO makes the collection fail.
     */
    private static final SeverityType DEFAULT_MAX_SEVERITY = SeverityType.INFO;
    private static final long serialVersionUID = 4184536624212560460L;
    /**
     * The bean factory holding the message definitions.
     */
    private transient BeanFactory messagesRepository;
    private List<Message> messages = new ArrayList<Message>(8);
    private SeverityType maxAllowSeverity = DEFAULT_MAX_SEVERITY;
    /**
     * Highest severity added so far; null means nothing has been added since creation or the last
     * reset.
     */
    private SeverityType maxKnownSeverity;

    /**
     * Allows warnings: after calling this, only messages more severe than a warning make isFailed true and isSuccess false.
     */
    @Override
    public void allowWarnings() {
        this.maxAllowSeverity = SeverityType.WARNING;
    }

    @Override
    public void disallowWarnings() {
        this.maxAllowSeverity = SeverityType.INFO;
    }

    @Override
    public boolean isAllowWarnings() {
        return maxAllowSeverity == SeverityType.WARNING;
    }

    @Override
    public boolean isFailed() {
        if (this.maxKnownSeverity == null) {
            return false; // Nothing has failed (yet)
        }
        // Fails only when the highest severity added ranks above the allowed one. For example,
        // with warnings allowed, WARNING alone succeeds and ERROR fails.
        return this.maxAllowSeverity.compareTo(this.maxKnownSeverity) < 0;
    }

    @Override
    public boolean isSuccess() {
        return !isFailed();
    }

    /**
     * Get an iterator for this instance of the Messages collection. Calling {@link Iterator#remove()} is not supported and will throw an UnsupportedOperationException if called.
     *
     * @return An Iterator of Message
     */
    @Override
    public Iterator<Message> iterator() {
        // The view blocks remove but reads the live list, so adding during iteration makes the
        // iterator's next call throw ConcurrentModificationException.
        return Collections.unmodifiableList(messages).iterator();
    }

    /**
     * Add a message to this collection using the supplied code. Code must have an associated message. <p>
     * <p/>
     * The newly added message (if one was added) is returned from this method.
     */
    @Override
    public Message addMessage(String code) {
        // Get the messageDefinition from the repository
        MessageDefinition messageDefinition = getMessageDefinition(code);
        SeverityType severityOfCurrentMessage = messageDefinition.getSeverity();

        // An unknown code already threw from the bean factory above, so a failed add changes
        // neither the severity nor the list.
        updateHighestSeverity(severityOfCurrentMessage);
        Message message = new Message(messageDefinition);
        messages.add(message);
        return message;
    }

    /**
     * Add a message to this collection using the supplied code and parameters. Code must have an associated message. The newly added message is returned from this method.
     */
    @Override
    public Message addMessage(String code, Map<String, Object> params) {
        MessageDefinition messageDefinition = getMessageDefinition(code);
        SeverityType severityOfCurrentMessage = messageDefinition.getSeverity();
        updateHighestSeverity(severityOfCurrentMessage);
        Message message = new Message(messageDefinition, params);
        messages.add(message);
        return message;
    }

    @Override
    public boolean isEmpty() {
        return messages.isEmpty();
    }

    /**
     * Reset this collection, removing all the contained messages and restoring the default severities.
     */
    @Override
    public void reset() {
        messages.clear();
        // Reset also drops allowWarnings, so callers that want warnings allowed must call it
        // again.
        this.maxAllowSeverity = DEFAULT_MAX_SEVERITY;
        this.maxKnownSeverity = null;
    }

    /**
     * Holds application specific things like Spring bean management. This is not a strongly typed reference so that a variety of repositories may be used.
     *
     * @return Object
     */
    @Override
    public Object getMessagesRepository() {
        return messagesRepository;
    }

    /**
     * Set the repository
     *
     * @param repository Object, expected to be a BeanFactory
     */
    @Override
    public void setMessagesRepository(Object repository) {
        // A non-BeanFactory argument throws ClassCastException; null is accepted and leaves no
        // repository.
        this.messagesRepository = (BeanFactory) repository;
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // Helper methods
    // ---------------------------------------------------------------------------------------------------------------------
    private MessageDefinition getMessageDefinition(String code) {
        // The bean must implement MessageDefinition, otherwise the cast throws ClassCastException.
        MessageDefinition messageDefinition = (MessageDefinition) messagesRepository.getBean(code);
        return messageDefinition;
    }

    private void updateHighestSeverity(SeverityType severityOfCurrentMessage) {
        if (this.maxKnownSeverity == null) {
            this.maxKnownSeverity = severityOfCurrentMessage;
        } else {
            // Only raises, never lowers: adding ERROR and then WARNING leaves ERROR.
            if (this.maxKnownSeverity.compareTo(severityOfCurrentMessage) < 0) {
                this.maxKnownSeverity = severityOfCurrentMessage;
            }
        }
    }

    protected MessageDefinition getAdHocMessageDefinition(String code, SeverityType severity) {
        // The null check lets ad hoc messages work without a repository; the notice prints only
        // when the code is also defined there.
        if (messagesRepository != null && messagesRepository.containsBean(code)) {
            System.err.println("**************************************************************");
            System.err.println("*You are using an ad-hoc message which also appears in the messages-repository.xml*");
            System.err.printf("*It is recommended you delete the %s from your messages-repository*", code);
            System.err.println("\n**************************************************************");

        }
        // The code doubles as the bundle key, and the comment is empty.
        MessageDefinition md = new MessageDefinitionSpringAwareImpl(code, code, severity, "");
        return md;
    }

    @Override
    public Message addMessage(String code, SeverityType severity) {
        MessageDefinition md = getAdHocMessageDefinition(code, severity);
        SeverityType severityOfCurrentMessage = md.getSeverity();
        updateHighestSeverity(severityOfCurrentMessage);
        Message message = new Message(md);
        messages.add(message);
        return message;
    }

    @Override
    public Message addMessage(String code, SeverityType severity, Map<String, Object> params) {
        MessageDefinition md = getAdHocMessageDefinition(code, severity);
        SeverityType severityOfCurrentMessage = md.getSeverity();
        updateHighestSeverity(severityOfCurrentMessage);
        Message message = new Message(md, params);
        messages.add(message);
        return message;
    }

    @Override
    public void addMessageObject(Message msgObject) {
        // Severity comes from the message's own definition, so messages built elsewhere still
        // count toward failure.
        updateHighestSeverity(msgObject.getSeverity());
        messages.add(msgObject);
    }

    @Override
    public int size() {
        return messages.size();
    }
}
