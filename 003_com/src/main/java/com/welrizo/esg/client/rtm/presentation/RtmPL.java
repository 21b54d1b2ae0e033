/*
 * Passes RTM data requests and field-mapper lookups straight through to the injected RtmFacade,
 * adding no logic of its own. The facade must be set through setRtmFacade before either call,
 * because both dereference it.
 */
package com.welrizo.esg.client.rtm.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.rtm.dto.FieldMapper;
import com.welrizo.esg.common.rtm.dto.RtmDTO;
import com.welrizo.esg.common.rtm.dto.RtmDeviceLog;
import com.welrizo.esg.common.rtm.facade.RtmFacade;

public class RtmPL extends BasePL {
	
	private static final long serialVersionUID = 1L;
	private RtmFacade rtmFacade;
	
	public RtmFacade getRtmFacade() {
		return rtmFacade;
	}

	public void setRtmFacade(RtmFacade rtmFacade) {
		this.rtmFacade = rtmFacade;
	}

	public RtmDeviceLog requestRtmData(RtmDTO rtmDto, FieldMapper fieldMapper, UserContext userContext) {
		return rtmFacade.requestRtmData(rtmDto, fieldMapper, userContext);
	}
	
	public FieldMapper getFieldMapper(UserContext userContext) {
		return rtmFacade.getFieldMapper(userContext);
	}
	
}
