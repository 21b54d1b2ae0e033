/*
 * Represents a walkthru as an id, a title and an ordered list of steps, each step a set of string
 * attributes such as page id, header, body, element ids, balloon placement and flags.
 * AnswerStationUtil creates these objects, sets the title from a matching AnswerStation item, and
 * fills the steps by index through getSteps, which returns the live list. All step values,
 * including numeric and boolean ones such as skipToStep, causesLoad, isLastStep and displayNum,
 * are kept as trimmed text for callers to interpret. Most setters are protected, so outside this
 * package only subclasses can change a walkthru.
 */
package com.welrizo.shared.app.userassistance.util;

import java.util.ArrayList;
import java.util.List;

public class Walkthru {

	/**
	 * Serves as the key in AnswerStationUtil's walk-id map and matches the link value of walkthru
	 * items in the AnswerStation bundle.
	 */
	private String id;
	/**
	 * Stays null when no walkthru item in the AnswerStation bundle links to this id.
	 */
	private String title;
	/**
	 * Index i holds step number i+1; when AnswerStationUtil builds the list, gaps are filled with
	 * empty steps rather than nulls.
	 */
	private List<WalkthruStep> steps;
	
	protected Walkthru(String id) {
		this.id = id;
		steps = new ArrayList<WalkthruStep>();
	}
	
	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
	
	protected void setTitle(String title) {
		this.title = title;
	}

	public List<WalkthruStep> getSteps() {
		return steps;
	}

	public static class WalkthruStep {
		
		private String pageId;
		private String header;
		private String body;
		private String focusId;
		private String actionId;
		private String anchoredId;
		private String anchorPos;
		private String balloonPos;
		private String balloonType;
		private String condition;
		/**
		 * Held as text; AnswerStationUtil only logs when the value is not an integer and stores it
		 * anyway.
		 */
		private String skipToStep;
		private String causesLoad;
		private String isLastStep;
		private String displayNum;
		private String skipCondition;

		protected WalkthruStep()
		{
		}

		public String getSkipCondition() {
			return skipCondition;
		}
		
		protected void setSkipCondition(String skipCondition) {
			this.skipCondition = skipCondition;
		}
		
		public String getPageId() {
			return pageId;
		}

		protected void setPageId(String pageId) {
			this.pageId = pageId;
		}

		public String getHeader() {
			return header;
		}

		protected void setHeader(String header) {
			this.header = header;
		}

		public String getBody() {
			return body;
		}

		protected void setBody(String body) {
			this.body = body;
		}

		public String getFocusId() {
			return focusId;
		}

		protected void setFocusId(String focusId) {
			this.focusId = focusId;
		}

		public String getActionId() {
			return actionId;
		}

		protected void setActionId(String actionId) {
			this.actionId = actionId;
		}

		public String getAnchoredId() {
			return anchoredId;
		}

		protected void setAnchoredId(String anchoredId) {
			this.anchoredId = anchoredId;
		}

		public String getAnchorPos() {
			return anchorPos;
		}

		protected void setAnchorPos(String anchorPos) {
			this.anchorPos = anchorPos;
		}

		public String getBalloonPos() {
			return balloonPos;
		}

		protected void setBalloonPos(String balloonPos) {
			this.balloonPos = balloonPos;
		}

		public String getBalloonType() {
			return balloonType;
		}

		protected void setBalloonType(String balloonType) {
			this.balloonType = balloonType;
		}

		public String getCondition() {
			return condition;
		}

		protected void setCondition(String condition) {
			this.condition = condition;
		}

		public String getSkipToStep() {
			return skipToStep;
		}

		protected void setSkipToStep(String skipToStep) {
			this.skipToStep = skipToStep;
		}

		public String getCausesLoad() {
			return causesLoad;
		}

		protected void setCausesLoad(String causesLoad) {
			this.causesLoad = causesLoad;
		}

		public String getIsLastStep() {
			return isLastStep;
		}

		protected void setIsLastStep(String isLastStep) {
			this.isLastStep = isLastStep;
		}

		public String getDisplayNum() {
			return displayNum;
		}
		
		public void setDisplayNum(String displayNum)
		{
			this.displayNum = displayNum;
		}
		
	}
	
}
