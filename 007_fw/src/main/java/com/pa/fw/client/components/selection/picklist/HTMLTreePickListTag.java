/*
 * JSP tag handler for a tree-style pick list component. The page author's attributes arrive as EL
 * ValueExpressions through the setters and are held in fields. When the container creates the
 * component, setProperties copies each held expression onto the component, mostly as string or
 * boolean properties. release clears every field so a pooled tag instance starts from a blank
 * state on reuse.
 */
package com.pa.fw.client.components.selection.picklist;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * Each attribute is kept as an unevaluated ValueExpression, so evaluation happens on the component
 * side and not when the tag runs.
 */
public class HTMLTreePickListTag extends UIComponentELTag
{
    /**
     * The JSF runtime uses this key to create the component, so it must match the component type
     * registered in the faces configuration. A mismatch makes component creation fail for every
     * page using the tag.
     */
    public String getComponentType()
    {
        return "pa.selection.tree.picklist";
    }

  
    /**
     * The runtime passes this key to the component so it selects the matching renderer; it must
     * stay in step with the renderer registration.
     */
    public String getRendererType()
    {
        return "pa.selection.tree.picklistRenderer";
    }

  

    /* (non-Javadoc)
     * @see javax.faces.webapp.UIComponentELTag#release()
     */
    @Override
    public void release()
    {
        // The base state is cleared first, then this tag's own fields, so a reused handler cannot
        // carry expressions from an earlier page.
        super.release();
        
        // Every attribute field is nulled here, including the model binding. A new attribute field
        // must also be cleared here or it leaks into the next use of the pooled tag.
        height = null;
        width = null;
        availableElementsTableCaption = null;
        selectElementsTableHeaderLabel = null;
        
        selectManyDataModel = null;
        availableElementsTableTitle = null;
        selectedElementsTableTitle = null;

        pickListId = null;
        useIncludeExcludeTabs = null;
        includedElementsEmptyText = null;
        excludedElementsEmptyText = null;
        isReorderSelectedElementsSupported = null;
        treeRootLabel = null;
        useFullTreePathText = null;
        
    }

    /* (non-Javadoc)
     * @see javax.faces.webapp.UIComponentELTag#setProperties(javax.faces.component.UIComponent)
     */
    @Override
    protected void setProperties(UIComponent component)
    {
        // The superclass runs first so standard attributes such as id and rendered are applied
        // before the pick-list-specific ones.
        super.setProperties(component);
        // Each call maps one tag field onto the component property of the same name. The property
        // strings must match the component's property names exactly, since they are looked up by
        // name.
        UIComponentELTagUtils.setStringProperty(component, "height", height);
        UIComponentELTagUtils.setStringProperty(component, "width", width);
        UIComponentELTagUtils.setStringProperty(component, "availableElementsTableCaption", availableElementsTableCaption);
        UIComponentELTagUtils.setStringProperty(component, "selectElementsTableHeaderLabel", selectElementsTableHeaderLabel);
        UIComponentELTagUtils.setStringProperty(component, "availableElementsTableTitle", availableElementsTableTitle);
        UIComponentELTagUtils.setStringProperty(component, "selectedElementsTableTitle", selectedElementsTableTitle);
        UIComponentELTagUtils.setStringProperty(component, "pickListId", pickListId);
        // The three boolean flags use the boolean variant so the property is applied as a Boolean
        // rather than as a string.
        UIComponentELTagUtils.setBooleanProperty(component, "useIncludeExcludeTabs", useIncludeExcludeTabs);
        UIComponentELTagUtils.setBooleanProperty(component, "isReorderSelectedElementsSupported", isReorderSelectedElementsSupported);
        UIComponentELTagUtils.setStringProperty(component, "includedElementsEmptyText", includedElementsEmptyText);
        UIComponentELTagUtils.setStringProperty(component, "excludedElementsEmptyText", excludedElementsEmptyText);
        UIComponentELTagUtils.setStringProperty(component, "treeRootLabel", treeRootLabel);
        UIComponentELTagUtils.setBooleanProperty(component, "useFullTreePathText", useFullTreePathText);
        
        // The data model is attached as a value binding instead of being set as a plain property.
        // The component therefore resolves the model object through the binding whenever it reads
        // it, instead of holding one copy. This step needs a current FacesContext, so it only
        // works during a JSF request.
        UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(), component, "selectManyDataModel", selectManyDataModel);
    }


    public ValueExpression getHeight()
    {
        return height;
    }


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


    public ValueExpression getAvailableElementsTableCaption()
    {
        return availableElementsTableCaption;
    }


    public void setAvailableElementsTableCaption(ValueExpression availableElementsTableCaption)
    {
        this.availableElementsTableCaption = availableElementsTableCaption;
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


    public void setIncludedElementsEmptyText(
            ValueExpression includedElementsEmptyText)
    {
        this.includedElementsEmptyText = includedElementsEmptyText;
    }


    public ValueExpression getExcludedElementsEmptyText()
    {
        return excludedElementsEmptyText;
    }


    public void setExcludedElementsEmptyText(
            ValueExpression excludedElementsEmptyText)
    {
        this.excludedElementsEmptyText = excludedElementsEmptyText;
    }


    public ValueExpression getIsReorderSelectedElementsSupported()
    {
        return isReorderSelectedElementsSupported;
    }


    public void setIsReorderSelectedElementsSupported(
            ValueExpression isReorderSelectedElementsSupported)
    {
        this.isReorderSelectedElementsSupported = isReorderSelectedElementsSupported;
    }


    
    public ValueExpression getTreeRootLabel()
    {
        return treeRootLabel;
    }


    
    public void setTreeRootLabel(ValueExpression treeRootLabel)
    {
        this.treeRootLabel = treeRootLabel;
    }


    
    public ValueExpression getUseFullTreePathText()
    {
        return useFullTreePathText;
    }


    
    public void setUseFullTreePathText(ValueExpression useFullTreePathText)
    {
        this.useFullTreePathText = useFullTreePathText;
    }


   

    /**
     * The trailing comments give the type each expression is expected to produce when evaluated.
     */
    private ValueExpression height; //ValueExpression as String
    private ValueExpression width; //ValueExpression as String
    private ValueExpression availableElementsTableCaption; //ValueExpression as String
    private ValueExpression selectElementsTableHeaderLabel; //ValueExpression as String
    /**
     * Expected to evaluate to the model that holds the available and selected elements. It is the
     * only field applied through setValueBinding.
     */
    private ValueExpression selectManyDataModel; //ValueExpression as SelectManyDataModel
    private ValueExpression availableElementsTableTitle; //ValueExpression as String
    private ValueExpression selectedElementsTableTitle; //ValueExpression as String
    private ValueExpression pickListId; //ValueExpression as String
    
    /**
     * useIncludeExcludeTabs, isReorderSelectedElementsSupported and useFullTreePathText are the
     * flags passed through setBooleanProperty; the rest of this group are strings.
     */
    private ValueExpression useIncludeExcludeTabs; //ValueExpression as boolean
    private ValueExpression includedElementsEmptyText; //ValueExpression as String
    private ValueExpression excludedElementsEmptyText; //ValueExpression as String
    private ValueExpression isReorderSelectedElementsSupported; //ValueExpression as Boolean
    
    private ValueExpression treeRootLabel; //ValueExpression as String
    private ValueExpression useFullTreePathText; //ValueExpression as boolean

}
