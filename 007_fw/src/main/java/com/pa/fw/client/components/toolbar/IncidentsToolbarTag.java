/*
 * JSP tag that creates an IncidentsToolbar and copies its two attributes onto it. In
 * setProperties, a deferred expression is stored on the component as a value expression and
 * evaluated at render time. Literal text is instead parsed once into a Boolean and put in the
 * component field. Because getRendererType returns null, the component encodes itself. release
 * clears both attributes so a reused tag instance does not carry them over.
 */
package com.pa.fw.client.components.toolbar;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

/**
 *	JSP tag for the incidents management toolbar component
 */
public class IncidentsToolbarTag extends UIComponentELTag  
{
	private javax.el.ValueExpression renderThreeWayView;
	
	private javax.el.ValueExpression renderReportCommandPanel;
	

	@Override
	public String getComponentType() 
	{
		return IncidentsToolbar.COMPONENT_TYPE;
	}

	@Override
	protected void setProperties(UIComponent component) 
	{
		super.setProperties(component);
		
		// The cast holds because the component is created from getComponentType, which is
		// IncidentsToolbar's type.
		IncidentsToolbar incidentsToolbar = (IncidentsToolbar)component;
		
		// A null attribute means it was not given, so the component property stays null, which the
		// toolbar treats as off.
		if (renderThreeWayView != null)
        {
            if (!renderThreeWayView.isLiteralText())
            {
                component.setValueExpression("renderThreeWayView", renderThreeWayView);
            }
            else
            {
            	// Boolean.valueOf ignores case, so "true" or "TRUE" gives TRUE and any other text,
            	// such as "yes", gives FALSE.
            	incidentsToolbar.setRenderThreeWayView(Boolean.valueOf(renderThreeWayView.getExpressionString()));
            }
        }
		
		if (renderReportCommandPanel != null)
        {
            if (!renderReportCommandPanel.isLiteralText())
            {
                component.setValueExpression("renderReportCommandPanel", renderReportCommandPanel);
            }
            else
            {
            	incidentsToolbar.setRenderReportCommandPanel(Boolean.valueOf(renderReportCommandPanel.getExpressionString()));
            }
        }

	}

	@Override
	public String getRendererType() 
	{
		//TODO: pendiente crear un Renderer para esto
		return null;
	}
	
    public void release() 
    {
    	super.release();
    	
    	renderThreeWayView = null;
    	renderReportCommandPanel = null;
    }

	public javax.el.ValueExpression getRenderThreeWayView() {
		return renderThreeWayView;
	}

	public void setRenderThreeWayView(javax.el.ValueExpression renderThreeWayView) {
		this.renderThreeWayView = renderThreeWayView;
	}

	public javax.el.ValueExpression getRenderReportCommandPanel() {
		return renderReportCommandPanel;
	}

	public void setRenderReportCommandPanel(
			javax.el.ValueExpression renderReportCommandPanel) {
		this.renderReportCommandPanel = renderReportCommandPanel;
	}
	
}
