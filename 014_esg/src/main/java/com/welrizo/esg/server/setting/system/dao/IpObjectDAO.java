/*
 * Declares, on top of PageDAO, paged and full listing, lookup by id or by name, saving, a wizard
 * save that returns a String, deletion, a maximum-count query and setting a hybrid IP group for IP
 * objects.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;
import com.welrizo.esg.server.base.dao.PageDAO;

import java.util.List;

public interface IpObjectDAO extends PageDAO {

	public List<IpObjectDTO> getIpObjectDTOList();
	
	public List<IpObjectDTO> getIpObjectDTOList(Integer start, Integer end);

	public IpObjectDTO getIpObjectDTO(String id);

	public IpObjectDTO getIpObjectDTOByName(String name);

	public IpObjectDTO setIpObjectDTO(IpObjectDTO object);

	public String setIpObjectDTOFromFCWizard(IpObjectDTO object);

	public void deleteIpObjectDTO(IpObjectDTO obj);
	
	/**
	 * Only this method takes a UserContext.
	 */
	public int getIPObjectMax(UserContext context);
	
	public IpObjectDTO setHybridIpGroup(String ipGroup);
}
