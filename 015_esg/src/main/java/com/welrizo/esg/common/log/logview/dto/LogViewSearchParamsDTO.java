/*
 * Holds every option of a log view search on top of the base search parameters. These options
 * cover direction and verdict flags, delivery status flags, sender and recipient matching, keyword
 * filters, paging, export range, concurrency and timeout settings, and the date window. A keyword
 * filter can nest further instances in logSearchFilterList, and clone copies that whole tree by
 * cloning each child in turn. Two static blocks build the localized condition lists when the class
 * loads, and the constructor points each new instance at one of them. The isShow methods read
 * keyWordType and keyWordCondition to decide which kind of value input applies, while several
 * getters fill lazy defaults and so change state when read.
 */
package com.welrizo.esg.common.log.logview.dto;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.base.dto.BaseSearchParamsDTO;
import com.welrizo.esg.constants.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.faces.model.SelectItem;

public class LogViewSearchParamsDTO
	extends BaseSearchParamsDTO
{
	private static final long serialVersionUID = 1L;

	/**
	 * previousCacheNumber, previousStartDate and previousTotalCount are carried over by clone and
	 * printed first by toString; no logic in this class reads them otherwise.
	 */
	private int previousCacheNumber = 0;

	private Date previousStartDate;

	private long messageId;

	/**
	 * A new instance begins in FirstCache mode, and clone copies the source's current mode over
	 * that default.
	 */
	private PaginationMode paginationMode = PaginationMode.FirstCache;

	private int previousTotalCount;

	/**
	 * Neither clone nor toString touches this field, so a copy always starts at 0.
	 */
	private int taskId;

	/**
	 * Reads index, which is declared further down. The constructor sets it to 0 and clone never
	 * copies it, so a clone always reports 0 here.
	 */
	public int getIndex()
	{
		return index;
	}

	public void setIndex(int id)
	{
		index = id;
	}

	/**
	 * The defaults of 5 here and for timeSliceValue apply to every new instance, including the one
	 * clone builds before it copies the source's values over.
	 */
	private int concurrentTaskSize = 5;

	private int timeSliceValue = 5;

	/**
	 * Units are stored as the int from TimeUnit.getValue, not as the enum, so they compare
	 * directly with the values getTimeUnitList offers. The slice defaults to 5 paired with the
	 * Hour unit's value.
	 */
	private int timeSliceUnit = TimeUnit.Hour.getValue();
	/**
	 * The default timeout of 120 is paired with the Second unit's value held in timeoutUnit.
	 */
	private int timeout = 120;
	private int timeoutUnit = TimeUnit.Second.getValue();
	/**
	 * Built once by getTimeUnitList and then reused. Clone does not copy it, so a copy builds its
	 * own list on first read.
	 */
	private List<SelectItem> timeUnitList;
	private boolean enableConcurrent = false;
	/**
	 * clone copies neither autoTimeSlice, advanceSearch nor lastModifiedTime, so a copy always
	 * starts with false, false and 0 for them.
	 */
	private boolean autoTimeSlice = false;
	private boolean advanceSearch = false;
	private long lastModifiedTime = 0;
	private AdminDTO admin;
	private String currentDeviceId;

	private String systemTypeId;
	private String keyWordValue;
	private String keyWordType;
	private String keyWordCondition;
	private String keyWordValue2;

	/**
	 * Options for keyWordCondition. The constructor stores a reference to the shared static
	 * conditionTextSubject list, not a copy of it.
	 */
	private List<SelectItem> keyWordConditionList;

	private int index;

	/**
	 * Child filters, each a full instance of this class. A null list stays null in a clone,
	 * because clone only sets it when the source has one.
	 */
	private List<LogViewSearchParamsDTO> logSearchFilterList;

	/**
	 * Direction flags. clone copies these four together, and toString leaves them out.
	 */
	private boolean inbound;

	private boolean outbound;

	private boolean internal;

	private boolean openRelay;

	/**
	 * rbl through rejected are copied by clone but, like the direction flags, are not part of
	 * toString.
	 */
	private boolean rbl;

	private boolean reputation;

	private boolean rdns;

	private boolean spf;

	private boolean dmarc;

	private boolean authFail;

	private boolean rejected;

	private boolean clean;

	private boolean virus;

	private boolean spam;

	private boolean url;

	private boolean commercialBulk;

	private boolean dataUsage;

	private boolean exception;

	private boolean content;

	private boolean blockList;

	private boolean threatScope;

	private boolean phishing;

	private boolean threatProtection;

	private boolean spoofing;

	private boolean attachment;

	private boolean dropped;

	private boolean delivered;

	private boolean delayed;

	private boolean statusException;

	private boolean failed;

	private boolean expired;

	/**
	 * Unlike every other flag in this class, this one starts true.
	 */
	private boolean collapseExpand = true;

	private boolean senders;

	private boolean recipients;

	private String matchCondition;

	private String emails;

	/**
	 * oldSenders, oldRecipients, oldMatchCondition and oldEmails mirror the types of senders,
	 * recipients, matchCondition and emails. They change only through their own setters; no code
	 * here copies one set into the other.
	 */
	private boolean oldSenders;

	private boolean oldRecipients;

	private String oldMatchCondition;

	private String oldEmails;

	/**
	 * currentPage and rowsPerPage are independent of dbCurrentPage and dbRowsPerPage. Nothing here
	 * converts between the two pairs, so each pair must be set on its own.
	 */
	private int currentPage;

	private int rowsPerPage;

	private int dbCurrentPage;

	private int dbRowsPerPage;

	/**
	 * realStartDate and realEndDate have no lazy default, unlike startDate and endDate, and stay
	 * null until set.
	 */
	private Date realStartDate;

	private Date realEndDate;

	private boolean logViewChange;

	private int dataCount;

	/**
	 * There is no default. clone hands the same UUID object to the copy.
	 */
	private UUID uuid;

	private boolean pageTurning;

	private String goPage;

	private String exportType;

	public int getDbCurrentPage()
	{
		return dbCurrentPage;
	}

	public void setDbCurrentPage(int dbCurrentPage)
	{
		this.dbCurrentPage = dbCurrentPage;
	}

	public int getDbRowsPerPage()
	{
		return dbRowsPerPage;
	}

	public void setDbRowsPerPage(int dbRowsPerPage)
	{
		this.dbRowsPerPage = dbRowsPerPage;
	}

	/**
	 * Default range value. pageFrom and pageTo have no default and are held as strings, so they
	 * are not checked or parsed in this class.
	 */
	private String pageRange = "currentPage";

	private String pageFrom;

	private String pageTo;

	private int totalPage;

	/**
	 * Only getStartDate fills a default when this is null. toString reads the field directly, so
	 * it prints null until that getter has run.
	 */
	private Date startDate;

	/**
	 * startHour:startMinute defaults to 0:00 and endHour:endMinute to 23:59, the same times
	 * getStartDate and getEndDate put into their default dates. The fields are not linked to those
	 * dates, so changing one does not change the other.
	 */
	private int startHour = 0;

	private int startMinute = 0;

	private Date endDate;

	private int endHour = 23;

	private int endMinute = 59;

	/**
	 * getDisplayEmails overwrites this whenever emails is non-null. A value set through
	 * setDisplayEmails therefore survives only while emails is null.
	 */
	private String displayEmails;

	/**
	 * getPopupEmails returns this only while emails is null. Otherwise the getter derives its
	 * result from emails and ignores this field.
	 */
	private String popupEmails;

	/**
	 * The second static block fills this with four conditions. Like the other condition lists, it
	 * is public, static and shared by all instances.
	 */
	public static List<SelectItem> conditionText;

	public boolean isExpired()
	{
		return expired;
	}

	public void setExpired(boolean expired)
	{
		this.expired = expired;
	}

	public int getStartHour()
	{
		return startHour;
	}

	public void setStartHour(int startHour)
	{
		this.startHour = startHour;
	}

	public int getStartMinute()
	{
		return startMinute;
	}

	public void setStartMinute(int startMinute)
	{
		this.startMinute = startMinute;
	}

	public int getEndHour()
	{
		return endHour;
	}

	public void setEndHour(int endHour)
	{
		this.endHour = endHour;
	}

	public int getEndMinute()
	{
		return endMinute;
	}

	public void setEndMinute(int endMinute)
	{
		this.endMinute = endMinute;
	}

	public boolean isOldSenders()
	{
		return oldSenders;
	}

	public void setOldSenders(boolean oldSenders)
	{
		this.oldSenders = oldSenders;
	}

	public boolean isOldRecipients()
	{
		return oldRecipients;
	}

	public void setOldRecipients(boolean oldRecipients)
	{
		this.oldRecipients = oldRecipients;
	}

	public String getOldMatchCondition()
	{
		return oldMatchCondition;
	}

	public void setOldMatchCondition(String oldMatchCondition)
	{
		this.oldMatchCondition = oldMatchCondition;
	}

	public String getOldEmails()
	{
		return oldEmails;
	}

	public void setOldEmails(String oldEmails)
	{
		this.oldEmails = oldEmails;
	}

	/**
	 * Every instance starts as a subject filter with the contains condition selected and the eight
	 * subject conditions as options. conditionTextSubject is filled by a static block, and class
	 * initialization completes before any constructor runs, so the list is already populated here.
	 */
	public LogViewSearchParamsDTO()
	{
		this.index = 0;

		keyWordConditionList = conditionTextSubject;
		keyWordType = String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_SUBJECT);
		keyWordCondition = String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_CONTAINS);
	}

	/**
	 * Builds the list on the first call and caches it. Later calls return the same object, so a
	 * caller that adds to it grows the cached list.
	 */
	public List<SelectItem> getTimeUnitList()
	{
		if (timeUnitList == null)
		{
			timeUnitList = getEnumSelectItems(TimeUnit.values(), null);
		}
		return timeUnitList;
	}

	/**
	 * Appends one item per unit to selectItemsList, taking the value from getValue and the label
	 * from getEnumBundleValue. When selectItemsList is null, a new list sized for the array is
	 * used instead. For example, passing TimeUnit.values() and null gives a fresh list with one
	 * item per constant, in declaration order.
	 */
	public List<SelectItem> getEnumSelectItems(TimeUnit[] timeUnits,
			List<SelectItem> selectItemsList)
	{
		List<SelectItem> selectItems = selectItemsList;
		if (selectItems == null)
		{
			selectItems = new ArrayList<SelectItem>(timeUnits.length);
		}
		for (TimeUnit timeUnit : timeUnits)
		{
			SelectItem selectItem = new SelectItem();
			selectItem.setValue(timeUnit.getValue());
			selectItem.setLabel(getEnumBundleValue(timeUnit.getLabel()));
			selectItems.add(selectItem);
		}
		return selectItems;
	}

	/**
	 * Turns a label key into display text through Localizer. If the lookup throws, the key itself
	 * is returned instead of the exception propagating.
	 */
	public static String getEnumBundleValue(String label)
	{
		String result = null;
		try
		{
			result = Localizer.getMessage(label);
		}
		catch (Exception e)
		{
			result = label.toString();
		}
		return result;
	}

	/**
	 * Derives a short form of emails and stores it in displayEmails as a side effect. Strings of
	 * 17 characters or fewer are used whole. Longer ones keep the first 16 characters plus "...",
	 * so an 18-character list becomes 19 characters in all. When emails is null, the stored field
	 * is returned unchanged.
	 */
	public String getDisplayEmails()
	{
		if (emails != null)
		{
			if (emails.length() > 17)
			{
				displayEmails = emails.substring(0, 16) + "...";
			}
			else
			{
				displayEmails = emails;
			}
		}
		return displayEmails;
	}

	public void setDisplayEmails(String displayEmails)
	{
		this.displayEmails = displayEmails;
	}

	/**
	 * Fills a missing start date with today at 00:00:00 from Calendar.getInstance, which uses the
	 * default time zone and locale, then keeps it. Repeated calls therefore return the same Date.
	 * Milliseconds are not cleared and keep those of the current time.
	 */
	@Override
	public Date getStartDate()
	{
		if (startDate == null)
		{
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			startDate = cal.getTime();
		}
		return startDate;
	}

	@Override
	public void setStartDate(Date startDate)
	{
		this.startDate = startDate;
	}

	/**
	 * Uses the same lazy default as getStartDate, but for today at 23:59:00. Seconds are set to 0
	 * and milliseconds are left from the current time.
	 */
	@Override
	public Date getEndDate()
	{
		if (endDate == null)
		{
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 0);
			endDate = cal.getTime();
		}
		return endDate;
	}

	@Override
	public void setEndDate(Date endDate)
	{
		this.endDate = endDate;
	}

	public int getTotalPage()
	{
		return totalPage;
	}

	public void setTotalPage(int totalPage)
	{
		this.totalPage = totalPage;
	}

	public String getPageFrom()
	{
		return pageFrom;
	}

	public void setPageFrom(String pageFrom)
	{
		this.pageFrom = pageFrom;
	}

	public String getPageTo()
	{
		return pageTo;
	}

	public void setPageTo(String pageTo)
	{
		this.pageTo = pageTo;
	}

	public String getExportType()
	{
		return exportType;
	}

	public void setExportType(String exportType)
	{
		this.exportType = exportType;
	}

	public boolean isSenders()
	{
		return senders;
	}

	public void setSenders(boolean senders)
	{
		this.senders = senders;
	}

	public boolean isRecipients()
	{
		return recipients;
	}

	public void setRecipients(boolean recipients)
	{
		this.recipients = recipients;
	}

	public boolean isPageTurning()
	{
		return pageTurning;
	}

	public void setPageTurning(boolean pageTurning)
	{
		this.pageTurning = pageTurning;
	}

	public UUID getUuid()
	{
		return uuid;
	}

	public void setUuid(UUID uuid)
	{
		this.uuid = uuid;
	}

	public int getDataCount()
	{
		return dataCount;
	}

	public void setDataCount(int dataCount)
	{
		this.dataCount = dataCount;
	}

	public int getRowsPerPage()
	{
		return rowsPerPage;
	}

	public void setRowsPerPage(int rowsPerPage)
	{
		this.rowsPerPage = rowsPerPage;
	}

	public int getCurrentPage()
	{
		return currentPage;
	}

	public void setCurrentPage(int currentPage)
	{
		this.currentPage = currentPage;
	}

	public String getMatchCondition()
	{
		return matchCondition;
	}

	public void setMatchCondition(String matchCondition)
	{
		this.matchCondition = matchCondition;
	}

	public String getEmails()
	{
		return emails;
	}

	public void setEmails(String emails)
	{
		this.emails = emails;
	}

	public String getSystemTypeId()
	{
		return systemTypeId;
	}

	public void setSystemTypeId(String systemTypeId)
	{
		this.systemTypeId = systemTypeId;
	}

	public String getKeyWordValue()
	{
		return keyWordValue;
	}

	public void setKeyWordValue(String keyWordValue)
	{
		this.keyWordValue = keyWordValue;
	}

	public String getKeyWordType()
	{
		return keyWordType;
	}

	public void setKeyWordType(String keyWordType)
	{
		this.keyWordType = keyWordType;
	}

	public boolean isClean()
	{
		return clean;
	}

	public void setClean(boolean clean)
	{
		this.clean = clean;
	}

	public boolean isVirus()
	{
		return virus;
	}

	public void setVirus(boolean virus)
	{
		this.virus = virus;
	}

	public boolean isSpam()
	{
		return spam;
	}

	public void setSpam(boolean spam)
	{
		this.spam = spam;
	}

	public boolean isUrl()
	{
		return url;
	}

	public void setUrl(boolean _url)
	{
		this.url = _url;
	}

	public boolean isDataUsage()
	{
		return dataUsage;
	}

	public void setDataUsage(boolean dataUsage)
	{
		this.dataUsage = dataUsage;
	}

	public boolean isDropped()
	{
		return dropped;
	}

	public void setDropped(boolean dropped)
	{
		this.dropped = dropped;
	}

	public boolean isDelivered()
	{
		return delivered;
	}

	public void setDelivered(boolean delivered)
	{
		this.delivered = delivered;
	}

	public boolean isDelayed()
	{
		return delayed;
	}

	public void setDelayed(boolean delayed)
	{
		this.delayed = delayed;
	}

	public boolean isStatusException()
	{
		return statusException;
	}

	public void setStatusException(boolean statusException)
	{
		this.statusException = statusException;
	}

	public boolean isFailed()
	{
		return failed;
	}

	public void setFailed(boolean failed)
	{
		this.failed = failed;
	}

	public boolean isCollapseExpand()
	{
		return collapseExpand;
	}

	public void setCollapseExpand(boolean collapseExpand)
	{
		this.collapseExpand = collapseExpand;
	}

	/**
	 * Builds the copy through the constructor and setters, never calling super.clone, so only
	 * fields named here reach the copy. index, taskId, autoTimeSlice, advanceSearch,
	 * lastModifiedTime, timeUnitList and keyWordConditionList keep the constructor's values. A
	 * field added to this class must be added here to be copied. The dates, admin and uuid pass
	 * through this class's setters, which store the reference, so copy and source share those
	 * objects.
	 */
	@Override
	public Object clone()
		throws CloneNotSupportedException
	{
		LogViewSearchParamsDTO that = new LogViewSearchParamsDTO();

		that.setActionType(this.getActionType());
		that.setDescending(this.isDescending());
		that.setDisableDate(this.isDisableDate());
		// getEndDate and getStartDate fill their defaults on the source when empty. Cloning a
		// fresh instance therefore fixes the source's dates as a side effect.
		that.setEndDate(this.getEndDate());
		that.setFirstRow(this.getFirstRow());
		that.setNewSearch(this.isNewSearch());
		that.setNumberOfRowsPerPage(this.getNumberOfRowsPerPage());
		that.setRange(this.getRange());
		that.setSearchColumn(this.getSearchColumn());
		that.setSearchKeyword(this.getSearchKeyword());
		that.setSortField(this.getSortField());
		that.setStartDate(this.getStartDate());

		// This is set directly here and again through its setter further down; both store the same
		// value.
		that.systemTypeId = this.systemTypeId;

		that.setBlockList(this.isBlockList());
		that.setClean(this.isClean());
		that.setCollapseExpand(this.isCollapseExpand());
		that.setCommercialBulk(this.isCommercialBulk());
		that.setConcurrentTaskSize(this.getConcurrentTaskSize());
		that.setContent(this.isContent());
		that.setCurrentPage(this.getCurrentPage());
		that.setDataCount(this.getDataCount());
		that.setDataUsage(this.isDataUsage());
		that.setDbCurrentPage(this.getDbCurrentPage());
		that.setDbRowsPerPage(this.getDbRowsPerPage());
		that.setDelayed(this.isDelayed());
		that.setDelivered(this.isDelivered());
		that.setDeviceIdList(this.getDeviceIdList());
		that.setEnableConcurrent(this.isEnableConcurrent());
		// getDisplayEmails recomputes the short form from emails and writes it into the source's
		// displayEmails before the value is copied.
		that.setDisplayEmails(this.getDisplayEmails());
		that.setDropped(this.isDropped());
		that.setEmails(this.getEmails());
		that.setEndHour(this.getEndHour());
		that.setEndMinute(this.getEndMinute());
		that.setException(this.isException());
		that.setExpired(this.isExpired());
		that.setExportType(this.getExportType());
		that.setFailed(this.isFailed());
		that.setGoPage(this.getGoPage());
		that.setKeyWordType(this.getKeyWordType());
		that.setKeyWordValue(this.getKeyWordValue());

		that.setInbound(this.isInbound());
		that.setOutbound(this.isOutbound());
		that.setInternal(this.isInternal());
		that.setOpenRelay(this.isOpenRelay());

		that.setSpf(this.isSpf());
		that.setRdns(this.isRdns());
		that.setDmarc(this.isDmarc());
		that.setReputation(this.isReputation());
		that.setRbl(this.isRbl());
		that.setAuthFail(this.isAuthFail());
		that.setRejected(this.isRejected());

		// The copy gets its own ArrayList holding the children in the same order. Adding to or
		// removing from one tree's list therefore leaves the other tree alone.
		if (this.getLogSearchFilterList() != null)
		{
			List<LogViewSearchParamsDTO> thatList = new ArrayList<LogViewSearchParamsDTO>();
			for (LogViewSearchParamsDTO sub : this.getLogSearchFilterList())
			{
				thatList.add((LogViewSearchParamsDTO) sub.clone());
			}
			that.setLogSearchFilterList(thatList);
		}

		that.setKeyWordValue2(this.getKeyWordValue2());
		that.setKeyWordCondition(this.getKeyWordCondition());

		that.setLogViewChange(this.isLogViewChange());
		that.setMatchCondition(this.getMatchCondition());
		that.setNewSearch(this.isNewSearch());
		that.setNumberOfRowsPerPage(this.getNumberOfRowsPerPage());
		that.setOldEmails(this.getOldEmails());
		that.setOldMatchCondition(this.getOldMatchCondition());
		that.setOldRecipients(this.isOldRecipients());
		that.setOldSenders(this.isOldSenders());
		that.setPageFrom(this.getPageFrom());
		that.setPageRange(this.getPageRange());
		that.setPageTo(this.getPageTo());
		that.setPageTurning(this.isPageTurning());
		// While emails is set, getPopupEmails returns the converted text. The copy's popupEmails
		// field then holds that converted form rather than the source's stored field.
		that.setPopupEmails(this.getPopupEmails());
		that.setQueueList(this.getQueueList());
		that.setRange(this.getRange());
		that.setRealEndDate(this.getRealEndDate());
		that.setRealStartDate(this.getRealStartDate());
		that.setRecipients(this.isRecipients());
		that.setRowsPerPage(this.getRowsPerPage());
		that.setSearchColumn(this.getSearchColumn());
		that.setSearchKeyword(this.getSearchKeyword());
		that.setSearchKeywordDef(this.getSearchKeywordDef());
		that.setSenders(this.isSenders());
		that.setSortField(this.getSortField());
		that.setSpam(this.isSpam());
		that.setUrl(this.isUrl());
		that.setStartDate(this.getStartDate());
		that.setStartHour(this.getStartHour());
		that.setStartMinute(this.getStartMinute());
		that.setStatusException(this.isStatusException());
		that.setSystemTypeId(this.getSystemTypeId());
		that.setThreatScope(this.isThreatScope());
		that.setPhishing(this.isPhishing());
		that.setThreatProtection(this.isThreatProtection());
		that.setSpoofing(this.isSpoofing());
		that.setTimeout(this.getTimeout());
		that.setTimeoutUnit(this.getTimeoutUnit());
		that.setTimeSliceUnit(this.getTimeSliceUnit());
		that.setTimeSliceValue(this.getTimeSliceValue());
		that.setTotalPage(this.getTotalPage());
		that.setUuid(this.getUuid());
		that.setVirus(this.isVirus());

		// Admin is the same AdminDTO object in source and copy. The cache and pagination values
		// that follow are plain values or the shared previousStartDate reference.
		that.setAdmin(this.getAdmin());
		that.setCurrentDeviceId(this.getCurrentDeviceId());
		that.setPreviousCacheNumber(this.getPreviousCacheNumber());
		that.setPreviousStartDate(this.getPreviousStartDate());
		that.setMessageId(this.getMessageId());
		that.setPaginationMode(this.getPaginationMode());
		that.setPreviousTotalCount(this.getPreviousTotalCount());

		that.setAttachment(this.isAttachment());
		return that;
	}

	public void setLogViewChange(boolean logViewChange)
	{
		this.logViewChange = logViewChange;
	}

	public boolean isLogViewChange()
	{
		return logViewChange;
	}

	public void setPageRange(String pageRange)
	{
		this.pageRange = pageRange;
	}

	public String getPageRange()
	{
		return pageRange;
	}

	public void setGoPage(String goPage)
	{
		this.goPage = goPage;
	}

	public String getGoPage()
	{
		return goPage;
	}

	public void setException(boolean exception)
	{
		this.exception = exception;
	}

	public boolean isException()
	{
		return exception;
	}

	public boolean isContent()
	{
		return content;
	}

	public void setContent(boolean content)
	{
		this.content = content;
	}

	public boolean isCommercialBulk()
	{
		return commercialBulk;
	}

	public void setCommercialBulk(boolean commercialBulk)
	{
		this.commercialBulk = commercialBulk;
	}

	public boolean isBlockList()
	{
		return blockList;
	}

	public void setBlockList(boolean blockList)
	{
		this.blockList = blockList;
	}

	public boolean isThreatScope()
	{
		return threatScope;
	}

	public void setThreatScope(boolean threatScope)
	{
		this.threatScope = threatScope;
	}

	/**
	 * Converts CRLF line breaks in emails to <br/> tags on each call. The pattern has no regex
	 * metacharacters, so replaceAll acts as a literal replace. A lone \n is left as it is:
	 * "a@x\r\nb@y" gives "a@x<br/>b@y", but "a@x\nb@y" comes back unchanged.
	 */
	public String getPopupEmails()
	{
		if (emails != null)
		{
			return emails.replaceAll("\r\n", "<br/>");
		}
		return popupEmails;
	}

	public void setPopupEmails(String popupEmails)
	{
		this.popupEmails = popupEmails;
	}

	public Date getRealStartDate()
	{
		return realStartDate;
	}

	public void setRealStartDate(Date realStartDate)
	{
		this.realStartDate = realStartDate;
	}

	public Date getRealEndDate()
	{
		return realEndDate;
	}

	public void setRealEndDate(Date realEndDate)
	{
		this.realEndDate = realEndDate;
	}

	public int getConcurrentTaskSize()
	{
		return concurrentTaskSize;
	}

	public void setConcurrentTaskSize(int concurrentTaskSize)
	{
		this.concurrentTaskSize = concurrentTaskSize;
	}

	public int getTimeSliceValue()
	{
		return timeSliceValue;
	}

	public void setTimeSliceValue(int timeSliceValue)
	{
		this.timeSliceValue = timeSliceValue;
	}

	public int getTimeSliceUnit()
	{
		return timeSliceUnit;
	}

	public void setTimeSliceUnit(int timeSliceUnit)
	{
		this.timeSliceUnit = timeSliceUnit;
	}

	public int getTimeout()
	{
		return timeout;
	}

	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}

	public int getTimeoutUnit()
	{
		return timeoutUnit;
	}

	public void setTimeoutUnit(int timeoutUnit)
	{
		this.timeoutUnit = timeoutUnit;
	}

	public boolean isEnableConcurrent()
	{
		return enableConcurrent;
	}

	public void setEnableConcurrent(boolean enableConcurrent)
	{
		this.enableConcurrent = enableConcurrent;
	}

	public AdminDTO getAdmin()
	{
		return admin;
	}

	public void setAdmin(AdminDTO admin)
	{
		this.admin = admin;
	}

	public String getCurrentDeviceId()
	{
		return currentDeviceId;
	}

	public void setCurrentDeviceId(String currentDeviceId)
	{
		this.currentDeviceId = currentDeviceId;
	}

	public boolean isAutoTimeSlice()
	{
		return autoTimeSlice;
	}

	public void setAutoTimeSlice(boolean autoTimeSlice)
	{
		this.autoTimeSlice = autoTimeSlice;
	}

	public long getLastModifiedTime()
	{
		return lastModifiedTime;
	}

	public void setLastModifiedTime(long lastModifiedTime)
	{
		this.lastModifiedTime = lastModifiedTime;
	}

	public boolean isAdvanceSearch()
	{
		return advanceSearch;
	}

	public void setAdvanceSearch(boolean advanceSearch)
	{
		this.advanceSearch = advanceSearch;
	}

	/**
	 * Reads fields directly rather than through getters, so lazy defaults are not applied.
	 * startDate, endDate and displayEmails print as null until their getters have run. It omits
	 * index, taskId, paginationMode, the flags from inbound to rejected, attachment and the child
	 * filter list.
	 */
	@Override
	public String toString()
	{
		return "LogViewSearchParamsDTO [previousCacheNumber="
				+ previousCacheNumber + ", previousStartDate=" + previousStartDate + ", previousTotalCount="
				+ previousTotalCount + ",messageId=" + messageId + ",concurrentTaskSize=" + concurrentTaskSize
				+ ", timeSliceValue=" + timeSliceValue + ", timeSliceUnit="
				+ timeSliceUnit + ", timeout=" + timeout + ", timeoutUnit=" + timeoutUnit + ", timeUnitList="
				+ timeUnitList + ", enableConcurrent=" + enableConcurrent + ", autoTimeSlice=" + autoTimeSlice
				+ ", advanceSearch=" + advanceSearch + ", lastModifiedTime=" + lastModifiedTime + ", admin=" + admin
				+ ", currentDeviceId=" + currentDeviceId + ", systemTypeId=" + systemTypeId
				+ ", keyWordValue=" + keyWordValue + ", keyWordType=" + keyWordType + ", keyWordCondition=" + keyWordCondition
				+ ", keyWordValue2=" + keyWordValue2 + ", clean=" + clean
				+ ", virus=" + virus + ", spam=" + spam + ", url=" + url + ", commercialBulk=" + commercialBulk
				+ ", dataUsage=" + dataUsage + ", exception=" + exception + ", content=" + content + ", blockList="
				+ blockList + ", threatScope=" + threatScope + ",phishing=" + phishing + ", threatProtection=" + threatProtection 
				+ ",spoofing=" + spoofing + ", dropped=" + dropped + ", delivered=" + delivered + ", delayed=" + delayed + ", statusException="
				+ statusException + ", failed=" + failed + ", expired=" + expired + ", collapseExpand=" + collapseExpand
				+ ", senders=" + senders + ", recipients=" + recipients + ", matchCondition=" + matchCondition
				+ ", emails=" + emails + ", oldSenders=" + oldSenders + ", oldRecipients=" + oldRecipients
				+ ", oldMatchCondition=" + oldMatchCondition + ", oldEmails=" + oldEmails + ", currentPage=" + currentPage
				+ ", rowsPerPage=" + rowsPerPage + ", dbCurrentPage=" + dbCurrentPage 
				+ ", dbRowsPerPage=" + dbRowsPerPage + ", realStartDate=" + realStartDate + ", realEndDate=" + realEndDate
				+ ", logViewChange=" + logViewChange + ", dataCount=" + dataCount + ", uuid=" + uuid + ", pageTurning="
				+ pageTurning + ", goPage=" + goPage + ", exportType=" + exportType + ", pageRange=" + pageRange
				+ ", pageFrom=" + pageFrom + ", pageTo=" + pageTo + ", totalPage=" + totalPage + ", startDate="
				+ startDate + ", startHour=" + startHour + ", startMinute=" + startMinute + ", endDate=" + endDate
				+ ", endHour=" + endHour + ", endMinute=" + endMinute + ", displayEmails=" + displayEmails
				+ ", popupEmails=" + popupEmails + "]";
	}

	public int getTaskId()
	{
		return taskId;
	}

	public void setTaskId(int taskId)
	{
		this.taskId = taskId;
	}

	public int getPreviousCacheNumber()
	{
		return previousCacheNumber;
	}

	public void setPreviousCacheNumber(int previousCacheNumber)
	{
		this.previousCacheNumber = previousCacheNumber;
	}

	public boolean isInbound()
	{
		return inbound;
	}

	public void setInbound(boolean value)
	{
		inbound = value;
	}

	public boolean isOutbound()
	{
		return outbound;
	}

	public void setOutbound(boolean value)
	{
		outbound = value;
	}

	public boolean isInternal()
	{
		return internal;
	}

	public void setInternal(boolean value)
	{
		internal = value;
	}

	public boolean isOpenRelay()
	{
		return openRelay;
	}

	public void setOpenRelay(boolean value)
	{
		openRelay = value;
	}

	public boolean isRbl()
	{
		return rbl;
	}

	public void setRbl(boolean value)
	{
		rbl = value;
	}

	public boolean isReputation()
	{
		return reputation;
	}

	public void setReputation(boolean value)
	{
		reputation = value;
	}

	public boolean isRdns()
	{
		return rdns;
	}

	public void setRdns(boolean value)
	{
		rdns = value;
	}

	public boolean isSpf()
	{
		return spf;
	}

	public void setSpf(boolean value)
	{
		spf = value;
	}

	public boolean isDmarc()
	{
		return dmarc;
	}

	public void setDmarc(boolean value)
	{
		dmarc = value;
	}

	public boolean isAuthFail()
	{
		return authFail;
	}

	public void setAuthFail(boolean value)
	{
		authFail = value;
	}

	public boolean isRejected()
	{
		return rejected;
	}

	public void setRejected(boolean value)
	{
		rejected = value;
	}

	public Date getPreviousStartDate()
	{
		return previousStartDate;
	}

	public void setPreviousStartDate(Date previousStartDate)
	{
		this.previousStartDate = previousStartDate;
	}

	public long getMessageId()
	{
		return messageId;
	}

	public void setMessageId(long messageId)
	{
		this.messageId = messageId;
	}

	public PaginationMode getPaginationMode()
	{
		return paginationMode;
	}

	public void setPaginationMode(PaginationMode paginationMode)
	{
		this.paginationMode = paginationMode;
	}

	public int getPreviousTotalCount()
	{
		return previousTotalCount;
	}

	public void setPreviousTotalCount(int previousTotalCount)
	{
		this.previousTotalCount = previousTotalCount;
	}

	public boolean isThreatProtection()
	{
		return threatProtection;
	}

	public void setThreatProtection(boolean threatProtection)
	{
		this.threatProtection = threatProtection;
	}

	public boolean isSpoofing()
	{
		return spoofing;
	}

	public void setSpoofing(boolean spoofing)
	{
		this.spoofing = spoofing;
	}

	public boolean isPhishing()
	{
		return phishing;
	}

	public void setPhishing(boolean phishing)
	{
		this.phishing = phishing;
	}

	public boolean isAttachment()
	{
		return attachment;
	}

	public void setAttachment(boolean att)
	{
		attachment = att;
	}

	public String getKeyWordCondition()
	{
		return keyWordCondition;
	}

	public void setKeyWordCondition(String cond)
	{
		keyWordCondition = cond;
	}

	public String getKeyWordValue2()
	{
		return keyWordValue2;
	}

	public void setKeyWordValue2(String value)
	{
		keyWordValue2 = value;
	}

	/**
	 * Until setKeyWordConditionList is called, this returns the static conditionTextSubject object
	 * itself. Adding to the returned list therefore changes the options for every instance.
	 */
	public List<SelectItem> getKeyWordConditionList()
	{
		return keyWordConditionList;
	}

	public void setKeyWordConditionList(List<SelectItem> list)
	{
		keyWordConditionList = list;
	}

	public List<LogViewSearchParamsDTO> getLogSearchFilterList()
	{
		return logSearchFilterList;
	}

	public void setLogSearchFilterList(List<LogViewSearchParamsDTO> list)
	{
		logSearchFilterList = list;
	}

	/**
	 * Decides whether a single text value applies to the current filter. Spam score and message
	 * size types need one only when the condition is not range. Sender and recipient types with
	 * the is or is-not condition get false, since isShowTextArea covers them. All other
	 * combinations get true. For example, message size with range gives false here but true from
	 * isShowRange and isShowKB. keyWordType and keyWordCondition must be non-null; the constructor
	 * sets both.
	 */
	public boolean isShowTextInput()
	{
		if (keyWordType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_SPAM_SCORE))
				|| keyWordType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_MESSAGE_SIZE)))
		{
			return !isShowRange();
		}
		else if ((keyWordType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_SENDER)) || keyWordType
				.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_RECIPIENT)))
				&& (keyWordCondition.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_IS)) || keyWordCondition
						.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_IS_NOT))))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Returns true only for sender or recipient filters whose condition is is or is-not, exactly
	 * the case where isShowTextInput answers false for those types. It compares against
	 * CONDITION_IS and CONDITION_IS_NOT, the values used by conditionTextMultiple and conditionIs,
	 * not CONDITION_EQUALS and CONDITION_NOT_EQUAL.
	 */
	public boolean isShowTextArea()
	{
		if ((keyWordType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_SENDER)) || keyWordType
				.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_RECIPIENT)))
				&& (keyWordCondition.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_IS)) || keyWordCondition
						.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_IS_NOT))))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Depends on the condition alone, so a range condition reports true for any keyword type.
	 * Among the lists here, only conditionSize offers that condition.
	 */
	public boolean isShowRange()
	{
		if (keyWordCondition
				.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_RANGE)))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns true for message size filters whatever the condition, so it holds for range,
	 * less-than, greater-than and equality alike.
	 */
	public boolean isShowKB()
	{
		if (keyWordType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_MESSAGE_SIZE)))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Holds eight subject conditions. Static initializers run in source order, so this declaration
	 * and the block after it run before the second static block. Labels are resolved once, when
	 * the class initializes, and keep the text Localizer returned then. An exception from
	 * Localizer here fails class initialization instead of falling back to the key as
	 * getEnumBundleValue does.
	 */
	public static List<SelectItem> conditionTextSubject = new ArrayList<SelectItem>();
	static
	{
		conditionTextSubject.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_CONTAINS), Localizer
				.getMessage("label.content.guardian.condition.Contains")));
		conditionTextSubject.add(new SelectItem(
				String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_NOT_CONTAINS), Localizer
						.getMessage("label.content.guardian.condition.Does.not.contain")));
		conditionTextSubject.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_EQUALS), Localizer
				.getMessage("label.content.guardian.condition.Is")));
		conditionTextSubject.add(new SelectItem(
				String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_NOT_EQUAL), Localizer
						.getMessage("label.content.guardian.condition.Is.not")));
		conditionTextSubject.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_STARTS_WITH), Localizer
				.getMessage("label.log.view.search.condition.starts.with")));
		conditionTextSubject.add(new SelectItem(
				String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_NOT_START_WITH), Localizer
						.getMessage("label.log.view.search.condition.not.starts.with")));
		conditionTextSubject.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_ENDS_WITH), Localizer
				.getMessage("label.log.view.search.condition.ends.with")));
		conditionTextSubject.add(new SelectItem(
				String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_NOT_END_WITH), Localizer
						.getMessage("label.log.view.search.condition.not.ends.with")));
	}

	/**
	 * The block below builds these lists. conditionTextMultiple offers is and is-not through
	 * CONDITION_IS and CONDITION_IS_NOT, the values isShowTextArea checks, while conditionText and
	 * conditionEquals use CONDITION_EQUALS and CONDITION_NOT_EQUAL.
	 */
	public static List<SelectItem> conditionTextMultiple;
	public static List<SelectItem> conditionSize;
	public static List<SelectItem> conditionContains;
	public static List<SelectItem> conditionHeaders;
	public static List<SelectItem> conditionEquals;
	public static List<SelectItem> conditionIs;
	static
	{
		// conditionText gets the first four subject conditions, and conditionHeaders gets those
		// four plus starts-with. No code in this class assigns either list to an instance, since
		// the constructor always starts with conditionTextSubject.
		conditionText = new ArrayList<SelectItem>();
		conditionText.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_CONTAINS), Localizer
				.getMessage("label.content.guardian.condition.Contains")));
		conditionText.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_NOT_CONTAINS), Localizer
				.getMessage("label.content.guardian.condition.Does.not.contain")));
		conditionText.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_EQUALS), Localizer
				.getMessage("label.content.guardian.condition.Is")));
		conditionText.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_NOT_EQUAL), Localizer
				.getMessage("label.content.guardian.condition.Is.not")));
		conditionHeaders = new ArrayList<SelectItem>();
		conditionHeaders.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_CONTAINS), Localizer
				.getMessage("label.content.guardian.condition.Contains")));
		conditionHeaders.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_NOT_CONTAINS),
				Localizer.getMessage("label.content.guardian.condition.Does.not.contain")));
		conditionHeaders.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_EQUALS), Localizer
				.getMessage("label.content.guardian.condition.Is")));
		conditionHeaders.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_NOT_EQUAL), Localizer
				.getMessage("label.content.guardian.condition.Is.not")));
		conditionHeaders.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_STARTS_WITH), Localizer
				.getMessage("label.log.view.search.condition.starts.with")));
		conditionTextMultiple = new ArrayList<SelectItem>();
		conditionTextMultiple.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_CONTAINS), Localizer
				.getMessage("label.content.guardian.condition.Contains")));
		conditionTextMultiple.add(new SelectItem(
				String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_NOT_CONTAINS), Localizer
						.getMessage("label.content.guardian.condition.Does.not.contain")));
		conditionTextMultiple.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_STARTS_WITH),
				Localizer.getMessage("label.log.view.search.condition.starts.with")));
		conditionTextMultiple.add(new SelectItem(
				String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_IS), Localizer
						.getMessage("label.content.guardian.condition.Is")));
		conditionTextMultiple.add(new SelectItem(
				String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_IS_NOT), Localizer
						.getMessage("label.content.guardian.condition.Is.not")));
		// conditionSize is the only list with range, less-than and greater-than. For the same
		// condition values, it uses the Equals and Does.not.equal.to label keys where the text
		// lists use Is and Is.not.
		conditionSize = new ArrayList<SelectItem>();
		conditionSize.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_RANGE),
				Localizer.getMessage("label.log.view.search.condition.range")));
		conditionSize.add(new SelectItem(
				String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_LESS_THAN), Localizer
						.getMessage("label.content.guardian.condition.Is.less.than")));
		conditionSize.add(new SelectItem(
				String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_GREATER_THAN), Localizer
						.getMessage("label.content.guardian.condition.Is.greater.than")));
		conditionSize.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_EQUALS), Localizer
				.getMessage("label.content.guardian.condition.Equals")));
		conditionSize.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_NOT_EQUAL), Localizer
				.getMessage("label.content.guardian.condition.Does.not.equal.to")));
		// conditionContains, conditionEquals and conditionIs hold two options each, a condition
		// and its negation.
		conditionContains = new ArrayList<SelectItem>();
		conditionContains.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_CONTAINS), Localizer
				.getMessage("label.content.guardian.condition.Contains")));
		conditionContains.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_NOT_CONTAINS),
				Localizer.getMessage("label.content.guardian.condition.Does.not.contain")));
		conditionEquals = new ArrayList<SelectItem>();
		conditionEquals.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_EQUALS), Localizer
				.getMessage("label.content.guardian.condition.Is")));
		conditionEquals.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_NOT_EQUAL), Localizer
				.getMessage("label.content.guardian.condition.Is.not")));
		conditionIs = new ArrayList<SelectItem>();
		conditionIs.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_IS), Localizer
				.getMessage("label.content.guardian.condition.Is")));
		conditionIs.add(new SelectItem(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_IS_NOT),
				Localizer.getMessage("label.content.guardian.condition.Is.not")));
	}
}
