package com.welrizo.reporting.reporter.common.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * The values a dimension search found, each as a filter item.
 */
public class SearchResultDTO implements Serializable {
	private static final long serialVersionUID = -7391517402562880319L;
	private Collection<NestedSelectableItem> results = null;

	public Collection<NestedSelectableItem> getResults() {
		return results;
	}

	public void setResults(Collection<NestedSelectableItem> results) {
		this.results = results;
	}
}
