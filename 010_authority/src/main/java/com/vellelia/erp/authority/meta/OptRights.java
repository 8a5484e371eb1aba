/*
 * One operation-right row: the form and transaction code it belongs to, the operation on that form
 * it covers, and whether that operation is allowed. loadData fills the four fields from the
 * columns named by the constants, after the base class has read its own fields.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 操作代码权限明细
 * @param <P> 父对象类型
 */
public class OptRights<P> extends BaseDataDetail<P> {
	
	public static final String FORM_KEY = "FormKey";   // 操作的表单
	public static final String TCODE_KEY = "TCode";   // 交易码
	/**
	 * An OptKey equal to * is the value OptRightsMap.getAllRights looks for.
	 */
	public static final String OPT_KEY = "OptKey";    // 表单的具体某个操作, *是拥有表单的所有权限
	public static final String HASRIGHTS = "HasRights";  
	
	private String formKey; 
	private String tCode;
	private String  optKey;   
	private	Boolean	hasRights;

	public OptRights(P parent) {
		super(parent);
	}
	
	public String getOptKey() {
		return optKey;
	}

	public void setOptKey(String optKey) {
		this.optKey = optKey;
	}
	
	public String getFormKey(){
		return formKey;
	}

	public void setFormKey(String formKey){
		this.formKey = formKey;
	}
	
	public String getTCode(){
		return tCode;
	}

	public void setTCode(String tCode){
		this.tCode = tCode;
	}

	public Boolean getHasRights() {
		return hasRights;
	}

	public void setHasRights(Boolean hasRights) {
		this.hasRights = hasRights;
	}
	
	/**
	 * The super call runs first, so the base fields are set before the right-specific columns are
	 * read.
	 */
	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		super.loadData(context, dt, rowIndex);
		
		// 表单标识
		this.setFormKey(dt.getString(rowIndex, FORM_KEY));
		// 交易码
		this.setTCode(dt.getString(rowIndex, TCODE_KEY));
		// 操作
		this.setOptKey(dt.getString(rowIndex, OPT_KEY));
		// 是否允许
		this.setHasRights(dt.getBoolean(rowIndex, HASRIGHTS));
	}
}
