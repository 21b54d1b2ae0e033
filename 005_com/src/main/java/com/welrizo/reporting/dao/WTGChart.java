/*
 * Builds chart XML by adding a categories element and dataSet elements under the inherited root.
 * One buildData fills an accepted/dropped pair of series with generated sample labels and values.
 * The other turns each result-set row into one category plus one value in each of three localized
 * series. Both apply the same root display attributes first, wrap any failure in SystemException
 * and close the result set in a finally block.
 */
package com.welrizo.reporting.dao;

import com.pa.fw.common.exception.SystemException;
import com.pa.fw.common.i18n.Localizer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Random;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class WTGChart extends ChartBase {
  
	public WTGChart(Boolean initCall, Locale locale) {
		super(initCall, locale);		
	}
	
	/**
	 * Category labels and both series' values are generated here, not read from rows. The random
	 * seed is fixed, so each call appends the same three elements to root.
	 */
	public void buildData(String chartType, String serverName, ResultSet rs, Logger logger) {
	    
        setCustomAttributes(1);
        setCustomAttributes(48);
        
        try {
            Element category = doc.createElement("categories");
            Element acc = doc.createElement("dataSet");
            Element drop = doc.createElement("dataSet");
            
            acc.setAttribute("seriesName", "accepted");
            drop.setAttribute("seriesName", "dropped");
            
            // sample category labels
            int init = 1;
            // Ten labels are built from this prefix plus init+(i-1)*3, which gives the suffixes 1,
            // 4, 7 and so on up to 28 for i = 1..10.
            String lable = "2010/1/";
            for(int i=1; i<=10; i++) {
                String lb = lable + (init+(i-1)*3);
                Element t = doc.createElement("category");
                t.setAttribute("label", lb); 
                category.appendChild(t);
            }            
            
            // Values stay as strings because they go straight into value attributes. Index i of
            // accs and drops pairs with the i-th category.
            String[] accs = new String[10];
            String[] drops = new String[10];
                        
            // sample series values from a fixed seed
            Random rd = new Random(24);
            
            // Seed 24 makes the sequence repeatable, so the chart looks the same on every render.
            for(int i=0; i<10; i++) {
                int acci = rd.nextInt()*10;
                accs[i] = String.valueOf(acci);
                int dropi = rd.nextInt()*10;
                drops[i] = String.valueOf(dropi);                
            }
            
            while (rs.next()) {
                Element p = doc.createElement("category");
                Element v = doc.createElement("set");
                String f = rs.getString(1);
                p.setAttribute("label", f);                
                String s = rs.getString(2);
                v.setAttribute("value", s);
            }
            
            // Sets are appended in array order, so the n-th set of each dataSet lines up with the
            // n-th category label.
            for(String v : drops) {
                Element v1 = doc.createElement("set");
                v1.setAttribute("value", v);
                drop.appendChild(v1);
            }
            
            for(String v : accs) {
                Element v1 = doc.createElement("set");
                v1.setAttribute("value", v);
                acc.appendChild(v1);
            }
            
            // Children go under root in this order: categories first, then the accepted series,
            // then the dropped series.
            root.appendChild(category);
            root.appendChild(acc);
            root.appendChild(drop);
        } catch (Exception e) {
            throw new SystemException(e);

        } finally {
            // The result set is closed whether building succeeded or threw, so this method owns rs
            // once called and the caller must not read it afterwards.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                logger.warn("Failed to close JDBC resoruces "
                        + e.getMessage() + "::" + e.getCause());

            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException e) {
                        logger.warn("ResultSet::Failed to close JDBC resoruces "
                                + e.getMessage());
                    }
                }
            }
        }
    }

	/**
	 * Rows need at least six columns. Column 2 is the short label, 3 is the full tooltip text, and
	 * 4 to 6 hold the application, content and URL values. Each row adds one category and one set
	 * to each series, so all four lists stay the same length. An empty result set still appends
	 * the four empty elements.
	 */
	public void buildData(int queryNumber, String serverName, ResultSet rs, Logger logger) {			
		
		setCustomAttributes(queryNumber);
		
		try {
			Element category = doc.createElement("categories");
			Element application = doc.createElement("dataSet");
			Element content = doc.createElement("dataSet");
			Element url = doc.createElement("dataSet");

			// Series names come from the localizer for this chart's locale, so a translation
			// changes the legend text only.
			application.setAttribute("seriesName",Localizer
					.getMessage("report_applications",locale));
			content.setAttribute("seriesName",
					Localizer.getMessage("report_content",locale));
			url.setAttribute("seriesName", Localizer.getMessage(
					"report_urls", locale));
			
			while (rs.next()) {
				Element p = doc.createElement("category");
				String f = rs.getString(2);
				String full = rs.getString(3);
				
				// The visible label is cut to DashboardUtil.wrapLength, while the tooltip is built
				// from the full column-3 text using the wrapToolTip setting.
				p.setAttribute("label", DashboardUtil.left(DashboardUtil.wrapLength,f,false,false));
				p.setAttribute("tooltext",DashboardUtil.left(DashboardUtil.wrapToolTip, full, false, true));
				
				category.appendChild(p); 				
				
				//Application
				Element app = doc.createElement("set");
				String appVal = rs.getString(4);			
				app.setAttribute("value", appVal);			
				application.appendChild(app);
				
				//Content
				Element cont = doc.createElement("set");
				String contVal = rs.getString(5);			
				cont.setAttribute("value", contVal);			
				content.appendChild(cont);
				
				//URL
				Element u = doc.createElement("set");
				String uVal = rs.getString(6);			
				u.setAttribute("value", uVal);			
				url.appendChild(u);
			}
						
			// These are appended only after every row is read, so a failure mid-loop leaves root
			// without any of them.
			root.appendChild(category);
			root.appendChild(application);
			root.appendChild(content);
			root.appendChild(url);
		} catch (Exception e) {
			throw new SystemException(e);

		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
				logger.warn("Failed to close JDBC resoruces "
						+ e.getMessage() + "::" + e.getCause());

			} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
						logger.warn("ResultSet::Failed to close JDBC resoruces "
								+ e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Sets four fixed display attributes on root: slanted labels, palette 3, values hidden and an
	 * empty plot gradient colour. The outcome is the same for any argument.
	 */
	private void setCustomAttributes(int queryNumber) {
		root.setAttribute("slantLabels", "1");
		root.setAttribute("palette", "3");
		root.setAttribute("showValues", "0");
		root.setAttribute("plotGradientColor", "");
	}
}
