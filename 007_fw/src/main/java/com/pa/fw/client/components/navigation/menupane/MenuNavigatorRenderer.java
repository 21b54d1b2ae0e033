/*
 * Renders a navigation menu as nested HTML lists inside one div. encodeEnd finds the root menu in
 * the navigator's menus config, adds the stylesheet, and hands the root items to writeItems at
 * level 1. writeItems writes one ul per level and calls itself for each item's sub items, so each
 * sub list sits inside its parent's li. The number of levels to draw is read once from the
 * navigator and bounds the recursion.
 */
package com.pa.fw.client.components.navigation.menupane;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.leftmenu.HTMLLeftMenuSubmenuLayerPaneRenderer;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;
import com.pa.fw.web.utils.page.Menu;
import com.pa.fw.web.utils.page.MenuItem;
import com.pa.fw.web.utils.page.MenusConfig;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * Writes a {@link MenuNavigator}: the items of the root menu as a menu bar, each with the lists
 * of its sub items below it, down to the number of levels to draw. An item with a page links to
 * it; hidden items are left out and disabled ones are shown without a link.
 */
public class MenuNavigatorRenderer extends Renderer
{
	private static final String CSS_PATH = "web-resources/components/menuNavigator/menuNavigator.css";

	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException
	{
		if (!component.isRendered())
		{
			return;
		}
		MenuNavigator navigator = (MenuNavigator) component;
		MenusConfig menusConfig = navigator.getMenusConfig();
		// Without a config or a root menu nothing is written, not even the wrapper div or the
		// stylesheet reference.
		if (menusConfig == null)
		{
			return;
		}
		Menu rootMenu = menusConfig.getMenues().get(MenusConfig.ROOT_MENU_NAME);
		if (rootMenu == null)
		{
			return;
		}
		FacesHTMLUtils.addStyleSheetRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(CSS_PATH), false);

		ResponseWriter writer = context.getResponseWriter();
		writer.write("\n<!-- Menu Navigator - Start -->\n");
		writer.startElement("div", navigator);
		writer.writeAttribute("id", navigator.getClientId(context), null);
		writer.writeAttribute("class", "menuNavigator", null);
		// Levels count from 1. With levelsToDraw 2, the root items and their sub items are written
		// and deeper items are not; a value of 0 or less leaves the div empty.
		writeItems(writer, context, navigator, rootMenu.getMenuItems(), 1, navigator.getNumberOfLevelsToDraw());
		writer.endElement("div");
		writer.write("\n<!-- Menu Navigator - End -->\n");
	}

	private void writeItems(ResponseWriter writer, FacesContext context, UIComponent component, List<MenuItem> items,
			int level, int levelsToDraw) throws IOException
	{
		if (items == null || items.isEmpty() || level > levelsToDraw)
		{
			return;
		}
		writer.startElement("ul", component);
		writer.writeAttribute("class", "menuNavigatorLevel" + level, null);
		for (MenuItem item : items)
		{
			DisplayableElementPresentationType presentation = item.getPresentationType();
			if (presentation == DisplayableElementPresentationType.HIDDEN)
			{
				// A hidden item's whole subtree is skipped, because the recursion below is never
				// reached. An ul whose items are all hidden is still written, empty.
				continue;
			}
			boolean isDisabled = (presentation == DisplayableElementPresentationType.DISABLED);
			String label = TabPaneElementsUtils.getDisplayString(item, item.getDisplayKey(), context);
			writer.startElement("li", component);
			writer.writeAttribute("id", "menuNavigator-" + item.getId(), null);
			// A disabled item gets a span even when it has a page, yet its sub items are still
			// written below it.
			if (item.getPage() != null && !isDisabled)
			{
				writer.startElement("a", component);
				writer.writeAttribute("href", HTMLLeftMenuSubmenuLayerPaneRenderer.getUrlForMenuPage(item), null);
				writer.writeText(label, null);
				writer.endElement("a");
			}
			else
			{
				writer.startElement("span", component);
				writer.writeAttribute("class", isDisabled ? "menuNavigatorDisabled" : "menuNavigatorText", null);
				writer.writeText(label, null);
				writer.endElement("span");
			}
			// The sub list is written before the li is closed, which nests it under this item.
			writeItems(writer, context, component, item.getMenuItems(), level + 1, levelsToDraw);
			writer.endElement("li");
		}
		writer.endElement("ul");
	}
}
