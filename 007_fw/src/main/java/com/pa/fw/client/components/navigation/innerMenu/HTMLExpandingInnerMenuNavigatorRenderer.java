/*
 * Renders the expanding inner menu component from its data model rather than from child
 * components. encodeBegin adds the menu's script and stylesheet references to the page head.
 * encodeEnd keeps only the columns that have something visible and writes a table with a thin top
 * border row, a scrollable content row and a bottom border row. encodeMenuItem writes one framed
 * item per kept column, with icon, title, description and links. encodeButtonLinks turns each
 * visible button into a link or plain text, and a set of rendered proxy buttons is shared by all
 * columns of one item.
 */
package com.pa.fw.client.components.navigation.innerMenu;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.InnerMenuColumn;
import com.pa.fw.client.displayableelements.controls.InnerMenuColumnGroup;
import com.pa.fw.client.displayableelements.controls.InnerMenuDataModel;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;
import org.apache.myfaces.shared_impl.renderkit.html.util.HTMLEncoder;

/**
 * Renders the Expanding Inner Menu Navigator as a bordered table containing
 * one expandable item per displayed menu column, each with its button links.
 */
public class HTMLExpandingInnerMenuNavigatorRenderer extends HtmlRenderer {

  /**
   * Indicates whether the Renderer is responsible for rendering the
   * children the component it is asked to render. Returns true here
   * because this Renderer will explicitly render all set of children
   * of its parent component.
   *
   * @return true
   */
  public boolean getRendersChildren() {
    // With true, JSF does not encode this component's children on its own; all output here comes
    // from the data model in encodeEnd.
    return true;
  }

