package com.welrizo.shared.app.userassistance.timer;

import com.pa.util.files.FileUtils;
import com.pa.util.values.StringUtils;
import com.welrizo.shared.app.userassistance.util.AnswerStationUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Formatter;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * This class implements the semantics of how we fetch any new updates from a remote location. We check
 * to see if the lastModified date of the remote update file is new than the local (external) bundle 
 * located in the bundle dir; if so, then we overwrite the local (external) bundle with the downloaded
 * remote update file and hand the updated contents to AnswerStationUtil for processing. If 
 * the local (external) bundle is newer that the one located on the server, then we simply use the local 
 * (external) contents.
 * 
 * Timer subclasses who want this functionality simply have to subclass this class and create an 
 * instance of themselves via its constructor.
 * 
 */
public abstract class AnswerStationUpdateTask extends TimerTask{

	//HTTP request constants
	private static final String HTTP_REQUEST_PROTOCOL_GET = "GET";
	private static final String HTTP_REQUEST_PROTOCOL_CONTENT_MD5 = "Content-MD5";
	private static final int HTTP_REQUEST_CONNEXION_TIMEOUT_MS = 30000;

	//Resources stuff (files vs. bundles naming conventions)...
	private static final String RESOURCE_PKG_PREFIX = "userassistance";
	private static final String RESOURCE_STREAM_PREFIX = RESOURCE_PKG_PREFIX + "/";
	private static final String RESOURCE_BUNDLE_PREFIX = RESOURCE_PKG_PREFIX + ".";
	private static final String BUNDLE_NAME_AS = "AnswerStation";
	private static final String BUNDLE_NAME_WT = "Walkthru";
	private static final String FILE_SUFFIX = ".properties";
	private static final String FILE_PREFIX_TMP = "tmp-";
	public static final String FILENAME_AS = BUNDLE_NAME_AS + FILE_SUFFIX;
	public static final String FILENAME_WT = BUNDLE_NAME_WT + FILE_SUFFIX;
	private static final String URL_DELIM = "/";

	//Where does remote checksum files live?
	private static String remoteBasePath = null;
	//Where does local (external) bundles live?
	private static String localBasePath = null;

	private static Logger logger = Logger.getLogger(AnswerStationUpdateTask.class);

	/**
	 * Constructor stores passed in arguments.
	 * 
	 *
	 */
	protected AnswerStationUpdateTask(String remoteUrl, String localPath){

		//Store our base paths (assume a '/' or '\' delim)...
		remoteBasePath = addTrailingDelimToUrlIfNeeded(remoteUrl);
        logger.info("Setting remoteBasePath to: " + remoteBasePath);

        localBasePath = addTrailingDelimToPathIfNeeded(localPath);
        localBasePath = localBasePath + addTrailingDelimToPathIfNeeded("ResourceBundles");
        logger.info("Setting localBasePath to: " + localBasePath);
	}

	/**
	 * Add a path delimiter if it's missing.
	 * @param path
	 * @return
	 */
	private static String addTrailingDelimToPathIfNeeded( String path ){

		return (path.endsWith(File.separator) ) ? path : path + File.separator;
	}

	/**
	 * Add a URL delimiter if it's missing.
	 * @param url
	 * @return
	 */
	private static String addTrailingDelimToUrlIfNeeded( String url ){

		return (url.endsWith(URL_DELIM) ) ? url : url + URL_DELIM;
	}

	/**
	 * Prepare and return a TEMP local (external) file for saving the downloaded update.
	 * @param filename
	 * @return
	 */
	private static File getLocalTempFile(String filename){

		return getLocalFileByName( filename, FILE_PREFIX_TMP, true );
	}

	/**
	 * Prepare and return a local (external) bundle for processing.
	 * @param filename
	 * @return
	 */
	private static File getLocalResultFile(String filename){

		return getLocalFileByName( filename, "", false );
	}

	/**
	 * Get a local (external) file by name.
	 * @param filename
	 * @return
	 */
	private static File getLocalFileByName(String filename, String prefix, boolean createIfNonExistent){

		String fullPath = (localBasePath != null) ? localBasePath : "";
		fullPath += prefix + filename;
		File file = new File( fullPath );

		if( !file.exists() ){

			if( createIfNonExistent ){

				try {
					file.createNewFile();
				} catch (IOException ioe) {
					logger.error("Failed to create local (external) file at: " + fullPath);
					file = null;
				}
			}
			else{
				file = null;
			}
		}
		return file;
	}

