/*
 * Renders a button popup menu's submenus as HTML and inline script for a JSF response. drawLevel1
 * writes the first submenu panel, then drawLevel2 and drawLevel3 write the panels of nested menus.
 * Each panel is a div holding one table cell, and its entries are drawn by drawButtonMenu,
 * drawButtonMenuItem and the separator helpers. Every entry registers a SubmenuItem script object
 * with its parent's object, so setParent must run before an entry is drawn. Links are built as JSF
 * components attached under the given component and encoded at once; in proxy mode the link's
 * onclick instead triggers a proxy command button created in the parent form.
 */
package com.pa.fw.client.components.buttonpopupmenu;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.toolbar.TopToolbarProxyButtonUtils;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.ButtonMenu;
import com.pa.fw.client.displayableelements.controls.ButtonMenuItem;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.UIParameter;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlOutputLink;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.component.html.ext.HtmlCommandLink;

/**
 * Utility class for use with ButtonPopupMenu and related components.
 */
public class ButtonPopupMenuUtil {

	/**
	 * Writes the top panel, id "obj-<buttonPopupMenuId>-submenu". Entries that have a child list
	 * are collected while drawing and are handed to drawLevel2 only after this div is closed, so
	 * submenu panels come out one after another in the response rather than nested inside each
	 * other.
	 */
	public static void drawLevel1(ResponseWriter writer, UIComponent component, ButtonMenu buttonMenu,
			String buttonPopupMenuId) throws IOException {
		
		// Collects entries whose getItems() is non-null, including empty lists, in menu order;
		// drawLevel2 draws one panel per collected entry.
		List<ButtonMenu> level2Menus = new LinkedList<ButtonMenu>();
		
		writer.startElement("div", component);
            writer.writeAttribute("id", "obj-"+buttonPopupMenuId+"-submenu", null);
            writer.writeAttribute("class", "mlmSubmenu", null);
            writer.writeAttribute("onselectstart", "return false", null);		
			writer.startElement("table", component);
                writer.writeAttribute("class", "submenuWidth1", null);
                writer.writeAttribute("border", "0", null);
                writer.writeAttribute("cellpadding", "0", null);
                writer.writeAttribute("cellspacing", "0", null);
                // The panel's mouse handlers are keyed by the 'obj-<id>' prefix, which matches the
                // div id minus its "-submenu" suffix.
                writer.writeAttribute("onmouseover", "mlmenuVars.clearCloseTimeout('obj-"+buttonPopupMenuId+"')", null);
                writer.writeAttribute("onmouseout", "mlmenuVars.setCloseTimeout('obj-"+buttonPopupMenuId+"')", null); 
				writer.startElement("tr", component);
					writer.startElement("td", component);
                        writer.writeAttribute("class", "submenuContentPlace", null);
                        
			List<ButtonMenu> items = buttonMenu.getItems();
			for (int j=0; j < items.size();j++) {
				
				ButtonMenu bt = items.get(j);
				
				// The parent id must be set before drawing, because the generated script adds this
				// entry to the script object mlmItem_<parent>.
				bt.setParent(buttonPopupMenuId);
				
				if(bt.getItems() != null){
					level2Menus.add(bt);
				}				
				
				// A display key of exactly "separator" draws a separator line instead of an entry,
				// whatever the entry's type; the entry still goes into level2Menus if its child
				// list is non-null.
				if (bt.getDisplayKey().equals("separator")) {
					drawSeparator(component, writer);
				} else if (bt instanceof ButtonMenuItem) {
					drawButtonMenuItem((ButtonMenuItem)bt, component, writer);
				} else if (bt instanceof ButtonMenu) {
					drawButtonMenu(bt, component, writer);
				}
				// Spacing is drawn only between entries, never after the last one; with three
				// items that gives two spacers.
				if (j < items.size()-1) {
					drawSpaceSeparator(component, writer);
				}
			}
				
				writer.endElement("td");
			writer.endElement("tr");	
            writer.endElement("table");	
        writer.endElement("div");	
        
        drawLevel2(level2Menus, component, writer);
        
	}
	
