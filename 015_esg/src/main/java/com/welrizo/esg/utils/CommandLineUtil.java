/*
 * Runs Windows shell commands through cmd.exe /c and reports the outcome in one of three ways: a
 * registry value read back from a redirected temporary file, a chosen line of a file the command
 * wrote, or whether the exit code was zero. Each public method waits for the process and treats a
 * non-zero exit code as failure. In a finally block it closes its reader, deletes its temporary
 * file and destroys the process. Errors are printed rather than thrown, so callers see only null
 * or false.
 */
package com.welrizo.esg.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class CommandLineUtil {

	private static Logger logger = Logger.getLogger(CommandLineUtil.class);

	/**
	 * <p>The item for registery</p>
	 * 
	 * <ul>
	 * <li>CLASS_ROOT	: HKEY_CLASSES_ROOT</li>
	 * <li>CURRENT_USER	: HKEY_CURRENT_USER</li>
	 * <li>LOCAL_MACHINE: HKEY_LOCAL_MACHINE</li>
	 * <li>USERS		: HKEY_USERS</li>
	 * <li>CURRENT_CONFIG: HKEY_CURRENT_CONFIG</li>
	 * </ul>
	 */
	public enum REG_KEY_ROOT {
		/**
		 * Each constant selects one of the hive prefixes HKCR, HKCU, HKLM, HKU or HKCC in
		 * getRegValue.
		 */
		CLASS_ROOT, CURRENT_USER, LOCAL_MACHINE, USERS, CURRENT_CONFIG;
	}

	/**
	 * <p>Get the registry value through temporary file in %esg_home%/temp</p>
	 * 
	 * @param keyRoot
	 * @param regKeyName
	 * @param regValueName
	 * @param tmpFilePath %esghome%, which it will be appended with the relative path
	 * @return 		NULL represents the query is failed
	 */
	public static String getRegValue(REG_KEY_ROOT keyRoot, String regKeyName,
			String regValueName, String tmpFilePath) {

		String retval = null;
		BufferedReader br = null;
		String DOS = null;
		// The base path is joined without a separator, so it has to end with one: a base of
		// C:\esg\ gives C:\esg\temp\<millis>.esg.tmp.
		tmpFilePath = tmpFilePath + "temp" + File.separator
				+ System.currentTimeMillis() + ".esg.tmp";
		Process process = null;

		File tmpFile = new File(tmpFilePath);

		try {

			if (keyRoot == REG_KEY_ROOT.CLASS_ROOT) {
				DOS = "REG QUERY " + "\"HKCR\\" + regKeyName + "\"" 
						+ " /v \"" + regValueName + "\" >" + "\"" + tmpFilePath
						+ "\"";
			} else if (keyRoot == REG_KEY_ROOT.CURRENT_USER) {
				DOS = "REG QUERY " + "\"HKCU\\" + regKeyName + "\"" 
						+ " /v \"" + regValueName + "\" >" + "\"" + tmpFilePath
						+ "\"";
			} else if (keyRoot == REG_KEY_ROOT.LOCAL_MACHINE) {
				DOS = "REG QUERY " + "\"HKLM\\" + regKeyName + "\""
						+ " /v \"" + regValueName + "\" >" + "\"" + tmpFilePath
						+ "\"";
			} else if (keyRoot == REG_KEY_ROOT.USERS) {
				DOS = "REG QUERY " + "\"HKU\\" + regKeyName + "\""
						+ " /v \"" + regValueName + "\" >" + "\"" + tmpFilePath
						+ "\"";
			} else {
				DOS = "REG QUERY " + "\"HKCC\\" + regKeyName + "\""
						+ " /v \"" + regValueName + "\" >" + "\"" + tmpFilePath
						+ "\"";
			}

			logger.info("getRegValue: KeyName:" + keyRoot + "\\" + regKeyName
					+ ";" + "ValueName:" + regValueName);
			// REG QUERY's output goes into the temporary file through the > redirection, so the
			// process pipes are not read here.
			process = Runtime.getRuntime().exec("cmd.exe  /c  " + DOS);
			int r = process.waitFor();
			// Returning here still runs the finally block, which removes the temporary file and
			// destroys the process.
			if (r != 0) {
				logger.info("getRegValue failed:" + DOS);
				return null;
			}
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					tmpFile)));
			String line = null;
			int lineNumber = 1;
			line = br.readLine();
			// the value is on the third line of the REG QUERY output
			while (line != null) {
				line = br.readLine();
				lineNumber++;
				if (line != null && lineNumber == 3) {
					line = line.trim();
					// The third line holds name, type and data separated by four spaces. "Path
					// REG_SZ    C:\x" splits into three parts and yields C:\x. Any other part
					// count, such as data with its own four-space run, leaves null.
					String content[] = line.split("    ");
					if (content.length == 3) {
						retval = content[2];
					}
					// Only the third line is examined; output with fewer lines leaves retval null.
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Restores the interrupt flag that the InterruptedException cleared, so callers can
			// still see the interruption.
			Thread.currentThread().interrupt();
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (tmpFile.exists()) {
				try {
					tmpFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}

		}
		return retval;

	}

	/**
	 * 
	 * @param cmdLine
	 * @param lineNum
	 * @param tmpFilePath
	 * @return the given line of the output file, or null if it could not be read
	 */
	public static String getCommandLineOutput(String cmdLine, int lineNum,
			String tmpFilePath) {
		String retval = null;
		int lineNumber = 0;
		BufferedReader br = null;
		String DOS = cmdLine;
		Process process = null;

		File tmpFile = new File(tmpFilePath);

		try {
			logger.info("Execute command line: " + DOS);
			// cmdLine is wrapped in double quotes, and the file at tmpFilePath is read only after
			// the command exits, so the command itself has to write that file.
			process = Runtime.getRuntime().exec("cmd.exe  /c  \"" + DOS + "\"");

			int r = process.waitFor();

			if (r != 0) {
				logger.info("Execute command line failed: " + DOS);
				return null;
			}
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					tmpFile)));
			String line = null;

			while ((line = br.readLine()) != null) {

				// lineNum counts from 1; zero, a negative value or a number past the last line
				// never matches, and the method returns null.
				if (++lineNumber == lineNum) {
					return line;
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (Exception e) {
			}

			if (tmpFile.exists()) {
				try {
					tmpFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (process != null) {
				process.destroy();
			}

		}
		return retval;
	}

	/**
	 * <p>Execute a specific command in the cmd</p>
	 * 
	 * 
	 * @param cmdLine
	 * @return <code>true</code> represent the command is successfully executed, vice versa.
	 */
	public static boolean execCommandLine(String cmdLine) {
		boolean b = false;
		Process process = null;
		try {

			logger.info("Execute command line: " + cmdLine);
			process = Runtime.getRuntime().exec("cmd.exe  /c  " + cmdLine);
			// Both output streams are consumed on background threads so the child cannot stall on
			// a full pipe before waitFor returns; the output itself is discarded.
			drain(process.getInputStream());
			drain(process.getErrorStream());

			int r = process.waitFor();

			if (r == 0) {
				b = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		} finally {
			if (process != null)
				process.destroy();
		}
		return b;
	}

	/**
	 * Reads the stream to its end in 1 KB chunks on a daemon thread, which will not keep the JVM
	 * running, then closes it; read and close errors are ignored.
	 */
	private static void drain(final InputStream in) {
		Thread t = new Thread() {
			public void run() {
				try {
					byte[] buf = new byte[1024];
					while (in.read(buf) != -1) {
					}
				} catch (IOException e) {
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

}
