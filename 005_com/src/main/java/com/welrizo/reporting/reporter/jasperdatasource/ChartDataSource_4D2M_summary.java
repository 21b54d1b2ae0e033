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
 * ChartDataSource_4D2M_summary provides the data for
 * charts with 4 dimensions (the first one is time-based dimension)
 * 2 measurements and summary by the first time-based dimension
 *
 */
public class ChartDataSource_4D2M_summary extends WSReportsDataSource {
        static final Logger LOG = Logger.getLogger(ChartDataSource_4D2M_summary.class);

        public ChartDataSource_4D2M_summary(List list)
        {
            this.data = list;
        }

        /**
         * Create ChartDataSource_4D2M_summary
         *
         */
        public ChartDataSource_4D2M_summary()
        {
        }

        /**
         * Returns the data for the given jasper field (column name)
         * @param field Jasper field
         * @return Object
         * @throws JRException if the field not available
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

			// FIELD_1 goes to the report as a Date. FIELD_2 to FIELD_4 are the remaining
			// dimensions in order, and FIELD_5 and FIELD_6 are the measurements. Other names
			// return null.
			if("FIELD_1".equals(fieldName))  //day
			{
				value = dimension_1;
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
				value = dataDTO.getDimension_4();
			}			
			else if("FIELD_5".equals(fieldName))  //measurement
			{
				value = dataDTO.getMeasurement_1();
			}
			else if("FIELD_6".equals(fieldName))  //measurement
			{
				value = dataDTO.getMeasurement_2();
			}
			return value;
		}
	
 }
