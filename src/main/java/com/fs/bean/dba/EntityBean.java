package com.fs.bean.dba;

import com.fs.bean.ctrl.TheTransportor;
import com.fs.bean.gener.BeanField;
import com.fs.bean.gener.BeanFieldInterface;
import com.fs.bean.gener.BeanSchema;
import com.fs.bean.util.BeanUtility;
import com.fs.bean.util.GlobalBean;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;

/**
 * A BeanSchema whose fields are read and written as strings by name, with the target table kept in
 * the "fsTable" property.
 */
public class EntityBean extends BeanSchema {

	BeanUtility util = new BeanUtility(); 

	/**
	 * Manual run: builds a bean for table "tso" with two key fields and one filter field, then
	 * hands it to TheTransportor using the section and action from -ms and -action. The defaults
	 * are "LOGON" and "insert".
	 */
	public static void main(String[] args) {
		try {
			String section = "LOGON" ;
			String action = "insert" ;
			if(args.length>0) {
				for(int i=0,isz=args.length;i<isz;i++){
					String para = args[i];
					// Flags are compared ignoring case. A flag given last with no value keeps the
					// default, and a value is also checked as a flag on the next pass.
					if(para.equalsIgnoreCase("-ms")) {
						if(args.length>i+1) section = args[i+1];
					} else if(para.equalsIgnoreCase("-action")) {
						if(args.length>i+1) action = args[i+1];
					}

				}
			}
			EntityBean fsEntityBean = new EntityBean() ;
			fsEntityBean.setTable("tso");
			fsEntityBean.addSchema("mktid", Types.VARCHAR);
			fsEntityBean.addSchema("share", Types.VARCHAR);
			fsEntityBean.addSchema("price", Types.DECIMAL);
			fsEntityBean.addSchema("unit", Types.DECIMAL);
			fsEntityBean.addSchema("effdate", Types.DATE);
			fsEntityBean.setString("mktid", "TSO");
			fsEntityBean.setString("share", "BBL");
			fsEntityBean.setString("price", "12345");
			fsEntityBean.setString("unit", "1200");
			fsEntityBean.setString("effdate", "01/08/2012");
			fsEntityBean.setKeyfield("mktid");
			fsEntityBean.setKeyfield("share");
			fsEntityBean.setFilterfield("mktid");
			GlobalBean fsGlobalBean = new GlobalBean() ;
			fsGlobalBean.setFsSection(section);
			fsGlobalBean.setFsProg("tso001");
			fsGlobalBean.setFsVar("fsUser", "tso");
			fsGlobalBean.setFsAction(action);
			TheTransportor.transport(fsGlobalBean, fsEntityBean) ;
			int rows = fsEntityBean.effectedTransactions() ;
			System.out.println("effected "+rows+" rows.");
			System.out.println("this : "+fsEntityBean);
			System.out.println("----------------------");
			Enumeration fsElements = fsEntityBean.elements();
			if(fsElements!=null) {
				while(fsElements.hasMoreElements()) {
					System.out.println(fsElements.nextElement());
				}
			}
		} catch(Throwable ex) {
			ex.printStackTrace();
			// An error code is printed only for SQLException.
			if(ex instanceof SQLException) {
				System.out.println("ERROR CODE : "+((SQLException)ex).getErrorCode());
			}
		}
		// Exits with status 0 even after an error.
		System.exit(0) ;
	}

	/**
	 * 	Add all table schema of fields matched name to be key fields.
	 * 
	 * @param table TableElement object to add search field from.
	 * @param isKeyed Keyed add all keed field.
	 * @param isFiltered Keyed add all filter field.
	 * @exception Exception when object has applied.
	 */
	protected void addKeyAndFilter(TableElement table,boolean isKeyed,boolean isFiltered) throws Exception {
		// Walks the columns of this bean's result set metadata, so only columns also found by name
		// in the table are marked. A null table does nothing.
		if(table == null) {
			return ;
		}

		ResultSetMetaData met = this.getMetaData() ;
		int ksz = met.getColumnCount();
		// JDBC column indexes start at 1, hence k+1.
		for(int k=0;k<ksz;k++) {
			String colname = met.getColumnName(k+1) ;
			String label = met.getColumnLabel(k+1) ;
			// A non-blank label that differs from the name is used for the lookup, so an aliased
			// column matches the table field by its alias; the column is marked by its name.
			if(label!=null && label.trim().length() > 0 && !colname.equals(label)) {
				colname = label ;
			}

			FieldElement f = table.getFieldByName(colname) ;
			if(f != null) {
				// Flags are only ever set here, never cleared, so an earlier key or filter flag
				// stays when the table field lacks it.
				if(isKeyed && f.isKey()) {
					this.setKeyfield(met.getColumnName(k+1));
				}
				if(isFiltered && f.isFilter()) {
					this.setFilterfield(met.getColumnName(k+1),true,f.getConditions(),f.getPrefixed(),f.getSuffixed());
				}
			}
		}

	}

