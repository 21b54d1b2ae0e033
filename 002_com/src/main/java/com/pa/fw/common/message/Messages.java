package com.pa.fw.common.message;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * Tracks the messages added and the highest severity among them, which decides isFailed and
 * isSuccess.
 */
public interface Messages extends Iterable<Message>, Serializable {
    /**
     * Allows warnings: after calling this, only messages more severe than a warning make isFailed true and isSuccess false.
     */
    void allowWarnings();

    /**
     * Restores the default tolerance, under which any message above INFO counts as a failure.
     */
    void disallowWarnings();

    boolean isAllowWarnings();

    boolean isFailed();

    boolean isSuccess();

    /**
     * Get an iterator for this instance of the Messages collection. Calling {@link Iterator#remove()} is not supported and will throw an UnsupportedOperationException if called.
     *
     * @return An Iterator of Message
     */
    @Override
    Iterator<Message> iterator();

    /**
     * Add a message to this collection using the supplied code. Code must have an associated message.
     * <p/>
     * The newly added message (if one was added) is returned from this method.
     */
    Message addMessage(String code);

    /**
     * Add a message to this collection using the supplied code and parameters. Code must have an associated message.
     * <p/>
     * The newly added message is returned from this method. Message parameters may be null, in which case only the code is recorded.
     */
    Message addMessage(String code, Map<String, Object> parms);

    /**
     * Reset this collection, removing all the contained messages from this collection.
     */
    void reset();

    /**
     * Holds application specific things like Spring bean management. This is not a strongly typed reference so that a variety of repositories may be used.
     *
     * @return Object
     */
    Object getMessagesRepository();

    /**
     * Set the repository
     *
     * @param repository
     *            the repository
     */
    void setMessagesRepository(Object repository);

    boolean isEmpty();

    /**
     * Ad hoc form: the definition is built from the code and given severity, not looked up in the
     * repository.
     */
    Message addMessage(String code, SeverityType severity);

    Message addMessage(String code, SeverityType severity, Map<String, Object> parms);

    int size();

    /**
     * Adds a ready-made message as is; its severity still counts toward failure.
     */
    void addMessageObject(Message message);
}
