/*
 * Checks CustomBean's form helpers and its reading of request parameters through a proxy
 * HttpServletRequest. It also checks date and time text by language, schema reading from a live
 * table through a proxy Connection that records statements, a collect run through the transport
 * with standard output captured, and the revision chain of fetchVersion.
 */
package com.fs.bean.dba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.bean.ctrl.BeanTable;
import com.fs.bean.gener.BeanMetaData;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

/**
 * CustomBean's form helpers, request reading, dates, table schema and transport.
 */
class CustomBeanTest {

	@Test
	void checkedSelectedAndNotNull() {
		CustomBean bean = new CustomBean() ;
		bean.setString("size", "M") ;
		bean.setString("colour", "red,Blue") ;
		bean.setString("note", " ") ;
		// As asserted, getChecked ignores case ("m" matches "M"), while getSelected matches each
		// comma-separated value exactly ("Blue" yes, "blue" no); an unknown field gives "" and a
		// blank value counts as not null.
		assertEquals("checked", bean.getChecked("size", "m")) ;
		assertEquals("selected", bean.getSelected("colour", "Blue")) ;
		assertEquals("", bean.getSelected("colour", "blue")) ;
		assertEquals("", bean.getChecked("missing", "M")) ;
		assertFalse(bean.isNotNull("note")) ;
		assertEquals("no", bean.getNotNull("note", "yes", "no")) ;
		assertEquals("yes", bean.getNotNull("size", "yes", "no")) ;
	}

	@Test
	void obtainFromRequest() throws Exception {
		Map<String,String[]> parameters = Map.of("mktid", new String[] {"TSO"}, "share", new String[] {"Share code"},
				"colour", new String[] {"red", "blue"}) ;
		// The proxy answers getParameter with the first value and any other method with the whole
		// array, or null when the name is absent.
		HttpServletRequest request = (HttpServletRequest)Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {HttpServletRequest.class}, (proxy, method, args) -> {
					String[] values = parameters.get(args[0]) ;
					return method.getName().equals("getParameter") && values != null ? values[0] : values ;
				}) ;
		CustomBean bean = new CustomBean() ;
		bean.addSchema("mktid") ;
		bean.addSchema("share", Types.VARCHAR, "Share code") ;
		bean.addSchema("price", Types.DECIMAL) ;
		bean.setString("price", "5") ;
		bean.setMultiValueFields(new String[] {"colour"}) ;
		// With verifyLabel true, "Share code" equals the label and so gives null; price has no
		// parameter and keeps "5"; the multi-value colour joins both values as "red,blue".
		bean.obtainFrom(request, true) ;
		assertEquals("TSO", bean.getString("mktid")) ;
		assertNull(bean.getString("share")) ;
		assertEquals("5", bean.getString("price")) ;
		assertEquals("red,blue", bean.getString("colour")) ;
		// With verifyLabel false, text equal to the label is kept.
		bean.obtainFrom(request, false) ;
		assertEquals("Share code", bean.getString("share")) ;
	}

	@Test
	void datesTimesAndStringfields() {
		CustomBean bean = new CustomBean() ;
		// Calendar months start at 0, so 7 is August: 1 August 2012, 13:05:09.
		Date date = new GregorianCalendar(2012, 7, 1, 13, 5, 9).getTime() ;
		bean.setString(date, "from", "", "to") ;
		bean.setString(new Time(date.getTime()), "at") ;
		assertEquals("01/08/2012", bean.getString("to")) ;
		assertEquals("13:05:09", bean.getString("at")) ;
		bean.getProperties().setProperty("fsLanguage", "TH") ;
		// With language TH the year is Buddhist: 2012 + 543 = 2555.
		bean.setString(date, "from") ;
		assertEquals("01/08/2555", bean.getString("from")) ;
		// A null name between the targets does not stop "b" from being set.
		bean.setStringfield("x", "a", null, "b") ;
		assertEquals("x", bean.getString("a")) ;
		assertEquals("x", bean.getString("b")) ;
	}

	@Test
	void readSchemaFromTable() throws Exception {
		// This test needs the LOGON database with table tso reachable.
		try (Connection connection = BeanTable.getNewConnection("LOGON", true)) {
			CustomBean bean = new CustomBean() ;
			bean.addSchema("old") ;
			bean.initSchema() ;
			List<Statement> made = new ArrayList<Statement>() ;
			// Each call is forwarded to the real connection, and every Statement it returns is
			// recorded so each can be checked as closed afterwards.
			Connection watched = (Connection)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Connection.class}, (proxy, method, args) -> {
				Object result = method.invoke(connection, args) ;
				if(result instanceof Statement) made.add((Statement)result) ;
				return result ;
			}) ;
			bean.readSchema(watched, "tso") ;
			assertFalse(made.isEmpty()) ;
			for(Statement statement : made) assertTrue(statement.isClosed(), "statement left open") ;
			BeanMetaData meta = bean.getSchema() ;
			// A count of 5 shows that the earlier "old" column is not kept; the types and keys
			// come from the table itself.
			assertEquals(5, meta.getColumnCount()) ;
			assertEquals("mktid", meta.getColumnName(1)) ;
			assertEquals(Types.DECIMAL, meta.getColumn("price").getColumnType()) ;
			assertEquals(Types.DATE, meta.getColumn("effdate").getColumnType()) ;
			assertTrue(meta.getColumn("mktid").isKeyField() && meta.getColumn("share").isKeyField()) ;
			assertFalse(meta.getColumn("price").isKeyField()) ;
		}
	}

	@Test
	void transportedThroughCustomData() throws Exception {
		PrintStream out = System.out ;
		ByteArrayOutputStream printed = new ByteArrayOutputStream() ;
		// Printed output is captured so the handler's line can be checked; the finally block
		// restores System.out even on failure.
		System.setOut(new PrintStream(printed, true)) ;
		try {
			EntityBeanTest.stored(new CustomBean(), "T11") ;
			CustomBean bean = EntityBeanTest.tso(new CustomBean(), "T11", "BBL") ;
			// Marking mktid as a filter limits the collect to rows with this market id.
			bean.setFilterfield("mktid") ;
			EntityBeanTest.transport("collect", bean) ;
			// The handler printed price=10, but the row read back carries the column scale,
			// "10.00".
			assertEquals("10.00", ((CustomBean)bean.elements().nextElement()).getString("price")) ;
		} finally {
			System.setOut(out) ;
		}
		assertTrue(printed.toString().contains("CustomData{mktid=T11, share=BBL, price=10, effdate=2024-03-02} destroy [status=COMMITTED]")) ;
	}

	@Test
	void eachLevelAppendsItsRevision() {
		// Each class level appends its own revision line after its parent's; Version alone gives
		// one line, and its definition text ends with the latest entry.
		assertEquals("class com.fs.bean.dba.EntityBean=$Revision: FS-20120824-112131 $\n"
				+ "class com.fs.bean.dba.CustomBean=$Revision: FS-20170727-123000 $\n", new CustomBean().fetchVersion()) ;
		assertEquals("class com.fs.bean.dba.EntityData=$Revision: FS-20120824-125050 $\n"
				+ "class com.fs.bean.dba.CustomData=$Revision: FS-20170714-161600 $\n", new CustomData().fetchVersion()) ;
		Version version = new Version() ;
		assertEquals("class com.fs.bean.dba.Version=$Revision: FS-20170727-123000 $\n", version.fetchVersion()) ;
		assertTrue(version.fetchDefinition().endsWith("FS-20170727-123000 : CustomBean provide method isNotNull & getNotNull.\n")) ;
	}

}
