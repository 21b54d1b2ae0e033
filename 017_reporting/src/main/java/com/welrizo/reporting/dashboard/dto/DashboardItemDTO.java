/*
 * Holds the settings and view state of one reporting dashboard chart and turns them into text and
 * choice lists for a JSF page. Public constants name the chart IDs, time-slice codes and top-N
 * codes. The chart ID decides which drill-down option list a chart gets, and several flag getters
 * derive their value from it and remember it. Titles, help text, option labels and the chart file
 * parameter string are read through Localizer each time they are requested, so they follow the
 * current locale. A drill-down choice is stored in timeSlice or topN with a "D_" prefix, and
 * getDrillDownData strips that prefix off again.
 */
package com.welrizo.reporting.dashboard.dto;

import com.pa.fw.common.i18n.Localizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

/**
 * clone does not use Object.clone; it starts from the no-argument constructor and copies fields
 * one setter at a time, so a field added here keeps its declared default in copies unless clone is
 * extended too.
 */
public class DashboardItemDTO implements Cloneable {

    /**
     * Chart ID constants are compared with chartId by exact, case-sensitive equals in
     * supportDrillDownByDate, supportDrillDownByOther and isThreatScopeFileType, and by
     * equalsIgnoreCase in the by-direction and by-type getters.
     */
    public static final String MESSAGE_VOLUME_BY_DIRECTION = "msg_direction_vol_sum"; //$NON-NLS-1$

    public static final String INBOUND_SPAM_VOLUME = "in_spam_vol_sum"; //$NON-NLS-1$

    public static final String INBOUND_SPAM_PERCENT = "in_spam_pct_sum"; //$NON-NLS-1$

    public static final String INBOUND_VIRUS_VOLUME = "in_virus_vol_sum"; //$NON-NLS-1$

    public static final String INBOUND_BULK_VOLUME = "in_commercial_vol_sum"; //$NON-NLS-1$

    public static final String OUTBOUND_SPAM_VOLUME = "out_spam_vol_sum"; //$NON-NLS-1$

    public static final String OUTBOUND_VIRUS_VOLUME = "out_virus_vol_sum"; //$NON-NLS-1$

    public static final String INBOUND_VIRUS_PERCENT = "in_virus_pct_sum"; //$NON-NLS-1$

    public static final String INBOUND_BULK_PERCENT = "in_commercial_pct_sum"; //$NON-NLS-1$

    public static final String OUTBOUND_SPAM_PERCENT = "out_spam_pct_sum"; //$NON-NLS-1$

    public static final String OUTBOUND_VIRUS_PERCENT = "out_virus_pct_sum"; //$NON-NLS-1$

    /**
     * Besides being a date drill-down chart, a chartId equal to this value, ignoring case, makes
     * isInboundVolumeByType return true and set its flag; OUTBOUND_VOLUME_BY_TYPE does the same
     * for the outbound getter.
     */
    public static final String INBOUND_VOLUME_BY_TYPE = "in_msg_type_vol_sum"; //$NON-NLS-1$

    public static final String OUTBOUND_VOLUME_BY_TYPE = "out_msg_type_vol_sum"; //$NON-NLS-1$

    public static final String OPPORTUNISTIC_TLS = "out_opportunistic_TLS_vol_sum"; //$NON-NLS-1$

    // Threat Scope related Constants
    public static final String THREAT_SCOPE_MALICIOUS_FILE_TYPE = "ts_attached_filetype_sum";

    /**
     * The two volume IDs get drill-down by date; the file-type, top-attachment and top-recipient
     * IDs around them belong to supportDrillDownByOther instead.
     */
    public static final String THREAT_SCOPE_VOLUME = "in_ts_sum";

    public static final String THREAT_PROTECTION_VOLUME = "in_tp_sum";

    public static final String THREAT_PROTECTION_MALICIOUS_FILE_TYPE = "tp_attached_filetype_sum";

    public static final String TOP_THREAT_PROTECTION_MALICIOUS_FILE_VOLUME = "tp_top_attachement_sum";

    public static final String THREAT_PROTECTION_TOP_RCPT_VOLUME = "tp_top_rcpt_sum";

    public static final String TOP_MALICIOUS_FILE_VOLUME = "ts_top_attachement_sum";

    public static final String THREAT_SCOPE_TOP_RCPT_VOLUME = "ts_top_rcpt_sum";

    // Time slice values //
    public static final String DAILY_SLICE = "0";

    /**
     * Time-slice codes. timeSlice starts at DAILY_SLICE, and dateRangeTitle picks a localized
     * label for each of the three codes by string equality.
     */
    public static final String WEEKLY_SLICE = "7";

    public static final String MONTHLY_SLICE = "30";

    // Top N values //
    public static final String TOP_5 = "0";

    /**
     * Top-N codes, offered in this order by getTopNOptions for ordinary charts; topN starts at
     * TOP_5, and topNTitle maps each of the four codes to its localized label.
     */
    public static final String TOP_6_10 = "5";

    public static final String TOP_11_15 = "10";

    public static final String TOP_16_20 = "15";

    /**
     * The only top-N option offered to the two malicious file-type charts.
     */
    public static final String FILETYPE_ALL = "all";

    class OtherOptions {
    }

    private String title;

