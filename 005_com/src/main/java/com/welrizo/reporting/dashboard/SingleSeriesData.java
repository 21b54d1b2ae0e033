/*
 * Holds one chart series as an ordered label list plus per-label maps for value, color, id, tool
 * text and display value. The list and the maps are kept apart: adding a value, id or text for a
 * label does not add that label to the list, and addLabel appends without checking for duplicates.
 * Getters return the live collections, so callers such as the file type charts clear and refill
 * the list in place.
 */
package com.welrizo.reporting.dashboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleSeriesData {

	private List<String> labels = new ArrayList<String>();

	private Map<String, String> labelValue = new HashMap<String, String>();

	private Map<String, String> labelsColor = new HashMap<String, String>();

	private Map<String, String> labelIdMap = new HashMap<String, String>();

	private Map<String, String> labelToolText = new HashMap<String, String>();

	private Map<String, String> labelDisplayValue = new HashMap<String, String>();


	public void addLabel(String label) {
		if (labels == null)
			throw new RuntimeException("Can not add null label into labels!");
		labels.add(label);
	}

	/**
	 * Values are stored as strings but summed as longs when a label repeats, so "5" followed by
	 * "7" leaves "12". A missing or empty stored value is simply replaced, and a non-numeric value
	 * throws NumberFormatException once a second value arrives for that label.
	 */
	public void addLabelValue(String label, String value) {
		if (label == null)
			throw new RuntimeException("Can not add null label into labels!");
		if (value == null)
			throw new RuntimeException("Can not add null value into labelValue!");
		String originalValue = labelValue.get(label);
		if (originalValue == null || "".equals(originalValue)) {
			labelValue.put(label, value);
		} else {
			// accumulate values of repeated labels
			originalValue = (Long.parseLong(originalValue)
					+ Long.parseLong(value) + "");
			labelValue.put(label, originalValue);
		}
	}

	public void addLabelDisplayValue(String label, String displayValue) {
		if (label == null)
			throw new RuntimeException("Can not add null label into labels!");
		if (displayValue == null)
			throw new RuntimeException("Can not add null value into displayValue!");
		// Unlike addLabelValue, a repeated label here overwrites the earlier display value.
		labelDisplayValue.put(label, displayValue);
	}

	public void addLabelToolText(String label, String toolText) {
		if (label == null)
			throw new RuntimeException("Can not add null label into labels!");
		if (toolText == null)
			throw new RuntimeException("Can not add null value into toolText!");
		labelToolText.put(label, toolText);
	}

	public List<String> getLabels() {
		return labels;
	}

	public Map<String, String> getLabelValue() {
		return labelValue;
	}

	public Map<String, String> getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsColor(Map<String, String> labelsColor) {
		this.labelsColor = labelsColor;
	}

	/**
	 * Returns true once any label is listed, even if no value was added for it.
	 */
	public boolean hasData() {
		return labels.size() > 0;
	}

	public void setLabels(List<String> labels) {
		if (labels == null)
			throw new RuntimeException("labels can not be null!");
		this.labels = labels;
	}

	/**
	 * Accepts null, unlike setLabels and setLabelIdMap, which throw on it.
	 */
	public void setLabelValue(Map<String, String> labelValue) {
		this.labelValue = labelValue;
	}

	public Map<String, String> getLabelIdMap() {
		return labelIdMap;
	}


	public void setLabelIdMap(Map<String, String> labelIdMap) {
		if (labelIdMap == null)
			throw new RuntimeException("labelIdMap can not be null!");

		this.labelIdMap = labelIdMap;
	}

	public void addLabelId(String label, String id) {
		if (label == null)
			throw new RuntimeException("Can not add null label into labels!");
		if (id == null)
			throw new RuntimeException("Can not add null id into labelValue!");
		labelIdMap.put(label, id);
	}

	public Map<String, String> getLabelToolText() {
		return labelToolText;
	}

	public void setLabelToolText(Map<String, String> labelToolText) {
		this.labelToolText = labelToolText;
	}


	public Map<String, String> getLabelDisplayValue() {
		return labelDisplayValue;
	}


	public void setLabelDisplayValue(Map<String, String> labelDisplayValue) {
		this.labelDisplayValue = labelDisplayValue;
	}
}
