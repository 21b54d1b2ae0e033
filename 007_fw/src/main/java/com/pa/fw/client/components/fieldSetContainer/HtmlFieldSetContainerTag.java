package com.pa.fw.client.components.fieldSetContainer;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;
import org.apache.myfaces.taglib.html.HtmlPanelGroupTag;

/**
 * Extends HtmlPanelGroupTag, so the standard panel group attributes are handled by
 * super.setProperties.
 */
public class HtmlFieldSetContainerTag extends HtmlPanelGroupTag
{
  private ValueExpression containerTitle = null;
  private ValueExpression containerWidth = null;
  private ValueExpression containerHeight = null;
  private ValueExpression backgroundColor = null;
  private ValueExpression renderPadding = null;
  private ValueExpression renderScrollBars = null;
  /**
   * This is a plain Boolean, not an expression. It is never passed to the component and only
   * affects getRendererType.
   */
  private Boolean renderTitleFacet = Boolean.FALSE;

  /**
   * The component type.
   * @return the component type of this tag.
   */
  public String getComponentType(){
    return HtmlFieldSetContainer.COMPONENT_TYPE;
  }

  /**
   * Get this UIComponent's renderer type.
   * @return the string representing the renderer-type of this component.
   */
  public String getRendererType() {
    // Without a title and without a title facet, the no-title renderer is used.
    if (containerTitle == null && !renderTitleFacet.equals(Boolean.TRUE)) {
      return HtmlFieldSetContainer.NO_TITLE_RENDERER;
    }
    // A title expression, even one that evaluates to empty, selects DEFAULT_RENDERER. So does
    // renderTitleFacet set to true with no title.
    return HtmlFieldSetContainer.DEFAULT_RENDERER;
  }
  

  /**
   * Releases the tag's state.
   */
  @Override
  public void release()
  {
    // Clears all attributes, including renderTitleFacet, so a reused tag does not keep values from
    // its previous use.
    super.release();
    this.containerTitle = null;
    this.containerWidth = null;
    this.containerHeight = null;
    this.backgroundColor = null;
    this.renderTitleFacet = null;
    this.renderPadding = null;
    this.renderScrollBars = null;
  }
  
  
  /**
   * This is the set properties method.
   * 
   * @param component
   *          - the component we are setting the properties on.
   */
  @Override
  protected void setProperties(UIComponent component)
  {
    // The panel group attributes are applied first.
    super.setProperties(component);

    // containerTitle is passed on to the component even though the tag also uses it to choose the
    // renderer.
    UIComponentELTagUtils.setStringProperty(component, "containerTitle", this.containerTitle);
    UIComponentELTagUtils.setStringProperty(component, "containerWidth", this.containerWidth);
    UIComponentELTagUtils.setStringProperty(component, "containerHeight", this.containerHeight);
    UIComponentELTagUtils.setStringProperty(component, "backgroundColor", this.backgroundColor);
    UIComponentELTagUtils.setBooleanProperty(component, "renderPadding", this.renderPadding);
    UIComponentELTagUtils.setBooleanProperty(component, "renderScrollBars", this.renderScrollBars);
  }

  /**
   * @return the containerTitle
   */
  public ValueExpression getContainerTitle()
  {
    return containerTitle;
  }

  /**
   * @param containerTitle the containerTitle to set
   */
  public void setContainerTitle(ValueExpression containerTitle)
  {
    this.containerTitle = containerTitle;
  }

  /**
   * @return the containerWidth
   */
  public ValueExpression getContainerWidth()
  {
    return containerWidth;
  }

  /**
   * @param containerWidth the containerWidth to set
   */
  public void setContainerWidth(ValueExpression containerWidth)
  {
    this.containerWidth = containerWidth;
  }

  /**
   * @return the containerHeight
   */
  public ValueExpression getContainerHeight()
  {
    return containerHeight;
  }

  /**
   * @param containerHeight the containerHeight to set
   */
  public void setContainerHeight(ValueExpression containerHeight)
  {
    this.containerHeight = containerHeight;
  }

  /**
   * @return the backgroundColor
   */
  public ValueExpression getBackgroundColor()
  {
    return backgroundColor;
  }

  /**
   * @param backgroundColor the backgroundColor to set
   */
  public void setBackgroundColor(ValueExpression backgroundColor)
  {
    this.backgroundColor = backgroundColor;
  }

  /**
   * @return the renderTitleFacet
   */
  public Boolean getRenderTitleFacet()
  {
    return renderTitleFacet;
  }

  /**
   * @param renderTitleFacet the renderTitleFacet to set
   */
  public void setRenderTitleFacet(Boolean renderTitleFacet)
  {
    this.renderTitleFacet = renderTitleFacet;
  }

  public ValueExpression getRenderPadding()
  {
    return renderPadding;
  }

  public void setRenderPadding(ValueExpression renderPadding)
  {
    this.renderPadding = renderPadding;
  }

  public ValueExpression getRenderScrollBars()
  {
    return renderScrollBars;
  }

  public void setRenderScrollBars(ValueExpression renderScrollBars)
  {
    this.renderScrollBars = renderScrollBars;
  }

}