	/**
	 * Draws one panel per collected menu, with id "obj-<menu id>-submenu". Each panel is followed
	 * at once by the panels of its own nested menus, so the output order is that panel, its
	 * level-3 panels, then the next level-2 panel.
	 */
	public static void drawLevel2(List<ButtonMenu> level2Menus, UIComponent component, ResponseWriter writer) throws IOException {
	
		List<ButtonMenu> level3Menus = new LinkedList<ButtonMenu>();        
		
		for(ButtonMenu bt : level2Menus){
				
				String btId = bt.getId();
				
		        writer.startElement("div", component);
	            writer.writeAttribute("id", "obj-"+btId+"-submenu", null);
	            writer.writeAttribute("class", "mlmSubmenu", null);
	            writer.writeAttribute("onselectstart", "return false", null);		
				writer.startElement("table", component);
	                // Level-2 and level-3 panels share the submenuWidth2 class; only the top panel
	                // uses submenuWidth1.
	                writer.writeAttribute("class", "submenuWidth2", null);
	                writer.writeAttribute("border", "0", null);
	                writer.writeAttribute("cellpadding", "0", null);
	                writer.writeAttribute("cellspacing", "0", null);
	                writer.writeAttribute("onmouseover", "mlmenuVars.clearCloseTimeout('obj-"+btId+"')", null);
	                writer.writeAttribute("onmouseout", "mlmenuVars.setCloseTimeout('obj-"+btId+"')", null); 
	
					writer.startElement("tr", component);
						writer.startElement("td", component);
	                        writer.writeAttribute("class", "submenuContentPlace", null);
	                        
				List<ButtonMenu> items = bt.getItems();
				int j=0;
				for (j=0; j < items.size();j++) {
					
					ButtonMenu child = items.get(j);
					
					// Children register under this menu's id, matching the "obj-<id>" prefix of
					// the panel written above.
					child.setParent(btId);
		            
					// Children with a non-null child list are gathered for drawLevel3; the list is
					// scoped to the current level-2 menu.
					if(child.getItems() != null){
						level3Menus.add(child);
					}					

					if (child.getDisplayKey().equals("separator")) {
						drawSeparator(component, writer);
					} else if (child instanceof ButtonMenuItem) {
						drawButtonMenuItem((ButtonMenuItem)child, component, writer);
					} else if (child instanceof ButtonMenu) {
						drawButtonMenu(child, component, writer);
					}
					if (j < items.size()-1) {
						drawSpaceSeparator(component, writer);
					}
				}
					
					writer.endElement("td");
				writer.endElement("tr");	
	            writer.endElement("table");	
	        writer.endElement("div");
	        
	        // Level-3 panels for this menu are written right after its own panel closes.
	        drawLevel3(level3Menus, component, writer);		
	        // Clearing here keeps the next menu's drawLevel3 call from writing this menu's level-3
	        // panels a second time.
	        level3Menus.clear();
		}		

	}
	
	/**
	 * Draws the deepest panels, one per collected menu, with the same markup as level 2. No
	 * entries are collected here, so nesting below the third level gets no panel.
	 */
	public static void drawLevel3(List<ButtonMenu> level3Menus, UIComponent component, ResponseWriter writer) throws IOException {
		
		for(ButtonMenu bt : level3Menus){
			
			String btId = bt.getId();
			
	        writer.startElement("div", component);
            writer.writeAttribute("id", "obj-"+btId+"-submenu", null);
            writer.writeAttribute("class", "mlmSubmenu", null);
            writer.writeAttribute("onselectstart", "return false", null);		
			writer.startElement("table", component);
                writer.writeAttribute("class", "submenuWidth2", null);
                writer.writeAttribute("border", "0", null);
                writer.writeAttribute("cellpadding", "0", null);
                writer.writeAttribute("cellspacing", "0", null);
                writer.writeAttribute("onmouseover", "mlmenuVars.clearCloseTimeout('obj-"+btId+"')", null);
                writer.writeAttribute("onmouseout", "mlmenuVars.setCloseTimeout('obj-"+btId+"')", null); 
				writer.startElement("tr", component);
					writer.startElement("td", component);
                        writer.writeAttribute("class", "submenuContentPlace", null);
			List<ButtonMenu> items = bt.getItems();
			int j=0;
			for (j=0; j < items.size();j++) {
				
				ButtonMenu child = items.get(j);
				
				child.setParent(btId);
	            
				// Every child at this depth is cast to ButtonMenuItem and drawn as a clickable
				// item; there is no separator check and no submenu header here.
				drawButtonMenuItem((ButtonMenuItem)child, component, writer);
				
				if (j < items.size()-1) {
					drawSpaceSeparator(component, writer);
				}
			}			
				
				
			writer.endElement("td");
		writer.endElement("tr");	
        writer.endElement("table");		
        writer.endElement("div");
            
        }
		
	}	
    

