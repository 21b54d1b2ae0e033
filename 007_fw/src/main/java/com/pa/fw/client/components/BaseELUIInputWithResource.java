/*
 * Base for input components that add their own JavaScript and CSS to the page head. addJavaScript
 * and addCss use a path set on the component or bound through EL when there is one, and otherwise
 * turn a default classpath resource into a URI with ResourceLoaderFilter. Both override paths are
 * carried across requests in the component state.
 */
package com.pa.fw.client.components;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

public abstract class BaseELUIInputWithResource extends UIInput {
	
	protected String cssPath;
	protected String javascriptPath;
	public String getCssPath() {
		return JSF12ComponentsUtil.getObjectProperty(this, cssPath, "cssPath", null);
	}
	public void setCssPath(String cssPath) {
		this.cssPath = cssPath;
	}
	public String getJavascriptPath() {
		return JSF12ComponentsUtil.getObjectProperty(this, javascriptPath, "javascriptPath", null);
	}
	public void setJavascriptPath(String javascriptPath) {
		this.javascriptPath = javascriptPath;
	}
	
	protected void addJavaScript(String defaultPath){
		String overridingJsPath = getJavascriptPath();
		// A null override, whether unset or bound to null, falls back to the default; the boolean
		// passed to FacesHTMLUtils differs between the two cases.
		if(null==overridingJsPath){
			String jsUri = ResourceLoaderFilter.getClasspathResourceAsURI(defaultPath);
			FacesHTMLUtils.addJavascriptRefToHead(jsUri, false);
		}else{
			FacesHTMLUtils.addJavascriptRefToHead(overridingJsPath, true);
		}
	}
	
	protected void addCss(String defaultPath){
		String overridingCssPath = getCssPath();
		if(null==overridingCssPath){
			String cssUri = ResourceLoaderFilter.getClasspathResourceAsURI(defaultPath);
			FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);
		}else{
			FacesHTMLUtils.addStyleSheetRefToHead(overridingCssPath, true);
		}
	}
	
	@Override
	public Object saveState(FacesContext context) {
		// Slot order, super state then JavaScript path then CSS path, must match the reads in
		// restoreState.
		Object[] values = new Object[3];
		values[0] = super.saveState(context);
		values[1] = javascriptPath;
		values[2] = cssPath;
		return values;
	}
	
	@Override
	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		this.javascriptPath = (String)values[1];
		this.cssPath = (String)values[2];
	}
}
