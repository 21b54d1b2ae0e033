/*
 * Client-side working copy of a SchedulingData's settings, with values held separately for each
 * frequency type. init copies the start date and the use-initial-recur flag into both the once and
 * the continuous slots. It also turns the schedule into a day-to-hours map for whichever of daily
 * or weekly is active. updateSchedulingData writes back only the values for the data's current
 * frequency type.
 */
package com.welrizo.fw.client.scheduler.util;

import com.pa.fw.common.scheduler.DayOfWeek;
import com.pa.fw.common.scheduler.DayTimeframe;
import com.pa.fw.common.scheduler.FrequencyType;
import com.pa.fw.common.scheduler.SchedulingData;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SchedulerDataModel {

	/**
	 * Both day-to-hours maps start empty, and init replaces only the map that matches the
	 * frequency type it is given.
	 */
	private Map<DayOfWeek, Collection<Integer>> weeklyScheduler = new HashMap<DayOfWeek, Collection<Integer>>();
	private Map<DayOfWeek, Collection<Integer>> dailyScheduler = new HashMap<DayOfWeek, Collection<Integer>>();

	/**
	 * These defaults apply until init runs: once uses the initial recur, continuous does not, and
	 * both dates hold the time this object was constructed.
	 */
	protected Boolean onceUseInitialRecur = true;
	protected Boolean continuousUseInitialRecur = false;

	protected Date onceInitialRecurrDate = new Date();
	protected Date continuousIntialRecurrDate = new Date();
	
	public void init(SchedulingData schedulingData){
		onceInitialRecurrDate = schedulingData.getStartDate();
		continuousIntialRecurrDate = schedulingData.getStartDate();
		onceUseInitialRecur = schedulingData.isUseInitialRecur();
		continuousUseInitialRecur = schedulingData.isUseInitialRecur();

		// equals is called on the frequency type, so a null type throws here. ONCE and CONTINUOUS
		// build no map and leave both maps untouched.
		if(schedulingData.getFrequencyType().equals(FrequencyType.DAILY)){
			dailyScheduler = createClientScheduler(schedulingData);
		}else if(schedulingData.getFrequencyType().equals(FrequencyType.WEEKLY)){
			weeklyScheduler = createClientScheduler(schedulingData);
		}
		
	}
	/**
	 * Keys come from each timeframe's own day, so when two timeframes share a day the later one in
	 * iteration order wins. Each value is whatever collection getHours returns.
	 */
	private Map<DayOfWeek, Collection<Integer>> createClientScheduler(
			SchedulingData schedulingData) {
		Map<DayOfWeek, DayTimeframe> schedule = schedulingData.getSchedule();
		HashMap<DayOfWeek, Collection<Integer>> clientScheduler = new HashMap<DayOfWeek, Collection<Integer>>();
		for(DayTimeframe dayTimeframe :schedule.values()){
			clientScheduler.put(dayTimeframe.getDayOfWeek(), dayTimeframe.getHours());
		}
		return clientScheduler;
	}

	public void updateSchedulingData(SchedulingData schedulingData) {

		FrequencyType selectedFrequencyType = schedulingData
				.getFrequencyType();

		// A null frequency type makes this switch throw a NullPointerException. ONCE and
		// CONTINUOUS change only the flag and the start date, while DAILY and WEEKLY only rebuild
		// the timeframes.
		switch (selectedFrequencyType) {
		case ONCE:
			schedulingData.setUseInitialRecur(getOnceUseInitialRecur());
			schedulingData.setStartDate(getOnceInitialRecurrDate());
			break;
		case DAILY:
			setDiscoveryTaskScheduler(getDailyScheduler(),
					schedulingData);
			break;
		case WEEKLY:
			setDiscoveryTaskScheduler(getWeeklyScheduler(),
					schedulingData);
			break;
		case CONTINUOUS:
			schedulingData.setUseInitialRecur(getContinuousUseInitialRecur());
			schedulingData.setStartDate(getContinuousIntialRecurrDate());
			break;
		}
	}

	private void setDiscoveryTaskScheduler(
			Map<DayOfWeek, Collection<Integer>> schedulerToSet,
			SchedulingData schedulingData) {
		// Timeframes are cleared first and then rebuilt from the map alone. For example, {MONDAY:
		// [9, 10]} leaves exactly one timeframe, for Monday, with hours 9 and 10.
		schedulingData.clearSchedulingTimeframe();
		for (DayOfWeek dayOfWeek : schedulerToSet.keySet()) {
			DayTimeframe timeframe = new DayTimeframe();
			timeframe.setDayOfWeek(dayOfWeek);
			timeframe.setAllHours(schedulerToSet.get(dayOfWeek));
			schedulingData.addSchedulingTimeframe(timeframe);
		}
	}

	public Date getOnceInitialRecurrDate() {
		return onceInitialRecurrDate;
	}

	public void setOnceInitialRecurrDate(Date onceInitialRecurrDate) {
		this.onceInitialRecurrDate = onceInitialRecurrDate;
	}

	public Date getContinuousIntialRecurrDate() {
		return continuousIntialRecurrDate;
	}

	public void setContinuousIntialRecurrDate(Date continuousIntialRecurrDate) {
		this.continuousIntialRecurrDate = continuousIntialRecurrDate;
	}

	public Boolean getOnceUseInitialRecur() {
		return onceUseInitialRecur;
	}

	public void setOnceUseInitialRecur(Boolean onceUseInitialRecur) {
		this.onceUseInitialRecur = onceUseInitialRecur;
	}

	public Boolean getContinuousUseInitialRecur() {
		return continuousUseInitialRecur;
	}

	public void setContinuousUseInitialRecur(Boolean continuousUseInitialRecur) {
		this.continuousUseInitialRecur = continuousUseInitialRecur;
	}

	public Map<DayOfWeek, Collection<Integer>> getWeeklyScheduler() {
		return weeklyScheduler;
	}


	public void setWeeklyScheduler(
			Map<DayOfWeek, Collection<Integer>> weeklyScheduler) {
		this.weeklyScheduler = weeklyScheduler;
	}


	public Map<DayOfWeek, Collection<Integer>> getDailyScheduler() {
		return dailyScheduler;
	}


	public void setDailyScheduler(
			Map<DayOfWeek, Collection<Integer>> dailyScheduler) {
		this.dailyScheduler = dailyScheduler;
	}
	
}
