package com.welrizo.shared.app.client.components.bordercontainer;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.renderers.InjectableRenderer;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.shared.app.client.components.answerstation.AnswerStationPanelRenderer;
import com.welrizo.shared.app.client.components.borderabout.BorderAbout;
import com.welrizo.shared.app.client.components.pageerror.PageError;
import com.welrizo.shared.app.client.components.websensebreadcrumbs.WelrizoBreadcrumbs;
import com.welrizo.shared.app.client.util.WssCustomComponentUtil;
import com.welrizo.shared.app.client.util.WssHtmlUtil;
import com.welrizo.shared.app.userassistance.util.AnswerStation;
import com.welrizo.shared.app.userassistance.util.AnswerStationUtil;
import com.welrizo.shared.app.userassistance.util.Walkthru;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlForm;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.ajax4jsf.component.html.HtmlLoadScript;

public class BorderContainerRenderer extends InjectableRenderer {

	private static final String NL = "\n";
	private static final String DQT  = "\"";
	/**
	 * A backslash-quote for strings nested inside another double-quoted JS string.
	 */
	private static final String DQT_ESC  = "\\\"";
	private static final String SQT  = "'";
	private static final String CM   = ", ";
	
	private static final String REPLACE_TOKEN_INIT = "!~";

	@Override
	public boolean getRendersChildren() {
		// Returning true tells JSF to leave child encoding to this renderer, so child output falls
		// between encodeBegin and encodeEnd, which the header split above relies on.
		return true;
	}

	//
	// RENDERING
	//
	
