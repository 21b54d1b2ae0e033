/*
 * Backs the JSF pages that list, copy, delete, add and edit delegated-administration roles. The
 * role being edited is held in currentItem, together with its member groups, queue permissions and
 * pending administrator reassignments. Pages read data through lazily loading getters such as
 * getRoleList, getDevices, getQueueList and getCurrentItem; these cache results in fields until an
 * action such as addRole, editRole or a save sets them back to null. Group pickers are built by
 * pointing the shared current address at each connected non-slave device in turn, querying it, and
 * then restoring the address. Save actions check their input against fresh server data, call
 * RolePL, copy any failures from the user context into page messages, and write a manager audit
 * entry for success and for failure.
 */
package com.welrizo.esg.client.delegatedAdmin.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.components.breadcrumbs.BreadCrumbsUtils;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.delegatedAdmin.presentation.AdminRolePL;
import com.welrizo.esg.client.delegatedAdmin.presentation.RolePL;
import com.welrizo.esg.client.delegatedAdmin.presentation.RoleToPolicyPL;
import com.welrizo.esg.client.log.managerAudit.presentation.ManagerAuditPL;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.client.setting.system.presentation.DomainObjectPL;
import com.welrizo.esg.client.setting.validation.presentation.UserDirectoryPL;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.DeviceDomainGroupDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.DevicePolicyDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.DeviceQueueDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.DeviceUDDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.GroupDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionTypeDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.utils.AddressUtils;
import com.welrizo.esg.utils.ContentFormatValidator;
import com.welrizo.esg.utils.EmailAddressValidator;
import com.welrizo.esg.utils.UploadFileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * Maps each listed JSP view to this bean under the CLEANABLE_VIEW_SELF name for the framework's
 * view-cleanup annotations. The list covers the role, email-user, permission, assign-role and
 * account pages as well as the menu and toolbox pages.
 */
