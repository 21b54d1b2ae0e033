/*
 * Holds on/off switches and one text value that describe how a reporting dashboard should be
 * shown. Numbered flags cover a set of current graphs (1 to 13) and history graphs (1 to 14).
 * Named flags mostly come in today/history pairs, and one string holds the bandwidth saved per
 * unit. There is no logic beyond plain getters and setters: a caller builds an instance, flips
 * flags through setters, and reads them back. Starting values come from the field initializers,
 * then from whichever constructor runs, and the two constructors leave three numbered flags with
 * different values.
 */
package com.welrizo.reporting.dashboard.dto;

public class DashboardDTO {

	/**
	 * Kept as text, not a number, so readers that need arithmetic must parse it. The int
	 * constructor yields digits only (250 gives "250"), the no-arg constructor gives "0.0", and
	 * the setter accepts any string, including null.
	 */
	private String bandwidthSavedPerUnit;
	/**
	 * Field initializers run before either constructor body, so these values are the final
	 * defaults only for the int constructor. There, graphs 1 to 4 and 9 start shown and the rest
	 * start hidden.
	 */
	private boolean showGraph1 = true;
	private boolean showGraph2 = true;
	private boolean showGraph3 = true;
	private boolean showGraph4 = true;
	private boolean showGraph5 = false;
	private boolean showGraph6 = false;
	private boolean showGraph7 = false;
	private boolean showGraph8 = false;
	/**
	 * True here, and the int constructor keeps it, but the no-arg constructor resets it to false.
	 * An instance's graph 9 visibility therefore depends on which constructor built it.
	 */
	private boolean showGraph9 = true;
	private boolean showGraph10 = false;
	/**
	 * Neither constructor assigns graphs 11 to 13, so they start false in both cases and only a
	 * setter can turn them on.
	 */
	private boolean showGraph11 = false;
	private boolean showGraph12 = false;
	private boolean showGraph13 = false;

	/**
	 * Under the int constructor, history graphs 1, 2, 3, 9 and 11 start shown. Under the no-arg
	 * constructor only 1, 2 and 3 do.
	 */
	private boolean showHistoryGraph1 = true;
	private boolean showHistoryGraph2 = true;
	private boolean showHistoryGraph3 = true;
	private boolean showHistoryGraph4 = false;
	private boolean showHistoryGraph5 = false;
	private boolean showHistoryGraph6 = false;
	private boolean showHistoryGraph7 = false;
	private boolean showHistoryGraph8 = false;
	/**
	 * Reset to false by the no-arg constructor, so this true default survives only under the int
	 * constructor.
	 */
	private boolean showHistoryGraph9 = true;
	private boolean showHistoryGraph10 = false;
	/**
	 * Same split as history graph 9: true after the int constructor, false after the no-arg one.
	 */
	private boolean showHistoryGraph11 = true;
	private boolean showHistoryGraph12 = false;
	private boolean showHistoryGraph13 = false;
	private boolean showHistoryGraph14 = false;
	
	/**
	 * Converts the int to text by string concatenation and assigns no flags, so every flag keeps
	 * its field initializer. For example, new DashboardDTO(0, 250) gives "250" with showGraph9,
	 * showHistoryGraph9 and showHistoryGraph11 all true. A negative input such as -5 is stored as
	 * "-5" without any check.
	 */
	public DashboardDTO(int hardwareSavedPerUnit, int bandwidthSavedPerUnit) {
		// Concatenating with an empty string gives the plain decimal digits of the int, with no
		// fraction part, so the text never looks like the "0.0" the no-arg constructor stores.
		this.bandwidthSavedPerUnit = bandwidthSavedPerUnit + "";
	}
	
	/**
	 * Reassigns the numbered flags it lists after the initializers have already run. Most get the
	 * same value they already had, so the visible change is that graph 9, history graph 9 and
	 * history graph 11 go from true to false. Graphs 11 to 13 and all named flags are left at
	 * their initializer value, false.
	 */
	public DashboardDTO(){
		// A decimal-looking default, unlike the integer-only text the other constructor produces.
		// Any consumer that parses this value must accept both forms.
		this.bandwidthSavedPerUnit = "0.0";
		this.showGraph1 = true;
		this.showGraph2 = true;
		this.showGraph3 = true;
		this.showGraph4 = true;
		this.showGraph5 = false;
		this.showGraph6 = false;
		this.showGraph7 = false;
		this.showGraph8 = false;
		// This assignment is where this constructor departs from the initializer: graph 9 ends
		// hidden here but shown under the int constructor.
		this.showGraph9 = false;
		this.showGraph10 = false;
		
		this.showHistoryGraph1 = true;
		this.showHistoryGraph2 = true;
		this.showHistoryGraph3 = true;
		this.showHistoryGraph4 = false;
		this.showHistoryGraph5 = false;
		this.showHistoryGraph6 = false;
		this.showHistoryGraph7 = false;
		this.showHistoryGraph8 = false;
		// Overrides the true initializer, so history graph 9 starts hidden for instances built
		// this way.
		this.showHistoryGraph9 = false;
		this.showHistoryGraph10 = false;
		this.showHistoryGraph11 =false;
		this.showHistoryGraph12 =false;
		this.showHistoryGraph13 =false;
		this.showHistoryGraph14 =false;
	}

