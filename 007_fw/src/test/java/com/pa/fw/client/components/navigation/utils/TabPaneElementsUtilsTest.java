/*
 * Checks that when no default button is given, the onclick script for a tab item is exactly the
 * tab item button's own onclick, unchanged.
 */
package com.pa.fw.client.components.navigation.utils;

import static org.junit.Assert.assertEquals;

import com.pa.fw.client.components.div.HtmlDiv;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;

import java.util.HashSet;

import javax.faces.component.html.HtmlForm;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

public class TabPaneElementsUtilsTest extends AbstractJsfTestCase {

    @Test
    public void aTabItemButtonWithoutDefaultGivesItsOwnOnclick() throws Exception {
        ButtonConfig tabItemButton = new ButtonConfig();
        tabItemButton.setId("details");
        tabItemButton.setOnclick("showDetails()");
        HtmlForm form = new HtmlForm();
        form.setId("form");
        HtmlDiv component = new HtmlDiv();
        component.setId("tabs");

        // Null as the first argument is the no-default case; the form and tab component are never
        // added to the view root in this test.
        String onclick = TabPaneElementsUtils.createTabItemOnClickJavaScript(null, tabItemButton, form, "details", "tabs",
                new HashSet<String>(), component, facesContext, null);

        assertEquals("showDetails()", onclick);
    }
}