    /**
     * Draws a separator as a spacer, a table with class submenuSeparator holding a 1x1 spacer
     * image, and another spacer. When it is not the last entry, the caller adds a further spacer
     * after it.
     */
    public static void drawSeparator(UIComponent component, ResponseWriter writer) throws IOException {
        drawSpaceSeparator(component, writer);

        writer.startElement("div", component);
            writer.startElement("table", component);
                writer.writeAttribute("class", "submenuSeparator", null);
                writer.writeAttribute("border", "0", null);
                writer.writeAttribute("cellpadding", "0", null);
                writer.writeAttribute("cellspacing", "0", null);
                writer.startElement("tr", component);
                    writer.startElement("td", component);
                        JSF12ComponentsUtil.drawSpacerImage("1", "1", component, writer);
                    writer.endElement("td");
                writer.endElement("tr");
            writer.endElement("table");
        writer.endElement("div");

        drawSpaceSeparator(component, writer);
    }

    /**
     * Draws the gap used between entries: a div holding a spacer image, passed "1" and "3" as its
     * size.
     */
    public static void drawSpaceSeparator(UIComponent component, ResponseWriter writer) throws IOException {
        writer.startElement("div", component);
            JSF12ComponentsUtil.drawSpacerImage("1", "3", component, writer);
        writer.endElement("div");
    }
    
    /**
     * Draws an entry that opens a further submenu: a table with a label cell and an arrow cell,
     * plus a SubmenuItem script object whose onclick argument is always empty. Disabled entries
     * get the _disabled classes and no mouse handlers, so the menu script never reacts to them.
     */
    public static void drawButtonMenu(ButtonMenu innerMenu, UIComponent component, ResponseWriter writer) throws IOException{    	
        boolean isItemDisabled = innerMenu.getPresentationType().equals(DisplayableElementPresentationType.DISABLED);
        String buttonMenuLabel = null;
        
        // A display key that contains "_" is resolved through getDisplayLabelWithDefault; any
        // other key is shown as is, so a key "Print" is shown as "Print".
        if (innerMenu.getDisplayKey().contains("_")) {
        	buttonMenuLabel = innerMenu.getDisplayLabelWithDefault(innerMenu.getDisplayKey());        	
        } else {
        	buttonMenuLabel = innerMenu.getDisplayKey();
        }
        
        String buttonMenuParent = innerMenu.getParent();
        String buttonMenuId     = innerMenu.getId();
        
        
        writer.write("<!-- Submenu Item - Start -->");
        writer.startElement("div", component);
            writer.startElement("table", component);
                if (isItemDisabled) {
                	writer.writeAttribute("class", "submenuUnclickableItem_disabled", null);
                } else {
                	writer.writeAttribute("class", "submenuUnclickableItem", null);
                }
                
                // The "obj-<id>-cont" id shares its prefix with the "obj-<id>-submenu" panel that
                // drawLevel2 or drawLevel3 writes for this menu.
                writer.writeAttribute("id", "obj-"+buttonMenuId+"-cont", null);
                writer.writeAttribute("border", "0", null);
                writer.writeAttribute("cellpadding", "0", null);
                writer.writeAttribute("cellspacing", "0", null);

                if (!isItemDisabled) {
	                writer.writeAttribute("onmouseover", "mlmenuVars.subMenuItemMouseover(this,event);", null);
	                writer.writeAttribute("onmouseout", "mlmenuVars.subMenuItemMouseout(this,event);", null);
	                writer.writeAttribute("onclick", "mlmenuVars.subMenuItemClick(this);", null);
                }

                writer.startElement("tr", component);
        
                    writer.startElement("td", component);
                        writer.writeAttribute("class", "submenuItemText", null);
                        
                        if (isItemDisabled) {
                        	writer.startElement("span", component);
                        	    writer.writeAttribute("class", "submenuItemText_disabled", null);
                        }
                        // The label is passed to writer.write, not writeText, so it goes out
                        // without HTML escaping.
                        writer.write(buttonMenuLabel);
                        
                        if (isItemDisabled) {
                        	writer.endElement("span");
                        }                         
                    writer.endElement("td");                    

			    	drawArrow(component, isItemDisabled, writer);                    

                writer.endElement("tr");
            writer.endElement("table");
        writer.endElement("div");

        writer.write("\n<script language='JavaScript' type='text/javascript'>\n");
        // The label is escaped only for a single-quoted script literal; the id is inserted
        // unchanged into both the variable name and the third argument.
        writer.write("var mlmItem_" + buttonMenuId + " = new SubmenuItem('" + getFixedItemDisplayForJavaScriptUse(buttonMenuLabel) + "', '', '" + buttonMenuId + "');\n");
        // Assumes a script variable named mlmItem_<parent> already exists on the page; at level 1
        // the parent is the popup menu id.
        writer.write("mlmItem_" + buttonMenuParent + ".add(mlmItem_" + buttonMenuId + ");\n");
        writer.write("</script>\n");

        writer.write("<!-- Submenu Item - End -->");		
	}
	
