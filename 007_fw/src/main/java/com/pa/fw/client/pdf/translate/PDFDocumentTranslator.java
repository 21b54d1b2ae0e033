package com.pa.fw.client.pdf.translate;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfWriter;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.util.values.CollectionUtils;
import com.pa.util.values.StringUtils;
import com.welrizo.fw.common.print.SegmentWriter;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This is the translator class that is responsible for creating an itext pdf document object
 * and translating pa elements (of inheriting classes) to itext objects
 *
 */
public class PDFDocumentTranslator extends PDFElementBaseTranslator {
	
	public static String ELEMENT_TYPE = "Document";
	private static Logger logger = Logger.getLogger(PDFDocumentTranslator.class);
	
	private OutputStream outputStream;
	//itext's pdfDocument which is the root element when exporting pdf document
	private Document itextDocument;

	private PdfWriter docWriter;
	
	private SegmentWriter pdfSegmentWriter;
	
	/**
	 * default constructor
	 * each instance of this class contains it's own root itext element!
	 */
	public PDFDocumentTranslator() {
		//the outputStream will be a new ByteArrayOutputStream.
		outputStream = new ByteArrayOutputStream();		
		// Every constructor sets outputStream before createDocumentElement, because the writer is
		// bound to that stream.
		createDocumentElement();
		
	}
	
	/**
	 * constructor which receives a fileName as an argument.
	 * @param fileName
	 */
	public PDFDocumentTranslator(String fileName) throws FileNotFoundException {

		//the outputSteam will be created from the fileName string
		outputStream = new FileOutputStream(fileName);
		
		createDocumentElement();
	}	//end of constructor
	
	
	/**
	 * constructor which receives an output stream as an argument.
	 * @param out
	 */
	public PDFDocumentTranslator(OutputStream out) {
		outputStream = out;
		
		createDocumentElement();
	}//end of constructor	
	
	private void createDocumentElement() {
		//using a4 size paper.
		Document itextDoc = new Document(PageSize.A4, 40, 40, 40, 40); 
		PdfWriter docWriter = null;
		try {
			docWriter = PdfWriter.getInstance(itextDoc, outputStream);
			docWriter.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
			
			this.docWriter = docWriter;
		}
		catch(DocumentException de) {
			// On failure docWriter stays null while itextDocument is still set.
			logger.error("cant create the PDF document!", de);
		}
		
		itextDocument = itextDoc;		
	}//end of method
	
	public void setDocumentPageToLandscape() {
		
		// The page size is set first. In iText a page size change applies from the next new
		// page.
		itextDocument.setPageSize(PageSize.A4.rotate());
		if(!itextDocument.isOpen()) {
			this.openDocument();
		}
	}//setDocumentPageToLandscape

	/**
	 * The document has no element of its own to create.
	 * 
	 * @return null
	 */
	public Element createElement() {
		
		return null;
	}//end of method
	
	/**
	 * adds an attribute to root document
	 * @param attributeName
	 * @param attributeValue
	 */
	public void addAttribute(String attributeName, Object attributeValue) {
		/*
		 * the itext document element should be opened before adding any 
		 * attribute to it!
		 */
		if(!itextDocument.isOpen()) {
			
			//open the document element - the document source output stream 
			//should be set from the document constructor.
			this.openDocument();
		}
		
		//write the attribute if needed
		String value = "";
		// A null value becomes "", and unknown names are ignored. "creation_date" ignores the
		// value and uses the current time.
		if(attributeValue != null) value = attributeValue.toString();
		
		if(attributeName.equals("title")) {
			itextDocument.addTitle(value);
		}
		else
			if(attributeName.equals("author")) {
				itextDocument.addAuthor(value);
			}
			else
				if(attributeName.equals("subject")) {
					itextDocument.addSubject(value);
				}
				else
					if(attributeName.equals("creation_date")) {
						itextDocument.addCreationDate();
					}
					else
						if(attributeName.equals("creator")) {
							itextDocument.addCreator(value);
						}
	}//addAttribute
	
