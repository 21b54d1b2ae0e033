package com.welrizo.reporting.dashboard.dto;

import com.welrizo.reporting.reporter.common.util.ReportingUtil;

/**
 * Data Transfer Object that holds dashboard health data.
 */

public class HealthDTO {

    /**
     * Counts start at 0, so a field that is never set still reads and formats as zero.
     */
    private int virusNum = 0;
    private int cleanNum = 0;
    private int spamNum = 0;
    private int urlNum = 0;

    private int incomeNum = 0;
    private int outcomeNum = 0;
    /**
     * No initializer here, but an int field defaults to 0 in Java, the same as its neighbours.
     */
    private int internalNum;
    private int inQueueNum = 0;
    private int defQueueNum = 0;
    private int quarantinedNum = 0;
    private int incidentsNum = 0;
    private int commercialBulk = 0;
    private int threatScopeNum = 0;
    private int threatIncidentNum = 0;

    // string forms of the counts for formatted display
    private String virusNumStr;
    private String cleanNumStr;
    private String spamNumStr;
    private String dataUsageNumStr;
    
    private String incomeNumStr;
    private String outcomeNumStr;
    private String internalNumStr;
    private String inQueueNumStr;
    private String defQueueNumStr;
    private String quarantinedNumStr;
    private String incidentsNumStr;
    private String commercialBulkStr;
    
    private String threatScopeNumStr;
    private String threatIncidentNumStr;

    /**
     * Also starts at 0, and is formatted through getDataUsageNumStr like the counts above.
     */
    private int dataUsageNum = 0;
    /**
     * Held as text, not a number, and starts as "0"; nothing in this class parses or formats it.
     */
    private String brandWidth = "0";

    /**
     * Percent strings are stored exactly as set and start as "0%". Changing a count never
     * recomputes its percent, so callers must set both.
     */
    private String virusNumPer = "0%";
    /**
     * Each render flag defaults to false and is independent of its percent string. A "0%" value is
     * still shown or hidden only by its flag.
     */
    private boolean renderVirusPer;
    private String cleanNumPer = "0%";
    private boolean renderCleanNumPer;
    private String spamNumPer = "0%";
    private boolean renderSpamPer;
    private String urlNumPer = "0%";
    private boolean renderUrlPer;
    private String dataUsageNumPer = "0%";
    private boolean renderDataUsagePer;
    
    private String threatScopePer = "0%";
    private boolean renderThreatScopePer;

    /**
     * Totals are set on their own and are never summed from the counts here, so they can disagree
     * with them.
     */
    private int totalNumToday = 0;
    private int totalNumHistory = 0;

    /**
     * The falsePositive and falseNogitive figures each have an int count, a string form and a
     * percent string, and the today and history sets are kept apart.
     */
    private int falsePositive;
    private String falsePositiveStr;
    private int falseNogitive;
    private String falseNogitiveStr;
    private String falsePositivePer = "0%";
    private String falseNegitivePer = "0%";

    /**
     * The history fields follow the same pattern. Their ints default to 0 and their percents to
     * "0%", whatever the today values are.
     */
    private int falsePositiveHistory;
    private String falsePositiveHistoryStr;
    private int falseNogitiveHistory;
    private String falseNogitiveHistoryStr;
    
    /**
     * Set separately from the today percents above; neither pair is derived from the counts.
     */
    private String falsePositivePerHistory = "0%";
    private String falseNegitivePerHistory = "0%";

    /**
     * @param virusNum
     *            the virusNum to set
     */
    public void setVirusNum(int virusNum) {
        // Any int is accepted, including negatives; no check here keeps counts non-negative. The
        // same holds for every count setter.
        this.virusNum = virusNum;
    }

    /**
     * @return the virusNum
     */
    public int getVirusNum() {
        return virusNum;
    }

    public void setSpamNum(int spamNum) {
        this.spamNum = spamNum;
    }

    public int getSpamNum() {
        return spamNum;
    }

    /**
     * @param _urlNum the urlNum to set
     */
    public void setUrlNum(int _urlNum) {
        this.urlNum = _urlNum;
    }

