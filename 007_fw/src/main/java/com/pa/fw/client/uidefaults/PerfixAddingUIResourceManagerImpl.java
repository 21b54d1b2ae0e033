package com.pa.fw.client.uidefaults;

import com.pa.util.collections.map.ValueTransformer;
import com.pa.util.collections.map.ValueTransformerMap;
import com.pa.util.collections.map.ValuesOverridingMap;

import java.util.Map;

/**
 * Resource Manager depending on a parent manager,
 * which adds a prefix to all of the parent's resource locations.
 */
public class PerfixAddingUIResourceManagerImpl extends UIResourceManagerImpl {
	
	private final	String prefix;
	private			Map<String,String> changedMap;
	private			Map<String,Object> themeUIAttributes;
	private final	UIResourceManager parent; 
	
	public PerfixAddingUIResourceManagerImpl(String prefix,		//The Prefix to add to the dependent resource
											 UIResourceManager parent){ 
		// A prefix without a trailing slash gets one, so "theme" becomes "theme/". A prefix
		// already ending in "/" is kept as given. A null prefix throws NullPointerException.
		this.prefix 	= (prefix.endsWith("/")) ? prefix : (prefix+"/").intern();
		this.parent		= parent;
		//This anonymous class will transform the Abs Application Path --> Component URL
		ValueTransformer<String> transformer = new ValueTransformer<String>(){
			 //Overrides the transform method
			 @Override
		     public String transform(String orig) {
				 // Each value is the prefix followed by the parent's value, e.g. "theme/" +
				 // "img/a.png" gives "theme/img/a.png".
				 StringBuilder sb = new StringBuilder(PerfixAddingUIResourceManagerImpl.this.prefix);
				 sb.append(orig);
				 return sb.toString().intern();
			 }
		 };
		 // Colors, CSS, images and locations all return this one transformed map, as in the base
		 // class.
		 changedMap 		= new ValueTransformerMap<String>(parent.getLocations(),transformer);
		 themeUIAttributes	= new ValuesOverridingMap<String,Object>(parent.getUIAttributes());
		
	}

	@Override
	public Map<String, String> getColors() {
		return changedMap;
	}

	@Override
	public Map<String, String> getCsses() {
		return changedMap;
	}

	@Override
	public Map<String, String> getImages() {
		return changedMap;
	}

	@Override
	public Map<String, String> getLocations() {
		return changedMap;
	}

	@Override
	public Map<String, Object> getUIAttributes(){
		return themeUIAttributes;
	}
	
	public Map<String, Object> getThemeUIAttributes(){
		return themeUIAttributes;
	}

	/**
	 * This cast always holds, because themeUIAttributes is assigned only in the constructor,
	 * always with a ValuesOverridingMap.
	 */
	public void setThemeUIAttributes(Map<String, Object> pThemeUIAttributes){
		((ValuesOverridingMap<String,Object>)themeUIAttributes).setOverridingValuesMap(pThemeUIAttributes);
	}

}
