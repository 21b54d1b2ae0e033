/*
 * Fetches real-time log data for one appliance and shapes it into an RtmDeviceLog. requestRtmData
 * asks rtmManager for a SocketResponse and checks the reported STARTINDEX/NEXTINDEX range against
 * the caller's request index. It then decodes the byte payload as a JSON array in convertJsonStr
 * and narrows the entries in filter, using the search settings in the RtmDTO. getFieldMapper
 * separately builds six id-to-label lookup maps from database tables through jdbcTemplate.
 * Collaborators are injected through setters and must be set before the public methods run.
 */
package com.welrizo.esg.server.rtm.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.rtm.dto.FieldMapper;
import com.welrizo.esg.common.rtm.dto.LogDTO;
import com.welrizo.esg.common.rtm.dto.RtmDTO;
import com.welrizo.esg.common.rtm.dto.RtmDeviceLog;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;
import com.welrizo.esg.server.daemonservices.rtm.RtmManager;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The RTM data access object.
 * 
 */
public class RtmDAOImpl implements RtmDAO {
    private Logger logger = Logger.getLogger(RtmDAOImpl.class);
    /**
     * Loaded once for the class. requestRtmData reads error and info patterns from it by key and
     * formats each one with the device name as the only argument.
     */
    private static final ResourceBundle rb = ResourceBundle.getBundle("bundle.ApplicationMessages");
    /**
     * Filter type that selects the single-value search in filter. It is compared ignoring case,
     * and any other value, including null, selects the per-field search.
     */
    private static final String FILTER_SIMPLE = "simple";
    /**
     * Direction keywords compared ignoring case with the IP and email directions in the per-field
     * search. BOTH is shared by the IP and the email direction.
     */
    private static final String SOURCE = "source";
    private static final String DESTINATION = "destination";
    private static final String BOTH = "both";
    private static final String SENDER = "sender";
    private static final String RECIPIENT = "recipient";

    // json node name
    private static final String LOG_TYPE = "logType";
    /**
     * Keys read from each JSON object of the response payload. A key missing from an object leaves
     * the matching LogDTO field unset.
     */
    private static final String DATE_TIME = "dateTime";
    private static final String SUBJECT = "subject";
    private static final String SENDER_IP = "senderIP";
    private static final String DESTINATION_IP = "destinationIP";
    private static final String SENDER_EMAIL = "senderEmail";
    private static final String RECIPIENT_EMAILS = "recipientEmails";
    private static final String ESG_MESSAGE_TYPE = "esgMessageType";
    private static final String ESG_DIRECTION = "esgDirection";
    private static final String RECEIVED_STATE = "receivedState";
    private static final String TLS_STATE = "tlState";
    private static final String ESG_DELIVERY_STATUS = "esgDeliveryStatus";
    private static final String POLICY_NAME = "policyName";
    private static final String RULE_NAME = "ruleName";
    private static final String DLP_FILTER_NAME = "dlpFilterName";
    private static final String CONTENT_FILTER_NAME = "contentFilterName";
    private static final String EXCEPTION_REASON = "exceptionReason";
    private static final String HES_INFO = "hesInfo";
    private static final String DKIM_INFO = "dkimInfo";
    private static final String ACTION_NAME = "actionName";

    // sql
    private static final String SQL_ESG_MESSAGE_TYPE = "SELECT esg_message_type_id, message_type FROM dbo.esg_message_types";
    /**
     * Each lookup query returns an id column and a label column, read by column name in the
     * matching get...Map method.
     */
    private static final String SQL_ESG_DERECTION = "SELECT esg_direction_id ,direction\tFROM dbo.esg_direction";
    private static final String SQL_ESG_CONNECTION_STATUS = "SELECT esg_connection_category_id,name FROM dbo.esg_connection_categories";
    private static final String SQL_ESG_TRANSPORT_TYPE = "SELECT esg_transport_type_id, name FROM dbo.esg_transport_types";
    private static final String SQL_ESG_ACTION_TYPE = "SELECT esg_action_type_id,description FROM dbo.esg_action_types";
    private static final String SQL_ESG_DELIVERY_STATUS = "SELECT esg_delivery_status_id, delivery_action FROM dbo.esg_delivery_status";

    /**
     * Runs the six lookup queries behind getFieldMapper.
     */
    private JdbcTemplate jdbcTemplate;
    /**
     * Supplies the raw socket response that requestRtmData validates and decodes.
     */
    private RtmManager rtmManager;
    private DeviceDAO deviceDAO;

