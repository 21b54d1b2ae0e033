/*
 * Holds threat-scope filter settings in the same shape as ThreatProtectionDTO: size limit, mode,
 * notification sender and recipients, message text, attachment choice and bypass settings. It adds
 * a nested ThreatProtectionDTO and a category list. The nested DTO and the bypass list are created
 * on first read, so their getters never return null, while getCategories can return null. clone
 * copies only the size fields and the nested DTO reference. cloneCategories is a separate call
 * that copies the categories one by one into a new list.
 */
package com.welrizo.esg.common.policy.filter.dto;

import java.util.ArrayList;
import java.util.List;

public class ThreatScopeDTO extends FilterDTO {
	public static final int DEFAULT_SIZE = 1024;

	public ThreatScopeDTO() {
		// enableSize has no initializer, so this constructor body is what sets it to true after
		// field initializers run.
		this.enableSize = true;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The copy gets enableSize, size and the nested DTO. The remaining fields, the bypass
		// list, the current bypass entry and the categories keep their defaults, so categories
		// start as null.
		ThreatScopeDTO obj = new ThreatScopeDTO();

		try {
			obj.setEnableSize(this.isEnableSize());
			obj.setSize(this.getSize());
			// The getter creates the nested DTO on the original if it was null. The copy then
			// holds that same instance, so changes made through either object show in both.
			obj.setThreatProtectionDTO(this.getThreatProtectionDTO());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return obj;
	}

	private boolean enableSize;

	public boolean isEnableSize() {
		return enableSize;
	}

	public void setEnableSize(boolean enableSize) {
		this.enableSize = enableSize;
	}

	private int size = DEFAULT_SIZE;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	private String modes = "monitor";
	private boolean sendNotification = false;
	private String nodificationSender = "original_sender";
	private String customizeSender;
	private boolean originalRcpt = true;
	private boolean adminRcpt = false;

	private boolean customizeRcpt = false;
	private String customizeRcptValue;

	private String subject = "Advanced file analysis is in progress";
	/**
	 * %SUBJECT% and %DATETIME% stay as literal tokens; no substitution happens in this class.
	 */
	private String content = "Advanced file analysis is being performed on a message with the subject %SUBJECT% and timestamp %DATETIME%. This message may contain a malicious attachment.";

	private String attachType = "do_not_attach";

	public String getModes() {
		return modes;
	}

	public void setModes(String modes) {
		this.modes = modes;
	}

	public boolean isSendNotification() {
		return sendNotification;
	}

	public void setSendNotification(boolean sendNotification) {
		this.sendNotification = sendNotification;
	}

	public String getNodificationSender() {
		return nodificationSender;
	}

	public void setNodificationSender(String nodificationSender) {
		this.nodificationSender = nodificationSender;
	}

	public String getCustomizeSender() {
		return customizeSender;
	}

	public void setCustomizeSender(String customizeSender) {
		this.customizeSender = customizeSender;
	}

	public boolean isOriginalRcpt() {
		return originalRcpt;
	}

	public void setOriginalRcpt(boolean originalRcpt) {
		this.originalRcpt = originalRcpt;
	}

	public boolean isAdminRcpt() {
		return adminRcpt;
	}

	public void setAdminRcpt(boolean adminRcpt) {
		this.adminRcpt = adminRcpt;
	}

	public boolean isCustomizeRcpt() {
		return customizeRcpt;
	}

	public void setCustomizeRcpt(boolean customizeRcpt) {
		this.customizeRcpt = customizeRcpt;
	}

	public String getCustomizeRcptValue() {
		return customizeRcptValue;
	}

	public void setCustomizeRcptValue(String customizeRcptValue) {
		this.customizeRcptValue = customizeRcptValue;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAttachType() {
		return attachType;
	}

	public void setAttachType(String attachType) {
		this.attachType = attachType;
	}

	private List<ThreatScopeByPassDTO> bypassList;

	public List<ThreatScopeByPassDTO> getBypassList() {
		// The list is created empty on first read, so this never returns null. The returned list
		// is the live one held by this DTO.
		if (this.bypassList == null) {
			this.bypassList = new ArrayList<ThreatScopeByPassDTO>();
		}
		return bypassList;
	}

	public void setBypassList(List<ThreatScopeByPassDTO> bypassList) {
		this.bypassList = bypassList;
	}

	private boolean enableBypassSize = true;
	public boolean isEnableBypassSize() {
		return enableBypassSize;
	}

	public void setEnableBypassSize(boolean enableBypassSize) {
		this.enableBypassSize = enableBypassSize;
	}

	/**
	 * Kept as a String, unlike the int size field, so callers must parse it for any numeric
	 * comparison.
	 */
	private String bypassSize = "32";
	public String getBypassSize() {
		return bypassSize;
	}

	public void setBypassSize(String bypassSize) {
		this.bypassSize = bypassSize;
	}

	public static int getDefaultSize() {
		return DEFAULT_SIZE;
	}

	/**
	 * Has no initializer. getThreatProtectionDTO fills it on first read, and
	 * setThreatProtectionDTO(null) only clears it until the next read recreates a default one.
	 */
	private ThreatProtectionDTO threatProtectionDTO;



	/**
	 * Begins as an empty entry and the setter always stores a new object, so the getter never
	 * returns null.
	 */
	private ThreatScopeByPassDTO currentThreatScopeByPassDTO = new ThreatScopeByPassDTO();

	public ThreatScopeByPassDTO getCurrentThreatScopeByPassDTO() {
		return currentThreatScopeByPassDTO;
	}

	// stores a copy holding only name, file name and sender
	public void setCurrentThreatScopeByPassDTO(ThreatScopeByPassDTO threatScopeByPassDTO) {
		// Passing null throws NullPointerException at the first getter call, before the stored
		// entry is replaced.
		ThreatScopeByPassDTO by = new ThreatScopeByPassDTO();
		by.setName(threatScopeByPassDTO.getName());
		by.setFileName(threatScopeByPassDTO.getFileName());
		by.setSender(threatScopeByPassDTO.getSender());
		this.currentThreatScopeByPassDTO = by;
	}

	@Override
	public String getType() {
		// Returns the same tag as ThreatProtectionDTO.getType.
		return "threat_scope";
	}

	public ThreatProtectionDTO getThreatProtectionDTO() {
		if (this.threatProtectionDTO==null) {
			this.threatProtectionDTO = new ThreatProtectionDTO();
		}
		return threatProtectionDTO;
	}

	public void setThreatProtectionDTO(ThreatProtectionDTO threatProtectionDTO) {
		this.threatProtectionDTO = threatProtectionDTO;
	}

	private List<CategoryDTO> categories;

	public List<CategoryDTO> getCategories() {
		// There is no lazy creation here, so this returns null until setCategories is given a
		// list.
		return categories;
	}

	public void setCategories(List<CategoryDTO> categories) {
		this.categories = categories;
	}

	public List<CategoryDTO> cloneCategories() {
		// A null or empty list gives a new empty list. Otherwise each element is passed to
		// cloneCategoryDTO in order, so a null element throws NullPointerException. For example, a
		// list of two categories yields a new list holding the two objects cloneCategoryDTO
		// returned.
		List<CategoryDTO> newList = new ArrayList<CategoryDTO>();
		if (this.categories != null && this.categories.size() > 0) {
			for (CategoryDTO cate : this.categories) {
				newList.add(cate.cloneCategoryDTO());
			}
		}
		return newList;
	}
}
