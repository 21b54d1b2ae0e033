/*
 * Persistent entity pairing one day of the week with a set of hour numbers, which is stored in its
 * own collection table and loaded eagerly. isEqual compares two entries by day and by hour set.
 */
package com.pa.fw.common.scheduler;

import com.pa.fw.common.dm.BaseDMWithId;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

@Entity
@Table(name="PA_DAY_TIMEFRAME")
public class DayTimeframe extends BaseDMWithId<Long> {

	public DayTimeframe() {
		super();
	}

	/**
	 * Copies the day and the hour values into this instance's own set, so later changes to either
	 * set leave the other alone; the id stays as the no-arg constructor leaves it.
	 */
	public DayTimeframe(DayTimeframe dayTimeframe) {
		super();
		this.dayOfWeek = dayTimeframe.dayOfWeek;
		this.hours.addAll(dayTimeframe.hours);
	}

	private static final long serialVersionUID = -173198281244196768L;
	
	private static final String[] businessKeyProperties = { "dayOfWeek" };
	@Override
	protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}

	
	@Column(name="DAY_OF_WEEK", nullable = false)
	@NotNull
	@Enumerated(EnumType.STRING)
	private DayOfWeek dayOfWeek;

	@ElementCollection(fetch = FetchType.EAGER)
	@JoinTable(name = "PA_DAY_TIMEFRAME_HOURS", joinColumns = @JoinColumn(name = "DAY_TIMEFRAME_ID"))
	@Column(name = "HOUR", nullable = false)
	private Set<Integer> hours = new HashSet<Integer>();
	
	
	public DayOfWeek getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(DayOfWeek dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public Set<Integer> getHours() {
		return hours;
	}

	public void setHours(Set<Integer> hours) {
		this.hours = hours;
	}
	
	/**
	 * Refills the existing set in place, unlike setHours, which swaps the reference.
	 */
	public void setAllHours(Collection<Integer> hours) {
		this.hours.clear();
		this.hours.addAll(hours);
	}
	
	/**
	 * Needs dayOfWeek to be set, because name() is called on it.
	 */
	public String toString() {
		return "Day of Week: " + dayOfWeek.name() + "; Hours: " + hours.toString();
	}

	public boolean isEqual(DayTimeframe other)
	{
		if (other == null) {
			return false;
		}
		
		if (!this.dayOfWeek.equals(other.getDayOfWeek())) {
			return false;
		}
		
		if (hours == null && other.getHours() == null) {
			return true;
		}
		
		if (hours.size() != other.getHours().size()) {
			return false;
		}
		
		// The sizes already match, so the union keeps that size only when every hour of the other
		// set is also in this one; {1,2} against {1,3} gives a union of 3 and returns false.
		Set<Integer> temp = new HashSet<>(hours);
		temp.addAll(other.getHours());
		
		if (temp.size() != hours.size()) {
			return false;
		}
		
		return true;
	}

	
}
