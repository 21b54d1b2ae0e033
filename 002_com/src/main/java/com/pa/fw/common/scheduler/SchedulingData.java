/*
 * Persistent schedule definition covering start and end dates, end type, frequency, an optional
 * duration limit, per-weekday flags, monthly recurrence text, a continuous-mode stop interval and
 * a map from weekday to DayTimeframe hour sets. The copy constructor builds an independent
 * schedule map. isEqual compares two definitions field by field, then hands off to
 * isScheduleTimeFramesEqual and checkTimeSlots for the parts that matter to the chosen frequency.
 */
package com.pa.fw.common.scheduler;

import com.pa.fw.common.dm.BaseDMWithId;
import com.pa.util.values.StringUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "PA_SCHEDULING_DATA")
public class SchedulingData extends BaseDMWithId<Long> {

	public SchedulingData() {
		super();
	}

	/**
	 * Scalar fields and the date, list and string references are copied as they are, so
	 * scheduleDays and the Date objects are shared with the source. Each DayTimeframe is copied,
	 * so the two schedule maps share no entries, and the id is not carried over.
	 */
	public SchedulingData(SchedulingData newSchedulingData) {		
		super();
		startDate = newSchedulingData.startDate;
		endDate = newSchedulingData.endDate;
		endDateType = newSchedulingData.endDateType;
		isDurationLimit = newSchedulingData.isDurationLimit;
		durationValue = newSchedulingData.durationValue;
		frequencyType = newSchedulingData.frequencyType;
		recurDates = newSchedulingData.recurDates;
		pauseOnBatteries = newSchedulingData.pauseOnBatteries;
		scanOnlyOnIdle = newSchedulingData.scanOnlyOnIdle;
		continuiousStopInterval = newSchedulingData.continuiousStopInterval;
		useInitialRecur = newSchedulingData.useInitialRecur;
		
		for (Map.Entry<DayOfWeek, DayTimeframe> day : newSchedulingData.schedule.entrySet()) {
				addSchedulingTimeframe(new DayTimeframe(day.getValue()));
		}
		
		setScheduleDays(newSchedulingData.scheduleDays);
	}

	private static final long serialVersionUID = -4019616068508051053L;
	private static final String EMPTY_STR = "";
	/**
	 * Returned by initBusinessKeyProperties, naming id as the only key property.
	 */
	private static final String[] businessKeyProperties = { "id" };

