/*
 * Declares a read and a write of the DbProxyServer setting as one DbProxyServerDTO, both carrying
 * the caller's UserContext; the setter returns a DTO rather than void.
 */
package com.welrizo.esg.common.setting.system.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.system.dto.DbProxyServerDTO;

@Facade
public interface DbProxyServerFacade {

    public DbProxyServerDTO getProxyServerDTO(UserContext userContext);

    public DbProxyServerDTO setProxyServerDTO(DbProxyServerDTO dbProxyServerDTO, UserContext userContext);

}
