/*
 * JSF backing bean for the form that creates or edits one recipient validation config. It loads
 * the config DTO lazily, either from a request parameter or from a uid kept in the session. It
 * fills a domain object select list and shows the chosen object's addresses. It keeps a working
 * list of chosen user directories, copied out of the full directory list, then validates the form
 * and adds or updates the config through the config PL. The DTO, the selection, the directory
 * caches and the domain object cache all live in fields that persist between requests until
 * clean() clears them. Failures are read back from the PL's user context as UI messages.
 */
package com.welrizo.esg.client.validation.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.system.presentation.DomainObjectPL;
import com.welrizo.esg.client.setting.validation.pdm.UserDirectoryPDM;
import com.welrizo.esg.client.setting.validation.presentation.UserDirectoryPL;
import com.welrizo.esg.client.util.InUsedReferenceUtil;
import com.welrizo.esg.client.validation.presentation.ListRcptValidationConfigPL;
import com.welrizo.esg.common.base.InUsedReference;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;
import com.welrizo.esg.common.validation.dto.ListRcptValidationConfigDTO;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.model.SelectItem;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;

/**
 * Backing bean for the single rcpt validation config form: it picks the domain object and keeps
 * the list of user directories chosen for the config. The mapped views keep this bean's state;
 * any other view resets it.
 */
