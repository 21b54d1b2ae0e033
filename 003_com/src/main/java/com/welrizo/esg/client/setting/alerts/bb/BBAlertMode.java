/*
 * Backs the alert-mode settings views by loading the per-event alert modes through AlertModePL.
 * From that list it derives per-channel status strings and tooltips, and it copies each event's
 * tuning values into flat bean fields for form binding. Channel enable flags come from the
 * BBAlerts bean's current item, and analyzeEnableAlerts must set them before analyzeAlertModes
 * counts against them. The list stays cached in alertModes and is refetched when empty, on the
 * notification settings page, on cancel and in getAlertModesList. Edited fields return to the DTOs
 * in saveAlertModeConfig, and saveAlertMode sends the list on.
 */
package com.welrizo.esg.client.setting.alerts.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.setting.alerts.presentation.AlertModePL;
import com.welrizo.esg.client.setting.alerts.presentation.AlertsPL;
import com.welrizo.esg.common.setting.alerts.dto.AlertModeDTO;
import com.welrizo.esg.common.setting.alerts.dto.AlertsDTO;

import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.event.ActionEvent;

@ViewMappings({
		@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),	
		@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view="/pages/setting/alerts/alertMode.jsp", name="CLEANABLE_VIEW_SELF")})
public class BBAlertMode extends BaseItemCrudBB<AlertModeDTO> {
	private AlertModePL alertModePL;
	private AlertsPL alertsPL;
	private AlertsDTO alertsDTO;
	// Channel enable flags copied from the BBAlerts current item by analyzeEnableAlerts.
	// analyzeAlertModes counts and rates a channel only when its flag is set.
	private boolean dashboard;
	private boolean email; 
	private boolean popup;
	private boolean snmp;	
	// Cached list shared by getAlertModes, the tooltip pass and both copy loops; it keeps the last
	// loaded list until one of the reload paths replaces it.
	private List<AlertModeDTO> alertModes;
	// Size recorded from the list after each analysis in getAlertModes and getAlertModesList.
	private int modeSize = 0;
	// Per-channel status as "true", "semi" or "false". Each starts as "false" and is rewritten by
	// analyzeAlertModes only while its channel is enabled, so a disabled channel keeps its
	// previous value.
	private String emailStatus="false";
	private String popStatus = "false";
	private String snmpStatus = "false";
	
	// Form-bound copies of per-event settings. setAlertEventConfiguration fills them from the DTO
	// with the matching event name and saveAlertEventConfiguration writes them back, so a field
	// whose event is absent from the list keeps its old value.
	private String imuInterval;
	private String imuMaxChecks;
	
	private String wqSensitivityLevel;
	private String eqFullness;
	
	private String wqCapacity;
	
	private String ksInterval;
	private String ksMaxChecks;
	
	private String isaInterval;
	private String isaMaxChecks;
	
	private String osaInterval;
	private String osaMaxChecks;
	
	private String icaInterval;
	private String icaMaxChecks;
	
	private String ocaInterval;
	private String ocaMaxChecks;
	
	// Backup settings for the inbound undelivered email event; saving with enableBackup false
	// stores an empty backupEmails string on the DTO.
	private boolean enableBackup;
	private String backupEmails;
	
	
	public String getIsaInterval() {
		return isaInterval;
	}

	public void setIsaInterval(String isaInterval) {
		this.isaInterval = isaInterval;
	}

	public String getIsaMaxChecks() {
		return isaMaxChecks;
	}

	public void setIsaMaxChecks(String isaMaxChecks) {
		this.isaMaxChecks = isaMaxChecks;
	}

	public String getOsaInterval() {
		return osaInterval;
	}

	public void setOsaInterval(String osaInterval) {
		this.osaInterval = osaInterval;
	}

	public String getOsaMaxChecks() {
		return osaMaxChecks;
	}

	public void setOsaMaxChecks(String osaMaxChecks) {
		this.osaMaxChecks = osaMaxChecks;
	}

