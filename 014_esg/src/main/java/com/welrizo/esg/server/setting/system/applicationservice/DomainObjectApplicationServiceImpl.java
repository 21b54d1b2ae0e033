/*
 * Implements the domain object service, including the paging members from PageApplicationService,
 * by forwarding each call to an injected DomainObjectDAO. Reads, paging counts and writes all run
 * inside whatever transaction the interface attributes open through the Spring proxy, so the DAO
 * calls here share that transaction.
 */
package com.welrizo.esg.server.setting.system.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;
import com.welrizo.esg.server.setting.system.dao.DomainObjectDAO;

import java.util.List;

public class DomainObjectApplicationServiceImpl implements DomainObjectApplicationService {

    /**
     * Only the setter assigns it, and every method reads it through the getter, so a missing
     * injection shows up as a NullPointerException on the first call.
     */
    private DomainObjectDAO domainObjectDAO;

    public DomainObjectDAO getDomainObjectDAO() {
        return domainObjectDAO;
    }

    public void setDomainObjectDAO(DomainObjectDAO domainObjectDAO) {
        this.domainObjectDAO = domainObjectDAO;
    }

    @Override
    public void deleteDomainObjectDTO(DomainObjectDTO dto, UserContext context) {
        getDomainObjectDAO().deleteDomainObjectDTO(dto);
    }

    @Override
    public DomainObjectDTO getDomainObjectDTO(String uid, UserContext context) {
        return getDomainObjectDAO().getDomainObjectDTO(uid);
    }

    @Override
    public DomainObjectDTO getDomainObjectDTOByName(String objectName, UserContext userContext) {
        return getDomainObjectDAO().getDomainObjectDTOByName(objectName);
    }

    @Override
    public List<DomainObjectDTO> getDomainObjectDTOList(Integer offset, Integer pageSize,
            UserContext context) {
        // Offset and pageSize pass through unchanged, so any bounds on them are left to the DAO.
        return getDomainObjectDAO().getDomainObjectDTOList(offset, pageSize);
    }

    @Override
    public List<DomainObjectDTO> getDomainObjectDTOList(UserContext context) {
        return getDomainObjectDAO().getDomainObjectDTOList();
    }

    @Override
    public DomainObjectDTO setDomainObjectDTO(DomainObjectDTO dto, UserContext context) {
        return getDomainObjectDAO().setDomainObjectDTO(dto);
    }

    @Override
    public int getMessageCountPerPage(UserContext userContext) {
        return getDomainObjectDAO().getMessageCountPerPage();
    }

    @Override
    public int getTotalEntry(UserContext userContext) {
        return getDomainObjectDAO().getTotalEntry();
    }

    @Override
    public List<String> getUsedItemNames(List<String> uids, UserContext context) {
        // Unlike the other methods, this one forwards the UserContext along with the uid list.
        return getDomainObjectDAO().getUsedItemNames(uids, context);
    }
}
