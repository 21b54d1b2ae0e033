/*
 * Carries the attributes of a JSP tag onto a bordered container component that has an about text,
 * email and print actions, a checkbox flag and up to eight toolbar buttons. The page calls the
 * setters with the tag's raw attribute strings. The per-button setters fill a nested map, keyed
 * first by button and then by attribute name, which getButtonAttribute builds lazily. When the
 * component is created, setProperties hands that map and the two method-binding strings straight
 * to the component, and copies the plain values by attribute name through the inherited helpers.
 * release then clears every field, so a reused tag instance starts empty.
 */
package com.welrizo.shared.app.client.components.borderabout;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponent;

import org.apache.myfaces.taglib.html.ext.HtmlPanelGroupTag;

/**
 * Extends the panel-group tag, so the attributes that tag already handles are applied by
 * super.setProperties before this class adds its own.
 */
public class BorderAboutTag extends HtmlPanelGroupTag {

	private String containerTitle;
	private String aboutText;
	private String containerStyleClass;
	/**
	 * Held as the raw attribute string; it becomes a boolean only on the component, through
	 * setBooleanProperty in setProperties.
	 */
	private String isEmailRendered;	
	private String isPrintRendered;	
	private String containerHeight;
	private String containerWidth;

	private String emailMethodBinding;
	private String emailOnClickEvent;
	
	private String printMethodBinding;
	private String printOnClickEvent;

	private String checkboxRendered;

	
	/**
	 * Null until the first per-button setter runs. Afterwards it holds one inner map for each
	 * button that had at least one attribute set, so untouched buttons have no entry. Example:
	 * calling only setButton3Text("Help") leaves {BUTTON3={text=Help}}.
	 */
	private Map<WelrizoToolBarButtons, Map<String, Object>> buttonsAttributesMap = null;

	/**
	 * setProperties casts the created component to BorderAbout, so the class registered under this
	 * type must be BorderAbout or a subclass of it.
	 */
	public String getComponentType() {
		return "welrizo.container.borderAbout";
	}

	/**
	 * Names the renderer that the component is paired with; the component and renderer ids are
	 * kept as separate strings.
	 */
	public String getRendererType() {
		return "welrizo.container.borderAboutRenderer";
	}

	/**
	 * Every field, including the button map, is nulled after the superclass clears its own state.
	 * A field added to this class must also be cleared here, or its value leaks into the next use
	 * of the tag.
	 */
	public void release() {
		super.release();

		containerTitle = null;
		aboutText = null;
		containerStyleClass = null;
		isEmailRendered = null;
		isPrintRendered = null;
		containerHeight = null;
		containerWidth = null;
		buttonsAttributesMap = null;
		emailMethodBinding = null;
		emailOnClickEvent = null;
		printMethodBinding = null;
		printOnClickEvent = null;
		checkboxRendered = null;
	}

	protected void setProperties(UIComponent component) {
		super.setProperties(component);

		// The cast throws ClassCastException if the component created for getComponentType is not
		// a BorderAbout.
		BorderAbout borderAbout = (BorderAbout) component;

		// The tag's own map reference is passed as is, and it is null when no per-button setter
		// was called for this tag.
		borderAbout.setButtonsAttributesMap(buttonsAttributesMap);

		// Plain values go through the inherited helper keyed by attribute name. A null field,
		// meaning the attribute was absent from the tag, is passed too, and what happens to it is
		// left to the helper.
		setStringProperty(component, "containerTitle", containerTitle);
		setStringProperty(component, "aboutText", aboutText);
		setStringProperty(component, "containerStyleClass", containerStyleClass);
		// The email, print and checkbox flags are strings in this tag, so they use the boolean
		// helper rather than the string one.
		setBooleanProperty(component, "isEmailRendered", isEmailRendered);
		setBooleanProperty(component, "isPrintRendered", isPrintRendered);
		setStringProperty(component, "containerHeight", containerHeight);
		setStringProperty(component, "containerWidth", containerWidth);
		setStringProperty(component, "emailOnClickEvent", emailOnClickEvent);
		setStringProperty(component, "printOnClickEvent", printOnClickEvent);
		setBooleanProperty(component, "checkboxRendered", checkboxRendered);

		// Method-binding strings skip the helpers and go straight to the component's own setters,
		// which decide how to interpret them.
		borderAbout.setEmailMethodBinding(emailMethodBinding);

		borderAbout.setPrintMethodBinding(printMethodBinding);
	}