	/**
	 * Download the remote update file into a temp file in the local (external) bundle dir.
	 * @param filename, the name of the remote update file.
	 * @param hashSum, the expected hash of the remote update file.
	 * @return
	 */
	private static File fetchRemoteFile(String filename, String hashSum){

		File file = null;

		String strUrl = remoteBasePath + filename;

		HttpURLConnection huc = null;

		try{

			URL urlConn = new URL( strUrl );

			huc = (HttpURLConnection) urlConn.openConnection();

			//Create a temp file where the downloaded update will be written...
			file = getLocalTempFile( filename );

			//Hmmm, we should have created a tmp file; if we didn't then something has gone horribly "downhill"!
			if( file == null || !file.exists() ) {

				logger.error("Failed to get the local temp (external) file for overwriting: " + filename);
				return null;
			}

			// Make sure we can read from the URL...
			huc.setDoInput(true);
			huc.setDoOutput(true);
			huc.setRequestMethod(HTTP_REQUEST_PROTOCOL_GET);
			addContentMD5RequestProperty(huc);
			huc.setConnectTimeout(HTTP_REQUEST_CONNEXION_TIMEOUT_MS);
			huc.setReadTimeout(HTTP_REQUEST_CONNEXION_TIMEOUT_MS);

			// Stream for retrieving content from the URL connection; closed when done.
			try (InputStream in = huc.getInputStream()) {

				//Read from the remote URL and copy the raw bytes into our file...
				Files.copy( in, file.toPath(), StandardCopyOption.REPLACE_EXISTING );
			}

			//Generate this file's hash and compare it to expected value (if possible)...
			if( StringUtils.hasValue(hashSum) ){

				final String hashAlg = System.getProperty("answerstation.hash.alg", "sha256").equalsIgnoreCase("sha256")?"SHA-256":"MD5";
				String messageHash = calculateHash(filename, file, hashAlg);

				if( StringUtils.hasValue(messageHash) ){

					final boolean hashMatch = messageHash.trim().equals(hashSum.trim());
					logger.info(hashAlg + " match for " + filename + ": " + hashMatch);

					final boolean enforceHashMatch = Boolean.parseBoolean(System.getProperty("answerstation.hash.enforce", "true"));

					if( enforceHashMatch ){

						if( !hashMatch ){

							return null;
						}
					}
				}
			}

			logger.info("Remote update file fetched successfully with lastModified date: " + new Date( huc.getLastModified() ).toString() );
			if( huc.getLastModified() != 0 ){
				file.setLastModified( huc.getLastModified() );
			}

		}
		catch(IOException | NoSuchAlgorithmException e){

			logger.error("We had a problem fetching the remote update file: " + strUrl);
			file = null;
		}
		return file;
	}

	/**
	 * Retrieve and return the contents of a remote checksum file so we can validate the integrity
	 * of the downloaded remote update file. The contents are returned as a String.
	 * @param filename
	 * @return
	 */
	private static String getRemoteFileContents(String basePath, String filename){

		String strUrl = basePath + filename;

		StringBuilder sb = new StringBuilder();

		HttpURLConnection huc = null;

		try{

			URL urlConn = new URL( strUrl );
			huc = (HttpURLConnection) urlConn.openConnection();

			//Make sure we can read from the URL...
			huc.setDoInput(true);
			huc.setDoOutput(true);
			huc.setRequestMethod(HTTP_REQUEST_PROTOCOL_GET);
			addContentMD5RequestProperty(huc);
			huc.setConnectTimeout(HTTP_REQUEST_CONNEXION_TIMEOUT_MS);
			huc.setReadTimeout(HTTP_REQUEST_CONNEXION_TIMEOUT_MS);

			// Reader for retrieving content from the URL connection.
			try (BufferedReader in = new BufferedReader(new InputStreamReader( huc.getInputStream() ) )) {

			//Read from the remote URL and collect the contents...
			String inputLine;

			while ((inputLine = in.readLine()) != null) {

				sb.append( inputLine );
			}

			}

			logger.info("Remote file name is " + filename);
		}
		catch(IOException | NoSuchAlgorithmException e){

			logger.error("We had a problem reading the contents of the remote file: " + strUrl);
		}

		return (sb != null) ? sb.toString() : null;
	}

