package com.welrizo.java.eip.common.admins;

import com.pa.crypto.crypto.CipherManager;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ReadOnlyConfigPropertyFacade;
import com.pa.fw.common.dm.BaseDMWithId;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.common.xmlservice.DigesterConfigurator;
import com.pa.util.time.TimeUtils;
import com.pa.util.values.StringUtils;
import com.welrizo.java.eip.common.invoker.EipApiInvoker;

import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.lang.reflect.Method;
import java.nio.CharBuffer;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.RuleSet;
import org.apache.commons.digester.RuleSetBase;
import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public final class EipAdminUtils {
    /**
     * Backs a session wrapper built by buildAdminForUseInSession. The role and both masks can be
     * overridden per wrapper; everything else goes through to the one wrapped admin, which may be
     * shared between sessions. Each wrapper gets its own interceptor, so overrides never leak
     * between wrappers.
     */
    private static final class CurrentActiveEipAdminMethodInterceptor implements MethodInterceptor, Serializable {
        private static final long serialVersionUID = -1584406202887944471L;

        /**
         * Marker object, that indicates that no role was set
         */
        private final Role MARKER_ROLE = new Role();

        /**
         * Null means no override, so the getter falls back to the wrapped admin. Setting null
         * through the session setter restores that fallback.
         */
        private Integer accessMask = null;
        private Integer manageMask = null;
        /**
         * Starts as the marker, not null, because an explicitly set null role has its own meaning.
         * It makes getRoleForCurrentSession return null and isUsa return false, while the marker
         * means "use the wrapped admin's role".
         */
        private Role role = MARKER_ROLE;
        
        /**
         * The potentially shared administrator instance that this code wraps in order to add decoration behavior to it
         */
        private EipAdmin decoratedAdmin;


        private CurrentActiveEipAdminMethodInterceptor(EipAdmin finalAdmin) {
            this.decoratedAdmin = finalAdmin;
        }

        /**
         * Dispatch is by method name only, so every overload of a listed name gets the same
         * handling. Setters only change this interceptor's fields and never touch the wrapped
         * admin.
         */
        public Object intercept(Object obj, Method method, Object[] args, MethodProxy proxy) throws Throwable {
            if (method.getName().equals("setRoleForCurrentSession")) {
                this.role = (Role)args[0];
                return null;
            } else if (method.getName().equals("getRoleForCurrentSession")) {
                if (MARKER_ROLE != this.role) {
                    return this.role;                    
                } else {
                    return this.decoratedAdmin.getRole();
                }
            } else if (method.getName().equals("getManagedModulesMaskForCurrentSession")) {
                if (null != this.manageMask) {
                    return this.manageMask;
                } else {
                    return this.decoratedAdmin.getManagedModulesMask();
                }
            } else if (method.getName().equals("setManagedModulesMaskForCurrentSession")) {
                this.manageMask = (Integer)args[0];
                return null;
            } else if (method.getName().equals("getAccessibleModulesMaskForCurrentSession")) {
                if (null != this.accessMask) {
                    return this.accessMask;
                } else {
                    return this.decoratedAdmin.getAccessibleModulesMask();
                }
            } else if (method.getName().equals("setAccessibleModulesMaskForCurrentSession")) {
                this.accessMask = (Integer)args[0];
                return null;
            } else if (method.getName().equals("isUsa")) {
                if (MARKER_ROLE == this.role) {
                    return this.decoratedAdmin.isUsa();
                } else if (null != this.role) {
                    // The role id is cast to Long, so a role whose id has another type fails here
                    // with ClassCastException.
                    return this.role.getId().equals(UNIFIED_SYSTEM_ADMIN_ROLE_ID);
                } else {
                    return false;
                }
            } else if (method.getName().equals("getDecoratedAdmin")) {
                return this.decoratedAdmin;
            } else {
                // Every other method, including plain setters, is invoked reflectively on the
                // wrapped admin. Changes made that way are visible to every wrapper of the same
                // instance.
                return method.invoke(this.decoratedAdmin, args);
            }
        }
    }
    private static final Logger logger = Logger.getLogger(EipAdminUtils.class);
    /**
     * @deprecated use the application codes of {@link EipApiInvoker}.
     */
    @Deprecated
    public static final int DSS = 1;
    /**
     * @deprecated use the application codes of {@link EipApiInvoker}.
     */
    @Deprecated
    public static final int WSG = 2;
    /**
     * @deprecated use the application codes of {@link EipApiInvoker}.
     */
    @Deprecated
    public static final int ESG = 4;
    /**
     * @deprecated use the application codes of {@link EipApiInvoker}.
     */
    @Deprecated
    public static final int SMPL = 8;
    /**
     * @deprecated use the application codes of {@link EipApiInvoker}.
     */
    @Deprecated
    public static final int EIP = 16;
    /**
     * @deprecated use {@link EipApiInvoker#ALL_KNOWN_APPLICATION_CODES}.
     */
    @Deprecated
    public static final int[] ALL_KNOWN_APPLICATION_CODES = EipApiInvoker.ALL_KNOWN_APPLICATION_CODES;

    /**
     * Role ID of the "Unified System Administrator" role.
     */
    public static final Long UNIFIED_SYSTEM_ADMIN_ROLE_ID = Long.valueOf(1L);
    
    public static final Long CUSTOM_ADMIN_ROLE_ID = Long.valueOf(2L);
    /**
     * HTTP parameter name used to get session registration ID
     */
    public static final String HTTP_PARAMETER_NAME_SSO_SESSION_REGISTRATION_ID = "sid";

    /**
     * @deprecated use {@link EipApiInvoker#getApplicationCodeByName(String)}.
     */
    @Deprecated
    public static int getApplicationCodeByName(String applicationName) {
        return EipApiInvoker.getApplicationCodeByName(applicationName);
    }

    /**
     * @deprecated use {@link EipApiInvoker#getApplicationNameByCode(int)}.
     */
    @Deprecated
    public static String getApplicationNameByCode(int appCode) {
        return EipApiInvoker.getApplicationNameByCode(appCode);
    }

    /**
     * analyzes this admin to determine if it is a unified security administrator.
     */
    public static boolean isUnifiedSecurityAdministrator(EipAdmin admin) {
        Role role = getEffectiveRole(admin);
        if (role == null) {
            return false;
        }
        return UNIFIED_SYSTEM_ADMIN_ROLE_ID.equals(role.getId());
    }

    
    /**
     * calculates set of unique application names this admin has access permissions for.
     * 
     * @return set of application names
     */
    public static Set<String> getNamesOfApplicationsTheAdminCanAccess(EipAdmin admin) {
        // A unified admin gets all five names; an admin with a zero mask and any other role gets
        // an empty set.
        Set<String> result = new HashSet<String>();
        if (isGrantedToAccessApplication(admin, DSS)) {
            result.add("dss");
        }
        if (isGrantedToAccessApplication(admin, ESG)) {
            result.add("esg");
        }
        if (isGrantedToAccessApplication(admin, WSG)) {
            result.add("wsg");
        }
        if (isGrantedToAccessApplication(admin, SMPL)) {
            result.add("smpl");
        }
        if (isGrantedToAccessApplication(admin, EIP)) {
            result.add("eip");
        }
        return result;
    }
    
    
    /**
     * analyzes this admin to determine if it has rights to access specified application
     * 
     * @param appCode
     *            application code in integer format used in this API
     */
    public static boolean isGrantedToAccessApplication(EipAdmin admin, int appCode) {
        Role role = getEffectiveRole(admin);
        if (role != null) {
            return isGrantedToAccessApplication(role.getId(), getEffectiveAccessibleApplicationsMask(admin),
                    appCode);
        }
        return isGrantedToAccessApplication(null, getEffectiveAccessibleApplicationsMask(admin), appCode);
    }

    
    /**
     * checks that administrator has access to at least one application.
     * 
     * @param admin
     * @return true if admin is granted to access at least one application, false otherwise
     */
    public static boolean isGrantedToAccessAnyApplication(EipAdmin admin) {
        Role role = getEffectiveRole(admin);
        // A unified admin counts as having access even with a zero mask.
        if (role != null && role.getId().equals(UNIFIED_SYSTEM_ADMIN_ROLE_ID)) {
            return true;
        }
        return 0 != getEffectiveAccessibleApplicationsMask(admin);
    }

    /**
     * analyzes if administrator with specified role id and access mask is granted to access the specified application
     * 
     * @param roleIdOrNull1ForUnifiedAdmin
     *            role ID to use in lookup. If it is specified and is equal to {@link #UNIFIED_SYSTEM_ADMIN_ROLE_ID}
     *            such administrator is reported allowed to access application regardless of access mask.If role id is
     *            null, then checks against access mask only.
     * @param accessibleApplicationsMask
     *            access mask that identifies set of applications being checked against for access. See also the
     *            'appCode' parameter.
     * @param appCode
     *            the application code to test the access for. It is matched against access mask.
     */
    public static boolean isGrantedToAccessApplication(Long roleIdOrNull1ForUnifiedAdmin, int accessibleApplicationsMask,
            int appCode) {
        // The unified role short-circuits before the mask is checked. A null role id or any other
        // id is decided by the mask alone.
        if (UNIFIED_SYSTEM_ADMIN_ROLE_ID.equals(roleIdOrNull1ForUnifiedAdmin)) {
            return true;
        }
        // True if any bit of appCode is in the mask. For example, mask 5 (DSS|ESG) with appCode 2
        // (WSG) gives false, with appCode 6 gives true, and appCode 0 is never granted.
        return 0 != (accessibleApplicationsMask & appCode);
    }

    /**
     * gives admin privilage to access the specified application.
     * 
     * @param appCode
     *            the application code to grant access to. It is added to the access mask.
     */
    public static void grantApplicationAccess(EipAdmin admin, int appCode) {
        int mask = getEffectiveAccessibleApplicationsMask(admin);
        // ORing makes the grant idempotent. On a session wrapper the result lands in the session
        // override, seeded from the wrapped value: wrapped mask 1 plus ESG gives override 5, and
        // the wrapped admin keeps 1.
        mask = mask | appCode;
        setEffectiveAccessibleApplicationsMask(admin, mask);

    }

    /**
     * takes away admin privilage to access the specified application.
     * 
     * @param appCode
     *            application code to remove access for
     * @see #grantApplicationAccess(EipAdmin, int)
     */
    public static void revokeApplicationAccess(EipAdmin admin, int appCode) {
        // Nothing is written when the admin is not granted, so a session wrapper keeps falling
        // back to the wrapped mask. For a unified admin the check always passes and the bits are
        // cleared, though access still follows from the role.
        if (isGrantedToAccessApplication(admin, appCode)) {
            int mask = getEffectiveAccessibleApplicationsMask(admin);
            // Clears every bit of appCode. For example, mask 7 with WSG (2) gives 5.
            mask = mask & ~appCode;
            setEffectiveAccessibleApplicationsMask(admin, mask);
        }
    }

    /**
     * checks that administrator is granted to manage at least one application.
     * 
     * @param admin
     * @return true check that admin is granted to manage at least one application, false otherwise
     */
    public static boolean isGrantedToManageAnyApplication(EipAdmin admin) {
        Role role = getEffectiveRole(admin);
        // A unified admin counts as managing applications even with a zero manage mask.
        if (role != null && role.getId().equals(EipAdminUtils.UNIFIED_SYSTEM_ADMIN_ROLE_ID)) {
            return true;
        }
        return 0 != getEffectiveManagedApplicationsMask(admin); 
    }
    
    /**
     * analyzes if administrator with specified role ID and manage application mask is granted to manage the specified
     * application
     * 
     * @param roleIdOrNull1ForUnifiedAdmin
     *            role ID to use in lookup. If it is specified and is equal to {@link #UNIFIED_SYSTEM_ADMIN_ROLE_ID}
     *            such administrator is reported allowed to manage application regardless of the mask. If role id is
     *            null, then checks against the mask only.
     * @param manageApplicationMask
     *            mask that identifies set of applications being checked against for management. See also the
     *            'appCode' parameter.
     * @param appCode
     *            application code to test the management right for. It is matched against manage application mask.
     */
    public static boolean isGrantedToManageApplication(Long roleIdOrNull1ForUnifiedAdmin, int manageApplicationMask,
            int appCode) {
        if (UNIFIED_SYSTEM_ADMIN_ROLE_ID.equals(roleIdOrNull1ForUnifiedAdmin)) {
            return true;
        }
        return 0 != (manageApplicationMask & appCode);

    }

    /**
     * analyzes this admin to determine if it has rights to manage specified application
     * 
     * @param appCode
     *            the application code to test the management right for. It is matched against manage mask.
     *            {@link #DSS}, {@link #WSG}, or {@link #ESG}
     */
    public static boolean isGrantedToManageApplication(EipAdmin admin, int appCode) {
        Role role = getEffectiveRole(admin);
        if (role != null) {
            return isGrantedToManageApplication(role.getId(), getEffectiveManagedApplicationsMask(admin),
                    appCode);
        }
        return isGrantedToManageApplication(null, getEffectiveManagedApplicationsMask(admin), appCode);
    }

    /**
     * modifies the current manage application mask to add appCode.
     * 
     * @param appCode
     *            the application code to add to the manage mask. {@link #DSS}, {@link #WSG}, or {@link #ESG}
     */
    public static void grantApplicationManagementPrivilage(EipAdmin admin, int appCode) {
        int mask = getEffectiveManagedApplicationsMask(admin);
        // Same OR semantics as grantApplicationAccess, applied to the manage mask.
        mask = mask | appCode;
        setEffectiveManageableApplicationsMask(admin, mask);
    }

    /**
     * modifies the current manage application mask to remove appCode.
     * 
     * @param appCode
     *            the application code to remove from the manage mask. {@link #DSS}, {@link #WSG}, or {@link #ESG}
     */
    public static void revokeApplicationManagementPrivilage(EipAdmin admin, int appCode) {
        // Same guard as revokeApplicationAccess, applied to the manage mask.
        if (isGrantedToManageApplication(admin, appCode)) {
            int mask = getEffectiveManagedApplicationsMask(admin);
            mask = mask & ~appCode;
            setEffectiveManageableApplicationsMask(admin, mask);
        }
    }

    /**
     * construct {@link EipAdmin} object from input EIP Admin XML representation
     * @return EipAdmin
     * @throws Exception 
     */
    public static EipAdmin fromXml(Reader xmlSource) throws Exception {
    	// A fresh Digester is built for each call, so the shared static configurator holds no
    	// parse state between calls.
    	Digester d = new Digester();
		FROM_XML_DIGESTER_CONFIGURATOR.configure(d);
		return (EipAdmin) d.parse(xmlSource);
    }

    /**
     * @return application-wide default help locale
     */
    public static Locale getDefaultHelpLocale() {
        return getPreferredHelpLocaleForAdmin(null);
    }

    /**
     * returns Locale that corresponds to the help language preferred by the admin. If NULL admin is passed, retrieves
     * the application-wide default help locale.
     * 
     * @param admin
     *            to calculate the preferred help locale for, or null to calculate application-wide default help locale
     * @return help locale
     */
    public static Locale getPreferredHelpLocaleForAdmin(EipAdmin admin) {
        // The admin's own language wins. Otherwise the DEFAULT_HELP_LANGUAGE config property is
        // read on every call.
        if (null != admin && admin.getApplicationLanguage() != null) {
            return admin.getApplicationLanguage();
        }
        ReadOnlyConfigPropertyFacade configPropertyFacade = BeanFactoryExporter.getBean("readOnlyConfigPropertyFacade",
                ReadOnlyConfigPropertyFacade.class);
        ConfigProperty property = configPropertyFacade.findByName("DEFAULT_HELP_LANGUAGE",
                "LOCALIZATION_SETTINGS_SELECT");
        return createLocale(property.getValue());
    }

    /**
     * creates {@link Locale} from this language id string in language_country_variant form. Missing parts are left
     * empty.
     */
    public static Locale createLocale(String langString) {
        // The limit of 3 keeps any further underscores in the variant. For example,
        // "en_US_POSIX_x" gives ("en", "US", "POSIX_x"), and "en" gives ("en", "", "").
        String[] langBasedOnTable = langString.split("_", 3);
        String[] localeStructureBasedOnLocaleConstructor = new String[3];
        for (int i = 0; i < 3; i++) {
            localeStructureBasedOnLocaleConstructor[i] = langBasedOnTable.length > i ? langBasedOnTable[i] : "";
        }
        return new Locale(localeStructureBasedOnLocaleConstructor[0], localeStructureBasedOnLocaleConstructor[1],
                localeStructureBasedOnLocaleConstructor[2]);
    }

    /**
     * Sets EIP ID and EIP version of an LDAP based administrator.
     * <p>
     * The approach used here to set the ID and the version is generating MD5 checksum of the bound DN string, then
     * storing a UUID-looking string as the ID, and then having the version information read out from the current UTC
     * date/time stamp to ensure comparison of EIP version values works well.
     * 
     * @throws IllegalArgumentException if in input object any of the following is true:
     *        <ul>
     *        <li>the user type is neither LDAP admin (0) nor LDAP group admin (-2)
     *        <li><code>!StringUtils.hasValue(admin.getAdminLdapDn())</code>
     *        </ul>
     */
    public static void calculateEipIdAndVersionForLdapBasedAdministrator(EipAdmin admin) {
        Integer userType = admin.getUserType();
        // 0 is the LDAP admin type and -2 the LDAP group admin type, the same codes toXml writes
        // as NETWORK and GROUP. A null user type fails here before any check.
        if (userType.intValue() != Admin.LDAP_ADMIN_TYPE && userType.intValue() != Admin.LDAP_GROUP_ADMIN_TYPE) {
            throw new IllegalArgumentException(
                    "The admin type is nither Admin.LDAP_ADMIN_TYPE nor Admin.LDAP_GROUP_ADMIN_TYPE");
        }
        String adminLdapDn = admin.getAdminLdapDn();
        if (!StringUtils.hasValue(adminLdapDn)) {
            throw new IllegalArgumentException("The admin DN is empty");
        }
        // The same DN always yields the same id, so recalculating for an unchanged admin gives a
        // stable EipId.
        String calculatedEipId = CipherManager.EncryptionAlgo.MD5.encodeToHexString(adminLdapDn);
        StringBuilder sb = new StringBuilder(calculatedEipId);

        // we need a 32-bytes HEX string in order to be able to render
        // a plausible UUID off of the string.
        while (sb.length() < 32) {
            sb.append(calculatedEipId);
        }
        calculatedEipId = sb.toString();
        sb = new StringBuilder();
        char[] chars = calculatedEipId.toCharArray();
        // The UUID layout 8-4-4-4-12 takes 32 hex characters plus 4 dashes, which is 36. For
        // example, "0123456789abcdef0123456789abcdef" becomes
        // "01234567-89ab-cdef-0123-456789abcdef".
        CharBuffer charBuffer = CharBuffer.allocate(36);
        charBuffer.put(chars, 0, 8).put('-');
        charBuffer.put(chars, 8, 4).put('-');
        charBuffer.put(chars, 12, 4).put('-');
        charBuffer.put(chars, 16, 4).put('-');
        charBuffer.put(chars, 20, 12);
        // Without the flip, toString would read from the write position to the limit and return
        // nothing useful.
        charBuffer.flip();
        calculatedEipId = charBuffer.toString();
        admin.setEipId(calculatedEipId);

        // Milliseconds since the epoch, so a later recalculation yields a larger version, which
        // keeps version comparisons ordered.
        long eipVersionBasedOnUTC = TimeUtils.nowInUTCAsDate().getTime();
        admin.setEipVersion(eipVersionBasedOnUTC);
    }

    /**
     * builds a wrapper {@link EipAdmin} for the input one whose role and application masks can be overridden for the
     * current session without changing the wrapped instance.
     * 
     * @param adminInstance1WhichThisInstanceWillWrap
     * @return the wrapping admin
     */
    public static EipAdmin buildAdminForUseInSession(EipAdmin adminInstance1WhichThisInstanceWillWrap) {
        Enhancer e = new Enhancer();
        // Calls that the superclass constructor makes on the new proxy are not routed to the
        // interceptor, whose wrapped admin is not wired in until the callback is set. The proxy's
        // own inherited fields stay at whatever that constructor leaves and are never read through
        // intercepted methods.
        e.setInterceptDuringConstruction(false);
        // The proxy subclasses the wrapped object's runtime class, so it passes the same
        // instanceof checks as the wrapped admin. That class must be non-final and have a no-arg
        // constructor the proxy can call.
        e.setSuperclass(adminInstance1WhichThisInstanceWillWrap.getClass());
        // This marker interface is what the getEffective* helpers test for to prefer the session
        // overrides over the wrapped admin's stored values.
        e.setInterfaces(new Class<?>[] { CurrentActiveEipAdmin.class });

        MethodInterceptor callback = new CurrentActiveEipAdminMethodInterceptor(
                adminInstance1WhichThisInstanceWillWrap);
        e.setCallback(callback);

        return (EipAdmin) e.create();
    }

    /**
     * Writes the admin as XML.
     * 
     * <pre>
     * 
     * 
     *  &lt;admin&gt;&lt;eipVersion&gt;1416011090072&lt;/eipVersion&gt;&lt;eipId&gt;admin&lt;/eipId&gt;&lt;name&gt;Admin&lt;/name&gt;&lt;displayName&gt;Admin&lt;/displayName&gt;&lt;type&gt;NETWORK&lt;/type&gt;&lt;email&gt;admin@mail.example&lt;/email&gt;&lt;dn&gt;useridentifier=test,ou=userpopulation1,ou=test,o=test&lt;/dn&gt;&lt;superAdminAt&gt;&lt;dss/&gt;&lt;wsg/&gt;&lt;esg/&gt;&lt;/superAdminAt&gt;&lt;accessAllowedTo&gt;&lt;dss/&gt;&lt;wsg/&gt;&lt;esg/&gt;&lt;/accessAllowedTo&gt;&lt;ldapGroupDns&gt;&lt;group&gt;cn=test_group,ou=groups,ou=test,ou=test,o=test&lt;/group&gt;&lt;group&gt;cn=Administrators,ou=Groups,ou=test,ou=test,o=test&lt;/group&gt;&lt;/ldapGroupDns&gt;&lt;/admin&gt;
     * </pre>
     * 
     * where accepted values for tags are:
     * <ul>
     * <li><code>&lt;dss/&gt;, &lt;wsg/&gt;, &lt;esg/&gt;</code></li>
     * <li><code>&lt;type&gt;</code>: NETWORK, LOCAL or GROUP</li>
     * </ul>
     */
    public static void toXml(EipAdmin admin, Writer writer) {
        XMLOutputFactory xmlof = XMLOutputFactory.newInstance();
        XMLStreamWriter xmlw = null;
        try {
            xmlw = xmlof.createXMLStreamWriter(writer);

            xmlw.writeStartElement("admin");
            xmlw.writeStartElement("eipVersion");
            xmlw.writeCharacters(Long.toString(admin.getEipVersion()));
            xmlw.writeEndElement();
            xmlw.writeStartElement("eipId");
            xmlw.writeCharacters(admin.getEipId());
            xmlw.writeEndElement();
            xmlw.writeStartElement("name");
            xmlw.writeCharacters(admin.getName());
            xmlw.writeEndElement();
            xmlw.writeStartElement("displayName");
            xmlw.writeCharacters(admin.getDisplayName());
            xmlw.writeEndElement();
            xmlw.writeStartElement("type");
            // Type codes map as 0 to NETWORK, -2 to GROUP and 1 to LOCAL. Any other code leaves
            // the type element empty.
            if (Admin.LDAP_ADMIN_TYPE == admin.getUserType().intValue()) {
                xmlw.writeCharacters("NETWORK");
            } else if (Admin.LDAP_GROUP_ADMIN_TYPE == admin.getUserType().intValue()) {
                xmlw.writeCharacters("GROUP");
            } else if (Admin.LOCAL_ADMIN_TYPE == admin.getUserType().intValue()) {
                xmlw.writeCharacters("LOCAL");
            }
            xmlw.writeEndElement();
            xmlw.writeStartElement("email");
            xmlw.writeCharacters(admin.getEmail());
            xmlw.writeEndElement();
            // The DN is written for every type except LOCAL (1).
            if (Admin.LOCAL_ADMIN_TYPE != admin.getUserType().intValue()) {
                xmlw.writeStartElement("dn");
                xmlw.writeCharacters(admin.getAdminLdapDn());
                xmlw.writeEndElement();
            }
            // Only the dss, wsg and esg bits are written, so SMPL and EIP grants are not carried
            // through a toXml/fromXml round trip. A unified admin passes every check, so all three
            // are listed for it.
            if (isGrantedToManageAnyApplication(admin)) {
                xmlw.writeStartElement("superAdminAt");
                if (EipAdminUtils.isGrantedToManageApplication(admin, EipAdminUtils.DSS)) {
                    xmlw.writeEmptyElement("dss");
                }
                if (EipAdminUtils.isGrantedToManageApplication(admin, EipAdminUtils.WSG)) {
                    xmlw.writeEmptyElement("wsg");
                }
                if (EipAdminUtils.isGrantedToManageApplication(admin, EipAdminUtils.ESG)) {
                    xmlw.writeEmptyElement("esg");
                }
                xmlw.writeEndElement();
            }
            if (isGrantedToAccessAnyApplication(admin)) {
                xmlw.writeStartElement("accessAllowedTo");
                if (EipAdminUtils.isGrantedToAccessApplication(admin, EipAdminUtils.DSS)) {
                    xmlw.writeEmptyElement("dss");
                }
                if (EipAdminUtils.isGrantedToAccessApplication(admin, EipAdminUtils.WSG)) {
                    xmlw.writeEmptyElement("wsg");
                }
                if (EipAdminUtils.isGrantedToAccessApplication(admin, EipAdminUtils.ESG)) {
                    xmlw.writeEmptyElement("esg");
                }
                xmlw.writeEndElement();
            }
            // On a session wrapper this uses the interceptor's isUsa, so a session role override
            // decides whether the element is written.
            if (admin.isUsa()) {
                xmlw.writeEmptyElement("isUSA");
            }
            if (Admin.LOCAL_ADMIN_TYPE != admin.getUserType().intValue() && !admin.getLdapGroups().isEmpty()) {
                xmlw.writeStartElement("ldapGroupDns");
                for (String dn : admin.getLdapGroups()) {
                    xmlw.writeStartElement("group");
                    xmlw.writeCharacters(dn);
                    xmlw.writeEndElement();
                }

                xmlw.writeEndElement();
            }
            if (admin.isGroupBasedAdHocAdministrator()) {
                xmlw.writeEmptyElement("groupBasedAdHocAdministrator");
            }
            xmlw.writeEndElement();
        } catch (XMLStreamException e) {
            throw new RuntimeException("Failed to wrilte XML", e);
        } finally {
            try {
                if (null != xmlw) {
                    // Closing the stream writer does not close the underlying Writer, which stays
                    // owned by the caller.
                    xmlw.close();
                }
            } catch (Exception e) {
                throw new RuntimeException("Failed to close XML writer", e);
            }
        }

    }

    /**
     * prevent instantiation
     */
    private EipAdminUtils() {
        // nothing to do
    }

    /**
     * returns effective role for this administrator. Session version is preferred
     * 
     * @param admin
     * @return {@link Role} bound to current session, or the actual role of the admin
     */
    static Role getEffectiveRole(EipAdmin admin) {
        // On a session wrapper this returns the session role, which may be an explicitly set null
        // even when the wrapped admin has a role.
        Role role = null;
        if (admin instanceof CurrentActiveEipAdmin) {
            role = ((CurrentActiveEipAdmin) admin).getRoleForCurrentSession();
        } else {
            role = admin.getRole();
        }
        return role;
    }

    /**
     * returns effective managed application mask for this administrator. Session version is preferred.
     * 
     * @param admin
     */
    private static int getEffectiveManagedApplicationsMask(EipAdmin admin) {
        if (admin instanceof CurrentActiveEipAdmin) {
            return ((CurrentActiveEipAdmin) admin).getManagedModulesMaskForCurrentSession();
        }
        return admin.getManagedModulesMask();
    }

    /**
     * returns effective accessible application mask for this administrator.<br>
     * Session version is preferred.
     * 
     * @param admin
     * @return session value if the admin is a session wrapper, or the actual value of the mask
     */
    private static int getEffectiveAccessibleApplicationsMask(EipAdmin admin) {
        if (admin instanceof CurrentActiveEipAdmin) {
            return ((CurrentActiveEipAdmin) admin).getAccessibleModulesMaskForCurrentSession();
        }
        return admin.getAccessibleModulesMask();
    }

    /**
     * sets the mask by either modifying session version (if admin is a session wrapper), or simply sets the value
     * on the object.
     * 
     * @param admin
     * @param mask
     */
    private static void setEffectiveAccessibleApplicationsMask(EipAdmin admin, int mask) {
        if (admin instanceof CurrentActiveEipAdmin) {
            ((CurrentActiveEipAdmin) admin).setAccessibleModulesMaskForCurrentSession(mask);
        } else {
            admin.setAccessibleModulesMask(mask);
        }
    }

    private static void setEffectiveManageableApplicationsMask(EipAdmin admin, int mask) {
        if (admin instanceof CurrentActiveEipAdmin) {
            ((CurrentActiveEipAdmin) admin).setManagedModulesMaskForCurrentSession(mask);
        } else {
            admin.setManagedModulesMask(mask);
        }
    }
    /**
     * Declared after logger, and the logger is only used when configure runs, so static
     * initialization order is not an issue.
     */
    private static final DigesterConfigurator FROM_XML_DIGESTER_CONFIGURATOR = new DigesterConfigurator() {
		
		@Override
		public void configure(Digester digester) throws Exception {
	    	try {
	    		digester.setValidating(false);
	    		digester.setNamespaceAware(false);

	    		// keep external entities out of the parsed admin XML
	    		try {
	    			// If the parser rejects either feature, the failure is only logged and parsing
	    			// continues with the parser's default entity handling.
	    			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    		} catch (Exception e) {
	    			logger.warn("Failed to disable external entities: " + e.getMessage());
	    		}

	    		digester.setErrorHandler(new ErrorHandler() {
			
					@Override
					public void warning(SAXParseException exception) throws SAXException {
						StringBuilder b = new StringBuilder(150);
						b.append("Parsing Warning. Line: ").append(exception.getLineNumber())
								.append(", URI: ").append(exception.getSystemId())
								.append(". Message: ").append(exception.getMessage());
						String s = b.toString();
						logger.warn(s);
						throw new SAXException(s);
					}
		
					@Override
					public void error(SAXParseException exception) throws SAXException {
						StringBuilder b = new StringBuilder(150);
						b.append("Parsing Error. Line: ").append(exception.getLineNumber())
								.append(", URI: ").append(exception.getSystemId())
								.append(". Message: ").append(exception.getMessage());
						String s = b.toString();
						logger.warn(s);
						throw new SAXException(s);
					}
		
					@Override
					public void fatalError(SAXParseException exception) throws SAXException {
						StringBuilder b = new StringBuilder(150);
						b.append("Parsing Fatal Error. Line: ").append(exception.getLineNumber())
								.append(", URI: ").append(exception.getSystemId())
								.append(". Message: ").append(exception.getMessage());
						String s = b.toString();
						logger.warn(s);
						throw new SAXException(s);
					}
				});

		        RuleSet eipAdminRuleSet = new RuleSetBase() {

		            public void addRuleInstances(Digester digester) {
		                // EipAdmin needs a public no-arg constructor for this rule. The created
		                // object is the digester root that the custom rules below cast and update.
		                digester.addObjectCreate(
		                        "admin", 
		                        EipAdmin.class);
		                
		                // The bean property setter converts the element text to the property's
		                // type, so eipVersion must be numeric text.
		                digester.addBeanPropertySetter(
		                        "admin/eipVersion", "eipVersion");
		                digester.addBeanPropertySetter(
		                        "admin/eipId", "eipId");
		                digester.addBeanPropertySetter(
		                        "admin/displayName", "displayName");
		                digester.addBeanPropertySetter(
		                        "admin/dn", "adminLdapDn");
		                digester.addBeanPropertySetter(
		                        "admin/name", "name");
		                
		                digester.addCallMethod(
		                        "admin/superAdminAt/dss", "grantApplicationManagementPrivilage", 1, new Class[]{Integer.TYPE});
		                // The int constant is boxed to Integer here and passed as the single int
		                // argument declared by Integer.TYPE.
		                digester.addObjectParam("admin/superAdminAt/dss", 0, EipAdminUtils.DSS);
		                digester.addCallMethod(
		                        "admin/superAdminAt/wsg", "grantApplicationManagementPrivilage", 1, new Class[]{Integer.TYPE});
		                digester.addObjectParam("admin/superAdminAt/wsg", 0, EipAdminUtils.WSG);
		                digester.addCallMethod(
		                        "admin/superAdminAt/esg", "grantApplicationManagementPrivilage", 1, new Class[]{Integer.TYPE});
		                digester.addObjectParam("admin/superAdminAt/esg", 0, EipAdminUtils.ESG);
		                
		                digester.addCallMethod(
		                        "admin/accessAllowedTo/dss", "grantApplicationAccess", 1, new Class[]{Integer.TYPE});
		                digester.addObjectParam("admin/accessAllowedTo/dss", 0, EipAdminUtils.DSS);
		                digester.addCallMethod(
		                        "admin/accessAllowedTo/wsg", "grantApplicationAccess", 1, new Class[]{Integer.TYPE});
		                digester.addObjectParam("admin/accessAllowedTo/wsg", 0, EipAdminUtils.WSG);
		                digester.addCallMethod(
		                        "admin/accessAllowedTo/esg", "grantApplicationAccess", 1, new Class[]{Integer.TYPE});
		                digester.addObjectParam("admin/accessAllowedTo/esg", 0, EipAdminUtils.ESG);
		                
		                digester.addRule(
		                        "admin/type", new org.apache.commons.digester.Rule() {
		                            @Override
		                            public void body(String namespace, String name, String text) throws Exception {
		                                if ("NETWORK".equals(text)) {
		                                    EipAdmin eipAdmin = (EipAdmin)this.digester.getRoot();
		                                    eipAdmin.setUserType(Admin.LDAP_ADMIN_TYPE);
		                                } else if ("LOCAL".equals(text)) {
		                                    EipAdmin eipAdmin = (EipAdmin)this.digester.getRoot();
		                                    eipAdmin.setUserType(Admin.LOCAL_ADMIN_TYPE);
		                                } else if ("GROUP".equals(text)) {
		                                    EipAdmin eipAdmin = (EipAdmin)this.digester.getRoot();
		                                    eipAdmin.setUserType(Admin.LDAP_GROUP_ADMIN_TYPE);
		                                } else {
		                                    // An empty or unknown type aborts the whole parse,
		                                    // which is also what happens to XML produced by toXml
		                                    // for a user type other than 0, 1 or -2.
		                                    throw new SAXException("Failed to parse admin, invalid value for user type: "
		                                            + text);
		                                }
		                            }
		                        });
		                
		                digester.addRule(
		                        "admin/email", new org.apache.commons.digester.Rule() {
		                            @Override
		                            public void body(String namespace, String name, String text) throws Exception {
		                                // An empty email element leaves the admin's email as it
		                                // was, rather than setting an empty string.
		                                if (StringUtils.hasValue(text)) {
		                                    EipAdmin eipAdmin = (EipAdmin) this.digester.getRoot();
		                                    eipAdmin.setEmail(text);                                    
		                                }
		                            }
		                        });
		                digester.addRule(
		                        "admin/isUSA", new org.apache.commons.digester.Rule() {
		                            @Override
		                            public void body(String namespace, String name, String text) throws Exception {
		                                // The role is set on the digester root, which is the
		                                // single EipAdmin created for the "admin" element.
		                                EipAdmin eipAdmin = (EipAdmin) this.digester.getRoot();
		                                Role role = new Role();
		                                role.setName("Faked role to mark USA");
		                                // setId is reached through reflection on BaseDMWithId with
		                                // a Serializable parameter. Id 1 equals
		                                // UNIFIED_SYSTEM_ADMIN_ROLE_ID, so an admin parsed with
		                                // <isUSA/> is treated as unified system admin by every
		                                // check in this class, whatever its masks say.
		                                Method method = BaseDMWithId.class.getDeclaredMethod("setId", Serializable.class);
		                                method.setAccessible(true);
		                                method.invoke(role, UNIFIED_SYSTEM_ADMIN_ROLE_ID);
		                                eipAdmin.setRole(role);
		                            }
		                        });
		                digester.addRule(
		                        "admin/groupBasedAdHocAdministrator", new org.apache.commons.digester.Rule() {
		        					@Override
		        					public void body(String namespace, String name, String text) throws Exception {
		        						EipAdmin eipAdmin = (EipAdmin)this.digester.getRoot();
		        						eipAdmin.setGroupBasedAdHocAdministrator(true);
		        					}        	
		                        });
		                digester.addCallMethod("admin/ldapGroupDns/group", "addLdapGroup", 1, new Class[]{String.class});
		                digester.addCallParam("admin/ldapGroupDns/group", 0);
		            }
		            
		        };
		        
		        digester.addRuleSet(eipAdminRuleSet);
			} catch (Exception e) {
				logger.error("Failed to configure Digester: " + e.getMessage(), e);
				throw new RuntimeException("Failed to configure Digester", e);
			}
		}
	};

	public static String getCustomPermission(EipAdmin admin, int appCode) {
		// Manage takes precedence over access, so a unified admin always gets MANAGE.
		if (EipAdminUtils.isGrantedToManageApplication(admin, appCode)) {
			return "MANAGE";
		} else if (isGrantedToAccessApplication(admin, appCode)) {
			return "ACCESS";
		}
		return "NONE";
	}
}
