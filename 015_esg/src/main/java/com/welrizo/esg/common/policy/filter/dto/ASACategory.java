package com.welrizo.esg.common.policy.filter.dto;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A category of type DFPCategory (0) or URLCategory (1) with an id and a name. It is marked
 * localized when its name is a key in the static table for its type. The tables and the DFP list
 * are built once, on first use, and shared by all instances.
 */
public class ASACategory implements Serializable {

	private static final long serialVersionUID = 1L;

	// Types
	protected static int DFPCategory = 0;

	protected static int URLCategory = 1;

	// Property

	protected int type = 0;

	protected String id = "";

	protected String name = "";

	protected String language = "";

	protected boolean localized = false;

	protected boolean selected = false;



	protected String dfpKeyPrefix = "label.antispam.dfp.category.";
	protected String dfpNameKeyPrefix = "label.antispam.dfp.category.name.";
	protected String dfpDetailKeyPrefix = "label.antispam.dfp.category.detail.";
	
	protected String asaKeyPrefix = "label.antispam.asa.category.";
	protected String asaNameKeyPrefix= "label.antispam.asa.category.name.";
	protected String asaDetailKeyPrefix= "label.antispam.asa.category.detail.";
	



	// Localized Caches

	protected static transient Hashtable localizedDFPCategories = null;

	protected static transient Hashtable localizedURLCategories = null;

	// Category list Cache

	protected static transient ASACategory[] DFPCategoryList = null;

	protected static transient ASACategory[] URLCategoryList = null;

	/**
	 * This table maps a display name to an id string. The constructors look names up in its keys,
	 * and getDFPCategoryList builds one entry per key.
	 */
	private static Hashtable getLocalizedDFPCategories() {

		if (localizedDFPCategories == null) {
			localizedDFPCategories = new Hashtable();
			
			
			localizedDFPCategories.put("Adult", "1");
			localizedDFPCategories.put("Offensive", "2");
			localizedDFPCategories.put("Humor", "3");
			localizedDFPCategories.put("Other", "4");
			localizedDFPCategories.put("Chain Letters", "6");
			localizedDFPCategories.put("Phishing & Fraud", "7");
			localizedDFPCategories.put("Special Events", "8");
			localizedDFPCategories.put("Games & Interactive", "9");
			localizedDFPCategories.put("Novelty Software", "10");
			localizedDFPCategories.put("Illegal Material", "12");
			localizedDFPCategories.put("Health & Medicine", "13");
			localizedDFPCategories.put("Dating & Personals", "14");
			localizedDFPCategories.put("Finance & Home Business", "15");
			localizedDFPCategories.put("Entertainment", "16");
			localizedDFPCategories.put("Computing & Internet", "17");
			localizedDFPCategories.put("Products & Services", "18");
			localizedDFPCategories.put("Gambling", "22");

		}

		return localizedDFPCategories;
	}

	private static Hashtable getLocalizedURLCategories() {

		if (localizedURLCategories == null) {
			localizedURLCategories = new Hashtable();
			
			localizedURLCategories.put("Gambling", "13");

			localizedURLCategories.put("Adult/Sexually Explicit", "90");
			
			localizedURLCategories.put("Criminal Skills", "91");
			
			localizedURLCategories.put("Hate Speech", "92");

			localizedURLCategories.put("Violence", "93");
			
			localizedURLCategories.put("Weapons", "94");

			localizedURLCategories.put("Drugs, Alcohol & Tobacco", "1403");


			localizedURLCategories.put("Hacking", "7504");

		}
		
		return localizedURLCategories;
	}
	
	
	/**
	 * Each message key is a prefix followed by the id. For example, id "7" gives
	 * "label.antispam.dfp.category.7".
	 */
	public String getDfpKey(){
		return this.dfpKeyPrefix+this.getId();
	}

	public String getDfpKeyName(){
		return this.dfpNameKeyPrefix + this.getId();
	}
	
