package com.pa.fw.renderkit.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfEncryptor;
import com.itextpdf.text.pdf.PdfReader;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.pdf.translate.PDFDocumentTranslator;
import com.pa.fw.client.pdf.translate.PDFElementTranslator;
import com.pa.fw.client.pdf.translate.PDFElementTranslatorFactory;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.resourceloader.ResourceDescriptor;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.util.collections.map.ValueTransformer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * This is a special implementation of the ResponseWriter class.
 * The idea of this class is to build the pdf output in memory instead of directly 
 * writting to the http response stream.
 *
 * The HTML content may contain a special HTML table tag which 
 * carries the table column widths used in PDF 
 * eg 
 * <paPDFTable_4 columnWidths="10_10_20_20"></paPDFTable_4>
 * The responseWritter maintains a reference between the special HTML tag 
 * and the way it is translated into PDF structure
 * 
 */
public class PDFResponseWriterImpl extends ResponseWriter {
    /**
     * Logger for this class and subclasses
     */
    private static Logger logger =
            Logger.getLogger(PDFResponseWriterImpl.class);
    private static final String PDF_CONTENT_TYPE = "application/pdf";
    private static final String DEFAULT_CHARACTER_ENCODING = "UTF-8";

    private static final String UTF8 = "UTF-8";


    /**
     * The writer we're writing to.
     */
    private Writer _writer;

    /**
     * The content type.
     */
    private String _contentType;

    /**
     * The character encoding.
     */
    private String _characterEncoding;

    /* The in memory representation of the PDF document as a stack */
    private List<PDFElementTranslator> pdfDoc;

    /**
     * Name of the element that receives attributes. After a child ends, this becomes the new top
     * of the stack.
     */
    private String startElementName;
    /**
     * Set by startElement, and kept true while any element above the root remains. writeAttribute
     * rejects calls while it is false.
     */
    private boolean startTagOpen ;
    //list of empty tags as defined in the W3C recommendation
    private static final Set<String> s_emptyHtmlElements = new HashSet<String>();

    /**
     * Void elements, in lower case, because startElementName is lower-cased before the lookup.
     * Such an element is ended automatically when the next translated element starts.
     */
    static 
    {
        s_emptyHtmlElements.add("area");
        s_emptyHtmlElements.add("br");
        s_emptyHtmlElements.add("base");
        s_emptyHtmlElements.add("basefont");
        s_emptyHtmlElements.add("col");
        s_emptyHtmlElements.add("frame");
        s_emptyHtmlElements.add("hr");
        s_emptyHtmlElements.add("img");
        s_emptyHtmlElements.add("input");
        s_emptyHtmlElements.add("isindex");
        s_emptyHtmlElements.add("link");
        s_emptyHtmlElements.add("meta");
        s_emptyHtmlElements.add("param");
    }

    /**
     * Initializes the new PDFResponseWriterImpl.
     * 
     * @param writer the writer to send the output to
     * @param pdfDoc the shared in memory document stack
     * @throws FacesException the faces exception if construction fails
     */
    public PDFResponseWriterImpl(Writer writer, List<PDFElementTranslator> pdfDoc)
                         throws FacesException {
        // Shares the caller's stack, so every writer built on the same list adds to one document.
        this.pdfDoc = pdfDoc;

        this._writer = writer;
        this._characterEncoding = PDFResponseWriterImpl.DEFAULT_CHARACTER_ENCODING;
        this._contentType = PDF_CONTENT_TYPE;
    }

    /**
     * Initializes the new PDFResponseWriterImpl.
     * 
     * @param writer the writer to send the output to
     * @throws FacesException the faces exception if construction fails
     */
    public PDFResponseWriterImpl(Writer writer)
                         throws FacesException {
        // A fresh stack. startDocument must run before anything is pushed or written, because
        // every stack method treats index 0 as the root.
        this.pdfDoc = new LinkedList<PDFElementTranslator>();

        this._writer = writer;
        this._characterEncoding = PDFResponseWriterImpl.DEFAULT_CHARACTER_ENCODING;
        this._contentType = PDF_CONTENT_TYPE;
    }

