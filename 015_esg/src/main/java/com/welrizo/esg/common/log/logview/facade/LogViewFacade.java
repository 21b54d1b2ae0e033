/*
 * Facade contract for the log view screens: listing and exporting log entries from one set of
 * search parameters, fetching one message's details, resolving message ids for deferred and
 * quarantined recipients, and recording search parameters. Every method takes the caller's
 * UserContext as its last argument.
 */
package com.welrizo.esg.common.log.logview.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDetailsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;

import java.util.Date;
import java.util.List;

@Facade
public interface LogViewFacade {
	/**
	 * Listing and export share the same parameter types and return type and differ only by name.
	 */
	List<LogViewDTO> getLogViewDTO(LogViewSearchParamsDTO searchParamsDTO,
			UserContext userContext);

	List<LogViewDTO> exportLogViewDTO(LogViewSearchParamsDTO searchParamsDTO,
			UserContext logFacadeUserContext);

	LogViewDetailsDTO getLogViewDetailsDTO(String messageId,
			LogViewSearchParamsDTO searchParamsDTO, String queue,
			Date messageReceivedDate, UserContext logFacadeUserContext);

	/**
	 * The action-audit variant takes the general LogSearchParamsDTO instead of the log-view
	 * parameters, and only a message id besides.
	 */
	LogViewDetailsDTO getLogViewDetailsDTOForActionAudit(String messageId, LogSearchParamsDTO logSearchParamsDTO,
			UserContext logFacadeUserContext);

	/**
	 * Get deferred message ID 
	 */
	String getDefferedMessageID(String recipientId,
			UserContext logFacadeUserContext);

	/**
	 * <p>
	 * Get message ID and Queue id of quarantine message
	 * <p>
	 */
	String[] getQuarantineMessageID(
			String recipientId, String messageKey, UserContext logFacadeUserContext);

	void addLogViewSearchParameters(
			LogViewSearchParamsDTO logViewSearchParamsDTO,
			UserContext logFacadeUserContext);

}
