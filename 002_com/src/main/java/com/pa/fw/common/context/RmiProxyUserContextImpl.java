/*
 * Stands in for a user context held elsewhere, forwarding each UserContext call to remoteUc,
 * except resolveExecutionEnvironment, which returns a fresh empty map locally. Only the URL is
 * serialized; on deserialization the proxy is looked up again from that URL through Spring's RMI
 * proxy factory. Equality and hash code depend solely on the URL, so two wrappers pointing at the
 * same remote session URL compare equal whatever proxy they hold.
 */
package com.pa.fw.common.context;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.Messages;
import com.pa.fw.common.message.SeverityType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.remoting.rmi.RmiProxyFactoryBean;

/** Combines data from both local and remote contexts. Local access data about logged user,
 * remote data are delegated to target object located in a remote session.  
 */
public class RmiProxyUserContextImpl implements UserContext, Serializable {

	private static final long serialVersionUID = -5412775918509468021L;

	/**
	 * Transient because the proxy is rebuilt from remoteSessionUrl in readObject rather than
	 * written to the stream.
	 */
	private transient UserContext remoteUc;
	/**
	 * Identity of this wrapper: it drives equals and hashCode, and the proxy is re-created from it
	 * after deserialization.
	 */
	private final String remoteSessionUrl;

	public RmiProxyUserContextImpl(UserContext remoteUc, String remoteSessionUrl) {
		this.remoteUc = remoteUc;
		this.remoteSessionUrl = remoteSessionUrl;
	}

	/**
	 * This and the other overloads below pass their arguments unchanged to remoteUc and return its
	 * result.
	 */
	@Override
	public Message addMessage(String code) {
		return remoteUc.addMessage(code);
	}

	@Override
	public Message addMessage(String code, Map<String, Object> params) {
		return remoteUc.addMessage(code, params);
	}

	@Override
	public Message addMessage(String code, String... params) {
		return remoteUc.addMessage(code, params);
	}

	@Override
	public Message addMessage(String code, SeverityType severity) {
		return remoteUc.addMessage(code, severity);
	}

	@Override
	public Message addMessage(String code, SeverityType severity,
			Map<String, Object> params) {
		return remoteUc.addMessage(code, severity, params);
	}

	@Override
	public Message addMessage(String code, SeverityType severity,
			String... params) {
		return remoteUc.addMessage(code, severity, params);
	}

	@Override
	public void clearAdmin() {
		remoteUc.clearAdmin();
	}

	@Override
	public void clearMessages() {
		remoteUc.clearMessages();
	}

	@Override
	public Admin getAdmin() {
		return remoteUc.getAdmin();
	}

	@Override
	public Locale getLocale() {
		return remoteUc.getLocale();
	}

	@Override
	public Messages getMessages() {
		return remoteUc.getMessages();
	}

	@Override
	public boolean getSuccessOnWarnings() {
		return remoteUc.getSuccessOnWarnings();
	}

	@Override
	public Object getEntryValue(Object key) {
		return remoteUc.getEntryValue(key);
	}

	@Override
	public Object removeEntry(Object key) {
		return remoteUc.removeEntry(key);
	}

	@Override
	public boolean isFailed() {
		return remoteUc.isFailed();
	}

	@Override
	public boolean isSuccess() {
		return remoteUc.isSuccess();
	}

	@Override
	public void putEntry(Object key, Object value) {
		remoteUc.putEntry(key, value);
	}

	@Override
	public Map<Object, Object> getAllEntries() {
		return remoteUc.getAllEntries();
	}

	@Override
	public boolean containsEntry(Object key) {
		return remoteUc.containsEntry(key);
	}

	@Override
	public void setAdmin(Admin admin) {
		remoteUc.setAdmin(admin);
	}

	@Override
	public void setSuccessOnWarnings(boolean success) {
		remoteUc.setSuccessOnWarnings(success);
	}

	/**
	 * Exposes the wrapped proxy itself, so callers can work with the remote context without going
	 * through this wrapper.
	 */
	public UserContext getUnderlyingContext() {
		return remoteUc;
	}

	@Override
	public void reset() {
		remoteUc.reset();
	}

	@Override
	public void attacheToSession(Map<String, Serializable> session) {
		remoteUc.attacheToSession(session);
	}

	@Override
	public void clearSessionAttributes() {
		remoteUc.clearSessionAttributes();
	}

	@Override
	public boolean isSupportSessionOperations() {
		return remoteUc.isSupportSessionOperations();
	}

	@Override
	public Serializable removeSessionAttribute(String key) {
		return remoteUc.removeSessionAttribute(key);
	}

	@Override
	public Serializable setSessionAttribute(String key, Serializable value) {
		return remoteUc.setSessionAttribute(key, value);
	}

	@Override
	public Map<String, Serializable> getSession() {
		return remoteUc.getSession();
	}

	/**
	 * Builds a client proxy implementing UserContext for the given service URL; afterPropertiesSet
	 * creates the proxy that getObject returns, so the two calls must stay in this order.
	 */
	public static UserContext lookupRemoteUserContext(String ucUrl) {
		RmiProxyFactoryBean rmiProxyFactoryBean = new RmiProxyFactoryBean();
		rmiProxyFactoryBean.setServiceInterface(UserContext.class);
		rmiProxyFactoryBean.setServiceUrl(ucUrl);
		rmiProxyFactoryBean.afterPropertiesSet();
		return (UserContext) rmiProxyFactoryBean.getObject();
	}

	/**
	 * defaultReadObject must run first so the final URL field is restored before it is used to
	 * look up a new proxy; errors from the lookup propagate out of readObject.
	 */
	private void readObject(java.io.ObjectInputStream ois)
			throws ClassNotFoundException, IOException {
		ois.defaultReadObject();
		remoteUc = lookupRemoteUserContext(remoteSessionUrl);
	}

	public String getRemoteSessionUrl() {
		return remoteSessionUrl;
	}

	@Override
	public int hashCode() {
		// 31-based hash over the URL alone; a null URL contributes 0, giving 31 * 1 + 0 = 31.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((remoteSessionUrl == null) ? 0 : remoteSessionUrl.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RmiProxyUserContextImpl other = (RmiProxyUserContextImpl) obj;
		// Null-safe URL comparison: two null URLs are equal, a null against a non-null is not.
		if (remoteSessionUrl == null) {
			if (other.remoteSessionUrl != null)
				return false;
		} else if (!remoteSessionUrl.equals(other.remoteSessionUrl))
			return false;
		return true;
	}

	/**
	 * Not forwarded: returns a new empty map created here.
	 */
	@Override
	public Map<String, Object> resolveExecutionEnvironment() {
		return new HashMap<>();
	}

}
