package com.pa.fw.server.logging;

/**
 * Thrown when a log record could not be written to a non-existing topic.
 */
public class NoSuchTopicException extends LoggingException {

	private static final long serialVersionUID = 6019419193241407576L;

	/**
     * Default constructor.
     */
	public NoSuchTopicException() {
		super();
	}

    /**
     * Constructor wrapping an existing exception.
     */
	public NoSuchTopicException(Throwable cause) {
		super(cause);
	}

}
