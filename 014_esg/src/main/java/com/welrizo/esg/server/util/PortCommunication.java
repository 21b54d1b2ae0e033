/*
 * Picks the IP used to reach a device, trying its port IPs in an order set by the CommPortType
 * that is read once from PropertiesFactory when the class loads. The two-argument
 * getCommunicationIp returns the loopback address for the local device and otherwise defers to the
 * one-argument form, which falls back to the manager IP and then loopback.
 */
package com.welrizo.esg.server.util;

import com.welrizo.esg.common.factory.CommPortType;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Chooses the IP used to communicate with a device.
 */
public class PortCommunication {

    private static Logger logger = Logger.getLogger(PortCommunication.class);

    private final static String LOOPBACK_IP = "127.0.0.1";

    /**
     * Read once at class initialization, so every call uses the same port order.
     */
    private static CommPortType commPortType = PropertiesFactory.getCommPortType();

    public static CommPortType getTypeFromConfig() {
        return commPortType;
    }

    /**
     * Gets the IP used for communication with the device; the loopback IP when
     * the device is the local one.
     * 
     * @param dto
     *            DeviceDTO
     * @param localDeviceId
     *            String
     * @return String
     */
    public static String getCommunicationIp(DeviceDTO dto, String localDeviceId) {
        String result = null;
        String dtoDeviceId = dto != null ? dto.getDeviceId() : "";
        // An empty local id never matches; a null dto compares against an empty id and then gets
        // the loopback address from the overload.
        localDeviceId = localDeviceId != null ? localDeviceId.trim() : "";

        if (localDeviceId.length() > 0 && localDeviceId.equalsIgnoreCase(dtoDeviceId)) {
            result = LOOPBACK_IP;
        }
        else {
            result = getCommunicationIp(dto);
        }

        return result;
    }

    public static String getCommunicationIp(DeviceDTO dto) {
        if (dto == null) {
            return LOOPBACK_IP;
        }

        List<String> ipList = new ArrayList<String>();

        // For E1, a blank E1 IP falls through to E2, then the C port, then the manager IP; any
        // type without a case here tries only the manager IP and loopback.
        switch (commPortType) {
            case C:
                ipList.add(dto.getC_port_ip());
                ipList.add(dto.getE1PortIP());
                ipList.add(dto.getE2PortIP());
                break;

            case E1:
                ipList.add(dto.getE1PortIP());
                ipList.add(dto.getE2PortIP());
                ipList.add(dto.getC_port_ip());
                break;

            case E2:
                ipList.add(dto.getE2PortIP());
                ipList.add(dto.getE1PortIP());
                ipList.add(dto.getC_port_ip());
                break;

            default:
                break;
        }

        ipList.add(dto.getManagerIP());
        ipList.add(LOOPBACK_IP);

        String result = null;
        // The first non-blank candidate wins and is returned untrimmed; loopback is always last,
        // so the result is never null.
        for (String ip : ipList) {
            if (ip != null && ip.trim().length() > 0) {
                result = ip;
                break;
            }
        }

        logger.info("Use " + result + " for " + dto.getDeviceId() + " as the communition port.");
        return result;
    }

}
