/*
 * Reads and writes report log database settings through the outDb Hibernate template.
 * getReportDBSettingsDTO runs up to five queries in a fixed order and maps their positional result
 * lists onto a LogDatabaseDTO, while updateReportDBSettingsDTO builds exec statements or named
 * actions for a single settings area. Every query and update first calls resetParams on the
 * callback from getOutDbHibernateCallBack, then sets its sql, action type and any row limit or
 * parameter object before the template executes it. The partition snapshot taken during the read
 * is what a later createView update compares against.
 */
package com.welrizo.esg.server.setting.report.dao;

import com.welrizo.esg.common.log.database.dto.ErrLogDTO;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.common.log.database.dto.PartitionDTO;
import com.welrizo.esg.common.setting.report.dto.ReportDBSettingsDTO;
import com.welrizo.esg.server.base.dao.BaseLogDAOImpl;
import com.welrizo.esg.utils.WebMailUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ReportDBSettingsDAOImpl extends BaseLogDAOImpl implements
		ReportDBSettingsDAO {

	public ReportDBSettingsDAOImpl() {
	}

	/**
	 * Left empty, so this DAO commits and reverts nothing itself.
	 */
	@Override
	public void commit() {
	}

	@Override
	public void revert() {
	}

	/**
	 * Builds a fresh LogDatabaseDTO from the database. From the argument it reads only the error
	 * log row count, which must be a numeric string or Integer.parseInt throws.
	 */
	public LogDatabaseDTO getReportDBSettingsDTO(LogDatabaseDTO dto) {
		LogDatabaseDTO ret = new LogDatabaseDTO();

		List<String> rollOverOptionsList = getDBRollOverOptions();
		if (rollOverOptionsList == null) {
			return ret;
		}
		// A single "exception" entry returns the empty DTO at once, so maintenance, partition and
		// error log data are not loaded either.
		if (rollOverOptionsList.size() == 1
				&& "exception".equals(rollOverOptionsList.get(0))) {
			return ret;
		}

		// Positional row: 0 rule id, 1 size, 2 period, 3 period count, 4 log_full_url. Rule "1"
		// shows the size as MB; any other id shows the period and its count, e.g. [2, 0, w, 4, 1]
		// gives unit "w" and number "4".
		if (rollOverOptionsList != null && rollOverOptionsList.size() > 0) {
			String id = rollOverOptionsList.get(0);
			if ("1".equals(id)) {
				ret.setRollOverUnit("MB");
				ret.setRollOverNumber(rollOverOptionsList.get(1));
			} else {
				ret.setRollOverUnit(rollOverOptionsList.get(2));
				ret.setRollOverNumber(rollOverOptionsList.get(3));
			}
			// All five raw values are kept as well, so the update can resend the size or the
			// period fields whichever unit the user later picks.
			ret.setRolloverRuleId(Integer.parseInt(id));
			ret.setRolloverSize(Integer.parseInt(rollOverOptionsList.get(1)));
			ret.setRolloverPeriod(rollOverOptionsList.get(2));
			ret.setRolloverPeriodCount(Integer.parseInt(rollOverOptionsList
					.get(3)));
			ret.setLogFullUrl(Integer.parseInt(rollOverOptionsList.get(4)));
		}

		// Flags at positions 2, 4, 6, 8 and 10 are "0" or "1"; any other value leaves that DTO
		// flag at its default. A non-empty list needs at least 12 entries, or get throws
		// IndexOutOfBoundsException.
		List<String> maintSettingsList = getMaintSettings();
		if (maintSettingsList != null && maintSettingsList.size() > 0) {
			ret.setMaintanceConfigStartHour(maintSettingsList.get(0));
			ret.setMaintanceConfigStartMinute(maintSettingsList.get(1));
			if ("0".equals(maintSettingsList.get(2))) {
				ret.setMaintanceConfigAuto(false);
			} else if ("1".equals(maintSettingsList.get(2))) {
				ret.setMaintanceConfigAuto(true);
			}
			ret.setMaintanceConfigAutoVal(maintSettingsList.get(3));
			if ("0".equals(maintSettingsList.get(4))) {
				ret.setMaintanceConfigEnable(false);
			} else if ("1".equals(maintSettingsList.get(4))) {
				ret.setMaintanceConfigEnable(true);
			}
			ret.setMaintanceConfigEnableVal(maintSettingsList.get(5));
			if ("0".equals(maintSettingsList.get(6))) {
				ret.setMaintanceConfigNumFailedBatches(false);
			} else if ("1".equals(maintSettingsList.get(6))) {
				ret.setMaintanceConfigNumFailedBatches(true);
			}
			ret.setMaintanceConfigNumFailedBatchesVal(maintSettingsList.get(7));

			ret.setMaintanceConfigProcess(Boolean.parseBoolean(maintSettingsList
					.get(8)));
			if ("0".equals(maintSettingsList.get(8))) {
				ret.setMaintanceConfigProcess(false);
			} else if ("1".equals(maintSettingsList.get(8))) {
				ret.setMaintanceConfigProcess(true);
			}
			if ("0".equals(maintSettingsList.get(10))) {
				ret.setMaintanceConfigNumErrLog(false);
			} else if ("1".equals(maintSettingsList.get(10))) {
				ret.setMaintanceConfigNumErrLog(true);
			}
			ret.setMaintanceConfigNumErrLogVal(maintSettingsList.get(11));
		}

		// Seven positional values: the catalog name, then location, initial size and growth for
		// the data file, then the same three for the log file. The catalog name goes into
		// instanceName.
		List<String> partitionCreationList = getDBPartitionCreation();
		if (partitionCreationList != null && partitionCreationList.size() > 0) {
			String catalogName = partitionCreationList.get(0);
			String dataLocation = partitionCreationList.get(1);
			String dataInitSize = partitionCreationList.get(2);
			String dataGrowth = partitionCreationList.get(3);
			String logLocation = partitionCreationList.get(4);
			String logInitSize = partitionCreationList.get(5);
			String logGrowth = partitionCreationList.get(6);
			
			ret.setInstanceName(catalogName);
			ret.setDbPartitionDataFilePath(dataLocation);
			ret.setDbPartitionDataFileInitSize(dataInitSize);
			ret.setDbPartitionDataFileGrowth(dataGrowth);
			ret.setDbPartitionLogFilePath(logLocation);
			ret.setDbPartitionLogFileInitSize(logInitSize);
			ret.setDbPartitionLogFileGrowth(logGrowth);
		}
		
		// The live list is stored as is, and a copy holding only each name and enable flag is kept
		// as the original snapshot. Because the copy uses new objects, edits to the live items
		// leave it unchanged, which createView relies on.
		List<PartitionDTO> partitionDtoList = getDBPartitionInfo();
		ret.setPartitionList(partitionDtoList);
		if (partitionDtoList != null) {
			List<PartitionDTO> originalPartitionList = new ArrayList<PartitionDTO>();
			for (PartitionDTO partitionDTO : partitionDtoList) {
				PartitionDTO item = new PartitionDTO();
				item.setPartitionName(partitionDTO.getPartitionName());
				item.setEnable(partitionDTO.isEnable());
				originalPartitionList.add(item);
			}
			ret.setOriginalPartitionList(originalPartitionList);
		}
		
		// The parsed count reaches the callback as a row limit.
		List<ErrLogDTO> errLogDtoList = getDBErrorLogActivity(Integer.parseInt(dto.getErrLogViewNum()));
		ret.setErrLogList(errLogDtoList);

		return ret;
	}

	/**
	 * Unlike the other helpers, this one sends literal SQL against a table function. Any non-List
	 * result, including null, yields an empty list, and the raw cast does not check element types.
	 */
	private List<String> getDBRollOverOptions() {
		List<String> ret = new ArrayList<String>();
		String sql = "select t.rollover_rule_id, t.rollover_size, t.rollover_period, "
				+ "t.rollover_period_count, t.log_full_url "
				+ "From dbo.udf_admin_partition_rule_get_info() as t";

		getOutDbHibernateCallBack().resetParams();
		getOutDbHibernateCallBack().setSql(sql);
		getOutDbHibernateCallBack().setActionType("queryLogDBRollOverOptions");
		Object tmpRet = getOutDbHibernateTemplate().execute(
				getOutDbHibernateCallBack());
		if (tmpRet instanceof List) {
			ret = (List) tmpRet;
		}
		return ret;
	}

	/**
	 * Here setSql receives the same name as the action type, not SQL text; the following three
	 * helpers work the same way.
	 */
	private List<String> getMaintSettings() {
		List<String> ret = new ArrayList<String>();
		String sql = "queryLogMaintSettings";

		getOutDbHibernateCallBack().resetParams();
		getOutDbHibernateCallBack().setSql(sql);
		getOutDbHibernateCallBack().setActionType("queryLogMaintSettings");
		Object tmpRet = getOutDbHibernateTemplate().execute(
				getOutDbHibernateCallBack());
		if (tmpRet instanceof List) {
			ret = (List) tmpRet;
		}
		return ret;
	}

	private List<String> getDBPartitionCreation() {
		List<String> ret = new ArrayList<String>();
		String sql = "queryLogDBPartitionCreation";

		getOutDbHibernateCallBack().resetParams();
		getOutDbHibernateCallBack().setSql(sql);
		getOutDbHibernateCallBack()
				.setActionType("queryLogDBPartitionCreation");
		Object tmpRet = getOutDbHibernateTemplate().execute(
				getOutDbHibernateCallBack());
		if (tmpRet instanceof List) {
			ret = (List) tmpRet;
		}
		return ret;
	}
	
	private List<PartitionDTO> getDBPartitionInfo() {
		List<PartitionDTO> ret = new ArrayList<PartitionDTO>();
		String sql = "queryLogDBPartitionInfo";

		getOutDbHibernateCallBack().resetParams();
		getOutDbHibernateCallBack().setSql(sql);
		getOutDbHibernateCallBack()
				.setActionType("queryLogDBPartitionInfo");
		Object tmpRet = getOutDbHibernateTemplate().execute(
				getOutDbHibernateCallBack());
		if (tmpRet instanceof List) {
			ret = (List) tmpRet;
		}
		return ret;
	}
	
	/**
	 * The only query helper that sets a row limit, taken from logCount.
	 */
	private List<ErrLogDTO> getDBErrorLogActivity(int logCount) {
		List<ErrLogDTO> ret = new ArrayList<ErrLogDTO>();
		String sql = "queryLogDBErrorLogActivity";

		getOutDbHibernateCallBack().resetParams();
		getOutDbHibernateCallBack().setSql(sql);
		getOutDbHibernateCallBack().setNumberOfRows(logCount);
		getOutDbHibernateCallBack()
				.setActionType("queryLogDBErrorLogActivity");
		Object tmpRet = getOutDbHibernateTemplate().execute(
				getOutDbHibernateCallBack());
		if (tmpRet instanceof List) {
			ret = (List) tmpRet;
		}
		return ret;
	}

	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal.
	 */
	private static String escapeSqlLiteral(String value) {
		// For example O'data becomes O''data; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Renders a numeric setting as a plain SQL number literal.
	 */
	private static String numericSqlLiteral(String value) {
		// Trims and parses through BigDecimal, so " 100 " becomes 100 and 1E3 becomes 1000.
		// Non-numeric text throws NumberFormatException, and null returns null, which string
		// concatenation writes as null.
		return value == null ? null : new BigDecimal(value.trim()).toPlainString();
	}

	/**
	 * Applies the area named by updateArea and returns the same dto, possibly with rollOverNumber
	 * changed. An unknown or null area runs nothing.
	 */
	public LogDatabaseDTO updateReportDBSettingsDTO(LogDatabaseDTO dto, String updateArea) {
		String sql = "";
		if ("rolloverOptions".equals(updateArea)) {
			// An empty number is written back into the dto as "0" before parsing; a null number is
			// not replaced and makes parseInt throw.
			if ("".equals(dto.getRollOverNumber())) {
				dto.setRollOverNumber("0");
			}
			int rollOverRuleId = 1;
			int rollOverAmt = 0;
			String rollOverPeriod = "w";
			int rollOverPeriodCount = 1;

			// Comparison ignores case. For MB the number is the size and the stored period fields
			// are resent; otherwise the unit is the period and the number is its count, e.g. unit
			// "d", number "3", size 500 and log_full_url 1 give exec
			// usp_admin_partition_rule_set_info 2, 500, 'd', 3, 1.
			if ("mb".equalsIgnoreCase(dto.getRollOverUnit())) {
				rollOverRuleId = 1;
				rollOverAmt = Integer.parseInt(dto.getRollOverNumber());
				rollOverPeriod = dto.getRolloverPeriod();
				rollOverPeriodCount = dto.getRolloverPeriodCount();
			} else {
				rollOverRuleId = 2;
				rollOverAmt = dto.getRolloverSize();
				rollOverPeriod = dto.getRollOverUnit();
				rollOverPeriodCount = Integer.parseInt(dto.getRollOverNumber());
			}

			sql = "exec usp_admin_partition_rule_set_info " + rollOverRuleId
					+ ", " + rollOverAmt + ", '" + escapeSqlLiteral(rollOverPeriod) + "', "
					+ rollOverPeriodCount + ", " + dto.getLogFullUrl();

			getOutDbHibernateCallBack().resetParams();
			getOutDbHibernateCallBack().setSql(sql);
			getOutDbHibernateCallBack().setActionType("update");
			getOutDbHibernateTemplate().execute(getOutDbHibernateCallBack());
		} else if ("maintenanceConfig".equals(updateArea)) {
			// The start time is hour, minute and "00" joined, e.g. "02" and "30" give '023000'.
			String ibtMaintStart = dto.getMaintanceConfigStartHour()
					+ dto.getMaintanceConfigStartMinute() + "00";
			sql = "exec usp_admin_db_setup_set_maintenance_info '"
					+ escapeSqlLiteral(ibtMaintStart) + "'";
			getOutDbHibernateCallBack().resetParams();
			getOutDbHibernateCallBack().setSql(sql);
			getOutDbHibernateCallBack().setActionType("update");
			getOutDbHibernateTemplate().execute(getOutDbHibernateCallBack());

			// Five task updates follow, with task ids 8, 2, 5, 7 and 6; each sends status 1 when
			// its flag is set and 2 otherwise. Each exec runs as soon as it is built, so a
			// non-numeric value in a later step throws after the earlier statements have already
			// run.
			int statusId = 1;
			int partDelDays = 31;

			if (dto.isMaintanceConfigAuto()) {
				statusId = 1;
			} else {
				statusId = 2;
			}
			// A blank or null value falls back to 31; any other text must parse as an int.
			if ("".equals(dto.getMaintanceConfigAutoVal())
					|| null == dto.getMaintanceConfigAutoVal()) {
				partDelDays = 31;
			} else {
				partDelDays = Integer
						.parseInt(dto.getMaintanceConfigAutoVal());
			}
			sql = "exec usp_admin_task_set_info 8, " + statusId + ", "
					+ partDelDays;
			getOutDbHibernateCallBack().resetParams();
			getOutDbHibernateCallBack().setSql(sql);
			getOutDbHibernateCallBack().setActionType("update");
			getOutDbHibernateTemplate().execute(getOutDbHibernateCallBack());

			if (dto.isMaintanceConfigEnable()) {
				statusId = 1;
			} else {
				statusId = 2;
			}
			int maintDay = 1;
			// A blank or null value falls back to 1.
			if ((dto.getMaintanceConfigEnableVal() == null)
					|| "".equals(dto.getMaintanceConfigEnableVal())) {
				maintDay = 1;
			} else {
				maintDay = Integer.parseInt(dto.getMaintanceConfigEnableVal());
			}
			sql = "exec usp_admin_task_set_info 2, " + statusId + ", "
					+ maintDay;

			getOutDbHibernateCallBack().resetParams();
			getOutDbHibernateCallBack().setSql(sql);
			getOutDbHibernateCallBack().setActionType("update");
			getOutDbHibernateTemplate().execute(getOutDbHibernateCallBack());

			if (dto.isMaintanceConfigNumFailedBatches()) {
				statusId = 1;
			} else {
				statusId = 2;
			}
			int failAtt = 0;
			// A blank or null value falls back to 0, as does the error log value below.
			if ((dto.getMaintanceConfigNumFailedBatchesVal() == null)
					|| "".equals(dto.getMaintanceConfigNumFailedBatchesVal())) {
				failAtt = 0;
			} else {
				failAtt = Integer.parseInt(dto
						.getMaintanceConfigNumFailedBatchesVal());
			}
			sql = "exec usp_admin_task_set_info 5, " + statusId + ", "
					+ failAtt;
			getOutDbHibernateCallBack().resetParams();
			getOutDbHibernateCallBack().setSql(sql);
			getOutDbHibernateCallBack().setActionType("update");
			getOutDbHibernateTemplate().execute(getOutDbHibernateCallBack());

			if (dto.isMaintanceConfigProcess()) {
				statusId = 1;
			} else {
				statusId = 2;
			}
			// Task 7 takes no value from the dto, so its third argument is always 0.
			sql = "exec usp_admin_task_set_info 7, " + statusId + ", 0";
			getOutDbHibernateCallBack().resetParams();
			getOutDbHibernateCallBack().setSql(sql);
			getOutDbHibernateCallBack().setActionType("update");
			getOutDbHibernateTemplate().execute(getOutDbHibernateCallBack());

			if (dto.isMaintanceConfigNumErrLog()) {
				statusId = 1;
			} else {
				statusId = 2;
			}
			int errLogVal = 0;
			if ((dto.getMaintanceConfigNumErrLogVal() == null)
					|| "".equals(dto.getMaintanceConfigNumErrLogVal())) {
				errLogVal = 0;
			} else {
				errLogVal = Integer
						.parseInt(dto.getMaintanceConfigNumErrLogVal());
			}
			sql = "exec usp_admin_task_set_info 6, " + statusId + ", "
					+ errLogVal;
			getOutDbHibernateCallBack().resetParams();
			getOutDbHibernateCallBack().setSql(sql);
			getOutDbHibernateCallBack().setActionType("update");
			getOutDbHibernateTemplate().execute(getOutDbHibernateCallBack());
		} else if ("savePartitionInfo".equals(updateArea)) {
			
			// Paths go in quoted with quotes doubled, and the four sizes go in unquoted after
			// BigDecimal parsing, e.g. '/data', 100, 10, '/log', 50, 5. A bad size throws before
			// anything is executed.
			sql = "exec usp_admin_db_setup_set_info '"
					 + escapeSqlLiteral(dto.getDbPartitionDataFilePath()) + "', " 
					 + numericSqlLiteral(dto.getDbPartitionDataFileInitSize()) + ", " 
					 + numericSqlLiteral(dto.getDbPartitionDataFileGrowth()) + ", "
					 + "'" + escapeSqlLiteral(dto.getDbPartitionLogFilePath()) + "', " 
					 + numericSqlLiteral(dto.getDbPartitionLogFileInitSize()) + ", " 
					 + numericSqlLiteral(dto.getDbPartitionLogFileGrowth());
			
			getOutDbHibernateCallBack().resetParams();
			getOutDbHibernateCallBack().setSql(sql);
			getOutDbHibernateCallBack().setActionType("update");
			getOutDbHibernateTemplate().execute(getOutDbHibernateCallBack());
		} else if ("createPartition".equals(updateArea)) {
			// Fixed statement that takes no input from the dto.
			sql = "exec usp_admin_task_set_info 1, 1, NULL";
			
			getOutDbHibernateCallBack().resetParams();
			getOutDbHibernateCallBack().setSql(sql);
			getOutDbHibernateCallBack().setActionType("update");
			getOutDbHibernateTemplate().execute(getOutDbHibernateCallBack());
		} else if ("createView".equals(updateArea)) {
			// Here sql carries an action name; the changed partitions travel as the parameter
			// object.
			sql = "createView";
			
			List<PartitionDTO> currentDtoList = dto.getPartitionList();
			List<PartitionDTO> originalDtoList = dto.getOriginalPartitionList();
			List<PartitionDTO> dtoList = new ArrayList<PartitionDTO>();
			// Keeps only current partitions whose enable flag differs from the snapshot entry of
			// the same name; names missing from the snapshot are dropped, and an empty result is
			// still sent. E.g. snapshot A on, B off with current A off, B off sends only A.
			if (currentDtoList != null) {
				for (PartitionDTO partitionDTO : currentDtoList) {
					for (PartitionDTO originalPartitionDTO : originalDtoList) {
						if (partitionDTO.getPartitionName().equals(originalPartitionDTO.getPartitionName())) {
							if (partitionDTO.isEnable() != originalPartitionDTO.isEnable()) {
								dtoList.add(partitionDTO);
							}
							break;
						}
					}
				}
			}
			getOutDbHibernateCallBack().resetParams();
			getOutDbHibernateCallBack().setSql(sql);
			getOutDbHibernateCallBack().setParamObj(dtoList);
			getOutDbHibernateCallBack().setActionType("createView");
			getOutDbHibernateTemplate().execute(getOutDbHibernateCallBack());
		} else if ( updateArea != null && updateArea.startsWith("deletePartition") ) {
			sql = "deletePartition";
			int startIdx = updateArea.indexOf("||");
			String deletePartitionName = updateArea.substring(startIdx+2);
			
			getOutDbHibernateCallBack().resetParams();
			getOutDbHibernateCallBack().setSql(sql);
			getOutDbHibernateCallBack().setParamObj(deletePartitionName);
			getOutDbHibernateCallBack().setActionType("deletePartition");
			getOutDbHibernateTemplate().execute(getOutDbHibernateCallBack());
		}
		return dto;
	}

	/**
	 * Persists nothing itself. It runs WebMailUtil.verifySessionFactory with the server, port,
	 * user, password, domain, trusted flag and a final true, records any non-empty message key
	 * through addMessage, and returns the dto unchanged.
	 */
	public ReportDBSettingsDTO saveReportDBSettingsDTO(ReportDBSettingsDTO dto) {
		String messageKey = WebMailUtil.verifySessionFactory(dto.getServerIP(),
				dto.getPort(), dto.getUserName(), dto.getPasswd(),
				dto.getDomainName(), dto.isTrustedConn(), true);
		if (messageKey.length() > 0) {
			addMessage(messageKey);
		}

		return dto;
	}
}
