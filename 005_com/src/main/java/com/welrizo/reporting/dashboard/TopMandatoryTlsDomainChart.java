/*
 * Renders the top mandatory-TLS domains as a two-series chart: message counts on the primary axis
 * and retry counts on the secondary. getQueryStatement builds the stored-procedure call from the
 * item's time slice and top-N value. getOutput walks the result set from getData(), fills a
 * categories element and two dataset elements under root, and returns outputXML(). getOutput's
 * finally block closes the result set whether or not building succeeds.
 */
package com.welrizo.reporting.dashboard;

import com.pa.fw.common.exception.SystemException;
import com.welrizo.reporting.dao.DashboardUtil;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.sql.SQLException;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class TopMandatoryTlsDomainChart extends NewStyleChartBase {
	private Logger logger = Logger.getLogger(TopMandatoryTlsDomainChart.class);

	public TopMandatoryTlsDomainChart(DashboardItemDTO dto, boolean initCall,
			Locale locale) {
		super(dto, initCall, locale);
	}

	@Override
	public String getQueryStatement() {
		String statement ="";
		// A null item fails at once. Time slice "0" selects the today procedure and any other
		// value the history procedure, with the top-N value appended as the last argument.
		DashboardItemDTO dto = getItem();
		if(dto == null){
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
		if("0".equals(dto.getTimeSlice())){
			statement = this.getPrefix()+"mandatory_TLS_domain_sum_today" + getSuffix()+","+getTopNValue();
		}else{
			statement = this.getPrefix()+"mandatory_TLS_domain_sum_history" +getSuffix()+","+getTopNValue();
		}
		logger.info("Statement is "+statement);
		return statement;
	}
	
	
	
	@Override
	public String getOutput() {
		this.setCustomAttributes();
		
		try {
			int j=0;
			int childNum = 0;
			Element categories = doc.createElement("categories");
			Element tlsDataset = doc.createElement("dataset");
			tlsDataset.setAttribute("seriesName", "Messages");
			tlsDataset.setAttribute("color", DashboardUtil.Blue[2]);
			tlsDataset.setAttribute("parentYAxis", "P");
			Element retryDataset = doc.createElement("dataset");
			retryDataset.setAttribute("seriesName", "Retry");
			retryDataset.setAttribute("color", "FF0000" );
			retryDataset.setAttribute("parentYAxis", "S");
			long maxRetryValue = 0;
			long maxTLSValue = 0;
			// Reading stops at topN, and only rows whose zero-based index falls in [topN-5, topN)
			// are plotted. With topN 10, rows 5 through 9 become the bars; with topN 5 or less,
			// every row up to topN is kept. Column 1 is the domain, column 2 the message count and
			// column 3 the retry count.
			while(getData().next() )  {
				if(j>=this.getTopNValue()){
					break;
				}
				if(j>=this.getTopNValue() -5){
					String domainName = getData().getString(1);
					long tlsNumber = getData().getLong(2);
					if(tlsNumber > maxTLSValue){
						maxTLSValue = tlsNumber;
					}
					long retryNumber = getData().getLong(3);
					if(retryNumber > maxRetryValue){
						maxRetryValue = retryNumber;
					}
					Element domain = doc.createElement("category");
					domain.setAttribute("label",domainName);
					categories.appendChild(domain);
					Element tls = doc.createElement("set");
					tls.setAttribute("value", tlsNumber+"");
					tlsDataset.appendChild(tls);
					Element retry = doc.createElement("set");
					retry.setAttribute("value", retryNumber+"");
					retryDataset.appendChild(retry);
					// childNum counts the plotted rows, at most five, and drives the padding
					// below.
					childNum ++;
				}
				
				j++;
			}
			// pad with empty entries so the chart always shows six columns
			if(childNum>0)
			{
				// With no plotted rows the padding is skipped and the chart gets no columns;
				// otherwise the blank entries use getDefaultValue() for both series.
				for(;childNum<6;childNum++) {					
					Element domain = doc.createElement("category");
					domain.setAttribute("label","");
					categories.appendChild(domain);
					Element tls = doc.createElement("set");
					tls.setAttribute("value", getDefaultValue());
					tlsDataset.appendChild(tls);
					Element retry = doc.createElement("set");
					retry.setAttribute("value", getDefaultValue());
					retryDataset.appendChild(retry);
				}
			}
			// A peak of 0 or 1 pins that axis at 1. Both branches set the same numDivLines
			// attribute to 0.
			if(maxRetryValue == 0 || maxRetryValue == 1){
				root.setAttribute("SYAxisMaxValue", "1");
				root.setAttribute("numDivLines", "0");
			}
			if(maxTLSValue == 0 || maxTLSValue == 1){
				root.setAttribute("PYAxisMaxValue", "1");
				root.setAttribute("numDivLines", "0");
			}
			root.setAttribute("PYAxisName", "Messages");
			root.setAttribute("SYAxisName", "Retry");
			// The elements are attached to root only after the loop finishes, so a failure
			// mid-read leaves root without them and surfaces as SystemException.
			root.appendChild(categories);
			root.appendChild(tlsDataset);
			root.appendChild(retryDataset);
			
			
			
		} catch (Exception e) {
			logger.error("Exception happen when build data: "+getItem(),e);
			throw new SystemException(e);
		}finally{
			try {
				if(getData() != null){
					getData().close();
				}
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces ", e);
			}
		}
		return outputXML();
	}

}
