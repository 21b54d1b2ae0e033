/*
 * Besides the status strings for a server, carries the schedule fields interval, dayOfWeek,
 * updateHour, updateMinute and updateType, each a string with its own default. Two read-only views
 * reformat lastAttempt and lastVersion for display through WebDateUtil and fall back to the stored
 * text when parsing fails. isSlaveInfo tests the server text. The seven-argument constructor fills
 * only the status fields, so the schedule fields keep their defaults until set.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.utils.WebDateUtil;

import java.text.ParseException;

/**
 * Status and schedule information of an update server.
 */
public class UpdateStatus {

    private String server;
    private String lastAttempt;
    private String agentType;
    private String lastVersion;
    private String lastStatus;
    private String schedule;
    private String result;
    private String updateType = "0";
    private boolean ifDuplicated = false;

    public String getUpdateType() {
		return updateType;
	}

	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}


    private String interval = "0";

    /**
	 * @return the interval
	 */
	public String getInterval() {
		return interval;
	}

	/**
	 * @param interval the interval to set
	 */
	public void setInterval(String interval) {
		this.interval = interval;
	}

	/**
	 * @return the dayOfWeek
	 */
	public String getDayOfWeek() {
		return dayOfWeek;
	}

	/**
	 * @param dayOfWeek the dayOfWeek to set
	 */
	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	/**
	 * @return the updateHour
	 */
	public String getUpdateHour() {
		return updateHour;
	}

	/**
	 * @param updateHour the updateHour to set
	 */
	public void setUpdateHour(String updateHour) {
		this.updateHour = updateHour;
	}

	/**
	 * @return the updateMinute
	 */
	public String getUpdateMinute() {
		return updateMinute;
	}

	/**
	 * @param updateMinute the updateMinute to set
	 */
	public void setUpdateMinute(String updateMinute) {
		this.updateMinute = updateMinute;
	}

	/**
	 * Declared after the methods that use it, but like every field initializer it runs before any
	 * constructor body.
	 */
	private String dayOfWeek = "7";
    
    private String updateHour = "00";
    
    private String updateMinute = "00";

    public UpdateStatus() {

    }

    public UpdateStatus(String server, String lastAttempt, String agentType,
            String lastVersion, String lastStatus, String schedule,
            String result) {
        this.server = server;
        this.lastAttempt = lastAttempt;
        this.agentType = agentType;
        this.lastVersion = lastVersion;
        this.lastStatus = lastStatus;
        this.schedule = schedule;
        this.result = result;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getLastAttempt() {
        return lastAttempt;
    }

    public void setLastAttempt(String lastAttempt) {
        this.lastAttempt = lastAttempt;
    }

    public String getAgentType() {
        return agentType;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
    
    public boolean isIfDuplicated() {
	    return ifDuplicated;
    }

    public void setIfDuplicated(boolean ifDuplicated) {
	    this.ifDuplicated = ifDuplicated;
    }

    public String getFormattedLastAttempt(){
    	// lastAttempt is expected in "MM-dd-yyyy HH:mm:ss" and is reformatted with WebDateUtil's
    	// long pattern. On a ParseException the trace is printed and the unchanged stored text is
    	// returned.
    	String formattedLastAttempt = getLastAttempt();
		try {
			formattedLastAttempt = WebDateUtil.formatByLongPattern(WebDateUtil.convertStringToDate(formattedLastAttempt, "MM-dd-yyyy HH:mm:ss"));
		} catch (ParseException e) {
			e.printStackTrace();
			formattedLastAttempt = getLastAttempt();
		}
		return formattedLastAttempt;
    }
    
	public void setFormattedLastAttempe(String formattedlastASttempt) {
	}
	
    public String getFormattedLastVersion(){
    	String formattedLastVersion = getLastVersion();
    	// Only a value containing "/" is reformatted. The part before the first "/" is read as
    	// "MM-dd-yyyy", shown in the short pattern and joined with "/" to the part after it, and
    	// any third piece is dropped. A null value or one without "/" is returned unchanged, as is
    	// the whole value when its date part fails to parse.
    	if(getLastVersion()!=null&&getLastVersion().split("/").length>1){
        	formattedLastVersion =  getLastVersion().split("/")[0];
    		try {
    			formattedLastVersion = WebDateUtil.formatByShortPattern(WebDateUtil.convertStringToDate(formattedLastVersion, "MM-dd-yyyy"))+"/"+getLastVersion().split("/")[1];
			} catch (ParseException e) {
				e.printStackTrace();
				formattedLastVersion = getLastVersion();
			}
    	}
		return formattedLastVersion;
    }

	public void setFormattedLastVersion(String formattedLastVersion) {
	}
	
	public boolean isSlaveInfo(){
		// True only when the server text contains the exact marker "(Secondary)"; a null server
		// gives false.
		if(this.server!=null&&this.server.contains("(Secondary)")){
			return true;
		}
		return false;
	}

}