    private String originalTitle;

    private String helpText;

    /**
     * Holds either a slice code or a drill-down value prefixed with "D_", which getDrillDownData
     * strips.
     */
    private String timeSlice = DAILY_SLICE; // default timeSlice

    /**
     * Takes the same two forms as timeSlice; getDrillDownData only looks here when timeSlice
     * carries no "D_" prefix.
     */
    private String topN = TOP_5; // default top N

    private String swfFile;

    /**
     * Kept as a string; this class only stores it and copies it in clone, never parsing it.
     */
    private String bandwidthSavedPerUnit = "20.48";

    /**
     * clone passes this array reference to the copy, so both instances share the same array and
     * its elements.
     */
    private ChartTypeOptions[] chartTypeOptions;

    /**
     * Shared by reference with clones, like chartTypeOptions; getTimePeriodOptionsForUI turns it
     * into select items on every call.
     */
    private TimePeriodOptions[] timePeriodOptions;

    /**
     * Rebuilt from scratch on every getTimePeriodOptionsForUI call, so the field only holds the
     * last list returned.
     */
    private List<SelectItem> timePeriodOptionsForUI;

    /**
     * Filled once, by the first getter call that finds chartTypeOptions non-null and non-empty;
     * after that, setChartTypeOptions no longer changes what the getter returns.
     */
    private List<SelectItem> chartTypeOptionsForUI;
    /**
     * Replaced by a freshly built list on every getTopNOptions call, so a list passed to
     * setTopNOptions is not what the getter returns.
     */
    private List<SelectItem> topNOptions;

    /**
     * Null until set or until getChartPosition first runs and stores Tab; toString reads the field
     * directly, so its output depends on whether that has happened.
     */
    private ChartPosition chartPosition;

    private String chartId;

    private boolean rendered;

    /**
     * Plain flags with no logic in this class; clone copies each of them.
     */
    private boolean healthAlerts = false;

    private boolean filteringService = false;

    private boolean securityLabsChart = false;

    private boolean historyEstimates = false;

    private boolean historyCounters = false;

    private boolean multiChart = false;

    private boolean chart = false;

    private boolean counters = false;

    private boolean selected = false;

    /**
     * Not copied by clone, so a copy always starts at 0.
     */
    private int renderType = 0;

    // Set for the Threat Scope and Threat Protection malicious file type charts.
    private boolean threatScopeFileType = false;

    /**
     * Whether the chart type can be changed.
     */
    private boolean canChangeChart = true;

    /**
     * Whether the date range can be changed.
     */
    private boolean canChangeDateRange = true;

    private String xml;

    /**
     * Set to "0" by the five-argument constructor and to "-11" by the no-argument one; clone
     * overwrites it with a copy of the source value when that is non-null.
     */
    private String queryNumber;

    /**
     * getQueries never returns null: a null stored here is replaced by an empty list on the next
     * read.
     */
    private List<String> queries;

    private List<String> listXml;

    /**
     * Created lazily like queries and not copied by clone, so a copy starts with an empty map on
     * its first read.
     */
    private Map<String, String> mapData;

    private boolean defaultChart = false;

    private boolean supportDrillDown = false;

    /**
     * Recomputed by getDrillDownData on every call, so a value given to setDrillDownData is
     * overwritten on the next read.
     */
    private String drillDownData;

    /**
     * Becomes the value of the extra drill-down select item, which getTimePeriodOptionsForUI or
     * getTopNOptions add only when it is non-null and non-empty; drillDownDataLabel supplies that
     * item's label.
     */
    private String drillDownDataId;

    private String drillDownDataLabel;

    /**
     * Series flags default to true and clone copies each one; the by-direction and by-type flags
     * default to false, but their getters can switch them on from chartId.
     */
    private boolean messageVolumeInbound = true;
    private boolean messageVolumeOutbound = true;
    private boolean messageVolumeInternal = true;
    private boolean messageVolumeOpenRelay = true;
    private boolean messageVolumeByDirection = false;

    private boolean inboundVolumeSpam = true;
    private boolean inboundVolumeVirus = true;
    private boolean inboundVolumeClean = true;
    private boolean inboundVolumeDLP = true;
    private boolean inboundVolumeCommercialBulk = true;
    private boolean inboundVolumeCustomContent = true;
    private boolean inboundVolumeBlockList = true;
    private boolean inboundVolumeThreatScope = true;
    private boolean inboundVolumeURL = true;
    private boolean inboundVolumeAttachment = true;
    private boolean inboundVolumeByType = false;

    private boolean outboundVolumeSpam = true;
    private boolean outboundVolumeVirus = true;
    private boolean outboundVolumeClean = true;
    private boolean outboundVolumeDLP = true;
    private boolean outboundVolumeCustomContent = true;
    private boolean outboundVolumeURL = true;
    private boolean outboundVolumeAttachment = true;
    private boolean outboundVolumeByType = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<String> getListXml() {
        return listXml;
    }

    public void setListXml(List<String> listXml) {
        this.listXml = listXml;
    }

    /**
     * Creates the list on first use, so callers can add to the returned list directly and the
     * additions stay on this object.
     */
    public List<String> getQueries() {
        if (queries == null)
            queries = new ArrayList<String>();
        return queries;
    }

