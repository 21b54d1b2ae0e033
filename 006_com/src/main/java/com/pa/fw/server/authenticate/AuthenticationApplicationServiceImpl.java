/*
 * Authenticates a login request by handing it to the authenticators manager, then writes one audit
 * record for success or for failure. The audit writer is either injected through its setter or
 * fetched lazily by bean name from the exported bean factory on the first audit. When no writer is
 * available, the login still completes without an audit record. The returned login context is the
 * one the manager produced, passed back as is.
 */
package com.pa.fw.server.authenticate;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.audit.AuditInfoTopicType;
import com.pa.fw.common.authenticate.CredentialsProvider;
import com.pa.fw.common.authenticate.LoginContext;
import com.pa.fw.common.authenticate.LoginOptions;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.server.audit.appsrv.AuditWriterApplicationService;
import com.pa.fw.server.facade.BaseApplicationService;
import com.pa.util.values.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationApplicationServiceImpl<T extends Admin> extends BaseApplicationService implements AuthenticationAppliactionService<T> {

    /**
     * Used only by the lazy lookup, so changing it after a lookup attempt has no effect.
     */
    private String auditWriterApplicationServiceBeanName = "auditWriterApplicationService";
    private volatile AuditWriterApplicationService auditWriterApplicationService;
    /**
     * Set after the first lookup attempt, so a missing bean is not searched for again on every
     * login.
     */
    private volatile boolean auditWriterApplicationServerWasLookedup = false;
    private AuthenticatorsManager<T> authenticatorsManager;

    @Override
    public LoginContext<T> authenticate(LoginOptions loginOptions) {
        // The manager returns a context in every case; it counts as logged in when it holds a
        // non-null admin.
        LoginContext<T> loginContext = authenticatorsManager.authenticate(loginOptions);
        if (loginContext.isLoggedIn()) {
            auditSuccessLogin(loginOptions.getCredentialsProvider(), loginContext.getAdmin());
        } else {
            auditFailedLogin(loginOptions.getCredentialsProvider());
        }
        return loginContext;
    }

    public void setAuthenticatorsManager(AuthenticatorsManager<T> authenticatorsManager) {
        this.authenticatorsManager = authenticatorsManager;
    }

    public void setAuditWriterApplicationService(AuditWriterApplicationService auditApplicationService) {
        this.auditWriterApplicationService = auditApplicationService;
    }

    public void setAuditWriterApplicationServiceBeanName(String auditApplicationServiceBeanName) {
        this.auditWriterApplicationServiceBeanName = auditApplicationServiceBeanName;
    }

    /**
     * Returns the injected writer if one was set. Otherwise it tries the bean lookup once, and a
     * null result from that attempt stays null until a writer is injected.
     */
    protected AuditWriterApplicationService getAuditWriterApplicationService() {
        if (auditWriterApplicationService == null && !auditWriterApplicationServerWasLookedup) {
            auditWriterApplicationService = BeanFactoryExporter.getBeanIfExists(auditWriterApplicationServiceBeanName, AuditWriterApplicationService.class);
            auditWriterApplicationServerWasLookedup = true;
        }
        return auditWriterApplicationService;
    }

    protected void auditFailedLogin(CredentialsProvider credentialsProvider) {
        AuditWriterApplicationService auditService = getAuditWriterApplicationService();
        if (null != auditService) {
            Map<String, Object> params = new HashMap<String, Object>(1);
            String usernameForAudit = credentialsProvider.getUsernameForAudit();
            params.put("userName", usernameForAudit);
            String msg = Localizer.getMessage("audit_login_failed", params);
            // On failure there is no authenticated admin, so a new admin carrying only the audited
            // username is built to serve as the record's subject.
            Admin admin = new Admin();
            admin.setName(usernameForAudit);
            auditService.writeAuditRecordAutonomous(msg, admin, AuditInfoTopicType.LOGIN_LOGOUT.toString());
        }
    }

    protected void auditSuccessLogin(CredentialsProvider credentialsProvider, Admin admin) {
        AuditWriterApplicationService auditService = getAuditWriterApplicationService();
        if (null != auditService) {
        	Map<String, Object> params = new HashMap<String, Object>(2);
        	// create the message based on userid and host/ip address  
		    params.put("userName", credentialsProvider.getUsernameForAudit());
            String loginLocation = credentialsProvider.getLoginLocationForAudit();
            String msg;
		    if (StringUtils.hasValue(loginLocation)) {
		        params.put("location", loginLocation);
		        msg = Localizer.getMessage("audit_login_success_with_location", params);        
		    } else {
		        msg = Localizer.getMessage("audit_login_success", params);
		    }
			auditService.writeAuditRecordAutonomous(msg, admin, AuditInfoTopicType.LOGIN_LOGOUT.toString());
        }
    }
}
