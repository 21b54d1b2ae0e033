/*
 * Holds the settings a form edits for a log database: a main server and a parallel quarantine
 * server, each with host, port, credentials, SSL and trusted-connection flags, plus rollover,
 * maintenance-schedule, partition-file and error-log view settings. Nearly every member is a field
 * with a getter and setter that stores the value as given, so no setter validates input or updates
 * another field. The JSF option lists are built on first read and cached on the instance. The main
 * port is kept as an int and shown as text through getPortStr and setPortStr, which convert on
 * every call, and clone() builds a new instance by copying a chosen subset of properties through
 * their setters.
 */
package com.welrizo.esg.common.log.database.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;
import com.welrizo.esg.constants.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class LogDatabaseDTO extends BaseCloneableDTO implements
		Serializable {

	/**
	 * Static, so it is shared by all instances and left out of serialized state; clone() uses it
	 * to report any exception raised while copying.
	 */
	public static Logger logger = Logger.getLogger(LogDatabaseDTO.class);

	/**
	 * Only read and written through its getter and setter, and not copied by clone(), so a copy
	 * always starts with false.
	 */
	private boolean copyDevices;

	/**
	 * Main-connection flag; the quarantine* fields below repeat the main settings for a second
	 * server, and nothing in this class keeps the two sets in step.
	 */
	private boolean trustedConnect;

	private boolean quarantineTrustedConnect;

	/**
	 * No initializer, so this starts null, as do quarantineDomainName, quarantineDatabaseName,
	 * portStr and quarantinePortStr, while server, username and password start as empty strings;
	 * callers must handle null here.
	 */
	private String domainName;

	private String quarantineDomainName;

	/**
	 * Starts from the shared default in Constants. clone() then overwrites it with the source's
	 * value, so a copy keeps the source's name even if that name is null.
	 */
	private String databaseName = Constants.DATABASE_NAME_DEFAULT;

	private String quarantineDatabaseName;

	private int loginTimeout;

	private int socketTime0ut;

	private String server = "";

	private String quarantineServer = "";

	private int port;

	private int quarantinePort;

	/**
	 * Holds only the last result of getPortStr. setPortStr writes port and never this field, so
	 * read the text form through the getter rather than relying on this value.
	 */
	private String portStr;

	/**
	 * Stored independently of quarantinePort: neither setter converts to the other, so the two can
	 * disagree unless the caller sets both.
	 */
	private String quarantinePortStr;

	private String username = "";

	private String quarantineUsername = "";

	private String password = "";

	/**
	 * No code in this class links disguisePassword or passwordDirty to password; callers decide
	 * when each is set. Neither of the two is copied by clone().
	 */
	private String disguisePassword = "";

	private String quarantinePassword = "";

	private String description = "";

	private boolean passwordDirty;

	/**
	 * Plain flag that clone() carries over, unlike passwordDirty and submitFromWarning.
	 */
	private boolean updated;

	/**
	 * ssl and useSsl are separate flags with separate accessors; clone() copies both, and setting
	 * one leaves the other unchanged.
	 */
	private boolean ssl;

	private String logServerIp = "";

	private int logServerPort;

	private String instanceName = "";

	private int rolloverRuleId;

	private int rolloverSize;

	private String rolloverPeriod = "";

	private int rolloverPeriodCount;

	private int logFullUrl;

	/**
	 * These string rollover settings are copied by clone(), while the int rollover fields above
	 * are not.
	 */
	private String rollOverNumber = "";
	private String rollOverUnit = "";

	private String maintanceConfigStartHour = "";
	private String maintanceConfigStartMinute = "";
	/**
	 * Each boolean here and its matching *Val string are stored independently; setting
	 * maintanceConfigAuto does not change maintanceConfigAutoVal, and the reverse holds too.
	 */
	private boolean maintanceConfigAuto;
	private String maintanceConfigAutoVal = "";
	private boolean maintanceConfigEnable;
	private String maintanceConfigEnableVal = "";
	private boolean maintanceConfigNumFailedBatches;
	private String maintanceConfigNumFailedBatchesVal = "";
	private boolean maintanceConfigProcess;
	private boolean maintanceConfigNumErrLog;
	private String maintanceConfigNumErrLogVal = "";

	/**
	 * Sizes and growth are kept as raw strings with no parsing or unit check here, so any text,
	 * including "", is accepted as it stands.
	 */
	private String dbPartitionDataFilePath = "";
	private String dbPartitionDataFileInitSize = "";
	private String dbPartitionDataFileGrowth = "";

	private String dbPartitionLogFilePath = "";
	private String dbPartitionLogFileInitSize = "";
	private String dbPartitionLogFileGrowth = "";

	/**
	 * Both lists start null and their getters return null until a setter runs; clone() hands the
	 * same list objects to the copy, so edits through either instance show in both.
	 */
	private List<PartitionDTO> partitionList;
	/**
	 * Read through getOriginalPartitionList, which substitutes an empty list when this is null.
	 */
	private List<PartitionDTO> originalPartitionList;
	private List<ErrLogDTO> errLogList;

	/**
	 * Meant to hold one of the values from getErrLogViewNumList, such as "25"; nothing checks
	 * that, and clone() does not copy it.
	 */
	private String errLogViewNum = "";

	/**
	 * Null until the matching getter first runs, which builds and caches the default options on
	 * this instance.
	 */
	private List<SelectItem> maintanceConfigStartHourList = null;
	private List<SelectItem> maintanceConfigStartMinuteList = null;
	private List<SelectItem> maintanceConfigWeekDayList = null;
	private List<SelectItem> errLogViewNumList = null;

	public String getLogServerIp() {
		return logServerIp;
	}

	public void setLogServerIp(String logServerIp) {
		this.logServerIp = logServerIp;
	}

	public int getLogServerPort() {
		return logServerPort;
	}

	public void setLogServerPort(int logServerPort) {
		this.logServerPort = logServerPort;
	}

	public int getRolloverRuleId() {
		return rolloverRuleId;
	}

	public void setRolloverRuleId(int rolloverRuleId) {
		this.rolloverRuleId = rolloverRuleId;
	}

	public int getRolloverSize() {
		return rolloverSize;
	}

	public void setRolloverSize(int rolloverSize) {
		this.rolloverSize = rolloverSize;
	}

	public String getRolloverPeriod() {
		return rolloverPeriod;
	}

	public void setRolloverPeriod(String rolloverPeriod) {
		this.rolloverPeriod = rolloverPeriod;
	}

	public int getRolloverPeriodCount() {
		return rolloverPeriodCount;
	}

	public void setRolloverPeriodCount(int rolloverPeriodCount) {
		this.rolloverPeriodCount = rolloverPeriodCount;
	}

	public int getLogFullUrl() {
		return logFullUrl;
	}

	public void setLogFullUrl(int logFullUrl) {
		this.logFullUrl = logFullUrl;
	}

	/**
	 * Builds five options on first call and returns the same cached list afterwards. Values are
	 * strings, so a stored selection must match one exactly, for example "25" for the "Last 25"
	 * label.
	 */
	public List<SelectItem> getErrLogViewNumList() {
		if (null == errLogViewNumList) {
			errLogViewNumList = new ArrayList<SelectItem>();
			errLogViewNumList.add(new SelectItem("0", "None"));
			errLogViewNumList.add(new SelectItem("5", "Last 5"));
			errLogViewNumList.add(new SelectItem("25", "Last 25"));
			errLogViewNumList.add(new SelectItem("100", "Last 100"));
			errLogViewNumList.add(new SelectItem("99999999", "All"));

		}
		return errLogViewNumList;
	}

	/**
	 * Replacing the list means later gets return it unchanged; setting null makes the next get
	 * rebuild the five defaults.
	 */
	public void setErrLogViewNumList(List<SelectItem> errLogViewNumList) {
		this.errLogViewNumList = errLogViewNumList;
	}

	/**
	 * Seven options with values "0" to "6", starting with "0" as Sun, so "3" selects Wed; cached
	 * after the first call like the other lists.
	 */
	public List<SelectItem> getMaintanceConfigWeekDayList() {
		if (null == maintanceConfigWeekDayList) {
			maintanceConfigWeekDayList = new ArrayList<SelectItem>();
			maintanceConfigWeekDayList.add(new SelectItem("0", "Sun"));
			maintanceConfigWeekDayList.add(new SelectItem("1", "Mon"));
			maintanceConfigWeekDayList.add(new SelectItem("2", "Tue"));
			maintanceConfigWeekDayList.add(new SelectItem("3", "Wed"));
			maintanceConfigWeekDayList.add(new SelectItem("4", "Thu"));
			maintanceConfigWeekDayList.add(new SelectItem("5", "Fri"));
			maintanceConfigWeekDayList.add(new SelectItem("6", "Sat"));

		}
		return maintanceConfigWeekDayList;
	}

	public void setMaintanceConfigWeekDayList(
			List<SelectItem> maintanceConfigWeekDayList) {
		this.maintanceConfigWeekDayList = maintanceConfigWeekDayList;
	}

	/**
	 * Twenty-four two-digit values "00" to "23". Since the values are strings, a stored hour of
	 * "7" matches no entry while "07" does.
	 */
	public List<SelectItem> getMaintanceConfigStartHourList() {
		if (null == maintanceConfigStartHourList) {
			maintanceConfigStartHourList = new ArrayList<SelectItem>();
			maintanceConfigStartHourList.add(new SelectItem("00", "00"));
			maintanceConfigStartHourList.add(new SelectItem("01", "01"));
			maintanceConfigStartHourList.add(new SelectItem("02", "02"));
			maintanceConfigStartHourList.add(new SelectItem("03", "03"));
			maintanceConfigStartHourList.add(new SelectItem("04", "04"));
			maintanceConfigStartHourList.add(new SelectItem("05", "05"));
			maintanceConfigStartHourList.add(new SelectItem("06", "06"));
			maintanceConfigStartHourList.add(new SelectItem("07", "07"));
			maintanceConfigStartHourList.add(new SelectItem("08", "08"));
			maintanceConfigStartHourList.add(new SelectItem("09", "09"));
			maintanceConfigStartHourList.add(new SelectItem("10", "10"));
			maintanceConfigStartHourList.add(new SelectItem("11", "11"));
			maintanceConfigStartHourList.add(new SelectItem("12", "12"));
			maintanceConfigStartHourList.add(new SelectItem("13", "13"));
			maintanceConfigStartHourList.add(new SelectItem("14", "14"));
			maintanceConfigStartHourList.add(new SelectItem("15", "15"));
			maintanceConfigStartHourList.add(new SelectItem("16", "16"));
			maintanceConfigStartHourList.add(new SelectItem("17", "17"));
			maintanceConfigStartHourList.add(new SelectItem("18", "18"));
			maintanceConfigStartHourList.add(new SelectItem("19", "19"));
			maintanceConfigStartHourList.add(new SelectItem("20", "20"));
			maintanceConfigStartHourList.add(new SelectItem("21", "21"));
			maintanceConfigStartHourList.add(new SelectItem("22", "22"));
			maintanceConfigStartHourList.add(new SelectItem("23", "23"));
		}
		return maintanceConfigStartHourList;
	}

	public void setMaintanceConfigStartHourList(
			List<SelectItem> maintanceConfigStartHourList) {
		this.maintanceConfigStartHourList = maintanceConfigStartHourList;
	}

	/**
	 * Twelve options in five-minute steps from "00" to "55", so a minute such as "37" has no
	 * matching entry.
	 */
	public List<SelectItem> getMaintanceConfigStartMinuteList() {
		if (null == maintanceConfigStartMinuteList) {
			maintanceConfigStartMinuteList = new ArrayList<SelectItem>();
			maintanceConfigStartMinuteList.add(new SelectItem("00", "00"));
			maintanceConfigStartMinuteList.add(new SelectItem("05", "05"));
			maintanceConfigStartMinuteList.add(new SelectItem("10", "10"));
			maintanceConfigStartMinuteList.add(new SelectItem("15", "15"));
			maintanceConfigStartMinuteList.add(new SelectItem("20", "20"));
			maintanceConfigStartMinuteList.add(new SelectItem("25", "25"));
			maintanceConfigStartMinuteList.add(new SelectItem("30", "30"));
			maintanceConfigStartMinuteList.add(new SelectItem("35", "35"));
			maintanceConfigStartMinuteList.add(new SelectItem("40", "40"));
			maintanceConfigStartMinuteList.add(new SelectItem("45", "45"));
			maintanceConfigStartMinuteList.add(new SelectItem("50", "50"));
			maintanceConfigStartMinuteList.add(new SelectItem("55", "55"));
		}
		return maintanceConfigStartMinuteList;
	}

	public void setMaintanceConfigStartMinuteList(
			List<SelectItem> maintanceConfigStartMinuteList) {
		this.maintanceConfigStartMinuteList = maintanceConfigStartMinuteList;
	}

	public String getMaintanceConfigStartHour() {
		return maintanceConfigStartHour;
	}

	public void setMaintanceConfigStartHour(String maintanceConfigStartHour) {
		this.maintanceConfigStartHour = maintanceConfigStartHour;
	}

	public String getMaintanceConfigStartMinute() {
		return maintanceConfigStartMinute;
	}

	public void setMaintanceConfigStartMinute(String maintanceConfigStartMinute) {
		this.maintanceConfigStartMinute = maintanceConfigStartMinute;
	}

	public void setPartitionList(List<PartitionDTO> partitionList) {
		this.partitionList = partitionList;
	}

	public void setErrLogList(List<ErrLogDTO> errLogList) {
		this.errLogList = errLogList;
	}

	public String getErrLogViewNum() {
		return errLogViewNum;
	}

	public void setErrLogViewNum(String errLogViewNum) {
		this.errLogViewNum = errLogViewNum;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	public String getRollOverNumber() {
		return rollOverNumber;
	}

	public void setRollOverNumber(String rollOverNumber) {
		this.rollOverNumber = rollOverNumber;
	}

	public String getRollOverUnit() {
		return rollOverUnit;
	}

	public void setRollOverUnit(String rollOverUnit) {
		this.rollOverUnit = rollOverUnit;
	}

	public boolean isMaintanceConfigAuto() {
		return maintanceConfigAuto;
	}

	public void setMaintanceConfigAuto(boolean maintanceConfigAuto) {
		this.maintanceConfigAuto = maintanceConfigAuto;
	}

	public String getMaintanceConfigAutoVal() {
		return maintanceConfigAutoVal;
	}

	public void setMaintanceConfigAutoVal(String maintanceConfigAutoVal) {
		this.maintanceConfigAutoVal = maintanceConfigAutoVal;
	}

	public boolean isMaintanceConfigEnable() {
		return maintanceConfigEnable;
	}

	public void setMaintanceConfigEnable(boolean maintanceConfigEnable) {
		this.maintanceConfigEnable = maintanceConfigEnable;
	}

	public String getMaintanceConfigEnableVal() {
		return maintanceConfigEnableVal;
	}

	public void setMaintanceConfigEnableVal(String maintanceConfigEnableVal) {
		this.maintanceConfigEnableVal = maintanceConfigEnableVal;
	}

	public boolean isMaintanceConfigNumFailedBatches() {
		return maintanceConfigNumFailedBatches;
	}

	public void setMaintanceConfigNumFailedBatches(
			boolean maintanceConfigNumFailedBatches) {
		this.maintanceConfigNumFailedBatches = maintanceConfigNumFailedBatches;
	}

	public String getMaintanceConfigNumFailedBatchesVal() {
		return maintanceConfigNumFailedBatchesVal;
	}

	public void setMaintanceConfigNumFailedBatchesVal(
			String maintanceConfigNumFailedBatchesVal) {
		this.maintanceConfigNumFailedBatchesVal = maintanceConfigNumFailedBatchesVal;
	}

	public boolean isMaintanceConfigProcess() {
		return maintanceConfigProcess;
	}

	public void setMaintanceConfigProcess(boolean maintanceConfigProcess) {
		this.maintanceConfigProcess = maintanceConfigProcess;
	}

	public boolean isMaintanceConfigNumErrLog() {
		return maintanceConfigNumErrLog;
	}

	public void setMaintanceConfigNumErrLog(boolean maintanceConfigNumErrLog) {
		this.maintanceConfigNumErrLog = maintanceConfigNumErrLog;
	}

	public String getMaintanceConfigNumErrLogVal() {
		return maintanceConfigNumErrLogVal;
	}

	public void setMaintanceConfigNumErrLogVal(
			String maintanceConfigNumErrLogVal) {
		this.maintanceConfigNumErrLogVal = maintanceConfigNumErrLogVal;
	}

	public String getDbPartitionDataFilePath() {
		return dbPartitionDataFilePath;
	}

	public void setDbPartitionDataFilePath(String dbPartitionDataFilePath) {
		this.dbPartitionDataFilePath = dbPartitionDataFilePath;
	}

	public String getDbPartitionDataFileInitSize() {
		return dbPartitionDataFileInitSize;
	}

	public void setDbPartitionDataFileInitSize(
			String dbPartitionDataFileInitSize) {
		this.dbPartitionDataFileInitSize = dbPartitionDataFileInitSize;
	}

	public String getDbPartitionDataFileGrowth() {
		return dbPartitionDataFileGrowth;
	}

	public void setDbPartitionDataFileGrowth(String dbPartitionDataFileGrowth) {
		this.dbPartitionDataFileGrowth = dbPartitionDataFileGrowth;
	}

	public String getDbPartitionLogFilePath() {
		return dbPartitionLogFilePath;
	}

	public void setDbPartitionLogFilePath(String dbPartitionLogFilePath) {
		this.dbPartitionLogFilePath = dbPartitionLogFilePath;
	}

	public String getDbPartitionLogFileInitSize() {
		return dbPartitionLogFileInitSize;
	}

	public void setDbPartitionLogFileInitSize(String dbPartitionLogFileInitSize) {
		this.dbPartitionLogFileInitSize = dbPartitionLogFileInitSize;
	}

	public String getDbPartitionLogFileGrowth() {
		return dbPartitionLogFileGrowth;
	}

	public void setDbPartitionLogFileGrowth(String dbPartitionLogFileGrowth) {
		this.dbPartitionLogFileGrowth = dbPartitionLogFileGrowth;
	}

	public List<PartitionDTO> getPartitionList() {
		return partitionList;
	}

	public List<ErrLogDTO> getErrLogList() {
		return errLogList;
	}

	/**
	 * Builds the copy through setters rather than super.clone(), so only the properties listed
	 * here carry over. Others, such as the rollover ints and the option lists, start from their
	 * declared values in the copy.
	 */
	public Object clone() throws CloneNotSupportedException {
		// A fresh instance, so every field not set below keeps its declared starting value, for
		// example copyDevices false and disguisePassword "".
		LogDatabaseDTO cloneP = new LogDatabaseDTO();

		try {
			cloneP.setServer(this.getServer());
			cloneP.setPort(this.getPort());
			cloneP.setTrustedConnect(this.isTrustedConnect());
			cloneP.setDomainName(this.getDomainName());
			cloneP.setDatabaseName(this.getDatabaseName());
			cloneP.setLoginTimeout(this.getLoginTimeout());
			cloneP.setSocketTime0ut(this.getSocketTime0ut());
			cloneP.setQuarantineTrustedConnect(this.isQuarantineTrustedConnect());
			cloneP.setQuarantineDomainName(this.getQuarantineDomainName());
			cloneP.setQuarantineDatabaseName(this.getQuarantineDatabaseName());
			cloneP.setQuarantineServer(this.getQuarantineServer());
			cloneP.setQuarantinePort(this.getQuarantinePort());
			cloneP.setQuarantinePortStr(this.getQuarantinePortStr());
			cloneP.setQuarantineUsername(this.getQuarantineUsername());
			cloneP.setQuarantinePassword(this.getQuarantinePassword());
			cloneP.setQuarantineUseSsl(this.isQuarantineUseSsl());
			cloneP.setPort(this.getPort());
			cloneP.setUsername(this.getUsername());
			cloneP.setPassword(this.getPassword());
			cloneP.setDescription(this.getDescription());
			cloneP.setUpdated(this.isUpdated());
			cloneP.setSsl(this.isSsl());
			cloneP.setUseSsl(this.isUseSsl());
			cloneP.setDbPartitionDataFileGrowth(this
					.getDbPartitionDataFileGrowth());
			cloneP.setDbPartitionDataFileInitSize(this
					.getDbPartitionDataFileInitSize());
			cloneP.setDbPartitionDataFilePath(this.getDbPartitionDataFilePath());
			cloneP.setDbPartitionLogFileGrowth(this
					.getDbPartitionLogFileGrowth());
			cloneP.setDbPartitionLogFileInitSize(this
					.getDbPartitionLogFileInitSize());
			cloneP.setDbPartitionLogFilePath(this.getDbPartitionLogFilePath());
			// Passes the list object itself, so the copy and the source share one error-log list.
			cloneP.setErrLogList(this.getErrLogList());
			cloneP.setInstanceName(this.getInstanceName());
			cloneP.setMaintanceConfigAuto(this.isMaintanceConfigAuto());
			cloneP.setMaintanceConfigAutoVal(this.getMaintanceConfigAutoVal());
			cloneP.setMaintanceConfigEnable(this.isMaintanceConfigEnable());
			cloneP.setMaintanceConfigEnableVal(this
					.getMaintanceConfigEnableVal());
			cloneP.setMaintanceConfigNumErrLog(this
					.isMaintanceConfigNumErrLog());
			cloneP.setMaintanceConfigNumErrLogVal(this
					.getMaintanceConfigNumErrLogVal());
			cloneP.setMaintanceConfigNumFailedBatches(this
					.isMaintanceConfigNumFailedBatches());
			cloneP.setMaintanceConfigNumFailedBatchesVal(this
					.getMaintanceConfigNumFailedBatchesVal());
			cloneP.setMaintanceConfigProcess(this.isMaintanceConfigProcess());
			// Same sharing as errLogList: adding a partition through the copy also changes the
			// source's list.
			cloneP.setPartitionList(this.getPartitionList());
			// If the source field is null, the getter supplies a new empty list, so the copy ends
			// with a non-null empty list while the source stays null.
			cloneP.setOriginalPartitionList(this.getOriginalPartitionList());
			cloneP.setRollOverNumber(this.getRollOverNumber());
			cloneP.setRollOverUnit(this.getRollOverUnit());
		} catch (Exception sqlEx) {
			// Logs and prints the exception, then returns whatever was copied so far; the caller
			// gets no exception and cannot tell the copy is partial.
			logger.error(sqlEx, sqlEx);
			sqlEx.printStackTrace();
		}
		return cloneP;
	}

	public boolean isSsl() {
		return this.ssl;
	}

	public void setSsl(boolean ssl) {
		this.ssl = ssl;
	}

	public String getServer() {
		return this.server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public boolean isTrustedConnect() {
		return trustedConnect;
	}

	public void setTrustedConnect(boolean bTrustedConnect) {
		this.trustedConnect = bTrustedConnect;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public int getLoginTimeout() {
		return loginTimeout;
	}

	public void setLoginTimeout(int loginTimeout) {
		this.loginTimeout = loginTimeout;
	}

	public int getSocketTime0ut() {
		return socketTime0ut;
	}

	public void setSocketTime0ut(int socketTime0ut) {
		this.socketTime0ut = socketTime0ut;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public boolean isCopyDevices() {
		return copyDevices;
	}

	public void setCopyDevices(boolean bCopyDevices) {
		this.copyDevices = bCopyDevices;
	}

	private boolean useSsl;

	/**
	 * @param useSsl
	 *            the useSsl to set
	 */
	public void setUseSsl(boolean useSsl) {
		this.useSsl = useSsl;
	}

	/**
	 * @return the useSsl
	 */
	public boolean isUseSsl() {
		return useSsl;
	}

	/**
	 * @return the portStr
	 */
	public String getPortStr() {
		// Recomputes from port on every call and overwrites portStr. Port 0 gives "" so an unset
		// port shows as blank, while port 1433 gives "1433".
		if (port == 0)
			portStr = "";
		else
			portStr = Integer.toString(port);
		return portStr;
	}

	/**
	 * @param portStr
	 *            the portStr to set
	 */
	public void setPortStr(String portStr) {
		// Null or "" stores 0, which getPortStr shows as "". Otherwise Integer.parseInt runs, so
		// "abc" or " 80" throws NumberFormatException, and no port range is checked, so "70000" is
		// stored as 70000.
		if (portStr != null && !portStr.equals(""))
			port = Integer.parseInt(portStr);
		else
			port = 0;
	}

	/**
	 * Whether this submit comes from a warning page, false by default
	 */
	private boolean submitFromWarning = false;
	/**
	 * Only read and written through these accessors; clone() does not copy it, so a copy starts
	 * with false.
	 */
	public boolean isSubmitFromWarning() {
		return submitFromWarning;
	}

	public void setSubmitFromWarning(boolean submitFromWarning) {
		this.submitFromWarning = submitFromWarning;
	}

	/**
	 * @return the originalPartitionList
	 */
	public List<PartitionDTO> getOriginalPartitionList() {
		// The empty list returned here is not stored, so items added to it are lost and the next
		// call returns another new empty list.
		if (originalPartitionList == null)
		{
			return new ArrayList<PartitionDTO>();
		}
		return originalPartitionList;
	}

	/**
	 * @param originalPartitionList
	 *            the originalPartitionList to set
	 */
	public void setOriginalPartitionList(
			List<PartitionDTO> originalPartitionList) {
		this.originalPartitionList = originalPartitionList;
	}

	public boolean isQuarantineTrustedConnect() {
		return quarantineTrustedConnect;
	}

	public void setQuarantineTrustedConnect(boolean quarantineTrustedConnect) {
		this.quarantineTrustedConnect = quarantineTrustedConnect;
	}

	public String getQuarantineDomainName() {
		return quarantineDomainName;
	}

	public void setQuarantineDomainName(String quarantineDomainName) {
		this.quarantineDomainName = quarantineDomainName;
	}

	public String getQuarantineServer() {
		return quarantineServer;
	}

	public void setQuarantineServer(String quarantineServer) {
		this.quarantineServer = quarantineServer;
	}

	public int getQuarantinePort() {
		return quarantinePort;
	}

	public void setQuarantinePort(int quarantinePort) {
		this.quarantinePort = quarantinePort;
	}

	/**
	 * Returns the stored text as it is, possibly null, and is not derived from quarantinePort the
	 * way getPortStr is derived from port.
	 */
	public String getQuarantinePortStr() {
		return quarantinePortStr;
	}

	public void setQuarantinePortStr(String quarantinePortStr) {
		this.quarantinePortStr = quarantinePortStr;
	}

	public String getQuarantineUsername() {
		return quarantineUsername;
	}

	public void setQuarantineUsername(String quarantineUsername) {
		this.quarantineUsername = quarantineUsername;
	}

	public String getQuarantinePassword() {
		return quarantinePassword;
	}

	public void setQuarantinePassword(String quarantinePassword) {
		this.quarantinePassword = quarantinePassword;
	}

	/**
	 * This field is copied by clone() along with the other quarantine settings.
	 */
	private boolean quarantineUseSsl;

	/**
	 * Plain accessor; clone() reads it to carry the flag to the copy.
	 */
	public boolean isQuarantineUseSsl() {
		return quarantineUseSsl;
	}

	public void setQuarantineUseSsl(boolean quarantineUseSsl) {
		this.quarantineUseSsl = quarantineUseSsl;
	}

	public String getQuarantineDatabaseName() {
		return quarantineDatabaseName;
	}

	public void setQuarantineDatabaseName(String quarantineDatabaseName) {
		this.quarantineDatabaseName = quarantineDatabaseName;
	}

	/**
	 * The stored value is not copied by clone(), so a copy starts with "".
	 */
	public String getDisguisePassword() {
		return disguisePassword;
	}

	public void setDisguisePassword(String disguisePassword) {
		this.disguisePassword = disguisePassword;
	}

	/**
	 * Like disguisePassword, this flag is set only by callers; a clone starts with false.
	 */
	public boolean isPasswordDirty() {
		return passwordDirty;
	}

	public void setPasswordDirty(boolean passwordDirty) {
		this.passwordDirty = passwordDirty;
	}
}
