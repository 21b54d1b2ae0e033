package com.welrizo.esg.server.base.dao;

import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.message.dto.DeferralMessagesDTO;
import com.welrizo.esg.common.log.message.dto.MessagesDTO;
import com.welrizo.esg.common.log.message.dto.RecipientsDTO;
import com.welrizo.esg.common.log.message.dto.ThreatScopeReportDTO;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * Each query method opens a transaction on the given session, reads its inputs through getParamObj
 * and getParamObj1, and calls one stored procedure. Failures are logged and passed to
 * addErrorMessageByException instead of being thrown.
 */
public class DAOHibernateCallBackImpl implements HibernateCallback {

    private Logger logger = Logger.getLogger(DAOHibernateCallBackImpl.class);

    /**
     * Returns one DTO per row for the given message id, optionally filtered by recipient address.
     * On failure it returns whatever rows were added before the error, possibly none.
     */
    private List<RecipientsDTO> getRecipientsRecordByMessageIdAndRecipientAddress(Session session) {
        List<RecipientsDTO> ret = new ArrayList<RecipientsDTO>();
        List<Object> errorLogParamList = new ArrayList<Object>();
        CallableStatement cstmt = null;
        try {
            Transaction tx = session.beginTransaction();
            Connection con = session.connection();
            // quarantine_get_recipient_record_by_message_id_and_recipient_address
            Long messageIdLong = (Long) getParamObj();
            String address = (String) getParamObj1();
            String procedure = "{call esg_quarantine_get_recipient_record_by_message_id_and_recipient_address(?,?) }";
            // A blank or null address switches to the one-parameter procedure. The check at the
            // second parameter must match this one, or setString(2) runs against a call with only
            // one placeholder.
            if (address == null || "".equals(address.trim())) {
                procedure = "{call esg_quarantine_get_recipient_record_by_message_id(?) }";
            }
            cstmt = con.prepareCall(procedure);
            List<String> paramList = new ArrayList<String>();
            // Unboxing a null id throws here. The exception is caught below, so the caller gets an
            // empty list.
            cstmt.setLong(1, messageIdLong);
            paramList.add("id = " + messageIdLong);
            if (address != null && !"".equals(address.trim())) {
                cstmt.setString(2, address);
                paramList.add("address = " + address);
            }
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), this.logger);
            errorLogParamList.addAll(paramList);
            ResultSet rs = cstmt.executeQuery();
            if (rs != null) {
                while (rs.next()) {
                    Long recipientId = rs.getLong("RecipientId");
                    byte pemRead = rs.getByte("PemRead");
                    RecipientsDTO tmpDto = new RecipientsDTO();
                    tmpDto.setRecipientId(recipientId);
                    tmpDto.setMessageId(messageIdLong);
                    // The address comes from the input, not the row, so with a blank address every
                    // DTO carries that blank value.
                    tmpDto.setAddress(address);
                    tmpDto.setPemRead(String.valueOf(pemRead));
                    ret.add(tmpDto);
                }
            }
            // Commit is reached only on success. The catch neither commits nor rolls back.
            tx.commit();
        } catch (Exception ex) {
            this.logger.error("getRecipientsRecordByMessageIdAndRecipientAddress() = " + ex.getMessage(), ex);
            this.logger.error(WebMailUtil.buildLogSql("{call esg_quarantine_get_recipient_record_by_message_id_and_recipient_address, esg_quarantine_get_recipient_record_by_message_id(", errorLogParamList, ") }"));
            this.addErrorMessageByException(ex);
        } finally {
            GenericObjectCloseUtil.close(cstmt);
        }
        return ret;
    }

    /**
     * Inputs are comma-joined id strings. A second call fetches attachment report links for rows
     * of type 19 or 24 and attaches them to the matching DTOs.
     */
    private List<MessagesDTO> getMessageRecordListByMessageId(Session session) {
        List<MessagesDTO> ret = new ArrayList<MessagesDTO>();
        List<Object> errorLogParamList = new ArrayList<Object>();
        List<Object> errorLogParamList1 = new ArrayList<Object>();
        CallableStatement cstmt = null;
        CallableStatement tsCstmt = null;
        try {
            // 1.get message id list from client
            // 2.return MessagesDTO array object
            // MessagesDTO array --> Client
            Transaction tx = session.beginTransaction();
            Connection con = session.connection();
            String procedure = "{call esg_quarantine_get_messages_by_ids(?,?) }";
            cstmt = con.prepareCall(procedure);
            String messageIds = (String) getParamObj();
            String dlpTransactionIds = (String) getParamObj1();
            cstmt.setString(1, messageIds);
            cstmt.setString(2, dlpTransactionIds);
            List<String> paramList = new ArrayList<String>();
            paramList.add("message_id_list = " + messageIds);
            paramList.add("dlp_transaction_id_list = " + dlpTransactionIds);
            errorLogParamList.addAll(paramList);
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), this.logger);
            ResultSet rs = cstmt.executeQuery();
            if (rs != null) {
                // for thread scope
                StringBuffer threadScopeMsgIdBuf = new StringBuffer();
                StringBuffer threadScopeDlpIdBuf = new StringBuffer();
                List<ThreatScopeReportDTO> threadScopeReportDtoList = new ArrayList<ThreatScopeReportDTO>();
                while (rs.next()) {
                    Long messageIdLong = rs.getLong("messageId");
                    // Scale 0 keeps the id integral, so it appends to the id list without a
                    // fractional part.
                    BigDecimal dlpTransactionId = rs.getBigDecimal("dlpTransactionId", 0);
                    String sender = rs.getString("sender");
                    String subject = rs.getString("subject");
                    Long receivedDate = rs.getLong("receivedDate");
                    Long size = rs.getLong("size");
                    Long messageTypeId = rs.getLong("MessageTypeId");
                    Integer attachment = rs.getInt("attachment");
                    String filter = rs.getString("filter");
                    String queue = rs.getString("queue");
                    String deviceId = rs.getString("deviceId");
                    String messageType = rs.getString("MessageType");
                    Long recipientId = rs.getLong("RecipientId");
                    String recipientAddress = rs.getString("Address");
                    Boolean pemRead = rs.getBoolean("PemRead");
                    String quarantinedReason = rs.getString("QuarantinedReason");
                    int optionLevel = rs.getInt("UserPriviledge");
                    // A missing IP becomes "", and a blank device name falls back to the IP, so
                    // the name may end up "".
                    String deviceIp = CurrentEsgFactory.getDeviceIpByDeviceId(deviceId);
                    if (deviceIp == null) {
                        deviceIp = "";
                    }
                    String deviceName = getDeviceNameByDeviceId(deviceId);
                    if (deviceName == null || deviceName.trim().length() == 0) {
                        deviceName = deviceIp;
                    }
                    MessagesDTO tmpDto = new MessagesDTO();
                    tmpDto.setMessageId(messageIdLong);
                    tmpDto.setSender(sender);
                    tmpDto.setSubject(subject);
                    tmpDto.setReceivedDate(receivedDate);
                    tmpDto.setSize(size);
                    tmpDto.setAttachment(attachment);
                    tmpDto.setFilter(filter);
                    tmpDto.setQueuename(queue);
                    tmpDto.setDeviceId(deviceId);
                    tmpDto.setDeviceIp(deviceIp);
                    tmpDto.setDeviceName(deviceName);
                    tmpDto.setRecipientAddress(recipientAddress);
                    tmpDto.setRecipientId(recipientId);
                    tmpDto.setMessageTypeId(messageTypeId);
                    tmpDto.setMessageType(messageType);
                    tmpDto.setDlpTransaction(ConfigUtil.getDlpTransactionIdStrByBigDecimal(dlpTransactionId, this.logger, null));
                    tmpDto.setQuarantinedReason(quarantinedReason);
                    tmpDto.setOptionLevel(optionLevel);
                    // getBoolean reads SQL NULL as false, so a null PemRead becomes "0".
                    if (pemRead) {
                        tmpDto.setPemRead("1");
                    } else {
                        tmpDto.setPemRead("0");
                    }
                    // The same pair of type ids is tested again when reports are attached. Keep
                    // both tests in step.
                    if (messageTypeId == 19 || messageTypeId == 24) {
                        // Both buffers grow together, so the nth id in one pairs with the nth in
                        // the other. For example, messages 5 and 7 with dlp ids 100 and 200 give
                        // "5,7," and "100,200,".
                        threadScopeMsgIdBuf.append(messageIdLong);
                        threadScopeDlpIdBuf.append(dlpTransactionId);
                        threadScopeMsgIdBuf.append(",");
                        threadScopeDlpIdBuf.append(",");
                    }
                    ret.add(tmpDto);
                }
                // second sql to get attachement report link
                if (threadScopeMsgIdBuf.length() > 0) {
                    String tsProcedure = "{call esg_quarantine_get_message_attachments_by_ids(?,?) }";
                    tsCstmt = con.prepareCall(tsProcedure);
                    // Drops the trailing comma: "5,7," becomes "5,7".
                    tsCstmt.setString(1, threadScopeMsgIdBuf.substring(0, threadScopeMsgIdBuf.length() - 1));
                    tsCstmt.setString(2, threadScopeDlpIdBuf.substring(0, threadScopeDlpIdBuf.length() - 1));
                    // paramList is reused here. errorLogParamList already holds a copy of the
                    // first call's parameters, so clearing does not lose them.
                    paramList.clear();
                    paramList.add("message_id_list = " + threadScopeMsgIdBuf.substring(0, threadScopeMsgIdBuf.length() - 1));
                    paramList.add("dlp_transaction_id_list = " + threadScopeDlpIdBuf.substring(0, threadScopeDlpIdBuf.length() - 1));
                    errorLogParamList1.addAll(paramList);
                    DatabaseLoggerUtils.logStoredProcedure(tsProcedure, paramList.toArray(), this.logger);
                    ResultSet attachmentRS = tsCstmt.executeQuery();
                    while (attachmentRS.next()) {
                        ThreatScopeReportDTO reportDto = new ThreatScopeReportDTO();
                        // Columns are read by position: message id, dlp id, attachment name,
                        // report link. The procedure's output order must match.
                        reportDto.setMessageId(attachmentRS.getLong(1));
                        reportDto.setDlpTransactionId(attachmentRS.getBigDecimal(2, 0));
                        reportDto.setAttachmentNm(attachmentRS.getString(3));
                        reportDto.setReportLink(attachmentRS.getString(4));
                        threadScopeReportDtoList.add(reportDto);
                    }
                    // add report list
                    for (int i = 0; i < ret.size(); i++) {
                        MessagesDTO msgDto = ret.get(i);
                        if (msgDto.getMessageTypeId() == 19 || msgDto.getMessageTypeId() == 24) {
                            for (int j = 0; j < threadScopeReportDtoList.size(); j++) {
                                ThreatScopeReportDTO reportDto = threadScopeReportDtoList.get(j);
                                // parseLong throws if the dlp string is not a plain decimal
                                // number. That lands in the catch after ret is already partly
                                // filled.
                                if (reportDto.getMessageId().longValue() == msgDto.getMessageId().longValue() && reportDto.getDlpTransactionId().longValue() == Long.parseLong(msgDto.getDlpTransaction())) {
                                    msgDto.getReportList().add(reportDto);
                                }
                            }
                        }
                    }
                }
            }
            tx.commit();
        } catch (Exception ex) {
            this.logger.error("getMessageRecordListByMessageId() = " + ex.getMessage(), ex);
            // If the first call failed, the second list is still empty, so only the first call
            // carries parameters in the log.
            String errorLogSql = WebMailUtil.buildLogSql("{call esg_quarantine_get_messages_by_ids (", errorLogParamList, ")}");
            errorLogSql += WebMailUtil.buildLogSql("{call esg_quarantine_get_message_attachments_by_ids (", errorLogParamList1, ")}");
            this.logger.error(errorLogSql, ex);
            this.addErrorMessageByException(ex);
        } finally {
            GenericObjectCloseUtil.close(cstmt);
            GenericObjectCloseUtil.close(tsCstmt);
        }
        return ret;
    }

    /**
     * Returns one DTO per message row for a recipient id. Recipient, dlp, reason and report fields
     * are not set here.
     */
    private List<MessagesDTO> getMessageRecordListByRecipientId(Session session) {
        List<MessagesDTO> ret = new ArrayList<MessagesDTO>();
        List<Object> errorLogParamList = new ArrayList<Object>();
        CallableStatement cstmt = null;
        try {
            Transaction tx = session.beginTransaction();
            Connection con = session.connection();
            String procedure = "{call esg_quarantine_get_message_record_by_recipient_id(?) }";
            cstmt = con.prepareCall(procedure);
            Long rcptIdLong = (Long) getParamObj();
            cstmt.setLong(1, rcptIdLong);
            List<String> paramList = new ArrayList<String>();
            paramList.add("id = " + rcptIdLong);
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), this.logger);
            errorLogParamList.addAll(paramList);
            ResultSet rs = cstmt.executeQuery();
            if (rs != null) {
                while (rs.next()) {
                    Long messageId = rs.getLong("messageId");
                    String sender = rs.getString("sender");
                    String subject = rs.getString("subject");
                    Long receivedDate = rs.getLong("receivedDate");
                    Long size = rs.getLong("size");
                    Integer attachment = rs.getInt("attachment");
                    String filter = rs.getString("filter");
                    String queue = rs.getString("queue");
                    String deviceId = rs.getString("deviceId");
                    String deviceIp = CurrentEsgFactory.getDeviceIpByDeviceId(deviceId);
                    if (deviceIp == null) {
                        deviceIp = "";
                    }
                    String deviceName = getDeviceNameByDeviceId(deviceId);
                    if (deviceName == null || deviceName.trim().length() == 0) {
                        deviceName = deviceIp;
                    }
                    Long messageTypeId = rs.getLong("MessageTypeId");
                    String messageType = rs.getString("MessageType");
                    MessagesDTO tmpDto = new MessagesDTO();
                    tmpDto.setMessageId(messageId);
                    tmpDto.setSender(sender);
                    tmpDto.setSubject(subject);
                    tmpDto.setReceivedDate(receivedDate);
                    tmpDto.setSize(size);
                    tmpDto.setAttachment(attachment);
                    tmpDto.setFilter(filter);
                    tmpDto.setQueuename(queue);
                    tmpDto.setDeviceId(deviceId);
                    tmpDto.setDeviceIp(deviceIp);
                    tmpDto.setDeviceName(deviceName);
                    tmpDto.setMessageTypeId(messageTypeId);
                    tmpDto.setMessageType(messageType);
                    ret.add(tmpDto);
                }
            }
            tx.commit();
        } catch (Exception ex) {
            this.logger.error("getMessageRecordListByRecipientId() = " + ex.getMessage(), ex);
            this.logger.error(WebMailUtil.buildLogSql("{call esg_quarantine_get_message_record_by_recipient_id(", errorLogParamList, ") }"));
            this.addErrorMessageByException(ex);
        } finally {
            GenericObjectCloseUtil.close(cstmt);
        }
        return ret;
    }

    /**
     * Collapses all rows for one message into a single DTO. Whenever the procedure returns a
     * result set, the list holds exactly one element.
     */
    private List<DeferralMessagesDTO> getDeferralMessageRecordListByMessageId(Session session) {
        List<DeferralMessagesDTO> ret = new ArrayList<DeferralMessagesDTO>();
        List<Object> errorLogParamList = new ArrayList<Object>();
        CallableStatement cstmt = null;
        try {
            Transaction tx = session.beginTransaction();
            Connection con = session.connection();
            String procedure = "{call esg_deferral_get_message_record_by_message_id(?) }";
            cstmt = con.prepareCall(procedure);
            // The id is logged before it is bound. A null id throws at setLong after the log line
            // is written.
            Long messageIdLong = (Long) getParamObj();
            List<String> paramList = new ArrayList<String>();
            paramList.add("id = " + messageIdLong);
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), this.logger);
            errorLogParamList.addAll(paramList);
            cstmt.setLong(1, messageIdLong);
            ResultSet rs = cstmt.executeQuery();
            if (rs != null) {
                DeferralMessagesDTO tmpDto = null;
                String previousRcpt = "";
                while (rs.next()) {
                    String recipient = rs.getString("Recipient");
                    // Only a recipient equal to the row just before it is skipped. A repeat that
                    // is not adjacent is appended again.
                    if (previousRcpt.equals(recipient)) {
                        continue;
                    }
                    previousRcpt = recipient;
                    String sender = rs.getString("Address");
                    Long size = rs.getLong("size");
                    Long nextRetryTime = rs.getLong("NextRetryTime");
                    int retryTimes = rs.getInt("RetryTimes");
                    Long createTime = rs.getLong("CreateTime");
                    String subject = rs.getString("Subject");
                    String deviceId = rs.getString("deviceId");
                    String deliveryCodeInfo = rs.getString("delivery_code_info");
                    String filter = rs.getString("filter");
                    String deviceIp = CurrentEsgFactory.getDeviceIpByDeviceId(deviceId);
                    if (deviceIp == null) {
                        deviceIp = "";
                    }
                    String deviceName = getDeviceNameByDeviceId(deviceId);
                    if (deviceName == null || deviceName.trim().length() == 0) {
                        deviceName = deviceIp;
                    }
                    // Sender, size, times, subject, device and filter come from the first kept row
                    // only. Later rows add only a recipient and delivery info.
                    if (tmpDto == null) {
                        tmpDto = new DeferralMessagesDTO();
                        tmpDto.setSender(sender);
                        tmpDto.setSize(size);
                        tmpDto.setNextRetryTime(nextRetryTime);
                        tmpDto.setRetryTimes(retryTimes);
                        tmpDto.setCreateTime(createTime);
                        tmpDto.setSubject(subject);
                        tmpDto.setDeviceId(deviceId);
                        tmpDto.setDeviceIp(deviceIp);
                        tmpDto.setDeviceName(deviceName);
                        tmpDto.setFilter(filter);
                    }
                    String temDtoRecipients = tmpDto.getRecipients();
                    // Recipients are joined with commas, so "r1" then "r2" gives "r1,r2".
                    tmpDto.setRecipients((temDtoRecipients != null && !temDtoRecipients.equals("") ? temDtoRecipients + "," : "") + recipient);
                    String temDtoDeliveryCodeInfo = tmpDto.getDeliveryCodeInfo();
                    // Delivery info is joined with semicolons, one entry per kept row.
                    tmpDto.setDeliveryCodeInfo((temDtoDeliveryCodeInfo != null && !temDtoDeliveryCodeInfo.equals("") ? temDtoDeliveryCodeInfo + ";" : "") + deliveryCodeInfo);
                }
                // A result set with no rows still yields one empty DTO rather than an empty list.
                if (tmpDto == null) {
                    tmpDto = new DeferralMessagesDTO();
                } else {
                    String temDtoDeliveryCodeInfo = tmpDto.getDeliveryCodeInfo();
                    // Caps the text at 64 characters: 61 characters plus "...". An 80-character
                    // value becomes 64.
                    if (temDtoDeliveryCodeInfo != null && temDtoDeliveryCodeInfo.length() > 64) {
                        temDtoDeliveryCodeInfo = temDtoDeliveryCodeInfo.substring(0, 61) + "...";
                        tmpDto.setDeliveryCodeInfo(temDtoDeliveryCodeInfo);
                    }
                }
                ret.add(tmpDto);
            }
            tx.commit();
        } catch (Exception ex) {
            this.logger.error("getDeferralMessageRecordListByMessageId() = " + ex.getMessage(), ex);
            this.logger.error(WebMailUtil.buildLogSql("{call esg_deferral_get_message_record_by_message_id(", errorLogParamList, ") }"));
            this.addErrorMessageByException(ex);
        } finally {
            GenericObjectCloseUtil.close(cstmt);
        }
        return ret;
    }
}
