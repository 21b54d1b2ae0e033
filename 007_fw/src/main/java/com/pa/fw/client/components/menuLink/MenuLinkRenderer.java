/*
 * Renders a MenuLink as a hidden input holding the current value, a clickable span showing that
 * value's localized label, and a hidden dropdown div of the component's select items. Each item is
 * paired with inline script that builds client objects (TopLevelLinkItem, SubmenuItem) and links
 * them into linkMenu. decode reads the hidden input back under the same derived id and converts it
 * onto the component. The id derivation in encodeBegin and decode must stay identical. All markup
 * is written in encodeBegin, and children are never encoded; they only supply the item list.
 */
package com.pa.fw.client.components.menuLink;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonpopupmenu.ButtonPopupMenuUtil;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.dm.BaseDMWithIdAndName;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;

import org.apache.myfaces.shared_impl.renderkit.RendererUtils;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlRendererUtils;

public class MenuLinkRenderer extends HtmlRenderer
{
    @Override
    public void encodeBegin(FacesContext context, UIComponent component)
            throws IOException
    {
        super.encodeBegin(context, component);
        ResponseWriter writer = context.getResponseWriter();
        MenuLink menuLink = (MenuLink) component;
        // A component that is not rendered produces nothing, not even the script and stylesheet
        // references.
        if (!menuLink.isRendered())
            return;
        // The script and stylesheet references and the start comment are written before the null
        // check below. A null item list therefore still emits these, but no markup.
        String jsUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/menuLink/menuLink.js");
        FacesHTMLUtils.addJavascriptRefToHead(jsUri, false);
        String cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/menuLink/menuLink.css");
        FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);
        writer.write("<!-- Menu Link - Start -->");
        List<SelectItem> selectItems = RendererUtils.getSelectItemList(menuLink);
        if (selectItems == null)
            return;

        // An explicit id wins; otherwise the full client id is passed through
        // ButtonPopupMenuUtil.formatClientId. For example, id "nav" yields hidden field
        // "menuLink-nav-hidden" and span "objLNKM-nav-cell".
        String clientId = menuLink.getId();
        if (!StringUtils.hasValue(clientId))
           clientId = ButtonPopupMenuUtil.formatClientId(menuLink.getClientId(context));
        
        Converter converter = HtmlRendererUtils.findUIOutputConverterFailSafe(context, menuLink);
        Object valueObj = menuLink.getValue(); 
        
        // valueStr is what the form submits and the script receives; valueLabel is only the
        // visible text, produced by formatEntity.
        String valueStr = RendererUtils.getConvertedStringValue(context,
                menuLink, converter, valueObj);
        String valueLabel = formatEntity(valueObj);

        String hiddenId = "menuLink-"+clientId+"-hidden";
        // The name matches the id so decode can find the submitted value in the request
        // parameters.
        writer.startElement("Input", component);
        writer.writeAttribute("type", "hidden",null);
        writer.writeAttribute("id", hiddenId,null);
        writer.writeAttribute("name", hiddenId,null);
        writer.writeAttribute("value", valueStr,null);
        writer.endElement("Input");

     
        writer.startElement("span",component);
        writer.writeAttribute("id", "objLNKM-"+clientId+"-cell", null );
        // Only the CSS class depends on disabled; the click and hover handlers are attached either
        // way.
        if (menuLink.isDisabled())
          writer.writeAttribute("class", "lnkmLink_disabled", null);
        else
          writer.writeAttribute("class", "lnkmLink_normal", null);
        writer.writeAttribute("onclick","linkMenuVars.topLevelLinkItemClick(this);",null);
        writer.writeAttribute("onmouseover","linkMenuVars.topLevelLinkItemMouseover(this)",null);
        writer.writeAttribute("onmouseout","linkMenuVars.topLevelLinkItemMouseout(this)",null);
        
        writer.writeText(valueLabel, null);
        
        writer.endElement("span");
        
        writer.write("<!-- Menu Link - End -->");
        writer.write( "\n<script language='JavaScript' type='text/javascript'>\n");
        // The script variable lnkmItem_<clientId> is what each submenu script in drawLevel1 adds
        // its item to. The value is escaped for a single-quoted literal, while clientId is
        // inserted as it is.
        writer.write( "var lnkmItem_"+clientId + " = " + "new TopLevelLinkItem('"+escapeJavaScript(valueStr)+"','"+clientId+"','"+hiddenId+"','','');\n");