	/**
	 * Returns whatever was last stored, which may be null if a caller passed null to the setter.
	 */
	public String getBandwidthSavedPerUnit() {
		return bandwidthSavedPerUnit;
	}

	/**
	 * Stores the text as given, with no parsing or format check. A later get returns exactly this
	 * reference.
	 */
	public void setBandwidthSavedPerUnit(String bandwidthSavedPerUnit) {
		this.bandwidthSavedPerUnit = bandwidthSavedPerUnit;
	}

	/**
	 * Numbered flags 1 to 10 use the get prefix. JavaBeans introspection accepts get for a boolean
	 * just as it accepts is, so the property name is still showGraph1.
	 */
	public boolean getShowGraph1() {
		return showGraph1;
	}

	/**
	 * Overwrites the flag unconditionally. Repeated calls keep only the last value, and no other
	 * flag is affected.
	 */
	public void setShowGraph1(boolean showGraph1) {
		this.showGraph1 = showGraph1;
	}

	public boolean getShowGraph2() {
		return showGraph2;
	}

	public void setShowGraph2(boolean showGraph2) {
		this.showGraph2 = showGraph2;
	}

	public boolean getShowGraph3() {
		return showGraph3;
	}

	public void setShowGraph3(boolean showGraph3) {
		this.showGraph3 = showGraph3;
	}

	public boolean getShowGraph4() {
		return showGraph4;
	}

	public void setShowGraph4(boolean showGraph4) {
		this.showGraph4 = showGraph4;
	}

	public boolean getShowGraph5() {
		return showGraph5;
	}

	public void setShowGraph5(boolean showGraph5) {
		this.showGraph5 = showGraph5;
	}

	public boolean getShowGraph6() {
		return showGraph6;
	}

	public void setShowGraph6(boolean showGraph6) {
		this.showGraph6 = showGraph6;
	}

	public boolean getShowGraph7() {
		return showGraph7;
	}

	public void setShowGraph7(boolean showGraph7) {
		this.showGraph7 = showGraph7;
	}

	public boolean getShowGraph8() {
		return showGraph8;
	}

	public void setShowGraph8(boolean showGraph8) {
		this.showGraph8 = showGraph8;
	}

	public boolean getShowGraph9() {
		return showGraph9;
	}

	public void setShowGraph9(boolean showGraph9) {
		this.showGraph9 = showGraph9;
	}

	public boolean getShowGraph10() {
		return showGraph10;
	}

	public void setShowGraph10(boolean showGraph10) {
		this.showGraph10 = showGraph10;
	}

	/**
	 * History graph accessors use the get prefix for all 14 numbers, so callers that reach them by
	 * method name use getShowHistoryGraphN throughout.
	 */
	public boolean getShowHistoryGraph1() {
		return showHistoryGraph1;
	}

	/**
	 * Each numbered history flag is independent. Setting history graph N changes nothing about
	 * current graph N.
	 */
	public void setShowHistoryGraph1(boolean showHistoryGraph1) {
		this.showHistoryGraph1 = showHistoryGraph1;
	}

	public boolean getShowHistoryGraph2() {
		return showHistoryGraph2;
	}

	public void setShowHistoryGraph2(boolean showHistoryGraph2) {
		this.showHistoryGraph2 = showHistoryGraph2;
	}
	
	public boolean getShowHistoryGraph3() {
		return showHistoryGraph3;
	}

	public void setShowHistoryGraph3(boolean showHistoryGraph3) {
		this.showHistoryGraph3 = showHistoryGraph3;
	}

	public boolean getShowHistoryGraph4() {
		return showHistoryGraph4;
	}

	public void setShowHistoryGraph4(boolean showHistoryGraph4) {
		this.showHistoryGraph4 = showHistoryGraph4;
	}

	public boolean getShowHistoryGraph5() {
		return showHistoryGraph5;
	}

	public void setShowHistoryGraph5(boolean showHistoryGraph5) {
		this.showHistoryGraph5 = showHistoryGraph5;
	}

	public boolean getShowHistoryGraph6() {
		return showHistoryGraph6;
	}

	public void setShowHistoryGraph6(boolean showHistoryGraph6) {
		this.showHistoryGraph6 = showHistoryGraph6;
	}

	public boolean getShowHistoryGraph7() {
		return showHistoryGraph7;
	}

	public void setShowHistoryGraph7(boolean showHistoryGraph7) {
		this.showHistoryGraph7 = showHistoryGraph7;
	}

	public boolean getShowHistoryGraph8() {
		return showHistoryGraph8;
	}

	public void setShowHistoryGraph8(boolean showHistoryGraph8) {
		this.showHistoryGraph8 = showHistoryGraph8;
	}

	public boolean getShowHistoryGraph9() {
		return showHistoryGraph9;
	}

	public void setShowHistoryGraph9(boolean showHistoryGraph9) {
		this.showHistoryGraph9 = showHistoryGraph9;
	}
	
	public boolean getShowHistoryGraph10() {
		return showHistoryGraph10;
	}

	public void setShowHistoryGraph10(boolean showHistoryGraph10) {
		this.showHistoryGraph10 = showHistoryGraph10;
	}
	
	public boolean getShowHistoryGraph11() {
		return showHistoryGraph11;
	}

	public void setShowHistoryGraph11(boolean showHistoryGraph11) {
		this.showHistoryGraph11 = showHistoryGraph11;
	}
	
