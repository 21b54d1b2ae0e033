package com.welrizo.esg.common.hybrid.dto;

import java.io.Serializable;

/**
 * A phishing education (block) page. The page named "default" is used by every rule without a
 * page of its own.
 */
public class HybridUrlSandboxingPhishingBlockPageDTO implements Serializable {

	private String name;
	/**
	 * The name before an edit, to find the stored page.
	 */
	private String oldName;
	private String pageTitle;
	private String description;
	private String content;
	private boolean defaultPage;
	private boolean selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOldName() {
		return oldName;
	}

	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isDefaultPage() {
		return defaultPage;
	}

	public void setDefaultPage(boolean defaultPage) {
		this.defaultPage = defaultPage;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
