/*
 * Renders the panel window as a hidden div wrapping nested tables, with child components in a
 * content cell and a footer row of buttons. encodeBegin registers the script and style resources
 * and opens the div, the tables and the content cell; the children then render into that cell;
 * encodeEnd closes the content cell, writes one footer cell per configured button from the
 * component's data model and closes every element still open. The elements opened in encodeBegin
 * are closed only in encodeEnd, so both must keep the same nesting. For a button with an action, a
 * hidden command button is added to the enclosing form, and the visible button's onclick clicks
 * that proxy to run the server action.
 */
package com.pa.fw.client.components.pannelwindow;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.button.ButtonUtils;
import com.pa.fw.client.components.dialogwindow.DialogWindowDataModel;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlCommandButton;
import javax.faces.component.html.HtmlForm;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

public class HTMLPanelWindowRenderer extends Renderer {


	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		super.encodeBegin(context, component);
		// The rendered check comes after the superclass call, so nothing of this panel is written
		// for a component that is not rendered.
		if (!component.isRendered()) {
		     return;
		}
		String jsUri = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/panelWindow/panelWindow.js");
        FacesHTMLUtils.addJavascriptRefToHead(jsUri,false);
        String cssUri = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/panelWindow/panelWindow.css");
        FacesHTMLUtils.addStyleSheetRefToHead(cssUri,false);
        
        FacesHTMLUtils.addStyleSheetRefToHead(ButtonUtils.CSS_URI,false);
        FacesHTMLUtils.addJavascriptRefToHead(ButtonUtils.JS_URI,false);
        
        ResponseWriter writer = context.getResponseWriter();
        // The div id uses the plain component id rather than the client id, so a panel with id
        // "edit" gets the div id "panelWindowedit".
        String divId = "panelWindow"+component.getId();
        writer.startElement("div", component);
        writer.writeAttribute("id", divId, null);
        writer.writeAttribute("style", "display:none", null);
        writer.writeAttribute("class", "panelWindowDiv", null);
        
        // Dialog Window Zweiteilung Table fuer Content und Footer
        writer.startElement("table", component);
        writer.writeAttribute("class", "panelWindowWorkplace1", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
		// Pad with beginning of table
		writer.startElement("tr", component);
		writer.startElement("td", component);
		writer.writeAttribute("class", "panelWindowWorkplace2", null);
        writer.startElement("table", component);
        writer.writeAttribute("class", "panelWindowWorkplace3", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        
        // Content Bereich
        writer.startElement("tr", component);
        writer.startElement("td", component);
        writer.writeAttribute("class", "panelWindowMainContentArea", null);
        writer.writeAttribute("valign", "top", null);
        
	}
	
	public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
		// Skipping the superclass call keeps the children of a panel that is not rendered out of
		// the output.
		if (!component.isRendered()) {
		     return;
		}
		super.encodeChildren(context, component);
	}
	
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		super.encodeEnd(context, component);
        if (!component.isRendered()) {
		     return;
		}
		
        ResponseWriter writer = context.getResponseWriter();
        HTMLPanelWindow panelWindow = (HTMLPanelWindow) component;
        DialogWindowDataModel dataModel = panelWindow.getDataModel();
        
        // close content area              
        writer.endElement("td");
        writer.endElement("tr");
        
