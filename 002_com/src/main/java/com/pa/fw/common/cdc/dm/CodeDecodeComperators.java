/*
 * Supplies three comparators for CodeDecode objects through static factory methods; the class
 * itself cannot be instantiated. Each comparator first treats the same instance or equal keys as
 * equal, so a sorted set built with any of them keeps one entry per key. The family-order
 * comparator backs the sorted children set of CodeDecode.
 */
package com.pa.fw.common.cdc.dm;

import com.pa.fw.common.i18n.Localizer;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Comperators collection for the Code/Decode object
 * 
 */
public final class CodeDecodeComperators {

	public static final class CodeDecodeByFamilyAndFamilyOrderComparator implements Comparator<CodeDecode>, Serializable {
		private static final long serialVersionUID = -4789597688957555829L;

		public int compare(CodeDecode cdc1, CodeDecode cdc2) {

			if (cdc1 == cdc2 || cdc1.getKey().equals(cdc2.getKey())){
				return 0;
			}

			String family1 = cdc1.getFamily();
			String family2 = cdc2.getFamily();
			
			// Different families are ordered by family name alone; family order only matters
			// within one family.
			if(!family1.equals(family2)){
				return family1.compareTo(family2);
			}

			// Example: orders 2 and 5 give -3, so the first sorts before; with equal orders the
			// keys break the tie, keeping entries with distinct keys distinct.
			int orderDiff = cdc1.getFamilyOrder() - cdc2.getFamilyOrder();
			if (orderDiff == 0) {
				return cdc1.getKey().compareTo(cdc2.getKey());
			}
			
			return orderDiff;
			
		}
	}
	
	public static final class CodeDecodeByFamilyOrderComparator implements Comparator<CodeDecode>, Serializable {
		private static final long serialVersionUID = -5837566382367184537L;

		public int compare(CodeDecode cdc1, CodeDecode cdc2) {

			if (cdc1 == cdc2 || cdc1.getKey().equals(cdc2.getKey())){
				return 0;
			}

			int orderDiff = cdc1.getFamilyOrder() - cdc2.getFamilyOrder();
			
			if (orderDiff == 0) {
				return cdc1.getKey().compareTo(cdc2.getKey());
			}
			return orderDiff;
		}
	}

	public static class CodeDecodeByDecodeComparator implements Comparator<CodeDecode>, Serializable {
		private static final long serialVersionUID = 1609775493859684568L;

		public int compare(CodeDecode cdc1, CodeDecode cdc2) {

			if (cdc1 == cdc2 || cdc1.getKey().equals(cdc2.getKey())){
				return 0;
			}

			// Sorts by the localized display text, ignoring case; two different keys whose texts
			// match compare as 0.
			String name1 = Localizer.getCodeDecodeStr(cdc1);
			String name2 = Localizer.getCodeDecodeStr(cdc2);

			return name1.compareToIgnoreCase(name2);
		}
	}

	/**
	 * Comperator to compare CodeDecode by the description
	 */
	public static Comparator<CodeDecode> getByDecodeComparator() {
		return new CodeDecodeByDecodeComparator();
	}

	/**
	 * Comperator to compare CodeDecode by family and family order
	 */
	public static Comparator<CodeDecode> getByFamilyAndFamilyOrderComparator() {
		return new CodeDecodeByFamilyAndFamilyOrderComparator();
	}

	/**
	 * Comperator to compare CodeDecode by family order
	 */
	public static Comparator<CodeDecode> getByFamilyOrderComparator() {
		return new CodeDecodeByFamilyOrderComparator();
	}

	
	private CodeDecodeComperators(){
		
	}
}