	/**
	 * Renders the beginning of the page container and header content (if
	 * enabled). If no child <code>BorderAbout</code> component is present, 
	 * the header wrapper is closed and the page content is begun here.
	 */
	@Override
	public void encodeBegin(FacesContext context, UIComponent component) 
			throws IOException {
		super.encodeBegin(context, component);
		if( component.isRendered() == false ) {
	        return;
	    }
		
		ResponseWriter writer = context.getResponseWriter();
		BorderContainer borderContainer  = (BorderContainer) component;

		writer.write(NL+"<!-- Border Container Component - Begin -->"+NL);
		
		/*
		 * Re-activate the previously selected Main Menu Item by storing it in the parent's bookmark array.
		 */
		writer.write(NL+"<!-- Bookmark Main Menu Item - Begin -->"+NL);
		writer.startElement("script", component);
		writer.writeAttribute("type", "text/javascript", null);
		// This runs in the page's frame but reads and writes the parent's menu. A parent with
		// exactly one active child bookmarks the child, otherwise the parent. The id part after
		// the first dash is stored, so "x-42-y" stores "42".
		writer.write(
				  "(function () { // Self-executing anonymous function to hide this scope" + NL
				+ "	if (window.parent && window.parent.msmenuVars && window.parent.msmenuVars.UseTabBookmarking) {" + NL
				+ "		var ID_SINGLE = 'msmSMLinkItemActive', ID_MULTI = 'msmSMLinkItemMultiActive';" + NL
				+ "		var tabIndex, TAB_ID_ARR = ['mainSideTabMenuItem', 'settingsSideTabMenuItem'];" + NL
				+ "		for (tabIndex=0; tabIndex<2; tabIndex++) { // For each tab in the menu" + NL
				+ "			var currTabId = window.parent.msmenuVars.idPrefix+TAB_ID_ARR[tabIndex]+'-submenu';" + NL
				+ "			var parentArr = WBSN.Dom.getElementsByClass(ID_MULTI, window.parent.document.getElementById(currTabId), 'A');" + NL
				+ "			if (parentArr.length == 1) { // Menu item WITH children is selected (so dig deeper)" + NL
				+ "				var childArr = WBSN.Dom.getElementsByClass(ID_SINGLE, window.parent.document.getElementById(currTabId), 'A');" + NL
				+ "				if (childArr.length == 1) { // The CHILD is selected" + NL
				+ "					window.parent.msmenuVars.bookmarkArr[tabIndex] = childArr[0].id.split('-')[1];" + NL
				+ "				}" + NL
				+ "				else { // The PARENT is selected" + NL
				+ "					window.parent.msmenuVars.bookmarkArr[tabIndex] = parentArr[0].id.split('-')[1];" + NL
				+ "				}" + NL
				+ "			}" + NL
				+ "			var arr = WBSN.Dom.getElementsByClass(ID_SINGLE, window.parent.document.getElementById(currTabId), 'A');" + NL
				+ "			if (arr.length == 1) { // Menu item WITHOUT children is selected" + NL
				+ "				window.parent.msmenuVars.bookmarkArr[tabIndex] = arr[0].id.split('-')[1];" + NL
				+ "			}" + NL
				+ "		}" + NL
				+ "	}" + NL
				+ "})(); // Executes immediately" + NL
				);
		writer.endElement("script");
		writer.write(NL+"<!-- Bookmark Main Menu Item - End -->"+NL);
		
		// Write the page's localized help id into a hidden span.
		String helpId = borderContainer.getHelpid();
		if (helpId != null) {
			writer.startElement("span", component);
			writer.writeAttribute("id", "hidden_etp_help_url", null);
			writer.writeAttribute("style", "display:none;", null);
			// The help id is looked up under the "help_id_" prefix, so "foo" reads the message
			// "help_id_foo".
			writer.write(com.pa.fw.common.i18n.Localizer.getMessage("help_id_" + helpId));
			writer.endElement("span");
		}
		
		writer.write(NL+"<!-- Page Container - Begin -->"+NL);
		writer.startElement("div", component);
		writer.writeAttribute("class", "page_container", null);

		writer.write(NL+"<!-- Header Wrapper - Begin -->"+NL);

		writer.startElement("div", component);
		writer.writeAttribute("class", "docked_header_wrapper", null);

		writer.startElement("div", component);
		writer.writeAttribute("class", "tablehead_page", null);

		writer.startElement("div", component);
		writer.writeAttribute("class", "tablehead_page_left", null);

		writer.startElement("div", component);
		writer.writeAttribute("class", "tablehead_page_right", null);

		writer.startElement("div", component);
		writer.writeAttribute("class", "tablehead_page_title", null);
		writer.startElement("div", component);
		writer.writeAttribute("class", "page_title", null);
		if( borderContainer.getDisplayBreadcrumbs() ) {
			HtmlForm breadcrumbsForm = (HtmlForm) component.getFacet("breadCrumbs");
			if (breadcrumbsForm == null) {
				// The breadcrumbs form is built once and stored as a facet, so later renders reuse
				// it.
				breadcrumbsForm = (HtmlForm) context.getApplication().createComponent(HtmlForm.COMPONENT_TYPE);
				breadcrumbsForm.setId("idFormBreadcrumbs");
				WelrizoBreadcrumbs breadCrumbs = (WelrizoBreadcrumbs) context.getApplication().createComponent("welrizo.Breadcrumbs");
				breadCrumbs.setList("#{BBBreadCrumbsTrace.buildStackTrace}");
				/** Add the breadcrumbs component as a child of the form */
				breadcrumbsForm.getChildren().add(breadCrumbs); 
				// Add the form to the breadCrumbs facet
				component.getFacets().put("breadCrumbs",breadcrumbsForm);
			}
			breadcrumbsForm.encodeBegin(context);
			breadcrumbsForm.encodeChildren(context); 
			breadcrumbsForm.encodeEnd(context);
		} else{
			writer.write(NL+"<!-- No Breadcrumbs -->"+NL);
		}

		writer.endElement("div");

		/* this div clears the previous floated divs */
		writer.startElement("div", component);
		writer.writeAttribute("style", "clear: both; height: 0px;", null);
		writer.endElement("div");

		writer.endElement("div");

		/* another div to clear previous floated divs */
		writer.startElement("div", component);
		writer.writeAttribute("style", "clear: both; height: 0px;", null);
		writer.endElement("div");

		writer.endElement("div");
		writer.endElement("div");

		// encodeBegin and encodeEnd test the same condition with opposite outcomes, so the header
		// close and the page-content start are written exactly once. When the last child is a
		// BorderAbout, they are deferred so that child's output lands inside the header wrapper.
		if(!hasChildBorderAbout(component) ) {
			// number of open divs is then 2, next up is the page content
			// close divs for docked header
			endDockedHeaderWrapperElement(writer);
			beginScrollingPageContent(writer, component);
		}

		writer.flush();
	}

