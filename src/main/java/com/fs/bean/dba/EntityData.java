package com.fs.bean.dba;

import com.fs.bean.ctrl.BeanTable;
import com.fs.bean.gener.BeanFieldInterface;
import com.fs.bean.gener.BeanMetaData;
import com.fs.bean.misc.ExecuteStatement;
import com.fs.bean.util.GlobalBean;
import com.fs.bean.util.GlobalConfig;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;

/**
 * A BeanTable whose "collect" query builds its where clause from filter fields and their
 * conditions.
 */
public class EntityData extends BeanTable {

	/**
	 * Runs only with arguments; with none it prints usage. The action and section come from
	 * -action and -ms.
	 */
	public static void main(String[] args) {
		try {
			String section = "LOGON" ;
			String action = "insert" ;
			if(args.length>0) {
				for(int i=0,isz=args.length;i<isz;i++){
					String para = args[i];
					if(para.equalsIgnoreCase("-ms")) {
						if(args.length>i+1) section = args[i+1];
					} else if(para.equalsIgnoreCase("-action")) {
						if(args.length>i+1) action = args[i+1];
					}

				}
				GlobalBean fsGlobalBean = new GlobalBean() ;
				fsGlobalBean.setFsSection(section);
				fsGlobalBean.setFsProg("tso001");
				fsGlobalBean.setFsVar("fsUser", "tso");
				fsGlobalBean.setFsAction(action);
				Connection connection = getNewConnection(section, false);
				EntityData e = new EntityData();
				e.setTable("tso");
				e.addSchema("mktid", Types.VARCHAR);
				e.addSchema("share", Types.VARCHAR);
				e.addSchema("price", Types.DECIMAL);
				e.addSchema("unit", Types.DECIMAL);
				e.addSchema("effdate", Types.DATE);
				e.setString("mktid", "TSO");
				e.setString("share", "BBL");
				e.setBigDecimal("price", new BigDecimal(1200));
				e.setBigDecimal("unit", new BigDecimal(1200));
				e.setDate("effdate", new java.sql.Date(System.currentTimeMillis()));
				e.setKeyField("mktid");
				e.setKeyField("share");
				e.setFilterField("mktid");
				e.init(fsGlobalBean);
				int rows = e.execute(connection);
				System.out.println("effected "+rows+" rows.");
				System.out.println("this : "+e);
				System.out.println("----------------------");
				Enumeration en = e.childElements();
				if(en!=null) {
					while(en.hasMoreElements()) {
						System.out.println(en.nextElement());
					}
				}
			} else {
				System.out.println("USAGE : "+EntityData.class);
				System.out.println("\t-ms\tprivate db section");
				System.out.println("\t-action action mode to be done ex. insert,update,delete,retrieve,collect");
			}
		}
		catch(Throwable ex) {
			ex.printStackTrace();
			if(ex instanceof SQLException) {
				System.out.println("ERROR CODE : "+((SQLException)ex).getErrorCode());
			}
		}

	}

	/**
	 * Only a LIKE condition (any case) changes the value, and a null value comes back as null.
	 * Prefixes and suffixes are trimmed, and blank ones count as absent. With value "ab": nothing
	 * given gives "ab%", prefix "%" gives "%ab", prefix and suffix "%" give "%ab%", and suffix "_"
	 * alone gives "ab_".
	 */
	protected Object createParameter(Object parameter,String condition,String prefixed,String suffixed) throws Exception {
		if(parameter==null) {
			return parameter ;
		}

		if("LIKE".equalsIgnoreCase(condition)) {// For like condition all variable will be overide by like attributes.
			prefixed = prefixed !=null ? prefixed.trim() : null ;
			suffixed = suffixed !=null ? suffixed.trim() : null ;
			return (new StringBuilder(prefixed != null && prefixed.length() > 0? prefixed :"" 	// use prefixed or empty prefixed  
					)).append(parameter
					).append(
							suffixed != null && suffixed.length() > 0 ? suffixed :		//use suffixed if any
								(prefixed != null && prefixed.length() > 0 ? "" : "%")	// use empty if prefixed or use % if any
							).toString() ;
		}
		return parameter ;
	}

	/**
	 * Create query statement for retrieval and select to/from database.
	 * 
	 * @param action The action to create query statement.
	 * @param connection The connection object for create dialect.
	 * @param fields The field names to select SELECT field1,field2.... 
	 * @param filter The extend condition clause (exclude where clause) ex. , order by field4
	 * @return The Query statement object.
	 * @exception Exception when object has applied or statement error.
	 */
	public ExecuteStatement createQuery(String action,Connection connection,String fields,String filter) throws Exception {
		// For "collect" the filter argument is ignored. Filter fields are added in column order,
		// joined by " where " first and then " and ".
		if("collect".equals(action)) {
			ExecuteStatement sql = super.createQuery(action,connection,fields,null);
			StringBuffer buf = new StringBuffer() ;
			String dialect = GlobalConfig.getDataSource(connection) ;
			String separator = " where " ;
			BeanMetaData met = this.meta ;
			if( met != null && met.getColumnCount()>0) {
				for(int i=0,isz=met.getColumnCount();i<isz;i++) {
					String colname = met.getColumnName(i+1);
					if(colname != null) {
						BeanFieldInterface bfi = met.getColumn(i+1);
						if(bfi != null && bfi.isFilterField()) {
							// A field with a value gives "col cond ?col", using "=" when no
							// condition is set, and binds the value by column name after
							// createParameter.
							Object parameter = this.getMember(colname) ;
							if(parameter != null) {
								String conditions = bfi.getAttribute("conditions");
								String prefixed = bfi.getAttribute("prefixed");
								String suffixed = bfi.getAttribute("suffixed");
								String alterkey = alterKey(colname,dialect) ;
								buf.append(separator).append(alterkey).append(" ").append(conditions!=null?conditions:"=").append(" ?").append(colname) ;
								sql.setParameter(colname, this.createParameter(parameter,conditions,prefixed,suffixed)) ;
								separator = " and " ;
							} else {
								String conditions = bfi.getAttribute("conditions");
								if(conditions != null && conditions.trim().length()>0) {
									String alterkey = alterKey(colname,dialect) ;
									buf.append(separator).append(alterkey).append(" ").append(conditions) ;
									separator = " and " ;
								}
							}
						}
					}
				}
			}
			// The clause goes after the statement the parent built for "collect", which was
			// created with no filter.
			sql.append(buf.toString()) ;
			return sql ;
		}
		return super.createQuery(action, connection, fields, filter) ;
	}

	public void destroy(int status) throws Exception {
		super.destroy(status);
		// Status 0 is reported as CLOSED, 1 as COMMITTED and any other value as ROLLBACK.
		System.out.println(this+" destroy [status="+(status==0?"CLOSED":status==1?"COMMITTED":"ROLLBACK")+"]");
	}

	/**
	 * Get version number.
	 */
	public String fetchVersion() {
		return super.fetchVersion() + EntityData.class + "=$Revision: FS-20120824-125050 $\n" ;
	}

	/**
	 * Set filter field name.
	 * 
	 * @param fieldName The field name to set to be filter field.
	 */
	public void setFilterField(String fieldName) {
		this.setFilterField(fieldName, true) ;
	}

	/**
	 * Set filter field name.
	 * 
	 * @param fieldName The field name to set to be filter field.
	 * @param filterField The field is filtered.
	 */
	public void setFilterField(String fieldName, boolean filterField) {
		this.setFilterField(fieldName, filterField, null, null, null) ;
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
	public void setFilterField(String fieldName, boolean filterField, String conditions, String prefixed, String suffixed) {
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

}
