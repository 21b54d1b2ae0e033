/*
 * Facade contract for message log operations: searching messages and deferred messages with
 * matching size and count queries, fetching the detail and attachments of one message, applying
 * actions to messages, and reading console logs. Every method takes the caller's UserContext as
 * its last argument. Several operations come as overloads that take either a MessageActionParamDTO
 * or the message id, queue and device id as separate strings.
 */
package com.welrizo.esg.common.log.message.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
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

/**
 * <b>Message Facade</b>
 * 
 *
 */
@Facade
public interface MessageFacade {
	MessageDetailDTO getBesidesMessageDetailDTO(MessageSearchParamsDTO paramsDTO, String messageId
			, UserContext userContext);
	
	MessageDetailDTO getBesidesMessageDetailDTOForPEM(MessageSearchParamsDTO paramsDTO, String messageId
			, String userEmail, UserContext userContext);

	/**
	 * The list, size and count queries take the same search object, so one parameter set can drive
	 * a page of results and its totals.
	 */
	List<MessageDTO> getMessageDTO(MessageSearchParamsDTO messageSearchParamsDTO
			, UserContext userContext);
	
	List<Integer> getMessageSize(MessageSearchParamsDTO messageSearchParamsDTO
			, UserContext userContext);

	List<Integer> getMessageCount(MessageSearchParamsDTO messageSearchParamsDTO
			, UserContext userContext);

	MessageDTO getMessageDTOByRecpId(Long recpId, UserContext userContext);
	

	MessageDetailDTO getMessageDetailDTO(MessageActionParamDTO actionParams
			, UserContext userContext);
	
	/**
	 * String overload of the detail lookup; isMessageExists takes the same message id, queue and
	 * device id triple.
	 */
	MessageDetailDTO getMessageDetailDTO(
			String messageId, String queue, String deviceId
			, UserContext userContext);
	 	
    
    List<DeferralMessagesDTO> getDeferralMessagesDTO(MessageSearchParamsDTO messageSearchParamsDTO, UserContext userContext);

    List<Integer> getDeferralMessagesCount(MessageSearchParamsDTO messageSearchParamsDTO
			, UserContext userContext);
    
    /**
     * Get download file
     * @param messageId String
     * @param fileName String
     * @param userContext UserContext
     * @return DownloadFileDTO
     */
    DownloadFileDTO getDownloadFile (String messageId, String fileName, 
			UserContext userContext);    

    DownloadFileDTO getAttachedFile (
			MessageActionParamDTO actionParams
			, UserContext userContext);
    
    DownloadFileDTO getAttachedFile (String messageId, String queue,  String fileName, UserContext userContext);
    
    /**
     * process message action for white space
     */
    String processWSMessages(MessageActionParamDTO actionParams,
			UserContext userContext);
    
    /**
     * processMessages and spamMessage have identical parameter lists of message ids, ts, action
     * and name strings, and both return a String.
     */
    String processMessages(String messageIds, String ts, String action, String name, 
			UserContext userContext);
    
    String spamMessage(String messageIds, String ts, String action, String name,UserContext userContext);
    
    // get console log 
	public List<ConsoleLogDTO> getConsoleLogDTO(LogSearchParamsDTO searchParamsDTO, UserContext userContext);

	/**
	 * Counts come back as a List of BigInteger, like the count methods of LogFacade, while the
	 * message counts above use Integer.
	 */
	public List<BigInteger> getConsoleLogCount(LogSearchParamsDTO searchParamsDTO, UserContext userContext);
	
	// export console log
	public List<ConsoleLogDTO> exportConsoleLogDTO(LogSearchParamsDTO searchParamsDTO,UserContext userContext);
    /**
     * Both recipient lookups take a recipient id string and return a String array.
     */
    public String[] getSenderByRecipientId(String recipientId, UserContext userContext);
    
    public String[] getFromByRecipientId(String recipientId, UserContext userContext);
    
    public boolean isMessageExists(String messageId, String queue, String deviceId, UserContext userContext);
    
}
