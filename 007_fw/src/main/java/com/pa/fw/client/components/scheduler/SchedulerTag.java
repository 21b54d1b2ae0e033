package com.pa.fw.client.components.scheduler;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

/**
 * The Class SchedulerTag.
 */
public class SchedulerTag extends UIComponentELTag {

    /** component type. */
    public static final String COMPONENT_TYPE = "pa.scheduler.Scheduler";

    /** component family. */
    public static final String COMPONENT_FAMILY = "pa.scheduler.Scheduler";

    /** default renderer. */
    private static final String DEFAULT_RENDERER_TYPE = "pa.scheduler.SchedulerRenderer";

    /** scheduler recurrencePeriod attribute. */
    private String recurrencePeriod;

    /** scheduler schedule attribute. */
    private ValueExpression schedule;
    
    /** Components id. */
    private String id = null;

    
    /**
     * Instantiates a new scheduler tag.
     */
    public SchedulerTag() {
        super();
    }

    // INTERFACE: UIComponentTag

    /**
     * Gets the component type.
     * 
     * @return the component type
     */
    public String getComponentType() {
        // Type and family share the same string; the tag creates the Scheduler component and pairs
        // it with SchedulerRenderer.
        return COMPONENT_TYPE;
    }

    /**
     * Gets the renderer type.
     * 
     * @return the renderer type
     */
    public String getRendererType() {
        return DEFAULT_RENDERER_TYPE;
    }

    // GETTERS AND SETTERS FOR ATTRIBUTES

    /**
     * Gets the recurrence period.
     * 
     * @return the recurrence period
     */
    public String getRecurrencePeriod() {
        return recurrencePeriod;
    }

    /**
     * Sets the recurrence period.
     * 
     * @param recurrencePeriod the new recurrence period
     */
    public void setRecurrencePeriod(final String recurrencePeriod) {
        this.recurrencePeriod = recurrencePeriod;
    }

    /**
     * Release any allocated resources.
     * 
     * @see javax.servlet.jsp.tagext.Tag#release()
     */
    @Override
    public void release() {
        super.release();
        recurrencePeriod = null;
        schedule = null;
    }

    /**
     * Sets the properties.
     * 
     * @param component component
     * 
     * @see javax.faces.webapp.UIComponentELTag#setProperties(javax.faces.component.UIComponent)
     */
    @Override
    protected void setProperties(final UIComponent component) {

        super.setProperties(component);

        final Scheduler scheduler = (Scheduler) component;

        if (recurrencePeriod != null) {
            // The attribute is parsed as a plain integer, not evaluated as an expression.
            // Non-numeric text throws NumberFormatException.
            scheduler.setRecurrencePeriod(Integer.parseInt(recurrencePeriod));
        }

        // A literal schedule value is ignored; only an expression is bound, and it is evaluated by
        // the component.
        if (schedule != null && !schedule.isLiteralText()) {
            scheduler.setValueExpression("schedule", schedule);
        }
        // The id comes from this tag's own field, since getId is overridden to return it.
        if (id != null) {
            scheduler.setId(id);
        }
    }

    /**
     * Gets the schedules value expression.
     * 
     * @return the schedules value expression
     */
    public ValueExpression getSchedule() {
        return schedule;
    }

    /**
     * Sets the schedules value expression.
     * 
     * @param schedule the new schedule value expression
     */
    public void setSchedule(final ValueExpression schedule) {
        this.schedule = schedule;
    }
    
    /**
     * Sets the id.
     * 
     * @param value the component id
     */
    public void setId(final String value) {
        id = value;
    }
    
    /** 
     * @see javax.faces.webapp.UIComponentELTag#getId()
     */
    @Override
    public String getId() {
        return id; 
    } 

}
