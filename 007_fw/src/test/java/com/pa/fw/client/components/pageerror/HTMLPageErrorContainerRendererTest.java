/*
 * Checks that the page error container's renderer chooses the message style from the messages
 * present at each render, not from an earlier render. The container is rendered once with no
 * messages and again after an info message is queued, and only the second output is checked for
 * the info text classes. A servlet context with a fixed context path, plus the standard messages
 * component and renderer, is set up first so the container can render in the mock environment.
 */
package com.pa.fw.client.components.pageerror;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import javax.faces.application.FacesMessage;
import javax.faces.component.html.HtmlMessages;

import org.apache.myfaces.renderkit.html.HtmlMessagesRenderer;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlResponseWriterImpl;
import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.apache.myfaces.test.mock.MockExternalContext12;
import org.apache.myfaces.test.mock.MockServletContext;
import org.junit.Test;

public class HTMLPageErrorContainerRendererTest extends AbstractJsfTestCase {

    @Test
    public void stylesTheMessagesForTheSeverityOfEachRender() throws Exception {
        // Anonymous subclass overriding only the context path; the rest of the mock servlet
        // context behaves as usual.
        MockServletContext console = new MockServletContext() {
            @Override
            public String getContextPath() {
                return "/console";
            }
        };
        facesContext.setExternalContext(new MockExternalContext12(console, request, response));
        application.addComponent(HtmlMessages.COMPONENT_TYPE, HtmlMessages.class.getName());
        renderKit.addRenderer("javax.faces.Messages", "javax.faces.Messages", new HtmlMessagesRenderer());
        HTMLPageErrorContainer container = new HTMLPageErrorContainer();
        container.setId("pageError");
        facesContext.getViewRoot().getChildren().add(container);
        HTMLPageErrorContainerRenderer renderer = new HTMLPageErrorContainerRenderer();
        facesContext.setResponseWriter(new HtmlResponseWriterImpl(new StringWriter(), "text/html", "UTF-8"));
        // First render with no messages queued; a style kept from this render would give the wrong
        // class in the second one.
        renderer.encodeEnd(facesContext, container);

        facesContext.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, "Saved", null));
        StringWriter out = new StringWriter();
        // A fresh writer keeps the first render's markup out of the output that is asserted on.
        facesContext.setResponseWriter(new HtmlResponseWriterImpl(out, "text/html", "UTF-8"));
        renderer.encodeEnd(facesContext, container);

        // The output doubles as the failure message, so a mismatch shows the rendered markup.
        assertTrue(out.toString(), out.toString().contains("class=\"pageInfoText resultMessage\""));
    }
}
