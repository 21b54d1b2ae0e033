/*
 * Panel component that holds a schedule: a map from DayOfWeek to the hours scheduled on that day,
 * plus a recurrence period, with constants 1 for daily and 7 for weekly. Days can be given as a
 * DayOfWeek or as an integer index into DayOfWeek.values(), and getHours uses the same mapping, so
 * index 0 is the first declared day. The map is always reached through getSchedule. Only the
 * recurrence period passes through saveState and restoreState.
 */
package com.pa.fw.client.components.scheduler;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.common.scheduler.DayOfWeek;

import java.util.Collection;
import java.util.Map;

import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

public class Scheduler extends HtmlPanelGroup {
	public static final String COMPONENT_TYPE = "pa.scheduler.Scheduler";
	public static final String COMPONENT_FAMILY = "pa.scheduler.Scheduler";

	public static final String DEFAULT_RENDERER = "pa.scheduler.SchedulerRenderer";
	public static final String DEFAULT_RENDERER_TYPE = "pa.scheduler.SchedulerRenderer";
	public static final Integer RECURRENCE_DAILY = Integer.valueOf(1);
	public static final Integer RECURRENCE_WEEKLY = Integer.valueOf(7);

	private Integer recurrencePeriod;
	private Map<DayOfWeek, Collection<Integer>> schedule;

	public Scheduler() {
		// Rendering is delegated to the renderer registered under the SchedulerRenderer type.
		setRendererType(DEFAULT_RENDERER_TYPE);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public void cleanSchedule() {
		getSchedule().clear();
	}

	public void addScheduledDay(Integer day, Collection<Integer> hours) {
		// The index is not range-checked here, unlike in getHours, so a value outside the enum
		// throws ArrayIndexOutOfBoundsException.
		DayOfWeek[] values = DayOfWeek.values();
		// Putting a day that is already present replaces its hours.
		getSchedule().put(values[day.intValue()], hours);
	}

	public void addScheduledDay(DayOfWeek day, Collection<Integer> hours) {
		getSchedule().put(day, hours);
	}

	public Collection<Integer> getHours(Integer day) {
		// the schedule is keyed by DayOfWeek, so map the index as addScheduledDay does
		DayOfWeek[] values = DayOfWeek.values();
		// A null or out-of-range index returns null, the same result as a day with no entry.
		if (day == null || day.intValue() < 0 || day.intValue() >= values.length) {
			return null;
		}
		return getSchedule().get(values[day.intValue()]);
	}

	public Collection<DayOfWeek> getDays() {
		// The key set is a view of the map, so it reflects later changes to the schedule.
		return getSchedule().keySet();
	}

	/**
	 * Joins the hours with commas in iteration order, so hours 8, 9 and 17 give "8,9,17". A
	 * missing or empty entry gives an empty string.
	 */
	public String getHoursAsString(DayOfWeek day) {
		Collection<Integer> hours = getSchedule().get(day);
		if ((hours == null) || (hours.size() == 0)) {
			return "";
		}
		int i = 0;
		StringBuffer output = new StringBuffer();
		for (Integer hour : hours) {
			output.append(hour);
			// The counter leaves out the comma after the last hour.
			if (++i < hours.size()) {
				output.append(",");
			}
		}
		return output.toString();
	}

	public Object saveState(FacesContext context) {
		Object[] values = new Object[3];
		// restoreState reads back only the superclass state and recurrencePeriod, from slots 0 and
		// 1.
		values[0] = super.saveState(context);
		values[1] = this.recurrencePeriod;
		return (values);
	}

	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		this.recurrencePeriod = ((Integer) values[1]);
	}

	public Integer getRecurrencePeriod() {
		return this.recurrencePeriod;
	}

	public void setRecurrencePeriod(Integer recurrencePeriod) {
		this.recurrencePeriod = recurrencePeriod;
	}

	public Map<DayOfWeek, Collection<Integer>> getSchedule() {
		// Every schedule accessor above goes through this getter with property name "schedule" and
		// a null default, so cleanSchedule and addScheduledDay change the map it returns.
		return JSF12ComponentsUtil
				.getObjectProperty(this, this.schedule, "schedule", null);
	}

	public void setSchedule(Map<DayOfWeek, Collection<Integer>> schedule) {
		this.schedule = schedule;
	}
}
