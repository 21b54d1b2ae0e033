package com.welrizo.esg.common.log.message.dto;

import java.math.BigDecimal;

/**
 * ThreatScopeReportDTO
 * <p>
 * ThreatScopeReportDTO 
 * <p>
 * 
 * 
 */
public class ThreatScopeReportDTO {
	/**
	 * messageId is a Long here, while the facades pass message ids as Strings.
	 */
	private Long messageId;
	/**
	 * BigDecimal holds transaction ids of any size without the range limit of long.
	 */
	private BigDecimal dlpTransactionId;
	private String attachmentNm;
	/**
	 * reportLink is a plain String; nothing here checks its form.
	 */
	private String reportLink;
	
	
	public BigDecimal getDlpTransactionId() {
		return dlpTransactionId;
	}
	public void setDlpTransactionId(BigDecimal dlpTransactionId) {
		this.dlpTransactionId = dlpTransactionId;
	}
	public Long getMessageId() {
		return messageId;
	}
	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}
	public String getAttachmentNm() {
		return attachmentNm;
	}
	public void setAttachmentNm(String attachmentNm) {
		this.attachmentNm = attachmentNm;
	}
	public String getReportLink() {
		return reportLink;
	}
	public void setReportLink(String reportLink) {
		this.reportLink = reportLink;
	}
	
	
}
