/*
 * Panel-group component for a field-set container that holds a title, width, height, background
 * colour and two Boolean rendering flags for padding and scroll bars. Each getter passes its own
 * field and property name to JSF12ComponentsUtil.getObjectProperty. Each setter stores the field
 * directly. All six fields are saved with the view state after the base state and restored in the
 * same order.
 */
package com.pa.fw.client.components.fieldSetContainer;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

public class HtmlFieldSetContainer extends HtmlPanelGroup
{
  public static final String COMPONENT_TYPE = "pa.container.fieldSet";
  public static final String COMPONENT_FAMILY = "pa.container.fieldSet";
  public static final String DEFAULT_RENDERER = "com.pa.FieldSetContainerRenderer";
  /**
   * The constructor always sets DEFAULT_RENDERER. HtmlFieldSetContainerTag chooses this one
   * instead when it has no containerTitle expression and renderTitleFacet is not true.
   */
  public static final String NO_TITLE_RENDERER = "com.pa.FieldSetContainerNoTitleRenderer";
 
  private String containerTitle;
  private String containerWidth;
  private String containerHeight;
  private String backgroundColor;
  /**
   * Both flags start as true on a new component, but restoreState replaces them with whatever was
   * saved, including null.
   */
  private Boolean renderPadding = Boolean.TRUE;
  private Boolean renderScrollBars = Boolean.TRUE;
  
  public HtmlFieldSetContainer()
  {
    super();
    setRendererType(DEFAULT_RENDERER);
  }
  
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  @Override
  public Object saveState(FacesContext context)
  {
    // Index layout: 0 base state, 1 title, 2 width, 3 height, 4 background colour, 5 padding, 6
    // scroll bars. restoreState reads the same indices, so adding a field means growing the array
    // and changing both methods together.
    Object[] values = new Object[7];
    values[0] = super.saveState(context);
    values[1] = this.containerTitle;
    values[2] = this.containerWidth;
    values[3] = this.containerHeight;
    values[4] = this.backgroundColor;
    values[5] = this.renderPadding;
    values[6] = this.renderScrollBars;
    return values;
  }

  @Override
  public void restoreState(FacesContext context, Object state)
  {
    Object[] values = (Object[]) state;
    super.restoreState(context, values[0]);
    this.containerTitle = (String) values[1];
    this.containerWidth = (String) values[2];
    this.containerHeight = (String) values[3];
    this.backgroundColor = (String) values[4];
    this.renderPadding = (Boolean) values[5];
    this.renderScrollBars = (Boolean) values[6];
  }

  public String getContainerTitle() {
    return JSF12ComponentsUtil.getObjectProperty(this,this.containerTitle, "containerTitle",null);
  }

  public void setContainerTitle(String containerTitle) {
    this.containerTitle = containerTitle;
  }

  public String getContainerHeight() {
    return JSF12ComponentsUtil.getObjectProperty(this,this.containerHeight, "containerHeight",null);
  }

  public void setContainerHeight(String containerHeight) {
    this.containerHeight = containerHeight;
  }

  public String getContainerWidth() {
    return JSF12ComponentsUtil.getObjectProperty(this,this.containerWidth, "containerWidth",null);
  }

  public void setContainerWidth(String containerWidth) {
    this.containerWidth = containerWidth;
  }

  public String getBackgroundColor() {
    return JSF12ComponentsUtil.getObjectProperty(this,this.backgroundColor, "backgroundColor",null);
  }

  public void setBackgroundColor(String backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public Boolean getRenderPadding()
  {
    return JSF12ComponentsUtil.getObjectProperty(this, this.renderPadding, "renderPadding", null);
  }

  public void setRenderPadding(Boolean renderPadding)
  {
    this.renderPadding = renderPadding;
  }

  public Boolean getRenderScrollBars()
  {
    return JSF12ComponentsUtil.getObjectProperty(this, this.renderScrollBars, "renderScrollBars", null);
  }

  public void setRenderScrollBars(Boolean renderScrollBars)
  {
    this.renderScrollBars = renderScrollBars;
  }
}
