package com.pa.fw.client.pdf.translate;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.pa.fw.client.components.chart.Chart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.Random;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;

/**
 * This class will be used to create a JFreeChart image and translate it to 
 * itext pdf Image object. 
 */
public class PDFChartTranslator extends PDFElementBaseTranslator {

	public static String ELEMENT_TYPE = "Chart";
	
	//used to create the chart ids
	public static Random random = new Random();
	
	private static Logger logger = Logger.getLogger(PDFImageTranslator.class);
	

	public void addElement(Element itextElement) {
		logger.warn("unsupported action. can't add the elements to a JFreeChart chart.");
	}
	
	/**
	 * The formattings must hold "chartComponent" and "pdfWriter". Width and height are parsed as
	 * ints and throw NumberFormatException if not numeric.
	 */
	public Element createElement() {
		
		Map<String,Object> formattings = this.getFormattings();
		Chart chartComponent = (Chart)formattings.get("chartComponent");
		
		int width = Integer.parseInt(chartComponent.getWidth());
		int height = Integer.parseInt(chartComponent.getHeight());
		PdfWriter pdfWriter = (PdfWriter)formattings.get("pdfWriter");
		//create a chartId and put the chart under it on the chart component
		String chartId = String.valueOf(Math.abs(random.nextInt()));
		chartComponent.addChart(chartId);
		JFreeChart chart = chartComponent.getCharts().get(chartId);
		Image chartImage = this.createJFreeChartImage(width, height, pdfWriter, chart);
		this.setElement(chartImage);
		
		return chartImage;
	}

	/**
	 * renders the chart as a PNG and wraps it in a centered itext Image.
	 * @param width
	 * @param height
	 * @param pdfWriter
	 * @param chart
	 * @return the chart image, or null if it could not be created
	 */
	public Image createJFreeChartImage(int width, int height, PdfWriter pdfWriter, JFreeChart chart) {
		Image chartImage = null;
		ByteArrayOutputStream outputStream = null;
		try {
			outputStream = new ByteArrayOutputStream();
			// The PNG is built in memory at the component's size.
			ChartUtilities.writeChartAsPNG(outputStream, chart, width, height);
		}
		catch (IOException ioe) {
			logger.error("unable to create the chart", ioe);
		}
		finally {
			if(outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					logger.error("cant close output stream", e);
				}
			}
		}
		
		// toByteArray still works after close on a ByteArrayOutputStream. If writing failed, the
		// bytes are empty or partial, Image.getInstance fails, and that failure is logged.
		if(outputStream != null) {
			
			byte[] imgb = outputStream.toByteArray();
			try {
				chartImage = Image.getInstance(imgb);
				chartImage.setAlignment(Element.ALIGN_CENTER);
			}
			catch (BadElementException bee) {
				logger.error("unable to create the chart", bee);
			} catch (MalformedURLException mue) {
				logger.error("unable to create the chart", mue);
			} catch (IOException ioe) {
				logger.error("unable to create the chart", ioe);
			}
		}
		
		// null when either step fails. createElement stores that null as the element.
		return chartImage;
	}

	public Image getElement() {
		return (Image)super.getElement();
	}

	public void writeText(Object text, String property) {
		logger.warn("can't add text directly to a JFreeChart element");
	}
	
}
