package com.pa.fw.client;

import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.utils.page.Page;

import java.io.IOException;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.myfaces.renderkit.html.util.AddResource;
import org.apache.myfaces.renderkit.html.util.AddResourceFactory;

/**
 * Utility class that deals with low-level html that should be added to
 * the current page.
 *
 */
public final class FacesHTMLUtils
{

  private static Logger logger = Logger.getLogger(FacesHTMLUtils.class);

  /**
   * Utils class must be with private cosntructor (NOT able to create)
   */
  private FacesHTMLUtils() {

  }

  /**
   * Accepts a URI of a page and returns a fully qualified URI that can be used for the src of an inline frame, such
   * that the framed content will be shown according to the page definition.
   * @param page the page that will be framed
   * @return fully qualified URI of the frame
   */
  public static String getURIForFrame(Page page)
  {
    // A null page yields the empty.jsf placeholder under the JSP base location.
    if (page == null)
    {
      return getBaseWebAppJspLocation() + "empty.jsf";
    }
    // remove /pages/ from the base url to avoid duplication in the page url
    String absolutePart = getBaseWebAppJspLocation().replace("/pages/", "");

    String frameURI = page.getURI();
    // replace() rewrites every ".jsp" occurrence in the URI, not only the extension.
    frameURI = frameURI.replace(".jsp", ".jsf");
    frameURI += "?pageId="+page.getId();

    // With base "/app/pages/", page URI "/pages/a.jsp" and id "p1", the result is
    // "/app/pages/a.jsf?pageId=p1".
    frameURI = absolutePart + frameURI;
    return frameURI;
  }

  /**
   * Returns special empty URI for frames.
   * @return
   */
  public static String getURIForFrame()
  {
    // Unlike the null-page case, this points to the static empty.html.
    String uri = getBaseWebAppJspLocation() + "empty.html";
    return uri;
  }

  /**
   * Redirects through the context path to the page's .jsf URI with its pageId. URIParams is
   * appended verbatim after "?pageId=...", so it has to start with "&". A null page does nothing.
   */
  public static void redirectToPage(Page page, String URIParams) {
    String pageURI = null;

    if (page != null) {
      pageURI = page.getURI();
      pageURI = pageURI.replace(".jsp", ".jsf");
      pageURI += "?pageId=" + page.getId();
      if (URIParams != null) {
        pageURI += URIParams; 
      }
      FacesContext facesContext = FacesContext.getCurrentInstance();
      ExternalContext context = facesContext.getExternalContext();
      try {
        context.redirect(context.getRequestContextPath() + pageURI);
      } catch (IOException e) {
        // A failed redirect is only logged; the caller is not told.
        logger.error("redirectToPage: " + e.getMessage(), e);
      }
    }

  }

  /**
   * Resolves the Page bean by id and redirects to its frame URI. responseComplete stops the JSF
   * lifecycle so no view is rendered, and it runs even when sendRedirect failed.
   */
  public static void redirectToPage(String pageId) {
	HttpServletResponse httpServletResponse = FacesUtils.getHttpServletResponse();
	Page page = BeanFactoryExporter.getBean(pageId, Page.class);
    String pageURI = getURIForFrame(page);
    try {
        httpServletResponse.sendRedirect(pageURI);
    } catch (IOException e) {
        logger.error("Failed to send redirect", e);
    }
	FacesContext.getCurrentInstance().responseComplete();
  }

  /**
   * Adds a CSS file to the page header section with the CSS Prefix Location appended to resourceFileName.
   */
  public static void addStyleSheetRefToHead(String resourceFileName) {
    FacesContext facesContext = FacesContext.getCurrentInstance();
    AddResource addResource = AddResourceFactory.getInstance(facesContext);
    // HEADER_BEGIN places the link at the start of the head section.
    addResource.addStyleSheet(facesContext, AddResource.HEADER_BEGIN,
                              getCssPrefixLocation() + resourceFileName);
  }


  /**
   * Adds a CSS file to the page header section with the CSS Prefix Location appended to resourceFileName
   * if addLocationPrefix is true.
   */
  public static void addStyleSheetRefToHead(String resourceFileName, boolean addLocationPrefix) {
    FacesContext facesContext = FacesContext.getCurrentInstance();
    AddResource addResource = AddResourceFactory.getInstance(facesContext);
    // With no prefix, resourceFileName is used as given, e.g. a path that is already complete.
    String locationPrefix = "";
    if (addLocationPrefix) {
     locationPrefix = getCssPrefixLocation();
    }
     addResource.addStyleSheet(facesContext, AddResource.HEADER_BEGIN, locationPrefix + resourceFileName);
  }


  /**
   * Adds a javascript file to the page header section with the Javascript Prefix Location appended to resourceFileName.
   */
  public static void addJavascriptRefToHead(String resourceFileName) {
    FacesContext facesContext = FacesContext.getCurrentInstance();
    AddResource addResource = AddResourceFactory.getInstance(facesContext);
      // HEADER_BEGIN places the script reference at the start of the head section.
      addResource.addJavaScriptAtPosition(facesContext, AddResource.HEADER_BEGIN,
                                          getJavaScriptPrefixLocation() + resourceFileName);
  }

  /**
   * Adds a javascript file to the page header section with the Javascript Prefix Location appended to resourceFileName
   * if addLocationPrefix is true.
   */
  public static void addJavascriptRefToHead(String resourceFileName, boolean addLocationPrefix) {
    FacesContext facesContext = FacesContext.getCurrentInstance();
    AddResource addResource = AddResourceFactory.getInstance(facesContext);
      String javaScriptPrefixLocation = "";
      if (addLocationPrefix) {
        javaScriptPrefixLocation = getJavaScriptPrefixLocation();
      }
       addResource.addJavaScriptAtPosition(facesContext, AddResource.HEADER_BEGIN,
                                           javaScriptPrefixLocation + resourceFileName);
  }



  /**
   * Returns the web application javascript location.
   */
  public static String getJavaScriptPrefixLocation() {
    return (String)FacesUtils.getUIResourceManager().getUIAttributes().get("WEB_APP_SCRIPT_LOCATION");
  }

  /**
   * Returns the web application cascading style sheets location.
   */
  private static String getCssPrefixLocation() {
    return (String)FacesUtils.getUIResourceManager().getUIAttributes().get("WEB_APP_CSS_LOCATION");
  }

  /**
   * All three locations come from the UIResources attribute map; a missing key gives null, which
   * concatenates as the text "null".
   */
  private static String getBaseWebAppJspLocation() {
    return (String)FacesUtils.getUIResourceManager().getUIAttributes().get("BASE_WEB_APP_JSP_LOCATION");
  }

}
