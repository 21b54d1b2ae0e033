/*
 * Static helpers for JNDI lookup, date formatting and numbering, and above all for turning per-day
 * chart rows into trend-chart buckets. getChartData truncates both dates to midnight, picks a
 * monthly, weekly or daily unit from the range length and hands off to generateData. generateData
 * walks the range one calendar day at a time, consuming rawData from the front and passing each
 * row to the insert method for the chosen unit. Each insert method either merges the row into a
 * bucket already in the result list or appends it as a new bucket with a relabelled date string.
 */
package com.welrizo.reporting.reporter.common.util;

import com.welrizo.reporting.reporter.common.dto.ChartDTO;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class ReportingUtil {

    static final Logger logger = Logger.getLogger(ReportingUtil.class);

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * With MAX_MONTH and MAX_DAY_OF_MONTH this gives 30 December 2150, because Calendar months are
     * zero-based (11 is December).
     */
    private static final int MAX_YEAR = 2150;
    private static final int MAX_MONTH = 11;
    private static final int MAX_DAY_OF_MONTH = 30;

    /**
     * Unit codes passed from getChartData to generateData and getDateStr; WEEKLY has no case of
     * its own in getDateStr and falls to the full yyyy-MM-dd label.
     */
    private static final int MONTHLY = 1;
    private static final int WEEKLY = 2;
    private static final int DAILY = 3;

    @SuppressWarnings("unchecked")
    public static <T>  T getInitialContectVariable(String lookup) {
        InitialContext ic = null;

        T o = null;
        try {
            ic = new InitialContext();
            o = (T)ic.lookup(lookup);
        }
        catch (NamingException e) {
            logger.error("Cannot locate value for::" + lookup, e);
        }
        finally {
            // The context is closed in every case, and a failure while closing is only logged, so
            // the value already looked up is still returned.
            if (ic != null) {
                try {
                    ic.close();
                } catch (NamingException e) {
                    logger.warn("Cannot close naming context", e);
                }
            }
        }

        return o;
    }

    public static  String formatDate(String datePattern) {
        // A new SimpleDateFormat per call avoids sharing one formatter between threads, since that
        // class keeps mutable state.
        long curTime = System.currentTimeMillis();
        SimpleDateFormat simple = new SimpleDateFormat(datePattern);
        return simple.format(curTime);
    }

    /**
    *
    * Returns a Date representing min possible date for schedule date.
    *
    */
   public static Date getMinDate(){
       Calendar c = Calendar.getInstance();

       // Millisecond 0 is the epoch, 1970-01-01 00:00 UTC, shown in the default time zone.
       c.setTimeInMillis(0);
       return c.getTime();
   }

   /**
    *
    * Returns a Date representing max possible date for schedule
    *
    */
   public static Date getMaxDate(){
       // Only year, month and day are set, so the time of day stays that of the current moment.
       Calendar c = Calendar.getInstance();

       c.set(Calendar.YEAR, MAX_YEAR);
       c.set(Calendar.MONTH, MAX_MONTH);
       c.set(Calendar.DAY_OF_MONTH, MAX_DAY_OF_MONTH);

       return c.getTime();
   }

   /**
    * Return a formatted date string
    * @param date
    * @param unitType
    * @return
    */
   private static String getDateStr(Date date, int unitType) {
       // MONTHLY labels look like 2020-03, DAILY like 03-01, and any other code like 2020-03-01.
       String retValue = "";

       switch (unitType) {
       case MONTHLY:
           SimpleDateFormat yyyymm = new SimpleDateFormat("yyyy-MM");
           retValue = yyyymm.format(date);
           break;

       case DAILY:
           SimpleDateFormat mmdd = new SimpleDateFormat("MM-dd");
           retValue = mmdd.format(date);
           break;

       default:
           SimpleDateFormat yyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
           retValue = yyyymmdd.format(date);
           break;

       }

       return retValue;
   }

   /**
    * The function is used for Trend Reports.
    * According to the start date and end date, will calculate the detail level of date value.<br>
    * Current method:<br>
    * 1.  6 months-2 years    - Monthly<BR>
    * 2.  1-6 months          - Weekly<BR>
    * 3   up to 1 month       - Daily<BR>
    * Ranges over 2 years return an empty list.
    * @param startDate
    * @param endDate Date range can be within 2 years
    * @param rawData The raw data
    * @param isPercentage percentage format means there are two values in dto
    * @return
    */
   public static List<ChartDTO> getChartData(Date startDate, Date endDate, List<ChartDTO> rawData,
                                             boolean isPercentage, String defaultSeries) {
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
       try {
           // Formatting and re-parsing with a date-only pattern drops the time of day, so the
           // range checks below compare whole days.
           startDate = sdf.parse(sdf.format(startDate));
           endDate = sdf.parse(sdf.format(endDate));
       } catch (ParseException e) {
           logger.error(e,e);
           e.printStackTrace();
       }
       List<ChartDTO> retValue = new ArrayList<ChartDTO>();

       Calendar calendar = Calendar.getInstance();
       calendar.setTime(startDate);
       calendar.add(Calendar.YEAR, 2);
       Date date2Years = calendar.getTime();
       int unitType = 0;

       calendar.setTime(endDate);
       // The end is moved one day on so the checks treat the last day as fully included: start
       // 2020-01-01 and end 2021-12-31 give 2022-01-01, which is not after start plus two years,
       // so that range is still charted.
       calendar.add(Calendar.DATE, 1);
       Date endDate1Day = calendar.getTime();
       if (endDate1Day.compareTo(date2Years)>0) { // Over two years, return directly
           return retValue;
       }

       calendar.setTime(startDate);
       calendar.add(Calendar.MONTH, 6);
       Date date6Months = calendar.getTime();
       // For start 2020-01-01, end 2020-06-30 gives 2020-07-01, which is not before start plus six
       // months, so the unit is MONTHLY.
       if (endDate1Day.compareTo(date6Months)<0) {
           calendar.setTime(startDate);
           calendar.add(Calendar.MONTH, 1);
           Date date1Month = calendar.getTime();

           // End 2020-01-31 gives 2020-02-01, equal to start plus one month, so DAILY; end
           // 2020-02-01 gives 2020-02-02, which is later, so WEEKLY.
           if (endDate1Day.compareTo(date1Month)>0) {
               unitType = WEEKLY;
           }
           else {
               unitType = DAILY;
           }
       }
       else {
           unitType = MONTHLY;
       }

       retValue = generateData(startDate, endDate, rawData, isPercentage, defaultSeries, unitType);
       return retValue;
   }

   public static void main(String[] args) throws ParseException {


   }

   /**
    * Return a list of data
    * @param startDate
    * @param endDate
    * @param rawData
    * @param isPercentage
    * @return
    */
   private static List<ChartDTO> generateData(Date startDate, Date endDate, List<ChartDTO> rawData,
                                      boolean isPercentage, String defaultSeries, int unitType) {
       List<ChartDTO> retValue = new ArrayList<ChartDTO>();

       // Init a calendar
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(startDate);

       SimpleDateFormat yyyymmdd = new SimpleDateFormat("yyyy-MM-dd");

       // The loop includes endDate itself and advances one day per pass.
       while (endDate.compareTo(calendar.getTime())>=0) {
           String cursorDate = yyyymmdd.format(calendar.getTime());

           boolean hasData = false;
           // rawData is consumed from the front, so it must be ordered by ascending yyyy-MM-dd
           // date strings for rows to meet their day.
           if(rawData.size()>0) {
               if (rawData.get(0).getDateStr().equals(cursorDate)) {
                   hasData = true;
               }
           }
           // When no row exists for the day, a zero row in defaultSeries is pushed to the front of
           // rawData, so every day in the range produces a bucket even without data; this and the
           // removals below change the caller's list.
           if(!hasData) {
               ChartDTO dto = new ChartDTO();
               dto.setDateStr(cursorDate);
               dto.setSeries(defaultSeries);
               dto.setValue1(0.0);
               dto.setValue2(0.0);
               dto.setValue3(0.0);

               rawData.add(0, dto);
           }

           // All rows dated with the current day are handed to the insert method one by one and
           // removed, so several series on the same day each get merged or appended.
           while (rawData.size()>0 && yyyymmdd.format(calendar.getTime()).equals(rawData.get(0).getDateStr())) {
               switch (unitType) {
               case MONTHLY:
                   insertDataMonthly(retValue, calendar.getTime(), rawData.get(0), isPercentage);
                   break;

               case WEEKLY:
                   insertDataWeekly(retValue, calendar.getTime(), rawData.get(0), isPercentage);
                   break;

               default:
                   insertDataDaily(retValue, calendar.getTime(), rawData.get(0), isPercentage);
                   break;
               }

               rawData.remove(0);
           }
           calendar.add(Calendar.DATE, 1);
       }

       return retValue;
   }

   /**
    * Adds a data item to a monthly chart.
    * @param originalList
    * @param cursorDate
    * @param dto
    * @param isPercentage
    */
   private static List<ChartDTO> insertDataMonthly(List<ChartDTO> originalList, Date cursorDate, ChartDTO dto, boolean isPercentage){


       // The scan goes backwards and stops at the first bucket from another month, so only buckets
       // of the current month are candidates for merging.
       if(originalList.size()>0) {
           for (int i = originalList.size() - 1; i >= 0; i--) {
               ChartDTO resultDto = originalList.get(i);
               String lastDateStr = resultDto.getDateStr();

               if (!lastDateStr.equals(getDateStr(cursorDate, MONTHLY))) {
                   break;
               }

               // In percentage mode value1 and value2 are summed and value3 is recomputed as their
               // ratio; otherwise value3 accumulates value1, e.g. rows of 5 and 7 in March give
               // value3 12.
               if (resultDto.getSeries().equals(dto.getSeries())) {
                   if (isPercentage) {
                       double value1 = resultDto.getValue1() + dto.getValue1();
                       double value2 = resultDto.getValue2() + dto.getValue2();
                       resultDto.setValue1(value1);
                       resultDto.setValue2(value2);
                       resultDto.setValue3(getPercent(resultDto.getValue1(), resultDto.getValue2()));
                   } else {
                       resultDto.setValue3(resultDto.getValue3() + dto.getValue1());
                   }

                   // Same name and same date
                   return originalList;
               }
           }
       }

       // A new bucket gets value3 set the same way and its date relabelled to yyyy-MM, and the dto
       // itself is stored in the result list.
       if (isPercentage) {
           double value3 = getPercent(dto.getValue1(), dto.getValue2());
           dto.setValue3(value3);
       } else {
           double value3 = dto.getValue1();
           dto.setValue3(value3);
       }
       dto.setDateStr(getDateStr(cursorDate,MONTHLY));

       originalList.add(dto);
       return originalList;
   }

   /**
    * Adds a data item to a weekly chart.
    * @param originalList
    * @param cursorDate
    * @param dto
    * @param isPercentage
    */
   private static List<ChartDTO> insertDataWeekly(List<ChartDTO> originalList, Date cursorDate, ChartDTO dto, boolean isPercentage){

       boolean hasWeeklyData=false;

       if (originalList.size() > 0) {
           Calendar calendar = Calendar.getInstance();
           calendar.setTime(cursorDate);
           // The window is the cursor day plus the six days before it, compared as yyyy-MM-dd
           // strings, which sort in date order.
           calendar.add(Calendar.DATE, -6);

           String date7DaysBefore = new SimpleDateFormat(DATE_PATTERN).format(calendar.getTime());
           for (int i = originalList.size() - 1; i >= 0; i--) {
               ChartDTO resultDto = originalList.get(i);
               String lastDateStr = resultDto.getDateStr();
               if (lastDateStr.compareTo(date7DaysBefore) < 0) {
                   break;
               }
               // Any bucket inside the window marks that a week is already open, even when its
               // series differs.
               hasWeeklyData = true;
               if (resultDto.getSeries().equals(dto.getSeries())) {
                   if (isPercentage) {
                       double value1 = resultDto.getValue1() + dto.getValue1();
                       double value2 = resultDto.getValue2() + dto.getValue2();
                       resultDto.setValue1(value1);
                       resultDto.setValue2(value2);
                       resultDto.setValue3(getPercent(resultDto.getValue1(), resultDto.getValue2()));
                   } else {
                       resultDto.setValue3(resultDto.getValue3() + dto.getValue1());
                   }

                   // Same name and same date
                   return originalList;
               }
           }
       }

       if (isPercentage) {
           double value3 = getPercent(dto.getValue1(), dto.getValue2());
           dto.setValue3(value3);
       } else {
           double value3 = dto.getValue1();
           dto.setValue3(value3);
       }

       // A new series joins the open week under the label of the last bucket; for example, a
       // bucket labelled 2020-03-01 still takes rows on 2020-03-05, but on 2020-03-08 the window
       // starts at 2020-03-02, so a new week labelled 2020-03-08 begins.
       if(hasWeeklyData) {
           dto.setDateStr(originalList.get(originalList.size()-1).getDateStr());
       } else {
           dto.setDateStr(getDateStr(cursorDate,WEEKLY));
       }
       originalList.add(dto);
       return originalList;
   }

   /**
    * Adds a data item to a daily chart.
    * @param originalList
    * @param cursorDate
    * @param dto
    * @param isPercentage
    */
   private static List<ChartDTO> insertDataDaily(List<ChartDTO> originalList, Date cursorDate, ChartDTO dto, boolean isPercentage){

       if (originalList.size() > 0) {
           // Daily buckets are labelled MM-dd, so the cursor is formatted the same way for the
           // comparison.
           String cursorDateStr = new SimpleDateFormat("MM-dd").format(cursorDate);
           for (int i = originalList.size() - 1; i >= 0; i--) {
               ChartDTO resultDto = originalList.get(i);
               String lastDateStr = resultDto.getDateStr();
               if (!lastDateStr.equals(cursorDateStr)) {
                   break;
               }
               if (resultDto.getSeries().equals(dto.getSeries())) {
                   if (isPercentage) {
                       double value1 = resultDto.getValue1() + dto.getValue1();
                       double value2 = resultDto.getValue2() + dto.getValue2();
                       resultDto.setValue1(value1);
                       resultDto.setValue2(value2);
                       resultDto.setValue3(getPercent(resultDto.getValue1(), resultDto.getValue2()));
                   } else {
                       resultDto.setValue3(resultDto.getValue3() + dto.getValue1());
                   }

                   // Same name and same date
                   return originalList;
               }
           }
       }

       if (isPercentage) {
           double value3 = getPercent(dto.getValue1(), dto.getValue2());
           dto.setValue3(value3);
       } else {
           double value3 = dto.getValue1();
           dto.setValue3(value3);
       }
       dto.setDateStr(getDateStr(cursorDate,DAILY));

       originalList.add(dto);
       return originalList;
   }

   /**
    * Return a percentage
    * @param count
    * @param total
    * @return
    */
   private static double getPercent(double count, double total) {
       // Totals below this tiny threshold, including zero, give 0.0 instead of dividing; otherwise
       // the result is a fraction, e.g. 3 of 4 gives 0.75, not 75.
       if (total<0.0000000000001) {
           return 0.0;
       }
       return count/total;
   }

   /**
    * Check if dates a greater than 2 years or not
    * @param startDate
    * @param endDate
    * @return
    */
   public static boolean dateRangeGreatThan2Years(Date startDate, Date endDate) {
       // Unlike getChartData this keeps the time of day and uses a strict comparison, so an end
       // exactly two years after the start returns false.
       Calendar c = Calendar.getInstance();
       c.setTime(startDate);
       c.add(Calendar.YEAR, 2);
       return c.getTime().before(endDate);
   }

   /**
    * Get the number formatter based on locale
    * @param value
    * @return
    */
   public static String formatNumber(int value){
   	// Uses the default locale, so 1234567 becomes 1,234,567 in an English locale but may use other
   	// separators elsewhere.
   	NumberFormat formatter=  NumberFormat.getNumberInstance();
   	formatter.setGroupingUsed(true);
   	return formatter.format(value);
   }
}