    /**
     * @return the urlNum
     */
    public int getUrlNum() {
        return urlNum;
    }

    /**
     * @param incomeNum the incomeNum to set
     */
    public void setIncomeNum(int incomeNum) {
        this.incomeNum = incomeNum;
    }

    /**
     * @return the incomeNum
     */
    public int getIncomeNum() {
        return incomeNum;
    }

    /**
     * @param outcomeNum the outcomeNum to set
     */
    public void setOutcomeNum(int outcomeNum) {
        this.outcomeNum = outcomeNum;
    }

    /**
     * @return the outcomeNum
     */
    public int getOutcomeNum() {
        return outcomeNum;
    }
    
    /**
     * @param internalNum the internalNum to set
     */
    public void setInternalNum(int internalNum) {
        this.internalNum = internalNum;
    }

    /**
     * @return the internalNum
     */
    public int getInternalNum() {
        return internalNum;
    }
    
    /**
     * @param inQueueNum the inQueueNum to set
     */
    public void setInQueueNum(int inQueueNum) {
        this.inQueueNum = inQueueNum;
    }

    /**
     * @return the inQueueNum
     */
    public int getInQueueNum() {
        return inQueueNum;
    }

    /**
     * @param defQueueNum the defQueueNum to set
     */
    public void setDefQueueNum(int defQueueNum) {
        this.defQueueNum = defQueueNum;
    }
    
    /**
     * @return the defQueueNum
     */
    public int getDefQueueNum() {
        return defQueueNum;
    }


    
    /**
     * @param quarantinedNum the quarantinedNum to set
     */
    public void setQuarantinedNum(int quarantinedNum) {
        this.quarantinedNum = quarantinedNum;
    }
    /**
     * @return the quarantinedNum
     */
    public int getQuarantinedNum() {
        return quarantinedNum;
    }
    
    /**
     * @param incidentsNum the incidentsNum to set
     */
    public void setIncidentsNum(int incidentsNum) {
        this.incidentsNum = incidentsNum;
    }
    /**
     * @return the incidentsNum
     */
    public int getIncidentsNum() {
        return incidentsNum;
    }
    
    /**
     * @param clearNum the cleanNum to set
     */
    public void setCleanNum(int clearNum) {
        this.cleanNum = clearNum;
    }
    
    /**
     * @return the cleanNum
     */
    public int getCleanNum() {
        return cleanNum;
    }
    
    /**
     * @param dataUsageNum the dataUsageNum to set
     */
    public void setDataUsageNum(int dataUsageNum) {
        this.dataUsageNum = dataUsageNum;
    }

    /**
     * @return the dataUsageNum
     */
    public int getDataUsageNum() {
        return dataUsageNum;
    }

    /**
     * @param brandWidth
     *            the brandWidth to set
     */
    public void setBrandWidth(String brandWidth) {
        // Accepts any string, including null, which getBrandWidth then returns as is.
        this.brandWidth = brandWidth;
    }

    /**
     * @return the brandWidth
     */
    public String getBrandWidth() {
        return brandWidth;
    }

    /**
     * @return the totalNumToday
     */
    public int getTotalNumToday() {
        return totalNumToday;
    }

    /**
     * @param totalNumToday
     *            the totalNumToday to set
     */
    public void setTotalNumToday(int totalNumToday) {
        this.totalNumToday = totalNumToday;
    }

    /**
     * @return the totalNumHistory
     */
    public int getTotalNumHistory() {
        return totalNumHistory;
    }

    /**
     * @param totalNumHistory
     *            the totalNumHistory to set
     */
    public void setTotalNumHistory(int totalNumHistory) {
        this.totalNumHistory = totalNumHistory;
    }

    public String getVirusNumPer() {
        return virusNumPer;
    }

    public void setVirusNumPer(String virusNumPer) {
        this.virusNumPer = virusNumPer;
    }

    public String getCleanNumPer() {
        return cleanNumPer;
    }

    public void setCleanNumPer(String cleanNumPer) {
        this.cleanNumPer = cleanNumPer;
    }

