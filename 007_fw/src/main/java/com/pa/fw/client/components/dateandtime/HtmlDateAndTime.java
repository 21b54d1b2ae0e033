/*
 * A JSF input component whose value is a Date or Calendar, edited through facet components: a date
 * text box, hour and minute spinners, an AM/PM menu and a time-zone menu. encodeBegin copies the
 * value into the calendar field, and the renderer reads the part getters from it when it first
 * builds those facets. On postback, processUpdates rebuilds a Calendar from the facet values and
 * writes it to the "value" expression, either as a Calendar or as a Timestamp depending on
 * isValueOfCalendarType. saveState and restoreState keep the display settings and that flag across
 * requests, but not the calendar.
 */
package com.pa.fw.client.components.dateandtime;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.codedecode.presentation.CodeDecodePL;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.spinner.UISpinner;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.i18n.Localizer;
import com.pa.util.time.TimeUtils;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.el.ValueExpression;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.context.FacesContext;

public class HtmlDateAndTime extends HtmlInputText {
	
	
	public HtmlDateAndTime() {
		super();
		 // Selects the renderer registered under DEFAULT_RENDERER; the tag handler reports the
		 // same renderer type.
		 setRendererType(DEFAULT_RENDERER);
	}
	
	/////////////////// COMPONENT FAMILY  ////////////////////    
    public static final String COMPONENT_TYPE = "pa.UIDateAndTime";
    public static final String COMPONENT_FAMILY = "pa.UIDateAndTime";
    public static final String DEFAULT_RENDERER = "pa.UIDateAndTimeRenderer";
	
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

    /**
     * Tells JSF that the renderer handles the component's children; the date and time parts live
     * in facets, which the renderer encodes itself in encodeEnd.
     */
    public boolean getRendersChildren()// NOPMD
    {
        return true;
    }
   
    
    //////////////////// LOCAL VARIABLES /////////////////////      //NOPMD
    private Calendar calendar;
    /**
     * Chooses what processUpdates writes back: a Calendar when true, a Timestamp when false. It is
     * set by encodeBegin from a non-null value or by setDateClassType, and kept in slot 4 of the
     * saved state.
     */
    private boolean isValueOfCalendarType;
	
    private String hourDisplay;
    private String dateDisplay;
    private Boolean displayTimeZone;
    private String spaceBetweenCalendarAndTimeWidth;
    private Boolean displayTimeSection;
    
   
    /////////////// STATE METHODS  /////////////////////
    @Override//NOPMD
	public Object saveState(FacesContext context)
    {
        // The slot order here is the index order restoreState reads, so the two methods must
        // change together; slot 4 is the primitive boolean boxed to a Boolean.
        return new Object[] { super.saveState(context),
                                hourDisplay, dateDisplay, displayTimeZone,
                                isValueOfCalendarType, spaceBetweenCalendarAndTimeWidth, displayTimeSection };
    }
    
    @Override//NOPMD
	public void restoreState(FacesContext context, Object state)
    {
        Object[] values = (Object[]) state;
        super.restoreState(context, values[0]);
        
        hourDisplay = (String) values[1];
        dateDisplay = (String) values[2];
        displayTimeZone = (Boolean) values[3];
        // Slot 4 always comes from a boxed primitive in saveState, so unboxing it here does not
        // meet null.
        isValueOfCalendarType = (Boolean)values[4];
        spaceBetweenCalendarAndTimeWidth = (String) values[5];
        displayTimeSection = (Boolean)values[6];
    }

    
    ////////////////// LIFECYCLE GETTERS & SETTERS /////////////
    
    @Override//NOPMD
	public void encodeBegin(FacesContext context) throws IOException {
        Object value = getValue();
        // With no value, the current time is shown as the default; isValueOfCalendarType keeps
        // whatever it held before.
        if(value==null) {
            this.calendar = Calendar.getInstance();
        }
        else if(value instanceof Calendar){
            this.calendar = (Calendar) value;
            this.isValueOfCalendarType=true;
        }
        else if(value instanceof Date) {
            Date date = (Date) value;
            this.calendar = Calendar.getInstance();
            this.calendar.setTime(date);
            this.isValueOfCalendarType=false;
        }else {
            // Any other value type, for example a String bound by mistake, stops rendering with
            // this exception.
            throw new RuntimeException("The UIDateAndTimeComponent can only accept a Date object or a Calendar object as the component value.");
        }
        
        // The calendar is ready before rendering starts, because the renderer's facet builders
        // read it through the part getters.
        super.encodeBegin(context);
    }
    
