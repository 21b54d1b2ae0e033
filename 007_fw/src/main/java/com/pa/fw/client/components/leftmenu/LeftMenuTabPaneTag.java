package com.pa.fw.client.components.leftmenu;

import com.pa.fw.client.components.JSF12TagUtils;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;
import org.apache.myfaces.shared_impl.taglib.html.HtmlComponentBodyELTagBase;

/**
 * JSP tag that creates a LeftMenuTabPane. release clears both expressions so a reused tag instance
 * carries neither over.
 */
public class LeftMenuTabPaneTag extends HtmlComponentBodyELTagBase
{
    //Menu content
    private ValueExpression menusConfig;

    private ValueExpression showTabPane;

    public String getComponentType() 
    {
        return LeftMenuTabPane.COMPONENT_TYPE;
    }

    public String getRendererType() 
    {
        return LeftMenuTabPane.DEFAULT_RENDERER;
    }

    public void release() 
    {
        super.release(); 
        menusConfig     = null;
        showTabPane     = null;
    }

    protected void setProperties(UIComponent uiComponent)
    {
        super.setProperties(uiComponent);

        // showTabPane is applied as a boolean property. The component's getter falls back to TRUE
        // when no value reaches it.
        UIComponentELTagUtils.setBooleanProperty(uiComponent, "showTabPane", showTabPane);

        JSF12TagUtils.applyMandatoryValueExpression(uiComponent, "menusConfig", menusConfig);
    }

    public ValueExpression getMenusConfig()
    {
        return menusConfig;
    }

    public void setMenusConfig(ValueExpression menusConfig)
    {
        this.menusConfig = menusConfig;
    }

    /** Whether to draw the main tabs along the top of the component.  If false, the menu
     * scripts are still written but no tabs are drawn.
     * @return javax.el.ValueExpression
     */
    public ValueExpression getShowTabPane()
    {
        return (showTabPane);
    }

    /** See getShowTabPane
     * @param ve javax.el.ValueExpression
     */
    public void setShowTabPane(ValueExpression ve)
    {
        showTabPane = ve;
    }
}
