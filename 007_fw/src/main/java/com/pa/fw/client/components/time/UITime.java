package com.pa.fw.client.components.time;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.ComponentsUtil;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.spinner.UISpinner;
import com.pa.fw.common.i18n.Localizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.el.ValueExpression;
import javax.faces.component.UIInput;
import javax.faces.component.UISelectItems;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

/**
 * This is the implementation of the <code>UITime</code> JSF.
 * The <code>UITime</code> renders a time spinner in 12 or 24 hours mode.
 * UITime gets a <code>java.util.Calendar</code> or <code>java.util.Date</code> as an input,
 * and updates the model value as a <code>java.util.Date</code> object.
 * 
 *(hours)03(mm)00(AM/PM)
 */
public class UITime extends javax.faces.component.UIInput
{
	
    /**
     * Component type and family definition
     */
    public static final String COMPONENT_TYPE = "pa.UITime";
    public static final String COMPONENT_FAMILY = "pa.UITime";
    public static final String AM = "AM";
    public static final String PM = "PM";
	
    /**
     * Suffixes for various components used in render time panel
     */
    public static final String TIME_PANEL_SUFFIX = "_idTimePanelGrid";
    public static final String HOURS_SPINNER_SUFFIX = "_idHoursSpinner";
    public static final String MINUTES_SPINNER_SUFFIX = "_idMinutesSpinner";
    public static final String AMPM_SUFFIX = "_idAMPMSelect";


    /**
     * Attributes
     */
    private String style              = null;
    private String styleClass         = null;
    
    /**
     * Sub components
     */
    private UISpinner           hoursSpinner    = null;
    private UISpinner           minutesSpinner  = null;
    private HtmlSelectOneMenu   amPmSelect      = null;

