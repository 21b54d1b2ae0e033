package com.welrizo.shared.app.userassistance.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows subclasses to configure various aspects of Answer Station
 * solution delivery.
 *
 **************************************************************************/
public abstract class AnswerStationSessionConfig {

	/**
	 * protected constructor
	 */
	protected AnswerStationSessionConfig() {
		super();
	}
	
	/**
	 * @return managed bean name
	 */
	public final static String getBeanName() {
		// The managed bean name used for this session configuration.
		return "answerStationSessionConfigBean";
	}
	
	public boolean isRelatedSectionRendered() {
		return true;
	}
	
	public boolean isWalkthruSectionRendered() {
		return true;
	}
	
	public List<String> getListOfExcludedWalkthruIds() {
		// A new empty list is returned on each call, so by default no walkthru is excluded;
		// subclasses override this default.
		List<String> list = new ArrayList<String>();
		return list;
	}
	
}
