/*
 * Backing bean for the SIEM settings page. It loads the settings DTO lazily from the presentation
 * layer, falling back to an empty DTO. Both sending a test message and saving first run the same
 * validation, which adds at most one error message to the faces context and stops on the first
 * failure. The protocol request parameter may overwrite the DTO's protocol. Cancel discards edits
 * by reloading the DTO. The presentation layer must be injected before any of these calls.
 */
package com.welrizo.esg.client.setting.report.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseCleanBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.setting.report.presentation.SiemSupportPL;
import com.welrizo.esg.common.setting.report.dto.SiemSupportDTO;
import com.welrizo.esg.utils.ValidateUtils;

import javax.faces.application.FacesMessage;
import javax.faces.event.ActionEvent;

@ViewMappings( { @ViewMapping(view = "/pages/setting/report/siem.jsp", name = "CLEANABLE_VIEW_SELF")})
public class BBSiemSupport extends BaseCleanBB {
	
    // Null until the getter, the setter or cancel fills it. sendTestMessage and save read this
    // field directly.
    private SiemSupportDTO siemSupportDTO = null;
    private SiemSupportPL siemSupportPL;
    // Upper bound on each custom format string, checked only after the syntax check passes.
    public final static int SIEM_FORMAT_MAX_LENGTH = 2048;

    // The first call loads from the presentation layer. A null result there is replaced by a new
    // DTO, so this never returns null.
    public SiemSupportDTO getSiemSupportDTO() {
    	if(siemSupportDTO == null){
    		siemSupportDTO = siemSupportPL.getSiemSupportDTO();	
    	}    	
    	if(siemSupportDTO == null){
    		siemSupportDTO = new SiemSupportDTO();
    	}    	
		return siemSupportDTO;
	}

	public void setSiemSupportDTO(SiemSupportDTO siemSupportDTO) {
		this.siemSupportDTO = siemSupportDTO;
	}

	// Works on the field directly, so the getter or setter must already have filled it.
	public void sendTestMessage(ActionEvent event) {
    	if (!verify()){
    		return;    		
    	}    	
    	siemSupportPL.sendTestMessage(siemSupportDTO);
    }
    
    /**
     * @return false if input value not valid.
     */
	private boolean verify() {	
	    // Only a non-blank request parameter replaces the DTO's protocol. A missing or blank one
	    // keeps the stored value.
	    String protocol = FacesUtils.getParameter("protocol");
	    if(protocol != null && protocol.trim().length() > 0){
	    	siemSupportDTO.setProtocol(protocol);
	    }
	    
	    String ipHost = siemSupportDTO.getIpHostname();
	    
	    // Values are trimmed before comparison, so " localhost " is rejected like "localhost". The
	    // error message names the localized SIEM IP field.
	    if (ipHost != null
				&& ("127.0.0.1".equals(ipHost.trim())
						|| "localhost".equals(ipHost.trim())
						|| "0.0.0.0".equals(ipHost.trim()) 
						|| "255.255.255.255".equals(ipHost.trim()))) {
	    	
	    	String msgKey = "error_host_ip_field";			
			String fieldName = Localizer.getMessage("error_siem_ip");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					msgKey, new Object[] { fieldName }, null);
	    	
			return false;
		}
	    
	    // The six custom formats are checked only when the format is "Custom", in order:
	    // connection, message, policy, delivery, hybrid, audit. The first invalid one returns
	    // immediately, so later fields are not checked and get no message.
	    if(siemSupportDTO.getSiemFormat().equals("Custom")){
		    if(!isValidSiemFormat(siemSupportDTO.getActual().getConnection(),
		    			"label.siem.connection.log", "ConnectionFormat")){
		    	return false;
		    }
		    if(!isValidSiemFormat(siemSupportDTO.getActual().getMessage(),
	    			"label.siem.message.log", "MessageFormat")){
		    	return false;
		    }
		    
		    if(!isValidSiemFormat(siemSupportDTO.getActual().getPolicy(),
		    			"label.siem.policy.log", "PolicyFormat")){
		    
		    	return false;
		    }
		    
		    if(!isValidSiemFormat(siemSupportDTO.getActual().getDelivery(),
		    			"label.siem.delivery.log", "DeliveryFormat")){
		    	return false;
		    }
		    
		    if(!isValidSiemFormat(siemSupportDTO.getActual().getHybrid(),
		    			"label.siem.hybrid.log", "HybridFormat")){
		    	return false;
		    }
		    
		    if(!isValidSiemFormat(siemSupportDTO.getActual().getAudit(),
		    			"label.siem.audit.log", "AuditFormat")){
		    	return false;
		    }
	    }
	    
		return true;
	}

	// Syntax is checked through ValidateUtils with the given format name before length. Each
	// failure adds one error message and returns false.
	private boolean isValidSiemFormat(String format, String fieldKeyName, String  fileContants) {
		String fieldName = Localizer.getMessage(fieldKeyName);
		// Drops the label's last character, so a label "Log:" is shown as "Log". The label must be
		// non-empty or substring throws.
		fieldName = fieldName.substring(0, fieldName.length() - 1);
		String invalidFormat = ValidateUtils.validSiemFormat(format, fileContants);
		// A non-null result is treated as the offending text and becomes the first message
		// argument, before the field name.
		if(invalidFormat != null){
			String msgKey = "error_siem_format_field";			
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					msgKey, new Object[] { invalidFormat, fieldName }, null);
			
			return false;
		}
		
		// For example, 2048 characters pass and 2049 fail.
		if(format.length() > SIEM_FORMAT_MAX_LENGTH){
			String msgKey = "error_siem_format_max_size";			
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					msgKey, new Object[] {fieldName }, null);
			
			return false;
		}
		return true;
	}

	// Persists through the presentation layer only when validation passes. Otherwise the error
	// messages already added remain for the page.
	public void save() {		
		if (!verify()){
    		return;    		
    	}
		siemSupportPL.saveSiemSupportDTO(siemSupportDTO);
	}	
	
	public void cancel() {
		// Replaces any edited DTO with a fresh read, using the same empty-DTO fallback as the
		// getter.
		siemSupportDTO = siemSupportPL.getSiemSupportDTO();
		if(siemSupportDTO == null){
			siemSupportDTO = new SiemSupportDTO();
		}		
	}
	
	public void clean() {
	}

	public void cleanDataModel() {	
	}

	public SiemSupportPL getSiemSupportPL() {
		return siemSupportPL;
	}

	public void setSiemSupportPL(SiemSupportPL siemSupportPL) {
		this.siemSupportPL = siemSupportPL;
	}
}
