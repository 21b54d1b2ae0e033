/*
 * Builds per-page AnswerStations and per-id Walkthrus from two ResourceBundles and serves them
 * through static lookups. processBundles parses the AnswerStation bundle first, because walkthru
 * items found there seed Walkthru entries and supply their titles; it then fills walkthru steps
 * from the Walkthru bundle. All results go into local maps that replace the three shared static
 * maps only after both passes succeed, so readers see either the old set or the new set. Item
 * constructors read their fields through safeGet, which depends on the static AnswerStation bundle
 * being set before items are built. Instance helpers sort or filter item lists in place.
 */
package com.welrizo.shared.app.userassistance.util;

import com.pa.fw.client.FacesUtils;
import com.welrizo.shared.app.userassistance.config.AnswerStationSessionConfig;
import com.welrizo.shared.app.userassistance.timer.AnswerStationUpdateTask;
import com.welrizo.shared.app.userassistance.util.AnswerStation.AnswerStationItem;
import com.welrizo.shared.app.userassistance.util.Walkthru.WalkthruStep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

/*
 * This class serves as a provider of AnswerStation and Walkthru data to interested parties; the data it provides is
 * maintained in ResourceBundles and is processed here into per-page AnswerStations and per-id Walkthrus.
 */
public class AnswerStationUtil {

	private static final String KEYTOKEN_DELIM_REGEX = "\\."; // used to split bundle keys
	/**
	 * Token positions for AnswerStation keys of the form pageId.type.ordNum.element, e.g.
	 * home.kb.2.link.
	 */
	private static final int AS_KEYTOKEN_INDEX_PAGEID = 0;
	private static final int AS_KEYTOKEN_INDEX_TYPE = 1;
	private static final int AS_KEYTOKEN_INDEX_ORDNUM = 2;
	
	// element names appended to an AnswerStation item key prefix
	protected static final String AS_ELEM_SHORT = "short";
	protected static final String AS_ELEM_LONG = "long";
	protected static final String AS_ELEM_LINK = "link";
	protected static final String AS_ELEM_SCORE = "score";
	
	/**
	 * Token positions for Walkthru keys of the form walkId.stepNum.element, e.g. tour.3.header.
	 */
	private static final int WT_KEYTOKEN_INDEX_WALKID = 0;
	private static final int WT_KEYTOKEN_INDEX_STEPNUM = 1;
	private static final int WT_KEYTOKEN_INDEX_ELEM = 2;
	
	private static final String WT_ELEM_PAGEID = "pageId";
	private static final String WT_ELEM_HEADER = "header";
	private static final String WT_ELEM_BODY = "body";
	private static final String WT_ELEM_FOCUSID = "focusId";
	private static final String WT_ELEM_ACTIONID = "actionId";
	private static final String WT_ELEM_ANCHOREDID = "anchoredId";
	private static final String WT_ELEM_ANCHORPOS = "anchorPos";
	private static final String WT_ELEM_BALLOONPOS = "balloonPos";
	private static final String WT_ELEM_BALLOONTYPE = "balloonType";
	private static final String WT_ELEM_CONDITION = "condition";
	private static final String WT_ELEM_SKIPTOSTEP = "skipToStep";
	private static final String WT_ELEM_CAUSESLOAD = "causesLoad";
	private static final String WT_ELEM_ISLASTSTEP = "isLastStep";
	private static final String WT_ELEM_DISPLAYNUM = "displayNum";
	private static final String WT_ELEM_SKIPCONDITION = "skipCondition";
	
	private static Logger logger = Logger.getLogger(AnswerStationUtil.class);

	/**
	 * The bundles currently in use; safeGet reads asBundle, and processBundles puts both back if
	 * processing throws.
	 */
	private static ResourceBundle asBundle = null;
	private static ResourceBundle wtBundle = null;
		
