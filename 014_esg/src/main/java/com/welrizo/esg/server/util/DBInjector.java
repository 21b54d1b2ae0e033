/*
 * Command-line loader that opens a JDBC connection to a local database and inserts generated rows
 * into the messages table, timing the driver load and the connection with processTime. main reads
 * the row limit from the first argument and hands it with the connection to insertRecord, which
 * reuses one prepared statement for every row; main then closes the connection.
 */
package com.welrizo.esg.server.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Insert records to database `msdb`, in table `messages`.
 */
public class DBInjector {
	public static Logger logger = Logger.getLogger(DBInjector.class);
    /**
     * Replaced by the parsed first argument before insertRecord runs, so this initial value is
     * never passed to it.
     */
    private static int totalMsg = 10000; //default total inserted messages
    
    public static void main(String args[]) {
        String jdbcDriver = "com.mysql.jdbc.Driver";
        String url = "jdbc:mysql://localhost:3306/MSDB";
        try {
            // Load driver & register it with the Driver manager
            long t = System.currentTimeMillis();
            // Loading the driver class registers it with DriverManager, which lets getConnection
            // below resolve the URL.
            Class.forName(jdbcDriver).newInstance();
            processTime("Driver load", t);
            
            // Get a connection
            t = System.currentTimeMillis();
            Connection con = DriverManager.getConnection(url, "root", "");
            processTime("Create connection", t);
            
            // A missing argument only prints a prompt; control still reaches con.close() and the
            // done message.
            if(args.length<1){
            	System.out.println("please input argument");
            }else{
            	// The parse failure is caught here rather than by the outer handlers, so a
            	// non-numeric argument logs and prints usage but still closes the connection
            	// instead of exiting with a status.
            	try{
                	totalMsg = Integer.parseInt(args[0]);
                    insertRecord(con, totalMsg);
            	} catch(NumberFormatException e) {
            		logger.error(e, e);
            		System.out.println("Usage: java " + DBInjector.class.getName() + " startInx totalMsg");
            	}
            }
            con.close();
        }
        catch (SQLException e) {
        	logger.error(e, e);
            // Walks the chain of linked SQLExceptions so every message is printed before exiting
            // with status 3; any other exception exits with status 4.
            while (e != null) {
                System.out.println("SQL Exception:  " + e.getMessage());
                e = e.getNextException();
            }
            System.exit(3);
        }
        catch (Exception e) {
        	logger.error(e, e);
            e.printStackTrace();
            System.exit(4);
        }
        System.out.println("Process Done!");
    }
    
    /**
     * Prints elapsed wall-clock time in seconds, e.g. a start 1500 ms ago prints 1.5 seconds.
     */
    private static void processTime(String processDesc, long startTime) {
        System.out.println(processDesc + " time: " +
                ((float)(System.currentTimeMillis() - startTime)/1000f) +
                " seconds.");
    }


    /**
     * Process a JDBC update statement
     */

    private static void insertRecord(Connection con, int totalMsg) throws SQLException {
        // Only messageId and the last two columns are bound per row; every other column gets the
        // same literal in all rows.
        String sql ="INSERT INTO messages " +
                    "(messageId, sender, subject, UpdateTime, " +
                    "RetryTimes, CreateTime, Status, ext1,ext2) " +
                    "VALUES(?, 'sender@mail.example', " +
                    "'1169855', '11698', '116985550', '11698', '1', " +
                    "?,?)";
        
        try {
            System.out.println("Record injecting:");
            PreparedStatement pstmt = con.prepareStatement(sql);
            // Ids start at 1000041 and stop before totalMsg, so a limit of 1000041 or less inserts
            // no rows.
            for (int i = 1000041; i < totalMsg; i++) {
                pstmt.setInt(1, i);
                
                // For i = 1000041, 1000041 % 2000 = 41 gives domain 41.mail.example and 1000041 %
                // 20 = 1 gives policy p1; domains repeat every 2000 ids and policies every 20.
                int num = i%2000;
                int polId = i%20;
                String policy = "p" + polId;
                String domain = num + ".mail.example";
                pstmt.setString(2, domain);
                pstmt.setString(3, policy);
                
        		pstmt.executeUpdate();
                System.out.println("inject num " + i);
            }
            pstmt.close();
        }
        catch (Exception except) {
        	// Logged and printed here, then rethrown so main's SQLException handler also sees it.
        	logger.error(except, except);
            except.printStackTrace();
            throw except;
        }
    }
    
    private static void printResultSet(Connection con) throws SQLException {
        String query = "SELECT COUNT(*) " +
                       "FROM     messages " +
                       "WHERE    storeId='junkmail' " +
                       "AND      receivedDate>=0 " +
                       "AND      receivedDate<2000000000000 "+
                       "AND      recipient='recipient@mail.example'";
        
        try {
            System.out.print("Total messages: ");
            long t = System.currentTimeMillis();
            Statement stmt = con.createStatement();
            ResultSet rs = stmt.executeQuery(query);
            if(rs.next()) {
                System.out.print(rs.getInt(1) + ".");
            }
            rs.close();
            stmt.close();
            processTime("\t\tQuery", t);
        }
        catch (Exception except) {
        	logger.error(except, except);
            except.printStackTrace();
        }
    }
}
