package com.pa.fw.client.components.floatingSelect;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * JSP tag that maps its attributes onto a FloatingSelect. params, item and dataMethod are not tag
 * attributes, so they can only be set on the component directly.
 */
public class FloatingSelectTag extends UIComponentELTag
{

	private ValueExpression buttonMenu;
	private MethodExpression action;
	private ValueExpression onclick;
	private ValueExpression title;
	private ValueExpression target;
	private ValueExpression value;
	private ValueExpression rendered;
	private ValueExpression width;
	private ValueExpression iconImage;
	private ValueExpression iconImageClassName;
	private ValueExpression groupId;

	/**
	 * @see javax.faces.webapp.UIComponentTag#getComponentType()
	 */
	public String getComponentType()
	{
		// These two values tie the tag to FloatingSelect and its renderer. They must stay in step
		// with the constants declared there.
		return FloatingSelect.COMPONENT_TYPE;
	}

	/**
	 * @see javax.faces.webapp.UIComponentTag#getRendererType()
	 */
	public String getRendererType()
	{
		return FloatingSelect.DEFAULT_RENDERER;
	}

	/**
	 * @see javax.faces.webapp.UIComponentTag#setProperties(javax.faces.component.UIComponent)
	 */
	protected void setProperties(UIComponent component)
	{
		super.setProperties(component);
		FacesContext context = FacesContext.getCurrentInstance();
		FloatingSelect floatingSelect = (FloatingSelect) component;

		// The action is applied only when the attribute is given, so an absent attribute leaves
		// any existing action expression untouched.
		if(action != null)
		{
			floatingSelect.setActionExpression(action);
		}

		// buttonMenu is bound as a value expression rather than set as a string, because it holds
		// an object. FloatingSelect.getButtonMenu reads it through getObjectProperty.
		UIComponentELTagUtils.setValueBinding(context, component, "buttonMenu", buttonMenu);
		UIComponentELTagUtils.setStringProperty(component, "onclick", onclick);
		UIComponentELTagUtils.setStringProperty(component, "title", title);				
		UIComponentELTagUtils.setStringProperty(component, "target", target);
		UIComponentELTagUtils.setStringProperty(component, "value", value);
		UIComponentELTagUtils.setStringProperty(component, "iconImage", iconImage);
		UIComponentELTagUtils.setStringProperty(component, "iconImageClassName", iconImageClassName);
		UIComponentELTagUtils.setStringProperty(component, "width", width);
		// rendered is the only attribute set as a boolean. encodeBegin returns immediately when it
		// evaluates to false.
		UIComponentELTagUtils.setBooleanProperty(component, "rendered", rendered);
		UIComponentELTagUtils.setStringProperty(component, "groupId", groupId);
	}

	/**
	 * @see javax.faces.webapp.UIComponentELTag#release()
	 */
	public void release()
	{
		// JSP containers may reuse tag handler instances. Every attribute field must be cleared
		// here, or a stale expression could carry over to the next use of the tag.
		super.release();

		buttonMenu = null;
		action = null;
		onclick = null;
		title = null;				
		target = null;
		value = null;
		rendered = null;
		width = null;
		iconImage = null;
		iconImageClassName = null;
		groupId = null;
	}

	/**
	 * @return Returns the buttonMenu.
	 */
	public ValueExpression getButtonMenu()
	{
		return (buttonMenu);
	}

	/**
	 * @param buttonMenu The buttonMenu to set.
	 */
	public void setButtonMenu(ValueExpression buttonMenu)
	{
		this.buttonMenu = buttonMenu;
	}

	/**
	 * @return Returns the onclick.
	 */
	public ValueExpression getOnclick()
	{
		return (onclick);
	}

	/**
	 * @param onclick The onclick to set.
	 */
	public void setOnclick(ValueExpression onclick)
	{
		this.onclick = onclick;
	}

	/**
	 * @return The title property
	 */
	public ValueExpression getTitle()
	{
		return (this.title);
	}

	/**
	 * @param title The title property value
	 */
	public void setTitle(ValueExpression title)
	{
		this.title = title;
	}

	/**
	 * @return The target property
	 */
	public ValueExpression getTarget()
	{
		return (this.target);
	}

	/**
	 * @param target The target property value
	 */
	public void setTarget(ValueExpression target)
	{
		this.target = target;
	}

	/**
	 * @return The value property
	 */
	public ValueExpression getValue()
	{
		return (this.value);
	}

	/**
	 * @param value The value property value
	 */
	public void setValue(ValueExpression value)
	{
		this.value = value;
	}

	/**
	 * @return Returns the action.
	 */
	public MethodExpression getAction()
	{
		return (action);
	}

	/**
	 * @param action The action to set.
	 */
	public void setAction(MethodExpression action)
	{
		this.action = action;
	}
	
	/**
	 * Gets the the rendered property
	 *
	 * @return Returns the rendered.
	 */
	public ValueExpression getRendered()
	{
		return rendered;
	}
	
	/**
	 * Sets the the rendered property
	 *
	 * @param rendered The rendered property.
	 */
	public void setRendered(ValueExpression rendered)
	{
		this.rendered = rendered;
	}

	/**
	 * @return Returns the width.
	 */
	public ValueExpression getWidth() {
		return width;
	}

	/**
	 * @param width The width to set.
	 */
	public void setWidth(ValueExpression width) {
		this.width = width;
	}

	/**
	 * @return Returns the iconImage.
	 */
	public ValueExpression getIconImage() {
		return iconImage;
	}

	/**
	 * @param iconImage The iconImage to set.
	 */
	public void setIconImage(ValueExpression iconImage) {
		this.iconImage = iconImage;
	}

	/**
	 * @return Returns the iconImageClassName.
	 */
	public ValueExpression getIconImageClassName() {
		return iconImageClassName;
	}

	/**
	 * @param iconImageClassName The iconImageClassName to set.
	 */
	public void setIconImageClassName(ValueExpression iconImageClassName) {
		this.iconImageClassName = iconImageClassName;
	}

	/**
	 * @return Returns the groupId.
	 */
	public ValueExpression getGroupId() {
		return groupId;
	}

	/**
	 * @param groupId The groupId to set.
	 */
	public void setGroupId(ValueExpression groupId) {
		this.groupId = groupId;
	}
}