        writer.write( "linkMenu"+".add("+"lnkmItem_"+clientId+");\n");
        writer.write("</script>\n");

        if(selectItems!=null)
        {
           // This runs after the top-level script so that lnkmItem_<clientId> exists before the
           // submenu scripts reference it.
           drawLevel1(writer,  menuLink,clientId, converter,context); 
        }
    }
    
   
    /**
     * Writes the dropdown: a div whose id shares the "objLNKM-<clientId>" prefix with the span,
     * holding one table cell with one item block per select item. Mouse handlers on the table call
     * clearCloseTimeout and setCloseTimeout with that prefix.
     */
    private void drawLevel1(ResponseWriter writer, MenuLink menuLink,String clientId, Converter converter, FacesContext context) throws IOException
    {
      writer.startElement("div",menuLink);
      writer.writeAttribute("id", "objLNKM-"+clientId+"-submenu", null );
      writer.writeAttribute("class", "lnkmSubmenu",null);
      writer.writeAttribute("onselectstart", "return false",null); //Disable selecting via mouse under IE
       
          writer.startElement("table",menuLink);
          writer.writeAttribute("class", "submenuWidth1", null);
          writer.writeAttribute("border", "0",null);
          writer.writeAttribute("cellpadding", "0",null);
          writer.writeAttribute("cellspacing", "0",null);

          
          writer.writeAttribute("onmouseover","linkMenuVars.clearCloseTimeout('objLNKM-"+clientId+"')",null);
          writer.writeAttribute("onmouseout","linkMenuVars.setCloseTimeout('objLNKM-"+clientId+"')",null);

          
                
          writer.startElement("tr",menuLink); 
             writer.startElement("td",menuLink);
             writer.writeAttribute("class","submenuContentPlace",null);
      
             List<SelectItem> selectItems = RendererUtils.getSelectItemList(menuLink);
             for (SelectItem selectItem : selectItems)
             {
                  String value = null;
                  // With a converter, the string comes from getConvertedStringValue. Without one,
                  // the item value is cast to String, so items need String values in that case.
                  if (converter != null)
                  {
                      value = RendererUtils.getConvertedStringValue(context,menuLink, converter, selectItem);
                  }
                  else
                  {
                      value = (String) selectItem.getValue();
                  }
                  String label = selectItem.getLabel();
                  
                  // An empty label marks a separator: only the separator is drawn, with no div and
                  // no script for that item.
                  if(label.equals(""))
                  {
                      ButtonPopupMenuUtil.drawSeparator(menuLink,writer);
                      continue;
                  }
                  
               
                  writer.write("<!-- Submenu Item - Start -->");
                  writer.startElement("div",menuLink);
                  // The component-level onclick goes on every item's wrapper div, in addition to
                  // the table's own subMenuItemClick handler.
                  if(StringUtils.hasValue(menuLink.getOnclick()))
                  {
                      writer.writeAttribute("onclick", menuLink.getOnclick(), null);
                  }
                      writer.startElement("table",menuLink);
                      writer.writeAttribute("class", "submenuItem", null);
                      writer.writeAttribute("id", "objLNKM-"+value+"-cont", null);
                      writer.writeAttribute("border", "0",null);
                      writer.writeAttribute("cellpadding", "0",null);
                      writer.writeAttribute("cellspacing", "0",null);
            
                      writer.writeAttribute("onclick","linkMenuVars.subMenuItemClick(this);",null);
                      writer.writeAttribute("onmouseover","linkMenuVars.subMenuItemMouseover(this,event);",null);
                      writer.writeAttribute("onmouseout","linkMenuVars.subMenuItemMouseout(this,event);",null);
            
                              writer.startElement("tr", menuLink);
                                 writer.startElement("td", menuLink);
                                 writer.writeAttribute("class", "submenuItemText", null);
                                      // The escape flag decides whether the label is HTML-escaped
                                      // or written as raw markup.
                                      if (selectItem.isEscape())
                                          writer.writeText(label, null);
                                      else
                                          writer.write(label);
                                 writer.endElement("td");
                              writer.endElement("tr");
                           
                      writer.endElement("table");
                      
                      writer.endElement("div");
                  
                   writer.write("<!-- Submenu Item - End -->");
                   writer.write( "\n<script language='JavaScript' type='text/javascript'>\n");
                   // The variable name is made identifier-safe, e.g. value "a-b.1" becomes
                   // lnkmItem_a_b_1. Values that differ only in replaced characters map to the
                   // same name. The escaped value is passed as both the second and third argument.
                   writer.write( "var lnkmItem_"+toJsIdentifierPart(value) + " = " + "new SubmenuItem('"+ButtonPopupMenuUtil.getFixedItemDisplayForJavaScriptUse(label)+"', '"+escapeJavaScript(value)+"', '"+escapeJavaScript(value)+"');\n");
                   writer.write( "lnkmItem_"+clientId+".add("+"lnkmItem_"+toJsIdentifierPart(value)+");\n");
                   writer.write("</script>\n");
               
             }
             writer.endElement("td");
            writer.endElement("tr");
         writer.endElement("table");
      writer.endElement("div");
      
      // A separate trailing div holds a 1x1 spacer image after the dropdown.
      writer.startElement("div", menuLink);
      JSF12ComponentsUtil.drawSpacerImage("1","1",menuLink,writer);
      writer.endElement("div");
    }

    /**
     * Returning true together with the empty encodeChildren below stops the framework from
     * rendering the child select items as markup.
     */
    @Override
    public boolean getRendersChildren()
    {
        return true;
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component)
            throws IOException
    {

    }

    /**
     * encodeBegin has already written all output, so only a flush remains here.
     */
    @Override
    public void encodeEnd(FacesContext context, UIComponent component)
            throws IOException
    {
        ResponseWriter writer = context.getResponseWriter();
        writer.flush();
    }

    @Override
    public void decode(FacesContext context, UIComponent component)
    {
        MenuLink menuLink = (MenuLink)component;
        String clientId = menuLink.getId();
        if (!StringUtils.hasValue(clientId))
           clientId = ButtonPopupMenuUtil.formatClientId(menuLink.getClientId(context));
        String id = "menuLink-"+clientId+"-hidden";
        Map requestParameterMap = context.getExternalContext().getRequestParameterMap();
        String valueStr = (String) requestParameterMap.get(id);
        // If the hidden field was not submitted, the component's value is left unchanged.
        // Otherwise the converter, if any, turns the string into an object; without one the raw
        // string is stored.
        if(valueStr!=null)
        {
           Converter converter = HtmlRendererUtils.findUIOutputConverterFailSafe(context, menuLink);
           if(converter!=null)
           {
              Object valueObj = converter.getAsObject(context,component,valueStr);
              menuLink.setValue(valueObj);
           }
           else
           {
               menuLink.setValue(valueStr);
           }
        }
    }
    
    
    /**
     * Replaces every character outside letters, digits, underscore and dollar with an underscore.
     * A null input becomes "null" through String.valueOf.
     */
    private static String toJsIdentifierPart(String str)
    {
        return String.valueOf(str).replaceAll("[^A-Za-z0-9_$]", "_");
    }

    private static String escapeJavaScript(String str)
    {
        if (str == null)
            return null;
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);
            switch (c)
            {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Picks a display string by checking types in order: null gives "", then enums, entities with
     * id and name, CodeDecode, ConfigProperty, and otherwise toString. An object matching several
     * branches uses the first one that matches.
     */
    private String formatEntity(Object entity)
    {
        String propValueAsString;

        if (null == entity)
        {
            propValueAsString = "";
        }
        else if (Enum.class.isAssignableFrom(entity.getClass()))
        {
            // enum
            propValueAsString = Localizer.getEnumStr((Enum) entity);
        }
        else if (entity instanceof BaseDMWithIdAndName)
        {
            // other dms
            propValueAsString = Localizer.formatEntity(entity,"entityNameFormat");
        }
        else if (entity instanceof CodeDecode)
        {
            // code decode
            propValueAsString = Localizer.getCodeDecodeStr((CodeDecode) entity);
        }
        else if (entity instanceof ConfigProperty)
        {
            propValueAsString = Localizer.getPaPropertyStr((ConfigProperty) entity);
        }

        else
        {
            propValueAsString = entity.toString();
        }
        return propValueAsString;
    }


}