	public boolean getShowHistoryGraph12() {
		return showHistoryGraph12;
	}

	public void setShowHistoryGraph12(boolean showHistoryGraph12) {
		this.showHistoryGraph12 = showHistoryGraph12;
	}

	public boolean getShowHistoryGraph13() {
		return showHistoryGraph13;
	}

	public void setShowHistoryGraph13(boolean showHistoryGraph13) {
		this.showHistoryGraph13 = showHistoryGraph13;
	}

	public boolean getShowHistoryGraph14() {
		return showHistoryGraph14;
	}

	public void setShowHistoryGraph14(boolean showHistoryGraph14) {
		this.showHistoryGraph14 = showHistoryGraph14;
	}
	
	/**
	 * Graphs 11 to 13 use the is prefix, unlike graphs 1 to 10. Code that calls accessors by
	 * method name must use isShowGraph11 here but getShowGraph10 for the earlier flag. Bean
	 * introspection still gives the property name showGraph11.
	 */
	public boolean isShowGraph11() {
		return showGraph11;
	}

	public void setShowGraph11(boolean showGraph11) {
		this.showGraph11 = showGraph11;
	}
	
	public boolean isShowGraph12() {
		return showGraph12;
	}

	public void setShowGraph12(boolean showGraph12) {
		this.showGraph12 = showGraph12;
	}

	public boolean isShowGraph13() {
		return showGraph13;
	}

	public void setShowGraph13(boolean showGraph13) {
		this.showGraph13 = showGraph13;
	}
	

	/**
	 * Every named flag from here on starts false, and neither constructor assigns any of them, so
	 * each stays off until its setter is called.
	 */
	private boolean todayHES = false;
	
	/**
	 * These two today flags pair with historySaasSize and historySaasVol further down, and each
	 * member of a pair is set separately.
	 */
	private boolean todaySaasSize = false;
	private boolean todaySaasVol = false;
	private boolean todayConnection = false;
	/**
	 * Unlike most named flags, this one has no history counterpart in this class.
	 */
	private boolean todayAverageMessageInWorkQueue = false;
	private boolean todayIncomingMessage = false;
	private boolean todayOutgoingMessage = false;
	private boolean todayDLPSeverity = false;
	private boolean todayTopDLPPolicyName = false;
	private boolean todayTopIncomingDomainByVolume = false;
	private boolean todayTopIncomingDomainBySize = false;
	private boolean todayTopRecipientByVolume = false;
	private boolean todayTopRecipientBySize = false;
	private boolean todayTopSenderByVolume = false;
	private boolean todayTopSenderBySize = false;
	private boolean todayTopBlockInternalAddress = false;
	
	private boolean todayIncomingURLPercentage = false;
	private boolean todayOutgoingURLPercentage = false;
	private boolean todayIncomingURLClassification = false;
	private boolean todayOutgoingURLClassification = false;
	
	/**
	 * The two throughput flags carry no today or history prefix and have no counterpart in this
	 * class.
	 */
	private boolean inboundThroughput = false;
	private boolean outboundThroughput = false;
	
	private boolean todayOutboundEncryptionSum = false;
	
	private boolean todayMessageVolumeByDirection = false;
	
	/**
	 * The accessor appears before its field, which is declared near the end of the class. Java
	 * resolves field references regardless of their order in the source.
	 */
	public boolean isHistoryTopInboundSenders() {
		return historyTopInboundSenders;
	}

	public void setHistoryTopInboundSenders(boolean historyTopInboundSenders) {
		this.historyTopInboundSenders = historyTopInboundSenders;
	}

	public boolean isHistoryInboundVolumeByType() {
		return historyInboundVolumeByType;
	}

	public void setHistoryInboundVolumeByType(boolean historyInboundVolumeByType) {
		this.historyInboundVolumeByType = historyInboundVolumeByType;
	}

	public boolean isHistoryOutboundVolumeByType() {
		return historyOutboundVolumeByType;
	}

	public void setHistoryOutboundVolumeByType(boolean historyOutboundVolumeByType) {
		this.historyOutboundVolumeByType = historyOutboundVolumeByType;
	}

	public boolean isHistoryOpportunisticTls() {
		return historyOpportunisticTls;
	}

	public void setHistoryOpportunisticTls(boolean historyOpportunisticTls) {
		this.historyOpportunisticTls = historyOpportunisticTls;
	}

	public boolean isHistoryTopMandatoryTlsDomain() {
		return historyTopMandatoryTlsDomain;
	}

	public void setHistoryTopMandatoryTlsDomain(boolean historyTopMandatoryTlsDomain) {
		this.historyTopMandatoryTlsDomain = historyTopMandatoryTlsDomain;
	}

	public boolean isHistoryTopMandatoryTlsFail() {
		return historyTopMandatoryTlsFail;
	}

	public void setHistoryTopMandatoryTlsFail(boolean historyTopMandatoryTlsFail) {
		this.historyTopMandatoryTlsFail = historyTopMandatoryTlsFail;
	}

	public boolean isHistoryTopIncomingDomainByVolume() {
		return historyTopIncomingDomainByVolume;
	}

	public void setHistoryTopIncomingDomainByVolume(boolean historyTopIncomingDomainByVolume) {
		this.historyTopIncomingDomainByVolume = historyTopIncomingDomainByVolume;
	}