	/**
	 * Volatile and only ever swapped for fully built maps, so a reader thread sees a complete map;
	 * no code here changes the maps after the swap.
	 */
	private static volatile Map<String, AnswerStation> asMap = new HashMap<String, AnswerStation>();
	private static volatile Map<String, Walkthru> wtMapByWalkId = new HashMap<String, Walkthru>();
	private static volatile Map<String, Walkthru> wtMapByPageId = new HashMap<String, Walkthru>();

	protected AnswerStationUtil()
	{
	}
	
	public static ResourceBundle getAsBundle() {
		return asBundle;
	}

	public static void setAsBundle(ResourceBundle bundle) {
		asBundle = bundle;
	}

	public static ResourceBundle getWtBundle() {
		return wtBundle;
	}

	public static void setWtBundle(ResourceBundle bundle) {
		wtBundle = bundle;
	}

	/**
	 * Tries loadLocalBundles and falls back to loadBundlesFromWar only if the first returns false;
	 * the final result is not used here.
	 */
	public void init()
	{
		boolean success = AnswerStationUpdateTask.loadLocalBundles();
		if(!success)
			success = AnswerStationUpdateTask.loadBundlesFromWar();
	}
	
	/**
	 * Returns false on null bundles or any exception. On an exception the previous bundles are
	 * restored, and the lookup maps stay as they were because they are replaced only at the end of
	 * a successful pass. A key with too few tokens, such as "home.kb", or a non-numeric order
	 * number ends up here.
	 */
	public static boolean processBundles(ResourceBundle bundleAs, ResourceBundle bundleWt)
	{
		boolean success;
		ResourceBundle previousAs = asBundle;
		ResourceBundle previousWt = wtBundle;
		try
		{
			success = attemptToProcessBundles(bundleAs, bundleWt);
		}
		catch(Exception e)
		{
			logger.error("Exception of type '" + e.getClass().getName() + "' occurred while trying to process the bundles: "
					+ e.getMessage());
			setAsBundle(previousAs);
			setWtBundle(previousWt);
			success = false;
		}
		return success;
	}
	
