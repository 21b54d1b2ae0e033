/*
 * Renders the tab strip of a LeftMenuTabPane from the "rootMenu" entry of its MenusConfig. For
 * each top-level menu item, a script block registers an MSMTopLevelItem with the page's
 * mainSideMenu object. When tabs are shown, a table cell is also written holding a link whose
 * handlers call msmenuVars, and a spacer cell goes between tabs. An optional "right" facet is
 * encoded as the last cell of the same row. After the strip's div closes, two rows with empty
 * cells are written.
 */
package com.pa.fw.client.components.leftmenu;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.fw.web.utils.page.Menu;
import com.pa.fw.web.utils.page.MenuItem;
import com.pa.fw.web.utils.page.MenusConfig;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * See the LeftMenuTabPane component for more explanation.  This class
 * renders and manages the tab bar of the LeftMenuTabPane component.
 */
public class HTMLLeftMenuTabPaneRenderer extends Renderer
{
    public void encodeEnd(FacesContext facesContext, UIComponent uiComponent) throws IOException
    {
        super.encodeEnd(facesContext, uiComponent);
        
        // A component marked as not rendered writes nothing at all, not even the enclosing div.
        if(!uiComponent.isRendered())
        {
            return;
        }

        //get handles to various structures
        LeftMenuTabPane tabComponent        = (LeftMenuTabPane) uiComponent;
        ResponseWriter  writer              = facesContext.getResponseWriter();
        // Reads the config through the component, so a bound value expression is used in
        // preference to the stored field.
        MenusConfig     menusConfig         = getMenusConfig(uiComponent);

        // With no config, or no "rootMenu" entry in its map, the method returns before any markup
        // is written.
        if(menusConfig == null)
        {
            return;
        }

        //get the menu
        Menu rootMenu = menusConfig.getMenues().get("rootMenu");
        if(rootMenu == null)
        {
            return;
        }

        writeLeftMenuTabPane(writer, rootMenu, tabComponent, facesContext);

        writer.flush();
    }