	public String getContainerTitle() {
		return containerTitle;
	}

	public void setContainerTitle(String containerTitle) {
		this.containerTitle = containerTitle;
	}

	public String getAboutText() {
		return aboutText;
	}

	public void setAboutText(String aboutText) {
		this.aboutText = aboutText;
	}

	public String getContainerStyleClass() {
		return containerStyleClass;
	}

	public void setContainerStyleClass(String containerStyleClass) {
		this.containerStyleClass = containerStyleClass;
	}

	public String getIsEEmailRendered() {
		return isEmailRendered;
	}

	public void setIsEmailRendered(String isEmailRendered) {
		this.isEmailRendered = isEmailRendered;
	}

	public String getContainerHeight() {
		return containerHeight;
	}

	public void setContainerHeight(String containerHeight) {
		this.containerHeight = containerHeight;
	}

	public String getContainerWidth() {
		return containerWidth;
	}

	public void setContainerWidth(String containerWidth) {
		this.containerWidth = containerWidth;
	}

	/*
	 * first button related attributes, there is a setter for each
	 * individual property
	 */
	public void setButton1MethodBinding(String button1MethodBinding) {
		// Each per-button setter writes its raw string under a fixed key in that button's inner
		// map. The keys are methodBinding, onClick, rendered, text, title, iconPath, styleClass
		// and class. Calling a setter again overwrites the earlier value for that key.
		getButtonAttribute(WelrizoToolBarButtons.BUTTON1).put("methodBinding",
				button1MethodBinding);
	}