	/**
	 * Writes a table cell with an arrow image whose src is the servlet context path plus a fixed
	 * image path, choosing the disabled or normal arrow by the flag, at 8 by 7 pixels.
	 */
	public static void drawArrow(UIComponent component, boolean isItemDisabled, ResponseWriter writer) throws IOException {
        writer.startElement("td", component);
			writer.startElement("image", component);
				
				if (isItemDisabled) {
					writer.writeAttribute("src", FacesUtils.getServletContext().getContextPath()  + 
                            "/pages/images/common/components/buttonPopupMenu/arrow_disabled.gif", null);
				} else {
					writer.writeAttribute("src", FacesUtils.getServletContext().getContextPath()  + 
                            "/pages/images/common/components/buttonPopupMenu/arrow_normal.gif", null);					
				}
				                            
				writer.writeAttribute("width", "8", null);
				writer.writeAttribute("height", "7", null);
				writer.writeAttribute("border", "0", null);
			writer.endElement("image");
		writer.endElement("td");		
	}
	
	
    /**
     * Draws a clickable entry: an optional icon cell, a text cell, an arrow cell when it has
     * children, and a SubmenuItem script registration. The component chooses the rendering: a
     * ButtonPopupMenu with proxy rendering on routes clicks through proxy buttons in its parent
     * form; otherwise an action gives a command link and no action gives a javascript:void(0)
     * output link.
     */
    public static void drawButtonMenuItem(ButtonMenuItem innerMenu, UIComponent component, ResponseWriter writer) throws IOException {
    	
        String buttonMenuItemLabel = null;
        
        if (innerMenu.getDisplayKey().contains("_")) {
        	buttonMenuItemLabel = innerMenu.getDisplayLabelWithDefault(innerMenu.getDisplayKey());        	
        } else {
        	buttonMenuItemLabel = innerMenu.getDisplayKey();
        }
        
        String buttonMenuParent = innerMenu.getParent();
        String buttonMenuItemId = innerMenu.getId();
        
        // Both stay null when the component is not a ButtonPopupMenu, and a null flag counts as
        // false in the tests below.
        Boolean renderProxyButtons = null;
        UIForm parentForm = null;
        if (component instanceof ButtonPopupMenu) {
            final ButtonPopupMenu buttonPopupMenu = (ButtonPopupMenu)component;
            renderProxyButtons = buttonPopupMenu.getRenderProxyButtons();
            parentForm = buttonPopupMenu.getParentForm();
        }
        
        boolean isItemDisabled = innerMenu.getPresentationType().equals(DisplayableElementPresentationType.DISABLED);
        boolean nonActionAndOnclickMenuItem = false;
        
        // An entry counts as inert when it is disabled or has neither onclick nor action; its text
        // is then drawn as plain output text and its script onclick becomes "void(0)".
        if (isItemDisabled || (innerMenu.getOnclick() == null && innerMenu.getAction() == null)) {
        	nonActionAndOnclickMenuItem = true;
        }

        writer.write("<!-- Submenu Item - Start -->");
        writer.startElement("div", component);
            writer.startElement("table", component);
                if (isItemDisabled) {
                	writer.writeAttribute("class", "submenuItem_disabled", null);
                } else {
                 	writer.writeAttribute("class", "submenuItem", null);
                } 
                
                writer.writeAttribute("id", "obj-"+buttonMenuItemId+"-cont", null);
                writer.writeAttribute("border", "0", null);
                writer.writeAttribute("cellpadding", "0", null);
                writer.writeAttribute("cellspacing", "0", null);
                
                if (!isItemDisabled) {
	                writer.writeAttribute("onmouseover", "mlmenuVars.subMenuItemMouseover(this,event);", null);
	                writer.writeAttribute("onmouseout", "mlmenuVars.subMenuItemMouseout(this,event);", null);
	                writer.writeAttribute("onclick", "mlmenuVars.subMenuItemClick(this);", null);
                }
                
                writer.startElement("tr", component);
                    // The icon cell is written only when an icon URL is set; otherwise the row
                    // begins with the text cell.
                    if (innerMenu.getIconUrl() != null) {
                        writer.startElement("td", component);
                            writer.writeAttribute("class", "iconPlace", null);
                            
                            // A disabled icon is encoded bare, with no link around it, so it
                            // cannot be clicked.
                            if (isItemDisabled) {
                            	if (innerMenu.getIconUrl() != null) {
		                            FacesContext context = FacesContext.getCurrentInstance();
		                            HtmlGraphicImage image = createMenuItemGraphicImage(innerMenu, context);
		                            image.encodeAll(context);
                            	}
                            } else {
	                            // The proxy branch needs parentForm, which is set only together
	                            // with this flag; the other two branches use the component alone.
	                            if (renderProxyButtons != null && renderProxyButtons.booleanValue()) {
	                            	drawLinkImageWithProxy(parentForm, component, innerMenu);
	                            } else {
				                    if (innerMenu.getAction() != null) {
				                        drawCommandLinkImage(innerMenu, component);
				                    } else {
				                        drawOutputLinkImage(innerMenu, component);
				                    }				
	                            }
                            }
                        writer.endElement("td");
                    }
                    writer.startElement("td", component);
                        writer.writeAttribute("class", "submenuItemText", null);
                        // An enabled item with an onclick but no action still reaches the link
                        // branches, and with proxy rendering off it gets an output link whose only
                        // behaviour is that onclick.
                        if (isItemDisabled || nonActionAndOnclickMenuItem) {
	                    	drawText(innerMenu, component);
                        } else {
	                        if (renderProxyButtons != null && renderProxyButtons.booleanValue()) {
	                        	drawCommandLinkTextWithProxy(parentForm, component, innerMenu);
	                        } else {
		                        if (innerMenu.getAction() != null) {
		                            drawCommandLinkText(innerMenu, component);
		                        } else {
		                            drawOutputLinkText(innerMenu, component);
		                        }                        	
	                        }
                        }
                    writer.endElement("td");

                    
                    // Unlike drawButtonMenu, which always draws an arrow, an item gets one only
                    // when its child list is non-null and not empty.
                    if (innerMenu.getItems() != null && !innerMenu.getItems().isEmpty()) {
                    	drawArrow(component, isItemDisabled, writer);
                    }
                writer.endElement("tr");
            writer.endElement("table");
        writer.endElement("div");
        
        // Empty for items that do something; for example, a disabled item passes "void(0)" as the
        // second SubmenuItem argument.
        String subMenuItemOnClick = "";
        
        if (nonActionAndOnclickMenuItem) {
        	subMenuItemOnClick = "void(0)";
        }
        writer.write("\n<script language='JavaScript' type='text/javascript'>\n");
        writer.write("var mlmItem_" + buttonMenuItemId + " = new SubmenuItem('" + getFixedItemDisplayForJavaScriptUse(buttonMenuItemLabel) + "', '" + subMenuItemOnClick + "', '" + buttonMenuItemId + "');\n");
        writer.write("mlmItem_" + buttonMenuParent + ".add(mlmItem_" + buttonMenuItemId + ");\n");
        writer.write("</script>\n");

        
        writer.write("<!-- Submenu Item - End -->");
    }

