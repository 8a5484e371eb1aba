/*
 * Formula functions for a material's inspection setup rows and for inspection lot origins. Lookups
 * resolve an inspection type to its origin through the origin detail table, whose SOID points to
 * the origin head. The origin code found this way is stored on each new setup row, and the
 * preferred-type and MM-active checks later compare it. Activation changes, single or mass, either
 * flip the active flag of an existing setup row or insert a new row with defaults copied from the
 * inspection type, then save under V_Material. The remaining methods scan the document's
 * EGS_Material_InspectionSetup table to validate or summarise it.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EGS_Material_InspectionSetup;
import com.vellelia.erp.billentity.EQM_CatalogTypes;
import com.vellelia.erp.billentity.EQM_InspectionLotOrigin;
import com.vellelia.erp.billentity.EQM_InspectionLotOriginDtl;
import com.vellelia.erp.billentity.EQM_InspectionTypes;
import com.vellelia.erp.billentity.EQM_SelectedSetsHead;
import com.vellelia.erp.common.constant.QMConstant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class InspectionTypesFormula extends EntityContextAction {

	/**
	 * 构造函数
	 * @param context
	 */
	public InspectionTypesFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 通过检验类型获得检验来源代码
	 * @param InspectionTypeID:检验类型ID
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getInspectionLotOriginCodeByInspectionType(Long InspectionTypeID) throws Throwable
	{
		// A non-positive ID means no type is chosen, so no query runs. The same empty string also
		// covers a type with no origin detail and a detail whose head does not load.
		if (InspectionTypeID <= 0) {
			return "";
		}
		EQM_InspectionLotOriginDtl oQM_InspectionLotOriginDtl = EQM_InspectionLotOriginDtl.loader(this._context).InspectionTypeID(InspectionTypeID).load();
		if (oQM_InspectionLotOriginDtl == null) {
			return "";
		}
		// The detail row's SOID is the OID of its owning origin head, so the head is loaded by
		// that value to read its code.
		EQM_InspectionLotOrigin oQM_InspectionLotOrigin = EQM_InspectionLotOrigin.loader(this._context).OID(oQM_InspectionLotOriginDtl.getSOID()).load();
		if (oQM_InspectionLotOrigin == null) {
			return "";
		}
		return oQM_InspectionLotOrigin.getCode();
	}

	/**
	 * 通过检验类型获得检验来源
	 * @param InspectionTypeID:检验类型ID
	 * @return
	 * @throws Throwable
	 */
	public Long getInspectionLotOriginByInspectionType(Long InspectionTypeID) throws Throwable {
		// Here 0 is the "no origin" result, in place of the empty string used by the code lookup
		// above.
		if (InspectionTypeID <= 0) {
			return 0l;
		}
		EQM_InspectionLotOriginDtl oQM_InspectionLotOriginDtl = EQM_InspectionLotOriginDtl.loader(_context).InspectionTypeID(InspectionTypeID).load();
		if (oQM_InspectionLotOriginDtl == null) {
			return 0l;
		}
		// This returns the detail row's SOID, which is the OID of the origin head whose code the
		// method above returns.
		return oQM_InspectionLotOriginDtl.getSOID();
	}

	/**
	 * 格式化代码:
	 * @param code
	 * @return
	 */
	private static String formatCode(String code) {
		// Builds one "code,caption;" entry, with the caption taken from the QMConstant map keyed
		// by the code; for code 1 the entry is "1," plus the caption mapped to 1 plus ";".
		return code + "," + QMConstant.ControlInspectionLotCreation_Caption.get(code) + ";";
	}

	/**
	 * 根据检验来源存根，获取控制检验批创建标志
	 * @param originCode
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getControlInspectionLotCreation4InspectionLot(String originCode) throws Throwable {
		String result = "";
		// A blank origin returns a fixed single entry instead of the empty string used for origins
		// without codes.
		if (StringUtil.isBlankOrNull(originCode)) {
			return "无,_";
		}
		// Origins 02, 03, 06, 07, 09 and 13, and any code not listed, add nothing, so result stays
		// empty and the method returns "". All comparisons ignore case.
		List<String> list = new ArrayList<String>();
		if (originCode.equalsIgnoreCase("01"))
		{
			list.add("1");
			list.add("2");
			list.add("X");
			list.add("_");
			// For origin 01 this appends four entries, giving 1,c1;2,c2;X,cX;_,c_; where each c is
			// the caption mapped to that code.
			for (int i = 0; i < list.size(); i++) {
				result = result + formatCode(list.get(i));
			}

		} else if (originCode.equalsIgnoreCase("02") || originCode.equalsIgnoreCase("03")) {

		} else if (originCode.equalsIgnoreCase("04")) {
			list.add("1");
			list.add("2");
			list.add("X");
			list.add("Y");
			list.add("_");
			for (int i = 0; i < list.size(); i++) {
				result = result + formatCode(list.get(i));
			}

		} else if (originCode.equalsIgnoreCase("05")) {
			list.add("1");
			list.add("2");
			list.add("_");
			for (int i = 0; i < list.size(); i++) {
				result = result + formatCode(list.get(i));
			}

		} else if (originCode.equalsIgnoreCase("06") || originCode.equalsIgnoreCase("07")) {

		} else if (originCode.equalsIgnoreCase("08")) {
			list.add("1");
			list.add("2");
			list.add("X_MB1B");
			list.add("_");
			for (int i = 0; i < list.size(); i++) {
				result = result + formatCode(list.get(i));
			}
		} else if (originCode.equalsIgnoreCase("09")) {

		} else if (originCode.equalsIgnoreCase("10")) {
			// Origins 10, 11 and 12 produce the same two codes, 3 and _OutboundDelivery.
			list.add("3");
			list.add("_OutboundDelivery");
			for (int i = 0; i < list.size(); i++) {
				result = result + formatCode(list.get(i));
			}
		} else if (originCode.equalsIgnoreCase("11")) {
			list.add("3");
			list.add("_OutboundDelivery");
			for (int i = 0; i < list.size(); i++) {
				result = result + formatCode(list.get(i));
			}
		} else if (originCode.equalsIgnoreCase("12")) {
			list.add("3");
			list.add("_OutboundDelivery");
			for (int i = 0; i < list.size(); i++) {
				result = result + formatCode(list.get(i));
			}
		} else if (originCode.equalsIgnoreCase("13")) {

		}
		
		// Every entry ends in ';', so the last character is cut: for origin 05 the text
		// 1,c1;2,c2;_,c_; becomes 1,c1;2,c2;_,c_. An empty result is returned as is, because
		// substring(0, -1) would throw.
		if (result.length() > 0) {
			return result.substring(0, result.length() - 1);
		} else {
			return result;
		}
	}

	/**
	 * 物料检验设置界面有关检验类型改变 系统根据动作值新增或更改其检验状态
	 * @param action
	 * @param PlantID
	 * @param SOID
	 * @param QM_InspectionTypesID
	 * @throws Throwable
	 */
	public void materialsInspectionSetupDataChange(String action, Long PlantID, Long SOID, Long QM_InspectionTypesID) throws Throwable {
		// SOID is the material ID here; it is passed on as MaterialID when a row is inserted. Any
		// non-positive key skips the change.
		if (PlantID <= 0 || SOID <= 0 || QM_InspectionTypesID <= 0) {
			return;
		}
		// Finds the existing setup row for this plant, material and inspection type; null means
		// there is none yet.
		EGS_Material_InspectionSetup m_InspectionSetup = EGS_Material_InspectionSetup.loader(_context).PlantID(PlantID).SOID(SOID).QM_InspectionTypesID(QM_InspectionTypesID).load();
		// Only IsActivate, in any case, activates; every other action string deactivates.
		if (action.equalsIgnoreCase("IsActivate")) {
			if (m_InspectionSetup == null) {
				// Activating a type the material has no row for creates the row already active.
				insertInspectionSetup(PlantID, SOID, QM_InspectionTypesID);
			} else {// 将数据状态置为激活
				m_InspectionSetup.setIsInspectionTypeActive(1);// 置为激活
				save(m_InspectionSetup, "V_Material");
			}
		} else {
			// Deactivating a type with no row does nothing, so no inactive rows are ever created
			// here.
			if (m_InspectionSetup == null) {
				return;
			} else {// 将数据状态置为不激活
				m_InspectionSetup.setIsInspectionTypeActive(0);
				save(m_InspectionSetup, "V_Material");
			}
		}
	}

	/**
	 * 某物料 对应工厂不存在检验类型，初始化,新增表体一条数据
	 * @param PlantID
	 * @param MaterialID
	 * @param oid
	 * @throws Throwable
	 */
	private void insertInspectionSetup(Long PlantID, Long MaterialID, Long oid) throws Throwable {
		// The row is inserted into the current document's setup table and wrapped as an entity at
		// that position with a fresh auto ID, which is also written as its OID.
		DataTable dt = getDocument().getDataTable("EGS_Material_InspectionSetup");
		int pos = dt.insert();
		Long newOid = getMidContext().getAutoID();
		EGS_Material_InspectionSetup newMI = new EGS_Material_InspectionSetup(dt, newOid, pos);
		// Parameter oid is the inspection type ID, not the row's OID; the new row starts active
		// and not preferred.
		newMI.setSOID(MaterialID);
		newMI.setOID(newOid);
		newMI.setQM_InspectionTypesID(oid);
		newMI.setIsPreferredInspectionType(0);
		newMI.setIsInspectionTypeActive(1);// 置为激活
		// The origin code stored here is what checkPreferredInspectionType and QM4MMActive later
		// compare, without reloading the type.
		newMI.setQM_InspectionLotOriginCode(getInspectionLotOriginCodeByInspectionType(oid));// 检验来源代码
		newMI.setPlantID(PlantID);
		// The remaining settings are defaults copied from the inspection type master. The dynamic
		// modification rule field takes the type's rule ID.
		EQM_InspectionTypes oQM_InspectionTypes = EQM_InspectionTypes.load(_context, oid);
		newMI.setIsPost2InspectionStock(oQM_InspectionTypes.getIsPosttoInspectionStock());// 过采购订单收货到检验库存
		newMI.setIsInspectWithMaterialSpec(oQM_InspectionTypes.getIsSpecificationInspect());// 根据物料说明检验
		newMI.setIsInspectWithTaskList(oQM_InspectionTypes.getIsTaskListInspection());// 根据检验计划检验
		newMI.setIsAutoSpecificationAssignment(oQM_InspectionTypes.getIsAutoSpecifiAssign());// 自动指定规范项目
		newMI.setIsInspectByCharacteristics(oQM_InspectionTypes.getIsRecordCharacResult());// 按特性检验
		newMI.setSamplingProcedureID(oQM_InspectionTypes.getSamplingProcedureID());// 抽样方案
		newMI.setIsAllInspection(oQM_InspectionTypes.getIsAllInspection());// 全检标志
		newMI.setInspectionPercentage(oQM_InspectionTypes.getInspectionPercentage());// 抽样百分数
		newMI.setIsSampleCalculationManually(oQM_InspectionTypes.getIsTrigSampCalcManually());// 手动执行抽样检查
		newMI.setIsEnterSampleManually(oQM_InspectionTypes.getIsEnterSampleManually());// 处理检验样本清单
		newMI.setDynamicModificationRule(oQM_InspectionTypes.getDynamicModificationRuleID());// 修改规则
		newMI.setIsSkipsAllowed(oQM_InspectionTypes.getIsSkipsAllowed());// 允许跳过
		newMI.setAverageInspectionDuration(oQM_InspectionTypes.getAverageInspectionDuration());// 平均检验周期
		newMI.setControlInspectionLotCreation(oQM_InspectionTypes.getControlInsLot());// 控制检验批创建
		save(newMI, "V_Material");
	}

	/**
	 * 检验设置,不能重复设置相同检验类型
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void checkRepeatInspectionType() throws Throwable {
		// Compares each pair of rows once, with j starting after i, so n rows take n(n-1)/2
		// comparisons; the first repeated inspection type ID throws.
		DataTable DataTable = getDocument().getDataTable("EGS_Material_InspectionSetup");
		for (int i = 0; i < DataTable.size(); i++) {
			Long rQM_InspectionTypesID = DataTable.getLong(i, "QM_InspectionTypesID");
			for (int j = i + 1; j < DataTable.size(); j++) {
				Long sQM_InspectionTypesID = DataTable.getLong(j, "QM_InspectionTypesID");
				if (rQM_InspectionTypesID.equals(sQM_InspectionTypesID)) {
					throw new Exception("检验类型不能重复设置!");
				}
			}
		}
	}

	/**
	 * 保存检查有关取值时，确认首选的检验类型不可有多个相同的检验来源在激活状态
	 * 
	 * @throws Throwable
	 */
	public void checkPreferredInspectionType() throws Throwable {
		// Only rows flagged preferred take part. Two preferred rows whose origin codes match,
		// ignoring case, throw, so each origin may have at most one preferred type.
		DataTable DataTable = getDocument().getDataTable("EGS_Material_InspectionSetup");
		for (int i = 0; i < DataTable.size(); i++) {
			int IsPreferredInspectionType = DataTable.getInt(i, "IsPreferredInspectionType");
			if (IsPreferredInspectionType != 0) {
				String r = DataTable.getString(i, "QM_InspectionLotOriginCode");
				for (int j = i + 1; j < DataTable.size(); j++) {
					int j_k = DataTable.getInt(j, "IsPreferredInspectionType");
					if (j_k != 0) {
						String j_r = DataTable.getString(j, "QM_InspectionLotOriginCode");
						if (r.equalsIgnoreCase(j_r)) {
							// For rows (preferred, 01), (not preferred, 01) and (preferred, 01),
							// the first and third clash and the message names origin 01.
							throw new Exception("不允许检验来源 " + r + " 下有多个检验类型设置为首先检验类型！");
						}
					}
				}
			}
		}
	}

	/**
	 * 检验来源是否为01 且被激活
	 * 
	 * @return
	 * @throws Throwable
	 */
	public boolean QM4MMActive() throws Throwable {
		return QM4MMActive(null);
	}

	/**
	 * 检验来源是否为01 且被激活
	 * 
	 * @param obj 未使用
	 * @return
	 * @throws Throwable
	 */
	public boolean QM4MMActive(Object obj) throws Throwable {
		DataTable dt_mMIS = getDocument().getDataTable("EGS_Material_InspectionSetup");
		for (int i = 0; i < dt_mMIS.size(); i++) {
			Long QM_InspectionTypesID = dt_mMIS.getLong(i, "QM_InspectionTypesID");
			// A row counts only when it has an inspection type, is active and has origin code 01
			// in any case. The first such row ends the scan with true.
			if (QM_InspectionTypesID > 0 && dt_mMIS.getInt(i, "IsInspectionTypeActive") != 0
					&& dt_mMIS.getString(i, "QM_InspectionLotOriginCode").equalsIgnoreCase("01")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否存在检验设置
	 * 
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int getInspectionSetup() throws Throwable {
		return getInspectionSetup(null);
	}

	/**
	 * 是否存在检验设置
	 * 
	 * @param obj 未使用
	 * @return
	 * @throws Throwable
	 */
	public int getInspectionSetup(Object obj) throws Throwable {
		DataTable dt_mMIS = getDocument().getDataTable("EGS_Material_InspectionSetup");
		// Returns 1 when at least one row is active. It returns 0 for a missing table, an empty
		// table, or a table whose rows are all inactive.
		if (dt_mMIS == null) {
			return 0;
		}
		if (dt_mMIS.size() == 0) {
			return 0;
		} else {
			for (int i = 0; i < dt_mMIS.size(); i++) {
				int IsInspectionTypeActive = dt_mMIS.getInt(i, "IsInspectionTypeActive");
				if (IsInspectionTypeActive != 0) {
					return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * 物料检验设置界面有关检验类型改变 系统根据动作值新增或更改其检验状态 选择有效区域的数据
	 * 
	 * @param action
	 *            如果动作包含 IsActivate 则表示激活为IsDeactivate 则表示不激活
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void materialsInspectionSetupDataMassChange(String action) throws Throwable {
		RichDocument _document = getDocument();
		// The material rows are read from whichever table the form binds the MaterialID field to,
		// resolved through the form's ID lookup.
		DataTable dt_Material = _document.getDataTable(IDLookup.getIDLookup(_document.getMetaForm()).getTableNameByFieldKey("MaterialID"));
		Long InspectionTypeID = TypeConvertor.toLong(_document.getHeadFieldValue("Act_InspectionTypeID"));
		// IsDeactivate reads the type from the deactivation head field; every other action keeps
		// the type read from the activation field.
		if (action.equalsIgnoreCase("IsDeactivate")) {
			InspectionTypeID = TypeConvertor.toLong(_document.getHeadFieldValue("Deact_InspectionTypeID"));
		}
		if (InspectionTypeID <= 0) {
			return;
		}
		// Only rows ticked in the non-stored selection column are changed, each through the
		// single-row method. Rows with a non-positive plant or material are skipped there.
		for (int i = 0; i < dt_Material.size(); i++) {
			int IsSelect_NODB = dt_Material.getInt(i, "IsSelect_NODB");
			if (IsSelect_NODB != 0) {
				Long PlantID = dt_Material.getLong(i, "PlantID");
				Long MaterialID = dt_Material.getLong(i, "MaterialID");
				materialsInspectionSetupDataChange(action, PlantID, MaterialID, InspectionTypeID);
			}
		}
	}
	
	/**
	 * 判断选择集的合法性
	 * @param CatalogID
	 * @param SelectedSet
	 * @return
	 * @throws Throwable
	 */
	public Boolean checkSelectedSets(Long CatalogID,String SelectedSet)throws Throwable
	{
		// A missing catalog or a blank selected set is accepted without any lookup.
		if(CatalogID <=0||StringUtil.isBlankOrStrNull(SelectedSet)){
			return true;
		}
		// The catalog is loaded only to put its code in the error message.
		EQM_CatalogTypes oQM_CatalogTypes = EQM_CatalogTypes.load(_context, CatalogID);
		List<EQM_SelectedSetsHead> list=EQM_SelectedSetsHead.loader(_context).CatalogID(CatalogID).SelectedSet(SelectedSet).loadList();
		if(list==null){
			throw new Exception("在目录 "+oQM_CatalogTypes.getCode()+" 中没有建立选择集 "+SelectedSet);
		}
		return true;
	}
}
