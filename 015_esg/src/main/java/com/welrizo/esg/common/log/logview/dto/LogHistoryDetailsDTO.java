/*
 * Holds one row of a message's log history: its pre-built details text, attachment and
 * unsupported-file summaries, spam text and an attached policy-log entry. Each instance gets a
 * random UUID id when it is constructed. clone copies every other field through setters, so the
 * copy ends up with a new id. Unlike the other log-history DTOs, it renders no HTML of its own.
 */
package com.welrizo.esg.common.log.logview.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.util.Date;
import java.util.UUID;

/**
 * <p>
 * Details field DTO for Log History.
 * </p>
 */
public class LogHistoryDetailsDTO extends BaseCloneableDTO
{
	/**
	 * A new value is generated for every instance, including clones, so ids differ between
	 * instances unless setId copies one over.
	 */
	private String id = UUID.randomUUID().toString();
	
	private String details;
	
	private Date dateTime;
	
	private String dateTimeStr;

	private String type;
	
	private int messageTypeId;
	
	private int attachmentCount;
	
    private String unsupportFilesInfo;
    
    private String unsupportFilesInfoSummary;
    
    /**
     * Separate from attachmentCount. Both are copied by clone, but neither is checked against the
     * other.
     */
    private int attachmentFileCount;
    
    private String attachmentFileInfo;
    
    private String attachmentSummary;
    
    private String esgSpamInfo;
    
	/**
	 * Held by reference. clone hands the same policy-log object to the copy, so edits made through
	 * one row show in the other.
	 */
	private LogHistoryPolicyLogDTO logHistoryPolicyDTO;

    public String getEsgSpamInfo() {
        return esgSpamInfo;
    }

    public void setEsgSpamInfo(String esgSpamInfo) {
        this.esgSpamInfo = esgSpamInfo;
    }
    public int getAttachmentFileCount() {
        return attachmentFileCount;
    }

    public void setAttachmentFileCount(int count) {
        this.attachmentFileCount = count;
    }
    
    public String getAttachmentFileInfo() {
        return attachmentFileInfo;
    }

    public void setAttachmentFileInfo(String files) {
        this.attachmentFileInfo = files;
    }

    public void setAttachmentSummary(String summary) {
        this.attachmentSummary = summary;
    }
    
    public String getAttachmentSummary() {
        return attachmentSummary;
    }
    
	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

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
	 * Does not copy id, so the clone keeps the fresh UUID assigned by its own constructor. The
	 * Date and the policy object are shared with the original, not duplicated.
	 */
	public Object clone() throws CloneNotSupportedException {
		LogHistoryDetailsDTO obj = new LogHistoryDetailsDTO();
		obj.setDateTime(this.dateTime);
		obj.setDateTimeStr(this.dateTimeStr);
		obj.setDetails(this.details);
		obj.setAttachmentCount(this.attachmentCount);
		obj.setMessageTypeId(this.messageTypeId);
		obj.setUnsupportFilesInfo(this.unsupportFilesInfo);
		obj.setUnsupportFilesInfoSummary(this.unsupportFilesInfoSummary);
		obj.setType(this.type);
		obj.setAttachmentFileCount(this.attachmentFileCount);
		obj.setAttachmentFileInfo(this.attachmentFileInfo);
		obj.setAttachmentSummary(this.attachmentSummary);
		obj.setEsgSpamInfo(this.esgSpamInfo);
		obj.setLogHistoryPolicyDTO(this.logHistoryPolicyDTO);
		return obj;
	} 
	
	// logentry type
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public int getAttachmentCount() {
		return attachmentCount;
	}

	public void setAttachmentCount(int attachmentCount) {
		this.attachmentCount = attachmentCount;
	}

	public int getMessageTypeId() {
		return messageTypeId;
	}

	public void setMessageTypeId(int messageTypeId) {
		this.messageTypeId = messageTypeId;
	}

	public String getUnsupportFilesInfo() {
		return unsupportFilesInfo;
	}

	public void setUnsupportFilesInfo(String unsupportFilesInfo) {
		this.unsupportFilesInfo = unsupportFilesInfo;
	}


	public String getUnsupportFilesInfoSummary() {
		return unsupportFilesInfoSummary;
	}

	public void setUnsupportFilesInfoSummary(String unsupportFilesInfoSummary) {
		this.unsupportFilesInfoSummary = unsupportFilesInfoSummary;
	}
	
	
    public LogHistoryPolicyLogDTO getLogHistoryPolicyDTO() {
        return logHistoryPolicyDTO;
    }
    
    public void setLogHistoryPolicyDTO(LogHistoryPolicyLogDTO logHistoryPolicyDTO) {
        this.logHistoryPolicyDTO = logHistoryPolicyDTO;
    }

    public String getId() {
        return id;
    }

    /**
     * Replaces the random id. A caller that copies an id this way gives two rows the same value.
     */
    public void setId(String id) {
        this.id = id;
    }
}
