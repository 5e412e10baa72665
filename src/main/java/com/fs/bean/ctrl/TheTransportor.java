package com.fs.bean.ctrl;

import com.fs.bean.gener.BeanMetaData;
import com.fs.bean.gener.BeanSchema;
import com.fs.bean.util.BeanFormat;
import com.fs.bean.util.BeanUtility;
import com.fs.bean.util.GlobalBean;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

/**
 * Carries a bean to its table handler (the bean's last collected class, "...Bean" to "...Data"),
 * runs it and brings the results back as strings.
 */
public class TheTransportor {

	/**
	 * Run the global's action on the bean's table in the global's section.
	 * 
	 * @param global The section and action.
	 * @param bean The bean: table, schema and values; it gets back the count, the values and the rows.
	 * @exception Exception when the handler or the database fails.
	 */
	public static void transport(GlobalBean global, BeanSchema bean) throws Exception {
		String name = bean.getCollectedClass().getName().replaceAll("Bean$", "Data") ;
		BeanTable handler = (BeanTable)Class.forName(name).getDeclaredConstructor().newInstance() ;
		handler.setTable(bean.getProperties().getProperty("fsTable")) ;
		handler.meta = (BeanMetaData)bean.getMetaData() ;
		BeanUtility util = new BeanUtility() ;
		BeanFormat format = new BeanFormat() ;
		for(int i=1;i<=handler.meta.getColumnCount();i++) {
			String field = handler.meta.getColumnName(i) ;
			String value = bean.getMember(field) ;
			int type = handler.meta.getColumnType(i) ;
			Object typed = value ;
			if(value==null || value.trim().length()==0) {
				typed = null ;
			} else if(type==Types.DATE) {
				typed = new java.sql.Date(format.parseDate(value).getTime()) ;
			} else if((type>=Types.NUMERIC && type<=Types.DOUBLE) || type==Types.TINYINT || type==Types.BIGINT) {
				typed = util.parseBigDecimal(value) ;
			}
			handler.values.put(field, typed) ;
		}
		Connection connection = BeanTable.getNewConnection(global.getFsSection(), false) ;
		try {
			handler.init(global) ;
			bean.setEffectedTransactions(handler.execute(connection)) ;
		} finally {
			connection.close() ;
		}
		copy(handler, bean, format) ;
		Vector<BeanSchema> rows = new Vector<BeanSchema>() ;
		Enumeration children = handler.childElements() ;
		while(children!=null && children.hasMoreElements()) {
			BeanSchema row = bean.getClass().getDeclaredConstructor().newInstance() ;
			copy((BeanTable)children.nextElement(), row, format) ;
			rows.add(row) ;
		}
		bean.setElements(rows) ;
	}

	private static void copy(BeanTable from, BeanSchema to, BeanFormat format) {
		for(Map.Entry<String,Object> entry : from.values.entrySet()) {
			Object value = entry.getValue() ;
			to.setMember(entry.getKey(), value instanceof java.sql.Date ? format.formatDate((java.sql.Date)value)
					: value instanceof BigDecimal ? ((BigDecimal)value).toPlainString() : value==null ? null : value.toString()) ;
		}
	}

}
