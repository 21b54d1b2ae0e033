/*
 * Tag handler that gathers chart attributes from a JSF page and copies them onto a Chart
 * component, which the pa.ChartRenderer renderer type then draws. The container first calls the
 * setters, each storing the raw attribute. It then calls setProperties once the component exists,
 * and release when the tag is reset. For most attributes a literal value is converted and set
 * directly, while an EL expression is stored on the component as a value expression to be
 * evaluated later. A few attributes are plain strings applied as literals only.
 */
package com.pa.fw.client.components.chart;

import com.pa.fw.client.components.JSF12TagUtils;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * Tag for creating chart.
 * 
 */

public class ChartTag extends UIComponentELTag {

    /**
     * Kept as a plain String rather than an expression, so the id is applied as literal text.
     */
    private String id = null ;
    /**
     * Each ValueExpression field holds the attribute exactly as written in the page; whether it is
     * literal or an expression is decided later in setProperties.
     */
    private ValueExpression title = null ;
    private ValueExpression type = null ;
    /**
     * The only attribute that setProperties treats as mandatory, through JSF12TagUtils.
     */
    private ValueExpression datasource = null ;
    private ValueExpression width = null ;
    private ValueExpression height = null ;
    private ValueExpression xlabel = null ;
    private ValueExpression ylabel = null ;
    private ValueExpression is3d = null ;
    private ValueExpression isLegend = null ;
    private ValueExpression depth = null ;
    private ValueExpression orientation = null ;
    private ValueExpression groupby = null ;
    /**
     * Expected to yield a list of SeriesProperties, which LineChart cycles through to colour its
     * series.
     */
    private ValueExpression colorList = null ;
    /**
     * Plain string passed through unparsed; LineChart later reads it with Integer.valueOf and
     * falls back to 25 when it is absent.
     */
    private String labelMaxLength = null ;
    private ValueExpression chartBackgroundColor = null ;
    private ValueExpression lineWidth= null ;
    /**
     * Handed to the MyFaces helper in setProperties instead of the inline literal-or-expression
     * branch used for the other fields.
     */
    private ValueExpression xaxisFormat = null ;
    /**
     * Plain strings turned into Booleans in setProperties; an unset value leaves the component's
     * own default untouched.
     */
    private String isRangeGridlinesVisible = null ;
    private String isDomainGridlinesVisible = null ;
    
    
    /**
     * Name by which JSF creates the component for this tag; setProperties casts that component to
     * Chart, so the name must map to Chart or a subclass.
     */
    @Override
    public String getComponentType() {
        return "pa.Chart" ;
    }

    /**
     * Renderer type that the base tag sets on the new component, selecting which renderer draws
     * it.
     */
    @Override
    public String getRendererType() {
        return "pa.ChartRenderer" ;
    }

