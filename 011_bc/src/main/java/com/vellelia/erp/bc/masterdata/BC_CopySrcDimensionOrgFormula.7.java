package com.vellelia.erp.bc.masterdata;

import com.vellelia.erp.billentity.BC_CopySrcDimensionOrg;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrgRst;
import com.vellelia.erp.billentity.BC_IUInventItemDeterminate;
import com.vellelia.erp.billentity.BC_InvestConsMethod;
import com.vellelia.erp.billentity.BC_ProductGroup;
import com.vellelia.erp.billentity.EBC_IUInventItemDeterDtl;
import com.vellelia.erp.billentity.EBC_ProductGroup_Assign;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BC_CopySrcDimensionOrgFormula extends EntityContextAction {

    /**
     * Result categories written to each result row: delete, overwrite, unchanged and new.
     */
    private static String deleteSort = "1";
    private static String coverSort = "2";
    private static String noChangeSort = "3";
    private static String newSort = "4";

    /**
     * Category passed with every result row produced for investment consolidation methods.
     */
    private static String MethodSort = "7";

	/**
	 * Appends a copy of each assignment row that belongs to the source dimension, re-pointed at
	 * the target dimension. The rows are only appended to the product group's detail table, not
	 * saved here.
	 */
	private DataTable setProductGroup_Assign(BC_ProductGroup productGroup, BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable{
		List<EBC_ProductGroup_Assign> ebc_productGroup_Assigns = productGroup.ebc_productGroup_Assigns();
		DataTable dt = productGroup.getDataTable("EBC_ProductGroup_Assign");
        for (EBC_ProductGroup_Assign ebc_productGroup_Assign : ebc_productGroup_Assigns) {
        	if (copySrcDimensionOrg.getSrcDimensionID().equals(ebc_productGroup_Assign.getDimensionID())) {
    			// Rows are appended to the same table the loop reads from, but only the list
    			// fetched before the loop is iterated.
    			int curRow = productGroup.document.appendDetail("EBC_ProductGroup_Assign", false);
    			dt.setObject(curRow, "DimensionID", copySrcDimensionOrg.getTargetDimensionID());
    			dt.setObject(curRow, "AccountChartID", ebc_productGroup_Assign.getAccountChartID());
				dt.setObject(curRow, "FSItemID", ebc_productGroup_Assign.getFSItemID());
				dt.setObject(curRow, "FSItemSetID", ebc_productGroup_Assign.getFSItemSetID());
			}
		}  
        return dt;
	}
	
	/**
	 * Copies the header and every detail row of the source determination onto the new one, with
	 * only the dimension changed to the target.
	 */
	private BC_IUInventItemDeterminate setIUItemDeterminate(BC_IUInventItemDeterminate newIUItemDeterminate, BC_IUInventItemDeterminate srcIUItemDeterminate, BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {
		newIUItemDeterminate.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		newIUItemDeterminate.setAccountChartID(srcIUItemDeterminate.getAccountChartID());
		newIUItemDeterminate.setFSItemID(srcIUItemDeterminate.getFSItemID());
		newIUItemDeterminate.setProductGroupID(srcIUItemDeterminate.getProductGroupID());
		newIUItemDeterminate.setVersionID(srcIUItemDeterminate.getVersionID());
		List<EBC_IUInventItemDeterDtl> srcIUInventItemDeterDtls = srcIUItemDeterminate.ebc_iUInventItemDeterDtls();
		for (EBC_IUInventItemDeterDtl srcIUInventItemDeterDtl : srcIUInventItemDeterDtls) {
			EBC_IUInventItemDeterDtl newEBC_IUInventItemDeterDtl = newIUItemDeterminate.newEBC_IUInventItemDeterDtl();
			newEBC_IUInventItemDeterDtl.setSequence(srcIUInventItemDeterDtl.getSequence());
			newEBC_IUInventItemDeterDtl.setClassifyType(srcIUInventItemDeterDtl.getClassifyType());
			newEBC_IUInventItemDeterDtl.setCharacteristicID(srcIUInventItemDeterDtl.getCharacteristicID());
			newEBC_IUInventItemDeterDtl.setDynDebitValueIDItemKey(srcIUInventItemDeterDtl.getDynDebitValueIDItemKey());
			newEBC_IUInventItemDeterDtl.setDynDebitValueID(srcIUInventItemDeterDtl.getDynDebitValueID());
			newEBC_IUInventItemDeterDtl.setDynCreditValueIDItemKey(srcIUInventItemDeterDtl.getDynCreditValueIDItemKey());
			newEBC_IUInventItemDeterDtl.setDynCreditValueID(srcIUInventItemDeterDtl.getDynCreditValueID());
			newEBC_IUInventItemDeterDtl.setIsDynDebitValueIDEnable(srcIUInventItemDeterDtl.getIsDynDebitValueIDEnable());
			newEBC_IUInventItemDeterDtl.setIsDynCreditValueIDEnable(srcIUInventItemDeterDtl.getIsDynCreditValueIDEnable());
		}
		return newIUItemDeterminate;
	}

	private DataTable getSrtOrTargetFiltTaskTypeDataTable(String dataTableKey, String dimensionKey, Long dimensionID, String taskTypeKey, String taskTypeIDs) throws Throwable {
		SqlString querySrtOrTargetDataTable = new SqlString();
		// The table and column keys are concatenated into the SQL text, so callers must pass fixed
		// identifiers. Only the dimension ID and the task type IDs are bound as parameters.
		querySrtOrTargetDataTable.append("SELECT * FROM ").append(dataTableKey).append(" WHERE ").append(dimensionKey + "=").appendPara(dimensionID).append(" AND ").append(taskTypeKey + " IN ( ").append(SqlStringUtil.genMultiParameters(taskTypeIDs)).append(")");
		return getResultSet(querySrtOrTargetDataTable);
	}

	/**
	 * Applies the copy mode held in IsDeleteAll: "1" deletes every target method and creates all
	 * source methods anew, "2" deletes a matching target method and recreates it, "3" overwrites a
	 * matching target method in place, "4" leaves a matching target method unchanged. Source
	 * methods without a matching use code are always created. When isTest is true, result rows are
	 * written but nothing is loaded, deleted or saved.
	 */
	private BC_CopySrcDimensionOrgRst disposeICMethod(BC_CopySrcDimensionOrg copySrcDimensionOrg, BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, boolean isTest, String taskTypeIDs) throws Throwable{
		String errorMessage = "";

		//获取变动前与变动后数据
		DataTable srcConsMethodData = getSrtOrTargetFiltTaskTypeDataTable("EBC_InvestConsMethod","DimensionID", copySrcDimensionOrg.getSrcDimensionID(),"TaskTypeID",taskTypeIDs);
		DataTable targetConsMethodData = getSrtOrTargetFiltTaskTypeDataTable("EBC_InvestConsMethod","DimensionID", copySrcDimensionOrg.getTargetDimensionID(),"TaskTypeID",taskTypeIDs);

		//目标报告主体使用代码
		Map<String, Long> targetUseCodeMap =  new HashMap<>();
		if (Objects.nonNull(targetConsMethodData) && targetConsMethodData.size() > 0) {
			for (int targetConsMethodIndex = 0; targetConsMethodIndex < targetConsMethodData.size(); targetConsMethodIndex ++) {


				String targetUseCode = targetConsMethodData.getString(targetConsMethodIndex, "UseCode");
				Long targetID = targetConsMethodData.getLong(targetConsMethodIndex, "OID");

				// If two target methods share a use code, the later row's OID wins, so only that
				// one is deleted in mode 2 or overwritten in mode 3.
				targetUseCodeMap.put(targetUseCode, targetID);

				//删除全部
				if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
					errorMessage = "";
					try {
						//执行删除操作
						if (!isTest){
							BC_InvestConsMethod deleteConsMethod = BC_InvestConsMethod.load(this.getMidContext(), targetID);
							deleteConsMethod.setEnable(-1);
							delete(deleteConsMethod);
						}
					}
					catch (Exception e) {
						errorMessage = e.toString();
					}
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, MethodSort, "投资合并：" + targetUseCode, errorMessage);
				}
			}
		}

		//复制对应信息
		if (Objects.nonNull(srcConsMethodData) && srcConsMethodData.size() > 0) {
			for (int srcConsMethodIndex = 0; srcConsMethodIndex < srcConsMethodData.size(); srcConsMethodIndex ++) {
				// Cleared per source row so a caught failure is reported only against the row that
				// raised it. Only Exception is caught here; other Throwables end the whole run.
				errorMessage = "";

				String srcUseCode = srcConsMethodData.getString(srcConsMethodIndex, "UseCode");
				Long srcID = srcConsMethodData.getLong(srcConsMethodIndex, "OID");

				//选中源报告主体的使用代码,并且不是删除全部
				if (targetUseCodeMap.containsKey(srcUseCode) && !TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))){
					//覆盖方法
					if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
						try {
							//执行覆盖操作
							if (!isTest){

								//删除原有数据
								BC_InvestConsMethod deleteConsMethod = BC_InvestConsMethod.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));
								deleteConsMethod.setEnable(-1);
								delete(deleteConsMethod);


								//重新粘贴数据
								BC_InvestConsMethod newConsMethod = newBillEntity(BC_InvestConsMethod.class);
								BC_InvestConsMethod srcConsMethod = BC_InvestConsMethod.load(this.getMidContext(), srcID);
								newConsMethod = setInvestConsMethod(newConsMethod, srcConsMethod, copySrcDimensionOrg);
								save(newConsMethod);
							}
						}
						catch (Exception e) {
							errorMessage = e.toString();
						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, MethodSort, srcUseCode, errorMessage);
					}
					//覆盖差异
					else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("3"))) {
						try {
							//执行覆盖操作
							if (!isTest){

								BC_InvestConsMethod coverConsMethod = BC_InvestConsMethod.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));
								BC_InvestConsMethod srcConsMethod = BC_InvestConsMethod.load(this.getMidContext(), srcID);
								coverConsMethod = setInvestConsMethod(coverConsMethod, srcConsMethod, copySrcDimensionOrg);
								save(coverConsMethod);
							}
						}
						catch (Exception e) {
							errorMessage = e.toString();
						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort, MethodSort, "投资合并：" + srcUseCode, errorMessage);
					}
					else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("4"))) {
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort, MethodSort, "投资合并：" + srcUseCode, errorMessage);
					}
				}
				else {
					try {
						//执行操作
						if (!isTest){
							BC_InvestConsMethod newConsMethod = newBillEntity(BC_InvestConsMethod.class);
							BC_InvestConsMethod srcConsMethod = BC_InvestConsMethod.load(this.getMidContext(), srcID);
							newConsMethod = setInvestConsMethod(newConsMethod, srcConsMethod, copySrcDimensionOrg);
							save(newConsMethod);
						}
					}
					catch (Exception e) {
						errorMessage = e.toString();
					}
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, MethodSort, "投资合并：" + srcUseCode, errorMessage);
				}
			}
		}
		return copySrcDimensionOrgRst;
	}
    
    private BC_InvestConsMethod setInvestConsMethod(BC_InvestConsMethod investConsMethod, BC_InvestConsMethod srcInvestConsMethod, BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {
    	// The target code is the target dimension code followed by the use code, e.g. "D2" and
    	// "U01" give "D2U01".
    	investConsMethod.setCode(copySrcDimensionOrg.getTargetDimensionCode() + srcInvestConsMethod.getUseCode());
		investConsMethod.setName(srcInvestConsMethod.getName());
		// The client comes from the current context, not from the source method.
		investConsMethod.setClientID(getClientID());
		investConsMethod.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		investConsMethod.setUseCode(srcInvestConsMethod.getUseCode());
		investConsMethod.setTaskTypeID(srcInvestConsMethod.getTaskTypeID());
		investConsMethod.setAccTech(srcInvestConsMethod.getAccTech());
		investConsMethod.setAcqType(srcInvestConsMethod.getAcqType());
		investConsMethod.setGoodwillType(srcInvestConsMethod.getGoodwillType());
		investConsMethod.setNegGoodwillType(srcInvestConsMethod.getNegGoodwillType());
		investConsMethod.setIsPostToInvesteeConsUnit(srcInvestConsMethod.getIsPostToInvesteeConsUnit());
		investConsMethod.setIsGoodwillExcept(srcInvestConsMethod.getIsGoodwillExcept());
		investConsMethod.setIsNegGoodwillExcept(srcInvestConsMethod.getIsNegGoodwillExcept());
		return investConsMethod;
	}

}
