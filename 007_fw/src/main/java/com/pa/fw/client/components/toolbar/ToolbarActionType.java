/*
 * Two keys, APPLY_TO_SELECTED and APPLY_TO_FILTERED, that index the panel's menu-action maps.
 */
package com.pa.fw.client.components.toolbar;

public enum ToolbarActionType {
  APPLY_TO_SELECTED,
  APPLY_TO_FILTERED
}