	/**
	 * Reads a primitive boolean, so the result is never null. When unset, it is false.
	 */
	public boolean isTodayOutboundEncryptionSum() {
		return todayOutboundEncryptionSum;
	}

	public void setTodayOutboundEncryptionSum(boolean todayOutboundEncryptionSum) {
		this.todayOutboundEncryptionSum = todayOutboundEncryptionSum;
	}

	public boolean isTodayMessageVolumeByDirection() {
		return todayMessageVolumeByDirection;
	}

	public void setTodayMessageVolumeByDirection(boolean todayMessageVolumeByDirection) {
		this.todayMessageVolumeByDirection = todayMessageVolumeByDirection;
	}
	
	/**
	 * Plain read of the throughput flag. Nothing else in the class derives from or updates it.
	 */
	public boolean isInboundThroughput() {
		return inboundThroughput;
	}

	public void setInboundThroughput(boolean inboundThroughput) {
		this.inboundThroughput = inboundThroughput;
	}

	public boolean isOutboundThroughput() {
		return outboundThroughput;
	}

	public void setOutboundThroughput(boolean outboundThroughput) {
		this.outboundThroughput = outboundThroughput;
	}
	
	public boolean isTodayIncomingURLPercentage() {
		return todayIncomingURLPercentage;
	}

	public void setTodayIncomingURLPercentage(boolean todayIncomingURLPercentage) {
		this.todayIncomingURLPercentage = todayIncomingURLPercentage;
	}

	public boolean isTodayOutgoingURLPercentage() {
		return todayOutgoingURLPercentage;
	}

	public void setTodayOutgoingURLPercentage(boolean todayOutgoingURLPercentage) {
		this.todayOutgoingURLPercentage = todayOutgoingURLPercentage;
	}

	public boolean isTodayIncomingURLClassification() {
		return todayIncomingURLClassification;
	}

	public void setTodayIncomingURLClassification(boolean todayIncomingURLClassification) {
		this.todayIncomingURLClassification = todayIncomingURLClassification;
	}

	public boolean isTodayOutgoingURLClassification() {
		return todayOutgoingURLClassification;
	}

	public void setTodayOutgoingURLClassification(boolean todayOutgoingURLClassification) {
		this.todayOutgoingURLClassification = todayOutgoingURLClassification;
	}
	
	public boolean isTodayTopInboundSenders() {
		return todayTopInboundSenders;
	}

	public void setTodayTopInboundSenders(boolean todayTopInboundSenders) {
		this.todayTopInboundSenders = todayTopInboundSenders;
	}
	
	/**
	 * The spam-percentage today flag is stored apart from the volume flags, so showing percentages
	 * and showing volumes are chosen independently.
	 */
	public boolean isTodayInboundSpamPercentage() {
		return todayInboundSpamPercentage;
	}

	public void setTodayInboundSpamPercentage(boolean todayInboundSpamPercentage) {
		this.todayInboundSpamPercentage = todayInboundSpamPercentage;
	}
	/**
	 * Declared between methods, yet like every field initializer it runs before the constructor
	 * body, so it is false at construction.
	 */
	private boolean historyHES = false;
	
	public boolean isTodaySaasSize() {
		return todaySaasSize;
	}

	public void setTodaySaasSize(boolean todaySaasSize) {
		this.todaySaasSize = todaySaasSize;
	}

	public boolean isTodaySaasVol() {
		return todaySaasVol;
	}

	public void setTodaySaasVol(boolean todaySaasVol) {
		this.todaySaasVol = todaySaasVol;
	}

	public boolean isHistorySaasSize() {
		return historySaasSize;
	}

	public void setHistorySaasSize(boolean historySaasSize) {
		this.historySaasSize = historySaasSize;
	}

	public boolean isHistorySaasVol() {
		return historySaasVol;
	}

	public void setHistorySaasVol(boolean historySaasVol) {
		this.historySaasVol = historySaasVol;
	}

	private boolean historySaasSize = false;
	private boolean historySaasVol = false;
	private boolean historyConnection = false;
	private boolean historyIncomingMessage = false;
	private boolean historyOutgoingMessage = false;
	private boolean historyDLPSeverity = false;
	private boolean historyTopDLPPolicyName = false;
	private boolean historyTopIncomingDomainByVolume = false;
	private boolean historyTopIncomingDomainBySize = false;
	private boolean historyTopRecipientByVolume = false;
	private boolean historyTopRecipientBySize = false;
	private boolean historyTopSenderByVolume = false;
	private boolean historyTopSenderBySize = false;
	private boolean historyTopBlockInternalAddress = false;
	private boolean historyIncomingURLPercentage = false;
	private boolean historyOutgoingURLPercentage = false;
	private boolean historyOutboundEncryptionSum = false;
	
	public boolean isHistoryOutboundEncryptionSum() {
		return historyOutboundEncryptionSum;
	}

	public void setHistoryOutboundEncryptionSum(boolean historyOutboundEncryptionSum) {
		this.historyOutboundEncryptionSum = historyOutboundEncryptionSum;
	}

	public boolean isHistoryIncomingURLPercentage() {
		return historyIncomingURLPercentage;
	}

	public void setHistoryIncomingURLPercentage(boolean historyIncomingURLPercentage) {
		this.historyIncomingURLPercentage = historyIncomingURLPercentage;
	}

