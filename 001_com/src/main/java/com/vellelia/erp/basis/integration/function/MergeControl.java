/*
 * Builds a merge key for a value data by turning an ordered list of field names into "_value"
 * segments. getMergeValue with a rule ID loads that rule's merge details, joins their values into
 * a comma list and stores the result on vd.tmpData. The string overload widens the list with
 * default fields and the account-analysis fields via getAllMergeFields, except for IV vouchers.
 * Each name is then resolved by appendMergeField. Analysis field names are cached in one static
 * string shared by all callers and filled under a class lock.
 */
package com.vellelia.erp.basis.integration.function;

import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.EGS_IntegrationMergeDtl;
import com.vellelia.erp.fi.voucher.AccountAnalysis;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

public class MergeControl {
    
	/**
	 * Comma-prefixed cache of analysis field names; empty means not yet loaded, so an empty
	 * analysis list is queried again on each call.
	 */
	private static String CachedAnalysesFields = "";

	/**
     * 根据交易凭证规则的合并字段进行处理科目、描述的值
     * @param vd 值容器
     * @param mergeFields 合并字段 格式 MaterialID,AccountID
     * @return 合并值
     * @throws Throwable
     */
    public static String getMergeValue( ValueData vd, String mergeFields ) throws Throwable{
        String result = "";
        // A blank field list yields an empty key, and no defaults are added.
        if(StringUtil.isBlankOrNull(mergeFields)) return result;
       
        String allMergeFields = getAllMergeFields(mergeFields,getAnalysesFields(vd.getMidContext()));
        //IV 凭证只按给定的合并字段处理
        if(!StringUtil.isBlankOrNull(vd.getVoucherKey()) && vd.getVoucherKey().equals("IV") ) {
        	allMergeFields = mergeFields;
        }
        	
        // Segments follow field order, e.g. "MaterialID,AccountID" with material 7 (material flag
        // set) and account 3 gives "_7_3".
        String[] analysesArray = allMergeFields.split(",");
        for(int i=0;i< analysesArray.length;i++) {
        	result += appendMergeField( vd, analysesArray[i]);
        }
        return result;
    }
   
