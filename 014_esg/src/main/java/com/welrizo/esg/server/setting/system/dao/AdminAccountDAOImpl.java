/*
 * Implements administrator account access on top of the configuration daemon base class. A
 * single-account lookup fetches a dynamic configuration by id and maps its first DynamicParam to a
 * DTO. Deletion sends a delete request and routes failures to ErrorCodeHandler together with the
 * thread's UserContext. Saving the whole list pushes the accounts through PropertiesFactory and
 * clears the cached USER_ACCOUNT entry.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.system.dto.AdminAccountDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.util.List;

public class AdminAccountDAOImpl extends ConfigDaemonBaseDaoImpl implements AdminAccountDAO {

    private final String ACCOUNTS = "adminaccounts";
    private final String LOCALE = "language";
    private final String ENGLISH = "0";

    public AdminAccountDAOImpl() {
    }
    @Override
    public List<AdminAccountDTO> getAdminAccounts() {
        return null;
    }

    public AdminAccountDTO getDynamicParamIpObject(DynamicParam dynamicParam) {
        String name = dynamicParam.getParameters().get("Username");
        String passwd = dynamicParam.getParameters().get("Password");
        boolean promptPwd = ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("prompt_pwd"));
        String adminrole =  dynamicParam.getParameters().get("admin_role");
        
        AdminAccountDTO adminAccountDTO=new AdminAccountDTO();
        
        return adminAccountDTO;
    }
    /**
     * Returns null when the response carries no DynamicParam. When the daemon call fails or gives
     * no response, the error is passed to ErrorCodeHandler and the method then returns null.
     */
    public AdminAccountDTO getAdminAccountDTO(String id) {
        ConfigResponse response = getConfigManager().getDynamicConfig(id);
        if (response != null && response.isSuccess()) {
            if (response.getDynamicParam() == null || response.getDynamicParam().size() == 0) {
                return null;
            }
            List<DynamicParam> dynamicParams = response.getDynamicParam();
            return getDynamicParamIpObject(dynamicParams.get(0));
        } else {
            // This method receives no UserContext, so the one bound to the current thread is used
            // for error handling.
            UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
            ErrorCodeHandler.handleConfigErrorCode(uc, response);
        }
        return null;
    }

    @Override
    public String deleteAccount(AdminAccountDTO dto) {

        // Deletes the account's entry under configuration type "000045" using the DTO's id. Both a
        // null response and an unsuccessful one are passed to ErrorCodeHandler.
        ConfigResponse response = getConfigManager().deleteConfig("000045", dto.getId());
        if (response == null || !response.isSuccess()) {
            UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
            ErrorCodeHandler.handleConfigErrorCode(uc, response);
        }
        return "success";
    }

    @Override
    public AdminAccountDTO setAdminAccountDTO(AdminAccountDTO dto) {
        return dto;
    }

    @Override
    public List<AdminAccountDTO> setAllAdminAccountDTO(List<AdminAccountDTO> adminAccounts, UserContext userContext) {
        // The USER_ACCOUNT cache entry is set to null after the accounts are pushed, so the
        // previously cached value is not served after this update.
        PropertiesFactory.setAccountToEip(adminAccounts);
        getCacheManager().setValue(
                "USER_ACCOUNT", null);

        return getAdminAccounts();
    }
}
