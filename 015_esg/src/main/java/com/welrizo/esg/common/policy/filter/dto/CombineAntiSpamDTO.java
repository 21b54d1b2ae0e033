/*
 * Holds settings for a combined anti-spam filter: on/off switches for the dfp, lexirules,
 * heuristics and URL checks, a heuristics level, a header-only scan switch and a threshold score.
 * It also keeps a per-category list, and getASACategory looks a category up in it by id.
 */
package com.welrizo.esg.common.policy.filter.dto;

import com.welrizo.esg.common.constants.PolicyConstants;

import java.util.List;

public class CombineAntiSpamDTO extends AntiSpamDTO {
    public String getType() {
        return "asa";
    }

    private boolean asaDFP = true;
    private boolean asaLexirules = true;
    private boolean asaHeuristics = true;
    /**
     * Defaults to the third entry of PolicyConstants.HeuristicsLevels.
     */
    private String heuristicsLevel = PolicyConstants.HeuristicsLevels[2];
    private boolean scanMessageHeaderOnly = false;
    private boolean asaURL = true;
    /**
     * Kept as the text "6.0" rather than a number; nothing in this class parses or range-checks
     * it.
     */
    private String thresholdScore = "6.0";
    /**
     * Null until setCategories is called; getCategories returns this list itself, not a copy.
     */
    private List<ASACategory> categories;


    public String getThresholdScore() {
        return thresholdScore;
    }

    public void setThresholdScore(String thresholdScore) {
        this.thresholdScore = thresholdScore;
    }

    public void setCategories(List<ASACategory> categories) {
        this.categories = categories;
    }

    public List<ASACategory> getCategories() {
        return categories;
    }
    
    /**
     * Linear search that returns the first category whose id equals the argument, or null when
     * none does. The list must have been set first, because iterating a null list throws
     * NullPointerException; a category with a null id also throws.
     */
    public ASACategory getASACategory(String id){
        for(ASACategory asaCategory : getCategories()){
            if(asaCategory.getId().equals(id))
                return asaCategory;
        }
        return null;
    }


    public boolean isAsaDFP() {
        return asaDFP;
    }

    public void setAsaDFP(boolean asaDFP) {
        this.asaDFP = asaDFP;
    }

    public boolean isAsaLexirules() {
        return asaLexirules;
    }

    public void setAsaLexirules(boolean asaLexirules) {
        this.asaLexirules = asaLexirules;
    }

    public boolean isAsaHeuristics() {
        return asaHeuristics;
    }

    public void setAsaHeuristics(boolean asaHeuristics) {
        this.asaHeuristics = asaHeuristics;
    }

    

    public String getHeuristicsLevel() {
        return heuristicsLevel;
    }

    public void setHeuristicsLevel(String heuristicsLevel) {
        this.heuristicsLevel = heuristicsLevel;
    }

    public boolean isAsaURL() {
        return asaURL;
    }

    public void setAsaURL(boolean asaURL) {
        this.asaURL = asaURL;
    }

    public boolean isScanMessageHeaderOnly() {
        return scanMessageHeaderOnly;
    }

    public void setScanMessageHeaderOnly(boolean scanMessageHeaderOnly) {
        this.scanMessageHeaderOnly = scanMessageHeaderOnly;
    }
}
