package com.welrizo.shared.app.client.components.websensecollapseexpand;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * Supports rendering of the WelrizoCollapseExpand component.
 */
public class WelrizoCollapseExpandRenderer extends Renderer {
	
    // div id for the collapse/expand operation            
    private static final String DIV_ID_SUFFIX = "_div";  
    
	public boolean getRendersChildren() {
		return true;
	}
	
	/**
	 * Fires before page traversal down to the specified component starting at
	 * the view root. This method renders the specified HTML element.
	 * 
	 * @param context
	 *            the Faces context.
	 * @param component
	 *            the component to be rendered.
	 */
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		super.encodeBegin(context, component);
		
		// A component that is not rendered writes nothing. encodeEnd checks the same flag, so the
		// wrapper div it closes exists only when this one was opened.
		if (!component.isRendered()) {
			return;
		}

		ResponseWriter writer = context.getResponseWriter();
		
		WelrizoCollapseExpand wce = (WelrizoCollapseExpand) component;
		String id = wce.getId();	
		
		boolean isCollapsed = wce.getIsCollapsed().booleanValue();
		boolean isDisabled = wce.getDisabled().booleanValue();
		
        String styleClassStr = null;
        // Built from the component id. For example, id "adv" gives
        // "adv_toggleCollapseExpand('adv');". A null id gives the text "null".
        String onclickStr = "adv_toggleCollapseExpand" + "('" + id + "');";
        String onclickBakStr = null;

		// Append the user-defined onclick function, if any.
		String customOnclickStr = wce.getOnclick();
		// A blank custom handler is ignored. Otherwise it runs after the toggle call.
		if (customOnclickStr != null && customOnclickStr.trim().length() > 0) {
			onclickStr += " " + customOnclickStr;
		}
        
        //****************************************************
        // Render the toggle div
        writer.startElement("div", component);                
        
        writer.writeAttribute("id", id, null);
       
        // When disabled, the full handler moves to "onclick_bak" and onclick becomes "void(0);",
        // so a click does nothing.
        if (isDisabled) {
            // The button is disabled
            styleClassStr = "adv_settings_btn_disabled";
            onclickBakStr = onclickStr;
            onclickStr = "void(0);";
        } else {
            // Unpressed style when collapsed, pressed style when expanded.
            styleClassStr = (isCollapsed) ? "adv_settings_btn" : "adv_settings_btn_pressed";
        }
    	writer.writeAttribute("class", styleClassStr, null);  
    	writer.writeAttribute("onclick", onclickStr, null);
        
        if ((onclickBakStr != null) && (onclickBakStr.length() > 0)) {
            writer.writeAttribute("onclick" + "_bak", onclickBakStr, null);
        }
        
        // Render an empty div
        writer.startElement("div", component);
        writer.endElement("div");
        
        // Render the paragraph which is the "title" bar 
        writer.startElement("p", component);                 
        String title = wce.getContainerTitle();
        if (title == null) {
        	// With no title set, a localized default title is used.
        	writer.write(Localizer.getMessage("collapse_expand_default_title"));        	
        } else {
            writer.writeText(title, null);
        }
		writer.endElement("p");
        
		// Render an empty span
        writer.startElement("span", component);
        writer.endElement("span");
        
        // End the expand/collapse toggle
        writer.endElement("div");
        
        //****************************************************
        // Render a clearing div
        writer.startElement("div", component);          
        writer.writeAttribute("style", "clear: both; height: 0px;", null);
        writer.endElement("div");
        
        // Render the client wrapper
        writer.startElement("div", component);
        writer.writeAttribute("class", "settings_container", null);

		// An inline display style is written only when the panel is enabled and expanded.
		// Otherwise the "settings_container" class alone decides visibility.
		if (!isDisabled && !isCollapsed) {
			writer.writeAttribute("style", "display: block;", null);
		}

		// Render the id
        writer.writeAttribute("id", id + DIV_ID_SUFFIX, null);

        // Flush response writer
        writer.flush();		
    }
    
	/**
     * Fires right after page traversal down to the specified component
     * starting at the view root.
	 * 
     * @param context the Faces context.
	 * @param component the component to be rendered.
	 */
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    	super.encodeEnd(context, component);
       
		if (!component.isRendered()) {
			return;
		}
        
        ResponseWriter writer = context.getResponseWriter();

		//****************************************************
		// Ending the client wrapper
		writer.endElement("div");
		
		// Add resources used in the component (js and css files)
		//****************************************************
        WssCustomComponentUtil.addAssetsToHeadIfNeeded(
        		WelrizoCollapseExpand.ATTR_ASSETS_ADDED, 
        		WelrizoCollapseExpand.ASSETS_RESOURCE_PATH, 
        		WelrizoCollapseExpand.ASSETS_FILE_NAME, 
        		WelrizoCollapseExpand.ASSETS_FILE_NAME);

		// Flush response writer
		writer.flush();
	}

}
