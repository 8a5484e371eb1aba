/*
 * Computes and maintains the pricing condition rows of one business document item. It appends rows
 * from procedure details, stored records, history tables or rebate agreements, recalculates each
 * row's value and business-currency amount in Step/Counter order, and pushes the results into a
 * technology structure and onto document fields. All shared state lives in the
 * ConditionTechnologyData held by the instance: the condition table, the current item OID and
 * bookmark, the item's sorted row index array and per-type group data. The fields conditionTypeID
 * and conditionType act as a cursor that every per-row helper reads. Callers therefore set the ID
 * and call loadConditionType before touching a row. Public recalculation entries filter and sort
 * the item's rows, reset the structure, compute each row and finish with afterCalOneBusinessDtl.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.integration.valueString.SDHistory;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.ConditionRecord;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_ConditionTechCalStructure;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_ProcedureDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordCondDtl;
import com.vellelia.erp.billentity.ESD_BillingDocumentType;
import com.vellelia.erp.billentity.ESD_RebateAgreementHead;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.math.BigDecimal;
import java.util.HashMap;

public class ConditionRecordMid extends EntityContextAction implements IConditionConst {

	/**
	 * Shared calculation state. The single-argument constructor leaves it null, so any method that
	 * touches the condition table through it then fails with a NullPointerException.
	 */
	private ConditionTechnologyData technologyData;
	/**
	 * Type of the row being processed. Zero or a negative value means the row has no type, and
	 * loadConditionType then normalises it to 0.
	 */
	private Long conditionTypeID = new Long(0);
	/**
	 * Loaded entity for conditionTypeID, null whenever the ID is not positive. isQuantityCalcType,
	 * getValueEditableFlag, updateTechStructure and calcSalesInvoiceValue each treat null as their
	 * own default case.
	 */
	private EGS_ConditionType conditionType;

	public ConditionRecordMid(RichDocumentContext _context) {
		super(_context);
	}

	public ConditionRecordMid(RichDocumentContext _context, ConditionTechnologyData technologyData) {
		super(_context);
		this.technologyData = technologyData;
	}
	
	/**
	 * Rebinds technologyData._conditionRecordRst to the condition table held by condiRec. The
	 * table is found through the ConditionRecord form metadata as the table that owns field
	 * ConditionTypeID. Any failure is only logged, so the table previously held in technologyData
	 * stays in use.
	 */
	public ConditionRecordMid(RichDocumentContext _context, ConditionTechnologyData technologyData, ConditionRecord condiRec) {
		super(_context);
		this.technologyData = technologyData;
		try {
			IDLookup conId = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("ConditionRecord"));
			String tablekey = conId.getTableKeyByFieldKey("ConditionTypeID");
			
			
			this.technologyData._conditionRecordRst = condiRec.getDataTable(tablekey);
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
	}

	/**
	 * Deletes every condition row of the current item without recalculating. Walking the indexes
	 * from last to first keeps the not-yet-deleted lower indexes pointing at their rows, given
	 * ascending filter results.
	 */
	public void deleteConditionRecord() throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;
		int[] rowIndexes = condRst.fastFilter("POID", technologyData.currentOid);

		for (int i = rowIndexes.length - 1; i >= 0; i--) {
			condRst.delete(rowIndexes[i]);
		}
	}

	/**
	 * Removes only the first row of the current item with the given type, then recalculates the
	 * whole item through removeConditionRow. When nothing matches, nothing changes.
	 */
	public void deleteConditionRecord(Long conditionTypeID) throws Throwable {
		String[] key = {"POID", "ConditionTypeID"};
		Object[] value = {technologyData.currentOid, conditionTypeID};

		int[] conditionTypeRowIndexes = this.technologyData._conditionRecordRst.fastFilter(key, value);
		if (conditionTypeRowIndexes.length == 0) {
			return;
		}
		int row = conditionTypeRowIndexes[0];
		this.removeConditionRow(row, conditionTypeID);
	}

	/**
	 * Before removing a row, reactivates rows that the current type had suppressed. With a class B
	 * type, the first item row of any class B type is set valid again. The partner of a paired
	 * type gets ConditionValid 1. The row removed is the first one of the current item whose type
	 * equals curConditionTypeID.
	 */
	public void deleteConditionRecord(Long needDelCondtionTypeID, Long curConditionTypeID) throws Throwable {
		this.conditionTypeID = curConditionTypeID;
		this.loadConditionType();

		// loadConditionType leaves conditionType null for a non-positive ID, so such a call
		// changes nothing at all.
		if (this.conditionType == null) {
			return;
		}

		DataTable condRst = this.technologyData._conditionRecordRst;

		// 条件分类为B时，将第一条条件分类为B的条件行设置为生效
		if (this.conditionType.getConditionClass().equalsIgnoreCase("B")) {
			// Uses the row index array left by the last recalculation, so the row reactivated is
			// the first class B row in Step/Counter order. When the array is null, this step is
			// skipped.
			int[] rowIndexes = this.technologyData._conidtionRecordRst_POID_RowIndexes;
			if (rowIndexes != null) {
				for (int rowIndex : rowIndexes) {
					Long conditionTypeID = condRst.getLong(rowIndex, "ConditionTypeID");

					if (conditionTypeID > 0
							&& EGS_ConditionType.loader(_context).OID(conditionTypeID).loadNotNull()
									.getConditionClass()
									.equalsIgnoreCase("B")) {
						
						condRst.setObject(rowIndex, "ConditionValid", 1);
						break;
					}
				}
			}

		}
		// 成对的条件类型重新设置为生效
		HashMap<Long, Long> conditionTypePairs = this.technologyData.conditionTypePairs;
		// conditionTypePairs maps a type to its partner. calcConditionRecordValue sets the
		// partner's first row invalid while this type computes, so removal sets it valid again.
		// The partner row is searched across the whole table, not only the current item.
		if (conditionTypePairs != null && conditionTypePairs.size() > 0
				&& conditionTypePairs.containsKey(this.conditionType.getOID())) {
			int[] rowIndexes = condRst.fastFilter("ConditionTypeID",
					conditionTypePairs.get(this.conditionType.getOID()));
			if (rowIndexes.length > 0) {
				condRst.setObject(rowIndexes[0], "ConditionValid", 1);
			}
		}
		String[] key = {"POID", "ConditionTypeID"};
		Object[] value = {technologyData.currentOid, conditionTypeID};

		int[] conditionTypeRowIndexes = condRst.fastFilter(key, value);
		if (conditionTypeRowIndexes.length == 0) {
			return;
		}
		int row = conditionTypeRowIndexes[0];
		this.removeConditionRow(row, conditionTypeID);
	}

	/**
	 * Zeroes the structure fields named by TechFieldKey and TechBsyFieldKey and the rowValues
	 * entries under their mapped source definitions. It then clears the document's value columns,
	 * deletes the row and reruns calConditionRecord, so later steps no longer include its amount.
	 * The keys must be read before the delete because the row is gone afterwards.
	 */
	private void removeConditionRow(int row, Long conditionTypeID) throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;

		// 清空技术结构 ConditionTechCalStructure
		String techFieldKey = condRst.getString(row, "TechFieldKey");

		if (!StringUtil.isBlankOrNull(techFieldKey)) {
			this.technologyData.getCurConditionTechnologyCalStructure().rst.setObject(techFieldKey, BigDecimal.ZERO);
			String fms = this.technologyData.sourceFieldRelation.get(techFieldKey).getDefinition();
			this.technologyData.rowValues.put(fms, BigDecimal.ZERO);
		}

		techFieldKey = condRst.getString(row, "TechBsyFieldKey");

		if (!StringUtil.isBlankOrNull(techFieldKey)) {
			this.technologyData.getCurConditionTechnologyCalStructure().rst.setObject(techFieldKey, BigDecimal.ZERO);
			String fms = this.technologyData.sourceFieldRelation.get(techFieldKey).getDefinition();
			this.technologyData.rowValues.put(fms, BigDecimal.ZERO);
		}

		this.clearBusinessDocValues(condRst, row);

		condRst.delete(row);
		this.calConditionRecord();

	}

	/**
	 * Zeroes <UseCode>_CtyValue and <UseCode>_BsnCryRedValue on the row of the sibling table whose
	 * BusinessBillDtlID is the current item. Rows without a type, and forms declaring neither
	 * field, are left alone.
	 */
	private void clearBusinessDocValues(DataTable condRst, int row) throws Throwable {
		// 清空业务单据上该条件类型对应的值
		IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getRichDocument().getMetaForm());
		Long conditionTypeID = condRst.getLong(row, "ConditionTypeID");
		if (conditionTypeID <= 0) {
			return;
		}
		// The type's UseCode is the prefix of the document columns; for example UseCode X
		// addresses X_CtyValue and X_BsnCryRedValue.
		EGS_ConditionType conditionType = EGS_ConditionType.loader(_context).OID(conditionTypeID).loadNotNull();
		String useCode = conditionType.getUseCode();

		if (!idLookup.containFieldKey(useCode + "_CtyValue")
				&& !idLookup.containFieldKey(useCode + "_BsnCryRedValue")) {
			return;
		}

		String tableKey = idLookup.getTableNameByFieldKey(useCode + "_CtyValue");
		DataTable table = this._context.getDocument().get(tableKey);

		// Only the first table row linked to the item is cleared. If no row is linked, the
		// document stays untouched.
		int[] rowIndexes = table.fastFilter("BusinessBillDtlID", this.technologyData.currentOid);
		if (rowIndexes.length > 0) {
			row = rowIndexes[0];
			if (idLookup.containFieldKey(useCode + "_CtyValue")) {
				String key = idLookup.getFieldKeyByTableColumnKey(tableKey, useCode + "_CtyValue");
				table.setObject(row, key, BigDecimal.ZERO);

			}
			if (idLookup.containFieldKey(useCode + "_BsnCryRedValue")) {
				String key = idLookup.getFieldKeyByTableColumnKey(tableKey, useCode + "_BsnCryRedValue");
				table.setObject(row, key, BigDecimal.ZERO);
			}
		}
	}

	/**
	 * Must follow every assignment of conditionTypeID. A positive ID loads its type; otherwise the
	 * ID is normalised to 0 and conditionType cleared, so the type of the previous row never
	 * carries over.
	 */
	private void loadConditionType() throws Throwable {
		if (this.conditionTypeID > 0) {
			this.conditionType = EGS_ConditionType.loader(this.getMidContext()).OID(this.conditionTypeID)
					.loadNotNull();
		} else {
			this.conditionTypeID = new Long(0);
			this.conditionType = null;
		}
	}

	private boolean isSpecialBillingDocType() throws Throwable {
		// 开票凭证类型的SD单据类别为6或5时返回true
		Long SD_BillingDocumentTypeID = this.technologyData.getCurConditionTechnologyCalStructure().getSD_BillingDocumentTypeID();

		// A zero or negative billing document type on the structure skips the lookup and yields
		// false.
		if (SD_BillingDocumentTypeID > 0) {
			ESD_BillingDocumentType das = ESD_BillingDocumentType.loader(this.getMidContext())
					.OID(SD_BillingDocumentTypeID).loadNotNull();
			String SDDocumentCategory = das.getSDDocumentCategory();

			if (SDDocumentCategory.equalsIgnoreCase("6") || SDDocumentCategory.equalsIgnoreCase("5")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Computes the amount of a row without a type. The last write wins: a StepFrom range is summed
	 * first, then a formula other than blank or "_" replaces it. Only when neither applies are all
	 * earlier steps summed. Example: StepFrom 10 with StepEnd 0 sums the valid, non-accrual rows
	 * at step 10. StepFrom 0 on a row at step 40 sums steps 0 to 39, skipping other typeless rows.
	 */
	private BigDecimal calcStepValue(int conditionRecordRow) throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;
		BigDecimal stepValue = BigDecimal.ZERO;

		int stepFrom = condRst.getInt(conditionRecordRow, "StepFrom");
		int stepEnd = condRst.getInt(conditionRecordRow, "StepEnd");

		// 只设置了起始步骤时，结束步骤同起始步骤
		if (stepFrom != 0 && stepEnd == 0) {
			stepEnd = stepFrom;
		}

		if (stepFrom != 0) {
			stepValue = this.sumStepAmount(stepFrom, stepEnd, conditionRecordRow, false);
		}

		// 行包含替代计算公式
		String alternativeCalculationFormula = condRst.getString(conditionRecordRow,
				"AlternativeCalculationFormula");
		boolean isFormulRow = false;
		if (!StringUtil.isBlankOrNull(alternativeCalculationFormula)
				&& !alternativeCalculationFormula.equalsIgnoreCase("_")) {
			isFormulRow = true;
			stepValue = TypeConvertor.toBigDecimal(this.getMidContext().evalFormula(alternativeCalculationFormula, ""));
		}

		if (stepFrom == 0 && !isFormulRow) {
			stepValue = this.sumStepAmount(stepFrom,
					condRst.getInt(conditionRecordRow, "Step") - 1, conditionRecordRow, true);
		}

		return stepValue;
	}

	/**
	 * Group variant of the row calculation, used once per item. The amount is the share stored in
	 * subtotal for this type and item, times ConditionFactor, with no sign or calculation-type
	 * handling and no rounding. Both HashMap lookups must find an entry, otherwise get returns
	 * null and the call fails. Example: share 300.00 and factor 2 give an amount of 600.00.
	 */
	private void calcBaseRecordValue(int conditionRecordRow) throws Throwable {
		GroupDtlConditionData groupDtlData = this.technologyData.groupDtlDataByOid.get(this.conditionTypeID)
				.get(this.technologyData.currentOid);
		BigDecimal baseValue = groupDtlData.subtotal;
		EGS_ConditionTechCalStructure cts = this.technologyData.getCurConditionTechnologyCalStructure();

		DataTable condRst = this.technologyData._conditionRecordRst;

		BigDecimal conditionFactor = condRst.getNumeric(conditionRecordRow, "ConditionFactor");
		if (conditionFactor.compareTo(BigDecimal.ZERO) == 0) {
			throw new Exception("计算因子不可能为0");
		}

		BigDecimal subtotalValue = baseValue.multiply(conditionFactor);

		// A quantity-based type (C) with zero business quantity books no amount, matching the same
		// rule in calcConditionRecordValue.
		if (this.conditionType.getCalculationType().equalsIgnoreCase("C")
				&& cts.getBusinessQuantity().compareTo(BigDecimal.ZERO) == 0) {
			condRst.setObject(conditionRecordRow, "ConditionBsnCryRedValue", BigDecimal.ZERO);
		} else {
			condRst.setObject(conditionRecordRow, "ConditionBsnCryRedValue", subtotalValue);
		}
		// 其他值
		BigDecimal value = subtotalValue.multiply(
				condRst.getNumeric(conditionRecordRow, "ConditionOtherExchangeRate"));
		condRst.setObject(conditionRecordRow, "ConditionOtherCryRedValue", value);

		boolean specialBillingDocType = this.isSpecialBillingDocType();

		this.applyCategoryFlags(conditionRecordRow, specialBillingDocType);

		// 传递对象数据
		BigDecimal conditionValue = condRst.getNumeric(conditionRecordRow, "ConditionValue");
		this.technologyData.calOneConditionRecord_dealConditionStructure(this.conditionTypeID, conditionRecordRow,
				cts, conditionValue, subtotalValue);

		// The unrounded amount still reaches the subtotal slot chosen by SubtotalValueFields. This
		// path does not call syncTechFields, so the document's technical fields are not refreshed
		// for this row.
		String subtotalValueFields = condRst.getString(conditionRecordRow,
				"SubtotalValueFields");
		this.setTechnologyValue(subtotalValueFields, subtotalValue);
	}

	/**
	 * Core per-row calculation. conditionTypeID and conditionType must already describe the row,
	 * and the item's sorted index array must be current, because step sums and category checks
	 * walk it. Rows are expected in Step/Counter order so each step sum reads amounts already
	 * refreshed in this pass. The method writes value, amount and other-currency amount, then
	 * forwards them to the structure, the subtotal slot and the document's technical fields.
	 */
	private void calcConditionRecordValue(int conditionRecordRow) throws Throwable {
		BigDecimal subtotalValue = BigDecimal.ZERO;
		EGS_ConditionTechCalStructure cts = this.technologyData.getCurConditionTechnologyCalStructure();
		DataTable condRst = this.technologyData._conditionRecordRst;

		// A manually changed amount is kept. The stored value and amount are only forwarded to the
		// structure, and the early return skips the subtotal slot and the document fields.
		if (condRst.getInt(conditionRecordRow, "IsChangedBsnCryRedValue") == 1) {
			// 业务金额已被修改时只传递到技术结构

			BigDecimal conditionValue = condRst.getNumeric(conditionRecordRow, "ConditionValue");
			BigDecimal conditionBsnCryRedValue = condRst.getNumeric(conditionRecordRow,
					"ConditionBsnCryRedValue");
			this.technologyData.calOneConditionRecord_dealConditionStructure(this.conditionTypeID, conditionRecordRow,
					cts, conditionValue, conditionBsnCryRedValue);

			return;
		}

		boolean specialBillingDocType = this.isSpecialBillingDocType();

		if (this.conditionTypeID <= 0) {

			// 无条件类型的行(小计行)按步骤汇总
			subtotalValue = this.calcStepValue(conditionRecordRow);

			// Typeless rows take currency, units and conversion factors from the structure, with
			// exchange rate 1, so the per-unit value below is expressed in the item's own price
			// unit.
			condRst.setObject(conditionRecordRow, "ConditionValueCurrencyID",
					cts.getBusinessCurrencyID());
			condRst.setObject(conditionRecordRow, "ConditionBusinessCryID",
					cts.getBusinessCurrencyID());
			condRst.setObject(conditionRecordRow, "ConditionExchangeRate", BigDecimal.ONE);
			BigDecimal unitQuantity = cts.getPriceUnitQuantity();
			condRst.setObject(conditionRecordRow, "ConditionUnitQuantity", unitQuantity);
			condRst.setObject(conditionRecordRow, "ConditionUnitID", cts.getPriceUnitID());
			condRst.setObject(conditionRecordRow, "ConditionPriceUnitID", cts.getPriceUnitID());
			condRst.setObject(conditionRecordRow, "ConditionBnsUnitID", cts.getBusinessUnitID());
			BigDecimal numerator = cts.getNumerator();
			condRst.setObject(conditionRecordRow, "ConditionNumerator", numerator);
			BigDecimal denominator = cts.getDenominator();
			condRst.setObject(conditionRecordRow, "ConditionDenominator", denominator);

			BigDecimal bsnQuantity = cts.getBusinessQuantity();

			// With zero business quantity the subtotal is shown as the value and the amount is
			// zero, avoiding a division by zero. Otherwise value = subtotal / quantity * numerator
			// / denominator * unit quantity, rounded half-up to 2 places. Example: subtotal 200,
			// quantity 4, numerator and denominator 1, unit quantity 1 give value 50.00 and amount
			// 200.00.
			if (bsnQuantity.compareTo(BigDecimal.ZERO) == 0) {
				condRst.setObject(conditionRecordRow, "ConditionValue", subtotalValue);
				condRst.setObject(conditionRecordRow, "ConditionBsnCryRedValue", BigDecimal.ZERO);
			} else {
				condRst.setObject(conditionRecordRow, "ConditionValue",
						subtotalValue.divide(bsnQuantity, 10, 4).multiply(numerator).divide(denominator, 10, 4)
								.multiply(unitQuantity).setScale(2, 4));

				condRst.setObject(conditionRecordRow, "ConditionBsnCryRedValue",
						subtotalValue.setScale(2, 4));
			}
		} else {

			// 成对的条件类型设置为不生效
			if (this.technologyData.conditionTypePairs != null && this.technologyData.conditionTypePairs.size() > 0
					&& this.technologyData.conditionTypePairs.containsKey(this.conditionType.getOID())) {
				// While this type computes, the first row anywhere in the table carrying its
				// paired type is marked invalid, so sumStepAmount skips it. deleteConditionRecord
				// reverses this.
				int[] rowIndexes = condRst.fastFilter("ConditionTypeID",
						this.technologyData.conditionTypePairs.get(this.conditionType.getOID()));
				if (rowIndexes.length > 0) {
					condRst.setObject(rowIndexes[0], "ConditionValid", 0);
				}
			}

			String calculationtype = this.conditionType.getCalculationType();
			String plusMinus = this.conditionType.getPlusMinus();
			BigDecimal tempSign = BigDecimal.ONE;
			BigDecimal bsnQuantity = cts.getBusinessQuantity();
			
			// Plus/minus flag X turns positive values negative. Zero and negative values stay as
			// they are, so the sign is applied only once across repeated recalculations. Example:
			// 5 becomes -5, and -5 stays -5 on the next pass.
			if (plusMinus.equalsIgnoreCase("X")) {
				tempSign = new BigDecimal(-1);
			}

			BigDecimal conditionValue = condRst.getNumeric(conditionRecordRow, "ConditionValue");
			// A null value is treated as zero, so an empty row computes zero instead of failing.
			if (conditionValue == null) {
				conditionValue = BigDecimal.ZERO;
			}
			if (conditionValue.compareTo(BigDecimal.ZERO) > 0) {
				conditionValue = conditionValue.multiply(tempSign);
			}

			condRst.setObject(conditionRecordRow, "ConditionValue", conditionValue);

			// Only types A and H need a base amount, taken from earlier steps or a base formula
			// through calcBaseValue.
			BigDecimal subHeadValue = BigDecimal.ZERO;
			if (calculationtype.equalsIgnoreCase("A")
					|| calculationtype.equalsIgnoreCase("H")) {
				subHeadValue = this.calcBaseValue(conditionRecordRow);
			}

			// For class D with calculation A, when IsTaxBaseMoneyUnIncludeTax is 0, the base is
			// divided by 1 + value/100, with the rate rounded to 2 places. Example: base 1130 at
			// 13 gives 1130 / 1.13 = 1000, so the A branch below yields 130.
			if (this.conditionType.getConditionClass().equalsIgnoreCase("D")
					&& calculationtype.equalsIgnoreCase("A")) {
				if (cts.getIsTaxBaseMoneyUnIncludeTax() == 0) {
					subHeadValue = subHeadValue
							.divide(BigDecimal.ONE.add(conditionValue.divide(new BigDecimal(100), 2, 4)), 10, 4);
				}
			}

			// Exchange rate and percentage are read from the row itself, so calcExchangeRates and
			// the defaults must already have filled them.
			BigDecimal exchangRate = condRst.getNumeric(conditionRecordRow,
					"ConditionExchangeRate");

			// The percentage check runs before any branch, so even a group head row fails on zero.
			// Only the C branch scales by the percentage.
			BigDecimal percent = condRst.getNumeric(conditionRecordRow, "ConditionPercentage");

			if (percent.compareTo(BigDecimal.ZERO) == 0) {
				throw new Exception("conditionPercent不可能为0");
			}

			BigDecimal stepValue = BigDecimal.ZERO;
			// A group head row computes nothing here. It only stores its base through
			// saveGroupDtlData, so its step value and amount stay zero.
			if (this.isGroupHeadRecord(conditionRecordRow)) {
				this.saveGroupDtlData(conditionRecordRow);
			} else {
				// A: base * value / 100 at 10 places; for example, base 1000 at 13 gives 130. The
				// rounded base is kept on the row.
				if (calculationtype.equalsIgnoreCase("A")) {
					stepValue = subHeadValue.multiply(conditionValue).divide(new BigDecimal(100), 10, 4);
					// 条件行基
					condRst.setObject(conditionRecordRow, "ConditionBusinessCryBaseValue",
							subHeadValue.setScale(2, 4));
				} else if (calculationtype.equalsIgnoreCase("B")) {
					// B: a fixed amount, the value converted by the row's exchange rate.
					stepValue = conditionValue.multiply(exchangRate);
				} else if (calculationtype.equalsIgnoreCase("C")) {
					// C: value * business quantity * denominator / numerator / unit quantity *
					// rate, then scaled by percent / 100. Example: value 12, quantity 5,
					// numerator, denominator, unit quantity and rate 1, percent 100 give 60. A
					// zero numerator or unit quantity yields 0 instead of a division.
					BigDecimal denominator = condRst.getNumeric(conditionRecordRow,
							"ConditionDenominator");
					BigDecimal molecule = condRst.getNumeric(conditionRecordRow,
							"ConditionNumerator");
					// ConditionUnitQuantity 是计价单位数量
					BigDecimal unitQuantity = condRst.getNumeric(conditionRecordRow,
							"ConditionUnitQuantity");
					if (molecule.compareTo(BigDecimal.ZERO) == 0 || unitQuantity.compareTo(BigDecimal.ZERO) == 0) {
						stepValue = BigDecimal.ZERO;
					} else {
						stepValue = conditionValue.multiply(bsnQuantity).multiply(denominator).divide(molecule, 10, 4)
								.divide(unitQuantity, 10, 4).multiply(exchangRate);
					}

					// divide(BigDecimal, int) keeps the scale of the product and rounds half-up,
					// so the percentage adds no extra decimals.
					stepValue = stepValue.multiply(percent).divide(new BigDecimal(100), 4);

				} else if (calculationtype.equalsIgnoreCase("D")) {
					// 毛重
					throw new Exception("毛重计算类型 需要支持");
				} else if (calculationtype.equalsIgnoreCase("E")) {
					// 净重
					throw new Exception("净重计算类型 需要支持");

				} else if (calculationtype.equalsIgnoreCase("F")) {
					// 体积
					throw new Exception("体积计算类型 需要支持");

				} else if (calculationtype.equalsIgnoreCase("G")) {
					// 基于表达式的条件值
					String formulaKey = condRst.getString(conditionRecordRow, "CondBsyCryRecordValueFormula");

					// G: the value comes from CondBsyCryRecordValueFormula. A blank or "_" formula
					// leaves the step value at zero.
					if (!StringUtil.isBlankOrNull(formulaKey) && !formulaKey.equalsIgnoreCase("_")) {
						stepValue = TypeConvertor
								.toBigDecimal(this.getMidContext().evalFormula(formulaKey,""));
					}
				} else if (calculationtype.equalsIgnoreCase("H")) {
					// H: the base is treated as already containing the condition, so the share is
					// base / (100 + value) * value. Example: base 1130 at 13 gives 1130 / 113 * 13
					// = 130.
					stepValue = subHeadValue.divide(new BigDecimal(100).add(conditionValue), 10, 4)
							.multiply(conditionValue);
					// 条件行基
					condRst.setObject(conditionRecordRow, "ConditionBusinessCryBaseValue",
							subHeadValue.setScale(2, 4));
				} else {
					// Unknown codes throw, as D, E and F do above. Rows already processed in the
					// current pass keep their new values.
					throw new Exception("不支持" + calculationtype + "本计算类型");
				}

			}
			// The amount is step value times factor, rounded half-up to 2 places. For example,
			// 130.0000000000 with factor 1 becomes 130.00.
			BigDecimal conditionFactor = condRst.getNumeric(conditionRecordRow, "ConditionFactor");

			if (conditionFactor.compareTo(BigDecimal.ZERO) == 0) {
				throw new Exception("计算因子不可能为0");
			}
			subtotalValue = stepValue.multiply(conditionFactor).setScale(2, 4);

			if (this.conditionType.getCalculationType().equalsIgnoreCase("C")
					&& cts.getBusinessQuantity().compareTo(BigDecimal.ZERO) == 0) {
				condRst.setObject(conditionRecordRow, "ConditionBsnCryRedValue", BigDecimal.ZERO);
			} else {
				condRst.setObject(conditionRecordRow, "ConditionBsnCryRedValue", subtotalValue);
			}
			// 条件其他值
			BigDecimal value = subtotalValue.multiply(condRst
					.getNumeric(conditionRecordRow, "ConditionOtherExchangeRate"));
			// ConditionOtherExchangeRate is refreshed by calcExchangeRates only for class C types.
			// Other rows use the stored rate, which is 1 when the row was built from a procedure
			// detail.
			condRst.setObject(conditionRecordRow, "ConditionOtherCryRedValue", value.setScale(2, 4));

			// Category flags run after the amount is known, so a price condition switched off here
			// keeps its amount. Later rows' step sums skip it because they check ConditionValid.
			this.applyCategoryFlags(conditionRecordRow, specialBillingDocType);

			// 传递对象数据
			this.technologyData.calOneConditionRecord_dealConditionStructure(this.conditionTypeID,
					conditionRecordRow, cts, conditionValue, subtotalValue);

		}

		// SubtotalValueFields
		String subtotalValueFields = condRst.getString(conditionRecordRow,
				"SubtotalValueFields");
		// Typeless and typed rows both reach this point. For typeless rows syncTechFields returns
		// at once.
		this.setTechnologyValue(subtotalValueFields, subtotalValue);

		this.syncTechFields(condRst, conditionRecordRow);
	}

	/**
	 * A row is a group head only if its type is a group condition and the row carries
	 * GenHeadConditionRecord 1. fillRecordFromSource sets that flag from
	 * AccordHeadConditionRecord.
	 */
	private boolean isGroupHeadRecord(int row) throws Throwable {
		if (this.conditionType.getIsGroupCondition() == 0) {
			return false;
		}
		if (this.technologyData._conditionRecordRst.getInt(row, "GenHeadConditionRecord") == 1) {
			return true;
		}

		return false;
	}

	/**
	 * Stores this item's base per type and per item OID, creating the inner map and the entry on
	 * first use. A repeated call overwrites amount and leaves subtotal (the share) untouched.
	 */
	private void saveGroupDtlData(int row) throws Throwable {
		// The stored base comes from calcBaseValueFormula, which uses the base formula or all
		// earlier steps and never StepFrom/StepEnd.
		BigDecimal baseValue = this.calcBaseValueFormula(row);

		HashMap<Long, GroupDtlConditionData> map = this.technologyData.groupDtlDataByOid.get(this.conditionTypeID);
		if (map == null) {
			map = new HashMap<Long, GroupDtlConditionData>();
			this.technologyData.groupDtlDataByOid.put(this.conditionTypeID, map);
		}
		GroupDtlConditionData gDtData = map.get(this.technologyData.currentOid);
		if (gDtData == null) {
			gDtData = new GroupDtlConditionData();
			map.put(this.technologyData.currentOid, gDtData);
		}
		gDtData.amount = baseValue;

	}

	/**
	 * Routes an amount to one subtotal slot of the structure chosen by a one-character code, and
	 * mirrors it in rowValues under the slot's name. Codes 1 to 6 select KZWI1 to KZWI6; 7, 8, 9,
	 * A, B, C and the letters D to M select their own slots. Blank, "_" or unlisted codes write
	 * nothing. A later row with the same code overwrites the earlier amount.
	 */
	private void setTechnologyValue(String subtotalValueFields, BigDecimal subtotalValue) throws Throwable {
		if (StringUtil.isBlankOrNull(subtotalValueFields) || subtotalValueFields.equalsIgnoreCase("_")) {
			return;
		}
		EGS_ConditionTechCalStructure cts = this.technologyData.getCurConditionTechnologyCalStructure();

		if (subtotalValueFields.equalsIgnoreCase("1")) {
			cts.setKZWI1(subtotalValue);
			this.technologyData.rowValues.put("KZWI1", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("2")) {
			cts.setKZWI2(subtotalValue);
			this.technologyData.rowValues.put("KZWI2", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("3")) {
			cts.setKZWI3(subtotalValue);
			this.technologyData.rowValues.put("KZWI3", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("4")) {
			cts.setKZWI4(subtotalValue);
			this.technologyData.rowValues.put("KZWI4", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("5")) {
			cts.setKZWI5(subtotalValue);
			this.technologyData.rowValues.put("KZWI5", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("6")) {
			cts.setKZWI6(subtotalValue);
			this.technologyData.rowValues.put("KZWI6", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("7")) {
			cts.setBONBA(subtotalValue);
			this.technologyData.rowValues.put("BONBA", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("8")) {
			cts.setPREVA(subtotalValue);

			this.technologyData.rowValues.put("PREVA", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("9")) {
			cts.setBRTRR(subtotalValue);

			this.technologyData.rowValues.put("BRTRR", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("B")) {
			cts.setWAVWR(subtotalValue);

			this.technologyData.rowValues.put("WAVWR", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("A")) {
			cts.setCMPRE(subtotalValue);

			this.technologyData.rowValues.put("CMPRE", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("C")) {
			cts.setGKWRT(subtotalValue);

			this.technologyData.rowValues.put("GKWRT", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("D")) {
			cts.setXWORKD(subtotalValue);

			this.technologyData.rowValues.put("XWORKD", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("E")) {
			cts.setXWORKE(subtotalValue);

			this.technologyData.rowValues.put("XWORKE", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("F")) {
			cts.setXWORKF(subtotalValue);
			this.technologyData.rowValues.put("XWORKF", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("G")) {
			cts.setWXORKG(subtotalValue);
			this.technologyData.rowValues.put("WXORKG", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("H")) {
			cts.setXWORKH(subtotalValue);
			this.technologyData.rowValues.put("XWORKH", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("I")) {
			cts.setXWORKI(subtotalValue);
			this.technologyData.rowValues.put("XWORKI", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("J")) {
			cts.setXWORKJ(subtotalValue);
			this.technologyData.rowValues.put("XWORKJ", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("K")) {
			cts.setXWORKK(subtotalValue);
			this.technologyData.rowValues.put("XWORKK", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("L")) {
			cts.setXWORKL(subtotalValue);
			this.technologyData.rowValues.put("XWORKL", subtotalValue);
		} else if (subtotalValueFields.equalsIgnoreCase("M")) {
			cts.setXWORKM(subtotalValue);
			this.technologyData.rowValues.put("XWORKM", subtotalValue);
		}
	}

	private void applyCategoryFlags(int conditionRecordRow, boolean specialBillingDocType) throws Throwable {
		if (!specialBillingDocType) {
			return;
		}

		DataTable condRst = this.technologyData._conditionRecordRst;

		boolean hasCategoryI = false;

		int[] rowIndexes = this.technologyData._conidtionRecordRst_POID_RowIndexes;
		for (int rowIndex : rowIndexes) {
			Long conditionTypeID = condRst.getLong(rowIndex, "ConditionTypeID");

			if (conditionTypeID > 0
					&& EGS_ConditionType.loader(this.getMidContext()).OID(conditionTypeID).loadNotNull()
							.getConditionCategory().equalsIgnoreCase("I")) {
				hasCategoryI = true;
				break;
			}
		}

		// 没有条件类别为I的条件行时不处理
		if (!hasCategoryI) {
			return;
		}
		String conditionCategory = this.conditionType.getConditionCategory();

		if (this.technologyData.CheckConditionTypeIsPriceCondition(this.conditionTypeID)) {
			if (conditionCategory.equalsIgnoreCase("I")) {
				condRst.setObject(conditionRecordRow, "Statistical", 0);
			} else {
				condRst.setObject(conditionRecordRow, "ConditionValid", 0);
			}
		}
	}

	/**
	 * Base for types A and H. A formula other than blank or "_" gives the base, but a StepFrom
	 * range replaces it. With neither, steps 0 to Step - 1 are summed, excluding typeless rows.
	 * Example: a formula together with StepFrom 20 yields the sum of step 20 only.
	 */
	private BigDecimal calcBaseValue(int conditionRecordRow) throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;
		BigDecimal baseValue = BigDecimal.ZERO;
		boolean isFormulRow = false;
		// 行包含公式
		String ConditionbaseValueFormula = condRst.getString(conditionRecordRow,
				"ConditionbaseValueFormula");
		if (!StringUtil.isBlankOrNull(ConditionbaseValueFormula)
				&& !ConditionbaseValueFormula.equalsIgnoreCase("_")) {
			isFormulRow = true;
			baseValue = TypeConvertor.toBigDecimal(this.getMidContext().evalFormula(ConditionbaseValueFormula, ""));
		}

		int stepFrom = condRst.getInt(conditionRecordRow, "StepFrom");
		int stepEnd = condRst.getInt(conditionRecordRow, "StepEnd");
		// 只设置了起始步骤时，结束步骤同起始步骤
		if (stepFrom != 0 && stepEnd == 0) {
			stepEnd = stepFrom;
		}

		if (stepFrom != 0 && stepEnd != 0) {
			baseValue = this.sumStepAmount(stepFrom, stepEnd, conditionRecordRow, false);
		} else if (!isFormulRow && stepEnd == 0) {

			baseValue = this.sumStepAmount(stepFrom,
					condRst.getInt(conditionRecordRow, "Step") - 1, conditionRecordRow, true);
		}

		return baseValue;
	}

	// 汇总步骤范围内有效且非应计的条件行业务金额
	// forceContainSelfRecordType 为true时跳过无条件类型的行
	private BigDecimal sumStepAmount(int stepFrom, int stepEnd, int aimConditionRow, boolean forceContainSelfRecordType)
			throws Throwable {
		// Sums ConditionBsnCryRedValue over the item's rows whose step lies in the inclusive
		// range, reading the sorted index array. The target row is excluded by OID, so a row never
		// counts its own amount. Example: step 10 at 100.00 valid, step 20 at 30.00 as accrual and
		// step 30 at -5.00 invalid give 100.00 for range 0 to 30.
		BigDecimal base = BigDecimal.ZERO;

		DataTable condRst = this.technologyData._conditionRecordRst;
		int[] rowIndexes = this.technologyData._conidtionRecordRst_POID_RowIndexes;

		Long aimOid = condRst.getLong(aimConditionRow, "OID");

		for (int rowIndex : rowIndexes) {
			if (condRst.getInt(rowIndex, "ConditionValid").intValue() != 1) {
				continue;
			}

			int step = condRst.getInt(rowIndex, "Step");
			Long oid = condRst.getLong(rowIndex, "OID");
			Long ConditionTypeID = condRst.getLong(rowIndex, "ConditionTypeID");

			if (step >= stepFrom && step <= stepEnd && !oid.equals(aimOid)
					&& (!forceContainSelfRecordType || ConditionTypeID.longValue() != 0)) {

				// Typeless rows count unless excluded above. Typed rows count only when Accruals
				// is 0, whatever their class.
				int isUseForCondtion = 1;

				if (ConditionTypeID > 0) {
					EGS_ConditionType conditionType = EGS_ConditionType.loader(this.getMidContext())
							.OID(ConditionTypeID).loadNotNull();
					String conditionClass = conditionType.getConditionClass();

					// 应计的条件行不参与基准计算
					if (conditionClass.equalsIgnoreCase("C")) {
						isUseForCondtion = condRst.getInt(rowIndex, "Accruals") == 0 ? 1 : 0;
					} else {
						isUseForCondtion = condRst.getInt(rowIndex, "Accruals") == 0 ? 1 : 0;
					}
				}

				if (isUseForCondtion == 1) {
					base = base.add(condRst.getNumeric(rowIndex, "ConditionBsnCryRedValue"));
				}
			}
		}

		return base;

	}

	/**
	 * Appends a manual row from row rsRow of a rebate agreement table. The procedure detail for
	 * that type supplies accounts, counter and step, and the agreement head supplies the other
	 * currency. Value and amount are taken as given; only exchange rates, the other-currency
	 * amount and unit factors are derived.
	 */
	public void addConditionRecord_rebatAgreeRst(DataTable rbrst, int rsRow) throws Throwable {
		this.conditionTypeID = rbrst.getLong(rsRow, "ConditionTypeID");
		this.loadConditionType();
		DataTable condRst = this.technologyData._conditionRecordRst;

		int condRow = condRst.append();
		this.initRecordDefaults(condRow);

		EGS_ProcedureDtl psProDtl = EGS_ProcedureDtl.loader(this.getMidContext())
				.SOID(this.technologyData.procedureId).ConditionTypeID(this.conditionTypeID).loadNotNull();

		EGS_ConditionTechCalStructure cts = this.technologyData.getCurConditionTechnologyCalStructure();

		condRst.setObject(condRow, "Manually", 1);
		condRst.setObject(condRow, "AccountKeyID", psProDtl.getAccountKeyID());
		condRst.setObject(condRow, "AccrualsAccountKeyID", psProDtl.getAccrualsAccountKeyID());

		condRst.setObject(condRow, "Accruals", rbrst.getObject(rsRow, "Accruals"));

		condRst.setObject(condRow, "Statistical", rbrst.getObject(rsRow, "Statistical"));

		condRst.setObject(condRow, "Counter", psProDtl.getCounter());
		condRst.setObject(condRow, "Step", psProDtl.getStep());

		condRst.setObject(condRow, "ConditionValueCurrencyID", cts.getPriceCurrencyID());
		condRst.setObject(condRow, "ConditionBusinessCryID", cts.getBusinessCurrencyID());
		condRst.setObject(condRow, "ConditionValueCanEdit", 0);

		condRst.setObject(condRow, "ConditionValue",
				rbrst.getNumeric(rsRow, "ConditionValue"));

		BigDecimal condRecBsnValue = rbrst.getNumeric(rsRow, "ConditionBsnCryRedValue");
		condRst.setObject(condRow, "ConditionBsnCryRedValue", condRecBsnValue);
		condRst.setObject(condRow, "IsChangedBsnCryRedValue",
				rbrst.getObject(rsRow, "IsChangedBsnCryRedValue"));

		condRst.setObject(condRow, "IsChangedConditionValue", 0);

		condRst.setObject(condRow, "ConditionFormKey",
				rbrst.getObject(rsRow, "ConditionFormKey"));

		condRst.setObject(condRow, "ConditionValueTableName",
				rbrst.getObject(rsRow, "ConditionValueTableName"));

		condRst.setObject(condRow, "ConditionValueRecordOID",
				rbrst.getObject(rsRow, "ConditionValueRecordOID"));

		Long rebatAgreeBillID = rbrst.getLong(rsRow, "RebateAgreementBillID");
		condRst.setObject(condRow, "RebateAgreementBillID", rebatAgreeBillID);

		condRst.setObject(condRow, "RebateAgreementDtlOID",
				rbrst.getLong(rsRow, "RebateAgreementDtlOID"));
		int statistical = rbrst.getInt(rsRow, "Statistical");
		condRst.setObject(condRow, "Statistical", statistical);
		condRst.setObject(condRow, "Accruals", rbrst.getObject(rsRow, "Accruals"));

		condRst.setObject(condRow, "ConditionPriceDate", cts.getPriceDate());

		// A valid, non-statistical agreement row overwrites both the business money and the net
		// money of the structure with its amount.
		if (condRst.getInt(condRow, "ConditionValid") == 1 && statistical == 0) {
			// 更新业务金额
			cts.setBusinessCryMoney(condRecBsnValue);
			cts.setBusinessCryNetMoney(condRecBsnValue);
		}

		Long otherCurID = ESD_RebateAgreementHead.loader(this.getMidContext()).OID(rebatAgreeBillID).loadNotNull()
				.getCurrencyID();
		condRst.setObject(condRow, "ConditionOtherCryID", otherCurID);
		condRst.setObject(condRow, "ConditionNumerator", cts.getNumerator());
		condRst.setObject(condRow, "ConditionDenominator", cts.getDenominator());
		condRst.setObject(condRow, "ConditionBnsUnitID", cts.getBusinessUnitID());
		condRst.setObject(condRow, "ConditionPriceUnitID", cts.getPriceUnitID());
		condRst.setObject(condRow, "ConditionFactor", BigDecimal.ONE);

		// Rates are computed first because the other-currency amount just below multiplies by the
		// rate stored for class C types.
		this.calcExchangeRates(condRow);
		BigDecimal otherVal = condRst.getNumeric(condRow, "ConditionOtherExchangeRate");
		condRst.setObject(condRow, "ConditionOtherCryRedValue",
				condRst.getNumeric(condRow, "ConditionBsnCryRedValue").multiply(otherVal));
		this.calcUnitFactors(condRow);
	}

	/**
	 * Sets ConditionExchangeRate from value currency to business currency. It is 1 when the two
	 * match or the value currency is unset. It is the reciprocal of the structure's rate when the
	 * value currency is the company code currency; for example, rate 7 gives 0.1428571429 at 10
	 * places, half-up. Otherwise ExchangeRateFormula applies at ConditionPriceDate. Class C types
	 * also get a rate from business currency to ConditionOtherCryID.
	 */
	private void calcExchangeRates(int conditionRecordRow) throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;
		EGS_ConditionTechCalStructure cts = this.technologyData.getCurConditionTechnologyCalStructure();

		Long preCurrencyID = condRst.getLong(conditionRecordRow, "ConditionValueCurrencyID");
		Long curencyID = condRst.getLong(conditionRecordRow, "ConditionBusinessCryID");
		Long exchangeDate = condRst.getLong(conditionRecordRow, "ConditionPriceDate");
		BigDecimal exchangeRate;

		if (preCurrencyID.equals(curencyID)) {
			exchangeRate = BigDecimal.ONE;
		} else if (preCurrencyID.equals(cts.getCompanyCodeCurrencyID())) {
			exchangeRate = BigDecimal.ONE.divide(cts.getExchangeRate(), 10, 4);
		} else {
			if (preCurrencyID <= 0) {
				exchangeRate = BigDecimal.ONE;
			} else {
				exchangeRate = new ExchangeRateFormula(this.getMidContext()).getExchangeRate(cts.getExchangeRateTypeID(),
						preCurrencyID, curencyID, exchangeDate);
			}

		}
		condRst.setObject(conditionRecordRow, "ConditionExchangeRate", exchangeRate);
		Long preCurrencyID_Other = condRst.getLong(conditionRecordRow, "ConditionOtherCryID");

		if (this.conditionType != null
				&& this.conditionType.getConditionClass().equalsIgnoreCase("C")) {
			BigDecimal exchangeRate_Other = new ExchangeRateFormula(this)
					.getExchangeRate(cts.getExchangeRateTypeID(), curencyID, preCurrencyID_Other, exchangeDate);

			condRst.setObject(conditionRecordRow, "ConditionOtherExchangeRate", exchangeRate_Other);
		}

	}

	/**
	 * Fills a freshly appended row with defaults from the current item and structure: parent keys,
	 * document SOID, procedure, currencies, units, factor 1, the structure's percentage, and
	 * numerator and denominator 1. conditionType must already be loaded, since the unit and
	 * editability defaults depend on it. Copying callers overwrite many of these values
	 * afterwards.
	 */
	private void initRecordDefaults(int conditionRecordRow) throws Throwable {
		this.getMidContext().getRichDocument().removeDelayDefaultFormulaValueByKey("EGS_ConditionRecord");

		DataTable condRst = this.technologyData._conditionRecordRst;

		EGS_ConditionTechCalStructure cts = this.technologyData.getCurConditionTechnologyCalStructure();
		condRst.setObject(conditionRecordRow, "POID", this.technologyData.currentOid);
		condRst.setParentBookmark(conditionRecordRow, this.technologyData.currentBookmark);
		condRst.setObject(conditionRecordRow, "BusinessBillKey",
				this.technologyData.businessDtlTableKey);
		condRst.setObject(conditionRecordRow, "ConditionTypeID", this.conditionTypeID);

		condRst.setObject(conditionRecordRow, "SOID", this.technologyData.documentId);
		// OID为0时分配新的OID
		if (condRst.getLong(conditionRecordRow, "OID").longValue() == 0) {
			// A row that already has an OID keeps it, which lets appendRecordFromRecord assign its
			// own OID first.
			condRst.setObject(conditionRecordRow, "OID", this.getMidContext().getAutoID());
		}

		condRst.setObject(conditionRecordRow, "ConditionProcedureID",
				this.technologyData.procedureId);
		condRst.setObject(conditionRecordRow, "ConditionValid", 1);
		condRst.setObject(conditionRecordRow, "Automatically", 0);

		condRst.setObject(conditionRecordRow, "ConditionValueCurrencyID",
				cts.getBusinessCurrencyID());
		condRst.setObject(conditionRecordRow, "ConditionUnitQuantity", BigDecimal.ONE);
		condRst.setObject(conditionRecordRow, "ConditionUnitID", cts.getBusinessUnitID());
		condRst.setObject(conditionRecordRow, "ConditionBusinessCryID",
				cts.getBusinessCurrencyID());

		// Quantity-based types (C, G or no type) take the business unit for both unit columns.
		// Other types get unit IDs 0.
		if (this.isQuantityCalcType()) {
			condRst.setObject(conditionRecordRow, "ConditionPriceUnitID", cts.getBusinessUnitID());
			condRst.setObject(conditionRecordRow, "ConditionBnsUnitID", cts.getBusinessUnitID());

			this.calcUnitFactors(conditionRecordRow);
		} else {

			condRst.setObject(conditionRecordRow, "ConditionPriceUnitID", new Long(0));
			condRst.setObject(conditionRecordRow, "ConditionBnsUnitID", new Long(0));
		}

		condRst.setObject(conditionRecordRow, "GenHeadConditionRecord", 0);

		// Editability is judged with value 0 because the row has no value yet, so a ManualEntry B
		// type starts editable.
		int valueEditableFlag = this.getValueEditableFlag(BigDecimal.ZERO);
		condRst.setObject(conditionRecordRow, "ConditionValueCanEdit", valueEditableFlag);
		condRst.setObject(conditionRecordRow, "ConditionPriceDate", cts.getPriceDate());
		condRst.setObject(conditionRecordRow, "ConditionFactor", BigDecimal.ONE);
		condRst.setObject(conditionRecordRow, "ConditionPercentage", cts.getConditionPercentage());

		// 分子分母初始值设置为1
		condRst.setObject(conditionRecordRow, "ConditionDenominator", BigDecimal.ONE);
		condRst.setObject(conditionRecordRow, "ConditionNumerator", BigDecimal.ONE);
	}

	/**
	 * Converts between the row's price unit and business unit through UnitFormula, using the
	 * item's material and the source line IDs on the structure. Without a business unit both
	 * factors are 1. Results are written only for quantity-based types, so A, B and H rows keep
	 * their numerator and denominator.
	 */
	private void calcUnitFactors(int conditionRecordRow) throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;

		EGS_ConditionTechCalStructure cts = this.technologyData.getCurConditionTechnologyCalStructure();

		UnitFormula unitFormula = new UnitFormula(this.getMidContext());

		Long ConditionPriceUnitID = condRst.getLong(conditionRecordRow, "ConditionPriceUnitID");
		Long BsnUnitID = condRst.getLong(conditionRecordRow, "ConditionBnsUnitID");
		BigDecimal denominator = BigDecimal.ZERO;// 分母
		BigDecimal molecule = BigDecimal.ZERO;// 分子

		if (BsnUnitID.longValue() == 0) {
			molecule = BigDecimal.ONE;
			denominator = BigDecimal.ONE;
		} else {
			molecule = unitFormula.getMaUnitExNume_NoErr(this.technologyData.businessDtlTableKey,
					this.technologyData.getCurConditionTechnologyCalStructure().getBusinessBillDtlID(),
					cts.getSD_SrcOutboundDryBillDtlID(), cts.getSD_SrcSaleOrderBillDtlID(), ConditionPriceUnitID,
					BsnUnitID, cts.getMaterialID());

			denominator = unitFormula.getMaUnitExDeno_NoErr(this.technologyData.businessDtlTableKey,
					this.technologyData.getCurConditionTechnologyCalStructure().getBusinessBillDtlID(),
					cts.getSD_SrcOutboundDryBillDtlID(), cts.getSD_SrcSaleOrderBillDtlID(), ConditionPriceUnitID,
					BsnUnitID, cts.getMaterialID());
		}

		if (this.isQuantityCalcType()) {
			condRst.setObject(conditionRecordRow, "ConditionNumerator", molecule);
			condRst.setObject(conditionRecordRow, "ConditionDenominator", denominator);
		}
	}

	/**
	 * True for calculation types C and G and for rows without a type. These are the rows whose
	 * unit columns and numerator/denominator are maintained.
	 */
	private boolean isQuantityCalcType() throws Throwable {
		if (this.conditionType == null) {
			return true;
		}

		String calulationType = this.conditionType.getCalculationType();

		// 计算类型为C或G
		if (calulationType.equalsIgnoreCase("C")
				|| calulationType.equalsIgnoreCase("G")) {
			return true;
		}

		return false;
	}

	/**
	 * Returns 1 when the value may be edited. ManualEntry D gives 0 and "_" gives 1. B gives 1
	 * only while the value is zero, so 0 gives 1 and 12.5 gives 0. C gives 1, any other code falls
	 * back to the type's IsChangeAmount, and no type gives 0.
	 */
	private int getValueEditableFlag(BigDecimal conditionValue) throws Throwable {
		if (this.conditionType == null) {
			return 0;
		} else {
			if (this.conditionType.getManualEntry().equalsIgnoreCase("D")) {
				return 0;
			} else if (this.conditionType.getManualEntry().equalsIgnoreCase("_")) {
				return 1;
			} else {
				// B
				if (this.conditionType.getManualEntry().equalsIgnoreCase("B")) {
					if (conditionValue.compareTo(BigDecimal.ZERO) != 0) {
						return 0;
					} else {
						return 1;
					}
				}

				// C
				if (this.conditionType.getManualEntry().equalsIgnoreCase("C")) {
					return 1;
				}

				if (this.conditionType.getIsChangeAmount() == 0) {
					return 0;
				} else {
					return 1;
				}
			}
		}

	}

	/**
	 * With an empty source table, one row is appended from pds_Dtl. Otherwise one row is appended
	 * per source row with a nonzero type: pds_Dtl is reused when its type, or its
	 * RefConditionTypeID, matches; else the procedure's own detail for that type is loaded.
	 * Returns the last row appended, or -1 when every source row had type 0.
	 */
	public int addConditionRecord_procedureDtl(DataTable procedure_Rst, EGS_ProcedureDtl pds_Dtl) throws Throwable {
		int addRow = -1;

		if (procedure_Rst.size() == 0) {
			this.conditionTypeID = pds_Dtl.getConditionTypeID();
			this.loadConditionType();

			addRow = this.appendRecordFromDtl(pds_Dtl);
			// For an empty table, fillRecordFromSource only sets Automatically and returns, so
			// source row 0 is never read.
			this.fillRecordFromSource(procedure_Rst, addRow, 0);
		} else {
			int cnt = procedure_Rst.size();
			for (int i = 0; i < cnt; i++) {
				this.conditionTypeID = procedure_Rst.getLong(i, "ConditionTypeID");

				if (this.conditionTypeID.longValue() == 0) {
					continue;
				}

				this.loadConditionType();
				Long oneProcedureConditionTypeId = pds_Dtl.getConditionTypeID();

				EGS_ConditionType oneProcedureConditionType = EGS_ConditionType.loader(this.getMidContext())
						.OID(oneProcedureConditionTypeId).loadNotNull();

				if (oneProcedureConditionType.getRefConditionTypeID().longValue() != 0) {
					oneProcedureConditionTypeId = oneProcedureConditionType.getRefConditionTypeID();
				}

				EGS_ProcedureDtl psProDtl = null;
				if (oneProcedureConditionTypeId.longValue() == this.conditionTypeID.longValue()) {
					psProDtl = pds_Dtl;
				} else {
					psProDtl = EGS_ProcedureDtl.loader(this.getMidContext()).SOID(pds_Dtl.getSOID())
							.ConditionTypeID(this.conditionTypeID).loadNotNull();
				}

				if (psProDtl != null) {
					addRow = this.appendRecordFromDtl(psProDtl);
					this.fillRecordFromSource(procedure_Rst, addRow, i);
				}
			}
		}

		return addRow;
	}

	/**
	 * Marks the row automatic. If the source has rows, it copies value, currency, units, factor,
	 * variant and condition-table references from sourceRow, then recalculates rates, unit factors
	 * and the structure. Class C takes Withholding and rebate references and becomes accrual and
	 * statistical. Category G on SD_SalesInvoice converts a record money amount. All other types
	 * take ConditionValue and a tax code, which also goes to the structure.
	 */
	private void fillRecordFromSource(DataTable procedure_Rst, int addRow, int sourceRow) throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;
		EGS_ConditionTechCalStructure cts = this.technologyData.getCurConditionTechnologyCalStructure();

		// 更新数据
		condRst.setObject(addRow, "Automatically", 1);

		if (procedure_Rst == null || procedure_Rst.size() == 0) {
			return;
		}

		if (procedure_Rst.getInt(sourceRow, "AccordHeadConditionRecord") == 1) {
			condRst.setObject(addRow, "GenHeadConditionRecord", 1);
		}

		String clss = this.conditionType.getConditionClass();
		String conditionCategory = this.conditionType.getConditionCategory();
		// Class is checked before category, so a class C type of category G still takes the
		// Withholding branch.
		if (clss.equalsIgnoreCase("C")) {
			condRst.setObject(addRow, "ConditionValue",
					procedure_Rst.getNumeric(sourceRow, "Withholding"));
			Long rebatAgreeBillID = procedure_Rst.getLong(sourceRow, "RebateAgreementBillID");
			condRst.setObject(addRow, "RebateAgreementBillID", rebatAgreeBillID);
			condRst.setObject(addRow, "RebateAgreementDtlOID",
					procedure_Rst.getLong(sourceRow, "OID"));

			Long otherCurID = ESD_RebateAgreementHead.loader(this.getMidContext()).OID(rebatAgreeBillID).loadNotNull()
					.getCurrencyID();
			condRst.setObject(addRow, "ConditionOtherCryID", otherCurID);

			condRst.setObject(addRow, "Accruals", 1);
			condRst.setObject(addRow, "Statistical", 1);

		} else if (conditionCategory.equalsIgnoreCase("G")
				&& this.technologyData.businessDtlTableKey.equalsIgnoreCase("SD_SalesInvoice")) {
			// 按汇率换算条件记录金额
			BigDecimal money = procedure_Rst.getNumeric("ConditionRecordMoney");
			Long moneyCurID = procedure_Rst.getLong("ConditionRecordCurrencyID");
			Long locCurID = condRst.getLong("ConditionBusinessCryID");
			Long dataid = condRst.getLong("ConditionPriceDate");

			money = money.multiply(new ExchangeRateFormula(this).getExchangeRate(cts.getExchangeRateTypeID(),
					moneyCurID, locCurID, dataid));

			BigDecimal businessQuantity = cts.getBusinessQuantity();

			// The converted money is kept as a changed amount, so recalculation leaves it alone.
			// The value is that money per business quantity, rounded half-up to 2 places; for
			// example, 100 over 8 gives 12.50. A zero quantity makes divide throw.
			condRst.setObject(addRow, "ConditionBsnCryRedValue", money);
			condRst.setObject(addRow, "IsChangedBsnCryRedValue", 1);
			condRst.setObject(addRow, "ConditionValue", money.divide(businessQuantity, 2, 4));
		} else {
			condRst.setObject(addRow, "ConditionValue",
					procedure_Rst.getNumeric(sourceRow, "ConditionValue"));

			Long taxCodeID = procedure_Rst.getLong(sourceRow, "TaxCodeValueID");
			condRst.setObject(addRow, "ConditionTaxCodeID", taxCodeID);
			cts.setTaxCodeID(taxCodeID);
		}

		// The numerator and denominator reset to 1 here are recomputed by calcUnitFactors below
		// for quantity-based types.
		condRst.setObject(addRow, "ConditionDenominator", BigDecimal.ONE);

		condRst.setObject(addRow, "ConditionNumerator", BigDecimal.ONE);
		condRst.setObject(addRow, "ConditionValueCurrencyID",
				procedure_Rst.getLong(sourceRow, "ConditionValueCurrencyID"));
		condRst.setObject(addRow, "ConditionUnitQuantity",
				procedure_Rst.getNumeric(sourceRow, "ConditionUnitQuantity"));
		condRst.setObject(addRow, "ConditionUnitID",
				procedure_Rst.getLong(sourceRow, "ConditionUnitID"));
		condRst.setObject(addRow, "ConditionPriceUnitID",
				procedure_Rst.getLong(sourceRow, "ConditionUnitID"));

		// Editability uses the source value, so a ManualEntry B type that arrives with a nonzero
		// value becomes read-only.
		int valueEditableFlag = this.getValueEditableFlag(
				procedure_Rst.getNumeric(sourceRow, "ConditionValue"));
		condRst.setObject(addRow, "ConditionValueCanEdit", valueEditableFlag);
		condRst.setObject(addRow, "ConditionFactor",
				procedure_Rst.getObject(sourceRow, "ConditionFactor"));
		condRst.setObject(addRow, "VariantCode",
				procedure_Rst.getObject(sourceRow, "VariantCode"));
		condRst.setObject(addRow, "AdditionalProcedureRecord",
				procedure_Rst.getObject(sourceRow, "AdditionalProcedureRecord"));

		condRst.setObject(addRow, "DefineConditionTableOID",
				procedure_Rst.getObject(sourceRow, "DefineConditionTableOID"));
		condRst.setObject(addRow, "ConditionFormKey",
				procedure_Rst.getObject(sourceRow, "ConditionFormKey"));
		condRst.setObject(addRow, "ConditionValueTableName",
				procedure_Rst.getObject(sourceRow, "ConditionValueTableName"));
		condRst.setObject(addRow, "ConditionValueRecordOID",
				procedure_Rst.getLong(sourceRow, "ConditionValueRecordOID"));
		condRst.setObject(addRow, "ConditionValueScaleTableName",
				procedure_Rst.getObject(sourceRow, "ConditionValueScaleTableName"));
		condRst.setObject(addRow, "ConditionValueScaleOID",
				procedure_Rst.getObject(sourceRow, "ConditionValueScaleOID"));

		this.calcExchangeRates(addRow);
		this.calcUnitFactors(addRow);

		// Passing true also refreshes the structure's unit factors from the price unit that a
		// price condition may have just set.
		this.updateTechStructure(true, addRow);

	}

	/**
	 * Pushes a row into the item's structure. A price condition sets price, price currency, unit
	 * quantity and unit, and also ConditionTypeValue when its type, or its base type if set,
	 * equals the structure's type. Category K copies tax base money to net money. A
	 * non-statistical class C row overwrites money and net money with its amount. Unit factors are
	 * refreshed last, after the price unit may have changed.
	 */
	private void updateTechStructure(boolean recalFactorValue, int aimConditionRow) throws Throwable {
		if (this.conditionType == null) {
			return;
		}
		DataTable condRst = this.technologyData._conditionRecordRst;

		EGS_ConditionTechCalStructure cts = this.technologyData.getCurConditionTechnologyCalStructure();

		String category = this.conditionType.getConditionCategory();
		if (this.technologyData.CheckConditionTypeIsPriceCondition(this.conditionTypeID)) {
			// 更新价格、价格货币和计价单位
			BigDecimal conditionValue = condRst.getNumeric(aimConditionRow, "ConditionValue");

			Long curID = condRst.getLong(aimConditionRow, "ConditionValueCurrencyID");

			BigDecimal unitQuantity = condRst.getNumeric(aimConditionRow, "ConditionUnitQuantity");
			Long unitID = condRst.getLong(aimConditionRow, "ConditionUnitID");

			cts.setPrice(conditionValue);
			cts.setPriceCurrencyID(curID);

			cts.setPriceUnitQuantity(unitQuantity);
			cts.setPriceUnitID(unitID);

			Long iConditionTypeId = this.conditionTypeID;
			if (this.conditionType.getBaseConditionTypeID() > 0) {
				iConditionTypeId = this.conditionType.getBaseConditionTypeID();
			}
			if (iConditionTypeId.equals(cts.getConditionTypeID())) {
				cts.setConditionTypeValue(conditionValue);
			}

		}
		if (category.equalsIgnoreCase("K")) {
			cts.setBusinessCryNetMoney(cts.getCalTaxBaseMoney());
		}

		if (this.conditionType.getConditionClass().equalsIgnoreCase("C")
				&& condRst.getInt(aimConditionRow, "Statistical") == 0) {
			BigDecimal conditionBsnCryRedValue = condRst.getNumeric(aimConditionRow,
					"ConditionBsnCryRedValue");
			cts.setBusinessCryMoney(conditionBsnCryRedValue);
			cts.setBusinessCryNetMoney(conditionBsnCryRedValue);
		}

		if (recalFactorValue) {
			this.refreshUnitFactors();
		}

	}

	/**
	 * Recomputes the structure's numerator and denominator between price unit and business unit,
	 * then sets BusinessQuantity4PriceUnitID = quantity * denominator / numerator at 6 places.
	 * Example: quantity 24, numerator 12 and denominator 1 give 2.000000. A zero numerator makes
	 * the division throw.
	 */
	private void refreshUnitFactors() throws Throwable {
		EGS_ConditionTechCalStructure cts = this.technologyData.getCurConditionTechnologyCalStructure();
		UnitFormula unitFormula = new UnitFormula(this.getMidContext());

		BigDecimal molecule = unitFormula.getMaUnitExNume_NoErr(this.technologyData.businessDtlTableKey,
				cts.getBusinessBillDtlID(), cts.getSD_SrcOutboundDryBillDtlID(),
				cts.getSD_SrcSaleOrderBillDtlID(), cts.getPriceUnitID(),
				cts.getBusinessUnitID(), cts.getMaterialID());

		BigDecimal denominator = unitFormula.getMaUnitExDeno_NoErr(this.technologyData.businessDtlTableKey,
				cts.getBusinessBillDtlID(), cts.getSD_SrcOutboundDryBillDtlID(),
				cts.getSD_SrcSaleOrderBillDtlID(), cts.getPriceUnitID(),
				cts.getBusinessUnitID(), cts.getMaterialID());

		cts.setNumerator(molecule);
		cts.setDenominator(denominator);

		// 换算成计价单位的业务数量
		cts.setBusinessQuantity4PriceUnitID(
				cts.getBusinessQuantity().multiply(denominator).divide(molecule, 6, 4));

	}

	/**
	 * FI_Voucher and FI_VoucherWithClearing use the two-argument appendDetail. A document without
	 * an EGS_ConditionRecord table appends straight to the condition table, and all others use
	 * appendDetail. In every case the index is then used as a row of
	 * technologyData._conditionRecordRst and filled from the procedure detail.
	 */
	private int appendRecordFromDtl(EGS_ProcedureDtl psProDtl) throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;
		int appendRow = 0;

		if ("FI_Voucher".equals(this.technologyData.businessDtlTableKey)
				|| "FI_VoucherWithClearing".equals(this.technologyData.businessDtlTableKey)) {
			appendRow = this.getRichDocument().appendDetail("EGS_ConditionRecord", false);
		} else if (this.getRichDocument().getDataTable("EGS_ConditionRecord") == null) {
			appendRow = condRst.append();
		} else {
			appendRow = this.getRichDocument().appendDetail("EGS_ConditionRecord");
		}

		this.updateOneConditionRecord_procedureDtl(psProDtl, appendRow);

		return appendRow;

	}

	/**
	 * Loads the detail's type and applies defaults, then copies step, counter, range, flags,
	 * formulas, account keys and technical field keys. Accruals comes from the type (0 without
	 * one) and forces Statistical to 1; for example, an accrual type marked non-statistical in the
	 * procedure still ends up statistical. Exchange rates, unit factors and the structure follow,
	 * in that order.
	 */
	public void updateOneConditionRecord_procedureDtl(EGS_ProcedureDtl psProDtl, int appendRow) throws Throwable {
		this.conditionTypeID = psProDtl.getConditionTypeID();
		this.loadConditionType();
		this.initRecordDefaults(appendRow);

		DataTable condRst = this.technologyData._conditionRecordRst;
		condRst.setObject(appendRow, "Step", psProDtl.getStep());
		condRst.setObject(appendRow, "Counter", psProDtl.getCounter());
		condRst.setObject(appendRow, "ConditionTypeName", psProDtl.getConditionTypeName());
		condRst.setObject(appendRow, "StepFrom", psProDtl.getStepFrom());
		condRst.setObject(appendRow, "StepEnd", psProDtl.getStepEnd());
		condRst.setObject(appendRow, "Manually", psProDtl.getIsManually());
		condRst.setObject(appendRow, "Required", psProDtl.getIsRequired());
		condRst.setObject(appendRow, "Requirement", psProDtl.getRequirement());
		condRst.setObject(appendRow, "SubtotalValueFields", psProDtl.getSubtotalValueFields());
		condRst.setObject(appendRow, "AlternativeCalculationFormula",
				psProDtl.getAlternativeCalculationFormula());
		condRst.setObject(appendRow, "CondBsyCryRecordValueFormula",
				psProDtl.getCondBsyCryRecordValueFormula());
		condRst.setObject(appendRow, "ConditionbaseValueFormula",
				psProDtl.getConditionbaseValueFormula());
		condRst.setObject(appendRow, "AccountKeyID", psProDtl.getAccountKeyID());
		condRst.setObject(appendRow, "AccrualsAccountKeyID", psProDtl.getAccrualsAccountKeyID());

		condRst.setObject(appendRow, "TechFieldKey", psProDtl.getTechFieldKey());
		condRst.setObject(appendRow, "TechBsyFieldKey", psProDtl.getTechBsyFieldKey());

		int cAccruals = 0;
		if (this.conditionType != null) {
			cAccruals = this.conditionType.getIsAccruals();
		}
		condRst.setObject(appendRow, "Accruals", cAccruals);

		int cStatistical = psProDtl.getIsStatistical();
		// 应计的条件行同时为统计
		if (cAccruals == 1) {
			cStatistical = 1;
		}
		condRst.setObject(appendRow, "Statistical", cStatistical);
		int valueEditableFlag = this.getValueEditableFlag(BigDecimal.ZERO);
		condRst.setObject(appendRow, "ConditionValueCanEdit", valueEditableFlag);

		// The other exchange rate starts at 1. calcExchangeRates replaces it only for class C
		// types.
		condRst.setObject(appendRow, "ConditionOtherExchangeRate", BigDecimal.ONE);

		this.calcExchangeRates(appendRow);

		// 分子分母
		this.calcUnitFactors(appendRow);

		// 更新技术结构
		this.updateTechStructure(true, appendRow);

	}

	/**
	 * Performs the same computation as refreshUnitFactors, but publicly. changePriceUnitID and the
	 * purchase info path call it after changing the price unit.
	 */
	public void dealUnit_structure() throws Throwable {

		EGS_ConditionTechCalStructure cts = this.technologyData.getCurConditionTechnologyCalStructure();
		UnitFormula unitFormula = new UnitFormula(this.getMidContext());

		BigDecimal molecule = unitFormula.getMaUnitExNume_NoErr(this.technologyData.businessDtlTableKey,
				cts.getBusinessBillDtlID(), cts.getSD_SrcOutboundDryBillDtlID(),
				cts.getSD_SrcSaleOrderBillDtlID(), cts.getPriceUnitID(),
				cts.getBusinessUnitID(), cts.getMaterialID());

		BigDecimal denominator = unitFormula.getMaUnitExDeno_NoErr(this.technologyData.businessDtlTableKey,
				cts.getBusinessBillDtlID(), cts.getSD_SrcOutboundDryBillDtlID(),
				cts.getSD_SrcSaleOrderBillDtlID(), cts.getPriceUnitID(),
				cts.getBusinessUnitID(), cts.getMaterialID());

		cts.setNumerator(molecule);
		cts.setDenominator(denominator);

		// 换算成计价单位的业务数量
		cts.setBusinessQuantity4PriceUnitID(
				cts.getBusinessQuantity().multiply(denominator).divide(molecule, 6, 4));

	}

	/**
	 * For a price condition type of the purchase info record, copies net price currency, price
	 * unit quantity and unit into the structure and refreshes unit factors. Any other type changes
	 * nothing.
	 */
	public void dealConditionTechnologyStructrue_purchaseInfo(EMM_PurchaseInfoRecordCondDtl rowsPriceType)
			throws Throwable {
		EGS_ConditionTechCalStructure cts = this.technologyData.getCurConditionTechnologyCalStructure();
		if (this.technologyData.CheckConditionTypeIsPriceCondition(rowsPriceType.getConditionTypeID())) {
			// 传递对象数据
			cts.setPriceCurrencyID(rowsPriceType.getNetPriceCurrencyID());
			cts.setPriceUnitQuantity(rowsPriceType.getNetPriceAmount());
			cts.setPriceUnitID(rowsPriceType.getNetPriceAmountUnitID());
			this.dealUnit_structure();
		}

	}

	/**
	 * Appends a row from the procedure detail and fills it from source row 0. Afterwards only
	 * price conditions keep Automatically 1; other rows end with 0, although fillRecordFromSource
	 * had set 1.
	 */
	public void addConditionRecord_purchaseInfo(DataTable procedure_Rst, EGS_ProcedureDtl psProDtl) throws Throwable {
		this.conditionTypeID = psProDtl.getConditionTypeID();
		this.loadConditionType();

		int addRow = this.appendRecordFromDtl(psProDtl);
		this.fillRecordFromSource(procedure_Rst, addRow, 0);

		if (this.technologyData.CheckConditionTypeIsPriceCondition(this.conditionTypeID)) {
			this.technologyData._conditionRecordRst.setObject(addRow, "Automatically", 1);
		} else {
			this.technologyData._conditionRecordRst.setObject(addRow, "Automatically", 0);

		}
	}

	/**
	 * Appends a copy of a stored record for the current item, then derives rates, unit factors and
	 * structure values. For category G sales invoice items, the amount is then replaced with
	 * invoiced money.
	 */
	public void addConditionRecord_conditionRecord(EGS_ConditionRecord condRec) throws Throwable {
		this.conditionTypeID = condRec.getConditionTypeID();
		this.loadConditionType();

		int appendRow = this.appendRecordFromRecord(condRec);

		this.calcExchangeRates(appendRow);
		this.calcUnitFactors(appendRow);
		this.updateTechStructure(true, appendRow);

		this.calcSalesInvoiceValue(appendRow);
	}

	/**
	 * Acts only for category G on ESD_SalesInvoiceDtl. SDHistory.getVoiceMoney supplies money for
	 * the item's billing type, source lines and quantity; it is converted by the reciprocal of the
	 * structure's rate and kept as a changed amount. Example: 700 at rate 7 times 0.1428571429
	 * gives 100.0000000300. With a positive base quantity, the value becomes money / base quantity
	 * at 6 places.
	 */
	private void calcSalesInvoiceValue(int appendRow) throws Throwable {
		if (this.conditionType == null) {
			return;
		}
		String category = this.conditionType.getConditionCategory();

		EGS_ConditionTechCalStructure cts = this.technologyData.getCurConditionTechnologyCalStructure();

		DataTable condRst = this.technologyData._conditionRecordRst;

		if (category.equalsIgnoreCase("G")
				&& this.technologyData.businessDtlTableKey.equalsIgnoreCase("ESD_SalesInvoiceDtl")) {

			Long outboundDryDtlID = cts.getSD_SrcOutboundDryBillDtlID();

			// 数量
			BigDecimal quantity = cts.getBusinessQuantity();
			Long salesOrderDtlID = cts.getSD_SrcSaleOrderBillDtlID();

			BigDecimal noVoicePriceMoney = SDHistory.getVoiceMoney(this,
					cts.getSD_BillingDocumentTypeID(), salesOrderDtlID, outboundDryDtlID, quantity,cts.getSD_SrcSaleInvoiceBillDtlID());

			// 按汇率换算
			noVoicePriceMoney = noVoicePriceMoney.multiply(BigDecimal.ONE.divide(cts.getExchangeRate(), 10, 4));

			condRst.setObject(appendRow, "ConditionBsnCryRedValue", noVoicePriceMoney);
			condRst.setObject(appendRow, "IsChangedBsnCryRedValue", 1);

			BigDecimal businessBaseQuantity = cts.getBusinessBaseQuantity();
			if (businessBaseQuantity.compareTo(BigDecimal.ZERO) > 0) {
				noVoicePriceMoney = noVoicePriceMoney.divide(businessBaseQuantity, 6, 4);

				condRst.setObject(appendRow, "ConditionValue", noVoicePriceMoney);
			}
		}
	}

	/**
	 * Appends a copy of row aimRow of a history table, then derives rates, unit factors and
	 * structure values. No amount is recalculated here.
	 */
	public void addConditionRecord_conditionRecord(DataTable historyConditionRows, int aimRow) throws Throwable {
		this.conditionTypeID = historyConditionRows.getLong(aimRow, "ConditionTypeID");
		this.loadConditionType();

		int appendRow = this.appendRecordFromTable(historyConditionRows, aimRow);

		this.calcExchangeRates(appendRow);

		this.calcUnitFactors(appendRow);
		this.updateTechStructure(true, appendRow);

	}

	/**
	 * Appends a row and assigns a new OID and parent keys before initRecordDefaults, which keeps
	 * that OID, then overwrites the defaults with the record's values. Business currency, business
	 * unit and percentage come from the current structure, so the copy follows the item it lands
	 * on.
	 */
	private int appendRecordFromRecord(EGS_ConditionRecord aimRow) throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;
		EGS_ConditionTechCalStructure cts = this.technologyData.getCurConditionTechnologyCalStructure();

		int appendRow = this.getMidContext().getRichDocument().appendDetail("EGS_ConditionRecord");
		condRst.setObject(appendRow, "OID",
				this.getMidContext().getAutoID());

		condRst.setObject(appendRow, "SOID", this.technologyData.documentId);
		condRst.setObject(appendRow, "POID", this.technologyData.currentOid);
		condRst.setParentBookmark(appendRow, this.technologyData.currentBookmark);

		this.initRecordDefaults(appendRow);

		condRst.setObject(appendRow, "ConditionValid",
				(aimRow.getConditionValid()));
		condRst.setObject(appendRow, "Step", aimRow.getStep());
		condRst.setObject(appendRow, "Counter", aimRow.getCounter());
		condRst.setObject(appendRow, "ConditionTypeName",
				aimRow.getConditionTypeName());
		condRst.setObject(appendRow, "StepFrom", aimRow.getStepFrom());
		condRst.setObject(appendRow, "StepEnd", aimRow.getStepEnd());
		condRst.setObject(appendRow, "Manually", aimRow.getManually());
		condRst.setObject(appendRow, "Required", aimRow.getRequired());
		condRst.setObject(appendRow, "Requirement", aimRow.getRequirement());

		condRst.setObject(appendRow, "SubtotalValueFields", aimRow.getSubtotalValueFields());

		condRst.setObject(appendRow, "AlternativeCalculationFormula",
				aimRow.getAlternativeCalculationFormula());

		condRst.setObject(appendRow, "CondBsyCryRecordValueFormula",
				aimRow.getCondBsyCryRecordValueFormula());

		condRst.setObject(appendRow, "ConditionbaseValueFormula",
				aimRow.getConditionbaseValueFormula());

		condRst.setObject(appendRow, "AccountKeyID", aimRow.getAccountKeyID());
		condRst.setObject(appendRow, "AccrualsAccountKeyID",
				aimRow.getAccrualsAccountKeyID());

		condRst.setObject(appendRow, "Statistical", (aimRow.getStatistical()));
		condRst.setObject(appendRow, "Accruals", (aimRow.getAccruals()));

		condRst.setObject(appendRow, "ConditionValue", aimRow.getConditionValue());
		condRst.setObject(appendRow, "ConditionValueCurrencyID",
				aimRow.getConditionValueCurrencyID());
		condRst.setObject(appendRow, "ConditionUnitQuantity",
				aimRow.getConditionUnitQuantity());
		condRst.setObject(appendRow, "ConditionUnitID", aimRow.getConditionUnitID());

		condRst.setObject(appendRow, "ConditionBsnCryRedValue",
				aimRow.getConditionBsnCryRedValue());
		condRst.setObject(appendRow, "IsChangedBsnCryRedValue",
				(aimRow.getIsChangedBsnCryRedValue()));
		condRst.setObject(appendRow, "RebateAgreementBillID",
				aimRow.getRebateAgreementBillID());
		condRst.setObject(appendRow, "RebateAgreementDtlOID",
				aimRow.getRebateAgreementDtlOID());

		condRst.setObject(appendRow, "ConditionBusinessCryID",
				cts.getBusinessCurrencyID());
		condRst.setObject(appendRow, "ConditionTaxCodeID",
				aimRow.getConditionTaxCodeID());
		condRst.setObject(appendRow, "ConditionDenominator",
				aimRow.getConditionDenominator());

		condRst.setObject(appendRow, "ConditionNumerator",
				aimRow.getConditionNumerator());
		condRst.setObject(appendRow, "ConditionBnsUnitID", cts.getBusinessUnitID());
		condRst.setObject(appendRow, "ConditionPriceUnitID",
				aimRow.getConditionPriceUnitID());

		condRst.setObject(appendRow, "ConditionValueCanEdit",
				(aimRow.getConditionValueCanEdit()));

		condRst.setObject(appendRow, "DefineConditionTableOID",
				aimRow.getDefineConditionTableOID());
		condRst.setObject(appendRow, "ConditionFormKey",
				aimRow.getConditionFormKey());
		condRst.setObject(appendRow, "ConditionValueTableName",
				aimRow.getConditionValueTableName());
		condRst.setObject(appendRow, "ConditionValueRecordOID",
				aimRow.getConditionValueRecordOID());
		condRst.setObject(appendRow, "ConditionValueScaleTableName",
				aimRow.getConditionValueScaleTableName());
		condRst.setObject(appendRow, "ConditionValueScaleOID",
				aimRow.getConditionValueScaleOID());

		condRst.setObject(appendRow, "ConditionFactor", aimRow.getConditionFactor());
		condRst.setObject(appendRow, "VariantCode", aimRow.getVariantCode());

		condRst.setObject(appendRow, "Automatically", (aimRow.getAutomatically()));
		condRst.setObject(appendRow, "ConditionPercentage", cts.getConditionPercentage());


		condRst.setObject(appendRow, "ConditionOtherExchangeRate", aimRow.getConditionOtherExchangeRate());

		condRst.setObject(appendRow, "TechFieldKey", aimRow.getTechFieldKey());
		condRst.setObject(appendRow, "TechBsyFieldKey", aimRow.getTechBsyFieldKey());

		return appendRow;

	}

	/**
	 * Copies from a DataTable row instead of an entity. The OID comes from initRecordDefaults, and
	 * business currency, business unit and percentage again follow the structure.
	 */
	private int appendRecordFromTable(DataTable condRst, int aimRow) throws Throwable {
		int appendRow = this.getMidContext().getRichDocument().appendDetail("EGS_ConditionRecord");
		this.initRecordDefaults(appendRow);

		DataTable targetCondRst = this.technologyData._conditionRecordRst;
		EGS_ConditionTechCalStructure cts = this.technologyData.getCurConditionTechnologyCalStructure();

		targetCondRst.setObject(appendRow, "ConditionValid",
				(condRst.getObject(aimRow, "ConditionValid")));
		targetCondRst.setObject(appendRow, "Step",
				(condRst.getObject(aimRow, "Step")));
		targetCondRst.setObject(appendRow, "Counter",
				(condRst.getObject(aimRow, "Counter")));
		targetCondRst.setObject(appendRow, "ConditionTypeName",
				(condRst.getObject(aimRow, "ConditionTypeName")));
		targetCondRst.setObject(appendRow, "StepFrom",
				(condRst.getObject(aimRow, "StepFrom")));
		targetCondRst.setObject(appendRow, "StepEnd",
				(condRst.getObject(aimRow, "StepEnd")));
		targetCondRst.setObject(appendRow, "Manually",
				(condRst.getObject(aimRow, "Manually")));
		targetCondRst.setObject(appendRow, "Required",
				(condRst.getObject(aimRow, "Required")));
		targetCondRst.setObject(appendRow, "Requirement",
				(condRst.getObject(aimRow, "Requirement")));

		targetCondRst.setObject(appendRow, "SubtotalValueFields",
				(condRst.getObject(aimRow, "SubtotalValueFields")));

		targetCondRst.setObject(appendRow, "AlternativeCalculationFormula",
				(condRst.getObject(aimRow, "AlternativeCalculationFormula")));
		targetCondRst.setObject(appendRow, "CondBsyCryRecordValueFormula",
				(condRst.getObject(aimRow, "CondBsyCryRecordValueFormula")));
		targetCondRst.setObject(appendRow, "ConditionbaseValueFormula",
				(condRst.getObject(aimRow, "ConditionbaseValueFormula")));

		targetCondRst.setObject(appendRow, "AccountKeyID",
				(condRst.getObject(aimRow, "AccountKeyID")));
		targetCondRst.setObject(appendRow, "AccrualsAccountKeyID",
				(condRst.getObject(aimRow, "AccrualsAccountKeyID")));

		targetCondRst.setObject(appendRow, "Statistical",
				(condRst.getObject(aimRow, "Statistical")));
		targetCondRst.setObject(appendRow, "Accruals",
				(condRst.getObject(aimRow, "Accruals")));

		targetCondRst.setObject(appendRow, "ConditionValue",
				(condRst.getObject(aimRow, "ConditionValue")));

		targetCondRst.setObject(appendRow, "ConditionValueCurrencyID",
				(condRst.getObject(aimRow, "ConditionValueCurrencyID")));

		targetCondRst.setObject(appendRow, "ConditionUnitQuantity",
				(condRst.getObject(aimRow, "ConditionUnitQuantity")));
		targetCondRst.setObject(appendRow, "ConditionUnitID",
				(condRst.getObject(aimRow, "ConditionUnitID")));

		targetCondRst.setObject(appendRow, "ConditionBusinessCryID",
				cts.getBusinessCurrencyID());
		targetCondRst.setObject(appendRow, "ConditionTaxCodeID",
				(condRst.getObject(aimRow, "ConditionTaxCodeID")));
		targetCondRst.setObject(appendRow, "ConditionDenominator",
				(condRst.getObject(aimRow, "ConditionDenominator")));
		targetCondRst.setObject(appendRow, "ConditionNumerator",
				(condRst.getObject(aimRow, "ConditionNumerator")));

		targetCondRst.setObject(appendRow, "ConditionBnsUnitID", cts.getBusinessUnitID());
		targetCondRst.setObject(appendRow, "ConditionPriceUnitID",
				(condRst.getObject(aimRow, "ConditionPriceUnitID")));

		targetCondRst.setObject(appendRow, "ConditionValueCanEdit",
				(condRst.getObject(aimRow, "ConditionValueCanEdit")));

		targetCondRst.setObject(appendRow, "DefineConditionTableOID",
				(condRst.getObject(aimRow, "DefineConditionTableOID")));
		targetCondRst.setObject(appendRow, "ConditionFormKey",
				(condRst.getObject(aimRow, "ConditionFormKey")));
		targetCondRst.setObject(appendRow, "ConditionValueTableName",
				(condRst.getObject(aimRow, "ConditionValueTableName")));
		targetCondRst.setObject(appendRow, "ConditionValueRecordOID",
				(condRst.getObject(aimRow, "ConditionValueRecordOID")));
		targetCondRst.setObject(appendRow, "ConditionValueScaleTableName",
				(condRst.getObject(aimRow, "ConditionValueScaleTableName")));
		targetCondRst.setObject(appendRow, "ConditionValueScaleOID",
				(condRst.getObject(aimRow, "ConditionValueScaleOID")));

		targetCondRst.setObject(appendRow, "ConditionFactor",
				(condRst.getObject(aimRow, "ConditionFactor")));
		targetCondRst.setObject(appendRow, "VariantCode",
				(condRst.getObject(aimRow, "VariantCode")));

		targetCondRst.setObject(appendRow, "Automatically",
				(condRst.getObject(aimRow, "Automatically")));
		targetCondRst.setObject(appendRow, "ConditionPercentage", cts.getConditionPercentage());

		return appendRow;
	}

	/**
	 * Sets a new price: rows are re-sorted and the structure reloaded and reset. Each price
	 * condition row then takes the price, and its changed-amount flag is cleared so the amount is
	 * recomputed rather than kept. All rows are recalculated in order and the item is finalised.
	 */
	public void changePrice(BigDecimal price) throws Throwable {
		SortCriteria[] sc = new SortCriteria[2];
		sc[0] = new SortCriteria("Step", true);
		sc[1] = new SortCriteria("Counter", true);

		DataTable condRst = this.technologyData._conditionRecordRst;
		int[] condRstIndex = condRst.fastFilter("POID", this.technologyData.currentOid);
		// Step then Counter, both ascending, is what lets each row's step sums see earlier rows
		// already recalculated. The stored array is what sumStepAmount and applyCategoryFlags
		// read.
		condRstIndex = condRst.fastSort(condRstIndex, sc);
		this.technologyData._conidtionRecordRst_POID_RowIndexes = condRstIndex;

		EGS_ConditionTechCalStructure cts = this.technologyData
				.getConditionTechnologyCalStructure(this.technologyData.currentOid, condRst, condRstIndex);
		this.technologyData.reSetConditionTechnologyStructrueValue(cts);
		this.technologyData.getCurConditionTechnologyCalStructure().setPrice(price);

		int cnt = condRstIndex.length;
		for (int i = 0; i < cnt; i++) {
			int rowIndex = condRstIndex[i];
			this.conditionTypeID = condRst.getLong(rowIndex, "ConditionTypeID");

			this.loadConditionType();

			if (this.technologyData.CheckConditionTypeIsPriceCondition(this.conditionTypeID)) {
				condRst.setObject(rowIndex, "ConditionValue", price);
				condRst.setObject(rowIndex, "IsChangedBsnCryRedValue", 0);

			}

			this.calcConditionRecordValue(rowIndex);

		}
		this.technologyData.afterCalOneBusinessDtl();

	}

	/**
	 * Refills an existing row from a source row and recalculates only that row, using the index
	 * array left by an earlier pass.
	 */
	public void updateOneConditionRecord(DataTable procedure_Rst, int aimRow, int sourceRow) throws Throwable {
		this.conditionTypeID = this.technologyData._conditionRecordRst.getLong(aimRow,
				"ConditionTypeID");
		this.loadConditionType();

		this.fillRecordFromSource(procedure_Rst, aimRow, sourceRow);

		this.calcConditionRecordValue(aimRow);

	}

	/**
	 * Full recalculation of the current item, run after a row removal and at the end of
	 * changeGrossPrice.
	 */
	public void calConditionRecord() throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;

		SortCriteria[] sc = new SortCriteria[2];
		sc[0] = new SortCriteria("Step", true);
		sc[1] = new SortCriteria("Counter", true);

		int[] condRstIndex = condRst.fastFilter("POID", this.technologyData.currentOid);
		condRstIndex = condRst.fastSort(condRstIndex, sc);
		this.technologyData._conidtionRecordRst_POID_RowIndexes = condRstIndex;

		EGS_ConditionTechCalStructure cts = this.technologyData
				.getConditionTechnologyCalStructure(this.technologyData.currentOid, condRst, condRstIndex);

		// 逐行计算
		this.technologyData.reSetConditionTechnologyStructrueValue(cts);

		int cnt = condRstIndex.length;
		for (int i = 0; i < cnt; i++) {
			int rowIndex = condRstIndex[i];
			this.conditionTypeID = condRst.getLong(rowIndex, "ConditionTypeID");
			this.loadConditionType();

			this.calcConditionRecordValue(rowIndex);
		}

		this.technologyData.afterCalOneBusinessDtl();

	}

	/**
	 * Writes a value to a document field. Fields of the item's own detail table go through
	 * setValueNoChanged keyed by the item OID. Other tables hold one row per item, found by
	 * BusinessBillDtlID and cached in rowIndexByOid. If no row exists, one is appended and linked
	 * to the item, and also to the procedure when the table has that column.
	 */
	private void setDocumentValue(String key, Object value) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getRichDocument().getMetaForm());

		String tableKey = idLookup.getTableNameByFieldKey(key);
		String colkey = idLookup.getColumnKeyByFieldKey(key);

		if (tableKey.equalsIgnoreCase(this.technologyData.businessDtlTableKey)) {
			this._context.getRichDocument().setValueNoChanged(key, this.technologyData.currentOid, value);
		} else {
			Long oid = this.technologyData.currentOid;
			DataTable table = this._context.getDocument().get(tableKey);
			int row = 0;
			if (this.technologyData.rowIndexByOid.containsKey(this.technologyData.currentOid)) {
				row = this.technologyData.rowIndexByOid.get(this.technologyData.currentOid);
			} else {
				int[] rowIndexes = table.fastFilter("BusinessBillDtlID", oid);
				if (rowIndexes.length > 0) {
					row = rowIndexes[0];
					this.technologyData.rowIndexByOid.put(oid, row);

				} else {
					row = this._context.getRichDocument().appendDetail(tableKey);
					DataTableMetaData format = table.getMetaData();

					table.setObject(row, "BusinessBillDtlID", oid);
					if (format.constains("ProcedureID")) {
						table.setObject(row, "ProcedureID", this.technologyData.procedureId);
					}

					this.technologyData.rowIndexByOid.put(oid, row);

				}
			}
			table.setObject(row, colkey, value);
		}
	}

	// 将条件值和业务金额同步到单据的技术字段
	private void syncTechFields(DataTable condRst, int aimRow) throws Throwable {
		// Typeless rows have no technical fields. Each key other than blank or "_" is mapped
		// through conditionValueFieldRelation to a document field: TechFieldKey receives
		// ConditionValue and TechBsyFieldKey receives ConditionBsnCryRedValue.
		if (condRst.getLong(aimRow, "ConditionTypeID") <= 0) {
			return;
		}

		String techKey = condRst.getString(aimRow, "TechFieldKey");
		if (!StringUtil.isBlankOrNull(techKey) && !techKey.equalsIgnoreCase("_")) {
			String releKey;
			releKey = this.technologyData.conditionValueFieldRelation.get(techKey).getDefinition();
			Object value = condRst.getNumeric(aimRow, "ConditionValue");

			this.setDocumentValue(releKey, value);
		}
		techKey = condRst.getString(aimRow, "TechBsyFieldKey");
		if (!StringUtil.isBlankOrNull(techKey) && !techKey.equalsIgnoreCase("_")) {
			String releKey;
			releKey = this.technologyData.conditionValueFieldRelation.get(techKey).getDefinition();
			Object value = condRst.getNumeric(aimRow, "ConditionBsnCryRedValue");
			this.setDocumentValue(releKey, value);
		}
	}

	/**
	 * Recalculation after a group condition was distributed. Rows before the first row whose type
	 * is a key of groupCondtionRsts are not recalculated at all. That row takes its share through
	 * calcBaseRecordValue, and every later row is computed normally.
	 */
	public void calConditionRecord_groupConditionRecord(HashMap<Long, GroupConditionData> groupCondtionRsts,
			HashMap<Long, HashMap<Long, GroupDtlConditionData>> groupDtlDataByOidLocal) throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;

		SortCriteria[] sc = new SortCriteria[2];
		sc[0] = new SortCriteria("Step", true);
		sc[1] = new SortCriteria("Counter", true);

		int[] condRstIndex = condRst.fastFilter("POID", this.technologyData.currentOid);
		condRstIndex = condRst.fastSort(condRstIndex, sc);
		this.technologyData._conidtionRecordRst_POID_RowIndexes = condRstIndex;

		boolean gourpHeadRecordFinish = false;
		int cnt = condRstIndex.length;
		for (int i = 0; i < cnt; i++) {
			int rowIndex = condRstIndex[i];
			this.conditionTypeID = condRst.getLong(rowIndex, "ConditionTypeID");
			this.loadConditionType();

			if (gourpHeadRecordFinish) {
				this.calcConditionRecordValue(rowIndex);
			} else {
				// 第一个组条件行按组分配值计算，其后的行正常计算
				if (groupCondtionRsts.containsKey(this.conditionTypeID)) {
					this.calcBaseRecordValue(rowIndex);
					gourpHeadRecordFinish = true;
				}
			}

		}

		this.technologyData.afterCalOneBusinessDtl();

	}

	/**
	 * Recalculates one row without re-sorting or finalising the item, so the index array from the
	 * last full pass must still match the table.
	 */
	public void calOneConditionRecord(int aimRow) throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;

		this.conditionTypeID = condRst.getLong(aimRow, "ConditionTypeID");
		this.loadConditionType();

		this.calcConditionRecordValue(aimRow);
	}

	/**
	 * Copies value, currency, unit quantity, unit, numerator, denominator and price unit from a
	 * history row into an existing row. It then derives rates and unit factors and updates the
	 * structure, leaving amounts to the next recalculation.
	 */
	public void copyConditionRecordValue(DataTable historyConditionRows, int aimIntoRow, int indexOfHistoryRecord)
			throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;

		this.conditionTypeID = condRst.getLong(aimIntoRow, "ConditionTypeID");
		this.loadConditionType();

		// 复制条件值、货币、单位及分子分母
		condRst.setObject(aimIntoRow, "ConditionValue",
				historyConditionRows.getObject(indexOfHistoryRecord, "ConditionValue"));

		condRst.setObject(aimIntoRow, "ConditionValueCurrencyID", historyConditionRows.getObject(
				indexOfHistoryRecord, "ConditionValueCurrencyID"));

		condRst.setObject(aimIntoRow, "ConditionUnitQuantity", historyConditionRows.getObject(
				indexOfHistoryRecord, "ConditionUnitQuantity"));
		condRst.setObject(aimIntoRow, "ConditionUnitID",
				historyConditionRows.getObject(indexOfHistoryRecord, "ConditionUnitID"));

		// 分子分母
		condRst.setObject(aimIntoRow, "ConditionDenominator",
				historyConditionRows.getObject(indexOfHistoryRecord, "ConditionDenominator"));
		condRst.setObject(aimIntoRow, "ConditionNumerator",
				historyConditionRows.getObject(indexOfHistoryRecord, "ConditionNumerator"));
		condRst.setObject(aimIntoRow, "ConditionPriceUnitID",
				historyConditionRows.getObject(indexOfHistoryRecord, "ConditionPriceUnitID"));

		// 更新金额
		condRst.setObject(aimIntoRow, "ConditionValue",
				historyConditionRows.getObject(indexOfHistoryRecord, "ConditionValue"));

		this.calcExchangeRates(aimIntoRow);
		this.calcUnitFactors(aimIntoRow);

		this.updateTechStructure(true, aimIntoRow);

	}

	/**
	 * Appends a row from the procedure detail and overwrites it with a stored record's values,
	 * flags and references. When historyData is given, its row 0 is applied on top through
	 * fillRecordFromSource. That call also sets Automatically to 1 and recomputes rates and
	 * factors.
	 */
	public void copyNewConditionRecord_conditionRecord(EGS_ProcedureDtl procedureDtls,
			EGS_ConditionRecord sourceConditionRecord, DataTable historyData) throws Throwable {
		this.conditionTypeID = procedureDtls.getConditionTypeID();
		this.loadConditionType();
		int appendRow = this.appendRecordFromDtl(procedureDtls);

		DataTable condRst = this.technologyData._conditionRecordRst;
		condRst.setObject(appendRow,"ConditionValue",(sourceConditionRecord.getConditionValue()));
		condRst.setObject(appendRow,"ConditionValueCurrencyID",(sourceConditionRecord.getConditionValueCurrencyID()));
		condRst.setObject(appendRow, "ConditionUnitQuantity",(sourceConditionRecord.getConditionUnitQuantity()));
		condRst.setObject(appendRow, "ConditionUnitID",(sourceConditionRecord.getConditionUnitID()));
		
		condRst.setObject(appendRow, "ConditionBusinessCryID",this.technologyData.getCurConditionTechnologyCalStructure()
				.getBusinessCurrencyID());

		condRst.setObject(appendRow, "ConditionTaxCodeID",(sourceConditionRecord.getConditionTaxCodeID()));

		condRst.setObject(appendRow, "ConditionBnsUnitID",(sourceConditionRecord.getConditionBnsUnitID()));
		condRst.setObject(appendRow, "ConditionPriceUnitID",(sourceConditionRecord.getConditionPriceUnitID()));

		condRst.setObject(appendRow, "Statistical",(sourceConditionRecord.getStatistical()));

		condRst.setObject(appendRow, "Accruals",(sourceConditionRecord.getAccruals()));

		condRst.setObject(appendRow, "IsChangedBsnCryRedValue",(sourceConditionRecord.getIsChangedBsnCryRedValue()));

		condRst.setObject(appendRow, "IsChangedConditionValue",(sourceConditionRecord.getIsChangedConditionValue()));

		condRst.setObject(appendRow, "ConditionBsnCryRedValue",(sourceConditionRecord.getConditionBsnCryRedValue()));

		condRst.setObject(appendRow, "DefineConditionTableOID",(sourceConditionRecord.getDefineConditionTableOID()));
		condRst.setObject(appendRow, "ConditionFormKey",(sourceConditionRecord.getConditionFormKey()));
		condRst.setObject(appendRow, "ConditionValueTableName",(sourceConditionRecord.getConditionValueTableName()));
		condRst.setObject(appendRow, "ConditionValueRecordOID",(sourceConditionRecord.getConditionValueRecordOID()));
		condRst.setObject(appendRow, "ConditionValueScaleTableName",(sourceConditionRecord.getConditionValueScaleTableName()));
		condRst.setObject(appendRow, "ConditionValueScaleOID",(sourceConditionRecord.getConditionValueScaleOID()));
		condRst.setObject(appendRow, "ConditionFactor",(sourceConditionRecord.getConditionFactor()));

		condRst.setObject(appendRow, "VariantCode",(sourceConditionRecord.getVariantCode()));

		condRst.setObject(appendRow, "RebateAgreementBillID",(sourceConditionRecord.getRebateAgreementBillID()));
		condRst.setObject(appendRow, "RebateAgreementDtlOID",(sourceConditionRecord.getRebateAgreementDtlOID()));

		this.calcExchangeRates(appendRow);
		this.calcUnitFactors(appendRow);

		condRst.setObject(appendRow, "ConditionValueCanEdit",(sourceConditionRecord.getConditionValueCanEdit()));

		condRst.setObject(appendRow, "Manually",(sourceConditionRecord.getManually()));
		// 其他填充数据
		if (historyData != null) {
			this.fillRecordFromSource(historyData, appendRow, 0);
		}

		this.updateTechStructure(true, appendRow);

	}

	/**
	 * Updates an existing row instead of appending one. Manually always comes from the record.
	 * With historyData the rest comes from its row 0; otherwise value, currency, units, rebate and
	 * other-currency references, table keys, factor and variant come from the record, without
	 * recomputing rates.
	 */
	public void copyConditionRecord_conditionRecord(EGS_ProcedureDtl procedureDtls,
			EGS_ConditionRecord sourceConditionRecord, DataTable historyData, int existConditionRecordRow)
			throws Throwable {
		this.conditionTypeID = procedureDtls.getConditionTypeID();
		this.loadConditionType();

		DataTable condRst = this.technologyData._conditionRecordRst;

		condRst.setObject(existConditionRecordRow, "Manually",
				(sourceConditionRecord.getManually()));
		// 其他填充数据
		if (historyData != null) {
			this.fillRecordFromSource(historyData, existConditionRecordRow, 0);
		} else {
			condRst.setObject(existConditionRecordRow, "ConditionValue",
					(sourceConditionRecord.getConditionValue()));
			condRst.setObject(existConditionRecordRow, "ConditionValueCurrencyID",
					(sourceConditionRecord.getConditionValueCurrencyID()));

			condRst.setObject(existConditionRecordRow, "ConditionUnitID",
					(sourceConditionRecord.getConditionUnitID()));

			condRst.setObject(existConditionRecordRow, "ConditionUnitQuantity",
					(sourceConditionRecord.getConditionUnitQuantity()));

			condRst.setObject(existConditionRecordRow, "RebateAgreementBillID",
					(sourceConditionRecord.getRebateAgreementBillID()));
			condRst.setObject(existConditionRecordRow, "RebateAgreementDtlOID",
					(sourceConditionRecord.getRebateAgreementDtlOID()));

			condRst.setObject(existConditionRecordRow, "ConditionOtherCryID",
					(sourceConditionRecord.getConditionOtherCryID()));

			condRst.setObject(existConditionRecordRow, "DefineConditionTableOID",
					(sourceConditionRecord.getDefineConditionTableOID()));
			condRst.setObject(existConditionRecordRow, "ConditionFormKey",
					(sourceConditionRecord.getConditionFormKey()));
			condRst.setObject(existConditionRecordRow, "ConditionValueTableName",
					(sourceConditionRecord.getConditionValueTableName()));
			condRst.setObject(existConditionRecordRow, "ConditionValueRecordOID",
					(sourceConditionRecord.getConditionValueRecordOID()));
			condRst.setObject(existConditionRecordRow, "ConditionValueScaleTableName",
					(sourceConditionRecord.getConditionValueScaleTableName()));
			condRst.setObject(existConditionRecordRow, "ConditionValueScaleOID",
					(sourceConditionRecord.getConditionValueScaleOID()));

			condRst.setObject(existConditionRecordRow, "ConditionFactor",
					(sourceConditionRecord.getConditionFactor()));

			condRst.setObject(existConditionRecordRow, "VariantCode",
					(sourceConditionRecord.getVariantCode()));
		}
		this.updateTechStructure(true, existConditionRecordRow);

	}

	/**
	 * Obtains the item's structure through genConditionTechnologyCalStructure_noData and sets
	 * quantity, business currency and business unit. Every other field is left to later calls.
	 */
	public void updateConditionTechnologyCalStructure(BigDecimal quantity, Long curBillCryID, Long relBillUnitID)
			throws Throwable {
		EGS_ConditionTechCalStructure cts = this.technologyData
				.genConditionTechnologyCalStructure_noData(this.technologyData.currentOid);
		cts.setBusinessQuantity(quantity);
		cts.setBusinessCurrencyID(curBillCryID);
		cts.setBusinessUnitID(relBillUnitID);

	}

	/**
	 * Recalculates only rows whose DataTable state is 1 or 2, in Step/Counter order, without
	 * resetting the structure. Other rows keep their amounts, and step sums read those stored
	 * amounts.
	 */
	public void calPartConditionRecord() throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;
		int[] condRstIndex;

		SortCriteria[] sc = new SortCriteria[2];
		sc[0] = new SortCriteria("Step", true);
		sc[1] = new SortCriteria("Counter", true);

		condRstIndex = condRst.fastFilter("POID", this.technologyData.currentOid);

		condRstIndex = condRst.fastSort(condRstIndex, sc);
		this.technologyData._conidtionRecordRst_POID_RowIndexes = condRstIndex;

		int cnt = condRstIndex.length;
		int state;
		for (int i = 0; i < cnt; i++) {
			int rowIndex = condRstIndex[i];
			state = condRst.getState(rowIndex);
			// 只计算状态为1或2的行
			if (state == 1 || state == 2) {
				this.conditionTypeID = condRst.getLong(rowIndex, "ConditionTypeID");
				this.loadConditionType();

				this.calcConditionRecordValue(rowIndex);
			}
		}

		this.technologyData.afterCalOneBusinessDtl();

	}

	/**
	 * After a business unit change: resets the structure and refreshes its unit factors. Rows of
	 * quantity-based types, typeless rows included, then get the new business unit and recomputed
	 * factors before every row is recalculated.
	 */
	public void changeBusinessUnitID() throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;

		SortCriteria[] sc = new SortCriteria[2];
		sc[0] = new SortCriteria("Step", true);
		sc[1] = new SortCriteria("Counter", true);

		int[] condRstIndex = condRst.fastFilter("POID", this.technologyData.currentOid);
		condRstIndex = condRst.fastSort(condRstIndex, sc);
		this.technologyData._conidtionRecordRst_POID_RowIndexes = condRstIndex;

		EGS_ConditionTechCalStructure cts = this.technologyData
				.getConditionTechnologyCalStructure(this.technologyData.currentOid, condRst, condRstIndex);
		this.technologyData.reSetConditionTechnologyStructrueValue(cts);

		this.refreshUnitFactors();

		int cnt = condRstIndex.length;
		for (int i = 0; i < cnt; i++) {
			int rowIndex = condRstIndex[i];
			this.conditionTypeID = condRst.getLong(rowIndex, "ConditionTypeID");
			this.loadConditionType();
			if (this.conditionTypeID >= 0 && this.isQuantityCalcType()) {
				// 更新分子分母
				condRst.setObject(rowIndex, "ConditionBnsUnitID",
						cts.getBusinessUnitID());
				this.calcUnitFactors(rowIndex);

			}
			this.calcConditionRecordValue(rowIndex);
		}

		this.technologyData.afterCalOneBusinessDtl();

	}

	/**
	 * Sets the price unit on the structure and refreshes its factors before the reset. Every price
	 * condition row then takes the unit and the structure's factors, and all rows are
	 * recalculated.
	 */
	public void changePriceUnitID(Long priceUnitID) throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;

		SortCriteria[] sc = new SortCriteria[2];
		sc[0] = new SortCriteria("Step", true);
		sc[1] = new SortCriteria("Counter", true);

		int[] condRstIndex = condRst.fastFilter("POID", this.technologyData.currentOid);
		condRstIndex = condRst.fastSort(condRstIndex, sc);
		this.technologyData._conidtionRecordRst_POID_RowIndexes = condRstIndex;

		EGS_ConditionTechCalStructure cts = this.technologyData
				.getConditionTechnologyCalStructure(this.technologyData.currentOid, condRst, condRstIndex);

		cts.setPriceUnitID(priceUnitID);
		this.dealUnit_structure();
		this.technologyData.reSetConditionTechnologyStructrueValue(cts);

		int cnt = condRstIndex.length;
		for (int i = 0; i < cnt; i++) {
			int rowIndex = condRstIndex[i];
			this.conditionTypeID = condRst.getLong(rowIndex, "ConditionTypeID");
			this.loadConditionType();

			if (this.technologyData.CheckConditionTypeIsPriceCondition(this.conditionTypeID)) {
				condRst.setObject(rowIndex, "ConditionUnitID", priceUnitID);
				condRst.setObject(rowIndex, "ConditionNumerator",
						cts.getNumerator());
				condRst.setObject(rowIndex, "ConditionDenominator",
						cts.getDenominator());

			}

			this.calcConditionRecordValue(rowIndex);
		}

		this.technologyData.afterCalOneBusinessDtl();
	}

	/**
	 * Sets the price unit quantity on the structure and on every price condition row, then
	 * recalculates all rows. The structure is neither reset nor are its unit factors refreshed.
	 */
	public void changePriceUnitQuantity(BigDecimal priceUnitQuantity) throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;

		SortCriteria[] sc = new SortCriteria[2];
		sc[0] = new SortCriteria("Step", true);
		sc[1] = new SortCriteria("Counter", true);

		int[] condRstIndex = condRst.fastFilter("POID", this.technologyData.currentOid);
		condRstIndex = condRst.fastSort(condRstIndex, sc);
		this.technologyData._conidtionRecordRst_POID_RowIndexes = condRstIndex;

		EGS_ConditionTechCalStructure cts = this.technologyData
				.getConditionTechnologyCalStructure(this.technologyData.currentOid, condRst, condRstIndex);
		cts.setPriceUnitQuantity(priceUnitQuantity);

		int cnt = condRstIndex.length;
		for (int i = 0; i < cnt; i++) {
			int rowIndex = condRstIndex[i];
			this.conditionTypeID = condRst.getLong(rowIndex, "ConditionTypeID");
			this.loadConditionType();
			if (this.technologyData.CheckConditionTypeIsPriceCondition(this.conditionTypeID)) {
				condRst.setObject(rowIndex, "ConditionUnitQuantity", priceUnitQuantity);

			}
			this.calcConditionRecordValue(rowIndex);
		}

		this.technologyData.afterCalOneBusinessDtl();

	}

	/**
	 * Sets a gross price for one type, writing price, price currency and condition type value to
	 * the structure first. If a valid row of that type exists, only it gets price, currency and
	 * the changed-value flag. Otherwise every price condition row is switched off, and a manual
	 * row is appended from the first procedure detail of that type. A full recalculation follows
	 * either way.
	 */
	public void changeGrossPrice(Long needCaclConditionTypeID, BigDecimal price, Long priceCurID) throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;

		SortCriteria[] sc = new SortCriteria[2];
		sc[0] = new SortCriteria("Step", true);
		sc[1] = new SortCriteria("Counter", true);

		int[] condRstIndex = condRst.fastFilter("POID", this.technologyData.currentOid);
		condRstIndex = condRst.fastSort(condRstIndex, sc);
		this.technologyData._conidtionRecordRst_POID_RowIndexes = condRstIndex;

		EGS_ConditionTechCalStructure cts = this.technologyData
				.getConditionTechnologyCalStructure(this.technologyData.currentOid, condRst, condRstIndex);

		cts.setConditionTypeValue(price);

		cts.setPrice(price);
		cts.setPriceCurrencyID(priceCurID);

		// 只更新第一条有效的同条件类型行
		int existCondID = 0;
		this.conditionTypeID = needCaclConditionTypeID;
		this.loadConditionType();

		// Rows are scanned in Step/Counter order, so the row updated is the lowest step and
		// counter of that type.
		for (int rowIndex : condRstIndex) {
			Long conditionTypeID = condRst.getLong(rowIndex, "ConditionTypeID");
			int isValid = condRst.getInt(rowIndex, "ConditionValid");

			if (!conditionTypeID.equals(needCaclConditionTypeID)) {
				continue;
			}

			if (isValid != 1) {
				continue;
			}
			condRst.setObject(rowIndex, "ConditionValue", price);
			condRst.setObject(rowIndex, "ConditionValueCurrencyID", priceCurID);
			condRst.setObject(rowIndex, "IsChangedConditionValue", 1);

			this.calcUnitFactors(rowIndex);

			existCondID = 1;
			break;

		}
		if (existCondID == 0) {

			for (int rowIndex : condRstIndex) {
				// 其他价格条件行设置为无效
				this.conditionTypeID = condRst.getLong(rowIndex, "ConditionTypeID");
				this.loadConditionType();

				if (this.conditionTypeID > 0
						&& this.technologyData.CheckConditionTypeIsPriceCondition(this.conditionTypeID)) {
					condRst.setObject(rowIndex, "ConditionValid", 0);
				}
			}

			this.conditionTypeID = needCaclConditionTypeID;
			this.loadConditionType();

			EGS_ProcedureDtl procedureDtls = EGS_ProcedureDtl.loader(this.getMidContext())
					.SOID(this.technologyData.procedureId).ConditionTypeID(needCaclConditionTypeID)
					.loadFirstNotNull();

			int addRow = this.appendRecordFromDtl(procedureDtls);
			condRst.setObject(addRow, "Manually", 1);
			condRst.setObject(addRow, "ConditionValue", price);
			condRst.setObject(addRow, "ConditionValueCurrencyID", priceCurID);

			int valueEditableFlag = this.getValueEditableFlag(price);
			condRst.setObject(addRow, "ConditionValueCanEdit", valueEditableFlag);
			this.calcExchangeRates(addRow);
		}

		this.calConditionRecord();

	}

	/**
	 * Copies the structure's business currency into every row, refreshes each row's rates and
	 * recalculates it in one ordered pass.
	 */
	public void changeBusinessCurrencyID() throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;

		SortCriteria[] sc = new SortCriteria[2];
		sc[0] = new SortCriteria("Step", true);
		sc[1] = new SortCriteria("Counter", true);

		int[] condRstIndex = condRst.fastFilter("POID", this.technologyData.currentOid);
		condRstIndex = condRst.fastSort(condRstIndex, sc);
		this.technologyData._conidtionRecordRst_POID_RowIndexes = condRstIndex;

		EGS_ConditionTechCalStructure cts = this.technologyData
				.getConditionTechnologyCalStructure(this.technologyData.currentOid, condRst, condRstIndex);

		this.technologyData.reSetConditionTechnologyStructrueValue(cts);

		int cnt = condRstIndex.length;
		for (int i = 0; i < cnt; i++) {
			int rowIndex = condRstIndex[i];
			this.conditionTypeID = condRst.getLong(rowIndex, "ConditionTypeID");
			this.loadConditionType();

			condRst.setObject(rowIndex, "ConditionBusinessCryID",
					cts.getBusinessCurrencyID());
			this.calcExchangeRates(rowIndex);
			this.calcConditionRecordValue(rowIndex);
		}

		this.technologyData.afterCalOneBusinessDtl();

	}

	/**
	 * Sets the value on every row of the given type, not only the first, and recalculates all
	 * rows. Rows with a changed amount still keep that amount, because their flag is not cleared.
	 */
	public void changeOneConditionTypeValue(Long needCaclConditionTypeID, BigDecimal price) throws Throwable {
		SortCriteria[] sc = new SortCriteria[2];
		sc[0] = new SortCriteria("Step", true);
		sc[1] = new SortCriteria("Counter", true);

		DataTable condRst = this.technologyData._conditionRecordRst;

		EGS_ConditionTechCalStructure cts = this.technologyData.getCurConditionTechnologyCalStructure();
		this.technologyData.reSetConditionTechnologyStructrueValue(cts);

		int[] condRstIndex = condRst.fastFilter("POID", this.technologyData.currentOid);
		condRstIndex = condRst.fastSort(condRstIndex, sc);
		this.technologyData._conidtionRecordRst_POID_RowIndexes = condRstIndex;

		for (int rowIndex : condRstIndex) {
			Long conditionTypeID = condRst.getLong(rowIndex, "ConditionTypeID");
			if (conditionTypeID.equals(needCaclConditionTypeID)) {
				condRst.setNumeric(rowIndex, "ConditionValue", price);
			}

			this.conditionTypeID = condRst.getLong(rowIndex, "ConditionTypeID");
			this.loadConditionType();
			this.calcConditionRecordValue(rowIndex);
		}

		this.technologyData.afterCalOneBusinessDtl();

	}

	/**
	 * For application M and a price condition, sets net money to the given amount. Net price per
	 * price unit is then net money / quantity in price units (2 places) * unit quantity; for
	 * example, 500 over 10 at unit quantity 1 gives 50.00. A zero quantity in price units makes
	 * the division throw. All rows are then recalculated.
	 */
	public void changeConditionBsnCryRedValue(Long needCaclConditionTypeID, Long conditionTypeID, BigDecimal bsnCurMoney)
			throws Throwable {
		this.conditionTypeID = conditionTypeID;
		this.loadConditionType();

		SortCriteria[] sc = new SortCriteria[2];
		sc[0] = new SortCriteria("Step", true);
		sc[1] = new SortCriteria("Counter", true);

		DataTable condRst = this.technologyData._conditionRecordRst;
		int[] condRstIndex = condRst.fastFilter("POID", this.technologyData.currentOid);
		condRstIndex = condRst.fastSort(condRstIndex, sc);
		this.technologyData._conidtionRecordRst_POID_RowIndexes = condRstIndex;

		EGS_ConditionTechCalStructure cts = this.technologyData
				.getConditionTechnologyCalStructure(this.technologyData.currentOid, condRst, condRstIndex);

		this.technologyData.reSetConditionTechnologyStructrueValue(cts);

		if (this.technologyData.application.equalsIgnoreCase("M")
				&& this.technologyData.CheckConditionTypeIsPriceCondition(this.conditionTypeID)) {
			cts.setBusinessCryNetMoney(bsnCurMoney);
			cts.setBusinessCryPrUnitNetPrice(
					cts.getBusinessCryNetMoney().divide(cts.getBusinessQuantity4PriceUnitID(), 2, RoundingMode)
							.multiply(cts.getPriceUnitQuantity()));
		}
		int cnt = condRstIndex.length;
		for (int i = 0; i < cnt; i++) {
			int rowIndex = condRstIndex[i];
			this.conditionTypeID = condRst.getLong(rowIndex, "ConditionTypeID");
			this.loadConditionType();

			this.calcConditionRecordValue(rowIndex);
		}

		this.technologyData.afterCalOneBusinessDtl();
	}

	/**
	 * Returns the base amount of the item's first row of the given type through
	 * calcBaseValueFormula, or zero when no such row exists.
	 */
	public BigDecimal dealGroupConditionBaseValue_oneBusinessDtl(Long dtlConditionTypeID) throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;
		String[] key = {"POID", "ConditionTypeID"};
		Object[] value = {this.technologyData.currentOid, dtlConditionTypeID};

		int[] conditionTypeRowIndexes = condRst.fastFilter(key, value);
		if (conditionTypeRowIndexes.length == 0) {
			return BigDecimal.ZERO;
		}
		int aimRow = conditionTypeRowIndexes[0];
		return this.calcBaseValueFormula(aimRow);
	}

	/**
	 * An empty or "_" formula sums all earlier steps without typeless rows; any other formula is
	 * evaluated instead. StepFrom and StepEnd are ignored here.
	 */
	private BigDecimal calcBaseValueFormula(int row) throws Throwable {
		DataTable condRst = this.technologyData._conditionRecordRst;
		String baseFormula = condRst.getString(row, "ConditionbaseValueFormula");
		BigDecimal value = BigDecimal.ZERO;
		if (baseFormula.length() == 0 || baseFormula.equalsIgnoreCase("_")) {
			// 直接加起来
			value = this.sumStepAmount(0, condRst.getInt(row, "Step") - 1, row, true);
		} else {
			value = TypeConvertor.toBigDecimal(this.getMidContext().evalFormula(baseFormula,""));
		}

		return value;
	}

}
