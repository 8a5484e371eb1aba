/*
 * Evaluates the configuration dependencies attached to a single BOM detail row and writes their
 * results into that row's data. The caller passes each row to callback, which stores it in bomDtl
 * and then takes one of two paths. For type 2 it evaluates the row's one selection condition as a
 * boolean. For type 3 or 4 it runs every type-3 and then every type-4 procedure. Each procedure's
 * script runs in the bill's document, and a non-blank result is stored in the dataTable column
 * mapped from the characteristic's field. getValue reads values through the vc_GetValue script
 * function.
 */
package com.vellelia.erp.pp.vc.exp;

import com.vellelia.erp.billentity.EPP_DependencyReference_Grid2;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.PP_Dependency;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

public class BOMContext implements IDependCallback {

	private RichDocumentContext context;
	private AbstractBillEntity billEntity;
	/**
	 * Replaced on every callback call; the lookup helpers read it, so callback must set it before
	 * anything else runs.
	 */
	private EPP_MaterialBOMDtl bomDtl;
	/**
	 * Row values that procedure results are written into; Quantity and RequirementQuantity are
	 * also read from here.
	 */
	private DataTable dataTable;
	
	public BOMContext(RichDocumentContext context,AbstractBillEntity billEntity,DataTable dt) {
		this.context = context;
		this.billEntity = billEntity;
		this.dataTable = dt;
	}
	
	/**
	 * Keeps the owning BOM's dependency reference rows whose POID equals this detail's OID and
	 * whose DenpendencyType matches; the list may be empty.
	 */
	private List<EPP_DependencyReference_Grid2> getDependencyReferenceGrid2(int denpendencyType) throws Throwable {
		PP_MaterialBOM bom = (PP_MaterialBOM)this.bomDtl.getBillEntity();
		Map<String, Object> conditions = EntityUtil.toMap(new Object[]{"POID", this.bomDtl.getOID(),"DenpendencyType", denpendencyType});
		List<EPP_DependencyReference_Grid2> list = EntityUtil.filter(bom.epp_dependencyReference_Grid2s(), conditions);

		return list;
	}
	
	/**
	 * With no selection condition the row counts as selected; exactly one is evaluated and
	 * converted to boolean; more than one throws.
	 */
	private boolean checkSelectionCondition(AbstractBillEntity mainBillEntity) throws Throwable {
		List<EPP_DependencyReference_Grid2> references = this.getDependencyReferenceGrid2(2);
		if(references.size() == 0) {
			return true;
		}
		if(references.size() > 1) {
			throw new Exception("存在多个选择条件!");
		}
		Long dependID = references.get(0).getDependencyID();
		PP_Dependency dependency = PP_Dependency.loader(this.context).load(dependID);
		String code = dependency.getSourceCodeText();
		Object result = mainBillEntity.document.evaluate(code, "相关性选择条件执行");
		if(TypeConvertor.toBoolean(result)) {
			return true;
		} else {
			return false;
		}
		
	}
	
	/**
	 * Runs references in grid order, skipping blank results and characteristics with ID zero or
	 * below; a characteristic on any table other than EPP_MaterialBOMDtl aborts with an exception.
	 */
	private void executeDependencies(AbstractBillEntity mainBillEntity,int denpendencyType) throws Throwable {
		List<EPP_DependencyReference_Grid2> references = this.getDependencyReferenceGrid2(denpendencyType);
		for(EPP_DependencyReference_Grid2 r:references) {
			Long dependID = r.getDependencyID();
			PP_Dependency dependency = PP_Dependency.loader(this.context).load(dependID);
			String code = dependency.getSourceCodeText();
			Object result = mainBillEntity.document.evaluate(code, "相关性程序执行");
			if(ERPStringUtil.isBlankOrNull(result)) {
				continue;
			}
			Long characteristicID = dependency.getCharacteristicID();
			MM_Characteristic characteristic = MM_Characteristic.load(this.context, characteristicID);
			if(characteristicID <= 0) {
				continue;
			}
			if(!characteristic.getTableName().equalsIgnoreCase("EPP_MaterialBOMDtl")) {
				throw new Exception("相关性" + dependency.getCodeName() + "中引用的特性 " + characteristic.getCodeName() + " 不能在BOM中处理");
			}
			// The characteristic names a field key, but dataTable is addressed by column key, so
			// the BOM form's IDLookup translates it.
			IDLookup idLookup = IDLookup.getIDLookup(PP_MaterialBOM.metaForm(this.context));
			String key = idLookup.getColumnKeyByFieldKey(characteristic.getFieldName());
			// Read before the write below so the old quantity is still available for scaling.
			BigDecimal quantity = dataTable.getNumeric("Quantity");
			dataTable.setObject(key,TypeConvertor.toBigDecimal(result));
			// Example: old Quantity 2, new Quantity 5, RequirementQuantity 3 gives 3 × 5 / 2 =
			// 7.500, kept to three decimals and rounded up; a null or zero old quantity skips this
			// step and avoids dividing by zero.
			if(characteristic.getFieldName().equalsIgnoreCase("Quantity") && quantity != null && quantity.signum() != 0) {
				// 按新旧数量的比例调整需求数量
				BigDecimal requirementQuantity = dataTable.getNumeric("RequirementQuantity").multiply(dataTable.getNumeric("Quantity")).divide(quantity, 3, RoundingMode.CEILING);
				dataTable.setNumeric("RequirementQuantity", requirementQuantity);
			}
		}
	}
	
	/*
	 * 相关性运行时回调函数
	 * @param type - 2 前置条件(返回布尔结果) 3,4后置指向(返回结果忽略)
	 */
	@Override
	public Object callback(AbstractTableEntity tableEntity,int type) throws Throwable {
		this.bomDtl = (EPP_MaterialBOMDtl) tableEntity;
		// Type 3 and type 4 both run both passes, always 3 before 4, so type-4 scripts see type-3
		// results; any other type throws.
		switch(type) {
		case 2:
			return this.checkSelectionCondition(this.billEntity);
		case 3:
		case 4:
			this.executeDependencies(this.billEntity, 3);
			this.executeDependencies(this.billEntity, 4);
			return null;
		}
		throw new Exception();
	}

	@Override
	public String getValue(String tableKey) throws Throwable {
		// tableKey is placed inside single quotes in the script text unchanged.
		return TypeConvertor.toString(this.billEntity.document.evaluate("vc_GetValue('" + tableKey + "')", "获取特性值"));
	}

}
