/*
 * Holds the settings of a path bar: three action method expressions (go up, go to root, go to a
 * path item), the list of path elements, whether the root entry is shown, and two client-side
 * onclick scripts. PathNavigatorTag copies tag attributes into these fields, and
 * PathNavigatorRenderer reads them through the getters while encoding. The getters for pathList,
 * renderRoot and the onclick strings pass the field, the property name and a null default to
 * JSF12ComponentsUtil.getObjectProperty; the method expressions are returned straight from their
 * fields. saveState and restoreState carry every field except pathList between requests.
 */
package com.pa.fw.client.components.pathnavigator;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import java.util.ArrayList;

import javax.el.MethodExpression;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;

/**
 * PathNavigator is a component that can display a given given pathList as usual buttons. When a component from the pathList is selected, the proper
 * method is called.
 */
@SuppressWarnings({"unchecked"})
public class PathNavigator extends UIOutput {
  // Type and family share one string; the tag returns COMPONENT_TYPE and DEFAULT_RENDERER, so a
  // component created from the tag is drawn by PathNavigatorRenderer.
  public static final String       COMPONENT_TYPE         = "pa.PathNavigator";
  public static final String       COMPONENT_FAMILY       = "pa.PathNavigator";
  public static final String       DEFAULT_RENDERER       = "pa.PathNavigatorRenderer";

  private MethodExpression         upButtonMethodExpression;
  private MethodExpression         goToRootMethodExpression;
  private MethodExpression         goToPathMethodExpression;
  private ArrayList<Object>        pathList;
  // Starts as true, so the root entry is drawn unless renderRoot is set otherwise.
  private Boolean                  renderRoot             = true;
  private String                   pathItemOnclick;
  private String                   upButtonOnclick;

  /**
   * Constructor
   */
  public PathNavigator() {
    super();

    // Sets the renderer even when the component is created without the tag.
    setRendererType(DEFAULT_RENDERER);
  }

  /** {@inheritDoc} */
  public String getFamily() {
    return COMPONENT_FAMILY;
  }

  /** {@inheritDoc} */
  @Override
  public Object saveState(FacesContext context) {
    // Seven slots: slot 0 holds the superclass state and slots 1 to 6 hold the fields below.
    // restoreState reads the same indexes, so a new field must go at the same position in both
    // methods, and the array size must grow with it.
    Object values[] = new Object[7];
    values[0] = super.saveState(context);
    values[1] = upButtonMethodExpression;
    values[2] = goToRootMethodExpression;
    values[3] = goToPathMethodExpression;
    values[4] = renderRoot;
    values[5] = pathItemOnclick;
    values[6] = upButtonOnclick;

    return values;
  }

  /** {@inheritDoc} */
  @Override
  public void restoreState(FacesContext context, Object state) {
    Object values[] = (Object[]) state;
    // The superclass state is restored first from slot 0, then each field by the index saveState
    // gave it; if the order differs, these casts fail.
    super.restoreState(context, values[0]);
    upButtonMethodExpression = (MethodExpression) values[1];
    goToRootMethodExpression = (MethodExpression) values[2];
    goToPathMethodExpression = (MethodExpression) values[3];
    renderRoot = (Boolean) values[4];
    pathItemOnclick = (String) values[5];
    upButtonOnclick = (String) values[6];
  }

  public MethodExpression getUpButtonMethodExpression() {
    return upButtonMethodExpression;
  }

  public void setUpButtonMethodExpression(MethodExpression upButtonMethodExpression) {
    this.upButtonMethodExpression = upButtonMethodExpression;
  }

  public MethodExpression getGoToRootMethodExpression() {
    return goToRootMethodExpression;
  }

  public void setGoToRootMethodExpression(MethodExpression goToRootMethodExpression) {
    this.goToRootMethodExpression = goToRootMethodExpression;
  }

  public ArrayList<Object> getPathList() {
    // The renderer walks this list and reads a String name property from each element.
    return JSF12ComponentsUtil.getObjectProperty(this, pathList, "pathList", null);
  }

  public void setPathList(ArrayList<Object> pathList) {
    this.pathList = pathList;
  }

  public MethodExpression getGoToPathMethodExpression() {
    return goToPathMethodExpression;
  }

  public void setGoToPathMethodExpression(MethodExpression goToPathMethodExpression) {
    this.goToPathMethodExpression = goToPathMethodExpression;
  }

  public Boolean getRenderRoot() {
    // The renderer unboxes this value directly in its conditions, so it must not resolve to null.
    return JSF12ComponentsUtil.getObjectProperty(this, renderRoot, "renderRoot", null);
  }

  public void setRenderRoot(Boolean renderRoot) {
    this.renderRoot = renderRoot;
  }

  public String getPathItemOnclick() {
    return JSF12ComponentsUtil.getObjectProperty(this, pathItemOnclick, "pathItemOnclick", null);
  }

  public void setPathItemOnclick(String pathItemOnclick) {
    this.pathItemOnclick = pathItemOnclick;
  }

  public String getUpButtonOnclick() {
    return JSF12ComponentsUtil.getObjectProperty(this, upButtonOnclick, "upButtonOnclick", null);
  }

  public void setUpButtonOnclick(String upButtonOnclick) {
    this.upButtonOnclick = upButtonOnclick;
  }

}
