package com.pa.fw.client.components.scheduler;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.HtmlUtil;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.scheduler.DayOfWeek;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * Renders a hidden input, a header strip table, and a grid of "rows" day rows by 24 hour cells. A
 * script then registers the client-side scheduler and fills each row. A recurrence period of 1
 * gives the daily layout; anything above 1 gives the weekly/monthly layout.
 */
public class SchedulerRenderer extends HtmlRenderer {
    
    /** id delimiter */

    static final String ID_DELIMETER = "_";
    
    /**
     * Encode begin.
     * 
     * @param context the context
     * @param component the component
     * 
     * @throws IOException Signals that an I/O exception has occurred.
     */
    @Override
    public void encodeBegin(final FacesContext context, 
            final UIComponent component)
    throws IOException {
        
        super.encodeBegin(context, component);
        
        ResponseWriter writer = context.getResponseWriter();
        
        
        final Scheduler scheduler = (Scheduler) component;
        // With no schedule, no hidden input is written, so decode finds no parameter and keeps
        // whatever schedule the component already has.
        if (scheduler.getSchedule() == null) {
            // no schedule - only a marker comment is rendered
            writer.write("<!-- Scheduler: no schedule provided -->");
            return;
        }

        // data for rendering
        Integer rows = scheduler.getRecurrencePeriod();

        // The hidden input's name must stay equal to this id, because decode looks the submitted
        // value up by the scheduler's id.
        String componentId = component.getId();


        // create invisible input element:
        // this input element will be holding schedule values modifying 
        // only by javascript and it is needed for validating component by JSF
        writer.startElement("input", component);
        // component and input has same id
        writer.writeAttribute("id", componentId, null);
        // validating name is same as id
        writer.writeAttribute("name", componentId, null);
        writer.writeAttribute("type", "hidden", null);
        
        writer.endElement("input");
        
        // initalize the scheduler table view
        writer.startElement("table", component);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);

        // Image URLs below are built as context path + this classpath URI + file name.
        final String classpathToImages = 
            ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/scheduler/images/");
        
        // needed for image urls
        final String contextPath = FacesUtils.getServletContext().getContextPath();
    
        String stripClass = "scheduler_daily_strip";
        String stripSrc = "top_strip_daily_normal.gif";
        String stripWidth = "588";
        // The strip image and its width depend only on whether the layout is daily (rows == 1).
        if (rows > 1) {
            // weekly & monthly scheduler strip
            stripClass = "scheduler_strip";
            stripSrc = "top_strip_weekly_normal.gif";
            stripWidth = "624";
        } 

        writer.startElement("tr", component);
            writer.startElement("td", component);
                writer.writeAttribute("class", stripClass, null);
                writer.startElement("img", component);
                    // need for catching up requested strip image
                    writer.writeAttribute("id", componentId + ID_DELIMETER + "strip", null);
                    writer.writeAttribute("width", stripWidth, null);
                    writer.writeAttribute("height", "23", null);
                    writer.writeAttribute("border", "0", null);
                    // src of the image
                    writer.writeAttribute("src", contextPath + classpathToImages + stripSrc, null);
                writer.endElement("img");
            writer.endElement("td");
        writer.endElement("tr");
        
        
        writer.endElement("table");

