/*
 * Runs Windows commands through cmd.exe /c and returns their results. getRegValue and
 * getCommandLineOutput wait for the command to finish, then read its output from a temporary file
 * that the command line redirects into, and delete that file in finally. execCommandLine instead
 * drains stdout and stderr on daemon threads and reports only the exit code. Each method destroys
 * the process when done and restores the interrupt flag if waiting is interrupted.
 */
package com.welrizo.shared.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import org.apache.log4j.Logger;

public class CommandLineUtil {
	private static Logger logger = Logger.getLogger(CommandLineUtil.class);

	public enum REG_KEY_ROOT {
		CLASS_ROOT, CURRENT_USER, LOCAL_MACHINE, USERS, CURRENT_CONFIG
	};

	/**
	 * get registry value from registry key & value name
	 * 
	 * @param keyRoot
	 * @param regKeyName
	 * @param regValueName
	 * @param tmpFilePath
	 *            base directory for the temporary output file
	 * @return the value, or null if it cannot be read
	 */
	public static String getRegValue(REG_KEY_ROOT keyRoot, String regKeyName,
			String regValueName, String tmpFilePath) {
		Process process = null;
		BufferedReader reader = null;
		String commandLine = null;
		// tmpFilePath must end with a separator and contain a temp directory. The file is named by
		// the millisecond clock and a random UUID, so each call uses its own file.
		tmpFilePath = tmpFilePath + "temp" + File.separator
				+ System.currentTimeMillis() + "." + UUID.randomUUID() + ".esg.tmp";
		File tmpFile = new File(tmpFilePath);

		try {
			// Only the hive prefix (HKCR, HKCU, HKLM, HKU, HKCC) differs between branches; names
			// are quoted so spaces survive, and the trailing > sends output to the temp file. A
			// null keyRoot falls through to HKCC.
			if (keyRoot == REG_KEY_ROOT.CLASS_ROOT) {
				commandLine = "REG QUERY " + "\"HKCR\\" + regKeyName + "\""
						+ " /v \"" + regValueName + "\" " + ">" + "\"" + tmpFilePath
						+ "\"";
			} else if (keyRoot == REG_KEY_ROOT.CURRENT_USER) {
				commandLine = "REG QUERY " + "\"HKCU\\" + regKeyName + "\""
						+ " /v \"" + regValueName + "\" " + ">" + "\"" + tmpFilePath
						+ "\"";
			} else if (keyRoot == REG_KEY_ROOT.LOCAL_MACHINE) {
				commandLine = "REG QUERY " + "\"HKLM\\" + regKeyName + "\""
						+ " /v \"" + regValueName + "\" " + ">" + "\"" + tmpFilePath
						+ "\"";
			} else if (keyRoot == REG_KEY_ROOT.USERS) {
				commandLine = "REG QUERY " + "\"HKU\\" + regKeyName + "\"" + " /v \""
						+ regValueName + "\" " + ">" + "\"" + tmpFilePath + "\"";
			} else {
				// HKEY_CURRENT_CONFIG
				commandLine = "REG QUERY " + "\"HKCC\\" + regKeyName + "\""
						+ " /v \"" + regValueName + "\" " + ">" + "\"" + tmpFilePath
						+ "\"";
			}

			logger.info("getRegValue: KeyName:" + keyRoot + "\\" + regKeyName
					+ ";ValueName:" + regValueName);
			process = Runtime.getRuntime().exec("cmd.exe  /c  " + commandLine);
			int result = process.waitFor();

			// The file is read only after waitFor, so it holds the full output; a nonzero exit
			// returns null without reading it.
			if (result != 0) {
				logger.info("getRegValue failed:" + commandLine);
				return null;
			} else {
				reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(tmpFile)));

				String line = reader.readLine();
				int lineNum = 1;
				// Only the third line is examined: "Version    REG_SZ    1.2" split on four spaces
				// gives [Version, REG_SZ, 1.2] and returns 1.2; data that itself contains four
				// spaces yields more than three parts and null.
				while (line != null) {
					line = reader.readLine();
					lineNum++;

					if (line != null && lineNum == 3) {
						line = line.trim();
						String[] values = line.split("    ");
						if (values.length == 3) {
							return values[2];// value data is in values[2]
						}

						return null;
					}
				}

				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs on every path, including the early returns inside try, so each call's uniquely
			// named file is removed.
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
	}

	/**
	 * cmdLine is quoted and run as is; it must redirect its own output to tmpFilePath, since only
	 * that file is read. lineNum counts from 1, so 2 returns the second line; 0, negatives or a
	 * line past the end give null.
	 */
	public static String getCommandLineOutput(String cmdLine, int lineNum,
			String tmpFilePath) {
		Process process = null;
		BufferedReader reader = null;
		File tmpFile = new File(tmpFilePath);

		try {
			logger.info("Execute command line: " + cmdLine);
			process = Runtime.getRuntime().exec(
					"cmd.exe  /c  \"" + cmdLine + "\"");
			int result = process.waitFor();

			if (result != 0) {
				logger.info("Execute command line failed: " + cmdLine);
				return null;
			} else {
				reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(tmpFile)));

				String line = null;
				int currentLine = 0;
				while ((line = reader.readLine()) != null) {
					currentLine++;

					if (currentLine == lineNum)
						return line;
				}

				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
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
	}

	/**
	 * Returns true only for exit code 0. The command's output is read and discarded.
	 */
	public static boolean execCommandLine(String cmdLine) {
		Process process = null;

		try {
			logger.info("Execute command line: " + cmdLine);
			process = Runtime.getRuntime().exec("cmd.exe  /c  " + cmdLine);
			// Both pipes are read concurrently before waitFor, so a child writing much output
			// cannot stall on a full pipe and keep waitFor from returning.
			drain(process.getInputStream());
			drain(process.getErrorStream());

			int result = process.waitFor();

			return result == 0;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
			return false;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	/**
	 * Reads 1024-byte chunks until end of stream, discards them and closes the stream, ignoring
	 * errors; daemon status keeps these threads from holding the JVM open.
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
