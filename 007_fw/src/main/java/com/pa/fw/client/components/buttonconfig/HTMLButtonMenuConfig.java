package com.pa.fw.client.components.buttonconfig;

import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.ButtonMenuConfig;

import javax.el.ValueExpression;
import javax.faces.context.FacesContext;

/**
 * FacesComponent for button menus.
 * The component holds a ButtonMenuConfig data model to which the nested
 * button configurations are added.
 */
public class HTMLButtonMenuConfig extends HTMLButtonConfig implements ButtonContainer {

	/** The component type */
   public static final String COMPONENT_TYPE = "pa.ButtonMenuConfig";

   /** The component family */
   public static final String COMPONENT_FAMILY = "com.pa.fw.client.components.Navigation";

   /** The default renderer type */
   public static final String DEFAULT_RENDERER = "javax.faces.Group";
   
	 /** The data model to use for retrieving menu items */
	 private ButtonMenuConfig dataModel = null;
   
   /** 
    * Create a new instance.
    */
   public HTMLButtonMenuConfig() {
       // A group renderer is used because nested configurations go into the data model, not into
       // markup written by this component.
       setRendererType(DEFAULT_RENDERER);
   }
   
   /**
	  * Get the data model to use for the menu buttons.
	  * @return the data model to use for the menu buttons
	  */
	 public ButtonMenuConfig getDataModel() {
		 // A model set or created earlier always wins over a "dataModel" binding. A model built
		 // from the id is cached. A bound model is not cached, so it is evaluated again on every
		 // call and can be null.
		 if (dataModel == null) {
			 ValueExpression ve = getValueExpression("dataModel");
			 if (null == ve) {
		  	  String id = getId();
				// getId can still be null here if no id has been assigned.
				dataModel = new ButtonMenuConfig(id);
				return dataModel;
			 } else {
				 return (ButtonMenuConfig) ve.getValue(FacesContext.getCurrentInstance().getELContext());
			 }
		 } else {
			 return dataModel;
		 }
   }

	 /**
	  * Set the data model to use for the menu buttons.
	  * @param dataModel the data model to use for the menu buttons
	  */
	 public void setDataModel(ButtonMenuConfig dataModel) {
		 this.dataModel = dataModel;
	 }

	 /**
	  * Add a button configuration to a button container.
	  * @param buttonName the name of the button configuration to add.
	  * @param buttonConfig a button configuration.
	  * @return true if the button has been added and false overwise.
	  */
	 public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig) {
		 // The nested configuration goes to whatever model getDataModel returns, so the binding
		 // rules above decide which menu receives it.
		 ButtonMenuConfig buttonMenuConfigDataModel = getDataModel();
		 return buttonMenuConfigDataModel.addButtonConfiguration(buttonName, buttonConfig);
	 }
}
