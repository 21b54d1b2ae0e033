package com.pa.fw.web.utils.page;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ConfigPropertyFacade;
import com.pa.fw.common.spring.BeanFactoryExporter;

/**
 * This class extends Page class and used by code in order to store additional Information of Classic PA Page as well as'
 * SPA page if exists
 * 
 */
public class PageDualAction extends Page {

    private static final long serialVersionUID = -7960162077714043657L;
    private String spaApplicationName;
    /**
     * A null value behaves like FALSE in initDualPage, since only Boolean.TRUE passes the check.
     */
    private Boolean useSPAPage = Boolean.FALSE;

    public String getSpaApplicationName() {
        return spaApplicationName;
    }

    public void setSpaApplicationName(String spaApplicationName) {
        this.spaApplicationName = spaApplicationName;
    }

    public Boolean getUseSPAPage() {
        return useSPAPage;
    }

    public void setUseSPAPage(Boolean useSPAPage) {
        this.useSPAPage = useSPAPage;
    }

    @Override
    public String getType() {
        return "PageDualAction";
    }

    /**
     * Initialize dual menu item.
     */
    public void initDualPage() {
        // If page already defined to be SPA then set the url and no need to check other flags
        if (Boolean.TRUE.equals(useSPAPage)) {
            // The explicit flag wins and the config property is not looked up.
            setURI(getURIForSPAPage());
            return;
        }
        // if page is not defined to be SPA then check the feature flag config property for this page
        ConfigPropertyFacade configPropertyFacade = BeanFactoryExporter.getBean("configPropertyFacade",
                ConfigPropertyFacade.class);
        // Each page has its own property, e.g. id "orders" reads "USE_SPA_PAGES_orders" in group
        // FEATURE_FLAG. A missing property keeps the current URI.
        String pageSpecificPropertyName = "USE_SPA_PAGES_" + getId();
        String groupName = "FEATURE_FLAG";
        ConfigProperty configProperty = configPropertyFacade.findByName(pageSpecificPropertyName, groupName);
        if (configProperty != null) {
            boolean isConfigPropertySetToShowSPA = configProperty.getBoolValue();
            // A false value leaves the URI unchanged. This method never switches back to a classic
            // URI.
            if (isConfigPropertySetToShowSPA) {
                setURI(getURIForSPAPage());
            }
        }

    }

    /**
     * return the page URI for SPA page
     * 
     * @return String URI
     */
    private String getURIForSPAPage() {
        // E.g. spaApplicationName "billing" gives "/pages/spa/billing/index.html", which isSPAPage
        // reports as SPA.
        return "/pages/spa/" + getSpaApplicationName() + "/index.html";
    }

}
