package com.fs.bean.gener;

import com.fs.dev.version.VersionAdapter;

import java.sql.ResultSetMetaData;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * A bean whose values are kept as strings by field name, described by its schema (the meta) and
 * carried to its table handler by the transport.
 */
public class BeanSchema extends VersionAdapter {

	/**
	 * The schema: the ordered fields of this bean.
	 */
	protected BeanMetaData meta = new BeanMetaData() ;
	private Properties properties = new Properties() ;
	private Map<String,String> values = new LinkedHashMap<String,String>() ;
	private Class collectedClass ;
	private Vector elements ;
	private int effected ;

	/**
	 * Construct and initialize.
	 */
	public BeanSchema() {
		initialize() ;
	}

	/**
	 * Each subclass extends it with collectClass of its own class.
	 */
	protected void initialize() {
	}

	/**
	 * Record the class whose handler the transport runs (the last one recorded wins).
	 */
	protected void collectClass(Class beanClass) {
		this.collectedClass = beanClass ;
	}

	/**
	 * Get the last collected class.
	 */
	public Class getCollectedClass() {
		return collectedClass ;
	}

	/**
	 * Get the properties ("fsTable" the table, "fsLanguage" the language).
	 */
	public Properties getProperties() {
		return properties ;
	}

	/**
	 * Add a field schema.
	 */
	public void addSchema(BeanField field) {
		meta.addColumn(field) ;
	}

	/**
	 * Add a field schema labelled by its name.
	 */
	public void addSchema(String field, int type) {
		addSchema(field, type, field, false) ;
	}

	/**
	 * Add a field schema labelled by its name, calculated or not.
	 */
	public void addSchema(String field, int type, boolean calField) {
		addSchema(field, type, field, calField) ;
	}

	/**
	 * Add a field schema with its label.
	 */
	public void addSchema(String field, int type, String label) {
		addSchema(field, type, label, false) ;
	}

	/**
	 * Add a field schema with its label, calculated or not.
	 */
	public void addSchema(String field, int type, String label, boolean calField) {
		meta.addColumn(new BeanField(field, type, label, calField)) ;
	}

	/**
	 * Get a field value, or null.
	 */
	public String getMember(String fieldName) {
		return values.get(fieldName) ;
	}

	/**
	 * Set a field value.
	 */
	public void setMember(String fieldName, String value) {
		values.put(fieldName, value) ;
	}

	/**
	 * Get the schema.
	 */
	public ResultSetMetaData getMetaData() {
		return meta ;
	}

	/**
	 * Get the rows the last collect brought back, or null before any transport.
	 */
	public Enumeration elements() {
		return elements==null ? null : elements.elements() ;
	}

	/**
	 * Set the rows brought back by the transport.
	 */
	public void setElements(Vector elements) {
		this.elements = elements ;
	}

	/**
	 * Get the count of rows the last transport changed or read.
	 */
	public int effectedTransactions() {
		return effected ;
	}

	/**
	 * Set the count of rows the transport changed or read.
	 */
	public void setEffectedTransactions(int effected) {
		this.effected = effected ;
	}

	/**
	 * Get the language of property "fsLanguage", "EN" when unset.
	 */
	public String getDefaultLanguage() {
		return properties.getProperty("fsLanguage", "EN") ;
	}

	/**
	 * Read each schema field from its request parameter, when one is sent.
	 * 
	 * @param request The HttpServletRequest object from JSP page.
	 * @param verifyLabel A value equal to the field's label is taken as no value.
	 * @exception Exception when read or write error.
	 */
	public void obtainFrom(HttpServletRequest request, boolean verifyLabel) throws Exception {
		for(int i=1;i<=meta.getColumnCount();i++) {
			BeanField field = meta.getColumn(i) ;
			String value = request.getParameter(field.getColumnName()) ;
			if(value != null) {
				setMember(field.getColumnName(), verifyLabel && value.equals(field.getColumnLabel()) ? null : value) ;
			}
		}
	}

	public String toString() {
		return getClass().getSimpleName() + values ;
	}

}
