/*
 * Renders an empty HTMLTabNavigator2 inside a form through a real HtmlResponseWriterImpl, calling
 * only encodeBegin and encodeEnd. It then checks how the tags nest: the inner table must close
 * before its cell and row, inside the outer table.
 */
package com.pa.fw.client.components.navigation.paneElements;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import javax.faces.component.html.HtmlForm;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlResponseWriterImpl;
import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.apache.myfaces.test.mock.MockExternalContext12;
import org.apache.myfaces.test.mock.MockServletContext;
import org.junit.Test;

public class HTMLTabNavigator2RendererTest extends AbstractJsfTestCase {

    @Test
    public void closesTheInnerTableBeforeItsCellAndRow() throws Exception {
        // A servlet context that reports "/console" as its context path.
        MockServletContext console = new MockServletContext() {
            @Override
            public String getContextPath() {
                return "/console";
            }
        };
        // The MyFaces check for its extensions filter is switched off for this context.
        console.addInitParameter("org.apache.myfaces.CHECK_EXTENSIONS_FILTER", "false");
        facesContext.setExternalContext(new MockExternalContext12(console, request, response));
        StringWriter out = new StringWriter();
        facesContext.setResponseWriter(new HtmlResponseWriterImpl(out, "text/html", "UTF-8"));
        HtmlForm form = new HtmlForm();
        HTMLTabNavigator2 navigator = new HTMLTabNavigator2();
        navigator.setId("tabs");
        // The navigator is placed inside a form, which is where the renderer normally finds it.
        form.getChildren().add(navigator);

        HTMLTabNavigator2Renderer renderer = new HTMLTabNavigator2Renderer();
        renderer.encodeBegin(facesContext, navigator);
        renderer.encodeEnd(facesContext, navigator);

        // Reduces the output to bare tags by dropping attributes, comments and all whitespace, so
        // '<td class="x">\n' becomes '<td>'.
        String tags = out.toString().replaceAll("<(\\w+)[^>]*>", "<$1>").replaceAll("<!--.*-->|\\s", "");
        assertEquals("<table><tr><td><table></table></td></tr></table>", tags);
    }
}
