/*
 * Supports investment-consolidation setup screens for a dimension. Several methods build
 * parameterised SELECT statements scoped by the current user's dimension, account chart or method.
 * Others read the dimension's EBC_CISystemUtilization record to decide whether goodwill and
 * negative-goodwill settings are visible, or which "code,label" options a list offers. The last
 * two open related forms, either by appending a FormShow UI command or by returning a form key. No
 * state is kept between calls; each method loads its settings afresh through the inherited
 * context.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.billentity.BC_SpeMisceSelectedItem;
import com.vellelia.erp.billentity.EBC_CIActivity;
import com.vellelia.erp.billentity.EBC_CISystemUtilization;
import com.vellelia.erp.billentity.EBC_InvestConsMethod;
import com.vellelia.erp.billentity.EBC_SpeMisceSelectedItem;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;

import org.json.JSONObject;

public class InvestConsFormula extends EntityContextAction{

	public InvestConsFormula(RichDocumentContext context) {
		super(context);
	}
	/**
	 * Despite the name, the result is a full SELECT, not just a WHERE clause. The dimension is
	 * bound with appendPara rather than concatenated into the text.
	 */
	public SqlString getCISystemUtilSqlWhere() throws Throwable{
		SqlString sql = new SqlString();		
		UserSettingFormula userformula = new UserSettingFormula(this.getMidContext());
		Long dimesionID = userformula.getUserSettingDimensionID();
		sql.append(new Object[]{"SELECT * FROM EBC_CISystemUtilization WHERE DimensionID = "}).appendPara(dimesionID);
		return sql;
	}
	public SqlString getCIGlobalSettingSqlWhere() throws Throwable{
		SqlString sql = new SqlString();		
		UserSettingFormula userformula = new UserSettingFormula(this.getMidContext());
		Long dimesionID = userformula.getUserSettingDimensionID ();
		sql.append(new Object[]{"SELECT * FROM EBC_CIGlobalSetting WHERE DimensionID = "}).appendPara(dimesionID);  
		return sql;
	}
	/**
	 * Both the user's dimension and the user's account chart must match, joined with AND.
	 */
	public SqlString getCIFSItemSettingSqlWhere() throws Throwable{
		SqlString sql = new SqlString();		
		UserSettingFormula userformula = new UserSettingFormula(this.getMidContext());
		Long dimesionID = userformula.getUserSettingDimensionID ();
		Long AccountChartID  = userformula.getUserSettingAccountChartID ();
		sql.append(new Object[]{"SELECT * FROM EBC_CIFSItemSetting WHERE DimensionID = "}).appendPara(dimesionID);  
		sql.append(new Object[]{" and AccountChartID="}).appendPara(AccountChartID );		
		return sql;
	}
	public SqlString getCIFSItemMethodSettingSqlWhere() throws Throwable{
		SqlString sql = new SqlString();		
		UserSettingFormula userformula = new UserSettingFormula(this.getMidContext());
		Long dimesionID = userformula.getUserSettingDimensionID ();
		Long AccountChartID  = userformula.getUserSettingAccountChartID ();
		// Unlike the dimension and account chart, MethodID is read from the context parameters, so
		// the caller must supply it.
		Long methodID = TypeConvertor.toLong(this.getMidContext().getPara("MethodID"));
		
		sql.append(new Object[]{"SELECT * FROM EBC_CIFSItemMethodSetting WHERE DimensionID = "}).appendPara(dimesionID);  
		sql.append(new Object[]{" and AccountChartID="}).appendPara(AccountChartID );	
		sql.append(new Object[]{" and InvestConsMethodID="}).appendPara(methodID);
		
		return sql;
	}
	/**
	 * Returns true only when direct elimination is switched on (1) for the category and its type
	 * is 2. Any other category string returns false. ItemCategory must not be null, because
	 * equalsIgnoreCase is called on it.
	 */
	public boolean getMethodExceptVisible(Long dimensionID,String ItemCategory) throws Throwable{
			EBC_CISystemUtilization cisysutil = EBC_CISystemUtilization.loader(this.getMidContext())
					.DimensionID(dimensionID).load();		
			// Reports BC_INVESTCONSOLIDATION040 when the dimension has no utilization record. The
			// flag checks below read that record.
			if(cisysutil == null){
				MessageFacade.throwException("BC_INVESTCONSOLIDATION040", new Object[0]);
			}
			if(ItemCategory.equalsIgnoreCase("Goodwill")){
				if(cisysutil.getIsDirEliminateGoodwill() == 1 && cisysutil.getDirEliminateGoodwillType() == 2){
					return true;
				}						
			} else if (ItemCategory.equalsIgnoreCase("NegGoodwill")){
				if(cisysutil.getIsDirEliminateNegGoodwill() == 1 && cisysutil.getDirEliminateNegGoodwillType() == 2){
					return true;
				}						
			}			
		return false;
	}
	/**
	 * Hides the setting (false) when direct elimination for the category is off or its type is 3.
	 * For example, Goodwill with the switch at 1 and type 2 returns true. Unknown categories also
	 * return true.
	 */
	public boolean getCIFSItemSettingVisible(Long dimensionID,String ItemCategory) throws Throwable{
		EBC_CISystemUtilization cisysutil = EBC_CISystemUtilization.loader(this.getMidContext())
				.DimensionID(dimensionID).load();		
		if(cisysutil == null){
			MessageFacade.throwException("BC_INVESTCONSOLIDATION040", new Object[0]);
		}
		if(ItemCategory.equalsIgnoreCase("Goodwill")){
			if(cisysutil.getIsDirEliminateGoodwill() == 0 ){
				return false;
			}
			else if(cisysutil.getDirEliminateGoodwillType() == 3){
			return false;
			}
		} else if (ItemCategory.equalsIgnoreCase("NegGoodwill")){
			if(cisysutil.getIsDirEliminateNegGoodwill() ==0){
				return false;
			}
			else if(cisysutil.getDirEliminateNegGoodwillType() == 3){
				return false;
			}
		}			
	return true;	
}
	//【vtab类型：投资合并公式】初始条件性隐藏不需要的对方附加项目及分录项
	public boolean getCIFSItemMethodSettingVisible(Long dimensionID,Long investConsmethodID,String ItemCategory) throws Throwable{
		EBC_CISystemUtilization cisysutil = EBC_CISystemUtilization.loader(this.getMidContext())
				.DimensionID(dimensionID).load();		
		if(cisysutil == null){
			MessageFacade.throwException("BC_INVESTCONSOLIDATION040", new Object[0]);
		}
		if(ItemCategory.equalsIgnoreCase("Goodwill")){
			if(cisysutil.getIsDirEliminateGoodwill() == 0 ){				
				return false;
			}
			else if (cisysutil.getDirEliminateGoodwillType() == 1)
			{		
				return false;
			}
			else if(cisysutil.getDirEliminateGoodwillType() == 2){
				// The method record is loaded only in the type-2 branch, so investConsmethodID
				// matters only there.
				EBC_InvestConsMethod method = EBC_InvestConsMethod.load(this.getMidContext(), investConsmethodID);
				if(method.getIsGoodwillExcept() == 0)
				{
					return false;				
				}
			}				
		} else if (ItemCategory.equalsIgnoreCase("NegGoodwill")){
			if(cisysutil.getIsDirEliminateNegGoodwill() == 0 ){
				return false;				
			}
			else if (cisysutil.getDirEliminateNegGoodwillType() == 1)
			{	
				return false;				
			}
			else if(cisysutil.getDirEliminateNegGoodwillType() == 2){
				EBC_InvestConsMethod method = EBC_InvestConsMethod.load(this.getMidContext(), investConsmethodID);
				if(method.getIsNegGoodwillExcept() == 0)
				{
					return false;				
				}
			}			
		}			
	return true;	
}
	
	
	//合并方法增强是否可用设置
	public String getMethodInvestTechList(Long dimensionID) throws Throwable{
		StringBuilder  methodList = new StringBuilder ();
		EBC_CISystemUtilization cisysUtil = EBC_CISystemUtilization.loader(this.getMidContext())
				.DimensionID(dimensionID).load();
		if(cisysUtil != null){
			if(cisysUtil.getIsPurchase() == 1)
				methodList.append(";1,购买法");
			if(cisysUtil.getIsEquity() == 1)
				methodList.append(";2,权益法");
		}	
		// Each entry is appended with a leading ";", so the first character is dropped to remove
		// the extra separator.
		if(methodList.length() > 0)
			return methodList.substring(1);		
		else return methodList.toString();
	}
	
	//商誉抵消设置
	//请选择直接抵消处理方式 
	public String getMethodGoodwillTypeList(Long dimensionID) throws Throwable{
		StringBuilder  methodList = new StringBuilder ();
		EBC_CISystemUtilization cisysUtil = EBC_CISystemUtilization.loader(this.getMidContext())
				.DimensionID(dimensionID).load();
		if(cisysUtil != null){
			if(cisysUtil.getIsDirEliminateGoodwill() == 1)
				methodList.append(";2,直接抵消");			
		}	
		if(methodList.length() > 0)
			return methodList.substring(1);		
		else return methodList.toString();
	}
	
	//负商誉抵消设置
	//请选择直接抵消处理方式 
	public String getMethodNegGoodwillTypeList(Long dimensionID) throws Throwable{
		StringBuilder  methodList = new StringBuilder ();
		EBC_CISystemUtilization cisysUtil = EBC_CISystemUtilization.loader(this.getMidContext())
				.DimensionID(dimensionID).load();
		if(cisysUtil != null){
			if(cisysUtil.getIsDirEliminateNegGoodwill() == 1)
				methodList.append(";2,直接抵消");			
		}	
		if(methodList.length() > 0)
			return methodList.substring(1);		
		else return methodList.toString();
	}


	//添加投资入账数据_获取特殊事项信息设置打开界面
	public void loadObjectSpeMisceSelectedItems() throws Throwable {
		BC_SpeMisceSelectedItem bc_SpeMisceSelectedItem = BC_SpeMisceSelectedItem.parseDocument(this.getDocument());
		
		EBC_SpeMisceSelectedItem ebc_speMisceSelectedItem  = EBC_SpeMisceSelectedItem.loader(this.getMidContext())
				.BaseVersionID(bc_SpeMisceSelectedItem.getBaseVersionID())
				.AccountChartID(bc_SpeMisceSelectedItem.getAccountChartID())				
				.load();
		if (ebc_speMisceSelectedItem != null) {		
			BC_SpeMisceSelectedItem speMisceSelectedItems = BC_SpeMisceSelectedItem.load(this.getMidContext(),ebc_speMisceSelectedItem.getOID());
		
			// The header values come from the open document, not the stored record, so the form
			// reflects the caller's current dimension, version and period.
			speMisceSelectedItems.setHeadDimensionID(bc_SpeMisceSelectedItem.getHeadDimensionID());
			speMisceSelectedItems.setHeadVersionID(bc_SpeMisceSelectedItem.getHeadVersionID());
			speMisceSelectedItems.setHeadAccountChartID(bc_SpeMisceSelectedItem.getHeadAccountChartID());
			speMisceSelectedItems.setHeadConsYearPeriod(bc_SpeMisceSelectedItem.getHeadConsYearPeriod());
			speMisceSelectedItems.setHeadConsPeriod(bc_SpeMisceSelectedItem.getHeadConsPeriod());
			speMisceSelectedItems.setHeadConsYear(bc_SpeMisceSelectedItem.getHeadConsYear());
			// The client opens the form from a FormShow command that carries the form key and the
			// loaded document serialised as JSON.
			RichDocument document = speMisceSelectedItems.document;
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("formKey", "BC_SpeMisceSelectedItem");
			jsonObject.put("doc", document.toJSON());
			this.getDocument().appendUICommand(new UICommand("FormShow", jsonObject));		
			} 
	}
	//添加投资入账数据_投资活动编辑打开界面判断
	public String getFormKeyByCIActivity(Long activityID) throws Throwable {
		String formKey= "BC_AddInvestData";
		if(activityID<=0)
			return formKey;
		EBC_CIActivity  ciActivity=EBC_CIActivity.load(this.getMidContext(), activityID);
		// The investment flag is checked first. If it is 0, the NoChangeVest form is chosen
		// whatever the equity flag says. Only when it is non-zero does an equity flag of 0 select
		// NoEquityVest. When both flags are non-zero, the default form stays.
		if(ciActivity.getIsInvestFSItem()==0){
			formKey = "BC_AddInvestData_NoChangeVest";
		}
		else if(ciActivity.getIsEquityFSItem()==0){
			formKey = "BC_AddInvestData_NoEquityVest";
		}
		return formKey;
	}
}
