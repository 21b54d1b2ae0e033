/*
 * Declares access to domain objects: full or paged lists, lookup by ID or by name, saving, a
 * separate save named for the FC wizard that returns a String, and deletion.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;
import com.welrizo.esg.server.base.dao.PageDAO;

import java.util.List;

public interface DomainObjectDAO extends PageDAO {
    List<DomainObjectDTO> getDomainObjectDTOList();
    List<DomainObjectDTO> getDomainObjectDTOList(Integer pageNumber, Integer pageSize);
    DomainObjectDTO getDomainObjectDTO(String id);
    DomainObjectDTO getDomainObjectDTOByName(String name);
    DomainObjectDTO setDomainObjectDTO(DomainObjectDTO dto);
    String setDomainObjectDTOFromFCWizard(DomainObjectDTO dto);
    void deleteDomainObjectDTO(DomainObjectDTO dto);
}