	public String getDfpKeyDetail(){
		return this.dfpDetailKeyPrefix + this.getId();
	}
	public String getAsaKey(){
		return asaKeyPrefix+this.getId();
	}

	public String getAsaKeyName(){
		return this.asaNameKeyPrefix + this.getId();
	}
	
	public String getAsaKeyDetail(){
		return this.asaDetailKeyPrefix + this.getId();
	}

	public String getId() {

		return this.id;
	}

	public String getName() {

		return this.name;
	}

	public boolean isLocalized() {

		return this.localized;
	}

	public boolean isSelected() {

		return this.selected;
	}

	public void setSelected(boolean select) {

		this.selected = select;
	}

	/**
	 * Initiates with type, id and name. Check if type is DFP or URL and if name is
	 * defined in the matching localized categories. If yes then set the flag localized to
	 * true. The selected property is set to false.
	 */

	public ASACategory(int _type, String _id, String _name) {

		this.type = _type;
		this.id = _id;
		this.name = _name;

		// Any type other than 0 or 1 skips the lookup, so localized stays false.
		if (type == DFPCategory) {
			if (getLocalizedDFPCategories().containsKey(_name))
				localized = true;	
		} else if (type == URLCategory) {
			if (getLocalizedURLCategories().containsKey(_name))
				localized = true;
		}
	}

	/**
	 * Initiates with type, id, name and localized. The selected property is set to false.
	 */
	public ASACategory(int _type, String _id, String _name, boolean _localized) {

		// There is no table lookup here: the flag is taken exactly as passed. cloneItself relies
		// on this to keep its source's flag.
		this.type = _type;
		this.id = _id;
		this.name = _name;
		this.localized = _localized;
	}

	public ASACategory(int _type, String _id, String _name, String _language) {

		this.type = _type;
		this.id = _id;
		this.name = _name;
		// Only this constructor sets language; the others leave it as "".
		this.language = _language;

		if (type == DFPCategory) {
			if (getLocalizedDFPCategories().containsKey(_name))
				localized = true;
		} else if (type == URLCategory) {
			if (getLocalizedURLCategories().containsKey(_name))
				localized = true;
		}
	}

	/**
	 * Initiates type and original string. Divides original string into the
	 * leading digits (id) and the rest (name). Check if type is DFP or URL and
	 * if name is defined in the matching localized categories. If yes then set
	 * the flag localized to true. The selected property is set to false.
	 */
	public ASACategory(int _type, String original) {

		this.type = _type;

		// A null original leaves id and name as "", with localized false.
		if (original != null) {

			int index = getNumberIndex(original);
			if (index == -1)
				return;

			// The leading digits become the id and the rest becomes the name. For example, "17Foo"
			// gives id "17" and name "Foo". With no leading digits, the id is "" and the name is
			// the whole string.
			String _id = original.substring(0, index);
			String _name = original.substring(index);

			this.id = _id;
			this.name = _name;

			if (type == DFPCategory ) { 
				if (getLocalizedDFPCategories().containsKey(_name))
					this.localized = true;
			} else if (type == URLCategory ) { 
				if (getLocalizedURLCategories().containsKey(_name))
					this.localized = true;
			}
		}
	}

	// Private methods

	/**
	 * @param original
	 *            String
	 * @return int index for cutting
	 */
	private int getNumberIndex(String original) {

		char[] chars = original.toCharArray();

		if (chars != null) {

			int i = 0;

			// 48 to 57 are the character codes of '0' to '9'. Counting stops at the first
			// non-digit, so an all-digit string returns its full length.
			while (i < chars.length && chars[i] >= 48 && chars[i] <= 57)
				i++;
			return i;

		}

		return -1;
	}

	/**
	 * For debug
	 * 
	 * @return a string with id and name
	 */

	public String toString() {

		return "Type:" + this.type + "ID:" + id + " Name:" + name
				+ " isLocalized:" + localized + " isSelected:" + selected;
	}

	// Public interfaces for callers