@ViewMappings(
        value = {
                @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
                @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
                @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
                @ViewMapping(view = "/pages/setting/system/adminAccount.jsp", name = "CLEANABLE_VIEW_SELF"),
                @ViewMapping(view = "/pages/delegatedAdmin/editRole.jsp", name = "CLEANABLE_VIEW_SELF"),
                @ViewMapping(view = "/pages/delegatedAdmin/emailUsers.jsp", name = "CLEANABLE_VIEW_SELF"),
                @ViewMapping(view = "/pages/delegatedAdmin/viewPermission.jsp", name = "CLEANABLE_VIEW_SELF"),
                @ViewMapping(view = "/pages/delegatedAdmin/assignRole.jsp", name = "CLEANABLE_VIEW_SELF"),
                @ViewMapping(view = "/pages/setting/system/accountForm.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBEditRole extends BaseItemCrudBB<RoleDTO>
{

    public static final Logger log = Logger.getLogger(BBEditRole.class);

    private RolePL rolePL;
    private AdminRolePL adminRolePL;
    private DevicePL devicePL;
    private UserDirectoryPL userDirectoryPL;
    // Semicolon-separated address text that the user types on the email-users page or that
    // senderEmailUpload appends to. addGroup splits it on ';' and turns each distinct address into
    // an address group.
    private String emails;
    // A value of -1 means the role id has not yet been read from the request. getAdminsByRoleId
    // sets it to 0 when no roleId parameter is present (a new role) and to the parsed id
    // otherwise; getCurrentRoleAdmins reloads only while it is -1.
    private int curRoleId = -1;
    // Members of the role being edited as shown on the page. releaseAdmins and
    // updateCurrentRoleAdmins change this list in memory; it is persisted only through
    // roleChangeAdmins when saveAddRole runs.
    private List<AdminDTO> currentRoleAdmins;
    // Candidate administrators for assignment. getAllAdminsExceptSuperAdmin refills it from the
    // server on every call and then removes anyone already in currentRoleAdmins.
    private List<AdminDTO> allAdminsExceptSuperAdmin;
    // Pending role reassignments, at most one per admin name, applied by saveAddRole through
    // rolePL.updateRoleChangeAdmins. addRole and editRole replace it with an empty list so changes
    // do not leak between edits.
    private List<AdminDTO> roleChangeAdmins = new ArrayList<AdminDTO>();

    // Copies of the roles ticked in roleList, each renamed "Copy of <name>". copySelectedRole
    // reads this field, so any renaming done on the page takes effect.
    private List<RoleDTO> selectedRole = new ArrayList<RoleDTO>();
    private ManagerAuditPL managerAuditPL;

    public ManagerAuditPL getManagerAuditPL()
    {
        return managerAuditPL;
    }

    public void setManagerAuditPL(ManagerAuditPL managerAuditPL)
    {
        this.managerAuditPL = managerAuditPL;
    }

    // A value of -1 means there is no import result to show. senderEmailUpload sets it to 0 or 1
    // from the parser's return code, and addGroup, goToAddEmailUsers and goToEditAdministrator
    // reset it.
    public int importResult = -1;
    // Holds the first entry the upload parser returns, which the page displays as the summary of
    // the last import.
    public String importSummary = "";
    // Base name of the import log. getImportLogFile puts the login admin's name in front of it, so
    // each admin gets a separate log file.
    private final String importLogFile = "senderEmailAddressForRole_import.log";

    // Queue permissions for the role, loaded once by getQueueList and posted back with the user's
    // selection flags. saveAddRole checks them and copies them onto currentItem.
    private List<DeviceQueueDTO> queueList;
    private UploadedFile _upFileSenderEmail;
    // Cached list for the roles page. Setting it to null makes the next getRoleList call reload
    // it, which the copy, delete and save actions rely on.
    private List<RoleDTO> roleList;

    // Rebuilt from the devices on every getDeviceUDList call. addGroup uses the most recently
    // built list, which carries the ticks the user made in the picker.
    private List<DeviceUDDTO> deviceUDList;

    // Rebuilt from the devices on every getDeviceDomainGroupList call. addGroup uses the most
    // recently built list with the user's ticks on it.
    private List<DeviceDomainGroupDTO> deviceDomainGroupList;

    // Device list cached by getDevices until clean() or setDevices replaces it.
    private List<DeviceDTO> devices;

    // Set when the email-users page opens to edit one existing address. addGroup removes that
    // address group before it adds the edited text, so the edit replaces the old entry instead of
    // duplicating it.
    private String editEmailAddress;

    public UploadedFile getUpFileSenderEmail()
    {
        return _upFileSenderEmail;
    }

    public void setUpFileSenderEmail(UploadedFile upFileSenderEmail)
    {
        this._upFileSenderEmail = upFileSenderEmail;
    }

    // Imports addresses from an uploaded file into emails. The file must have content type
    // text/plain. The parser fills parsedData with a summary entry followed by the addresses,
    // applies the Max_Emails_For_Role limit, and writes a per-admin log. A missing file, a
    // negative return code and any exception all return "fail" with an error message. On success
    // the new addresses are appended to the existing text and left for addGroup to validate.
    public String senderEmailUpload()
    {
        // Clears the previous result first, so a failed upload does not leave an old success
        // indicator on the page.
        importResult = -1;
        if (_upFileSenderEmail != null)
        {
            try
            {
                String type = _upFileSenderEmail.getContentType();
                // The comparison is exact, so a content type with a parameter appended does not
                // match. A null content type throws and is handled by the catch below, producing
                // the same error message.
                if (!type.equals("text/plain"))
                {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "error_validationserver_file_invalid", null, null);
                    return "fail";
                }
                ArrayList<String> parsedData = new ArrayList<String>();
                int ret = UploadFileUtils.parseUploadFile(_upFileSenderEmail.getName(),
                        _upFileSenderEmail.getInputStream(), parsedData, Constants.Max_Emails_For_Role,
                        this.getImportLogFile(), this.getContentFormatValidator());
                // Return codes 0 and 1 are copied into importResult for the page. A larger
                // non-negative code still merges the addresses but leaves importResult at -1.
                if (ret >= 0)
                {
                    if (ret == 0)
                    {
                        importResult = 0;

                    }
                    else if (ret == 1)
                    {
                        importResult = 1;
                    }

                    // The first entry is the summary, so the address array has one slot fewer. For
                    // example, 4 parsed entries give one summary and 3 addresses; with no entries
                    // the array stays empty and nothing is appended.
                    int len = parsedData.size();
                    String addresses_upload[] = new String[len];
                    if (len > 0)
                    {
                        importSummary = parsedData.remove(0);
                        addresses_upload = new String[len - 1];
                        parsedData.toArray(addresses_upload);
                    }
                    StringBuilder sb = new StringBuilder();
                    for (String s : addresses_upload)
                    {
                        // Skips an address that already appears in emails followed by ';'. The
                        // check is a case-sensitive substring test. For example, with emails
                        // "a@x;b@x;" an uploaded a@x is skipped and c@y is kept.
                        if (emails == null || !emails.contains(s + ";"))
                        {
                            sb.append(s).append(";");
                        }
                    }
                    // Makes sure the existing text ends with ';' before appending, so the first
                    // new address starts a new entry. For example, "a@x" plus an uploaded c@y
                    // becomes "a@x;c@y;".
                    if (emails != null && !(emails.trim().equals("")))
                    {
                        if (!emails.trim().endsWith(";"))
                        {
                            emails = emails + ";";
                        }
                    }
                    // A null emails value is treated as empty, so the field becomes just the new
                    // addresses, each followed by ';'.
                    emails = (emails == null ? "" : emails) + sb.toString();
                    return "success";
                }
                else
                {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "error_validationserver_file_invalid", null, null);
                    return "fail";
                }
            }
            catch (Exception e)
            {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                        "error_validationserver_file_invalid", null, null);
                importResult = -1;
                return "fail";
            }
        }
        else
        {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "error_policy_rule_exception_import_empty", null, null);
            return "fail";
        }
    }

    public int getCurRoleId()
    {
        return curRoleId;
    }

    public void setCurRoleId(int curRoleId)
    {
        this.curRoleId = curRoleId;
    }

    // Loads the members on first read, while curRoleId is -1, by calling getAdminsByRoleId. That
    // call sets curRoleId, so later reads return the cached list. Admins with role id 0 have been
    // assigned to a role that is still being created, so the current item's name is shown as their
    // role name.
    public List<AdminDTO> getCurrentRoleAdmins()
    {
        if (curRoleId == -1)
        {
            getAdminsByRoleId();
        }
        if (currentRoleAdmins == null || currentRoleAdmins.size() == 0)
        {
            return currentRoleAdmins;
        }
        for (AdminDTO admin : currentRoleAdmins)
        {
            if (admin.getRoleId() == 0)
            {
                admin.getRole().setName(currentItem.getName());
            }
        }
        return currentRoleAdmins;
    }

    public void setCurrentRoleAdmins(List<AdminDTO> currentRoleAdmins)
    {
        this.currentRoleAdmins = currentRoleAdmins;
    }

    // Replaces the candidate list with a fresh server copy on every call. If adminRolePL reports a
    // failure, the messages go to the page and the method returns null. Entries with role id 0
    // show the current item's name, as in getCurrentRoleAdmins.
    public List<AdminDTO> getAllAdminsExceptSuperAdmin()
    {
        allAdminsExceptSuperAdmin = getAdminRolePL().getAllAdminsExceptSuperAdmin();
        if (adminRolePL.getUserContext().isFailed())
        {
            UIMessageUtils.readMessagesFromUserContext(adminRolePL.getUserContext());
            return null;
        }
        if (allAdminsExceptSuperAdmin != null)
        {
            for (AdminDTO admin : allAdminsExceptSuperAdmin)
            {
                if (admin.getRoleId() == 0)
                {
                    admin.getRole().setName(currentItem.getName());
                }
            }
        }
        // Removes current members from the candidates by name. For example, if the role has alice
        // and the server returns alice and bob, only bob remains.
        Set<String> admins = new HashSet<String>();
        if (currentRoleAdmins != null && currentRoleAdmins.size() > 0)
        {
            for (AdminDTO dto : currentRoleAdmins)
            {
                admins.add(dto.getName());
            }
        }

        if (admins != null && admins.size() > 0 && allAdminsExceptSuperAdmin != null
                && allAdminsExceptSuperAdmin.size() > 0)
        {

            // Matches are collected first and removed afterwards, because removing from a list
            // while the for-each loop walks it would throw ConcurrentModificationException.
            List<AdminDTO> remove = new ArrayList<AdminDTO>();

            for (AdminDTO dto : allAdminsExceptSuperAdmin)
            {
                if (admins.contains(dto.getName()))
                {
                    remove.add(dto);
                }
            }
            allAdminsExceptSuperAdmin.removeAll(remove);
        }
        return allAdminsExceptSuperAdmin;
    }

    public void setAllAdminsExceptSuperAdmin(List<AdminDTO> allAdminsExceptSuperAdmin)
    {
        this.allAdminsExceptSuperAdmin = allAdminsExceptSuperAdmin;
    }

    public AdminRolePL getAdminRolePL()
    {
        return adminRolePL;
    }

    public void setAdminRolePL(AdminRolePL adminRolePL)
    {
        this.adminRolePL = adminRolePL;
    }

    // Rebuilt from roleList on every read. Each ticked role becomes a new RoleDTO named "Copy of
    // <name>" that carries the source role id. When roleList is null the result is an empty list.
    public List<RoleDTO> getSelectedRole()
    {
        selectedRole = new ArrayList<RoleDTO>();
        if (roleList != null)
        {
            for (Iterator<RoleDTO> allEntries = roleList.iterator(); allEntries.hasNext();)
            {
                RoleDTO rolerDTO = allEntries.next();
                if (rolerDTO.isSelected())
                {
                    selectedRole.add(copyRoleDTO(rolerDTO));
                }
            }
        }
        return selectedRole;
    }

    public void setSelectedRole(List<RoleDTO> selectedRole)
    {
        this.selectedRole = selectedRole;
    }

    // Only the new name and the source role id are carried over to the copy; every other field
    // keeps its RoleDTO default.
    private RoleDTO copyRoleDTO(RoleDTO roleDto)
    {
        RoleDTO dto = new RoleDTO();
        dto.setName("Copy of " + roleDto.getName());
        dto.setRoleID(roleDto.getRoleID());
        return dto;
    }

    // Copies the roles held in selectedRole. The whole copy is refused if any proposed name is
    // already a name in roleList, for example copying R when "Copy of R" already exists; in that
    // case the caches are kept. Otherwise rolePL copies the roles, a comma-joined list of names is
    // written to the audit log as success or failure, and roleList and selectedRole are cleared so
    // the next render reloads them.
    public void copySelectedRole(ActionEvent e)
    {
        List<RoleDTO> allRoles = new ArrayList<RoleDTO>(roleList);
        List<String> allRolesName = new ArrayList<String>();
        for (RoleDTO dto : allRoles)
        {
            allRolesName.add(dto.getName());
        }

        String selectedRoleNames = "";
        if (selectedRole != null && selectedRole.size() > 0)
        {
            for (RoleDTO dto : selectedRole)
            {
                // The name test is exact and case-sensitive, and it stops at the first clash, so
                // only one clashing name is reported.
                if (allRolesName.contains(dto.getName()))
                {
                    String[] params = { dto.getName() };
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "error_delegated_name_exists", params, null);
                    return;
                }
                selectedRoleNames += dto.getName() + ", ";
            }
            rolePL.copyRoles(selectedRole);
            // Removes the trailing ", ". For example, "A, B, " becomes "A, B".
            if (selectedRoleNames != null && selectedRoleNames.trim().length() > 1)
            {
                selectedRoleNames = selectedRoleNames.substring(0, selectedRoleNames.length() - 2);
            }
            // Audit entries are written only when a login user is available. Both the failure and
            // the success path check this.
            Admin administrator = CurrentEsgFactory.getLoginUser();
            if (rolePL.getUserContext().isFailed())
            {
                UIMessageUtils.readMessagesFromUserContext(rolePL.getUserContext());
                if (administrator != null)
                {
                    String details = Localizer.getMessage("console_log_da_copy_adminrole_failure") + " ["
                            + Localizer.getMessage("console_log_da_rolename") + " " + selectedRoleNames + "]";
                    managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_COPY_ROLE, this.getUserContext());
                }
                roleList = null;
                selectedRole = null;
                return;
            }
            else
            {
                if (administrator != null)
                {
                    String details = Localizer.getMessage("console_log_da_copy_adminrole_success") + " ["
                            + Localizer.getMessage("console_log_da_rolename") + " " + selectedRoleNames + "]";
                    managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_COPY_ROLE, this.getUserContext());
                }
            }
        }
        else
        {
            // An empty selection is reported as the roles having been deleted by another user. The
            // caches are still cleared below.
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "error_role_deleted_by_other_user", null, null);
        }
        roleList = null;
        selectedRole = null;
    }

    public void setQueueList(List<DeviceQueueDTO> queueList)
    {
        this.queueList = queueList;
    }

    // Resolves the role being edited once and caches it in currentItem. Without a roleId request
    // parameter it creates a new role with every permission it sets set to none and addRole true.
    // With a roleId it loads that role and prunes groups that no longer match a live device entry.
    // Later calls return the cached item until addRole or editRole set it back to null.
    @Override
    public RoleDTO getCurrentItem()
    {
        String param = FacesUtils.getParameter("roleId");
        if (param == null && currentItem == null)
        {
            this.currentItem = new RoleDTO();

            PermissionDTO pDto = new PermissionDTO();
            pDto.setSettingsType(Constants.PERMISSION_TYPE_NONE);
            pDto.setAuditLogType(Constants.PERMISSION_TYPE_NONE);
            pDto.setQueueType(Constants.PERMISSION_TYPE_NONE);
            pDto.setBlockPermitType(Constants.PERMISSION_TYPE_NONE);
            pDto.setDaType(Constants.PERMISSION_TYPE_NONE);
            pDto.setBlockPermitType(Constants.PERMISSION_TYPE_NONE);
            pDto.setReportType(Constants.PERMISSION_TYPE_NONE);
            pDto.setMessageLogType(Constants.PERMISSION_TYPE_NONE);
            pDto.setRtmType(Constants.PERMISSION_TYPE_NONE);
            currentItem.setPermission(pDto);

            currentItem.setAddRole(true);
        }
        else if (currentItem == null)
        {
            // A roleId that is not numeric throws NumberFormatException here.
            int roleId = Integer.valueOf(param.toString());
            currentItem = rolePL.getRole(roleId);
            // currentItem stays null here, so the next call tries the lookup again instead of
            // caching the missing role.
            if (currentItem == null)
            {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                        "error_selected_role_deleted_by_other_user", null, null);
                return null;
            }

            List<GroupDTO> groups = currentItem.getGroupList();
            if (groups != null && groups.size() > 0)
            {
                boolean containsUD = false;
                boolean containsDomain = false;

                // Slave device ids are stored in upper case, so the later lookup ignores case.
                List<DeviceDTO> deviceDTOs = this.getDevices();
                Set<String> slaves = new HashSet<String>();
                if (deviceDTOs != null && deviceDTOs.size() > 0)
                {
                    for (DeviceDTO dto : deviceDTOs)
                    {
                        if ("slave".equalsIgnoreCase(dto.getWorkingMode()))
                        {
                            slaves.add(dto.getDeviceId().toUpperCase());
                        }
                    }
                }

                // This pass only decides whether the UD and domain-group lists need to be built.
                // It stops as soon as both types have been seen.
                for (GroupDTO dto : groups)
                {
                    if (Constants.EMAIL_USER_TYPE_UD.equalsIgnoreCase(dto.getType()))
                    {
                        containsUD = true;
                    }
                    else if (Constants.EMAIL_USER_TYPE_DOMAIN_GROUP.equalsIgnoreCase(dto.getType()))
                    {
                        containsDomain = true;
                    }
                    if (containsUD && containsDomain)
                    {
                        break;
                    }
                }
                Set<String> deviceUD = new HashSet<String>();
                if (containsUD)
                {
                    List<DeviceUDDTO> uds = this.getDeviceUDList();
                    // A null list means the device lookup failed. Clearing the flag skips the UD
                    // check below, so UD groups are kept instead of all being pruned.
                    if (uds == null)
                    {
                        containsUD = false;
                    }
                    if (uds != null && uds.size() > 0)
                    {
                        for (DeviceUDDTO dto : uds)
                        {
                            // Keys use the form deviceId:udName, which matches the deviceId:name
                            // key built from each group below.
                            deviceUD.add(dto.getDeviceId() + ":" + dto.getUdName());
                        }
                    }
                }

                Set<String> deviceDomain = new HashSet<String>();
                if (containsDomain)
                {
                    List<DeviceDomainGroupDTO> domains = this.getDeviceDomainGroupList();
                    // As with the UD list, a failed lookup turns off domain-group pruning instead
                    // of removing every domain group.
                    if (domains == null)
                    {
                        containsDomain = false;
                    }
                    if (domains != null && domains.size() > 0)
                    {
                        for (DeviceDomainGroupDTO dto : domains)
                        {
                            deviceDomain.add(dto.getDeviceId() + ":" + dto.getDomainGroupName());
                        }
                    }
                }

                // Only groups that have a device id are checked. A group on a slave device is
                // removed. A UD or domain group whose deviceId:name key is missing from the
                // freshly built set is removed. Address groups are kept. For example, UD group
                // "corp" on device D1 is dropped when D1 no longer lists a directory named corp.
                List<GroupDTO> removeGroups = new ArrayList<GroupDTO>();
                for (GroupDTO dto : groups)
                {
                    if (dto.getDeviceId() != null)
                    {
                        if (slaves.contains(dto.getDeviceId().toUpperCase()))
                        {
                            removeGroups.add(dto);
                            continue;
                        }

                        if (containsUD && Constants.EMAIL_USER_TYPE_UD.equalsIgnoreCase(dto.getType())
                                && !deviceUD.contains(dto.getDeviceId() + ":" + dto.getName()))
                        {
                            removeGroups.add(dto);
                            continue;
                        }

                        if (containsDomain
                                && Constants.EMAIL_USER_TYPE_DOMAIN_GROUP.equalsIgnoreCase(dto.getType())
                                && !deviceDomain.contains(dto.getDeviceId() + ":" + dto.getName()))
                        {
                            removeGroups.add(dto);
                        }
                    }
                }
                // The groups are removed from the role's own list in place. setGroupList then
                // stores that same list back on the role.
                groups.removeAll(removeGroups);
                currentItem.setGroupList(groups);
            }

            // A loaded role is marked as an existing role, so saveAddRole updates it instead of
            // adding it. Failures reported by rolePL become page messages, but the item is still
            // returned.
            currentItem.setAddRole(false);
            if (rolePL.getUserContext().isFailed())
            {
                UIMessageUtils.readMessagesFromUserContext(rolePL.getUserContext());
            }
        }
        return currentItem;

    }

    public UserDirectoryPL getUserDirectoryPL()
    {
        return userDirectoryPL;
    }

    public void setUserDirectoryPL(UserDirectoryPL userDirectoryPL)
    {
        this.userDirectoryPL = userDirectoryPL;
    }

    public DevicePL getDevicePL()
    {
        return devicePL;
    }

    public void setDevicePL(DevicePL devicePL)
    {
        this.devicePL = devicePL;
    }

    public String getEmails()
    {
        return emails;
    }

    public void setEmails(String emails)
    {
        this.emails = emails;
    }

    public RolePL getRolePL()
    {
        return rolePL;
    }

    public void setRolePL(RolePL rolePL)
    {
        this.rolePL = rolePL;
    }

    // Reloads when nothing is cached or when the request carries pageId=rolesPage. On other
    // postbacks the cached list, with the user's ticks, is kept for deleteRoles and
    // copySelectedRole.
    public List<RoleDTO> getRoleList()
    {
        if (roleList == null
                || "rolesPage".equalsIgnoreCase(FacesUtils.getParameter("pageId")))
        {
            roleList = rolePL.getRoleList();
        }
        return roleList;
    }

    // Deletes the ticked roles in roleList. If any ticked role still shows assigned
    // administrators, the action stops with an error naming the first such role and nothing is
    // deleted. With nothing ticked it only clears the cache. rolePL.deleteRoles receives the whole
    // list, selection flags included. An audit entry is written when a user is logged in and at
    // least one name was collected.
    public void deleteRoles(ActionEvent e)
    {
        Admin admin = CurrentEsgFactory.getLoginUser();
        String selectedRoleNames = "";
        if (roleList != null && roleList.size() > 0)
        {
            for (RoleDTO dto : roleList)
            {
                if (dto.isSelected())
                {
                    if (dto.getDisplayAdmins() != null && dto.getDisplayAdmins().trim().length() > 0)
                    {
                        String[] params = { dto.getName() };
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                "error_delegated_admin_role_delete_used_by_admin", params, null);
                        return;
                    }
                    selectedRoleNames += dto.getName() + ", ";
                }
            }
            if (selectedRoleNames == null || selectedRoleNames.trim().equals(""))
            {
                roleList = null;
                return;
            }
            rolePL.deleteRoles(roleList);
        }
        // Removes the trailing ", " from the collected names. For example, "A, B, " becomes "A,
        // B".
        if (selectedRoleNames != null && !selectedRoleNames.trim().equals(""))
        {
            selectedRoleNames = selectedRoleNames.substring(0, selectedRoleNames.length() - 2);
        }
        if (rolePL.getUserContext().isFailed())
        {
            UIMessageUtils.readMessagesFromUserContext(rolePL.getUserContext());
            if (admin != null && selectedRoleNames != null && !selectedRoleNames.trim().equals(""))
            {
                String details = Localizer.getMessage("console_log_da_delete_adminrole_failure") + " ["
                        + Localizer.getMessage("console_log_da_rolename") + " " + selectedRoleNames + "]";
                managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_DELETE_ROLE, this.getUserContext());
            }
            roleList = null;
        }
        else
        {
            if (admin != null && selectedRoleNames != null && !selectedRoleNames.trim().equals(""))
            {
                String details = Localizer.getMessage("console_log_da_delete_adminrole_success") + " ["
                        + Localizer.getMessage("console_log_da_rolename") + " " + selectedRoleNames + "]";
                managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_DELETE_ROLE, this.getUserContext());
            }
            roleList = null;
        }
    }

    public void setRoleList(List<RoleDTO> roleList)
    {
        this.roleList = roleList;
    }

    // Returns rolePL's context, so audit writes and device queries run with the same context in
    // which rolePL records its failures.
    @Override
    public UserContext getUserContext()
    {
        return this.getRolePL().getUserContext();
    }

    public void setDeviceDomainGroupList(List<DeviceDomainGroupDTO> deviceDomainGroupList)
    {
        this.deviceDomainGroupList = deviceDomainGroupList;
    }

    // Builds one row per domain object on each connected, non-slave device. For each device it
    // points the shared current address at that device's manager IP and port, then asks the
    // domainObjectPL bean for its list. The original IP and port are put back in finally, even on
    // error. Any exception gives null, which getCurrentItem treats as unknown and does not prune
    // on. Rows that match a domain group already on the current item are pre-ticked.
    public List<DeviceDomainGroupDTO> getDeviceDomainGroupList()
    {
        Address address = CurrentEsgFactory.getCurrentESGAddress();
        String ip = address.getConfigDIp();
        String port = address.getConfigDPort();
        // The list is replaced on every call, so earlier ticks are dropped and rebuilt from
        // currentItem's groups.
        deviceDomainGroupList = new ArrayList<DeviceDomainGroupDTO>();
        try
        {
            List<DeviceDTO> dtos = this.getDevices();
            for (DeviceDTO dto : dtos)
            {
                if (!dto.getManagerStatus().equalsIgnoreCase("connected"))
                    continue;
                if ("slave".equalsIgnoreCase(dto.getWorkingMode()))
                    continue;
                // Changes the shared Address object itself. That is why the finally block must
                // restore its fields: otherwise later calls would keep targeting the last device.
                address.setConfigDIp(dto.getManagerIP());
                address.setConfigDPort(dto.getManagerPort());
                CurrentEsgFactory.setCurrentESGAddress(address);
                // The bean is fetched and queried after the address has been switched, while the
                // address points at dto's manager.
                DomainObjectPL domainObjectPL = (DomainObjectPL) FacesUtils.getManagedBean("domainObjectPL");
                List<DomainObjectDTO> dgDTOs = domainObjectPL.getDomainObjectDTOList(this.getUserContext());
                for (DomainObjectDTO dg : dgDTOs)
                {
                    DeviceDomainGroupDTO deviceDomainGroup = new DeviceDomainGroupDTO();
                    deviceDomainGroup.setDeviceId(dto.getDeviceId());
                    deviceDomainGroup.setHostName(dto.getHostname());
                    deviceDomainGroup.setDomainGroupName(dg.getName());
                    deviceDomainGroupList.add(deviceDomainGroup);
                }
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage(), e);
            return null;
        }
        finally
        {
            address.setConfigDIp(ip);
            address.setConfigDPort(port);
        }

        // Groups are matched by deviceId:name. For example, a domain group "sales" on device D2
        // ticks the row D2:sales.
        Set<String> deviceDomainGroupSet = new HashSet<String>();
        List<GroupDTO> groups = currentItem.getGroupList();
        if (groups != null && groups.size() > 0)
        {
            for (GroupDTO dto : groups)
            {
                if (dto.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_DOMAIN_GROUP))
                {
                    deviceDomainGroupSet.add(dto.getDeviceId() + ":" + dto.getName());
                }
            }
        }
        if (deviceDomainGroupSet != null && deviceDomainGroupSet.size() > 0)
        {
            for (DeviceDomainGroupDTO dto : deviceDomainGroupList)
            {
                if (deviceDomainGroupSet.contains(dto.getDeviceId() + ":" + dto.getDomainGroupName()))
                {
                    dto.setSelected(true);
                }
            }
        }

        return deviceDomainGroupList;
    }

    // Loads the device list once and caches it; clean() sets it back to null so the next call
    // reloads it.
    public List<DeviceDTO> getDevices()
    {
        if (devices == null)
        {
            devices = this.getDevicePL().getAllDevice(true, this.getUserContext());
        }
        return devices;
    }

    public void setDevices(List<DeviceDTO> devices)
    {
        this.devices = devices;
    }

    // Builds one row per user directory on each connected, non-slave device, using the same
    // switch-and-restore pattern on the shared address as the domain-group builder. An exception
    // gives null. Rows that match a UD group on the current item by deviceId:name are pre-ticked.
    // A null currentItem only means that no rows are pre-ticked.
    public List<DeviceUDDTO> getDeviceUDList()
    {
        Address address = CurrentEsgFactory.getCurrentESGAddress();
        String ip = address.getConfigDIp();
        String port = address.getConfigDPort();
        deviceUDList = new ArrayList<DeviceUDDTO>();
        try
        {
            List<DeviceDTO> dtos = this.getDevices();
            for (DeviceDTO dto : dtos)
            {
                if (!dto.getManagerStatus().equalsIgnoreCase("connected"))
                    continue;
                if ("slave".equalsIgnoreCase(dto.getWorkingMode()))
                    continue;
                address.setConfigDIp(dto.getManagerIP());
                address.setConfigDPort(dto.getManagerPort());
                CurrentEsgFactory.setCurrentESGAddress(address);
                // This query runs while the shared address points at dto's manager, so it returns
                // that device's directories.
                List<UserDirectoryDTO> udDtos = this.getUserDirectoryPL().getUserDirectorys();
                for (UserDirectoryDTO ud : udDtos)
                {
                    DeviceUDDTO deviceUD = new DeviceUDDTO();
                    deviceUD.setDeviceId(dto.getDeviceId());
                    deviceUD.setHostName(dto.getHostname());
                    deviceUD.setUdName(ud.getName());
                    deviceUDList.add(deviceUD);
                }
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage(), e);
            return null;
        }
        finally
        {
            address.setConfigDIp(ip);
            address.setConfigDPort(port);
        }

        Set<String> deviceUDSet = new HashSet<String>();
        List<GroupDTO> groups = null;
        if (currentItem != null)
        {
            groups = currentItem.getGroupList();
        }
        if (groups != null && groups.size() > 0)
        {
            for (GroupDTO dto : groups)
            {
                if (dto.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_UD))
                {
                    deviceUDSet.add(dto.getDeviceId() + ":" + dto.getName());
                }
            }
        }
        if (deviceUDSet != null && deviceUDSet.size() > 0)
        {
            for (DeviceUDDTO dto : deviceUDList)
            {
                if (deviceUDSet.contains(dto.getDeviceId() + ":" + dto.getUdName()))
                {
                    dto.setSelected(true);
                }
            }
        }

        return deviceUDList;
    }

    // Removes the ticked groups from currentItem's list in place and returns an empty outcome.
    // Nothing is persisted until saveAddRole runs.
    public String deleteGroup()
    {
        List<GroupDTO> groups = currentItem.getGroupList();
        if (groups != null && groups.size() > 0)
        {
            List<GroupDTO> deleteGroups = new ArrayList<GroupDTO>();
            for (GroupDTO dto : groups)
            {
                if (dto.isSelected())
                {
                    deleteGroups.add(dto);
                }
            }
            if (deleteGroups != null && deleteGroups.size() > 0)
            {
                groups.removeAll(deleteGroups);
            }
        }

        return "";
    }

    // Merges the user's picks into currentItem's group list. It adds ticked UD and domain-group
    // rows that are not already present, plus each distinct address from emails. The
    // Max_Emails_For_Role limit is checked before anything changes. Address checks run after the
    // UD and domain rows have been added, so a rejected address leaves those additions in place.
    // Finally it sorts the list and returns "*1*" when a breadcrumb back page exists, otherwise
    // "success".
    public String addGroup()
    {
        importResult = -1;

        if (currentItem.getGroupList() == null)
        {
            List<GroupDTO> groupList = new ArrayList<GroupDTO>();
            currentItem.setGroupList(groupList);
        }
        List<GroupDTO> groups = currentItem.getGroupList();

        Set<String> emailsSet = new HashSet<String>();
        if (emails != null && !emails.trim().equals(""))
        {
            String[] email = emails.split(";");
            if (email != null && email.length > 0)
            {
                for (int i = 0; i < email.length; i++)
                {
                    email[i] = email[i].trim().toLowerCase();
                }
            }
            Collections.addAll(emailsSet, email);
            emailsSet.remove("");
        }
        // Existing groups are keyed by deviceName:name. Picker rows are matched by hostName:name,
        // which agrees because new groups take their deviceName from the row's host name.
        Set<String> groupUDSet = new HashSet<String>();
        for (GroupDTO dto : groups)
        {
            if (dto.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_UD))
            {
                groupUDSet.add(dto.getDeviceName().trim() + ":" + dto.getName().trim());
            }
        }

        Set<String> groupDomainSet = new HashSet<String>();
        for (GroupDTO dto : groups)
        {
            if (dto.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_DOMAIN_GROUP))
            {
                groupDomainSet.add(dto.getDeviceName().trim() + ":" + dto.getName().trim());
            }
        }

        // Counts only ticked rows that would actually be added, so rows already in the role do not
        // count twice toward the limit.
        int uds = 0;
        if (deviceUDList != null && deviceUDList.size() > 0)
        {
            for (DeviceUDDTO list : deviceUDList)
            {
                if (list.isSelected() && !groupUDSet.contains(list.getHostName() + ":" + list.getUdName()))
                {
                    uds++;
                }
            }
        }

        int domainGroups = 0;
        if (deviceDomainGroupList != null && deviceDomainGroupList.size() > 0)
        {
            for (DeviceDomainGroupDTO list : deviceDomainGroupList)
            {
                if (list.isSelected() && !groupDomainSet.contains(list.getHostName() + ":" + list.getDomainGroupName()))
                {
                    domainGroups++;
                }
            }
        }

        // Checks the total that would exist after the merge. For example, if the limit were 100,
        // then 95 groups plus 3 addresses plus 3 new UD rows is 101 and is rejected. The address
        // being edited is still in the list at this point, so it counts toward the total.
        if (currentItem.getGroupList().size() + emailsSet.size() + uds + domainGroups > Constants.Max_Emails_For_Role)
        {
            Object[] param = new Object[] { Constants.Max_Emails_For_Role };
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "error_max_emails_for_role", param, null);
            return "";
        }

        // In edit mode the first address group whose name equals the edited address, ignoring
        // case, is removed. The text in emails then goes through the normal add path.
        if (this.editEmailAddress != null && this.editEmailAddress.trim().length() > 0)
        {
            // delete old address first
            this.editEmailAddress = this.editEmailAddress.trim();
            GroupDTO removed = null;
            for (GroupDTO g : groups)
            {
                if (g.getType().trim().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_ADDRESS)
                        && g.getName().trim().equalsIgnoreCase(this.editEmailAddress))
                {
                    removed = g;
                    break;
                }
            }
            if (removed != null)
            {
                currentItem.getGroupList().remove(removed);
            }
        }

        if (deviceUDList != null && deviceUDList.size() > 0)
        {
            for (DeviceUDDTO list : deviceUDList)
            {
                if (list.isSelected() && !groupUDSet.contains(list.getHostName() + ":" + list.getUdName()))
                {
                    GroupDTO group = new GroupDTO();
                    group.setName(list.getUdName());
                    group.setDeviceName(list.getHostName());
                    group.setDeviceId(list.getDeviceId());
                    group.setType(Constants.EMAIL_USER_TYPE_UD);
                    currentItem.getGroupList().add(group);
                }
            }
        }

        if (deviceDomainGroupList != null && deviceDomainGroupList.size() > 0)
        {
            for (DeviceDomainGroupDTO list : deviceDomainGroupList)
            {
                if (list.isSelected()
                        && !groupDomainSet.contains(list.getHostName() + ":" + list.getDomainGroupName()))
                {
                    GroupDTO group = new GroupDTO();
                    group.setName(list.getDomainGroupName());
                    group.setDeviceName(list.getHostName());
                    group.setDeviceId(list.getDeviceId());
                    group.setType(Constants.EMAIL_USER_TYPE_DOMAIN_GROUP);
                    currentItem.getGroupList().add(group);
                }
            }
        }

        // Every address is checked before any is added, so one invalid entry rejects them all and
        // names the first one found.
        if (emails != null && !emails.trim().equals(""))
        {
            for (String s : emailsSet)
            {
                if (!AddressUtils.isValidEmail(s.trim()))
                {
                    Object[] param = new Object[] { s };
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "error_delegated_admin_group_valid_email", param, null);
                    return "";
                }
            }
            List<GroupDTO> groupList = currentItem.getGroupList();
            // Names of existing address groups, compared exactly against the lower-cased input.
            // Groups added here are stored in lower case, so those always compare.
            Set<String> groupEmails = new HashSet<String>();
            if (groupList != null && groupList.size() > 0)
            {
                for (GroupDTO dto : groupList)
                {
                    if (dto.getType().trim().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_ADDRESS))
                    {
                        groupEmails.add(dto.getName());
                    }
                }
            }
            for (String s : emailsSet)
            {
                // One duplicate rejects all new addresses and names that address.
                if (groupEmails.contains(s))
                {
                    Object[] param = new Object[] { s };
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "error_delegated_admin_group_email_exists", param, null);
                    return "";
                }
            }

            for (String s : emailsSet)
            {
                if (!groupEmails.contains(s) && s != null && s.trim().length() > 0)
                {
                    GroupDTO group = new GroupDTO();
                    group.setName(s.trim().toLowerCase());
                    group.setDeviceName(Constants.NA);
                    group.setType(Constants.EMAIL_USER_TYPE_ADDRESS);
                    currentItem.getGroupList().add(group);
                }
            }
        }

        if (currentItem.getGroupList() != null && currentItem.getGroupList().size() > 0)
        {
            // Uses GroupDTO's natural ordering, so the page shows the groups in that order after
            // every add.
            Collections.sort(currentItem.getGroupList());
        }
        if (BreadCrumbsUtils.doesBackPageExist())
            return "*1*";
        return "success";
    }

    // Checks and then saves the role. The checks run in this order: when queue permission is
    // view-specific, at least one queue must be ticked; each ticked queue must still exist on the
    // server, except the dlp-incidents queue constant; each UD group must still exist on its
    // device. The role is then added or updated according to isAddRole, pending admin
    // reassignments are applied, each stage is audited, roleList is cleared and a cluster sync is
    // triggered.
    public String saveAddRole()
    {
        Admin administrator = CurrentEsgFactory.getLoginUser();
        // The queue list is copied onto the role only when it is non-empty. Otherwise the role
        // keeps the queues it already had.
        if (queueList != null && queueList.size() > 0)
        {
            if (currentItem.getPermission().getQueueType()
                    .equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_SPECIFIC))
            {
                boolean selected = false;
                for (DeviceQueueDTO dqDTO : queueList)
                {
                    if (dqDTO.isSelected())
                    {
                        selected = true;
                    }
                }
                if (!selected)
                {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "error_delegated_admin_select_queue", null, null);
                    return "";
                }
            }
            currentItem.setQueueList(queueList);
        }

        // Loads a fresh queue list and keys it by hostName:queueName, to find ticked queues that
        // were removed after the page loaded.
        List<DeviceQueueDTO> queues = rolePL.loadRoleQueues(-1, getDevices());
        Set<String> queueNames = new HashSet<String>();
        if (queues != null && queues.size() > 0)
        {
            for (DeviceQueueDTO q : queues)
            {
                queueNames.add(q.getHostName() + ":" + q.getQueueName());
            }
        }
        if (currentItem != null
                && currentItem.getPermission().getQueueType()
                        .equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_SPECIFIC) && queueList != null
                && queueList.size() > 0)
        {
            for (DeviceQueueDTO dqDTO : queueList)
            {
                if (dqDTO.isSelected())
                {
                    if (Constants.quarantineAdmin_dlp_incidents.equalsIgnoreCase(dqDTO.getQueueName()))
                    {
                        continue;
                    }
                    if (!queueNames.contains(dqDTO.getHostName() + ":" + dqDTO.getQueueName()))
                    {
                        Object[] param = new Object[] { dqDTO.getQueueName() };
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                "error_group_queue_deleted_by_other_user", param, null);
                        return "fail";
                    }
                }
            }
        }

        // getDeviceUDList rebuilds the rows from the devices. If it returns null, the check below
        // is skipped instead of rejecting every UD group.
        Set<String> udNames = new HashSet<String>();
        List<DeviceUDDTO> duList = this.getDeviceUDList();
        if (duList != null && duList.size() > 0)
        {
            for (DeviceUDDTO dto : duList)
            {
                udNames.add(dto.getDeviceId() + ":" + dto.getUdName());
            }
        }
        List<GroupDTO> groups = null;
        if (currentItem != null)
        {
            groups = currentItem.getGroupList();
        }
        if (duList != null && groups != null && groups.size() > 0)
        {
            for (GroupDTO g : groups)
            {
                // Groups with no type, and groups whose type is not UD, are skipped, so address
                // and domain groups pass this check unchanged.
                if (g.getType() == null || !g.getType().trim().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_UD))
                {
                    continue;
                }
                if (!udNames.contains(g.getDeviceId() + ":" + g.getName()))
                {
                    Object[] param = new Object[] { g.getName() };
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "error_group_ud_deleted_by_other_user", param, null);
                    return "fail";
                }
            }
        }

        // Both branches read failures from adminRolePL's context and return an empty outcome on
        // failure. Because of that, pending admin changes are not applied when the role save
        // fails.
        if (currentItem.isAddRole())
        {
            rolePL.saveAddRole(currentItem);
            if (adminRolePL.getUserContext().isFailed())
            {
                UIMessageUtils.readMessagesFromUserContext(adminRolePL.getUserContext());
                if (administrator != null)
                {
                    String details = Localizer.getMessage("console_log_da_add_adminrole_failure") + " ["
                            + Localizer.getMessage("console_log_da_rolename") + " "
                            + currentItem.getName() + "]";
                    managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_ADD_ROLE, this.getUserContext());
                }
                return "";
            }
            else
            {
                if (administrator != null)
                {
                    String details = Localizer.getMessage("console_log_da_add_adminrole_success") + " ["
                            + Localizer.getMessage("console_log_da_rolename") + " "
                            + currentItem.getName() + "]";
                    managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_ADD_ROLE, this.getUserContext());
                }
            }
        }
        else
        {
            rolePL.saveUpdateRole(currentItem);
            if (adminRolePL.getUserContext().isFailed())
            {
                UIMessageUtils.readMessagesFromUserContext(adminRolePL.getUserContext());
                if (administrator != null)
                {
                    String details = Localizer.getMessage("console_log_da_edit_adminrole_failure") + " ["
                            + Localizer.getMessage("console_log_da_rolename") + " "
                            + currentItem.getName() + "]";
                    managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_EDIT_ROLE, this.getUserContext());
                }
                return "";
            }
            else
            {
                if (administrator != null)
                {
                    String details = Localizer.getMessage("console_log_da_edit_adminrole_success") + " ["
                            + Localizer.getMessage("console_log_da_rolename") + " "
                            + currentItem.getName() + "]";
                    managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_EDIT_ROLE, this.getUserContext());
                }
            }
        }

        // Admins with role id 0 were assigned before the new role had an id. That id is looked up
        // by the role's name after the save and filled in. The audit text lists each admin as
        // "(admin; role)" with the trailing ", " removed, for example "(… alice; … Ops)".
        String adminAndChangedRole = "";
        if (roleChangeAdmins != null && roleChangeAdmins.size() > 0)
        {
            String addedRoleName = currentItem.getName();
            int addedRoleId = adminRolePL.getRoleIdByName(addedRoleName);
            if (adminRolePL.getUserContext().isFailed())
            {
                UIMessageUtils.readMessagesFromUserContext(adminRolePL.getUserContext());
                if (administrator != null)
                {
                    String details = Localizer.getMessage("console_log_da_change_adminrole_failure");
                    managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_ROLE_CHANGE, this.getUserContext());
                }
                return "";
            }
            else
            {
                for (AdminDTO admin : roleChangeAdmins)
                {
                    if (admin.getRoleId() == 0)
                    {
                        admin.setRoleId(addedRoleId);
                        admin.getRole().setName(addedRoleName);
                    }

                    adminAndChangedRole += "(" + Localizer.getMessage("console_log_da_adminname") + " "
                            + admin.getName() + "; " + Localizer.getMessage("console_log_da_rolename") + " "
                            + admin.getRole().getName() + "), ";
                }
                rolePL.updateRoleChangeAdmins(roleChangeAdmins);
                adminAndChangedRole = adminAndChangedRole.substring(0, adminAndChangedRole.length() - 2);
                if (rolePL.getUserContext().isFailed())
                {
                    UIMessageUtils.readMessagesFromUserContext(rolePL.getUserContext());
                    if (administrator != null)
                    {
                        String details = Localizer.getMessage("console_log_da_change_adminrole_failure") + " ["
                                + adminAndChangedRole + "]";
                        managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_ROLE_CHANGE,
                                this.getUserContext());
                    }
                    return "";
                }
                else
                {
                    if (administrator != null)
                    {
                        String details = Localizer.getMessage("console_log_da_change_adminrole_success") + " ["
                                + adminAndChangedRole + "]";
                        managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_ROLE_CHANGE, this.getUserContext());
                    }
                }
            }
        }

        // Clearing roleList makes the roles page reload the saved data. The cluster sync runs only
        // after every step above has succeeded.
        roleList = null;
        this.syn_cluster_da();
        if (BreadCrumbsUtils.doesBackPageExist())
            return "*1*";
        return "success";
    }

    // Cached after the first load. Without a roleId request parameter, queues are loaded with role
    // id -1.
    public List<DeviceQueueDTO> getQueueList()
    {
        if (queueList != null)
        {
            return queueList;
        }
        String param = FacesUtils.getParameter("roleId");
        int roleId = -1;
        if (param != null)
        {
            roleId = Integer.valueOf(param);
        }
        queueList = rolePL.loadRoleQueues(roleId, this.getDevices());
        return queueList;
    }

    public void queueTypeChangeListener(ValueChangeEvent event) throws IOException
    {

    }

    public void onQueueTypeChange()
    {

    }

    // Resets the editing state so that getCurrentItem builds a fresh role with no roleId, and
    // clears the role indexes held by the BBAdminRole bean.
    public String addRole()
    {
        curRoleId = -1;
        allAdminsExceptSuperAdmin = null;
        currentRoleAdmins = null;
        roleChangeAdmins = new ArrayList<AdminDTO>();

        currentItem = null;
        queueList = null;
        BBAdminRole bbAdminRole = (BBAdminRole) FacesUtils.getManagedBean("BBAdminRole");
        bbAdminRole.setRoleIndexes(null);
        return "success";
    }

    // Resets the same editing state as addRole without touching BBAdminRole. getCurrentItem then
    // loads the role named by the roleId request parameter.
    public String editRole()
    {
        curRoleId = -1;
        allAdminsExceptSuperAdmin = null;
        currentRoleAdmins = null;
        roleChangeAdmins = new ArrayList<AdminDTO>();

        currentItem = null;
        queueList = null;
        return "success";
    }

    // Plain navigation actions like this one return a fixed outcome and change no state.
    public String goToPolicyPermission()
    {
        return "success";
    }

    public String goToQueuePermission()
    {
        return "success";
    }

    public String goToAssignRole()
    {
        return "success";
    }

    // Returns "*1*" when the breadcrumbs have a back page, as the save actions do, otherwise
    // "success".
    public String goToRoleList()
    {
        if (BreadCrumbsUtils.doesBackPageExist())
            return "*1*";
        return "success";
    }

    // Opens the email-users page. With an addressName parameter, that address pre-fills the text
    // and marks edit mode for addGroup; without one, the text is empty and edit mode is off.
    public String goToAddEmailUsers()
    {
        importResult = -1;
        emails = null;
        String addressName = FacesUtils.getParameter("addressName");
        if (addressName != null && addressName.trim().length() > 0)
        {
            emails = addressName;
            this.editEmailAddress = addressName;
        }
        else
        {
            this.editEmailAddress = null;
        }
        return "success";
    }

    // Clears the previous import result and BBAdminRole's role indexes before navigating.
    public String goToEditAdministrator()
    {
        importResult = -1;
        BBAdminRole bbAdminRole = (BBAdminRole) FacesUtils.getManagedBean("BBAdminRole");
        bbAdminRole.setRoleIndexes(null);
        return "success";
    }

    public String goToAdministrator()
    {
        return "success";
    }

    public String goToEditRole()
    {
        if (BreadCrumbsUtils.doesBackPageExist())
            return "*1*";
        return "success";
    }

    // Checks that the role still exists before showing its permissions. If it is gone, it reports
    // the error, clears BBAdminRole's indexes, sets that bean's current admin role id to
    // ROLE_ID_Auditor and stays on the page. A missing or non-numeric roleId throws.
    public String goToViewPermission()
    {
        String param = FacesUtils.getParameter("roleId");
        int roleId = Integer.valueOf(param.toString());
        RoleDTO roleDTO = rolePL.getRole(roleId);
        if (roleDTO == null)
        {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "error_selected_role_deleted_by_other_user", null, null);

            BBAdminRole bbAdminRole = (BBAdminRole) FacesUtils.getManagedBean("BBAdminRole");
            bbAdminRole.setRoleIndexes(null);
            bbAdminRole.getCurrentAdmin().setRoleId(Constants.ROLE_ID_Auditor);
            return "";
        }

        return "success";
    }

    // These labels are resolved once, when the class loads, not for each request.
    public static final String POLICY_TEXT = Localizer.getMessage("lable_delegatedadministration_editrole_policy");
    public static final String SETTINGS_TEXT = Localizer.getMessage("lable_delegatedadministration_editrole_settings");
    public static final String AUDITLOG_TEXT = Localizer
            .getMessage("lable_delegatedadministration_editrole_audit_logs");
    public static final String PERMIT_TEXT = Localizer.getMessage("lable_delegatedadministration_editrole_permit");
    public static final String DA_TEXT = Localizer
            .getMessage("lable_delegatedadministration_editrole_administrators");
    public static final String REPORT_TEXT = Localizer.getMessage("lable_delegatedadministration_editrole_reports");
    public static final String QUEUE_TEXT = Localizer.getMessage("lable_delegatedadministration_editrole_queue");
    public static final String MESSAGE_LOG_TEXT = Localizer
            .getMessage("lable_delegatedadministration_editrole_message_logs");

    // A single static list shared by every instance and session. The static block below fills it
    // once, in display order.
    public static final List<PermissionTypeDTO> permissions = new ArrayList<PermissionTypeDTO>();

    // Stored values for the count getter and setter pairs. Some getters compute the count afresh
    // and return it without using these fields.
    private int roleCount;
    private int selectedCount;
    private int selectedGroupCount;
    private int groupCount;
    private int selectedAdminCount;
    private int adminCount;

    // Adds nine permission entries, each pairing a module id with its label, in the order the page
    // lists them.
    static
    {
        PermissionTypeDTO policyPermission = new PermissionTypeDTO();
        policyPermission.setModuleID(Constants.MODULE_ID_POLICY);
        policyPermission.setPermissionText(POLICY_TEXT);
        permissions.add(policyPermission);

        PermissionTypeDTO settingsPermission = new PermissionTypeDTO();
        settingsPermission.setModuleID(Constants.MODULE_ID_SETTINGS);
        settingsPermission.setPermissionText(SETTINGS_TEXT);
        permissions.add(settingsPermission);

        PermissionTypeDTO rtmPermission = new PermissionTypeDTO();
        rtmPermission.setModuleID(Constants.MODULE_ID_RTM);
        rtmPermission.setPermissionText(SETTINGS_TEXT);
        permissions.add(rtmPermission);

        PermissionTypeDTO auditLogPermission = new PermissionTypeDTO();
        auditLogPermission.setModuleID(Constants.MODULE_ID_AUDIT_LOG);
        auditLogPermission.setPermissionText(AUDITLOG_TEXT);
        permissions.add(auditLogPermission);

        PermissionTypeDTO permitPermission = new PermissionTypeDTO();
        permitPermission.setModuleID(Constants.MODULE_ID_BLOCK_PERMIT);
        permitPermission.setPermissionText(PERMIT_TEXT);
        permissions.add(permitPermission);

        PermissionTypeDTO daPermission = new PermissionTypeDTO();
        daPermission.setModuleID(Constants.MODULE_ID_DA);
        daPermission.setPermissionText(DA_TEXT);
        permissions.add(daPermission);

        PermissionTypeDTO reportPermission = new PermissionTypeDTO();
        reportPermission.setModuleID(Constants.MODULE_ID_REPORTS);
        reportPermission.setPermissionText(REPORT_TEXT);
        permissions.add(reportPermission);

        PermissionTypeDTO messageLogPermission = new PermissionTypeDTO();
        messageLogPermission.setModuleID(Constants.MODULE_ID_MESSAGE_LOG);
        messageLogPermission.setPermissionText(MESSAGE_LOG_TEXT);
        permissions.add(messageLogPermission);

        PermissionTypeDTO queuePermission = new PermissionTypeDTO();
        queuePermission.setModuleID(Constants.MODULE_ID_QUARANTINE);
        queuePermission.setPermissionText(QUEUE_TEXT);
        permissions.add(queuePermission);
    }

    // Returns the shared static list itself, not a copy.
    public List<PermissionTypeDTO> getPermissions()
    {

        return permissions;
    }

    // Reads roleId from the request. If it is absent, curRoleId becomes 0 (a new role) and nothing
    // is loaded. A value of zero or below logs a warning and returns null. Otherwise the role's
    // members are loaded into currentRoleAdmins, and null is returned if rolePL reports a failure.
    // A non-numeric value throws NumberFormatException.
    public List<AdminDTO> getAdminsByRoleId()
    {
        String currentRoleId = FacesUtils.getParameter("roleId");
        if (currentRoleId == null)
        {
            curRoleId = 0;
            return null;
        }
        curRoleId = Integer.parseInt(currentRoleId);
        if (curRoleId <= 0)
        {
            logger.warn("parameter role id is not available  ");
            return null;
        }

        currentRoleAdmins = this.getRolePL().getAdminsByRoleId(curRoleId);
        if (rolePL.getUserContext().isFailed())
        {
            UIMessageUtils.readMessagesFromUserContext(rolePL.getUserContext());
            return null;
        }
        return currentRoleAdmins;
    }

    // Keeps at most one pending change per admin name: an entry with the same name is replaced,
    // otherwise the admin is appended. For example, releasing bob and then assigning him again
    // leaves only the later change.
    public List<AdminDTO> updateRoleChangeAdmins(AdminDTO admin)
    {
        if (roleChangeAdmins.size() <= 0)
        {
            roleChangeAdmins.add(admin);
            return roleChangeAdmins;
        }

        List<String> roleChangeAdminsNamesList = new ArrayList<String>();
        for (AdminDTO dto : roleChangeAdmins)
        {
            roleChangeAdminsNamesList.add(dto.getName());
        }
        if (roleChangeAdminsNamesList.contains(admin.getName()))
        {
            // replace the earlier pending change of the same admin
            for (int i = 0; i < roleChangeAdmins.size(); i++)
            {
                if (roleChangeAdmins.get(i).getName().equals(admin.getName()))
                {
                    roleChangeAdmins.set(i, admin);
                }
            }
        }
        else
        {
            roleChangeAdmins.add(admin);
        }
        return roleChangeAdmins;
    }

    // Moves each ticked member out of the role to Constants.AuditorRoleId and
    // Constants.readonlyAdmin, records it as a pending change, and copies the new role onto the
    // matching candidate entry. The loop walks a copy, so removing from currentRoleAdmins during
    // it is allowed. The candidates are refetched for each released admin; that refetch filters by
    // currentRoleAdmins, so the released admin appears among the candidates again.
    public String releaseAdmins()
    {
        List<AdminDTO> list1 = new ArrayList<AdminDTO>(currentRoleAdmins);
        int readonlyRoleId = Constants.AuditorRoleId;
        String readonlyRoleName = Constants.readonlyAdmin;
        for (AdminDTO admin1 : list1)
        {
            if (admin1.isSelected())
            {
                currentRoleAdmins.remove(admin1);
                admin1.setRoleId(readonlyRoleId);
                admin1.getRole().setName(readonlyRoleName);
                admin1.setSelected(false);
                updateRoleChangeAdmins(admin1);

                this.getAllAdminsExceptSuperAdmin();
                for (AdminDTO admin2 : allAdminsExceptSuperAdmin)
                {
                    if (admin2.getName().equals(admin1.getName()))
                    {
                        admin2.setRole(admin1.getRole());
                        admin2.setRoleId(admin1.getRoleId());
                        admin2.setSelected(false);
                    }
                }
            }
        }
        return "success";
    }

    // Adds the ticked candidates to the role being edited. For a new role (curRoleId 0) the role
    // name comes from currentItem; otherwise it is looked up by id, and a failed lookup stops the
    // action. Each admin who is not already a member by name gets the role id and name, is
    // recorded as a pending change and is appended. Every candidate's tick is cleared, whether or
    // not it was added.
    public String updateCurrentRoleAdmins()
    {
        String roleName = null;
        if (curRoleId == 0)
        {
            roleName = currentItem.getName();
        }
        else
        {
            roleName = adminRolePL.getRoleNameById(curRoleId);
            if (adminRolePL.getUserContext().isFailed())
            {
                UIMessageUtils.readMessagesFromUserContext(adminRolePL.getUserContext());
                return "";
            }
        }
        for (AdminDTO admin : allAdminsExceptSuperAdmin)
        {
            if (admin.isSelected())
            {
                admin.setSelected(false);
                if (currentRoleAdmins == null || currentRoleAdmins.size() <= 0)
                {
                    currentRoleAdmins = new ArrayList<AdminDTO>();
                    admin.setRoleId(curRoleId);
                    admin.getRole().setName(roleName);
                    updateRoleChangeAdmins(admin);
                    currentRoleAdmins.add(admin);
                }
                else
                {
                    List<String> currentRoleAdminsName = new ArrayList<String>();
                    for (AdminDTO dto : currentRoleAdmins)
                    {
                        currentRoleAdminsName.add(dto.getName());
                    }
                    if (!currentRoleAdminsName.contains(admin.getName()))
                    {
                        admin.setRoleId(curRoleId);
                        admin.getRole().setName(roleName);
                        updateRoleChangeAdmins(admin);
                        currentRoleAdmins.add(admin);
                    }
                }
            }
        }
        if (BreadCrumbsUtils.doesBackPageExist())
            return "*1*";
        return "success";
    }

    // Returns true only when currentItem has role id 1 or 2.
    public boolean isDefaultRole()
    {
        if (currentItem != null
                && (currentItem.getRoleID() == 1 || currentItem
                        .getRoleID() == 2))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    // Returns true only when currentItem has role id 1.
    public boolean isSuperAdminRole()
    {
        if (currentItem != null && currentItem.getRoleID() == 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    // Counts the ticked members on every call and does not use the value stored by the setter.
    public int getSelectedAdminCount()
    {
        int count = 0;
        if (currentRoleAdmins != null)
        {
            for (Iterator<AdminDTO> entries = currentRoleAdmins.iterator(); entries.hasNext();)
            {
                AdminDTO roleDTO = entries.next();
                if (roleDTO.isSelected())
                    count++;
            }
        }
        return count;
    }

    public void setSelectedAdminCount(int selectedAdminCount)
    {
        this.selectedAdminCount = selectedAdminCount;
    }

    // Stores the current member count in adminCount; while the list is null, it returns the last
    // stored value.
    public int getAdminCount()
    {
        if (currentRoleAdmins != null)
            adminCount = currentRoleAdmins.size();
        return adminCount;
    }

    public void setAdminCount(int adminCount)
    {
        this.adminCount = adminCount;
    }

    // Counts the ticked groups on the current item on every call; with no item or no group list
    // the count is 0.
    public int getSelectedGroupCount()
    {
        int count = 0;
        if (currentItem != null && currentItem.getGroupList() != null)
        {
            for (Iterator<GroupDTO> entries = currentItem.getGroupList().iterator(); entries.hasNext();)
            {
                GroupDTO roleDTO = entries.next();
                if (roleDTO.isSelected())
                    count++;
            }
        }
        return count;
    }

    public void setSelectedGroupCount(int selectedGroupCount)
    {
        this.selectedGroupCount = selectedGroupCount;
    }

    // Stores the current group count in groupCount; with no item or list it returns the last
    // stored value.
    public int getGroupCount()
    {
        if (currentItem != null && currentItem.getGroupList() != null)
            groupCount = currentItem.getGroupList().size();
        return groupCount;
    }

    public void setGroupCount(int groupCount)
    {
        this.groupCount = groupCount;
    }

    public void setRoleCount(int roleCount)
    {
        this.roleCount = roleCount;
    }

    public void setSelectedCount(int selectedCount)
    {
        this.selectedCount = selectedCount;
    }

    // Returns the list size minus two; for example, 7 roles give 5. While roleList is null, it
    // returns the last stored value.
    public int getRoleCount()
    {
        if (roleList != null)
            roleCount = roleList.size() - 2;
        return roleCount;
    }

    // Counts the ticked roles in the cached roleList on every call.
    public int getSelectedCount()
    {
        int count = 0;
        if (roleList != null)
        {
            for (Iterator<RoleDTO> entries = roleList.iterator(); entries.hasNext();)
            {
                RoleDTO roleDTO = entries.next();
                if (roleDTO.isSelected())
                    count++;
            }
        }
        return count;
    }

    // Returns null when there is no item or it has no groups. Otherwise the roleToPolicyPL bean
    // maps the role's groups and the cached devices to device policies.
    public List<DevicePolicyDTO> getManagedPolicies()
    {
        if (currentItem == null || currentItem.getGroupList() == null
                || currentItem.getGroupList().size() <= 0)
        {
            return null;
        }
        RoleToPolicyPL roleToPolicyPL = (RoleToPolicyPL) FacesUtils.getManagedBean("roleToPolicyPL");
        return roleToPolicyPL.getDevicePolicyListByGroup(currentItem.getGroupList(), this.getDevices(),
                this.getUserContext());
    }

    // Clears only the device cache. All other cached state stays until the actions above reset it.
    @Override
    public void clean()
    {
        this.devices = null;
    }

    public void cleanDataModel()
    {

    }

    @Override
    public RoleDTO findItemById(Long id)
    {
        return null;
    }

    @Override
    public RoleDTO saveItem(RoleDTO item)
    {
        return null;
    }

    @Override
    public RoleDTO getNewItem()
    {
        return null;
    }

    @Override
    public void deleteItem(RoleDTO item)
    {

    }

    public void refreshList()
    {

    }

    @Override
    public boolean validateItem(RoleDTO currentItem)
    {
        return false;
    }

    private boolean showCommonTaskReport;

    private boolean showCommonTaskPolicy;

    private boolean showCommonTasklog;

    // The super admin and auditor role ids always give true. Other roles give true unless the
    // role's report permission is none. If there is no admin, or the role lookup returns null, the
    // previously stored value is returned. The cast throws ClassCastException if the context's
    // admin is not an AdminDTO.
    public boolean isShowCommonTaskReport()
    {
        AdminDTO admin = (AdminDTO) (Object) this.getUserContext().getAdmin();
        if (admin != null)
        {
            int roleID = admin.getRoleId();
            if (roleID == Constants.ROLE_ID_SuperAdmin || roleID == Constants.ROLE_ID_Auditor)
            {
                showCommonTaskReport = true;
                return showCommonTaskReport;
            }

            RoleDTO roleDTO = rolePL.getRoleAndPermission(roleID);
            if (roleDTO != null)
            {
                PermissionDTO permission = roleDTO.getPermission();

                if (!permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE))
                {
                    showCommonTaskReport = true;
                }
                else
                {
                    showCommonTaskReport = false;
                }
            }
        }

        return showCommonTaskReport;
    }

    public void setShowCommonTaskReport(boolean showCommonTaskReport)
    {
        this.showCommonTaskReport = showCommonTaskReport;
    }

    // Only the super admin role id skips the lookup. Other roles depend on the permission's
    // isPolicyManage flag, and the previously stored value is kept when there is no admin or no
    // role.
    public boolean isShowCommonTaskPolicy()
    {
        AdminDTO admin = (AdminDTO) (Object) this.getUserContext().getAdmin();
        if (admin != null)
        {
            int roleID = admin.getRoleId();
            if (roleID == Constants.ROLE_ID_SuperAdmin)
            {
                showCommonTaskPolicy = true;
                return showCommonTaskPolicy;
            }

            RoleDTO roleDTO = rolePL.getRoleAndPermission(roleID);
            if (roleDTO != null)
            {
                PermissionDTO permission = roleDTO.getPermission();
                if (permission.isPolicyManage())
                {
                    showCommonTaskPolicy = true;
                }
                else
                {
                    showCommonTaskPolicy = false;
                }
            }
        }
        return showCommonTaskPolicy;
    }

    public void setShowCommonTaskPolicy(boolean showCommonTaskPolicy)
    {
        this.showCommonTaskPolicy = showCommonTaskPolicy;
    }

    // The super admin and auditor role ids always give true. Otherwise the result is false only
    // when the settings, audit log and queue permissions are all none, so any one of them being
    // granted gives true.
    public boolean isShowCommonTasklog()
    {
        AdminDTO admin = (AdminDTO) (Object) this.getUserContext().getAdmin();
        if (admin != null)
        {
            int roleID = admin.getRoleId();
            if (roleID == Constants.ROLE_ID_SuperAdmin || roleID == Constants.ROLE_ID_Auditor)
            {
                showCommonTasklog = true;
                return showCommonTasklog;
            }

            RoleDTO roleDTO = rolePL.getRoleAndPermission(roleID);
            if (roleDTO != null)
            {
                PermissionDTO permission = roleDTO.getPermission();
                if (permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)
                        && permission.getAuditLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)
                        && permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE))
                {
                    showCommonTasklog = false;
                }
                else
                {
                    showCommonTasklog = true;
                }
            }
        }
        return showCommonTasklog;
    }

    public void setShowCommonTasklog(boolean showCommonTasklog)
    {
        this.showCommonTasklog = showCommonTasklog;
    }

    // Delegates the cluster sync to rolePL; saveAddRole calls it after a successful save.
    public void syn_cluster_da()
    {
        rolePL.syn_cluster_da();
    }

    // Returns a new email-address validator, built with an empty list, on each call; the upload
    // parser uses it to check each line.
    private ContentFormatValidator getContentFormatValidator()
    {
        return new EmailAddressValidator(new ArrayList());
    }

    // Puts the login admin's name in front of the base file name; for example, admin "alice" gives
    // "alice_senderEmailAddressForRole_import.log", which UploadFileUtils turns into a full path.
    // Throws if no user is logged in.
    private String getImportLogFile()
    {
        Admin adminAccount = CurrentEsgFactory.getLoginUser();
        String adminName = adminAccount.getName();
        return UploadFileUtils.getImportLogFilePath(adminName + "_" + this.importLogFile);
    }

    // Sends the current admin's import log using the base file name as the download name. Any
    // error is logged and not shown to the user.
    public void downloadImportLogFile(ActionEvent e)
    {
        try
        {
            String fullpath = this.getImportLogFile();
            this.getClass();
            UploadFileUtils.downloadImportLogFile(fullpath, this.importLogFile);
        }
        catch (Exception exception)
        {
            logger.error(exception, exception);
        }
    }

    // Read by the page to decide which import result to show; -1 means none.
    public int getImportResult()
    {
        return importResult;
    }

    public String getImportSummary()
    {
        return importSummary;
    }

}
