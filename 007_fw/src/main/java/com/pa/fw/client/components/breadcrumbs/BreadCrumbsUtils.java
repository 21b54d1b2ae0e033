package com.pa.fw.client.components.breadcrumbs;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBBreadCrumbsTrace;
import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;
import com.pa.util.values.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * Util class to encapsulate functionality available to add to the bread crumb trace
 */
public class BreadCrumbsUtils {
    /**
     * Only static helpers are offered, so the class is never instantiated.
     */
    private BreadCrumbsUtils() {
    }

    /**
     * Force a page to be in a new breadcrumbs stack
     */
    public static void forceNewBreadCrumbsStackForPage() {
        BBBreadCrumbsTrace bbBreadCrumbsTrace =
                (BBBreadCrumbsTrace) FacesUtils.getManagedBean("BBBreadCrumbsTrace");

        // Clears the trace manager's stack, so the current trail is dropped and is not carried
        // into the next page.
        bbBreadCrumbsTrace.getTraceManager().clearStack();
    }

    /**
     * Force a page to be added to the current breadcrumbs stack
     */
    public static void forceAddPageToBreadCrumbsStack() {
        BBBreadCrumbsTrace bbBreadCrumbsTrace =
                (BBBreadCrumbsTrace) FacesUtils.getManagedBean("BBBreadCrumbsTrace");
        bbBreadCrumbsTrace.setAddPageToBreadCrumbsStack(true);
    }

    /**
     * Return the current breadcrumb list of pages so the page can get the previous page (i.e. -1 position)
     * 
     * @return current breadcrumb list of pages
     */
    @SuppressWarnings("unchecked")
    public static List<BreadCrumbsPage> getCurrentBreadcumbList() {
        BBBreadCrumbsTrace bbBreadCrumbsTrace =
                (BBBreadCrumbsTrace) FacesUtils.getManagedBean("BBBreadCrumbsTrace");
        return bbBreadCrumbsTrace.getTraceManager().getStackTrace();
    }

    /**
     * Force a page to be added to the current breadcrumbs stack
     * 
     * @param linkText Text to be displayed as the link text
     */
    public static void forceAddPageToBreadCrumbsStack(String linkText) {
        BBBreadCrumbsTrace bbBreadCrumbsTrace =
                (BBBreadCrumbsTrace) FacesUtils.getManagedBean("BBBreadCrumbsTrace");
        bbBreadCrumbsTrace.setAddPageToBreadCrumbsStack(true);
        // When hasValue rejects linkText, only the add flag is set and the existing title settings
        // stay untouched.
        if (StringUtils.hasValue(linkText)) {
            bbBreadCrumbsTrace.setPostResourceBundleKeyData(linkText);
            // With USE_POST_DATA_ONLY the renderer's getDisplayText shows linkText alone, without
            // the page's own label.
            bbBreadCrumbsTrace.setDisplayTitleType(BreadCrumbsPage.DisplayTitleType.USE_POST_DATA_ONLY);
        }
    }

    /**
     * Do we have back navigation, or is just the current page on the stack?
     * 
     * @return true if we have back navigation
     */
    public static boolean doesBackPageExist() {
        BBBreadCrumbsTrace bbBreadCrumbsTrace =
                (BBBreadCrumbsTrace) FacesUtils.getManagedBean("BBBreadCrumbsTrace");
        // Back navigation is absent only when the current page is both first and last, that is, a
        // one-entry trail.
        if (bbBreadCrumbsTrace.getIsFirst() && bbBreadCrumbsTrace.getIsLast()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns null both when there is no current page and when the key is absent, so a stored null
     * cannot be told apart from a missing key.
     */
    public static Object getObjectFromCachedData(String cacheKey) {
        BBBreadCrumbsTrace bbBreadCrumbsTrace =
                (BBBreadCrumbsTrace) FacesUtils.getManagedBean("BBBreadCrumbsTrace");
        BreadCrumbsPage currentBreadCrumbsPage = bbBreadCrumbsTrace.getCurrentBreadCrumbsPage();
        if (currentBreadCrumbsPage != null) {
            Map<String, Object> cachedData = currentBreadCrumbsPage.getCachedPageState();
            if (cachedData.containsKey(cacheKey)) {
                return cachedData.get(cacheKey);
            }
        }
        return null;
    }

    /**
     * Does nothing when there is no current page. For SPA pages the renderer sends every entry of
     * this map as a link parameter, using String.valueOf on each value.
     */
    public static void putObjectInCachedData(String cacheKey, Object cachedValue) {
        BBBreadCrumbsTrace bbBreadCrumbsTrace =
                (BBBreadCrumbsTrace) FacesUtils.getManagedBean("BBBreadCrumbsTrace");
        BreadCrumbsPage currentBreadCrumbsPage = bbBreadCrumbsTrace.getCurrentBreadCrumbsPage();
        if (currentBreadCrumbsPage != null) {
            Map<String, Object> cachedData = currentBreadCrumbsPage.getCachedPageState();
            cachedData.put(cacheKey, cachedValue);
        }
    }

    /**
     * Same lookup as getObjectFromCachedData, but on the page back navigation would return to.
     * Returns null when that page or the key is missing.
     */
    public static Object getObjectFromBackNavigationPage(String cacheKey) {
        BBBreadCrumbsTrace bbBreadCrumbsTrace =
                (BBBreadCrumbsTrace) FacesUtils.getManagedBean("BBBreadCrumbsTrace");
        BreadCrumbsPage pageForBackNavigation = bbBreadCrumbsTrace.getPageForBackNavigation();
        if (pageForBackNavigation != null) {
            Map<String, Object> cachedData = pageForBackNavigation.getCachedPageState();
            if (cachedData.containsKey(cacheKey)) {
                return cachedData.get(cacheKey);
            }
        }
        return null;
    }
}
