package com.welrizo.esg.utils;

import com.pa.fw.common.i18n.Localizer;

import java.text.CollationKey;
import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Level;

/**
 * Locale-sensitive helpers. Every call reads Localizer.getActiveLocale() again, so results follow
 * whatever locale is active at the moment of the call.
 */
public class LocaleUtil {

	public static final Locale SPAIN = new Locale("es", "ES");
	public static final Locale BRAZILIAN_PORTUGUESE = new Locale("pt","BR");

	/**
     * @return true if the week starts with Sunday, or false otherwise.
     */
    public static boolean isSundayFirst() {
        // The first day of the week comes from the active locale's calendar rules, so the answer
        // can change when the active locale changes.
        Calendar cal = Calendar.getInstance(Localizer.getActiveLocale());
        return cal.getFirstDayOfWeek() == Calendar.SUNDAY;
    }


    /**
     * Determines if <b>a</b> equals to <b>b</b> in a locale-sensative way.
     * @param a
     * @param b
     * @return <code>true</code> if <b>a</b> equals <b>b</b>.
     */
    public static boolean equals(String a, String b) {
        // Two nulls are equal and a single null is unequal, so the collator is never handed null.
        if ((a == null) && (b == null)) {
            return true;
        }

        if (a == null) {

            return false;
        }

        if (b == null) {

            return false;
        }
        // Tertiary strength with full decomposition: case and accents count, but the same text in
        // precomposed and combining form compares equal.
        Collator collator = getCollator();
        return collator.equals(a, b);
    }

    /**
     * Determines if <b>a</b> equals to <b>b</b> in a locale-sensative way,
     * while ignoring the case.
     * @param a
     * @param b
     * @return <code>true</code> if <b>a</b> equals <b>b</b>, ignoring
     * case.
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        if ((a == null) && (b == null)) {
            return true;
        }

        if (a == null) {

            return false;
        }

        if (b == null) {

            return false;
        }
        Collator collatorIgnoreCase = getCollatorIgnoreCase();
        return collatorIgnoreCase.equals(a, b);
    }

    /**
     * Determines the alphabetical order of given <b>a</b> and <b>b</b> in a
     * locale-sensative way. If <b>a</b> should precede <b>b</b>, this method
     * returns negative integer. If <b>a</b> and <b>b</b> are equal,
     * returns 0. If <b>a</b> should succeed <b>b</b>, a positive integer will be
     * returned.
     * <p>
     * Note: <code>null</code> is always considered greater than any non-NULL
     * string for this comparison.
     *
     * @param a
     * @param b
     * @return the alphabetical order of given <b>a</b> and <b>b</b>.
     */
    public static int compareTo(String a, String b) {
        // Nulls sort last: compareTo(null, "x") is 1 and compareTo("x", null) is -1.
        if ((a == null) && (b == null)) {

            return 0;
        }

        if (a == null) {

            return 1;
        }

        if (b == null) {

            return -1;
        }
        Collator collator = getCollator();
        return collator.compare(a, b);
    }

    /**
     * Gets the collator.
     */
    public static Collator getCollator() {
        // A new collator is built on each call, so a locale change takes effect on the next call
        // and no instance is shared between callers.
        Collator collator = java.text.Collator.getInstance(Localizer
                .getActiveLocale());
        collator.setStrength(Collator.TERTIARY);
        collator.setDecomposition(Collator.FULL_DECOMPOSITION);
        return collator;
    }

    /**
     * Determines the alphabetical order of given <b>a</b> and <b>b</b> in a
     * locale-sensative way, while ignoring the case. If <b>a</b> should precede
     * <b>b</b>, this method returns negative integer. If <b>a</b> and <b>b</b> are
     * equal ignoring case, returns 0. If <b>a</b> should succeed <b>b</b>, a positive
     * integer will be returned.
     * <p>
     * Note: <code>null</code> is always considered greater than any non-NULL
     * string for this comparison.
     *
     * @param a
     * @param b
     * @return the alphabetical order of given <b>a</b> and <b>b</b>, ignoring case.
     */
    public static int compareToIgnoreCase(String a, String b) {
        if ((a == null) && (b == null)) {

            return 0;
        }

        if (a == null) {

            return 1;
        }

        if (b == null) {

            return -1;
        }
        Collator collatorIgnoreCase = getCollatorIgnoreCase();
        return collatorIgnoreCase.compare(a, b);
    }

