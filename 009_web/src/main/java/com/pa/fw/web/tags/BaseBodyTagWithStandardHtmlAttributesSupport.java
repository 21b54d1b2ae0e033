/*
 * Shared base for body-evaluating JSP tags that take the standard HTML attributes and event
 * handlers as tag attributes. Every public getter and setter forwards to one of two holder
 * objects, so this state lives in htmlAttributesBag and htmlEventsBag rather than in fields of the
 * tag itself. Subclasses render markup through appendAttributes, which writes the plain
 * attributes, then the event handlers, then one space, into either a StringBuilder or a JspWriter.
 * Setters must run before appendAttributes for their values to reach the output.
 */
package com.pa.fw.web.tags;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 * Abstract, so it only takes effect through a concrete subclass; extending BodyTagSupport lets
 * those subclasses buffer and process their body content.
 */
public abstract class BaseBodyTagWithStandardHtmlAttributesSupport extends BodyTagSupport {
    private static final long serialVersionUID = -7884438732634731850L;

    /**
     * Built from getClass(), the runtime subclass, so log output carries the concrete tag's name
     * rather than this base class.
     */
    protected Logger logger = Logger.getLogger(getClass());
    /**
     * Target of every non-event accessor below (id, cssClass, cssStyle, title and the rest).
     */
    protected StandardHtmlAttributesBag htmlAttributesBag = new StandardHtmlAttributesBag();
    /**
     * Target of every on* accessor below, including onblur, whose accessors sit after the others.
     */
    protected StandardHtmlEventsBag htmlEventsBag = new StandardHtmlEventsBag();

    protected BaseBodyTagWithStandardHtmlAttributesSupport() {

    }

    public String getOnclick() {
        return htmlEventsBag.getOnclick();
    }

    public String getOndblclick() {
        return htmlEventsBag.getOndblclick();
    }

    public String getOnfocus() {
        return htmlEventsBag.getOnfocus();
    }

    public String getOnkeydown() {
        return htmlEventsBag.getOnkeydown();
    }

    public String getOnkeypress() {
        return htmlEventsBag.getOnkeypress();
    }

    public String getOnkeyup() {
        return htmlEventsBag.getOnkeyup();
    }

    public String getOnmousedown() {
        return htmlEventsBag.getOnmousedown();
    }

    public String getOnmousemove() {
        return htmlEventsBag.getOnmousemove();
    }

    public String getOnmouseout() {
        return htmlEventsBag.getOnmouseout();
    }

    public String getOnmouseover() {
        return htmlEventsBag.getOnmouseover();
    }

    public String getOnmouseup() {
        return htmlEventsBag.getOnmouseup();
    }

    public void setOnclick(String onclick) {
        htmlEventsBag.setOnclick(onclick);
    }

    public void setOndblclick(String ondblclick) {
        htmlEventsBag.setOndblclick(ondblclick);
    }

    public void setOnfocus(String onfocus) {
        htmlEventsBag.setOnfocus(onfocus);
    }

    public void setOnkeydown(String onkeydown) {
        htmlEventsBag.setOnkeydown(onkeydown);
    }

    public void setOnkeypress(String onkeypress) {
        htmlEventsBag.setOnkeypress(onkeypress);
    }

    public void setOnkeyup(String onkeyup) {
        htmlEventsBag.setOnkeyup(onkeyup);
    }

    public void setOnmousedown(String onmousedown) {
        htmlEventsBag.setOnmousedown(onmousedown);
    }

    public void setOnmousemove(String onmousemove) {
        htmlEventsBag.setOnmousemove(onmousemove);
    }

    public void setOnmouseout(String onmouseout) {
        htmlEventsBag.setOnmouseout(onmouseout);
    }

    public void setOnmouseover(String onmouseover) {
        htmlEventsBag.setOnmouseover(onmouseover);
    }

    public void setOnmouseup(String onmouseup) {
        htmlEventsBag.setOnmouseup(onmouseup);
    }

    public void setOnblur(String onblur) {
        htmlEventsBag.setOnblur(onblur);

    }

    public String getOnblur() {
        return htmlEventsBag.getOnblur();
    }

    public String getAccesskey() {
        return htmlAttributesBag.getAccesskey();
    }

    public String getCssClass() {
        return htmlAttributesBag.getCssClass();
    }

    public String getCssStyle() {
        return htmlAttributesBag.getCssStyle();
    }

    public String getDir() {
        return htmlAttributesBag.getDir();
    }

    public String getId() {
        return htmlAttributesBag.getId();
    }

    public String getLang() {
        return htmlAttributesBag.getLang();
    }

    /**
     * The only int-typed attribute here, so the JSP container converts the attribute text to a
     * number before setTabindex is called.
     */
    public int getTabindex() {
        return htmlAttributesBag.getTabindex();
    }

    public String getTitle() {
        return htmlAttributesBag.getTitle();
    }

    public void setAccesskey(String accesskey) {
        htmlAttributesBag.setAccesskey(accesskey);
    }

    public void setCssClass(String cssClass) {
        htmlAttributesBag.setCssClass(cssClass);
    }

    public void setCssStyle(String cssStyle) {
        htmlAttributesBag.setCssStyle(cssStyle);
    }

    public void setDir(String dir) {
        htmlAttributesBag.setDir(dir);
    }

    public void setId(String id) {
        htmlAttributesBag.setId(id);
    }

    public void setLang(String lang) {
        htmlAttributesBag.setLang(lang);
    }

    public void setTabindex(int tabindex) {
        htmlAttributesBag.setTabindex(tabindex);

    }

    public void setTitle(String title) {
        htmlAttributesBag.setTitle(title);
    }

    /**
     * Fixed order: attributes before events, then a single space so that text the subclass adds
     * next is not joined to the last attribute. Returns the caller's builder for chaining.
     */
    protected StringBuilder appendAttributes(StringBuilder sb) {
        htmlAttributesBag.appendAttributes(sb);
        htmlEventsBag.appendAttributes(sb);
        sb.append(' ');
        return sb;
    }

    /**
     * Renders into a fresh buffer through the StringBuilder overload and hands the writer the text
     * in one append, so the order and trailing space are identical; an IOException from the writer
     * propagates to the caller.
     */
    protected JspWriter appendAttributes(JspWriter writer) throws IOException {
        StringBuilder sb = new StringBuilder();
        appendAttributes(sb);
        writer.append(sb);
        return writer;
    }

}
