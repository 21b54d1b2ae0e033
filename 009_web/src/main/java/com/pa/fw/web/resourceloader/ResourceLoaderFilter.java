package com.pa.fw.web.resourceloader;

import com.pa.crypto.crypto.CipherManager;
import com.pa.util.values.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URI;
import java.security.SecureRandom;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * A servlet Filter instance that can load a resource:
 * <ol>
 * <li>Mobile resource (i.e. resource generated in runtime &quot;transferred to
 * the client side&quot;, see {@link #sendResource sendResource})</li>
 * <li>Get resource as stream from classpath</li>
 * </ol>
 * 
 * <ul>
 * <li>Mobile resources are loaded from {context}/ldr/{generated file name}</li>
 * <li>a URI to get a resource from classpath is
 * {context}/ldr/::cp::web-resources/path/to/resource</li>
 * </ul>
 * The base URI &quot;/ldr&quot; can be overridden with the init parameter
 * {class name}.BASE_URI, which must start with '/'.
 * <p>
 * You can gain access to the request URI of a classpath resource by using
 * {@link #getClasspathResourceAsURI(String) getClasspathResourceAsURI} method.
 * <p>
 * The path of any classpath based resource must start with
 * &quot;web-resources/&quot;; other classpath resources are not served.
 * <p>
 * Tokens such as "[PA_JFW_SRVLT_CTX]" can be replaced with the context path
 * for specific types of resources (by default css, txt and js, configurable
 * with the init parameter {class name}.SUPPORTED_FILETYPES, separated by ':').
 * In this case, use the tag {@link ClasspathResourceLoaderTag ClasspathResourceLoaderTag} and
 * pass tokenized=&quot;true&quot; OR use
 * {@link #getTokenizedClasspathResourceAsURI(String) getTokenizedClasspathResourceAsURI}
 * when you build your URIs.
 * <p>
 * This class deletes all the generated resources left in its work folder at
 * the start of the web app.
 * 
 * @see ResourceDescriptor
 * 
 */
public class ResourceLoaderFilter implements Filter {
	
	/**
	 * Marks token replacement right after "::cp": "/ldr/::cp-t::web-resources/a.css" versus
	 * "/ldr/::cp::web-resources/a.css".
	 */
	private static final String TOKENIZED_INDICATOR = "-t";
	private static final SecureRandom RANDOM = new SecureRandom();
	private static Logger logger = Logger.getLogger(ResourceLoaderFilter.class);
	/**
	 * This and the other static fields are set in init() and shared by every filter instance in
	 * the class loader, so the last instance initialized governs the static helpers.
	 */
	private static File tmpDir;
	
	/**
	 * Static helpers return "/ldr/..." until init() applies a BASE_URI override.
	 */
	private static String baseUri = "/ldr";
	private static String contextPath;
	private static String rawContextPath;
	/**
	 * Brackets are escaped because they are regex metacharacters; this matches the literal token.
	 */
	private Pattern CONTEXT_PATH_TOKEN_PATTERN = Pattern.compile("\\[PA_JFW_SRVLT_CTX\\]");
	private Set<String> fileTypesSupportingTokensReplacment = new HashSet<String>();
	private boolean clientCacheEnabled = true;
	/**
	 * Twenty minutes: 20 * 60 = 1200, giving "max-age=1200, public".
	 */
	private String cacheControlHeader = String.format("max-age=%d, public", 20 * 60);
	/**
	 * Context path plus base URI, e.g. "/app" + "/ldr" = "/app/ldr"; null until init() runs.
	 */
	private static String fullBaseUri;
	
	private Map<String, String> contTypeMap = new HashMap<String, String>();

	@Override
	public void destroy() {
		;
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		HttpServletRequest hreq = (HttpServletRequest) request;
		// Every "/::cp" URI also starts with fullBaseUri, so the classpath check must come before
		// the generic branch.
		String requestUri = hreq.getRequestURI();

		// classpath resource
		if (requestUri.startsWith(fullBaseUri + "/::cp")) {
			// default is NO tokens replacement
			boolean tokenizerWasRequested = requestUri.startsWith(fullBaseUri + "/::cp" + TOKENIZED_INDICATOR);
			
			// since tokenization is taxing, for the requested type we'll check if this type content supports tokenization 
			if (tokenizerWasRequested) {
				// Text after the last dot, lower-cased: "a.CSS" gives "css"; without a dot this is
				// the whole URI, which matches no type.
				String resourceType = requestUri.substring(requestUri.lastIndexOf('.') + 1).toLowerCase();
				// Tokenized requests for unsupported types, such as images, fall back to a plain
				// byte copy.
				tokenizerWasRequested = fileTypesSupportingTokensReplacment.contains(resourceType);			
			}

			doLoadClasspathResource(response, hreq, requestUri, tokenizerWasRequested);
		} else if (requestUri.startsWith(fullBaseUri)) {
			// ok, it looks like we can handle this request
			doLoadResource(response, hreq, requestUri);
		} else {
			// pass
			chain.doFilter(request, response);
		}

	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		// load file types that can get service with token replacement
		String supportedFiletype = filterConfig.getInitParameter(this.getClass().getName() + ".SUPPORTED_FILETYPES");
		// A configured list replaces the defaults entirely; extensions are compared lower-cased,
		// so list them in lower case.
		if (StringUtils.hasValue(supportedFiletype)) {
			// tokens separated by ':'
			for (String currType : supportedFiletype.split(":")) {
				fileTypesSupportingTokensReplacment.add(currType);
			}
		}
		else {
			// take the Defaults
			fileTypesSupportingTokensReplacment.add("css");
			fileTypesSupportingTokensReplacment.add("txt");
			fileTypesSupportingTokensReplacment.add("js");
		}
		
		// this trick enables us to override the base URI of this filter
		String userConfiguredUriParamName = this.getClass().getName() + ".BASE_URI";
		String userConfiguredUri = filterConfig.getInitParameter(userConfiguredUriParamName);

		if (StringUtils.hasValue(userConfiguredUri)) {
			// The value is appended straight to the context path, e.g. "/app" + "/files", hence
			// the leading "/".
			if (!userConfiguredUri.startsWith("/")) {
				throw new ServletException("The value of " + userConfiguredUriParamName
						+ " doesn't follow the path mapping syntax - is must start with a '/''");
			}

			baseUri = userConfiguredUri;
		}

		ServletContext servletContext = filterConfig.getServletContext();
		// contextPath keeps its slashes for request matching; rawContextPath drops the leading and
		// trailing "/" for token replacement: "/app" becomes "app", and the root context "" stays
		// "".
		contextPath = rawContextPath = servletContext.getContextPath();
		rawContextPath = rawContextPath.replaceAll("^/", "").replaceAll("/$", "");

		// Computed after the BASE_URI override so request matching uses the overridden value.
		fullBaseUri = contextPath + baseUri;

		String cacheConfigParamName = this.getClass().getName() + ".CLIENT_CACHE";
		String cachConfigValue = filterConfig.getInitParameter(cacheConfigParamName);
		if (StringUtils.hasValue(cachConfigValue)) {
			// Boolean.valueOf yields true only for "true", ignoring case; any other value disables
			// client caching.
			clientCacheEnabled = Boolean.valueOf(cachConfigValue);
		}

		//init contentTypeMAp
		initialContentType();
		
		// prepare a temporary resource folder
		// destroy on startup old files
		tmpDir = (File) servletContext.getAttribute("javax.servlet.context.tempdir");
		// Generated files go in a subfolder of the container temp dir given by the standard
		// javax.servlet.context.tempdir attribute.
		String tmpFolder = tmpDir.getPath() + "/srv-ldr-work";
		tmpDir = new File(tmpFolder);
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}
		else
		{
			// Files from a previous run are deleted at startup; a failed delete is ignored and the
			// file stays.
			File []  oldFiles = tmpDir.listFiles();
			for (File oldFile : oldFiles) {
				if (logger.isDebugEnabled())
				{
					logger.debug("Deleting old temporary resource: " + oldFile.getPath());
				}
				oldFile.delete();
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("baseUrl for resource loader is: " + baseUri);
			logger.debug("work folder is: " + tmpDir);
		}
	}

	private void initialContentType() {
		// Keys are lower-case extensions; any extension not listed gets no content type from this
		// map.
		contTypeMap.put("jsf", "text/javascript");
		contTypeMap.put("js", "application/javascript");
		contTypeMap.put("jpg", "image/jpg");
		contTypeMap.put("png", "image/png");
		contTypeMap.put("gif", "image/gif");
		contTypeMap.put("css", "text/css");
	}
	/**
	 * Utility method for building a request URI to a resource on the classpath
	 * 
	 * @param path
	 *            the relative path of the classpath resource
	 * @return Returns the URI to acess the resource
	 */
	public static String getClasspathResourceAsURI(String path) {
		// With the default base URI, "web-resources/a.js" becomes "/ldr/::cp::web-resources/a.js",
		// relative to the context.
		String classpathUri = baseUri + "/::cp::" + path;
		return classpathUri;
	}
	
	/**
	 * Converts a given path of a classpath resource to an absolute path that
	 * includes the context of the web application. The return value can be used
	 * as a link from a JSF page.
	 * 
	 * @param path
	 *            the path of a classpath resource
	 * @param servletContext
	 *            the active servlet context
	 * @return returns the absoluate URI as the link to the target resource
	 */
	public static String getClasspathResourceAsAbsoluteURI(String path, ServletContext servletContext) {
		String calculatedPath = getClasspathResourceAsURI(path);
		String ctx = servletContext.getContextPath();
		// baseUri always starts with "/" because of the default and the check in init(), so this
		// branch is the one taken, e.g. "/app" + "/ldr/::cp::web-resources/a.js".
		if (calculatedPath.startsWith("/")) {
			return ctx + calculatedPath;
		}

		return ctx + '/' + calculatedPath;
	}

	/**
	 * Utility method for building a request URI to a resource on the classpath
	 * that supports tokens replacement feature (replacing tokens like
	 * "[PA_JFW_SRVLT_CTX]"). 
	 * <p>
	 * A developer can use this method to build a relative URI that points to a
	 * resource that should go through token replacement process.
	 * <p>
	 * Notice that the capabilities of this function can be applied on certain
	 * types of resources only (see the SUPPORTED_FILETYPES init parameter). 
	 * 
	 * @param uriToResource
	 *            the relative path of the classpath resource
	 * @return Returns the URI to acess the resource
	 */
	public static String getTokenizedClasspathResourceAsURI(String uriToResource) {
		// Yields "/ldr/::cp-t::web-resources/a.css"; doFilter replaces tokens only if the
		// extension is a supported type.
		String classpathUri = baseUri + "/::cp" + TOKENIZED_INDICATOR + "::" + uriToResource;
		return classpathUri;
	}

	
	/**
	 * Converts a given path of a classpath resource to an absolute path that
	 * includes the context of the web application. The return value can be used
	 * as a link from a JSF page.
	 * 
	 * @param uriToResource
	 *            the path of a classpath resource
	 * @param servletContext
	 *            the active servlet context
	 * @return returns the absoluate URI as the link to the target resource
	 */
	public static String getClasspathTokenizedResourceAsAbsoluteURI(String uriToResource, ServletContext servletContext) {
		// Same as the non-tokenized variant plus the "-t" marker:
		// "/app/ldr/::cp-t::web-resources/a.css".
		String calculatedPath = getTokenizedClasspathResourceAsURI(uriToResource);
		String ctx = servletContext.getContextPath();
		if (calculatedPath.startsWith("/")) {
			return ctx + calculatedPath;
		}

		return ctx + '/' + calculatedPath;
	}
	
	/**
	 * Stores the content of a resource in a temporary file and redirects the
	 * client to the URI from which it can be loaded once. You can determine the
	 * content and the content type of the converted resource.
	 * 
	 * @param content
	 *            the input to send to the client
	 * @param contentType
	 *            the MIME type of the resource such as application/x-excel
	 * @param hres
	 *            Http Servlet Response to sendRedirect
	 * @param headers
	 *            headers for this response to be written to the client
	 *            automatically
	 * @throws RuntimeException
	 *             Indicates that we failed to successfully manipulate the
	 *             temporary resource file in the server. Anyway, this is a
	 *             wrapper for the original exception
	 */
	public static void sendResource(byte[] content, String contentType, HttpServletResponse hres,
			ResourceDescriptor.HttpHeader... headers) {

		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		ResourceDescriptor rd = null;

		try {
			// An MD5 hex digest of a 130-bit random number plus the current time, giving an
			// unpredictable 32-character prefix.
			String tmpFilenamePrefix = CipherManager.EncryptionAlgo.MD5
					.encodeToHexString(new BigInteger(130, RANDOM).toString(32) + new Date().toString());
			// tmpDir is set in init(); before that it is null and the file lands in the default
			// system temp dir, where doLoadResource does not look.
			File tmpFile = File.createTempFile(tmpFilenamePrefix, ".bin", tmpDir);
			// Also removed at JVM exit in case the client never fetches it; a fetch deletes it in
			// doLoadResource.
			tmpFile.deleteOnExit();
			fos = new FileOutputStream(tmpFile);
			oos = new ObjectOutputStream(fos);

			// The descriptor and then the content are written as two objects; doLoadResource reads
			// them back in this order, so both sides must change together.
			rd = new ResourceDescriptor(tmpFile.getAbsolutePath(), true, contentType);
			rd.getHeaders().addAll(Arrays.asList(headers));
			// put this full base uri
			String uri = String.format("%s/%s", fullBaseUri, tmpFile.getName());
			// Absolute URI including the context path, matched by the generic base-URI branch of
			// doFilter.
			rd.setUri(uri);

			// now we can write the resource descriptor (it has been prepared)
			oos.writeObject(rd);

			oos.writeObject(content);

			hres.sendRedirect(rd.getUri());

		} catch (Exception e) {
			logger.error("Failed to register resource", e);
			// Any failure, the redirect included, is rethrown unchecked; a partly written file is
			// left for deleteOnExit or the next startup cleanup.
			throw new RuntimeException("Failed to redirect resource request", e);
		} finally {
			// close handles to files using statically identified streams
			try {
				if (null != oos) {
					// Closing the object stream also closes the file stream beneath it.
					oos.close();
				}

			} catch (IOException ioe) {
				logger.error("Failed to create temporary file", ioe);
			}
		}

	}

	private void doLoadResource(ServletResponse response, HttpServletRequest hreq, String requestUri)
			throws ServletException {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		File fileToLoad = null;
		try {
			HttpServletResponse hres = (HttpServletResponse) response;
			// Strips fullBaseUri and the following "/": "/app/ldr/abc.bin" gives "abc.bin".
			String filePath = requestUri.substring(fullBaseUri.length() + 1);

			// security - remove any illegal variations of the path..
			// you should never be able to navigate outise this folder since it
			// contains only files generated in runtime
			filePath = new URI(filePath).normalize().toString();
			// Normalization turns "x/../../y" into "../y", so any path still leaving the work
			// folder starts with "..".
			if (filePath.startsWith("..")) {
				logger.warn("Attempt to load a resource from outside the target folder.");
				((HttpServletResponse) response).sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}

			fileToLoad = new File(tmpDir + "/" + filePath);
			fis = new FileInputStream(fileToLoad);
			ois = new ObjectInputStream(fis);

			// this is the contract for reading from the file
			ResourceDescriptor rd = (ResourceDescriptor) ois.readObject();

			// now write the resource
			hres.setContentType(rd.getContentType());

			// write all headers
			for (ResourceDescriptor.HttpHeader header : rd.getHeaders()) {
				// Added, not set, so repeated headers in the descriptor produce repeated header
				// lines.
				hres.addHeader(header.name, header.value);
			}

			// the content follows the resource descriptor
			byte[] content = (byte[]) ois.readObject();

			// Length is set before writing so the body is sent with a known size.
			hres.setContentLength(content.length);
			hres.getOutputStream().write(content);
			content = null;
			hres.flushBuffer();
		} catch (Exception e) {
			logger.error("Failed to reconstruct resource", e);
			throw new ServletException("Failed to reconstruct resource", e);
		} finally {
			// close handles to files using statically identified streams
			try {
				if (null != ois) {
					ois.close();
				}

			} catch (IOException ioe) {
				logger.error("Failed to read temporary file", ioe);
			}

			if (null != fileToLoad && fileToLoad.isFile()) {
				// Deleted on every outcome, failures included, so a generated resource is served
				// at most once.
				fileToLoad.delete();
			}

		}
	}

	private void doLoadClasspathResource(ServletResponse response, HttpServletRequest hreq, String requestUri,
			boolean replaceTokens) throws ServletException {

		// Example: ...../::cp::web-resources/path/to/resource.css

		// step 1: get the path
		if (logger.isDebugEnabled()) {
			logger.debug("Requested a classpath resource: " + requestUri);
		}
		// Removes either prefix form, "::cp::" or "::cp-t::"; fullBaseUri is read as a regex here.
		String actualResourcePath = requestUri
				.replaceFirst(fullBaseUri + "/::cp-?t?::", "");

		InputStream is = null;
		try {

			// security - remove any illegal variations of the path..
			actualResourcePath = new URI(actualResourcePath).normalize().toString();
			// Normalizing first keeps "web-resources/../x" from passing the prefix check.
			if (!actualResourcePath.startsWith("web-resources/") //required classpath best practice suggestion
					|| !isChild("web-resources/", actualResourcePath)) {
				logger.warn("Classpath resource must be loaded from the 'web-resources' folder");
				((HttpServletResponse) response).sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}

			// The context class loader also sees resources packaged with the web application.
			ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
			is = contextLoader.getResourceAsStream(actualResourcePath);
			if (null == is) {
				logger.error("No such resource on classpath: " + actualResourcePath);
				((HttpServletResponse) response).sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}

			// check if the browser asks for an up to date version
			// browser save an object E-tag and asks the server if such an
			// object should
			// be downloaded based on the browser ETag. We use the same tag.
			// the ETag is calculated based on the path and on the server side
			// object number
			ServletContext servletContext = hreq.getSession().getServletContext();
			// hreq.getSession() creates a session if none exists; the tag combines the context
			// instance's identity hash with the path hash, so it stays the same while the file
			// content changes within one context.
			String Etag = "" + (System.identityHashCode(servletContext) + actualResourcePath.hashCode());

			String ifNoneMatch = hreq.getHeader("If-None-Match");
			// An exact string comparison; the tag is sent unquoted and must come back unchanged to
			// produce a 304.
			if (Etag.equals(ifNoneMatch)) {
				HttpServletResponse hres = (HttpServletResponse) response;
				if (clientCacheEnabled) {
					hres.setHeader("Cache-Control", cacheControlHeader);
				}
				((HttpServletResponse) response).setStatus(HttpServletResponse.SC_NOT_MODIFIED);
				return;
			} else {
				// if not the latest version, mark the Etag (which is a server
				// side plus the path hash code)
				HttpServletResponse hres = (HttpServletResponse) response;
				hres.setHeader("ETag", Etag);
			}

			// Content type is taken from the extension of the request URI.
			setResponseContentType(response, requestUri);

			// set cache-control values only if client cache is enabled
			if (clientCacheEnabled) {
				HttpServletResponse hres = (HttpServletResponse) response;
				hres.setHeader("Cache-Control", cacheControlHeader);
			}

			OutputStream os = response.getOutputStream();
			// True only when the URI carried "-t" and the extension is a supported type.
			if (replaceTokens) {
				writeToStreamWithTokensReplacement(is, os);
			} else {
				writeToStreamWithoutTokensReplacement(is, os);
			}
			

		} catch (IOException e) {
			logger.error("Failed to reconstruct resource", e);
			throw new ServletException("Failed to load resource from classpath: " + actualResourcePath, e);
		} catch (URISyntaxException e) {
			logger.error("Failed to parse URI.", e);
			throw new ServletException("Failed to parse URI: " + actualResourcePath, e);
		} finally {
			// close handles to files using statically identified streams
			try {
				if (null != is) {
					is.close();
				}

			} catch (IOException ioe) {
				logger.error("Failed to read resource", ioe);
			}
		}
	}




	private void setResponseContentType(ServletResponse response, String requestUri) {
		// derive the content type from the file extension
		int x = requestUri.length();
		// Text after the last dot; with no dot this is the whole URI.
		String mimeType = requestUri.substring(requestUri.lastIndexOf(".") + 1);
		
		if (mimeType == null) {
			mimeType = "css";
		}
		// Extensions missing from contTypeMap pass null to setContentType.
		response.setContentType(contTypeMap.get(mimeType.toLowerCase()));
	}

	private void writeToStreamWithoutTokensReplacement(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[1024];
		int read = is.read(buffer);
		// read() returns -1 at end of stream, ending the loop.
		while (read > 0) {
			// write to output
			os.write(buffer, 0, read);

			read = is.read(buffer);
		}
	}

	private void writeToStreamWithTokensReplacement(InputStream is, OutputStream os) throws IOException {
		BufferedReader br = null;
		// The platform default charset is used here and in getBytes(), so non-ASCII content
		// depends on the JVM default.
		InputStreamReader isr = new InputStreamReader(is);
		try {
			br = new BufferedReader(isr);
			
			// get next line
			String currStr = br.readLine();
			while (currStr != null) {				
				// apply tokens
					currStr = CONTEXT_PATH_TOKEN_PATTERN.matcher(currStr).replaceAll(rawContextPath) + '\n';
					os.write(currStr.getBytes());

				// get next line
				currStr = br.readLine();
			}
		} catch (IOException e) {
			// we must close those resources
			if (br != null) {
				// The exception is rethrown to the caller below; on success the
				// caller's finally closes the input stream.
				br.close();
			} else if (isr != null) {
				isr.close();
			}
			
			// Note: the buffered reader is closed instead of the reader,
			// since closing it also closes the underlying reader
			throw e;
		}

	}

	
	/**
	 * Both paths are normalized before a plain prefix test; a parse failure yields false.
	 */
	public boolean isChild(String parent, String child) {
		boolean result = false;
		try {
			child = new URI(child).normalize().toString();
			parent = new URI(parent).normalize().toString();
			result = child.startsWith(parent);
		} catch (Exception e) {
			logger.error("Failed to parsed URI", e);
		}

		if (logger.isDebugEnabled()) {
			logger.debug(child + (result ? "" : " not") + " child of " + parent);
		}
		
		return result;
	}
}
