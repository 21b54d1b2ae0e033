package com.pa.fw.client.components.floatingSelect;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonpopupmenu.ButtonPopupMenuUtil;
import com.pa.fw.client.displayableelements.controls.ButtonMenu;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.servlet.http.HttpServletRequest;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * Renders one top-level menu cell and a script that registers it with multiLevelMenu. Components
 * sharing a groupId in one request reuse the popup markup of the first one rendered.
 */
public class FloatingSelectRenderer extends HtmlRenderer
{
	private static final String JAVA_SCRIPT_HEADER = "\n" +
			"<script language='JavaScript' type='text/javascript'>\n"; 
	private static final String JAVA_SCRIPT_FOOTER = "</script>\n";
		
	public FloatingSelectRenderer()
	{
		super();
	}

    /**
     * @see javax.faces.render.Renderer#getRendersChildren()
     */
    public boolean getRendersChildren()
    {
        // Returning true stops JSF from encoding the children itself. The facets are encoded from
        // encodeBegin instead.
        return (true);
    }

    /**
     * @see javax.faces.render.Renderer#encodeChildren(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
     */
    public void encodeChildren(FacesContext context, UIComponent component)
        throws IOException					
    { 
   		// We don't render any child components here as we do that in the encodeBegin() method as the children are only rendered if a duplicate is not requested.
    }

	/** 
	 * @see javax.faces.render.Renderer#encodeBegin(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
	 */
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException
	{	
		FloatingSelect floatingSelect = (FloatingSelect)component;

        if (!floatingSelect.isRendered())
        {
        	return;
        }
			
		ResponseWriter writer = context.getResponseWriter();
	    
		Random random = new Random();
		// Random value from 0 to Integer.MAX_VALUE - 1. For example, 12345 gives the table id
		// "obj-12345-cell" and the script variable mlmItem_12345.
		String menuId = String.valueOf(random.nextInt(Integer.MAX_VALUE));
		
		String floatingSelectImagesPath = FacesUtils.getServletContext().getContextPath() + 
								 ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/floatingSelect/images/");
		
		String contextPath = FacesUtils.getServletContext().getContextPath();
		String params;
		boolean duplicateItem = false;
		String idToDuplicate = null;
		
		String groupId = floatingSelect.getGroupId();
		String floatingSelectActiveObjID = null;
		ButtonMenu buttonMenu = floatingSelect.getButtonMenu();
		// The request attribute maps each groupId to the menuId of the first component rendered
		// with it. The map lives only for the current request. A component without a menu does not
		// register, so a later component in the same group creates the menu.
		if (StringUtils.hasValue(groupId) && buttonMenu != null)
		{
			HttpServletRequest request = FacesUtils.getRequest();
			HashMap<String, String> floatingSelectRenderedMenus = (HashMap<String, String>)request.getAttribute("floatingSelectRenderedMenus");
			if (floatingSelectRenderedMenus == null)
			{
				floatingSelectRenderedMenus = new HashMap<String, String>();
			}
			
			// Later members of the group only call duplicate() on the first menu's script object.
			// They do not draw the popup again.
			if (floatingSelectRenderedMenus.containsKey(groupId))
			{	// Parent menu already exists, so duplicate
				duplicateItem = true;
				idToDuplicate = floatingSelectRenderedMenus.get(groupId);
			}
			else
			{	// Parent menu does not exist yet (first rendered), so store its menu ID for the group.
				// The map is stored in the request only after its first put, so an unused map is
				// never stored.
				floatingSelectRenderedMenus.put(groupId, menuId);
				request.setAttribute("floatingSelectRenderedMenus", floatingSelectRenderedMenus);
				// Create new field to contain the ID of the last top-level menu that was opened (and hence expanded and layed out).
				// javascript will use this object to get the current position of the opener
				floatingSelectActiveObjID = "floatingSelectActiveObj_" + groupId;
				
				writer.startElement("Input", component);
		        writer.writeAttribute("type", "hidden", null);
		        writer.writeAttribute("name", floatingSelectActiveObjID, null);
		      	writer.writeAttribute("id", floatingSelectActiveObjID, null);
		      	writer.writeAttribute("value", "", null);
		        writer.endElement("Input");
			}
		}

		writer.write("<!-- Floating Select - Start -->");

		if (buttonMenu == null)
        {
            return;
        }

		// Render the html opening menu cell which will be common to both the original and duplicated menu.
		writer.startElement("table", floatingSelect);
		writer.writeAttribute("id", "obj-" + menuId + "-cell", null);
		if (floatingSelect.getWidth() != null)
		{
			writer.writeAttribute("width", floatingSelect.getWidth(), null);
		}	

		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
		writer.writeAttribute("class",  "mlmSPListBox_normal", null);
			
		writer.writeAttribute("onclick", "mlmenuVars.topLevelItemClick(this)", null);							
		writer.writeAttribute("onmouseover", "mlmenuVars.topLevelItemMouseover(this)", null);
		writer.writeAttribute("onmouseout", "mlmenuVars.topLevelItemMouseout(this)", null);
		writer.writeAttribute("onselectstart", "return false", null);							
			
		writer.startElement("tr", floatingSelect);

		// Render an image if specified.
		String iconImage = floatingSelect.getIconImage();
		if (iconImage != null)
		{
			// Relative icon paths get the context path prefixed. With context path "/app",
			// "img/x.gif" becomes "/app/img/x.gif", while "/app/img/x.gif" is left as it is.
			if (!iconImage.startsWith(contextPath + "/"))
			{
				iconImage = contextPath + "/" + iconImage;
			}
			
			writer.startElement("td", floatingSelect);
			// Left space from margin
			JSF12ComponentsUtil.drawSpacerImage("4", "1", floatingSelect, writer);
			writer.endElement("td");
			
			writer.startElement("td", floatingSelect);
			writer.startElement("img", floatingSelect);
			writer.writeAttribute("src", iconImage, null);
			writer.writeAttribute("class", floatingSelect.getIconImageClassName(), null);
			writer.endElement("img");
			writer.endElement("td");
		}
		
        writer.startElement("td", floatingSelect);
        writer.writeAttribute("class",  "mlmSPListBoxLinkPlace", null);
        
        String listBoxLink = "mlmSPListBoxLink";
        String faceletHolderFacet = "floatingSelectLink";
        String commandLinkFacet = "commandLinkFacet";
        
        // A "floatingSelectLink" facet replaces the generated link. Otherwise the link copies
        // action, onclick, title, target and value from this component on every render.
        HtmlCommandLink link = (HtmlCommandLink)floatingSelect.getFacet(faceletHolderFacet);
        if (link == null)
        {
        	link = (HtmlCommandLink)JSF12ComponentsUtil.createChildComponent(context, floatingSelect, "javax.faces.HtmlCommandLink", null);
            link.setActionExpression(floatingSelect.getActionExpression());
            link.setOnclick(floatingSelect.getOnclick());
            link.setTitle(floatingSelect.getTitle());
            link.setTarget(floatingSelect.getTarget());
            link.setValue(floatingSelect.getValue());
            link.setStyleClass(listBoxLink);
            
            UIComponent commandLink;
            
            if ((commandLink = floatingSelect.getFacet(commandLinkFacet)) != null)
            {
                // Output from the commandLinkFacet goes into the same cell, before the generated
                // link. It is encoded only when no floatingSelectLink facet exists.
                commandLink.encodeAll(context);
            }
        }

        link.encodeBegin(context);
        link.encodeEnd(context);
        
		writer.endElement("td");	// listBoxLink
			
		// Now do the arrow image
		writer.startElement("td", floatingSelect);
		writer.writeAttribute("class",  "mlmSPListBoxArrow", null);
		writer.startElement("img", floatingSelect);
		writer.writeAttribute("width", "18", null);
		writer.writeAttribute("height", "16", null);
		writer.writeAttribute("src", floatingSelectImagesPath + "arrow.gif", null);
		writer.writeAttribute("border", "0", null);
		writer.endElement("img");
		writer.endElement("td");		// ListBoxArrow
			
		writer.endElement("tr");
		writer.endElement("table");
		
		writer.write("<!-- Floating Select - End -->");
		
		// Ungrouped components and the first component of a group fall back to their own menuId.
		if (idToDuplicate == null)
		{
			idToDuplicate = menuId;
		}
		
		// CreateToplevel items and add to multilevel menu object.
		String value = escapeJavaScript(floatingSelect.getValue());
		writer.write(JAVA_SCRIPT_HEADER);
		if (duplicateItem)
		{
			params = null;
			// params is null on both branches, so the script receives the string 'null'.
			writer.write("mlmItem_" + idToDuplicate + ".duplicate('" + value + "','" + menuId + "', '" + params + "');\n");
		}
		else
		{
			params = null;
			// floatingSelectActiveObjID stays null for ungrouped components, which passes 'null'
			// to TopLevelItem.
			writer.write("var mlmItem_" + menuId + " = new TopLevelItem('" + value + "','" + menuId + "','" + params + "','" + floatingSelectActiveObjID + "');\n");
			writer.write("multiLevelMenu.add(mlmItem_" + menuId + ");\n");
		}
		writer.write(JAVA_SCRIPT_FOOTER);
		
		// Only render new html if the item for which we are rendering is not a duplicate, otherwise we don't need to render any additional html.
		if (!duplicateItem)
		{
			if (buttonMenu != null)
	        {
				// Only the first component of a group draws the level-one popup markup.
				ButtonPopupMenuUtil.drawLevel1(writer, floatingSelect, buttonMenu, menuId);
	        }
		}
	}

