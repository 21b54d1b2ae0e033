/*
 * Keeps twelve event handler scripts, each null until its setter is called. appendAttributes
 * writes them through StandardHtmlAttributesBag.appendAttribute, so the skip-if-empty check and
 * HTML escaping are the same as for the standard attributes. The getters return the stored text as
 * set, without escaping.
 */
package com.pa.fw.web.tags;

import java.io.Serializable;

/**
 * Holds the standard HTML event handler attributes of a tag (onclick, onblur, onkey..., onmouse...)
 * and writes the ones that are set as HTML attribute text.
 */
public class StandardHtmlEventsBag implements Serializable {
    private static final long serialVersionUID = -3326712581934781245L;

    /**
     * Each handler holds raw script text; escaping happens only when it is written out.
     */
    private String onblur;
    private String onclick;
    private String ondblclick;
    private String onfocus;
    private String onkeydown;
    private String onkeypress;
    private String onkeyup;
    private String onmousedown;
    private String onmousemove;
    private String onmouseout;
    private String onmouseover;
    private String onmouseup;

    public String getOnblur() {
        return onblur;
    }

    public void setOnblur(String onblur) {
        this.onblur = onblur;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public String getOndblclick() {
        return ondblclick;
    }

    public void setOndblclick(String ondblclick) {
        this.ondblclick = ondblclick;
    }

    public String getOnfocus() {
        return onfocus;
    }

    public void setOnfocus(String onfocus) {
        this.onfocus = onfocus;
    }

    public String getOnkeydown() {
        return onkeydown;
    }

    public void setOnkeydown(String onkeydown) {
        this.onkeydown = onkeydown;
    }

    public String getOnkeypress() {
        return onkeypress;
    }

    public void setOnkeypress(String onkeypress) {
        this.onkeypress = onkeypress;
    }

    public String getOnkeyup() {
        return onkeyup;
    }

    public void setOnkeyup(String onkeyup) {
        this.onkeyup = onkeyup;
    }

    public String getOnmousedown() {
        return onmousedown;
    }

    public void setOnmousedown(String onmousedown) {
        this.onmousedown = onmousedown;
    }

    public String getOnmousemove() {
        return onmousemove;
    }

    public void setOnmousemove(String onmousemove) {
        this.onmousemove = onmousemove;
    }

    public String getOnmouseout() {
        return onmouseout;
    }

    public void setOnmouseout(String onmouseout) {
        this.onmouseout = onmouseout;
    }

    public String getOnmouseover() {
        return onmouseover;
    }

    public void setOnmouseover(String onmouseover) {
        this.onmouseover = onmouseover;
    }

    public String getOnmouseup() {
        return onmouseup;
    }

    public void setOnmouseup(String onmouseup) {
        this.onmouseup = onmouseup;
    }

    /**
     * Appends each set handler as {@code  onxxx="script"} (a leading space, the script HTML
     * escaped). Handlers left empty are skipped.
     */
    public StringBuilder appendAttributes(StringBuilder sb) {
        // The output order is fixed here, not by field order: click events, then mouse, then key,
        // then focus and blur. For example, with only onclick "go()" and onblur "save()" set, the
        // builder gains ` onclick="go()" onblur="save()"`.
        StandardHtmlAttributesBag.appendAttribute(sb, "onclick", onclick);
        StandardHtmlAttributesBag.appendAttribute(sb, "ondblclick", ondblclick);
        StandardHtmlAttributesBag.appendAttribute(sb, "onmousedown", onmousedown);
        StandardHtmlAttributesBag.appendAttribute(sb, "onmouseup", onmouseup);
        StandardHtmlAttributesBag.appendAttribute(sb, "onmouseover", onmouseover);
        StandardHtmlAttributesBag.appendAttribute(sb, "onmousemove", onmousemove);
        StandardHtmlAttributesBag.appendAttribute(sb, "onmouseout", onmouseout);
        // Key handlers come out as keypress, keydown, keyup.
        StandardHtmlAttributesBag.appendAttribute(sb, "onkeypress", onkeypress);
        StandardHtmlAttributesBag.appendAttribute(sb, "onkeydown", onkeydown);
        StandardHtmlAttributesBag.appendAttribute(sb, "onkeyup", onkeyup);
        // Focus and blur are always written last.
        StandardHtmlAttributesBag.appendAttribute(sb, "onfocus", onfocus);
        StandardHtmlAttributesBag.appendAttribute(sb, "onblur", onblur);
        // The same builder is returned so calls can be chained with
        // StandardHtmlAttributesBag.appendAttributes.
        return sb;
    }
}
