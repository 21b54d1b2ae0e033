/*
 * Builds the points of an hour-of-day line chart as 'set' elements, each with a label and a value,
 * appended to the inherited root element. Each build method first applies setCustomAttributes. It
 * then reads hour/value rows from a JDBC ResultSet or walks (hour, minute, count) rows, and fills
 * hours without data with '0' or an empty value so the line stops. The methods that read the
 * ResultSet close it in a finally block, and failures are logged and rethrown as SystemException.
 * The static categorySet is shared by all instances and filled by each constructor, while each
 * chart's own xSet decides which labels buildDataAverage shows.
 */
package com.welrizo.reporting.dao;

import com.pa.fw.common.exception.SystemException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Line chart of values over the hours of a day.
 */
public class LinearLineChart extends ChartBase {

    /**
     * Entries are compared as strings with column 1, so '3' and '03' differ; the set starts empty.
     */
    private LinkedHashSet xSet = new LinkedHashSet();//hours that get a label in buildDataAverage


    /**
     * Strings '0' to '24' copied into categorySet by the constructor.
     */
    private static final String[] xAxis = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
            "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24" };

    /**
     * Because it is static, all instances share one set; each constructor re-adds the same
     * strings, which the set ignores as duplicates.
     */
    private static final Set categorySet = new LinkedHashSet();
    
    private static final String[] hours = new String[24];
    
    private void initHours(){
	for(int i = 0; i < 24; i++)
	    hours[i] = String.valueOf(i);
    }
   

    public LinkedHashSet getxSet() {
            return xSet;
    }

    /**
     * Replaces the set that decides which hours buildDataAverage labels.
     */
    public void setxSet(LinkedHashSet xSet) {
            this.xSet = xSet;
    }

    /**
     * Fills categorySet after the superclass constructor, so it is ready before any build method
     * runs.
     */
    public LinearLineChart(Boolean initCall, Locale locale) {
	    super(initCall, locale);
	    initCactegorySet();
    }

    //Chart of counts per 10 minutes for each hour of the day
    public void buildData(int queryNumber, String serverName, ResultSet rs, Logger logger) {

        setCustomAttributes(queryNumber);
        
        try {


            // currHour is the hour being summed and countArray holds its six 10-minute buckets,
            // indexed by minute / 10 (minute 24 lands in bucket 2). arrayEmpty marks that nothing
            // has been added yet.
            int currHour=0;
            int[]countArray = { 0,0,0,0,0,0} ;
            boolean arrayEmpty=true;

            List<int[]> rows = new ArrayList<int[]>();

            int arr1[]={0,24,567};
            int arr2[]={0,24,567};
            int arr3[]={0,24,567};
            int arr4[]={0,24,567};
            int arr5[]={0,24,567};
            int arr6[]={0,24,567};


            rows.add(arr1);
            rows.add(arr2);
            rows.add(arr3);
            rows.add(arr4);
            rows.add(arr5);
            rows.add(arr6);


            // Rows must come in ascending hour order with minutes from 0 to 59; a minute of 60 or
            // more indexes past countArray and ends in SystemException.
            for(int [] row:rows){

                int currentHour=Integer.valueOf(row[0]);
                int currentMinutes=Integer.valueOf(row[1]);
                int currentCount=Integer.valueOf(row[2]);           

                if (currHour<currentHour && currentHour-currHour>1 ){

                    // Leading gap: while still at hour 0 with nothing summed, a first row two or
                    // more hours later emits six zero points for each earlier hour. A first hour
                    // of 3 gives zeros for hours 0, 1 and 2, then currHour jumps to 3 so the row
                    // is summed below.
                    if (currHour==0 && arrayEmpty){

                        for (int i = 0; i < currentHour - currHour; i++) {
                            for(int j = 0;j<6;j++){
                                Element child = doc.createElement("set");
                                child.setAttribute("label", DashboardUtil.printTime(i));
                                child.setAttribute("value", "0");
                                root.appendChild(child);
                            }
                        }


                        currHour=currentHour;

                    }



                }
                if (currHour==currentHour){
                    countArray[currentMinutes/10]= countArray[currentMinutes/10]+currentCount;
                    arrayEmpty=false;
                }else{

                    // The hour changed: flush the six buckets of currHour, then add six zero
                    // points for each skipped hour, so every hour keeps six points.
                    for(int j=0;j<6;j++){
                        Element child = doc.createElement("set");
                        child.setAttribute("label", DashboardUtil.printTime(currHour));
                        child.setAttribute("value",
                                Integer.toString(countArray[j]));
                        root.appendChild(child);
                    }



                    if (currentHour > currHour +1) {
                        for(int i=currHour+1;i<currentHour;i++){

                            for (int j = 0; j < 6; j++) {
                                Element child = doc.createElement("set");
                                child.setAttribute("label", DashboardUtil.printTime(i));
                                child.setAttribute("value", "0");
                                root.appendChild(child);
                            }
                        }
                    }
                    currHour = currentHour;

                    // A fresh array is needed before the current row's count is added, since the
                    // old buckets have already been written out.
                    countArray = new int[] { 0,0,0,0,0,0};
                    arrayEmpty=true;

                    countArray[currentMinutes/10]= countArray[currentMinutes/10]+currentCount;

                }

            }


            //Mark the trailing zero counts of the last hour as -99 (shown empty)
            for (int x = 5; x >= 0; x--) {

                // Buckets {5, 0, 3, 0, 0, 0} become {5, 0, 3, -99, -99, -99}. Only the zeros after
                // the last non-zero bucket are marked, so a zero in between still plots as 0.
                if (countArray[x]==0)
                    countArray[x]=-99;
                else
                    break;


            }


            for(int j=0;j<6;j++){
                Element child = doc.createElement("set");
                child.setAttribute("label", DashboardUtil.printTime(currHour));


                // An empty value leaves a gap, so the line ends at the last 10-minute bucket with
                // data instead of dropping to zero.
                if (countArray[j]==-99)
                    child.setAttribute("value", "");
                else
                    child.setAttribute("value",
                            Integer.toString(countArray[j]));
                root.appendChild(child);
            }

            //FILL THE GAPS
            // remaining hours up to 23:00
            for (int i = 1; i < 24 - currHour; i++) {
                // Hours after currHour up to 23 get six invisible empty points (alpha 0), so the
                // axis still spans the whole day; with currHour 20 that means hours 21, 22 and 23.
                for(int j=0;j<6;j++){
                    Element child = doc.createElement("set");
                    child.setAttribute("label", DashboardUtil.printTime(currHour+i));
                    child.setAttribute("value", "");
                    child.setAttribute("alpha", "0");
                    root.appendChild(child);
                }
            }

            // 24h:00
            Element child = doc.createElement("set");
            // A single closing point labelled '24:00' ends the axis after the six points of hour
            // 23.
            child.setAttribute("label", "24:00");
            child.setAttribute("value", "");            
            child.setAttribute("alpha", "0");

            root.appendChild(child);







        } catch (Exception e) {
            logger.error("Exception happen as build data for LinearLineChart", e);
            throw new SystemException(e);
        }

    }

    //the chart x axis is the hours of the day
    public void buildDataAverage(String chartType, String serverName, ResultSet rs,
                                 Logger logger) {

        Set xCategorySet = new LinkedHashSet();
        setCustomAttributes(1);
        try{
            while (rs.next()) {

                // Column 1 is the hour text and column 2 the value; each row adds one point, in
                // result order.
                String dateTime = rs.getString(1);
                xCategorySet.add(dateTime);
                //only hours contained in xSet get a label
                if (getxSet().contains(dateTime)) {
                    dateTime += ":00";

                } else {
                    // Rows outside xSet still add a point, only with an empty label, so the
                    // spacing of points is kept.
                    dateTime = "";
                }

                String msg_num = rs.getString(2);
                Element subChild = doc.createElement("set");
                subChild.setAttribute("value", msg_num);
                subChild.setAttribute("label", dateTime);
                root.appendChild(subChild);
            }
        } catch (Exception e) {
            logger.error("Exception happen as build data for LinearLineChart", e);
            throw new SystemException(e);
        } finally{
            // Closing in finally releases the ResultSet on success and on failure; a close error
            // is only logged, so it cannot replace the SystemException.
            try {
                if (rs!=null){
                    rs.close();
                }
            } catch (SQLException e) {
                logger.error("Failed to close JDBC resoruces ", e);
            }

        }
    }
    
    public void _buildDataAverage(String chartType, String serverName, ResultSet rs, Logger logger) {

	    // Maps the hour text in column 1 to the value in column 2; a repeated hour keeps its last
	    // value.
	    LinkedHashMap<String, String> xCategorySet = new LinkedHashMap<String, String>();
	    LinkedList<String> timeList = new LinkedList<String>();
	    int maxTime = 0;
	    int hour = getHour();
		    
	    setCustomAttributes(1);
	    root.setAttribute("slantLabels", "1");
	    root.setAttribute("rotateLabels", "1");
	    try{
		while (rs.next()) {

		    String dateTime = rs.getString(1);
		    String msg_num = rs.getString(2);
		    xCategorySet.put(dateTime, msg_num);
		    timeList.add(dateTime);
		    	    
		}
		
		// hours after maxTime are left empty
		if (timeList.size() == 0)
			maxTime = 0;
		else maxTime = hour;
		
		// With any rows, maxTime is the current hour from getHour. Hours up to maxTime are
		// plotted, missing ones as '0', and later hours get an empty value. At 14:xx, hours 0 to
		// 14 get values and 15 to 23 are blank; with no rows, only hour 0 gets '0'.
		for(int i = 0; i < 24; i++){
		   if (i > maxTime) {
		       String key = String.valueOf(i);
		       Element subChild = doc.createElement("set");
		       // categorySet holds '0' to '24', so each hour here gets a label such as '7:00'.
		       if (categorySet.contains(key)) {
			      subChild.setAttribute("label", key + ":00");
			  }
		       subChild.setAttribute("value", "");
		       root.appendChild(subChild);
	           }
		   else{
		       String key = String.valueOf(i);
		       Element subChild = doc.createElement("set");	      
		       // Keys must match String.valueOf(i), so a row labelled '07' is not found for hour 7
		       // and that hour shows '0'.
		       if(xCategorySet.containsKey(key)){ 
			   String value = xCategorySet.get(key);
			   if (categorySet.contains(key)) {	 
			      subChild.setAttribute("label", key + ":00");
			   }
			   subChild.setAttribute("value", value);
			 }
		       else {
			   if (categorySet.contains(key)) {
			      subChild.setAttribute("label", key + ":00");
			   }
			   subChild.setAttribute("value", "0");
		       }
		       root.appendChild(subChild);
		   }
	       }
	       
	       
	    } catch (Exception e) {
		logger.error("Exception happen as build data for LinearLineChart", e);
		throw new SystemException(e);
	    } finally{
		try {
		    if (rs!=null){
			rs.close();
		    }
		} catch (SQLException e) {
		    logger.error("Failed to close JDBC resoruces ", e);
		}

	   }
    }

    public void buildData(String queryNumber, String serverName, ResultSet rs, Logger logger) {

        setCustomAttributes(1);
        
        try{
            String[] acceptedValues = new String[24];
            
            while (rs.next()) {

                String dateTime = rs.getString(1);
                // Takes the hour from the last two characters of column 1, so a value ending in
                // '09' gives index 9. The index must be 0 to 23, otherwise the array access fails
                // and SystemException is thrown. A later row with the same hour overwrites the
                // earlier one.
                String hourStr = dateTime.substring(dateTime.length()-2, dateTime.length());
                final int index = Integer.parseInt(hourStr);
		int msg_num = rs.getInt(2); 	
		acceptedValues[index] = String.valueOf(msg_num);
            }

	    // Finds the last hour with data and raises it to the current hour of the day, so zeros run
	    // up to now even when recent hours had no rows.
	    int acceptedMaxIndexHaveValue = 0;	    
	    for (int i = 0 ; i < 24; i++) {
		if (acceptedValues[i] != null) {
		    acceptedMaxIndexHaveValue = i;
		}
	   }
	    
	   Calendar cal = new GregorianCalendar();
	   int h = cal.get(Calendar.HOUR_OF_DAY);
	   if (acceptedMaxIndexHaveValue < h) {
	       acceptedMaxIndexHaveValue = h;
	   }
	   
	   
	   // Hours up to that limit without data become '0', and later hours stay null. At 8 o'clock
	   // with rows for hours 2 and 5, hours 0 to 8 are filled and 9 to 23 stay null.
	   for (int i = 0; i < 24; i++) {
	       if (i <= acceptedMaxIndexHaveValue) {
		   if (acceptedValues[i] == null) {
		       acceptedValues[i] = "0";
		   }
	       }
	   }
	   
	   // Each of the 24 hours gets a point labelled 'i:00', in hour order.
	   int i = 0;
	   for (String value : acceptedValues) {
	           Element subChild2 = doc.createElement("set");
	           subChild2.setAttribute("value", value);
	           subChild2.setAttribute("label", String.valueOf(i++) + ":00");
	           root.appendChild(subChild2);
	           
	   }

        } catch (Exception e) {
            logger.error("Exception happen as build data for LinearLineChart", e);
            throw new SystemException(e);
        } finally{
            try {
                if(rs!=null){
                    rs.close();
                }
            } catch (SQLException e) {
                logger.error("Failed to close JDBC resoruces ", e);
            }

        }
    }

    /**
     * Adds every third hour, '0', '3' and so on up to '21', to the given set.
     */
    private void initSet(LinkedHashSet<String> xSet){
	    for (int i = 0; i < 24; i+= 3) {
		xSet.add(String.valueOf(i));
	    }
    }

    //set the hours that get a label (0 to 24)
    private void initCactegorySet(){
            for(String time : xAxis){
                    categorySet.add(time);
            }
    }

    /**
     * This method returns the current hour of the local time.
     * 
     * @return current hour of the day
     */
    private int getHour() {
        Calendar ca = Calendar.getInstance();        
        return ca.get(Calendar.HOUR_OF_DAY);
        
    }

    /**
     * Each build method calls this first, so all charts of this class share these display
     * attributes; the queryNumber argument does not change them.
     */
    private void setCustomAttributes(int queryNumber) {

            root.setAttribute("showLegend", "1");
            root.setAttribute("palette", "3");
            root.setAttribute("showValues", "0");
            //display xAxis label
            root.setAttribute("showLabels", "1");
            //set line color
            root.setAttribute("lineColor", "46A3ff");
            //set line width
            root.setAttribute("lineThickness", "2");
            
            root.setAttribute("chartBottomMargin", "8");
            root.setAttribute("chartRightMargin", "30");
            root.setAttribute("canvasRightMargin", "30");
            root.setAttribute("labelStep", "3");

    }


  }
