package com.fs.bean.misc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SQL text with named parameters written as ?name, run as a PreparedStatement.
 */
public class ExecuteStatement {

	private static final Pattern PARAMETER = Pattern.compile("\\?(\\w+)") ;
	private StringBuilder text = new StringBuilder() ;
	private Map<String,Object> parameters = new HashMap<String,Object>() ;

	/**
	 * Append SQL text.
	 */
	public void append(String sql) {
		text.append(sql) ;
	}

	/**
	 * Set the value of parameter ?name.
	 */
	public void setParameter(String name, Object value) {
		parameters.put(name, value) ;
	}

	/**
	 * Prepare the statement: each ?name becomes ? and is bound in order of appearance.
	 */
	public PreparedStatement prepare(Connection connection) throws SQLException {
		Matcher matcher = PARAMETER.matcher(text) ;
		StringBuilder sql = new StringBuilder() ;
		List<Object> bound = new ArrayList<Object>() ;
		while(matcher.find()) {
			bound.add(parameters.get(matcher.group(1))) ;
			matcher.appendReplacement(sql, "?") ;
		}
		matcher.appendTail(sql) ;
		PreparedStatement statement = connection.prepareStatement(sql.toString()) ;
		for(int i=0;i<bound.size();i++) {
			statement.setObject(i+1, bound.get(i)) ;
		}
		return statement ;
	}

	/**
	 * The SQL text with its named parameters.
	 */
	public String toString() {
		return text.toString() ;
	}

}
