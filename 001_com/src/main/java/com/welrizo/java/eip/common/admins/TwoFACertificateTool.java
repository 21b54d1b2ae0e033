/*
 * Command-line tool that loads an X.509 certificate from a file and writes its encoded bytes,
 * checksum, serial number, subject DN and validity dates into a PostgreSQL database. It either
 * updates the PA_ADMINS row of one named administrator or inserts a new PA_TWO_FACTOR_CERTIFICATE
 * row linked to the 'DEFAULT' two-factor configuration. The static initializer builds the shared
 * Options before main runs. go() then parses the arguments, fetchData() fills the instance fields
 * and picks a ToolPath, readAdminCertificateFile() fills certificateData, and one of the two
 * update methods writes it. The read step must come before either update, since both updates only
 * read certificateData fields and never load the file themselves.
 */
package com.welrizo.java.eip.common.admins;

import com.pa.crypto.certificates.PKCSUtils;
import com.pa.util.time.TimeUtils;

import java.io.ByteArrayInputStream;
import java.io.Console;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * A wrapper class, to be run from command line in order to change the certificate
 * as attached to the CA/Administrator
 */
public class TwoFACertificateTool
{
    /**
     * Certificate file option
     */
    private static String CERTIFICATE_LONG_OPTION  = "certificate";
    private static String CERTIFICATE_ARG_NAME     = "certificate file";
    private static String CERTIFICATE_DESC         = "The certificate file in a PEM format that will be attached to the Administrator";
    
    /**
     * Administrator
     */
    private static String ADMIN_LONG_OPTION        = "admin";
    private static String ADMIN_ARG_NAME           = "admin name";
    private static String ADMIN_DESC               = "The name of the administrator that will get the new certificate";

    /**
     * CA certificate
     */
    private static String CA_LONG_OPTION           = "CA";
    private static String CA_DESC                  = "The CA certificate that should be inserted to the 'PA_TWO_FACTOR_CERTIFICATE' table";
    
    /**
     * Database url
     */
    private static String DB_LONG_OPTION           = "db";
    private static String DB_ARG_NAME              = "db instance";
    private static String DB_DESC                  = "The DB instance where we search for the tables (as a JDBC URL)";
    
    /**
     * Database user
     */
    private static String USER_LONG_OPTION         = "user";
    private static String USER_ARG_NAME            = "db user name";
    private static String USER_DESC                = "User name to use when connecting the database instance";
    
    /**
     * Database password
     */
    private static String PASSWORD_LONG_OPTION     = "password";
    private static String PASSWORD_ARG_NAME        = "db password";
    private static String PASSWORD_DESC            = "Password to use when connecting the database instance";
	
    /**
     * Selects the update that go() runs; NONE is the starting value and makes the switch do
     * nothing.
     */
    private enum ToolPath
    {
    	ADMIN_CERTIFICATE,
    	CA_CERTIFICATE,
    	NONE
    }
    /**
     * The command line options
     */
    private static Options options = null;
    
    // Perform initiation
    static
    {
        // Runs once at class load, so options is complete before main parses any arguments.
        buildOptions();
    }

    /**
     * Connection settings filled by fetchData from the command line or the console, and read by
     * both update methods when connecting.
     */
    private static class DBData
    {
        public String user = null;
        public String password = null;
        private String dbURL = null;
    }
    
    /**
     * Values taken from the loaded certificate; each update method reads them when building and
     * binding its SQL.
     */
    private static class CertificateData
    {
    	/**
    	 * Both validity timestamps come from TimeUtils.getUTC, and their toString form is placed
    	 * into the SQL text as quoted literals.
    	 */
    	private Timestamp fromDate;
        private Timestamp toDate;
        private String checksum;
        private byte []encodedCertificte;
        private String subjectDN;
        private BigInteger serialNumber;
    }
    
    
    private DBData dbData = new DBData();
    private CertificateData certificateData = new CertificateData();
    /**
     * Null when --admin is absent, and fetchData takes that as the CA path.
     */
    public String adminToUpdate = null;
    private String certificateFile = null;
    private ToolPath path = ToolPath.NONE;

    public static void main(String[] args)
    {
    	final TwoFACertificateTool invoker = new TwoFACertificateTool();
    	invoker.go(args);
    }
    
