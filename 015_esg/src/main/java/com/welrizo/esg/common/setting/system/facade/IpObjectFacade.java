/*
 * Declares lookup and maintenance of IP objects on top of PageFacade, mirroring the domain-object
 * facade. It covers a whole or paged list, fetch by id or by name, a setter returning a DTO, and
 * delete by DTO. It also adds an int maximum query and a hybrid IP group setter.
 */
package com.welrizo.esg.common.setting.system.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.base.facade.PageFacade;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;

import java.util.List;

@Facade
public interface IpObjectFacade extends PageFacade {

    public List<IpObjectDTO> getIpObjectDTOList(UserContext userContext);
    
    public List<IpObjectDTO> getIpObjectDTOList(Integer pageIndex, Integer pageSize, UserContext userContext);
    
    public IpObjectDTO getIpObjectDTO(String ipObjectId, UserContext userContext);
    
    public IpObjectDTO getIpObjectDTOByName(String name, UserContext userContext);

    public IpObjectDTO setIpObjectDTO(IpObjectDTO ipObjectDTO, UserContext userContext);

    public void deleteIpObjectDTO(IpObjectDTO ipObjectDTO, UserContext userContext);
    
    public int getIPObjectMax(UserContext userContext);
    
    /**
     * Unlike the other methods here, setHybridIpGroup takes no UserContext; it receives the IPs as
     * one String and returns an IpObjectDTO.
     */
    public IpObjectDTO setHybridIpGroup(String ips);

}
