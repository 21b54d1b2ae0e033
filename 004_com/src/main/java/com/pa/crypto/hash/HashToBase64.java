package com.pa.crypto.hash;

import com.pa.crypto.crypto.CipherManager;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

public class HashToBase64 {

	private static String stringToHash;
	private static CipherManager.EncryptionAlgo algo;

	/**
	 * Generate a hash value from a string using a chosen algorithm
	 *
	 * @param args
	 */
	public static void main(String[] args) {
		// get string to hash and algorithm from params
		if (parseCommand(args)) {
			String result = algo.encodeToBase64(stringToHash);
			System.out.println(result);
		}
	}

	/**
	 * Set values from parameters
	 *
	 */
	private static boolean parseCommand(String[] args) {
		// create Options object
		Options options = new Options();

		// add option -s
		Option opt = new Option("s", "string", true, "The string to hash");
		opt.setRequired(true); // option -s is required
		options.addOption(opt);

		CipherManager.EncryptionAlgo[] values = CipherManager.EncryptionAlgo.values();
		String algosDescMsg = "Hash algorithm, valid values are:";
		boolean first = true;
		for (CipherManager.EncryptionAlgo val : values) {
			algosDescMsg += (first ? " " : ", ") + val.toString();
			first = false;
		}
		opt = new Option("a", "algo", true, algosDescMsg);
		opt.setRequired(true);
		options.addOption(opt);

		try {
			CommandLineParser parser = new PosixParser();
			CommandLine cmd = parser.parse(options, args);

			// get string to hash:
			stringToHash = cmd.getOptionValue("string");

			// get algorithm:
			String algoName = cmd.getOptionValue("algo");
			try {
				algo = CipherManager.EncryptionAlgo.valueOf(algoName);
			} catch (Exception e) {
				String message = "No such algorithm: " + algoName;
				System.err.println(message);
				throw new ParseException(message);
			}

			return true; // for caller to test
		} catch (ParseException e) {

			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp("java " + HashToBase64.class.getName(), options);

			return false;
		}
	}

}
