/*
 * Backs the end-user control settings page: it loads the end-user control configuration through
 * endUserControlPL, lets the user move user directories between an available list
 * (userDirectoryList) and a chosen list (selectedUserDirectory), and saves the choice back into
 * the DTO as text. The chosen directories are written as name, '\r', server type, '\n' per entry,
 * and getSelectedUserDirectories parses that same form back. Available directories come from the
 * end-user authentication configurations that have personal email authentication on, with each
 * name kept once. It also fills a domain-object drop-down, shows the chosen object's addresses one
 * per line, and lists where that object is referenced. Most fields act as caches across requests:
 * clean() clears the config, selection and current item, and a pageId parameter of
 * enduserControlPage forces reloads.
 */
package com.welrizo.esg.client.setting.pem.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.pem.presentation.EndUserAuthenticationPL;
import com.welrizo.esg.client.setting.pem.presentation.EndUserControlPL;
import com.welrizo.esg.client.setting.system.presentation.DomainObjectPL;
import com.welrizo.esg.client.setting.validation.pdm.UserDirectoryPDM;
import com.welrizo.esg.client.setting.validation.presentation.UserDirectoryPL;
import com.welrizo.esg.client.util.InUsedReferenceUtil;
import com.welrizo.esg.client.validation.presentation.ListRcptValidationConfigPL;
import com.welrizo.esg.common.base.InUsedReference;
import com.welrizo.esg.common.setting.pem.dto.EndUserAuthenticationDTO;
import com.welrizo.esg.common.setting.pem.dto.EndUserControlDTO;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;
import com.welrizo.shared.app.userassistance.config.AnswerStationPageConfig;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.model.SelectItem;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;

