/*
 * Checks how HighlightUtil wraps search terms in a replacement pattern while HTML-encoding the
 * text around them. Matching ignores case, angle brackets become entities, and a term never
 * matches inside an entity such as the lt of &lt;. The first two tests put a special characters
 * handler with an empty mapping in the request map; the third puts none and still expects the
 * encoded text, unmarked.
 */
package com.pa.fw.client.forensics.util;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.i18n.SpecialCharactersHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

public class HighlightUtilTest extends AbstractJsfTestCase {

    @Test
    public void marksEveryTermIgnoringCaseAndEncodesTheRest() {
        SpecialCharactersHandler handler = new SpecialCharactersHandler();
        handler.setSpecialCharacterHexaMapping(Collections.<String, String>emptyMap());
        externalContext.getRequestMap().put("specialCharactersHandler", handler);

        // The $0 in the pattern is replaced by the matched text, so Invoice keeps its capital I;
        // with the fourth argument true, invoices is not marked even though it starts with
        // invoice.
        String marked = HighlightUtil.highlightText("Invoice <total> invoices", new ArrayList<String>(Arrays.asList("invoice", "total")),
                true, true, "<b>$0</b>");

        assertEquals("<b>Invoice</b> &lt;<b>total</b>&gt; invoices", marked);
    }

    @Test
    public void leavesTheEncodedEntitiesWhole() {
        SpecialCharactersHandler handler = new SpecialCharactersHandler();
        handler.setSpecialCharacterHexaMapping(Collections.<String, String>emptyMap());
        externalContext.getRequestMap().put("specialCharactersHandler", handler);

        // With the fourth argument false, t matches inside the word to but not inside the &lt;
        // entity.
        String marked = HighlightUtil.highlightText("<to>", new ArrayList<String>(Arrays.asList("t")), true, false, "<b>$0</b>");

        assertEquals("&lt;<b>t</b>o&gt;", marked);
        // The text has no t, so only encoding is applied.
        assertEquals("&lt;a&gt;", HighlightUtil.highlightTextComplete("<a>", new ArrayList<String>(Arrays.asList("t")), true, "<b>$0</b>", null, null, "..."));
    }

    @Test
    public void returnsTheEncodedTextWhenHighlightingFails() {
        // No handler is put in the request map here, and the result is the encoded text with
        // nothing marked.
        assertEquals("&lt;a&gt;", HighlightUtil.highlightText("<a>", new ArrayList<String>(Arrays.asList("a")), true, false, "<b>$0</b>"));
        // A null term list also gives back just the encoded text.
        assertEquals("&lt;a&gt;", HighlightUtil.highlightTextComplete("<a>", null, true, "<b>$0</b>", null, null, "..."));
    }
}
