/*
 * Runs one background thread per device that repeatedly waits to be resumed, performs one
 * real-time monitoring request for that device, and adds the result to the shared LogRepository.
 * The constructor starts the thread immediately, and it parks in suspend() until resume() or
 * stop(). Each round snapshots the current request parameters and looks up fresh device details
 * from the device list, falling back to the snapshot. It then points CurrentEsgFactory at that
 * device and sends the request with the stored paging index. The index from each response is kept
 * for the next round.
 */
package com.welrizo.esg.client.rtm;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.rtm.presentation.RtmPL;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.rtm.dto.FieldMapper;
import com.welrizo.esg.common.rtm.dto.RtmDTO;
import com.welrizo.esg.common.rtm.dto.RtmDeviceLog;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.jndi.JndiUtil;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class LogWorker implements Runnable {
    private Logger logger = Logger.getLogger(LogWorker.class);
    /*pool*/
    private LogRepository repository;
    private Thread thread;
    /**
     * True while the worker is parked or about to park. It is read without locking by resume() and
     * stop() to decide whether to wake the thread.
     */
    private boolean suspend = true;
    private boolean stopped = false;
    /**
     * One-shot permission to run a round. It is set by notSuspend and cleared by suspend once the
     * wait ends.
     */
    private boolean resumed = false;
    /*request parameters*/
    private DeviceDTO deviceDTO;
    private RtmPL rtmPL;
    private DevicePL devicePL;
    private FieldMapper fieldMapper;
    /**
     * Paging cursor carried between rounds. -1 requests from the start, and it is reset to -1
     * whenever the request asks for an index reset.
     */
    private long requestIndex = -1L;
    private RtmDTO rtmDTO;
    private UserContext userContext;


     /**
      * Copies only the filter fields listed here, so later changes to the shared DTO cannot alter
      * a round in progress. The device name is filled in separately per round.
      */
     private RtmDTO copyRtmDTO(RtmDTO dto) {
        RtmDTO result = new RtmDTO();
        result.setEmailDirection(dto.getEmailDirection());
        result.setEmailValue(dto.getEmailValue());
        result.setFilterType(dto.getFilterType());
        result.setIpDirection(dto.getIpDirection());
        result.setIpValue(dto.getIpValue());
        result.setLogType(dto.getLogType());
        result.setRequestIndex(dto.getRequestIndex());
        result.setResetIndex(dto.isResetIndex());
        result.setSimpleValue(dto.getSimpleValue());
        result.setSubject(dto.getSubject());
        return result;
    }

    private DeviceDTO copyDeviceDTO(DeviceDTO dto) {
        DeviceDTO result = new DeviceDTO();
        result.setName(dto.getName());
        result.setDeviceId(dto.getDeviceId());
        result.setHostname(dto.getHostname());
        result.setManagerIP(dto.getManagerIP());
        result.setManagerPort(dto.getManagerPort());
        result.setShareKey(dto.getShareKey());
        return result;
    }

    /**
     * Not synchronized. The new values take effect when the next round copies them at its start.
     */
    public void updateDynamicEnv(LogRepository repository, DeviceDTO deviceDTO, RtmDTO rtmDTO, UserContext userContext) {
        this.repository = repository;
        this.deviceDTO = deviceDTO;
        this.userContext = userContext;
        this.rtmDTO = rtmDTO;
    }

    /*constructor*/
    public LogWorker(LogRepository repository,
            DeviceDTO deviceDTO,
            RtmPL rtmPL,
            DevicePL devicePL,
            FieldMapper fieldMapper,
            RtmDTO rtmDTO,
            UserContext userContext) {
        // The thread is named after the device id, which the log lines use through
        // Thread.currentThread().getName().
        this.thread = new Thread(this, deviceDTO.getDeviceId());
        this.repository = repository;
        this.rtmPL = rtmPL;
        this.devicePL = devicePL;
        this.deviceDTO = deviceDTO;
        this.fieldMapper = fieldMapper;
        this.userContext = userContext;
        this.rtmDTO = rtmDTO;
        thread.start();
    }

    @Override
    public void run() {
        // The monitor is held for the whole loop and released only inside wait(). A resume() or
        // stop() that arrives during a request therefore blocks until the round ends and the
        // worker waits again.
        synchronized (this) {
            while (!stopped) {
                suspend();

                if (stopped) {
                    break;
                }

                try {

                    //while start, get a local copy from field variables.
                    DeviceDTO device = copyDeviceDTO(deviceDTO);
                    RtmDTO rtmParam = copyRtmDTO(rtmDTO);

                    /*
                     * 1, get a rtm enabled device list.
                     * 2, check whether request rtm device is still in enabled list.
                     * 3a, using the device when device in enabled list,
                     * 3b, using the local copy when device is not in enabled list.
                     */
                    String rtmDeviceId = device.getDeviceId();

                    // Get available device list
                    List<DeviceDTO> dtos = devicePL.getAllDevice(false, userContext);

                    //New device DTO for underline request.
                    DeviceDTO dbDevice = null;
                    if (dtos != null && dtos.size() > 0) {
                        for (DeviceDTO tempDto : dtos) {
                            // Device ids are matched case-insensitively, and the first match in
                            // the list wins.
                            if (rtmDeviceId.equalsIgnoreCase(tempDto.getDeviceId())) {
                                dbDevice = tempDto;
                                break;
                            }
                        }
                    }

                    //Using memory DTO if not found new dto from db.
                    if (dbDevice == null) {
                        dbDevice = device;
                    }

                    //device prepare for RTM
                    Address address = new Address();
                    address.setConfigDIp(dbDevice.getManagerIP());
                    address.setConfigDPort(dbDevice.getManagerPort());
                    address.setDeviceId(dbDevice.getDeviceId());
                    address.setShareKey(dbDevice.getShareKey());
                    HashMap<String, Address> addresses = new HashMap<String, Address>();
                    addresses.put(dbDevice.getDeviceId(), address);
                    address.setAllDeviceAddress(addresses);
                    // The factory address must be set before requestRtmData, which is the call
                    // that follows and relies on it for reaching this device.
                    CurrentEsgFactory.setCurrentESGAddress(address);
                    if (logger.isInfoEnabled()) {
                        logger.info(Thread.currentThread().getName() + " LogWorker configuration are ConfigDIp: " +
                                dbDevice.getManagerIP() + ", ConfigDPort: " +
                                dbDevice.getManagerPort());
                    }
                    // This attribute takes its manager IP from the snapshot, not from the
                    // refreshed device.
                    CurrentEsgFactory.setAttribute("device_rtm_ip", device.getManagerIP());
                    CurrentEsgFactory.setAttribute("device_proxy_port", JndiUtil.getPolicyServerPort());

                    //Rtm Request
                    rtmParam.setDeviceName(device.getHostname());
                    if (rtmParam.isResetIndex()) {
                        requestIndex = -1L;
                    }
                    rtmParam.setRequestIndex(requestIndex);
                    RtmDeviceLog rtmDeviceLog = rtmPL.requestRtmData(rtmParam, fieldMapper, userContext);
                    // The response's next index becomes the cursor for the next round. A null
                    // response throws here, and the round ends in the catch without updating the
                    // cursor.
                    requestIndex = rtmDeviceLog.getResponseNextIndex();
                    // Results from a round that finished after stop() are discarded.
                    if (!stopped) {
                        repository.addDeviceLog(rtmDeviceLog);
                    }
                } catch (Throwable t) {
                    // Any failure, including errors, is logged and the loop returns to suspend(),
                    // so one bad round does not end the worker.
                    logger.error(deviceDTO.getDeviceId() + " LogWorker occurs error", t);
                }
            }
        }/*synchronized*/

        if (logger.isInfoEnabled()) {
            logger.info(Thread.currentThread().getName() + " LogWorker is prepareing to stop");
        }
    }

    /**
     * Sets the flag before waking, so the loop sees stopped right after suspend() returns and
     * exits without a request.
     */
    public void stop() {
        stopped = true;
        if (suspend) {
            notSuspend();
        }
    }

    private synchronized void notSuspend() {
        suspend = false;
        resumed = true;
        notify();
    }

    /**
     * Looping on resumed ignores spurious wakeups, and clearing it lets each resume start one
     * round. An interrupt ends the wait early and the round runs anyway.
     */
    private synchronized void suspend() {
        try {
            suspend = true;
            while (!resumed) {
                wait();
            }
            resumed = false;
        } catch (InterruptedException e) {
            logger.error("Error to suspend thread", e);
        }
    }

    public void resume() {
        if (suspend) {
            notSuspend();
        }
    }
}
