/*
 * Backs the rule-exception edit page, where a user builds one exception for the current rule out
 * of a sender email list, a recipient email list and a set of IP group names. addPage or editPage
 * must run first: both call clean, then set ruleException to either a new empty DTO or a clone of
 * the chosen exception from the BBEditRule bean's current rule. The add, remove, upload, search
 * and IP group actions then change only that working copy and set localChanges. save checks limits
 * and duplicates, writes the copy back into the rule's exception list and marks the policy, rule
 * and exception beans changed. Select-item lists are cached in fields and reset to null to force a
 * rebuild from the DTO.
 */
package com.welrizo.esg.client.policy.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseCleanBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.admin.dm.Admin;
import com.welrizo.esg.client.policy.presentation.PolicyPL;
import com.welrizo.esg.client.setting.system.presentation.IpObjectPL;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.policy.dto.Rule;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;
import com.welrizo.esg.common.setting.system.dto.RuleExceptionDTO;
import com.welrizo.esg.server.util.ExportUtils;
import com.welrizo.esg.utils.ContentFormatValidator;
import com.welrizo.esg.utils.EmailAddressValidator;
import com.welrizo.esg.utils.UploadFileUtils;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;

@ViewMappings( { @ViewMapping(view="/pages/policy/editRuleException.jsp",name="CLEANABLE_VIEW_SELF")})
public class BBEditRuleException extends BaseCleanBB{
	public static Logger logger=Logger.getLogger(BBEditRuleException.class);
	// Set by every action that changes the working DTO; cleared only by save and cancel.
	private boolean localChanges;	
	// Raised when an upload stops because the list reached its 8-entry limit; reset at the start
	// of each upload.
	private boolean exceptionFlag;
	private UploadedFile _upFileSenderEmail;
	private UploadedFile _upFileRecipientEmail;
	private String enterSenderEmail;
	private String enterRecipientEmail;
	private String enterSearchSenderEmail;
	private String enterSearchRecipientEmail;
	
	private List<String> removeSenderEmailList;
	private List<String> removeRecipientEmailList;
	// Cached select items for the page, built lazily from the DTO's sender list; a search replaces
	// it with a filtered copy, and setting it to null forces a full rebuild.
	private List<SelectItem> senderEmailList;
	private List<SelectItem> recipientEmailList;
	
	private  String exportType;
	private RuleExceptionDTO ruleException;
	private PolicyPL policyPL;
	
	// -1 means no import result yet or a failed import; 0 and 1 copy the parser's return code.
	public int importResult = -1;
	// Holds the first line the parser returned, which is treated as a summary and not as an
	// address.
	public String importSummary = "";
	// Base name of the import log; getImportLogFile prefixes it with the logged-in admin's name.
	private final String importLogFile="ruleException_import.log";
	private IpObjectPL<IpObjectDTO> ipObjectPL;
	private List<IpObjectPDM> ipGroupList1;//which will show all available Ip groups
	private List<IpObjectPDM> ipGroupList2;//which will show all selected Ip groups
	
	public IpObjectPL<IpObjectDTO> getIpObjectPL() {
		return ipObjectPL;
	}

	public void setIpObjectPL(IpObjectPL<IpObjectDTO> ipObjectPL) {
		this.ipObjectPL = ipObjectPL;
	}

	// Built only when the cache is null, so after a search it returns the filtered list until an
	// add, remove or clean resets it.
	public List<SelectItem> getSenderEmailList() {
		if(senderEmailList == null){
			senderEmailList = new ArrayList<SelectItem>();
			if(getRuleException().getSenderEmailList()!=null){
				List<String> list = getRuleException().getSenderEmailList();
				for(String str : list){
					senderEmailList.add(new SelectItem(str,str));
				}
			}
		}
		return senderEmailList;
	}	
	
	public List<SelectItem> getRecipientEmailList() {
		if(recipientEmailList == null){
			recipientEmailList = new ArrayList<SelectItem>();
			if(getRuleException().getRecipientEmailList()!=null){
				List<String> list = getRuleException().getRecipientEmailList();
				for(String str : list){
					recipientEmailList.add(new SelectItem(str,str));
				}
			}
		}
		return recipientEmailList;
	}
	
