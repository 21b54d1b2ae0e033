/*
 * Drives a multi-step first-time configuration wizard as a JSF backing bean, with all form data
 * kept in one FCWizardDTO that getCurrentItem creates lazily. currWizardItemIdx holds the current
 * step. nextListener, backListener and setWizardItemIdxListener move it, and validateFieldValue
 * checks the fields of that step, adding Faces messages on errors. On step 7, the summary,
 * validateFieldValue instead recomputes the show flags, the error flags and disableCompleteButton.
 * The edit listeners clone the DTO so a cancelled edit can be rolled back, and the finish methods
 * hand the DTO to FCWizardPL for saving. The inherited CRUD methods do nothing here.
 */
package com.welrizo.esg.client.fcwizard.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.welrizo.esg.client.dlp.presentation.DLPRegisterPL;
import com.welrizo.esg.client.fcwizard.presentation.FCWizardPL;
import com.welrizo.esg.client.log.database.presentation.LogDatabasePL;
import com.welrizo.esg.client.setting.system.bb.BBSubscription;
import com.welrizo.esg.common.fcwizard.dto.FCWizardDTO;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.utils.AddressUtils;
import com.welrizo.esg.utils.Domainname;
import com.welrizo.esg.utils.ValidateUtils;
import com.welrizo.esg.utils.WebMailUtil;
import com.welrizo.java.eip.common.invoker.EipAgentAttachStrategy;

import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.event.ActionEvent;

/**
 * Registers the standard and eip wizard pages and their cancel pages, four views in all, under the
 * same cleanup name.
 */
@ViewMappings(
{
		@ViewMapping(view = "/pages/fcwizard/fcIndex.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/tutorial/cancelFirstTimeCfgWizard.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/fcwizard/eipfcIndex.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/tutorial/eipcancelFirstTimeCfgWizard.jsp", name = "CLEANABLE_VIEW_SELF")

}
)
public class BBFCWizard extends BaseItemCrudBB<FCWizardDTO> {

    // Trust address typed by the user; the setter trims it and turns null into "", and
    // addTrustIpListener clears it after an add or a duplicate.
    private String tmpTrustIp;
    // Copy of tmpTrustIp taken when a step is reopened from the summary, put back by
    // editWizardItemCancelListener.
    private String tmpTrustIpBackup;
    // Space-separated addresses to remove, consumed and reset to "" by delTrustIpListener.
    private String delTrustIp = "";
    private String delTrustIpBackup = "";
    // Recomputed only when validateFieldValue runs on step 7; true means at least one visible
    // summary section has an error flag set.
    private boolean disableCompleteButton = false;
    private boolean routeNameEmpty = false;
    private boolean invalidProtectedDomain = false;
    // Read by isShowSmtpServer, where a true value keeps the SMTP server row visible even when the
    // address is empty.
    private boolean smtpAddressEmpty = false;
    private boolean invalidSmtpAddress = false;
    // Read by isShowSmtpPort, where a true value keeps the SMTP port row visible.
    private boolean smtpPortEmpty = false;
    private boolean smtpPortNotNumber = false;
    /** for Log Server **/
    private boolean logServerAddressEmpty = false;
    private boolean invalidLogServerAddress = false;
    private boolean logServerPortEmpty = false;
    private boolean logServerPortNotNumber = false;
    /** end **/
    private boolean showLicenseWarning = false;
    private String licenseWarningMessage = "";
    private boolean invalidAdminEmail = false;

    /** for dss **/
    private boolean invalidDSSIp = false;
    /** for first time configure Wizard **/
    private boolean validTrustIp = false;
    private boolean showRouteName = false;
    private boolean showProtectedDomain = false;
    private boolean showSmtpServer = false;
    private boolean showSmtpPort = false;
    private boolean showTrustIp = false;
    private boolean showDDS = false;
    private boolean showLogServer = false;
    private boolean showAdminEmail = false;
    // Whole wizard form state; null until getCurrentItem first builds it, and replaced by the
    // goTo...ShowCfgWizardPage methods and by edit cancel.
    private FCWizardDTO currentItem;
    // Clone of currentItem taken when a step is reopened, so cancel can restore the pre-edit
    // values.
    private FCWizardDTO currentItemBackup;
    // Current wizard step, starting at 1; step 7 is the summary, and nextListener and backListener
    // pass over step 4 when moving between steps 3 and 5.
    private int currWizardItemIdx = 1;
    // Presentation-layer collaborators supplied through setters: fcWizardPL saves the wizard,
    // dlpPL supplies the DLP status and logDatabasePL probes the log server.
    private FCWizardPL fcWizardPL;
    private DLPRegisterPL dlpPL;
    private LogDatabasePL logDatabasePL;

    // True while a step is reopened from the summary; the OK and cancel listeners return to step 7
    // and clear it.
    private boolean editWizardItem = false;
    private boolean dlpValid = false;
    // the subscription bean is asked only once, the result is cached in dlpValid
    private boolean hasGetDlpValid = false;
    
    
    // Set from AddressUtils.isValidDomain on steps 1 and 7; on step 7 it can disable the complete
    // button.
    private boolean fqdnNameInvalid = false;
    public boolean isFqdnNameInvalid() {
		return fqdnNameInvalid;
	}
	public void setFqdnNameInvalid(boolean fqdnNameInvalid) {
		this.fqdnNameInvalid = fqdnNameInvalid;
	}
	// Route (domain-based delivery) error flags: the checkDbd... methods only ever set them to
	// true, and only initRouteNameResult clears all eight, so step 7 resets them before re-running
	// the checks.
	private  boolean dbcNameEmpty      ;
	private  boolean dbcNameLength     ;
	private  boolean dbdDomainEmpty    ;
	private  boolean dbdDomainInvalid  ;
	private  boolean dbdSmtpServerEmpty;
	private  boolean dbdSmtpServerInvalid;
	private  boolean dbdSmtpServerPortEmpty;
	private  boolean dbdSmtpServerPortinvalid;
    