	/**
	 * Add a content MD5 request property to the HTTP request header.
	 * @param huc
	 * @throws NoSuchAlgorithmException
	 */
	private static void addContentMD5RequestProperty( HttpURLConnection huc ) throws NoSuchAlgorithmException{

		// Create the MessageDigest object for generating an MD5 hash of the data. 
		MessageDigest digest = MessageDigest.getInstance("MD5");

		// Convert the result byte array to a base 64 string.
		byte[] hash = digest.digest();
		String contentMD5 = StringUtils.base64Encode(hash);

		huc.setRequestProperty( HTTP_REQUEST_PROTOCOL_CONTENT_MD5, contentMD5 );
	}

	/**
	 * Calculate and return the digest (hash) for our remote update file using the given algorithm.
	 * @param filename
	 * @return
	 */
	private static String calculateHash(String filename, File theFile, String algorithm){

		try{

			//Default to MD5 if the passed in algorithm value is null...
			algorithm = (algorithm != null) ? algorithm : "MD5";
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			FileInputStream fis = new FileInputStream(theFile);
			BufferedInputStream bis = new BufferedInputStream(fis);

			try (DigestInputStream dis = new DigestInputStream(bis, digest)) {

				while (dis.read() != -1) {}
			}

			byte[] finalHash = digest.digest();

			String hashValueString = byteArray2Hex(finalHash);
			logger.info(algorithm + " hash for '" + filename + "': " + hashValueString);
			return hashValueString;
		}
		catch(NoSuchAlgorithmException | IOException e){

			logger.error("Error calculating hash for '" + filename + "'");

		}
		return "";
	}

	/**
	 * Format a sequence of bytes as a hex string.
	 * @param hash
	 * @return
	 */
	private static String byteArray2Hex(byte[] hash) {

		Formatter formatter = new Formatter();

		for (byte b : hash) {
			formatter.format("%02x", b);
		}

		return formatter.toString();
	}

	/**
	 * 
	 * COMPARE THE PASSED IN DOWNLOADED FILE WITH THE LOCAL (EXTERNAL) BUNDLE LOCATED IN OUR BUNDLE DIR.
	 * 
	 * If the passed in file is newer (has a more recent lastModified date) than the local (external bundle 
	 * located in the bundle dir, then we load this file as the most recent. If we find a newer file, we first
	 * overwrite the old (local external bundle) file with this newer remote file. If we don't find a newer 
	 * file, then we assume that our local (external) bundle is the most recent.
	 * 
	 */
	private static ResourceBundle chooseNewerBundle(File challengerFile){

		if( challengerFile == null){

			logger.error("The downloaded (temp) update file is null!");
			return null;
		}

		String filename = localBasePath + challengerFile.getName().replaceAll(FILE_PREFIX_TMP, "");
		File resultFile = new File(filename);

		//Do we need to overwrite the local (external) bundle with this newer remote file (if possible)?
		if( challengerFile.lastModified() > resultFile.lastModified() ){

			try{	
				//Load the downloaded (remote) file into a PropertyResourceBundle to be sure it's a valid file...
				//Be nice anc close the stream...
				PropertyResourceBundle prb;
				try (FileInputStream fis = new FileInputStream(challengerFile)) {
					prb = new PropertyResourceBundle( fis );
				}

				//If all's well, then overwrite the local (external) bundle with the newly downloaded remote bundle...
				if( prb != null &&  !prb.keySet().isEmpty() ){

					logger.info("Overwriting the local (external) file '" + filename + "' with the newer remote file...");

					FileUtils.copyFile(challengerFile, resultFile);
				}
				//Make sure everything's ok...
				if( resultFile.lastModified() < challengerFile.lastModified() ){
					throw new Exception();
				}

				logger.info("The local (external) file '" + filename + "was successfully overwritten with the newer remote file.");
			}
			catch(Exception e){

				logger.error("Failed to overwrite the local (external) file '" + filename + "' with the newer remote file!");
			}
		}
		else{
			logger.info("Update NOT NEEDED; the local (external) file '" + filename + "' is up-to-date.");
		}
		return createBundleFromFile( resultFile ); 
	}

