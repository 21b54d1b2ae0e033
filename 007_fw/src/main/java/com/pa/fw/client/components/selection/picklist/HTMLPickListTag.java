/*
 * Tag handler that collects the EL expressions given as attributes of the picklist tag and copies
 * them onto the UI component that the JSF tag machinery creates for it. The JSP container calls
 * one setter for each attribute that is present. It then calls setProperties when the component is
 * first built, and release when the handler is finished, so a pooled instance starts empty. The
 * inherited HtmlDataTableTag handles the data-table attributes. Each picklist attribute here goes
 * through a typed helper, so strings, booleans and the integer limit reach the component with the
 * right type.
 */
package com.pa.fw.client.components.selection.picklist;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;
import org.apache.myfaces.taglib.html.HtmlDataTableTag;

/**
 * Extends the MyFaces data table tag, so every attribute that tag accepts is also accepted here
 * alongside the picklist ones.
 */
public class HTMLPickListTag extends HtmlDataTableTag
{
    /**
     * Each field holds the unevaluated expression for the tag attribute of the same name; it stays
     * null until the container calls the matching setter, and release sets it back to null.
     */
    private ValueExpression height;
    private ValueExpression width;
    private ValueExpression isAvailableItemSupportsPaging;
    private ValueExpression drawFreeText;
    private ValueExpression selectElementsTableHeaderLabel;
    private ValueExpression selectManyDataModel;
    private ValueExpression dataScrollerBinding;
    private ValueExpression availableElementsTableTitle;
    private ValueExpression selectedElementsTableTitle;
    private ValueExpression freeTextTitle;
    private ValueExpression freeTextDelim;
    private ValueExpression pickListId;
    private ValueExpression useIncludeExcludeTabs;
    private ValueExpression includedElementsEmptyText;
    private ValueExpression excludedElementsEmptyText;
    private ValueExpression isReorderSelectedElementsSupported;
    private ValueExpression hideEmptyListMarker;
    private ValueExpression maxElementsIncludeExclude;


    public HTMLPickListTag()
    {
        super();
    }

    /**
     * The JSF application instantiates the component from this type name, so it has to match the
     * name under which the picklist component class is registered.
     */
    @Override
    public String getComponentType()
    {
        return "pa.selection.picklist";
    }

    /**
     * Names the renderer the component is drawn with; it is looked up in the render kit together
     * with the component's family, so both must agree with the renderer registration.
     */
    @Override
    public String getRendererType()
    {
        return "pa.selection.picklistRenderer";
    }

    /**
     * super.release() runs first to clear the inherited data-table attributes; the nulls after it
     * keep one page's expressions from leaking into the next tag that reuses this handler.
     */
    @Override
    public void release()
    {
        super.release();
        height = null;
        width = null;
        isAvailableItemSupportsPaging = null;
        drawFreeText = null;
        selectElementsTableHeaderLabel = null;
        selectManyDataModel = null;
        dataScrollerBinding = null;
        availableElementsTableTitle = null;
        selectedElementsTableTitle = null;
        freeTextTitle = null;
        freeTextDelim = null;
        pickListId = null;
        useIncludeExcludeTabs = null;
        includedElementsEmptyText = null;
        excludedElementsEmptyText = null;
        isReorderSelectedElementsSupported = null;
        hideEmptyListMarker = null;
        maxElementsIncludeExclude = null;
    }