    /**
     * Escapes a label for a single-quoted JavaScript string literal; a label that
     * StringUtils.isEmpty reports as empty becomes "". For example, it's becomes it\'s, and a
     * label with a backslash before a quote, a\'b, becomes a\\\'b, because the backslash is
     * doubled first and the quote escaped next.
     */
    public static String getFixedItemDisplayForJavaScriptUse(String itemDisplay) {
        if (StringUtils.isEmpty(itemDisplay)) return "";

        String fixedItemDisplay = itemDisplay;
        // backslashes first, so the escapes added below stay intact
        if (fixedItemDisplay.indexOf("\\") != -1) {
            fixedItemDisplay = fixedItemDisplay.replace("\\", "\\\\");
        }
        if (fixedItemDisplay.indexOf("'") != -1) {
            fixedItemDisplay = fixedItemDisplay.replace("'", "\\'");
        }
        // Double quotes are escaped too, so the result also works inside a double-quoted literal.
        if (fixedItemDisplay.indexOf("\"") != -1) {
            fixedItemDisplay = fixedItemDisplay.replace("\"", "\\\"");
        }
        return fixedItemDisplay;
    }



    /**
     * Renders a label as an HtmlOutputText with a generated id, styled linkTxt, or
     * submenuItemText_disabled when disabled. It is attached to the component before encodeAll,
     * and stays there after encoding.
     */
    private static void drawText(ButtonMenu menuItem, UIComponent component) throws IOException {
        FacesContext context = FacesContext.getCurrentInstance();
        HtmlOutputText outputText = (HtmlOutputText)context.getApplication().createComponent("javax.faces.HtmlOutputText");
        outputText.setId(FacesUtils.generateId("id_outputText_"));
        
        if (menuItem.getDisplayKey().contains("_")) {
        	outputText.setValue(menuItem.getDisplayLabelWithDefault(menuItem.getDisplayKey()));        	
        } else {
        	outputText.setValue(menuItem.getDisplayKey());
        }
        
        boolean isItemDisabled = menuItem.getPresentationType().equals(DisplayableElementPresentationType.DISABLED);
        
        if (!isItemDisabled) {
        	outputText.setStyleClass("linkTxt");
        } else {
        	outputText.setStyleClass("submenuItemText_disabled");
        }
        
        component.getChildren().add(outputText);
        outputText.encodeAll(context);
    }