    public void setQueries(List<String> queries) {
        this.queries = queries;
    }

    public boolean isMultiChart() {
        return multiChart;
    }

    public void setMultiChart(boolean multiChart) {
        this.multiChart = multiChart;
    }

    public String getSwfFile() {
        return swfFile;
    }

    public void setSwfFile(String swfFile) {
        // An empty string leaves the current value unchanged; the argument must be non-null
        // because equals is called on it.
        if (!swfFile.equals("")) {
            this.swfFile = swfFile;
        }
    }

    /**
     * originalTitle starts equal to title and swfFile starts empty; unlike the no-argument
     * constructor, this one sets queryNumber to "0".
     */
    public DashboardItemDTO(String chartId, String title, String helpText, boolean rendered, boolean isMulti) {
        this.chartId = chartId;
        this.title = title;
        this.helpText = helpText;
        this.rendered = rendered;
        this.queryNumber = "0"; //$NON-NLS-1$
        this.swfFile = ""; //$NON-NLS-1$
        this.multiChart = isMulti;
        this.originalTitle = title;
    }

    /**
     * Leaves swfFile, originalTitle and the option arrays null and sets queryNumber to "-11";
     * clone starts from this constructor.
     */
    public DashboardItemDTO() {
        this.chartId = ""; //$NON-NLS-1$
        this.title = ""; //$NON-NLS-1$
        this.helpText = ""; //$NON-NLS-1$
        this.rendered = false;
        this.queryNumber = "-11"; //$NON-NLS-1$
    }

    public Object clone() throws CloneNotSupportedException {
        // The copy receives its title, original title and help text through the getters, so it
        // stores the localized text they return rather than the raw key, unless that text is
        // wrapped in '@'.
        DashboardItemDTO that = new DashboardItemDTO();

        that.setTitle(this.getTitle());
        that.setChartPosition(this.getChartPosition());
        that.setTimeSlice(this.getTimeSlice());
        that.setOriginalTitle(this.getOriginalTitle());
        that.setHelpText(this.getHelpText());
        that.setTopN(this.getTopN());
        // setSwfFile receives this object's swfFile only when it is non-null. A null or empty
        // value leaves the copy's swfFile null.
        if (this.getSwfFile() != null)
            that.setSwfFile(this.getSwfFile());
        that.setChartId(this.getChartId());
        that.setRendered(this.isRendered());
        that.setHealthAlerts(this.isHealthAlerts());
        that.setFilteringService(this.isFilteringService());
        that.setSecurityLabsChart(this.isSecurityLabsChart());
        that.setHistoryEstimates(this.isHistoryEstimates());
        that.setHistoryCounters(this.isHistoryCounters());
        that.setMultiChart(this.isMultiChart());
        that.setChart(this.isChart());
        that.setCounters(this.isCounters());
        that.setSelected(this.isSelected());
        that.setBandwidthSavedPerUnit(this.getBandwidthSavedPerUnit());
        // The option arrays and chartPosition are passed by reference, not copied.
        that.setChartTypeOptions(this.getChartTypeOptions());
        that.setTimePeriodOptions(this.getTimePeriodOptions());

        that.setCanChangeChart(this.isCanChangeChart());
        that.setCanChangeDateRange(this.isCanChangeDateRange());

        // new String gives the copy a distinct String object with the same content for xml and
        // queryNumber.
        if (this.getXml() != null)
            that.setXml(new String(this.getXml()));
        if (this.getQueryNumber() != null)
            that.setQueryNumber(new String(this.getQueryNumber()));

        // queries is copied element by element with null entries dropped; getQueries never returns
        // null here, so the copy always gets a list, which is empty when the source has none.
        List<String> queries = new ArrayList<String>();
        if (this.getQueries() != null) {
            Iterator<String> j = this.getQueries().iterator();
            String s = null;
            while (j.hasNext()) {
                s = j.next();
                if (s != null)
                    queries.add(new String(s));
            }
        }
        that.setQueries(queries);

        // listXml stays null in the copy when it is null here; otherwise every element is copied
        // into a new list.
        if (this.getListXml() != null) {
            List<String> listXml = new ArrayList<String>();
            Iterator<String> i = this.getListXml().iterator();
            while (i.hasNext()) {
                listXml.add(new String(i.next()));
            }
            that.setListXml(listXml);

        }

        // drillDownData is not copied because getDrillDownData recomputes it from the timeSlice
        // and topN copied above; renderType, mapData and threatScopeFileType are not copied
        // either.
        that.setDefaultChart(this.isDefaultChart());
        that.setDrillDownDataId(this.getDrillDownDataId());
        that.setDrillDownDataLabel(this.getDrillDownDataLabel());

        {
            // The by-type and by-direction getters read here can set this object's own flags to
            // true when its chartId matches, before the value is passed to the copy.
            that.setInboundVolumeByType(this.isInboundVolumeByType());
            that.setInboundVolumeBlockList(this.isInboundVolumeBlockList());
            that.setInboundVolumeClean(this.isInboundVolumeClean());
            that.setInboundVolumeCommercialBulk(this.isInboundVolumeCommercialBulk());
            that.setInboundVolumeCustomContent(this.isInboundVolumeCustomContent());
            that.setInboundVolumeDLP(this.isInboundVolumeDLP());
            that.setInboundVolumeSpam(this.isInboundVolumeSpam());
            that.setInboundVolumeThreatScope(this.isInboundVolumeThreatScope());
            that.setInboundVolumeURL(this.isInboundVolumeURL());
            that.setOutboundVolumeURL(this.isOutboundVolumeURL());
            that.setInboundVolumeAttachment(this.isInboundVolumeAttachment());
            that.setOutboundVolumeAttachment(this.isOutboundVolumeAttachment());
            that.setInboundVolumeVirus(this.isInboundVolumeVirus());
            that.setMessageVolumeByDirection(this.isMessageVolumeByDirection());
            that.setMessageVolumeInbound(this.isMessageVolumeInbound());
            that.setMessageVolumeInternal(this.isMessageVolumeInternal());
            that.setMessageVolumeOpenRelay(this.isMessageVolumeOpenRelay());
            that.setMessageVolumeOutbound(this.isMessageVolumeOutbound());
            that.setOutboundVolumeByType(this.isOutboundVolumeByType());
            that.setOutboundVolumeClean(this.isOutboundVolumeClean());
            that.setOutboundVolumeCustomContent(this.isOutboundVolumeCustomContent());
            that.setOutboundVolumeDLP(this.isOutboundVolumeDLP());
            that.setOutboundVolumeSpam(this.isOutboundVolumeSpam());
            that.setOutboundVolumeVirus(this.isOutboundVolumeVirus());
        }

        that.setSupportDrillDown(this.isSupportDrillDown());

        return that;
    }

