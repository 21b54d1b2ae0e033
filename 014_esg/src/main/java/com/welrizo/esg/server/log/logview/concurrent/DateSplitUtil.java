/*
 * Static helpers for a sliced log search. splitDate cuts the search's date range into consecutive
 * TaskCondition slices, walking backward from the end date. getSeconds and disableAutoSlice use
 * the spent and timeout seconds in SearchConditionOptions to choose a slice length.
 * checkAdvanceSearch and the bitmask parsers decide whether any keyword, email, scanning, status
 * or direction filter is set.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.PaginationMode;
import com.welrizo.esg.common.log.logview.dto.TimeUnit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DateSplitUtil {
	/**
	 * Multiplier that turns the seconds already spent into an estimate of the total search time;
	 * getSeconds and disableAutoSlice both use it.
	 */
	private static final int TIMEFACTOR = 5;
	public DateSplitUtil(){
		
	}
	/**
	 * Builds tasks from newest to oldest with ids counting up from 1, each covering one slice. For
	 * example, with a 1-day slice, start Mar 28 12:00, end Apr 4 09:59 and a non-cache mode, the
	 * end moves to Apr 4 10:00. Tasks 1 to 6 end on Apr 4, 3, 2, 1, Mar 31 and 30 at 10:00. Task 7
	 * runs from Mar 28 12:00 to Mar 29 10:00.
	 */
	public static List<TaskCondition> splitDate(LogViewSearchParamsDTO logViewSearchParamsDTO){
		List<TaskCondition> taskDateList = new LinkedList<TaskCondition>();
		try {
			int timeSliceValue = logViewSearchParamsDTO.getTimeSliceValue();
			TimeUnit tempTimeSliceUnit = TimeUnit.getTimeUnit(logViewSearchParamsDTO.getTimeSliceUnit());
			
			int pageSizePerTask = logViewSearchParamsDTO.getDbRowsPerPage();
			Date startDate = logViewSearchParamsDTO.getStartDate();
			Date endDate = logViewSearchParamsDTO.getEndDate();
			
			int i = 1;
			Calendar c = Calendar.getInstance();
			//这是产生的第一个任务，因为小于，所以要+1分钟，如果是下一页或者前一页，则计算为直接使用
			Date tempEndDateOneMinute = endDate;
			//like nextpage or jump page
			if(	PaginationMode.JumpCache ==  logViewSearchParamsDTO.getPaginationMode() || PaginationMode.NextCache == logViewSearchParamsDTO.getPaginationMode()) {
				tempEndDateOneMinute = endDate;
			}else{
				tempEndDateOneMinute = addOneMinute(endDate);//like start page
			}
			c.setTime(tempEndDateOneMinute);
			
			Date tempStartDate = endDate;
			// Stops once a boundary reaches or passes startDate, so a boundary equal to startDate
			// never produces an empty slice. The remainder becomes the final task.
			while(true){
				//计算后一个任务 时间区间点
				c = getCalendar(c, timeSliceValue,tempTimeSliceUnit);
				
				//计算出来的任务 时间区间点
				tempStartDate = c.getTime();
				
				//已到达全局的开始时间点, 最后一个任务在循环外单独添加
				if( tempStartDate.before(startDate) || tempStartDate.equals(startDate)){
					break;
				}
				
				// Each task receives its own clone of the search DTO, not the shared instance.
				taskDateList.add(new TaskCondition(i, tempStartDate, tempEndDateOneMinute,pageSizePerTask,logViewSearchParamsDTO.clone()));
				i++;
				// This slice's start becomes the next older slice's end, so neighbouring slices
				// share a boundary and leave no gap.
				tempEndDateOneMinute = tempStartDate;
			}
			tempStartDate = startDate;
			// The oldest slice is clipped to startDate, so it may be shorter than timeSliceValue.
			taskDateList.add(new TaskCondition(i, tempStartDate, tempEndDateOneMinute,pageSizePerTask,logViewSearchParamsDTO.clone()));
		} catch (CloneNotSupportedException e) {
			// After a clone failure, the tasks built so far are returned, and the list may be
			// empty.
			e.printStackTrace();
		}
		
		return taskDateList;
	}
	public static Date addOneMinute(Date endDate) {
		Calendar c = Calendar.getInstance();
		c.setTime(endDate);
		c.add(Calendar.MINUTE, 1);
		return c.getTime();
	}
	/**
	 * Mutates and returns the same Calendar, moving it back by timeSliceValue in the given unit.
	 * Any unit other than Day, Hour or Minute is treated as seconds.
	 */
	private static Calendar getCalendar(Calendar c,int timeSliceValue,TimeUnit timeUnit) {
		if(TimeUnit.Day == timeUnit){
			c.add(Calendar.DAY_OF_MONTH, -timeSliceValue);//减天
		}else if(TimeUnit.Hour == timeUnit){
			c.add(Calendar.HOUR_OF_DAY, -timeSliceValue);//减小时
		}else if(TimeUnit.Minute == timeUnit){
			c.add(Calendar.MINUTE, -timeSliceValue);//减分钟
		}else{//tempTimeSliceUnit == TimeUnit.Second
			c.add(Calendar.SECOND, -timeSliceValue);//减秒
		}
		return c;
	}
	
	//计算逻辑：预估总耗时 = 已耗时 * TIMEFACTOR，如果达到超时时间，则按超出的倍数缩小切片
	public static int getSeconds(SearchConditionOptions searchConditionOptions ) {
		// If the estimate spentTime * TIMEFACTOR stays below the timeout, spentTime is returned
		// unchanged. Otherwise the day count is divided by the overrun ratio. For example, spent
		// 100 and timeout 120 give an estimate of 500 and a ratio of about 4.17. One day then
		// yields 0.24 days, or 20736 seconds.
		long totalTimeoutSeconds = searchConditionOptions.getTotalTimeoutSeconds();
		int spentTime = searchConditionOptions.getSpentTimeSeconds();
		int futureTotalTimeSeconds = spentTime * DateSplitUtil.TIMEFACTOR;
		if(futureTotalTimeSeconds >= totalTimeoutSeconds){
			Date startDate = searchConditionOptions.getStartDate();
			Date endDate = searchConditionOptions.getEndDate();
			//计算总共几天
			int days = DateSplitUtil.getDays(startDate, endDate);
			double daysDouble = Double.valueOf(days);
			//通过差几倍就知道超出几倍超时时间了
			double count = daysDouble / ((double) futureTotalTimeSeconds/totalTimeoutSeconds);
			LogUtil.logCommonMessage("Days:"+days+", futureTotalTimeSeconds:"+futureTotalTimeSeconds+", totalTimeoutSeconds:"+totalTimeoutSeconds+", calculate "+count+" days!");
			double countInSeconds = (count*24*60*60);
			// The result is capped at 86400 seconds. Between one hour and one day the rounded-up
			// second count is returned, such as 20736 in the example. Anything at one hour or
			// below becomes 3600.
			if(countInSeconds >= 24*60*60){
				LogUtil.logCommonMessage("autoTimeSlice 1 day!");
				return 24*60*60;
			}else if(countInSeconds  <24*60*60 && countInSeconds > 60*60){
				int hours = Double.valueOf(Math.ceil(countInSeconds)).intValue();
				LogUtil.logCommonMessage("autoTimeSlice "+hours+" hours!");
				return  hours;
			}else{
				LogUtil.logCommonMessage("autoTimeSlice 1 hour!");
				return  60*60;
			}
		}
		return spentTime;
	}
	/**
	 * Returns true exactly when getSeconds would return spentTime unchanged. For example, 20 * 5 =
	 * 100 is below 120, so this returns true.
	 */
	public static boolean disableAutoSlice(SearchConditionOptions searchConditionOptions){
		long totalTimeoutSeconds = searchConditionOptions.getTotalTimeoutSeconds();
		int spentTime = searchConditionOptions.getSpentTimeSeconds();
		int futureTotalTimeSeconds = spentTime * DateSplitUtil.TIMEFACTOR;
		if(futureTotalTimeSeconds < totalTimeoutSeconds){
			LogUtil.logCommonMessage("futureTotalTimeSeconds:"+futureTotalTimeSeconds+", totalTimeoutSeconds:"+totalTimeoutSeconds+", it's no need to tiemslice");
			return true;
		}
		return false;
	}
	//2016-4-1 : 2016-4-2  ====> 1
	public static int getDays(Date startDate,Date endDate){
		// Counts one-day steps from startDate until it reaches or passes endDate, so a partial day
		// counts as one. Apr 1 00:00 to Apr 2 00:01 gives 2, and startDate at or after endDate
		// gives 0.
		Calendar c = Calendar.getInstance() ;
		int count = 0;
		while(true){
			if(startDate.before(endDate)){
				c.setTime(startDate);
				c.add(Calendar.DAY_OF_YEAR, 1);
				startDate = c.getTime();
				count++;
			}else{
				break;
			}
		}
		return count;
	}
	
	/**
	 * Returns true as soon as any filter is set. Nested filters are checked first, then keywords,
	 * emails, scanning results, status and direction.
	 */
	public static boolean checkAdvanceSearch(LogViewSearchParamsDTO searchParams) {
		//先要进行递归查找自定义搜索条件
		if (searchParams.getLogSearchFilterList() != null) {
			for (LogViewSearchParamsDTO logSearchFilterDTO : searchParams.getLogSearchFilterList()) {
				if(checkAdvanceSearch(logSearchFilterDTO)){
					return true;//自定义条件只要有1个，就需要使用高级搜索，自定义本身也是单独的一个查询项， 并与其他搜索项之间是与的关系，所以只要有则使用高级搜索
				}
			}
		}
		
		// A keyword type other than "all" counts if either keyword value is non-blank. The type
		// "all" counts only the first value.
		if (searchParams.getKeyWordType() != null) {
			if (!searchParams.getKeyWordType().equals("all")) {
				if ((searchParams.getKeyWordValue() != null && !searchParams.getKeyWordValue().trim().equals(""))
						|| (searchParams.getKeyWordValue2() != null && !searchParams.getKeyWordValue2().trim().equals(""))) {
					return true;
				}
			} else if (searchParams.getKeyWordType().equals("all")) {
				if (searchParams.getKeyWordValue() != null && !searchParams.getKeyWordValue().trim().equals("")) {
					return true;
				}
			}
		}

		//条件：FROM TO， 使用advance search
		if (searchParams.isSenders() && searchParams.isRecipients()
				&& searchParams.getEmails() != null && !searchParams.getEmails().trim().equals("")) {
			// The emails string was just checked to be non-blank, so splitting and trimming always
			// leaves a non-empty set. This branch therefore returns true whatever the match
			// condition is.
			String[] emailArray = searchParams.getEmails().split(";");
			Set<String> emails = new HashSet<String>();
			for (String email : emailArray) {
				email = email.trim();
				emails.add(email);
			}
			//TODO 这里其实也要进行判断，只有为email地址，并且没有通配符号才需要使用advance search。
			if(searchParams.getMatchCondition().equals("matchany")){
				if(!emails.isEmpty()){
					return true; 
				}
			}else{
				if(!emails.isEmpty()){
					return true; 
				}
			}
		} else if (searchParams.isSenders() && searchParams.getEmails() != null  && !searchParams.getEmails().trim().equals("")) {
			// Same rule as above for senders only.
			String[] emailArray = searchParams.getEmails().split(";");
			Set<String> emails = new HashSet<String>();
			for (String email : emailArray) {
				email = email.trim();
				emails.add(email);
			}
			if(searchParams.getMatchCondition().equals("matchany")){
				if(!emails.isEmpty()){
					return true; 
				}
			}else{
				if(!emails.isEmpty()){
					return true; 
				}
			}
			
		} else if (searchParams.isRecipients() && searchParams.getEmails() != null   && !searchParams.getEmails().trim().equals("")) {
			String[] emailArray = searchParams.getEmails().split(";");
			Set<String> emails = new HashSet<String>();
			for (String email : emailArray) {
				email = email.trim();
				emails.add(email);
			}
			if(searchParams.getMatchCondition().equals("matchany")){
				if(!emails.isEmpty()){
					return true; 
				}
			}else{
				if(!emails.isEmpty()){
					return true; 
				}
			}
		}

		// Each parser sets one bit per flag, so any non-zero result means at least one flag is
		// selected.
		int scanningResult = parseScanningResult(searchParams);
		if (scanningResult > 0) {
			return true;
		}

		int statusSearch = parseStatusSearchParam(searchParams);
		if (statusSearch > 0) {
			return true;
		}

		int directionSearch = parseDirection(searchParams);
		if (directionSearch > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Bit 1 is inbound, 2 is outbound, 4 is open relay and 8 is internal. For example, inbound
	 * plus internal gives 9.
	 */
	public static int parseDirection(LogViewSearchParamsDTO searchParams) {
		int rtn = 0;
		if (searchParams.isInbound()) {
			rtn += 1;
		}
		if (searchParams.isOutbound()) {
			rtn += 2;
		}
		if (searchParams.isOpenRelay()) {
			rtn += 4;
		}
		if (searchParams.isInternal()) {
			rtn += 8;
		}

		return rtn;
	}

	/**
	 * Sets seven bits, from 1 for delivered up to 64 for rejected, so a value above zero means
	 * some status is chosen.
	 */
	private static int parseStatusSearchParam(LogViewSearchParamsDTO searchParams) {
		int rtn = 0;
		if (searchParams.isDelivered()) {
			rtn += 1;
		}
		if (searchParams.isDelayed()) {
			rtn += 2;
		}

		if (searchParams.isDropped()) {
			rtn += 4;
		}
		if (searchParams.isStatusException()) {
			rtn += 8;
		}

		if (searchParams.isFailed()) {
			rtn += 16;
		}

		if (searchParams.isExpired()) {
			rtn += 32;
		}

		if (searchParams.isRejected()) {
			rtn += 64;
		}
		return rtn;
	}

	/**
	 * Clean is bit 0 and each later flag takes the next bit, up to dmarc at bit 19. For example,
	 * virus plus spam gives 4 + 8 = 12.
	 */
	private static int parseScanningResult(LogViewSearchParamsDTO searchParams) {
		int rtn = 0;
		if (searchParams.isClean()) {
			rtn += 0x01;
		}
		if (searchParams.isDataUsage()) {
			rtn += 0x01 << 1;
		}
		if (searchParams.isVirus()) {
			rtn += 0x01 << 2;
		}
		if (searchParams.isSpam()) {
			rtn += 0x01 << 3;
		}
		if (searchParams.isException()) {
			rtn += 0x01 << 4;
		}
		if (searchParams.isContent()) {
			rtn += 0x01 << 5;
		}
		if (searchParams.isCommercialBulk()) {
			rtn += 0x01 << 6;
		}
		if (searchParams.isBlockList()) {
			rtn += 0x01 << 7;
		}
		if (searchParams.isThreatScope()) {
			rtn += 0x01 << 8;
		}
		if (searchParams.isPhishing()) {
			rtn += 0x01 << 9;
		}
		if (searchParams.isThreatProtection()) {
			rtn += 0x01 << 10;
		}
		if (searchParams.isUrl()) {
			rtn += 0x01 << 11;
		}
		if (searchParams.isSpoofing()) {
			rtn += 0x01 << 12;
		}
		if (searchParams.isAttachment()) {
			rtn += 0x01 << 13;
		}
		if (searchParams.isAuthFail()) {
			rtn += 0x01 << 14;
		}
		if (searchParams.isRbl()) {
			rtn += 0x01 << 15;
		}

		if (searchParams.isReputation()) {
			rtn += 0x01 << 16;
		}

		if (searchParams.isRdns()) {
			rtn += 0x01 << 17;
		}

		if (searchParams.isSpf()) {
			rtn += 0x01 << 18;
		}

		if (searchParams.isDmarc()) {
			rtn += 0x01 << 19;
		}
		return rtn;
	}
	/**
	 * Splits Mar 28 12:00 to Apr 4 09:59 of the current year into 1-day slices and prints each
	 * task's id and bounds, matching the splitDate example above.
	 */
	public static void main(String ... args){
		Calendar calendar = Calendar.getInstance();
		LogViewSearchParamsDTO logViewSearchParamsDTO = new LogViewSearchParamsDTO();
		logViewSearchParamsDTO.setTimeSliceValue(1);
		logViewSearchParamsDTO.setTimeSliceUnit(TimeUnit.Day.getValue());
		
		calendar.set(Calendar.MONTH, 2);
		calendar.set(Calendar.DAY_OF_MONTH, 28);
		
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		
		Date startDate = calendar.getTime();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MONTH, 3);
		c.set(Calendar.DAY_OF_MONTH, 4);
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 0);
		
		Date endDate = c.getTime();
		
		SearchConditionOptions searchConditionOptions = new SearchConditionOptions();
		searchConditionOptions.setAutoTimeSlice(false);
		searchConditionOptions.setStartDate(logViewSearchParamsDTO.getStartDate());
		searchConditionOptions.setEndDate(logViewSearchParamsDTO.getEndDate());
		searchConditionOptions.setPageSize(logViewSearchParamsDTO.getDbRowsPerPage());
		searchConditionOptions.setTotalTimeoutSeconds(2*60);
		searchConditionOptions.setSpentTimeSeconds(50);
		
		logViewSearchParamsDTO.setStartDate(startDate);
		logViewSearchParamsDTO.setEndDate(endDate);
		logViewSearchParamsDTO.setDbRowsPerPage(1000);
		List<TaskCondition> list = splitDate(logViewSearchParamsDTO);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		System.out.println(sdf.format(startDate) + ","+ sdf.format(endDate));
		for(TaskCondition taskCondition : list){
			System.out.println(taskCondition.getTaskId() + ","+ sdf.format(taskCondition.getStartDate()) + "," + sdf.format(taskCondition.getEndDate()));
		}
	}
	
}
