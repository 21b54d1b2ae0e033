package com.pa.fw.client.components.tableproxy;

import javax.faces.render.Renderer;

/**
 * Renderer of the columns and details of a data table panel: the panel renderer writes the
 * markup around them, so they only encode their children.
 */
public class HtmlDataTablePanelChildRenderer extends Renderer
{
}
