package com.welrizo.esg.server.setting.system.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;
import com.welrizo.esg.server.base.applicationservice.PageApplicationService;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Adds a size limit and a hybrid group setter to the shared paging contract. Methods run
 * read-only under a Spring proxy, except saves and deletes, which run read-write.
 */
@Transactional(readOnly = true)
public interface IpObjectApplicationService extends PageApplicationService {

    public List<IpObjectDTO> getIpObjectDTOList(UserContext context);

    public List<IpObjectDTO> getIpObjectDTOList(Integer offset, Integer pageSize,
            UserContext context);

    public IpObjectDTO getIpObjectDTO(String uid, UserContext context);

    public IpObjectDTO getIpObjectDTOByName(String objectName, UserContext userContext);

    @Transactional
    public IpObjectDTO setIpObjectDTO(IpObjectDTO dto, UserContext context);

    @Transactional
    public void deleteIpObjectDTO(IpObjectDTO dto, UserContext context);
    
    public int getIPObjectMax(UserContext uc);
    
    /**
     * Unlike the rest of this interface, this takes no user context.
     */
    @Transactional
    public IpObjectDTO setHybridIpGroup(String reservedIpGroupName);
}