	/**
	 * Escapes a value for use inside a single-quoted JavaScript string literal.
	 * Null stays null so that concatenation still yields "null".
	 */
	private static String escapeJavaScript(Object text)
	{
		if (text == null)
		{
			return null;
		}
		String source = text.toString();
		StringBuilder escaped = new StringBuilder(source.length());
		for (int i = 0; i < source.length(); i++)
		{
			char c = source.charAt(i);
			switch (c)
			{
				case '\\': escaped.append("\\\\"); break;
				case '\'': escaped.append("\\'"); break;
				case '"': escaped.append("\\\""); break;
				case '\n': escaped.append("\\n"); break;
				case '\r': escaped.append("\\r"); break;
				// Writing '<' as \x3C keeps a "</script>" inside the value from closing the script
				// block.
				case '<': escaped.append("\\x3C"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
	

	private String formatMap(HashMap<String, Object> params)
	{
		if (params == null)
		{
			return null;
		}

		StringBuilder mapString = new StringBuilder();
		mapString.append("{");
		for(String paramName : params.keySet())
		{
			mapString.append(paramName);
			mapString.append(": ");
			mapString.append(params.get(paramName));
			mapString.append(", ");
		}
		// Strips the trailing ", ". For keys a=1 and b=2 the result is "{a: 1, b: 2}", in HashMap
		// iteration order.
		mapString.delete((mapString.length() - 2), mapString.length());
		mapString.append("}");
		
		return mapString.toString();
	}


	/**  
	 * @see javax.faces.render.Renderer#encodeEnd(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
	 */
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException
	{
        ResponseWriter writer = context.getResponseWriter();
        // All markup is written in encodeBegin. This method only flushes the writer.
        writer.flush();				
	}
}
