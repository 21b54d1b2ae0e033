/*
 * Holds a disclaimer's content in two text forms and its position. It also carries two report-spam
 * texts, which are switched on or off by reportSpam.
 */
package com.welrizo.esg.common.policy.filter.dto;

import com.welrizo.esg.common.constants.PolicyConstants;

public class DisclaimerDTO extends FilterDTO {
    /**
     * Protected, as are secondaryContent and position, so subclasses can read them directly; both
     * texts are null until set.
     */
    protected String content;
    protected String secondaryContent;
    /**
     * Defaults to the first entry of PolicyConstants.Disclaimer_Positions.
     */
    protected String position = PolicyConstants.Disclaimer_Positions[0];
    
    /**
     * Both report-spam texts have non-null defaults while reportSpam starts false. The HTML
     * default contains a literal %here% token that this class never substitutes.
     */
    private String reportSpamHTML="Click %here% to report this message as spam.";
    private String reportSpamSimpleText="Save the message as an attachment and send it to email-feedback@acme.example. Spam messages reported to Acme Labs are scanned and analyzed by a combination of Acme products.";

    private boolean reportSpam;

    public boolean isReportSpam() {
        return reportSpam;
    }

    public void setReportSpam(boolean reportSpam) {
        this.reportSpam = reportSpam;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Returns the type tag that getKeyType appends to build this filter's label key.
     */
    @Override
    public String getType() {
        return "disclaimer";
    }
    
    
    public String getContent() {
        return content;
    }

    public void setContent(String htmlBody) {
        this.content = htmlBody;
    }

    public String getSecondaryContent() {
        return secondaryContent;
    }

    public void setSecondaryContent(String simpleTextBody) {
        this.secondaryContent = simpleTextBody;
    }

	public String getReportSpamHTML() {
		return reportSpamHTML;
	}

	public void setReportSpamHTML(String reportSpamHTML) {
		this.reportSpamHTML = reportSpamHTML;
	}

	public String getReportSpamSimpleText() {
		return reportSpamSimpleText;
	}

	public void setReportSpamSimpleText(String reportSpamSimpleText) {
		this.reportSpamSimpleText = reportSpamSimpleText;
	}

    
    
}