    /**
     * Builds an id-to-label map from the message type table. Ids and labels are turned into
     * strings, a null column becomes the empty string, and a repeated id keeps the label of the
     * last row read. The five methods below follow the same pattern with other tables and columns.
     */
    private Map<String, String> getEsgMessageTypeMap() {
        Map<String, String> resultMap = new HashMap<String, String>();
        List<Map<String, Object>> queryList = jdbcTemplate.queryForList(SQL_ESG_MESSAGE_TYPE);
        // A null result logs a warning and gives an empty map instead of null, so each map handed
        // to FieldMapper is non-null.
        if (queryList == null) {
            logger.warn("Query ESG Message Types error");
            return resultMap;
        }
        for (Map<String, Object> row : queryList) {
            // For a row with esg_message_type_id 3 and message_type null, this stores key "3" with
            // value "".
            String id = row.get("esg_message_type_id") == null ? "" : row.get("esg_message_type_id").toString();
            String value = row.get("message_type") == null ? "" : row.get("message_type").toString();
            resultMap.put(id, value);
        }
        return resultMap;
    }

    private Map<String, String> getEsgDirectionMap() {
        Map<String, String> resultMap = new HashMap<String, String>();
        List<Map<String, Object>> queryList = jdbcTemplate.queryForList(SQL_ESG_DERECTION);
        if (queryList == null) {
            logger.warn("Query Esg Direction error");
            return resultMap;
        }
        for (Map<String, Object> row : queryList) {
            String id = row.get("esg_direction_id") == null ? "" : row.get("esg_direction_id").toString();
            String value = row.get("direction") == null ? "" : row.get("direction").toString();
            resultMap.put(id, value);
        }
        return resultMap;
    }

    private Map<String, String> getTLStateMap() {
        Map<String, String> resultMap = new HashMap<String, String>();
        List<Map<String, Object>> queryList = jdbcTemplate.queryForList(SQL_ESG_TRANSPORT_TYPE);
        if (queryList == null) {
            logger.warn("Query Esg TLS state error");
            return resultMap;
        }
        for (Map<String, Object> row : queryList) {
            String id = row.get("esg_transport_type_id") == null ? "" : row.get("esg_transport_type_id").toString();
            String value = row.get("name") == null ? "" : row.get("name").toString();
            resultMap.put(id, value);
        }
        return resultMap;
    }

    private Map<String, String> getActionTypeMap() {
        Map<String, String> resultMap = new HashMap<String, String>();
        List<Map<String, Object>> queryList = jdbcTemplate.queryForList(SQL_ESG_ACTION_TYPE);
        if (queryList == null) {
            logger.warn("Query Esg action type error");
            return resultMap;
        }
        for (Map<String, Object> row : queryList) {
            String id = row.get("esg_action_type_id") == null ? "" : row.get("esg_action_type_id").toString();
            String value = row.get("description") == null ? "" : row.get("description").toString();
            resultMap.put(id, value);
        }
        return resultMap;
    }

    private Map<String, String> getDeliveryStatusMap() {
        Map<String, String> resultMap = new HashMap<String, String>();
        List<Map<String, Object>> queryList = jdbcTemplate.queryForList(SQL_ESG_DELIVERY_STATUS);
        if (queryList == null) {
            logger.warn("Query Esg delivery status error");
            return resultMap;
        }
        for (Map<String, Object> row : queryList) {
            String id = row.get("esg_delivery_status_id") == null ? "" : row.get("esg_delivery_status_id").toString();
            String value = row.get("delivery_action") == null ? "" : row.get("delivery_action").toString();
            resultMap.put(id, value);
        }
        return resultMap;
    }

    private Map<String, String> getConnectionStatusMap() {
        Map<String, String> resultMap = new HashMap<String, String>();
        List<Map<String, Object>> queryList = jdbcTemplate.queryForList(SQL_ESG_CONNECTION_STATUS);
        if (queryList == null) {
            logger.warn("Query Esg Connection Status error");
            return resultMap;
        }
        for (Map<String, Object> row : queryList) {
            String id = row.get("esg_connection_category_id") == null ? "" : row.get("esg_connection_category_id")
                    .toString();
            String value = row.get("name") == null ? "" : row.get("name").toString();
            resultMap.put(id, value);
        }
        return resultMap;
    }

