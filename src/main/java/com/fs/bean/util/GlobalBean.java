package com.fs.bean.util;

import java.util.HashMap;
import java.util.Map;

/**
 * What a request runs: database section, program, action and named variables.
 */
public class GlobalBean {

	private String fsSection ;
	private String fsProg ;
	private String fsAction ;
	private Map<String,String> fsVars = new HashMap<String,String>() ;

	/** Get the database section. */
	public String getFsSection() {
		return fsSection ;
	}

	/** Set the database section of the settings file. */
	public void setFsSection(String fsSection) {
		this.fsSection = fsSection ;
	}

	/** Get the program. */
	public String getFsProg() {
		return fsProg ;
	}

	/** Set the program. */
	public void setFsProg(String fsProg) {
		this.fsProg = fsProg ;
	}

	/** Get the action. */
	public String getFsAction() {
		return fsAction ;
	}

	/** Set the action: insert, retrieve, update, collect or delete. */
	public void setFsAction(String fsAction) {
		this.fsAction = fsAction ;
	}

	/** Get a variable. */
	public String getFsVar(String name) {
		return fsVars.get(name) ;
	}

	/** Set a variable. */
	public void setFsVar(String name, String value) {
		fsVars.put(name, value) ;
	}

}