    // Set by checkLogServerIP and checkLogServerPort and cleared together by initLogServerResult;
    // read on step 7 to disable the complete button.
    private boolean logServerInvalid    ;
	private boolean logServerPortInvalid;
	private EipAgentAttachStrategy eipAgentAttachStrategy;

	public boolean isLogServerInvalid() {
		return logServerInvalid;
	}

	public void setLogServerInvalid(boolean logServerInvalid) {
		this.logServerInvalid = logServerInvalid;
	}

	public boolean isLogServerPortInvalid() {
		return logServerPortInvalid;
	}

	public void setLogServerPortInvalid(boolean logServerPortInvalid) {
		this.logServerPortInvalid = logServerPortInvalid;
	}

    public LogDatabasePL getLogDatabasePL() {
		return logDatabasePL;
	}

	public void setLogDatabasePL(LogDatabasePL logDatabasePL) {
		this.logDatabasePL = logDatabasePL;
	}

	public boolean isDlpValid() {
		if(!hasGetDlpValid){
			BBSubscription bbSubscription=BeanFactoryExporter.getBean("BBSubscription",BBSubscription.class);
            dlpValid = bbSubscription.isDlpValid();
            hasGetDlpValid=true;
		}
		return dlpValid;
	}

	public void setDlpValid(boolean dlpValid) {
		this.dlpValid = dlpValid;
	}

	public boolean isHasGetDlpValid() {
		return hasGetDlpValid;
	}

	// Passing false makes the next isDlpValid call ask the subscription bean again instead of
	// using the cached value.
	public void setHasGetDlpValid(boolean hasGetDlpValid) {
		this.hasGetDlpValid = hasGetDlpValid;
	}

	public boolean isShowLogServer() {
        return showLogServer;
    }

    public void setShowLogServer(boolean showLogServer) {
        this.showLogServer = showLogServer;
    }

    public boolean isLogServerAddressEmpty() {
        return logServerAddressEmpty;
    }

    public void setLogServerAddressEmpty(boolean logServerAddressEmpty) {
        this.logServerAddressEmpty = logServerAddressEmpty;
    }

    public boolean isInvalidLogServerAddress() {
        return invalidLogServerAddress;
    }

    public void setInvalidLogServerAddress(boolean invalidLogServerAddress) {
        this.invalidLogServerAddress = invalidLogServerAddress;
    }

    public boolean isLogServerPortEmpty() {
        return logServerPortEmpty;
    }

    public void setLogServerPortEmpty(boolean logServerPortEmpty) {
        this.logServerPortEmpty = logServerPortEmpty;
    }

    public boolean isLogServerPortNotNumber() {
        return logServerPortNotNumber;
    }

    public void setLogServerPortNotNumber(boolean logServerPortNotNumber) {
        this.logServerPortNotNumber = logServerPortNotNumber;
    }

    public boolean isShowRouteName() {
        return showRouteName;
    }

    public void setShowRouteName(boolean showRouteName) {
        this.showRouteName = showRouteName;
    }

    public boolean isShowProtectedDomain() {
        // Recomputed on every read, so a value passed to the setter is replaced on the next call.
        // The row shows when the domain was flagged invalid or is anything other than "", and a
        // null domain also counts as not "".
        if (isInvalidProtectedDomain() || !"".equals(getCurrentItem().getDbdProtectedDomain())) {
            showProtectedDomain = true;
        } else {
            showProtectedDomain = false;
        }
        return showProtectedDomain;
    }

    public void setShowProtectedDomain(boolean showProtectedDomain) {
        this.showProtectedDomain = showProtectedDomain;
    }

    public boolean isShowSmtpServer() {
        // Shows the SMTP server row when either SMTP address flag is set or the address is not
        // exactly ""; recomputed on each read like the other show getters.
        if (smtpAddressEmpty || invalidSmtpAddress || !"".equals(getCurrentItem().getDbdSmtpServerAddress())) {
            showSmtpServer = true;
        } else {
            showSmtpServer = false;
        }
        return showSmtpServer;
    }

    public void setShowSmtpServer(boolean showSmtpServer) {
        this.showSmtpServer = showSmtpServer;
    }

    public boolean isShowSmtpPort() {
        // Same rule as the server row: either port flag set, or the port is not exactly "".
        if (smtpPortEmpty || smtpPortNotNumber || !"".equals(getCurrentItem().getDbdSmtpServerPort())) {
            showSmtpPort = true;
        } else {
            showSmtpPort = false;
        }
        return showSmtpPort;
    }

    public void setShowSmtpPort(boolean showSmtpPort) {
        this.showSmtpPort = showSmtpPort;
    }

    public boolean isShowTrustIp() {
        // Visible only when the DTO holds a non-null address array with at least one slot; an
        // array of null slots still counts.
        if (getCurrentItem().getAddresses() != null && getCurrentItem().getAddresses().length != 0) {
            showTrustIp = true;
        } else {
            showTrustIp = false;
        }
        return showTrustIp;
    }