    @Override
    public FieldMapper getFieldMapper(UserContext userContext) {
        // Runs six separate queries on every call. Nothing is cached, so each FieldMapper reflects
        // the table contents at the time of the call.
        Map<String, String> esgMessageTypeMap = getEsgMessageTypeMap();
        Map<String, String> esgDirectionMap = getEsgDirectionMap();
        Map<String, String> connectionStatusMap = getConnectionStatusMap();
        Map<String, String> tlStateMap = getTLStateMap();
        Map<String, String> actionTypeMap = getActionTypeMap();
        Map<String, String> deliveryStatusMap = getDeliveryStatusMap();

        // The maps are passed by position, so their order must match the parameter order of the
        // FieldMapper constructor.
        return new FieldMapper(esgMessageTypeMap, esgDirectionMap, connectionStatusMap, tlStateMap,
                actionTypeMap, deliveryStatusMap);

    }

    @Override
    public RtmDeviceLog requestRtmData(RtmDTO rtmDTO, FieldMapper fieldMapper, UserContext userContext) {

        // The device name is set first so that every early return still identifies the device.
        RtmDeviceLog rtmDeviceLog = new RtmDeviceLog();
        rtmDeviceLog.setDeviceName(rtmDTO.getDeviceName());

        // get rtm data from socket
        SocketResponse response = rtmManager.requestRtmData(rtmDTO);
        // With no response, the log carries only the device name and the formatted no-response
        // message, with no indices and no log list.
        if (response == null) {
            String msgPattern = rb.getString("error_rtm_request_no_response");
            rtmDeviceLog.setMessage(MessageFormat.format(msgPattern, rtmDTO.getDeviceName()));
            return rtmDeviceLog;
        }

        // read and validate the response index range
        String startIndexStr = (String) response.get("STARTINDEX");
        String nextIndexStr = (String) response.get("NEXTINDEX");
        long startIndex;
        long nextIndex;
        try {
            startIndex = Long.valueOf(startIndexStr);
            nextIndex = Long.valueOf(nextIndexStr);
        } catch (NumberFormatException e) {
            logger.error("Parse response index number error", e);
            String msgPattern = rb.getString("error_rtm_request_not_match");
            rtmDeviceLog.setMessage(MessageFormat.format(msgPattern, rtmDTO.getDeviceName()));
            return rtmDeviceLog;
        }
        // Equal indices pass this check. Only a range that runs backwards, such as start 50 and
        // next 40, gets the mismatch message.
        if (nextIndex < startIndex) {
            logger.error("End index is less than start index");
            String msgPattern = rb.getString("error_rtm_request_not_match");
            rtmDeviceLog.setMessage(MessageFormat.format(msgPattern, rtmDTO.getDeviceName()));
            return rtmDeviceLog;
        }

        // for first request, request index set to -1
        if (rtmDTO.getRequestIndex() == -1L) {
            if (startIndex != nextIndex) {
                logger.error("Start index and end index is not match");
                String msgPattern = rb.getString("error_rtm_request_not_match");
                rtmDeviceLog.setMessage(MessageFormat.format(msgPattern, rtmDTO.getDeviceName()));
            } else {
                rtmDeviceLog.setResponseStartIndex(startIndex);
                rtmDeviceLog.setResponseNextIndex(nextIndex);
                // the log list is null
            }
            return rtmDeviceLog;
        }

        // compare the request index and response start index
        if (rtmDTO.getRequestIndex() < startIndex) {
            logger.warn(rtmDTO.getDeviceName() + " appliance has discarded some logs");
            String msgPattern = rb.getString("info_rtm_appliance_discard_log");
            rtmDeviceLog.setMessage(MessageFormat.format(msgPattern, rtmDTO.getDeviceName()));
        }

        // set response index
        rtmDeviceLog.setResponseStartIndex(startIndex);
        rtmDeviceLog.setResponseNextIndex(nextIndex);

        List<LogDTO> logList = null;
        // Without a byte payload the log list stays null. With one, the list is never null,
        // because filter always returns a list, empty when nothing was decoded or matched.
        byte[] jsonData = response.getByteData();
        if (jsonData != null) {
            // Decoded with the platform default charset.
            String jsonStr = new String(jsonData);
            logList = convertJsonStr(jsonStr);
            logList = filter(logList, rtmDTO, fieldMapper);
        }

        rtmDeviceLog.setLogList(logList);
        return rtmDeviceLog;
    }

