package com.fs.bean.dba;

/**
 * The bean of schema table tdbad: one row per column of a table (tablename, columnname, columntype
 * as the JDBC type number, keyfield "1" for a key). Keys tablename and columnname, filter tablename.
 */
public class SchemaBean extends EntityBean {

	/**
	 * A bean of table tdbad.
	 */
	public SchemaBean() {
		setTable("tdbad") ;
		addSchema("tablename") ;
		addSchema("columnname") ;
		addSchema("columntype") ;
		addSchema("keyfield") ;
		setKeyfield("tablename") ;
		setKeyfield("columnname") ;
		setFilterfield("tablename") ;
	}

	/** Get the table name. */
	public String getTablename() {
		return getString("tablename") ;
	}

	/** Get the column name. */
	public String getColumnname() {
		return getString("columnname") ;
	}

	/** Get the JDBC type number as text. */
	public String getColumntype() {
		return getString("columntype") ;
	}

	/** True when keyfield is "1". */
	public boolean isKeyfield() {
		return "1".equals(getString("keyfield")) ;
	}

}
