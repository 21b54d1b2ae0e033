/*
 * Renders HtmlDateAndTime as a one-row table: a date text box and a calendar icon, then, when the
 * time section is shown, an hour spinner, a colon, a minute spinner, an AM/PM menu in 12-hour mode
 * and an optional time-zone menu. Each input part is created on the first render with its initial
 * value from the component's part getters. It is then put in the component's facet map, so later
 * renders and postbacks reuse it, and HtmlDateAndTime reads it back by the same facet name.
 * encodeBegin adds the stylesheet and the calendar script to the page head; encodeEnd writes all
 * the markup.
 */
package com.pa.fw.client.components.dateandtime;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.codedecode.presentation.CodeDecodePL;
import com.pa.fw.client.components.HtmlUtil;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.spinner.UISpinner;
import com.pa.fw.client.converters.CodeDecodeConverter;
import com.pa.fw.client.converters.TimestampConverter;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItems;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.model.SelectItem;
import javax.faces.render.Renderer;

public class HtmlDateAndTimeRenderer extends Renderer {
    /* ========================= JSF STATE METHODS ================================ */
	 @Override//NOPMD
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException
	    {
	        super.encodeBegin(context,component);
	        // Nothing is written for a component that is not rendered, and neither the stylesheet
	        // nor the calendar script is added.
	        if(!component.isRendered()) return;
	        ResponseWriter writer = context.getResponseWriter();
	        String cssUri = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/dateAndTime/time.css");
	        FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);
	        // The PCalendarSupport handlers wired onto the text box and the icon below depend on
	        // this script being in the page.
	        FacesHTMLUtils.addJavascriptRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/dateAndTime/calendar.js"), false);
	        writer.write("\n<!--  Date and Time - Start -->\n");
	    }

	    @Override//NOPMD
	public void encodeEnd(FacesContext context, UIComponent component)
	            throws IOException {
	        super.encodeEnd(context, component);
	        if(!component.isRendered()) return;
	        ResponseWriter writer = context.getResponseWriter();
	        
	        HtmlDateAndTime dateAndTime = (HtmlDateAndTime) component;    
	        // Colons in the client id become underscores; for example, "form:start" gives
	        // "form_start_dateAndTimeTable".
	        String id = component.getClientId(context).replace(':', '_') + "_dateAndTimeTable";
	        
	        writer.startElement("table", dateAndTime);	        

	        writer.writeAttribute("border", "0", null);
	        writer.writeAttribute("id", id, null);
	        writer.writeAttribute("cellpadding", "0", null);
	        writer.writeAttribute("cellspacing", "0", null);
	        
	        writer.startElement("tr", dateAndTime);

	        writer.startElement("td", dateAndTime);
	        // The returned script is reused as the icon's onclick, so both the text box and the
	        // icon open the calendar for the same input.
	        String openCalendarWindowJS  = encodeDateInputElement("dateInputTextF", dateAndTime, context);
	        writer.endElement("td");

	        writer.startElement("td", dateAndTime);
	        encodeCalandarImage(openCalendarWindowJS, "dateCalendarImg", dateAndTime, context);
	        // Unboxes the Boolean getter. When it is false, the row ends after the icon and no
	        // spinner or menu facets are created on this render.
	        if (dateAndTime.getDisplayTimeSection() != true) {
	        	writer.endElement("td");
	        } else {
	        	// The spacer width comes from the component property (default "10"), with a height
	        	// of 1.
	        	HtmlUtil.writeImageSpacer(context, writer, dateAndTime, dateAndTime.getSpaceBetweenCalendarAndTimeWidth(), "1");
	        	writer.endElement("td"); 

	        	writer.startElement("td", dateAndTime);
	        	encodeSpinnerForHour("hourPart", dateAndTime, context);
	        	writer.endElement("td"); 

	        	encodeSemiColonTD(dateAndTime, writer);

	        	writer.startElement("td", dateAndTime);
	        	encodeSpinnerForMinutes("minutePart", dateAndTime, context);
	        	writer.endElement("td"); 

	        	// The AM/PM cell exists only in 12-hour mode; in 24-hour mode the hour spinner
	        	// alone carries the hour.
	        	if(!dateAndTime.workIn24HoursMode()){
	        		writer.startElement("td", dateAndTime);
	        		HtmlUtil.writeImageSpacer(context, writer, dateAndTime, "9", "1");
	        		encodeSelectAMPM("AMPMPart", dateAndTime, context);
	        		writer.endElement("td"); 
	        	}
	        	// Unboxes the Boolean getter, which defaults to FALSE, so the time-zone menu is
	        	// off unless requested.
	        	if(dateAndTime.getDisplayTimeZone()){
	        		writer.startElement("td", dateAndTime);
	        		encodeSelectTimeZone("timezone", dateAndTime, context);
	        		writer.endElement("td"); 
	        	}
	        }
	        
	        writer.endElement("tr");
	        writer.endElement("table");
	        writer.write("\n<!--  Date and Time - End -->\n");	        
	    }
	    
	    /**
	     * Writes the colon between the hour and minute cells, padded on both sides by non-breaking
	     * spaces.
	     */
	    private void encodeSemiColonTD(UIComponent dateAndTime, ResponseWriter writer) throws IOException {
	        writer.startElement("td", dateAndTime);
	        writer.writeAttribute("width", "1px", null);
	        writer.write("&#160;");
	    	writer.write(':');
	        writer.write("&#160;");
			writer.endElement("td");
		}

   /* ======================== PRIVATE HELPER METHODS  =================================== */
	    private String encodeDateInputElement(String facetName, HtmlDateAndTime component, FacesContext context) throws IOException
        {
            HtmlInputText objInputText = (HtmlInputText) component.getFacet(facetName);
            String openCalendarWindowJS=null,inputTextClientId=null;
            
            if(objInputText==null)
            {
                objInputText = (HtmlInputText) context.getApplication().createComponent(HtmlInputText.COMPONENT_TYPE);
                
                Date dateValue = component.getDatePart();
                objInputText.setValue(dateValue);
               
                // The client id read on the next line goes into the calendar script as the target
                // input, so the id has to be set before that read.
                String id = component.getClientId(context).replace(':', '_') + "dateInputText";
                objInputText.setId(id);                
                inputTextClientId = objInputText.getClientId(context);
                openCalendarWindowJS  = "PCalendarSupport.OpenCalendarWindow(this,'" +  inputTextClientId +  "');";
                objInputText.setOnclick(openCalendarWindowJS);    
                // Returning false from onselect blocks text selection in the box.
                objInputText.setOnselect("return false;");
                
                objInputText.setStyleClass("calFormTextbox1");
                
                String styleStr = component.getStyle();
                // The component's own style is passed to the text box; when it is unset, the box
                // is 100px wide.
                if(styleStr == null)styleStr="width: 100px;";
                objInputText.setStyle(styleStr);

            	TimestampConverter converter  = new TimestampConverter();
            	// The text uses the fixed MM/dd/yyyy pattern; the component's dateDisplay setting
            	// and getDateFormat are not consulted here.
            	converter.setFormat("MM/dd/yyyy");
            	objInputText.setConverter(converter);
            	
                // Storing the facet lets getCalendarFromGuiElements find it by this name on
                // postback, and lets later renders reuse the submitted value.
                component.getFacets().put(facetName, objInputText);                
            } else {
                // A reused text box keeps its own value; only the script string is rebuilt, for
                // the icon.
                inputTextClientId = objInputText.getClientId(context);
                openCalendarWindowJS  = "PCalendarSupport.OpenCalendarWindow(this,'" +  inputTextClientId + "');";
            }
            
            // Encodes the facet in place, so its markup lands inside the td that is currently
            // open.
            objInputText.encodeBegin(context);
            objInputText.encodeChildren(context);
            objInputText.encodeEnd(context);
                
            return openCalendarWindowJS;
        }

	    private void encodeCalandarImage(String openCalendarWindowJS, String facetName, HtmlDateAndTime component, FacesContext context) throws IOException
        {
            HtmlGraphicImage objCalImg = (HtmlGraphicImage) component.getFacet(facetName);
            
            // The icon is never put in the facet map, so it is rebuilt on every render with a
            // newly generated id.
            if(objCalImg==null)
            {
                objCalImg = (HtmlGraphicImage) context.getApplication().createComponent(HtmlGraphicImage.COMPONENT_TYPE);
                objCalImg.setId(FacesUtils.generateId());
                objCalImg.setValue(FacesUtils.getClasspathResourceAsURI("web-resources/components/dateAndTime/images/calendar.gif"));
                objCalImg.setStyleClass("quickFilterCalendarImg");            
                objCalImg.setOnclick(openCalendarWindowJS);
                
                objCalImg.setOnmousedown("PCalendarSupport.calendarOnMouseDown(this)");
                objCalImg.setOnmouseover("PCalendarSupport.calendarOnMouseOver(this)");
                objCalImg.setOnmouseout("PCalendarSupport.calendarOnMouseOut(this)");
            }
            objCalImg.encodeAll(context);
        }

        private void encodeSpinnerForHour(String facetName, HtmlDateAndTime component, FacesContext context) throws IOException
        {
            UISpinner objSpinner = (UISpinner) component.getFacet(facetName);
            
            if(objSpinner==null)
            {
                objSpinner = (UISpinner) context.getApplication().createComponent("pa.Spinner");
                objSpinner.setId(FacesUtils.generateId());
                // Starts at getHourPart: 1 to 12 in 12-hour mode, 0 to 23 in 24-hour mode,
                // matching the bounds set just below.
                objSpinner.setValue(component.getHourPart());
                objSpinner.setMaxLength(2);
                boolean workIn24HoursMode = component.workIn24HoursMode();
                objSpinner.setMaxValue(workIn24HoursMode? 23L:12L); // 12/24 hours
                objSpinner.setMinValue(workIn24HoursMode? 0L:1L);
                objSpinner.setStyleClass("timeHoursSpinner");
                // Stored under "hourPart", the name getCalendarFromGuiElements reads the hour
                // from.
                component.getFacets().put(facetName, objSpinner); 
            }
            objSpinner.encodeBegin(context);
            objSpinner.encodeChildren(context);
            objSpinner.encodeEnd(context);
        }
        
        private void encodeSpinnerForMinutes(String facetName, HtmlDateAndTime component, FacesContext context) throws IOException
        {
            UISpinner objSpinner = (UISpinner) component.getFacet(facetName);
            
            if(objSpinner==null)
            {
                objSpinner = (UISpinner) context.getApplication().createComponent("pa.Spinner");
                objSpinner.setId(FacesUtils.generateId());
                objSpinner.setValue(component.getMinutePart());
                objSpinner.setMaxLength(2);
                // Minutes run from 0 to 59, with at most two characters, the same as the hour
                // spinner.
                objSpinner.setMaxValue(59L);
                objSpinner.setMinValue(0L);
                objSpinner.setStyleClass("timeHoursSpinner");
                component.getFacets().put(facetName, objSpinner); 
            }
            objSpinner.encodeBegin(context);
            objSpinner.encodeChildren(context);
            objSpinner.encodeEnd(context);
        }
        
        private void encodeSelectAMPM(String facetName, HtmlDateAndTime component, FacesContext context) throws IOException
        {
            HtmlSelectOneMenu objSelect = (HtmlSelectOneMenu) component.getFacet(facetName);
            if(objSelect==null)
            {
                UISelectItems selectItems;
                
                objSelect = (HtmlSelectOneMenu) context.getApplication().createComponent(HtmlSelectOneMenu.COMPONENT_TYPE);
                objSelect.setId(FacesUtils.generateId());
                objSelect.setStyleClass("timeSelect");

                Object value = component.getAMPMPart();
                // Stored as "0" or "1" so it equals one of the option values below;
                // getCalendarFromGuiElements parses it back with Integer.parseInt.
                if(value!=null) objSelect.setValue(value.toString());
                
                // The options come from a UISelectItems child: AM and PM, with localized labels
                // that fall back to "AM" and "PM".
                Object child = JSF12ComponentsUtil.createChildComponent(context, objSelect, "javax.faces.SelectItems", null);                
                selectItems = (UISelectItems)child;
                selectItems.setId(FacesUtils.generateId());
                SelectItem[] selectItemObjects = new SelectItem[2];
                selectItemObjects[0]=new SelectItem(String.valueOf(Calendar.AM), Localizer.getMessage("common_am", "AM") );
                selectItemObjects[1]=new SelectItem( String.valueOf(Calendar.PM), Localizer.getMessage("common_pm", "PM") );
                selectItems.setValue(selectItemObjects);

                component.getFacets().put(facetName, objSelect);
            }
            objSelect.encodeBegin(context);
            objSelect.encodeChildren(context);
            objSelect.encodeEnd(context);
        }
        
        private void encodeSelectTimeZone(String facetName, HtmlDateAndTime component, FacesContext context) throws IOException
        {
            HtmlSelectOneMenu objSelect = (HtmlSelectOneMenu) component.getFacet(facetName);
            if(objSelect==null)
            {                
                objSelect = (HtmlSelectOneMenu) context.getApplication().createComponent(HtmlSelectOneMenu.COMPONENT_TYPE);
                objSelect.setId(FacesUtils.generateId());
                objSelect.setStyleClass("timeSelect");

                Object value = component.getTimeZonePart();
                // The initial selection is the CodeDecode that matches the calendar's offset; if
                // the lookup returns null, the menu starts with no value.
                if(value!=null) objSelect.setValue(value);
                
                CodeDecodePL codeDecodePL =(CodeDecodePL) FacesUtils.getManagedBean("codeDecodePL");
                SelectItem[] selectItemObjects = codeDecodePL.findTimeZones();
                
                Object child = JSF12ComponentsUtil.createChildComponent(context, objSelect, UISelectItems.COMPONENT_TYPE, null);
                UISelectItems selectItems = (UISelectItems)child;
                selectItems.setId(FacesUtils.generateId());
                selectItems.setValue(selectItemObjects);
                
                // The converter maps between the submitted string and a CodeDecode, which
                // getCalendarFromGuiElements casts the value to.
                objSelect.setConverter(new CodeDecodeConverter());
                
                component.getFacets().put(facetName, objSelect);
            }

            objSelect.encodeBegin(context);
            objSelect.encodeChildren(context);
            objSelect.encodeEnd(context);
        }
}