    public String getSpamNumPer() {
        return spamNumPer;
    }

    public void setSpamNumPer(String spamNumPer) {
        this.spamNumPer = spamNumPer;
    }

    /**
     * @param _urlNumPer the urlNumPer to set
     */
    public void setUrlNumPer(String _urlNumPer) {
        this.urlNumPer = _urlNumPer;
    }

    /**
     * @return the urlNumPer
     */
    public String getUrlNumPer() {
        return urlNumPer;
    }

    public String getDataUsageNumPer() {
        return dataUsageNumPer;
    }

    public void setDataUsageNumPer(String dataUsageNumPer) {
        this.dataUsageNumPer = dataUsageNumPer;
    }

    public void setFalseNogitive(int falseNogitive) {
        this.falseNogitive = falseNogitive;
    }

    public int getFalseNogitive() {
        return falseNogitive;
    }

    public void setFalsePositive(int falsePositive) {
        this.falsePositive = falsePositive;
    }

    public int getFalsePositive() {
        return falsePositive;
    }

    public void setFalsePositivePer(String falsePositivePer) {
        this.falsePositivePer = falsePositivePer;
    }

    public String getFalsePositivePer() {
        return falsePositivePer;
    }

    public void setFalseNegitivePer(String falseNegitivePer) {
        this.falseNegitivePer = falseNegitivePer;
    }

    public String getFalseNegitivePer() {
        return falseNegitivePer;
    }

    public void setFalsePositiveHistory(int falsePositiveHistory) {
        this.falsePositiveHistory = falsePositiveHistory;
    }

    public int getFalsePositiveHistory() {
        return falsePositiveHistory;
    }

    public void setFalseNogitiveHistory(int falseNogitiveHistory) {
        this.falseNogitiveHistory = falseNogitiveHistory;
    }

    public int getFalseNogitiveHistory() {
        return falseNogitiveHistory;
    }

    public void setFalsePositivePerHistory(String falsePositivePerHistory) {
        this.falsePositivePerHistory = falsePositivePerHistory;
    }

    public String getFalsePositivePerHistory() {
        return falsePositivePerHistory;
    }

    public void setFalseNegitivePerHistory(String falseNegitivePerHistory) {
        this.falseNegitivePerHistory = falseNegitivePerHistory;
    }

    public String getFalseNegitivePerHistory() {
        return falseNegitivePerHistory;
    }

    // the String getters below return the formatted numeric values
    /**
     * @return the virusNumStr
     */
    public String getVirusNumStr() {
        // Formatted on every call from the current int count, so a later setVirusNum shows up
        // here. The string field does not have to change.
        return ReportingUtil.formatNumber(this.getVirusNum());
    }

    /**
     * @param virusNumStr the virusNumStr to set
     */
    public void setVirusNumStr(String virusNumStr) {
        this.virusNumStr = virusNumStr;
    }
    
    /**
     * @return the cleanNumStr
     */
    public String getCleanNumStr() {
        return ReportingUtil.formatNumber(this.getCleanNum());
    }

    /**
     * @param cleanNumStr the cleanNumStr to set
     */
    public void setCleanNumStr(String cleanNumStr) {
        this.cleanNumStr = cleanNumStr;
    }

    
    /**
     * @return the spamNumStr
     */
    public String getSpamNumStr() {
        return ReportingUtil.formatNumber(this.getSpamNum());
    }

    /**
     * @return the urlNumStr
     */
    public String getUrlNumStr() {
        // urlNum has no string field of its own, so its text form exists only through this getter.
        return ReportingUtil.formatNumber(this.getUrlNum());
    }

    /**
     * @param spamNumStr the spamNumStr to set
     */
    public void setSpamNumStr(String spamNumStr) {
        this.spamNumStr = spamNumStr;
    }

    /**
     * @return the dataUsageNumStr
     */
    public String getDataUsageNumStr() {
        return ReportingUtil.formatNumber(this.getDataUsageNum());
    }

