package com.pa.fw.web.resourceloader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describes a resource generated at run time and kept in a work file until the client loads it:
 * the file, its content type, the URI it is served from and the HTTP headers sent with it.
 * {@link ResourceLoaderFilter} serializes it into the work file ahead of the content.
 */
public class ResourceDescriptor implements Serializable {
    private static final long serialVersionUID = -1453329736451183610L;

    private final String path;
    private final boolean temporary;
    private final String contentType;
    private String uri;
    private final List<HttpHeader> headers = new ArrayList<HttpHeader>();

    /**
     * @param path
     *            absolute path of the work file holding the resource
     * @param temporary
     *            whether the work file is removed once the resource was served
     * @param contentType
     *            the MIME type sent with the resource
     */
    public ResourceDescriptor(String path, boolean temporary, String contentType) {
        this.path = path;
        this.temporary = temporary;
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * The headers written to the response, in order; the list is modifiable.
     */
    public List<HttpHeader> getHeaders() {
        return headers;
    }

    /**
     * A name and value pair sent as an HTTP response header.
     */
    public static class HttpHeader implements Serializable {
        private static final long serialVersionUID = 5207724181452519630L;

        public final String name;
        public final String value;

        public HttpHeader(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
