/*
 * Declares the operations callers use to read and change filter definitions, list filter types and
 * categories, and read, save and check the URL database settings carried in a WSEUrlDBDTO. Every
 * method takes the caller's UserContext as its last argument. Filters can be fetched as a whole
 * list, by id or by name, and both set methods return a DTO. The verify and refresh calls return
 * an int that implementations define.
 */
package com.welrizo.esg.common.policy.filter.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.base.facade.PageFacade;
import com.welrizo.esg.common.policy.filter.dto.ASACategory;
import com.welrizo.esg.common.policy.filter.dto.CategoryDTO;
import com.welrizo.esg.common.policy.filter.dto.CategoryType;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;
import com.welrizo.esg.common.policy.filter.dto.WSEUrlDBDTO;

import java.util.List;

@Facade
public interface FilterFacade extends PageFacade {

	public List<String> getFilterTypes(UserContext context);
	
	public List<ASACategory> getDFPAllCategories(UserContext context);
	
	public List<CategoryDTO> getAllCategories(CategoryType categoryType, UserContext context);	
	
	public List<FilterDTO> getFilterDTOList(UserContext context);
	
	/**
	 * Overload of the list query that also takes a start position and a count; the boxed Integer
	 * parameters let a caller pass null.
	 */
	public List<FilterDTO> getFilterDTOList(Integer start, Integer count,UserContext context);
	
	public FilterDTO getFilterDTO(String id,UserContext context);
	
	public FilterDTO getFilterDTOByName(String name,UserContext context);
	
	public FilterDTO setFilterDTO(FilterDTO filterDto ,UserContext context);
	
	public void deleteFilterDTO(FilterDTO filterDto,UserContext context);

	public WSEUrlDBDTO getWseUrlDbDTO(UserContext context);
	
	public WSEUrlDBDTO setWseUrlDbDTO(WSEUrlDBDTO wseUrlDTO,UserContext context);

	public WSEUrlDBDTO getApplianceMode(WSEUrlDBDTO wseUrlDTO,UserContext context);
	
	public int verifyLinkingService(WSEUrlDBDTO wseUrlDTO,UserContext context);

	public int refreshLinkingService(WSEUrlDBDTO wseUrlDTO,UserContext context);

	public int verifyFilteringService(WSEUrlDBDTO wseUrlDTO,UserContext context);
	
	public int verifyThreatseekerService(WSEUrlDBDTO wseUrlDTO,UserContext context);
	
	public int refreshThreatseekerService(WSEUrlDBDTO wseUrlDTO,UserContext context);
}
