/*
 * Supplies the incoming summary query. Time slice "0" uses the today statement with render type 0,
 * and any other slice uses history with render type 1, both at scale unit 2. It registers eleven
 * named series with fixed stack colours. It also sets which result-set positions carry the series
 * name and the value, and these differ between the two time slices.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dao.DashboardUtil;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class InComSumChart extends NewStyleChartBase {

    private Logger logger = Logger.getLogger(InComSumChart.class);

    public InComSumChart(DashboardItemDTO item, boolean standard, Locale locale) {
        super(item, standard, locale);
    }

    /**
     * Each series name's text is also its key in the colour map, so renaming one changes both the
     * legend and the lookup.
     */
    private static final String SPAM = "Spam";
    private static final String VIRUS = "Virus";

    private static final String CLEAN = "Clean";
    private static final String DLP = "Data Loss Prevention";
    private static final String BULK = "Commercial Bulk";
    private static final String CONTENT = "Custom Content";
    private static final String BLOCK = "Block List";
    private static final String THREATSCOPE = "Advanced File Analysis";
    private static final String URLANALYSIS = "URL Analysis";
    private static final String SPOOF = "Spoofed Email";
    private static final String ATTACHMENT = "Email Attachment";

    @Override
    public String getQueryStatement() {
        String statement = "";
        DashboardItemDTO dto = this.getItem();
        if (dto == null) {
            throw new RuntimeException("DashboardItemDTO should not be null!");
        }

        if ("0".equals(this.getItem().getTimeSlice())) {
            statement = getPrefix() + "in_com_sum_today" + getSuffix();
            this.getItem().setRenderType(0);

        } else {
            statement = getPrefix() + "in_com_sum_history" + getSuffix();
            this.getItem().setRenderType(1);
        }
        logger.info("Statement is " + statement);

        setScaleUnit(2);
        return statement;
    }

    @Override
    public MultiSeriesData customizeSeries(MultiSeriesData data) {

        // Colours are taken from standardColors4Stack at indices 2, 0, 3, 1, 5, 4, 6, 7, 9, 10 and
        // 11. That array needs at least 12 entries, or an ArrayIndexOutOfBoundsException is thrown
        // here.
        data.addSeries(SPAM);
        data.getSeriesColor().put(SPAM, DashboardUtil.standardColors4Stack[2]);

        data.addSeries(VIRUS);
        data.getSeriesColor().put(VIRUS, DashboardUtil.standardColors4Stack[0]);

        data.addSeries(CLEAN);
        data.getSeriesColor().put(CLEAN, DashboardUtil.standardColors4Stack[3]);

        data.addSeries(DLP);
        data.getSeriesColor().put(DLP, DashboardUtil.standardColors4Stack[1]);
        // Only this series also gets a series-map entry, which maps its name to itself.
        data.getSeriesMap().put(DLP, DLP); 

        data.addSeries(BULK);
        data.getSeriesColor().put(BULK, DashboardUtil.standardColors4Stack[5]);

        data.addSeries(CONTENT);
        data.getSeriesColor().put(CONTENT, DashboardUtil.standardColors4Stack[4]);

        data.addSeries(BLOCK);
        data.getSeriesColor().put(BLOCK, DashboardUtil.standardColors4Stack[6]);

        data.addSeries(THREATSCOPE);
        data.getSeriesColor().put(THREATSCOPE, DashboardUtil.standardColors4Stack[7]);

        data.addSeries(URLANALYSIS);
        data.getSeriesColor().put(URLANALYSIS, DashboardUtil.standardColors4Stack[9]);

        data.addSeries(SPOOF);
        data.getSeriesColor().put(SPOOF, DashboardUtil.standardColors4Stack[10]);

        data.addSeries(ATTACHMENT);
        data.getSeriesColor().put(ATTACHMENT, DashboardUtil.standardColors4Stack[11]);
        return data;
    }
 
    @Override
    public ResultSetColumnInfo getResultSetColumnInfo() {
		ResultSetColumnInfo ret  = super.getResultSetColumnInfo();
		// Time slice "0" reads the series from position 2 and the value from position 3. Any other
		// slice, including null, reads them from positions 3 and 4.
		if("0".equals(this.getItem().getTimeSlice())){
			ret.setSeriesPos(2);ret.setValuePos(3);
		}else{
		    ret.setSeriesPos(3);
		    ret.setValuePos(4);
		}
		return ret; 
    }
}
