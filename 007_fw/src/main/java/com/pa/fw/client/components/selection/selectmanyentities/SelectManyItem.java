package com.pa.fw.client.components.selection.selectmanyentities;

import java.io.Serializable;

/**
 * One entry of a pick list. Its identity is only entityName plus idValue; see equals.
 */
public class SelectManyItem {
    
    /**
     * Leaves refrencesTo, idValue, entityName and displayLabel null. isSelected and isEnabled keep
     * their field defaults of false and true.
     */
    public SelectManyItem() { }
    
    /**
     * @param entityName
     * @param idValue
     */
    public SelectManyItem(String entityName, Serializable idValue) {
        // New items start unselected, enabled and referencing an entity.
        this.isSelected = false;
        this.isEnabled = true;
        this.idValue = idValue;
        this.entityName = entityName;
        this.refrencesTo = RefrencesToType.ENTITY;
    }
    
    /**
     * @param entityName
     * @param idValue
     * @param isFreeText
     */
    public SelectManyItem(String entityName, Serializable idValue, boolean isFreeText) {
        this.isSelected = false;
        this.isEnabled = true;
        this.idValue = idValue;
        this.entityName = entityName;
        if (isFreeText)
            this.refrencesTo = RefrencesToType.FREE_TEXT;
        else 
            this.refrencesTo = RefrencesToType.ENTITY;
    }

    /**
     * @param displayLabel
     * @param idValue
     * @param entityName
     */
    public SelectManyItem(String displayLabel, Serializable idValue, String entityName) {
        // Note the argument order: displayLabel comes first and entityName last. Both are Strings,
        // so swapping them compiles and silently mixes up the label and the type.
        this(entityName, idValue);
        this.displayLabel = displayLabel;
    }

    /**
     * @param isFreeText
     * @param displayLabel
     * @param idValue entity savable value or free text
     * @param entityName
     */
    public SelectManyItem(boolean isFreeText, String displayLabel, Serializable idValue, String entityName) {
        this(entityName, idValue, isFreeText);
        this.displayLabel = displayLabel;
    }

    /**
     * Designates if the object is selected
     */
    private Boolean isSelected = false;

    /**
     * Designates if the object is enabled (used for disabling items)
     */
    private Boolean isEnabled = true;

    /**
     * Display label name as string
     */
    private String displayLabel;
    
    /**
     * Id value of entity if entity or text value if item is free text
     */
    private Serializable idValue;
    
    /**
     * Class type (FQN) of entity if entity or its type name if item is free text
     */
    private String entityName;
    
    /**
     * Should be calculated according to the data model of selected objects and set accordingly:
     * if the item references existing entity set to always enum type ENTITY
     * if the item references free text set to always enum type FREE_TEXT
     */
    private RefrencesToType refrencesTo;
    
    /**
     * DataModel object of the selected item
     */
    private Object dm;
    
    /**
     * Describes what the item select item references to (existing entity or free text)
     */
    public enum RefrencesToType {
        ENTITY,
        FREE_TEXT
    }

    
    // region getters and setters
    
    public Boolean getIsSelected() {
        return isSelected;
    }
    
    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }
    
    public Boolean getIsEnabled() {
        return isEnabled;
    }
    
    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }
    
    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }

    public Serializable getIdValue() {
        return idValue;
    }
    
    public void setIdValue(Serializable idValue) {
        this.idValue = idValue;
    }

    public String getEntityName() {
        return entityName;
    }
    
    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public RefrencesToType getRefrencesTo() {
        return refrencesTo;
    }
    
    public void setRefrencesTo(RefrencesToType refrencesTo) {
        this.refrencesTo = refrencesTo;
    }

    public Object getDm() {
        return dm;
    }
    
    public void setDm(Object dm) {
        this.dm = dm;
    }

    // endregion getters and setters
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((entityName == null) ? 0 : entityName.hashCode());
        result = prime * result + ((idValue == null) ? 0 : idValue.toString().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The getClass check means an instance of a subclass is never equal to a plain
        // SelectManyItem.
        if (getClass() != obj.getClass())
            return false;
        SelectManyItem other = (SelectManyItem) obj;
        // Selection, enabled state, label, refrencesTo and dm play no part in equality. An item
        // rebuilt from a request therefore matches the stored one.
        if (entityName == null) {
            if (other.entityName != null)
                return false;
        } else if (!entityName.equals(other.entityName))
            return false;
        if (idValue == null) {
            if (other.idValue != null)
                return false;
        } else {
            // compare idValue's string representation, in case idValue is a string value type
            if (other.idValue == null)
                return false;
            // Ids are compared as text, so Long 42 and "42" are equal. This lets an id parsed from
            // a request match a typed id.
            String idValueStr = idValue.toString();
            String idValueStrOther = other.idValue.toString();
            if (!idValueStr.equals(idValueStrOther))
                return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // isSelected must not be null here or this throws. Example output: "false 42 Red Color".
        StringBuilder sb = new StringBuilder(isSelected.toString());
        if (idValue != null)
            sb.append(" ").append(idValue);
        if (displayLabel != null)
            sb.append(" ").append(displayLabel);
        if (entityName != null)
            sb.append(" ").append(entityName);
        return sb.toString();
    }
    
}
