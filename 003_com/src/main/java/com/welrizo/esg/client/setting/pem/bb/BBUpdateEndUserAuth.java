/*
 * Backs the page that adds or edits one end-user authentication configuration and saves it through
 * the EndUserAuthenticationPL. The configuration DTO is loaded lazily from a request parameter, a
 * session uid or the BBEndUserAuthentication bean. User directories live in two lists of
 * UserDirectoryPDM wrappers, the available list and the selected list: addConfig and
 * removeUserDirectorys move checked entries between them, and the move methods reorder the
 * selected list. Domain objects are cached in a name-keyed map that getDomainObjectList fills and
 * the other domain getters read, so it must have run first. clean drops the cached state so the
 * next request reloads it.
 */
package com.welrizo.esg.client.setting.pem.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBBreadCrumbsTrace;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.components.breadcrumbs.BreadCrumbsUtils;
import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.pem.presentation.EndUserAuthenticationPL;
import com.welrizo.esg.client.setting.system.presentation.DomainObjectPL;
import com.welrizo.esg.client.setting.validation.pdm.UserDirectoryPDM;
import com.welrizo.esg.client.setting.validation.presentation.UserDirectoryPL;
import com.welrizo.esg.client.util.InUsedReferenceUtil;
import com.welrizo.esg.common.base.InUsedReference;
import com.welrizo.esg.common.setting.pem.dto.EndUserAuthenticationDTO;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;

/**
 * Adds and Edits single configuration.
 */

