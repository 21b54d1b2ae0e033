/*
 * Renders a collapsible panel component as nested HTML tables, split across the two JSF encode
 * calls. encodeBegin adds the module's script and stylesheet to the page head, writes an optional
 * hidden state field, the outer div, the header row and the start of the body, and leaves the
 * content cell open. encodeEnd closes every element that encodeBegin opened. One of two private
 * helpers draws the header, chosen by the button-style flag; each writes a click handler that
 * passes the client id and the hidden field's id to the client script. The button-style and
 * scroll-bar flags are read again in encodeEnd, so they must return the same values in both calls
 * or the tags will not balance.
 */
package com.pa.fw.client.components.collapseexpandmodule;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.util.values.StringUtils;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * <p>Renderer class for CollapseExpand Module.  It renders the collapse / expand module in html.  </p>
 * @todo Add example of usage.
 *
 */
public class CollapseExpandRenderer extends HtmlRenderer {
	
	/**
	 * Encodes the beginning of the Collapse/Expand Module.
	 * It renders <table>, <tr>, and <td> elements in html.
	 * 
	 */
	  @Override
	  public void encodeBegin(FacesContext theContext, UIComponent theComponent) throws IOException {
		super.encodeBegin(theContext, theComponent);
	    
	    ResponseWriter writer = theContext.getResponseWriter();
	    // Any component that is not a CollapseExpandModule fails here with a ClassCastException
	    // before this renderer writes any markup of its own.
	    CollapseExpandModule collapseExpandModule = (CollapseExpandModule) theComponent;
	    // The client id is the suffix of every id this renderer emits (hidden field, outer div,
	    // content row, header tables and button), and it is also passed to the client script, so
	    // the script can find those elements.
	    String clientId = collapseExpandModule.getClientId(theContext);

	    // The script and stylesheet are added as head references through tokenized resource URIs
	    // rather than written inline, so the module's body markup holds only structure and handler
	    // calls.
	    String jsUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/collapseExpand/collapseExpand.js");
	    FacesHTMLUtils.addJavascriptRefToHead(jsUri, false);
	    String cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/collapseExpand/collapseExpand.css");
	    FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);

	    // Image base path in plain (non-tokenized) form. Every img src below is the servlet
	    // context path, then this base, then a file name; for example, the context path followed
	    // by the base and "spacer.gif". The header helpers and encodeEnd compute the same values
	    // again for themselves.
	    String classpathResourceAsURI = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/collapseExpand/images/");
		String contextPath = FacesUtils.getServletContext().getContextPath();
	     
    	writer.write("<!-- Collapse / Expand Module Type 1 - Start -->");
    	    	    	
    	// These flags are Boolean objects tested directly in if statements below, so the module
    	// must return non-null values; unboxing a null would throw a NullPointerException partway
    	// through the output.
    	Boolean isCollapsed  = collapseExpandModule.getIsCollapsedBol();
    	Boolean renderButtonStyle = collapseExpandModule.getRenderButtonStyle();
    	String moduleHeight = collapseExpandModule.getHeight();
    	// With no height configured, the module defaults to filling its container ("100%").
    	if (moduleHeight == null){
    		moduleHeight = "100%";
    	}
    		
    	// The hidden state field is written only when the module has a parent form. Its id,
    	// "IsCollapsed" plus the client id, is the same string the click script receives as its
    	// second argument.
    	UIForm form = JSF12ComponentsUtil.getParentForm(collapseExpandModule);
		
		//If the _form was found, a hidden field will be added.
		if (form != null) {
			// hidden field - IsCollapsed
	    	writer.startElement("Input", theComponent);
	    	writer.writeAttribute("type", "hidden", null);
	        writer.writeAttribute("name", "IsCollapsed" + clientId, null);
	        writer.writeAttribute("id", "IsCollapsed" + clientId, null);
	        // extraData carries the height exactly as configured, before the "px" normalisation
	        // further down. A height of "300" is stored here as "300", while the div's
	        // defaultHeight attribute receives "300px".
	        writer.writeAttribute("extraData", moduleHeight, null);
	        // The field's initial value records the collapsed state at render time as the text
	        // "true" or "false".
	        if(isCollapsed){
	        	writer.writeAttribute("value", "true", null);
	        }else{
	        	writer.writeAttribute("value", "false", null);
	        }
			writer.endElement("Input");
        }
        
    	//Adding div tag to contain all the collapse / expand.
	     writer.startElement("div", theComponent);
	     
	     //extra data
	     if (collapseExpandModule.getExtraData() != null){
	    	 // The module's extraData value is copied onto the outer div unchanged, and only when
	    	 // it is set.
	    	 writer.writeAttribute("extraData", collapseExpandModule.getExtraData(), null);
	     }
	     
