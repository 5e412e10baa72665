package com.fs.bean.gener;

/**
 * A field of a bean schema with its filter flag and named attributes.
 */
public interface BeanFieldInterface {

	/**
	 * True when the field filters a "collect".
	 */
	public boolean isFilterField() ;

	/**
	 * Get an attribute such as "conditions", "prefixed" or "suffixed", or null.
	 */
	public String getAttribute(String name) ;

	/**
	 * Set an attribute; a null value removes it.
	 */
	public void setAttribute(String name, String value) ;

}
