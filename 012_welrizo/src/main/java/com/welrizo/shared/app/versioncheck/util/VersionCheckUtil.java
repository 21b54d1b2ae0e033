/*
 * Loads a JSON version-check resource from the classpath and turns it into static lookup tables
 * keyed by version string: unsupported menus, unsupported components per page, warning pages, and
 * one navigation suffix per method. init reads the resource text through getFileContent, then
 * parseVersionCheck parses it with Gson, requires a non-empty supported-version list, and runs
 * four generators. Each generator expands every version entry (a range with "-", a wildcard with
 * "*", or a literal) against the supported list using compareVersions. It hands each match to an
 * add method that appends into a shared static map. The static getters and
 * getSuffixForMethodByVersion serve lookups from these maps, so init must complete before they are
 * used.
 */
package com.welrizo.shared.app.versioncheck.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanInitializationException;

public class VersionCheckUtil {
	
	private static Logger logger = Logger.getLogger(VersionCheckUtil.class);
	
	private static final String RESOURCE_PKG_PREFIX = "versioncheck";
	/**
	 * Joined with RESOURCE_NAME, this gives the classpath path versioncheck/versionCheck.json that
	 * init loads.
	 */
	private static final String RESOURCE_STREAM_PREFIX = RESOURCE_PKG_PREFIX + "/";
	private static final String RESOURCE_NAME = "versionCheck.json";
	
	/**
	 * Top-level keys of the parsed JSON. supportVersion must be a non-empty array, and each of the
	 * four keys below must name an object, because a generator given a missing section throws and
	 * init fails.
	 */
	private static final String SUPPORTED_VERSION_KEY = "supportVersion";
	private static final String UN_SUPPORTED_MENU_KEY = "Menu";
	private static final String UN_SUPPORTED_COMP_KEY = "Components";
	private static final String WARNING_PAGE_KEY = "WarningPage";
	private static final String NAVIGATION_RULE_KEY = "NavigationRule";
	
	/**
	 * Raw Gson result: nested JSON objects and arrays arrive as maps and lists, which the
	 * generators cast to the shapes they expect.
	 */
	private static Map<String, Object> versionCheckMap = null;
	
	private static List<String> supportedVersionList = null;
	/**
	 * Version string to menu ids, filled by addIntoMenuMap. None of these maps is ever cleared, so
	 * running init again adds to what is already there.
	 */
	private static Map<String, List<String>> unSupportedMenuMap = new HashMap<String, List<String>>();
	
	/**
	 * Version string to page id to component ids, filled by addIntoCompMap.
	 */
	private static Map<String, Map<String, List<String>>> unSupportedCompMap = 
			new HashMap<String, Map<String, List<String>>>();
	
	/**
	 * Version string to method to navigation suffix, filled by addToNavRuleMap.
	 */
	private static Map<String, Map<String, String>> navigationRuleMap = new HashMap<String, Map<String, String>>();
	
	/**
	 * Version string to warning page ids, filled by addToWarningPageMap.
	 */
	private static Map<String, List<String>> warningPageMap  = new HashMap<String, List<String>>();
	
	/**
	 * Instances exist only to run init and the parse steps. Every result is written to static
	 * fields, so all instances share one set of maps.
	 */
	protected VersionCheckUtil() {
	}
	
	/**
	 * The getters hand out the live static maps, so a caller's changes are seen by every later
	 * lookup. The setters swap in a whole map, and later init runs append to that replacement.
	 */
	public static Map<String, Map<String, String>> getNavigationRuleMap() {
		return navigationRuleMap;
	}

	public static void setNavigationRuleMap(
			Map<String, Map<String, String>> navigationRuleMap) {
		VersionCheckUtil.navigationRuleMap = navigationRuleMap;
	}

	public static Map<String, List<String>> getWarningPageMap() {
		return warningPageMap;
	}

	public static void setWarningPageMap(Map<String, List<String>> warningPageMap) {
		VersionCheckUtil.warningPageMap = warningPageMap;
	}

	public static Map<String, Object> getVersionCheckMap() {
		return versionCheckMap;
	}

	public static void setVersionCheckMap(Map<String, Object> versionCheckMap) {
		VersionCheckUtil.versionCheckMap = versionCheckMap;
	}

	public static List<String> getSupportedVersionList() {
		return supportedVersionList;
	}

	public static void setSupportedVersionList(List<String> supportedVersionList) {
		VersionCheckUtil.supportedVersionList = supportedVersionList;
	}

