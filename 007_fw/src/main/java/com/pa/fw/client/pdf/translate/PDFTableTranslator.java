/*
 * Builds an iText PdfPTable from a formatting map and turns each child element into a styled cell
 * of that table. createElement reads the column count from the formattings and passes it to
 * createTable, which stores the table as this translator's element. addAttribute, addElement and
 * getElement then work on that stored table, so createElement or createTable must run first.
 * addElement wraps each non-null child in a PdfPCell: nested tables get their own cell, and a
 * paragraph holding several items is laid out as a borderless inner table. Every such cell then
 * passes through applyStyles, which sets padding, borders, colours and alignment from the
 * "border", "class" and "additionalClass" entries of the same map.
 */
package com.pa.fw.client.pdf.translate;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Translates table elements to PDF tables.
 */
public class PDFTableTranslator extends PDFElementBaseTranslator
{
	private static Logger logger = Logger.getLogger(PDFTableTranslator.class);

	
	public static String ELEMENT_TYPE = "Table";
	

	@Override
	public Element createElement()
	{
		// The value is cast straight to Integer, so a column count stored under another type, such
		// as the String "3", throws ClassCastException here instead of falling back to the
		// default.
		Integer numberOfColumnsAttribute = (Integer) getFormattings().get("numberOfColumns");
		// default number of columns is one in case the number of columns property does not exist.
		int numberOfColumns = 1;
		// A missing key is logged as an error, but creation goes on with a one-column table.
		if (numberOfColumnsAttribute == null)
		{
			logger.error("Table element can't be created. You must first place the number of columns in the formatting map as an Integer with the key 'numberOfColumns'.\n The table will be created with the default of " + numberOfColumns + " column");
		}
		else
		{
			numberOfColumns = numberOfColumnsAttribute;
		}
		// createTable also registers the table as this translator's element, which the later
		// addElement and addAttribute calls depend on.
		return createTable(numberOfColumns);
	}
	
	
	/**
	 * Creates a left-to-right table that spans the full available width and is centred. It stores
	 * the table through setElement so that getElement returns it afterwards.
	 */
	public Element createTable(int numberOfColumns)
	{
		PdfPTable table = new PdfPTable(numberOfColumns);
		// table text direction is Left To Right
		table.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
		
		table.setSpacingBefore(1);
		table.setWidthPercentage(100);
		table.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.setSkipFirstHeader(false);
		// With split rows on and split-late off, a row that does not fit on the page is split
		// across pages starting on the current page, instead of being moved whole to the next one.
		table.setSplitRows(true);
		table.setSplitLate(false);

		setElement(table);
		return table;
	}
	

	@Override
	public void addAttribute(String attributeName, Object attributeValue)
	{
		// The widths arrive as numbers joined by underscores. For example, "1_2_1" becomes {1, 2,
		// 1}, which are relative widths giving the columns 25%, 50% and 25% of the table. A part
		// that is not a number makes Float.valueOf throw NumberFormatException.
		if (attributeName.equals("columnWidths"))
		{
			PdfPTable table = getElement();
			String[] widths = ((String)attributeValue).split("_");
			float[] newWidths = new float[widths.length];
			for (int i = 0; i < widths.length; i++)
			{
				newWidths[i] = Float.valueOf(widths[i]);
			}
			try
			{
				// setWidths rejects an array whose length differs from the table's column count.
				// That DocumentException is only logged, and the method carries on.
				table.setWidths(newWidths);
			}
			catch (DocumentException e)
			{
				logger.error("number of columns does not match the column widths to set");
			}
		}
		// Every attribute, columnWidths included, is also handed to the base class.
		super.addAttribute(attributeName, attributeValue);
		
	}

	

