package com.welrizo.esg.client.policy.filter.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseTreeBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.util.tree.TreeNodeWithDM;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.policy.filter.presentation.FilterPL;
import com.welrizo.esg.common.policy.filter.dto.CategoryDTO;
import com.welrizo.esg.common.policy.filter.dto.CategoryType;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;

import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeNode;

/**
 * BB for Url category tree.
 * 
 * <p>
 * This category is shared by both New Url Filter and Default Url Filter.
 * 
 */
@ViewMappings( {
		@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/policy/listFilters.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/policy/filterForm.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/policy/filter/urlFilterForm.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBURLFilterCategory extends BaseTreeBB<CategoryDTO> implements
		Cleanable {

	private static Logger logger = Logger.getLogger(BBURLFilterCategory.class);

	private TreeNode treeData;

	private int totalCountSelected;

	private int totalCount;
	
	/**
	 * Used in initailzing the tree
	 */
	private FilterPL<FilterDTO> filterPL;

	/**
	 * Collection having all the url categories.
	 */
	private List<CategoryDTO> urlCategories;

	/**
	 * Returns the model for the URL Category tree 
	 * 
	 * @return URL Category Tree Model
	 */
	@SuppressWarnings("unchecked")
	@Override
	public TreeModel getTreeDataModel() {
		BBFilter bbFilter = (BBFilter) FacesUtils.
			getManagedBean("BBFilter");
		
		// The list is reloaded on every call. A new filter gets the full URL catalog, and an
		// existing filter gets its saved categories.
		if (bbFilter.getCurrentItem().isNew()) {
			urlCategories = intDefaultUrlCategories();
			
		} else {
			urlCategories = initURLCategories();
			
		}
		
        // This runs after the list is loaded, so the model that the superclass builds next is
        // based on it.
        cleanTreeDataModel();
        return super.getTreeDataModel();
	}
	
	
	/**
	 * Toggles the expansion state of the root node of the URL Category tree 
	 * 
	 * @param treeModel URL Category TreeModel
	 */
	public void setTreeDataModelInitialExpandCollapseState (TreeModel treeModel) {
		// "0" is the id given to the root in getTreeData. Toggling means a second call collapses
		// the root again.
		treeModel.getTreeState().toggleExpanded("0");
	}
	
	/**
	 * Returns the root node for the URL categories tree (catalog node)
	 * 
	 * @return TreeNode root node for the URL categories tree
	 */
	public TreeNode getTreeData() {
		String rootName = Localizer.getMessage("url_category_tree_root_name");

		CategoryDTO rootNode = new CategoryDTO(String.valueOf("0"), rootName,
				false);
		treeData = new TreeNodeWithDM("rootNode", rootName, "0",
				false, rootNode);

		// getUrlCategories replaces a null or empty list with the URL filter DTO's categories,
		// even when the filter is new.
		if (getUrlCategories() != null && getUrlCategories().size() > 0) {
			logger.info("Generating tree based on following categories:" + 
					urlCategories);

			for (CategoryDTO urlCategoryDTO : urlCategories) {
				TreeNode catalogNode = createTreeNode(urlCategoryDTO);
				if (catalogNode != null) {
					treeData.getChildren().add(catalogNode);
				}

			}
		} else {
			// With no categories the tree holds only the root node, and messages from the user
			// context are read instead.
			UIMessageUtils.readMessagesFromUserContext(filterPL.getUserContext());
		}
		
		//set the root node attributes
		updateRootNode(rootNode);
		
		return treeData;
	}
	
	/**
	 * Set the root node's attributes. Root node will be set as selected if
	 * all it's children nodes are selected.
	 * 
	 * @param rootNode root node
	 */
	private void updateRootNode(CategoryDTO rootNode) {
		// Only the top-level flags decide this. An empty list leaves the root unselected.
		boolean allSelected = true;

		if (getUrlCategories() != null && getUrlCategories().size() > 0) {
			for (CategoryDTO urlCategoryDTO : urlCategories) {
				if (!urlCategoryDTO.isSelected()) {
					allSelected = false;
				 }
		    }	
		} else {
			allSelected = false;
		}
		
		if (allSelected) {
			rootNode.setSelected(true);
		} else {
			rootNode.setSelected(false);
		}
	}
	
	/**
	 * Builds the tree node data model based on the CategoryDTO. 
	 * 
	 * Can represent a top level or sub-level node
	 * 
	 * @param element category data to be represented in the Tree data model
	 * 
	 * @return Tree node data model for the given category data
	 */
	private TreeNode createTreeNode(CategoryDTO element) {

		String categoryId = element.getId();
		String categoryName = element.getName();

		String categoryFacetName = "parent";
		TreeNode treeCatalogData = new TreeNodeWithDM(
				categoryFacetName, categoryName, categoryId, false, element);

		String reportFacetName = "child";
		if (element.getSubCategories() == null 
				|| element.getSubCategories().size() == 0) {
			return treeCatalogData;
		}

		for (CategoryDTO category : element.getSubCategories()) {
			String reportName = category.getName();

			// A subcategory node uses its name as its identifier, so duplicate names produce
			// duplicate node ids.
			TreeNode subTreeNode = new TreeNodeWithDM(
					reportFacetName, reportName, reportName, true, category);
			treeCatalogData.getChildren().add(subTreeNode);
		}

		return treeCatalogData;
	}

	/**
	 * As required by interface, to release Selected nodes. 
	 * 
	 * @param queue 
	 * @param view
	 */
	public void clean(Set<Cleanable> queue, String view) {

		// This clears only when moving to a view outside this bean's own view or module. A null
		// view clears nothing.
		if (view != null && !view.equals("CLEANABLE_VIEW_SELF")
				&& !view.equals("CLEANABLE_VIEW_SAME_MODULE")) {
			this.clean();
		}
	}
	
	/**
	 * Removes the unnecessary variables from memory
	 * 
	 * @see com.pa.fw.client.bb.BaseTreeBB#clean()
	 */
	
	@Override
	public void clean() {
		// The superclass state is cleared first. Nulling the list makes getUrlCategories reload it
		// later.
		super.clean();
		treeData = null;
		urlCategories = null;
		logger.info("Clean is invoked,  both treeData and urlCategories will be cleared!");
	}

	/**
	 * Retrieves the detail URL Categories
	 * 
	 * @return List<CategoryDTO> URL Categories
	 */
	@SuppressWarnings("unchecked")
	public List<CategoryDTO> initURLCategories() {
		BBFilter bbFilter = (BBFilter) FacesUtils.
			getManagedBean("BBFilter");
		List<CategoryDTO> list = bbFilter.getUrlFilterDTO().getCategories();
		logger
				.info("Current filter is defuault URL Filter, get " +
						"urlCategories from BBFilter:" + list);
		return list;

	}

	public FilterPL<FilterDTO> getFilterPL() {
		return filterPL;
	}

	public void setFilterPL(FilterPL<FilterDTO> filterPL) {
		this.filterPL = filterPL;
	}

	public List<CategoryDTO> intDefaultUrlCategories() {
		List<CategoryDTO> urlCategoryList = getFilterPL()
				.getAllCategories(filterPL.getUserContext(), 
						CategoryType.URLType);
		logger.info("Current filter is New URL Filter, get urlCategories from configD:" 
				+ urlCategoryList);
		return urlCategoryList;
	}

	public List<CategoryDTO> getUrlCategories() {
		// A null or empty list triggers a reload on every call.
		if (urlCategories == null || urlCategories.size() == 0) {
			urlCategories = initURLCategories();
		}
		return urlCategories;
	}

	public void setUrlCategories(List<CategoryDTO> urlCategories) {
		this.urlCategories = urlCategories;
	}
	
	// Counts selected entries at both levels. Example: a selected category with 2 of its 4
	// subcategories selected gives 3.
	public int getTotalCountSelected() {
		int count = 0 ;
		if (urlCategories != null && urlCategories.size() > 0) {
			for (CategoryDTO urlCategoryDTO : urlCategories) {
				if (urlCategoryDTO.isSelected()) {
					count++;
				}
				if (urlCategoryDTO.getSubCategories() != null &&  
						urlCategoryDTO.getSubCategories().size() > 0) {
					for (CategoryDTO subUrlCategoryDTO : urlCategoryDTO.getSubCategories()) {
						if (subUrlCategoryDTO.isSelected()) {
							count++;
						}
					}
				}
			}
		}
		totalCountSelected = count;
		return totalCountSelected;
	}

	public void setTotalCountSelected(int totalCountSelected) {
		this.totalCountSelected = totalCountSelected;
	}

	// Counts the top-level categories plus their children, which matches the two levels counted in
	// getTotalCountSelected. Example: two categories with 5 and 3 children give 10.
	public int getTotalCount() {
		int count = 0;
		
		if (urlCategories != null && urlCategories.size() > 0) {
			count=urlCategories.size();
			for (CategoryDTO urlCategoryDTO : urlCategories) {
				count = count + urlCategoryDTO.getChildCount();
			}
		}
		totalCount = count;
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