    /**
     * Turns a JSON array string into LogDTOs in array order. Null or blank input gives null, and
     * an empty array gives an empty list. Each element is cast to JSONObject, and each known key
     * found in it is copied as a string through the matching setter.
     */
    public List<LogDTO> convertJsonStr(String jsonStr) {
        if (jsonStr == null || jsonStr.trim().length() == 0) {
            return null;
        }
        List<LogDTO> result = new ArrayList<LogDTO>();
        JSONArray jsonArray = JSONArray.fromObject(jsonStr);
        if (jsonArray != null && !jsonArray.isEmpty()) {
            Iterator it = jsonArray.iterator();
            while (it.hasNext()) {
                JSONObject element = (JSONObject) it.next();
                // Null elements are skipped and add nothing to the result.
                if (element == null) {
                    continue;
                }
                LogDTO dto = new LogDTO();
                if (element.has(LOG_TYPE)) {
                    dto.setLogType(element.getString(LOG_TYPE));
                }
                if (element.has(DATE_TIME)) {
                    dto.setDateTime(element.getString(DATE_TIME));
                }
                if (element.has(SUBJECT)) {
                    dto.setSubject(element.getString(SUBJECT));
                }
                if (element.has(SENDER_IP)) {
                    dto.setSenderIP(element.getString(SENDER_IP));
                }
                if (element.has(DESTINATION_IP)) {
                    dto.setDestinationIP(element.getString(DESTINATION_IP));
                }
                if (element.has(SENDER_EMAIL)) {
                    dto.setSenderEmail(element.getString(SENDER_EMAIL));
                }
                if (element.has(RECIPIENT_EMAILS)) {
                    dto.setRecipientEmails(element.getString(RECIPIENT_EMAILS));
                }
                if (element.has(ESG_MESSAGE_TYPE)) {
                    dto.setEsgMessageType(element.getString(ESG_MESSAGE_TYPE));
                }
                if (element.has(ESG_DIRECTION)) {
                    dto.setEsgDirection(element.getString(ESG_DIRECTION));
                }
                if (element.has(RECEIVED_STATE)) {
                    dto.setReceivedState(element.getString(RECEIVED_STATE));
                }
                if (element.has(TLS_STATE)) {
                    dto.setTlState(element.getString(TLS_STATE));
                }
                if (element.has(ESG_DELIVERY_STATUS)) {
                    dto.setEsgDeliveryStatus(element.getString(ESG_DELIVERY_STATUS));
                }
                if (element.has(POLICY_NAME)) {
                    dto.setPolicyName(element.getString(POLICY_NAME));
                }
                if (element.has(RULE_NAME)) {
                    dto.setRuleName(element.getString(RULE_NAME));
                }
                if (element.has(DLP_FILTER_NAME)) {
                    dto.setDlpFilterName(element.getString(DLP_FILTER_NAME));
                }
                if (element.has(CONTENT_FILTER_NAME)) {
                    dto.setContentFilterName(element.getString(CONTENT_FILTER_NAME));
                }
                if (element.has(EXCEPTION_REASON)) {
                    dto.setExceptionReason(element.getString(EXCEPTION_REASON));
                }
                if (element.has(HES_INFO)) {
                    dto.setHesInfo(element.getString(HES_INFO));
                }
                if (element.has(DKIM_INFO)) {
                    dto.setDkimInfo(element.getString(DKIM_INFO));
                }
                if (element.has(ACTION_NAME)) {
                    dto.setActionName(element.getString(ACTION_NAME));
                }
                result.add(dto);
            }
        }
        return result;
    }