    /**
     * Renders an enabled item with an action as a MyFaces command link that carries the label,
     * target, action method expression and onclick. Each call appends a new child to the
     * component.
     */
    public static void drawCommandLinkText(ButtonMenu menuItem, UIComponent component) throws IOException {
        FacesContext context = FacesContext.getCurrentInstance();
        HtmlCommandLink commandLink = (HtmlCommandLink)context.getApplication().createComponent("org.apache.myfaces.HtmlCommandLink");
        commandLink.setId(FacesUtils.generateId("id_cmdLink_"));
        
        if (menuItem.getDisplayKey().contains("_")) {
        	commandLink.setValue(menuItem.getDisplayLabelWithDefault(menuItem.getDisplayKey()));        	
        } else {
        	commandLink.setValue(menuItem.getDisplayKey());
        }
        
        commandLink.setTarget(menuItem.getTarget());
        // The action string is turned into a MethodExpression by FacesUtils.getMethodExpression;
        // the null check keeps items without an action from getting one.
        if (menuItem.getAction() != null) {
            MethodExpression me = FacesUtils.getMethodExpression(menuItem.getAction());
            commandLink.setActionExpression(me);
        }
        commandLink.setStyleClass("linkTxt");
        if (menuItem.getOnclick() != null) {
            commandLink.setOnclick(menuItem.getOnclick());
        }
        // Each map entry becomes a UIParameter child of the link, so a map {mode=edit} sends a
        // parameter named mode with value edit when the link is clicked.
        final Map<String, String> params = menuItem.getParams();
        if (params != null) {
        	for (String key : params.keySet()) {
        		final UIParameter param = new UIParameter();
        		param.setId(FacesUtils.generateId("id_param_"));
        		param.setName(key);
        		param.setValue(params.get(key));
                commandLink.getChildren().add(param);
        	}

        }
        // The link is placed in the component tree before encoding so it has a parent during
        // rendering.
        component.getChildren().add(commandLink);
        commandLink.encodeAll(context);
    }

    /**
     * Renders an item without an action as an output link whose href does nothing; the item's
     * onclick, if any, is its only behaviour. The label sits in a child HtmlOutputText styled
     * black-color rather than on the link itself.
     */
    public static void drawOutputLinkText(ButtonMenu menuItem, UIComponent component) throws IOException {
        FacesContext context = FacesContext.getCurrentInstance();
        HtmlOutputLink outputLink = (HtmlOutputLink)context.getApplication().createComponent("javax.faces.HtmlOutputLink");
        outputLink.setId(FacesUtils.generateId("id_cmdLink_"));
        outputLink.setValue("javascript:void(0);");
        outputLink.setTarget(menuItem.getTarget());
        outputLink.setStyleClass("linkTxt");
        if (menuItem.getOnclick() != null) {
            outputLink.setOnclick(menuItem.getOnclick());
        }

        HtmlOutputText text = (HtmlOutputText)context.getApplication().createComponent("javax.faces.HtmlOutputText");
        // This id comes from the no-argument FacesUtils.generateId, unlike the prefixed ids used
        // elsewhere.
        text.setId(FacesUtils.generateId());
        text.setStyleClass("black-color");
        
        if (menuItem.getDisplayKey().contains("_")) {
        	text.setValue(menuItem.getDisplayLabelWithDefault(menuItem.getDisplayKey()));        	
        } else {
        	text.setValue(menuItem.getDisplayKey());
        }
        outputLink.getChildren().add(text);
        
        component.getChildren().add(outputLink);
        outputLink.encodeAll(context);
    }
    
