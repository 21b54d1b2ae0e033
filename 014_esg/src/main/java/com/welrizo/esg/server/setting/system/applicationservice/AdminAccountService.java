package com.welrizo.esg.server.setting.system.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.AdminAccountDTO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * The interface-level read-only attribute applies to the read methods through a Spring proxy;
 * delete and both setters override it with a writable transaction.
 */
@Transactional(readOnly = true)
public interface AdminAccountService {

    /**
     * Get all the accounts.
     */
    public List<AdminAccountDTO> getAdminAccounts(UserContext userContext);

    public AdminAccountDTO getAdminAccountDTO(String id, UserContext userContext);

    @Transactional(readOnly = false)
    public String deleteAccount(AdminAccountDTO acountDTO, UserContext userContext);

    @Transactional(readOnly = false)
    public AdminAccountDTO setAdminAccountDTO(AdminAccountDTO accountDTO, UserContext userContext);

    @Transactional(readOnly = false)
    public List<AdminAccountDTO> setAllAdminAccountDTO(List<AdminAccountDTO> accountDTOs,
            UserContext userContext);
}
