/*
 * Renders a plain button followed by a div of links built from a label-to-href map, all in
 * encodeBegin, while encodeEnd writes nothing. The button's onclick calls a script function
 * ShowMenu, and that script file and a stylesheet are requested for the page head on each encode.
 * Each getter passes its local field and property name to JSF12ComponentsUtil.getObjectProperty.
 * saveState and restoreState carry the four fields in a fixed slot order.
 */
package com.pa.fw.client.components.buttonmenu;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 *         This component renders a button with a drop-down list of links. The component takes
 *         a map of menu labels to link targets and builds the list from it.
 *         
 */
public class ButtonMenu extends UIOutput {
	public static final String COMPONENT_TYPE = "pa.ButtonMenu";

	public static final String COMPONENT_FAMILY = "pa.ButtonMenu";

    /**
     * Suffix passed to getFieldKey, so the button's name and id are built from this component plus
     * a constant part.
     */
    private static final String TXT_SUFFIX = "txtButtonMenu";

    
    private String buttonMame;
    private Map<String,String> menuList;
    private String style;
    private String styleClass;


    public ButtonMenu() {
        super();
        // A null renderer type makes the component write its own markup in encodeBegin instead of
        // delegating to a Renderer.
        setRendererType(null);
    }

    @Override
    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    @Override
    public String getRendererType() {
        return null;
    }

    public void encodeBegin(FacesContext context) throws IOException {
        // When not rendered, nothing is written and super.encodeBegin is skipped as well.
        if (!this.isRendered()) {
            return;
        }

        ResponseWriter writer = context.getResponseWriter();
        // begin encoding
        encodeMenu(writer);
        writer.flush();
        super.encodeBegin(context);
    }

    public void encodeMenu(ResponseWriter writer) throws IOException {
        writer.write("<table border='0' cellpadding='0' cellspacing='0'><tr><td>");
        writer.startElement("Input", this);
        writer.writeAttribute("type", "button", null);
        writer.writeAttribute("name", JSF12ComponentsUtil.getFieldKey(this, TXT_SUFFIX), null);
        writer.writeAttribute("id", JSF12ComponentsUtil.getFieldKey(this, TXT_SUFFIX), null);
        // The last argument names the component property the value came from, where the other
        // attributes here pass null.
        writer.writeAttribute("value", getButtonMame(), "buttonMame");
        
        // Style and class attributes are left out entirely when null rather than written empty.
        if(getStyle()!=null)
            writer.writeAttribute("style", getStyle(), "style");
        if(getStyleClass()!=null)
            writer.writeAttribute("class", getStyleClass(), "styleClass");
       
        writer.writeAttribute("onclick", "ShowMenu()", null);
        writer.endElement("Input");

        Map<String,String> menuList = getMenuList();
        // A null map writes no div at all; an empty map writes the div with no links inside.
        if(menuList!=null){
            writer.startElement("Div", this);
            writer.writeAttribute("id", "buttonMenu", null);
            writer.writeAttribute("class", "buttonMenuDiv", null);
            writer.writeAttribute("onMouseOut","this.style.visibility='hidden'", null);
            writer.writeAttribute("onMouseOver","this.style.visibility='visible'", null);
            
            
            // iterate over the menu list to build menu.
            int i = 1 ; 
            // Links follow the map's key iteration order, so the menu order is whatever the
            // supplied Map implementation yields.
            for(String mapKey : menuList.keySet()){
                writer.startElement("a", this);
                writer.writeAttribute("href", menuList.get(mapKey), null);
                writer.writeAttribute("class", "buttonMenuItem", null);
                writer.writeText(mapKey, null);
                writer.endElement("a");
                // The 1-based counter writes a separator after every link but the last; with three
                // entries the output is link, separator, link, separator, link.
                if(i<menuList.size()){
                    writer.startElement("div", this);
                    writer.writeAttribute("class", "seperator", null);
                    writer.endElement("div");
                }
                i++;
            }
            writer.endElement("Div");
        }
        writer.write("</td></tr></table>");
        
        
        // add CSS and script refs
        FacesHTMLUtils.addStyleSheetRefToHead("css/buttonMenu.css", true);
        // Both head references are requested after the markup on every encode, each with the same
        // true flag.
        FacesHTMLUtils.addJavascriptRefToHead("scripts/components/buttonMenu.js", true);

        
        
    }
	/**
	 * Overridden with an empty body, so the inherited encodeEnd does not run.
	 */
	public void encodeEnd(FacesContext context) throws IOException {
		
	}

    /**
     * Slot 0 holds the superclass state; slots 1 to 4 must stay in the order restoreState reads
     * them back.
     */
    public Object saveState(FacesContext context) {
        Object values[] = new Object[5];
        values[0] = super.saveState(context);
        values[1] = this.buttonMame;
        values[2] = this.menuList;
        values[3] = this.style;
        values[4] = this.styleClass;
        return ((values));
    }
   
    public void restoreState(FacesContext context, Object state) {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        this.buttonMame = (String) values[1];
        this.menuList = (Map<String,String>)values[2];
        this.style = (String) values[3];
        this.styleClass = (String) values[4];
    }
    
    public String getButtonMame() {
        // Passes null as the default, together with the local field and the property name the tag
        // may register an expression under.
        return (JSF12ComponentsUtil.getObjectProperty(this, buttonMame, "buttonMame", null));
    }

    public void setButtonMame(String buttonMame) {
        this.buttonMame = buttonMame;
    }

    /**
     * @return the menuList
     */
    public Map<String,String> getMenuList() {
        return JSF12ComponentsUtil.getObjectProperty(this, menuList, "menuList", null);
    }

    /**
     * @param menuList the menuList to set
     */
    public void setMenuList(Map<String,String> menuList) {
        this.menuList = menuList;
    }

    /**
     * @return the style
     */
    public String getStyle() {
        return JSF12ComponentsUtil.getObjectProperty(this, style, "style", null);
    }

    /**
     * @param style the style to set
     */
    public void setStyle(String style) {
        this.style = style;
    }

    public String getStyleClass() {
        return (JSF12ComponentsUtil.getObjectProperty(this, styleClass, "styleClass", null));
    }


    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    
    
}