	// Calls the getter first so the cache is built; the count is the size of the shown list, which
	// may be a search result and not the full DTO list.
	public int  getSenderEmailNum(){
		int i = 0;
		if(getSenderEmailList()!=null){		
			i = senderEmailList.size();
		}
		return i;
	}
	
	public int  getRecipientEmailNum(){
		int i = 0;
		if(getRecipientEmailList()!=null){		
			i = recipientEmailList.size();
		}
		return i;
	}
	public void setEnterSearchSenderEmail(String enterSearchSenderEmail) {
		this.enterSearchSenderEmail = enterSearchSenderEmail;
	}
	public String getEnterSearchRecipientEmail() {
		return enterSearchRecipientEmail;
	}
	public void setEnterSearchRecipientEmail(String enterSearchRecipientEmail) {
		this.enterSearchRecipientEmail = enterSearchRecipientEmail;
	}
	
	public List<String> getRemoveSenderEmailList() {
		return removeSenderEmailList;
	}
	public void setRemoveSenderEmailList(List<String> removeSenderEmailList) {
		this.removeSenderEmailList = removeSenderEmailList;
	}
	public List<String> getRemoveRecipientEmailList() {
		return removeRecipientEmailList;
	}
	public void setRemoveRecipientEmailList(List<String> removeRecipientEmailList) {
		this.removeRecipientEmailList = removeRecipientEmailList;
	}
	public UploadedFile getUpFileSenderEmail() {
		return _upFileSenderEmail;
	}
	public void setUpFileSenderEmail(UploadedFile upFileSenderEmail) {
		this._upFileSenderEmail = upFileSenderEmail;
	}
	public UploadedFile getUpFileRecipientEmail() {
		return _upFileRecipientEmail;
	}
	public void setUpFileRecipientEmail(UploadedFile upFileRecipientEmail) {
		this._upFileRecipientEmail = upFileRecipientEmail;
	}

	public String getEnterSenderEmail() {
		return enterSenderEmail;
	}

	public void setEnterSenderEmail(String enterSenderEmail) {
		this.enterSenderEmail = enterSenderEmail;
	}

	public String getEnterRecipientEmail() {
		return enterRecipientEmail;
	}

	public void setEnterRecipientEmail(String enterRecipientEmail) {
		this.enterRecipientEmail = enterRecipientEmail;
	}
	
	public String searchSenderEmail(){
		if(enterSearchSenderEmail!=null){
			String lowerCaseEnterSearchSenderEmail=enterSearchSenderEmail.toLowerCase();
			List<String> list=getRuleException().getSenderEmailList();
			if(list==null)
				return "";
			senderEmailList=new ArrayList<SelectItem>();
			for(String address:list){
				if(address.toLowerCase().indexOf(lowerCaseEnterSearchSenderEmail)!=-1)
					senderEmailList.add(new SelectItem(address,address));
			}
			enterSearchSenderEmail=null;
		}
		return "";
	}
	
	
	public String searchPermitIp(){
		return "";
	}
	
	public String searchRecipientEmail(){
		if(enterSearchRecipientEmail!=null){
			String lowerCaseEnterSearchRecipientEmail=enterSearchRecipientEmail.toLowerCase();
			List<String> list=getRuleException().getRecipientEmailList();
			if(list==null)
				return "";
			recipientEmailList=new ArrayList<SelectItem>();
			for(String address:list){
				if(address.toLowerCase().indexOf(lowerCaseEnterSearchRecipientEmail)!=-1)
					recipientEmailList.add(new SelectItem(address,address));
			}
			enterSearchRecipientEmail=null;
		}
		return "";
	}

