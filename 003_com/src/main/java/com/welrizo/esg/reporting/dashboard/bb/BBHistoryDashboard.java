/*
 * Backs the history dashboard pages. It holds a lazily created DashboardDTO, a DashboardPL
 * injected through its setter, and a set of boolean chart toggles. Most action methods only return
 * a fixed navigation outcome. saveHistory is the one that checks input: first the DTO's
 * bandwidth-per-unit value, then the DashboardPL user context. The toggles live in one session
 * attribute, the String map "historyChartStatus", not in the bean, so clean() leaves them alone
 * and every bean in the same session sees them.
 */
package com.welrizo.esg.reporting.dashboard.bb;

import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.web.utils.WebUtils;
import com.welrizo.esg.reporting.dashboard.presentation.DashboardPL;
import com.welrizo.esg.utils.LocaleUtil;
import com.welrizo.esg.utils.ValidateUtils;
import com.welrizo.reporting.dashboard.dto.DashboardDTO;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Gives each of the five listed pages the name CLEANABLE_VIEW_SELF, which is one of the two view
 * names clean(Set, String) treats as a reason to keep the DTO.
 */
@ViewMappings({
        @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/dashboard/ivpHistory.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/dashboard/ivpHistoryPrint.jsp", name = "CLEANABLE_VIEW_SELF")})
public class BBHistoryDashboard extends BaseBB implements Cleanable {

    // Stays null until setDashboardPL is called. saveHistory dereferences it once the bandwidth
    // check passes, so it must be set before a save.
    private DashboardPL dashboardPL = null;
    // Created on demand by getHistoryDashboardDTO and set back to null by clean(). saveHistory
    // reads this field directly rather than through the getter, so the DTO must already exist when
    // a save runs.
    private DashboardDTO historyDashboardDTO = null;
    // Computed once by the field initializer when the bean is built. getOnlineHelpBasePath returns
    // this same value for the life of the instance.
    private String onlineHelpBasePath = LocaleUtil.getBaseHelpPath();

    // Lazy creation means callers never get null. After clean() has reset the field, the next call
    // hands back a new empty DTO instead of the earlier one.
    public DashboardDTO getHistoryDashboardDTO() {
        if (historyDashboardDTO == null) {
            historyDashboardDTO = new DashboardDTO();
        }
        return historyDashboardDTO;
    }


    public DashboardPL getDashboardPL() {
        return dashboardPL;
    }

    public void setDashboardPL(DashboardPL dashboardPL) {
        this.dashboardPL = dashboardPL;
    }

    // This and the following action methods do no work and have no side effects. Which page comes
    // next depends only on the returned outcome string.
    public String updateSessionFlag() {
        return "success";
    }


    // Fixed "success" outcome; nothing in the bean changes.
    public String displayPrintVersion() {
        return "success";
    }

    public String displayHosted() {
        return "success";
    }

    public String displayCustomize() {
        return "success";
    }

    // Fixed "success" outcome; nothing in the bean changes.
    public String displayDBProgress() {
        return "success";
    }

    // Returns "success" without touching the DTO or DashboardPL, unlike saveHistory.
    public String savess() {
        return "success";
    }

    // Returns the "cancel" outcome. The DTO stays as it is; only clean() discards it.
    public String cancel() {
        return "cancel";
    }

    // Fixed "success" outcome; nothing in the bean changes.
    public String displayPrintHistoryVersion() {
        return "success";
    }

    public String displayHistoryCustomize() {
        return "success";
    }

    // Fixed "success" outcome; nothing in the bean changes.
    public String alertDetails() {
        return "success";
    }

    // Two gates in order: the bandwidth-saved-per-unit value must pass ValidateUtils.isDouble,
    // then the DashboardPL user context must report success. Failing either gate returns an empty
    // outcome instead of "success".
    public String saveHistory() {
        // Runs before dashboardPL is touched, so a rejected value returns early without consulting
        // the user context.
        if (!ValidateUtils.isDouble(historyDashboardDTO.getBandwidthSavedPerUnit())) {
            return "";
        }
        // For example, a value that isDouble accepts plus a user context whose isSuccess() is true
        // yields "success". The same value with isSuccess() false falls through to the empty
        // outcome.
        if (dashboardPL.getUserContext().isSuccess()) {
            return "success";
        }
        return "";
    }

    // Returns the "cancel" outcome and leaves the DTO untouched.
    public String cancelHistory() {
        return "cancel";
    }

    // The decision rests only on viewName. Null does nothing. "CLEANABLE_VIEW_SELF" or
    // "CLEANABLE_VIEW_SAME_MODULE" keeps the DTO. Any other name, for example
    // "CLEANABLE_VIEW_OTHER", calls clean().
    public void clean(Set<Cleanable> objects, String viewName) {
        // The null check comes first so the equals calls below never run on a null name.
        if (viewName != null) {
            // The comparisons are exact and case-sensitive, so a differently cased name counts as
            // another view and clears the DTO.
            if (!viewName.equals("CLEANABLE_VIEW_SELF")
                    && !viewName.equals("CLEANABLE_VIEW_SAME_MODULE")) {
                this.clean();
            }
        }
    }

    // Only the DTO is dropped. dashboardPL, the help path and the session map of chart toggles all
    // stay, so the toggles outlive this reset.
    public void clean() {
        this.historyDashboardDTO = null;
    }

    // Returns the path captured when the bean was built, not a fresh lookup.
    public String getOnlineHelpBasePath() {
        return onlineHelpBasePath;
    }


    // The cast is needed because the session hands back the attribute as Object. It holds only if
    // the attribute is always a Map<String, String>, which the setters below ensure when they
    // create it.
    @SuppressWarnings("unchecked")
    public boolean isInboundCategory() {
        // Every toggle getter and setter reads this same session key, so all of them share one map
        // per session.
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        // Default values are true :
        if ((historyChartStatus != null) && (historyChartStatus.get("isInboundCategory") != null) && (historyChartStatus.get("isInboundCategory").equals("false"))) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public void setInboundCategory(boolean inboundCategory) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        // The map is created only on the first write. Until then every getter falls back to its
        // default.
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            // The map is registered in the session before the put below. The put still reaches the
            // session because both refer to the same map object.
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        // Concatenating the boolean with "" yields "true" or "false". That matches the getters'
        // equals("false") test exactly, so a false written here reads back as false.
        historyChartStatus.put("isInboundCategory", inboundCategory + "");
    }

    @SuppressWarnings("unchecked")
    public boolean isOutboundCategory() {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        // Default values are true :
        if ((historyChartStatus != null) && (historyChartStatus.get("isOutboundCategory") != null) && (historyChartStatus.get("isOutboundCategory").equals("false"))) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public void setOutboundCategory(boolean outboundCategory) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isOutboundCategory", outboundCategory + "");
    }

    @SuppressWarnings("unchecked")
    public boolean isInternalCategory() {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if ((historyChartStatus != null) && (historyChartStatus.get("isInternalCategory") != null) && (historyChartStatus.get("isInternalCategory").equals("false"))) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public void setInternalCategory(boolean internalCategory) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isInternalCategory", internalCategory + "");
    }

    @SuppressWarnings("unchecked")
    public boolean isOpenRelayCategory() {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if ((historyChartStatus != null) && (historyChartStatus.get("isOpenRelayCategory") != null) && (historyChartStatus.get("isOpenRelayCategory").equals("false"))) {
            return false;

        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public void setOpenRelayCategory(boolean openRelayCategory) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isOpenRelayCategory", openRelayCategory + "");
    }

    @SuppressWarnings("unchecked")
    public boolean isInboundSpamType() {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if ((historyChartStatus != null) && (historyChartStatus.get("isInboundSpamType") != null) && (historyChartStatus.get("isInboundSpamType").equals("false"))) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public void setInboundSpamType(boolean inboundSpamType) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isInboundSpamType", inboundSpamType + "");
    }

    @SuppressWarnings("unchecked")
    public boolean isInboundThreatScopeType() {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if ((historyChartStatus != null) && (historyChartStatus.get("isInboundThreatScopeType") != null) && (historyChartStatus.get("isInboundThreatScopeType").equals("false"))) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public void setInboundThreatScopeType(boolean inboundThreatScopeType) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isInboundThreatScopeType", inboundThreatScopeType + "");
    }

    @SuppressWarnings("unchecked")
    public boolean isInboundVirusType() {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if ((historyChartStatus != null) && (historyChartStatus.get("isInboundVirusType") != null) && (historyChartStatus.get("isInboundVirusType").equals("false"))) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public void setInboundVirusType(boolean inboundVirusType) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isInboundVirusType", inboundVirusType + "");
    }

    @SuppressWarnings("unchecked")
    public boolean isInboundCleanType() {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if ((historyChartStatus != null) && (historyChartStatus.get("isInboundCleanType") != null) && (historyChartStatus.get("isInboundCleanType").equals("false"))) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public void setInboundCleanType(boolean inboundCleanType) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isInboundCleanType", inboundCleanType + "");
    }

    @SuppressWarnings("unchecked")
    public boolean isInboundDlpType() {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if ((historyChartStatus != null) && (historyChartStatus.get("isInboundDlpType") != null) && (historyChartStatus.get("isInboundDlpType").equals("false"))) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public void setInboundDlpType(boolean inboundDlpType) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isInboundDlpType", inboundDlpType + "");
    }

    @SuppressWarnings("unchecked")
    public boolean isInboundBulkType() {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if ((historyChartStatus != null) && (historyChartStatus.get("isInboundBulkType") != null) && (historyChartStatus.get("isInboundBulkType").equals("false"))) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public void setInboundBulkType(boolean inboundBulkType) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isInboundBulkType", inboundBulkType + "");
    }

    @SuppressWarnings("unchecked")
    public boolean isInboundContentType() {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if ((historyChartStatus != null) && (historyChartStatus.get("isInboundContentType") != null) && (historyChartStatus.get("isInboundContentType").equals("false"))) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public void setInboundContentType(boolean inboundContentType) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isInboundContentType", inboundContentType + "");
    }

    @SuppressWarnings("unchecked")
    public boolean isInboundBlockType() {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if ((historyChartStatus != null) && (historyChartStatus.get("isInboundBlockType") != null) && (historyChartStatus.get("isInboundBlockType").equals("false"))) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public void setInboundBlockType(boolean inboundBlockType) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isInboundBlockType", inboundBlockType + "");
    }

    @SuppressWarnings("unchecked")
    public boolean isOutboundSpamType() {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if ((historyChartStatus != null) && (historyChartStatus.get("isOutboundSpamType") != null) && (historyChartStatus.get("isOutboundSpamType").equals("false"))) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public void setOutboundSpamType(boolean outboundSpamType) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isOutboundSpamType", outboundSpamType + "");
    }

    @SuppressWarnings("unchecked")
    public boolean isOutboundVirusType() {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if ((historyChartStatus != null) && (historyChartStatus.get("isOutboundVirusType") != null) && (historyChartStatus.get("isOutboundVirusType").equals("false"))) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public void setOutboundVirusType(boolean outboundVirusType) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isOutboundVirusType", outboundVirusType + "");
    }

    @SuppressWarnings("unchecked")
    public boolean isOutboundCleanType() {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if ((historyChartStatus != null) && (historyChartStatus.get("isOutboundCleanType") != null) && (historyChartStatus.get("isOutboundCleanType").equals("false"))) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public void setOutboundCleanType(boolean outboundCcleanType) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isOutboundCleanType", outboundCcleanType + "");
    }

    @SuppressWarnings("unchecked")
    public boolean isOutboundDlpType() {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if ((historyChartStatus != null) && (historyChartStatus.get("isOutboundDlpType") != null) && (historyChartStatus.get("isOutboundDlpType").equals("false"))) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public void setOutboundDlpType(boolean outboundDlpType) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isOutboundDlpType", outboundDlpType + "");
    }

    // Returns the constant false without reading the session map, unlike the getters that default
    // to true.
    public boolean isOutboundBulkType() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public void setOutboundBulkType(boolean outboundBulkType) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isOutboundBulkType", outboundBulkType + "");
    }

    @SuppressWarnings("unchecked")
    public boolean isOutboundContentType() {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if ((historyChartStatus != null) && (historyChartStatus.get("isOutboundContentType") != null) && (historyChartStatus.get("isOutboundContentType").equals("false"))) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public void setOutboundContentType(boolean outboundContentType) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isOutboundContentType", outboundContentType + "");
    }

    // Returns the constant false and does not consult the session map.
    public boolean isOutboundBlockType() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public void setOutboundBlockType(boolean outboundBlockType) {
        Map<String, String> historyChartStatus = (Map<String, String>) WebUtils.getCurrentRequest().getSession().getAttribute("historyChartStatus");
        if (historyChartStatus == null) {
            historyChartStatus = new HashMap<String, String>();
            WebUtils.getCurrentRequest().getSession().setAttribute("historyChartStatus", historyChartStatus);
        }
        historyChartStatus.put("isOutboundBlockType", outboundBlockType + "");
    }


}
