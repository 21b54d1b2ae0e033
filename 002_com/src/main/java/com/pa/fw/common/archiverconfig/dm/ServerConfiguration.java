package com.pa.fw.common.archiverconfig.dm;

import java.io.Serializable;

/**
 * Configuration of a server (local or remote) of the Event Archiver.
 */
public class ServerConfiguration implements Serializable {
	private static final long serialVersionUID = 4476390309418574305L;
}
