/*
 * Runs each command class in a separate JVM with this test's classpath and checks what it prints.
 * The EntityData test steps through the actions in order: delete, insert, a duplicate insert,
 * retrieve, collect, update, delete and retrieve. Each step relies on the row that the step before
 * it left or removed, so the order must not change.
 */
package com.fs.bean.dba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The two commands, run as a user runs them, on row TSO/BBL of tso.
 */
class CommandTest {

	/**
	 * The command line is the current JVM's java with the same classpath; a null action passes no
	 * arguments, which should print the usage text.
	 */
	static String run(Class<?> command, String action) throws Exception {
		List<String> line = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), command.getName())) ;
		if(action != null) line.addAll(List.of("-ms", "LOGON", "-action", action)) ;
		// Error output is merged into standard output, so the assertion message shows everything
		// the command printed.
		Process process = new ProcessBuilder(line).redirectErrorStream(true).start() ;
		// All output is read before waitFor, so the child cannot block on a full pipe; the exit
		// code must be 0 even when the command reports an SQL error.
		String out = new String(process.getInputStream().readAllBytes()) ;
		assertEquals(0, process.waitFor(), out) ;
		return out ;
	}

	@Test
	void entityDataRunsEachAction() throws Exception {
		assertTrue(run(EntityData.class, null).startsWith("USAGE : class com.fs.bean.dba.EntityData")) ;
		// Clears any row left by an earlier run; the result is not checked because the row may be
		// absent.
		run(EntityData.class, "delete") ;
		String out = run(EntityData.class, "insert") ;
		assertTrue(out.contains("destroy [status=COMMITTED]") && out.contains("effected 1 rows."), out) ;
		// A second insert of the same keys must roll back and print the expected database error
		// code.
		out = run(EntityData.class, "insert") ;
		assertTrue(out.contains("destroy [status=ROLLBACK]") && out.contains("ERROR CODE : 1062"), out) ;
		assertTrue(run(EntityData.class, "retrieve").contains("this : EntityData{mktid=TSO, share=BBL, price=1200.00"), out) ;
		out = run(EntityData.class, "collect") ;
		assertTrue(out.contains("----------------------\nEntityData{mktid=TSO, share=BBL, price=1200.00"), out) ;
		assertTrue(run(EntityData.class, "update").contains("effected 1 rows.")) ;
		assertTrue(run(EntityData.class, "delete").contains("effected 1 rows.")) ;
		// After the delete, retrieve reads no row, so it reports 0 rows rather than an error.
		assertTrue(run(EntityData.class, "retrieve").contains("effected 0 rows.")) ;
	}

	@Test
	void entityBeanRunsThroughTransportor() throws Exception {
		run(EntityBean.class, "delete") ;
		String out = run(EntityBean.class, "insert") ;
		// The handler holds typed values (price 12345, effdate 2012-08-01); read back as strings,
		// the number keeps the column scale (12345.00) and the date is written dd/MM/yyyy
		// (01/08/2012).
		assertTrue(out.contains("EntityData{mktid=TSO, share=BBL, price=12345, unit=1200, effdate=2012-08-01} destroy [status=COMMITTED]"), out) ;
		String row = "EntityBean{mktid=TSO, share=BBL, price=12345.00, unit=1200.00, effdate=01/08/2012}" ;
		assertTrue(run(EntityBean.class, "retrieve").contains("this : "+row)) ;
		assertTrue(run(EntityBean.class, "collect").contains("----------------------\n"+row)) ;
		assertTrue(run(EntityBean.class, "insert").contains("ERROR CODE : 1062")) ;
		assertTrue(run(EntityBean.class, "delete").contains("effected 1 rows.")) ;
	}

}
