/*
 * Checks two rendering rules of the second grouped data table renderer, each by parsing the output
 * as XML, which fails on any tag left open or closed out of order. The first test renders a group
 * header row, a plain row and a group footer row in one pass. The second begins one render, fully
 * renders another table for a second request through the same renderer instance, then finishes the
 * first; the first output must still be well formed, so group state must not carry over between
 * renders. The groupTable helper builds each table.
 */
package com.pa.fw.client.components.tableproxy;

import com.pa.fw.client.util.table.GroupingRowPDM;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import javax.faces.component.UIColumn;
import javax.faces.component.UIViewRoot;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.render.RenderKitFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlResponseWriterImpl;
import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.apache.myfaces.test.mock.MockExternalContext12;
import org.apache.myfaces.test.mock.MockFacesContext;
import org.apache.myfaces.test.mock.MockFacesContext12;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.junit.Test;
import org.xml.sax.InputSource;

public class HtmlDataTableGrouped2RendererTest extends AbstractJsfTestCase {

    @Test
    public void closesTheDataTableBeforeTheGroupFooterRow() throws Exception {
        StringWriter out = new StringWriter();
        facesContext.setResponseWriter(new HtmlResponseWriterImpl(out, "text/html", "UTF-8"));
        HtmlDataTableGrouped2Renderer renderer = new HtmlDataTableGrouped2Renderer();
        HtmlDataTableGrouped2 table = groupTable();

        // The three encode calls run in the order JSF uses for a component that renders its own
        // children.
        renderer.encodeBegin(facesContext, table);
        renderer.encodeChildren(facesContext, table);
        renderer.encodeEnd(facesContext, table);

        // No assertion is needed: parse throws on ill-formed markup, which fails the test.
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(out.toString())));
    }

    @Test
    public void keepsTheGroupStateOfEachRequestWhenAnotherRendersMeanwhile() throws Exception {
        StringWriter out = new StringWriter();
        facesContext.setResponseWriter(new HtmlResponseWriterImpl(out, "text/html", "UTF-8"));
        HtmlDataTableGrouped2Renderer renderer = new HtmlDataTableGrouped2Renderer();
        HtmlDataTableGrouped2 table = groupTable();
        // Only encodeBegin runs here, so this render stays half done while the other request
        // renders.
        renderer.encodeBegin(facesContext, table);

        // The second context shares the servlet context, session, application and lifecycle but
        // has its own request, response, view root and writer. Creating it makes it the current
        // instance, which is why the first context is made current again below.
        MockFacesContext12 otherRequest = new MockFacesContext12(new MockExternalContext12(servletContext, new MockHttpServletRequest(session),
                new MockHttpServletResponse()), lifecycle);
        otherRequest.setApplication(application);
        otherRequest.setViewRoot(new UIViewRoot());
        otherRequest.getViewRoot().setRenderKitId(RenderKitFactory.HTML_BASIC_RENDER_KIT);
        otherRequest.setResponseWriter(new HtmlResponseWriterImpl(new StringWriter(), "text/html", "UTF-8"));
        // groupTable adds to the current instance's view root, which at this point belongs to
        // otherRequest.
        HtmlDataTableGrouped2 otherTable = groupTable();
        renderer.encodeBegin(otherRequest, otherTable);
        renderer.encodeChildren(otherRequest, otherTable);
        renderer.encodeEnd(otherRequest, otherTable);
        // Restores the first context as current, so code calling getCurrentInstance sees the first
        // request again.
        MockFacesContext.setCurrentInstance(facesContext);

        renderer.encodeChildren(facesContext, table);
        renderer.encodeEnd(facesContext, table);

        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(out.toString())));
    }

    private HtmlDataTableGrouped2 groupTable() {
        // Disables the MyFaces check for its extensions filter; no such filter runs in this mock
        // setup.
        servletContext.addInitParameter("org.apache.myfaces.CHECK_EXTENSIONS_FILTER", "false");
        // Footer row with an empty value; the table lists Mail with the true flag, a plain spam
        // row, then this footer.
        GroupingRowPDM<String> footer = new GroupingRowPDM<String>("");
        footer.setGroupFooterRow(true);
        HtmlDataTableGrouped2 table = new HtmlDataTableGrouped2();
        table.setId("rules");
        table.setVar("row");
        table.setValue(Arrays.asList(new GroupingRowPDM<String>("Mail", true), new GroupingRowPDM<String>("spam"), footer));
        // One column with constant text gives each data row a cell, so each row produces cell
        // markup that must be closed.
        UIColumn column = new UIColumn();
        HtmlOutputText text = new HtmlOutputText();
        text.setValue("cell");
        column.getChildren().add(text);
        table.getChildren().add(column);
        FacesContext.getCurrentInstance().getViewRoot().getChildren().add(table);
        return table;
    }
}
