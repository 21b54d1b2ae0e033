package com.pa.fw.common.dm.filter;

/**
 * Key that only this package can hand out. Filter item constructors require it, so filter item
 * types can only be defined in this package.
 */
public final class PackageKey {

	static final PackageKey instance = new PackageKey();

	private PackageKey() {
	}
}
