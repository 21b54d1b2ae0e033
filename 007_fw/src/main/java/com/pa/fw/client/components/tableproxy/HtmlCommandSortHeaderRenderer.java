package com.pa.fw.client.components.tableproxy;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.renderkit.html.HtmlLinkRenderer;

/**
 * Writes an {@link HtmlCommandSortHeader} as the command link it is. With the arrow property set,
 * and the table sorted by this header's column, an arrow after the link's content shows the sort
 * direction.
 */
public class HtmlCommandSortHeaderRenderer extends HtmlLinkRenderer
{
    private static final String ARROW_ASCENDING = "&#x2191;";

    private static final String ARROW_DESCENDING = "&#x2193;";

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException
    {
        super.encodeChildren(context, component);
        HtmlCommandSortHeader sortHeader = (HtmlCommandSortHeader) component;
        // The tag's arrow="true" stays in the attributes map: isArrow returns a Boolean, so the
        // map finds no bean property to set and the field stays empty.
        if (!Boolean.TRUE.equals(sortHeader.isArrow()) && !Boolean.TRUE.equals(sortHeader.getAttributes().get("arrow")))
        {
            return;
        }
        HtmlDataTableProxy dataTable = sortHeader.findParentDataTable();
        String columnName = sortHeader.getColumnName();
        if (dataTable != null && columnName != null && columnName.equals(dataTable.getSortColumn()))
        {
            context.getResponseWriter().write(dataTable.isSortAscending() ? ARROW_ASCENDING : ARROW_DESCENDING);
        }
    }
}
