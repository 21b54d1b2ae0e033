/*
 * Backs the hybrid-mode pages: a registration and edit wizard for the HES settings, delivery
 * routes with their protected domains and SMTP servers, URL sandboxing rules, and phishing rules
 * with exceptions. One HybridDTO is loaded through HybridPL and kept in hybridDTO until a null
 * value, a license update or an expiry flag forces getHybridDTO to reload it; each reload also
 * refreshes the hybridDtoOld and tmpHybridDTOForEdit snapshots used for change detection and
 * cancel. Listeners edit a temporary route or the current phishing item, validate it, then copy it
 * into the main lists, and nextListener drives steps 1 to 5 through currWizardItemIdx. On save,
 * URL sandboxing and phishing settings are cloned once per delivery route, filtered to that
 * route's protected domains, and sent through HybridPL. Work on other devices temporarily repoints
 * the shared current ESG address from CurrentEsgFactory and restores it afterwards.
 */
package com.welrizo.esg.client.hybrid.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.displayableelements.controls.TabDataModel;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.welrizo.esg.client.hybrid.presentation.HybridPL;
import com.welrizo.esg.client.phishing.blockpage.presentation.BlockPagePL;
import com.welrizo.esg.client.phishing.rule.presentation.PhishingRulePL;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.client.setting.system.bb.BBDomainObject;
import com.welrizo.esg.client.setting.system.bb.BBIpObject;
import com.welrizo.esg.client.setting.system.bb.BBSubscription;
import com.welrizo.esg.client.setting.system.bb.BBTrueSourceIp;
import com.welrizo.esg.client.setting.system.presentation.UpdateSettingPL;
import com.welrizo.esg.client.status.bb.BBAlertsStatus;
import com.welrizo.esg.client.status.presentation.AlertsStatusPL;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.hybrid.dto.HybridDNSDTO;
import com.welrizo.esg.common.hybrid.dto.HybridDTO;
import com.welrizo.esg.common.hybrid.dto.HybridDeliveryRouteDTO;
import com.welrizo.esg.common.hybrid.dto.HybridDomainMxDTO;
import com.welrizo.esg.common.hybrid.dto.HybridEsgSmtpServerAddressDTO;
import com.welrizo.esg.common.hybrid.dto.HybridProtectedDomainDTO;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingDTO;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingItemDTO;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingDTO;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingItemDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionStatue;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.utils.ValidateUtils;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.el.VariableResolver;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Serializable view bean whose state lasts across requests: cached DTO copies, collaborator PL
 * objects set through setters, and many view flags that the pages read through getters.
 */
public class BBHybrid implements Serializable {
	
	public Logger logger = Logger.getLogger(BBHybrid.class); 
    
	/**
	 * Working copy edited by the pages; null means the next getHybridDTO call loads a fresh copy
	 * from HybridPL.
	 */
	private HybridDTO hybridDTO = null;
	/**
	 * Snapshot cloned after each load or HES update; ifUserChangeHESSettings compares the working
	 * copy against it to decide whether step 2 must push changes.
	 */
	private HybridDTO hybridDtoOld = null;
	/**
	 * Snapshot cloned at the same moments as hybridDtoOld; cancelListener copies general info and
	 * delivery routes back from it.
	 */
	private HybridDTO tmpHybridDTOForEdit = null;
	
	private HybridPL hybridPL;
	private DevicePL devicePL;
	private PhishingRulePL phishingRulePL;
	private AlertsStatusPL alertsStatusPL;
	private BlockPagePL blockPagePL;
	/**
	 * One-based wizard step. getHybridDTO resets it to 1 on reload, nextListener increments it
	 * after a step passes, backListener decrements it.
	 */
	private int currWizardItemIdx = 1;
	private String resyncToken = "";
	private boolean hesAuthFailed = true;
	private boolean wizardBegining = true;
	private boolean showEdit = false;
	/**
	 * Set from outside after a license change; getHybridDTO consumes it by reloading and hands the
	 * signal on through licenseUpdatedForEdit.
	 */
	private boolean licenseUpdated = false;
	/**
	 * Consumed by isShowEdit, which clears it after one extra HES status refresh.
	 */
	private boolean licenseUpdatedForEdit = false;
	/**
	 * Guards isShowEdit so the first read in edit mode fetches HES status once; later reads fetch
	 * again only when licenseUpdatedForEdit or applianceSwitched is raised.
	 */
	private boolean hasGetHesStatus = false;
	private boolean showProtectedDomainStatus = false;
	private boolean showDeliveryRouteModalPanel = false;
	
	// error message returned by HES when updating the hybrid information
	private String updateHesErrMsg = "";
	
	private String emailTokenSend = "";
	
	/**
	 * Result of the last isValidProtectedDomain run; validateProtectedDomain and
	 * addProtectedDomainListener read it, so it is only current after that validation has run.
	 */
	private boolean duplicateProtectedDomain = false;
	
	/**
	 * Consumed by isShowEdit, which clears it after one extra HES status refresh.
	 */
	private boolean applianceSwitched = false;
	
	/**
	 * Set by checkMxListener when none of the HES MX hosts appears among a domain's top-priority
	 * DNS MX records; reset to false before each domain is checked.
	 */
	private boolean dnsMxNotInHesMx = false;
	private boolean partDnsMxInHesMx = false;
	private boolean otherPriorityDNSMxNotInHesMx = false;
	private boolean otherPartPriorityDNSMxNotInHesMx = false;
	
	/**
	 * checkDnsListener and checkMxListener set these two flags opposite to each other;
	 * finishListener and editButtonListener clear both.
	 */
	private boolean checkDnsClick = false;
	private boolean checkMxClick = false;
	
	/**
	 * Once-per-click guards so checkMxListener adds the warning and the success summary at most
	 * once each, however many domains it checks.
	 */
	private boolean hasAddMxWarnMessage = false;
	private boolean hasAddMxSuccessMessage = false;
	private boolean hasAddMxErrorMessage = false;
	
	private boolean hasAddOtherMxWarnMessage = false;
	private boolean hasAddOtherMxErrorMessage = false;
	
	/**
	 * Protected domains whose MX lookup returned no records, joined with " , " by checkMxListener
	 * and reset at the start of each check.
	 */
	private String notSetMxDomain = "";
	/**
	 * Raised when addSmtpServerListener refuses a row because the list already holds 10 entries.
	 */
	private boolean extendSmtpServerCount = false;
	/**
	 * Raised when addEncServerListener refuses a row because the encryption list already holds 11
	 * entries.
	 */
	private boolean extendEncSmtpServerCount = false;
	
	/**
	 * Last value set by nextListener step 2; isCanConfigURLSandboxing overrides it for step "5"
	 * and for first registrations.
	 */
	private boolean canConfigURLSandboxing = true;
	
	/**
	 * MX records collected over one checkMxListener run across all domains; the run nulls it and
	 * the lazy getter recreates it.
	 */
	private List<HybridDomainMxDTO> currentDnsMxList = new ArrayList<HybridDomainMxDTO>();
	
	/**
	 * Set by nextListener step 2 when custom URL sandboxing patterns name domains that no delivery
	 * route protects; removeDeletedUrlSandboxingDomain reads the comma-joined list back.
	 */
	private boolean showDeletedDomainInUrlSandboxingPanel = false;
	private String deletedDomainInUrlSandboxingStr = "";
	
	/**
	 * Cleared by every URL sandboxing or phishing edit listener and set again after a save
	 * succeeds.
	 */
	private boolean ifgetUrlSandboxingDeployStatus = true;
	
	private TabDataModel tabDataModel = null;
	
	/**
	 * Only "phishingSettingsTab" and "phishingBlockPageTab" are assigned here; the two
	 * isPhishing...TabDisplayed getters derive their flags from this id.
	 */
	private String selectedPhishingTabId = "phishingSettingsTab";
	
	private boolean phishingSettingsTabDisplayed = true;
	private boolean phishingBlockTabDisplayed = false;
	/**
	 * Add or edit mode of the phishing rule form; it decides whether validation counts the current
	 * item as an extra entry and whether saving appends it.
	 */
	private String phishingAction = PHISHING_ACTION_ADD;
	public static final String PHISHING_ACTION_ADD = "PHISHING_ACTION_ADD";
	public static final String PHISHING_ACTION_EDIT = "PHISHING_ACTION_EDIT";
	
	private boolean showPhishingAddEditExceptionPanel = false;
	
	/**
	 * Clone of the phishing rule taken when editing starts; cancelAddUrlSandboxingPhishingSettings
	 * copies five fields back from it.
	 */
	private HybridUrlSandboxingPhishingItemDTO oldPhishingItemDto = null;
	
	public boolean isShowPhishingAddEditExceptionPanel() {
		return showPhishingAddEditExceptionPanel;
	}

	public void setShowPhishingAddEditExceptionPanel(
			boolean showPhishingAddEditExceptionPanel) {
		this.showPhishingAddEditExceptionPanel = showPhishingAddEditExceptionPanel;
	}

	public BlockPagePL getBlockPagePL() {
		return blockPagePL;
	}

	public void setBlockPagePL(BlockPagePL blockPagePL) {
		this.blockPagePL = blockPagePL;
	}

	public String getPhishingAction() {
		// A null or empty mode reads as add, so the mode comparisons elsewhere never see an empty
		// value.
		if(phishingAction == null || "".equals(phishingAction)) {
			phishingAction = PHISHING_ACTION_ADD;
		}
		
		return phishingAction;
	}

	public void setPhishingAction(String phishingAction) {
		this.phishingAction = phishingAction;
	}
	
	/**
	 * Recomputed from the selected tab id on every read, compared ignoring case, so the stored
	 * flag only mirrors the id and a setter on it is not needed.
	 */
	public boolean isPhishingSettingsTabDisplayed() {
		if("phishingSettingsTab".equalsIgnoreCase(getSelectedPhishingTabId())) {
			phishingSettingsTabDisplayed = true;
		}else {
			phishingSettingsTabDisplayed = false;
		}
		return phishingSettingsTabDisplayed;
	}

	/**
	 * Keeps the selected id, the tab model's current step and both display flags in step when the
	 * settings tab is chosen.
	 */
	public void phishingSettingsTabChangeMessage() {
		setSelectedPhishingTabId("phishingSettingsTab");
		TabDataModel dataModel = getTabDataModel();
		dataModel.setCurrentTabItemStep("phishingSettingsTab");
		phishingSettingsTabDisplayed = true;
		phishingBlockTabDisplayed = false;
	}

	public boolean isPhishingBlockTabDisplayed() {
		if("phishingBlockPageTab".equalsIgnoreCase(getSelectedPhishingTabId())) {
			phishingBlockTabDisplayed = true;
		}else {
			phishingBlockTabDisplayed = false;
		}
		return phishingBlockTabDisplayed;
	}

	/**
	 * Mirror of the settings-tab switch for the block-page tab.
	 */
	public void phishingBlockTabChangeMessage() {
		setSelectedPhishingTabId("phishingBlockPageTab");
		TabDataModel dataModel = getTabDataModel();
		dataModel.setCurrentTabItemStep("phishingBlockPageTab");
		phishingSettingsTabDisplayed = false;
		phishingBlockTabDisplayed = true;
	}

	public String getSelectedPhishingTabId() {
		return selectedPhishingTabId;
	}

	public void setSelectedPhishingTabId(String selectedPhishingTabId) {
		this.selectedPhishingTabId = selectedPhishingTabId;
	}

	public TabDataModel getTabDataModel() {
		// Created lazily with the tab set id "phishingSettingsTabs", so the tab switch methods can
		// call it before any page has set one.
		if(tabDataModel == null) {
			tabDataModel = new TabDataModel("phishingSettingsTabs");
		}
		return tabDataModel;
	}

	public void setTabDataModel(TabDataModel tabDataModel) {
		this.tabDataModel = tabDataModel;
	}

	public boolean isHasAddMxSuccessMessage() {
		return hasAddMxSuccessMessage;
	}

	public void setHasAddMxSuccessMessage(boolean hasAddMxSuccessMessage) {
		this.hasAddMxSuccessMessage = hasAddMxSuccessMessage;
	}

	public HybridDTO getHybridDtoOld() {
		return hybridDtoOld;
	}

	public void setHybridDtoOld(HybridDTO hybridDtoOld) {
		this.hybridDtoOld = hybridDtoOld;
	}

	public boolean isIfgetUrlSandboxingDeployStatus() {
		return ifgetUrlSandboxingDeployStatus;
	}

	public void setIfgetUrlSandboxingDeployStatus(
			boolean ifgetUrlSandboxingDeployStatus) {
		this.ifgetUrlSandboxingDeployStatus = ifgetUrlSandboxingDeployStatus;
	}

	public String getDeletedDomainInUrlSandboxingStr() {
		return deletedDomainInUrlSandboxingStr;
	}

	public void setDeletedDomainInUrlSandboxingStr(
			String deletedDomainInUrlSandboxingStr) {
		this.deletedDomainInUrlSandboxingStr = deletedDomainInUrlSandboxingStr;
	}

	public boolean isShowDeletedDomainInUrlSandboxingPanel() {
		return showDeletedDomainInUrlSandboxingPanel;
	}

	public void setShowDeletedDomainInUrlSandboxingPanel(
			boolean showDeletedDomainInUrlSandboxingPanel) {
		this.showDeletedDomainInUrlSandboxingPanel = showDeletedDomainInUrlSandboxingPanel;
	}

	public boolean isCanConfigURLSandboxing() {
		// Reads the field directly, so hybridDTO must already be loaded. Step "5" always allows
		// configuration; otherwise a first registration (value "yes", any case) blocks it; any
		// other case returns the value nextListener left.
		if("5".equals(hybridDTO.getStep())) {
			canConfigURLSandboxing = true;
		}else if("yes".equalsIgnoreCase(hybridDTO.getFirstRegistration())) {
			canConfigURLSandboxing = false;
		}
		
		return canConfigURLSandboxing;
	}

	public void setCanConfigURLSandboxing(boolean canConfigURLSandboxing) {
		this.canConfigURLSandboxing = canConfigURLSandboxing;
	}

	public List<HybridDomainMxDTO> getCurrentDnsMxList() {
		// Lazy so checkMxListener can reset the list by setting it to null before collecting new
		// records.
		if(currentDnsMxList == null) {
			currentDnsMxList = new ArrayList<HybridDomainMxDTO>();
		}
		return currentDnsMxList;
	}

	public void setCurrentDnsMxList(List<HybridDomainMxDTO> currentDnsMxList) {
		this.currentDnsMxList = currentDnsMxList;
	}

	public boolean isExtendEncSmtpServerCount() {
		return extendEncSmtpServerCount;
	}

	public void setExtendEncSmtpServerCount(boolean extendEncSmtpServerCount) {
		this.extendEncSmtpServerCount = extendEncSmtpServerCount;
	}

	public boolean isExtendSmtpServerCount() {
		return extendSmtpServerCount;
	}

	public void setExtendSmtpServerCount(boolean extendSmtpServerCount) {
		this.extendSmtpServerCount = extendSmtpServerCount;
	}

	public String getNotSetMxDomain() {
		return notSetMxDomain;
	}

	public void setNotSetMxDomain(String notSetMxDomain) {
		this.notSetMxDomain = notSetMxDomain;
	}
	
	/**
	 * Resolved once when the class loads; checkDnsListener compares row errors to this exact text
	 * so a common HES failure is reported only once per check.
	 */
	static String COMMON_HES_ERROR_MESSAGE = WebMailUtil.getResourceString("bundle.ResourceMessages",
	"hes_err_message_common");
	public boolean isHasAddOtherMxWarnMessage() {
		return hasAddOtherMxWarnMessage;
	}

	public void setHasAddOtherMxWarnMessage(boolean hasAddOtherMxWarnMessage) {
		this.hasAddOtherMxWarnMessage = hasAddOtherMxWarnMessage;
	}

	public boolean isHasAddOtherMxErrorMessage() {
		return hasAddOtherMxErrorMessage;
	}

	public void setHasAddOtherMxErrorMessage(boolean hasAddOtherMxErrorMessage) {
		this.hasAddOtherMxErrorMessage = hasAddOtherMxErrorMessage;
	}

	public boolean isOtherPartPriorityDNSMxNotInHesMx() {
		return otherPartPriorityDNSMxNotInHesMx;
	}

	public void setOtherPartPriorityDNSMxNotInHesMx(
			boolean otherPartPriorityDNSMxNotInHesMx) {
		this.otherPartPriorityDNSMxNotInHesMx = otherPartPriorityDNSMxNotInHesMx;
	}

	public boolean isOtherPriorityDNSMxNotInHesMx() {
		return otherPriorityDNSMxNotInHesMx;
	}

	public void setOtherPriorityDNSMxNotInHesMx(
			boolean otherPriorityDNSMxNotInHesMx) {
		this.otherPriorityDNSMxNotInHesMx = otherPriorityDNSMxNotInHesMx;
	}

	public boolean isHasAddMxWarnMessage() {
		return hasAddMxWarnMessage;
	}

	public void setHasAddMxWarnMessage(boolean hasAddMxWarnMessage) {
		this.hasAddMxWarnMessage = hasAddMxWarnMessage;
	}

	public boolean isHasAddMxErrorMessage() {
		return hasAddMxErrorMessage;
	}

	public void setHasAddMxErrorMessage(boolean hasAddMxErrorMessage) {
		this.hasAddMxErrorMessage = hasAddMxErrorMessage;
	}

	public boolean isPartDnsMxInHesMx() {
		return partDnsMxInHesMx;
	}

	public void setPartDnsMxInHesMx(boolean partDnsMxInHesMx) {
		this.partDnsMxInHesMx = partDnsMxInHesMx;
	}

	public boolean isCheckDnsClick() {
		return checkDnsClick;
	}

	public void setCheckDnsClick(boolean checkDnsClick) {
		this.checkDnsClick = checkDnsClick;
	}

	public boolean isCheckMxClick() {
		return checkMxClick;
	}

	public void setCheckMxClick(boolean checkMxClick) {
		this.checkMxClick = checkMxClick;
	}

	public boolean isDnsMxNotInHesMx() {
		return dnsMxNotInHesMx;
	}

	public void setDnsMxNotInHesMx(boolean dnsMxNotInHesMx) {
		this.dnsMxNotInHesMx = dnsMxNotInHesMx;
	}

	public boolean isApplianceSwitched() {
		return applianceSwitched;
	}

	public void setApplianceSwitched(boolean applianceSwitched) {
		this.applianceSwitched = applianceSwitched;
	}

	public HybridDTO getTmpHybridDTOForEdit() {
		// Lazily created so cancelListener can read fields before any snapshot has been cloned.
		if(tmpHybridDTOForEdit == null) {
			tmpHybridDTOForEdit = new HybridDTO();
		}
		
		return tmpHybridDTOForEdit;
	}

	public void setTmpHybridDTOForEdit(HybridDTO tmpHybridDTOForEdit) {
		this.tmpHybridDTOForEdit = tmpHybridDTOForEdit;
	}

	public boolean isShowDeliveryRouteModalPanel() {
		return showDeliveryRouteModalPanel;
	}

	public void setShowDeliveryRouteModalPanel(boolean showDeliveryRouteModalPanel) {
		this.showDeliveryRouteModalPanel = showDeliveryRouteModalPanel;
	}

	public String getEmailTokenSend() {
		logger.debug("getEmailTokenSend() : "+emailTokenSend);
		return emailTokenSend;
	}

	public void setEmailTokenSend(String emailTokenSend) {
		this.emailTokenSend = emailTokenSend;
	}

	public String getUpdateHesErrMsg() {
		return updateHesErrMsg;
	}

