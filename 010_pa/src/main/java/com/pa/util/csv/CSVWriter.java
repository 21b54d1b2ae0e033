/*
 * Writes rows from a CSVWriterDataSource through the opencsv writer, either to a caller-supplied
 * Writer or to a file this class opens itself. The separator, quote, escape and line-end setters
 * must be called before write, which reads them when it builds the opencsv writer; flush and close
 * act on whatever write created.
 */
package com.pa.util.csv;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes CSV data from a data source - either to a file or to a writer
 * 
 * 
 * 
 */
public class CSVWriter {
	
	private final File targetFile;

	private Writer targetWriter;

	//default settings
	private char quoteEscapeChar = '"';
	private String lineEnd = "\n";
	private char quoteCharacter = '"';
	private char separator = ',';
	
	private au.com.bytecode.opencsv.CSVWriter actualWriter;
	
	private FileOutputStream fos;

	private BufferedOutputStream bos;
	
	/**
	 * 
	 * Constructor.
	 * @param pTargetFile target data file
	 * 
	 */
	public CSVWriter(final File pTargetFile) {
		this.targetFile = pTargetFile;
		this.targetWriter = null;
	}
	
	public CSVWriter(final Writer pTargetWriter) {
		this.targetWriter = pTargetWriter;
		this.targetFile = null;
	}
	

	public void write(CSVWriterDataSource dataSource) throws IOException {
		//create an output stream if needed
		if (!isUsingWriter()) {
			// File output is opened lazily here as a buffered stream wrapped in a writer that uses
			// the platform default charset; once targetWriter is set, later write calls reuse this
			// stream.
			this.fos = new FileOutputStream(targetFile);
			this.bos = new BufferedOutputStream(fos);
			this.targetWriter = new OutputStreamWriter(bos);
		}

		this.actualWriter = new au.com.bytecode.opencsv.CSVWriter(this.targetWriter,this.separator, this.quoteCharacter, this.quoteEscapeChar, this.lineEnd);
		
		// Rows are pulled until hasNext is false, and write never flushes, so callers need flush
		// or close to get the output out.
		while (dataSource.hasNext()){
			String[] nextRow = dataSource.getNextRow();
			this.actualWriter.writeNext(nextRow);
		}
		
	}

	/**
	 * @throws IOException 
	 * 
	 */
	public void flush() throws IOException {
		if (this.actualWriter != null){
			this.actualWriter.flush();
		}
		
	}


	/**
	 * @throws IOException 
	 * 
	 */
	public void close() throws IOException {		
		// Only the first non-null layer is closed, outermost first, and it is relied on to close
		// what it wraps; with a supplied Writer, that Writer is closed too.
		if (this.actualWriter != null){
			this.actualWriter.close();
		}
		else  if (this.targetWriter != null){
			this.targetWriter.close();
		}						
		else if (this.bos != null){
			this.bos.close();
		}
		else if (this.fos != null){
			this.fos.close();		
		}		
	}

	public void disableEscaping() {
		// '\0' is the value opencsv treats as no escape character, and disableQuotes uses the same
		// value to turn off quoting.
		this.quoteEscapeChar='\0';
	}

	public void disableQuotes() {
		this.quoteCharacter='\0';
	}

	/**
	 * @param quoteEscapeChar
	 */
	public void setQuoteEscapeChar(char quoteEscapeChar) {
		this.quoteEscapeChar = quoteEscapeChar;
	}

	/**
	 * @param lineEnd
	 */
	public void setLineEnd(String lineEnd) {
		this.lineEnd = lineEnd;
	}

	/**
	 * @param quoteCharacter
	 */
	public void setQuoteCharacter(char quoteCharacter) {
		this.quoteCharacter = quoteCharacter;
	}

	/**
	 * @param separator
	 */
	public void setSeparator(char separator) {
		this.separator = separator;
	}


	private boolean isUsingWriter() {
		return this.targetWriter != null;
	}

	

	
}
