/*
 * Declares data access for administrator accounts: listing them, fetching one by id, deleting one,
 * and saving either a single account or the whole list, the last taking the caller's UserContext.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.AdminAccountDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

public interface AdminAccountDAO extends BaseDAO
{
    public List<AdminAccountDTO> getAdminAccounts();

    public AdminAccountDTO getAdminAccountDTO(String id);

    public String deleteAccount(AdminAccountDTO dto);
    
    public AdminAccountDTO setAdminAccountDTO(AdminAccountDTO dto);
    
    public List<AdminAccountDTO> setAllAdminAccountDTO(List<AdminAccountDTO> adminAccounts, UserContext userContext);   
}