  /**
   * Renders the beginning block of the Inner Menu Navigator
   */
  public void encodeBegin(FacesContext facesContext, UIComponent component)
      throws IOException {
    super.encodeBegin(facesContext, component);

    // super.encodeBegin still runs first, but a component with rendered set to false adds no
    // script or stylesheet reference to the head.
    if (!component.isRendered()) return;

    // The script is expected to supply the ExpandingInnerMenu handlers that each item div calls on
    // click and on mouse over and out.
    String jsUri = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/expandingInnerMenu/expandingInnerMenu.js");
    FacesHTMLUtils.addJavascriptRefToHead(jsUri, false);

    // The stylesheet is looked up through the tokenized variant of the resource loader, unlike the
    // script above.
    String cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/expandingInnerMenu/expandingInnerMenu.css");
    FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);

  }

  /**
   * Renders the end block of the Inner Menu
   */
  public void encodeEnd(FacesContext facesContext, UIComponent component)
      throws IOException {
    super.encodeEnd(facesContext, component);

    if (!component.isRendered()) return;

    // The context path is prefixed to every item image source in encodeMenuItem, so image paths
    // are given from the application root.
    final String contextPath = FacesUtils.getServletContext().getContextPath();

    ResponseWriter writer = facesContext.getResponseWriter();

    // The cast means this renderer can only be paired with HTMLExpandingInnerMenuNavigator; any
    // other component type fails with ClassCastException.
    HTMLExpandingInnerMenuNavigator innerMenuNavigator = ((HTMLExpandingInnerMenuNavigator) component);

    // The form is handed to TabPaneElementsUtils to build each link's onclick script; without an
    // enclosing form rendering stops here before anything is written.
    UIForm parentForm = JSF12ComponentsUtil.getParentForm(innerMenuNavigator);
    if (parentForm == null) {
      throw new NullPointerException("No parent UIForm found. The Expanding Inner Menu Component must be enclosed in a form");
    }

    // The full client id goes to the link script builder, while the plain id is written as the
    // table's id attribute.
    final String clientId = innerMenuNavigator.getClientId(facesContext);
    final String componentId = innerMenuNavigator.getId();

    InnerMenuDataModel dataModel = innerMenuNavigator.getDataModel();

    Map<String, InnerMenuColumn> menuColumns = dataModel.getMenuColumns();
    // An empty model writes nothing at all, not even the start and end HTML comments.
    if (menuColumns.isEmpty()) {
      // If there are no menuItems there's no point in doing any work
      return;
    }

    // Determine which columns to display as well as the total# of columns to display the items in
    int totalNumberOfColumns = 0;
    // A LinkedHashMap keeps the kept columns in the same order that menuColumns iterates them,
    // which is the order in which items are written.
    Map<String, InnerMenuColumn> displayedMenuColumns = new LinkedHashMap<String, InnerMenuColumn>(menuColumns.size());

    // Worked count: a group with three sub columns, one hidden, adds 2; a plain column with at
    // least one visible button adds 1; a plain column whose buttons are all hidden adds 0, giving
    // a total of 3.
    for (Map.Entry<String, InnerMenuColumn> entry : menuColumns.entrySet()) {
      InnerMenuColumn innerMenuColumn = entry.getValue();

      // First Check if the Column or Group is hidden
      if (DisplayableElementPresentationType.HIDDEN.equals(innerMenuColumn.getPresentationType())) {
        // A hidden column or group is dropped together with everything inside it.
        continue;
      }

      boolean isColumnEmpty = true;

      // A group counts as non-empty as soon as one sub column is not hidden, even if that sub
      // column has no visible buttons; each such sub column adds one to the total.
      if (innerMenuColumn instanceof InnerMenuColumnGroup) {
        InnerMenuColumnGroup group = (InnerMenuColumnGroup) innerMenuColumn;
        for (InnerMenuColumn col : group.getColumnsInGroup()) {

          // Then Check if the Sub Column or Group is hidden
          if (DisplayableElementPresentationType.HIDDEN.equals(col.getPresentationType())) {
            continue;
          } else {
            isColumnEmpty = false;
            totalNumberOfColumns++;
          }
        }
      } else {
        // A plain column adds exactly one to the total if any button is not hidden; the loop does
        // not stop early, but further visible buttons change nothing.
        List<ButtonConfig> columnButtons = innerMenuColumn.getColumnButtons();
        for (ButtonConfig buttonConfig : columnButtons) {
          if (!DisplayableElementPresentationType.HIDDEN.equals(buttonConfig.getPresentationType())) {
            isColumnEmpty = false;
          }
        }

        if (!isColumnEmpty) {
          totalNumberOfColumns++;
        }
      }

      if (!isColumnEmpty) {
        displayedMenuColumns.put(entry.getKey(), innerMenuColumn);
      }
    }


    // Returns without output when every column was hidden or empty.
    if (displayedMenuColumns.isEmpty()) {
      return;
    }

    if (totalNumberOfColumns == 0) {
      return;
    }

    Integer columnWidthPercentage = 100 / totalNumberOfColumns;

    writer.write("\n<!-- Expanding Inner Menu Navigator - Start -->\n");

    // The table is built only after filtering, so an all-hidden menu leaves no empty frame in the
    // page.
    writer.startElement("table", component);
    writer.writeAttribute("id", componentId, null);

    writer.writeAttribute("border", "0", null);
    writer.writeAttribute("cellpadding", "0", null);
    writer.writeAttribute("cellspacing", "0", null);
    writer.writeAttribute("class", "eimComponent", null);

    // Top Small Border
    writer.startElement("tr", component);
    // The top border row holds a min-width div inside its border div; the matching bottom row
    // further down has only the border div.
    writer.startElement("td", component);
    writer.writeAttribute("class", "eimHeight1Px", null);
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimBorder", null);
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemContentMinWidth", null);
    writer.endElement("div");
    writer.endElement("div");
    writer.endElement("td");
    writer.endElement("tr");

    // Render the content area of the table
    String height = innerMenuNavigator.getHeight();
    // An empty string falls back to 100% as well as null, so the style attribute never ends up as
    // height:; with no value.
    if (StringUtils.isEmpty(height)) {
      height = "100%";
    }
    writer.startElement("tr", component);
    writer.startElement("td", component);
    // The height is written into the style as given, so it must carry its own unit, for example
    // 250px or 100%.
    writer.writeAttribute("style", "height:" + height + ";", null);
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimPosRelatContainer", null);
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimDivWithScrolls", null);
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimPlace", null);

    writer.write("\n<!-- Item List - Start -->\n");

    // Each kept column becomes exactly one item, in the order kept by displayedMenuColumns.
    for (InnerMenuColumn innerMenuColumn : displayedMenuColumns.values()) {

      encodeMenuItem(innerMenuColumn,
          contextPath,
          component,
          clientId,
          parentForm,
          writer,
          facesContext);

    }

    writer.write("\n<!-- Item List - End -->\n");


    // Closes eimPlace, eimDivWithScrolls and eimPosRelatContainer, in reverse order of opening,
    // before the content cell and row.
    writer.endElement("div");
    writer.endElement("div");
    writer.endElement("div");
    writer.endElement("td");
    writer.endElement("tr");

    // Bottom Small Border
    writer.startElement("tr", component);
    writer.startElement("td", component);
    writer.writeAttribute("class", "eimHeight1Px", null);
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimBorder", null);
    writer.endElement("div");
    writer.endElement("td");
    writer.endElement("tr");

    writer.endElement("table");

    writer.write("\n<!-- Expanding Inner Menu Navigator - End -->\n");

  }

  /***************************
   * Private helper methods
   ***************************/

  private void encodeMenuItem(InnerMenuColumn innerMenuColumn,
                              String contextPath,
                              UIComponent component,
                              String clientId,
                              UIForm parentForm,
                              ResponseWriter writer,
                              FacesContext context)
      throws IOException {

    // The column id appears only inside this HTML comment, as a marker in the page source.
    writer.write("\n<!-- Item - Start (" + innerMenuColumn.getId() + ") -->\n");

    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItem_normal", null);
    // this passes the item div itself to the script handler, so the script can act on that one
    // item.
    writer.writeAttribute("onclick", "ExpandingInnerMenu.itemClick(this)", null);
    writer.writeAttribute("onmouseover", "ExpandingInnerMenu.itemMouseover(this)", null);
    writer.writeAttribute("onmouseout", "ExpandingInnerMenu.itemMouseout(this)", null);

    // TOP
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemTop1", null);
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemTop2", null);
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemTop3", null);
    writer.endElement("div"); // 3
    writer.endElement("div"); // 2
    writer.endElement("div"); // 1

    // CENTER
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemCenter1", null);
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemCenter2", null);
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemCenter3", null);
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemCenter4", null);


    // Write the Image
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemIconPlace", null);
    String itemImageSource = innerMenuColumn.getImageSource();
    // A column without an image gets the spacer image, so every item still has an icon element
    // with the same class.
    if (itemImageSource == null) {
      itemImageSource = "/pages/images/spacer.gif";
    }
    // For example, a context path of /app and the spacer default give
    // /app/pages/images/spacer.gif.
    itemImageSource = contextPath + itemImageSource;
    writer.startElement("img", component);
    writer.writeAttribute("src", itemImageSource, null);
    writer.writeAttribute("class", "eimItemIcon", null);
    writer.writeAttribute("alt", "", null);
    writer.endElement("img");
    writer.endElement("div");

    // Write the Title
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemContentColumn", null);
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemContent", null);
    String itemTitle = innerMenuColumn.getDisplayKey();
    if (itemTitle == null) {
      itemTitle = "";
    }

    String itemDescription = innerMenuColumn.getDescription();
    if (itemDescription == null) {
      itemDescription = null;
    }

    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemTitle", null);
    // The title is HTML-encoded before writing; a null display key was already replaced by an
    // empty string above.
    writer.write(HTMLEncoder.encode(itemTitle, true, true, true));
    writer.endElement("div");
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemMainContent", null);
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemDescription", null);
    writer.write(HTMLEncoder.encode(itemDescription, true, true, true));
    writer.endElement("div");

    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemLinks", null);

    // Render the button links as proxyLinks
    Set<String> renderedProxyButtons = new HashSet<String>();

    // It's a Column Group - nested Columns of links
    if (innerMenuColumn instanceof InnerMenuColumnGroup) {
      InnerMenuColumnGroup menuGroup = (InnerMenuColumnGroup) innerMenuColumn;
      List<InnerMenuColumn> columnsInGroup = menuGroup.getColumnsInGroup();
      // A group with no sub columns writes no link table, so its eimItemLinks div stays empty.
      if (!columnsInGroup.isEmpty()) {

        writer.startElement("table", component);
        writer.writeAttribute("class", "eimItemLinkTable", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);

        writer.startElement("tr", component);

        // Only visible sub columns clear isFirst, so a separator cell appears only between two
        // visible columns: three visible give cell, separator, cell, separator, cell, and a hidden
        // first column adds no leading separator.
        boolean isFirst = true;
        for (InnerMenuColumn menuColumn : columnsInGroup) {
          if (!DisplayableElementPresentationType.HIDDEN.equals(menuColumn.getPresentationType())) {
            if (isFirst) {
              isFirst = false;
            } else {
              writer.startElement("td", component);
              TabPaneElementsUtils.writeImage(component, writer, null, "", "15", "1", "0", null);
              writer.endElement("td");
            }

            writer.startElement("td", component);
            writer.writeAttribute("class", "eimItemLinkTableTD", null);

            // The same renderedProxyButtons set is used for every sub column of this item but is
            // created anew for each item, so what the helper records there is not shared across
            // items.
            encodeButtonLinks(menuColumn, renderedProxyButtons, clientId, parentForm, component, writer, context);
            writer.endElement("td");
          }
        }

        writer.endElement("tr");
        writer.endElement("table");
      }
    } else { // A single button column - print the buttons on new vertical lines
      // A plain column writes its buttons straight into eimItemLinks, each followed by a line
      // break from encodeButtonLinks.
      encodeButtonLinks(innerMenuColumn, renderedProxyButtons, clientId, parentForm, component, writer, context);
    }

    writer.endElement("div"); // eimItemLinks
    writer.endElement("div"); // eimItemMainContent
    writer.endElement("div"); // eimItemContent
    writer.endElement("div"); // class="eimItemContentColumn"

    // Clear Both
    writer.write("<br class=\"eimClearBoth\" />");

    // Closes eimItemCenter4 through eimItemCenter1, opened before the icon.
    writer.endElement("div"); // 4
    writer.endElement("div"); // 3
    writer.endElement("div"); // 2
    writer.endElement("div"); // 1

    // BOTTOm
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemBottom1", null);
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemBottom2", null);
    writer.startElement("div", component);
    writer.writeAttribute("class", "eimItemBottom3", null);
    writer.endElement("div"); // 3
    writer.endElement("div"); // 2
    writer.endElement("div"); // 1

    // Closes the outer eimItem_normal div that carries the click and mouse handlers.
    writer.endElement("div"); // item

    writer.write("\n<!-- Item - End -->\n");

  }

  private void encodeButtonLinks(
      InnerMenuColumn innerMenuColumn,
      Set<String> renderedProxyButtons,
      String clientId,
      UIForm parentForm,
      UIComponent component,
      ResponseWriter writer,
      FacesContext context)
      throws IOException {

    // Hidden buttons produce no output at all, not even a line break.
    List<ButtonConfig> columnButtons = innerMenuColumn.getColumnButtons();
    for (ButtonConfig buttonConfig : columnButtons) {
      if (!DisplayableElementPresentationType.HIDDEN.equals(buttonConfig.getPresentationType())) {
        String innerMenuItemOnClick = TabPaneElementsUtils.createTabItemOnClickJavaScript(buttonConfig,
            null,
            parentForm,
            buttonConfig.getId(),
            clientId,
            renderedProxyButtons,
            component,
            context,
            writer);
        // When no onclick script is returned, the button shows as plain text in a span instead of
        // a link.
        if (innerMenuItemOnClick == null) {
          writer.startElement("span", component);
          writer.writeAttribute("class", "eimItemSimpleText", null);
          writer.write(TabPaneElementsUtils.getDisplayString(buttonConfig, "item", context));
          writer.endElement("span");
        } else {
          writer.startElement("a", component);
          // The href does nothing, so a click runs only the onclick script built for the button.
          writer.writeAttribute("href", "javascript:void(0)", null);
          writer.writeAttribute("class", "eimItemLink", null);
          writer.writeAttribute("onclick", innerMenuItemOnClick, null);

          writer.write(TabPaneElementsUtils.getDisplayString(buttonConfig, "item", context));

          writer.endElement("a");
        }
        // Every visible button, including the last, is followed by a line break, which stacks the
        // links vertically within their cell.
        writer.write("<br />");
      }
    }
  }

}
