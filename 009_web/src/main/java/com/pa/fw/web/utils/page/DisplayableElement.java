package com.pa.fw.web.utils.page;

import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.i18n.Localizer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.BeanNameAware;

/**
 * Class contains properties common to all elements displayed on side menu.
 * 
 */
public abstract class DisplayableElement implements Serializable, BeanNameAware {

    private static final long serialVersionUID = -238854756304526383L;
    private Map<String, Object> displayFormattingParams = new HashMap<String, Object>();
    /**
     * id and parent start empty rather than null, so getPipedArray can size its buffer before
     * either is set.
     */
    private String id = "";
    private String parent = "";
    private String displayKey;
    private String featureKey;
    private DisplayableElementPresentationType presentationType = DisplayableElementPresentationType.VISIBLE;
    /**
     * Defaults to the shared instance from MenusManager.getUndefinedModule(). Menu.initMenu and
     * MenuItem.initMenuItem test for it by identity, so an equal but separate CodeDecode is not
     * treated as undefined and blocks inheriting the parent's module.
     */
    private CodeDecode moduleId = MenusManager.getUndefinedModule();
    private String helpIndex = "";
    private String description;

    public String getDisplayKey() {
        return displayKey;
    }

    public void setDisplayKey(String displayKey) {
        this.displayKey = displayKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CodeDecode getModuleId() {
        return moduleId;
    }

    /**
     * Method returns codeDecode that represents module id. By default the stored module id is returned.
     * 
     * @param parameter
     *            Some object that may be used to create module id
     * @return module id.
     */
    public CodeDecode getModuleId(Object parameter) {
        return moduleId;
    }

    public void setModuleId(CodeDecode moduleId) {
        this.moduleId = moduleId;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public DisplayableElementPresentationType getPresentationType() {
        return presentationType;
    }

    public void setPresentationType(DisplayableElementPresentationType presentationType) {
        this.presentationType = presentationType;
    }

    public String getHelpIndex() {
        return helpIndex;
    }

    public void setHelpIndex(String helpIndex) {
        this.helpIndex = helpIndex;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Joins id and parent, e.g. id "reports" and parent "rootMenu" give "reports|rootMenu". The
     * capacity is exact: both lengths plus one for the separator.
     */
    public String getPipedArray() {
        StringBuilder builder = new StringBuilder(id.length() + parent.length() + 1);
        return builder.append(id).append("|").append(parent).toString();
    }

    public Map<String, Object> getDisplayFormattingParams() {
        return displayFormattingParams;
    }

    public void setDisplayFormattingParams(Map<String, Object> displayFormattingParams) {
        this.displayFormattingParams = displayFormattingParams;
    }

    /**
     * Returns the value previously stored under key, or null if there was none.
     */
    public Object addDisplayFormatingParam(String key, Object value) {
        return displayFormattingParams.put(key, value);
    }
    
    public String getType(){
        return "DisplayableElement";
    }
    
    /**
     * Code that returns label to be displayed on balloon or menu.
     * 
     * @return label to be displayed on balloon.
     */
    public String getDisplayLabel() {
        return Localizer.getMessage(displayKey, displayFormattingParams);
    }
    
    /**
     * Method is like getDisplayLabel but key not found exception is avoided by using defaultStr parameter.
     * @param defaultStr
     * @return display label but on missing resource default value is returned.
     */
    public String getDisplayLabelWithDefault(String defaultStr){
        String label;
        // The key is checked first. When it is absent, the formatting params are not used and
        // defaultStr goes to the Localizer instead.
        if(Localizer.isKeyExists(displayKey))
            label = Localizer.getMessage(displayKey, displayFormattingParams);
        else
            label = Localizer.getMessage(displayKey, defaultStr);
        
        return label;
    }

    /**
     * By default method checks if presentation type is HIDDEN. If it is then method returns false.
     * 
     * @return true if element is displayed.
     */
    public boolean isElementDisplayed() {
        // Only HIDDEN hides the element. READONLY and DISABLED still count as displayed.
        if (DisplayableElementPresentationType.HIDDEN.equals(getPresentationType()))
            return false;
        return true;
    }

    public String getFeatureKey() {
        return featureKey;
    }

    public void setFeatureKey(String featureKey) {
        this.featureKey = featureKey;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so a Menu and a MenuItem with the same id are never equal.
        if (getClass() != obj.getClass())
            return false;
        DisplayableElement other = (DisplayableElement) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }
    
    @Override
    public void setBeanName(String name) {
        // Spring calls this when it creates the bean, replacing any id set earlier. The bean name
        // then becomes the key in the MenusConfig maps.
        id = name;        
    }
}
