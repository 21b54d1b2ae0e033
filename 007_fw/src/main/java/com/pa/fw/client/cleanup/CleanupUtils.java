package com.pa.fw.client.cleanup;

import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.web.utils.WebUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public abstract class CleanupUtils {

	/**
	 * Request attribute name used for making cleanup inactive. For
	 * internal use only.
	 */
	static final String DISABLE_CLEANUP_FOR_THIS_REQUEST_ATTRIB_NAME = CleanupsManager.class.getName() + ".disable.this.request";
	private static final ViewMappingInfo[] EMPTY_VIEW_MAPPING_INFOS = new ViewMappingInfo[0];
	/**
	 * Cache of parsed annotations for each class. Initial capacity is 50, load factor 0.75 and
	 * concurrency level 10, so it resizes after about 37 classes.
	 */
	private static Map<Class<?>, ViewMappingInfo[]> classesMappingInfo = 
		new ConcurrentHashMap<Class<?>, ViewMappingInfo[]>(50,  0.75f,  10);

	public static ViewMappingInfo[] getMappingsForClass(
			Class<? extends Object> inputClass) {
		// Two threads may both miss and build the array. Each builds the same content from the
		// same annotation, so the later put is harmless.
		if (classesMappingInfo.containsKey(inputClass)) {
			return classesMappingInfo.get(inputClass);
		} else {
			ViewMappings viewMappings = inputClass
					.getAnnotation(ViewMappings.class);
			if (viewMappings == null) {
				// Classes without @ViewMappings are cached too, so the reflection lookup runs once
				// per class.
				classesMappingInfo.put(inputClass, EMPTY_VIEW_MAPPING_INFOS);
				return EMPTY_VIEW_MAPPING_INFOS;
			}

			ViewMappingInfo[] newList = new ViewMappingInfo[viewMappings.value().length];
			// Add the ViewMappings from the current's bb class annotation
			int currIndex = 0;
			for (ViewMapping mapping : viewMappings.value()) {
				ViewMappingInfo viewMappingInfo = new ViewMappingInfo();
				String currView = mapping.view();
				viewMappingInfo.view = currView;
				viewMappingInfo.name = ViewMapping.TargetView.getViewName(mapping);
				viewMappingInfo.mappingType = mapping.useRegExp();
				if (mapping.useRegExp() == MappingType.REGEXP) {
					// The pattern is compiled once here and reused by every
					// getCanonicalNameForPath call.
					viewMappingInfo.pattern =  Pattern.compile(currView);
				}
				
				newList[currIndex++] = viewMappingInfo;
			}

			classesMappingInfo.put(inputClass, newList);
			return newList;
		}
	}

	/**
	 * Resolves the canonical path which should be at the end-result of the
	 * given path.
	 * 
	 * @param currentView
	 *            The view path which was set inside the runtime.
	 * @param bb
	 *            The current bb which was set
	 * @return The resolved cannonical path
	 */
	public static String getCanonicalNameForPath(String currentView, Object bb) {
		// Iterate all target declarations
		ViewMappingInfo[] infos = getMappingsForClass(bb.getClass());

		// The first matching mapping in annotation order wins. REGEXP uses matches(), so the whole
		// view id must match; for example "/a/.*" does not match "/x/a/b.jsp".
		for (ViewMappingInfo currInfo : infos) {
			MappingType currMappingType = currInfo.mappingType;

			if (currMappingType == MappingType.SIMPLE
					&& currInfo.view.equals(currentView)) {
				return currInfo.name;
			}
			if (currMappingType == MappingType.REGEXP
					&& currInfo.pattern.matcher(currentView).matches()) {
				return currInfo.name;
			}
		}

		// No mapping matched. CleanupsManager treats this value as a request to drop the bean from
		// its scope.
		return "__CLEAN_ALL__";
	}
	
	public static void disableCleanupForThisRequest() {
		WebUtils.getCurrentRequest().setAttribute(DISABLE_CLEANUP_FOR_THIS_REQUEST_ATTRIB_NAME, Boolean.TRUE);
	}
	
	
	/**
	 * Checks if the current request requested for not using cleanup.
	 * 
	 * @see CleanupUtils
	 * @return True if client request attribute used disabling ViewMappings logic (if exists).
	 */
	public static boolean isCleanupDisabledForThisRequest() {
		HttpServletRequest currentRequest = WebUtils.getCurrentRequest();
		if (currentRequest != null) {
			Object val = currentRequest
					.getAttribute(CleanupUtils.DISABLE_CLEANUP_FOR_THIS_REQUEST_ATTRIB_NAME);
			return Boolean.TRUE.equals(val);
		}
		return false;
	}
	
	
	/**
	 * Inner class holding a triple of view-alias, view name/pattern-name and its type. 
	 */
	private static class ViewMappingInfo {
		String name;
		Pattern pattern;
		String view;
		MappingType mappingType;
	}
}