	protected void initialize() {
		super.initialize();
		collectClass(EntityBean.class);
	}

	/**
	 * 	Add all table schema of fields matched name to be search fields.
	 * 
	 * @param table TableElement object to add search field from.
	 * @exception Exception when object has applied.
	 */
	public void addFilterFrom(TableElement table) throws Exception {
		this.addKeyAndFilter(table,false,true) ;
	}

	/**
	 * 	Add all table schema of fields matched name to be key fields.
	 * 
	 * @param table TableElement object to add search field from.
	 * @exception Exception when object has applied.
	 */
	public void addKeyAndFilter(TableElement table) throws Exception {
		this.addKeyAndFilter(table,true,true) ;
	}

	/**
	 * 	Add all table schema of fields matched name to be key fields.
	 * 
	 * @param table TableElement object to add search field from.
	 * @exception Exception when object has applied.
	 */
	public void addKeyFrom(TableElement table) throws Exception {
		this.addKeyAndFilter(table,true,false) ;
	}

	/**
	 * Add field schema from bean field.
	 * @param field The BeanField object to get all field property to set for new schema.
	 */
	public void addSchema(BeanField field) {
		super.addSchema(field);
	}

	/**
	 * Add new field schema of char type.
	 * 
	 * @param field The field name to add to this bean.
	 */
	public void addSchema(String field) {
		// A field added by name alone is typed VARCHAR.
		super.addSchema(field,Types.VARCHAR);
	}

	/**
	 * Add new field schema with default label (is field name).
	 * 
	 * @param field The field name to add to this bean.
	 * @param type The field type to set (SQL JDBC data type).
	 */
	public void addSchema(String field, int type) {
		super.addSchema(field, type);
	}

	/**
	 * Add new field schema with default label (is field name).
	 * 
	 * @param field The field name to add to this bean.
	 * @param type The field type to set (SQL JDBC data type).
	 * @param calField This field is calculate field...not allowed to update/insert into table.
	 */
	public void addSchema(String field, int type,boolean calField) {
		super.addSchema(field, type,calField);
	}

	/**
	 * Add new field schema with default label (is field name).
	 * 
	 * @param field The field name to add to this bean.
	 * @param type The field type to set (SQL JDBC data type).
	 * @param label The field label to set name when call addNewLine() of attlist enumeration. 
	 */
	public void addSchema(String field, int type,String label) {
		super.addSchema(field, type,label);
	}

	/**
	 * Add new field schema with default label (is field name).
	 * 
	 * @param field The field name to add to this bean.
	 * @param type The field type to set (SQL JDBC data type).
	 * @param label The field label to set name when call addNewLine() of attlist enumeration. 
	 * @param calField This field is calculate field...not allowed to update/insert into table.
	 */
	public void addSchema(String field, int type,String label,boolean calField) {
		super.addSchema(field, type,label,calField);
	}

	/**
	 * Port all field from schema bean.
	 * 
	 * @param bean The SchemaBean object to import all field schema from.
	 */
	public void addSchemaFrom(SchemaBean bean) {
		if(bean==null) {
			return ;
		}
		// The table name is taken from the source bean even when it has no elements.
		this.setTable(bean.getTablename());
		Enumeration fsElements = bean.elements();
		if(fsElements!=null) {
			while(fsElements.hasMoreElements()) {
				SchemaBean fsSchema = (SchemaBean)fsElements.nextElement();
				// The column type is parsed from text. A missing or unparsable type becomes
				// Types.NULL.
				BigDecimal big = util.parseBigDecimal(fsSchema.getColumntype());
				this.addSchema(fsSchema.getColumnname(),big==null?Types.NULL:big.intValue());
				if(fsSchema.isKeyfield()) {
					this.setKeyfield(fsSchema.getColumnname());
				}
			}
		}
	}