        // Buttons Bereich
        String clientId = panelWindow.getClientId(context);
        writer.startElement("tr", component);
		writer.startElement("td", component);
		writer.writeAttribute("class", "panelWindowFooterArea", null);
        // Footer Rand Table
        writer.startElement("table", component);
        writer.writeAttribute("class", "width100Percents", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        writer.startElement("tr", component);
        
        // Footer Table innerer Bereich rechtsbuendig mit einem Image als Platzhalter fuer ein Darstellung einer Trennlinie
        HtmlForm pageForm = (HtmlForm)JSF12ComponentsUtil.getParentForm(component);
        Iterator<Map.Entry<String, ButtonConfig>> dialogButtons = dataModel.getDialogBubttons();
       	// Controls the cell layout: only the first button cell is right-aligned and has no spacer
       	// cell in front of it.
       	boolean isFirst = true;
        while (dialogButtons.hasNext()) {
        	Map.Entry<String, ButtonConfig> entry = dialogButtons.next();
        	ButtonConfig buttonConfig = entry.getValue();
        	// holen der Button Data
			String proxyButtonClientId = null;
	    	String buttonAction = buttonConfig.getAction();
			if (StringUtils.hasValue(buttonAction)) {
		        HtmlCommandButton button = (HtmlCommandButton) context.getApplication().createComponent("javax.faces.HtmlCommandButton");
		        // Show the button on the end to generate full javascript for the button
		        button.setId(entry.getKey()+"_"+clientId.replace(NamingContainer.SEPARATOR_CHAR, '_')+"_proxy");
		        button.setStyleClass("visibilityHidden");
		        // An action expression is set only for an EL action, so a plain string action
		        // still creates a proxy button, but the visible button does not click it because
		        // hasAction below is false.
		        if (StringUtils.hasValue(buttonAction) && JSF12ComponentsUtil.isValueReference(buttonAction)) {
					MethodExpression me = FacesUtils.getMethodExpression(buttonAction);
					button.setActionExpression(me);
					if (buttonConfig.getImmediate() != null) {
						button.setImmediate(buttonConfig.getImmediate());
					}
				}
		        String buttonOnClick = buttonConfig.getOnclick();
		        if (StringUtils.hasValue(buttonOnClick)) {
					button.setOnclick(buttonOnClick);
		        }
		        // Any proxy with the same id left from an earlier render is removed first, so
		        // rendering again does not add a duplicate child to the form.
		        UIComponent oldProxy = pageForm.findComponent(button.getId());
		        if (oldProxy != null) {
		        	pageForm.getChildren().remove(oldProxy);
		        }
		        pageForm.getChildren().add(button);
			    proxyButtonClientId = button.getClientId(context);
	        }
			Boolean buttonIsDisabled = buttonConfig.getIsDisabled();
			// The visible button id keeps the raw client id, separators included, unlike the proxy
			// id.
			String buttonId = entry.getKey()+"_"+clientId;
			
			String buttonDisplayName = buttonConfig.getDisplayKey();
			// The label falls back to the fixed text "Button Name" when no display key is set, is
			// evaluated when it is an EL expression, and otherwise goes through the button
			// config's default label lookup.
			if (buttonDisplayName == null) {
				buttonDisplayName = "Button Name";
			} else if (JSF12ComponentsUtil.isValueReference(buttonDisplayName)) {
	        	ValueExpression ve = FacesUtils.getValueExpression(buttonDisplayName, String.class);
	        	buttonDisplayName = (String) ve.getValue(context.getELContext());
	        } else {
	        	buttonDisplayName = buttonConfig.getDisplayLabelWithDefault(buttonDisplayName);
	        }
			String buttonOnClickJavaScript = null;
	        String buttonOnClick = buttonConfig.getOnclick();
			boolean hasAction = StringUtils.hasValue(buttonAction) && JSF12ComponentsUtil.isValueReference(buttonAction);
	        boolean hasOnClick = StringUtils.hasValue(buttonOnClick);
	        // With both an action and an onclick, the onclick code becomes a condition: for
	        // onclick "confirm('x')" the output is
	        // "if(confirm('x')==true){document.getElementById("ok_form_win_proxy").click();}
	        // return false;". An action alone clicks the proxy directly, an onclick alone is used
	        // unchanged, and with neither no onclick attribute is written.
	        if (hasAction && hasOnClick) {
	        	buttonOnClickJavaScript = "if("+buttonOnClick+"==true){document.getElementById(\""+proxyButtonClientId+"\").click();} return false;";
	        } else if (hasAction) {
	        	buttonOnClickJavaScript = "document.getElementById(\""+proxyButtonClientId+"\").click(); return false;";
	        } else if (hasOnClick) {
	        	buttonOnClickJavaScript = buttonOnClick;
	        }
	        // Zum Rendern
			if (isFirst) {
				isFirst = false;
                writer.startElement("td", component);
                writer.writeAttribute("align", "right", null);
			} else {
                // Each later button is preceded by its own cell holding an image from
                // TabPaneElementsUtils.writeImage, which sits between adjacent buttons.
                writer.startElement("td", component);
				TabPaneElementsUtils.writeImage(component, writer, null, "", "3", "1", "0",null);
                writer.endElement("td");
                
                writer.startElement("td", component);
			}
	        // The button markup is written raw; only the label goes through writeText.
	        writer.write("<span id='" + buttonId + "'>");
	        writer.write("<span class='paButton' style='width:80px' id='" + buttonId + "panelWindowButton' ");
    		if (buttonOnClickJavaScript != null) {
    			writer.write("onclick='" + buttonOnClickJavaScript + "' ");
    		}
    		// A disabled button gets the disabled attribute and the "Disabled" variants of the
    		// background and text classes; its onclick, if any, is still written above.
    		if (buttonIsDisabled) {
	        	writer.write("disabled='disabled'>");
	        	writer.write("<span class='paButtonBgDisabled' align='center' nowrap><span class='paButtonTextDisabled'>");
	        	writer.writeText(String.valueOf(buttonDisplayName), null);
	        	writer.write("</span></span>");
	        } else {
	        	writer.write("><span class='paButtonBg' align='center' nowrap><span class='paButtonText'>");
	        	writer.writeText(String.valueOf(buttonDisplayName), null);
	        	writer.write("</span></span>");
	        }
	        writer.write("</span>");
	        writer.write("</span>");
	        writer.endElement("td");
        }	

        // Closes the footer row and table, the footer cell and row, the inner table, the outer
        // cell and row, then the outer table and the div, in reverse order of opening.
        writer.endElement("tr");
        writer.endElement("table");
        writer.endElement("td");
        writer.endElement("tr");

		writer.endElement("table");
		writer.endElement("td");
		writer.endElement("tr");
		
        // Close Main Table
        writer.endElement("table");
        writer.endElement("div");
	}

}
