package com.welrizo.shared.app.client.components.websensetoolbar;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.page.HtmlPage;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.shared.app.client.components.bordercontainer.BorderContainer;
import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.component.html.HtmlForm;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.component.html.ext.HtmlCommandLink;

/**
 *
 * This component generates the page tool bar
 *
 */
public class WelrizoPageToolbar extends UIComponentBase {
	/**
	 * The facet name also serves as the id of the toolbar form.
	 */
	private static final String ID_TOOLBAR_FORM_FACET = "idToolbarFormFacet";
	//componet type
	public static final String COMPONENT_TYPE   = "welrizo.container.WelrizoPageToolbar";
	//component family
	public static final String COMPONENT_FAMILY = "welrizo.container.WelrizoPageToolbar";

	//Resource paths
	private static final String ASSETS_RESOURCE_PATH = "web-resources/components/websensetoolbar/";
	private static final String ASSETS_FILE_NAME = "welrizoPageToolbar";
	/**
	 * This is the flag key handed to the asset helper, here "welrizoPageToolbarAssetsAdded".
	 */
	private static final String ATTR_ASSETS_ADDED = ASSETS_FILE_NAME + "AssetsAdded";

	/**
	 * Button attributes, kept per button type and saved in the component state. Null means none
	 * have been gathered yet.
	 */
	private Map<WelrizoToolbarButtonType, Map<String, Object>> buttonsAttributesMap = null;
	
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/**
	 * This method used to encode the component html
	 */
	@Override
	public void encodeEnd(FacesContext context) throws IOException {
		//check is component rendered or not
		if(!isRendered()){
			// A toolbar that is not rendered writes nothing, not even its assets or the
			// loading-screen script.
			return;
		}
		//adding required assets
		WssCustomComponentUtil.addAssetsToHeadIfNeeded(ATTR_ASSETS_ADDED,
				ASSETS_RESOURCE_PATH, ASSETS_FILE_NAME, ASSETS_FILE_NAME);

		//initialising response writer
		ResponseWriter writer = context.getResponseWriter();
		
		// The context path prefix keeps image URLs valid when the application is not deployed at
		// the root. For example, "/mgr" gives "/mgr/pages/images/common/icons/manager/". The
		// script below defines LoadingScreen.toggle only once per page, however many toolbars
		// write it. It clamps percent with abs and min, so -30 shows 30% and 250 shows 100%, and a
		// full bar switches to the darker colour.
		String loadingScreenImagePath = FacesUtils.getServletContext().getContextPath()+"/pages/images/common/icons/manager/";
		//Adding the java script and cascading style sheet for the loading screen
		writer.write("\n<style type='text/css'>" +
			"\n#wbsn_loading_gray {" +
				//opacity is cross-browser setting (IE/Others)
				"\n\tdisplay: block;"+
				"\n\tposition: fixed;"+
				"\n\ttop: 0;"+
				"\n\tleft:0;"+
				"\n\tbackground: #fff;"+
				"\n\twidth: 100%;" +
				"\n\theight: 100%;" +
				"\n\tfilter: alpha(opacity=0);" +
				"\n\topacity: .0;" +
				"\n\tz-index: 9800; /* Should stack in front of all other elements (except 'wbsn_loading_clear' below) */" +
			"\n}" +
			"\n#wbsn_loading_clear {" +
				"\n\tdisplay: block;"+
				"\n\tposition: fixed;"+
				"\n\ttop: 0;"+
				"\n\tleft:0;"+
				"\n\twidth: 100%;" +
				"\n\theight: 100%;" +
				"\n\tz-index: 9801; /* LoadingScreen (9800+) | RichModalPanel (9700+) | Walkthru (9600+) | BorderContainer (9500+) */" +
			"\n}" +
			"\n#wbsn_loading {" +
				"\n\tdisplay: block;"+
				"\n\twidth: 132px;"+
				"\n\theight: 72px;"+
				"\n\tbackground: url('" + loadingScreenImagePath + "loading_bg.png');" +
				"\n\tposition: absolute;" +
				"\n\ttop: 20%;" +
				"\n\tleft: 40%;" +
			"\n}"+
			"\n#wbsn_loading_content {" +
				"\n\tdisplay: block;"+
				"\n\twidth: 130px;"+
				"\n\theight: 60px;"+
				"\n\tposition: relative;" +
				"\n\tleft: -3px;" +
				"\n\tmargin-left: auto;" +
				"\n\tmargin-right: auto;" +
				"\n\tpadding-top: 18px;" +
			"\n}" +
			"\n#wbsn_load_graphic {" +
				"\n\twidth: 132px;" +
				"\n\tposition: absolute;" +
				"\n\tbottom: 12px;" +
				"\n\tbackground: url('" + loadingScreenImagePath + "processing.gif') no-repeat center;"+
				"\n\theight: 20px;"+
			"\n}"+
			"\n" +
			"\n#wbsn_loading_para {" +
				"\n\ttext-align: center;"+
			"\n}"+
			"\n#bar_container {" +
				"\n\twidth: 100px;" +
				"\n\theight: 15px;" +
				"\n\tbackground: #ECF3F7;" +
				"\n\tborder: 1px solid #555;" +
				"\n\tposition: absolute;" +
				"\n\tmargin-left:15px;" +
				"\n\tmargin-top:3px;" +
			"\n}" +
			"\n#bar_default {" +
				"\n\twidth: 0px;"+
				"\n\theight: 15px;"+
				"\n\tbackground: #A0C0D7;"+
			"\n}"+
		"\n</style>"+
		"\n<script language='JavaScript' type='text/javascript'>" +
			"\nvar LoadingScreen = LoadingScreen || {}; // Only if loading screen not defined yet!" +
			"\nif(LoadingScreen == {} || !LoadingScreen.toggle) { //BEGIN: conditionally define LoadingScreen" +
				"\n\t// Preloaded images"+
				"\n\tLoadingScreen.img1 = new Image();"+
				"\n\tLoadingScreen.img1.src = '" + loadingScreenImagePath + "loading_bg.png';"+
				"\n\tLoadingScreen.img2 = new Image();"+
				"\n\tLoadingScreen.img2.src = '" + loadingScreenImagePath + "processing.gif';"+
			"\n"+
			"\n\tLoadingScreen.toggle = function(show, text, percent) {" +

				"\n\t\tvar docBody = document.getElementsByTagName('body')[0];" +
				"\n\t\tvar loadingGrayDiv = document.getElementById('wbsn_loading_gray');" +
				"\n\t\tvar loadingClearDiv = document.getElementById('wbsn_loading_clear');" +
				"\n\t\tvar showPercent = (typeof percent != 'undefined' && percent != null );" +
				"\n\t\tif( showPercent )" +
				"\n\t\t{"+
				"\n\t\t\tpercent = Math.min(Math.abs(percent), 100);" +
				"\n\t\t\tif(percent == Number.NaN || percent == null)" +
				"\n\t\t\t{" +
				"\n\t\t\t\tpercent = 0;" +
				"\n\t\t\t}"+
				"\n\t\t}"+
				"\n"+
				"\n\t\t// Show the loading screen overlay (if not already shown)"+
				"\n\t\tif(show) {" +
				"\n\t\t\t// If overlay already exists, just update if new text doesn't match current"+
				"\n\t\t\tif(typeof loadingGrayDiv != 'undefined' && loadingGrayDiv != null &&"+
						"\n\t\t\t\t\ttypeof loadingClearDiv != 'undefined' && loadingClearDiv != null) {" +
					"\n\t\t\t\tvar paraObj = document.getElementById('wbsn_loading_para');" +
					"\n\t\t\t\tif(typeof paraObj != 'undefined' && paraObj != null && paraObj.value != text) {" +
						"\n\t\t\t\t\tparaObj.innerHTML = text;" +
					"\n\t\t\t\t}"+
					"\n"+
					"\n\t\t\t\tvar loadGraphicObj = document.getElementById('wbsn_load_graphic');" +
					"\n\t\t\t\tif(typeof loadGraphicObj != 'undefined' && loadGraphicObj != null )" +
					"\n\t\t\t\t{" +
                    "\n                loadGraphicObj.style.display = showPercent ? 'none' : 'block';" +
					"\n\t\t\t\t}"+
					"\n"+
					"\n\t\t\t\tvar percentContainer = document.getElementById('bar_container');" +
					"\n\t\t\t\tif(typeof percentContainer != 'undefined' && percentContainer != null )" +
					"\n\t\t\t\t{"+
                    "\n                percentContainer.style.display = 'none';" +
                    "\n                var percentObj = document.getElementById('bar_default');"+
                    "\n                if(typeof percentObj != 'undefined' && percentObj != null )" +
                    "\n                {"+
                    "\n                    percentObj.style.width = 0;"+
                    "\n                }"+
                    "\n                if( showPercent )"+
                    "\n                {"+
                    "\n                    percentContainer.style.display = 'block';" +
                    "\n                    if(typeof percentObj != 'undefined' && percentObj != null )" +
                    "\n                    {"+
                    "\n                        percentObj.style.width = percent+'%';" +
                    "\n                        percentObj.style.background = '#A0C0D7';"+
                    "\n                        if( percent >= 100 )"+
                    "\n                        {" +
                    "\n                            percentObj.style.background = '#366C94';" +
                    "\n                        }" +
                    "\n                    }" +
                    "\n                }" +
				"\n\t\t\t\t}" +
			"\n\t\t\t}" +
			"\n\t\t\telse {" +
				"\n\t\t\t\tloadingGrayDiv = document.createElement('div');"+
				"\n\t\t\t\tloadingGrayDiv.id = 'wbsn_loading_gray';"+
				"\n\t\t\t\tdocBody.appendChild(loadingGrayDiv);" +
				"\n"+
				"\n\t\t\t\tloadingClearDiv = document.createElement('div');"+
				"\n\t\t\t\tloadingClearDiv.id = 'wbsn_loading_clear';"+
				"\n\t\t\t\tdocBody.appendChild(loadingClearDiv);" +
				"\n"+
				"\n\t\t\t\tvar loadingDiv = document.createElement('div');"+
				"\n\t\t\t\tloadingDiv.id = 'wbsn_loading';"+
				"\n\t\t\t\tloadingClearDiv.appendChild(loadingDiv);" +
				"\n"+
				"\n\t\t\t\tvar loadingContentDiv = document.createElement('div');"+
				"\n\t\t\t\tloadingContentDiv.id = 'wbsn_loading_content';"+
				"\n\t\t\t\tloadingDiv.appendChild(loadingContentDiv);" +
				"\n"+
				"\n\t\t\t\tvar pTag = document.createElement('p');"+
				"\n\t\t\t\tif(typeof text == 'undefined' || text == null)" +
					"\n\t\t\t\t\ttext = '" + Localizer.getMessage("common_please_wait") + "'; // Default to 'Please wait...'" +
				"\n\t\t\t\tpTag.id = 'wbsn_loading_para';"+
				"\n\t\t\t\tpTag.innerHTML = text;"+
				"\n\t\t\t\tloadingContentDiv.appendChild(pTag);"+
				"\n"+
				"\n\t\t\t\tvar loadGraphicDiv = document.createElement('div');"+
				"\n\t\t\t\tloadGraphicDiv.id = 'wbsn_load_graphic';"+
				"\n\t\t\t\tloadGraphicDiv.style.display = !showPercent ? 'block' : 'none' ;"+
				"\n\t\t\t\tloadingContentDiv.appendChild(loadGraphicDiv);" +
				"\n"+
				"\n\t\t\t\tvar loadProgressDiv = document.createElement('div');"+
				"\n\t\t\t\tloadProgressDiv.id = 'bar_container';"+
				"\n\t\t\t\tloadProgressDiv.style.display = showPercent ? 'block' : 'none' ;"+
				"\n\t\t\t\tloadingContentDiv.appendChild(loadProgressDiv);" +
				"\n"+
				"\n\t\t\t\tvar loadPercentDiv = document.createElement('div');"+
				"\n\t\t\t\tloadPercentDiv.id = 'bar_default';"+
				"\n\t\t\t\tif( showPercent )" +
				"\n\t\t\t\t{" +
                "\n                loadPercentDiv.style.width = percent+'%';" +
                "\n                loadPercentDiv.style.background = '#A0C0D7';"+
                "\n                if( percent >= 100 )"+
                "\n                {" +
                "\n                    loadPercentDiv.style.background = '#366C94';" +
                "\n                }" +
				"\n\t\t\t\t}" +
				"\n\t\t\t\tloadProgressDiv.appendChild(loadPercentDiv);" +
			"\n\t\t\t}" +
			"\n\t\t\t// Display overlay (might already be displayed)"+
			"\n\t\t\tloadingGrayDiv.style.display = 'block';"+
			"\n\t\t\tloadingClearDiv.style.display = 'block';"+
		"\n\t\t}"+
		"\n\t\t// Hide the loading screen overlay"+
		"\n\t\telse {" +
			"\n\t\t\t// If already exists, hide it; if doesn't exist, then nothing to do"+
			"\n\t\t\tif(typeof loadingGrayDiv != 'undefined' && loadingGrayDiv != null &&"+
					"\n\t\t\t\t\ttypeof loadingClearDiv != 'undefined' && loadingClearDiv != null) {" +
				"\n\t\t\t\tloadingGrayDiv.style.display = 'none';"+
				"\n\t\t\t\tloadingClearDiv.style.display = 'none';"+
			"\n\t\t\t}"+
		"\n\t\t}"+
	"\n\t} //END: function LoadingScreen.toggle()"+
"\n} //END: conditionally define LoadingScreen" +
"\n</script>\n");

		//initialize html form component
		HtmlForm toolbarForm = (HtmlForm) getFacet(ID_TOOLBAR_FORM_FACET);

		// generate the form component
		if (toolbarForm == null) {
			// The form is created once and kept as a facet. The buttons added to it as children
			// then stay in the component tree across requests instead of being rebuilt.
			toolbarForm = (HtmlForm) context.getApplication().createComponent(HtmlForm.COMPONENT_TYPE);
			toolbarForm.setId(ID_TOOLBAR_FORM_FACET);
			toolbarForm.setStyleClass("formStyle");			
			getFacets().put(ID_TOOLBAR_FORM_FACET, toolbarForm);
		}

		// The form is opened before the buttons and closed after them, so both links render inside
		// it and submit through it.
		toolbarForm.encodeBegin(context);
		//rendering the top division for page tool bar
		writer.startElement("div", this);
		// These element ids are fixed, so a page can carry only one toolbar without duplicate ids.
		writer.writeAttribute("id", "button_bar_okcancel", null);

		//rendering the right button container
		writer.startElement("div", this);
		writer.writeAttribute("id", "button_bar_right", null);

		//OK button (used to be CommandButton)
		// check if the page uses the old processProxyButton approach of proxying the OK button
		// or if it is defining an OK button in the content area which has been hidden and
		// needs to be linked properly
		HtmlCommandLink commandLinkOK = (HtmlCommandLink) toolbarForm.findComponent("idActionApplyProxy");
		// A proxy already in the form, for example from a restored view, skips both creation and
		// proxy wiring. Wiring to the content's command therefore happens only on the render that
		// creates the OK button.
		if(commandLinkOK == null)
		{
			//	create the button with the properties specified
			Map<String,Object> buttonAttributesMap = getButtonMapAttributes(WelrizoToolbarButtonType.APPLY
					, "idActionApplyProxy"
					, null
					, FacesUtils.getValueExpression("#{appResources.toolbar_button_ok}", String.class)
					, FacesUtils.getValueExpression("med_button", String.class)
					, FacesUtils.getValueExpression(Boolean.FALSE.toString(), Boolean.class)
					, FacesUtils.getValueExpression(Boolean.FALSE.toString(), Boolean.class)
					, FacesUtils.getValueExpression("#{appResources.toolbar_button_ok}", String.class)
			);

			// Only the key "idActionApplyProxy" is looked up here. The attribute values are used
			// just when the link has to be created.
			commandLinkOK = getButton(context, toolbarForm, buttonAttributesMap);


			// find the BorderContainer or HtmlPage ancestor
			UIComponent parent = WssCustomComponentUtil.getParentComponentByType (this, BorderContainer.class);
			// The toolbar must sit under a BorderContainer or, failing that, an HtmlPage. The next
			// step reads the "content" facet from whichever ancestor is found.
			if (parent == null)
			{
				parent = WssCustomComponentUtil.getParentComponentByType (this, HtmlPage.class);
			}

			// locate the child content facet
			UIComponent content = parent.getFacet("content");

			// With no content facet the OK button keeps its own action and nothing is proxied.
			if(content!=null)
			{
				proxyCommandToRelevantCommand(context, "idActionApplyProxy", content, "idActionApply");
			}
		}
		// Style and mouse handlers are set on every render, over whatever the link already
		// carried, including links built from a preset map.
		commandLinkOK.setStyleClass("med_button");

		commandLinkOK.setOnmouseup("this.className='med_button'");
		commandLinkOK.setOnmousedown("this.className='med_button_down'");
		if(commandLinkOK.isRendered()){
			commandLinkOK.encodeBegin(context);
			commandLinkOK.encodeChildren(context);
			commandLinkOK.encodeEnd(context);
		}

		// check if the page uses the old processProxyButton approach of proxying the Cancel button
		// or if it is defining an Cancel button in the content area which has been hidden and
		// needs to be linked properly
		HtmlCommandLink commandLinkCancel = (HtmlCommandLink) toolbarForm.findComponent("idActionCancel");
		// The Cancel button is only found or created and is never proxied to a content command.
		if(commandLinkCancel == null) {
			//Cancel button
			Map<String,Object> buttonAttributesMap = getButtonMapAttributes(WelrizoToolbarButtonType.CANCEL
					, "idActionCancel"
					, null
					,FacesUtils.getValueExpression("#{appResources.toolbar_button_cancel}",String.class)
					,FacesUtils.getValueExpression("med_button", String.class)
					,FacesUtils.getValueExpression(Boolean.FALSE.toString(), Boolean.class)
					,FacesUtils.getValueExpression(Boolean.FALSE.toString(), Boolean.class)
					,FacesUtils.getValueExpression("#{appResources.toolbar_button_cancel}",String.class)
			);

			commandLinkCancel = getButton(context, toolbarForm, buttonAttributesMap);
		}

		commandLinkCancel.setStyleClass("med_button");
		commandLinkCancel.setOnmouseup("this.className='med_button'");
		commandLinkCancel.setOnmousedown("this.className='med_button_down'");
		if (commandLinkCancel.isRendered()) {
			commandLinkCancel.encodeBegin(context);
			commandLinkCancel.encodeChildren(context);
			commandLinkCancel.encodeEnd(context);
		}

		//Ending the right button container
		writer.endElement("div");

		// clear-float the button divs to display the aligned buttons correctly
		writer.startElement("div", this);
		// This clears the floats of the button container so the bar's height covers the aligned
		// buttons.
		writer.writeAttribute("style", "clear: both;", null);
		writer.writeComment("clearing div");
		writer.endElement("div");

		//Ending the top division for page tool bar
		writer.endElement("div");
		toolbarForm.encodeEnd(context);
		writer.flush();
	}

