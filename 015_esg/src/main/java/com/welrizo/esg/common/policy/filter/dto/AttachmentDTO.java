/*
 * Describes an attachment filter made of a file extension, an into-archive switch and a two-level
 * category tree whose selection drives selectOne. clone bean-copies the scalar properties and then
 * swaps in a per-element copy of the category list. As a result, editing the copy's categories
 * leaves the original's list untouched.
 */
package com.welrizo.esg.common.policy.filter.dto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

public class AttachmentDTO extends AntiVirusDTO {
	private static final long serialVersionUID = 1063954936846442029L;
    private String fileExtension;
    private boolean intoArchived = true;
    /**
     * Transient, so Java serialization drops it and a deserialized instance holds null here;
     * selectOne and cloneCategories both treat null as having no categories.
     */
    private transient List<CategoryDTO> categories;
    
    
	public String getFileExtension() {
		return fileExtension;
	}
	public void setFileExtension(String ext) {
		this.fileExtension = ext;
	}
	public boolean isIntoArchived() {
		return intoArchived;
	}
	public void setIntoArchived(boolean archive) {
		this.intoArchived = archive;
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		AttachmentDTO attachment=new AttachmentDTO();
		try {
			// BeanUtils also copies the categories reference, so the setCategories call below must
			// replace that shared list. If copying throws, the trace is printed and the partly
			// filled copy is still returned.
			BeanUtils.copyProperties(attachment, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		attachment.setCategories(cloneCategories());
		return attachment;
	}
	
	
	@Override
	public String getType() {
		return "attachment";
	}
	public List<CategoryDTO> getCategories() {
		return categories;
	}
	/**
	 * Returns true when any subcategory of any top-level category is selected. A top-level
	 * category that is itself selected but has no selected child still yields false.
	 */
	public boolean selectOne(){
		
		if (categories == null || categories.size() == 0){
			return false;
		}
		for(CategoryDTO categoryDTO:categories){
			List<CategoryDTO > subCategories = categoryDTO.getSubCategories();
			if(subCategories!=null&&subCategories.size()>0){
				for(CategoryDTO subCategoryDTO: subCategories){
					if(subCategoryDTO.isSelected())
						return true;
				}
			}			
		}
		return false;
	}

	public void setCategories(List<CategoryDTO> categories) {
		this.categories = categories;
	}
	
	public List<CategoryDTO> cloneCategories() {
		List<CategoryDTO> categories = new ArrayList<CategoryDTO>();
		if (this.categories != null && this.categories.size() > 0) {
			for (CategoryDTO categoryDTO : this.categories) {
				categories.add(categoryDTO.cloneCategoryDTO());
			}
		}
		return categories;
	}
	  
}
