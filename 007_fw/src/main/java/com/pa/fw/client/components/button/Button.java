package com.pa.fw.client.components.button;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.ActionSource;
import javax.faces.component.UICommand;
import javax.faces.component.UIForm;
import javax.faces.component.html.HtmlCommandButton;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.MethodBinding;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.event.FacesEvent;
import javax.faces.event.PhaseId;

/**
 * This component is a command that is rendered as a button made of spans.
 * It also includes extra attributes related to making the button work with
 * our Javascript submit code.
 */
public class Button extends UICommand implements ActionSource
{
    /**
     * ButtonTag returns this string as its component type, so the JSF configuration must register
     * Button under the same value.
     */
    public final static String COMPONENT_TYPE = "pa.Button";
    public final static String COMPONENT_FAMILY = "pa.Button";
    
    private String           value                = null; // label of the button
    private Boolean          immediate            = null; // should immediate
    // mode be turned on
    // for this button
    private Boolean          disabled             = null; // was this button disabled
    private String           preSubmitFunction    = null; // Function that
    // determines if the
    // submit should continue
    private String           javascriptAction     = null;
    private Boolean          createDummyCommand   = null; // Should Dummy command
    // be created
    private String           style                = null; // inline styles
    private String           styleClass           = null; // css class for span
    private String           id                   = null;

    /**
     * Empty constructor.
     *
     */
    public Button()
    {
        // Return null as the renderer type - not strictly true but
        // forces our component to render itself.
        super.setRendererType(null);
    }

    // Return the component family
    public String getFamily()
    {
        return Button.COMPONENT_FAMILY;
    }

    // Return null as the renderer type
    public String getRendererType()
    {
        // Returning null here, and not just in the constructor, means a later setRendererType call
        // cannot hand encoding to a renderer; encodeBegin below writes all markup.
        return null;
    }

    /**
     * Encode the Javascript and a simple button VIA a span.
     * 
     * @param context
     *            of the FacesContext
     * @throws IOException
     */
    public void encodeBegin(FacesContext context) throws IOException
    {
        // A button with no enclosing UIForm writes nothing, not even its hidden field, so it can
        // never be decoded into an action.
        if (!isRendered())
            return;
        ResponseWriter writer = context.getResponseWriter();

        String clientId = getClientId(context);

        // the owning form
        UIForm uiform = JSF12ComponentsUtil.getParentForm(this);
        if (uiform == null)
            return;

        String formClientId = uiform.getClientId(context);
        this.encodeButton(writer, clientId, formClientId, context);
        writer.flush();
        super.encodeBegin(context);
    }