	/**
	 * This method will proxy the "OK" button defined under the toolbar to the
	 * page's defined commandLink. It is used when the page is still using the old approach of defining
	 * the button in the content facet.
	 * @param proxyCommandId - String ID of the proxy component in the toolbar that invokes the real proxied command
	 * @param formParent- the content facet of the borderContainer or a parent component that has the content
	 *          defined as a 1st level child
	 * @param commandId - String ID of the real command component
	 */
	private void proxyCommandToRelevantCommand(FacesContext context, String proxyCommandId, UIComponent formParent, String commandId)
	{
		if (formParent == null)
			return;

		// Without a form in the content there is no real command to link, and the OK button keeps
		// its own behaviour.
		HtmlForm realCommandForm = (HtmlForm) WssCustomComponentUtil.findChildComponentByType(formParent, HtmlForm.class);
		if (realCommandForm == null)
			return;	// does not contain a form, no command to re-attach

		// locate the real command in the child component of the form
		HtmlCommandLink realCommand = (HtmlCommandLink) formParent.findComponent(realCommandForm.getClientId(context) + ":" + commandId);
		if (realCommand == null)
			return;

		// This facet is always present here, because encodeEnd creates it before the proxying step
		// runs.
		HtmlForm toolbarForm = (HtmlForm) getFacet(ID_TOOLBAR_FORM_FACET);

		// get the proxy command defined under the toolbar form
		HtmlCommandLink proxyCommand = (HtmlCommandLink) toolbarForm.findComponent(proxyCommandId);
		if (proxyCommand == null)
			return;

		// take the action from the proxy command and assign it to the real command
		realCommand.setType("submit");
		// The real command takes over the proxy's action only when the proxy holds one. With the
		// default attributes the proxy was built with no methodBinding, so the real command keeps
		// its own action unless a preset map supplied one.
		if (proxyCommand.getActionExpression() != null)
			realCommand.setActionExpression (proxyCommand.getActionExpression());
		
		// copy the rendered state of the proxy command, as an expression if it has one
		if (proxyCommand.getValueExpression("rendered") != null)
			realCommand.setValueExpression ("rendered", proxyCommand.getValueExpression("rendered"));
		else
			realCommand.setRendered (proxyCommand.isRendered());
		// the real command is hidden; it is submitted through the proxy command
		realCommand.setStyle("display: none;");

		// the proxy command no longer carries the action, it only submits the real command on the client
		proxyCommand.setActionExpression (null);
		// As a plain button the proxy no longer submits by itself. Its click only triggers the
		// real command, and the trailing "return false" stops the link's own submit.
		proxyCommand.setType("button");

		StringBuffer onClick = new StringBuffer();

		// Any existing client handler is kept and runs first, joined with ';'. For example,
		// "validate()" on a form with id "mainForm" becomes
		// "validate();pageSubmitCommandByProxy('mainForm:idActionApply');return false". The
		// argument uses the form's own id, not its client id.
		if (proxyCommand.getOnclick() != null)
		{
			onClick.append(proxyCommand.getOnclick());
			onClick.append(";");
		}
		// submit the real command from the client
		onClick.append("pageSubmitCommandByProxy('"+ realCommandForm.getId() + ":" + realCommand.getId() + "');return false");

		// apply the concatenated click event to the proxy command
		proxyCommand.setOnclick(onClick.toString());
	}

