package com.welrizo.esg.server.setting.system.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.DbProxyServerDTO;

import org.springframework.transaction.annotation.Transactional;

/**
 * Through a Spring proxy, the read-only attribute covers getProxyServerDTO; setProxyServerDTO runs read-write.
 */
@Transactional(readOnly = true)
public interface DbProxyServerService {

    public DbProxyServerDTO getProxyServerDTO(UserContext context);

    @Transactional
    public DbProxyServerDTO setProxyServerDTO(DbProxyServerDTO dbProxyServerDTO,
            UserContext context);

}
