package com.welrizo.reporting.reporter.jasperdatasource;

import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * ChartDataSource_3D1M provides data for the chart types
 * with 3 dimensions
 * and 1 Measurement
 *
 */
public class ChartDataSource_3D1M extends WSReportsDataSource {
        /**
         * Rows are expected to be ReportDataDTO objects, because getFieldValue casts each one.
         */
        public ChartDataSource_3D1M(List list)
        {
            this.data = list;
        }

        /**
         * Create ChartDataSource_3D1M
         *
         */
        public ChartDataSource_3D1M()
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

			// FIELD_1 to FIELD_3 map to the three dimensions in order, and FIELD_4 maps to the
			// single measurement. Other names return null.
			if("FIELD_1".equals(fieldName))
			{
				value = dataDTO.getDimension_1();
			}
			else if("FIELD_2".equals(fieldName))
			{
				value = dataDTO.getDimension_2();
			}			
			else if("FIELD_3".equals(fieldName))
			{
				value = dataDTO.getDimension_3();
			}
			else if("FIELD_4".equals(fieldName))
			{
				value = dataDTO.getMeasurement_1();
			}
			return value;				
		}

    }