    private void writeLeftMenuTabPane(ResponseWriter writer, Menu menu, LeftMenuTabPane component, FacesContext context) throws IOException
    {
    	String assetsBaseURI = null;
    	
        //start the div,div,table.
        {
            String tabState;
        	
        	// The returned URI is joined directly to "images/spacer.gif" for the spacer cells, so
        	// it must already end with a path separator.
        	assetsBaseURI = ResourceLoaderFilter.getClasspathResourceAsAbsoluteURI(LeftMenuTabPane.ASSETS_RESOURCE_PATH, FacesUtils.getServletContext());
        	
            writer.write("\n<!-- Main Side Menu Tabs Strip - Start -->\n");
            writer.startElement("div", component);
                writer.writeAttribute("class", "msmTabsStrip", null);
                // The div takes the component's plain id, not its client id.
                writer.writeAttribute("id", component.getId(), null);
                UIComponent rightFacet = component.getFacet("right");
                
                Boolean drawTabs = component.getShowTabPane();
                // A null from the value expression counts as showing the tabs.
                if(drawTabs == null) drawTabs = Boolean.TRUE;
                
                // The script blocks that register items are written only inside this branch. If
                // tabs are hidden and there is no right facet, the div stays empty and no item
                // reaches mainSideMenu.
                if(drawTabs.booleanValue() || rightFacet != null) 
                {
	                writer.startElement("table", component);
	                    writer.writeAttribute("border", "0", null);
	                    writer.writeAttribute("cellpadding", "0", null);
	                    writer.writeAttribute("cellspacing", "0", null);
	                    writer.writeAttribute("style", "width:100%;", null);
	                    writer.startElement("tr", component);
	                    
	                    //loop over the tabs and write them out
	                	boolean isFirstTab = true;
	                    // Items are written in list order, and iter.hasNext() is checked again
	                    // later to decide whether a spacer follows.
	                    for(Iterator iter = menu.getMenuItems().iterator(); iter.hasNext();)
	                    {
	                        //get the menu item
	                        MenuItem menuItem = (MenuItem)iter.next();
	                            
	                        //determine the state:
	                        if(menuItem.getMenuItems() != null && !menuItem.getMenuItems().isEmpty())
	                        {
	                            //if this first tab then it is active, else it is normal:
	                            tabState = isFirstTab ? "Active" : "Normal";
	                        } else
	                        {
	                            tabState = "Disabled";
	                        }//end if-else
	
	                        // When tabs are hidden, only the script blocks are written for each
	                        // item, directly inside the row.
	                        if(drawTabs)
	                        {
		                        //draw the td, the separator, and the tab
		                        writer.startElement("td", component);
		                            writer.writeAttribute("class", "msmVAlignBottom", null);
	                        }//end if

	                        String displayLabel = TabPaneElementsUtils.getDisplayString(menuItem, menuItem.getDisplayKey(), context);
	                        writer.write("\n<!-- " + tabState + " Tab - Start -->\n");
	                        writer.write("<script language=\"JavaScript\" type=\"text/javascript\">\n");
	                        writer.write("<!--\n");
	                            // The item id becomes part of a script variable name and also a
	                            // quoted argument, so it has to be usable in both places. The
	                            // state is passed lowercased, for example "active".
	                            String msmItem = "msmItem_" + menuItem.getId();
	                                writer.write("var " + msmItem + " = new MSMTopLevelItem(\"" + displayLabel + "\", " + "\"" + menuItem.getId() + "\", \"" + tabState.toLowerCase() + "\");\n");
	                            writer.write("mainSideMenu.add(" + msmItem + ");\n");
	                        writer.write("//-->\n");
	                        writer.write("</script>\n");
	
	                        if(drawTabs)
	                        {
		                        writer.startElement("a", component);
		                            writer.writeAttribute("href", "javascript:void(0)", null);
		                            // The CSS class follows the state, giving msmTabActive,
		                            // msmTabNormal or msmTabDisabled.
		                            writer.writeAttribute("class", "msmTab" + tabState, null);
		                            writer.writeAttribute("id", "objMSM-" + menuItem.getId() + "-link", null);
		                            // "this" passes the anchor element itself to the handler.
		                            // Returning false keeps the void href from acting.
		                            writer.writeAttribute("onclick", "msmenuVars.topLevelItemClick(this);return false;", null);
		                            writer.writeAttribute("onmouseover", "msmenuVars.topLevelItemMouseover(this);", null);
		                            writer.writeAttribute("onmouseout", "msmenuVars.topLevelItemMouseout(this);", null);
		            
		                            writer.startElement("span", component);
		                                writer.writeAttribute("class", "msmTabLeft", null);
		                                writer.startElement("span", component);
		                                    writer.writeAttribute("class", "msmTabRight", null);
		                                    writer.startElement("span", component);
		                                        writer.writeAttribute("class", "msmTabText", null);
		                                        // writeText escapes the label as HTML text, whereas
		                                        // the script block above inserts the same label
		                                        // unchanged.
		                                        writer.writeText(displayLabel, null);
		                                    writer.endElement("span");
		                                writer.endElement("span");
		                            writer.endElement("span");
		                        writer.endElement("a");
		                        writer.write("\n<!-- " + tabState + " Tab - End -->\n");
		
		                    writer.endElement("td");
	
		                    // A spacer cell is written only between tabs, never after the last
		                    // one.
		                    if(iter.hasNext())
		                    {
		                        writer.write("\n<!-- Space between tabs -->\n");
		                        writer.startElement("td", component);
		                            writer.writeAttribute("class", "msmTabsSpace", null);
		                            writer.startElement("img", component);
		                                writer.writeAttribute("src", assetsBaseURI + "images/spacer.gif", null);
		                                writer.writeAttribute("alt", "", null);
		                                writer.writeAttribute("height", "1", null);
		                                writer.writeAttribute("border", "0", null);
		                            writer.endElement("img");
		                        writer.endElement("td");
		                    }

		                        // Only the first pass through the loop clears the flag, so every
		                        // later item with children gets "Normal".
		                        if(isFirstTab)
		                        {
		                            isFirstTab = false;
		                        }
	                        //end if(drawTabs)
	                        }
	                    }     

	                    // The facet cell follows all tab cells in the same row, and at 100% width
	                    // it takes up the remaining space.
	                    if(rightFacet != null)
	                    {
	                        this.writeRightFacet(writer, component, rightFacet, context);
	                    }
	                    
	                    writer.endElement("tr");
	                writer.endElement("table");
                }//end if(drawTabs)
            writer.endElement("div");
            writer.write("\n<!-- Main Side Menu Tabs Strip - End -->\n");

            //start the tr
            writer.startElement("tr",component);
                // These two rows are written whether or not the table above was drawn.
                writer.writeAttribute("class", "msmSpaceUnderTabs", null);
                
                writer.startElement("td",component);
                writer.endElement("td");
            writer.endElement("tr");

            //start the tr
            writer.startElement("tr",component);
                writer.writeAttribute("class", "msmSpace2UnderTabs", null);
                
                writer.startElement("td",component);
                writer.endElement("td");
            writer.endElement("tr");
        }//end block code
    }
    
    /**
     * Wraps the facet in a full-width cell and drives its encodeBegin, encodeChildren and
     * encodeEnd directly, because the facet is not rendered as part of the child list.
     */
    private void writeRightFacet(ResponseWriter writer, UIComponent tabComponent, UIComponent rightFacet, FacesContext context) throws IOException
    {
        writer.write("\n<!-- Right button area - Start -->\n");
        writer.startElement("td", tabComponent);
            writer.writeAttribute("width", "100%", null);
                rightFacet.encodeBegin(context);
                rightFacet.encodeChildren(context);
                rightFacet.encodeEnd(context);
        writer.endElement("td");
        writer.write("\n<!-- Right button area - End -->\n");
    }

    private static MenusConfig getMenusConfig(UIComponent component)
    {
        // The cast means this renderer only works with LeftMenuTabPane components; any other
        // component type fails here.
        LeftMenuTabPane comp = (LeftMenuTabPane)component;
        return comp.getMenusConfig();
    }
}
