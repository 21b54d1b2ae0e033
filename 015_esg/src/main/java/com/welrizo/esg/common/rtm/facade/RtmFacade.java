/*
 * Declares two calls: getFieldMapper returns a FieldMapper for a user context, and requestRtmData
 * takes a FieldMapper with an RtmDTO request and returns an RtmDeviceLog.
 */
package com.welrizo.esg.common.rtm.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.rtm.dto.FieldMapper;
import com.welrizo.esg.common.rtm.dto.RtmDTO;
import com.welrizo.esg.common.rtm.dto.RtmDeviceLog;

@Facade
public interface RtmFacade {

    public RtmDeviceLog requestRtmData(final RtmDTO requestDTO, final FieldMapper fieldMapper,
            final UserContext userContext);
    
    public FieldMapper getFieldMapper(final UserContext userContext);
}
