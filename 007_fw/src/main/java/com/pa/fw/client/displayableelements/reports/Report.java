package com.pa.fw.client.displayableelements.reports;

import com.pa.fw.web.utils.page.DisplayableElement;

import java.util.List;

/**
 * Displayable element whose type is always the string "Report"; it may name sub reports.
 */
public class Report extends DisplayableElement {
	
	private static final long serialVersionUID = 7599298606118060030L;

	public String getType() {
		return "Report";
	}

	/**
	 * A report can reference sub reports as needed</br>
	 * <p>
	 * This feature is useful to </br>
	 * <u>When a complex report is built in multiple sub reports</u></br>
	 * 1. Customize the desired report to be exported or presented on the UI</br>
	 * 2. Refer to this report by the sub-report-groups property</br>
	 * 
	 */
	private List<String> subReportBBNamess;

	/**
	 * May be null when never set; the stored list itself is returned, not a copy.
	 */
	public List<String> getSubReportBBNamess() {
		return subReportBBNamess;
	}

	public void setSubReportBBNamess(List<String> subReportBBNamess) {
		this.subReportBBNamess = subReportBBNamess;
	}
}