    /**
     * Clears the stored attributes after the base class resets its own state, so a reused tag
     * instance does not carry them from one use into the next.
     */
    @Override
    public void release() {
        super.release() ;
        id = null ;
        title = null ;
        type = null ;
        datasource = null ;
        width = null ;
        height = null ;
        xlabel = null ;
        ylabel = null ;
        is3d = null ;
        isLegend = null ;
        depth = null ;
        orientation = null ;
        groupby = null ;
        colorList = null ;
        labelMaxLength = null ;
        chartBackgroundColor = null ;
        lineWidth= null ;
        isRangeGridlinesVisible = null ;
        isDomainGridlinesVisible =null ;
    }    
    
    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.webapp.UIComponentELTag#setProperties(javax.faces.component.UIComponent)
     */
    @SuppressWarnings("unchecked")
	@Override
    protected void setProperties(UIComponent component) {
        // The base class runs first so its standard handling is in place before chart-specific
        // values are applied.
        super.setProperties(component) ;
        Chart chart = (Chart) component ;

        // Pattern repeated below: a literal such as title="Sales" becomes setTitle("Sales") at
        // once, while title="#{bean.title}" is stored as a value expression for the component to
        // evaluate later.
        if (title != null) {
            if (!title.isLiteralText()) 
                chart.setValueExpression("title", title) ;
            else
                chart.setTitle(title.getExpressionString()) ;
        }

        if (type != null) {
            if (!type.isLiteralText()) 
                component.setValueExpression("type", type) ;
            else
                chart.setType(type.getExpressionString()) ;
        }

        // dataSource property is mandatory
        JSF12TagUtils.applyMandatoryValueExpression(component, "datasource", datasource) ;

        // Width and height literals are passed as strings; the HTML renderer later writes the
        // component's width and height as the img element's size.
        if (width != null) {
            if (!width.isLiteralText()) 
                component.setValueExpression("width", width) ;
            else
                chart.setWidth(width.getExpressionString()) ;
        }

        if (height != null) {
            if (!height.isLiteralText()) 
                component.setValueExpression("height", height) ;
            else
                chart.setHeight(height.getExpressionString()) ;
        }

        if (xlabel != null) {
            if (!xlabel.isLiteralText()) 
                chart.setValueExpression("xlabel", xlabel) ;
            else
                chart.setXlabel(xlabel.getExpressionString()) ;
        }

        if (ylabel != null) {
            if (!ylabel.isLiteralText()) 
                chart.setValueExpression("ylabel", ylabel) ;
            else
                chart.setYlabel(ylabel.getExpressionString()) ;
        }

        // Boolean.valueOf is true only for "true" in any letter case; a literal such as "yes" or
        // "1" sets false.
        if (is3d != null) {
            if (!is3d.isLiteralText()) 
                component.setValueExpression("is3d", is3d) ;
            else
                chart.setIs3d(Boolean.valueOf(is3d.getExpressionString()).booleanValue()) ;
        }

        // The id is set directly, with no literal or expression check.
        if (id != null) {
            chart.setId(id) ;
        }

        if (isLegend != null) {
            if (!isLegend.isLiteralText()) 
                component.setValueExpression("isLegend", isLegend) ;
            else
                chart.setIsLegend(Boolean.valueOf(isLegend.getExpressionString()).booleanValue()) ;
        }

        // A literal depth must be a whole number: new Integer throws NumberFormatException for
        // text like "3.5" or "deep".
        if (depth != null) {
            if (!depth.isLiteralText()) 
                component.setValueExpression("depth", depth) ;
            else
                chart.setDepth(new Integer(depth.getExpressionString())) ;
        }

        if (orientation != null) {
            if (!orientation.isLiteralText()) 
                component.setValueExpression("orientation", orientation) ;
            else
                chart.setOrientation(orientation.getExpressionString()) ;
        }

        if (groupby != null) {
            if (!groupby.isLiteralText()) 
                component.setValueExpression("groupby", groupby) ;
            else
                chart.setGroupby(groupby.getExpressionString()) ;
        }
        
        if (colorList != null) {
            if (!colorList.isLiteralText()) 
                chart.setValueExpression("colorList", colorList) ;
            // A literal text cannot be a list, so it is not applied.
        }

        // Stored as the raw string; LineChart parses it, so a value of "12" shortens series names
        // longer than 12 characters to 12 plus "...".
        if (labelMaxLength != null) {
            chart.setLabelMaxLength(labelMaxLength) ;
        }
        
        if (chartBackgroundColor != null) {
            if (!this.chartBackgroundColor.isLiteralText()) 
                component.setValueExpression("chartBackgroundColor", this.chartBackgroundColor);
            else
                chart.setChartBackGroundColor(this.chartBackgroundColor.getExpressionString());
        }

        // Parsed like is3d, but only as a literal with no expression support; LineChart passes the
        // result to the plot's range gridline visibility.
        if (isRangeGridlinesVisible != null) {
            chart.setRangeGridlinesVisible(Boolean.valueOf(this.isRangeGridlinesVisible));
        }
        
        if (isDomainGridlinesVisible != null) {
            chart.setDomainGridlinesVisible(Boolean.valueOf(this.isDomainGridlinesVisible));
        }
        
        // A literal line width is kept as text; LineChart converts it to a Float for the series
        // stroke width.
        if (lineWidth != null) {
            if (!this.lineWidth.isLiteralText()) 
                component.setValueExpression("lineWidth", this.lineWidth);
            else
                chart.setLineWidth(this.lineWidth.getExpressionString());
        }
        // Unlike the branches above, this helper covers the null, literal and expression cases in
        // one call.
        UIComponentELTagUtils.setStringProperty(component, "xaxisFormat", xaxisFormat);
    }

    /**
     * Overrides the base getter so it reports this class's own id field, the one set by setId and
     * applied in setProperties.
     */
    @Override
    public String getId() {
        return id ;
    }

    /**
     * Sets the id.
     * 
     * @param id
     *            the id to set
     * 
     */
    public void setId(String id) {
        this.id = id ;
    }

    /**
     * Gets the title.
     * 
     * @return the title
     */
    public ValueExpression getTitle() {
        return title ;
    }

    /**
     * Sets the title.
     * 
     * @param title
     *            the title to set
     * 
     */
    public void setTitle(ValueExpression title) {
        this.title = title ;
    }

    /**
     * Gets the type.
     * 
     * @return the type
     */
    public ValueExpression getType() {
        return type ;
    }

    /**
     * Sets the type.
     * 
     * @param type
     *            the type to set
     * 
     */
    public void setType(ValueExpression type) {
        this.type = type ;
    }

    /**
     * Gets the data source.
     * 
     * @return the dataSource
     */
    public ValueExpression getDatasource() {
        return datasource ;
    }

    /**
     * Sets the data source.
     * 
     * @param datasource
     *            the dataSource.
     * 
     */
    public void setDatasource(ValueExpression datasource) {
        this.datasource = datasource ;
    }

    /**
     * Gets the height.
     * 
     * @return the height.
     */
    public ValueExpression getHeight() {
        return height ;
    }

    /**
     * Sets the height.
     * 
     * @param height
     *            the height.
     * 
     */
    public void setHeight(ValueExpression height) {
        this.height = height ;
    }

