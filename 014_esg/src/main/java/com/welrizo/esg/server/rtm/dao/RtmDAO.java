/*
 * Declares the data access contract for fetching a device's real-time log data and for building
 * the FieldMapper lookup tables.
 */
package com.welrizo.esg.server.rtm.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.rtm.dto.FieldMapper;
import com.welrizo.esg.common.rtm.dto.RtmDTO;
import com.welrizo.esg.common.rtm.dto.RtmDeviceLog;

public interface RtmDAO {
    public RtmDeviceLog requestRtmData(RtmDTO rtmDTO, FieldMapper fieldMapper, UserContext userContext);

    public FieldMapper getFieldMapper(UserContext userContext);
}
