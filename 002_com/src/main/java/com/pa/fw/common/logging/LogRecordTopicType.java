/*
 * Names the two log topics. translateFromString matches ignoring case, so "system" gives SYSTEM,
 * and it returns null for any other text.
 */
package com.pa.fw.common.logging;

public enum LogRecordTopicType {
	SYSTEM,
	CONFIGURATION;
	
	public String getName() {
		return this.name();
	}
	      
	public static LogRecordTopicType translateFromString(String topic) {
		if ("SYSTEM".equalsIgnoreCase(topic)) {
			return LogRecordTopicType.SYSTEM;
		}
		
		if ("CONFIGURATION".equalsIgnoreCase(topic)) {
			return LogRecordTopicType.CONFIGURATION;
		}
		
		return null;
	}
}
