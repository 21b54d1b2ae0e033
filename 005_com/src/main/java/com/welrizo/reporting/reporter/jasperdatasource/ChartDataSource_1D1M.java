package com.welrizo.reporting.reporter.jasperdatasource;

import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * ChartDataSource_1D1M is the data source for 1D1M
 * charts
 *
 */
public class ChartDataSource_1D1M extends WSReportsDataSource {
        /**
         * Rows are expected to be ReportDataDTO objects, because getFieldValue casts each one.
         */
        public ChartDataSource_1D1M(List list)
        {
            this.data = list;
        }

        /**
         * Create ChartDataSource_1D1M
         *
         */
        public ChartDataSource_1D1M()
        {
        }

        /**
         * Get the field value for the given JRField.
         * @param field Field for which the value has to be returned
         * @throws JRException if the value cannot be retrieved
         * @return The value for the given field
         */
        public Object getFieldValue(JRField field) throws JRException {
            Object value = null;			

			// FIELD_1 is the measurement and FIELD_2 the dimension, the reverse of the
			// ChartDataSource_1D2M order. Any other field name returns null.
			String fieldName = field.getName();
			ReportDataDTO dataDTO = data.get(index);
			
			if("FIELD_1".equals(fieldName))
			{				
				value = dataDTO.getMeasurement_1();
			}
			else if("FIELD_2".equals(fieldName))
			{
				value = dataDTO.getDimension_1();				
			}			
			return value;
		}
	
 }