	private static boolean attemptToProcessBundles(ResourceBundle bundleAs, ResourceBundle bundleWt) throws Exception
	{
		// Both checks run before the bundles are installed, so a null argument leaves the current
		// bundles and maps untouched.
		if (bundleAs == null)
		{
			logger.error("Passed bundle 'AnswerStation.properties" +
					"' is null; we will halt immediately and not process any bundles.");
			return false;
		}
		if (bundleWt == null)
		{
			logger.error("Passed bundle 'Walkthru.properties" +
					"' is null; we will halt immediately and not process any bundles.");
			return false;
		}

		// Must come before item creation, since AnswerStationItem reads its fields via safeGet
		// from asBundle.
		setAsBundle(bundleAs);
		setWtBundle(bundleWt);

		// create fresh maps to initialize our AnswerStations
		Map<String, AnswerStation> asMap = new HashMap<String, AnswerStation>();
		Map<String, Walkthru> wtMapByWalkId = new HashMap<String, Walkthru>();
		Map<String, Walkthru> wtMapByPageId = new HashMap<String, Walkthru>();

		Set<String> asKeySet = asBundle.keySet();
		// The sort is by string, so items land in each list in key order: "home.kb.10" comes
		// before "home.kb.2".
		List<String> asSortedKeyList = new ArrayList<String>(asKeySet);
		Collections.sort(asSortedKeyList);
		
		// Each item spans several keys (short, long, link, score), e.g. "home.kb.1.link" and
		// "home.kb.1.short" share prefix "home.kb.1.". The prefix set ensures an item is built
		// once, on its first key, with the rest read through safeGet.
		Set<String> prefixes = new HashSet<String>();
		for(String asKey : asSortedKeyList)
		{
			String[] asKeyTokens = asKey.split(KEYTOKEN_DELIM_REGEX);
			String pageId = asKeyTokens[AS_KEYTOKEN_INDEX_PAGEID];
			String itemType = asKeyTokens[AS_KEYTOKEN_INDEX_TYPE];
			int orderNumber = Integer.parseInt(asKeyTokens[AS_KEYTOKEN_INDEX_ORDNUM]);
			String currentPrefix = pageId + "." + itemType + "." + orderNumber + ".";
			if(prefixes.contains(currentPrefix))
				continue;
			else
				prefixes.add(currentPrefix);
			if(asMap.get(pageId) == null)
				asMap.put(pageId, new AnswerStation(pageId));
			AnswerStation as = asMap.get(pageId);
			if (itemType != null)
			{
				// A walkthru item also registers a Walkthru under its link value, keeping any
				// existing one. A walkthru named only in the AnswerStation bundle therefore still
				// exists, with no steps.
				if (itemType.equals(AnswerStationItem.ItemType.Walkthru.toString())) {
					List<AnswerStationItem> list = as.getListForType(itemType);
					AnswerStationItem item = new AnswerStationItem(currentPrefix, itemType);
					list.add(item);
					String wtKey = item.getLinkOrId();
					Walkthru wt = wtMapByWalkId.get(wtKey);
					wtMapByWalkId.put(wtKey, (wt != null)? wt : new Walkthru(wtKey));
				} 
				else if(itemType.length() > 0) {
					List<AnswerStationItem> list = as.getListForType(itemType);
					AnswerStationItem item = new AnswerStationItem(currentPrefix, itemType);
					list.add(item);
				}
			}
		}
		
		// Keys arrive in keySet order, but steps are placed by index, so key order does not affect
		// where a step lands.
		Set<String> wtKeySet = wtBundle.keySet();
		for(String wtKey : wtKeySet)
		{
			String[] wtKeyTokens = wtKey.split(KEYTOKEN_DELIM_REGEX);
			String walkthruId = wtKeyTokens[WT_KEYTOKEN_INDEX_WALKID];
			int stepNumber = Integer.parseInt(wtKeyTokens[WT_KEYTOKEN_INDEX_STEPNUM]);
			String element = wtKeyTokens[WT_KEYTOKEN_INDEX_ELEM];
			if(wtMapByWalkId.get(walkthruId) == null)
				wtMapByWalkId.put(walkthruId, new Walkthru(walkthruId));
			Walkthru wt = wtMapByWalkId.get(walkthruId);
			// set title by hunting through the asBundle since it's not stored in the wtBundle
			if(wt.getTitle() == null || wt.getTitle().length() <= 0)
			{
				outermost: // a bit convoluted, but these labels tell us which loop to break out of
					for(AnswerStation as : asMap.values())
						for(AnswerStationItem asItem : as.getWalkthruList())
							if(asItem.getLinkOrId().equals(walkthruId))
							{
								wt.setTitle(asItem.getShortLabel());
								break outermost;
							}
			}
			// Step numbers are 1-based: "tour.3.body" goes to index 2, and step 0 or a negative
			// number shares index 0 with step 1.
			int stepIndex = Math.max(0, stepNumber-1);
			
			// add a new step if we have to
			List<WalkthruStep> stepList = wt.getSteps();
			// Pads the list with empty steps up to the index. If keys for step 3 are seen before
			// step 1, blank steps sit at indexes 0 and 1 until their keys arrive.
			if(stepIndex >= stepList.size())
				for(int i = stepList.size(); i <= stepIndex; i++)
					stepList.add(i, new WalkthruStep());
			else if(stepList.get(stepIndex) == null)
				stepList.set(stepIndex, new WalkthruStep());
			WalkthruStep step = stepList.get(stepIndex);
			
			// read the step details in from the bundle in a helpful, null-aware manner
			String wtBundleValue = wtBundle.getString(wtKey);
			if (wtBundleValue != null)
				wtBundleValue = wtBundleValue.trim();
			
			if(element.equals(WT_ELEM_PAGEID)) {
				step.setPageId(wtBundleValue);
				// Maps a page to the walkthru whose step names it; if several steps name the same
				// page, the last key processed wins.
				wtMapByPageId.put(wtBundleValue, wt);
			}
			else if(element.equals(WT_ELEM_HEADER))
				step.setHeader(wtBundleValue);
			else if(element.equals(WT_ELEM_BODY))
				step.setBody(wtBundleValue);
			else if(element.equals(WT_ELEM_FOCUSID))
				step.setFocusId(wtBundleValue);
			else if(element.equals(WT_ELEM_ACTIONID))
				step.setActionId(wtBundleValue);
			else if(element.equals(WT_ELEM_ANCHOREDID))
				step.setAnchoredId(wtBundleValue);
			else if(element.equals(WT_ELEM_ANCHORPOS))
				step.setAnchorPos(wtBundleValue);
			else if(element.equals(WT_ELEM_BALLOONPOS))
				step.setBalloonPos(wtBundleValue);
			else if(element.equals(WT_ELEM_BALLOONTYPE))
				step.setBalloonType(wtBundleValue);
			else if(element.equals(WT_ELEM_CONDITION))
				step.setCondition(wtBundleValue);
			else if(element.equals(WT_ELEM_SKIPTOSTEP)) {
				// The validators only log a bad value, and the value is stored either way; with
				// required set to false, an absent value is not reported.
				validateIntegerField(wtBundleValue, WT_ELEM_SKIPTOSTEP, false, stepIndex);
				step.setSkipToStep(wtBundleValue);
			}
			else if(element.equals(WT_ELEM_CAUSESLOAD)) {
				validateBooleanField(wtBundleValue, WT_ELEM_CAUSESLOAD, false, stepIndex);
				step.setCausesLoad(wtBundleValue);
			}
			else if(element.equals(WT_ELEM_ISLASTSTEP)) {
				validateBooleanField(wtBundleValue, WT_ELEM_ISLASTSTEP, false, stepIndex);
				step.setIsLastStep(wtBundleValue);
			}
			else if(element.equals(WT_ELEM_DISPLAYNUM)) {
				validateIntegerField(wtBundleValue, WT_ELEM_DISPLAYNUM, false, stepIndex);
				step.setDisplayNum(wtBundleValue);
			}
			else if(element.equals(WT_ELEM_SKIPCONDITION))
				step.setSkipCondition(wtBundleValue);
			
		}
		// Publishing the new maps last keeps lookups on the previous data until both bundles have
		// parsed without error.
		AnswerStationUtil.asMap = asMap;
		AnswerStationUtil.wtMapByWalkId = wtMapByWalkId;
		AnswerStationUtil.wtMapByPageId = wtMapByPageId;
		return true;
	}
	
