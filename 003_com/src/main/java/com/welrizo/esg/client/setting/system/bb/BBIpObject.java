/*
 * Backs the JSF pages for IP address groups: it lists a page of groups, edits one group, merges
 * addresses from an uploaded text file, exports a group's addresses, and deletes the selected
 * rows. Every read and write goes through the injected IpObjectPL, so that field must be set
 * before any getter that uses it runs. currentItem and page are shared with the base class, and
 * actions null them so that the next access reloads them. An uploaded plain-text file is merged
 * into the current item the next time getCurrentItem() runs, and the upload is then cleared.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.components.breadcrumbs.BreadCrumbsUtils;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.base.bb.BBUpload;
import com.welrizo.esg.client.setting.system.presentation.IpObjectPL;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.util.ExportUtils;
import com.welrizo.esg.server.util.RequestUtils;
import com.welrizo.esg.utils.BasicContentFormatValidator;
import com.welrizo.esg.utils.ContentFormatValidator;
import com.welrizo.esg.utils.UploadFileUtils;
import com.welrizo.esg.utils.ValidateUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.myfaces.custom.fileupload.UploadedFile;

@ViewMappings({
	@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/setting/system/listIpObjects.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/setting/system/importIpObjectAddresses.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/setting/system/ipObjectForm.jsp", name = "CLEANABLE_VIEW_SELF")
})
public class BBIpObject extends BBUpload<IpObjectDTO> implements Cleanable{

	// Injected through its setter. Almost every method here dereferences it, including
	// getUserContext().
	private IpObjectPL<IpObjectDTO> ipObjectPL;
	private int totalSize = 0;

	// Cached limit where 0 means not loaded yet, so clean() resets it to 0 to force a reload. If
	// the server limit itself is 0, it is queried again on every call.
	private int ipObjectMax;

	public int getIpObjectMax() {
		if (ipObjectMax == 0) {
			ipObjectMax = getIpObjectPL().getIPObjectMax(getIpObjectPL().getUserContext());
		}
		return ipObjectMax;
	}

	public void setIpObjectMax(int ipObjectMax) {
		this.ipObjectMax = ipObjectMax;
	}

	public IpObjectPL<IpObjectDTO> getIpObjectPL() {
		return ipObjectPL;
	}

	public void setIpObjectPL(IpObjectPL<IpObjectDTO> ipObjectPL) {
		this.ipObjectPL = ipObjectPL;
	}

	// Nulling page makes the list reload from the server on its next access.
	public String formPage() {
		this.page = null;
		return "success";
	}

	public String addIPObject(){

	    // -1 resets the import result left by an earlier upload before a blank item is started.
	    importResult = -1;
		page = null;
		currentItem = null;
		return "success";
	}

	public int getTotalSize() {
		// Queries the server on every call, so a value given to setTotalSize is overwritten on the
		// next read.
		this.totalSize = getConfigCount();
		return this.totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public String listPage(){
		// The outcome is the string "*1*" when breadcrumbs record a previous page, and "success"
		// otherwise.
		if(BreadCrumbsUtils.doesBackPageExist())
			return "*" + 1 + "*";
		else
			return "success";
	}

	public String importAddressPage(){
		return "success";
	}

	public boolean validate() {
		return true;
	}

	// Copies any posted "addresses" parameters into the current item at bean creation.
	// getCurrentItem() may also create a blank item or merge a pending upload here. Any failure,
	// including a missing FacesContext, is logged rather than thrown.
	public BBIpObject() {
		try{
		FacesContext context = FacesContext.getCurrentInstance();
        HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
		String[] addresses = RequestUtils.getStringParameters(request, "addresses");
		
		if (addresses != null && addresses.length > 0) {
			getCurrentItem().setAddresses(addresses);
		}
		}catch(Throwable e) {
			logger.error(e,e);
		}
	}

	public void clean(){
		currentItem = null;
		page = null;
		ipObjectMax = 0;
	}

	public void copyIpObjectDTO(ActionEvent e) throws IllegalAccessException, InvocationTargetException {

	    importResult = -1;
        // The clicked component must carry an "ipObjectId" attribute, or toString() fails.
        String actionObjectId = e.getComponent().getAttributes().get("ipObjectId").toString();
        // getItemById already stores the result in currentItem, so the following setter repeats
        // that assignment.
        IpObjectDTO ipObjectDTO = getItemById(actionObjectId);
        setCurrentItem(ipObjectDTO);
	}

	public String saveIpObjectDTO(){

	    importResult = -1;
		IpObjectDTO ipObjectDTO = getCurrentItem();
		
		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		String[] addresses = RequestUtils.getStringParameters(request, "addresses");
		// The posted addresses replace the item's whole address list, not just add to it.
		ipObjectDTO.setAddresses(addresses);
		
		// A null result comes from a failed name check or from the server. Server messages are
		// copied only when the user context is marked failed. "" keeps the user on the form.
		IpObjectDTO result = saveItem(ipObjectDTO);
        if (result == null) {
            if (getIpObjectPL().getUserContext().isFailed()) {
            	UserContext userContext = getIpObjectPL().getUserContext();
            	UIMessageUtils.readMessagesFromUserContext(userContext);
            } 
            return "";
        }
            // After a successful save, a relay of group type on the true-source-IP bean is given
            // the saved group's name.
            BBTrueSourceIp trueSourceIpBB = (BBTrueSourceIp) FacesUtils.getManagedBean("BBTrueSourceIp");
            if (Constants.RELAY_TYPE_GROUP.equals(trueSourceIpBB.getCurrentItem().getDirectRelayDto().getRelayType())) {
                trueSourceIpBB.getCurrentItem().getDirectRelayDto().setRelayGroupName(ipObjectDTO.getName());
            }
		return listPage();
	}

	public void exportIpObject(ActionEvent e) throws IOException{
		String ipObjectId = e.getComponent().getAttributes().get("ipObjectId").toString();
        IpObjectDTO ipObject = this.getItemById(ipObjectId);
        if (ipObject == null) {
            return;
        }
        String fileName = ipObject.getName() + ".txt";	        
        
        // Each export creates a new temp file. responseComplete() stops JSF from rendering a page
        // over the downloaded content.
        File tmpFile = File.createTempFile("ipObject", ".txt");
        FacesContext context = FacesContext.getCurrentInstance();
        String[] addresses = ipObject.getAddresses();
        HttpServletResponse response = (HttpServletResponse)context.getExternalContext().getResponse();
        ExportUtils.export(fileName, addresses, tmpFile, response);
        FacesContext.getCurrentInstance().responseComplete();
	}

	public int getSelectedCount() {
		int count = 0;
        // Counts rows on the current page only, and page must already be loaded.
        for(Iterator<IpObjectDTO> entries = this.page.iterator(); entries.hasNext();){
            IpObjectDTO ipObjectDTO = entries.next();
            if(ipObjectDTO.isSelected()){
                count++;
            }
        }
		return count;
	}

	public void setSelectedCount(int selectedCount) {	
		// do nothing 
	}

	// Counts the rows that can be deleted. Example: a page of 5 rows with one in use and one
	// defaulted gives 3.
	public int getListSize() {
		int pageSize = this.page.size();
        for(IpObjectDTO dto : this.page) {
            if(dto.isDefaulted() || dto.isUsed() || dto.isReadOnly()){
                pageSize = pageSize - 1;
            }
        }
        return pageSize;
	}

	public void setListSize(int listSize) {
		
	}

	// Each selected row on the page is deleted through the presentation layer. If none was
	// selected, a "deleted by other user" error is shown and the page is kept. Otherwise page is
	// nulled so the list reloads.
	public String deleteSelected(ActionEvent e){
        boolean deleted = false;
		for(Iterator<IpObjectDTO> entries = this.page.iterator(); entries.hasNext();){
            IpObjectDTO actionObject = entries.next();
            if(actionObject.isSelected()){
                this.deleteItem(actionObject);
                deleted = true;
            }
        }
        if (!deleted) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_item_deleted_by_other_user", null, null);
        }else{
            this.page = null;
        }
		return "success";
	}

	public List<String> getUsedItemNames(List<String> refUids) {
		return getIpObjectPL().getUsedItemNames(refUids, getUserContext());
	}

	public String showInUsed() {
		// The "InUsedUid" request parameter selects the group whose references are loaded into
		// currentItem. The empty outcome keeps the current view.
		String inUsedUid = FacesUtils.getParameter("InUsedUid");
		if (inUsedUid != null) {
			currentItem = getIpObjectPL().getIpObjectDTO(inUsedUid, getUserContext());
			currentItem.setReferences(getInUsedReferences(currentItem.getReference()));
		}
		return "";
	}

	@Override
	public int getConfigCount() {
		return getIpObjectPL().getTotalEntry(getUserContext());
	}

	@Override
	public List<IpObjectDTO> getConfigPage(Integer start, Integer end) {
		// Only the first group with the hybrid service name is marked defaulted, which excludes it
		// from getListSize.
		List<IpObjectDTO> IpGrp = getIpObjectPL().getIpObjectDTOList(start, end, getUserContext());
		for(IpObjectDTO dto: IpGrp){
			if (dto.getName().equals("Email Hybrid Service IP Group")){
				dto.setDefaulted(true);
				break;
			}
		}
		Collections.sort(IpGrp,  new ipCompare());
		return IpGrp;
	}
	public List<IpObjectDTO> getIpGroupList() {
		return getIpObjectPL().getIpObjectDTOList(null, null, getUserContext());
	}
	@SuppressWarnings("rawtypes")
	class ipCompare implements Comparator {
		public int compare(Object o1, Object o2) {
			
			String front = ((IpObjectDTO)o1).getName();
			String after = ((IpObjectDTO)o2).getName();
			
			boolean frontBlank = front == null || front.trim().length() == 0;
			boolean afterBlank = after == null || after.trim().length() == 0;
			if(frontBlank || afterBlank){
				return frontBlank == afterBlank ? 0 : (frontBlank ? 1 : -1);
			}
			char chFront = front.charAt(0);
			char chAfter = after.charAt(0);
			if( chFront > chAfter ){
				return 1;
			}else if( chFront < chAfter ){
				return -1;
			}else{
				return 0;
			}
		}
	}

	@Override
	public int getPageSize() {
		return getIpObjectPL().getMessageCountPerPage(getUserContext());
	}

	@Override
	public void deleteItem(IpObjectDTO actionDTO) {
		getIpObjectPL().deleteIpObjectDTO(actionDTO, getUserContext());
	}

	@Override
	public IpObjectDTO findItemById(Long id) {
		return null;
	}

	// Also replaces currentItem as a side effect, which copyIpObjectDTO and exportIpObject depend
	// on.
	public IpObjectDTO getItemById(String id) {
		currentItem = getIpObjectPL().getIpObjectDTO(id, getUserContext());
		return currentItem;
	}

	@Override
	public IpObjectDTO getNewItem() {
		return new IpObjectDTO();
	}
	@Override
	public UserContext getUserContext() {
		return getIpObjectPL().getUserContext();
	}

	public void refreshList() {
		
	}

	@Override
	public IpObjectDTO getCurrentItem(){
		// Creates a blank item on first access, so callers never receive null.
		if (currentItem == null) {    		
    		setCurrentItem(new IpObjectDTO());
    	}
		// A pending upload is accepted only as "text/plain". Any other type, or a failed parse,
		// sets importResult to -1 and adds an invalid-file error.
		if(getUploadFile() != null){
			String type = getUploadFile().getContentType();
			if(type.equals("text/plain")){
				String uploadResult = uploadAddresses();
				if("success".equalsIgnoreCase(uploadResult)){
					String[] uploadAddresses = this.getAddresses();
					String[] oldAddresses = this.currentItem.getAddresses();
					
					if(oldAddresses != null){
						// Sorts the existing addresses so that binarySearch can find duplicates.
						Arrays.sort(oldAddresses);
					}
					
					@SuppressWarnings("unchecked")
					List list = this.currentItem.getAddressList();
					for(int i=0; i<uploadAddresses.length; i++){
						String address = uploadAddresses[i];
						if(ValidateUtils.isIp(address)){ // eg: 192.168.1.1-->192.168.1.1/32
							address += "/32";
						}
						if(oldAddresses == null || Arrays.binarySearch(oldAddresses, address) < 0){
							list.add(address);
						}
					}
					
					this.currentItem.setAddresses(((String[])list.toArray(new String[0])));
				}else{
					//failure
	                importResult = -1;
	                String messageKey = "error_validationserver_file_invalid";
	                RequestUtils.addUniqueMessageToContext(
	                    FacesMessage.SEVERITY_ERROR, messageKey, null, "bundle/ResourceMessages", null, null);
				}
			}else{
				// failure
                importResult = -1;
                String messageKey = "error_validationserver_file_invalid";
                RequestUtils.addUniqueMessageToContext(
                    FacesMessage.SEVERITY_ERROR, messageKey, null, "bundle/ResourceMessages", null, null);
			}
			
			//clear up uploadFile
			super.setUploadFile(null);
		}
		
		
		return currentItem;
	}

	@Override
	public IpObjectDTO saveItem(IpObjectDTO actionDTO) {

	    if (!validateItem(actionDTO)) {
            return null;
        }
        return getIpObjectPL().setIpObjectDTO(actionDTO, getUserContext());
	}

    @Override
    public boolean validateItem(IpObjectDTO item) {
        // A null or empty id means a new group, so only new groups get the name check.
        if ((item.getId() == null) || (item.getId().isEmpty())) { // it's a new
                                                                  // IP address
                                                                  // group, so
                                                                  // check the
                                                                  // name's
                                                                  // characters
            Pattern p = Pattern.compile("[a-zA-Z0-9\\-\\_\\s]+");
            // Reads currentItem's name, not the item parameter's. In saveIpObjectDTO these are the
            // same object.
            Matcher m = p.matcher(currentItem.getName());
            boolean result = m.matches();

            if (!result) {
                FacesMessageUtil
                    .addMessageToContext(
                        FacesMessage.SEVERITY_ERROR,
                        "error_validationserver_name_length_invalid_chars_for_java",
                        new String[] { Localizer.getMessage("label.IP.Address.Group.Name"), "4",
                                      "50" }, null);
                return false;
            }
        }

        return true;
    }

	public void setUploadFile(UploadedFile uploadFile){
		super.setUploadFile(uploadFile);
		
		// An "isUpload=true" request with no file adds an invalid-file error. The null file is
		// still stored first.
		String value = FacesUtils.getParameter("isUpload");
		if("true".equals(value)){
			if(uploadFile == null){
				String messageKey = "error_validationserver_file_invalid";
                RequestUtils.addUniqueMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, "bundle/ResourceMessages", null, null);
			}
		}
	}

	public IpObjectDTO addHybridIP() {
		return getIpObjectPL().setHybridIpGroup("Email Hybrid Service IP Group");
	}

	@Override
	public ContentFormatValidator getContentFormatValidator() {
		// Passes the current group's name so the validator can apply the Encryption Gateway mask
		// rule.
		String currentName = "";
		if(currentItem != null) {
			currentName = currentItem.getName();
		}
		return new IpObjectValidator(new ArrayList(), currentName);
	}

	private final String importLogFile = "ipObject_import.log";
    @Override
    public String getImportLogFile() {
        // Each admin gets a separate log, named "<admin>_ipObject_import.log", under the upload
        // log directory.
        Admin adminAccount = CurrentEsgFactory.getLoginUser();
        String adminName = adminAccount.getName();
        return UploadFileUtils.getImportLogFilePath(adminName + "_" + importLogFile);
    }

    public void downloadImportLogFile(ActionEvent e) {
        try {
            String fullpath = this.getImportLogFile();
            // Failures are logged rather than shown to the user.
            UploadFileUtils.downloadImportLogFile(fullpath, importLogFile);
        } catch (Exception exception) {
            logger.error(exception, exception);
        }
    }
	
	// Runs the base line check first. Only lines that pass it get the IP rules, and the first rule
	// that fails supplies the message.
	public class IpObjectValidator extends BasicContentFormatValidator{
		private String _currentName = "";
		@SuppressWarnings("unchecked")
		public IpObjectValidator(ArrayList<String> scannedLines, String currentName) {
			super(scannedLines);
			_currentName = currentName;
		}
		
		public String validationCheck(String line) {
			String result = super.validationCheck(line);
			try {
				if ("success".equalsIgnoreCase(result)) {
					// check important rules
					// must be valid
					if (!ValidateUtils.isIpOrSubnet(line)) {
						result = Localizer.getMessage("invalid_ip_address");
					}
					// can't end in .0 or .255
					// can't start with 127.
					else if (!notExcludeAddress(line)) {
						result = Localizer.getMessage("should_exclude_address");
					}
					else {
						// Special -- Encryption Gateway can't use anything other than /32 mask.
						String subnet = null;
				      	if (ValidateUtils.isIp(line)) {
				      		line += "/32";
				      	}
				      	subnet = line.substring(line.indexOf('/'));
				      	if(!"/32".equals(subnet) && "Encryption Gateway".equalsIgnoreCase(_currentName)) {
				      		result = Localizer.getMessage("not_allowed_subnet_for_encryptionGateway");
				      	}
					}
				}
			} catch (Exception e) {
				logger.error(e, e);
				// Any parsing exception becomes a generic per-line message instead of stopping the
				// import.
				result = Localizer.getMessage("unknown_issue_while_parsing_lines");
			}
			return result;
		}

		//can't end in .0 or .255
        //can't start with 127.
		public boolean notExcludeAddress(String address){
		       int firstPos = address.indexOf(".");
		       int lastPos = address.lastIndexOf(".");
		       String firstPart = address.substring(0, firstPos+1);
		       String lastPart = address.substring(lastPos, address.length());
		       if(lastPart.equals(".0") || lastPart.equals(".255") || firstPart.equals("127.")){
		           return false;
		       }else{
		           return true;
		       }
		}		
		
	}
}
