/*
 * Lists, counts, shows and acts on quarantined, deferred and console-log mail records, both for
 * administrators and for a per-user end-user mode chosen by a non-blank PEM email in the search
 * parameters. List and count methods first rewrite the search parameters into a queue-name or
 * device-id filter, then run a DAOHibernateCallBackImpl keyed by an action constant; list results
 * come back as ids plus a trailing total and are then expanded into per-recipient rows that are
 * folded into one record per message. Detail, attachment, download and action methods first point
 * the shared current address in CurrentEsgFactory at the device holding the message, so that
 * address must be set before any QuarantineManager call. Raw JDBC sessions serve log-history,
 * GUID, sender and recipient lookups. Most failures are logged and turned into a queued user
 * message or a returned error string instead of being thrown.
 */
package com.welrizo.esg.server.log.message.dao;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.ClientType;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.console.dto.ConsoleLogDTO;
import com.welrizo.esg.common.log.logview.dto.LogHistoryConnectionLogDTO;
import com.welrizo.esg.common.log.logview.dto.LogHistoryDeliveryLogDTO;
import com.welrizo.esg.common.log.logview.dto.LogHistoryDetailsDTO;
import com.welrizo.esg.common.log.logview.dto.LogHistoryMessageLogDTO;
import com.welrizo.esg.common.log.logview.dto.LogHistoryPolicyLogDTO;
import com.welrizo.esg.common.log.message.dto.DeferralMessagesDTO;
import com.welrizo.esg.common.log.message.dto.DownloadFileDTO;
import com.welrizo.esg.common.log.message.dto.MessageAction;
import com.welrizo.esg.common.log.message.dto.MessageActionParamDTO;
import com.welrizo.esg.common.log.message.dto.MessageDTO;
import com.welrizo.esg.common.log.message.dto.MessageDetailDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.common.log.message.dto.MessagesDTO;
import com.welrizo.esg.common.log.message.dto.RecipientsDTO;
import com.welrizo.esg.common.pem.dto.PemAdminDTO;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.base.dao.BaseLogDAOImpl;
import com.welrizo.esg.server.base.dao.DAOHibernateCallBackImpl;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;
import com.welrizo.esg.server.daemonservices.config.ConfigRequestManager;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.ConfigResponseManager;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.daemonservices.quarantine.QuarantineManager;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleDAO;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleToPolicyDAO;
import com.welrizo.esg.server.policy.queue.dao.QueueDAOImpl;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.PortCommunication;
import com.welrizo.esg.server.util.StringUtil;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.jdbc.core.CallableStatementCallback;
import org.springframework.jdbc.core.CallableStatementCreator;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class MessagesDAOImpl extends BaseLogDAOImpl implements MessagesDAO{
	
	/**
	 * Injected collaborator that talks to the devices; every detail, attachment, download and
	 * message action goes through it after the current address has been set.
	 */
	private QuarantineManager quarantineManager;
	private QueueDAOImpl queueDAO;
	private DeviceDAO deviceDAO;
	private RoleDAO roleDAO;
	private RoleToPolicyDAO roleToPolicyDAO;
	/**
	 * Used only by moveMessageFolder to run the folder-move stored procedure.
	 */
	private JdbcTemplate quarantineJdbcTemplate;
	
	/**
	 * Source of the raw JDBC sessions for the GUID, recipient-id/date, message-id-by-GUID, sender
	 * and from lookups; the log-history queries use the inherited out-db factory instead.
	 */
	private SessionFactory quarantineOutDbSessionFactory;
	
	/**
	 * Executes every callback built by newOutDbHibernateCallBack in this class except the
	 * console-log ones, which use the inherited out-db template.
	 */
	private HibernateTemplate quarantineOutDbHibernateTemplate;
	
	/**
	 * The log4j logger is only handed to DatabaseLoggerUtils.logSQL; all other logging goes
	 * through the commons-logging log below.
	 */
	private static final Logger logger = Logger.getLogger(MessagesDAOImpl.class);
    private static final Log log = LogFactory.getLog(MessagesDAOImpl.class);
    
    /**
     * Resolved once when the class loads; it is the generic error text that most catch blocks
     * queue with addMessage or return to the caller.
     */
    private static String COMMON_QUARANTINE_ERROR_MESSAGE = 
    	WebMailUtil.getResourceString("bundle.ResourceMessages", "label_quarantine_erro_common");
    /**
     * Returned only by processMessages, when a CLEARQUEUE command throws for a device.
     */
    private static String CLEAR_QUEUE_ERROR_MESSAGE = 
    	WebMailUtil.getResourceString("bundle.ResourceMessages", "label_quarantine_erro_clear_queue");
    /**
     * The message id is bound as a string; queryRcptIdAndDateByMessageId reads only the first row
     * it returns.
     */
    private final static String SQL_GET_RECPTID_DATE = "SELECT esg_quarantine_recipient_id, date_time FROM dbo.esg_detail_quarantine_recipient WHERE esg_quarantine_message_id = ?";
    
    /**
     * Appended to display subjects that getMessageDTOListByMessageIdsAndDlpIds cuts to 19
     * characters.
     */
    public final static String ELLIPSIS = "...";
    
    /**
     * Passing a null queue list makes the PEM branch load the queue list itself.
     */
    private void prepareSearchParam(MessageSearchParamsDTO searchParams){
    	prepareSearchParam(searchParams, null);
    }
    
    /**
     * Mutates searchParams in place before each query: with a non-blank PEM email it clears the
     * single queue and sets the queue list to the comma-joined end-user queue names; otherwise it
     * clears the queue list and sets the device-id filter. The keyword is trimmed in both cases,
     * so callers must run this before setting the params on a callback.
     */
    private void prepareSearchParam(MessageSearchParamsDTO searchParams, List<QueueDTO> queueList){
    	
    	if ((searchParams.getPemUserEmail() != null) 
				&& (searchParams.getPemUserEmail().trim().length() >0)){
    		searchParams.setQueue(null);
			searchParams.setQueueList(getPemQueueList(queueList));
		} else {
			searchParams.setQueueList(null);
			searchParams.setDeviceIdList(getDeviceIdList());
		}
		
    	if (searchParams.getSearchKeyword() != null) {
    		searchParams.setSearchKeyword(searchParams.getSearchKeyword().trim());
    	}
    }
    
    
    public QueueDAOImpl getQueueDAO() {
		return queueDAO;
	}

	public void setQueueDAO(QueueDAOImpl queueDAO) {
		this.queueDAO = queueDAO;
	}

	/**
	 * Zero dlp transaction id, passed when a message is looked up by its id alone;
	 * getBesidesMessageDetailDTO likewise treats a transaction id string of "0" as the non-DLP
	 * path.
	 */
	private BigDecimal initNoneDlpTransId(){
    	return new BigDecimal(0);
    }
    
    /**
     * Builds a comma-joined list of the names of queues flagged for end-user management, loading
     * the queue list when none is given; for queues A (flagged), B (not) and C (flagged) it
     * returns "A,C". It returns an empty string when there is no current address, no flagged
     * queue, or when anything throws.
     */
    private String getPemQueueList(List<QueueDTO> queueList){
    	
    	StringBuffer tmpBuf = new StringBuffer();
    	
    	try{
    		Address currDeviceAdd = CurrentEsgFactory.getCurrentESGAddress();
    		log.info("currDeviceAdd = " + currDeviceAdd);
    		if (currDeviceAdd != null) {
    			CurrentEsgFactory.setCurrentESGAddress(currDeviceAdd);
    			if(queueList == null){
    				queueList = getQueueDAO().getQueueDTOList(null);
    			}
    			if(queueList != null){
    				int size = queueList.size();
    				for(int i=0; i<size; i++){
    					QueueDTO dto = queueList.get(i);
    					if(dto.isEndUserMgt()){
    						tmpBuf.append(dto.getName());
    						tmpBuf.append(",");
    					}
    				}    				
    			}
    			
    			// Each name was followed by a comma, so only the last one is dropped here.
    			if(tmpBuf.length() > 0){
    				//delete last ","
    				tmpBuf = tmpBuf.deleteCharAt(tmpBuf.length()-1);
    			}
    		}
			log.info("getPemQueueList() : " + tmpBuf.toString());
    	}catch(Exception ex){
    		log.error(ex,ex);
    		log.error("getPemQueueList() = " + ex.getMessage());
    	}
    	
    	return tmpBuf.toString();
    }
    
    /**
     * Returns the ids of the devices grouped with the current primary device, joined by
     * quote-comma-quote without outer quotes, so [a, b, c] becomes a','b','c. Null or blank ids
     * are skipped. With no current address, no device id, no group, or any exception the result is
     * the empty string.
     */
    private String getDeviceIdList(){
    	StringBuffer tmpBuf = new StringBuffer();
    	String ret = "";
    	
    	try {
    		String primaryDeviceId = null;
    		List<String> deviceIdList = null;
			
    		if(CurrentEsgFactory.getCurrentESGAddress() != null){
    			primaryDeviceId = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
    		}
			log.info("getDeviceIdList() : primaryDeviceId = " + primaryDeviceId);
			if(primaryDeviceId != null && !"".equals(primaryDeviceId)){
				deviceIdList = CurrentEsgFactory.getDeviceIdsByDeviceId(primaryDeviceId);
			}
			
			log.info("getDeviceIdList() : deviceIdList = " + deviceIdList);
			
			if (deviceIdList != null) {
				log.info("all device id list = " + deviceIdList.toString());
				int size = deviceIdList.size();
				
				for(int i=0; i< size; i++){
					log.info("device id " + i + " = " + deviceIdList.get(i));
					// A blank entry adds nothing, not even a separator, so [a, "", c] still yields
					// a','c.
					if((deviceIdList.get(i) != null) && !"".equals(deviceIdList.get(i).trim())){
						tmpBuf.append(deviceIdList.get(i));
						if(i < (size-1)){
							tmpBuf.append("','");
						}
					}
				}
				
				ret = tmpBuf.toString();
				// A separator is written after every non-last entry, so blank trailing entries
				// leave one behind: [a, b, ""] builds a','b',' and this trims it to a','b.
				if(ret.endsWith("','")){
					ret = ret.substring(0, ret.length()-3);
				}
				
				log.info("getDeviceIdList ret = " + ret);
			}
			
    	} catch (Exception ex) {
    		log.error(ex,ex);
    		log.error("getDeviceIdList() : error message  = " + ex.getMessage());
    		WebMailUtil.logErrorMessage(log,ex);
    	}
    	
    	return ret;
    }
    
    
    /**
     * Loads every queue, queues warnings for end-user queues that are not connected or not moved,
     * narrows the search to those queue names and returns the PEM list action's result unchanged.
     * It has no try block, so any exception reaches the caller of getMessageDTO.
     */
    private List<MessageDTO> getMessageDTOForPEM(MessageSearchParamsDTO searchParams, UserContext userContext){
    	 
    	 List<QueueDTO> queueList = null;
    	 
    	 //prepare the search params for spam pem
    	 queueList = getQueueDAO().getQueueDTOList(null);
	     warningPemQueue(queueList);

    	 prepareSearchParam(searchParams, queueList);
    	 
    	 DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
    	 callbak.resetParams();
    	 
    	 callbak.setActionType(Constants.GET_MESSAGE_LIST_FOR_PEM_ACTION);
    	 callbak.setSql(Constants.GET_MESSAGE_LIST_FOR_PEM_ACTION);
    	 callbak.setParamObj(searchParams);
    	 
    	 Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);
    	 
    	 return (List<MessageDTO>)tmpRet;
    } 

    /**
     * @see com.welrizo.esg.server.log.message.dao.MessagesDAO#getMessageDTO(MessageSearchParamsDTO,UserContext)
     */
     public List<MessageDTO> getMessageDTO(MessageSearchParamsDTO searchParams, UserContext userContext) {
    	 
    	 if ((searchParams.getPemUserEmail() != null) 
    			 && (searchParams.getPemUserEmail().trim().length() >0)){
    		 return getMessageDTOForPEM(searchParams, userContext);
    	 }

         List<MessageDTO> ret = new ArrayList<MessageDTO>();
         try {

        	 List<QueueDTO> queueList = null;
        	 
        	 //prepare the search params for spam pem
        	 if(searchParams.getPemUserEmail() != null && searchParams.getPemUserEmail().trim().length() > 0){
        		 queueList = getQueueDAO().getQueueDTOList(null);
        	     warningPemQueue(queueList);
        	 }
        	 
             prepareSearchParam(searchParams,queueList);
        	 DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
        	 
        	 callbak.resetParams();
        	 callbak.setActionType(Constants.GET_MESSAGE_LIST_ACTION);
        	 callbak.setSql(Constants.GET_MESSAGE_LIST_ACTION);
        	 callbak.setParamObj(searchParams);
        	
        	 Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);
        	 
        	 
        	 
        	 if (tmpRet != null){
        		 long startTime = System.currentTimeMillis();
        		 // The callback returns a different list shape for each queue kind, so the branch
        		 // order here must match the action implementation.
        		 if("allMail".equalsIgnoreCase(searchParams.getQueue())){
            		 List<Object> tmpList = (List<Object>)tmpRet;
                     int size = tmpList.size();
                     long totalMessageCount = 0;
                     
                     // A size of one or less means at most the total count came back, so no rows
                     // are fetched.
                     if((size <= 1)){
                    	 return ret;
                     }
                     
                     // last element is the total count
                     totalMessageCount = ((Long)tmpList.get(size-1)).longValue();

                     StringBuffer messageIdBuf = new StringBuffer();
                     StringBuffer dlpIdBuf=new StringBuffer();
                     // rows come as message id, dlp transaction id, device id triples
                     for (int i = 0; i < size-1; i++) {    
                 		Long messageId = (Long)tmpList.get(i);
                 		i++;
                 		BigDecimal  dlpTransactionId=(BigDecimal)tmpList.get(i);
                 		i++;
                 		String  deviceId=(String)tmpList.get(i);
						messageIdBuf.append(messageId);
						messageIdBuf.append(",");
						dlpIdBuf.append(dlpTransactionId);
						dlpIdBuf.append(",");
						
                     }//end for
                     String messageIds = messageIdBuf.toString();
                     String dlpIds = dlpIdBuf.toString();
                     if(messageIds.endsWith(",")){
                    	 messageIds = messageIds.substring(0, messageIds.length()-1);
                     }
                    if(dlpIds.endsWith(",")){
                    	dlpIds = dlpIds.substring(0, dlpIds.length()-1);
                     }                     
                     
                     // The two comma lists are parallel, so the n-th dlp id belongs to the n-th
                     // message id.
                     ret =getMessageDTOListByMessageIdsAndDlpIds(userContext, messageIds,dlpIds, totalMessageCount,searchParams);
                     
                     System.out.println(" returned result size = " + size);
            	 }else if("secure-encryption".equalsIgnoreCase(searchParams.getQueue())){
            		 // The list mixes a Long total with a List of MessagesDTO rows; if several of
            		 // either kind occur, the last one wins.
            		 List<Object> objList = (List<Object>)tmpRet;
            		 
            		 Long totalCount = new Long(0);
            		 List<MessagesDTO> list = new ArrayList<MessagesDTO>();
            		 
            		 for(Object o : objList){
            			 if(o instanceof Long){
            				 totalCount = (Long)o; 
            			 } else if (o instanceof List<?>) {
            				 list = (List<MessagesDTO>)o;
            			 }
            		 }
            		 
            		 // one row per recipient; group consecutive rows of the same message
            		 MessageDTO lastNewDto = new MessageDTO();
            		 // Rows for one message must be consecutive. The record for the previous
            		 // message is finished and appended only when the message id changes, and
            		 // lastNewDto is rebuilt from every row, so a finished record carries the
            		 // fields of the last row of its group. Rows (m1,r1),(m1,r2),(m2,r3) give m1
            		 // with addresses "a1;a2" and ids "r1,r2", then m2 with "a3".
            		 List<RecipientsDTO> rcpList = new ArrayList<RecipientsDTO>();
                     long lastMessageId = 0;
                     
                     for (int i = 0; i < list.size(); i++) {
                    	 Object tempObj = list.get(i);
                    	 if(tempObj instanceof MessagesDTO){

                    		 MessagesDTO tmpDto = (MessagesDTO)tempObj;
                    		 
                    		 long currMessageId = tmpDto.getMessageId();
                    		 
                    		 // The first row always starts the recipient list, whatever its id.
                    		 if((i == 0) || (currMessageId == lastMessageId)){
                    			 RecipientsDTO rcptDto = new RecipientsDTO();
                    			 rcptDto.setAddress(tmpDto.getRecipientAddress());
                    			 rcptDto.setRecipientId(tmpDto.getRecipientId());
                    			 rcpList.add(rcptDto);
                    		 }else{
                    			 if(currMessageId != lastMessageId) {
                        			 //add the previous message first in order to keep the order returned by sql
            						String rcptAddress = getMessageRecipientsAddress(userContext, rcpList);
            						
            						lastNewDto.setRecipient(rcptAddress);
            						String rcptIds = getMessageRecipientIds(userContext, rcpList, searchParams);
        							lastNewDto.setRecipientIdStr(rcptIds);
            						
            						// Appending here, before starting the new group, keeps
            						// messages in the order the query returned them.
            						ret.add(lastNewDto);
            						 
            						rcpList = new ArrayList<RecipientsDTO>();
            						RecipientsDTO rcptDto = new RecipientsDTO();
                            		rcptDto.setAddress(tmpDto.getRecipientAddress());
                            		rcptDto.setRecipientId(tmpDto.getRecipientId());
                            		rcpList.add(rcptDto);
                    			 }
                    		 }
                    		 
                    		 lastMessageId = currMessageId;

    						lastNewDto  = new MessageDTO();
    						lastNewDto.setSender(tmpDto.getSender());
    						
    						lastNewDto.setSubject(tmpDto.getSubject());
    						lastNewDto.setReceivedDate(tmpDto.getReceivedDate());
    						
    						lastNewDto.setRecipient(tmpDto.getRecipientAddress());
    						lastNewDto.setRecipientId((tmpDto.getRecipientId()));
    						// Single-row values are set first; for a multi-recipient message, the
    						// joined address and id strings replace them when the group is
    						// finished.
    						lastNewDto.setRecipientIdStr(tmpDto.getRecipientId().toString());
    						
    						lastNewDto.setSize(tmpDto.getSize());
    						
    						lastNewDto.setAttachment(tmpDto.getAttachment());
    						lastNewDto.setFilter(tmpDto.getFilter());
    						lastNewDto.setQueuename(tmpDto.getQueuename());
    						
    						lastNewDto.setDeviceId(tmpDto.getDeviceId());
    						lastNewDto.setDeviceIp(tmpDto.getDeviceIp());
    						lastNewDto.setDeviceName(tmpDto.getDeviceName());
    						lastNewDto.setMessageType(tmpDto.getMessageType());
    						lastNewDto.setMessageTypeId(tmpDto.getMessageTypeId());
    						lastNewDto.setQuarantinedReason(tmpDto.getQuarantinedReason());
    						
    						lastNewDto.setMessageId(tmpDto.getMessageId());
    						lastNewDto.setDlpTransaction(tmpDto.getDlpTransaction());
    						lastNewDto.setPemRead(tmpDto.getPemRead());
    						
    						lastNewDto.setReportList(tmpDto.getReportList());
    						
    						
    						// Every record carries the same total so the page can show the overall
    						// count from any row.
    						lastNewDto.setTotalCount(totalCount);
                    		 
                    	 } //end if 
                     }//end for
                     
					//add the last message
					if(!rcpList.isEmpty()){
					// Runs only when at least one row was grouped, so an empty row list gives an
					// empty result.
					String rcptAddress = getMessageRecipientsAddress(userContext, rcpList);
					
					lastNewDto.setRecipient(rcptAddress);
				
					String rcptIds = getMessageRecipientIds(userContext, rcpList, searchParams);
					lastNewDto.setRecipientIdStr(rcptIds);
					
					ret.add(lastNewDto);
                     
					}
            	 } else{//quarantine and deferral
            		 // Quarantine and deferral queues return message ids only, with the total as
            		 // the last element.
            		 List<Long> tmpList = (List<Long>)tmpRet;
                     int size = tmpList.size();
                     long totalMessageCount = 0;
                     
                     if((size <= 1)){
                    	 return ret;
                     }
                     
                     // last element is the total count
                     totalMessageCount = tmpList.get(size-1).longValue();

                     StringBuffer messageIdBuf = new StringBuffer();
                     
                     for (int i = 0; i < size-1; i++) {    
                 		Long messageId = tmpList.get(i);
						messageIdBuf.append(messageId);
						messageIdBuf.append(",");
                     }//end for
                     String messageIds = messageIdBuf.toString();
                     if(messageIds.endsWith(",")){
                    	 messageIds = messageIds.substring(0, messageIds.length()-1);
                     }
                     
                     // The dlp id list is passed as an empty string for these queues.
                     ret = getMessageDTOListByMessageIdsAndDlpIds(userContext, messageIds, "",totalMessageCount,searchParams);
                     System.out.println(" returned result size = " + size);
            	 }//end else
        		 // The elapsed time for decoding the result is printed to standard output.
        		 long endTime = System.currentTimeMillis();
        		 long deltaTime = endTime - startTime;
        		 System.out.println("DeltaTime = " + deltaTime);
        	 }

        } catch (Exception ex) {
            log.error(ex,ex);
            log.error("getMessageDTO() = " + ex.getMessage());
            WebMailUtil.logErrorMessage(log,ex);
            addMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
        }

        return ret;
    }//end method getMessageDTO
     
     
    /**
     * Queues an error for each end-user-managed queue whose device status is set and not
     * "connected", or else whose move status is set and not "success"; null statuses raise
     * nothing. With A disconnected and B failed to move, the names become "A,B", and since num is
     * 2 the plural message key is used; one name uses the singular key.
     */
    private void warningPemQueue(List<QueueDTO> queueList){
    	
    	StringBuffer warningQNames = new StringBuffer();
    	
    	int num = 0;
    	
    	if(queueList != null){
    		int size = queueList.size();
    		for(int i=0; i<size; i++){
    			QueueDTO dto = queueList.get(i);
    			
    			if(dto != null && dto.isEndUserMgt()){

    				String deviceStatus = dto.getQueueDeviceStatus();
    				String moveStatus = dto.getMoveStatus();
    				
    				if((deviceStatus != null) && !"connected".equals(deviceStatus)){
    					warningQNames.append(dto.getName());
    					warningQNames.append(",");
    					num ++;
    				}else if((moveStatus != null) && !"success".equals(moveStatus)){
    					warningQNames.append(dto.getName());
    					warningQNames.append(",");
    					num ++;
    				}
    			}
    		}    				
    		
    		if(warningQNames.length() > 0){
    			//delete last ","
    			warningQNames = warningQNames.deleteCharAt(warningQNames.length()-1);

    			if(num <= 1){
    				addMessage("error_message_queue_status", SeverityType.ERROR, new String[]{warningQNames.toString()});
    			}else{
    				addMessage("error_message_queues_status", SeverityType.ERROR, new String[]{warningQNames.toString()});
    			}
    		}
    	}
    	
    }
    
     /**
      * Joins the recipient addresses with ";" and no trailing separator; an empty list gives "".
      */
     private String getMessageRecipientsAddress(UserContext userContext, List<RecipientsDTO> rcpList){
     	StringBuffer rcptAddressBuf = new StringBuffer();
  		
  		int rcpListSize = rcpList.size();
  		
  		for(int j=0; j<rcpListSize; j++){
  			RecipientsDTO rcptDto = rcpList.get(j);
  			
  			rcptAddressBuf.append(rcptDto.getAddress());
  			
  			if(j<(rcpListSize-1)){
  				rcptAddressBuf.append(";");
  			}
  		}//end for j
  		
  		return rcptAddressBuf.toString();
  	}
     
   
     /**
      * Reads the session flag isPemUserLogin. When it is "yes", only the id of the first recipient
      * whose trimmed address equals the PEM email (ignoring case) is returned, or "" if none
      * matches; otherwise every id is comma-joined. For [(a@x,5),(b@x,7)], PEM user b@x gets "7"
      * and an administrator gets "5,7".
      */
     private String getMessageRecipientIds(UserContext userContext, List<RecipientsDTO> rcpList,  MessageSearchParamsDTO searchParams){
    	 boolean isPemUserLogin = false;
          Object obj = WebMailUtil.getValueInHttpSession("isPemUserLogin");
          String objStr = (String)obj;
          String pemUserName = "";
        	
          if ("yes".equals(objStr)){
          	isPemUserLogin = true;
              
              pemUserName = searchParams.getPemUserEmail();
          }
     	
     	StringBuffer rcptAddressBuf = new StringBuffer();
  		
  		int rcpListSize = rcpList.size();
  		RecipientsDTO rcptDto;
  		int j;
  		
  		if(isPemUserLogin){
  			// a pem user only sees its own recipient id
  			for(j=0; j<rcpListSize; j++){
	  			rcptDto = rcpList.get(j);
	  			// An empty PEM email matches no recipient, so the result is the empty string.
	  			if((!"".equals(pemUserName)) && (pemUserName.trim().equalsIgnoreCase(rcptDto.getAddress().trim()))){
	  				rcptAddressBuf.append(rcptDto.getRecipientId());
	  				break;
	  			}
  			}
  		}else{
  			for(j=0; j<rcpListSize; j++){
	  			rcptDto = rcpList.get(j);
	  			rcptAddressBuf.append(rcptDto.getRecipientId());
	  			
	  			if(j<(rcpListSize-1)){
	  				rcptAddressBuf.append(",");
	  			}
	  		}//end for j
  		}
  		
  		return rcptAddressBuf.toString();
  	}
     
     /*
      * returns the pem read flag when the list holds exactly one recipient.
      */
     private String getRcptPemRead(UserContext userContext, List<RecipientsDTO> rcpList){
      	StringBuffer retBuf = new StringBuffer();
   		
   		int rcpListSize = rcpList.size();
   		
   		if(rcpListSize == 1){
   			RecipientsDTO rcptDto = rcpList.get(0);
   			
   			retBuf.append(rcptDto.getPemRead());
   		}
   		
   		return retBuf.toString();
   	}
     
     /**
      * Fetches the per-recipient rows for comma-joined message ids (and parallel dlp ids) in one
      * callback and folds them into one record per message in query order, stamping each with
      * totalMessageCount. Grouping follows the same rules as the secure-encryption branch of
      * getMessageDTO.
      */
     private List<MessageDTO> getMessageDTOListByMessageIdsAndDlpIds(UserContext userContext,String messageIds,String dlpIds, long totalMessageCount,  MessageSearchParamsDTO searchParams){
         List<MessageDTO> ret = new ArrayList<MessageDTO>();
    	 DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
		 callbak.resetParams();
		 callbak.setActionType(Constants.GET_MESSAGE_RECORD_BY_MESSAGE_ID_ACTION);
		 callbak.setSql(Constants.GET_MESSAGE_RECORD_BY_MESSAGE_ID_ACTION);
		 callbak.setParamObj(messageIds);//note that is string
		 callbak.setParamObj1(dlpIds);//note this is string
    	 Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);
    	 
    	 if (tmpRet != null && tmpRet instanceof List) {
    		 List list = (List)tmpRet;
    		
    		 int size = list.size();
    		 if(size > 0){
    			 long lastMessageId = 0;
    			 MessageDTO lastNewDto=new MessageDTO();
    			 List<RecipientsDTO> rcpList = new ArrayList<RecipientsDTO>();
    			 for (int i = 0; i < list.size(); i++) {
    				   Object tempObj = list.get(i);
                    	 if(tempObj instanceof MessagesDTO){

                    		 MessagesDTO tmpDto = (MessagesDTO)tempObj;
                    		 
                    		 long currMessageId = tmpDto.getMessageId();
                    		 
                    		 if((i == 0) || (currMessageId == lastMessageId)){
                    			 RecipientsDTO rcptDto = new RecipientsDTO();
                    			 rcptDto.setAddress(tmpDto.getRecipientAddress());
                    			 rcptDto.setRecipientId(tmpDto.getRecipientId());
                    			 rcpList.add(rcptDto);
                    		 }else{
                    			 if(currMessageId != lastMessageId) {
                        			 //add the previous message first in order to keep the order returned by sql
            						String rcptAddress = getMessageRecipientsAddress(userContext, rcpList);
            						
            						lastNewDto.setRecipient(rcptAddress);
            						String rcptIds = getMessageRecipientIds(userContext, rcpList, searchParams);
        							lastNewDto.setRecipientIdStr(rcptIds);
            						
            						ret.add(lastNewDto);
            						 
            						rcpList = new ArrayList<RecipientsDTO>();
            						RecipientsDTO rcptDto = new RecipientsDTO();
                            		rcptDto.setAddress(tmpDto.getRecipientAddress());
                            		rcptDto.setRecipientId(tmpDto.getRecipientId());
                            		rcpList.add(rcptDto);
                    			 }
                    		 }
                    		 
                    		 lastMessageId = currMessageId;

                    		lastNewDto  = new MessageDTO();
                    		lastNewDto.setSender(tmpDto.getSender());
                    		
                    		lastNewDto.setSubject(tmpDto.getSubject());
                    		
                    		
                    		// Subjects longer than 20 characters are cut to their first 19 plus
                    		// "...": a 25-character subject shows as 22 characters, while one of
                    		// exactly 20 is kept whole.
                    		if((tmpDto.getSubject() != null) && (tmpDto.getSubject().length() > 20)){
            					lastNewDto.setDisplaySubject(tmpDto.getSubject().substring(0, 19) + ELLIPSIS);
            				}else{
								lastNewDto.setDisplaySubject(tmpDto.getSubject());
            				}
                    		lastNewDto.setReceivedDate(tmpDto.getReceivedDate());
                    		
                    		lastNewDto.setRecipient(tmpDto.getRecipientAddress());
                    		lastNewDto.setRecipientId((tmpDto.getRecipientId()));
                    		lastNewDto.setRecipientIdStr(tmpDto.getRecipientId().toString());
                    		
                    		lastNewDto.setSize(tmpDto.getSize());
                    		
                    		lastNewDto.setAttachment(tmpDto.getAttachment());
                    		lastNewDto.setFilter(tmpDto.getFilter());
                    		lastNewDto.setQueuename(tmpDto.getQueuename());
                    		
                    		lastNewDto.setDeviceId(tmpDto.getDeviceId());
                    		lastNewDto.setDeviceIp(tmpDto.getDeviceIp());
                    		lastNewDto.setDeviceName(tmpDto.getDeviceName());
                    		lastNewDto.setMessageType(tmpDto.getMessageType());
                    		lastNewDto.setMessageTypeId(tmpDto.getMessageTypeId());
                    		lastNewDto.setQuarantinedReason(tmpDto.getQuarantinedReason());
                    		
                    		lastNewDto.setMessageId(tmpDto.getMessageId());
                    		lastNewDto.setDlpTransaction(tmpDto.getDlpTransaction());
                    		lastNewDto.setPemRead(tmpDto.getPemRead());
                    		
                    		lastNewDto.setReportList(tmpDto.getReportList());
                    		lastNewDto.setTotalCount(totalMessageCount);
                    	 } //end if 
    			 
    			 }//end for
    			 
					// add the last message
					String rcptAddress = getMessageRecipientsAddress(userContext,rcpList);
		
					lastNewDto.setRecipient(rcptAddress);

					String rcptIds = getMessageRecipientIds(userContext, rcpList,
							searchParams);
					lastNewDto.setRecipientIdStr(rcptIds);

					ret.add(lastNewDto);

    		 }//end if
    	 
    	 }//end if
    	 
    	 return ret;
     }
     
    /**
     * Copies the header fields of the first matching row into a MessageDTO. Recipient fields and
     * the read flag are not copied, and because the lookup returns an empty MessagesDTO on
     * failure, the copy then holds that object's defaults.
     */
    private MessageDTO getMessageDTOByMessageId(UserContext userContext, Long messageId, BigDecimal dlpTransactionId) {

       MessageDTO ret = new MessageDTO();

       MessagesDTO dto = getMessagesDTOByMessageId(messageId, dlpTransactionId, userContext);

       ret.setAttachment(dto.getAttachment());
       ret.setFilter(dto.getFilter());
       ret.setFlags(dto.getFlags());
       ret.setPath(dto.getPath());
       ret.setPriority(dto.getPriority());
       ret.setQueuename(dto.getQueuename());
       ret.setReceivedDate(dto.getReceivedDate());
       ret.setSender(dto.getSender());
       ret.setSize(dto.getSize());
       ret.setSubject(dto.getSubject());

       ret.setDeviceId(dto.getDeviceId());
       ret.setDeviceIp(dto.getDeviceIp());
       ret.setDeviceName(dto.getDeviceName());
       ret.setMessageTypeId(dto.getMessageTypeId());
       ret.setMessageType(dto.getMessageType());
      
       ret.setDlpTransaction(dto.getDlpTransaction());
       ret.setReportList(dto.getReportList());
       ret.setQuarantinedReason(dto.getQuarantinedReason());
       
       ret.setMessageId(dto.getMessageId());
       
       return ret;
 }

     
     /**
      * Asks the PEM next-message action for the row after the given message/recipient pair, then
      * loads that message's device, points the quarantine address at it and builds the full
      * detail. Any failure, including a result that is not exactly three values, is caught and
      * returns a detail carrying the generic error text.
      */
     public MessageDetailDTO getBesidesMessageDetailDTOForPEM(MessageSearchParamsDTO searchParams, String messageId, String recipientId,UserContext userContext) {
    
    	MessageDetailDTO messageDetailDTO = new MessageDetailDTO();
     
 		try {
 			Long nextMsgIdLong = new Long("-1");
 			Long nextRecptIdLong = new Long("-1");
 			Long nextRowNum = new Long("-1");
    		 
 			BigDecimal dlpTransId = BigDecimal.valueOf(0);

 			String deviceId = "";
 			String dlpTransIdStr = "0";

 			prepareSearchParam(searchParams);
    		
 			DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
	    	callbak.resetParams();
	    		
	    	//get pem's next message id and recipient id.
	    	callbak.setActionType(Constants.GET_BESIDES_MESSAGE_ID_FOR_PEM_ACTION);
	    	callbak.setSql(Constants.GET_BESIDES_MESSAGE_ID_FOR_PEM_ACTION);
	    	callbak.setParamObj(searchParams);
	    	// The second parameter is "messageId:recipientId", for example "120:455".
	    	callbak.setParamObj1(messageId+":"+recipientId);

	    		

	    	Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);

	    		
	    	List<Long> retList = (List<Long>) tmpRet;
	    	log.info("getBesidesMessageDetailDTOForPEM() retList = " + retList.size());
	    		
	    	// The three values are read positionally: next message id, its row number, next
	    	// recipient id.
	    	if (retList.size() == 3) {
	    		nextMsgIdLong = retList.get(0);
	    		nextRowNum = retList.get(1);
	    		nextRecptIdLong = retList.get(2);
	    	} else {
	    		log.error("getBesidesMessageDetailDTOForPEM() error");
	    		throw new Exception ("getBesidesMessageDetailDTOForPEM() error");
	    	}//end else
    	    	
	    	MessagesDTO dto = getMessagesDTOByMessageId(nextMsgIdLong, dlpTransId, userContext);
    	    	

	    	deviceId = dto.getDeviceId();
	    	// The quarantine address must point at the message's device before getMessageDetailDTO
	    	// asks the quarantine manager for the body.
	    	CurrentEsgFactory.setCurrentQuarantineAddressByDeviceId(deviceId);
	    	messageDetailDTO = getMessageDetailDTO(searchParams.getQueue(), String.valueOf(nextRecptIdLong.longValue()),String.valueOf(nextMsgIdLong.longValue()),userContext);

	    	messageDetailDTO.setShowLogHistory(false);
	    	messageDetailDTO.setMessageId(String.valueOf(nextMsgIdLong.longValue()));
	    	messageDetailDTO.setRecipientId(String.valueOf(nextRecptIdLong.longValue()));
	    	messageDetailDTO.setCurrRow(nextRowNum.intValue());

	    	messageDetailDTO.setDeviceId(deviceId);
	    	messageDetailDTO.setDeviceIp(dto.getDeviceIp());
	    	messageDetailDTO.setDeviceName(dto.getDeviceName());
  
	    	messageDetailDTO.setMessageTypeId(dto.getMessageTypeId());
	    	messageDetailDTO.setMessageType(dto.getMessageType());

	    	// The PEM path does not handle DLP messages, so the transaction id is reported as "0".
	    	messageDetailDTO.setDlpTransactionId(dlpTransIdStr);
	    	
	    	messageDetailDTO.setOptionLevel(dto.getOptionLevel());
 		} catch (Exception ex) {
 			log.error(ex, ex);
 			messageDetailDTO.setErrMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
 			log.error("getBesidesMessageDetailDTOForPEM() = " + ex.getMessage());
 			WebMailUtil.logErrorMessage(log, ex);
 			addMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
 		}
    
 		return messageDetailDTO;
     }
     
     
     /**
      * Finds the message next to messageId in the current search and builds its detail. Deferral
      * and most queues return [message id, row]; "allMail" returns [message id, row, dlp
      * transaction id, device id]. A missing recipient sets an error text but continues with the
      * default recipient id 1. Any thrown error, including a wrong result size, returns a detail
      * with the generic text.
      */
     public MessageDetailDTO getBesidesMessageDetailDTO(MessageSearchParamsDTO searchParams, String messageId, UserContext userContext) {
    	 
    	MessageDetailDTO ret = new MessageDetailDTO();
    	 
    	try {
    		Long messageIdLong = new Long("1");
    		Long dlpMessageIdLong = new Long("1");
    		Long recipientIdLong = new Long("1");
    		Long currRowLong = new Long("1");
    		 
    		BigDecimal dlpTransId = BigDecimal.valueOf(0);

    		String deviceId = "";
    		String dlpTransIdStr = "0";

    		if ("deferral".equals(searchParams.getQueue())) {
	    		prepareSearchParam(searchParams);
	    		
	    		DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
	    	    callbak.resetParams();
	    	    callbak.setActionType(Constants.GET_BESIDES_DEFERRAL_MESSAGE_ID_ACTION);
	    	    callbak.setSql(Constants.GET_BESIDES_DEFERRAL_MESSAGE_ID_ACTION);
	    		callbak.setParamObj(searchParams);
	    		callbak.setParamObj1(messageId);

	    		
	    		Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);

	    		List<Long> retList = (List<Long>) tmpRet;
	    		log.info("getBesidesMessageDetailDTO() retList = " + retList.size());
	    		if (retList.size() != 2) {
	    			throw new Exception("getBesidesMessageDetailDTO() error");
	    		}
	    		messageIdLong = retList.get(0);
	    		currRowLong = retList.get(1); 
    		} else {

	    		prepareSearchParam(searchParams);

	    		DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
	    		callbak.resetParams();
	    		callbak.setActionType(Constants.GET_BESIDES_MESSAGE_ID_ACTION);
	    		callbak.setSql(Constants.GET_BESIDES_MESSAGE_ID_ACTION);
	    		callbak.setParamObj(searchParams);
	    		callbak.setParamObj1(messageId);

	    		Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);
	    		
	    		if ("allMail".equalsIgnoreCase(searchParams.getQueue())) {
	        		
	        		List<Object> retList = (List<Object>) tmpRet;
	        		log.info("getBesidesMessageDetailDTO() retList = " + retList.size());
	        		if (retList.size() != 4) {
	        			throw new Exception("getBesidesMessageDetailDTO() error");
	        		}
	        		messageIdLong = (Long) retList.get(0);
	        		currRowLong = (Long) retList.get(1);
	        		dlpTransId = (BigDecimal)retList.get(2);
	        		deviceId = (String)retList.get(3);
	    			
	    			//get dlpTransIdStr
	    			dlpTransIdStr = ConfigUtil.getDlpTransactionIdStrByBigDecimal(dlpTransId, null, log);
	    			
	        		//get recipientIdLong, only needed for non-dlp messages
	        		
	        		if ("0".equals(dlpTransIdStr)) {
	        			List<RecipientsDTO> rcptList = getRecipientsDTOByMessageIdAndAddress(userContext, messageIdLong, searchParams.getPemUserEmail());	
	        			if ((rcptList != null) && (rcptList.size() !=0)) {
	        				RecipientsDTO rcptDto = rcptList.get(0);
	        				recipientIdLong = rcptDto.getRecipientId();
		        		} else {
		        			ret.setErrMessage(WebMailUtil.getResourceString("bundle.ResourceMessages","label_quarantine_erro_dose_not_has_related_recipients_in_db"));
		        		}

	        		} else {
	        			// For DLP messages the recipients are later read by message id together
	        			// with the transaction id.
	        			dlpMessageIdLong = messageIdLong;
	        		}
	    		
	    		} else {
	    			List<Long> retList = (List<Long>) tmpRet;
	        		log.info("getBesidesMessageDetailDTO() retList = " + retList.size());
	        		if (retList.size() != 2) {
	        			throw new Exception("getBesidesMessageDetailDTO() error");
	        		}
	        		messageIdLong = retList.get(0);
	        		currRowLong = retList.get(1); 

	        		List<RecipientsDTO> rcptList = getRecipientsDTOByMessageIdAndAddress(userContext, messageIdLong, searchParams.getPemUserEmail());	
	        		if ((rcptList != null) && (rcptList.size() !=0)) {
	        			RecipientsDTO rcptDto = rcptList.get(0);
	        			recipientIdLong = rcptDto.getRecipientId();
	        		} else {
	        			ret.setErrMessage(WebMailUtil.getResourceString("bundle.ResourceMessages","label_quarantine_erro_dose_not_has_related_recipients_in_db"));
	        		}

	    		}
    		}//end else 

    		String sender = "";
    		Long receivedDate = new Long(0);
    		String filter = "";
    		Long messageTypeId = new Long(0);
    		String messageType = "";
    		String subject = "";
            String deviceIp="";
            String deviceName="";
    		// Deferral records have no received date or message type, so those keep their initial
    		// 0 and "" values.
    		if ("deferral".equals(searchParams.getQueue())) {
	    		DeferralMessagesDTO dto = getDeferralMessagesDTOByMessageId(userContext, messageIdLong);
	    		  
	    		deviceId = dto.getDeviceId();
        		sender = dto.getSender();
        		filter = dto.getFilter();
        		subject = dto.getSubject();
        		deviceIp=dto.getDeviceIp();
        		deviceName=dto.getDeviceName();

	    	} else {
	    		MessagesDTO dto = getMessagesDTOByMessageId(messageIdLong, dlpTransId, userContext);
	    		
	    		deviceId = dto.getDeviceId();
        		sender = dto.getSender();
        		receivedDate = dto.getReceivedDate();
        		filter = dto.getFilter();
        		messageTypeId = dto.getMessageTypeId();
        		messageType = dto.getMessageType();
        		subject = dto.getSubject();
        		deviceIp=dto.getDeviceIp();
        		deviceName=dto.getDeviceName();
	    	}
	    		
    		// Set for both paths; the non-DLP path's quarantine-manager call depends on it.
    		CurrentEsgFactory.setCurrentQuarantineAddressByDeviceId(deviceId);
    		// Non-DLP messages get the full detail from the device; DLP messages get a detail
    		// assembled only from database fields.
    		if ("0".equals(dlpTransIdStr)) {
	    		ret = getMessageDetailDTO(searchParams.getQueue(),String.valueOf(recipientIdLong.longValue()),String.valueOf(messageIdLong.longValue()),userContext);

	    		ret.setShowLogHistory(false);
	    	}else {
	    		ret.setSender(sender);
	    		ret.setFrom(sender);
                ret.setMessageReceivedDate(receivedDate);
                ret.setPolicyName(filter);

                if(receivedDate!=null){
                	ret.setReciveTime(receivedDate);
                    ret.setSendDate(WebMailUtil.getLocaleDateStr(receivedDate.longValue()));
                }
                
                List<RecipientsDTO> rcpList = getRecipientsDTOByMessageId(userContext,dlpMessageIdLong, dlpTransId);
                
                ret.setRecipient(getMessageRecipientsAddress(userContext,rcpList));
                ret.setTo(getMessageRecipientsAddress(userContext,rcpList));
                
                ret.setSubject(WebMailUtil.decorateSubject(subject));
                
                ret.setMessageTypeId(messageTypeId);
                ret.setMessageType(messageType);
	    	}

    		// On the non-DLP path these overwrite the type fields set by updateMessageDetailDTO
    		// with the values read above, which for deferral means 0 and "" instead of -1.
    		ret.setMessageId(String.valueOf(messageIdLong.longValue()));
    		ret.setRecipientId(String.valueOf(recipientIdLong.longValue()));
    		ret.setDeviceId(deviceId);
    		ret.setDeviceIp(deviceIp);
    		ret.setDeviceName(deviceName);
    		ret.setCurrRow(currRowLong.intValue());
    		
    		ret.setMessageTypeId(messageTypeId);
    		ret.setMessageType(messageType);
    		
    		ret.setDlpTransactionId(dlpTransIdStr);
  		
    	}catch (Exception ex) {
    		log.error(ex,ex);
    		ret.setErrMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
    		log.error("getBesidesMessageDetailDTO() = " + ex.getMessage());
    		WebMailUtil.logErrorMessage(log,ex);
    		addMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
    	}
     
    	return ret;
     }
     

     @SuppressWarnings("unchecked")
	public List<Integer> getMessageSize(MessageSearchParamsDTO searchParams, UserContext userContext) {
         List countList = new ArrayList();
         try {

        	 prepareSearchParam(searchParams);
             DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();

             callbak.resetParams();
        	 callbak.setActionType(Constants.GET_MESSAGE_SIZE_ACTION);
        	 callbak.setSql(Constants.GET_MESSAGE_SIZE_ACTION);
        	 callbak.setParamObj(searchParams);

        	 Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);
        	 
        	 if (tmpRet != null){
        		 countList = (List)tmpRet;
        	 }
        	 
        	
        }catch (RuntimeException re) {
            log.error(re,re);
            log.error("getMessageSize() RuntimeException : " + re.getMessage());
            WebMailUtil.logErrorMessage(log,re);
            addMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
        }

        return countList;
     }

     /**
      * Narrows the search to end-user queue names and wraps the single Integer count in a list; a
      * null result becomes a null element. Exceptions are not caught here and reach the caller of
      * getMessageCount.
      */
     private List<Integer> getMessageCountForPEM(MessageSearchParamsDTO searchParams, UserContext userContext){
    	 
    	 List<QueueDTO> queueList = null;
    	 
    	 //prepare the search params for spam pem
    	 queueList = getQueueDAO().getQueueDTOList(null);

    	 prepareSearchParam(searchParams, queueList);
    	 
    	 DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
    	 callbak.resetParams();
    	 
    	 callbak.setActionType(Constants.GET_MESSAGE_COUNT_FOR_PEM_ACTION);
    	 callbak.setSql(Constants.GET_MESSAGE_COUNT_FOR_PEM_ACTION);
    	 callbak.setParamObj(searchParams);
    	 
    	 Integer count = (Integer)getQuarantineOutDbHibernateTemplate().execute(callbak);
    	 
    	 List<Integer> result = new ArrayList<Integer>();
    	 result.add(count);
    	 
    	 return result;
     }
     
     /**
      * @see com.welrizo.esg.server.log.message.dao.MessagesDAO#getMessageCount(MessageSearchParamsDTO, UserContext)
      */
      @SuppressWarnings("unchecked")
	public List<Integer> getMessageCount(MessageSearchParamsDTO searchParams, UserContext userContext) {
          
    	  if ((searchParams.getPemUserEmail() != null) 
 				 && (searchParams.getPemUserEmail().trim().length() >0)){
 	    	 return getMessageCountForPEM(searchParams, userContext);
      	 }
    	  
    	  List countList = new ArrayList();
         try {

        	 prepareSearchParam(searchParams);
             
             DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
             
             callbak.resetParams();
        	 callbak.setActionType(Constants.GET_MESSAGE_COUNT_ACTION);
        	 callbak.setSql(Constants.GET_MESSAGE_COUNT_ACTION);
        	 callbak.setParamObj(searchParams);
        	 
        	 Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);
        	 
        	 if (tmpRet != null){
        		 countList = (List)tmpRet;
        	 }
        	 
        	 int size = countList.size();
			 if(size>0){
				 Integer tmp = (Integer)countList.get(0);
				 countList.clear();
				 countList.add(tmp);
			 }
			 
        }catch (RuntimeException re) {
            log.error(re,re);
              log.error("getMessageCount() RuntimeException : " + re.getMessage());
            WebMailUtil.logErrorMessage(log,re);
            
            String errMessage = "";
            if(re instanceof UncategorizedSQLException){
            	UncategorizedSQLException ex = (UncategorizedSQLException)re;
            	SQLException sqlEx = ex.getSQLException();
            	errMessage = (sqlEx.getCause() != null) ? sqlEx.getCause().getMessage() : sqlEx.getMessage();
            } else{
            	errMessage = re.getMessage();
            }
            
            if(userContext != null){
        		userContext.clearMessages();
        	}
            
            String[] msg = new String[1];
			String errorCode = "error_database_connection_error";
			msg[0] = WebMailUtil.getResourceString("bundle.ResourceMessages",errorCode);
			
			// Only the text up to and including the last period is compared, so a resource text
			// "A. B" is checked as "A.".
			int lastIdx = msg[0].lastIndexOf(".");
			if(lastIdx > -1){
				msg[0] = msg[0].substring(0, lastIdx+1);
			}
			
			if(!WebMailUtil.ifMessageExist(msg[0])){
				// The message is queued by key with a single blank argument.
				addMessage(errorCode, " ");
			}
        
        } catch (Exception ex) {
            log.error(ex,ex);
            addMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
            log.error("getMessageCount() = " + ex.getMessage());
            WebMailUtil.logErrorMessage(log,ex);
        }

        return countList;
     }

     /**
      * Copies the first matching row for a recipient id. When there is none, only the received
      * date is set, to the current time, so callers still get a timestamp; errors queue the
      * generic message and return the partly filled record.
      */
     public MessageDTO getMessageDTOByRecpId(Long recpId, UserContext userContext){
    	 
    	 MessageDTO ret = new MessageDTO();
    		
    	 try {
    		 
         	 List<MessagesDTO> list = null;
         	 
			 DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();

        	 callbak.resetParams();
        	 callbak.setActionType(Constants.GET_MESSAGE_RECORD_BY_RECIPIENT_ID_ACTION);
        	 callbak.setSql(Constants.GET_MESSAGE_RECORD_BY_RECIPIENT_ID_ACTION);
        	 callbak.setParamObj(recpId);
   		 
        	 Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);
        	 
        	 if(tmpRet != null){
        		 list = (List<MessagesDTO>)tmpRet;
        	 }
        	 
        	 if(list!=null&&list.size()>0){
        		 	MessagesDTO msDto = list.get(0);
        		 	
        		 	ret.setAttachment(msDto.getAttachment());
        		 	ret.setDeviceId(msDto.getDeviceId());
        		 	ret.setDeviceIp(msDto.getDeviceIp());
        		 	ret.setDeviceName(msDto.getDeviceName());
        		 	ret.setFilter(msDto.getFilter());
        		 	ret.setFlags(msDto.getFlags());
        		 	ret.setMessageId(msDto.getMessageId());
        		 	ret.setMessageType(msDto.getMessageType());
        		 	ret.setMessageTypeId(msDto.getMessageTypeId());
        		 	ret.setPath(msDto.getPath());
        		 	ret.setPemRead(msDto.getPemRead());
        		 	ret.setQueuename(msDto.getQueuename());
        		 	ret.setReceivedDate(msDto.getReceivedDate());
        		 }else{//messageDTO does not existed
     				log.info("this spam message is not existed");
     				ret.setReceivedDate(System.currentTimeMillis());
     			}
         }catch (Exception ex) {
        	 log.error(ex,ex);
        	 addMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
        	 WebMailUtil.logErrorMessage(log,ex);
        	 log.error("getMessageDTOByRecpId() = " + ex.getMessage());
         }
    	 
    	 return ret;
     }

     
     /**
      * Resolves the device address from the device list (which throws if the device is absent),
      * clears the database-version error flag and asks the quarantine manager for the detail. An
      * exception message "Get_Email_Error_404" yields code "404" and the text for key
      * "lable_quarantine_erro_404"; any other failure yields the generic text.
      */
     public MessageDetailDTO getMessageDetailDTO(MessageActionParamDTO actionParamDTO, UserContext userContext) {
        
    	 MessageDetailDTO ret = new MessageDetailDTO();
    	 
         try {
        	 
        	 String deviceId = actionParamDTO.getDeviceId();

        	 setQuarantineAddressByDeviceId(deviceId, userContext);
        	 CurrentEsgFactory.setHaveDbVersionError(false);
        	 ret = quarantineManager.getMessageDetailDTO(actionParamDTO);
         
        	 // A blank or missing subject is shown as "No Subject".
        	 if(ret.getSubject() == null || ret.getSubject().trim().length() == 0)
        		 ret.setSubject("No Subject");
        	 
         } catch (Exception ex) {

    		 log.error(ex,ex);
     		 log.error("Can not get or parse the email, please look at log for detail info. ");
     		 log.error("getMessageDetailDTO() = " + ex.toString()  + ex.getMessage());
     		 WebMailUtil.logErrorMessage(log,ex);
     		 
     		 String errorMessage = ex.getMessage()==null?"":ex.getMessage();
     		 if(errorMessage.startsWith("Get_Email_Error_")){
     			 String errorCode = errorMessage.substring("Get_Email_Error_".length());
     			 log.error("errorCode : " + errorCode);
     			 ret.setErrMessage(this.getQuarantineErrorMessage(errorCode));
     		 }else{
     			 ret.setErrMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
     		 }
         }

         return ret;
     }



 	/**
 	 * Unlike the other overload, this one does not set the device address, so the caller must have
 	 * done so. It then fills sender, dates, recipients and type from the database, marks the
 	 * message read when a PEM user is logged in, and adds the owning queue's move status. A
 	 * non-numeric messageId throws in parsing and ends in the catch below.
 	 */
 	public MessageDetailDTO getMessageDetailDTO(String queueName, String recipientId, String messageId, UserContext userContext) {

 		MessageDetailDTO ret = new MessageDetailDTO();
    	 
         try {
        	
       		ret = quarantineManager.getMessageDetailDTO(queueName, 
       				                                    messageId);
 			
       		updateMessageDetailDTO(userContext,ret,queueName, recipientId, messageId);
        	 
       		if(ret.getSubject() == null || ret.getSubject().trim().length() == 0){
	       		ret.setSubject("No Subject");
       		}
       		
       		Object obj = WebMailUtil.getValueInHttpSession("isPemUserLogin");
       		String objStr = (String)obj;
       		if ("yes".equals(objStr)){
       			ret.setPemRead("true");
       			
       			// A failure while marking the message read is logged inside that method, and its
       			// returned text is not used here.
       			setMessageAsReadByThisPemUser(recipientId);
       		}
       		
       		String moveStatus = getQueueMoveStatusByMessageId(userContext, Long.parseLong(messageId));
       		ret.setQueueMoveStatus(moveStatus);
       		
       		String messageGUID = "";
       		ret.setShowLogHistory(false);
       		
         } catch (Exception ex) {
         
    		 log.error(ex,ex);
     		 log.error("Can not get or parse the email, please look at log for detail info. ");
     		 log.error("getMessageDetailDTO() = " + ex.toString()  + ex.getMessage());
     		 WebMailUtil.logErrorMessage(log,ex);
     		 
    		 String errorMessage =ex.getMessage();
    		 if(errorMessage==null){
    			errorMessage="";
    		 }
    		 
     		 if(errorMessage.startsWith("Get_Email_Error_")){
     			 String errorCode = errorMessage.substring("Get_Email_Error_".length());
     			 log.error("errorCode : " + errorCode);
     			 ret.setErrMessage(this.getQuarantineErrorMessage(errorCode));
     		 }else{
     			 ret.setErrMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
     		 }
         }

         return ret;
     }

 	/**
 	 * Merges the four history sources in a fixed order, connection, message, policy and then
 	 * delivery, each labelled with its type; the entries are not re-sorted by time. A missing
 	 * connection or message entry is logged and skipped.
 	 */
 	private List<LogHistoryDetailsDTO> getLogHistoryDetailsDTO(UserContext userContext,String messageGUID) {
 		List<LogHistoryDetailsDTO> result =new ArrayList<LogHistoryDetailsDTO>();
		LogHistoryConnectionLogDTO connectionLog=getLogHistoryConnectionLog(userContext, messageGUID);
		if(connectionLog!=null){
			log.info("Get LogHistoryConnectionLog for messageGUID:"+messageGUID);
			LogHistoryDetailsDTO logHistoryDetailsDTO=new LogHistoryDetailsDTO();
			logHistoryDetailsDTO.setDateTime(connectionLog.getDateTime());
			logHistoryDetailsDTO.setDateTimeStr(connectionLog.getDateTimeStr());
			logHistoryDetailsDTO.setDetails(connectionLog.getDetailsInfo());
			logHistoryDetailsDTO.setType("Connection");
			result.add(logHistoryDetailsDTO);
		}else{
			log.error("No LogHistoryConnectionLog get for messageGUID:"+messageGUID);
		}
		
		LogHistoryMessageLogDTO logHistoryMessageLog=getLogHistoryMessageLog(userContext, messageGUID);
		if(logHistoryMessageLog!=null){
			log.info("Get LogHistoryMessageLogDTO for messageGUID:"+messageGUID);
			LogHistoryDetailsDTO logHistoryDetailsDTO=new LogHistoryDetailsDTO();
			logHistoryDetailsDTO.setDateTime(logHistoryMessageLog.getDateTime());
			logHistoryDetailsDTO.setDateTimeStr(logHistoryMessageLog.getDateTimeStr());
			logHistoryDetailsDTO.setDetails(logHistoryMessageLog.getDetailsInfo());
			logHistoryDetailsDTO.setType("Message");
			result.add(logHistoryDetailsDTO);
		}else{
			log.error("No LogHistoryMessageLogDTO get for messageGUID:"+messageGUID);
		}
		
		List<LogHistoryPolicyLogDTO> logHistoryPolicyLogs= getLogHistoryPolicyLogs(userContext, messageGUID);
		for(LogHistoryPolicyLogDTO logHistoryPolicyLogDTO:logHistoryPolicyLogs){
			if(logHistoryPolicyLogDTO!=null){
				log.info("Get LogHistoryPolicyLogDTO for messageGUID:"+messageGUID);
				LogHistoryDetailsDTO logHistoryDetailsDTO=new LogHistoryDetailsDTO();
				logHistoryDetailsDTO.setDateTime(logHistoryPolicyLogDTO.getDateTime());
				logHistoryDetailsDTO.setDateTimeStr(logHistoryPolicyLogDTO.getDateTimeStr());
				logHistoryDetailsDTO.setDetails(logHistoryPolicyLogDTO.getDetailsInfo());
				logHistoryDetailsDTO.setType("Policy");
				result.add(logHistoryDetailsDTO);
			}else{
				log.error("No LogHistoryPolicyLogDTO get for messageGUID:"+messageGUID);
			}
			
		}
		
		List<LogHistoryDeliveryLogDTO> logHistoryDeliveryLogs=getLogHistoryDeliveryLogs(userContext, messageGUID);
		for(LogHistoryDeliveryLogDTO logHistoryDeliveryDTO:logHistoryDeliveryLogs){
			if(logHistoryDeliveryDTO!=null){
				log.info("Get LogHistoryDeliveryLogDTO for messageGUID:"+messageGUID);
				LogHistoryDetailsDTO logHistoryDetailsDTO=new LogHistoryDetailsDTO();
				logHistoryDetailsDTO.setDateTime(logHistoryDeliveryDTO.getDateTime());
				logHistoryDetailsDTO.setDateTimeStr(logHistoryDeliveryDTO.getDateTimeStr());
				logHistoryDetailsDTO.setDetails(logHistoryDeliveryDTO.getDetailsInfo());
				logHistoryDetailsDTO.setType("Delivery");
				result.add(logHistoryDetailsDTO);
			}else{
				log.error("No LogHistoryDeliveryLogDTO get for messageGUID:"+messageGUID);
			}
		}
		return result;
	}
 	
 	/**
 	 * Reads the first row of the connection-history function for a numeric GUID. The date string
 	 * uses the locale format for PEM clients and the long pattern otherwise. On any exception the
 	 * object built so far, or null, is returned; a non-numeric GUID fails before the query runs.
 	 */
 	private LogHistoryConnectionLogDTO getLogHistoryConnectionLog(UserContext userContext, String messageGUID) {
 		LogHistoryConnectionLogDTO  connectionLog=null;
 		Connection conn = null;
		PreparedStatement cs = null;
		Session s=null;
		try {
			s = getOutDbSessionFactory().openSession();
			conn = s.connection();
			String runQuery ="select * from dbo.udf_esg_logview_log_history_connection_logs(?)";
  		    cs = conn.prepareStatement(runQuery);
  		    cs.setLong(1, Long.parseLong(messageGUID));
  		    
            DatabaseLoggerUtils.logSQL(runQuery, new Object[]{Long.parseLong(messageGUID)}, logger);
			ResultSet rs = cs.executeQuery();    
			if(rs.next()){
				connectionLog=new LogHistoryConnectionLogDTO();
				connectionLog.setDateTime(rs.getTimestamp("date_time"));
				connectionLog.setEsgName(rs.getString("esg_name"));
				connectionLog.setSourceIpAddress(rs.getString("source_ip_address"));
				connectionLog.setTransportTypeName(rs.getString("transport_type_name"));
				connectionLog.setEsgConnectionId(rs.getLong("esg_connection_id"));
				if(connectionLog.getDateTime() !=null){
					// With no current address this throws inside the try, and the catch returns
					// the object filled so far.
					if (ClientType.PEM.equals(CurrentEsgFactory.getCurrentESGAddress()
							.getClientType())) {
						connectionLog.setDateTimeStr(WebMailUtil.getLocaleDateStr(connectionLog.getDateTime()));
					} else{
						connectionLog.setDateTimeStr(WebDateUtil.formatByLongPattern(connectionLog.getDateTime()));
					}
				}
			}
		} catch (Exception re) {
			log.error("find all failed", re);
			return connectionLog;
		}finally{
			// Statement, connection and session are closed in that order, each guarded, so one
			// failed close does not skip the others.
			if(cs!=null){
				try{
					cs.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				cs = null;
			}
			
			if(conn!=null){
				try{
					conn.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				conn = null;
			}
			
			if(s!=null){
				try{
					s.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				s = null;
			}
		}
		return connectionLog;
	}
 	
 	/**
 	 * Same first-row pattern as the connection history; the readable size string is set only for a
 	 * non-zero message size.
 	 */
 	private LogHistoryMessageLogDTO getLogHistoryMessageLog(
 			UserContext userContext, String messageGUID) {
 		LogHistoryMessageLogDTO messageLogDTO =null;
 		Connection conn = null;
		PreparedStatement cs = null;
		Session s=null;
		try {
			s = getOutDbSessionFactory().openSession();
			conn = s.connection();
			String runQuery="select * from dbo.udf_esg_logview_log_history_message_logs(?)";
  		    cs = conn.prepareStatement(runQuery);
  		    cs.setLong(1, Long.parseLong(messageGUID));
  		    
            DatabaseLoggerUtils.logSQL(runQuery, new Object[]{Long.parseLong(messageGUID)}, logger);
			ResultSet rs = cs.executeQuery();    
			if(rs.next()){
				messageLogDTO=new LogHistoryMessageLogDTO();
				messageLogDTO.setDateTime(rs.getTimestamp("date_time"));
				messageLogDTO.setEsgMessageId(rs.getLong("esg_message_id"));
				messageLogDTO.setSenderEmailAddress(rs.getString("sender_email_address"));
				messageLogDTO.setRecipients(rs.getString("recipients"));
				messageLogDTO.setSubject(rs.getString("subject"));
				messageLogDTO.setMessageSize(rs.getInt("message_size"));
				if(messageLogDTO.getMessageSize()!=0)
					messageLogDTO.setMessageSizeStr(StringUtil.convertToKBMBGB(messageLogDTO.getMessageSize()));
				messageLogDTO.setScanTime(rs.getInt("scan_time"));
				if(messageLogDTO.getDateTime() !=null){
					if (ClientType.PEM.equals(CurrentEsgFactory.getCurrentESGAddress()
							.getClientType())) {
						messageLogDTO.setDateTimeStr(WebMailUtil.getLocaleDateStr(messageLogDTO.getDateTime()));
					} else{
						messageLogDTO.setDateTimeStr(WebDateUtil.formatByLongPattern(messageLogDTO.getDateTime()));
					}
				}
			}
		} catch (Exception re) {
			log.error("find all failed", re);
			return messageLogDTO;
		}finally{
			if(cs!=null){
				try{
					cs.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				cs = null;
			}
			
			if(conn!=null){
				try{
					conn.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				conn = null;
			}
			
			if(s!=null){
				try{
					s.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				s = null;
			}
		}
		return messageLogDTO;
	}
 	
 	/**
 	 * Reads every policy-history row. Rows with message type id 1 and a blank policy name are
 	 * dropped; on an exception the rows gathered so far are returned.
 	 */
 	private List<LogHistoryPolicyLogDTO> getLogHistoryPolicyLogs(
 			UserContext userContext, String messageGUID) {
 		List<LogHistoryPolicyLogDTO> ret =new ArrayList<LogHistoryPolicyLogDTO>();  		
 		Connection conn = null;
		PreparedStatement cs = null;
		Session s=null;
		try {
			s = getOutDbSessionFactory().openSession();
			conn = s.connection();
			String runQuery="select * from dbo.udf_esg_logview_log_history_policy_logs(?)";
  		    cs = conn.prepareStatement(runQuery);
  		    cs.setLong(1, Long.parseLong(messageGUID));
  		    
            DatabaseLoggerUtils.logSQL(runQuery, new Object[]{Long.parseLong(messageGUID)}, logger);
			ResultSet rs = cs.executeQuery();    
			while(rs.next()){
				LogHistoryPolicyLogDTO policyLog=new LogHistoryPolicyLogDTO();
				policyLog.setDateTime(rs.getTimestamp("date_time"));
				policyLog.setEsgDirection(rs.getString("esg_direction"));
				policyLog.setRecipientEmailAddress(rs.getString("recipient_email_address"));
				policyLog.setEsgMessageType(rs.getString("esg_message_type"));
				policyLog.setEsgMessageTypeId(rs.getInt("esg_message_type_id"));
				policyLog.setEsgAction(rs.getString("esg_action"));
				policyLog.setEsgVirus(rs.getString("esg_virus"));
				policyLog.setEsgPolicyName(rs.getString("esg_policy_name"));
				policyLog.setEsgSpamEngineName(rs.getString("esg_spam_engine_name"));
				policyLog.setEsgSpamInfo(rs.getString("esg_spam_info"));
				policyLog.setDlpPolicyName(rs.getString("dlp_policy_name"));
				policyLog.setDlpTransactionId(rs.getBigDecimal("dlp_transaction_id"));
				policyLog.setDlpSeverityLevel(rs.getString("dlp_severity_level"));
				policyLog.setEsgRuleName(rs.getString("esg_rule_name"));
				if(policyLog.getDateTime() !=null){
					if (ClientType.PEM.equals(CurrentEsgFactory.getCurrentESGAddress()
							.getClientType())) {
						policyLog.setDateTimeStr(WebMailUtil.getLocaleDateStr(policyLog.getDateTime()));
					} else{
						policyLog.setDateTimeStr(WebDateUtil.formatByLongPattern(policyLog.getDateTime()));
					}
				}
				if((policyLog.getEsgMessageTypeId()==1)&&(policyLog.getEsgPolicyName()==null||policyLog.getEsgPolicyName().trim().length()==0)){
					continue;
				}
				ret.add(policyLog);
			}
		} catch (Exception re) {
			log.error("find all failed", re);
			return ret;
		}finally{
			if(cs!=null){
				try{
					cs.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				cs = null;
			}
			
			if(conn!=null){
				try{
					conn.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				conn = null;
			}
			
			if(s!=null){
				try{
					s.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				s = null;
			}
		}
 		return ret;
  	}
 	
 	/**
 	 * Reads every delivery-history row; on an exception the rows gathered so far are returned.
 	 */
 	private List<LogHistoryDeliveryLogDTO> getLogHistoryDeliveryLogs(
 			UserContext userContext, String messageGUID) {
 		List<LogHistoryDeliveryLogDTO> ret =new ArrayList<LogHistoryDeliveryLogDTO>();
 		
 		Connection conn = null;
		PreparedStatement cs = null;
		Session s=null;
		try {
			s = getOutDbSessionFactory().openSession();
			conn = s.connection();
			String runQuery="select * from dbo.udf_esg_logview_log_history_delivery_logs(?)";
  		    cs = conn.prepareStatement(runQuery);
  		    cs.setLong(1, Long.parseLong(messageGUID));
  		    
            DatabaseLoggerUtils.logSQL(runQuery, new Object[]{Long.parseLong(messageGUID)}, logger);
			ResultSet rs = cs.executeQuery();    
			while(rs.next()){
				LogHistoryDeliveryLogDTO deliveryLog=new LogHistoryDeliveryLogDTO();
				deliveryLog.setDateTime(rs.getTimestamp("date_time"));
				deliveryLog.setTransportTypeName(rs.getString("transport_type_name"));
				deliveryLog.setEsgEncryptedDelivery(rs.getString("esg_encrypted_delivery"));
				deliveryLog.setEsgDeliveryConnectionId(rs.getLong("esg_delivery_connection_id"));
				deliveryLog.setDestinationIPAddress(rs.getString("destination_ip_address"));
				deliveryLog.setRecipientEmailAddress(rs.getString("recipient_email_address"));
				deliveryLog.setEsgDeliveryCode(rs.getInt("esg_delivery_code"));
				deliveryLog.setEsgDeliveryCodeInfo(rs.getString("esg_delivery_code_info"));
				deliveryLog.setEsgDeliveryStatus(rs.getString("delivery_status"));	
				if(deliveryLog.getDateTime() !=null){
					if (ClientType.PEM.equals(CurrentEsgFactory.getCurrentESGAddress()
							.getClientType())) {
						deliveryLog.setDateTimeStr(WebMailUtil.getLocaleDateStr(deliveryLog.getDateTime()));
					} else{
						deliveryLog.setDateTimeStr(WebDateUtil.formatByLongPattern(deliveryLog.getDateTime()));
					}
				}
				ret.add(deliveryLog);
				
			}
		} catch (Exception re) {
			log.error("find all failed", re);
			return ret;
		}finally{
			if(cs!=null){
				try{
					cs.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				cs = null;
			}
			
			if(conn!=null){
				try{
					conn.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				conn = null;
			}
			
			if(s!=null){
				try{
					s.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				s = null;
			}
		}
 		
 		return ret;
	}
 	
 	/**
 	 * Maps a quarantine message id to its GUID with a scalar function on the quarantine database.
 	 * The result is "0" when no row comes back, when the id is not numeric or when the query
 	 * fails.
 	 */
 	private String getMessageGUIDFromQuarantineMessageId(String quarantineMessageId) {
 		Long ret = new Long("0");
 		List<Object> paramList = new ArrayList<Object>();
         
         paramList.add(quarantineMessageId);
         
         String logSql = WebMailUtil.buildLogSql("select dbo.udf_get_guid_of_quarantine_message(", paramList, ")");
         	
         Connection conn = null;
 		PreparedStatement cs = null;
 		Session s=null;
 		try {
 			s = getQuarantineOutDbSessionFactory().openSession();
 			conn = s.connection();
 			String runQuery="select dbo.udf_get_guid_of_quarantine_message(?)";
   		    cs = conn.prepareStatement(runQuery);
   		    cs.setLong(1, Long.parseLong(quarantineMessageId));
   		    
            DatabaseLoggerUtils.logSQL(runQuery, new Object[]{Long.parseLong(quarantineMessageId)}, logger);
 			ResultSet rs = cs.executeQuery();    
 			if(rs.next()){
 				ret=rs.getLong(1);
 			}
 		} catch (Exception re) {
 			log.error("find all failed", re);
 			log.error(logSql, re);
 		}finally{
 			if(cs!=null){
 				try{
 					cs.close();
 				}catch(Throwable t){
 					log.error(t.getMessage(), t);
 				}
 				cs = null;
 			}
 			
 			if(conn!=null){
 				try{
 					conn.close();
 				}catch(Throwable t){
 					log.error(t.getMessage(), t);
 				}
 				conn = null;
 			}
 			
 			if(s!=null){
 				try{
 					s.close();
 				}catch(Throwable t){
 					log.error(t.getMessage(), t);
 				}
 				s = null;
 			}
 		}
 		return ret.toString();
	}

	/**
	 * Finds the queue name of the message and returns the move status of the queue with that exact
	 * name from the queue DAO's list. It returns null when the id, queue name, current address or
	 * matching queue is missing.
	 */
	private String getQueueMoveStatusByMessageId(UserContext userContext, Long messageId){
    	if(messageId == null){
    		return null;
    	}
    	MessagesDTO dto = getMessagesDTOByMessageId(messageId, initNoneDlpTransId(), userContext);
    	if(dto == null){
    		return null;
    	}
    	String queueName = dto.getQueuename();
    	
    	if(queueName == null || "".equals(queueName.trim())){
        	return null;
        }else{
        	Address currDeviceAdd = CurrentEsgFactory.getCurrentESGAddress();
        	if (currDeviceAdd == null){
        		return null;
        	}
        	String moveStatus = null;
        	CurrentEsgFactory.setCurrentESGAddress(currDeviceAdd);
        	List<QueueDTO> queueList = getQueueDAO().getQueueDTOList(null);
    		if(queueList != null){
    			for(QueueDTO queueDto: queueList){
    				if(queueName.equals(queueDto.getName())){
    					moveStatus = queueDto.getMoveStatus();
    					break;
    				}
    			}
    		}
    		return moveStatus;
        }
    }
    
    /**
     * Returns "" on success or the generic error text when the mark-read action throws.
     */
    private String setMessageAsReadByThisPemUser(String recipientId) {

 		String ret = "";
 		try {

 				DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
		 		
		    	callbak.resetParams();
		    	callbak.setActionType(Constants.MARK_MESSAGE_AS_PEM_READ_ACTION);
		    	callbak.setSql(Constants.MARK_MESSAGE_AS_PEM_READ_ACTION);
		    	callbak.setParamObj(recipientId);
	    	
		    	this.getQuarantineOutDbHibernateTemplate().execute(callbak);				
 			
 		}catch (RuntimeException re) {
 			log.error(re,re);
 			log.error("setMessageAsReadByThisPemUser() = " + re.getMessage());
 			WebMailUtil.logErrorMessage(log,re);
 			ret = COMMON_QUARANTINE_ERROR_MESSAGE;
 			 
 		}

 		return ret;

 	}
    
    /**
     * Returns the first deferral row for the id, or an empty DeferralMessagesDTO when none is
     * found or a runtime error occurs, so it is never null.
     */
    private DeferralMessagesDTO getDeferralMessagesDTOByMessageId(UserContext userContext, Long messageId){

    	DeferralMessagesDTO ret = new DeferralMessagesDTO();
    	
    	try{

			DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
	    	callbak.resetParams();
	    	callbak.setActionType(Constants.GET_DEFERRAL_MESSAGE_RECORD_BY_MESSAGE_ID_ACTION);
	    	callbak.setSql(Constants.GET_DEFERRAL_MESSAGE_RECORD_BY_MESSAGE_ID_ACTION);
	    	callbak.setParamObj(messageId);

	    	Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);
	    	
	    	if (tmpRet != null){
	    		List<DeferralMessagesDTO> list = (List<DeferralMessagesDTO>)tmpRet;
	    		if(list.size()>0){
	    			ret = list.get(0);
	    		}
	    	}
	    	
    	}catch (RuntimeException re) {
    		
    		log.error(re,re);
    		log.error("getDeferralMessagesDTOByMessageId() = " + re.getMessage());
    		WebMailUtil.logErrorMessage(log,re);
    		addMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
    		
    	}

    	return ret;
    }
    
    /*
     * get sender & recipients for WSM usage
     */
    private String[] getMessageSenderAndRecipientsForWSM(Long messageGuid) {
    	// Null when the callback returns nothing or throws; otherwise the result is cast straight
    	// to a String array.
    	String[] result = null;
    	try {
			DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
	    	callbak.resetParams();
	    	callbak.setActionType(Constants.GET_SENDER_RECIPIENTS_BY_MESSAGE_GUID_ACTION);
	    	callbak.setSql(Constants.GET_SENDER_RECIPIENTS_BY_MESSAGE_GUID_ACTION);
	    	callbak.setParamObj(messageGuid);
	    	Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);
	    	if (tmpRet != null){
	    		result = (String[])tmpRet;
	    	}
    	}catch (RuntimeException re) {
    		log.error(re,re);
    		log.error("getMessageSenderAndRecipientsForWSM() = " + re.getMessage());
    		WebMailUtil.logErrorMessage(log,re);
    	}
    	return result;
    }
    
    /**
     * Runs the same record-by-id action as the list fetch, with one id and one transaction id as
     * strings, and returns the first MessagesDTO. It is never null: no rows or a runtime error
     * give an empty MessagesDTO, and a null transaction id fails inside the try the same way.
     */
    public MessagesDTO getMessagesDTOByMessageId(Long messageId, BigDecimal dlpTransactionId, UserContext userContext) {
    	
    	MessagesDTO ret = new MessagesDTO();
    	
    	try {
	    	DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
	        callbak.resetParams();
			
			callbak.setActionType(Constants.GET_MESSAGE_RECORD_BY_MESSAGE_ID_ACTION);
			callbak.setSql(Constants.GET_MESSAGE_RECORD_BY_MESSAGE_ID_ACTION);
			callbak.setParamObj(messageId.toString());
			callbak.setParamObj1(dlpTransactionId.toString());
			
			Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);
			if (tmpRet != null && tmpRet instanceof List){
	    		List list = (List)tmpRet;
	    		int size = list.size();
	    		if(size>0){
	    			for (int i = 0; i < size; i++) {           			        			
	 					Object tempObj = list.get(i);
	 					if(tempObj instanceof MessagesDTO){
	 					   ret = (MessagesDTO) tempObj;
	 					   break;
	 					}//end if
	         		}//end for
	    		}//end if
	    	}

    	} catch (RuntimeException re) {
    		log.error(re,re);
    		log.error("getMessagesDTOByMessageId() = " + re.getMessage());
    		WebMailUtil.logErrorMessage(log,re);
    		
    	}

    	return ret;
    }

    
     /**
      * Returns the first RecipientsDTO for the id, or an empty one when none is found; runtime
      * errors are logged and rethrown.
      */
     public RecipientsDTO getRecipientsDTOByRecpId(Long recpId, UserContext userContext){

    	 RecipientsDTO ret = new RecipientsDTO();

    	 try{

			 DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
	    	 callbak.resetParams();
	    	 callbak.setActionType(Constants.GET_RECIPIENT_RECORD_BY_RECIPIENT_ID_ACTION);
	    	 callbak.setSql(Constants.GET_RECIPIENT_RECORD_BY_RECIPIENT_ID_ACTION);
	    	 callbak.setParamObj(recpId);
	    	 Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);
	    	 
	    	 if (tmpRet != null && tmpRet instanceof List){
	    		List list = (List)tmpRet;
	    		int size = list.size();
	    		if(size>0){
	    			for (int i = 0; i < size; i++) {           			        			
	 					Object tempObj = list.get(i);
	 					if(tempObj instanceof RecipientsDTO){
	 					   ret = (RecipientsDTO) tempObj;
	 					   break;
	 					}//end if
	         		}//end for
	    		}//end if
	    	}

    	} catch (RuntimeException re) {
    		log.error(re,re);
    		log.error("getRecipientsDTOByRecpId() = " + re.getMessage());
    		WebMailUtil.logErrorMessage(log,re);
    		throw re;
    	}
    	return ret;
    }

    /**
     * Returns the callback's recipient list unchanged; runtime errors are rethrown to the caller.
     */
    private List<RecipientsDTO> getRecipientsDTOByMessageId(UserContext userContext, Long messageId, BigDecimal dlpTransactionId){
    	List<RecipientsDTO> ret = new ArrayList<RecipientsDTO>();

    	try {

			DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
	    	callbak.resetParams();
	    	callbak.setActionType(Constants.GET_RECIPIENT_RECORD_BY_MESSAGE_ID_ACTION);
	    	callbak.setSql(Constants.GET_RECIPIENT_RECORD_BY_MESSAGE_ID_ACTION);
	    	callbak.setParamObj(messageId);
	    	callbak.setParamObj1(dlpTransactionId);
	    	Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);
	    	
	    	if (tmpRet != null && tmpRet instanceof List){
	    		ret = (List<RecipientsDTO>)tmpRet;
	    	}
        
    	} catch (RuntimeException re) {
    		log.error(re,re);
    		log.error("getRecipientsDTOByMessageId() = " + re.getMessage());
    		WebMailUtil.logErrorMessage(log,re);
    		throw re;
    	}

    	return ret;

    }
    
    /**
     * Returns the recipients of one message that match an address; runtime errors are rethrown,
     * which in getBesidesMessageDetailDTO ends in its catch.
     */
    private List<RecipientsDTO> getRecipientsDTOByMessageIdAndAddress(UserContext userContext, Long messageId, String address) {
        List<RecipientsDTO> ret = new ArrayList<RecipientsDTO>();
        try {

			DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
	    	callbak.resetParams();
	    	callbak.setActionType(Constants.GET_RECIPIENT_RECORD_BY_MESSAGE_ID_AND_RECIPIENT_ADDRESS);
	    	callbak.setSql(Constants.GET_RECIPIENT_RECORD_BY_MESSAGE_ID_AND_RECIPIENT_ADDRESS);
	    	callbak.setParamObj(messageId);
	    	callbak.setParamObj1(address);
	    	Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);
	    	
	    	if (tmpRet != null && tmpRet instanceof List){
	    		ret = (List<RecipientsDTO>)tmpRet;
	    	}
        
        } catch (RuntimeException re) {
            log.error(re,re);
            log.error("getRecipientsDTOByMessageIdAndAddress() = " + re.getMessage());
            WebMailUtil.logErrorMessage(log,re);
            throw re;
        }
        
        return ret;
    }

    /**
     * Fills the display fields of a detail from the database. Deferral messages use their creation
     * time and stored recipient string and get type id -1; others use the received date, the
     * policy filter, the ";"-joined recipient addresses and the decorated subject. Both lookups
     * return non-null objects, so these branches are entered even when no row was found.
     */
    private void updateMessageDetailDTO(UserContext userContext, 
    		                            MessageDetailDTO emailDTO, 
    		                            String queueName, 
    		                            String recipientId, 
    		                            String messageId) {
    	if("deferral".equalsIgnoreCase(queueName)){
    		DeferralMessagesDTO dmdto = getDeferralMessagesDTOByMessageId(userContext,Long.parseLong(messageId));
    		if(dmdto != null){
                Long createTimeLong = dmdto.getCreateTime();
                //created_time might be null
                if(createTimeLong!=null){
                    emailDTO.setReciveTime(createTimeLong);
                    emailDTO.setSendDate(WebMailUtil.getLocaleDateStr(createTimeLong.longValue()));
        		}   
        		emailDTO.setSender(dmdto.getSender());
        		emailDTO.setRecipient(dmdto.getRecipients());
        		emailDTO.setSubject(dmdto.getSubject());
        		emailDTO.setMessageTypeId(-1L);
        		emailDTO.setMessageType("");
    		}
    	}else{
    		MessagesDTO mdto = getMessagesDTOByMessageId(Long.parseLong(messageId), initNoneDlpTransId(), userContext); 
    		if(mdto != null){
        		emailDTO.setSender(mdto.getSender());
        		emailDTO.setMessageReceivedDate(mdto.getReceivedDate());
        		emailDTO.setPolicyName(mdto.getFilter());
                Long receiveDateLong = mdto.getReceivedDate();
        		if(receiveDateLong != null){
        			emailDTO.setReciveTime(receiveDateLong);
        			emailDTO.setSendDate(WebMailUtil.getLocaleDateStr(receiveDateLong.longValue()));
        		}

        		List<RecipientsDTO> rcpList = getRecipientsDTOByMessageId(userContext,Long.parseLong(messageId),initNoneDlpTransId());
        		
        		emailDTO.setRecipient(getMessageRecipientsAddress(userContext,rcpList));
        		
        		emailDTO.setSubject(WebMailUtil.decorateSubject(mdto.getSubject()));
        		
        		emailDTO.setMessageTypeId(mdto.getMessageTypeId());
        		emailDTO.setMessageType(mdto.getMessageType());
    		}
    	}
    }

    /* (non-Javadoc)
      * @see com.welrizo.esg.server.log.message.dao.MessagesDAO#getDeferralMessagesCount(com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO, com.pa.fw.common.context.UserContext)
      */
    public List<Integer> getDeferralMessagesCount(MessageSearchParamsDTO searchParams, UserContext userContext) {
     
         List<Integer> ret = null;
         
         try {
        	 DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();

        	 prepareSearchParam(searchParams);
             
        	 callbak.resetParams();
        	 callbak.setActionType(Constants.GET_DEFERRAL_MESSAGE_COUNT_ACTION);
        	 callbak.setSql(Constants.GET_DEFERRAL_MESSAGE_COUNT_ACTION);
        	 callbak.setParamObj(searchParams);

        	 Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);

        	 ret = (List<Integer>)tmpRet;

         }catch (RuntimeException re) {
        	 log.error(re,re);
             log.error("getDeferralMessagesCount() = " + re.getMessage());
             WebMailUtil.logErrorMessage(log,re);
             
             String errMessage = "";
             
             if(re instanceof UncategorizedSQLException){
             	UncategorizedSQLException ex = (UncategorizedSQLException)re;
             	SQLException sqlEx = ex.getSQLException();
             	errMessage = (sqlEx.getCause() != null) ? sqlEx.getCause().getMessage() : sqlEx.getMessage();
             }else{
             	errMessage = re.getMessage();
             }
             
             String[] msg = new String[1];
  			 msg[0] = WebMailUtil.getResourceString("bundle.ResourceMessages","error_database_connection_error");
  			 
  			 int lastIdx = msg[0].lastIndexOf(".");
  			 if(lastIdx > -1){
  				msg[0] = msg[0].substring(0, lastIdx+1);
  			 }
  			 
  			 if(!WebMailUtil.ifMessageExist(msg[0])){
             	 addMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
  			 }
         }
         
         if (ret == null) {
        	 ret = new ArrayList<Integer>();
        	 ret.add(0);
         }

         return ret;
     }
    
     /* (non-Javadoc)
      * @see com.welrizo.esg.server.log.message.dao.MessagesDAO#getDeferralMessagesDTO(com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO, com.pa.fw.common.context.UserContext)
      */
    public List<DeferralMessagesDTO> getDeferralMessagesDTO(MessageSearchParamsDTO searchParams, UserContext userContext) {
        
        List<DeferralMessagesDTO> ret = new ArrayList<DeferralMessagesDTO>();
        try {

        	 prepareSearchParam(searchParams);

             DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
             callbak.resetParams();
        	 callbak.setActionType(Constants.GET_DEFERRAL_MESSAGE_LIST_ACTION);
        	 callbak.setSql(Constants.GET_DEFERRAL_MESSAGE_LIST_ACTION);
        	 callbak.setParamObj(searchParams);
        	 
        	 Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);
             
        	 if(tmpRet != null){
        		 
            	 List<Object> tmpList = (List<Object>)tmpRet;
            
            	 int size = tmpList.size();
            
	             for(int i=0;i<size;i++){
	
	             	Long messageId = (Long)tmpList.get(i);
	
	             	DeferralMessagesDTO msgDto = getDeferralMessagesDTOByMessageId(userContext,messageId);
	             	msgDto.setMessageId(messageId);
	
	             	ret.add(msgDto);
	             }//end for 
        	 }
        } catch (RuntimeException re) {
            log.error(re,re);
            log.error("getDeferralMessagesDTO() = " + re.getMessage());
            addMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
            WebMailUtil.logErrorMessage(log,re);
        }

        return ret;
    }
     
	/**
	 * Sets the device address before asking for the attachment; returns null and queues the
	 * generic message on any failure, including an unknown device.
	 */
	public DownloadFileDTO getAttachedFile(MessageActionParamDTO actionParamsDTO, UserContext userContext){
		
		DownloadFileDTO dto = null;
		
        try {
        	
	       	String deviceId = actionParamsDTO.getDeviceId();

	       	setQuarantineAddressByDeviceId(deviceId, userContext);
	       	CurrentEsgFactory.setHaveDbVersionError(false);
	       	dto = quarantineManager.getAttachedFile(actionParamsDTO);
	       
        } catch (Exception ex) {
        
        	log.error(ex,ex);              
        	log.error("getAttachedFile() = " + ex.getMessage());
        	WebMailUtil.logErrorMessage(log,ex);
        	addMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
        }

        return dto;
	}
	
	/**
	 * Uses whatever quarantine address is current, since it does not set one.
	 */
	public DownloadFileDTO getAttachedFile(String messageId, String attachFileName, String queueName, UserContext userContext) {
		
		DownloadFileDTO dto = null;
		
        try {
        	
    		dto = quarantineManager.getAttachedFile(messageId, attachFileName, queueName);
        
        } catch (Exception ex) {
        
        	log.error(ex,ex);              
        	log.error("getAttachedFile() = " + ex.getMessage());
        	WebMailUtil.logErrorMessage(log,ex);
        	addMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
        }

        return dto;
	}

    /**
     * Groups the ids by the device ids used as map keys, points the quarantine address at each
     * device in turn and collects one file per device, then packs all of them into one archive
     * under the temp directory, password-protected when a zip password is configured. A failure
     * while zipping is only logged and leaves the DTO without a path or stream; a failure before
     * that also queues the generic message.
     */
    public DownloadFileDTO getDownloadFile(String messageIds, String queueName
    		, UserContext userContext) {
        DownloadFileDTO dto = new DownloadFileDTO();
        
        try {
        	   List<DownloadFileDTO> tmpDownloadFileDtoList = new ArrayList<DownloadFileDTO>();
        	   
        	   Hashtable<String,String> deviceRcptIdMap = WebMailUtil.getDeviceRecpIdMap(messageIds);
        	   
        	   Enumeration e = deviceRcptIdMap.keys();
         	   
         	   while (e.hasMoreElements()){

         		   String deviceId  = (String) e.nextElement();
         		   
         		   
         		   CurrentEsgFactory.setCurrentQuarantineAddressByDeviceId(deviceId);
         		   String realMessageIds = deviceRcptIdMap.get(deviceId);

                   DownloadFileDTO tmpDto = quarantineManager.getDownloadFile(realMessageIds, queueName);

                   tmpDownloadFileDtoList.add(tmpDto);
         	   }
        	   
        	   
	           ArrayList<File> files = new ArrayList<File>();
	           int size = tmpDownloadFileDtoList.size();
	           for (int i=0; i<size; i++) {
	        	   DownloadFileDTO dDto = tmpDownloadFileDtoList.get(i);
	        	   files.add(new File(dDto.getFilePath()));
	           }
	           
			   String zipFileName = "Email_zip_file.zip";  
			   String zipFilePath = new File(System.getProperty("java.io.tmpdir"), "EsgUploadFileTemp").getPath();
			   // The timestamp suffix gives each call its own archive path, for example "zipFile"
			   // followed by the current milliseconds.
			   zipFilePath = zipFilePath + File.separator +"zipFile" + System.currentTimeMillis();
			   try{
					ZipFile zipFile = new ZipFile(zipFilePath);
					ZipParameters parameters = new ZipParameters();
					parameters.setCompressionMethod(8); // deflate compression
					parameters.setCompressionLevel(5); // normal compression level
					
					String zipFilePassword = PropertiesFactory.getZipFilePassword();
					if(zipFilePassword != null && zipFilePassword.trim().length() >0){
						// Set the encryption flag to true
						// true - encryption will be performed
						// false - no encryption will be performed
						parameters.setEncryptFiles(true);
						parameters.setEncryptionMethod(0);//Zip Standard Encryption
						// Set password
						parameters.setPassword(zipFilePassword);
					}					

					//  Add files to the Zip
					zipFile.addFiles(files, parameters);
		            dto.setFileName(zipFileName);
		            dto.setFilePath(zipFilePath);
		            // The stream is opened here and not closed in this method; the caller that
		            // reads the DTO must close it.
		            FileInputStream fis = new FileInputStream(zipFilePath);
		            dto.setFileInputStream(fis);
		            dto.setInputStream(null);
		            
				}catch (Exception ex1) {
					log.error(ex1,ex1);
					log.error("getDownloadFile() = " + ex1.getMessage());
					WebMailUtil.logErrorMessage(log,ex1);
				}
	            
        } catch (Exception ex) {
        
        	log.error(ex,ex);
        	log.error("getDownloadFile() = " + ex.getMessage());
        	WebMailUtil.logErrorMessage(log,ex);
        	addMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
        }
        
        return dto;
    }
    
    /**
     * Looks up "lable_quarantine_erro_" plus the code, for example "lable_quarantine_erro_500",
     * and falls back to the common error text when that key resolves to null or an empty string.
     */
    private String getQuarantineErrorMessage(String errCode){
    	String msg = WebMailUtil.getResourceString("bundle.ResourceMessages", 
					"lable_quarantine_erro_" + errCode);
    	if(msg == null || "".equals(msg)){
    		msg = WebMailUtil.getResourceString("bundle.ResourceMessages", 
    				"label_quarantine_erro_common");
    	}
    	return msg;
    }
    
    /**
     * Calls the folder-move stored procedure with user name, message id and source and destination
     * locations. It returns "" on success and the generic text on any failure; the parameter list
     * exists only for the error log.
     */
    private String moveMessageFolder(final MessageActionParamDTO paramDTO) {
    	String ret = "";
    	
    	List<Object> paramList = new ArrayList<Object>();
    	if(paramDTO != null) {
			paramList.add(paramDTO.getUserName());
			paramList.add(paramDTO.getMessageId());
			paramList.add(paramDTO.getMsgLocation());
			paramList.add(paramDTO.getMsgDestLocation());
    	}
		String logSql = WebMailUtil.buildLogSql(
				"{call dbo.esg_quarantine_wsm_message_move(", paramList, ")}");
    	
    	try {
        	   // The creator binds the parameters and the callback only executes the statement,
        	   // returning 0, which is discarded.
        	   quarantineJdbcTemplate.execute(
        			   new CallableStatementCreator() {
        				   public CallableStatement createCallableStatement(Connection con) throws SQLException {
        					   StringBuffer paramBuf = new StringBuffer();
        					   String storedProc = "{call dbo.esg_quarantine_wsm_message_move(?,?,?,?)}";
        					   CallableStatement cs = con.prepareCall(storedProc);     
        					   cs.setString(1, paramDTO.getUserName());
        					   cs.setString(2, paramDTO.getMessageId());
        					   cs.setInt(3, paramDTO.getMsgLocation());
        					   cs.setInt(4, paramDTO.getMsgDestLocation());
        					   if (log.isDebugEnabled()) {
        						   paramBuf.append("moveMessageFolder param : ");
        						   paramBuf.append(paramDTO.getUserName()).append(","); 
        						   paramBuf.append(paramDTO.getMessageId()).append(","); 
        						   paramBuf.append(paramDTO.getMsgLocation()).append(","); 
        						   paramBuf.append(paramDTO.getMsgDestLocation()).append(","); 
        						   DatabaseLoggerUtils.logSQL(storedProc, new Object[]{paramBuf.toString()}, logger);
        					   }
        					   return cs;
        				   }
        			   },
        			   new CallableStatementCallback<Integer>(){
        				   public Integer doInCallableStatement(final CallableStatement cs) 
        				   throws SQLException, DataAccessException {
        					   cs.execute();
        					   return 0;
        				   }
        			   }
        	   );
    	} catch(Exception e) {
			log.error(e,e);
			WebMailUtil.logErrorMessage(log,e);
			if (log.isErrorEnabled()){
				log.error("processWSMessages() = " + e.getMessage());
			}
			log.error(logSql);
			ret = COMMON_QUARANTINE_ERROR_MESSAGE;
    	}//end
    	return ret;
    }
    
    /**
     * Folder moves go straight to the stored procedure. Every other action runs once per device in
     * the device-to-message map, after that device's address is set; a later failure overwrites an
     * earlier error text, so only the last failure's text is returned, and "" means every device
     * succeeded.
     */
    public String processWSMessages(MessageActionParamDTO paramDTO, UserContext userContext) {
    	if(MessageAction.FOLDERMOVE.equals(paramDTO.getAction())){
    		return moveMessageFolder(paramDTO);
    	}
    	
    	String ret = "";
    	
    	try {
    		Map<String, String> deviceMessageMap = paramDTO.getDeviceMessageMap();
    		Set<String> deviceIDs = deviceMessageMap.keySet();

    		for (String deviceId: deviceIDs){
    			try {
    				setQuarantineAddressByDeviceId(deviceId, userContext);
    				CurrentEsgFactory.setHaveDbVersionError(false);
    				if (log.isWarnEnabled()) {
    					log.warn("processWSMessages deviceId = " + deviceId);
    				}

    				SocketResponse response = quarantineManager.processWSMessage(deviceId, paramDTO);
    				// The response code is compared as text, so only exactly 200 counts as
    				// success.
    				if (!"200".equals(String.valueOf(response.getResponseCode()))) {
						if (log.isErrorEnabled()){
							log.error("code:"+response.getResponseCode()+",desp:"+response.getResponseDescription());
						}
						ret = this.getQuarantineErrorMessage(String.valueOf(response.getResponseCode()));
    				}//end if
    				
    			}catch (Exception e1) {
					log.error(e1,e1);
					WebMailUtil.logErrorMessage(log,e1);
					if (log.isErrorEnabled()){
						log.error("processWSMessages() = " + e1.getMessage());
					}	
					ret = COMMON_QUARANTINE_ERROR_MESSAGE;
    			}//end catch for rcpid
    		}//end for deviceId
    	}catch (Exception ex) {
    		log.error(ex,ex);
    		ret = COMMON_QUARANTINE_ERROR_MESSAGE;
    		WebMailUtil.logErrorMessage(log,ex);
    	}//end
    	return ret;
    }

    /**
     * Builds a map from device keys to recipient ids, then sends the command to each device.
     * CLEARQUEUE variants key every relevant device by its own id; block and permit variants key
     * "device~recipient" pairs; all other commands take the map WebMailUtil builds from rcptId.
     * The original quarantine IP and port are put back on the current address afterwards, and the
     * returned text is "" or the last error.
     */
    public String processMessages(String rcptId, String queueName
    		, String qCmd, String forwardToAddress, UserContext userContext) {
    	
        String ret = "";
        
        try {
	         
 	    	Hashtable<String, String> deviceRcptIdMap = new Hashtable<String, String>();
 	    	
 	    	String[] recptIDs = null;
 	    	String[] dIDs = null;
 	    	String[] recptIDsAndDeviceIDs = null;
 	    	String deviceID = null;
 	    	
 	    	if("CLEARQUEUE".equals(qCmd)
 	    			|| "PEM_MESSAGECLEARQUEUE".equals(qCmd)){
 	    		
 	    		// For a PEM session every device in the current address's device map is cleared.
 	    		if(WebMailUtil.getValueInHttpSession("isPemUserLogin") != null && WebMailUtil.getValueInHttpSession("isPemUserLogin").toString().equals("yes")){//this is pem, so all mgr in this getAllDeviceAddress	    			
 	    			HashMap<String, Address> deviceMap = CurrentEsgFactory.getCurrentESGAddress().getAllDeviceAddress();
 	 	    		Set<String> deviceIDs = deviceMap.keySet();
 	 	    		Iterator<String> it = deviceIDs.iterator();
 		    		while(it.hasNext()){
 		    			String devID = it.next();
 		    			deviceRcptIdMap.put(devID, devID);
 		    		}
 		    		
	    			
 	    		}else{//for spam   			
 	    			// For administrators the group of the primary device is cleared; with no
 	    			// device id on the current address the primary is found through the on-box
 	    			// device list.
 	    			String primaryDeviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();

 	    			if(primaryDeviceID==null){
 	    				primaryDeviceID = this.getOnBoxPrimaryDeviceID(userContext);
 	    				primaryDeviceID = this.getPrimaryDeviceID(primaryDeviceID);
 	    			}
 	    			
 	    			// The primary id must be a key of the device map; a missing group fails the
 	    			// iteration and ends in the outer catch with the generic text.
 	    			List<String> deviceIDList = CurrentEsgFactory.getCurrentESGAddress().getDeviceMap().get(primaryDeviceID);
 	    			String devID = null;
		    		for(Iterator<String> it = deviceIDList.iterator(); it.hasNext();){
		    			devID=it.next();
		    			deviceRcptIdMap.put(devID, devID);
		    		}
 	    		}
 	    		
 	    	}else if((!"BLOCK".equals(qCmd)) && (!"PERMIT".equals(qCmd))
 	    			 && !"PEM_MESSAGEBLOCK".equals(qCmd)
 	    			 && !"PEM_MESSAGEPERMIT".equals(qCmd)){
 	    		// For commands other than block and permit, rcptId is grouped into a device-keyed
 	    		// map by WebMailUtil.
 	    		deviceRcptIdMap = WebMailUtil.getDeviceRecpIdMap(rcptId);
 	    	}else{
 	    		
 	    		if ((rcptId != null)){
 	    			log.info("processMessages(), rcptId = " + rcptId);
 	    			// format: recipient ids || device ids
         			recptIDsAndDeviceIDs = rcptId.replace("||","~").split("~");
         			
         			recptIDs = recptIDsAndDeviceIDs[0].split(",");
         			// rcptId must contain "||"; without it there is no second part, and the index
         			// error ends in the outer catch. "5,6||devA,devB" gives recipients [5,6] and
         			// devices [devA,devB].
         			dIDs = recptIDsAndDeviceIDs[1].split(",");
         			

         		}//end if            		

 	    		if((WebMailUtil.getValueInHttpSession("isPemUserLogin") != null 
 	    				&& WebMailUtil.getValueInHttpSession("isPemUserLogin").toString().equals("yes"))
         			|| "PEM_MESSAGEBLOCK".equals(qCmd)
         			|| "PEM_MESSAGEPERMIT".equals(qCmd)) {//this is Pem, so all quarantine was applied.
 	    			log.info("process block and write list should be apply to all standalone and primary ESG");
         			
 	    			HashMap<String, List<String>> deviceMap = CurrentEsgFactory.getCurrentESGAddress().getDeviceMap();
 	    			Set<String> deviceIDs = deviceMap.keySet();
 	    			if (recptIDs != null) {
 	    				for (int i=0; i<recptIDs.length; i++){
         			//as a pem operation, add block or write list to all primary devices
        			//key of the map is deviceid~rcptId

 	    					Iterator<String> it = deviceIDs.iterator();
 	    					while(it.hasNext()){
 	    						// Every recipient is paired with every primary device, so 2
 	    						// recipients and 3 primaries give 6 entries.
 	    						deviceRcptIdMap.put(it.next()+"~"+recptIDs[i], recptIDs[i]);
 	    					}
 	    				
 	    				}
 	    			}
 	    		
 		    	}else{//for spam or qurantine process   			

        		 if (recptIDs != null) {
        			for (int i=0; i<recptIDs.length; i++){
        				int j=i;
        				//fewer device ids than recipient ids: reuse the last device id
        				if (i>=dIDs.length) j=dIDs.length-1;

        				// The device is mapped to its primary through the in-memory device map
        				// first, and through the database only when that finds nothing.
        				deviceID = getPrimaryDeviceID(dIDs[j]);
        				
        				if(deviceID==null){
        					deviceID = getPrimaryDeviceIDFromDB(userContext,dIDs[j]);     					
        				}
	                     		
        				deviceRcptIdMap.put(deviceID+"~"+recptIDs[i], recptIDs[i]);
	             	
        			}//end for
        		 }//end if
 	    		}//end else
 	    	}
	                     		    			
        		 // The quarantine IP and port of the current address are saved here because each
        		 // device pass below replaces them.
        		 String originalQIP = null;
 	    		 String originalQPort = null;
 	    		 Address original = CurrentEsgFactory.getCurrentESGAddress();
 	    		 if(original != null) {
 	    			 originalQIP = original.getQuarentineIp();
 	    			 originalQPort = original.getQuarentinePort();
 	    		 }
 	    		 
 		    	try{

 		    		Enumeration e = deviceRcptIdMap.keys();
 		    		List<String> failedIPs = new ArrayList<String>();
 		    		
 		    		while (e.hasMoreElements()) {//do scan every deviceRcptIdMap --devices
 		    			
	             		deviceID  = (String) e.nextElement();
	             		
	             		String currDeviceRcptIds = deviceRcptIdMap.get(deviceID);

	             		// Every non-null key other than the text "null" must be at least 36
	             		// characters long; a shorter key throws here, outside the per-device
	             		// catch, and ends the whole loop with the generic text.
	             		if (deviceID != null && !"null".equalsIgnoreCase(deviceID)) {
	             			// strip the "~rcptId" suffix, device ids are 36 characters
	             			deviceID = deviceID.substring(0,36);
	             		}else{//
	             			log.info("processMessages() deviceId = " + deviceID);
	             		}
	             		// Each device pass repoints the quarantine address before the manager
	             		// call, so the order of calls here must be kept.
	             		CurrentEsgFactory.setCurrentQuarantineAddressByDeviceId(deviceID);
	             		
	             		CurrentEsgFactory.setHaveDbVersionError(false);
	             		log.warn("deviceId = " + deviceID);
	             		log.warn("currDeviceRcptIds = " + currDeviceRcptIds);
	             		try{
		             		String userName = "";
		             		boolean isFromPemManager = false;
		        	         
		        	         if(userContext != null) {
		        	        	 Admin adminDto = userContext.getAdmin();
		        	        	 
		        	        	 if(adminDto != null){
			        	                 userName = adminDto.getName();
			        	                 // The command is sent with the administrator's name and
			        	                 // whether the administrator is a PEM admin; with no
			        	                 // context or admin the name is empty and the flag false.
			        	                 isFromPemManager = (adminDto instanceof PemAdminDTO);
		        	        	 }
		        	         }
		             		
			            	 SocketResponse response = quarantineManager.processMessage(currDeviceRcptIds
			            			 , queueName, qCmd, userName, isFromPemManager, forwardToAddress);
			            	 if ("200".equals(String.valueOf(response.getResponseCode()))) {
	
			                 } else {
				                 log.error("code:"+response.getResponseCode()+",desp:"+response.getResponseDescription());
				                 ret = this.getQuarantineErrorMessage(String.valueOf(response.getResponseCode()));
			                 }//end else

	             		} catch (Exception e1) {
	             			log.error(e1,e1);
	             			WebMailUtil.logErrorMessage(log,e1);
	             			
	             			log.error("processMessages() = " + e1.getMessage());
	             			WebMailUtil.logErrorMessage(log,e1);
	             			// Only CLEARQUEUE failures get the clear-queue text; the PEM clear
	             			// command gets the generic text.
	             			if("CLEARQUEUE".equals(qCmd)){
	             				ret = CLEAR_QUEUE_ERROR_MESSAGE;
	             			}else{
	             				ret = COMMON_QUARANTINE_ERROR_MESSAGE;
	             			}
	             			
	             			Address temp = CurrentEsgFactory.getCurrentESGAddress();
 	    				if (temp != null && temp.getQuarentineIp() != null) {

 	    					failedIPs.add(temp.getQuarentineIp());
 	    				}
	             		}//end catch for rcpid
		             	
	        		 } //end while
	                 
 		    	} finally {
 		    		// Restores the saved IP and port onto whichever address is current when the
 		    		// loop ends.
 		    		Address temp = CurrentEsgFactory.getCurrentESGAddress();
 		    		if(temp != null){
 		    			 temp.setQuarentineIp(originalQIP);
 		    			 temp.setQuarentinePort(originalQPort);
 		    		}
 		    	}
 	    		
        } catch (Exception ex) {
        
        	log.error(ex,ex);
        	ret = COMMON_QUARANTINE_ERROR_MESSAGE;
        	WebMailUtil.logErrorMessage(log,ex);
        }

        return ret;
    }
 
    
    /**
     * Used only to look up a device's primary id in the device list table.
     */
    private JdbcTemplate jdbcTemplate;
    
    public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
 
    
    /**
     * Returns the primary device id from the last matching row, or null when the device is not
     * listed.
     */
    private String getPrimaryDeviceIDFromDB(UserContext uc, String deviceid){
    	String primaryDeviceID = null;
  	    String sql="select primary_device_id from dbo.esg_device_list where esg_device_id=?";
  	    DatabaseLoggerUtils.logSQL(sql, new Object[]{deviceid}, logger);
  	    primaryDeviceID = (String) jdbcTemplate.query(
                    sql,
                    new Object[]{deviceid},
                new ResultSetExtractor()
                {
                    public Object extractData(ResultSet rs) throws SQLException,
                            DataAccessException
                    {
                        String pDeviceID = null;
                        while (rs.next())
                        {
                            pDeviceID=rs.getString("primary_device_id");
                        }
                        return pDeviceID;
                    }
                });
        
        return primaryDeviceID;
    }
    
    /**
     * The device map is keyed by primary id with the group's member ids as values. A key is
     * returned as is; otherwise the first key whose group contains the id wins, so with
     * {P1:[P1,S1]} the id S1 gives P1. Unknown ids give null.
     */
    private String getPrimaryDeviceID(String deviceID){
    	HashMap<String, List<String>> map = CurrentEsgFactory.getCurrentESGAddress().getDeviceMap();
		
		if(map.containsKey(deviceID))
			return deviceID;
		
		
		Set<String> keySet = map.keySet();
		
		for(Iterator it=keySet.iterator();it.hasNext();){
			String key=(String)it.next();
			if(map.get(key).contains(deviceID))
				return key;
		}
		
		return null;
    }
    
    /**
     * Asks the configuration daemon at the current address for its device list; a single device is
     * returned directly, otherwise the first device whose working mode is not "slave", or null
     * when the list is empty or missing.
     */
    private String getOnBoxPrimaryDeviceID(UserContext userContext){
    	Address a = CurrentEsgFactory.getCurrentESGAddress();
    	DeviceDTO dto = new DeviceDTO();
    	dto.setManagerIP(a.getConfigDIp());
    	dto.setManagerPort(a.getConfigDPort());

    	List<DeviceDTO> dtos = this.getOnboxDeviceList(userContext, "", "", dto);
    	if(dtos!=null &&dtos.size()>0)
    		if(dtos.size()==1)
    			return dtos.get(0).getDeviceId();
    		else
    			for(DeviceDTO dt:dtos)
    				if(!dt.getWorkingMode().equals("slave"))
    					return dt.getDeviceId();
    	
    	return null;
    }

    /**
     * Parameter names read from or written to the configuration daemon's registration request and
     * response.
     */
    private static String License="License";
	private static String APIVersion="APIVersion";
	private static String DeviceID="DeviceID";
	private static String WorkMode="WorkMode";    	
	private static String IP="IP";
	private static String State="State";
    
    /**
     * Sends a "show" request of type eip_registration and fills the given dto from the response
     * parameters, making it the first list entry. For a master, each dynamic parameter set adds a
     * slave named after the master with a running index, so master "gw" with two entries adds
     * "gw1" and "gw2". The result is null when no response arrives or the result is not "success",
     * and empty when the response has no parameters.
     */
    private List<DeviceDTO> getOnboxDeviceList(UserContext userContext, String license, String version, DeviceDTO dto){
        List<DeviceDTO> dtos=null;

        HashMap<String,String> attributes=new HashMap<String,String>();
        Map<String,String> parameters=new LinkedHashMap<String,String>(); // LinkedHashMap to keep the parameter order

        attributes.put("Action","show");
        parameters.put("Type","eip_registration");
        parameters.put(APIVersion,"");
        parameters.put(License,"");

        
        byte[] request = ConfigRequestManager.getCommonConfigRequest(attributes, parameters);
        ConfigResponse response=null;
        try {
			response = ConfigResponseManager.getConfigResponse(request, dto.getManagerIP(), 
					Integer.parseInt(dto.getManagerPort()), 120000);
		} catch (NumberFormatException e) {
			log.error(e,e);
			log.error("get device list fail");
			e.printStackTrace();
		} catch (Exception e) {
			log.error(e,e);
			log.error("get device list fail");
			e.printStackTrace();
		}
        
        if(response==null){
        	log.error("get device list fail");
			return null;
		}
        String respCode=response.getResult();
        
        if(respCode.equalsIgnoreCase("success")){
			
        	dtos=new ArrayList<DeviceDTO>();

        	HashMap<String,String> pars=response.getParameters();
 			       	
        	if(pars!=null && pars.size()>0){
        		dto.setDeviceId(pars.get(DeviceID));	
        		dto.setLicense(pars.get(License));
        		dto.setVersion(pars.get(APIVersion));
        		
        		String workmode=pars.get(WorkMode);
        		dto.setWorkingMode(workmode);
        		dtos.add(dto);
        		//working mode is one of master/slave/standalone
        		//if master, the slaves come from the dynamic parameters
        		if(workmode!=null && workmode.equals("master")){
        			List<DynamicParam> dps = response.getDynamicParam();
        			String primayId=dto.getDeviceId();
        			if(dps!=null){
        				int i=1;
        				for(DynamicParam dp:dps){
        					
        					HashMap<String,String> ps=dp.getParameters();
        					if(ps!=null){
        						DeviceDTO dtoSlave = new DeviceDTO(ps.get(DeviceID), dto.getName()+i, "slave"
        								, ps.get(IP), dto.getManagerPort(), ps.get(IP), dto.getDeviceId(), ps.get(State));
        						dtoSlave.setDescription(dto.getDescription()+" : slave");
        						dtoSlave.setPrimaryId(primayId);
        						dtos.add(dtoSlave);
        						i++;
        					}
        				}//end for
        			}//end if
        		}//end if
        		
         		log.info("get onbox device list successful");
			}
           
        }
        else{
			addMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
            log.error("get onbox device list is failed , response error string is : "+ response.getErrmsg());
        }

        return dtos;
    }

	public void setQuarantineManager(QuarantineManager quarantineManager) {
		this.quarantineManager = quarantineManager;
	}
	

	public QuarantineManager getQuarantineManager() {
		return quarantineManager;
	}
	
	/**
	 * Counts console-audit records through the out-db template rather than the quarantine one,
	 * converting the first Integer to a BigInteger so [17] becomes [17 as BigInteger]. On a
	 * runtime failure the user's messages are cleared and the generic text is queued unless a
	 * database-connection message is already present.
	 */
	public List<BigInteger> getConsoleLogCount(LogSearchParamsDTO searchParams, UserContext userContext) {
		
        
	    List countList = new ArrayList();
	    
	    try {	    	
	       	DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
		         
		    callbak.resetParams();
		    callbak.setActionType(Constants.GET_CONSOLE_AUDIT_COUNT_ACTION);
		    callbak.setSql(Constants.GET_CONSOLE_AUDIT_COUNT_ACTION);
		    callbak.setParamObj(searchParams);
		         
		    Object tmpRet = this.getOutDbHibernateTemplate().execute(callbak);
		         
		    if (tmpRet != null){
		    	countList = (List)tmpRet;
		    }

    	    int size = countList.size();
			if (size > 0) {
				Integer tmp = (Integer) countList.get(0);
				BigInteger bigTmp = BigInteger.valueOf(tmp);
				countList.clear();
				countList.add(bigTmp);
			}
			
	   } catch (RuntimeException re) {

	       log.error(re,re);
	       log.error("getConsoleLogCount() = RuntimeException : " + re.getMessage());
	       WebMailUtil.logErrorMessage(log,re);
	            
	       String errMessage = "";
	       if(re instanceof UncategorizedSQLException){
	           	UncategorizedSQLException ex = (UncategorizedSQLException)re;
	           	SQLException sqlEx = ex.getSQLException();
	           	errMessage = (sqlEx.getCause() != null) ? sqlEx.getCause().getMessage() : sqlEx.getMessage();
	       } else{
	           	errMessage = re.getMessage();
	       }
	            
	       if(userContext != null){
	    	   userContext.clearMessages();
	       }
	       
	       String[] msg = new String[1];
	       msg[0] = WebMailUtil.getResourceString("bundle.ResourceMessages", "error_database_connection_error");
	            	
	       int lastIdx = msg[0].lastIndexOf(".");
	       if(lastIdx > -1){
	          msg[0] = msg[0].substring(0, lastIdx+1);
	       }
	            	
	       if(!WebMailUtil.ifMessageExist(msg[0])){
	           	addMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
	       }
			        
	    }

	    return countList;
	}

	/**
	 * Returns the console-audit page from the out-db template, or an empty list and a queued
	 * generic message on failure.
	 */
	public List<ConsoleLogDTO> getConsoleLogDTO(LogSearchParamsDTO searchParams,
			UserContext userContext) {
		
        List<ConsoleLogDTO> ret = new ArrayList<ConsoleLogDTO>();

        try {

       	 	DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
       	 	
        	callbak.resetParams();
        	callbak.setActionType(Constants.GET_CONSOLE_AUDIT_LIST_ACTION);
        	callbak.setSql(Constants.GET_CONSOLE_AUDIT_LIST_ACTION);
        	callbak.setParamObj(searchParams);
        	
        	Object tmpRet = this.getOutDbHibernateTemplate().execute(callbak);
            
        	if (tmpRet != null){
        		ret = (List<ConsoleLogDTO>)tmpRet;
        	}

        } catch (Exception ex) {
            log.error(ex,ex);
            log.error("getConsoleLogDTO() RuntimeException : " + ex.getMessage());
            WebMailUtil.logErrorMessage(log,ex);
            addMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
        }

        return ret;
    }
	
	/**
	 * Same as the list fetch but with the export action, so the callback decides the row set;
	 * failures give an empty list.
	 */
	public List<ConsoleLogDTO> exportConsoleLogDTO(LogSearchParamsDTO searchParams, UserContext userContext) {
    	
		List<ConsoleLogDTO> ret = new ArrayList<ConsoleLogDTO>();
		
		try {
			
    	 	DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
    	 	
    		callbak.resetParams();
			callbak.setActionType(Constants.EXPORT_CONSOLE_AUDIT_LIST_ACTION);
			callbak.setSql(Constants.EXPORT_CONSOLE_AUDIT_LIST_ACTION);
			callbak.setParamObj(searchParams);
			
			Object tmpRet = this.getOutDbHibernateTemplate().execute(callbak);
    	
			if (tmpRet != null){
				ret = (List<ConsoleLogDTO>)tmpRet;
			}
			
		} catch (Exception ex) {
			log.error(ex,ex);
			log.error("exportConsoleLogDTO() RuntimeException = " + ex.getMessage());
			WebMailUtil.logErrorMessage(log,ex);
			addMessage(COMMON_QUARANTINE_ERROR_MESSAGE);
		}
		
		return ret;
    	
    }
	
	/**
	 * Resolves the message GUID and recipient to a quarantine message id, then to its first
	 * recipient row id and date, and asks the quarantine manager to process it. It returns "" only
	 * on a 200 response; a failed lookup, exception or null response gives the generic text, and
	 * another code gives its mapped text.
	 */
	public String spamMessage(String messageGuid, String recipient, String deviceId, String queueName,
			UserContext userContext) {
		String result=COMMON_QUARANTINE_ERROR_MESSAGE;
		// map the message GUID and recipient to the quarantine message id
		 String messageId= null;
		 
        messageId=queryMessageIdByGuidAndRecipient (messageGuid, recipient);
        if(messageId==null || messageId.trim().length()==0){
        	log.info("Can not get messageId");
        	return result;
        }

        String[] rcptIdAndDate = null;
        rcptIdAndDate = queryRcptIdAndDateByMessageId(messageId);
        if (rcptIdAndDate == null) {
        	log.info("Can not get rcptId");
        	return result;
        }
        String rcptId = rcptIdAndDate[0];
        String qdTime = rcptIdAndDate[1];

        if (rcptId == null || rcptId.trim().length() == 0
        		|| qdTime == null || qdTime.trim().length() == 0) {
        	log.info("Can not get rcptId or qdTime");
        	return result;
        }

        SocketResponse response = null;
        try {
			response = quarantineManager.spamMessage(rcptId, recipient, qdTime, queueName);
		} catch (Exception e) {
			log.error(e,e);
			e.printStackTrace();
			return result;
		}
    	if (response == null) {
			log.error("Can not get response from quarantineManager");
    		return result;
    	}
    	if (!"200".equals(String.valueOf(response.getResponseCode()))) {
			log.error("code:"+response.getResponseCode()+",desp:"+response.getResponseDescription());
			result = this.getQuarantineErrorMessage(String.valueOf(response.getResponseCode()));
    	} else {
    		result = "";
    	}
		return result;
	}

	/**
	 * Returns [recipient id, date_time] as strings from the first row, or null when there is no
	 * row or the query fails.
	 */
	private String[] queryRcptIdAndDateByMessageId(String messageId) {
		String[] result = null;
		List<Object> paramList = new ArrayList<Object>();
        
        paramList.add(messageId);
        
        String logSql = WebMailUtil.buildLogSql(SQL_GET_RECPTID_DATE, paramList, "");
        	
        Connection conn = null;
		PreparedStatement statement = null;
		
		Session s = null;
		
		try {
			s = getQuarantineOutDbSessionFactory().openSession();
			conn = s.connection();

			statement = conn.prepareStatement(SQL_GET_RECPTID_DATE);

			statement.setString(1, messageId);

		    DatabaseLoggerUtils.logSQL(SQL_GET_RECPTID_DATE,new Object[]{messageId}, logger);

			ResultSet rs = statement.executeQuery();
			if (rs.next()) {
				result = new String[2];
				result[0] = rs.getString("esg_quarantine_recipient_id");
				result[1] = rs.getString("date_time");
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			log.error(logSql,e);
			return result;
		} finally {
			if(statement != null){
				try{
					statement.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				statement = null;
			}
			
			if(conn != null){
				try{
					conn.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				conn = null;
			}
			
			if(s != null){
				try{
					s.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				s = null;
			}
		}
		return result;
	}

	/**
	 * Calls the stored procedure and reads column "MessageId" from its first row; the result is
	 * null when nothing matches or on any error.
	 */
	private String queryMessageIdByGuidAndRecipient(String messageGuid,
			String recipient) {
		
		List<Object> paramList = new ArrayList<Object>();
        
        paramList.add(messageGuid);
        paramList.add(recipient);
        
        String logSql = WebMailUtil.buildLogSql("{call dbo.esg_quarantine_get_message_id_by_guid("
        		, paramList, ")}");
        
        String sql = "{call dbo.esg_quarantine_get_message_id_by_guid(?,?)}";
        	
        Connection conn = null;
		CallableStatement cs = null;
		
		Session s = null;
		String result = null;
		
		try {
			s = getQuarantineOutDbSessionFactory().openSession();
			conn = s.connection();
			cs=conn.prepareCall(sql);
			cs.setString(1,messageGuid );//parameter 1
			cs.setString(2,recipient );//parameter 2
			ResultSet rs = cs.executeQuery();
			if(rs.next()){
				result=rs.getString("MessageId");
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			log.error(logSql,e);
			return result;
		} finally {
			if(cs!=null){
				try{
					cs.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				cs = null;
			}
			
			if(conn!=null){
				try{
					conn.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				conn = null;
			}
			
			if(s!=null){
				try{
					s.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				s = null;
			}
		}
		return result;

	}
	
	/**
	 * Each query gets a fresh callback carrying the device, role and role-to-policy DAOs and this
	 * DAO, so the callback can call back into these methods; callers still reset its parameters
	 * before use.
	 */
	private DAOHibernateCallBackImpl newOutDbHibernateCallBack() {
		
		DAOHibernateCallBackImpl calback = new DAOHibernateCallBackImpl();
		
		calback.setDeviceDAO(this.getDeviceDAO());
		calback.setRoleDAO(this.getRoleDAO());
		calback.setRoleToPolicyDAO(this.getRoleToPolicyDAO());
		calback.setMessagesDaoImpl(this);
		
		return calback;
		
	}
	
		
	public DeviceDAO getDeviceDAO() {
		return deviceDAO;
	}

	public void setDeviceDAO(DeviceDAO deviceDAO) {
		this.deviceDAO = deviceDAO;
	}

	public RoleDAO getRoleDAO() {
		return roleDAO;
	}

	public void setRoleDAO(RoleDAO roleDAO) {
		this.roleDAO = roleDAO;
	}

	public RoleToPolicyDAO getRoleToPolicyDAO() {
		return roleToPolicyDAO;
	}

	public void setRoleToPolicyDAO(RoleToPolicyDAO roleToPolicyDAO) {
		this.roleToPolicyDAO = roleToPolicyDAO;
	}

	/**
	 * Calls the sender procedure for a recipient id and splits the first column of the first row
	 * on commas, so "a@x,b@y" gives two senders. An empty or null value, or a failed query, gives
	 * null.
	 */
	public String[] getSenderByRecipientId(String recipientId, UserContext userContext) {
		String sender = "";
		List<Object> paramList = new ArrayList<Object>();
        
        paramList.add(recipientId);
        
        String logSql = WebMailUtil.buildLogSql("{call dbo.esg_quarantine_get_message_sender_by_recipient_id("
        		, paramList, ")}");
        
        String sql = "{call dbo.esg_quarantine_get_message_sender_by_recipient_id(?)}";
        	
        Connection conn = null;
		PreparedStatement statement = null;
		
		Session s = null;
		
		try {
			s = getQuarantineOutDbSessionFactory().openSession();
			conn = s.connection();

			statement = conn.prepareStatement(sql);

			statement.setString(1,recipientId );

			ResultSet rs = statement.executeQuery();
			if(rs.next()){
				sender=rs.getString(1);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			log.error(logSql,e);
		} finally {
			if(statement!=null){
				try{
					statement.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				statement = null;
			}
			
			if(conn!=null){
				try{
					conn.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				conn = null;
			}
			
			if(s != null){
				try{
					s.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				s = null;
			}
		}
		if(sender!=null && !"".equals(sender)){
			log.info("sender is "+sender);
			return sender.split(",");
		}
		return null;
	}
	
	
	/**
	 * Same as getSenderByRecipientId but with the from procedure; here a value of only whitespace
	 * is also treated as missing and gives null.
	 */
	public String[] getFromByRecipientId(String recipientId, UserContext userContext) {
		String sender = "";
		List<Object> paramList = new ArrayList<Object>();
        
        paramList.add(recipientId);
        
        String logSql = WebMailUtil.buildLogSql("{call dbo.esg_quarantine_get_message_from_by_recipient_id("
        		, paramList, ")}");
        
        String sql = "{call dbo.esg_quarantine_get_message_from_by_recipient_id(?)}";
        	
        Connection conn = null;
		PreparedStatement statement = null;
		
		Session s = null;
		
		try {
			s = getQuarantineOutDbSessionFactory().openSession();
			conn = s.connection();

			statement = conn.prepareStatement(sql);

			statement.setString(1,recipientId );

			ResultSet rs = statement.executeQuery();
			if(rs.next()){
				sender=rs.getString(1);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			log.error(logSql,e);
		} finally {
			if(statement!=null){
				try{
					statement.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				statement = null;
			}
			
			if(conn!=null){
				try{
					conn.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				conn = null;
			}
			
			if(s != null){
				try{
					s.close();
				}catch(Throwable t){
					log.error(t.getMessage(), t);
				}
				s = null;
			}
		}
		if(sender!=null && sender.trim().length()>0){
			log.info("sender is "+sender);
			return sender.split(",");
		}
		return null;
	}
	
	/**
	 * Tries up to five times to read the device list, sleeping one second after each empty result,
	 * so an empty list costs about five seconds; an exception stops the retries with a warning.
	 * The matching device, compared ignoring case, becomes a new current PEM address whose config
	 * and quarantine endpoints share one IP and port; if none matches, this throws so callers stop
	 * before any quarantine-manager call.
	 */
	private void setQuarantineAddressByDeviceId(String deviceId, UserContext userContext) throws Exception {
		
		List<DeviceDTO> deviceList = null;
		
        try{
	        	// retry a few times until the device list is available
	        	for (int i=0; i<5; i++) {
	        		deviceList = deviceDAO.getAllDevice(false, userContext);
	
	        		if((deviceList != null) && (deviceList.size() > 0)){
	        			break;
	        		} else {
	        			Thread.sleep(1000);
	        		}
	        	}
        }catch(Exception e){
        	if(log.isWarnEnabled()){
        		log.warn("Failed to get Device list from database", e);
        	}
        }
        
        
        DeviceDTO  conDeviceDTO = null;
        if(deviceList != null){
        	for(DeviceDTO dto : deviceList){
        		if(deviceId.equalsIgnoreCase(dto.getDeviceId())){
        			conDeviceDTO = dto;
        			break;
        		}
        	}
        }
        	
        
        Address address = null;
        
        if(conDeviceDTO != null) {
                
                String ip               = PortCommunication.getCommunicationIp(conDeviceDTO);
                String port     = conDeviceDTO.getManagerPort();
                address = new Address();
                address.setClientType(ClientType.PEM);
                address.setDeviceId(deviceId);
                address.setConfigDIp(ip);
                address.setConfigDPort(port);
                address.setShareKey(conDeviceDTO.getShareKey());
                
                address.setQuarentineIp(ip);
                address.setQuarentinePort(port);
                HashMap<String, Address> addressMap = new HashMap<String, Address>();
                addressMap.put(deviceId, new Address(conDeviceDTO.getDeviceId(), ip, conDeviceDTO.getManagerPort()));
                address.setAllDeviceAddress(addressMap);
                
                CurrentEsgFactory.setCurrentESGAddress(address);
                return;
        }
        String errorMsg = "Can not find device with device id : " + deviceId+".";
        if(log.isErrorEnabled()){
        	log.error(errorMsg);
        }
        throw new Exception(errorMsg);
	}

	/**
	 * Returns whether the message exists in the queue. A null callback result and any runtime
	 * error, including a non-numeric id failing Long.valueOf, are logged and rethrown rather than
	 * reported as false.
	 */
	public boolean isMessageExists(String queueName, String recipientID, String messageID, UserContext userContext) {
		try {
			DAOHibernateCallBackImpl callbak = newOutDbHibernateCallBack();
			callbak.resetParams();
			callbak.setActionType(Constants.GET_MESSAGE_IS_EXISTED);
			callbak.setSql(Constants.GET_MESSAGE_IS_EXISTED);
			MessageDTO searchParams=new MessageDTO();
			searchParams.setQueuename(queueName);
			searchParams.setRecipientId(Long.valueOf(recipientID));
			searchParams.setMessageId(Long.valueOf(messageID));
			callbak.setParamObj(searchParams);
			Object tmpRet = this.getQuarantineOutDbHibernateTemplate().execute(callbak);
			if (tmpRet == null) {
				throw new RuntimeException("Failed to get_message_is_existed from database.");
			}
			return ((Boolean) tmpRet).booleanValue();
		} catch (RuntimeException re) {
			log.error(re,re);
			log.error("isMessageExists() = " + re.getMessage());
			WebMailUtil.logErrorMessage(log,re);
			throw re;
		}
	}
	
	public JdbcTemplate getQuarantineJdbcTemplate() {
		return quarantineJdbcTemplate;
	}

	public void setQuarantineJdbcTemplate(JdbcTemplate quarantineJdbcTemplate) {
		this.quarantineJdbcTemplate = quarantineJdbcTemplate;
	}

	public SessionFactory getQuarantineOutDbSessionFactory() {
		return quarantineOutDbSessionFactory;
	}

	public void setQuarantineOutDbSessionFactory(
			SessionFactory quarantineOutDbSessionFactory) {
		this.quarantineOutDbSessionFactory = quarantineOutDbSessionFactory;
	}

	public HibernateTemplate getQuarantineOutDbHibernateTemplate() {
		return quarantineOutDbHibernateTemplate;
	}

	public void setQuarantineOutDbHibernateTemplate(
			HibernateTemplate quarantineOutDbHibernateTemplate) {
		this.quarantineOutDbHibernateTemplate = quarantineOutDbHibernateTemplate;
	}
    
}
