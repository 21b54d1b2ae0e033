/*
 * Renders an HTMLDialogWindow as two hidden inputs whose value is a frame URL carrying the
 * component id as dialogWindowDataModelKey. Before writing, encodeEnd fills any blank callback,
 * parent item or init-method field of the data model from the component. It then registers the
 * model with the dialog window support bean under the same component id that goes into the URL.
 */
package com.pa.fw.client.components.dialogwindow;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.web.utils.page.Page;
import com.pa.util.values.StringUtils;

import java.io.IOException;

import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

public class HTMLDialogWindowRenderer extends Renderer{
	
	public boolean getRendersChildren(){
		// Returning true tells JSF that this renderer, not the component, handles the children.
		return true;
	}

	public void encodeEnd(final FacesContext context, final UIComponent component) throws IOException {
		super.encodeBegin(context, component);
		
		if(! component.isRendered()){
			return;
		}
		
		final HTMLDialogWindow dialogWindow = (HTMLDialogWindow) component;

		final String pageId = dialogWindow.getPageId();
		final DialogWindowDataModel dataModel = dialogWindow.getDialogWindowDataModel();
		final String javaScriptMethodToExecuteOnSuccess = dialogWindow.getJavaScriptMethodToExecuteOnSuccess();
		// Component attributes only fill gaps, and a value already on the model wins. For example,
		// a callback attribute onOk with an empty model copies onOk, but a model already holding
		// onSave keeps it. The data model must be present, because its getters are called without
		// a null check.
		if (StringUtils.hasValue(javaScriptMethodToExecuteOnSuccess) && !StringUtils.hasValue(dataModel.getJavaScriptMethodToExecuteOnSuccess())){
			dataModel.setJavaScriptMethodToExecuteOnSuccess(javaScriptMethodToExecuteOnSuccess);
		}
		final String parentItem = dialogWindow.getParentItem();
		if (StringUtils.hasValue(parentItem) && !StringUtils.hasValue(dataModel.getParentItemName())){
			dataModel.setParentItemName(parentItem);
		}
		final MethodExpression initContentMethod = dialogWindow.getInitContentMethod();
		if (initContentMethod != null && !StringUtils.hasValue(dataModel.getInitContentMethod())){
			// Only the expression text, such as #{bean.init}, is stored in the model.
			dataModel.setInitContentMethod(initContentMethod.getExpressionString());
		}
		
		// Default frame URI, replaced when pageId is set. The managed bean named by pageId is cast
		// to Page.
		String pageUrl = FacesHTMLUtils.getURIForFrame() ;
		if(pageId != null){
			final Page page = (Page) FacesUtils.getManagedBean(pageId);
			pageUrl = FacesHTMLUtils.getURIForFrame(page);
		}
		
		final ResponseWriter writer = context.getResponseWriter();
		String clientId = dialogWindow.getClientId(context);
		final String componentId = dialogWindow.getId();
		
		// Registers with addAlways true, under the bare component id rather than the client id.
		DialogWindowUtils.initDialogWindow(componentId, dataModel, true);

		// The key is appended with an ampersand, so pageUrl is taken to already contain a query
		// part.
		pageUrl += "&dialogWindowDataModelKey=" + componentId;
		// The first input is addressed by the full client id, which includes any naming-container
		// prefix, for example form1:dlg.
		writer.startElement("input", component);
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("id", clientId, "clientId");
		writer.writeAttribute("name", clientId, "clientId");
		writer.writeAttribute("value", pageUrl, "pageUrl");
		writer.endElement("input");

		// The second input carries the same URL under the bare component id, for example dlg, so a
		// lookup by either id gets the same value.
		writer.startElement("input", component);
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("id", componentId, "clientId");
		writer.writeAttribute("name", componentId, "clientId");
		writer.writeAttribute("value", pageUrl, "pageUrl");
		writer.endElement("input");
	}

}
