/*
 * Holds the monitoring output collected between two reads. Worker threads append each device's
 * result through addDeviceLog, and a reader takes the whole batch with getRtmLog. Both methods
 * synchronize on the repository, so an add never interleaves with a take. Logs in one batch are
 * capped at RtmConstants.RTM_LOG_SIZE_LIMITATION: when a device brings more than fit, only its
 * newest entries are kept and a discard notice naming the device is recorded.
 */
package com.welrizo.esg.client.rtm;

import com.welrizo.esg.common.rtm.dto.LogDTO;
import com.welrizo.esg.common.rtm.dto.RtmDeviceLog;
import com.welrizo.esg.server.daemonservices.comm.constants.RtmConstants;

import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

public class LogRepository {

    private final ResourceBundle rb = ResourceBundle.getBundle("bundle.ApplicationMessages");

    /**
     * Take-and-clear: the caller owns the returned log. The next add starts a fresh RtmLog, and a
     * call with nothing added since the last take returns null.
     */
    public synchronized RtmLog getRtmLog() {
        RtmLog result = rtmLog;
        rtmLog = null;
        return result;
    }

    private RtmLog rtmLog;

    public synchronized void addDeviceLog(RtmDeviceLog deviceLog) {
        if (deviceLog == null) {
            return;
        }
        
        if (rtmLog == null) {
            rtmLog = new RtmLog();
        }
        // Device messages are keyed by the current log count, so LogConverter prints them just
        // before the first log of this device's batch.
        Integer currentIndex = rtmLog.getLogSize();
        String deviceMessage = deviceLog.getMessage();
        if (deviceMessage != null && deviceMessage.trim().length() > 0) {
            rtmLog.addDeviceMsg(currentIndex, deviceMessage);
        }
        List<LogDTO> tempLogList = deviceLog.getLogList();
        
        if (tempLogList != null) {
            // Free slots left in this batch. For example, with a limit of 100, 90 buffered and 25
            // incoming, 10 are accepted and subList(15, 25) keeps the last 10. When the buffer is
            // already full, the count is 0, the sublist is empty and only the notice is added.
            Integer accecptNum = RtmConstants.RTM_LOG_SIZE_LIMITATION - currentIndex;
            Integer logNum = tempLogList.size();
            if (accecptNum < logNum) {
                rtmLog.addLogs(tempLogList.subList(logNum - accecptNum, logNum));
                String msgPattern = rb.getString("info_rtm_manager_discard_log");
                String errorMsg = MessageFormat.format(msgPattern, new Object[]{deviceLog.getDeviceName()});
                // The discard notice is stored under the same index as the device's own message,
                // so both appear before this batch's logs.
                rtmLog.addDeviceMsg(currentIndex, errorMsg);
            } else {
                rtmLog.addLogs(tempLogList);
            }
        }
    }
}
