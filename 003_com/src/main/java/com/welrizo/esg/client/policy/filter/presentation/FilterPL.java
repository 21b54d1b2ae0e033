/*
 * Presentation-layer pass-through for web filter settings: apart from the facade getter and
 * setter, each method hands its arguments to the injected FilterFacade, adds no logic and returns
 * the facade's answer unchanged. setFilterFacade must run before any other call, because every
 * forwarding method dereferences getFilterFacade(). The caller supplies the UserContext on each
 * call, and it goes to the facade with the request. Reads cover filter types, categories, filter
 * lists and paging figures, writes cover saving and deleting filters and the URL database
 * settings, and the remaining calls verify or refresh remote services.
 */
package com.welrizo.esg.client.policy.filter.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.policy.filter.dto.ASACategory;
import com.welrizo.esg.common.policy.filter.dto.CategoryDTO;
import com.welrizo.esg.common.policy.filter.dto.CategoryType;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;
import com.welrizo.esg.common.policy.filter.dto.WSEUrlDBDTO;
import com.welrizo.esg.common.policy.filter.facade.FilterFacade;

import java.util.List;

public class FilterPL <T> extends BasePL <T>{
	/**
	 * Collaborator that does all the work; it stays null until setFilterFacade is called.
	 */
	private FilterFacade filterFacade;

	/**
	 * @return the filterFacade
	 */
	public FilterFacade getFilterFacade() {
		return filterFacade;
	}

	/**
	 * @param filterFacade the filterFacade to set
	 */
	public void setFilterFacade(FilterFacade filterFacade) {
		this.filterFacade = filterFacade;
	}


	public List<String> getFilterTypes(UserContext userContext) {
		return getFilterFacade().getFilterTypes(userContext);
	}

	public List<ASACategory> getDFPAllCategories(UserContext userContext) {
		return getFilterFacade().getDFPAllCategories(userContext);
	}

	public List<CategoryDTO> getAllCategories(UserContext userContext, CategoryType flag) {
		// The facade takes the category type first and the context second, so the argument order
		// is swapped here.
		return getFilterFacade().getAllCategories(flag, userContext);
	}

	public List<FilterDTO> getFilterDTOList(UserContext userContext) {
		return getFilterFacade().getFilterDTOList(userContext);
	}

	public List<FilterDTO> getFilterDTOList(Integer start, Integer end, UserContext userContext) {
		// start and end reach the facade untouched, so their meaning and any range rule are
		// decided there; the overload above fetches the list without bounds.
		return getFilterFacade().getFilterDTOList(start, end, userContext);
	}

	public FilterDTO getFilterDTO(String id, UserContext userContext) {
		return getFilterFacade().getFilterDTO(id, userContext);
	}
	public FilterDTO getFilterDTOByName(String name, UserContext userContext){
		return getFilterFacade().getFilterDTOByName(name,userContext);
	}

	public FilterDTO setFilterDTO(FilterDTO filterDto, UserContext userContext) {
		// The result is the DTO the facade returns, not the argument object, so callers should
		// read the outcome from the return value.
		return getFilterFacade().setFilterDTO(filterDto, userContext);
	}

	public void deleteFilterDTO(FilterDTO filterDto, UserContext userContext) {
		getFilterFacade().deleteFilterDTO(filterDto, userContext);
	}

	public int getMessageCountPerPage(UserContext userContext) {
		return getFilterFacade().getMessageCountPerPage(userContext);
	}

	public int getTotalEntry(UserContext userContext) {
		return getFilterFacade().getTotalEntry(userContext);
	}

	public List<String> getUsedItemNames(List<String> itemUids, UserContext userContext) {
		return getFilterFacade().getUsedItemNames(itemUids, userContext);
	}

	 public WSEUrlDBDTO setWseUrlDbDTO(WSEUrlDBDTO wseUrlDB, UserContext userContext) {
		return getFilterFacade().setWseUrlDbDTO(wseUrlDB, userContext);
	}

	 public WSEUrlDBDTO getWseUrlDbDTO(UserContext userContext) {
		return getFilterFacade().getWseUrlDbDTO(userContext);
	}

	 public WSEUrlDBDTO getApplianceMode(WSEUrlDBDTO wseUrlDBDTO, UserContext userContext) {
		 return getFilterFacade().getApplianceMode(wseUrlDBDTO, userContext);
	 }

	  public int verifyLinkingService(WSEUrlDBDTO wseUrlDB, UserContext userContext) {
		// The int results of this and the following service checks are facade status codes handed
		// back without interpretation.
		return getFilterFacade().verifyLinkingService(wseUrlDB, userContext);
	}

	  public int refreshLinkingService(WSEUrlDBDTO wseUrlDB, UserContext userContext) {
		return getFilterFacade().refreshLinkingService(wseUrlDB, userContext);
	}

	  public int verifyFilteringService(WSEUrlDBDTO wseUrlDB, UserContext userContext) {
		return getFilterFacade().verifyFilteringService(wseUrlDB, userContext);
	}

	 public int verifyThreatseekerService(WSEUrlDBDTO wseUrlDB, UserContext userContext) {
		return getFilterFacade().verifyThreatseekerService(wseUrlDB, userContext);
	}

	 public int refreshThreatseekerService(WSEUrlDBDTO wseUrlDB, UserContext userContext) {
		return getFilterFacade().refreshThreatseekerService(wseUrlDB, userContext);
	}
}
