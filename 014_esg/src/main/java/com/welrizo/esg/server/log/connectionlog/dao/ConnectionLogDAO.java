/*
 * Defines the connection-log data access that the service delegates to. It inherits from
 * BaseLogDAO and adds the same five query methods the service declares, with matching parameters.
 */
package com.welrizo.esg.server.log.connectionlog.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogDTO;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDetailsDTO;
import com.welrizo.esg.server.base.dao.BaseLogDAO;

import java.util.List;

public interface ConnectionLogDAO extends BaseLogDAO {
	public List<ConnectionLogDTO> getLogViewDTO(ConnectionLogSearchParamsDTO searchParams, UserContext userContext);
	
	public List<ConnectionLogDTO> exportLogViewDTO(ConnectionLogSearchParamsDTO searchParams, UserContext userContext);
	
	/**
	 * Declared in a different position than in the service interface, but its signature matches,
	 * so the delegation is one to one.
	 */
	public LogViewDetailsDTO getLogViewDetailsDTO(String messageID, ConnectionLogSearchParamsDTO logSearchParams, UserContext userContext);
	
	public String getDefferedMessageID(String messageGUID, UserContext userContext);

	public String[] getQuarantineMessageID(String messageGUID,String rcpt, UserContext userContext);
}
