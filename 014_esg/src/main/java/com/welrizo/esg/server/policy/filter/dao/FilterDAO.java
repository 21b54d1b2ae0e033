/*
 * Declares the persistence operations behind FilterApplicationService, mostly matching it method
 * for method. Only the WSEUrlDBDTO operations take a UserContext; the paging counts and
 * getUsedItemNames that the service calls are inherited through PageDAO.
 */
package com.welrizo.esg.server.policy.filter.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.policy.filter.dto.ASACategory;
import com.welrizo.esg.common.policy.filter.dto.CategoryDTO;
import com.welrizo.esg.common.policy.filter.dto.CategoryType;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;
import com.welrizo.esg.common.policy.filter.dto.WSEUrlDBDTO;
import com.welrizo.esg.server.base.dao.PageDAO;

import java.util.List;

public interface FilterDAO extends PageDAO
{
	public List<String> getFilterTypes();

	public List<ASACategory> getDFPAllCategories();

	public List<CategoryDTO> getAllCategories(CategoryType type);

	/**
	 * Returns the full filter list; the overload below takes a first-row index and a row count
	 * instead.
	 */
	public List<FilterDTO> getFilterDTOList();

	public List<FilterDTO> getFilterDTOList(Integer indexOfFirstRow, Integer numberOfRows);

	public FilterDTO getFilterDTO(String actionObjectId);

	public FilterDTO getFilterDTOByName(String actionObjectName);

	public FilterDTO setFilterDTO(FilterDTO categoryAction);

	public void deleteFilterDTO(FilterDTO filterDTO);

	public WSEUrlDBDTO getWseUrlDbDTO(UserContext userContext);

	public WSEUrlDBDTO setWseUrlDbDTO(WSEUrlDBDTO wseDTO, UserContext userContext);

	public WSEUrlDBDTO getApplianceMode(WSEUrlDBDTO wseDTO, UserContext userContext);

	/**
	 * Each of the verify and refresh methods takes the current WSEUrlDBDTO plus the caller's
	 * context and returns an int.
	 */
	public int verifyLinkingService(WSEUrlDBDTO wseDTO, UserContext userContext);

	public int refreshLinkingService(WSEUrlDBDTO wseDTO, UserContext userContext);

	public int verifyFilteringService(WSEUrlDBDTO wseDTO, UserContext userContext);

	public int verifyThreatseekerService(WSEUrlDBDTO wseDTO, UserContext userContext);

	public int refreshThreatseekerService(WSEUrlDBDTO wseDTO, UserContext userContext);

}
