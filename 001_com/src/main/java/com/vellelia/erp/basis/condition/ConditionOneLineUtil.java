/*
 * Helpers around condition technology for sales and profitability documents.
 * resetBusinessFieldValue copies computed values back onto one document row. updateCOPAVoucherData
 * adds condition amounts from a sales order or billing line into a profitability segment voucher's
 * money fields. The intConditionTechnologyData overloads build a ConditionTechnologyData for one
 * detail line from a pricing procedure. getTaxMoneyRecord and getConditionRecord pass that data to
 * ConditionTechnology to fetch a tax record or the condition record table. genConditionValueTable
 * makes a table from the calculation structure's metadata.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.basis.organization.OrganizationFormula;
import com.vellelia.erp.billentity.COPA_ProfitSegmentVoucher;
import com.vellelia.erp.billentity.ConditionRecord;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.ECOPA_CondToMoneyValFld;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_Procedure;
import com.vellelia.erp.billentity.SD_SaleBilling;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ConditionOneLineUtil {

	// 重置profile字段的值
	public static void resetBusinessFieldValue(RichDocumentContext _context, RichDocument document, Long addRowOID,
                                               HashMapKeyIgnoreCase<String> fieldMap, HashMapKeyIgnoreCase<Object> busFieldMap,
                                               boolean ignoreProcedure) throws Throwable {

		// fieldMap names which document field plays each role, and busFieldMap holds the new value
		// under that same field key. Each role present is written onto row addRowOID; absent roles
		// are left untouched.
		if (fieldMap.containsKey("ConditionValue")) {
			String targetFieldKey = fieldMap.get("ConditionValue");
			document.setValueNoChanged(targetFieldKey, addRowOID, (busFieldMap.get(targetFieldKey)));
		}
		if (fieldMap.containsKey("BusinessCryPrUnitNetPrice")) {
			String targetFieldKey = fieldMap.get("BusinessCryPrUnitNetPrice");
			document.setValueNoChanged(targetFieldKey, addRowOID, busFieldMap.get(targetFieldKey));
		}
		if (fieldMap.containsKey("ConditionValueCurrencyID")) {
			String targetFieldKey = fieldMap.get("ConditionValueCurrencyID");
			document.setValueNoChanged(targetFieldKey, addRowOID, busFieldMap.get(targetFieldKey));
		}
		if (fieldMap.containsKey("ConditionValueQuantity")) {
			String targetFieldKey = fieldMap.get("ConditionValueQuantity");
			document.setValueNoChanged(targetFieldKey, addRowOID, busFieldMap.get(targetFieldKey));
		}
		if (fieldMap.containsKey("ConditionValueUnitID")) {
			String targetFieldKey = fieldMap.get("ConditionValueUnitID");
			document.setValueNoChanged(targetFieldKey, addRowOID, busFieldMap.get(targetFieldKey));
		}
		// The purchase info record is written only when its Long value differs from the current
		// one, through the bookmark-based setter that also takes the context.
		if (fieldMap.containsKey("PurchaseInfoRecordID")) {
			String targetFieldKey = fieldMap.get("PurchaseInfoRecordID");
			Object targetValue = busFieldMap.get(targetFieldKey);
			int bookMarkByOID = document.getBookMarkByOID(targetFieldKey, addRowOID);
			Object value = document.getValue(targetFieldKey, addRowOID);
			Long targetEntityID = TypeConvertor.toLong(targetValue);
			Long documentID = TypeConvertor.toLong(value);
			if (!documentID.equals(targetEntityID)) {
				document.setValueNoChanged(_context, targetFieldKey, bookMarkByOID, targetValue, true);
			}
		}
		boolean userQuantity = true;
		if (fieldMap.containsKey("BusinessQuantity")) {
		}

		if (userQuantity && fieldMap.containsKey("BusinessCryNetMoney")) {
			String targetFieldKey = fieldMap.get("BusinessCryNetMoney");
			Object targetValue = busFieldMap.get(targetFieldKey);
			// With ignoreProcedure the net money goes through setValue rather than the
			// setValueNoChanged used for every other role.
			if (ignoreProcedure) {
				document.setValue(targetFieldKey, addRowOID, targetValue);
			} else {
				document.setValueNoChanged(targetFieldKey, addRowOID, targetValue);
			}
		}
		if (userQuantity && fieldMap.containsKey("BusinessCryTaxMoney")) {
			String targetFieldKey = fieldMap.get("BusinessCryTaxMoney");
			document.setValueNoChanged(targetFieldKey, addRowOID, busFieldMap.get(targetFieldKey));
		}
	}

	public void updateCOPAVoucherData(Env env, RichDocument document, COPA_ProfitSegmentVoucher copaVoucher)
			throws Throwable {

		RichDocumentContext mContext = copaVoucher.document.getContext();
		String application = "V";
		Long operatingConcernID = copaVoucher.getOperatingConcernID();
		// Mapping rows for application "V" and the voucher's operating concern decide which
		// condition types feed which voucher money field; with none, the voucher is left as it is.
		List<ECOPA_CondToMoneyValFld> eCOPA_CondToMoneyValFldss = ECOPA_CondToMoneyValFld.loader(mContext)
				.Application(application).OperatingConcernID(operatingConcernID).loadList();
		if (eCOPA_CondToMoneyValFldss == null || eCOPA_CondToMoneyValFldss.size() == 0) {
			return;
		}
		HashMap<Long, String> condToMoneyValFldsss = new HashMap<Long, String>();
		// One field key per condition type; a later row with the same type replaces the earlier
		// key.
		for (ECOPA_CondToMoneyValFld eCOPA_CondToMoneyValFld : eCOPA_CondToMoneyValFldss) {
			condToMoneyValFldsss.put(eCOPA_CondToMoneyValFld.getConditionTypeID(),
					eCOPA_CondToMoneyValFld.getMoneyValueFieldKey());
		}
		String businessFormKey = copaVoucher.getBusinessFormKey();
		List<EGS_ConditionRecord> eGS_ConditionRecord_loaders = null;
		BigDecimal productDirection = BigDecimal.ONE;
		// The form key is compared ignoring case. The voucher's detail OID picks both the
		// direction value and the condition records whose POID is that line. Any other form raises
		// SYSTEM341.
		if (businessFormKey.equalsIgnoreCase("SD_SaleOrder")) {
			Long saleOrderDtlOID = copaVoucher.getSaleOrderDtlOID();
			SD_SaleOrder sDSaleOrder = SD_SaleOrder.parseDocument(document);
			productDirection = TypeConvertor.toBigDecimal(document.getValue("Direction", saleOrderDtlOID));
			eGS_ConditionRecord_loaders = sDSaleOrder.egs_conditionRecords("POID", saleOrderDtlOID);
		} else if (businessFormKey.equalsIgnoreCase("SD_SaleBilling")) {
			Long saleBillingDtlOID = copaVoucher.getSaleBillingDtlOID();
			productDirection = TypeConvertor.toBigDecimal(document.getValue("Dtl_Direction", saleBillingDtlOID));
			SD_SaleBilling sDSaleBilling = SD_SaleBilling.parseDocument(document);
			eGS_ConditionRecord_loaders = sDSaleBilling.egs_conditionRecords("POID", saleBillingDtlOID);
		} else {
			MessageFacade.throwException(
					"SYSTEM341", new Object[] {

			});
		}
		if (eGS_ConditionRecord_loaders == null || eGS_ConditionRecord_loaders.size() == 0) {
			return;
		}
		// Records whose type has no mapping are skipped. The reduced business-currency value is
		// multiplied by the direction, and then by the voucher's exchange rate when voucher and
		// record currencies differ. The result is added to the field's current value, so several
		// records of one type accumulate; e.g. 100 with direction -1 and rate 7 adds -700.
		for (EGS_ConditionRecord eGS_ConditionRecord : eGS_ConditionRecord_loaders) {
			Long conditionTypeID = eGS_ConditionRecord.getConditionTypeID();
			if (!condToMoneyValFldsss.containsKey(conditionTypeID)) {
				continue;
			}
			BigDecimal conditionValue = eGS_ConditionRecord.getConditionBusinessCryRedValue()
					.multiply(productDirection);
			if (!copaVoucher.getCurrencyID().equals(copaVoucher.getRecordCurrencyID())) {
				conditionValue = conditionValue.multiply(copaVoucher.getExchangeRate());
			}
			String fieldName = condToMoneyValFldsss.get(conditionTypeID);
			copaVoucher.setValue(fieldName, copaVoucher.getOID(), conditionValue
					.add(TypeConvertor.toBigDecimal(copaVoucher.getValue(fieldName))));
		}
	}

	/**
	 * Builds a DataTable from the metadata of table EGS_ConditionTableFields in form
	 * ConditionTechnologyCalStructure.
	 */
	public static DataTable genConditionValueTable(IMetaFactory metaFactory) throws Throwable {
		return ERPDataTableUtil.generateDataTable(metaFactory.getMetaForm("ConditionTechnologyCalStructure")
				.getMetaTable("EGS_ConditionTableFields"));
	}

	/*
	 * 为条件技术取数逻辑构造参数对象
	 */
	public static ConditionTechnologyData intConditionTechnologyData(RichDocumentContext _context, Long busiBillDtlOID,
                                                                     Long procedureID, boolean isQueryData) throws Throwable {
		// 拼接的Map的Key值 SD_SaleOrder_ConditionTechnologyCalStructure_Map
		String _formKey = IDLookup.getSourceKey(_context.getRichDocument().getMetaForm());

		// Delegates to the overload below, with the derived key serving as its table key.
		_formKey = _formKey + "_ConditionTechnologyCalStructure_Map";
		return intConditionTechnologyData(_context, busiBillDtlOID, procedureID, _formKey, isQueryData);
	}

	public static ConditionTechnologyData intConditionTechnologyData(RichDocumentContext _context, Long busiBillDtlOID,
                                                                     Long procedureID, String _tableKey, boolean isQueryData) throws Throwable {
		ConditionTechnologyData conditionTechnologyData = new ConditionTechnologyData(_context);

		// The procedure record supplies usage and application to initOneDtl, alongside the detail
		// OID, procedure ID, table key and query flag.
		EGS_Procedure eGS_ProcedureObject = EGS_Procedure.loader(_context).OID(procedureID).loadNotNull();
		conditionTechnologyData.initOneDtl(busiBillDtlOID, procedureID, eGS_ProcedureObject.getProcedureUsage(),
				eGS_ProcedureObject.getApplication(), _tableKey, isQueryData);
		return conditionTechnologyData;
	}

	public static EGS_ConditionRecord getTaxMoneyRecord(RichDocumentContext _context, Long countryID,
                                                        Long busiBillDtlOID) throws Throwable {
		// The tax procedure comes from the country through OrganizationFormula, and the data is
		// built in query mode.
		Long taxProcedureID = (new OrganizationFormula(_context)).getCountryTaxProcedureID(countryID);
		ConditionTechnologyData conditionTechnologyData = intConditionTechnologyData(_context, busiBillDtlOID,
				taxProcedureID, true);
		ConditionTechnology conditionTechnology = new ConditionTechnology(_context, conditionTechnologyData);
		ConditionRecord originRecord = conditionTechnology.getTaxMoney();
		Iterator<EGS_ConditionRecord> iterator = originRecord.egs_conditionRecords().iterator();

		// Scans the tax result's records in order, loading each one's condition type. Returns the
		// first whose category equals "D" ignoring case, or null if none does.
		EGS_ConditionRecord r;
		Long conditionTypeID;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			r = iterator.next();
			conditionTypeID = r.getConditionTypeID();
		} while (!(ConditionType.loader(_context).load(conditionTypeID).getConditionCategory()
				.equalsIgnoreCase("D")));

		return r;
	}

	public static DataTable getConditionRecord(RichDocumentContext _context, Long procedureID, Long busiBillDtlOID)
			throws Throwable {

		// A procedure ID of zero or less yields null without building anything.
		if (procedureID <= 0) {
			return null;
		}
		ConditionTechnologyData conditionTechnologyData = intConditionTechnologyData(_context, busiBillDtlOID,
				procedureID, true);
		// The calculation structure is generated without data for the business OID before the
		// condition record table is read for the procedure.
		conditionTechnologyData.genConditionTechnologyCalStructure_noData(conditionTechnologyData.getBusinessOID());
		ConditionTechnology conditionTechnology = new ConditionTechnology(_context, conditionTechnologyData);
		DataTable egsCndRecord = conditionTechnology.getConditionRecord(procedureID);
		RichDocument document = _context.getRichDocument();
		// When the document carries the process field table, that table and two related process
		// tables are flagged dirty.
		if (document.getDataTable("EGS_CndProcessFieldDtl") != null) {
			document.addDirtyTableFlag("EGS_CndProcessFieldDtl");
			document.addDirtyTableFlag("EGS_CndProcessAccessSqnDtl");
			document.addDirtyTableFlag("EGS_CndProcessConditionDtl");
		}
		return egsCndRecord;
	}
}
