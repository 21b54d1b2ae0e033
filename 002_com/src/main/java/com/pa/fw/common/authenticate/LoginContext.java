package com.pa.fw.common.authenticate;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.Messages;
import com.pa.fw.common.message.SeverityType;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Context information for the login in process.
 *
 */
public interface LoginContext<T extends Admin> extends Serializable
{
    /**
     * Indicates if the login for the user was successful or not.
     *
     * @return <b>true</b> if logged in, <b>false</b> if not.
     */
    boolean isLoggedIn();

    /**
     * Adds a message to the login messages.
     *
     * @param message   the message
     * @param severity  the severity
     * @return the message created.
     */
    Message addMessage(String message, SeverityType severity);

    /**
     * Adds a message to the login messages with parameters
     * that will be put into the message.
     *
     * @param message    the message ID.
     * @param severity   the severity.
     * @param parameters the message parameters. May not be <b>null</b>.
     * @return the message created.
     */
    Message addMessage(String message, SeverityType severity, Map<String, Object> parameters);

    /**
     * Returns the logged in Admin.
     *
     * @return the Admin. This will return <b>null</b>
     * if not yet logged in or <b>isLoggedIn()</b>
     * returns <b>false</b>.
     */
    T getAdmin();

    /**
     * Returns the messages.
     *
     * @param clear indicates if we should clear the messages *after* getting them.
     * @return the messages.
     */
    Messages getMessages(boolean clear);

    /**
     * Returns the specified variable value.
     *
     * @param varName the variable name
     * @return the value
     */
    Object getVariable(String varName);

    /**
     * Indicates if the specified variable is already set on this context.
     *
     * @param varName the variable name
     * @return <b>true</b> is already set, <b>false</b> if not.
     */
    boolean containsVariable(String varName);

    /**
     * Sets the specified variable in this context.
     *
     * @param varName the variable name.
     * @param value   the variable value.
     * @return the previously set value for this variable.
     * Will return <b>null</b> if the variable was not already set.
     */
    Object setVariable(String varName, Object value);

    /**
     * Returns the variable names set on this context.
     *
     * @return the variable names. There will be no <b>null</b> values in this returned set.
     */
    Set<String> getVariableNames();

    /**
     * Indicates whether the login has been vetoed by one of the authenticators.
     *
     * @return <b>true</b> Has been vetoed, otherwise, <b>false</b>
     */
    boolean isVetoed();
}
