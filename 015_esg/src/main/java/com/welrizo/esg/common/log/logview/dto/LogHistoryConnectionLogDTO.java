/*
 * Holds one connection-log entry of a message's log history and renders it as an HTML fragment for
 * display. Setters fill the fields, and clone copies them into a new instance. getDetailsInfo
 * joins localized labels with the field values, each value escaped and wrapped in a styled span.
 * The date fields are carried along but getDetailsInfo does not read them.
 */
package com.welrizo.esg.common.log.logview.dto;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.util.Date;

/**
 * <p>
 * Connection Log DTO for Log History.
 * </p>
 */
public class LogHistoryConnectionLogDTO extends BaseCloneableDTO
{

	private Date dateTime;

	//connection log
	private String esgName;
	
	private String sourceIpAddress;
	
	private String transportTypeName;

	/**
	 * Printed as a plain number in getDetailsInfo, so an id that was never set shows as 0.
	 */
	private long esgConnectionId;
	
	//end connection log
	
	private String dateTimeStr;
	
	private String reason;


	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public String getDateTimeStr() {
		return dateTimeStr;
	}

	public void setDateTimeStr(String dateTimeStr) {
		this.dateTimeStr = dateTimeStr;
	}


	/**
	 * Builds a fresh object through the setters instead of calling super.clone, so this path never
	 * raises CloneNotSupportedException. The Date is passed by reference, so changing it through
	 * either copy shows in both.
	 */
	public Object clone() throws CloneNotSupportedException {

		LogHistoryConnectionLogDTO obj = new LogHistoryConnectionLogDTO();
		obj.setDateTime(this.dateTime);
		obj.setDateTimeStr(this.dateTimeStr);
		
		//connection log
		obj.setEsgName(this.esgName);
		obj.setSourceIpAddress(this.sourceIpAddress);
		obj.setTransportTypeName(this.transportTypeName);	
		obj.setEsgConnectionId(this.esgConnectionId);
		//end connection log
		obj.setReason(this.reason);
		
		return obj;
	} 
	
	public String getEsgName() {
		return esgName;
	}

	public void setEsgName(String esgName) {
		this.esgName = esgName;
	}

	public String getSourceIpAddress() {
		return sourceIpAddress;
	}

	public void setSourceIpAddress(String sourceIpAddress) {
		this.sourceIpAddress = sourceIpAddress;
	}

	public String getTransportTypeName() {
		return transportTypeName;
	}

	public void setTransportTypeName(String transportTypeName) {
		this.transportTypeName = transportTypeName;
	}

	public long getEsgConnectionId() {
		return esgConnectionId;
	}

	public void setEsgConnectionId(long esgConnectionId) {
		this.esgConnectionId = esgConnectionId;
	}

	/**
	 * Appends in a fixed order: the received label and transport name, the connection-from label
	 * and source IP, the processed-by label and esgName, then a semicolon, the GUID label and the
	 * connection id. A null or all-whitespace value leaves its label with nothing after it. For
	 * example, a blank source IP puts the connection-from label directly before the processed-by
	 * label.
	 */
	public String getDetailsInfo() {

		StringBuffer sb = new StringBuffer();
		
		String received = Localizer.getMessage("log_history_received");
		sb.append(received);
		
		if (transportTypeName != null && transportTypeName.trim().length() != 0)
			sb.append("<span class='hightValue'>" + escapeHtml(transportTypeName) + "</span>");
		else
			sb.append("");
		
		
		String connectionFrom = Localizer.getMessage("log_history_connection_log_connection_from");
		sb.append(connectionFrom);

		if (sourceIpAddress != null && sourceIpAddress.trim().length() != 0)
			sb.append("<span class='hightValueNoWrap'>" + escapeHtml(sourceIpAddress) + "</span>");
		else
			sb.append("");
		
		String processedBy = Localizer.getMessage("log_history_connection_log_processed_by");
		sb.append(processedBy);
		if (esgName != null && esgName.trim().length() != 0)
			sb.append("<span class='hightValue'>" + escapeHtml(esgName) + "</span>");
		else
			sb.append("");
		
		
		String semicolon = Localizer.getMessage("log_history_semicolon");
		String connectionGUID = Localizer.getMessage("log_history_connection_log_guid");
		sb.append(semicolon);
		sb.append(connectionGUID);
		// The id is a long, so it is written without escaping, and unlike the string fields it has
		// no blank check.
		sb.append("<span class='hightValue'>" + String.valueOf(esgConnectionId) + "</span>");
		
        // When a reason is present, it follows a second semicolon and a non-breaking space. An
        // entry without a reason ends at the connection id.
        if (reason != null && reason.trim().length() > 0) {
            sb.append(semicolon);
            sb.append("<span class='hightValue'>&nbsp;" + escapeHtml(reason) + "</span>");
        }

		return sb.toString();
	}

    /**
     * Replaces "&" first, because replacing it later would turn the entities added by the other
     * replacements into "&amp;lt;" and the like. A null input gives an empty string.
     */
    private static String escapeHtml(String raw) {
        if (raw == null)
            return "";
        return raw.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