	public void setUpdateHesErrMsg(String updateHesErrMsg) {
		this.updateHesErrMsg = updateHesErrMsg;
	}

	public boolean isShowProtectedDomainStatus() {
		return showProtectedDomainStatus;
	}

	public void setShowProtectedDomainStatus(boolean showProtectedDomainStatus) {
		this.showProtectedDomainStatus = showProtectedDomainStatus;
	}

	public boolean isHasGetHesStatus() {
		return hasGetHesStatus;
	}

	public void setHasGetHesStatus(boolean hasGetHesStatus) {
		this.hasGetHesStatus = hasGetHesStatus;
	}

	public boolean isHybridExpired() {
		return hybridExpired;
	}
	public void getHybridExpired(){
		// Despite its name this returns nothing: it copies the expired flag from the
		// BBSubscription bean and clears that bean's queued user messages.
		BBSubscription bb = BeanFactoryExporter.getBean(
				"BBSubscription", BBSubscription.class);
		hybridExpired = bb.getExpired();
		bb.getUserContext().clearMessages();
	}
	public void setHybridExpired(boolean hybridExpired) {
		this.hybridExpired = hybridExpired;
	}
	/**
	 * Package-visible flag; when true the next getHybridDTO call reloads the DTO and clears it,
	 * and nextListener recomputes it from the subscription status.
	 */
	boolean hybridExpired = false;
	
	private UpdateSettingPL updateSettingPL = null;
	
	public boolean isLicenseUpdatedForEdit() {
		return licenseUpdatedForEdit;
	}

	public void setLicenseUpdatedForEdit(boolean licenseUpdatedForEdit) {
		this.licenseUpdatedForEdit = licenseUpdatedForEdit;
	}

	public UpdateSettingPL getUpdateSettingPL() {
		return updateSettingPL;
	}

	public void setUpdateSettingPL(UpdateSettingPL updateSettingPL) {
		this.updateSettingPL = updateSettingPL;
	}

	public boolean isLicenseUpdated() {
		return licenseUpdated;
	}

	public void setLicenseUpdated(boolean licenseUpdated) {
		this.licenseUpdated = licenseUpdated;
	}

	public boolean isShowEdit() {
		// Called first so hybridDTO is loaded and showEdit reflects the latest reload before it is
		// read.
		getHybridDTO(); 
		if(this.hybridDTO.getFirstRegistration().equals("no")) {
			logger.info("this.showEdit = "+showEdit);
			if(showEdit) {
				// need get HES Status here
				logger.info("this.hasGetHesStatus = "+hasGetHesStatus);
				logger.info("this.licenseUpdatedForEdit = "+licenseUpdatedForEdit);
				logger.info("this.applianceSwitched = "+applianceSwitched);
				// Only one trigger is consumed per read because of the else-if chain; with both
				// licenseUpdatedForEdit and applianceSwitched raised, the first read refreshes for
				// the license and a later read refreshes again for the switch.
				boolean regetHesStatus = false;
				if(!hasGetHesStatus) {
					regetHesStatus = true;
					hasGetHesStatus = true;
				}else if(licenseUpdatedForEdit) {
					regetHesStatus = true;
					licenseUpdatedForEdit = false;
				}else if(applianceSwitched) {
					regetHesStatus = true;
					applianceSwitched = false;
				}
				logger.info("this.regetHesStatus = "+regetHesStatus);
				if(regetHesStatus) {
					// No DNS check; messages are allowed but processHesStatus shows them only
					// while showProtectedDomainStatus is true.
					processHesStatus(false, true);
				}
			}
		}
		logger.debug("isShowEdit() : "+showEdit);
		return showEdit;
	}

	public void setShowEdit(boolean showEdit) {
		this.showEdit = showEdit;
	}

	public boolean isWizardBegining() {
		logger.debug("isWizardBegining() : "+wizardBegining);
		return wizardBegining;
	}

	public void setWizardBegining(boolean wizardBegining) {
		this.wizardBegining = wizardBegining;
	}

	public AlertsStatusPL getAlertsStatusPL() {
		return alertsStatusPL;
	}

	public void setAlertsStatusPL(AlertsStatusPL alertsStatusPL) {
		this.alertsStatusPL = alertsStatusPL;
	}

	public boolean isHesAuthFailed() {
		// Fetched from alertsStatusPL on every read, so a value set through the setter or by
		// resyncListener lasts only until the next read.
		hesAuthFailed = alertsStatusPL.ifHasHESAuthFail();
		logger.info(" hesAuthFailed : "+hesAuthFailed);
		return hesAuthFailed;
	}

	public void setHesAuthFailed(boolean hesAuthFailed) {
		this.hesAuthFailed = hesAuthFailed;
	}

	public String getResyncToken() {
		return resyncToken;
	}
	public String enterKey(){
		// Navigation outcome used by the page; it does no other work.
		return "subscriptionPage";
	}

	public void setResyncToken(String resyncToken) {
		this.resyncToken = resyncToken;
	}

	public int getCurrWizardItemIdx() {
		logger.debug("getCurrWizardItemIdx() : "+currWizardItemIdx);
		return currWizardItemIdx;
	}

	public void setCurrWizardItemIdx(int currWizardItemIdx) {
		this.currWizardItemIdx = currWizardItemIdx;
	}
	
