package com.pa.fw.web.tags;

import java.io.Serializable;

import com.pa.util.values.StringUtils;

/**
 * Holds the standard HTML attributes of a tag (id, class, style, title, lang, dir, accesskey,
 * tabindex) and writes the ones that are set as HTML attribute text.
 */
public class StandardHtmlAttributesBag implements Serializable {
    private static final long serialVersionUID = 2408156371593412236L;

    private String accesskey;
    private String cssClass;
    private String cssStyle;
    private String dir;
    private String id;
    private String lang;
    /**
     * 0 means not set: the attribute is written only for other values.
     */
    private int tabindex;
    private String title;

    public String getAccesskey() {
        return accesskey;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public String getCssClass() {
        return cssClass;
    }

    public void setCssClass(String cssClass) {
        this.cssClass = cssClass;
    }

    public String getCssStyle() {
        return cssStyle;
    }

    public void setCssStyle(String cssStyle) {
        this.cssStyle = cssStyle;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getTabindex() {
        return tabindex;
    }

    public void setTabindex(int tabindex) {
        this.tabindex = tabindex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Appends each set attribute as {@code  name="value"} (a leading space, the value HTML
     * escaped). Attributes left empty are skipped.
     */
    public StringBuilder appendAttributes(StringBuilder sb) {
        appendAttribute(sb, "id", id);
        appendAttribute(sb, "class", cssClass);
        appendAttribute(sb, "style", cssStyle);
        appendAttribute(sb, "title", title);
        appendAttribute(sb, "lang", lang);
        appendAttribute(sb, "dir", dir);
        appendAttribute(sb, "accesskey", accesskey);
        if (tabindex != 0) {
            appendAttribute(sb, "tabindex", String.valueOf(tabindex));
        }
        return sb;
    }

    static void appendAttribute(StringBuilder sb, String name, String value) {
        if (StringUtils.hasValue(value)) {
            sb.append(' ').append(name).append("=\"").append(StringUtils.escapeHtml(value)).append('"');
        }
    }
}
