/*
 * Builds a fixed component tree around the page the first time it is encoded. The tree has a
 * breadcrumbs row with a help icon, framed title and error rows, a scrolling framed area whose
 * center cell holds an HtmlPageFacet that renders the 'content' facet, and a footer row holding
 * the 'toolbar' facet. encodeBegin drives the build through the private add* helpers, each
 * creating children with JSF12ComponentsUtil.createChildComponent and styling them with CSS
 * classes and spacer images. A div with id idDivMain marks that the tree exists, so later encodes
 * only register head resources and return. title, infoText and infoToolTipText are kept as saved
 * component state and read back through JSF12ComponentsUtil.
 */
package com.pa.fw.client.components.page;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.ComponentsUtil;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.breadcrumbs.Breadcrumbs;
import com.pa.fw.client.components.pagetitle.PageTitle;

import java.io.IOException;
import java.util.List;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.component.html.HtmlForm;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.myfaces.custom.div.Div;

/**
 * 
 * Represents the underlying component for a page. A page is composed of a number of sub-elements. The main page content is retrieved from a facet called 'content'.<br>
 * 
 * Usage example:
 * 
 * <pre>
 * &lt;pa:HtmlPage title=&quot;My Page&quot;&gt;
 * 	&lt;f:facet name=&quot;content&quot; &gt;
 * 	&lt;pa:HtmlPageFacet facetName=&quot;content&quot;/&gt;
 * 	&lt;/f:facet&gt;
 * &lt;/pa:HtmlPage&gt;
 * </pre>
 * 
 */
public class HtmlPage extends UIComponentBase {
	/**
	 * HtmlPageTag returns this value from getComponentType, and the same string serves as the
	 * family.
	 */
	public static final String COMPONENT_TYPE = "pa.HtmlPage";
	public static final String COMPONENT_FAMILY = "pa.HtmlPage";

	// =======================================================================
	// Instance Data
	// =======================================================================

