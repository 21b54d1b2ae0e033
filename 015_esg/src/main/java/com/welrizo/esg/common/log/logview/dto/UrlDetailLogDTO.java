/*
 * Describes one link found in a logged message: its original and replaced URL and link text, its
 * category and a defang action id. Every field is a String or boxed Integer and starts null. The
 * only derived value is the category label, built once from the name and id.
 */
package com.welrizo.esg.common.log.logview.dto;

public class UrlDetailLogDTO {
    private String originalURL;
    
    private String originalLinkText;
    
    private String replacedURL;
    
    private String replacedLinkText; 
    
    private String categoryName;
    
    private Integer categoryId;
    
    private String categoryInfo;
    
    /**
     * Boxed, so an unset action stays null instead of defaulting to 0.
     */
    private Integer urlDefangActionId;

    public String getOriginalURL() {
        return originalURL;
    }

    public void setOriginalURL(String originalURL) {
        this.originalURL = originalURL;
    }

    public String getOriginalLinkText() {
        return originalLinkText;
    }

    public void setOriginalLinkText(String originalLinkText) {
        this.originalLinkText = originalLinkText;
    }

    public String getReplacedURL() {
        return replacedURL;
    }

    public void setReplacedURL(String replacedURL) {
        this.replacedURL = replacedURL;
    }

    public String getReplacedLinkText() {
        return replacedLinkText;
    }

    public void setReplacedLinkText(String replacedLinkText) {
        this.replacedLinkText = replacedLinkText;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Builds and caches name(id) when no label is set, the name is non-blank and the id is not 0:
     * name News with id 7 gives News(7). The id is unboxed for that comparison, so a non-blank
     * name with a null id throws NullPointerException. Once the label is cached, later changes to
     * name or id leave it as it is. setCategoryInfo replaces it, and setting it to null lets the
     * next call rebuild it.
     */
    public String getCategoryInfo() {
    	if(categoryInfo==null && 
    			this.getCategoryName() != null && this.getCategoryName().trim().length()>0 && this.getCategoryId() != 0){
    		categoryInfo = this.getCategoryName() + "(" + this.getCategoryId() + ")";
    	}
        return categoryInfo;
    }

    public void setCategoryInfo(String categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public Integer getUrlDefangActionId() {
        return urlDefangActionId;
    }

    public void setUrlDefangActionId(Integer urlDefangActionId) {
        this.urlDefangActionId = urlDefangActionId;
    }

	@Override
	public String toString() {
		return "UrlDetailLogDTO [originalURL=" + originalURL
				+ ", originalLinkText=" + originalLinkText + ", replacedURL="
				+ replacedURL + ", replacedLinkText=" + replacedLinkText
				+ ", categoryName=" + categoryName + ", categoryId="
				+ categoryId + ", categoryInfo=" + categoryInfo
				+ ", urlDefangActionId=" + urlDefangActionId + "]";
	}
    
    
}
