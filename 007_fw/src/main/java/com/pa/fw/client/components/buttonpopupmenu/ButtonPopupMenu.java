/*
 * Renders the top-level trigger of a multi-level popup menu, then an inline script that registers
 * it with the page's multiLevelMenu. Unless the menu is disabled, it then renders the child levels
 * through ButtonPopupMenuUtil.drawLevel1. The trigger is an img when imageSrc is set, otherwise a
 * link when anchorText is set, otherwise nested spans showing buttonMame. The menu data is a
 * ButtonMenu display element whose presentation type decides the disabled state. The formatted
 * client id ties the pieces together: every trigger form gets id obj-<id>-cell and the script
 * variable is mlmItem_<id>.
 */
package com.pa.fw.client.components.buttonpopupmenu;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.displayableelements.controls.ButtonMenu;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;

import java.io.IOException;

import javax.faces.component.UIForm;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 *         This component is a generic multi-level popup menu. The component takes a button menu
 *         along with properties and will build an appropriate popup menu.
 *         
 */
public class ButtonPopupMenu extends UIOutput {

	public static final String COMPONENT_FAMILY = "pa.ButtonPopupMenu";
	public static final String COMPONENT_TYPE = "pa.ButtonPopupMenu";
	
    private String buttonMame;
    /**
     * This ButtonMenu is the display-element control from another package, not the component of
     * the same name.
     */
    private ButtonMenu buttonMenu;
    private String imageSrc;
    private String imageWidth;
    private String imageHeight;
    private String imageSrcOnOver;
    private String imageSrcOnDown;
    private String onClick;
    private String title;
    private String anchorText;
    private Boolean renderProxyButtons;
    private UIForm parentForm;
    

    public ButtonPopupMenu() {
        super();
        setRendererType(null);
    }
    
    /**
     * Returning true tells JSF that this component takes charge of its children, so they are not
     * encoded separately by the page.
     */
    public boolean getRendersChildren(){
        return true;
    }

    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    public String getRendererType() {
        return null;
    }

    public void encodeBegin(FacesContext context) throws IOException {
        if (!this.isRendered()) {
            return;
        }
        ResponseWriter writer = context.getResponseWriter();
        // begin encoding
        encodeMenu(writer, context);
        writer.flush();
        super.encodeBegin(context);
    }

    public void encodeMenu(ResponseWriter writer, FacesContext context) throws IOException {
    	ButtonMenu buttonMenu = getButtonMenu();
        // Without a menu nothing is written, not even the stylesheet reference.
        if (buttonMenu == null){
        	return;
        }
		boolean isDisabled = buttonMenu.getPresentationType().equals(DisplayableElementPresentationType.DISABLED);
		// The same formatted id goes into the element ids, the script variable name and
		// drawLevel1, so all of them must agree for the script to find the trigger.
		String clientId = ButtonPopupMenuUtil.formatClientId(getClientId(context));
		FacesHTMLUtils.addStyleSheetRefToHead("css/buttonPopupMenu.css", true); 

        // imageSrc takes precedence over anchorText, and the span button is used only when neither
        // is set.
        if (getImageSrc() != null){
        	encodeButtonMenuAsImage(writer,clientId,isDisabled);
        }
        else if (getAnchorText() != null){
			writer.startElement("a", this);
        	writer.writeAttribute("href", "javascript:void(0)", null);
	        // In the link form, width and height still come from the image properties even though
	        // no image is shown.
	        writer.writeAttribute("width", getImageWidth(), null);
	        writer.writeAttribute("height", getImageHeight(), null);
			writer.writeAttribute("class", "mlmButton", null);
			writer.writeAttribute("onmouseover", "mlmenuVars.topLevelItemMouseover(this);", null);
			writer.writeAttribute("onmouseout", "mlmenuVars.topLevelItemMouseout(this);", null);
			// The user's onClick is appended without a separator and return false comes last, so
			// onClick "doX();" gives "mlmenuVars.topLevelItemClick(this);doX();return false;" and
			// an onClick must end with its own semicolon.
			String onclickStr = "mlmenuVars.topLevelItemClick(this);";
			if (getOnClick() != null)
			{
				onclickStr += getOnClick();
			}
			writer.writeAttribute("onclick", onclickStr+"return false;", null);
	        writer.writeAttribute("id", "obj-"+clientId+"-cell", null);
	        if (getTitle() != null){
	            writer.writeAttribute("title", getTitle(), null);
	        }
			// writeText escapes the anchor text, unlike the raw write used for the span button's
			// name.
			writer.writeText(getAnchorText(), null);
            writer.endElement("a");
        }
        else        		
        {
        	drawButtonAsTable(writer,clientId,isDisabled);
        }
        
        
        // Code that displays the top level
        writer.write("\n<script language='JavaScript' type='text/javascript'>\n");
        // The display name passes through getFixedItemDisplayForJavaScriptUse before it is placed
        // inside single quotes in the script.
        writer.write( "var mlmItem_"+
        		clientId+" = new TopLevelItem('"+ButtonPopupMenuUtil.getFixedItemDisplayForJavaScriptUse(getButtonMame())+"','"+clientId+"');\n");
        writer.write(
                "multiLevelMenu.add(mlmItem_"+clientId+");\n");
        writer.write("</script>\n");

        
        
        // Now render the Child menu under the button.
        if(buttonMenu!=null){
        	// A disabled menu still shows its trigger and registers it in script, but gets no
        	// child levels.
        	if (!isDisabled)
        	{
        		ButtonPopupMenuUtil.drawLevel1(writer,this,buttonMenu,clientId);
        	}
        }
    	 
    }

