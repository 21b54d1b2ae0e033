/*
 * Names six toolbar button kinds, from BACK and FOEWARD through APPLY1.
 */
package com.pa.fw.client.components.toolbar;

public enum ToolbarButtonType {
  BACK,FOEWARD,REFRESH,CANCEL,APPLY,APPLY1
}