    /**
     * @param dataUsageNumStr the dataUsageNumStr to set
     */
    public void setDataUsageNumStr(String dataUsageNumStr) {
        this.dataUsageNumStr = dataUsageNumStr;
    }
    
    
    /**
     * @return the incomeNumStr
     */
    public String getIncomeNumStr() {
        return ReportingUtil.formatNumber(this.getIncomeNum());
    }

    /**
     * @param incomeNumStr the incomeNumStr to set
     */
    public void setIncomeNumStr(String incomeNumStr) {
        this.incomeNumStr = incomeNumStr;
    }
    
    /**
     * @return the outcomeNumStr
     */
    public String getOutcomeNumStr() {
        return ReportingUtil.formatNumber(this.getOutcomeNum());
    }

    /**
     * @param outcomeNumStr the outcomeNumStr to set
     */
    public void setOutcomeNumStr(String outcomeNumStr) {
        this.outcomeNumStr = outcomeNumStr;
    }
    
    /**
     * @return the internalNumStr
     */
    public String getInternalNumStr() {
        return ReportingUtil.formatNumber(this.getInternalNum());
    }

    /**
     * @param internalNumStr the internalNumStr to set
     */
    public void setInternalNumStr(String internalNumStr) {
        this.internalNumStr = internalNumStr;
    }
    
    /**
     * @return the inQueueNumStr
     */
    public String getInQueueNumStr() {
        return ReportingUtil.formatNumber(this.getInQueueNum());
    }

    /**
     * @param inQueueNumStr the inQueueNumStr to set
     */
    public void setInQueueNumStr(String inQueueNumStr) {
        this.inQueueNumStr = inQueueNumStr;
    }

    /**
     * @return the defQueueNumStr
     */
    public String getDefQueueNumStr() {
        return ReportingUtil.formatNumber(this.getDefQueueNum());
    }

    /**
     * @param defQueueNumStr the defQueueNumStr to set
     */
    public void setDefQueueNumStr(String defQueueNumStr) {
        this.defQueueNumStr = defQueueNumStr;
    }

    /**
     * @return the quarantinedNumStr
     */
    public String getQuarantinedNumStr() {
        return ReportingUtil.formatNumber(this.getQuarantinedNum());
    }

    /**
     * @param quarantinedNumStr the quarantinedNumStr to set
     */
    public void setQuarantinedNumStr(String quarantinedNumStr) {
        this.quarantinedNumStr = quarantinedNumStr;
    }
    
    /**
     * @return the incidentsNumStr
     */
    public String getIncidentsNumStr() {
        return ReportingUtil.formatNumber(this.getIncidentsNum());
    }

    /**
     * @param incidentsNumStr the incidentsNumStr to set
     */
    public void setIncidentsNumStr(String incidentsNumStr) {
        this.incidentsNumStr = incidentsNumStr;
    }
    
    /**
     * @return the commercialBulkStr
     */
    public String getCommercialBulkStr() {
        // Goes through getCommercialBulk, so a subclass overriding that getter changes this text
        // too.
        return ReportingUtil.formatNumber(this.getCommercialBulk());
    }

    /**
     * @param commercialBulkStr the commercialBulkStr to set
     */
    public void setCommercialBulkStr(String commercialBulkStr) {
        this.commercialBulkStr = commercialBulkStr;
    }

    public String getFalsePositiveStr() {
        // Reads the field directly rather than through getFalsePositive, so overriding that getter
        // does not change this text. The same holds for the other false-count and history strings
        // below.
        return ReportingUtil.formatNumber(falsePositive);
    }

    public void setFalsePositiveStr(String falsePositiveStr) {
        this.falsePositiveStr = falsePositiveStr;
    }

    public String getFalseNogitiveStr() {
        return ReportingUtil.formatNumber(falseNogitive);
    }

    public void setFalseNogitiveStr(String falseNogitiveStr) {
        this.falseNogitiveStr = falseNogitiveStr;
    }

    public String getFalsePositiveHistoryStr() {
        return ReportingUtil.formatNumber(falsePositiveHistory);
    }

    public void setFalsePositiveHistoryStr(String falsePositiveHistoryStr) {
        this.falsePositiveHistoryStr = falsePositiveHistoryStr;
    }