	public void resyncListener(ActionEvent event) {
		
		// HybridPL returns an empty string on success and the error text otherwise.
		String ret = getHybridPL().hesResync(resyncToken);
		
		// The current device address is saved because the loop below repoints the shared current
		// ESG at each other device in turn.
		Address currentEsg = CurrentEsgFactory.getCurrentESGAddress();
		String currentIp = currentEsg.getConfigDIp();
		String currentPort = currentEsg.getConfigDPort();
		String currentDeviceId = currentEsg.getDeviceId();
		
		if("".equals(ret)) {
			hesAuthFailed = false;
			List<DeviceDTO> allDevice = devicePL.getAllDevice(false,devicePL.getUserContext());
			if(allDevice != null){
			Address currentAddress = CurrentEsgFactory.getCurrentESGAddress();
			StringBuilder builder = new StringBuilder();
			List<String> failedNames = new ArrayList<String>();
			for (DeviceDTO dto : allDevice) {
				// The device that accepted the token is skipped; only the others are told about
				// the HES change.
				if(dto.getDeviceId().equals(currentAddress.getDeviceId())) {
					logger.info("current device don't need notification");
				}else{
					// Repoints the factory's current ESG so the following notifForHesChange call
					// goes to this device.
					CurrentEsgFactory.setIpAndPort(dto.getManagerIP(), dto.getManagerPort(),dto.getDeviceId());
					boolean result = updateSettingPL.notifForHesChange("hes_setting","hes_token", updateSettingPL.getUserContext());
					if(result) {
						logger.info("success to notification device : " + dto.getName() + " after tocken set");
					}else{
						failedNames.add(dto.getName());
						logger.info("fail to notification device : " + dto.getName() + " after tocken set");
					}
				}
			}
			// Restores the saved address so later calls reach this device again.
			CurrentEsgFactory.setIpAndPort(currentIp, currentPort,currentDeviceId);
			// Failed device names are joined with ", ", for example ["a", "b"] becomes "a, b", and
			// passed as the single warning parameter.
			if(failedNames.size() > 0){
				for (int i = 0; i < failedNames.size(); i++) {
					builder.append(failedNames.get(i));
					if(i < (failedNames.size()-1)){
						builder.append(", ");
					}
				}
				Object[] params = new Object[1];
				params[0] = builder.toString();
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
							"error_sbuscription_add_security_token", params, null);
			}else{
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
						"label_security_token_succ", null, null);
			}
			}
		}else{
			// On failure the returned text is shown through the generic error_500_detail message.
			hesAuthFailed = true;
			String msg[] = new String[1];
	        msg[0] = ret;
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "error_500_detail", msg, null);
		}
		// Drops the cached DTO so the next page read reloads it with the state after the resync.
		setHybridDTO(null);
	}
	
	public List<SelectItem> getCountrySelectItemList() {
		// Builds one item per ISO country code from the JDK, labelled from bundle.CountryName; a
		// blank label falls back to the code itself.
		List<SelectItem> selectItemList = new ArrayList<SelectItem>();
		String[] countryNameList = Locale.getISOCountries();
		int size = countryNameList.length;
		
		for(int i = 0; i < size; i++) {
			String key = countryNameList[i];
			if(key != null && !"".equals(key.trim())) {
				String label = WebMailUtil.getResourceString("bundle.CountryName",
						key);
				label = label.trim();
				if(label == null || "".equals(label.trim())) {
					label = key;
				}
				
				selectItemList.add(new SelectItem(key, label));
			}
		}
		
		return selectItemList;
	}
	
	public HybridPL getHybridPL() {
		return hybridPL;
	}

	public void setHybridPL(HybridPL hybridPL) {
		this.hybridPL = hybridPL;
	}

	public HybridDTO getHybridDTO() {
		// Reload is chosen by priority: expired flag, then license update, then a missing DTO. A
		// license update also raises licenseUpdatedForEdit so isShowEdit refreshes HES status once
		// after the reload.
		boolean regetDto = false;
		logger.info("this.hybridDTO = "+hybridDTO);
		logger.info("this.licenseUpdated = "+licenseUpdated);
		logger.info("this.hybridExpired = "+hybridExpired);
		if(isHybridExpired()){
			regetDto = true;
			hybridExpired = false;
		}else if(licenseUpdated) {
			regetDto = true;
			licenseUpdated = false;
			licenseUpdatedForEdit = true;
		}else if(hybridDTO == null) {			
			regetDto = true;
		}
		logger.info("regetDto = "+regetDto);
		if(regetDto){
			
			// Every reload restarts the wizard at step 1 before the stored step is examined.
			currWizardItemIdx = 1;
			hybridDTO = getHybridPL().getHybridDTO();
			// errMsg is read with length(), so HybridPL must return a DTO whose error text is
			// non-null; a non-empty text is shown but the DTO is still kept.
			if(hybridDTO.getErrMsg().length() > 0) {
				String msg[] = new String[1];
		        msg[0] = hybridDTO.getErrMsg();
	            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	                    "error_500_detail", msg, null);
			}
			// For anything other than a finished registration, an enabled and expired DTO opens
			// the edit view; otherwise the wizard resumes after the stored step.
			if(!"no".equals(hybridDTO.getFirstRegistration())) {
				// need to determine which page will be shown
				if("yes".equals(hybridDTO.getEnable())
						&& "yes".equals(hybridDTO.getExpired())) {
					showEdit = true;
				}else {
					showEdit = false;
					if(WebMailUtil.isInteger(hybridDTO.getStep())) {
						// Resume trace: stored step "1" stays at 1; "2" refreshes HES status and
						// resumes at 3; "4" resumes at 5; "5" becomes 6 and wraps back to 1. A
						// non-integer step leaves step 1.
						currWizardItemIdx = Integer.parseInt(hybridDTO.getStep());
						if(currWizardItemIdx >= 2) {
							processHesStatus(false,true);
							currWizardItemIdx++;
							if(currWizardItemIdx > 5)
								currWizardItemIdx = 1;
						}
					}
				}
			}else {
				showEdit = true;
			}
			
			try {
				// Both snapshots are refreshed from the newly loaded DTO; a clone failure is only
				// logged, leaving the older snapshots in place.
				tmpHybridDTOForEdit = (HybridDTO)hybridDTO.clone();
				hybridDtoOld = (HybridDTO)hybridDTO.clone();
			} catch (Exception ex) {
				WebMailUtil.logErrorMessage(logger,ex);
			}
		}
		
		if(showEdit) {
			// The edit view always starts with the delivery route dialog closed.
			showDeliveryRouteModalPanel = false;
		}
		
		return hybridDTO;
	}
	
	public void printUrlSandboxingSaveHesStatus() {
		// Warns only on the URL sandboxing page and only when the DTO's saveHesSuccess reads
		// "false" ignoring case; reads hybridDTO directly, so it must be loaded.
		String pageId = FacesUtils.getParameter("pageId");
		if("hybridModeUrlSandboxingPage".equals(pageId) && "false".equalsIgnoreCase(hybridDTO.getSaveHesSuccess())) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "label_url_sandboxing_save_to_hes_failed", null, null);
		}
	}
	
	public void printUrlSandboxingPhishingSaveHesStatus() {
		String pageId = FacesUtils.getParameter("pageId");
		if("hybridModePhishingSettingsPage".equals(pageId) && "false".equalsIgnoreCase(hybridDTO.getSavePhishingSuccess())) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "label_url_sandboxing_save_to_hes_failed", null, null);
		}
	}
	
	public void initUrlSandboxing() {
		// Nulls the URL sandboxing part of the cached DTO each time the URL sandboxing page passes
		// its page id.
		String pageId = FacesUtils.getParameter("pageId");
		if("hybridModeUrlSandboxingPage".equals(pageId)) {
			getHybridDTO().setUrlSandboxing(null);
		}
	}
	
	public void initUrlSandboxingPhishing() {
		// On the phishing settings page the phishing part is nulled only when it holds no rules.
		String pageId = FacesUtils.getParameter("pageId");
		if("hybridModePhishingSettingsPage".equals(pageId)) {
			if(getHybridDTO().getPhishingDto().getpItemList().size() == 0) {
				getHybridDTO().setPhishingDto(null);
			}
		}
	}

	public void setHybridDTO(HybridDTO hybridDTO) {
		this.hybridDTO = hybridDTO;
	}
	
	public void addProtectedDomainListener(ActionEvent event) {
		// The dialog is kept open and the wizard marked as started whatever the result.
		setShowDeliveryRouteModalPanel(true);
		setWizardBegining(false);
		boolean validProtectedDomain = true;
		
		// Existing rows are validated first, which trims them, clears their input-row marks and
		// sets duplicateProtectedDomain; with an empty list validation is skipped and the
		// duplicate flag keeps its previous value.
		if(hybridDTO.getTmpDeliveryRouteDTO().getProtectedDomainList().size() > 0) {
			validProtectedDomain = validateProtectedDomain();
		}
		
		if(!duplicateProtectedDomain && validProtectedDomain) {
			// Appends one editable placeholder row holding the HYBRID_PROTECTED_DOMAIN constant,
			// excluded from subdomains and unselected.
			HybridProtectedDomainDTO hpd = new HybridProtectedDomainDTO();
			hpd.setDomainAddress(Constants.HYBRID_PROTECTED_DOMAIN);
			hpd.setIncludeSubDomain("no");
			hpd.setSelected(false);
			hpd.setInputTextBox(true);
			
			hybridDTO.getTmpDeliveryRouteDTO().getProtectedDomainList().add(hpd);
		}
	}
	
	public void registListener(ActionEvent event) {
		setWizardBegining(false);
	}
	
	public void deleteProtectedDomainListener(ActionEvent event) {
		
		setShowDeliveryRouteModalPanel(true);
		
		// Removal steps back one index and re-reads the size, so the row shifted into the freed
		// slot is checked too; trace [A*, B*, C] removes A, revisits index 0, removes B, keeps C.
		int size = hybridDTO.getTmpDeliveryRouteDTO().getProtectedDomainList().size();
		for(int i = 0; i < size; i++) {
			HybridProtectedDomainDTO hpd = hybridDTO.getTmpDeliveryRouteDTO().getProtectedDomainList().get(i);
			if(hpd.isSelected()) {
				hybridDTO.getTmpDeliveryRouteDTO().getProtectedDomainList().remove(i);
				size = hybridDTO.getTmpDeliveryRouteDTO().getProtectedDomainList().size();
				i--;
			}
		}
		
		setWizardBegining(false);
	}
	
	public void addDeliveryRouteListener(ActionEvent event) {
		// An invalid temporary route keeps the dialog open so its flagged rows and messages stay
		// visible.
		if(!validateDeliveryRoute()) {
			showDeliveryRouteModalPanel = true;
		}else {
			showDeliveryRouteModalPanel = false;
			// add or edit Delivery Route
			try {
				// A clone is stored so later edits to the temporary route do not change the saved
				// entry.
				HybridDeliveryRouteDTO newDto = (HybridDeliveryRouteDTO)getHybridDTO().getTmpDeliveryRouteDTO().clone();
				if("edit".equals(getHybridDTO().getTmpDeliveryRouteDTO().getAction())) {
					// edit
					Map paraMap = FacesUtils.getRequest().getParameterMap();
					String oldDRName = "";
					String drNameArr[] = (String[])paraMap.get("drForm:oldRouteName");
					if(drNameArr != null && drNameArr.length > 0) 
						oldDRName = drNameArr[0];
					String uid = "";
					String uidArr[] = (String[])paraMap.get("drForm:uid");
					if(uidArr != null && uidArr.length >0) {
						uid = uidArr[0];
					}
					
					List<HybridDeliveryRouteDTO> drList = getHybridDTO().getDeliveryRouteList();
					int size = drList.size();
					for(int i = 0; i < size; i++) {
						HybridDeliveryRouteDTO tmpDRDto = drList.get(i);
						// The route with the same trimmed uid is replaced; if none matches, the
						// list is left as it was and the clone is dropped.
						if(uid!=null && uid.trim().equals(tmpDRDto.getUid().trim())) {
							drList.set(i, newDto);
							break;
						}
					}
				}else {
					getHybridDTO().getDeliveryRouteList().add(newDto);
				}
				
				// The temporary route is reset after a successful add or edit so the next dialog
				// starts empty.
				getHybridDTO().getTmpDeliveryRouteDTO().init();
			} catch (Exception ex) {
				WebMailUtil.logErrorMessage(logger,ex);
			}
		}
	}
	
	public void preAddDeliveryRouteListener(ActionEvent event) {
		setShowDeliveryRouteModalPanel(true);
		setWizardBegining(false);
		
		// Starts from an initialised temporary route, then adds one editable protected domain row
		// and one editable SMTP server row numbered after the existing rows.
		getHybridDTO().getTmpDeliveryRouteDTO().init();
		
		HybridProtectedDomainDTO hpd = new HybridProtectedDomainDTO();
		hpd.setDomainAddress(Constants.HYBRID_PROTECTED_DOMAIN);
		hpd.setIncludeSubDomain("no");
		hpd.setSelected(false);
		hpd.setInputTextBox(true);
		
		hybridDTO.getTmpDeliveryRouteDTO().getProtectedDomainList().add(hpd);
		
		HybridEsgSmtpServerAddressDTO smtpDto = new HybridEsgSmtpServerAddressDTO();
		smtpDto.setSelected(false);
		int size = hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().size();
		smtpDto.setSmtpServerIdx(size+1);
		smtpDto.setEsgSmtpServerAddress(Constants.HYBRID_SMTP_ADDRESS);
		smtpDto.setInputTextBox(true);
		
		hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().add(smtpDto);
		
		// An editable encryption server row is added only while HES encryption is enabled.
		if(getHybridDTO().isEnableHESEncryption()) {
			HybridEsgSmtpServerAddressDTO dto = new HybridEsgSmtpServerAddressDTO();
			dto.setSelected(false);
			size = hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().size();
			dto.setSmtpServerIdx(size+1);
			dto.setEsgSmtpServerAddress(Constants.HYBRID_SMTP_ADDRESS);
			dto.setInputTextBox(true);
			
			hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().add(dto);
		}
	}
	
	public void deleteDeliveryRouteListener(ActionEvent event) {
		// Same removal pattern as the protected domain delete: step back after each removal so
		// adjacent selected routes are all removed.
		List<HybridDeliveryRouteDTO> drList = getHybridDTO().getDeliveryRouteList();
		int size = drList.size();
		for(int i = 0; i < size; i++) {
			HybridDeliveryRouteDTO tmpDRDto = drList.get(i);
			if(tmpDRDto.isSelected()) {
				drList.remove(i);
				size = drList.size();
				i--;
			}
		}
	}
	
	public void cancelDeliveryRouteListener(ActionEvent event) {
		// Closing the dialog discards any unsaved edits by resetting the temporary route.
		showDeliveryRouteModalPanel = false;
		getHybridDTO().getTmpDeliveryRouteDTO().init();
	}
	
	public void editDeliveryRouteListener(ActionEvent event) {
		// The route to edit is found by the trimmed "drName" request parameter, first match; the
		// clone is marked "edit" so addDeliveryRouteListener replaces by uid instead of appending.
		// With no match the temporary route stays freshly initialised.
		showDeliveryRouteModalPanel = true;
		getHybridDTO().getTmpDeliveryRouteDTO().init();
		
		String drName = "";
		Map paraMap = FacesUtils.getRequest().getParameterMap();
		String drNameArr[] = (String[])paraMap.get("drName");
		if(drNameArr != null && drNameArr.length > 0) {
			drName = drNameArr[0];
		}
		logger.info("editDeliveryRouteListener drName = "+drName);
		
		List<HybridDeliveryRouteDTO> drList = getHybridDTO().getDeliveryRouteList();
		int size = drList.size();
		for(int i = 0; i < size; i++) {
			HybridDeliveryRouteDTO tmpDRDto = drList.get(i);
			if(drName != null && drName.trim().equals(tmpDRDto.getRouteName().trim())) {
				
				try {
					getHybridDTO().setTmpDeliveryRouteDTO((HybridDeliveryRouteDTO)tmpDRDto.clone());
					getHybridDTO().getTmpDeliveryRouteDTO().setAction("edit");
				} catch (Exception e) {
					WebMailUtil.logErrorMessage(logger, e);
				}
				break;
			}
		}
	}
	
	private boolean hasSameUrlSandboxing(List<HybridUrlSandboxingItemDTO> list) {
		// Duplicate marks are cleared first so rows fixed since the last check lose their mark.
		boolean ret = false;
		int size = list.size();
		for(int i = size-1; i >= 0; i--) {
			HybridUrlSandboxingItemDTO dto = list.get(i);
			dto.setDuplicate(false);
		}
		
		for(int i = size-1; i >= 0; i--) {
			HybridUrlSandboxingItemDTO dto = list.get(i);
			
			for(int j = i-1; j >= 0; j--) {
				HybridUrlSandboxingItemDTO dto1 = list.get(j);
				// Two items are duplicates when all three flags match and the mask text and
				// trimmed address pattern match ignoring case; both rows are marked, so three
				// identical items all end up marked.
				if(dto.isWrapUrls() == dto1.isWrapUrls()
						&& dto.isAllowUnclassifiedUrls() == dto1.isAllowUnclassifiedUrls()
						&& dto.isAllowUnSupportedProtocol() == dto1.isAllowUnSupportedProtocol()
						&& dto.getMaskOutText().equalsIgnoreCase(dto1.getMaskOutText())
						&& dto.getAddressPattern().trim().equalsIgnoreCase(dto1.getAddressPattern().trim())
				) {
					dto.setDuplicate(true);
					dto1.setDuplicate(true);
					ret = true;
				}
			}
		}
		
		return ret;
	}
	
	private boolean hasSameIPSmtpServer(List<HybridEsgSmtpServerAddressDTO> list) {
		// Same two-pass marking for SMTP addresses, compared ignoring case but not trimmed;
		// isValidSmtpServer trims the addresses when it runs earlier.
		boolean ret = false;
		int size = list.size();
		for(int i = size-1; i >= 0; i--) {
			HybridEsgSmtpServerAddressDTO dto = list.get(i);
			dto.setDuplicateSmtpIp(false);
		}
		
		for(int i = size-1; i >= 0; i--) {
			HybridEsgSmtpServerAddressDTO dto = list.get(i);
			String ipAddress = dto.getEsgSmtpServerAddress();
			
			for(int j = i-1; j >= 0; j--) {
				HybridEsgSmtpServerAddressDTO dto1 = list.get(j);
				String ipAddress1 = dto1.getEsgSmtpServerAddress();
				if(ipAddress.equalsIgnoreCase(ipAddress1)) {
					dto.setDuplicateSmtpIp(true);
					dto1.setDuplicateSmtpIp(true);
					
					ret = true;
				}
			}
		}
		
		return ret;
	}
	
	public void addSmtpServerListener(ActionEvent event) {
		setShowDeliveryRouteModalPanel(true);
		
		boolean validSmtpServer = true;
		
		// The cap flag is cleared first so a later successful add hides the earlier warning.
		setExtendSmtpServerCount(false);
		int size = hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().size();
		// At 10 rows no row is added and no validation runs.
		if(size >= 10) {
			setExtendSmtpServerCount(true);
			return;
		}
		// Validation trims and flags existing rows and clears their input-row marks; an empty list
		// skips it and counts as valid.
		if(size > 0) {
			validSmtpServer = validateSmtpServerInfo(getHybridDTO().getTmpDeliveryRouteDTO().getEsgSmtpServerList(),false);
		}
		
		if(!hasSameIPSmtpServer(getHybridDTO().getTmpDeliveryRouteDTO().getEsgSmtpServerList()) && validSmtpServer) {
			HybridEsgSmtpServerAddressDTO dto = new HybridEsgSmtpServerAddressDTO();
			dto.setSelected(false);
			size = hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().size();
			// The new row's index is one past the current count, keeping indices 1..n.
			dto.setSmtpServerIdx(size+1);
			dto.setEsgSmtpServerAddress(Constants.HYBRID_SMTP_ADDRESS);
			dto.setInputTextBox(true);
			
			hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().add(dto);
		}
	}
	
	public void deleteSmtpServerListener(ActionEvent event) {
		setShowDeliveryRouteModalPanel(true);
		
		// Selected rows are removed with the step-back pattern, then the remaining rows are
		// renumbered 1..n; trace [1, 2*, 3] leaves two rows numbered 1 and 2.
		int size = hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().size();
		for(int i = 0; i < size; i++) {
			HybridEsgSmtpServerAddressDTO dto = hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().get(i);
			
			if(dto.isSelected()) {
				hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().remove(i);
				size = hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().size();
				i--;
			}
		}
		
		size = hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().size();
		for(int i = 0; i < size; i++) {
			HybridEsgSmtpServerAddressDTO dto = hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().get(i);
			
			dto.setSmtpServerIdx(i+1);
		}
	}
	
	public void moveUpSmtpServerListener(ActionEvent event) {
		setShowDeliveryRouteModalPanel(true);
		
		HybridEsgSmtpServerAddressDTO lastDto = null;
		int size = hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().size();
		// A forward pass swaps each selected row with an unselected predecessor, swapping both
		// list positions and index values. A block of selected rows moves up together: [A, B*, C*]
		// becomes [B*, C*, A]; a selected first row stays, and so does a selected row behind it.
		for(int i = 0; i < size; i++) {
			HybridEsgSmtpServerAddressDTO dto = hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().get(i);
			dto.setInputTextBox(false);
			
			int idx = dto.getSmtpServerIdx();
			if(dto.isSelected() && i > 0) {
				lastDto = hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().get(i-1);
				if(!lastDto.isSelected()) {
					int lastIdx = lastDto.getSmtpServerIdx();
					dto.setSmtpServerIdx(lastIdx);
					lastDto.setSmtpServerIdx(idx);
					hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().set(i-1, dto);
					hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().set(i, lastDto);
				}
			}
		}
		
		size = hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().size();
		// Only the last row keeps the input-row mark; this needs at least one row, as get(size-1)
		// on an empty list throws.
		hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().get(size-1).setInputTextBox(true);
	}
	
	public void moveDownSmtpServerListener(ActionEvent event) {
		setShowDeliveryRouteModalPanel(true);
		
		HybridEsgSmtpServerAddressDTO nextDto = null;
		int size = hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().size();
		// Mirror of the move-up pass, run backwards so a block of selected rows moves down
		// together and a selected last row stays.
		for(int i = size-1; i >= 0; i--) {
			HybridEsgSmtpServerAddressDTO dto = hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().get(i);
			dto.setInputTextBox(false);
			
			int idx = dto.getSmtpServerIdx();
			if(dto.isSelected() && i < (size-1)) {
				nextDto = hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().get(i+1);
				if(!nextDto.isSelected()) {
					int nextIdx = nextDto.getSmtpServerIdx();
					dto.setSmtpServerIdx(nextIdx);
					nextDto.setSmtpServerIdx(idx);
					hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().set(i+1, dto);
					hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().set(i, nextDto);
				}
				
			}
		}
		
		size = hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().size();
		hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().get(size-1).setInputTextBox(true);
	}
	
	public void addCustomUrlSandboxingListener(ActionEvent event) {
		setIfgetUrlSandboxingDeployStatus(false);

		// Needs at least one global item. A blank whitelist is set to the placeholder constant,
		// which validateUrlSandboxing then turns back into an empty string, so whitespace-only
		// input ends empty.
		HybridUrlSandboxingItemDTO gDto = getHybridDTO().getUrlSandboxing().getGlobalUrlSandboxingItemList().get(0);
		if("".equals(gDto.getWhiteList().trim())) {
			gDto.setWhiteList(Constants.HYBRID_URL_SANDBOXING_WHITE_LIST);
		}
		
		// Validation also rewrites fields (strips spaces and CRLF, clears the placeholder
		// whitelist) before any row is added.
		if(!validateUrlSandboxing())
			return;
		
		// A new row is added only when no two existing items are duplicates; the duplicate marks
		// stay on the rows for the page.
		if(!hasSameUrlSandboxing(getHybridDTO().getUrlSandboxing().getUrlSandboxingItemList())) {
			HybridUrlSandboxingItemDTO dto = new HybridUrlSandboxingItemDTO();
			dto.setAddressPattern(Constants.HYBRID_URL_SANDBOXING_ADDRESS_LIST);
			dto.setSelected(false);
			int size = hybridDTO.getUrlSandboxing().getUrlSandboxingItemList().size();
			dto.setIdx(size+1);
			
			hybridDTO.getUrlSandboxing().getUrlSandboxingItemList().add(dto);
		}
	}
	
	public void deleteCustomUrlSandboxingListener(ActionEvent event) {
		setIfgetUrlSandboxingDeployStatus(false);
		
		// Selected items are removed with the step-back pattern and the rest renumbered 1..n.
		int size = hybridDTO.getUrlSandboxing().getUrlSandboxingItemList().size();
		for(int i = 0; i < size; i++) {
			HybridUrlSandboxingItemDTO dto = hybridDTO.getUrlSandboxing().getUrlSandboxingItemList().get(i);
			if(dto.isSelected()) {
				hybridDTO.getUrlSandboxing().getUrlSandboxingItemList().remove(i);
				size = hybridDTO.getUrlSandboxing().getUrlSandboxingItemList().size();
				i--;
			}
		}
	
		size = hybridDTO.getUrlSandboxing().getUrlSandboxingItemList().size();
		for(int i = 0; i < size; i++) {
			HybridUrlSandboxingItemDTO dto = hybridDTO.getUrlSandboxing().getUrlSandboxingItemList().get(i);
			dto.setIdx(i+1);
		}
	}
	
	public String addCustomUrlSandboxingPhishing() {
		String action = PHISHING_ACTION_ADD;
		try {
			setIfgetUrlSandboxingDeployStatus(false);
			setShowPhishingAddEditExceptionPanel(false);
			// Any missing or empty "action" parameter means add.
			action = FacesUtils.getParameter("action");
			if(action == null || "".equals(action)) {
				action = PHISHING_ACTION_ADD;
			}
			setPhishingAction(action);
			
			if(PHISHING_ACTION_EDIT.equalsIgnoreCase(action)) {
				String ruleId = FacesUtils.getParameter("ruleId");
				String ruleName = FacesUtils.getParameter("ruleName");
				// The rule is found by name; a clone is kept for cancel, while the live list entry
				// itself becomes the current item, so form edits change the saved rule directly.
				HybridUrlSandboxingPhishingItemDTO editDto = getPhishingItemDtoByRuleName(ruleName);
				if(editDto == null) {
					editDto = new HybridUrlSandboxingPhishingItemDTO();
				}
				oldPhishingItemDto = (HybridUrlSandboxingPhishingItemDTO)editDto.clone();
				getHybridDTO().getPhishingDto().setCurrItemDto(editDto);
			}else {
				// Add mode starts from a new empty rule that is not in the list until
				// addUrlSandboxingPhishingSettings appends a clone.
				HybridUrlSandboxingPhishingItemDTO newDto = new HybridUrlSandboxingPhishingItemDTO();
				getHybridDTO().getPhishingDto().setCurrItemDto(newDto);
			}
		} catch (CloneNotSupportedException ex) {
			logger.error(ex.getMessage(),ex);
		} finally {
			// Returning from finally fixes the outcome for every path: "success" for add,
			// "successEdit" for any other action, and any other exception raised in the try block
			// is discarded.
			if(PHISHING_ACTION_ADD.equalsIgnoreCase(action)) {
				return "success";
			}else {
				return "successEdit";
			}
		}
	}

	public HybridUrlSandboxingPhishingItemDTO getPhishingItemDtoByRuleId(
			String ruleId) {
		// The id is parsed on each comparison, so a non-numeric id throws NumberFormatException
		// once the list is non-empty; a null id or no match gives null.
		HybridUrlSandboxingPhishingItemDTO ret = null;
		
		if(ruleId != null) {
			List<HybridUrlSandboxingPhishingItemDTO> list =  getHybridDTO().getPhishingDto().getpItemList();
			int size = list.size();
			for(int i = 0; i < size; i++) {
				HybridUrlSandboxingPhishingItemDTO dto = list.get(i);
				
				if(Long.parseLong(ruleId) == dto.getRuleId()) {
					ret = dto;
					break;
				}
			}
		}
		
		return ret;
	}
	
	public HybridUrlSandboxingPhishingItemDTO getPhishingItemDtoByRuleName(
			String ruleName) {
		// Exact, case-sensitive name match, first hit wins; null or empty names and no match give
		// null.
		HybridUrlSandboxingPhishingItemDTO ret = null;
		
		if(ruleName != null && !"".equals(ruleName)) {
			List<HybridUrlSandboxingPhishingItemDTO> list =  getHybridDTO().getPhishingDto().getpItemList();
			int size = list.size();
			for(int i = 0; i < size; i++) {
				HybridUrlSandboxingPhishingItemDTO dto = list.get(i);
				
				if(ruleName.equals(dto.getRuleName())) {
					ret = dto;
					break;
				}
			}
		}
		
		return ret;
	}
	
	public void addCustomUrlSandboxingPhishingExceptionItem(ActionEvent event) {
		setIfgetUrlSandboxingDeployStatus(false);
		setShowPhishingAddEditExceptionPanel(false);
		
		// The parent rule's fields are copied from the dialog's hidden parameters first, so the
		// rule form keeps them even when the exception is rejected.
		String parentRuleName = FacesUtils.getParameter("headerAddExceptionURLSandboxingPhishing:parentRuleName");
		String parentSpecifiedDomain = FacesUtils.getParameter("headerAddExceptionURLSandboxingPhishing:parentSpecifiedDomain");
		String parentUrlAction = FacesUtils.getParameter("headerAddExceptionURLSandboxingPhishing:parentUrlAction");
		String parentBlockPage = FacesUtils.getParameter("headerAddExceptionURLSandboxingPhishing:parentBlockPage");
		
		getHybridDTO().getPhishingDto().getCurrItemDto().setRuleName(parentRuleName);
		getHybridDTO().getPhishingDto().getCurrItemDto().setDomainString(parentSpecifiedDomain);
		getHybridDTO().getPhishingDto().getCurrItemDto().setAction(parentUrlAction);
		getHybridDTO().getPhishingDto().getCurrItemDto().setBlockpage(parentBlockPage);
		
		HybridUrlSandboxingPhishingItemDTO exceptionItem = getHybridDTO().getPhishingDto().getCurrItemDto().getExceptionItem();
		if(exceptionItem != null) {
			String baseDomainString = getHybridDTO().getPhishingDto().getCurrItemDto().getDomainString();
			String exceptionDomainString = exceptionItem.getDomainString();
			String msg[] = new String[1];
			// For non-default rules every exception address must fall within the rule's
			// ';'-separated base domains.
			if(!getHybridDTO().getPhishingDto().getCurrItemDto().isDefaultPhishing()) {
				if(!WebMailUtil.ifAllEmailIncludeBaseDomain(baseDomainString.split(";"), exceptionDomainString, ";")) {
					msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
							"label_hybrideMode_registration_phishing_exception_domain_not_in_base_domain");
	                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	                        "error_500_detail", msg, null);
	                setShowPhishingAddEditExceptionPanel(true);
	                return;
				}
			}
			
			BBDomainObject bbDomainObject = (BBDomainObject)FacesUtils.getManagedBean("BBDomainObject");
			// Each ';' entry is reduced to the part after '@', then must be a valid domain and a
			// protected domain; the first failure reopens the dialog and stops.
			String[] emailAddressArr = exceptionDomainString.split(";");
			int size = emailAddressArr.length;
			for(int i = 0; i < size; i++) {
				String baseDomain = emailAddressArr[i];
				int idx = baseDomain.indexOf("@");
				if(idx != -1) {
					baseDomain = baseDomain.substring(idx+1);
				}
				if(!WebMailUtil.isValidDomain(baseDomain)) {
					setShowPhishingAddEditExceptionPanel(true);
					msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
							"prompt_message_phishing_specify_domains_not_valid");
	                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	                        "error_500_detail", msg, null);
	                return;
				}
				if(!bbDomainObject.isProtectedDomain(baseDomain)) {
					setShowPhishingAddEditExceptionPanel(true);
					msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
							"label_hybrideMode_registration_url_sandboxing_phishing_specify_domain_not_protected_domain");
	                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	                        "error_500_detail", msg, null);
					return;
				}
			}
			
			// Duplicates are checked across all other exceptions of this rule; the one being
			// edited is excluded by id.
			if(hasDuplicateExceptionEmailAddress(
					getHybridDTO().getPhishingDto().getCurrItemDto().getcItemList(),
					exceptionItem)) {
				msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
						"label_hybrideMode_registration_phishing_exception_domain_duplicate");
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                        "error_500_detail", msg, null);
				setShowPhishingAddEditExceptionPanel(true);
				return;
			}
			
			try {
				// An id of -1 marks a new exception: it gets the current time in milliseconds as
				// its id and a clone is appended. Any other id updates the matching entries in
				// place.
				if(exceptionItem.getRuleId() == -1) {
					// The "phishingheader" action, compared ignoring case, never keeps a block
					// page.
					if("phishingheader".equalsIgnoreCase(exceptionItem.getAction())) {
						exceptionItem.setBlockpage("");
					}
					exceptionItem.setRuleId(System.currentTimeMillis());
					getHybridDTO().getPhishingDto().getCurrItemDto().getcItemList().add(
							(HybridUrlSandboxingPhishingItemDTO)exceptionItem.clone());
				}else {
					List<HybridUrlSandboxingPhishingItemDTO> allExceptionList = getHybridDTO().getPhishingDto().getCurrItemDto().getcItemList();
					size = allExceptionList.size();
					for(int i = 0; i < size; i++) {
						HybridUrlSandboxingPhishingItemDTO item = allExceptionList.get(i);
						if(exceptionItem.getRuleId() == item.getRuleId()) {
							item.setRuleDesc(exceptionItem.getRuleDesc());
							item.setDomainString(exceptionItem.getDomainString());
							item.setAction(exceptionItem.getAction());
							item.setBlockpage(exceptionItem.getBlockpage());
							if("phishingheader".equalsIgnoreCase(item.getAction())) {
								item.setBlockpage("");
							}
						}
					}
				}
				
				// Resets the dialog's exception item after a successful add or update.
				getHybridDTO().getPhishingDto().getCurrItemDto().getExceptionItem().init();
			} catch (CloneNotSupportedException ex) {
				WebMailUtil.logErrorMessage(logger,ex);
			}
		}
	}

	private boolean hasDuplicateExceptionEmailAddress(
			List<HybridUrlSandboxingPhishingItemDTO> allExceptionList, HybridUrlSandboxingPhishingItemDTO addedException) {
		// Joins the domain strings of every other exception with ';' and appends the new one, then
		// looks for a repeated entry; trace existing "a@x;b@x" and "c@x" plus new "b@x" gives
		// "a@x;b@x;c@x;b@x", a duplicate.
		boolean ret = false;
		
		if(allExceptionList != null) {
			StringBuffer allEmailBuf = new StringBuffer();
			int size = allExceptionList.size();
			for(int i = 0; i < size; i++) {
				HybridUrlSandboxingPhishingItemDTO item = allExceptionList.get(i);
				if(addedException.getRuleId() != item.getRuleId()) {
					allEmailBuf.append(item.getDomainString());
					if(i < size-1) {
						allEmailBuf.append(";");
					}
				}
					
			}
			if(addedException != null) {
				allEmailBuf.append(";");
				allEmailBuf.append(addedException.getDomainString());
			}
			if(WebMailUtil.hasDuplicateString(allEmailBuf.toString(), ";")) {
				return true;
			}
		}
		
		return ret;
	}
	
	public void deleteCustomUrlSandboxingPhishingListener(ActionEvent event) {
		setIfgetUrlSandboxingDeployStatus(false);
		
		// Selected rules are removed with the step-back pattern; rules have no index to renumber.
		int size = hybridDTO.getPhishingDto().getpItemList().size();
		for(int i = 0; i < size; i++) {
			HybridUrlSandboxingPhishingItemDTO dto = hybridDTO.getPhishingDto().getpItemList().get(i);
			if(dto.isSelected()) {
				hybridDTO.getPhishingDto().getpItemList().remove(i);
				size = hybridDTO.getPhishingDto().getpItemList().size();
				i--;
			}
		}
	}
	
	public void deleteCustomUrlSandboxingCItemPhishingListener(ActionEvent event) {
		setIfgetUrlSandboxingDeployStatus(false);
		
		// Same step-back removal on the current rule's exception list.
		int size = hybridDTO.getPhishingDto().getCurrItemDto().getcItemList().size();
		for(int i = 0; i < size; i++) {
			HybridUrlSandboxingPhishingItemDTO dto = hybridDTO.getPhishingDto().getCurrItemDto().getcItemList().get(i);
			if(dto.isSelected()) {
				hybridDTO.getPhishingDto().getCurrItemDto().getcItemList().remove(i);
				size = hybridDTO.getPhishingDto().getCurrItemDto().getcItemList().size();
				i--;
			}
		}
	}

	public void addEncServerListener(ActionEvent event) {
		setShowDeliveryRouteModalPanel(true);
		
		boolean validEncSmtpServer = true;
		setExtendEncSmtpServerCount(false);
		// The encryption list allows 11 rows before the cap flag is raised, one more than the
		// inbound SMTP list.
		int size = hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().size();
		if(size >= 11) {
			setExtendEncSmtpServerCount(true);
			return;
		}
		if(size > 0) {
			// Validation is run with the encryption flag, so its error message appears only while
			// HES encryption is enabled.
			validEncSmtpServer = validateSmtpServerInfo(hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList(),true);
		}
		
		if(!hasSameIPSmtpServer(getHybridDTO().getTmpDeliveryRouteDTO().getEsgEncryptionServerList()) && validEncSmtpServer) {
			HybridEsgSmtpServerAddressDTO dto = new HybridEsgSmtpServerAddressDTO();
			dto.setSelected(false);
			size = hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().size();
			dto.setSmtpServerIdx(size+1);
			dto.setEsgSmtpServerAddress(Constants.HYBRID_SMTP_ADDRESS);
			dto.setInputTextBox(true);
			
			hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().add(dto);
		}
	}
	
	public void deleteEncServerListener(ActionEvent event) {
		setShowDeliveryRouteModalPanel(true);
		
		// Selected encryption servers are removed with the step-back pattern, then the rest are
		// renumbered 1..n.
		int size = hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().size();
		for(int i = 0; i < size; i++) {
			HybridEsgSmtpServerAddressDTO dto = hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().get(i);
			
			if(dto.isSelected()) {
				hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().remove(i);
				size = hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().size();
				i--;
			}
		}
		
		size = hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().size();
		for(int i = 0; i < size; i++) {
			HybridEsgSmtpServerAddressDTO dto = hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().get(i);
			
			dto.setSmtpServerIdx(i+1);
		}
	}
	
	public void moveUpEncServerListener(ActionEvent event) {
		setShowDeliveryRouteModalPanel(true);
		
		HybridEsgSmtpServerAddressDTO lastDto = null;
		int size = hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().size();
		// Forward swap pass, as in moveUpSmtpServerListener, applied to the encryption server
		// list.
		for(int i = 0; i < size; i++) {
			HybridEsgSmtpServerAddressDTO dto = hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().get(i);
			dto.setInputTextBox(false);
			int idx = dto.getSmtpServerIdx();
			if(dto.isSelected() && i > 0) {
				lastDto = hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().get(i-1);
				if(!lastDto.isSelected()) {
					int lastIdx = lastDto.getSmtpServerIdx();
					dto.setSmtpServerIdx(lastIdx);
					lastDto.setSmtpServerIdx(idx);
					hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().set(i-1, dto);
					hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().set(i, lastDto);
				}
			}
		}
		size = hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().size();
		// Needs a non-empty list, like the inbound move methods.
		hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().get(size-1).setInputTextBox(true);
	}
	
	public void moveDownEncServerListener(ActionEvent event) {
		setShowDeliveryRouteModalPanel(true);
		
		HybridEsgSmtpServerAddressDTO nextDto = null;
		int size = hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().size();
		// Backward swap pass, as in moveDownSmtpServerListener, applied to the encryption server
		// list.
		for(int i = size-1; i >= 0; i--) {
			HybridEsgSmtpServerAddressDTO dto = hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().get(i);
			dto.setInputTextBox(false);
			int idx = dto.getSmtpServerIdx();
			if(dto.isSelected() && i < (size-1)) {
				nextDto = hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().get(i+1);
				if(!nextDto.isSelected()) {
					int nextIdx = nextDto.getSmtpServerIdx();
					dto.setSmtpServerIdx(nextIdx);
					nextDto.setSmtpServerIdx(idx);
					hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().set(i+1, dto);
					hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().set(i, nextDto);
				}
			}
		}
		
		size = hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().size();
		hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().get(size-1).setInputTextBox(true);
	}
	
	public void setWizardItemIdxListener(ActionEvent event) {
		// A positive value jumps to that step and immediately runs nextListener for it, so that
		// step's validation and HES update happen at once; zero or negative resets to step 1. A
		// null or non-numeric value makes parseInt throw.
		String wizardItemIdx = FacesUtils.getParameter("wizardItemIdx");
		if(!"".equals(wizardItemIdx)) {
			if(Integer.parseInt(wizardItemIdx) > 0) {
				currWizardItemIdx = Integer.parseInt(wizardItemIdx);
				nextListener(event);
			}else {
				currWizardItemIdx = 1;
			}
		}
	}
	
	public void checkDnsListener(ActionEvent event) {
		// Each DNS row with a non-empty alias is checked through HybridPL, which writes any
		// problem into the row's error text.
		setCheckDnsClick(true);
		setCheckMxClick(false);
		List<HybridDNSDTO> dnsList = getHybridDTO().getAllDnsList();
		
		if(dnsList != null) {
			
			boolean allDnsCheckPassed = true;
			boolean hasAddHesCommonErrMsg = false;
			int size = dnsList.size();
			for(int i = 0; i < size; i++) {
				HybridDNSDTO tmpDto = dnsList.get(i);
				
				// only domains with an alias are checked
				if(!"".equals(tmpDto.getProtectedDomainAlias())) {
					getHybridPL().checkHybridDns(tmpDto);
					
					if(!"".equals(tmpDto.getErrMsg())) {
						allDnsCheckPassed = false;
					}
					
					// The common HES error is removed from the row and reported once as a page
					// message; when it occurs the summary message is skipped.
					if(COMMON_HES_ERROR_MESSAGE.equals(tmpDto.getErrMsg())) {
						tmpDto.setErrMsg("");
						if(!hasAddHesCommonErrMsg) {
							String msg[] = new String[1];
					        msg[0] = COMMON_HES_ERROR_MESSAGE;
				            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
				                    "error_500_detail", msg, null);
				            hasAddHesCommonErrMsg = true;
						}
					}
				}
			}
			if(hasAddHesCommonErrMsg) {
				return;
			}
			
			// The summary is info when every checked row came back without error text, a warning
			// otherwise.
			if(allDnsCheckPassed) {
	            String msg[] = new String[1];
	            msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
						"label_hybrideMode_registration_all_dns_check_passed");
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
                        "error_500_detail", msg, null);
			}else {
				String msg[] = new String[1];
	            msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
						"label_hybrideMode_registration_part_dns_check_not_passed");
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
                        "error_500_detail", msg, null);
			}
		}
	}
	
	public void checkMxListener(ActionEvent event) {
		setCheckDnsClick(false);
		setCheckMxClick(true);
		// All message guards are cleared so this run can add its own summary messages.
		setHasAddMxWarnMessage(false);
		setHasAddMxSuccessMessage(false);
		setHasAddMxErrorMessage(false);
		setHasAddOtherMxWarnMessage(false);
		setHasAddOtherMxErrorMessage(false);
		
		List<HybridDNSDTO> dnsList = getHybridDTO().getAllDnsList();
		
		if(dnsList != null) {
			setNotSetMxDomain("");
			int size = dnsList.size();
			// Records from the previous check are dropped; the lazy getter recreates the list for
			// this run.
			setCurrentDnsMxList(null);
			for(int i = 0; i < size; i++) {
				HybridDNSDTO tmpDto = dnsList.get(i);
				logger.debug("tmpDto.getProtectedDomain() = "+tmpDto.getProtectedDomain()+", tmpDto.getPolicyName() = "+tmpDto.getPolicyName());
				tmpDto.setMxNotInHesMx("");
				tmpDto.setErrMsg("");
				// The mismatch flags are reset per domain, so each domain's summary message
				// depends on that domain alone.
				setDnsMxNotInHesMx(false);
				setPartDnsMxInHesMx(false);
				setOtherPriorityDNSMxNotInHesMx(false);
				setOtherPartPriorityDNSMxNotInHesMx(false);
				List<HybridDomainMxDTO> dnsMxList = getHybridPL().getHybridMxRecordsByDomain(tmpDto);
				// A lookup error is shown and ends the whole check; records already gathered for
				// earlier domains stay in currentDnsMxList.
				if(!"".equals(tmpDto.getErrMsg()) && tmpDto.getErrMsg() != null) {
					String msg[] = new String[1];
			        msg[0] = tmpDto.getErrMsg();
		            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
		                    "error_500_detail", msg, null);
		            return;
				}
				getCurrentDnsMxList().addAll(dnsMxList);
				if(dnsMxList.size() > 0) {
					// Only the lowest-priority-value group is compared with the HES MX list.
					List<HybridDomainMxDTO> firstPriorityDnsMxList = getFirstPriorityObjList(dnsMxList);
					getOtherPriorityObjList(dnsMxList, firstPriorityDnsMxList.get(0));
					if(!"".equals(tmpDto.getErrMsg())) {
						String msg[] = new String[1];
				        msg[0] = tmpDto.getErrMsg();
			            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
			                    "error_500_detail", msg, null);
			            return;
					}
					
					List<String> hesMxList = getHybridDTO().getMxList();
					String hesMx = "";
					String dnsMx = "";
					int hesMxSize = hesMxList.size();
					int fDnsMxSize = 0;
					// Starts true and turns false as soon as any HES MX equals any top-priority
					// DNS MX, both trimmed and compared case-sensitively. Trace: HES [mx1, mx2],
					// DNS 10:mx2 and 20:mx1 give group [mx2], which matches, so no flag.
					boolean hesMxNotInFirstProperty = true;
					for(int k = 0; k < hesMxSize; k++) {
						hesMx = hesMxList.get(k);
						if(hesMx == null)
							hesMx = "";
						hesMx = hesMx.trim();
						fDnsMxSize = firstPriorityDnsMxList.size();
						for(int j = 0; j < fDnsMxSize; j++) {
							HybridDomainMxDTO dnsMxDto = firstPriorityDnsMxList.get(j);
							dnsMx = dnsMxDto.getMxRecord();
							if(dnsMx == null)
								dnsMx = "";
							dnsMx = dnsMx.trim();
							if(hesMx.equals(dnsMx)) {
								hesMxNotInFirstProperty = false;
								break;
							}
						}
					}
					
					if(hesMxNotInFirstProperty) {
						setDnsMxNotInHesMx(true);
					}
				}else {
					// Domains with no MX records are listed; their mismatch flag stays false, so
					// they count toward the all-match message.
					if("".equals(getNotSetMxDomain())) {
						setNotSetMxDomain(tmpDto.getProtectedDomain());
					}else {
						setNotSetMxDomain(getNotSetMxDomain()+" , "+tmpDto.getProtectedDomain());
					}
				}
				
				// The warning and success messages are each added at most once, so with mixed
				// results across domains both can appear.
				if(isDnsMxNotInHesMx()) {
					if(!isHasAddMxWarnMessage()) {
						String msg[] = new String[1];
			            msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
								"label_hybrideMode_registration_mx_check_part_match");
		                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
		                        "error_500_detail", msg, null);
		                setHasAddMxWarnMessage(true);
					}
				}else {
					if(!isHasAddMxSuccessMessage()) {
						String msg[] = new String[1];
			            msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
								"label_hybrideMode_registration_mx_check_all_match");
						FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
							"error_500_detail", msg, null);
		                setHasAddMxSuccessMessage(true);
					}
				}
			}
		}
	}
	
	/**
	 * 
	 * get the highest(value of MX Priority is lowest) priority Object list
	 * @param dnsMxList
	 * @return
	 */
	private List<HybridDomainMxDTO> getFirstPriorityObjList(List<HybridDomainMxDTO> dnsMxList ) {
		// Sorts a copy of the records and keeps the leading run of equal mxPriority values,
		// relying on the DTO's natural order; priorities 10, 10, 20 give the two 10 entries. The
		// caller's list is not reordered, and -1 marks "no previous priority".
		List<HybridDomainMxDTO> ret = new ArrayList<HybridDomainMxDTO>();
		
		Object[] objArr = dnsMxList.toArray();
		Arrays.sort(objArr);
		int lastMxPriority = -1;
		HybridDomainMxDTO dto = null;
		int size = objArr.length;
		for(int i = 0; i < size; i++) {
			dto = (HybridDomainMxDTO)objArr[i];
			if(lastMxPriority != -1) {
				if(lastMxPriority != dto.getMxPriority()) {
					break;
				}else {
					ret.add(dto);
				}
			}else {
				ret.add(dto);
			}
			lastMxPriority = dto.getMxPriority();
		}
		logger.debug("FirstPriorityObjList : ");
		size = ret.size();
		for(int i = 0; i < size; i++) {
			logger.debug(" priority : "+ret.get(i).getMxPriority()+" ; Mx record : "+ret.get(i).getMxRecord());
		}
		return ret;
	}
	
	/**
	 * 
	 * get the Object list whose priority differs from the given first priority Object
	 * @param dnsMxList
	 * @param firstPriorityDNSMxDTO
	 * @return
	 */
	private List<HybridDomainMxDTO> getOtherPriorityObjList(List<HybridDomainMxDTO> dnsMxList, HybridDomainMxDTO firstPriorityDNSMxDTO ) {
		// Keeps, in list order, every record whose priority differs from the given record's; the
		// result is logged and returned.
		List<HybridDomainMxDTO> ret = new ArrayList<HybridDomainMxDTO>();
		
		int size = dnsMxList.size();
		HybridDomainMxDTO tmpDto = null;
		for(int i = 0; i < size; i++) {
			tmpDto = dnsMxList.get(i);
			if(tmpDto.getMxPriority() != firstPriorityDNSMxDTO.getMxPriority()) {
				ret.add(tmpDto);
			}
		}
		logger.debug("OtherPriorityObjList : ");
		size = ret.size();
		for(int i = 0; i < size; i++) {
			logger.debug(" priority : "+ret.get(i).getMxPriority()+" ; Mx record : "+ret.get(i).getMxRecord());
		}
		return ret;
	}
	
	private boolean ifApDomainInAllDRProtectedDomain(String apDomain) {
		// True when any saved delivery route's protected domains cover the entry; reads hybridDTO
		// directly, so it must be loaded.
		boolean ret = false;
		
		List<HybridDeliveryRouteDTO> drList = hybridDTO.getDeliveryRouteList();
		if(drList != null) {
			for(int i = 0, size = drList.size(); i < size; i++) {
				HybridDeliveryRouteDTO dr = drList.get(i);
				if(dr != null) {
					ret = ifApDomainInProtectedDomain(apDomain, dr.getProtectedDomainList());
					if(ret) {
						return ret;
					}
				}
			}
		}
		
		return ret;
	}
	
	private String getDeletedDomainInUrlSandboxing() {
		StringBuffer retBuf = new StringBuffer();
		
		HybridUrlSandboxingDTO urbDto = getHybridDTO().getUrlSandboxing();
		List<HybridUrlSandboxingItemDTO> urbItemList = urbDto.getUrlSandboxingItemList();
		if(urbItemList != null) {
			for(int i = 0, size = urbItemList.size(); i < size; i++) {
				HybridUrlSandboxingItemDTO urbItemDto = urbItemList.get(i);
				String ap = urbItemDto.getAddressPattern();
				if(ap != null && ap.trim().length() > 0) {
					String[] apArr = ap.split(",");
					for(int j = 0; j < apArr.length; j++) {
						String apStr = apArr[j];
						if(!ifApDomainInAllDRProtectedDomain(apStr)) {
							retBuf.append(apStr).append(",");
						}
					}
				}
			}
		}
		if(retBuf.length() > 0) {
			retBuf.deleteCharAt(retBuf.length()-1);
		}
		
		return retBuf.toString();
	}
	
	private boolean ifStrExistInStrArray(String str, String[] strArr) {
		// Membership test comparing trimmed values ignoring case; null inputs give false.
		boolean ret = false;
		
		if(strArr != null && str != null) {
			for(int i = 0, len = strArr.length; i < len; i++) {
				String tmpStr = strArr[i];
				if(tmpStr != null && tmpStr.trim().equalsIgnoreCase(str.trim())) {
					ret = true;
					break;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * 
	 * remove not in Delivery Route used Domain
	 */
	public void removeDeletedUrlSandboxingDomain(ActionEvent event) {
		// Uses the list stored by nextListener step 2, so it must run after that step has filled
		// deletedDomainInUrlSandboxingStr.
		HybridUrlSandboxingDTO urbDto = getHybridDTO().getUrlSandboxing();
		List<HybridUrlSandboxingItemDTO> urbItemList = urbDto.getUrlSandboxingItemList();
		if(urbItemList != null) {
			String deletedDomainStr = getDeletedDomainInUrlSandboxingStr();
			String[] deletedDomainArr = deletedDomainStr.split(",");
			
			for(int i = 0, size = urbItemList.size(); i < size; i++) {
				StringBuffer newApBuf = new StringBuffer();
				
				HybridUrlSandboxingItemDTO urbItemDto = urbItemList.get(i);
				String ap = urbItemDto.getAddressPattern();
				if(ap != null && ap.trim().length() > 0) {
					String[] apArr = ap.split(",");
					for(int j = 0; j < apArr.length; j++) {
						String apStr = apArr[j];
						if(!containedInDeletedDomain(apStr, deletedDomainArr)) {
							newApBuf.append(apStr).append(",");
						}
					}
				}
				
				// An item whose entries were all removed is dropped with the step-back pattern;
				// otherwise its pattern is rebuilt without the trailing comma.
				if(newApBuf.length() == 0) {
					urbItemList.remove(i);
					size = urbItemList.size();
					i--;
				}else {
					newApBuf.deleteCharAt(newApBuf.length()-1);
					urbItemDto.setAddressPattern(newApBuf.toString());
				}
			}
		}
		
		// Per-route copies are rebuilt before the step is retried, and nextListener recomputes the
		// uncovered list, which should now be empty.
		assembleUrlSandboxingToDeliveryRoute();
		
		nextListener(event);
	}
	
	private boolean containedInDeletedDomain(String apStr, String[] deletedDomainArr) {
		// An entry matches when it ends with "@" plus a removed value (case-sensitive) or equals
		// it after trimming ignoring case. The stored list holds whole entries, so equality
		// usually matches; the suffix test also catches addresses under a bare domain entry.
		boolean ret = false;
		
		int ddArrLen = deletedDomainArr.length;
		
		for(int k = 0; k < ddArrLen; k++) {
			String ddStr = deletedDomainArr[k];
			if(apStr.endsWith("@"+ddStr)) {
				ret = true;
				break;
			}
			
			if(apStr.trim().equalsIgnoreCase(ddStr.trim())) {
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	public void nextListener(ActionEvent event) {
		// The uncovered-domain panel is hidden first so it shows only when this run finds such
		// domains again.
		setShowDeletedDomainInUrlSandboxingPanel(false);
		setDeletedDomainInUrlSandboxingStr("");
		
		hybridDTO.setErrMsg("");
		setWizardBegining(false);
		// The step saved with the DTO is the step being left, set before validation, so HES
		// updates in steps 2 to 4 carry it.
		hybridDTO.setStep(String.valueOf(currWizardItemIdx));
		
		if(currWizardItemIdx == 1) {
			setShowProtectedDomainStatus(false);
			if(!validateGeneralInfo())
				return;
		}else if(currWizardItemIdx == 2) {
			setShowProtectedDomainStatus(false);
			// Step 2 requires at least one delivery route.
			if(getHybridDTO().getDeliveryRouteList() == null
					|| getHybridDTO().getDeliveryRouteList().size() == 0) {
				String msg[] = new String[1];
	            msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
						"label_hybrideMode_registration_protected_domain");
	            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	                    "error_no_delivery_route", msg, null);
			    return;
			}else {
				// Uncovered custom URL sandboxing entries stop the step and open the panel; the
				// user continues through removeDeletedUrlSandboxingDomain.
				String deletedDomainInUrlSandboxing = getDeletedDomainInUrlSandboxing();
				if(!"".equals(deletedDomainInUrlSandboxing)) {
					setShowDeletedDomainInUrlSandboxingPanel(true);
					setDeletedDomainInUrlSandboxingStr(deletedDomainInUrlSandboxing);
					return;
				}
				
				// update to HES
				if(ifUserChangeHESSettings()) {
					// Only a change against hybridDtoOld sends an update to HES; either branch
					// refreshes HES status and both snapshots so the next comparison starts from
					// this state.
					setCanConfigURLSandboxing(false);
					updateHesErrMsg = "";
					getHybridPL().updateHybridInfo(hybridDTO);
					// On an HES error the message is shown, the step does not advance and the
					// snapshots are not refreshed.
					if(hybridDTO.getErrMsg() != null && hybridDTO.getErrMsg().length() > 0) {
						updateHesErrMsg = hybridDTO.getErrMsg();
						String msg[] = new String[1];
				        msg[0] = updateHesErrMsg;
			            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
			                    "error_500_detail", msg, null);
			            return;
					}
					processHesStatus(false,true);
					
					try {
						tmpHybridDTOForEdit = (HybridDTO)hybridDTO.clone();
						hybridDtoOld = (HybridDTO)hybridDTO.clone();
					} catch (Exception ex) {
						WebMailUtil.logErrorMessage(logger,ex);
					}
				}else {
					setCanConfigURLSandboxing(true);
					// process HES Status to set hesStatusError
					processHesStatus(false,true);
					
					try {
						tmpHybridDTOForEdit = (HybridDTO)hybridDTO.clone();
						hybridDtoOld = (HybridDTO)hybridDTO.clone();
					} catch (Exception ex) {
						WebMailUtil.logErrorMessage(logger,ex);
					}
				}
			}
		}else if(currWizardItemIdx == 3) {
			// Step 3 shows protected domain status, so processHesStatus is asked here to check DNS
			// without adding messages.
			setShowProtectedDomainStatus(true);
			if(processHesStatus(true,false)) {
				// poll HES status once a minute, up to 10 times
				try {
					// willContinue ends true once publishHesStatus reports no problem. Each of up
					// to 10 rounds sleeps one minute first, so this request can block for about
					// ten minutes.
					boolean willContinue = false;
					for(int i = 0; i < 10; i++){  
						Thread.sleep(1*60000);  
						hybridDTO.setErrMsg("");
						if(!publishHesStatus(true)){
							willContinue = true;
							break;
						}
					}
					logger.info("willContinue = "+willContinue);
					// When the status never became good, the DTO error text is shown, or else the
					// first failing check (inbound SMTP, then protected domain), and the step does
					// not advance.
					if(!willContinue){
						String errorMsg = hybridDTO.getErrMsg();
						logger.info("errorMsg = "+errorMsg);
						if("".equals(errorMsg) || errorMsg == null){
							if(!hybridDTO.isOneInboundStatusCheckedStatus()){
								errorMsg = WebMailUtil.getResourceString("bundle.ResourceMessages",
										"hes_err_message_invalid_smtp_server");
							}else if(!hybridDTO.isDomainCheckedStatus()){
								errorMsg = WebMailUtil.getResourceString("bundle.ResourceMessages",
										"hes_err_message_invalid_protected_domain");
							}else if(!"".equals(hybridDTO.getErrMsg()) && hybridDTO.getErrMsg() != null){
								errorMsg = hybridDTO.getErrMsg();
							}
						}
						if(!"".equals(errorMsg) && errorMsg != null){
			                String msg[] = new String[1];
				            msg[0] = errorMsg;
							FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
								    "error_500_detail", msg, null);
						}
						return;
			        }
					hybridDTO.setErrMsg("");
				} catch (Exception ex) {
					WebMailUtil.logErrorMessage(logger,ex);
					return;
				}
			}
			
			getHybridPL().updateHybridInfo(hybridDTO);
		}else if(currWizardItemIdx == 4) {
			// Step 4 stops on any status problem without a message, since processHesStatus shows
			// nothing unless showProtectedDomainStatus is set.
			if(processHesStatus(false,true)) {
				return;
			}
			getHybridPL().updateHybridInfo(hybridDTO);
		}
		
		// Only steps that passed reach this point; step 5 has no checks and simply advances.
		currWizardItemIdx++;
		
		hybridExpired = false;
		
		// The expired flag is recomputed from the subscription: any status entry named "Hybrid"
		// with status "Expired" sets it.
		SubscriptionDTO currentItem = updateSettingPL.getSubscriptionDTO(
				updateSettingPL.getUserContext());
		
		List<SubscriptionStatue> list = currentItem.getModelStatues();
		if(list != null){
			for(int i =0; i<list.size();i++){
				SubscriptionStatue tmp = list.get(i);
				if ("Hybrid"
						.equals(tmp.getName())
						&& "Expired".equals(tmp.getStatue())) {
					hybridExpired = true;
				}
			}
		}
		// When the flag is true, getHybridDTO sees it and reloads the DTO, clearing the flag and
		// resetting the step to 1, before "yes" is written on the freshly loaded copy.
		if(hybridExpired)
			getHybridDTO().setExpired("yes");
		else
			getHybridDTO().setExpired("no");
	}
	
	private boolean ifUserChangeHESSettings() {
		// Country, admin email and phone are compared trimmed; then both route lists are sorted by
		// their natural order as arrays and compared pairwise with equals, and any size difference
		// counts as a change.
		boolean ret = false;
		
		if(!hybridDTO.getCountry().trim().equals(hybridDtoOld.getCountry().trim())) {
			ret = true;
		}else if(!hybridDTO.getAdminEmailAddress().trim().equals(hybridDtoOld.getAdminEmailAddress().trim())) {
			ret = true;
		}else if(!hybridDTO.getPhoneNumber().trim().equals(hybridDtoOld.getPhoneNumber().trim())) {
			ret = true;
		}else {
			List<HybridDeliveryRouteDTO> newList = hybridDTO.getDeliveryRouteList();
			List<HybridDeliveryRouteDTO> oldList = hybridDtoOld.getDeliveryRouteList();
			if(newList.size() == oldList.size()) {
				// compare 
				Object[] newObjArr = newList.toArray();
				Object[] oldObjArr = oldList.toArray();
				Arrays.sort(newObjArr);
				Arrays.sort(oldObjArr);
				HybridDeliveryRouteDTO newDrDto = null;
				HybridDeliveryRouteDTO oldDrDto = null;
				
				for(int i = 0, size = newObjArr.length; i < size; i++) {
					newDrDto = (HybridDeliveryRouteDTO)newObjArr[i];
					oldDrDto = (HybridDeliveryRouteDTO)oldObjArr[i];
					
					if(!newDrDto.equals(oldDrDto)) {
						ret = true;
						break;
					}
				}
			}else {
				ret = true;
			}
		}
		
		return ret;
	}
	
	private boolean publishHesStatus(boolean checkDNS) {
		// Returns true while there is still a problem: a bad HES status or non-empty error text.
		// No messages are added.
		boolean ret = false;
		
		getHybridPL().getHesStatus(hybridDTO,checkDNS);
		logger.debug("publishHesStatus");
		logger.debug("this.hybridDTO.isHesStatusOK = "+hybridDTO.isHesStatusOK());
		logger.debug("this.hybridDTO.getErrMsg = "+hybridDTO.getErrMsg());
		if(!hybridDTO.isHesStatusOK()) {
			ret = true;
		}else if(!"".equals(hybridDTO.getErrMsg()) && hybridDTO.getErrMsg() != null) {
			
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * get HES status; returns true if HES reported an error or a bad status
	 * @param checkDNS
	 */
	public boolean processHesStatus(boolean checkDNS, boolean addMessageToCtx) {
		// Returns true on error text or a bad status even when nothing is shown. Messages appear
		// only when showProtectedDomainStatus and addMessageToCtx are both true; for a bad status
		// the first failing check (inbound SMTP, then protected domain) picks the text, and with
		// neither failing no message is added.
		boolean ret = false;
		
		getHybridPL().getHesStatus(hybridDTO,checkDNS);
		boolean showErrMsg = true;
		
		if(!showProtectedDomainStatus) {
			showErrMsg = false;
		}
		
		if(!"".equals(hybridDTO.getErrMsg()) && hybridDTO.getErrMsg() != null) {
			if(showErrMsg && addMessageToCtx) {
				String msg[] = new String[1];
	            msg[0] = hybridDTO.getErrMsg();
	            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	                    "error_500_detail", msg, null);
			}
			ret = true;
		}else if(!hybridDTO.isHesStatusOK()) {
			String errorMsg = "";
			if(!hybridDTO.isOneInboundStatusCheckedStatus()) {
				errorMsg = WebMailUtil.getResourceString("bundle.ResourceMessages",
						"hes_err_message_invalid_smtp_server");
			}else if(!hybridDTO.isDomainCheckedStatus()) {
				errorMsg = WebMailUtil.getResourceString("bundle.ResourceMessages",
						"hes_err_message_invalid_protected_domain");
			}
			final String tmpErrMsg = errorMsg;
			if(showErrMsg && !"".equals(errorMsg) && errorMsg != null && addMessageToCtx) {
				String msg[] = new String[1];
	            msg[0] = tmpErrMsg;
	            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	                    "error_500_detail", msg, null);
			}
			ret = true;
		}
		
		logger.warn("processHesStatus ret = "+ret);
		
		return ret;
	}
	
	public void disabledUrlSandboxing() {
		// Turns off every wrapping flag, global and custom, then saves through saveUrlSandboxing,
		// which validates first and may refuse the save.
		HybridUrlSandboxingDTO urlSandboxingDto = getHybridDTO().getUrlSandboxing();
		
		urlSandboxingDto.setWrapInsigned(false);
		
		List<HybridUrlSandboxingItemDTO> gList = urlSandboxingDto.getGlobalUrlSandboxingItemList();
		if(gList != null) {
			for(int i = 0, size = gList.size(); i < size; i++) {
				HybridUrlSandboxingItemDTO dto = gList.get(i);
				dto.setWrapUrls(false);
			}
		}
		
		List<HybridUrlSandboxingItemDTO> cList = urlSandboxingDto.getUrlSandboxingItemList();
		if(cList != null) {
			for(int i = 0, size = cList.size(); i < size; i++) {
				HybridUrlSandboxingItemDTO dto = cList.get(i);
				dto.setWrapUrls(false);
			}
		}
		
		saveUrlSandboxing();
	}
	
	public boolean hasDisabledUrlSandboxing() {
		// True only when nothing wraps URLs: neither the signed-message flag nor any global or
		// custom item; empty or null lists count as disabled.
		boolean ret = true;
		
		HybridUrlSandboxingDTO urlSandboxingDto = getHybridDTO().getUrlSandboxing();
		
		if(urlSandboxingDto.isWrapInsigned()) {
			ret = false;
			return ret;
		}
		
		List<HybridUrlSandboxingItemDTO> gList = urlSandboxingDto.getGlobalUrlSandboxingItemList();
		if(gList != null) {
			for(int i = 0, size = gList.size(); i < size; i++) {
				HybridUrlSandboxingItemDTO dto = gList.get(i);
				if(dto.isWrapUrls()) {
					ret = false;
					return ret;
				}
			}
		}
		
		List<HybridUrlSandboxingItemDTO> cList = urlSandboxingDto.getUrlSandboxingItemList();
		if(cList != null) {
			for(int i = 0, size = cList.size(); i < size; i++) {
				HybridUrlSandboxingItemDTO dto = cList.get(i);
				if(dto.isWrapUrls()) {
					ret = false;
					return ret;
				}
			}
		}
		
		return ret;
	}
	
	public boolean hasConfigUrlSandboxing() {
		// An item counts as configured when any flag is set, it has mask text, or (global) a
		// non-empty whitelist other than the placeholder or (custom) a non-empty address pattern;
		// the signed-message flag alone is enough.
		boolean ret = false;
		
		HybridUrlSandboxingDTO urlSandboxingDto = getHybridDTO().getUrlSandboxing();
		
		if(urlSandboxingDto.isWrapInsigned()) {
			ret = true;
			return ret;
		}
		
		List<HybridUrlSandboxingItemDTO> gList = urlSandboxingDto.getGlobalUrlSandboxingItemList();
		if(gList != null) {
			for(int i = 0, size = gList.size(); i < size; i++) {
				HybridUrlSandboxingItemDTO dto = gList.get(0);
				if(dto.isWrapUrls()
						|| dto.isAllowUnclassifiedUrls()
						|| dto.isAllowUnSupportedProtocol()
						|| !"".equals(dto.getMaskOutText())
						|| (!"".equals(dto.getWhiteList()) 
								&& !Constants.HYBRID_URL_SANDBOXING_WHITE_LIST.equals(dto.getWhiteList())
						)
				) {
					ret = true;
					return ret;
				}
			}
		}
		
		List<HybridUrlSandboxingItemDTO> cList = urlSandboxingDto.getUrlSandboxingItemList();
		if(cList != null) {
			for(int i = 0, size = cList.size(); i < size; i++) {
				HybridUrlSandboxingItemDTO dto = cList.get(0);
				if(dto.isWrapUrls()
						|| dto.isAllowUnclassifiedUrls()
						|| dto.isAllowUnSupportedProtocol()
						|| !"".equals(dto.getMaskOutText())
						|| !"".equals(dto.getAddressPattern())
				) {
					ret = true;
					return ret;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * get HES status and report the URL sandboxing deploy result
	 * @param checkDNS
	 */
	public boolean getUrlSandboxingDeployStatus(boolean checkDNS, boolean addMessageToCtx, boolean showDeploySuccessInfo) {
		// Returns true only when the status is good and the success message was requested and
		// shown; saveUrlSandboxing uses false to add its own save message. Error text is always
		// shown, while bad-status messages depend on addMessageToCtx.
		boolean ret = false;
		getHybridPL().getHesStatus(hybridDTO,checkDNS);
		
		if(!"".equals(hybridDTO.getErrMsg()) && hybridDTO.getErrMsg() != null) {
			String msg[] = new String[1];
            msg[0] = hybridDTO.getErrMsg();
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "error_500_detail", msg, null);
		}else if(!hybridDTO.isHesStatusOK()) {
			String errorMsg = "";
			if(!hybridDTO.isOneInboundStatusCheckedStatus()) {
				errorMsg = WebMailUtil.getResourceString("bundle.ResourceMessages",
						"hes_err_message_invalid_smtp_server");
			}else if(!hybridDTO.isDomainCheckedStatus()) {
				errorMsg = WebMailUtil.getResourceString("bundle.ResourceMessages",
						"hes_err_message_invalid_protected_domain");
			}
			if(!"".equals(errorMsg) && errorMsg != null && addMessageToCtx) {
				String msg[] = new String[1];
	            msg[0] = errorMsg;
	            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	                    "error_500_detail", msg, null);
			}
		}else {
			// show message that deploy success to HES
			if(showDeploySuccessInfo) {
				String msg[] = new String[1];
	            msg[0] = WebMailUtil.getResourceString("bundle.ResourceMessages",
						"hes_message_url_sandboxing_deploy_success");
	            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
	                    "error_500_detail", msg, null);
	            ret = true;
			}
		}
		
		return ret;
	}
	
	/**
	 * get HES status and report the phishing settings deploy result
	 * @param checkDNS
	 */
	public boolean getUrlSandboxingPhishingDeployStatus(boolean checkDNS, boolean addMessageToCtx, boolean showDeploySuccessInfo) {
		// Same reporting as getUrlSandboxingDeployStatus with the phishing success text.
		boolean ret = false;
		getHybridPL().getHesStatus(hybridDTO,checkDNS);
		
		if(!"".equals(hybridDTO.getErrMsg()) && hybridDTO.getErrMsg() != null) {
			String msg[] = new String[1];
            msg[0] = hybridDTO.getErrMsg();
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "error_500_detail", msg, null);
		}else if(!hybridDTO.isHesStatusOK()) {
			String errorMsg = "";
			if(!hybridDTO.isOneInboundStatusCheckedStatus()) {
				errorMsg = WebMailUtil.getResourceString("bundle.ResourceMessages",
						"hes_err_message_invalid_smtp_server");
			}else if(!hybridDTO.isDomainCheckedStatus()) {
				errorMsg = WebMailUtil.getResourceString("bundle.ResourceMessages",
						"hes_err_message_invalid_protected_domain");
			}
			if(!"".equals(errorMsg) && errorMsg != null && addMessageToCtx) {
				String msg[] = new String[1];
	            msg[0] = errorMsg;
	            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	                    "error_500_detail", msg, null);
			}
		}else {
			// show message that deploy success to HES
			if(showDeploySuccessInfo) {
				String msg[] = new String[1];
	            msg[0] = WebMailUtil.getResourceString("bundle.ResourceMessages",
						"hes_message_url_sandboxing_phishing_deploy_success");
	            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
	                    "error_500_detail", msg, null);
	            ret = true;
			}
		}
		
		return ret;
	}
	
	private boolean validateSmtpServerInfo(List<HybridEsgSmtpServerAddressDTO> list, boolean encSmtpList) {
		// isValidSmtpServer runs first for its side effects: trimming and per-row validity and
		// type flags. The result is false whenever that check fails, even when neither message
		// applies; the encryption message appears only while HES encryption is enabled.
		boolean ret = true;
		if(!isValidSmtpServer(list)) {
			if(!encSmtpList && hasInvalidSmtpAddress(list)) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
						"error_invalid_inbound_smtp_domain", null, null);
			}
			
			if(encSmtpList && getHybridDTO().isEnableHESEncryption() && hasInvalidSmtpAddress(list)) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
						"error_invalid_outbound_smtp_domain", null, null);
			}
			
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * 
	 * @param list
	 * @return true if the list is empty or has an invalid address
	 */
	private boolean hasInvalidSmtpAddress(List<HybridEsgSmtpServerAddressDTO> list) {
		// Reads the validity flags set by isValidSmtpServer, so it must run after it; an empty
		// list counts as invalid.
		boolean ret = false;
		int size = list.size();
		if(size == 0) {
			ret = true;
			return ret;
		}
		for(int i = 0; i < size; i++) {
			HybridEsgSmtpServerAddressDTO dto = list.get(i);
			
			if(!dto.isValidAddress()) {
				ret = true;
				return ret;
			}
		}
		
		return ret;
	}
	
	/**
	 * for Customer Information
	 * @return
	 */
	private boolean validateGeneralInfo() {
		// Checks in order country, admin email (blank, bad format or containing a space) and phone
		// (blank, not all digits or containing a space); only the first failure is reported.
		boolean ret = true;
		
		if("".equals(getHybridDTO().getCountry())) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"label_hybrideMode_registration_customer_information_please_select_country", null, null);
			ret = false;
			return ret;
		}
		
		if(ValidateUtils.isBlank(getHybridDTO().getAdminEmailAddress())) {
			String msg[] = new String[1];
		    msg[0] = WebMailUtil
		    	.getResourceString("bundle.ApplicationMessages",
		    	"label_hybrideMode_registration_customer_information_administrator_email_address");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
				"error_invalid_email_blank2", msg, null);
			
			ret = false;
			return ret;
		}else if(!WebMailUtil.isValidEmail(getHybridDTO().getAdminEmailAddress())
				|| getHybridDTO().getAdminEmailAddress().indexOf(" ") != -1){
			String msg[] = new String[1];
		    msg[0] = WebMailUtil
		    	.getResourceString("bundle.ApplicationMessages",
		    	"label_hybrideMode_registration_customer_information_administrator_email_address");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
				"error_invalid_single_email_format1", msg, null);
			
			ret = false;
			return ret;
		}
		
		if(ValidateUtils.isBlank(getHybridDTO().getPhoneNumber())) {
			String msg[] = new String[1];
		    msg[0] = WebMailUtil
		    	.getResourceString("bundle.ApplicationMessages",
		    	"label_hybrideMode_registration_customer_information_phone_number");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
				"error_invalid_phone_number_blank", msg, null);

			ret = false;
			return ret;
		}else if(!ValidateUtils.isDigit(getHybridDTO().getPhoneNumber())
				|| getHybridDTO().getPhoneNumber().indexOf(" ") != -1){
			String msg[] = new String[1];
		    msg[0] = WebMailUtil
		    	.getResourceString("bundle.ApplicationMessages",
		    	"label_hybrideMode_registration_customer_information_phone_number");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
				"error_invalid_phone_number", msg, null);

			ret = false;
			return ret;
		}
		
		return ret;
	}
	
	private boolean isValidDomainList(String domainListStr) {
		// Splits on ',' and checks each trimmed entry as a domain, stopping at the first invalid
		// one; null or empty counts as valid.
		boolean ret = true;
		
		if(domainListStr == null || "".equals(domainListStr))
			return ret;
		
		String[] domainArr = domainListStr.split(",");
		int len = domainArr.length;
		String domain = null;
		for(int i = 0; i < len; i++) {
			domain = domainArr[i];
			ret = WebMailUtil.isValidDomain(domain.trim());
			if(!ret) {
				break;
			}
		}
		
		return ret;
	}
	
	private boolean isValidEmailList(String emailListStr) {
		// Entries may be an email or a domain and are checked untrimmed; validateUrlSandboxing
		// strips spaces beforehand.
		boolean ret = true;
		
		if(emailListStr == null || "".equals(emailListStr))
			return ret;
		
		String[] emailArr = emailListStr.split(",");
		int len = emailArr.length;
		String email = null;
		for(int i = 0; i < len; i++) {
			email = emailArr[i];
			ret = WebMailUtil.isValidEmail(email)
				|| WebMailUtil.isValidDomain(email);
			if(!ret) {
				break;
			}
		}
		
		return ret;
	}
	
	private boolean hasDuplicatePhishingRuleName() {
		// In add mode the current rule is not yet in the list, so its name is appended; in edit
		// mode it is the live list entry and already counted. Trace names "r1;r2" plus new "r2"
		// gives a duplicate.
		StringBuffer ruleNameBuf = new StringBuffer();
		List<HybridUrlSandboxingPhishingItemDTO> ruleList = getHybridDTO().getPhishingDto().getpItemList();
		
		int size = ruleList.size();
		for(int i = 0; i < size; i++) {
			HybridUrlSandboxingPhishingItemDTO ruleDto = ruleList.get(i);
			ruleNameBuf.append(ruleDto.getRuleName());
			if(i < size-1) {
				ruleNameBuf.append(";");
			}
		}
		
		if(PHISHING_ACTION_ADD.equalsIgnoreCase(getPhishingAction())) {
			ruleNameBuf.append(";");
			ruleNameBuf.append(getHybridDTO().getPhishingDto().getCurrItemDto().getRuleName());
		}
		
		return WebMailUtil.hasDuplicateString(ruleNameBuf.toString(), ";");
	}
	
	private boolean hasDuplicatePhishingSpecifyDomain() {
		// Domain strings are themselves ';'-separated, so overlap is found per domain across
		// rules: "x.com;y.com" plus new "y.com" gives "x.com;y.com;y.com", a duplicate.
		StringBuffer domainBuf = new StringBuffer();
		List<HybridUrlSandboxingPhishingItemDTO> ruleList = getHybridDTO().getPhishingDto().getpItemList();
		
		int size = ruleList.size();
		for(int i = 0; i < size; i++) {
			HybridUrlSandboxingPhishingItemDTO ruleDto = ruleList.get(i);
			domainBuf.append(ruleDto.getDomainString());
			if(i < size-1) {
				domainBuf.append(";");
			}
		}
		
		if(PHISHING_ACTION_ADD.equalsIgnoreCase(getPhishingAction())) {
			domainBuf.append(";");
			domainBuf.append(getHybridDTO().getPhishingDto().getCurrItemDto().getDomainString());
		}
		
		return WebMailUtil.hasDuplicateString(domainBuf.toString(), ";");
	}
	
	private boolean validateUrlSandboxingPhishing() {
		boolean ret = true;
		
		String msg[] = new String[1];
		String ruleName = getHybridDTO().getPhishingDto().getCurrItemDto().getRuleName();
		// Checks run in order: name present, name unique, domains unique across rules, domains
		// present, no repeat inside the rule; the first failure adds one message and returns
		// false.
		if(ruleName != null && !"".equals(ruleName.trim())) {
			
			if(hasDuplicatePhishingRuleName()) {
				msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
						"label_hybrideMode_registration_phishing_rule_name_duplicate");
		        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
		        		"error_500_detail", msg, null);
				return false;
			}
			
			if(hasDuplicatePhishingSpecifyDomain()) {
				msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
						"label_hybrideMode_registration_phishing_rule_domain_duplicate");
		        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
		        		"error_500_detail", msg, null);
				return false;
			}
			
			String specifyDomains = getHybridDTO().getPhishingDto().getCurrItemDto().getDomainString();
			if(specifyDomains != null && !"".equals(specifyDomains.trim())) {
				if(WebMailUtil.hasDuplicateString(specifyDomains, ";")) {
					msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
							"error_hybrideMode_registration_url_sandboxing_phishing_duplicate_domain");
			        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
			        		"error_500_detail", msg, null);
					return false;
				}
				
				// Default phishing rules skip the per-domain and exception checks; others need
				// every domain valid and protected and every exception inside the base domains.
				if(!getHybridDTO().getPhishingDto().getCurrItemDto().isDefaultPhishing()) {
					BBDomainObject bbDomainObject = (BBDomainObject)FacesUtils.getManagedBean("BBDomainObject");
					String[] domainArr = specifyDomains.split(";");
					int size = domainArr.length;
					for(int i = 0; i < size; i++) {
						String baseDomain = domainArr[i];
						if(!WebMailUtil.isValidDomain(baseDomain)) {
							msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
									"prompt_message_phishing_specify_domains_not_valid");
					        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					        		"error_500_detail", msg, null);
					        return false;
						}
						if(!bbDomainObject.isProtectedDomain(baseDomain)) {
							msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
									"label_hybrideMode_registration_url_sandboxing_phishing_specify_domain_not_protected_domain");
					        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					        		"error_500_detail", msg, null);
					        return false;
						}
					}
					
					List<HybridUrlSandboxingPhishingItemDTO> exceptionList = getHybridDTO().getPhishingDto().getCurrItemDto().getcItemList();
					int exceptionSize = exceptionList.size();
					for(int j = 0; j < exceptionSize; j++) {
						HybridUrlSandboxingPhishingItemDTO exceptionItemDto = exceptionList.get(j);
						String exceptionEmailString = exceptionItemDto.getDomainString();
						if(!WebMailUtil.ifAllEmailIncludeBaseDomain(domainArr, exceptionEmailString, ";")) {
							msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
									"label_hybrideMode_registration_phishing_exception_domain_not_in_base_domain");
					        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					        		"error_500_detail", msg, null);
					        return false;
						}
					}
				}
			}else{
				msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
						"prompt_message_phishing_specify_domains_can_not_empty");
		        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
		        		"error_500_detail", msg, null);
				return false;
			}
		}else {
			msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
					"prompt_message_phishing_rule_name_can_not_empty");
	        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	        		"error_500_detail", msg, null);
			return false;
		}
		
		return ret;
	}
	
	private boolean validateUrlSandboxingMaskOutText(String maskOutText) {
		// Rejects mask text containing &, <, >, ' or "; null text counts as valid.
		boolean ret = true;
		
		if(maskOutText != null) {
			maskOutText = maskOutText.trim();
			if(maskOutText.indexOf("&") != -1
					|| maskOutText.indexOf("<") != -1
					|| maskOutText.indexOf(">") != -1
					|| maskOutText.indexOf("'") != -1
					|| maskOutText.indexOf("\"") != -1
			) {
				ret = false;
			}
		}
		
		return ret;
	}

	public boolean validateUrlSandboxing() {
		// Mutates while validating: non-placeholder whitelists and patterns lose spaces and CRLF
		// pairs (a lone LF stays), and a placeholder whitelist becomes empty. The first failure
		// adds one message and returns false.
		boolean ret = true;
		
		String msg[] = new String[1];
		
		List<HybridUrlSandboxingItemDTO> gList = getHybridDTO().getUrlSandboxing().getGlobalUrlSandboxingItemList();
		List<HybridUrlSandboxingItemDTO> cList = getHybridDTO().getUrlSandboxing().getUrlSandboxingItemList();
		
		int size =  gList.size();
		HybridUrlSandboxingItemDTO gDto = null;
		for(int i = 0; i < size; i++) {
			gDto = gList.get(i);
			if(!Constants.HYBRID_URL_SANDBOXING_WHITE_LIST.equalsIgnoreCase(gDto.getWhiteList())) {
				gDto.setWhiteList(
					gDto.getWhiteList().replaceAll(" ", "").replaceAll("\r\n", "")
				);
			}
			if(!validateUrlSandboxingMaskOutText(gDto.getMaskOutText())) {
				ret = false;
				msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
						"label_hybrideMode_registration_esg_smtp_url_sandboxing_maskouttext_invalide");
		        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
		        		"error_500_detail", msg, null);
				return ret;
			}
			
			if(!"".equals(gDto.getWhiteList().trim())) {
				if(Constants.HYBRID_URL_SANDBOXING_WHITE_LIST.equalsIgnoreCase(gDto.getWhiteList().trim())) {
					gDto.setWhiteList("");
				}else {
					if(!isValidDomainList(gDto.getWhiteList())) {
						ret = false;
						msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
							"label_hybrideMode_registration_esg_smtp_url_sandboxing_g_invalide");
				        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
				        		"error_500_detail", msg, null);
						return ret;
					}
					String duplicateDomain = WebMailUtil.checkInnerStringDuplicate(gDto.getWhiteList());
					if(!"".equals(duplicateDomain)) {
						ret = false;
						msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
							"label_hybrideMode_registration_esg_smtp_url_sandboxing_g_invalide_not_duplicate1")
							+duplicateDomain
							+WebMailUtil.getResourceString("bundle.ApplicationMessages",
							"label_hybrideMode_registration_esg_smtp_url_sandboxing_g_invalide_not_duplicate2");
				        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
				        		"error_500_detail", msg, null);
						return ret;
					}
				}
			}
		}
		
		HybridUrlSandboxingItemDTO cDto = null;
		size =  cList.size();
		for(int i = 0; i < size; i++) {
			cDto = cList.get(i);
			if(!Constants.HYBRID_URL_SANDBOXING_ADDRESS_LIST.equalsIgnoreCase(cDto.getAddressPattern())) {
				cDto.setAddressPattern(
					cDto.getAddressPattern().replaceAll(" ", "").replaceAll("\r\n", "")
				);
			}
			if(!validateUrlSandboxingMaskOutText(cDto.getMaskOutText())) {
				ret = false;
				msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
						"label_hybrideMode_registration_esg_smtp_url_sandboxing_maskouttext_invalide");
		        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
		        		"error_500_detail", msg, null);
				return ret;
			}
			
			// After stripping, a custom item needs a non-empty address pattern.
			if("".equals(cDto.getAddressPattern().trim())) {
				ret = false;
				
				msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
						"label_hybrideMode_registration_esg_smtp_url_sandboxing_c_invalide_empty");
		        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
		        		"error_500_detail", msg, null);
				
				
				return ret;
			}
			
			
			if(!isValidEmailList(cDto.getAddressPattern())) {
				ret = false;
				msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
						"label_hybrideMode_registration_esg_smtp_url_sandboxing_c_invalide");
		        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
		        		"error_500_detail", msg, null);
				
				return ret;
			}
			
			String duplicateAddress = WebMailUtil.checkInnerStringDuplicate(cDto.getAddressPattern().trim());
			if(!"".equals(duplicateAddress)) {
				ret = false;
				msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
						"label_hybrideMode_registration_esg_smtp_url_sandboxing_c_invalide_not_duplicate1")
						+duplicateAddress
						+WebMailUtil.getResourceString("bundle.ApplicationMessages",
						"label_hybrideMode_registration_esg_smtp_url_sandboxing_c_invalide_not_duplicate2");
		        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
		        		"error_500_detail", msg, null);
				
				return ret;
			}
			
			// The cross-item duplicate check covers every custom item, so any overlap is reported
			// on the first pass of the loop.
			String duplicateEmail = checkEmailListDuplicate();
			if(!"".equals(duplicateEmail)) {
				ret = false;
				msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
						"label_hybrideMode_registration_esg_smtp_url_sandboxing_c_invalide_not_duplicate1")
						+duplicateEmail
						+WebMailUtil.getResourceString("bundle.ApplicationMessages",
						"label_hybrideMode_registration_esg_smtp_url_sandboxing_c_invalide_not_duplicate2");
		        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
		        		"error_500_detail", msg, null);
				
				return ret;
			}
			
			// Every entry's domain must lie in a protected domain of some saved route, subdomains
			// included where allowed.
			String notInProtectedDomainStr = checkEmailListInProtectedDomain(cDto.getAddressPattern());
			if(!"".equals(notInProtectedDomainStr)) {
				ret = false;
				msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
						"label_hybrideMode_registration_esg_smtp_url_sandboxing_c_invalide_not_in_protected_domain")
						+notInProtectedDomainStr;
		        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
		        		"error_500_detail", msg, null);
				
				return ret;
			}
		}
		
		return ret;
	}
	
	/**
	 * 
	 * @param emailListStr
	 * @return empty string if every email/domain is in a Protected Domain,
	 * else the comma-separated domain that is not in a Protected Domain
	 */
	private String checkEmailListInProtectedDomain(String emailListStr) {
		Map<String, String> notInProtectedListMap = new Hashtable<String, String>();
		StringBuffer notInProtectedDomainBuf = new StringBuffer();
		
		if(emailListStr == null || "".equals(emailListStr))
			return notInProtectedDomainBuf.toString();
		
		String[] emailArr = emailListStr.split(",");
		int len = emailArr.length;
		String email = null;
		String emailDomain = null;
		for(int i = 0; i < len; i++) {
			email = emailArr[i];
			emailDomain = email;
			int idx = email.indexOf("@");
			if(idx != -1) {
				emailDomain = emailDomain.substring(idx+1);
			}
			if(isInProtectedDomain(emailDomain)) {
				continue;
			}else {
				if(notInProtectedListMap.get(emailDomain) == null) 
					notInProtectedListMap.put(emailDomain, emailDomain);
				break;
			}
		}
		
		Set<String> key = notInProtectedListMap.keySet();
		Iterator<String> it = key.iterator();
		String str = null;
		while(it.hasNext()) {
			str = it.next();
			notInProtectedDomainBuf.append(str).append(",");
		}
		if(notInProtectedDomainBuf.length() > 0) {
			notInProtectedDomainBuf.deleteCharAt(notInProtectedDomainBuf.length()-1);
		}
		
		return notInProtectedDomainBuf.toString();
	}
	
	/**
	 * 
	 * @return if the custom URL sandboxing items share an email/domain, the comma-separated
	 * duplicates, else an empty string
	 */
	private String checkEmailListDuplicate() {
		// Compares each item's pattern with every later item's and joins what each pair shares
		// with commas; empty when no pair overlaps.
		StringBuffer duplicateEmailBuf = new StringBuffer();
		List<HybridUrlSandboxingItemDTO> dtoList = getHybridDTO().getUrlSandboxing().getUrlSandboxingItemList();
		if(dtoList != null) {
			int size = dtoList.size();
			for(int i = 0; i < size; i++) {
				HybridUrlSandboxingItemDTO dto = dtoList.get(i);
				String srcEmailList = dto.getAddressPattern();
				for(int j = (i+1); j < size; j++) {
					String destEmailList = dtoList.get(j).getAddressPattern();
					String duplicateEmail = WebMailUtil.hasDulpicateStr(srcEmailList, destEmailList);
					if(!"".equals(duplicateEmail)) {
						duplicateEmailBuf.append(duplicateEmail).append(",");
					}
				}
			}
		}
		
		if(duplicateEmailBuf.length() > 0) {
			duplicateEmailBuf.deleteCharAt(duplicateEmailBuf.length()-1);
		}
		
		return duplicateEmailBuf.toString();
	}
	
	/**
	 * 
	 * @param emailDomain
	 * @return if in all Protected Domain Address, including sub domain, Return true, else
	 * return false
	 */
	private boolean isInProtectedDomain(String emailDomain) {
		// With subdomains included, a domain matches on equality ignoring case or when it ends
		// with "." plus the protected domain; trace "a.x.com" against "x.com": last index 1 equals
		// 7 - 5 - 1. The suffix test is case-sensitive; without subdomains only equality counts.
		boolean ret = false;
		
		List<HybridDeliveryRouteDTO> drList = getHybridDTO().getDeliveryRouteList();
		if(drList != null) {
			HybridDeliveryRouteDTO drDto = null;
			int size = drList.size();
			for(int i = 0; i < size; i++) {
				drDto = drList.get(i);
				List<HybridProtectedDomainDTO> pdList = drDto.getProtectedDomainList();
				if(pdList != null) {
					HybridProtectedDomainDTO pdDto = null;
					int pdSize = pdList.size();
					for(int j = 0; j < pdSize; j++) {
						pdDto = pdList.get(j);
						if("yes".equalsIgnoreCase(pdDto.getIncludeSubDomain())) {
							
							if(emailDomain.equalsIgnoreCase(pdDto.getDomainAddress())) {
								ret = true;
								return ret;
							}
							// sub domain: emailDomain ends with "." + protected domain
							if(emailDomain.indexOf("."+pdDto.getDomainAddress()) != -1
									&& emailDomain.lastIndexOf("."+pdDto.getDomainAddress()) == (emailDomain.length()-pdDto.getDomainAddress().length()-1)) {
								ret = true;
								return ret;
							}
							
						}else {
							if(emailDomain.equalsIgnoreCase(pdDto.getDomainAddress())) {
								ret = true;
								return ret;
							}
						}
					}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * return true if all is Valid Protected Domain
	 * 
	 * @return
	 */
	private boolean validateProtectedDomain() {
		// Runs isValidProtectedDomain, which also refreshes the row flags, and prefers the
		// duplicate message over the invalid-domain one.
		boolean ret = true;
		if(!isValidProtectedDomain()) {
			String msg[] = new String[1];
			if(duplicateProtectedDomain) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
						"error_duplicate_domain", null, null);
			}else {
				msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
						"label_hybrideMode_registration_esg_smtp_delivery_route");
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_invalid_domain", msg, null);
			}
			
			ret = false;
		}
		
		return ret;
	}
	
	private boolean validateDeliveryRoute() {
		boolean ret = true;
		
		// A missing name still runs the other validations so their row marks and messages appear
		// together, then returns false.
		if(getHybridDTO().getTmpDeliveryRouteDTO().getRouteName() == null 
				|| "".equals(getHybridDTO().getTmpDeliveryRouteDTO().getRouteName().trim())) {
			String msg[] = new String[1];
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_empty_delivery_route_name", msg, null);
			
			ret = false;
			
			if(hybridDTO.getTmpDeliveryRouteDTO().getProtectedDomainList().size() > 0) {
				validateProtectedDomain();
			}
			
			if(hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().size() > 0) {
				validateSmtpServerInfo(getHybridDTO().getTmpDeliveryRouteDTO().getEsgSmtpServerList(),false);
				hasSameIPSmtpServer(getHybridDTO().getTmpDeliveryRouteDTO().getEsgSmtpServerList());
			}
			
			if(hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().size() > 0) {
				validateSmtpServerInfo(hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList(),true);
				hasSameIPSmtpServer(getHybridDTO().getTmpDeliveryRouteDTO().getEsgEncryptionServerList());
			}
			
			return ret;
		}
		
		// check no duplicate name
		List<HybridDeliveryRouteDTO> drList = getHybridDTO().getDeliveryRouteList();
		int size = drList.size();
		HybridDeliveryRouteDTO drDto = null;
		for(int i = 0; i < size; i++) {
			drDto = drList.get(i);
			// A name used by another route (different uid) is rejected; the route being edited
			// keeps its uid and does not clash with itself.
			if(drDto.getRouteName().trim().equals(getHybridDTO().getTmpDeliveryRouteDTO().getRouteName().trim())
					&& !drDto.getUid().equals(getHybridDTO().getTmpDeliveryRouteDTO().getUid())) {
				String msg[] = new String[1];
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
						"error_duplicate_delivery_route_name", msg, null);
				
				ret = false;
				return ret;
			}
		}
		
		// Both duplicate checks and the protected domain check always run so their row marks stay
		// current; inbound SMTP validity is tested only when those pass, encryption validity only
		// when HES encryption is enabled.
		boolean hasSameIPSmtpServer = hasSameIPSmtpServer(getHybridDTO().getTmpDeliveryRouteDTO().getEsgSmtpServerList());
		boolean hasSameIPEncSmtpServer = hasSameIPSmtpServer(getHybridDTO().getTmpDeliveryRouteDTO().getEsgEncryptionServerList());
		boolean validProtectedDomain = validateProtectedDomain();
		if(hasSameIPEncSmtpServer
				|| hasSameIPSmtpServer
				|| !validProtectedDomain 
				|| !validateSmtpServerInfo(getHybridDTO().getTmpDeliveryRouteDTO().getEsgSmtpServerList(),false)) {
			ret = false;
		}else if(getHybridDTO().isEnableHESEncryption()
				&& !validateSmtpServerInfo(getHybridDTO().getTmpDeliveryRouteDTO().getEsgEncryptionServerList(),true)) {
			ret = false;
		}
		
		return ret;
	}
	
	private void removeInputTextFieldInList() {
		// Removes rows still marked as editable placeholders from the temporary route's lists; the
		// encryption list is handled only while HES encryption is enabled.
		List<HybridProtectedDomainDTO> list = getHybridDTO().getTmpDeliveryRouteDTO().getProtectedDomainList();
		HybridProtectedDomainDTO dto = null;
		int size = list.size();
		for(int i = 0; i < size; i++) {
			dto = list.get(i);
			if(dto.isInputTextBox()) {
				list.remove(i);
				size = list.size();
			}
		}
		
		HybridEsgSmtpServerAddressDTO smtpDto = null;
		size = getHybridDTO().getTmpDeliveryRouteDTO().getEsgSmtpServerList().size();
		for(int i = 0; i < size; i++) {
			smtpDto = getHybridDTO().getTmpDeliveryRouteDTO().getEsgSmtpServerList().get(i);
			if(smtpDto.isInputTextBox()) {
				getHybridDTO().getTmpDeliveryRouteDTO().getEsgSmtpServerList().remove(i);
				size = getHybridDTO().getTmpDeliveryRouteDTO().getEsgSmtpServerList().size();
			}
		}
		
		if(getHybridDTO().isEnableHESEncryption()) {
			size = getHybridDTO().getTmpDeliveryRouteDTO().getEsgEncryptionServerList().size();
			for(int i = 0; i < size; i++) {
				smtpDto = getHybridDTO().getTmpDeliveryRouteDTO().getEsgEncryptionServerList().get(i);
				if(smtpDto.isInputTextBox()) {
					getHybridDTO().getTmpDeliveryRouteDTO().getEsgEncryptionServerList().remove(i);
					size = getHybridDTO().getTmpDeliveryRouteDTO().getEsgEncryptionServerList().size();
				}
			}
		}
	}
	
	private boolean hasAnProtectedDomainInputTextField(List<HybridProtectedDomainDTO> list) {
		// True when any protected domain row is still an editable placeholder.
		boolean ret = false;
		HybridProtectedDomainDTO dto = null;
		int size = list.size();
		for(int i = 0; i < size; i++) {
			dto = list.get(i);
			if(dto.isInputTextBox()) {
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	private boolean hasAnSmtpServerInputTextField(List<HybridEsgSmtpServerAddressDTO> list) {
		// True when any SMTP server row is still an editable placeholder.
		boolean ret = false;
		HybridEsgSmtpServerAddressDTO dto = null;
		int size = list.size();
		for(int i = 0; i < size; i++) {
			dto = list.get(i);
			if(dto.isInputTextBox()) {
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	private void addInputTextFieldInList() {
		// add one protected domain which is can edit
		if(!hasAnProtectedDomainInputTextField(getHybridDTO().getTmpDeliveryRouteDTO().getProtectedDomainList())) {
			HybridProtectedDomainDTO hpd = new HybridProtectedDomainDTO();
			hpd.setDomainAddress(Constants.HYBRID_PROTECTED_DOMAIN);
			hpd.setIncludeSubDomain("no");
			hpd.setSelected(false);
			hpd.setInputTextBox(true);
			
			getHybridDTO().getTmpDeliveryRouteDTO().getProtectedDomainList().add(hpd);
		}
		
		// add one smtp server which is can edit
		if(!hasAnSmtpServerInputTextField(hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList())) {
			HybridEsgSmtpServerAddressDTO smtpDto = new HybridEsgSmtpServerAddressDTO();
			smtpDto.setSelected(false);
			int size = hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().size();
			smtpDto.setSmtpServerIdx(size+1);
			smtpDto.setEsgSmtpServerAddress(Constants.HYBRID_SMTP_ADDRESS);
			smtpDto.setInputTextBox(true);
			
			hybridDTO.getTmpDeliveryRouteDTO().getEsgSmtpServerList().add(smtpDto);
		}
		
		// add one encryption smtp server which is can edit
		if(getHybridDTO().isEnableHESEncryption()) {
			if(!hasAnSmtpServerInputTextField(hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList())) {
				HybridEsgSmtpServerAddressDTO dto = new HybridEsgSmtpServerAddressDTO();
				dto.setSelected(false);
				int size = hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().size();
				dto.setSmtpServerIdx(size+1);
				dto.setEsgSmtpServerAddress(Constants.HYBRID_SMTP_ADDRESS);
				dto.setInputTextBox(true);
				
				hybridDTO.getTmpDeliveryRouteDTO().getEsgEncryptionServerList().add(dto);
			}
		}
	}
	
	private boolean isValidProtectedDomain() {
		boolean ret = true;
		// The duplicate flag is reset so only this run decides it.
		duplicateProtectedDomain = false;
		List<HybridProtectedDomainDTO> list = getHybridDTO().getTmpDeliveryRouteDTO().getProtectedDomainList();
		HybridProtectedDomainDTO dto = null;
		int size = list.size();
		for(int i = 0; i < size; i++) {
			dto = list.get(i);
			if(dto.getDomainAddress() != null)
				dto.setDomainAddress(dto.getDomainAddress().trim());
			else
				dto.setDomainAddress("");
			// Only domain names pass: a value must be an IP or domain but not an IP; null becomes
			// empty and fails.
			if((WebMailUtil.isValidIpOrDomain(dto.getDomainAddress())
					&& !WebMailUtil.isValidIp(dto.getDomainAddress()))) {
				dto.setValidAddress(true);
			}else {
				dto.setValidAddress(false);
				ret = false;
			}
			// Validation clears the editable mark and the duplicate mark on every row before
			// re-checking duplicates.
			dto.setInputTextBox(false);
			dto.setAlreadyExist(false);
			// Rows still holding the placeholder constant are not checked for duplicates.
			if(!Constants.HYBRID_PROTECTED_DOMAIN.equals(dto.getDomainAddress())) {
				if(checkProtectedDomainAlreadyExist(dto,i,getHybridDTO().getTmpDeliveryRouteDTO().getUid())) {
					duplicateProtectedDomain = true;
					ret = false;
				}
			}
		}
		
		// A route without protected domains is invalid.
		if(size == 0) {
			ret = false;
		}
		
		return ret;
	}
	
	private boolean checkProtectedDomainAlreadyExist(HybridProtectedDomainDTO dto, int dtoIndex, String uid) {
		// Exact, case-sensitive comparison against every saved route except the one with this uid,
		// then against the temporary route's other rows by position; any hit marks the row.
		boolean ret = false;
		
		List<HybridDeliveryRouteDTO> drList = hybridDTO.getDeliveryRouteList();
		HybridDeliveryRouteDTO tmpDrDto = null;
		HybridProtectedDomainDTO tmpPdDto = null;
		int drSize = drList.size();
		for(int i = 0; i < drSize; i++) {
			tmpDrDto = drList.get(i);
			List<HybridProtectedDomainDTO> pdList = tmpDrDto.getProtectedDomainList();
			int pdSize = pdList.size();
			for(int j = 0; j < pdSize; j++) {
				tmpPdDto = pdList.get(j);
				
				if(dto.getDomainAddress().equals(tmpPdDto.getDomainAddress())) {
					if(!tmpDrDto.getUid().equals(uid)) {
						dto.setAlreadyExist(true);
						ret = true;
						break;
					}else {
						logger.info("this domain is in the same route. so don't need check ");
					}
				}
			}
		}
		
		List<HybridProtectedDomainDTO> tmpPdList = hybridDTO.getTmpDeliveryRouteDTO().getProtectedDomainList();
		int tmpPdSize = tmpPdList.size();
		for(int i = 0; i < tmpPdSize; i++) {
			if(i != dtoIndex) {
				HybridProtectedDomainDTO tmpPd = tmpPdList.get(i);
				if(dto.getDomainAddress().equals(tmpPd.getDomainAddress())) {
					dto.setAlreadyExist(true);
					ret = true;
					break;
				}
			}
		}
		
		return ret;
	}
	
	private boolean isValidSmtpServer(List<HybridEsgSmtpServerAddressDTO> list) {
		// Addresses are trimmed in place and null becomes empty. A broadcast, multicast or
		// loopback IP fails the list; a private IP only marks its row invalid without failing the
		// list; an address that is both domain and IP ends up typed "ip_type".
		boolean ret = true;
		HybridEsgSmtpServerAddressDTO dto = null;
		int size = list.size();
		for(int i = 0; i < size; i++) {
			dto = list.get(i);
			if(dto.getEsgSmtpServerAddress() != null)
				dto.setEsgSmtpServerAddress(dto.getEsgSmtpServerAddress().trim());
			else
				dto.setEsgSmtpServerAddress("");
			
			if(WebMailUtil.isValidIpOrDomain(dto.getEsgSmtpServerAddress())) {
				dto.setValidAddress(true);
				
				if(WebMailUtil.isValidDomain(dto.getEsgSmtpServerAddress())) {
					dto.setAddressType("domain_type");
				}
				
				if(WebMailUtil.isValidIp(dto.getEsgSmtpServerAddress())) {
					
					if(WebMailUtil.isBroadcastMulticastLoopbackIp(dto.getEsgSmtpServerAddress())) {
						dto.setValidAddress(false);
						ret = false;
					}else if(WebMailUtil.isInnerIP(dto.getEsgSmtpServerAddress())) {
						dto.setValidAddress(false);
					}
					
					dto.setAddressType("ip_type");
				}
				
			}else {
				dto.setValidAddress(false);
				ret = false;
			}
			dto.setInputTextBox(false);
		}
		
		// An empty list is invalid.
		if(size == 0) {
			ret = false;
		}
		
		return ret;
	}
	
	public void backListener(ActionEvent event) {
		// Clears the MX message guards and steps back with no lower bound, so from step 1 the
		// index would reach 0.
		setHasAddMxErrorMessage(false);
		setHasAddMxWarnMessage(false);
		setHasAddOtherMxWarnMessage(false);
		setHasAddOtherMxErrorMessage(false);
		currWizardItemIdx--;
	}
	
	public void cancelListener(ActionEvent event) {
		// Up to step 2 the general info and cloned routes are copied back from the edit snapshot,
		// discarding unsaved changes.
		if(currWizardItemIdx <= 2) {
			hybridDTO.setAdminEmailAddress(getTmpHybridDTOForEdit().getAdminEmailAddress());
			hybridDTO.setCountry(getTmpHybridDTOForEdit().getCountry());
			hybridDTO.setPhoneNumber(getTmpHybridDTOForEdit().getPhoneNumber());
			List<HybridDeliveryRouteDTO> tmpDRList = new ArrayList<HybridDeliveryRouteDTO>();
			HybridDeliveryRouteDTO tmpDR = null;
			int size = getTmpHybridDTOForEdit().getDeliveryRouteList().size();
			for(int i = 0; i < size; i++) {
				tmpDR = getTmpHybridDTOForEdit().getDeliveryRouteList().get(i);
				
				try {
					tmpDRList.add((HybridDeliveryRouteDTO)tmpDR.clone());
				} catch (Exception ex) {
					WebMailUtil.logErrorMessage(logger,ex);
				}
			}
			hybridDTO.setDeliveryRouteList(tmpDRList);
		}
		
		currWizardItemIdx = 1;
		wizardBegining = true;
		
		// Enabled and already registered returns to the edit view; enabled on first registration,
		// or not enabled, returns to the wizard start.
		if("yes".equals(hybridDTO.getEnable())) {
			if("yes".equals(hybridDTO.getFirstRegistration()))
				showEdit = false;
			else
				showEdit = true;
		}else {
			showEdit = false;
		}
	}
	
	public void finishListener(ActionEvent event) {
		setCheckDnsClick(false);
		setCheckMxClick(false);
		setHasAddMxErrorMessage(false);
		setHasAddMxWarnMessage(false);
		setHasAddOtherMxWarnMessage(false);
		setHasAddOtherMxErrorMessage(false);
		
		hybridDTO.setErrMsg("");
		// The current step and the first-registration change are saved through HybridPL; an error
		// stops here before any device is told.
		hybridDTO.setStep(String.valueOf(currWizardItemIdx));
		getHybridPL().updateFirstRegistration(hybridDTO);
		
		if(hybridDTO.getErrMsg() != null && hybridDTO.getErrMsg().length() > 0) {
			String msg[] = new String[1];
	        msg[0] = hybridDTO.getErrMsg();
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "error_500_detail", msg, null);
            return;
		}
		
		// Marked as registered only after the save succeeded.
		hybridDTO.setFirstRegistration("no");
		
		// Other devices are notified with "hes_data"; the names that failed are returned so they
		// are left out of the true source IP setup.
		List<String> failedNotifyDevices = notifyAllDeviceHybridRegSuccess(false);
		
		// show message
		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
				"label_hybrideMode_registration_finished", null, null);
		
		// back to view page
		currWizardItemIdx = 1;
		// Switches to the edit view at step 1 once registration is done.
		showEdit = true;
		
		// create HES TrueSourceIP
		List<DeviceDTO> allDevice = getDevicePL().getAllDevice(false,devicePL.getUserContext());
		Address currentESG = CurrentEsgFactory.getCurrentESGAddress();
		List<DeviceDTO> devices = new ArrayList<DeviceDTO>();
		for (DeviceDTO device : allDevice) {
			// skip slave appliances, the current appliance and appliances that failed notification
			if (!device.getWorkingMode().equals("slave") &&
					!(device.getDeviceId().equals(currentESG.getDeviceId())) &&
					!failedNotifyDevices.contains(device.getName())) {
				// Only devices that are not slaves, not this device and were notified successfully
				// get the HES IP group and true source IP.
				devices.add(device);
			}
		}
		
		try {
			// Pauses the request for two seconds before the other devices are configured.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			logger.debug("Thread sleep failed!"+e);
			logger.error(e.getMessage(),e);
		}
		
		String failedDevices = createHesTrueSourceIP(devices, false);
		// createHesTrueSourceIP returns a comma-prefixed list; the leading comma is dropped before
		// splitting it into message parameters.
		if(failedDevices.startsWith(",")) {
			failedDevices = failedDevices.substring(1);
		}
		
		if(!"".equals(failedDevices)) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
					"label_hybrideMode_registration_finished_with_true_source_ip_warn", failedDevices.split(","), null);
		}
		
	}
	
	/**
	 * 
	 * add IPs to Email Hybrid Service IP Group
	 * add True Source IP
	 * @param devices
	 * @return comma-separated manager IPs of the appliances that failed
	 */
	public String createHesTrueSourceIP(List<DeviceDTO> devices, boolean isSkipCurrent) {
		// Returns the manager IPs that failed, each preceded by a comma, for example ",A,B", or an
		// empty string when all succeeded.
		BBIpObject ipObjectBB = BeanFactoryExporter.getBean("BBIpObject",BBIpObject.class);
		BBTrueSourceIp trueSourceIpBB = BeanFactoryExporter.getBean(
				"BBTrueSourceIp",BBTrueSourceIp.class);
		IpObjectDTO ipGroupDTO = null ;
		String deviceIPs = ""; 
		
		// Unless skipped, adding HES IPs to the group on this device is tried up to 12 times, 5
		// seconds apart; the first success also adds the true source IP, whose failure is only
		// logged.
		if(!isSkipCurrent){
			for(int i = 0; i < 12; i++) {
				//add HES IP to IP Group Email Hybrid Service IP Group on current ESG
				ipGroupDTO = ipObjectBB.addHybridIP();
				if(ipGroupDTO == null) {
					logger.debug("Add HES IPs to IP Group Email Hybrid "
							+ "Service IP Group failed! "
							+ "Thread will sleep and try again.");
					try {
						Thread.sleep(5000L);
					} catch (Exception e) {
						logger.debug("Thread sleep failed!"+e);
						logger.error(e.getMessage(),e);
					}
					continue;
				}
				
				//add true source IP for HES IP on current ESG
				if(!trueSourceIpBB.addHybridTrueSourceIP()) {
					logger.error("Add true source IP Email Hybrid Service IP Group failed!");
				}
				break;
			}
		}else{
			//if true, then only modify the true source ip
			ipGroupDTO = ipObjectBB.getIpObjectPL().getIpObjectDTOByName(
					"Email Hybrid Service IP Group", hybridPL.getUserContext());
		}
		
		Address currentESG = CurrentEsgFactory.getCurrentESGAddress();
		String oriIP = currentESG.getConfigDIp();
		String oriPort = currentESG.getConfigDPort();
		
		// Without a group nothing can be copied, and this device's own IP is reported as the
		// failure.
		if(ipGroupDTO == null) {
			logger.error("Add HES IPs to IP Group Email Hybrid "
					+ "Service IP Group failed!");
			deviceIPs = deviceIPs+","+oriIP;
			return deviceIPs;
		}
		
		List<String> addressList = ipGroupDTO.getAddressList();
		
		try{
			// add HES IP to IP Group Email Hybrid Service IP Group on each devices and 
	        // add true source IP for HES IP on each devices
	        if (devices != null) {
	        	// Each device is reached by repointing the shared current ESG address; its group
	        	// receives this device's address list, is saved, then gets the true source IP. Any
	        	// failure adds its manager IP and moves on.
	        	for(DeviceDTO device : devices){
	        		currentESG.setConfigDIp(device.getManagerIP());
	        		currentESG.setConfigDPort(device.getManagerPort());
	        		try{
	        			IpObjectDTO ipObject = ipObjectBB.getIpObjectPL().getIpObjectDTOByName("Email Hybrid Service IP Group", hybridPL.getUserContext());
	        			if (ipObject == null){
	        				logger.error("No IP group named Email Hybrid Service IP Group found in " + device.getManagerIP());
	        				throw new Exception();
	        			}
	        			ipObject.setName(ipObject.getName() == null || ipObject.getName().equals("")?"Email Hybrid Service IP Group":ipObject.getName());
	        			ipObject.setAddresses(addressList.toArray(new String[0]));
	        			
	        			if(ipObjectBB.saveItem(ipObject) != null){
	        				if(!trueSourceIpBB.addHybridTrueSourceIP()){
	        					logger.error("Add true source IP Email Hybrid Service IP Group failed in " + device.getManagerIP());
	        					throw new Exception();
	        				}
	        			}else{
	        				logger.error("Save IP Group Email Hybrid Service IP Group failed in " + device.getManagerIP());
	        				throw new Exception();
	        			}
	        		}catch( Exception e){
	        			deviceIPs = deviceIPs+","+device.getManagerIP();
	        			logger.error(e.getMessage(), e);
	        		}
	        	}
	        }
		}finally {
			// set current esg to origin
			currentESG.setConfigDIp(oriIP);
			// The finally block restores the original IP and port even when a device step throws.
			currentESG.setConfigDPort(oriPort);
		}
        
        return deviceIPs;
	}
	
	private List<String> notifyAllDeviceHybridRegSuccess(boolean showSuccessMessage) {
		// Like the resync notification, but repoints the shared address through its setters and
		// sends "hes_data"; the warning lists failed names, and the success message appears only
		// when requested.
		List<DeviceDTO> allDevice = devicePL.getAllDevice(false,devicePL.getUserContext());
		List<String> failedNames = new ArrayList<String>();
		if(allDevice != null){
			Address currentAddress = CurrentEsgFactory.getCurrentESGAddress();
			// save origin Ip and Port
			String oriCIP = currentAddress.getConfigDIp();
			String oriCPort = currentAddress.getConfigDPort();
			
			StringBuilder builder = new StringBuilder();
			for (DeviceDTO dto : allDevice) {
				if(dto.getDeviceId().equals(currentAddress.getDeviceId())) {
					logger.info("current device don't need notification");
				}else{
					currentAddress.setConfigDIp(dto.getManagerIP());
					currentAddress.setConfigDPort(dto.getManagerPort());
					boolean result = updateSettingPL.notifForHesChange("hes_setting","hes_data", updateSettingPL.getUserContext());
					if(result) {
						logger.info("success to notification device : " + dto.getName() + " after tocken set");
					}else{
						failedNames.add(dto.getName());
						logger.info("fail to notification device : " + dto.getName() + " after tocken set");
					}
				}
			}
			
			// need reset to origin ip and port
			currentAddress.setConfigDIp(oriCIP);
			currentAddress.setConfigDPort(oriCPort);
			
			if(failedNames.size() > 0){
				for (int i=0;i<failedNames.size();i++) {
					builder.append(failedNames.get(i));
					if(i<(failedNames.size()-1)){
						builder.append(", ");
					}
				}
				Object[] params = new Object[1];
				params[0] = builder.toString();
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
							"error_sbuscription_add_security_token", params, null);
			}else if(showSuccessMessage){
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
						"label_security_token_succ", null, null);
			}
		}
		// Returns failed names even when no device list was available, in which case the list is
		// empty.
		return failedNames;
	}
	
	public void editButtonListener(ActionEvent event) {
		// Clears the check-result flags and opens the wizard at step 1 for editing.
		setHasAddMxErrorMessage(false);
		setHasAddMxWarnMessage(false);
		setHasAddOtherMxWarnMessage(false);
		setHasAddOtherMxErrorMessage(false);
		setCheckDnsClick(false);
		setCheckMxClick(false);
		currWizardItemIdx = 1;
		showEdit = false;
	}
	
	public void emailTokenButtonListener(ActionEvent event) {
		// Resolves the BBAlertsStatus bean through the JSF variable resolver and records the
		// result as the string "true" or "false" for the page.
		FacesContext ctx = FacesContext.getCurrentInstance();
		VariableResolver variableResolver = ctx.getApplication(). getVariableResolver();
	    BBAlertsStatus alertStatusBB = (BBAlertsStatus) 
	    	variableResolver.resolveVariable(ctx, "BBAlertsStatus");
	    if(alertStatusBB.checkEmailToken()) {
	    	setEmailTokenSend("true");
	    }else {
	    	setEmailTokenSend("false");
	    }
	}

	public PhishingRulePL getPhishingRulePL() {
		return phishingRulePL;
	}

	public void setPhishingRulePL(PhishingRulePL phishingRulePL) {
		this.phishingRulePL = phishingRulePL;
	}

	public void setDevicePL(DevicePL devicePL) {
		this.devicePL = devicePL;
	}

	public DevicePL getDevicePL() {
		return devicePL;
	}
	
	public String saveUrlSandboxing() {
		// Saves only after validation passes; per-route copies are rebuilt first so each route
		// carries only its own protected domains.
		boolean validUrlSandboxing = validateUrlSandboxing();
		if(validUrlSandboxing) {
			assembleUrlSandboxingToDeliveryRoute();
			getHybridPL().updateUrlSandboxing(hybridDTO);
			String errMsg = hybridDTO.getErrMsg();
			if(errMsg != null && errMsg.length() > 0) {
				String msg[] = new String[1];
		        msg[0] = errMsg;
	            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	                    "error_500_detail", msg, null);
			}else {
				setIfgetUrlSandboxingDeployStatus(true);
				
	            // When the deploy success message was not shown, a generic save message is added;
	            // its parameter is the empty error text here.
	            boolean showDeploySuccess = getUrlSandboxingDeployStatus(false, true, true);
	            if(!showDeploySuccess) {
	            	String msg[] = new String[1];
		            msg[0] = errMsg;
		            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
		                    "label_url_sandboxing_save_succ", msg, null);
	            }
	            
	            //return to view edit page
	            hybridDTO = null;
	            getHybridDTO();
			}
		}
		
		return "success";
	}
	
	public void saveUrlSandboxingPhishingSettings(ActionEvent event) {

		// Per-route copies are built from the loaded DTO; when none is loaded it is fetched
		// instead, without block pages or per-route copies.
		assembleUrlSandboxingPhishingToDeliveryRoute();
		if(hybridDTO != null) {
			hybridDTO.setPhishingBlockPageDtoList(getBlockPagePL().getPhishingBlockPages());
		}else {
			getHybridDTO();
		}
		getHybridPL().updateUrlSandboxingPhishing(hybridDTO);
		String errMsg = hybridDTO.getErrMsg();
		if(errMsg != null && errMsg.length() > 0) {
			String msg[] = new String[1];
	        msg[0] = errMsg;
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "error_500_detail", msg, null);
		}else {
			setIfgetUrlSandboxingDeployStatus(true);
			
            boolean showDeploySuccess = getUrlSandboxingPhishingDeployStatus(false, true, true);
            // When the deploy success message was not shown, a generic phishing save message is
            // added.
            if(!showDeploySuccess) {
            	String msg[] = new String[1];
	            msg[0] = errMsg;
	            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
	                    "label_url_sandboxing_phishing_save_succ", msg, null);
            }
            
            //return to view edit page
            hybridDTO = null;
            getHybridDTO();
		}
		
	}
	
	public String saveUrlSandboxingPhishingSettings() {

		assembleUrlSandboxingPhishingToDeliveryRoute();
		if(hybridDTO != null) {
			hybridDTO.setPhishingBlockPageDtoList(getBlockPagePL().getPhishingBlockPages());
		}else {
			getHybridDTO();
		}
		getHybridPL().updateUrlSandboxingPhishing(hybridDTO);
		return hybridDTO.getErrMsg();
	}
	
	public boolean ifBlockPageUsedByPhishingRule(String blockPageName) {
		// A block page counts as used when any rule or exception names it, compared trimmed and
		// case-sensitively; each entry's block page must be non-null.
		boolean ret = false;
		
		if(blockPageName != null && !"".equals(blockPageName.trim())) {
			List<HybridUrlSandboxingPhishingItemDTO> pItemList = getHybridDTO().getPhishingDto().getpItemList();
			if(pItemList != null) {
				for(int i = 0, size = pItemList.size(); i < size; i++) {
					HybridUrlSandboxingPhishingItemDTO pItemDto = pItemList.get(i);
					if(blockPageName.trim().equals(pItemDto.getBlockpage().trim())) {
						return true;
					}
					
					List<HybridUrlSandboxingPhishingItemDTO> cItemList = pItemDto.getcItemList();
					if(cItemList != null) {
						for(int j = 0, cSize = cItemList.size(); j < cSize; j++) {
							HybridUrlSandboxingPhishingItemDTO cItemDto = cItemList.get(j);
							if(blockPageName.trim().equals(cItemDto.getBlockpage().trim())) {
								return true;
							}
						}
					}
				}
			}
		}
		
		return ret;
	}
	
	public String cancelAddUrlSandboxingPhishingSettings() {
		// Copies five fields back into the current rule, which in edit mode is the live list
		// entry; its exception list is not restored.
		if(oldPhishingItemDto != null) {
			getHybridDTO().getPhishingDto().getCurrItemDto().setRuleName(oldPhishingItemDto.getRuleName());
			getHybridDTO().getPhishingDto().getCurrItemDto().setRuleDesc(oldPhishingItemDto.getRuleDesc());
			getHybridDTO().getPhishingDto().getCurrItemDto().setAction(oldPhishingItemDto.getAction());
			getHybridDTO().getPhishingDto().getCurrItemDto().setBlockpage(oldPhishingItemDto.getBlockpage());
			getHybridDTO().getPhishingDto().getCurrItemDto().setDomainString(oldPhishingItemDto.getDomainString());
		}
		return "success";
	}
	
	public String addUrlSandboxingPhishingSettings() {
		// In add mode a clone of the current rule is appended; in edit mode the live entry already
		// holds the changes, so nothing is added.
		boolean validUrlSandboxing = validateUrlSandboxingPhishing();
		if(validUrlSandboxing) {
			try {
				if(!PHISHING_ACTION_EDIT.equalsIgnoreCase(getPhishingAction())) {
					if(PHISHING_ACTION_ADD.equalsIgnoreCase(getPhishingAction())) {
						getHybridDTO().getPhishingDto().getpItemList().add(
								(HybridUrlSandboxingPhishingItemDTO)getHybridDTO().getPhishingDto().getCurrItemDto().clone());
					}
				}
			} catch (CloneNotSupportedException ex) {
				logger.error(ex.getMessage(),ex);
			}
			
			return "success";
		}else {
			// Validation failure gives "editFail" in edit mode and "addFail" otherwise.
			if(PHISHING_ACTION_EDIT.equalsIgnoreCase(getPhishingAction())) {
				return "editFail";
			}else{
				return "addFail";
			}
		}
	}
	
	public String cancelUrlSandboxing() {
		// Only reads the URL sandboxing part, which may trigger a reload through getHybridDTO,
		// then navigates back.
		getHybridDTO().getUrlSandboxing();
		return "success";
	}
	
	private void assembleUrlSandboxingToDeliveryRoute() {
		// Each route gets its own clone of the URL sandboxing settings, filtered to that route's
		// protected domains; reads hybridDTO directly and only logs failures.
		try {
			List<HybridDeliveryRouteDTO> list = hybridDTO.getDeliveryRouteList();
			if(list != null) {
				for(int i = 0,size = list.size(); i < size; i++) {
					HybridDeliveryRouteDTO drDto = list.get(i);
					HybridUrlSandboxingDTO newDto = (HybridUrlSandboxingDTO)hybridDTO.getUrlSandboxing().clone();
					removeUnMatchApDomain(newDto, drDto);
					drDto.setUrlSandboxing(newDto);
				}
			}
		} catch (Exception ex) {
			WebMailUtil.logErrorMessage(logger,ex);
		}
	}
	
	private void assembleUrlSandboxingPhishingToDeliveryRoute() {
		// Same per-route cloning for phishing settings; skipped when no DTO is loaded.
		try {
			List<HybridDeliveryRouteDTO> list = null;
			if(hybridDTO != null) {
				list = hybridDTO.getDeliveryRouteList();
			}
			if(list != null) {
				for(int i = 0,size = list.size(); i < size; i++) {
					HybridDeliveryRouteDTO drDto = list.get(i);
					HybridUrlSandboxingPhishingDTO newDto = ((HybridUrlSandboxingPhishingDTO)hybridDTO.getPhishingDto().clone());
					removeUnMatchPhishingDomain(newDto, drDto);
					drDto.setPhishingDto(newDto);
				}
			}
		} catch (Exception ex) {
			WebMailUtil.logErrorMessage(logger,ex);
		}
	}
	
	private boolean ifApDomainInProtectedDomain(String apStr, List<HybridProtectedDomainDTO> pdList) {
		boolean ret = false;
		if(pdList == null || apStr == null) {
			return ret;
		}
		
		apStr = apStr.trim();
		
		for(int j = 0, size = pdList.size(); j < size; j++) {
			HybridProtectedDomainDTO dto = pdList.get(j);
			if(apStr.endsWith("@"+dto.getDomainAddress())
					|| apStr.equals(dto.getDomainAddress())
					|| ("yes".equalsIgnoreCase(dto.getIncludeSubDomain())
							&& apStr.endsWith("."+dto.getDomainAddress()))) {
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * 
	 * remove not in delivery route of Protected Domain
	 * @param newDto
	 * @param drDto
	 */
	private void removeUnMatchPhishingDomain(HybridUrlSandboxingPhishingDTO newDto, HybridDeliveryRouteDTO drDto) {
		// Filters each rule's ';'-separated domains in newDto to those this route protects, always
		// keeping "*"; rules left empty are removed with the step-back pattern.
		List<HybridProtectedDomainDTO> pdList = drDto.getProtectedDomainList();
		List<HybridUrlSandboxingPhishingItemDTO> itemList = newDto.getpItemList();
		if(itemList == null || pdList == null) {
			return;
		}
		
		int itemListSize = itemList.size();
		String ap = null;
		for(int i = 0; i < itemListSize; i++) {
			HybridUrlSandboxingPhishingItemDTO itemDto = itemList.get(i);
			ap = itemDto.getDomainString();
			StringBuffer newApBuf = new StringBuffer();
			if(ap != null && ap.trim().length() > 0) {
				String[] apArr = ap.split(";");
				for(int j = 0; j < apArr.length; j++) {
					String apStr = apArr[j];
					
					if("*".equals(apStr)
							|| ifApDomainInProtectedDomain(apStr, pdList)) {
						newApBuf.append(apStr).append(";");
					}
				}
			}
			
			// need remove itemDto
			if(newApBuf.length() == 0) {
				itemList.remove(i);
				itemListSize = itemList.size();
				i--;
			}else {
				newApBuf.deleteCharAt(newApBuf.length()-1);
				itemDto.setDomainString(newApBuf.toString());
			}
		}
	}
	
	/**
	 * 
	 * remove not in delivery route of Protected Domain
	 * @param newDto
	 * @param drDto
	 */
	private void removeUnMatchApDomain(HybridUrlSandboxingDTO newDto, HybridDeliveryRouteDTO drDto) {
		// Filters each custom item's ','-separated address pattern in newDto to entries this route
		// protects; items left empty are removed with the step-back pattern.
		List<HybridProtectedDomainDTO> pdList = drDto.getProtectedDomainList();
		List<HybridUrlSandboxingItemDTO> itemList = newDto.getUrlSandboxingItemList();
		if(itemList == null || pdList == null) {
			return;
		}
		
		int itemListSize = itemList.size();
		for(int i = 0; i < itemListSize; i++) {
			HybridUrlSandboxingItemDTO itemDto = itemList.get(i);
			String ap = itemDto.getAddressPattern();
			StringBuffer newApBuf = new StringBuffer();
			if(ap != null && ap.trim().length() > 0) {
				String[] apArr = ap.split(",");
				for(int j = 0; j < apArr.length; j++) {
					String apStr = apArr[j];
					
					if(ifApDomainInProtectedDomain(apStr, pdList)) {
						newApBuf.append(apStr).append(",");
					}
				}
			}
			
			// need remove itemDto
			if(newApBuf.length() == 0) {
				itemList.remove(i);
				itemListSize = itemList.size();
				i--;
			}else {
				newApBuf.deleteCharAt(newApBuf.length()-1);
				itemDto.setAddressPattern(newApBuf.toString());
			}
		}
		
	}
	
	public String addPhishingBlockPage() {
		// Navigation outcome for the custom phishing block page.
		return "customPhishing";
	}

}
