/*
 * Renders a borderless one-row table of three div buttons whose view modes are "1", "2" and "3".
 * encodeEnd first adds the script to the page head, then splits the three class lists and settles
 * the selected mode. It then works out the hidden field's id and builds one size style shared by
 * all three buttons before writing any markup. split and at turn each comma list into per-position
 * class names, and a position the list lacks becomes an empty string. The selected button shows
 * its click class and gets no event handlers, so only the other two can change the mode.
 */
package com.pa.fw.client.components.threeWayView;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * Writes the three buttons of a {@link ThreeWayView}. Each button takes its css class from the
 * comma-separated lists (normal, rollover, pressed) at its position. A click stores the button's
 * mode in the form's hidden field and submits the form.
 */
public class ThreeWayViewRenderer extends HtmlRenderer
{
    /**
     * Classpath location of the button script, turned into a tokenized URI on each render before
     * it is added to the head.
     */
    private static final String JS_PATH = "web-resources/components/threeWayView/threeWayView.js";

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException
    {
        // An unrendered component writes nothing, not even the script reference.
        if (!component.isRendered())
        {
            return;
        }
        ThreeWayView view = (ThreeWayView) component;
        FacesHTMLUtils.addJavascriptRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(JS_PATH), false);

        String[] classes = split(view.getButtonClassNameList());
        String[] rolloverClasses = split(view.getButtonClassRolloverNameList());
        String[] clickClasses = split(view.getButtonClassClickNameList());
        String selected = view.getSelectedViewMode();
        // With no selection the mode is "1", so the first button is drawn pressed.
        if (selected == null)
        {
            selected = "1";
        }
        // With a parent form id "tb" the field id is "tb:" plus SELECTED_VIEW_INPUT_ID, matching a
        // field inside that form; otherwise the bare constant is used.
        String hiddenId = (view.getParentFormId() != null)
                ? view.getParentFormId() + ":" + ThreeWayView.SELECTED_VIEW_INPUT_ID
                : ThreeWayView.SELECTED_VIEW_INPUT_ID;

        // the same size for the three buttons
        StringBuilder style = new StringBuilder();
        // Width and height are each optional: a width of 20 and no height give "width:20px;".
        if (view.getButtonWidth() != null)
        {
            style.append("width:").append(view.getButtonWidth()).append("px;");
        }
        if (view.getButtonHeight() != null)
        {
            style.append("height:").append(view.getButtonHeight()).append("px;");
        }

        ResponseWriter writer = context.getResponseWriter();
        // in a top toolbar (which gives it its form) it takes a cell of the toolbar's row
        boolean inToolbar = view.getParentFormId() != null;
        // This opening cell is closed at the end only under the same condition, so the tags stay
        // balanced.
        if (inToolbar)
        {
            writer.startElement("td", view);
        }
        writer.startElement("table", view);
        writer.writeAttribute("id", view.getClientId(context), null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        writer.startElement("tr", view);
        // Index i gives mode i + 1 and takes entry i of each class list.
        for (int i = 0; i < 3; i++)
        {
            String mode = String.valueOf(i + 1);
            String normalClass = at(classes, i);
            String rolloverClass = at(rolloverClasses, i);
            String clickClass = at(clickClasses, i);
            // This is a string comparison, so a selected value such as "01" matches no button and
            // leaves all three clickable.
            boolean isSelected = mode.equals(selected);

            writer.startElement("td", view);
            writer.startElement("div", view);
            writer.writeAttribute("class", isSelected ? clickClass : normalClass, null);
            // With neither size set, no style attribute is written.
            if (style.length() > 0)
            {
                writer.writeAttribute("style", style.toString(), null);
            }
            if (!isSelected)
            {
                writer.writeAttribute("onmouseover", "this.className='" + rolloverClass + "'", null);
                writer.writeAttribute("onmouseout", "this.className='" + normalClass + "'", null);
                // The argument order (field id, mode, element, click class) must match what the
                // script's select function expects.
                writer.writeAttribute("onclick", "ThreeWayView.select('" + hiddenId + "','" + mode + "',this,'" + clickClass + "')", null);
            }
            writer.endElement("div");
            writer.endElement("td");
        }
        writer.endElement("tr");
        writer.endElement("table");
        if (inToolbar)
        {
            writer.endElement("td");
        }
    }

    private static String[] split(String list)
    {
        // A null list gives an empty array, so every position gets "". String.split drops trailing
        // empty entries, so "a,," gives one entry and buttons 2 and 3 get "".
        return (list == null) ? new String[0] : list.split(",");
    }

    private static String at(String[] values, int index)
    {
        // Entries are trimmed, so "btnA, btnB" gives "btnB" at index 1.
        return (index < values.length) ? values[index].trim() : "";
    }
}