	/**
	 * A missing key, or a missing bundle, gives "" instead of an exception; trimming means item
	 * fields and the score string never carry surrounding spaces.
	 */
	protected static String safeGet(String key) {
		String value = "";
		try {
			value = asBundle.getString(key);
		} catch (Exception e) {
			value = "";
		}
		return value.trim();
	}
	
	/**
	 * Returns the page's live list, so a caller's changes show up for every later caller; an
	 * unknown page gets a fresh empty list.
	 */
	public static List<AnswerStationItem> getWalkthruItemListForPage(String pageId) {
		AnswerStation as = asMap.get(pageId);
		return as != null ? as.getWalkthruList() : new ArrayList<AnswerStationItem>();
	}

	public static List<AnswerStationItem> getRelatedLinksListForPage(String pageId) {
		AnswerStation as = asMap.get(pageId);
		return as != null ? as.getRelatedLinksList() : new ArrayList<AnswerStationItem>();
	}
	
	/**
	 * Both lookups return null when nothing matches: an unknown id, or a page that no step's
	 * pageId names.
	 */
	public static Walkthru getWalkthruById(String walkId) {
		return wtMapByWalkId.get(walkId);
	}
	
	public static Walkthru getWalkthruForPage(String pageId) {
		return wtMapByPageId.get(pageId);
	}
	