	/**
	 * Renders the page content and the end of the page container.
	 */
	@Override
	public void encodeEnd(FacesContext context, UIComponent component)
			throws IOException {
		super.encodeEnd(context, component);
		if( component.isRendered() == false ) {
	        return;
	    }

		ResponseWriter writer = context.getResponseWriter();

		if (hasChildBorderAbout(component)) {
			// close divs for docked header
			endDockedHeaderWrapperElement(writer);
			beginScrollingPageContent(writer, component);
		}


		PageError pageError = (PageError) component.getFacet("pageError");
		// A fresh PageError is created on every render and replaces whatever facet was stored.
		pageError = (PageError) context.getApplication().createComponent("welrizo.container.PageError");
		component.getFacets().put("pageError", pageError);
		pageError.encodeBegin(context);
		pageError.encodeChildren(context);
		pageError.encodeEnd(context);

		// Content is written before the toolbar, and both sit inside the page content div.
		UIComponent contentFacet = component.getFacet("content");
		if (contentFacet != null) {
			contentFacet.encodeBegin(context);
			contentFacet.encodeChildren(context);
			contentFacet.encodeEnd(context);
		}

		UIComponent pageToolbarFacet = component.getFacet("toolbar");
		if (pageToolbarFacet != null) {
			pageToolbarFacet.encodeBegin(context);
			pageToolbarFacet.encodeChildren(context);
			pageToolbarFacet.encodeEnd(context);
		}

		// finalize the page container
		// close the page content div
		writer.endElement("div");
		writer.write(NL+"<!-- Page Content - End -->"+NL);

		writer.endElement("div");
		writer.write(NL+"<!-- Page Container - End -->"+NL);
		
		/*******	Now write the final script to populate the right side nav menu and show elements if necessary.	*******/
		renderConfigForAnswerStation(context, writer, component);
		
		writer.write(NL+"<!-- Border Container Component - End -->"+NL);
		WssCustomComponentUtil.addAssetsToHeadIfNeeded("borderContainerAssetsAdded", "web-resources/components/bordercontainer/", "borderContainer", "borderContainer");
		
		writer.flush();
	}
	