    /**
     * Performs the string sort in a locale-sensative way.
     * <p>
     * It is safe to use this method with a <code>List<String></code>.
     *
     * @param list
     */
    public void sortList(List<String> list) {
        // This is an instance method, so it needs a LocaleUtil object. The list must be modifiable
        // because it is cleared and refilled.
        Collator collator = getCollator();
        sortListDynamic(list, collator);
    }

    /**
     * Performs the string sort in a locale-sensative way ignoring case.
     * <p>
     * It is safe to use this method with a <code>List<String></code>.
     *
     * @param list
     */
    public void sortListIgnoreCase(List<String> list) {
        Collator collator = getCollatorIgnoreCase();
        sortListDynamic(list, collator);
    }

    /**
     * Gets the collator that ignores the case.
     */
    private static Collator getCollatorIgnoreCase() {
        Collator collatorIgnoreCase = java.text.Collator
                .getInstance(Localizer.getActiveLocale());
        // Secondary strength ignores case but keeps accents: "a" equals "A", while "e" and "é"
        // still differ.
        collatorIgnoreCase.setStrength(Collator.SECONDARY);
        collatorIgnoreCase.setDecomposition(Collator.FULL_DECOMPOSITION);
        return collatorIgnoreCase;
    }

    /**
     * It is a dynamics method to perform string sort according to the given
     * collator.
     *
     * @param list
     * @param collatorInstance
     */
    @SuppressWarnings("unchecked")
	private void sortListDynamic(List<String> list, Collator collatorInstance) {
        // Each string gets one collation key, so sorting compares prepared keys instead of running
        // the collator on every comparison. Collections.sort is stable, so entries with equal keys
        // keep their input order.
        List<CollationKey> keys = new ArrayList<CollationKey>();

        for (String t : list) {
            keys.add(collatorInstance.getCollationKey(t));
        }

        Collections.sort(keys);

        // The list is refilled from the keys' source strings, so the same String objects come back
        // in the new order.
        list.clear();

        for (CollationKey ck : keys) {
            list.add(ck.getSourceString());
        }
    }

    /**
     * A common method to create {@link DateFormat} instances in the active
     * locale from the given pattern.
     */
    private static DateFormat getStandardDateFormat(String format) {
        // A new instance is returned on each call. SimpleDateFormat keeps internal state, so one
        // instance should not be shared across threads.
        DateFormat df = new SimpleDateFormat(format,
                Localizer.getActiveLocale());
        return df;
    }

    /**
     * Gets the date-time format "yyyy-MM-dd  HH:mm:ss".
     * @return the date-time format.
     */
    public static DateFormat getStandardDateTimeFormat() {
        // The pattern has two spaces between date and time. Parsing with it needs the same two
        // spaces.
        return getStandardDateFormat("yyyy-MM-dd  HH:mm:ss");
    }

    /**
     * Gets the date format "yyyy-MM-dd".
     * @return the date format.
     */
    public static DateFormat getStandardDateFormat() {
        return getStandardDateFormat("yyyy-MM-dd");
    }

	/**
	 * Matching is exact and case-sensitive. The Chinese and Brazilian codes use an underscore
	 * ("pt_BR"). Any other value, "en" included, gives Locale.US. A null argument throws
	 * NullPointerException.
	 */
	public static Locale getLocaleForWelrizoLanguageCode(String languageValue) {
		Locale locale = Locale.US;
		if (languageValue.equals("it")) {
			locale = Locale.ITALY;
		}
		else if (languageValue.equals("de")) {
			locale = Locale.GERMANY;
		}
		else if (languageValue.equals("fr")) {
			locale = Locale.FRANCE;
		}
		else if (languageValue.equals("ja")) {
			locale = Locale.JAPAN;
		}
		else if (languageValue.equals("es")) {
			locale = SPAIN;
		}
		else if (languageValue.equals("pt_BR")) {
			locale = BRAZILIAN_PORTUGUESE;
		}
		else if (languageValue.equals("zh_CN")) {
			locale = Locale.CHINA;
		}
		else if (languageValue.equals("zh_TW")) {
			locale = Locale.TRADITIONAL_CHINESE;
		}
		return locale;
	}