	public static ASACategory[] getDFPCategoryList() {

		// Hashtable key order is unspecified, so the list is sorted once after it is built.
		// Callers always get clones, so a caller calling setSelected on its copy never changes the
		// cached entries.
		if (DFPCategoryList == null) {

			Hashtable localizedDFPCategories = getLocalizedDFPCategories();

			DFPCategoryList = new ASACategory[localizedDFPCategories.size()];

			Enumeration e = localizedDFPCategories.keys();

			int i = 0;
			while (e.hasMoreElements()) {

				String key = (String) e.nextElement();
				DFPCategoryList[i] = new ASACategory(DFPCategory,
						localizedDFPCategories.get(key).toString(), key);
				i++;
			}

			sortCategory(DFPCategoryList);
		}

		// Always return a deep clone of the cached list

		return ASACategory.cloneCategoryList(DFPCategoryList);
	}

	public static ASACategory[] getURLCategoryList() {

		if (URLCategoryList == null  ) {

			Hashtable localizedURLCategories = getLocalizedURLCategories();

			URLCategoryList = new ASACategory[localizedURLCategories.size()];

			Enumeration e = localizedURLCategories.keys();

			int i = 0;
			while (e.hasMoreElements()) {

				String key = (String) e.nextElement();
				URLCategoryList[i] = new ASACategory(URLCategory,
						localizedURLCategories.get(key).toString(), key);
				i++;
			}

			sortCategory(URLCategoryList);
		}


		return ASACategory.cloneCategoryList(URLCategoryList);
	}

	/**
	 * Return a string list of ids of DFP categories
	 * 
	 * @return a string list of ids
	 */

	public static String getDFPCategoryIDList() {

		return getIDList(getDFPCategoryList());
	}

	public static String getURLCategoryIDList() {

		return getIDList(getURLCategoryList());
	}

	/**
	 * Return a space-separated string list of ids of the given categories
	 * 
	 * @return a string list of ids
	 */

	public static String getIDList(ASACategory[] catList) {

		if (catList == null)
			return null;

		// Each id is followed by a space, and trim drops the last one. Ids "1" and "2" give "1 2",
		// and an empty array gives "".
		StringBuffer IDList = new StringBuffer("");

		for (int i = 0; i < catList.length; i++)

			IDList.append(catList[i].getId() + " ");

		return new String(IDList.toString().trim());
	}

	/*
	 * Deep clone a categories array, each item via cloneItself().
	 */

	public static ASACategory[] cloneCategoryList(ASACategory[] catList) {

		// A null list gives null. A null element in the list throws.
		if (catList == null)
			return null;

		int length = catList.length;

		ASACategory[] clones = new ASACategory[length];

		for (int i = 0; i < length; i++)

			clones[i] = catList[i].cloneItself();

		return clones;
	}

	/*
	 * Deep clone itself and return it.
	 */

	public ASACategory cloneItself() {

		// The copy keeps type, id, name and localized. Its selected flag starts false.
		return new ASACategory(this.type, this.id, this.name, this.localized);
	}

	/**
	 * Bubble sort by name, ignoring case, with any name equal to "other" (in any case) moved to
	 * the end. Every name must be non-null.
	 */
	private static void sortCategory(ASACategory[] catList) {

		if (catList == null)
			return;

		boolean exchange;

		int count = catList.length;

		for (int i = 0; i < count - 1; i++) {

			exchange = false;

			// && binds tighter than ||. A swap happens when the later name sorts first and is not
			// "other", or whenever the earlier name is "other".
			for (int j = count - 1; j > i; j--)

				if (catList[j].getName().compareToIgnoreCase(
						catList[j - 1].getName()) < 0
						&& !catList[j].getName().equalsIgnoreCase("other")
						|| catList[j - 1].getName().equalsIgnoreCase("other")) {

					ASACategory temp = catList[j];

					catList[j] = catList[j - 1];

					catList[j - 1] = temp;

					exchange = true;
				}

			// A pass with no swaps means the array is already in order.
			if (!exchange)
				break;
		}
	}

}
