/*
 * JSP tag handler for the paging data scroller: it names the component type and renderer type and
 * forwards six attribute expressions to the created component. Strings, integers and booleans are
 * converted by the matching MyFaces UIComponentELTagUtils setter rather than by hand.
 */
package com.pa.fw.client.components.paging;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class PaHtmlDataScrollerTag extends UIComponentELTag {
	/**
	 * Each field holds the raw expression from the tag attribute until setProperties hands it to
	 * the component.
	 */
	private ValueExpression forComponent;
	private ValueExpression fastStep;
	private ValueExpression pageCountVar;
	private ValueExpression pageIndexVar;
	private ValueExpression paginator;
	private ValueExpression paginatorMaxPages;

	public PaHtmlDataScrollerTag() {
		super();
	}

    public String getComponentType()
    {
        // The same type string that TablePagingTitleRenderer passes to createComponent when it
        // builds a scroller itself.
        return "com.pa.PaHtmlDataScroller";
    }

    public String getRendererType()
    {
        return "com.pa.PaHtmlDataScrollerRenderer";
    }
    
    /**
     * Clears all six expressions after the base release, so nothing carries over to the next use
     * of a pooled handler.
     */
    public void release()
    {
        super.release();
        forComponent = null;
        fastStep = null;
        pageCountVar = null;
        pageIndexVar = null;
        paginator = null;
        paginatorMaxPages = null;
    }
    
    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);
        // The string in each call is the component property name, so renaming a property on the
        // component means changing it here too.
        UIComponentELTagUtils.setStringProperty(component, "forComponent", forComponent);
        // fastStep and paginatorMaxPages go through the integer setter and paginator through the
        // boolean one; the other three are strings.
        UIComponentELTagUtils.setIntegerProperty(component, "fastStep", fastStep);
        UIComponentELTagUtils.setStringProperty(component, "pageCountVar", pageCountVar);
        UIComponentELTagUtils.setStringProperty(component, "pageIndexVar", pageIndexVar);
        UIComponentELTagUtils.setBooleanProperty(component, "paginator", paginator);
        UIComponentELTagUtils.setIntegerProperty(component, "paginatorMaxPages", paginatorMaxPages);
    }


	public ValueExpression getForComponent() {
		return forComponent;
	}

	public void setForComponent(ValueExpression forComponent) {
		this.forComponent = forComponent;
	}

	public ValueExpression getFastStep() {
		return fastStep;
	}

	public void setFastStep(ValueExpression fastStep) {
		this.fastStep = fastStep;
	}

	public ValueExpression getPageCountVar() {
		return pageCountVar;
	}

	public void setPageCountVar(ValueExpression pageCountVar) {
		this.pageCountVar = pageCountVar;
	}

	public ValueExpression getPageIndexVar() {
		return pageIndexVar;
	}

	public void setPageIndexVar(ValueExpression pageIndexVar) {
		this.pageIndexVar = pageIndexVar;
	}

	public ValueExpression getPaginator() {
		return paginator;
	}

	public void setPaginator(ValueExpression paginator) {
		this.paginator = paginator;
	}

	public ValueExpression getPaginatorMaxPages() {
		return paginatorMaxPages;
	}

	public void setPaginatorMaxPages(ValueExpression paginatorMaxPages) {
		this.paginatorMaxPages = paginatorMaxPages;
	}
 }
