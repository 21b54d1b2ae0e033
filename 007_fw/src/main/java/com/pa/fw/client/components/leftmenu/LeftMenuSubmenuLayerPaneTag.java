/*
 * A JSP tag handler that creates a LeftMenuSubmenuLayerPane with its default renderer and copies
 * the tag's attributes onto it. The page sets the attributes through the setters, and
 * setProperties then moves them to the component. menusConfig and onclick are kept as value
 * expressions, so the component resolves them later. The level count and flyout flag are plain
 * values that are copied as-is.
 */
package com.pa.fw.client.components.leftmenu;

import com.pa.fw.client.components.JSF12TagUtils;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;
import org.apache.myfaces.shared_impl.taglib.html.HtmlComponentBodyELTagBase;

public class LeftMenuSubmenuLayerPaneTag extends HtmlComponentBodyELTagBase
{
    /**
     * These defaults match the component's own defaults. setProperties always copies them, so an
     * attribute left off the tag still writes 3 and false.
     */
    private int numberOfLevelsToDraw                = 3;
    private boolean drawFlyouts                     = false;

    /**
     * Held as an expression rather than a MenusConfig, so the menu content is evaluated by the
     * component rather than when the tag runs.
     */
    private ValueExpression menusConfig;
    private ValueExpression onclick                 = null;

    /*
     * (non-Javadoc)
     * @see javax.faces.webapp.UIComponentTag#getComponentType()
     */
    public String getComponentType() 
    {
        return LeftMenuSubmenuLayerPane.COMPONENT_TYPE;
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.webapp.UIComponentTag#getRendererType()
     */
    public String getRendererType() 
    {
        return LeftMenuSubmenuLayerPane.DEFAULT_RENDERER;
    }

    /*
     * (non-Javadoc)
     * @see org.apache.myfaces.shared_impl.taglib.UIComponentTagBase#release()
     */
    public void release() 
    {
        // Only menusConfig is cleared here. numberOfLevelsToDraw, drawFlyouts and onclick keep
        // whatever values they were last set to.
        super.release();

        menusConfig                 = null;
    }

    /*
     * (non-Javadoc)
     * @see org.apache.myfaces.shared_impl.taglib.html.HtmlComponentTagBase#setProperties(javax.faces.component.UIComponent)
     */
    protected void setProperties(UIComponent uiComponent)
    {
        super.setProperties(uiComponent);

        // Stored under the name "menusConfig", which the component's getMenusConfig looks up
        // before falling back to its own field.
        JSF12TagUtils.applyMandatoryValueExpression(uiComponent, "menusConfig",        menusConfig);
        LeftMenuSubmenuLayerPane menuNavigator = (LeftMenuSubmenuLayerPane)uiComponent;
        // These two are set as literal values on the component, so they are fixed by the tag and
        // not re-evaluated on later requests.
        menuNavigator.setNumberOfLevelsToDraw(numberOfLevelsToDraw);
        menuNavigator.setDrawFlyouts(drawFlyouts);

        // onclick goes in as a string property under "onclick", which the component's getOnclick
        // reads back with a null fallback.
        UIComponentELTagUtils.setStringProperty(uiComponent, "onclick", onclick);
    }

    /** See LeftMenuSubmenuLayerPane.getMenusConfig().
     *
     * @return javax.el.ValueExpression for the MenusConfig object.
     */
    public ValueExpression getMenusConfig()
    {
        return menusConfig;
    }

    /** See getMenusConfig()
     * @param menusConfig javax.el.ValueExpression for the MenusConfig object.
     */
    public void setMenusConfig(ValueExpression menusConfig)
    {
        this.menusConfig = menusConfig;
    }

    /** See LeftMenuSubmenuLayerPane.getNumberOfLevelsToDraw().
     *
     * @return int
     */
    public int getNumberOfLevelsToDraw()
    {
        return numberOfLevelsToDraw;
    }

    /** See LeftMenuSubmenuLayerPane.setNumberOfLevelsToDraw().
     *
     * @param numberOfLevelsToDraw
     */
    public void setNumberOfLevelsToDraw(int numberOfLevelsToDraw)
    {
        this.numberOfLevelsToDraw = numberOfLevelsToDraw;
    }

    /** See LeftMenuSubmenuLayerPane.isDrawFlyouts()
     *
     * @return boolean
     */
    public boolean isDrawFlyouts()
    {
        return drawFlyouts;
    }

    /** See LeftMenuSubmenuLayerPane.setDrawFlyouts()
     *
     * @param drawFlyouts
     */
    public void setDrawFlyouts(boolean drawFlyouts)
    {
        this.drawFlyouts = drawFlyouts;
    }

    /** The action to be rendered on the onclick event.
     * @return javax.el.ValueExpression
     */
    public ValueExpression getOnclick()
    {
        return onclick;
    }

    /** See getOnclick()
     * @param onclick javax.el.ValueExpression
     */
    public void setOnclick(ValueExpression onclick)
    {
        this.onclick = onclick;
    }
}