	/**
	 * Writes the script that populates the AnswerStation related info and walkthru links
	 * for the current page, plus the walkthru steps for the current page if any.
	 */
	private void renderConfigForAnswerStation(FacesContext context, ResponseWriter writer, UIComponent component)
		throws IOException {
		
		// First do the setup and error checking -------------------------------------------------------
		
		String pageId = FacesUtils.getPageId();
		// Without a page id no AnswerStation script is written at all, so the parent's links and
		// display flags are left as they were.
		if (pageId == null) {
			return;
		}
		/* all local settings pages share one page id */
		if ( (pageId.startsWith("localSettings__") && pageId.endsWith("Page")) ) {
			pageId = "localSettingsPage";
		}
		
		List<AnswerStation.AnswerStationItem> relItemList = AnswerStationUtil.getRelatedLinksListForPage(pageId);
		List<AnswerStation.AnswerStationItem> wtItemList = AnswerStationUtil.getWalkthruItemListForPage(pageId);
		// Exclusions are removed before the display flag is computed, so a list emptied here hides
		// the walkthru section.
		AnswerStationUtil.removeAnyExcludedWalkthrus(wtItemList);
		final boolean showRelInfoList = (relItemList != null && !relItemList.isEmpty());
		final boolean showWalkthruList = (wtItemList != null && !wtItemList.isEmpty());
		
		final Walkthru wtForCurrPage = AnswerStationUtil.getWalkthruForPage(pageId);
		// The walkthru libraries are loaded only if a walkthru link or a walkthru for this page
		// will be emitted.
		if ( showWalkthruList || wtForCurrPage != null ) {
			// Render the Walkthru library dependencies ----------
			renderWalkthruLibDependencies(context, writer, component);
		}
		
		writer.write(NL+"<!-- Contextual Right Nav Menu Item Creation - Begin -->"+NL);
		writer.startElement("script", component);
		writer.writeAttribute("type", "text/javascript", null);

		// Links from the previous page are cleared first so repeated renders do not pile up
		// entries.
		writer.write("window.parent && window.parent.asp_clearLinkItems && window.parent.asp_clearLinkItems();\n"); // Clear existing links

		// At most five links of each kind are emitted, so eight related items give five calls. The
		// loop index is passed as the link position.
		int numRelLinks = Math.min(AnswerStationPanelRenderer.MAX_NUM_LINKS_RELINFO, relItemList.size());
		int numWtLinks = Math.min(AnswerStationPanelRenderer.MAX_NUM_LINKS_WALKTHRU, wtItemList.size());
		
		// Related Info - Begin -----------------------------------------------------------------------------------------------------------
		for (int iItem = 0; iItem < numRelLinks; iItem++) {
			AnswerStation.AnswerStationItem item = relItemList.get(iItem);
			String imgSrc = AnswerStationPanelRenderer.getAssetsUri() + "images/" + item.getLinkType() + ".png";
			String imgTitle = Localizer.getMessage("answerstation_icon_tooltip_" + item.getLinkType());
			
			// An "http:" or "https:" prefix counts as an external link; anything else is taken
			// as a menu item id. The unused one is concatenated as the literal
			// text "null".
			boolean isExternalLink = item.getLinkOrId().startsWith("http:") || item.getLinkOrId().startsWith("https:");
			String linkHref = isExternalLink ? item.getLinkOrId() : null;
			String menuItemId = isExternalLink ? null : item.getLinkOrId();
	
			// Write out the js call
			writer.write(
				"window.parent && window.parent.asp_populateLinkItem_RelInfo && window.parent.asp_populateLinkItem_RelInfo(" +
					DQT + item.getShortLabel() + DQT + CM +
					DQT + item.getLongTitle() + DQT + CM +
					DQT + imgSrc + DQT + CM +
					DQT + imgTitle + DQT + CM +
					DQT + linkHref + DQT + CM +
					DQT + menuItemId + DQT + CM +
					DQT + iItem + DQT + ");" + NL
			);
		}

		// Walkthru
		for (int iItem = 0; iItem < numWtLinks; iItem++) {
			AnswerStation.AnswerStationItem item = wtItemList.get(iItem);
			String shortLabel = item.getShortLabel();
			String longTitle = item.getLongTitle();
			String walkId = item.getLinkOrId();
			
			Walkthru wt = AnswerStationUtil.getWalkthruById(walkId);
			List<Walkthru.WalkthruStep> steps = wt.getSteps();
			int numStepsTotal = steps.size();
			int numStepsAdded = 0;
			// Get the maximum displaying step number so we can show that as the total count in the code below
			int maxDisplayNum = 0;
			for (Walkthru.WalkthruStep step : steps) {
				String displayNum = step.getDisplayNum();
				if (displayNum != null && !displayNum.isEmpty()) {
					// Integer.parseInt throws on a non-numeric display number. With display
					// numbers 1, 2, 2 and 3 over five steps the total shown is 3; with none set,
					// the raw step count is used.
					maxDisplayNum = Math.max( maxDisplayNum, Integer.parseInt(displayNum) );
				}
			}
			
			StringBuilder evalStr = new StringBuilder();
			
			// Per-walkthru params first; the last one is a token replaced below
			evalStr.append(
					  "WBSN.Walkthru.init(" + DQT_ESC + walkId + DQT_ESC + CM
					+ DQT_ESC + shortLabel + DQT_ESC + CM
					+ (maxDisplayNum>0 ? maxDisplayNum : numStepsTotal) + CM
					+ DQT_ESC + Localizer.getMessage("walkthru_error_state_header") + DQT_ESC + CM
					+ DQT_ESC + Localizer.getMessage("walkthru_error_state_body") + DQT_ESC + CM
					+ REPLACE_TOKEN_INIT + "); "
					);
			
			// Now, the steps: the first step and any main frame steps that follow it
			// Whether the first step left out of the batch is on the current page; false when all
			// steps fit in the batch, since there is then no next step on another page
			boolean nextStepOnCurrentPage = false;
			optional_batch_add_steps:
			for (int iStep = 0; iStep < numStepsTotal; iStep++) {
				Walkthru.WalkthruStep step = steps.get(iStep);
				final boolean inMainFrame = step.getPageId().equals("mainFramePage");
				// The batch always takes step 0, then any directly following "mainFramePage"
				// steps, and stops at the first later step on another page. For pages [A, main,
				// main, B, C], three steps are added and continueOnNextLoad(true) is emitted.
				if (iStep > 0 && !inMainFrame) {
					nextStepOnCurrentPage = step.getPageId().equals(pageId);
					
					break optional_batch_add_steps;
				}

				// Compensate for the 'window' vs. 'window.parent' quirk of all the asp* functions above, too
				final String win = (inMainFrame ? "window" : "window.frames['dataFrame']");

				String stepToAdd = computeAddWalkthruStepStatement(step, iStep, win, true);
				evalStr.append(stepToAdd + " ");
				numStepsAdded++;
			}
			// Replace the init token with whether the next step is on the current page
			final int iStart = evalStr.indexOf(REPLACE_TOKEN_INIT);
			if (iStart > -1) {
				evalStr.replace(iStart, iStart+REPLACE_TOKEN_INIT.length(), Boolean.toString(nextStepOnCurrentPage));
			}
			evalStr.append( "WBSN.Walkthru.toggle(true);" ); // Show the button since we added a walkthru
			evalStr.append( "WBSN.Walkthru.continueOnNextLoad(" + (numStepsAdded < numStepsTotal) + "); " );

			String imgSrc = AnswerStationPanelRenderer.getAssetsUri() + "images/" + item.getLinkType() + ".png";
			String imgTitle = Localizer.getMessage("answerstation_icon_tooltip_" + item.getLinkType());
			writer.write(
					"window.parent && window.parent.asp_populateLinkItem_Walkthru && window.parent.asp_populateLinkItem_Walkthru(" +
					DQT + shortLabel + DQT + CM +
					DQT + longTitle + DQT + CM +
					DQT + imgSrc + DQT + CM +
					DQT + imgTitle + DQT + CM +
					DQT + evalStr.toString() + DQT + CM +
					DQT + iItem + DQT + ");" + NL
			);
		}
		// Walkthru - End
		
		// Build steps for current page and mainFrame (if necessary) - Begin ---------------------------
		if ( wtForCurrPage != null ) {
			writer.write(NL+"/* Build steps for current page and mainFrame (if necessary) - Begin */"+NL);
			// This is defined as a function so init() can call it again, and it also runs once
			// immediately below.
			writer.write("WBSN.Walkthru.addStepsForCurrentPage = function () { // Also called from init()" + NL);
			List<Walkthru.WalkthruStep> steps = wtForCurrPage.getSteps();
			int numStepsTotal = steps.size();
			int numStepsConsumed = 0;
			int iCurrStep = 0;
			
			// Skip the steps before the first one on the current page
			for ( ; iCurrStep < numStepsTotal; ) {
				if (steps.get(iCurrStep).getPageId().equals(pageId)) {
					break;
				}
				iCurrStep++;
				numStepsConsumed++;
			}
			
			for ( ; iCurrStep < numStepsTotal; iCurrStep++) {
				Walkthru.WalkthruStep step = steps.get(iCurrStep);
				final boolean inMainFrame = step.getPageId().equals("mainFramePage");
				// Only steps for this page or the main frame are written; later steps for other
				// pages are not counted. For six steps on [X, cur, main, cur, Y, Z], one is
				// skipped and three are written, so 4 < 6 gives continueOnNextLoad(true). The step
				// index stays the position in the full list.
				if (step.getPageId().equals(pageId) || inMainFrame) {
					// Compensate for the 'window' vs. 'window.parent' quirk of all the asp* functions above, too
					final String win = (inMainFrame ? "window.parent" : "window");

					String stepToAdd = computeAddWalkthruStepStatement(step, iCurrStep, win, false);
					writer.write(stepToAdd + NL);
					numStepsConsumed++;
				}
			}
			writer.write("};" + NL); // End WBSN.Walkthru.addStepsForCurrentPage()
			writer.write("WBSN.Walkthru.addStepsForCurrentPage(); // Execute immediately" + NL);
			// The load handler checks whether a walkthru should resume and tells it whether steps
			// remain beyond this page; unload restores the main frame above the data frame.
			writer.write(
					  "WBSN.Event.addWindowLoadEvent(window, "
					+ "function () { "
					+ "WBSN.Walkthru.toggleMainAboveDataFrame(false); "
					+ "WBSN.Walkthru.checkForContinue(); "
					+ "WBSN.Walkthru.continueOnNextLoad(" + (numStepsConsumed < numStepsTotal) + "); "
					+ "});" + NL);

			writer.write("WBSN.Event.addWindowUnloadEvent(window, function () { " +
					"WBSN.Walkthru.toggleMainAboveDataFrame(true); });" + NL);
			writer.write(NL+"/* Build steps for current page and mainFrame (if necessary) - End */"+NL);
		}
		// Build steps for current page and mainFrame (if necessary) - End -----------------------------
		
		writer.write(
			"window.parent && window.parent.asp_setDisplayRelInfo && " +
			"window.parent.asp_setDisplayRelInfo(" + Boolean.valueOf(showRelInfoList).toString() + ");" + NL
		);
		writer.write(
				"window.parent && window.parent.asp_setDisplayWalkthru && " +
				"window.parent.asp_setDisplayWalkthru(" + Boolean.valueOf(showWalkthruList).toString() + ");" + NL
			);
		writer.write("window.parent && window.parent.asp_setDisplaySearch && window.parent.asp_setDisplaySearch(true);"+NL);
		writer.write("window.parent && window.parent.asp_setDisplay && window.parent.asp_setDisplay(true);"+NL);
		writer.endElement("script");
		writer.write(NL+"<!-- Contextual Right Nav Menu Item Creation - End -->"+NL);
	}
	
