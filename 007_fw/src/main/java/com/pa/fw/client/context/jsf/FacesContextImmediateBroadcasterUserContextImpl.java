/*
 * A user context that forwards each message to the JSF message store as soon as it is added,
 * rather than holding messages for a later broadcast. Each addMessage overload lets the superclass
 * build and record the message, then passes the result to messageArrived, which hands it to
 * UIMessageUtils.addMessage.
 */
package com.pa.fw.client.context.jsf;

import com.pa.fw.common.context.MessagesBroadcaster;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.web.utils.UIMessageUtils;

import java.util.Map;

/**
 * Implements MessagesBroadcaster in order to send messages immediately to faces context.
 */
public class FacesContextImmediateBroadcasterUserContextImpl extends UserContextImpl implements MessagesBroadcaster {
	private static final long serialVersionUID = 3625383962379582635L;

	/**
	 * Empty because delivery already happened when each message was added; calling it delivers
	 * nothing twice.
	 */
	@Override
    public void broadcast(final Object to) {
        // messages are already delivered as they arrive
    }

    public void messageArrived(final Message message) {
        UIMessageUtils.addMessage(message);
    }

    @Override
    public Message addMessage(final String code, final Map<String, Object> params) {
        // The superclass call must come first because it creates the Message that is forwarded and
        // returned; each overload below repeats these two steps.
        final Message m = super.addMessage(code, params);
        messageArrived(m);
        return m;
    }

    @Override
    public Message addMessage(final String code, final String... params) {
        final Message m = super.addMessage(code, params);
        messageArrived(m);
        return m;
    }

    @Override
    public Message addMessage(final String code) {
        final Message m = super.addMessage(code);
        messageArrived(m);
        return m;
    }

    @Override
    public Message addMessage(final String code, final SeverityType severity, final Map<String, Object> params) {
        final Message m = super.addMessage(code, severity, params);
        messageArrived(m);
        return m;
    }

    @Override
    public Message addMessage(final String code, final SeverityType severity, final String... params) {
        final Message m = super.addMessage(code, severity, params);
        messageArrived(m);
        return m;
    }

    @Override
    public Message addMessage(final String code, final SeverityType severity) {
        final Message m = super.addMessage(code, severity);
        messageArrived(m);
        return m;
    }

}
