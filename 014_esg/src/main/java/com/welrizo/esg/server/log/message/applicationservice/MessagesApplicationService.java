/*
 * Declares the message-log service: searching messages and deferral messages with matching count
 * and size queries, loading a message or its details by several kinds of key, downloading message
 * content or attachments, running message actions such as spam marking or processing, and reading
 * console logs. Every method takes the caller's UserContext. The read-only @Transactional on the
 * interface gives every declared method a read-only transaction when called through a Spring
 * transactional proxy, including the action methods, unless an implementation overrides it.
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

import java.math.BigInteger;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface MessagesApplicationService {
	/**
	 * The implementation names this second parameter recipientId; only its position reaches the
	 * DAO.
	 */
	public MessageDetailDTO getBesidesMessageDetailDTO(MessageSearchParamsDTO searchParams, String messageDefinitionUID,
			UserContext userContext);
	
	public MessageDetailDTO getBesidesMessageDetailDTOForPEM(MessageSearchParamsDTO searchParams, String messageDefinitionUID, String recipientId,
			UserContext userContext);

	public List<MessageDTO> getMessageDTO(MessageSearchParamsDTO searchParams,
			UserContext userContext);

	public List<Integer> getMessageSize(MessageSearchParamsDTO searchParams,
			UserContext userContext);

	public List<Integer> getMessageCount(MessageSearchParamsDTO searchParams,
			UserContext userContext);

	public MessageDTO getMessageDTOByRecpId(Long recpId, UserContext userContext);

	/**
	 * Overloaded: this form takes a MessageActionParamDTO, and the form further down takes three
	 * string keys.
	 */
	public MessageDetailDTO getMessageDetailDTO(MessageActionParamDTO actionParamDTO, UserContext userContext);

	public List<DeferralMessagesDTO> getDeferralMessagesDTO(
			MessageSearchParamsDTO searchParams, UserContext userContext);

	public List<Integer> getDeferralMessagesCount(
			MessageSearchParamsDTO searchParams, UserContext userContext);

	public DownloadFileDTO getAttachedFile(
			MessageActionParamDTO actionParamsDTO, UserContext userContext);

	/**
	 * The implementation calls the second argument messageDefinitionUid rather than queueName; it
	 * is forwarded by position.
	 */
	public DownloadFileDTO getDownloadFile(String recipientId, String queueName, UserContext userContext);

	public DownloadFileDTO getAttachedFile(String recipientId, String cType, String cName, UserContext userContext);

	public String processWSMessages(MessageActionParamDTO paramDTO,
			UserContext userContext);

	public List<BigInteger> getConsoleLogCount(
			LogSearchParamsDTO searchParams, UserContext userContext);

	public List<ConsoleLogDTO> getConsoleLogDTO(
			LogSearchParamsDTO searchParams, UserContext userContext);

	/**
	 * The implementation names these three strings recpId, messageDefinitionUid and queueName, in
	 * that order.
	 */
	public MessageDetailDTO getMessageDetailDTO(String s, String sUID, String recipientId, UserContext userContext);

	public String spamMessage(String messageDefUid, String orcpnt, String recipientId, String queueName, UserContext userContext);
	
	public List<ConsoleLogDTO> exportConsoleLogDTO(
			LogSearchParamsDTO searchParams, UserContext userContext);
	
	public String processMessages(String paramQName, String paramRcpntID,
			String paramActionCmd, String forwardToAddress1,
			UserContext userContext);
	
	public String[] getSenderByRecipientId(String senderUID, UserContext userContext);

	public String[] getFromByRecipientId(String fromUID, UserContext userContext);
	
	public boolean isMessageExists(String queueName, String recpId, String toId, UserContext userContext);

}