  // ---------------------------------------- Public Methods
    /**
     * Returns the content type.
     * 
     * @return the content type
     */
    public String getContentType() {
      return _contentType;
    }

    /**
     * Returns the character encoding.
     * 
     * @return the character encoding
     */
    public String getCharacterEncoding() {
      return _characterEncoding;
    }

    /**
     * No-op: the PDF is built in memory and sent only by endDocument.
     */
    public void flush() throws IOException {
    }

    /**
     * Pushes the document root at index 0. getLastElementInStack never returns it, so endElement
     * never pops it.
     */
    public void startDocument() throws IOException {
        //we also need to create the doc translator element - this should be the root 
        PDFDocumentTranslator pdfDocumentTranslator = new PDFDocumentTranslator();
        // pages listed in the landscapePDFGeneratedPages bean are rendered in landscape; the size
        // is set before the document opens, so that it applies from the first page
        String pageId = FacesUtils.getPageId();
        // The bean must exist and be a Set of page ids. The current page id is looked up in it.
        Set<String> landscapePDFGeneratedPages = (Set<String>)FacesUtils.getManagedBean("landscapePDFGeneratedPages");
        if (landscapePDFGeneratedPages.contains(pageId))
        {
            //we have a page for which we need to use the landscape format
            pdfDocumentTranslator.setDocumentPageToLandscape();          
        }
        pdfDocumentTranslator.openDocument();
        //we are about to add some meta data as attributes
        pdfDocumentTranslator.addAttribute("title", "Management Reports");
        pdfDocumentTranslator.addAttribute("author", "Management System");
        pdfDocumentTranslator.addAttribute("subject", "Management Report Subject");
        pdfDocumentTranslator.addAttribute("creation_date", null);
        //keywords 
        pdfDocumentTranslator.addAttribute("creator", "Management System");
        
        pdfDoc.add(pdfDocumentTranslator);
        
    }

    /**
     * Closes the document, encrypts the bytes and sends them as the whole response, then marks the
     * JSF response complete.
     */
    public void endDocument() throws IOException {
        PDFDocumentTranslator pdfDocumentTranslator = this.getDocumentElement();    
        pdfDocumentTranslator.closeDocuement();

        String reportName = (String)FacesUtils.getAttribute("pdfReportName");
        // Blank or missing names fall back to the default. Otherwise every "PDFPreviewPage" is
        // removed, e.g. "SalesPDFPreviewPage" gives "Sales".
        if (reportName == null || reportName.trim().length() == 0)
        {
            reportName = "ManagementReport";
        }
        else
        {
            reportName = reportName.replace("PDFPreviewPage", "");            
        }
            
        // "HH" is the 24-hour field, so reports made twelve hours apart on the same day get
        // different names.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("-dd-MM-yyyy-HH-mm");
        String dateString = simpleDateFormat.format(new Date());
        reportName = reportName + dateString + ".pdf";

        HttpServletResponse httpServletResponse = (HttpServletResponse)FacesContext.getCurrentInstance().getExternalContext().getResponse();
        // getOutputStream must return a ByteArrayOutputStream or this cast fails.
        ByteArrayOutputStream baos = (ByteArrayOutputStream)pdfDocumentTranslator.getOutputStream();

        // The closed document is read back from memory so it can be rewritten, encrypted, into
        // finalBaos.
        PdfReader pdfReader = new PdfReader(baos.toByteArray());
        baos = null; //help GC
        
        ByteArrayOutputStream finalBaos = new ByteArrayOutputStream();
        try
        {
            // permissions bit mask passed to the encryptor
            PdfEncryptor.encrypt(pdfReader, finalBaos, true, null, null, 2068);    
        }
        catch (DocumentException de)
        {
            // Logged with its cause here, because the IOException below carries only the message.
            logger.error("Failed to encrypt PDF", de);
    
            throw new IOException("Failed to encrypt PDF. " + de.getMessage());
        }

        //by default the PDF is shown inline
        String contentDisposition = "inline";
        
        //if force downlaod is required change it to attachment
        @SuppressWarnings("unchecked")
        Map<String, Map<String, ConfigProperty>> properties = (Map<String, Map<String, ConfigProperty>>)BeanFactoryExporter.getBeanIfExists("generalConfigurationProperties", Map.class);
        // If any level of the lookup is missing, the disposition stays inline.
        if (properties != null)
        {
            Map<String, ConfigProperty> reportProperties = properties.get("REPORTS");
            if (reportProperties != null)
            {
                ConfigProperty forcePDFDownload = reportProperties.get("FORCE_PDF_DOWNLOAD");
                if (forcePDFDownload != null && forcePDFDownload.isTrue())
                    contentDisposition = "attachment";
            }
        }

        String contentType = PDF_CONTENT_TYPE + "; charset=\"" +     UTF8 + "\"; filename=\"" + reportName +"\"";
        ResourceDescriptor.HttpHeader header = new ResourceDescriptor.HttpHeader("Content-Disposition", contentDisposition + "; filename=\""+reportName+"\"");
        
        ResourceLoaderFilter.sendResource(finalBaos.toByteArray(), contentType, httpServletResponse, new ResourceDescriptor.HttpHeader[] {header});

        // Stops the rest of the JSF lifecycle, since the response body has already been sent.
        FacesContext.getCurrentInstance().responseComplete();
        
        if (logger.isDebugEnabled())
            logger.debug("endDocument done");
    }