    /**
     * Enabled images get hover, press and click handlers; disabled ones get a _dis image, a
     * different class and no handlers.
     */
    private void encodeButtonMenuAsImage(ResponseWriter writer, String clientId, boolean isDisabled) throws IOException {
        writer.startElement("img", this);
        if (isDisabled)
        	{
        	// disabled image: "_dis" inserted before the 4-character extension
        	String img = getImageSrc();
    		// The name is split four characters from the end, so "img/save.gif" becomes
    		// "img/save_dis.gif"; a src shorter than four characters makes substring throw.
    		StringBuilder result = new StringBuilder();
    	   		result.append(img.substring(0, img.length()-4));
    	   		result.append("_dis");
    	   		result.append(img.substring(img.length()-4, img.length()));
    	   	writer.writeAttribute("src", result.toString(), null);

        	}
        else
        	{
        	writer.writeAttribute("src", getImageSrc(), null);
        	}
        writer.writeAttribute("width", getImageWidth(), null);
        writer.writeAttribute("height", getImageHeight(), null);

        if (!isDisabled)
        {
	        writer.writeAttribute("class", "mlmButton", null);
	        String onMouseOverStr = "mlmenuVars.topLevelItemMouseover(this);";
	        writer.writeAttribute("onmouseover", onMouseOverStr, null);
	        
	        // Mouse-out restores imageSrc, undoing any image swapped in by onmousedown.
	        writer.writeAttribute("onmouseout", "mlmenuVars.topLevelItemMouseout(this);this.src='"+getImageSrc()+"'", null);
           
	        if (getImageSrcOnDown() != null){
	            writer.writeAttribute("onmousedown", "this.src='"+getImageSrcOnDown()+"'", null);
	        }
	        String onclickStr = "mlmenuVars.topLevelItemClick(this);";
	        if (getOnClick() != null){
	            onclickStr += getOnClick();
	        }
	        // Unlike the link form, no return false is appended here.
	        writer.writeAttribute("onclick", onclickStr, null);
        }
        writer.writeAttribute("id", "obj-"+clientId+"-cell", null);
        if (getTitle() != null){
            writer.writeAttribute("title", getTitle(), null);
        }
        // Enabled images already got class mlmButton above, so exactly one class attribute is
        // written either way.
        if (isDisabled)
        	writer.writeAttribute("class", "mlmButtonDisabled", null);
        writer.endElement("img");
	}

	/**
	 * Writes three nested spans: the outer one carries the class, the id and either the click
	 * handlers or a disabled attribute, and the innermost holds the name.
	 */
	private void drawButtonAsTable(ResponseWriter writer, String clientId,boolean isDisabled) throws IOException {
		 			 writer.startElement("span", this);
		 			 writer.writeAttribute("class", "taskbutton1", null);
		        	 if (!isDisabled)
		        	 {
		 			 	// The menu's click handler runs before ThreePartButton1Click; no user
		 			 	// onClick is added in this form.
		 			 	writer.writeAttribute("onclick", 
		 									   "mlmenuVars.topLevelItemClick(this);"+
		 									   "ThreePartButton1Click(this);",null);
		        	 }
		        	 else			
		        	 {
		 			 	writer.writeAttribute("disabled", "disabled", null);
		        	 }
		 			 writer.writeAttribute("id", "obj-"+clientId+"-cell", null);
		 			 
		 			 // create second span
		 			 writer.startElement("span", this);

		 			 // create third span
		 			 writer.startElement("span", this);
		 			 writer.writeAttribute("class", "taskbutton1Text", null);
		         	 String name = getButtonMame();
		         	 // A null name becomes empty so write receives a string; the name is written
		         	 // raw, not escaped as writeText would.
		         	 if (name == null)
		         	 {
		         		 name = "";
		         	 }
		 			 writer.write(name);
		 			 // end third
		 			 writer.endElement("span");
		 			 // end second
		 			 writer.endElement("span");
		 			 // end first
		 			 writer.endElement("span");
	}

