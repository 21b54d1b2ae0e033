/*
 * Implements the admin account service by delegating each call to an AdminAccountDAO reached
 * through its getter. The transaction attributes declared on the interface wrap these calls, while
 * the DAO does the work.
 */
package com.welrizo.esg.server.setting.system.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.AdminAccountDTO;
import com.welrizo.esg.server.setting.system.dao.AdminAccountDAO;

import java.util.List;

public class AdminAccountServiceImpl implements AdminAccountService {

    /**
     * Must be set through the setter before any call, because each method dereferences it through
     * the getter without a null check.
     */
    private AdminAccountDAO adminAccountDAO;

    public AdminAccountDAO getAdminAccountDAO() {
        return adminAccountDAO;
    }

    public void setAdminAccountDAO(AdminAccountDAO adminAccountDAO) {
        this.adminAccountDAO = adminAccountDAO;
    }

    @Override
    public List<AdminAccountDTO> getAdminAccounts(UserContext userContext) {
        return getAdminAccountDAO().getAdminAccounts();
    }

    @Override
    public AdminAccountDTO getAdminAccountDTO(String id, UserContext userContext) {
        return getAdminAccountDAO().getAdminAccountDTO(id);
    }

    @Override
    public String deleteAccount(AdminAccountDTO acountDTO, UserContext userContext) {
        return getAdminAccountDAO().deleteAccount(acountDTO);
    }

    @Override
    public AdminAccountDTO setAdminAccountDTO(AdminAccountDTO accountDTO, UserContext userContext) {
        return getAdminAccountDAO().setAdminAccountDTO(accountDTO);
    }

    @Override
    public List<AdminAccountDTO> setAllAdminAccountDTO(List<AdminAccountDTO> accountDTOs,
            UserContext userContext) {
        // Only this method forwards the UserContext to the DAO; the other four service methods
        // drop it and pass just their data arguments.
        return getAdminAccountDAO().setAllAdminAccountDTO(accountDTOs, userContext);
    }

}
