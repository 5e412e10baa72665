/*
 * Builds a readable change log for this package as one multi-line string, and a version string
 * that adds this class's revision tag to the one inherited from VersionAdapter.
 */
package com.fs.bean.dba;

import com.fs.dev.version.VersionAdapter;

public class Version extends VersionAdapter {

	/**
	 * Each entry is a revision tag with a short note, and tab-indented lines add detail to the
	 * entry above them.
	 */
	public String fetchDefinition() {
		StringBuffer buffer = new StringBuffer() ;

		buffer.append( Version.class+"\n");
		buffer.append( "FS-20120825-101010 : Start version definition.\n");
		buffer.append( "\t- Alter schema table tdbad support data type handler.\n");
		buffer.append( "FS-20130507-145555 : ControlSchemaConfiguration provided.\n");
		buffer.append( "FS-20170721-091900 : CustomBean, CustomBeanMapper and CustomData class added.\n");
		buffer.append( "FS-20170723-112300 : DBAUtility provide method createID.\n");
		buffer.append( "FS-20170724-111100 : EntityBean add more over load method setFilterfield.\n");
		buffer.append( "FS-20170725-114000 : CustomBean provide method setString fields with date & time value.\n");
		buffer.append( "FS-20170726-082900 : CustomBean provide method setStringfields(String value,String... fieldNames).\n");
		buffer.append( "FS-20170727-123000 : CustomBean provide method isNotNull & getNotNull.\n");

		return buffer.toString() ;
	}

	public String fetchVersion() {

		// The inherited version text comes first, and this class's line, ended by a newline, is
		// appended after it.
		return super.fetchVersion() + Version.class + "=$Revision: FS-20170727-123000 $\n" ;
	}

}