	public boolean isHistoryOutgoingURLPercentage() {
		return historyOutgoingURLPercentage;
	}

	public void setHistoryOutgoingURLPercentage(boolean historyOutgoingURLPercentage) {
		this.historyOutgoingURLPercentage = historyOutgoingURLPercentage;
	}

	public boolean isHistoryIncomingURLClassification() {
		return historyIncomingURLClassification;
	}

	public void setHistoryIncomingURLClassification(boolean historyIncomingURLClassification) {
		this.historyIncomingURLClassification = historyIncomingURLClassification;
	}

	public boolean isHistoryOutgoingURLClassification() {
		return historyOutgoingURLClassification;
	}

	public void setHistoryOutgoingURLClassification(boolean historyOutgoingURLClassification) {
		this.historyOutgoingURLClassification = historyOutgoingURLClassification;
	}

	/**
	 * Declared after their accessors. Java permits methods to reference fields that appear later
	 * in the class body.
	 */
	private boolean historyIncomingURLClassification = false;
	private boolean historyOutgoingURLClassification = false;
	
	public boolean isTodayHES() {
		return todayHES;
	}

	public void setTodayHES(boolean todayHES) {
		this.todayHES = todayHES;
	}

	public boolean isTodayConnection() {
		return todayConnection;
	}

	public void setTodayConnection(boolean todayConnection) {
		this.todayConnection = todayConnection;
	}

	/**
	 * Reads a today-only flag. No history form of this flag exists to keep in step.
	 */
	public boolean isTodayAverageMessageInWorkQueue() {
		return todayAverageMessageInWorkQueue;
	}

	public void setTodayAverageMessageInWorkQueue(boolean todayAverageMessageInWorkQueue) {
		this.todayAverageMessageInWorkQueue = todayAverageMessageInWorkQueue;
	}

	public boolean isTodayIncomingMessage() {
		return todayIncomingMessage;
	}

	public void setTodayIncomingMessage(boolean todayIncomingMessage) {
		this.todayIncomingMessage = todayIncomingMessage;
	}

	public boolean isTodayOutgoingMessage() {
		return todayOutgoingMessage;
	}

	public void setTodayOutgoingMessage(boolean todayOutgoingMessage) {
		this.todayOutgoingMessage = todayOutgoingMessage;
	}

	public boolean isTodayDLPSeverity() {
		return todayDLPSeverity;
	}

	public void setTodayDLPSeverity(boolean todayDLPSeverity) {
		this.todayDLPSeverity = todayDLPSeverity;
	}

	public boolean isTodayTopDLPPolicyName() {
		return todayTopDLPPolicyName;
	}

	public void setTodayTopDLPPolicyName(boolean todayTopDLPPolicyName) {
		this.todayTopDLPPolicyName = todayTopDLPPolicyName;
	}

	/**
	 * The accessor name ends in Volumn while the field ends in Volume. Property-based lookups see
	 * todayTopIncomingDomainByVolumn, and field-based access sees todayTopIncomingDomainByVolume.
	 * Renaming either side alone changes what name bindings must use.
	 */
	public boolean isTodayTopIncomingDomainByVolumn() {
		return todayTopIncomingDomainByVolume;
	}

	/**
	 * Stores into the Volume-spelled field even though the parameter and method use Volumn. This
	 * is the only setter for that field.
	 */
	public void setTodayTopIncomingDomainByVolumn(
			boolean todayTopIncomingDomainByVolumn) {
		this.todayTopIncomingDomainByVolume = todayTopIncomingDomainByVolumn;
	}

	/**
	 * By-size accessors keep the same spelling as their fields, so property name and field name
	 * agree here, unlike the by-volume accessors around them.
	 */
	public boolean isTodayTopIncomingDomainBySize() {
		return todayTopIncomingDomainBySize;
	}

	public void setTodayTopIncomingDomainBySize(boolean todayTopIncomingDomainBySize) {
		this.todayTopIncomingDomainBySize = todayTopIncomingDomainBySize;
	}

	/**
	 * Another accessor whose name ends in Volumn while it reads the Volume-spelled field, so the
	 * bean property and the field have different names.
	 */
	public boolean isTodayTopRecipientByVolumn() {
		return todayTopRecipientByVolume;
	}

	public void setTodayTopRecipientByVolumn(boolean todayTopRecipientByVolumn) {
		this.todayTopRecipientByVolume = todayTopRecipientByVolumn;
	}

	public boolean isTodayTopRecipientBySize() {
		return todayTopRecipientBySize;
	}

	public void setTodayTopRecipientBySize(boolean todayTopRecipientBySize) {
		this.todayTopRecipientBySize = todayTopRecipientBySize;
	}

	/**
	 * The same spelling split applies: the property todayTopSenderByVolumn is backed by the field
	 * todayTopSenderByVolume.
	 */
	public boolean isTodayTopSenderByVolumn() {
		return todayTopSenderByVolume;
	}

	public void setTodayTopSenderByVolumn(boolean todayTopSenderByVolumn) {
		this.todayTopSenderByVolume = todayTopSenderByVolumn;
	}

	public boolean isTodayTopSenderBySize() {
		return todayTopSenderBySize;
	}

	public void setTodayTopSenderBySize(boolean todayTopSenderBySize) {
		this.todayTopSenderBySize = todayTopSenderBySize;
	}

