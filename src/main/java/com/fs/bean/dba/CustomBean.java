package com.fs.bean.dba;

import com.fs.bean.gener.BeanMetaData;
import com.fs.bean.util.BeanFormat;
import com.fs.bean.util.BeanUtility;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Extends EntityBean with HTML form helpers (checked and selected markers, multi-value checkbox
 * fields) and a schema that can be read from an existing table.
 */
public class CustomBean extends EntityBean {

	private BeanUtility butil = new BeanUtility();

	/**
	 * box multi value element field from object field.
	 */
	private String[]	arrayfields;

	/**
	 * Construct and initialize internal automatic class.
	 * 
	 */
	protected void initialize() {
		super.initialize();
		collectClass(CustomBean.class);
	}

	/**
	 * Get version number.
	 */
	public String fetchVersion() {
		// Appends this class's revision line after the parent's text, so the result has one line
		// per level of the hierarchy.
		return super.fetchVersion() + CustomBean.class + "=$Revision: FS-20170727-123000 $\n" ;
	}

	/**
	 * Get is selected value to add "checked" to html.
	 * 
	 * @param fieldname current field name.
	 * @param value value to compare.
	 * @return "checked" or empty string.
	 */
	public String getChecked(String fieldname,String value) {
		return isInset(fieldname,value)?"checked":"" ;
	}

	/**
	 * Get multi value fields.
	 */
	public String[] getMultiValueFields(){
		// Returns the stored array as given. It is null until setMultiValueFields is called, and
		// then obtainMultiValueFields does nothing.
		return arrayfields ;
	}

	/**
	 * Picks one of the two strings by isNotNull, so a blank or whitespace-only value counts as
	 * absent.
	 */
	public String getNotNull(String fieldName, String validProperty, String notValidProperty) {
		return this.isNotNull(fieldName) ? validProperty : notValidProperty ;
	}

	/**
	 * Get table schema.
	 * 
	 * @return The schema object.
	 */
	public BeanMetaData	getSchema() {
		return meta ;
	}

	/**
	 * Get is selected value to add "selected" to html.
	 * 
	 * @param fieldname current field name.
	 * @param value value to compare.
	 * @return "selected" or empty string.
	 */
	public String getSelected(String fieldname,String value) {
		return isInset(fieldname,value)?"selected":"" ;
	}

	/**
	 * Initialize schema to re-initialize bean using readSchema method.
	 */
	public void initSchema() {
		// Call this before readSchema to rebuild the columns. It does nothing when no schema is
		// set.
		if(getSchema()!=null) {
			getSchema().clear();
		}
	}

	/**
	 * Compare two table field value for check is matched.
	 * 
	 * @param fieldname table column name.
	 * @param value other table field value to compare for matched.
	 * @see com.fs.bean.util.BeanUtility#isInset()
	 * @return true if two values are matched. 
	 */
	public boolean isInset(String fieldname,String value) {
		// A case-insensitive exact match wins first. Otherwise BeanUtility.isInset decides, with
		// the given value as the first argument and the field value as the second.
		String fieldvalue = this.getString(fieldname);
		if(fieldvalue!=null && value!=null && fieldvalue.equalsIgnoreCase(value)) {
			return true ;
		}
		return butil.isInset(value,fieldvalue) ;

	}

	/**
	 * True only for a value with at least one non-whitespace character, so null, "" and "  " all
	 * give false.
	 */
	public boolean isNotNull(String fieldName) {
		String value = this.getString(fieldName);
		if(value !=null && value.trim().length()>0) {
			return true ;
		}
		return false ;
	}

	/**
	 * Read all html variables to bean schema properties.<br/>
	 * Include check value for multi value element field.
	 * 
	 * @param request The HttpServletRequest object from JSP page.
	 * @param verifyLabel Verify field value with field label.
	 * @exception Exception when read or write error.
	 */
	public void obtainFrom(javax.servlet.http.HttpServletRequest request,boolean verifyLabel) throws Exception {
		// The order matters: the parent reads the request first, then each multi-value field is
		// set again to the merged value of all its parameter values.
		super.obtainFrom(request,verifyLabel) ;

		// obtain multi value fields (check box element)
		this.obtainMultiValueFields(request);
	}

	/**
	 * Read multi value fields to combine multi string value.
	 * 
	 * @param request The HttpServletRequest object from JSP page.
	 * @see #getMultiValueFields()
	 * @see com.fs.bean.util.BeanUtility#merge(Object) merge multi string into one string.
	 * @exception Exception when read or write error.
	 */
	public void obtainMultiValueFields(HttpServletRequest request) throws Exception {
		this.obtainMultiValueFields(request, this.getMultiValueFields());
	}

	/**
	 * Read multi value fields to combine multi string value.
	 * 
	 * @param request The HttpServletRequest object from JSP page.
	 * @param fieldnames The field name array to store multi value for HTML element.
	 * @see com.fs.bean.util.BeanUtility#merge(Object) merge multi string into one string.
	 * @exception Exception when read or write error.
	 */
	public void obtainMultiValueFields(HttpServletRequest request,String[] fieldnames) throws Exception {
		// A null request or array is skipped silently, and so are null or empty names. A listed
		// field whose parameter is missing is still set, to whatever merge returns for null.
		if(request!=null && fieldnames!=null) {
			for(String fname:fieldnames) {
				if(fname!=null && fname.length()>0) {
					String[] values = request.getParameterValues(fname) ;
					this.setString(fname, BeanUtility.merge(values));
				}
			}
		}
	}