    public void encodeButton(ResponseWriter writer, String clientId, String formClientId,
        FacesContext context) throws IOException
    {
        // Create the hidden field for this button. We base the name
        // of this hidden field on the button's clientId to ensure uniqueness.
        writer.startElement("Input", this);
        writer.writeAttribute("type", "hidden", null);
        writer.writeAttribute("name", "button" + clientId, null);
        writer.writeAttribute("value", "", null);
        writer.endElement("Input");

        // Value our style and styleClass attributes. If the value is
        // not null or empty then write out the style or class attribute
        // Style
        StringBuilder styleStr = new StringBuilder();
        if(StringUtils.hasValue(getStyle()))
        {
            // The style is written raw inside single quotes, not escaped through writeAttribute.
            styleStr.append("style='").append(getStyle()).append('\'');
        }

        // Add our class and where the override it.
        StringBuilder classStr = new StringBuilder("class='paButton");
        if(StringUtils.hasValue(getStyleClass()))
        {
            classStr.append(' ').append(getStyleClass());
        }
        classStr.append('\'');

        // Write out our button
        writer.write("<span " + classStr + " " + styleStr + " " + 
            "id='" + clientId + "' ");

        // Example: clientId "f:sub:save" gives dummyCommandId "f:sub:save_jsf" and local id
        // "save_jsf". Without a colon the local id stays null.
        String dummyCommandId = clientId + "_jsf";
        String dummyCommandIdClientId = null;
        // If there's a colon in the dummyCommandId (denoting that it's in a nested naming container), 
        // then everything after the last colon becomes the id of the dummy command
        if (dummyCommandId.indexOf(':') > -1){
        	dummyCommandIdClientId = dummyCommandId.substring(dummyCommandId.lastIndexOf(':') + 1);
        }
        
        // Onclick precedence: dummy command first, then javascriptAction, then preSubmitFunction
        // with submitForm, then plain submitForm. javascriptAction replaces the submit entirely,
        // so preSubmitFunction is ignored in that case. preSubmitFunction is pasted in as a script
        // condition.
        if (this.isCreateDummyCommand() == true)
        {
            if (preSubmitFunction != null)
                writer.write("onclick='if (" + preSubmitFunction.replace("&", "&amp;").replace("'", "&#39;") + ") clickDummyButton(\""
                    + dummyCommandId + "\");' ");
            else
                writer.write("onclick='clickDummyButton(\"" + dummyCommandId + "\");' ");

        } else if (javascriptAction != null)
            writer.write("onclick=\"" + javascriptAction + "\" ");
        else if (preSubmitFunction != null)
            writer.write("onclick='if (" + preSubmitFunction.replace("&", "&amp;").replace("'", "&#39;") + ") submitForm(this, \""
                + formClientId + "\",\"" + clientId + "\");' ");
        else
            writer.write("onclick='submitForm(this, \"" + formClientId + "\",\"" + clientId
                + "\");' ");

        
        // The onclick above is written in both cases. Only the disabled attribute and the CSS
        // classes differ.
        if (this.getIsDisabled() == true)
        {
            writer.write("disabled='disabled'>");
            writer.write("<span class='paButtonBgDisabled' align='center' nowrap>" + "<span class='paButtonTextDisabled'>");
            // String.valueOf turns a null label into the text "null". writeText escapes the label.
            writer.writeText(String.valueOf(this.getValue()), null);
            writer.write("</span></span>");
        }
        else
        {
            writer.write(">");
            writer.write("<span class='paButtonBg' align='center' nowrap>" + "<span class='paButtonText'>");
            writer.writeText(String.valueOf(this.getValue()), null);
            writer.write("</span></span>");
        }
        writer.write("</span>");

        // If the client requested to render a dummyCommand button, then we do
        if (this.isCreateDummyCommand() == true)
        {
        	// The command is created once and kept as the "jsfCommand" facet, so later renders and
        	// postbacks reuse the same component. Its action expression is copied only at
        	// creation, so later changes to this button's action do not reach it.
        	HtmlCommandButton command = (HtmlCommandButton)getFacets().get("jsfCommand");
        	if (command == null) {
        		command = (HtmlCommandButton)
        			context.getApplication().createComponent("javax.faces.HtmlCommandButton");
				command.setId(dummyCommandIdClientId);
				command.setActionExpression(this.getActionExpression());
				command.setValue("");
				command.setStyleClass("visibilityHidden");
				getFacets().put("jsfCommand", command);
        	}
			// This button renders itself, and facets are not encoded with the children, so the
			// command is encoded explicitly.
			command.encodeBegin(context);
			command.encodeChildren(context);
			command.encodeEnd(context);
        }

        // add references to our CSS and JS to the HEAD
        FacesHTMLUtils.addStyleSheetRefToHead(ButtonUtils.CSS_URI, false);
        FacesHTMLUtils.addJavascriptRefToHead(ButtonUtils.JS_URI, false);
    }

    /**
     * Process the post values.
     * 
     * @param context
     */
    public void decode(FacesContext context)
    {
        // A missing or empty value means this button was not the one clicked. Any value other than
        // this clientId is ignored.
        String clientId = this.getClientId(context);
        Map requestParameterMap = context.getExternalContext().getRequestParameterMap();

        String buttonValue = (String) requestParameterMap.get("button" + clientId);
        if(( buttonValue == null ) || ( buttonValue.equals("") ))
        {
            return;
        }
        if(clientId.equals(buttonValue))
        {
            ActionEvent actionEvent = new ActionEvent(this);
            this.queueEvent(actionEvent);
        }
    }

    // Bind the immedate mode settings on the component to the
    // event so that the lifecycle will act appropriately.
    /**
     * Sets the state of the immediate (true/false).
     * 
     * @param e
     *            Events related to the JSF 1.2 lifecycle
     */
    public void queueEvent(FacesEvent e)
    {
        if(e instanceof ActionEvent)
        {
            if(isImmediate())
            {
                e.setPhaseId(PhaseId.APPLY_REQUEST_VALUES);
            }
            else
            {
                e.setPhaseId(PhaseId.INVOKE_APPLICATION);
            }
        }
        super.queueEvent(e);
    }

    /**
     * Invokes the listeners.
     */
    public void broadcast(FacesEvent event) throws AbortProcessingException
    {
        // Events other than ActionEvent are ignored. The component's actionListener binding runs
        // before the application's default ActionListener.
        if(event instanceof ActionEvent)
        {
            FacesContext context = this.getFacesContext();

            ActionListener[] listeners = getActionListeners();
            for (int i = 0; i < listeners.length; i++)
            {
                listeners[i].processAction((ActionEvent) event);
            }

            MethodBinding mb = this.getActionListener();
            if(mb != null)
            {
                mb.invoke(context, new Object[] { event });
            }

            ActionListener listener = context.getApplication().getActionListener();
            if(listener != null)
            {
                listener.processAction((ActionEvent) event);
            }
        }
    }

