/*
 * Declares the connection-log queries: a filtered list, an export over the same search parameters,
 * details for one message, and lookups that turn a message identifier into a deferred or
 * quarantine message ID.
 */
package com.welrizo.esg.server.log.connectionlog.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogDTO;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDetailsDTO;

import java.util.List;

public interface ConnectionLogApplicationService  {
	public List<ConnectionLogDTO> getLogViewDTO(ConnectionLogSearchParamsDTO searchParams, UserContext userContext);
	
	public LogViewDetailsDTO getLogViewDetailsDTO(String messageID, ConnectionLogSearchParamsDTO logSearchParams, UserContext userContext);
	
	public List<ConnectionLogDTO> exportLogViewDTO(ConnectionLogSearchParamsDTO searchParams, UserContext userContext);
	
	public String getDefferedMessageID(String mid, UserContext userContext);

	/**
	 * Returns an array rather than one string, and also needs the recipient.
	 */
	public String[] getQuarantineMessageID(String mid,String rcpt, UserContext userContext);
}
