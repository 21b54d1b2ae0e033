/*
 * Backs the reporting database and log server settings pages, keeping one LogDatabaseDTO that
 * getCurrentItem loads lazily and reloads from ReportDBSettingsPL whenever errLogNumChanged is
 * set. The partition, rollover, maintenance and view listeners send the whole item to
 * updateReportDBSettingsDTO with an action string, then set the flag so the next page read shows
 * stored values. The save and check listeners validate the server, test the connection with
 * WebMailUtil.verifySessionFactory, branch on the returned message key, confirm with
 * verifyDBInDevice and, when saving, persist through LogDatabasePL, refresh the system and write
 * an audit entry. A separate first-page flow works on eipDatabaseSetting instead of currentItem,
 * and the log server methods branch on codes from verifyLogServerAndPort.
 */
package com.welrizo.esg.client.setting.report.bb;

import com.pa.crypto.crypto.CryptorUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.base.bb.BBInitRegisterDevice;
import com.welrizo.esg.client.base.bb.BBSessionContextEsg;
import com.welrizo.esg.client.log.database.presentation.LogDatabasePL;
import com.welrizo.esg.client.log.managerAudit.presentation.ManagerAuditPL;
import com.welrizo.esg.client.login.bb.BBCheckRolePermission;
import com.welrizo.esg.client.login.bb.BBLogin;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.client.setting.report.presentation.ReportDBSettingsPL;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.util.StringUtil;
import com.welrizo.esg.utils.AzureLogUtil;
import com.welrizo.esg.utils.SecurityUtils;
import com.welrizo.esg.utils.ValidateUtils;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.faces.application.FacesMessage;
import javax.faces.event.ActionEvent;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;

/**
 * This class is the back bean for log database management.
 */