	// Removes each selected address from the DTO list by exact, case-sensitive match. Only the
	// first occurrence of each is removed, and localChanges is set only if something was actually
	// removed.
	public String removeSenderEmail(){
		if(removeSenderEmailList!=null){
			List<String> list=getRuleException().getSenderEmailList();
			if(list!=null){
				for(String address:removeSenderEmailList){
					if(list.contains(address)){
						list.remove(address);
						localChanges=true;
					}
				}				
			}
			// Clearing the selection and the cache makes the next getSenderEmailList call rebuild
			// from the updated DTO list.
			removeSenderEmailList=null;
			senderEmailList=null;
		}
		return "";
	}
	public String removeRecipientEmail(){
		if(removeRecipientEmailList!=null){
			List<String> list=getRuleException().getRecipientEmailList();
			if(list!=null){
				for(String address:removeRecipientEmailList){
					if(list.contains(address)){
						list.remove(address);
						localChanges=true;
					}
				}				
			}
			removeRecipientEmailList=null;
			recipientEmailList=null;
		}
		return "";
	}
	
	// Checks run in this order: format, duplicate, then the 8-entry limit. Any failure adds an
	// error message and leaves the entered text in place so the user can correct it.
	public String addSenderEmail() {
		if(enterSenderEmail!=null){
			List<String> list = getRuleException().getSenderEmailList();						
			// A lone "*" is accepted without the email format check.
			if(!"*".equals(enterSenderEmail) && WebMailUtil.isValidEmail(enterSenderEmail)== false){
				 FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_invalid_email_format1", null, null);							            			
		         return "";
			}
			
		    if(list==null){
		    	list = new ArrayList<String>();	
		    	// The new list is stored on the DTO so that later adds and save see the same
		    	// instance.
		    	getRuleException().setSenderEmailList(list);
		    }
			    if(containsIgnoreCase(list,enterSenderEmail)){
			    	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_policy_rule_exception_sender_exist", null, null);
                    return "";
			    }           
				// Limit check before adding: with 8 entries already present the add is refused, so
				// the list can never grow past 8 by this path.
				if (list.size() >= 8) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
							"error_policy_rule_exception_sender_max", new Integer[]{8}, null);
					return "";
				}
								