    /**
     * Keeps the entries that match the search in rtmDTO, in their original order and each at most
     * once. A null or empty input returns a new empty list, while a blank search returns the input
     * list itself rather than a copy.
     */
    private List<LogDTO> filter(List<LogDTO> logList, RtmDTO rtmDTO, FieldMapper fieldMapper) {
        List<LogDTO> result = new ArrayList<LogDTO>();
        // This branch is left empty on purpose, so control falls through to return the new empty
        // result.
        if (logList == null || logList.size() <= 0) {
            // do nothing
        } else if (FILTER_SIMPLE.equalsIgnoreCase(rtmDTO.getFilterType())) {
            String simpleValue = rtmDTO.getSimpleValue();
            if (stringIsNull(simpleValue)) {
                return logList;
            }
            // The value is lowercased but not trimmed, so surrounding spaces take part in the
            // match, even though stringIsNull trims when it tests for blank.
            simpleValue = simpleValue.toLowerCase();
            for (LogDTO dto : logList) {
                if (dto.getSubject().toLowerCase().contains(simpleValue)) {
                    result.add(dto);
                } else if (dto.getSenderIP().toLowerCase().contains(simpleValue)) {
                    result.add(dto);
                } else if (dto.getDestinationIP().toLowerCase().contains(simpleValue)) {
                    result.add(dto);
                } else if (dto.getSenderEmail().toLowerCase().contains(simpleValue)) {
                    result.add(dto);
                } else if (dto.getRecipientEmails().toLowerCase().contains(simpleValue)) {
                    result.add(dto);
                }
            }
        } else {
            // Per-field mode lowercases and trims the subject, IP and email search values,
            // treating null as empty. The direction strings are used as given and compared
            // ignoring case.
            String subject = rtmDTO.getSubject() == null ? "" : rtmDTO.getSubject().toLowerCase().trim();
            String ipDirection = rtmDTO.getIpDirection();
            String ipValue = rtmDTO.getIpValue() == null ? "" : rtmDTO.getIpValue().toLowerCase().trim();
            String emailDirection = rtmDTO.getEmailDirection();
            String emailValue = rtmDTO.getEmailValue() == null ? "" : rtmDTO.getEmailValue().toLowerCase().trim();
            // When every search value is blank, the whole input list is returned unfiltered.
            if (stringIsNull(subject) && stringIsNull(ipValue) && stringIsNull(emailValue)) {
                return logList;
            }
            // The criteria are joined with OR and checked in the order subject, IP, email. A match
            // on any one adds the entry, and continue keeps a later criterion from adding it
            // again.
            for (LogDTO dto : logList) {
                String lowerSubject = dto.getSubject().toLowerCase();
                if (!stringIsNull(subject) && lowerSubject.contains(subject)) {
                    result.add(dto);
                    continue;
                }
                String lowerSenderIp = dto.getSenderIP().toLowerCase();
                String lowerDestinationIp = dto.getDestinationIP().toLowerCase();
                if (!stringIsNull(ipValue)) {
                    // The IP direction picks which address is searched: source checks the sender
                    // IP, destination the destination IP, and both checks either one. An
                    // unrecognised or null direction never matches, so a non-blank IP value then
                    // has no effect. For example, ipValue "10.0.0" with direction both matches the
                    // sender IP 10.0.0.5.
                    if (SOURCE.equalsIgnoreCase(ipDirection) && lowerSenderIp.contains(ipValue)) {
                        result.add(dto);
                        continue;
                    } else if (DESTINATION.equalsIgnoreCase(ipDirection) && lowerDestinationIp.contains(ipValue)) {
                        result.add(dto);
                        continue;
                    } else if (BOTH.equalsIgnoreCase(ipDirection)
                            && (lowerSenderIp.contains(ipValue) || lowerDestinationIp.contains(ipValue))) {
                        result.add(dto);
                        continue;
                    }
                }

                String lowerSenderEmail = dto.getSenderEmail().toLowerCase();
                String lowerRecipientEmail = dto.getRecipientEmails().toLowerCase();
                // Email uses the same scheme with sender, recipient and both. As the last
                // criterion it needs no continue, and the else-if chain adds the entry at most
                // once.
                if (!stringIsNull(emailValue)) {
                    if (SENDER.equalsIgnoreCase(emailDirection) && lowerSenderEmail.contains(emailValue)) {
                        result.add(dto);
                    } else if (RECIPIENT.equalsIgnoreCase(emailDirection) && lowerRecipientEmail.contains(emailValue)) {
                        result.add(dto);
                    } else if (BOTH.equalsIgnoreCase(emailDirection)
                            && (lowerSenderEmail.contains(emailValue) || lowerRecipientEmail.contains(emailValue))) {
                        result.add(dto);
                    }
                }
            }
        }
        return result;
    }

    /**
     * To determine whether the string is null.
     */
    private boolean stringIsNull(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * @return the jdbcTemplate
     */
    public JdbcTemplate getJdbcTemplate() {
        return jdbcTemplate;
    }

    /**
     * @param jdbcTemplate
     *            the jdbcTemplate to set
     */
    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * @return the rtmManager
     */
    public RtmManager getRtmManager() {
        return rtmManager;
    }

    /**
     * @param rtmManager
     *            the rtmManager to set
     */
    public void setRtmManager(RtmManager rtmManager) {
        this.rtmManager = rtmManager;
    }

    /**
     * @return the deviceDAO
     */
    public DeviceDAO getDeviceDAO() {
        return deviceDAO;
    }

    /**
     * @param deviceDAO
     *            the deviceDAO to set
     */
    public void setDeviceDAO(DeviceDAO deviceDAO) {
        this.deviceDAO = deviceDAO;
    }

}
