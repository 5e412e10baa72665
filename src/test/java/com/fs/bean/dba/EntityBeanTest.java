/*
 * Tests EntityBean against the table tso, each one driven through TheTransportor with a GlobalBean
 * whose section is LOGON and whose action names the operation. The helper tso declares four
 * columns and sets mktid and share. The helper stored writes a fresh row by deleting before
 * inserting. The tests then read that row back by key, by filter, by fields taken from a
 * TableElement, or by a schema that a SchemaBean reads from the database.
 */
package com.fs.bean.dba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.bean.ctrl.TheTransportor;
import com.fs.bean.gener.BeanMetaData;
import com.fs.bean.util.GlobalBean;

import java.sql.Types;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * EntityBean's fields, keys and filters, carried to table tso by TheTransportor.
 */
class EntityBeanTest {

	/**
	 * Each call builds a new GlobalBean, so no section or action carries over from one transport
	 * to the next.
	 */
	static void transport(String action, EntityBean bean) throws Exception {
		GlobalBean global = new GlobalBean() ;
		global.setFsSection("LOGON") ;
		global.setFsAction(action) ;
		TheTransportor.transport(global, bean) ;
	}

	/**
	 * mktid and share get the default type, price is DECIMAL and effdate is DATE. A price stored
	 * as 10 is read back as 10.00. The same bean is returned so callers can chain on it.
	 */
	static <T extends EntityBean> T tso(T bean, String mktid, String share) {
		bean.setTable("tso") ;
		bean.addSchema("mktid") ;
		bean.addSchema("share") ;
		bean.addSchema("price", Types.DECIMAL) ;
		bean.addSchema("effdate", Types.DATE) ;
		bean.setString("mktid", mktid) ;
		bean.setString("share", share) ;
		return bean ;
	}

	/** A bean keyed on mktid and share, stored anew in tso. */
	static void stored(EntityBean bean, String mktid) throws Exception {
		tso(bean, mktid, "BBL") ;
		bean.setString("price", "10") ;
		bean.setString("effdate", "02/03/2024") ;
		bean.setKeyfield("mktid") ;
		bean.setKeyfield("share") ;
		// Deleting first means the insert never meets an existing row with the same mktid and
		// share, so exactly one row is affected on every run.
		transport("delete", bean) ;
		transport("insert", bean) ;
		assertEquals(1, bean.effectedTransactions()) ;
	}

	static BeanMetaData meta(EntityBean bean) {
		return (BeanMetaData)bean.getMetaData() ;
	}

	@Test
	void fieldsKeysAndFiltersReachTheTable() throws Exception {
		stored(new EntityBean(), "T4") ;
		EntityBean bean = tso(new EntityBean(), "T4", "BBL") ;
		assertEquals("tso", bean.getTable()) ;
		bean.setKeyfield("mktid") ;
		bean.setKeyfield("share") ;
		// nosuch is not declared in the schema, yet the retrieve below still fills price and
		// effdate.
		bean.setKeyfield("nosuch") ;
		transport("retrieve", bean) ;
		assertEquals("10.00", bean.getString("price")) ;
		assertEquals("02/03/2024", bean.getString("effdate")) ;

		// The four-argument form gives share the operator like with prefix %. After the
		// two-argument form that follows, the column's prefixed attribute is null.
		bean.setFilterfield("share", "like", "%", null) ;
		bean.setFilterfield("share", "like") ;
		assertNull(meta(bean).getColumn("share").getAttribute("prefixed")) ;
		// With share's filter given false and mktid set as a filter, collect yields exactly one
		// row, the BBL row stored for T4.
		bean.setFilterfield("share", false) ;
		bean.setFilterfield("mktid") ;
		transport("collect", bean) ;
		EntityBean row = (EntityBean)bean.elements().nextElement() ;
		assertEquals("BBL", row.getString("share")) ;
		assertEquals(1, bean.effectedTransactions()) ;
	}

	@Test
	void keysAndFiltersFromTableElement() throws Exception {
		stored(new EntityBean(), "T5") ;
		TableElement table = new TableElement() ;
		// The field code carries the operator like with prefix %. This is how a share of BL, tied
		// to code, matches the stored BBL below.
		table.addField(new FieldElement("mktid", true, true, null, null, null)) ;
		table.addField(new FieldElement("code", true, true, "like", "%", null)) ;
		EntityBean keyed = tso(new EntityBean(), "T5", "BL") ;
		keyed.addKeyFrom(table) ;
		assertTrue(meta(keyed).getColumn("mktid").isKeyField()) ;
		assertFalse(meta(keyed).getColumn("mktid").isFilterField()) ;
		EntityBean filtered = tso(new EntityBean(), "T5", "BL") ;
		filtered.addFilterFrom(table) ;
		assertFalse(meta(filtered).getColumn("mktid").isKeyField()) ;

		EntityBean bean = new EntityBean() ;
		// The third argument, code, matches the FieldElement named code. The assertions below show
		// that share becomes a key through it and that the value BL collects the row BBL.
		bean.addSchema("share", Types.VARCHAR, "code") ;
		tso(bean, "T5", "BL").addKeyAndFilter(table) ;
		assertTrue(meta(bean).getColumn("share").isKeyField()) ;
		transport("collect", bean) ;
		assertEquals(1, bean.effectedTransactions()) ;
		assertEquals("BBL", ((EntityBean)bean.elements().nextElement()).getString("share")) ;
	}

	@Test
	void schemaFromSchemaBean() throws Exception {
		SchemaBean schema = new SchemaBean() ;
		schema.setString("tablename", "tso") ;
		// Collecting a SchemaBean named tso reads the table's column descriptions. addSchemaFrom
		// turns them into five typed columns, with mktid and share as keys.
		transport("collect", schema) ;
		EntityBean bean = new EntityBean() ;
		bean.addSchemaFrom(schema) ;
		assertEquals("tso", bean.getTable()) ;
		assertEquals(5, meta(bean).getColumnCount()) ;
		assertEquals(Types.DECIMAL, meta(bean).getColumn("price").getColumnType()) ;
		assertTrue(meta(bean).getColumn("mktid").isKeyField() && meta(bean).getColumn("share").isKeyField()) ;
		assertFalse(meta(bean).getColumn("price").isKeyField()) ;
		bean.setString("mktid", "T6") ;
		bean.setString("share", "BBL") ;
		bean.setString("effdate", "01/08/2012") ;
		transport("delete", bean) ;
		transport("insert", bean) ;
		// Clearing effdate before the retrieve makes the next assertion prove that the date came
		// from the table and not from the bean.
		bean.setString("effdate", null) ;
		transport("retrieve", bean) ;
		assertEquals("01/08/2012", bean.getString("effdate")) ;

		SchemaBean column = new SchemaBean() ;
		column.setString("columnname", "odd") ;
		column.setString("columntype", "x") ;
		// Replacing the collected columns with one whose type is x gives column type 0 instead of
		// an error.
		schema.setElements(new Vector<SchemaBean>(List.of(column))) ;
		EntityBean odd = new EntityBean() ;
		odd.addSchemaFrom(schema) ;
		assertEquals(0, meta(odd).getColumnType(1)) ;
	}

}
