package com.pa.fw.client.components.tableproxy;

import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_tomahawk.taglib.UIComponentTagUtils;

/**
 * JSP tag to emit a HtmlCmdSortHeader UI component.
 * 
 */
public class HtmlCmdSortHeaderTag extends org.apache.myfaces.custom.sortheader.HtmlCommandSortHeaderTag
{

    /**
     * Kept as the raw attribute string and converted to the component's Boolean property in
     * setProperties.
     */
    private String isEmbeddedInAButtonMenu;

    /**
     * Get the component type for this JSF UI component
     */
    public String getComponentType()
    {
        return HtmlCmdSortHeader.COMPONENT_TYPE;
    }

    /**
     * Get the component renderer type for this JSF UI component
     */
    public String getRendererType()
    {
        return HtmlCmdSortHeader.DEFAULT_RENDERER_TYPE;
    }

    /**
     * Clear out the values for the component
     */
    @Override
    public void release()
    {
        super.release();
        // Reset so a reused tag instance does not carry this attribute into its next use.
        isEmbeddedInAButtonMenu = null;
    }

    /**
     * Process the component tag attributes - bind to real properties in the
     * component.
     */
    @Override
    protected void setProperties(UIComponent component)
    {

        super.setProperties(component);
        // The property name must match the component accessor getIsEmbeddedInAButtonMenu /
        // setIsEmbeddedInAButtonMenu.
        UIComponentTagUtils.setBooleanProperty(getFacesContext(), component, "isEmbeddedInAButtonMenu",
                isEmbeddedInAButtonMenu);
    }

    // Property Accessor Methods --------------------------------------------

    public String getIsEmbeddedInAButtonMenu()
    {
        return isEmbeddedInAButtonMenu;
    }

    public void setIsEmbeddedInAButtonMenu(String i_embedded)
    {
        isEmbeddedInAButtonMenu = i_embedded;
    }

}
