/*
 * Holds one threat-protection filter setting as a mutable bean. It covers a size limit, a mode, a
 * notification sender, recipient choices, message text, an attachment choice, and a bypass list
 * with its own size threshold. Every field gets a value from an initializer or the constructor, so
 * a new instance already carries usable defaults. Only getBypassList and the current-bypass setter
 * do more than read or assign a field. clone builds a fresh instance rather than copying every
 * field.
 */
package com.welrizo.esg.common.policy.filter.dto;

import java.util.ArrayList;
import java.util.List;

public class ThreatProtectionDTO extends FilterDTO {

	private static final long serialVersionUID = 1L;
	public static final int DEFAULT_SIZE = 1024;

	/**
	 * The enableSize field has no initializer, so this constructor is what makes it start as true;
	 * field initializers run first, then this body.
	 */
	public ThreatProtectionDTO() {
		this.enableSize = true;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Only enableSize and size are carried over. Every other field of the copy, including the
		// bypass list and the current bypass entry, keeps its default.
		ThreatProtectionDTO obj = new ThreatProtectionDTO();

		try {
			obj.setEnableSize(this.isEnableSize());
			obj.setSize(this.getSize());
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

	/**
	 * Starts at DEFAULT_SIZE (1024) and the setter takes any int, including zero or negative
	 * values.
	 */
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
	 * The %SUBJECT% and %DATETIME% tokens are kept as literal text; nothing in this class
	 * substitutes them.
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

	private List<ThreatProtectionByPassDTO> bypassList;

	public List<ThreatProtectionByPassDTO> getBypassList() {
		// The list is created empty on first read, so this never returns null, even after
		// setBypassList(null). Callers get the live list, so adding to it changes this DTO.
		if (this.bypassList == null) {
			this.bypassList = new ArrayList<ThreatProtectionByPassDTO>();
		}
		return bypassList;
	}

	public void setBypassList(List<ThreatProtectionByPassDTO> bypassList) {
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
	 * The bypass threshold is kept as a String, unlike the int size, so any numeric use needs
	 * parsing by the caller.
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
	 * Starts as an empty entry, and the setter always replaces it with a new object, so the getter
	 * never returns null.
	 */
	private ThreatProtectionByPassDTO currentThreatProtectionByPassDTO = new ThreatProtectionByPassDTO();

	public ThreatProtectionByPassDTO getCurrentThreatScopeByPassDTO() {
		return currentThreatProtectionByPassDTO;
	}

	/**
	 * Forwards to setCurrentThreatProtectionByPassDTO, so both setter names store the same trimmed
	 * copy.
	 */
	public void setCurrentThreatScopeByPassDTO(ThreatProtectionByPassDTO threatScopeByPassDTO) {
		setCurrentThreatProtectionByPassDTO(threatScopeByPassDTO);
	}

	// stores a copy holding only name, file name and sender
	public void setCurrentThreatProtectionByPassDTO(ThreatProtectionByPassDTO threatScopeByPassDTO) {
		// A null argument throws NullPointerException on the first getter call, and the stored
		// entry stays as it was.
		ThreatProtectionByPassDTO by = new ThreatProtectionByPassDTO();
		by.setName(threatScopeByPassDTO.getName());
		by.setFileName(threatScopeByPassDTO.getFileName());
		by.setSender(threatScopeByPassDTO.getSender());
		this.currentThreatProtectionByPassDTO = by;
	}

	@Override
	public String getType() {
		// Returns the same type tag as ThreatScopeDTO.getType.
		return "threat_scope";
	}


}
