/*
 * Checks that decode reads the request parameter named by the client id plus ".input" and stores
 * its text as the submitted value.
 */
package com.pa.fw.client.components.combo;

import static org.junit.Assert.assertEquals;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

public class ComboboxRendererTest extends AbstractJsfTestCase {

    @Test
    public void takesTheTypedTextAsTheSubmittedValue() {
        Combobox combobox = new Combobox();
        combobox.setId("city");
        facesContext.getViewRoot().getChildren().add(combobox);
        request.addParameter(combobox.getClientId(facesContext) + ".input", "Paris");

        new ComboboxRenderer().decode(facesContext, combobox);

        assertEquals("Paris", combobox.getSubmittedValue());
    }
}
