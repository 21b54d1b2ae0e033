/*
 * Turns JDBC result sets into a stacked-column chart written as DOM elements under the inherited
 * root element, created through the inherited document. Each public build method reads rows of the
 * form (column key, series key, value) and groups them. It then emits one "categories" element
 * with one "category" per column, plus one dataset element per series that holds one "set" per
 * column, so every series lines up with the categories. Chart-wide options are written as
 * attributes on root. Hour methods lay out 24 hourly columns, and history methods lay out 30 daily
 * columns. Each build method closes its result set in a finally block and rethrows failures as
 * SystemException.
 */
package com.welrizo.reporting.dao;

import com.pa.fw.common.exception.SystemException;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.reporting.reporter.common.util.ReportingUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Every build method appends to the same root, so a single instance is meant to hold one chart;
 * calling two build methods on one instance would put both sets of categories and datasets under
 * the same root.
 */
public class StackColumnChart extends ChartBase {

    /**
     * The chartLeftMargin attribute is set right after the superclass constructor, so root must
     * already exist once super returns.
     */
    public StackColumnChart(final Boolean initCall, final Locale locale) {
        super(initCall, locale);
        root.setAttribute("chartLeftMargin", "30");
    }

    /**
     * Rows must come sorted so that rows sharing column 2 (the grouping key) are adjacent. Column
     * 1 is the category label for queries 6 and 10, column 3 is a disposition code and column 4 is
     * the value. Each new key in column 2 opens a category. Each row, including the first row of a
     * group, adds one set to the series picked by its disposition code. Query numbers 6, 10, 21
     * and 26 also pick chart attributes, drill-down links and which series are attached.
     */
    public void buildData(final int queryNumber, final String serverName, final ResultSet rs, final Logger logger) {
        fixMultiLanguageLink(root);
        // Query-specific root attributes are applied before any data is read, so they are present
        // even when the result set turns out to be empty.
        setCustomAttributes(queryNumber);
        try {
            // child is the categories element. child2, child3 and child4 are the three series,
            // labelled with localized text for the keys report_permitted, report_block and
            // report_blocked_by_real_time.
            final Element child = doc.createElement("categories");
            final Element child2 = doc.createElement("dataSet");
            final Element child3 = doc.createElement("dataSet");
            final Element child4 = doc.createElement("dataSet");
            child2.setAttribute("seriesName", Localizer.getMessage("report_permitted", locale));
            child3.setAttribute("seriesName", Localizer.getMessage("report_block", locale));
            child4.setAttribute("seriesName", Localizer.getMessage("report_blocked_by_real_time", locale));
            if (queryNumber == 21 || queryNumber == 26) { // legend colors for real time status not required
                child2.setAttribute("color", "88AA00");
                child3.setAttribute("color", "AA0000");
            } else {
                child2.setAttribute("color", "88AA00");
                child3.setAttribute("color", "AA0000");
                child4.setAttribute("color", "EE4400"); // legend colors for real time status set here
            }
            // These hold the state of the group in progress. currentRiskClass is the column 2 key
            // of the last category opened, uniqueRS counts the categories opened so far, count
            // counts the rows placed in the current group, and hasRT records whether any row went
            // to child4.
            String currentRiskClass = "";
            String currentDisp = "";
            int uniqueRS = 0;
            int count = 0;
            boolean hasRT = false;
            while (rs.next()) {
                final String childCategory = rs.getString(1);
                final String dataRiskClass = rs.getString(2);
                String dataDisp = rs.getString(3);
                final String catValue = rs.getString(4);
                // A null in column 2 throws NullPointerException here, and the catch below turns
                // it into a SystemException.
                if (dataRiskClass.equals(currentRiskClass)) {
                    dataDisp = rs.getString(3);
                    final Element subChild2 = doc.createElement("set");
                    subChild2.setAttribute("value", rs.getString(4));
                    // The link depends only on the query number and serverName, never on row data,
                    // so every set of one chart gets the same link. It is empty for query numbers
                    // other than 6, 10, 21 and 26.
                    subChild2.setAttribute("link", getExplorerLink(queryNumber, "", serverName));
                    // Disposition routing: "0" goes to child2 and "2" goes to child4, which also
                    // sets hasRT. Any other non-null code goes to child3. A null code throws here.
                    if (dataDisp.equals("0")) {
                        child2.appendChild(subChild2);
                    } else if (dataDisp.equals("2")) {
                        child4.appendChild(subChild2);
                        hasRT = true;
                    } else {
                        child3.appendChild(subChild2);
                    }
                    ++count;
                } else {
                    final String wrapText;
                    ++uniqueRS;
                    // Before a new column opens, a previous group of one or two rows is padded so
                    // that each series reaches uniqueRS - 1 sets, the number of finished columns.
                    // For example, if the first group held one row with code "0", then child2 has
                    // 1 set and child3 and child4 have 0. With uniqueRS now 2, child3 and child4
                    // each get a zero set. Groups of three or more rows are not padded.
                    if (count == 1 || count == 2) {
                        padToSetCount(uniqueRS - 1, child2, child3, child4);
                    }
                    final Element subChild = doc.createElement("category");
                    // For queries 6 and 10 the label is column 1, cut by leftSpecial to the short
                    // wrap width, and the tooltip is the risk class. For all other queries both
                    // label and tooltip come from the risk class through left.
                    if (queryNumber == 6 || queryNumber == 10) {
                        wrapText = childCategory;
                        subChild.setAttribute("label", DashboardUtil.leftSpecial(DashboardUtil.wrapShortLength, wrapText, false));
                        subChild.setAttribute("tooltext", DashboardUtil.leftSpecial(DashboardUtil.wrapToolTip, dataRiskClass, true));
                    } else {
                        wrapText = dataRiskClass;
                        subChild.setAttribute("label", DashboardUtil.left(DashboardUtil.wrapLength, wrapText, false, false));
                        subChild.setAttribute("tooltext", DashboardUtil.left(DashboardUtil.wrapToolTip, dataRiskClass, false, true));
                    }
                    child.appendChild(subChild);
                    currentRiskClass = dataRiskClass;
                    currentDisp = dataDisp;
                    final Element subChild2 = doc.createElement("set");
                    subChild2.setAttribute("value", catValue);
                    subChild2.setAttribute("link", getExplorerLink(queryNumber, "", serverName));
                    if (dataDisp.equals("0")) {
                        child2.appendChild(subChild2);
                    } else if (dataDisp.equals("2")) {
                        child4.appendChild(subChild2);
                        hasRT = true;
                    } else {
                        child3.appendChild(subChild2);
                    }
                    // The row just placed is the first of the new group, so the group count
                    // restarts at 1 rather than 0.
                    count = 1;
                }
            }
            // Only a last group of exactly one row gets trailing zero sets here. A last group of
            // two rows gets none. Each series whose set count is not uniqueRS gets a zero set.
            if (count == 1) {
                // uniqueRS now equals the total number of categories, so a single-row last group
                // leaves every series with as many sets as there are columns, as long as each
                // series was at most one set short.
                padToSetCount(uniqueRS, child2, child3, child4);
            }
            // Categories go in before the datasets. For queries 6 and 10, child4 is attached only
            // when some row carried code "2". For every other query only child2 and child3 are
            // attached, even if child4 received sets.
            root.appendChild(child);
            if (queryNumber == 6 || queryNumber == 10) {
                root.appendChild(child2);
                root.appendChild(child3);
                if (hasRT) {
                    root.appendChild(child4);
                }
            } else {
                root.appendChild(child2);
                root.appendChild(child3);
            }
        } catch (Exception e) {
            // Any failure while reading or building, including SQLException and
            // NullPointerException from null columns, is rethrown wrapped. The finally block below
            // still closes rs.
            throw new SystemException(e);
        } finally {
            // A failed close is only logged as a warning, so it never hides the exception already
            // in flight.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                logger.warn("Failed to close JDBC resoruces " + e.getMessage() + "::" + e.getCause());
            } finally {
                // The inner finally calls close a second time. Under JDBC, closing an already
                // closed ResultSet does nothing.
                try {
                    if (rs != null) {
                        rs.close();
                    }
                } catch (SQLException e) {
                    logger.warn("ResultSet::Failed to close JDBC resoruces " + e.getMessage());
                }
            }
        }
    }

    /**
     * Appends a zero set to each series that does not hold exactly the given number of sets.
     */
    private void padToSetCount(final int setCount, final Element... series) {
        // getChildNodes counts every child node. The datasets this class builds hold only set
        // elements, so the count equals the number of sets.
        for (final Element dataSet : series) {
            if (dataSet.getChildNodes().getLength() != setCount) {
                // At most one zero is appended per call, so a series is evened out only if it is
                // exactly one set short of setCount.
                final Element subChild2 = doc.createElement("set");
                subChild2.setAttribute("value", "0");
                dataSet.appendChild(subChild2);
            }
        }
    }

    private String getExplorerLink(final int query, final String id, final String serverName) {
        // The lookup runs on every call, which means once per set that buildData creates.
        final String portVal = (String) ReportingUtil.getInitialContectVariable("java:comp/env/httpsPort");
        String returnStr = "JavaScript:openExplorer('https://" + serverName + ":" + ((portVal == null) ? "9090" : portVal)
                + "/explorer_wse/ws_irpt.exe?";
        switch (query) {
        case 6: {
            returnStr = returnStr + "&ivp=30&col=0&packed=4&nextcol=1&concat=1%609&top=5&defTop=15";
            break;
        }
        case 10: {
            returnStr = returnStr + "&col=0&packed=4&nextcol=1&concat=1%609&top=5&defTop=15";
            break;
        }
        case 26: {
            returnStr = returnStr + "&concat=0%609&ivp=30&top=10&defTop=5";
            break;
        }
        case 21: {
            returnStr = returnStr + "&concat=0%609&top=10&defTop=5";
            break;
        }
        // Unsupported query numbers return an empty string, so their sets carry an empty link
        // attribute.
        default: {
            return "";
        }
        }
        return returnStr + id + "');";
    }

    /**
     * Writes fixed root attributes for queries 26, 21, 6 and 10 and leaves root unchanged for any
     * other number. Queries 21 and 26 differ only in formatNumberScale, plus the order in which
     * attributes are set. Query 10 differs from 6 in its slantLabels value and adds baseFontSize.
     */
    private void setCustomAttributes(final int queryNumber) {
        switch (queryNumber) {
        case 26: {
            this.root.setAttribute("palette", "3");
            this.root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests", locale));
            this.root.setAttribute("showValues", "0");
            this.root.setAttribute("showBorder", "1");
            this.root.setAttribute("formatNumberScale", "1");
            this.root.setAttribute("plotGradientColor", "");
            break;
        }
        case 21: {
            this.root.setAttribute("palette", "3");
            this.root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests", locale));
            this.root.setAttribute("showValues", "0");
            this.root.setAttribute("formatNumberScale", "0");
            this.root.setAttribute("showBorder", "1");
            this.root.setAttribute("plotGradientColor", "");
            break;
        }
        case 6: {
            this.root.setAttribute("slantLabels", "1");
            this.root.setAttribute("palette", "3");
            this.root.setAttribute("showValues", "0");
            this.root.setAttribute("plotGradientColor", "");
            break;
        }
        case 10: {
            this.root.setAttribute("slantLabels", "10");
            this.root.setAttribute("palette", "3");
            this.root.setAttribute("showValues", "0");
            this.root.setAttribute("plotGradientColor", "");
            this.root.setAttribute("baseFontSize", "9");
            break;
        }
        }
    }
    
    /**
     * Rows are (hour as int, series name, count as long). Only rows whose series name exactly
     * matches one of the two strings below are charted, because those strings double as lookup
     * keys. Hours 0 through timeLine get real values, with "0" when no row exists. Later hours up
     * to 23 get empty values, so the axis always shows at least 24 columns.
     */
    public void buildOpportunisticTlsHour(final ResultSet rs,final int timeLine, final Logger logger) {
    	fixMultiLanguageLink(this.root);
    	this.root.setAttribute("labelDisplay", "Rotate");
        this.root.setAttribute("slantLabels", "1");
        this.root.setAttribute("labelStep", "3");
        this.root.setAttribute("plotGradientColor", "");
        
    	// These strings are the legend names and also the keys matched against column 2 of each
    	// row.
    	final String tlsSerialNm="TLS delivery using opportunistic TLS";
    	final String txtSerialNm="Plain text delivery using opportunistic TLS";
		final Element categories = doc.createElement("categories") ;
    	final Element tlsDataset = doc.createElement("dataset");
    	tlsDataset.setAttribute("seriesName", tlsSerialNm);
    	// standardColors4Stack must hold at least two entries. This lookup runs before the try
    	// block, so a shorter array fails without being wrapped in SystemException.
    	tlsDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[0]); 
    	tlsDataset.setAttribute("showValues", "0");
	    	
    	final Element plainTextDataset = doc.createElement("dataset");
    	plainTextDataset.setAttribute("seriesName", txtSerialNm);
    	plainTextDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[1]); 
    	plainTextDataset.setAttribute("showValues", "0");
		
		// Maps the hour (as a string) to a map from series name to the value as a string. A later
		// row with the same hour and series overwrites the earlier one instead of adding to it.
		final Map<String, Map<String, String>> timeSerial = new HashMap<String, Map<String, String>>();
		int maxValue=0;
		int counter=0;
		try {
			while(rs.next()) {
				final int time = rs.getInt(1);
				Map<String, String> typeItem = timeSerial.get(time + "");
				if(typeItem == null) {
					typeItem = new HashMap<String, String>();
				}
				final String type = rs.getString(2);
				final long value = rs.getLong(3);
				typeItem.put(type, value+"");
				timeSerial.put(time+"", typeItem);
			}
			
			// counter advances with i and ends at timeLine + 1, which is where the blank-filling
			// loop starts. For example, with timeLine 9, hours 0 to 9 get data and hours 10 to 23
			// are blank. A timeLine of 23 or more skips blank filling, and a timeLine above 23
			// gives more than 24 columns. A negative timeLine gives 24 blank columns.
			for (int i=0; i<= timeLine; i++, counter++) {
				final Element time = doc.createElement("category");
				time.setAttribute("label", i + ":00");
				categories.appendChild(time);
				Map<String, String> item = timeSerial.get(i+ "");
				if(item == null) {
					item = new HashMap<String, String>();
				}
				final Element tls = doc.createElement("set");
				String tlsValue = item.get(tlsSerialNm);
				if(tlsValue == null){
					tls.setAttribute("value", "0");
					tlsValue="0";
				}else {
					tls.setAttribute("value", tlsValue);
				}
				tlsDataset.appendChild(tls);
				
				final Element plain = doc.createElement("set");
				String plainValue = item.get(txtSerialNm);
				if(plainValue == null){
					plain.setAttribute("value", "0");
					plainValue="0";
				}else {
					plain.setAttribute("value", plainValue);
				}
				plainTextDataset.appendChild(plain);
				// Values are parsed back as int, so a stored count above Integer.MAX_VALUE throws
				// NumberFormatException, which surfaces as a SystemException. maxValue is the
				// largest stacked total for any hour.
				maxValue=Math.max(maxValue,Integer.parseInt(tlsValue)+Integer.parseInt(plainValue));
			}
			// Hours after timeLine get sets with an empty value instead of "0", so they stay apart
			// from hours that have data.
			for(; counter < 24; counter++){
				final Element time = doc.createElement("category");
				time.setAttribute("label", counter + ":00");
				categories.appendChild(time);
				
				final Element tls = doc.createElement("set");
				tls.setAttribute("value", "");
				tlsDataset.appendChild(tls);
			
				final Element plain = doc.createElement("set");
				plain.setAttribute("value", "");
				plainTextDataset.appendChild(plain);
			}
			// With a peak total of 0 or 1, for example all hours empty, the y axis is fixed at a
			// maximum of 1 with no division lines.
			if(maxValue==1 || maxValue==0){
				this.root.setAttribute("yAxisMaxValue", "1");
				this.root.setAttribute("numDivLines", "0");
			}
			// Categories and datasets are attached only after the loops succeed. A failure part
			// way through leaves root holding just the attributes set above.
			this.root.appendChild(categories);
			this.root.appendChild(tlsDataset);
			this.root.appendChild(plainTextDataset);
			this.root.setAttribute("showSum", "0");
			this.root.setAttribute("interactiveLegend", "0");
		} catch (Exception e) {
		    // The exception is logged with its stack trace and then rethrown wrapped. The finally
		    // block still closes rs, and a failed close is only logged.
		    logger.error("Exception happen as build data for StackColumnChart",e);
		    throw new SystemException(e);
		} finally {
		    try {
		        if(rs != null) {
		            rs.close();
		        }    
		    } catch (SQLException e) {
		        logger.error("Failed to close JDBC resoruces ",e);
		    }
		}
    }
    
    
    /**
     * Same hourly layout as buildOpportunisticTlsHour, with four series keyed by direction name
     * and no y-axis adjustment. All four datasets are always filled. directionCategory decides
     * which ones are attached: each is attached when its token appears anywhere in the string. The
     * tokens are the series names except OpenRelay, which selects the series keyed "Open Relay".
     */
    public void buildMessageVolumeByDirectionHour(String directionCategory,final ResultSet rs, final int timeLine, final Logger logger) {
    	fixMultiLanguageLink(this.root);
    	this.root.setAttribute("labelDisplay", "Rotate");
        this.root.setAttribute("slantLabels", "1");
        this.root.setAttribute("labelStep", "3");
        this.root.setAttribute("plotGradientColor", "");
        
    	final String inboundNm="Inbound";
    	final String outboundNm="Outbound";
    	final String internalNm="Internal";
    	final String openRelayNm="Open Relay";
		final Element categories = doc.createElement("categories") ;
    	final Element inboundsDataset = doc.createElement("dataset");
    	inboundsDataset.setAttribute("seriesName", inboundNm);
    	// standardColors4Stack must hold at least four entries. These lookups run outside the try
    	// block.
    	inboundsDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[0]); 
    	inboundsDataset.setAttribute("showValues", "0");
	    	
    	final Element outboundsDataset = doc.createElement("dataset");
    	outboundsDataset.setAttribute("seriesName", outboundNm);
    	outboundsDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[1]); 
    	outboundsDataset.setAttribute("showValues", "0");
    	
    	final Element internalsDataset = doc.createElement("dataset");
    	internalsDataset.setAttribute("seriesName", internalNm);
    	internalsDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[2]); 
    	internalsDataset.setAttribute("showValues", "0");
    	
    	final Element openRelaysDataset = doc.createElement("dataset");
    	openRelaysDataset.setAttribute("seriesName", openRelayNm);
    	openRelaysDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[3]); 
    	openRelaysDataset.setAttribute("showValues", "0");
		
		// Maps the hour string to a map from direction name to value, and a duplicate row for the
		// same hour and direction replaces the earlier value.
		final Map<String, Map<String, String>> timeSerial = new HashMap<String, Map<String, String>>();
		try {
    		while(rs.next()) {
				final int time = rs.getInt(1);
				Map<String, String> directionItem = timeSerial.get(time + "");
				if(directionItem == null) {
					directionItem = new HashMap<String, String>();
				}
				final String direction = rs.getString(2);
				final long value = rs.getLong(3);
				directionItem.put(direction, value+"");
				timeSerial.put(time+"", directionItem);
    		}
    		// counter ends at timeLine + 1 and starts the blank fill. A timeLine of 23 or more
    		// adds no blank hours.
    		int counter=0;
    		for (int i=0; i<= timeLine; i++, counter++) {
    			final Element hour = doc.createElement("category");
    			hour.setAttribute("label", i + ":00");
    			categories.appendChild(hour);
    			Map<String, String> item = timeSerial.get(i+ "");
    			if(item == null) {
    				item = new HashMap<String, String>();
    			}
    			final Element inbound = doc.createElement("set");
    			String inboundValue = item.get(inboundNm);
    			if(inboundValue == null){
    				inbound.setAttribute("value", "0");
    			}else {
    				inbound.setAttribute("value", inboundValue);
    			}
    			inboundsDataset.appendChild(inbound);

    			final Element outbound = doc.createElement("set");
    			String outboundValue = item.get(outboundNm);
    			if(outboundValue == null){
    				outbound.setAttribute("value", "0");
    			}else {
    				outbound.setAttribute("value", outboundValue);
    			}
    			outboundsDataset.appendChild(outbound);
    			
    			final Element internal = doc.createElement("set");
    			String internalValue = item.get(internalNm);
    			if(internalValue == null){
    				internal.setAttribute("value", "0");
    			}else {
    				internal.setAttribute("value", internalValue);
    			}
    			internalsDataset.appendChild(internal);
    			
    			final Element openRelay = doc.createElement("set");
    			String openRelayValue = item.get(openRelayNm);
    			if(openRelayValue == null){
    				openRelay.setAttribute("value", "0");
    			}else {
    				openRelay.setAttribute("value", openRelayValue);
    			}
    			openRelaysDataset.appendChild(openRelay);
    		}
    		// Trailing blank hours keep every dataset at the same set count as categories up to
    		// hour 23.
    		for(; counter < 24; counter++){
    			final Element hour = doc.createElement("category");
    			hour.setAttribute("label", counter + ":00");
    			categories.appendChild(hour);
				
    			final Element inbound = doc.createElement("set");
    			inbound.setAttribute("value", "");
    			inboundsDataset.appendChild(inbound);
    			
    			final Element outbound = doc.createElement("set");
    			outbound.setAttribute("value", "");
    			outboundsDataset.appendChild(outbound);
    			
    			final Element internal = doc.createElement("set");
    			internal.setAttribute("value", "");
    			internalsDataset.appendChild(internal);
    			
    			final Element openRelay = doc.createElement("set");
    			openRelay.setAttribute("value", "");
    			openRelaysDataset.appendChild(openRelay);
			}
    		this.root.appendChild(categories);
    		// Datasets are attached in a fixed order whatever order the tokens have in
    		// directionCategory. A null directionCategory throws inside the try block and is
    		// rethrown as SystemException.
    		if(directionCategory.indexOf("Inbound")!=-1){
    			this.root.appendChild(inboundsDataset);
    		}
    		if(directionCategory.indexOf("Outbound")!=-1){
    			this.root.appendChild(outboundsDataset);
    		}
    		if(directionCategory.indexOf("Internal")!=-1){
    			this.root.appendChild(internalsDataset);
    		}
    		if(directionCategory.indexOf("OpenRelay")!=-1){
    			this.root.appendChild(openRelaysDataset);
    		}
    		this.root.setAttribute("showSum", "0");
			this.root.setAttribute("interactiveLegend", "0");
    	} catch (Exception e) {
    	    logger.error("Exception happen as build data for StackCoumnChart",e);
    	    throw new SystemException(e);
    	} finally {
    	    try {
    	        if(rs != null) {
    	        	rs.close();
    	        }    
    	    } catch (SQLException e) {
    	        logger.error("Failed to close JDBC resoruces ",e);
    	    }
    	}
    }
    
    /**
     * Hourly layout with eight series keyed by the message type names below. Unlike the other hour
     * methods, categories and datasets are attached after the try/finally, so they are attached
     * only when reading succeeded and after rs is already closed. extendParam selects which series
     * appear, using substring tokens that differ from some names: DLP selects "Data Usage", Bulk
     * selects "Commercial Bulk", Content selects "Custom Content", Block selects "Block List" and
     * ThreatScope selects "Threat Scope".
     */
    public void buildMessageVolumeByTypeHour(String extendParam,final ResultSet rs, final int timeLine, final Logger logger) {
    	fixMultiLanguageLink(this.root);
    	this.root.setAttribute("labelDisplay", "Rotate");
        this.root.setAttribute("slantLabels", "1");
        this.root.setAttribute("labelStep", "3");
        this.root.setAttribute("plotGradientColor", "");
        
    	final String spamName="Spam";
    	final String virusName="Virus";
    	final String cleanName="Clean";
    	final String dlpName="Data Usage";
    	final String bulkName="Commercial Bulk";
    	final String contentName="Custom Content";
		final String blockName = "Block List";
		final String threatScopeName = "Threat Scope";
		final Element categories = doc.createElement("categories") ;
    	final Element spamDataset = doc.createElement("dataset");
    	spamDataset.setAttribute("seriesName", spamName);
    	// standardColors4Stack must hold at least eight entries, since indexes 0 to 7 are used.
    	// Colours are assigned in a fixed, non-sequential order that the history variant repeats,
    	// so one type keeps the same colour in both charts.
    	spamDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[2]); 
    	spamDataset.setAttribute("showValues", "0");
    	
    	final Element virusDataset = doc.createElement("dataset");
    	virusDataset.setAttribute("seriesName", virusName);
    	virusDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[0]); 
    	virusDataset.setAttribute("showValues", "0");
    	
    	final Element cleanDataset = doc.createElement("dataset");
    	cleanDataset.setAttribute("seriesName", cleanName);
    	cleanDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[3]); 
    	cleanDataset.setAttribute("showValues", "0");
    	
    	final Element dlpDataset = doc.createElement("dataset");
    	dlpDataset.setAttribute("seriesName", dlpName);
    	dlpDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[1]); 
    	dlpDataset.setAttribute("showValues", "0");
    	
    	final Element bulkDataset = doc.createElement("dataset");
    	bulkDataset.setAttribute("seriesName", bulkName);
    	bulkDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[5]); 
    	bulkDataset.setAttribute("showValues", "0");
    	
    	final Element contentDataset = doc.createElement("dataset");
    	contentDataset.setAttribute("seriesName", contentName);
    	contentDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[4]); 
    	contentDataset.setAttribute("showValues", "0");

		final Element blockDataset = doc.createElement("dataset");
		blockDataset.setAttribute("seriesName", blockName);
		blockDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[6]);
		blockDataset.setAttribute("showValues", "0");

		final Element threatScopeDataset = doc.createElement("dataset");
		threatScopeDataset.setAttribute("seriesName", threatScopeName);
		threatScopeDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[7]);
		threatScopeDataset.setAttribute("showValues", "0");

		// counter is declared outside the try so the blank-filling loop can carry on from where
		// the hour loop stopped.
		final Map<String, Map<String, String>> timeSerial = new HashMap<String, Map<String, String>>();
		int counter=0;
		try {
    		while(rs.next()) {
				final int time = rs.getInt(1);
				Map<String, String> typeItem = timeSerial.get(time + "");
				if(typeItem == null) {
					typeItem = new HashMap<String, String>();
				}
				final String type = rs.getString(2);
				final long value = rs.getLong(3);
				typeItem.put(type, value+"");
				timeSerial.put(time+"", typeItem);
    		}
    		// Covers hours 0 through timeLine. An hour or type with no row gets the value "0".
    		for (int i=0; i<= timeLine; i++, counter++) {
    			final Element hour = doc.createElement("category");
    			hour.setAttribute("label", i + ":00");
    			categories.appendChild(hour);
    			Map<String, String> item = timeSerial.get(i+ "");
    			if(item == null) {
    				item = new HashMap<String, String>();
    			}
    			final Element spam = doc.createElement("set");
    			String spamValue = item.get(spamName);
    			if(spamValue == null){
    				spam.setAttribute("value", "0");
    			}else {
    				spam.setAttribute("value", spamValue);
    			}
    			spamDataset.appendChild(spam);

    			final Element virus = doc.createElement("set");
    			String virusValue = item.get(virusName);
    			if(virusValue == null){
    				virus.setAttribute("value", "0");
    			}else {
    				virus.setAttribute("value", virusValue);
    			}
    			virusDataset.appendChild(virus);
    			
    			final Element clean = doc.createElement("set");
    			String cleanValue = item.get(cleanName);
    			if(cleanValue == null){
    				clean.setAttribute("value", "0");
    			}else {
    				clean.setAttribute("value", cleanValue);
    			}
    			cleanDataset.appendChild(clean);
    			
    			final Element dlp = doc.createElement("set");
    			String dlpValue = item.get(dlpName);
    			if(dlpValue == null){
    				dlp.setAttribute("value", "0");
    			}else {
    				dlp.setAttribute("value", dlpValue);
    			}
    			dlpDataset.appendChild(dlp);
    			
    			final Element bulk = doc.createElement("set");
    			String bulkValue = item.get(bulkName);
    			if(bulkValue == null){
    				bulk.setAttribute("value", "0");
    			}else {
    				bulk.setAttribute("value", bulkValue);
    			}
    			bulkDataset.appendChild(bulk);
    			
    			final Element content = doc.createElement("set");
    			String contentValue = item.get(contentName);
    			if(contentValue == null){
    				content.setAttribute("value", "0");
    			}else {
    				content.setAttribute("value", contentValue);
    			}
    			contentDataset.appendChild(content);

    			final Element block = doc.createElement("set");
    			String blockValue = item.get(blockName);
    			if(blockValue == null){
    				block.setAttribute("value", "0");
    			}else {
    				block.setAttribute("value", blockValue);
    			}
    			blockDataset.appendChild(block);

				final Element threat = doc.createElement("set");
				String threatValue = item.get(threatScopeName);
				if(threatValue == null){
					threat.setAttribute("value", "0");
				}else {
					threat.setAttribute("value", threatValue);
				}
				threatScopeDataset.appendChild(threat);
    			
    		}
    		// Hours after timeLine, up to 23, get empty-valued sets in all eight series.
    		for(; counter < 24 ; counter++){
    			final Element hour = doc.createElement("category");
    			hour.setAttribute("label", counter + ":00");
    			categories.appendChild(hour);
				
    			final Element spam = doc.createElement("set");
    			spam.setAttribute("value", "");
    			spamDataset.appendChild(spam);
    			
    			final Element virus = doc.createElement("set");
    			virus.setAttribute("value", "");
    			virusDataset.appendChild(virus);
    			
    			final Element clean = doc.createElement("set");
    			clean.setAttribute("value", "");
    			cleanDataset.appendChild(clean);
    			
    			final Element dlp = doc.createElement("set");
    			dlp.setAttribute("value", "");
    			dlpDataset.appendChild(dlp);
    			
    			final Element bulk = doc.createElement("set");
    			bulk.setAttribute("value", "");
    			bulkDataset.appendChild(bulk);
    			
    			final Element content = doc.createElement("set");
    			content.setAttribute("value", "");
    			contentDataset.appendChild(content);

    			final Element block = doc.createElement("set");
    			block.setAttribute("value", "");
    			blockDataset.appendChild(block);

				final Element threat = doc.createElement("set");
				threat.setAttribute("value", "");
				threatScopeDataset.appendChild(threat);
			}
    	} catch (Exception e) {
    	    logger.error("Exception happen as build data for StackCoumnChart",e);
    	    throw new SystemException(e);
    	} finally {
    	    try {
    	        if(rs != null) {
    	        	rs.close();
    	        }    
    	    } catch (SQLException e) {
    	        logger.error("Failed to close JDBC resoruces ",e);
    	    }
    	}
    	// This runs only if the try completed, since the catch always rethrows. A null extendParam
    	// throws NullPointerException here, outside the try, so it is not wrapped in
    	// SystemException.
    	this.root.appendChild(categories);
		if(extendParam.indexOf("Spam")!=-1){
			this.root.appendChild(spamDataset);
		}
		if(extendParam.indexOf("Virus")!=-1){
			this.root.appendChild(virusDataset);
		}
		if(extendParam.indexOf("Clean")!=-1){
			this.root.appendChild(cleanDataset);
		}
		if(extendParam.indexOf("DLP")!=-1){
			this.root.appendChild(dlpDataset);
		}
		if(extendParam.indexOf("Bulk")!=-1){
			this.root.appendChild(bulkDataset);
		}
		if(extendParam.indexOf("Content")!=-1){
			this.root.appendChild(contentDataset);
		}
		if(extendParam.indexOf("Block")!=-1){
			this.root.appendChild(blockDataset);
		}
		if(extendParam.indexOf("ThreatScope")!=-1){
			this.root.appendChild(threatScopeDataset);
		}
		this.root.setAttribute("showSum", "0");
		this.root.setAttribute("interactiveLegend", "0");
    }

	/**
	 * Rows are (day as text, direction name, count). Column 1 must match the yyyy.MM.dd pattern
	 * exactly, or the row is never found. Each of the 30 columns covers one day, from 30 days
	 * before the call up to the day before it, and rows outside that window are ignored. Every
	 * set, including those with zero, links to a messageVolumeByDirectionDetail drill-down for its
	 * day. Nothing is attached to root unless at least one row was read.
	 */
	public void buildMessageVolumeByDirectionHistory(final String directionCategory, final ResultSet rs, final Logger logger) {
    	fixMultiLanguageLink(this.root);
    	this.root.setAttribute("labelDisplay", "Rotate");
        this.root.setAttribute("slantLabels", "1");
        this.root.setAttribute("labelStep", "3");
        this.root.setAttribute("plotGradientColor", "");
        
    	final String inboundNm="Inbound";
    	final String outboundNm="Outbound";
    	final String internalNm="Internal";
    	final String openRelayNm="Open Relay";
		final Element categories = doc.createElement("categories") ;
    	final Element inboundsDataset = doc.createElement("dataset");
    	inboundsDataset.setAttribute("seriesName", inboundNm);
    	inboundsDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[0]); 
    	inboundsDataset.setAttribute("showValues", "0");
	    	
    	final Element outboundsDataset = doc.createElement("dataset");
    	outboundsDataset.setAttribute("seriesName", outboundNm);
    	outboundsDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[1]); 
    	outboundsDataset.setAttribute("showValues", "0");
    	
    	final Element internalsDataset = doc.createElement("dataset");
    	internalsDataset.setAttribute("seriesName", internalNm);
    	internalsDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[2]); 
    	internalsDataset.setAttribute("showValues", "0");
    	
    	final Element openRelaysDataset = doc.createElement("dataset");
    	openRelaysDataset.setAttribute("seriesName", openRelayNm);
    	openRelaysDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[3]); 
    	openRelaysDataset.setAttribute("showValues", "0");
		
		// Maps the day text to a map from direction name to value. Unlike the hour methods, the
		// inner map is stored only when it is first created, and a duplicate row for the same day
		// and direction overwrites the earlier one.
		final Map<String, Map<String, String>> timeSerial = new HashMap<String, Map<String, String>>();
		// hasData becomes true on the first row, even if no row falls inside the 30-day window.
		boolean hasData=false;
		try {
    		while(rs.next()) {
    			hasData=true;
				final String date = rs.getString(1);
				Map<String, String> directionItem = timeSerial.get(date + "");
				if(directionItem == null) {
					directionItem = new HashMap<String, String>();
					timeSerial.put(date+"", directionItem);
				}
				final String direction = rs.getString(2);
				final long value = rs.getLong(3);
				directionItem.put(direction, value+"");
    		}
    		// The calendar starts 30 days before the current time in the default time zone. The
    		// loop moves it forward one day per column.
    		Calendar calendar = Calendar.getInstance();
    		calendar.setTime(new Date());
    		calendar.add(Calendar.DAY_OF_MONTH, -30);
    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    		for (int i=0; i< 30 ; i++) {
    			final Element date = doc.createElement("category");
    			// The column label comes from the inherited formatLabel, while the lookup key
    			// comes from dateFormat. The two may differ, but only the key has to match the
    			// stored data.
    			date.setAttribute("label", formatLabel(calendar.getTime()));
    			categories.appendChild(date);
    			Map<String, String> item = timeSerial.get(dateFormat.format(calendar.getTime()));
    			if(item == null) {
    				item = new HashMap<String, String>();
    			}
    			final Element inbound = doc.createElement("set");
    			String inboundValue = item.get(inboundNm);
    			if(inboundValue == null){
    				inbound.setAttribute("value", "0");
    			}else {
    				inbound.setAttribute("value", inboundValue);
    			}
    			// The link passes the page identifier, the displayed label and the yyyy.MM.dd key
    			// of this column to detailData.
    			inbound.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData('messageVolumeByDirectionDetail','" + formatLabel(calendar.getTime())  + "','" + dateFormat.format(calendar.getTime()) + "');");
    			inboundsDataset.appendChild(inbound);

    			final Element outbound = doc.createElement("set");
    			String outboundValue = item.get(outboundNm);
    			if(outboundValue == null){
    				outbound.setAttribute("value", "0");
    			}else {
    				outbound.setAttribute("value", outboundValue);
    			}
    			outbound.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData('messageVolumeByDirectionDetail','" + formatLabel(calendar.getTime()) + "','" + dateFormat.format(calendar.getTime()) + "');");
    			outboundsDataset.appendChild(outbound);
    			
    			final Element internal = doc.createElement("set");
    			String internalValue = item.get(internalNm);
    			if(internalValue == null){
    				internal.setAttribute("value", "0");
    			}else {
    				internal.setAttribute("value", internalValue);
    			}
    			internal.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData('messageVolumeByDirectionDetail','" + formatLabel(calendar.getTime()) + "','" + dateFormat.format(calendar.getTime()) +"');");
    			internalsDataset.appendChild(internal);
    			
    			final Element openRelay = doc.createElement("set");
    			String openRelayValue = item.get(openRelayNm);
    			if(openRelayValue == null){
    				openRelay.setAttribute("value", "0");
    			}else {
    				openRelay.setAttribute("value", openRelayValue);
    			}
    			openRelay.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData('messageVolumeByDirectionDetail','" + formatLabel(calendar.getTime()) + "','" + dateFormat.format(calendar.getTime()) + "');");
    			openRelaysDataset.appendChild(openRelay);
    			
    			// The calendar advances only after all four sets and their links are built, so
    			// every series in a column refers to the same day.
    			calendar.add(Calendar.DAY_OF_MONTH, 1);
    		}
    		// With no rows, root gets no categories or datasets, and the already-set root
    		// attributes are the only output.
    		if(hasData){
        		this.root.appendChild(categories);
        		if(directionCategory.indexOf("Inbound")!=-1){
        			this.root.appendChild(inboundsDataset);
        		}
        		if(directionCategory.indexOf("Outbound")!=-1){
        			this.root.appendChild(outboundsDataset);
        		}
        		if(directionCategory.indexOf("Internal")!=-1){
        			this.root.appendChild(internalsDataset);
        		}
        		if(directionCategory.indexOf("OpenRelay")!=-1){
        			this.root.appendChild(openRelaysDataset);
        		}
        		this.root.setAttribute("showSum", "0");
    			this.root.setAttribute("interactiveLegend", "0");
    		}
    	} catch (Exception e) {
    	    logger.error("Exception happen as build data for StackCoumnChart",e);
    	    throw new SystemException(e);
    	} finally {
    	    try {
    	        if(rs != null) {
    	        	rs.close();
    	        }    
    	    } catch (SQLException e) {
    	        logger.error("Failed to close JDBC resoruces ",e);
    	    }
    	}
    }

	/**
	 * Daily layout over the same 30-day window as buildMessageVolumeByDirectionHistory, with the
	 * two opportunistic TLS series. A set gets an opportunisticDetail drill-down link only when
	 * its day has a row for that series, so zero-filled sets have no link. The y-axis adjustment
	 * for peaks of 0 or 1 is applied even when no rows were read.
	 */
	public void buildOpportunisticTlsHistory(final ResultSet rs, final Logger logger) {
    	fixMultiLanguageLink(this.root);
    	this.root.setAttribute("labelDisplay", "Rotate");
        this.root.setAttribute("slantLabels", "1");
        this.root.setAttribute("labelStep", "3");
        this.root.setAttribute("plotGradientColor", "");
        
    	final String tlsSerialNm="TLS delivery using opportunistic TLS";
    	final String txtSerialNm="Plain text delivery using opportunistic TLS";
		final Element categories = doc.createElement("categories") ;
    	final Element tlsDataset = doc.createElement("dataset");
    	tlsDataset.setAttribute("seriesName", tlsSerialNm);
    	tlsDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[0]); 
    	tlsDataset.setAttribute("showValues", "0");
	    	
    	final Element plainTextDataset = doc.createElement("dataset");
    	plainTextDataset.setAttribute("seriesName", txtSerialNm);
    	plainTextDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[1]); 
    	plainTextDataset.setAttribute("showValues", "0");
		
		// Keys are the raw column 1 text. A null day is stored under a null key, which HashMap
		// allows, and such a row is never looked up.
		final Map<String, Map<String, String>> timeSerial = new HashMap<String, Map<String, String>>();
		int maxValue=0;
		boolean hasData=false;
		try {
    		while(rs.next()) {
    			hasData=true;
				final String date = rs.getString(1);
				Map<String, String> typeItem = timeSerial.get(date);
				if(typeItem == null) {
					typeItem = new HashMap<String, String>();
				}
				final String type = rs.getString(2);
				final long value = rs.getLong(3);
				typeItem.put(type, value+"");
				timeSerial.put(date, typeItem);
    		}
    		
    		Calendar calendar = Calendar.getInstance();
    		calendar.setTime(new Date());
    		calendar.add(Calendar.DAY_OF_MONTH, -30);
    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    		// Thirty columns, one per day, from 30 days back to the day before the call.
    		for (int i=0; i< 30 ; i++) {
    			final Element date = doc.createElement("category");
    			date.setAttribute("label", formatLabel(calendar.getTime()));
    			categories.appendChild(date);
    			Map<String, String> typeItem = timeSerial.get(dateFormat.format(calendar.getTime()));
    			if(typeItem == null) {
    				typeItem = new HashMap<String, String>();
    			}

    			final Element tls = doc.createElement("set");
    			String tlsValue = typeItem.get(tlsSerialNm);
    			if(tlsValue == null){
    				tls.setAttribute("value", "0");
    				tlsValue="0";
    			}else {
    				tls.setAttribute("value", tlsValue);
    				// The link is built before the calendar moves, so it carries this column's
    				// label and yyyy.MM.dd key.
    				tls.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData('opportunisticDetail','" + formatLabel(calendar.getTime())  + "','" + dateFormat.format(calendar.getTime()) + "');");
    			}
    			tlsDataset.appendChild(tls);
    			
    			final Element plain = doc.createElement("set");
    			String plainValue = typeItem.get(txtSerialNm);
    			if(plainValue == null){
    				plain.setAttribute("value", "0");
    				plainValue="0";
    			}else {
    				plain.setAttribute("value", plainValue);
    				plain.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData('opportunisticDetail','" + formatLabel(calendar.getTime())  + "','" + dateFormat.format(calendar.getTime()) + "');");
    			}
    			plainTextDataset.appendChild(plain);
    			calendar.add(Calendar.DAY_OF_MONTH, 1);
    			// Parsing as int means a count above Integer.MAX_VALUE throws
    			// NumberFormatException, which surfaces as a SystemException. maxValue is the
    			// largest daily stacked total.
    			maxValue=Math.max(maxValue,Integer.parseInt(tlsValue)+Integer.parseInt(plainValue));
    		}
    		// This runs before the hasData test, so an empty result still fixes the y axis at 1
    		// with no division lines.
    		if(maxValue==1 || maxValue==0){
				this.root.setAttribute("yAxisMaxValue", "1");
				this.root.setAttribute("numDivLines", "0");
			}
    		if(hasData){
    			this.root.appendChild(categories);
    			this.root.appendChild(tlsDataset);
    			this.root.appendChild(plainTextDataset);
    			this.root.setAttribute("showSum", "0");
    			this.root.setAttribute("interactiveLegend", "0");
    		}
    	} catch (Exception e) {
    	    logger.error("Exception happen as build data for StackColumnChart",e);
    	    throw new SystemException(e);
    	} finally {
    	    try {
    	        if(rs != null) {
    	        	rs.close();
    	        }    
    	    } catch (SQLException e) {
    	        logger.error("Failed to close JDBC resoruces ",e);
    	    }
    	}
    }
    
    /**
     * Daily layout over the same 30-day window, with the eight message type series. btnId is
     * passed as the first argument of detailData, and links are added only to sets whose day has a
     * row for that type. As in buildMessageVolumeByTypeHour, extendParam substring tokens pick the
     * series. They are attached after the try/finally, and only when at least one row was read.
     */
    public void buildMessageVolumeByTypeHistory(String extendParam,String btnId,final ResultSet rs, final Logger logger) {
    	fixMultiLanguageLink(this.root);
    	this.root.setAttribute("labelDisplay", "Rotate");
        this.root.setAttribute("slantLabels", "1");
        this.root.setAttribute("labelStep", "3");
        this.root.setAttribute("plotGradientColor", "");
        
    	final String spamName="Spam";
    	final String virusName="Virus";
    	final String cleanName="Clean";
    	final String dlpName="Data Usage";
    	final String bulkName="Commercial Bulk";
    	final String contentName="Custom Content";
	 	final String blockName = "Block List";
	 	final String threatScopeName = "Threat Scope";
		final Element categories = doc.createElement("categories") ;
    	final Element spamDataset = doc.createElement("dataset");
    	spamDataset.setAttribute("seriesName", spamName);
    	spamDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[2]); 
    	spamDataset.setAttribute("showValues", "0");
    	
    	final Element virusDataset = doc.createElement("dataset");
    	virusDataset.setAttribute("seriesName", virusName);
    	virusDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[0]); 
    	virusDataset.setAttribute("showValues", "0");
    	
    	final Element cleanDataset = doc.createElement("dataset");
    	cleanDataset.setAttribute("seriesName", cleanName);
    	cleanDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[3]); 
    	cleanDataset.setAttribute("showValues", "0");
    	
    	final Element dlpDataset = doc.createElement("dataset");
    	dlpDataset.setAttribute("seriesName", dlpName);
    	dlpDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[1]); 
    	dlpDataset.setAttribute("showValues", "0");
    	
    	final Element bulkDataset = doc.createElement("dataset");
    	bulkDataset.setAttribute("seriesName", bulkName);
    	bulkDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[5]); 
    	bulkDataset.setAttribute("showValues", "0");
    	
    	final Element contentDataset = doc.createElement("dataset");
    	contentDataset.setAttribute("seriesName", contentName);
    	contentDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[4]); 
    	contentDataset.setAttribute("showValues", "0");

		final Element blockDataset = doc.createElement("dataset");
		blockDataset.setAttribute("seriesName", blockName);
		blockDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[6]);
		blockDataset.setAttribute("showValues", "0");

		final Element threatScopeDataset = doc.createElement("dataset");
		threatScopeDataset.setAttribute("seriesName", threatScopeName);
		threatScopeDataset.setAttribute("color",  DashboardUtil.standardColors4Stack[7]);
		threatScopeDataset.setAttribute("showValues", "0");

		// Keys are the raw column 1 text and must match yyyy.MM.dd. A later duplicate for the same
		// day and type replaces the earlier value.
		final Map<String, Map<String, String>> timeSerial = new HashMap<String, Map<String, String>>();
		boolean hasData=false;
		try {
    		while(rs.next()) {
    			hasData=true;
				final String date = rs.getString(1);
				Map<String, String> typeItem = timeSerial.get(date);
				if(typeItem == null) {
					typeItem = new HashMap<String, String>();
				}
				final String type = rs.getString(2);
				final long value = rs.getLong(3);
				typeItem.put(type, value+"");
				timeSerial.put(date, typeItem);
    		}
    		
    		Calendar calendar = Calendar.getInstance();
    		calendar.setTime(new Date());
    		calendar.add(Calendar.DAY_OF_MONTH, -30);
    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    		// One column per day from 30 days back through the day before the call. Each of the
    		// eight series gets exactly one set per column.
    		for (int i=0; i< 30 ; i++) {
    			final Element hour = doc.createElement("category");
    			hour.setAttribute("label", formatLabel(calendar.getTime()));
    			categories.appendChild(hour);
    			Map<String, String> item = timeSerial.get(dateFormat.format(calendar.getTime()));
    			if(item == null) {
    				item = new HashMap<String, String>();
    			}
    			final Element spam = doc.createElement("set");
    			String spamValue = item.get(spamName);
    			if(spamValue == null){
    				spam.setAttribute("value", "0");
    			}else {
    				spam.setAttribute("value", spamValue);
    				// btnId is spliced into the JavaScript string as given, between single quotes.
    				spam.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData('" + btnId + "','" + formatLabel(calendar.getTime()) + "','" + dateFormat.format(calendar.getTime()) + "');");
    			}
    			spamDataset.appendChild(spam);

    			final Element virus = doc.createElement("set");
    			String virusValue = item.get(virusName);
    			if(virusValue == null){
    				virus.setAttribute("value", "0");
    			}else {
    				virus.setAttribute("value", virusValue);
    				virus.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData('" + btnId + "','" + formatLabel(calendar.getTime()) + "','" + dateFormat.format(calendar.getTime()) + "');");
    			}
    			virusDataset.appendChild(virus);
    			
    			final Element clean = doc.createElement("set");
    			String cleanValue = item.get(cleanName);
    			if(cleanValue == null){
    				clean.setAttribute("value", "0");
    			}else {
    				clean.setAttribute("value", cleanValue);
    				clean.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData('" + btnId + "','" + formatLabel(calendar.getTime()) + "','" + dateFormat.format(calendar.getTime()) + "');");
    			}
    			cleanDataset.appendChild(clean);
    			
    			final Element dlp = doc.createElement("set");
    			String dlpValue = item.get(dlpName);
    			if(dlpValue == null){
    				dlp.setAttribute("value", "0");
    			}else {
    				dlp.setAttribute("value", dlpValue);
    				dlp.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData('" + btnId + "','" + formatLabel(calendar.getTime()) + "','" + dateFormat.format(calendar.getTime()) + "');");
    			}
    			dlpDataset.appendChild(dlp);
    			
    			final Element bulk = doc.createElement("set");
    			String bulkValue = item.get(bulkName);
    			if(bulkValue == null){
    				bulk.setAttribute("value", "0");
    			}else {
    				bulk.setAttribute("value", bulkValue);
    				bulk.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData('" + btnId + "','" + formatLabel(calendar.getTime()) + "','" + dateFormat.format(calendar.getTime()) + "');");
    			}
    			bulkDataset.appendChild(bulk);
    			
    			final Element content = doc.createElement("set");
    			String contentValue = item.get(contentName);
    			if(contentValue == null){
    				content.setAttribute("value", "0");
    			}else {
    				content.setAttribute("value", contentValue);
    				content.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData('" + btnId + "','" + formatLabel(calendar.getTime()) + "','" + dateFormat.format(calendar.getTime()) + "');");
    			}
    			contentDataset.appendChild(content);
    			
    			final Element block = doc.createElement("set");
    			String blockValue = item.get(blockName);
    			if(blockValue == null){
    				block.setAttribute("value", "0");
    			}else {
    				block.setAttribute("value", blockValue);
    				block.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData('" + btnId + "','" + formatLabel(calendar.getTime()) + "','" + dateFormat.format(calendar.getTime()) + "');");
    			}
    			blockDataset.appendChild(block);

				final Element threat = doc.createElement("set");
				String threatValue = item.get(threatScopeName);
				if(threatValue == null){
					threat.setAttribute("value", "0");
				}else {
					threat.setAttribute("value", threatValue);
					threat.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData('" + btnId + "','" + formatLabel(calendar.getTime()) + "','" + dateFormat.format(calendar.getTime()) + "');");
				}
				threatScopeDataset.appendChild(threat);
    			// Advancing after the last series keeps every link and lookup in this column on
    			// the same day.
    			calendar.add(Calendar.DAY_OF_MONTH, 1);
    		}
    	} catch (Exception e) {
    	    logger.error("Exception happen as build data for StackCoumnChart",e);
    	    throw new SystemException(e);
    	} finally {
    	    try {
    	        if(rs != null) {
    	        	rs.close();
    	        }    
    	    } catch (SQLException e) {
    	        logger.error("Failed to close JDBC resoruces ",e);
    	    }
    	}
    	// Reached only when the try finished without an exception, since the catch always
    	// rethrows. A null extendParam throws here unwrapped, but only when data was present.
    	if(hasData){
    		this.root.appendChild(categories);
    		if(extendParam.indexOf("Spam")!=-1){
    			this.root.appendChild(spamDataset);
    		}
    		if(extendParam.indexOf("Virus")!=-1){
    			this.root.appendChild(virusDataset);
    		}
    		if(extendParam.indexOf("Clean")!=-1){
    			this.root.appendChild(cleanDataset);
    		}
    		if(extendParam.indexOf("DLP")!=-1){
    			this.root.appendChild(dlpDataset);
    		}
    		if(extendParam.indexOf("Bulk")!=-1){
    			this.root.appendChild(bulkDataset);
    		}
    		if(extendParam.indexOf("Content")!=-1){
    			this.root.appendChild(contentDataset);
    		}
    		if(extendParam.indexOf("Block")!=-1){
    			this.root.appendChild(blockDataset);
    		}
    		if(extendParam.indexOf("ThreatScope")!=-1){
    			this.root.appendChild(threatScopeDataset);
    		}
			this.root.setAttribute("showSum", "0");
    		this.root.setAttribute("interactiveLegend", "0");
    	}
    } 
}