    public String getFalseNogitiveHistoryStr() {
        return ReportingUtil.formatNumber(falseNogitiveHistory);
    }

    public void setFalseNogitiveHistoryStr(String falseNogitiveHistoryStr) {
        this.falseNogitiveHistoryStr = falseNogitiveHistoryStr;
    }

    /**
     * Render flags are plain booleans with no link to the counts; a zero count does not clear its
     * flag.
     */
    public boolean isRenderVirusPer() {
        return renderVirusPer;
    }

    public void setRenderVirusPer(boolean renderVirusPer) {
        this.renderVirusPer = renderVirusPer;
    }

    public boolean isRenderSpamPer() {
        return renderSpamPer;
    }

    public void setRenderSpamPer(boolean renderSpamPer) {
        this.renderSpamPer = renderSpamPer;
    }

    public boolean isRenderUrlPer() {
        return renderUrlPer;
    }

    public void setRenderUrlPer(boolean _renderUrlPer) {
        this.renderUrlPer = _renderUrlPer;
    }

    public boolean isRenderDataUsagePer() {
        return renderDataUsagePer;
    }

    public void setRenderDataUsagePer(boolean renderDataUsagePer) {
        this.renderDataUsagePer = renderDataUsagePer;
    }

	public boolean isRenderCleanNumPer() {
		return renderCleanNumPer;
	}

	public void setRenderCleanNumPer(boolean renderCleanNumPer) {
		this.renderCleanNumPer = renderCleanNumPer;
	}

	/**
	 * @return the threatScopeNum
	 */
	public int getThreatScopeNum() {
		return threatScopeNum;
	}

	/**
	 * @param threatScopeNum the threatScopeNum to set
	 */
	public void setThreatScopeNum(int threatScopeNum) {
		this.threatScopeNum = threatScopeNum;
	}

	/**
	 * @return the threatScopePer
	 */
	public String getThreatScopePer() {
		return threatScopePer;
	}

	/**
	 * @param threatScopePer the threatScopePer to set
	 */
	public void setThreatScopePer(String threatScopePer) {
		this.threatScopePer = threatScopePer;
	}

	/**
	 * @return the threatIncidentNum
	 */
	public int getThreatIncidentNum() {
		return threatIncidentNum;
	}

	/**
	 * @param threatIncidentNum the threatIncidentNum to set
	 */
	public void setThreatIncidentNum(int threatIncidentNum) {
		this.threatIncidentNum = threatIncidentNum;
	}

	public boolean isRenderThreatScopePer() {
		return renderThreatScopePer;
	}

	public void setRenderThreatScopePer(boolean renderThreatScopePer) {
		this.renderThreatScopePer = renderThreatScopePer;
	}

	 /**
     * @return the threatIncidentNumStr
     */
    public String getThreatIncidentNumStr() {
        // Reads threatIncidentNum directly, unlike most string getters above, which go through the
        // int getter.
        return ReportingUtil.formatNumber(this.threatIncidentNum);
    }

	/**
	 * @return the commercialBulk
	 */
	public int getCommercialBulk() {
		return commercialBulk;
	}

	/**
	 * @param commercialBulk the commercialBulk to set
	 */
	public void setCommercialBulk(int commercialBulk) {
		this.commercialBulk = commercialBulk;
	}

	/**
	 * @param threatIncidentNumStr the threatIncidentNumStr to set
	 */
	public void setThreatIncidentNumStr(String threatIncidentNumStr) {
		this.threatIncidentNumStr = threatIncidentNumStr;
	}

	 /**
     * @return the threatScopeNumStr
     */
    public String getThreatScopeNumStr() {
        // Like the threat incident string, this is formatted straight from the field at each call.
        return ReportingUtil.formatNumber(this.threatScopeNum);
    }

	/**
	 * @param threatScopeNumStr the threatScopeNumStr to set
	 */
	public void setThreatScopeNumStr(String threatScopeNumStr) {
		this.threatScopeNumStr = threatScopeNumStr;
	}


}
