/*
 * Anti-spam filter typed "dfp" that holds a category list and finds a category by id.
 */
package com.welrizo.esg.common.policy.filter.dto;

import java.util.List;

public class DFPAntiSpamDTO extends AntiSpamDTO {
    public String getType() {
        return "dfp";
    }

    private List<ASACategory> categories;

    public void setCategories(List<ASACategory> categories) {
        this.categories = categories;
    }

    public List<ASACategory> getCategories() {
        return categories;
    }
    
    /**
     * Returns the first category with an equal id, or null; throws NullPointerException if
     * setCategories was never called.
     */
    public ASACategory getASACategory(String id){
        for(ASACategory asaCategory : getCategories()){
            if(asaCategory.getId().equals(id))
                return asaCategory;
        }
        return null;
    }
}
