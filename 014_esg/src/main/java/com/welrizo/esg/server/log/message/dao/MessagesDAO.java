/*
 * Declares data-access operations for mail records and console logs, each scoped by a UserContext
 * passed on every call. Message listings, sizes, counts and deferral queries take a
 * MessageSearchParamsDTO, while console-log queries take the LogSearchParamsDTO type that LogDAO
 * also uses. Several operations exist in two forms: one takes a MessageActionParamDTO and the
 * other takes separate messageId, recipientId and mailboxId strings. Counts and sizes come back as
 * a List of Integer rather than a scalar.
 */
package com.welrizo.esg.server.log.message.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.console.dto.ConsoleLogDTO;
import com.welrizo.esg.common.log.message.dto.DeferralMessagesDTO;
import com.welrizo.esg.common.log.message.dto.DownloadFileDTO;
import com.welrizo.esg.common.log.message.dto.MessageActionParamDTO;
import com.welrizo.esg.common.log.message.dto.MessageDTO;
import com.welrizo.esg.common.log.message.dto.MessageDetailDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.common.log.message.dto.MessagesDTO;
import com.welrizo.esg.common.log.message.dto.RecipientsDTO;
import com.welrizo.esg.server.base.dao.BaseLogDAO;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

public interface MessagesDAO extends BaseLogDAO {

	public MessageDetailDTO getBesidesMessageDetailDTOForPEM(MessageSearchParamsDTO paramsDTO, String messageId, String mailboxId, UserContext context);
	
	public MessageDetailDTO getBesidesMessageDetailDTO(MessageSearchParamsDTO paramsDTO, String recipientId, UserContext context);
	
	public List<MessageDTO> getMessageDTO(MessageSearchParamsDTO paramsDTO, UserContext context);
	
	public List<Integer> getMessageSize(MessageSearchParamsDTO paramsDTO, UserContext context);
	
	public List<Integer> getMessageCount(MessageSearchParamsDTO paramsDTO, UserContext context);
	
	public MessageDTO getMessageDTOByRecpId(Long recpId, UserContext context);
	
	/**
	 * The numeric message id is not enough on its own here; a BigDecimal version must be supplied
	 * with it.
	 */
	public MessagesDTO getMessagesDTOByMessageId(Long messageId, BigDecimal version, UserContext context);
	
	public MessageDetailDTO getMessageDetailDTO(MessageActionParamDTO actionParamDTO, UserContext context);
	
	public MessageDetailDTO getMessageDetailDTO(String messageId, String recipientId, String mailboxId, UserContext context);
	
	public RecipientsDTO getRecipientsDTOByRecpId(Long recpId, UserContext context);
	
	public List<DeferralMessagesDTO> getDeferralMessagesDTO(MessageSearchParamsDTO paramsDTO, UserContext context);
	
	public List<Integer> getDeferralMessagesCount(MessageSearchParamsDTO paramsDTO, UserContext context);
	
	public DownloadFileDTO getDownloadFile(String messageId, String retensionId, UserContext context);
	
	public DownloadFileDTO getAttachedFile(MessageActionParamDTO actionParamDTO, UserContext context);
	
	public DownloadFileDTO getAttachedFile(String messageId, String recipientId, String mailboxId, UserContext context);
	
	/**
	 * The two action paths return a String result: this one takes its parameters bundled in a
	 * MessageActionParamDTO, and processMessages takes the id triple plus an actionType string.
	 */
	public String processWSMessages(MessageActionParamDTO actionParamDTO, UserContext context);
	
	public String processMessages(String messageId, String recipientId, String mailboxId, String actionType, UserContext context);
		
	public List<ConsoleLogDTO> getConsoleLogDTO(LogSearchParamsDTO paramsDTO, UserContext context);
	
	/**
	 * Takes the same arguments and return type as getConsoleLogDTO, under a separate export
	 * method.
	 */
	public List<ConsoleLogDTO> exportConsoleLogDTO(LogSearchParamsDTO paramsDTO, UserContext context);
	
	public List<BigInteger> getConsoleLogCount(LogSearchParamsDTO paramsDTO, UserContext context);
	
	public String spamMessage(String messageId, String recipientId, String mailboxId, String action,
			UserContext context);
	
	/**
	 * This method and getFromByRecipientId both look up by recipient id alone and return a String
	 * array.
	 */
	public String[] getSenderByRecipientId(String recipientId, UserContext context);
	
	public String[] getFromByRecipientId(String recipientId, UserContext context);
	
	/**
	 * Uses the same messageId, recipientId and mailboxId triple as the string-based detail,
	 * attachment and action methods.
	 */
	public boolean isMessageExists(String messageId, String recipientId, String mailboxId, UserContext context);
	
}
