/*
 * Splits a search window [startDate, endDate] into time slices, walking backwards from the end,
 * and hands out each batch of at most taskThreshold slices as TaskCondition objects that share a
 * group id. Task results come back through updateHistoryData and are kept by task id. Before each
 * new batch, splitDate calls getTimeSliceSeconds, which folds the previous batch's results into
 * per-group summaries. From those summaries it derives the next slice length, using seconds
 * searched, time spent and rows found measured against TIMEOUTSECOND and pageSizePerTask. The
 * summary step reads the task id range that the last split recorded, so results for a batch should
 * arrive before the next split.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import com.welrizo.esg.common.log.logview.dto.LogViewDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.PaginationMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@SuppressWarnings("all")
public class TimeSliceManager {

	/**
	 * Outer bounds of the whole search; no slice starts before startDate.
	 */
	private Date startDate;

	private Date endDate;

	/**
	 * Together with tempEndDate this is the moving cursor: the lower and upper bound of the slice
	 * being built. After a split it holds the point where the next batch will end.
	 */
	private Date tempStartDate;

	private Date tempEndDate;
	
	/**
	 * Next task id to hand out; it starts at 1 and only grows across splits.
	 */
	private volatile int taskId;
	
	/**
	 * Group id stamped on the batch splitDate is building. After a split it is one past that
	 * batch, so groupId-1 names the latest batch.
	 */
	private volatile int groupId;
	
	/**
	 * Last task id given out by the latest split; with taskIdBegin it bounds the ids that
	 * prepareGroupData still has to summarise.
	 */
	private volatile int taskIdEnd;
	
	/**
	 * First task id not yet summarised; each prepareGroupData run moves it past taskIdEnd.
	 */
	private volatile int taskIdBegin = 1;
	
	/**
	 * Groups whose id range held a task stamped with another group id; adjustFailedGroups retries
	 * them by scanning all of historyData.
	 */
	private List<Integer> failedGroups; 

	/**
	 * Eviction trigger for historyData: an insert that finds more than 100 entries first drops the
	 * lowest task id, so the map peaks at 101 entries.
	 */
	public static final int HISTORYDATACAPACITY = 100;
	
	/**
	 * Default and smallest slice length, 3600 seconds. It is returned whenever history is missing
	 * or any input to a formula is not positive.
	 */
	public static final int BEGINTIMESLICE = 60 * 60;
	
	/**
	 * Upper clamp for the slice length, 864000 seconds.
	 */
	public static final int ENDTIMESLICE = 10 * 24 * 60 * 60;
	
	/**
	 * Time budget the formulas measure against: leftTime is this value minus the summed spent time
	 * of all summarised groups.
	 */
	public static double TIMEOUTSECOND = 100;
	
	/**
	 * updateHistoryData writes under writeLock and getTimeSliceSeconds computes under readLock.
	 */
	private ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
	
	private Lock readLock = readWriteLock.readLock();
	
	private Lock writeLock = readWriteLock.writeLock();
	
	/**
	 * Target row count: leftCount is this value minus the rows already found.
	 */
	private int pageSizePerTask;

	/**
	 * Maximum number of unclamped tasks per batch, and the divisor that spreads a computed range
	 * across a batch's tasks.
	 */
	private int taskThreshold;
	
	/**
	 * Raw task results keyed by task id; as a TreeMap its first entry is the lowest task id.
	 */
	private Map<Integer, TaskResultInfo<LogViewDTO>> historyData;
	
	/**
	 * Per-group summaries keyed by group id, built from historyData; every rate formula reads only
	 * from here.
	 */
	private Map<Integer, TaskResultGroupInfo<LogViewDTO>> historyGroupData;

	public TimeSliceManager(Date startDate, Date endDate,
			int pageSizePerTask,
			int taskThreshold) {

		// taskId starts at 1, while groupId stays 0 until the first splitDate sets it to 1. The
		// cursors stay null, so the first calls take their initial branches.
		this.startDate = startDate;
		this.endDate = endDate;
		this.taskId = 1;
		this.pageSizePerTask = pageSizePerTask;
		this.taskThreshold = taskThreshold;
	}

	public boolean taskAvailable() {
		// On the first call the cursor is seeded with endDate. The method returns false only once
		// tempStartDate lies strictly before startDate.
		if (tempStartDate == null) {
			tempStartDate = endDate;
		}

		if (tempStartDate.before(startDate)) {
			LogUtil.logCommonMessage("there are no task available, tempStartDate:"+tempStartDate+", startDate:"+startDate);
			return false;
		}

		return true;
	}
	
	public int getTimeSliceSeconds() {
		try {
			readLock.lock();
			
			// No results yet means no rate can be measured, so the first batch always uses 3600
			// seconds.
			if(historyData == null || historyData.isEmpty()) {
				LogUtil.logCommonMessage("historyData is empty, return begin timeSlice:"+BEGINTIMESLICE+"!");
				return BEGINTIMESLICE;
			}
			
			//Summarize the results data based on groupId
			prepareGroupData();
			
			// The no-result formula is chosen only when every summarised group found zero rows;
			// one group with rows switches to the count-based formula.
			boolean noResult = checkHistoryGroupDataNoResult();
			if(noResult) {
				// For NO result, get time slice based on timeRange and spentTime
				LogUtil.logCommonMessage("historyGroupData return result is 0, it will calculate timeslice based on timeRange and spentTime!");
				return getTimeSliceNoResult();
			}else {
				// For result, get time slice based on timeRange, spentTime, totalCount and expect time
				LogUtil.logCommonMessage("historyData return result is not 0, it will calculate timeslice based on timeRange, spentTime and totalCount!");
				return getTimeSliceWithResult();
			}
		}finally {
			readLock.unlock();
		}
	}
	
	public void prepareGroupData() {
		// Summarises group groupId-1, whose tasks are ids taskIdBegin..taskIdEnd. A missing id is
		// logged and skipped without failing the group. An id whose result carries another group
		// id fails the whole group: the group is added once to failedGroups and not stored.
		if(historyGroupData == null) {
			LogUtil.logCommonMessage("historyGroupData is empty or null, need to initialize!");
			historyGroupData = new TreeMap<Integer, TaskResultGroupInfo<LogViewDTO>>();
		}
		//adjust failedGroups
		adjustFailedGroups();
		
		//Summarize groupData
		int groupIdSummary = groupId-1;
		LogUtil.logCommonMessage("groupId:"+groupIdSummary+" will summarize!");
		TaskResultGroupInfo<LogViewDTO> taskResultGroupInfo = new TaskResultGroupInfo<LogViewDTO>(groupIdSummary);
		LogUtil.logCommonMessage("groupId:"+groupIdSummary+", begin TaskId:"+taskIdBegin+", endTaskId:"+taskIdEnd+", historyData:"+historyData);
		boolean success = true;
		while(taskIdBegin <= taskIdEnd) {
			TaskResultInfo<LogViewDTO> taskResultInfo = historyData.get(taskIdBegin);
			if(taskResultInfo == null) {
				LogUtil.logCommonMessage("TaskResultInfo is null, please check taskIdEnd:"+taskIdEnd+", currentTaskId:"+taskIdBegin+", groupId:"+groupIdSummary+", historyData:"+historyData);
			}else {
				int tempGroupId = taskResultInfo.getGroupId();
				if(tempGroupId != groupIdSummary) {
					success = false;
					LogUtil.logCommonMessage("taskIdSummary is wrong, its groupId:"+tempGroupId+", but expectGroupId:"+groupIdSummary+", taskResultInfo:"+taskResultInfo+" expectTaskRange, beginTaskId:"+taskIdBegin+" endTaskId:"+(taskIdBegin+taskThreshold-1)+", it will store groupId to failedGroups!");
					
					if (failedGroups== null) {
						failedGroups = new ArrayList<Integer>();
					}
					if (!failedGroups.contains(groupIdSummary)) {
						failedGroups.add(groupIdSummary);
						LogUtil.logCommonMessage("failedGroups:"+failedGroups);
					}
					
				}else {
					LogUtil.logCommonMessage("GroupId:"+groupIdSummary+" match TaskResultInfo:"+taskResultInfo);
					taskResultGroupInfo.addTaskResultInfo(taskResultInfo);
				}
			}
			
			// Advances even for missing or mismatched ids, so the next call starts after this
			// batch; a failed group is recovered only through adjustFailedGroups.
			taskIdBegin++;
		}
		
		// updateResult builds the group totals before the group is stored, and storing replaces
		// any earlier summary under the same id.
		if(success) {
			taskResultGroupInfo.updateResult();
			
			historyGroupData.put(taskResultGroupInfo.getGroupId(), taskResultGroupInfo);
			
			LogUtil.logCommonMessage("groupId:"+groupIdSummary+" has finished summarize data, historyGroupData:"+historyGroupData);
		}else {
			LogUtil.logCommonMessage("groupId:"+groupIdSummary+" has failed to summarize data, historyGroupData:"+historyGroupData);
		}
	}
	
	private void adjustFailedGroups() {
		if(failedGroups == null || failedGroups.isEmpty()) {
			LogUtil.logCommonMessage("failedGroups is empty, no action!");
			return;
		}
		
		LogUtil.logCommonMessage("Following failedGroups "+failedGroups+" need to summarize!");
		
		// Removal goes through the iterator so the list can shrink while it is walked.
		for(Iterator<Integer> iterator = failedGroups.iterator(); iterator.hasNext();) {
			int targetGroupId = iterator.next();
			
			// A group already summarised by some earlier call only needs to leave the list.
			if(historyGroupData.containsKey(targetGroupId)) {
				LogUtil.logCommonMessage("targetGroupId:"+targetGroupId+" has already summarized, it should be removed from failedGroups!");
				
				iterator.remove();
				
				continue;
			}
			
			List<TaskResultInfo<LogViewDTO>> tempData = new ArrayList<TaskResultInfo<LogViewDTO>>();
			
			int i=0;
			for(Map.Entry<Integer, TaskResultInfo<LogViewDTO>> entry : historyData.entrySet()) {
				TaskResultInfo<LogViewDTO> taskResultInfo = entry.getValue();
				int tempGroupId = taskResultInfo.getGroupId();
				
				if(tempGroupId == targetGroupId) {
					tempData.add(taskResultInfo);
					i++;
				}
			}
			
			// The group counts as complete only with at least taskThreshold matching entries.
			// Example: with taskThreshold 4, a group with three entries left in historyData stays
			// failed for a later call.
			if(i>=taskThreshold) {
				TaskResultGroupInfo<LogViewDTO> taskResultGroupInfo = new TaskResultGroupInfo<LogViewDTO>(targetGroupId);
				taskResultGroupInfo.setTaskResultItems(tempData);
				taskResultGroupInfo.updateResult();
				
				historyGroupData.put(taskResultGroupInfo.getGroupId(), taskResultGroupInfo);
				
				iterator.remove();
				
				LogUtil.logCommonMessage("groupId:"+targetGroupId+" finish summarize, historyGroupData:"+historyGroupData);
				
			}else {
				LogUtil.logCommonMessage("targetGroupId:"+targetGroupId+" has partly data: "+tempData+", please check it! historyData:"+historyData);
			}
	
		}
		
		if(!failedGroups.isEmpty()) {
			LogUtil.logCommonMessage("there are still some failedGroups:"+failedGroups+" exist, current historyData:"+historyData);
		}
	}
	
	public int getTimeSliceNoResult() {
		if(historyGroupData == null || historyGroupData.isEmpty()) {
			return BEGINTIMESLICE;
		}
		
		long totalSearchedSeconds = getSearchedDateRangeSeconds();
		double totalSpentTime = getTotalSpentTime();
		// A negative leftTime means the budget is spent, which checkParameterForNoResult rejects.
		double leftTime = TIMEOUTSECOND - totalSpentTime;
		
		if(!checkParameterForNoResult(leftTime, totalSpentTime, totalSearchedSeconds,taskThreshold)) {
			return BEGINTIMESLICE;
		}
		
		// Seconds searched per second spent, times the time left, spread over the batch. Example:
		// 36000 s searched in 20 s with a budget of 100 gives leftTime 80. That yields 144000,
		// cast to int first and then integer-divided by taskThreshold 4, giving 36000.
		int timeSlice = (int)((Double.valueOf(totalSearchedSeconds)/totalSpentTime)*leftTime)/taskThreshold;
		
		LogUtil.logCommonMessage("TotalCount is 0, No result algorithm, leftTime:"+leftTime+", timeSlice:"+timeSlice+", totalSearchedSeconds:"+totalSearchedSeconds+", totalSpentTime:"+totalSpentTime+", historyGroupData:"+historyGroupData);
		
		return checkValueRange(timeSlice);
	}
	
	private boolean checkParameterForNoResult(double leftTime, double totalSpentTime, long totalSearchedSeconds, int taskThreshold) {
		// Each value is a divisor or a remaining budget; any non-positive value makes the caller
		// fall back to 3600.
		if(taskThreshold <= 0) {
			LogUtil.logCommonMessage("taskThreshold: "+taskThreshold+" is invalid!");
			return false;
		}
			
		if(totalSearchedSeconds <= 0) {
			LogUtil.logCommonMessage("totalSearchedSeconds: "+totalSearchedSeconds+" is invalid!");
			return false;
		} 
		
		if(totalSpentTime <= 0) {
			LogUtil.logCommonMessage("totalSpentTime: "+totalSpentTime+" is invalid!");
			return false;
		}	
		
		if(leftTime <= 0) {
			LogUtil.logCommonMessage("leftTime: "+leftTime+" is invalid!");
			return false;
		}	
		
		return true;
	}

	public int getTimeSliceWithResult() {
		if(historyGroupData == null || historyGroupData.isEmpty()) {
			return BEGINTIMESLICE;
		}
		
		long totalSearchedSeconds = getSearchedDateRangeSeconds();
		
		double totalSpentTime = getTotalSpentTime();
		int totalCount = getTotalCount();
		
		double leftTime = TIMEOUTSECOND-totalSpentTime;
		int leftCount = pageSizePerTask - totalCount;
		
		if(!checkParameterForExpectTime(totalSpentTime, totalCount, leftCount)) {
			return BEGINTIMESLICE;
		}	
		
		// Time the remaining leftCount rows would take at the observed rate. Example: 20 s for 50
		// rows with pageSizePerTask 200 gives leftCount 150 and expectTime 60.
		double expectTime = Double.valueOf(totalSpentTime)/Double.valueOf(totalCount)*Double.valueOf(leftCount);
		
		int timeSlice = BEGINTIMESLICE;
		LogUtil.logCommonMessage("all related data, leftTime:"+leftTime+", expectTime:"+expectTime+", totalSearchedSeconds:"+totalSearchedSeconds+", totalSpentTime:"+totalSpentTime+", leftCount:"+leftCount+", totalCount:"+totalCount+".");

		// When the budget left cannot cover the expected time, the rows reachable within leftTime
		// become the target; otherwise leftCount is the target.
		if(leftTime <= expectTime) {
			LogUtil.logCommonMessage("leftTime is not enough, we will use leftTime to calculate timeSlice! leftTime:"+leftTime+", histortyGroupData:"+historyGroupData);
			
			if(!checkParameterForExpectCount(totalCount, totalSpentTime, leftTime)) {
				return BEGINTIMESLICE;
			}	
			
			// Example: 60 s spent for 50 rows leaves leftTime 40, and 50/60*40 = 33.3 is truncated
			// to 33.
			long expectCount = (long) (Double.valueOf(totalCount)/Double.valueOf(totalSpentTime)*Double.valueOf(leftTime));
			
			if(!checkParameterForLeftTimeTimeSlice(totalSearchedSeconds, totalCount, expectCount)) {
				return BEGINTIMESLICE;
			}	
			
			// Converts the target rows to seconds through seconds per row, then splits over the
			// batch. Example: 36000/50*33/4 = 5940.
			timeSlice = (int)((Double.valueOf(totalSearchedSeconds)/Double.valueOf(totalCount)*Double.valueOf(expectCount))/Double.valueOf(taskThreshold));
			
			LogUtil.logCommonMessage("leftTime is not enough, calculate timeSlice:"+timeSlice+", leftTime:"+leftTime+", expectCount:"+expectCount+", totalCount:"+totalCount+", totalSpentTime:"+totalSpentTime+", totalSeachedSeconds:"+totalSearchedSeconds+", histortyGroupData:"+historyGroupData);
		}else {
			LogUtil.logCommonMessage("leftTime is enough, we will use current speed to calculate timeSlice!");
			
			if(!checkParameterForTimeSlice(totalSearchedSeconds, totalCount, leftCount, taskThreshold)) {
				return BEGINTIMESLICE;
			}	
			
			// Example: 36000 s searched, 50 rows, leftCount 150, 4 tasks gives 720*150/4 = 27000.
			timeSlice = (int)((Double.valueOf(totalSearchedSeconds)/Double.valueOf(totalCount)*Double.valueOf(leftCount))/Double.valueOf(taskThreshold));
			
			LogUtil.logCommonMessage("leftTime is enough, calculate timeSlice:"+timeSlice+", totalSearchedSeconds:"+totalSearchedSeconds+", totalCount:"+totalCount+", leftCount:"+leftCount+", taskThreshold(concurrentJobs):"+taskThreshold+", histortyGroupData:"+historyGroupData);
		}
		
		LogUtil.logCommonMessage("all related data, timeSlice:"+timeSlice+", leftTime:"+leftTime+", expectTime:"+expectTime+", totalSearchedSeconds:"+totalSearchedSeconds+", totalSpentTime:"+totalSpentTime+", totalCount:"+totalCount+", leftCount:"+leftCount+", histortyGroupData:"+historyGroupData);
		
		return checkValueRange(timeSlice);
	}

	private boolean checkParameterForTimeSlice(long totalSearchedSeconds,
			int totalCount,
			int leftCount,
			int taskThreshold) {
		
		// Guards the divisor totalCount and the multipliers; a failure makes the caller return
		// 3600.
		if(totalSearchedSeconds <= 0) {
			LogUtil.logCommonMessage("totalSearchedSeconds: "+totalSearchedSeconds+" is invalid!");
			return false;
		}
		
		if(totalCount <= 0) {
			LogUtil.logCommonMessage("totalCount: "+totalCount+" is invalid!");
			return false;
		}
		
		if(leftCount <= 0) {
			LogUtil.logCommonMessage("leftCount: "+leftCount+" is invalid!");
			return false;
		}
		
		if(taskThreshold <= 0) {
			LogUtil.logCommonMessage("taskThreshold: "+taskThreshold+" is invalid!");
			return false;
		}
		
		return true;
	}

	private boolean checkParameterForLeftTimeTimeSlice(long totalSearchedSeconds, int totalCount, long expectCount) {
		// expectCount may truncate to 0 when little time is left, and that case falls back to
		// 3600.
		if(totalSearchedSeconds <= 0) {
			LogUtil.logCommonMessage("totalSearchedSeconds: "+totalSearchedSeconds+" is invalid!");
			return false;
		}
		
		if(totalCount <= 0) {
			LogUtil.logCommonMessage("totalCount: "+totalCount+" is invalid!");
			return false;
		}
		
		if(expectCount <= 0) {
			LogUtil.logCommonMessage("expectCount: "+expectCount+" is invalid!");
			return false;
		}
		
		return true;
	}

	private boolean checkParameterForExpectCount(int totalCount, double totalSpentTime, double leftTime) {
		// A negative or zero leftTime here means the budget is spent, so no count can be
		// projected.
		if(totalCount <= 0) {
			LogUtil.logCommonMessage("totalCount: "+totalCount+" is invalid!");
			return false;
		}
		
		if(totalSpentTime <= 0) {
			LogUtil.logCommonMessage("totalSpentTime: "+totalSpentTime+" is invalid!");
			return false;
		}
		
		if(leftTime <= 0) {
			LogUtil.logCommonMessage("leftTime: "+leftTime+" is invalid!");
			return false;
		}
		
		return true;
	}

	private boolean checkParameterForExpectTime(double totalSpentTime, int totalCount, int leftCount) {
		// These three guard the division in expectTime and rule out a zero or negative remaining
		// row target.
		if(totalSpentTime <= 0) {
			LogUtil.logCommonMessage("totalSpentTime: "+totalSpentTime+" is invalid!");
			return false;
		}
		
		if(totalCount <= 0) {
			LogUtil.logCommonMessage("totalCount: "+totalCount+" is invalid!");
			return false;
		}
		
		if(leftCount <= 0) {
			LogUtil.logCommonMessage("leftCount: "+leftCount+" is invalid!");
			return false;
		}

		return true;
	}

	private int checkValueRange(int timeSlice) {
		// Clamps the result into [3600, 864000]; zero and negative values also land at 3600.
		// Example: 5940 passes unchanged and 1000000 becomes 864000.
		if(timeSlice == 0) {
			LogUtil.logCommonMessage("timeSlice "+timeSlice+" is invalid, use BEGINTIMESLICE:"+BEGINTIMESLICE);
			return BEGINTIMESLICE;
		} else if(timeSlice < BEGINTIMESLICE) {
			LogUtil.logCommonMessage("timeSlice "+timeSlice+" is invalid, use BEGINTIMESLICE:"+BEGINTIMESLICE);
			return BEGINTIMESLICE;
		} else if (timeSlice > ENDTIMESLICE) {
			LogUtil.logCommonMessage("timeSlice "+timeSlice+" is invalid, use ENDTIMESLICE:"+ENDTIMESLICE);
			return ENDTIMESLICE;
		} else {
			return timeSlice;
		}
	}

	/**
	 * Sums each group's searched span, rounded up to whole seconds per group, so 1500 ms counts as
	 * 2 s. Empty or reversed spans add nothing.
	 */
	private long getSearchedDateRangeSeconds() {
		double totalSeconds = 0;
		
		for(TaskResultGroupInfo<LogViewDTO> taskResultGroupInfo : historyGroupData.values()) {
			Date startDate = taskResultGroupInfo.getSearchStartDate();
			Date endDate = taskResultGroupInfo.getSearchEndDate();
			
			long miliseconds = endDate.getTime() - startDate.getTime();
			if(miliseconds > 0) {
				double tempSeconds = Math.ceil(miliseconds/1000.0);
				totalSeconds += tempSeconds;
			}
		}
		
		return (long)totalSeconds;
	}

	/**
	 * Groups are summed one after another; within a group only its longest task counts.
	 */
	private double getTotalSpentTime() {
		double totalSpentTime = 0;
		
		for(TaskResultGroupInfo<LogViewDTO> taskResultGroupInfo : historyGroupData.values()) {
			//Choose max spent time as spent time of this group
			double tempSpentTime = taskResultGroupInfo.getMaxSpentTime();
			
			if(tempSpentTime != 0) {
				totalSpentTime += tempSpentTime;
			}
		}
		
		return totalSpentTime;
	}

	/**
	 * Total rows found across all summarised groups, used as the observed yield.
	 */
	private int getTotalCount() {
		int searchedTotalCount = 0;
		
		for(TaskResultGroupInfo<LogViewDTO> taskResultGroupInfo : historyGroupData.values()) {
			int tempTotalCount = taskResultGroupInfo.getTotalCount();
			
			if(tempTotalCount != 0) {
				searchedTotalCount += tempTotalCount;
			}
		}
		
		return searchedTotalCount;
	}

	private boolean checkHistoryGroupDataNoResult() {
		// An empty summary map counts as no result, which routes the caller to the no-result
		// formula.
		if(historyGroupData == null || historyGroupData.isEmpty()) {
			LogUtil.logCommonMessage("historyGroupData is emtpy!");
			return true;
		}
		
		for(Map.Entry<Integer, TaskResultGroupInfo<LogViewDTO>> entry : historyGroupData.entrySet()) {
			TaskResultGroupInfo<LogViewDTO> taskResultGroupInfo = entry.getValue();
			
			if(taskResultGroupInfo.getTotalCount() != 0) {
				LogUtil.logCommonMessage("historyGroupData return result is not 0!");
				return false;
			}
		}
		
		LogUtil.logCommonMessage("historyGroupData return result is 0!");
		return true;
	}

	public void updateHistoryData(TaskResultInfo<LogViewDTO> taskResultInfo) {
		try {
			// A result with an already stored task id replaces the earlier one.
			writeLock.lock();
			if(historyData == null) {
				LogUtil.logCommonMessage("historyData is null, initialize historyData!");
				historyData = new TreeMap<Integer, TaskResultInfo<LogViewDTO>>();
			}
			
			// The capacity check runs before the insert, so one entry is evicted per insert once
			// the map holds more than 100.
			if(historyData.size() > HISTORYDATACAPACITY) {
				LogUtil.logCommonMessage("historyData reach capacity:"+HISTORYDATACAPACITY+", it will clean first data! historyData="+historyData);
				
				// TreeMap iterates in ascending key order, so the first entry is the lowest task
				// id.
				Iterator iterator = historyData.entrySet().iterator();
				if(iterator.hasNext()) {
					Map.Entry<Integer, TaskResultInfo<LogViewDTO>> entry = (Map.Entry<Integer, TaskResultInfo<LogViewDTO>>) iterator.next();
					int key = entry.getKey();
					TaskResultInfo<LogViewDTO> firstTaskResultInfo = historyData.remove(key);
					LogUtil.logCommonMessage("historyData first item: "+firstTaskResultInfo+" is cleared!");
				}
			}
			
			LogUtil.logCommonMessage("historyData add item: "+taskResultInfo+" !");
			
			historyData.put(taskResultInfo.getTaskId(), taskResultInfo);
			
			LogUtil.logCommonMessage("historyData add successfully, snapshot:"+historyData+" !");
		}finally {
			writeLock.unlock();
		}
	}

	public List<TaskCondition> splitDate(LogViewSearchParamsDTO logViewSearchParamsDTO) {
		LogUtil.logCommonMessage("Begin Split Date!");
		// The slice length is computed before groupId is incremented, so the summary covers the
		// batch produced by the previous call.
		int timeSliceSeconds = getTimeSliceSeconds();

		List<TaskCondition> taskDateList = new LinkedList<TaskCondition>();
		
		try {
			Calendar c = Calendar.getInstance();
			// On the first call the upper bound is set: cache pagination modes keep endDate, while
			// other modes extend it by one minute. groupId also starts at 1. Later calls resume at
			// the previous lower bound.
			if (tempEndDate == null) {
				
				if (PaginationMode.NextCache == logViewSearchParamsDTO.getPaginationMode()
						|| PaginationMode.JumpCache == logViewSearchParamsDTO.getPaginationMode()) {
					tempEndDate = endDate;
					LogUtil.logCommonMessage("PaginationMode:"+logViewSearchParamsDTO.getPaginationMode()+", no need to update endDate:"+tempEndDate+"!");
				} else {
					tempEndDate = addOneMinute(endDate);
					LogUtil.logCommonMessage("PaginationMode:"+logViewSearchParamsDTO.getPaginationMode()+", need to add one minute, endDate:"+tempEndDate+"!");
				}
				
				tempStartDate = endDate;
				
				groupId = 1;
				
			} else {
				tempEndDate = tempStartDate;
			}
			
			c.setTime(tempEndDate);
			
			int count = 0;
			while (true) {
				c.add(Calendar.SECOND, -timeSliceSeconds);
				tempStartDate = c.getTime();
				LogUtil.logCommonMessage("tempStartDate:"+tempStartDate+", startDate:"+startDate);
				// When the slice would cross the window start, it is clamped to startDate, emitted
				// only if it still has length, and the loop stops. This last task advances neither
				// taskId nor count.
				if (tempStartDate.before(startDate)) {
					LogUtil.logCommonMessage("tempStartDate before startDate, tempStartDate:"+tempStartDate+", startDate:"+startDate);
					tempStartDate = startDate;
					
					if (tempStartDate.before(tempEndDate)) {
						LogUtil.logCommonMessage("tempStartDate before tempEndDate, tempStartDate:"+tempStartDate+", tempEndDate:"+tempEndDate);
						
						// Each task gets its own clone of the search parameters and a reference to
						// this manager.
						taskDateList.add(new TaskCondition(
								taskId,
								tempStartDate,
								tempEndDate,
								pageSizePerTask,
								logViewSearchParamsDTO.clone(),
								groupId,
								this));
						
						taskIdEnd = taskId;
					}
					
					break;
				}
				
				LogUtil.logCommonMessage("tempStartDate after startDate, tempStartDate:"+tempStartDate+", startDate:"+startDate);
				
				// Example: a window from 09:30 to 12:00 in a non-cache mode, with a 3600-second
				// slice and threshold 4, gives [11:01,12:01], [10:01,11:01], then [09:30,10:01].
				// The task ids are 1, 2 and 3, taskIdEnd is 3, and groupId becomes 2.
				taskDateList.add(new TaskCondition(
						taskId,
						tempStartDate,
						tempEndDate, 
						pageSizePerTask,
						logViewSearchParamsDTO.clone(),
						groupId,
						this));
				
				taskIdEnd = taskId;
				
				taskId++;
				count++;
				
				// Once taskThreshold tasks are built the batch is full; the next call resumes from
				// tempStartDate.
				if(count >= taskThreshold) {
					tempEndDate = tempStartDate;
					
					break;
				}
				
				tempEndDate = tempStartDate;
			}
			
			LogUtil.logCommonMessage("splitDate has been finished, current taskId:"+taskId+", groupId:"+groupId+", taskIdEnd:"+taskIdEnd);
			
			// The increment makes groupId-1 name this batch for prepareGroupData.
			groupId++;
			
		} catch (CloneNotSupportedException e) {
			// On a clone failure the tasks built so far are returned, and groupId is not advanced.
			e.printStackTrace();
		}
		
		LogUtil.logCommonMessage("taskDateList:" + taskDateList);
		
		LogUtil.logCommonMessage("End Split Date!");

		return taskDateList;
	}

	/**
	 * Calendar arithmetic in the default time zone; the result is a new Date one minute later.
	 */
	private static Date addOneMinute(Date endDate) {

		Calendar c = Calendar.getInstance();

		c.setTime(endDate);

		c.add(Calendar.MINUTE, 1);

		return c.getTime();
	}

	public Map<Integer, TaskResultGroupInfo<LogViewDTO>> getHistoryGroupData() {
		return historyGroupData;
	}

	public void setHistoryGroupData(
			Map<Integer, TaskResultGroupInfo<LogViewDTO>> historyGroupData) {
		this.historyGroupData = historyGroupData;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getTempStartDate() {
		return tempStartDate;
	}

	public void setTempStartDate(Date tempStartDate) {
		this.tempStartDate = tempStartDate;
	}

	public Date getTempEndDate() {
		return tempEndDate;
	}

	public void setTempEndDate(Date tempEndDate) {
		this.tempEndDate = tempEndDate;
	}

	public int getTaskThreshold() {
		return taskThreshold;
	}

	public void setTaskThreshold(int taskThreshold) {
		this.taskThreshold = taskThreshold;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	
	@Override
	public String toString() {

		return "TimeSliceManager [startDate=" + startDate + ", endDate="
				+ endDate + ", tempStartDate=" + tempStartDate
				+ ", tempEndDate=" + tempEndDate + ", taskId=" + taskId
				+ ", groupId=" + groupId + ", failedGroups="+failedGroups+", readWriteLock="
				+ readWriteLock + ", readLock=" + readLock + ", writeLock="
				+ writeLock + ", pageSizePerTask=" + pageSizePerTask
				+ ", taskThreshold=" + taskThreshold + ", historyData="
				+ historyData + ", historyGroupData=" + historyGroupData + "]";
	}

	public List<Integer> getFailedGroups() {
		// Creates the list lazily and returns the live list, so changes made by callers change
		// this manager's retry set.
		if(failedGroups == null) {
			failedGroups = new ArrayList<Integer>();
		}
		return failedGroups;
	}

	public void setFailedGroups(List<Integer> failedGroups) {
		this.failedGroups = failedGroups;
	}
}
