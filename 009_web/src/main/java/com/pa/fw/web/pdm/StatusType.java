package com.pa.fw.web.pdm;

/**
 * Types of status a status message can have
 * 
 * 
 */
public enum StatusType {
	/**
	 * Each constant needs a case in StatusMessagePDM.calculateStatusImage, otherwise its icon is
	 * empty.
	 */
	OK, NOT_REGISTERED, ERROR, WARNING, ALERT_INFO, ALERT_WARNING, ALERT_ERROR, ALERT_CRITICAL;
}
