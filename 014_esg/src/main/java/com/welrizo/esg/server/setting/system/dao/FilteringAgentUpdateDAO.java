/*
 * Declares the data-access contract for filtering-agent updates: reading the update settings,
 * triggering an update now, rescheduling, and reading or writing proxy server settings.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.FilteringAgentUpdateDTO;
import com.welrizo.esg.common.setting.system.dto.PrxoyServerDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

public interface FilteringAgentUpdateDAO extends BaseDAO {
	public FilteringAgentUpdateDTO getFilteringAgentUpdateDTO();

	public FilteringAgentUpdateDTO updateFilteringAgentNow(
			FilteringAgentUpdateDTO filteringUpdating);
	
	public FilteringAgentUpdateDTO reScheduleUpdate(FilteringAgentUpdateDTO filteringUpdating);

	/**
	 * Only the proxy methods take a UserContext parameter; the three update methods receive none.
	 */
	public PrxoyServerDTO getProxyServerDTO(UserContext context);

	public PrxoyServerDTO setProxyServerDTO(PrxoyServerDTO proxyServerDTO,
			UserContext context);
}