	/**
	 * Create a ResourceBundle from the passed in file. 
	 * @param file
	 * @return
	 */
	private static ResourceBundle createBundleFromFile(File file){

		PropertyResourceBundle prb = null;

		if( file == null ){
			logger.error("Cannot create PropertyResourceBundle from a null file!");
		}
		else{
			try{	
				try (FileInputStream fis = new FileInputStream( file )) {
					prb = new PropertyResourceBundle( fis );
				}

				logger.info("Successfully created PropertyResourceBundle from file: " + file);
			}
			catch(IOException ioe){

				logger.error("Error while creating PropertyResourceBundle from file: " + file);
				prb = null;
			}
		}
		return prb;
	}

	/**
	 * Load the local (external) bundles and process them.
	 * @return
	 */
	public static boolean loadLocalBundles(){

		logger.info("Loading the local (external) bundles...");
		boolean success = true;

		ResourceBundle asLocalBundle = loadLocalBundleByName( FILENAME_AS );
		ResourceBundle wtLocalBundle = loadLocalBundleByName( FILENAME_WT );

		if( AnswerStationUtil.processBundles(asLocalBundle,wtLocalBundle) ){

			logger.info("Successfully loaded the local (external) bundles!");
		}
		else{
			logger.error("Failed to load the local (external) bundles!");
			success = false;
		}
		return success;

	}


	/**
	 * Load the specified local (external) bundle by name.
	 * @param filename
	 * @return
	 */
	private static ResourceBundle loadLocalBundleByName(String filename){

		//Try to get a handle to the local (external) bundle file...
		File file = getLocalResultFile( filename );
		return createBundleFromFile(file);
	}

	/**
	 * Compare the local (external) bundles with those located on the server. Pick the most recent and
	 * process it.
	 * @return
	 */
	private static boolean loadAnyRemoteUpdates(){

		boolean success = true;
		ResourceBundle asRemoteBundle = loadRemoteBundleByName( FILENAME_AS );
		ResourceBundle wtRemoteBundle = loadRemoteBundleByName( FILENAME_WT );

		success = AnswerStationUtil.processBundles(asRemoteBundle,wtRemoteBundle);
		return success;
	}

	/**
	 * Download the specified remote checksum file, then fetch the remote update file (validated
	 * against that checksum) and return the newer of it and the local (external) bundle.
	 * 
	 * @param filename
	 * @return
	 */
	private static ResourceBundle loadRemoteBundleByName(String filename){

		//Get a handle to the name of the hash alg file being used to validate the checksum
		String hashAlgExtension = System.getProperty("answerstation.hash.alg", "sha256");
		String remoteHashVal = getRemoteFileContents(remoteBasePath, filename + "." + hashAlgExtension);

		//Do we have something to work with?
		if( !StringUtils.hasValue(remoteHashVal) ){

			logger.error("Failed to download checksum, which is required to validate the remote update file; we will now halt the update process.");
			return null;
		}
		File tempFile = fetchRemoteFile( filename, remoteHashVal );
		return chooseNewerBundle(tempFile);
	}

	/**
	 * Load the default (internal) AS and WT bundles from the WAR file and process them.
	 * 
	 * @return
	 */
	public static boolean loadBundlesFromWar(){

		ResourceBundle asWarBundle = ResourceBundle.getBundle( RESOURCE_BUNDLE_PREFIX + BUNDLE_NAME_AS );
		ResourceBundle wtWarBundle = ResourceBundle.getBundle( RESOURCE_BUNDLE_PREFIX + BUNDLE_NAME_WT );

		boolean success = true;

		logger.warn("Since an error occurred while loading the local (external) bundles, we will now attempt to load the default (internal) bundles from the WAR file...");

		try{

			success = AnswerStationUtil.processBundles(asWarBundle,wtWarBundle);
		}
		catch(Exception e){

			logger.error("Exception of type '" + e.getClass().getName() + "' occurred while trying to load the default (internal) bundles: " + e.getMessage());
			success = false;
		}if( success ){

			logger.warn("We successfully loaded the default (internal) bundles from the WAR file.");

			//Copy the default (internal) AS and WT bundles from the WAR file to their external locations
			//so they can serve as the local (external) bundles for any future timer task runs...
			success = outputBundleToFile(asWarBundle, FILENAME_AS) != null;
			if( success ){
				logger.warn("We successfully copied the default (internal) bundle '" + FILENAME_AS + "' to its external location.");

				success = outputBundleToFile(wtWarBundle, FILENAME_WT) != null;
				if( success ){
					logger.warn("We successfully copied the default (internal) bundle '" + FILENAME_WT + "' to its external location.");
				}
				else{
					logger.error("We loaded the default (internal) bundle '" + FILENAME_WT + "', BUT we failed to copy the corresponding file to its external location!");
				}
			}
			else{
				logger.error("We loaded the default (internal) bundle '" + FILENAME_AS + "', BUT we failed to copy the corresponding file to its external location!");
			}
		}
		else{
			logger.error("We failed to load the default (internal) bundles from the WAR file!");
		}
		return success;
	}

