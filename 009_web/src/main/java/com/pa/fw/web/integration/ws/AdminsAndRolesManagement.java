/*
 * Exposes web-service operations that create and update roles and create administrators,
 * authenticating the caller's username and password on every call. Each operation follows the same
 * path: authenticateAndAuthorizeAdmin checks the login and write access to the administration
 * module; the admin is attached to a user context, the input is validated and AdminSecurityFacade
 * is called. The ResultDescriptor is then returned as XML, with its code set at the first failure.
 * Extra name/value parameters become role module permissions through
 * additionalParamToModuleMapping. init must run after injection, since it upper-cases that map's
 * keys and looks up the administration module.
 */
package com.pa.fw.web.integration.ws;

import com.pa.crypto.hash.PasswordHashUtil;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.admin.facade.AdminSecurityFacade;
import com.pa.fw.common.authenticate.AuthenticationFacade;
import com.pa.fw.common.authenticate.CredentialsProvider;
import com.pa.fw.common.authenticate.FwAdminCredentialsProvider;
import com.pa.fw.common.authenticate.LoginContext;
import com.pa.fw.common.authenticate.LoginOptions;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.cdc.facade.CodeDecodeFacade;
import com.pa.fw.common.configprop.facade.ConfigPropertyFacade;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.di.annotation.Inject;
import com.pa.fw.common.dm.qbe.CGLIBQueryExampleFactory;
import com.pa.fw.common.integration.dm.AdminDetails;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.integration.dm.ResultDescriptorXmlUtils;
import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.common.roles.dm.ModulePermissionType;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.roles.dm.RoleModulePermission;
import com.pa.fw.common.roles.dm.RolePermissionType;
import com.pa.fw.common.users.dm.UserChangePasswordType;
import com.pa.fw.web.webservices.ServletEndpointSupport;
import com.pa.util.values.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.server.ServletEndpointContext;

public class AdminsAndRolesManagement extends ServletEndpointSupport {

    /**
     * The value is in seconds. The failure delay is 1000 ms plus a random share of this many
     * seconds, giving 1 to 8 seconds.
     */
    private static final int SLEEP_TIME_ON_AUTH_FAILURE = 7;

    /**
     * createNewAdministratorInstance instantiates this class with newInstance, so the class needs
     * an accessible no-arg constructor.
     */
    protected Class<? extends Admin> adminClass = Admin.class;

    protected AdminSecurityFacade<Admin> adminSecurityFacade;

    /**
     * Maps parameter names to modules. After init every key is upper case, and lookups upper-case
     * the incoming name to match.
     */
    protected Map<String, CodeDecode> additionalParamToModuleMapping = new HashMap<>();

    private AuthenticationFacade<?> authenticationFacade;

    private UserContextFactory userContextFactory;

    private ConfigPropertyFacade propertyFacade;

    /**
     * It is set only in init. authenticateAndAuthorizeAdmin checks role permissions against this
     * module.
     */
    private CodeDecode administrationModule;

    private CodeDecodeFacade codeDecodeFacade;

    @Inject(name = "adminSecurityFACADE")
    public void setAdminSecurityFacade(AdminSecurityFacade<Admin> adminSecurityFacade) {
        this.adminSecurityFacade = adminSecurityFacade;
    }

    @Inject(name = "integrationAdditionalParamToModuleMapping")
    public void setAdditionalParamToModuleMapping(Map<String, CodeDecode> additionalParamToModuleMapping) {
        this.additionalParamToModuleMapping = additionalParamToModuleMapping;
    }

    @Inject(name = "codeDecodeFacade")
    public void setCodeDecodeFacade(CodeDecodeFacade codeDecodeFacade) {
        this.codeDecodeFacade = codeDecodeFacade;
    }

    @Inject(name = "configPropertyFacade")
    public ConfigPropertyFacade getPropertyFacade() {
        return propertyFacade;
    }

    @Inject(name = "JAXRPCUserContextFactory")
    public void setUserContextFactory(UserContextFactory userContextFactory) {
        this.userContextFactory = userContextFactory;
    }

    @Inject(name = "configPropertyFacade")
    public void setPropertyFacade(ConfigPropertyFacade propertyFacade) {
        this.propertyFacade = propertyFacade;
    }

