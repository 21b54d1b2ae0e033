/*
 * Writes a script or stylesheet element into the JSP page when the tag ends, pointing at a
 * classpath resource served by ResourceLoaderFilter. doEndTag checks uri, builds the absolute URI
 * with or without the tokenized marker, then writes markup chosen by type. release restores the
 * field defaults so a reused tag instance starts clean.
 */
package com.pa.fw.web.resourceloader;

import com.pa.util.values.StringUtils;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * An addition to {@link ResourceLoaderFilter ResourceLoaderFilter},
 * providing a JSP tag for accessing a resource on the classpath with ease.
 * <p>
 * Attributes: uri (mandatory), type (&quot;js&quot; or &quot;css&quot;,
 * default &quot;js&quot;), tokenized (default false).
 * 
 *
 */
public class ClasspathResourceLoaderTag extends TagSupport {

	private static final long serialVersionUID = 6826124024296615191L;
	private String uri;
	private boolean tokenized = false;
	private String type = "js";

	public ClasspathResourceLoaderTag() {
		;
	}

	@Override
	public int doEndTag() throws JspException {
		// Checked first, so a tag without a uri writes nothing to the page.
		if (StringUtils.allEmpty(uri)) {
			throw new JspException("'uri' is mandatory");
		}

		try {
			String calculatedUri = null;
			// With context /app and base URI /ldr, uri web-resources/a.js becomes
			// /app/ldr/::cp::web-resources/a.js, or /app/ldr/::cp-t::web-resources/a.js when
			// tokenized.
			if (!tokenized) {
				calculatedUri = ResourceLoaderFilter.getClasspathResourceAsAbsoluteURI(uri,
						pageContext.getServletContext());
			} else {
				calculatedUri = ResourceLoaderFilter.getClasspathTokenizedResourceAsAbsoluteURI(uri,
						pageContext.getServletContext());
			}
			JspWriter writer = pageContext.getOut();
			// Case is ignored, so "CSS" also works; any other type throws before anything is
			// written.
			if ("js".equalsIgnoreCase(type)) {
				writer.write("<script language=\"JavaScript\" src=\"");
				writer.write(calculatedUri);
				writer.write("\"></script>");
			} else if ("css".equalsIgnoreCase(type)) {
				writer.write("<link rel=\"stylesheet\" type=\"text/css\" href=\"");
				writer.write(calculatedUri);
				writer.write("\"/>");
			} else {
				throw new JspException("The type must be 'js' or 'css'");
			}

		} catch (IOException e) {
			throw new JspException("Failed to write to page", e);
		}

		return super.doEndTag();
	}

	@Override
	public void release() {
		// Same values as the field initializers, since the container may reuse this instance for a
		// later tag.
		this.uri = null;
		this.type = "js";
		this.tokenized = false;
		super.release();
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTokenized(boolean tokenized) {
		this.tokenized = tokenized;
	}
}
