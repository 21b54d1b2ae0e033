/*
 * Copies the tag's attributes onto a ButtonPopupMenu component. Each set attribute that is literal
 * text is stored on the component as a plain string. Any other expression is registered as a value
 * expression under the property name the component's getters read. buttonMenu is the exception:
 * the component needs a ButtonMenu object, so only an expression is accepted and literal text
 * throws. The tag sets neither renderProxyButtons nor parentForm.
 */
package com.pa.fw.client.components.buttonpopupmenu;

import com.pa.fw.client.FacesUtils;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

/**
 * Tag associated with ButtonPopupMenu tag
 *
 */
public class ButtonPopupMenuTag extends UIComponentELTag{

    /**
     * Starts as an expression built from a single space rather than null, so setProperties sets a
     * button name even when the page omits the attribute.
     */
    private ValueExpression buttonMame = FacesUtils.getValueExpression(" ", String.class);
    private ValueExpression buttonMenu;
    private ValueExpression imageSrc;
    private ValueExpression imageWidth;
    private ValueExpression imageHeight;
    private ValueExpression imageSrcOnOver;
    private ValueExpression imageSrcOnDown;
    private ValueExpression onClick;
    private ValueExpression title;
    private ValueExpression anchorText;
    
    @Override
    public String getComponentType() {
        return ButtonPopupMenu.COMPONENT_TYPE;
    }

    @Override
    public String getRendererType() {
        return null;
    }

    @Override
    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        // The cast throws ClassCastException if the created component is not a ButtonPopupMenu.
        ButtonPopupMenu buttonPopupMenu = (ButtonPopupMenu) component;
        /*
         * buttonMame
         */
        if (buttonMame != null) {
            // Literal text is stored once as a string; any other expression stays on the component
            // for its getter to resolve.
            if (!buttonMame.isLiteralText())
                component.setValueExpression("buttonMame", buttonMame);
            else
                buttonPopupMenu.setButtonMame(buttonMame.getExpressionString());
        }
        /*
         * buttonMenu
         */
        if (buttonMenu != null) {
            // A literal such as "myMenu" cannot yield a ButtonMenu object, so it is refused with
            // IllegalArgumentException; an expression like #{bean.menu} is registered under
            // buttonMenu.
            if (!buttonMenu.isLiteralText())
                component.setValueExpression("buttonMenu", buttonMenu);
            else
                throw new IllegalArgumentException("ButtonMenu must be a ValueExpression");
        }
        /*
         * imageSrc
         */
        if (imageSrc != null) {
            if (!imageSrc.isLiteralText())
                component.setValueExpression("imageSrc", imageSrc);
            else
            	buttonPopupMenu.setImageSrc(imageSrc.getExpressionString());
        }
/*
 * imageWidth
 */
        if (imageWidth != null) {
            if (!imageWidth.isLiteralText())
                component.setValueExpression("imageWidth", imageWidth);
            else
            	buttonPopupMenu.setImageWidth(imageWidth.getExpressionString());
        }
 /*
 * imageHeight
  */
         if (imageHeight != null) {
             if (!imageHeight.isLiteralText())
                 component.setValueExpression("imageHeight", imageHeight);
             else
             	buttonPopupMenu.setImageHeight(imageHeight.getExpressionString());
         }
      /*
       * imageSrcOnOver
        */
        if (imageSrcOnOver != null) {
             if (!imageSrcOnOver.isLiteralText())
                 component.setValueExpression("imageSrcOnOver", imageSrcOnOver);
             else
             	buttonPopupMenu.setImageSrcOnOver(imageSrcOnOver.getExpressionString());
        }
        /*
         * imageSrcOnDown
          */
        if (imageSrcOnDown != null) {
        	// The component uses this value only in the img form's onmousedown handler.
        	if (!imageSrcOnDown.isLiteralText())
        		component.setValueExpression("imageSrcOnDown", imageSrcOnDown);
        	else
            	buttonPopupMenu.setImageSrcOnDown(imageSrcOnDown.getExpressionString());
        }
        
         /*
         * onClick
         */
        if (onClick != null) {
            // The component appends this text after the menu's own click handler in the img and
            // link forms, so it should end with a semicolon.
            if (!onClick.isLiteralText())
                component.setValueExpression("onClick", onClick);
            else
            	buttonPopupMenu.setOnClick(onClick.getExpressionString());
        }
       
        /*
         * title
         */
        if (title != null) {
            // The component writes this as a title attribute only in the img and link forms.
            if (!title.isLiteralText())
                component.setValueExpression("title", title);
            else
            	buttonPopupMenu.setTitle(title.getExpressionString());
        }
        
        /*
         * anchorText
         */
        if (anchorText != null) {
            // A set anchorText makes the component render a link, unless imageSrc is also set.
            if (!anchorText.isLiteralText())
                component.setValueExpression("anchorText", anchorText);
            else
            	buttonPopupMenu.setAnchorText(anchorText.getExpressionString());
        }
        
    }

    @Override
    public void release() {
        super.release();
        // Clearing includes buttonMame, so a reused instance no longer has the single-space
        // default it was created with.
        this.buttonMame = null;
        this.buttonMenu = null;
        this.imageSrc = null;
        this.imageWidth = null;
        this.imageHeight = null;
        this.imageSrcOnOver = null;
        this.imageSrcOnDown = null;
        this.onClick = null;
        this.title = null;
        this.anchorText = null;
    }

    /* getters and setters */
    public ValueExpression getButtonMame() {
        return buttonMame;
    }

    public void setButtonMame(ValueExpression buttonMame) {
        this.buttonMame = buttonMame;
    }

    public ValueExpression getButtonMenu() {
        return buttonMenu;
    }

    /**
     * The container calls these setters for each attribute on the page before setProperties copies
     * the values to the component.
     */
    public void setButtonMenu(ValueExpression buttonMenu) {
        this.buttonMenu = buttonMenu;
    }

    public ValueExpression getOnClick() {
        return onClick;
    }

    public void setOnClick(ValueExpression onClick) {
        this.onClick = onClick;
    }

    public ValueExpression getTitle() {
        return title;
    }

    public void setTitle(ValueExpression title) {
        this.title = title;
    }

	public ValueExpression getImageSrc() {
		return imageSrc;
	}

	public void setImageSrc(ValueExpression imageSrc) {
		this.imageSrc = imageSrc;
	}

	public ValueExpression getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(ValueExpression imageWidth) {
		this.imageWidth = imageWidth;
	}

	public ValueExpression getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(ValueExpression imageHeight) {
		this.imageHeight = imageHeight;
	}

	public ValueExpression getImageSrcOnOver() {
		return imageSrcOnOver;
	}

	public void setImageSrcOnOver(ValueExpression imageSrcOnOver) {
		this.imageSrcOnOver = imageSrcOnOver;
	}

	public ValueExpression getImageSrcOnDown() {
		return imageSrcOnDown;
	}

	public void setImageSrcOnDown(ValueExpression imageSrcOnDown) {
		this.imageSrcOnDown = imageSrcOnDown;
	}
   
	public ValueExpression getAnchorText() {
		return anchorText;
	}

	public void setAnchorText(ValueExpression anchorText) {
		this.anchorText = anchorText;
	}

}
