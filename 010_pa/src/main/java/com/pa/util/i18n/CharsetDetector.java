package com.pa.util.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

/**
 * Auto detect the character encoding.
 * </p>
 * <strong>Usage Samples:</strong>
 * <ul>
 * <li>The simple usage:
 * <i><code>CharsetDetector.detect(InputStream)</code></i></strong></li>
 * <li>The multi-language hint usage:
 * <i><code>CharsetDetector.detect(InputStream, int)</code></i></li>
 * <li>The default charset and multi-language hint usage:
 * <i><code>CharsetDetector.detect(InputStream, String, int)</code></i></strong></li>
 * <li>To input a stream and copy its content, the simple usage:
 * <i><code>CharsetDetector.detect(InputStream, OutputStream)</code></i></strong></li>
 * <li>To input a stream and copy its content, the multi-language hint usage:
 * <i><code>CharsetDetector.detect(InputStream, OutputStream, int)</code></i></strong></li>
 * <li>To input a stream and copy its content, the default charset and multi-language hint usage:
 * <i><code>CharsetDetector.detect(InputStream, OutputStream, String, int)</code></i></strong></li>
 * </ul>
 */
public class CharsetDetector {

	/**
	 * Feed the source InputStream until the charset detector detected or reached the end of stream.
	 * If both of them cannot be found, and the default charset isn't <code>null</code>, the method
	 * will returned.
	 * 
	 * @param source The source InputStream which will be diagnosed.
	 * @param defaultCharset Default output charset name if cannot look it out.
	 * @param languageHint Language hint passed to the detector
	 * @return the detected charset name
	 * @throws IOException if cannot read the source InputStream.
	 */
	public static String detect(InputStream source, String defaultCharset, 	int languageHint) throws IOException {
		
		/** The implemenation of <code>nsICharsetDetectionObserver</code>.  */
		final class CharsetObserver implements nsICharsetDetectionObserver {

			/**
			 * Starts at the default so that, if the detector never calls Notify, the default (null
			 * from the shorter overloads) is what gets returned.
			 */
			private String charset = defaultCharset;

			@Override
			public void Notify(String charset) {
				this.charset = charset;
			}			
		}

		CharsetObserver observer = new CharsetObserver();
		// languageHint goes to the detector unchanged; the overloads without a hint pass 0.
		nsDetector charsetDetector = new nsDetector(languageHint);
		charsetDetector.Init(observer);
		byte[] rawBuff = new byte[1024];

		int len;
		boolean done = false;
		// Stays true only while every buffer read so far is pure ASCII. Once one buffer fails the
		// check, it is never tested again.
		boolean isAscii = true;

		// Reads at most 1024 bytes per pass. It stops as soon as DoIt reports done, so the rest of
		// the stream stays unread. The stream is not closed here; the caller owns it.
		while ((!done) && (len = source.read(rawBuff, 0, rawBuff.length)) != -1) {
			if (isAscii) {
				isAscii = charsetDetector.isAscii(rawBuff, len);
			}
			
			// Leading all-ASCII buffers are never fed to the detector. Feeding begins with the
			// first buffer that contains a non-ASCII byte.
			if (!isAscii && !done) {
				done = charsetDetector.DoIt(rawBuff, len, false);
			}
		}
		
		// Closes the detector's input so it can still report a best guess through Notify when DoIt
		// never returned true.
		charsetDetector.DataEnd();
		// An empty stream never enters the loop and also yields "ASCII", whatever the default is.
		return isAscii ? "ASCII" : observer.charset;
	}
	
	/**
	 * Feed the source InputStream until the charset detector detected or reached the end of stream.
	 * If cannot find it out, <code>null</code> is returned.
	 * 
	 * @param source The source InputStream which will be diagnosed.
	 * @return the detected charset name
	 * @throws IOException if cannot read the source InputStream.
	 */
	public static String detect(InputStream source) throws IOException {
		// The cast picks the String overload. A bare null would match both detect(InputStream,
		// String, int) and detect(InputStream, OutputStream, int).
		return detect(source, (String) null, 0);
	}

	/**
	 * Feed the source InputStream until the charset detector detected or reached the end of stream.
	 * If cannot find it out, <code>null</code> is returned.
	 * 
	 * @param source The source InputStream which will be diagnosed.
	 * @param languageHint Language hint passed to the detector
	 * @return the detected charset name
	 * @throws IOException if cannot read the source InputStream.
	 */
	public static String detect(InputStream source, int languageHint) throws IOException {
		return detect(source, (String) null, languageHint);
	}

	/**
	 * Feed the source InputStream until the charset detector detected or reached the end of stream.
	 * At the same time, copy the content of source to destination OutputStream.
	 * If both of them cannot be found, and the default charset isn't <code>null</code>, the method
	 * will returned.
	 * 
	 * @param source The source InputStream which will be diagnosed and copied.
	 * @param dest The destination OutputStream.
	 * @param defaultCharset Default output charset name if cannot look it out.
	 * @param languageHint Language hint passed to the detector
	 * @return the detected charset name
	 * @throws IOException if cannot read the source InputStream or write the destination OutputStream.
	 */
	public static String detect(InputStream source, OutputStream dest, String defaultCharset,
			int languageHint) throws IOException {
		
		/** The implemenation of <code>nsICharsetDetectionObserver</code>. */
		final class CharsetObserver implements nsICharsetDetectionObserver {

			private String charset = defaultCharset;

			@Override
			public void Notify(String charset) {
				this.charset = charset;
			}			
		}

		CharsetObserver observer = new CharsetObserver();
		nsDetector charsetDetector = new nsDetector(languageHint);
		charsetDetector.Init(observer);
		byte[] rawBuff = new byte[1024];

		int len;
		boolean done = false;
		boolean isAscii = true;

		while ((!done) && (len = source.read(rawBuff, 0, rawBuff.length)) != -1) {

			// Written before detection so every byte read is copied. Bytes left in source after
			// detection finishes early are not copied.
			dest.write(rawBuff, 0, len);

			if (isAscii) {
				isAscii = charsetDetector.isAscii(rawBuff, len);
			}
			
			if (!isAscii && !done) {
				done = charsetDetector.DoIt(rawBuff, len, false);
			}
		}
		
		// Same end-of-input step as the copy-less overload, so both report the detector's final
		// guess.
		charsetDetector.DataEnd();
		return isAscii ? "ASCII" : observer.charset;
	}
	
	/**
	 * Feed the source InputStream until the charset detector detected or reached the end of stream.
	 * At the same time, copy the content of source to destination OutputStream.
	 * If cannot find it out, <code>null</code> is returned.
	 * 
	 * @param source The source InputStream which will be diagnosed and copied.
	 * @param dest The destination OutputStream.
	 * @return the detected charset name
	 * @throws IOException if cannot read the source InputStream or write the destination OutputStream.
	 */
	public static String detect(InputStream source, OutputStream dest) throws IOException {
		return detect(source, dest, null, 0);
	}
	
	/**
	 * Feed the source InputStream until the charset detector detected or reached the end of stream.
	 * At the same time, copy the content of source to destination OutputStream.
	 * If cannot find it out, <code>null</code> is returned.
	 * 
	 * @param source The source InputStream which will be diagnosed and copied.
	 * @param dest The destination OutputStream.
	 * @param languageHint Language hint passed to the detector
	 * @return the detected charset name
	 * @throws IOException if cannot read the source InputStream or write the destination OutputStream.
	 */
	public static String detect(InputStream source, OutputStream dest, int languageHint) throws IOException {
		return detect(source, dest, null, languageHint);
	}
}
