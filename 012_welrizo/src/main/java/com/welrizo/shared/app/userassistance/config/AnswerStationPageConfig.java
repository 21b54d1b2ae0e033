package com.welrizo.shared.app.userassistance.config;

/**
 * Allows a page configuration to configure Answer Station settings.
 *
 **************************************************************************/
public interface AnswerStationPageConfig {
	
	/**
	 * A page configuration implements this to supply its own Answer Station score threshold.
	 */
	public int getScoreThresholdForPage();

}
