package com.pa.fw.client.components.floatingSelect;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.displayableelements.controls.ButtonMenu;

import java.util.Map;

import javax.el.MethodExpression;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.context.FacesContext;

/**
 * JSF command-link component that carries the menu settings for one floating select. Its state is
 * saved as a fixed nine-slot array.
 */
public class FloatingSelect extends HtmlCommandLink
{
    /**
     * The component type.
     */
    public static final String COMPONENT_TYPE = "pa.FloatingSelect";
    /**
     * Uses the standard command family, so the component is grouped with the other command
     * components.
     */
    public static final String COMPONENT_FAMILY = "javax.faces.Command";
    public static final String DEFAULT_RENDERER =  "pa.floatingSelect.floatingSelectRenderer";
    
    private ButtonMenu buttonMenu; 
    private String width;
    private String iconImage;
    private String iconImageClassName;
    private String groupId;
    private Map<String, Object> params;   
    private Object item;
    private MethodExpression dataMethod;
    
    /**
     * Public constructor, to set the renderer type
     */
    public FloatingSelect()
    {
        super();
        // Every instance starts with DEFAULT_RENDERER, including instances not created through
        // FloatingSelectTag.
        setRendererType(DEFAULT_RENDERER);
    }

    /**
     * Return the component family for this component.
     */
    public String getFamily()
    {
        return (COMPONENT_FAMILY);
    }

    /**
     * @see javax.faces.component.StateHolder#saveState(javax.faces.context.FacesContext)
     */
    public Object saveState(FacesContext context)
    {
    	// Slot order must match restoreState index for index. A new field needs a larger array and
    	// the same slot read back there. Slot 0 always holds the superclass state.
    	Object values[] = new Object[9];     	
        values[0] = super.saveState(context);		//super.saveState()
        values[1] = this.buttonMenu;
        values[2] = this.width;
        values[3] = this.iconImage;
        values[4] = this.iconImageClassName;
        values[5] = this.groupId;
        values[6] = this.params;
        values[7] = this.item;
        values[8] = this.dataMethod;
    

        return (values);
    }

    /**
     * @see javax.faces.component.StateHolder#restoreState(javax.faces.context.FacesContext, java.lang.Object)
     */
    public void restoreState(FacesContext context, Object state)
    {
        Object values[] = (Object[]) state;
        // Superclass state comes from slot 0 and is restored before the local fields.
        super.restoreState(context, values[0]);
        this.buttonMenu = (ButtonMenu)values[1];
        this.width = (String)values[2];
        this.iconImage =(String)values[3];
        this.iconImageClassName =(String)values[4];
        this.groupId = (String)values[5];
        this.params = (Map<String, Object>)values[6];
        this.item = values[7];
        this.dataMethod = (MethodExpression) values[8];
    }

	/**
	 * @param buttonMenu The buttonMenu to set.
	 */
	public void setButtonMenu(ButtonMenu buttonMenu) {
		this.buttonMenu = buttonMenu;
	}

	/**
	 * @return Returns the buttonMenu.
	 */
	public ButtonMenu getButtonMenu() {
		// The field, the property name and a fallback are passed to getObjectProperty. Most
		// getters pass the field itself as the fallback, but getWidth passes null.
		return JSF12ComponentsUtil.getObjectProperty(this, buttonMenu, "buttonMenu", buttonMenu);
	}

	/**
	 * @return Returns the width.
	 */
	public String getWidth() {
		return JSF12ComponentsUtil.getObjectProperty(this, width, "width", null);
	}

	/**
	 * @param width The width to set.
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * @return Returns the iconImage.
	 */
	public String getIconImage() {
		return JSF12ComponentsUtil.getObjectProperty(this, iconImage, "iconImage", iconImage);
	}

	/**
	 * @param iconImage The iconImage to set.
	 */
	public void setIconImage(String iconImage) {
		this.iconImage = iconImage;
	}

	/**
	 * @return Returns the iconImageClassName.
	 */
	public String getIconImageClassName() {
		return JSF12ComponentsUtil.getObjectProperty(this, iconImageClassName, "iconImageClassName", iconImageClassName);
	}

	/**
	 * @param iconImageClassName The iconImageClassName to set.
	 */
	public void setIconImageClassName(String iconImageClassName) {
		this.iconImageClassName = iconImageClassName;
	}

	/**
	 * @return Returns the groupId.
	 */
	public String getGroupId() {
		return JSF12ComponentsUtil.getObjectProperty(this, groupId, "groupId", groupId);
	}

	/**
	 * @param groupId The groupId to set.
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * @return Returns the params.
	 */
	public Map<String, Object> getParams() {
		return JSF12ComponentsUtil.getObjectProperty(this, params, "params", params);
	}

	/**
	 * @param params The params to set.
	 */
	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	/**
	 * @return Returns the item.
	 */
	public Object getItem() {
		return JSF12ComponentsUtil.getObjectProperty(this, item, "item", item);
	}

	/**
	 * @param item The item to set.
	 */
	public void setItem(Object item) {
		this.item = item;
	}

    /**
     * @return The data method expression.
     */
    public MethodExpression getDataMethod()
    {
        // Returns the field directly, without the getObjectProperty lookup the other getters use.
        // FloatingSelectTag never sets it, so only code that calls setDataMethod gives it a value.
        return dataMethod;
    }

    /**
     * Sets the data method expression.
     * @param dataMethod
     */
    public void setDataMethod(MethodExpression dataMethod)
    {
        this.dataMethod = dataMethod;
    }
}
