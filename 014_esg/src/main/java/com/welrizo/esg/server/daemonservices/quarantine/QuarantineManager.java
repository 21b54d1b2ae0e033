package com.welrizo.esg.server.daemonservices.quarantine;

import com.welrizo.esg.common.log.message.dto.DownloadFileDTO;
import com.welrizo.esg.common.log.message.dto.MessageActionParamDTO;
import com.welrizo.esg.common.log.message.dto.MessageDetailDTO;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;

/**
 * Peek, receive, release and delete go through processMessage or processWSMessage. Most lookups
 * come in two forms: one takes a MessageActionParamDTO, the other takes the message id,
 * destination and, where needed, the destination domain as strings. Every method declares
 * Exception, so callers must handle failures from the quarantine daemon themselves.
 */
public interface QuarantineManager {

    /**
     * get the detail info of a message about peek, receive, release, delete
     *
     * @param param
     * @return
     * @throws Exception
     */
    public MessageDetailDTO getMessageDetailDTO(MessageActionParamDTO param) throws Exception;


	/**
	 * get the detail info of a message about web service
	 *
	 * @param messageId
	 * @param destination
	 * @return
	 * @throws Exception
	 */
	public MessageDetailDTO getMessageDetailDTO(String messageId, String destination) throws Exception;

    /**
     * get download file info from quarantine daemon
     *
     * @param messageId
     * @param attachmentFileName
     * @return
     */
    public DownloadFileDTO getDownloadFile(String messageId, String attachmentFileName) throws Exception;

	
	/**
	 * 
     * web service release, delete, peek a message
     * 
     * @param command
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public SocketResponse processWSMessage(String command, MessageActionParamDTO param) throws Exception;
	
	/**
     * peek, receive, release, delete a message
     * 
     * @param command
	 * @param messageId
	 * @param destination
	 * @param destinationDomain
	 * @param customHeader
	 * @param header
	 * @return
	 * @throws Exception
	 */
    public SocketResponse processMessage(
		    String command,
		    String messageId,
		    String destination,
		    String destinationDomain,
		    boolean customHeader,
		    String header) throws Exception;
    
    
    /**
     * it is used for customHeader in web service
     * 
     * @param param
     * @return
     * @throws Exception
     */
    public DownloadFileDTO getAttachedFile(MessageActionParamDTO param) throws Exception;
    
    
    /**
     * it is used for customHeader in web service
     * @param messageId
     * @param destination
     * @param destinationDomain 
     * @return
     * @throws Exception
     */
    public DownloadFileDTO getAttachedFile(String messageId, String destination, String destinationDomain) throws Exception;
    
    /**
     * this interface is to report spam for web service
     * @param messageId
     * @param destination
     * @param destinationDomain
     * @param spamOrHam
     * @return
     * @throws Exception
     */
    public SocketResponse spamMessage(
		    String messageId,
		    String destination,
		    String destinationDomain,
		    String spamOrHam) throws Exception;
	
}
