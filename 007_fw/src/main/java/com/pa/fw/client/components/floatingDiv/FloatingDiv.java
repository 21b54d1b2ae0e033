package com.pa.fw.client.components.floatingDiv;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;

import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

/**
 * Renders a floating div that displays information contained in the facet "content".
 * It displays this information when a user hovers over or clicks on the trigger element.
 */
public class FloatingDiv extends HtmlPanelGroup implements ButtonContainer
{
    public static final String COMPONENT_TYPE = "pa.FloatingDiv";
    public static final String COMPONENT_FAMILY = "pa.FloatingDiv";
    public static final String DEFAULT_RENDERER = "pa.FloatingDiv.Renderer";

    private String title;
    private String offset;
    private String style;
    private Boolean renderPadding = Boolean.TRUE;
    private String offsetY;
    private String displayType = null; // may be null, click or hover
    private String elementId = null;
    private ButtonConfig buttonConfig;
    /**
     * Creates a new instance of FloatingDiv
     */
    public FloatingDiv()
    {
        // The renderer type is fixed here as well as in the tag, so a FloatingDiv created in code
        // is still drawn by FloatingDivRenderer.
        setRendererType(DEFAULT_RENDERER);
    }

    public String getFamily()
    {
        return COMPONENT_FAMILY;
    }

    @Override
    public Object saveState(FacesContext context)
    {
        // Slot order is a contract with restoreState: index 0 is the superclass state and 1 to 7
        // are the fields in this order. buttonConfig is not among the saved values.
        Object values[] = new Object[8];
        values[0] = super.saveState(context);
        values[1] = title;
        values[2] = offset;
        values[3] = style;
        values[4] = renderPadding;
        values[5] = offsetY;
        values[6] = displayType;
        values[7] = elementId;

        return ((Object) (values));
    }

    @Override
    public void restoreState(FacesContext context, Object state)
    {
        // Expects the 8-slot array built by saveState. Adding a field means adding it at the same
        // index in both methods.
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        title = (String) values[1];
        offset = (String) values[2];
        style = (String) values[3];
        renderPadding = (Boolean) values[4];
        offsetY = (String) values[5];
        displayType = (String) values[6];
        elementId = (String) values[7];
    }

    public String getTitle()
    {
        // Each getter passes the property name, so the strings here must match the names
        // FloatingDivTag uses in setProperties.
        return JSF12ComponentsUtil.getObjectProperty(this, title, "title", null);
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getOffset()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, offset, "offset", null);
    }

    public void setOffset(String offset)
    {
        this.offset = offset;
    }

    @Override
    public String getStyle()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, style, "style", null);
    }

    public void setStyle(String style)
    {
        this.style = style;
    }

    /**
     * Whether the div will have padding around it or not.<br>
     * Default is <code>true</code>.
     *
     * @return <code>true</code> if the div will have padding around it <code>false</code> otherwise
     */
    public Boolean getRenderPadding()
    {
        // The renderer unboxes this value directly in an if, so it must not come back null.
        return JSF12ComponentsUtil.getObjectProperty(this, renderPadding, "renderPadding", Boolean.TRUE);
    }

    public void setRenderPadding(Boolean renderPadding)
    {
        this.renderPadding = renderPadding;
    }

    /**
     * The vertical offset of the div from the element that triggers it
     *
     * @return The vertical offset of the div from the element that triggers it
     */
    public String getOffsetY()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, offsetY, "offsetY", null);
    }

    public void setOffsetY(String offset)
    {
        // Despite the parameter name, this sets the vertical offset, not the horizontal one.
        this.offsetY = offset;
    }

    /**
     * How the div will be displayed. It may be any of the following values:
     * <ul>
     * <li><code>click</code> - The div appears when the user clicks on it and must be closed by the user.
     * <li><code>hover</code> - The div appears when the user moves the mouse over it
     * <li>If a null value is set, the hover value is used as default.
     * </ul>
     */
    public String getDisplayType()
    {
        // "hover" is passed as the fallback here. As a result, the renderer's branch for values
        // other than click and hover is reached only for other non-null strings.
        return JSF12ComponentsUtil.getObjectProperty(this, displayType, "displayType", "hover");
    }

    public void setDisplayType(String displayType)
    {
        this.displayType = displayType;
    }

    /**
     * Html elements have an id. This is the id of the html element that is used as a display trigger
     * for the FloatingDiv. For example if the FloatingDiv is triggered by a dropdown, the elementId would be the id
     * of the dropdown
     */
    public String getElementId()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, elementId, "elementId", null);
    }

    public void setElementId(String elementId)
    {
        this.elementId = elementId;
    }

    /**
     * Configures the close button of the floating div pane. If this method is not invoked,
     * a default close button is rendered. If this method is invoked with a valid <code>ButtonConfig</code>
     * instance, the floating div pane renders the close buton using the given configuration.<br/>
     * For the close button, the method ignores the
     * <code>buttonName</code> parameter value and only takes into account the <code>ButtonConfig</code> object
     * representing the configuration of the button.
     *
     * @param buttonName The button name, ignored
     * @param bc The buton configuration
     *
     * @return always <code>true</code>
     */
    @Override
    public boolean addButtonConfiguration(String buttonName, ButtonConfig bc)
    {
        // Only one close-button configuration is held. A later call replaces the earlier one,
        // whatever name is passed.
        buttonConfig = bc;
        return true;
    }

    /**
     * Returns the configuration of the close button
     *
     * @return The configuration of the close button
     */
    public ButtonConfig getButtonConfig()
    {
        return buttonConfig;
    }

}
