/*
 * Builds data-element definitions for dictionary reference fields from a loaded solution's
 * metadata and writes them to an XML file. main loads the solution and collects a caption for each
 * qualifying data object. It then walks the static triple list and creates a Long, Dict-controlled
 * Domain keyed by the dictionary key, plus a DataElement keyed by the field key that points at
 * that domain. The static maps are filled as a side effect, and dataElements is serialized and
 * saved under the first solution path.
 */
package com.vellelia.erp.dataelement;

import com.vellelia.erp.dataelement.action.DataElementAction;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.FileUtil;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaExtFormList;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.ImmutableTriple;
import org.apache.commons.lang3.tuple.Triple;

public class DicDataElementDomain3 {


	/**
	 * Set once in main before any lookup, and used by the rest of main for every form and
	 * data-object query.
	 */
	private static IMetaFactory metaFactory;
	/**
	 * Keyed by field key (the triple's middle element); LinkedHashMap keeps the order in which
	 * keys are first inserted for whoever iterates it.
	 */
	public static Map<String, DataElement> dataElements = new LinkedHashMap<String, DataElement>();
	/**
	 * Keyed by dictionary key (the triple's left element), so fields that share a dictionary share
	 * one entry here.
	 */
	public static Map<String, Domain> domains = new LinkedHashMap<String, Domain>();

	public static void main(String[] args) throws Throwable {
		// Together with the print at the end, this brackets the run with start and finish
		// timestamps.
		System.out.println(new Date());

		// The returned array must hold at least one path, since index 0 is later used as the
		// output directory.
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(args);
		metaFactory = MetaUtils.loadSolution(solutionPath);
		
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		MetaExtFormList extFormList = metaFactory.getExtFormList();
		// Adds every extension form into the main form list through the generic collection's add,
		// treating both kinds as one keyed collection.
		extFormList.forEach(((GenericKeyCollection) metaFormList)::add);
		
		// Dictionary key to display caption, filled only for data objects that pass the
		// secondary-type filter below.
		Map<String, String> dicCaptions = new HashMap<>();
		
		for (MetaDataObjectProfile _metaDataObjectProfile : metaFactory.getDataObjectList()) {
			// Only secondary types 3, 4 and 5 are kept; every other data object is skipped before
			// any caption lookup.
			if (_metaDataObjectProfile.getSecondaryType() != 3 && _metaDataObjectProfile.getSecondaryType() != 4
					&& _metaDataObjectProfile.getSecondaryType() != 5) {
				continue;
			}
			String itemKey = _metaDataObjectProfile.getKey();
			String caption = _metaDataObjectProfile.getCaption();
			// The profile's own caption wins; the form caption is only a fallback when the profile
			// caption is blank or null.
			if (!StringUtil.isBlankOrNull(caption)) {
				dicCaptions.put(itemKey, _metaDataObjectProfile.getCaption());
			} else {
				String formKey = _metaDataObjectProfile.getFormKey();
				// With neither a caption nor a form key there is nothing to look up, so the key
				// gets no entry and later lookups for it return null.
				if (StringUtil.isBlankOrNull(formKey)) {
					continue;
				}
				MetaForm mForm = metaFactory.getMetaForm(formKey);
				dicCaptions.put(itemKey, mForm.getCaption());
			}
		}

		// Iterates the static list, which the class's static initializer has already filled before
		// main runs.
		for (Triple<String, String, String> triple : List) {
			// Entries whose field key equals the marker string, ignoring case, produce neither a
			// domain nor a data element.
			if(triple.getMiddle().equalsIgnoreCase("不需要")) {
				continue;
			}
			String itemKey = triple.getLeft();

			// True only when "__Dic" occurs after the first character; for "FI_Voucher__Dic"
			// indexOf returns 10, so the flag is true, while "Customer" gives -1 and false.
			boolean __dic = itemKey.indexOf("__Dic") > 0;
			
			// A fresh Domain is built for every triple, even when the dictionary key repeats.
			// "Customer" appears in seven entries, so domains.put replaces the value six times but
			// keeps its original position in the LinkedHashMap.
			Domain domain = new Domain(itemKey);
			domain.setItemKey(itemKey);
			domain.setDataType("Long");
			// May be null when no qualifying data object supplied a caption for this key; the
			// check below only reports that case and does not stop the run.
			domain.setCaption(dicCaptions.get(itemKey));
			domain.setControlType("Dict");
			domains.put(itemKey, domain);
			// Prints the dictionary key with a notice when the caption is blank or null by
			// StringUtil's rules, so gaps show up in the console.
			if (StringUtil.isBlankOrStrNull(dicCaptions.get(itemKey))) {
				System.out.println(itemKey + "没有caption");
			}

			// The data element is named by the field key and linked to its dictionary key through
			// setDomain. For example, "PayerID" links to domain "Customer".
			DataElement dataElement = new DataElement(triple.getMiddle());
			dataElement.setDomain(itemKey, null);
			dataElement.setCaption(dicCaptions.get(itemKey));
			// A repeated field key would replace the earlier element in this map.
			dataElements.put(triple.getMiddle(), dataElement);

		}
		// Serializes the accumulated dataElements map through DataElementAction and turns the
		// result into the XML text that is written out.
		String str = new DataElementAction().toString(DicDataElementDomain3.dataElements).toString();
		// Overwrites or creates the output file inside the first solution directory.
		FileUtil.String2File(str, solutionPath[0] + "/字典常用字段Dic_DataElementDef.xml");

		System.out.println(new Date());
	}

