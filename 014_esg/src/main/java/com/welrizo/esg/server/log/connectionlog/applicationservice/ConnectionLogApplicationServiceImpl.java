/*
 * Implements the connection-log service by forwarding each call, with its arguments in the same
 * order, to the ConnectionLogDAO returned by getConnectionLogDAO, and returning that result
 * unchanged. The DAO must be set through setConnectionLogDAO before use.
 */
package com.welrizo.esg.server.log.connectionlog.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogDTO;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDetailsDTO;
import com.welrizo.esg.server.log.connectionlog.dao.ConnectionLogDAO;

import java.util.List;

public class ConnectionLogApplicationServiceImpl implements ConnectionLogApplicationService {

	/**
	 * Package-private rather than private, so classes in this package can read or replace it
	 * without the setter. It is null until injected, and until then each query method throws a
	 * NullPointerException.
	 */
	ConnectionLogDAO connectionLogDAO;

	public ConnectionLogDAO getConnectionLogDAO() {
		return connectionLogDAO;
	}

	public void setConnectionLogDAO(ConnectionLogDAO connectionLogDAO) {
		this.connectionLogDAO = connectionLogDAO;
	}

	public List<ConnectionLogDTO> getLogViewDTO(
			ConnectionLogSearchParamsDTO searchParams, UserContext userContext) {
		return getConnectionLogDAO().getLogViewDTO(searchParams, userContext);
	}

	public LogViewDetailsDTO getLogViewDetailsDTO(String messageID,
			ConnectionLogSearchParamsDTO logSearchParams, UserContext userContext) {
		return getConnectionLogDAO().getLogViewDetailsDTO(messageID, logSearchParams,
				userContext);
	}

	public List<ConnectionLogDTO> exportLogViewDTO(
			ConnectionLogSearchParamsDTO searchParams, UserContext userContext) {
		return getConnectionLogDAO().exportLogViewDTO(searchParams, userContext);
	}

	/**
	 * The interface names this parameter mid, and the value is passed on as the DAO's messageGUID
	 * without change.
	 */
	public String getDefferedMessageID(String messageGUID, UserContext userContext) {
		return getConnectionLogDAO().getDefferedMessageID(messageGUID, userContext);
	}

	public String[] getQuarantineMessageID(String messageGUID,String rcpt, UserContext userContext) {
		return getConnectionLogDAO().getQuarantineMessageID(messageGUID,rcpt, userContext);
	}


}
