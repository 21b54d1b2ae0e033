package com.welrizo.esg.server.setting.system.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.DbProxyServerDTO;

import org.springframework.transaction.annotation.Transactional;

/**
 * Through a Spring proxy, the read-only attribute also covers setProxyServerDTO.
 */
@Transactional(readOnly = true)
public interface DbProxyServerService {

    public DbProxyServerDTO getProxyServerDTO(UserContext context);

    public DbProxyServerDTO setProxyServerDTO(DbProxyServerDTO dbProxyServerDTO,
            UserContext context);

}
