/*
 * Pie section label generator that uses the key's text, cutting it to 25 characters plus "..."
 * when longer.
 */
package com.pa.fw.client.components.chart;

import java.text.AttributedString;

import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.data.general.PieDataset;

public class CustomLabelGenerator implements PieSectionLabelGenerator {

	public String generateSectionLabel(PieDataset dataset, Comparable key) {
		String result = null;
        // Example: a 30-character key keeps its first 25 characters and becomes 28 long; a null
        // dataset yields a null label.
        int labelMaxLength = 25;

		if (dataset != null) {
			result = key.toString();
			if (result.length() > labelMaxLength) {
				result = result.substring(0, labelMaxLength) + "...";
			}
		}
		return result;
	}
	 CustomLabelGenerator() {
	
	}

	public AttributedString generateAttributedSectionLabel(PieDataset dataset, Comparable key) {
		return null;
	}
}
