package com.welrizo.reporting.reporter.common.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A report catalog: its id and name and the reports it holds, in the order they were added.
 */
public class ReportCatalogDTO implements Serializable {
	private static final long serialVersionUID = -3300254127810671145L;
	private int id = 0;
	private String name = null;
	/**
	 * The catalog this one is nested in; null for a top-level catalog.
	 */
	private ReportCatalogDTO parent = null;
	private List<DisplayItemDTO> reportSpecList = new ArrayList<DisplayItemDTO>();

	public ReportCatalogDTO(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public void addReportSpec(DisplayItemDTO theReport) {
		reportSpecList.add(theReport);
	}

	/**
	 * The list itself is returned, typed as the caller reads its items: as DisplayItemDTO or as
	 * SelectableItem.
	 */
	@SuppressWarnings("unchecked")
	public <T extends SelectableItem> List<T> getReportSpecList() {
		return (List<T>) reportSpecList;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ReportCatalogDTO getParent() {
		return parent;
	}
}
