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
 * BB for file type category tree
 */
@ViewMappings( {
		@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/policy/listFilters.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/policy/filterForm.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/policy/filter/threatScopeForm.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBFileTypeFilterCategory extends BaseTreeBB<CategoryDTO>
		implements Cleanable {

	private static Logger logger = Logger
			.getLogger(BBFileTypeFilterCategory.class);

	private TreeNode treeData;

	private int totalCountSelected;

	private int totalCount;
	
	private FilterPL<FilterDTO> filterPL;

	private List<CategoryDTO> fileTypeCategories;
	
	private String selectedNodeIds;
	
	/**
	 * Returns the model for the File Type Category tree 
	 * 
	 * @return File Type Category Tree Model
	 */
	@SuppressWarnings("unchecked")
	@Override
	public TreeModel getTreeDataModel() {
		BBFilter bbFilter = (BBFilter) FacesUtils.
			getManagedBean("BBFilter");
		
		// The list is reloaded on every call. A new item gets the full default catalog, and an
		// existing item gets its own saved categories.
		if (bbFilter.getCurrentItem().isNew()) {
			fileTypeCategories = intDefaultFileTypeCategories();
			
		} else {
			fileTypeCategories = initFileTypeCategories();
			
		}
		
        // This runs after the list is loaded, so the model that the superclass builds next is
        // based on the list just chosen.
        cleanTreeDataModel();
        return super.getTreeDataModel();
	}
	
	
	/**
	 * Toggles the expansion state of the root node of the File Type Category tree 
	 * 
	 * @param treeModel File Type Category TreeModel
	 */
	public void setTreeDataModelInitialExpandCollapseState (TreeModel treeModel) {
		// "0" is the id given to the root in getTreeData. This toggles rather than sets, so a
		// second call collapses the root again.
		treeModel.getTreeState().toggleExpanded("0");
	}
	
	/**
	 * Returns the root node for the File Type categories tree (catalog node)
	 * 
	 * @return TreeNode root node for the File Type categories tree
	 */
	public TreeNode getTreeData() {
		String rootName =
				Localizer.getMessage("file_type_category_tree_root_name");

		CategoryDTO rootNode = new CategoryDTO(String.valueOf("0"), rootName,
				false);
		treeData = new TreeNodeWithDM("rootNode", rootName, "0",
				false, rootNode);

		// getUrlCategories replaces a null or empty list with the existing-filter categories. A
		// new filter with an empty catalog therefore still ends up with the saved categories.
		if (getUrlCategories() != null && getUrlCategories().size() > 0) {
			logger.info("Generating tree based on following categories:" + 
					fileTypeCategories);

			for (CategoryDTO categoryDTO : fileTypeCategories) {
				TreeNode catalogNode = createTreeNode(categoryDTO);
				if (catalogNode != null) {
					treeData.getChildren().add(catalogNode);
				}

			}
		} else {
			// With no categories the tree holds only the root node, and messages stored in the
			// user context are read instead.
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
		// Only the top-level selection flags decide this; subcategory flags are ignored. An empty
		// list leaves the root unselected.
		boolean allSelected = true;

		if (getUrlCategories() != null && getUrlCategories().size() > 0) {
			for (CategoryDTO categoryDTO : fileTypeCategories) {
				if (!categoryDTO.isSelected()) {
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

		// Only one level of subcategories becomes tree nodes. Subcategories nested deeper than
		// that are not added.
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

			// A subcategory node uses its category id as its identifier, matching the ids
			// reported as selected.
			TreeNode subTreeNode = new TreeNodeWithDM(
					reportFacetName, reportName, category.getId(), true, category);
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
		// The superclass state is cleared first. Nulling the list makes the next getUrlCategories
		// call reload it.
		super.clean();
		treeData = null;
		fileTypeCategories = null;
		logger.info("Clean is invoked, " +
				" both treeData and fileTypeCategories will be cleared!");
	}
	
	/**
	 * Retrieves the file type categories of the current filter
	 * 
	 * @return List<CategoryDTO> file type categories
	 */
	@SuppressWarnings("unchecked")
	public List<CategoryDTO> initFileTypeCategories() {
		// Reads the categories from the threat scope DTO. BBAttachmentFilterCategory overrides
		// this method.
		BBFilter bbFilter = (BBFilter) FacesUtils.
			getManagedBean("BBFilter");
		List<CategoryDTO> list = bbFilter.getThreatScopeDTO().getCategories();
		logger
				.info("Current filter is defuault URL Filter, get " +
						"fileTypeCategories from BBFilter:" + list);
		return list;

	}

	public FilterPL<FilterDTO> getFilterPL() {
		return filterPL;
	}

	public void setFilterPL(FilterPL<FilterDTO> filterPL) {
		this.filterPL = filterPL;
	}

	public List<CategoryDTO> intDefaultFileTypeCategories() {
		List<CategoryDTO> fileTypeCategoryList = getFilterPL()
				.getAllCategories(filterPL.getUserContext(), 
						CategoryType.FileType);
		logger.info("Current filter is New URL Filter, get fileTypeCategories from configD:" 
				+ fileTypeCategoryList);
		return fileTypeCategoryList;
	}

	public List<CategoryDTO> getUrlCategories() {
		// A null or empty list triggers a reload on every call, so an empty source is queried
		// again each time.
		if (fileTypeCategories == null || fileTypeCategories.size() == 0) {
			fileTypeCategories = initFileTypeCategories();
		}
		return fileTypeCategories;
	}

	public void setUrlCategories(List<CategoryDTO> fileTypeCategories) {
		this.fileTypeCategories = fileTypeCategories;
	}
	
	// Counts selected subcategories only. Example: two categories with 3 and 1 selected
	// subcategories give 4.
	public int getTotalCountSelected() {
		int count = 0 ;
		// Reads the field without the lazy reload, so this returns 0 before the list is loaded.
		if (fileTypeCategories != null && fileTypeCategories.size() > 0) {
			for (CategoryDTO categoryDTO : fileTypeCategories) {
				if (categoryDTO.getSubCategories() != null &&  
						categoryDTO.getSubCategories().size() > 0) {
					for (CategoryDTO subCategoryDTO : categoryDTO.getSubCategories()) {
						if (subCategoryDTO.isSelected()) {
							count++;
						}
					}
				}
			}
		}
		// The cached value replaces whatever setTotalCountSelected stored.
		totalCountSelected = count;
		return totalCountSelected;
	}

	public void setTotalCountSelected(int totalCountSelected) {
		this.totalCountSelected = totalCountSelected;
	}

	// Sums the child counts only; top-level categories are not counted. Example: categories with 5
	// and 2 children give 7.
	public int getTotalCount() {
		int count = 0;
		
		if (fileTypeCategories != null && fileTypeCategories.size() > 0) {
			for (CategoryDTO urlCategoryDTO : fileTypeCategories) {
				count = count + urlCategoryDTO.getChildCount();
			}
		}
		totalCount = count;
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	public String getSelectedNodeIds() {
		// Takes every selected subcategory of each top-level category. Example: A with
		// a2 and a3 selected and B with b1 selected gives "a2,a3,b1".
		StringBuilder sb = new StringBuilder();
		if (fileTypeCategories != null && fileTypeCategories.size() > 0) {
			for (CategoryDTO categoryDTO : fileTypeCategories) {
				List<CategoryDTO> subCategories = categoryDTO.getSubCategories();
				if (subCategories != null && subCategories.size() > 0) {
					for (CategoryDTO subCategoryDTO : subCategories) {
						if (subCategoryDTO.isSelected()) {
							sb.append(subCategoryDTO.getId());
							sb.append(",");
						}
					}
				}
			}
			logger.info("SelectedNodeIds without trim:" + sb.toString());
			if (sb.length() > 0) {
				// Drops the trailing comma that follows the last id.
				selectedNodeIds = sb.substring(0, sb.length() - 1).toString();
			} else {
				selectedNodeIds = "";
			}
			
		} else {
			selectedNodeIds = "";
		}
		return selectedNodeIds;
	}

	public void setSelectedNodeIds(String selectedNodeIds) {
		this.selectedNodeIds = selectedNodeIds;
	}	

}