	     //Definning div id
	     writer.writeAttribute("id", "colExp_" + clientId, null);
	     // The same button-style flag chooses the div class here, the header helper below, and
	     // whether border cells and the footer row are written in both encode methods.
	     if (renderButtonStyle){
	    	 writer.writeAttribute("class", "colExpType1", null);
	     }else{
	    	 writer.writeAttribute("class", "colExpType2", null);
	     }
	     
	     // Builds the inline style. The height is included only when expanded, and the module's
	     // own style is appended directly with no separator. For example, expanded with height
	     // "300" and style "color:red" gives "height: 300;color:red", while collapsed with no
	     // style writes no style attribute at all.
	     String moduleStyle = "";
	     
	     if (!isCollapsed){
	    	 moduleStyle = moduleStyle + "height: " + moduleHeight + ";";
	     }
	     
	     if (!StringUtils.isEmpty(collapseExpandModule.getStyle())) {
	    	 moduleStyle = moduleStyle + collapseExpandModule.getStyle(); 
	     }

	     if (!StringUtils.isEmpty(moduleStyle)) {
	    	 writer.writeAttribute("style", moduleStyle, null);
	     }
	     
	     // A height with neither "%" nor "px" in it gets "px" appended: "300" becomes "300px", and
	     // "50%" or "120px" stay as they are. This runs after the inline style was built, so only
	     // defaultHeight sees the normalised value.
	     if ((moduleHeight.indexOf("%") == -1) && (moduleHeight.indexOf("px") == -1) ){
	    	 moduleHeight = moduleHeight + "px";
	     }
	     
	     writer.writeAttribute("defaultHeight", moduleHeight, null);
	     
	     // A ResponseWriter accepts attributes only between startElement and the first child, so
	     // any new attribute for the outer div must be written before this table is started.
	     writer.startElement("table", theComponent);
	     
	     // An expanded module's outer table takes full width and height; a collapsed one keeps
	     // only full width, so the header alone sets its height.
	     if (!isCollapsed){
	    	 writer.writeAttribute("class", "widthHeight100Percents", null);
	     }else{
	    	 writer.writeAttribute("class", "width100Percents", null);
	     }
	     
	     writer.writeAttribute("border", "0", null);
	     writer.writeAttribute("cellpadding", "0", null);
	     writer.writeAttribute("cellspacing", "0", null);
		 // header tr
		 writer.startElement("tr", theComponent);
		 // header td
		 writer.startElement("td", theComponent);
		 writer.writeAttribute("class", "ceHeaderPlace", null);
		 
		 // The header row's single cell holds a complete header table produced by one of the two
		 // helpers; both give the header tables the same ids, so those ids do not depend on the
		 // style.
		 if (renderButtonStyle){
			drawButtonStyleHeader(collapseExpandModule, theContext);
		 }else{
			 drawTitleStyleHeader(collapseExpandModule, theContext);
		 }
		 //header td
		 writer.endElement("td");
		 //header tr
		 writer.endElement("tr");
		 // body tr
		 writer.startElement("tr", theComponent);
		 // The body row gets its own id so it can be addressed separately from the header, and
		 // when collapsed it is hidden through the ceHidden class rather than left out, so the
		 // content is still rendered.
		 writer.writeAttribute("id", "colExp_content_" + clientId, null);
		 if (isCollapsed){
			 writer.writeAttribute("class", "ceHidden", null);
		 }else{
			 writer.writeAttribute("class", "ceVisible", null);
		 }
		 // body td
		 writer.startElement("td", theComponent);
			// add table inside the trBody (this table will contain the borders and the content).
		    writer.startElement("table", theComponent);
			// This inner table holds the borders and the content; its single row stays open past
			// the end of this method and is closed in encodeEnd.
			writer.writeAttribute("class", "widthHeight100Percents", null);
			writer.writeAttribute("border", "0", null);
			writer.writeAttribute("cellpadding", "0", null);
			writer.writeAttribute("cellspacing", "0", null);
			writer.startElement("tr", theComponent);
    	// Body left
    	if (renderButtonStyle){
	    	// The left border cell exists only in button style; encodeEnd writes the matching
	    	// right border cell and footer row under the same flag, keeping the rows' cell counts
	    	// consistent.
	    	writer.startElement("td", theComponent);
		      writer.writeAttribute("class", "ceBodyLeft", null);
		      writer.startElement("img", theComponent);
		         writer.writeAttribute("src", contextPath + classpathResourceAsURI + "spacer.gif", null);
		         writer.writeAttribute("width", "1", null);
		         writer.writeAttribute("height", "1", null);
		         writer.writeAttribute("border", "0", null);
		         writer.endElement("img");
		      writer.endElement("td");
	    }            
      // The content cell is left open, so whatever is written between encodeBegin and encodeEnd
      // lands inside it.
      writer.startElement("td", theComponent);
      writer.writeAttribute("class", "ceBodyContentPlace", null);
         