	@Override
	protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}

	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
	@JoinTable(name = "PA_SCHEDULING_DAY_TF", joinColumns = @JoinColumn(name = "SCHEDULING_DATA_ID")
			, inverseJoinColumns = @JoinColumn(name = "DAY_TF_ID"))
	@MapKey(name = "dayOfWeek")
	 private Map<DayOfWeek, DayTimeframe> schedule = new HashMap<DayOfWeek, DayTimeframe>();
	
	/**
	 * Defaults to the moment of construction, as a Timestamp.
	 */
	@NotNull
	@Column(name="START_DATE", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date startDate = new Timestamp(System.currentTimeMillis());

	@Column(name = "END_DATE", nullable = true)
	private Date endDate;

	@Column(name="END_DATE_TYPE")
	@Enumerated(EnumType.STRING)
	private EndDateType endDateType =  EndDateType.NO_END_DATE;

	@Column(name = "IS_DURATION_LIMIT", nullable = true)
	private boolean isDurationLimit = false;

	@Column(name = "DURATION_VALUE", nullable = true)
	private Integer durationValue = 300;

	@Column(name = "FREQUENCY_TYPE")
	@Enumerated(EnumType.STRING)
	private FrequencyType frequencyType = FrequencyType.WEEKLY;

	/**
	 * The 7 is only the initial capacity; the list starts empty and gets its entries from
	 * setScheduleDays or from callers that modify the list returned by getScheduleDays.
	 */
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@OnDelete(action = OnDeleteAction.CASCADE)
	private ArrayList<Boolean> scheduleDays = new ArrayList<Boolean>(7);

	/**
	 * Compared only for MONTHLY frequency, through StringUtils.isEqual.
	 */
	@Column(name = "RECUR_DATES")
	private String recurDates = EMPTY_STR;

	@Column(name = "PAUSE_ON_BATTERIES", nullable = false)
	private boolean pauseOnBatteries = true;

	@Column(name = "SCAN_ONLY_ON_IDLE", nullable = false)
	private boolean scanOnlyOnIdle = true;

	/**
	 * Compared only for CONTINUOUS frequency, in isScheduleTimeFramesEqual.
	 */
	@Column(name = "CONTINUOUS_STOP_INTERVAL", nullable = false)
	private int continuiousStopInterval = 10;
	
	@Column(name = "USE_INITIAL_RECUR", nullable = false)
	private boolean useInitialRecur = false;
	
	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDateTime) {
		this.startDate = startDateTime;
	}

	public EndDateType getEndDateType() {
		return endDateType;
	}

	public void setEndDateType(EndDateType endDateType) {
		this.endDateType = endDateType;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public boolean getIsDurationLimit() {
		return isDurationLimit;
	}

	public void setIsDurationLimit(boolean isDurationLimit) {
		this.isDurationLimit = isDurationLimit;
	}

	public Integer getDurationValue() {
		return durationValue;
	}

	public void setDurationValue(Integer durationValue) {
		this.durationValue = durationValue;
	}

	public FrequencyType getFrequencyType() {
		return frequencyType;
	}

	public void setFrequencyType(FrequencyType frequencyType) {
		this.frequencyType = frequencyType;
	}

	public ArrayList<Boolean> getScheduleDays() {
		return scheduleDays;
	}

	public void setScheduleDays(ArrayList<Boolean> scheduleDays) {
		this.scheduleDays = scheduleDays;
	}

	public boolean isEqual(SchedulingData other) {

		if (other == null) {
			return false;

		}

		boolean equal = true;

		// One side null while the other is set counts as unequal; the reverse case, set here but
		// null there, fails the equals checks in the next branch.
		if ((startDate == null && other.getStartDate() != null) || (endDate == null && other.getEndDate() != null)) {
			equal = false;
		} else if (startDate != null && !startDate.equals(other.getStartDate())
				|| (endDate != null && !endDate.equals(other.getEndDate())) || isDurationLimit != other.getIsDurationLimit()
				|| !Objects.equals(durationValue, other.getDurationValue())
				|| pauseOnBatteries != other.getPauseOnBatteries()
				|| scanOnlyOnIdle != other.getScanOnlyOnIdle()
				|| frequencyType != other.getFrequencyType()
				|| ((FrequencyType.WEEKLY.equals(frequencyType) || FrequencyType.DAILY.equals(frequencyType)) &&  !scheduleDays.equals(other.getScheduleDays()))
				|| (FrequencyType.MONTHLY.equals(frequencyType) && !StringUtils.isEqual(recurDates, other.getRecurDates())))	{
			// Reached when any shared field differs. Weekday flags count only for WEEKLY and
			// DAILY, and recurDates only for MONTHLY, so a MONTHLY pair with different flags can
			// still be equal. endDateType is not compared anywhere.
			equal = false;
		}
		else {
				// Runs only after every shared field has matched, so frequencyType is the same on
				// both sides when the switch below reads it.
				equal = isScheduleTimeFramesEqual(other);
		}
		
		return equal;

	}

	private boolean isScheduleTimeFramesEqual(SchedulingData other) {
		boolean isEqual = true;
		
		switch(this.frequencyType) {
		
		case ONCE:
			// startDate was already compared in isEqual, so for ONCE the new test is
			// useInitialRecur.
			if ((this.useInitialRecur != other.isUseInitialRecur()) || !this.startDate.equals(other.getStartDate())) {
				isEqual = false;
			}
			break;
			
		case DAILY:
			isEqual = checkTimeSlots(other);
			break;
			
		case WEEKLY:
			// Repeats the weekday-flag check from isEqual before the hour sets are compared.
			if (!this.scheduleDays.equals(other.getScheduleDays())) {
				isEqual = false;
			}
			else
			{
					isEqual = checkTimeSlots(other);
			}
			break;
			
		case CONTINUOUS:
			// CONTINUOUS ignores the hour map and compares useInitialRecur and the stop interval.
			if ((this.useInitialRecur != other.isUseInitialRecur()) || !this.startDate.equals(other.getStartDate()) ||
					this.continuiousStopInterval != other.getContinuiousStopInterval() ) {
				isEqual = false;
			}
			break;
			
		// MONTHLY needs nothing beyond what isEqual already compared, so the result stays true.
		case MONTHLY:
			break;
		
		}
		
		return isEqual;
	}
	
	private boolean checkTimeSlots(SchedulingData other) {
		// Differing frequencies give false before any hour set is looked at.
		if (!this.frequencyType.equals(other.getFrequencyType()))
		{
			return false;
		}
		
		else {
			Map<DayOfWeek, DayTimeframe> otherSchedule = other.getSchedule();
			
			if (otherSchedule == null && this.schedule == null) {
				return true;
			}
			
			// Equal sizes plus a match for every key here mean both maps cover the same weekdays;
			// a key missing from the other map gives a null lookup, which DayTimeframe.isEqual
			// treats as unequal. For example, {MONDAY:[9]} against {TUESDAY:[9]} has size 1 on
			// both sides, but the MONDAY lookup is null, so the result is false.
			if (this.schedule.size() != otherSchedule.size()) {
				return false;
			}
			else {
				for (Map.Entry<DayOfWeek, DayTimeframe> day : this.schedule.entrySet()) {
					DayTimeframe otherDayTimeFrame = otherSchedule.get(day.getKey());
					DayTimeframe entryDayTimeframe = day.getValue();
					if (!entryDayTimeframe.isEqual(otherDayTimeFrame)) {
						return false;
					}
				}
			}
			return true;
		}
	}

	public String getRecurDates() {
		return recurDates;
	}

	public void setRecurDates(String recurDates) {
		this.recurDates = recurDates;
	}

	public Map<DayOfWeek, DayTimeframe> getSchedule() {
		return schedule;
	}

	public void setSchedule(Map<DayOfWeek, DayTimeframe> schedule) {
		this.schedule = schedule;
	}
	
	/**
	 * Replaces any timeframe already stored for the same weekday.
	 */
	public void addSchedulingTimeframe(DayTimeframe timeframe) {
		this.schedule.put(timeframe.getDayOfWeek(), timeframe);
	}

	/**
	 * Clears the map in place, so anyone holding the map sees it empty.
	 */
	public void clearSchedulingTimeframe() {
		this.schedule.clear();
	}

	public boolean getPauseOnBatteries() {
		return pauseOnBatteries;
	}

	public void setPauseOnBatteries(boolean pauseOnBatteries) {
		this.pauseOnBatteries = pauseOnBatteries;
	}

	public boolean getScanOnlyOnIdle() {
		return scanOnlyOnIdle;
	}

	public void setScanOnlyOnIdle(boolean scanOnlyOnIdle) {
		this.scanOnlyOnIdle = scanOnlyOnIdle;
	}

	public int getContinuiousStopInterval() {
		return continuiousStopInterval;
	}

	public void setContinuiousStopInterval(int continuiousStopInterval) {
		this.continuiousStopInterval = continuiousStopInterval;
	}

	/**
	 * Both getters return the same field; the comparison methods call isUseInitialRecur.
	 */
	public boolean getUseInitialRecur() {
		return useInitialRecur;
	}
	
	public boolean isUseInitialRecur() {
		return useInitialRecur;
	}

	public void setUseInitialRecur(boolean useInitialRecur) {
		this.useInitialRecur = useInitialRecur;
	}

}