    /**
     * Renders the menu item text as an output link whose onclick javascript
     * triggers a proxy command button created in the parent form.
     * 
     * @param parentForm form that owns this component
     * @param component button popup menu component 
     * @param menuItem menu item config object
     * 
     */
    public static void drawCommandLinkTextWithProxy(UIForm parentForm, UIComponent component, ButtonMenuItem menuItem) throws IOException{
    	// The client id of the popup menu component is reduced to a form usable inside ids and
    	// script, so "form:menu" becomes "form_menu"; an id without ':' is used unchanged.
    	final FacesContext context = FacesContext.getCurrentInstance();
		final String clientTmpId = component.getClientId(context);

		//replace the ':' client id separator with '_'
		final String clientId;
		
		if(clientTmpId.contains(":")){
			
			clientId = clientTmpId.replace(":", "_");
		}else{
      
			clientId = clientTmpId;
		}

		// The proxy button's config carries id "btnMenu_<item id>" plus the item's action and
		// onclick; the button is added to parentForm along with the item's parameters.
		final ButtonConfig buttonConfig = createButtonConfig(menuItem);
		TopToolbarProxyButtonUtils.createProxyCommadButton(buttonConfig, parentForm, menuItem.getParams(), clientId);
		final StringBuilder buttonOnClickJavaScript = new StringBuilder();
		
		// The script that triggers the proxy button is obtained from the same form, config and
		// cleaned client id used to create it, so both refer to the same button.
		final String actualButtonJavascript = TopToolbarProxyButtonUtils.getActualButtonJavascript(parentForm, buttonConfig, clientId, menuItem.getTarget());
		
		buttonOnClickJavaScript.append(actualButtonJavascript);
		// "return false;" after the proxy script stops the browser from also following the link's
		// href.
		buttonOnClickJavaScript.append("return false;");
		
		final HtmlOutputLink outputLink = createMenuItemLink(menuItem, buttonOnClickJavaScript.toString(), context);
		
		outputLink.setValue("javascript:void(0);");	
		
		HtmlOutputText text = (HtmlOutputText)context.getApplication().createComponent("javax.faces.HtmlOutputText");
        text.setId(FacesUtils.generateId());
        text.setStyleClass("black-color");
        
        if (menuItem.getDisplayKey().contains("_")) {
        	text.setValue(menuItem.getDisplayLabelWithDefault(menuItem.getDisplayKey()));        	
        } else {
        	text.setValue(menuItem.getDisplayKey());
        }
		
        outputLink.getChildren().add(text);
        
		component.getChildren().add(outputLink);
		outputLink.encodeAll(context);
	 }    

    /**
     * Renders an icon wrapped in a command link for an item with an action. Target and onclick are
     * set only when non-null, parameters become UIParameter children as for the text link, and the
     * image is added after them as the visible content.
     */
    public static void drawCommandLinkImage(ButtonMenuItem menuItem, UIComponent component) throws IOException {
        FacesContext context = FacesContext.getCurrentInstance();
        HtmlCommandLink commandLink = (HtmlCommandLink)context.getApplication().createComponent("org.apache.myfaces.HtmlCommandLink");
        commandLink.setId(FacesUtils.generateId("id_cmdLnk_"));
        if (menuItem.getTarget() != null) {
            commandLink.setTarget(menuItem.getTarget());
        }
        if (menuItem.getOnclick() != null) {
            commandLink.setOnclick(menuItem.getOnclick());
        }

        final Map<String, String> params = menuItem.getParams();
        if (params != null) {
        	for (String key : params.keySet()) {
        		final UIParameter param = new UIParameter();
        		param.setId(FacesUtils.generateId("id_param_"));
        		param.setName(key);
        		param.setValue(params.get(key));
                commandLink.getChildren().add(param);
        	}

        }
        if (menuItem.getIconUrl() != null) {
            HtmlGraphicImage image = createMenuItemGraphicImage(menuItem, context);
            commandLink.getChildren().add(image);
        }

        component.getChildren().add(commandLink);
        commandLink.encodeAll(context);
    }

    /**
     * Renders an icon wrapped in an output link for an item without an action; the href does
     * nothing, so a click only runs the item's onclick. No id is assigned to this link.
     */
    public static void drawOutputLinkImage(ButtonMenuItem menuItem, UIComponent component) throws IOException {
        FacesContext context = FacesContext.getCurrentInstance();
        HtmlOutputLink outputLink = (HtmlOutputLink)context.getApplication().createComponent("javax.faces.HtmlOutputLink");
        if (menuItem.getTarget() != null) {
            outputLink.setTarget(menuItem.getTarget());
        }
        if (menuItem.getOnclick() != null) {
            outputLink.setOnclick(menuItem.getOnclick());
        }
        if (menuItem.getIconUrl() != null) {
            HtmlGraphicImage image = createMenuItemGraphicImage(menuItem, context);
            outputLink.getChildren().add(image);
        }
        outputLink.setValue("javascript:void(0);");

        component.getChildren().add(outputLink);
        outputLink.encodeAll(context);
    }
    
