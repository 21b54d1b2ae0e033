/*
 * Backing bean for the subscription (license key) settings page. It reads the appliance's
 * subscription through updateSettingPL, caches it in currentItem, and derives the flags the views
 * query: hybrid, HES, URL sandboxing, DLP and expiry. Keys are written by registerKey or by
 * saveSubscription, which calls saveItem. Both send the key with setSubscriptionDTO, turn the
 * first user-context message code into a faces message and write a manager audit entry. On success
 * they reload the subscription and walk every device, disabling threat_scope rules or emptying the
 * hybrid IP group when those modules are not active. Setting currentItem to null is the shared way
 * to make the next getCurrentItem refetch, and clean, cancel, cancelSaveSubscription and both save
 * paths all rely on it.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.base.bb.BBSessionContextEsg;
import com.welrizo.esg.client.dlp.bb.BBDLPRegister;
import com.welrizo.esg.client.hybrid.bb.BBHybrid;
import com.welrizo.esg.client.log.managerAudit.presentation.ManagerAuditPL;
import com.welrizo.esg.client.policy.bb.BBPolicies;
import com.welrizo.esg.client.policy.filter.bb.BBFilter;
import com.welrizo.esg.client.policy.pdm.PolicyPDM;
import com.welrizo.esg.client.setting.deviceList.bb.BBDeviceList;
import com.welrizo.esg.client.setting.system.presentation.UpdateSettingPL;
import com.welrizo.esg.client.userassistance.EsgSupportPortalFilterUtil;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.policy.dto.Rule;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;
import com.welrizo.esg.common.setting.system.dto.LicenseMode;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionStatue;
import com.welrizo.esg.reporting.dashboard.presentation.DashboardPL;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.event.ActionEvent;

import org.apache.commons.lang.StringUtils;

/**
 * Every mapping uses the name CLEANABLE_VIEW_SELF, which clean(Set, String) treats as a view where
 * this bean's state must be kept.
 */
