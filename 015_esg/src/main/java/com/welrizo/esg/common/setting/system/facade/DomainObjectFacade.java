/*
 * Declares lookup and maintenance of domain objects on top of PageFacade, with every method taking
 * the caller's UserContext. Objects can be listed whole or one page at a time, fetched by id or by
 * name, saved through a setter that returns a DTO, and deleted by passing the DTO itself.
 */
package com.welrizo.esg.common.setting.system.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.base.facade.PageFacade;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;

import java.util.List;

@Facade
public interface DomainObjectFacade extends PageFacade{

    public List<DomainObjectDTO> getDomainObjectDTOList(UserContext userContext);
    
    /**
     * Paged overload of the list call, with the page index and page size given as boxed Integers.
     */
    public List<DomainObjectDTO> getDomainObjectDTOList(Integer pageIndex, Integer pageSize, UserContext userContext);
    
    public DomainObjectDTO getDomainObjectDTO(String domainObjectId, UserContext userContext);
    
    public DomainObjectDTO getDomainObjectDTOByName(String name, UserContext userContext);

    public DomainObjectDTO setDomainObjectDTO(DomainObjectDTO domainObjectDTO, UserContext userContext);

    public void deleteDomainObjectDTO(DomainObjectDTO domainObjectDTO, UserContext userContext);
    
}