	public void setButton1OnClick(String button1OnClick) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON1).put("onClick", button1OnClick);
	}

	public void setButton1Rendered(String button1Rendered) {
		// rendered is stored as the raw string, with no boolean conversion in this tag, unlike the
		// email, print and checkbox flags.
		getButtonAttribute(WelrizoToolBarButtons.BUTTON1).put("rendered",
				button1Rendered);
	}

	public void setButton1Text(String button1Text) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON1).put("text", button1Text);
	}

	public void setButton1Title(String button1Title) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON1).put("title", button1Title);
	}

	public void setButton1IconPath(String button1IconPath) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON1).put("iconPath",
				button1IconPath);
	}

	public void setButton1StyleClass(String button1StyleClass) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON1).put("styleClass",
				button1StyleClass);
	}

	/**
	 * class and styleClass are stored under separate keys, so one button can carry both.
	 */
	public void setButton1Class(String button1Class) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON1).put("class",
				button1Class);
	}

	/*
	 * second button related attributes, there is a setter for each
	 * individual property
	 */
	public void setButton2MethodBinding(String button2MethodBinding) {
		// Same key as for BUTTON1; only the enum constant differs, and that constant selects the
		// inner map.
		getButtonAttribute(WelrizoToolBarButtons.BUTTON2).put("methodBinding",
				button2MethodBinding);
	}

	public void setButton2OnClick(String button2OnClick) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON2).put("onClick", button2OnClick);
	}



	public void setButton2Rendered(String button2Rendered) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON2).put("rendered",
				button2Rendered);
	}

	public void setButton2Text(String button2Text) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON2).put("text", button2Text);
	}

	public void setButton2Title(String button2Title) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON2).put("title", button2Title);
	}

	public void setButton2IconPath(String button2IconPath) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON2).put("iconPath",
				button2IconPath);
	}

	public void setButton2StyleClass(String button2StyleClass) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON2).put("styleClass",
				button2StyleClass);
	}

	public void setButton2Class(String button2Class) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON2).put("class",
				button2Class);
	}

	/*
	 * third button related attributes, there is a setter for each
	 * individual property
	 */
	public void setButton3MethodBinding(String button3MethodBinding) {
		// Writes into BUTTON3's inner map, which getButtonAttribute creates on the first write for
		// this button.
		getButtonAttribute(WelrizoToolBarButtons.BUTTON3).put("methodBinding",
				button3MethodBinding);
	}

	public void setButton3OnClick(String button3OnClick) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON3).put("onClick", button3OnClick);
	}


	public void setButton3Rendered(String button3Rendered) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON3).put("rendered",
				button3Rendered);
	}

	public void setButton3Text(String button3Text) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON3).put("text", button3Text);
	}

	public void setButton3Title(String button3Title) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON3).put("title", button3Title);
	}

	public void setButton3IconPath(String button3IconPath) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON3).put("iconPath",
				button3IconPath);
	}

	public void setButton3StyleClass(String button3StyleClass) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON3).put("styleClass",
				button3StyleClass);
	}

	public void setButton3Class(String button3Class) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON3).put("class",
				button3Class);
	}
	
	/*
	 * fourth button related attributes, there is a setter for each
	 * individual property
	 */
	public void setButton4MethodBinding(String button4MethodBinding) {
		// BUTTON4 to BUTTON8 declare the same eight setters in a different order. Only the key and
		// the enum constant matter, so the order of declaration has no effect on the map.
		getButtonAttribute(WelrizoToolBarButtons.BUTTON4).put("methodBinding",
				button4MethodBinding);
	}


	public void setButton4OnClick(String button4OnClick) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON4).put("onClick", button4OnClick);
	}

	public void setButton4Text(String button4Text) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON4).put("text", button4Text);
	}

	public void setButton4Title(String button4Title) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON4).put("title", button4Title);
	}

	public void setButton4Rendered(String button4Rendered) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON4).put("rendered",
				button4Rendered);
	}

	public void setButton4IconPath(String button4IconPath) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON4).put("iconPath",
				button4IconPath);
	}

	public void setButton4StyleClass(String button4StyleClass) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON4).put("styleClass",
				button4StyleClass);
	}
	
	public void setButton4Class(String button4Class) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON4).put("class",
				button4Class);
	}
	
	/*
	 * fifth button related attributes, there is a setter for each
	 * individual property
	 */
	public void setButton5MethodBinding(String button5MethodBinding) {
		// A value stored here reaches the component only through the whole map passed in
		// setProperties; there is no separate field for it.
		getButtonAttribute(WelrizoToolBarButtons.BUTTON5).put("methodBinding",
				button5MethodBinding);
	}


	public void setButton5OnClick(String button5OnClick) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON5).put("onClick", button5OnClick);
	}

	public void setButton5Text(String button5Text) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON5).put("text", button5Text);
	}

	public void setButton5Title(String button5Title) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON5).put("title", button5Title);
	}

	public void setButton5Rendered(String button5Rendered) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON5).put("rendered",
				button5Rendered);
	}

	public void setButton5IconPath(String button5IconPath) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON5).put("iconPath",
				button5IconPath);
	}

	public void setButton5StyleClass(String button5StyleClass) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON5).put("styleClass",
				button5StyleClass);
	}
	
	public void setButton5Class(String button5Class) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON5).put("class",
				button5Class);
	}
	
	/*
	 * sixth button related attributes, there is a setter for each
	 * individual property
	 */
	public void setButton6MethodBinding(String button6MethodBinding) {
		// Writes under the same methodBinding key used for every button, so the component can look
		// up a button's attributes by a uniform set of names.
		getButtonAttribute(WelrizoToolBarButtons.BUTTON6).put("methodBinding",
				button6MethodBinding);
	}


	public void setButton6OnClick(String button6OnClick) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON6).put("onClick", button6OnClick);
	}

	public void setButton6Text(String button6Text) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON6).put("text", button6Text);
	}

	public void setButton6Title(String button6Title) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON6).put("title", button6Title);
	}

	public void setButton6Rendered(String button6Rendered) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON6).put("rendered",
				button6Rendered);
	}

	public void setButton6IconPath(String button6IconPath) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON6).put("iconPath",
				button6IconPath);
	}

	public void setButton6StyleClass(String button6StyleClass) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON6).put("styleClass",
				button6StyleClass);
	}
	
	public void setButton6Class(String button6Class) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON6).put("class",
				button6Class);
	}
	
	/*
	 * seventh button related attributes, there is a setter for each
	 * individual property
	 */
	public void setButton7MethodBinding(String button7MethodBinding) {
		// A null argument is stored as a null value, because HashMap accepts null values. That
		// differs from never calling the setter, where the key is absent.
		getButtonAttribute(WelrizoToolBarButtons.BUTTON7).put("methodBinding",
				button7MethodBinding);
	}


	public void setButton7OnClick(String button7OnClick) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON7).put("onClick", button7OnClick);
	}

	public void setButton7Text(String button7Text) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON7).put("text", button7Text);
	}

	public void setButton7Title(String button7Title) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON7).put("title", button7Title);
	}

	public void setButton7Rendered(String button7Rendered) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON7).put("rendered",
				button7Rendered);
	}

	public void setButton7IconPath(String button7IconPath) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON7).put("iconPath",
				button7IconPath);
	}

	public void setButton7StyleClass(String button7StyleClass) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON7).put("styleClass",
				button7StyleClass);
	}
	
	public void setButton7Class(String button7Class) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON7).put("class",
				button7Class);
	}
	
	/*
	 * eighth button related attributes, there is a setter for each
	 * individual property
	 */
	public void setButton8MethodBinding(String button8MethodBinding) {
		// The final button slot. A ninth button would need a new enum constant plus a matching
		// group of setters.
		getButtonAttribute(WelrizoToolBarButtons.BUTTON8).put("methodBinding",
				button8MethodBinding);
	}


	public void setButton8OnClick(String button8OnClick) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON8).put("onClick", button8OnClick);
	}

	public void setButton8Text(String button8Text) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON8).put("text", button8Text);
	}

	public void setButton8Title(String button8Title) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON8).put("title", button8Title);
	}

	public void setButton8Rendered(String button8Rendered) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON8).put("rendered",
				button8Rendered);
	}

	public void setButton8IconPath(String button8IconPath) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON8).put("iconPath",
				button8IconPath);
	}

	public void setButton8StyleClass(String button8StyleClass) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON8).put("styleClass",
				button8StyleClass);
	}
	
	public void setButton8Class(String button8Class) {
		getButtonAttribute(WelrizoToolBarButtons.BUTTON8).put("class",
				button8Class);
	}
	
	

	/**
	 * Returns the live inner map for a button, so callers put into it directly. The outer map is
	 * created on first use, and each inner map on the first access for its button. Example:
	 * setButton1Text followed by setButton1Title creates the outer map and BUTTON1's map once,
	 * reuses that map, and ends with two entries.
	 */
	private Map<String, Object> getButtonAttribute(WelrizoToolBarButtons button) {
		// The lazy creation is also what rebuilds the map after release has set it to null, for
		// the next use of the tag.
		if (buttonsAttributesMap == null) {
			buttonsAttributesMap = new HashMap<WelrizoToolBarButtons, Map<String, Object>>();
		}

		Map<String, Object> buttonAttributesMap = buttonsAttributesMap
				.get(button);

		// The new inner map is registered before it is returned; without this, the caller's put
		// would land in a map the tag no longer references.
		if (buttonAttributesMap == null) {
			buttonAttributesMap = new HashMap<String, Object>();
			buttonsAttributesMap.put(button, buttonAttributesMap);
		}
		return buttonAttributesMap;
	}

	public String getIsPrintRendered() {
		return isPrintRendered;
	}

	/**
	 * Converted only on the component side, by setBooleanProperty, like the email flag.
	 */
	public void setIsPrintRendered(String isPrintRendered) {
		this.isPrintRendered = isPrintRendered;
	}

	public String getEmailMethodBinding() {
		return emailMethodBinding;
	}

	/**
	 * Kept as a string, and passed unchanged to the component's setEmailMethodBinding in
	 * setProperties.
	 */
	public void setEmailMethodBinding(String emailMethodBinding) {
		this.emailMethodBinding = emailMethodBinding;
	}

	public String getEmailOnClickEvent() {
		return emailOnClickEvent;
	}

	/**
	 * Copied to the component as a string attribute; the tag does not parse or check the script
	 * text.
	 */
	public void setEmailOnClickEvent(String emailOnClickEvent) {
		this.emailOnClickEvent = emailOnClickEvent;
	}

	public String getPrintMethodBinding() {
		return printMethodBinding;
	}

	/**
	 * Kept as a string, and passed unchanged to the component's setPrintMethodBinding in
	 * setProperties.
	 */
	public void setPrintMethodBinding(String printMethodBinding) {
		this.printMethodBinding = printMethodBinding;
	}

	public String getPrintOnClickEvent() {
		return printOnClickEvent;
	}

	public void setPrintOnClickEvent(String printOnClickEvent) {
		this.printOnClickEvent = printOnClickEvent;
	}

	public String getCheckboxRendered() {
		return checkboxRendered;
	}

	/**
	 * Converted to a boolean on the component through setBooleanProperty, like the email and print
	 * flags.
	 */
	public void setCheckboxRendered(String checkboxRendered) {
		this.checkboxRendered = checkboxRendered;
	}

}