	/**
	 * Copy the named default (internal) bundle resource from the WAR to the local (external) bundle dir.
	 * Returns the external file, or null on failure.
	 * @param bundle
	 * @param filename
	 * @return
	 */
	private static File outputBundleToFile( ResourceBundle bundle, String filename ){

		String fullPath = (localBasePath != null) ? localBasePath : "";
		fullPath += filename;
		File file = new File( fullPath );

		if( !file.exists() ){

			try {
				file.createNewFile();

			} catch (IOException ioe) {

				logger.error("Failed to create local (external) file at: " + fullPath);
				file = null;
			}
		}

		if(file != null ){

			try{
				FileUtils.copyFile(AnswerStationUpdateTask.class.getClassLoader().getResourceAsStream(RESOURCE_STREAM_PREFIX + filename), file);
			}
			catch(Exception e){

				logger.error("Failed to copy default (internal) bundle from WAR to external file at: " + fullPath);
				file = null;
			}
		}
		return file;
	}

	/**
	 * 
	 * Attempt to get the latest updated bundles from the remote server. If that fails, then become a
	 * "good samaritan" and try to leverage any local (external) bundles. If that fails, then just load them
	 * from the WAR.
	 * 
	 */
	@Override
	public void run() {

			logger.info("Checking for resource bundle updates...");

			//Our job, should we choose to accept it...
			boolean success = true;

			//...try and load any remote updates from the server...
			success = loadAnyRemoteUpdates();

			//...so, did we succeed?
			if( success ){

				logger.info("Timer task completed without errors.");
			}
			//As a last resort, let's be a "good samaritan" and try to use any local (externally) available bundles...
			else{
				logger.error("Timer task failed to process any bundle updates! Attempting to load the local (external) bundles...");
				success = loadLocalBundles();

				//So, did this work or are we up the creek without a paddle?
				if( success ){

					logger.warn("While the update process failed, we succeeded in loading the local (external) bundles.");
				}
				//Well this is a fine mess we're in now. Let's just load the default bundles...
				else{
					logger.error("We also failed to load the local (external) bundles! Our last hope is to load the default (internal) bundles from the WAR file...");
					success = loadBundlesFromWar();
				}
			}
	}

	public static void main(String[] args) {
		String answerStationCheckSumSha2 = "d16554523114a16a3c09f9ed4246ed5badeab6ed2ab6345d1f66c80d53d9e9a1";
		String answerStationFileName = "F:\\Perforce\\jdoe_workspace\\ws3\\WSG\\2016r1\\release\\src\\dev\\ManagerWeb\\app-config\\src\\main\\resources\\userassistance\\AnswerStation.properties";
		File answerStationFile = new File(answerStationFileName);
		String answerStationCheckSum = calculateHash( "AnswerStation", answerStationFile,"SHA-256");
		System.out.println("static answerstation check sum-SHA2:" + answerStationCheckSumSha2);
		System.out.println("calculated answerstation check sum-SHA2:" + answerStationCheckSum);
		System.out.println("Check sum of answerstation is " +  answerStationCheckSumSha2.equals(answerStationCheckSum)); 
		
		String walkthruCheckSumSha2 = "3c52163a4a8212cd88a21bf220479c99981150c51813793f229229482543c30d";
		String walkthruFileName = "F:\\Perforce\\jdoe_workspace\\ws3\\WSG\\2016r1\\release\\src\\dev\\ManagerWeb\\app-config\\src\\main\\resources\\userassistance\\Walkthru.properties";
		File walkthruFile = new File(walkthruFileName);
		String walkthruCheckSum = calculateHash( "walkthru", walkthruFile,"SHA-256");
		System.out.println("static walkthru check sum-SHA2:" + walkthruCheckSumSha2);
		System.out.println("calculated walkthru check sum-SHA2:" + walkthruCheckSum);
		System.out.println("Check sum of walkthru is " +  walkthruCheckSumSha2.equals(walkthruCheckSum)); 
	}

}
