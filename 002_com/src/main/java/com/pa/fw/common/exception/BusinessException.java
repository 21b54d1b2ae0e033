package com.pa.fw.common.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * Root of all business exceptions.
 * 
 */
public abstract class BusinessException extends Exception {

	/**
	 * Map of message params
	 */
	private Map<String, String> param = new HashMap<String, String>();

	/**
	 * Defaults to the runtime subclass name, so every subclass gets its own code until
	 * setMessageCode replaces it.
	 */
	protected String messageCode = getClass().getName();

	/**
	 * Default constructor.
	 */
	public BusinessException() {
		super();
	}

	/**
	 * Constructor that received an inner exception in the cause field.
	 * 
	 * @param throwable Inner Exception.
	 */
	public BusinessException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Return the message of this exception.
	 */
	public String getMessage() {
		String message = super.getMessage();
		if (message == null) {
			// With no detail message only the params are shown, e.g. "params: {}" when nothing was
			// added.
			return "params: " + param.toString();
		} else {
			return (message + ", params: " + param.toString());
		}
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public void addParam(String key, String value) {
		param.put(key, value);
	}

	public String getParam(String key) {
		return param.get(key);
	}

	@SuppressWarnings("rawtypes")
	public Map getParam() {
		return param;
	}

	public boolean isExceptionChainContains(Class<?> clas) {
		// Matches the exact class only; a subclass of clas does not count. Checks this exception,
		// then each cause down the chain.
		if (this.getClass().equals(clas)) {
			return (true);
		}
		Throwable currentThrowable = this;
		while ((currentThrowable = currentThrowable.getCause()) != null) {
			if (currentThrowable.getClass().equals(clas)) {
				return (true);
			}
		}
		return (false);
	}
}
