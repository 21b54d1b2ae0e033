/*
 * JSP tag handler that creates a PathNavigator drawn by PathNavigatorRenderer and copies the tag
 * attributes onto it. The container calls the setters with the attribute expressions;
 * setProperties then transfers them. The three action method expressions go straight into the
 * component's fields, renderRoot and the two onclick attributes go through UIComponentELTagUtils
 * as a Boolean and as strings, and pathList is applied through JSF12TagUtils as a required value
 * expression. release clears all seven fields, so a reused handler does not carry values from an
 * earlier tag.
 */
package com.pa.fw.client.components.pathnavigator;

import com.pa.fw.client.components.JSF12TagUtils;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * {@link PathNavigator} Tag
 */
public class PathNavigatorTag extends UIComponentELTag {
  /**
   * Passed to the component unchanged; the renderer uses them as the action expressions of the up,
   * root and path links.
   */
  private MethodExpression    upButtonAction;
  private MethodExpression    goToRootAction;
  private MethodExpression    goToPathAction;
  /**
   * Has only a setter here; the component reads the list through its own getter, not from the tag.
   */
  private ValueExpression     pathList;
  private ValueExpression     renderRoot;
  private ValueExpression     pathItemOnclick;
  private ValueExpression     upButtonOnclick;

  public PathNavigatorTag() {
    super();
  }

  /** {@inheritDoc} */
  public String getComponentType() {
    return PathNavigator.COMPONENT_TYPE;
  }

  /** {@inheritDoc} */
  public String getRendererType() {
    return PathNavigator.DEFAULT_RENDERER;
  }

  /** {@inheritDoc} */
  @Override
  protected void setProperties(UIComponent component) {
    // The superclass applies the standard component attributes first, then the attributes below
    // are applied.
    super.setProperties(component);

    PathNavigator cmp = (PathNavigator) component;
    cmp.setUpButtonMethodExpression(upButtonAction);
    cmp.setGoToRootMethodExpression(goToRootAction);
    cmp.setGoToPathMethodExpression(goToPathAction);
    UIComponentELTagUtils.setBooleanProperty(component, "renderRoot", renderRoot);
    UIComponentELTagUtils.setStringProperty(component, "pathItemOnclick", pathItemOnclick);
    UIComponentELTagUtils.setStringProperty(component, "upButtonOnclick", upButtonOnclick);

    // The property name pathList must match the name that PathNavigator.getPathList passes to
    // getObjectProperty.
    JSF12TagUtils.applyMandatoryValueExpression(component, "pathList", pathList);
  }

  /** {@inheritDoc} */
  @Override
  public void release() {
    // The superclass state is cleared first, then this handler's own attribute fields.
    super.release();

    upButtonAction = null;
    goToRootAction = null;
    goToPathAction = null;
    pathList = null;
    renderRoot = null;
    pathItemOnclick = null;
    upButtonOnclick = null;
  }

  public MethodExpression getUpButtonAction() {
    return upButtonAction;
  }

  public void setUpButtonAction(MethodExpression upButtonAction) {
    this.upButtonAction = upButtonAction;
  }

  public MethodExpression getGoToRootAction() {
    return goToRootAction;
  }

  public void setGoToRootAction(MethodExpression goToRootAction) {
    this.goToRootAction = goToRootAction;
  }

  public MethodExpression getGoToPathAction() {
    return goToPathAction;
  }

  public void setGoToPathAction(MethodExpression goToPathAction) {
    this.goToPathAction = goToPathAction;
  }

  public void setPathList(ValueExpression pathList) {
    this.pathList = pathList;
  }

  public ValueExpression getRenderRoot() {
    return renderRoot;
  }

  public void setRenderRoot(ValueExpression renderRoot) {
    this.renderRoot = renderRoot;
  }

  public ValueExpression getPathItemOnclick() {
    return pathItemOnclick;
  }

  public void setPathItemOnclick(ValueExpression pathItemOnclick) {
    this.pathItemOnclick = pathItemOnclick;
  }

  public ValueExpression getUpButtonOnclick() {
    return upButtonOnclick;
  }

  public void setUpButtonOnclick(ValueExpression upButtonOnclick) {
    this.upButtonOnclick = upButtonOnclick;
  }

}
