package com.fs.bean.ctrl;

import com.fs.bean.gener.BeanField;
import com.fs.bean.gener.BeanMetaData;
import com.fs.bean.misc.ExecuteStatement;
import com.fs.bean.util.GlobalBean;
import com.fs.bean.util.GlobalConfig;
import com.fs.dev.version.VersionAdapter;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Handler of one table over JDBC: typed values by field name, run as the action given by init.
 */
public class BeanTable extends VersionAdapter {

	/**
	 * The schema: the ordered fields of the table.
	 */
	protected BeanMetaData meta = new BeanMetaData() ;
	Map<String,Object> values = new LinkedHashMap<String,Object>() ;
	private String table ;
	private String action ;
	private Connection connection ;
	private Vector<BeanTable> children ;

	/**
	 * Open a connection with the settings of a section.
	 */
	public static Connection getNewConnection(String section, boolean autoCommit) throws Exception {
		Connection connection = DriverManager.getConnection(GlobalConfig.getConfig(section, "url"),
				GlobalConfig.getConfig(section, "user"), GlobalConfig.getConfig(section, "password")) ;
		connection.setAutoCommit(autoCommit) ;
		return connection ;
	}

	/** Set the table name. */
	public void setTable(String table) {
		this.table = table ;
	}

	/** Add a field of a JDBC type. */
	public void addSchema(String fieldName, int type) {
		meta.addColumn(new BeanField(fieldName, type)) ;
	}

	/** Set a string value. */
	public void setString(String fieldName, String value) {
		values.put(fieldName, value) ;
	}

	/** Set a number value. */
	public void setBigDecimal(String fieldName, BigDecimal value) {
		values.put(fieldName, value) ;
	}

	/** Set a date value. */
	public void setDate(String fieldName, java.sql.Date value) {
		values.put(fieldName, value) ;
	}

	/** Get a value, or null. */
	public Object getMember(String fieldName) {
		return values.get(fieldName) ;
	}

	/** Mark a field as key; an unknown name throws IllegalArgumentException. */
	public void setKeyField(String fieldName) {
		meta.setKeyField(fieldName, true) ;
	}

	/** Keep the action of the request. */
	public void init(GlobalBean global) {
		this.action = global.getFsAction() ;
	}

	/** Get the rows of the last collect, or null. */
	public Enumeration childElements() {
		return children==null ? null : children.elements() ;
	}

	/**
	 * Run the action: insert, update and delete give the rows changed and commit; retrieve loads the
	 * row of the keys into this bean, collect one child per row; an SQLException rolls back.
	 * 
	 * @return The rows changed or read.
	 */
	public int execute(Connection connection) throws Exception {
		this.connection = connection ;
		boolean collect = "collect".equals(action) ;
		ExecuteStatement sql = createQuery(action, connection, null, null) ;
		try (PreparedStatement statement = sql.prepare(connection)) {
			int rows = 0 ;
			if(collect || "retrieve".equals(action)) {
				children = collect ? new Vector<BeanTable>() : null ;
				ResultSet rs = statement.executeQuery() ;
				ResultSetMetaData rsmd = rs.getMetaData() ;
				while(rs.next()) {
					BeanTable row = this ;
					if(collect) {
						row = getClass().getDeclaredConstructor().newInstance() ;
						row.table = table ;
						row.meta = meta ;
						children.add(row) ;
					}
					for(int i=1;i<=rsmd.getColumnCount();i++) {
						row.values.put(rsmd.getColumnLabel(i), rs.getObject(i)) ;
					}
					rows++ ;
				}
				destroy(0) ;
			} else {
				rows = statement.executeUpdate() ;
				destroy(1) ;
			}
			return rows ;
		} catch(SQLException ex) {
			destroy(2) ;
			throw ex ;
		}
	}

	/**
	 * Create the statement of an action; every value goes in as ?name.
	 * 
	 * @param action The action: collect, retrieve, insert, update or delete.
	 * @param connection The connection object for create dialect.
	 * @param fields The field names to select, all when null.
	 * @param filter The clause appended to a collect, none when null.
	 * @return The Query statement object.
	 * @exception Exception when the action is unknown or the dialect cannot be read.
	 */
	public ExecuteStatement createQuery(String action, Connection connection, String fields, String filter) throws Exception {
		String dialect = GlobalConfig.getDataSource(connection) ;
		ExecuteStatement sql = new ExecuteStatement() ;
		StringBuilder names = new StringBuilder(), params = new StringBuilder() ;
		StringBuilder sets = new StringBuilder(), keys = new StringBuilder() ;
		for(int i=1;i<=meta.getColumnCount();i++) {
			BeanField field = meta.getColumn(i) ;
			String name = field.getColumnName() ;
			String column = alterKey(name, dialect) ;
			if(field.isKeyField()) {
				keys.append(keys.length()==0 ? " where " : " and ").append(column).append(" = ?").append(name) ;
			}
			if(!field.isCalculated()) {
				names.append(names.length()==0 ? "" : ", ").append(column) ;
				params.append(params.length()==0 ? "?" : ", ?").append(name) ;
				if(!field.isKeyField()) {
					sets.append(sets.length()==0 ? " set " : ", ").append(column).append(" = ?").append(name) ;
				}
			}
			sql.setParameter(name, values.get(name)) ;
		}
		String select = "select "+(fields!=null ? fields : "*")+" from "+table ;
		if("collect".equals(action)) {
			sql.append(select+(filter!=null ? " "+filter : "")) ;
		} else if("retrieve".equals(action)) {
			sql.append(select+keys) ;
		} else if("insert".equals(action)) {
			sql.append("insert into "+table+" ("+names+") values ("+params+")") ;
		} else if("update".equals(action)) {
			sql.append("update "+table+sets+keys) ;
		} else if("delete".equals(action)) {
			sql.append("delete from "+table+keys) ;
		} else {
			throw new IllegalArgumentException("unknown action "+action) ;
		}
		return sql ;
	}

	/**
	 * Quote a column name for the dialect: backticks for MySQL and MariaDB.
	 */
	public String alterKey(String column, String dialect) {
		if(dialect!=null && dialect.matches("(?i).*(mysql|mariadb).*")) {
			return "`"+column+"`" ;
		}
		return column ;
	}

	/**
	 * End the work: status 1 commits, any other non-zero status rolls back (when not autoCommit).
	 */
	public void destroy(int status) throws Exception {
		if(connection==null || connection.getAutoCommit()) {
			return ;
		}
		if(status==1) {
			connection.commit() ;
		} else if(status!=0) {
			connection.rollback() ;
		}
	}

	public String toString() {
		return getClass().getSimpleName() + values ;
	}

}
