/*
 * Implements the message-log service by plain delegation: every method forwards its arguments, in
 * the same order, to the MessagesDAO returned by getMessagesDAO() and returns the DAO's result
 * untouched, with no validation or conversion of its own. The DAO has to be injected through
 * setMessagesDAO before use; until then the field is null and any call ends in a
 * NullPointerException. Transaction behaviour is not declared here and comes only from the
 * read-only annotation on the interface.
 */
package com.welrizo.esg.server.log.message.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.console.dto.ConsoleLogDTO;
import com.welrizo.esg.common.log.message.dto.DeferralMessagesDTO;
import com.welrizo.esg.common.log.message.dto.DownloadFileDTO;
import com.welrizo.esg.common.log.message.dto.MessageActionParamDTO;
import com.welrizo.esg.common.log.message.dto.MessageDTO;
import com.welrizo.esg.common.log.message.dto.MessageDetailDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.server.log.message.dao.MessagesDAO;

import java.math.BigInteger;
import java.util.List;

import org.apache.log4j.Logger;

public class MessagesApplicationServiceImpl implements
		MessagesApplicationService {
	/**
	 * Each public method reads this through the getter, so overriding getMessagesDAO in a subclass
	 * redirects all calls.
	 */
	private MessagesDAO messagesDAO;

	private Logger logger = Logger.getLogger(this.getClass());
	
	public MessagesDAO getMessagesDAO() {
		return messagesDAO;
	}

	public void setMessagesDAO(MessagesDAO messagesDAO) {
		this.messagesDAO = messagesDAO;

	}
	
	
	/**
	 * Here the second argument is named recipientId, while the interface calls it
	 * messageDefinitionUID; it is forwarded by position, so renaming either side does not change
	 * behaviour.
	 */
	public MessageDetailDTO getBesidesMessageDetailDTO(
			MessageSearchParamsDTO searchParams, String recipientId, 
			UserContext userContext) {
		return getMessagesDAO().getBesidesMessageDetailDTO(searchParams, recipientId,
				userContext);
	}
	
	/**
	 * The interface orders these as messageDefinitionUID then recipientId, and this class as
	 * recipientId then messageBlobUid; a call (p, "A", "B") passes "A" to the DAO as recipientId.
	 */
	public MessageDetailDTO getBesidesMessageDetailDTOForPEM(
			MessageSearchParamsDTO searchParams, String recipientId, String messageBlobUid,
			UserContext userContext) {
		return getMessagesDAO().getBesidesMessageDetailDTOForPEM(searchParams, recipientId, messageBlobUid,
				userContext);
	}

	public List<Integer> getMessageCount(MessageSearchParamsDTO searchParams,
			UserContext userContext) {
		return getMessagesDAO().getMessageCount(searchParams, userContext);
	}

	public List<MessageDTO> getMessageDTO(MessageSearchParamsDTO searchParams,
			UserContext userContext) {
		return getMessagesDAO().getMessageDTO(searchParams, userContext);
	}

	public List<Integer> getMessageSize(MessageSearchParamsDTO searchParams,
			UserContext userContext) {
		return getMessagesDAO().getMessageSize(searchParams, userContext);
	}

	public MessageDTO getMessageDTOByRecpId(Long recpId, UserContext userContext) {
		return getMessagesDAO().getMessageDTOByRecpId(recpId, userContext);
	}
	
	public MessageDetailDTO getMessageDetailDTO(
			MessageActionParamDTO actionParamDTO, UserContext userContext) {
		return getMessagesDAO().getMessageDetailDTO(actionParamDTO, userContext);
	}
	
	/**
	 * Three-string overload of getMessageDetailDTO; the interface names the same positions s, sUID
	 * and recipientId, so its third value arrives here as queueName.
	 */
	public MessageDetailDTO getMessageDetailDTO(String recpId, String messageDefinitionUid, 
			String queueName, UserContext userContext) {
		return getMessagesDAO().getMessageDetailDTO(recpId, messageDefinitionUid, queueName, userContext);
	}

	public List<Integer> getDeferralMessagesCount(
			MessageSearchParamsDTO searchParams, UserContext userContext) {
		return getMessagesDAO().getDeferralMessagesCount(searchParams,
				userContext);
	}

	public List<DeferralMessagesDTO> getDeferralMessagesDTO(
			MessageSearchParamsDTO searchParams, UserContext userContext) {
		return getMessagesDAO().getDeferralMessagesDTO(searchParams,
				userContext);
	}

	/**
	 * Two overloads: this one takes the keys packed in a MessageActionParamDTO, and the next takes
	 * recipient ID, cType and cName as separate strings; each calls the DAO method of the same
	 * shape.
	 */
	public DownloadFileDTO getAttachedFile(MessageActionParamDTO actionParamsDTO, UserContext userContext) {
		return getMessagesDAO().getAttachedFile(actionParamsDTO, userContext);
	}
	
	public DownloadFileDTO getAttachedFile(String recpId, String cType, String cName, UserContext userContext) {
		return getMessagesDAO().getAttachedFile(recpId, cType, cName, userContext);
	}

	/**
	 * The interface declares this pair as recipientId and queueName; here the second value is
	 * named messageDefinitionUid and goes to the DAO in that slot.
	 */
	public DownloadFileDTO getDownloadFile(String recpId, String messageDefinitionUid,
			UserContext userContext) {
		return getMessagesDAO().getDownloadFile(recpId, messageDefinitionUid, userContext);
	}

	public String processWSMessages(MessageActionParamDTO paramDTO,
			UserContext userContext) {
		return getMessagesDAO().processWSMessages(paramDTO, userContext);
	}
	

	/**
	 * This class does not inspect the action command or the forwarding address; both reach the DAO
	 * exactly as passed.
	 */
	public String processMessages(String paramQName, String paramRcpntID,
			String paramActionCmd, String forwardToAddress,
			UserContext userContext) {
		return getMessagesDAO().processMessages(paramQName, paramRcpntID, paramActionCmd, forwardToAddress, userContext);
	}

	public List<BigInteger> getConsoleLogCount(
			LogSearchParamsDTO searchParams, UserContext userContext) {
		return getMessagesDAO().getConsoleLogCount(searchParams, userContext);
	}

	public List<ConsoleLogDTO> getConsoleLogDTO(
			LogSearchParamsDTO searchParams, UserContext userContext) {
		return getMessagesDAO().getConsoleLogDTO(searchParams, userContext);
	}

	public List<ConsoleLogDTO> exportConsoleLogDTO(
			LogSearchParamsDTO searchParams, UserContext userContext) {
		return getMessagesDAO().exportConsoleLogDTO(searchParams, userContext);
	}

	public String spamMessage(String messageDefUid, String orcpnt, String recipientId, String queueName, UserContext userContext) {
		return getMessagesDAO().spamMessage(messageDefUid, orcpnt, recipientId, queueName, userContext);
	}

	@Override
	public String[] getSenderByRecipientId(String senderUID, UserContext userContext) {
		return getMessagesDAO().getSenderByRecipientId(senderUID, userContext);
	}
	
	/**
	 * The parameter is named senderUID here but fromUID in the interface; it goes to
	 * getFromByRecipientId, not to the sender lookup.
	 */
	@Override
	public String[] getFromByRecipientId(String senderUID, UserContext userContext) {
		return getMessagesDAO().getFromByRecipientId(senderUID, userContext);
	}
	
	@Override
	public boolean isMessageExists(String queueName,String recpId, String toId, UserContext userContext) {
		return getMessagesDAO().isMessageExists(queueName, recpId,toId, userContext);
	}
}