    /**
     * 取得合并字段值并赋值
     * @param vd 值容器
     * @throws Throwable
     */
    public static void getMergeValue( ValueData vd,Long transRuleID) throws Throwable{
        // A rule ID of zero or less returns without touching the stored merge value.
        if(transRuleID <=0) return;
        List<EGS_IntegrationMergeDtl> integDtlList= EGS_IntegrationMergeDtl.loader(vd.getMidContext()).SOID(transRuleID).loadList();
        String mergeFields = "";
        String mergeValue = "";
        if(integDtlList != null && integDtlList.size() >0) {
            for( EGS_IntegrationMergeDtl iDtl : integDtlList ) {
            	// Each detail's value is comma-prefixed; the leading comma is stripped below.
            	mergeFields += ","+iDtl.getMulValue();
            }
        }
        //去掉最前面的 ,
        if(mergeFields.length() > 0 )
        	mergeFields = mergeFields.substring(1);
        
        mergeValue = getMergeValue( vd, mergeFields );
        vd.tmpData.setMergeValue(mergeValue);//赋值
    }
   
   
    /**
     * For most fields the value data's own ID is used when positive, otherwise the CopyControl
     * value; vendor, customer, tax code and material add nothing unless their copy-analysis flag
     * is set, and unknown names go straight to CopyControl.
     */
    private static String appendMergeField( ValueData vd, String analysesField ) throws Throwable {
        String result = "";
       
        if(analysesField.equalsIgnoreCase("TransactionKeyID")){
            // Transaction key and account are always appended from the value data, with no copy
            // fallback.
            result += "_"+ TypeConvertor.toString(vd.getTransactionKeyRule().getTransKeyID());
        }else if(analysesField.equalsIgnoreCase("AccountID")) {
            result += "_"+ TypeConvertor.toString(vd.getAccountID());
        }else if(analysesField.equalsIgnoreCase("CostCenterID")) {
        	//分析号值
            if(vd.getCostCenterID() >0)
                result += "_"+ TypeConvertor.toString(vd.getCostCenterID());
            else
                result += "_"+ TypeConvertor.toString(CopyControl.getCopyValue(vd, "CostCenterID"));
            
        }else if(analysesField.equalsIgnoreCase("VendorID")) {
            if(vd.getCopyAnalysisvalue().isVendor){
                if(vd.getVendorID() >0)
                    result += "_"+ TypeConvertor.toString(vd.getVendorID());
                else
                    result += "_"+ TypeConvertor.toString(CopyControl.getCopyValue(vd, "VendorID"));
            }
        }else if(analysesField.equalsIgnoreCase("CustomerID")) {
            if(vd.getCopyAnalysisvalue().isCustomer){
                if(vd.getCustomerID() >0)
                    result += "_"+ TypeConvertor.toString(vd.getCustomerID());
                else
                    result += "_"+ TypeConvertor.toString(CopyControl.getCopyValue(vd, "CustomerID"));
            }
        }else if(analysesField.equalsIgnoreCase("TaxCodeID")) {
            if(vd.getCopyAnalysisvalue().isTaxCode){
                if(vd.getTaxCodeID() >0)
                    result += "_"+ TypeConvertor.toString(vd.getTaxCodeID());
                else
                    result += "_"+ TypeConvertor.toString(CopyControl.getCopyValue(vd, "TaxCodeID"));
            }
        }else if(analysesField.equalsIgnoreCase("AssetID")) {
            if(vd.getAMAssetID() >0)
                result += "_"+ TypeConvertor.toString(vd.getAMAssetID());
            else
                result += "_"+ TypeConvertor.toString(CopyControl.getCopyValue(vd, "AssetID"));
        }else if(analysesField.equalsIgnoreCase("MaterialID")) {
        	//分析核算值
            if(vd.getCopyAnalysisvalue().isMaterial){
                if(vd.getMaterialID() >0)
                    result += "_"+ TypeConvertor.toString(vd.getMaterialID());
                else
                    result += "_"+ TypeConvertor.toString(CopyControl.getCopyValue(vd, "MaterialID"));
            }
        }else if(analysesField.equalsIgnoreCase("BusinessAreaID")) {
            if(vd.getBusinessAreaID() >0)
                result += "_"+ TypeConvertor.toString(vd.getBusinessAreaID());
            else
                result += "_"+ TypeConvertor.toString(CopyControl.getCopyValue(vd, "BusinessAreaID"));
        }else if(analysesField.equalsIgnoreCase("SegmentID")) {
            // Segment always comes from the copy value.
            result += "_"+ TypeConvertor.toString(CopyControl.getCopyValue(vd, "SegmentID"));
        }else if(analysesField.equalsIgnoreCase("FunctionalAreaID")) {
            if(vd.getFunctionalAreaID() >0)
                result += "_"+ TypeConvertor.toString(vd.getFunctionalAreaID());
            else
                result += "_"+ TypeConvertor.toString(CopyControl.getCopyValue(vd, "FunctionalAreaID"));
        }else if(analysesField.equalsIgnoreCase("ProfitCenterID")) {
            if(vd.getProfitCenterID() >0)
                result += "_"+ TypeConvertor.toString(vd.getProfitCenterID());
            else
                result += "_"+ TypeConvertor.toString(CopyControl.getCopyValue(vd, "ProfitCenterID"));
        }else if(analysesField.equalsIgnoreCase("SalesOrderID")) {
            if(vd.getSDBillID() >0)
                result += "_"+ TypeConvertor.toString(vd.getSDBillID());
            else
                result += "_"+ TypeConvertor.toString(CopyControl.getCopyValue(vd, "SalesOrderID"));
        }else if(analysesField.equalsIgnoreCase("PurchaseOrderID")) {
            if(vd.getPOBillID() >0)
                result += "_"+ TypeConvertor.toString(vd.getPOBillID());
            else
                result += "_"+ TypeConvertor.toString(CopyControl.getCopyValue(vd, "PurchaseOrderID"));
        }else if(analysesField.equalsIgnoreCase("TransactionTypeID")) {
            if(vd.getAMTransactionTypeID() > 0)
                result += "_"+ TypeConvertor.toString(vd.getAMTransactionTypeID());
            else
                result += "_"+ TypeConvertor.toString(CopyControl.getCopyValue(vd, "TransactionTypeID"));
        }else if(analysesField.equalsIgnoreCase("RevTransTypeID")){
        	
        	// RevTransTypeID is only valid for ValueDataAM; any other value data throws
        	// ClassCastException here.
        	ValueDataAM vdMerge = (ValueDataAM)vd;
            result += "_"+ TypeConvertor.toString(vdMerge.getRevTransTypeID());
            
        }else {
            result += "_"+ TypeConvertor.toString(CopyControl.getCopyValue(vd, analysesField));
        }
       
        return result;
    }

