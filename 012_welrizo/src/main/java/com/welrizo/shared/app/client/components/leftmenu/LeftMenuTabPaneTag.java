package com.welrizo.shared.app.client.components.leftmenu;

import com.pa.fw.client.components.JSF12TagUtils;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.html.HtmlComponentBodyELTagBase;

/**
 * Class LeftMenuTabPaneTag.
 */
public class LeftMenuTabPaneTag extends HtmlComponentBodyELTagBase
{
    /** The menus config. */
    private ValueExpression menusConfig;

    /**
     * getComponentType.
     *
     * @return String
     * @see org.apache.myfaces.shared_impl.taglib.html.HtmlComponentELTagBase#getComponentType()
     */
    @Override
    public String getComponentType()
    {
        // This type must equal the component type registered for the component in the faces
        // configuration. It is paired with the renderer type returned below.
        return "welrizo.navigation.LeftMenuTabPane";
    }

    /**
     * getRendererType.
     *
     * @return String
     * @see org.apache.myfaces.shared_impl.taglib.html.HtmlComponentELTagBase#getRendererType()
     */
    @Override
    public String getRendererType()
    {
        return "com.welrizo.LeftMenuTabPaneRenderer";
    }

    /**
     * release.
     *
     * @see javax.faces.webapp.UIComponentTag#release()
     */
    @Override
    public void release()
    {
        super.release();
        // Tag handlers can be reused by the JSP container, so the expression is cleared after the
        // base release to keep it out of the next use.
        menusConfig = null;
    }

    /**
     * set Properties.
     *
     * @param component the component
     * @see org.apache.myfaces.shared_impl.taglib.html.HtmlComponentELTagBase#setProperties(UIComponent)
     */
    @Override
    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);

        // "menusConfig" is the key under which the component receives the expression. It must
        // match the name the component side reads.
        JSF12TagUtils.applyMandatoryValueExpression(component, "menusConfig", menusConfig);
    }

    /**
     * get Menus Config.
     *
     * @return the menusConfig
     */
    public ValueExpression getMenusConfig()
    {
        return menusConfig;
    }

    /**
     * set Menus Config.
     *
     * @param menusConfig the menusConfig to set
     */
    public void setMenusConfig(ValueExpression menusConfig)
    {
        this.menusConfig = menusConfig;
    }
}
