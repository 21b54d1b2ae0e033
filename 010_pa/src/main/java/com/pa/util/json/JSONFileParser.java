package com.pa.util.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pa.util.values.CollectionUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class is being used to parse a json file into variable names (properties)
 */
public class JSONFileParser {
	private Logger logger = Logger.getLogger(getClass());
	
	private String filePath;
	private Set<String> attributeNames;
	/**
	 * null means the file has not been read yet. After the first read this holds a map for good,
	 * even when the read failed.
	 */
	private Map<String, String> jsonAttributes = null;
	
	public JSONFileParser() {}
	
	/**
	 * Constructor
	 * 
	 * @param filePath string, holding the path to a json file, containing the attributes the user wishes to gather
	 * @param attributeNames Set of strings, representing the names of the attributes to read from the json
	 */
	public JSONFileParser(String filePath, Set<String> attributeNames){
		this.filePath = filePath;
		this.attributeNames = attributeNames;
	}
	
	/**
	 * This method will return a attribute value
	 * @param attributeName string name representing the name of the attribute
	 * @return string value of the requested json attribute name
	 */
	public String getAttribute(String attributeName){
		if(jsonAttributes == null)
			jsonAttributes = readJSONAttributes();
		
		// Names that were not requested, or that are absent from the file, both come back as null.
		if(jsonAttributes.containsKey(attributeName)){
			return jsonAttributes.get(attributeName);
		}
		
		return null;
	}
	
	/**
	 * Reads a json file, and returns a map, which maps between attribute names and values
	 * @return Map of [attribute name, attribute value]
	 */
	private Map<String,String> readJSONAttributes() {
		//Init to empty map by default
		jsonAttributes = Collections.emptyMap();
		
		// No file access when there is no path or CollectionUtils.hasValue rejects the names; the
		// empty map is then cached.
		if(filePath == null || !CollectionUtils.hasValue(attributeNames)){
			return jsonAttributes;
		}

		Map<String, String> result = null;
		
		try {
			JsonFactory factory = new JsonFactory();
			ObjectMapper mapper = new ObjectMapper(factory);

			if(logger.isDebugEnabled()) {
				logger.debug("JSONFileParser: file to parse is [" + filePath + "]");
			}
			
			File file = new File(filePath);
			TypeReference<Map<String, String>> typeRef = new TypeReference<Map<String, String>>() { };
			
			// Expects a top-level JSON object whose values map to String. Anything else ends in
			// one of the logged catches below.
			result = mapper.readValue(file, typeRef); 
		} catch (JsonParseException e) {
			logger.error("Failed to parse json file on path:" + filePath);
		} catch (JsonMappingException e) {
			logger.error("Failed to parse json file on path:" + filePath);
		} catch (IOException e) {
			logger.error("Failed to read file:" + filePath);
		}
		
		// On any failure result stays null and the empty map stays cached. Errors are logged,
		// never thrown, and the file is not read again.
		if(result != null){
			jsonAttributes = new HashMap<String, String>();
			for(String attributeName : attributeNames){
				// Only the requested names are kept. A name missing from the file is stored with a
				// null value.
				jsonAttributes.put(attributeName, result.get(attributeName));
			}
		}

		return jsonAttributes;
	}
}