	/**
	 * Icon counterpart of drawCommandLinkTextWithProxy: it builds the same client id, proxy button
	 * and trigger script, but the script is used as the onclick without "return false;" appended,
	 * and the link content is the icon image.
	 */
	public static void drawLinkImageWithProxy(UIForm parentForm, UIComponent component, ButtonMenuItem menuItem) throws IOException{
		final FacesContext context = FacesContext.getCurrentInstance();
		final String clientTmpId = component.getClientId(context);
		
		//replace the ':' client id separator with '_'
		final String clientId;
		
		// Same ':' to '_' rewrite as in the text variant, for example "form:menu" to "form_menu".
		if(clientTmpId.contains(":")){
			
			clientId = clientTmpId.replace(":", "_");
		}else{
      
			clientId = clientTmpId;
		}

		final ButtonConfig buttonConfig = createButtonConfig(menuItem);
		TopToolbarProxyButtonUtils.createProxyCommadButton(buttonConfig, parentForm, menuItem.getParams(), clientId);

		final String buttonOnClickJavaScript = TopToolbarProxyButtonUtils.getActualButtonJavascript(parentForm, buttonConfig, clientId, menuItem.getTarget());

		final HtmlOutputLink outputLink = createMenuItemLink(menuItem, buttonOnClickJavaScript, context);

		if (menuItem.getIconUrl() != null) {
			final HtmlGraphicImage image = createMenuItemGraphicImage(menuItem, context);
			outputLink.getChildren().add(image);
		}

		component.getChildren().add(outputLink);
		outputLink.encodeAll(context);
	 } 
    
    /**
     * Builds the config for an item's proxy button; the "btnMenu_" prefix keeps its id apart from
     * the item's own "obj-<id>" markup.
     */
    private static ButtonConfig createButtonConfig(final ButtonMenuItem menuItem) {
    	final ButtonConfig buttonConfig = new ButtonConfig();
    	buttonConfig.setId("btnMenu_" + menuItem.getId());
    	buttonConfig.setAction(menuItem.getAction());
    	buttonConfig.setOnclick(menuItem.getOnclick());
    	return buttonConfig;
    }

    /**
     * Creates the output link used in proxy mode: generated id, the item's target, a href that
     * does nothing, class linkTxt and the given script as onclick. The caller adds the content and
     * attaches the link.
     */
    private static HtmlOutputLink createMenuItemLink(ButtonMenuItem menuItem, String buttonOnClickJavaScript,
            FacesContext context) {
        HtmlOutputLink outputLink = (HtmlOutputLink)context.getApplication().createComponent("javax.faces.HtmlOutputLink");
        outputLink.setId(FacesUtils.generateId("id_cmdLnk_"));
        outputLink.setTarget(menuItem.getTarget());
        outputLink.setValue("javascript:void(0);");
        outputLink.setStyleClass("linkTxt");
        outputLink.setOnclick(buttonOnClickJavaScript);
        return outputLink;
    }    

    /**
     * Builds the icon image for an item, using the item's alt text, width and height and no
     * border. A disabled item gets "_disabled" inserted before the file extension when the URL has
     * a value.
     */
    private static HtmlGraphicImage createMenuItemGraphicImage(ButtonMenuItem menuItem, FacesContext context) {
        HtmlGraphicImage image = (HtmlGraphicImage)context.getApplication().createComponent("javax.faces.HtmlGraphicImage");
        image.setId(FacesUtils.generateId("id_img_"));
        
        boolean isItemDisabled = menuItem.getPresentationType().equals(DisplayableElementPresentationType.DISABLED);
        
        if (isItemDisabled && StringUtils.hasValue(menuItem.getIconUrl())) {
        	String iconUrl = menuItem.getIconUrl();
        	int dot = iconUrl.lastIndexOf('.');
        	StringBuilder src = new StringBuilder(iconUrl);
        	// The dot must follow the last slash to count as an extension: "/img/save.gif" becomes
        	// "/img/save_disabled.gif", while "/v1.2/icon" and "/img/icon" (dot -1) stay
        	// unchanged.
        	if (dot > iconUrl.lastIndexOf('/')) {
        		src.insert(dot, "_disabled");
        	}
        	image.setUrl(src.toString());        	
        } else {
            image.setUrl(menuItem.getIconUrl());        	
        }
        
        image.setAlt(menuItem.getIconAlt());
        image.setWidth(menuItem.getImgWidth());
        image.setHeight(menuItem.getImgHeight());
        image.setStyle("border: none;");
        return image;
    }

    /**
     * Returns "a_" followed by the absolute value of a fresh random int, so each call gives an
     * unrelated value; the argument does not affect it.
     */
    public static String formatClientId(String tempClientId){
    	final Random r = new Random();
    	int randomInt = r.nextInt();
    	// For a drawn value of -42 the result is "a_42"; for Integer.MIN_VALUE, Math.abs stays
    	// negative, giving "a_-2147483648".
    	return "a_" + String.valueOf(Math.abs(randomInt));
    }   
}
