/*
 * Finds purchase order lines whose goods-receipt and invoice history no longer balance, and starts
 * the posting that settles them. getWhere reads the selection fields (company code, plus vendor,
 * plant, PO number, row and order date ranges). It builds a SQL condition from them and stores it
 * as a context parameter under "_HeadFilter". It also evaluates a formula that copies the range
 * values into properties. getAllSql reads that parameter key from its own context and appends it
 * to its query, so the filter only narrows the result when getWhere has run first. makeBill reads
 * company code, posting date and header text and hands them to GRIRLiquidationMid.
 */
package com.vellelia.erp.basis.integration.dict;

import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.basis.integration.igbill.GRIRLiquidationMid;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class GRIRLiquidation extends EntityContextAction {
	public GRIRLiquidation(RichDocumentContext context) throws Throwable {
		super(context);
	}

	String companyCodeFieldKey = "F_CompanyCodeID";

	public String getWhere() throws Throwable {

		// The company code is written back to the parent document's head field of the same key,
		// then used in both the formula and the SQL condition.
		Long CompanyCodeID = new DictionaryFunction(this.getMidContext()).getDictID("CompanyCodeID" + "_NODB4Other");
		this.getMidContext().getParentDocument()
				.setHeadFieldValue("CompanyCodeID" + "_NODB4Other", CompanyCodeID);
		// Two strings grow in parallel. emptyWhere is a formula of PropertySet calls joined by
		// "+", and headWhere is SQL. With company code 5 they start as
		// "PropertySet({F_CompanyCodeID},5)" and "head.CompanyCodeID=5".
		String emptyWhere = "PropertySet({" + companyCodeFieldKey + "}," + CompanyCodeID + ")";
		String headWhere = "head.CompanyCodeID" + "=" + CompanyCodeID;

		// Vendor
		headWhere += getVendorWhere();
		emptyWhere += "+" + "PropertySet({_Vendor_From},GetValue({VendorID_From_NODB4Other}))";
		emptyWhere += "+" + "PropertySet({_Vendor_To},GetValue({VendorID_To_NODB4Other}))";

		// Plant
		headWhere += getPlantWhere();
		emptyWhere += "+" + "PropertySet({_PlantID_From},GetValue({PlantID_From_NODB4Other}))";
		emptyWhere += "+" + "PropertySet({_PlantID_To},GetValue({PlantID_To_NODB4Other}))";

		// PONo
		headWhere += getPONoWhere();
		emptyWhere += "+" + "PropertySet({_PONo_From},GetValue({PONo_From_NODB4Other}))";
		emptyWhere += "+" + "PropertySet({_PONo_To},GetValue({PONo_To_NODB4Other}))";

		// RowNo
		headWhere += getRowNoWhere();

		// OrderDate
		headWhere += getOrderDateWhere();
		emptyWhere += "+" + "PropertySet({_OrderDate_From},GetValue({OrderDate_From_NODB4Other}))";
		emptyWhere += "+" + "PropertySet({_OrderDate_To},GetValue({OrderDate_To_NODB4Other}))";

		this.getMidContext().evalFormula(emptyWhere, "喜好");
		// The finished condition travels through this parameter rather than through the return
		// value, which is always "".
		this.getMidContext().getParentContextEnsure().setParas(headFilterParaKey, headWhere);

		return "";
	}

	/**
	 * getIntWhere takes the from and to field keys and the column to compare, here
	 * Head.DocumentDate.
	 */
	private String getOrderDateWhere() throws Throwable {
		String f_OrderDate = new DictionaryFunction(this.getMidContext()).getIntWhere(
				"OrderDate_From_NODB4Other",
				"OrderDate_To_NODB4Other", "Head.DocumentDate");

		return f_OrderDate;
	}

	private String getRowNoWhere() throws Throwable {
		String f_RowNo = new DictionaryFunction(this.getMidContext()).getIntWhere(
				"RowNo_From_NODB4Other", "RowNo_To_NODB4Other",
				"Dtl.Sequence");

		return f_RowNo;
	}

	/**
	 * Works like the date range, but as a string comparison on Head.DocumentNumber through
	 * getStringWhere.
	 */
	private String getPONoWhere() throws Throwable {
		String f_PONo = new DictionaryFunction(this.getMidContext()).getStringWhere(
				"PONo_From_NODB4Other", "PONo_To_NODB4Other",
				"Head.DocumentNumber");

		return f_PONo;
	}

	private String getVendorWhere() throws Throwable {
		String f_Vendor = "";

		DictionaryFunction dicFun = new DictionaryFunction(this.getMidContext());
		Long VendorFrom = dicFun.getDictID("VendorID_From_NODB4Other");
		Long VendorTo = dicFun.getDictID("VendorID_To_NODB4Other");

		// An ID of zero or less means the field was left empty; with both ends empty no vendor
		// condition is added.
		if (VendorFrom <= 0 && VendorTo <= 0) {
			return f_Vendor;
		}
		
		// When only one end is filled, the range collapses to that single vendor: from 0 and to 12
		// gives " And dtl.VendorID=12".
		if (VendorFrom <= 0 && VendorTo > 0) {
			VendorFrom = VendorTo;
		} else if (VendorFrom > 0 && VendorTo <= 0) {
			VendorTo = VendorFrom;
		}

		if (VendorFrom.equals(VendorTo)) {
			f_Vendor = " And dtl.VendorID" + "=" + VendorTo;
		} else {
			// For a true range both vendors are loaded for their codes, and getIDListSql turns the
			// code range into the rest of the condition.
			BK_Vendor VendorFromBillEntity = BK_Vendor.load(this.getMidContext(), VendorFrom);
			String CodeFrom = VendorFromBillEntity.getCode();
			BK_Vendor VendorToBillEntity = BK_Vendor.load(this.getMidContext(), VendorTo);
			String CodeTo = VendorToBillEntity.getCode();
			f_Vendor = " And dtl.VendorID" + dicFun.getIDListSql("BK_Vendor", CodeFrom, CodeTo);
		}

		return f_Vendor;
	}

	/**
	 * Mirrors getVendorWhere for plants: empty fields add nothing, one filled end means equality
	 * on dtl.PlantID, and two different plants become a code range resolved by getIDListSql over
	 * BK_Plant.
	 */
	private String getPlantWhere() throws Throwable {
		String f_Plant = "";

		DictionaryFunction dicFun = new DictionaryFunction(this.getMidContext());
		Long PlantFrom = dicFun.getDictID("PlantID_From_NODB4Other");
		Long PlantTo = dicFun.getDictID("PlantID_To_NODB4Other");

		if (PlantFrom <= 0 && PlantTo <= 0) {
			return f_Plant;
		}
		
		if (PlantFrom <= 0 && PlantTo > 0) {
			PlantFrom = PlantTo;
		} else if (PlantFrom > 0 && PlantTo <= 0) {
			PlantTo = PlantFrom;
		}

		if (PlantFrom.equals(PlantTo)) {
			f_Plant = " And dtl.PlantID" + "=" + PlantTo;
		} else {
			BK_Plant PlantFromBillEntity = BK_Plant.load(this.getMidContext(), PlantFrom);
			String CodeFrom = PlantFromBillEntity.getCode();
			BK_Plant PlantToBillEntity = BK_Plant.load(this.getMidContext(), PlantTo);
			String CodeTo = PlantToBillEntity.getCode();
			f_Plant = " And dtl.PlantID" + dicFun.getIDListSql("BK_Plant", CodeFrom, CodeTo);
		}

		return f_Plant;
	}

	String headFilterParaKey = "_HeadFilter";

	public String getAllSql() throws Throwable {
		String headFilter = "";
		// Without a stored filter the query covers every purchase order line that passes the
		// balance check.
		if (this.getMidContext().getParas(headFilterParaKey) != null) {
			headFilter = (String) this.getMidContext().getParas(headFilterParaKey);
		}

		String allSql = "Select 0 IsSel,head.DocumentNumber,head.DocumentDate OrderDate,head.SOID,dtl.OID,"
				+ "dtl.Sequence,dtl.MaterialID,dtl.PlantID,dtl.ShortText,his.ReferenceID,his.ConditionRecordID,"
				+ "his.BaseQuantity MSEGQuanty,hisV.BaseQuantity InvouceQuanty,"
				+ "his.BaseQuantity-hisV.BaseQuantity DifQuanty,his.GRIRLocalMoney-hisV.GRIRLocalMoney DIFGRIR"
				+ " from EMM_PurchaseOrderDtl dtl inner join EMM_PurchaseOrderHead head On dtl.SOID= head.SOID";

		// his holds the netted type 'E' history per line, reference and condition record. hisV
		// holds type 'Q' history and must match his on all three keys.
		allSql += " left join " + getHistorySubquery("E") + " his On dtl.OID=his.POID";

		allSql += " left join " + getHistorySubquery("Q") + " hisV On dtl.OID=hisV.POID"
				+ " And hisV.ReferenceID=his.ReferenceID"
				+ " And hisV.ConditionRecordID=his.ConditionRecordID";

		// Both quantity and GR/IR money must differ for a line to appear. Because his and hisV are
		// left joins, a line missing either side compares against NULL, which SQL does not treat
		// as true, so that line is dropped as well.
		allSql += " Where his.BaseQuantity<>" + "hisV.BaseQuantity"
				+ " And his.GRIRLocalMoney<>" + "hisV.GRIRLocalMoney";
		if (headFilter.length() > 0) {
			allSql += " And " + headFilter;
		}

		// The query is wrapped as a derived table named AllSql so callers can select from it.
		allSql = "(" + allSql + ") AllSql";

		return allSql;
	}

	/**
	 * Each history row is multiplied by its Direction before summing. Rows of 10 at direction 1
	 * and 4 at direction -1 give a group BaseQuantity of 6.
	 */
	private String getHistorySubquery(String shortText) {
		String histroySu = "(select POID,ReferenceID,ConditionRecordID,Sum(BaseQuantity*Direction) BaseQuantity,"
				+ "Sum(GRIRLocalMoney*Direction) GRIRLocalMoney From EMM_POHistory"
				+ " where ShortText='" + shortText + "' group by POID,ReferenceID,ConditionRecordID)";
		return histroySu;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void makeBill() throws Throwable {
		DictionaryFunction dicFun = new DictionaryFunction(this.getMidContext());
		Long CompanyCodeID = dicFun.getDictID("CompanyCodeID" + "_NODB4Other");
		// The posting date is read through getDictID, so it arrives as a Long like the ID fields.
		Long PostingDate = dicFun.getDictID("PostingDate" + "_NODB4Other");
		String HeaderText = dicFun.getDictString("HeaderText" + "_NODB4Other");

		GRIRLiquidationMid mid = new GRIRLiquidationMid(getMidContext());
		mid.makeBill(CompanyCodeID, HeaderText, PostingDate);
	}

}
