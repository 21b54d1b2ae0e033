/*
 * Models one anti-spoof rule: a sender-verification switch, seven SPF and five DKIM result flags,
 * and display strings built from them. updateResult turns each set flag into a localized label
 * through Localizer, joins each group's labels with an HTML span around a localized separator, and
 * writes SPFResultsString, DKIMResultsString and verifySenderStr. These strings are only refreshed
 * by that call, so it must run again after any flag changes. clone copies bean properties into a
 * new instance by reflection.
 */
package com.welrizo.esg.common.policy.filter.dto;

import com.pa.fw.common.i18n.Localizer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

public class AntiSpoofRuleDTO {

	private static Logger log = Logger.getLogger(AntiSpoofRuleDTO.class);

	/**
	 * Stored for callers; this class only passes it through clone and toString.
	 */
	private int index;

	/**
	 * transient keeps it out of Java serialization, but clone still copies it because it has a
	 * public getter and setter.
	 */
	protected transient boolean selected = false;
	// Sender Authentication
	private boolean enableVerifySenderID;
	/**
	 * Display label that updateResult overwrites from enableVerifySenderID.
	 */
	private String verifySenderStr;


	// Results
	private String SPFResultsValue;
	/**
	 * Plain stored values; updateResult neither reads nor writes them.
	 */
	private String DKIMResultsValue;

	
	/**
	 * Outputs of updateResult: HTML fragments of localized labels, an empty string when no flag of
	 * the group is set, and null until updateResult first runs.
	 */
	private String SPFResultsString;
	private String DKIMResultsString;

	// SPF Results
	
	private boolean SPFPass;
	private boolean SPFFail;
	private boolean SPFSoftFail;
	private boolean SPFNeutral;
	private boolean SPFTempError;
	private boolean SPFPermError;
	private boolean SPFNone;

