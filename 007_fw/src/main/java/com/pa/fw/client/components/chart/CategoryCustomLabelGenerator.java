/*
 * Produces series labels for category charts from each row key's text, cut to 25 characters plus
 * "..." when longer.
 */
package com.pa.fw.client.components.chart;

import java.text.AttributedString;

import org.jfree.chart.labels.CategorySeriesLabelGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;

public class CategoryCustomLabelGenerator implements CategorySeriesLabelGenerator {

	CategoryCustomLabelGenerator() {
	}

	public AttributedString generateAttributedSectionLabel(final PieDataset dataset, final Comparable<?> key) {
		return null;
	}

	@Override
	public String generateLabel(final CategoryDataset dataset, final int series) {

		// A 30-character row key keeps its first 25 characters and gains "...", giving 28
		// characters, while a key of exactly 25 characters is returned unchanged.
		final int labelMaxLength = 25;
		String name = dataset.getRowKey(series).toString();
		if (name.length() > labelMaxLength) {
			name = name.substring(0, labelMaxLength) + "...";
		}
		return name;
	}
}
