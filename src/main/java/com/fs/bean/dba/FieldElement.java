package com.fs.bean.dba;

/**
 * A field of a TableElement: key and filter flags, and the filter's conditions, prefix and suffix.
 */
public class FieldElement {

	String name ;
	private boolean key ;
	private boolean filter ;
	private String conditions ;
	private String prefixed ;
	private String suffixed ;

	/**
	 * A field with its flags; conditions, prefixed and suffixed may be null.
	 */
	public FieldElement(String name, boolean key, boolean filter, String conditions, String prefixed, String suffixed) {
		this.name = name ;
		this.key = key ;
		this.filter = filter ;
		this.conditions = conditions ;
		this.prefixed = prefixed ;
		this.suffixed = suffixed ;
	}

	/** True for a key field. */
	public boolean isKey() {
		return key ;
	}

	/** True for a filter field. */
	public boolean isFilter() {
		return filter ;
	}

	/** Get the compare expression, ex. like. */
	public String getConditions() {
		return conditions ;
	}

	/** Get the prefix of a like value. */
	public String getPrefixed() {
		return prefixed ;
	}

	/** Get the suffix of a like value. */
	public String getSuffixed() {
		return suffixed ;
	}

}