	public String getIcaInterval() {
		return icaInterval;
	}

	public void setIcaInterval(String icaInterval) {
		this.icaInterval = icaInterval;
	}

	public String getIcaMaxChecks() {
		return icaMaxChecks;
	}

	public void setIcaMaxChecks(String icaMaxChecks) {
		this.icaMaxChecks = icaMaxChecks;
	}

	public String getOcaInterval() {
		return ocaInterval;
	}

	public void setOcaInterval(String ocaInterval) {
		this.ocaInterval = ocaInterval;
	}

	public String getOcaMaxChecks() {
		return ocaMaxChecks;
	}

	public void setOcaMaxChecks(String ocaMaxChecks) {
		this.ocaMaxChecks = ocaMaxChecks;
	}

	public String getWqCapacity() {
		return wqCapacity;
	}

	public void setWqCapacity(String wqCapacity) {
		this.wqCapacity = wqCapacity;
	}

	public String getImuInterval() {
		return imuInterval;
	}

	public void setImuInterval(String imuInterval) {
		this.imuInterval = imuInterval;
	}

	public String getImuMaxChecks() {
		return imuMaxChecks;
	}

	public void setImuMaxChecks(String imuMaxChecks) {
		this.imuMaxChecks = imuMaxChecks;
	}

	public String getKsMaxChecks() {
		return ksMaxChecks;
	}

	public void setKsMaxChecks(String ksMaxChecks) {
		this.ksMaxChecks = ksMaxChecks;
	}

	public String getKsInterval() {
		return ksInterval;
	}

	public void setKsInterval(String ksInterval) {
		this.ksInterval = ksInterval;
	}

	/**
	 * @return the alertModes
	 */
	public List<AlertModeDTO> getAlertModes() {
		// The BBAlerts bean's current item supplies the channel flags, and they have to be set
		// here before analyzeAlertModes below reads them.
		BBAlerts bbAlerts = (BBAlerts) FacesUtils.getManagedBean("BBAlerts");
		this.alertsDTO = bbAlerts.getCurrentItem();
		analyzeEnableAlerts(this.alertsDTO);
		
		// Loads only when the cache is empty, so edits held in the cached DTOs survive ordinary
		// re-renders.
		if(alertModes == null || alertModes.size() == 0) {
			setAlertModes(getAlertModePL().getAlertModes(getUserContext()));
		}
		// On the notification settings page the list is refetched on every call, discarding cached
		// edits; with an empty cache this fetches twice in one call.
		if("notificationSettingsPage".equals(FacesUtils.getParameter("pageId"))) {
			setAlertModes(getAlertModePL().getAlertModes(getUserContext()));
		}
		// Copy-in runs after the final load so the bean fields reflect the list being returned;
		// analyzeAlertModes then sets the status strings and updateTooltip rewrites the tooltips
		// of matching DTOs.
		setAlertEventConfiguration();
		analyzeAlertModes(alertModes);
		setModeSize(alertModes.size());
		updateTooltip(alertModes);		
		return alertModes;
	}
	