    /**
     * Component constructor does nothing, just clears the
     * renderer type so the component renders itself
     */
    public UITime()
    {
        super();
        // A null renderer type makes the component encode itself. encodeBegin builds a child tree
        // and the children render it.
        setRendererType(null);
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.component.UIComponentBase#getFamily()
     */
    public String getFamily() 
    {
        return COMPONENT_FAMILY;
    }
    
    /**
     * If this component is rendered, encodes the specified
     * <code>FacesContext</code>, by rendering elements
     * as appropriate, and calls into super implementation
     * 
     * Initializes spinners when needed, Creates JSF component child tree
     * 
     * @param context the Faces context
     * @throws IOException if sub-component rendering fails
     */
	public void encodeBegin(javax.faces.context.FacesContext context)
    	throws IOException
    {
		// if not rendered do nothing
        if (!isRendered()) 
        {
        	// not rendered
            return;
        }
        
        workIn24HoursMode();

      	// adds the css document into the faces
        FacesHTMLUtils.addStyleSheetRefToHead("css/time.css", true);
        
        // find or create the time panel grid
        HtmlPanelGrid timePanelGrid = null;
        
        // The child tree and its displayed values are set up only when the grid is first created.
        // On later renders the existing children are found by id and keep their own values, so the
        // model is not copied into them again.
        timePanelGrid = (HtmlPanelGrid) findComponent(getId() + UITime.TIME_PANEL_SUFFIX);
        if ( timePanelGrid == null )
        {
        	// init time panel grid
        	timePanelGrid = (HtmlPanelGrid) ComponentsUtil.createChildComponent(context, 
        			this, javax.faces.component.html.HtmlPanelGrid.COMPONENT_TYPE, 
        			getId() + UITime.TIME_PANEL_SUFFIX);
        	
        	// one alignment row
        	timePanelGrid.setColumns(5);
        	timePanelGrid.setCellspacing("0");
        	timePanelGrid.setCellpadding("0");
        	
        	// init hours spinner
            hoursSpinner = (UISpinner) ComponentsUtil.createChildComponent(context, 
            		timePanelGrid, "pa.Spinner", 
            		getId() + UITime.HOURS_SPINNER_SUFFIX);
            hoursSpinner.setMaxLength(2);
            // Hour range is 0..23 in 24-hour mode and 1..12 in 12-hour mode.
            hoursSpinner.setMaxValue(workIn24HoursMode() ? 23L : 12L);
            hoursSpinner.setMinValue(workIn24HoursMode() ? 0L : 1L);
            hoursSpinner.setStyleClass("timeHoursSpinner");
            
            // set time colon
            HtmlOutputText timeColon = (HtmlOutputText) ComponentsUtil.createChildComponent(context, 
            		timePanelGrid, javax.faces.component.html.HtmlOutputText.COMPONENT_TYPE, null);
            timeColon.setValue(":");
            timeColon.setStyleClass("timeColon");
            
            // init minutes spinner
            minutesSpinner = (UISpinner) ComponentsUtil.createChildComponent(context, 
            		timePanelGrid, "pa.Spinner", 
            		getId() + UITime.MINUTES_SPINNER_SUFFIX);
            minutesSpinner.setMaxLength(2);
            minutesSpinner.setMaxValue(59L);
            minutesSpinner.setMinValue(0L);
            minutesSpinner.setStyleClass("timeHoursSpinner");
            
            // set spaces between minutes and am/pm select
            HtmlOutputText spaceBetween = (HtmlOutputText) ComponentsUtil.createChildComponent(context, 
            		timePanelGrid, javax.faces.component.html.HtmlOutputText.COMPONENT_TYPE, null);
            // Escaping is off so "&nbsp;" is written as a non-breaking space and not as literal
            // text.
            spaceBetween.setValue("&nbsp;");
            spaceBetween.setEscape(false);

            // init am/pm select
            if( ! workIn24HoursMode() ) {
                
            	amPmSelect = (HtmlSelectOneMenu) ComponentsUtil.createChildComponent(context, 
                		timePanelGrid, javax.faces.component.html.HtmlSelectOneMenu.COMPONENT_TYPE, 
                		getId() + UITime.AMPM_SUFFIX);
                
            	amPmSelect.setStyleClass("timeSelect");
                
                UISelectItems menuItemAM = new UISelectItems();
                List<SelectItem> ampmList = new ArrayList<SelectItem>();
                SelectItem selectItem = null;
                
                selectItem = new SelectItem();
                selectItem.setValue(UITime.AM);
                selectItem.setLabel(UITime.AM);
                ampmList.add(selectItem);
                selectItem = new SelectItem();
                selectItem.setValue(UITime.PM);
                selectItem.setLabel(UITime.PM);
                ampmList.add(selectItem);
                
                menuItemAM.setValue(ampmList);
                amPmSelect.getChildren().add(menuItemAM);
            }
            
            // read the current value and show it in the sub-components, if any
            Object value  = null;
            value = getValue();
            Calendar cal = null;
            // A Calendar value is used as it is. A Date is converted to a Calendar in the default
            // time zone. Any other non-null type throws. Null leaves the spinners at their
            // defaults.
            if(value != null && value instanceof Calendar)
            {
                // we have Calendar, so we use it
            	cal = (Calendar) value;
            }
            else if(value != null && value instanceof Date)
            {
            	// given Date object, copy it to calendar
                Date date = (Date) value;
                cal = Calendar.getInstance();
                cal.setTime(date);
            }
            else
            {
            	if(value != null)
            	{
            		throw new RuntimeException("UITime.setValue need to get valueExpression to java.util.Calendar");
            	}
            	else
            	{
            		// no value attached - SHOULD NOT CALL updateTime(cal);
            	}
            }
            
            if (cal != null)
        	{
            	// update values at screen components
            	updateTime(cal);
        	} // if cal has any value
        	
        } // if panel is not yet constructed

        // Invoke base class to encode all the components children.
        super.encodeBegin(context);
        
    } // encodeBegin
	

	/**
	 * Method analyzing whether the application option is set to work with time
	 * in 24 hours. Method may be called from various places to decide whether 
	 * 24 o 12 mode option is to be applied for time work
	 * @return true if application is set with 24 hours mode
	 */
    private boolean workIn24HoursMode() {
    	// true if time is represented in 24 hours
        
    	// retrieve type of time
    	String time24format = Localizer.getMessage("default_12_24_hours_format", "12");
    	// Only the exact message value "24" selects 24-hour mode. A missing key falls back to
    	// "12". The setting is read again on every call.
    	return "24".equals(time24format);
    	
    } // workIn24HoursMode

    /**
     * If this component is rendered, performs any updates to the component receiving input from the page
     * 
     * Process component tree and retrieves hours, minutes, format from components and stores
     * the resulting time back to the value expression
     * @param context
     */
    public void processUpdates(javax.faces.context.FacesContext context)
    {
        // Only a rendered, valid component writes back. The model always receives a
        // java.util.Date, even when the value came in as a Calendar.
        if (isRendered() && isValid())
        {
            Calendar time = retrieveTime();

            // now call up valueExpression, and put new value to model
        	ValueExpression mve  = getValueExpression("value");
            // A literal value has no expression, so nothing is written back to a model.
            if (mve != null) 
            {
                mve.setValue(FacesContext.getCurrentInstance().getELContext(), time.getTime());
            }
        } // if rendered
        super.processUpdates(context);
    } // processUpdates
    
    /**
     * 
     * The method retrieves time represented by component and creates new Calendar object
     * with the time value. The function thus converts 12 hours mode to 24 hours mode
     * 
     * @return modified value
     */
    private Calendar retrieveTime()
    {
        int mValHour = 0;
        int mValMinute = 0;
        
        // The result starts from the bound Calendar or Date value, or from the current date and
        // time when there is none, and only hour, minute and AM/PM are replaced.
        // Example: saving 09:30 over a bound 2020-05-01 14:12:45.123 gives 2020-05-01 09:30:45.123.
        Calendar time = Calendar.getInstance();
        Object current = getValue();
        if (current instanceof Calendar)
        {
            time = (Calendar) ((Calendar) current).clone();
        }
        else if (current instanceof Date)
        {
            time.setTime((Date) current);
        }
   
        hoursSpinner = (UISpinner) findComponent(getId() + UITime.HOURS_SPINNER_SUFFIX);
        if(hoursSpinner != null && hoursSpinner.getValue() != null)
        {
        	try
        	{
            mValHour = Integer.parseInt(hoursSpinner.getValue().toString());
            
            if (workIn24HoursMode())
            {
            	// time represented in 24 hours
            	time.set(Calendar.HOUR_OF_DAY, mValHour);
            }
            else
            {
            	// time represended in 12 hours mode
            	// 12 o'clock is hour 0 of the AM/PM half
                if(mValHour == 12)
                {
                    mValHour = 0;
                }                    
                // Setting HOUR keeps the current AM_PM until the select below sets it. Without the
                // select, the half of the day comes from the current time.
                time.set(Calendar.HOUR, mValHour);
            }
        	}
        	catch(Exception e)
        	{
        		// parse failed..do nothing
        	}        	
        }
        
        minutesSpinner = (UISpinner) findComponent(getId() + UITime.MINUTES_SPINNER_SUFFIX);
        if(minutesSpinner != null && minutesSpinner.getValue() != null)
        {
        	try{
            mValMinute = Integer.parseInt(minutesSpinner.getValue().toString());
            time.set(Calendar.MINUTE, mValMinute);
        	}
        	catch(Exception e)
        	{
        		// not a number, do nothing
        	}
        }
        
        if( ! workIn24HoursMode() ) {
            amPmSelect = (HtmlSelectOneMenu) findComponent(getId() + UITime.AMPM_SUFFIX);
            if (amPmSelect != null && amPmSelect.getValue() != null)
            {
                // Any value other than "AM" is treated as PM.
                if (UITime.AM.equals(amPmSelect.getValue().toString()))
                {
                    time.set(Calendar.AM_PM, Calendar.AM);
                }
                else
                {
                    time.set(Calendar.AM_PM, Calendar.PM);
                }
            }
        } // 12 hours format used
        
        return time;
        
    } // retrieveTime
    
    
    /**
     * 
     * The method updates components according to provided calendar object
     * @param calendarTime calendar with time to set to sub-components
     */
    private void updateTime(Calendar calendarTime)
    {
        hoursSpinner = (UISpinner) findComponent(getId() + UITime.HOURS_SPINNER_SUFFIX);
        // In 12-hour mode, HOUR 0 is shown as 12. For example, 00:15 shows as 12 AM and 12:15
        // shows as 12 PM. This is the inverse of retrieveTime.
        if ( !workIn24HoursMode() && hoursSpinner != null)
        {
            if (calendarTime.get(Calendar.HOUR) == 0)
            {
                hoursSpinner.setValue(12);
            }
            else
            {
                hoursSpinner.setValue(calendarTime.get(Calendar.HOUR));
            }
        }
        else
        {
            if(null != hoursSpinner)
            {
                hoursSpinner.setValue(calendarTime.get(Calendar.HOUR_OF_DAY));
            }
        }
        
        minutesSpinner = (UISpinner) findComponent(getId() + UITime.MINUTES_SPINNER_SUFFIX);
        if(minutesSpinner != null)
        {
            minutesSpinner.setValue(calendarTime.get(Calendar.MINUTE));
        }
        
        if( ! workIn24HoursMode() ) {
            amPmSelect = (HtmlSelectOneMenu) findComponent(getId() + UITime.AMPM_SUFFIX);
            if (amPmSelect != null) 
            {
            	if (calendarTime.get(Calendar.AM_PM) == Calendar.AM)
            	{
            		amPmSelect.setValue(UITime.AM);
            	}
            	else
            	{
            		amPmSelect.setValue(UITime.PM);
            	}
            }
        }
    } // updateTime
    
    
    /**
     * Decodes the time from the submitted values of the sub-components.
     * @return Calendar object setted with user-inserted date
     */
    public Calendar retrieveSubmittedTime() 
    {
        int mValHour = 0;
        int mValMinute = 0;
        
        Calendar calTime = Calendar.getInstance();
   
        hoursSpinner = (UISpinner) findComponent(getId() + UITime.HOURS_SPINNER_SUFFIX);
        if(hoursSpinner != null && hoursSpinner.getSubmittedValue() != null)
        {
            mValHour = Integer.parseInt(hoursSpinner.getSubmittedValue().toString());
            
            if (workIn24HoursMode())
            {
            	calTime.set(Calendar.HOUR_OF_DAY, mValHour);
            }
            else
            {
                if(mValHour == 12)
                {
                    mValHour = 0;
                }                    
                calTime.set(Calendar.HOUR, mValHour);
            }
        }
        
        minutesSpinner = (UISpinner) findComponent(getId() + UITime.MINUTES_SPINNER_SUFFIX);
        if(minutesSpinner != null && minutesSpinner.getSubmittedValue() != null)
        {
            mValMinute = Integer.parseInt(minutesSpinner.getSubmittedValue().toString());
            calTime.set(Calendar.MINUTE, mValMinute);
        }
        
        if( ! workIn24HoursMode() ) {
            amPmSelect = (HtmlSelectOneMenu) findComponent(getId() + UITime.AMPM_SUFFIX);
            if (amPmSelect != null && amPmSelect.getSubmittedValue() != null) 
            {
            	// Any submitted value other than "AM" is treated as PM.
            	if ( UITime.AM.equals(amPmSelect.getSubmittedValue().toString()) )
            	{
            		calTime.set(Calendar.AM_PM, Calendar.AM);
            	}
            	else
            	{
            		calTime.set(Calendar.AM_PM, Calendar.PM);
            	}
            }
        } // 12 hours mode
        
        return calTime;
        
    } // retrieveSubmittedTime
    
    
    /**
     * Saves components properties for later recreation
     * @return The saved state object.
     */
    public Object saveState(javax.faces.context.FacesContext context)
    {
        // Index order is 0 for super state, 1 for style and 2 for styleClass. restoreState must
        // read the same indices.
        Object[] values = new Object[3];
        values[0] = super.saveState(context);
        values[1] = style;
        values[2] = styleClass;
        return ((Object) (values));
    }

    /**
     * Restores component's properties
     * @param stateObj The state to which to restore this object.
     */
    public void restoreState(javax.faces.context.FacesContext context, Object stateObj)
    {
        Object values[] = (Object[]) stateObj;
        super.restoreState(context, values[0]);
        this.style    = (String) values[1];
        this.styleClass = (String) values[2];
    }
    
    /**
     * Returns the subcomponent style
     * @return String the style.
     */
    public String getStyle()
    {     
        return JSF12ComponentsUtil.getObjectProperty(this, 
                this.style, "style", null); 
    }

    /**
     * Set the subcomponent style
     * @param style The style.
     */
    public void setStyle(String style)
    {
        this.style = style;
    }
    
    /**
     * Returns the subcomponent style class
     * @return String the style class.
     */
    public String getStyleClass() 
    {
        return JSF12ComponentsUtil.getObjectProperty(this, 
        		this.styleClass, "styleClass", null); 
    }

    /**
     * Set the subcomponent style class
     * @param styleClass The style class.
     */
    public void setStyleClass(String styleClass) 
    {
        this.styleClass = styleClass;
    }    

}
