/*
 * Backing bean for alert status views. getAlertsStatus fetches alerts through AlertsStatusPL and
 * attaches a help link to each through a two-step Localizer lookup, and getLatestAlertsStatus
 * keeps the first alert of each severity from that list. The email-token getters call the
 * presentation layer again on every read and push the outcome onto the BBHybrid bean resolved from
 * FacesContext. getUserContext returns null, so every presentation call here receives a null
 * context. The create, save, delete and validate overrides do nothing or return null or false.
 */
package com.welrizo.esg.client.status.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.hybrid.bb.BBHybrid;
import com.welrizo.esg.client.status.presentation.AlertsStatusPL;
import com.welrizo.esg.common.status.dto.AlertsStatusDTO;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.el.VariableResolver;

@ViewMappings({ 
	@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),	
	@ViewMapping(view = "/pages/status/alertsStatus.jsp", name = "CLEANABLE_VIEW_SELF")
	})
public class BBAlertsStatus extends BaseItemCrudBB<AlertsStatusDTO> implements Cleanable{
	private AlertsStatusPL alertsStatusPL;
	private String emailTokenResult ="";
	private String ifEmailTokenSucc ="";
	private boolean ifHesFail;
	

	private boolean emailToken;
	private boolean tokenSucc;
	
	
	
	// Fixed help page for the alerts view as a whole; individual alerts get their own links in
	// getAlertsStatus.
	private final String alertHelpLink = "wwhelp/wwhimpl/js/html/wwhelp.htm#href=health_alerts_explain_esg.htm&single=true";
	
	public String getAlertHelpLink() {
		return alertHelpLink;
	}
	
	@Override
	public void deleteItem(AlertsStatusDTO arg0) {
		
	}

	@Override
	public AlertsStatusDTO findItemById(Long arg0) {
		return null;
	}

	@Override
	public AlertsStatusDTO getNewItem() {
		return null;
	}

	@Override
	public UserContext getUserContext() {
		return null;
	}

	
	public List<AlertsStatusDTO> getAlertsStatus(){
		List<AlertsStatusDTO> allAlerts = this.getAlertsStatusPL().getAlertsStatus(getUserContext());
		// Stores the inverse of isHESAuthFail's result; isIfHesFail later overwrites ifHesFail
		// from the email-token check on each read.
		this.setIfHesFail(!this.getAlertsStatusPL().isHESAuthFail(allAlerts));
		
		List<AlertsStatusDTO> alertsInfo = new ArrayList<AlertsStatusDTO>();
		boolean test = false;
		boolean debug = false;
		// resolve the help link of each alert
		for(AlertsStatusDTO dto : allAlerts){
			String alertId = null;
			String helpId = null;
			String helpLink = null;
			// Builds the first lookup key from the alert type, for example type 1032 gives
			// alert_id_1032.
			alertId = "alert_id_"+Integer.toString(dto.getAlertType());
			helpId = Localizer.getMessage(alertId);
			
			// A help id that contains its own key is treated as an untranslated lookup and
			// skipped; otherwise the help id is looked up again to get the page name, which is
			// wrapped into the help URL.
			if (helpId != null && !helpId.equals("") && !helpId.contains(alertId)){
				helpLink = Localizer.getMessage(helpId);
				if (helpLink != null && !helpLink.equals("")){
					helpLink = "wwhelp/wwhimpl/js/html/wwhelp.htm#href=" + helpLink +"&single=true";
					dto.setHelpLink(helpLink);
				}
			}
			
			//for testing
			if (!test && debug){
				dto.setAlertType(1032);
				test = true;
			}
			alertsInfo.add(dto);
		}
		
		
		return alertsInfo;
	}
	
	// Each read runs checkEmailToken, so rendering this property sends a new token request.
	public boolean isEmailToken(){
		emailToken = this.checkEmailToken();
		return emailToken;
	}
	
