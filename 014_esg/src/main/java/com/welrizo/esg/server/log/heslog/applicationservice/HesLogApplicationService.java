/*
 * Declares the service for reading HES log entries. One method returns the entries that match the
 * search parameters, and the other returns them for export.
 */
package com.welrizo.esg.server.log.heslog.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.heslog.dto.HesLogDTO;
import com.welrizo.esg.common.log.heslog.dto.HesLogSearchParamsDTO;

import java.util.List;

public interface HesLogApplicationService {
	List<HesLogDTO> getHesLogDTO(HesLogSearchParamsDTO searchParams,UserContext userContext);
	
	List<HesLogDTO> exportHesLogDTO(HesLogSearchParamsDTO searchParams,UserContext userContext);
}