    /**
     * Pushes a translator only for names the factory knows. Unknown names change nothing, so their
     * attributes go to the element below them and their endElement is ignored.
     */
    public void startElement(String name, UIComponent component) throws IOException {
        PDFElementTranslator pdfElementTranslator = null;
        //only HTML elements that have a PDF element translator are rendered into the PDF
        pdfElementTranslator = PDFElementTranslatorFactory.getPDFElementTranslator(name); 
        if (pdfElementTranslator != null)
        {
            // A void element still open on top is ended first, so the new element becomes its
            // sibling, not its child.
            this.endPreviousElementIfNecessary();
            // Special names are stored as table or img so that endElement, which maps names the
            // same way, can match them.
            if (name.startsWith("paPDFTable_"))
            {
                pdfElementTranslator.setHTMLElementName("table");    
            }
            else
                if (name.startsWith("paPDFImage_"))
                {
                    pdfElementTranslator.setHTMLElementName("img");                        
                }
                else
                    pdfElementTranslator.setHTMLElementName(name);
            
            if (name.startsWith("paPDFTable_")) {
                // The column count is the second underscore-separated part, e.g. "paPDFTable_4"
                // gives 4. A non-numeric part throws NumberFormatException.
                String[] arrName = name.split("_");                          
                int numberOfTableColumns = Integer.valueOf(arrName[1]);                
                pdfElementTranslator.getFormattings().put("numberOfColumns", numberOfTableColumns);
            } else
                if (name.startsWith("paPDFImage_")) {
                    // Only the text between the first and second underscore is used, so an image
                    // path given this way cannot contain an underscore.
                    String[] arrName = name.split("_");                          
                    String ImageSourcePath = arrName[1];
                    if (ImageSourcePath != null) {                                        
                        pdfElementTranslator.getFormattings().put("imageSource", getImagePath(ImageSourcePath));
                    }
                }
            else
                if (name.equals("table"))
                {
                    //we need to have an extra formatting element that marks the number of columns of the table
                    int numberOfTableColumns = JSF12ComponentsUtil.countTableColumns(component);
                    pdfElementTranslator.getFormattings().put("numberOfColumns", numberOfTableColumns);
                }
            else 
                if (name.equals("img"))
                {
                    String ImageSourcePath = JSF12ComponentsUtil.getImageSource(component);
                    if (ImageSourcePath != null) {    
                        pdfElementTranslator.getFormattings().put("imageSource", getImagePath(ImageSourcePath));
                    }
                    if (component instanceof HtmlGraphicImage)
                    {
                        HtmlGraphicImage graphicComponent = (HtmlGraphicImage) component;
                        // Height and width are stored as the component returns them, which may be
                        // null.
                        pdfElementTranslator.getFormattings().put("imageHeight", graphicComponent.getHeight());
                        pdfElementTranslator.getFormattings().put("imageWidth", graphicComponent.getWidth());
                        
                    }
                    
                }
            else
                if (name.equals("chart")) {
                    pdfElementTranslator.getFormattings().put("chartComponent", component);
                    // Needs the root translator pushed by startDocument, for its document writer.
                    pdfElementTranslator.getFormattings().put("pdfWriter", this.getDocumentElement().getDocWriter());                
                }
            
            pdfElementTranslator.createElement();
            
            pdfDoc.add(pdfElementTranslator);
            this.resetStartedElement();
            startElementName = name;
            // Marks this element as the one writeAttribute writes to.
            startTagOpen = true;
            
        }
    }

