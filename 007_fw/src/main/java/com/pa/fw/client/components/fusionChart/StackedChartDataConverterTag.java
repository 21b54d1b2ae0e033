package com.pa.fw.client.components.fusionChart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/** Tag responsible for converting map based data into datasource that can be used by a FusionChart tag.
 *
 *
 */
public class StackedChartDataConverterTag extends TagSupport {

    private String var;

    /** Datasource whose values map each series name to its value. */
    @SuppressWarnings("rawtypes")
    private Map<String, Map<String, ? extends Object>> datasource = null;

    private static final long serialVersionUID = 9077385798692354108L;

    @SuppressWarnings("rawtypes")
    @Override
    public int doStartTag() throws JspException {
        // LinkedHashMap keeps the series in first-seen order. {"Jan":{"A":1,"B":2},"Feb":{"A":3}}
        // gives A=["1","3"], B=["2"]. A series missing from an entry gets "" there if a later entry
        // has it; a series missing from the last entries adds nothing, so the lists can differ in length.
        Map<String, Collection<String>> seriesMap = new LinkedHashMap<String, Collection<String>>();
        // The map is published before it is filled. The body still sees all values, because it is
        // the same object.
        pageContext.setAttribute(this.var, seriesMap);

        // datasource must be set; a null map throws NullPointerException here.
        int index = 0;
        for (Map<String, ? extends Object> values : datasource.values()) {

            for (Map.Entry<String, ? extends Object> seriesName : values.entrySet()) {

                Collection<String> serValues = seriesMap.get(seriesName.getKey());
                if (null == serValues) {
                    serValues = new ArrayList<String>();
                    seriesMap.put(seriesName.getKey(), serValues);
                }
                while (serValues.size() < index) {
                    serValues.add("");
                }
                if (seriesName.getValue() != null) {
                    serValues.add(seriesName.getValue().toString());
                } else {
                    // A null value becomes "" so later values keep their positions.
                    serValues.add("");
                }
            }
            index++;
        }
        return EVAL_BODY_INCLUDE;
    }

    @Override
    public int doEndTag() throws JspException {
        // The attribute is removed so it does not outlive the tag body.
        pageContext.removeAttribute(this.var);
        return super.doEndTag();
    }

    @Override
    public void release() {
        this.datasource = null;
        this.var = null;
        super.release();
    }

    @SuppressWarnings("rawtypes")
    public Map<String, Map<String, ? extends Object>> getDatasource() {
        return datasource;
    }

    @SuppressWarnings("rawtypes")
    public void setDatasource(Map<String, Map<String, ? extends Object>> dataSource) {
        this.datasource = dataSource;
    }

    public String getVar() {
        return var;
    }

    public void setVar(String var) {
        this.var = var;
    }
}
