/*
 * Contract for fetching real-time monitor data as a socket response.
 */
package com.welrizo.esg.server.daemonservices.rtm;

import com.welrizo.esg.common.rtm.dto.RtmDTO;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;

public interface RtmManager {
    SocketResponse requestRtmData(RtmDTO rtmDTO);
}
