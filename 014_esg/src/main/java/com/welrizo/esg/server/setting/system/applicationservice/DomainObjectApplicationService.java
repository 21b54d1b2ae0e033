/*
 * Declares the domain object service: whole and paged list reads, lookups by uid or by name, and
 * save and delete. Save and delete are the two methods that declare their own attribute, so they
 * run read-write.
 */
package com.welrizo.esg.server.setting.system.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;
import com.welrizo.esg.server.base.applicationservice.PageApplicationService;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * The paging members come from PageApplicationService, and the implementation supplies them too.
 * Methods are read-only unless they declare their own attribute.
 */
@Transactional(readOnly = true)
public interface DomainObjectApplicationService extends PageApplicationService {

    public List<DomainObjectDTO> getDomainObjectDTOList(UserContext context);

    /**
     * Offset and page size are boxed Integers, so null can reach the implementation.
     */
    public List<DomainObjectDTO> getDomainObjectDTOList(Integer offset, Integer pageSize,
            UserContext context);

    public DomainObjectDTO getDomainObjectDTO(String uid, UserContext context);

    public DomainObjectDTO getDomainObjectDTOByName(String objectName, UserContext userContext);

    @Transactional
    public DomainObjectDTO setDomainObjectDTO(DomainObjectDTO dto, UserContext context);

    @Transactional
    public void deleteDomainObjectDTO(DomainObjectDTO dto, UserContext context);
}
