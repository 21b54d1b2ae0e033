/*
 * Declares the service layer for filters and their categories, for a WSEUrlDBDTO settings object,
 * and for verify and refresh operations that take that object and return an int. Each method takes
 * a UserContext, though the implementation forwards it only for the operations that take or return
 * a WSEUrlDBDTO.
 */
package com.welrizo.esg.server.policy.filter.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.policy.filter.dto.ASACategory;
import com.welrizo.esg.common.policy.filter.dto.CategoryDTO;
import com.welrizo.esg.common.policy.filter.dto.CategoryType;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;
import com.welrizo.esg.common.policy.filter.dto.WSEUrlDBDTO;
import com.welrizo.esg.server.base.applicationservice.PageApplicationService;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * All methods default to a read-only transaction, including the refresh operations; setFilterDTO,
 * deleteFilterDTO and setWseUrlDbDTO declare writable ones. A method needing different settings must declare its
 * own.
 */
@Transactional(readOnly = true)
public interface FilterApplicationService extends PageApplicationService
{
	public List<String> getFilterTypes(UserContext userContext);

	public List<ASACategory> getDFPAllCategories(UserContext userContext);

	public List<CategoryDTO> getAllCategories(CategoryType type, UserContext userContext);
	
	public List<FilterDTO> getFilterDTOList(UserContext userContext);

	/**
	 * Paged variant: start and number reach FilterDAO as indexOfFirstRow and numberOfRows, so
	 * start 20 with number 10 asks for ten rows beginning at index 20; the no-argument overload
	 * above returns the unpaged list.
	 */
	public List<FilterDTO> getFilterDTOList(Integer start, Integer number, UserContext userContext);

	public FilterDTO getFilterDTO(String actionObjectId, UserContext userContext);

	public FilterDTO getFilterDTOByName(String actionObjectName, UserContext userContext);

	/**
	 * Returns whatever FilterDAO.setFilterDTO returns, inside a writable transaction.
	 */
	@Transactional(readOnly = false)
	public FilterDTO setFilterDTO(FilterDTO categoryAction, UserContext userContext);

	@Transactional(readOnly = false)
	public void deleteFilterDTO(FilterDTO filterDTO, UserContext userContext);

	public WSEUrlDBDTO getWseUrlDbDTO(UserContext userContext);

	@Transactional(readOnly = false)
	public WSEUrlDBDTO setWseUrlDbDTO(WSEUrlDBDTO wseDTO, UserContext userContext);

	/**
	 * Takes a WSEUrlDBDTO and returns one from FilterDAO.getApplianceMode, inside the default
	 * read-only transaction.
	 */
	public WSEUrlDBDTO getApplianceMode(WSEUrlDBDTO wseDTO, UserContext userContext);

	public int verifyLinkingService(WSEUrlDBDTO wseDTO, UserContext userContext);

	public int refreshLinkingService(WSEUrlDBDTO wseDTO, UserContext userContext);

	public int verifyFilteringService(WSEUrlDBDTO wseDTO, UserContext userContext);

	public int verifyThreatseekerService(WSEUrlDBDTO wseDTO, UserContext userContext);

	public int refreshThreatseekerService(WSEUrlDBDTO wseDTO, UserContext userContext);
}
