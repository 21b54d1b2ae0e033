/*
 * Declares administrator-account operations, each scoped by the caller's UserContext. Accounts can
 * be listed, fetched by user name, deleted by passing a DTO, updated one at a time, or submitted
 * as a whole list.
 */
package com.welrizo.esg.common.setting.system.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.system.dto.AdminAccountDTO;

import java.util.List;

@Facade
public interface AdminAccountFacade {
    public List<AdminAccountDTO> getAdminAccounts(UserContext userContext);
    
    public AdminAccountDTO getAdminAccountDTO(String userName, UserContext userContext);
    
    public String deleteAccount(AdminAccountDTO delAdminDTO, UserContext userContext);
    
    /**
     * Takes and returns a single AdminAccountDTO, whereas setAllAdminAccountDTO below takes and
     * returns a whole list.
     */
    public AdminAccountDTO setAdminAccountDTO(AdminAccountDTO passwordChangeDTO, UserContext userContext);
    
    public List<AdminAccountDTO> setAllAdminAccountDTO(List<AdminAccountDTO> adminList, UserContext userContext);
}
