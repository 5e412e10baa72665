package com.fs.bean.dba;

import java.util.HashMap;
import java.util.Map;

/**
 * A table definition: its fields by name.
 */
public class TableElement {

	private Map<String,FieldElement> fields = new HashMap<String,FieldElement>() ;

	/**
	 * Add a field.
	 */
	public void addField(FieldElement field) {
		fields.put(field.name, field) ;
	}

	/**
	 * Get the field of that name, or null.
	 */
	public FieldElement getFieldByName(String name) {
		return fields.get(name) ;
	}

}