	public boolean isTodayTopBlockInternalAddress() {
		return todayTopBlockInternalAddress;
	}

	public void setTodayTopBlockInternalAddress(boolean todayTopBlockInternalAddress) {
		this.todayTopBlockInternalAddress = todayTopBlockInternalAddress;
	}

	public boolean isHistoryHES() {
		return historyHES;
	}

	public void setHistoryHES(boolean historyHES) {
		this.historyHES = historyHES;
	}

	public boolean isHistoryConnection() {
		return historyConnection;
	}

	public void setHistoryConnection(boolean historyConnection) {
		this.historyConnection = historyConnection;
	}

	public boolean isHistoryIncomingMessage() {
		return historyIncomingMessage;
	}

	public void setHistoryIncomingMessage(boolean historyIncomingMessage) {
		this.historyIncomingMessage = historyIncomingMessage;
	}

	public boolean isHistoryOutgoingMessage() {
		return historyOutgoingMessage;
	}

	public void setHistoryOutgoingMessage(boolean historyOutgoingMessage) {
		this.historyOutgoingMessage = historyOutgoingMessage;
	}

	public boolean isHistoryDLPSeverity() {
		return historyDLPSeverity;
	}

	public void setHistoryDLPSeverity(boolean historyDLPSeverity) {
		this.historyDLPSeverity = historyDLPSeverity;
	}

	public boolean isHistoryTopDLPPolicyName() {
		return historyTopDLPPolicyName;
	}

	public void setHistoryTopDLPPolicyName(boolean historyTopDLPPolicyName) {
		this.historyTopDLPPolicyName = historyTopDLPPolicyName;
	}

	public boolean isHistoryTopIncomingDomainByVolumn() {
		return historyTopIncomingDomainByVolume;
	}

	public void setHistoryTopIncomingDomainByVolumn(
			boolean historyTopIncomingDomainByVolumn) {
		this.historyTopIncomingDomainByVolume = historyTopIncomingDomainByVolumn;
	}

	public boolean isHistoryTopIncomingDomainBySize() {
		return historyTopIncomingDomainBySize;
	}

	public void setHistoryTopIncomingDomainBySize(boolean historyTopIncomingDomainBySize) {
		this.historyTopIncomingDomainBySize = historyTopIncomingDomainBySize;
	}

	public boolean isHistoryTopRecipientByVolumn() {
		return historyTopRecipientByVolume;
	}

	public void setHistoryTopRecipientByVolumn(boolean historyTopRecipientByVolumn) {
		this.historyTopRecipientByVolume = historyTopRecipientByVolumn;
	}

	public boolean isHistoryTopRecipientBySize() {
		return historyTopRecipientBySize;
	}

	public void setHistoryTopRecipientBySize(boolean historyTopRecipientBySize) {
		this.historyTopRecipientBySize = historyTopRecipientBySize;
	}

	public boolean isHistoryTopSenderByVolumn() {
		return historyTopSenderByVolume;
	}

	public void setHistoryTopSenderByVolumn(boolean historyTopSenderByVolumn) {
		this.historyTopSenderByVolume = historyTopSenderByVolumn;
	}

	public boolean isHistoryTopSenderBySize() {
		return historyTopSenderBySize;
	}

	public void setHistoryTopSenderBySize(boolean historyTopSenderBySize) {
		this.historyTopSenderBySize = historyTopSenderBySize;
	}

	public boolean isHistoryTopBlockInternalAddress() {
		return historyTopBlockInternalAddress;
	}

	/**
	 * Like every setter here, it overwrites the stored flag without checking the current value or
	 * any related flag.
	 */
	public void setHistoryTopBlockInternalAddress(
			boolean historyTopBlockInternalAddress) {
		this.historyTopBlockInternalAddress = historyTopBlockInternalAddress;
	}

	public boolean isTodayInboundVolumeByType() {
		return todayInboundVolumeByType;
	}

	public void setTodayInboundVolumeByType(boolean todayInboundVolumeByType) {
		this.todayInboundVolumeByType = todayInboundVolumeByType;
	}
	
	public boolean isHistoryMessageVolumeByDirection() {
		return historyMessageVolumeByDirection;
	}

	public void setHistoryMessageVolumeByDirection(boolean historyMessageVolumeByDirection) {
		this.historyMessageVolumeByDirection = historyMessageVolumeByDirection;
	}

	public boolean isTodayOutboundVolumeByType() {
		return todayOutboundVolumeByType;
	}

	public void setTodayOutboundVolumeByType(boolean todayOutboundVolumeByType) {
		this.todayOutboundVolumeByType = todayOutboundVolumeByType;
	}

	public boolean isTodayTopMandatoryTlsDomain() {
		return todayTopMandatoryTlsDomain;
	}

	public void setTodayTopMandatoryTlsDomain(boolean todayTopMandatoryTlsDomain) {
		this.todayTopMandatoryTlsDomain = todayTopMandatoryTlsDomain;
	}

	public boolean isTodayOpportunisticTls() {
		return todayOpportunisticTls;
	}

	public void setTodayOpportunisticTls(boolean todayOpportunisticTls) {
		this.todayOpportunisticTls = todayOpportunisticTls;
	}

	public boolean isTodayTopMandatoryTlsFail() {
		return todayTopMandatoryTlsFail;
	}