@ViewMappings(value = {
        @ViewMapping(name = "CLEANABLE_VIEW_SELF", view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp"),
        @ViewMapping(name = "CLEANABLE_VIEW_SELF", view = "/pages/menus/verticalMenuRight.jsp"),
        @ViewMapping(name = "CLEANABLE_VIEW_SELF", view = "/pages/menus/toolboxPopup.jsp"),
        @ViewMapping(name = "CLEANABLE_VIEW_SELF", view = "/pages/setting/system/domainObjectForm.jsp"),
        @ViewMapping(name = "CLEANABLE_VIEW_SELF", view = "/pages/setting/validation/editUserDirectory.jsp"),
        @ViewMapping(name = "CLEANABLE_VIEW_SELF", view = "/pages/setting/pem/endusercontrol.jsp") })
public class BBEndUserControl extends BaseItemCrudBB<EndUserControlDTO> implements Cleanable, AnswerStationPageConfig {
    private boolean delete;

    // Addresses of the chosen domain object joined by line separators; rebuilt by
    // getDisplayDomainObjectStrByName whenever that object is found in the cache.
    private String displayDomainObjectStr = null;

    // Domain object picked from domainObjects by the config's domain object name; showInUsed reads
    // it, so it must be set before that action runs.
    private DomainObjectDTO domainObjectDTO;

    // Directory whose details are shown; showUserDirectory replaces it with a copy of the cached
    // directory that has the same name.
    private UserDirectoryDTO toShowUserDirectory;

    private UserDirectoryPL userDirectoryPL;

    private DomainObjectPL<DomainObjectDTO> domainObjectPL;

    private ListRcptValidationConfigPL rcptValidationConfigPL;

    private EndUserControlDTO rcptValidationConfigDTO;

    // Domain objects keyed by name, loaded by getDomainObjectList only while this is null; clean()
    // does not clear it, so later calls reuse the first load.
    private HashMap<String, DomainObjectDTO> domainObjects;

    // Available directories keyed by name, rebuilt together with userDirectoryList and read by
    // showUserDirectory.
    private HashMap<String, UserDirectoryPDM> userDirectoryServers;

    // Directories offered for selection; addConfig moves checked entries out of it and
    // removeUserDirectorys puts copies back.
    private List<UserDirectoryPDM> userDirectoryList;

    // Directories chosen for the configuration; convertConfig serializes them into
    // recipientUserDirectory when saving.
    private List<UserDirectoryPDM> selectedUserDirectory;

    private EndUserControlPL endUserControlPL;

    /**
     * @return the endUserControlPL
     */
    public EndUserControlPL getEndUserControlPL() {
        return endUserControlPL;
    }

    /**
     * @param endUserControlPL
     *            the endUserControlPL to set
     */
    public void setEndUserControlPL(EndUserControlPL endUserControlPL) {
        this.endUserControlPL = endUserControlPL;
    }

    private int userDirectorySize = 0;

    // Name of the domain object whose references showInUsed last listed.
    private String nameOfShowInused;

    // Held by the session's bean, so each session keeps its own value; the setter, both listeners
    // and add() write it.
    private String backUid;

    // References found by showInUsed, each with its used item names joined for display.
    private List<InUsedReference> referenceNames;

    private EndUserAuthenticationPL endUserAuthenticationPL;

    // Multiple-account feature flag, read from the PL by isEnableMultipleAccount and written back
    // as 1 or 0 after a successful save.
    private boolean enableMultipleAccount;

    // Returns the fixed outcome "success" without changing any state, as does
    // addUserAuthentication below.
    public String addUserDirectory() {

        return "success";
    }

    public String addUserAuthentication() {
        return "success";
    }

    // Copies the rcptValidationConfigUid attribute of the clicked component into the backUid of
    // the session's bean. When the attribute is absent, the previous value is left unchanged.
    public static class FromDomainActionListener implements ActionListener {
        public void processAction(ActionEvent actionEvent) throws AbortProcessingException {
            // The bean is looked up by name on each event, so the value goes to whatever instance
            // is registered as BBEndUserControl for the session.
            if (actionEvent.getComponent().getAttributes().get("rcptValidationConfigUid") != null) {
                ((BBEndUserControl) FacesUtils.getManagedBean("BBEndUserControl")).setBackUid(actionEvent
                        .getComponent().getAttributes().get("rcptValidationConfigUid").toString());
            }
        }
    }

    // Serializes directories as name, '\r', server type, '\n' for each entry, in list order; for
    // example directories A of type X and B of type Y give "A\rX\nB\rY\n". A null list gives the
    // empty string, and an empty list does too.
    public String getSelectedUserDirectorieNames(java.util.List<UserDirectoryPDM> pdms) {
        String recipientList = "";
        if (pdms == null) {
            return recipientList;
        }
        List<UserDirectoryDTO> temp = pdm2dto(pdms);
        for (UserDirectoryDTO dto : temp) {
            recipientList += dto.getName() + '\r' + dto.getServerType() + '\n';
        }
        return recipientList;
    }

    // Unwraps each PDM through getDm, keeping list order; the list must not be null.
    private List<UserDirectoryDTO> pdm2dto(List<UserDirectoryPDM> userDirPdms) {
        List<UserDirectoryDTO> dtos = new ArrayList<UserDirectoryDTO>();
        for (UserDirectoryPDM pdm : userDirPdms) {
            dtos.add(pdm.getDm());
        }
        return dtos;
    }

    // Writes the current selection into the current item and sends it to the PL. Only when the
    // PL's context reports success does it also store the multiple-account flag and queue the info
    // message. A failure while storing the flag is logged and shown as a database error message;
    // when the save itself fails, no message is queued here.
    public void saveEndUserConfig() {
        EndUserControlDTO endUserControlDTO = getCurrentItem();
        endUserControlDTO = convertConfig(endUserControlDTO);
        saveItem(endUserControlDTO);
        if (endUserControlPL.getUserContext().isSuccess()) {
            try {
                updateMultipleAccountFeature();
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);
            } catch (Exception e) {
                logger.error(e, e);
                logger.error("In saveEndUserConfig: " + e.getStackTrace().toString());
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_database_message_db_error", null,
                        null);
            }
            return;
        }
    }

    // Overwrites recipientUserDirectory with the serialized selection and returns the same object
    // it was given.
    public EndUserControlDTO convertConfig(EndUserControlDTO adminDTO) {
        adminDTO.setRecipientUserDirectory(getSelectedUserDirectorieNames(selectedUserDirectory));

        return adminDTO;
    }

    // Delegates to updateEndUserControl and returns its argument; success is judged afterwards
    // from the PL's own user context by saveEndUserConfig.
    @Override
    public EndUserControlDTO saveItem(EndUserControlDTO endUserControlDTO) {
        endUserControlPL.updateEndUserControl(endUserControlDTO, getUserContext());
        return endUserControlDTO;
    }

    public String getBackUid() {
        return backUid;
    }

    public void setBackUid(String backUid) {
        this.backUid = backUid;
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

    // The arguments are not stored; this builds the same bean as the no-argument constructor.
    public BBEndUserControl(String des, String uid, boolean inUsed) {
    }

    public BBEndUserControl() {
    }

    // Resolved once and cached until clean(). The uid comes from the rcptValidationConfigUid
    // request parameter, falling back to backUid when the parameter is missing or blank. With no
    // uid a new empty DTO is made; otherwise the current item of the bean registered as
    // BBListRcptValidationConfig is used, or a new DTO when that item is null.
    public EndUserControlDTO getRcptValidationConfigDTO() {
        String uid = null;
        if (rcptValidationConfigDTO == null) {
            uid = FacesUtils.getParameter("rcptValidationConfigUid");
            if (uid == null || uid.trim().equals("")) {
                uid = backUid;
            }
            if (uid == null) {
                rcptValidationConfigDTO = new EndUserControlDTO();
            } else {
                BBEndUserControl rcptValidationConfig = (BBEndUserControl) FacesUtils
                        .getManagedBean("BBListRcptValidationConfig");
                rcptValidationConfigDTO = rcptValidationConfig.getCurrentItem();
                if (rcptValidationConfigDTO == null) {
                    rcptValidationConfigDTO = new EndUserControlDTO();
                    logger.debug("This validation config not existed and ready to add it!");
                }
            }
        }

        return rcptValidationConfigDTO;
    }

    // On the page whose pageId is enduserControlPage it reloads from the PL on every call;
    // elsewhere it loads only while nothing is held. When the PL returns null, the messages in the
    // user context are moved to the page and an empty DTO takes its place, so callers never get
    // null.
    @Override
    public EndUserControlDTO getCurrentItem() {
        if ("enduserControlPage".equalsIgnoreCase(FacesUtils.getParameter("pageId"))) {
            currentItem = getEndUserControlPL().getEndUserControl(getUserContext());
            if (currentItem == null) {
                UIMessageUtils.readMessagesFromUserContext(getUserContext());
                currentItem = new EndUserControlDTO();
            }
        } else if (currentItem == null) {
            currentItem = getEndUserControlPL().getEndUserControl(getUserContext());
            if (currentItem == null) {
                UIMessageUtils.readMessagesFromUserContext(getUserContext());
                currentItem = new EndUserControlDTO();
            }
        }
        return currentItem;
    }

    // Inverse of getSelectedUserDirectorieNames: splits on '\n', then each part on '\r', and keeps
    // only parts with exactly two pieces. For "A\rX\nB\rY\n" it yields A/X and B/Y, since split
    // drops the trailing empty part; a part "C" with no '\r', or "C\r" whose empty type is
    // dropped, is skipped. Null input gives an empty list.
    public List<UserDirectoryPDM> getSelectedUserDirectories(String userDirSelected) {
        List<UserDirectoryDTO> servers = new ArrayList<UserDirectoryDTO>();
        if (userDirSelected != null) {
            String[] nameAndTypes = userDirSelected.split("\n");
            if (nameAndTypes != null && nameAndTypes.length > 0) {
                for (String nameAndType : nameAndTypes) {
                    String[] temp = nameAndType.split("\r");
                    if (temp != null && temp.length == 2) {
                        servers.add(new UserDirectoryDTO(temp[0], temp[1]));
                    }
                }
            }
        }
        return dto2pdm(servers);
    }

    // Wraps each DTO in a new PDM; the list must not be null.
    private List<UserDirectoryPDM> dto2pdm(List<UserDirectoryDTO> userDirDtos) {
        List<UserDirectoryPDM> pdms = new ArrayList<UserDirectoryPDM>();
        for (UserDirectoryDTO dto : userDirDtos) {
            pdms.add(new UserDirectoryPDM(dto));
        }
        return pdms;
    }

    // Same mapping as pdm2dto.
    private List<UserDirectoryDTO> pdmToDto(List<UserDirectoryPDM> pdms) {
        List<UserDirectoryDTO> dtos = new ArrayList<UserDirectoryDTO>();
        for (UserDirectoryPDM pdm : pdms) {
            dtos.add(pdm.getDm());
        }
        return dtos;
    }

    // Unlike dto2pdm, a null list gives an empty result.
    private List<UserDirectoryPDM> dtoToPdm(List<UserDirectoryDTO> dtos) {
        List<UserDirectoryPDM> pdms = new ArrayList<UserDirectoryPDM>();
        if (dtos != null) {
            for (UserDirectoryDTO dto : dtos) {
                pdms.add(new UserDirectoryPDM(dto));
            }
        }
        return pdms;
    }

    // Moves each checked entry of userDirectoryList into selectedUserDirectory as a new PDM around
    // a cloneUserDir copy. A checked entry whose name is already selected is neither added again
    // nor removed, so it stays in the available list. Example: available [A checked, B, C checked]
    // with selected [C] gives selected [C, copy of A] and available [B, C]. Entries are removed
    // after the loop through temp, since removing inside the for-each would throw
    // ConcurrentModificationException.
    public String addConfig() {
        if (userDirectoryList != null) {
            if (selectedUserDirectory == null) {
                selectedUserDirectory = new ArrayList<UserDirectoryPDM>();
            }
            List<UserDirectoryPDM> temp = new ArrayList<UserDirectoryPDM>();

            for (UserDirectoryPDM server : userDirectoryList) {
                if (server.getIsSelected()) {
                    boolean isExist = false;
                    for (UserDirectoryPDM selectedServer : selectedUserDirectory) {
                        if (server.getDm().getName().equals(selectedServer.getDm().getName())) {

                            isExist = true;

                        }
                    }

                    if (!isExist) {
                        selectedUserDirectory.add(new UserDirectoryPDM(cloneUserDir(server.getDm())));
                        temp.add(server);
                    }
                }
            }

            userDirectoryList.removeAll(temp);
        }

        return "success";
    }

    // Same effect as FromDomainActionListener, but writes this instance's backUid directly.
    public String getSendId(ActionEvent event) {
        if (event.getComponent().getAttributes().get("rcptValidationConfigUid") != null) {
            backUid = event.getComponent().getAttributes().get("rcptValidationConfigUid").toString();
        }
        return null;
    }

    // Clears backUid so that, when the request carries no uid and no config DTO is cached,
    // getRcptValidationConfigDTO starts from a new empty DTO.
    public String add(ActionEvent event) {
        backUid = null;
        return null;
    }

    // Reads the field directly, so toShowUserDirectory must already hold a DTO, and its name must
    // be a key of userDirectoryServers as filled by retrieveUserDirectoryFromConfigD.
    public String showUserDirectory(ActionEvent event) {
        String userDirectoryName = toShowUserDirectory.getName();
        if (userDirectoryName != null) {
            toShowUserDirectory = cloneUserDir(userDirectoryServers.get(userDirectoryName).getDm());
        }
        return null;
    }

    // Sets fields instead of returning a value. It sets domainObjectDTO from the cache and, when
    // found, stores its addresses separated by the platform line separator, with none after the
    // last; [x, y] gives x, separator, y, and null addresses give "". A name missing from the
    // cache sets domainObjectDTO to null and leaves displayDomainObjectStr unchanged.
    // domainObjects must be filled first.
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
            // StringWriter.close declares IOException, so the call needs this catch.
            try {
                sw.close();
            } catch (IOException e) {
                logger.error(e, e);
                e.printStackTrace();
            }
        }
    }

    // Refreshes the address text for the domain object currently named in the config DTO and
    // returns an empty outcome.
    public String changeDomainObjectListener() {
        getDisplayDomainObjectStrByName(getRcptValidationConfigDTO().getDomainObjectName());
        return "";
    }

    // Builds select items with the name as both value and label. The list comes in the PL's order
    // on the first call and in HashMap order after. When the config has no domain object name yet,
    // the first item's name is written into it as the default.
    public List<SelectItem> getDomainObjectList() {
        Collection<DomainObjectDTO> objects = null;
        List<SelectItem> domainObjectList = new ArrayList<SelectItem>();
        if (domainObjects == null) {
            domainObjects = new HashMap<String, DomainObjectDTO>();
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
        String domainName = getRcptValidationConfigDTO().getDomainObjectName();
        if (domainName == null) {
            if (domainObjectList.size() > 0) {
                getRcptValidationConfigDTO().setDomainObjectName((String) domainObjectList.get(0).getValue());
            }
        }
        // Called for its side effect: it syncs domainObjectDTO with the config's name, which may
        // have just been defaulted above.
        getDomainObjectDTO();
        return domainObjectList;
    }

    public void copyDomainObject() {
    }

    // Once the cache exists, this re-reads the object by the config's current name on every call;
    // before that it returns whatever was last set.
    public DomainObjectDTO getDomainObjectDTO() {
        if (domainObjects != null) {
            domainObjectDTO = domainObjects.get(getRcptValidationConfigDTO().getDomainObjectName());
        }
        return domainObjectDTO;
    }

    public void setDomainObjectDTO(DomainObjectDTO domainObjectDTO) {
        this.domainObjectDTO = domainObjectDTO;
    }

    // Rebuilt on every call while the config names a domain object; otherwise the last built text
    // is returned.
    public String getDisplayDomainObjectStr() {
        if (getRcptValidationConfigDTO().getDomainObjectName() != null) {
            getDisplayDomainObjectStrByName(getRcptValidationConfigDTO().getDomainObjectName());
        }
        return displayDomainObjectStr;
    }

    // Reloads the available list when the previous view was the user directory edit page, when
    // nothing is loaded yet, or when pageId is enduserControlPage. It then drops each directory
    // already selected, matched by name. The inner break removes at most one match per selected
    // entry, and it is also what keeps the removal inside the for-each from throwing
    // ConcurrentModificationException.
    public java.util.List<UserDirectoryPDM> getUserDirectoryList() throws Exception
    {
        if ("/pages/setting/validation/editUserDirectory.jsp".equals(
                JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext()))) {

            retrieveUserDirectoryFromConfigD();
        } else {
            if (userDirectoryList == null || "enduserControlPage".equalsIgnoreCase(FacesUtils.getParameter("pageId"))) {

                retrieveUserDirectoryFromConfigD();
            }
        }

        // This getter may itself rebuild the selection from currentItem, so it is called instead
        // of reading the field.
        java.util.List<UserDirectoryPDM> selecteds = getSelectedUserDirectory();
        if (selecteds != null && userDirectoryList != null) {
            for (UserDirectoryPDM selected : selecteds) {
                for (UserDirectoryPDM sUD2 : userDirectoryList) {
                    if (selected != null && selected.getDm().getName() != null
                            && sUD2.getDm() != null && selected.getDm().getName().equals(sUD2.getDm().getName())) {
                        userDirectoryList.remove(sUD2);
                        break;
                    }
                }
            }
        }
        return userDirectoryList;
    }

    public EndUserAuthenticationPL getEndUserAuthenticationPL() {
        return this.endUserAuthenticationPL;
    }

    public void setEndUserAuthenticationPL(EndUserAuthenticationPL endUserAuthenticationPL) {
        this.endUserAuthenticationPL = endUserAuthenticationPL;
    }

    // Collects directories from every authentication configuration with personal email
    // authentication on, keeping the first directory seen for each name. The map is built from
    // that list, so each name maps to one entry. When the PL returns null or its context does not
    // report success, both the list and the map end up empty.
    public void retrieveUserDirectoryFromConfigD() {
        userDirectoryList = new ArrayList<UserDirectoryPDM>();
        userDirectoryServers = new HashMap<String, UserDirectoryPDM>();
        Set<String> set = new HashSet<String>();

        List<EndUserAuthenticationDTO> servers = getEndUserAuthenticationPL().getListRcptValidationConfigs();
        if (servers != null && getEndUserAuthenticationPL().getUserContext().isSuccess()) {
            for (EndUserAuthenticationDTO ua : servers) {
                if (ua.isPersonalEmailAuthentication()) {
                    if (ua.getSelectedUserDirectory() != null) {
                        for (UserDirectoryDTO ud : ua.getSelectedUserDirectory()) {
                            if (!set.contains(ud.getName())) {
                                userDirectoryList.add(new UserDirectoryPDM(ud));
                                set.add(ud.getName());
                            }
                        }
                    }
                }
            }

            for (UserDirectoryPDM dirPdm : userDirectoryList) {
                userDirectoryServers.put(dirPdm.getDm().getName(), dirPdm);
            }
        } else {
            userDirectoryList = new ArrayList<UserDirectoryPDM>();
        }
    }

    // Copies name, server type, uid, LDAP server, in-use flag and file server into a new DTO, so
    // the selected and available lists never share one DTO object; other properties keep the
    // values of the no-argument constructor.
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

    // Keeps unchecked entries in the selected list and returns each checked one to
    // userDirectoryList as a fresh copy, unless a directory of that name is already there. When
    // userDirectoryList is null, checked entries are simply dropped. Example: selected [A checked,
    // B] with available [C] gives selected [B] and available [C, copy of A].
    public String removeUserDirectorys() {
        if (selectedUserDirectory != null) {
            List<UserDirectoryPDM> tempServers = new ArrayList<UserDirectoryPDM>();

            for (UserDirectoryPDM server : selectedUserDirectory) {

                if (!server.getIsSelected()) {
                    tempServers.add(server);
                } else {

                    if (userDirectoryList != null) {
                        boolean bContained = false;
                        for (UserDirectoryPDM sUD2 : userDirectoryList) {
                            UserDirectoryDTO selected = server.getDm();

                            if (selected != null && selected.getName() != null && sUD2.getDm() != null
                                    && selected.getName().equals(sUD2.getDm().getName())) {
                                bContained = true;
                                break;
                            }
                        }
                        if (!bContained) {
                            userDirectoryList.add(new UserDirectoryPDM(cloneUserDir(server.getDm())));
                        }
                    }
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

    // Counts the selected directories whose checkbox is ticked; 0 when there is no selection.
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

    // This setter and setRowsChecked below ignore their argument, because both values are computed
    // from selectedUserDirectory on each read.
    public void setUserDirectorySize(int userDirectorySize) {

    }

    public void setRowsChecked(int rowsChecked) {

    }

    // Moves messages from the recipient validation PL's user context onto the page.
    private void readMessage() {
        UserContext userContext = rcptValidationConfigPL.getUserContext();
        UIMessageUtils.readMessagesFromUserContext(userContext);
    }

    // Same name, '\r', type, '\n' format as getSelectedUserDirectorieNames; a null list gives "".
    private String userDirListToStr(List<UserDirectoryPDM> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (UserDirectoryPDM server : list) {
                builder.append(server.getDm().getName() + '\r' + server.getDm().getServerType() + '\n');
            }
        }

        return builder.toString();
    }

    // Returns the same PL as getRcptValidationConfigPL.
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

    // An empty DTO is created only when none is held, so the page always has an object to bind
    // to.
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

    public UserDirectoryPL getUserDirectoryPL() {
        return userDirectoryPL;
    }

    public void setUserDirectoryPL(UserDirectoryPL userDirectoryPL) {
        this.userDirectoryPL = userDirectoryPL;
    }

    public DomainObjectPL<DomainObjectDTO> getDomainObjectPL() {
        return domainObjectPL;
    }

    // Rebuilds the selection from currentItem when none is held or pageId is enduserControlPage,
    // but only if currentItem exists and has a directory list. It reads the field, so it never
    // loads currentItem itself; otherwise the working selection edited by addConfig and
    // removeUserDirectorys is kept.
    public java.util.List<UserDirectoryPDM> getSelectedUserDirectory() {
        if ((selectedUserDirectory == null || "enduserControlPage".equalsIgnoreCase(FacesUtils.getParameter("pageId")))
                && currentItem != null && currentItem.getSelectedUserDirectory() != null) {
            selectedUserDirectory = dtoToPdm(currentItem.getSelectedUserDirectory());
        }
        return selectedUserDirectory;
    }

    public void setSelectedUserDirectory(java.util.List<UserDirectoryPDM> selectedUserDirectory) {
        this.selectedUserDirectory = selectedUserDirectory;
    }

    // domainObjectDTO must be set first, for example by getDomainObjectDTO. It parses the object's
    // referredConfig into references, resolves each reference's used uids to names through
    // userDirectoryPL and joins them with <br/>, so [n1, n2] gives "n1<br/>n2". References with no
    // uids are skipped. On the first lookup that returns null or fails, the context messages go to
    // the page and the loop stops, leaving later references without names.
    public String showInUsed() {
        nameOfShowInused = domainObjectDTO.getName();
        String reference = domainObjectDTO.getReferredConfig();
        List<InUsedReference> refs = InUsedReferenceUtil.getInUsedReferenceList(reference);
        if (refs != null) {
            for (InUsedReference ref : refs) {
                List<String> refUids = ref.getUsedItemUid();
                if (refUids != null && refUids.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    List<String> names = userDirectoryPL.getUsedItemNames(refUids);
                    if (names != null && !userDirectoryPL.getUserContext().isFailed()) {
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

    @Override
    public void deleteItem(EndUserControlDTO arg0) {

    }

    @Override
    public EndUserControlDTO findItemById(Long arg0) {
        return null;
    }

    @Override
    public EndUserControlDTO getNewItem() {
        return null;
    }

    @Override
    public UserContext getUserContext() {
        return null;
    }

    public void refreshList() {

    }

    @Override
    public boolean validateItem(EndUserControlDTO arg0) {
        return false;
    }

    // Drops the config DTO, working selection and current item so the next render reloads them,
    // then refreshes the view; domainObjects, userDirectoryList and backUid are kept.
    @Override
    public void clean() {
        rcptValidationConfigDTO = null;
        selectedUserDirectory = null;
        currentItem = null;
        FacesUtils.refreshView();
    }

    // Reads the flag from the PL on each call; when that throws, it logs, queues a database error
    // message and returns the value last held.
    public boolean isEnableMultipleAccount() {
        try {
            enableMultipleAccount = getEndUserControlPL().getMultAccFeatureState();
        } catch (Exception e) {
            logger.error(e, e);
            logger.error("In getCurrentItem: " + e.getStackTrace().toString());
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_database_message_db_error", null,
                    null);
        }
        return enableMultipleAccount;

    }

    // saveEndUserConfig stores the value held here, so the value submitted from the page must be
    // set before the save action runs.
    public void setEnableMultipleAccount(boolean enableMultipleAccount) {
        this.enableMultipleAccount = enableMultipleAccount;
    }

    // Maps true to 1 and false to 0 for the PL.
    private void updateMultipleAccountFeature() {
        int value = enableMultipleAccount ? 1 : 0;
        getEndUserControlPL().updateMultipleAccountFeature(value);
    }

    // Always 1 for this page.
    public int getScoreThresholdForPage() {
        return 1;
    }

}
