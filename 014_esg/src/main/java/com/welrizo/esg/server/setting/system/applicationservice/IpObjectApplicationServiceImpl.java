/*
 * Implements the IP object service by forwarding each call to an injected IpObjectDAO. It covers
 * single-object reads, saves and deletes, plain and paged listing, the paging members from
 * PageApplicationService, the getIPObjectMax limit and the hybrid group setter.
 */
package com.welrizo.esg.server.setting.system.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;
import com.welrizo.esg.server.setting.system.dao.IpObjectDAO;

import java.util.List;

public class IpObjectApplicationServiceImpl implements IpObjectApplicationService {

    /**
     * Only setIpObjectDAO assigns it, and every method reads it through the getter without a null
     * check.
     */
    private IpObjectDAO ipObjectDAO;

    public IpObjectDAO getIpObjectDAO() {
        return ipObjectDAO;
    }

    public void setIpObjectDAO(IpObjectDAO IpObjectDAO) {
        this.ipObjectDAO = IpObjectDAO;
    }

    @Override
    public void deleteIpObjectDTO(IpObjectDTO dto, UserContext context) {
        getIpObjectDAO().deleteIpObjectDTO(dto);
    }

    @Override
    public IpObjectDTO getIpObjectDTO(String uid, UserContext context) {
        return getIpObjectDAO().getIpObjectDTO(uid);
    }

    @Override
    public IpObjectDTO getIpObjectDTOByName(String objectName, UserContext userContext) {
        return getIpObjectDAO().getIpObjectDTOByName(objectName);
    }

    @Override
    public List<IpObjectDTO> getIpObjectDTOList(Integer offset, Integer pageSize,
            UserContext context) {
        // Offset and pageSize are boxed and pass through as given, so null reaches the DAO
        // unchanged.
        return getIpObjectDAO().getIpObjectDTOList(offset, pageSize);
    }

    @Override
    public List<IpObjectDTO> getIpObjectDTOList(UserContext context) {
        return getIpObjectDAO().getIpObjectDTOList();
    }

    @Override
    public IpObjectDTO setIpObjectDTO(IpObjectDTO dto, UserContext context) {
        return getIpObjectDAO().setIpObjectDTO(dto);
    }

    @Override
    public int getMessageCountPerPage(UserContext userContext) {
        return getIpObjectDAO().getMessageCountPerPage();
    }

    @Override
    public int getTotalEntry(UserContext userContext) {
        return getIpObjectDAO().getTotalEntry();
    }

    @Override
    public List<String> getUsedItemNames(List<String> uids, UserContext context) {
        // This method and getIPObjectMax are the only calls here that forward the UserContext; the
        // rest drop it.
        return getIpObjectDAO().getUsedItemNames(uids, context);
    }

    @Override
    public int getIPObjectMax(UserContext uc) {
        return getIpObjectDAO().getIPObjectMax(uc);
    }

    @Override
    public IpObjectDTO setHybridIpGroup(String reservedIpGroupName) {
        // Takes no UserContext, matching the interface, and returns whatever DTO the DAO gives
        // back for the reserved group name.
        return getIpObjectDAO().setHybridIpGroup(reservedIpGroupName);
    }
}
