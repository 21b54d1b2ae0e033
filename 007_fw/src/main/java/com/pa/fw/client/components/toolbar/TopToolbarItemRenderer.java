/*
 * Adds nothing, so every rendering step falls back to the base Renderer.
 */
package com.pa.fw.client.components.toolbar;

import javax.faces.render.Renderer;

public class TopToolbarItemRenderer extends Renderer {
}