@ViewMappings( { @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/setting/system/domainObjectForm.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/setting/validation/editUserDirectory.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/validation/updatercptvalidationconfig.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBUpdateRcptValidationConfig extends BaseItemCrudBB<ListRcptValidationConfigDTO> implements Cleanable {
	private boolean delete;
	// Addresses of the current domain object, one per line; rebuilt by
	// getDisplayDomainObjectStrByName.
	private String displayDomainObjectStr = null;
	private DomainObjectDTO domainObjectDTO;
	private UserDirectoryDTO toShowUserDirectory;
	private UserDirectoryPL userDirectoryPL;
	private DomainObjectPL<DomainObjectDTO> domainObjectPL;
	private ListRcptValidationConfigPL rcptValidationConfigPL;
	private ListRcptValidationConfigDTO rcptValidationConfigDTO;
	// Cache of domain objects keyed by name, built as a LinkedHashMap in PL order, so the first
	// loaded object becomes the default selection.
	private HashMap<String, DomainObjectDTO> domainObjects;
	// Entries point to the same PDM objects held in userDirectoryList; showUserDirectory looks
	// names up here.
	private HashMap<String, UserDirectoryPDM> userDirectoryServers;// user directory name as the key
	// Every directory the PL returned; the isSelected flag on each marks the ones addConfig copies
	// into the selection.
	private List<UserDirectoryPDM> userDirectoryList;
	// Directories chosen for this config; addConfig wraps clones, so their flags are independent
	// of userDirectoryList. Null until first built.
	private List<UserDirectoryPDM> selectedUserDirectory;
	private String nameOfShowInused;
	// Key of the backUid entry in the user's session, so each session keeps its own value. It is
	// written by FromDomainActionListener and getSendId, cleared by add, and read as the fallback
	// uid when the request has none.
	private static final String BACK_UID_KEY = BBUpdateRcptValidationConfig.class.getName() + ".backUid";

	// Stores the clicked component's config uid in the session so a later
	// getRcptValidationConfigDTO can find it without a request parameter; with no such attribute
	// the previous value is kept.
	public static class FromDomainActionListener implements ActionListener {
		public void processAction(ActionEvent actionEvent) throws AbortProcessingException {

			if (actionEvent.getComponent().getAttributes().get("rcptValidationConfigUid") != null) {
				FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put(BACK_UID_KEY,
						actionEvent.getComponent().getAttributes().get("rcptValidationConfigUid").toString());
			}
		}
	}

	// The value lives only in the session map, not in a bean field, so it outlasts clean().
	public String getBackUid() {
		return (String) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get(BACK_UID_KEY);
	}

	public void setBackUid(String backUid) {
		FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put(BACK_UID_KEY, backUid);
	}

	public String addUserDirectory() {
		return "success";
	}

	public List<InUsedReference> getReferenceNames() {
		return referenceNames;
	}

	public void setReferenceNames(List<InUsedReference> referenceNames) {
		this.referenceNames = referenceNames;
	}

	public String getNameOfShowInused() {
		return nameOfShowInused;
	}

	public void setNameOfShowInused(String nameOfShowInused) {
		this.nameOfShowInused = nameOfShowInused;
	}

	public BBUpdateRcptValidationConfig(String des, String uid, boolean inUsed) {
	}

	public BBUpdateRcptValidationConfig() {
	}

	// Lazy load: the request parameter comes first, a blank one falls back to the session uid, and
	// no uid means a new empty DTO. Once a DTO is held, later parameters are ignored until
	// clean(). Example: a parameter of "  " with a session uid of "7" looks up config "7" in the
	// list bean, and an unknown uid also yields an empty DTO.
	public ListRcptValidationConfigDTO getRcptValidationConfigDTO() {
		String uid = null;
		if (rcptValidationConfigDTO == null) {
			uid = FacesUtils.getParameter("rcptValidationConfigUid");
			if (uid == null || uid.trim().equals("")) {
				uid = getBackUid();
			}
			if (uid == null) {// create new
				rcptValidationConfigDTO = new ListRcptValidationConfigDTO();
			} else {// update existed validation config
				BBListRcptValidationConfig rcptValidationConfig = (BBListRcptValidationConfig) FacesUtils
						.getManagedBean("BBListRcptValidationConfig");
				rcptValidationConfigDTO = rcptValidationConfig.getListRcptValidtionConfigDTO(uid);
				if (rcptValidationConfigDTO == null) {
					rcptValidationConfigDTO = new ListRcptValidationConfigDTO();
					logger.debug("This validation config not existed and ready to add it!");
				}
			}
		}
		return rcptValidationConfigDTO;
	}

	public String updateOrCreate() {
		if (rcptValidationConfigDTO.getName() == null || rcptValidationConfigDTO.getName().trim().equals("")) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_blank_field_alpha",
					null, null);
			return "failure";
		}
		if (rcptValidationConfigDTO.getName().trim().length() > 50
				|| rcptValidationConfigDTO.getName().trim().length() < 4) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_validationserver_name_required",
					null, null);
			return "failure";
		}
		if (selectedUserDirectory == null || selectedUserDirectory.size() == 0) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_validationserver_addesses_required", null, null);
			return "failure";
		}
		// A DTO with a uid came from an existing config, so it is updated; a fresh DTO has none
		// and is added.
		if (getRcptValidationConfigDTO().getUid() != null) {
			return updateRcptValidationConfigDTO();
		} else {
			return addRcptValidationConfigDTO();
		}
	}

	// Writes the selection into the DTO, then hands it to the PL and judges success only by the
	// PL's user context. The null check on the list bean covers the case where it cannot be
	// obtained.
	private String addRcptValidationConfigDTO() {
		ListRcptValidationConfigDTO dto = getRcptValidationConfigDTO();
		dto.setSelectedUserDirectory(pdmToDto(selectedUserDirectory));
		getListRcptValidtoinConfigPL().addRcptValidationConfig(dto);
		if (getListRcptValidtoinConfigPL().getUserContext().isFailed()) {
			readMessage();
			return "failure";
		} else {
			BBListRcptValidationConfig rcptValidationConfig = (BBListRcptValidationConfig) FacesUtils
					.getManagedBean("BBListRcptValidationConfig");
			if (rcptValidationConfig != null) {
				rcptValidationConfig.setRcptValidationConfigs(null); // refresh
			}
			return "success";
		}

	}

	// Callers pass selectedUserDirectory only after updateOrCreate has proved it non-empty; a null
	// list would throw here.
	private List<UserDirectoryDTO> pdmToDto(List<UserDirectoryPDM> pdms) {
		List<UserDirectoryDTO> dtos = new ArrayList<UserDirectoryDTO>();
		for (UserDirectoryPDM pdm : pdms) {
			dtos.add(pdm.getDm());
		}
		return dtos;
	}

	private List<UserDirectoryPDM> dtoToPdm(List<UserDirectoryDTO> dtos) {
		List<UserDirectoryPDM> pdms = new ArrayList<UserDirectoryPDM>();
		for (UserDirectoryDTO dto : dtos) {
			pdms.add(new UserDirectoryPDM(dto));
		}
		return pdms;
	}

	// Same steps as the add path, but leaves the list bean untouched.
	private String updateRcptValidationConfigDTO() {
		ListRcptValidationConfigDTO dto = getRcptValidationConfigDTO();
		dto.setSelectedUserDirectory(pdmToDto(selectedUserDirectory));
		getListRcptValidtoinConfigPL().updateRcptValidationConfig(dto);
		if (getListRcptValidtoinConfigPL().getUserContext().isFailed()) {
			readMessage();
			return "failure";
		} else {
			return "success";
		}
	}

	// Copies every flagged directory from the full list into the selection unless one with the
	// same name is already there, so matching is by name, not uid. Example: with A and B flagged
	// and A already selected, only a clone of B is added. The method works on the field, so an
	// existing config's directories must first be loaded into it by getSelectedUserDirectory;
	// otherwise it starts a fresh list.
	public String addConfig() {
		if (userDirectoryList != null) {
			if (selectedUserDirectory == null) {
				selectedUserDirectory = new ArrayList<UserDirectoryPDM>();
			}
			for (UserDirectoryPDM server : userDirectoryList) {
				if (server.getIsSelected()) {
					boolean isExist = false;// check whether this directory is
											// already selected
					for (UserDirectoryPDM selectedServer : selectedUserDirectory) {
						if (server.getDm().getName().equals(
								selectedServer.getDm().getName())) {
							isExist = true;
						}
					}
					if (!isExist) {
						selectedUserDirectory.add(new UserDirectoryPDM(cloneUserDir(server
								.getDm())));
					}
				}
			}
		}
		return "success";
	}

	// Same effect as FromDomainActionListener, but as a bean method. The null return keeps the
	// current view.
	public String getSendId(ActionEvent event) {
		if (event.getComponent().getAttributes().get("rcptValidationConfigUid") != null) {
			setBackUid(event.getComponent().getAttributes().get("rcptValidationConfigUid").toString());
		}
		return null;
	}

	// Clearing the session uid makes the next load without a request parameter create a new DTO,
	// once the held DTO has been cleared.
	public String add(ActionEvent event) {
		setBackUid(null);
		return null;
	}

	// toShowUserDirectory holds the name posted by the form. A known name replaces it with a clone
	// of the cached directory, and an unknown one leaves the posted DTO as is. This needs
	// userDirectoryServers to have been built by retrieveUserDirectoryFromConfigD.
	public String showUserDirectory(ActionEvent event) {
		String userDirectoryName = toShowUserDirectory.getName();
		if (userDirectoryName != null) {
			UserDirectoryPDM dirPdm = userDirectoryServers.get(userDirectoryName);
			if (dirPdm != null) {
				toShowUserDirectory = cloneUserDir(dirPdm.getDm());
			}
		}
		return null;
	}

	// The form keeps its state on its own views and those of the same module; any other view
	// discards it, so the next config opened or added starts from its own values.
	public void clean(Set<Cleanable> cleanables, String viewName) {
		if (viewName != null && !viewName.equals("CLEANABLE_VIEW_SELF") && !viewName.equals("CLEANABLE_VIEW_SAME_MODULE")) this.clean();
	}

	// Resets the cached form state. The session uid, toShowUserDirectory and referenceNames are
	// kept, so a later load without a parameter can reopen the same config.
	@Override
	public void clean() {
		currentItem = null;
		rcptValidationConfigDTO = null;
		selectedUserDirectory = null;
		userDirectoryList = null;
		userDirectoryServers = null;
		domainObjects = null;
		domainObjectDTO = null;
		displayDomainObjectStr = null;
	}

	// Returns nothing; it sets domainObjectDTO and the display string as side effects. Addresses
	// are joined with PrintWriter.println, so the separator is the platform line separator:
	// ["a.com","b.com"] gives "a.com", a separator, then "b.com". A null address array gives "".
	// An unknown name sets domainObjectDTO to null and keeps the old string.
	public void getDisplayDomainObjectStrByName(String domainObjectName) {
		domainObjectDTO = domainObjects.get(domainObjectName);
		if (domainObjectDTO != null) {
			String[] domains = domainObjectDTO.getAddresses();
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			if (domains != null) {
				for (int i = 0; i < domains.length; i++) {
					pw.write(domains[i]);
					if (i < domains.length - 1) {
						pw.println();
					}
				}
			}
			displayDomainObjectStr = sw.toString();
			pw.close();
			try {
				sw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String changeDomainObjectListener() {
		getDisplayDomainObjectStrByName(getRcptValidationConfigDTO().getDomainObjectName());
		return "";
	}

	// The first call loads the domain objects into the name cache. Later calls reuse it, except
	// when the previous view was the domain object form; then the cache is reloaded so objects
	// changed there appear. Each object becomes an item whose value and label are both its name.
	public List<SelectItem> getDomainObjectList() {
		Collection<DomainObjectDTO> objects = null;
		List<SelectItem> domainObjectList = new ArrayList<SelectItem>();
		if (domainObjects == null) {
			// Passes this bean's getUserContext(), which returns null.
			objects = getDomainObjectPL().getDomainObjectDTOList(getUserContext());
			domainObjects = new LinkedHashMap<String, DomainObjectDTO>();
			if (objects != null) {
				for (DomainObjectDTO object : objects) {
					domainObjects.put(object.getName(), object);
				}
			}
		} else {
			FacesContext context = FacesContext.getCurrentInstance();
			ExternalContext externalContext = context.getExternalContext();
			String currentViews = JavascriptUtils.getOldViewId(externalContext);
			final String SET_DOMAINOBJECTFORM = "/pages/setting/system/domainObjectForm.jsp";
			if (!currentViews.equals(SET_DOMAINOBJECTFORM)) {
				objects = domainObjects.values();
			} else {
				domainObjects = new LinkedHashMap<String, DomainObjectDTO>();
				objects = getDomainObjectPL().getDomainObjectDTOList(getUserContext());
				if (objects != null) {
					for (DomainObjectDTO object : objects) {
						domainObjects.put(object.getName(), object);
					}
				}
			}
		}
		if (objects != null) {
			for (DomainObjectDTO object : objects) {
				domainObjectList.add(new SelectItem(object.getName(), object.getName()));
			}
		}
		String domainName = getRcptValidationConfigDTO().getDomainObjectName();
		// Example: objects X and Y with no name on the DTO set the name to "X".
		if (domainName == null && domainObjectList.size() > 0) {
			getRcptValidationConfigDTO().setDomainObjectName((String) domainObjectList.get(0).getValue());
		}
		// Called for its effect of resyncing domainObjectDTO with the current name.
		getDomainObjectDTO();
		return domainObjectList;
	}

	public void copyDomainObject() {

	}

	// Recomputed from the cache on every read; before the cache exists it returns whatever was
	// last set.
	public DomainObjectDTO getDomainObjectDTO() {
		if (domainObjects != null) {
			domainObjectDTO = domainObjects.get(getRcptValidationConfigDTO().getDomainObjectName());
		}
		return domainObjectDTO;
	}

	public void setDomainObjectDTO(DomainObjectDTO domainObjectDTO) {
		this.domainObjectDTO = domainObjectDTO;
	}

	// Rebuilds the string on every read when a name is chosen, so it follows selection changes.
	public String getDisplayDomainObjectStr() {
		if (getRcptValidationConfigDTO().getDomainObjectName() != null) {
			getDisplayDomainObjectStrByName(getRcptValidationConfigDTO().getDomainObjectName());
		}
		return displayDomainObjectStr;
	}

	// Reloads every time the previous view was the directory editor, otherwise only when nothing
	// is loaded. A reload builds new PDM objects, so the earlier ones and their flags are dropped.
	public List<UserDirectoryPDM> getUserDirectoryList() throws Exception {
		// reload when coming back from the user directory editor
		final String USER_DIRECTORY_FORM = "/pages/setting/validation/editUserDirectory.jsp";
		FacesContext context = FacesContext.getCurrentInstance();
		ExternalContext externalContext = context.getExternalContext();
		String oldViewId = JavascriptUtils.getOldViewId(externalContext);
		if (oldViewId.equals(USER_DIRECTORY_FORM)) {
			retrieveUserDirectoryFromConfigD();
		} else {
			if (userDirectoryList == null) {
				retrieveUserDirectoryFromConfigD();
			}
		}
		return userDirectoryList;
	}

	// Builds the list and the name map together. A null result or a non-success context leaves
	// both empty. With two directories of the same name, the later one wins in the map.
	public void retrieveUserDirectoryFromConfigD() {
		userDirectoryList = new ArrayList<UserDirectoryPDM>();
		userDirectoryServers = new HashMap<String, UserDirectoryPDM>();
		List<UserDirectoryDTO> servers = getUserDirectoryPL().getUserDirectorys();
		if (servers != null && userDirectoryPL.getUserContext().isSuccess()) {
			for (UserDirectoryDTO server : servers) {
				userDirectoryList.add(new UserDirectoryPDM(server));
			}
			for (UserDirectoryPDM dirPdm : userDirectoryList) {
				userDirectoryServers.put(dirPdm.getDm().getName(), dirPdm);
			}
		} else {
			userDirectoryList = new ArrayList<UserDirectoryPDM>();
		}
	}

	// Copies six properties into a new DTO so a selection entry does not share its DTO object with
	// the full list.
	public UserDirectoryDTO cloneUserDir(UserDirectoryDTO tempS) {
		UserDirectoryDTO server = new UserDirectoryDTO();
		server.setName(tempS.getName());
		server.setServerType(tempS.getServerType());
		server.setUid(tempS.getUid());
		server.setLdapServer(tempS.getLdapServer());
		server.setInUsed(tempS.isInUsed());
		server.setFileServer(tempS.getFileServer());
		return server;
	}

	// Keeps only unflagged entries. Example: selection A (flagged) and B gives just B. A null
	// selection stays null.
	public String removeUserDirectorys() {
		if (selectedUserDirectory != null) {
			List<UserDirectoryPDM> tempServers = new ArrayList<UserDirectoryPDM>();
			for (UserDirectoryPDM server : selectedUserDirectory) {
				if (!server.getIsSelected()) {
					tempServers.add(server);
				}
			}
			selectedUserDirectory = tempServers;
		}
		return "success";
	}

	public int getUserDirectorySize() {
		if (selectedUserDirectory != null) {
			return selectedUserDirectory.size();
		}
		return 0;
	}

	// Counts flagged rows in the selection only, not in the full directory list.
	public int getRowsChecked() {
		int rows = 0;
		if (selectedUserDirectory != null) {
			for (UserDirectoryPDM userDirectory : selectedUserDirectory) {
				if (userDirectory.getIsSelected()) {
					rows++;
				}
			}
		}
		return rows;
	}

	// Ignores the value; the size is always derived from selectedUserDirectory.
	public void setUserDirectorySize(int userDirectorySize) {

	}

	public void setRowsChecked(int rowsChecked) {

	}

	// Copies messages from the config PL's user context into the UI after a failed add or update.
	private void readMessage() {
		UserContext userContext = rcptValidationConfigPL.getUserContext();
		UIMessageUtils.readMessagesFromUserContext(userContext);
	}

	// Each entry becomes name, a CR, server type, then an LF; for example "dir1\rLDAP\n".
	private String userDirListToStr(List<UserDirectoryPDM> list) {
		StringBuilder builder = new StringBuilder();
		if (list != null) {
			for (UserDirectoryPDM server : list) {
				builder.append(server.getDm().getName() + "\r"
						+ server.getDm().getServerType() + "\n");
			}
		}
		return builder.toString();
	}

	private ListRcptValidationConfigPL getListRcptValidtoinConfigPL() {
		return rcptValidationConfigPL;
	}

	public ListRcptValidationConfigPL getRcptValidationConfigPL() {
		return rcptValidationConfigPL;
	}

	public void setRcptValidationConfigPL(ListRcptValidationConfigPL rcptValidationConfigPL) {
		this.rcptValidationConfigPL = rcptValidationConfigPL;
	}

	public void setDomainObjectPL(DomainObjectPL<DomainObjectDTO> domainObjectPL) {
		this.domainObjectPL = domainObjectPL;
	}

	// A read creates an empty DTO only when none is held yet; the posted name arrives through the
	// setter.
	public UserDirectoryDTO getToShowUserDirectory() {
		if (toShowUserDirectory == null) {
			toShowUserDirectory = new UserDirectoryDTO();
		}
		return toShowUserDirectory;
	}

	public void setToShowUserDirectory(UserDirectoryDTO toShowUserDirectory) {
		this.toShowUserDirectory = toShowUserDirectory;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public void setDisplayDomainObjectStr(String displayDomainObjectStr) {
		this.displayDomainObjectStr = displayDomainObjectStr;
	}

	@Override
	public void deleteItem(ListRcptValidationConfigDTO item) {
	}

	@Override
	public ListRcptValidationConfigDTO findItemById(Long id) {
		return null;
	}

	@Override
	public ListRcptValidationConfigDTO getNewItem() {
		return null;
	}

	// Returns null, and getDomainObjectList passes this value to the domain object PL.
	@Override
	public UserContext getUserContext() {
		return null;
	}

	public void refreshList() {
	}

	@Override
	public ListRcptValidationConfigDTO saveItem(ListRcptValidationConfigDTO item) {
		return null;
	}

	@Override
	public boolean validateItem(ListRcptValidationConfigDTO item) {
		return false;
	}

	public UserDirectoryPL getUserDirectoryPL() {
		return userDirectoryPL;
	}

	public void setUserDirectoryPL(UserDirectoryPL userDirectoryPL) {
		this.userDirectoryPL = userDirectoryPL;
	}

	public DomainObjectPL<DomainObjectDTO> getDomainObjectPL() {
		return domainObjectPL;
	}

	// Builds the selection from the DTO's list once. After that the DTO's list is not consulted
	// until clean() or the setter. A DTO without a list leaves it null.
	public List<UserDirectoryPDM> getSelectedUserDirectory() {
		if (selectedUserDirectory == null && getRcptValidationConfigDTO() != null
				&& getRcptValidationConfigDTO().getSelectedUserDirectory() != null) {
			selectedUserDirectory = dtoToPdm(getRcptValidationConfigDTO().getSelectedUserDirectory());
		}
		return selectedUserDirectory;
	}

	public void setSelectedUserDirectory(List<UserDirectoryPDM> selectedUserDirectory) {
		this.selectedUserDirectory = selectedUserDirectory;
	}

	// Set by showInUsed, with names filled in for each reference the user directory PL could
	// resolve.
	private List<InUsedReference> referenceNames;

	// Requires domainObjectDTO to be set. It parses the object's referred-config string into
	// references, resolves each reference's uids to names, and joins them with "<br/>" for HTML
	// output; for example names d1 and d2 give "d1<br/>d2". References without uids are skipped.
	// On a PL failure it reports the messages and stops, and the remaining references keep no
	// names. The parsed list is stored either way.
	public String showInUsed() {
		nameOfShowInused = domainObjectDTO.getName();
		String reference = domainObjectDTO.getReferredConfig();
		List<InUsedReference> refs = InUsedReferenceUtil.getInUsedReferenceList(reference);
		if (refs != null) {
			for (InUsedReference ref : refs) {
				List<String> refUids = ref.getUsedItemUid();
				if (refUids == null || refUids.size() <= 0) {
					continue;
				}
				StringBuilder builder = new StringBuilder();
				List<String> names = userDirectoryPL.getUsedItemNames(refUids);
				if (names == null || userDirectoryPL.getUserContext().isFailed()) {
					UIMessageUtils.readMessagesFromUserContext(userDirectoryPL.getUserContext());
					break;
				}
				for (int i = 0; i < names.size(); i++) {
					builder.append(names.get(i));
					if (i < names.size() - 1) {
						builder.append("<br/>");
					}
				}
				ref.setUsedItemNames(builder.toString());
			}
		}
		referenceNames = refs;
		return "";
	}
}
