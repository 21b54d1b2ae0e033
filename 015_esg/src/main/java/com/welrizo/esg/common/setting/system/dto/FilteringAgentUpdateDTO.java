/*
 * Holds the update schedule for filtering agents, together with one list of UpdateStatus entries
 * for spam servers and another for virus servers. The schedule parts (interval, day of week, hour
 * and minute) and the reschedule and update-now types are stored as strings without any
 * validation.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.util.ArrayList;
import java.util.List;

public class FilteringAgentUpdateDTO extends BaseCloneableDTO
{

	/**
	 * Both lists start empty rather than null, though a setter can replace them with null.
	 */
	private List<UpdateStatus> spamServerStatus = new ArrayList<UpdateStatus>();

	private List<UpdateStatus> virusServerStatus = new ArrayList<UpdateStatus>();

	private String scheduledAgentName;

	private String repeateInterval;

	private String dayOfWeek;

	private String hour;

	private String minute;

	private String rescheduleType;

	private String updateNowType;

	public List<UpdateStatus> getSpamServerStatus()
	{
		return spamServerStatus;
	}

	public void setSpamServerStatus(List<UpdateStatus> spamServerStatus)
	{
		this.spamServerStatus = spamServerStatus;
	}

	public List<UpdateStatus> getVirusServerStatus()
	{
		return virusServerStatus;
	}

	public void setVirusServerStatus(List<UpdateStatus> virusServerStatus)
	{
		this.virusServerStatus = virusServerStatus;
	}

	public String getScheduledAgentName()
	{
		return scheduledAgentName;
	}

	public void setScheduledAgentName(String scheduledAgentName)
	{
		this.scheduledAgentName = scheduledAgentName;
	}

	public String getRepeateInterval()
	{
		return repeateInterval;
	}

	public void setRepeateInterval(String repeateInterval)
	{
		this.repeateInterval = repeateInterval;
	}

	public String getDayOfWeek()
	{
		return dayOfWeek;
	}

	public void setDayOfWeek(String dayOfWeek)
	{
		this.dayOfWeek = dayOfWeek;
	}

	public String getHour()
	{
		return hour;
	}

	public void setHour(String hour)
	{
		this.hour = hour;
	}

	public String getMinute()
	{
		return minute;
	}

	public void setMinute(String minute)
	{
		this.minute = minute;
	}

	public String getRescheduleType()
	{
		return rescheduleType;
	}

	public void setRescheduleType(String rescheduleType)
	{
		this.rescheduleType = rescheduleType;
	}

	public String getUpdateNowType()
	{
		return updateNowType;
	}

	public void setUpdateNowType(String updateNowType)
	{
		this.updateNowType = updateNowType;
	}

	/**
	 * Builds the copy through the setters rather than through Object.clone. The strings are
	 * immutable, but the two status lists are passed by reference, so adding to or removing from a
	 * list on the copy also changes the original.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		FilteringAgentUpdateDTO dto = new FilteringAgentUpdateDTO();

		dto.setDayOfWeek(dayOfWeek);
		dto.setHour(hour);
		dto.setMinute(minute);
		dto.setRepeateInterval(repeateInterval);
		dto.setRescheduleType(rescheduleType);
		dto.setScheduledAgentName(scheduledAgentName);
		dto.setSpamServerStatus(spamServerStatus);
		dto.setUpdateNowType(updateNowType);
		dto.setVirusServerStatus(virusServerStatus);

		return dto;
	}

}