    public void encodeEnd(FacesContext context) throws IOException {
		// Unlike ButtonMenu, this delegates to the inherited encodeEnd.
		super.encodeEnd(context);
	}

	public Object saveState(FacesContext context) {
        // Twelve slots: superclass state first, then eleven fields in the order restoreState reads
        // them back; parentForm is not among them, so it is not carried through saved state.
        Object values[] = new Object[12];
        values[0] = super.saveState(context);
        values[1] = this.buttonMame;
        values[2] = this.buttonMenu;
        values[3] = this.imageSrc;
        values[4] = this.imageWidth;
        values[5] = this.imageHeight;
        values[6] = this.imageSrcOnOver;
        values[7] = this.imageSrcOnDown;
        values[8] = this.onClick;
        values[9] = this.title;
        values[10] = this.anchorText;
        values[11] = this.renderProxyButtons;

        return ((values));
    }
   
    public void restoreState(FacesContext context, Object state) {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        this.buttonMame = (String) values[1];
        this.buttonMenu = (ButtonMenu) values[2];
        this.imageSrc = (String)values[3];
        this.imageWidth = (String)values[4];
        this.imageHeight = (String)values[5];
        this.imageSrcOnOver = (String)values[6];
        this.imageSrcOnDown = (String)values[7];
        this.onClick = (String) values[8];
        this.title = (String) values[9];
        this.anchorText = (String) values[10];
        this.renderProxyButtons = (Boolean) values[11];
    }
    
    public String getButtonMame() {
        // Passes the field both as the local value and as the default, where ButtonMenu passes
        // null as the default.
        return (JSF12ComponentsUtil.getObjectProperty(this, buttonMame, "buttonMame", buttonMame));
    }

    public void setButtonMame(String buttonMame) {
        this.buttonMame = buttonMame;
    }

    public ButtonMenu getButtonMenu() {
        return JSF12ComponentsUtil.getObjectProperty(this, buttonMenu, "buttonMenu", buttonMenu);
    }

    /**
     * @param menuList the menuList to set
     */
    public void setButtonMenu(ButtonMenu menuList) {
        this.buttonMenu = menuList;
    }
    
    public String getTitle() {
        return (JSF12ComponentsUtil.getObjectProperty(this, title, "title", title));
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getOnClick() {
        return (JSF12ComponentsUtil.getObjectProperty(this, onClick, "onClick", onClick));
    }

    public void setOnClick(String onClick) {
        this.onClick = onClick;
    }
    
    public String getImageSrc() {
        return (JSF12ComponentsUtil.getObjectProperty(this, imageSrc, "imageSrc", imageSrc));
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getImageSrcOnOver() {
        return (JSF12ComponentsUtil.getObjectProperty(this, imageSrcOnOver, "imageSrcOnOver", imageSrcOnOver));
    }

    public void setImageSrcOnOver(String imageSrcOnOver) {
        this.imageSrcOnOver = imageSrcOnOver;
    }

    public String getImageSrcOnDown() {
    	return (JSF12ComponentsUtil.getObjectProperty(this, imageSrcOnDown, "imageSrcOnDown", imageSrcOnDown));
    }

    public void setImageSrcOnDown(String imageSrcOnDown) {
        this.imageSrcOnDown = imageSrcOnDown;
    }

    public String getImageWidth() {
        return (JSF12ComponentsUtil.getObjectProperty(this, imageWidth, "imageWidth", imageWidth));
    }
    
    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getImageHeight() {
        return (JSF12ComponentsUtil.getObjectProperty(this, imageHeight, "imageHeight", imageHeight));
    }

    public void setImageHeight(String imageHeight)
    {
        this.imageHeight = imageHeight;
    }

    public String getAnchorText() {
        return (JSF12ComponentsUtil.getObjectProperty(this, anchorText, "anchorText", anchorText));
    }

    public void setAnchorText(String anchorText)
    {
        this.anchorText = anchorText;
    }
 
    
    /**
     * Returns the field directly, so no value expression is consulted for this property.
     */
    public Boolean getRenderProxyButtons() {
        return renderProxyButtons;
    }

    public void setRenderProxyButtons(Boolean proxyButtons) {
        this.renderProxyButtons = proxyButtons;
    }

    /**
     * @return parentForm UIForm
     */
    public UIForm getParentForm() {
        return this.parentForm;
    }

    public void setParentForm(UIForm parentForm) {
        this.parentForm = parentForm;
    }


    
}
