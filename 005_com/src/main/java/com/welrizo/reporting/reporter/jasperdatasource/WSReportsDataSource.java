/*
 * Abstract base for JasperReports data sources that step a cursor through a list of ReportDataDTO
 * rows, while subclasses map field names to the current row's values.
 */
package com.welrizo.reporting.reporter.jasperdatasource;

import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;

import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public abstract class WSReportsDataSource implements JRDataSource {
	public int pageSize = 1000;
	public int pageNumber = 1;
	
	protected List<ReportDataDTO> data;

	/**
	 * Starts at -1 so the first next() call moves to row 0.
	 */
	protected int index = -1;
	
	public abstract Object getFieldValue(JRField field) throws JRException;
	
	public void setData(List<ReportDataDTO> list)
	{
		this.data = list;
	}
	
	public void resetIndex(){
		index = -1;
	}
	
	public boolean next() throws JRException {
		index++;
		return (index < data.size());
	}
	
	public void resetData(List dataItems){		
	}
}
