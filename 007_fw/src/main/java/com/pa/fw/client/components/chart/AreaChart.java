/*
 * Builds the category dataset for an area chart from the component's datasource, a map of maps of
 * numbers; chart creation comes from TimeAreaChart.
 */
package com.pa.fw.client.components.chart;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;

public class AreaChart extends TimeAreaChart {

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public Dataset buildDataset(Chart chartComponent) {
		Object data = chartComponent.getDatasource();

		/*
		 * Chart config contains datasource of type Object, casting that to
		 * expected type
		 */
		Map<String, LinkedHashMap<String, Double>> dataMap = new HashMap<String, LinkedHashMap<String, Double>>();

		// Generic types are erased, so only the Map type is checked; a non-Map datasource becomes
		// an IllegalArgumentException, and null leaves the empty map, giving an empty dataset.
		try {
			if (data != null) {
				dataMap = (Map<String, LinkedHashMap<String, Double>>) data;
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Area chart should get dataset of type " + "LinkedHashMap<String,LinkedHashMap<String,Double>>");
		}

		DefaultCategoryDataset categoryDataset = new DefaultCategoryDataset();

		for (String category : dataMap.keySet()) {
			Map<String, Double> series = dataMap.get(category);
			for (String seriesName : series.keySet()) {
				Double seriesValue = series.get(seriesName);
				// Outer key is the row key, inner key the column key: {A: {Jan: 2.0}} puts 2.0 at
				// row A, column Jan.
				categoryDataset.addValue(seriesValue, category, seriesName);
			}
		}
		return categoryDataset;
	}
}
