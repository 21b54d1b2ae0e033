/*
 * Backs the JSF pages that list, edit, import and export domain groups, which are named lists of
 * address strings. Storage calls go through domainObjectPL, and lookups of which admin roles use a
 * group go through the AdminRolePL bean. Addresses come from the request parameter "addresses",
 * and getCurrentItem also merges in any pending uploaded text file. sendPage records the view the
 * user came from: formPage sets it, and listPage and saveDomainObjectDTO read it to write the
 * saved group name into another bean and to choose the navigation outcome. Listing pages through
 * getConfigPage and getConfigCount, and addDomainGroup, deleteSelected and clean drop the cached
 * page.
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
import com.welrizo.esg.client.delegatedAdmin.presentation.AdminRolePL;
import com.welrizo.esg.client.setting.pem.bb.BBUpdateEndUserAuth;
import com.welrizo.esg.client.setting.system.presentation.DomainObjectPL;
import com.welrizo.esg.client.setting.trafficShaping.bb.BBTrafficShaping;
import com.welrizo.esg.client.validation.bb.BBUpdateRcptValidationConfig;
import com.welrizo.esg.common.base.InUsedReference;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;
import com.welrizo.esg.server.util.ExportUtils;
import com.welrizo.esg.server.util.RequestUtils;
import com.welrizo.esg.utils.ContentFormatValidator;
import com.welrizo.esg.utils.DomainObjectValidator;
import com.welrizo.esg.utils.UploadFileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;

/**
 * The Backing Bean class for domain groups.
 */
