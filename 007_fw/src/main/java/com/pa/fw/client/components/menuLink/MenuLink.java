/*
 * Single-select component whose onclick and disabled attributes are fields read through
 * JSF12ComponentsUtil.getObjectProperty. They are stored after the parent's state in saveState so
 * they survive between requests, and the constructor names the menu link renderer.
 */
package com.pa.fw.client.components.menuLink;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.faces.component.UISelectOne;
import javax.faces.context.FacesContext;

/**
 * A link that shows the current value and opens a menu of the nested select items; picking an
 * item makes it the value. The value travels in a hidden field.
 */
public class MenuLink extends UISelectOne
{
    public static final String COMPONENT_TYPE = "pa.menuLink";

    public static final String COMPONENT_FAMILY = "pa.menuLink";

    public static final String DEFAULT_RENDERER = "pa.menuLink.MenuLinkRenderer";

    private String onclick;

    /**
     * A Boolean, so null means not set; isDisabled then passes FALSE as the default.
     */
    private Boolean disabled;

    public MenuLink()
    {
        setRendererType(DEFAULT_RENDERER);
    }

    @Override
    public String getFamily()
    {
        return COMPONENT_FAMILY;
    }

    public String getOnclick()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, onclick, "onclick", null);
    }

    public void setOnclick(String onclick)
    {
        this.onclick = onclick;
    }

    public boolean isDisabled()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, disabled, "disabled", Boolean.FALSE);
    }

    /**
     * Autoboxed, so after any call the field is non-null.
     */
    public void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
    }

    @Override
    public Object saveState(FacesContext context)
    {
        // Slot order is super state, onclick, disabled; restoreState reads the same slots.
        Object values[] = new Object[3];
        values[0] = super.saveState(context);
        values[1] = onclick;
        values[2] = disabled;
        return values;
    }

    @Override
    public void restoreState(FacesContext context, Object state)
    {
        // Must match saveState's three slots, or the casts fail or values swap.
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        onclick = (String) values[1];
        disabled = (Boolean) values[2];
    }
}
