/*
 * Renders a buffered RtmLog as an HTML fragment for real-time monitoring. For each log position it
 * first writes any device messages recorded under that index, then the LogDTO at that index. The
 * entry is formatted with a resource-bundle pattern chosen by its log type and, for policy
 * entries, by its message type. Values are HTML-escaped where the code calls
 * StringUtil.escapeToHTML, wrapped in highlight spans by wrapperStyle, and substituted with
 * MessageFormat. Every device message and every non-blank log line becomes a div followed by an
 * empty HTML comment. Entries whose type or subtype is not matched are logged as warnings and
 * produce no output.
 */
package com.welrizo.esg.client.rtm;

import com.welrizo.esg.common.rtm.dto.FieldMapper;
import com.welrizo.esg.common.rtm.dto.LogDTO;
import com.welrizo.esg.shared.util.StringUtil;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class LogConverter {

    /**
     * Loaded once when the class initialises. A key missing from the bundle makes getString throw
     * MissingResourceException while that entry is converted.
     */
    private static final ResourceBundle rb = ResourceBundle.getBundle("bundle.ApplicationMessages");

    private static Logger logger = Logger.getLogger(LogConverter.class);

    /**
     * Walks the log list and the device-message map in step. Messages stored under key i are
     * written just before log i, which matches LogRepository keying a device's messages by the log
     * count at the moment that device's batch arrived. A null rtmLog yields an empty builder
     * rather than null.
     */
    public static StringBuilder convertToBuilder(RtmLog rtmLog, FieldMapper fieldMapper) {

        StringBuilder builder = new StringBuilder();
        if (rtmLog == null) {
            return builder;
        }
        int length = rtmLog.getLogSize();
        List<LogDTO> logList = rtmLog.getLogList();
        Map<Integer, List<String>> deviceMsgMap = rtmLog.getDeviceMsgMap();

        // With no logs, only messages under key 0 are written. This is the key LogRepository uses
        // for messages from the first device batch, such as a device that returned a message but
        // no log rows.
        if (length == 0) {
            if (deviceMsgMap != null) {
                List<String> deviceMsgList = deviceMsgMap.get(0);
                builder.append(convertDeviceMsg(deviceMsgList));
            }
            return builder;
        }

        /*
         * 1, convert message from device;
         * 2, convert devices data;
         */
        for (int i = 0; i < length; i++) {
            //convert message from device
            if (deviceMsgMap != null) {
                // A missing key gives null here, which convertDeviceMsg turns into an empty
                // string.
                List<String> deviceMsgList = deviceMsgMap.get(i);
                builder.append(convertDeviceMsg(deviceMsgList));
            }

            //convert device data
            LogDTO dto = logList.get(i);
            if (dto != null) {
                builder.append(convertLogDto(dto, fieldMapper));
            }
        }
        return builder;
    }

    private static String convertDeviceMsg(List<String> deviceMsgList) {
        StringBuilder builder = new StringBuilder();

        // Null or empty lists, and null or empty entries inside them, are skipped, so no empty div
        // is emitted.
        if (deviceMsgList != null && !deviceMsgList.isEmpty()) {
            for (String message : deviceMsgList) {
                if (message != null && message.length() > 0) {
                    builder.append("<div class=\"device_msg\">");
                    // Device text is escaped before it is placed inside the div, so markup in a
                    // device message is shown as text.
                    builder.append(StringUtil.escapeToHTML(message));
                    builder.append("</div><!---->");
                }
            }
        }
        return builder.toString();
    }

    private static String convertLogDto(LogDTO dto, FieldMapper fieldMapper) {
        if (dto == null)
            return "";

        String message = "";
        String msgPattern;
        Object[] params;
        String logTimeStr = dto.getDateTime();

        // Log type is compared as a string. A null type matches no branch and reaches the final
        // warning, leaving message empty.
        if ("1".equalsIgnoreCase(dto.getLogType())) {
            //Messaging
            msgPattern = rb.getString("rtm_log_detail_message");
            // Array order must match the placeholders {0}..{n} in the bundle pattern. Index 0 is
            // always the log time, and the rest follow the order written here.
            params = new Object[]{
                logTimeStr,
                wrapperStyle(StringUtil.escapeToHTML(dto.getSubject())),
                wrapperStyle(StringUtil.escapeToHTML(dto.getSenderEmail())),
                wrapperStyle(StringUtil.escapeToHTML(dto.getRecipientEmails()))
            };
            // MessageFormat substitutes the already-built HTML strings. Single quotes in the
            // bundle pattern are treated as quoting by MessageFormat, not as literal text.
            message = MessageFormat.format(msgPattern, params);
        } else if ("2".equalsIgnoreCase(dto.getLogType())) {
            //Connection
            msgPattern = rb.getString("rtm_log_detail_connection");
            // Status codes are turned into display text by FieldMapper before being wrapped.
            params = new Object[]{
                logTimeStr,
                wrapperStyle(fieldMapper.getMappedConnectionStatus(dto.getReceivedState())),
                wrapperStyle(fieldMapper.getMappedTLStatus(dto.getTlState())),
                wrapperStyle(dto.getSenderIP())
            };
            message = MessageFormat.format(msgPattern, params);
        } else if ("4".equalsIgnoreCase(dto.getLogType())) {
            //Delivery
            msgPattern = rb.getString("rtm_log_detail_delivery");
            params = new Object[]{
                logTimeStr,
                wrapperStyle(StringUtil.escapeToHTML(dto.getRecipientEmails())),
                wrapperStyle(dto.getDestinationIP()),
                wrapperStyle(fieldMapper.getMappedTLStatus(dto.getTlState())),
                wrapperStyle(fieldMapper.getMappedDeliveryStatus(dto.getEsgDeliveryStatus()))
            };
            message = MessageFormat.format(msgPattern, params);
        } else if ("8".equalsIgnoreCase(dto.getLogType())) {
            //Policy
            if ("1".equalsIgnoreCase(dto.getEsgMessageType())) {
                //Clean
                msgPattern = rb.getString("rtm_log_detail_policy_clean");
                params = new Object[]{
                    logTimeStr,
                    wrapperStyle(fieldMapper.getMappedEsgDirection(dto.getEsgDirection())),
                    wrapperStyle(StringUtil.escapeToHTML(dto.getRecipientEmails())),
                    wrapperStyle(fieldMapper.getMappedEsgMessageType(dto.getEsgMessageType())),
                    buildExtraMsgs(dto)
                };
                message = MessageFormat.format(msgPattern, params);
            } else if ("2".equalsIgnoreCase(dto.getEsgMessageType())) {
                //dlp
                msgPattern = rb.getString("rtm_log_detail_policy_dlp");
                String dlpFilterName = dto.getDlpFilterName();
                // A null or whitespace-only filter name is replaced by a fixed label before
                // escaping, so the filter slot is never empty.
                if (dlpFilterName == null || dlpFilterName.trim().length() == 0)
                    dlpFilterName = "Data Usage Filter";

                params = new Object[]{
                    logTimeStr,
                    wrapperStyle(fieldMapper.getMappedEsgDirection(dto.getEsgDirection())),
                    wrapperStyle(StringUtil.escapeToHTML(dto.getRecipientEmails())),
                    wrapperStyle(StringUtil.escapeToHTML(dto.getPolicyName())),
                    wrapperStyle(StringUtil.escapeToHTML(dlpFilterName)),
                    buildExtraMsgs(dto),
                    wrapperStyle(fieldMapper.getMappedActionType(dto.getActionName()))
                };
                message = MessageFormat.format(msgPattern, params);
            } else if ("3".equalsIgnoreCase(dto.getEsgMessageType())) {
                //Spam
                msgPattern = rb.getString("rtm_log_detail_policy_spam");
                params = new Object[]{
                    logTimeStr,
                    wrapperStyle(fieldMapper.getMappedEsgDirection(dto.getEsgDirection())),
                    wrapperStyle(StringUtil.escapeToHTML(dto.getRecipientEmails())),
                    wrapperStyle(StringUtil.escapeToHTML(dto.getPolicyName())),
                    wrapperStyle(StringUtil.escapeToHTML(dto.getRuleName())),
                    wrapperStyle(fieldMapper.getMappedEsgMessageType(dto.getEsgMessageType())),
                    buildExtraMsgs(dto),
                    wrapperStyle(fieldMapper.getMappedActionType(dto.getActionName()))
                };
                message = MessageFormat.format(msgPattern, params);
            } else if ("4".equalsIgnoreCase(dto.getEsgMessageType())) {
                //virus
                msgPattern = rb.getString("rtm_log_detail_policy_virus");
                params = new Object[]{
                    logTimeStr,
                    wrapperStyle(fieldMapper.getMappedEsgDirection(dto.getEsgDirection())),
                    wrapperStyle(StringUtil.escapeToHTML(dto.getRecipientEmails())),
                    wrapperStyle(StringUtil.escapeToHTML(dto.getPolicyName())),
                    wrapperStyle(StringUtil.escapeToHTML(dto.getRuleName())),
                    wrapperStyle(fieldMapper.getMappedEsgMessageType(dto.getEsgMessageType())),
                    buildExtraMsgs(dto),
                    wrapperStyle(fieldMapper.getMappedActionType(dto.getActionName()))
                };
                message = MessageFormat.format(msgPattern, params);
            } else if ("7".equalsIgnoreCase(dto.getEsgMessageType()) ||
                    "8".equalsIgnoreCase(dto.getEsgMessageType()) ||
                    "9".equalsIgnoreCase(dto.getEsgMessageType()) ||
                    "10".equalsIgnoreCase(dto.getEsgMessageType())) {
                //exception 
                if (dto.getRuleName() != null && dto.getRuleName().trim().length() != 0) {
                    msgPattern = rb.getString("rtm_log_detail_policy_exception");
                    params = new Object[]{
                        logTimeStr,
                        wrapperStyle(fieldMapper.getMappedEsgDirection(dto.getEsgDirection())),
                        wrapperStyle(StringUtil.escapeToHTML(dto.getRecipientEmails())),
                        wrapperStyle(StringUtil.escapeToHTML(dto.getPolicyName())),
                        wrapperStyle(StringUtil.escapeToHTML(dto.getRuleName())),
                        wrapperStyle(fieldMapper.getMappedExceptionReason(dto.getExceptionReason())),
                        buildExtraMsgs(dto),
                        wrapperStyle(fieldMapper.getMappedActionType(dto.getActionName()))
                    };
                } else {
                    msgPattern = rb.getString("rtm_log_detail_policy_exception_no_policy_rule");
                    params = new Object[]{
                        logTimeStr,
                        wrapperStyle(fieldMapper.getMappedEsgDirection(dto.getEsgDirection())),
                        wrapperStyle(StringUtil.escapeToHTML(dto.getRecipientEmails())),
                        wrapperStyle(fieldMapper.getMappedExceptionReason(dto.getExceptionReason())),
                        buildExtraMsgs(dto),
                        wrapperStyle(fieldMapper.getMappedActionType(dto.getActionName()))};
                }
                message = MessageFormat.format(msgPattern, params);
            }  else if ("11".equalsIgnoreCase(dto.getEsgMessageType()) ) {
                //Content Filter
				msgPattern = rb.getString("rtm_log_detail_policy_custom_content");

				params = new Object[]{
					logTimeStr,
					wrapperStyle(fieldMapper.getMappedEsgDirection(dto.getEsgDirection())),
					wrapperStyle(StringUtil.escapeToHTML(dto.getRecipientEmails())),
					wrapperStyle(StringUtil.escapeToHTML(dto.getPolicyName())),
					wrapperStyle(StringUtil.escapeToHTML(dto.getRuleName())),
					wrapperStyle(StringUtil.escapeToHTML(dto.getContentFilterName())),
					buildExtraMsgs(dto),
					wrapperStyle(fieldMapper.getMappedActionType(dto.getActionName()))
				};
				message = MessageFormat.format(msgPattern, params);
            }
            else if ("12".equalsIgnoreCase(dto.getEsgMessageType()) ||
                    "13".equalsIgnoreCase(dto.getEsgMessageType()) ||
                    "14".equalsIgnoreCase(dto.getEsgMessageType()) ||
                    "16".equalsIgnoreCase(dto.getEsgMessageType()) ||
                    "19".equalsIgnoreCase(dto.getEsgMessageType())) {
                //COMBulk Filter
				
				msgPattern = rb.getString("rtm_log_detail_policy_combulk");
				params = new Object[]{
					logTimeStr,
					wrapperStyle(fieldMapper.getMappedEsgDirection(dto.getEsgDirection())),
					wrapperStyle(StringUtil.escapeToHTML(dto.getRecipientEmails())),
					wrapperStyle(StringUtil.escapeToHTML(dto.getPolicyName())),
					wrapperStyle(StringUtil.escapeToHTML(dto.getRuleName())),
                    wrapperStyle(fieldMapper.getMappedEsgMessageType(dto.getEsgMessageType())),
					buildExtraMsgs(dto),
					wrapperStyle(fieldMapper.getMappedActionType(dto.getActionName()))
				};
                
				message = MessageFormat.format(msgPattern, params);
            } 
            else if ("18".equalsIgnoreCase(dto.getEsgMessageType())) {
                //Spoofing
                msgPattern = rb.getString("rtm_log_detail_policy_spoofing");
                params = new Object[]{
                    logTimeStr,
                    wrapperStyle(fieldMapper.getMappedEsgDirection(dto.getEsgDirection())),
                    wrapperStyle(StringUtil.escapeToHTML(dto.getRecipientEmails())),
                    wrapperStyle(StringUtil.escapeToHTML(dto.getPolicyName())),
                    wrapperStyle(StringUtil.escapeToHTML(dto.getRuleName())),
                    wrapperStyle(fieldMapper.getMappedEsgMessageType(dto.getEsgMessageType())),
                    buildExtraMsgs(dto),
                    wrapperStyle(fieldMapper.getMappedActionType(dto.getActionName()))
                };
                message = MessageFormat.format(msgPattern, params);
            } else if ("17".equalsIgnoreCase(dto.getEsgMessageType())) {
                //URL
                msgPattern = rb.getString("rtm_log_detail_policy_url");
                params = new Object[]{
                    logTimeStr,
                    wrapperStyle(fieldMapper.getMappedEsgDirection(dto.getEsgDirection())),
                    wrapperStyle(StringUtil.escapeToHTML(dto.getRecipientEmails())),
                    wrapperStyle(StringUtil.escapeToHTML(dto.getPolicyName())),
                    wrapperStyle(StringUtil.escapeToHTML(dto.getRuleName())),
                    wrapperStyle(fieldMapper.getMappedEsgMessageType(dto.getEsgMessageType())),
                    buildExtraMsgs(dto),
                    wrapperStyle(fieldMapper.getMappedActionType(dto.getActionName()))
                };
                message = MessageFormat.format(msgPattern, params);
            }  else {
                logger.warn("Can not convert LogDTO [" + dto.toString() + "]");
            }
        } else {
            logger.warn("Can not convert LogDTO [" + dto.toString() + "]");
        }

        // Only non-blank formatted text is wrapped. A pattern that formats to whitespace is
        // dropped like an unknown type.
        if (message != null && message.trim().length() > 0) {
            message = "<div>" + message + "</div><!---->";
        } else {
            message = "";
        }

        return message;
    }

    /**
     * Collects optional HES and DKIM lines for the policy patterns. Each non-blank info value is
     * formatted, escaped and wrapped, then followed by a space. The result is "" when both are
     * blank.
     */
    private static String buildExtraMsgs(LogDTO dto) {
        StringBuffer sb = new StringBuffer();
        String msgPattern, message = "";
        Object[] params;

        //hes's extra message
        if (dto.getHesInfo() != null && dto.getHesInfo().trim().length() != 0) {
            msgPattern = rb.getString("rtm_log_detail_policy_extra_hes");
            params = new Object[]{
                wrapperStyle(StringUtil.escapeToHTML(dto.getHesInfo()))
            };
            message = MessageFormat.format(msgPattern, params);
            sb.append(message);
            sb.append(" ");
        }

        //dkim's extra message
        if (dto.getDkimInfo() != null && dto.getDkimInfo().trim().length() != 0) {
            msgPattern = rb.getString("rtm_log_detail_policy_extra_dkim");
            params = new Object[]{
                wrapperStyle(StringUtil.escapeToHTML(dto.getDkimInfo()))
            };
            message = MessageFormat.format(msgPattern, params);
            sb.append(message);
            sb.append(" ");
        }

        String result = sb.toString();
        // For clean messages (type "1") the text is reshaped into a suffix. Everything from the
        // last semicolon on is cut off and "; " is prepended, so built text "A; B; " becomes "; A;
        // B". The formatted extra patterns must therefore contain a semicolon, since lastIndexOf
        // returning -1 makes substring(0, -1) throw.
        if ("1".equalsIgnoreCase(dto.getEsgMessageType()) && result.trim().length() != 0) {
            result = "; " + result.substring(0, result.lastIndexOf(";"));
        }

        return result;
    }

    /**
     * Null becomes an empty span. Without this, MessageFormat would print the literal text "null"
     * for a missing value.
     */
    private static String wrapperStyle(String value) {
        if (value == null) {
            value = "";
        }
        return "<span class=\"hightValue\">" + value + "</span>";
    }
}
