package com.pa.fw.common.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * An unchecked exception that is thrown to indicate a serious programming error or a system problem. When thrown, it indicates only that a condition occurred
 * which the developer did not plan for.<br>
 * When a SystemException is thrown, we don't expect the developer to handle the exception, but rather to log the error and display an informative error
 * message to the user.<br>
 * Applications can subclass this class to indicate predefined error conditions.<br>
 * A common pattern in J2EE applications is to convert Application exceptions to System exception and throw them.<br>
 * Since System exception are unchecked exceptions, they don't have to be declared as thrown methods, unchecked exceptions are propagated automatically up the
 * call tree until they are caught, or they reach the application boundary.<br>
 */
public class SystemException extends RuntimeException {

	private static final long serialVersionUID = 134245667L;

	/**
	 * Map of message params<br>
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
	public SystemException() {
		super();
	}

	/**
	 * Constructor that received an inner exception in the cause field.
	 * 
	 * @param t Inner Exception.
	 */
	public SystemException(Throwable t) {
		// Throwable sets the detail message to cause.toString() when the cause is non-null, so
		// getMessage then begins with the cause's text.
		super(t);
	}

	/**
	 * A call with only String arguments binds here. Each positional param is stored under its
	 * index as a string key: ("a", "b") gives {"0"="a", "1"="b"}. With no arguments the map stays
	 * empty.
	 */
	public SystemException(String... params) {
		super();
		for (int t = 0; t < params.length; t++) {
			param.put("" + t, params[t]);
		}
	}

	public SystemException(Throwable t, String... params) {
		// Goes through this(t) so the cause is set before the params are keyed "0", "1", and so
		// on, in the same way.
		this(t);
		for (int i = 0; i < params.length; i++) {
			param.put("" + i, params[i]);
		}
	}

	/**
	 * Return the message of this exception.
	 */
	public String getMessage() {
		String message = super.getMessage();
		// With no detail message only the params are shown, e.g. "params: {}" when nothing was
		// added.
		if (message == null) {
			return "params: " + param.toString();
		} else {
			return (message + ", params: " + param.toString());
		}
	}

	/**
	 * @return The message code that represents this exception
	 */
	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	/**
	 * Adds a parameter to message parameters. <br>
	 * If the message coded by the message code supports parameters, <br>
	 * these parameters will be used when converting the Exception into human readable and understandable message
	 * 
	 * @param key
	 * @param value
	 */
	public void addParam(String key, String value) {
		param.put(key, value);
	}

	/**
	 * @param clas The searched class
	 * @return Whether the specified class is in the exception chain of this exception
	 * 
	 */
	@SuppressWarnings("rawtypes")
	public boolean isExceptionChainContains(Class clas) {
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
