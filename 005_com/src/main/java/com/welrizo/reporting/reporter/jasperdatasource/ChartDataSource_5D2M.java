package com.welrizo.reporting.reporter.jasperdatasource;

import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * ChartDataSource_5D2M provides the data for
 * charts with a date dimension, three further dimensions
 * and 2 measurements
 *
 */
public class ChartDataSource_5D2M extends WSReportsDataSource {
        public ChartDataSource_5D2M(List list)
        {
            this.data = list;
        }

        /**
         * Create new ChartDataSource_5D2M
         *
         */
        public ChartDataSource_5D2M()
        {
        }

        /**
         * Returns the data for the given jasper field
         * @param field jasper field
         * @return Object
         * @throws JRException if the field not available
         */
        public Object getFieldValue(JRField field) throws JRException {

            Object value = null;
			String fieldName = field.getName();
			ReportDataDTO dataDTO = data.get(index);

			// Unlike the summary sources, the day here is expected as "yyyy-MM-dd" and is handed
			// to the report as a java.sql.Timestamp.
			String pattern = "yyyy-MM-dd";			
			Timestamp dimension_1 = stringToTimeStamp(dataDTO.getDimension_1(), pattern);

			// FIELD_2 to FIELD_4 are the remaining dimensions, and FIELD_5 and FIELD_6 are the
			// measurements. Any other name returns null.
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
		
		/**
		 * Returns null for a null string and for one that does not parse; a parse failure is only
		 * printed to standard error. A valid value becomes midnight of that day in the default
		 * time zone.
		 */
		private Timestamp stringToTimeStamp(String tStamp, String pattern)
		{
			Timestamp ts = null;
			if (tStamp == null) {
				return ts;
			}
			try {
				// A new SimpleDateFormat is built on each call because that class is not
				// thread-safe.
				SimpleDateFormat sdf = new SimpleDateFormat(pattern);
				Date date = sdf.parse(tStamp);
				ts = new Timestamp(date.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return ts;
		}
 }