	/**
	 * Picks one entry from a list such as "en-US,Hello,fr-FR,Bonjour". With fr_FR active it
	 * returns "Bonjour". If the active locale has no entry it falls back to en-US, and then to the
	 * whole input.
	 */
	public static String getCorrectLanguageFromString(String str) {

		// A string holding only the en-US tag gives an empty string, not the input.
		if (str.equalsIgnoreCase("en-US") || str.equalsIgnoreCase("en-US,")) {
			return "";
		}
		// Only strings whose first comma comes after index 4, with a hyphen three characters
		// before it (as in "en-US,"), are parsed. Every other string comes back unchanged.
		if (str.indexOf(",") > 4 && str.indexOf("-") == (str.indexOf(",") -3)){
			String[] parts = str.split(",");
			@SuppressWarnings({"rawtypes", "unchecked"})
			Set<String> set = new TreeSet();
			String lang = null;
			String temp = null;

			Map<String, String> strStrMap = new HashMap<String, String>();
			for(int i = 0;i<parts.length;i++){
				// A first part with a colon is handled in one of two ways. If the input contains
				// '/', parsing restarts on the text after the last '/'. Otherwise the text after
				// the first ':' becomes the first tag.
				if (parts[0].contains(":")) {
					String[] objValue = parts[0].split(":");
					int lastIndex = str.lastIndexOf("/");
					if(lastIndex != -1)
						return getCorrectLanguageFromString(str.substring(lastIndex+1,str.length()));
                    else
                        parts[0] = objValue[1];
				}

		    	if  (parts[i].length() == 5 && parts[i].indexOf("-") == 2) {
		    		if (lang != null && temp != null) {
		    			strStrMap.put(lang,temp);
		    		}

		    		lang = parts[i];
		    		temp = "";
		    	}else{
		    		temp = temp + parts[i] ;
		    		// Commas inside an entry's text are put back, but only between two parts that
		    		// are not locale tags. So "en-US,a,b" yields "a,b".
		    		if(i+1 < parts.length  &&  (parts[i+1].length()!=5 ||  !(parts[i+1].indexOf("-") == 2)))
		    			temp += ',';
		    	}
		    }

			if (lang != null && temp != null) {
				strStrMap.put(lang,temp);
			}

			HashMap<Locale, String> map = new HashMap<Locale, String>();
			for(Map.Entry<String, String> s : strStrMap.entrySet()) {
				String localeBit = s.getKey();
				String[] langAndCo = localeBit.split("-");

				// The Locale constructor normalises case, so "EN-us" matches en_US. A
				// language-only active locale such as "fr" never matches "fr-FR".
				if (langAndCo.length==2) {
					Locale l = new Locale(langAndCo[0],langAndCo[1]);
					map.put(l, s.getValue());
                }
			}

            String s = map.get(Localizer.getActiveLocale());
            if (s == null) {
                    s = map.get(Locale.US);
                    if (s == null)
                            return str;
            }
        return s;
        }else{
        	return str;
        }
	}

    public static String getBaseHelpPath() {
        String langCode = "en";
        // If the JNDI flag is missing or false, the English help path is used. Chinese and
        // Portuguese keep the region, as in "/esg-help/pt_BR/". Other languages use only the
        // language, as in "/esg-help/de/".
        Boolean useLocalizedOnlineHelp = (Boolean)JndiAdminUtil.getInitialContectVariable("java:comp/env/useLocalizedOnlineHelp",Level.DEBUG);
        if (useLocalizedOnlineHelp!=null && useLocalizedOnlineHelp) {
                langCode = Localizer.getActiveLocale().getLanguage();
                if (langCode.equals("zh") || langCode.equals("pt")) {
                	langCode = Localizer.getActiveLocale().toString(); // zh_CN, pt_BR, etc
                }
        }
        return "/esg-help/" + langCode  + "/";
}


}
