/*
 * Extends EntityData only to append its own revision tag to the version text.
 */
package com.fs.bean.dba;

public class CustomData extends EntityData {
	
	/**
	 * Get version number.
	 */
	public String fetchVersion() {
		return super.fetchVersion() + CustomData.class + "=$Revision: FS-20170714-161600 $\n" ;
	}

}
