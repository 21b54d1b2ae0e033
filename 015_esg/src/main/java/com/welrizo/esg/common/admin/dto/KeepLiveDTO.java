package com.welrizo.esg.common.admin.dto;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class of login information
 * 
 */
public class KeepLiveDTO
{
	private String clientIp;
	private Date firstLoginTime;
	private Date lastLiveTime;
	private String loginUser;
	
	public KeepLiveDTO()
	{
		
	}
	public KeepLiveDTO(String clientIp,Date firstLoginTime,Date lastLiveTime,String loginUser)
	{
		this.clientIp = clientIp;
		this.firstLoginTime = firstLoginTime;
		this.lastLiveTime = lastLiveTime;
		this.loginUser = loginUser;
	}
	
	public String getClientIp()
	{
		return clientIp;
	}
	public void setClientIp(String clientIp)
	{
		this.clientIp = clientIp;
	}
	public Date getFirstLoginTime()
	{
		return firstLoginTime;
	}
	public void setFirstLoginTime(Date firstLoginTime)
	{
		this.firstLoginTime = firstLoginTime;
	}
	public Date getLastLiveTime()
	{
		return lastLiveTime;
	}
	public void setLastLiveTime(Date lastLiveTime)
	{
		this.lastLiveTime = lastLiveTime;
	}
	public String getLoginUser()
	{
		return loginUser;
	}
	public void setLoginUser(String loginUser)
	{
		this.loginUser = loginUser;
	}
	
	/**
	 * Returns an empty string when firstLoginTime is null. "HH" is a 24-hour field, so 14:05:09
	 * prints as 14:05:09. The formatter is local because SimpleDateFormat is
	 * not thread-safe, and it uses the default time zone.
	 */
	public String getDisplayLoginTime(){
		String str="";
		
		if(firstLoginTime!=null){
		SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 str = dateFm.format(firstLoginTime); 
		}
		
		return str;
	}
}
