/*
 * Helpers that write condition-calculation results back into a rich document.
 * pResetBusinessFieldValue copies computed values for one business detail row, found by OID, into
 * the document fields named by a map from logical name to field key. pResetHeadConditionFieldValue
 * sums detail-row columns and writes the totals and the currency into fixed head fields when the
 * form has them. isMultiLineInput tells callers whether the context is a batch run, marked by the
 * MultiProcess parameter that ConditionMultiLine sets, or a workflow mapping.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class ConditionFormulaUtil {

	/**
	 * Both maps ignore key case. _fieldKeyMap turns a logical name such as PriceUnitID into the
	 * form's field key, and _value holds the computed value under that field key. Only names
	 * present in _fieldKeyMap are written.
	 */
	public static void pResetBusinessFieldValue(RichDocumentContext _context,
			RichDocument _doc, Long businessOid, HashMapKeyIgnoreCase<String> _fieldKeyMap,
			HashMapKeyIgnoreCase<Object> _value, boolean isDescuss) throws Throwable {
		String fieldKey = "";

		if (_fieldKeyMap.containsKey("ConditionTypeValue")) {
			fieldKey = _fieldKeyMap.get("ConditionTypeValue");
			_doc.setValueNoChanged(fieldKey, businessOid, _value.get(fieldKey));
		}

		if (_fieldKeyMap.containsKey("ConditionTypeValue")) {
			fieldKey = _fieldKeyMap.get("ConditionTypeValue");
			_doc.setValueNoChanged(fieldKey, businessOid, _value.get(fieldKey));
		}

		if (_fieldKeyMap.containsKey("BusinessCryPrUnitNetPrice")) {
			fieldKey = _fieldKeyMap.get("BusinessCryPrUnitNetPrice");
			_doc.setValueNoChanged(fieldKey, businessOid, _value.get(fieldKey));
		}

		if (_fieldKeyMap.containsKey("PriceCurrencyID")) {
			fieldKey = _fieldKeyMap.get("PriceCurrencyID");
			_doc.setValueNoChanged(fieldKey, businessOid, _value.get(fieldKey));
		}

		if (_fieldKeyMap.containsKey("PriceUnitQuantity")) {
			fieldKey = _fieldKeyMap.get("PriceUnitQuantity");
			_doc.setValueNoChanged(fieldKey, businessOid, _value.get(fieldKey));
		}

		if (_fieldKeyMap.containsKey("PriceUnitID")) {
			fieldKey = _fieldKeyMap.get("PriceUnitID");
			_doc.setValueNoChanged(fieldKey, businessOid, _value.get(fieldKey));
		}

		if (_fieldKeyMap.containsKey("PurchaseInfoRecordID")) {
			fieldKey = _fieldKeyMap.get("PurchaseInfoRecordID");
			Object PurchaseInfoRecordID = _value.get(fieldKey);
			// The bookmark is looked up first because the context-aware setter below addresses the
			// row by bookmark, not by OID.
			int newBookMark = _doc.getBookMarkByOID(fieldKey, businessOid);
			// 获取item值与赋值目标值不一致才重新设置
			if (!TypeConvertor.toLong(_doc.getValue(fieldKey, businessOid))
					.equals(TypeConvertor.toLong(PurchaseInfoRecordID))) {
				_doc.setValueNoChanged(_context, fieldKey, newBookMark,
						PurchaseInfoRecordID, true);
			}
		}

		boolean isQuantityMoneyCal = true;
		if (_fieldKeyMap.containsKey("BusinessQuantity")) {
		}

		if (isQuantityMoneyCal) {
			if (_fieldKeyMap.containsKey("BusinessCryNetMoney")) {
				fieldKey = _fieldKeyMap.get("BusinessCryNetMoney");
				Object BusinessCryNetMoney = _value.get(fieldKey);
				// Net money is written with setValue only when isDescuss is true. Otherwise it is
				// written with setValueNoChanged, the same as tax money.
				if (isDescuss) {
					_doc.setValue(fieldKey, businessOid, BusinessCryNetMoney);
				} else {
					_doc.setValueNoChanged(fieldKey, businessOid, BusinessCryNetMoney);
				}
			}

			if (_fieldKeyMap.containsKey("BusinessCryTaxMoney")) {
				fieldKey = _fieldKeyMap.get("BusinessCryTaxMoney");
				_doc.setValueNoChanged(fieldKey, businessOid, _value
						.get(fieldKey));
			}
		}

	}

	/**
	 * Recomputes head totals from the detail table that owns the MaterialID field. Rows are summed
	 * only when a BusinessQuantity column can be resolved. Otherwise the net and tax totals stay
	 * zero, but they are still written to the head fields when those fields exist.
	 */
	public static void pResetHeadConditionFieldValue(RichDocument _doc,
			IDLookup _sic, HashMapKeyIgnoreCase<String> _fieldKeyMap) throws Throwable {
		String columnKey = null;
		Object value = null;

		// 计算表头的业务数量汇总
		columnKey = null;
		String fieldKey = _fieldKeyMap.get("BusinessQuantity");
		if (!ERPStringUtil.isBlankOrNull(fieldKey)) {
			columnKey = _sic.getColumnKeyByFieldKey(fieldKey);
		}

		// 计算净值总金额
		// 初始化税值
		String columnKey_TAX = null;
		BigDecimal businessQuantity_TAX = BigDecimal.ZERO;
		BigDecimal path_TAX = BigDecimal.ZERO;

		String fieldKey_TAX = _fieldKeyMap.get("BusinessCryTaxMoney");
		if (!ERPStringUtil.isBlankOrNull(fieldKey_TAX)) {
			columnKey_TAX = _sic.getColumnKeyByFieldKey(fieldKey_TAX);
		}

		BigDecimal netMoney = BigDecimal.ZERO;
		BigDecimal businessQuantity = BigDecimal.ZERO;
		BigDecimal path = BigDecimal.ZERO;
		DataTable process_Data = null;
		// Example: rows with net money 100 and 50 and tax 13 and 6.5 give a net total of 150 and a
		// tax total of 19.5. A net or tax column that resolves to null skips that sum, and its
		// total stays zero.
		if (columnKey != null) {
			String fieldKeyColumnKey = _sic.getColumnKeyByFieldKey(_fieldKeyMap.get("BusinessCryNetMoney"));
			process_Data = _doc.getDataTable(_sic.getTableKeyByFieldKey(_fieldKeyMap.get("MaterialID")));
			int rowIndex = 0;
			for (rowIndex = 0; rowIndex < process_Data.size(); rowIndex++) {

				path = process_Data.getNumeric(rowIndex, columnKey);
				businessQuantity = businessQuantity.add(path);
				
				if (fieldKeyColumnKey != null) {
					path = process_Data.getNumeric(rowIndex, fieldKeyColumnKey);
					netMoney = netMoney.add(path);
				}
				if (columnKey_TAX != null) {
					path_TAX = process_Data.getNumeric(rowIndex, columnKey_TAX);
					businessQuantity_TAX = businessQuantity_TAX.add(path_TAX);
				}
			}
		}

		// 对表头进行赋值
		String fieldKey_Target = "ConditionBsnCryNetMoney_Head";
		// Head fields are written only if the form declares them, so forms without these fields
		// are left unchanged.
		if (_sic.getFieldKeys().contains(fieldKey_Target)) {
			value = netMoney;
			_doc.setHeadFieldValue(fieldKey_Target, value);
		}

		// 计算表头的货币汇总
		columnKey = null;
		fieldKey = _fieldKeyMap.get("BusinessCurrencyID");
		if (!ERPStringUtil.isBlankOrNull(fieldKey)) {
			columnKey = _sic.getColumnKeyByFieldKey(fieldKey);
		}

		// The currency is read from the head through the detail-level field key and copied to the
		// head currency field. The tax total and the second currency field are written together,
		// and only when the tax head field exists.
		if (columnKey != null) {
			value = _doc.getHeadFieldValue(fieldKey);

			fieldKey_Target = "ConditionBsnCurrencyID_Head";
			if (_sic.getFieldKeys().contains(fieldKey_Target))
				_doc.setHeadFieldValue(fieldKey_Target, value);
			
			fieldKey_Target = "ConditionBsnCryTaxMoney_Head";
			if (_sic.getFieldKeys().contains(fieldKey_Target)) {
				_doc.setHeadFieldValue(fieldKey_Target, businessQuantity_TAX);
				_doc.setHeadFieldValue("ConditionBsnCurrencyID2_Head", value);
			}
			
		}
	}

	/**
	 * True when the MultiProcess parameter converts to true, or when the document is a workflow
	 * mapping; false in all other cases.
	 */
	public static boolean isMultiLineInput(RichDocumentContext context)
			throws Throwable {
		boolean rbool = TypeConvertor.toBoolean(context.getParas("MultiProcess"));
		if (rbool)
			return true;

		if (context.getRichDocument().isWFMapping())
			return true;

		return false;
	}
}
