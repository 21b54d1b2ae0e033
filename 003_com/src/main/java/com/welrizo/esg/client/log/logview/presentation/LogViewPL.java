/*
 * Presentation-layer access to the log view, combining an injected LogViewFacade for log view
 * rows, details and quarantine or deferral ids with a MessageFacade for message queries, downloads
 * and queue actions. Each call carries the user context from BasePL. Facade results are returned
 * as they come, including null. exportLogViewDTO runs the same log view query as getLogViewDTO and
 * then slices the result in memory according to the range named in the search parameters, using
 * LogViewExportRangeType. Message actions go through processMessages with action codes of their
 * own, distinct from those LogViewMessagePL sends.
 */
package com.welrizo.esg.client.log.logview.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDetailsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;
import com.welrizo.esg.common.log.logview.facade.LogViewFacade;
import com.welrizo.esg.common.log.message.dto.DeferralMessagesDTO;
import com.welrizo.esg.common.log.message.dto.DownloadFileDTO;
import com.welrizo.esg.common.log.message.dto.MessageDTO;
import com.welrizo.esg.common.log.message.dto.MessageDetailDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.common.log.message.facade.MessageFacade;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

public class LogViewPL extends BasePL {

	/**
	 * Handles message queries, downloads and queue actions; set via setMessageFacade.
	 */
	private MessageFacade messageFacade;
	/**
	 * Handles log view rows, details and id lookups; set via setLogViewFacade.
	 */
	private LogViewFacade logViewFacade;

	public LogViewFacade getLogViewFacade() {
		return logViewFacade;
	}

	public void setLogViewFacade(LogViewFacade logViewFacade) {
		this.logViewFacade = logViewFacade;
	}

	public void setMessageFacade(MessageFacade messageFacade) {
		this.messageFacade = messageFacade;
	}

	public MessageFacade getMessageFacade() {
		return messageFacade;
	}