        // initalize the scheduler table view
        writer.startElement("table", component);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "1", null);
        
        if (scheduler.getRecurrencePeriod() > 1) {
            // weekly & monthly scheduler have their own css class
            writer.writeAttribute("class", "scheduler_main_table", null);
        }
        // The header row has an empty cell, the "all" cell, 24 hour-column cells and a trailing
        // empty cell. That is 27 cells, the same count as each weekly/monthly day row.
        if (rows > 1) {
            // add "all" row if it is either montly or weekly scheduler
            writer.startElement("tr", component);
                    writer.writeAttribute("class", "scheduler_main_table_row", null);

                writer.startElement("td", component);
                    writer.writeAttribute("class", "empty_column", null);
                writer.endElement("td");

                writer.startElement("td", component);
                    writer.writeAttribute("class", "scheduler_column_header_all", null);
                    writer.writeAttribute("id", componentId + ID_DELIMETER + "all", null);
                    writer.writeAttribute("onClick", "Scheduler.allClick(this)", null);

                    writer.startElement("img", component);
                        writer.writeAttribute("width", "36", null);
                        writer.writeAttribute("height", "16", null);
                        // embed image to control which is button itself
                        writer.writeAttribute("id", componentId + ID_DELIMETER + "all_img", null);
                        // src of the button image: set default mode (normal)
                        writer.writeAttribute("src", contextPath + classpathToImages + "all_normal.gif", null);
                        // set on mouse over js function
                        writer.writeAttribute("onMouseOver", "if(!Scheduler.schedulers['" + componentId 
                                + "'].disabled){this.src='" + contextPath + classpathToImages 
                                + "all_rolloverl.gif'}", null);
                        // set on mouse out js function
                        writer.writeAttribute("onMouseOut", "if(!Scheduler.schedulers['" + componentId 
                                + "'].disabled){this.src='" + contextPath + classpathToImages 
                                + "all_normal.gif'}", null);
                        // set on mouse down js function
                        writer.writeAttribute("onMouseDown", "if(!Scheduler.schedulers['"
                                + componentId + "'].disabled){this.src='" + contextPath + classpathToImages 
                                + "all_pressed.gif'}", null);
                    writer.endElement("img");
                writer.endElement("td");

                for (int i = 0; i < 24; i++) {
                    writer.startElement("td", component);

                        writer.writeAttribute("class", "scheduler_down_arrow", null);
                        // Hour columns get ids <id>_hours_0 to <id>_hours_23.
                        writer.writeAttribute("id",componentId + ID_DELIMETER + "hours" + ID_DELIMETER + i, null);
                        writer.writeAttribute("onClick", "Scheduler.columnClick(this)", null);
                        // Every inline handler looks up Scheduler.schedulers[componentId], which
                        // exists only once the script at the end of this method has run.
                        writer.writeAttribute("onMouseOver", "if(!Scheduler.schedulers['" + componentId
                                + "'].disabled){this.className='scheduler_down_arrow_rollover'}", null);
                        writer.writeAttribute("onMouseOut", "if(!Scheduler.schedulers['" + componentId
                                +  "'].disabled){this.className='scheduler_down_arrow'}", null);
                        writer.writeAttribute("onMouseDown", "if(!Scheduler.schedulers['" + componentId
                                + "'].disabled){this.className='scheduler_down_arrow_pressed'}", null);

                        writer.startElement("img", component);
                            writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
                            writer.writeAttribute("width", "1", null);
                            writer.writeAttribute("height", "1", null);
                            writer.writeAttribute("border", "0", null);
                        writer.endElement("img");
                    writer.endElement("td");
                }

                writer.startElement("td", scheduler);
                    writer.writeAttribute("class", "empty_column", null);
                writer.endElement("td");
            writer.endElement("tr");
        }
        
        // The localized message must be an integer. Otherwise NumberFormatException is thrown,
        // even for a daily scheduler, which ignores the value.
        Integer startWeekFrom = Integer.parseInt(Localizer.getMessage("common_start_from_day"));
        
       
        // Row i shows day (i + startWeekFrom) wrapped once by rows. With rows 7 and startWeekFrom
        // 1, the rows show days 1,2,3,4,5,6,0. Only one subtraction is done, so startWeekFrom is
        // expected to lie between 0 and rows. A daily scheduler always renders day 0.
        for (int i = 0; i < rows; i++) {
            // need to check if scheduler is weekly to shift days when countries
            // treats Sunday as first day of the week.
            // If scheduler is weekly and localizer defines day offset and it reaches
            // size of the scheduler, we need to subtract scheduler size from offset
            // and so if scheduler is weekly and there is 8 for example day in the
            // schedule, we substract 7 from 8 and we got normaliazed 1 day of the week
            // The day code, not the row index, goes into the cell ids, so the ids stay stable
            // whatever the week start.
            renderDayRowHtml(getRowDay(i, rows, startWeekFrom), scheduler, writer);
        }
        
        writer.startElement("tr", scheduler);

            writer.startElement("td", component);
            // 25 columns equals a daily row: one spacer cell plus 24 hour cells.
            writer.writeAttribute("colspan", "25", null);

            writer.startElement("img", component);
            writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
            writer.writeAttribute("width", "1", null);
            writer.writeAttribute("height", "4", null);
            writer.writeAttribute("border", "0", null);
            writer.endElement("img");

        writer.endElement("td");

        writer.endElement("tr");

        
        writer.endElement("table");

        // The instance is created before any fillRow call, and after the table, so the script runs
        // once the cells it addresses already exist.
        writer.startElement("script", component);
        writer.writeAttribute("type", "text/javascript", null);
        /*
         * create new js scheduler instance
         */
        writer.write("Scheduler.schedulers['" 
                + componentId + "'] = new schedulerTable('" 
                + componentId + "', " 
                + rows  + ");");
        writer.write("\n");

        for (int i = 0; i < rows; i++) {
            // need initialize each row
            boolean foundDay = false;
            for (DayOfWeek dayOfWeek : scheduler.getDays()) {
                // need to check if scheduler is weekly to shift days when countries
                // treats Sunday as first day of the week.
                // If scheduler is weekly and localizer defines day offset and it reaches
                // size of the scheduler, we need to subtract scheduler size from offset
                // and so if scheduler is weekly and there is 8 for example day in the
                // schedule, we substract 7 from 8 and we got normaliazed 1 day of the week
                Integer dayShifted = 0;
                // Rendering uses the 0-based ordinal; decode receives 1-based day numbers and
                // subtracts 1.
                int day = dayOfWeek.ordinal();

                if (rows > 1) {
                    // This is the inverse of the mapping used when rendering rows. With rows 7 and
                    // startWeekFrom 1, day 0 gives -1, wrapped to 6, which is the row that
                    // rendered day 0.
                    dayShifted = day - startWeekFrom;
                    if (dayShifted < 0) {
                        dayShifted = rows + dayShifted;
                    }
                }

                // For a daily scheduler dayShifted is always 0, so every day competes for row 0
                // and only ordinal 0 passes the day < rows check.
                if (dayShifted != i) {
                    // this day belongs to another row
                    continue;
                }
                // allow only day numbers within the scheduler size
                if(day < rows) {
                    // fillRow gets the unshifted day code, matching the <id>_<day>_<hour> cell
                    // ids.
                    writer.write("Scheduler.fillRow('" + scheduler.getId() + "', " + day 
                                 + ", [" + scheduler.getHoursAsString(dayOfWeek) + "]);");
                    writer.write("\n");
                    
                    foundDay = true;
                }
            }

            // A row no schedule entry maps to is still initialized, with an empty hour list.
            if (!foundDay) {
                writer.write("Scheduler.fillRow('" + scheduler.getId() + "', " + getRowDay(i, rows, startWeekFrom) + ", []);");
                writer.write("\n");
            }
        }
  

        writer.endElement("script");
        
        
    }
    
    /**
     * The day shown in the given row: (row + startWeekFrom) wrapped once by rows. A daily
     * scheduler always shows day 0.
     */
    private static int getRowDay(int row, int rows, int startWeekFrom) {
        if (rows <= 1) {
            return 0;
        }
        int day = row + startWeekFrom;
        if (day >= rows) {
            day -= rows;
        }
        return day;
    }

    /**
     * @param dayCode Day to render
     * @param scheduler Scheduler instance
     * @param writer Response writer
     * 
     * @throws IOException Reports if occurred an I/O exception
     */
    private void renderDayRowHtml(int dayCode, Scheduler scheduler, 
            ResponseWriter writer) throws IOException {
        
        // start day row
        writer.startElement("tr", scheduler);
                    // Weekly/monthly rows hold: an empty cell, a clickable day header with id
                    // <id>_<dayCode>_day, 24 hour cells and an empty cell. Daily rows hold a
                    // narrow spacer cell followed by the 24 hour cells.
                    writer.writeAttribute("class", "scheduler_main_table_row", null);

                    String schedulerId = scheduler.getId();

                        if (scheduler.getRecurrencePeriod() > 1) {

                        writer.startElement("td", scheduler);

                            writer.writeAttribute("class", "empty_column", null);

                        writer.endElement("td");

                        writer.startElement("td", scheduler);

                            writer.writeAttribute("class", "scheduler_column_header", null);
                            writer.writeAttribute("id", schedulerId + ID_DELIMETER 
                                    + dayCode + ID_DELIMETER + "day", null);
                            writer.writeAttribute("onClick", "Scheduler.rowClick(this)", null);

                            writer.startElement("img", scheduler);

                                String classpathToImages = 
                                    ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/scheduler/images/");
                                String contextPath = FacesUtils.getServletContext().getContextPath();

                                writer.writeAttribute("width", "36", null);
                                writer.writeAttribute("height", "16", null);
                                // Day header images are chosen by day code:
                                // day_<dayCode>_normal/_rollover/_pressed.gif.
                                writer.writeAttribute("src", contextPath + classpathToImages
                                        + "day_" + dayCode + "_normal.gif", null);
                                writer.writeAttribute("onMouseOver", "if(!Scheduler.schedulers[" 
                                        + "'" + schedulerId + "'].disabled){this.src='" + contextPath
                                        + classpathToImages 
                                        + "day_" + dayCode + "_rollover.gif'}", null);
                                writer.writeAttribute("onMouseOut", "if(!Scheduler.schedulers[" 
                                        + "'" + schedulerId + "'].disabled){this.src='" + contextPath 
                                        + classpathToImages 
                                        + "day_" + dayCode + "_normal.gif'}", null);
                                writer.writeAttribute("onMouseDown", "if(!Scheduler.schedulers[" 
                                        + "'" + schedulerId + "'].disabled){this.src='" + contextPath
                                        + classpathToImages
                                        + "day_" + dayCode + "_pressed.gif'}", null);

                            writer.endElement("img");

                        writer.endElement("td");

                    } else {

                        writer.startElement("td", scheduler);

                            writer.writeAttribute("width", "1", null);
                            writer.writeAttribute("height", "10", null);

                            writer.startElement("img", scheduler);

                                writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
                                writer.writeAttribute("alt", "", null);
                                writer.writeAttribute("width", "9", null);
                                writer.writeAttribute("height", "10", null);
                                writer.writeAttribute("border", "0", null);

                            writer.endElement("img");

                        writer.endElement("td");
                    }
        // all day cells 
        for (int k = 0; k < 24; k++) {

                writer.startElement("td", scheduler);

                    writer.writeAttribute("class", "scheduler_empty", null);
                    // Cell id example: day code 2, hour 13 gives <id>_2_13.
                    writer.writeAttribute("id", schedulerId + ID_DELIMETER + dayCode + ID_DELIMETER + k, null);
                    writer.writeAttribute("onClick", "Scheduler.cellClick(this)", null);
                    writer.writeAttribute("onMouseOver", "schedulerChangeClassOnMouseOver(this);", null);
                    writer.writeAttribute("onMouseOut", "schedulerChangeClassOnMouseOut(this);", null);

                writer.endElement("td");
        }

        // if scheduler is weekly or monthly - it needs beginning and ending
        // column aligned
        if (scheduler.getRecurrencePeriod() > 1) {

                writer.startElement("td", scheduler);

                    writer.writeAttribute("class", "empty_column", null);

                writer.endElement("td");
        }
        // end of day row
        writer.endElement("tr");
    }
    
    /** 
     * Encode end.
     * 
     * @param context the context
     * @param component the component
     * 
     * @throws IOException Signals that an I/O exception has occurred.
     */
    @Override
    public void encodeEnd(final FacesContext context, final UIComponent component)
        throws IOException {
        // All markup is written in encodeBegin; nothing extra is emitted here.
        super.encodeEnd(context, component);
    }

    /**
     * Decode.
     * 
     * @param context the context
     * @param component the component
     */
    @Override
    public void decode(final FacesContext context, final UIComponent component) {
        super.decode(context, component);
        
        Scheduler scheduler = (Scheduler) component;
        
        Map<String, String[]> requestParameterValuesMap = 
            context.getExternalContext().getRequestParameterValuesMap();

        // The parameter name is the scheduler id, matching the hidden input's name.
        String[] submittedValues = requestParameterValuesMap.get(scheduler.getId());
        // No submitted value leaves the current schedule untouched.
        if (submittedValues == null || submittedValues.length == 0 || submittedValues[0] == null) {
            return;
        }

        Map<DayOfWeek, Collection<Integer>> schedule = scheduler.getSchedule();
        if (schedule == null) {
            schedule = new HashMap<DayOfWeek, Collection<Integer>>();
        } 
        // cleanSchedule runs before the format checks. Once a value is present, even one without a
        // ':' part leaves the cleaned schedule rather than the previous one.
        scheduler.setSchedule(schedule);
        scheduler.cleanSchedule();

        String scheduleUnparsed = submittedValues[0];
        

        // The expected format is "<anything>:<day>{h,h,...};<day>{...}". Only the text after the
        // first ':' and before any second ':' is read.
        String[] scheduleParts = scheduleUnparsed.split(":");
        if (scheduleParts.length < 2) {
            return;
        }
        String daysTmp = scheduleParts[1];


        String[] days = daysTmp.split(";");
        for (String dayStr : days) {
            String[] sub = dayStr.split("\\{");
            // "3{" splits to ["3"] because Java drops trailing empty strings, so a day with no
            // "{...}" part is skipped entirely.
            if (sub.length < 2) {
                continue;
            }


            // Example: "1{0,5}" gives "0,5". For "3{}", sub[1] is "}", which splits to an empty
            // array, so day 3 is added with no hours.
            String[] hoursStrTmp = sub[1].split("\\}");

            String[] hoursStr = new String[0];

            // Only the day number is trimmed; hour text with spaces, like " 5", fails to parse and
            // is dropped.
            Integer dayNumber = parseNumber(sub[0].trim());
            if (dayNumber == null || dayNumber < 1 || dayNumber > DayOfWeek.values().length) {
                continue;
            }
            // Day numbers are 1-based: 1 maps to DayOfWeek.values()[0].
            DayOfWeek day = DayOfWeek.values()[dayNumber - 1];

            if (hoursStrTmp.length > 0) {
                hoursStr = hoursStrTmp[0].split(",");
            }
            Collection<Integer> hours = new LinkedList<Integer>();
            // The for loop below is the body of this if.
            if (hoursStr.length > 0)

                for (String hourStr : hoursStr) {

                    Integer hour = parseNumber(hourStr);
                    // Hours outside 0 to 23 and non-numeric text are skipped. Duplicates are kept
                    // as submitted.
                    if (hour == null || hour < 0 || hour >= 24) {
                        continue;
                    }

                    hours.add(hour);
                }
            scheduler.addScheduledDay(day, hours);

        }
    }

    /**
     * Parses a number from the submitted schedule.
     * 
     * @param value text to parse
     * @return the number, or null if the text is not a number
     */
    private static Integer parseNumber(final String value) {
        try {
            // Integer.valueOf throws NumberFormatException for null, empty or non-numeric text, so
            // all of these become null.
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
