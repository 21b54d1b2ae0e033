/*
 * Error-state backing bean for pages. The socket and DB-version flags are re-read from the current
 * ESG address on every getter call, so their setters have no lasting effect. getToErrorPage copies
 * any stored socket error message into the BBVersionControl managed bean. It then returns the
 * error-page flag, the current JSF messages and the highest severity, joined by ":?". The
 * inherited CRUD methods do nothing or return null or false.
 */
package com.welrizo.esg.client.base.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.factory.CurrentEsgFactory;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

public class BBError<T>  extends BaseItemCrudBB<T>{
	private boolean haveSocketError;
	private String toErrorPage;
	private boolean haveDbVersionError;

	public BBError() {
		super();
	}

	public void setHaveSocketError(boolean haveSocketError) {
		this.haveSocketError = haveSocketError;
	}


	public boolean isHaveSocketError() {
		haveSocketError = CurrentEsgFactory.getCurrentESGAddress().isHaveSocketError();
		return haveSocketError;
	}


	public void setToErrorPage(String toErrorPage) {
		this.toErrorPage = toErrorPage;
	}


	public String getToErrorPage() {

		BBVersionControl<T> bbVersionControl = (BBVersionControl<T>) FacesUtils
				.getManagedBean("BBVersionControl");
		String errorMessage = (String) CurrentEsgFactory
				.getAttribute("SOCKET ERROR MESSAGE");
		logger.info("socket error message is " + errorMessage);
		if (errorMessage != null && !errorMessage.equals("")) {
			bbVersionControl.setSockectErrorMessage((String) CurrentEsgFactory
					.getAttribute("SOCKET ERROR MESSAGE"));
			Object obj = CurrentEsgFactory
					.getAttribute("renderVersionCompatiable");
			if (obj != null) {
				// Only a stored true sets the incompatibility flag; a false never clears it.
				boolean  renderVersionCompatiable = (Boolean) obj;
				if(renderVersionCompatiable){
					bbVersionControl.setRenderVersionIncompatible(true);
				}
			} 
		} 
		toErrorPage = Boolean.toString(CurrentEsgFactory.getCurrentESGAddress()
				.isToErrorPage());
		String errorStr = "";
		// For example, "true:?<li><span>Timeout</span></li>:?error".
		errorStr = toErrorPage + ":?" + this.getErrorMessage() +":?" + getMaxSeverity();
		return errorStr;
	}


	public void deleteItem(T item) {
		

	}


	public T findItemById(Long id) {
		
		return null;
	}


	public T getNewItem() {
		
		return null;
	}


	public UserContext getUserContext() {
		
		return null;
	}


	public void refreshList() {

	}


	public T saveItem(T item) {

		return null;
	}
 

	public boolean validateItem(T currentItem) {

		return false;
	}


	/**
	 * Returns the fixed navigation outcome "errorPage".
	 */
	public String toErrorPage() {
		return "errorPage";
	}

	public void setHaveDbVersionError(boolean haveDbVersionError) {
		this.haveDbVersionError = haveDbVersionError;
	}

	public boolean isHaveDbVersionError() {
		haveDbVersionError = CurrentEsgFactory.getCurrentESGAddress().isHaveDbVersionError();
		return haveDbVersionError;
	}

	public String getErrorMessage(){
		FacesContext context = FacesContext.getCurrentInstance();
		Iterator<FacesMessage> it = context.getMessages();
		StringBuilder builder = new StringBuilder();
		// The linked set drops duplicate details while keeping the order they were first seen in.
		Set<String> messages = new LinkedHashSet<String>();
		while(it.hasNext()){
			messages.add(it.next().getDetail());
		}
		if(messages.size() > 0){
			for(String message : messages){
				builder.append("<li><span>");
				builder.append(message);
				builder.append("</span></li>");
			}
		}
		return builder.toString();
	}

	public String getMaxSeverity(){
		FacesContext context = FacesContext.getCurrentInstance();
		// Defaults to the error severity's lowercased text; only a maximum of info or warn
		// replaces it, so no messages, error or fatal all give the default.
		String msgType = FacesMessage.SEVERITY_ERROR.toString().toLowerCase();
		FacesMessage.Severity maxSeverity = context.getMaximumSeverity();
		if(maxSeverity != null && (maxSeverity.equals(FacesMessage.SEVERITY_INFO) || maxSeverity.equals(FacesMessage.SEVERITY_WARN))){
			msgType = maxSeverity.toString().toLowerCase();
		}
		return msgType;
	}



}