	String title = null;
	/**
	 * Like title, these hold only literal values set by HtmlPageTag; non-literal tag values are
	 * kept as value expressions on the component under the same names.
	 */
	String infoText = null;
	String infoToolTipText = null;

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public void encodeBegin(FacesContext context) throws IOException {
		Div divMain = null;
		HtmlPanelGrid panelGridMain = null;
		HtmlPanelGrid panelGridBlue = null;
		HtmlPanelGrid panelGridContent = null;
		HtmlPanelGrid panelGrid = null;
		HtmlGraphicImage graphicImage = null;
		Div div = null;

		// The head resources are registered on every encode, before the guard below, so they are
		// requested even when the tree was built by an earlier encode.
		FacesHTMLUtils.addStyleSheetRefToHead("css/page.css", true);
		FacesHTMLUtils.addJavascriptRefToHead("scripts/components/page.js", true);
		FacesHTMLUtils.addJavascriptRefToHead("scripts/help.js", true);

		// idDivMain is the first child the build creates, so finding it means the whole tree
		// already exists and the rest of the build is skipped.
		divMain = (Div) findComponent("idDivMain");
		if (divMain != null) {
			return;
		}

		// The main div.
		if (divMain == null) {
			divMain = (Div) JSF12ComponentsUtil.createChildComponent(context, this, "org.apache.myfaces.Div", "idDivMain");
			divMain.setStyleClass("pageBodyDivWithScroll");
		}

		// The main panel grid.
		panelGridMain = (HtmlPanelGrid) findComponent("idPanelGridMain");
		// In a one-column grid each child becomes its own row, so the row classes below apply to
		// the children in the order they are created.
		if (panelGridMain == null) {
			panelGridMain = (HtmlPanelGrid) JSF12ComponentsUtil.createChildComponent(context, divMain, "javax.faces.HtmlPanelGrid", "idPanelGridMain");
			panelGridMain.setColumns(1);
			panelGridMain.setStyleClass("widthHeight100Percents");
			panelGridMain.setCellspacing("0");
			panelGridMain.setCellpadding("0");

			// Eight classes for the eight children added below, in order: breadcrumbs, top
			// separator, title and error, the nested scrolling divs (empty class), spacer
			// pageSpacer2, bottom separator, toolbar facet (pageFooterButtonsPlace), spacer
			// pageSpacer11. Adding, removing or reordering a child of panelGridMain shifts this
			// mapping.
			panelGridMain.setRowClasses("height1Px, height1Px, height1Px, , pageSpacer2, height1Px, pageFooterButtonsPlace ,height1Px");
		}

		// The breadcrumbs panel grid.
		addBreadcrumbsWithHelpIcon(context, panelGridMain);

		// The top frame separator.
		addFrameSaperator(context, panelGridMain, "pageFrameSep1", "pageFrameSep2");

		// Title and error share one grid, so the error rows, shown only when messages exist,
		// appear directly under the title.
		addPageTitleAndPageError(context, panelGridMain);

		// Two nested divs, styled divPosRelatContainer and then divWithScrolls, form the fourth
		// row of panelGridMain; the grid created inside the inner div holds the framed area.
		div = (Div) JSF12ComponentsUtil.createChildComponent(context, panelGridMain, "org.apache.myfaces.Div", null);
		div.setStyleClass("divPosRelatContainer");

		div = (Div) JSF12ComponentsUtil.createChildComponent(context, div, "org.apache.myfaces.Div", null);
		div.setStyleClass("divWithScrolls");

		panelGrid = (HtmlPanelGrid) JSF12ComponentsUtil.createChildComponent(context, div, "javax.faces.HtmlPanelGrid", null);
		panelGrid.setCellspacing("0");
		panelGrid.setCellpadding("0");
		panelGrid.setStyleClass("widthHeight100Percents");
		panelGrid.setColumnClasses("pageFrameContentPlace1");

		// The blue table.
		panelGridBlue = (HtmlPanelGrid) JSF12ComponentsUtil.createChildComponent(context, panelGrid, "javax.faces.HtmlPanelGrid", "idPanelGridBlue");
		// Three rows for the top, main and bottom strips made by the three add3ColumnsPanelGrid
		// calls below; the first and last share pageTableBlueTopAndButtom.
		panelGridBlue.setColumns(1);
		panelGridBlue.setCellspacing("0");
		panelGridBlue.setCellpadding("0");
		panelGridBlue.setStyleClass("widthHeight100Percents");
		panelGridBlue.setRowClasses("pageTableBlueTopAndButtom,widthHeight100Percents,pageTableBlueTopAndButtom");

		add3ColumnsPanelGrid(context, panelGridBlue, "idPanelGridBlueTop", "pageHeaderTopImageCornerLeft", "pageHeaderTopBorderCenter",
				"pageHeaderTopImageCornerRight", false);

		// Only this call passes true, so only it returns a grid; the other two calls return null
		// and their results are ignored.
		panelGridContent = (HtmlPanelGrid) add3ColumnsPanelGrid(context, panelGridBlue, "idPanelGridBlueMain", "pageHeaderMainImageCornerLeft",
				"pageHeaderMainBorderCenter", "pageHeaderMainImageCornerRight", true);

		add3ColumnsPanelGrid(context, panelGridBlue, "idPanelGridBlueBottom", "pageHeaderBottomImageCornerLeft", "pageHeaderBottomBorderCenter",
				"pageHeaderBottomImageCornerRight", false);

		// The HtmlPageFacet created here finds its enclosing HtmlPage and encodes that page's
		// 'content' facet, so the content markup is written inside idPanelGridContent.
		HtmlPageFacet pageFacetContent = (HtmlPageFacet) JSF12ComponentsUtil.createChildComponent(context, panelGridContent, "pa.HtmlPageFacet",
				"idHtmlPageFacetContentRenderHere");
		pageFacetContent.setFacetName("content");

		graphicImage = (HtmlGraphicImage) JSF12ComponentsUtil.createChildComponent(context, panelGridMain, "javax.faces.HtmlGraphicImage", null);
		graphicImage.setValue("/pages/images/spacer.gif");
		graphicImage.setStyleClass("pageSpacer2");

		// The bottom frame separator.
		addFrameSaperator(context, panelGridMain, "pageFrameSep3", "pageFrameSep4");

		// Same mechanism for the 'toolbar' facet, placed in the seventh row of panelGridMain.
		HtmlPageFacet pageFacetToolbar = (HtmlPageFacet) JSF12ComponentsUtil.createChildComponent(context, panelGridMain, "pa.HtmlPageFacet",
				"idHtmlPageFacetToolbarRenderHere");
		pageFacetToolbar.setFacetName("toolbar");

		// Puts a command link with id idActionApply into the form found inside the content facet;
		// if no form is found nothing is added.
		addButtonToForm(context, "idActionApply");

		// The returned form is not used here; the call exists to create the whatPageForm hidden
		// field once.
		getWhatPage(context);

		graphicImage = (HtmlGraphicImage) JSF12ComponentsUtil.createChildComponent(context, panelGridMain, "javax.faces.HtmlGraphicImage", null);
		graphicImage.setValue("/pages/images/spacer.gif");
		graphicImage.setStyleClass("pageSpacer11");

	}