	public void setTodayTopMandatoryTlsFail(boolean todayTopMandatoryTlsFail) {
		this.todayTopMandatoryTlsFail = todayTopMandatoryTlsFail;
	}
	
	public boolean isHistoryInboundSpamPercentage() {
		return historyInboundSpamPercentage;
	}

	public void setHistoryInboundSpamPercentage(boolean historyInboundSpamPercentage) {
		this.historyInboundSpamPercentage = historyInboundSpamPercentage;
	}

	public boolean isTodayInboundVirusVolume() {
		return todayInboundVirusVolume;
	}

	public void setTodayInboundVirusVolume(boolean todayInboundVirusVolume) {
		this.todayInboundVirusVolume = todayInboundVirusVolume;
	}

	public boolean isTodayInboundBulkVolume() {
		return todayInboundBulkVolume;
	}

	public void setTodayInboundBulkVolume(boolean todayInboundBulkVolume) {
		this.todayInboundBulkVolume = todayInboundBulkVolume;
	}

	public boolean isTodayOutboundSpamVolume() {
		return todayOutboundSpamVolume;
	}

	public void setTodayOutboundSpamVolume(boolean todayOutboundSpamVolume) {
		this.todayOutboundSpamVolume = todayOutboundSpamVolume;
	}

	public boolean isTodayOutboundVirusVolume() {
		return todayOutboundVirusVolume;
	}

	public void setTodayOutboundVirusVolume(boolean todayOutboundVirusVolume) {
		this.todayOutboundVirusVolume = todayOutboundVirusVolume;
	}

	public boolean isTodayInboundVirusPercentage() {
		return todayInboundVirusPercentage;
	}

	public void setTodayInboundVirusPercentage(boolean todayInboundVirusPercentage) {
		this.todayInboundVirusPercentage = todayInboundVirusPercentage;
	}

	public boolean isTodayInboundBulkPercentage() {
		return todayInboundBulkPercentage;
	}

	public void setTodayInboundBulkPercentage(boolean todayInboundBulkPercentage) {
		this.todayInboundBulkPercentage = todayInboundBulkPercentage;
	}

	public boolean isTodayOutboundSpamPercentage() {
		return todayOutboundSpamPercentage;
	}

	public void setTodayOutboundSpamPercentage(boolean todayOutboundSpamPercentage) {
		this.todayOutboundSpamPercentage = todayOutboundSpamPercentage;
	}

	public boolean isTodayOutboundVirusPercentage() {
		return todayOutboundVirusPercentage;
	}

	public void setTodayOutboundVirusPercentage(boolean todayOutboundVirusPercentage) {
		this.todayOutboundVirusPercentage = todayOutboundVirusPercentage;
	}

	public boolean isTodayInboundSpamVolume() {
		return todayInboundSpamVolume;
	}

	public void setTodayInboundSpamVolume(boolean todayInboundSpamVolume) {
		this.todayInboundSpamVolume = todayInboundSpamVolume;
	}

	/**
	 * The history forms of the inbound and outbound spam, virus and bulk volume flags follow. Each
	 * is stored separately from its today twin.
	 */
	public boolean isHistoryInboundSpamVolume() {
		return historyInboundSpamVolume;
	}

	public void setHistoryInboundSpamVolume(boolean historyInboundSpamVolume) {
		this.historyInboundSpamVolume = historyInboundSpamVolume;
	}

	public boolean isHistoryInboundVirusVolume() {
		return historyInboundVirusVolume;
	}

	public void setHistoryInboundVirusVolume(boolean historyInboundVirusVolume) {
		this.historyInboundVirusVolume = historyInboundVirusVolume;
	}

	public boolean isHistoryInboundBulkVolume() {
		return historyInboundBulkVolume;
	}

	public void setHistoryInboundBulkVolume(boolean historyInboundBulkVolume) {
		this.historyInboundBulkVolume = historyInboundBulkVolume;
	}

	public boolean isHistoryOutboundSpamVolume() {
		return historyOutboundSpamVolume;
	}

	public void setHistoryOutboundSpamVolume(boolean historyOutboundSpamVolume) {
		this.historyOutboundSpamVolume = historyOutboundSpamVolume;
	}

	public boolean isHistoryOutboundVirusVolume() {
		return historyOutboundVirusVolume;
	}

	public void setHistoryOutboundVirusVolume(boolean historyOutboundVirusVolume) {
		this.historyOutboundVirusVolume = historyOutboundVirusVolume;
	}

	public boolean isHistoryInboundVirusPercentage() {
		return historyInboundVirusPercentage;
	}

	public void setHistoryInboundVirusPercentage(boolean historyInboundVirusPercentage) {
		this.historyInboundVirusPercentage = historyInboundVirusPercentage;
	}

	public boolean isHistoryInboundBulkPercentage() {
		return historyInboundBulkPercentage;
	}

	public void setHistoryInboundBulkPercentage(boolean historyInboundBulkPercentage) {
		this.historyInboundBulkPercentage = historyInboundBulkPercentage;
	}

	public boolean isHistoryOutboundSpamPercentage() {
		return historyOutboundSpamPercentage;
	}

	public void setHistoryOutboundSpamPercentage(boolean historyOutboundSpamPercentage) {
		this.historyOutboundSpamPercentage = historyOutboundSpamPercentage;
	}

	public boolean isHistoryOutboundVirusPercentage() {
		return historyOutboundVirusPercentage;
	}

