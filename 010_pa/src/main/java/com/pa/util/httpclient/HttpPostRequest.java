package com.pa.util.httpclient;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * Multipart POST builder. Code in this package calls prepareToSend() and then executes getPost().
 */
public class HttpPostRequest {

    /**
     * Reports the caller-supplied length as the part's content length, letting the multipart
     * entity compute a total length. The value is not checked against the stream.
     */
    private class InputStreamKnownSizeBody extends InputStreamBody {

        private int length;

        public InputStreamKnownSizeBody(InputStream in, int length, String mimeType, String filename) {
            super(in, mimeType, filename);
            this.length = length;
        }

        @Override
        public long getContentLength() {
            return length;
        }
    }

    private ArrayList<NameValuePair> requestHeaders = new ArrayList<NameValuePair>();

    private HttpPost post;

    private MultipartEntity entity;

    public HttpPostRequest(String uri) {
        reset(uri);
    }

    /**
     * Aborts only the HttpPost created by the latest reset.
     */
    public void abort() {
        if (post != null) {
            post.abort();
        }
    }

    public void addHeader(String name, String value) {
        requestHeaders.add(new BasicNameValuePair(name, value));
    }

    /**
     * Replaces the request and drops all parts. Headers in requestHeaders are kept and apply to
     * the new request too.
     */
    public void reset(String uri) {
        this.post = new HttpPost(uri);

        entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
    }

    /**
     * Add a part-entity
     *
     * @param name - The part name
     * @param value - The Stringified data
     * @param encoding - The name of the charset used to encode the value
     * @throws UnsupportedEncodingException
     */
    public void addStringPart(String name, String value, String encoding) throws UnsupportedEncodingException {
        // Charset.forName throws on an unknown charset name.
        entity.addPart(name, new StringBody(value, "text/plain", Charset.forName(encoding)));
    }

    /**
     * Add a string part in UTF-8 format
     *
     * @see #addStringPart(String, String, String)
     * @throws UnsupportedEncodingException
     */
    public void addStringPart(String name, String value) throws UnsupportedEncodingException {
        addStringPart(name, value, "UTF-8");
    }

    /**
     * Add a file to post
     *
     * @param name - The part name
     * @param filePath - The file path to post to the part stream
     * @param fileType - The file type (for example: "image/jpeg")
     */
    public void addFilePart(String name, String filePath, String fileType) {
        File file = new File(filePath);
        entity.addPart(name, new FileBody(file, fileType));
    }

    public void addFilePart(String name, String filePath) {
        File file = new File(filePath);
        // The literal "file" is used as this part's MIME type.
        entity.addPart(name, new FileBody(file, "file"));
    }

    /**
     * Add a part read from the stream, reporting the given length as its
     * content length
     */
    public void addInputStreamPart(String name, InputStream in, int length, String mimeType, String filename) {
        entity.addPart(name, new InputStreamKnownSizeBody(in, length, mimeType, filename));
    }

    /**
     * Headers are added, not set, so calling this twice on the same post duplicates them.
     */
    void prepareToSend() {

        for (NameValuePair header : requestHeaders) {
            post.addHeader(header.getName(), header.getValue());
        }
        // The entity is attached as is, so parts added after this call still reach it.
        post.setEntity(entity);
    }

    HttpPost getPost() {
        return post;
    }

}