	@Override
	public void addElement(Element itextElement)
	{
		// Null children are ignored, so no empty cell is added for them.
		if (itextElement == null)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("addElement can't add a null element");
			}
			return;
		}
		PdfPTable table = getElement();
		// A nested table goes into a cell of its own and skips the paragraph handling below. It is
		// still styled like any other cell.
		if (itextElement instanceof PdfPTable)
		{


			PdfPTable nestedTable = (PdfPTable)itextElement;
			PdfPCell cell = new PdfPCell(nestedTable);
			applyStyles(cell);
			table.addCell(cell);
			return;
		}

		// if someone add a text directly without cell we create a new cell and add
		// the text to the cell.
		PdfPCell cell = null;
		
		
		// Paragraphs are handled by how many items they hold. An empty one gets a single-space
		// chunk so the cell is not empty. A single image or table is placed in the cell directly.
		// Two or more items are laid out side by side in an inner table.
		if (itextElement.type() == Element.PARAGRAPH)
		{
			Paragraph p = (Paragraph)itextElement;
			if (p.size() == 0)
			{
				p.add(new Chunk(" "));
				cell = new PdfPCell(p);
			}
			else if (p.size() == 1)
			{
				cell = createCellBySpecialContent(p.get(0));
				
			}
			else
			{
				cell = new PdfPCell(createInnerTable(p));
			}
			// createCellBySpecialContent returns null when the paragraph's only item is neither an
			// Image nor a PdfPTable, for example plain text. In that case the whole paragraph
			// becomes the cell content.
			if (cell == null)
			{
				cell = new PdfPCell(p);
			}
		}
		else
		{
			// Any non-paragraph element, such as a Chunk or Phrase, is wrapped in a new paragraph
			// before it goes into a cell.
			Paragraph p = new Paragraph();
			p.add(itextElement);
			cell = new PdfPCell(p);
		}
		
		// Styles are applied only after the content is set. The cell is then appended as the
		// table's next cell, so cells fill the columns row by row.
		applyStyles(cell);
		table.addCell(cell);
	}
	
	/**
	 * Lays out each item of a multi-item paragraph in its own column of a borderless, full-width
	 * inner table. Column widths are relative weights: 1 for an image, 6 for a chunk or any other
	 * element, and the nested table's width percentage for a table. For example, [Image, Chunk]
	 * gives {1, 6}, so the image gets 1/7 of the width. [PdfPTable at 100%, Chunk] gives {100, 6},
	 * so the table takes about 94%.
	 */
	private PdfPTable createInnerTable(Paragraph p)
	{
		/*
		 * Handle images and nested tables inside a paragraph 
		 */
		int numberOfColumns = p.size();
		
		List<PdfPCell> tableCells = new LinkedList<PdfPCell>();
		float[] cellWidths = new float[numberOfColumns];
		
		//create a cell of each paragraph content.
		int i = 0;
		for (Object paragraphContent : p)
		{
			PdfPCell pdfPCell = null;
			float cellWidth = 0;
			
			if (paragraphContent instanceof Image)
			{
				Image img = (Image)paragraphContent;
				// TEXTWRAP alignment lets the image sit in line with the text in the neighbouring
				// column.
				img.setAlignment(Image.TEXTWRAP);
				pdfPCell = new PdfPCell(img);
				cellWidth = 1;
			}
			else if (paragraphContent instanceof PdfPTable)
			{
				PdfPTable nestedTable = (PdfPTable)paragraphContent;
				cellWidth = nestedTable.getWidthPercentage();
				pdfPCell = new PdfPCell(nestedTable);
			}
			else if (paragraphContent instanceof Chunk)
			{
				// Each chunk gets its own paragraph so that it can fill a cell as text mode
				// content.
				Paragraph newParagraph = new Paragraph();
				newParagraph.add((Chunk)paragraphContent);
				pdfPCell = new PdfPCell(newParagraph);
				cellWidth = 6;
			}
			else
			{
				// Any other item is cast to Element and added to the cell with addElement, which
				// puts the cell in composite mode.
				Element element = (Element) paragraphContent;
				cellWidth = 6;
				pdfPCell = new PdfPCell();
				pdfPCell.addElement(element);
			}
			
			// make the cell boarder transperent.
			pdfPCell.setBorderWidth(0);
			tableCells.add(pdfPCell);
			// The index keeps cellWidths in step with the order of tableCells, so each width lines
			// up with the cell it was computed for.
			cellWidths[i++] = cellWidth;
		}
		
		// create the inner table and add the cells to it.
		PdfPTable innerTable = new PdfPTable(cellWidths);
		innerTable.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
		innerTable.setSpacingAfter(0);
		innerTable.setSpacingBefore(0);
		innerTable.setWidthPercentage(100);
		innerTable.getDefaultCell().setVerticalAlignment(Element.ALIGN_BASELINE);
		innerTable.setHorizontalAlignment(Element.ALIGN_LEFT);
		innerTable.setSkipFirstHeader(false);
		
		for (PdfPCell pdfpCell : tableCells)
		{			
			innerTable.addCell(pdfpCell);
		}
		return innerTable;
	}
	
	
	/**
	 * Returns a cell holding an Image or PdfPTable directly, or null for any other content so that
	 * the caller can fall back to wrapping the paragraph itself.
	 */
	private PdfPCell createCellBySpecialContent(Object paragraphContent)
	{
		PdfPCell pdfPCell = null;
		
		if (paragraphContent instanceof Image)
		{
			Image img = (Image)paragraphContent;
			pdfPCell = new PdfPCell(img);
		}
		else if (paragraphContent instanceof PdfPTable)
		{
			PdfPTable nestedTable = (PdfPTable)paragraphContent;
			pdfPCell = new PdfPCell(nestedTable);
		}
		return pdfPCell;
	}
	
	
	
	/**
	 * apply the styling of the original table we use.
	 * 
	 * @param cell the cell to decorate.
	 */
	public void applyStyles(PdfPCell cell)
	{
		// Styling runs in layers, and later steps override earlier ones: first the "border" value,
		// then the default padding and left alignment, then layout rules by "class", then colour
		// rules by "class", and finally alignment rules by "additionalClass". Because "class"
		// holds one value, at most one branch of each class chain matches. A null map leaves the
		// cell entirely unstyled, without even the default padding.
		Map<String, Object> formattings = getFormattings();

		if (formattings == null)
		{
			return;
		}
		
		// One grey border colour is shared by every branch that sets a border colour.
		BaseColor borderColor = new BaseColor(149,158,171);
		
		
		// The border may be an Integer or a numeric String, so 2 and "2" both give a width of 2. A
		// non-numeric String makes the Float constructor throw NumberFormatException. Any other
		// type is only logged at debug level.
		if (formattings.get("border") != null)
		{
			Object obj = formattings.get("border");
			
			if (obj instanceof Integer)
			{
				float border = new Float((Integer)formattings.get("border"));
				cell.setBorderWidth(border);
				cell.setBorderColor(borderColor);
			}

			
			else if  (obj instanceof  String)
			{
				
				float border = new Float((String)formattings.get("border"));
				cell.setBorderWidth(border);
				cell.setBorderColor(borderColor);

			}
			else
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("cant apply the border formatting since it is not an integer or a string. " + obj.toString());
				}
			}
		}
		
		
		// default padding
		cell.setPadding(3);
		// This padding of 3 and left alignment stay unless a class branch or the additionalClass
		// step below changes them.
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);

		
		
		if (formattings.get("class") != null)
		{
			String classAttribute = formattings.get("class").toString();
			
			if (classAttribute.equals("ppInnerTablePlaceHolder"))
			{
				cell.setPadding(0);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			
			else if (classAttribute.equals("ppIconImg"))
			{
				cell.setPadding(0);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			} 
			
			else if (classAttribute.equals("ppIconText"))
			{
				cell.setPadding(0);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			} 

			else if (classAttribute.equals("ppRowTextDesc"))
			{
				
				cell.setPaddingBottom(2);
				cell.setPaddingLeft(1);
			}
			
			else if (classAttribute.equals("ppSourceDestinationTextInfo"))
			{
				cell.setPaddingTop(10);
				cell.setPaddingBottom(2);
				cell.setPaddingLeft(1);
			}
			
			else if (classAttribute.equals("ppRowTextDescNoPadding"))
			{
				cell.setPaddingBottom(0);
				cell.setPaddingLeft(1);
			}
			else if (classAttribute.equals("ppTablePlaceHolder"))
			{
				cell.setPaddingLeft(0);
				cell.setPaddingRight(0);
				cell.setPaddingTop(5);
				cell.setPaddingBottom(3);
			}
			
			else if (classAttribute.equals("ppSubReportTableContainer"))
			{
				cell.setPadding(0.5f);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			else if (classAttribute.equals("ppSubReportTableTitle"))
			{
				cell.setPaddingLeft(0);
				cell.setPaddingRight(0);
				cell.setPaddingTop(10);
				cell.setPaddingBottom(5);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			else if (classAttribute.equals("ppReportTitleText"))
			{
				cell.setPadding(0);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			else if (classAttribute.equals("ppReportLineText"))
			{
				cell.setPadding(0);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			else if (classAttribute.equals("ppFilterTitleText"))
			{
				// no extra styling
			}
			else if (classAttribute.equals("ppReportTitleTextLine"))
			{
				cell.setPaddingLeft(0);
				// The 0.5 border width is set on all sides first; disabling left, right and top
				// then leaves only a bottom line under the cell.
				cell.setBorderWidth(0.5f);
				cell.setBorderColor(borderColor);
				
				cell.disableBorderSide(Rectangle.LEFT);
				cell.disableBorderSide(Rectangle.RIGHT);
				cell.disableBorderSide(Rectangle.TOP);
			}
			else if (classAttribute.equals("ppSubReportTableDataTable"))
			{
				cell.setPadding(0.5f);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			
			else if (classAttribute.equals("ppReportLine"))
			{
				cell.setPaddingLeft(0);
				cell.setPaddingBottom(0);
				cell.setPaddingRight(0);
			}

			else if (classAttribute.equals("ppSubReportTableDataGraph"))
			{
				cell.setPadding(0.5f);
				cell.setPaddingTop(5);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			else if (classAttribute.equals("ppExtraPadding"))
			{
				cell.setPaddingLeft(0);
				cell.setPaddingRight(0);
				cell.setPaddingTop(1);
				cell.setPaddingBottom(0);
				
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			else if (classAttribute.equals("ppExtraPaddingBottom"))
			{
				cell.setPaddingLeft(0);
				cell.setPaddingRight(0);
				cell.setPaddingTop(0);
				cell.setPaddingBottom(1);
				
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			else if (classAttribute.equals("ppExtraPaddingTop"))
			{
				cell.setPaddingLeft(0);
				cell.setPaddingRight(0);
				cell.setPaddingTop(1);
				cell.setPaddingBottom(0);

				
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			
			else if (classAttribute.equals("ppExtraPaddingBoth"))
			{
				cell.setPaddingLeft(0);
				cell.setPaddingRight(0);
				cell.setPaddingTop(10);
				cell.setPaddingBottom(10);

				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			else if (classAttribute.equals("filterDescriptionContainer"))
			{
				cell.setPadding(0.5f);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			else if (classAttribute.equals("filterDescriptionInnerContainer"))
			{
				cell.setPadding(0.5f);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			else if (classAttribute.equals("quickFilterDescriptionInnerContainer"))
			{
				cell.setPadding(0);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			else if (classAttribute.equals("ppIncidentsTableContainer"))
			{
				cell.setPadding(0);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			else if (classAttribute.equals("ppIncidentDetailsIncidentInfoMulti"))
			{
				
				cell.setPadding(0);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			else if (classAttribute.equals("ppIncidentDetailsIncidentInfo"))
			{
				cell.setPadding(0.5f);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			else if (classAttribute.equals("ppIncidentDetailsIncidentInfoWithBorder"))
			{
				cell.setPadding(0.5f);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
				cell.setBorderWidth(0.5f);
				cell.setBorderColor(new BaseColor(149,158,171));
			}
			else if (classAttribute.equals("ppPrintedPageInfoContainer"))
			{
				cell.setPadding(0);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
			else if (classAttribute.equals("ppPrintedPageInfoData"))
			{
				// no extra styling
			}
			else if (classAttribute.equals("ppFirstTR"))
			{
				cell.setPadding(0);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
				cell.setBorderWidth(0);
				cell.setFixedHeight(0);
			}
			else if (classAttribute.equals("dtRowGroup"))
			{
				
				// The row-group cell spans as many columns as the table has. For example, a
				// "numberOfColumns" of 4 gives a colspan of 4, so the group row fills the whole
				// width. The value is parsed from its string form, so a non-integer value throws
				// NumberFormatException.
				Object col = formattings.get("numberOfColumns");
				if (col != null)
				{
					int colspan = Integer.parseInt(col.toString());
					cell.setColspan(colspan);
				}
				cell.setBorderWidth(0.5f);
				cell.setBorderColor(borderColor);
				cell.setBackgroundColor(new BaseColor(211,220,240));

			}
			else if (classAttribute.equals("ppIncidentDetailsTableTopText"))
			{
				cell.setPaddingLeft(10);
				cell.setUseBorderPadding(false);
				cell.setExtraParagraphSpace(0);
			}
		}
		

		
		if (formattings.get("class") != null)
		{
			// This second chain reads the same "class" value but only sets background colours,
			// borders and a few alignments. It adds to whatever the layout chain above already did
			// for that class.
			String classAttribute = formattings.get("class").toString();
			
			if (classAttribute.equals("dtRowOdd"))
			{
				cell.setBackgroundColor(BaseColor.WHITE);
				cell.setBorderWidth(0.5f);
				cell.setBorderColor(borderColor);
			}
			else if ( classAttribute.equals("dtRowEven"))
			{
				cell.setBackgroundColor(new BaseColor(237, 239, 241));
				cell.setBorderWidth(0.5f);
				cell.setBorderColor(borderColor);
			}
			else if ( classAttribute.equals("brightBG"))
			{
				cell.setBackgroundColor(BaseColor.WHITE);
				cell.setBorderColor(borderColor);
			}
			else if ( classAttribute.equals("darkBg"))
			{
				cell.setBackgroundColor(new BaseColor(237, 239, 241));
				cell.setBorderColor(borderColor);
			}
			else if ( classAttribute.equals("DataTableType1Body"))
			{
				cell.setBackgroundColor(new BaseColor(211, 220, 227));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.setBorderWidth(0.5f);
				cell.setBorderColor(borderColor);
			}
			else if ( classAttribute.equals("DataTableType1BodyNoScroll"))
			{
				cell.setBackgroundColor(new BaseColor(211, 220, 227));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.setBorderWidth(0.5f);
				cell.setBorderColor(borderColor);

			}
			
			else if ( classAttribute.equals("DataTableType1BodyDblHeader"))
			{
				cell.setBackgroundColor(new BaseColor(211, 220, 227));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.setBorderWidth(0.5f);
				cell.setBorderColor(borderColor);

			}

			else if ( classAttribute.equals("ppIncidentDetailsTableTop"))
			{
				cell.setBackgroundColor(new BaseColor(235,235,235));
				cell.setBorderColor(borderColor);
			}
			
			else if ( classAttribute.equals("ppDiscoveryIncidentDetailsTableTop"))
			{
				cell.setBackgroundColor(new BaseColor(64,134,183));
				cell.setBorderColor(borderColor);
			}
			
			
			else if ( classAttribute.equals("ppEndpointStatusDetailsTableTop"))
			{
				cell.setBackgroundColor(new BaseColor(235,235,235));
				cell.setBorderColor(borderColor);
			}
			
			
			else if ( classAttribute.equals("dtHeaderRow"))
			{
				cell.setBackgroundColor(new BaseColor(64,134,183));
				cell.setBorderColor(borderColor);
				cell.setBorderWidth(0.5f);
			}
			
			else if ( classAttribute.equals("ppIncidentDetailsTableData"))
			{
				cell.setBorderColor(borderColor);
			}
			
			
			else if ( classAttribute.equals("ppIncidentDetailsTableDataInnerTable"))
			{
				cell.setBackgroundColor(new BaseColor(42, 96, 140));
				cell.setBorderColor(borderColor);
			}
			
			
			else if ( classAttribute.equals("ppIncidentDetailsTableSpace"))
			{
				// A zero width and disabled left and right sides keep this spacer cell free of
				// side lines.
				cell.setBorderWidth(0);
				
				cell.disableBorderSide(Rectangle.LEFT);
				cell.disableBorderSide(Rectangle.RIGHT);
			}
			else if ( classAttribute.equals("ppFiltersTableSpace"))
			{
				cell.setBorderWidth(0);
				
				cell.disableBorderSide(Rectangle.LEFT);
				cell.disableBorderSide(Rectangle.RIGHT);
			}
			else if ( classAttribute.equals("ppEndPointStatusTableTopRightText"))
			{
				cell.setBackgroundColor(new BaseColor(235,235,235));
				cell.setBorderColor(borderColor);
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				cell.setExtraParagraphSpace(0);
			}
		}
		

		// handle cases where we got priority on specific classes.
		if (formattings.get("additionalClass") != null)
		{
			// This step runs last, so its alignment wins over the class rules. For example, class
			// "DataTableType1Body" centres the cell, but additionalClass "regularNumCol" turns it
			// back to right. Any value not listed falls to the final else and resets the alignment
			// to left.
			String additionalClassAttribute = formattings.get("additionalClass").toString();
			
			if (additionalClassAttribute != null)
			{
				if (additionalClassAttribute.equals("regularNumCol"))
				{
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				}
				else if (additionalClassAttribute.equals("regularNumColNoBorder"))
				{
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				}
				else if (additionalClassAttribute.equals("nameTextColFirst"))
				{
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				}
				else if (additionalClassAttribute.equals("totalNumCol"))
				{
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				}
				else if (additionalClassAttribute.equals("centerTextCol"))
				{
					cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				}
				else if (additionalClassAttribute.equals("ppIncidentDetailsIncidentPolicyCategoryTH"))
				{
					cell.setBackgroundColor(new BaseColor(42, 96, 140));
					cell.setBorderColor(borderColor);
				}
				else if (additionalClassAttribute.equals("dtHeaderCellText"))
				{
					cell.setBackgroundColor(new BaseColor(64,134,183));
					cell.setBorderColor(borderColor);
				}
				else if (additionalClassAttribute.equals("alignRight"))
				{
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				}
				else
				{
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				}
			}
			
		}
	}
	

	/**
	 * Text can only reach a table through cells added with addElement; text passed here is logged
	 * and dropped.
	 */
	@Override
	public void writeText(Object text, String property)
	{
		logger.info("you can't add text directly to a table element!");

	}
	@Override
	public PdfPTable getElement()
	{
		// The cast throws ClassCastException if the stored element is not a PdfPTable. Such an
		// element could only come from a setElement call made outside createTable.
		return (PdfPTable)super.getElement();
	}

}
