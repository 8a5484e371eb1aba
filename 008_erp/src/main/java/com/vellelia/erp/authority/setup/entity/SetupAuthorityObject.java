/*
 * An authority object's code and class code, plus an ordered list of data element codes that is
 * filled by appending.
 */
package com.vellelia.erp.authority.setup.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限对象信息
 */
public class SetupAuthorityObject {

	private String code;
	
	private String classCode;
	
	private ArrayList<String> dataElements = new ArrayList<String>();
	
	public SetupAuthorityObject(String code, String classCode) {
		
		this.code = code;
		this.classCode = classCode;
	}

	public String getCode() {
		
		return this.code;
	}
	
	public void addDataElement(String code) {
		
		dataElements.add(code);
	}
	
	public String getClassCode() {
		
		return this.classCode;
	}
	
	/**
	 * Returns the internal list itself, so changes made through it alter this object; duplicate
	 * codes are kept.
	 */
	public List<String> getDataElements() {
		
		return this.dataElements;
	}
}
