package com.welrizo.shared.app.client.components.leftmenu;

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
 * The renderer which generates the left menu tab level items.
 */
public class LeftMenuTabPaneRenderer extends Renderer {


  /**
   * Renderer.
   *
   * @param context the faces context
   * @param component the component
   * @throws IOException ioe.
   */
  public void encodeEnd(final FacesContext context, final UIComponent component)
     throws IOException {

    super.encodeEnd(context, component);
    // Nothing is written for a hidden component.
    if (!component.isRendered()) {
        return;
    }
    LeftMenuTabPane tabComponent = (LeftMenuTabPane) component;
    ResponseWriter writer = context.getResponseWriter();

    MenusConfig menusConfig = getMenusConfig(tabComponent);
    if (menusConfig == null) {
        return;
    }

    // get root menu
    Menu rootMenu = menusConfig.getMenues().get("rootMenu");
    // Without a "rootMenu" entry, no tab markup is written at all.
    if (rootMenu == null) {
        return;
    }

   LeftMenuSubmenuLayerPaneRenderer.addAssetsToHeadIfNeeded();

   writeLeftMenuTabPane(writer, rootMenu, tabComponent, context);

   // Finally flush the response to the client
   writer.flush();
  }

  /**
   * Draws the html for the tabs.
   *
   * @param writer the writer
   * @param menu the menu
   * @param component the tab component
   * @param context the faces context
   * @throws IOException ioe.
   */
  private void writeLeftMenuTabPane(final ResponseWriter writer,
          final Menu menu, final LeftMenuTabPane component,
          final FacesContext context) throws IOException {

      // Start of strip
      writer.write("\n<!-- Main Side Menu Tabs Strip - Start -->\n");
      writer.startElement("div", component);
      writer.writeAttribute("class", "msmTabsStrip", null);
      writer.writeAttribute("id", component.getId(), null);

      // table
      writer.startElement("table", component);
      writer.writeAttribute("border", "0", null);
      writer.writeAttribute("cellpadding", "0", null);
      writer.writeAttribute("cellspacing", "0", null);
      writer.writeAttribute("width", "100%", null);

      // tr
      writer.startElement("tr", component);

      // Each tab
      boolean isFirstTab = true;
      int i = 0;
      for (Iterator<MenuItem> iter = menu.getMenuItems().iterator(); iter.hasNext();) {
          MenuItem menuItem = iter.next();


          String tabState;
          // An item with no child items is always Disabled. isFirstTab is cleared after the first
          // item whatever its state, so if that item is Disabled, no tab is Active.
          if (menuItem.getMenuItems() == null || menuItem.getMenuItems().isEmpty()) {
              tabState = "Disabled";
          } else {
              tabState = isFirstTab ? "Active" : "Normal";
          }

          // tab
          writer.startElement("td", component);
          writer.writeAttribute("class", "msmVAlignBottomHidden", null);

          writer.write("\n<!-- "+tabState+" Tab - Start -->\n");
          // getId() is used unescaped in a script variable name and an element id, so it must be
          // usable as part of a JavaScript identifier.
          String msmItem = "msmItem_" + menuItem.getId();

          // script to make the menu item possible to use in left menu scripts
          writer.write("<script language=\"JavaScript\" type=\"text/javascript\">\n");
          writer.write("<!--\n");
          // String.valueOf turns a null label or id into "null", because escapeJavaScript does not
          // accept null. The state is passed in lower case: "active", "normal" or "disabled".
          writer.write("var "+msmItem+" = new MSMTopLevelItem(\"" + escapeJavaScript(String.valueOf(menuItem.getDisplayLabel())) + "\", " +
             "\"" + escapeJavaScript(String.valueOf(menuItem.getId())) + "\", \"" + tabState.toLowerCase() + "\");\n");
          writer.write("mainSideMenu.add("+msmItem+");\n");
          writer.write("//-->\n");
          writer.write("</script>\n");

          writer.startElement("a", component);
          writer.writeAttribute("href", "javascript:void(0)", null);
          writer.writeAttribute("class", "msmTab" + tabState, null);
          writer.writeAttribute("id", "objMSM-" + menuItem.getId() + "-link", null);
          // i counts every item, including disabled ones, so the third tab uses bookmarkArr[2].
          writer.writeAttribute("onclick", "if(msmenuVars.UseTabBookmarking && this.className != 'msmTabActive'){msmenuVars.switchActiveItem(msmenuVars.bookmarkArr[" + i + "], true);} msmenuVars.topLevelItemClick(this); return false;", null);
          writer.writeAttribute("onmouseover", "msmenuVars.topLevelItemMouseover(this);", null);
          writer.writeAttribute("onmouseout", "msmenuVars.topLevelItemMouseout(this);", null);

          writer.startElement("span", component);
          writer.writeAttribute("class", "msmTabLeft", null);

          writer.startElement("span", component);
          writer.writeAttribute("class", "msmTabRight", null);

          writer.startElement("span", component);
          writer.writeAttribute("class", "msmTabText", null);

          // writeText escapes the label for HTML, whereas the script above uses JavaScript
          // escaping.
          writer.writeText(menuItem.getDisplayLabel(), null);
          writer.endElement("span");
          writer.endElement("span");
          writer.endElement("span");
          writer.endElement("a");
          writer.write("\n<!-- "+tabState+" Tab - End -->\n");


          writer.endElement("td");

          // add a space between the tabs
          if (iter.hasNext()) {
              writer.write("\n<!-- Space between tabs -->\n");
              writer.startElement("td", component);
              writer.writeAttribute("class", "msmTabsSpace", null);
              writer.startElement("img", component);
              writer.writeAttribute("src", LeftMenuSubmenuLayerPaneRenderer.getAssetsUri() + "images/spacer.gif", null);
              writer.writeAttribute("alt", "", null);
              writer.writeAttribute("height", "1", null);
              writer.writeAttribute("border", "0", null);
              writer.endElement("img");
              writer.endElement("td");
          }

          if (isFirstTab) {
              isFirstTab = false;
          }

          i++;
      }

      // Section for rendering 'right' facet of the component.
      final UIComponent rightFacet = component.getFacet("right");
      // The right facet is written as the last cell of the same row as the tabs.
      if (rightFacet != null) {
          writeRightFacet(writer, component, rightFacet, context);
      }

      writer.endElement("tr");
      writer.endElement("table");
      
      writer.endElement("div");
      writer.write("\n<!-- Main Side Menu Tabs Strip - End -->\n");
  }

