/*
 * Condition technique helpers for one business row, plus a routine that copies condition values
 * into a profit segment voucher. intConditionTechnologyData prepares ConditionTechnologyData for a
 * single business OID. getTaxMoneyRecord and getConditionRecord build a ConditionTechnology on
 * that data to get a tax record or a condition record table. resetBusinessFieldValue writes
 * calculated values back into the document fields named by a key map. updateCOPAVoucherData adds
 * sale order or billing condition values into the voucher's money fields.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.basis.organization.OrganizationFormula;
import com.vellelia.erp.billentity.COPA_ProfitSegmentVoucher;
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
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class ConditionOneLineUtil {
	/**
	 * SetValueFields maps a logical value name to a document field key, and TechnologySturValue is
	 * read by that field key; each name present is copied into the BusinessOID row, and absent
	 * names are skipped.
	 */
	public static void resetBusinessFieldValue(RichDocumentContext Context,RichDocument Document, Long BusinessOID, HashMapKeyIgnoreCase<String> SetValueFields, HashMapKeyIgnoreCase<Object> TechnologySturValue, boolean ValueHasChanged) throws Throwable {
		if(SetValueFields.containsKey("ConditionValue")){
			String Key = SetValueFields.get("ConditionValue");
			// Most fields are written with setValueNoChanged; only net money uses setValue, and
			// only when ValueHasChanged is true.
			Document.setValueNoChanged(Key, BusinessOID, TechnologySturValue.get(Key));
		}
		if(SetValueFields.containsKey("BusinessCryPrUnitNetPrice")){
			String Key = SetValueFields.get("BusinessCryPrUnitNetPrice");
			Document.setValueNoChanged(Key, BusinessOID, TechnologySturValue.get(Key));
		}
		if(SetValueFields.containsKey("ConditionValueCurrencyID")){
			String Key = SetValueFields.get("ConditionValueCurrencyID");
			Document.setValueNoChanged(Key, BusinessOID, TechnologySturValue.get(Key));
		}
		if(SetValueFields.containsKey("ConditionValueQuantity")){
			String Key = SetValueFields.get("ConditionValueQuantity");
			Document.setValueNoChanged(Key, BusinessOID, TechnologySturValue.get(Key));
		}	
		if(SetValueFields.containsKey("ConditionValueUnitID")){
			String Key = SetValueFields.get("ConditionValueUnitID");
			Document.setValueNoChanged(Key, BusinessOID, TechnologySturValue.get(Key));
		}

        String PIR = "PurchaseInfoRecordID";
        if (SetValueFields.containsKey(PIR)) {
            String Key = SetValueFields.get(PIR);
            Object value = TechnologySturValue.get(Key);
            // The purchase info record is written only when its Long value differs from the
            // current one, using the context-aware overload at the row's bookmark.
            int bkmk = Document.getBookMarkByOID(Key, BusinessOID);
            if (!TypeConvertor.toLong(Document.getValue(Key, BusinessOID)).equals(TypeConvertor.toLong(value))) {
                Document.setValueNoChanged(Context, Key, bkmk, value , true);
            }
        }        
        String qty = "BusinessQuantity";
        boolean isChangeQty = true;
		SetValueFields.containsKey(qty);
        // Net money is the one field whose write method depends on ValueHasChanged.
        if (isChangeQty && SetValueFields.containsKey("BusinessCryNetMoney")) {
            String Key = SetValueFields.get("BusinessCryNetMoney");
            Object _value = TechnologySturValue.get(Key);
            if(ValueHasChanged) {
            	Document.setValue(Key, BusinessOID, _value);
            }
            else {
            	Document.setValueNoChanged(Key, BusinessOID, _value);
            }
            
        }
        if (isChangeQty && SetValueFields.containsKey("BusinessCryTaxMoney")) {
            String Key = SetValueFields.get("BusinessCryTaxMoney");
            Document.setValueNoChanged(Key, BusinessOID, TechnologySturValue.get(Key));
        }
	}
	
	/**
	 * Reads the condition-type-to-money-field mapping for application "V" and the voucher's
	 * operating concern; with no mapping rows, the voucher is left unchanged.
	 */
	public void updateCOPAVoucherData(Env ctx, RichDocument caller, COPA_ProfitSegmentVoucher document) throws Throwable {
		RichDocumentContext context = document.document.getContext();
		String _Application = "V";
		Long _operatingConcernID = document.getOperatingConcernID();
		List<ECOPA_CondToMoneyValFld> _CondToMoneyValFld = ECOPA_CondToMoneyValFld.loader(context).Application(_Application)
				.OperatingConcernID(_operatingConcernID).loadList();
		if (_CondToMoneyValFld == null || _CondToMoneyValFld.size() == 0) {
			return;
		}
		HashMap<Long, String> _CTypeFieldMap = new HashMap<Long, String>();
		String _moneyValueFieldKey = "";
		Long _ConditionTypeID;
		// If two mapping rows share a condition type, the later row's field key wins.
		for (ECOPA_CondToMoneyValFld _ECOPA_CondToMoneyValFld : _CondToMoneyValFld) {
			_CTypeFieldMap.put(_ECOPA_CondToMoneyValFld.getConditionTypeID(),
					_ECOPA_CondToMoneyValFld.getMoneyValueFieldKey());
		}
		String _FormKey = document.getBusinessFormKey();
		List<EGS_ConditionRecord> _CndRecordList = null;
		BigDecimal _Direction = BigDecimal.ONE;
		// Only sale orders and sale billings are handled: each reads the detail row's direction
		// from its own field and takes that row's condition records; any other form key raises
		// message SYSTEM341.
		if (_FormKey.equalsIgnoreCase("SD_SaleOrder")) {
			Long _dtlOID = document.getSaleOrderDtlOID();
			SD_SaleOrder _SD_SaleOrder = SD_SaleOrder.parseDocument(caller);
			_Direction = TypeConvertor.toBigDecimal(caller.getValue("Direction", _dtlOID));
			_CndRecordList = _SD_SaleOrder.egs_conditionRecords("POID", _dtlOID);
		} else if (_FormKey.equalsIgnoreCase("SD_SaleBilling")) {
			Long _dtlOID = document.getSaleBillingDtlOID();
            _Direction = TypeConvertor.toBigDecimal(caller.getValue("Dtl_Direction", _dtlOID));
            SD_SaleBilling _SD_SaleBilling = SD_SaleBilling.parseDocument(caller);
			_CndRecordList = _SD_SaleBilling.egs_conditionRecords("POID", _dtlOID);			
		} else {
			MessageFacade.throwException("SYSTEM341");
		}
		if (_CndRecordList == null || _CndRecordList.size()==0)return;
		BigDecimal _rsValue1;
		for (EGS_ConditionRecord _ConditionRecord : _CndRecordList){ 
			_ConditionTypeID = _ConditionRecord.getConditionTypeID();
			if (!_CTypeFieldMap.containsKey(_ConditionTypeID)) {
				continue;
			}						
			// Each mapped record adds its business-currency value times the direction, converted
			// by the exchange rate when the voucher and record currencies differ, to the field's
			// current value. Records of the same type therefore add up, e.g. 100 with direction -1
			// and rate 7 adds -700.
			_rsValue1 = _ConditionRecord.getConditionBusinessCryRedValue().multiply(_Direction);
			if(!document.getCurrencyID().equals(document.getRecordCurrencyID())) {
				_rsValue1 = _rsValue1.multiply(document.getExchangeRate());  
			}
			_moneyValueFieldKey = _CTypeFieldMap.get(_ConditionTypeID);
			document.setValue(_moneyValueFieldKey, document.getOID(),
					_rsValue1.add(TypeConvertor.toBigDecimal(document.getValue(_moneyValueFieldKey))));
		}
	}   
	
	/**
	 * Builds a DataTable with the structure of the EGS_ConditionTableFields meta table on the
	 * ConditionTechnologyCalStructure form.
	 */
	public static DataTable genConditionValueTable(IMetaFactory _MetaFactory) throws Throwable {
		MetaForm _MetaForm = _MetaFactory.getMetaForm("ConditionTechnologyCalStructure");
		MetaTable _MetaTable = _MetaForm.getMetaTable("EGS_ConditionTableFields");
		DataTable _DataTable = ERPDataTableUtil.generateDataTable(_MetaTable);		
		return _DataTable;
	}   
	
	/**
	 * Uses the same map key rule as the multi-row builder: the form's source key plus
	 * "_ConditionTechnologyCalStructure_Map".
	 */
	public static ConditionTechnologyData  intConditionTechnologyData(RichDocumentContext Context, Long BusinessOID, Long ProcedureOID, boolean needCalPrice) throws Throwable {
		RichDocument _Document = Context.getRichDocument();
		String _FormKey = IDLookup.getSourceKey(_Document.getMetaForm());
		return intConditionTechnologyData(Context, BusinessOID, ProcedureOID, _FormKey+"_ConditionTechnologyCalStructure_Map",needCalPrice);
	}

	public static ConditionTechnologyData intConditionTechnologyData(RichDocumentContext Context, Long BusinessOID, Long ProcedureOID, String MapKey, boolean needCalPrice) throws Throwable {
		ConditionTechnologyData _ConditionTechnologyData = new ConditionTechnologyData(Context);
		EGS_Procedure _Procedure = EGS_Procedure.loader(Context).OID(ProcedureOID).loadNotNull();
		_ConditionTechnologyData.initOneDtl(BusinessOID, ProcedureOID, _Procedure.getProcedureUsage(), _Procedure.getApplication(), MapKey, needCalPrice);
		return _ConditionTechnologyData;
	}
	
	public static EGS_ConditionRecord getTaxMoneyRecord(RichDocumentContext _context, Long _OrganizationID, Long _BusinessOID) throws Throwable{					
		// The procedure is the organization's country tax procedure, and the data is built with
		// needCalPrice set to true.
		Long _ProcedureOID = new OrganizationFormula(_context).getCountryTaxProcedureID(_OrganizationID);
		ConditionTechnologyData _ConditionTechnologyData = intConditionTechnologyData(_context,  _BusinessOID, _ProcedureOID, true);		
		ConditionTechnology _ConditionTechnology = new ConditionTechnology(_context, _ConditionTechnologyData);
		EGS_ConditionRecord _TaxMoney = _ConditionTechnology.getTaxMoney();
		
		List<EGS_ConditionRecord> _egs_conditionRecords = _TaxMoney.egs_conditionRecords();
        ConditionType _ConditionType;
        Long _ConditionTypeID;
        // Returns the first record whose condition type has category "D", compared ignoring case,
        // or null when there is none; a condition type is loaded for each record checked.
        for (EGS_ConditionRecord _conditionRecord : _egs_conditionRecords) {
            _ConditionTypeID = _conditionRecord.getConditionTypeID();
            _ConditionType = ConditionType.loader(_context).load(_ConditionTypeID);
            if (_ConditionType.getConditionCategory().equalsIgnoreCase("D")) {
                return _conditionRecord;
            }
        }
        return null;
	}

    public static DataTable getConditionRecord(RichDocumentContext context, Long procedureOID, Long businessOID)throws Throwable {
        // A non-positive procedure OID gives null without building any data.
        if (procedureOID <= 0)
            return null;

        ConditionTechnologyData data = intConditionTechnologyData(context, businessOID, procedureOID, true);
        // The calculation structure for this business OID is generated without data before
        // ConditionTechnology reads the condition records.
        data.genConditionTechnologyCalStructure_noData(data.getBusinessOID());
        ConditionTechnology technology = new ConditionTechnology(context, data);
        DataTable dt = technology.getConditionRecord(procedureOID);
        RichDocument document = context.getRichDocument();
        // The three condition process tables are flagged dirty only when the document holds
        // EGS_CndProcessFieldDtl; the other two tables are not checked.
        if (document.getDataTable("EGS_CndProcessFieldDtl")!= null) {
            document.addDirtyTableFlag("EGS_CndProcessFieldDtl");
            document.addDirtyTableFlag("EGS_CndProcessAccessSqnDtl");
            document.addDirtyTableFlag("EGS_CndProcessConditionDtl");
        }
        return dt;
    }

}
