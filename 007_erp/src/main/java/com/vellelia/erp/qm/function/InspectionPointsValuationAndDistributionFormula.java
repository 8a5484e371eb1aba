/*
 * Formula helpers behind the inspection point valuation screens read values from inspection lots,
 * inspection points, plant-level settings, selected-set details, part batches and valuation rows.
 * Every lookup first checks for a non-positive ID and for a record that is not found, and returns
 * a sentinel in those cases: -1, 0, 0L or "". The selected-set detail is found by checking the
 * parent document's characteristic table for any rejection, which picks either the accept branch
 * or the reject branch. That branch takes the detail from the inspection point and falls back to
 * the plant-level setting. setResultRecordInspectionPoints copies this document's header values
 * into the parent document.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EQM_InspPointValuation;
import com.vellelia.erp.billentity.EQM_InspectionLot_process;
import com.vellelia.erp.billentity.EQM_PartBatch;
import com.vellelia.erp.billentity.EQM_PlantLevelSetting;
import com.vellelia.erp.billentity.EQM_SelectedSetDtl;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_InspectionPoint;
import com.vellelia.erp.billentity.QM_PlantLevelSetting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class InspectionPointsValuationAndDistributionFormula extends EntityContextAction {

	public InspectionPointsValuationAndDistributionFormula(RichDocumentContext context) {

		super(context);
}
	// 检验点完成状态
	// 检验批
	// 业务工序号
	public int getInspectionPointsCompletion(Long EQM_InspectionLot, String BusinessProcess) throws Throwable {
		if (EQM_InspectionLot <= 0 || BusinessProcess.isEmpty())
			return -1;
		EQM_InspectionLot_process epp_Inspectionlot_epp_process = EQM_InspectionLot_process.loader(_context)
				.SOID(EQM_InspectionLot).ProcessNo(BusinessProcess).load();
		// 若无值，则返回-1
		if(epp_Inspectionlot_epp_process == null) return -1;
		return epp_Inspectionlot_epp_process.getIsInspectComplete();
	}

	public int getPartialLotAssign(Long inspectionLotID, Long purPlantID) throws Throwable {
		if (inspectionLotID <= 0)
			return -1;
		QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, inspectionLotID);
		if (inspectionLot == null)
			return -1;
		int result = inspectionLot.getPartialLotAssign();
		// A lot value of 5 sends the lookup to the plant setting. For example, a lot value of 5
		// with a plant value of 3 returns 3. Any other lot value, such as 2, is returned as it is.
		if (result == 5) {
			return this.getPlantPartialLotAssign(purPlantID);
		} else {
			return result;
		}
	}

	// 取工厂级下批次分配
	private int getPlantPartialLotAssign(Long purPlantID) throws Throwable {
		// 工厂
		if (purPlantID <= 0)
			return 0;
		QM_PlantLevelSetting level1 = QM_PlantLevelSetting.loader(_context).PlantID(purPlantID).load();
		if (level1 == null)
			return 0;
		int result1 = level1.getPartialLotAssign();
		// At plant level, 5 would also defer, but there is no higher level to defer to, so it
		// becomes 0. A missing plant or a missing setting also gives 0.
		if (result1 == 5) {
			return 0;
		}
		return result1;
	}

	// 取基本计量单位
	// 检验批
	public Long getInspectionPointsUnitID(Long EQM_InspectionLot) throws Throwable {
		if (EQM_InspectionLot <= 0)
			return 0L;
		QM_InspectionLot epp_Inspectionlot = QM_InspectionLot.load(_context, EQM_InspectionLot);
		if (epp_Inspectionlot == null)
			return 0L;
		// Returns the base unit of the inspection lot. It returns 0L when the ID is non-positive
		// or the lot does not exist.
		return epp_Inspectionlot.getBaseUnitID();
	}

	// 带出检验点评估明细ID
	// 检验点
	// 工厂
	public Long getSelectSetBillDtlID(Long QM_InspectionPoint, Long Plant) throws Throwable {
		if (QM_InspectionPoint <= 0 || Plant <= 0)
			return 0L;

		// If any characteristic row of the parent document is flagged as rejected, the reject
		// detail is used. Otherwise the accept detail is used. Both branches fall back to the
		// plant-level default.
		if (this.getRejectStatus() == 0) {
			return this.resolveAcceptSelectSetDtlOID(QM_InspectionPoint, Plant);
		} else {
			return this.resolveRejectSelectSetDtlOID(QM_InspectionPoint, Plant);
		}
	}

	/**
	 * Reads the inspection point's accept detail OID. If the point has none (a value of zero or
	 * less), it uses the plant-level SelectSetDtlOID. A missing point returns 0L and does not fall
	 * back.
	 */
	private Long resolveAcceptSelectSetDtlOID(Long QM_InspectionPoint, Long Plant) throws Throwable {

		if (QM_InspectionPoint <= 0 || Plant <= 0)
			return 0L;

		QM_InspectionPoint Detm_InspectionPoint = com.vellelia.erp.billentity.QM_InspectionPoint.load(_context, QM_InspectionPoint);

		if (Detm_InspectionPoint == null)
			return 0L;
		Long result = Detm_InspectionPoint.getAcceptSelectSetDtlOID();
		if (result <= 0)// 没取到默认值时
		{
			return this.resolvePlantSelectSetDtlOID(Plant);
		}

		return result;
	}

	/**
	 * Works the same way as the accept resolver but reads RejectSelectSetDtlOID. For example, a
	 * reject OID of 0 with a plant-level OID of 42 returns 42.
	 */
	private Long resolveRejectSelectSetDtlOID(Long QM_InspectionPoint, Long Plant) throws Throwable {

		if (QM_InspectionPoint <= 0 || Plant <= 0)
			return 0L;

		QM_InspectionPoint Detm_InspectionPoint = com.vellelia.erp.billentity.QM_InspectionPoint.load(_context, QM_InspectionPoint);

		if (Detm_InspectionPoint == null)
			return 0L;
		Long result = Detm_InspectionPoint.getRejectSelectSetDtlOID();
		if (result <= 0)// 没取到默认值时
		{
			return this.resolvePlantSelectSetDtlOID(Plant);
		}

		return result;
	}

	/**
	 * Shared plant-level fallback for both resolvers. It gives 0L for a non-positive plant, a
	 * missing setting, or a non-positive stored OID, so callers only ever see a positive OID or
	 * 0L.
	 */
	private Long resolvePlantSelectSetDtlOID(Long Plant) throws Throwable {

		if (Plant <= 0)
			return 0L;

		QM_PlantLevelSetting plantLevelSetting = QM_PlantLevelSetting.loader(_context).PlantID(Plant).load();

		// 工厂级为空
		if (plantLevelSetting == null)
			return 0L;

		// 工厂级组内ID
		Long plantLevelSelectSetDtlOID = plantLevelSetting.getSelectSetDtlOID();

		if (plantLevelSelectSetDtlOID <= 0)
			return 0L;

		return plantLevelSelectSetDtlOID;
	}

	/**
	 * Scans the parent document's EQM_InspectionLot_InspChar table and returns 1 at the first row
	 * whose IsReject is not zero. An empty table, or a table with no flagged rows, returns 0.
	 */
	private int getRejectStatus() throws Throwable {
		DataTable EQM_InspectionLot_InspChars = this._context.getParentDocument()
				.getDataTable("EQM_InspectionLot_InspChar");
		for (int i = 0; i < EQM_InspectionLot_InspChars.size(); i++) {
			if (EQM_InspectionLot_InspChars.getInt(i, "IsReject") != 0) {
				return 1;
			}
		}
		return 0;
	}

	// 自动带出检验点评估明细表头的简短文本
	// 带出检验点评估明细
	public String getInspectionPointValuationText(Long EQM_SelectedSetDtl) throws Throwable {
		// Returns the short text of the selected-set detail identified by OID. It returns "" for a
		// non-positive ID or when no detail matches.
		if (EQM_SelectedSetDtl <= 0)
			return "";
		EQM_SelectedSetDtl SelectedSetDtl = com.vellelia.erp.billentity.EQM_SelectedSetDtl.loader(_context).OID(EQM_SelectedSetDtl).load();
		if (SelectedSetDtl == null)
			return "";

		return SelectedSetDtl.getShortText();
	}

	// 返回评估到组
	// 带出检验点评估明细
	public Long getUDSelectedSetSOID(Long EQM_SelectedSetDtl) throws Throwable {
		if (EQM_SelectedSetDtl <= 0)
			return 0L;
		EQM_SelectedSetDtl SelectedSetDtl = com.vellelia.erp.billentity.EQM_SelectedSetDtl.loader(_context).OID(EQM_SelectedSetDtl).load();
		if (SelectedSetDtl == null)
			return 0L;

		// The detail's SOID is the selected set that owns it. That SOID becomes the value of the
		// "valuate to group" field.
		return SelectedSetDtl.getSOID();
	}

	// 检验点评估自动重赋值到检验结果事务记录单据检验点
	public void setResultRecordInspectionPoints() throws Throwable {
		// The current document is read before the parent is fetched. Then its header values are
		// written onto the parent, replacing whatever the parent held in those fields.
		RichDocument self = this.getDocument();
		// 取到父表单
		RichDocument parentDocument = this._context.getParentDocument();

		// 重新为父节点的值赋值
		SetParentDocument(self, parentDocument);
	}
	
	// 查看部分批次
	// 部分批次明细
	public int getPartBatch(Long EQM_PartBatch) throws Throwable {
		// Returns the part batch number stored on the part-batch record. It returns 0 when the ID
		// is non-positive or the record is missing.
		if (EQM_PartBatch <= 0)
			return 0;
		EQM_PartBatch PartBatch = com.vellelia.erp.billentity.EQM_PartBatch.loader(_context).OID(EQM_PartBatch).load();
		if (PartBatch == null)
			return 0;
		return PartBatch.getPartialBatch();
	}

	// 取值到检验点评估明细(简短文本）
	// 部分批次明细
	public String getShortText(Long EQM_PartBatch) throws Throwable {
		if (EQM_PartBatch <= 0)
			return "";
		EQM_PartBatch PartBatch = com.vellelia.erp.billentity.EQM_PartBatch.loader(_context).OID(EQM_PartBatch).load();
		if (PartBatch == null)
			return "";
		return PartBatch.getShortText();
	}

	// 取值到检验点评估明细（显示基于...部分批次评估）
	// 部分批次明细
	public String getPartBatchValuationText(Long EQM_PartBatch) throws Throwable {
		if (EQM_PartBatch <= 0)
			return "";
		EQM_PartBatch PartBatch = com.vellelia.erp.billentity.EQM_PartBatch.loader(_context).OID(EQM_PartBatch).load();
		if (PartBatch == null)
			return "";
		return PartBatch.getPartialBatchValuationText();
	}

	// 给部分批次赋值
	// 检验批
	public int getMaxPartBatch(Long EQM_InspectionLot_1) throws Throwable {
		if (EQM_InspectionLot_1 <= 0)
			return 0;
		// Finds the highest existing PartialBatch for the lot and returns the next number. For
		// example, existing batches 1, 2 and 3 give 4.
		SqlString sql = new SqlString()
				.append("select Max(PartialBatch) PartBatch from EQM_PartBatch where InspectionLotSOID = ")
				.appendPara(EQM_InspectionLot_1);
		String str = this.getResultSet(sql).getString("PartBatch");
		// When the lot has no part batches, MAX yields null or blank, so numbering starts at 1.
		if (StringUtil.isBlankOrNull(str)) {
			return 1;
		} else {
			return TypeConvertor.toInteger(str) + 1;
		}
	}

	// 部分批次带出检验点评估
	// 特性检验单据
	// 检验特性
	public Long getPartBatchBillIDDefaultValue(Long QM_InspectionChar, String QM_InspectionChar2) throws Throwable {
		// Searches the valuation rows for this bill and process number and returns the first
		// positive PartBatchSOID, in list order. If none is found, it retries with process "0010".
		if (QM_InspectionChar <= 0 || StringUtil.isBlankOrStrNull(QM_InspectionChar2)) {
			return 0L;
		}
		List<EQM_InspPointValuation> EQM_InspPointValuations = EQM_InspPointValuation.loader(_context)
				.BillID(QM_InspectionChar).ParentProcessNo(QM_InspectionChar2).loadList();
		if (EQM_InspPointValuations != null) {
			for (EQM_InspPointValuation model : EQM_InspPointValuations) {
				Long partBatchSOID = model.getPartBatchSOID();
				if (partBatchSOID > 0) {
					return partBatchSOID;
				}
			}
		}
		return this.getDefaultPartBatchSOID(QM_InspectionChar);
	}

	// 返回0010部分批次评估ID
	private Long getDefaultPartBatchSOID(Long QM_InspectionChar) throws Throwable {
		// The fallback searches the same bill under process "0010" and returns 0L if no row there
		// has a positive PartBatchSOID either.
		List<EQM_InspPointValuation> EQM_InspPointValuations = EQM_InspPointValuation.loader(_context)
				.BillID(QM_InspectionChar).ParentProcessNo("0010").loadList();
		if (EQM_InspPointValuations != null) {
			for (EQM_InspPointValuation model : EQM_InspPointValuations) {
				Long partBatchSOID = model.getPartBatchSOID();
				if (partBatchSOID > 0) {
					return partBatchSOID;
				}
			}
		}
		return 0L;
	}

	/**
	 * AcceptSelectSetDtlOID RejectSelectSetDtlOID SelectSetDtlOID(Common)
	 * PlantLevelSetting UDSelectedSetSOID (Common) QM_InspectionPoint Set
	 * UDSelectedSetGroupView Group LangKey List QM_Code
	 * 
	 * @param Select_QM_InspectionPoint
	 * @param Select_PlantLevelSetting
	 * @return filter condition on PlantID and SOID
	 * @throws Throwable
	 */
	public SqlString getCodeFilter(Long Select_QM_InspectionPoint, Long Select_PlantLevelSetting) throws Throwable {
		// "1=2" is a condition that matches no row. A non-positive inspection point therefore
		// yields an empty code list.
		SqlString conditionSql = new SqlString();
		if (Select_QM_InspectionPoint <= 0) {
			conditionSql.append("1=2");
		} else {
			QM_InspectionPoint model = QM_InspectionPoint.load(_context, Select_QM_InspectionPoint);
			// An inspection point with no plant takes its filter from the plant-level setting. An
			// inspection point with a plant builds the filter from its own plant and selected set.
			if (model.getPlantID() <= 0) {
				conditionSql = this.buildPlantLevelCodeFilter(Select_PlantLevelSetting);
			} else {
				conditionSql.append("PlantID=").appendPara(model.getPlantID());
				// The SOID clause is added only when a selected set is present. For example, plant
				// 100 with set 7 gives "PlantID=? and SOID=?" bound to 100 and 7, and plant 100
				// with set 0 gives "PlantID=?" alone.
				if (model.getSelectedSetSOID() > 0) {
					conditionSql.append(" and SOID=").appendPara(model.getSelectedSetSOID());
				}
			}
		}
		return conditionSql;
	}

	private SqlString buildPlantLevelCodeFilter(Long Select_PlantLevelSetting) throws Throwable {
		SqlString conditionSql = new SqlString();
		if (Select_PlantLevelSetting <= 0) {
			conditionSql.append("1=2");
		} else {
			EQM_PlantLevelSetting model = EQM_PlantLevelSetting.loader(_context).OID(Select_PlantLevelSetting).load();
			// A missing setting, or one with no inspection-point plant, also falls back to "1=2"
			// so that no codes are listed.
			if (model == null || model.getInspectionPointPlantID() <= 0) {
				conditionSql.append("1=2");
			} else {
				conditionSql.append("PlantID=").appendPara(model.getInspectionPointPlantID());
				if (model.getSelectedSetSOID() > 0) {
					conditionSql.append(" and SOID=").appendPara(model.getSelectedSetSOID());
				}
			}
		}
		return conditionSql;
	}

	/**
	 * Copies a fixed set of header fields from the child document to the parent. Any field not
	 * named here stays as the parent had it.
	 */
	private void SetParentDocument(RichDocument selfDocument, RichDocument parentDocument) throws Throwable {
		parentDocument.setHeadFieldValue("Yield", selfDocument.getHeadFieldValue("Yield"));
		parentDocument.setHeadFieldValue("Scrap", selfDocument.getHeadFieldValue("Scrap"));
		parentDocument.setHeadFieldValue("ReworkQuantity", selfDocument.getHeadFieldValue("ReworkQuantity"));
		parentDocument.setHeadFieldValue("SelectSetDtlOID", selfDocument.getHeadFieldValue("SelectSetDtlOID"));
		parentDocument.setHeadFieldValue("InspectionPointValuation",
				selfDocument.getHeadFieldValue("InspectionPointValuation"));
		parentDocument.setHeadFieldValue("InspectionPointValuationText",
				selfDocument.getHeadFieldValue("InspectionPointValuationText"));
		// 评估到组 取自带出检验点评估明细事件----------start-------
		parentDocument.setHeadFieldValue("UDSelectedSetSOID", selfDocument.getHeadFieldValue("UDSelectedSetSOID"));
		// 评估到组 取自带出检验点评估明细事件----------end-------
		parentDocument.setHeadFieldValue("UDCodeGroup", selfDocument.getHeadFieldValue("UDCodeGroup"));
		parentDocument.setHeadFieldValue("UDCode", selfDocument.getHeadFieldValue("UDCode"));
		parentDocument.setHeadFieldValue("UnitID", selfDocument.getHeadFieldValue("UnitID"));
		parentDocument.setHeadFieldValue("PartBatchSOID", selfDocument.getHeadFieldValue("PartBatchSOID"));
		parentDocument.setHeadFieldValue("PartBatch", selfDocument.getHeadFieldValue("PartBatch"));
		parentDocument.setHeadFieldValue("PartBatchValuationText", selfDocument.getHeadFieldValue("PartBatchValuationText"));
		parentDocument.setHeadFieldValue("ShortText", selfDocument.getHeadFieldValue("ShortText"));
	}
}
