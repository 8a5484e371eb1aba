package com.vellelia.erp.basis.condition;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.basis.integration.material.MaterialFIUpdate;
import com.vellelia.erp.basis.integration.valueString.SDHistory;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.ConditionRecord;
import com.vellelia.erp.billentity.EGS_AccessSequenceDtl;
import com.vellelia.erp.billentity.EGS_CndProcessAccessSqnDtl;
import com.vellelia.erp.billentity.EGS_CndProcessConditionDtl;
import com.vellelia.erp.billentity.EGS_CndProcessConditionDtl_Loader;
import com.vellelia.erp.billentity.EGS_CndProcessFieldDtl;
import com.vellelia.erp.billentity.EGS_ConditionProcessMessage;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_ConditionResultDtl;
import com.vellelia.erp.billentity.EGS_ConditionScaleResultDtl;
import com.vellelia.erp.billentity.EGS_ConditionTechCalStructure;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_DefineConditionTable;
import com.vellelia.erp.billentity.EGS_DefineConditionTableDtl;
import com.vellelia.erp.billentity.EGS_ProcedureDtl;
import com.vellelia.erp.billentity.EMM_ConditionControlLevel;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordCondDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordValid;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_RebateAgreementHead;
import com.vellelia.erp.billentity.Procedure;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPSQLUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * One instance works on whichever line technologyData.currentOid names when a method is called;
 * the header-condition methods switch that line themselves and reset it to 0 when they finish.
 */
public class ConditionTechnology extends EntityContextAction {
	/**
	 * Created lazily by getConditionRecordMid or createRecordMid and reused until set back to
	 * null. Entry points that must start from a clean state null it first, so the next access
	 * builds a new instance bound to the current data.
	 */
	private ConditionRecordMid conditionRecordMid;
	/**
	 * Shared input and output: form key, procedure ID, current line OID, the calculation
	 * structure, the line's field values and the record and processing-detail tables that this
	 * class writes into.
	 */
	private ConditionTechnologyData technologyData;
	/**
	 * Resolved once from technologyData.formKey in initForm. idLookup supplies field captions for
	 * processing detail and tells addHeadConditionRows whether the form has header-condition
	 * fields.
	 */
	private MetaForm metaForm;
	private IDLookup idLookup;
	/**
	 * Created on first use and, unlike conditionRecordMid, never reset by this class, so
	 * processing detail keeps accumulating across calls on the same instance.
	 */
	private ConditionProcessDetailManager processDetailManager;

	/**
	 * Condition type of the procedure step or record being handled. 0 marks a step without a type;
	 * loadConditionType reads this field, so it must be assigned before that call.
	 */
	private Long conditionTypeID = 0L;
	/**
	 * Effective type used for lookups: equal to conditionTypeID, or to that type's
	 * RefConditionTypeID when the latter is greater than 0, and 0 when the step has no type.
	 */
	private Long currentConditionTypeID = 0L;
	/**
	 * Always loaded from conditionTypeID, so it keeps the step's own class, category and
	 * application even when lookups use the reference type.
	 */
	private EGS_ConditionType conditionType; // 条件类型
	/**
	 * Supplies the access sequence, scale basis, scale type and variant flag for lookups; equals
	 * conditionType when no reference type is configured.
	 */
	private EGS_ConditionType refConditionType; // 参考条件类型
	/**
	 * Only getConditionValue assigns this, from its handleScaleValueMessage argument, so a call
	 * with false keeps later helpers silent until another getConditionValue call sets it back.
	 */
	private boolean recordMessages = true; // 是否产生条件处理相关信息
	/**
	 * Gates the conversion of the business quantity into the purchase info record's unit in
	 * applyPurchaseInfoRecord. Only getConsignmentMoney changes it, switching it off for the rest
	 * of the instance's life.
	 */
	private boolean unitCheckEnabled = true; // 是否检查计量单位
	/**
	 * Set by the two scale queries to whether a scale row matched. shouldAddRecord keeps a
	 * zero-valued record when it is true; processProcedureDtl and buildConditionValueTable clear
	 * it at the start of each step.
	 */
	private RefParameter<Boolean> scaleHit = new RefParameter<>(); // 是否命中分级表
	/**
	 * Set by applyPurchaseInfoRecord. getConditionValue counts a true value as a hit when deciding
	 * whether an exclusive access stops the later ones, because the info-record path writes
	 * records directly and returns no table.
	 */
	private RefParameter<Boolean> purchaseInfoHit = new RefParameter<>(); // 是否取自采购信息记录
	/**
	 * Set by applyContractCondition when contract records were copied; plays the same role as
	 * purchaseInfoHit in the exclusive-access test.
	 */
	private RefParameter<Boolean> contractHit = new RefParameter<>(); // 是否参照采购合同

	/**
	 * technologyData.formKey must already be set, because initForm resolves the form metadata
	 * immediately.
	 */
	public ConditionTechnology(RichDocumentContext context, ConditionTechnologyData technologyData) {
		super(context);
		this.technologyData = technologyData;

		initForm();
	}

