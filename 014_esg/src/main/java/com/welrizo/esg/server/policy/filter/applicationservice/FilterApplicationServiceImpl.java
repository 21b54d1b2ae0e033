/*
 * Implements FilterApplicationService as a thin layer over one injected FilterDAO: each service
 * method makes exactly one DAO call and returns its result unchanged. The UserContext is dropped
 * for the filter and category methods and passed on for getUsedItemNames and every WSEUrlDBDTO
 * method. Transactions come from the interface annotations.
 */
package com.welrizo.esg.server.policy.filter.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.policy.filter.dto.ASACategory;
import com.welrizo.esg.common.policy.filter.dto.CategoryDTO;
import com.welrizo.esg.common.policy.filter.dto.CategoryType;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;
import com.welrizo.esg.common.policy.filter.dto.WSEUrlDBDTO;
import com.welrizo.esg.server.policy.filter.dao.FilterDAO;

import java.util.List;

public class FilterApplicationServiceImpl implements FilterApplicationService
{
    /**
     * Injected through setFilterDAO; service methods read it either directly or through
     * getFilterDAO(), which return the same value, and all of them fail with NullPointerException
     * if it is unset.
     */
    private FilterDAO filterDAO;

    public List<String> getFilterTypes(UserContext userContext)
    {
        return getFilterDAO().getFilterTypes();
    }

    public List<ASACategory> getDFPAllCategories(UserContext userContext)
    {
        return getFilterDAO().getDFPAllCategories();
    }

    public List<CategoryDTO> getAllCategories(CategoryType type, UserContext userContext)
    {
        return getFilterDAO().getAllCategories(type);
    }

    /**
     * Not declared in FilterApplicationService itself; like getTotalEntry below, it takes no
     * context down to the DAO and returns the DAO's int as is.
     */
    public int getMessageCountPerPage(UserContext userContext)
    {
        return getFilterDAO().getMessageCountPerPage();
    }

    public int getTotalEntry(UserContext userContext)
    {
        return getFilterDAO().getTotalEntry();
    }

    /**
     * Passes start and number in order as indexOfFirstRow and numberOfRows; for example, start 0
     * with number 25 becomes getFilterDTOList(0, 25).
     */
    public List<FilterDTO> getFilterDTOList(Integer start, Integer number, UserContext userContext)
    {
        return getFilterDAO().getFilterDTOList(start, number);
    }

    public List<FilterDTO> getFilterDTOList(UserContext userContext)
    {
        return getFilterDAO().getFilterDTOList();
    }

    public FilterDTO getFilterDTO(String actionObjectId, UserContext userContext)
    {
        return getFilterDAO().getFilterDTO(actionObjectId);
    }

    public FilterDTO getFilterDTOByName(String actionName, UserContext userContext)
    {
        return getFilterDAO().getFilterDTOByName(actionName);
    }

    public FilterDTO setFilterDTO(FilterDTO categoryAction, UserContext userContext)
    {
        return getFilterDAO().setFilterDTO(categoryAction);
    }

    public void deleteFilterDTO(FilterDTO filterDTO, UserContext userContext)
    {
        getFilterDAO().deleteFilterDTO(filterDTO);
    }

    /**
     * Unlike the other filter lookups, forwards the caller's context to the DAO together with the
     * uids list.
     */
    public List<String> getUsedItemNames(List<String> uids, UserContext context)
    {
        return getFilterDAO().getUsedItemNames(uids, context);
    }

    // ---------------------
    // Spring Object Getters
    // ---------------------
    public FilterDAO getFilterDAO()
    {
        return filterDAO;
    }

    /**
     * Must run before any other method; it simply replaces the field, so a later call swaps the
     * DAO for every subsequent call on this instance.
     */
    public void setFilterDAO(FilterDAO filterDAO)
    {
        this.filterDAO = filterDAO;
    }

	public WSEUrlDBDTO getWseUrlDbDTO(UserContext userContext) {
		return filterDAO.getWseUrlDbDTO(userContext);
	}

	public WSEUrlDBDTO setWseUrlDbDTO(WSEUrlDBDTO wseDTO,
			UserContext userContext)
	{
		return filterDAO.setWseUrlDbDTO(wseDTO, userContext);
	}

	public WSEUrlDBDTO getApplianceMode(WSEUrlDBDTO wseDTO,
			UserContext userContext) {
		return filterDAO.getApplianceMode(wseDTO, userContext);
	}
	
	public int verifyLinkingService(WSEUrlDBDTO wseDTO, UserContext userContext) {
		return filterDAO.verifyLinkingService(wseDTO, userContext);
	}
	
	public int refreshLinkingService(WSEUrlDBDTO wseDTO, UserContext userContext) {
		return filterDAO.refreshLinkingService(wseDTO, userContext);
	}

	public int verifyFilteringService (WSEUrlDBDTO wseDTO, UserContext userContext) {
		return filterDAO.verifyFilteringService (wseDTO, userContext);
	}
	
	public int verifyThreatseekerService (WSEUrlDBDTO wseDTO, UserContext userContext) {
		return filterDAO.verifyThreatseekerService (wseDTO, userContext);
	}

	public int refreshThreatseekerService (WSEUrlDBDTO wseDTO, UserContext userContext) {
		return filterDAO.refreshThreatseekerService (wseDTO, userContext);
	}
	
}
