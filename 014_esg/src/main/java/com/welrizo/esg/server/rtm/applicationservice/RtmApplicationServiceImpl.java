/*
 * Passes both calls straight to the injected RtmDAO and adds no logic, so all results and errors
 * come from the DAO. The DAO must be set through setRtmDAO before a request method is called, or
 * the call fails with a NullPointerException.
 */
package com.welrizo.esg.server.rtm.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.rtm.dto.FieldMapper;
import com.welrizo.esg.common.rtm.dto.RtmDTO;
import com.welrizo.esg.common.rtm.dto.RtmDeviceLog;
import com.welrizo.esg.server.rtm.dao.RtmDAO;

public class RtmApplicationServiceImpl implements RtmApplicationService {
    private RtmDAO rtmDAO;

    /**
     * @return the rtmDAO
     */
    public RtmDAO getRtmDAO() {
        return rtmDAO;
    }

    /**
     * @param rtmDAO
     *            the rtmDAO to set
     */
    public void setRtmDAO(RtmDAO rtmDAO) {
        this.rtmDAO = rtmDAO;
    }

    @Override
    public RtmDeviceLog requestRtmData(RtmDTO rtmDTO, FieldMapper fieldMapper, UserContext userContext) {
        return rtmDAO.requestRtmData(rtmDTO, fieldMapper, userContext);
    }

    @Override
    public FieldMapper getFieldMapper(UserContext userContext) {
        return rtmDAO.getFieldMapper(userContext);
    }
}