    /**
     * The superclass call applies the data-table attributes before the picklist ones, and each
     * helper call then maps one field onto the component attribute of the same name.
     */
    @Override
    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);

        UIComponentELTagUtils.setStringProperty(component, "height", height);
        UIComponentELTagUtils.setStringProperty(component, "width", width);
        // The helper decides the attribute type: setBooleanProperty for the flags,
        // setStringProperty for labels and sizes, and setIntegerProperty for
        // maxElementsIncludeExclude below.
        UIComponentELTagUtils.setBooleanProperty(component, "isAvailableItemSupportsPaging", this.isAvailableItemSupportsPaging);
        UIComponentELTagUtils.setBooleanProperty(component, "drawFreeText", drawFreeText);
        UIComponentELTagUtils.setStringProperty(component, "selectElementsTableHeaderLabel", selectElementsTableHeaderLabel);
        UIComponentELTagUtils.setStringProperty(component, "dataScrollerBinding", dataScrollerBinding);
        UIComponentELTagUtils.setStringProperty(component, "availableElementsTableTitle", availableElementsTableTitle);
        UIComponentELTagUtils.setStringProperty(component, "selectedElementsTableTitle", this.selectedElementsTableTitle);
        UIComponentELTagUtils.setStringProperty(component, "freeTextTitle", this.freeTextTitle);
        UIComponentELTagUtils.setStringProperty(component, "freeTextDelim", this.freeTextDelim);
        UIComponentELTagUtils.setStringProperty(component, "pickListId", this.pickListId);
        UIComponentELTagUtils.setBooleanProperty(component, "useIncludeExcludeTabs", this.useIncludeExcludeTabs);
        UIComponentELTagUtils.setBooleanProperty(component, "isReorderSelectedElementsSupported", this.isReorderSelectedElementsSupported);
        UIComponentELTagUtils.setStringProperty(component, "includedElementsEmptyText", this.includedElementsEmptyText);
        UIComponentELTagUtils.setStringProperty(component, "excludedElementsEmptyText", this.excludedElementsEmptyText);
        UIComponentELTagUtils.setBooleanProperty(component, "hideEmptyListMarker", this.hideEmptyListMarker);
        UIComponentELTagUtils.setIntegerProperty(component, "maxElementsIncludeExclude", this.maxElementsIncludeExclude);
        // The data model alone is passed through setValueBinding with the current FacesContext,
        // rather than through a typed setter like the attributes above.
        UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(), component, "selectManyDataModel", selectManyDataModel);
    }

    public ValueExpression getHeight()
    {
        return height;
    }

    /**
     * The JSP container calls setters only for attributes written in the tag; the getters just
     * return the stored expression and evaluate nothing.
     */
    public void setHeight(ValueExpression height)
    {
        this.height = height;
    }

    public ValueExpression getWidth()
    {
        return width;
    }

    public void setWidth(ValueExpression width)
    {
        this.width = width;
    }

    /**
     * Holds a boolean expression; setProperties hands it to setBooleanProperty under the attribute
     * name isAvailableItemSupportsPaging, with the is prefix kept.
     */
    public ValueExpression getIsAvailableItemSupportsPaging()
    {
        return isAvailableItemSupportsPaging;
    }

    public void setIsAvailableItemSupportsPaging(ValueExpression isAvailableItemSupportsPaging)
    {
        this.isAvailableItemSupportsPaging = isAvailableItemSupportsPaging;
    }

    public ValueExpression getDrawFreeText()
    {
        return drawFreeText;
    }

    public void setDrawFreeText(ValueExpression drawFreeText)
    {
        this.drawFreeText = drawFreeText;
    }

    public ValueExpression getSelectElementsTableHeaderLabel()
    {
        return selectElementsTableHeaderLabel;
    }

    public void setSelectElementsTableHeaderLabel(ValueExpression selectElementsTableHeaderLabel)
    {
        this.selectElementsTableHeaderLabel = selectElementsTableHeaderLabel;
    }

    public ValueExpression getSelectManyDataModel()
    {
        return selectManyDataModel;
    }

    public void setSelectManyDataModel(ValueExpression selectManyDataModel)
    {
        this.selectManyDataModel = selectManyDataModel;
    }

    public ValueExpression getDataScrollerBinding()
    {
        return dataScrollerBinding;
    }

    /**
     * dataScrollerBinding is copied as a string attribute through setStringProperty, not as a
     * value binding like the data model beside it.
     */
    public void setDataScrollerBinding(ValueExpression dataScrollerBinding)
    {
        this.dataScrollerBinding = dataScrollerBinding;
    }

    public ValueExpression getAvailableElementsTableTitle()
    {
        return availableElementsTableTitle;
    }

    public void setAvailableElementsTableTitle(ValueExpression availableElementsTableTitle)
    {
        this.availableElementsTableTitle = availableElementsTableTitle;
    }

    public ValueExpression getSelectedElementsTableTitle()
    {
        return selectedElementsTableTitle;
    }

    public void setSelectedElementsTableTitle(ValueExpression selectedElementsTableTitle)
    {
        this.selectedElementsTableTitle = selectedElementsTableTitle;
    }

    public ValueExpression getFreeTextTitle()
    {
        return freeTextTitle;
    }

    public void setFreeTextTitle(ValueExpression freeTextTitle)
    {
        this.freeTextTitle = freeTextTitle;
    }

    public ValueExpression getFreeTextDelim()
    {
        return freeTextDelim;
    }

    public void setFreeTextDelim(ValueExpression freeTextDelim)
    {
        this.freeTextDelim = freeTextDelim;
    }

    /**
     * pickListId becomes a separate string attribute on the component; it is distinct from the
     * tag's own id, which the superclass handles.
     */
    public ValueExpression getPickListId()
    {
        return pickListId;
    }

    public void setPickListId(ValueExpression pickListId)
    {
        this.pickListId = pickListId;
    }

    public ValueExpression getUseIncludeExcludeTabs()
    {
        return useIncludeExcludeTabs;
    }

    public void setUseIncludeExcludeTabs(ValueExpression useIncludeExcludeTabs)
    {
        this.useIncludeExcludeTabs = useIncludeExcludeTabs;
    }

    public ValueExpression getIncludedElementsEmptyText()
    {
        return includedElementsEmptyText;
    }

    public void setIncludedElementsEmptyText(ValueExpression includedElementsEmptyText)
    {
        this.includedElementsEmptyText = includedElementsEmptyText;
    }

    public ValueExpression getExcludedElementsEmptyText()
    {
        return excludedElementsEmptyText;
    }

    public void setExcludedElementsEmptyText(ValueExpression excludedElementsEmptyText)
    {
        this.excludedElementsEmptyText = excludedElementsEmptyText;
    }

    public ValueExpression getIsReorderSelectedElementsSupported()
    {
        return isReorderSelectedElementsSupported;
    }

    public void setIsReorderSelectedElementsSupported(ValueExpression isReorderSelectedElementsSupported)
    {
        this.isReorderSelectedElementsSupported = isReorderSelectedElementsSupported;
    }

    public ValueExpression getHideEmptyListMarker()
    {
        return hideEmptyListMarker;
    }

    public void setHideEmptyListMarker(ValueExpression hideEmptyListMarker)
    {
        this.hideEmptyListMarker = hideEmptyListMarker;
    }

    /**
     * The only integer attribute; setProperties passes it to setIntegerProperty rather than to the
     * string or boolean helpers.
     */
    public ValueExpression getMaxElementsIncludeExclude()
    {
        return maxElementsIncludeExclude;
    }

    public void setMaxElementsIncludeExclude(ValueExpression maxElementsIncludeExclude)
    {
        this.maxElementsIncludeExclude = maxElementsIncludeExclude;
    }
}