	/**
	 * Helper method that computes one line of an "add new step" code statement.
	 * @param step - the Walkthru.WalkthruStep object
	 * @param stepIndex - the index of this step (starting at zero)
	 * @param win - the window JavaScript string object to use
	 * @param forJsEval - a boolean indicating if the statement to be returned is meant for JavaScript evaluation
	 * @returns {@link String} representing the full statement
	 */
	private String computeAddWalkthruStepStatement(Walkthru.WalkthruStep step, int stepIndex, String win, boolean forJsEval) {
		// Escaped quotes are needed only when the statement is nested inside another double-quoted
		// string; the direct form is written straight into the script.
		final String dqt = (forJsEval ? DQT_ESC : DQT);
		StringBuilder sb = new StringBuilder();
		String skipToStep = step.getSkipToStep();
		String causesLoad = step.getCausesLoad();
		String balloonType = step.getBalloonType();
		String isLastStep = step.getIsLastStep();
		// These four values are written unquoted into the object literal. An empty value would
		// leave "key : ," and break the script, while null prints as the bare JS null.
		skipToStep = (skipToStep != null && skipToStep.isEmpty()) ? null : skipToStep;
		causesLoad = (causesLoad != null && causesLoad.isEmpty()) ? null : causesLoad;
		balloonType = (balloonType != null && balloonType.isEmpty()) ? null : balloonType;
		isLastStep = (isLastStep != null && isLastStep.isEmpty()) ? null : isLastStep;
		
		sb.append("WBSN.Walkthru.addStep({"); // No line breaks!
		sb.append("stepIndex : " + stepIndex + CM);
		sb.append("win : " + win + CM);
		sb.append("focusId : " + dqt + WssHtmlUtil.escapeAllQuotesIncludingNested(step.getFocusId()) + dqt + CM);
		sb.append("actionId : '" + step.getActionId() + "'" + CM);
		sb.append("anchoredId : '" + step.getAnchoredId() + "'" + CM);
		sb.append("anchorPos : '" + step.getAnchorPos() + "'" + CM);
		sb.append("balloonHeader : " + dqt + WssHtmlUtil.escapeDoubleQuotesAsEntityRefs(step.getHeader()) + dqt + CM);
		sb.append("balloonBody : " + dqt + WssHtmlUtil.escapeDoubleQuotesAsEntityRefs(step.getBody()) + dqt + CM);
		sb.append("balloonPos : '" + step.getBalloonPos() + "'" + CM);
		sb.append("balloonType : '" + step.getBalloonType() + "'" + CM);
		sb.append("condition : " + dqt + WssHtmlUtil.toSingleQuotes(step.getCondition()) + dqt + CM);
		sb.append("skipCondition : " + dqt + WssHtmlUtil.toSingleQuotes(step.getSkipCondition()) + dqt + CM);
		sb.append("skipToStep : " + skipToStep + CM);
		sb.append("causesLoad : " + causesLoad + CM);
		sb.append("isLastStep : " + isLastStep + CM);
		sb.append("displayNum : " + dqt + WssHtmlUtil.toSingleQuotes(step.getDisplayNum()) + dqt); // Don't put CM here!
		sb.append("});"); // Actual way to end the method call
		
		return sb.toString();
	}
	
