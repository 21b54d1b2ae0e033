package com.pa.fw.common.dm.filter;

import java.io.Serializable;

/**
 * Tool tip configuration attached to a filter item.
 */
public class ToolTipConfigItem implements Serializable {
	private static final long serialVersionUID = 6405745611186264474L;
}
