package com.welrizo.reporting.reporter.jasperdatasource;

import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * ChartDataSource_1D2M_Series provides the data for
 * charts with 1 dimension and 2 measurements
 * and there is a series
 *
 */
public class ChartDataSource_1D2M_Series extends WSReportsDataSource {
        /**
         * Rows are expected to be ReportDataDTO objects, because getFieldValue casts each one.
         */
        public ChartDataSource_1D2M_Series(List list)
        {
            this.data = list;
        }

        /**
         * Create new ChartDataSource_1D2M_Series
         *
         */
        public ChartDataSource_1D2M_Series()
        {
        }
		
        /**
         * Returns the data for the given jasper field
         * @param field jasper field
         * @return data for the field name
         * @throws JRException if the fields are not available
         */
        public Object getFieldValue(JRField field) throws JRException {
            Object value = null;
			String fieldName = field.getName();
			// Reads the row at the current cursor, so next() must have returned true first.
			ReportDataDTO dataDTO = data.get(index);

			// Measurements come first here (FIELD_1, FIELD_2) and the dimension last (FIELD_3),
			// unlike ChartDataSource_1D2M. Any other field name returns null.
			if("FIELD_1".equals(fieldName)) //measurement
			{				
				value = dataDTO.getMeasurement_1();
			}
			else if("FIELD_2".equals(fieldName)) //measurement
			{
				value = dataDTO.getMeasurement_2();		
			}			
			else if("FIELD_3".equals(fieldName)) //dimension
			{
				value = dataDTO.getDimension_1();
			}
			return value;
		}
	
 }
