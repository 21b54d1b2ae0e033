/*
 * Holds the help content built for one page, kept in two lists. One list holds walkthru items and
 * the other holds every other link type; each item carries a label, title, link or id, score and
 * type read from the AnswerStation bundle. AnswerStationUtil picks a list through getListForType
 * and appends to it directly, since the getters return the live lists.
 */
package com.welrizo.shared.app.userassistance.util;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerStation {

	private String pageId;
	private List<AnswerStationItem> walkthruList;
	private List<AnswerStationItem> relatedLinksList;
	
	protected AnswerStation(String pageId) {
		this.pageId = pageId;
		walkthruList = new ArrayList<AnswerStationItem>();
		relatedLinksList = new ArrayList<AnswerStationItem>();
	}

	public String getPageId() {
		return pageId;
	}

	public List<AnswerStationItem> getWalkthruList() {
		return walkthruList;
	}

	public List<AnswerStationItem> getRelatedLinksList() {
		return relatedLinksList;
	}

	/**
	 * Resolves the type through the ItemType lookup. "walkthru" selects the walkthru list, any
	 * other non-empty string (known type or not) goes to the related links, and an empty string
	 * yields null.
	 */
	protected List<AnswerStationItem> getListForType(String type) {
		if(AnswerStationItem.ItemType.Walkthru.equals(AnswerStationItem.ItemType.get(type)))
			return getWalkthruList();
		else if(type.length() > 0)
			return getRelatedLinksList();
		else
			return null;
	}

	public static class AnswerStationItem {
		
		public static enum ItemType {
			
			Walkthru("walkthru"),
			Video("video"),
			TechnicalLibrary("library"),
			KnowledgeBase("kb"),
			Shortcut("shortcut"),
			Forums("forums"),
			Webinar("webinar");
		    
		    protected String value;
			/**
			 * Keyed by each constant's toString, which is its lowercase value such as "kb" rather
			 * than the constant name, so get("KnowledgeBase") returns null.
			 */
			private static final Map<String, ItemType> lookup = new HashMap<String, ItemType>();
		    
		    static {
		        for (ItemType e : EnumSet.allOf(ItemType.class))
		             lookup.put(e.toString(), e);
		    }
		    
		    private ItemType(String value) {
		    	this.value = value;
		    }
		    
		    @Override
		    public String toString() {
		      return value;
		    }

		    public static ItemType get(String key) {
		        return lookup.get(key);
		    }
		}
		
		private String shortLabel;
		private String longTitle;
		private String linkOrId;
		private int score;
		private ItemType itemType;
		
		/**
		 * Reads four keys built from the prefix; for example, prefix "home.kb.1." gives
		 * "home.kb.1.short", and missing keys become "". An empty score means 0, while non-numeric
		 * score text throws NumberFormatException out of the constructor.
		 */
		protected AnswerStationItem(String prefix, String itemType) {
			shortLabel = AnswerStationUtil.safeGet(prefix + AnswerStationUtil.AS_ELEM_SHORT);
			longTitle = AnswerStationUtil.safeGet(prefix + AnswerStationUtil.AS_ELEM_LONG);
			linkOrId = AnswerStationUtil.safeGet(prefix + AnswerStationUtil.AS_ELEM_LINK);
			String scoreStr = AnswerStationUtil.safeGet(prefix + AnswerStationUtil.AS_ELEM_SCORE);
			score = (scoreStr.equals(""))? 0 : Integer.parseInt(scoreStr);
			this.itemType = ItemType.get(itemType);
		}
		
		public String getShortLabel() {
			return shortLabel;
		}
		public String getLongTitle() {
			return longTitle;
		}
		public String getLinkOrId() {
			return linkOrId;
		}
		public int getScore() {
			return score;
		}
		public ItemType getLinkType() {
			return itemType;
		}
		
	}

}
