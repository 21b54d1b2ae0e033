package com.pa.fw.client.components.navigation.productbuttontray;

import com.pa.fw.client.components.buttonconfig.HTMLButtonConfigTag;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;

import javax.el.ELContext;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * JSP tag for one product tray button. Besides the inherited button attributes it takes
 * buttonState and buttonType. Each may be literal text or an EL expression naming a
 * ProductButtonState or ProductButtonType constant.
 */
public class HTMLProductButtonTag extends HTMLButtonConfigTag
{
	private ValueExpression buttonState;
	private ValueExpression buttonType;
	
    
    public HTMLProductButtonTag()
    {
        super();
    }

    @Override
    public String getComponentType()
    {
        return HTMLProductButton.COMPONENT_TYPE;
    }

    @Override
    public String getRendererType()
    {
        return HTMLProductButton.DEFAULT_RENDERER;
    }

    @Override
    public void release()
    {
        super.release();
        // Clears the state and type so a reused tag instance does not carry them into the next tag use.
        buttonState = null;
        buttonType = null;
    }

    @Override
    protected void setProperties(UIComponent component)
    {
    	super.setProperties(component);
        UIComponentELTagUtils.setStringProperty(component, "buttonState", buttonState);
        UIComponentELTagUtils.setStringProperty(component, "buttonType", buttonType);
    }
    	
	/**
	 * @return Returns the buttonState.
	 */
	public ValueExpression getButtonState()
	{
		return buttonState;
	}

	/**
	 * @param buttonState
	 *            The buttonState to set.
	 */
	public void setButtonState(ValueExpression buttonState)
	{
		this.buttonState = buttonState;
	}


	/**
	 * @return Returns the buttonType.
	 */
	public ValueExpression getButtonType()
	{
		return buttonType;
	}

	/**
	 * @param buttonType
	 *            The buttonType to set.
	 */
	public void setButtonType(ValueExpression buttonType)
	{
		this.buttonType = buttonType;
	}


	@Override
	protected ButtonConfig createButtonConfig(String buttonName)
	{
		ButtonConfig buttonConfig = super.createButtonConfig(buttonName);
		
		
		if ( buttonConfig != null )
		{
			// This cast relies on createButtonConfigObject below returning a ProductButton.
			ProductButton productButton = (ProductButton) buttonConfig;
			
			// Setting productButton's state according to the definition of the corresponding tag in the client's JSP.
			// Only visible buttons care for their state. Readonly and disabled buttons are considered to be DISABLED
			// regardless of the requested state
			productButton.setButtonState(ProductButtonState.DISABLED);
			DisplayableElementPresentationType presentationType = productButton.getPresentationType();
			// A visible button without a buttonState attribute also stays DISABLED.
			if ( DisplayableElementPresentationType.VISIBLE.equals(presentationType) && buttonState != null )
			{
				FacesContext fc = FacesContext.getCurrentInstance();
				ELContext elContext = fc.getELContext();
				String state = null;
				// Literal text is used as written; otherwise the expression is evaluated and its
				// result used when it is a String; any other result leaves the button DISABLED.
				if (buttonState.isLiteralText())
				{
					state = buttonState.getExpressionString();
				}
				else
				{
					Object value = buttonState.getValue(elContext);
					state = value instanceof String ? (String) value : null;
				}
								
				try
				{
					if (state != null)
					{
						// valueOf is case-sensitive and exact: "ACTIVE" matches, "active" throws
						// IllegalArgumentException, which is swallowed below. A null state is
						// skipped, so both leave DISABLED.
						productButton.setButtonState(ProductButtonState.valueOf(state));
					}
				}
				catch (Exception ex)
				{
					// unknown state, the button stays DISABLED
				}
				
			}
			
			// Setting productButton's type according to the definition of the corresponding tag in the client's JSP.
			// As long as we did not specify explicitly the type of the productButton we are configuring, we consider
			// it is PRODUCT_BUTTON.
			productButton.setButtonType(ProductButtonType.PRODUCT_BUTTON);
			// The type is resolved the same way as the state, but for every presentation type. A
			// missing attribute, a null result or an unknown name leaves PRODUCT_BUTTON.
			if (buttonType != null)
			{
				FacesContext fc = FacesContext.getCurrentInstance();
				ELContext elContext = fc.getELContext();
				String type = null;
				if (buttonType.isLiteralText())
				{
					type = buttonType.getExpressionString();
				}
				else
				{
					Object value = buttonType.getValue(elContext);
					type = value instanceof String ? (String) value : null;
				}
								
				try
				{
					if (type != null)
					{
						productButton.setButtonType(ProductButtonType.valueOf(type));
					}
				}
				catch (Exception ex)
				{
					// unknown type, the button stays a PRODUCT_BUTTON
				}				
			}
		}
		
		return buttonConfig;
	}

	@Override
	protected ButtonConfig createButtonConfigObject()
	{
		// Supplies ProductButton as the config object; the cast in createButtonConfig depends on
		// this.
		return new ProductButton();
	}
}