@ViewMappings(value = {
        @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/setting/validation/editUserDirectory.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/setting/system/domainObjectForm.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/setting/pem/updateenduserauthconfig.jsp", name = "CLEANABLE_VIEW_SELF")})

public class BBUpdateEndUserAuth extends BaseItemCrudBB<EndUserAuthenticationDTO> {

    private boolean delete;
    // Addresses of the chosen domain object, one per line, rebuilt from the domainObjects map by
    // getDisplayDomainObjectStrByName on every read of the getter.
    private String displayDomainObjectStr = null;
    // Domain object currently chosen in the menu, looked up by name in domainObjects; showInUsed
    // reads its name and referred config.
    private DomainObjectDTO domainObjectDTO;
    // The page binds a directory name into this object, and showUserDirectory then replaces it
    // with a copy of the matching entry from userDirectoryServers.
    private UserDirectoryDTO toShowUserDirectory;

    //PLs
    private UserDirectoryPL userDirectoryPL;
    private DomainObjectPL<DomainObjectDTO> domainObjectPL;
    // Performs the add and update calls; updateOrCreate and readMessage inspect its user context
    // after each save to detect failure.
    private EndUserAuthenticationPL listRcptValidationConfigPL;


    // Loaded lazily by getEndUserAuthenticationDTO and set back to null after a successful save
    // and in clean, which forces the next access to reload it.
    private EndUserAuthenticationDTO endUserAuthenticationDTO;

    //HashMap for Domain Object List
    private HashMap<String, DomainObjectDTO> domainObjects;

    //HashMap for User Directory List
    private HashMap<String, UserDirectoryPDM> userDirectoryServers;

    //list displaying on retrieve user directory page
    private List<UserDirectoryPDM> userDirectoryList;

    //list of selected user directory
    private List<UserDirectoryPDM> selectedUserDirectory;

    //used for show-in-used
    private String nameOfShowInused;

    //used for domain object menu
    private List<SelectItem> domainObjectList;
    private String domainObjectUid;

    //reference list for show in used
    private List<InUsedReference> referenceNames;

    public String getNameOfShowInused() {
        return nameOfShowInused;
    }

    public void setNameOfShowInused(String nameOfShowInused) {
        this.nameOfShowInused = nameOfShowInused;
    }

    // Filled by showInUsed with the references found for the chosen domain object, with their item
    // names resolved.
    public List<InUsedReference> getReferenceNames() {
        return referenceNames;
    }

    public void setReferenceNames(List<InUsedReference> referenceNames) {
        this.referenceNames = referenceNames;
    }

    public BBUpdateEndUserAuth(String des, String uid, boolean inUsed) {
    }

    public BBUpdateEndUserAuth() {
    }

    // Makes sure the domainObjects map is loaded, then resolves the id from the current item's
    // domain object name; when that name is null the last stored uid is returned. A non-null name
    // must be a key of the map, or get returns null and getId fails.
    public String getDomainObjectUid() {
        if (domainObjectList == null) {
            getDomainObjectList();
        }
        if (this.getCurrentItem().getDomainObjectName() != null) {
            domainObjectUid = domainObjects.get(this.getCurrentItem().getDomainObjectName()).getId();
        }
        return domainObjectUid;
    }

    /**
     * Cancel the add/edit settings of Rcpe config Validation and return the list
     * page of Rcpt Validation configs.
     */
    @Override
    public String cancel() {
        // The "*1*" outcome is used when a breadcrumb back page exists, so cancel returns to where
        // the user came from; otherwise the fixed "cancel" outcome applies.
        super.cancel();
        if (BreadCrumbsUtils.doesBackPageExist()) {
            return "*1*";
        }
        return "cancel";
    }

    // Resolves the uid in order: the request parameter endUserValidationConfigUid, then the
    // session attribute EndUserAuthenticationDTO_uid, else none. With no uid, a new empty DTO is
    // used. With a uid, the DTO is fetched from the BBEndUserAuthentication bean, falling back to
    // a new DTO when none is found. The result is cached in the field until it is reset.
    public EndUserAuthenticationDTO getEndUserAuthenticationDTO() {
        String uid = null;
        if (endUserAuthenticationDTO == null) {
            uid = FacesUtils.getParameter("endUserValidationConfigUid");
            // The session fallback lets the page reload the same configuration after
            // addUserDirectory stored its uid and the user navigated away and back; add clears it
            // so a fresh DTO is created.
            if (uid == null && FacesUtils.getSession().getAttribute("EndUserAuthenticationDTO_uid") != null) {
                uid = FacesUtils.getSession().getAttribute("EndUserAuthenticationDTO_uid").toString();
            }
            if (uid == null) {
                endUserAuthenticationDTO = new EndUserAuthenticationDTO();
            } else {
                BBEndUserAuthentication rcptValidationConfig = (BBEndUserAuthentication) FacesUtils
                        .getManagedBean("BBEndUserAuthentication");
                endUserAuthenticationDTO = rcptValidationConfig.getListRcptValidtionConfigDTO(uid);
                if (endUserAuthenticationDTO == null) {
                    endUserAuthenticationDTO = new EndUserAuthenticationDTO();
                    this.logger.debug("This validation config not existed and ready to add it!");
                }
            }
        }
        return endUserAuthenticationDTO;
    }

    // Requires at least one selected directory, checks the name's characters only for new items
    // (null uid), then updates or adds depending on the uid. If the PL reports failure, the empty
    // outcome keeps the page open and takes precedence over the "failure" result. On success the
    // DTO is dropped and navigation goes back through breadcrumbs when possible.
    public String updateOrCreate() {
        if (selectedUserDirectory == null || selectedUserDirectory.size() == 0) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "error_validationserver_addesses_required", null, null);
            return "failure";
        }

        if (this.getEndUserAuthenticationDTO().getUid() == null) {
            // Accepts one or more letters, digits, hyphens, underscores or whitespace: "Corp
            // LDAP_1" matches, "corp.ldap" does not. The "4" and "50" are passed only as arguments
            // for the error message text.
            Pattern p = Pattern.compile("[a-zA-Z0-9\\-\\_\\s]+");
            Matcher m = p.matcher(this.getEndUserAuthenticationDTO().getName());// get a matcher object
            boolean res = m.matches();
            if (!res) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                        "error_validationserver_name_length_invalid_chars_for_java",
                        new String[] { Localizer.getMessage("label_user_auth_name"), "4", "50" }, null);
                return "failure";
            }
        }

        String result;
        if (this.getEndUserAuthenticationDTO().getUid() != null) {
            result = updateRcptValidationConfigDTO();
        } else {
            result = addRcptValidationConfigDTO();
        }
        // Uses the PL's user context rather than the returned string, so a failure reported during
        // add or update always keeps the user on the page.
        if (listRcptValidationConfigPL.getUserContext().isFailed()) {
            return "";
        }

        // Cleared so that a later visit to the page loads the configuration afresh instead of
        // reusing this edited instance.
        endUserAuthenticationDTO = null;
        if (BreadCrumbsUtils.doesBackPageExist()) {
            return "*1*";
        } else {
            return result;
        }
    }

    // Stores the selected directories in the DTO in their on-screen order, marks the new
    // configuration "enable" and adds it. On failure the PL messages are copied to the page. On
    // success the list bean's cached configurations are cleared so its list page fetches them
    // again.
    private String addRcptValidationConfigDTO() {
        EndUserAuthenticationDTO dto = getEndUserAuthenticationDTO();
        dto.setSelectedUserDirectory(pdmToDto(selectedUserDirectory));
        dto.setStatus("enable");
        this.getListRcptValidtoinConfigPL().addRcptValidationConfig(dto);
        if (this.getListRcptValidtoinConfigPL().getUserContext().isFailed()) {
            readMessage();
            return "failure";
        }

        // clean the rcptValidationConfigs list.
        BBEndUserAuthentication rcptValidationConfig = (BBEndUserAuthentication) FacesUtils
                .getManagedBean("BBEndUserAuthentication");
        if (rcptValidationConfig != null) {
            rcptValidationConfig.setRcptValidationConfigs(null);
        }
        return "success";
    }

    // Unwraps each PDM into its DTO, keeping the list order that the move up and down actions
    // produced, so the saved order matches the screen.
    private List<UserDirectoryDTO> pdmToDto(List<UserDirectoryPDM> pdms) {
        List<UserDirectoryDTO> dtos = new ArrayList<UserDirectoryDTO>();
        for (UserDirectoryPDM pdm : pdms) {
            dtos.add(pdm.getDm());
        }
        return dtos;
    }

    // Wraps each saved directory DTO in a new PDM so the page can track a checkbox state for it.
    private List<UserDirectoryPDM> dtoToPdm(List<UserDirectoryDTO> dtos) {
        List<UserDirectoryPDM> pdms = new ArrayList<UserDirectoryPDM>();
        for (UserDirectoryDTO dto : dtos) {
            pdms.add(new UserDirectoryPDM(dto));
        }
        return pdms;
    }

    // Same steps as the add path except that the status is left as loaded and the list bean's
    // cache is not cleared.
    private String updateRcptValidationConfigDTO() {
        EndUserAuthenticationDTO dto = getEndUserAuthenticationDTO();
        dto.setSelectedUserDirectory(pdmToDto(selectedUserDirectory));
        this.getListRcptValidtoinConfigPL().updateRcptValidationConfig(dto);
        if (this.getListRcptValidtoinConfigPL().getUserContext().isFailed()) {
            readMessage();
            return "failure";
        }
        return "success";
    }

    // Splits the available list. Each checked entry is copied into the selected list unless a
    // selected entry with the same name exists, and each unchecked entry goes into a new available
    // list. A checked duplicate is dropped from both lists. Example: available [A checked, B, C
    // checked] with selected [C] gives selected [C, A] and available [B]. When no available list
    // exists, it becomes empty.
    public String addConfig() {
        List<UserDirectoryPDM> updm = new ArrayList<UserDirectoryPDM>();
        if (userDirectoryList != null) {
            if (selectedUserDirectory == null) {
                selectedUserDirectory = new ArrayList<UserDirectoryPDM>();
            }

            for (UserDirectoryPDM server : userDirectoryList) {
                if (server.getIsSelected()) {
                    boolean isExist = false;
                    for (UserDirectoryPDM selectedServer : selectedUserDirectory) {
                        // Names identify directories here, so two directories that share a name
                        // are treated as one.
                        if (server.getDm().getName().equals(selectedServer.getDm().getName())) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        selectedUserDirectory.add(new UserDirectoryPDM(cloneUserDir(server.getDm())));
                    }
                } else {
                    updm.add(new UserDirectoryPDM(cloneUserDir(server.getDm())));
                }
            }
        }
        userDirectoryList = updm;
        return "success";
    }

    // Takes the name that the form bound into toShowUserDirectory and replaces the object with a
    // copy of that entry. The name must be a key of userDirectoryServers, which
    // retrieveUserDirectoryFromConfigD fills with available entries only. Returning null keeps the
    // current view.
    public String showUserDirectory(ActionEvent event) {
        String userDirectoryName = toShowUserDirectory.getName();

        if (userDirectoryName != null) {
            toShowUserDirectory = cloneUserDir(userDirectoryServers.get(userDirectoryName).getDm());
        }

        return null;
    }

    // Clearing the session uid makes getEndUserAuthenticationDTO build a new configuration unless
    // the request carries a uid.
    public String add() {
        FacesUtils.getSession().setAttribute("EndUserAuthenticationDTO_uid", null);
        return "success";
    }

    // Saves the current uid in the session so the same configuration reloads after the user
    // directory page returns; this needs endUserAuthenticationDTO already loaded. The outcome
    // depends on whether the current breadcrumb page's text contains the options-page marker.
    public String addUserDirectory() {
        FacesUtils.getSession().setAttribute("EndUserAuthenticationDTO_uid",
                this.endUserAuthenticationDTO.getUid());
        //from addUserAuthFromPemOptionsPage
        BBBreadCrumbsTrace bbBreadCrumbsTrace = (BBBreadCrumbsTrace) FacesUtils
                .getManagedBean("BBBreadCrumbsTrace");
        BreadCrumbsPage bPage = bbBreadCrumbsTrace.getCurrentBreadCrumbsPage();
        if (bPage.toString().contains("addUserAuthFromPemOptionsPage")) {
            return "addUDFromUserAuthFromPemOptionsPage";
        }

        return "success";
    }

    // Chooses the return outcome from the current breadcrumb page's text, testing
    // "EndUserAuthenticationPage" first. A page containing neither marker yields the empty
    // outcome, which keeps the current view.
    public String editDomain() {

        BBBreadCrumbsTrace bbBreadCrumbsTrace = (BBBreadCrumbsTrace) FacesUtils
                .getManagedBean("BBBreadCrumbsTrace");
        BreadCrumbsPage bPage = bbBreadCrumbsTrace.getCurrentBreadCrumbsPage();
        if (bPage.toString().contains("EndUserAuthenticationPage")) {
            return "fromUserAuthentication";
        } else if (bPage.toString().contains("UserAuthFromPemOptionsPage")) {
            return "fromUserAccounts";
        }

        return "";
    }

    // Needs domainObjects loaded. If the name is not a key, the previous display string is left
    // unchanged. Each address is written followed by a line separator, the last one included:
    // ["a.com", "b.com"] gives "a.com", separator, "b.com", separator.
    public void getDisplayDomainObjectStrByName(String domainObjectName) {
        domainObjectDTO = domainObjects.get(domainObjectName);
        if (domainObjectDTO != null) {
            String[] domains = domainObjectDTO.getAddresses();
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            if (domains != null) {
                for (int i = 0; i < domains.length; i++) {
                    pw.write(domains[i]);
                    if (i < domains.length + 1) {
                        pw.println();
                    }
                }
            }
            displayDomainObjectStr = sw.toString();
            pw.close();
            // The catch is required because StringWriter.close declares IOException.
            try {
                sw.close();
            } catch (IOException e) {
                this.logger.error(e, e);
                e.printStackTrace();
            }
        }
    }

    // Runs when the domain object menu changes and returns the empty outcome so the same page
    // re-renders with the new addresses.
    public String changeDomainObjectListener() {
        getDisplayDomainObjectStrByName(this.getEndUserAuthenticationDTO().getDomainObjectName());
        return "";
    }

    // Reloads the map from the PL when it is missing or when the previous view was the domain
    // object form, where an object may have just been added or edited; otherwise it reuses the
    // cached values. The LinkedHashMap keeps the PL's order in the menu, and a duplicate name
    // keeps the later object. Each item uses the name as both value and label.
    public List<SelectItem> getDomainObjectList() {
        Collection<DomainObjectDTO> objects = null;

        List<SelectItem> domainObjectList = new ArrayList<SelectItem>();

        if (domainObjects == null
                || "/pages/setting/system/domainObjectForm.jsp".equals(
                        JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext()))) {
            domainObjects = new LinkedHashMap<String, DomainObjectDTO>();
            objects = getDomainObjectPL().getDomainObjectDTOList(getUserContext());
            if (objects != null) {
                for (DomainObjectDTO object : objects) {
                    domainObjects.put(object.getName(), object);
                }
            }
        } else {
            objects = domainObjects.values();
        }

        if (objects != null) {
            for (DomainObjectDTO object : objects) {
                domainObjectList.add(new SelectItem(object.getName(), object.getName()));
            }
        }

        //init the domain name
        String domainName = this.getEndUserAuthenticationDTO().getDomainObjectName();
        // Defaults the configuration to the first menu entry when none is set. For example, with
        // objects [Sales, HR] and no name set, the DTO gets "Sales".
        if (domainName == null && domainObjectList.size() > 0) {
            this.getEndUserAuthenticationDTO().setDomainObjectName((String) domainObjectList.get(0).getValue());
        }

        // Called for its side effect of syncing domainObjectDTO with the name that may have just
        // been defaulted.
        getDomainObjectDTO();

        return domainObjectList;
    }

    /* Copy domain object */
    public void copyDomainObject() {

    }

    /* Show-in-used */
    public String showInUsed() {
        //reference name
        nameOfShowInused = domainObjectDTO.getName();

        // Parses the chosen object's referred config into references. For each reference with
        // uids, the names are resolved through userDirectoryPL and joined with "<br/>", so [x, y,
        // z] becomes "x<br/>y<br/>z". On a lookup failure the messages are shown and the loop
        // stops, leaving the later references without names. The list is stored in either case,
        // and domainObjectDTO must be set.
        String reference = domainObjectDTO.getReferredConfig();
        List<InUsedReference> refs = InUsedReferenceUtil.getInUsedReferenceList(reference);
        if (null != refs) {
            for (InUsedReference ref : refs) {
                List<String> refUids = ref.getUsedItemUid();
                if (null != refUids && refUids.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    List<String> names = userDirectoryPL.getUsedItemNames(refUids);
                    if (null != names && !userDirectoryPL.getUserContext().isFailed()) {
                        for (int i = 0; i < names.size(); i++) {
                            builder.append(names.get(i));
                            if (i < names.size() - 1) {
                                builder.append("<br/>");
                            }
                        }
                        ref.setUsedItemNames(builder.toString());
                    } else {
                        UIMessageUtils.readMessagesFromUserContext(userDirectoryPL.getUserContext());
                        break;
                    }

                }
            }
        }

        referenceNames = refs;

        return "";
    }

    // Once the map is loaded, each read re-derives the object from the DTO's domain name,
    // overriding any value set through the setter. A name that is not in the map gives null.
    public DomainObjectDTO getDomainObjectDTO() {
        if (domainObjects != null) {
            domainObjectDTO = domainObjects.get(this.getEndUserAuthenticationDTO().getDomainObjectName());
        }
        return domainObjectDTO;
    }

    public void setDomainObjectDTO(DomainObjectDTO domainObjectDTO) {
        this.domainObjectDTO = domainObjectDTO;
    }

    public String getDisplayDomainObjectStr() {
        if (this.getEndUserAuthenticationDTO().getDomainObjectName() != null) {
            getDisplayDomainObjectStrByName(this.getEndUserAuthenticationDTO().getDomainObjectName());
        }

        return displayDomainObjectStr;
    }

    // Reloads when the previous view was the user directory edit page, where a directory may have
    // just been created or changed; otherwise the list is built once and kept.
    public List<UserDirectoryPDM> getUserDirectoryList() throws Exception {
        if ("/pages/setting/validation/editUserDirectory.jsp".equals(
                JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext()))) {
            retrieveUserDirectoryFromConfigD();
        } else {
            if (userDirectoryList == null) {
                retrieveUserDirectoryFromConfigD();
            }
        }

        return userDirectoryList;
    }

    // Rebuilds the available list and the name map from all directories. On a null result or a
    // failed context it leaves both empty. It seeds the selected list from the DTO first, then
    // leaves out names already selected: all [A, B, C] with selected [B] gives available [A, C].
    // Only available entries go into userDirectoryServers.
    public void retrieveUserDirectoryFromConfigD() {
        userDirectoryList = new ArrayList<UserDirectoryPDM>();
        userDirectoryServers = new HashMap<String, UserDirectoryPDM>();

        List<UserDirectoryDTO> servers = getUserDirectoryPL().getUserDirectorys();
        if (servers == null || !userDirectoryPL.getUserContext().isSuccess()) {
            userDirectoryList = new ArrayList<UserDirectoryPDM>();
            return;
        }

        this.getSelectedUserDirectory();

        //filter the selected user directory from the
        //list with all user directorys
        for (UserDirectoryDTO server : servers) {
            boolean ifNotHave = true;
            if (selectedUserDirectory != null) {
                for (UserDirectoryPDM spdm : selectedUserDirectory) {
                    if (spdm.getDm().getName().equals(server.getName())) {
                        ifNotHave = false;
                        break;
                    }
                }
            }
            if (ifNotHave) {
                UserDirectoryPDM pdm = new UserDirectoryPDM(server);
                userDirectoryList.add(pdm);
            }
        }
        for (UserDirectoryPDM dirPdm : userDirectoryList) {
            userDirectoryServers.put(dirPdm.getDm().getName(), dirPdm);
        }
    }

    // Builds a new DTO with the name, server type, uid, LDAP server, in-use flag and file server
    // copied; any other fields keep their defaults.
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

    // Unchecks each checked selected entry and appends it to the end of the available list;
    // unchecked entries stay selected in their order. This needs the available list to exist, and
    // the moved entries are not added to userDirectoryServers.
    public String removeUserDirectorys() {
        if (selectedUserDirectory != null) {
            List<UserDirectoryPDM> tempServers = new ArrayList<UserDirectoryPDM>();
            for (UserDirectoryPDM server : selectedUserDirectory) {
                if (server.getIsSelected()) {
                    server.setIsSelected(false);
                    userDirectoryList.add(server);
                } else {
                    tempServers.add(server);
                }
            }
            selectedUserDirectory = tempServers;
        }
        return "success";
    }

    // A single forward pass swaps each checked entry with an unchecked one directly above it, so
    // each checked entry rises one place. Example: [A, B checked, C checked] gives [B, A, C] at
    // i=0 and [B, C, A] at i=1. A checked entry already at the top stays there.
    public String moveUserDirectorysUp() {
        if (selectedUserDirectory != null) {
            int size = selectedUserDirectory.size();
            for (int i = 0; i < size - 1; i++) {
                UserDirectoryPDM aboveItem = selectedUserDirectory.get(i);
                UserDirectoryPDM belowItem = selectedUserDirectory.get(i + 1);
                if (belowItem.isSelected() && !aboveItem.isSelected()) {
                    selectedUserDirectory.set(i, belowItem);
                    selectedUserDirectory.set(i + 1, aboveItem);
                }
            }
        }
        return "success";
    }

    // Mirrors the move up action with a backward pass. Example: [A checked, B checked, C] gives
    // [A, C, B] at i=2 and [C, A, B] at i=1, so each checked entry drops one place.
    public String moveUserDirectorysDown() {
        if (selectedUserDirectory != null) {
            int size = selectedUserDirectory.size();
            for (int i = size - 1; i > 0; i--) {
                UserDirectoryPDM aboveItem = selectedUserDirectory.get(i - 1);
                UserDirectoryPDM belowItem = selectedUserDirectory.get(i);
                if (aboveItem.isSelected() && !belowItem.isSelected()) {
                    selectedUserDirectory.set(i - 1, belowItem);
                    selectedUserDirectory.set(i, aboveItem);
                }
            }
        }
        return "success";
    }

    // Returns 0 when no selection has been made yet, so the page can test for an empty list
    // without a null check.
    public int getUserDirectorySize() {
        if (selectedUserDirectory != null) {
            return selectedUserDirectory.size();
        }
        return 0;
    }

    // Counts the checked rows in the selected list; 0 when the list is missing.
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

    public void setUserDirectorySize(int userDirectorySize) {}

    public void setRowsChecked(int rowsChecked) {}

    // Copies the save PL's messages into the page's message context so the user sees why the save
    // failed.
    private void readMessage() {
        UserContext userContext = listRcptValidationConfigPL.getUserContext();
        UIMessageUtils.readMessagesFromUserContext(userContext);
    }

    private String userDirListToStr(List<UserDirectoryPDM> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (UserDirectoryPDM server : list) {
                builder.append(server.getDm().getName() + "\r" + server.getDm().getServerType() + "\n");
            }
        }
        return builder.toString();
    }

    private EndUserAuthenticationPL getListRcptValidtoinConfigPL() {
        return listRcptValidationConfigPL;
    }

    public void setListRcptValidationConfigPL(EndUserAuthenticationPL listRcptValidationConfigPL) {
        this.listRcptValidationConfigPL = listRcptValidationConfigPL;
    }

    public void setDomainObjectPL(DomainObjectPL<DomainObjectDTO> domainObjectPL) {
        this.domainObjectPL = domainObjectPL;
    }

    // Each read replaces the field with a new empty DTO, which gives the form a blank object to
    // bind a directory name into for showUserDirectory.
    public UserDirectoryDTO getToShowUserDirectory() {
        toShowUserDirectory = new UserDirectoryDTO();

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

    public UserDirectoryPL getUserDirectoryPL() {
        return userDirectoryPL;
    }

    public void setUserDirectoryPL(UserDirectoryPL userDirectoryPL) {
        this.userDirectoryPL = userDirectoryPL;
    }

    public DomainObjectPL<DomainObjectDTO> getDomainObjectPL() {
        return domainObjectPL;
    }

    // Seeds the selected list once from the configuration's saved directories. It stays null if
    // the DTO has none. After seeding, edits live only in this field until clean or the setter
    // replaces it.
    public List<UserDirectoryPDM> getSelectedUserDirectory() {
        if (null == selectedUserDirectory && null != this.getEndUserAuthenticationDTO()
                && null != this.getEndUserAuthenticationDTO().getSelectedUserDirectory()) {
            selectedUserDirectory = dtoToPdm(this.getEndUserAuthenticationDTO().getSelectedUserDirectory());
        }
        return selectedUserDirectory;
    }

    public void setSelectedUserDirectory(List<UserDirectoryPDM> selectedUserDirectory) {
        this.selectedUserDirectory = selectedUserDirectory;
    }

    @Override
    public void clean() {
        //clean the local fields.
        domainObjectDTO = null;
        toShowUserDirectory = null;
        // Dropping the DTO and the caches makes the next request reload the configuration, domain
        // objects and directories from the request, session and PLs, and refreshView then redraws
        // the page.
        endUserAuthenticationDTO = null;
        domainObjects = null;
        userDirectoryServers = null;
        userDirectoryList = null;
        selectedUserDirectory = null;
        nameOfShowInused = null;
        domainObjectList = null;
        domainObjectUid = null;

        FacesUtils.refreshView();
    }

    @Override
    public UserContext getUserContext() {
        return null;
    }

    public void refreshList() {

    }

    @Override
    public void deleteItem(EndUserAuthenticationDTO item) {

    }

    @Override
    public EndUserAuthenticationDTO findItemById(Long id) {
        return null;
    }

    @Override
    public EndUserAuthenticationDTO getNewItem() {
        return null;
    }

    @Override
    public EndUserAuthenticationDTO saveItem(EndUserAuthenticationDTO item) {
        return null;
    }

    @Override
    public boolean validateItem(EndUserAuthenticationDTO item) {
        return false;
    }
}
