package com.welrizo.esg.common.base.dto;

import java.io.Serializable;

/**
 * 日志DTO的基类
 * 
 */
public class BaseLogDTO extends BaseCloneableDTO implements Serializable{
	
    /**
     * Starts as an empty string; the getter also turns a later null into "".
     */
    private String errMessage="";
	private boolean checked;
	private String pemRead;	
	
	
	/**
	 * @return the pemRead
	 */
	public String getPemRead() {
		return pemRead;
	}
	/**
	 * @param pemRead the pemRead to set
	 */
	public void setPemRead(String pemRead) {
		this.pemRead = pemRead;
	}
	/**
	 * @return the errMessage
	 */
	public String getErrMessage() {
	    // Stores the replacement as well, so this getter never returns null.
	    if(errMessage == null){
	        errMessage = "";
	    }
        return errMessage;
    }
    /**
     * @param errMessage the errMessage to set
     */
    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }
	/**
	 * @return the checked
	 */
	public boolean isChecked() {
		return checked;
	}
	/**
	 * @param checked the checked to set
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		return null;
	}
	
	
	
}
