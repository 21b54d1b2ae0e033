/*
 * Declares the application-level entry points for fetching one device's real-time log data and for
 * loading the id-to-label lookup tables, both taking the caller's UserContext.
 */
package com.welrizo.esg.server.rtm.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.rtm.dto.FieldMapper;
import com.welrizo.esg.common.rtm.dto.RtmDTO;
import com.welrizo.esg.common.rtm.dto.RtmDeviceLog;

public interface RtmApplicationService {
    /**
     * request device rtm data
     * 
     * @param rtmDTO
     * @param fieldMapper
     * @param userContext
     */
    public RtmDeviceLog requestRtmData(RtmDTO rtmDTO, FieldMapper fieldMapper, UserContext userContext);

    public FieldMapper getFieldMapper(UserContext userContext);
}
