/*
 * A page in the menu model: its URI plus request parameters, an optional URI hash, includes and
 * attributes. getPageFullURI puts these together into a link that carries the page id, and
 * isSPAPage classifies the page by the URI's extension.
 */
package com.pa.fw.web.utils.page;

import com.pa.util.values.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Page extends DisplayableElement {

    private static final long serialVersionUID = -6681676752125324651L;
    
    public static final String DYNAMIC_PAGE_SEPARATOR = "____";
    
    /**
     * Protected so that subclasses can set it directly; it stays false unless changed.
     */
    protected boolean doAsRedirect = false;

    private Map<String, Object> parameters = new HashMap<String, Object>(10);
    private Map<String, String> includes = new HashMap<String, String>(10);
    private Map<String,Object> attributes= new HashMap<String,Object>();
    private String URI;
    private String URIHash;
    private String extjsPage = null;

    public Page() {
    }

    /**
     * Copies only the id, parent, display key and module id; URI, hash, parameters, includes and
     * attributes start at their defaults.
     */
    public Page(DisplayableElement displayableElement) {
        setId(displayableElement.getId());
        setParent(displayableElement.getParent());
        setDisplayKey(displayableElement.getDisplayKey());
        setModuleId(displayableElement.getModuleId());
    }

    /**
     * @return the includes
     */
    public Map<String, String> getIncludes() {
        return includes;
    }

    /**
     * @param includes
     *            the includes to set
     */
    public void setIncludes(Map<String, String> includes) {
        this.includes = includes;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }

    public String getURI() {
        return URI;
    }

    public void setURI(String URI) {
        this.URI = URI;
    }

    public String getURIHash() {
        return URIHash;
    }

    public void setURIHash(String uRIHash) {
        URIHash = uRIHash;
    }

    public void addParameter(String name, Object value) {
        parameters.put(name, value);
    }
    
    public String getType(){
        return "Page";
    }

    public boolean isDoAsRedirect() {
        return doAsRedirect;
    }

    public void setDoAsRedirect(boolean doAsRedirect) {
        this.doAsRedirect = doAsRedirect;
    }

    public String getExtjsPage() {
        return extjsPage;
    }

    public void setExtjsPage(String extjsPage) {
        this.extjsPage = extjsPage;
    }
    
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder(getId());
        str.append(' ').append(getURI());
        
        // Any non-null hash is appended, even an empty one, giving e.g. "p1 /a.jsp#top".
        if(getURIHash() != null)
            str.append('#').append(getURIHash());
        
        return str.toString();
    }

    /**
     * Return true if page is SPA page
     * 
     * @return boolean
     */
    public boolean isSPAPage() {
        // A page without a URI counts as not SPA; any other URI that does not end in ".jsp" counts
        // as SPA, so "/pages/spa/x/index.html" gives true and "/a.jsp" gives false.
        if (URI == null) {
            return false;
        }
        return !URI.endsWith(".jsp");
    }

    /**
     * Returns full URI of this page: the URI followed by the pageId, the page parameters and the URI hash.
     * 
     * @return full URI of this page
     */
    public String getPageFullURI() {
        // The URI must be set, because a StringBuilder cannot be built from a null String.
        StringBuilder url = new StringBuilder(this.getURI());
        url.append("?pageId=").append(this.getId());
        if (this.getParameters() != null) {
            // Parameters follow HashMap iteration order and each value is appended in its string
            // form; URI /a.jsp, id p1, parameter x=1 and hash top give "/a.jsp?pageId=p1&x=1#top".
            for (Map.Entry<String, Object> entry : this.getParameters().entrySet()) {
                url.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        // Unlike toString, the hash is added only when StringUtils.hasValue accepts it.
        if (StringUtils.hasValue(this.getURIHash())) {
            url.append("#").append(this.getURIHash());
        }
        return url.toString();
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }
    
    
}