	/**
	 * A lookup failure is only printed, leaving metaForm and idLookup null; caption lookups in
	 * appendPriceDateFilter and buildGroupFilter and the field check in addHeadConditionRows read
	 * idLookup later.
	 */
	private void initForm() {
		try {
			metaForm = this.getMidContext().getMetaFactory().getMetaForm(technologyData.formKey);
			idLookup = IDLookup.getIDLookup(metaForm);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Regenerates every condition of the current line: drops the cached record mid, clears the hit
	 * flags, deletes the line's records and processing detail, rebuilds the calculation structure,
	 * adds rebate rows, processes every procedure step in Step/Counter order and finally
	 * calculates all records once.
	 */
	public void genPriceCondition() throws Throwable {
		conditionRecordMid = null;

		purchaseInfoHit.setValue(false);
		scaleHit.setValue(false);
		contractHit.setValue(false);

		// Deletion goes through a fresh ConditionRecordMid because the field was nulled just
		// above.
		getConditionRecordMid().deleteConditionRecord();
		getProcessDetailManager().deleteConditionProcessDetail();

		// Requirement formulas and every value builder read getCurConditionTechnologyCalStructure,
		// so the structure is rebuilt before any step runs.
		technologyData.genConditionTechnologyCalStructure_noData(technologyData.currentOid);
		Long procedureId = technologyData.procedureId;
		List<EGS_ProcedureDtl> procedureDtls = EGS_ProcedureDtl.loader(this.getMidContext()).SOID(procedureId)
				.orderBy("Step").orderBy("Counter").loadListNotNull();
		// Each row of rebateAgreementTable becomes a record before the first step, so rebate
		// records precede the procedure's own records.
		addRebateRecords();

		for (int i = 0; i < procedureDtls.size(); i++) {
			EGS_ProcedureDtl procedureDtl = procedureDtls.get(i);

			// loadConditionType reads conditionTypeID, so the field is set first; it also
			// publishes the Condition_conditionTypeID context parameter that formulas read.
			conditionTypeID = procedureDtl.getConditionTypeID();
			loadConditionType();

			// Opens the processing-detail entry for this step, keyed like "001_01", before
			// processProcedureDtl writes the step's messages.
			String stepCounter = formatStepCounter(procedureDtl.getStep(), procedureDtl.getCounter());
			getProcessDetailManager().newCndProcessConditionDtl(conditionTypeID, procedureDtl.getConditionTypeName(),
					stepCounter);
			processProcedureDtl(procedureDtl);
		}

		// Records are calculated once after every step has added its record, so totals and
		// subtotals see the complete list.
		getConditionRecordMid().calConditionRecord();
	}

	/**
	 * Same sequence as genPriceCondition, except that the line's existing records and processing
	 * detail are not deleted first.
	 */
	public void genPriceCondition_multiLine() throws Throwable {
		conditionRecordMid = null;

		purchaseInfoHit.setValue(false);
		scaleHit.setValue(false);
		contractHit.setValue(false);

		technologyData.genConditionTechnologyCalStructure_noData(technologyData.currentOid);
		Long procedureId = technologyData.procedureId;
		List<EGS_ProcedureDtl> procedureDtls = EGS_ProcedureDtl.loader(this.getMidContext()).SOID(procedureId)
				.orderBy("Step").orderBy("Counter").loadListNotNull();
		addRebateRecords();

		for (int i = 0; i < procedureDtls.size(); i++) {
			EGS_ProcedureDtl procedureDtl = procedureDtls.get(i);

			conditionTypeID = procedureDtl.getConditionTypeID();
			loadConditionType();

			String stepCounter = formatStepCounter(procedureDtl.getStep(), procedureDtl.getCounter());
			getProcessDetailManager().newCndProcessConditionDtl(conditionTypeID, procedureDtl.getConditionTypeName(),
					stepCounter);
			processProcedureDtl(procedureDtl);
		}

		getConditionRecordMid().calConditionRecord();
	}

	/**
	 * Handles one procedure step. With an effective type: requirement check, value table
	 * (alternative formula first), a manual header-condition row appended, then shouldAddRecord
	 * decides. Without a type: a true requirement ends the step with no record; otherwise an empty
	 * record with message 018 ("not accessed") is added unless the line carries a rebate
	 * agreement.
	 */
	private void processProcedureDtl(EGS_ProcedureDtl procedureDtl) throws Throwable {
		// Cleared per step so a scale match from the previous step cannot keep a zero value for
		// this one.
		scaleHit.setValue(false);
		if (this.currentConditionTypeID > 0) {
			// Published before the requirement is evaluated, because requirement formulas and
			// copyConditionRecords read the effective type from this context parameter.
			getMidContext().setParas("Condition_conditionTypeID", this.currentConditionTypeID);
			boolean okRequire = this.checkRequirement(procedureDtl.getRequirement());
			if (okRequire) {
				// addHeadConditionRows appends to the table it receives; buildConditionValueTable
				// never returns null, so the append always has a table.
				DataTable table = addHeadConditionRows(
						buildConditionValueTable(procedureDtl.getAlternativeCalculationFormula(), true));
				boolean okAdd = shouldAddRecord(table, procedureDtl);
				if (okAdd) {
					getConditionRecordMid().addConditionRecord_procedureDtl(table, procedureDtl);
					setConditionMessage(table);
				}
			}
		} else {
			// A typeless step is typically a subtotal or text line; its requirement formula is
			// evaluated directly, with "calculate <formula> expression" as the error text.
			String requireFormula = procedureDtl.getRequirement();
			String error = "计算" + requireFormula + "表达式";
			Object requireResult = getMidContext().evalFormula(requireFormula, error);
			boolean inRequire = TypeConvertor.toBoolean(requireResult);
			if (inRequire) {
				return;
			}
			// A line under a rebate agreement gets no typeless record; only the message is
			// written.
			if (technologyData.getCurConditionTechnologyCalStructure().getSD_RebateAgreementID() <= 0) {
				getProcessDetailManager().setCndProcessConditionDtlMessage("018", "未存取");
				DataTable table = newConditionFieldsTable();
				getConditionRecordMid().addConditionRecord_procedureDtl(table, procedureDtl);
			}
			// conditionTypeID is 0 on this path, so setConditionMessage takes its first branch and
			// never reads the null table.
			setConditionMessage(null);
		}
	}

	/**
	 * Decides whether a built value table becomes a record, checking in order: a required step;
	 * sales application (V) with no access sequence on the step's own type and no manual entry;
	 * then, for a non-empty table, a non-zero value, a header-derived row, and the zero-value
	 * rules below. A null or empty table otherwise yields false.
	 */
	private boolean shouldAddRecord(DataTable table, EGS_ProcedureDtl procedureDtl) throws Throwable {
		Long conditionTypeID = procedureDtl.getConditionTypeID();
		// Loaded from the step's own type, not the reference type, so class, category and access
		// sequence here are those of the step.
		EGS_ConditionType conditionType = EGS_ConditionType.loader(getMidContext()).OID(conditionTypeID).loadNotNull();
		if (procedureDtl.getIsRequired() == 1) { // 必须维护
			return true;
		}
		if (technologyData.application.equalsIgnoreCase("V") && conditionType.getAccessSequenceID() <= 0
				&& procedureDtl.getIsManually() == 0) {
			return true;
		}
		if (table != null && table.size() > 0) {
			// Only row 0 decides; for class C types readConditionFieldValue reads Withholding
			// instead of ConditionValue.
			BigDecimal value = readConditionFieldValue(conditionTypeID, table, 0).conditionValue;
			if (value.compareTo(BigDecimal.ZERO) != 0) { // 条件值不为0
				return true;
			} else if (procedureDtl.getIsRequired() == 1) {
				return true;
			} else if (table.getMetaData().constains("AccordHeadConditionRecord")
					&& table.getInt(0, "AccordHeadConditionRecord") != 0) {
				return true;
			} else {
				// 条件值为0
				if (conditionType.getConditionCategory().equalsIgnoreCase("H")
						&& conditionType.getAccessSequenceID() <= 0) {
					if (this.conditionType.getApplication().equalsIgnoreCase("M")) {
						// 单价为0时金额为0，仍加入条件记录
						return technologyData.getCurConditionTechnologyCalStructure().getPrice()
								.compareTo(BigDecimal.ZERO) == 0;
					} else {
						return false;
					}
				}
				// Class C rows are kept whenever the table has rows, regardless of their value.
				if (conditionType.getConditionClass().equalsIgnoreCase("C")) {
					return table.size() > 0;
				}
				// A scale row matched but its price is 0; the record is still kept.
				if (value.compareTo(BigDecimal.ZERO) == 0 && scaleHit.getValue()) {
					return true;
				}
				return false;
			}
		}
		return false;
	}

	/**
	 * Reads the value fields of one row. Class C types read Withholding and RebateAgreementBillID;
	 * others read ConditionValue and TaxCodeValueID and also copy the tax code into
	 * technologyData.spareId. Fields not read stay at the zero defaults set by
	 * ConditionFieldValue.
	 */
	private ConditionFieldValue readConditionFieldValue(Long conditionTypeID, DataTable table, int row)
			throws Throwable {
		ConditionFieldValue conditionValue = new ConditionFieldValue();
		if (EGS_ConditionType.loader(getMidContext()).OID(conditionTypeID).loadNotNull().getConditionClass()
				.equalsIgnoreCase("C")) {
			conditionValue.conditionValue = table.getNumeric(row, "Withholding");
			conditionValue.rebateAgreementBillID = table.getLong(row, "RebateAgreementBillID");
		} else {
			conditionValue.conditionValue = table.getNumeric(row, "ConditionValue");
			conditionValue.taxCodeValueID = table.getLong(row, "TaxCodeValueID");
			technologyData.spareId = conditionValue.taxCodeValueID;
		}
		conditionValue.valueCurrencyID = table.getLong(row, "ConditionValueCurrencyID");
		conditionValue.unitQuantity = table.getNumeric(row, "ConditionUnitQuantity");
		conditionValue.unitID = table.getLong(row, "ConditionUnitID");
		return conditionValue;
	}

	/**
	 * True only on a purchase order (MM_PurchaseOrder) for purchasing application M, a supported
	 * type (see isSupportedConditionType), a line with no material and a source requisition line.
	 */
	private boolean isRequisitionSourced() throws Throwable {
		EGS_ConditionTechCalStructure calStruct = technologyData.getCurConditionTechnologyCalStructure();
		if (conditionType.getApplication().equalsIgnoreCase("M")
				&& isSupportedConditionType(currentConditionTypeID)
				&& technologyData.formKey.equalsIgnoreCase("MM_PurchaseOrder")) { // 采购订单
			Long materialID = calStruct.getMaterialID();
			Long requisitionBillDtlID = calStruct.getMM_SrcRequisitionBillDtlID();
			if (materialID.equals(0L) && requisitionBillDtlID > 0) { // 无物料且来源于采购申请时，取采购申请中的评估价格
				return true;
			}
		}
		return false;
	}

	/**
	 * One row priced from the requisition line's valuation price, currency and business unit, with
	 * factor 1.
	 */
	private DataTable buildRequisitionValueTable() throws Throwable {
		DataTable table = newConditionFieldsTable();
		int row = table.append();
		Long requisitionBillDtlID = technologyData.getCurConditionTechnologyCalStructure()
				.getMM_SrcRequisitionBillDtlID();

		EMM_PurchaseRequisitionDtl requisitionDtl = EMM_PurchaseRequisitionDtl.loader(getMidContext())
				.OID(requisitionBillDtlID).loadNotNull();

		table.setObject(row, "ConditionValue", requisitionDtl.getValuationPrice());
		table.setObject(row, "ConditionValueCurrencyID", requisitionDtl.getCurrencyID());
		BigDecimal unitQuantity = requisitionDtl.getValuationPriceUnit();
		// A zero valuation price unit is stored as 1; e.g. valuation price 50 with unit 0 is
		// recorded as 50 per 1 unit.
		if (unitQuantity.compareTo(BigDecimal.ZERO) == 0) {
			unitQuantity = BigDecimal.ONE;
		}
		table.setObject(row, "ConditionUnitQuantity", unitQuantity);
		table.setObject(row, "ConditionUnitID", requisitionDtl.getBusinessUnitID());
		table.setObject(row, "ConditionFactor", BigDecimal.ONE);
		table.setObject(row, "ConditionTypeID", this.conditionTypeID);
		return table;
	}

	// 检查是否当前应用为采购，且条件分类为B，项目类别为D
	private boolean isItemCategoryD() throws Throwable {
		if (!conditionType.getApplication().equalsIgnoreCase("M")
				|| !conditionType.getConditionClass().equalsIgnoreCase("B")) {
			return false;
		}
		Long itemCategoryID = technologyData.getCurConditionTechnologyCalStructure().getMMItemCategoryID();
		// An item category ID of 0 means the line has none, so no category is loaded.
		if (itemCategoryID.longValue() == 0) {
			return false;
		}
		EMM_ItemCategories itemCategory = EMM_ItemCategories.loader(getMidContext()).OID(itemCategoryID)
				.loadNotNull();
		if (itemCategory.getCode().equalsIgnoreCase("D")) {
			return true;
		}
		return false;
	}

	/**
	 * Item category D: one row with the line's MM_ServicePrice in business currency per 1 business
	 * unit, factor 1.
	 */
	private DataTable buildServicePriceTable() throws Throwable {
		DataTable table = newConditionFieldsTable();
		int row = table.append();
		EGS_ConditionTechCalStructure calStruct = technologyData.getCurConditionTechnologyCalStructure();

		table.setObject(row, "ConditionValue", calStruct.getMM_ServicePrice());
		table.setObject(row, "ConditionValueCurrencyID", calStruct.getBusinessCurrencyID());
		table.setObject(row, "ConditionUnitQuantity", BigDecimal.ONE);
		table.setObject(row, "ConditionUnitID", calStruct.getBusinessUnitID());
		table.setObject(row, "ConditionFactor", BigDecimal.ONE);
		table.setObject(row, "ConditionTypeID", this.conditionTypeID);
		return table;
	}

	/**
	 * Category K: one row whose value is the calculation structure's CalTaxBaseMoney, per 1
	 * business unit, factor 1.
	 */
	private DataTable buildTaxBaseTable() throws Throwable {
		DataTable table = newConditionFieldsTable();
		int row = table.append();
		EGS_ConditionTechCalStructure calStruct = technologyData.getCurConditionTechnologyCalStructure();

		table.setObject(row, "ConditionValue", calStruct.getCalTaxBaseMoney());
		table.setObject(row, "ConditionValueCurrencyID", calStruct.getBusinessCurrencyID());
		table.setObject(row, "ConditionUnitQuantity", BigDecimal.ONE);
		table.setObject(row, "ConditionUnitID", calStruct.getBusinessUnitID());
		table.setObject(row, "ConditionFactor", BigDecimal.ONE);
		table.setObject(row, "ConditionTypeID", this.conditionTypeID);
		return table;
	}

	/**
	 * Category H: one row with value 0. The unit is the material's base unit, replaced by its
	 * order unit under purchasing (M) when one is set; without a material the business unit is
	 * used.
	 */
	private DataTable buildZeroValueTable() throws Throwable {
		EGS_ConditionTechCalStructure calStruct = technologyData.getCurConditionTechnologyCalStructure();
		DataTable table = newConditionFieldsTable();
		int row = table.append();
		table.setObject(row, "ConditionValue", BigDecimal.ZERO);
		table.setObject(row, "ConditionValueCurrencyID", calStruct.getBusinessCurrencyID());
		table.setObject(row, "ConditionUnitQuantity", BigDecimal.ONE);
		Long materialID = calStruct.getMaterialID();
		Long unitID;
		if (materialID != 0) {
			BK_Material material = BK_Material.loader(getMidContext()).OID(materialID).loadNotNull();
			unitID = material.getBaseUnitID();
			if (technologyData.application.equalsIgnoreCase("M") && material.getOrderUnitID() > 0) {
				unitID = material.getOrderUnitID();
			}
			table.setObject(row, "ConditionUnitID", unitID);
		} else {
			table.setObject(row, "ConditionUnitID", calStruct.getBusinessUnitID());
		}
		table.setObject(row, "ConditionTypeID", this.conditionTypeID);
		table.setObject(row, "ConditionFactor", BigDecimal.ONE);

		return table;
	}

	/**
	 * Category G: one row priced from the material's value in the plant's company code currency
	 * for the fiscal period of PriceDate. Returns null when no plant is known, and callers then
	 * fall back to an empty table. On SD_SalesInvoice the price is instead derived from the billed
	 * history amount.
	 */
	private DataTable buildSupplyPlantTable() throws Throwable {
		DataTable table = newConditionFieldsTable();
		Long valueCurrencyID = 0L;
		EGS_ConditionTechCalStructure calStruct = technologyData.getCurConditionTechnologyCalStructure();
		// The row is appended before the plant test; when null is returned the partly built table
		// is simply dropped.
		int row = table.append();
		Long plantID;
		// Purchasing prices from the supplying plant, any other application from the line's own
		// plant.
		if (technologyData.application.equalsIgnoreCase("M")) { // 采购业务
			// 供货工厂ID
			plantID = calStruct.getSupplyingPlantID();
		} else { // 销售业务
			// 工厂ID
			plantID = calStruct.getPlantID();
		}
		if (plantID <= 0) {
			return null;
		}

		Long materialID = calStruct.getMaterialID();
		BK_Plant plantObj = BK_Plant.loader(getMidContext()).OID(plantID).loadNotNull();
		Long companyCodeID = plantObj.getCompanyCodeID();
		// The company code of the plant supplies both the value currency and the period type used
		// to find the fiscal year and period.
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		valueCurrencyID = companyCode.getCurrencyID();
		Long perioTypeID = companyCode.getPeriodTypeID();

		table.setObject(row, "ConditionValue", getMaterialPrice2(plantID, materialID, perioTypeID));
		table.setObject(row, "ConditionValueCurrencyID", valueCurrencyID);
		table.setObject(row, "ConditionUnitQuantity", BigDecimal.ONE);
		// The unit is read from the V_Material dictionary's BaseUnitID, not from the line's
		// business unit.
		Long unitID = TypeConvertor.toLong(
				new DictionaryFunction(getMidContext()).getDicProp("V_Material", materialID, "BaseUnitID"));
		table.setObject(row, "ConditionUnitID", unitID);

		table.setObject(row, "ConditionFactor", BigDecimal.ONE);
		table.setObject(row, "ConditionTypeID", this.conditionTypeID);

		table.setObject("ConditionUnitID", unitID);
		// Forms other than SD_SalesInvoice keep the plant price; invoices go to the billed-history
		// calculation below.
		if (!technologyData.formKey.equalsIgnoreCase("SD_SalesInvoice")) {
			table.setObject("ConditionValue", getMaterialPrice2(plantID, materialID, perioTypeID));
		} else {
			// 销售发票：按历史价值额计算价格
			BigDecimal quantity = calStruct.getBusinessQuantity();
			// The business quantity is replaced by the delivery quantity when the delivery's
			// PODStatus is set and not "_". Without a source delivery line, the first delivery
			// line created from the source sale order line is used instead.
			Long outBillDtlID = calStruct.getSD_SrcOutboundDryBillDtlID();
			if (outBillDtlID.equals(0L)) {
				Long saleOrderBillDtlID = calStruct.getSD_SrcSaleOrderBillDtlID();
				ESD_OutboundDeliveryDtl outDtl = ESD_OutboundDeliveryDtl.loader(getMidContext()).SrcOID(saleOrderBillDtlID).loadFirst();
				if (outDtl != null && outDtl.getPODStatus() != null && !outDtl.getPODStatus().equals("_")) {
					quantity = outDtl.getBusinessQuantity(); // 取交货单数量
				} 
			} else {
				ESD_OutboundDeliveryDtl outDtl = ESD_OutboundDeliveryDtl.load(this.getMidContext(),
						outBillDtlID);
				if (outDtl.getPODStatus() != null && !outDtl.getPODStatus().equals("_")) {
					quantity = outDtl.getBusinessQuantity(); // 取交货单数量
				} 
			}
			// The historical amount is kept in company code currency, taken from the calculation
			// structure.
			Long picCurrencyID = calStruct.getCompanyCodeCurrencyID();
			BigDecimal voiceMoney = SDHistory.getVoiceMoney(this,
					calStruct.getSD_BillingDocumentTypeID(), calStruct.getSD_SrcSaleOrderBillDtlID(),
					outBillDtlID, quantity, calStruct.getSD_SrcSaleInvoiceBillDtlID());

			// Example: billed amount 1000 for quantity 3 gives 333.333333 (6 places, half up),
			// later rounded to 333.33 by buildConditionValueTable. A zero or negative amount keeps
			// the plant price; a zero quantity with a positive amount makes BigDecimal.divide
			// throw ArithmeticException.
			if (voiceMoney.compareTo(BigDecimal.ZERO) > 0) {
				table.setObject("ConditionValue", voiceMoney.divide(quantity, 6, BigDecimal.ROUND_HALF_UP)); // 6位小数，四舍五入
			}
			// The billed amount is stored as the record's company-code money and
			// IsChangedBsnCryRedValue is set to 1 even when the price was not replaced.
			table.setObject("ConditionRecordMoney", voiceMoney);
			table.setObject("ConditionRecordCurrencyID", picCurrencyID);
			table.setObject("IsChangedBsnCryRedValue", 1);
		}
		return table;
	}

	/**
	 * Finds the fiscal year and period of PriceDate for the given period type and reads the
	 * material's valuation price through MaterialFIUpdate. Special identity E reads the price tied
	 * to the source sales order and order line; anything else reads the plain plant price. A null
	 * valuation type becomes 0.
	 */
	private BigDecimal getMaterialPrice2(Long plantID, Long materialID, Long periodTypeID) throws Throwable {
		EGS_ConditionTechCalStructure calStruct = technologyData.getCurConditionTechnologyCalStructure();
		Long valuationTypeID = calStruct.getValuationTypeID();
		String specialIdentify = calStruct.getSD_SpecialIdentity();
		if (StringUtil.isBlankOrNull(valuationTypeID)) {
			valuationTypeID = new Long(0l);
		}
		BigDecimal price = null;
		Long priceDate = calStruct.getPriceDate();
		PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());
		int year = periodFormula.getYearByDate(periodTypeID, priceDate);
		int period = periodFormula.getPeriodByDate(periodTypeID, priceDate);

		if (specialIdentify.equalsIgnoreCase("E")) { // 按销售订单取价格
			Long SaleOrderBillID = calStruct.getSD_SrcSaleOrderBillID();
			Long SaleOrderDtlID = calStruct.getSD_SrcSaleOrderBillDtlID();

			price = new MaterialFIUpdate(getMidContext()).getMaterialEPrice(materialID, plantID, valuationTypeID,
					SaleOrderBillID, SaleOrderDtlID, year, period, false);
		} else {
			price = new MaterialFIUpdate(getMidContext()).getMaterialPrice(materialID, plantID, valuationTypeID, year,
					period);
		}
		return price;

	}

	/**
	 * Re-reads the value of an existing record row, used when the quantity changes. Returns null
	 * when the row has no condition table, the reference type has no scale basis, the table is
	 * neither normal nor scaled, or no form key is stored. As a side effect it switches
	 * conditionTypeID and the loaded types to the row's type.
	 */
	private DataTable getConditionTableByRow(DataTable table, int row) throws Throwable {
		conditionTypeID = table.getLong(row, "ConditionTypeID");

		Long tableOID = table.getLong(row, "DefineConditionTableOID");
		if (tableOID.compareTo(0L) == 0) {
			return null;
		}

		// loadConditionType assigns currentConditionTypeID and refConditionType from the row's
		// type, and the next line republishes the effective type for formulas.
		loadConditionType(); // 根据参考类型 对currentConditionTypeID、refConditionType进行 赋值

		getMidContext().setParas("Condition_conditionTypeID", currentConditionTypeID); // 记录当前的条件类型id

		DataTable resultTable = null;
		if (StringUtil.isBlankOrNull(refConditionType.getScaleBasis())) { // 检查分级基准
			return null;
		}

		boolean isNormal = isNormalTable(tableOID);
		boolean isScale = isIncludeScale(tableOID);
		if (!isNormal && !isScale) {
			return null;
		}

		// The form key, table name and source record OID were stored on the record when it was
		// first created.
		String formKey = table.getString(row, "ConditionFormKey");
		if (StringUtil.isBlankOrNull(formKey)) {
			return null;
		}

		int additionalRecord = table.getInt(row, "AdditionalProcedureRecord");
		String tableName = table.getString(row, "ConditionValueTableName");
		Long recordOID = table.getLong(row, "ConditionValueRecordOID"); // 源表OID

		// Purchase info records try their own scale first and fall back to re-reading the stored
		// row; contract rows return null, so calulationConditionScaleValue leaves their value
		// unchanged; other tables try the condition-table scale first, then the plain row.
		if (formKey.equalsIgnoreCase("MM_PurchaseInfoRecord")) {
			resultTable = queryPurchaseScaleValue(tableOID, recordOID, resultTable, 0); // 查询采购信息记录的条件分级
			if (resultTable == null) {
				resultTable = queryConditionValueByTable(tableOID, tableName, recordOID, additionalRecord);
			}
		} else if (formKey.equalsIgnoreCase("MM_Contract")) { // 参照采购合同
		} else {
			resultTable = queryScaleConditionValue(tableOID, recordOID, resultTable, 0, additionalRecord);
			if (resultTable == null) {
				resultTable = queryConditionValueByTable(tableOID, tableName, recordOID, additionalRecord);
			} else {
				// A scale hit marks the row as additional when the stored record was additional
				// and sets factor 1.
				resultTable.setObject(0, "AdditionalProcedureRecord", additionalRecord == 0 ? 0 : 1);
				if (resultTable != null) {
					resultTable.setObject(0, "ConditionFactor", BigDecimal.ONE);
				}
			}
		}
		return resultTable;
	}

	/**
	 * Re-reads one condition value row by OID from valueTableName, selecting the mapped result
	 * columns (or the fixed additional-record columns) plus VariantCode for variant types when the
	 * data source has that column. Returns a copy carrying the source metadata, or null when the
	 * row no longer exists.
	 */
	private DataTable queryConditionValueByTable(Long defineTableOID, String valueTableName, Long recordOID,
			int additionalRecord) throws Throwable {
		String formKey = getFormKey(defineTableOID);
		String selectColumns = buildSelectFields(defineTableOID, additionalRecord == 1 ? true : false, false, false);
		SqlString sql = new SqlString().append(" select ").append(selectColumns);
		// 变式为是 && 数据源变式表单存在变式属性
		if (this.refConditionType.getIsVariantCondition() == 1) {
			MetaForm dynForm = getMidContext().getMetaFactory().getMetaForm(formKey);
			MetaTable dynMetaTable = dynForm.getMetaTable(valueTableName);
			MetaColumn dynMetaColumn = dynMetaTable.get("VariantCode");
			if (dynMetaColumn != null) {
				sql.append(",").append("VariantCode"); // 查询出变式
			}
		}
		// recordOID is passed as a bound parameter; valueTableName comes from the stored record,
		// not from user input on this path.
		sql.append(" From ").append(valueTableName).append(" where OID=").appendPara(recordOID);

		DataTable dt = getMidContext().getResultSet(sql);
		// Code 208 is the code setConditionMessage writes for a condition value hit; here it is
		// written to the current access-sequence detail.
		if (dt.size() > 0) {
			getProcessDetailManager().setCndProcessAccessSqnDtlMessage("208", "");

			DataTable t = copyTableWithDefaults(dt, additionalRecord == 1 ? true : false);
			t.setObject(0, "DefineConditionTableOID", defineTableOID);
			t.setObject(0, "ConditionFormKey", formKey);
			t.setObject(0, "ConditionValueRecordOID", recordOID);
			t.setObject(0, "ConditionValueScaleTableName", "");// 分级
			t.setObject(0, "ConditionValueScaleOID", 0L);
			t.setObject(0, "AdditionalProcedureRecord", additionalRecord == 0 ? 0 : 1);
			t.setObject(0, "ConditionFactor", BigDecimal.ONE);

			return t;
		}

		return null;
	}

	/**
	 * Builds the value table for the current step from one of three sources, in priority: an
	 * alternative formula (not blank and not "_"), a category-based source when the reference type
	 * has no access sequence, or the access sequence through getConditionValue. Never returns
	 * null; a miss yields an empty field table. Values are rounded to 2 places and a step message
	 * is written when rows exist and messaging is on.
	 */
	private DataTable buildConditionValueTable(String formula, boolean handleScaleValueMessage) throws Throwable {
		getMidContext().setParas("Condition_conditionTypeID", this.currentConditionTypeID); // 记录当前的条件类型id
		DataTable table = null;

		EGS_ConditionTechCalStructure calStruct = technologyData.getCurConditionTechnologyCalStructure();

		scaleHit.setValue(false);

		// A formula result gives one row in business currency per 1 business unit; e.g. a formula
		// yielding 10 records 10 per unit with factor 1.
		if (!StringUtil.isBlankOrNull(formula) && !formula.equalsIgnoreCase("_")) { // 条件替代公式
			table = newConditionFieldsTable();
			int row = table.append();
			table.setObject(row, "ConditionFactor", BigDecimal.ONE);
			table.setObject(row, "ConditionValueCurrencyID", calStruct.getBusinessCurrencyID());
			table.setObject(row, "ConditionUnitQuantity", BigDecimal.ONE);
			table.setObject(row, "ConditionUnitID", calStruct.getBusinessUnitID());
			table.setObject(row, "ConditionFactor", BigDecimal.ONE);

			table.setObject(row, "ConditionValue", TypeConvertor.toBigDecimal(getMidContext().evalFormula(formula, ""))); // 替代公式
			table.setObject(row, "ConditionTypeID", this.conditionTypeID);
		} else if (this.refConditionType.getAccessSequenceID().equals(0L)) {
			// 访问顺序为空时，按条件类别取值
			String conditionCategory = this.refConditionType.getConditionCategory();

			// The order matters: item category D wins over a requisition source, which wins over
			// the condition category letter; unknown categories give an empty table.
			if (isItemCategoryD()) {
				table = buildServicePriceTable();
			} else if (isRequisitionSourced()) {
				table = buildRequisitionValueTable(); // 从采购申请获取价格
			} else if (conditionCategory.equalsIgnoreCase("K")) {
				table = buildTaxBaseTable();
			} else if (conditionCategory.equalsIgnoreCase("H")) {
				table = buildZeroValueTable();
			} else if (conditionCategory.equalsIgnoreCase("G")) {
				table = buildSupplyPlantTable(); // 取工厂所属公司的物料价格
				if (table == null) {
					table = newConditionFieldsTable();
				}
			} else {
				table = newConditionFieldsTable();
			}
		} else {
			// getConditionValue also overwrites conditionType, refConditionType, both type IDs and
			// recordMessages from its arguments.
			table = getConditionValue(this.refConditionType, this.conditionType, handleScaleValueMessage);
			if (table == null) {
				table = newConditionFieldsTable();
			}
		}
		if (table.size() > 0) {
			if (table.getMetaData().constains("ConditionValue")) {
				// Example: 12.345 becomes 12.35 and 12.344 becomes 12.34 (2 places, half up).
				for (int row = 0; row < table.size(); row++) {
					table.setObject(row, "ConditionValue",
							table.getNumeric(row, "ConditionValue").setScale(2, BigDecimal.ROUND_HALF_UP));
				}
			}
			if (recordMessages) {
				String messageCode = "";
				// Header (H) and P usages record code 103, other usages 208.
				if (!technologyData.conditionUsage.equalsIgnoreCase("H")
						&& !technologyData.conditionUsage.equalsIgnoreCase("P")) {
					messageCode = "208";
				} else {
					messageCode = "103";
				}
				getProcessDetailManager().setCndProcessConditionDtlMessage(messageCode, "");
			}
		}

		return table;
	}

	/**
	 * Runs the reference type's access sequence in AccessNumber order and merges the hits into one
	 * table. Each access is skipped when its requirement evaluates false; blank or "_" counts as
	 * met. The query depends on the type's usage. After a hit on an exclusive access, later
	 * accesses are not queried but still receive a skipped message. Returns null when nothing hit.
	 */
	public DataTable getConditionValue(EGS_ConditionType referenceConditionType, EGS_ConditionType conditionType,
			boolean handleScaleValueMessage) throws Throwable {
		// Public callers can drive this directly, so every shared type field is set from the
		// arguments before any query.
		this.currentConditionTypeID = referenceConditionType.getOID();
		this.refConditionType = referenceConditionType;
		this.conditionType = conditionType;
		this.conditionTypeID = conditionType.getOID();
		this.recordMessages = handleScaleValueMessage;
		Long accessSequenceID = referenceConditionType.getAccessSequenceID();

		List<EGS_AccessSequenceDtl> accessSequenceDtls = EGS_AccessSequenceDtl.loader(this.getMidContext())
				.SOID(accessSequenceID).orderBy("AccessNumber").loadList();
		DataTable dtDcttTable = null;
		if (accessSequenceDtls != null) {
			String conditionTypeUsage = referenceConditionType.getConditionTypeUsage();
			boolean enableExecute = true;
			// index counts accesses that passed their requirement and numbers their detail entries
			// from 1.
			int index = 0;

			for (EGS_AccessSequenceDtl accessSquenceDtl : accessSequenceDtls) {
				DataTable dataTable = null;
				String accessRequirement = accessSquenceDtl.getRequirement();
				boolean requireResult = true;
				if (accessRequirement.length() <= 0 || accessRequirement.equalsIgnoreCase("_")) {
					requireResult = true;
				} else {
					String error = "计算" + accessRequirement + "表达式";
					Object accessRequireObject = getMidContext().evalFormula(accessRequirement, error);
					requireResult = TypeConvertor.toBoolean(accessRequireObject);
				}

				if (!requireResult) {
					continue;
				}
				String formKey = getFormKey(accessSquenceDtl.getDefineConditionTableID());
				if (handleScaleValueMessage) {
					getProcessDetailManager().newCndProcessAccessSqnDtl(index + 1, accessSquenceDtl.getSOID(),
							accessSquenceDtl.getAccessNumber(), formKey);
				}
				if (enableExecute) {
					// Usage A queries by mapping for class C and reads the condition table
					// otherwise; H joins header, detail and sub tables; D filters by type ID; P
					// reads validity rows. Any other usage leaves dataTable null.
					if (conditionTypeUsage.equalsIgnoreCase("A")) {
						if (referenceConditionType.getConditionClass().equalsIgnoreCase("C")) {
							dataTable = queryMappedFields(accessSquenceDtl); // 按映射关系取数
						} else {
							dataTable = loadConditionTable(accessSquenceDtl);
						}
					} else if (conditionTypeUsage.equalsIgnoreCase("H")) {
						dataTable = queryJoinedConditionTable(accessSquenceDtl);
					} else if (conditionTypeUsage.equalsIgnoreCase("D")) {
						// 按条件类型取出对应记录
						dataTable = queryTableByTypeID(accessSquenceDtl);
					} else if (conditionTypeUsage.equalsIgnoreCase("P")) {
						dataTable = queryValidityTable(accessSquenceDtl);
					}

					// 排他访问命中后，后续访问不再执行
					int isExclusive = accessSquenceDtl.getIsExclusives();
					// The info-record and contract paths write records themselves and return no
					// table, so their flags count as a hit here. Only an exclusive access stops
					// the later ones.
					if (((dataTable != null && dataTable.size() > 0) || (purchaseInfoHit.getValue() != null
							&& purchaseInfoHit.getValue()) || (contractHit.getValue() != null && contractHit.getValue()))
							&& isExclusive == 1) { // 命中
						enableExecute = false;
					}

					if (handleScaleValueMessage) {
						// Misses record 101 only for header and P usages. Hits record 103, and P
						// usage also stores the first row's SD_PackingInstructionsID as the access
						// value.
						if (dataTable == null || dataTable.size() == 0) { // 未命中
							if (technologyData.conditionUsage.equalsIgnoreCase("H")
									|| technologyData.conditionUsage.equalsIgnoreCase("P")) {
								getProcessDetailManager().setCndProcessAccessSqnDtlMessage("101", "");
							}
						} else {
							if (technologyData.conditionUsage.equalsIgnoreCase("H")) { // 文头条件
								getProcessDetailManager().setCndProcessAccessSqnDtlMessage("103", "");
							} else if (technologyData.conditionUsage.equalsIgnoreCase("P")) {
								getProcessDetailManager().setCndProcessAccessSqnDtlMessage("103", "");
								getProcessDetailManager().setCndProcessAccessSqnDtlConditionValue(
										dataTable.getInt(0, "SD_PackingInstructionsID").intValue());
							}
						}
					}

				} else {
					// A skipped access records 027 under header usage and 230 otherwise.
					if (handleScaleValueMessage) {
						String messageCode = "";
						if (technologyData.conditionUsage.equalsIgnoreCase("H")) { // 文头条件
							messageCode = "027";
						} else {
							messageCode = "230";
						}
						getProcessDetailManager().setCndProcessAccessSqnDtlMessage(messageCode, "");
					}
				}

				// The merged table takes the column layout of the first hit plus the bookkeeping
				// columns from cloneTableStructure.
				if (dataTable != null && dataTable.size() > 0) {
					if (dtDcttTable == null) {
						dtDcttTable = cloneTableStructure(dataTable);
					}
					int rows = 0;
					// Rebate and header usages keep every hit row; all other types keep only the
					// first row of each access, which the queries order newest first where they
					// sort.
					if (isRebateCondition() || isHeaderUsage()) {
						rows = dataTable.size();
					} else {
						if (dataTable.size() > 0) {
							rows = 1;
						}
					}

					for (int i = 0; i < rows; i++) {
						// Rows of class C rebates whose agreement status is not A, "_" or B are
						// left out.
						if (isRebateValid(dataTable, i)) {
							
							int row = dtDcttTable.append();
							// Columns are copied by key from the hit row into the merged row.
							int cols = dataTable.getMetaData().getColumnCount();
							for (int col = 0; col < cols; col++) {
								ColumnInfo columnInfo = dataTable.getMetaData().getColumnInfo(col);
								String columnKey = columnInfo.getColumnKey();
								dtDcttTable.setObject(row, columnKey, dataTable.getObject(i, columnKey));
							}

							// Bookkeeping columns record where the value came from so later
							// re-reads (getConditionTableByRow) can find the same row; scale
							// columns are reset because no scale applied here.
							dtDcttTable.setObject(row, "DefineConditionTableOID", accessSquenceDtl.getDefineConditionTableID());
							dtDcttTable.setObject(row, "ConditionFormKey", formKey);
							dtDcttTable.setObject(row, "ConditionValueRecordOID", dataTable.getObject(i, "ConditionValueRecordOID"));
							dtDcttTable.setObject(row, "ConditionValueScaleTableName", "");// 分级
							dtDcttTable.setObject(row, "ConditionValueScaleOID", 0L);
							dtDcttTable.setObject(row, "SOID", dataTable.getObject(i,"SOID"));

							BigDecimal factor = BigDecimal.ONE;
							// For variant types the factor comes from the variant table entry
							// whose code matches the hit row, and it is 1 when none matches. The
							// previous filter of technologyData.variantTable is restored
							// afterwards.
							if (referenceConditionType.getIsVariantCondition() == 1 && this.technologyData.variantTable != null) {
								String varCode = dataTable.getString(i, "VariantCode").toLowerCase();
								String variantFilter = this.technologyData.variantTable.getFilter();
								this.technologyData.variantTable.setFilter("VariantCode=='" + varCode + "'");
								this.technologyData.variantTable.filter();
								if (this.technologyData.variantTable.size() > 0) {
									factor = this.technologyData.variantTable.getNumeric(0, "Factor"); // 转换因子
								}
								this.technologyData.variantTable.setFilter(variantFilter);
								this.technologyData.variantTable.filter();
								dtDcttTable.setObject(row, "VariantCode", dataTable.getObject(i, "VariantCode"));
							}
							// ConditionTypeID is the step's own type (conditionTypeID), not the
							// reference type used for the lookup.
							dtDcttTable.setObject(row, "ConditionFactor", factor);
							dtDcttTable.setObject(row, "ConditionTypeID", conditionTypeID);
						}
					}
				}
				index++;
			}
		}

		return dtDcttTable;
	}
	
	// 是否返利相关条件，此时返回全部命中记录
	private boolean isRebateCondition() throws Throwable {
		EGS_ConditionTechCalStructure calStruct = technologyData.getCurConditionTechnologyCalStructure();
			
		// A line carrying a rebate agreement, or a class C reference type, counts as a rebate
		// condition; a null reference type counts as neither.
		if (calStruct.getSD_RebateAgreementID() > 0) {	
			return true;
		} else if (this.refConditionType != null && this.refConditionType.getConditionClass().equalsIgnoreCase("C")) {
			return true;
		}
		return false;		
	}
	
	// 是否文头类型
	private boolean isHeaderUsage() throws Throwable {
		// A null reference type counts as not header usage.
		return this.refConditionType != null && this.refConditionType.getConditionTypeUsage().equalsIgnoreCase("H");
	}

	/**
	 * Filters rebate hits only when the step's own type is class C and the line has no rebate
	 * agreement: the referenced agreement must have status A, "_" or B. Every other row passes.
	 */
	private boolean isRebateValid(DataTable dtDctaTable, int row) throws Throwable {
		EGS_ConditionTechCalStructure calStruct = technologyData.getCurConditionTechnologyCalStructure();
		if (this.conditionType.getConditionClass().equalsIgnoreCase("C") && calStruct.getSD_RebateAgreementID() <= 0) {
			// 检查返利协议状态
			Long rebateBillID = dtDctaTable.getLong(row, "RebateAgreementBillID");
			ESD_RebateAgreementHead rebate = ESD_RebateAgreementHead.loader(getMidContext()).OID(rebateBillID)
					.loadNotNull();
			String status = rebate.getRebateAggrementStatus();
			if (status.equalsIgnoreCase("A") || status.equalsIgnoreCase("_") || status.equalsIgnoreCase("B")) {
				return true;
			}
			return false;
		}
		return true;
	}

	// 数据类型：1001 整数，1002 字符串，1005 数值，1010 长整型
	private DataTable cloneTableStructure(DataTable table) throws Throwable {
		// Copies the column layout only, with no rows, and adds each bookkeeping column that is
		// missing so merged rows from different condition tables can carry source and factor data.
		DataTable otherTable = new DataTable();
		for (int key = 0, cols = table.getMetaData().getColumnCount(); key < cols; key++) {
			otherTable.addColumn(table.getMetaData().getColumnInfo(key));
		}

		if (!table.getMetaData().constains("AdditionalProcedureRecord")) {
			otherTable.addColumn(new ColumnInfo("AdditionalProcedureRecord", 1001));
		}
		if (!table.getMetaData().constains("DefineConditionTableOID")) {
			otherTable.addColumn(new ColumnInfo("DefineConditionTableOID", 1010));
		}
		if (!table.getMetaData().constains("ConditionFormKey")) {
			otherTable.addColumn(new ColumnInfo("ConditionFormKey", 1002));
		}
		if (!table.getMetaData().constains("ConditionValueTableName")) {
			otherTable.addColumn(new ColumnInfo("ConditionValueTableName", 1002));
		}
		if (!table.getMetaData().constains("ConditionValueRecordOID")) {
			otherTable.addColumn(new ColumnInfo("ConditionValueRecordOID", 1010));
		}
		if (!table.getMetaData().constains("ConditionValueScaleTableName")) {
			otherTable.addColumn(new ColumnInfo("ConditionValueScaleTableName", 1002));
		}
		if (!table.getMetaData().constains("ConditionValueScaleOID")) {
			otherTable.addColumn(new ColumnInfo("ConditionValueScaleOID", 1010));
		}
		if (!table.getMetaData().constains("ConditionFactor")) {
			otherTable.addColumn(new ColumnInfo("ConditionFactor", 1005));
		}
		if (!table.getMetaData().constains("VariantCode")) { // 变式
			otherTable.addColumn(new ColumnInfo("VariantCode", 1002));
		}

		return otherTable;
	}

	/**
	 * Usage P: selects every column of the matching rows plus OID as ConditionValueRecordOID,
	 * newest ValidDateFromDate first. Returns null when the group filter cannot be built.
	 */
	private DataTable queryValidityTable(EGS_AccessSequenceDtl accessSequenceDtl) throws Throwable {
		RefParameter<String> tableName = new RefParameter<>();
		SqlString filter = buildFullFilter(accessSequenceDtl.getDefineConditionTableID(), tableName);
		if (filter == null) {
			return null;
		}
		// tableName holds the FROM text built by buildGroupFilter, i.e. table names with their
		// h/d/sub aliases and joins; it is used both as the FROM clause and as the
		// ConditionValueTableName literal.
		String conditionFromTableName = tableName.getValue();

		SqlString conditionGroupSql = new SqlString()
				.append(" select * ,OID as ConditionValueRecordOID,'" + conditionFromTableName + "' as "
						+ "ConditionValueTableName" + " From ")
				.append(conditionFromTableName).append(" where ").append(filter)
				.append(new Object[] { " order by ", "ValidDateFromDate", " desc " });

		return getMidContext().getResultSet(conditionGroupSql);
	}

	private DataTable queryTableByTypeID(EGS_AccessSequenceDtl accessSequenceDtl) throws Throwable {
		RefParameter<String> tableName = new RefParameter<>();
		SqlString filter = buildFullFilter(accessSequenceDtl.getDefineConditionTableID(), tableName);
		if (filter == null) {
			return null;
		}
		String conditionFromTableName = tableName.getValue();

		// Usage D: only undeleted rows of the effective condition type, newest first.
		filter.append(new Object[] { " And IsDeletion=0 And ", "ConditionTypeID", "=" })
				.appendPara(this.currentConditionTypeID);

		SqlString conditionGroupSql = new SqlString()
				.append(" select *, OID as ConditionValueRecordOID From ").append(conditionFromTableName).append(" where ").append(filter)
				.append(new Object[] { " order by ", "ValidDateFromDate", " desc " });

		return getMidContext().getResultSet(conditionGroupSql);
	}

	/**
	 * Usage H: reads condition rows from a detail table left-joined to its sub table, selecting
	 * the persisted, non-system columns of the header, detail and sub tables with h., d. or sub.
	 * prefixes. SOID is returned as the current line's OID. Returns null when the group filter
	 * cannot be built.
	 */
	private DataTable queryJoinedConditionTable(EGS_AccessSequenceDtl accessSequenceDtl) throws Throwable {
		SqlString filter = buildFullFilter(accessSequenceDtl.getDefineConditionTableID(), null);
		if (filter == null) {
			return null;
		}

		// 这里主子孙关系是固定的
		String formKey = getFormKey(accessSequenceDtl.getDefineConditionTableID());
		MetaForm form = this.getMidContext().getMetaFactory().getMetaForm(formKey);
		IDLookup idLookup = IDLookup.getIDLookup(form);
		// The three tables are located by the fields they carry: ConditionTypeID for the header,
		// ParentCategoryTypeID or ConditionValue for the detail, and CharacteristicParentBillDtlID
		// or CharacteristicValue for the sub table.
		String headTableName = idLookup.getTableNameByFieldKey("ConditionTypeID"); // 主表
		String detailTableName;
		if (idLookup.containFieldKey("ParentCategoryTypeID")) {
			detailTableName = idLookup.getTableNameByFieldKey("ParentCategoryTypeID");
		} else {
			detailTableName = idLookup.getTableNameByFieldKey("ConditionValue");
		}
		String subTableName;
		if (idLookup.containFieldKey("CharacteristicParentBillDtlID")) {
			subTableName = idLookup.getTableNameByFieldKey("CharacteristicParentBillDtlID");
		} else {
			subTableName = idLookup.getTableNameByFieldKey("CharacteristicValue");
		}
		StringBuffer buffer = new StringBuffer();

		Iterator<MetaTable> iter = form.getDataSource().getDataObject().getTableCollection().iterator();
		while (iter.hasNext()) {
			MetaTable metaTable = iter.next();

			String tableName = metaTable.getBindingDBTableName();
			// Tables of the form other than these three contribute no columns.
			if (!tableName.equalsIgnoreCase(headTableName) && !tableName.equalsIgnoreCase(detailTableName)
					&& !tableName.equalsIgnoreCase(subTableName)) {
				continue;
			}
			String prefix = "h.";
			if (tableName.equalsIgnoreCase(detailTableName)) {
				prefix = "d.";
			} else if (tableName.equalsIgnoreCase(subTableName)) {
				prefix = "sub.";
			}
			Iterator<MetaColumn> iterValue = metaTable.iterator();
			while (iterValue.hasNext()) {
				MetaColumn metaColumn = iterValue.next();
				if (!metaColumn.isPersist()) {
					continue;
				}
				String columnKey = metaColumn.getKey();
				if (SystemField.isSystemField(columnKey)) {
					continue;
				}
				String column = metaColumn.getBindingDBColumnName();
				// MapCount 按表别名重命名，避免各表重名
				if (column.equalsIgnoreCase("MapCount")) {
					// Example: in the sub table, prefix "sub." gives alias "sub", producing
					// "sub.MapCount as subMapCount".
					String t = prefix.substring(0, prefix.indexOf("."));
					column += " as " + t + column;
				}
				buffer.append(prefix).append(column).append(", ");

			}

		}
		SqlString table = new SqlString().append(detailTableName).append(" d  left join ").append(subTableName)
				.append(" sub on  sub.POID=d.OID");

		// Restricted to undeleted rows of the effective condition type.
		filter.append(new Object[] { " And IsDeletion=0 And ", "ConditionTypeID", "=" }).appendPara(this.currentConditionTypeID);

		SqlString conditionGroupSql = new SqlString().append(" select ").append(buffer.toString())
				.append("d.OID as ConditionValueRecordOID, ").append(technologyData.currentOid).append(" as SOID,sub.POID From ")
				.append(table).append(" where ").append(filter)
				.append(new Object[] { " order by ", "ValidDateFromDate", " desc " });

		return getMidContext().getResultSet(conditionGroupSql);
	}

	/**
	 * Returns an empty table with the layout of EGS_ConditionFieldsValueRecord from the
	 * ConditionFieldsValueRecord form plus the bookkeeping columns; it has no rows.
	 */
	private DataTable newConditionFieldsTable() throws Throwable {
		MetaForm msgForm = getMidContext().getMetaFactory().getMetaForm("ConditionFieldsValueRecord");
		DataTable ddt = ERPDataTableUtil.generateDataTable(msgForm.getMetaTable("EGS_ConditionFieldsValueRecord"));

		return addConditionColumns(ddt);
	}

	/**
	 * Copies every row of sourceTable into a new field table by matching column keys. When the
	 * source lacks currency, unit quantity or unit columns, they are filled with the business
	 * currency, 1 and the business unit.
	 */
	private DataTable copyTableWithDefaults(DataTable sourceTable, boolean additionalRecord) throws Throwable {
		DataTable dt = newConditionFieldsTable();
		DataTableMetaData metaData = sourceTable.getMetaData();
		int rows = sourceTable.size();
		for (int i = 0; i < rows; i++) {
			int row = dt.append();
			for (int k = 0; k < metaData.getColumnCount(); k++) {
				ColumnInfo cinfo = metaData.getColumnInfo(k);
				String key = cinfo.getColumnKey();
				dt.setObject(row, key, sourceTable.getObject(i, key));
			}

			EGS_ConditionTechCalStructure calStruct = technologyData.getCurConditionTechnologyCalStructure();
			if (!metaData.constains("ConditionValueCurrencyID")) {
				dt.setObject(row, "ConditionValueCurrencyID", calStruct.getBusinessCurrencyID());
			}

			if (!metaData.constains("ConditionUnitQuantity")) {
				dt.setObject(row, "ConditionUnitQuantity", 1);
			}

			if (!metaData.constains("ConditionUnitID")) {
				dt.setObject(row, "ConditionUnitID", calStruct.getBusinessUnitID());
			}
		}
		return dt;
	}

	/**
	 * Adds each bookkeeping column that is missing, in place, and returns the same table. Existing
	 * columns are left alone, so repeated calls are harmless.
	 */
	private DataTable addConditionColumns(DataTable sourceTable) {
		DataTableMetaData metadataTable = sourceTable.getMetaData();

		if (!metadataTable.constains("ConditionFactor")) {
			sourceTable.addColumn(new ColumnInfo("ConditionFactor", 1005));
		}

		if (!metadataTable.constains("VariantCode")) { // 变式
			sourceTable.addColumn(new ColumnInfo("VariantCode", 1002));
		}

		// 本币金额
		if (!metadataTable.constains("ConditionRecordMoney")) {
			sourceTable.addColumn(new ColumnInfo("ConditionRecordMoney", 1005));
		}

		// 公司代码币别
		if (!metadataTable.constains("ConditionRecordCurrencyID")) {
			sourceTable.addColumn(new ColumnInfo("ConditionRecordCurrencyID", 1010));
		}

		if (!metadataTable.constains("IsChangedBsnCryRedValue")) {
			sourceTable.addColumn(new ColumnInfo("IsChangedBsnCryRedValue", 1001));
		}

		if (!metadataTable.constains("ConditionTypeID")) {
			sourceTable.addColumn(new ColumnInfo("ConditionTypeID", 1010));
		}

		if (!metadataTable.constains("DefineConditionTableOID")) {
			sourceTable.addColumn(new ColumnInfo("DefineConditionTableOID", 1010));
		}

		if (!metadataTable.constains("ConditionFormKey")) {
			sourceTable.addColumn(new ColumnInfo("ConditionFormKey", 1002));
		}

		if (!metadataTable.constains("ConditionValueTableName")) {
			sourceTable.addColumn(new ColumnInfo("ConditionValueTableName", 1002));
		}

		if (!metadataTable.constains("ConditionValueRecordOID")) {
			sourceTable.addColumn(new ColumnInfo("ConditionValueRecordOID", 1010));
		}

		if (!metadataTable.constains("ConditionValueScaleTableName")) {
			sourceTable.addColumn(new ColumnInfo("ConditionValueScaleTableName", 1002));
		}

		if (!metadataTable.constains("ConditionValueScaleOID")) {
			sourceTable.addColumn(new ColumnInfo("ConditionValueScaleOID", 1010));
		}

		if (!metadataTable.constains("AdditionalProcedureRecord")) {
			sourceTable.addColumn(new ColumnInfo("AdditionalProcedureRecord", 1001));
		}

		return sourceTable;
	}

	/**
	 * Writes the step-level message: 200 for a step without a type, 213 for category G, 103 for
	 * header usage, otherwise 207 when the table is empty and 208 when it has rows. Only the last
	 * branch reads the table, so it must be non-null there.
	 */
	private void setConditionMessage(DataTable table) throws Throwable {
		String messageCode = "";
		if (conditionTypeID.equals(0L)) {
			messageCode = "200"; // 没有条件类型
		} else {
			if (conditionType.getConditionCategory().equalsIgnoreCase("G")) {
				messageCode = "213";
			} else {
				if (technologyData.conditionUsage.equalsIgnoreCase("H")) { // 文头条件
					messageCode = "103";
				} else {
					if (table.size() == 0) {
						messageCode = "207"; // 未命中条件记录
					} else {
						messageCode = "208"; // 条件值命中
					}
				}
			}
		}
		getProcessDetailManager().setCndProcessConditionDtlMessage(messageCode, "");
	}

	/**
	 * Checks, in order: purchasing item-level usage (M/A) with item category K fails silently; a
	 * supported type on a line with a rebate agreement fails with 018 ("not accessed"); the
	 * requirement formula (blank or "_" passes) fails with 111 and the text "requirement not met".
	 * Finally, a rebate agreement makes every type outside classes C and D fail without a message.
	 */
	private boolean checkRequirement(String requirement) throws Throwable {
		boolean requireResult = true;
		EGS_ConditionTechCalStructure calStruct = technologyData.getCurConditionTechnologyCalStructure();
		
		if (technologyData.application.equalsIgnoreCase("M") && technologyData.conditionUsage.equalsIgnoreCase("A")) {
			Long itemCategoryID = calStruct.getMMItemCategoryID();
			if (itemCategoryID > 0) {
				EMM_ItemCategories itemCategory = EMM_ItemCategories.loader(getMidContext()).OID(itemCategoryID)
						.loadNotNull();
				if (itemCategory.getCode().equalsIgnoreCase("K")) { // 不存取条件
					return false;
				}
			}
		}

		// Supported types are the class B price types (see isSupportedConditionType).
		if (isSupportedConditionType(this.currentConditionTypeID)
				&& (calStruct.getSD_RebateAgreementID() > 0)) { 
			getProcessDetailManager().setCndProcessConditionDtlMessage("018", "未存取");
			return false;
		}

		if (requirement.length() > 0 && !requirement.equalsIgnoreCase("_")) {
			String error = "计算" + requirement + "表达式";
			Object requireObject = getMidContext().evalFormula(requirement, error);
			requireResult = TypeConvertor.toBoolean(requireObject);
			if (!requireResult) {
				getProcessDetailManager().setCndProcessConditionDtlMessage("111", "需求 " + requirement + "未满足");
			}
		}

		// This last rule overrides a formula that evaluated true.
		if (calStruct.getSD_RebateAgreementID() > 0
				&& !this.conditionType.getConditionClass().equalsIgnoreCase("C")
				&& !this.conditionType.getConditionClass().equalsIgnoreCase("D")) {
			requireResult = false;
		}

		return requireResult;
	}

	/**
	 * True only for class B types whose category is blank or "_", H, I, or G under purchasing (M).
	 * Example: class B with category G under sales (V) returns false; any ID of 0 or less returns
	 * false without a load.
	 */
	private boolean isSupportedConditionType(Long conditionTypeID) throws Throwable {
		if (conditionTypeID <= 0) {
			return false;
		}

		EGS_ConditionType conditionType = EGS_ConditionType.loader(getMidContext()).OID(conditionTypeID).loadNotNull();
		String conditionClass = conditionType.getConditionClass();
		String conditionCategory = conditionType.getConditionCategory();
		if (conditionClass.equalsIgnoreCase("B")) {
			if (StringUtil.isBlankOrNull(conditionCategory) || conditionCategory.equalsIgnoreCase("_")) { // 通用类型
				return true;
			} else {
				if (conditionCategory.equalsIgnoreCase("H") || conditionCategory.equalsIgnoreCase("I")
						|| (technologyData.application.equalsIgnoreCase("M")
								&& conditionCategory.equalsIgnoreCase("G"))) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Loads the types for conditionTypeID. Example: type 10 referring to type 20 gives
	 * conditionType 10, refConditionType 20, currentConditionTypeID 20 and context parameter 20. A
	 * type without a reference leaves all three on itself; an ID of 0 or less clears them to 0 and
	 * null.
	 */
	private void loadConditionType() throws Throwable {
		// The parameter is first set to the step's own type and replaced by the reference type
		// below when one exists.
		getMidContext().setParas("Condition_conditionTypeID", this.conditionTypeID);

		if (this.conditionTypeID > 0) {
			this.currentConditionTypeID = this.conditionTypeID;

			conditionType = EGS_ConditionType.loader(this.getMidContext()).OID(conditionTypeID).loadNotNull();
			this.refConditionType = EGS_ConditionType.loader(this.getMidContext()).OID(conditionTypeID).loadNotNull(); // 参考条件类型

			Long refConditionTypeID = this.refConditionType.getRefConditionTypeID();
			if (refConditionTypeID > 0) {
				this.currentConditionTypeID = refConditionTypeID;
				this.refConditionType = EGS_ConditionType.loader(this.getMidContext()).OID(refConditionTypeID)
						.loadNotNull();

				getMidContext().setParas("Condition_conditionTypeID", refConditionTypeID);
			}
		} else {
			this.currentConditionTypeID = new Long(0L);
			this.refConditionType = null;
			this.conditionType = null;
		}
	}

	/**
	 * Adds one record per row of technologyData.rebateAgreementTable; a null table adds nothing.
	 */
	private void addRebateRecords() throws Throwable { 
		// 自动添加记录
		DataTable rebateTable = this.technologyData.rebateAgreementTable;
		if (rebateTable == null) {
			return;
		}

		int rows = rebateTable.size();
		for (int i = 0; i < rows; i++) {
			getConditionRecordMid().addConditionRecord_rebatAgreeRst(rebateTable, i);
		}
	}

	private ConditionProcessDetailManager getProcessDetailManager() {
		if (processDetailManager == null) {
			processDetailManager = new ConditionProcessDetailManager(getMidContext(), this.technologyData);
		}
		return processDetailManager;
	}

	/**
	 * Uses this action's context; see the field comment for when a new instance is built.
	 */
	public ConditionRecordMid getConditionRecordMid() {
		if (this.conditionRecordMid == null) {
			this.conditionRecordMid = new ConditionRecordMid(getMidContext(), this.technologyData);
		}
		return this.conditionRecordMid;
	}

	/**
	 * mContext is used only when no instance exists yet; an existing one is returned regardless of
	 * the context passed.
	 */
	public ConditionRecordMid getConditionRecordMid(RichDocumentContext mContext) {
		if (this.conditionRecordMid == null) {
			this.conditionRecordMid = new ConditionRecordMid(mContext, this.technologyData);
		}
		return this.conditionRecordMid;
	}

	/**
	 * Binds a new instance to a separate ConditionRecord document. If an instance already exists
	 * it is returned unchanged and conditionRecord is not used.
	 */
	private ConditionRecordMid createRecordMid(RichDocumentContext mContext, ConditionRecord conditionRecord) {
		if (this.conditionRecordMid == null) {
			this.conditionRecordMid = new ConditionRecordMid(mContext, this.technologyData, conditionRecord);
		}
		return this.conditionRecordMid;
	}

	/**
	 * The next getConditionRecordMid call builds a new instance for whatever line is current then.
	 */
	public void reSetCondtionRecordMid() {
		this.conditionRecordMid = null;
	}

	/**
	 * Example: step 120 and counter 5 give "120_05"; values wider than the pattern keep all their
	 * digits, so counter 123 gives "120_123".
	 */
	private String formatStepCounter(int step, int counter) {
		DecimalFormat format1 = new DecimalFormat("000"); // Step(3位，例如001)
		DecimalFormat format2 = new DecimalFormat("00");

		return format1.format(step) + "_" + format2.format(counter); // 例如Step=1,Counter=1,则“001_01”
	}

	/**
	 * For header-condition types on forms that have ConditionTypeID_Head, appends a row carrying
	 * the value of the first manually entered header row (Automatically_Head 0) for the effective
	 * type, flagged AccordHeadConditionRecord 1 so shouldAddRecord keeps it even at zero. The
	 * table is returned unchanged otherwise.
	 */
	private DataTable addHeadConditionRows(DataTable table) throws Throwable {
		if (conditionType.getIsHeaderCondition() == 0) {
			return table; // 非文头条件直接跳过
		}

		if (!idLookup.getFieldKeys().contains("ConditionTypeID_Head")) {
			return table; // 当前表单没有文头条件,直接返回
		}

		DataTable headTable = this.technologyData._headConditionRecordRst;
		int index = -1;
		for (int i = 0; i < headTable.size(); i++) {
			Long conditionTypeID = headTable.getLong(i, "ConditionTypeID_Head");
			int automatically = headTable.getInt(i, "Automatically_Head");
			if (conditionTypeID.equals(this.currentConditionTypeID) && automatically == 0) { // 文头条件 + 非自动生成
				index = i;
				break;
			}
		}
		if (index == -1) {
			return table;
		}

		EGS_ConditionTechCalStructure calStruct = technologyData.getCurConditionTechnologyCalStructure();

		// The header row is added alongside any rows already found, in business currency per 1
		// business unit with factor 1.
		int row = table.append();
		table.setObject(row, "ConditionFactor", BigDecimal.ONE);

		table.setObject(row, "ConditionTypeID", this.conditionTypeID);
		table.setObject(row, "AdditionalProcedureRecord", 0);
		table.setObject(row, "ConditionValueRecordOID", 0L);
		table.setObject(row, "ConditionValueScaleTableName", "");
		table.setObject(row, "ConditionValueScaleOID", 0L);
		table.setObject(row, "AccordHeadConditionRecord", 1);

		table.setObject(row, "ConditionValue", headTable.getObject(index, "ConditionValue_Head"));
		table.setObject(row, "ConditionValueCurrencyID", calStruct.getBusinessCurrencyID());
		table.setObject(row, "ConditionUnitQuantity", BigDecimal.ONE);
		table.setObject(row, "ConditionUnitID", calStruct.getBusinessUnitID());

		return table;
	}

	/**
	 * Class C usage A: builds the select list from every mapped source field of the form's
	 * ConditionFieldsValueRecord map, then adds the table-name literal and OID, and runs the
	 * normal query with customer-hierarchy search. Returns null when the group filter cannot be
	 * built.
	 */
	private DataTable queryMappedFields(EGS_AccessSequenceDtl accessSequenceDtl) throws Throwable { // 通过映射的字段进行取数
		RefParameter<String> tableName = new RefParameter<>();
		SqlString filter = buildFullFilter(accessSequenceDtl.getDefineConditionTableID(), tableName);
		if (filter == null) {
			return null;
		}

		String formKey = getFormKey(accessSequenceDtl.getDefineConditionTableID());
		MetaForm form = this.getMidContext().getMetaFactory().getMetaForm(formKey);
		IDLookup formLookup = IDLookup.getIDLookup(form);
		String selectCols = "";
		// The map key is the form key plus "_ConditionFieldsValueRecord_Map", e.g.
		// "A_X1_ConditionFieldsValueRecord_Map" for form key A_X1.
		String mapKey = formKey + "_" + "ConditionFieldsValueRecord" + "_Map"; // 条件字段值的映射
		ERPMetaMap erpMetaMap3 = this.getMidContext().getMetaFactory()
				.getMetaCustomObject(ERPMetaMap.class, mapKey);
		ERPMetaSourceTableCollection sourceTableCollection = erpMetaMap3.getSourceTableCollection();
		Iterator<ERPMetaSourceTable> iter = sourceTableCollection.iterator();
		while (iter.hasNext()) {
			ERPMetaSourceTable sourceTable = iter.next();
			Iterator<MetaSourceField> iter_field = sourceTable.iterator();
			while (iter_field.hasNext()) {
				MetaSourceField sourceField = iter_field.next(); // 映射关系 对应的字段
				String sourceKey = sourceField.getDefinition();
				String sourceColumnKey = formLookup.getColumnKeyByFieldKey(sourceKey);
				selectCols += ("," + sourceColumnKey);
			}
		}
		if (selectCols.length() > 0) {
			selectCols = StringUtil.mid(selectCols, 1); // 去掉前面 多余的 , 号
		}

		// tableName holds the FROM text from buildGroupFilter, so the literal may include aliases
		// and joins.
		selectCols = selectCols + ",'" + tableName.getValue() + "' as " + "ConditionValueTableName"
				+ ",OID";

		this.refConditionType.getScaleBasis();

		return accessSequenceValue_conditionTable_normal(accessSequenceDtl.getDefineConditionTableID(), form, selectCols,
				filter, tableName);
	}
	
	/**
	 * Fills valueMap with column-to-value pairs from the whole mapping, without restricting source
	 * tables or fields; the SQL built along the way is discarded.
	 */
	public void getConditionGroupFieldValue(String formKey, String mapKey, HashMap<String, Object> valueMap) throws Throwable {
		buildGroupFilter(formKey, mapKey, (String) null, (List<EGS_DefineConditionTableDtl>) null, valueMap, (RefParameter<String>) null);
	}
	
	/**
	 * Builds the WHERE predicate that matches condition rows to the current line. For each mapped
	 * field it finds a value, maps the source key to a column, puts the value into valueMap and
	 * appends "alias.column = value"-style predicates joined by " and ". tableName receives the
	 * FROM clause joining the source tables. Returns null as soon as a required field value is
	 * empty, so no access happens.
	 */
	private SqlString buildGroupFilter(String formKey, String mapKey, String fieldTable,
			List<EGS_DefineConditionTableDtl> fields, HashMap<String, Object> valueMap, RefParameter<String> tableName)
			throws Throwable {
		MetaForm form = this.getMidContext().getMetaFactory().getMetaForm(formKey);
		IDLookup formLookup = IDLookup.getIDLookup(form);
		ERPMetaMap erpMetaMap = this.getMidContext().getMetaFactory()
				.getMetaCustomObject(ERPMetaMap.class, mapKey);
		// A missing mapping is a configuration error; the message says the mapping definition is
		// wrong and names the key.
		if (erpMetaMap == null) {
			throw new Exception("映射关系边定义错误  dataMapKey=" + mapKey);
		}

		// conditionFieldsKey names the data object whose column captions label the field-detail
		// rows.
		String conditionTableKey = this.technologyData.conditionFieldsKey; // 业务表单的属性

		MetaDataObject conditionDataObject = this.getMidContext().getMetaFactory().getDataObject(conditionTableKey);

		// 一个映射可能存在多张源数据表，此时需要将这些条件字段解析出来形成对应的表关联关系
		ERPMetaSourceTableCollection sourceTableCollection = erpMetaMap.getSourceTableCollection();

		SqlString conditionGroupSql = new SqlString();
		String from = "";
		Iterator<ERPMetaSourceTable> iter = sourceTableCollection.iterator();
		while (iter.hasNext()) {
			ERPMetaSourceTable sourceTable = iter.next();
			// When fieldTable is given, only that source table contributes predicates and joins.
			if (!ERPStringUtil.isBlankOrNull(fieldTable) && !sourceTable.getKey().equalsIgnoreCase(fieldTable)) {
				continue;
			}
			Iterator<MetaSourceField> iter_field = sourceTable.iterator();
			String targetTableKey = sourceTable.getTargetTableKey();
			while (iter_field.hasNext()) {
				MetaSourceField sourceField = iter_field.next(); // 映射关系 对应的字段
				String sourceKey = sourceField.getDefinition(); // 源数据字段
				String targetFieldKey = sourceField.getTargetFieldKey(); // 条件字段

				// A source table without a target table key takes it from each field instead.
				if (StringUtil.isBlankOrNull(sourceTable.getTargetTableKey())) {
					targetTableKey = sourceField.getTargetTableKey();
				}
				
				Object fieldValue = null;
				// Field type 2 is a constant: the target key text itself is the value.
				if (sourceField.getType() == 2) { // 常量
					fieldValue = targetFieldKey;
				} else if (targetFieldKey.equalsIgnoreCase("ConditionTypeID")) {
					fieldValue = conditionType.getOID();
				} else { // 条件字段
					// A non-empty field list from the condition-table definition restricts which
					// mapped fields become predicates.
					if (fields != null && fields.size() != 0 && EntityUtil.filter(fields, "FieldKey", targetFieldKey)
							.size() == 0) {
						continue;
					}

					if (this.technologyData.fieldValues.exists(targetFieldKey)) {
						fieldValue = this.technologyData.fieldValues.get(targetFieldKey);
						// Values stored as formula text starting with that class name are
						// evaluated now, so the predicate uses the result.
						if (fieldValue != null
								&& TypeConvertor.toString(fieldValue).startsWith("com.vellelia.erp.basis.condition.ConditionTechnogyFormula")) {
							fieldValue = getMidContext().evalFormula(TypeConvertor.toString(fieldValue), "");
						}
					} else {
						// A field absent from the line's values is matched as 0.
						fieldValue = 0;
					}
				}

				// One empty non-constant value aborts the whole filter, and callers treat null as
				// "this access cannot run".
				if (sourceField.getType() != 2 && VarUtil.isEmpty(fieldValue)) {
					return null;
				}

				int type = 0;
				String columnCaption = "";
				String controlType = "";
				String columnKey = "";
				if (sourceKey.equalsIgnoreCase("OID")) {
					columnKey = "OID";
					type = 1010;
					columnCaption = "OID";
					controlType = "NumberEditor";
				} else if (sourceKey.equalsIgnoreCase("POID")) {
					columnKey = "POID";
					type = 1010;
					columnCaption = "POID";
					controlType = "NumberEditor";
				} else if (sourceKey.equalsIgnoreCase("SOID")) {
					columnKey = "SOID";
					type = 1010;
					columnCaption = "SOID";
					controlType = "NumberEditor";
				} else { // 获取 默认的字段属性
					// Other keys take column name, data type, caption and control type from the
					// form; OID, POID and SOID above are fixed long (1010) number fields.
					columnKey = formLookup.getColumnKeyByFieldKey(sourceKey);
					type = formLookup.getDataTypeByFieldKey(sourceKey);
					columnCaption = formLookup.getFieldCaption(sourceKey);
					controlType = formLookup.getFieldControlType(sourceKey);
				}
				// valueMap records every value even when getSqlFilter later returns no predicate
				// for it.
				valueMap.put(columnKey, fieldValue);

				String aTableName = "";
				String sourceTableName = sourceTable.getKey();
				// Aliases follow one rule everywhere in this class: head table h, a non-head table
				// without parent key d, any other table sub.
				if (form.getDataSource().getDataObject().getMetaTable(sourceTableName).isHead()) {
					aTableName = " h "; // 主表
				} else {
					boolean emptyRequire = ERPStringUtil.isBlankOrNull(
							form.getDataSource().getDataObject().getMetaTable(sourceTableName).getParentKey());
					if (emptyRequire) {
						aTableName = " d ";
					} else {
						aTableName = " sub ";
					}
				}
				SqlString pSql = ERPSQLUtil.getSqlFilter(aTableName, columnKey, fieldValue, type, controlType, true);
				if (!StringUtil.isBlankOrNull(pSql)) {
					conditionGroupSql.append(new Object[] { " and ", pSql });
				}

				// 记录字段的取值明细
				MetaSourceField metaSourceField = this.technologyData.fieldKeyRelation.get(targetFieldKey);
				// A field-detail row is written only for condition fields present in
				// fieldKeyRelation and only while messaging is on. Its caption marks
				// expression-type (1) fields with the expression text, otherwise it uses the
				// business form's caption.
				if (metaSourceField != null) {
					String caption = "";
					String fldKey = metaSourceField.getDefinition();
					if (metaSourceField.getType() == 1) { // 表达式的形式
						caption = columnCaption + " 对应业务表单为表达式:" + fldKey;
					} else {
						caption = idLookup.getFieldCaption(fldKey);
					}

					String condFldCaption = conditionDataObject.findColumn(targetTableKey, targetFieldKey).getCaption();

					if (recordMessages) {
						getProcessDetailManager().newCndProcessFieldDtl(targetFieldKey, condFldCaption, fldKey,
								caption, fieldValue);
					}
				}
			}

			// Example: a head table H and detail table D give "H h  join D d  on h.OID =d.SOID"; a
			// further sub table S adds " join S sub  on d.OID =sub.POID".
			String sourceTableName = sourceTable.getKey();
			if (form.getDataSource().getDataObject().getMetaTable(sourceTableName).isHead()) {
				sourceTableName = sourceTableName + " h "; // 主表
			} else {
				boolean emptyRequire = ERPStringUtil.isBlankOrNull(
						form.getDataSource().getDataObject().getMetaTable(sourceTableName).getParentKey());

				if (emptyRequire) {
					sourceTableName = sourceTableName + " d ";
				} else {
					sourceTableName = sourceTableName + " sub ";
				}
			}

			if (ERPStringUtil.isBlankOrNull(from)) {
				from = sourceTableName;
			} else {
				from = from + " join " + sourceTableName;
				if (ERPStringUtil.isBlankOrNull(
						form.getDataSource().getDataObject().getMetaTable(sourceTable.getKey()).getParentKey()))
					from = from + " on h.OID =" + "d.SOID";
				else
					from = from + " on d.OID =" + "sub.POID";
			}
		}

		// tableName is optional; callers that only need the predicate pass null.
		if (tableName != null) {
			tableName.setValue(from);
		}

		if (conditionGroupSql.length() > 0) {
			conditionGroupSql = conditionGroupSql.subString(5); // 去掉前面的 " and "
		}

		return conditionGroupSql;
	}

	// 唯一属性组
	public SqlString pGetConditionGroupFilter(Long defineConditionTableOID, RefParameter<String> tableName)
			throws Throwable {
		// Reads the definition's form key, map key, source table key and field list, then builds
		// the group filter; the value map is thrown away.
		String formKey = getFormKey(defineConditionTableOID);
		String mapKey = getMapKey(defineConditionTableOID);
		String fieldTable = getSourceTableKey(defineConditionTableOID);
		List<EGS_DefineConditionTableDtl> fields = EGS_DefineConditionTableDtl.loader(_context)
				.SOID(defineConditionTableOID).loadList();

		return buildGroupFilter(formKey, mapKey, fieldTable, fields, new HashMap<String, Object>(), tableName);
	}

	/**
	 * Extends the group filter with the variant codes of the current line and, except for
	 * purchasing price checks (usage A under M), with client, price date, deletion and type
	 * predicates for normal tables or the price date alone for tables with a validity period. null
	 * means this access cannot run.
	 */
	private SqlString buildFullFilter(Long defineConditionTableOID, RefParameter<String> tableName) throws Throwable {
		SqlString condSql = pGetConditionGroupFilter(defineConditionTableOID, tableName);
		if (condSql == null) {
			return null;
		}

		// 变式处理：只取当前行的变式
		if (this.refConditionType.getIsVariantCondition() == 1) {
			// A variant type needs at least one variant row belonging to the current line; none,
			// or no variant table, returns null. Example: codes V1 and V2 produce " and
			// (VariantCode=? or VariantCode=?)".
			SqlString varCodeFilter = new SqlString();
			DataTable variantTable = this.technologyData.variantTable;
			if (variantTable == null) {
				return null;
			}

			for (int row = 0, rows = variantTable.size(); row < rows; row++) {
				if (variantTable.getLong(row, "POID").equals(this.technologyData.currentOid)) {
					varCodeFilter.append(new Object[] { " or ", "VariantCode", "=" })
							.appendPara(variantTable.getString(row, "VariantCode"));
				}
			}

			if (varCodeFilter.length() <= 0) {
				return null;
			}
			// subString(4) drops the leading " or ".
			varCodeFilter = varCodeFilter.subString(4); // 去掉前面的 " or "

			condSql.append(new Object[] { " and (", varCodeFilter, ")" });
		}

		// 采购价格核对不需要以下条件
		if (this.technologyData.conditionUsage.equalsIgnoreCase("A") && this.technologyData.application.equalsIgnoreCase("M")) {
			return condSql;
		}
		// Normal tables also hold rows of other clients and types, so they are narrowed to this
		// client, undeleted rows and the effective type.
		if (isNormalTable(defineConditionTableOID)) {
			condSql.append(new Object[] { " and ", "ClientID", "=" }).appendPara(getMidContext().getClientID());
			appendPriceDateFilter(condSql);
			condSql.append(new Object[] { " And IsDeletion=0  and ", "ConditionTypeID", "=", currentConditionTypeID });
		} else if (isIncludeValidPeriod(defineConditionTableOID)) {
			appendPriceDateFilter(condSql);
		}

		return condSql;
	}

	/**
	 * Adds an inclusive validity window around the calculation structure's PriceDate:
	 * ValidDateFromDate at or before it and ValidDateEndDate at or after it. A PriceDate of 0
	 * throws, asking for the form's PriceDate mapping to ConditionTechnologyCalStructure. A
	 * field-detail row, labelled "valid from" for header usage and "pricing date" otherwise, is
	 * written regardless of recordMessages.
	 */
	private void appendPriceDateFilter(SqlString sql) throws Throwable {
		Long priceDate = this.technologyData.getCurConditionTechnologyCalStructure().getPriceDate();
		if (priceDate.longValue() == 0) {
			throw new Exception("请对表单" + this.technologyData.formKey + " 设置与 "
					+ "ConditionTechnologyCalStructure" + " 表单 "
					+ "关于 迁移字段：" + "PriceDate" + "的关系");
		}
		String captionFrom = "";
		if (this.technologyData.conditionUsage.equalsIgnoreCase("H")) {
			captionFrom = "生效从";
		} else {
			captionFrom = "定价日期";
		}
		// sourceFieldRelation must hold a PriceDate entry; its definition names the business-form
		// field shown in the detail row.
		MetaSourceField fieldPriceDate = this.technologyData.sourceFieldRelation.get("PriceDate");
		String fieldKey = fieldPriceDate.getDefinition();
		String caption = "";
		caption = idLookup.getFieldCaption(fieldKey);
		this.getProcessDetailManager().newCndProcessFieldDtl("", captionFrom, fieldKey, caption, priceDate);
		sql.append(new Object[] { " and ValidDateFromDate", "<=" }).appendPara(priceDate).append(
				new Object[] { " And ", "ValidDateEndDate", ">=" }).appendPara(priceDate);
	}

	/**
	 * The form key is "A_" plus the definition code unless the definition names a business form
	 * key, which then wins.
	 */
	private String getFormKey(Long defineConditionTableOID) throws Throwable {
		EGS_DefineConditionTable defineConditionTable = EGS_DefineConditionTable.loader(getMidContext())
				.OID(defineConditionTableOID).loadNotNull();
		String formKey = "A_" + defineConditionTable.getCode();
		if (defineConditionTable.getBussinessFormKey().length() == 0) {
			return formKey;
		} else {
			formKey = defineConditionTable.getBussinessFormKey();
		}
		return formKey;
	}

	// 映射的key
	private String getMapKey(Long defineConditionTableOID) throws Throwable {
		// The definition's BillMgtKey wins; a blank key falls back to formKey + "_" +
		// conditionFieldsKey + "_Map".
		EGS_DefineConditionTable defineConditionTable = EGS_DefineConditionTable.loader(getMidContext())
				.OID(defineConditionTableOID).loadNotNull();
		String mapKey = defineConditionTable.getBillMgtKey(); // 映射
		if (StringUtil.isBlankOrNull(mapKey)) {
			String formKey = getFormKey(defineConditionTableOID);
			String target = this.technologyData.conditionFieldsKey;
			mapKey = formKey + "_" + target + "_Map";
		}

		return mapKey;
	}

	private String getSourceTableKey(Long defineConditionTableOID) throws Throwable {
		EGS_DefineConditionTable defineConditionTable = EGS_DefineConditionTable.loader(getMidContext())
				.OID(defineConditionTableOID).loadNotNull();
		String tableKey = defineConditionTable.getbillMgtSourceTableKey();
		return tableKey;
	}

	/**
	 * The three flag readers below each reload the definition and compare the stored flag with 1.
	 */
	private Boolean isNormalTable(Long defineConditionTableOID) throws Throwable {
		EGS_DefineConditionTable defineConditionTable = EGS_DefineConditionTable.loader(getMidContext())
				.OID(defineConditionTableOID).loadNotNull();
		return defineConditionTable.getIsNormalConditionTable() == 1;
	}

	private Boolean isIncludeValidPeriod(Long defineConditionTableOID) throws Throwable {
		EGS_DefineConditionTable defineConditionTable = EGS_DefineConditionTable.loader(getMidContext())
				.OID(defineConditionTableOID).loadNotNull();
		return defineConditionTable.getIsIncludeValidPeriod() == 1;
	}

	private Boolean isIncludeScale(Long defineConditionTableOID) throws Throwable {
		EGS_DefineConditionTable defineConditionTable = EGS_DefineConditionTable.loader(getMidContext())
				.OID(defineConditionTableOID).loadNotNull();
		return defineConditionTable.getIsIncludeScale() == 1;
	}

	/**
	 * Usage A reading for non-class-C types. A purchase info record definition first must pass the
	 * plant-level control check. The info-record and contract paths write records themselves and
	 * return null, with the hit flags carrying the result; any other definition returns its
	 * queried rows.
	 */
	private DataTable loadConditionTable(EGS_AccessSequenceDtl accessSequenceDtl) throws Throwable {
		String formKey = getFormKey(accessSequenceDtl.getDefineConditionTableID());
		if (formKey.equalsIgnoreCase("MM_PurchaseInfoRecord")) {
			if (!isPlantLevelControlled(accessSequenceDtl)) { // 是否按照工厂控制
				return null;
			}
		}

		RefParameter<String> tableName = new RefParameter<>();
		SqlString filter = buildFullFilter(accessSequenceDtl.getDefineConditionTableID(), tableName);
		if (filter == null) {
			return null;
		}

		String fromFormKey = getFormKey(accessSequenceDtl.getDefineConditionTableID());

		// middleDot true prefixes the value table's alias to OID, which queryConditionValues reads
		// back as the record OID.
		String allColumns = buildSelectFields(accessSequenceDtl.getDefineConditionTableID(), false, false, true);
		MetaForm form = getMidContext().getMetaFactory().getMetaForm(fromFormKey);

		DataTable dtt = null;
		if (fromFormKey.equalsIgnoreCase("MM_PurchaseInfoRecord")) { // 采购信息记录
			String mapKey = getMapKey(accessSequenceDtl.getDefineConditionTableID());
			applyPurchaseInfoRecord(accessSequenceDtl.getDefineConditionTableID(), form, allColumns, filter, mapKey);
		} else if (formKey.equalsIgnoreCase("MM_Contract")) { // 采购合同，直接获取采购合同的条件
			// Contract records are copied only when the line's field values name a contract line.
			applyContractCondition();
		} else {
			dtt = accessSequenceValue_conditionTable_normal(accessSequenceDtl.getDefineConditionTableID(), form,
					allColumns, filter, tableName);
		}

		this.refConditionType.getConditionProcedureID();

		return dtt;
	}

	/**
	 * Builds the column list for condition-value queries. Additional records use a fixed list.
	 * With a ConditionFieldsValueRecord map, each mapped source column is aliased to its
	 * field-record column, limited to the definition's result fields (or scale result fields), and
	 * prefixed by the value table's name literal and, if middleDot, its alias OID. Without a map
	 * only usage A gets a fixed list; other usages get an empty string.
	 */
	private String buildSelectFields(Long defineConditionTableOID, boolean isAdditional, boolean isScale,
			boolean middleDot) throws Throwable {
		if (isAdditional) {
			return "ConditionTypeAddID,ConditionValue,ConditionValueCurrencyID,ConditionUnitQuantity,ConditionUnitID";
		}
		String selectCols = "";
		String formKey = getFormKey(defineConditionTableOID);
		List<EGS_ConditionResultDtl> conditionDtl = EGS_ConditionResultDtl.loader(_context)
				.SOID(defineConditionTableOID).loadList();
		List<EGS_ConditionScaleResultDtl> conditionScaleDtl = EGS_ConditionScaleResultDtl.loader(_context)
				.SOID(defineConditionTableOID).loadList();
		MetaForm form = getMidContext().getMetaFactory().getMetaForm(formKey);
		IDLookup idLookup = IDLookup.getIDLookup(form);
		String mapKey = formKey + "_" + "ConditionFieldsValueRecord" + "_Map";
		IDLookup msgLookup = IDLookup.getIDLookup(getMidContext().getMetaFactory().getMetaForm("ConditionFieldsValueRecord"));
		String tableName = "";
		ERPMetaMap erpMetaMap3 = getMidContext().getMetaFactory().getMetaCustomObject(ERPMetaMap.class, mapKey);
		if (erpMetaMap3 != null) {
			EGS_DefineConditionTable table = EGS_DefineConditionTable.loader(getMidContext()).OID(defineConditionTableOID).loadNotNull();
			String scaleTableKey = table.getScaleConditionValueTableName(); // 多张表时，分级条件字段所在的表
			ERPMetaSourceTableCollection sourceTableCollection = erpMetaMap3.getSourceTableCollection();
			Iterator<ERPMetaSourceTable> iter = sourceTableCollection.iterator();
			while (iter.hasNext()) {
				ERPMetaSourceTable sourceTable = iter.next();
				// For scale reads with a named scale table, other source tables contribute no
				// columns.
				if (isScale && (!ERPStringUtil.isBlankOrNull(scaleTableKey) && !sourceTable.getKey().equalsIgnoreCase(scaleTableKey))) {
					continue;
				}

				Iterator<MetaSourceField> iter_field = sourceTable.iterator();
				while (iter_field.hasNext()) {
					MetaSourceField sourceField = iter_field.next(); // 映射关系 对应的字段
					String sourceKey = sourceField.getDefinition();
					// An empty or missing result list means every mapped field is selected.
					if (isScale) {
						if (conditionScaleDtl != null && conditionScaleDtl.size() != 0
								&& EntityUtil.filter(conditionScaleDtl, "ResultFieldKey", sourceKey).size() == 0) {
							continue;
						}
					} else {
						if (conditionDtl != null && conditionDtl.size() != 0
								&& EntityUtil.filter(conditionDtl, "ResultFieldKey", sourceKey).size() == 0) {
							continue;
						}
					}

					String sourceColumnKey = idLookup.getColumnKeyByFieldKey(sourceKey);
					String fieldKey = sourceField.getTargetFieldKey();
					String msgColumnKey = msgLookup.getColumnKeyByFieldKey(fieldKey);
					selectCols += ("," + sourceColumnKey + " as " + msgColumnKey);
					// The table holding ConditionValue or ScaleConditionValue becomes the value
					// table; if several do, the last one wins.
					if (fieldKey.equalsIgnoreCase("ConditionValue") || fieldKey.equalsIgnoreCase("ScaleConditionValue")) { // 条件值字段所在的表
						tableName = sourceTable.getKey();
					}
				}
			}
			String sourceTableName = "";
			if (form.getDataSource().getDataObject().getMetaTable(tableName).isHead()) {
				sourceTableName = " h ";
			} else {
				boolean emptyRequire = ERPStringUtil
						.isBlankOrNull(form.getDataSource().getDataObject().getMetaTable(tableName).getParentKey());
				if (emptyRequire) {
					sourceTableName = " d ";
				} else {
					sourceTableName = " sub ";
				}
			}
			// Example: value table T on a detail table with one field A mapped to X yields "'T' as
			// ConditionValueTableName, d .OID,A as X" after the leading comma is removed.
			if (middleDot) {
				selectCols = ",'" + tableName + "' as " + "ConditionValueTableName" + "," + sourceTableName + ".OID"
						+ selectCols;
			} else {
				selectCols = ",'" + tableName + "' as " + "ConditionValueTableName" + selectCols;
			}
		} else {
			if (technologyData.conditionUsage.equalsIgnoreCase("A")) {
				selectCols = ",ValidDateFromDate,ValidDateEndDate,ConditionValue,ConditionValueCurrencyID,ConditionUnitQuantity,ConditionUnitID,Molecular,Denominator,BasisUnitID,MaxConditionValue,MaterialCurrencyID,MaxOrderNumbers,MaxConditionBaseValue,TaxCodeValueID,AccordHeadConditionRecord";
			}
		}

		if (selectCols.length() > 0) {
			selectCols = StringUtil.mid(selectCols, 1); // 去掉前面 多余的 , 号
		}
		return selectCols;
	}

	/**
	 * Returns the first mapped field targeting CustomerHyID in a source table whose target table
	 * is ESD_CondTechCustomerHy, or null when the map has none.
	 */
	private MetaSourceField findCustomerHyField(Long defineConditionTableOID) throws Throwable {
		String mapKey = getMapKey(defineConditionTableOID);
		ERPMetaMap erpMetaMap3 = getMidContext().getMetaFactory().getMetaCustomObject(ERPMetaMap.class,
				mapKey);
		ERPMetaSourceTableCollection sourceTableCollection = erpMetaMap3.getSourceTableCollection();
		Iterator<ERPMetaSourceTable> iter = sourceTableCollection.iterator();
		while (iter.hasNext()) {
			ERPMetaSourceTable sourceTable = iter.next();
			String targetTableKey = sourceTable.getTargetTableKey();

			if (!targetTableKey.equalsIgnoreCase("ESD_CondTechCustomerHy")) {
				continue;
			}

			Iterator<MetaSourceField> iter_field = sourceTable.iterator();
			while (iter_field.hasNext()) {
				MetaSourceField sourceField = iter_field.next();
				String fieldKey = sourceField.getTargetFieldKey();
				if (fieldKey.equalsIgnoreCase("CustomerHyID")) {
					return sourceField;
				}
			}
		}
		return null;
	}

	/**
	 * Runs the condition query and turns the hits into value rows. Normal and validity-period
	 * tables are ordered newest ValidDateFromDate first, so the first row is the latest valid one.
	 * Only that row is processed unless the condition is rebate or header usage. Each processed
	 * row gets source metadata, an optional scale override, a logged value and any
	 * additional-condition rows appended after it. Returns null when nothing matched.
	 */
	private DataTable queryConditionValues(Long defineConditionTableOID, MetaForm form, String valueTableName,
			SqlString filter, String allColumns) throws Throwable {
		SqlString sql = new SqlString().append(" select ", allColumns);
		// Variant types also select VariantCode so getConditionValue can look up the variant
		// factor.
		if (this.refConditionType.getIsVariantCondition() == 1) {
			sql.append(",").append("VariantCode"); // 查询出变式
		}

		sql.append(" From ").append(valueTableName).append(" where ").append(filter);

		EGS_DefineConditionTable defineConditionTab = EGS_DefineConditionTable.loader(getMidContext()).OID(defineConditionTableOID).loadNotNull();
		boolean isNormal = defineConditionTab.getIsNormalConditionTable() == 1 ? true : false;
		boolean isValidPeried = defineConditionTab.getIsIncludeValidPeriod() == 1 ? true : false;

		if (isNormal || isValidPeried) { // 按生效日期倒序
			sql.append(new Object[] { " order by ", "ValidDateFromDate", " desc" });
		}

		DataTable rs = getMidContext().getResultSet(sql);
		IDLookup formLookup = IDLookup.getIDLookup(form);
		if (rs.size() > 0) {
			if (recordMessages) {
				getProcessDetailManager().setCndProcessAccessSqnDtlMessage("208", "");
			}

			DataTable dtDcttTable = copyTableWithDefaults(rs, false);

			DataTableMetaData metaData = dtDcttTable.getMetaData();

			EGS_ConditionTechCalStructure calStruct = technologyData.getCurConditionTechnologyCalStructure();

			// The row count is fixed before the loop, so rows appended by
			// appendAdditionalConditions are not processed again.
			int rows = 0;
			if (isRebateCondition() || isHeaderUsage()) {
				rows = dtDcttTable.size();
			} else {
				if (dtDcttTable.size() > 0) {
					rows = 1;
				}
			}

			for (int i = 0; i < rows; i++) {
				if (!metaData.constains("ConditionValueCurrencyID")) {
					dtDcttTable.setObject(i, "ConditionValueCurrencyID", calStruct.getBusinessCurrencyID());
				}

				if (!metaData.constains("ConditionUnitQuantity")) {
					dtDcttTable.setObject(i, "ConditionUnitQuantity", 1);
				}

				if (!metaData.constains("ConditionUnitID")) {
					dtDcttTable.setObject(i, "ConditionUnitID", calStruct.getBusinessUnitID());
				}

				dtDcttTable.setObject(i, "DefineConditionTableOID", defineConditionTableOID);
				dtDcttTable.setObject(i, "ConditionFormKey", form.getKey());
				// The selected OID column identifies the source row and becomes the key for scale
				// and additional-condition lookups.
				Long conditionValueRecordOID = dtDcttTable.getLong(i, "OID");
				dtDcttTable.setObject(i, "ConditionValueRecordOID", conditionValueRecordOID);
				dtDcttTable.setObject(i, "ConditionValueScaleTableName", "");// 分级
				dtDcttTable.setObject(i, "ConditionValueScaleOID", 0L);
				// Rows here carry the effective type; getConditionValue later overwrites
				// ConditionTypeID with the step's own type.
				dtDcttTable.setObject(i, "ConditionTypeID", this.currentConditionTypeID);
				dtDcttTable.setObject(i, "AdditionalProcedureRecord", 0);

				// 分级
				if (isNormal || defineConditionTab.getIsIncludeScale() == 1) {
					// A matching scale row replaces the value, currency, unit quantity and unit of
					// row i.
					dtDcttTable = queryScaleConditionValue(defineConditionTableOID, conditionValueRecordOID, dtDcttTable,
							i, 0);
				}

				BigDecimal priceValue = new BigDecimal(0);
				// Class C values are logged from Withholding, other classes from ConditionValue.
				if (conditionType.getConditionClass().equalsIgnoreCase("C")) {
					priceValue = dtDcttTable.getNumeric(i, "Withholding");
				} else {
					priceValue = dtDcttTable.getNumeric(i, "ConditionValue");
				}

				if (recordMessages) {
					Long valueCurrencyID = dtDcttTable.getLong(i, "ConditionValueCurrencyID");
					BigDecimal unitQuantity = dtDcttTable.getNumeric(i, "ConditionUnitQuantity");
					Long unitID = dtDcttTable.getLong(i, "ConditionUnitID");
					getProcessDetailManager().setCndProcessAccessSqnDtlConditionValue(priceValue, valueCurrencyID,
							unitQuantity, unitID);
				}

				// Reassigned because the helper returns the table it appended to.
				dtDcttTable = appendAdditionalConditions(defineConditionTableOID, form.getKey(), formLookup,
						conditionValueRecordOID, dtDcttTable);
			}

			return dtDcttTable;
		}
		return null;
	}

	/**
	 * Without customer hierarchy IDs, or when the definition maps no CustomerHyID field, one query
	 * runs. Otherwise each hierarchy ID is tried in list order on a copy of the filter, and the
	 * first ID that finds rows wins; e.g. IDs A, B, C with a hit on B never query C.
	 */
	public DataTable accessSequenceValue_conditionTable_normal(Long defineConditionTableOID, MetaForm form,
			String allColumns, SqlString filter, RefParameter<String> tableName) throws Throwable {
		IDLookup formLookup = IDLookup.getIDLookup(form);

		DataTable rs = null;
		// 按客户层次逐级查找
		if (technologyData.hierarchyCustomerIds != null) {
			MetaSourceField customerHyMetaField = findCustomerHyField(defineConditionTableOID);
			if (customerHyMetaField == null) {
				rs = queryConditionValues(defineConditionTableOID, form, tableName.getValue(), filter, allColumns);
			} else {
				for (int m = 0; m < technologyData.hierarchyCustomerIds.size(); m++) {
					Long hyID = technologyData.hierarchyCustomerIds.get(m);
					String definition = customerHyMetaField.getDefinition();
					definition = formLookup.getColumnKeyByFieldKey(definition);
					// The filter is cloned so each hierarchy level adds only its own predicate.
					SqlString cFilter = filter.clone();
					cFilter.append(new Object[] { " and ", definition, "=" }).appendPara(hyID);

					rs = queryConditionValues(defineConditionTableOID, form, tableName.getValue(),
							cFilter, allColumns);
					if (rs != null && rs.size() > 0) {
						break;
					}
				}
			}
		} else {
			rs = queryConditionValues(defineConditionTableOID, form, tableName.getValue(), filter, allColumns);
		}

		return rs;
	}

	/**
	 * When the form has a ConditionTypeID_add field, appends one row per undeleted child of the
	 * hit record (POID = record OID), each with its own condition type and
	 * AdditionalProcedureRecord 1. Each row goes through the ScaleType_add scale and writes a 205
	 * message reading "supplement for <UseCode_Name>".
	 */
	private DataTable appendAdditionalConditions(Long defineConditionTableOID, String formKey, IDLookup lookup,
			Long conditionValueRecordOID, DataTable dtDcttTable) throws Throwable {
		if (!lookup.containFieldKey("ConditionTypeID_add")) { // 附加条件类型字段
			return dtDcttTable;
		}

		String conditionFromTableName = lookup.getTableNameByFieldKey("ConditionTypeID_add"); // 包含附加条件类型字段的表
		// conditionFromTableName comes from form metadata; the record OID is passed as a bound
		// parameter.
		SqlString conditionGroupSql = new SqlString()
				.append(new Object[] { " select a.* ,'" + conditionFromTableName + "' as " + "ConditionValueTableName"
						+ " From ", conditionFromTableName, " a where a.IsDeletion=0 and a.POID=",
						SqlString.sqlPara(conditionValueRecordOID) });
		DataTable conditionDTTTable = getMidContext().getResultSet(conditionGroupSql);
		for (int i = 0; i < conditionDTTTable.size(); i++) {
			BigDecimal priceValue = conditionDTTTable.getNumeric(i, "ConditionValue");
			Long unitID = conditionDTTTable.getLong(i, "ConditionValueCurrencyID");
			BigDecimal unitQuantity = conditionDTTTable.getNumeric(i, "ConditionUnitQuantity");
			Long valueUnitID = conditionDTTTable.getLong(i, "ConditionUnitID");

			// The child's ConditionValueCurrencyID is copied into the row's currency column and
			// its ConditionUnitID into the unit column.
			int row = dtDcttTable.append();
			dtDcttTable.setObject(row, "ConditionValue", priceValue);
			dtDcttTable.setObject(row, "ConditionValueCurrencyID", unitID);
			dtDcttTable.setObject(row, "ConditionUnitQuantity", unitQuantity);
			dtDcttTable.setObject(row, "ConditionUnitID", valueUnitID);
			dtDcttTable.setObject(row, "DefineConditionTableOID", defineConditionTableOID);
			dtDcttTable.setObject(row, "ConditionFormKey", formKey);
			dtDcttTable.setObject(row, "ConditionValueTableName", conditionFromTableName);
			Long conditionTypeID_Add = conditionDTTTable.getLong(i, "conditionTypeID_add");
			dtDcttTable.setObject(row, "ConditionTypeID", conditionTypeID_Add);
			dtDcttTable.setObject(row, "AdditionalProcedureRecord", 1);
			dtDcttTable.setObject(row, "ConditionValueRecordOID", conditionDTTTable.getLong(i, "OID"));

			lookup.getTableNameByFieldKey("ScaleType_add");
			// 考虑分级
			dtDcttTable = queryScaleConditionValue(defineConditionTableOID, conditionDTTTable.getLong(i, "OID"),
					dtDcttTable, row, 1);
			
			EGS_ConditionType conditionType = EGS_ConditionType.loader(getMidContext()).OID(conditionTypeID_Add).loadNotNull();
			String conditionName = conditionType.getUseCode() + "_" + conditionType.getName();
			String messageDesc = "关于" + conditionName + "的条件补充";
			getProcessDetailManager().setCndProcessConditionDtlMessage("205", messageDesc);
		}
		return dtDcttTable;
	}

	/**
	 * Copies the records of the contract line named in the line's field values into this line and
	 * logs the calculation structure's price as the access value. Nothing happens when
	 * ContractBillDtlID is 0, and contractHit keeps its previous value then.
	 */
	private void applyContractCondition() throws Throwable {
		Long contractBillDtlID = TypeConvertor.toLong(this.technologyData.fieldValues.get("ContractBillDtlID"));
		Long contractBillID = TypeConvertor.toLong(this.technologyData.fieldValues.get("ContractBillID"));
		EGS_ConditionTechCalStructure calStruct = this.technologyData.getCurConditionTechnologyCalStructure();
		if (contractBillDtlID > 0) {
			copyConditionRecords(contractBillID, contractBillDtlID, true); // 将采购合同的记录拷贝到采购订单当中
			getProcessDetailManager().setCndProcessAccessSqnDtlMessage("208", "");
			getProcessDetailManager().setCndProcessAccessSqnDtlConditionValue(calStruct.getPrice(),
					calStruct.getPriceCurrencyID(), calStruct.getPriceUnitQuantity(), calStruct.getPriceUnitID());

			contractHit.setValue(true);
		}
	}

	/**
	 * Finds the purchase info record matching the group filter. If a validity period covers the
	 * price date and has undeleted conditions, it may convert the quantity into the record's
	 * purchase unit and adds each condition as a record. It then checks for a source purchase
	 * order. purchaseInfoHit ends up following only that final check, which overrides the value
	 * set after adding conditions.
	 */
	private void applyPurchaseInfoRecord(Long defineConditionTableOID, MetaForm form, String allColumns, SqlString filter,
			String mapKey) throws Throwable {
		purchaseInfoHit.setValue(false);

		// Also sets the calculation structure's PriceDate from the record's price determination
		// rule.
		PurchasingInforRecord purchasingInforRecord = loadPurchasingInfoRecord(filter);
		EGS_ConditionTechCalStructure calStruct = this.technologyData.getCurConditionTechnologyCalStructure();
		if (purchasingInforRecord != null) {
			calStruct.setPurchaseInfoRecordID(purchasingInforRecord.infoRecordOID);
			if (purchasingInforRecord.validOID > 0) {
				List<EMM_PurchaseInfoRecordCondDtl> condDtls = EMM_PurchaseInfoRecordCondDtl.loader(getMidContext())
						.SOID(purchasingInforRecord.infoRecordOID).POID(purchasingInforRecord.validOID).Deletion(0)
						.loadList();

				if (condDtls != null && condDtls.size() > 0) {
					// When the business unit differs from the record's purchase unit, the business
					// quantity is converted and the business unit is switched to the purchase unit
					// before scales are read.
					if (unitCheckEnabled) {
						Long priceUnitID = calStruct.getBusinessUnitID();
						Long purchaseUnitID = purchasingInforRecord.purchaseUnitID;
						if (!priceUnitID.equals(purchaseUnitID)) {
							convertToPriceUnit(purchaseUnitID);
						}
					}

					applyPurchaseInfoCondDtls(defineConditionTableOID, condDtls, purchasingInforRecord);
					purchaseInfoHit.setValue(true);
				}
			}
		}

		// A miss records 109 while messaging is on.
		if (!checkPurchaseInfoRecord(defineConditionTableOID, "SrcPOBillID", "SrcPOBillDtlID")) {
			if (recordMessages) {
				getProcessDetailManager().setCndProcessAccessSqnDtlMessage("109", "");
			}
			purchaseInfoHit.setValue(false);
		} else {
			purchaseInfoHit.setValue(true);
		}
	}

	/**
	 * Looks for an undeleted info record (IsDelete not 2) matching the group filter and copies the
	 * records of the source bill line named in its first row. Returns true whenever a row exists,
	 * even if no line was named.
	 */
	private boolean checkPurchaseInfoRecord(Long defineConditionTableOID, String headFieldKey, String detailFieldKey)
			throws Throwable {
		SqlString condSql = pGetConditionGroupFilter(defineConditionTableOID, null);
		SqlString conditionGroupSql = new SqlString()
				.append(new Object[] { " select h.OID ID, ", headFieldKey, ",", detailFieldKey, " from ",
						"EMM_PurchaseInfoRecordHead h join EMM_PurchaseInfoRecordDtl d on h.SOID= d.SOID  ",
						" where IsDelete <>2 and ", condSql });

		DataTable result = getMidContext().getResultSet(conditionGroupSql);
		if (result.size() > 0) {
			Long headBillID = result.getLong(0, headFieldKey);
			Long BillDtlID = result.getLong(0, detailFieldKey);
			if (BillDtlID > 0) {
				copyConditionRecords(headBillID, BillDtlID, true); // 拷贝来源采购订单的条件记录
			}
			return true;
		}
		return false;
	}

	/**
	 * Adds every record of the given bill and line to the current line and calculates. Records
	 * whose type differs from the Condition_conditionTypeID context parameter get their own detail
	 * entry and a 205 "supplement" message. The context parameter must hold an existing type,
	 * since it is loaded with loadNotNull.
	 */
	private void copyConditionRecords(Long headBillID, Long BillDtlID, boolean isConditionType) throws Throwable {
		List<EGS_ConditionRecord> conditionRecords = EGS_ConditionRecord.loader(getMidContext()).SOID(headBillID)
				.POID(BillDtlID).loadListNotNull();
		// The current type comes from the context parameter, which loadConditionType and
		// processProcedureDtl keep up to date.
		Long conditionTypeID = TypeConvertor
				.toLong(getMidContext().getParas("Condition_conditionTypeID"));

		EGS_ConditionType tempConditionType = EGS_ConditionType.loader(getMidContext()).OID(conditionTypeID)
				.loadNotNull();
		String conditionName = tempConditionType.getUseCode() + "_" + tempConditionType.getName();
		for (EGS_ConditionRecord conditionRecord : conditionRecords) {
			Long tmpConditionTypeID = conditionRecord.getConditionTypeID();

			getConditionRecordMid().addConditionRecord_conditionRecord(conditionRecord);

			if (!tmpConditionTypeID.equals(conditionTypeID)) {
				// 和当前的条件类型不一致时,需要做好记录
				String stepCounter = formatStepCounter(conditionRecord.getStep(), conditionRecord.getCounter());
				getProcessDetailManager().newCndProcessConditionDtl(tmpConditionTypeID,
						conditionRecord.getConditionTypeName(), stepCounter);
				String messageDesc = "关于" + conditionName + "的条件补充";
				getProcessDetailManager().setCndProcessConditionDtlMessage("205", messageDesc);
			}
		}
		// Each copy ends with a full calculation, so the copied records are priced before the next
		// access.
		getConditionRecordMid().calConditionRecord();
	}

	/**
	 * Adds one record per info-record condition whose item validity covers orderDate (both ends
	 * inclusive) and whose effective type has a step in the procedure. Each record is priced from
	 * the net price, updated from the condition detail, and overridden by the info record scale.
	 * The shared type fields and the detail manager's conditionDtlRow are swapped per condition
	 * and restored afterwards, so the outer step continues with its own state.
	 */
	private void applyPurchaseInfoCondDtls(Long defineConditionTableOID, List<EMM_PurchaseInfoRecordCondDtl> condDtls,
			PurchasingInforRecord purchasingInforRecord) throws Throwable {
		Long procedureId = technologyData.procedureId;
		Procedure procedure = Procedure.loader(getMidContext()).ID(procedureId).loadNotNull();
		// 当前的条件类型
		Long conditionTypeID = TypeConvertor
				.toLong(getMidContext().getParas("Condition_conditionTypeID"));

		// The context type names the supplement messages written for conditions of other types.
		EGS_ConditionType conditionType = EGS_ConditionType.loader(getMidContext()).OID(conditionTypeID)
				.loadNotNull();
		String conditionName = conditionType.getCode() + "_" + conditionType.getName();

		if (recordMessages) {
			getProcessDetailManager().setCndProcessAccessSqnDtlMessage("208", "");
			getProcessDetailManager().setCndProcessConditionDtlMessage("208", "");
		}
		// Saved so the outer access sequence resumes with its own type and detail row.
		Long existingConditionTypeID = this.conditionTypeID;
		int savedConditionRow = getProcessDetailManager().conditionDtlRow;

		for (EMM_PurchaseInfoRecordCondDtl condDtl : condDtls) {
			if (condDtl.getItemValidDateFrom() > purchasingInforRecord.orderDate
					|| condDtl.getItemValidDateEnd() < purchasingInforRecord.orderDate) { // 不在有效期内
				continue;
			}

			// Each condition switches the shared type, which also republishes the context
			// parameter.
			this.conditionTypeID = condDtl.getConditionTypeID();
			loadConditionType();

			// Conditions whose type the procedure does not contain are skipped.
			List<EGS_ProcedureDtl> procedureDtls = procedure.egs_procedureDtls("ConditionTypeID",
					currentConditionTypeID);
			if (procedureDtls.size() == 0) {
				continue;
			}

			EGS_ProcedureDtl procedureDtl = procedureDtls.get(0);

			RefParameter<Integer> row = new RefParameter<>();
			// row receives the index of the single row appended, so the scale lookup writes into
			// that row.
			DataTable inforTable = buildPurchaseCondRow(defineConditionTableOID, condDtl, row);
			getConditionRecordMid().dealConditionTechnologyStructrue_purchaseInfo(condDtl);
			// 根据采购信息记录的条件分级取值
			inforTable = queryPurchaseScaleValue(defineConditionTableOID, condDtl.getOID(),
					inforTable, row.getValue());

			getConditionRecordMid().addConditionRecord_purchaseInfo(inforTable, procedureDtl);
			if (!this.currentConditionTypeID.equals(conditionTypeID)) {
				// 和当前的条件类型不一致时,需要做好记录
				if (recordMessages) {
					String stepCounter = formatStepCounter(procedureDtl.getStep(), procedureDtl.getCounter());
					getProcessDetailManager().newCndProcessConditionDtl(currentConditionTypeID,
							procedureDtl.getConditionTypeName(), stepCounter);
					String messageDesc = "关于" + conditionName + "的条件补充";
					getProcessDetailManager().setCndProcessConditionDtlMessage("205", messageDesc);
				}
			}
		}
		// 恢复之前的条件类型
		getProcessDetailManager().conditionDtlRow = savedConditionRow;
		// Reloading restores conditionType, refConditionType and the context parameter for the
		// outer step.
		this.conditionTypeID = existingConditionTypeID;
		loadConditionType();
	}

	/**
	 * Reads the scale row matching the line's quantity or net amount and writes it into the given
	 * row, creating a one-row table when none was passed. Scale basis C compares ScaleQuantity
	 * with the quantity in price unit, B compares ScaleAmount with the business net money, and any
	 * other basis returns the table untouched.
	 */
	private DataTable queryScaleConditionValue(Long defineConditionTableOID, Long conditionValueRecordOID,
			DataTable dtDcttTable, int row, int isAdditional) throws Throwable { // isAdditional:是否附加条件
		String formKey = getFormKey(defineConditionTableOID);
		MetaForm form = this._context.getMetaFactory().getMetaForm(formKey);
		SqlString conditionGroupSql = null;
		EGS_ConditionTechCalStructure calStruct = technologyData.getCurConditionTechnologyCalStructure();

		String valueTableName = "";
		String valueScaleTableName = "";
		// Scale rows are children of the condition value row (POID = its OID).
		String filter = "POID=" + conditionValueRecordOID;

		EGS_DefineConditionTable defineConditionTab = EGS_DefineConditionTable.loader(this._context).SOID(defineConditionTableOID).loadNotNull();
		boolean isNormal = defineConditionTab.getIsNormalConditionTable() == 1 ? true : false;

		// Normal tables keep scale prices in the table holding ScaleType, or ScaleType_add for
		// additional records, with fixed ScalePrice columns aliased to the Scale* names.
		if (isNormal) {
			IDLookup formLookup = IDLookup.getIDLookup(form);
			valueTableName = formLookup.getTableNameByFieldKey("ConditionValue");
			if (isAdditional == 0) {
				valueScaleTableName = formLookup.getTableNameByFieldKey("ScaleType");
			} else {
				valueScaleTableName = formLookup.getTableNameByFieldKey("ScaleType_add");
			}
			conditionGroupSql = new SqlString().append(
					new Object[] { "select OID,POID,ScalePrice as ScaleConditionValue,ScalePriceCurrencyID as ScaleConditionValueCurrencyID,ScalePriceUnitQuantity as ScaleConditionUnitQuantity,ScalePriceUnitID  as ScaleConditionUnitID from ",
							valueScaleTableName, " where ", filter
			});
		} else {
			// Other definitions name their scale table directly and select the mapped scale result
			// columns.
			EGS_DefineConditionTable defineConditionTable = EGS_DefineConditionTable.loader(this._context).OID(defineConditionTableOID).loadNotNull();
			valueTableName = defineConditionTable.getConditionValueTableName();
			valueScaleTableName = defineConditionTable.getScaleConditionValueTableName(); // 条件值分级

			String allColumns = buildSelectFields(defineConditionTableOID, isAdditional == 1 ? true : false, true, false);

			conditionGroupSql = new SqlString()
					.append(new Object[] { "select OID,POID," + allColumns + " from ", valueScaleTableName,
							" where ", filter
			});
		}

		String scaleBasis = this.refConditionType.getScaleBasis(); // 分级基准
		String scaleType = this.refConditionType.getScaleType(); // 分级类型
		if (scaleBasis.equalsIgnoreCase("C")) { // 按数量
			// Scale type B takes the smallest scale at or above the quantity, any other type the
			// largest at or below it. Example with scales at 10 and 100 and quantity 50: type B
			// picks 100, the other picks 10; quantity 150 under type B finds nothing.
			if (scaleType.equalsIgnoreCase("B")) {
				String conditionSql = " and ScaleQuantity >=" + calStruct.getBusinessQuantity4PriceUnitID();
				conditionGroupSql.append(new Object[] { conditionSql, " order by ScaleQuantity  " });
			} else {
				String conditionSql = " and ScaleQuantity<=" + calStruct.getBusinessQuantity4PriceUnitID();
				conditionGroupSql.append(new Object[] { conditionSql, " order by ScaleQuantity desc " });
			}
		} else if (scaleBasis.equalsIgnoreCase("B")) { // 按金额
			if (scaleType.equalsIgnoreCase("B")) {
				String conditionSql = " and ScaleAmount>=" + calStruct.getBusinessCryNetMoney();
				conditionGroupSql.append(new Object[] { conditionSql, " order by ScaleAmount " });
			} else {
				String conditionSql = " and ScaleAmount<=" + calStruct.getBusinessCryNetMoney();
				conditionGroupSql.append(new Object[] { conditionSql, " order by ScaleAmount desc" });
			}
		} else {
			return dtDcttTable;
		}

		DataTable resultTable = getMidContext().getResultSet(conditionGroupSql);
		// scaleHit reflects only this query, so a miss clears a hit from an earlier lookup.
		scaleHit.setValue(resultTable.size() > 0);
		if (resultTable.size() > 0) {
			if (dtDcttTable == null) {
				dtDcttTable = newConditionFieldsTable();
				row = dtDcttTable.append();
			}

			BigDecimal conditionValue = resultTable.getNumeric(0, "ScaleConditionValue");
			Long valueCurrencyID = 0l;
			// Columns missing from the scale table fall back to the business currency, unit
			// quantity 1 and the business unit.
			if (resultTable.getMetaData().constains("ScaleConditionValueCurrencyID")) {
				valueCurrencyID = resultTable.getLong(0, "ScaleConditionValueCurrencyID");
			} else{
				valueCurrencyID = technologyData.getCurConditionTechnologyCalStructure().getBusinessCurrencyID();
			}

			BigDecimal unitQuantity = BigDecimal.ONE;
			if (resultTable.getMetaData().constains("ScaleConditionUnitQuantity")) {
				unitQuantity = resultTable.getNumeric(0, "ScaleConditionUnitQuantity");
			}

			Long unitID = 0l;
			if (resultTable.getMetaData().constains("ScaleConditionUnitID")) {
				unitID = resultTable.getLong(0, "ScaleConditionUnitID");
			} else{
				unitID = technologyData.getCurConditionTechnologyCalStructure().getBusinessUnitID();
			}

			// The source fields point at the scale row so a later re-read can identify which scale
			// applied.
			dtDcttTable.setObject(row, "ConditionValue", conditionValue);
			dtDcttTable.setObject(row, "ConditionValueCurrencyID", valueCurrencyID);
			dtDcttTable.setObject(row, "ConditionUnitQuantity", unitQuantity);
			dtDcttTable.setObject(row, "ConditionUnitID", unitID);
			dtDcttTable.setObject(row, "DefineConditionTableOID", defineConditionTableOID);
			dtDcttTable.setObject(row, "ConditionFormKey", formKey);
			dtDcttTable.setObject(row, "ConditionValueTableName", valueTableName);
			dtDcttTable.setObject(row, "ConditionValueRecordOID", conditionValueRecordOID);
			dtDcttTable.setObject(row, "ConditionValueScaleTableName", valueScaleTableName);
			dtDcttTable.setObject(row, "ConditionValueScaleOID", resultTable.getLong(0, "OID"));
			dtDcttTable.setObject(row, "ConditionFactor", BigDecimal.ONE);

			getProcessDetailManager().setCndProcessAccessSqnDtlConditionValue(conditionValue, valueCurrencyID,
					unitQuantity, unitID);
		} else {
			if (dtDcttTable != null && scaleHit.getValue()) {
				dtDcttTable.setObject(row, "ConditionValue", BigDecimal.ZERO);
			}
		}

		return dtDcttTable;
	}

	/**
	 * Converts the business quantity into the given unit and makes that unit the business unit:
	 * quantity × denominator ÷ numerator, 6 places, half up. Example: quantity 12, numerator 12,
	 * denominator 1 gives 1.000000. A zero numerator makes the division throw.
	 */
	private void convertToPriceUnit(Long priceUnitID) throws Throwable {
		EGS_ConditionTechCalStructure calStruct = this.technologyData.getCurConditionTechnologyCalStructure();
		Long unitID = calStruct.getBusinessUnitID();

		UnitFormula unitFormula = new UnitFormula(getMidContext());
		BigDecimal baseconMatNume = unitFormula.getMaUnitExNume_NoErr(this.technologyData.businessDtlTableKey,
				calStruct.getBusinessBillDtlID(), calStruct.getSD_SrcOutboundDryBillDtlID(),
				calStruct.getSD_SrcSaleOrderBillDtlID(), unitID, priceUnitID, calStruct.getMaterialID());
		BigDecimal baseconMatDeno = unitFormula.getMaUnitExDeno_NoErr(this.technologyData.businessDtlTableKey,
				calStruct.getBusinessBillDtlID(), calStruct.getSD_SrcOutboundDryBillDtlID(),
				calStruct.getSD_SrcSaleOrderBillDtlID(), unitID, priceUnitID, calStruct.getMaterialID());
		calStruct.setBusinessQuantity4PriceUnitID(calStruct.getBusinessQuantity().multiply(baseconMatDeno)
				.divide(baseconMatNume, 6, BigDecimal.ROUND_HALF_UP));
		calStruct.setBusinessUnitID(priceUnitID);
	}

	/**
	 * Reads the purchase info record condition's scale (EMM_PurchaseInfoRecordScalDtl, POID =
	 * condition OID). No scale basis returns the table untouched, and a basis other than C or B
	 * throws "scale basis not yet supported". The comparison rules match queryScaleConditionValue.
	 */
	private DataTable queryPurchaseScaleValue(Long defineConditionTableOID, Long purchaseInfoRecordOID,
			DataTable dtDcttTable, int row) throws Throwable {

		String scaleBasis = this.refConditionType.getScaleBasis(); // 分级基准
		if (StringUtil.isBlankOrNull(scaleBasis)) { // 无分级
			return dtDcttTable;
		}

		SqlString sql = new SqlString().append(
				new Object[] { "select OID,ScalePrice,ScalePriceCurrencyID,ScalePriceUnitQuantity,ScalePriceUnitID From EMM_PurchaseInfoRecordScalDtl where POID=",
						SqlString.sqlPara(purchaseInfoRecordOID) });

		EGS_ConditionTechCalStructure calStruct = technologyData.getCurConditionTechnologyCalStructure();

		String scaleType = this.refConditionType.getScaleType();			
		if (scaleBasis.equalsIgnoreCase("C")) { // 按数量
			if (scaleType.equalsIgnoreCase("B")) {
				String conditionSql = " and ScaleQuantity >=" + calStruct.getBusinessQuantity4PriceUnitID();
				sql.append(new Object[] { conditionSql, " order by ScaleQuantity" });
			} else {
				String conditionSql = " and ScaleQuantity<=" + calStruct.getBusinessQuantity4PriceUnitID();
				sql.append(new Object[] { conditionSql, " order by ScaleQuantity desc" });
			}
		} else if (scaleBasis.equalsIgnoreCase("B")) { // 按金额
			if (scaleType.equalsIgnoreCase("B")) {
				String conditionSql = " and ScaleAmount>=" + calStruct.getBusinessCryNetMoney();
				sql.append(new Object[] { conditionSql, " order by ScaleAmount" });
			} else {
				String conditionSql = " and ScaleAmount<=" + calStruct.getBusinessCryNetMoney();
				sql.append(new Object[] { conditionSql, " order by ScaleAmount desc" });
			}
		} else {
			throw new Exception("暂时还不支持" + scaleBasis + "等级基础");
		}

		DataTable resultTable = getMidContext().getResultSet(sql);
		scaleHit.setValue(resultTable.size() > 0);
		// A hit writes the scale price and points the source fields at the info-record condition
		// and its scale row.
		if (resultTable.size() > 0) {
			if (dtDcttTable == null) {
				dtDcttTable = newConditionFieldsTable();
				row = dtDcttTable.append();
			}

			BigDecimal conditionValue = resultTable.getNumeric(0, "ScalePrice");
			Long valueCurrencyID = resultTable.getLong(0, "ScalePriceCurrencyID");
			BigDecimal unitQuantity = resultTable.getNumeric(0, "ScalePriceUnitQuantity");
			Long unitID = resultTable.getLong(0, "ScalePriceUnitID");

			dtDcttTable.setObject(row, "ConditionValue", conditionValue);
			dtDcttTable.setObject(row, "ConditionValueCurrencyID", valueCurrencyID);
			dtDcttTable.setObject(row, "ConditionUnitQuantity", unitQuantity);
			dtDcttTable.setObject(row, "ConditionUnitID", unitID);
			dtDcttTable.setObject(row, "DefineConditionTableOID", defineConditionTableOID);
			dtDcttTable.setObject(row, "ConditionFormKey", "MM_PurchaseInfoRecord");
			dtDcttTable.setObject(row, "ConditionValueTableName", "EMM_PurchaseInfoRecordCondDtl");
			dtDcttTable.setObject(row, "ConditionValueRecordOID", purchaseInfoRecordOID);
			dtDcttTable.setObject(row, "ConditionValueScaleTableName", "EMM_PurchaseInfoRecordScalDtl");
			dtDcttTable.setObject(row, "ConditionValueScaleOID", resultTable.getLong(0, "OID"));

			getProcessDetailManager().setCndProcessAccessSqnDtlConditionValue(conditionValue, valueCurrencyID,
					unitQuantity, unitID);
			// The factor is written to row 0, which is the row tables built by
			// buildPurchaseCondRow use.
			dtDcttTable.setObject(0, "ConditionFactor", BigDecimal.ONE);
		} else {
			// Without a scale hit an existing table keeps its value, but its source is pointed at
			// the info-record condition with no scale row; with no table, null is returned.
			if (dtDcttTable != null) {
				dtDcttTable = addConditionColumns(dtDcttTable);
				dtDcttTable.setObject(row, "ConditionFormKey", "MM_PurchaseInfoRecord");
				dtDcttTable.setObject(row, "ConditionValueRecordOID", purchaseInfoRecordOID);
				dtDcttTable.setObject(row, "ConditionValueScaleTableName", "");
				dtDcttTable.setObject(row, "ConditionValueScaleOID", 0L);
				dtDcttTable.setObject(0, "ConditionFactor", BigDecimal.ONE);
				return dtDcttTable;
			} else {
				return null;
			}
		}

		return dtDcttTable;
	}

	/**
	 * Builds a one-row table priced from the condition's net price, currency, price quantity and
	 * unit, and returns the row index through row for the scale lookup.
	 */
	private DataTable buildPurchaseCondRow(Long defineConditionTableOID, EMM_PurchaseInfoRecordCondDtl condDtl,
			RefParameter<Integer> row) throws Throwable {
		DataTable dt = newConditionFieldsTable();
		row.setValue(dt.append());
		BigDecimal priceValue = condDtl.getNetPrice();
		Long priceCurrencyID = condDtl.getNetPriceCurrencyID();
		BigDecimal priceQuantity = condDtl.getNetPriceAmount();
		Long priceUnitID = condDtl.getNetPriceAmountUnitID();
		dt.setObject(row.getValue(), "ConditionValue", priceValue);
		dt.setObject(row.getValue(), "ConditionValueCurrencyID", priceCurrencyID);
		dt.setObject(row.getValue(), "ConditionUnitQuantity", priceQuantity);
		dt.setObject(row.getValue(), "ConditionUnitID", priceUnitID);
		dt.setObject(row.getValue(), "DefineConditionTableOID", defineConditionTableOID);
		dt.setObject(row.getValue(), "ConditionFormKey", "MM_PurchaseInfoRecord");
		dt.setObject(row.getValue(), "DefineConditionTableOID", defineConditionTableOID);
		dt.setObject(row.getValue(), "ConditionValueTableName", "EMM_PurchaseInfoRecordCondDtl");
		dt.setObject(row.getValue(), "ConditionValueRecordOID", condDtl.getOID());
		dt.setObject(row.getValue(), "ConditionValueScaleTableName", "");
		dt.setObject(row.getValue(), "ConditionValueScaleOID", 0L);
		dt.setObject(row.getValue(), "ConditionFactor", BigDecimal.ONE);

		if (recordMessages) {
			getProcessDetailManager().setCndProcessAccessSqnDtlConditionValue(priceValue, priceCurrencyID,
					priceQuantity, priceUnitID);
		}
		return dt;
	}

	/**
	 * Loads the first enabled info record matching the filter and fixes the price date from its
	 * PriceDeterminationDateControl. The date is written into the calculation structure. The
	 * record's tax code is copied to the mapped form field, and the first validity period covering
	 * the date for the record's organization, plant and info type is chosen. validOID stays 0 when
	 * none covers it; a miss records 109 and returns null.
	 */
	private PurchasingInforRecord loadPurchasingInfoRecord(SqlString filter) throws Throwable {
		SqlString conditionGroupSql = new SqlString()
				.append(new Object[] { " select h.OID OID,", "PriceDeterminationDateControl", ",",
						"PurchaseUnitID", ",", "PurchasingOrganizationID", ",", "PlantID", ",", "InfoType", ",",
						"TaxCodeID", " From ",
						"EMM_PurchaseInfoRecordHead h join EMM_PurchaseInfoRecordDtl d on h.OID= d.SOID  ", " where ",
						"Enable", "=1 and ", filter });

		DataTable result = getMidContext().getResultSet(conditionGroupSql);

		if (result.size() == 0) {
			if (recordMessages) {
				getProcessDetailManager().setCndProcessAccessSqnDtlMessage("109", "");
			}
			return null;
		}

		// 0 is treated like 1 (order date); any value other than 0 to 3 throws, saying only order,
		// delivery or current date are supported.
		int orderDateType = result.getInt(0, "PriceDeterminationDateControl");
		Long orderDate = 0L;
		EGS_ConditionTechCalStructure calStruct = technologyData.getCurConditionTechnologyCalStructure();
		if (orderDateType == 1) { // 1_订单日期 2_交货日期 3_当前日期
			orderDate = calStruct.getMm_OrderDate();
		} else if (orderDateType == 2) {
			orderDate = calStruct.getMm_DeliveryDate();
		} else if (orderDateType == 3) {
			orderDate = ERPDateUtil.getNowDateLong();
		} else if (orderDateType == 0) {
			orderDate = calStruct.getMm_OrderDate();
		} else {
			throw new Exception("当前只支持按照订单日期，交货日期或者当前日期进行定价，不支持其他方式。");
		}

		// Later price-date filters and validity checks use this date.
		calStruct.setPriceDate(orderDate);

		Long infoRecordOID = result.getLong(0, "OID");
		String fromCaption = "";
		if (technologyData.conditionUsage.equalsIgnoreCase("H")) {
			fromCaption = "生效从";
		} else {
			fromCaption = "定价日期";
		}

		if (recordMessages) {
			getProcessDetailManager().newCndProcessFieldDtl("", fromCaption, "", "", orderDate);
		}

		PurchasingInforRecord purchaseRecord = new PurchasingInforRecord();
		purchaseRecord.infoRecordOID = infoRecordOID;
		purchaseRecord.purchasingOrgID = result.getLong(0, "PurchasingOrganizationID");
		purchaseRecord.plantID = result.getLong(0, "PlantID");
		purchaseRecord.infoType = result.getInt(0, "InfoType");
		purchaseRecord.orderDate = orderDate;

		if (this.technologyData.fieldKeyRelation.get("TaxCodeID") != null) {
			Long taxCodeID = result.getLong(0, "TaxCodeID");
			String fieldKey = this.technologyData.fieldKeyRelation.get("TaxCodeID").getDefinition();
			// The tax code is written to the form field that the TaxCodeID mapping names, on the
			// current line.
			getMidContext().getRichDocument().setValueNoChanged(fieldKey, this.technologyData.currentOid, taxCodeID);
		}

		List<EMM_PurchaseInfoRecordValid> validRecordDtls = EMM_PurchaseInfoRecordValid.loader(getMidContext())
				.SOID(purchaseRecord.infoRecordOID).ValidPurchasingOrgID(purchaseRecord.purchasingOrgID)
				.ValidPlantID(purchaseRecord.plantID).ValidInfoType(purchaseRecord.infoType).loadList();

		Long validOID = new Long(0L);
		if (validRecordDtls != null && validRecordDtls.size() > 0) {
			for (EMM_PurchaseInfoRecordValid valid : validRecordDtls) {
				// Both ends of the validity period are inclusive; the first period covering
				// orderDate wins.
				if (valid.getValidDateFrom() > orderDate || valid.getValidDateEnd() < orderDate) {
					continue;
				}
				validOID = valid.getOID(); // 取第一条有效记录
				break;
			}
		}

		purchaseRecord.validOID = validOID;
		purchaseRecord.purchaseUnitID = result.getLong("PurchaseUnitID");

		return purchaseRecord;
	}

	/**
	 * Decides whether an info-record definition may be used for the line's plant. A plant without
	 * a control-level row always passes. A map with a PlantID field passes unless
	 * ConditionsAtPlantLevel is "-"; a map without one passes unless it is "+". Example: a
	 * plant-keyed map with "-" returns false, so loadConditionTable skips that access.
	 */
	private boolean isPlantLevelControlled(EGS_AccessSequenceDtl accessSequenceDtl) throws Throwable {
		String mapKey = getMapKey(accessSequenceDtl.getDefineConditionTableID());
		boolean hasPlantID = false;
		ERPMetaMap erpMetaMap3 = getMidContext().getMetaFactory().getMetaCustomObject(ERPMetaMap.class,
				mapKey);
		ERPMetaSourceTableCollection sourceTableCollection = erpMetaMap3.getSourceTableCollection();
		Iterator<ERPMetaSourceTable> iter = sourceTableCollection.iterator();
		while (iter.hasNext()) {
			ERPMetaSourceTable sourceTable = iter.next();
			Iterator<MetaSourceField> iter_field = sourceTable.iterator();
			while (iter_field.hasNext()) {
				MetaSourceField sourceField = iter_field.next();
				if (sourceField.getTargetFieldKey().equalsIgnoreCase("PlantID")) {
					hasPlantID = true;
					// break leaves only the inner loop; the flag stays true for the remaining
					// source tables.
					break;
				}
			}
		}

		EGS_ConditionTechCalStructure calStruct = technologyData.getCurConditionTechnologyCalStructure();
		EMM_ConditionControlLevel controlLevel = EMM_ConditionControlLevel.loader(getMidContext())
				.PlantID(calStruct.getPlantID()).load();
		if (hasPlantID) {
			if (controlLevel == null) {
				return true;
			} else {
				return !controlLevel.getConditionsAtPlantLevel().equalsIgnoreCase("-");
			}
		} else {
			if (controlLevel == null) {
				return true;
			} else {
				return !controlLevel.getConditionsAtPlantLevel().equalsIgnoreCase("+");
			}
		}
	}

	/**
	 * Reprices the current line after a quantity change. The line's records are sorted by
	 * Step/Counter, that index list is cached on technologyData and the calculation structure is
	 * rebuilt from them. Rows not changed by hand (IsChangedConditionValue 0) re-read their scale
	 * value, or their plant price for category G, when withScale is true. Every row is then
	 * recalculated in order.
	 */
	public void changeQuantity(boolean withScale) throws Throwable {
		DataTable table = technologyData._conditionRecordRst;
		int[] rowArray = table.fastSort(table.fastFilter("POID", technologyData.currentOid),
				new SortCriteria[] { new SortCriteria("Step", true), new SortCriteria("Counter", true) });
		technologyData._conidtionRecordRst_POID_RowIndexes = rowArray;

		EGS_ConditionTechCalStructure calStruct = technologyData.getConditionTechnologyCalStructure(
				technologyData.currentOid, table, rowArray);
		technologyData.reSetConditionTechnologyStructrueValue(calStruct);

		for (int row : rowArray) {
			conditionTypeID = table.getLong(row, "ConditionTypeID");
			int isChanged = table.getInt(row, "IsChangedConditionValue");
			loadConditionType();

			// A purchase order line referring to a contract keeps its copied values and only
			// recalculates.
			boolean allow = true;
			if (technologyData.formKey.equalsIgnoreCase("MM_PurchaseOrder")) {
				Long contractBillDtlID = TypeConvertor.toLong(this.technologyData.fieldValues.get("ContractBillDtlID"));
				allow = contractBillDtlID == 0;
			}

			if (withScale && currentConditionTypeID > 0 && isChanged == 0 && allow) {
				Long sequenceID = this.refConditionType.getAccessSequenceID();
				String scaleBasis = this.refConditionType.getScaleBasis();
				// Scale re-reading needs both an access sequence and a scale basis on the
				// reference type.
				if (sequenceID > 0 && !StringUtil.isBlankOrNull(scaleBasis)) {
					String stepCounter = formatStepCounter(table.getInt(row, "Step"), table.getInt(row, "Counter"));
					getProcessDetailManager().newCndProcessConditionDtl(conditionTypeID,
							table.getString(row, "ConditionTypeName"), stepCounter);
					calulationConditionScaleValue(table, row);
				} else if (this.refConditionType.getConditionCategory().equalsIgnoreCase("G")) { // 取供货工厂的价格
					DataTable inforTable = buildSupplyPlantTable();
					getConditionRecordMid().updateOneConditionRecord(inforTable, row, 0);
				}
			}
			// Each row is calculated after the previous ones so step bases see up-to-date earlier
			// values, and afterCalOneBusinessDtl runs after every row.
			getConditionRecordMid().calOneConditionRecord(row);

			technologyData.afterCalOneBusinessDtl();
		}
	}

	/**
	 * Replaces the row's value only when the re-read returns at least one row; a null or empty
	 * result leaves it.
	 */
	public void calulationConditionScaleValue(DataTable table, int row) throws Throwable {
		DataTable inforTable = getConditionTableByRow(table, row);
		if (inforTable != null && inforTable.size() > 0) {
			getConditionRecordMid().updateOneConditionRecord(inforTable, row, 0);
		}
	}

	/**
	 * Holder for one row's value fields; every field starts at zero so callers can read fields the
	 * chosen class did not fill.
	 */
	class ConditionFieldValue {
		BigDecimal conditionValue;
		Long valueCurrencyID;
		BigDecimal unitQuantity;
		Long unitID;
		Long taxCodeValueID;
		Long rebateAgreementBillID;

		ConditionFieldValue() {
			conditionValue = BigDecimal.ZERO;
			valueCurrencyID = new Long(0L);
			unitQuantity = BigDecimal.ZERO;
			unitID = new Long(0L);
			taxCodeValueID = new Long(0L);
			rebateAgreementBillID = new Long(0L);
		}
	}

	/**
	 * Filled by loadPurchasingInfoRecord. validOID 0 means no validity period covers orderDate,
	 * and applyPurchaseInfoRecord then adds no conditions.
	 */
	class PurchasingInforRecord {
		Long infoRecordOID; // 采购信息记录
		Long recordDtlOID; // 明细OID
		Long purchasingOrgID;
		Long plantID;
		int infoType;
		Long orderDate;

		Long validOID;
		Long purchaseUnitID;
	}

	public void changePrice(BigDecimal newPrice) throws Throwable {
		this.getConditionRecordMid().changePrice(newPrice);
	}

	// 重算计算类别为D的条件类型
	public void reCalTaxValue() throws Throwable {
		// Rebuilds the calculation structure and revisits only category D steps of the procedure.
		// Each builds a fresh value and updates the line's first record of that type: the new
		// value when it should be added, 0 otherwise; a missing record is added. The cached row
		// index list is then cleared before the full calculation.
		DataTable table = this.technologyData._conditionRecordRst;

		this.technologyData.genConditionTechnologyCalStructure_noData(this.technologyData.currentOid);
		Long procedureId = this.technologyData.procedureId;
		List<EGS_ProcedureDtl> procedureDtls = EGS_ProcedureDtl.loader(getMidContext()).SOID(procedureId)
				.orderBy("Step").orderBy("Counter").loadListNotNull();

		for (int i = 0; i < procedureDtls.size(); i++) {
			EGS_ProcedureDtl procedureDtl = procedureDtls.get(i);
			conditionTypeID = procedureDtl.getConditionTypeID();

			// Typeless steps have nothing to recalculate.
			if (this.conditionTypeID <= 0) {
				continue;
			}

			loadConditionType();

			if (this.conditionType.getConditionCategory().equalsIgnoreCase("D")) {
				String stepCounter = formatStepCounter(procedureDtl.getStep(), procedureDtl.getCounter());
				getProcessDetailManager().newCndProcessConditionDtl(procedureDtl.getConditionTypeID(),
						procedureDtl.getConditionTypeName(), stepCounter);

				DataTable inforTable = buildConditionValueTable(procedureDtl.getAlternativeCalculationFormula(), true);
				boolean okAdd = shouldAddRecord(inforTable, procedureDtl);
				// Existing records of this line with the step's own type; only the first match is
				// updated.
				int[] rows = table.fastFilter(new String[] { "POID", "ConditionTypeID" },
						new Object[] { this.technologyData.currentOid, conditionTypeID });

				if (okAdd) {
					if (rows.length > 0) {
						// 更改金额
						if (inforTable != null && inforTable.size() > 0) {
							table.setObject(rows[0], "ConditionValue", inforTable.getObject(0, "ConditionValue"));
						} else {
							table.setObject(rows[0], "ConditionValue", BigDecimal.ZERO);
						}
					} else {
						this.getConditionRecordMid().addConditionRecord_procedureDtl(inforTable, procedureDtl);
					}
				} else {
					// 金额更改为0
					if (rows.length > 0) {
						table.setObject(rows[0], "ConditionValue", BigDecimal.ZERO);
					}
				}
			}
		}
		// The row index cache is cleared so calConditionRecord works from the table as it is now.
		technologyData._conidtionRecordRst_POID_RowIndexes = null;

		this.getConditionRecordMid().calConditionRecord(); // 再算一遍
	}

	/**
	 * Copies the records whose POID is couDealerFineOID, with any SOID, into the current line. If
	 * any record belongs to a different procedure, records are remapped by use code; otherwise
	 * they are added as they are.
	 */
	public void copyConditionRecordList(Long oppsiteCouDealerfOID, Long couDealerFineOID, boolean isPurchase) throws Throwable {
		Long procedureId = technologyData.procedureId;
		List<EGS_ProcedureDtl> procedureDtls = EGS_ProcedureDtl.loader(getMidContext()).SOID(procedureId)
				.loadListNotNull();
		List<EGS_ConditionRecord> conditionRecords = EGS_ConditionRecord.loader(getMidContext())
				.POID(couDealerFineOID).orderBy("Step").orderBy("Counter").loadList();

		this.technologyData.genConditionTechnologyCalStructure_noData(this.technologyData.currentOid);

		if (hasDifferentProcedure(procedureId, conditionRecords)) {
			copyConditionRecordList_sto(0L, couDealerFineOID, procedureId, procedureDtls, conditionRecords);
		} else {
			addConditionRecords(0L, couDealerFineOID, procedureId, procedureDtls, conditionRecords);
		}
	}

	/**
	 * Same decision as the three-argument overload, but loads by both SOID and POID and does not
	 * rebuild the calculation structure first.
	 */
	public void copyConditionRecordList(Long SOID, Long oppsiteCouDealerfOID, Long couDealerFineOID, boolean isPurchase) throws Throwable {
		Long procedureId = technologyData.procedureId;
		List<EGS_ProcedureDtl> procedureDtls = EGS_ProcedureDtl.loader(getMidContext()).SOID(procedureId).loadListNotNull();
		List<EGS_ConditionRecord> conditionRecords = EGS_ConditionRecord.loader(getMidContext()).SOID(oppsiteCouDealerfOID).POID(couDealerFineOID).loadList();
		
		if (hasDifferentProcedure(procedureId, conditionRecords)) {
			copyConditionRecordList_sto(oppsiteCouDealerfOID, couDealerFineOID, procedureId, procedureDtls, conditionRecords);
		} else {
			addConditionRecords(oppsiteCouDealerfOID, couDealerFineOID, procedureId, procedureDtls, conditionRecords);
		}
	}

	/**
	 * True as soon as one record's procedure differs; an empty list returns false.
	 */
	private boolean hasDifferentProcedure(Long procedureId, List<EGS_ConditionRecord> conditionRecords)
			throws Throwable {
		for (EGS_ConditionRecord conditionRecord : conditionRecords) {
			Long tmpProcedureId = conditionRecord.getConditionProcedureID();
			if (!procedureId.equals(tmpProcedureId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps each source record onto the step of this procedure whose type has the same use code,
	 * skipping typeless records and records without a match. A category G type is repriced from
	 * the plant, and accrual types are marked statistical. A missing record is created, and a
	 * record from another procedure also invalidates the line's other supported price types. An
	 * existing record is overwritten. The record's processing detail is then replaced from the
	 * source.
	 */
	public void copyConditionRecordList_sto(Long oppsiteCouDealerfOID, Long couDealerFineOID, Long procedureId, List<EGS_ProcedureDtl> procedureDtls,
			List<EGS_ConditionRecord> conditionRecords) throws Throwable {
		DataTable table = this.technologyData._conditionRecordRst;

		for (EGS_ConditionRecord conditionRecord : conditionRecords) {
			Long tmpConditionTypeID = conditionRecord.getConditionTypeID();
			Long tmpProcedureId = conditionRecord.getConditionProcedureID();
			if (tmpConditionTypeID <= 0) {
				continue;
			}

			EGS_ProcedureDtl procedureDtl = findProcedureDtlByUseCode(procedureDtls, tmpConditionTypeID);
			if (procedureDtl == null) {
				continue;
			}

			Long conditionTypeID = procedureDtl.getConditionTypeID();

			String[] filter = null;
			Object[] filterValues = null;
			// A typed step is matched by line and type; the else branch matches typeless rows by
			// name.
			if (conditionTypeID > 0) {
				filter = new String[] { "POID", "ConditionTypeID" };
				filterValues = new Object[] { this.technologyData.currentOid, conditionTypeID };
			} else {
				filter = new String[] { "POID", "ConditionTypeID", "ConditionTypeName" };
				filterValues = new Object[] { this.technologyData.currentOid, 0, conditionRecord.getConditionTypeName() };
			}
			DataTable inforTable = null;
			if (conditionTypeID > 0) {
				this.conditionTypeID = conditionTypeID;
				loadConditionType();

				if (conditionType.getConditionCategory().equalsIgnoreCase("G")) {
					inforTable = buildSupplyPlantTable(); // 取工厂所属公司的物料价格
				}

				// Accrual types are copied as statistical, so they do not change the net value.
				if (conditionType.getIsAccruals() == 1) {
					conditionRecord.setStatistical(1);
				}
			}

			int[] rowArray = table.fastFilter(filter, filterValues);
			if (rowArray.length == 0) {
				this.getConditionRecordMid().copyNewConditionRecord_conditionRecord(procedureDtl, conditionRecord,
						inforTable);

				// 来源于其他处理程序时，将当前行其他受支持的条件类型设为无效
				if (conditionTypeID > 0 && !procedureId.equals(tmpProcedureId)) {
					// Only one class B price stays valid: the copied type, typeless rows and
					// unsupported types are left as they are.
					for (int row = 0, rows = table.size(); row < rows; row++) {
						if (table.getLong(row, "POID").equals(this.technologyData.currentOid)) {
							Long rowConditionTypeID = table.getLong(row, "ConditionTypeID");
							if (rowConditionTypeID <= 0
									|| rowConditionTypeID.equals(conditionTypeID)
									|| !isSupportedConditionType(rowConditionTypeID)) {
								continue;
							}

							table.setObject(row, "ConditionValid", 0);
						}
					}
				}
			} else {
				getConditionRecordMid().copyConditionRecord_conditionRecord(procedureDtl, conditionRecord, inforTable,
						rowArray[0]);
			}

			// The detail is keyed by the new type but copied from entries of the source record's
			// type.
			replaceProcessConditionDtl(oppsiteCouDealerfOID, couDealerFineOID, conditionTypeID, conditionRecord.getConditionTypeID());
		}
	}

	/**
	 * Removes the first processing-detail entry of the new type, with its access rows and their
	 * field rows, then copies the source line's entries for the old type under the current line
	 * with new OIDs. Their message is set to code 207, the code setConditionMessage writes for no
	 * hit.
	 */
	private void replaceProcessConditionDtl(Long oppsiteCouDealerfOID, Long couDealerFineOID, Long newConditionTypeID,
			Long oldConditionTypeID) throws Throwable {
		DataTable cndProcessConditionDtlTable = technologyData._cndProcessConditionDtlRst;
		DataTable cndProcessAccessSqnDtlTable = technologyData._cndProcessAccessSqnDtlRst;
		DataTable cndProcessFieldDtlTable = technologyData._cndProcessFieldDtlRst;

		int[] conditionDtlRows = cndProcessConditionDtlTable.fastFilter("CndTchAny_Cty_ConditionTypeID",
				newConditionTypeID);
		if (conditionDtlRows.length > 0) {
			// 删除当前条件类型已有的处理明细
			Long conditionDtlOID = cndProcessConditionDtlTable.getLong(conditionDtlRows[0], "OID");

			// Rows are deleted from the end backwards so deletions do not shift the rows still to
			// be checked.
			for (int row = cndProcessAccessSqnDtlTable.size() - 1; row >= 0; row--) {
				if (cndProcessAccessSqnDtlTable.getLong(row, "POID").equals(conditionDtlOID)) {
					Long oid = cndProcessAccessSqnDtlTable.getLong(row, "OID");
					for (int subRow = cndProcessFieldDtlTable.size() - 1; subRow >= 0; subRow--) {
						if (cndProcessFieldDtlTable.getLong(subRow, "POID").equals(oid)) {
							cndProcessFieldDtlTable.delete(subRow);
						}
					}
					cndProcessAccessSqnDtlTable.delete(row);
				}
			}

			cndProcessConditionDtlTable.delete(conditionDtlRows[0]);
		}

		List<EGS_CndProcessConditionDtl> conditionDtls = null;
		// An SOID of 0 loads entries by POID only.
		if (oppsiteCouDealerfOID > 0) {
			conditionDtls = EGS_CndProcessConditionDtl.loader(getMidContext()).SOID(oppsiteCouDealerfOID)
					.POID(couDealerFineOID).loadList();
		} else {
			conditionDtls = EGS_CndProcessConditionDtl.loader(getMidContext()).POID(couDealerFineOID).loadList();
		}

		// 从来源的条件处理明细中复制
		for (EGS_CndProcessConditionDtl dtl : conditionDtls) {
			Long tmpOldConditionTypeID = dtl.getCndTchAny_Cty_ConditionTypeID();
			if (tmpOldConditionTypeID.equals(oldConditionTypeID)) { // 来源

				int row = cndProcessConditionDtlTable.append();
				cndProcessConditionDtlTable.setObject(row, "OID", getMidContext().getAutoID());
				cndProcessConditionDtlTable.setObject(row, "POID", technologyData.currentOid);
				cndProcessConditionDtlTable.setObject(row, "SOID", technologyData.documentId);
				cndProcessConditionDtlTable.setObject(row, "CndTchAny_Cty_IndexVar", dtl.getCndTchAny_Cty_IndexVar());
				cndProcessConditionDtlTable.setObject(row, "CndTchAny_Cty_ConditionTypeID",
						dtl.getCndTchAny_Cty_ConditionTypeID());
				cndProcessConditionDtlTable.setObject(row, "CndTchAny_Cty_CondTypeName",
						dtl.getCndTchAny_Cty_CondTypeName());
				cndProcessConditionDtlTable.setObject(row, "CndTchAny_Cty_MessageDesc",
						dtl.getCndTchAny_Cty_MessageDesc());
				cndProcessConditionDtlTable.setObject(row, "CndTchAny_Cty_MessageID",
						EGS_ConditionProcessMessage.loader(getMidContext()).Code("207").loadFirstNotNull().getOID());
				cndProcessConditionDtlTable.setObject(row, "CndTchAny_Cty_ProcedureID",
						dtl.getCndTchAny_Cty_ProcedureID());
			}
		}
	}

	/**
	 * Returns the first step whose type has the same use code as the source type, or null.
	 * Typeless steps are skipped, and every step's type is loaded.
	 */
	private EGS_ProcedureDtl findProcedureDtlByUseCode(List<EGS_ProcedureDtl> procedureDtls,
			Long sourceConditionTypeID) throws Throwable {
		EGS_ConditionType sourceConditionType = EGS_ConditionType.loader(getMidContext()).OID(sourceConditionTypeID)
				.loadNotNull();

		for (EGS_ProcedureDtl procedureDtl : procedureDtls) {
			Long conditionTypeID = procedureDtl.getConditionTypeID();
			if (conditionTypeID <= 0) {
				continue;
			}

			EGS_ConditionType conditionType = EGS_ConditionType.loader(getMidContext()).OID(conditionTypeID)
					.loadNotNull();
			if (sourceConditionType.getUseCode().equalsIgnoreCase(conditionType.getUseCode())) {
				return procedureDtl;
			}
		}
		return null;
	}

	// 新增条件记录
	private void addConditionRecords(Long oppsiteCouDealerfOID, Long couDealerFineOID, Long procedureId, List<EGS_ProcedureDtl> procedureDtls,
			List<EGS_ConditionRecord> conditionRecords) throws Throwable {
		// Adds every source record as it is, marking accrual types statistical, calculates, and
		// then copies the source's processing detail.
		for (EGS_ConditionRecord conditionRecord : conditionRecords) {
			Long tmpConditionTypeID = conditionRecord.getConditionTypeID();

			this.conditionTypeID = tmpConditionTypeID;
			loadConditionType();

			if (this.conditionTypeID > 0 && conditionType.getIsAccruals() == 1) {
				conditionRecord.setStatistical(1);
			}

			this.getConditionRecordMid().addConditionRecord_conditionRecord(conditionRecord);
		}
		this.getConditionRecordMid().calConditionRecord();

		// 拷贝条件处理过程明细
		copyProcessConditionDtls(oppsiteCouDealerfOID, couDealerFineOID);
	}

	// 拷贝条件处理过程明细
	private void copyProcessConditionDtls(Long SOID, Long POID) throws Throwable {
		// Each source entry is copied under the current line with a new OID, which becomes the
		// parent of its copied access rows; an SOID of 0 loads by POID only.
		DataTable cndProcessConditionDtlTable = technologyData._cndProcessConditionDtlRst;
		EGS_CndProcessConditionDtl_Loader conditionDtlLoader = EGS_CndProcessConditionDtl
				.loader(getMidContext());
		if (SOID > 0) {
			conditionDtlLoader.SOID(SOID);
		}
		List<EGS_CndProcessConditionDtl> conditionDtls = conditionDtlLoader.POID(POID).loadList();

		for (EGS_CndProcessConditionDtl conditionDtl : conditionDtls) {
			int row = cndProcessConditionDtlTable.append();

			Long conditionRecordID = getMidContext().getAutoID();
			cndProcessConditionDtlTable.setObject(row, "OID", conditionRecordID);
			cndProcessConditionDtlTable.setObject(row, "POID", technologyData.currentOid);
			cndProcessConditionDtlTable.setObject(row, "SOID", technologyData.documentId);
			cndProcessConditionDtlTable.setObject(row, "CndTchAny_Cty_IndexVar", conditionDtl.getCndTchAny_Cty_IndexVar());
			cndProcessConditionDtlTable.setObject(row, "CndTchAny_Cty_ConditionTypeID",
					conditionDtl.getCndTchAny_Cty_ConditionTypeID());
			cndProcessConditionDtlTable.setObject(row, "CndTchAny_Cty_CondTypeName",
					conditionDtl.getCndTchAny_Cty_CondTypeName());
			cndProcessConditionDtlTable.setObject(row, "CndTchAny_Cty_MessageDesc",
					conditionDtl.getCndTchAny_Cty_MessageDesc());
			cndProcessConditionDtlTable.setObject(row, "CndTchAny_Cty_MessageID",
					conditionDtl.getCndTchAny_Cty_MessageID());
			cndProcessConditionDtlTable.setObject(row, "CndTchAny_Cty_ProcedureID",
					conditionDtl.getCndTchAny_Cty_ProcedureID());

			copyAccessSequenceRows(conditionDtl.getSOID(), conditionDtl.getOID(), conditionRecordID);
		}
	}

	/**
	 * Copies the access-sequence rows of one source entry under targetPOID with new OIDs, then
	 * each row's field rows under that new OID.
	 */
	private void copyAccessSequenceRows(Long sourceSOID, Long sourcePOID, Long targetPOID) throws Throwable {
		DataTable cndProcessAccessSqnDtlTable = technologyData._cndProcessAccessSqnDtlRst;

		List<EGS_CndProcessAccessSqnDtl> sequenceRecords = EGS_CndProcessAccessSqnDtl.loader(getMidContext())
				.SOID(sourceSOID).POID(sourcePOID).loadList();
		if (sequenceRecords == null) {
			return;
		}

		for (EGS_CndProcessAccessSqnDtl sequenceRecord : sequenceRecords) {
			int row = cndProcessAccessSqnDtlTable.append();
			Long sourceOID = getMidContext().getAutoID();

			cndProcessAccessSqnDtlTable.setObject(row, "CndTchAny_Asqn_AccessSqID", sequenceRecord.getCndTchAny_Asqn_AccessSqID());
			cndProcessAccessSqnDtlTable.setObject(row, "CndTchAny_Asqn_AccessSqNum",
					sequenceRecord.getCndTchAny_Asqn_AccessSqNum());
			cndProcessAccessSqnDtlTable.setObject(row, "OID", sourceOID);
			cndProcessAccessSqnDtlTable.setObject(row, "POID", targetPOID);
			cndProcessAccessSqnDtlTable.setObject(row, "SOID", technologyData.documentId);
			cndProcessAccessSqnDtlTable.setObject(row, "CndTchAny_Asqn_ConditionKey",
					sequenceRecord.getCndTchAny_Asqn_ConditionKey());
			cndProcessAccessSqnDtlTable.setObject(row, "CndTchAny_Asqn_CondQtyUnitID",
					sequenceRecord.getCndTchAny_Asqn_CondQtyUnitID());
			cndProcessAccessSqnDtlTable.setObject(row, "CndTchAny_Asqn_CondQuantity",
					sequenceRecord.getCndTchAny_Asqn_CondQuantity());
			cndProcessAccessSqnDtlTable.setObject(row, "CndTchAny_Asqn_CondValue",
					sequenceRecord.getCndTchAny_Asqn_CondValue());
			cndProcessAccessSqnDtlTable.setObject(row, "CndTchAny_Asqn_CondValueCryID",
					sequenceRecord.getCndTchAny_Asqn_CondValueCryID());
			cndProcessAccessSqnDtlTable.setObject(row, "CndTchAny_Asqn_Index",
					sequenceRecord.getCndTchAny_Asqn_Index());
			cndProcessAccessSqnDtlTable.setObject(row, "CndTchAny_Asqn_MessageDesc",
					sequenceRecord.getCndTchAny_Asqn_MessageDesc());
			cndProcessAccessSqnDtlTable.setObject(row, "CndTchAny_Asqn_MessageID",
					sequenceRecord.getCndTchAny_Asqn_MessageID());

			copyFieldRows(sequenceRecord.getSOID(), sequenceRecord.getOID(), sourceOID);
		}
	}

	// 拷贝条件处理过程的字段明细
	private void copyFieldRows(Long sourceSOID, Long sourcePOID, Long targetPOID) throws Throwable {
		// Copies the field-detail rows of one source access row under targetPOID with new OIDs.
		DataTable cndProcessFieldDtlTable = technologyData._cndProcessFieldDtlRst;
		List<EGS_CndProcessFieldDtl> fields = EGS_CndProcessFieldDtl.loader(getMidContext()).SOID(sourceSOID)
				.POID(sourcePOID).loadList();
		if (fields == null) {
			return;
		}

		for (EGS_CndProcessFieldDtl field : fields) {
			int row = cndProcessFieldDtlTable.append();

			cndProcessFieldDtlTable.setObject(row, "OID", getMidContext().getAutoID());
			cndProcessFieldDtlTable.setObject(row, "POID", targetPOID);
			cndProcessFieldDtlTable.setObject(row, "SOID", technologyData.documentId);
			cndProcessFieldDtlTable.setObject(row, "CndTchAny_Fld_BillFldCaption",
					field.getCndTchAny_Fld_BillFldCaption());
			cndProcessFieldDtlTable.setObject(row, "CndTchAny_Fld_BillFldKey", field.getCndTchAny_Fld_BillFldKey());
			cndProcessFieldDtlTable.setObject(row, "CndTchAny_Fld_BillFldValue",
					field.getCndTchAny_Fld_BillFldValue());
			cndProcessFieldDtlTable.setObject(row, "CndTchAny_Fld_CondFldCaption",
					field.getCndTchAny_Fld_CondFldCaption());
			cndProcessFieldDtlTable.setObject(row, "CndTchAny_Fld_CondFldKey", field.getCndTchAny_Fld_CondFldKey());
		}
	}

	public void calConditionRecord() throws Throwable {
		this.getConditionRecordMid().calConditionRecord();
	}

	// 生成条件字段值记录表
	public DataTable genConditionFieldsValueRecord(Long conditionTypeID) throws Throwable {
		// Also switches the shared type fields and context parameter to the given type; the
		// returned table has no rows.
		this.conditionTypeID = conditionTypeID;
		loadConditionType();

		return this.newConditionFieldsTable();
	}

	/**
	 * Refreshes category G rows of the current line with the plant price and recalculates each of
	 * the line's rows in Step/Counter order. afterCalOneBusinessDtl runs once at the end.
	 */
	public void recalEK02() throws Throwable {
		DataTable table = this.technologyData._conditionRecordRst;
		// The shared record table itself is sorted, so row indexes below follow Step/Counter
		// order.
		table.setSort(new SortCriteria[] { new SortCriteria("Step", true), new SortCriteria("Counter", true) });
		table.sort();
		int rows = table.size();
		for (int i = 0; i < rows; i++) {
			if (table.getLong(i, "POID").equals(this.technologyData.currentOid)) {
				this.conditionTypeID = table.getLong(i, "ConditionTypeID");
				loadConditionType();

				// The test uses the step's own category; a null plant table leaves the stored
				// value.
				if (this.currentConditionTypeID > 0
						&& this.conditionType.getConditionCategory().equalsIgnoreCase("G")) { // 取供货工厂的价格
					DataTable inforTable = buildSupplyPlantTable();
					if (inforTable != null) {
						table.setObject(i, "ConditionValue", inforTable.getObject("ConditionValue"));
					}
				}

				getConditionRecordMid().calOneConditionRecord(i);
			}
		}
		this.technologyData.afterCalOneBusinessDtl();
	}

	public void changeBusinessUnitID() throws Throwable {
		this.getConditionRecordMid().changeBusinessUnitID();
	}

	public void changePriceUnitID(Long newUnitID) throws Throwable {
		this.getConditionRecordMid().changePriceUnitID(newUnitID);
	}

	public void changePriceUnitQuantity(BigDecimal newPriceUnitQuantity) throws Throwable {
		this.getConditionRecordMid().changePriceUnitQuantity(newPriceUnitQuantity);
	}

	/**
	 * Changes a record to another condition type. The line's rows are sorted and cached, the
	 * calculation structure is rebuilt, and it is published with the new type as context
	 * parameters. If the new type is class B, every other class B row of the line except the one
	 * with OID oid is marked invalid. The record is then repriced from the new type's procedure
	 * step.
	 */
	public void changeConditionTypeID(Long oid, Long toConditionTypeID) throws Throwable {
		DataTable table = technologyData._conditionRecordRst;
		int[] rowArray = table
				.fastSort(
						table.fastFilter("POID", technologyData.currentOid),
						new SortCriteria[] { new SortCriteria("Step", true), new SortCriteria("Counter", true) });
		technologyData._conidtionRecordRst_POID_RowIndexes = rowArray;

		EGS_ConditionTechCalStructure calStruct = technologyData
				.getConditionTechnologyCalStructure(this.technologyData.currentOid, table, rowArray);
		this.getMidContext().setParas("Condition_EGS_ConditionTechnologyCalStructure", calStruct);
		this.getMidContext().setParas("Condition_conditionTypeID", toConditionTypeID);

		this.conditionTypeID = toConditionTypeID;
		loadConditionType();
		if (this.conditionType.getConditionClass().equalsIgnoreCase("B")) {
			// 其他B类条件设为无效
			for (int row : rowArray) {
				Long tmpConditionTypeID = table.getLong(row, "ConditionTypeID");

				if (tmpConditionTypeID <= 0L) {
					continue;
				}

				EGS_ConditionType tmpConditionType = EGS_ConditionType.loader(getMidContext())
						.OID(tmpConditionTypeID).loadNotNull();
				if (tmpConditionType.getConditionClass().equalsIgnoreCase("B")
						&& !table.getLong(row, "OID").equals(oid)) {
					table.setObject(row, "ConditionValid", 0);
				}
			}
		}

		// 按新的条件类型计算条件记录
		changeOneProcedureRecord(oid, toConditionTypeID);
	}

	/**
	 * Reprices the line's record of the new type from its procedure step. The step must exist,
	 * since it is loaded with loadNotNull, and at least one record of that type must already exist
	 * on the line, since rowArray[0] is read without a length check. A failed requirement sets
	 * keyPlaceholder to "requirement not met" and changes nothing.
	 */
	private void changeOneProcedureRecord(Long oid, Long newConditionTypeID) throws Throwable {
		EGS_ProcedureDtl procedureDtl = EGS_ProcedureDtl.loader(getMidContext()).SOID(technologyData.procedureId)
				.ConditionTypeID(newConditionTypeID).loadNotNull();

		boolean okRequire = this.checkRequirement(procedureDtl.getRequirement());
		if (!okRequire) {
			this.technologyData.keyPlaceholder = "需求未满足";
			return;
		}

		String[] conditionFilter = new String[] { "POID", "ConditionTypeID" };
		Object[] conditionValues = new Object[] { technologyData.currentOid, newConditionTypeID };
		DataTable table = technologyData._conditionRecordRst;
		int[] rowArray = table.fastFilter(conditionFilter, conditionValues);

		getConditionRecordMid().updateOneConditionRecord_procedureDtl(procedureDtl, rowArray[0]);

		// Code 201 is written for the new type's detail entry before the full calculation.
		getProcessDetailManager().setCndProcessConditionDtlMessage(newConditionTypeID, "", "201", "");

		this.getConditionRecordMid().calConditionRecord();
	}

	/**
	 * Sets the value of the record bound to a technical field key, taking the first by
	 * Step/Counter. When the line has none, a record is created from the procedure step bound to
	 * that key. The unit quantity written is 0 for an existing record and 1 for a new one. Without
	 * a matching step nothing is added, but the calculation still runs.
	 */
	public void changeMaterialConditionValue(BigDecimal value, String fieldKey) throws Throwable {
		DataTable table = technologyData._conditionRecordRst;
		int[] rowArray = table.fastSort(
				table.fastFilter(new String[] { "POID", "TechFieldKey" },
						new Object[] { technologyData.currentOid, fieldKey }),
				new SortCriteria[] { new SortCriteria("Step", true), new SortCriteria("Counter", true) });
		// The matched rows become the cached row index list.
		if (rowArray.length > 0) {
			table.setObject(rowArray[0], "ConditionValue", value);
			table.setLong(rowArray[0], "ConditionValueCurrencyID",
					technologyData.getCurConditionTechnologyCalStructure().getBusinessCurrencyID());
			table.setNumeric(rowArray[0], "ConditionUnitQuantity", BigDecimal.ZERO);
			table.setLong(rowArray[0], "ConditionUnitID",
					technologyData.getCurConditionTechnologyCalStructure().getBusinessUnitID());
			technologyData._conidtionRecordRst_POID_RowIndexes = rowArray;
		} else {
			// 按字段取处理程序明细新增记录
			Long procedureId = this.technologyData.procedureId;
			EGS_ProcedureDtl realEntity = EGS_ProcedureDtl.loader(this._context).SOID(procedureId)
					.TechFieldKey(fieldKey).load();
			if (realEntity != null) {
				DataTable tempTable = genConditionFieldsValueRecord(realEntity.getConditionTypeID());
				int row = tempTable.append();
				tempTable.setLong(row, "ConditionTypeID", realEntity.getConditionTypeID());
				tempTable.setObject(row, "ConditionValue", value);
				tempTable.setLong(row, "ConditionValueCurrencyID",
						technologyData.getCurConditionTechnologyCalStructure().getBusinessCurrencyID());
				tempTable.setNumeric(row, "ConditionUnitQuantity", BigDecimal.ONE);
				tempTable.setLong(row, "ConditionUnitID",
						technologyData.getCurConditionTechnologyCalStructure().getBusinessUnitID());
				tempTable.setNumeric(row, "ConditionFactor", BigDecimal.ONE);
				getConditionRecordMid().addConditionRecord_procedureDtl(tempTable, realEntity);
			}
		}

		this.getConditionRecordMid().calConditionRecord();
	}

	// 更改业务币金额
	public void changeMaterialBsyConditionValue(BigDecimal newValue, String techBsyFieldKey) throws Throwable {
		DataTable table = technologyData._conditionRecordRst;

		// Sort and filter are applied to the shared record table itself and are not reset here.
		table.setSort(new SortCriteria[] { new SortCriteria("Step", true), new SortCriteria("Counter", true) });
		table.sort();

		table.setFilter("POID==" + technologyData.currentOid + " && " + "TechBsyFieldKey" + "=='" + techBsyFieldKey + "'");
		table.filter();
		if (table.size() == 0) {
			return;
		}
		Long conditionRecordOID = table.getLong(0, "OID");
		Long tmpConditionTypeID = table.getLong(0, "ConditionTypeID");

		// The new amount is flagged as entered by hand before ConditionRecordMid recalculates.
		table.setNumeric(0, "ConditionBsnCryRedValue", newValue);
		table.setInt(0, "IsChangedBsnCryRedValue", 1);

		getConditionRecordMid().changeConditionBsnCryRedValue(conditionRecordOID, tmpConditionTypeID, newValue);
	}

	public void changeConditionTypeValue() throws Throwable {
		getConditionRecordMid().calConditionRecord();
	}

	/**
	 * Prices one unit of the current line in a separate ConditionRecord document and returns that
	 * document. Every step whose requirement holds is added when it found rows or is required, and
	 * typeless steps are always added with a null table.
	 */
	public ConditionRecord getTaxMoney() throws Throwable {
		List<EGS_ProcedureDtl> procedureDtls = EGS_ProcedureDtl.loader(getMidContext()).SOID(technologyData.procedureId)
				.orderBy("Step").orderBy("Counter").loadListNotNull();

		ConditionRecord sourceDoc = newBillEntity(ConditionRecord.class, false);
		RichDocumentContext rdContext = sourceDoc.document.getContext();

		// technologyData is pointed at the new document's record table, so the records are built
		// there rather than on the business form.
		technologyData.setConditionRecord(sourceDoc.getDataTable("EGS_ConditionRecord"));

		// Quantity 1 in both units makes the result the amount for a single unit.
		EGS_ConditionTechCalStructure calStruct = technologyData.genConditionTechnologyCalStructure_noData(this.technologyData.currentOid);
		calStruct.setBusinessQuantity(BigDecimal.ONE);
		calStruct.setBusinessQuantity4PriceUnitID(BigDecimal.ONE);

		// createRecordMid binds to the new document only when no record mid exists yet.
		ConditionRecordMid recordMid = createRecordMid(rdContext, sourceDoc);

		for (EGS_ProcedureDtl procedureDtl : procedureDtls) {
			conditionTypeID = procedureDtl.getConditionTypeID();
			loadConditionType();

			if (this.currentConditionTypeID > 0) {
				this.getMidContext().setParas("Condition_conditionTypeID", this.currentConditionTypeID);

				boolean expressionRequire = true;
				if (procedureDtl.getRequirement().length() > 0) {
					expressionRequire = TypeConvertor.toBoolean(this.getDocument().evaluate(
							procedureDtl.getRequirement(), "计算 " + procedureDtl.getRequirement() + " 表达式"));
				}

				if (expressionRequire) {
					// An empty formula skips alternative formulas, so values come from the access
					// sequence or category sources.
					DataTable inforTable = this.buildConditionValueTable("", true);
					boolean okAdd = inforTable.size() > 0;
					if (!okAdd) {
						okAdd = procedureDtl.getIsRequired() == 1;
					}

					if (okAdd) {
						recordMid.addConditionRecord_procedureDtl(inforTable, procedureDtl);
					}
				}
			} else {
				recordMid.addConditionRecord_procedureDtl(null, procedureDtl);
			}
		}

		recordMid.calConditionRecord();

		this.technologyData.afterCalOneBusinessDtl();

		return ConditionRecord.parseDocument(sourceDoc.document);
	}

	// 按访问顺序获取科目或计提科目
	public Long getAccountID(Long conditionProcedureID, HashMapKeyIgnoreCase<Long> condTypeValues, boolean isAccrual) throws Throwable {
		// Walks the procedure's steps in load order and, for each type with an access sequence,
		// its accesses in AccessNumber order. A hit is returned when it is on an exclusive access
		// or on the last access of the sequence; a hit on a non-exclusive earlier access is passed
		// over. Returns 0 when nothing qualifies.
		List<EGS_ProcedureDtl> procedureDtls = EGS_ProcedureDtl.loader(getMidContext()).SOID(conditionProcedureID)
				.loadListNotNull();
		for (EGS_ProcedureDtl procedureDtl : procedureDtls) {
			Long conditionTypeID = procedureDtl.getConditionTypeID();

			EGS_ConditionType conditionType = EGS_ConditionType.loader(getMidContext()).OID(conditionTypeID).loadNotNull();

			Long accessSequenceID = conditionType.getAccessSequenceID();

			if (accessSequenceID.equals(0L)) {
				continue;
			}

			List<EGS_AccessSequenceDtl> accessSequenceDtls = EGS_AccessSequenceDtl.loader(getMidContext()).SOID(accessSequenceID).orderBy("AccessNumber").loadListNotNull();

			for (int j = 0, loopLen = accessSequenceDtls.size(); j < loopLen; j++) {				
				EGS_AccessSequenceDtl accessSequenceDtl = accessSequenceDtls.get(j);
				String fieldKey = "";
				// isAccrual true selects AccountID and false ProvisionAccountID.
				if (isAccrual) {					
					fieldKey = "AccountID";
				} else {
					fieldKey = "ProvisionAccountID";
				}

				DataTable dtt = queryAccountValues(conditionType, accessSequenceDtl, condTypeValues, fieldKey);
				boolean isExclusives = accessSequenceDtl.getIsExclusives() == 1;
				if (dtt != null && dtt.size() > 0 && (isExclusives || j == loopLen - 1) ) {
					if (isAccrual) {					
						return dtt.getLong(0, "AccountID");
					} else {
						return dtt.getLong(0, "ProvisionAccountID");
					}
				}
			}
		}
		return new Long(0L);
	}

	/**
	 * Selects fieldKey from the table holding AccountID, with one predicate per mapped field built
	 * from condTypeValues. Applications V and VB use SD_Account_ConditionFields, VC uses
	 * SD_Cash_Account_ConditionFields, and any other throws "wrong application type". A missing
	 * map throws, asking to check the configuration.
	 */
	private DataTable queryAccountValues(EGS_ConditionType conditionType,
			EGS_AccessSequenceDtl accessSequenceDtl, HashMapKeyIgnoreCase<Long> condTypeValues, String fieldKey) throws Throwable {
		String formKey = getFormKey(accessSequenceDtl.getDefineConditionTableID());
		MetaForm sourceForm = this.getMidContext().getMetaFactory().getMetaForm(formKey);
		IDLookup IDLookup_value = IDLookup.getIDLookup(sourceForm);
		String mapKey = "";
		String sourceFieldsKey = "";

		if (conditionType.getApplication().equalsIgnoreCase("V")) { // 销售
			sourceFieldsKey = "SD_Account_ConditionFields";
		} else if (conditionType.getApplication().equalsIgnoreCase("VC")) {
			sourceFieldsKey = "SD_Cash_Account_ConditionFields";
		} else if (conditionType.getApplication().equalsIgnoreCase("VB")) {
			sourceFieldsKey = "SD_Account_ConditionFields";
		} else {
			throw new Exception("错误的应用类型");
		}

		// This changes technologyData's condition field form key, which getMapKey's fallback
		// reads.
		this.technologyData.setConditionFieldFormKey(sourceFieldsKey);
		mapKey = getMapKey(accessSequenceDtl.getDefineConditionTableID());
		IDLookup msgLookup = IDLookup.getIDLookup(getMidContext().getMetaFactory().getMetaForm(formKey));
		ERPMetaMap erpMetaMap3 = getMidContext().getMetaFactory().getMetaCustomObject(ERPMetaMap.class, mapKey);
		if (erpMetaMap3 == null) {
			throw new Exception("不存在关系" + mapKey + ",请检查配置");
		}
		ERPMetaSourceTableCollection sourceTableCollection = erpMetaMap3.getSourceTableCollection();
		SqlString condSql = new SqlString();
		Iterator<ERPMetaSourceTable> iter = sourceTableCollection.iterator();
		while (iter.hasNext()) {
			ERPMetaSourceTable sourceTable = iter.next();
			Iterator<MetaSourceField> iter_field = sourceTable.iterator();
			while (iter_field.hasNext()) {
				MetaSourceField sourceField = iter_field.next(); // 映射关系 对应的字段
				String targetKey = sourceField.getDefinition();

				String columnKey = msgLookup.getColumnKeyByFieldKey(targetKey);
				int dataType = msgLookup.getDataTypeByFieldKey(targetKey);
				String controlType = msgLookup.getFieldControlType(targetKey);

				// Values are looked up by the mapped source definition key, case-insensitively.
				Object filterValue = condTypeValues.get(targetKey);
				SqlString where = ERPSQLUtil.getSqlFilter(columnKey, filterValue, dataType, controlType, true);
				if (!StringUtil.isBlankOrNull(where)) {
					condSql.append(new Object[] { " and ", where });
				}
			}
		}

		if (condSql.length() > 0) {
			condSql = condSql.subString(4);
		}
		IDLookup_value.getTableNameByFieldKey("ConditionTypeID");
		String fixedfieldName = IDLookup_value.getTableNameByFieldKey("AccountID"); // 科目字段所在的表

		SqlString conditionGroupSql = new SqlString()
				.append(new Object[] { "select ", fieldKey, " From ", fixedfieldName, " where ", condSql });

		return getMidContext().getResultSet(conditionGroupSql);
	}

	public void changeGrossPrice(Long tmpConditionRecordOID, BigDecimal grossPrice, Long conditionTypeID)
			throws Throwable {
		getConditionRecordMid().changeGrossPrice(tmpConditionRecordOID, grossPrice, conditionTypeID);
	}

	/**
	 * Replaces the current line's records with copies of the source purchase order line's records,
	 * after deleting the line's existing records and processing detail.
	 */
	public void mmInvoiceCopyConditionRecord() throws Throwable {
		conditionRecordMid = null;

		getConditionRecordMid().deleteConditionRecord();
		getProcessDetailManager().deleteConditionProcessDetail();

		EGS_ConditionTechCalStructure calStruct = technologyData
				.getCurConditionTechnologyCalStructure();
		Long callBillID = calStruct.getSrcPOBillID();
		Long callBillDtlID = calStruct.getSrcPOBillDtlID();
		copyConditionRecordList(technologyData.currentOid, callBillID, callBillDtlID, false);
	}

	/**
	 * Same copy without deleting first; the calculation structure is rebuilt before the source
	 * bill and line are read from it.
	 */
	public void mmInvoiceCopyConditionRecord_multiLine() throws Throwable {
		conditionRecordMid = null;

		EGS_ConditionTechCalStructure calStruct = technologyData.genConditionTechnologyCalStructure_noData(this.technologyData.currentOid);
		Long callBillID = calStruct.getSrcPOBillID();
		Long callBillDtlID = calStruct.getSrcPOBillDtlID();
		copyConditionRecordList(technologyData.currentOid, callBillID, callBillDtlID, false);
	}

	/**
	 * Removes the line's records and detail, then regenerates the header conditions from what
	 * remains.
	 */
	public void deleteBusinessRecord() throws Throwable {
		getConditionRecordMid().deleteConditionRecord();
		getProcessDetailManager().deleteConditionProcessDetail();

		this.technologyData.afterCal_GenHeadCondition();
	}

	public void deleteConditionRecord(Long SOID, Long POID) throws Throwable {
		getConditionRecordMid().deleteConditionRecord(SOID, POID);
	}

	// 重算所有条件
	public void reGenPriceCondition() throws Throwable {
		// Revisits each step on the current line. Under a rebate agreement, typeless and supported
		// price types are skipped. Only typed steps with a requirement formula, outside supported
		// and class C types, are re-evaluated. A met requirement updates the first non-additional
		// record's value and tax code, adds a record, or zeroes it; an unmet one deletes that
		// record.
		DataTable table = technologyData._conditionRecordRst;
		List<EGS_ProcedureDtl> procedureDtls = EGS_ProcedureDtl.loader(getMidContext()).SOID(technologyData.procedureId)
				.orderBy("Step").orderBy("Counter").loadListNotNull();

		EGS_ConditionTechCalStructure calStruct = technologyData
				.genConditionTechnologyCalStructure_noData(technologyData.currentOid);

		for (int i = 0; i < procedureDtls.size(); i++) {
			EGS_ProcedureDtl procedureDtl = procedureDtls.get(i);
			conditionTypeID = procedureDtl.getConditionTypeID();
			loadConditionType();
			if ((this.currentConditionTypeID <= 0 || isSupportedConditionType(this.currentConditionTypeID))
					&& calStruct.getSD_RebateAgreementID() > 0) {
				continue;
			}

			boolean existConditionType = false;
			boolean okRequire = false;
			// Steps without a requirement formula keep okRequire false and existConditionType
			// false, so their records are left untouched.
			if (this.conditionTypeID > 0 && procedureDtl.getRequirement().length() > 0
					&& !isSupportedConditionType(this.currentConditionTypeID)
					&& !this.conditionType.getConditionClass().equalsIgnoreCase("C")) {
				existConditionType = true;
				this.getMidContext().setParas("Condition_conditionTypeID", this.conditionTypeID);
				okRequire = TypeConvertor.toBoolean(this.getMidContext().evalFormula(procedureDtl.getRequirement(), "计算 " + procedureDtl.getRequirement() + " 表达式"));
			}

			int[] rowArray = table.fastFilter(
					new String[] { "POID", "ConditionTypeID", "AdditionalProcedureRecord" },
					new Object[] { technologyData.currentOid, conditionTypeID, 0 });

			if (okRequire) {
				String stepCounter = formatStepCounter(procedureDtl.getStep(), procedureDtl.getCounter());
				getProcessDetailManager().newCndProcessConditionDtl(conditionTypeID,
						procedureDtl.getConditionTypeName(), stepCounter);
				DataTable inforTable = buildConditionValueTable(procedureDtl.getAlternativeCalculationFormula(), true);
				boolean okAdd = shouldAddRecord(inforTable, procedureDtl);
				if (okAdd) {
					if (rowArray.length == 0) {
						getConditionRecordMid().addConditionRecord_procedureDtl(inforTable, procedureDtl);
					} else {
						// An empty value table leaves the existing value and tax code unchanged.
						if (inforTable.size() > 0) { // 更改条件值与税码
							table.setObject(rowArray[0], "ConditionValue", inforTable.getObject(0, "ConditionValue"));
							table.setObject(rowArray[0], "ConditionTaxCodeID",
									inforTable.getObject(0, "TaxCodeValueID"));
						}
					}
				} else {
					if (rowArray.length > 0) {
						table.setObject(rowArray[0], "ConditionValue", BigDecimal.ZERO);
					}
				}
			} else if (existConditionType && !okRequire) { // 需求不满足时删除记录
				if (rowArray.length > 0) {
					table.delete(rowArray[0]);
				}
			}
		}

		this.getConditionRecordMid().calConditionRecord();
	}

	/**
	 * Returns the first value table any step of the given procedure produces, without adding a
	 * record, or null. The line's processing detail is cleared first and a detail entry is opened
	 * per step tried.
	 */
	public DataTable getConditionRecord(Long conditionProcedureID) throws Throwable {
		this.technologyData.genConditionTechnologyCalStructure_noData(this.technologyData.currentOid);

		getProcessDetailManager().deleteConditionProcessDetail();

		List<EGS_ProcedureDtl> procedureDtls = EGS_ProcedureDtl.loader(getMidContext())
				.SOID(conditionProcedureID).orderBy("Step").orderBy("Counter").loadListNotNull();
		for (int i = 0; i < procedureDtls.size(); i++) {
			EGS_ProcedureDtl procedureDtl = procedureDtls.get(i);
			conditionTypeID = procedureDtl.getConditionTypeID();
			loadConditionType();

			String stepCounter = formatStepCounter(procedureDtl.getStep(), procedureDtl.getCounter());
			getProcessDetailManager().newCndProcessConditionDtl(procedureDtl.getConditionTypeID(),
					procedureDtl.getConditionTypeName(), stepCounter);

			DataTable inforTable = buildConditionValueTable("", true); // 获取条件记录
			if (inforTable.size() > 0) {
				return inforTable;
			}
		}

		return null;
	}

	// 计算变式条件类型
	public void calVariantConditionType() throws Throwable {
		// Removes the current line's variant records, then reprocesses only the variant steps of
		// the procedure and recalculates.
		conditionRecordMid = null; // 重置

		DataTable table = technologyData._conditionRecordRst;
		// The filter stays applied to the shared table; the loop below walks the filtered rows
		// backwards so deletions do not shift rows still to be checked.
		table.setFilter("POID==" + technologyData.currentOid);
		table.filter();

		for (int i = table.size() - 1; i >= 0; i--) {

			this.conditionTypeID = table.getLong(i, "ConditionTypeID");
			loadConditionType();

			// 获取变式的Code
			String varCode = table.getString(i, "VariantCode");

			// Rows kept are those whose reference type is not a variant type or that have no
			// variant code.
			if (this.refConditionType == null || this.refConditionType.getIsVariantCondition() != 1
					|| StringUtil.isBlankOrNull(varCode)) { // 非变式记录
				continue;
			}

			Long rowOID = table.getLong(i, "OID");
			// The record's access-sequence detail is removed along with it.
			table.delete(i);

			getProcessDetailManager().deleteConditionProcessAccessSqnDetail(rowOID);
		}

		this.technologyData.genConditionTechnologyCalStructure_noData(this.technologyData.currentOid);

		Long conditionProcedureID = this.technologyData.procedureId;
		List<EGS_ProcedureDtl> procedureDtls = EGS_ProcedureDtl.loader(getMidContext())
				.SOID(conditionProcedureID).orderBy("Step").orderBy("Counter").loadListNotNull();

		for (int i = 0; i < procedureDtls.size(); i++) {
			EGS_ProcedureDtl procedureDtl = procedureDtls.get(i);
			conditionTypeID = procedureDtl.getConditionTypeID();
			loadConditionType();

			if (this.refConditionType == null || this.refConditionType.getIsVariantCondition() != 1) {
				continue;
			}

			String stepCounter = formatStepCounter(procedureDtl.getStep(), procedureDtl.getCounter());
			getProcessDetailManager().newCndProcessConditionDtl(conditionTypeID,
					procedureDtl.getConditionTypeName(), stepCounter);
			// processProcedureDtl sees the variant table through buildFullFilter, which restricts
			// codes to the current line.
			processProcedureDtl(procedureDtl); // 处理对应的条件
		}

		this.getConditionRecordMid().calConditionRecord();
	}

	/**
	 * Deletes the header row with OID oid, which must exist, then removes that header type's
	 * records from every line in rowValuesByOid. Each line is made current with its own row
	 * values, field values and a fresh record mid. MultiProcess is true during the loop, and
	 * afterwards the current line is reset to 0, header conditions regenerate and the table filter
	 * is restored.
	 */
	public void deleteHeadConditionRecord(Long oid) throws Throwable {
		DataTable headTable = this.technologyData._headConditionRecordRst;

		int[] filteredRowArray = headTable.fastFilter("OID", oid);
		Long tmpConditionTypeID = headTable.getLong(filteredRowArray[0], "ConditionTypeID_Head");
		headTable.delete(filteredRowArray[0]);
		
		HashMap rowValuesByOid = this.technologyData.rowValuesByOid;
		Iterator it = rowValuesByOid.keySet().iterator();

		DataTable table = this.technologyData._conditionRecordRst;
		String originalFilter = table.getFilter();

		_context.setParas("MultiProcess", true);
		while (it.hasNext()) {
			Long struct = (Long) it.next();
			this.reSetCondtionRecordMid();
			this.technologyData.currentOid = struct;

			HashMapKeyIgnoreCase rowValuesMap = (HashMapKeyIgnoreCase) rowValuesByOid.get(struct);
			this.technologyData.rowValues = rowValuesMap;

			HashMapKeyIgnoreCase fieldValuesMap = this.technologyData.fieldValuesByOid.get(struct);
			this.technologyData.fieldValues = fieldValuesMap;

			// Filtering to the line lets deleteConditionRecord see only that line's rows.
			table.setFilter("POID==" + struct);
			table.filter();

			getConditionRecordMid().deleteConditionRecord(tmpConditionTypeID);
		}

		_context.setParas("MultiProcess", false);

		this.technologyData.currentOid = 0L;
		this.technologyData.afterCal_GenHeadCondition();

		table.setFilter(originalFilter);
		table.filter();
	}

	/**
	 * Applies a changed header value to every line. A type whose PlusMinus is X turns a positive
	 * value negative: 5 becomes -5, while -5 and 0 stay as they are. The signed value is written
	 * back to the header row and passed to each line's records.
	 */
	public void changeHeadConditionTypeValue(Long tmpConditionTypeID) throws Throwable {
		DataTable table = this.technologyData._headConditionRecordRst;

		int[] rowArray = table.fastFilter("ConditionTypeID_Head", tmpConditionTypeID);
		EGS_ConditionType tmpConditionType = EGS_ConditionType.loader(getMidContext()).OID(tmpConditionTypeID)
				.loadNotNull();
		BigDecimal value = table.getNumeric(rowArray[0], "ConditionValue_Head");

		String symbol = tmpConditionType.getPlusMinus();
		BigDecimal plusAndMinus = new BigDecimal(1);
		if (symbol.equalsIgnoreCase("X")) { // 负号
			plusAndMinus = new BigDecimal(-1);
		}

		if (value.compareTo(BigDecimal.ZERO) > 0) {
			value = value.multiply(plusAndMinus);
		}

		table.setObject(rowArray[0], "ConditionValue_Head", value);

		HashMap rowValuesByOid = this.technologyData.rowValuesByOid;
		Iterator it = rowValuesByOid.keySet().iterator();

		_context.setParas("MultiProcess", true);
		while (it.hasNext()) {
			Long struct = (Long) it.next();
			this.reSetCondtionRecordMid();

			this.technologyData.currentOid = struct;
			// bookmarkByOid must hold an entry for every line in rowValuesByOid.
			this.technologyData.currentBookmark = this.technologyData.bookmarkByOid.get(struct).intValue();

			HashMapKeyIgnoreCase rowValuesMap = (HashMapKeyIgnoreCase) rowValuesByOid.get(struct);
			this.technologyData.rowValues = rowValuesMap;

			HashMapKeyIgnoreCase fieldValuesMap = this.technologyData.fieldValuesByOid.get(struct);
			this.technologyData.fieldValues = fieldValuesMap;

			// Each line's calculation structure is rebuilt before its records change.
			this.technologyData.genConditionTechnologyCalStructure_noData(struct);
			
			getConditionRecordMid().changeOneConditionTypeValue(tmpConditionTypeID, value);
		}
		_context.setParas("MultiProcess", false);

		this.technologyData.currentOid = 0L;

		if (rowValuesByOid.size() > 0) {
			this.technologyData.afterCal_GenHeadCondition();
		}
	}

	public void changeHeadConditionTypeID(Long oid, Long newConditionTypeID, Long currentConditionTypeID)
			throws Throwable {
		// Switches a header row to another type. The new type's step settings are copied into the
		// header row and its unit fields adjusted. Each line then gets a new record when it had no
		// record of the old type, or has its record of that type repriced. The record table is
		// sorted by Step/Counter at the end.
		DataTable table = this.technologyData._headConditionRecordRst;

		Long conditionProcedureID = this.technologyData.procedureId;
		EGS_ProcedureDtl procedureDtl = EGS_ProcedureDtl.loader(getMidContext()).SOID(conditionProcedureID)
				.ConditionTypeID(newConditionTypeID).loadNotNull();

		int[] rowArray = table.fastFilter("OID", oid);
		table.setObject(rowArray[0], "Step_Head", procedureDtl.getStep());
		table.setObject(rowArray[0], "Counter_Head", procedureDtl.getCounter());
		table.setObject(rowArray[0], "StepFrom_Head", procedureDtl.getStepFrom());
		table.setObject(rowArray[0], "StepEnd_Head", procedureDtl.getStepEnd());
		table.setObject(rowArray[0], "Manually_Head", procedureDtl.getIsManually());
		table.setObject(rowArray[0], "Required_Head", procedureDtl.getIsRequired());
		table.setObject(rowArray[0], "Statistical_Head", procedureDtl.getIsStatistical());
		table.setObject(rowArray[0], "Requirement_Head", procedureDtl.getRequirement());
		table.setObject(rowArray[0], "SubtotalValueFields_Head", procedureDtl.getSubtotalValueFields());
		table.setObject(rowArray[0], "AltercalculationFormula_Head", procedureDtl.getAlternativeCalculationFormula());
		table.setObject(rowArray[0], "ConditionbaseValueFormula_Head", procedureDtl.getConditionbaseValueFormula());
		table.setObject(rowArray[0], "AccountKeyID_Head", procedureDtl.getAccountKeyID());
		table.setObject(rowArray[0], "AccrualsAccountKeyID_Head", procedureDtl.getAccrualsAccountKeyID());
		// The row-less reads and writes in adjustHeadUnitFields act on the header table's current
		// row.
		adjustHeadUnitFields(table); 

		HashMap rowValuesByOid = this.technologyData.rowValuesByOid;
		Iterator it = rowValuesByOid.keySet().iterator();

		DataTable conditionTable = this.technologyData._conditionRecordRst; // 条件表

		_context.setParas("MultiProcess", true);
		while (it.hasNext()) {
			Long struct = (Long) it.next();
			this.reSetCondtionRecordMid();

			this.technologyData.currentOid = struct;
			this.technologyData.currentBookmark = this.technologyData.bookmarkByOid.get(struct).intValue();

			HashMapKeyIgnoreCase rowValuesMap = (HashMapKeyIgnoreCase) rowValuesByOid.get(struct);
			this.technologyData.rowValues = rowValuesMap;

			HashMapKeyIgnoreCase fieldValuesMap = this.technologyData.fieldValuesByOid.get(struct);
			this.technologyData.fieldValues = fieldValuesMap;

			this.technologyData.genConditionTechnologyCalStructure_noData(struct);

			// A previous type ID of 0 or less means the header row had no type, so every line gets
			// a new record.
			if (currentConditionTypeID <= 0) { // 原来没有条件类型
				addProcedureRecordForHead(newConditionTypeID);
				continue;
			}

			int[] conditionRowArray = conditionTable.fastFilter(new String[] { "POID", "ConditionTypeID" },
					new Object[] { struct, currentConditionTypeID });

			if (conditionRowArray.length == 0) {
				addProcedureRecordForHead(newConditionTypeID); // 当前行不存在原条件类型的记录
			} else {
				prepareTypeChange(oid, newConditionTypeID);
			}
		}

		SortCriteria[] sortCriteria = new SortCriteria[] { new SortCriteria("Step", true),
				new SortCriteria("Counter", true) };
		DataTable conditionRecordTable = this.technologyData._conditionRecordRst;
		conditionRecordTable.setSort(sortCriteria);
		conditionRecordTable.sort();

		_context.setParas("MultiProcess", false);

		this.technologyData.currentOid = 0L;

		if (rowValuesByOid.size() > 0) {
			this.technologyData.afterCal_GenHeadCondition();
		}
	}

	/**
	 * Clears unit fields that the new header type's calculation type does not use: B clears unit
	 * quantity and unit; A and H clear currency, unit and unit quantity. Other calculation types
	 * are left unchanged, and a header row without a type returns at once.
	 */
	private void adjustHeadUnitFields(DataTable dt) throws Throwable { 
		Long subConditionTypeID = dt.getLong("ConditionTypeID_Head");
		if (subConditionTypeID <= 0) {
			return;
		}

		EGS_ConditionType conditionType = EGS_ConditionType.loader(getMidContext()).OID(subConditionTypeID)
				.loadNotNull();
		String calculationType = conditionType.getCalculationType();

		if (calculationType.equalsIgnoreCase("B")) {
			dt.setObject("ConditionUnitQuantity_Head", BigDecimal.ZERO);
			dt.setObject("ConditionUnitID_Head", -1);
		} else if (calculationType.equalsIgnoreCase("A") || calculationType.equalsIgnoreCase("H")) {
			dt.setObject("ConditionValueCurrencyID_Head", -1);
			dt.setObject("ConditionUnitID_Head", -1);
			dt.setObject("ConditionUnitQuantity_Head", BigDecimal.ZERO);
		}
	}

	/**
	 * Adds a record of the given type, with an empty value table and flagged
	 * GenHeadConditionRecord 1, from its procedure step, then writes code 201 and calculates. The
	 * step must exist; a failed requirement sets keyPlaceholder to "requirement not met" and adds
	 * nothing.
	 */
	private void addProcedureRecordForHead(Long conditionTypeID) throws Throwable {
		Long conditionProcedureID = this.technologyData.procedureId;
		EGS_ProcedureDtl procedureDtl = EGS_ProcedureDtl.loader(getMidContext()).SOID(conditionProcedureID)
				.ConditionTypeID(conditionTypeID).loadNotNull();

		boolean okRequire = this.checkRequirement(procedureDtl.getRequirement());
		if (!okRequire) {
			this.technologyData.keyPlaceholder = "需求未满足";
			return;
		}

		DataTable inforTable = newConditionFieldsTable();
		int row = getConditionRecordMid().addConditionRecord_procedureDtl(inforTable, procedureDtl);
		this.technologyData._conditionRecordRst.setObject(row, "GenHeadConditionRecord", 1);
		getProcessDetailManager().setCndProcessConditionDtlMessage(conditionTypeID, "", "201", "");

		this.getConditionRecordMid().calConditionRecord();
	}

	/**
	 * Publishes the line's calculation structure and the new type as context parameters before
	 * repricing, because requirement formulas read them.
	 */
	private void prepareTypeChange(Long oltoids, Long tmpcond) throws Throwable {
		EGS_ConditionTechCalStructure calStruct = this.technologyData.getCurConditionTechnologyCalStructure();
		this.getMidContext().setParas("Condition_EGS_ConditionTechnologyCalStructure", calStruct);
		this.getMidContext().setParas("Condition_conditionTypeID", tmpcond);

		changeOneProcedureRecord(oltoids, tmpcond);
	}

	public void changeConditionBsnCryRedValue(Long oid, Long tmpCondTypID, BigDecimal value) throws Throwable {
		getConditionRecordMid().changeConditionBsnCryRedValue(oid, tmpCondTypID, value);
	}

	// 寄售金额
	public BigDecimal getConsignmentMoney(RichDocumentContext mContext, ConditionRecord conditionRecord)
			throws Throwable {

		// Computes the line's net amount for consignment: unit checking is switched off for the
		// rest of this instance's life, each met step's value is added to a record mid bound to
		// conditionRecord when shouldAddRecord agrees, and the calculation structure's business
		// net money is returned after calculation.
		unitCheckEnabled = false;

		List<EGS_ProcedureDtl> procedureDtls = EGS_ProcedureDtl.loader(getMidContext()).SOID(technologyData.procedureId)
				.orderBy("Step").orderBy("Counter").loadListNotNull();

		EGS_ConditionTechCalStructure calStruct = technologyData
				.getCurConditionTechnologyCalStructure();

		for (EGS_ProcedureDtl procedureDtl : procedureDtls) {
			conditionTypeID = procedureDtl.getConditionTypeID();
			loadConditionType();

			if (this.currentConditionTypeID > 0) {
				this.getMidContext().setParas("Condition_conditionTypeID", this.currentConditionTypeID);

				boolean expressionRequire = true;
				if (!StringUtil.isBlankOrNull(procedureDtl.getRequirement())) {
					expressionRequire = TypeConvertor.toBoolean(this.getDocument().evaluate(
							procedureDtl.getRequirement(), "计算" + procedureDtl.getRequirement() + " 表达式"));
				}

				if (expressionRequire) {
					// Passing false turns messaging off once a step reaches the access sequence,
					// since getConditionValue stores it in recordMessages.
					DataTable inforTable = this.buildConditionValueTable(
							procedureDtl.getAlternativeCalculationFormula(), false);
					boolean okAdd = shouldAddRecord(inforTable, procedureDtl);
					if (okAdd) {
						// An existing record mid is reused, so conditionRecord only takes effect
						// when none was created earlier.
						ConditionRecordMid recordMid = createRecordMid(mContext, conditionRecord);
						recordMid.addConditionRecord_procedureDtl(inforTable, procedureDtl);
					}
				}
			}
		}

		getConditionRecordMid().calConditionRecord(); 

		return calStruct.getBusinessCryNetMoney();
	}
}
