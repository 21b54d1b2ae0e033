/*
 * Holds one header-modification row: the operation type, the header name, a match value, a
 * replacement value and an id, plus display flags, an error message and an index. setValue and
 * setReplaceValue prefix "@" to a non-blank value without one when the header is From, To or CC
 * (in any case) and the type is not REMOVEIFCONTAIN. For that rule to apply, set the header name
 * and type before the values. The constructor assigns the fields directly and skips this rule.
 */
package com.welrizo.esg.common.policy.action.dto;

import org.apache.log4j.Logger;

public class HeaderModifyDTO implements Cloneable{
	protected Logger logger = Logger.getLogger(this.getClass());

	public HeaderModifyDTO(HeaderModifyType type, String value,
			String replaceValue, String headerName,int id) {
		super();
		this.type = type;
		this.value = value;
		this.replaceValue = replaceValue;
		this.headerName = headerName;
		this.id = id;
	}

	/**
	 * A public static counter that is never read or written in this class.
	 */
	public static long i = 0;
	/**
	 * Defaults to the PLEASESELECT placeholder, so a row built with the no-arg constructor has a
	 * non-null type.
	 */
	private HeaderModifyType type = HeaderModifyType.PLEASESELECT;
	private String value;
	private String replaceValue;
	private String headerName;
	private int id;
	private boolean displayAddButton;
	private boolean displayDeleteButton;


	private String errorMessage = "";
	private int index = 0;

	public HeaderModifyDTO() {
	}

	public HeaderModifyType getType() {
		return type;
	}
	public void setType(HeaderModifyType type) {
		this.type = type;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		// Example: headerName "To" with type ADDORREWRITE, setValue("example.com") stores
		// "@example.com". A value that already contains "@" anywhere, null, or whitespace-only
		// text is stored unchanged.
		if (checkSpecialHeaderName() && value!=null && value.trim().length()>0 && value.indexOf("@") <0 )
		{
			value = "@"+value;
		}
		this.value = value;
	}
	
	private boolean checkSpecialHeaderName()
	{
		// The header name is compared with equalsIgnoreCase, so a null headerName yields false and
		// no prefixing.
		if (("from".equalsIgnoreCase(headerName)
				|| "cc".equalsIgnoreCase(headerName) || "to".equalsIgnoreCase(headerName))
				&& !HeaderModifyType.REMOVEIFCONTAIN.equals(getType())
						)
		{
			return true;
		}
		return false;
	}
	public String getReplaceValue() {
		return replaceValue;
	}
	public void setReplaceValue(String replaceValue) {
		// Applies the same "@" rule as setValue, using the current headerName and type.
		if (checkSpecialHeaderName() && replaceValue !=null && replaceValue.trim().length()>0 && replaceValue.indexOf("@")<0)
		{
			replaceValue = "@"+replaceValue;
		}
		this.replaceValue = replaceValue;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getHeaderName() {
		return headerName;
	}



	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}

	public boolean isDisplayAddButton() {
		// Both the is- and get-style readers of each display flag log every read at info level, so
		// views that read them often produce many log lines.
		logger.info("displayAddButton  value is "+displayAddButton);
		return displayAddButton;
	}
	
	public boolean getDisplayAddButton() {
		logger.info("displayAddButton  value is "+displayAddButton);
		return displayAddButton;
	}


	public void setDisplayAddButton(boolean displayAddButton) {
		this.displayAddButton = displayAddButton;
	}

	public boolean isDisplayDeleteButton() {
		logger.info("displayDelete value is "+displayDeleteButton);
		return displayDeleteButton;
	}
	
	public boolean getDisplayDeleteButton() {
		logger.info("displayDelete value is "+displayDeleteButton);
		return displayDeleteButton;
	}


	public void setDisplayDeleteButton(boolean displayDeleteButton) {
		this.displayDeleteButton = displayDeleteButton;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
