/*
 * Turns a space-separated string of page:uid tokens into a list of InUsedReference objects. There
 * is one per distinct page id, in first-seen order, and each holds the localized page label and
 * the distinct uids under that page.
 */
package com.welrizo.esg.client.util;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.common.base.InUsedReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class InUsedReferenceUtil {
	
	private static String KEY = "label_reference_configPage_";
	
	public static List<InUsedReference> getInUsedReferenceList(String referenceStr)
	{
		//convert the string to a map with key=configPageId, value = list of reference uids.
		LinkedHashMap<String, LinkedHashMap<String, String>> references = new LinkedHashMap<String, LinkedHashMap<String, String>>();
		// Splitting on a single space means two adjacent spaces give an empty token, and that
		// token becomes an empty page key. Example: "p1:a p1:b p1:a p2" gives p1 -> [a, b] and p2
		// -> [].
		String configAndItemName[] = referenceStr.trim().split(" ");
		if(configAndItemName!=null && configAndItemName.length>0)
		{
			for(String uids: configAndItemName)
			{
				String uidArr[] = uids.split(":");
				if(uidArr!=null && uidArr.length>0)
				{
					if(!references.containsKey(uidArr[0]))
					{
						references.put(uidArr[0], new LinkedHashMap<String, String>());
					}
					// A token with no colon or with more than one colon registers only its page
					// key. Using the uid as both key and value drops repeated uids and keeps their
					// order.
					if(uidArr.length==2)
					{
						references.get(uidArr[0]).put(uidArr[1], uidArr[1]);
					}
				}
			}
		}
		List<InUsedReference> inUsedReferences = new ArrayList<InUsedReference>();
		for(String configUid: references.keySet())
		{
			// The label key is the prefix plus the page id, for example
			// label_reference_configPage_p1.
			String pageName = Localizer.getMessage(KEY + configUid);
			Collection<String> cols = references.get(configUid).values();
			List<String> list = new ArrayList<String>(cols);
			InUsedReference ref = new InUsedReference(pageName, list);
			inUsedReferences.add(ref);
		}
		return inUsedReferences;
	}
}
