/*
 * Checks that the grouped data table renderer keeps each render's group state apart when one
 * render is interrupted by a full render for another request through the same renderer instance.
 * The first table is begun, a second table is rendered completely in another faces context, and
 * the first is then finished. Its output must still hold the header row of the first group, with
 * the id g1_groupHeader. The groupTable helper stores a resource manager in the request map under
 * UIResources and builds a two-row table.
 */
package com.pa.fw.client.components.tableproxy;

import static org.junit.Assert.assertTrue;

import com.pa.fw.client.uidefaults.UIResourceManagerImpl;
import com.pa.fw.client.util.table.GroupingRowPDM;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;

import javax.faces.component.UIColumn;
import javax.faces.component.UIViewRoot;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.render.RenderKitFactory;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlResponseWriterImpl;
import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.apache.myfaces.test.mock.MockExternalContext12;
import org.apache.myfaces.test.mock.MockFacesContext;
import org.apache.myfaces.test.mock.MockFacesContext12;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.junit.Test;

public class HtmlDataTableGroupedRendererTest extends AbstractJsfTestCase {

    @Test
    public void keepsTheGroupStateOfEachRequestWhenAnotherRendersMeanwhile() throws Exception {
        StringWriter out = new StringWriter();
        facesContext.setResponseWriter(new HtmlResponseWriterImpl(out, "text/html", "UTF-8"));
        HtmlDataTableGroupedRenderer renderer = new HtmlDataTableGroupedRenderer();
        HtmlDataTableGrouped table = groupTable();
        // Begins only, so the first render stays open while the other request runs.
        renderer.encodeBegin(facesContext, table);

        // A second context with its own request, response, view root and writer, sharing the
        // session and application; creating it makes it current.
        MockFacesContext12 otherRequest = new MockFacesContext12(new MockExternalContext12(servletContext, new MockHttpServletRequest(session),
                new MockHttpServletResponse()), lifecycle);
        otherRequest.setApplication(application);
        otherRequest.setViewRoot(new UIViewRoot());
        otherRequest.getViewRoot().setRenderKitId(RenderKitFactory.HTML_BASIC_RENDER_KIT);
        otherRequest.setResponseWriter(new HtmlResponseWriterImpl(new StringWriter(), "text/html", "UTF-8"));
        // Runs while otherRequest is current, so the table and its resource manager go into
        // otherRequest's view root and request map.
        HtmlDataTableGrouped otherTable = groupTable();
        renderer.encodeBegin(otherRequest, otherTable);
        renderer.encodeChildren(otherRequest, otherTable);
        renderer.encodeEnd(otherRequest, otherTable);
        // Makes the first context current again; its own table, request map and writer are used
        // from here.
        MockFacesContext.setCurrentInstance(facesContext);

        renderer.encodeChildren(facesContext, table);
        renderer.encodeEnd(facesContext, table);

        // The header row for group 1 must appear in the first request's output even though the
        // other request rendered in between.
        assertTrue(out.toString(), out.toString().contains("<tr id=\"g1_groupHeader\""));
    }

    private HtmlDataTableGrouped groupTable() {
        servletContext.addInitParameter("org.apache.myfaces.CHECK_EXTENSIONS_FILTER", "false");
        // The resource manager gets an empty attribute map and is stored in the current request
        // map, so each request built by this helper has its own.
        UIResourceManagerImpl resources = new UIResourceManagerImpl();
        resources.setUIAttributes(new HashMap<String, Object>());
        FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("UIResources", resources);
        HtmlDataTableGrouped table = new HtmlDataTableGrouped();
        table.setId("rules");
        table.setVar("row");
        // Two rows: Mail with the true flag, whose group header the assertion looks for, and spam.
        table.setValue(Arrays.asList(new GroupingRowPDM<String>("Mail", true), new GroupingRowPDM<String>("spam")));
        UIColumn column = new UIColumn();
        HtmlOutputText text = new HtmlOutputText();
        text.setValue("cell");
        column.getChildren().add(text);
        table.getChildren().add(column);
        FacesContext.getCurrentInstance().getViewRoot().getChildren().add(table);
        return table;
    }
}
