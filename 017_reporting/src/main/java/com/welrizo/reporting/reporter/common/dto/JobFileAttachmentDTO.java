package com.welrizo.reporting.reporter.common.dto;

import java.io.Serializable;

/**
 * Details of a file a scheduled report job produces; the engine sets the description to the
 * report's title.
 */
public class JobFileAttachmentDTO implements Serializable {
	private static final long serialVersionUID = -2048817365220190546L;
	private String description = null;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