  /* Renders 'right' facet of the component.
   *
   * @param writer the writer
   * @param tabComponent the tab component
   * @param rightFacet the right facet
   * @param context the faces context
   * @throws IOException ioe.
   */
  private void writeRightFacet(final ResponseWriter writer,
          final LeftMenuTabPane tabComponent, final UIComponent rightFacet, FacesContext context)
      throws IOException {
     writer.write("\n<!-- Right button area - Start -->\n");
     writer.startElement("td", tabComponent);
     writer.writeAttribute("width", "100%", null);
     writer.writeAttribute("style", "vertical-align: top;", null);
     // The facet renders itself and its children inside the cell opened above.
     rightFacet.encodeBegin(context);
     rightFacet.encodeChildren(context);
     rightFacet.encodeEnd(context);
     writer.endElement("td");
     writer.write("\n<!-- Right button area - End -->\n");
  }

  /**
   * Accesses the menusconfig property of the tab component.
   * @param component The tab component
   * @return The menusconfig object from the component.
   */
  private static MenusConfig getMenusConfig(final LeftMenuTabPane component) {
    return component.getMenusConfig();
  }

  /**
   * Escapes a value for use inside a JavaScript string literal within an HTML page.
   *
   * @param value the value to escape.
   * @return the escaped value.
   */
  private static String escapeJavaScript(final String value) {
    // There is no null check; the callers pass String.valueOf results, which are never null.
    StringBuilder sb = new StringBuilder(value.length());
    for (char c : value.toCharArray()) {
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '"': sb.append("\\\""); break;
        case '\'': sb.append("\\'"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '<': sb.append("\\u003C"); break;
        case '>': sb.append("\\u003E"); break;
        case '&': sb.append("\\u0026"); break;
        case '\u2028': sb.append("\\u2028"); break;
        case '\u2029': sb.append("\\u2029"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
