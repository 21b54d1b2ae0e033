package com.welrizo.reporting.reporter.jasperdatasource;

import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * ChartDataSource_1D2M is the data source for 1D2M charts
 *
 */
public class ChartDataSource_1D2M extends WSReportsDataSource {
        /**
         * Rows are expected to be ReportDataDTO objects, because getFieldValue casts each one.
         */
        public ChartDataSource_1D2M(List list)
        {
            this.data = list;
        }

        /**
         * Create ChartDataSource_1D2M
         *
         */
        public ChartDataSource_1D2M()
        {
        }

        /**
         * Get the field value for the given JRField.
         * @param field Field for which the value has to be returned
         * @throws JRException if the value cannot be retrieved
         * @return The value for the gven field
         */
        public Object getFieldValue(JRField field) throws JRException {

            Object value = null;
			String fieldName = field.getName();
			// Reads the row at the current cursor, so next() must have returned true first.
			ReportDataDTO dataDTO = data.get(index);
			
			// Here FIELD_1 is the dimension and FIELD_2, FIELD_3 the two measurements. These names
			// must match the chart template, and unknown names yield null.
			if("FIELD_1".equals(fieldName))
			{
				value = dataDTO.getDimension_1();
			}
			else if("FIELD_2".equals(fieldName))
			{
				value = dataDTO.getMeasurement_1();
			}
			else if("FIELD_3".equals(fieldName))
			{
				value = dataDTO.getMeasurement_2();
			}
			return value;
		}
	
 }