    // the pa:DateAndTime does not use child the component
    @Override//NOPMD
	public void processUpdates(FacesContext context) {
    	 // If the component is not rendered, or conversion or validation failed, the bound
    	 // property keeps its old value.
    	 if (!isRendered() || !isValid()) {
             return;
         }
    	 Calendar cal = getCalendarFromGuiElements();
    	 ValueExpression val = getValueExpression("value");
    	 if(val!=null){
    		if(this.isValueOfCalendarType){
    			val.setValue(context.getELContext(), cal);
    		}else{
    			// A bound Date property receives a java.sql.Timestamp, which is a subclass of
    			// Date, built from the rebuilt instant.
    			val.setValue(context.getELContext(), new Timestamp(cal.getTimeInMillis()));	
    		}
    		
    	}
    }
    
    /**
     * Starts from the current time and overlays, in order, the date, the time zone, the hour, the
     * minute and AM/PM, each read from the facet the renderer stored under the same name. A field
     * whose facet is missing or has a null value keeps the value it had at that point.
     */
    private Calendar getCalendarFromGuiElements() 
    { 
        Calendar cal = Calendar.getInstance();

        //setting the date part from the calendar inputtext (date)
        javax.faces.component.html.HtmlInputText objInputText 
                = (javax.faces.component.html.HtmlInputText) getFacet("dateInputTextF");
        // The renderer always creates this facet before a postback can reach here. Its
        // TimestampConverter yields a Date, and a null value leaves today's date in place.
        Object value = objInputText.getValue();
        if (value!=null)
        {
            Date objDate = (Date) value;
            cal.setTime(objDate);
        }

        
        //setting timezone
        HtmlSelectOneMenu objSelectTimeZone = (HtmlSelectOneMenu) getFacet("timezone");
        if (objSelectTimeZone!=null)
        {
            Object objTimeZone = objSelectTimeZone.getValue();
            if(objTimeZone!=null){
                com.pa.fw.common.cdc.dm.CodeDecode cdc = (com.pa.fw.common.cdc.dm.CodeDecode) objTimeZone;
                // extraData holds the zone string that getTimeZonePart matches against, so the two
                // must agree; TimeZone.getTimeZone falls back to GMT for an ID it does not
                // recognise.
                TimeZone tz = TimeZone.getTimeZone(cdc.getExtraData());
                cal.setTimeZone(tz);                
            }
        }
        
      
        //Get hour from spinner
        UISpinner objHoursSpinner = (UISpinner) getFacet("hourPart");
        if(objHoursSpinner!=null){
            Object objHours = objHoursSpinner.getValue();
            if(objHours!=null){
                String hoursString = objHours.toString().trim();
                int hours = 0;
                // Blank spinner text counts as hour 0; non-numeric text throws
                // NumberFormatException.
                if(hoursString.length()==0){
                	hours = 0;
                }else{
                	hours = Integer.parseInt(hoursString);
                }

                // setting the 24 hour format
                if(this.workIn24HoursMode()){
                	cal.set(Calendar.HOUR_OF_DAY, hours);
                }else{
                	// In 12-hour mode the spinner shows 1 to 12, so 12 is stored as Calendar.HOUR
                	// 0. For example, 12 with PM resolves to 12:00, and 12 with AM resolves to
                	// midnight.
                	if(hours==12)hours=0;
                	cal.set(Calendar.HOUR, hours);
                }
            }
        }
        
        //Get minute from spinner
        UISpinner objMinutesSpinner = (UISpinner) getFacet("minutePart");
        if(objMinutesSpinner!=null){
            Object objMinutes = objMinutesSpinner.getValue();
            if(objMinutes!=null){
                
                String minutesString = objMinutes.toString().trim();
                int minutes = 0;
                if(minutesString.length()==0){
                	minutes = 0;
                }else{
                	minutes = Integer.parseInt(minutesString);
                }
                cal.set(Calendar.MINUTE, minutes);
            }
        }
        
        //set AM/PM 
        HtmlSelectOneMenu objSelectAMPM = (HtmlSelectOneMenu) getFacet("AMPMPart");
        if(objSelectAMPM!=null && objSelectAMPM.getValue()!=null)
        {
            String objAMPM = (String) objSelectAMPM.getValue();
            if (StringUtils.hasValue(objAMPM)) {
            	Integer AMPM = Integer.parseInt(objAMPM);
                cal.set(Calendar.AM_PM, AMPM.intValue());
			}
        }
        return cal;
    }
    
	
	// ===================================== HTML DATE AND TIME PROPERTIES ===========================
	
	public String getHourDisplay(){
		// The default comes from a localized message, falling back to "12"; only "24" switches on
		// 24-hour mode.
		String defaultValue = Localizer.getMessage("default_12_24_hours_format", "12");
		// Passes the local field, the property name used for a value expression, and the default
		// to getObjectProperty.
		return JSF12ComponentsUtil.getObjectProperty(this, this.hourDisplay, "hourDisplay", defaultValue);	
	}
	
	public void setHourDisplay(String hourDisplay) {
		this.hourDisplay = hourDisplay;
	}
	
	public String getDateDisplay(){
		return JSF12ComponentsUtil.getObjectProperty(this, this.dateDisplay, "dateDisplay", "short");
	}
	