	/**
	 * Get version number.
	 */
	public String fetchVersion() {
		return super.fetchVersion() + EntityBean.class + "=$Revision: FS-20120824-112131 $\n" ;
	}

	/**
	 * Get a field value in string format.
	 * 
	 * @param fieldName The field name to get value .
	 * @return Field value in string.
	 */
	public String getString(String fieldName) {
		return this.getMember(fieldName) ;
	}

	/**
	 * return table name to apply to database
	 */
	public String getTable() {
		// Null until setTable stores a name under "fsTable".
		return this.getProperties().getProperty("fsTable") ;
	}

	/**
	 * Set filter field name.
	 * 
	 * @param fieldName The field name to set to be filter field.
	 */
	public void setFilterfield(String fieldName) {
		this.setFilterfield(fieldName, true) ;
	}

	/**
	 * Set filter field name.
	 * 
	 * @param fieldName The field name to set to be filter field.
	 * @param filterField The field is filtered.
	 */
	public void setFilterfield(String fieldName, boolean filterField) {
		// Passing nulls here resets any earlier conditions, prefixed and suffixed values of the
		// field.
		this.setFilterfield(fieldName, filterField, null, null, null) ;
	}

	/**
	 * Set filter field name.
	 * 
	 * @param fieldName The field name to set to be filter field.
	 * @param filterField The field is filtered.
	 * @param conditions The string of comparing expression ex. =,!=&lt;,&gt;, like %fiel% or %="fiel"%.
	 * @param prefixed The  constant left parameter for compare condition ex.like.
	 * @param suffixed The  constant right parameter for compare condition ex.like.
	 */
	public void setFilterfield(String fieldName, boolean filterField, String conditions, String prefixed, String suffixed) {
		// All three attributes are written on every call, so a shorter overload clears them. An
		// exception from the metadata, such as an unknown field name, goes on to the caller.
		this.meta.setFilterField(fieldName, filterField) ;
		BeanFieldInterface bfi = this.meta.getColumn(fieldName);
		if(bfi !=null) {
			bfi.setAttribute("conditions", conditions); 
			bfi.setAttribute("prefixed", prefixed); 
			bfi.setAttribute("suffixed", suffixed); 
		}
	}

	/**
	 * Set filter field name.
	 * 
	 * <pre>
	 * bean.setFilterfield("uid","like") -- field uid like ?uid and . . .
	 * bean.setFilterfield("uid","like %bean%") -- field uid like '%bean%' and . . .
	 * </pre>
	 * 
	 * @param fieldName The field name to set to be filter field.
	 * @param conditions The string of comparing expression ex. =,!=&lt;,&gt;, like %fiel% or %="fiel"%.
	 * 
	 */
	public void setFilterfield(String fieldName, String conditions) {
		this.setFilterfield(fieldName, true, conditions, null, null) ;
	}

	/**
	 * Set filter field name.
	 * 
	 * @param fieldName The field name to set to be filter field.
	 * @param conditions The string of comparing expression ex. =,!=&lt;,&gt;, like %fiel% or %="fiel"%.
	 * @param prefixed The  constant left parameter for compare condition ex.like.
	 * @param suffixed The  constant right parameter for compare condition ex.like.
	 */
	public void setFilterfield(String fieldName, String conditions, String prefixed, String suffixed) {
		this.setFilterfield(fieldName, true, conditions, prefixed, suffixed) ;
	}

	/**
	 * Set key field name.
	 * 
	 * @param fieldName The field name to set to be key field.
	 */
	public void setKeyfield(String fieldName) {
		this.setKeyfield(fieldName, true) ;
	}

	/**
	 * Set key field name.
	 * 
	 * @param fieldName The field name to set to be key field.
	 * @param keyField True to set key field , false means none key field.
	 */
	public void setKeyfield(String fieldName, boolean keyField) {
		// Any exception from the metadata is dropped, so a failed call leaves no trace.
		try {
			this.meta.setKeyField(fieldName, keyField) ;
		} catch(Exception ex) {

		}
	}

	/**
	 * Set a field value in string.(Basic type)
	 * 
	 * @param fieldName The field name to set value.
	 * @param value The field value in string to set.
	 */
	public void setString(String fieldName, String value) {
		this.setMember(fieldName, value) ;
	}

	/**
	 * Set table to apply name.
	 */
	public void setTable(String tableName) {
		this.getProperties().setProperty("fsTable", tableName);
	}
}
