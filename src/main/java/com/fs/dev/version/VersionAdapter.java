package com.fs.dev.version;

/**
 * Root of the revision chain: each subclass appends its own revision line to its parent's.
 */
public class VersionAdapter {

	/**
	 * Get version number: the start of the chain, empty here.
	 */
	public String fetchVersion() {
		return "" ;
	}

}