	public static Map<String, List<String>> getUnSupportedMenuMap() {
		return unSupportedMenuMap;
	}

	public static void setUnSupportedMenuMap(
			Map<String, List<String>> unSupportedMenuMap) {
		VersionCheckUtil.unSupportedMenuMap = unSupportedMenuMap;
	}

	public static Map<String, Map<String, List<String>>> getUnSupportedCompMap() {
		return unSupportedCompMap;
	}

	public static void setUnSupportedCompMap(
			Map<String, Map<String, List<String>>> unSupportedCompMap) {
		VersionCheckUtil.unSupportedCompMap = unSupportedCompMap;
	}

	/**
	 * Manual entry point that reads the JSON from a fixed local file instead of the classpath,
	 * prints it, and parses it into the static maps. It then prints the wildcard trim result,
	 * which for "7.8.*" is "7.8".
	 */
	public static void main(String[] args) throws ParseException {
		VersionCheckUtil versionCheckUtil = new VersionCheckUtil();
		InputStream is = null;
		try {
			is = new FileInputStream(new File("C:\\versionCheck.json"));
			String jsonString = versionCheckUtil.getFileContent(is);
			
			System.out.println(jsonString);
			versionCheckUtil.parseVersionCheck(jsonString);
			System.out.println("7.8.*".substring(0,"7.8.*".lastIndexOf("*")-1));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void init(){
		
		 try {
			 // getResourceAsStream returns null when the resource is absent. Reading that null
			 // stream fails with an unchecked exception, which reaches the last catch, so the
			 // cause is kept only in the log.
			 InputStream versionCheckFileIs = VersionCheckUtil.class
		                .getClassLoader()
		                .getResourceAsStream(RESOURCE_STREAM_PREFIX + RESOURCE_NAME);
			 String jsonString = getFileContent(versionCheckFileIs);
			 logger.info("jsonString =====" +jsonString);
			 parseVersionCheck(jsonString);	
			 
			 logger.info("The properties for version check parse succeed");
			 
		 } catch (FileNotFoundException e) {
			 logger.fatal("cannot found the version check properties", e);
	            throw new BeanInitializationException("cannot load version check properties", e);
		} catch (IOException e) {
			 logger.fatal("cannot load version check properties", e);
            throw new BeanInitializationException("cannot load version check properties", e);
		} catch (Exception e) {
			 logger.fatal("cannot load version check properties", e);
	            throw new BeanInitializationException("cannot load version check properties");
		}
	}
	
	/**
	 * Nothing is rolled back on failure: generators that ran before the failing one have already
	 * written into the static maps. Every exception, including the BeanInitializationException
	 * thrown here, is caught below and rethrown without its cause.
	 */
	private void parseVersionCheck(String jsonString) throws FileNotFoundException,
			IOException {
		try {
			Gson gson = new Gson();
			versionCheckMap = gson.fromJson(jsonString.toString(),
					new TypeToken<Map<String, Object>>() {
					}.getType());
			// Gson returns null for empty input, which is what an empty resource produces, since
			// getFileContent then returns "".
			if (versionCheckMap == null) {
				logger.fatal("cannot load version check properties");
				throw new BeanInitializationException("cannot load version check properties");
			}
			// Unchecked cast. The entries must be JSON strings, because numeric entries would be
			// parsed as numbers and fail when a generator reads them as strings. The list order
			// sets the order in which expanded versions are added.
			supportedVersionList = (List<String>)versionCheckMap.get(SUPPORTED_VERSION_KEY);
			if (supportedVersionList == null || supportedVersionList.isEmpty()) {
				logger.fatal("cannot load version check properties, supported version list is empty.");
				throw new BeanInitializationException("cannot load version check properties, supported version list is empty.");
			}
			
			// Each generator reads supportedVersionList, so it must be set first. The order of the
			// four calls does not change the result, because each writes only its own map.
			generateMenuMap();
			
			generateCompMap();
			
			generateWarningPageMap();
			
			generateNavRuleMap();
			
		} catch (Exception e) {
			logger.fatal("cannot load version check properties", e);
			throw new BeanInitializationException("cannot load version check properties");
		}
	}
	
	
	/**
	 * The input shape is method to suffix to version entries. The output is inverted to version to
	 * method to suffix.
	 */
	private void generateNavRuleMap() {
		Map<String, Map<String, List<String>>> navigationRuleMapTemp = 
			(Map<String, Map<String, List<String>>>)versionCheckMap.get(NAVIGATION_RULE_KEY);
		Set<String> methodKeySet = navigationRuleMapTemp.keySet();
		for(String method : methodKeySet) {
			Map<String, List<String>> suffixMap = navigationRuleMapTemp.get(method);
			Set<String> suffixKeySet = suffixMap.keySet();
			for(String suffix : suffixKeySet) {
				List<String> versionList = suffixMap.get(suffix);
				for(String version : versionList) {
					
					// An entry containing "-" is a range matched against supportedVersionList by
					// comparing dot-separated parts as numbers. For example, "7.5-7.10" takes "7.9"
					// because 5 <= 9 <= 10. split drops trailing empty strings, so "7.5-"
					// has length 1 and means every supported version from "7.5" up.
					if(version.indexOf("-") != -1) {
						String[] versionRange = version.split("-");
						
						// Entries with more than one "-", such as "7.1-7.2-7.3", fall into this
						// empty branch and add nothing.
						if(versionRange.length > 2){
							
						}else if(versionRange.length == 1) {
							String versionStart = versionRange[0];
								for(String supportedVersion : supportedVersionList) {
									if(compareVersions(supportedVersion, versionStart) >= 0) {
										addToNavRuleMap(method, suffix,
												supportedVersion);
									}
									
								}
								
						}else {
							// A leading "-" gives an empty start part. compareVersions orders any
							// non-empty part above "", so "-7.5" covers every supported version up
							// to 7.5.
							String versionStart = versionRange[0];
							String versionEnd = versionRange[1];
							for(String supportedVersion : supportedVersionList) {
								
								if(compareVersions(supportedVersion, versionStart) >= 0
										&& compareVersions(supportedVersion, versionEnd) <= 0) {
									addToNavRuleMap(method, suffix,
											supportedVersion);
								}
								
							}
							
						}
					}else if(version.indexOf("*") != -1 ) {
						// Cuts off the "*" and the character before it, so "7.8.*" becomes the
						// prefix "7.8". A "*" in first position makes the end index -1, which
						// throws and fails init.
						version = version.substring(0, version.indexOf("*") - 1);
						for(String supportedVersion : supportedVersionList) {
							// The match is a plain string prefix test on trimmed values, not a
							// numeric comparison.
							if(supportedVersion.trim().startsWith(version.trim())) {
								addToNavRuleMap(method, suffix,
										supportedVersion);
							}
							
						}
					}else {
						// A literal entry is added as written, even if it is not in
						// supportedVersionList, and lookups must then use exactly this string.
						addToNavRuleMap(method, suffix, version);
					}
				}
				
				
			}
		}
		
	}
	
	/**
	 * @param method
	 * @param suffix
	 * @param supportedVersion
	 */
	private void addToNavRuleMap(String method, String suffix,
			String supportedVersion) {
		// Only the first suffix recorded for a method and version is kept, and later entries for
		// the same pair are ignored. The iteration order of the parsed sections therefore decides
		// which suffix wins.
		Map<String, String> navRuleByVersion = navigationRuleMap.get(supportedVersion);
		if(navRuleByVersion == null) {
			navRuleByVersion = new HashMap<String, String>();
		}
		
		String navRuleByMethod = navRuleByVersion.get(method);
		if(navRuleByMethod == null) {
			navRuleByVersion.put(method, suffix);
		}
		// The put is needed because a newly created inner map is not yet stored. For an existing
		// one it just replaces the entry with itself.
		navigationRuleMap.put(supportedVersion, navRuleByVersion);
	}

	/**
	 * Applies the same range, wildcard and literal expansion as the navigation rules, over page id
	 * to version entries. The output is version to page ids.
	 */
	private void generateWarningPageMap() {
		Map<String, List<String>> warningPageMapTemp = 
			(Map<String, List<String>>)versionCheckMap.get(WARNING_PAGE_KEY);
		Set<String> warningPageKeySet = warningPageMapTemp.keySet();
		for(String warningPageId : warningPageKeySet) {
			List<String> versionList = warningPageMapTemp.get(warningPageId);
			for(String version : versionList) {
				
				if(version.indexOf("-") != -1) {
					String[] versionRange = version.split("-");
					
					if(versionRange.length > 2){
						
					}else if(versionRange.length == 1) {
						String versionStart = versionRange[0];
							for(String supportedVersion : supportedVersionList) {
								if(compareVersions(supportedVersion, versionStart) >= 0) {
									addToWarningPageMap(warningPageId,
											supportedVersion);
								}
								
							}
							
					}else {
						String versionStart = versionRange[0];
						String versionEnd = versionRange[1];
						for(String supportedVersion : supportedVersionList) {
							
							if(compareVersions(supportedVersion, versionStart) >= 0
									&& compareVersions(supportedVersion, versionEnd) <= 0) {
								addToWarningPageMap(warningPageId,
										supportedVersion);
							}
							
						}
						
					}
				}else if(version.indexOf("*") != -1 ) {
					// Same trim as in the other generators: "7.*" becomes the prefix "7".
					version = version.substring(0, version.indexOf("*") - 1);
					for(String supportedVersion : supportedVersionList) {
						if(supportedVersion.trim().startsWith(version.trim())) {
							addToWarningPageMap(warningPageId,
									supportedVersion);
						}
						
					}
				}else {
					addToWarningPageMap(warningPageId, version);
				}
			}
			
			
		}
	}
	
	/**
	 * @param warningPageId
	 * @param supportedVersion
	 */
	private void addToWarningPageMap(String warningPageId,
			String supportedVersion) {
		List<String> warningPageList = warningPageMap.get(supportedVersion);
		if(warningPageList == null) {
			warningPageList = new ArrayList<String>();
		}
		
		// There is no duplicate check: a page whose entries overlap, such as "7.5-" and "7.*",
		// appears twice in the list for 7.9.
		warningPageList.add(warningPageId);
		
		warningPageMap.put(supportedVersion, warningPageList);
		
	}

	/**
	 * The menu section maps each menu id to version entries. Every version an entry covers gets
	 * that menu id appended.
	 */
	private void generateMenuMap() {
		Map<String, List<String>> unSupportedMenuMapTemp =
			(Map<String, List<String>>)versionCheckMap.get(UN_SUPPORTED_MENU_KEY);
		Set<String> menuKeySet = unSupportedMenuMapTemp.keySet();
		for(String menuId : menuKeySet) {
			List<String> versionList = unSupportedMenuMapTemp.get(menuId);
			for(String version : versionList) {
				
				if(version.indexOf("-") != -1) {
					String[] versionRange = version.split("-");
					
					if(versionRange.length > 2){
						
					}else if(versionRange.length == 1) {
						String versionStart = versionRange[0];
							for(String supportedVersion : supportedVersionList) {
								if(compareVersions(supportedVersion, versionStart) >= 0) {
									addIntoMenuMap(menuId,
											supportedVersion);
								}
							}
					}else {
						String versionStart = versionRange[0];
						String versionEnd = versionRange[1];
						for(String supportedVersion : supportedVersionList) {
							
							if(compareVersions(supportedVersion, versionStart) >= 0
									&& compareVersions(supportedVersion, versionEnd) <= 0) {
								addIntoMenuMap(menuId,
										supportedVersion);
							}
							
						}
						
					}
				}else if(version.indexOf("*") != -1 ) {
					version = version.substring(0, version.indexOf("*") - 1);
					for(String supportedVersion : supportedVersionList) {
						if(supportedVersion.trim().startsWith(version.trim())) {
							addIntoMenuMap(menuId,
									supportedVersion);
						}
						
					}
				}else {
					// A literal version is stored as written, the same as in the other generators.
					addIntoMenuMap(menuId, version);
				}
			}
			
			
		}
		
	}

	private void generateCompMap() {
		Map<String, Map<String, List<String>>> unSupportedCompMapTemp = (Map<String, Map<String, List<String>>>)versionCheckMap
				.get(UN_SUPPORTED_COMP_KEY);
		// The format is, map<"pageId", map<"componentId", List<"version">>>
		Set<String> pageKeySet = unSupportedCompMapTemp.keySet();
		// The outer loop walks pages and the inner loop walks components, so one version entry
		// expands per component.
		for (String pageId : pageKeySet) {
			Map<String, List<String>> compMap = unSupportedCompMapTemp.get(pageId);
			Set<String> compKeySet = compMap.keySet();
			for (String compId : compKeySet) {
				List<String> versionList = compMap.get(compId);
				for(String version : versionList) {
					
					if(version.indexOf("-") != -1) {
						String[] versionRange = version.split("-");
						
						if(versionRange.length > 2){
							
						}else if(versionRange.length == 1) {
							String versionStart = versionRange[0];
								for(String supportedVersion : supportedVersionList) {
									if(compareVersions(supportedVersion, versionStart) >= 0) {
										addIntoCompMap(pageId, compId,
												supportedVersion);
									}
									
								}
								
						}else {
							String versionStart = versionRange[0];
							String versionEnd = versionRange[1];
							for(String supportedVersion : supportedVersionList) {
								
								if(compareVersions(supportedVersion, versionStart) >= 0
										&& compareVersions(supportedVersion, versionEnd) <= 0) {
									addIntoCompMap(pageId, compId,
											supportedVersion);
								}
								
							}
							
						}
					}else if(version.indexOf("*") != -1 ) {
						version = version.substring(0, version.indexOf("*") - 1);
						for(String supportedVersion : supportedVersionList) {
							if(supportedVersion.trim().startsWith(version.trim())) {
								addIntoCompMap(pageId, compId,
										supportedVersion);
							}
							
						}
					}else {
						addIntoCompMap(pageId, compId, version);
					}
				}
				
				
			}
		}
	}

	/**
	 * @param pageId
	 * @param compId
	 * @param supportedVersion
	 */
	private void addIntoCompMap(String pageId,
			String compId, String supportedVersion) {
		Map<String, List<String>> unsupportedCompByVersion = unSupportedCompMap
				.get(supportedVersion);
		if (unsupportedCompByVersion == null) {
			unsupportedCompByVersion = new HashMap<String, List<String>>();
		}
		List<String> unsupportedCompByPage = unsupportedCompByVersion
				.get(pageId);
		if (unsupportedCompByPage == null) {
			unsupportedCompByPage = new ArrayList<String>();
		}
		// As with the other lists, repeats are kept when overlapping entries hit the same version.
		unsupportedCompByPage.add(compId);
		unsupportedCompByVersion.put(pageId, unsupportedCompByPage);

		unSupportedCompMap.put(supportedVersion, unsupportedCompByVersion);
	}

	/**
	 * @param menuId
	 * @param supportedVersion
	 */
	private void addIntoMenuMap(String menuId,
			String supportedVersion) {
		List<String> unsupportedMenu = unSupportedMenuMap.get(supportedVersion);
		if(unsupportedMenu == null) {
			unsupportedMenu = new ArrayList<String>();
		}
		unsupportedMenu.add(menuId);
		
		unSupportedMenuMap.put(supportedVersion, unsupportedMenu);
		
	}
	
	/**
	 * Returns negative, zero or positive like compareTo, comparing the dot-separated parts in
	 * turn. When both parts are digit strings they are compared as BigInteger, so "7.10" is above
	 * "7.9" and long parts cannot overflow. Otherwise plain string order is used, and a missing
	 * part counts as "", which sorts below any non-empty part. So "7.5" is below both "7.5.1" and
	 * "7.5.0".
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i] : "";
			String sb = i < pb.length ? pb[i] : "";
			int c = (sa.matches("\\d+") && sb.matches("\\d+"))
					? new BigInteger(sa).compareTo(new BigInteger(sb)) : sa.compareTo(sb);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * Reads the stream line by line with the platform default charset and rejoins the lines with
	 * "\n". The result therefore ends in a newline unless the stream is empty.
	 */
	private String getFileContent(InputStream is) throws IOException, FileNotFoundException {
		StringBuffer content = new StringBuffer();
	 	
		BufferedReader oBufferedReader = null;
	    try{
			oBufferedReader = new BufferedReader(new InputStreamReader(is));
			String sOut = oBufferedReader.readLine();
	        while (sOut != null){
	        	content.append(sOut);
	        	content.append("\n");
	        	sOut = oBufferedReader.readLine();
	        } 
	     }catch (FileNotFoundException e){
	        e.printStackTrace();
	        throw e;
	     }catch (IOException e){
	         e.printStackTrace();
	         throw e;
	     }finally{
	     	// Closes both the reader and the stream it was given, so the caller cannot reuse the
	     	// stream afterwards.
	     	try{
	     		if (oBufferedReader != null) {
					oBufferedReader.close();
				}
	     		if(is != null) {
	     			is.close();
	     		}
	     	}catch (IOException e){
	            e.printStackTrace();
	            throw e;        	
	        }
	     	
	     }
	    return content.toString();
	}
	
	/**
	 * @param version
	 * @param method
	 */
	public static String getSuffixForMethodByVersion(String version, String method) {
		// Looks up by exact version string, with no range or wildcard matching at query time.
		// Returns "" when the version or the method has no rule, never null.
		String suffix = "";
		Map<String, String> suffixByMethod = navigationRuleMap.get(version);
		if (suffixByMethod != null && suffixByMethod.get(method) != null) {
			suffix = suffixByMethod.get(method);
		}
		
		return suffix;
	}
}
