package com.welrizo.shared.app.client.util;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

/**
 * Provides client-side helper methods for adding JS/CSS assets to the page
 * head and resolving asset and resource locations, plus constants for
 * encoded page and UI identifiers.
 * 
 * 
 ************************************************************************************/
public class WssCustomComponentUtil extends JSF12ComponentsUtil {
	
	private static final String URI_DELIM = "/";
	
	private static final String NA_PAGEID_PREFIX = "localSettings";
	
	/** Representation of delim in local flow fxnclass-based URIs (distinct from
	 * local static URIs above) in local walkthru tips JSF page.  JSP-EL cannot
	 * handle escaped "-" when it is one of a sequence of delimiters.
	 */
	public static final String NA_PAGEID_DELIM_DYN = "__";
	/**
	 * Gives "localSettings__".
	 */
	public static final String NA_PAGEID_PREFIX_DYN = NA_PAGEID_PREFIX + NA_PAGEID_DELIM_DYN;

	public static final String ALL_PAGEID_SUFFIX = "Page";
	public static final String ALL_MENUITEM_SUFFIX = "MenuItem";
	
	/**
	 * Gives "localSettingsPage".
	 */
	public static final String NA_PAGEID_STATIC = NA_PAGEID_PREFIX + ALL_PAGEID_SUFFIX;
	
	/** Representation of delim in local flow fxnclass-based UIDs (distinct from
	 * local static UIDs above) in local walkthru tips JSF page.  JSP-EL cannot
	 * handle escaped "-" when it is one of a sequence of delimiters.
	 */
	public static final String NA_UID_DELIM_DECODED = "-";
	/**
	 * In encoded UIDs this stands in place of NA_UID_DELIM_DECODED.
	 */
	public static final String NA_UID_DELIM_ENCODED = "_";
	
	private WssCustomComponentUtil() {
		/**
		 * Cannot be instantiated
		 */
	}
	
	/**
	 * @param attrAssetsAdded String representing session attribute flag
	 *   indicating whether current set of JS/CSS assets have been previously
	 *   added.
	 * @param assetsResourcePath String containing full path of asset JS/CSS
	 *   files (expected to be the same folder).
	 * @param jsFileName String name of asset JS file, without extension.
	 * @param cssFileName String name of asset CSS file, without extension.
	 * @return boolean returns true if JS/CSS files were not previously added
	 *   to head as signaled by internal flag, false otherwise (no action
	 *   necessary).
	 */
	public static boolean addAssetsToHeadIfNeeded(String attrAssetsAdded, String assetsResourcePath,
			String jsFileName, String cssFileName) {
		boolean justAdded = false;
		// Only Boolean.TRUE counts as already added; a missing attribute or any other value
		// triggers adding. The flag is set only after the assets are added, so if adding throws,
		// the next call tries again.
		if (!Boolean.TRUE.equals(FacesUtils.getAttribute(attrAssetsAdded))) {
			justAdded = true;
			addAssetsToHead(assetsResourcePath, jsFileName, cssFileName);
			FacesUtils.addAttribute(attrAssetsAdded, Boolean.TRUE);
		}
		return justAdded;
	}
	
	/**
	 * @param assetsResourcePath String containing full path of asset JS/CSS
	 *   files (expected to be the same folder).
	 * @param jsFileName String name of asset JS file, without extension - may
	 *   be null or blank string, in which case adding that file ref to head
	 *   will be skipped.
	 * @param cssFileName String name of asset CSS file, without extension - may
	 *   be null or blank string, in which case adding that file ref to head
	 *   will be skipped.
	 */
	public static void addAssetsToHead(String assetsResourcePath,
			String jsFileName, String cssFileName) {
		// A null, empty or whitespace-only name skips that file.
		if (jsFileName != null && jsFileName.trim().length() > 0) {
			// The parts are joined without a separator, so "res/" + "tips" gives "res/tips.js" but
			// "res" + "tips" gives "restips.js".
			String jsUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(assetsResourcePath +
					jsFileName + ".js");
			FacesHTMLUtils.addJavascriptRefToHead(jsUri, false);
		}
		if (cssFileName != null && cssFileName.trim().length() > 0) {
			String cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(assetsResourcePath +
					cssFileName + ".css");
			FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);
		}
	}
	
	/**
	 * @param assetsResourcePath String containing full path, as specified in
	 *   asset register file, of CLASSPATH asset folder.
	 * @return String baseURI of specified folder, always ending with "/"; if
	 *   no faces context is available, a fixed resource loader URI is used.
	 */
	public static String getAssetsBaseUri(String assetsResourcePath) {
		String baseUri = "";
		try {
            // Any NullPointerException from this call, such as one caused by having no current
            // faces context, falls back to the fixed loader prefix below.
            baseUri = ResourceLoaderFilter.getClasspathResourceAsAbsoluteURI(
                assetsResourcePath, FacesUtils.getServletContext());
		} catch (NullPointerException npe) {
            baseUri = "/mng/rs-ldr/::cp::" + assetsResourcePath;
		}
		// "a/b" becomes "a/b/", while "a/b/" is returned unchanged.
		if( !baseUri.endsWith(URI_DELIM) ) {
			baseUri += URI_DELIM;
		}
		return baseUri;
	}
	
	/**
	 * @return String value of the BASE_WEB_APP_WEB_RESOURCES_LOCATION UI
	 *   attribute of the UI resource manager.
	 */
	public static String getBaseWebAppResourcesLocation() {
		// Throws ClassCastException if the stored attribute is not a String.
		return (String)FacesUtils.getUIResourceManager().getUIAttributes().
			get("BASE_WEB_APP_WEB_RESOURCES_LOCATION");
	}
}
