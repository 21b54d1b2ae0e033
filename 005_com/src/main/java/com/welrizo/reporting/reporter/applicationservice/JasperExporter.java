/*
 * Fills compiled Jasper report templates with a data source and exports the result as PDF, HTML or
 * XLS, either to files under an output directory or to a caller's stream. Each public export
 * method builds the template path from the source directory and the spec's template name, then
 * fills a JasperPrint. On the virtualized paths, a swap-file virtualizer placed in the params map
 * keeps filled pages off the heap. The print then goes to a format-specific exporter, and the PDF
 * file paths and exportXLS split prints longer than MAX_PAGES pages into page-range chunks. HTML
 * export to a stream reads the current JSF request and stores the print in the HTTP session for
 * image serving. Checked failures that reach the public methods come back as
 * WelrizoReportingException carrying a message key.
 */
package com.welrizo.reporting.reporter.applicationservice;

import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.reporting.reporter.common.dto.ExportFormatEnum;
import com.welrizo.reporting.reporter.common.dto.ReportSpecDTO;
import com.welrizo.reporting.reporter.common.exception.WelrizoReportingException;
import com.welrizo.reporting.reporter.jasperdatasource.WSReportsDataSource;
import com.welrizo.reporting.types.VirtualizerTypeEnum;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperRunManager;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPdfExporterParameter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.fill.JRAbstractLRUVirtualizer;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;
import net.sf.jasperreports.engine.fill.JRSwapFileVirtualizer;
import net.sf.jasperreports.engine.util.JRConcurrentSwapFile;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class JasperExporter {
	static final Logger logger = Logger.getLogger(JasperExporter.class);

	/** The source report template directory */
	private String sourceDir;

	/**
	 * Directory that receives exported files; the virtualized paths also use it for the swap file.
	 */
	private String outputDir;

	/**
	 * Chunk size, in pages, for split exports; the chunk count is the page count divided by this,
	 * rounded up.
	 */
	private static final int MAX_PAGES = 500;

	/**
	 * Carries the page count of a print and the number of MAX_PAGES chunks needed for it, as
	 * computed by getStepperInfo.
	 */
	private class StepperInfo {
		private int steps;

		private int size;

		public void setSteps(int steps) {
			this.steps = steps;
		}

		public int getSteps() {
			return steps;
		}

		public void setSize(int size) {
			this.size = size;
		}

		public int getSize() {
			return size;
		}
	}

	/**
	 * Paths are later joined to these with File.separator, so both should be given without a
	 * trailing separator; nothing here checks that they exist.
	 */
	public JasperExporter(String sourceDir, String outputDir) {
		this.sourceDir = sourceDir;
		this.outputDir = outputDir;
	}

	/**
	 * Records the output to a file without virtualization.
	 * 
	 * @param dataSource
	 * @param params
	 * @param reportSpecDTO
	 * @param outputType
	 * @return the output file name
	 * @throws WelrizoReportingException
	 */
	public String exportReport(WSReportsDataSource dataSource, Map params,
			ReportSpecDTO reportSpecDTO, ExportFormatEnum outputType)
			throws WelrizoReportingException {
		String templateName = null;
		String fullyQualifiedOutputFileName = null;
		try {

			// The template is expected as a compiled .jasper file named after the spec's template
			// name, and the output name takes its extension from the format enum.
			templateName = sourceDir + File.separator
					+ reportSpecDTO.getReportTemplateName() + ".jasper";
			fullyQualifiedOutputFileName = outputDir + File.separator
					+ reportSpecDTO.getName() + outputType.getExtension();

			switch (outputType) {
			case PDF:
				JasperPrint jasperPrint = fillReport(templateName, dataSource,
						params);
				int steps = 0;
				// Rounds the page count up to whole chunks, e.g. 1200 pages give 1200/500 = 2 with
				// remainder 200, so 3 steps; 500 pages give exactly 1 step and so a single file.
				int size = jasperPrint.getPages().size();
				steps = size / MAX_PAGES;
				if (size % MAX_PAGES > 0) {
					++steps;
				}
				if (steps > 1) {

					this.exportPDF2MultipleFiles(fullyQualifiedOutputFileName,
							jasperPrint, null, size, steps);
				} else {
					this.exportPDF(fullyQualifiedOutputFileName, jasperPrint,
							null);
				}
				break;
			case HTML:
				// HTML skips the separate fill step: the run manager fills and writes the file in
				// one call, straight from the template path.
				JasperRunManager.runReportToHtmlFile(templateName,
						fullyQualifiedOutputFileName, params, dataSource);
				break;
			case XLS:
				exportXLS(fullyQualifiedOutputFileName, fillReport(
						templateName, dataSource, params), null);
				break;
			// Any other format writes nothing, yet the computed file name is still returned.
			default:
				break;
			}

			return fullyQualifiedOutputFileName;
		} catch (Throwable e) {
			logger.error("Failed to generate reporter view.", e);
			throw new WelrizoReportingException(
					"report_exporter_general_exception");
		}
	}

	public void exportReportToStream(WSReportsDataSource dataSource,
			Map params, ReportSpecDTO reportSpecDTO,
			ExportFormatEnum outputType, OutputStream outputStream)
			throws WelrizoReportingException {
		try {
			String fileName = sourceDir + File.separator
					+ reportSpecDTO.getReportTemplateName() + ".jasper";
			String outputFileName = outputDir + File.separator
					+ reportSpecDTO.getName() + outputType.getExtension();
			// The opened template stream is used only by the PDF branch; HTML and XLS fill again
			// from the file name.
			InputStream is = new FileInputStream(new File(fileName));
			try {
				// Nothing here splits large prints; XLS goes to exportExcel directly, so a long
				// report lands on the stream as one workbook.
				switch (outputType) {
				case PDF:
					JasperRunManager.runReportToPdfStream(is, outputStream,
							params, dataSource);
					break;
				case HTML:
					String htmlFileName = outputDir + File.separator
							+ reportSpecDTO.getName()
							+ outputType.getExtension();
					exportHTML(htmlFileName, fillReport(fileName, dataSource,
							params), outputStream);
					break;
				case XLS:
					exportExcel(outputFileName, fillReport(fileName,
							dataSource, params), outputStream);
					break;
				default:
					break;
				}
			} catch (Throwable t) {
				throw t;
			} finally {
				GenericObjectCloseUtil.close(is);
			}

		} catch (FileNotFoundException e) {
			logger.error("Failed to generate reporter view.", e);
			throw new WelrizoReportingException(
					"report_file_not_found_exception");
		} catch (JRException e) {
			logger.error("Failed to generate reporter view.", e);
			throw new WelrizoReportingException(
					"report_exporter_general_exception");
		} catch (IOException e) {
			logger.error("Failed to generate reporter view..", e);
			throw new WelrizoReportingException(
					"report_file_not_found_exception");
		} catch (Throwable t) {
			logger.error("Failed to generate report", t);
			throw new WelrizoReportingException("Uknown exception occured");
		}
	}

	/**
	 * Exports the report to a file using a virtualizer to reduce memory
	 * requirements.
	 * 
	 * Different types of virtualization
	 * 
	 * JRFileVirtualizer using temporary files to store the virtual memory
	 * pages.
	 * 
	 * JRSwapFileVirtualizer using a swap file as the backing store for the
	 * virtual memory pages.
	 * 
	 * JRGzipVirtualizer which keeps the virtual memory pages compressed in
	 * memory.
	 * 
	 * @param dataSource
	 * @param params
	 * @param reportSpecDTO
	 * @param outputType
	 * @return the output file name
	 * @throws WelrizoReportingException
	 */
	public String exportReportVirtualize(WSReportsDataSource dataSource,
			Map params, ReportSpecDTO reportSpecDTO, ExportFormatEnum outputType)
			throws WelrizoReportingException {

		String fileName = null;
		String outputFileName = null;
		try {
			fileName = sourceDir + File.separator
					+ reportSpecDTO.getReportTemplateName() + ".jasper";
			outputFileName = outputDir + File.separator
					+ reportSpecDTO.getName() + outputType.getExtension();
			// The spec's virtualization size is the number of pages the LRU virtualizer keeps in
			// memory before swapping others out.
			int pageSize = reportSpecDTO.getVirtualizationSize();

			JRAbstractLRUVirtualizer virtualizer = getVirtualizer(pageSize,
					outputDir, VirtualizerTypeEnum.SWAP_FILE_VIRTUALIZER);
			try {

			if (outputType.equals(ExportFormatEnum.XLS)) {
				// This mutates the caller's params map, so the pagination flag stays set if the
				// same map is reused for another format.
				params.put("IS_IGNORE_PAGINATION",
						Boolean.TRUE);
			}
			JasperPrint jasperPrint = fillReport(fileName, dataSource, params,
					virtualizer);
			int steps = 0;
			int size = jasperPrint.getPages().size();
			steps = size / MAX_PAGES;
			if (size % MAX_PAGES > 0) {
				++steps;
			}

			// The PDF branch maps an IOException from writing to the PDF error key; a JRException
			// from the chunked exporter falls through to the outer catch instead.
			switch (outputType) {
			case PDF:
				try {
					if (steps > 1) {
						this.exportPDF2MultipleFiles(outputFileName,
								jasperPrint, null, size, steps);

					} else {
						this.exportPDF(outputFileName, jasperPrint, null);
					}
				} catch (IOException e) {
					logger.error("Failed to export PDF.", e);
					throw new WelrizoReportingException(
							"report_exporter_pdf_error");
				}

				break;
			case HTML:
				exportHTMLtoFile(outputFileName, jasperPrint);
				break;
			// exportXLS repeats the chunk calculation itself, so the steps value computed above is
			// used only by the PDF branch.
			case XLS:

				exportXLS(outputFileName, jasperPrint, null);
				break;
			default:
				break;
			}
			return outputFileName;
			} finally {
				// Runs whether or not the export succeeds. The swap file is owned by the virtualizer
				// and is disposed here.
				virtualizer.cleanup();
			}
		} catch (JRException e) {
			logger.error("Failed to generate reporter view.", e);
			throw new WelrizoReportingException(
					"report_exporter_general_exception");
		}

	}

	/**
	 * Writes straight to the named file with UTF-8 output and, unlike exportHTML, needs no JSF
	 * request or session.
	 */
	private static void exportHTMLtoFile(String outFileName,
			JasperPrint jasperPrint) throws WelrizoReportingException {
		long start = System.currentTimeMillis();
		JRHtmlExporter exporterHTML = new JRHtmlExporter();
		exporterHTML.setParameter(JRExporterParameter.OUTPUT_FILE_NAME,
				outFileName);
		exporterHTML.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		exporterHTML.setParameter(JRExporterParameter.CHARACTER_ENCODING,
				"UTF-8");
		try {
			exporterHTML.exportReport();
		} catch (JRException e) {
			throw new WelrizoReportingException("report_exporter_html_error");
		}
		logger.debug("HTML creation time : "
				+ (System.currentTimeMillis() - start));

	}

	/**
	 * Same fill as exportReportVirtualize, but PDF and HTML output go to the caller's stream as a
	 * single document; only the XLS branch may still split, through exportXLS.
	 */
	public void exportReportVirtualizeToStream(WSReportsDataSource dataSource,
			Map params, ReportSpecDTO reportSpecDTO,
			ExportFormatEnum outputType, OutputStream outputStream)
			throws WelrizoReportingException {

		try {
			logger.info("Starting virtualization...");
			String fileName = sourceDir + File.separator
					+ reportSpecDTO.getReportTemplateName() + ".jasper";
			String outputFileName = outputDir + File.separator
					+ reportSpecDTO.getName() + outputType.getExtension();
			int pageSize = reportSpecDTO.getVirtualizationSize();

			JRAbstractLRUVirtualizer virtualizer = getVirtualizer(pageSize,
					outputDir, VirtualizerTypeEnum.SWAP_FILE_VIRTUALIZER);
			try {

			if (outputType.equals(ExportFormatEnum.XLS)) {
				params.put("IS_IGNORE_PAGINATION",
						Boolean.TRUE);
			}
			JasperPrint jasperPrint = fillReport(fileName, dataSource, params,
					virtualizer);
			switch (outputType) {
			case PDF:
				exportPDF(outputFileName, jasperPrint, outputStream);

				break;
			case HTML:
				// exportHTML2 needs a current FacesContext, so this branch works only inside a JSF
				// request.
				exportHTML2(outputFileName, jasperPrint, outputStream);
				break;
			case XLS:
				exportXLS(outputFileName, jasperPrint, outputStream);
				break;
			default:
				break;
			}
			} finally {
				virtualizer.cleanup();
			}
		} catch (JRException e) {
			logger.error("Failed to generate reporter view.", e);
			throw new WelrizoReportingException(
					"report_exporter_general_exception");
		}
	}

	private JasperPrint fillReport(String fileName, JRDataSource dataSource,
			Map params, JRAbstractLRUVirtualizer virtualizer)
			throws JRException {

		long start = System.currentTimeMillis();
		// The virtualizer reaches the fill manager through the params map, which is why the
		// caller's map is changed by this call.
		params.put("REPORT_VIRTUALIZER", virtualizer);
		JasperPrint jasperPrint = JasperFillManager.fillReport(fileName,
				params, dataSource);
		// Once filling ends, export only reads pages back, so the virtualizer is marked read-only
		// before the print is returned.
		virtualizer.setReadOnly(true);
		logger.debug("Filling time : " + (System.currentTimeMillis() - start));
		return jasperPrint;

	}

	private JasperPrint fillReport(String fileName, JRDataSource dataSource,
			Map params) throws JRException {

		long start = System.currentTimeMillis();
		JasperPrint jasperPrint = JasperFillManager.fillReport(fileName,
				params, dataSource);
		logger.debug("Filling time : " + (System.currentTimeMillis() - start));
		return jasperPrint;

	}

	private void exportPDF(String outFileName, JasperPrint jasperPrint,
			OutputStream outputStream) throws JRException,
			WelrizoReportingException {

		long start = System.currentTimeMillis();
		try {
			// A non-null stream takes priority and the file name is then ignored; the stream is
			// left open for the caller.
			if (outputStream != null) {
				JasperExportManager.exportReportToPdfStream(jasperPrint,
						outputStream);
			} else {
				JasperExportManager.exportReportToPdfFile(jasperPrint,
						outFileName);
			}
		} catch (Throwable e) {
			logger.error("Failed to export Excel.", e);
			throw new WelrizoReportingException("report_exporter_pdf_error");
		}
		logger.debug("PDF creation time : "
				+ (System.currentTimeMillis() - start));
	}

	/**
	 * Ceiling division of the page count by MAX_PAGES: 0 pages give 0 steps, 500 give 1, and 501
	 * give 2.
	 */
	private StepperInfo getStepperInfo(JasperPrint jasperPrint) {
		StepperInfo info = new StepperInfo();

		int steps = 0;
		int size = jasperPrint.getPages().size();
		steps = size / MAX_PAGES;
		if (size % MAX_PAGES > 0) {
			++steps;
		}
		info.setSize(size);
		info.setSteps(steps);

		return info;
	}

	/**
	 * The embedded flag is passed straight to JasperExportManager, which uses it to decide whether
	 * images go inside the XML file.
	 */
	private static void exportXML(String outFileName, JasperPrint jasperPrint,
			boolean embedded) throws JRException {

		long start = System.currentTimeMillis();
		JasperExportManager.exportReportToXmlFile(jasperPrint, outFileName,
				embedded);
		logger.debug("XML creation time : "
				+ (System.currentTimeMillis() - start));

	}

	private void exportXLS(String outFileName, JasperPrint jasperPrint,
			OutputStream outputStream) throws WelrizoReportingException {
		try {
			StepperInfo info = this.getStepperInfo(jasperPrint);

			// A print of up to MAX_PAGES pages, or an empty one with 0 steps, goes to exportExcel
			// as one workbook.
			if (info.getSteps() > 1) {

				this.exportExcelToMultipleFiles(outFileName, jasperPrint,
						outputStream, info.getSize(), info.getSteps());
			} else {
				this.exportExcel(outFileName, jasperPrint, outputStream);
			}

		} catch (IOException e) {
			logger.error("Failed to export Excel.", e);
			throw new WelrizoReportingException("report_exporter_xls_error");
		} catch (JRException e) {
			logger.error("Failed to export Excel.", e);
			throw new WelrizoReportingException("report_exporter_xls_error");
		}

	}

	/**
	 * Splits a large print into chunks of about MAX_PAGES pages. START_PAGE_INDEX and
	 * END_PAGE_INDEX are both inclusive. For 1200 pages the chunks are 0..499, 500..999 and
	 * 1000..1199. The first chunk goes to outFileName and each later one to a file named with
	 * "_i", e.g. report_1.pdf and report_2.pdf.
	 */
	private void exportPDF2MultipleFiles(String outFileName,
			JasperPrint jasperPrint, OutputStream outputStream, int size,
			int steps) throws IOException, JRException {
		boolean flushOutputStream = false;
		int fromIndex = 0;
		int toIndex = MAX_PAGES - 1;
		// The file name must contain ".pdf"; indexOf returns -1 otherwise, and substring then
		// throws before any chunk is written.
		String subStr = outFileName.substring(0, outFileName
				.indexOf(".pdf"));
		// When no stream is passed, the first pass opens outFileName and closes it at the end of
		// that pass. On later passes the stream is no longer null, so the else-if branch opens
		// subStr_i.pdf for each chunk.
		for (int i = 0; i < steps; ++i) {
			if (outputStream == null) {
				flushOutputStream = true;
				outputStream = new FileOutputStream(
						new File(outFileName));
			} else if (i > 0) {
				outFileName = subStr + "_" + i
						+ ".pdf";
				outputStream = new FileOutputStream(
						new File(outFileName));
			}
			logger.debug("Page::" + (i + 1));
			logger.debug("---------------------------");
			// Each chunk is rendered fully into memory first, so the target file receives bytes
			// only after that chunk's export has succeeded.
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			JRPdfExporter exporter = new JRPdfExporter();
			// Takes a full chunk while the print extends past toIndex, e.g. with 1200 pages:
			// 0..499, then 500..999, after which lastIndex clamps toIndex to 1200.
			if (size > toIndex) {

				exporter.setParameter(JRPdfExporterParameter.JASPER_PRINT,
						jasperPrint);
				exporter.setParameter(JRPdfExporterParameter.OUTPUT_STREAM,
						byteArrayOutputStream);

				exporter.setParameter(JRPdfExporterParameter.START_PAGE_INDEX,
						fromIndex);
				exporter.setParameter(JRPdfExporterParameter.END_PAGE_INDEX,
						toIndex);
				fromIndex = toIndex + 1;
				toIndex = lastIndex(size, fromIndex + MAX_PAGES - 1);
			} else {

				// A chunk with no pages left only logs. The exporter then has no print set, and
				// its failure is thrown on by the catch below.
				if ((size - fromIndex) > 0) {
					exporter.setParameter(JRPdfExporterParameter.JASPER_PRINT,
							jasperPrint);
					exporter.setParameter(JRPdfExporterParameter.OUTPUT_STREAM,
							byteArrayOutputStream);

					exporter.setParameter(
							JRPdfExporterParameter.START_PAGE_INDEX, fromIndex);
					exporter.setParameter(JRPdfExporterParameter.END_PAGE_INDEX,
							(size - 1));
					fromIndex = toIndex;
					toIndex = lastIndex(size, fromIndex + MAX_PAGES);
				} else {
					logger.debug("Empty list");
				}
			}
			// A failed chunk stops the split and its error is passed to the caller.
			try {
				exporter.exportReport();
				outputStream.write(byteArrayOutputStream.toByteArray());
			} catch (Throwable e) {
				if (flushOutputStream) {
					IOUtils.closeQuietly(outputStream);
				}
				// Only a stream opened here is closed on failure; a caller's stream is left open.
				throw e;
			}

			if (flushOutputStream) {
				outputStream.flush();
				IOUtils.closeQuietly(outputStream);
			}
		}

	}

	/**
	 * Clamps an end index to size, not size - 1, e.g. lastIndex(1200, 1499) returns 1200. That
	 * value only makes the next size > toIndex test fail, so the final chunk takes the else
	 * branch, which ends at size - 1.
	 */
	private static int lastIndex(int size, int endIndex) {
		if (endIndex > size) {
			endIndex = size;
		}
		return endIndex;
	}

	/**
	 * Exports the whole print as one workbook. It writes to the caller's stream when one is given,
	 * otherwise to a file that it opens and always closes in the finally block.
	 */
	private void exportExcel(String outFileName, JasperPrint jasperPrint,
			OutputStream outputStream) throws IOException, JRException {

		boolean flushOutputStream = false;
		if (outputStream == null) {
			flushOutputStream = true;
			outputStream = new FileOutputStream(new File(outFileName));
		}

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		JRAbstractExporter exporterXLS = new JRXlsExporter();

		exporterXLS.setParameter(JRXlsExporterParameter.JASPER_PRINT,
				jasperPrint);
		exporterXLS.setParameter(JRXlsExporterParameter.OUTPUT_STREAM,
				byteArrayOutputStream);
		// All pages share one sheet, cell types are detected so numbers stay numeric, and empty
		// space between rows is removed.
		exporterXLS.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET,
				Boolean.FALSE);
		exporterXLS.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE,
				Boolean.TRUE);
		exporterXLS.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND,
				Boolean.FALSE);
		exporterXLS.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
				Boolean.TRUE);


		try {
			exporterXLS.exportReport();
			// The buffered bytes are written and flushed only after the export succeeds, so a
			// failed export leaves nothing in the target.
			outputStream.write(byteArrayOutputStream.toByteArray());
			outputStream.flush();
		} catch (IOException e) {
			throw e;

		} finally {
			if (flushOutputStream) {
				IOUtils.closeQuietly(outputStream);
			}
		}
	}

	/**
	 * Same page-range splitting as the PDF version, but the stream is opened before the loop.
	 * After the first chunk, each new chunk closes the previous stream and opens subStr_i.xls.
	 */
	private void exportExcelToMultipleFiles(String outFileName,
			JasperPrint jasperPrint, OutputStream outputStream, int size,
			int steps) throws IOException, JRException {

		boolean flushOutputStream = false;

		String extension = ".xls";

		int fromIndex = 0;
		int toIndex = MAX_PAGES - 1;

		if (outputStream == null) {
			flushOutputStream = true;
			outputStream = new FileOutputStream(new File(outFileName));
		}
		// The file name must contain ".xls", or substring throws with a -1 end index.
		String subStr = outFileName.substring(0, outFileName
				.indexOf(extension));
		try {
			try {
				for (int i = 0; i < steps; ++i) {
					// The stream is already non-null when the loop starts, so this branch does not
					// run; every pass after the first takes the else-if.
					if (outputStream == null) {
						flushOutputStream = true;
						outputStream = new FileOutputStream(new File(
								outFileName));
					} else if (i > 0) {
						outFileName = subStr + "_" + i + extension;
						GenericObjectCloseUtil.close(outputStream);
						outputStream = new FileOutputStream(new File(
								outFileName));
					}
					logger.debug("Page::" + (i + 1));
					logger.debug("---------------------------");
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					// A fresh exporter per chunk, so page-range parameters never carry over
					// between chunks.
					JRAbstractExporter exporter = new JRXlsExporter();
					if (size > toIndex) {

						exporter.setParameter(JRXlsExporterParameter.JASPER_PRINT,
								jasperPrint);
						exporter.setParameter(JRXlsExporterParameter.OUTPUT_STREAM,
								byteArrayOutputStream);

						exporter.setParameter(
								JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET,
								Boolean.FALSE);
						exporter.setParameter(
								JRXlsExporterParameter.IS_DETECT_CELL_TYPE,
								Boolean.TRUE);
						exporter.setParameter(
								JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND,
								Boolean.FALSE);
						exporter.setParameter(
								JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
								Boolean.TRUE);
						exporter.setParameter(
								JRXlsExporterParameter.START_PAGE_INDEX, fromIndex);
						exporter.setParameter(JRXlsExporterParameter.END_PAGE_INDEX,
								toIndex);

						fromIndex = toIndex + 1;
						toIndex = lastIndex(size, fromIndex + MAX_PAGES - 1);
					} else {

						// For the last partial chunk only the print, target and page range are
						// set; the sheet and cell-type options from the full-chunk branch are not.
						if ((size - fromIndex) > 0) {
							exporter.setParameter(
									JRXlsExporterParameter.JASPER_PRINT,
									jasperPrint);
							exporter.setParameter(
									JRXlsExporterParameter.OUTPUT_STREAM,
									byteArrayOutputStream);

							exporter.setParameter(
									JRXlsExporterParameter.START_PAGE_INDEX,
									fromIndex);
							exporter.setParameter(
									JRXlsExporterParameter.END_PAGE_INDEX,
									(size - 1));
							fromIndex = toIndex;
							toIndex = lastIndex(size, fromIndex + MAX_PAGES);
						} else {
							logger.debug("Empty list");
						}
					}
					exporter.exportReport();
					outputStream.write(byteArrayOutputStream.toByteArray());

				}
			} catch (IOException e) {
				throw e;
			}
		} catch (Throwable e) {
			// On failure, flush and close the stream before rethrowing.
			if (flushOutputStream) {
				try {
					outputStream.flush();
				} catch (Exception e2) {
					; // ignore
				} finally {
					IOUtils.closeQuietly(outputStream);
				}
			}
			throw e;
		}

		// The last chunk's stream is flushed and closed here on success; earlier ones were closed
		// as the loop advanced.
		if (flushOutputStream) {
			try {
				outputStream.flush();
			} catch (Exception e2) {
				; // ignore
			} finally {
				IOUtils.closeQuietly(outputStream);
			}
		}

	}

	/**
	 * Maps every failure of exportHTML, runtime errors included, to the HTML error key after
	 * logging it.
	 */
	private static void exportHTML2(String outFileName, JasperPrint jasperPrint,
			OutputStream outputStream) throws WelrizoReportingException {
		try {
			exportHTML(outFileName, jasperPrint, outputStream);
		} catch (JRException e) {
			logger.error("Failed to export HTML.", e);
			throw new WelrizoReportingException("report_exporter_html_error");
		} catch (IOException e) {
			logger.error("Failed to export HTML.", e);
			throw new WelrizoReportingException("report_exporter_html_error");
		} catch (Throwable e) {
			logger.error("Failed to export HTML:" + e.getCause(), e);
			throw new WelrizoReportingException("report_exporter_html_error");
		}
	}

	/**
	 * Writes the HTML output to the given stream, or to the named file when
	 * no stream is given.
	 * 
	 * @param outFileName
	 * @param jasperPrint
	 * @param outputStream
	 * @throws JRException
	 * @throws IOException
	 */
	private static void exportHTML(String outFileName, JasperPrint jasperPrint,
			OutputStream outputStream) throws JRException, IOException {

		long start = System.currentTimeMillis();
		boolean flushOutputStream = false;
		if (outputStream == null) {
			flushOutputStream = true;
			outputStream = new FileOutputStream(new File(outFileName));
		}

		JRHtmlExporter exporterHTML = new JRHtmlExporter();

		exporterHTML.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		exporterHTML
				.setParameter(JRExporterParameter.OUTPUT_STREAM, outputStream);
		exporterHTML.setParameter(JRExporterParameter.CHARACTER_ENCODING,
				"UTF-8");
		// FacesContext.getCurrentInstance() returns null outside a JSF request, and this line
		// would then throw, so the method depends on being called from a JSF request.
		FacesContext fcontext = FacesContext.getCurrentInstance();
		HttpServletRequest request = (HttpServletRequest) fcontext
				.getExternalContext().getRequest();

		// Keeps the print in the session so the image servlet can serve its images
		request.getSession().setAttribute(
				"net.sf.jasperreports.j2ee.jasper_print", jasperPrint);

		// The image URI points image tags at a servlet mapped under the context path at /image.
		// That servlet finds the print through the session attribute set above.
		exporterHTML.setParameter(JRHtmlExporterParameter.IMAGES_MAP,
				new HashMap());
		exporterHTML.setParameter(JRHtmlExporterParameter.IMAGES_URI,
				request.getContextPath() + "/image?image=");

		exporterHTML.exportReport();
		// A stream opened here for the named file is flushed and closed; a caller's stream is left
		// open.
		if (flushOutputStream) {
			outputStream.flush();
			IOUtils.closeQuietly(outputStream);
		}

		logger.debug("HTML creation time : "
				+ (System.currentTimeMillis() - start));

	}

	/**
	 * Every caller in this class asks for the swap-file type, and the default case falls back to
	 * it as well.
	 */
	private JRAbstractLRUVirtualizer getVirtualizer(int pageSize,
			String outputDir, VirtualizerTypeEnum virtualizerType) {
		logger.info("Virtualizer::outputDir::" + outputDir);
		JRAbstractLRUVirtualizer virtualizer = null;
		switch (virtualizerType) {
		case FILE_VIRTUALIZER:
			virtualizer = getFileVirtualizer(pageSize, outputDir);
			break;
		case SWAP_FILE_VIRTUALIZER:
			virtualizer = getSwapFileVirtualizer(pageSize, outputDir);
			break;
		case GZIP_VIRTUALIZER:
			virtualizer = getGzipVirtualizer(pageSize);
			break;
		default:
			virtualizer = getSwapFileVirtualizer(pageSize, outputDir);
			break;
		}
		return virtualizer;
	}

	private JRAbstractLRUVirtualizer getSwapFileVirtualizer(int pageSize,
			String outputDir) {
		// The directory holds the swap file, with a block size of 1024 bytes and growth by at
		// least 1024 blocks at a time.
		JRConcurrentSwapFile swapFile = new JRConcurrentSwapFile(outputDir,
				1024, 1024);

		// The true flag makes the virtualizer own the swap file, so cleanup() in the export
		// methods also disposes of it.
		JRAbstractLRUVirtualizer virtualizer = new JRSwapFileVirtualizer(
				pageSize, swapFile, true);

		return virtualizer;
	}

	private JRAbstractLRUVirtualizer getFileVirtualizer(int pageSize,
			String outputDir) {
		// Keeps pageSize pages in memory and writes the others to files in outputDir.
		JRAbstractLRUVirtualizer virtualizer = new JRFileVirtualizer(pageSize,
				outputDir);

		return virtualizer;
	}

	/**
	 * Keeps swapped-out pages compressed in memory, so no directory is needed.
	 */
	private JRAbstractLRUVirtualizer getGzipVirtualizer(int pageSize) {
		JRAbstractLRUVirtualizer virtualizer = new JRGzipVirtualizer(pageSize);

		return virtualizer;
	}

	/**
	 * Copies the content of the given file to the output stream.
	 * 
	 * @param fileName
	 * @param outputStream
	 * @throws WelrizoReportingException
	 */
	public void exportToStream(String fileName, OutputStream outputStream)
	throws WelrizoReportingException {
		BufferedInputStream buf = null;

		try
		{
			File pdf = new File(fileName);
			FileInputStream input = new FileInputStream(pdf);
			buf = new BufferedInputStream(input);
			int readBytes = 0;
			// Copies one byte per read call, which the BufferedInputStream keeps from becoming one
			// disk read per byte.
			while ((readBytes = buf.read()) != -1) {
				outputStream.write(readBytes);
			}
		} catch (IOException ioe) {
			throw new WelrizoReportingException("report_io_exception");
		}
		finally{
			// Closing the buffered stream also closes the file stream under it. When opening the
			// file failed, buf is still null and the close does nothing.
			IOUtils.closeQuietly(buf);
		}

	}
}
