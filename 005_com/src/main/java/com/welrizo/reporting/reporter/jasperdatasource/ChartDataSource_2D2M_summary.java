package com.welrizo.reporting.reporter.jasperdatasource;

import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.apache.log4j.Logger;

/**
 * ChartDataSource_2D2M_summary provides the data for
 * charts with 2 dimensions (time-based dimension and one more)
 * 2 measurements and summary by time-based dimension
 *
 */
public class ChartDataSource_2D2M_summary extends WSReportsDataSource {
        static final Logger LOG = Logger.getLogger(ChartDataSource_2D2M_summary.class);

        public ChartDataSource_2D2M_summary(List list)
        {
            this.data = list;
        }

        /**
         * Creates new ChartDataSource_2D2M_summary
         *
         */
        public ChartDataSource_2D2M_summary()
        {
        }

        /**
         * Get the field value for the given JRField.
         * @param field Field for which the value has to be returned
         * @throws JRException if the value cannot be retrieved
         * @return value
         */
        public Object getFieldValue(JRField field) throws JRException {

            Object value = null;
			String fieldName = field.getName();
			ReportDataDTO dataDTO = data.get(index);

			// the first dimension holds the day as "dd-MM-yy"
			Date dimension_1 = null;
			try {
				// A new SimpleDateFormat is built on each call because that class is not
				// thread-safe. Two-digit years fall within 80 years before and 20 years after the
				// current time.
				dimension_1 = new SimpleDateFormat("dd-MM-yy").parse(dataDTO.getDimension_1());
			} catch (ParseException e) {
				// A value that does not parse is only logged. FIELD_1 then returns null, while the
				// other fields are still served.
				LOG.error(e.getMessage(), e);
			}

			// FIELD_1 goes to the report as a Date, not as the original string. FIELD_2 is the
			// second dimension, and FIELD_3 and FIELD_4 are the measurements.
			if("FIELD_1".equals(fieldName))  //day
			{
				value = dimension_1;
			}
			else if("FIELD_2".equals(fieldName))
			{
				value = dataDTO.getDimension_2();
			}
			else if("FIELD_3".equals(fieldName))  //measurement
			{
				value = dataDTO.getMeasurement_1();
			}
			else if("FIELD_4".equals(fieldName))  //measurement
			{
				value = dataDTO.getMeasurement_2();
			}
			return value;
		}
	
 }
