/*
 * Keeps file, data-source and inline attachments in three insertion-ordered maps, and keeps
 * headers as a map from name to a list of values. Adding under an existing name replaces the
 * earlier entry and returns it. Remove calls return the removed entry, or null if there was none.
 * Header names are stored exactly as given, so lookups are case-sensitive.
 */
package com.pa.fw.common.mail;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.activation.DataSource;

/**
 * A mime mail message extends a regular mail message by attachments and headers.
 * Attachments can be file based and DataSource based.
 * Header can be a single or a list of values for each field name.
 */
public class MimeMailMessage extends MailMessage {

    /**
     * Iterators return attachments in the order they were first added; putting an existing name
     * again keeps its original position.
     */
    private Map<String, File> attachments = new LinkedHashMap<String, File>(2);

    private Map<String, DataSource> dataSourceAttachments = new LinkedHashMap<String, DataSource>(2);

    private Map<String, DataSource> inlineAttachments = new LinkedHashMap<String, DataSource>(2);

    /**
     * A HashMap, so the order in which header names are iterated is unspecified.
     */
    private Map<String, List<String>> headers = new HashMap<String, List<String>>(5);

    public File addAttachment(String name, File f) {
        return attachments.put(name, f);
    }

    public File removeAttachment( String name ) {
        return attachments.remove(name);
    }

    /**
     * A null map is ignored; names already present are overwritten by the incoming entries.
     */
    public void addAttachments( Map<String, File> atts ) {
        if( null==atts ) {
            return;
        }
        for( Map.Entry<String, File> currAtt : atts.entrySet() ) {
            attachments.put(currAtt.getKey(), currAtt.getValue());
        }
    }

    /**
     * Iterates the live entry set, so removing through the iterator removes the attachment from
     * the message.
     */
    public Iterator<Map.Entry<String, File>> getAllAttachments() {
        return attachments.entrySet().iterator();
    }

    // data-source attachments

    public DataSource addAttachment(String name, DataSource ds) {
        return dataSourceAttachments.put(name, ds);
    }

    public DataSource removeDataSourceAttachment( String name ) {
        return dataSourceAttachments.remove(name);
    }

    public void addDataSourceAttachments( Map<String, DataSource> atts ) {
        if( null==atts ) {
            return;
        }
        for( Map.Entry<String, DataSource> currAtt : atts.entrySet() ) {
            dataSourceAttachments.put(currAtt.getKey(), currAtt.getValue());
        }
    }

    public Iterator<Map.Entry<String, DataSource>> getAllDataSourceAttachments() {
        return dataSourceAttachments.entrySet().iterator();
    }

    // In line files, use it if you want to use the files' content within the message text using <img ../>

    public DataSource addInlineAttachment(String contentId, DataSource ds) {
        return inlineAttachments.put(contentId, ds);
    }

    public DataSource removeInlineAttachment( String contentId ) {
        return inlineAttachments.remove(contentId);
    }

    public void addInlineAttachments( Map<String, DataSource> atts ) {
        if( null==atts ) {
            return;
        }
        for( Map.Entry<String, DataSource> currAtt : atts.entrySet() ) {
            inlineAttachments.put(currAtt.getKey(), currAtt.getValue());
        }
    }

    public Iterator<Map.Entry<String, DataSource>> getAllInlineAttachments() {
        return inlineAttachments.entrySet().iterator();
    }

    // headers

    public void addHeader(String name, String value) {
        // Appends to the value list, creating it on first use. For example, adding "a" and then
        // "b" to "X" gives [a, b].
        List<String> valuesForHeader = getValuesForHeader(name);
        valuesForHeader.add(value);
    }

    /**
     * Replaces all earlier values; after the example above, setHeader("X", "c") leaves [c].
     */
    public void setHeader(String name, String value) {
        List<String> headerValue = new ArrayList<String>(1);
        headerValue.add(value);
        headers.put(name,headerValue);
    }

    public List<String> removeHeader( String name ) {
        return headers.remove(name);
    }

    public Iterator<String> getHeaderNames() {
        return headers.keySet().iterator();
    }

    /**
     * The map itself is read-only, but the value lists inside it are the live, modifiable ones.
     */
    public Map<String, List<String>> getAllHeaders() {
        return Collections.unmodifiableMap( headers );
    }

    /**
     * Returns the stored list itself, so changing it changes the message. An absent header gives
     * an immutable empty list.
     */
    public List<String> getHeaderValues( String header ) {
        List<String> values = headers.get(header);
        if( values==null ) {
            return Collections.emptyList();
        }
        return values;
    }

    private List<String> getValuesForHeader(String name) {
        List<String> valuesForHeader = headers.get(name);
        if( valuesForHeader==null ) {
            valuesForHeader = new ArrayList<String>(2);
            headers.put(name, valuesForHeader);
        }
        return valuesForHeader;
    }
}