	/**
	 * Each triple is (dictionary key, field key, code-field key); the voucher entries carry an
	 * empty third element.
	 */
	private static final List<Triple<String, String, String>> List = new ArrayList<Triple<String, String, String>>();

	static {
		// Left is the dictionary that the field references, middle is the field that becomes a
		// data element, right is the matching code field.
		Triple<String, String, String> triple = new ImmutableTriple<String, String, String>("Customer",
				"SoldToPartyID", "SoldToPartyCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("Customer", "ShipToPartyID", "ShipToPartyCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("Customer", "PayerID", "PayerCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("Customer", "ReceiveBillingID", "ReceiveBillingCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("Customer", "EndorserID", "EndorserCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("Vendor", "EndorseeID", "EndorseeCode");
		List.add(triple);

		triple = new ImmutableTriple<String, String, String>("Currency", "FirstLocalCurrencyID",
				"FirstLocalCurrencyCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("Currency", "SecondLocalCurrencyID",
				"SecondLocalCurrencyCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("Currency", "ThirdLocalCurrencyID",
				"ThirdLocalCurrencyCode");
		List.add(triple);
		
		triple = new ImmutableTriple<String, String, String>("FI_PaymentTerm", "ActualPaymentTermID", "ActualPaymentTermCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("FI_PaymentTerm", "InstallmentPaymentTermID", "InstallmentPaymentTermCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("FI_PaymentTerm", "InstallmentReceiptTermID", "InstallmentReceiptTermCode");
		List.add(triple);

		// Keys ending in "__Dic" reach the caption map only if a data object with exactly that key
		// passes the secondary-type filter. Otherwise the domain is still created, but its caption
		// is null.
		triple = new ImmutableTriple<String, String, String>("FI_Voucher__Dic", "ReversalDocumentSOID", "");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("Account", "ReversalAccountID", "ReversalAccountCode");
		List.add(triple);

		triple = new ImmutableTriple<String, String, String>("CostCenter", "RpbCostCenterID", "RpbCostCenterCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("FI_BankAccount__Dic", "DrawBankAccountSOID", "DrawBankAccountDocNo");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("FI_BankAccount__Dic", "PayBankAccountSOID", "PayBankAccountDocNo");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("FI_BankAccount__Dic", "AcptBankAccountSOID", "AcptBankAccountDocNo");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("FI_BankAccount__Dic", "ReceiveBankAccountSOID", "ReceiveBankAccountDocNo");
		List.add(triple);

		triple = new ImmutableTriple<String, String, String>("HR_Employee", "PurchaserID", "PurchaserCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("Company", "TradePartnerID", "TradePartnerCode");
		List.add(triple);
		
		triple = new ImmutableTriple<String, String, String>("FI_Voucher__Dic", "NextPeriodVoucherSOID", "");
		List.add(triple);

		triple = new ImmutableTriple<String, String, String>("FI_Voucher__Dic", "ClearingVoucherSOID", "");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("FI_VoucherDtl__Dic", "ClearingVoucherDtlOID", "");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("FI_Voucher__Dic", "PaymentVoucherSOID", "");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("FI_VoucherDtl__Dic", "PaymentVoucherDtlOID", "");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("FI_Voucher__Dic", "ReferenceVoucherSOID", "");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("FI_Voucher__Dic", "ReceiveVoucherSOID", "");
		List.add(triple);

		triple = new ImmutableTriple<String, String, String>("FI_Voucher__Dic", "TwoStepPaymentVoucherSOID", "");
		List.add(triple);
		
		triple = new ImmutableTriple<String, String, String>("AM_AssetCard__Dic", "SettleReceiverID", "SettleReceiverCode");
		List.add(triple);

		triple = new ImmutableTriple<String, String, String>("AM_AssetCard__Dic", "MultipleAssetCardSOID", "MultipleAssetCardDocNo");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("AM_AssetCard__Dic", "TransferAssetCardSOID", "TransferAssetCardDocNo");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("AM_AssetCard__Dic", "MultipleTransferAssetCardSOID", "MultipleTransferAssetCardDocNo");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("AM_AssetCard__Dic", "ReceiveAssetCardSOID", "ReceiveAssetCardDocNo");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("AM_AssetCard__Dic", "MultipleReceiveAssetCardSOID", "MultipleReceiveAssetCardDocNo");
		List.add(triple);

		triple = new ImmutableTriple<String, String, String>("Unit", "AssetUnitID", "AssetUnitCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("AM_DepreciationArea", "FromNBVDepreciationAreaID", "FromNBVDepreciationAreaCode");
		List.add(triple);
		
		triple = new ImmutableTriple<String, String, String>("AM_TransactionType", "TransferTransactionTypeID", "TransferTransactionTypeCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("AM_TransactionType", "SameYearTransactionTypeID", "SameYearTransactionTypeCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("AM_TransactionType", "RetirementTransactionTypeID", "RetirementTransactionTypeCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("AM_TransactionType", "AcquisitionTransactionTypeID", "AcquisitionTransactionTypeCode");
		List.add(triple);
		
		triple = new ImmutableTriple<String, String, String>("CompanyCode", "ReceiveCompanyCodeID", "ReceiveCompanyCodeCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("FI_HouseBank", "ReceiveHouseBankID", "ReceiveHouseBankCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("FI_BankCode", "ReceiveBankCodeID", "ReceiveBankCodeCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("Account", "ReceiveAccountID", "ReceiveAccountCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("FI_SpecialGL", "DraftAPSpecialGLID", "DraftAPSpecialGLCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("FI_SpecialGL", "DraftARSpecialGLID", "DraftARSpecialGLCode");
		List.add(triple);

		triple = new ImmutableTriple<String, String, String>("AccountChart", "CountryAccountChartID", "CountryAccountChartCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("Account", "CountryAccountID", "CountryAccountCode");
		List.add(triple);
		
		triple = new ImmutableTriple<String, String, String>("HR_Employee", "SalemanID", "SalemanCode");
		List.add(triple);

		triple = new ImmutableTriple<String, String, String>("Unit", "WeightUnitID", "WeightUnitCode");
		List.add(triple);
		triple = new ImmutableTriple<String, String, String>("Unit", "VolumeUnitID", "VolumeUnitCode");
		List.add(triple);
		
		// The last entry. Once the static block ends, the list is complete, and main reads it in
		// this order, so output order follows this listing.
		triple = new ImmutableTriple<String, String, String>("Customer", "CustomerHierarchyID", "CustomerHierarchyCode");
		List.add(triple);
	}
}