@ViewMappings({
	@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/setting/system/subscription.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/tutorial/subWizardPage.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBSubscription extends BaseItemCrudBB<SubscriptionDTO> implements Cleanable {

	// Gateway for reading and writing the subscription and the source of the user context returned
	// by getUserContext, so it must be injected before any getter or action runs.
	private UpdateSettingPL updateSettingPL = null;
	// Writes the success or failure audit entry after each registration or save attempt.
	private ManagerAuditPL managerAuditPL;
	private DashboardPL dashboardPL;

	// Key typed by the user for registerKey; it is trimmed there, so it must be non-null when that
	// action runs.
	private String licenseKey;
	// Reset to false by clean and by cancelSaveSubscription.
	private boolean showConfirmPopup = false;

	// Last known subscription key: filled lazily by getOldKey, replaced by saveItem when the saved
	// key is non-empty, and cleared by clean.
	private String oldKey;



    public boolean isShowConfirmPopup() {
		return showConfirmPopup;
	}

	public void setShowConfirmPopup(boolean showConfirmPopup) {
		this.showConfirmPopup = showConfirmPopup;
	}

	// Results of the most recent synHesSetting and synHesData calls; both stay false until the
	// matching action runs.
	private boolean isHesSettingSynSucc, isHesDataSynSucc;

	// Memo for isRiskVisionLicense. While checkRiskvisionLicense is false the cached
	// riskvisionLicense is treated as stale. registerKey and saveSubscription set it back to false
	// so a license change is re-read from the dashboard.
	private boolean checkRiskvisionLicense = false;
	private boolean riskvisionLicense = false;


	/**
	 * @return the dashboardPL
	 */
	public DashboardPL getDashboardPL() {
		return dashboardPL;
	}

	/**
	 * @param dashboardPL
	 *            the dashboardPL to set
	 */
	public void setDashboardPL(DashboardPL dashboardPL) {
		this.dashboardPL = dashboardPL;
	}

	/**
	 * @return the managerAuditPL
	 */
	public ManagerAuditPL getManagerAuditPL() {
		return managerAuditPL;
	}

	/**
	 * @param mAuditPL
	 *            the managerAuditPL to set
	 */
	public void setManagerAuditPL(ManagerAuditPL mAuditPL) {
		this.managerAuditPL = mAuditPL;
	}

	/**
	 * @return the updateSettingPL
	 */
	public UpdateSettingPL getUpdateSettingPL() {
		return updateSettingPL;
	}

	/**
	 * @param updateSettingPL
	 *            the updateSettingPL to set
	 */
	public void setUpdateSettingPL(UpdateSettingPL updateSettingPL) {
		this.updateSettingPL = updateSettingPL;
	}

	public String restore() {
		return "restore";
	}

	public boolean validate() {
		return true;
	}

	// Cleanup hook: state is reset only for a non-null view other than CLEANABLE_VIEW_SELF or
	// CLEANABLE_VIEW_SAME_MODULE. For example, "CLEANABLE_VIEW_SELF" or null leaves everything as
	// it is, and any other name calls clean().
	public void clean(Set<Cleanable> queue, String view) {
		if (view != null && !view.equals("CLEANABLE_VIEW_SELF")
				&& !view.equals("CLEANABLE_VIEW_SAME_MODULE")) {
			clean();
		}
	}

	@Override
	public void clean() {
		// Nulling currentItem makes the next getCurrentItem fetch from the appliance, and it also
		// hides the reload popup there.
		currentItem = null;
		licenseKey = null;
		oldKey = null;
		showConfirmPopup = false;
	}

	@Override
	public UserContext getUserContext() {
		// Delegates to updateSettingPL, so the context that setSubscriptionDTO fills with success
		// and messages is the one the save paths inspect afterwards.
		return updateSettingPL.getUserContext();
	}

	public void refreshList() {
	}

	@Override
	public SubscriptionDTO getCurrentItem() {
		// Returns the cached subscription, loading it when nothing is cached. An empty DTO
		// replaces a null result from the appliance, so every caller gets a non-null item.
		logger.info("get subscription from appliance");
		if (currentItem == null) {
			// The reload popup is hidden whenever nothing is cached, that is on first load or
			// after any reset of currentItem.
			setShowReloadPopup(false);
		}
		// A pageId request parameter equal to subscriptionPage (ignoring case) forces a refetch on
		// every call. Several getters on one request from that page each reload from the
		// appliance, while other views reuse the cached copy.
		if (currentItem==null ||"subscriptionPage".equalsIgnoreCase(FacesUtils.getParameter("pageId"))) {
			logger.info("get subscription from appliance when currentItem is null"+FacesUtils.getParameter("pageId"));
			currentItem = updateSettingPL.getSubscriptionDTO(getUserContext());
			if (currentItem == null) {
				currentItem = new SubscriptionDTO();
			} else {
				// For a failed or invalid subscription, the messages left in the user context by
				// the fetch are pushed to the UI.
				if (currentItem.isFail() || currentItem.isInValid()) {
					UIMessageUtils.readMessagesFromUserContext(getUserContext());
				}
			}
		}
		// Runs on every call, cached or not: any module named "Hybrid" with status "Expired" marks
		// the hybrid bean as license-updated.
		boolean hybridExpired = false;
		List<SubscriptionStatue> list = currentItem.getModelStatues();
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				SubscriptionStatue tmp = list.get(i);
				if ("Hybrid".equals(tmp.getName()) && "Expired".equals(tmp.getStatue())) {
					hybridExpired = true;
				}
			}
		}
		if (hybridExpired) {
			BBHybrid hybridBB = BeanFactoryExporter.getBean(BBHybrid.class.getSimpleName(), BBHybrid.class);
			hybridBB.setLicenseUpdated(true);
		}
		return currentItem;
	}

	public boolean getExpired() {
		// Unlike getCurrentItem, this always refetches and replaces the cache.
		currentItem = updateSettingPL.getSubscriptionDTO(getUserContext());
		if (currentItem == null) {
			currentItem = new SubscriptionDTO();
		} else {
			if (!currentItem.isFail() && currentItem.isInValid()) {

			}
		}
		boolean hybridExpired = false;
		List<SubscriptionStatue> list = currentItem.getModelStatues();
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				SubscriptionStatue tmp = list.get(i);
				if ("Hybrid".equals(tmp.getName()) && "Expired".equals(tmp.getStatue())) {
					hybridExpired = true;
				}
			}
		}
		if (hybridExpired) {
			BBHybrid hybridBB = BeanFactoryExporter.getBean(BBHybrid.class.getSimpleName(), BBHybrid.class);
			hybridBB.setLicenseUpdated(true);
		}
		// The result reflects whether the subscription is failed or invalid, not the key's expiry
		// date.
		return currentItem.isFail() || currentItem.isInValid();
	}

	// Fetches its own copy and leaves currentItem untouched. It returns true as soon as any module
	// has type ANTI_DLP, whatever that module's status. A null or empty module list gives false.
	public boolean isDlpValid() {
		boolean ret = false;
		SubscriptionDTO retDto = null;
		retDto = updateSettingPL.getSubscriptionDTO(getUserContext());

		if (retDto == null)
			retDto = new SubscriptionDTO();

		List<SubscriptionStatue> module = retDto.getModelStatues();
		if (module != null) {

			int size = module.size();
			for (int i = 0; i < size; i++) {
				SubscriptionStatue statue = module.get(i);
				logger.debug("isDlpValid , type = " + statue.getType());
				if ("ANTI_DLP".equals(statue.getType())) {
					ret = true;
					return ret;
				}
			}
		}

		return ret;
	}

	// Registers the key typed into licenseKey. It records the current license mode, flags the
	// hybrid bean and sends a new DTO carrying the trimmed key and the block-when-expires setting
	// copied from the cached subscription. It then takes the success or failure path. Both paths
	// end with the failed-appliance warning and, when licenseSuccess is set, a license-mode check
	// and a possible DLP auto-registration.
	public void registerKey() {

		LicenseMode oldLicenseMode = PropertiesFactory.getLicenseMode();
		checkRiskvisionLicense = false;

		BBHybrid hybridBB = BeanFactoryExporter.getBean(BBHybrid.class.getSimpleName(), BBHybrid.class);
		hybridBB.setLicenseUpdated(true);

		SubscriptionDTO key = new SubscriptionDTO();
		// Captured before the key is sent, so that later it tells whether the appliance already
		// had a key. This local shadows the field with the same name.
		String oldKey = getCurrentItem().getSubscriptionKey();

		boolean licenseSuccess = false;
		key.setSubscriptionKey(licenseKey.trim());
		key.setBlockWhenExpires(getCurrentItem().isBlockWhenExpires());
		updateSettingPL.setSubscriptionDTO(key, getUserContext());
		if (updateSettingPL.getUserContext().isSuccess()) {

			logger.info("updateSettingPL.getUserContext().isSuccess()");
			licenseSuccess = true;
			if (key.getApplianceNameFailed() == null) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "label_subscription_succ", null, null);
			}
			// Drops the cache so the following getCurrentItem reads the subscription as it now
			// stands with the new key.
			currentItem = null;

			SubscriptionDTO dto =getCurrentItem();
            boolean hasThreatScope=false;
            boolean hasHES=false;
            if(dto!=null){
                List<SubscriptionStatue> statuses=dto.getModelStatues();
                // A null status list is only logged. Both flags stay false, so the device cleanup
                // below then runs on every device.
                if(statuses==null){
                    logger.error("status is null from registerKey method.");
                }else{
                    // A module counts as active unless its status is "not purchased" or "Expired",
                    // compared ignoring case. For example, ANTI_HES with status "EXPIRED" leaves
                    // hasHES false.
                    for (SubscriptionStatue status : statuses) {
                        if (status.getType().equals("ANTI_THREAT_SCOPE")
                                &&!status.getStatue().equalsIgnoreCase("not purchased")
                                &&!status.getStatue().equalsIgnoreCase("Expired")) {
                            hasThreatScope=true;

                        }
                        if (status.getType().equals("ANTI_HES")
                                &&!status.getStatue().equalsIgnoreCase("not purchased")
                                &&!status.getStatue().equalsIgnoreCase("Expired")) {
                            hasHES=true;

                        }
                    }
                }
            }
            logger.info("The subcription has ThreatScope?"+hasThreatScope);
            logger.info("The subcription has HES?"+hasHES);
            // Each device from getAllDevice(true, ...) is cleaned in turn: threat_scope rules are
            // disabled when ThreatScope is inactive, and the hybrid IP group is emptied when HES
            // is inactive. Both run for a device when both modules are inactive.
            BBDeviceList deviceListBB = BeanFactoryExporter.getBean(BBDeviceList.class.getSimpleName(), BBDeviceList.class);
            List<DeviceDTO> devices = deviceListBB.getDevicePL().getAllDevice(true,getUserContext());
            for(DeviceDTO device: devices){
                String ip  = device.getManagerIP();
                String port = device.getManagerPort();
                if(!hasThreatScope){
                    disableThreatScopeRules(ip,port,device.getDeviceId());
                }
                if(!hasHES){
                    clearHESIPGroup(ip,port);
                }
            }
			// The audit detail embeds the trimmed key. Success and failure use the same audit type
			// value and differ only in the localized text.
			String details = Localizer.getMessage("console_log_update_license_success")
			        + " [" + Localizer.getMessage("report_manager_audit_Subscription") + " " + licenseKey.trim() + "] ";
			managerAuditPL.saveManagerAudit(details, (short) 11, getUserContext());
		} else {
			// Only the first message in the context is examined. With no messages, no error is
			// shown, but the failure audit below is still written.
			if (getUserContext().getMessages().iterator().hasNext()) {
				Message m = getUserContext().getMessages().iterator().next();
				if (m.getCode().equals("label_subscription_invalid")) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label_subscription_invalid",
							null, null);
				} else if (m.getCode().equals("label_subscription_nofound")) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label_subscription_nofound",
							null, null);
				} else if (m.getCode().equals("label_subscription_succ_hes_unsucc")) {
					// Counted as a successful registration even though the context reported
					// failure, so the follow-up steps at the end still run. Unlike the success
					// path, the per-device cleanup does not run here.
					licenseSuccess = true;
					currentItem = null;
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
							"label_subscription_succ_hes_unsucc", null, null);
				} else if (m.getCode().equals("label_subscription_HES_error")) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
							"label_subscription_HES_error", null, null);
				} else if (m.getCode().equals("label_subscription_DB_error")) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
							"label_subscription_DB_error", null, null);
				} else if (m.getCode().equals("label_subscription_expired")) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
							"label_subscription_expired", null, null);
				} else if (m.getCode().equals("label_subscription_UPDATED_DDS_SERVER_DOWN")) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
							"label_subscription_UPDATED_DDS_SERVER_DOWN", null, null);
				} else if (m.getCode().equals("label_subscription_UPDATED_NETWORK_ERROR")) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
							"label_subscription_UPDATED_NETWORK_ERROR", null, null);
				} else if (m.getCode().equals("config_error_code_undefined")) {
					// Messages with this code are shown as the context holds them rather than
					// being mapped to a single label.
					UIMessageUtils.readMessagesFromUserContext(getUserContext());
				} else {
					// Any unrecognised code falls back to the generic invalid-subscription label.
					FacesMessageUtil
							.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label_subscription_invalid", null, null);
				}
			}
			String details = Localizer.getMessage("console_log_update_license_failure")
			        + " [" + Localizer.getMessage("report_manager_audit_Subscription") + " " + licenseKey.trim() + "] ";
			managerAuditPL.saveManagerAudit(details, (short) 11, getUserContext());

		}
		// Runs on both paths and does nothing when the DTO's failed-appliance list is null.
		addFailMessage(key.getApplianceNameFailed());

		if (licenseSuccess) {
			// Refreshes the cache before comparing the license mode recorded at the start with the
			// appliance's current mode.
			getCurrentItem();
			handleLicenseMode(oldLicenseMode);

			// A null or empty key before registration marks a first-time license. Only then is the
			// DLP register bean asked to auto-register, and if that bean cannot be found the
			// failure is only logged.
			if (oldKey != null && !oldKey.equals("")) {
				logger
				        .info("this applicance not the first time to set license , so don't need to automatic registration DSS");
			} else {

				// determine if the appliance has ever set the license before,
				// if not, we should register the appliance to DSS automatically
				BBDLPRegister bbDLPRegister = (BBDLPRegister) FacesUtils.getManagedBean("BBDLPRegister");
				if (bbDLPRegister != null) {
					bbDLPRegister.autoRegisterForAddDevice();
				} else {
					logger.warn("fail to get BBDLPRegister");
				}
			}
		}
	}

	public String getLicenseKey() {
		return licenseKey;
	}

	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	@Override
	public void deleteItem(SubscriptionDTO dto) {
	}

	// Saves the key already bound into the cached subscription, not licenseKey. A non-blank key is
	// upper-cased first, so "ab12-cd" is sent as "AB12-CD". Unlike registerKey, it never triggers
	// DLP auto-registration, and it runs handleLicenseMode whether or not the save succeeded.
	public void saveSubscription() {
		LicenseMode oldLicenseMode = PropertiesFactory.getLicenseMode();

		checkRiskvisionLicense = false;

		SubscriptionDTO dto = getCurrentItem();
		String subKey=dto.getSubscriptionKey();
		if (StringUtils.isNotBlank(subKey)) {
			subKey=subKey.toUpperCase();
			dto.setSubscriptionKey(subKey);
		}
		saveItem(dto);

		BBHybrid hybridBB = BeanFactoryExporter.getBean(BBHybrid.class.getSimpleName(), BBHybrid.class);
		hybridBB.setLicenseUpdated(true);

		handleLicenseMode(oldLicenseMode);
	}

	// Compares the modes with !=, so a change is detected by identity. On a change it stores the
	// new mode in PropertiesFactory, refreshes the session menu and shows the reload popup;
	// otherwise it hides the popup.
	public void handleLicenseMode(LicenseMode oldLicenseMode) {
		LicenseMode newLicenseMode = updateSettingPL.getLicenseMode();
		logger.info("compare licenseMode, oldLicenseMode:" + oldLicenseMode + ", newLicenseMode:" + newLicenseMode);
		if (oldLicenseMode != newLicenseMode) {
			// show reload popup window
			logger.info("licenseMode is different, we need to update properties files!");
			PropertiesFactory.setLicenseMode(newLicenseMode);
			BBSessionContextEsg context = (BBSessionContextEsg) FacesUtils.getManagedBean("BBSessionContext");
			context.refreshMenu();
			setShowReloadPopup(true);
		} else {
			setShowReloadPopup(false);
			logger.info("licenseMode is same, it no need to update properties files!");
		}
	}

	// Closes the confirmation popup and drops the cache so the page re-reads the stored
	// subscription instead of edited values.
	public void cancelSaveSubscription(ActionEvent event) {
		setShowConfirmPopup(false);
		// force refresh
		currentItem = null;
	}

	// Tells the appliance about an HES setting change with the hes_token argument, keeps the
	// boolean result for isHesSettingSynSucc and returns an empty outcome.
	public String synHesSetting() {
		isHesSettingSynSucc = updateSettingPL.notifForHesChange("hes_setting", "hes_token", getUserContext());
		return "";
	}

	// Same notification with the hes_data argument; the result is kept for isHesDataSynSucc.
	public String synHesData() {
		isHesDataSynSucc = updateSettingPL.notifForHesChange("hes_setting", "hes_data", getUserContext());
		return "";
	}

	// Shares registerKey's structure but works on the given DTO and records its key, untrimmed, in
	// the audit. Compared with registerKey, label_subscription_HES_error also drops the cache
	// here, and the method sets no success flag for later steps. It returns the same DTO it
	// received.
	@Override
	public SubscriptionDTO saveItem(SubscriptionDTO dto) {
		updateSettingPL.setSubscriptionDTO(dto, getUserContext());
		if (updateSettingPL.getUserContext().isSuccess()) {

			if (dto.getApplianceNameFailed() == null) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "label_subscription_succ", null, null);
			}
			currentItem = null;
			SubscriptionDTO tmpDTO = getCurrentItem();
            boolean hasThreatScope=false;
            boolean hasHES=false;
            // A null status list leaves both flags false, so the cleanup below runs on every
            // device.
            if(tmpDTO!=null && tmpDTO.getModelStatues()!=null){
                List<SubscriptionStatue> statuses=tmpDTO.getModelStatues();
                for (SubscriptionStatue status : statuses) {
                    if (status.getType().equals("ANTI_THREAT_SCOPE")
                            &&!status.getStatue().equalsIgnoreCase("not purchased")
                            &&!status.getStatue().equalsIgnoreCase("Expired")) {
                        hasThreatScope=true;

                    }
                    if (status.getType().equals("ANTI_HES")
                            &&!status.getStatue().equalsIgnoreCase("not purchased")
                            &&!status.getStatue().equalsIgnoreCase("Expired")) {
                        hasHES=true;

                    }
                }
            }
            logger.info("The subcription has ThreatScope?"+hasThreatScope);
            logger.info("The subcription has HES?"+hasHES);
            BBDeviceList deviceListBB = BeanFactoryExporter.getBean(BBDeviceList.class.getSimpleName(), BBDeviceList.class);
            List<DeviceDTO> devices = deviceListBB.getDevicePL().getAllDevice(true,getUserContext());
            for(DeviceDTO device: devices){
                String ip  = device.getManagerIP();
                String port = device.getManagerPort();
                if(!hasThreatScope){
                    disableThreatScopeRules(ip,port,device.getDeviceId());
                }
                if(!hasHES){
                    clearHESIPGroup(ip,port);
                }
            }

			String details = Localizer.getMessage("console_log_update_license_success")
			        + " [" + Localizer.getMessage("report_manager_audit_Subscription") + " " + dto.getSubscriptionKey()
			        + "] ";
			managerAuditPL.saveManagerAudit(details, (short) 11, getUserContext());
		} else {
			if (getUserContext().getMessages().iterator().hasNext()) {
				Message m = getUserContext().getMessages().iterator().next();
				if (m.getCode().equals("label_subscription_invalid")) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label_subscription_invalid",
							null, null);
				} else if (m.getCode().equals("label_subscription_nofound")) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label_subscription_nofound",
							null, null);
				} else if (m.getCode().equals("label_subscription_succ_hes_unsucc")) {
					currentItem = null;
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
							"label_subscription_succ_hes_unsucc", null, null);
				} else if (m.getCode().equals("label_subscription_HES_error")) {
					currentItem = null;
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
							"label_subscription_HES_error", null, null);
				} else if (m.getCode().equals("label_subscription_DB_error")) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
							"label_subscription_DB_error", null, null);
				} else if (m.getCode().equals("label_subscription_expired")) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
							"label_subscription_expired", null, null);
				} else if (m.getCode().equals("label_subscription_UPDATED_DDS_SERVER_DOWN")) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
							"label_subscription_UPDATED_DDS_SERVER_DOWN", null, null);
				} else if (m.getCode().equals("label_subscription_UPDATED_NETWORK_ERROR")) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
							"label_subscription_UPDATED_NETWORK_ERROR", null, null);
				} else if (m.getCode().equals("config_error_code_undefined")) {
					UIMessageUtils.readMessagesFromUserContext(getUserContext());
				} else {
					FacesMessageUtil
							.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label_subscription_invalid", null, null);
				}
			}
			String details = Localizer.getMessage("console_log_update_license_failure")
			        + " [" + Localizer.getMessage("report_manager_audit_Subscription") + " " + dto.getSubscriptionKey()
			        + "] ";
			managerAuditPL.saveManagerAudit(details, (short) 11, getUserContext());
		}
		addFailMessage(dto.getApplianceNameFailed());

		// oldKey follows the key just sent whenever it is non-empty, whether the save succeeded or
		// not.
		if (StringUtils.isNotEmpty(dto.getSubscriptionKey())) {
			oldKey = dto.getSubscriptionKey();
		}
		return dto;
	}

	// Joins the failed appliance names with commas and no spaces, for example ["a","b","c"]
	// becomes "a,b,c". The joined string is passed as the single parameter of one warning. An
	// empty list still produces the warning with an empty string.
	private void addFailMessage(List<String> applianceName) {
		if (applianceName != null) {
			StringBuilder names = new StringBuilder();
			int i = 0;
			for (String name : applianceName) {
				names.append(name);
				// Adds the separator after every name except the last, by comparing the running
				// index with size minus one.
				if (i < applianceName.size() - 1) {
					names.append(",");
				}
				i++;
			}
			Object[] p = new Object[1];
			p[0] = names.toString();
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "error_sbuscription_add_subscription", p,
			        null);
		}
	}

	@Override
	public boolean validateItem(SubscriptionDTO item) {
		return true;
	}

	@Override
	public SubscriptionDTO findItemById(Long id) {
		return null;
	}

	@Override
	public SubscriptionDTO getNewItem() {
		return null;
	}

	/**
	 * @return the isBuyHesService
	 */
	public boolean isBuyHesService() {
		// True when any module of type ANTI_HES is listed, whatever its status; expiry is judged
		// separately by isExpired.
		boolean result = false;
		if (getCurrentItem() != null) {
			List<SubscriptionStatue> modelStatues = currentItem.getModelStatues();
			if (modelStatues != null) {
				for (SubscriptionStatue statue : modelStatues) {
					if (statue.getType().equals("ANTI_HES")) {
						logger.info("user have bought hes service");
						result = true;
						break;
					}
				}
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * @return the isExpired
	 */
	public boolean isExpired() {
		// Uses the key-level expiry field rather than module statuses. A null value counts as
		// expired, as does the exact, case-sensitive text "Expired".
		boolean result = false;
		if (getCurrentItem() != null) {
			String expire = getCurrentItem().getKeyExpire();
			if (expire == null || expire.equals("Expired")) {
				result = true;
			}
		} else {
			result = false;
		}
		return result;

	}

	/**
	 * Sets whether the hes panel is rendered or not
	 */
	public boolean isRenderedHes() {
		// The HES panel is shown only when the subscription is neither failed nor invalid, an
		// ANTI_HES module is listed and the key is not expired. On the subscription page each of
		// these checks may refetch from the appliance.
		boolean result = false;
		if ((getCurrentItem().isFail()) || (getCurrentItem().isInValid())) {
			// in these two situations, the hes service panel is not rendered
		} else {
			if (isBuyHesService() && !isExpired()) {
				result = true;
			}
		}

		return result;
	}

	@Override
	public String cancel() {
		// Drops the cache so the next read shows the stored subscription, and returns the fixed
		// outcome "success".
		currentItem = null;
		return "success";
	}

	/**
	 * @param oldKey
	 *            the oldKey to set
	 */
	public void setOldKey(String oldKey) {
		this.oldKey = oldKey;
	}

	/**
	 * @return the oldKey
	 */
	public String getOldKey() {
		// Copies the key from the current subscription only while oldKey is null. The value then
		// stays until clean, setOldKey or saveItem replaces it.
		if (oldKey == null && getCurrentItem() != null) {
			oldKey = currentItem.getSubscriptionKey();
		}
		return oldKey;
	}

	public void setHesSettingSynSucc(boolean isHesSettingSynSucc) {
		this.isHesSettingSynSucc = isHesSettingSynSucc;
	}

	public boolean isHesSettingSynSucc() {
		return isHesSettingSynSucc;
	}

	public void setHesDataSynSucc(boolean isHesDataSynSucc) {
		this.isHesDataSynSucc = isHesDataSynSucc;
	}

	public boolean isHesDataSynSucc() {
		return isHesDataSynSucc;
	}

	public String getSupportPortalUrl() {
		// Base search URL from the support portal filter singleton.
		return EsgSupportPortalFilterUtil.getInstance().getSearchBaseUrl();
	}

	public String getSupportPortalFilter() {
		// The product filter depends on isHybrid through getProductLevel.
		return EsgSupportPortalFilterUtil.getInstance().getSearchProductFilter(getProductLevel());
	}

	private String getProductLevel() {
		// Returns the hybrid product label when any Hybrid module is listed and the plain gateway
		// label otherwise.
		if (isHybrid()) {
			return "Welrizo Email Security Gateway Anywhere";
		} else {
			return "Welrizo Email Security Gateway";
		}
	}

	public boolean isHybrid() {

		// Matches on the module name "Hybrid", not its type, and ignores status, so an expired
		// Hybrid module still returns true.
		List<SubscriptionStatue> list = getCurrentItem().getModelStatues();
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				SubscriptionStatue tmp = list.get(i);
				if ("Hybrid".equals(tmp.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isRiskVisionLicense() {
		// The dashboard is queried once, and the answer is reused until registerKey or
		// saveSubscription clears the memo flag.
		if (checkRiskvisionLicense == false) {
			riskvisionLicense = getDashboardPL().isRiskVisionLicense();
			checkRiskvisionLicense = true;
		}
		return riskvisionLicense;
	}

	public boolean getIfUrlSandboxingPurchased() {
		// Alias of isUrlSandboxingPurchased under a getter name for expression-language access.
		return isUrlSandboxingPurchased();
	}

	public boolean isUrlSandboxingPurchased() {
		// The first ANTI_URL_SANDBOXING entry decides. A status of exactly "not purchased"
		// (case-sensitive) gives false, and any other status, "Expired" included, gives true. No
		// such entry, or a null list, gives false.
		boolean hasUrlSandbox = false;
		boolean ret = true;
		List<SubscriptionStatue> list = getCurrentItem().getModelStatues();
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				SubscriptionStatue tmp = list.get(i);
				if ("ANTI_URL_SANDBOXING".equals(tmp.getType())) {
					hasUrlSandbox = true;
					if ("not purchased".equals(tmp.getStatue())) {
						ret = false;
					}
					break;
				}
			}
			if (!hasUrlSandbox) {
				ret = false;
			}
			return ret;
		} else {
			ret = false;
			return ret;
		}
	}

	public boolean isUrlSandboxingExpired() {
		// The first ANTI_URL_SANDBOXING entry with status "Expired" gives true. A list without
		// that entry also gives true, while a null list gives false. For example, a list holding
		// only a Hybrid entry returns true.
		boolean hasUrlSandbox = false;
		boolean ret = false;
		List<SubscriptionStatue> list = getCurrentItem().getModelStatues();
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				SubscriptionStatue tmp = list.get(i);
				if ("ANTI_URL_SANDBOXING".equals(tmp.getType())) {
					hasUrlSandbox = true;
					if ("Expired".equals(tmp.getStatue())) {
						ret = true;
					}
					break;
				}
			}
			if (!hasUrlSandbox) {
				ret = true;
			}
			return ret;
		} else {
			return ret;
		}
	}

	// Deletes the hybrid true-source IP through BBTrueSourceIp, then rewrites the IP object named
	// "Email Hybrid Service IP Group" with no real addresses. The current ESG address is saved
	// first and restored in finally. Any exception is logged and swallowed so the caller's loop
	// over devices continues; ip appears only in log text.
	private void clearHESIPGroup(String ip,String port) {

        Address address = CurrentEsgFactory.getCurrentESGAddress();

        try {
            BBTrueSourceIp trueSourceIpBB = BeanFactoryExporter.getBean("BBTrueSourceIp",
                    BBTrueSourceIp.class);
            boolean deleteHesTrueSourceIP = trueSourceIpBB.deleteHybridTrueSourceIP();
            // A false result is logged as a warning, and the IP object is still cleared
            // afterwards.
            if (deleteHesTrueSourceIP == false) {
                logger.warn("Not delete Email Hybrid Service IP Group when reset license in ESG " + ip);
            }
            BBIpObject ipObjectBB = BeanFactoryExporter
                    .getBean(BBIpObject.class.getSimpleName(), BBIpObject.class);
            IpObjectDTO ipObjectDTO = ipObjectBB.getIpObjectPL().getIpObjectDTOByName("Email Hybrid Service IP Group", getUserContext());
            if (ipObjectDTO != null) {
                // The address list becomes a one-element array holding an empty string, not an
                // empty array.
                ipObjectDTO.setAddresses(new String[]{""});
                // Fills in the name when the looked-up object came back without one, so the write
                // goes to the same group name.
                if (ipObjectDTO.getName() == null || ipObjectDTO.getName().equals("")) {
                    ipObjectDTO.setName("Email Hybrid Service IP Group");
                }
                ipObjectBB.getIpObjectPL().setIpObjectDTO(ipObjectDTO, getUserContext());
            } else {
                logger.info("No IpObjectDTO named Email Hybrid Service IP Group found in " + ip);
            }
        } catch (Exception e) {
            logger.error(e);
        } finally {
            CurrentEsgFactory.setCurrentESGAddress(address);
        }
    }
    // Points CurrentEsgFactory at the given device, then scans its inbound, outbound and internal
    // policies. Each rule whose filter object resolves to a filter of type "threat_scope" and is
    // not already "disable" is set to "disable". Only policies with a changed rule are written
    // back. The previous address is restored in finally, and the first exception ends the scan for
    // that device, is logged and is swallowed.
    private void disableThreatScopeRules(String ip, String port, String deviceId) {
        logger.info("Begin to disable ThreatScope rule on "+ ip);
        Address address = CurrentEsgFactory.getCurrentESGAddress();
        try{
            CurrentEsgFactory.setIpAndPort(ip, port, deviceId);
            BBPolicies policiesBB = BeanFactoryExporter
                    .getBean(BBPolicies.class.getSimpleName(), BBPolicies.class);
            BBFilter filterBB = BeanFactoryExporter
                    .getBean(BBFilter.class.getSimpleName(), BBFilter.class);
            List<List<PolicyPDM>> policesList = new ArrayList<List<PolicyPDM>>();
            // Called after the switch to the target device and before the three policy lists are
            // read from it.
            policiesBB.cleanNoRefreshView();
            List<PolicyPDM> inboundPolices = policiesBB.getInboundPolicies();
            List<PolicyPDM> outboundPolices =policiesBB.getOutboundPolicies();
            List<PolicyPDM> internalPolices =policiesBB.getInternalPolicies();
            policesList.add(inboundPolices);
            policesList.add(outboundPolices);
            policesList.add(internalPolices);
            for(List<PolicyPDM> polices : policesList){
                for(PolicyPDM pdm : polices){
                    boolean isModified = false;
                    String uid = pdm.getDm().getUid();
                    PolicyDTO policyDTO = policiesBB.getPolicyDTOByUid(uid);
                    // Policies with no DTO, and DTOs with no rule list, are skipped without
                    // changes.
                    if(policyDTO==null){
                        continue;
                    }
                    List<Rule> rules = policyDTO.getRules();
                    if(rules==null){
                        continue;
                    }
                    for(Rule rule: rules){
                        String filterObjectNm = rule.getFilterObject();
                        FilterDTO filterDTO = filterBB.getFilterDTOByName(filterObjectNm);
                        // Rules whose filter object name does not resolve to a filter are left
                        // unchanged.
                        if(filterDTO==null){
                            continue;
                        }
                        if(filterDTO.getType().equals("threat_scope")&&!rule.getStatus().equals("disable")){
                            rule.setStatus("disable");
                            isModified= true;
                        }
                    }
                    // The operation code for updateSubPolicy is chosen by policy type, then by
                    // whether mode is non-null, then by the global flag: three codes per type,
                    // nine in all.
                    if(isModified){
                        String type = policyDTO.getPolicyType();
                        if(type.equals("inboundPolicy")){
                            if(policyDTO.getMode()!=null){
                                policiesBB.getPolicyPL().updateSubPolicy(policyDTO,policiesBB.getAllTypeFilter(),
                                    "000041");
                            }else{
                                if(policyDTO.isGlobal()){
                                    policiesBB.getPolicyPL().updateSubPolicy(policyDTO,policiesBB.getAllTypeFilter(),
                                                    "000018");
                                }else{
                                    policiesBB.getPolicyPL().updateSubPolicy(policyDTO,policiesBB.getAllTypeFilter(),
                                                    "000019");
                                }
                            }
                            // A failed inbound update is only logged, and the scan goes on with
                            // the next policy.
                            if(getUserContext().isFailed()){
                                logger.warn("Update inbound policy "+ policyDTO.getName() +" failed!");
                            }
                        }else if(type.equals("outboundPolicy")){
                            if(policyDTO.getMode()!=null){
                                policiesBB.getPolicyPL().updateSubPolicy(policyDTO,policiesBB.getAllTypeFilter(),
                                        "000042");
                            }else{
                                if(policyDTO.isGlobal()){
                                    policiesBB.getPolicyPL().updateSubPolicy(policyDTO,policiesBB.getAllTypeFilter(),
                                                    "000027");
                                }else{
                                    policiesBB.getPolicyPL().updateSubPolicy(policyDTO,policiesBB.getAllTypeFilter(),
                                                    "000028");
                                }
                            }
                            if(getUserContext().isFailed()){
                                // Only the outbound branch also pushes the context's messages to
                                // the UI when an update fails.
                                UIMessageUtils.readMessagesFromUserContext(getUserContext());
                                logger.warn("Update outbound policy "+ policyDTO.getName() +" failed!");
                            }
                        }else{
                            // Any type other than inboundPolicy or outboundPolicy is handled with
                            // the internal-policy codes.
                            if(policyDTO.getMode()!=null){
                                policiesBB.getPolicyPL().updateSubPolicy(policyDTO,policiesBB.getAllTypeFilter(),
                                        "000043");
                            }else{
                                if(policyDTO.isGlobal()){
                                    policiesBB.getPolicyPL().updateSubPolicy(policyDTO,policiesBB.getAllTypeFilter(),
                                            "000032");
                                }else{
                                    policiesBB.getPolicyPL().updateSubPolicy(policyDTO,policiesBB.getAllTypeFilter(),
                                            "000033");
                                }
                            }
                            if(getUserContext().isFailed()){
                                logger.warn("Update internal policy "+ policyDTO.getName() +" failed!");
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            logger.error(e);
        }finally {
            CurrentEsgFactory.setCurrentESGAddress(address);
        }
    }
	// Set to true only by handleLicenseMode when the mode changes. It is cleared by
	// handleLicenseMode when the mode is unchanged and by getCurrentItem whenever nothing is
	// cached.
	private boolean showReloadPopup = false;

	public boolean isShowReloadPopup() {
		return showReloadPopup;
	}

	public void setShowReloadPopup(boolean showReloadPopup) {
		this.showReloadPopup = showReloadPopup;
	}
}