    /**
     * Save this component's state information.
     * 
     * @param context
     *            of the FacesContext
     */
    public Object saveState(FacesContext context)
    {
        // Index order must match restoreState exactly. Note that id is at index 8 and styleClass
        // at 9, unlike the field order. A new field needs a larger array and a matching slot in
        // both methods.
        Object values[] = new Object[10];
        values[0] = super.saveState(context);
        values[1] = this.value;
        values[2] = this.immediate;
        values[3] = this.disabled;
        values[4] = this.preSubmitFunction;
        values[5] = this.javascriptAction;
        values[6] = this.createDummyCommand;
        values[7] = this.style;
        values[8] = this.id;
        values[9] = this.styleClass;

        return values;

    }

    /**
     * Restore this component's state information.
     * 
     * @param context
     *            of the FacesContext.
     * @param state
     *            Component state information that has been saved.
     */
    public void restoreState(FacesContext context, Object state)
    {
        Object values[] = (Object[]) state;

        super.restoreState(context, values[0]);
        this.value = (String) values[1];
        this.immediate = (Boolean) values[2];
        this.disabled = (Boolean) values[3];
        this.preSubmitFunction = (String) values[4];
        this.javascriptAction = (String) values[5];
        this.createDummyCommand = (Boolean) values[6];
        this.style = (String) values[7];
        this.id = (String) values[8];
        this.styleClass = (String) values[9];
    }

    public String getPreSubmitFunction()
    {
        return preSubmitFunction;
    }

    public void setPreSubmitFunction(String preSubmitFunction)
    {
        this.preSubmitFunction = preSubmitFunction;
    }

    public String getJavascriptAction()
    {
        return javascriptAction;
    }

    public void setJavascriptAction(String javascriptAction)
    {
        this.javascriptAction = javascriptAction;
    }

    /**
     * @param immediate
     *            The immediate to set.
     */
    public void setImmediate(Boolean immediate)
    {
        this.immediate = immediate;
    }

    /**
     * Adds the specified ActionListener to the set of listeners registered to receive
     * action events from this component
     */
    public void addActionListener(ActionListener listener)
    {
        addFacesListener(listener);
    }

    /** Returns an ActionListener array of the registered listeners */
    public ActionListener[] getActionListeners()
    {
        return (ActionListener[]) getFacesListeners(ActionListener.class);
    }

    /**
     * Access the value attribute. If there is an el expression, the expression is evaluated.
     * 
     * @return
     */
    public String getValue()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, value, "value", null);
    }

    /**
     * Set the value attribute.
     * 
     * @param value
     */
    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Returns the value of the instance variable <code>immediate</code>. If the instance
     * variable is null, the method will try to reference the "immediate", using
     * <code> JSF12ComponentsUtil.getObjectProperty</code>. If the property is not there, false is
     * returned.
     * 
     * @return
     */
    public Boolean getImmediate()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, this.immediate, "immediate", Boolean.FALSE);
    }

    // UICommand.queueEvent sets the event phase from isImmediate, so it must see this field.
    public boolean isImmediate()
    {
        return Boolean.TRUE.equals(getImmediate());
    }

    /**
     * Sets the value of the instance variable <code>disabled</code>
     * 
     * @param disabled
     */
    public void setDisabled(Boolean disabled)
    {
        this.disabled = disabled;
    }

    /**
     * Returns the value of the instance variable <code>disabled</code>. If the instance variable
     * is null, the method will try to reference the "disabled", using
     * <code> JSF12ComponentsUtil.getObjectProperty</code>. If the property is not there, false is
     * returned.
     * 
     * @return
     */
    public Boolean getIsDisabled()
    {
        return JSF12ComponentsUtil
            .getObjectProperty(this, this.disabled, "disabled", Boolean.FALSE);
    }

    public Boolean getCreateDummyCommand()
    {
        return createDummyCommand;
    }

    public boolean isCreateDummyCommand()
    {
        // This reads only the field, and null counts as false.
        return ((this.createDummyCommand != null) && (this.createDummyCommand.booleanValue() == true));
    }

    public void setCreateDummyCommand(Boolean createDummyCommand)
    {
        this.createDummyCommand = createDummyCommand;
    }

    public String getStyle()
    {
        return style;
    }

    public void setStyle(String style)
    {
        this.style = style;
    }

    @Override
    public void setId(String value)
    {
        // The id is kept in this class's own field and carried through saveState at index 8.
        super.setId(value);
        this.id = value;
    }
    
    @Override
    public String getId()
    {
        return this.id;
    }
    public String getStyleClass()
    {
        return styleClass;
    }

    public void setStyleClass(String styleClass)
    {
        this.styleClass = styleClass;
    }

}