	/**
	 * @return the alertModes
	 */
	public List<AlertModeDTO> getAlertModesList() {
		// Unlike getAlertModes, this always refetches and skips both the per-event copy-in and the
		// tooltip pass, so only channel statuses and modeSize are refreshed.
		BBAlerts bbAlerts = (BBAlerts) FacesUtils.getManagedBean("BBAlerts");
		this.alertsDTO = bbAlerts.getCurrentItem();
		analyzeEnableAlerts(this.alertsDTO);
		
		setAlertModes(getAlertModePL().getAlertModes(getUserContext()));
		analyzeAlertModes(alertModes);
		setModeSize(alertModes.size());			
		return alertModes;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.client.bb.BaseItemCrudBB#cancel()
	 */
	@Override
	public String cancel() {
		// Drops unsaved edits in the cached DTOs by replacing the list with a fresh fetch; the
		// bean's per-event fields stay as they are until the next copy-in in getAlertModes.
		setAlertModes(getAlertModePL().getAlertModes(getUserContext()));
		return "";
	}
	
	private void updateTooltip(List<AlertModeDTO> alertModes) {

		// A null or empty list has nothing to annotate.
		if (alertModes == null || alertModes.size() == 0) {
			return ;
		}

		for (AlertModeDTO alertModeDTO : alertModes) {
			String eventName = alertModeDTO.getEventName();
			// Only this event name is matched without regard to case; the two names below need an
			// exact match. Events matching none of the three keep whatever tooltip they already
			// had.
			if ("Inbound undelivered email event notifications".equalsIgnoreCase(eventName)) {
				if (alertModeDTO.isEnableBackup()) {
					// With backup enabled, the tooltip is the max-checks message followed directly
					// by the backup-address message.
					String tooltipText1 = Localizer.getMessageWithUnnamedParams("alert_event_inbound_undeliver_backupemails_tooltip", new Object[]{alertModeDTO.getImuMaxChecks()});
					String tooltipText2 = Localizer.getMessageWithUnnamedParams("alert_event_inbound_undeliver_backupemails_second", new Object[]{alertModeDTO.getBackupEmails()});
					// Caps the second part at 70 characters plus an ellipsis: a 100-character
					// message becomes its first 70 characters followed by "...", 73 in total.
					if (tooltipText2.length() > 70) {
						tooltipText2 = tooltipText2.substring(0, 70) + "...";
					}
					StringBuilder sb = new StringBuilder();
					sb.append(tooltipText1);
					sb.append(tooltipText2);
					alertModeDTO.setToolTipText(sb.toString());
				} else {
					alertModeDTO.setToolTipText(Localizer.getMessageWithUnnamedParams("alert_event_inbound_undeliver_tooltip", new Object[]{alertModeDTO.getImuMaxChecks()}));
				}
				continue;
			}

			if ("Work queue growth rate notifications".equals(eventName)) {
				String wqSensitiveLevel = alertModeDTO.getWqSensitivityLevel();
				String wqTooltipText = Localizer.getMessage("label_alert_work_queue_sensitive_level_high");
				// Maps the level code "0" to low, "1" to medium, and anything else, including
				// null, to high; the default assigned above is always replaced.
				if ("0".equals(wqSensitiveLevel)) {
					wqTooltipText = Localizer.getMessage("label_alert_work_queue_sensitive_level_low");
				} else if ("1".equals(wqSensitiveLevel)) {
					wqTooltipText = Localizer.getMessage("label_alert_work_queue_sensitive_level_medium");
				} else {
					wqTooltipText = Localizer.getMessage("label_alert_work_queue_sensitive_level_high");
				}
				alertModeDTO.setToolTipText(Localizer.getMessageWithUnnamedParams("alert_event_working_queue_tooltip", new Object[]{wqTooltipText}));
				continue;
			}
			
			if ("Exception queue event notifications".equals(eventName)) {
				alertModeDTO.setToolTipText(Localizer.getMessageWithUnnamedParams("alert_event_exception_queue_tooltip", new Object[]{alertModeDTO.getEqFullness()}));
				continue;
			}
			
		
		}
	
	}

	// Copies each event's settings from its DTO into the bean fields by exact event-name match; if
	// two DTOs share a name, the later one in the list wins.
	private void setAlertEventConfiguration(){
		Iterator<AlertModeDTO> iter = alertModes.iterator();
		AlertModeDTO alertModeDTO = null;
		while(iter.hasNext()){
			alertModeDTO = iter.next();
			// The inbound undelivered and exception queue checks form one if/else chain, while the
			// remaining checks are independent ifs; each event name can match at most one branch.
			if(alertModeDTO.getEventName().equals("Inbound undelivered email event notifications")){
				setImuInterval(alertModeDTO.getImuInterval());
				setImuMaxChecks(alertModeDTO.getImuMaxChecks());
				
				setBackupEmails(alertModeDTO.getBackupEmails());
				setEnableBackup(alertModeDTO.isEnableBackup());
			} else if ("Exception queue event notifications".equals(alertModeDTO.getEventName())) {
				setEqFullness(alertModeDTO.getEqFullness());
			}
			
			if(alertModeDTO.getEventName().equals("Work queue growth rate notifications")){
				setWqSensitivityLevel(alertModeDTO.getWqSensitivityLevel());
			}
						
			if(alertModeDTO.getEventName().equals("Key services notifications")){
				setKsInterval(alertModeDTO.getKsInterval());
				setKsMaxChecks(alertModeDTO.getKsMaxChecks());
			}
			if(alertModeDTO.getEventName().equals("Inbound spam message abnormal notifications")){
				setIsaInterval(alertModeDTO.getIsaInterval());
				setIsaMaxChecks(alertModeDTO.getIsaMaxChecks());
			} 
			if(alertModeDTO.getEventName().equals("Outbound spam message abnormal notifications")){
				setOsaInterval(alertModeDTO.getOsaInterval());
				setOsaMaxChecks(alertModeDTO.getOsaMaxChecks());
			}
			if(alertModeDTO.getEventName().equals("Inbound clean message abnormal notifications")){
				setIcaInterval(alertModeDTO.getIcaInterval());
				setIcaMaxChecks(alertModeDTO.getIcaMaxChecks());
			}
			if(alertModeDTO.getEventName().equals("Outbound clean message abnormal notifications")){
				setOcaInterval(alertModeDTO.getOcaInterval());
				setOcaMaxChecks(alertModeDTO.getOcaMaxChecks());
			}
			
		}	
	}
	
	/**
	 * @return the emailStatus
	 */
	public String getEmailStatus() {
		// Refreshes the list and all three status strings before returning. The popup and SNMP
		// getters do not, so they return whatever the last analysis left.
		getAlertModes();
		return emailStatus;
	}

	/**
	 * @param emailStatus the emailStatus to set
	 */
	public void setEmailStatus(String emailStatus) {
		this.emailStatus = emailStatus;
	}

	

	/**
	 * @return the popStatus
	 */
	public String getPopStatus() {
		return popStatus;
	}

	/**
	 * @param popStatus the popStatus to set
	 */
	public void setPopStatus(String popStatus) {
		this.popStatus = popStatus;
	}

	/**
	 * @return the snmpStatus
	 */
	public String getSnmpStatus() {
		return snmpStatus;
	}

	/**
	 * @param snmpStatus the snmpStatus to set
	 */
	public void setSnmpStatus(String snmpStatus) {
		this.snmpStatus = snmpStatus;
	}

	// Derives a tri-state per channel from the number of modes that enable it. For example, with 5
	// modes, 3 gives "semi" and 5 gives "true". A count of 0 on a non-empty list gives
	// "false". An empty list gives "true" for every enabled
	// channel, since 0 equals the size.
	public void analyzeAlertModes(List<AlertModeDTO> modes){
		// Counters grow only for enabled channels, so a disabled channel's count stays 0 and its
		// status is left untouched below.
		int emailCnt = 0;
		int popCnt = 0;
		int snmpCnt = 0;
		int size =modes.size();
		for(AlertModeDTO dto : modes){
			if(isEmail() && dto.isEnableEmail()){
				emailCnt = emailCnt + 1;
			}
			if(isPopup() && dto.isEnablePopup()){
				popCnt = popCnt + 1;
			}
			if(isSnmp() && dto.isEnableSnmp()){
				snmpCnt = snmpCnt + 1;
			}		
		}
		if(isEmail()){
			if(emailCnt > 0 && emailCnt < size){
				setEmailStatus("semi");
			} else if(emailCnt == size){
				setEmailStatus("true");
			} else {
				setEmailStatus("false");
			}
		}
		if(isPopup()){
			if(popCnt > 0 && popCnt < size){
				setPopStatus("semi");
			} else if(popCnt == size){
				setPopStatus("true");
			} else {
				setPopStatus("false");
			}
		}
		if(isSnmp()){
			if(snmpCnt > 0 && snmpCnt < size){
				setSnmpStatus("semi");
			} else if(snmpCnt == size){
				setSnmpStatus("true");
			} else {
				setSnmpStatus("false");
			}
		}	
		
	}

	// A null argument throws NullPointerException. The dashboard flag is stored, but
	// analyzeAlertModes reads only the other three.
	public void analyzeEnableAlerts(AlertsDTO alertsDTO) {		
		setDashboard(alertsDTO.isDashboardEnable());
		setEmail(alertsDTO.isSmtpEnable());
		setPopup(alertsDTO.isOnScreenEnable());
		setSnmp(alertsDTO.isSnmpEnable());	
				
	}
	
	/**
	 * @param alertModes the alertModes to set
	 */
	public void setAlertModes(List<AlertModeDTO> alertModes) {
		this.alertModes = alertModes;
	}

	/**
	 * @return the dashboard
	 */
	public boolean isDashboard() {
		return dashboard;
	}

	/**
	 * @param dashboard the dashboard to set
	 */
	public void setDashboard(boolean dashboard) {
		this.dashboard = dashboard;
	}

	/**
	 * @return the email
	 */
	public boolean isEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(boolean email) {
		this.email = email;
	}

	/**
	 * @return the popup
	 */
	public boolean isPopup() {
		return popup;
	}

	/**
	 * @param popup the popup to set
	 */
	public void setPopup(boolean popup) {
		this.popup = popup;
	}

	/**
	 * @return the snmp
	 */
	public boolean isSnmp() {
		return snmp;
	}

	/**
	 * @param snmp the snmp to set
	 */
	public void setSnmp(boolean snmp) {
		this.snmp = snmp;
	}

	/**
	 * @return the alertModePL
	 */
	public AlertModePL getAlertModePL() {
		return alertModePL;
	}

	/**
	 * @param alertModePL the alertModePL to set
	 */
	public void setAlertModePL(AlertModePL alertModePL) {
		this.alertModePL = alertModePL;
	}
	
	/**
	 * @return the alertsPL
	 */
	public AlertsPL getAlertsPL() {
		return alertsPL;
	}

	/**
	 * @param alertsPL the alertsPL to set
	 */
	public void setAlertsPL(AlertsPL alertsPL) {
		this.alertsPL = alertsPL;
	}

	/**
	 * @return the modeSize
	 */
	public int getModeSize() {
		return modeSize;
	}

	/**
	 * @param modeSize the modeSize to set
	 */
	public void setModeSize(int modeSize) {
		this.modeSize = modeSize;
	}

	// The base class's item-level hooks are inert here: delete does nothing, and the lookup and
	// new-item methods return null. Saving goes through saveAlertMode instead.
	@Override
	public void deleteItem(AlertModeDTO paramT) {
		
	}
	@Override
	public AlertModeDTO findItemById(Long paramSerializable) {	
		return null;
	}
	@Override
	public AlertModeDTO getNewItem() {
		return null;
	}
	// Returns null, so every getUserContext() argument in this class passes null to the
	// presentation layer. The success check in saveAlertMode reads alertModePL's own context
	// instead.
	@Override
	public UserContext getUserContext() {	
		return null;
	}	
	
	public void refreshList(){		
	}
	
	// Sends the cached list as it stands. Per-event field edits reach the DTOs only through
	// saveAlertModeConfig, which has to run first for them to be included. The info message is
	// queued only when alertModePL's context reports success, and the presentation layer's result
	// string is returned as the outcome.
	public String saveAlertMode(){
		String result = alertModePL.setAlertsModes(alertModes, getUserContext());
		if (alertModePL.getUserContext().isSuccess()) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);
		}
		return result;
	}

	// Writes the form-bound per-event fields back into the cached DTOs without sending them
	// anywhere.
	public void saveAlertModeConfig(ActionEvent e) {
		saveAlertEventConfiguration();
	}
	
	public void reload(ActionEvent e) {
	}
	
	// Mirror of setAlertEventConfiguration. It writes each bean field into every DTO with the
	// matching event name, so two DTOs for one event both receive the same values.
	private void saveAlertEventConfiguration(){
		Iterator<AlertModeDTO> iter = alertModes.iterator();
		AlertModeDTO alertModeDTO = null;
		while(iter.hasNext()){
			alertModeDTO = iter.next();
			if(alertModeDTO.getEventName().equals("Inbound undelivered email event notifications")){
				alertModeDTO.setImuInterval(getImuInterval());
				alertModeDTO.setImuMaxChecks(getImuMaxChecks());
				
				alertModeDTO.setEnableBackup(isEnableBackup());
				// Disabling backup clears the stored addresses to an empty string rather than
				// keeping them.
				if (isEnableBackup()) {
					alertModeDTO.setBackupEmails(getBackupEmails());
				} else {
					alertModeDTO.setBackupEmails("");
				}
			} else if ("Exception queue event notifications".equals(alertModeDTO.getEventName())) {
				alertModeDTO.setEqFullness(getEqFullness());
			}
			if(alertModeDTO.getEventName().equals("Work queue growth rate notifications")){
				alertModeDTO.setWqSensitivityLevel(getWqSensitivityLevel());
			}
						
			if(alertModeDTO.getEventName().equals("Key services notifications")){
				alertModeDTO.setKsInterval(getKsInterval());
				alertModeDTO.setKsMaxChecks(getKsMaxChecks());
			}
			
			
			if(alertModeDTO.getEventName().equals("Inbound spam message abnormal notifications")){
				alertModeDTO.setIsaInterval(getIsaInterval());
				alertModeDTO.setIsaMaxChecks(getIsaMaxChecks());
			} 
			if(alertModeDTO.getEventName().equals("Outbound spam message abnormal notifications")){
				alertModeDTO.setOsaInterval(getOsaInterval());
				alertModeDTO.setOsaMaxChecks(getOsaMaxChecks());
			}
			if(alertModeDTO.getEventName().equals("Inbound clean message abnormal notifications")){
				alertModeDTO.setIcaInterval(getIcaInterval());
				alertModeDTO.setIcaMaxChecks(getIcaMaxChecks());
			}
			if(alertModeDTO.getEventName().equals("Outbound clean message abnormal notifications")){
				alertModeDTO.setOcaInterval(getOcaInterval());
				alertModeDTO.setOcaMaxChecks(getOcaMaxChecks());
			}
		}
		
		
	}
	
	// Returns null, and validateItem returns false; saveAlertMode calls neither.
	@Override
	public AlertModeDTO saveItem(AlertModeDTO paramT) {	
		return null;
	}

	@Override
	public boolean validateItem(AlertModeDTO paramT) {
		return false;
	}

	/**
	 * @return the enableBackup
	 */
	public boolean isEnableBackup() {
		return enableBackup;
	}

	/**
	 * @param enableBackup the enableBackup to set
	 */
	public void setEnableBackup(boolean enableBackup) {
		this.enableBackup = enableBackup;
	}

	/**
	 * @return the backupEmails
	 */
	public String getBackupEmails() {
		return backupEmails;
	}

	/**
	 * @param backupEmails the backupEmails to set
	 */
	public void setBackupEmails(String backupEmails) {
		this.backupEmails = backupEmails;
	}

	/**
	 * @return the wqSensitivityLevel
	 */
	public String getWqSensitivityLevel() {
		return wqSensitivityLevel;
	}

	/**
	 * @param wqSensitivityLevel the wqSensitivityLevel to set
	 */
	public void setWqSensitivityLevel(String wqSensitivityLevel) {
		this.wqSensitivityLevel = wqSensitivityLevel;
	}

	public String getEqFullness() {
		return eqFullness;
	}

	public void setEqFullness(String eqFullness) {
		this.eqFullness = eqFullness;
	}
}
