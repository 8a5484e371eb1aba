/*
 * Plain holder for one user's visible and enabled flags on one form field, keyed by user ID, form
 * key and field key.
 */
package com.vellelia.erp.right;

/** 表单字段权限
 */
public class FormFieldsRightsData {
	private Long userID = 0L; 
	private String formKey = "";
	private String fieldKey = "";
	/**
	 * Both flags stay -1 until their setters run, so -1 marks a flag that was never set.
	 */
	private int visiable = -1; 
	private int enable = -1; 
	
	public void setUserID(Long userID) {
		this.userID = userID;
	}
	
	public void setVisiable(int visiable){
		this.visiable = visiable;
	}
	
	public void setEnable(int enable){
		this.enable = enable;
	}
	
	public void setFieldKey(String fieldKey){
		this.fieldKey = fieldKey;		
	}
	
	public void setFormKey(String formKey){
		this.formKey = formKey;
	}
	
	public Long getUserID() {
		return userID;
	}

	public int getVisiable(){
		return visiable;
	}
	
	public int getEnable(){
		return enable;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public String getFormKey() {
		return formKey;
	}
	
}