	/**
	 * Each argument fills its key only while that key is still unset, so values already present
	 * from setButtonsAttributesMap or from restored state win over the defaults passed here. A
	 * null argument leaves its key absent. The same per-type map is returned and kept, so repeated
	 * calls never reset it.
	 */
	private Map<String,Object> getButtonMapAttributes(WelrizoToolbarButtonType buttonType, String id, MethodExpression methodBinding,
			ValueExpression title, ValueExpression styleClass, ValueExpression rendered,ValueExpression disabled, ValueExpression text){

		if(null == buttonsAttributesMap){
			buttonsAttributesMap = new HashMap<WelrizoToolbarButtonType, Map<String,Object>>();
		}
		Map<String,Object> buttonAttributesMap = buttonsAttributesMap.get(buttonType);
		if(null == buttonAttributesMap){
			buttonAttributesMap = new HashMap<String, Object>();
			buttonsAttributesMap.put(buttonType, buttonAttributesMap);
		}

		//Set the values for the button properties
		if(null != id && buttonAttributesMap.get("id") == null){
			buttonAttributesMap.put("id", id);
		}
		if(null != methodBinding && buttonAttributesMap.get("methodBinding") == null){
			buttonAttributesMap.put("methodBinding", methodBinding);

		}
		if(null != title && buttonAttributesMap.get("title") == null){
			buttonAttributesMap.put("title", title);

		}
		if(null != text && buttonAttributesMap.get("text") == null){
			buttonAttributesMap.put("text", text);

		}
		if(null != styleClass && buttonAttributesMap.get("styleClass") == null){
			buttonAttributesMap.put("styleClass", styleClass);
		}

		if(null != rendered && buttonAttributesMap.get("rendered") == null){
			buttonAttributesMap.put("rendered", rendered);
		}
		if(null != disabled && buttonAttributesMap.get("disabled") == null){
			buttonAttributesMap.put("disabled", disabled);
		}
		return buttonAttributesMap;
	}
	/*
	 * Looks up the button in the parent form, or creates it there
	 * from the given button attributes.
	 */
	private HtmlCommandLink getButton(FacesContext context, UIComponent parentForm, Map<String,Object> buttonAttributes){
		//initialize command link

		HtmlCommandLink commandLink = (HtmlCommandLink) parentForm.findComponent((String)buttonAttributes.get("id"));
		// Attributes apply only when the link is created here. A link already in the form is
		// returned untouched, so later changes to the attribute map do not reach it.
		if(commandLink == null){

			commandLink = (HtmlCommandLink) context.getApplication().createComponent("org.apache.myfaces.HtmlCommandLink");
			parentForm.getChildren().add(commandLink);
			//Set command link button ID
			commandLink.setId((String)buttonAttributes.get("id"));

			// The disabled state is fixed once, at creation. A literal is parsed with
			// Boolean.valueOf, so only "true" (any case) disables the button. An expression is
			// evaluated now, not on each request.
			ValueExpression disabled =(ValueExpression) buttonAttributes.get("disabled");
			Boolean isDisabled = Boolean.FALSE;
			if(null != disabled){
				if (!disabled.isLiteralText()) {
					isDisabled = (Boolean) disabled.getValue(FacesUtils.getELContext());
				}else{
					isDisabled = Boolean.valueOf(disabled.getExpressionString());
				}
			}

			//Apply the rendered condition to the button
			ValueExpression rendered = (ValueExpression) buttonAttributes.get("rendered");
			// A literal "rendered" is fixed at creation, while an expression is stored on the link
			// and evaluated on every render.
			if(rendered != null){
				if (!rendered.isLiteralText()) {
					commandLink.setValueExpression("rendered", rendered);
				} else {
					commandLink.setRendered(Boolean.valueOf(rendered.getExpressionString()));
				}
			}
			//Set the button tool tip
			ValueExpression title = (ValueExpression) buttonAttributes.get("title");
			if(title != null){
				if (!title.isLiteralText()) {
					commandLink.setValueExpression("title", title);
				} else {
					commandLink.setTitle(title.getExpressionString());
				}
			}
			// The child text is styled by the disabled state, which is fixed at creation like the
			// rest.
			HtmlOutputText outputText = (HtmlOutputText) WssCustomComponentUtil.createChildComponent(context, commandLink, "javax.faces.HtmlOutputText", null);
			if(!isDisabled){
				outputText.setStyleClass("pageToolbarText");
			}else{
				outputText.setStyleClass("pageToolbarTextDisabled");
			}



			ValueExpression text = (ValueExpression) buttonAttributes.get("text");
			if (text != null) {
				if (!text.isLiteralText()) {
					commandLink.setValueExpression("value", text);
				} else {
					commandLink.setValue(text.getExpressionString());
				}
			}

			if(!isDisabled){
				MethodExpression methodExpression = (MethodExpression) buttonAttributes.get("methodBinding");
				if (methodExpression != null) {
					commandLink.setActionExpression(methodExpression);
				}

				// The "onClick" and "immediate" keys are never filled by getButtonMapAttributes.
				// They take effect only when a map given through setButtonsAttributesMap carries
				// them, and only for enabled buttons.
				ValueExpression onClick = (ValueExpression) buttonAttributes.get("onClick");
				if (onClick!=null) {
					if (onClick.isLiteralText()) {
						commandLink.setOnclick(onClick.getExpressionString());
					} else {
						commandLink.setValueExpression("onclick", onClick);
					}
				}

				ValueExpression immediate = (ValueExpression) buttonAttributes.get("immediate");
				if (immediate!=null) {
					if (immediate.isLiteralText()) {
						commandLink.setImmediate(Boolean.valueOf(immediate.getExpressionString()).booleanValue());
					} else {
						commandLink.setValueExpression("immediate", immediate);
					}
				}
			}else{
				// disabled button: no action and the click does nothing
				commandLink.setActionExpression(null);
				// The disabled link renders but swallows the click, so no request is submitted.
				commandLink.setOnclick("return false;");
			}


		}
		return commandLink;
	}


	@Override
	public Object saveState(FacesContext context) {
		// The slot order here must match restoreState: slot 0 holds the base state and slot 1 the
		// attribute map. The map and its expression values go into the view state as they are, so
		// anything put in it must be storable there.
		Object[] values = new Object[2];
		values[0] = super.saveState(context);
		values[1] = this.buttonsAttributesMap;
		return values;
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		// This reads the slots in the order saveState wrote them. Restoring the map keeps the
		// "first value wins" defaults from being reapplied over preset attributes.
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		this.buttonsAttributesMap = (Map<WelrizoToolbarButtonType, Map<String, Object>>) values[1];
    }
	
	/**
	 * This returns the live map, not a copy, so changes made through it alter what is saved in
	 * state.
	 */
	public Map<WelrizoToolbarButtonType, Map<String, Object>> getButtonsAttributesMap() {
		return buttonsAttributesMap;
	}

	/**
	 * A map preset here supplies attribute values that the defaults in encodeEnd will not
	 * overwrite.
	 */
	public void setButtonsAttributesMap(
			Map<WelrizoToolbarButtonType, Map<String, Object>> buttonsAttributesMap) {
		this.buttonsAttributesMap = buttonsAttributesMap;
	}
}