@ViewMappings(value = {
		@ViewMapping(view = "/pages/setting/report/logServerSettings.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/setting/report/logDatabaseSettings.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBReportDBSettings extends BaseItemCrudBB<LogDatabaseDTO>
		implements Cleanable {

	// Reads partition, rollover and maintenance values and applies each update action, chosen by a
	// string name, to the whole current item.
	private ReportDBSettingsPL reportDBSettingsPL;
	// Source of the user context and of the config read, save and verify calls used throughout
	// this bean.
	private LogDatabasePL logDatabasePL;
	// Writes audit entries; this bean uses type 9 for database changes and type 10 for log server
	// changes.
	private ManagerAuditPL managerAuditPL;
	// Set by most listeners and read in getCurrentItem, which reloads the settings and clears it,
	// so one action causes one reload.
	private boolean errLogNumChanged = false;
	// Set true after a save that found the BBLogin bean and called refreshSystem; it is only set
	// back through the setter.
	private boolean dbChanged = false;
	// Size of the partition list at the last reload, or 0 when that list was null.
	private int dbPartitionListSize = 0;
	// Holds the text that followed the IP-changed warning key when a save was not submitted from
	// the warning; cleared at the start of each save and check.
	private String newDeviceIPs = null;
	// Used in the first-page flow to list devices after registering the first appliance.
	private DevicePL devicePL;
	// The literal holds two backslash characters, which as a regular expression, as in the split
	// calls of getIp and getInstanceName, matches one backslash.
	public static final String INSTANCE_NAME_SEPARATOR = "\\\\";
	// Settings for the first-page flow, separate from currentItem; loaded lazily by
	// getEipDatabaseSetting.
	private LogDatabaseDTO eipDatabaseSetting;

	public DevicePL getDevicePL() {
		return devicePL;
	}

	public void setDevicePL(DevicePL devicePL) {
		this.devicePL = devicePL;
	}

	public int getDbPartitionListSize() {
		// Called for its side effect: if a reload is pending it runs first, so the size returned
		// matches the freshly loaded partition list.
		getCurrentItem();
		return dbPartitionListSize;
	}

	public void setDbPartitionListSize(int dbPartitionListSize) {
		this.dbPartitionListSize = dbPartitionListSize;
	}

	public LogDatabasePL getLogDatabasePL() {
		return logDatabasePL;
	}

	public void setLogDatabasePL(LogDatabasePL logDatabasePL) {
		this.logDatabasePL = logDatabasePL;
	}

	public ManagerAuditPL getManagerAuditPL() {
		return managerAuditPL;
	}

	public void setManagerAuditPL(ManagerAuditPL mAuditPL) {
		managerAuditPL = mAuditPL;
	}

	public ReportDBSettingsPL getReportDBSettingsPL() {
		return reportDBSettingsPL;
	}

	/**
	 * Sets the ReportDBSettingsPL.
	 * 
	 * @param reportDBSettingsPL
	 *            ReportDBSettingsPL
	 */
	public void setReportDBSettingsPL(ReportDBSettingsPL reportDBSettingsPL) {
		this.reportDBSettingsPL = reportDBSettingsPL;
	}

	@Override
	public void deleteItem(LogDatabaseDTO item) {

	}

	@Override
	public LogDatabaseDTO findItemById(Long id) {
		return null;
	}

	@Override
	public LogDatabaseDTO getNewItem() {
		return null;
	}

	// Every user context used here comes from the log database layer, so failures recorded by its
	// calls can be checked with isFailed and shown with readMessagesFromUserContext.
	@Override
	public UserContext getUserContext() {
		return getLogDatabasePL().getUserContext();
	}

	public void refreshList() {

	}

	@Override
	public LogDatabaseDTO saveItem(LogDatabaseDTO item) {
		return null;
	}

	@Override
	public boolean validateItem(LogDatabaseDTO currentItem) {
		return false;
	}

	/**
	 * To set errLogNumChanged flag as true if error log page number changed. It
	 * will read the database information from the database and present it on
	 * the UI.
	 * 
	 * @param event
	 *            Action Event. It is not used actually.
	 */
	public void errLogNumChangeListener(ActionEvent event) {
		// to set the flag as true and load new data from database. It will be
		// read when calling getCurrentItem().
		errLogNumChanged = true;
	}

	/**
	 * Handler for the Update button for <em>Rollover Options</em>.
	 * 
	 */
	public void updateRolloverOptionsListener(ActionEvent event) {
		// An invalid number or range has already added its error message, so returning here sends
		// nothing and leaves the flag unset.
		if (!isRolloverOptionValid())
			return;

		// The action name tells the presentation layer which group of fields on the whole current
		// item to apply.
		getReportDBSettingsPL().updateReportDBSettingsDTO(
				currentItem, "rolloverOptions");
		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
				"log_db_roll_over", null, null);
		// Makes the next getCurrentItem re-read the stored values, so the page shows what was
		// saved rather than what was typed.
		errLogNumChanged = true;
	}

	/**
	 * Handler for the Update button for <em>Maintenance Configuration</em>.
	 * 
	 */
	public void updateMaintenanceConfigurationListener(ActionEvent event) {
		// Unlike rollover and partition actions, no values are validated before this update.
		getReportDBSettingsPL().updateReportDBSettingsDTO(
				currentItem, "maintenanceConfig");
		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
				"log_db_maintenance_config", null, null);
		errLogNumChanged = true;
	}

	/**
	 * Handler for the Save button for <em>Save Partition Information</em>.
	 * 
	 */
	public void savePartitionInfoListener(ActionEvent event) {
		// Both paths must pass; otherwise nothing is sent, the error messages stay and the typed
		// values remain on the page.
		if (isFilePathsValid()) {
			getReportDBSettingsPL().updateReportDBSettingsDTO(
					currentItem, "savePartitionInfo");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
					"log_db_partition_save", null, null);
			errLogNumChanged = true;
		}
	}

	/**
	 * Check the database file paths to make sure they are valid.
	 * 
	 */
	private boolean isFilePathsValid() {
		// Checks both paths and keeps going after the first failure, so the user can see both
		// errors at once.
		String dataPath = currentItem
				.getDbPartitionDataFilePath();
		String logPath = currentItem
				.getDbPartitionLogFilePath();
		boolean isValid = true;

		// A rejected non-blank path is replaced with its HTML-escaped form before the page shows
		// it again; a blank path is only reported.
		if (!ValidateUtils.isWindowsPath(dataPath)) {
			if (StringUtils.isNotBlank(dataPath)) {
				currentItem.setDbPartitionDataFilePath(StringUtil
						.escapeToHTML(dataPath));
			}
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_log_database_data_file_path", null, null);
			isValid = false;
		}

		if (!ValidateUtils.isWindowsPath(logPath)) {
			if (StringUtils.isNotBlank(logPath))
				currentItem
						.setDbPartitionLogFilePath(StringUtil
								.escapeToHTML(logPath));
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_log_database_log_file_path", null, null);
			isValid = false;
		}

		return isValid;
	}

	/**
	 * Check rollover options If any error then return false.
	 * 
	 */
	private boolean isRolloverOptionValid() {

		// The number must parse as an int, so null, empty or non-digit text fails at once with the
		// rollover size error.
		String unit = currentItem.getRollOverUnit();
		String number = currentItem.getRollOverNumber();
		int num = 0;
		try {
			num = Integer.parseInt(number);
		} catch (Exception e) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_database_rollover_size", null, null);
			return false;
		}
		// Ranges by unit, case-insensitive: MB 100 to 10240, w 1 to 52, m 1 to 12. Any other unit,
		// or null, accepts any parsed integer. For example 60 with w fails, 8 with w passes, 50
		// with MB fails.
		if (unit != null && unit.equalsIgnoreCase("MB")) {
			if (num < 100 || num > 10240) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
						"error_database_rollover_size", null, null);
				return false;
			}
		} else if (unit != null && unit.equalsIgnoreCase("w")) {
			if (num < 1 || num > 52) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
						"error_database_rollover_size", null, null);
				return false;
			}
		} else if (unit != null && unit.equalsIgnoreCase("m")) {
			if (num < 1 || num > 12) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
						"error_database_rollover_size", null, null);
				return false;
			}
		}
		return true;

	}

	/**
	 * Handler for the Create button for <em>Database Partition Creation</em>.
	 * 
	 */
	public void createPartitionListener(ActionEvent event) {
		// Uses the same path check as savePartitionInfoListener, so a partition is only created
		// from paths that pass.
		if (isFilePathsValid()) {
			getReportDBSettingsPL().updateReportDBSettingsDTO(
					currentItem, "createPartition");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
					"log_db_partition_create", null, null);
			errLogNumChanged = true;
		}
	}

	/**
	 * Handler for the Save button for <em>Selection of Partitions in Report
	 * View</em>.
	 * 
	 */
	public void createViewListener(ActionEvent event) {
		// Saves the partition selection with no validation of its own.
		getReportDBSettingsPL().updateReportDBSettingsDTO(
				currentItem, "createView");
		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
				"log_db_partition_selection_changed", null, null);
		errLogNumChanged = true;
	}

	/**
	 * Handler for the Delete button for <em>Existing Partitions in Database</em>
	 * .
	 * 
	 */
	public void deletePartitionListener(ActionEvent event) {
		// Prefers the form-prefixed parameter and falls back to the bare name when it is missing
		// or blank; the name goes after a || separator in the action string, as in
		// deletePartition||P1.
		String deletedPartitionName = FacesUtils.getParameter("logDatabaseSettings:deletedPartitionName");
		if (deletedPartitionName==null || deletedPartitionName.trim().length()==0) {
			deletedPartitionName = FacesUtils.getParameter("deletedPartitionName");
		}
		getReportDBSettingsPL().updateReportDBSettingsDTO(
				currentItem, "deletePartition||"
						+ deletedPartitionName);
		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
				"log_db_partition_delete", null, null);
		errLogNumChanged = true;
	}

	/**
	 * Handler for the Refresh action in <em>Log Database Settings</em>.
	 * 
	 */
	public void refreshLogDB(ActionEvent event) {
		// to set the flag as true and load new data from database. It will be
		// read when calling getCurrentItem().
		errLogNumChanged = true;
	}

	@Override
	public LogDatabaseDTO getCurrentItem() {
		// First access reads the settings from config. A null result is replaced with an empty
		// DTO, so callers never receive null.
		if (currentItem == null) {
			currentItem = getLogDatabasePL().getLogDatabaseFromConfig(
					getUserContext());

			// On failure the messages are shown and the item returned at once, skipping both the
			// reload block and the read-only password clearing below.
			if (getUserContext().isFailed()) {
				UIMessageUtils.readMessagesFromUserContext(getUserContext());
				if (currentItem == null)
					currentItem = new LogDatabaseDTO();
				return currentItem;
			}
			if (currentItem == null) {
				currentItem = new LogDatabaseDTO();
			}

		}

		// Every listener sets errLogNumChanged so that this block reloads the settings from the
		// database on the next page read. An empty error-log view number is first set to "0" and
		// also forces a reload. The flag is cleared here, so one listener gives one reload.
		if (errLogNumChanged || "".equals(currentItem.getErrLogViewNum())) {
			errLogNumChanged = false;
			// Set before the fetch because currentItem itself is passed to getReportDBSettingsDTO.
			if ("".equals(currentItem.getErrLogViewNum()))
				currentItem.setErrLogViewNum("0");
			// to get the db info from database

			LogDatabaseDTO tmpDto = getReportDBSettingsPL()
					.getReportDBSettingsDTO(currentItem);
			// Only the fields copied here are overwritten. Connection fields such as server, port,
			// user name and password keep what the page holds.
			currentItem.setInstanceName(tmpDto
					.getInstanceName());
			currentItem
					.setRolloverRuleId(tmpDto.getRolloverRuleId());
			currentItem.setRolloverSize(tmpDto
					.getRolloverSize());
			currentItem.setRolloverPeriod(tmpDto
					.getRolloverPeriod());
			currentItem.setRolloverPeriodCount(tmpDto
					.getRolloverPeriodCount());
			currentItem.setLogFullUrl(tmpDto.getLogFullUrl());

			currentItem.setRollOverNumber(tmpDto
					.getRollOverNumber());
			currentItem.setRollOverUnit(tmpDto
					.getRollOverUnit());
			currentItem
					.setMaintanceConfigStartHour(tmpDto
							.getMaintanceConfigStartHour());
			currentItem.setMaintanceConfigStartMinute(tmpDto
					.getMaintanceConfigStartMinute());
			currentItem.setMaintanceConfigAuto(tmpDto
					.isMaintanceConfigAuto());
			currentItem.setMaintanceConfigAutoVal(tmpDto
					.getMaintanceConfigAutoVal());
			currentItem.setMaintanceConfigEnable(tmpDto
					.isMaintanceConfigEnable());
			currentItem.setMaintanceConfigEnableVal(tmpDto
					.getMaintanceConfigEnableVal());
			currentItem
					.setMaintanceConfigNumFailedBatches(tmpDto
							.isMaintanceConfigNumFailedBatches());
			currentItem
					.setMaintanceConfigNumFailedBatchesVal(tmpDto
							.getMaintanceConfigNumFailedBatchesVal());
			currentItem.setMaintanceConfigProcess(tmpDto
					.isMaintanceConfigProcess());

			currentItem.setMaintanceConfigNumErrLog(tmpDto
					.isMaintanceConfigNumErrLog());
			currentItem
					.setMaintanceConfigNumErrLogVal(tmpDto
							.getMaintanceConfigNumErrLogVal());

			currentItem
					.setDbPartitionDataFilePath(tmpDto
							.getDbPartitionDataFilePath());
			currentItem
					.setDbPartitionDataFileInitSize(tmpDto
							.getDbPartitionDataFileInitSize());
			currentItem
					.setDbPartitionDataFileGrowth(tmpDto
							.getDbPartitionDataFileGrowth());
			currentItem
					.setDbPartitionLogFilePath(tmpDto
							.getDbPartitionLogFilePath());
			currentItem
					.setDbPartitionLogFileInitSize(tmpDto
							.getDbPartitionLogFileInitSize());
			currentItem
					.setDbPartitionLogFileGrowth(tmpDto
							.getDbPartitionLogFileGrowth());

			currentItem
					.setPartitionList(tmpDto.getPartitionList());
			currentItem.setOriginalPartitionList(tmpDto
					.getOriginalPartitionList());
			currentItem.setErrLogList(tmpDto.getErrLogList());

			// The partition count is cached here, so dbPartitionListSize changes only when this
			// reload block runs.
			if (currentItem.getPartitionList() != null)
				setDbPartitionListSize(currentItem
						.getPartitionList().size());
			else
				setDbPartitionListSize(0);
		}
		BBCheckRolePermission bb;
		// clear the password for read-only users
		try {

			// The permission bean is looked up on every read, so a read-only user never has a
			// password shown. Any failure, including a missing bean or a wrong type, is logged and
			// the item is returned unchanged.
			bb = (BBCheckRolePermission) FacesUtils
					.getManagedBean("BBCheckRolePermission");
			boolean readOnly = bb.getIsReadOnly();
			if (readOnly)
				currentItem.setPassword("");
		} catch (Throwable e) {
			logger.error(e, e);
		}
		return currentItem;
	}

	// JSF action for the first-time database page. It returns success only when setup reaches a
	// login, fail when the session bean is missing at that point, and false in every other case.
	// It works on eipDatabaseSetting, not currentItem.
	public String saveReportDBSettingsDTOForFirstPage() {
		reqParameters(eipDatabaseSetting);
		getUserContext().clearMessages();
		String messageKey = "";
		BBSessionContextEsg bbSessionContext = (BBSessionContextEsg) FacesUtils
				.getManagedBean("BBSessionContext");
		if (bbSessionContext != null) {
			bbSessionContext.setErrorMessage(null);
		}

		// A non-empty key from the connection test means the settings were rejected: the key is
		// shown, a failure audit entry is written and the outcome is false.
		try {
			// Check if the database connection is ok.
			messageKey = WebMailUtil.verifySessionFactory(
					eipDatabaseSetting.getServer(),
					String.valueOf(eipDatabaseSetting.getPort()),
					eipDatabaseSetting.getUsername(),
					eipDatabaseSetting.getPassword(),
					eipDatabaseSetting.getDomainName(),
					eipDatabaseSetting.isTrustedConnect(),
					eipDatabaseSetting.isUseSsl());
			if (messageKey != null && messageKey.length() > 0) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
						messageKey, null, null);
				String details = Localizer
						.getMessage("report_manager_audit_db_fail")
						+ " "
						+ Localizer.getMessage("report_manager_audit_new_value")
						+ " ["
						+ Localizer.getMessage("report_manager_audit_IP_addr")
						+ " "
						+ eipDatabaseSetting.getServer()
						+ "; "
						+ Localizer.getMessage("report_manager_audit_Port")
						+ " " + eipDatabaseSetting.getPort() + "; ";
				if (eipDatabaseSetting.isTrustedConnect())
					details += Localizer
							.getMessage("report_manager_audit_domain")
							+ " "
							+ eipDatabaseSetting.getDomainName() + "; ";
				details += Localizer.getMessage("report_manager_audit_User")
						+ " " + eipDatabaseSetting.getUsername() + "; "
						+ Localizer.getMessage("report_manager_audit_Password")
						+ " " + "******] ";
				managerAuditPL.saveManagerAudit(details,
						(short) 9, getUserContext());
				return "false";
			}

			// database connection is OK, but should check the meaningful
			// database
			int result = getLogDatabasePL().setLogDatabaseForFirstPage(
					eipDatabaseSetting, getUserContext());
			// Result 401 skips this block and is audited as failed database info below. Result 10
			// logs in and succeeds, result 1000 tries to register the first appliance, and any
			// other result just shows the context messages.
			if (result != 401) {
				if (result == 10) {
					if (bbSessionContext != null) {
						// Logs in again with the admin and password held in the session context
						// and clears its database error flag before navigating.
						bbSessionContext
								.ssoLogin(bbSessionContext.getAdmin(),
										bbSessionContext.getPassword());
						bbSessionContext.setHaveDatabaseError(false);
						return "success";
					} else {
						logger.warn("BBSessionContextEsg is null");
						return "fail";
					}
				} else if (result == 1000) {
					// Have installed one device in the esg, but it is not
					// registered in the database
					// register the object in the database
					try {
						// Registration runs through BBInitRegisterDevice.afterPropertiesSet. It
						// counts as successful only if the device list is then non-empty; an empty
						// list marks the session as having a database error.
						logger.info("try to register the first appliance when there is no device in DB");
						BBInitRegisterDevice bbInitRegisterDevice = (BBInitRegisterDevice) FacesUtils
								.getManagedBean("BBInitRegisterDevice");
						if (bbInitRegisterDevice != null) {
							bbInitRegisterDevice.afterPropertiesSet();
						}
						List<DeviceDTO> dtos = getDevicePL().getAllDevice(
								false, devicePL.getUserContext());
						if (dtos != null && dtos.size() > 0) {
							logger.info("init install the first appliance successful");
							if (bbSessionContext != null) {
								bbSessionContext.ssoLogin(
										bbSessionContext.getAdmin(),
										bbSessionContext.getPassword());
								bbSessionContext
										.setHaveDatabaseError(false);
							}
							return "success";
						} else {
							logger.info("init install the first appliance failed");
							UIMessageUtils
									.readMessagesFromUserContext(getUserContext());
							if (bbSessionContext != null) {
								bbSessionContext
										.ssoLogin(bbSessionContext.getAdmin(),
												bbSessionContext.getPassword());
								bbSessionContext
										.setHaveDatabaseError(true);
							}
						}

					} catch (Exception e) {
						logger.error(e, e);
						logger.info("init install the first appliance failed");
						UIMessageUtils
								.readMessagesFromUserContext(getUserContext());
						e.printStackTrace();
					}

				} else {
					UIMessageUtils.readMessagesFromUserContext(getUserContext());
				}
				// Reached for every non-401 result that did not return early. The connection test
				// passed, so the entry uses the success prefix even though the outcome is false.
				String details = Localizer
						.getMessage("report_manager_audit_db_succ")
						+ " "
						+ Localizer.getMessage("report_manager_audit_new_value")
						+ " ["
						+ Localizer.getMessage("report_manager_audit_IP_addr")
						+ " "
						+ eipDatabaseSetting.getServer()
						+ "; "
						+ Localizer.getMessage("report_manager_audit_Port")
						+ " " + eipDatabaseSetting.getPort() + "; ";
				if (eipDatabaseSetting.isTrustedConnect())
					details += Localizer
							.getMessage("report_manager_audit_domain")
							+ " "
							+ eipDatabaseSetting.getDomainName() + "; ";
				details += Localizer.getMessage("report_manager_audit_User")
						+ " " + eipDatabaseSetting.getUsername() + "; "
						+ Localizer.getMessage("report_manager_audit_Password")
						+ " " + "******] ";
				managerAuditPL.saveManagerAudit(details,
						(short) 9, getUserContext());
				return "false";
			}

			// Result 401: the database was reachable but its content was rejected, so the failed
			// prefix is used.
			UIMessageUtils.readMessagesFromUserContext(getUserContext());
			// database info is incorrect
			String details = Localizer
					.getMessage("report_manager_audit_Result_Failed")
					+ " "
					+ Localizer.getMessage("report_manager_audit_new_value")
					+ " ["
					+ Localizer.getMessage("report_manager_audit_IP_addr")
					+ " "
					+ eipDatabaseSetting.getServer()
					+ "; "
					+ Localizer.getMessage("report_manager_audit_Port") + " "
					+ eipDatabaseSetting.getPort() + "; ";
			if (eipDatabaseSetting.isTrustedConnect())
				details += Localizer.getMessage("report_manager_audit_domain")
						+ " " + eipDatabaseSetting.getDomainName() + "; ";
			details += Localizer.getMessage("report_manager_audit_User") + " "
					+ eipDatabaseSetting.getUsername() + "; "
					+ Localizer.getMessage("report_manager_audit_Password")
					+ " " + "******] ";
			managerAuditPL.saveManagerAudit(details,
					(short) 9, getUserContext());
			return "false";
		} catch (Exception ex) {
			logger.error(ex, ex);
			String[] msg = new String[1];
			msg[0] = Localizer
					.getMessage("label_report_log_database_settings_err_msg_unknown");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_500_detail", msg, null);
			WebMailUtil.logErrorMessage(logger, ex);
			return "false";
		}
	}

	// Save flow for the settings page: validate the server, test the connection, confirm with
	// verifyDBInDevice, then save and audit. Each validation or verification failure returns after
	// adding its message.
	public void saveReportDBSettingsDTO(ActionEvent event) {
		AzureLogUtil.log("save reporting database conguration!", logger);
		reqParameters(currentItem);
		errLogNumChanged = true;
		getUserContext().clearMessages();
		String messageKey = "";
		// Only the exact string true marks the item as submitted from the warning; a missing
		// parameter counts as false.
		String submitByIpWarning = FacesUtils
				.getParameter("logDatabaseSettings:submitByIpWarning");
		if ("true".equals(submitByIpWarning)) {
			currentItem.setSubmitFromWarning(true);
		} else {
			currentItem.setSubmitFromWarning(false);
		}

		// A dirty password is taken from the disguise-password field before the connection test
		// uses it.
		if (currentItem.isPasswordDirty()) {
			currentItem
					.setPassword(currentItem
							.getDisguisePassword());
		}
		try {
			boolean saving = false;
			// Cleared so a device list from an earlier attempt is not shown after this one.
			setNewDeviceIPs(null);
			// Because errLogNumChanged was set above, this first getCurrentItem call runs the
			// reload block, refreshing the copied settings fields. For read-only users it also
			// blanks the password.
			if (this.getCurrentItem().getServer() == null
					|| this.getCurrentItem().getServer().trim().length() == 0) {
				AzureLogUtil.log("database ip address is required!", logger);
				messageKey = "error_log_database_ip_address";
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
						messageKey, null, null);
				return;
			} else {
				if ("".equals(this.getCurrentItem().getServer()) &&
						"".equals(this.getCurrentItem().getPort())) {
					AzureLogUtil.log("database port is required!", logger);
					String msgKey = "label_first_time_configuration_log_server_ip_port_can_not_empty";
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR, msgKey, null, null);
					return;
				}
				// Loopback and unspecified addresses are rejected; the match is exact after
				// trimming.
				if ("127.0.0.1".equals(this.getCurrentItem().getServer().trim())
						|| "localhost".equals(this.getCurrentItem().getServer()
								.trim())
						|| "0.0.0.0".equals(this.getCurrentItem().getServer()
								.trim())) {
					AzureLogUtil.log("Following ip address/hostname:"
							+ this.getCurrentItem().getServer()
							+ " not support!", logger);
					String msgKey = "label_log_db_internal_ip_address";
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR, msgKey, null, null);
					return;
				}
			}

			// Only a null or empty key means the test passed. Otherwise the key is matched by
			// containment, because it can carry extra text after a known prefix.
			messageKey = WebMailUtil.verifySessionFactory(
					currentItem.getServer(),
					String.valueOf(currentItem.getPort()),
					currentItem.getUsername(),
					currentItem.getPassword(),
					currentItem.getDomainName(),
					currentItem.isTrustedConnect(),
					currentItem.isUseSsl());
			AzureLogUtil.log("After test log database connection, following test result:"
					+ messageKey, logger);
			if (messageKey != null && messageKey.length() > 0) {

				AzureLogUtil.log(
						"After test log database connection,test result:"
								+ messageKey, logger);
				// The copy case still needs the appliance to reach the new database; only then is
				// the save done with copyDevices set.
				if (messageKey
						.indexOf("label_report_log_database_settings_msg_db_ip_changed_copy") >= 0) {
					AzureLogUtil.log(
							"change to new database, it will check to the connection between appliance and new database!",
							logger);
					int retCode = verifyDBInDevice();
					if (retCode != 0) {
						AzureLogUtil.log("check the connection is failed between appliance and new database!",logger);
						return;
					} else {
						AzureLogUtil.log("check the connection is passed between appliance and new database!",logger);
					}
					saving = true;
					currentItem.setCopyDevices(true);

				} else if (messageKey
						.indexOf("label_report_log_database_settings_err_msg_db_version_unmatch") >= 0) {
					// The versions come from CurrentEsgFactory attributes and fill the message as
					// {db, manager}. A missing attribute throws in toString and ends in the outer
					// catch.
					String dbVersion = CurrentEsgFactory.getAttribute(
							"DB_VERSION").toString();
					String managerVersion = CurrentEsgFactory.getAttribute(
							"MANAGER_VERSION").toString();
					AzureLogUtil.log(
							"database version is not matched between database:"
									+ dbVersion + " and manager:"
									+ managerVersion, logger);
					Object[] params = new String[2];
					params[0] = dbVersion;
					params[1] = managerVersion;
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR, messageKey, params,
							null);
					return;
				} else if (messageKey
						.indexOf("label_report_log_database_settings_war_msg_db_ip_changed") >= 0) {
					AzureLogUtil
							.log("change new database,it come from warning message box!",
									logger);
					int retCode = verifyDBInDevice();
					if (retCode != 0) {
						AzureLogUtil
								.log("check the connection is failed between appliance and new database!",
										logger);
						return;
					} else {
						AzureLogUtil
								.log("check the connection is passed between appliance and new database!",
										logger);
					}
					if ("true".equals(submitByIpWarning)) {
						saving = true;
					} else {
						String temp = messageKey
								.substring(
										"label_report_log_database_settings_war_msg_db_ip_changed"
												.length(),
										messageKey.length());
						setNewDeviceIPs(temp);

					}
				} else {
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR, messageKey, null, null);
					return;
				}
			} else {
				AzureLogUtil
						.log("After test log database connection,test result is emtpy,it should be ok!",
								logger);
				// A clean test still needs the appliance check; the save then runs with
				// copyDevices false.
				int retCode = verifyDBInDevice();
				if (retCode != 0) {
					AzureLogUtil
							.log("check the connection is failed between appliance and new database!",
									logger);
					return;
				} else {
					AzureLogUtil
							.log("check the connection is passed between appliance and new database!",
									logger);
				}
				saving = true;
				currentItem.setCopyDevices(false);
			}
			if (saving) {
				AzureLogUtil.log("save the log database configurations!",
						logger);
				// The current device id and IP are recorded before saving, so the same appliance
				// can be selected again from the address list after refreshSystem.
				Address address = CurrentEsgFactory.getCurrentESGAddress();
				String originalDeviceId = null;
				String originalIP = null;
				if (address != null) {
					originalDeviceId = address.getDeviceId();
					originalIP = address.getConfigDIp();
				}

				AzureLogUtil.log(
						"save the log database to appliance, databse ip:"
								+ currentItem.getServer(),
						logger);
				// Result 401 takes the failure branch below. Any other result is audited as a
				// success, and only 10 shows the success message.
				int result = getLogDatabasePL().setLogDatabase(
						currentItem, getUserContext());
				AzureLogUtil.log("save the log database to appliance, return result:"+ result, logger);
				if (result != 401) {
					// The finally block re-selects the appliance even if refreshSystem throws;
					// that exception then reaches the outer catch.
					BBLogin bbLogin = (BBLogin) FacesUtils
							.getManagedBean("BBLogin");
					if (bbLogin != null) {
						try {
							AzureLogUtil.log("it invoke refresh to late appliance from device list!", logger);
							bbLogin.refreshSystem();

						} finally {
							// Runs only when an address existed before the save. The address is
							// fetched again because the refresh may have changed the list.
							if (originalIP != null) {
								HashMap<String, Address> allAddrs = CurrentEsgFactory
										.getCurrentESGAddress()
										.getAllDeviceAddress();
								if (allAddrs != null) {
									for (Address adds : allAddrs.values()) {
										String confDip = adds.getConfigDIp();
										String devId = adds.getDeviceId();
										String confDport = adds.getConfigDPort();
										// Matches by device id when one was known, otherwise by
										// config IP. The first match sets the current IP and port,
										// clears the error sign, stores the device id in the
										// session as CURRENT_DEVICE and stops the loop.
										if (originalDeviceId != null) {
											if (originalDeviceId.equals(devId)) {
												AzureLogUtil
														.log("update ip:"
																+ confDip
																+ " and port:"
																+ confDport
																+ " to threadLocal based on deviceId:"
																+ devId, logger);
												CurrentEsgFactory.setIpAndPort(
														confDip, confDport,
														devId);
												CurrentEsgFactory
														.setErrorSign(false);
												// put the current deviceID into
												// the session
												HttpSession session = FacesUtils
														.getSession();
												session.setAttribute(
														"CURRENT_DEVICE",
														devId);
												break;
											}
										} else {
											if (originalIP.equals(confDip)) {
												AzureLogUtil
														.log("update ip:"
																+ confDip
																+ " and port:"
																+ confDport
																+ " to threadLocal based on ip address:"
																+ confDip,
																logger);
												CurrentEsgFactory.setIpAndPort(
														confDip, confDport,
														devId);
												CurrentEsgFactory
														.setErrorSign(false);
												HttpSession session = FacesUtils
														.getSession();
												session.setAttribute(
														"CURRENT_DEVICE",
														devId);
												break;
											}
										}
									}
								}
							}
						}
						dbChanged = true;
					} else
						logger.warn("bbLogin is null");
					// On 10 the disguise password is rebuilt from the saved password and the dirty
					// flag cleared. If building it fails, an empty disguise is stored.
					if (result == 10) {
						AzureLogUtil
								.log("database checking result is 10, connection is success!",
										logger);
						messageKey = "label.log.server.settings.success";
						FacesMessageUtil.addMessageToContext(
								FacesMessage.SEVERITY_INFO, messageKey, null,
								null);
						String disguisePassword = "";
						String passwd = currentItem
								.getPassword();
						try {
							disguisePassword = SecurityUtils
									.createDisguisePassword(passwd);
						} catch (Exception e) {
							logger.error(
									"Creating LogDatabaseDTO disguisePassword failed!",
									e);
							disguisePassword = "";
						}
						currentItem
								.setDisguisePassword(disguisePassword);
						currentItem.setPasswordDirty(false);
					} else {
						AzureLogUtil.log("database checking result:" + result
								+ ", connection error, it will show error message!", logger);
						UIMessageUtils.readMessagesFromUserContext(getUserContext());
					}
					String details = Localizer
							.getMessage("report_manager_audit_db_succ")
							+ " "
							+ Localizer
									.getMessage("report_manager_audit_new_value")
							+ " [";
					// A server containing a backslash, such as host\instance, is recorded under
					// the log database label instead of the IP address label.
					if (!(currentItem.getServer()
							.contains("\\"))) {
						details += Localizer
								.getMessage("report_manager_audit_IP_addr")
								+ " "
								+ currentItem.getServer()
								+ "; ";
					} else {
						details += Localizer
								.getMessage("report_manager_audit_log_database")
								+ " "
								+ currentItem.getServer()
								+ "; ";
					}
					details += Localizer
							.getMessage("report_manager_audit_Port")
							+ " "
							+ currentItem.getPort() + "; ";
					if (currentItem.isTrustedConnect())
						details += Localizer
								.getMessage("report_manager_audit_domain")
								+ " "
								+ currentItem
										.getDomainName() + "; ";
					details += Localizer
							.getMessage("report_manager_audit_User")
							+ " "
							+ currentItem.getUsername()
							+ "; "
							+ Localizer
									.getMessage("report_manager_audit_Password")
							+ " " + "******] ";
					managerAuditPL.saveManagerAudit(details,
							(short) 9, getUserContext());
					AzureLogUtil.log("update audit log for this action:" + details, logger);
				} else {
					// messageKey still holds the connection test's key, so that key is what is
					// added here next to the context messages.
					UIMessageUtils.readMessagesFromUserContext(getUserContext());
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR, messageKey, null, null);
					String details = Localizer
							.getMessage("report_manager_audit_Result_Failed")
							+ " "
							+ Localizer
									.getMessage("report_manager_audit_new_value")
							+ " ["
							+ Localizer
									.getMessage("report_manager_audit_IP_addr")
							+ " "
							+ currentItem.getServer()
							+ "; "
							+ Localizer.getMessage("report_manager_audit_Port")
							+ " "
							+ currentItem.getPort() + "; ";
					if (currentItem.isTrustedConnect())
						details += Localizer
								.getMessage("report_manager_audit_domain")
								+ " "
								+ currentItem
										.getDomainName() + "; ";
					details += Localizer
							.getMessage("report_manager_audit_User")
							+ " "
							+ currentItem.getUsername()
							+ "; "
							+ Localizer
									.getMessage("report_manager_audit_Password")
							+ " " + "******] ";
					managerAuditPL.saveManagerAudit(details,
							(short) 9, getUserContext());
					AzureLogUtil.log("update audit log for this failed action:" + details, logger);
				}
			}
		} catch (Exception ex) {
			logger.error(ex, ex);
			ex.printStackTrace();
			String[] msg = new String[1];
			msg[0] = Localizer
					.getMessage("label_report_log_database_settings_err_msg_unknown");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_500_detail", msg, null);
			WebMailUtil.logErrorMessage(logger, ex);
		}
	}

	/*
	 * get the ip address from the instance like 203.0.113.4\instance,1433
	 */
	private String getIp(String server) {
		String ip = server;
		if (server != null && server.length() > 0) {
			String[] name = server.split("\\\\");
			if (name.length > 1) {
				ip = name[0];
			} else {
				String[] dbip = server.split(",");
				if (dbip.length > 1) {
					ip = dbip[0];
				}
			}
		}
		return ip;
	}

	// Defaults to none. host\inst,1500 and host\inst both give inst, while host,1500 gives none
	// because only the backslash form carries an instance.
	private String getInstanceName(String server) {
		String instanceName = "none";
		if (server != null && server.length() > 0) {
			String[] name = server.split("\\\\");
			if (name.length > 1) {
				instanceName = name[1];
				String[] customPort = instanceName.split(",");
				if (customPort.length > 1) {
					instanceName = customPort[0];
				}
			}
		}
		return instanceName;
	}

	// Defaults to 1433. The text after the first comma is returned, so host\inst,1500 gives 1500
	// and host gives 1433.
	private String getCustomPort(String server) {
		String customPort = "1433";
		if (server != null && server.length() > 0) {
			String[] name = server.split(",");
			if (name.length > 1) {
				customPort = name[1];
			}
		}
		return customPort;
	}

	// The seed is a random int modulo 1000000, made non-negative (0 to 999999). The key length is
	// another random int modulo 50 (0 to 49).
	private String encryptPasswd(String password) {
		int randomInt = new Random().nextInt();
		int seed = randomInt % 1000000;
		if (seed < 0)
			seed = -1 * seed;
		randomInt = new Random().nextInt();
		int keyLength = randomInt % 50;
		if (keyLength < 0)
			keyLength = -1 * keyLength;
		String newPasswd = "";
		try {
			newPasswd = CryptorUtils.encrypt(password, seed, keyLength);
			// Seed, key length and ciphertext are joined with colons, e.g. 4211:17:ciphertext. On
			// an encryption failure the method returns an empty string.
			newPasswd = seed + ":" + keyLength + ":" + newPasswd;

		} catch (Exception ex) {
			logger.error(ex, ex);
			logger
					.error("LogServerDBInfoDlg-> okToContinue: Exception to encrypt the passwd ");
		}
		return newPasswd;

	}

	// Asks the appliance to check the database with a null user context. 0 means success, 1 shows
	// the connection error and any other code shows the config daemon error. Callers stop on any
	// non-zero code.
	private int verifyDBInDevice() {
		int retCode = getLogDatabasePL().verifyLogDatabase(
				this.getCurrentItem(), null);
		String messageKey = "";
		if (retCode != 0) {
			if (retCode == 1) {
				messageKey = "error_log_database_connection";
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
						messageKey, null, null);
			} else {
				messageKey = "general_error_message_can_not_access_config_daemon";
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
						messageKey, null, null);
			}

		}
		return retCode;
	}

	/**
	 * To set the backend log server settings
	 * 
	 * @param event
	 *            ActionEvent
	 */
	public void saveLogServerSettingsDTO(ActionEvent event) {
		// Only both fields empty is rejected here. A null IP reaches trim below and throws, and
		// the catch turns that into the generic message.
		String messageKey = "";
		try {
			if ("".equals(this.getCurrentItem().getLogServerIp()) &&
					"".equals(this.getCurrentItem().getLogServerPort())) {
				String msgKey = "label_first_time_configuration_log_server_ip_port_can_not_empty";
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR, msgKey, null, null);
				return;
			}
			if ("127.0.0.1".equals(this.getCurrentItem().getLogServerIp().trim()) ||
					"localhost".equals(this.getCurrentItem().getLogServerIp().trim()) ||
					"0.0.0.0".equals(this.getCurrentItem().getLogServerIp().trim())) {
				String msgKey = "label_log_server_internal_ip_address";
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR, msgKey, null, null);
				return;
			}
			// Only code 0 leaves messageKey empty, so the log server settings are saved. Any other
			// code maps to an error key.
			int retCode = getLogDatabasePL().verifyLogServerAndPort(
					this.getCurrentItem(), null);
			if (retCode == 1) {
				messageKey = "label_report_log_server_settings_err_msg_ip_port_not_correct";
			} else if (retCode != 0 && retCode != 79) {
				messageKey = "general_error_message_can_not_access_config_daemon";
			} else if (retCode == 79) {
				messageKey = "error_log_server_version_unmatched";
			}			
			// Both outcomes are audited under type 10, with the same IP and port text and
			// different prefixes.
			if (!("".equals(messageKey))) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
						messageKey, null, null);
				String details = Localizer
						.getMessage("report_manager_audit_logserver_fail")
						+ " "
						+ Localizer.getMessage("report_manager_audit_new_value")
						+ " ["
						+ Localizer.getMessage("report_manager_audit_IP_addr")
						+ " "
						+ currentItem.getLogServerIp()
						+ "; "
						+ Localizer.getMessage("report_manager_audit_Port")
						+ " "
						+ currentItem.getLogServerPort()
						+ "] ";
				managerAuditPL.saveManagerAudit(details,
						(short) 10, getUserContext());
			} else {
				// Success is reported once setLogServer returns without throwing.
				getLogDatabasePL().setLogServer(
						currentItem, getUserContext());
				messageKey = "label_log_server_settings_success";
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_INFO, messageKey, null, null);
				String details = Localizer
						.getMessage("report_manager_audit_logserver_succ")
						+ " "
						+ Localizer.getMessage("report_manager_audit_new_value")
						+ " ["
						+ Localizer.getMessage("report_manager_audit_IP_addr")
						+ " "
						+ currentItem.getLogServerIp()
						+ "; "
						+ Localizer.getMessage("report_manager_audit_Port")
						+ " "
						+ currentItem.getLogServerPort()
						+ "] ";
				managerAuditPL.saveManagerAudit(details,
						(short) 10, getUserContext());
			}

		} catch (Exception ex) {
			// Any exception shows the generic 500 message with the IP/port-not-correct text as its
			// parameter and writes no audit entry.
			logger.error(ex, ex);
			String[] msg = new String[1];
			msg[0] = Localizer
					.getMessage("label_report_log_server_settings_err_msg_ip_port_not_correct");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_500_detail", msg, null);
			WebMailUtil.logErrorMessage(logger, ex);
		}
	}

	private void reqParameters(LogDatabaseDTO currentItem){
		// Boolean.parseBoolean is true only for true in any case, so a missing parameter turns
		// trusted connect off.
		String value = FacesUtils.getParameter("trustedConnect");
		boolean bool=Boolean.parseBoolean(value);
		currentItem.setTrustedConnect(bool);

		String server = currentItem.getServer();
		// The port string is cleared only when a backslash sits strictly inside the name. It is
		// kept for \inst or host\, and host\inst clears it.
		if(server != null && server.indexOf('\\') > 0 && server.indexOf('\\') < server.length()-1){ // 203.0.113.9\reporting
			currentItem.setPortStr("");
		}
	}

	/*
	 * check to get the status of the log database connection, if success, then
	 * check the version between database and manager.
	 */
	public void checkReportDBStausListener(ActionEvent event) {
		// Tests the connection like the save flow but never saves. It shares the same parameter
		// handling, password swap and loopback check.
		reqParameters(currentItem);
		errLogNumChanged = true;
		setNewDeviceIPs(null);
		String messageKey = "";
		String db_server = currentItem.getServer();
		if (currentItem.isPasswordDirty()) {
			currentItem
					.setPassword(currentItem
							.getDisguisePassword());
		}
		if (db_server != null && !("".equals(db_server.trim()))) {
			if ("127.0.0.1".equals(this.getCurrentItem().getServer()
					.trim())
					|| "localhost".equals(this.getCurrentItem()
							.getServer().trim())
					|| "0.0.0.0".equals(this.getCurrentItem().getServer()
							.trim())) {
				messageKey = "error_log_database_ip_address";
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
						messageKey, null, null);
				return;
			}
			messageKey = WebMailUtil.verifySessionFactory(
					currentItem.getServer(),
					String.valueOf(currentItem.getPort()),
					currentItem.getUsername(),
					currentItem.getPassword(),
					currentItem.getDomainName(),
					currentItem.isTrustedConnect(),
					currentItem.isUseSsl());
			if (messageKey != null && messageKey.length() > 0) {
				if (messageKey
						.indexOf("label_report_log_database_settings_msg_db_ip_changed_copy") >= 0) {
					int retCode = verifyDBInDevice();
					if (retCode != 0) {
						return;
					} else {
						messageKey = "label_report_log_database_settings_success";
						FacesMessageUtil.addMessageToContext(
								FacesMessage.SEVERITY_INFO, messageKey, null, null);
					}
				} else if (messageKey
						.indexOf("label_report_log_database_settings_war_msg_db_ip_changed") >= 0) {
					// The key is split at the prefix length. The message key is the prefix with 2
					// appended, and the text after the prefix is passed as its parameter.
					String temp = messageKey
							.substring(
									"label_report_log_database_settings_war_msg_db_ip_changed"
											.length(),
									messageKey.length());
					messageKey = messageKey
							.substring(0,
									"label_report_log_database_settings_war_msg_db_ip_changed"
											.length());
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
							messageKey + 2, new Object[] { temp }, null);
				} else if (messageKey
						.indexOf("label_report_log_database_settings_err_msg_db_version_unmatch") >= 0) {
					String dbVersion = CurrentEsgFactory.getAttribute(
							"DB_VERSION").toString();
					String managerVersion = CurrentEsgFactory.getAttribute(
							"MANAGER_VERSION").toString();
					Object[] params = new String[2];
					params[0] = dbVersion;
					params[1] = managerVersion;
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR, messageKey, params, null);
					return;
				} else {
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR, messageKey, null, null);
				}
			} else {
				int retCode = verifyDBInDevice();
				if (retCode != 0) {
					return;
				} else {
					messageKey = "label_report_log_database_settings_success";
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_INFO, messageKey, null, null);
				}
			}
		} else {
			// A blank server gets the same error key as a loopback address.
			messageKey = "error_log_database_ip_address";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					messageKey, null, null);
		}
	}

	/*
	 * check to get the status of the log server connection
	 */
	public void checkLogServerStausListener(ActionEvent event) {
		// Runs the same checks as saveLogServerSettingsDTO but only shows messages and writes no
		// audit entry. Exceptions from these calls are not caught in this method.
		String messageKey = "";
		errLogNumChanged = true;
		if ("".equals(this.getCurrentItem().getLogServerIp()) && 
				"".equals(this.getCurrentItem().getLogServerPort())) {
			String msgKey = "label_first_time_configuration_log_server_ip_port_can_not_empty";
			FacesMessageUtil.addMessageToContext(
					FacesMessage.SEVERITY_ERROR, msgKey, null, null);
			return;
		}
		if ("127.0.0.1".equals(this.getCurrentItem().getLogServerIp().trim()) ||
				"localhost".equals(this.getCurrentItem().getLogServerIp().trim()) ||
				"0.0.0.0".equals(this.getCurrentItem().getLogServerIp().trim())) {
			String msgKey = "label_log_server_internal_ip_address";
			FacesMessageUtil.addMessageToContext(
					FacesMessage.SEVERITY_ERROR, msgKey, null, null);
			return;
		}
		int retCode = getLogDatabasePL().verifyLogServerAndPort(
				this.getCurrentItem(), null);
		// Code 0 means success, 1 bad IP or port, 79 version mismatch, and any other code means
		// the config daemon could not be reached.
		if (retCode == 0) {
			messageKey = "label_report_log_server_settings_success";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
					messageKey, null, null);
		} else if (retCode == 1) {
			messageKey = "label_report_log_server_settings_err_msg_ip_port_not_correct";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					messageKey, null, null);
		} else if (retCode == 79) {
			messageKey = "error_log_server_version_unmatched";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					messageKey, null, null);
		} else {
			messageKey = "general_error_message_can_not_access_config_daemon";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					messageKey, null, null);
		}

	}

	public void setDbChanged(boolean dbChanged) {
		this.dbChanged = dbChanged;
	}

	public boolean isDbChanged() {
		return dbChanged;
	}

	public void setEipDatabaseSetting(LogDatabaseDTO eipDatabaseSetting) {
		this.eipDatabaseSetting = eipDatabaseSetting;
	}

	public LogDatabaseDTO getEipDatabaseSetting() {
		// Loaded once. If loading throws, the field stays null and the load is tried again on the
		// next call.
		if (eipDatabaseSetting == null) {
			try {
				this.eipDatabaseSetting = PropertiesFactory
						.getDBInfoFromEIP();
			} catch (Exception e) {
				logger.error(e, e);
				logger.error(e.getStackTrace());
			}

		}
		try {
			// On each call the password is blanked while the session reports a database error. Any
			// failure reading that flag is logged and the settings are returned as they are.
			boolean dbError = ((BBSessionContextEsg) BBSessionContextEsg
					.getBBSessionContextInstance()).isHaveDatabaseError();
			if (dbError && eipDatabaseSetting != null) {
				eipDatabaseSetting.setPassword("");
			}
		} catch (Throwable e) {
			logger.error(e, e);
		}
		return eipDatabaseSetting;
	}

	public String getNewDeviceIPs() {
		return newDeviceIPs;
	}

	public void setNewDeviceIPs(String newDeviceIPs) {
		this.newDeviceIPs = newDeviceIPs;
	}

}
