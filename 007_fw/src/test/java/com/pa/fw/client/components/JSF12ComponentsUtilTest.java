/*
 * Checks that findChildComponentByType searches past the first child. The form sits under the
 * second child panel, after a text child with no form, and the exact form instance must come back.
 */
package com.pa.fw.client.components;

import static org.junit.Assert.assertSame;

import javax.faces.component.UIPanel;
import javax.faces.component.html.HtmlForm;
import javax.faces.component.html.HtmlOutputText;

import org.junit.Test;

public class JSF12ComponentsUtilTest {

    @Test
    public void findsAFormThatIsNotUnderTheFirstChild() {
        UIPanel content = new UIPanel();
        content.getChildren().add(new HtmlOutputText());
        UIPanel panel = new UIPanel();
        HtmlForm form = new HtmlForm();
        panel.getChildren().add(form);
        content.getChildren().add(panel);

        assertSame(form, JSF12ComponentsUtil.findChildComponentByType(content, HtmlForm.class));
    }
}
