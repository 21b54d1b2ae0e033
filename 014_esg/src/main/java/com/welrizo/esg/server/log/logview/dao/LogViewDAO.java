/*
 * Declares the data-access contract behind the log view. It covers listing, exporting and counting
 * log entries for a LogViewSearchParamsDTO, loading one entry's details, looking up deferred and
 * quarantine message IDs, saving search parameters and resolving a search date range. Every
 * operation takes the caller's UserContext, and the type also inherits what BaseLogDAO declares.
 */
package com.welrizo.esg.server.log.logview.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDetailsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.SearchDateRangeResult;
import com.welrizo.esg.server.base.dao.BaseLogDAO;

import java.util.Date;
import java.util.List;

public interface LogViewDAO extends BaseLogDAO {

	List<LogViewDTO> getLogViewDTO(LogViewSearchParamsDTO searchParams,
			UserContext userContext);

	List<LogViewDTO> exportLogViewDTO(LogViewSearchParamsDTO searchParams,
			UserContext userContext);

	/**
	 * Unlike the action-audit variant below, this details lookup needs a message definition UID
	 * and a connection time besides the recipient ID.
	 */
	LogViewDetailsDTO getLogViewDetailsDTO(String recipientId,
			LogViewSearchParamsDTO searchParams, String messageDefinitionUid,
			Date connectionTime, UserContext userContext);

	LogViewDetailsDTO getLogViewDetailsDTOForActionAudit(String recipientId,
			LogSearchParamsDTO searchParams, UserContext userContext);

	String getDefferedMessageID(String recipientId, UserContext userContext);

	/**
	 * Returns an array rather than a single ID, unlike getDefferedMessageID, and also needs a
	 * queue name.
	 */
	String[] getQuarantineMessageID(String recipientId, String queueName,
			UserContext userContext);
	
	int getTotalCountForConcurrent(LogViewSearchParamsDTO searchParams, UserContext userContext);

	List<LogViewDTO> getLogViewDTOListForConcurrent(LogViewSearchParamsDTO searchParams, UserContext userContext);
	
	void addLogViewSearchParameters(LogViewSearchParamsDTO searchParams, UserContext userContext);

	
	SearchDateRangeResult getSearchDateRange(LogViewSearchParamsDTO searchParams, UserContext userContext);
	
}
