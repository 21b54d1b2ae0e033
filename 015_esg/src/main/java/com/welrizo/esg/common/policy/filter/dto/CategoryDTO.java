package com.welrizo.esg.common.policy.filter.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a category tree (URL or file type categories): top-level nodes have parent id "0" and
 * hold their children in subCategories.
 */
public class CategoryDTO {

	private String id;
	private String name;
	private String parentId;
	private boolean selected;
	private List<CategoryDTO> subCategories;

	public CategoryDTO() {
	}

	public CategoryDTO(String id, String name, boolean selected) {
		this.id = id;
		this.name = name;
		this.selected = selected;
	}

	/**
	 * Number of direct subcategories.
	 */
	public int getChildCount() {
		return subCategories == null ? 0 : subCategories.size();
	}

	/**
	 * Copy of this node and its subcategories, selection included.
	 */
	public CategoryDTO cloneCategoryDTO() {
		return copy(true);
	}

	/**
	 * Copy of this node and its subcategories with nothing selected.
	 */
	public CategoryDTO cloneCleanCategoryDTO() {
		return copy(false);
	}

	private CategoryDTO copy(boolean keepSelection) {
		CategoryDTO dto = new CategoryDTO(id, name, keepSelection && selected);
		dto.setParentId(parentId);
		if (subCategories != null) {
			List<CategoryDTO> list = new ArrayList<CategoryDTO>();
			for (CategoryDTO sub : subCategories) {
				list.add(sub.copy(keepSelection));
			}
			dto.setSubCategories(list);
		}
		return dto;
	}

	@Override
	public String toString() {
		return "CategoryDTO [id=" + id + ", name=" + name + ", parentId=" + parentId + ", selected=" + selected + "]";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public List<CategoryDTO> getSubCategories() {
		return subCategories;
	}

	public void setSubCategories(List<CategoryDTO> subCategories) {
		this.subCategories = subCategories;
	}

}