	public MessageDetailDTO getBesidesMessageDetailDTO(
			MessageSearchParamsDTO searchParams, String messageId) {
		MessageDetailDTO ret = messageFacade.getBesidesMessageDetailDTO(
				searchParams, messageId, getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		// Returns the facade result unchanged, so callers must handle a null detail.
		return ret;
	}

	public List<MessageDTO> getMessageDTO(MessageSearchParamsDTO searchParams) {
		List<MessageDTO> ret = messageFacade.getMessageDTO(searchParams,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		return ret;
	}

	public int getMessageSize(MessageSearchParamsDTO searchParams) {
		List<Integer> ret = messageFacade.getMessageSize(searchParams,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		int messageSize = 0;
		// Expects a non-null list from the facade; an empty list or a null first element gives 0,
		// and extra elements are ignored.
		if (ret.size() > 0) {
			Integer tmp = ret.get(0);
			if (tmp != null) {
				messageSize = tmp.intValue();
			}
		}
		return messageSize;
	}

	public int getMessageCount(MessageSearchParamsDTO searchParams) {
		List<Integer> ret = messageFacade.getMessageCount(searchParams,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		int messageCount = 0;
		if (ret.size() > 0) {
			Integer tmp = ret.get(0);
			if (tmp != null) {
				messageCount = tmp.intValue();
			}
		}
		return messageCount;
	}

	public void setMessageDTO(MessageDTO dto) {
		logger.info("message PL: " + dto.getSubject());
	}

	public MessageDTO getMessageDTOByRecpId(Long recpId) {
		MessageDTO ret = messageFacade.getMessageDTOByRecpId(recpId,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		return ret;
	}

	public String[] getQuarantineMessageID(String messageGUID, String recipient) {
		return logViewFacade.getQuarantineMessageID(messageGUID, recipient,
				getUserContext());
	}

	public String getDefferedMessageID(String messageGUID) {
		return logViewFacade.getDefferedMessageID(messageGUID, getUserContext());
	}

	public List<LogViewDTO> getLogViewDTO(LogViewSearchParamsDTO searchParams) {
		// Rows are fetched first. The registration below runs only when concurrency is enabled in
		// the parameters and does not change the returned list.
		List<LogViewDTO> ret = logViewFacade.getLogViewDTO(searchParams,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}

		// add the search parameters to the concurrent list
		if (searchParams.isEnableConcurrent()) {
			logViewFacade.addLogViewSearchParameters(searchParams,
					getUserContext());
		}
		return ret;
	}

	public List<LogViewDTO> exportLogViewDTO(LogViewSearchParamsDTO searchParams) {
		// Runs the same facade query as getLogViewDTO but never registers concurrent parameters,
		// then narrows the rows to the requested export range.
		List<LogViewDTO> ret = logViewFacade.getLogViewDTO(searchParams,
				getUserContext());
		ret = processExportingResult(ret, searchParams);
		if (!getUserContext().isSuccess()) {
		}
		return ret;
	}

	private List<LogViewDTO> processExportingResult(List<LogViewDTO> ret,
			LogViewSearchParamsDTO searchParams) {
		// Slices the fetched rows in memory, so it assumes they start at the first result of the
		// whole search. Page numbers are 1-based: page p covers indices (p-1)*rows up to p*rows.
		// The returned list is a subList view backed by the fetched list.
		Integer rowsPerPage = searchParams.getRowsPerPage();
		String pageFrom = searchParams.getPageFrom();
		String pageTo = searchParams.getPageTo();
		Integer currentPage = searchParams.getCurrentPage();
		Integer totalResultQuantity = searchParams.getDataCount();
		// The range string is upper-cased before lookup, so currentpage matches CURRENTPAGE; an
		// unknown name throws IllegalArgumentException and a null one NullPointerException.
		switch (LogViewExportRangeType.valueOf(searchParams.getPageRange()
				.toUpperCase())) {
		case CURRENTPAGE:
			// Example: currentPage 3 with 20 rows per page gives startIndex 40. If dataCount is 15
			// (below 20), endIndex is 55, otherwise 60, then capped at the list size. startIndex
			// is not capped in this branch, so fewer than 40 fetched rows make subList throw.
			int startIndex = currentPage.intValue() * rowsPerPage
					- rowsPerPage.intValue();
			int endIndex = totalResultQuantity.intValue() < rowsPerPage
					.intValue() ? startIndex
					+ totalResultQuantity.intValue() : startIndex
					+ rowsPerPage.intValue();
			if (endIndex >= ret.size()) {
				endIndex = ret.size();
			}
			ret = ret.subList(startIndex, endIndex);
			break;
		case PAGES:
			// Example: pages "2" to "4" at 10 rows give indices 10 to 40; with 25 rows fetched,
			// endIndex drops to 25. Non-numeric page strings throw NumberFormatException.
			startIndex = Integer.parseInt(pageFrom)
					* rowsPerPage.intValue() - rowsPerPage.intValue();
			endIndex = Integer.parseInt(pageTo) * rowsPerPage.intValue();
			if (endIndex >= ret.size()) {
				endIndex = ret.size();
			}
			// Capping startIndex at the size turns a range past the end into an empty list instead
			// of an exception.
			if (startIndex > ret.size()) {
				startIndex = ret.size();
			}
			ret = ret.subList(startIndex, endIndex);
			break;
		// Keeps every fetched row.
		case ALL:
			break;
		default:
			throw new IllegalStateException(
					"Unexpected value: "
							+ LogViewExportRangeType.valueOf(searchParams
									.getPageRange()));
		}
		return ret;
	}

	public LogViewDetailsDTO getLogViewDetailsDTO(String messageID, LogViewSearchParamsDTO logSearchParams, String messageGUID, Date dateTime) {
		LogViewDetailsDTO ret = logViewFacade.getLogViewDetailsDTO(messageID, logSearchParams, messageGUID, dateTime,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		return ret;
	}

	public LogViewDetailsDTO getLogViewDetailsDTOForActionAudit(String messageID, LogSearchParamsDTO searchParams) {
		return logViewFacade.getLogViewDetailsDTOForActionAudit(messageID, searchParams,
				getUserContext());
	}

	public void downloadFile(String messageIds, String queueName)
			throws Exception {
		DownloadFileDTO dto = messageFacade.getDownloadFile(messageIds,
				queueName, getUserContext());
		// A non-empty error message in the DTO is raised as a plain Exception before anything is
		// written to the response.
		if (dto.getErrMessage() != null && dto.getErrMessage().length() > 0) {
			Exception ex = new Exception(dto.getErrMessage());
			throw ex;
		}
		writeDownloadFile(dto);
	}

	public void downloadAttachedFile(String messageId, String attachFileName,
			String queueName) throws Exception {
		DownloadFileDTO dto = messageFacade.getAttachedFile(messageId,
				attachFileName, queueName, getUserContext());
		writeDownloadFile(dto);
	}

	private void writeDownloadFile(DownloadFileDTO dto) throws Exception {
		// Prefers getInputStream over getFileInputStream and writes nothing when both are null.
		// The file name goes to WebMailUtil as given by the DTO, without the getAttachFileName
		// step LogViewMessagePL applies.
		String charset = dto.getFileContentCharset();
		String fileName = dto.getFileName();
		InputStream is = null;
		if (dto.getInputStream() != null) {
			is = dto.getInputStream();
		} else if (dto.getFileInputStream() != null) {
			is = dto.getFileInputStream();
		}
		if (is != null) {
			try {
				WebMailUtil.writeOutStreamByHttp(is, charset, fileName);
			} finally {
				is.close();
			}
		}
	}

	public MessageDetailDTO getMessageDetailDTO(String queueName,
			String recipientId, String messageId) {
		MessageDetailDTO ret = messageFacade.getMessageDetailDTO(queueName,
				recipientId, messageId, getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		return ret;
	}

	public List<DeferralMessagesDTO> getDeferralMessagesDTO(
			MessageSearchParamsDTO searchParams) {
		List<DeferralMessagesDTO> ret = messageFacade.getDeferralMessagesDTO(
				searchParams, getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		return ret;
	}

	public int getDeferralMessagesCount(MessageSearchParamsDTO searchParams) {
		List<Integer> ret = messageFacade.getDeferralMessagesCount(searchParams,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		int messageCount = 0;
		// Same extraction rule as getMessageCount, expecting a non-null list from the facade.
		if (ret.size() > 0) {
			Integer tmp = ret.get(0);
			if (tmp != null) {
				messageCount = tmp.intValue();
			}
		}
		return messageCount;
	}

	public String permitMessage(String rcptId, String queueName) {
		// These codes lack the LOG_VIEW prefix that LogViewMessagePL uses for the same actions;
		// each method returns the facade's String result unchanged.
		return getMessageFacade().processMessages(rcptId, queueName,
				"PERMIT", "", getUserContext());
	}

	public String blockMessage(String rcptId, String queueName) {
		return getMessageFacade().processMessages(rcptId, queueName,
				"BLOCK", "", getUserContext());
	}

	public String forwardMessage(String rcptId, String queueName,
			String forwardToAddress) {
		// Only forwarding fills the fourth argument, with the target address.
		return getMessageFacade().processMessages(rcptId, queueName,
				"FORWARDMSG", forwardToAddress,
				getUserContext());
	}

	public String reprocessMessage(String rcptId, String queueName) {
		return getMessageFacade().processMessages(rcptId, queueName,
				"REPROCESSMSG", "", getUserContext());
	}

	public String deliverMessage(String rcptId, String queueName) {
		return getMessageFacade().processMessages(rcptId, queueName,
				"DELIVERMSG", "", getUserContext());
	}

	public String deleteMessage(String rcptId, String queueName) {
		return getMessageFacade().processMessages(rcptId, queueName,
				"DELETEMSG", "", getUserContext());
	}

	public String emptyMessages(String queueName) {
		// No id is sent, so only the queue name identifies what is cleared.
		return getMessageFacade().processMessages(null, queueName,
				"CLEARQUEUE", "", getUserContext());
	}
}
