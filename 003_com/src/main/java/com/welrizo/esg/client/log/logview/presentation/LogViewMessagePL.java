/*
 * Presentation-layer access to message, audit, console and system logs, forwarding each request to
 * an injected MessageFacade or LogFacade together with the current user context from BasePL. Both
 * facades must be set through their setters before any query or action method runs, since every
 * call dereferences them directly. List queries return an empty list and single-object queries a
 * new empty DTO when the facade returns null. Count queries read the first element of a one-value
 * list, giving 0 when it is missing. Message actions all go through processMessages with a fixed
 * action code, and downloads resolve a DownloadFileDTO and stream it to the HTTP response.
 */
package com.welrizo.esg.client.log.logview.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.audit.dto.AuditLogDTO;
import com.welrizo.esg.common.log.console.dto.ConsoleLogDTO;
import com.welrizo.esg.common.log.message.dto.DeferralMessagesDTO;
import com.welrizo.esg.common.log.message.dto.DownloadFileDTO;
import com.welrizo.esg.common.log.message.dto.MessageDTO;
import com.welrizo.esg.common.log.message.dto.MessageDetailDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.common.log.message.facade.LogFacade;
import com.welrizo.esg.common.log.message.facade.MessageFacade;
import com.welrizo.esg.common.log.system.dto.SystemLogDTO;
import com.welrizo.esg.common.log.system.dto.SystemTypeDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class LogViewMessagePL extends BasePL {

	/**
	 * Serves message searches, details, console logs, downloads and all queue actions; injected
	 * through setMessageFacade.
	 */
	private MessageFacade messageFacade;
	/**
	 * Serves audit log, system log and system type queries; injected through setLogFacade.
	 */
	private LogFacade logFacade;
	

	public LogFacade getLogFacade() {
		return logFacade;
	}

	public void setLogFacade(LogFacade logFacade) {
		this.logFacade = logFacade;
	}

	public void setMessageFacade(MessageFacade messageFacade) {
		this.messageFacade = messageFacade;
	}

	public MessageFacade getMessageFacade() {
		return messageFacade;
	}



	public MessageDetailDTO getBesidesMessageDetailDTO(
			MessageSearchParamsDTO searchParams, String messageId) {
		// The facade reports failure through the user context rather than by throwing; the result
		// is used as returned either way, with null replaced below.
		MessageDetailDTO ret = messageFacade.getBesidesMessageDetailDTO(
				searchParams, messageId, getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		// Callers always get a non-null DTO, so a missing message yields an empty detail object
		// rather than null.
		if (ret == null)
			ret = new MessageDetailDTO();
		return ret;
	}

	public List<MessageDTO> getMessageDTO(MessageSearchParamsDTO searchParams) {
		List<MessageDTO> ret = messageFacade.getMessageDTO(searchParams,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		if (ret == null)
			ret = new ArrayList<MessageDTO>();
		return ret;
	}

	public int getMessageSize(MessageSearchParamsDTO searchParams) {
		// The facade answers with a list whose first element is the size, and any further elements
		// are ignored. An empty list, a null list or a null first element all give 0; for example
		// [1024, 7] gives 1024.
		List<Integer> ret = messageFacade.getMessageSize(searchParams,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		int messageSize = 0;
		if (ret != null && ret.size() > 0) {
			Integer tmp = ret.get(0);
			if (tmp != null) {
				messageSize = tmp.intValue();
			}
		}
		return messageSize;
	}

	public int getMessageCount(MessageSearchParamsDTO searchParams) {
		// Same first-element extraction as getMessageSize, applied to the count query.
		List<Integer> ret = messageFacade.getMessageCount(searchParams,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		int messageCount = 0;
		if (ret != null && ret.size() > 0) {
			Integer tmp = ret.get(0);
			if (tmp != null) {
				messageCount = tmp.intValue();
			}
		}
		return messageCount;
	}

	public void setMessageDTO(MessageDTO dto) {
		// Only logs the subject and stores nothing; a null dto throws NullPointerException here.
		logger.info("message PL: " + dto.getSubject());
	}

	public MessageDTO getMessageDTOByRecpId(Long recpId) {
		MessageDTO ret = messageFacade.getMessageDTOByRecpId(recpId,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		if (ret == null)
			ret = new MessageDTO();
		return ret;
	}

	public List<AuditLogDTO> getAuditLogDTO(LogSearchParamsDTO searchParams) {
		List<AuditLogDTO> ret = logFacade.getAuditLogDTO(searchParams,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		if (ret == null)
			ret = new ArrayList<AuditLogDTO>();
		return ret;
	}

	public int getAuditLogCount(LogSearchParamsDTO searchParams) {
		// BigInteger.intValue keeps only the low 32 bits, so a count above Integer.MAX_VALUE comes
		// back wrapped, possibly negative.
		List<BigInteger> tmpRet = logFacade.getAuditLogCount(searchParams,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		int ret = 0;
		if (tmpRet != null && tmpRet.size() > 0) {
			BigInteger tmp = tmpRet.get(0);
			if (tmp != null) {
				ret = tmp.intValue();
			}
		}
		return ret;
	}

	public List<ConsoleLogDTO> getConsoleLogDTO(LogSearchParamsDTO searchParams) {
		List<ConsoleLogDTO> ret = messageFacade.getConsoleLogDTO(searchParams,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		if (ret == null)
			ret = new ArrayList<ConsoleLogDTO>();
		return ret;
	}
	
	public List<ConsoleLogDTO> exportConsoleLogDTO(LogSearchParamsDTO searchParams) {
		// Uses the facade's separate export query instead of getConsoleLogDTO, with the same
		// null-to-empty rule.
		List<ConsoleLogDTO> ret = messageFacade.exportConsoleLogDTO(searchParams,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		if (ret == null)
			ret = new ArrayList<ConsoleLogDTO>();
		return ret;
	}

	public int getConsoleLogCount(LogSearchParamsDTO searchParams) {
		List<BigInteger> tmpRet = messageFacade.getConsoleLogCount(
				searchParams, getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		int ret = 0;
		if (tmpRet != null && tmpRet.size() > 0) {
			BigInteger tmp = tmpRet.get(0);
			if (tmp != null) {
				ret = tmp.intValue();
			}
		}
		return ret;
	}

	public void downloadFile(String messageIds, String queueName)
			throws Exception {
		// Resolves the file for the given message ids in the named queue and hands it to
		// writeDownloadFile for streaming.
		DownloadFileDTO dto = messageFacade.getDownloadFile(messageIds,
				queueName, getUserContext());
		writeDownloadFile(dto);
	}

	public void downloadAttachedFile(String messageId, String attachFileName,
			String queueName) throws Exception {
		// Resolves one named attachment of a message and streams it the same way as downloadFile.
		DownloadFileDTO dto = messageFacade.getAttachedFile(messageId,
				attachFileName, queueName, getUserContext());
		writeDownloadFile(dto);
	}

	private void writeDownloadFile(DownloadFileDTO dto) throws Exception {
		// The DTO's getInputStream is preferred over getFileInputStream. If both are null, a short
		// text naming the file is streamed instead, so the response always has a body. That
		// fallback text is encoded with the platform default charset by String.getBytes, while the
		// declared charset comes from the DTO.
		String charset = dto.getFileContentCharset();
		String fileName = dto.getFileName();
		// The file name is passed through WebMailUtil.getAttachFileName before it is used in the
		// fallback text or the response.
		fileName = com.welrizo.esg.utils.WebMailUtil
				.getAttachFileName(fileName);
		InputStream is = null;
		if (dto.getInputStream() != null) {
			is = dto.getInputStream();
		} else if (dto.getFileInputStream() != null) {
			is = dto.getFileInputStream();
		} else {
			is = new ByteArrayInputStream(
					("File '" + fileName + "' was not fund in server.")
							.getBytes());
		}
		try {
			WebMailUtil.writeOutStreamByHttp(is, charset, fileName);
		} finally {
			// The stream is closed after writing, even if writing throws, whichever of the three sources supplied it.
			is.close();
		}
	}

	public List<SystemLogDTO> getSystemLogDTO(LogSearchParamsDTO searchParams) {

		List<SystemLogDTO> ret = logFacade.getSystemLogDTO(searchParams,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		if (ret == null)
			ret = new ArrayList<SystemLogDTO>();
		return ret;
	}

	public int getSystemLogCount(LogSearchParamsDTO searchParams) {

		// Same first-element rule as the other counts, with the BigInteger truncated to int.
		List<BigInteger> tmpRet = logFacade.getSystemLogCount(searchParams,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		int ret = 0;
		if (tmpRet != null && tmpRet.size() > 0) {
			BigInteger tmp = tmpRet.get(0);
			if (tmp != null) {
				ret = tmp.intValue();
			}
		}
		return ret;
	}

	public List<SystemTypeDTO> getSystemTypeDTO() {

		// Takes no search parameters; only the user context goes to the facade.
		List<SystemTypeDTO> ret = logFacade.getSystemTypeDTO(getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		if (ret == null)
			ret = new ArrayList<SystemTypeDTO>();
		return ret;
	}

	public MessageDetailDTO getMessageDetailDTO(String queueName,
			String recipientId, String messageId) {
		MessageDetailDTO ret = messageFacade.getMessageDetailDTO(queueName,
				recipientId, messageId, getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		if (ret == null)
			ret = new MessageDetailDTO();
		return ret;
	}

	public List<DeferralMessagesDTO> getDeferralMessagesDTO(
			MessageSearchParamsDTO searchParams) {
		List<DeferralMessagesDTO> ret = messageFacade.getDeferralMessagesDTO(
				searchParams, getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		if (ret == null)
			ret = new ArrayList<DeferralMessagesDTO>();
		return ret;
	}

	public int getDeferralMessagesCount(MessageSearchParamsDTO searchParams) {
		List<Integer> ret = messageFacade.getDeferralMessagesCount(searchParams,
				getUserContext());
		if (!getUserContext().isSuccess()) {
		}
		int messageCount = 0;
		if (ret != null && ret.size() > 0) {
			Integer tmp = ret.get(0);
			if (tmp != null) {
				messageCount = tmp.intValue();
			}
		}
		return messageCount;
	}

	public String permitMessage(String rcptId, String queueName) {
		// Each action method passes its id, the queue and a fixed action code to processMessages
		// and returns the facade's String result unchanged; the fourth argument is empty except
		// when forwarding.
		return getMessageFacade().processMessages(rcptId, queueName,
				"LOG_VIEWPERMIT", "", getUserContext());
	}

	public String blockMessage(String rcptId, String queueName) {
		return getMessageFacade().processMessages(rcptId, queueName,
				"LOG_VIEWBLOCK", "", getUserContext());
	}

	public String forwardMessage(String rcptId, String queueName,
			String forwardToAddress) {
		// The forward target is the only action argument carried in the fourth parameter.
		return getMessageFacade().processMessages(rcptId, queueName,
				"LOG_VIEWFORWARDMSG",
				forwardToAddress, getUserContext());
	}

	public String reprocessMessage(String rcptId, String queueName) {
		return getMessageFacade().processMessages(rcptId, queueName,
				"LOG_VIEWREPROCESSMSG", "",
				getUserContext());
	}

	public String notspamMessage(String rcptId, String queueName) {
		// This code lacks the LOG_VIEW prefix the other action codes here carry.
		return getMessageFacade().processMessages(rcptId, queueName,
				"NOTSPAM", "", getUserContext());
	}

	public String deliverMessage(String rcptId, String queueName) {
		return getMessageFacade().processMessages(rcptId, queueName,
				"LOG_VIEWDELIVERMSG", "",
				getUserContext());
	}

	public String deleteMessage(String rcptId, String queueName) {
		return getMessageFacade().processMessages(rcptId, queueName,
				"LOG_VIEWDELETEMSG", "",
				getUserContext());
	}

	public String continueProcess(String messageId, String queueName) {
		// Passes a message id rather than a recipient id in the first position.
		return getMessageFacade().processMessages(messageId, queueName,
				"CONTINUEMSG", "", getUserContext());
	}

	public String emptyMessages(String queueName) {
		// No id is sent, so only the queue name identifies what is cleared.
		return getMessageFacade().processMessages(null, queueName,
				"LOG_VIEWCLEARQUEUE", "",
				getUserContext());
	}
}
