package com.welrizo.reporting.reporter.jasperdatasource;

import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.apache.log4j.Logger;

/**
 * CommonJRDataSource provides the data for the specific reports 
 * hold nonpaged list
 *
 */
public class CommonJRDataSource extends WSReportsDataSource {
    static final Logger LOG = Logger.getLogger(CommonJRDataSource.class);


    /**
     * Holds the whole result list in memory. The inherited next() walks it once, with no paging.
     */
    public CommonJRDataSource(List<ReportDataDTO> list)
    {
        this.data = list;
    }

    /**
     * Create new CommonJRDataSource
     *
     */
    public CommonJRDataSource()
    {
    }

    /**
     * Get field value for the given JRField
     * @param field Jasper field
     * @return value
     * @throws JRException if the value cannot be identified
     */
    public Object getFieldValue(JRField field) throws JRException {

        Object value = null;
		String fieldName = field.getName();
		// Reads the row at the current cursor, so next() must have returned true first.
		ReportDataDTO dataDTO = data.get(index);

		// Field names are the DTO property names, so a template can use dimension_1 to dimension_6
		// and measurement_1 to measurement_3 directly. Any other name returns null.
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