	/**
	 * One-column grid idPanelGridTitleAndError: the page title fills the first row and the error
	 * grid the second.
	 */
	private void addPageTitleAndPageError(FacesContext context, HtmlPanelGrid parent) {
		HtmlPanelGrid panelGrid = (HtmlPanelGrid) JSF12ComponentsUtil.createChildComponent(context, parent, "javax.faces.HtmlPanelGrid",
				"idPanelGridTitleAndError");
		panelGrid.setCellpadding("0");
		panelGrid.setCellspacing("0");
		panelGrid.setColumns(1);
		panelGrid.setStyleClass("widthHeight100Percents");

		addPageTitle(context, panelGrid);
		addPageError(context, panelGrid);

	}

	/**
	 * The findComponent check stops a second call from creating another idPageErrorPanelGrid. The
	 * rendered expression is evaluated at each render, so the PageError and its separator show
	 * only when facesContext.maximumSeverity is not null, that is when at least one FacesMessage
	 * is queued.
	 */
	private void addPageError(FacesContext context, HtmlPanelGrid parent) {
		HtmlPanelGrid panelGrid = (HtmlPanelGrid) findComponent("idPageErrorPanelGrid");

		ValueExpression valueExpression = null;

		if (panelGrid == null) {
			panelGrid = (HtmlPanelGrid) JSF12ComponentsUtil.createChildComponent(context, parent, "javax.faces.HtmlPanelGrid", "idPageErrorPanelGrid");
			panelGrid.setCellpadding("0");
			panelGrid.setCellspacing("0");
			panelGrid.setColumns(1);
			panelGrid.setStyleClass("widthHeight100Percents");

			valueExpression = context.getApplication().getExpressionFactory().createValueExpression(context.getELContext(),
					"#{! empty facesContext.maximumSeverity}", Boolean.class);
			panelGrid.setValueExpression("rendered", valueExpression);

			JSF12ComponentsUtil.createChildComponent(context, panelGrid, "pa.PageError", "idPageError");

			addFrameSaperator(context, panelGrid, "pageFrameSep1", "pageFrameSep2");
		}

	}

	/**
	 * Builds a three-column grid with a spacer in the left and right cells. With
	 * createContentPanelGrid the center cell is a one-column grid with the fixed id
	 * idPanelGridContent, which is returned; otherwise the center is a plain spacer and null is
	 * returned. Because that id is fixed, a second call passing true would create a second
	 * idPanelGridContent.
	 */
	private UIComponent add3ColumnsPanelGrid(FacesContext context, HtmlPanelGrid parent, String id, String styleClassLeft, String styleClassCenter,
			String styleClassRight, boolean createContentPanelGrid) {
		HtmlPanelGrid panelGrid = null;
		HtmlPanelGrid panelGridContent = null;
		panelGrid = (HtmlPanelGrid) JSF12ComponentsUtil.createChildComponent(context, parent, "javax.faces.HtmlPanelGrid", id);
		panelGrid.setColumns(3);
		// For example "pageHeaderTopImageCornerLeft", "pageHeaderTopBorderCenter",
		// "pageHeaderTopImageCornerRight" join into one comma-separated list, giving one class per
		// column.
		panelGrid.setColumnClasses(styleClassLeft + ',' + styleClassCenter + ',' + styleClassRight);
		panelGrid.setCellspacing("0");
		panelGrid.setCellpadding("0");
		panelGrid.setStyleClass("widthHeight100Percents");

		HtmlGraphicImage graphicImage = (HtmlGraphicImage) JSF12ComponentsUtil.createChildComponent(context, panelGrid, "javax.faces.HtmlGraphicImage",
				null);
		graphicImage.setValue("/pages/images/spacer.gif");
		graphicImage.setStyleClass("pageSpacer44");

		if (createContentPanelGrid) {
			// The panel grid that will contain the content.
			panelGridContent = (HtmlPanelGrid) JSF12ComponentsUtil.createChildComponent(context, panelGrid, "javax.faces.HtmlPanelGrid",
					"idPanelGridContent");
			panelGridContent.setCellspacing("0");
			panelGridContent.setCellpadding("0");
			panelGridContent.setColumns(1);
			panelGridContent.setStyleClass("widthHeight100Percents");
			panelGridContent.setColumnClasses("tableWidth100percentsHeight100PercentsTop");
		} else {
			graphicImage = (HtmlGraphicImage) JSF12ComponentsUtil.createChildComponent(context, panelGrid, "javax.faces.HtmlGraphicImage", null);
			graphicImage.setValue("/pages/images/spacer.gif");
		}

		// The right spacer has to be created after the center child, because the grid fills its
		// cells in child order.
		graphicImage = (HtmlGraphicImage) JSF12ComponentsUtil.createChildComponent(context, panelGrid, "javax.faces.HtmlGraphicImage", null);
		graphicImage.setValue("/pages/images/spacer.gif");
		graphicImage.setStyleClass("pageSpacer44");

		return panelGridContent;
	}

