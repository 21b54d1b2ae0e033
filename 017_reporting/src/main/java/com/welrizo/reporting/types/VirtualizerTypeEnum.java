/*
 * Lists three virtualizer kinds: swap file, file, and gzip.
 */
package com.welrizo.reporting.types;

public enum VirtualizerTypeEnum {
	SWAP_FILE_VIRTUALIZER,
	FILE_VIRTUALIZER,
	GZIP_VIRTUALIZER;
}