	/**
	 * Renders the Walkthru dependencies that we can write with a writer.
	 */
	private void renderWalkthruLibDependencies(FacesContext context, ResponseWriter writer, UIComponent component)
			throws IOException {
		// Add the CSS/JS to the head first, instead of with addAssetsToHeadIfNeeded
		WssCustomComponentUtil.addAssetsToHead("web-resources/components/answerstation/", null, "answerStation");
		// The script loaders are created as children of this container, encoded in place right
		// after the head assets are added, and then detached again.
		HtmlLoadScript ls1 = (HtmlLoadScript) WssCustomComponentUtil.createChildComponent(context, component, "org.ajax4jsf.LoadScript", null);
		ls1.setSrc("resource://prototype.js");
		ls1.encodeAll(context);
		component.getChildren().remove(ls1);
		HtmlLoadScript ls2 = (HtmlLoadScript) WssCustomComponentUtil.createChildComponent(context, component, "org.ajax4jsf.LoadScript", null);
		ls2.setSrc("resource://scriptaculous.js");
		ls2.encodeAll(context);
		component.getChildren().remove(ls2);
	}

	//
	// HELPER METHODS
	//
	
	/**
	 * Checks whether the last child of the current <code>UIComponent</code> is a 
	 * <code>BorderAbout</code> component or not.
	 * 
	 * @param component - the parent <code>UIComponent</code> to check
	 * @return boolean - indicating status of above check
	 */
	private boolean hasChildBorderAbout(UIComponent component) {
		boolean hasChildBorderAbout;
		hasChildBorderAbout = false;
	    // The loop overwrites the flag on every child, so only the last child decides the result;
	    // a BorderAbout earlier in the list is ignored, and no children gives false.
	    for (UIComponent childComponent : component.getChildren()) {
	    	hasChildBorderAbout = childComponent instanceof BorderAbout;
	    }
	    return hasChildBorderAbout;
	}
	
	/**
	 * Ends the "header wrapper" by closing its <code>div</code> element.
	 */
	private void endDockedHeaderWrapperElement(ResponseWriter writer) throws IOException {
		// close the div
		writer.endElement("div");
		writer.write(NL+"<!-- Header Wrapper - End -->"+NL);
	}
	
	/**
	 * Starts the "page content" section.
	 */
	private void beginScrollingPageContent(ResponseWriter writer, UIComponent component) throws IOException {
		writer.write(NL+"<!-- Page Content - Begin -->"+NL);
		writer.startElement("div", component);
		writer.writeAttribute("class", "page_content", null);
		/* Spacer image at the top of the content; taller when a BorderAbout child is present. */
		writer.startElement("img", component);
		writer.writeAttribute("src", getAssetsUri()+"images/spacer.gif", null);
		// The spacer uses the same last-child test, giving 40 pixels under a BorderAbout and 12
		// otherwise.
		writer.writeAttribute("height", (hasChildBorderAbout(component) ? "40" : "12"), null);
		writer.endElement("img");
	}
	
	private static String getAssetsUri() {
		return WssCustomComponentUtil.getAssetsBaseUri("web-resources/components/bordercontainer/");
	}
}
