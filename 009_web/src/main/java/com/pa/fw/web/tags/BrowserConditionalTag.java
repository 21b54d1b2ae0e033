/*
 * Shows or hides its body depending on the requesting browser as WebUtils detects it. doStartTag
 * first tests the pipe-separated browser attribute against the detected type name, then the five
 * Boolean flags against the detected enum's checks; the first hit includes the body and no hit
 * skips it. release restores every attribute to its initial value.
 */
package com.pa.fw.web.tags;

import com.pa.fw.web.utils.WebUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class BrowserConditionalTag extends BodyTagSupport {
	private static final long serialVersionUID = 4921760943461471542L;
	
	private String browser = "";
    /**
     * A null flag means the attribute was not given; doStartTag treats null and false alike.
     */
    private Boolean safari;
    private Boolean firefox;
    private Boolean chrome;
    private Boolean internetExplorer;
    private Boolean internetExplorerOld;

    @Override
    public void release() {
        browser = "";
        internetExplorerOld = null;
        safari = null;
        internetExplorer = null;
        chrome = null;
        firefox = null;
        super.release();
    }

    public int doStartTag() throws JspException {
        String detectedBrowserType = WebUtils.getUserAgentType();
        // The bar is escaped because split takes a regular expression, in which a bare | means
        // alternation. Example: "chrome|firefox" becomes chrome and firefox, and a detected type
        // of "Chrome" matches the first because case is ignored.
        String[] requestedBrowsers = browser.split("\\|");
        for (String currVal : requestedBrowsers) {
            if (detectedBrowserType.equalsIgnoreCase(currVal)) {
                // EVAL_BODY_INCLUDE writes the body straight to the output without buffering;
                // later checks are then skipped.
                return EVAL_BODY_INCLUDE;
            }
        }
        // Reached only when no name matched; each flag counts only when explicitly true.
        WebUtils.UserAgentsType userAgentType = WebUtils.getUserAgentEnumType();
        if ((safari != null) && (safari.equals(true)) && userAgentType.isSafari()) {
            return EVAL_BODY_INCLUDE;
        }
        if ((firefox != null) && (firefox.equals(true)) && userAgentType.isFirefox()) {
            return EVAL_BODY_INCLUDE;
        }
        if ((chrome != null) && (chrome.equals(true)) && userAgentType.isChrome()) {
            return EVAL_BODY_INCLUDE;
        }
        if ((internetExplorer != null) && (internetExplorer.equals(true)) && userAgentType.isInternetExplorer()) {
            return EVAL_BODY_INCLUDE;
        }
        if ((internetExplorerOld != null) && (internetExplorerOld.equals(true)) && userAgentType.isInternetExplorerOld()) {
            return EVAL_BODY_INCLUDE;
        }
        return SKIP_BODY;
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public Boolean getSafari() {
        return safari;
    }

    public void setSafari(Boolean safari) {
        this.safari = safari;
    }

    public Boolean getFirefox() {
        return firefox;
    }

    public void setFirefox(Boolean firefox) {
        this.firefox = firefox;
    }

    public Boolean getChrome() {
        return chrome;
    }

    public void setChrome(Boolean chrome) {
        this.chrome = chrome;
    }

    public Boolean getInternetExplorer() {
        return internetExplorer;
    }

    public void setInternetExplorer(Boolean internetExplorer) {
        this.internetExplorer = internetExplorer;
    }

    public Boolean getInternetExplorerOld() {
        return internetExplorerOld;
    }

    public void setInternetExplorerOld(Boolean internetExplorerOld) {
        this.internetExplorerOld = internetExplorerOld;
    }
}