    /**
     * 初始化账户分析字段值，使用缓存，避免重复到库上查询  
     * @throws Throwable
     */
    public static String getAnalysesFields(RichDocumentContext mctx) throws Throwable{
        // The lock stops two callers from both seeing an empty cache and appending the names
        // twice.
        synchronized (MergeControl.class) {
        	if(StringUtil.isBlankOrNull(CachedAnalysesFields)) {
	        	List<AccountAnalysis> analysesList = AccountAnalysis.getAccountAnalyses(mctx );
	        	for( AccountAnalysis analysis : analysesList ) {
	        		CachedAnalysesFields +=","+analysis.fieldKeyInRepository;
                }
        	}
            // Strips the leading comma that each appended name carries.
            return CachedAnalysesFields.length() > 0 ? CachedAnalysesFields.substring(1) : "";
        }
    }
    
    /**
     * 与记账主文件的字段名进行对照
     * @param mergeFields
     * @param transactionFields
     * @return
     */
    public static String getAllMergeFields(String mergeFields,String transactionFields) {
    	// Defaults are added only when neither list names them; the first six checks use substring
    	// search, while OrderID needs an exact token because it is part of names like
    	// SalesOrderID.
    	String result = mergeFields;
    	//凭据类型
    	if(mergeFields.indexOf("TransactionKeyID") <= -1 && transactionFields.indexOf("TransactionKeyID") <= -1) {
    		// Only the first default guards against a leading comma; later ones always prefix one.
    		if(!StringUtil.isBlankOrNull(result))
    			result =result +","+"TransactionKeyID";
    		else
    			result =result +"TransactionKeyID";
    	}
    	//物料
    	if(mergeFields.indexOf("MaterialID") <= -1 && transactionFields.indexOf("MaterialID") <= -1)
    			result =result +","+"MaterialID";
    	//成本中心
    	if(mergeFields.indexOf("CostCenterID") <= -1 && transactionFields.indexOf("CostCenterID") <= -1)
    			result =result +","+"CostCenterID";
    	//WBS
    	if(mergeFields.indexOf("WBSElementID") <= -1 && transactionFields.indexOf("WBSElementID") <= -1)
    			result =result +","+"WBSElementID";
    	//网络
    	if(mergeFields.indexOf("NetworkID") <= -1 && transactionFields.indexOf("NetworkID") <= -1)
    			result =result +","+"NetworkID";
    	//活动
    	if(mergeFields.indexOf("ActivityID") <= -1 && transactionFields.indexOf("ActivityID") <= -1)
    			result =result +","+"ActivityID";
    	//订单
    	if(!hasField(mergeFields, "OrderID") && !hasField(transactionFields, "OrderID"))
    			result =result +","+"OrderID";
    	
    	//获取账户分析字段
    	String[] ts = transactionFields.split(",");
    	// Appends every non-blank analysis field not already present as a whole token, keeping
    	// their order.
    	for(int i=0;i<ts.length;i++) {
    		if(!StringUtil.isBlankOrNull(ts[i]) && !hasField(result, ts[i]))
    			result =result +","+ts[i];
    	}
    	return result;
    }

    private static boolean hasField(String fields, String field) {
    	// Wrapping both sides in commas gives a whole-token match, e.g. "SalesOrderID,AccountID"
    	// does not contain OrderID.
    	return ("," + fields + ",").indexOf("," + field + ",") > -1;
    }
}