	public void setDateDisplay(String dateDisplay) {
		this.dateDisplay = dateDisplay;
	}
	
	public Boolean getDisplayTimeZone(){
        return JSF12ComponentsUtil.getObjectProperty(this, this.displayTimeZone, "displayTimeZone", Boolean
                .FALSE);
	}
	
	public void setDisplayTimeZone(Boolean displayTimeZone) {
		this.displayTimeZone = displayTimeZone;
	}
	
	/**
	 * Any class other than Calendar, null included, makes updates write a Timestamp. A later
	 * encodeBegin with a non-null value overrides this setting.
	 */
	public void setDateClassType(Class<?> dateClassType) {
		if(Calendar.class.equals(dateClassType)){
			isValueOfCalendarType = true;
		} else{
			isValueOfCalendarType = false;
		}
	}
	
	/* ==================================HELPER METHODS ================================================= */ 
    public boolean workIn24HoursMode() {
		// Any value other than "24", including an unknown one, means 12-hour mode, with an AM/PM
		// menu and hours 1 to 12.
		return "24".equals(this.getHourDisplay());
	}
	
	public String getDateFormat() {
		// maps the dateDisplay setting (short, medium, long) to a DateFormat style
		String display = this.getDateDisplay();
		// Any value other than "medium" or "long", null included, falls back to the SHORT style.
		int formatStyle = DateFormat.SHORT;
		if("medium".equals(display)){
			formatStyle = DateFormat.MEDIUM;
		}else if ("long".equals(display)) {
			formatStyle = DateFormat.LONG;
		}
		return Localizer.getDefaultDateFormat(formatStyle);
	}
	
	// ======================= Accessors/Modifiers for individual date/time parts ============================= // NOPMD
	
	public Date getDatePart() {
		if(this.calendar == null){
			return null;
		}else{
			return this.calendar.getTime();
		}
	} 
	
	/**
	 * In 12-hour mode, Calendar.HOUR 0 is shown as 12. For example, 00:30 gives 12 with AM and
	 * 12:30 gives 12 with PM, mirroring the mapping in getCalendarFromGuiElements.
	 */
	public Integer getHourPart() {
		if(this.calendar == null){
			return null;
		}else{		
			if(this.workIn24HoursMode()){
				return this.calendar.get(Calendar.HOUR_OF_DAY);
			}else{
				int hour =  this.calendar.get(Calendar.HOUR);
				if(hour == 0) hour = 12;
				return hour;
			}
		}
	}
	
	public Integer getMinutePart() {
		if(this.calendar == null){
			return null;
		}else{
			return this.calendar.get(Calendar.MINUTE);
		}
	}
	
	/**
	 * Returns Calendar.AM (0) or Calendar.PM (1); the renderer turns it into a string to match its
	 * menu values.
	 */
	public Integer getAMPMPart(){
		if(this.calendar == null){
			return null;
		}else{
			return this.calendar.get(Calendar.AM_PM);
		}
	}
	
	public CodeDecode getTimeZonePart(){
		if(this.calendar == null){
			return null;
		}else{
			CodeDecodePL codeDecodePL = (CodeDecodePL) FacesUtils.getManagedBean("codeDecodePL");
			// Finds the code entry whose extraData equals the calendar's offset as a GMT string
			// with a colon; that extraData is what getCalendarFromGuiElements later passes to
			// TimeZone.getTimeZone.
			return codeDecodePL.findTimezoneByExtraData(TimeUtils.getTimeZoneAsGMTStringWithColon(this.calendar));
		}
	}
	
	/**
	 * @return Returns the spaceBetweenCalendarAndTimeWidth.
	 */
	public String getSpaceBetweenCalendarAndTimeWidth() {
		// The default "10" is used by the renderer as the width of the spacer between the calendar
		// icon and the hour spinner.
		return JSF12ComponentsUtil
				.getObjectProperty(this, this.spaceBetweenCalendarAndTimeWidth,
						"spaceBetweenCalendarAndTimeWidth", "10");
	}

	/**
	 * @param spaceBetweenCalendarAndTimeWidth The spaceBetweenCalendarAndTimeWidth to set.
	 */
	public void setSpaceBetweenCalendarAndTimeWidth(
			String spaceBetweenCalendarAndTimeWidth) {
		this.spaceBetweenCalendarAndTimeWidth = spaceBetweenCalendarAndTimeWidth;
	}

	public Boolean getDisplayTimeSection() {
		// Defaults to TRUE; the renderer draws the hour, minute, AM/PM and time-zone cells only
		// when this is true.
		return JSF12ComponentsUtil.getObjectProperty(this, this.displayTimeSection, "displayTimeSection", Boolean.TRUE);
	}

	public void setDisplayTimeSection(Boolean displayTimeSection) {
		this.displayTimeSection = displayTimeSection;
	}
	
}