	/**
	 * getTitle() is read once, when the tree is built; since encodeBegin returns early once
	 * idDivMain exists, the PageTitle keeps that first value.
	 */
	private void addPageTitle(FacesContext context, UIComponent parent) {
		PageTitle pageTitle = (PageTitle) JSF12ComponentsUtil.createChildComponent(context, parent, "pa.PageTitle", "idPageTitle");
		pageTitle.setTitle(getTitle());

	}

	/**
	 * An unnamed one-column grid with two spacer images, so styleClass1 styles the first row
	 * (pageCenterFrameMinWidth image) and styleClass2 the second (pageSpacer11 image). For example
	 * "pageFrameSep1", "pageFrameSep2" gives row classes "pageFrameSep1,pageFrameSep2". No caller
	 * uses the returned grid.
	 */
	private UIComponent addFrameSaperator(FacesContext context, UIComponent parent, String styleClass1, String styleClass2) {
		HtmlPanelGrid panelGrid;
		panelGrid = (HtmlPanelGrid) JSF12ComponentsUtil.createChildComponent(context, parent, "javax.faces.HtmlPanelGrid", null);
		panelGrid.setCellspacing("0");
		panelGrid.setCellpadding("0");
		panelGrid.setStyleClass("width100percents");
		panelGrid.setColumns(1);
		panelGrid.setRowClasses(styleClass1 + ',' + styleClass2);

		HtmlGraphicImage graphicImage = null;
		graphicImage = (HtmlGraphicImage) JSF12ComponentsUtil.createChildComponent(context, panelGrid, "javax.faces.HtmlGraphicImage", null);
		graphicImage.setValue("/pages/images/spacer.gif");
		graphicImage.setStyleClass("pageCenterFrameMinWidth");
		graphicImage = (HtmlGraphicImage) JSF12ComponentsUtil.createChildComponent(context, panelGrid, "javax.faces.HtmlGraphicImage", null);
		graphicImage.setValue("/pages/images/spacer.gif");
		graphicImage.setStyleClass("pageSpacer11");

		return panelGrid;
	}

	/**
	 * Two-column grid: the breadcrumbs grid fills the first cell and the help icon the second,
	 * matching the two column classes.
	 */
	private void addBreadcrumbsWithHelpIcon(FacesContext context, UIComponent parent) {
		HtmlPanelGrid panelGrid;
		panelGrid = (HtmlPanelGrid) JSF12ComponentsUtil.createChildComponent(context, parent, "javax.faces.HtmlPanelGrid", "idPanelGridBreadcrumbs");
		panelGrid.setCellspacing("0");
		panelGrid.setCellpadding("0");
		panelGrid.setStyleClass("pagePanelGridBreadcrumbs");
		panelGrid.setColumns(2);
		panelGrid.setColumnClasses("breadcrumbsPlace, pageHelpButtonPlace");

		addBreadcrumbs(context, panelGrid);

		// The help button.
		HtmlGraphicImage graphicImage = (HtmlGraphicImage) JSF12ComponentsUtil
				.createChildComponent(context, panelGrid, "javax.faces.HtmlGraphicImage", "idActionHelp");
		graphicImage.setValue("/pages/images/spacer.gif");
		graphicImage.setStyleClass("pageButtonHelp");
		// The tooltip is bound to the appResources bundle entry, so it is resolved at render time,
		// not at build time.
		graphicImage.setValueExpression("title", FacesUtils.getValueExpression("#{appResources.toplogo_button_help}", String.class));
		// Unlike the tooltip, the base URL is computed once at build time and fixed into the
		// onclick script.
		graphicImage.setOnclick("javascript:openHelpWindow('" + getBaseUrl(context) + "');");
		graphicImage.setOnmouseover("this.className='pageButtonHelpH'");
		graphicImage.setOnmousedown("this.className='pageButtonHelpS'");
		graphicImage.setOnmouseout("this.className='pageButtonHelp'");
	}

	private String getBaseUrl(FacesContext context) {
		// baseUrl: scheme://serverName:serverPort/contextPath
		HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
		return request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath();
	}

