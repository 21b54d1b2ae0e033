/*
 * Declares the log view operations: paged search, export, message detail lookups, message ID
 * lookups by GUID and saving search parameters. The type-level annotation asks Spring to run the
 * methods in read-only transactions.
 */
package com.welrizo.esg.server.log.logview.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDetailsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;

import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface LogViewApplicationService 
{
	/**
	 * LogViewApplicationServiceImpl may split this search into concurrent tasks. Every other
	 * method here it passes straight to LogViewDAO.
	 */
	public List<LogViewDTO> getLogViewDTO(
			LogViewSearchParamsDTO logViewSearchParamsDTO,
			UserContext userContext);

	public List<LogViewDTO> exportLogViewDTO(
			LogViewSearchParamsDTO logViewSearchParamsDTO,
			UserContext userContext);

	public LogViewDetailsDTO getLogViewDetailsDTO(String messageID,
			LogViewSearchParamsDTO logSearchParams, String messageGUID,
			Date dateTime, UserContext userContext);

	public LogViewDetailsDTO getLogViewDetailsDTOForActionAudit(
			String messageID, LogSearchParamsDTO searchParams,
			UserContext userContext);

	public String getDefferedMessageID(String messageGUID, UserContext userContext);

	public String[] getQuarantineMessageID(String messageGUID, String recipient, UserContext userContext);
	
	public void addLogViewSearchParameters(LogViewSearchParamsDTO searchParams, UserContext userContext);
}