	// sort by score (ascending)
	public List<AnswerStationItem> sortByScore(List<AnswerStationItem> list)
	{
		// Sorts the passed list in place, lowest score first, and returns the same list; items
		// with equal scores keep their order because Collections.sort is stable.
		Collections.sort(list, new Comparator<AnswerStationItem>() {
			public int compare(AnswerStationItem o1, AnswerStationItem o2) {
				return Integer.compare(o1.getScore(), o2.getScore());
		}});
		return list; 
	}
	
	/**
	 * Removes in place every item scoring below the threshold and returns the same list. With
	 * threshold 5 and scores [7, 3, 9], the result is [7, 9]; items scoring exactly the threshold
	 * stay.
	 */
	public List<AnswerStationItem> excludeScoresBelowThreshold(List<AnswerStationItem> list, int threshold)
	{
		
		for(Iterator<AnswerStationItem> iter = list.iterator(); iter.hasNext();)
		{
			AnswerStationItem asi = iter.next();
			if(asi.getScore() < threshold)
			{
				iter.remove();

				// restart the iterator
				iter = list.iterator();
			}
		}
		return list;
	}
	
	/**
	 * Accepts null, empty, or exactly "true" or "false" (case-sensitive); any other text logs an
	 * error and returns false. Callers here pass required as false.
	 */
	private static boolean validateBooleanField(String wtBundleValue, String attrName, boolean required, int stepIndex)
	{
		boolean valid = true;
		if((wtBundleValue != null) && (wtBundleValue.length() > 0)
				&& !wtBundleValue.equals(Boolean.toString(true)) && !wtBundleValue.equals(Boolean.toString(false)))
		{
			logger.error("Encountered " + attrName + "='" + wtBundleValue + "' in 'Walkthru.properties" + 
					"' but expected a BOOLEAN ('true' or 'false')!");
			valid = false;
		}
		else if(required)
		{
			logger.error("Required attribute '" + attrName + "' was not found in '" + 
					"Walkthru.properties" + "' at index " + stepIndex + "!");
			valid = false;
		}
		return valid;
	}
	
	/**
	 * A value is valid when null, empty, or accepted by Integer.parseInt: "12" and "-1" pass,
	 * while "1.5" or "12a" logs the NumberFormatException and returns false.
	 */
	private static boolean validateIntegerField(String wtBundleValue, String attrName, boolean required, int stepIndex)
	{
		boolean valid = true;
		if((wtBundleValue != null) && (wtBundleValue.length() > 0))
		{
			try
			{
				Integer.parseInt(wtBundleValue);
			}
			catch (NumberFormatException nfe)
			{
				logger.error("Encountered " + attrName + "='" + wtBundleValue + "' in 'Walkthru.properties" + 
						"' but expected an INTEGER!", nfe);
				valid = false;
			}
		}
		else if(required)
		{
			logger.error("Required attribute '" + attrName + "' was not found in '" + 
					"Walkthru.properties" + "' at index " + stepIndex + "!");
			valid = false;
		}
		return valid;
	}
	
	/**
	 * Drops in place each item whose linkOrId equals an id in the excluded list of the session
	 * config bean, which is fetched through FacesUtils.
	 */
	public static void removeAnyExcludedWalkthrus(List<AnswerStationItem> list)
	{
		AnswerStationSessionConfig sessionConfigBean = 
			(AnswerStationSessionConfig) FacesUtils.getManagedBean(AnswerStationSessionConfig.getBeanName());
		Iterator<AnswerStationItem> iter = list.iterator();
		while (iter.hasNext()) {
			String id = iter.next().getLinkOrId();
			for(String excludedId : sessionConfigBean.getListOfExcludedWalkthruIds())
			{
				if(id.equals(excludedId))
				{
					iter.remove();
				}
			}
		}
	}
	
	/**
	 * Runs the same bundle loading as init from the command line.
	 */
	public static void main(String[] args) {
		AnswerStationUtil util = new AnswerStationUtil();
		util.init();
	}
}