	/**
	 * The breadcrumbs sit inside their own form, idFormBreadcrumbs. The Breadcrumbs component is
	 * created without an explicit id and appended directly; its list comes from
	 * #{BBBreadCrumbsTrace.buildStackTrace}, resolved when the component reads it.
	 */
	private void addBreadcrumbs(FacesContext context, UIComponent parent) {
		HtmlPanelGrid panelGridBreadcrumbs = (HtmlPanelGrid) JSF12ComponentsUtil.createChildComponent(context, parent, "javax.faces.HtmlPanelGrid",
				null);
		panelGridBreadcrumbs.setColumns(1);
		panelGridBreadcrumbs.setCellspacing("0");
		panelGridBreadcrumbs.setCellpadding("0");

		HtmlForm breadcrumbsForm = (HtmlForm) JSF12ComponentsUtil.createChildComponent(context, panelGridBreadcrumbs, "javax.faces.HtmlForm",
				"idFormBreadcrumbs");
		breadcrumbsForm.setStyleClass("breadcrumbsForm");

		Breadcrumbs breadcrumbs = (Breadcrumbs) context.getApplication().createComponent("pa.Breadcrumbs");
		ValueExpression ve = FacesUtils.getValueExpression("#{BBBreadCrumbsTrace.buildStackTrace}", List.class);
		breadcrumbs.setValueExpression("list", ve);
		breadcrumbsForm.getChildren().add(breadcrumbs);
	}

	/**
	 * The form is the HtmlForm that ComponentsUtil.findChildComponentByType returns for the
	 * content facet, and the link is appended as that form's last child.
	 */
	private void addButtonToForm(FacesContext context, String id) {
		HtmlForm htmlForm = (HtmlForm) ComponentsUtil.findChildComponentByType(getFacet("content"), HtmlForm.class);
		if (htmlForm == null)
			return;

		HtmlCommandLink command = (HtmlCommandLink) context.getApplication().createComponent(HtmlCommandLink.COMPONENT_TYPE);
		command.setId(id);
		htmlForm.getChildren().add(command);
	}

	/**
	 * Creates, only once, a form directly under this page whose hidden field whatPage is bound to
	 * the view root attribute pageId; it returns the existing form when there is one.
	 */
	private UIComponent getWhatPage(FacesContext context) {
		HtmlForm htmlForm = (HtmlForm) findComponent("whatPageForm");
		if (htmlForm == null) {
			htmlForm = (HtmlForm) JSF12ComponentsUtil.createChildComponent(context, this, HtmlForm.COMPONENT_TYPE, "whatPageForm");

			HtmlInputHidden inputHidden = (HtmlInputHidden) JSF12ComponentsUtil.createChildComponent(context, htmlForm, HtmlInputHidden.COMPONENT_TYPE,
					"whatPage");
			ValueExpression valueExpression = context.getApplication().getExpressionFactory().createValueExpression(context.getELContext(),
					"#{facesContext.viewRoot.attributes['pageId']}", String.class);

			inputHidden.setValueExpression("value", valueExpression);
		}

		return htmlForm;
	}

	/**
	 * This is the same facet that the HtmlPageFacet with facetName "content" encodes inside the
	 * content cell.
	 */
	public UIComponent getContent() {
		return getFacets().get("content");
	}

	public void setContent(UIComponent content) {
		getFacets().put("content", content);
	}

	/**
	 * Slots 1 to 3 must keep the same order as the reads in restoreState; adding a field means
	 * growing both arrays together.
	 */
	public Object saveState(FacesContext _context) {
		Object values[] = new Object[4];
		values[0] = super.saveState(_context);
		values[1] = title;
		values[2] = infoText;
		values[3] = infoToolTipText;
		return ((Object) (values));
	}

	public void restoreState(FacesContext _context, Object _state) {
		Object values[] = (Object[]) _state;
		super.restoreState(_context, values[0]);
		title = (String) values[1];
		infoText = (String) values[2];
		infoToolTipText = (String) values[3];
	}

	/**
	 * The property name "title" matches the name HtmlPageTag binds non-literal expressions under;
	 * the last argument is the default, null here.
	 */
	public String getTitle() {
		return JSF12ComponentsUtil.getObjectProperty(this, title, "title", null);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * String of info text.
	 */
	public String getInfoText() {
		return JSF12ComponentsUtil.getObjectProperty(this, infoText, "infoText", null);
	}

	public void setInfoText(String infoText) {
		this.infoText = infoText;
	}

	/**
	 * String of info tool tip text.
	 */
	public String getInfoToolTipText() {
		return JSF12ComponentsUtil.getObjectProperty(this, infoToolTipText, "infoToolTipText", null);
	}

	public void setInfoToolTipText(String infoToolTipText) {
		this.infoToolTipText = infoToolTipText;
	}

}
