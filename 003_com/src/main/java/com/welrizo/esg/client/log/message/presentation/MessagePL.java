/*
 * Presentation layer for message and log screens. Each query method passes its search parameters
 * and the current user context to one of two injected facades, then returns a result the caller
 * can use without null checks. A null list becomes an empty list, a null detail result becomes an
 * empty DTO, and a count query reduces a list to its first element, defaulting to 0. Every message
 * action goes through processMessages with a fixed action keyword. The two download methods fetch
 * a DownloadFileDTO and stream it to the HTTP response through writeDownloadFile. Both facades
 * must be set before any of these methods run.
 */
package com.welrizo.esg.client.log.message.presentation;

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
import com.welrizo.esg.common.log.pem.audit.dto.PEMAuditLogDTO;
import com.welrizo.esg.common.log.system.dto.SystemLogDTO;
import com.welrizo.esg.common.log.system.dto.SystemTypeDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class MessagePL extends BasePL {
	
	
	/**
	 * Serves the message, deferral, console-log, download and message-action calls.
	 */
	private MessageFacade messageFacade;
	/**
	 * Serves the audit, PEM audit, system log and system type calls; console logs go through
	 * messageFacade instead.
	 */
	private LogFacade logFacade;

	/**
	 * @return the logFacade
	 */
	public LogFacade getLogFacade() {
		return logFacade;
	}

	/**
	 * @param logFacade the logFacade to set
	 */
	public void setLogFacade(LogFacade logFacade) {
		this.logFacade = logFacade;
	}

	public void setMessageFacade(MessageFacade messageFacade) {
		this.messageFacade = messageFacade;
	}

	public MessageFacade getMessageFacade() {
		return messageFacade;
	}

	/**
	 * Loads a message detail for messageId within the given search parameters; a null from the
	 * facade becomes a new empty MessageDetailDTO, so views can read its fields directly.
	 */
	public MessageDetailDTO getBesidesMessageDetailDTO(MessageSearchParamsDTO searchParams, String messageId){
		MessageDetailDTO ret = messageFacade.getBesidesMessageDetailDTO(searchParams, messageId,getUserContext());
		if(!getUserContext().isSuccess()){
			//todo, handle kinds of exception or error
		}
		if(ret == null){
			ret = new MessageDetailDTO();
		}
		
		return ret;
	}
	
	/**
	 * Returns the messages matching searchParams, or an empty list when the facade returns null.
	 */
	public List<MessageDTO> getMessageDTO(MessageSearchParamsDTO searchParams){
		List<MessageDTO> ret = messageFacade.getMessageDTO(searchParams,getUserContext());
		if(!getUserContext().isSuccess()){
			//todo, handle kinds of exception or error
		}
		if(ret==null){
			ret = new ArrayList<MessageDTO>();
		}
		return ret;
	}
	
	/**
	 * The facade returns the size as a list and only its first element is read, so [2048] gives
	 * 2048, while null, [] or [null] all give 0.
	 */
	public int getMessageSize(MessageSearchParamsDTO searchParams) {
		List<Integer> ret = messageFacade.getMessageSize(searchParams,getUserContext());
		if(!getUserContext().isSuccess()){
			// todo, handle kinds of exception or error
		}
		int messageSize = 0;
		if (ret != null && ret.size() > 0) {
			Integer tmp = ret.get(0);
			if(tmp!=null)
				messageSize = tmp;
		}
		return messageSize;
	}
	
	/**
	 * Same reduction as getMessageSize: the first list element, or 0.
	 */
	public int getMessageCount(MessageSearchParamsDTO searchParams){
		List<Integer> ret = messageFacade.getMessageCount(searchParams, getUserContext());
		if(!getUserContext().isSuccess()){
			//todo, handle kinds of exception or error
		}
		int messageCount = 0;
		if(ret != null && ret.size()>0){
			Integer tmp = ret.get(0);
			if(tmp!=null)
				messageCount =tmp;
		}
		return messageCount;
	}
	
	/**
	 * Only logs the subject; nothing is stored or sent, and a null dto throws
	 * NullPointerException.
	 */
	public void setMessageDTO(MessageDTO dto){
		logger.info("message PL: " + dto.getSubject());
	}

    /**
     * Looks up one message by recipient id and never returns null; a missing result yields a new
     * empty MessageDTO.
     */
    public MessageDTO getMessageDTOByRecpId(Long recpId){
        MessageDTO ret = messageFacade.getMessageDTOByRecpId(recpId, getUserContext());
        if(!getUserContext().isSuccess()){
           //todo, handle kinds of exception or error
        } 
        if(ret == null ){
            ret = new MessageDTO();
        }
        return ret;
    }

	public List<AuditLogDTO> getAuditLogDTO(LogSearchParamsDTO searchParams) {
		List<AuditLogDTO> ret = logFacade.getAuditLogDTO(searchParams, getUserContext());
		if(!getUserContext().isSuccess()){
			//todo, handle kinds of exception or error
		}
		if(ret == null ){
            ret = new ArrayList<AuditLogDTO>();
        }
		return ret;
	}
	
	public List<PEMAuditLogDTO> getPemAuditLogDTO(LogSearchParamsDTO searchParams){
		List<PEMAuditLogDTO> ret = logFacade.getPemAuditLogDTO(searchParams, getUserContext());
		if(!getUserContext().isSuccess()){
			//todo, handle kinds of exception or error
		}
		if(ret == null ){
            ret = new ArrayList<PEMAuditLogDTO>();
        }
		return ret;
	}

	/**
	 * Audit counts arrive as BigInteger, and intValue keeps only the low 32 bits, so the result is
	 * exact only up to Integer.MAX_VALUE. A null or empty list, or a null first element, gives 0.
	 */
	public int getAuditLogCount(LogSearchParamsDTO searchParams) {
		List<BigInteger> tmpRet = logFacade.getAuditLogCount(searchParams,  getUserContext());
		if(!getUserContext().isSuccess()){
			//todo, handle kinds of exception or error
		}
		int ret = 0;
		if(tmpRet!=null && tmpRet.size()>0){
			BigInteger tmp = tmpRet.get(0);
			if(tmp!=null)
				ret = tmp.intValue();
		}
		return ret;
	}
	
	/**
	 * Same first-element reduction as getAuditLogCount, here for PEM audit logs.
	 */
	public int getPemAuditLogCount(LogSearchParamsDTO searchParams){
		List<BigInteger> tmpRet = logFacade.getPemAuditLogCount(searchParams,  getUserContext());
		if(!getUserContext().isSuccess()){
			//todo, handle kinds of exception or error
		}
		int ret = 0;
		if(tmpRet!=null && tmpRet.size()>0){
			BigInteger tmp = tmpRet.get(0);
			if(tmp!=null)
				ret = tmp.intValue();
		}
		return ret;
	}

	public List<ConsoleLogDTO> getConsoleLogDTO(LogSearchParamsDTO searchParams) {
		List<ConsoleLogDTO> ret = messageFacade.getConsoleLogDTO(searchParams, getUserContext());
		if(!getUserContext().isSuccess()){
			//todo, handle kinds of exception or error
		}
		if(ret == null ){
            ret = new ArrayList<ConsoleLogDTO>();
        }
		return ret;
	}

	/**
	 * Calls the facade's export method instead of the query used by getConsoleLogDTO; a null
	 * result becomes an empty list.
	 */
	public List<ConsoleLogDTO> exportConsoleLogDTO(LogSearchParamsDTO searchParams) {
		List<ConsoleLogDTO> ret = messageFacade.exportConsoleLogDTO(searchParams, getUserContext());
		if(!getUserContext().isSuccess()){
			//todo, handle kinds of exception or error
		}
		if(ret == null ){
            ret = new ArrayList<ConsoleLogDTO>();
        }
		return ret;
	}

	public int getConsoleLogCount(LogSearchParamsDTO searchParams) {
		List<BigInteger> tmpRet = messageFacade.getConsoleLogCount(searchParams, getUserContext());
		if(!getUserContext().isSuccess()){
			//todo, handle kinds of exception or error
		}
		int ret = 0;
		if(tmpRet!=null && tmpRet.size()>0){
			BigInteger tmp = tmpRet.get(0);
			if(tmp!=null)
				ret = tmp.intValue();
		}
		return ret;
	}

	/**
	 * messageIds reaches the facade as one string and the returned file is written to the HTTP
	 * response; exceptions from the facade or from the write pass to the caller.
	 */
	public void downloadFile(String messageIds,String queueName) throws Exception{
		DownloadFileDTO dto = messageFacade.getDownloadFile(messageIds,queueName,getUserContext());
		writeDownloadFile(dto);
	}

	/**
	 * Fetches one named attachment of a message from the queue and streams it the same way as
	 * downloadFile.
	 */
	public void downloadAttachedFile(String messageId,String attachFileName,String queueName) throws Exception{
		DownloadFileDTO dto =  messageFacade.getAttachedFile(messageId,attachFileName,queueName,getUserContext());
		writeDownloadFile(dto);
	}

	/**
	 * dto must not be null. The file name goes through WebMailUtil.getAttachFileName before it is
	 * used as the download name and inside the not-found text.
	 */
	private void writeDownloadFile(DownloadFileDTO dto) throws Exception {
		String charset =  dto.getFileContentCharset();
		String fileName = dto.getFileName();
		fileName = WebMailUtil.getAttachFileName(fileName);
		InputStream is = null;
		// The generic input stream is used first, then the file input stream. If both are null, a
		// short text built from the file name is sent as the file body, encoded with the platform
		// default charset by getBytes().
		if(dto.getInputStream()!=null){
			is = dto.getInputStream();
		}else if(dto.getFileInputStream()!=null){
			is = dto.getFileInputStream();
		}else{
			is = new ByteArrayInputStream(("File '" + fileName + "' was not fund in server.").getBytes());
		}
		// The finally block closes whichever stream was chosen even when the HTTP write throws, so
		// the facade's stream is released here.
		try {
			WebMailUtil.writeOutStreamByHttp(is,charset,fileName);
		} finally {
			is.close();
		}
	}

	public List<SystemLogDTO> getSystemLogDTO(LogSearchParamsDTO searchParams) {
		List<SystemLogDTO> ret = logFacade.getSystemLogDTO(searchParams, getUserContext());
		if(!getUserContext().isSuccess()){
			//todo, handle kinds of exception or error
		}
		if(ret == null ){
            ret = new ArrayList<SystemLogDTO>();
        }
		return ret;
	}

	/**
	 * Same BigInteger first-element reduction as getAuditLogCount.
	 */
	public int getSystemLogCount(LogSearchParamsDTO searchParams) {
		List<BigInteger> tmpRet = logFacade.getSystemLogCount(searchParams, getUserContext());
		if(!getUserContext().isSuccess()){
			//todo, handle kinds of exception or error
		}
		int ret = 0;
		if(tmpRet!=null && tmpRet.size()>0){
			BigInteger tmp = tmpRet.get(0);
			if(tmp!=null)
				ret = tmp.intValue();
		}
		return ret;
	}

	/**
	 * Takes no search parameters; returns the facade's system types, or an empty list when the
	 * facade returns null.
	 */
	public List<SystemTypeDTO> getSystemTypeDTO() {
		List<SystemTypeDTO> ret = logFacade.getSystemTypeDTO(getUserContext());
		if(!getUserContext().isSuccess()){
			//todo, handle kinds of exception or error
		}
		if(ret == null ){
            ret = new ArrayList<SystemTypeDTO>();
        }
		return ret;
	}

	/**
	 * Detail lookup keyed by queue, recipient id and message id, not by search parameters as in
	 * getBesidesMessageDetailDTO; a null result becomes an empty MessageDetailDTO.
	 */
	public MessageDetailDTO getMessageDetailDTO(String queueName, String recipientId, String messageId){
		MessageDetailDTO ret = messageFacade.getMessageDetailDTO(queueName, recipientId,messageId,getUserContext());
		if(!getUserContext().isSuccess()){
			//todo, handle kinds of exception or error
		}
		if(ret == null){
			ret = new MessageDetailDTO();
		}
		
		return ret;
	}
	
	public List<DeferralMessagesDTO> getDeferralMessagesDTO(MessageSearchParamsDTO searchParams) {
        List<DeferralMessagesDTO> ret = messageFacade.getDeferralMessagesDTO(searchParams, getUserContext());
        if(!getUserContext().isSuccess()){
            // todo, handle kinds of exception or error
        }
        if(ret == null ){
            ret = new ArrayList<DeferralMessagesDTO>();
        }
        return ret;
    }
	
	/**
	 * Integer first-element reduction as in getMessageCount, here for deferral messages.
	 */
	public int getDeferralMessagesCount(MessageSearchParamsDTO searchParams){
		List<Integer> ret = messageFacade.getDeferralMessagesCount(searchParams, getUserContext());
		if(!getUserContext().isSuccess()){
			//todo, handle kinds of exception or error
		}
		int messageCount = 0;
		if(ret != null && ret.size()>0){
			Integer tmp = ret.get(0);
			if(tmp!=null)
				messageCount =tmp;
		}
		return messageCount;
	}
    
    /**
     * Each action method below passes the target id, the queue and a fixed keyword to
     * processMessages and returns its string result unchanged. Only forwardMessage supplies a
     * non-empty fourth argument, the forward address.
     */
    public String permitMessage(String rcptId, String queueName) {
		return getMessageFacade().processMessages(rcptId, queueName, "PERMIT", "",getUserContext());
	}
	
	public String blockMessage(String rcptId, String queueName) {
		return getMessageFacade().processMessages(rcptId, queueName, "BLOCK", "",getUserContext());
	}
	
	public String forwardMessage(String rcptId, String queueName, String forwardToAddress) {
		return getMessageFacade().processMessages(rcptId, queueName, "FORWARDMSG", forwardToAddress,getUserContext());
	}

	public String reprocessMessage(String rcptId, String queueName) {
		return getMessageFacade().processMessages(rcptId, queueName, "REPROCESSMSG", "", getUserContext());
	}
	
	public String notspamMessage(String rcptId, String queueName) {
		return getMessageFacade().processMessages(rcptId, queueName, "NOTSPAM", "",getUserContext());
	}
	
	public String deliverMessage(String rcptId, String queueName) {
		return getMessageFacade().processMessages(rcptId, queueName, "DELIVERMSG", "",getUserContext());
	}
	
	public String deleteMessage(String rcptId, String queueName) {
		return getMessageFacade().processMessages(rcptId, queueName, "DELETEMSG", "",getUserContext());
	}
	
	/**
	 * Unlike the other actions, this one passes a message id rather than a recipient id as the
	 * first argument.
	 */
	public String continueProcess(String messageId, String queueName) {
		return getMessageFacade().processMessages(messageId, queueName, "CONTINUEMSG", "",getUserContext());
	}
	
	/**
	 * Passes no id, only the queue name, together with the CLEARQUEUE keyword.
	 */
	public String emptyMessages(String queueName) {
		return getMessageFacade().processMessages(null, queueName, "CLEARQUEUE", "",getUserContext());
	}

}
