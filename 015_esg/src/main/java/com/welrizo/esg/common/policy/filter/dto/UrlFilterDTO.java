/*
 * Holds URL filter settings as a plain bean: whether URL checking applies, a category list, a size
 * limit starting at 3072, a URL rewrite mode with replacement text, and an optional warning
 * message with its placement. Every value starts from a field initializer, and the setters store
 * what they receive without checks. getType returns the "urlfilter" tag.
 */
package com.welrizo.esg.common.policy.filter.dto;

import java.util.List;

public class UrlFilterDTO extends FilterDTO {
	public static final int DEFAULT_SIZE = 3072;

	private boolean asaURL = true;
	private List<CategoryDTO> categories;
	private boolean enableSize = true;
	private int size = DEFAULT_SIZE;

	private boolean enableReplaceUrl;
	private String URLRewriteMode = "Neutralize";

	/**
	 * These three are protected rather than private, so subclasses and classes in this package can
	 * reach them without the getters. warningMessage starts as null.
	 */
	protected boolean enableWarning = false;
	protected String warningMessage = null;
	protected String positionWarning = "insert_top";

	/**
	 * %NURI% and %LINKTEXT% are stored as literal tokens; nothing in this class replaces them.
	 */
	private String replaceUrlText = "%NURI%";
	private String replaceLinkText = "%LINKTEXT%";

	private boolean urlApplyHES = true;
	public boolean isUrlApplyHES() {
		return urlApplyHES;
	}

	public void setUrlApplyHES(boolean urlApplyHES) {
		this.urlApplyHES = urlApplyHES;
	}

	@Override
	public String getType() {
		return "urlfilter";
	}

	public boolean isAsaURL() {
		return asaURL;
	}

	public void setAsaURL(boolean asaURL) {
		this.asaURL = asaURL;
	}

	public List<CategoryDTO> getCategories() {
		// May return null, since categories has neither an initializer nor lazy creation.
		return categories;
	}

	public void setCategories(List<CategoryDTO> categories) {
		this.categories = categories;
	}

	public boolean isEnableSize() {
		return enableSize;
	}

	public void setEnableSize(boolean enableSize) {
		this.enableSize = enableSize;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isEnableReplaceUrl() {
		return enableReplaceUrl;
	}

	public void setEnableReplaceUrl(boolean enableReplaceUrl) {
		this.enableReplaceUrl = enableReplaceUrl;
	}

	public String getReplaceUrlText() {
		return replaceUrlText;
	}

	public void setReplaceUrlText(String replaceUrlText) {
		this.replaceUrlText = replaceUrlText;
	}

	public boolean isEnableWarning() {
		return enableWarning;
	}

	public void setEnableWarning(boolean enableWarning) {
		this.enableWarning = enableWarning;
	}

	public String getWarningMessage() {
		return warningMessage;
	}

	public void setWarningMessage(String warningMessage) {
		this.warningMessage = warningMessage;
	}

	public String getURLRewriteMode() {
		return URLRewriteMode;
	}

	public void setURLRewriteMode(String uRLRewriteMode) {
		// The parameter name differs from the field's, so the assignment needs no this prefix.
		URLRewriteMode = uRLRewriteMode;
	}

	public String getReplaceLinkText() {
		return replaceLinkText;
	}

	public void setReplaceLinkText(String replaceLinkText) {
		this.replaceLinkText = replaceLinkText;
	}

	public String getPositionWarning() {
		return positionWarning;
	}

	public void setPositionWarning(String positionWarning) {
		this.positionWarning = positionWarning;
	}

}
