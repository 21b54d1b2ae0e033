/*
 * Draws the BorderAbout toolbar inside a form kept as a facet of the component. encodeBegin writes
 * nested div and ul markup, then one li per extra button from the component's buttons map, then
 * the optional email and print buttons. Each button is a MyFaces HtmlCommandLink created once with
 * a fixed id, added to the form, and reused on later renders with its children cleared. Actions
 * come from method binding strings, and labels or titles may be value binding expressions.
 * encodeEnd only flushes the writer, and image URLs are built from the assets base URI.
 */
package com.welrizo.shared.app.client.components.borderabout;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlForm;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;
import javax.faces.render.Renderer;

import org.apache.myfaces.component.html.ext.HtmlCommandLink;

public class BorderAboutRenderer extends Renderer 
{
  /**
   * Facet name and form id. Storing the form under this facet lets later renders get back the same
   * form, along with the links added to it.
   */
  private static final String ID_ABOUT_FORM_FACET = "idAboutFormFacet";

  /**
   * Returning true tells JSF that this renderer takes charge of encoding the component's children.
   */
  public boolean getRendersChildren() 
  {
    return true;
  }  

  @Override
  public void encodeBegin(FacesContext context, UIComponent component) throws IOException 
  {
    // The rendered check runs after the superclass call, so a hidden component writes nothing and
    // never gets its form facet or assets.
    super.encodeBegin(context, component);
    if(!component.isRendered())
    {
      return ;
    }
    ResponseWriter writer = context.getResponseWriter();
    WssCustomComponentUtil.addAssetsToHeadIfNeeded(BorderAbout.ATTR_ASSETS_ADDED, BorderAbout.ASSETS_RESOURCE_PATH, BorderAbout.ASSETS_FILE_NAME, BorderAbout.ASSETS_FILE_NAME);    
    
    // The first render creates the form and stores it as a facet. Later renders get that same form
    // back, so links looked up by id inside it persist.
    HtmlForm toolbarForm = (HtmlForm)component.getFacet(ID_ABOUT_FORM_FACET);
    if (toolbarForm == null)
    {
      toolbarForm = (HtmlForm)context.getApplication().createComponent("javax.faces.HtmlForm");      
      toolbarForm.setId(ID_ABOUT_FORM_FACET);
      toolbarForm.setStyleClass("formStyle");
      component.getFacets().put(ID_ABOUT_FORM_FACET, toolbarForm);
    }
    // Opening the form before the toolbar markup and closing it at the end places every command
    // link inside one form, which a JSF command link needs in order to submit.
    toolbarForm.encodeBegin(context);
    
    BorderAbout navCon = (BorderAbout) component;

    // Shared by all buttons and reassigned each time a title or text turns out to be an
    // expression.
    ValueBinding valueBinding = null;
    
    // Opens three nested divs and a ul. They are closed in reverse order after the email and print
    // buttons.
    writer.write("\n<!-- Tool Bar -->\t\n");
    writer.startElement("div", component);
    writer.writeAttribute("class", "page_toolbar", null);
    
    writer.write("\n<!-- Open Page Toolbar -->\t\n");
    writer.startElement("div", component);
    writer.writeAttribute("class", "page_toolbar_left", null);
    
    writer.write("\n<!-- Left Toolbar Endcap -->\t\n");
    writer.startElement("div", component);
    writer.writeAttribute("class", "page_toolbar_right", null);
    
    writer.write("\n<!-- Right Toolbar Endcap -->\t\n");
    writer.startElement("ul", component);
    writer.writeAttribute("class", "toolbar_button", null);

    
    Map<WelrizoToolBarButtons,Map<String,Object>> buttonsAttributesMap = navCon.getButtonsAttributesMap();
    
    if (null != buttonsAttributesMap )
    {

      
      // Entry i is fetched with the i-th WelrizoToolBarButtons constant. A map of n entries is
      // therefore expected to hold exactly the first n constants, and buttons appear in enum
      // order, not map order.
      for (int i = 0; i < buttonsAttributesMap.size(); i++)
      {
        Map buttonAttributesMap = buttonsAttributesMap.get(WelrizoToolBarButtons.values()[i]);
        String text = (String)buttonAttributesMap.get("text");
        String title = (String)buttonAttributesMap.get("title");
        //the value of the rendered attribute can contain an EL expression in the form of #{....}
        //so we first need to check if we are dealing with a binding expression by calling isBindingExpression
        //then we get the outcome from the EL expression (or we use directly the String "true" or "false")
        Boolean isRendered = false;
        // A literal value is compared to "true" exactly, so "TRUE" or "yes" counts as not
        // rendered. An expression is evaluated instead, and a null result is treated as not
        // rendered by the check below.
        String isRenderedStr = (String)buttonAttributesMap.get("rendered");
        if(WssCustomComponentUtil.isBindingExpression(isRenderedStr))
        {
          ValueBinding vb = context.getApplication().createValueBinding(isRenderedStr);
          isRendered = (Boolean) vb.getValue(context);
        }
        else
        {
          isRendered = isRenderedStr.equals("true");          
        }
        
        String onClickEvent = (String)buttonAttributesMap.get("onClick");
        String iconPath = (String)buttonAttributesMap.get("iconPath");
        String buttonClass = (String)buttonAttributesMap.get("class");
        String buttonStyleClass = (String)buttonAttributesMap.get("styleClass");
        
        // The id comes from the loop position; for example, i = 2 gives "idActionBarButton2".
        // Because the same button maps to the same id on every render, findComponent returns the
        // link created earlier.
        String buttonId = "idActionBarButton" + i;
        HtmlCommandLink commandLink = (HtmlCommandLink)toolbarForm.findComponent(buttonId);
        
        
        // A button that is not rendered writes no li, but a link created for it on an earlier
        // render stays in the form.
        if ( isRendered != null && isRendered )
        {
              

              writer.startElement("li", component);
              writer.writeAttribute("class", "toolbar_button", null);
              
              if (commandLink == null)
              {
                commandLink = (HtmlCommandLink)context.getApplication().createComponent("org.apache.myfaces.HtmlCommandLink");      
                commandLink.setId(buttonId);
                toolbarForm.getChildren().add(commandLink);
              }
              else
              {
                // Clearing the old children keeps output texts from piling up inside a reused link
                // on each render.
                if (commandLink.getChildCount() > 0)
                {
                  commandLink.getChildren().clear();
                }
              }
              
              commandLink.setStyleClass("toolbar_button");
              commandLink.setStyle("padding-left: 3px;");
              // An expression title is bound so that it is evaluated when the link renders; a
              // plain string is set directly.
              if (WssCustomComponentUtil.isBindingExpression(title))
              {
                valueBinding = context.getApplication().createValueBinding(title);
                commandLink.setValueBinding("title",valueBinding);
              }
              else
              {
                commandLink.setTitle(title);
              }              
              
              // A methodBinding string becomes a MethodBinding with no parameter types. Without
              // one, the link gets no action and an onclick that returns false, so a click does
              // not submit the form.
              String methodBinding = (String)buttonAttributesMap.get("methodBinding");
              if ( null != methodBinding )
              {
                MethodBinding methodBindingObj = context.getApplication().createMethodBinding(methodBinding, null);
                if ( null != methodBindingObj )
                {
                  commandLink.setAction(methodBindingObj);            
                }
              }
              else
              {
                commandLink.setAction(null);
                commandLink.setOnclick("return false;");              
              }
  
              
              HtmlOutputText outputText = (HtmlOutputText) 
              WssCustomComponentUtil.createChildComponent(context, 
                                           commandLink, 
                                           "javax.faces.HtmlOutputText", 
                                           null);
              if (WssCustomComponentUtil.isBindingExpression(text))
              {
                valueBinding = context.getApplication().createValueBinding(text);
                outputText.setValueBinding("value",valueBinding);
              }
              else
              {
                outputText.setValue(text);
              }              
              
              
              // This is set after the action branch, so a supplied onClick replaces the "return
              // false;" written above.
              if ( null != onClickEvent )
              {
                commandLink.setOnclick(onClickEvent);
              }
              // The link's encodeBegin opens the link markup, so the icon written next lands
              // inside the link, ahead of the label that encodeChildren writes.
              commandLink.encodeBegin(context);
             
              writer.startElement("img", component);
              // A missing iconPath falls back to the default button icon under the assets base
              // URI, and a missing class falls back to "icon".
              if ( null != iconPath )
              {
                writer.writeAttribute("src", iconPath, null);
              }
              else
              {
                writer.writeAttribute("src", getAssetsUri() + "images/button_icon.png", null);
              }
              
              if ( null != buttonClass )
              {
                writer.writeAttribute("class", buttonClass, null);
              }
              else
              {
                writer.writeAttribute("class", "icon", null);              
              }
              
              if ( null != buttonStyleClass )
              {
                writer.writeAttribute("styleClass", buttonStyleClass, null);
              }
              writer.endElement("img");

              
              // Children are encoded by hand, which writes the output text label after the icon.
              // The spacer image below comes after encodeEnd, so it sits outside the link.
              commandLink.encodeChildren(context);
              commandLink.encodeEnd(context);
              // spacer after the button
              writer.startElement("img", component);
              writer.writeAttribute("src", getAssetsUri() + "images/toolbar_button_spacer.png", null);
              writer.writeAttribute("class", "toolbar_button_spacer", null);
              writer.endElement("img");

              
              writer.endElement("li");
              
         }           
      }// for
    }// if 
  
    

  		// Read once, before the email and print blocks. The method binding strings arrive as
  		// expression text, ready for createMethodBinding.
  		final boolean isEmailRendered = navCon.getIsEmailRendered();
  		final String emailMethodBinding = navCon.getEmailMethodBinding();
  		// Fixed ids let findComponent return the link created on an earlier render, as with the
  		// numbered buttons.
  		final String idEmail = "idEmail";
  		
  		final String emailOnClickEvent = navCon.getEmailOnClickEvent();
  		
  		final boolean isPrintRendered = navCon.getIsPrintRendered();
  		final String printMethodBinding = navCon.getPrintMethodBinding();
  		final String printOnClickEvent = navCon.getPrintOnClickEvent();
  		final String idPrint = "idPrint";
  		
      if ( isEmailRendered )
      {


          HtmlCommandLink commandLink = (HtmlCommandLink)toolbarForm.findComponent(idEmail);
          writer.startElement("li", component);
          writer.writeAttribute("class", "toolbar_button", null);
          
          if (commandLink == null)
          {
            commandLink = (HtmlCommandLink)context.getApplication().createComponent("org.apache.myfaces.HtmlCommandLink");      
            commandLink.setId(idEmail);
            toolbarForm.getChildren().add(commandLink);
          }
          else
          {
            if (commandLink.getChildCount() > 0)
            {
              commandLink.getChildren().clear();
            }
          }
          
          commandLink.setStyleClass("toolbar_button");
          commandLink.setStyle("padding-left: 3px;");
          // The email title and label are fixed strings, while the print button takes both from
          // Localizer message keys.
          commandLink.setTitle("email");
          if ( null != emailMethodBinding )
          {
            MethodBinding methodBindingObj = context.getApplication().createMethodBinding(emailMethodBinding, null);
            if ( null != methodBindingObj )
            {
              commandLink.setAction(methodBindingObj);            
            }
          }
          else
          {
            commandLink.setAction(null);
            commandLink.setOnclick("return false;");              
          }

          
          HtmlOutputText outputText = (HtmlOutputText) 
          WssCustomComponentUtil.createChildComponent(context, 
                                       commandLink, 
                                       "javax.faces.HtmlOutputText", 
                                       null);
          outputText.setValue("Email");
          
          
          if ( null != emailOnClickEvent )
          {
            commandLink.setOnclick(emailOnClickEvent);
          }
          commandLink.encodeBegin(context);
         
          writer.startElement("img", component);
          writer.writeAttribute("src", getAssetsUri() + "images/email_icon.png" ,null);  
          writer.writeAttribute("class", "icon", null);              
          writer.endElement("img");
          
          // Here the spacer is written before encodeEnd, unlike the numbered and print buttons, so
          // for email it is emitted before the link is closed.
          commandLink.encodeChildren(context);
          writer.startElement("img", component);
          writer.writeAttribute("src", getAssetsUri() + "images/toolbar_button_spacer.png", null);
          writer.writeAttribute("class", "toolbar_button_spacer", null);
          writer.endElement("img");
          commandLink.encodeEnd(context);
          
          writer.endElement("li");
          
        
      }
      
      if (isPrintRendered)
      {

          
        HtmlCommandLink commandLink = (HtmlCommandLink)toolbarForm.findComponent(idPrint);
        
          writer.startElement("li", component);
          writer.writeAttribute("class", "toolbar_button", null);
          
          if (commandLink == null)
          {
            commandLink = (HtmlCommandLink)context.getApplication().createComponent("org.apache.myfaces.HtmlCommandLink");      
            // The target is set only when the link is first created, so a reused link keeps the
            // target it already has.
            commandLink.setTarget("_target");
            commandLink.setId(idPrint);
            toolbarForm.getChildren().add(commandLink);
          }
          else
          {
            if (commandLink.getChildCount() > 0)
            {
              commandLink.getChildren().clear();
            }
          }
          
          commandLink.setStyleClass("toolbar_button");
          commandLink.setStyle("padding-left: 3px;");
          commandLink.setTitle(Localizer.getMessage("alerts_status_print"));
          if ( null != printMethodBinding )
          {
            MethodBinding methodBindingObj = context.getApplication().createMethodBinding(printMethodBinding, null);
            if ( null != methodBindingObj )
            {
              commandLink.setAction(methodBindingObj);            
            }
          }
          else
          {
            commandLink.setAction(null);
            commandLink.setOnclick("return false;");              
          }

          
          HtmlOutputText outputText = (HtmlOutputText) 
          WssCustomComponentUtil.createChildComponent(context, 
                                       commandLink, 
                                       "javax.faces.HtmlOutputText", 
                                       null);
          // The label comes from the "top_toolbar_print" message key, and the title above comes
          // from "alerts_status_print".
          outputText.setValue(Localizer.getMessage("top_toolbar_print"));
          if ( null != printOnClickEvent )
          {
            commandLink.setOnclick(printOnClickEvent);
          }
          
          
          commandLink.encodeBegin(context);
         
          writer.startElement("img", component);
          writer.writeAttribute("src", getAssetsUri() + "images/print.png", null);        
          writer.writeAttribute("class", "icon", null);              
          writer.endElement("img");
          
          commandLink.encodeChildren(context);
          commandLink.encodeEnd(context);
          
          
          writer.startElement("img", component);
          writer.writeAttribute("src", getAssetsUri() + "images/toolbar_button_spacer.png", null);
          writer.writeAttribute("class", "toolbar_button_spacer", null);
          writer.endElement("img");          
          
          
          
          writer.endElement("li");
          
        
      }      
    // Closes the ul and then the three divs, in the reverse of the order they were opened.
    writer.endElement("ul");
    
    
    writer.endElement("div");
    
    
    writer.endElement("div");
    
    
    writer.endElement("div");
    writer.write("\n<!-- Close Page Toolbar -->\t\n");

    // Closes the form opened before the toolbar. The form's encodeChildren is not called here, so
    // the links are output only through the explicit encode calls above.
    toolbarForm.encodeEnd(context);
   
    writer.flush();
  }

  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException 
  {
    // All markup is written in encodeBegin, so this method only repeats the rendered check and
    // flushes.
    super.encodeEnd(context, component);
    if(!component.isRendered())
    {
      return ;
    }
    ResponseWriter writer = context.getResponseWriter();
    
    writer.flush();
  }
  
  /**
   * Base URI for this component's resource path. Image paths such as "images/print.png" are
   * appended to it.
   */
  private static String getAssetsUri()
  {
    return WssCustomComponentUtil.getAssetsBaseUri(BorderAbout.ASSETS_RESOURCE_PATH);
  }

}
