/*
 * Supplies attachment file type categories to the category tree that BBFileTypeFilterCategory
 * builds. The parent's getTreeDataModel calls intDefaultFileTypeCategories when BBFilter's current
 * item is new, and initFileTypeCategories otherwise. getUrlCategories also falls back to
 * initFileTypeCategories when its list is null or empty. Building the tree, counting, collecting
 * selected ids and cleanup all stay in the parent.
 */
package com.welrizo.esg.client.policy.filter.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.welrizo.esg.common.policy.filter.dto.CategoryDTO;
import com.welrizo.esg.common.policy.filter.dto.CategoryType;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * BB for attachment file type category tree
 */
@ViewMappings( {
		@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/policy/listFilters.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/policy/filterForm.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/policy/filter/threatScopeForm.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBAttachmentFilterCategory extends BBFileTypeFilterCategory {

	private static Logger logger = Logger
			.getLogger(BBAttachmentFilterCategory.class);

	// Used for an existing filter: it reads the categories already held by BBFilter's attachment
	// DTO instead of loading the full set.
	@SuppressWarnings("unchecked")
	@Override
	public List<CategoryDTO> initFileTypeCategories() {
		BBFilter bbFilter = (BBFilter) FacesUtils.getManagedBean("BBFilter");
		List<CategoryDTO> list = bbFilter.getAttachmentDTO().getCategories();
		logger
				.info("Current filter is existing Attachment Filter, get " +
						"fileTypeCategories from BBFilter:" + list);
		return list;
	}

	// Used for a new filter: it loads every AttachmentFileType category through FilterPL with its
	// user context, so filterPL must be set beforehand.
	@Override
	public List<CategoryDTO> intDefaultFileTypeCategories() {
		List<CategoryDTO> fileTypeCategoryList = getFilterPL()
				.getAllCategories(getFilterPL().getUserContext(),
						CategoryType.AttachmentFileType);
		logger.info("Current filter is New Attachment Filter, get " +
				"fileTypeCategories from configD:" + fileTypeCategoryList);
		return fileTypeCategoryList;
	}

}
