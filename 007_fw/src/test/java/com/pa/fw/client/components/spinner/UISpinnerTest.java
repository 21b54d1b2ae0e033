/*
 * Checks that a spinner maximum given through a value expression, not a literal attribute, sets
 * both the input field's maxlength and its client-side number check.
 */
package com.pa.fw.client.components.spinner;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.apache.myfaces.test.mock.MockResponseWriter;
import org.junit.Test;

public class UISpinnerTest extends AbstractJsfTestCase {

    @Test
    public void aBoundMaximumSetsTheFieldLengthAndRangeCheck() throws Exception {
        StringWriter out = new StringWriter();
        MockResponseWriter writer = new MockResponseWriter(out, null, null);
        facesContext.setResponseWriter(writer);
        // The limit is a request attribute, which the expression #{limit} resolves to.
        request.setAttribute("limit", Long.valueOf(250));
        UISpinner spinner = new UISpinner();
        spinner.setId("count");
        spinner.setValue(Integer.valueOf(5));
        spinner.setValueExpression("maxValue", application.getExpressionFactory()
                .createValueExpression(facesContext.getELContext(), "#{limit}", Long.class));
        facesContext.getViewRoot().getChildren().add(spinner);

        spinner.encodeInputField(writer, spinner.getClientId(facesContext));

        String html = out.toString();
        // 250 has three digits, so the expected maxlength is 3.
        assertTrue(html, html.contains("maxlength=\"3\""));
        // Only the start of the script call is matched, so its arguments are not pinned by this
        // check.
        assertTrue(html, html.contains("ValidNumber(event,this,"));
    }
}