    /**
     * Paths not starting with "/" or "file:" get the WEB_APP_IMAGES_LOCATION prefix, e.g. prefix
     * "/img/" and "logo.png" give "/img/logo.png". A path found as a resource is returned as is;
     * otherwise the resourceToURLTransformer result is returned.
     */
    private String getImagePath(String imageSourcePath)
    {
        String imagePrefix = null;
        if (!imageSourcePath.startsWith("/") && !imageSourcePath.startsWith("file:"))
        {
            imagePrefix = (String)FacesUtils.getUIResourceManager().getUIAttributes().get("WEB_APP_IMAGES_LOCATION");
            imageSourcePath = imagePrefix + imageSourcePath ;
        }
        
        URL url = null;
        try
        {
            url = FacesUtils.getResource(imageSourcePath);
            if (null == url)
            {
                //the resource was not found, transform the path into a URL
                @SuppressWarnings("unchecked")
                ValueTransformer<String> transformer = (ValueTransformer<String>)FacesUtils.getManagedBean("resourceToURLTransformer");
                imageSourcePath = transformer.transform(imageSourcePath); 
            }
        }
        catch (MalformedURLException mue) 
        {
            // The path is still returned, without the transformer step if it had not run.
            logger.error("can't create image from url " + imageSourcePath, mue);
        }

        return imageSourcePath;
        
    }
    
    /**
     * Ends the open element only if it is a void element. After this, an explicit endElement for
     * that element no longer matches the top and is ignored.
     */
    private void endPreviousElementIfNecessary() throws IOException
    {
        if (startTagOpen)
        {
            if (s_emptyHtmlElements.contains(startElementName.toLowerCase()))
            {
                endElement(startElementName);

                if (logger.isDebugEnabled())
                    logger.debug("endPreviousElementIfNecessary ended element " + startElementName);
            }
        }
    }
    
    private void resetStartedElement() 
    {
        startElementName = null;
    }

    /**
     * Only the top of the stack can be ended, and only when its stored name equals the given name
     * after the special-name mapping. Anything else is ignored. "paPDFTable_" with any suffix ends
     * a table.
     */
    public void endElement(String name) throws IOException {
        if (name.startsWith("paPDFTable_"))
            name = "table";
        else
            if (name.startsWith("paPDFImage_"))
                name = "img";
        
        PDFElementTranslator elementToEnd = getLastElementInStack();
        if (elementToEnd != null && name.equals(elementToEnd.getHTMLElementName()))
        {
            //pop the element and end it
            int elementLocation = pdfDoc.size()- 1;
            // The parent index is in range because getLastElementInStack returns non-null only
            // with at least two entries. The parent may be the root.
            PDFElementTranslator parentElement = pdfDoc.get(elementLocation-1);
            parentElement.addAdditionalClassAttribute(elementToEnd);
            parentElement.addElement(elementToEnd.getElement());
            pdfDoc.remove(elementLocation);
            
            // The parent becomes the open element again, so later attributes go to it.
            resetStartElementFromStack();
        }
        else
        {
            if (logger.isDebugEnabled())                
                logger.debug("can't end element with name " + name + ". No element to end or wrong start element.");
        }        
    }
    
    private void resetStartElementFromStack()
    {
        PDFElementTranslator translatorElement = getLastElementInStack();
        if (translatorElement != null)
        {
            startElementName = translatorElement.getHTMLElementName();
            startTagOpen = true;
        }
        else
        {
            this.resetStartedElement();
            startTagOpen = false;
        }
    }
    