@ViewMappings({
@ViewMapping(view="/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name="CLEANABLE_VIEW_SELF"),
@ViewMapping(view="/pages/menus/verticalMenuRight.jsp", name="CLEANABLE_VIEW_SELF"),
@ViewMapping(view="/pages/menus/toolboxPopup.jsp", name="CLEANABLE_VIEW_SELF"),
@ViewMapping(view="/pages/setting/system/listDomainObjects.jsp", name="CLEANABLE_VIEW_SELF"),
@ViewMapping(view="/pages/setting/system/importDomainObjectAddresses.jsp", name="CLEANABLE_VIEW_SELF"),
@ViewMapping(view="/pages/setting/system/domainObjectForm.jsp", name="CLEANABLE_VIEW_SELF")
})

public class BBDomainObject extends BBUpload<DomainObjectDTO> implements
		Cleanable {

	// Presentation-layer delegate set through the setter; every load, save, delete, count and
	// used-name query in this bean goes through it, so it must be set before any of them runs.
	private DomainObjectPL<DomainObjectDTO> domainObjectPL;
	// Set by getConfigPage to the number of groups in the page it just fetched, not the total
	// count.
	private int domainCnt;

	/**
	 * @return the domainCnt
	 */
	public int getDomainCnt() {
		return domainCnt;
	}

	/**
	 * @param domainCnt
	 *            the domainCnt to set
	 */
	public void setDomainCnt(int domainCnt) {
		this.domainCnt = domainCnt;
	}

	// View id of the page that opened the form, or null when opened directly; set to "" once the
	// traffic shaping bean has been updated so that bean is not updated twice.
	private String sendPage;

	public String getSendPage() {
		return sendPage;
	}

	public void setSendPage(String sendPage) {
		this.sendPage = sendPage;
	}

	/**
	 * @return the domainObjectPL
	 */
	public DomainObjectPL<DomainObjectDTO> getDomainObjectPL() {
		return domainObjectPL;
	}

	/**
	 * @param domainObjectPL
	 *            the domainObjectPL to set
	 */
	public void setDomainObjectPL(DomainObjectPL<DomainObjectDTO> domainObjectPL) {
		this.domainObjectPL = domainObjectPL;
	}

	// Of the previous view ids tested, five are recorded in sendPage and any other leaves it null.
	// For the traffic shaping form, a non-empty current item name gives the edit outcome and a
	// null or empty name gives the add outcome. Calling getCurrentItem here also creates an empty
	// item and merges any pending upload.
	public String formPage() {
		sendPage = null;

		if (JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance()
				.getExternalContext()) != null) {
			String oldViewID = JavascriptUtils.getOldViewId(FacesContext
					.getCurrentInstance().getExternalContext());
			if (oldViewID
					.equals("/pages/setting/pem/updateenduserauthconfig.jsp")) {
				sendPage = JavascriptUtils.getOldViewId(FacesContext
						.getCurrentInstance().getExternalContext());

			} else if (oldViewID
					.equals("/pages/validation/updatercptvalidationconfig.jsp")) {
				sendPage = JavascriptUtils.getOldViewId(FacesContext
						.getCurrentInstance().getExternalContext());

			} else if (oldViewID
					.equals("/pages/setting/system/editDomainBasedDelivery.jsp")){
				sendPage = JavascriptUtils.getOldViewId(FacesContext
						.getCurrentInstance().getExternalContext());
				
			} else if(oldViewID
					.equals("/pages/setting/system/editUDBasedDelivery.jsp")){
				sendPage = JavascriptUtils.getOldViewId(FacesContext
						.getCurrentInstance().getExternalContext());
				
			} else if(oldViewID
					.equals("/pages/setting/trafficShaping/trafficShapingGroupForm.jsp")){
				
				sendPage = JavascriptUtils.getOldViewId(FacesContext
						.getCurrentInstance().getExternalContext());
				
				if(getCurrentItem().getName()!=null&&!getCurrentItem().getName().equals("")){
					
					return "goto_edit_domain_group_from_traffic_shapping";
					
				}
				else
				   return "goto_add_domain_group_from_traffic_shapping";
				
			}
			
			
		}

		return "success";
	}

	// Clears sendPage, so listPage and a later save take the plain "success" route.
	public String formEndUserPage() {
		sendPage = null;

		return "success";
	}

	// importResult -1 clears the result of any earlier import before the edit form shows.
	public String editPage() {
		importResult = -1;

		return "success";
	}

	// Nulling currentItem makes the next getCurrentItem build a fresh DomainObjectDTO, and nulling
	// page forces the list to be fetched again.
	public String addDomainGroup() {
		page = null;

		sendPage = null;
		currentItem = null;

		importResult = -1;

		return "success";
	}

	// Chooses where to go after the form closes, based on sendPage.
	public String listPage() {
		if (sendPage != null
				&& sendPage
						.equals("/pages/setting/trafficShaping/trafficShapingGroupForm.jsp")) {

			// When the traffic shaping form opened this page, any source or destination group
			// still set to the placeholder "Add Domain Group" is replaced with this group's name,
			// or with "Protected Domain" when the name is empty.
			BBTrafficShaping bb = (BBTrafficShaping) FacesUtils
					.getManagedBean("BBTrafficShaping");

			if (bb != null) {
				bb.setFromDomainGroup(true);

				if (currentItem != null
						&& currentItem.getName() != null
						&& !currentItem.getName().trim()
								.equals("")) {

					if (bb.getCurrentItem().getSourceDomainGroup().equals(
							"Add Domain Group")) {

						bb.getCurrentItem().setSourceDomainGroup(
								currentItem.getName());

					}

					if (bb.getCurrentItem().getDesDomainGroup().equals(
							"Add Domain Group")) {

						bb.getCurrentItem().setDesDomainGroup(
								currentItem.getName());
					}

				} else {

					if (bb.getCurrentItem().getSourceDomainGroup().equals(
							"Add Domain Group")) {

						bb.getCurrentItem().setSourceDomainGroup(
								"Protected Domain");
					}

					if (bb.getCurrentItem().getDesDomainGroup().equals(
							"Add Domain Group")) {

						bb.getCurrentItem().setDesDomainGroup(
								"Protected Domain");
					}

				}

				bb.setFromDomainGroup(false);
			}

			// Setting "" stops this block from running again and also skips all the sendPage
			// branches below.
			sendPage = "";
		}

		// A breadcrumb back page takes priority over every outcome below.
		if (BreadCrumbsUtils.doesBackPageExist()) {
			String temp = "*1*";
			return temp;
		}

		// Attributes of the old view root are copied onto the refreshed root, but only keys the
		// new root lacks, so values set by the refresh win.
		FacesContext facesContext = FacesContext.getCurrentInstance();
		Map attributes = facesContext.getViewRoot().getAttributes();
		FacesUtils.refreshView();
		Map newAttributes = facesContext.getViewRoot().getAttributes();

		for (Object key : attributes.keySet()) {
			if (!newAttributes.containsKey(key)) {
				newAttributes.put(key, attributes.get(key));
			}
		}

		if (sendPage != null
				&& sendPage
						.equals("/pages/validation/updatercptvalidationconfig.jsp")) {

			BBUpdateRcptValidationConfig bb = (BBUpdateRcptValidationConfig) FacesUtils
					.getManagedBean("BBUpdateRcptValidationConfig");

			// A null uid on the caller's DTO means that caller was adding a new record, so the
			// add-page outcome is returned; otherwise the edit outcome.
			if (bb != null && bb.getRcptValidationConfigDTO() != null
					&& bb.getRcptValidationConfigDTO().getUid() == null) {

				return "fromRecipientValidationAddPage";
			} else {
				return "fromRecipientValidationPage";
			}

		} else if (sendPage != null
				&& sendPage
						.equals("/pages/setting/system/editDomainBasedDelivery.jsp")) {

			BBDomainBasedDelivery bb = (BBDomainBasedDelivery) FacesUtils
					.getManagedBean("BBDomainBasedDelivery");

			if (bb != null && bb.getCurrentItem() != null
					&& bb.getCurrentItem().getUid() == null) {

				return "fromDomainDeliveryAddPage";
			} else {
				return "fromDomainDeliveryPage";
			}

		} else if (sendPage != null
				&& !sendPage.trim().equals("")
				&& sendPage
						.equals("/pages/setting/pem/updateenduserauthconfig.jsp")) {

			// The extra trim check is redundant with the equals test but does no harm.
			BBUpdateEndUserAuth bb = (BBUpdateEndUserAuth) FacesUtils
					.getManagedBean("BBUpdateEndUserAuth");

			if (bb != null && bb.getEndUserAuthenticationDTO() != null
					&& bb.getEndUserAuthenticationDTO().getUid() == null) {

				return "PageAddPEMAuthentication";

			} else {

				return "PageAddPEMAuthenticationToEdit";
			}

		}
		else if(sendPage!=null
				&& sendPage
				    .equals("/pages/setting/system/editUDBasedDelivery.jsp"))
		{
			BBDomainBasedDelivery bb = (BBDomainBasedDelivery) FacesUtils
					.getManagedBean("BBDomainBasedDelivery");

			if (bb != null && bb.getUdDTO() != null
					&& bb.getUdDTO().getUid() == null) {

				return "fromUDDeliveryAddPage";
			} else {
				return "fromUDDeliveryPage";
			}
			
		}

		return "success";
	}

	public String importAddressPage() {
		return "success";
	}

	// Sends the per-admin log file under the plain name importLogFile; any failure is only logged,
	// so the user gets no message.
	public void downloadImportLogFile(ActionEvent e) {
		try {
			String fullpath = getImportLogFile();
			UploadFileUtils.downloadImportLogFile(fullpath, importLogFile);
		} catch (Exception exception) {
			logger.error(exception, exception);
		}
	}

	// Always passes; field checks happen in validateItem, called from saveItem.
	public boolean validate() {
		return true;
	}

	// Pre-fills the current item from the "addresses" request parameter so posted values survive
	// bean creation; any Throwable, including a missing FacesContext, is logged and the bean is
	// still built.
	public BBDomainObject() {
		try {
			HttpServletRequest request = (HttpServletRequest) FacesContext
					.getCurrentInstance().getExternalContext().getRequest();

			String[] addresses = RequestUtils.getStringParameters(request,
					"addresses");
			if (addresses != null && addresses.length > 0) {
				getCurrentItem().setAddresses(addresses);
			}
		} catch (Throwable e) {
			logger.error(e, e);
		}
	}

	@Override
	public void clean() {
		page = null;
	}

	// Reads the "domainObjectId" component attribute; getItemById already sets currentItem, and
	// the set call repeats it through the setter.
	public void copyDomainObjectDTO(ActionEvent e)
			throws IllegalAccessException, InvocationTargetException {

		String actionObjectId = e.getComponent().getAttributes()
				.get("domainObjectId").toString();

		DomainObjectDTO domainObjectDTO = getItemById(actionObjectId);

		setCurrentItem(domainObjectDTO);

	}

	// Same as copyDomainObjectDTO but looks the group up by the "domainObjectNm" attribute.
	public void copyDomainObjectDTOByName(ActionEvent e)
			throws IllegalAccessException, InvocationTargetException {

		String domainGroupObjectNm = e.getComponent().getAttributes()
				.get("domainObjectNm").toString();

		DomainObjectDTO domainObjectDTO = getItemByName(domainGroupObjectNm);

		setCurrentItem(domainObjectDTO);

	}

	// Returns "" to stay on the form on any error; otherwise behaves like listPage after a save.
	public String saveDomainObjectDTO() {
		importResult = -1;
		DomainObjectDTO domainObjectDTO = getCurrentItem();
		HttpServletRequest request = (HttpServletRequest) FacesContext
				.getCurrentInstance().getExternalContext().getRequest();
		String[] addresses = RequestUtils.getStringParameters(request,
				"addresses");

		// The limit applies to the total number of characters across all addresses, not to the
		// count: "a.com" and "bb.org" give 5 + 6 = 11.
		int totalSize = 0;
		if (addresses != null) {
			for (String oneAddr : addresses) {
				totalSize += oneAddr.length();
			}
		}

		String maxInfo = PropertiesFactory
				.getMaxInfo("000004DomainListLength");
		logger.info("domain list length max information is " + maxInfo);
		if (totalSize > Integer.parseInt(maxInfo)) {
			String[] params = new String[1];
			params[0] = maxInfo;
			FacesMessageUtil.addMessageToContext(
					FacesMessage.SEVERITY_ERROR,
					"label_config_erro_1551", params,
					null);
			return "";
		}

		// The posted array replaces the item's addresses, so entries merged from an upload only
		// persist if the form posts them back.
		domainObjectDTO.setAddresses(addresses);

		DomainObjectDTO result = saveItem(domainObjectDTO);

		// A null result means either validation failed, with its message already queued, or the
		// delegate failed, in which case its user-context messages are copied to the page.
		if (result == null) {
			if (getDomainObjectPL().getUserContext().isFailed()) {
				UserContext userContext = getDomainObjectPL().getUserContext();
				UIMessageUtils.readMessagesFromUserContext(userContext);
			}

			return "";
		}

		// Same placeholder replacement as in listPage; sendPage is then "", so the later listPage
		// call skips it.
		if (sendPage != null
				&& sendPage
						.equals("/pages/setting/trafficShaping/trafficShapingGroupForm.jsp")) {

			BBTrafficShaping bb = (BBTrafficShaping) FacesUtils
					.getManagedBean("BBTrafficShaping");

			if (bb != null) {
				bb.setFromDomainGroup(true);

				if (currentItem != null
						&& currentItem.getName() != null
						&& !currentItem.getName().trim()
								.equals("")) {

					if (bb.getCurrentItem().getSourceDomainGroup().equals(
							"Add Domain Group")) {

						bb.getCurrentItem().setSourceDomainGroup(
								currentItem.getName());

					}

					if (bb.getCurrentItem().getDesDomainGroup().equals(
							"Add Domain Group")) {

						bb.getCurrentItem().setDesDomainGroup(
								currentItem.getName());
					}

				} else {

					if (bb.getCurrentItem().getSourceDomainGroup().equals(
							"Add Domain Group")) {

						bb.getCurrentItem().setSourceDomainGroup(
								"Protected Domain");
					}

					if (bb.getCurrentItem().getDesDomainGroup().equals(
							"Add Domain Group")) {

						bb.getCurrentItem().setDesDomainGroup(
								"Protected Domain");
					}

				}

				bb.setFromDomainGroup(false);
			}

			sendPage = "";
		}

		if (BreadCrumbsUtils.doesBackPageExist()) {
			return "*1*";
		}

		return listPage();
	}

	// Streams the group's addresses as "<name>.txt" through a temp file; responseComplete stops
	// JSF from rendering a page over the download. An unknown id does nothing.
	public void exportDomainObject(ActionEvent e) throws IOException {

		String domainObjectId = e.getComponent().getAttributes()
				.get("domainObjectId").toString();

		DomainObjectDTO domainObject = getItemById(domainObjectId);

		if (domainObject == null) {
			return;
		}

		String fileName = domainObject.getName() + ".txt";
		File tmpFile = File.createTempFile("domainObject", ".txt");

		FacesContext context = FacesContext.getCurrentInstance();
		String[] addresses = domainObject.getAddresses();

		HttpServletResponse response = (HttpServletResponse) context
				.getExternalContext().getResponse();
		ExportUtils.export(fileName, addresses, tmpFile, response);
		FacesContext.getCurrentInstance().responseComplete();
	}

	// Counts the entries of the cached page whose selected flag is set.
	public int getSelectedCount() {
		int count = 0;
		Iterator<DomainObjectDTO> entries = page.iterator();
		while (entries.hasNext()) {
			DomainObjectDTO domainObjectDTO = entries.next();
			if (domainObjectDTO.isSelected()) {
				count++;
			}
		}
		return count;
	}

	// Accepts and drops the value; the count is always derived from page.
	public void setSelectedCount(int selectedCount) {
	}

	public int getListSize() {
		return page.size();
	}

	public void setListSize(int listSize) {
	}

	// Deletes each selected entry one at a time, then nulls page so the list is fetched again and
	// deleted rows disappear.
	public String deleteSelected(ActionEvent e) {

		Iterator<DomainObjectDTO> entries = page.iterator();
		while (entries.hasNext()) {
			DomainObjectDTO actionObject = entries.next();
			if (actionObject.isSelected()) {
				deleteItem(actionObject);
			}
		}
		page = null;
		return "success";
	}

	@Override
	public List<String> getUsedItemNames(List<String> refUids) {
		return getDomainObjectPL().getUsedItemNames(refUids, getUserContext());
	}

	// Resolved once when the class loads and used as the page name of role references in
	// showInUsed.
	public static final String refRoleLabel = Localizer
			.getMessage("lable_domain_group_reference_delegatedadministration");

	// Loads the group named by the "InUsedUid" parameter into currentItem, parses its reference
	// string into a list, then adds one entry for the admin roles that use it. Always returns ""
	// so the current view stays.
	public String showInUsed() {
		String inUsedUid = FacesUtils.getParameter("InUsedUid");

		if (inUsedUid != null) {

			currentItem = getDomainObjectPL().getDomainObjectDTO(inUsedUid,
					getUserContext());

			if (currentItem.getReference() != null
					&& !currentItem.getReference().trim()
							.equals("")) {
				currentItem
						.setReferences(getInUsedReferences(currentItem
								.getReference()));
			}

			String currentDeviceId = CurrentEsgFactory.getCurrentESGAddress()
					.getDeviceId();

			AdminRolePL adminRolePL = (AdminRolePL) FacesUtils
					.getManagedBean("adminRolePL");

			List<String> roleNames = adminRolePL
					.getInUsedReferenceRoleNameForDomainGroup(currentDeviceId,
							currentItem.getName());

			if (adminRolePL.getUserContext().isFailed()) {
				UIMessageUtils.readMessagesFromUserContext(adminRolePL
						.getUserContext());
				return "";
			}
			if (roleNames != null && roleNames.size() > 0) {
				InUsedReference ref = new InUsedReference();
				ref.setConfigPageName(refRoleLabel);

				StringBuilder builder = new StringBuilder();

				// Role names are joined with "<br/>" only between entries: ["r1", "r2"] gives
				// "r1<br/>r2".
				for (int i = 0; i < roleNames.size(); i++) {
					builder.append(roleNames.get(i));
					if (i < roleNames.size() - 1)
						builder.append("<br/>");

				}
				ref.setUsedItemNames(builder.toString());

				// getInUsedReferences is skipped for a blank reference string, so the list may
				// still be null here.
				if (currentItem.getReferences() == null) {
					List<InUsedReference> refs = new ArrayList<InUsedReference>();
					currentItem.setReferences(refs);
				}

				currentItem.getReferences().add(ref);
			}
		}

		return "";
	}

	@Override
	public int getConfigCount() {
		return getDomainObjectPL().getTotalEntry(getUserContext());

	}

	// Fetches the start..end slice, sorts it with ipCompare and marks each group used when an
	// admin role refers to it. A failed role lookup returns null after copying messages to the
	// page.
	@Override
	public List<DomainObjectDTO> getConfigPage(Integer start, Integer end) {
		List<DomainObjectDTO> DomainGrp = getDomainObjectPL()
				.getDomainObjectDTOList(start, end, getUserContext());

		if (DomainGrp != null) {
			setDomainCnt(DomainGrp.size());
			Collections.sort(DomainGrp, new ipCompare());
		}

		if (DomainGrp != null && DomainGrp.size() > 0) {
			String currentDeviceId = CurrentEsgFactory.getCurrentESGAddress()
					.getDeviceId();
			AdminRolePL adminRolePL = (AdminRolePL) FacesUtils
					.getManagedBean("adminRolePL");
			for (DomainObjectDTO dto : DomainGrp) {
				// Groups already flagged used by the delegate skip the role query; only unflagged
				// ones cost a lookup.
				if (!dto.isUsed()) {
					List<String> roleNames = adminRolePL
							.getInUsedReferenceRoleNameForDomainGroup(
									currentDeviceId, dto.getName());

					if (adminRolePL.getUserContext().isFailed()) {
						UIMessageUtils.readMessagesFromUserContext(adminRolePL
								.getUserContext());
						return null;
					}

					if (roleNames != null && roleNames.size() > 0) {
						dto.setUsed(true);
					}
				}
			}
		}

		return DomainGrp;
	}

	// Passes null for both bounds and returns whatever list the delegate gives for that.
	public List<DomainObjectDTO> getDomainGroupList() {
		return getDomainObjectPL()
				.getDomainObjectDTOList(null, null, getUserContext());
	}

	// Orders by the first character of the name only: "beta" vs "alpha" gives 'b' - 'a' = 1. Null
	// items or null names sort last, empty names sort before non-empty ones, and names sharing a
	// first character compare equal, so the stable sort keeps their fetched order.
	class ipCompare implements Comparator {
		public int compare(Object o1, Object o2) {
			if (o1 == null || o2 == null) {
				return (o1 == null ? 1 : 0) - (o2 == null ? 1 : 0);
			}
			String front = ((DomainObjectDTO) o1).getName();
			String after = ((DomainObjectDTO) o2).getName();
			if (front == null || after == null) {
				return (front == null ? 1 : 0) - (after == null ? 1 : 0);
			} else if (front.length() > 0 && after.length() > 0) {
				char chFront = front.charAt(0);
				char chAfter = after.charAt(0);
					return chFront - chAfter;
			} else if (front.length() > 0) {
				return 1;
			} else if(after.length() > 0) {
				return -1;
			} else {
				return 0;
			}
		}
	}

	@Override
	public int getPageSize() {
		// Fixed size of a list page.
		return 32;
	}

	@Override
	public void deleteItem(DomainObjectDTO actionDTO) {
		getDomainObjectPL().deleteDomainObjectDTO(actionDTO, getUserContext());
	}

	@Override
	public DomainObjectDTO findItemById(Long id) {

		// Returns null for every id; lookups in this bean go by string id through getItemById.
		return null;
	}

	// Also replaces currentItem with the loaded group, or with null when the delegate finds none.
	public DomainObjectDTO getItemById(String id) {
		currentItem = getDomainObjectPL().getDomainObjectDTO(id,
				getUserContext());
		return currentItem;
	}

	// Like getItemById but keyed by name; it also replaces currentItem.
	public DomainObjectDTO getItemByName(String name) {
		currentItem = getDomainObjectPL().getDomainObjectDTOByName(name,
				getUserContext());
		return currentItem;
	}

	@Override
	public DomainObjectDTO getNewItem() {
		return new DomainObjectDTO();
	}

	@Override
	public UserContext getUserContext() {
		return getDomainObjectPL().getUserContext();
	}

	public void refreshList() {
	}

	// Never returns null: a missing item is replaced with a new DTO. A pending upload is handled
	// on this read and then cleared from the superclass, so the merge runs only once per upload.
	@Override
	public DomainObjectDTO getCurrentItem() {
		if (currentItem == null) {
			setCurrentItem(new DomainObjectDTO());
		}

		// a pending upload is merged into the current addresses (limit 2 MB)
		if (getUploadFile() != null) {
			// 2 * 1024 * 1024 = 2097152 bytes; a larger file is dropped with an error and nothing
			// is merged.
			if (getUploadFile().getSize() > 2 * 1024 * 1024) {
				String messageKey = "error_validationserver_file_size";
				RequestUtils.addUniqueMessageToContext(
						FacesMessage.SEVERITY_ERROR, messageKey, null,
						"bundle/ResourceMessages", null, null);
				super.setUploadFile(null);
			} else {
				String type = getUploadFile().getContentType();
				// Only a content type of exactly "text/plain" is parsed; any other type adds the
				// invalid-file message.
				if (type.equals("text/plain")) {
					String uploadResult = uploadAddresses();
					if ("success".equalsIgnoreCase(uploadResult)) {
						String[] uploadAddresses = getAddresses();
						HttpServletRequest request = (HttpServletRequest) FacesContext
								.getCurrentInstance().getExternalContext()
								.getRequest();
						String[] oldAddresses = RequestUtils
								.getStringParameters(request, "addresses");
						if (oldAddresses != null) {
							Arrays.sort(oldAddresses);
						}

						// The result is a TreeSet, so duplicates are removed and addresses come
						// out in natural, case-sensitive order.
						Set<String> existedAddr = new TreeSet<String>();
						if (oldAddresses != null) {
							for (String addr : oldAddresses) {
								existedAddr.add(addr);
							}
						}

						// Uploaded entries not found among the posted ones are lowercased and
						// added; posted entries keep their case. Posted {"b.com", "A.com"} plus
						// upload {"A.com", "C.com"} gives {"A.com", "b.com", "c.com"}. When the
						// item has no addresses yet, every uploaded entry is lowercased and added.
						for (int i = 0; i < uploadAddresses.length; i++) {
							String domain = uploadAddresses[i];
							if (currentItem.getAddresses() == null
									|| oldAddresses == null
									|| Arrays.binarySearch(oldAddresses, domain) < 0) {
								domain = domain.toLowerCase();
								existedAddr.add(domain);
							}
						}
						currentItem
								.setAddresses(existedAddr.toArray(new String[0]));
					} else {
						importResult = -1;
						String messageKey = "error_validationserver_file_invalid";
						RequestUtils.addUniqueMessageToContext(
								FacesMessage.SEVERITY_ERROR, messageKey, null,
								"bundle/ResourceMessages", null, null);
					}
				} else {
					importResult = -1;
					String messageKey = "error_validationserver_file_invalid";
					RequestUtils.addUniqueMessageToContext(
							FacesMessage.SEVERITY_ERROR, messageKey, null,
							"bundle/ResourceMessages", null, null);
				}
				super.setUploadFile(null);
			}
		}

		return currentItem;
	}

	// Returns null without calling the delegate when validation fails; callers treat null as
	// failure.
	@Override
	public DomainObjectDTO saveItem(DomainObjectDTO actionDTO) {
		if (!validateItem(actionDTO)) {
			return null;
		}
		return getDomainObjectPL().setDomainObjectDTO(actionDTO,
				getUserContext());
	}

	// Only new items, with a null or empty id, are checked. The name is read from currentItem,
	// which is the same object as actionDTO when called from saveDomainObjectDTO. It must be one
	// or more letters, digits, hyphens, underscores or whitespace, so an empty name fails. The
	// message gets the localized label and the numbers 4 and 50 as parameters.
	@Override
	public boolean validateItem(DomainObjectDTO actionDTO) {
		if (actionDTO.getId() == null || actionDTO.getId().isEmpty()) {
			Pattern p = Pattern.compile("[a-zA-Z0-9\\-\\_\\s]+");
			Matcher m = p.matcher(currentItem.getName());
			boolean result = m.matches();
			if (!result) {
				String[] params = new String[] {
						Localizer.getMessage("label.domain.group.name"), "4",
						"50" };
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR,
						"error_validationserver_name_length_invalid_chars_for_java",
						params, null);
				return false;
			}
		}
		return true;
	}
	
	// True when any address in any group equals domainName ignoring case, such as "A.com" against
	// "a.com"; a null list or name gives false.
	public boolean isProtectedDomain(String domainName){
		boolean ret = false;
		List<DomainObjectDTO> list = getDomainGroupList();
		if(list == null || domainName == null) return ret;
		int size = list.size();
		
		for(int i=0; i<size; i++){
		    DomainObjectDTO dto = list.get(i);
		    String[] addressArr = dto.getAddresses();
		    if(addressArr != null){
		        int len = addressArr.length;
		        for(int j=0; j<len; j++){
		            String address = addressArr[j];
		            if(domainName.equalsIgnoreCase(address)){
		                return true;
		            }
		        }
		    }
		}
		return ret;
	}

	@Override
	public ContentFormatValidator getContentFormatValidator() {
		// Builds a new validator with an empty list on each call.
		return new DomainObjectValidator(new ArrayList<String>());
	}

	// Base name of the import log; getImportLogFile prefixes the admin name, so admin "root" gets
	// "root_domainObject_import.log".
	private final String importLogFile = "domainObject_import.log";

	@Override
	public String getImportLogFile() {
		Admin adminAccount = CurrentEsgFactory.getLoginUser();
		String adminName = adminAccount.getName();

		return UploadFileUtils.getImportLogFilePath(adminName + "_"
				+ importLogFile);
	}

	// The superclass stores the file first, so a null clears any earlier upload. When the form
	// flagged an upload with "isUpload" = "true" but no file arrived, an invalid-file error is
	// added.
	@Override
	public void setUploadFile(UploadedFile uploadFile) {
		super.setUploadFile(uploadFile);

		String value = FacesUtils
				.getParameter("isUpload");
		if ("true".equals(value) && uploadFile == null) {
			String messageKey = "error_validationserver_file_invalid";
			RequestUtils.addUniqueMessageToContext(
					FacesMessage.SEVERITY_ERROR, messageKey, null,
					"bundle/ResourceMessages", null, null);
		}
	}

}
