/*
 * Tests EntityData directly on a JDBC connection that BeanTable opens for section LOGON. The
 * helper tso declares two VARCHAR columns on tso and initialises the bean with a GlobalBean
 * carrying the action. The tests compare the SQL text that createQuery builds for each action and
 * run a filtered collect against rows written by plain statements. They also check how
 * createParameter shapes a like value from a prefix and a suffix.
 */
package com.fs.bean.dba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fs.bean.ctrl.BeanTable;
import com.fs.bean.util.GlobalBean;

import java.sql.Connection;
import java.sql.Types;

import org.junit.jupiter.api.Test;

/**
 * The filtered collect of EntityData and the statements of BeanTable.
 */
class EntityDataTest {

	static EntityData tso(String action) {
		EntityData data = new EntityData() ;
		data.setTable("tso") ;
		data.addSchema("mktid", Types.VARCHAR) ;
		data.addSchema("share", Types.VARCHAR) ;
		GlobalBean global = new GlobalBean() ;
		global.setFsAction(action) ;
		data.init(global) ;
		return data ;
	}

	@Test
	void collectBindsFilterValues() throws Exception {
		try (Connection connection = BeanTable.getNewConnection("LOGON", true)) {
			// The delete clears T3 rows left from an earlier run, so the insert leaves exactly two
			// T3 rows, BBL and SCB.
			connection.createStatement().execute("delete from tso where mktid = 'T3'") ;
			connection.createStatement().execute("insert into tso (mktid, share) values ('T3', 'BBL'), ('T3', 'SCB')") ;
			EntityData data = tso("collect") ;
			data.setString("mktid", "T3") ;
			data.setString("share", "BL") ;
			data.setFilterField("mktid") ;
			// like with prefix % turns BL into %BL, which matches BBL but not SCB, so one row is
			// collected.
			data.setFilterField("share", true, "like", "%", null) ;
			assertEquals("select * from tso where `mktid` = ?mktid and `share` like ?share",
					data.createQuery("collect", connection, null, null).toString()) ;
			assertEquals(1, data.execute(connection)) ;
			assertEquals("BBL", ((EntityData)data.childElements().nextElement()).getMember("share")) ;

			data.setString("share", null) ;
			// With the value null and the operator holding a complete comparison, the condition is
			// written as given and no parameter is bound for share.
			data.setFilterField("share", true, "<> 'SCB'", null, null) ;
			assertEquals("select * from tso where `mktid` = ?mktid and `share` <> 'SCB'",
					data.createQuery("collect", connection, null, null).toString()) ;
		}
	}

	@Test
	void statementsOfEachAction() throws Exception {
		try (Connection connection = BeanTable.getNewConnection("LOGON", true)) {
			EntityData data = tso("insert") ;
			data.addSchema("price", Types.DECIMAL) ;
			data.setKeyField("mktid") ;
			// The third argument names the selected column. The where clause of retrieve, update
			// and delete uses only the key mktid, and update sets every other column.
			assertEquals("select mktid from tso where `mktid` = ?mktid", data.createQuery("retrieve", connection, "mktid", null).toString()) ;
			assertEquals("insert into tso (`mktid`, `share`, `price`) values (?mktid, ?share, ?price)", data.createQuery("insert", connection, null, null).toString()) ;
			assertEquals("update tso set `share` = ?share, `price` = ?price where `mktid` = ?mktid", data.createQuery("update", connection, null, null).toString()) ;
			assertEquals("delete from tso where `mktid` = ?mktid", data.createQuery("delete", connection, null, null).toString()) ;
			// An unknown action such as merge is rejected with IllegalArgumentException.
			assertThrows(IllegalArgumentException.class, () -> data.createQuery("merge", connection, null, null)) ;
		}
	}

	@Test
	void likeParameterTakesPrefixAndSuffix() throws Exception {
		EntityData data = new EntityData() ;
		// Traced cases: LIKE with null prefix and suffix gives ab%, and a spaced % prefix with an
		// empty suffix gives %ab. A null prefix with suffix _ gives ab_. For = the value passes
		// unchanged, and a null value stays null.
		assertEquals("ab%", data.createParameter("ab", "LIKE", null, null)) ;
		assertEquals("%ab", data.createParameter("ab", "like", " % ", "")) ;
		assertEquals("%ab%", data.createParameter("ab", "like", "%", "%")) ;
		assertEquals("ab_", data.createParameter("ab", "like", null, "_")) ;
		assertEquals("ab", data.createParameter("ab", "=", "%", "%")) ;
		assertNull(data.createParameter(null, "like", "%", null)) ;
	}

}
