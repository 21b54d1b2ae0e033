/*
 * Chooses the page a user sees after login and returns its address and id in a small map. It first
 * looks up the user's own landing page id in the menu configuration. If that id is missing, it
 * tries a fixed list of default pages in order. The page URI is then turned into a path relative
 * to the pages folder, with the .jsp extension changed to .jsf. Any failure is logged and an empty
 * map is returned.
 */
package com.welrizo.esg.client.login.landingpage;

import com.pa.fw.client.bb.LandingPageCalculator;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.web.utils.page.MenusConfig;
import com.pa.fw.web.utils.page.Page;
import com.welrizo.esg.constants.Constants;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class LandingPageCalculatorImpl implements LandingPageCalculator {

    private Logger logger = Logger.getLogger(LandingPageCalculatorImpl.class);

    @Override
    public Map<String, String> calculateLandingPage(Admin loginUser, MenusConfig menusConfig) {
        // The map has room for the two entries set below; it stays empty if anything in the try
        // block throws.
        Map<String, String> result = new HashMap<String, String>(2);

        try {
            // Get the landing page ID of the login user
            String landingPageId = loginUser.getLandingPage();

            // Get the page from menusConfig directly, falling back to the default pages in order
            Page landingPage = (Page) menusConfig.getElementReference().get(landingPageId);
            // Each fallback runs only while no page has been found, so the first id that resolves
            // wins: the user's id, then reporting, alerts, logs, policies, permit and block list,
            // and finally administrators.
            if (landingPage == null) {
                landingPage = (Page) menusConfig.getElementReference().get(Constants.PAGE_ID_reportingPage);
            }

            if (landingPage == null) {
                landingPage = (Page) menusConfig.getElementReference().get(Constants.PAGE_ID_alertsPage);
            }

            if (landingPage == null) {
                landingPage = (Page) menusConfig.getElementReference().get(Constants.PAGE_ID_logsPage);
            }

            if (landingPage == null) {
                landingPage = (Page) menusConfig.getElementReference().get(Constants.PAGE_ID_policiesPage);
            }

            if (landingPage == null) {
                landingPage = (Page) menusConfig.getElementReference().get(Constants.PAGE_ID_permitAndBlockListPage);
            }

            if (landingPage == null) {
                landingPage = (Page) menusConfig.getElementReference().get(Constants.PAGE_ID_administratorsPage);
            }

            // If none of the ids resolves, landingPage is still null here, and the catch below
            // leaves the result empty.
            String landingPageURI = landingPage.getURI();
            // Both replace calls change every match in the string, for example
            // "/pages/report/main.jsp" becomes "report/main.jsf".
            landingPageURI = landingPageURI.replace("/pages/", "");
            landingPageURI = landingPageURI.replace(".jsp", ".jsf");
            result.put("landingPageURI", landingPageURI);
            // This is the id stored on the user, even when one of the fallback pages supplied the
            // URI.
            result.put("landingPageId", landingPageId);
        } catch (Throwable e) {
            // Throwable is caught, so errors as well as exceptions end here and the caller gets a
            // map without these keys.
            logger.error(e.getMessage(), e);
        }

        return result;
    }

}
