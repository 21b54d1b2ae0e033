/*
 * Renders a dialog window page container as nested tables: a title row, a page error row, a
 * scrolling content area and a footer of buttons taken from the component's data model.
 * encodeBegin runs the model's init method expression once, registers script and style sheet
 * references, and opens the outer markup, leaving elements open for encodeEnd to close. encodeEnd
 * writes the remaining rows, adds hidden helper components to the tree, and stores a button proxy
 * facet so later renders reuse it. Visible footer buttons submit by clicking hidden command button
 * proxies, which they find through a shared id pattern.
 */
package com.pa.fw.client.components.dialogwindowpagecontainer;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.button.ButtonUtils;
import com.pa.fw.client.components.dialogwindow.DialogWindowDataModel;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.components.pageerror.PageError;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.uidefaults.UIResourceManager;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlCommandButton;
import javax.faces.component.html.HtmlForm;
import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * PageContainer Renderer is responsible for generating the HTML markup and related
 * JavaScript code on the client.
 */
public class DialogWindowPageContainerRenderer extends HtmlRenderer {
    /**
     * Logger.
     */
    private Logger logger = Logger.getLogger(DialogWindowPageContainerRenderer.class);
              

    public DialogWindowPageContainerRenderer() {
    }

	
    /**
     * If this renderer is responsible for rendering child components, returns true, otherwise returns false.
     * 
     *  @return true, if this renderer is responsible for rendering child components
     */	
    public boolean getRendersChildren() {
        // Returning true makes JSF call encodeChildren here instead of encoding each child itself.
        // The facets are not children and are encoded explicitly in encodeEnd.
        return true;
    }
	

	
    /**
     * This method will be called to generate the component's markup.
     *
     * @param context FacesContext for the current request
     * @param component Component to be rendered
     * @throws IOException in case of character stream exception
     */
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
    	super.encodeBegin(context, component);
        if (!component.isRendered()) {
        	return;	
        }
        // The cast relies on this renderer being paired only with DialogWindowPageContainer, whose
        // constructor sets this renderer type.
        DialogWindowPageContainer pageContainer = (DialogWindowPageContainer) component;
        DialogWindowDataModel dataModel = pageContainer.getDataModel(); 
        if (dataModel != null) {
            String initMethod = dataModel.getInitContentMethod();
            // The init method runs only when the model names one and the container's initialized
            // flag is still false. The flag is then set and kept in saved state, so postbacks to
            // the same view skip the call.
            if (initMethod != null && !pageContainer.getDataModelInitialized()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Initializing " + dataModel.getId());
                }
                MethodExpression me = FacesUtils.getMethodExpression(initMethod);
                // The expression is invoked with no arguments and its return value is discarded.
                me.invoke(context.getELContext(), null);
                
                pageContainer.setDataModelInitialized(Boolean.TRUE);
            } 
        }
        ResponseWriter writer = context.getResponseWriter();
        //
        // Append references to necessary JavaScript files.
        //
        Boolean renderTitle = pageContainer.getRenderTitle();
        // The dialog window page script is added only when this component does not draw the title
        // itself.
        if(!renderTitle){
            String jsUri = 
              ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/dialogwindowpagecontainer/dialogwindowpagecontainer.js");
            FacesHTMLUtils.addJavascriptRefToHead(jsUri, false);        	
        }
        FacesHTMLUtils.addStyleSheetRefToHead("css/pageContainer.css", true);
        FacesHTMLUtils.addJavascriptRefToHead("scripts/components/page.js", true);
        FacesHTMLUtils.addStyleSheetRefToHead(ButtonUtils.CSS_URI, false);
        FacesHTMLUtils.addJavascriptRefToHead(ButtonUtils.JS_URI, false);
        // Opens a div, an outer table with its row and cell, and an inner table. None of these is
        // closed here: encodeEnd closes them in reverse order at its end, so the two methods must
        // change together.
        writer.startElement("div", component);
        writer.writeAttribute("class", "widthHeight100Percents", null);
        writer.startElement("table", component);
        writer.writeAttribute("class", "widthHeight100Percents", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        writer.startElement("tr", component);
        writer.startElement("td", component);
        writer.startElement("table", component);
        writer.writeAttribute("class", "widthHeight100Percents", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        //
        // If we have a Title
        // then render it here..
        if(renderTitle) {
            // With a title, a row and cell are opened for it here. encodeEnd writes the title
            // table inside them and then closes this cell and row.
            writer.startElement("tr", component);
            writer.startElement("td", component);
            writer.writeAttribute("class", "height1Px", null);        	
        }
        writer.flush();
    }
	
	

	

    /**
     * Used to generate the component's children markup.
     *
     * @param context FacesContext for the current request
     * @param component Component to be rendered
     * @throws IOException in case of character stream exception
     */
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
        if (!component.isRendered()) {
        	return;	
        }
        // Delegates to the base renderer for the component's children. The named facets are
        // written in encodeEnd instead.
        super.encodeChildren(context, component);
    }
	
	

    /**
     * This method will be called to generate the component's ending markup,
     * and this is where specialized rendering occurs.
     *
     * @param context FacesContext for the current request
     * @param component Component to be rendered
     * @throws IOException in case of character stream error
     */
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException
    {
    	super.encodeEnd(context, component);
        if (!component.isRendered()) {
        	return;	
        }
        DialogWindowPageContainer pageContainer = (DialogWindowPageContainer) component;
        DialogWindowDataModel dataModel = pageContainer.getDataModel();
        String title = "";
        if(dataModel!=null){
        	title = dataModel.getDisplayKey();
        }
        // Falls back to an empty string when there is no model or its display key has no value, so
        // the title span is always written, possibly empty.
        if(!StringUtils.hasValue(title)){
        	title = "";	
        }    
        String clientId = pageContainer.getClientId(context);
        ResponseWriter writer = context.getResponseWriter(); 
        UIComponent contentFacet;
        //
        // Make sure the DialogWindowDataModel key hidden field exists in the content form
        //
        contentFacet = component.getFacet("content");        
        // The content facet may nest its form at any depth, so the form is searched for by type.
        // With no form, the hidden key field is not added.
        HtmlForm form = (HtmlForm)JSF12ComponentsUtil.findChildComponentByType(contentFacet, HtmlForm.class);
        if (form != null) {
            HtmlInputHidden inputHidden = (HtmlInputHidden)form.findComponent("dialogWindowKeyParam");
            // The field is created only when absent: once it is a child of the form, later renders
            // find it by id. Its value is bound to the active dialog data model key, so that key
            // is posted with the form.
            if (inputHidden == null) {
                inputHidden = (HtmlInputHidden)JSF12ComponentsUtil.createChildComponent(context, form,
                                            "javax.faces.HtmlInputHidden", "dialogWindowKeyParam");
                
                ValueExpression ve = FacesUtils.
                                        getValueExpression("#{BBDialogWindowSupport.activeDialogWindowDataModelKey}",
                                                                                                     String.class);
                inputHidden.setValueExpression("value", ve);
            }
        }     
        //
        // If we are to render the title = true
        // Then render it as part of this component
        if(pageContainer.getRenderTitle()){
            writer.startElement("table", component);
            writer.writeAttribute("border", "0", null);
            writer.writeAttribute("width", "100%", null);
            writer.writeAttribute("cellpadding", "0", null);
            writer.writeAttribute("cellspacing", "0", null);
            writer.startElement("tr", component);
            writer.startElement("td", component);
            writer.writeAttribute("class", "dialogTitleTable", null);
            writer.startElement("span", component);
            writer.writeAttribute("class", "dialogTitleText", null);
            writer.write(title);
            writer.endElement("span");
            writer.endElement("td");
            writer.endElement("tr");
            writer.endElement("table");
            writer.endElement("td");
            writer.endElement("tr");        	
        }
        //
        // Always Render the Error Handler
        writer.startElement("tr", component);
        writer.startElement("td", component);
        writer.writeAttribute("class", "height1Px", null);
        writer.write("\n<!-- Page Error - Start -->\n");                
        
        PageError pageError = (PageError)component.getFacet("pageError");    
        // A new PageError component with a freshly generated id is created on each render,
        // replaces the pageError facet, and is encoded in place.
        pageError = (PageError) context.getApplication().createComponent("pa.PageError");
        pageError.setId(FacesUtils.generateId());
        component.getFacets().put("pageError", pageError);
        pageError.encodeBegin(context);
        pageError.encodeChildren(context);
        pageError.encodeEnd(context);
        writer.write("\n<!-- Page Error - End -->\n");
        writer.endElement("td");
        writer.endElement("tr");        	        
        //
        // Page Footer and Body
        //
        writer.startElement("tr", component);
        // This body cell takes the remaining height. Inside it, two divs wrap an inner table
        // holding a 3 pixel spacer row, the content row and a 4 pixel spacer row.
        writer.startElement("td", component);
        writer.writeAttribute("class", "height100Percents", null);
        writer.startElement("div", component);
        writer.writeAttribute("class", "divPosRelatContainerSpecial", null);
        writer.startElement("div", component);
        writer.writeAttribute("class", "divWithScrolls", null);
        writer.startElement("table", component);
        writer.writeAttribute("class", "widthHeight100Percents", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        writer.writeAttribute("name", "setWidthTo100Percents", null);         
        writer.startElement("tr", component);
        writer.startElement("td", component);
        writer.writeAttribute("height", "3", null);
        TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", null);
        writer.endElement("td");
        writer.endElement("tr");
        UIComponent buttonProxyFacet = component.getFacet("buttonProxyFacet"); 
        contentFacet = component.getFacet("content");        
        form = (HtmlForm)JSF12ComponentsUtil.findChildComponentByType(contentFacet, HtmlForm.class);  
        boolean hasForm = false;
        // formId, the form's client id, prefixes each proxy id in the footer script. It stays null
        // when there is no form, but the script refers to a proxy only when a form exists, so the
        // null never reaches it.
        String formId = null;
        if(form!=null){
        	hasForm = true;
        	formId = form.getClientId(context);
        }
        boolean hasButtons = false;
        boolean buttonsAdded = false;
        // The content row and any proxies are produced only when both the content facet and the
        // data model exist. Otherwise the body holds just its two spacer rows.
        if (contentFacet != null && dataModel != null) {    
            // A button with only an onclick gets no proxy, but it still needs the footer. This
            // holds on every render, whether or not the proxies are built now.
            Iterator<Map.Entry<String, ButtonConfig>> onclickButtons = dataModel.getDialogBubttons();
            while(onclickButtons.hasNext()){
                ButtonConfig buttonConfig = onclickButtons.next().getValue();
                if(!StringUtils.hasValue(buttonConfig.getAction()) && StringUtils.hasValue(buttonConfig.getOnclick())){
                    hasButtons = true;
                }
            }
            // A missing proxy facet marks the first render of this component. Proxies are built
            // once here, and the facet is stored at the end so later renders take the else branch.
            if(buttonProxyFacet == null){
                // Creating hidden proxy buttons for the data model buttons
                HtmlPanelGroup panelGroup = (HtmlPanelGroup)context.getApplication().createComponent("javax.faces.HtmlPanelGroup");        		
                Iterator<Map.Entry<String, ButtonConfig>> dialogButtons = dataModel.getDialogBubttons();
                while(dialogButtons.hasNext()){
                    HtmlCommandButton button;
                    Map.Entry<String, ButtonConfig> entry = dialogButtons.next();
                    ButtonConfig buttonConfig = entry.getValue();
                    String buttonAction = buttonConfig.getAction();
                    if(StringUtils.hasValue(buttonAction)){
                        // Worked id: key ok and container client id dlg give ok_dlg_proxy. The
                        // footer script looks it up as formId, a colon, then this id, which is the
                        // client id the button gets when its panel group sits in the form.
                        String buttonId = entry.getKey() + "_" + clientId + "_proxy";
                        button = (HtmlCommandButton) context.getApplication().createComponent("javax.faces.HtmlCommandButton");
                        button.setId(buttonId);
                        button.setStyleClass("visibilityHidden");
                        // Without a form, no action expression is set and the proxy carries only
                        // its onclick. The immediate flag is copied only when the config gives a
                        // non-null value.
                        if(hasForm){
                            if (StringUtils.hasValue(buttonAction) && JSF12ComponentsUtil.isValueReference(buttonAction)) {
                                MethodExpression me = FacesUtils.getMethodExpression(buttonAction);
                                button.setActionExpression(me);
                                if(buttonConfig.getImmediate()!=null){
                                    button.setImmediate(buttonConfig.getImmediate());
                                }
                            }
                        }
                        String buttonOnClick = buttonConfig.getOnclick();
                        if (StringUtils.hasValue(buttonOnClick)) {
                            button.setOnclick(buttonOnClick);
                        }
                        panelGroup.getChildren().add(button);
                        buttonsAdded = true;
                    }
                }            
                // The panel of proxies goes under the form when there is one, so the proxies
                // submit that form, and under the content facet otherwise. An empty panel is not
                // attached at all.
                if(buttonsAdded){
                    if(hasForm){
                        form.getChildren().add(panelGroup);
                    } else {
                        contentFacet.getChildren().add(panelGroup);
                    }
                }        
                // The new facet is a marker. It gets a hidden stamButton child only when proxies
                // were built, and that child count is what the else branch reads on later renders.
                buttonProxyFacet = context.getApplication().createComponent("javax.faces.HtmlPanelGroup");
                //
                // If we have buttons add a hidden placeholder text to the proxy facet
                if(buttonsAdded){
                    HtmlOutputText stamText = 
                    	(HtmlOutputText)JSF12ComponentsUtil.createChildComponent(context, buttonProxyFacet,
                                                                               "javax.faces.HtmlOutputText", "stamButton");
                    stamText.setStyleClass("visibilityHidden");
                    
                }
                component.getFacets().put("buttonProxyFacet", buttonProxyFacet); 
            } else {
                // here we should find if there are buttons in buttonProxyFacet
                List<UIComponent> children = buttonProxyFacet.getChildren();
                // There is a child only if proxies were built on the first render.
                if(children!=null && children.size()>0){
                    buttonsAdded = true;
                }
            }
            writer.startElement("tr", component);
            writer.startElement("td", component);
            writer.writeAttribute("class", "padding10", null);
            // The content facet is encoded directly, because this renderer renders children
            // itself. It sits inside a padded row of the inner table.
            contentFacet.encodeBegin(context);
            contentFacet.encodeChildren(context); 
            contentFacet.encodeEnd(context);       
            writer.endElement("td");
            writer.endElement("tr");
        } 
        writer.startElement("tr", component);
        writer.startElement("td", component);
        writer.writeAttribute("height", "4", null);
        TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", null);
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table"); // inner most
        writer.endElement("div"); 		// divWithScrolls
        writer.endElement("div");	// divPosRelatContainerSpecial       
        writer.endElement("td"); // height100Percents cell
        writer.endElement("tr");             
        //
        //     Now Lets Render All the Buttons from the Data Model
        //
        if(buttonsAdded || hasButtons){
            writer.write("\n<!-- Footer with Buttons - Start -->\n");                
            writer.startElement("tr", component);
            writer.startElement("td", component);
            writer.writeAttribute("class", "dialogFooterTable", null);
            writer.startElement("table", component);
            writer.writeAttribute("border", "0", null);
            writer.writeAttribute("cellpadding", "0", null);
            writer.writeAttribute("cellspacing", "0", null);
            writer.writeAttribute("width", "100%", null);
            writer.startElement("tr", component);
            //
            // First cell is a spacer
            writer.startElement("td", component);
            TabPaneElementsUtils.writeImage(component, writer, null, "", "11", "1", "0", null);
            writer.endElement("td");
            //
            // Second cell holds the help button
            Boolean isRenderHelpButton = pageContainer.getRenderHelpButton();
            writer.startElement("td", component);
            // The help cell is always written, but it gets its class, onclick and content only
            // when the help button flag is set.
            if(isRenderHelpButton){
            	String helpPageLocation = (String)BeanFactoryExporter.getBean("UIResources", UIResourceManager.class).getUIAttributes().get("BASE_WEB_APP_HELP_LOCATION"); 
            	HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();        
            	String baseUrl = request.getScheme() + "://" + request.getServerName()+":"+request.getServerPort()+helpPageLocation;
            	baseUrl = String.format(baseUrl, "/'+window.top.APPLICATION_LANGUAGE+'");
            	//
            	// Create Help Button
            	writer.writeAttribute("class", "dialogHelpButton", null);
            	String helpButtonOnClickJavaScript = "javascript:openDialogHelpWindow('"+baseUrl+"');return false;";
            	writer.writeAttribute("onclick", helpButtonOnClickJavaScript, null);
                writer.startElement("span", component);
                writer.writeAttribute("class", "dialogHelpButtonIcon", null);
                writer.endElement("span");
                writer.startElement("span", component);
                writer.writeAttribute("class", "dialogHelpButtonText", null);
                writer.write("Help");
                writer.endElement("span");
            }
            writer.endElement("td");
            //
            // Third cell is for White Space
            writer.startElement("td", component);
            writer.writeAttribute("width", "100%", null);
            TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", null);
            writer.endElement("td");            
            //
            //    NOW Render The Data Model Buttons
            //
            
            if(dataModel!=null){
                boolean isFirst = true;
                Iterator<Map.Entry<String, ButtonConfig>> dialogButtons = dataModel.getDialogBubttons();
                while(dialogButtons.hasNext()){
                    Map.Entry<String, ButtonConfig> entry = dialogButtons.next();
                    ButtonConfig buttonConfig = entry.getValue();
                    //
                    // First Thing we should Check is if the Button is to Be
                    // Rendered...If not we should not do anything here...
                    //
                    boolean isRendered = true;
                    String renderedExpressionString = buttonConfig.getRenderedExpressionString();
                    // A button whose rendered expression evaluates to false is skipped. A null
                    // result, like a missing expression, leaves it rendered.
                    if (renderedExpressionString != null) {
                        ValueExpression ve = FacesUtils.getValueExpression(renderedExpressionString, Boolean.class);
                        Boolean rendered = (Boolean)ve.getValue(context.getELContext());
                        if (rendered != null) {
                            isRendered = rendered.booleanValue();
                        }
                    }                    
                    if(isRendered){
                        Boolean buttonIsDisabled = buttonConfig.getIsDisabled();
                        String buttonId = entry.getKey() + "_" + clientId;
                        // Built from the same key and client id as the proxy id in the
                        // first-render branch, prefixed by the form's client id and a colon, so
                        // the script reaches the hidden proxy.
                        String buttonProxyId = formId + ":" + entry.getKey() + "_" + clientId + "_proxy";
                        String buttonDisplayName = buttonConfig.getDisplayKey();
                        // The label is the text Button Name when no display key is set, the
                        // evaluated value when the key is an EL expression, and otherwise the
                        // label the config derives from the key.
                        if(buttonDisplayName==null){
                            buttonDisplayName = "Button Name";
                        } else {
                            if(JSF12ComponentsUtil.isValueReference(buttonDisplayName)){
                                ValueExpression ve = FacesUtils.getValueExpression(buttonDisplayName, String.class);
                                buttonDisplayName = (String)ve.getValue(context.getELContext());
                            } else {
                                buttonDisplayName = buttonConfig.getDisplayLabelWithDefault(buttonDisplayName);
                            }
                        }
                        String buttonOnClickJavaScript = null;
                        String buttonAction = buttonConfig.getAction();
                        String buttonOnClick = buttonConfig.getOnclick();
                        String buttonWidth = buttonConfig.getWidth();
                        // An action counts only when it is an EL expression and a form exists.
                        // This matches the condition under which the proxy received an action
                        // expression.
                        boolean hasAction = StringUtils.hasValue(buttonAction) && 
                        JSF12ComponentsUtil.isValueReference(buttonAction) && hasForm;
                        boolean hasOnClick = StringUtils.hasValue(buttonOnClick);
                        // With both an action and an onclick, the onclick text becomes a
                        // condition: onclick confirm() gives
                        // if(confirm()==true){document.getElementById("frm:ok_dlg_proxy").click();}
                        // return false;, so the proxy is clicked only when the condition holds.
                        // With only an action, the proxy is clicked unconditionally; with only an
                        // onclick, its text is used as is.
                        if(hasAction && hasOnClick){
                            buttonOnClickJavaScript =  "if(" + buttonOnClick+"==true){document.getElementById(\""+buttonProxyId+"\").click();}" +
                            " return false;";                                                    
                        } else if(hasAction) {
                            buttonOnClickJavaScript = "document.getElementById(\""+buttonProxyId+"\").click();" +
                            " return false;";
                        } else if(hasOnClick){
                            buttonOnClickJavaScript = buttonOnClick;
                        }
                        // isFirst suppresses the 11 pixel spacer cell before the first rendered
                        // button, so spacers only separate adjacent buttons.
                        if(isFirst){
                            isFirst = false;
                        } else {
                            writer.startElement("td", component);
                            TabPaneElementsUtils.writeImage(component, writer, null, "", "11", "1", "0", null);
                            writer.endElement("td");        	
                        }
        				// The width is applied to the outer span, and a config without one gets
        				// 80px.
        				if(!StringUtils.hasValue(buttonWidth)){
        				  buttonWidth = "80px";	
        				}
                        writer.startElement("td", component);
                        writer.writeAttribute("class", "alignRight", null);
                        // This markup is written as raw text, so the quotes inside the values go
                        // out exactly as given. Only the labels are escaped.
                        writer.write("<span id='"+buttonId+"' style='width:"+buttonWidth+"'>");
                        writer.write("<span class='paButton' id='"+buttonId+"dialogWindowButton' " );
                        if(buttonOnClickJavaScript!=null){
                            writer.write("onclick='"+buttonOnClickJavaScript+"' ");
                        }
                        // A disabled button gets the disabled attribute and the Disabled variants
                        // of the background and text classes. Otherwise the markup is the same as
                        // for an enabled button.
                        if(buttonIsDisabled){
                            writer.write("disabled='disabled'>");
                            writer.write("<span class='paButtonBgDisabled' align='center' nowrap>"+
                                         "<span " +
                                         "class='paButtonTextDisabled'" +
                                         ">");
                            writer.writeText(String.valueOf(buttonDisplayName), null);
                            writer.write("</span>"+
                                         "</span>");
                        } else {
                            writer.write(">");
                            writer.write("<span class='paButtonBg' align='center' nowrap>"+
                                         "<span " +
                                         "class='paButtonText'" +
                                         ">");
                            writer.writeText(String.valueOf(buttonDisplayName), null);
                            writer.write("</span>"+
                                         "</span>");
                        }
                        writer.write("</span>");
                        writer.write("</span>");
                        writer.endElement("td");        	
                    }
                }
            }
            //
            // Last cell is a spacer
            writer.startElement("td", component);
            // An 8 pixel spacer ends the footer row, after which the footer table and its
            // enclosing cell and row are closed.
            TabPaneElementsUtils.writeImage(component, writer, null, "", "8", "1", "0", null);        
            writer.endElement("td");        	         
            writer.endElement("tr");            
            writer.endElement("table");
            writer.endElement("td");
            writer.endElement("tr");
            writer.write("\n<!-- Footer with Buttons - End -->\n");                
        }
        // Closes the inner table, cell, row, outer table and div opened in encodeBegin, in reverse
        // order.
        writer.endElement("table");
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");
        writer.endElement("div");
        // The what-page form is written after the container's div, outside the dialog layout.
        writeWhatPage(component, context);
        writer.flush();
    }
    
    /**
     * Encodes a hidden form with id whatPageForm whose hidden inputs describe the page: pageId and
     * pHelpIndex from the view root attributes, an unbound contentSpecificPageHelpIndex, and
     * pageTitle from the display key of the page's dialog window data model. The form is taken
     * from the component's whatPageForm facet when one exists; otherwise it is built anew for this
     * call.
     */
    private void writeWhatPage(UIComponent component, FacesContext context) throws IOException {
        HtmlForm whatPageForm = (HtmlForm)component.getFacet("whatPageForm");
        if(whatPageForm==null){
            // Create the What Page Form and set the Hidden Variable..
            whatPageForm = 
                    (HtmlForm)context.getApplication().createComponent("javax.faces.HtmlForm");
            whatPageForm.setId("whatPageForm");
            whatPageForm.setStyleClass("visibilityHidden");            
            HtmlInputHidden inputHidden = 
                (HtmlInputHidden)JSF12ComponentsUtil.createChildComponent(context, whatPageForm,
                                                                       "javax.faces.HtmlInputHidden", "whatPage");
            // Set correct hidden field value
            ValueExpression ve = FacesUtils.getValueExpression("#{facesContext.viewRoot.attributes['pageId']}", String.class);
            inputHidden.setValueExpression("value", ve);         
            HtmlInputHidden helpIndexHidden = 
                (HtmlInputHidden)JSF12ComponentsUtil.createChildComponent(context, 
                                                                          whatPageForm,
                                                                          "javax.faces.HtmlInputHidden",
                                                                          "pageHelpIndex");
            ValueExpression helpIndexValueExpression = FacesUtils.getValueExpression("#{facesContext.viewRoot.attributes['pHelpIndex']}",
                                                                                    String.class);
            helpIndexHidden.setValueExpression("value", helpIndexValueExpression);         
            
            // contentSpecificPageHelpIndex
            JSF12ComponentsUtil.createChildComponent(context, whatPageForm,
                                                     "javax.faces.HtmlInputHidden", "contentSpecificPageHelpIndex");
            // Title 
            HtmlInputHidden dialogTitleHidden = 
                (HtmlInputHidden)JSF12ComponentsUtil.createChildComponent(context, whatPageForm,
                                                                          "javax.faces.HtmlInputHidden", "pageTitle");
            ValueExpression dialogTitleValueExpression  = 
                FacesUtils.getValueExpression("#{BBDialogWindowSupport.dialogWindowDataModelForPage.displayKey}",
                                              String.class);
            dialogTitleHidden.setValueExpression("value", dialogTitleValueExpression);
            
        }
        whatPageForm.encodeBegin(context);
        whatPageForm.encodeChildren(context);   
        whatPageForm.encodeEnd(context);
    }
}