    @Inject(name = "integrationAdminClassToCreate")
    public void setAdminClass(Class<? extends Admin> adminClass) {
        this.adminClass = adminClass;
    }

    @Inject(name = "authenticationFacade")
    public void setAuthenticationFacade(AuthenticationFacade<?> authenticationFacade) {
        this.authenticationFacade = authenticationFacade;
    }

    /**
     * A null additionalParams is replaced by an empty array, so fillRoleModulePermissions can loop
     * over it without a null check.
     */
    public String createRole(String username, String password, String newRoleName, String description,
            NameValuePair[] additionalParams) {
        if (null == additionalParams) {
            additionalParams = new NameValuePair[] {};
        }

        ResultDescriptor result = new ResultDescriptor();
        UserContext userContext = userContextFactory.getUserContext(servletEndpointContext);

        // The result code must be checked, not just the admin. An unauthorized caller still
        // returns a non-null admin with RC_UNAUTHORIZED set.
        Admin admin = authenticateAndAuthorizeAdmin(username, password, result);
        if (!IntegrationUtils.isSuccess(result)) {
            return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result);
        }

        userContext.setAdmin(admin);

        Role role = createNewRoleInstance(newRoleName, description, additionalParams, result);

        if (!IntegrationUtils.isSuccess(result)) {
            return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result);
        }

        role = adminSecurityFacade.createRole(role, userContext);

        // Every failure from createRole is reported as RC_ROLE_EXISTS, whatever its cause.
        if (userContext.isFailed()) {
            result.setCode(IntegrationUtils.RC_ROLE_EXISTS);
            return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result);
        }

        // The new role's id is returned to the caller, taken from the role that the facade
        // returns.
        NameValuePair pair = new NameValuePair("roleId", role.getId().toString());
        result.add(pair);

        return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result);
    }

    public String updateRole(String username, String password, Long roleId, String description,
            NameValuePair[] additionalParams) {
        if (null == additionalParams) {
            additionalParams = new NameValuePair[] {};
        }

        ResultDescriptor result = new ResultDescriptor();
        UserContext userContext = userContextFactory.getUserContext(servletEndpointContext);

        Admin admin = authenticateAndAuthorizeAdmin(username, password, result);
        if (!IntegrationUtils.isSuccess(result)) {
            return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result);
        }

        userContext.setAdmin(admin);

        // An unknown id is reported as RC_NO_SUCH_ROLE before anything is changed.
        Role role = adminSecurityFacade.findRoleById(roleId, userContext);
        if (null == role) {
            result.setCode(IntegrationUtils.RC_NO_SUCH_ROLE);
            return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result);
        }

        // The description is replaced even when null. The permission type is forced to CUSTOMIZED,
        // and the listed module permissions are added through addRoleModulePermission.
        role.setDescription(description);
        role.setPermissionsType(RolePermissionType.CUSTOMIZED);
        fillRoleModulePermissions(role, additionalParams);

        role = adminSecurityFacade.updateRole(role, userContext);

        // On success the result carries no extra pairs, only its default code. Any failure becomes
        // RC_UNKNOWN.
        if (userContext.isFailed()) {
            result.setCode(IntegrationUtils.RC_UNKNOWN);
        }

        return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result);

    }

    /**
     * Checks run in order: the role exists, then the name is unused, then the email is unused.
     * Only after all of them pass is the admin built and saved, and the first failed check sets
     * the code and returns.
     */
    public String createAdmin(String username, String password, AdminDetails adminDetails, NameValuePair[] additionalParams) {
        if (null == additionalParams) {
            additionalParams = new NameValuePair[] {};
        }

        ResultDescriptor result = new ResultDescriptor();
        UserContext userContext = userContextFactory.getUserContext(servletEndpointContext);

        Admin admin = authenticateAndAuthorizeAdmin(username, password, result);
        if (!IntegrationUtils.isSuccess(result)) {
            return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result);
        }
        userContext.setAdmin(admin);

        // Check if the role exists in the system by its ID
        Role role = adminSecurityFacade.findRoleById(adminDetails.getRoleId(), userContext);
        if (null == role) {
            result.setCode(IntegrationUtils.RC_NO_SUCH_ROLE);
            return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result);
        }

        // Check if an admin exists in the system with the same name as the admin to be created
        Admin adminExample = CGLIBQueryExampleFactory.createExample(Admin.class);
        // Only the name is set on the example, so the count covers admins with that name.
        adminExample.setName(adminDetails.getName());
        long adminsCount = adminSecurityFacade.countAdminsByExample(adminExample, userContext);
        if (adminsCount > 0) {
            result.setCode(IntegrationUtils.RC_ADMIN_EXISTS);
            return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result);
        }

        // Check if an admin exists in the system with the same email as that of the admin to be created
        adminExample = CGLIBQueryExampleFactory.createExample(Admin.class);
        // A fresh example is used so the earlier name criterion does not also apply to the email
        // count.
        adminExample.setEmail(adminDetails.getEmail());
        adminsCount = adminSecurityFacade.countAdminsByExample(adminExample, userContext);
        if (adminsCount > 0) {
            result.setCode(IntegrationUtils.RC_ADMIN__EMAIL_EXISTS);
            return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result);
        }

        // All checks of values are done. Create the Admin instance
        Admin newAdmin = createNewAdministratorInstance(adminDetails, result, role);

        // An instantiation failure has already set RC_UNKNOWN in createNewAdministratorInstance.
        if (!IntegrationUtils.isSuccess(result)) {
            return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result);
        }

        // Create admin by using the AdminSecurityFacade
        newAdmin = adminSecurityFacade.createAdmin(newAdmin, userContext);

        // A failure while saving is reported as RC_UNKNOWN.
        if (userContext.isFailed()) {
            result.setCode(IntegrationUtils.RC_UNKNOWN);
            return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result);
        }

        return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result);
    }

    /**
     * Any exception while building the admin is logged and sets RC_UNKNOWN. The method may then
     * return null or a partly filled admin, so callers must test the result code. A non-empty
     * password is stored only as a hash, and otherwise no password is set. The new admin needs no
     * password change and gets a new empty Profile.
     */
    protected Admin createNewAdministratorInstance(AdminDetails adminDetails, ResultDescriptor result, Role role) {
        Admin newAdmin = null;
        try {
            newAdmin = adminClass.newInstance();
            newAdmin.setName(adminDetails.getName());
            newAdmin.setEmail(adminDetails.getEmail());
            newAdmin.setRole(role);
            newAdmin.setPasswordChangeFlag(UserChangePasswordType.NO_PASSWORD_CHANGE_REQUIRED);
            newAdmin.setProfile(new Profile());
            // In case a password was specified in the AdminDetails and it is not empty, then store its hash as the
            // password of the newly created admin
            if (StringUtils.hasValue(adminDetails.getPassword())) {
                newAdmin.setPassword(PasswordHashUtil.hash(adminDetails.getPassword()));
            }
        }
        catch (Exception e) {
            logger.error("Failed to instantiate admin", e);
            result.setCode(IntegrationUtils.RC_UNKNOWN);
        }
        return newAdmin;
    }

    protected Role createNewRoleInstance(String newRoleName, String description, NameValuePair[] additionalParams,
            ResultDescriptor result) {
        // The name and description are copied as given, without checks. Duplicates are detected by
        // the facade when the role is saved.
        Role role = new Role();
        role.setName(newRoleName);
        role.setDescription(description);
        role.setPermissionsType(RolePermissionType.CUSTOMIZED);

        fillRoleModulePermissions(role, additionalParams);

        return role;
    }

    /**
     * Each pair whose upper-cased name maps to a module adds one permission; values are compared
     * ignoring case. "grant" and "read-write" give READ_WRITE, "read" gives READ_ONLY and "revoke"
     * gives HIDDEN. For example, with the map key CONFIG, the pair ("config", "Read") adds
     * READ_ONLY for that module. Unmapped names are skipped silently, and unknown values are
     * logged and skipped.
     */
    protected void fillRoleModulePermissions(Role role, NameValuePair[] additionalParams) {

        for (NameValuePair pair : additionalParams) {
            CodeDecode module = additionalParamToModuleMapping.get(pair.getName().toUpperCase());
            if (null == module) {
                continue;
            }

            RoleModulePermission rmp = new RoleModulePermission();
            rmp.setModule(module);

            ModulePermissionType permissionType = null;

            String grantingMode = pair.getValue();
            if ("grant".equalsIgnoreCase(grantingMode)) {
                permissionType = ModulePermissionType.READ_WRITE;
            }
            else if ("read".equalsIgnoreCase(grantingMode)) {
                permissionType = ModulePermissionType.READ_ONLY;
            }
            else if ("read-write".equalsIgnoreCase(grantingMode)) {
                permissionType = ModulePermissionType.READ_WRITE;
            }
            else if ("revoke".equalsIgnoreCase(grantingMode)) {
                permissionType = ModulePermissionType.HIDDEN;
            }
            else {
                logger.warn("Unknown granting mode /" + grantingMode + "/");
            }

            if (null != permissionType) {
                rmp.setPermission(permissionType);

                role.addRoleModulePermission(rmp);
            }
        }
    }

    /**
     * Returns null only when authentication fails, with RC_AUTHENTICATION_FAILED set.
     * Authorization is checked only for CUSTOMIZED roles, which need READ_WRITE on the
     * administration module; other permission types pass without a module check. An unauthorized
     * admin is still returned, so the result code decides the outcome.
     */
    private Admin authenticateAndAuthorizeAdmin(String username, String password, ResultDescriptor result) {

        // perform authentication
        CredentialsProvider credentialsProvider = new FwAdminCredentialsProvider(username, password.toCharArray());
        LoginContext<?> loginContext = authenticationFacade.authenticate(new LoginOptions(credentialsProvider));

        Admin admin = loginContext.getAdmin();
        if (null == admin) {
            result.setCode(IntegrationUtils.RC_AUTHENTICATION_FAILED);
            // The delay makes every failed login take at least one second before the reply.
            sleepRandomAtLoginFailure();
            return null;
        }

        // perform authorization - check whether admin has the authority to
        // make configuration changes
        Role activeAdminRole = admin.getRole();
        if (RolePermissionType.CUSTOMIZED.equals(activeAdminRole.getPermissionsType())) {
            RoleModulePermission rmp = activeAdminRole.getPermissionForModule(administrationModule);

            if (!ModulePermissionType.READ_WRITE.equals(rmp.getPermission())) {
                // User is not authorized
                result.setCode(IntegrationUtils.RC_UNAUTHORIZED);
            }
        }

        return admin;
    }

    private void sleepRandomAtLoginFailure() {
        // Math.random() is in [0, 1), so ceil(random × 7000) is 0 to 7000 and the delay is 1000 to
        // 8000 ms. For example, 0.25 gives 1750 + 1000 = 2750 ms.
        int sleepTimeInMill = (int)(Math.ceil(Math.random() * 1000 * SLEEP_TIME_ON_AUTH_FAILURE) + 1000);
        try {
            logger.error("Authentication error!!! will sleep for: " + sleepTimeInMill + " milli");
            Thread.sleep(sleepTimeInMill);
        }
        catch (InterruptedException e) {
            // An interruption only cuts the delay short, and the failure result is still returned.
            logger.error("Failed to sleep on incoreect login ", e);
        }
    }

    @Override
    public void init(ServletEndpointContext context) throws ServiceException {

        // The map is copied and each entry re-keyed in upper case, so fillRoleModulePermissions
        // matches names regardless of case. The loop walks the original key set while changing
        // only the copy. Keys that differ only in case collapse into one entry.
        Map<String, CodeDecode> tmpMap = new HashMap<>(additionalParamToModuleMapping);
        for (String currKey : additionalParamToModuleMapping.keySet()) {
            CodeDecode currVal = tmpMap.remove(currKey);
            tmpMap.put(currKey.toUpperCase(), currVal);
        }
        additionalParamToModuleMapping = tmpMap;

        // This module is the one whose READ_WRITE permission authorizes callers with CUSTOMIZED
        // roles.
        administrationModule = codeDecodeFacade.findByKey("DSS_MODULE_CONFIGURATION_AUTHORIZATION");
    }

}