	public void setHistoryOutboundVirusPercentage(boolean historyOutboundVirusPercentage) {
		this.historyOutboundVirusPercentage = historyOutboundVirusPercentage;
	}
	
	/**
	 * The accessor name matches its field exactly, so the property name and the field name are
	 * both todayTreatScopeAttachFileType.
	 */
	public boolean isTodayTreatScopeAttachFileType() {
		return todayTreatScopeAttachFileType;
	}

	public void setTodayTreatScopeAttachFileType(boolean todayTreatScopeAttachFileType) {
		this.todayTreatScopeAttachFileType = todayTreatScopeAttachFileType;
	}

	public boolean isHistoryTreatScopeAttachFileType() {
		return historyTreatScopeAttachFileType;
	}

	public void setHistoryTreatScopeAttachFileType(
			boolean historyTreatScopeAttachFileType) {
		this.historyTreatScopeAttachFileType = historyTreatScopeAttachFileType;
	}

	public boolean isTodayThreatScopeVolume() {
		return todayThreatScopeVolume;
	}

	public void setTodayThreatScopeVolume(boolean todayThreatScopeVolume) {
		this.todayThreatScopeVolume = todayThreatScopeVolume;
	}

	public boolean isHistoryThreatScopeVolume() {
		return historyThreatScopeVolume;
	}

	public void setHistoryThreatScopeVolume(boolean historyThreatScopeVolume) {
		this.historyThreatScopeVolume = historyThreatScopeVolume;
	}

	public boolean isTodayTopThreatScopeFile() {
		return todayTopThreatScopeFile;
	}

	public void setTodayTopThreatScopeFile(boolean todayTopThreatScopeFile) {
		this.todayTopThreatScopeFile = todayTopThreatScopeFile;
	}

	public boolean isHistoryTopThreatScopeFile() {
		return historyTopThreatScopeFile;
	}

	public void setHistoryTopThreatScopeFile(boolean historyTopThreatScopeFile) {
		this.historyTopThreatScopeFile = historyTopThreatScopeFile;
	}

	public boolean isTodayTopThreatScopeRcpt() {
		return todayTopThreatScopeRcpt;
	}

	public void setTodayTopThreatScopeRcpt(boolean todayTopThreatScopeRcpt) {
		this.todayTopThreatScopeRcpt = todayTopThreatScopeRcpt;
	}

	public boolean isHistoryTopThreatScopeRcpt() {
		return historyTopThreatScopeRcpt;
	}

	public void setHistoryTopThreatScopeRcpt(boolean historyTopThreatScopeRcpt) {
		this.historyTopThreatScopeRcpt = historyTopThreatScopeRcpt;
	}

	/**
	 * Although declared after every method, these initializers run before any constructor body, so
	 * each starts false.
	 */
	private boolean todayInboundVolumeByType = false;
	private boolean todayOutboundVolumeByType = false;
	private boolean todayOpportunisticTls = false;
	private boolean todayTopMandatoryTlsDomain = false;
	private boolean todayTopMandatoryTlsFail = false;
	
	private boolean todayTopInboundSenders = false;
	private boolean historyTopInboundSenders = false;
	
	/**
	 * Spam, virus and bulk volume flags are declared in today/history pairs, each defaulting to
	 * false.
	 */
	private boolean todayInboundSpamVolume = false;
	private boolean historyInboundSpamVolume = false;
	private boolean todayInboundSpamPercentage = false;
	private boolean historyInboundSpamPercentage = false;
	private boolean todayInboundVirusVolume = false;
	private boolean historyInboundVirusVolume = false;
	private boolean todayInboundBulkVolume = false;
	private boolean historyInboundBulkVolume = false;
	private boolean todayOutboundSpamVolume = false;
	private boolean historyOutboundSpamVolume = false;
	private boolean todayOutboundVirusVolume = false;
	private boolean historyOutboundVirusVolume = false;
	
	/**
	 * The percentage counterparts of the volume flags above, again in today/history pairs.
	 */
	private boolean todayInboundVirusPercentage = false;
	private boolean historyInboundVirusPercentage = false;
	private boolean todayInboundBulkPercentage = false;
	private boolean historyInboundBulkPercentage = false;
	private boolean todayOutboundSpamPercentage = false;
	private boolean historyOutboundSpamPercentage = false;
	private boolean todayOutboundVirusPercentage = false;
	private boolean historyOutboundVirusPercentage = false;
	
	/**
	 * The ThreatScope fields keep the spelling of their accessors (TreatScope for the
	 * attachment-type pair), so each field and its property share one name.
	 */
	private boolean todayTreatScopeAttachFileType = false;
	private boolean historyTreatScopeAttachFileType = false;
	private boolean todayThreatScopeVolume = false;
	private boolean historyThreatScopeVolume = false;
	private boolean todayTopThreatScopeFile = false;
	private boolean historyTopThreatScopeFile = false;
	private boolean todayTopThreatScopeRcpt = false;
	private boolean historyTopThreatScopeRcpt = false;
	private boolean historyInboundVolumeByType = false;
	private boolean historyOutboundVolumeByType = false;
	private boolean historyOpportunisticTls = false;
	private boolean historyTopMandatoryTlsDomain = false;
	private boolean historyTopMandatoryTlsFail = false;
	private boolean historyMessageVolumeByDirection = false;
}
