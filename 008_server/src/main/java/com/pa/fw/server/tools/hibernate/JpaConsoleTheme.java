/*
 * Supplies the Metal theme the console installs: slate-blue primaries, grey secondaries, black
 * text and 11-point Verdana. Bold Verdana is used for controls, system text and window titles, and
 * plain Verdana for user text. Each overridden getter returns one of the shared static constants.
 * Loading the class also sets the UIManager viewport background to white.
 */
package com.pa.fw.server.tools.hibernate;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class JpaConsoleTheme extends DefaultMetalTheme{

//  	BACKGROUND                  - toolbars, inactive menu items, etc
	public static final ColorUIResource PRIMARY1 = new ColorUIResource(88, 116, 138);

//  	SELECTED BACKGROUND         - pressed buttons, selected items, 
//									window title, active tabs, list/tree headers, etc.
	public static final ColorUIResource PRIMARY2 = new ColorUIResource(133, 155, 169);

//  	SELECTION				    - changing items on/off, (un)focussed items 
	public static final ColorUIResource PRIMARY3 = new ColorUIResource(208, 221, 230);

//  	BACKGROUND                  
	public static final ColorUIResource SECONDARY1 = new ColorUIResource(88, 116, 138);

//  	SELECTED BACKGROUND         
	public static final ColorUIResource SECONDARY2 = new ColorUIResource(200, 196, 200);

//  	SELECTION                   
	public static final ColorUIResource SECONDARY3 = new ColorUIResource(227, 227, 227);

	/**
	 * Used for user text, control text and the window title foreground.
	 */
	public static final ColorUIResource BLACK		= new ColorUIResource(Color.black);

	/**
	 * Bold 11-point Verdana, returned for control text, system text and window titles.
	 */
	public static final FontUIResource VERDANA_BOLD 	= new FontUIResource("Verdana", Font.BOLD, 11);
	

	/**
	 * Plain 11-point Verdana, used only for user text.
	 */
	public static final FontUIResource VERDANA 		= new FontUIResource("Verdana", Font.PLAIN, 11);
        
	static {
		// viewports get a white background
		UIManager.put("Viewport.background", Color.white);
	}	

	protected ColorUIResource getPrimary1(){
		return PRIMARY1;
	}

	protected ColorUIResource getPrimary2(){
		return PRIMARY2;
	}

	protected ColorUIResource getPrimary3(){
		return PRIMARY3;
	}

	protected ColorUIResource getSecondary1(){
		return SECONDARY1;
	}

	protected ColorUIResource getSecondary2(){
		return SECONDARY2;
	}

	protected ColorUIResource getSecondary3(){
		return SECONDARY3;
	}

	public ColorUIResource getUserTextColor(){
		return BLACK;
	}

	public ColorUIResource getControlTextColor(){
		return BLACK;
	}

	public FontUIResource getControlTextFont(){
		return VERDANA_BOLD;
	}

	/**
	 * System text uses the same slate blue as the active title background.
	 */
	public ColorUIResource getSystemTextColor(){
		return PRIMARY1;
	}

	public FontUIResource getSystemTextFont(){
		return VERDANA_BOLD;
	}

	public FontUIResource getUserTextFont(){
		return VERDANA;
	}

	public FontUIResource getWindowTitleFont(){
		return VERDANA_BOLD;
	}

	public ColorUIResource getWindowTitleBackground(){
		return PRIMARY1;
	}

	public ColorUIResource getWindowTitleForeground(){
		return BLACK;
	}
   
	/**
	 * SECONDARY1 has the same RGB as PRIMARY1 (88, 116, 138), so active and inactive titles share
	 * one background.
	 */
	public ColorUIResource getWindowTitleInactiveBackground(){
		return SECONDARY1;
	}
}
