package com.fs.bean.dba;

import com.fs.bean.gener.BeanField;

/**
 * A column read from an existing table by CustomBean.readSchema.
 */
public class CustomColumn extends BeanField {

	/**
	 * A column of the given name and JDBC type.
	 */
	public CustomColumn(String name, int type) {
		super(name, type) ;
	}

}
