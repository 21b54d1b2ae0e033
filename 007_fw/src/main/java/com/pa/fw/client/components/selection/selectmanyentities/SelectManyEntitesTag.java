/*
 * Carries the attributes of a page tag onto a SelectManyEntites component, extending the data
 * table tag handler. The page container fills the string fields through the setters. setProperties
 * then copies them onto the component the tag creates, and release clears them afterwards. Plain
 * attributes are passed as strings or booleans, while selectManyDataModel is always turned into a
 * value binding, so the component reads its model through the expression and not as fixed text.
 */
package com.pa.fw.client.components.selection.selectmanyentities;

import com.pa.fw.client.FacesUtils;

import javax.faces.component.UIComponent;
import javax.faces.el.ValueBinding;

import org.apache.myfaces.shared_tomahawk.taglib.html.HtmlDataTableTagBase;

public class SelectManyEntitesTag extends HtmlDataTableTagBase {

    public SelectManyEntitesTag() {
        super();
    }

    /**
     * The JSF application creates the component by this type, so the string must match the type
     * under which SelectManyEntites is registered in the faces configuration.
     */
    public String getComponentType() {
        // the component type.
        return "pa.selection.SelectManyEntites";
    }

    /**
     * Used with the component's family to look up the renderer, so it must match a registered
     * renderer type.
     */
    public String getRendererType() {
        // the renderer to use.
        return "pa.selection.SelectManyEntitesRenderer";
    }

    
    @Override
    public void release() {
        // The base attributes are cleared first, then every attribute of this tag. A reused tag
        // handler therefore does not apply values left from an earlier use of the tag.
        super.release();
        height = null;
        width = null;
        isAvailableItemSupportsPaging = null;
        drawFreeText = null;
        selectElementsTableHeaderLabel = null;
        dataScrollerBinding = null;
        availableElementsTableTitle = null;
        selectedElementsTableTitle = null;
        freeTextTitle = null;
        freeTextDelim = null;
        selectManyDataModel = null;
        pickListId = null;
    }

    @Override
    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        // The cast relies on getComponentType yielding a SelectManyEntites; any other component
        // class fails here with a ClassCastException.
        SelectManyEntites selectManyEntites = (SelectManyEntites) component;
        // Passed as the raw string only when the attribute was given; it is not resolved into a
        // binding here.
        if (dataScrollerBinding != null) {
            selectManyEntites.setDataScrollerBinding(this.dataScrollerBinding);
        }
        // These are helpers inherited from the base tag class. The two flags go through the
        // boolean variant, so text such as "true" reaches the component as a boolean rather than a
        // string.
        setStringProperty(selectManyEntites, "height", height);
        setStringProperty(selectManyEntites, "width", width);
        setBooleanProperty(selectManyEntites, "isAvailableItemSupportsPaging", isAvailableItemSupportsPaging);
        setBooleanProperty(selectManyEntites, "drawFreeText", drawFreeText);
        setStringProperty(selectManyEntites, "selectElementsTableHeaderLabel", selectElementsTableHeaderLabel);
        setStringProperty(selectManyEntites, "availableElementsTableTitle", availableElementsTableTitle);
        setStringProperty(selectManyEntites, "selectedElementsTableTitle", selectedElementsTableTitle);
        setStringProperty(selectManyEntites, "freeTextTitle", freeTextTitle);
        setStringProperty(selectManyEntites, "freeTextDelim", freeTextDelim);
        setStringProperty(selectManyEntites, "pickListId", pickListId);
        
        // The attribute is treated as an expression, for example one pointing to a bean property,
        // and set as the "selectManyDataModel" binding. Without an attribute, no binding is set.
        if (this.getSelectManyDataModel() != null) {
            ValueBinding valueBinding = FacesUtils.getValueBinding(this.getSelectManyDataModel());
            component.setValueBinding("selectManyDataModel", valueBinding);
        }
    }
    
    public String getHeight() {
        return height;
    }
    
    public void setHeight(String height) {
        this.height = height;
    }
    
    public String getWidth() {
        return width;
    }
    
    public void setWidth(String width) {
        this.width = width;
    }
    
    public String getIsAvailableItemSupportsPaging() {
        return isAvailableItemSupportsPaging;
    }
    
    public void setIsAvailableItemSupportsPaging(String isAvailableItemSupportsPaging) {
        this.isAvailableItemSupportsPaging = isAvailableItemSupportsPaging;
    }

    public String getDrawFreeText() {
        return drawFreeText;
    }

    public void setDrawFreeText(String drawFreeText) {
        this.drawFreeText = drawFreeText;
    }

    public String getSelectElementsTableHeaderLabel() {
        return selectElementsTableHeaderLabel;
    }

    public void setSelectElementsTableHeaderLabel(String selectElementsTableHeaderLabel) {
        this.selectElementsTableHeaderLabel = selectElementsTableHeaderLabel;
    }
    
    public String getSelectManyDataModel() {
        return selectManyDataModel;
    }

    public void setSelectManyDataModel(String selectManyDataModel) {
        this.selectManyDataModel = selectManyDataModel;
    }

    public String getDataScrollerBinding() {
        return dataScrollerBinding;
    }

    public void setDataScrollerBinding(String dataScrollerBinding) {
        this.dataScrollerBinding = dataScrollerBinding;
    }
    
    public String getAvailableElementsTableTitle() {
        return availableElementsTableTitle;
    }

    public void setAvailableElementsTableTitle(String availableElementsTableTitle) {
        this.availableElementsTableTitle = availableElementsTableTitle;
    }

    public String getSelectedElementsTableTitle() {
        return selectedElementsTableTitle;
    }

    public void setSelectedElementsTableTitle(String selectedElementsTableTitle) {
        this.selectedElementsTableTitle = selectedElementsTableTitle;
    }

    public String getFreeTextTitle() {
        return freeTextTitle;
    }

    public void setFreeTextTitle(String freeTextTitle) {
        this.freeTextTitle = freeTextTitle;
    }

    public String getFreeTextDelim() {
        return freeTextDelim;
    }

    public void setFreeTextDelim(String freeTextDelim) {
        this.freeTextDelim = freeTextDelim;
    }

    public String getPickListId() {
        return pickListId;
    }

    public void setPickListId(String pickListId) {
        this.pickListId = pickListId;
    }

    /**
     * All fields are strings because tag attributes arrive as text, and conversion is left to
     * setProperties. Each stays null until its setter is called.
     */
    private String height;
    private String width;
    private String isAvailableItemSupportsPaging;
    private String drawFreeText;
    private String selectElementsTableHeaderLabel;
    private String selectManyDataModel;
    private String dataScrollerBinding;
    private String availableElementsTableTitle;
    private String selectedElementsTableTitle;
    private String freeTextTitle;
    private String freeTextDelim;
    private String pickListId;

}