	public boolean checkEmailToken(){
		FacesContext ctx = FacesContext.getCurrentInstance();
		VariableResolver variableResolver = ctx.getApplication().getVariableResolver();
		// The BBHybrid bean may not exist, so both branches check for null before updating it.
		BBHybrid hybridBB = (BBHybrid)variableResolver.resolveVariable(ctx, "BBHybrid");
		// On success sets the result to succ, tokenSucc to true and the hybrid flag to the string
		// true; on failure the fail counterparts.
		if(this.getAlertsStatusPL().emailToken(getUserContext())){
			this.setEmailTokenResult("succ");
			this.setTokenSucc(true);
			if (hybridBB != null)
				hybridBB.setEmailTokenSend("true");
			return true;
		}else{
			this.setEmailTokenResult("fail");
			this.setTokenSucc(false);
			if (hybridBB != null)
				hybridBB.setEmailTokenSend("false");
			return false;
		}
	}
	
	public String hesRefresh(){
		String result = null;
		result = this.getAlertsStatusPL().hesRefresh(getUserContext());
		return result;
	}

	public void refreshList() {

	}

	@Override
	public AlertsStatusDTO saveItem(AlertsStatusDTO arg0) {
		return null;
	}

	@Override
	public boolean validateItem(AlertsStatusDTO arg0) {
		return false;
	}

	public void setEmailToken(boolean emailToken) {
		this.emailToken = emailToken;
	}


	public List<AlertsStatusDTO> getLatestAlertsStatus() {
		boolean error = false;
		boolean info = false;
		boolean severe = false;
		
		List<AlertsStatusDTO> latestAlerts = new ArrayList<AlertsStatusDTO>();
		// Fetches and resolves the alerts again rather than reusing an earlier list.
		List<AlertsStatusDTO> allAlerts = this.getAlertsStatus();
		
		for (AlertsStatusDTO item: allAlerts){
			// Stops once one alert of each severity is found; an item with several flags counts
			// only for the first match in the order ERROR, INFO, SEVERE, and which alert is kept
			// depends on the order the presentation layer returns.
			if (error && info && severe) break;
			if (item.isERROR() && !error){
				latestAlerts.add(item);
				error = true;
			}else if (item.isINFO() && !info){
				latestAlerts.add(item);
				info = true;
			}else if (item.isSEVERE() && !severe){
				latestAlerts.add(item);
				severe = true;
			}
		}
		
		return latestAlerts;
	}
	
	public String alertDetails() {
		return "success";
	}

	public boolean isIfHesFail() {
		// Each read calls emailToken again, replacing the value set in getAlertsStatus.
		this.setIfHesFail(!this.getAlertsStatusPL().emailToken(getUserContext()));
		return ifHesFail;
	}

	public void setIfHesFail(boolean ifHesFail) {
		this.ifHesFail = ifHesFail;
	}

	public String getEmailTokenResult() {		
		// isEmailToken sets the result to succ or fail, which is then replaced at once by the
		// message text below, so one read makes one token request.
		if (this.isEmailToken()){
			this.setEmailTokenResult("HES email token successfully!");
			this.setIfEmailTokenSucc(Localizer.getMessage("alerts_email_token_success"));
		}else{
			this.setEmailTokenResult("HES email token fail!");
			this.setIfEmailTokenSucc(Localizer.getMessage("alerts_email_token_fail"));
		}
		return emailTokenResult;
	}

	public void setEmailTokenResult(String emailTokenResult) {
		this.emailTokenResult = emailTokenResult;
	}

	public AlertsStatusPL getAlertsStatusPL() {
		return alertsStatusPL;
	}

	public void setAlertsStatusPL(AlertsStatusPL alertsStatusPL) {
		this.alertsStatusPL = alertsStatusPL;
	}

	public String getIfEmailTokenSucc() {
		return ifEmailTokenSucc;
	}

	public void setIfEmailTokenSucc(String ifEmailTokenSucc) {
		this.ifEmailTokenSucc = ifEmailTokenSucc;
	}

	public boolean isTokenSucc() {
		return tokenSucc;
	}

	public void setTokenSucc(boolean tokenSucc) {
		this.tokenSucc = tokenSucc;
	}

}