    public String getChartId() {
        return chartId;
    }

    public void setChartId(String chartId) {
        this.chartId = chartId;
    }

    public String getTitle() {
        // Looks up the stored key through Localizer; when the result starts and ends with '@', the
        // stored title itself is returned instead. For example, a lookup result of "@x@" yields
        // the raw title.
        String chartTitle = Localizer.getMessage(title);
        // wrapped in '@'
        if (chartTitle.charAt(0) == '@' && chartTitle.charAt(chartTitle.length() - 1) == '@') {
            return title;
        }
        return chartTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHelpText() {
        // Same rule as getTitle: looked-up text that starts and ends with '@' is replaced by the
        // raw helpText.
        String localizedHelpText = Localizer.getMessage(helpText);
        // wrapped in '@'
        if (localizedHelpText.charAt(0) == '@' && localizedHelpText.charAt(localizedHelpText.length() - 1) == '@') {
            return helpText;
        }
        return localizedHelpText;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public boolean isRendered() {
        return rendered;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    public boolean isHealthAlerts() {
        return healthAlerts;
    }

    public void setHealthAlerts(boolean healthAlerts) {
        this.healthAlerts = healthAlerts;
    }

    public boolean isFilteringService() {
        return filteringService;
    }

    public void setFilteringService(boolean filteringService) {
        this.filteringService = filteringService;
    }

    public boolean isSecurityLabsChart() {
        return securityLabsChart;
    }

    public void setSecurityLabsChart(boolean securityLabsChart) {
        this.securityLabsChart = securityLabsChart;
    }

    public boolean isChart() {
        return chart;
    }

    public void setChart(boolean chart) {
        this.chart = chart;
    }

    public boolean isCounters() {
        return counters;
    }

    public void setCounters(boolean counters) {
        this.counters = counters;
    }

    public boolean isHistoryCounters() {
        return historyCounters;
    }

    public void setHistoryCounters(boolean historyCounters) {
        this.historyCounters = historyCounters;
    }

    public boolean isHistoryEstimates() {
        return historyEstimates;
    }

    public void setHistoryEstimates(boolean historyEstimates) {
        this.historyEstimates = historyEstimates;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getQueryNumber() {
        return queryNumber;
    }

    public void setQueryNumber(String queryNumber) {
        this.queryNumber = queryNumber;
    }

    /**
     * Built fresh on each call, so the message parameters follow the locale in effect at call
     * time.
     */
    public String getFullSwfFilePath() {
        return buildSwfFilePath(getSwfFile());
    }

    public boolean isCanChangeChart() {
        return canChangeChart;
    }

    public void setCanChangeChart(boolean canChangeChart) {
        this.canChangeChart = canChangeChart;
    }

    public boolean isCanChangeDateRange() {
        return canChangeDateRange;
    }

    public void setCanChangeDateRange(boolean canChangeDateRange) {
        this.canChangeDateRange = canChangeDateRange;
    }

    public String dateRangeTitle() {

        // The prefix label is looked up first and the slice label is appended to it; for timeSlice
        // "7" the result is the prefix text followed directly by the dashboard_last_7_days text,
        // with no separator added.
        String currentTitle = Localizer.getMessage("reporting_print_time_slice"); //$NON-NLS-1$

        // Any other slice, such as a "D_" drill-down value, is appended as is after the prefix.
        if (DAILY_SLICE.equals(this.getTimeSlice())) {
            currentTitle = currentTitle + Localizer.getMessage("dashboard_today"); //$NON-NLS-1$
        } else if (WEEKLY_SLICE.equals(this.getTimeSlice())) {
            currentTitle = currentTitle + Localizer.getMessage("dashboard_last_7_days"); //$NON-NLS-1$
        } else if (MONTHLY_SLICE.equals(this.getTimeSlice())) {
            currentTitle = currentTitle + Localizer.getMessage("dashboard_last_month"); //$NON-NLS-1$
        } else {
            currentTitle = currentTitle + this.getTimeSlice();
        }
        return currentTitle;
    }

    public String topNTitle() {

        // Starts with the top-N prefix label, which is replaced by the file-type prefix label for
        // the two malicious file-type charts; isThreatScopeFileType may set its flag as a side
        // effect.
        String currentTitle = Localizer.getMessage("reporting_print_topN");

        if (this.isThreatScopeFileType()) {
            currentTitle = Localizer.getMessage("reporting_print_file_type");
        }

        if (TOP_5.equals(this.getTopN())) {
            currentTitle = currentTitle + Localizer.getMessage("reporting_top_5"); //$NON-NLS-1$
        } else if (TOP_6_10.equals(this.getTopN())) {
            currentTitle = currentTitle + Localizer.getMessage("reporting_top_6_10"); //$NON-NLS-1$
        } else if (TOP_11_15.equals(this.getTopN())) {
            currentTitle = currentTitle + Localizer.getMessage("reporting_top_11_15"); //$NON-NLS-1$
        } else if (TOP_16_20.equals(this.getTopN())) {
            currentTitle = currentTitle + Localizer.getMessage("reporting_top_16_20"); //$NON-NLS-1$
        } else {
            // Any other topN is appended unchanged: FILETYPE_ALL gives the file-type prefix
            // followed by "all", and a drill-down value such as "D_abc" is appended with its
            // prefix.
            currentTitle = currentTitle + this.getTopN();
        }
        return currentTitle;
    }

    private static String buildSwfFilePath(String swfFile) {
        // Appends seven name=value pairs after swfFile, each preceded by '&', with the values
        // taken from Localizer as returned; for swfFile "c.swf?x=1" the result begins
        // "c.swf?x=1&dataLoadStartMessage=". A null swfFile is appended as the text "null".
        StringBuilder s = new StringBuilder();
        s.append(swfFile);
        s.append("&"); //$NON-NLS-1$
        s.append("dataLoadStartMessage="); //$NON-NLS-1$
        s.append(Localizer.getMessage("data_load_start_message")); //$NON-NLS-1$
        s.append("&"); //$NON-NLS-1$
        s.append("dataLoadErrorMessage="); //$NON-NLS-1$
        s.append(Localizer.getMessage("data_load_error_message")); //$NON-NLS-1$
        s.append("&"); //$NON-NLS-1$
        s.append("dataInvalidMessage="); //$NON-NLS-1$
        s.append(Localizer.getMessage("data_invalid_message")); //$NON-NLS-1$
        s.append("&"); //$NON-NLS-1$
        s.append("dataEmptyMessage="); //$NON-NLS-1$
        s.append(Localizer.getMessage("data_empty_message")); //$NON-NLS-1$
        s.append("&"); //$NON-NLS-1$
        s.append("typeNotSupportedMessage="); //$NON-NLS-1$
        s.append(Localizer.getMessage("type_not_supported_message")); //$NON-NLS-1$
        s.append("&"); //$NON-NLS-1$
        s.append("loadMessage="); //$NON-NLS-1$
        s.append(Localizer.getMessage("load_message")); //$NON-NLS-1$
        s.append("&"); //$NON-NLS-1$
        s.append("renderErrorMessage="); //$NON-NLS-1$
        s.append(Localizer.getMessage("render_error_message")); //$NON-NLS-1$
        return s.toString();
    }

    public boolean isDefaultChart() {
        return defaultChart;
    }

    public void setDefaultChart(boolean defaultChart) {
        this.defaultChart = defaultChart;
    }

    public Map<String, String> getMapData() {
        if (mapData == null)
            mapData = new HashMap<String, String>();
        return mapData;
    }

    public void setMapData(Map<String, String> mapData) {
        this.mapData = mapData;
    }

    public boolean isSupportDrillDown() {
        return supportDrillDown;
    }

    public void setSupportDrillDown(boolean supportDrillDown) {
        this.supportDrillDown = supportDrillDown;
    }

    public boolean isMessageVolumeInbound() {
        return messageVolumeInbound;
    }

    public void setMessageVolumeInbound(boolean messageVolumeInbound) {
        this.messageVolumeInbound = messageVolumeInbound;
    }

    public boolean isMessageVolumeOutbound() {
        return messageVolumeOutbound;
    }

    public void setMessageVolumeOutbound(boolean messageVolumeOutbound) {
        this.messageVolumeOutbound = messageVolumeOutbound;
    }

    public boolean isMessageVolumeInternal() {
        return messageVolumeInternal;
    }

    public void setMessageVolumeInternal(boolean messageVolumeInternal) {
        this.messageVolumeInternal = messageVolumeInternal;
    }

    public boolean isMessageVolumeOpenRelay() {
        return messageVolumeOpenRelay;
    }

    public void setMessageVolumeOpenRelay(boolean messageVolumeOpenRelay) {
        this.messageVolumeOpenRelay = messageVolumeOpenRelay;
    }

    public boolean isInboundVolumeSpam() {
        return inboundVolumeSpam;
    }

    public void setInboundVolumeSpam(boolean inboundVolumeSpam) {
        this.inboundVolumeSpam = inboundVolumeSpam;
    }

    public boolean isInboundVolumeVirus() {
        return inboundVolumeVirus;
    }

    public void setInboundVolumeVirus(boolean inboundVolumeVirus) {
        this.inboundVolumeVirus = inboundVolumeVirus;
    }

    public boolean isInboundVolumeClean() {
        return inboundVolumeClean;
    }

    public void setInboundVolumeClean(boolean inboundVolumeClean) {
        this.inboundVolumeClean = inboundVolumeClean;
    }

    public boolean isInboundVolumeDLP() {
        return inboundVolumeDLP;
    }

    public void setInboundVolumeDLP(boolean inboundVolumeDLP) {
        this.inboundVolumeDLP = inboundVolumeDLP;
    }

    public boolean isInboundVolumeCommercialBulk() {
        return inboundVolumeCommercialBulk;
    }

    public void setInboundVolumeCommercialBulk(boolean inboundVolumeCommercialBulk) {
        this.inboundVolumeCommercialBulk = inboundVolumeCommercialBulk;
    }

    public boolean isInboundVolumeCustomContent() {
        return inboundVolumeCustomContent;
    }

    public void setInboundVolumeCustomContent(boolean inboundVolumeCustomContent) {
        this.inboundVolumeCustomContent = inboundVolumeCustomContent;
    }

    public boolean isInboundVolumeBlockList() {
        return inboundVolumeBlockList;
    }

    public void setInboundVolumeBlockList(boolean inboundVolumeBlockList) {
        this.inboundVolumeBlockList = inboundVolumeBlockList;
    }

    public boolean isInboundVolumeThreatScope() {
        return inboundVolumeThreatScope;
    }

    public void setInboundVolumeThreatScope(boolean inboundVolumeThreatScope) {
        this.inboundVolumeThreatScope = inboundVolumeThreatScope;
    }

    public boolean isInboundVolumeURL() {
        return inboundVolumeURL;
    }

    public void setInboundVolumeURL(boolean url) {
        this.inboundVolumeURL = url;
    }

    public boolean isOutboundVolumeURL() {
        return outboundVolumeURL;
    }

    public void setOutboundVolumeURL(boolean url) {
        this.outboundVolumeURL = url;
    }

    public boolean isInboundVolumeAttachment() {
        return inboundVolumeAttachment;
    }

    public void setInboundVolumeAttachment(boolean attachment) {
        this.inboundVolumeAttachment = attachment;
    }

    public boolean isOutboundVolumeAttachment() {
        return outboundVolumeAttachment;
    }

    public void setOutboundVolumeAttachment(boolean attachment) {
        this.outboundVolumeAttachment = attachment;
    }

    public boolean isOutboundVolumeSpam() {
        return outboundVolumeSpam;
    }

    public void setOutboundVolumeSpam(boolean outboundVolumeSpam) {
        this.outboundVolumeSpam = outboundVolumeSpam;
    }

    public boolean isOutboundVolumeVirus() {
        return outboundVolumeVirus;
    }

    public void setOutboundVolumeVirus(boolean outboundVolumeVirus) {
        this.outboundVolumeVirus = outboundVolumeVirus;
    }

    public boolean isOutboundVolumeClean() {
        return outboundVolumeClean;
    }

    public void setOutboundVolumeClean(boolean outboundVolumeClean) {
        this.outboundVolumeClean = outboundVolumeClean;
    }

    public boolean isOutboundVolumeDLP() {
        return outboundVolumeDLP;
    }

    public void setOutboundVolumeDLP(boolean outboundVolumeDLP) {
        this.outboundVolumeDLP = outboundVolumeDLP;
    }

    public boolean isOutboundVolumeCustomContent() {
        return outboundVolumeCustomContent;
    }

    public void setOutboundVolumeCustomContent(boolean outboundVolumeCustomContent) {
        this.outboundVolumeCustomContent = outboundVolumeCustomContent;
    }

    public boolean isMessageVolumeByDirection() {
        // Once true, the flag stays true until the setter clears it; otherwise a chartId equal to
        // MESSAGE_VOLUME_BY_DIRECTION, ignoring case, switches it on and keeps it on.
        if (messageVolumeByDirection) {
            return true;
        }

        // A null chartId returns false without touching the flag.
        if (this.chartId == null) {
            return false;
        } else if (MESSAGE_VOLUME_BY_DIRECTION.equalsIgnoreCase(this.chartId)) {
            messageVolumeByDirection = true;
        }
        return messageVolumeByDirection;
    }

    public void setMessageVolumeByDirection(boolean messageVolumeByDirection) {
        this.messageVolumeByDirection = messageVolumeByDirection;
    }

    public boolean isInboundVolumeByType() {
        // Same derive-and-remember rule as isMessageVolumeByDirection, keyed on
        // INBOUND_VOLUME_BY_TYPE; clearing the flag with the setter lasts only until the next read
        // while chartId still matches.
        if (inboundVolumeByType) {
            return true;
        }

        if (this.chartId == null) {
            return false;
        } else if (INBOUND_VOLUME_BY_TYPE.equalsIgnoreCase(this.chartId)) {
            inboundVolumeByType = true;
        }
        return inboundVolumeByType;
    }

    public void setInboundVolumeByType(boolean inboundVolumeByType) {
        this.inboundVolumeByType = inboundVolumeByType;
    }

    public boolean isOutboundVolumeByType() {
        // Outbound twin of isInboundVolumeByType, keyed on OUTBOUND_VOLUME_BY_TYPE.
        if (outboundVolumeByType) {
            return true;
        }

        if (this.chartId == null) {
            return false;
        } else if (OUTBOUND_VOLUME_BY_TYPE.equalsIgnoreCase(this.chartId)) {
            outboundVolumeByType = true;
        }
        return outboundVolumeByType;
    }

    public void setOutboundVolumeByType(boolean outboundVolumeByType) {
        this.outboundVolumeByType = outboundVolumeByType;
    }

    public String toString() {
        // Compares the field, not getChartPosition, so a null position takes the second branch and
        // prints "null,chartId=..."; the non-Tab form also carries the drill-down label and
        // repeats the position at the end.
        if (this.chartPosition == ChartPosition.Tab) {
            return "chartId=" + this.chartId + ";timeSlice=" + this.timeSlice + ";swfFile=" + this.swfFile + ";topN="
                    + this.topN;
        } else {
            return this.chartPosition + ",chartId=" + this.chartId + ";timeSlice=" + this.timeSlice + ";swfFile="
                    + this.swfFile + ";topN=" + this.topN + ";drillDownDataLabel=" + this.drillDownDataLabel
                    + ";chartPosition:" + this.chartPosition;
        }
    }

    public String getBandwidthSavedPerUnit() {
        return bandwidthSavedPerUnit;
    }

    public void setBandwidthSavedPerUnit(String bandwidthSavedPerUnit) {
        this.bandwidthSavedPerUnit = bandwidthSavedPerUnit;
    }

    public String getOriginalTitle() {
        // Same '@' rule as getTitle, applied to originalTitle, which setTitle does not change.
        String chartTitle = Localizer.getMessage(originalTitle);
        // wrapped in '@'
        if (chartTitle.charAt(0) == '@' && chartTitle.charAt(chartTitle.length() - 1) == '@') {
            return originalTitle;
        }
        return chartTitle;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public ChartTypeOptions[] getChartTypeOptions() {
        return chartTypeOptions;
    }

    public void setChartTypeOptions(ChartTypeOptions[] chartTypeOptions) {
        this.chartTypeOptions = chartTypeOptions;
    }

    public List<SelectItem> getTimePeriodOptionsForUI() {
        // Always starts a new list: the configured time periods in array order, then at most one
        // drill-down item when the chart supports drill-down by date and drillDownDataId is
        // non-empty.
        timePeriodOptionsForUI = new ArrayList<SelectItem>();
        if (timePeriodOptions != null) {
            for (TimePeriodOptions timePeriodOption : timePeriodOptions) {
                timePeriodOptionsForUI.add(new SelectItem(timePeriodOption.getValue(), timePeriodOption.getLabel()));
            }
        }

        // supportDrillDownByDate calls equals on chartId, so chartId must be non-null whenever
        // supportDrillDown is true.
        if (this.isSupportDrillDown() && supportDrillDownByDate()) {
            if (drillDownDataId != null && !drillDownDataId.isEmpty())
                timePeriodOptionsForUI.add(new SelectItem(drillDownDataId, drillDownDataLabel));
        }

        return timePeriodOptionsForUI;
    }

    public List<SelectItem> getChartTypeOptionsForUI() {
        if (chartTypeOptionsForUI == null)
            chartTypeOptionsForUI = new ArrayList<SelectItem>();
        // An empty chartTypeOptions array leaves the list empty, so it is built on a later call if
        // options are set by then.
        if (chartTypeOptionsForUI.isEmpty() && chartTypeOptions != null) {
            for (ChartTypeOptions chartTypeOption : chartTypeOptions) {
                chartTypeOptionsForUI.add(new SelectItem(chartTypeOption.getValue(), chartTypeOption.getLabel()));
            }
        }
        return chartTypeOptionsForUI;
    }

    public TimePeriodOptions[] getTimePeriodOptions() {
        return timePeriodOptions;
    }

    public void setTimePeriodOptions(TimePeriodOptions[] timePeriodOptions) {
        this.timePeriodOptions = timePeriodOptions;
    }

    public List<SelectItem> getTopNOptions() {
        // File-type charts get the single FILETYPE_ALL item and every other chart gets the four
        // top-N items; a drill-down item is then added under the same rule as for time periods,
        // but keyed on supportDrillDownByOther.
        topNOptions = new ArrayList<SelectItem>();
        if (this.isThreatScopeFileType()) {
            topNOptions.add(new SelectItem(FILETYPE_ALL, Localizer.getMessage("reporting_fileType_all")));
        } else {
            topNOptions.add(new SelectItem(TOP_5, Localizer.getMessage("reporting_top_5")));
            topNOptions.add(new SelectItem(TOP_6_10, Localizer.getMessage("reporting_top_6_10")));
            topNOptions.add(new SelectItem(TOP_11_15, Localizer.getMessage("reporting_top_11_15")));
            topNOptions.add(new SelectItem(TOP_16_20, Localizer.getMessage("reporting_top_16_20")));
        }
        if (this.isSupportDrillDown() && supportDrillDownByOther()) {
            if (drillDownDataId != null && !drillDownDataId.isEmpty())
                topNOptions.add(new SelectItem(drillDownDataId, drillDownDataLabel));
        }
        return topNOptions;
    }

    public boolean supportDrillDownByDate() {
        // Exact-case membership test against the date drill-down chart IDs, and chartId must be
        // non-null; "in_spam_vol_sum" returns true, while "IN_SPAM_VOL_SUM" returns false.
        if (this.chartId.equals(MESSAGE_VOLUME_BY_DIRECTION)
                || this.chartId.equals(INBOUND_SPAM_VOLUME)
                || this.chartId.equals(OUTBOUND_SPAM_VOLUME)
                || this.chartId.equals(INBOUND_SPAM_PERCENT)
                || this.chartId.equals(OUTBOUND_SPAM_PERCENT)
                || this.chartId.equals(INBOUND_VIRUS_VOLUME)
                || this.chartId.equals(OUTBOUND_VIRUS_VOLUME)
                || this.chartId.equals(INBOUND_VIRUS_PERCENT)
                || this.chartId.equals(OUTBOUND_VIRUS_PERCENT)
                || this.chartId.equals(INBOUND_BULK_VOLUME)
                || this.chartId.equals(INBOUND_BULK_PERCENT)
                || this.chartId.equals(INBOUND_VOLUME_BY_TYPE)
                || this.chartId.equals(OUTBOUND_VOLUME_BY_TYPE) || this.chartId.equals(OPPORTUNISTIC_TLS)
                || this.chartId.equals(THREAT_SCOPE_VOLUME)
                || this.chartId.equals(THREAT_PROTECTION_VOLUME)) {
            return true;
        }
        return false;
    }

    public boolean supportDrillDownByOther() {
        // Exact-case test against the file-type, top-attachment and top-recipient IDs; no ID is in
        // both this list and the date list, so a chart adds its drill-down item to at most one of
        // the two option lists.
        if (this.chartId.equals(THREAT_SCOPE_MALICIOUS_FILE_TYPE)
                || this.chartId.equals(TOP_MALICIOUS_FILE_VOLUME)
                || this.chartId.equals(THREAT_SCOPE_TOP_RCPT_VOLUME)
                || this.chartId.equals(THREAT_PROTECTION_MALICIOUS_FILE_TYPE)
                || this.chartId.equals(TOP_THREAT_PROTECTION_MALICIOUS_FILE_VOLUME)
                || this.chartId.equals(THREAT_PROTECTION_TOP_RCPT_VOLUME)) {
            return true;
        }
        return false;
    }

    public void setTopNOptions(List<SelectItem> topNOptions) {
        this.topNOptions = topNOptions;
    }

    public String getTimeSlice() {
        return timeSlice;
    }

    public void setTimeSlice(String timeSlice) {
        this.timeSlice = timeSlice;
    }

    public String getTopN() {
        return topN;
    }

    public void setTopN(String topN) {
        this.topN = topN;
    }

    public ChartPosition getChartPosition() {
        // Defaults a null position to Tab and stores it, so toString uses the short Tab form after
        // the first read.
        if (chartPosition == null)
            chartPosition = ChartPosition.Tab;
        return chartPosition;
    }

    public void setChartPosition(ChartPosition chartPosition) {
        this.chartPosition = chartPosition;
    }

    public String getDrillDownDataId() {
        return drillDownDataId;
    }

    public void setDrillDownDataId(String drillDownDataId) {
        this.drillDownDataId = drillDownDataId;
    }

    public String getDrillDownDataLabel() {
        return drillDownDataLabel;
    }

    public void setDrillDownDataLabel(String drillDownDataLabel) {
        this.drillDownDataLabel = drillDownDataLabel;
    }

    // get drilldown data from parameter timeslice or topN
    public String getDrillDownData() {
        // A "D_" timeSlice wins over a "D_" topN; with timeSlice "7" and topN "D_abc" the result
        // is "abc", and with neither one prefixed the result is null.
        if (this.getTimeSlice() != null && this.getTimeSlice().startsWith("D_")) {
            // Timeslice is in the drilldown format "D_"
            drillDownData = this.getTimeSlice().substring(2);
        } else if (this.getTopN() != null && this.getTopN().startsWith("D_")) {
            // TopN is in the drilldown format "D_"
            drillDownData = this.getTopN().substring(2);
        } else {
            drillDownData = null;
        }
        return drillDownData;
    }

    public void setDrillDownData(String drillDownData) {
        this.drillDownData = drillDownData;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public boolean isThreatScopeFileType() {
        // An exact-case match on either malicious file-type ID switches the flag on; this method
        // never sets it back to false, so a true set through the setter holds for any chartId.
        if (DashboardItemDTO.THREAT_SCOPE_MALICIOUS_FILE_TYPE.equals(chartId) || DashboardItemDTO.THREAT_PROTECTION_MALICIOUS_FILE_TYPE.equals(chartId)) {
            threatScopeFileType = true;
        }
        return threatScopeFileType;
    }

    public void setThreatScopeFileType(boolean threatScopeFileType) {
        this.threatScopeFileType = threatScopeFileType;
    }

}