      //Optional scroll container divs, placed inside the content cell.
	   if (collapseExpandModule.getRenderScrollBars()){
		   // Div for scroll
		   writer.startElement("div", theComponent);
		   // Two nested scroll divs are opened only when scroll bars are requested; encodeEnd
		   // closes exactly two divs under the same flag.
		   writer.writeAttribute("class", "colExpDivPosRelatContainer", null);
		   // Div for scroll
		   writer.startElement("div", theComponent);
		   writer.writeAttribute("class", "colExpdivWithScrolls", null);
	   }

      // This style goes on the innermost element still open: the inner scroll div when scroll bars
      // are on, otherwise the content cell itself. In both cases no child has been written yet, so
      // the attribute is accepted.
      if (collapseExpandModule.getRenderPadding()){
    	  writer.writeAttribute("style", "padding: 10px;", null);
      }
		}
	     
	  /**
	   * Closes the tags opened at encodeBegin method.
	   * 
       */
	  @Override
	  public void encodeEnd(FacesContext theContext, UIComponent theComponent) throws IOException {
	    super.encodeEnd(theContext, theComponent);
	    ResponseWriter writer = theContext.getResponseWriter();
	    CollapseExpandModule collapseExpandModule = (CollapseExpandModule) theComponent;
	    
	    String classpathResourceAsURI = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/collapseExpand/images/");
	    String contextPath = FacesUtils.getServletContext().getContextPath();
	    
	    // This flag must match the value read in encodeBegin, because it decides whether the
	    // closing border cell and footer row are written.
	    Boolean renderButtonStyle = collapseExpandModule.getRenderButtonStyle();
	      
	      //Close div scroll
	      if (collapseExpandModule.getRenderScrollBars()){
	    	  // These two closes match the scroll divs opened in encodeBegin and must run before
	    	  // the content cell is closed.
	    	  writer.endElement("div");
	    	  writer.endElement("div");
	      }
	      
		// Module Content
		writer.write("<!-- Module Content - End -->");
		//closing td
		writer.endElement("td");
		// Body right
		if (renderButtonStyle){
				// The right border cell mirrors the left one from encodeBegin and finishes the
				// inner table's content row.
				writer.startElement("td", theComponent);
		      writer.writeAttribute("class", "ceBodyRight", null);
		      writer.startElement("img", theComponent);
		         writer.writeAttribute("src", contextPath + classpathResourceAsURI + "spacer.gif", null);
		         writer.writeAttribute("width", "1", null);
		         writer.writeAttribute("height", "1", null);
		         writer.writeAttribute("border", "0", null);
		         writer.endElement("img");
		      writer.endElement("td");
		}

			//closing tr
			writer.endElement("tr");
			
		// The footer row, only in button style, has three cells: a 2x2 bottom-left corner image, a
		// bottom border cell and a 2x2 bottom-right corner image.
		if (renderButtonStyle){
			writer.startElement("tr", theComponent);
	         // Footer Left
	         writer.startElement("td", theComponent);
	            writer.startElement("img", theComponent);
	               writer.writeAttribute("src", contextPath + classpathResourceAsURI + "bottomLeft.gif", null);
	               writer.writeAttribute("width", "2", null);
	               writer.writeAttribute("height", "2", null);
	               writer.writeAttribute("border", "0", null);
	            writer.endElement("img");
	         writer.endElement("td");
	         // Footer Bottom
	         writer.startElement("td", theComponent);
	            writer.writeAttribute("class", "ceBodyBottom", null);
	               writer.startElement("img", theComponent);
	                  writer.writeAttribute("src", contextPath + classpathResourceAsURI + "spacer.gif", null);
	                  writer.writeAttribute("width", "1", null);
	                  writer.writeAttribute("height", "1", null);
	                  writer.writeAttribute("border", "0", null);
	            writer.endElement("img");
	         writer.endElement("td");
	         // Footer Right
	         writer.startElement("td", theComponent);
	            writer.startElement("img", theComponent);
	               writer.writeAttribute("src", contextPath + classpathResourceAsURI + "bottomRight.gif", null);
	               writer.writeAttribute("width", "2", null);
	               writer.writeAttribute("height", "2", null);
	               writer.writeAttribute("border", "0", null);
	            writer.endElement("img");
	         writer.endElement("td");
	      writer.endElement("tr");
		}
	      //closing table
	      writer.endElement("table");
	   // Body td
	   writer.endElement("td");

	   // Body tr
   	writer.endElement("tr");
   	//closing table
   writer.endElement("table");
   	//closing the div of the Collapse / Expand Module
	    writer.endElement("div");
	    // By this point the remaining elements have been closed in reverse order of opening: inner
	    // table, body cell, body row, outer table and outer div.
	    writer.write("<!-- Collapse / Expand Module Type 1 - End -->");
	    // Flushing pushes the module's buffered markup to the response once the whole module has
	    // been written.
	    writer.flush();
	  }
	 
	  /**
	   * Draws the header in the button style.
	   * 
	   * @param collapseExpandModule the module being rendered
	   * @param theContext the faces context
	   * @throws IOException
	   */
	  private void drawButtonStyleHeader(CollapseExpandModule collapseExpandModule, FacesContext theContext) throws IOException{
		  // All values are read from the module and context again here rather than passed in by
		  // encodeBegin, so they follow the same rules as there, including the need for non-null
		  // Boolean flags.
		  ResponseWriter writer = theContext.getResponseWriter();
		  
		    String classpathResourceAsURI = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/collapseExpand/images/");
		    String contextPath = FacesUtils.getServletContext().getContextPath();
		    
		    String clientId = collapseExpandModule.getClientId(theContext);
		    Boolean isCollapsed  = collapseExpandModule.getIsCollapsedBol();
		    Boolean showTitleFacetWhenCollapse  = collapseExpandModule.getShowTitleFacetWhenCollapse();
		    Boolean showTitleFacetWhenExpand  = collapseExpandModule.getShowTitleFacetWhenExpand();
		    String pageId = FacesUtils.getPageId();
		    		    
		    StringBuilder onclickStr = new StringBuilder();
		    // Builds the script call; all arguments are concatenated inside single quotes without
		    // escaping. With client id "f:m", page id "p1", key "k" and flags true and false, the
		    // result is CollapseExpand.CollapseExpandModule('f:m',
		    // 'IsCollapsedf:m','p1','k','pa.CollapseExpandModule','true','false');
		    onclickStr.append("CollapseExpand.CollapseExpandModule('"+clientId + "', 'IsCollapsed"+clientId+"','"+pageId+"','"+collapseExpandModule.getProfileManagerKey()+"','" + "pa.CollapseExpandModule"+"','" + collapseExpandModule.getShowTitleFacetWhenCollapse()+ "','" + collapseExpandModule.getShowTitleFacetWhenExpand() +"');");
		      // A configured onclick runs after the module's own call, joined by an extra
		      // semicolon; with onclick "doX()" the handler ends with ";;doX()", which the script
		      // engine treats as an empty statement followed by doX().
		      if (collapseExpandModule.getOnclick() != null){
		    	  onclickStr.append(";");
		    	  onclickStr.append(collapseExpandModule.getOnclick());
		      }
		      writer.write("<!-- Header - Start -->");
		      writer.startElement("table", collapseExpandModule);
		      // The header is a single-row table of four cells: left corner, button, middle
		      // expander and right part.
		      writer.writeAttribute("id", "colExp_colExpHeaderTbl_" + clientId, null);
		     writer.writeAttribute("class", "width100Percents", null);
		     writer.writeAttribute("border", "0", null);
		     writer.writeAttribute("cellpadding", "0", null);
		     writer.writeAttribute("cellspacing", "0", null);
				writer.startElement("tr", collapseExpandModule);
					writer.startElement("td", collapseExpandModule);
					// The left corner is hidden with visibility rather than removed, so it keeps
					// its width when collapsed.
					if (isCollapsed){
					 	writer.writeAttribute("style", "visibility:hidden", null);
					}
		         writer.writeAttribute("class", "ceHeaderPartPlace", null);
					   
		         // Header Border
		         writer.startElement("img", collapseExpandModule);
		            writer.writeAttribute("src", contextPath + classpathResourceAsURI + "topLeft.gif", null);
		            writer.writeAttribute("width", "16", null);
		            writer.writeAttribute("height", "11", null);
		            writer.writeAttribute("border", "0", null);
		         writer.endElement("img");
		         // Header Border
		      writer.endElement("td");
				    
		      // start collapse
		      writer.startElement("td", collapseExpandModule);
				         
		         writer.writeAttribute("class", "ceBtnPlace", null);
		         // open btn
		         writer.startElement("table", collapseExpandModule);
		         // In this style, the whole button table carries the button id and the click and
		         // hover handlers; onselectstart returning false keeps repeated clicks from
		         // selecting the button text.
		         writer.writeAttribute("id", "colExp_colExpHeaderBtn_" + clientId, null);
		         writer.writeAttribute("class", "ceBtn", null);
		         
		         writer.writeAttribute("onclick", onclickStr.toString(), null);
		         
		         writer.writeAttribute("onmouseover", "CollapseExpand.CollapseExpandModuleOnMouseOver(this, '" + clientId + "');", null);
		         writer.writeAttribute("onmouseout",  "CollapseExpand.CollapseExpandModuleOnMouseOut(this, '" + clientId + "');", null);
		         writer.writeAttribute("onselectstart", "return false", null);
		         writer.writeAttribute("border", "0", null);
		         writer.writeAttribute("cellpadding", "0", null);
		         writer.writeAttribute("cellspacing", "0", null);
		            writer.startElement("tr", collapseExpandModule);
		                writer.startElement("td", collapseExpandModule);
		                   writer.startElement("img", collapseExpandModule);
		                      writer.writeAttribute("src", contextPath + classpathResourceAsURI + "button_left.gif", null);
		                      writer.writeAttribute("width", "3", null);
		                      writer.writeAttribute("height", "20", null);
		                      writer.writeAttribute("border", "0", null);
		                   writer.endElement("img");

		                writer.endElement("td");
		                writer.startElement("td", collapseExpandModule);
		                   writer.writeAttribute("class", "ceCollapseBtnBg", null);
		                      writer.startElement("span", collapseExpandModule);
		                         writer.writeAttribute("class", "ceBtnText", null);
		                         // The title is written with write rather than writeText, so it is
		                         // output without escaping and a null title writes nothing.
		                         if (collapseExpandModule.getTitle() != null){
		                        	 writer.write(collapseExpandModule.getTitle());
		                         }
		                      writer.endElement("span");
		                   writer.endElement("td");
		                // The right edge image of the button differs between the collapsed and
		                // expanded states; both versions are 18 by 20.
		                if (isCollapsed){
		                	writer.startElement("td", collapseExpandModule);
		                	writer.startElement("img", collapseExpandModule);
		                		writer.writeAttribute("src", contextPath + classpathResourceAsURI + "button_right.gif", null);
		                	  	writer.writeAttribute("width", "18", null);
		                		writer.writeAttribute("height", "20", null);
		                		writer.writeAttribute("border", "0", null);
		                	writer.endElement("img");
		                	writer.endElement("td");
		                }else{
		                	writer.startElement("td", collapseExpandModule);
		                	writer.startElement("img", collapseExpandModule);
		                		writer.writeAttribute("src", contextPath + classpathResourceAsURI + "button_e_right.gif", null);
		                		writer.writeAttribute("width", "18", null);
		                		writer.writeAttribute("height", "20", null);
		                		writer.writeAttribute("border", "0", null);
		                	writer.endElement("img");
		                	writer.endElement("td");
		                }
		            writer.endElement("tr");
		         writer.endElement("table");

		      writer.endElement("td");
		      // end collapse
		      // Header Right 2
		      writer.startElement("td", collapseExpandModule);
		      // When collapsed, the expander cell either loses its background, when the title
		      // facet should still show, or is hidden entirely. When expanded, no style is written
		      // and the cell looks as its class sets it.
		      if (isCollapsed){
		    	  if (showTitleFacetWhenCollapse) {
					  writer.writeAttribute("style", "background:none", null);
		    	  }else{
					  writer.writeAttribute("style", "visibility:hidden", null);
		    	  }
              }
		         
		         writer.writeAttribute("class", "ceHeaderExpander", null);
		         
		         // open header middle
		         writer.startElement("table", collapseExpandModule);
		         writer.writeAttribute("id", "colExp_colExpHeaderTbl_Middle_" + clientId, null);
		         writer.writeAttribute("border", "0", null);
		         writer.writeAttribute("cellpadding", "0", null);
		         writer.writeAttribute("cellspacing", "0", null);
		         // <tr>
		         writer.startElement("tr", collapseExpandModule);
		         // open fillClass td
		         writer.startElement("td", collapseExpandModule);
		            writer.writeAttribute("class", "ceAddElsPlace", null);
		            // When expanded, only the inner cell is hidden, and only if the facet is not
		            // meant to show when expanded. So the collapsed case is decided by the outer
		            // cell and the expanded case by this one.
		            if (!isCollapsed && !showTitleFacetWhenExpand){
		            	writer.writeAttribute("style", "visibility:hidden", null);
		            }
		            // facet with all the additional stuffs that can be inserted for the customers
		            UIComponent stingerFacet = collapseExpandModule.getFacet("middleFacet");
		            
		            // A middle facet is rendered in place through its own encode calls; without
		            // one, a 1x1 spacer keeps the cell from being empty.
		            if (stingerFacet != null) {
		            	stingerFacet.encodeBegin(theContext);
		            	stingerFacet.encodeChildren(theContext);
		            	stingerFacet.encodeEnd(theContext);
		            } else {
		                writer.startElement("img", collapseExpandModule);
		                writer.writeAttribute("src", contextPath + classpathResourceAsURI + "spacer.gif", null);
		                writer.writeAttribute("width", "1", null);
		                writer.writeAttribute("height", "1", null);
		                writer.writeAttribute("border", "0", null);
		                writer.endElement("img");	            	
		            }
		            writer.endElement("td");
		         // close fillclass td
		         
		         writer.endElement("tr");
		         
		         writer.endElement("table");

		      writer.endElement("td");

		      // open Right <td>
		      writer.startElement("td", collapseExpandModule);
		      
		      // The right part follows the same collapsed rule as the expander cell, so the title
		      // facet is shown or hidden consistently across both.
		      if (isCollapsed){
		    	  if (showTitleFacetWhenCollapse) {
					  writer.writeAttribute("style", "background:none", null);
		    	  }else{
					  writer.writeAttribute("style", "visibility:hidden", null);
		    	  }
              }
		         writer.writeAttribute("class", "ceHeaderPartPlace", null);
		      
		         // open Right
		         writer.startElement("table", collapseExpandModule);
		         writer.writeAttribute("id", "colExp_colExpHeaderTbl_TopRight_" + clientId, null);
		         writer.writeAttribute("border", "0", null);
		         writer.writeAttribute("cellpadding", "0", null);
		         writer.writeAttribute("cellspacing", "0", null);
		         // <tr>
		         writer.startElement("tr", collapseExpandModule);
		         // open fillClass td
		         writer.startElement("td", collapseExpandModule);
		            writer.writeAttribute("class", "ceAddElsPlace", null);
		            if (!isCollapsed && !showTitleFacetWhenExpand){
		            	writer.writeAttribute("style", "visibility:hidden", null);
		            }
		         
		            // facet with all the additional stuffs that can be inserted for the customers
		            UIComponent topRightFacet = collapseExpandModule.getFacet("titleFacet");
		            
		            // The title facet, when present, is rendered into the right part the same way
		            // as the middle facet, with the same spacer fallback.
		            if (topRightFacet != null) {
		            	topRightFacet.encodeBegin(theContext);
		            	topRightFacet.encodeChildren(theContext);
		            	topRightFacet.encodeEnd(theContext);
		            } else {
		                writer.startElement("img", collapseExpandModule);
		                writer.writeAttribute("src", contextPath + classpathResourceAsURI + "spacer.gif", null);
		                writer.writeAttribute("width", "1", null);
		                writer.writeAttribute("height", "1", null);
		                writer.writeAttribute("border", "0", null);
		                writer.endElement("img");	            	
		            }

		            // close fillClass td
		            writer.endElement("td");
		            // open Right td
		            writer.startElement("td", collapseExpandModule);
		               writer.writeAttribute("class", "vAlignBottom", null);
		               // The top-right corner image is hidden whenever the module is collapsed,
		               // whatever the facet flags say.
		               if (isCollapsed){
		            	   writer.writeAttribute("style", "visibility:hidden", null);
		               }
		               // Header Right
		               writer.startElement("img", collapseExpandModule);
		                  writer.writeAttribute("src", contextPath + classpathResourceAsURI + "topRight.gif", null);
		                  writer.writeAttribute("width", "16", null);
		                  writer.writeAttribute("height", "11", null);
		                  writer.writeAttribute("border", "0", null);
		               writer.endElement("img");
		               // Header Right
		               // close Right <td>
		            writer.endElement("td");
		         // These closes finish, in order, the right part's table and cell, then the header
		         // row and header table.
		         writer.endElement("tr");
		         writer.endElement("table");
		      writer.endElement("td");
		   writer.endElement("tr");
		writer.endElement("table");
		// Header table end
		writer.write("<!-- Header - End -->");
	  }
	  
	  /**
	   * Draws the header in the title style.
	   * 
	   * @param collapseExpandModule the module being rendered
	   * @param theContext the faces context
	   * @throws IOException
	   */
	  private void drawTitleStyleHeader(CollapseExpandModule collapseExpandModule, FacesContext theContext) throws IOException{
		  // A missing title becomes an empty string because the title span below is always
		  // written, unlike in the button style.
		  String moduleTitle = collapseExpandModule.getTitle();
		  if (moduleTitle == null){
			  moduleTitle = "";
		  }
		  
		  ResponseWriter writer = theContext.getResponseWriter();
		  
		    String classpathResourceAsURI = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/collapseExpand/images/");
		    String contextPath = FacesUtils.getServletContext().getContextPath();
		    
		    String clientId = collapseExpandModule.getClientId(theContext);
		    Boolean isCollapsed  = collapseExpandModule.getIsCollapsedBol();
		    Boolean showTitleFacetWhenCollapse  = collapseExpandModule.getShowTitleFacetWhenCollapse();
		    Boolean showTitleFacetWhenExpand  = collapseExpandModule.getShowTitleFacetWhenExpand();
		    String pageId = FacesUtils.getPageId();
		    		    
		    StringBuilder onclickStr = new StringBuilder();
		    // This is the same script call as in the button style, so both header styles drive one
		    // client handler with identical arguments.
		    onclickStr.append("CollapseExpand.CollapseExpandModule('"+clientId + "', 'IsCollapsed"+clientId+"','"+pageId+"','"+collapseExpandModule.getProfileManagerKey()+"','" + "pa.CollapseExpandModule"+"','" + collapseExpandModule.getShowTitleFacetWhenCollapse()+ "','" + collapseExpandModule.getShowTitleFacetWhenExpand() +"');");
		      if (collapseExpandModule.getOnclick() != null){
		    	  onclickStr.append(";");
		    	  onclickStr.append(collapseExpandModule.getOnclick());
		      }
		      
		      writer.write("<!-- Header - Start -->");
		      writer.startElement("table", collapseExpandModule);
		      writer.writeAttribute("id", "colExp_colExpHeaderTbl_" + clientId, null);
		     writer.writeAttribute("class", "width100Percents", null);
		     writer.writeAttribute("border", "0", null);
		     writer.writeAttribute("cellpadding", "0", null);
		     writer.writeAttribute("cellspacing", "0", null);
				writer.startElement("tr", collapseExpandModule);
		      // Header Left
					writer.startElement("td", collapseExpandModule);
					// The left cell uses a classed spacer image instead of a corner graphic, and
					// it is hidden when collapsed in the same way as the button style's corner.
					if (isCollapsed){
					 	writer.writeAttribute("style", "visibility:hidden", null);
					}					
		         writer.writeAttribute("class", "ceHeaderPartPlace", null);
		         
		         // Header Border
					writer.startElement("img", collapseExpandModule);
		            writer.writeAttribute("class", "ceHeaderLeftCellImg", null);
		            writer.writeAttribute("src", contextPath + classpathResourceAsURI + "spacer.gif", null);
		            writer.writeAttribute("width", "0", null);
		            writer.writeAttribute("height", "1", null);
		            writer.writeAttribute("border", "0", null);
		         writer.endElement("img");
		         // Header Border
		      writer.endElement("td");
				// Header Center 1
				writer.startElement("td", collapseExpandModule);					         
		         writer.writeAttribute("class", "ceBtnPlace", null);

		         //table with button and header text
		         writer.startElement("table", collapseExpandModule);
		          // In this style the inner table carries no id or handlers; they are placed on
		          // the arrow image below, so only the arrow responds to clicks.
		          writer.writeAttribute("class", "ceBtn", null);
		          writer.writeAttribute("border", "0", null);
		          writer.writeAttribute("cellpadding", "0", null);
		          writer.writeAttribute("cellspacing", "0", null);
		          writer.startElement("tr", collapseExpandModule);

                    // Arror button
                    writer.startElement("td", collapseExpandModule);
                    writer.writeAttribute("class", "ceArrowPlace", null);
			         // open btn
                    writer.startElement("img", collapseExpandModule);
                    writer.writeAttribute("onclick", onclickStr.toString(), null);
                    writer.writeAttribute("onmouseover", "CollapseExpand.CollapseExpandModuleOnMouseOver(this, '" + clientId + "');", null);
                    writer.writeAttribute("onmouseout",  "CollapseExpand.CollapseExpandModuleOnMouseOut(this, '" + clientId + "');", null);
         		   // An expanded module shows the "close" arrow and a collapsed one shows the
         		   // "open" arrow, so the image names the action a click performs.
         		   if (!isCollapsed){
      		      	writer.writeAttribute("src", contextPath + classpathResourceAsURI + "arrow_close_normal.gif", null);
      		      }else{
      		      	writer.writeAttribute("src", contextPath + classpathResourceAsURI + "arrow_open_normal.gif", null);
      		      }
                    writer.writeAttribute("id", "colExp_colExpHeaderBtn_" + clientId, null);
                    writer.writeAttribute("class", "ceBtn", null);
                    writer.writeAttribute("width", "11", null);
                    writer.writeAttribute("height", "11", null);
                    writer.writeAttribute("border", "0", null);
                    writer.endElement("img");
                    writer.endElement("td");
                    
                    // HeaderText Image
                    UIComponent headerTextFacet = collapseExpandModule.getFacet("headerTextFacet");
                    // An optional header text facet gets its own cell before the title text,
                    // sharing the title cell's class; with no facet, no cell is written.
                    if(headerTextFacet != null){
	                    writer.startElement("td", collapseExpandModule);
	                    writer.writeAttribute("class", "ceHeaderTextPlace", null);
                        headerTextFacet.encodeBegin(theContext);
                        headerTextFacet.encodeChildren(theContext);
                        headerTextFacet.encodeEnd(theContext);
                        
                        writer.endElement("td");
                    }
                    // HeaderText Image
                    
                    // HeaderText
                    writer.startElement("td", collapseExpandModule);
	
                    writer.writeAttribute("class", "ceHeaderTextPlace", null);
	                 writer.startElement("span", collapseExpandModule);
	                 writer.writeAttribute("class", "ceHeaderText", null);
        		     // The title, empty when none is set, is written without escaping inside the
        		     // header text span.
        		     writer.write(moduleTitle);
	                 writer.endElement("span");
                    writer.endElement("td");
                    // End - HeaderText
	            writer.endElement("tr");
	         writer.endElement("table");
	         
		      writer.endElement("td");
		         
		         
		         // open Right 2 <td>
		      writer.startElement("td", collapseExpandModule);
		      // The middle expander and right part follow the same collapsed and expanded
		      // visibility rules as in the button style.
		      if (isCollapsed){
		    	  if (showTitleFacetWhenCollapse) {
					  writer.writeAttribute("style", "background:none", null);
		    	  }else{
					  writer.writeAttribute("style", "visibility:hidden", null);
		    	  }
              }
		         
		         writer.writeAttribute("class", "ceHeaderExpander", null);
		         
		         // open header middle
		         writer.startElement("table", collapseExpandModule);
		         writer.writeAttribute("id", "colExp_colExpHeaderTbl_Middle_" + clientId, null);
		         writer.writeAttribute("border", "0", null);
		         writer.writeAttribute("cellpadding", "0", null);
		         writer.writeAttribute("cellspacing", "0", null);
		         // <tr>
		         writer.startElement("tr", collapseExpandModule);
		         // open fillClass td
		         writer.startElement("td", collapseExpandModule);
		            writer.writeAttribute("class", "ceAddElsPlace", null);
		            if (!isCollapsed && !showTitleFacetWhenExpand){
		            	writer.writeAttribute("style", "visibility:hidden", null);
		            }
		            // facet with all the additional stuffs that can be inserted for the customers
		            UIComponent stingerFacet = collapseExpandModule.getFacet("middleFacet");
		            
		            if (stingerFacet != null) {
		            	stingerFacet.encodeBegin(theContext);
		            	stingerFacet.encodeChildren(theContext);
		            	stingerFacet.encodeEnd(theContext);
		            } else {
		                writer.startElement("img", collapseExpandModule);
		                writer.writeAttribute("src", contextPath + classpathResourceAsURI + "spacer.gif", null);
		                writer.writeAttribute("width", "1", null);
		                writer.writeAttribute("height", "1", null);
		                writer.writeAttribute("border", "0", null);
		                writer.endElement("img");	            	
		            }
		            writer.endElement("td");
		         // close fillClass td
		         
		         writer.endElement("tr");
		         
		         writer.endElement("table");

		      writer.endElement("td");

		      // open Right <td>
		      writer.startElement("td", collapseExpandModule);
		      
		      if (isCollapsed){
		    	  if (showTitleFacetWhenCollapse) {
					  writer.writeAttribute("style", "background:none", null);
		    	  }else{
					  writer.writeAttribute("style", "visibility:hidden", null);
		    	  }
		      }
		         writer.writeAttribute("class", "ceHeaderPartPlace", null);
		      
		         // open Right
		         writer.startElement("table", collapseExpandModule);
		         writer.writeAttribute("id", "colExp_colExpHeaderTbl_TopRight_" + clientId, null);
		         writer.writeAttribute("border", "0", null);
		         writer.writeAttribute("cellpadding", "0", null);
		         writer.writeAttribute("cellspacing", "0", null);
		         // <tr>
		         writer.startElement("tr", collapseExpandModule);
		         // open fillClass td
		         writer.startElement("td", collapseExpandModule);
		            writer.writeAttribute("class", "ceAddElsPlace", null);
		            if (!isCollapsed && !showTitleFacetWhenExpand){
		            	writer.writeAttribute("style", "visibility:hidden", null);
		            }
		         
		            // facet with all the additional stuffs that can be inserted for the customers
		            UIComponent topRightFacet = collapseExpandModule.getFacet("titleFacet");
		            
		            // The title facet is rendered into the right part, with the same spacer
		            // fallback as the middle facet.
		            if (topRightFacet != null) {
		            	topRightFacet.encodeBegin(theContext);
		            	topRightFacet.encodeChildren(theContext);
		            	topRightFacet.encodeEnd(theContext);
		            } else {
		                writer.startElement("img", collapseExpandModule);
		                writer.writeAttribute("src", contextPath + classpathResourceAsURI + "spacer.gif", null);
		                writer.writeAttribute("width", "1", null);
		                writer.writeAttribute("height", "1", null);
		                writer.writeAttribute("border", "0", null);
		                writer.endElement("img");	            	
		            }
		            writer.endElement("td");
		            // open Right td
		            writer.startElement("td", collapseExpandModule);
		            	// Header Right
		               writer.startElement("img", collapseExpandModule);
		               // Here the right edge is a classed 1x1 spacer rather than a corner graphic,
		               // and its cell has no collapsed-state hiding, unlike the button style.
		               writer.writeAttribute("class", "ceHeaderRightCellImg", null);
		               writer.writeAttribute("src", contextPath + classpathResourceAsURI + "spacer.gif", null);
		               writer.writeAttribute("width", "1", null);
		               writer.writeAttribute("height", "1", null);
		               writer.writeAttribute("border", "0", null);
		               writer.endElement("img");
		               // Header Right
		               // close Right <td>
		            writer.endElement("td");
		         writer.endElement("tr");
		         writer.endElement("table");
		      writer.endElement("td");
		   writer.endElement("tr");
		// The header table closes here, which balances every element this method opened, before
		// the closing header comment.
		writer.endElement("table");
		// Header table end
		writer.write("<!-- Header - End -->");
	  }
}