    public void setShowTrustIp(boolean showTrustIp) {
        this.showTrustIp = showTrustIp;
    }

    public boolean isShowDDS() {
        // Requires a valid DLP subscription (looked up once through isDlpValid) and the lowercased
        // status "unregistered" set by getCurrentItem. After that, either automatic mode or any
        // non-empty manager IP, username or password shows the section.
        if (isDlpValid() && "unregistered".equals(getCurrentItem().getDssStatus())
                && ("auto".equals(getCurrentItem().getDssAutomatic()) || (!"".equals(getCurrentItem().getDssManagerIP())) ||
                (!"".equals(getCurrentItem().getDssManagerUsername())) ||
                (!"".equals(getCurrentItem().getDssManagerPassword())))){
            showDDS = true;
        } else {
            showDDS = false;
        }
        return showDDS;
    }

    public void setShowDDS(boolean showDDS) {
        this.showDDS = showDDS;
    }

    public boolean isShowAdminEmail() {
        return showAdminEmail;
    }

    public void setShowAdminEmail(boolean showAdminEmail) {
        this.showAdminEmail = showAdminEmail;
    }

    public boolean isValidTrustIp() {
        return validTrustIp;
    }

    public void setValidTrustIp(boolean validTrustIp) {
        this.validTrustIp = validTrustIp;
    }



    /** for dlp checking */
    public DLPRegisterPL getDlpPL() {
        return dlpPL;
    }

    public void setDlpPL(DLPRegisterPL dlpPL) {
        this.dlpPL = dlpPL;
    }

    public boolean isInvalidDSSIp() {
        return invalidDSSIp;
    }

    public void setInvalidDSSIp(boolean invalidDSSIp) {
        this.invalidDSSIp = invalidDSSIp;
    }

    /** for new page of first time configure Wizard */
    public boolean isInvalidAdminEmail() {
        return invalidAdminEmail;
    }

    public void setInvalidAdminEmail(boolean invalidAdminEmail) {
        this.invalidAdminEmail = invalidAdminEmail;
    }

    public boolean isInvalidSmtpAddress() {
        return invalidSmtpAddress;
    }

    public void setInvalidSmtpAddress(boolean invalidSmtpAddress) {
        this.invalidSmtpAddress = invalidSmtpAddress;
    }

    public boolean isInvalidProtectedDomain() {
        return invalidProtectedDomain;
    }

    public void setInvalidProtectedDomain(boolean invalidProtectedDomain) {
        this.invalidProtectedDomain = invalidProtectedDomain;
    }

    /** end **/

    /** for the message of the first time conf page */
    public String getLicenseWarningMessage() {
        return licenseWarningMessage;
    }

    public void setLicenseWarningMessage(String licenseWarningMessage) {
        this.licenseWarningMessage = licenseWarningMessage;
    }

    public boolean isShowLicenseWarning() {
        return showLicenseWarning;
    }

    public void setShowLicenseWarning(boolean showLicenseWarning) {
        this.showLicenseWarning = showLicenseWarning;
    }

    /** end **/

    public boolean isSmtpPortNotNumber() {
		return smtpPortNotNumber;
	}

	public void setSmtpPortNotNumber(boolean smtpPortNotNumber) {
		this.smtpPortNotNumber = smtpPortNotNumber;
	}

    public boolean isRouteNameEmpty() {
        return routeNameEmpty;
    }

    public void setRouteNameEmpty(boolean routeNameEmpty) {
        this.routeNameEmpty = routeNameEmpty;
    }

    public boolean isSmtpAddressEmpty() {
        return smtpAddressEmpty;
    }

    public void setSmtpAddressEmpty(boolean smtpAddressEmpty) {
        this.smtpAddressEmpty = smtpAddressEmpty;
    }

    public boolean isSmtpPortEmpty() {
        return smtpPortEmpty;
    }

    public void setSmtpPortEmpty(boolean smtpPortEmpty) {
        this.smtpPortEmpty = smtpPortEmpty;
    }

    public boolean isDisableCompleteButton() {
        return disableCompleteButton;
    }

    public void setDisableCompleteButton(boolean disableCompleteButton) {
        this.disableCompleteButton = disableCompleteButton;
    }

    public String getDelTrustIp() {
        return delTrustIp;
    }

    public void setDelTrustIp(String delTrustIp) {
        this.delTrustIp = delTrustIp;
    }

    public String getTmpTrustIp() {
        return tmpTrustIp;
    }

    public void setTmpTrustIp(String tmpTrustIp) {
        this.tmpTrustIp = tmpTrustIp == null ? "" : tmpTrustIp.trim();
    }

    public boolean isEditWizardItem() {
        return editWizardItem;
    }

    public void setEditWizardItem(boolean editWizardItem) {
        this.editWizardItem = editWizardItem;
    }

    @Override
    public void setCurrentItem(FCWizardDTO currentItem) {
        this.currentItem = currentItem;
    }

    public int getCurrWizardItemIdx() {
        return currWizardItemIdx;
    }

    public void setCurrWizardItemIdx(int currWizardItemIdx) {
        this.currWizardItemIdx = currWizardItemIdx;
    }

    public FCWizardPL getFcWizardPL() {
        return fcWizardPL;
    }

    public void setFcWizardPL(FCWizardPL fcWizardPL) {
        this.fcWizardPL = fcWizardPL;
    }

