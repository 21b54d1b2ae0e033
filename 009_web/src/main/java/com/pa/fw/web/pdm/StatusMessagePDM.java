/*
 * Carries a status, a short message, optional detail lines and an icon path for display. The icon
 * path is worked out from the status on the first getStatusImageIcon call and then cached. A later
 * setStatus therefore keeps the old icon unless setStatusImageIcon(null) clears it first.
 */
package com.pa.fw.web.pdm;

import java.util.ArrayList;
import java.util.List;

/**
 * A status with a short message, optional detailed messages and a status icon
 * 
 * 
 */
public class StatusMessagePDM {

	private StatusType status;
	private String shortMessage;
	/**
	 * Null until the first addDetailedMessage call, and clearDetailedMessages sets it back to
	 * null, so getDetailedMessages callers must handle null.
	 */
	private List<String> detailedMessages;
	private String statusImageIcon;

	public StatusMessagePDM(StatusType status, String shortMessage) {
		this.status = status;
		this.shortMessage = shortMessage;
	}

	public StatusMessagePDM(StatusType status) {
		this.status = status;
	}

	public void addDetailedMessage(String message) {
		if (detailedMessages == null) {
			detailedMessages = new ArrayList<String>();
		}
		detailedMessages.add(message);
	}

	public void clearDetailedMessages() {
		detailedMessages = null;
	}

	public StatusType getStatus() {
		return status;
	}

	public void setStatus(StatusType status) {
		this.status = status;
	}

	public String getShortMessage() {
		return shortMessage;
	}

	public void setShortMessage(String shortMessage) {
		this.shortMessage = shortMessage;
	}

	public List<String> getDetailedMessages() {
		return detailedMessages;
	}

	public String getStatusImageIcon() {
		if (statusImageIcon == null) {
			statusImageIcon = calculateStatusImage();
		}
		return statusImageIcon;
	}

	public void setStatusImageIcon(String statusImageIcon) {
		this.statusImageIcon = statusImageIcon;
	}

	/**
	 * WARNING and ALERT_WARNING map to the same icon. A null status makes the switch throw
	 * NullPointerException.
	 */
	private String calculateStatusImage() {
		switch (status) {
		case OK:
			return "icons/Connectivity-ok.gif";
		case WARNING:
			return "icons/alert-warning.gif";
		case ERROR:
			return "icons/Connectivity-error.gif";
		case NOT_REGISTERED:
			return "icons/Connectivity-not registered.png";
		case ALERT_INFO:
			return "icons/alert-info.gif";
		case ALERT_WARNING:
			return "icons/alert-warning.gif";
		case ALERT_ERROR:
			return "icons/alert-error.gif";
		case ALERT_CRITICAL:
			return "icons/alert-critical error.gif";

		}
		return "";
	}
}
