/*
 * Command-line check that opens one JDBC connection from a URL, user and password, loading an
 * optional named driver class first. On success it prints OK with the database product name and
 * major version. The outcome becomes the process exit status, 0 on success and 1 on any failure,
 * so scripts can test it.
 */
package com.pa.util.tools;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Simple class to check the connection to a specific database
 *
 */
public class DatbaseConnectionChecker {
    public static void main(String[] args) {
        boolean result = true;

        // With fewer than three arguments no connection is tried, and the process exits with
        // status 1.
        if (args.length < 3) {
            System.err.println("Required arguments: URL username password [driver-class]");
            result = false;
        }
        else {
            Connection conn = null;
            try {
                if (args.length == 4) {
                    // Loading the class runs its static initializer, which lets a driver register
                    // itself with DriverManager.
                    Class.forName(args[3]);
                }
                conn = DriverManager.getConnection(args[0], args[1], args[2]);
                if (null != conn) {
                    final DatabaseMetaData dbmd = conn.getMetaData();
                    System.out.println("OK\n" + dbmd.getDatabaseProductName() + " " +
                                       dbmd.getDatabaseMajorVersion());
                }

            } 
            catch (Exception e) {
                result = false;
                System.out.println("FAILED");
                e.printStackTrace();
            } 
            finally {
                try {
                    if (null != conn) {
                        conn.close();
                    } else {
                        System.out.println("FAILED");
                        result = false;
                    }
                } catch (SQLException sqle) {
                    result = false;
                    System.out.println("FAILED");
                    sqle.printStackTrace();
                }
            }
        }

        if (result) {
            System.exit(0);
        } else {
            System.exit(1);
        }
    }
}
