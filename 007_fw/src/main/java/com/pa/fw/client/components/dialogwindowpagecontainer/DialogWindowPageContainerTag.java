package com.pa.fw.client.components.dialogwindowpagecontainer;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * JSP tag that creates the dialog window page container component and passes it four attributes,
 * all held as value expressions.
 */
public class DialogWindowPageContainerTag extends UIComponentELTag
{

  /**
   * Each field holds the page's expression for that attribute, or null when the page did not set
   * it.
   */
  private ValueExpression dataModel;
  private ValueExpression renderHelpButton;
  private ValueExpression renderRefreshButton;
  private ValueExpression renderTitle;
  

  /**
   * The component type.
   * 
   * @return the component type of this tag.
   */
  public String getComponentType()
  {
    // Must match the component type this component is registered under, or the tag cannot create
    // it.
    return "pa.container.page.dialogWindow";
  }

  /**
   * Get this UIComponent's renderer type.
   * 
   * @return the string representing the renderer-type of this component.
   */
  public String getRendererType()
  {
    // Must match the id the dialog window renderer is registered under.
    return "com.pa.page.dialogWindowRenderer";
  }

  /**
   * Releases the tag's state.
   */
  @Override
  public void release()
  {
    // Clears every attribute so a reused tag instance does not carry expressions into its next
    // use.
    super.release();
    this.dataModel = null;
    this.renderHelpButton = null;
    this.renderRefreshButton = null;
    this.renderTitle = null;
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
    // The superclass call goes first so the standard attributes are applied before these.
    super.setProperties(component);
    FacesContext faceCtxt = FacesContext.getCurrentInstance();
    // The data model is stored as a binding rather than evaluated here, so the component reads the
    // current model each time it asks.
    UIComponentELTagUtils.setValueBinding(faceCtxt, component, "dataModel", this.dataModel);
    UIComponentELTagUtils.setBooleanProperty(component, "renderHelpButton", this.renderHelpButton);
    UIComponentELTagUtils.setBooleanProperty(component, "renderRefreshButton", this.renderRefreshButton);
    UIComponentELTagUtils.setBooleanProperty(component, "renderTitle", this.renderTitle);
  }

  
  /**
   * @return the dataModel
   */
  public ValueExpression getDataModel()
  {
    return dataModel;
  }

  /**
   * @param dataModel the dataModel to set
   */
  public void setDataModel(ValueExpression dataModel)
  {
    this.dataModel = dataModel;
  }

  /**
   * @return the renderHelpButton
   */
  public ValueExpression getRenderHelpButton()
  {
    return renderHelpButton;
  }

  /**
   * @param renderHelpButton the renderHelpButton to set
   */
  public void setRenderHelpButton(ValueExpression renderHelpButton)
  {
    this.renderHelpButton = renderHelpButton;
  }

  /**
   * @return the renderRefreshButton
   */
  public ValueExpression getRenderRefreshButton()
  {
    return renderRefreshButton;
  }

  /**
   * @param renderRefreshButton the renderRefreshButton to set
   */
  public void setRenderRefreshButton(ValueExpression renderRefreshButton)
  {
    this.renderRefreshButton = renderRefreshButton;
  }

  /**
   * @return the renderTitle
   */
  public ValueExpression getRenderTitle()
  {
    return renderTitle;
  }

  /**
   * @param renderTitle the renderTitle to set
   */
  public void setRenderTitle(ValueExpression renderTitle)
  {
    this.renderTitle = renderTitle;
  }

}
