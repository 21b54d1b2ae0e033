/*
 * Declares reading and writing of connection control and relay control settings, each as a get and
 * set pair of DTOs bound to the caller's user context.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.ConnectionControlDTO;
import com.welrizo.esg.common.setting.system.dto.RelayControlDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

public interface RecieveSettingDAO extends BaseDAO {
	public ConnectionControlDTO getConnectionControlDTO(UserContext us);
	
	public void setConnectionControlDTO(ConnectionControlDTO dto,UserContext us);
	
	public RelayControlDTO getRelayControlDTO(UserContext us);
	
	public void setRelayControlDTO(RelayControlDTO dto,UserContext us);

}
