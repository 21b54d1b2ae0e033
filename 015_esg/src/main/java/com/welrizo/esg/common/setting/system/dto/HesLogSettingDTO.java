/*
 * Holds a log setting: a poll interval and a log interval as strings, an on/off switch, and a
 * numeric error code.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

public class HesLogSettingDTO extends BaseCloneableDTO
{
	private String pollInterval;

	private String logInterval;

	private boolean enableHesLog;

	/**
	 * A long that stays 0 until setErrorCode is called.
	 */
	private long errorCode;

	public Object clone() throws CloneNotSupportedException
	{
		return null;
	}

	public String getPollInterval()
	{
		return pollInterval;
	}

	public void setPollInterval(String pollInterval)
	{
		this.pollInterval = pollInterval;
	}

	public String getLogInterval()
	{
		return logInterval;
	}

	public void setLogInterval(String logInterval)
	{
		this.logInterval = logInterval;
	}

	public boolean isEnableHesLog()
	{
		return enableHesLog;
	}

	public void setEnableHesLog(boolean enableHesLog)
	{
		this.enableHesLog = enableHesLog;
	}

	public long getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(long errorCode)
	{
		this.errorCode = errorCode;
	}

}
