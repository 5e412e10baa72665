package com.fs.bean.gener;

import java.sql.JDBCType;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The ordered columns of a bean, read as a ResultSetMetaData (indexes start at 1).
 */
public class BeanMetaData implements ResultSetMetaData {

	private List<BeanField> columns = new ArrayList<BeanField>() ;

	/**
	 * Add a column after the others.
	 */
	public void addColumn(BeanField field) {
		columns.add(field) ;
	}

	/**
	 * Remove all columns.
	 */
	public void clear() {
		columns.clear() ;
	}

	/**
	 * Get the column at a 1-based index.
	 */
	public BeanField getColumn(int column) {
		return columns.get(column-1) ;
	}

	/**
	 * Get the column of that name, or null when absent.
	 */
	public BeanField getColumn(String name) {
		for(BeanField field : columns) {
			if(field.getColumnName().equals(name)) return field ;
		}
		return null ;
	}

	private BeanField getKnownColumn(String name) {
		BeanField field = getColumn(name) ;
		if(field==null) throw new IllegalArgumentException("unknown field "+name) ;
		return field ;
	}

	/**
	 * Set the key flag of a column; an unknown name throws IllegalArgumentException.
	 */
	public void setKeyField(String name, boolean keyField) {
		getKnownColumn(name).setKeyField(keyField) ;
	}

	/**
	 * Set the filter flag of a column; an unknown name throws IllegalArgumentException.
	 */
	public void setFilterField(String name, boolean filterField) {
		getKnownColumn(name).setFilterField(filterField) ;
	}

	// ResultSetMetaData, answered from the columns.
	public int getColumnCount() { return columns.size() ; }
	public String getColumnName(int column) { return getColumn(column).getColumnName() ; }
	public String getColumnLabel(int column) { return getColumn(column).getColumnLabel() ; }
	public int getColumnType(int column) { return getColumn(column).getColumnType() ; }
	public String getColumnTypeName(int column) { return JDBCType.valueOf(getColumnType(column)).getName() ; }
	public String getColumnClassName(int column) { return String.class.getName() ; }
	public boolean isReadOnly(int column) { return getColumn(column).isCalculated() ; }
	public boolean isWritable(int column) { return !isReadOnly(column) ; }
	public boolean isDefinitelyWritable(int column) { return isWritable(column) ; }
	public int isNullable(int column) { return getColumn(column).isKeyField() ? columnNoNulls : columnNullable ; }
	public boolean isAutoIncrement(int column) { return false ; }
	public boolean isCaseSensitive(int column) { return true ; }
	public boolean isSearchable(int column) { return true ; }
	public boolean isCurrency(int column) { return false ; }
	public boolean isSigned(int column) { return true ; }
	public int getColumnDisplaySize(int column) { return 0 ; }
	public int getPrecision(int column) { return 0 ; }
	public int getScale(int column) { return 0 ; }
	public String getSchemaName(int column) { return "" ; }
	public String getTableName(int column) { return "" ; }
	public String getCatalogName(int column) { return "" ; }
	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this) ; }
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if(isWrapperFor(iface)) return iface.cast(this) ;
		throw new SQLException("not a wrapper for "+iface) ;
	}

}