	/**
	 * opens the itext document after inserting the footer.
	 */
	public void openDocument() {
		
		if(itextDocument.isOpen()) {
			if(logger.isDebugEnabled()) {
				logger.debug("the itext document is already open");
			}
			
			return;
		}
		
		SegmentWriter pdfSegmentWriter = getPdfSegmentWriter();
		// Without a segment writer bean the footer phrase is empty.
		List <String> footerText = pdfSegmentWriter != null ? pdfSegmentWriter.getFooterText() : null;

		 if(logger.isDebugEnabled()) {
			logger.debug("document opened");
		 }
		 
		//added to support the footer
		insertFooter(docWriter, itextDocument, footerText);
		
		itextDocument.open();
	}//openDocument
	
	/**
	 * writes the footer lines centered below the bottom margin of the document.
	 * @param writer		the writer to use, a writer on a dummy stream is created if null
	 * @param document		the itext document
	 * @param footerText	the footer lines
	 */
	private void insertFooter(PdfWriter writer, Document document, List <String> footerText) {
		
		// If that writer cannot be made, the method returns without opening the document.
		if(null == writer) {

			try {
				//set a dummy output stream
				writer = PdfWriter.getInstance(document, new ByteArrayOutputStream());
				writer.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
				writer.setViewerPreferences(PdfWriter.PageModeUseOutlines);
			} catch (DocumentException de) {
				logger.error("can't create the PDF document!", de);
				return ;
			}
		}

		Phrase footerTextPhrase = new Phrase();
		if (CollectionUtils.hasValue(footerText)) {
			
			// The "class" entry picks the footer font in getTextFont and is removed from the
			// formattings afterwards.
			this.getFormattings().put("class", "ppFooterFont");
			Font footerFont = getTextFont();
			this.getFormattings().remove("class");
			for(String text:footerText) {
				
				// Blank lines are skipped, and each kept line ends with a newline.
				if(StringUtils.hasValue(text)) {
					Chunk chunkText = new Chunk(text + "\n", footerFont);
					footerTextPhrase.add(chunkText);
				}
			}			
		}//end of footerText != null
	
		
		// Direct content can only be written once the document is open.
		if(!document.isOpen()) {
			document.open();
			logger.debug("document opened");
		}
		

		// write the footer chunk
		ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, footerTextPhrase,
				(document.right() - document.left()) / 2 + document.leftMargin(), document.bottom() - 10,
				0);
	}//insertFooter
	
	/**
	 * close the itext document.
	 */
	public void closeDocuement() {
		// Closing a document that is not open does nothing.
		if(!itextDocument.isOpen()) {
			if(logger.isDebugEnabled()) {
				logger.debug("the itext document is already closed");
			}
			return ;
		}
		
		itextDocument.close();
		
		if(logger.isDebugEnabled()) {
			logger.debug("document closed");
		}
	}//closeDocuement

	/**
	 * used to add an itext element to pdf itext Document.
	 * null elements are ignored and the document must already be open.
	 */
	public void addElement(Element itextElement) {
		// null elements are dropped quietly. Elements added before the document is open are
		// dropped with an error log.
		if(itextElement == null) {
			if(logger.isDebugEnabled()) {
				logger.debug("addElement can't add a null element");
			}
			return;
		}

		//check that itext document is open
		if(!itextDocument.isOpen()) {
			logger.error("can't add document attributes to an itext document that is NOT open");
			return ;
		}
		
		try {
			itextDocument.add(itextElement);
		}
		catch (DocumentException de) {
			logger.error("DocumentException: can't add itextElement of type " + itextElement.type() +
					" to document." ,de);
		}

	}//end of method
	
	public void writeText(Object text, String property) {
		super.writeText(text, property);
	}//writeText

	public OutputStream getOutputStream() {
		return outputStream;
	}

	public PdfWriter getDocWriter() {
		return docWriter;
	}

	public SegmentWriter getPdfSegmentWriter() {
		
		if(pdfSegmentWriter == null) {
			// The bean is optional. While none exists, the lookup is repeated on each call and
			// null is returned.
			pdfSegmentWriter = BeanFactoryExporter.getBeanIfExists("segmentWriter", SegmentWriter.class);
		}
		
		return pdfSegmentWriter;
	}
	

}
