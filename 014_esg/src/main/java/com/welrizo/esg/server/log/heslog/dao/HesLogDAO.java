/*
 * Declares data access for HES log entries, using the same search parameters and user context as
 * the service. Extending BaseLogDAO adds the base log DAO contract to these two queries.
 */
package com.welrizo.esg.server.log.heslog.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.heslog.dto.HesLogDTO;
import com.welrizo.esg.common.log.heslog.dto.HesLogSearchParamsDTO;
import com.welrizo.esg.server.base.dao.BaseLogDAO;

import java.util.List;

public interface HesLogDAO extends BaseLogDAO {

	public List<HesLogDTO> getHesLogDTO(HesLogSearchParamsDTO searchParams, UserContext userContext);
	
	public List<HesLogDTO> exportHesLogDTO(HesLogSearchParamsDTO searchParams, UserContext userContext);
}