	// DKIM Results
	private boolean DKIMPass;
	private boolean DKIMFail;
	private boolean DKIMInvalid;
	private boolean DKIMTempError;
	private boolean DKIMNone;

	
	private String name;

	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * BeanUtils.copyProperties(dest, this) copies each property that has a getter here and a
	 * setter on dest, including selected and the derived strings, so the copy carries labels as
	 * they stood at the last updateResult. If reflection fails, the error is logged and a partly
	 * filled copy is returned.
	 */
	public AntiSpoofRuleDTO clone() {

		AntiSpoofRuleDTO dest = new AntiSpoofRuleDTO();
		try {
			BeanUtils.copyProperties(dest, this);
		} catch (IllegalAccessException e) {
			log.error(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			log.error(e.getMessage(), e);
		}
		return dest;
	}

	public boolean isEnableVerifySenderID() {
		return enableVerifySenderID;
	}

	public void setEnableVerifySenderID(boolean enableVerifySenderID) {
		this.enableVerifySenderID = enableVerifySenderID;
	}

	public String getSPFResultsValue() {
		return SPFResultsValue;
	}

	public void setSPFResultsValue(String sPFResultsValue) {
		SPFResultsValue = sPFResultsValue;
	}

	public String getDKIMResultsValue() {
		return DKIMResultsValue;
	}

	public void setDKIMResultsValue(String dKIMResultsValue) {
		DKIMResultsValue = dKIMResultsValue;
	}

	public String getSPFResultsString() {
		return SPFResultsString;
	}

	public void setSPFResultsString(String sPFResultsString) {
		SPFResultsString = sPFResultsString;
	}

	public String getDKIMResultsString() {
		return DKIMResultsString;
	}

	public void setDKIMResultsString(String dKIMResultsString) {
		DKIMResultsString = dKIMResultsString;
	}

	public boolean isSPFPass() {
		return SPFPass;
	}

	public void setSPFPass(boolean sPFPass) {
		SPFPass = sPFPass;
	}

	public boolean isSPFFail() {
		return SPFFail;
	}

	public void setSPFFail(boolean sPFFail) {
		SPFFail = sPFFail;
	}

	public boolean isSPFSoftFail() {
		return SPFSoftFail;
	}

	public void setSPFSoftFail(boolean sPFSoftFail) {
		SPFSoftFail = sPFSoftFail;
	}

	public boolean isSPFNeutral() {
		return SPFNeutral;
	}

	public void setSPFNeutral(boolean sPFNeutral) {
		SPFNeutral = sPFNeutral;
	}

	public boolean isSPFTempError() {
		return SPFTempError;
	}

	public void setSPFTempError(boolean sPFTempError) {
		SPFTempError = sPFTempError;
	}

	public boolean isSPFPermError() {
		return SPFPermError;
	}

	public void setSPFPermError(boolean sPFPermError) {
		SPFPermError = sPFPermError;
	}

	public boolean isSPFNone() {
		return SPFNone;
	}

	public void setSPFNone(boolean sPFNone) {
		SPFNone = sPFNone;
	}

	public boolean isDKIMPass() {
		return DKIMPass;
	}

	public void setDKIMPass(boolean dKIMPass) {
		DKIMPass = dKIMPass;
	}

	public boolean isDKIMFail() {
		return DKIMFail;
	}

	public void setDKIMFail(boolean dKIMFail) {
		DKIMFail = dKIMFail;
	}

	public boolean isDKIMTempError() {
		return DKIMTempError;
	}

	public void setDKIMTempError(boolean dKIMTempError) {
		DKIMTempError = dKIMTempError;
	}

	public boolean isDKIMNone() {
		return DKIMNone;
	}

	public void setDKIMNone(boolean dKIMNone) {
		DKIMNone = dKIMNone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVerifySenderStr() {
		return verifySenderStr;
	}

	public void setVerifySenderStr(String verifySenderStr) {
		this.verifySenderStr = verifySenderStr;
	}

	public boolean isDKIMInvalid() {
		return DKIMInvalid;
	}

	public void setDKIMInvalid(boolean dKIMInvalid) {
		DKIMInvalid = dKIMInvalid;
	}

	public void updateResult() {
		// Builds the localized SPF/DKIM result strings joined by a separator span

		log.info("update SPFResults and DKIMResults shown at table!");

		// SPF labels are always added in the fixed order Pass, Fail, SoftFail, Neutral, TempError,
		// PermError, None, whatever order the flags were set in; for example, SPFNone and SPFFail
		// both true give the Fail label first and then the None label.
		List<String> SPFResultsList = new ArrayList<String>();
		if(isSPFPass()){
			
			SPFResultsList.add(Localizer.getMessage("label_rule_SPF_Pass"));
		}
		if(isSPFFail()){
			
			SPFResultsList.add(Localizer.getMessage("label_rule_SPF_Fail"));
		}
		if(isSPFSoftFail()){
			
			SPFResultsList.add(Localizer.getMessage("label_rule_SPF_softFail"));
		}
		if(isSPFNeutral()){
			
			SPFResultsList.add(Localizer.getMessage("label_rule_SPF_Neutral"));
		}
		if(isSPFTempError()){
			
			SPFResultsList.add(Localizer.getMessage("label_rule_SPF_TempError"));
		}
		if(isSPFPermError()){
			
			SPFResultsList.add(Localizer.getMessage("label_rule_SPF_PermError"));
		}
		if(isSPFNone()){
			
			SPFResultsList.add(Localizer.getMessage("label_rule_SPF_None"));
		}
		
		// DKIM labels follow the fixed order Pass, Fail, Invalid, TempError, None.
		List<String> DKIMResultsList = new ArrayList<String>();
		if(isDKIMPass()){
			
			DKIMResultsList.add(Localizer.getMessage("label_rule_DKIM_Pass"));
		}
		if(isDKIMFail()){
			
			DKIMResultsList.add(Localizer.getMessage("label_rule_DKIM_Fail"));
		}
		if(isDKIMInvalid()){
			
			DKIMResultsList.add(Localizer.getMessage("label_rule_DKIM_Invalid"));
		}
		if(isDKIMTempError()){
			
			DKIMResultsList.add(Localizer.getMessage("label_rule_DKIM_TempError"));
		}
		if(isDKIMNone()){
			
			DKIMResultsList.add(Localizer.getMessage("label_rule_DKIM_None"));
		}
		log.info("SPFResultsList:"+SPFResultsList+", DKIMResultsList:"+DKIMResultsList);
		StringBuilder spf = new StringBuilder();
		// The separator is looked up once and used for both groups.
		String separator = Localizer.getMessage("label_rule_results_separator");
		for(int i=0 ;i<SPFResultsList.size();i++)
		{
			// The first label goes in bare and each later one comes after a separator span, so
			// labels A and B give A, then the span, then B, with no trailing separator; no labels
			// leave an empty builder.
			if(i==0)
				spf.append(SPFResultsList.get(i));
			else
			{
				spf.append(" <span class='hightValueNoWrap'>"+separator+"</span> ");
				spf.append(SPFResultsList.get(i));
			}
		}
		StringBuilder dkim = new StringBuilder();
		for(int i=0 ;i<DKIMResultsList.size();i++)
		{
			if(i==0)
				dkim.append(DKIMResultsList.get(i));
			else
			{
				dkim.append(" <span class='hightValueNoWrap'>"+separator+"</span> ");
				dkim.append(DKIMResultsList.get(i));
			}
		}
		log.info("SPFResults:"+spf+", dkim:"+dkim);
		// Both strings are overwritten on every call, so a group with no flags set becomes empty
		// instead of keeping its earlier text.
		setDKIMResultsString(dkim.toString());
		setSPFResultsString(spf.toString());
		// verifySenderStr is always replaced by one of two localized labels, so any text set
		// through setVerifySenderStr before this call is lost.
		if(isEnableVerifySenderID())
		{
			setVerifySenderStr(Localizer.getMessage("label_rule_sender_result_enable"));
		}
		else	
		{
			setVerifySenderStr(Localizer.getMessage("label_rule_sender_result_disable"));
		}
		
		
	}


	@Override
	public String toString() {
		// Prints the derived strings as stored, and they can be out of date if flags changed after
		// the last updateResult.
		return "AntiSpoofRuleDTO [index=" + index + ", selected=" + selected
				+ ", enableVerifySenderID=" + enableVerifySenderID
				+ ", verifySenderStr=" + verifySenderStr + ", SPFResultsValue="
				+ SPFResultsValue + ", DKIMResultsValue=" + DKIMResultsValue
				+ ", SPFResultsString=" + SPFResultsString
				+ ", DKIMResultsString=" + DKIMResultsString + ", SPFPass="
				+ SPFPass + ", SPFFail=" + SPFFail + ", SPFSoftFail="
				+ SPFSoftFail + ", SPFNeutral=" + SPFNeutral
				+ ", SPFTempError=" + SPFTempError + ", SPFPermError="
				+ SPFPermError + ", SPFNone=" + SPFNone + ", DKIMPass="
				+ DKIMPass + ", DKIMFail=" + DKIMFail + ", DKIMInvalid="
				+ DKIMInvalid + ", DKIMTempError=" + DKIMTempError
				+ ", DKIMNone=" + DKIMNone + ", name=" + name + "]";
	}

}