	/**
	 * Initialize custom schema from existing table.
	 * 
	 *  @param connection The connection to access table.
	 *  @param tablename The table name to retrieve schema.
	 *  @exception Exception when connect bean error.
	 */
	public void readSchema(Connection connection,String tablename) throws Exception {

		// A null connection leaves the schema untouched.
		if(connection==null) return ;

		ArrayList<CustomColumn> flist = new ArrayList<CustomColumn>() ;
		// Used as a set of primary-key column names.
		Map<String,String> keyNames = new HashMap<String,String>() ;

		// A failed key lookup is only printed. The columns are still read, just without key flags.
		try {
			DatabaseMetaData dmet = connection.getMetaData() ;
			ResultSet krs = dmet.getPrimaryKeys(connection.getCatalog(), "", tablename) ;
			while(krs.next()) {
				String colname = krs.getString("COLUMN_NAME") ;
				keyNames.put(colname, colname) ;
			}
			krs.close() ;
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		try {
			DatabaseMetaData dmet = connection.getMetaData() ;
			ResultSet crs = dmet.getColumns(connection.getCatalog(), "", tablename, "") ;
			while(crs.next()) {
				String colname = crs.getString("COLUMN_NAME") ;
				int coltype = crs.getInt("DATA_TYPE") ;
				CustomColumn dbc = new CustomColumn(colname,coltype) ;
				if(keyNames.get(colname) != null) {
					dbc.setKeyField(true);
				}
				flist.add(dbc) ;
			}
			crs.close() ;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		// When the metadata query yields no columns or fails, the columns are taken from the
		// result set of a full select instead.
		if(flist.size()<=0) {
			Statement stmt = connection.createStatement() ;
			ResultSet rs = stmt.executeQuery("select * from "+tablename);
			ResultSetMetaData met = rs.getMetaData();
			int colcount = met.getColumnCount() ;
			for(int i=1;i<=colcount;i++) {
				String colname = met.getColumnName(i) ;
				String label = met.getColumnLabel(i) ;
				// A non-blank label that differs from the column name replaces it, and that label
				// is the name matched against the key set.
				if(label!=null && label.trim().length() > 0 && !colname.equals(label)) {
					colname = label ;
				}
				int coltype = met.getColumnType(i) ;
				CustomColumn dbc = new CustomColumn(colname,coltype) ;
				if(keyNames.get(colname) != null) {
					dbc.setKeyField(true);
				}
				flist.add(dbc) ;

			}			
			rs.close() ;
			stmt.close() ;
		}
		
		if(flist.size()>0) {
			
			for(CustomColumn dbc:flist) {
				String colname = dbc.getColumnName() ;
				int coltype = dbc.getColumnType() ;
				// Each column uses its own name as its label.
				addSchema(colname,coltype,colname);
				
				// The column is added before it is marked as key. setKeyfield drops any exception,
				// so a failed mark goes unnoticed.
				if(dbc.isKeyField()) {
					this.setKeyfield(colname);
				}
				
			}
			
		}
		
	}

	/**
	 * Set multi value fields.
	 * 
	 * @param arrayfields All multi value fields.
	 */
	public void setMultiValueFields(String[] arrayfields) {
		// Keeps the caller's array, so later changes to it are seen here.
		this.arrayfields = arrayfields;
	}

	/**
	 * Set table field by matched all byName.<BR/>
	 * Convert to time stamp by default formatter.
	 *
	 * @param value Source value , will set to field after convert to string .
	 * @param fieldNames array of field name .
	 **/
	public void setString(Time value,String ... fieldNames) {
		// Nothing happens without field names. Thai formatting is used only when the default
		// language is exactly "TH", and the case must match.
		if(fieldNames != null && fieldNames.length>0) {
			BeanFormat formater = new BeanFormat();
			String lang = this.getDefaultLanguage() ;
			if("TH".equals(lang)) formater.setLocale(BeanFormat.TH);

			// Null or empty names are skipped, and every other name gets the same formatted time.
			for (String fieldName : fieldNames) {
				if(fieldName!=null && fieldName.length()>0) {
					this.setString(fieldName, formater.formatTime(value));
				}
			}
		}
	}

	/**
	 * Set table field by matched all byName.<BR/>
	 * Convert to time stamp by default formatter.
	 *
	 * @param value Source value , will set to field after convert to string .
	 * @param fieldNames array of field name .
	 **/
	public void setString(java.util.Date value,String ... fieldNames) {
		// Nothing happens without field names. Thai formatting is used only when the default
		// language is exactly "TH", and the case must match.
		if(fieldNames != null && fieldNames.length>0) {
			BeanFormat formater = new BeanFormat();
			String lang = this.getDefaultLanguage() ;
			if("TH".equals(lang)) formater.setLocale(BeanFormat.TH);

			for (String fieldName : fieldNames) {
				if(fieldName!=null && fieldName.length()>0) {
					this.setString(fieldName, formater.formatDate(value));
				}
			}
		}
	}

	/**
	 * Set the same string value to all given fields.
	 * 
	 * @param value The value to set.
	 * @param fieldNames array of field name .
	 */
	public void setStringfield(String value,String ... fieldNames) {
		// Null or empty names are skipped. The value itself, even null, is passed to every
		// remaining field unchanged.
		if(fieldNames != null && fieldNames.length>0) {
			for (String fieldName : fieldNames) {
				if(fieldName!=null && fieldName.length()>0) {
					this.setString(fieldName,value);
				}
			}
		}
	}


}
