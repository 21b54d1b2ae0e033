package com.pa.util.httpclient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Supports multi part POST
 * 
 */
public class HttpClientMultipartPost extends SimpleHttpClient {

	/**
	 * Stream part that reports the caller's length as its content length. The multipart entity can
	 * then give a total length instead of an unknown one. The length is not checked against what
	 * the stream actually yields.
	 */
	private class InputStreamKnownSizeBody extends InputStreamBody {

		private int length;

		public InputStreamKnownSizeBody(InputStream in, int length,
				String mimeType, String filename) {
			super(in, mimeType, filename);
			this.length = length;
		}

		@Override
		public long getContentLength() {
			return length;
		}
	}

	private static class PostMethodFactory implements MethodFactory {
		@Override
		public HttpRequestBase create(String uri) {
			return new HttpPost(uri);
		}

		@Override
		public HttpRequestBase reset(HttpRequestBase request) {
			// Builds a new HttpPost for the same URI rather than reusing the old request, so no
			// entity or header set on it carries over.
			return create(request.getURI().toString());
		}
	}

	/**
	 * Parts accumulate here across add calls until reset() replaces the entity.
	 */
	MultipartEntity entity = new MultipartEntity(
			HttpMultipartMode.BROWSER_COMPATIBLE);

	public HttpClientMultipartPost() {
		super(new PostMethodFactory());
	}

	/**
	 * Add a part-entity
	 * 
	 * @param name
	 *            - The part name
	 * @param value
	 *            - The Stringified data
	 * @param encoding
	 *            - The name of the charset used to encode the value
	 * @throws UnsupportedEncodingException
	 */
	public void addStringPart(String name, String value, String encoding) throws UnsupportedEncodingException {
		entity.addPart(name, new StringBody(value, "text/plain", Charset
				.forName(encoding)));
	}

	/**
	 * Add a string part in UTF-8 format
	 * 
	 * @see #addStringPart(String, String, String)
	 * @throws UnsupportedEncodingException
	 */
	public void addStringPart(String name, String value)
			throws UnsupportedEncodingException {
		addStringPart(name, value, "UTF-8");
	}

	/**
	 * Add a file to post
	 * 
	 * @param name
	 *            - The part name
	 * @param filePath
	 *            - The file path to post to the part stream
	 * @param fileType
	 *            - The file type (for example: "image/jpeg")
	 */
	public void addFilePart(String name, String filePath, String fileType) {
		File file = new File(filePath);
		entity.addPart(name, new FileBody(file, fileType));
	}

	public void addFilePart(String name, String filePath) {
		File file = new File(filePath);
		// The literal "file" is sent as this part's MIME type.
		entity.addPart(name, new FileBody(file, "file"));
	}

	/**
	 * Add a part read from the stream, reporting the given length as its
	 * content length
	 */
	public void addInputStreamPart(String name, InputStream in, int length,
			String mimeType, String filename) {
		entity.addPart(name, new InputStreamKnownSizeBody(in, length, mimeType,
				filename));
	}

	@Override
	public void reset() {
		super.reset();
		// Replaced after super.reset() so the next request starts with no parts.
		entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
	}

	@Override
	protected void prepareToSend(HttpRequestBase method) throws IOException {
		HttpPost postMethod = (HttpPost) method;

		postMethod.setEntity(entity);
	}
}
