package com.welrizo.reporting.reporter.jasperdatasource;

import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;
import com.welrizo.reporting.reporter.common.dto.ReportSpecDTO;
import com.welrizo.reporting.reporter.dao.ReportingDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.apache.log4j.Logger;

/**
 * CommonPagedDataSource
 * Data source that loads its rows page by page through the ReportingDAO
 *
 */
public class CommonPagedDataSource extends WSReportsDataSource {
	
	static final Logger logger = Logger.getLogger(CommonPagedDataSource.class);

	ReportingDAO reportingDAO;
	ReportSpecDTO reportSpecDTO;

	private int dataSize;
	private boolean hasIndex;
	
	Connection conn;
	
	int tableID;

	/**
	 * Create new CommonPagedDataSource
	 * Initial data and sets the parameters
	 *
	 * @param reportingDAO ReportingDAO
	 * @param reportSpecDTO ReportSpecDTO
	 * @param connection Connection
	 * @param tableID tableID
	 */
	public CommonPagedDataSource(ReportingDAO reportingDAO, ReportSpecDTO reportSpecDTO, Connection connection, int tableID)
	{
		this.reportingDAO = reportingDAO;
		this.reportSpecDTO = reportSpecDTO;
		// Starting at 0 means the first next() finds no rows and loads the first page.
		dataSize = 0;
		this.conn = connection;
		this.tableID = tableID;
	}
	
	/**
	 * Moves the cursor and loads a new page once the current one is used up. With a page of 3
	 * rows, the cursor reads 0, 1 and 2; the fourth call finds index 3, which is not below 3, and
	 * asks the DAO for the next page.
	 */
	public boolean next() throws JRException {
		index++;
		
		if(index < dataSize)
		{
			hasIndex = true;
		}
		else
		{
			try {
				// loads the next page, which calls resetData()
				reportingDAO.update(this, reportSpecDTO, conn, tableID);
				
				// pageNumber starts at 1 in the base class and is raised after every load, so it
				// reads 2 once the first page has been loaded.
				pageNumber++;
				
				logger.info("... Current page number::" + pageNumber);

				// An empty page ends the data. The DAO reference is dropped and false is returned.
				if(dataSize == 0)
				{
					hasIndex = false;
					removeSupplier();
				}
				else
				{
					// resetData() has set the cursor to -1, so this moves it to the first row (0)
					// of the new page.
					index++;
					hasIndex = true;
				}
			} catch (SQLException e) {
				logger.warn(e.getMessage() + "::" + e.getCause());
				throw new JRException(e);
			}
		}

		return hasIndex;
	}

	/**
	 * removeSupplier
	 * Remove ReportingDAO
	 *
	 */
	private void removeSupplier(){
		reportingDAO = null;
	}

	/**
	 * Reset data
	 * Replace old data with new data
	 * @param dataItems
	 */
	public void resetData(List dataItems){
		// The DAO calls this with each new page. dataItems must not be null, since its size is
		// read at once.
		data = null;
		data = dataItems;
		dataSize = data.size();
		//reset index to -1. next() is invoked before a row is read
		index = -1;
		// initialize 
		hasIndex = false;
	}

    /**
     * Create new CommonPagedDataSource
     *
     */
    public CommonPagedDataSource()
    {
    }
			
	/**
	 * Returns value for the given JRField
	 * @param field jasper field
	 * @return data for the field
	 * @throws JRException if the value cannot be identified
	 */
	public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
		
		String fieldName = field.getName();
		// Rows are read by index within the current page only; earlier pages are no longer held.
		ReportDataDTO dataDTO = data.get(index);
		
		if("dimension_1".equals(fieldName))
		{				
			value = dataDTO.getDimension_1();				
		}
		else if("dimension_2".equals(fieldName))
		{
			value = dataDTO.getDimension_2();				
		}	
		else if("dimension_3".equals(fieldName))
		{				
			value = dataDTO.getDimension_3();				
		}
		else if("dimension_4".equals(fieldName))
		{
			value = dataDTO.getDimension_4();				
		}	
		else if("dimension_5".equals(fieldName))
		{				
			value = dataDTO.getDimension_5();				
		}
		else if("dimension_6".equals(fieldName))
		{
			value = dataDTO.getDimension_6();				
		}
		else if("measurement_1".equals(fieldName))
		{				
			value = dataDTO.getMeasurement_1();				
		}
		else if("measurement_2".equals(fieldName))
		{
			value = dataDTO.getMeasurement_2();				
		}
		else if("measurement_3".equals(fieldName))
		{
			value = dataDTO.getMeasurement_3();				
		}

		return value;
	}
}