    /**
     * Returns null for an empty stack as well as a root-only one, so endElement and writeAttribute
     * never act on the root.
     */
    private PDFElementTranslator getLastElementInStack()
    {
        int stackSize = pdfDoc.size();
        if (stackSize > 1)
        {
            return pdfDoc.get(stackSize - 1);            
        }
        else
            //the only element left, if any, is the PDFDocumentTranslator root 
            return null;
        
    }

    private PDFDocumentTranslator getDocumentElement()
    {
        PDFDocumentTranslator docTranslator = null;
        int stackSize = pdfDoc.size();
        if (stackSize > 0)
        {
            // Index 0 must hold the PDFDocumentTranslator pushed by startDocument, or this cast
            // fails.
            docTranslator = (PDFDocumentTranslator)pdfDoc.get(0);            
        }
        //null if the document element can't be found
        return docTranslator;        
    }

    /**
     * Attributes are accepted only while an element opened by startElement, or its reopened
     * parent, is on top.
     */
    public void writeAttribute(String name, Object value, String property) throws IOException {     
        if (! startTagOpen)
        {
            logger.error("writeAttribute Must be called before the start element is closed (attribute '" + name + "')");
            return;   
        }
        
        
        PDFElementTranslator translatorElement = getLastElementInStack();
        if (translatorElement != null)
        {
            translatorElement.addAttribute(name, value);
        }
        else 
        {
            if (logger.isDebugEnabled())
                logger.debug("writeAttribute name=" + name + " value="+ value.toString() + " not completed. No element.");
        } 
  }

    public void writeURIAttribute(String name, Object value, String property) throws IOException {
        //TODO: how to deal with URL ?
        if (logger.isDebugEnabled())
            logger.debug("writeURIAttribute - does nothing in PDF");
    }

    public void writeComment(Object comment) throws IOException {
        if (logger.isDebugEnabled())
            logger.debug("writeComment - does nothing in PDF");
    }

    /**
     * Writes to the top entry even when it is the root, so text outside any element goes to the
     * document. An empty stack throws.
     */
    public void writeText(Object text, String property) throws IOException {
        if (text == null)
            return;

        int elementLocation = pdfDoc.size()-1;
        PDFElementTranslator element = pdfDoc.get(elementLocation);
        element.writeText(text, property);
    }

    /**
     * Character arrays are dropped. Only Object text and the String write methods reach the PDF.
     */
    public void writeText(char[] text, int off, int len) throws IOException {
        if (logger.isDebugEnabled())
            logger.debug("writeText(char[] text, int off, int len) - does nothing in PDF");
    }

    /**
     * The clone shares pdfDoc but starts with no open element, so attributes written through it
     * before its own startElement are rejected.
     */
    public ResponseWriter cloneWithWriter(Writer writer) {                                        
        PDFResponseWriterImpl newWriter = new PDFResponseWriterImpl(writer, pdfDoc);
        if (logger.isDebugEnabled())
            logger.debug("cloneWithWriter...");
        
        return newWriter;
    }

    //**********************************************************************
    // Methods from Writer
    //**********************************************************************

    public void write(char[] cbuf, int off, int len) throws IOException {
        if (logger.isDebugEnabled())
            logger.debug("write(char[] cbuf, int off, int len) - does nothing in PDF");
    }

    public void close() throws IOException {
        if (logger.isDebugEnabled())
            logger.debug("close() - does nothing in PDF. close is called in end document");        
    }

    //**********************************************************************
    // String write methods
    //**********************************************************************

    public void write(String str) throws IOException {
        this.writeText(str, "value");
    }

    public void write(String str, int off, int len) throws IOException {
        // Takes the characters from off up to off + len, e.g. "abcdefg" with off 2 and len 3 gives
        // "cde".
        String strValue = str.substring(off, off + len);
        this.writeText(strValue, "value");
    }

    //**********************************************************************
    // Additional methods from Writer
    //**********************************************************************

    public void write(int c) throws IOException {
        if (logger.isDebugEnabled())
            logger.debug("write(int c) - does nothing in PDF");
    }

    public void write(char[] cbuf) throws IOException {
        if (logger.isDebugEnabled())
            logger.debug("write(char cbuf[]) - does nothing in PDF");
    }
}
