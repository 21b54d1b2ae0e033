package com.pa.fw.common.archiverconfig.dm;

import java.io.Serializable;

/**
 * Heart beat configuration of the Event Archiver.
 */
public class HeartBeatConfiguration implements Serializable {
	private static final long serialVersionUID = -1950424873627880917L;
}
