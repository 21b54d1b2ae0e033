/*
 * Serializable bean holding the fields of one log call, each with a plain getter and setter and no
 * checks. When unset, severity and component type read 0 and the other fields read null.
 * generationTime is kept as a string, and no format is imposed here.
 */
package com.pa.fw.client.logging.ws;

import java.io.Serializable;

/**
 * One log call of the logging web service, as a bean: the same fields that the single-call
 * methods of {@link LoggingService} take.
 */
public class LoggingMessage implements Serializable {

	/**
	 * The fixed UID keeps the serialized form's version from changing when members are added.
	 */
	private static final long serialVersionUID = 1L;

	private String topicName;

	private int severity;

	private String messageCode;

	private String[] args;

	private int componentType;

	private String componentName;

	private String subComponentName;

	private String generationTime;

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public String[] getArgs() {
		return args;
	}

	/**
	 * The given array reference is stored as is, so later changes to that array show through
	 * getArgs.
	 */
	public void setArgs(String[] args) {
		this.args = args;
	}

	public int getComponentType() {
		return componentType;
	}

	public void setComponentType(int componentType) {
		this.componentType = componentType;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getSubComponentName() {
		return subComponentName;
	}

	public void setSubComponentName(String subComponentName) {
		this.subComponentName = subComponentName;
	}

	public String getGenerationTime() {
		return generationTime;
	}

	public void setGenerationTime(String generationTime) {
		this.generationTime = generationTime;
	}
}
