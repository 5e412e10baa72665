package com.fs.bean.gener;

import java.util.HashMap;
import java.util.Map;

/**
 * One column of a bean schema: name, JDBC type, label, calculated, key and filter flags, attributes.
 */
public class BeanField implements BeanFieldInterface {

	private String name ;
	private int type ;
	private String label ;
	private boolean calculated ;
	private boolean keyField ;
	private boolean filterField ;
	private Map<String,String> attributes = new HashMap<String,String>() ;

	/**
	 * A column labelled by its name.
	 */
	public BeanField(String name, int type) {
		this(name, type, name, false) ;
	}

	/**
	 * A column with its label; a calculated column is never inserted or updated.
	 */
	public BeanField(String name, int type, String label, boolean calculated) {
		this.name = name ;
		this.type = type ;
		this.label = label ;
		this.calculated = calculated ;
	}

	/** Get the column name. */
	public String getColumnName() {
		return name ;
	}

	/** Get the JDBC type. */
	public int getColumnType() {
		return type ;
	}

	/** Get the label. */
	public String getColumnLabel() {
		return label ;
	}

	/** True for a calculated column. */
	public boolean isCalculated() {
		return calculated ;
	}

	/** True for a key column. */
	public boolean isKeyField() {
		return keyField ;
	}

	/** Set the key flag. */
	public void setKeyField(boolean keyField) {
		this.keyField = keyField ;
	}

	public boolean isFilterField() {
		return filterField ;
	}

	/** Set the filter flag. */
	public void setFilterField(boolean filterField) {
		this.filterField = filterField ;
	}

	public String getAttribute(String name) {
		return attributes.get(name) ;
	}

	public void setAttribute(String name, String value) {
		if(value==null) attributes.remove(name) ;
		else attributes.put(name, value) ;
	}

}