    /**
     * A parse failure yields a null command line after usage is printed, and the method then
     * returns without touching the database.
     */
    private void go(String args[])
    {
    	//parse the command line
    	CommandLine commandLine = parseCommandLine(args);
    	
    	// Make sure we have a valid command line
    	if (null != commandLine)
    	{
    		fetchData(commandLine);
    		// Both branches read the file first because each update method reads certificateData
    		// and nothing else fills it.
    		switch (path)
    		{
    			case ADMIN_CERTIFICATE:
    			{
    				readAdminCertificateFile();
    				updateAdminWithCertificate();
    				break;
    			}
    			case CA_CERTIFICATE:
				{
   					readAdminCertificateFile();
    				updateCAWithCertificate();
					break;
				}
    			default:
    			{
    				break;
    			}
    		}
    	}
    }
    
    /**
     * Each failure is printed and rethrown, so go() stops before the update step.
     */
    private void readAdminCertificateFile()
    {
    	try
    	{
			// Loads the file named by --certificate; getEncoded then gives its DER bytes, and the
			// checksum is computed from those same bytes, so the stored checksum matches the
			// stored certificate.
			X509Certificate certificate = PKCSUtils.loadX509CertificateFromFile(certificateFile);
			certificateData.encodedCertificte = certificate.getEncoded();
			certificateData.checksum = PKCSUtils.getCertificateChecksum(certificateData.encodedCertificte);
			certificateData.fromDate = TimeUtils.getUTC(certificate.getNotBefore());
			certificateData.toDate = TimeUtils.getUTC(certificate.getNotAfter());
			certificateData.subjectDN = certificate.getSubjectDN().toString();
			certificateData.serialNumber = certificate.getSerialNumber();
			
		} 
    	catch (CertificateEncodingException e)
    	{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
    	catch (GeneralSecurityException e)
    	{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
    	catch (IOException e)
    	{
			e.printStackTrace();
			throw new RuntimeException(e);
		}

    }
    
    /**
     * Sets the six certificate columns on the PA_ADMINS row whose name equals adminToUpdate. The
     * checksum, serial and dates are written into the SQL text, while the subject DN, certificate
     * bytes and admin name are bound as parameters 1, 2 and 3, in the order their placeholders
     * appear. If no row matches, executeUpdate returns 0 and the method ends silently with no
     * error.
     */
    private void updateAdminWithCertificate()
    {
        Connection connection = null;
        PreparedStatement statement = null;

        try
        {
            // Registers the database type.
            final Driver driver = (Driver) Class.forName("org.postgresql.Driver").newInstance();
            // A new driver instance is registered before connecting with the URL from --db and the
            // resolved user and password.
            DriverManager.registerDriver(driver);
            connection = DriverManager.getConnection(dbData.dbURL, dbData.user, dbData.password);
            StringBuilder query = new StringBuilder();
			query.append("UPDATE PA_ADMINS SET ");
			query.append("CERT_CHECKSUM='");
			query.append(certificateData.checksum);
			query.append("', ");
			query.append("CERT_SERIAL_NUM=");
			// The BigInteger serial is appended unquoted as decimal digits, so a serial of 4660
			// becomes CERT_SERIAL_NUM=4660.
			query.append(certificateData.serialNumber);
			query.append(", ");
			query.append("CERT_SUBJECT_DN=?");
			query.append(", ");
			query.append("CERT_VALID_TO='");
			// Timestamp.toString gives the JDBC escape form, which is wrapped in quotes as a
			// literal for the date column.
			query.append(certificateData.toDate.toString());
			query.append("', ");
			query.append("CERT_VALID_FROM='");
			query.append(certificateData.fromDate.toString());
			query.append("', ");
			query.append("CERTIFICATE=?");
			query.append(" where name=?");
			// The printed query still shows the three placeholders, not the bound values.
			System.out.println(query.toString());
			statement = connection.prepareStatement(query.toString());
			statement.setString(1, certificateData.subjectDN);
			// The length is passed so the driver reads exactly the encoded certificate bytes from
			// the stream.
			statement.setBinaryStream(2, new ByteArrayInputStream(certificateData.encodedCertificte), certificateData.encodedCertificte.length);
			statement.setString(3, adminToUpdate);
	        if (statement.executeUpdate() > 0)
	        {
	        	System.out.println("Admin updated");
	        }
        }
        catch (SQLException e)
        {
            // A rollback is only attempted once a connection exists; a failure to roll back is
            // printed and the original exception is still rethrown.
            if (connection != null)
            {
                try
                {
                    e.printStackTrace();
                    connection.rollback();
                }
                catch (SQLException e1)
                {
                	e1.printStackTrace();
                }
            }
            e.printStackTrace();
            // Rethrown unchecked, so the finally block closes resources and the exception then
            // propagates out of main.
            throw new RuntimeException(e);
        }
        catch (InstantiationException e)
        {
            // Driver-loading failures are printed and rethrown.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        finally
        {
            // Runs on every exit. A close that throws skips the lines after it.
            try
            {
                // Release the connection
                if (statement != null)  statement.close();
                if (connection != null)  connection.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Looks up the ID of the PA_TWO_FACTOR_AUTH_CONFIG row named 'DEFAULT', then inserts a new
     * PA_TWO_FACTOR_CERTIFICATE row that points to it through TFA_CONFIG_ID. If no DEFAULT row
     * exists, the method returns without inserting anything or printing a message.
     */
    private void updateCAWithCertificate()
    {
        Connection connection = null;
        PreparedStatement statement = null;
        Statement queryConfig = null;
        Statement queryCertificates = null;
        ResultSet resultSet = null;

        try
        {
            // Registers the database type.
            final Driver driver = (Driver) Class.forName("org.postgresql.Driver").newInstance();
            DriverManager.registerDriver(driver);
            connection = DriverManager.getConnection(dbData.dbURL, dbData.user, dbData.password);
            queryConfig = connection.createStatement();
            resultSet = queryConfig.executeQuery("SELECT A.ID FROM PA_TWO_FACTOR_AUTH_CONFIG A WHERE A.NAME='DEFAULT'");
            if (null != resultSet && resultSet.next())
            {
            	// Only the first matching row is read, even if several rows are named DEFAULT.
            	int parentId = resultSet.getInt("ID");
            	if (null != resultSet)
            	{
            		// The first result set is closed here because the resultSet variable is reused
            		// for the second query, and the finally block only sees the last one assigned.
            		resultSet.close();
            	}
    			queryCertificates = connection.createStatement();
    			resultSet = queryCertificates.executeQuery("SELECT MAX(A.ID) FROM PA_TWO_FACTOR_CERTIFICATE A");
    			if (null != resultSet && resultSet.next())
    			{
					// The new ID is one above the current maximum, so a maximum of 7 gives 8. On
					// an empty table MAX returns SQL NULL, which getInt reads as 0, so the first
					// row gets ID 1.
					int certificateId = resultSet.getInt(1) + 1;
					StringBuilder query = new StringBuilder();
					query.append("INSERT INTO PA_TWO_FACTOR_CERTIFICATE (ID, TFA_CONFIG_ID, CERT_CHECKSUM, CERT_SERIAL_NUM, CERT_SUBJECT_DN, CERT_VALID_TO, CERT_VALID_FROM, CERTIFICATE)");
					query.append(" VALUES(");
					// The IDs, checksum and serial are each wrapped in quotes, so they reach the
					// database as string literals and the database converts them to the column
					// types.
					query.append("'");
					query.append(Integer.toString(certificateId));
					query.append("',");
					query.append("'");
					query.append(Integer.toString(parentId));
					query.append("',");
					query.append("'");
					query.append(certificateData.checksum);
					query.append("',");
					query.append("'");
					query.append(certificateData.serialNumber);
					query.append("',");
					// This placeholder is parameter 1 (subject DN) and the final one is parameter
					// 2 (certificate bytes), both bound below.
					query.append("?,");
					query.append("'");
					query.append(certificateData.toDate.toString());
					query.append("',");
					query.append("'");
					query.append(certificateData.fromDate.toString());
					query.append("',");
					query.append("?)");
	    			System.out.println(query.toString());
	    			statement = connection.prepareStatement(query.toString());
	    			statement.setString(1, certificateData.subjectDN);
	    			statement.setBinaryStream(2, new ByteArrayInputStream(certificateData.encodedCertificte), certificateData.encodedCertificte.length);
	    	        // The success message is printed whenever execute returns without an
	    	        // exception; its boolean result is not checked.
	    	        statement.execute();
	    	        System.out.println("CA certificate updated");
    			}
            }
        }
        catch (SQLException e)
        {
            if (connection != null)
            {
                try
                {
                    e.printStackTrace();
                    connection.rollback();
                }
                catch (SQLException e1)
                {
                	e1.printStackTrace();
                }
            }
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        finally
        {
            // The connection is closed before its statements and result set. Any close that throws
            // skips the rest.
            try
            {
                // Release the connection
                if (statement != null)  statement.close();
                if (connection != null)  connection.close();
                if (queryConfig != null) queryConfig.close();
                if (queryCertificates != null) queryCertificates.close();
                if (resultSet != null) resultSet.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }
    
    /**
     * Picks the path from --admin alone: with a value it is the admin path, and without one it is
     * the CA path. --CA itself is never read here; the required flags and the option group set in
     * buildOptions are what restrict the arguments during parsing.
     */
    private void fetchData(CommandLine commandLine)
    {
    	//fetch the options from the command line
    	adminToUpdate = commandLine.getOptionValue(ADMIN_LONG_OPTION);
    	if (adminToUpdate == null)
    	{
    		certificateFile = commandLine.getOptionValue(CERTIFICATE_LONG_OPTION);
    		path = ToolPath.CA_CERTIFICATE;
    	}
    	else
    	{
    		certificateFile = commandLine.getOptionValue(CERTIFICATE_LONG_OPTION);
    		path = ToolPath.ADMIN_CERTIFICATE;
    	}
		dbData.dbURL = commandLine.getOptionValue(DB_LONG_OPTION);
		dbData.user = commandLine.getOptionValue(USER_LONG_OPTION);
		if (null == dbData.user)
		{
			// Prompts only when --user was not given; requireConsole throws if there is no console
			// to prompt on.
			dbData.user = requireConsole().readLine("Db username: ");
		}
        dbData.password = commandLine.getOptionValue(PASSWORD_LONG_OPTION);
        if (null == dbData.password)
        {
        	char[] rawData = requireConsole().readPassword("Please enter db password: ");
        	// The password is read without echo, and a String is then built from the returned
        	// characters.
        	dbData.password = String.copyValueOf(rawData);
       	}
    }

    /**
     * System.console() returns null when the JVM has no interactive console, for example when
     * input is redirected, so this fails with a message instead of a NullPointerException.
     */
    private static Console requireConsole()
    {
        final Console console = System.console();
        if (null == console)
        {
            throw new IllegalStateException("No console available; pass the --user and --password options");
        }
        return console;
    }
    
    /**
     * A missing required option (--db or --certificate) or passing both --admin and --CA makes
     * parse throw a ParseException subclass; usage is then printed and null is returned to go().
     */
    private CommandLine parseCommandLine(String[] args)
    {
    	//create a parser of our command line
        final CommandLineParser parser = new GnuParser();
        
        CommandLine result = null;
        try
        {
            result = parser.parse(options, args);
        }
        catch (ParseException exp)
        {
        	HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp(TwoFACertificateTool.class.getName(), options);
        }
        return result;
    }

    /**
     * Create the command line options. The admin and CA options are
     * mutually exclusive and placed in one option group.
     */
    private static void buildOptions()
    {
        // A fresh Options object is created, so every add method below must run after this line.
        options = new Options();
        addUserOption();
        addPasswordOption();
        addCertificateOption();
        addDBOption();
        
        // Options in one group are mutually exclusive, and the group is not marked required, so
        // neither --admin nor --CA is needed to parse.
        OptionGroup groupOption  = new OptionGroup();
        addAdminOption(groupOption);
        addCAOption(groupOption);
        options.addOptionGroup(groupOption);
    }

    private static void addDBOption()
	{
        // The short name is null, so the option can only be given in its long form, as --db.
        Option db = new Option(null,
                                DB_LONG_OPTION,
                                true,
                                DB_DESC);
        db.setArgName(DB_ARG_NAME);
        // A required option makes parsing fail when it is absent.
        db.setRequired(true);
        options.addOption(db); 
	}

	private static void addCertificateOption()
	{
        Option certificate = new Option(null,
                                CERTIFICATE_LONG_OPTION,
                                true,
                                CERTIFICATE_DESC);
        certificate.setArgName(CERTIFICATE_ARG_NAME);
        certificate.setRequired(true);
        options.addOption(certificate); 
	}

	private static void addAdminOption(OptionGroup groupOption)
	{
        Option admin = new Option(null,
                                ADMIN_LONG_OPTION,
                                true,
                                ADMIN_DESC);
        admin.setArgName(ADMIN_ARG_NAME);
        groupOption.addOption(admin); 
	}
	private static void addCAOption(OptionGroup groupOption)
	{
        // With hasArg false this is a plain flag and takes no value.
        Option ca = new Option(null,
                                CA_LONG_OPTION,
                                false,
                                CA_DESC);
        groupOption.addOption(ca); 
	}

	private static void addUserOption()
	{
        Option user = new Option(null,
                                USER_LONG_OPTION,
                                true,
                                USER_DESC);
        user.setArgName(USER_ARG_NAME);
        // Optional, because fetchData prompts on the console when it is missing; the same holds
        // for --password.
        options.addOption(user); 
	}

	private static void addPasswordOption()
	{
        Option password = new Option(null,
                                PASSWORD_LONG_OPTION,
                                true,
                                PASSWORD_DESC);
        password.setArgName(PASSWORD_ARG_NAME);
        options.addOption(password); 
	}
}
