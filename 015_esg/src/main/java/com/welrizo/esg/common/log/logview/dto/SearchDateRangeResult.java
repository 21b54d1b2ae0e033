package com.welrizo.esg.common.log.logview.dto;

import java.util.Date;

/**
 * The date range and the message id a paged log search resumes from.
 */
public class SearchDateRangeResult {

	private Date startDate;
	private Date endDate;
	private long messageId;

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

}