    /**
     * Gets the width.
     * 
     * @return the width.
     */
    public ValueExpression getWidth() {
        return width ;
    }

    /**
     * Sets the width.
     * 
     * @param width
     *            the width.
     * 
     */
    public void setWidth(ValueExpression width) {
        this.width = width ;
    }

    /**
     * Gets the is 3d.
     * 
     * @return the is 3d.
     */
    public ValueExpression getIs3d() {
        return is3d ;
    }

    /**
     * Sets the is 3d.
     * 
     * @param is3d
     *            the 3d flag.
     * 
     */
    public void setIs3d(ValueExpression is3d) {
        this.is3d = is3d ;
    }

    /**
     * Gets the x label.
     * 
     * @return the x label.
     */
    public ValueExpression getXlabel() {
        return xlabel ;
    }

    /**
     * Sets the x label.
     * 
     * @param xlabel
     *            the xLabel
     * 
     */
    public void setXlabel(ValueExpression xlabel) {
        this.xlabel = xlabel ;
    }
    
    /**
     * Gets the Y label.
     * 
     * @return the Y label.
     */
    public ValueExpression getYlabel() {
        return this.ylabel ;
    }

    /**
     * Sets the Y label.
     * 
     * @param ylabel
     *            the Y Label
     */
    public void setYlabel(ValueExpression ylabel) {
        this.ylabel = ylabel ;
    }
    
    /**
     * Returns the depth attribute as written, literal or expression.
     */
    public ValueExpression getDepth() {
        return depth ;
    }

    /**
     * Sets the Depth.
     * 
     * @param depth
     *            the depth
     * 
     */
    public void setDepth(ValueExpression depth) {
        this.depth = depth ;
    }    

    /**
     * Raw legend flag; setProperties turns a literal into a boolean with Boolean.valueOf.
     */
    public ValueExpression getIsLegend() {
        return isLegend ;
    }

    /**
     * Sets isLegend property.
     * 
     * @param isLegend
     *            the legend flag
     */
    public void setIsLegend(ValueExpression isLegend) {
        this.isLegend = isLegend ;
    }

    /**
     * Raw orientation attribute; a literal is passed to the component unchanged.
     */
    public ValueExpression getOrientation() {
        return orientation ;
    }

    /**
     * Sets the Orientation.
     * 
     * @param orientation
     *            the orientation
     */
    public void setOrientation(ValueExpression orientation) {
        this.orientation = orientation ;
    }
    
    /**
     * Raw group-by attribute; a literal is passed to the component unchanged.
     */
    public ValueExpression getGroupby() {
        return this.groupby ;
    }

    /**
     * Sets the Group by.
     * 
     * @param groupby
     *            the Group by
     */
    public void setGroupby(ValueExpression groupby) {
        this.groupby = groupby ;
    }
    
    /**
     * Raw colour list attribute; only its expression form reaches the component.
     */
    public ValueExpression getColorList() {
        return this.colorList ;
    }

    /**
     * Sets the Color List..
     * 
     * @param colorList
     *            the list of colors
     */
    public void setColorList(ValueExpression colorList) {
        this.colorList = colorList ;
    }
    
    /**
     * getLabelMaxLength - will return maximum allowed text length for labels
     * @return the maximum label length
     */
    public String getLabelMaxLength() {
		return labelMaxLength;
	}

	/**
	 * Stores the label length as text; parsing happens only when LineChart builds its dataset.
	 */
	public void setLabelMaxLength(String labelMaxLength) {
		this.labelMaxLength = labelMaxLength;
	}

	/**
	 * The accessors spell BackGround with a capital G, while the field and the value-expression
	 * name used in setProperties are chartBackgroundColor.
	 */
	public ValueExpression getChartBackGroundColor() {
		return chartBackgroundColor;
	}

	public void setChartBackGroundColor(ValueExpression chartBackGroundColor) {
		this.chartBackgroundColor = chartBackGroundColor;
	}

    /**
     * Raw line width attribute, literal or expression.
     */
    public ValueExpression getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(ValueExpression lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * Plain string, converted to a Boolean only in setProperties.
     */
    public String getIsRangeGridlinesVisible() {
        return this.isRangeGridlinesVisible;
    }

    public void setIsRangeGridlinesVisible(String isRangeGridlinesVisible) {
        this.isRangeGridlinesVisible = isRangeGridlinesVisible;
    }

    /**
     * Plain string, converted to a Boolean only in setProperties; LineChart uses the result for
     * the plot's domain gridline visibility.
     */
    public String getIsDomainGridlinesVisible() {
        return this.isDomainGridlinesVisible;
    }

    public void setIsDomainGridlinesVisible(String isDomainGridlinesVisible) {
        this.isDomainGridlinesVisible = isDomainGridlinesVisible;
    }

    /**
     * Raw x-axis format attribute, forwarded through the MyFaces helper.
     */
    public ValueExpression getXaxisFormat() {
        return this.xaxisFormat;
    }

    public void setXaxisFormat(ValueExpression xaxisFormat) {
        this.xaxisFormat = xaxisFormat;
    }    
}