    // Jumps to the step named by the wizardItemIdx request parameter. "" leaves the step
    // unchanged, zero or a negative number goes to step 1, and a null or non-numeric value makes
    // Integer.parseInt throw NumberFormatException. Landing on step 7 runs validation so the
    // summary flags are fresh. Edit mode is cleared on every path that does not throw.
    public void setWizardItemIdxListener(ActionEvent event) {
        String wizardItemIdx = FacesUtils.getParameter("wizardItemIdx");
        if (!"".equals(wizardItemIdx)) {
            if (Integer.parseInt(wizardItemIdx) > 0) {
                currWizardItemIdx = Integer.parseInt(wizardItemIdx);
                if (currWizardItemIdx == 7) {
                	validateFieldValue();
                }
            } else {
                currWizardItemIdx = 1;
            }
        }

        this.setEditWizardItem(false);
    }

    // Probes the configured log server through LogDatabasePL. It adds a warning and returns false
    // for codes 1, -1 and 79, and adds a success message and returns true for 0. Any other code
    // returns true without a message. The caller on step 5 ignores the result, and step 7 calls it
    // only for its messages.
    private boolean checkLogServerAccessible() {
        if (getCurrentItem().getLogServerPort() == null || "".equals(getCurrentItem().getLogServerPort().trim()) || !WebMailUtil.isInteger(getCurrentItem().getLogServerPort().trim())) {
            // A null, blank or non-integer port is replaced by 50800 and written back into the
            // DTO, so the parseInt on the next lines gets a value that passed isInteger.
            getCurrentItem().setLogServerPort("50800");
        }
        LogDatabaseDTO logDatabaseDTO = new LogDatabaseDTO();
        logDatabaseDTO.setLogServerIp(getCurrentItem().getLogServerIp());
        logDatabaseDTO.setLogServerPort(Integer.parseInt(getCurrentItem().getLogServerPort().trim()));
        int retCode = getLogDatabasePL().verifyLogServerAndPort(logDatabaseDTO, null);
        String messageKey = "";
        if (retCode == 1) {
            messageKey = "label_report_log_server_settings_err_msg_ip_port_not_correct";
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, messageKey, null, null);
            return false;
        } else if (retCode == -1) {
            messageKey = "general_error_message_can_not_access_config_daemon";
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, messageKey, null, null);
            return false;
        } else if (retCode == 79) {
            messageKey = "error_log_server_version_unmatched";
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, messageKey, null, null);
            return false;
        } else if (retCode == 0) {
            messageKey = "label_report_log_server_settings_success";
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, messageKey, null, null);
            return true;
        } else {
            return true;
        }
    }

    // Validates the fields of the current step and returns false only when a step 1, 2, 5 or 6
    // check fails. Steps 3, 4 and 7 always return true. On step 7 it also rebuilds the show flags,
    // the error flags and disableCompleteButton for the summary page, which is why the listeners
    // call it again after moving to step 7.
    private boolean validateFieldValue() {

        boolean ret = true;

        logger.info("currWizardItemIdx " + currWizardItemIdx);

        if (currWizardItemIdx == 1) {
            // A blank or null host name is replaced by a fixed default domain before the domain
            // check, so step 1 never fails for emptiness alone.
            if (("".equals(getCurrentItem().getFqdnName())) || (getCurrentItem().getFqdnName() == null)) {
                getCurrentItem().setFqdnName("WelrizoEmailSecurity.com");
            }
           
			if (!AddressUtils.isValidDomain(getCurrentItem().getFqdnName())) {
				setFqdnNameInvalid(true);
				FacesMessageUtil.addMessageToContext(	
						FacesMessage.SEVERITY_ERROR,
						"invalid_domain_name_check",
						null, null);
				ret= false;
			}else{
				setFqdnNameInvalid(false);	
			}
          } else if (currWizardItemIdx == 2) {
            // checkDomainBase stops at the first failing route field, so at most one message is
            // shown per attempt.
            String msgKey = checkDomainBase();
            if (!"".equals(msgKey)) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, msgKey, null, null);
                ret = false;
            }

        } else if (currWizardItemIdx == 3) {
			
        } else if (currWizardItemIdx == 5) {
            // Format checks come first, and the server is contacted only when both IP and port
            // pass. An unreachable server adds a warning but leaves ret true, so the wizard still
            // advances.
            String msgKey = checkLogServer();
            if (!"".equals(msgKey)) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, msgKey, null, null);
                ret = false;
            }else{
                checkLogServerAccessible();
            }
        } else if (currWizardItemIdx == 6) {
            logger.info("check email address");
            String msgKey = checkAdminEmail();
            if (!"".equals(msgKey)) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, msgKey, null, null);
                ret = false;
            }

        } else if (currWizardItemIdx == 7) {
            // Summary step: it clears the saved error text, probes the log server for its
            // messages, then re-derives every section's visibility and error flags from the
            // current DTO.
            getCurrentItem().setErrMessage("");
            /** for check log server **/
            checkLogServerAccessible();

            if (("".equals(getCurrentItem().getFqdnName())) || (getCurrentItem().getFqdnName() == null)) {
                getCurrentItem().setFqdnName("WelrizoEmailSecurity.com");
            }
           if (!AddressUtils.isValidDomain(getCurrentItem().getFqdnName())) {
				setFqdnNameInvalid(true);
			}else{
				setFqdnNameInvalid(false);	
			}

            //show or hide routname (domain base)
            if (("".equals(getCurrentItem().getDbdName().trim()))
                    && ("".equals(getCurrentItem().getDbdProtectedDomain().trim()))
                    && ("".equals(getCurrentItem().getDbdSmtpServerAddress().trim()))
                    && ("".equals(getCurrentItem().getDbdSmtpServerPort()))
                    && (!getCurrentItem().isDbdRequireTLS())
                    && (!getCurrentItem().isDbdRequireAuth())
                    ){
                setShowRouteName(false);
            } else {
                setShowRouteName(true);

                initRouteNameResult();
                checkDbdname();
                checkDbdprotectedDomain();
                checkDbdSmtpServerAddress();
                checkDbdSmtpServerPort();

            }

            /** for show log server and log server port */
            if (("".equals(getCurrentItem().getLogServerIp().trim())) && ("".equals(getCurrentItem().getLogServerPort().trim()))) {
                setShowLogServer(false);
            } else {
                setShowLogServer(true);
                initLogServerResult();
                checkLogServerIP();
                checkLogServerPort();
            }
            /** end **/

            /** for show admin email **/
            if (("".equals(getCurrentItem().getAdminEmail().trim()))) {
                setShowAdminEmail(false);
            } else {
                setShowAdminEmail(true);
                checkAdminEmail();
            }
            // Starts enabled each time. The route branches below disable it when any of the eight
            // route flags is set while the route section is visible. After that, the else-if chain
            // looks only at the first matching group: a set log server flag with the log section
            // hidden keeps the admin email and host name flags from being considered.
            disableCompleteButton = false;
            if ((dbcNameEmpty || dbcNameLength || dbdDomainEmpty || dbdDomainInvalid) && (isShowRouteName())) {
                disableCompleteButton = true;
            } else if ((dbcNameEmpty || dbcNameLength || dbdDomainEmpty || dbdDomainInvalid || dbdSmtpServerEmpty || dbdSmtpServerInvalid) && (isShowRouteName())) {
                disableCompleteButton = true;
            } else if ((dbcNameEmpty || dbcNameLength || dbdDomainEmpty ||dbdDomainInvalid || dbdSmtpServerEmpty || dbdSmtpServerInvalid || dbdSmtpServerPortEmpty || dbdSmtpServerPortinvalid) && (isShowRouteName())) {
                disableCompleteButton = true;
            }

            if (logServerInvalid || logServerPortInvalid) {
                 if (isShowLogServer()) {
                     disableCompleteButton = true;
                 }
             }else if (invalidAdminEmail) {
                 if (isShowAdminEmail()) {
                     disableCompleteButton = true;
                 }
             }else if (isFqdnNameInvalid()) {
                 disableCompleteButton = true;
             }

        }

        return ret;
    }

    // Advances only when the current step validates. Example: on step 3 a valid Next gives 3 → 4 →
    // 5, skipping step 4. Arriving at step 7 re-runs validation to build the summary.
    public void nextListener(ActionEvent event) {
        if (validateFieldValue()) {
			if (currWizardItemIdx == 3) {
				currWizardItemIdx++;
			}

			currWizardItemIdx++;
			if (currWizardItemIdx == 7) {
				validateFieldValue();
			}
        }
    }


    // Reads the sub-wizard status into a fresh DTO before saving, so the outcome reflects the
    // status as it was before this save. The returned DTO then sets the wizard-shown status. Only
    // the exact value "no" yields "success"; anything else, null included, yields
    // "showSubWizardPage".
    public String finishFirstTimeWizard() {
        // init err message
        getCurrentItem().setErrMessage("");
        FCWizardDTO dto1=new FCWizardDTO();
        logger.info("changed by jordan");
        dto1=fcWizardPL.getShowSubWizardStatus(dto1);
        FCWizardDTO dto = getFcWizardPL().saveWizardDto(currentItem);
        getFcWizardPL().setShowFCWizardStatus(dto);
        if("no".equals(dto1.getShowSubWizard())){
        	return "success";
        }else{
        	return "showSubWizardPage";
        }
    }
    
    
    // Eip variant: same save and status update, but no sub-wizard lookup, and it always returns
    // "success".
    public String finishEipFirstTimeWizard() {
        // init err message
        getCurrentItem().setErrMessage("");

        FCWizardDTO dto = getFcWizardPL().saveWizardDto(currentItem);
        getFcWizardPL().setShowFCWizardStatus(dto);
        
        return "success";
    }

    public EipAgentAttachStrategy getEipAgentAttachStrategy() {
        return eipAgentAttachStrategy;
    }

    public void setEipAgentAttachStrategy(EipAgentAttachStrategy eipAgentAttachStrategy) {
        this.eipAgentAttachStrategy = eipAgentAttachStrategy;
    }

    // Adds tmpTrustIp to the DTO's address array after it passes the IP-or-subnet test and is not
    // broadcast, multicast or loopback. The list is rebuilt without null or empty slots, and the
    // new address is appended last. An exact string duplicate warns and clears the input without
    // adding it.
    public void addTrustIpListener(ActionEvent event) {
        if (!ValidateUtils.isIpOrSubnet(tmpTrustIp) || WebMailUtil.isBroadcastMulticastLoopbackIp(tmpTrustIp)) {
            String msgKey = "label_first_time_configuration_invalid_trust_ip";
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, msgKey, null, null);
            return;
        }
        String[] add = getCurrentItem().getAddresses();
        // A null array becomes one null slot, which the copy loop skips, so the first address
        // yields a one-element array.
        if (add == null) {
            add = new String[1];
        }
        List<String> tmpList = new ArrayList<String>();
        String msgKey = "";
        int len = add.length;
        // The limit counts array slots, empty ones included. Example: 31 slots allows one more,
        // giving up to 32 entries; 32 slots is refused.
        if (len >= 32) {
            msgKey = "lable_config_erro_1553_1";
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, msgKey, null, null);
            return;
        }
        for (int i = 0; i < len; i++) {
            if ((add[i] != null) && (add[i].length() > 0)) {
                if (add[i].equals(tmpTrustIp)) {
                    msgKey = "lable_config_erro_1553_3";
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, msgKey, null, null);
                    tmpTrustIp = "";
                    return;
                }
                tmpList.add(add[i]);
            }
        }

        tmpList.add(tmpTrustIp);

        int size = tmpList.size();
        String[] tmpAdd = new String[size];
        for (int i = 0; i < size; i++) {
            tmpAdd[i] = tmpList.get(i);
        }
        getCurrentItem().setAddresses(tmpAdd);
        tmpTrustIp = "";
    }

    // Runs the current step's validation, then probes the log server with the DTO's port, or 50800
    // when the port is not an integer (checked untrimmed). Codes other than 1, -1, 79 and 0 add no
    // message. On step 5, validateFieldValue has already probed once when the format checks pass,
    // so two messages can appear.
    public void checkLogServerStausListener(ActionEvent event) {
        String messageKey = "";
        int port = 50800;
        if (validateFieldValue()) {
            if (WebMailUtil.isInteger(currentItem.getLogServerPort())) {
                port = Integer.parseInt(currentItem.getLogServerPort());
            }

            LogDatabaseDTO tmpDto = new LogDatabaseDTO();
            tmpDto.setLogServerIp(currentItem.getLogServerIp());
            tmpDto.setLogServerPort(port);
            int retCode = getLogDatabasePL().verifyLogServerAndPort(tmpDto,null);

            if (retCode == 1) {
                messageKey = "label_report_log_server_settings_err_msg_ip_port_not_correct";
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, messageKey, null, null);

            } else if (retCode == -1) {
                messageKey = "general_error_message_can_not_access_config_daemon";
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, messageKey, null, null);
            } else if (retCode == 79) {
                messageKey = "error_log_server_version_unmatched";
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, messageKey, null, null);
            } else if (retCode == 0) {
                messageKey = "label_report_log_server_settings_success";
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, messageKey, null, null);
            }
        }
    }

    // Removes every address equal to any space-separated token in delTrustIp. String.split always
    // returns at least one element, so the block runs even for "", whose lone "" token matches
    // only empty entries.
    public void delTrustIpListener(ActionEvent event) {
        String[] delIpArr = delTrustIp.trim().split(" ");
        int delLen = delIpArr.length;

        if (delLen > 0) {
            List<String> list = new ArrayList<String>();
            int addLen = getCurrentItem().getAddresses().length;
            for (int i = 0; i < addLen; i++) {
                list.add(getCurrentItem().getAddresses()[i]);
            }
            for (int i = 0; i < delLen; i++) {
                int size = list.size();
                for (int j = 0; j < size; j++) {
                    // After a removal, j-- plus the refreshed size makes the loop re-examine the
                    // index the next element slid into. Example: [a, b, a] with token "a" becomes
                    // [b].
                    if (delIpArr[i].equals(list.get(j))) {
                        list.remove(j);
                        j--;
                        size = list.size();
                    }
                }
            }

            int size = list.size();
            String[] newAdd = new String[size];
            for (int i = 0; i < size; i++) {
                newAdd[i] = list.get(i);
            }
            getCurrentItem().setAddresses(newAdd);
        }
        delTrustIp = "";
    }

    // Opens step wizardItemIdx for editing from the summary and snapshots the DTO and both trust
    // inputs. A failed clone is only logged, leaving any earlier backup in place. The index is
    // parsed without the checks setWizardItemIdxListener applies.
    public void editWizardItemListener(ActionEvent event) {
        String wizardItemIdx = FacesUtils.getParameter("wizardItemIdx");
        currWizardItemIdx = Integer.parseInt(wizardItemIdx);
        editWizardItem = true;
        try {
            currentItemBackup = (FCWizardDTO) currentItem.clone();
        } catch (Exception ex) {
            logger.error(ex, ex);
            logger.error(ex.getMessage());
        }
        tmpTrustIpBackup = tmpTrustIp;
        delTrustIpBackup = delTrustIp;
    }

    // On a valid edit, it returns to the summary and validates again so step 7's flags reflect the
    // change. On failure it stays on the edited step in edit mode.
    public void editWizardItemOkListener(ActionEvent event) {
        if (validateFieldValue()) {
            currWizardItemIdx = 7;
            editWizardItem = false;
            validateFieldValue();
        }
    }

    // Restores a clone of the backup rather than the backup itself, so the snapshot stays
    // unchanged if the DTO is edited again. If cloning throws, currentItem is kept, the error is
    // logged and the summary is not re-validated.
    public void editWizardItemCancelListener(ActionEvent event) {
        currWizardItemIdx = 7;
        editWizardItem = false;
        try {
            currentItem = (FCWizardDTO) currentItemBackup.clone();
            validateFieldValue();
        } catch (Exception ex) {
            logger.error(ex, ex);
            logger.error(ex.getMessage());
        }
        tmpTrustIp = tmpTrustIpBackup;
        delTrustIp = delTrustIpBackup;

    }

    // Leaves edit mode and steps back one, going from 5 to 3 to mirror the skip in nextListener.
    // No lower bound is applied, so from step 1 it goes to 0.
    public void backListener(ActionEvent event) {
        if (isEditWizardItem())
            setEditWizardItem(false);

        if (currWizardItemIdx == 5) {
            currWizardItemIdx--;
        }
        currWizardItemIdx--;
    }

    public String cancelListener() {
        return "cancelCfgWizardPage";
    }

    // Assigns a bare DTO directly, so the lazy setup in getCurrentItem (DLP status, default port)
    // does not run; the step index is also left as it was.
    public String goToShowCfgWizardPage() {
        currentItem=new FCWizardDTO();
        return "showCfgWizardPage";
    }
    
    public String goToEipFirstTimeCfgWizardPage() {

        return "firsttimeConfigWizardPage";
    }
    // Like goToShowCfgWizardPage, but it also restarts at step 1.
    public String goToEipShowCfgWizardPage() {
    	currentItem=new FCWizardDTO();
    	this.currWizardItemIdx=1;
        return "showCfgWizardPage";
    }
    public String goToFirstTimeCfgWizardPage() {

        return "firsttimeConfigWizardPage";
    }

    @Override
    public FCWizardDTO getCurrentItem() {
        if(currentItem==null) {
            currentItem=new FCWizardDTO();
            String tmpStatus = getDlpPL().getDLPStatus();
            if(tmpStatus == null ) tmpStatus = "";
            else tmpStatus = tmpStatus.trim();    
            currentItem.setRealDssStatus(tmpStatus);
            currentItem.setDssStatus(tmpStatus.toLowerCase());  // set status for display first time
            currentItem.setLogServerPort("50800");
        }

        return currentItem;
    }

    // The inherited CRUD hooks below do nothing or return null or false; the wizard saves only
    // through the finish methods.
    @Override
    public void deleteItem(FCWizardDTO item) {

    }

    @Override
    public FCWizardDTO findItemById(Long id) {
        return null;
    }

    @Override
    public FCWizardDTO getNewItem() {
        return null;
    }

    @Override
    public UserContext getUserContext() {
        return null;
    }

    public void refreshList() {

    }

    @Override
    public FCWizardDTO saveItem(FCWizardDTO item) {
        return null;
    }

    @Override
    public boolean validateItem(FCWizardDTO item) {
        return false;
    }
    
    // Runs the route checks in order name, protected domain, SMTP address, SMTP port, and returns
    // the first non-empty message key, or "" when all pass.
    private String checkDomainBase() {
        String ret = "";
        ret = checkDbdname();
        if ("".equals(ret)) {
            ret = checkDbdprotectedDomain();
            if ("".equals(ret)) {
                ret = checkDbdSmtpServerAddress();
                if ("".equals(ret)) {
                    ret = checkDbdSmtpServerPort();
                }
            }
        }
        return ret;
    }
    
    // Names are compared trimmed: empty sets dbcNameEmpty, and a length outside 4..50 sets
    // dbcNameLength. "default" in any case then replaces the key without setting a flag. Example:
    // "ab" fails the length check, while "DEFAULT" passes it and still gets the exists key.
    private String checkDbdname() {
        String ret = "";
        if (("".equals(getCurrentItem().getDbdName().trim()))) {
            ret = "label_first_time_configuration_name_can_not_empty";
            dbcNameEmpty=true;
        } else if ((getCurrentItem().getDbdName().trim().length() < 4) || (getCurrentItem().getDbdName().trim().length() > 50)) {
            ret = "label_first_time_configuration_name_length_invalid";
            dbcNameLength=true;
        }
        if("default".equalsIgnoreCase(getCurrentItem().getDbdName().trim())){
            ret = "error_domainBasedDelivery_label_exists";
        }
        return ret;
    }

    // A null domain counts as empty. The 255 limit and Domainname.validate(domain, true) apply to
    // the untrimmed value, while emptiness is judged trimmed.
    private String checkDbdprotectedDomain() {
        String ret = "";
        String domain = getCurrentItem().getDbdProtectedDomain() == null ? "" : getCurrentItem().getDbdProtectedDomain();
        if (("".equals(domain.trim()))) {
            ret = "label_first_time_configuration_protected_domain_can_not_empty";
            dbdDomainEmpty=true;
        } else if ((domain.length() > 255) || (!Domainname.validate(domain, true))) {
            ret = "label_first_time_configuration_protected_domain_not_valid";
            dbdDomainInvalid=true;
        }
        return ret;
    }

    // Emptiness is checked trimmed; then the address must be a valid IP or host name. The
    // 64-character limit is tested only after the format passes. Example: a well-formed
    // 70-character host name fails on length.
    private String checkDbdSmtpServerAddress() {
        String ret = "";
        if (("".equals(getCurrentItem().getDbdSmtpServerAddress().trim()))) {
            ret = "label_first_time_configuration_smtp_server_address_can_not_empty";
            dbdSmtpServerEmpty=true;
        } else if (!WebMailUtil.isValidIp(getCurrentItem().getDbdSmtpServerAddress()) && !WebMailUtil.isValidHostName(getCurrentItem().getDbdSmtpServerAddress())) {
            ret = "label_first_time_configuration_smtp_server_address_not_valid";
            dbdSmtpServerInvalid=true;
        } else if ((getCurrentItem().getDbdSmtpServerAddress().length() > 64)) {
            ret = "label_first_time_configuration_smtp_server_address_not_valid";
            dbdSmtpServerInvalid=true;
        }
        return ret;
    }

    // Only an exactly empty port counts as empty (no trim); anything else goes to
    // WebMailUtil.isValidPort, and a failure sets the invalid flag.
    private String checkDbdSmtpServerPort() {
        String ret = "";
        if (("".equals(getCurrentItem().getDbdSmtpServerPort()))) {
            ret = "label_first_time_configuration_smtp_server_port_can_not_empty";
            this.dbdSmtpServerPortEmpty=true;
        } else if (!WebMailUtil.isValidPort(getCurrentItem().getDbdSmtpServerPort())) {
            ret = "label_first_time_configuration_smtp_server_port_must_be_a_number";
            this.dbdSmtpServerPortinvalid=true;
        }
        return ret;
    }
    
    // Clears all eight route flags; the step 7 code calls it before re-running the route checks,
    // because the checks only ever set flags.
    private void initRouteNameResult(){
        dbcNameEmpty=false;
        dbcNameLength=false;
        dbdDomainEmpty=false;
        dbdDomainInvalid=false;
        dbdSmtpServerEmpty=false;
        dbdSmtpServerInvalid=false;
        dbdSmtpServerPortEmpty=false;
        dbdSmtpServerPortinvalid=false;
    }
    
    
    public boolean isDbcNameEmpty() {
		return dbcNameEmpty;
	}

	public void setDbcNameEmpty(boolean dbcNameEmpty) {
		this.dbcNameEmpty = dbcNameEmpty;
	}

	public boolean isDbcNameLength() {
		return dbcNameLength;
	}

	public void setDbcNameLength(boolean dbcNameLength) {
		this.dbcNameLength = dbcNameLength;
	}

	public boolean isDbdDomainEmpty() {
		return dbdDomainEmpty;
	}

	public void setDbdDomainEmpty(boolean dbdDomainEmpty) {
		this.dbdDomainEmpty = dbdDomainEmpty;
	}

	public boolean isDbdDomainInvalid() {
		return dbdDomainInvalid;
	}

	public void setDbdDomainInvalid(boolean dbdDomainInvalid) {
		this.dbdDomainInvalid = dbdDomainInvalid;
	}

	public boolean isDbdSmtpServerEmpty() {
		return dbdSmtpServerEmpty;
	}

	public void setDbdSmtpServerEmpty(boolean dbdSmtpServerEmpty) {
		this.dbdSmtpServerEmpty = dbdSmtpServerEmpty;
	}

	public boolean isDbdSmtpServerInvalid() {
		return dbdSmtpServerInvalid;
	}

	public void setDbdSmtpServerInvalid(boolean dbdSmtpServerInvalid) {
		this.dbdSmtpServerInvalid = dbdSmtpServerInvalid;
	}

	public boolean isDbdSmtpServerPortEmpty() {
		return dbdSmtpServerPortEmpty;
	}

	public void setDbdSmtpServerPortEmpty(boolean dbdSmtpServerPortEmpty) {
		this.dbdSmtpServerPortEmpty = dbdSmtpServerPortEmpty;
	}

	public boolean isDbdSmtpServerPortinvalid() {
		return dbdSmtpServerPortinvalid;
	}

	public void setDbdSmtpServerPortinvalid(boolean dbdSmtpServerPortinvalid) {
		this.dbdSmtpServerPortinvalid = dbdSmtpServerPortinvalid;
	}

    // The port is checked only when the IP passes, so at most one message results.
    private String checkLogServer() {
        String ret = "";
        ret = checkLogServerIP();
        if ("".equals(ret)){
            ret = checkLogServerPort();
        }
        return ret;
    }  
    
    private void initLogServerResult(){
        logServerInvalid = false;
        logServerPortInvalid = false;
    }
    
    // A blank value and an invalid IP share one key and one flag; unlike the SMTP address, host
    // names are not accepted here.
    private String checkLogServerIP() {
        String ret = "";
        if (("".equals(getCurrentItem().getLogServerIp().trim()))) {
            ret = "label_first_time_configuration_log_server_ip_invalid";
            logServerInvalid= true;
        } else if (!WebMailUtil.isValidIp(getCurrentItem().getLogServerIp())) {
            ret = "label_first_time_configuration_log_server_ip_invalid";
            logServerInvalid= true;
        }
        return ret;
    }

    // Only an exactly empty port counts as empty; other values must pass WebMailUtil.isValidPort.
    private String checkLogServerPort() {
        String ret = "";
        if (("".equals(getCurrentItem().getLogServerPort()))) {
            ret = "label_first_time_configuration_log_server_port_invalid";
            logServerPortInvalid = true;
        } else if (!WebMailUtil.isValidPort(getCurrentItem().getLogServerPort())) {
            ret = "label_first_time_configuration_log_server_port_invalid";
            logServerPortInvalid = true;
        }
        return ret;
    }  

    // Sets or clears invalidAdminEmail on every call, so the flag always matches the latest check.
    // An empty address and a malformed one give the same key.
    private String checkAdminEmail() {
        String ret = "";
        if (("".equals(getCurrentItem().getAdminEmail())) || !WebMailUtil.isValidEmail(getCurrentItem().getAdminEmail())) {
            ret = "label_first_time_configuration_administrator_email_invalid";
            invalidAdminEmail = true;
        } else {
            invalidAdminEmail = false;
        }

        return ret;
    }

}
