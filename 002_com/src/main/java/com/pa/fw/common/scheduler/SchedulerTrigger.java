/*
 * Holds the seven fields of a cron expression as separate strings. Start and end dates, a repeat
 * count and an end type are kept alongside the fields but never enter the expression.
 * getCronExpression and toString rebuild the expression from the fields on each call, while
 * setCronExpression and the string constructor split one back into the fields.
 */
package com.pa.fw.common.scheduler;

import com.pa.util.values.StringUtils;

import java.io.Serializable;
import java.util.Date;

public class SchedulerTrigger implements Serializable {


	private static final long serialVersionUID = -1499029708032779709L;

	/**
	 * The defaults build "15 * * ? * *", then the separator space, then the one-space years value.
	 */
	private String seconds = "15";
	private String minutes = "*";
	private String hours = "*";
	private String daysOfMonth = "?";
	private String months = "*";
	private String daysOfWeek = "*";
	private String years = " ";

	private Date startDate = null;
	private Date endTime  = null;
	
	private Integer numberOfRepeats = 1;
	
	private EndDateType endDateType = EndDateType.NO_END_DATE;


	public SchedulerTrigger() {
	}

	public SchedulerTrigger(String cronExpression){
		parseCronExpression(cronExpression);
	}

	public SchedulerTrigger(String seconds, String minutes, String hours, String daysOfMonth, String months
			, String daysOfWeek, String years) {
		this.seconds = seconds;
		this.minutes = minutes;
		this.hours = hours;
		this.daysOfMonth = daysOfMonth;
		if(daysOfMonth != null){
			this.daysOfMonth = StringUtils.trimAll(daysOfMonth);
		}
		this.months = months;
		this.daysOfWeek = daysOfWeek;
		// A null years keeps the one-space default rather than putting "null" into the expression.
		if (years != null) {
			this.years = years;
		}
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startTime) {
		this.startDate= startTime;
	}

	public String getCronExpression() {
		return buildCronExpression();
	}

	public void setCronExpression(String cronExpression) {
		parseCronExpression(cronExpression);
	}

	public String toString() {
		return "SchedulerTrigger: Cron expression: " + buildCronExpression();

	}

	public void parseCronExpression(String cronExpression) {
		// Splits on each single whitespace character, so at least six fields are needed and a
		// doubled space yields an empty field. Trailing empty strings are dropped by split, so the
		// default expression parses back to six fields.
		String result[] = cronExpression.split("\\s");
		this.seconds = result[0];
		this.minutes = result[1];
		this.hours = result[2];
		this.daysOfMonth = result[3];
		if(daysOfMonth != null){
			daysOfMonth = StringUtils.trimAll(daysOfMonth);
		}
		this.months = result[4];
		this.daysOfWeek = result[5];
		// With six fields, the years value from before the call is kept.
		if(result.length == 7) {
			this.years = result[6];
			
		}

	}

	public String getDaysOfMonth() {
		return daysOfMonth;
	}

	public void setDaysOfMonth(String daysOfMonth) {
		if(daysOfMonth != null){
			daysOfMonth = StringUtils.trimAll(daysOfMonth);
			// Removes every character outside the listed class, such as letters and spaces, so
			// "15W" becomes "15"; digits and , - * ? / are kept.
			daysOfMonth = daysOfMonth.replaceAll("[^\\,&^\\d&^\\-&^\\*&^\\?&^\\/]", "");
		}
		this.daysOfMonth = daysOfMonth;
	}

	public String getDaysOfWeek() {
		return daysOfWeek;
	}

	public void setDaysOfWeek(String daysOfWeek) {
		this.daysOfWeek = daysOfWeek;
	}
	
	/**
	 * The int overloads store the decimal text, so setHours(9) gives "9".
	 */
	public void setDaysOfWeek(int daysOfWeek) {
		this.daysOfWeek = daysOfWeek + "";
		
	}

	public EndDateType getEndDateType() {
		return endDateType;
	}

	public void setEndDateType(EndDateType endDateType) {
		this.endDateType = endDateType;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}
	
	public void setHours(int hour) {

		this.hours = hour + ""; 
	}

	public String getMinutes() {
		return minutes;
	}

	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}
	
	public void setMinutes(int minute) {
		this.minutes = minute + ""; 
	}

	public String getMonths() {
		return months;
	}

	public void setMonths(String months) {
		this.months = months;
	}
	
	public void setMonths(int month) {
		this.months = month + ""; 
	}

	public String getSeconds() {
		return seconds;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}
	
	public void setSeconds(int  second) {
		this.seconds = second + ""; 
	}

	public String getYears() {
		return years;
	}

	public void setYears(String years) {
		this.years = years;
	}
	
	public void setYears(int years) {
		this.years = years+ ""; 
	}

	public Integer getNumberOfRepeats() {
		return numberOfRepeats;
	}

	public void setNumberOfRepeats(Integer numberOfRepeats) {
		this.numberOfRepeats = numberOfRepeats;
	}

	private String buildCronExpression() {

		return seconds + " " + minutes + " " + hours + " " + daysOfMonth + " " + months + " " + daysOfWeek+ " " + years;
	}

}