				boolean succ = list.add(enterSenderEmail.trim());
				if (!succ) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
							"error_policy_rule_exception_sender_exist", null, null);
					return "";
				}
	
				// Reset the cache and clear the input only after a successful add.
				senderEmailList = null;
				localChanges = true;
				enterSenderEmail = null;
		}
		return "";
	}

	// Follows the same steps as addSenderEmail for the recipient list, with recipient-specific
	// message keys.
	public String addRecipientEmail() {
		if(enterRecipientEmail!=null){
			List<String> list = getRuleException().getRecipientEmailList();			
			if(!"*".equals(enterRecipientEmail) && WebMailUtil.isValidEmail(enterRecipientEmail)== false){
				 FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_invalid_email_format1", null, null);							           
	             return "";
			}
			 if(list==null){
			    	list = new ArrayList<String>();
			    	getRuleException().setRecipientEmailList(list);
			    }    
			 	if(containsIgnoreCase(list,enterRecipientEmail)){
			 		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_policy_rule_exception_recipient_exist", null, null);
                    return "";
			    }    			 
				if (list.size() >= 8) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
							"error_policy_rule_exception_recipient_max",  new Integer[]{8}, null);
					return "";
				}
				boolean retValue = list.add(enterRecipientEmail.trim());
				if (!retValue) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
							"error_policy_rule_exception_recipient_exist", null, null);
					return "";				
				}	
				recipientEmailList = null;
				localChanges = true;
				enterRecipientEmail = null;
		}
		return "";
	}
	// Trims only the searched value and not the list entries; returns false for a null list or a
	// null value.
	private boolean containsIgnoreCase(List<String> list, String value) {
	    if ((list == null) || (value == null)) {
	      return false;
	    }
	    for (String key : list) {
	      if (key.equalsIgnoreCase(value.trim())) {
	        return true;
	      }
	    }
	    return false; 
	}
	
	// Imports sender addresses from an uploaded plain-text file. It returns "fail" with an error
	// message on a missing file, a wrong content type, a negative parser result or any exception,
	// and "success" otherwise, even when the 8-entry limit stops the import early.
	public String senderEmailUpload() {
		importResult = -1;
		setExceptionFlag(false);
		if (_upFileSenderEmail != null) {
			try {
				String type = _upFileSenderEmail.getContentType();
				// The content type must be exactly "text/plain"; a type with a charset suffix does
				// not match.
				if (!type.equals("text/plain")) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_validationserver_file_invalid", null, null);
					return "fail";
				}
				ArrayList<String> parsedData = new ArrayList<String>();
				// The parser fills parsedData and is given the limit of 8, the per-admin log path
				// and an email validator. A negative return value is treated as a failed parse.
				int ret = UploadFileUtils.parseUploadFile(_upFileSenderEmail.getName(),_upFileSenderEmail.getInputStream(), parsedData, 8 , getImportLogFile(), getContentFormatValidator());
				if (ret >= 0) {
					if (ret == 0)
						this.importResult = 0;
					else if (ret == 1)
						this.importResult = 1;

					// With len 0 the array stays empty and the loop below does nothing. Otherwise
					// entry 0 is removed as the summary, e.g. 4 parsed lines give 1 summary and 3
					// addresses.
					int len = parsedData.size();
					String[] addresses_upload = new String[len];
					if (len > 0) {
						this.importSummary = parsedData.remove(0);
						addresses_upload = new String[len - 1];
						parsedData.toArray(addresses_upload);
					}
					List<String> list = getRuleException().getSenderEmailList();		
					if(list==null){
						list= new ArrayList<String>();
						getRuleException().setSenderEmailList(list);
					}		
					int uploadCount = 0;	
					// Addresses already present, compared ignoring case, are skipped silently and
					// do not count toward uploadCount.
					for (String address : addresses_upload) {
						if (!containsIgnoreCase(list, address)) {
							// Example: the list holds 6 entries and the file has 3 new ones. Two
							// are added, the third sees size 8, and the message is raised with
							// uploadCount 2. The "has" key is used only when exactly 1 was added,
							// and "upload_exceed_max" when none were added.
							if (list.size() >= 8) {
								if (uploadCount > 0) {
									Integer[] count = new Integer[] { uploadCount };
									if (count != null && count.length > 0 && count[0] == 1)
										FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
												"error_policy_rule_exception_exceed_max_has", new Integer[]{8, uploadCount}, null);
									else
										FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
												"error_policy_rule_exception_exceed_max_have", new Integer[]{8, uploadCount}, null);
								} else {
									FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
											"error_policy_rule_exception_upload_exceed_max", new Integer[]{8}, null);
								}
								setExceptionFlag(true);
								break;
							}							
							// Uploaded addresses are added as returned by the parser, without the
							// trim that manual adds apply.
							list.add(address);	
							uploadCount++;	
							localChanges = true;
						}
					}
					// Reset the cache so the page shows the merged list.
					senderEmailList=null;
					return "success";
				}
				
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_validationserver_file_invalid", null, null);
				return "fail";
			
			} catch (Exception e) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_validationserver_file_invalid", null, null);
				this.importResult = -1;
				return "fail";
			}
		} else {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_policy_rule_exception_import_empty", null, null);
			return "fail";
		}
	}

	// Same flow as senderEmailUpload, applied to the recipient list and its cache.
	public String recipientEmailUpload() {
		importResult = -1;
		setExceptionFlag(false);
		if (_upFileRecipientEmail != null) {
			try {
				String type = _upFileRecipientEmail.getContentType();
				if (!type.equals("text/plain")) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_validationserver_file_invalid", null, null);
					return "fail";
				}
				ArrayList<String> parsedData = new ArrayList<String>();
				int ret = UploadFileUtils.parseUploadFile(_upFileRecipientEmail.getName(),_upFileRecipientEmail.getInputStream(), parsedData, 8 , getImportLogFile(), getContentFormatValidator());
				if (ret >= 0) {
					if (ret == 0)
						this.importResult = 0;
					else if (ret == 1)
						this.importResult = 1;

					int len = parsedData.size();
					String[] addresses_upload = new String[len];
					if (len > 0) {
						this.importSummary = parsedData.remove(0);
						addresses_upload = new String[len - 1];
						parsedData.toArray(addresses_upload);
					}
					List<String> list = getRuleException().getRecipientEmailList();		
					if(list==null){
						list= new ArrayList<String>();
						getRuleException().setRecipientEmailList(list);
					}		
					int uploadCount = 0;	
					for (String address : addresses_upload) {
						if (!containsIgnoreCase(list, address)) {
							if (list.size() >= 8) {
								if (uploadCount > 0) {
									Integer[] count = new Integer[] { uploadCount };
									if (count != null && count.length > 0 && count[0] == 1)
										FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
												"error_policy_rule_exception_exceed_max_has", new Integer[]{8, uploadCount}, null);
									else
										FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
												"error_policy_rule_exception_exceed_max_have", new Integer[]{8, uploadCount}, null);
								} else {
									FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
											"error_policy_rule_exception_upload_exceed_max", new Integer[]{8}, null);
								}
								setExceptionFlag(true);
								break;
							}
						
							list.add(address);
							uploadCount++;
							localChanges = true;
						}
					}
					recipientEmailList=null;
					return "success";
				}
				
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_validationserver_file_invalid", null, null);
				return "fail";
			
			} catch (Exception e) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_validationserver_file_invalid", null, null);
				this.importResult = -1;
				return "fail";
			}
		} else 
		{
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_policy_rule_exception_import_empty", null, null);
			return "fail";
		}	
	}
	
	// exportType selects which list to download; any other value, or null, does nothing. An empty
	// or missing list gives an error message and no download.
	public String exportAllList() {
		if(exportType!=null){		
			if(exportType.equals("recipientEmail")){
				List<String> addresses=getRuleException().getRecipientEmailList();	
				if (addresses !=null  && !addresses.isEmpty()) {
					exportFileToUser(addresses, "recipient_email_list.txt");
				} else {			   
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_policy_rule_exception_export_empty", null, null);
				}
			}
			else if(exportType.equals("senderEmail")){
				List<String> addresses=getRuleException().getSenderEmailList();
				if (addresses !=null  && !addresses.isEmpty()) {
					exportFileToUser(addresses, "sender_email_list.txt");
				} else {		   
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_policy_rule_exception_export_empty", null, null);
				}
			}
		}	
		return "";
	}
	
	// Writes the file straight into the servlet response. responseComplete then tells JSF to skip
	// rendering a page, which would otherwise be written after the file content. It is called even
	// if the export threw an IOException.
	private void exportFileToUser(List<String> addresses, String name) {
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
		try {
			ExportUtils.export(name, addresses, response);
		} catch (IOException e) {
			logger.error(e, e);
			e.printStackTrace();
		}
		context.responseComplete();
	}
	
	public void setExportType(String exportType) {
		this.exportType = exportType;
	}
	public String getExportType() {
		return exportType;
	}
	
	public void cleanDataModel() {
		
	}
	// Lazily creates an empty DTO, so callers never get null, but save reads the field directly
	// and can still see null.
	public RuleExceptionDTO getRuleException() {
		if (ruleException == null) {
			ruleException = new RuleExceptionDTO();
		}
		return ruleException;
	}
	public void setRuleException(RuleExceptionDTO ruleException) {
		this.ruleException = ruleException;
	}
	
	// Refuses to open the add page once the current rule already has 8 exceptions, and sends the
	// user back to the rule page.
	public String addPage() {
		clean();
		BBEditRule bRule = (BBEditRule) FacesUtils.getManagedBean("BBEditRule");
		Rule rule = bRule.getCurrentItem();
		List<RuleExceptionDTO> exceptions = rule.getExceptions();
		if (exceptions != null && exceptions.size() >= 8) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_policy_rule_exception_reach_max", new Integer[]{8}, null);
			return "rulePage";
		}	
		ruleException = new RuleExceptionDTO();
		return "success";
	}
	
	// Looks up the exception whose id matches the request parameter and edits a clone, so the
	// rule's own copy is untouched until save. If no id matches, ruleException stays null after
	// clean, and getRuleException supplies an empty DTO.
	public String editPage() {
		clean();
		String exceptionId = FacesUtils.getParameter("exceptionId");
		BBEditRule bRule = (BBEditRule) FacesUtils.getManagedBean("BBEditRule");
		Rule rule = bRule.getCurrentItem();
		List<RuleExceptionDTO> exceptions = rule.getExceptions();
		for (RuleExceptionDTO except: exceptions) {
			if (except.getExceptionId().equals(exceptionId)) {
				ruleException = except.clone();
				break;
			}
		}
		return "success";
	}
	
	// Validation order: sender list present, recipient list present, then each list at most 8
	// entries. Only after these checks is the rule touched.
	public String save() {
		importResult = -1;
		if (ruleException ==null || ruleException.getSenderEmailList() == null || ruleException.getSenderEmailList().isEmpty()) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_policy_rule_exception_sender_required", null, null);
			return "fail";
		}
		if (ruleException.getRecipientEmailList() == null || ruleException.getRecipientEmailList().isEmpty()) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_policy_rule_exception_recipient_required", null, null);
			return "fail";
		}
		if (ruleException.getSenderEmailList().size() > 8) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_policy_rule_exception_sender_max", new Integer[]{8}, null);
			return "fail";
		}
		if (ruleException.getRecipientEmailList().size() > 8) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_policy_rule_exception_recipient_max", new Integer[]{8}, null);
			return "fail";
		}
		BBEditRule bRule = (BBEditRule) FacesUtils.getManagedBean("BBEditRule");
		Rule rule = bRule.getCurrentItem();
		List<RuleExceptionDTO> exceptions = rule.getExceptions();
		if (exceptions != null) {
			// The exception being edited is skipped by id. Any other exception with the same
			// senders, recipients and IP groups, compared ignoring order and surrounding spaces,
			// blocks the save.
			for (RuleExceptionDTO except: exceptions) {
				if (except.getExceptionId().equals(ruleException.getExceptionId()))
					continue;
				if (stringListEqual(except.getSenderEmailList(), ruleException.getSenderEmailList()) && 
						stringListEqual(except.getRecipientEmailList(), ruleException.getRecipientEmailList())  &&
						ipGroupListEqaul(except.getIpGroups(),ruleException.getIpGroups())) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_policy_rule_exception_exists", null, null);
					return "fail";
				}						
			}
			boolean found = false;
			// An existing id means the edited values are copied into the rule's own object.
			// Otherwise a clone is appended, so later edits to this bean's copy do not leak into
			// the rule.
			for (RuleExceptionDTO except: exceptions) {
				if (except.getExceptionId().equals(ruleException.getExceptionId())) {
					found = true;
					ruleException.copyTo(except);
					except.setChanged(true);
					break;
				}
			}
			if (!found) {
				RuleExceptionDTO newException = ruleException.clone();
				exceptions.add(newException);
				newException.setChanged(true);
			}
		} else {
			exceptions = new ArrayList<RuleExceptionDTO>();
			rule.setExceptions(exceptions);
			RuleExceptionDTO newException = ruleException.clone();
			exceptions.add(newException);
			newException.setChanged(true);
		}
		// Marks the policy and rule beans changed so their own save flow picks up the new
		// exception list.
		BBEditPolicy bPolicy = (BBEditPolicy) FacesUtils.getManagedBean("BBEditPolicy");
		bPolicy.setChanged(true);
		bRule.setChanged(true);
		ruleException.setChanged(true);
		localChanges = false;
		return "success";	
	}
	
	private boolean checkNotNull() {
		return true;
	}
	public String cancel() {
		localChanges = false;
		return "success";
	}

	// Deletes the stored contents of pending uploads before dropping them, and resets every cache
	// so the next page load rebuilds from a fresh DTO.
	public void clean() {
		ruleException = null;
		if (_upFileSenderEmail != null) {
			_upFileSenderEmail.getStorageStrategy().deleteFileContents();
			_upFileSenderEmail = null;
		}
		if (_upFileRecipientEmail != null) {
			_upFileRecipientEmail.getStorageStrategy().deleteFileContents();
			_upFileRecipientEmail = null;
		}
		recipientEmailList = null;
		senderEmailList = null;
		removeRecipientEmailList = null;
		removeSenderEmailList = null;
		ipGroupList1 = null;
		ipGroupList2 = null;
	}
	public PolicyPL getPolicyPL() {
		return policyPL;
	}
	public void setPolicyPL(PolicyPL policyPL) {
		this.policyPL = policyPL;
	}
	public boolean isLocalChanges() {
		return localChanges;
	}
	public void setLocalChanges(boolean localChanges) {
		this.localChanges = localChanges;
	}
	public String getEnterSearchSenderEmail() {
		return enterSearchSenderEmail;
	}
	
	// Returns true only if both lists are non-null, have the same size, and every list1 entry,
	// trimmed with null read as "", equals some trimmed list2 entry; order is ignored.
	private boolean stringListEqual(List<String> list1, List<String> list2) {
		if (list1 == null || list2 == null)
			return false;

		if (list1.size() != list2.size()) {
			return false;
		}
		boolean found;
		for (String s1: list1) {
			found = false;
			if(s1 == null)s1="";
			for (String s2:list2) {
				if(s2 == null)s2="";
				if (s2.trim().equals(s1.trim())) {
					found =true;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;	
	}
	
	
	// A new validator is built on each call, with an empty list as its argument.
	private ContentFormatValidator getContentFormatValidator() {
		return new EmailAddressValidator(new ArrayList<String>());
	}
	
	// Gives a per-admin path, e.g. admin "root" gives the file name
	// "root_ruleException_import.log", resolved by UploadFileUtils.
	private String getImportLogFile(){
		Admin adminAccount = CurrentEsgFactory.getLoginUser();
		String adminName = adminAccount.getName();
		return UploadFileUtils.getImportLogFilePath(adminName+"_"+importLogFile);
	}
	
	// The download is offered under the plain base name, without the admin prefix. Failures are
	// only logged.
	public void downloadImportLogFile(ActionEvent e) {
		try {
			String fullpath = getImportLogFile();
			UploadFileUtils.downloadImportLogFile(fullpath, importLogFile);
		}catch (Exception exception) {
			logger.error(exception,exception);
		}
	}

	public int getImportResult() {
		return importResult;
	}

	public String getImportSummary() {
		return importSummary;
	}
	
	// Available groups are all groups from ipObjectPL minus names already selected, compared
	// ignoring case. It calls getIpGroupList2, so the selected list is built first.
	public List<IpObjectPDM> getIpGroupList1() {
		if (ipGroupList1 == null) {
			List<IpObjectDTO> IpGrp = getIpObjectPL().getIpObjectDTOList(null);
			ipGroupList1 = new ArrayList<IpObjectPDM>();
			if (IpGrp == null || IpGrp.size() == 0) {
				return ipGroupList1;
			}
			for (IpObjectDTO dto : IpGrp) 
			{
				if (!alreadyInIpGroup(dto.getName(), getIpGroupList2())) {
					ipGroupList1.add(new IpObjectPDM(dto));
				}
			}
		}
		
		return ipGroupList1;
	}
	public void setIpGroupList1(List<IpObjectPDM> list) {
		ipGroupList1 = list;
	}
	// Parses the DTO's newline-separated ipGroups string into entries that carry only a name.
	// split drops trailing empty strings, so "a\nb\n" gives two groups.
	public List<IpObjectPDM> getIpGroupList2() {
		if (ipGroupList2 == null) {
			ipGroupList2 = new ArrayList<IpObjectPDM>();
			String ipGroupString = getRuleException().getIpGroups();
			if (ipGroupString != null && ipGroupString.length() > 0)
			{
				String [] groups = ipGroupString.split("\n");
				if (groups != null) {
					for (String one : groups) {
						IpObjectDTO dto = new IpObjectDTO();
						dto.setName(one);
						ipGroupList2.add(new IpObjectPDM(dto));
					}
				}
			}
		}
		return ipGroupList2;
	}
	
	public void setIpGroupList2(List<IpObjectPDM> list) {
		ipGroupList2 = list;
	}
	
	// Moves the checked available groups into the selected list and skips names already selected.
	// The moved items are removed from list1 after the loop so the list being iterated is not
	// changed, then the DTO string is rewritten.
	public String addIpGroup() {
		if (ipGroupList1 != null) {
			List<IpObjectPDM> temp = new ArrayList<IpObjectPDM>();
			for (IpObjectPDM one : ipGroupList1) {
				if (one.getIsSelected() && !alreadyInIpGroup(one.getDm().getName(), getIpGroupList2())) {
					IpObjectDTO dto = new IpObjectDTO();
					dto.setName(one.getDm().getName());
					getIpGroupList2().add(new IpObjectPDM(dto));
					temp.add(one);
				}
			}

			ipGroupList1.removeAll(temp);
			updateIpGroup2DTO();
		}
		return "";
	}

	// Serializes the selected names as newline-terminated text, e.g. [a, b] becomes "a\nb\n"; an
	// empty selection gives "".
	private void updateIpGroup2DTO(){
		RuleExceptionDTO dto = getRuleException();
		if(getIpGroupList2() == null || getIpGroupList2().size() == 0){
			dto.setIpGroups("");
			return;
		}
		String ipGroups ="";
		for (IpObjectPDM item : getIpGroupList2() ){
			ipGroups += item.getDm().getName() + "\n";
		}
		dto.setIpGroups(ipGroups);
	}
	// Rebuilds the selected list from the unchecked entries. Each checked entry goes back to the
	// available list unless its name is already there, then the DTO string is rewritten.
	public String removeIpGroup() {
		
		if (ipGroupList2 != null && ipGroupList2.size() > 0) {
			List<IpObjectPDM> tempServers = new ArrayList<IpObjectPDM>();
			for (IpObjectPDM server : ipGroupList2) {
				if (!server.getIsSelected()) {
					tempServers.add(server);
				}else if (getIpGroupList1() != null && !alreadyInIpGroup(server.getDm().getName(), ipGroupList1)) {
					IpObjectDTO dto = new IpObjectDTO();
					dto.setName(server.getDm().getName());
					ipGroupList1.add(new IpObjectPDM(dto));
				}
			}
			
			ipGroupList2 = tempServers;
			updateIpGroup2DTO();
		}
		return "";
	}

	// Returns false for a null or empty list; names are compared ignoring case.
	private boolean alreadyInIpGroup(String select, List<IpObjectPDM> list) {
		if (list == null || list.size() == 0)
			return false;
		
		for (IpObjectPDM one : list) {
			if (one.getDm().getName().equalsIgnoreCase(select))
				return true;
		}
		
		return false;
	}
	
	// Dropping the cache makes the next getIpGroupList1 call reload groups from ipObjectPL, so a
	// newly created group appears.
	public String createIpGroup(){
		ipGroupList1 = null;//force the list to be reloaded
		return "success";
	}
	
	// Treats null and "" as the same empty set. Otherwise both strings are split on newlines and
	// compared with stringListEqual, so "a\nb\n" equals "b\na". An empty side against a non-empty
	// one splits to [""] and fails the size or match test.
	private boolean ipGroupListEqaul(String list1, String list2) {
		if((list1 == null || list1.length()==0) && 
				(list2== null || list2.length()==0)){
			return true;
		}
		List<String> ipGroup1 = new ArrayList<String>();
		if(list1!=null){
			String[] group1 =list1.split("\n");
			for(String one: group1){
				ipGroup1.add(one);
			}
		}
		List<String> ipGroup2 = new ArrayList<String>();
		if(list2!=null){
			String[] group2 =list2.split("\n");
			for(String one: group2){
				ipGroup2.add(one);
			}
		}
		return stringListEqual(ipGroup1, ipGroup2);
	}

	public boolean isExceptionFlag() {
		return exceptionFlag;
	}

	public void setExceptionFlag(boolean exceptionFlag) {
		this.exceptionFlag = exceptionFlag;
	}

	
}
