/*
 * Assigns one material-ledger line a category code, such as BB, BL, BU/VU, VEAU, B+ or V+. It
 * reads one ValueData record and the ValueBeans group it belongs to, and loads related records
 * (accounts, WBS elements, orders, move types, partners) through the RichDocumentContext. The
 * two-argument constructor must be used before get_Category: it stores the record and calls
 * setUML_All, which pairs the current goods movement with its automatically generated counterpart
 * and sets the transfer flags that get_Category reads later. get_Category tests source kinds in a
 * fixed order, lets later goods-movement checks overwrite earlier ones, and falls back to B+ or V+
 * by debit or credit direction.
 */
package com.vellelia.erp.co.ml.voucher;

import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

public class OrgProcessCategoryUtil {
	
	private RichDocumentContext richDocumentContext = null;
	/**
	 * Form key of FI vouchers; getIsBAdd, getIsDiffCompany and getTradingPartnerID compare the
	 * record's form key against it.
	 */
	private String voucherFormKey = "FI_Voucher";
	private String prchgFormKey = "PRCHG";

	/**
	 * Leaves valueData and valueBeans null, and most category and flag methods read valueData, so
	 * they need the two-argument constructor.
	 */
	public OrgProcessCategoryUtil(RichDocumentContext _context) {
		richDocumentContext = _context;
	}
	
	ValueBeans valueBeans = null;
	ValueData valueData = null;
	/**
	 * Transfer flags are computed once, here, from the record given at construction.
	 */
	public OrgProcessCategoryUtil(RichDocumentContext _context, ValueData _valueData) throws Throwable {
		richDocumentContext = _context;
		valueBeans = _valueData.getValueBeans();
		valueData = _valueData;
		setUML_All();
	}
	
	/**
	 * The first matching source kind wins: MR22, then MR11, incoming invoice, settlement, goods
	 * movement. If none matches, an empty string is returned. Inside the goods-movement branch
	 * later checks overwrite earlier ones, so the last match decides.
	 */
	public String get_Category(ECO_MaterialLedgerDtl _MaterialLedgerDtl) throws Throwable {
		String Category = "";
		String subCategory="";

		// Besides returning DC, a price change also writes the structure category VP onto the
		// passed ledger line.
		if (getIsMR22()) {
			_MaterialLedgerDtl.setMtlUpdateStructureCategory("VP");
			Category = "DC";
		}
		else if (getIsMR11()) {
			Category = "BB";
		}
		else if (getIsIncomingInvoice()) {
			// For invoices BL takes precedence over BU, and BU over B+. Cross-company and ordinary
			// invoices both end as BB.
			if (getIsBL()) {
				Category = "BL";
			} else if (getInvoiceIsBU()) {
				Category = "BU";
			} else if (getIsBAdd()) {
				Category = "B+";
			} else if (getIsDiffCompany()) {
				
				subCategory = "BBK";
				Category = "BB";
			} else{
				Category = "BB";
			}
		}
		else if (getIsBF()){
			Category = "BF";
		}
		else if (getIsMseg()) {
			// The cast assumes that when the group's first record comes from MM_MSEG, the current
			// record is a ValueDataMSEG as well.
			ValueDataMSEG valueDataMSEG = (ValueDataMSEG)valueData;
			_MaterialLedgerDtl.setSpecialIdentity(valueDataMSEG.getSpecialStockType());
			// The recorded source form key comes from the first MSEG of the chain when there is
			// one, otherwise from the current MSEG.
			if (valueDataMSEG.getMSEG_First() != null){
				orgSourceKey = valueDataMSEG.getMSEG_First().getSrcFormKey();
			} else {
				orgSourceKey = valueDataMSEG.getMSEG().getSrcFormKey();
			}

			if (getIsWE() && !getIsBL()) {
				if (getIsDiffCompany()) {
					subCategory = "BBK";
					Category = "BB";
				} else{
					Category = "BB";
				}
			} else if (getMovementIndicatorIsF()) {
				if (isDebitMovement()) {
					Category = "BF";
				} else {
					Category = "VF";
					if(isOrderWithoutMaterial()){
						Category = "VEAU";
					}
				}
			}
			
			// These blocks are not chained with else, so each match overwrites the last. For
			// example, a credit movement that is both BL and a special stock transfer ends as VU.
			if (getIsBL()) {
				if (isDebitMovement()) {
					Category = "BL";
				} else {
					Category = "VL";
				}
			}
			
			if (getIsUML_W()) {
				if (isDebitMovement()) {
					Category = "BU";
				} else {
					Category = "VU";
				}
			}
			
			if (getInvoiceIsBU()) {
				if (isDebitMovement()) {
					Category = "BU";
				} else {
					Category = "VU";
				}
			}
			
			if (getIsUML_M()) {
				if (isDebitMovement()) {
					Category = "BU";
				} else {
					Category = "VU";
				}
			}
			if (getIsUML_S()) {
				if (isDebitMovement()) {
					Category = "BU";
					subCategory = "BUBS";
				} else {
					Category = "VU";
					subCategory = "VUBS";
				}
			}

			// Only credit movements still uncategorised reach the account-assignment rules. Each
			// rule overwrites the one before it. Example: a non-asset account with cost center 5
			// and non-statistical WBS 7 gets VK, then VP.
			if ((Category != null && Category.equals("")) && !isDebitMovement()) {
				Long CostCenterID = valueData.getCostCenterID();
				Long WBSElementID = valueData.getWBSElementID();
				Long AMAssetID = valueData.getAMAssetID();
				Long SDBillDtlID = valueData.getSDBillDtlID();
				Long ProfitSegmentSOID = valueData.getProfitSegmentSOID();
				if (AMAssetID > 0)  {
					Category = "VA";
				}


				if (CostCenterID > 0 && isAssetAccount() == false) {
					Category = "VK";
				}

				if (ProfitSegmentSOID > 0)  {
					Category = "VPA";
				}

				if (WBSElementID > 0 && getWBSIsStatical()== false) {
					Category = "VP";
				}
				// A sales document line without a profit segment always ends as VK (cost center on
				// a non-asset account) or V+. The earlier cross-company and assessment checks here
				// then only change subCategory.
				if (SDBillDtlID > 0 && ProfitSegmentSOID.longValue() == 0)  {					
					//单据行上面没有分配方式，读取销售订单行
					String assessment = "";
					ESD_SaleOrderDtl sdbilldtl = ESD_SaleOrderDtl.load(richDocumentContext, SDBillDtlID);
					if (sdbilldtl != null){
						assessment = sdbilldtl.getAssessment();
					}

					if (getIsDiffCompany() && getCatIsU() ==false) {
						subCategory = "VBK";
						Category = "V+";
					}

					if (assessment.equalsIgnoreCase("M")){
						subCategory = "VKA";
					}
					
					if (CostCenterID > 0 && isAssetAccount() == false) {
						Category = "VK";
					} else{
						Category = "V+";
					}
				}

				if (getIsNotPPOrder() == true && isAssetAccount() == false && getInnerOrderIsStatical() == false) {
					Category = "VEAU";
				}
				// Cross-company is checked last, so it overrides every earlier credit rule with
				// V+.
				if (getIsDiffCompany()) {
					subCategory = "VBK";
					Category = "V+";
				}
			}
			
			// Fallback when nothing matched: B+ for debit, V+ for credit.
			if (Category != null && Category.equals("")) {
				if (isDebitMovement()) {
					Category = "B+";
				} else {
					Category = "V+";
				}
			}
		}
		return Category;
	}
	
	/**
	 * Only category 04, which loads ECO_ProductionOrder, and categories 10 and 40, which load
	 * EPP_ProductionOrder, can return true. They do so only when the order exists and its material
	 * ID is zero or negative.
	 */
	private boolean isOrderWithoutMaterial() throws Throwable {
		//前置条件：先前获取的目的订单类型
		String OrderCategory = valueData.getOrderCategory();
		Long OrderBillID = valueData.getOrderBillID();
		//只有生产订单存在且其物料ID<=0时才返回true
		if (OrderCategory.equalsIgnoreCase("01"))  {
			return false;
		} else if (OrderCategory.equalsIgnoreCase("04"))  {
			//获取订单详细信息以后进行判断，返回计算结果
			ECO_ProductionOrder ProductionOrder = ECO_ProductionOrder.load(richDocumentContext, OrderBillID);
			if(ProductionOrder != null){
				if (ProductionOrder.getMaterialID() <= 0){
				return true;
			}
		}
		} else if (OrderCategory.equalsIgnoreCase("10") || OrderCategory.equalsIgnoreCase("40")) {
			EPP_ProductionOrder ProductionOrder = EPP_ProductionOrder.load(richDocumentContext, OrderBillID);
			if(ProductionOrder != null){
				if (ProductionOrder.getMaterialID() <= 0){
				return true;
			}
			}
		}
		return false;
	}
	
	/**
	 * Starts as true, so a record with no G/L account (ID 0 or less) counts as a balance-sheet
	 * account and skips the VK and VEAU rules.
	 */
	public boolean isAssetAccount() throws Throwable {
		boolean Res = true;
		//总帐科目ID
		Long GeneralLedgerID = TypeConvertor.toLong(valueData.getGBBAccountID());
		if (GeneralLedgerID > 0) {
			Res = BK_Account.load(richDocumentContext, GeneralLedgerID).getIsBalanceSheetAccount() == 1;
		}
		return Res;
	}
	
	/**
	 * A missing WBS element (ID 0 or less) counts as not statistical.
	 */
	public boolean getWBSIsStatical() throws Throwable {
		boolean Res = false;
		//WBS Element
		Long WBSID = valueData.getWBSElementID();
		if (WBSID > 0 )  {
			Res = EPS_WBSElement.load(richDocumentContext, WBSID).getIsStatistical() == 1;
		}
		return Res;
	}
	
	/**
	 * Only category 01 cost orders with a positive ID are looked up. Every other order counts as
	 * not statistical.
	 */
	public boolean getInnerOrderIsStatical() throws Throwable {
		boolean Res = false;
		//目的订单类型
		String OrderCategory = valueData.getOrderCategory();
		if (OrderCategory.length() > 0 && OrderCategory.equalsIgnoreCase("01")) {
			//订单内码
			Long OrderBillID = valueData.getOrderBillID();
			if (OrderBillID > 0) {
				Res = ECO_CostOrder.load(richDocumentContext, OrderBillID).getIsStaticalOrder() == 1;
			}
		}
		return Res;
	}
	
	EMM_MaterialDocument fromMseg;
	EMM_MaterialDocument toMseg;
	public EMM_MaterialDocument getFromMseg() throws Throwable {
		return fromMseg;
	}

	public EMM_MaterialDocument getToMseg() throws Throwable {
		return toMseg;
	}

	/**
	 * Filled only by the goods-movement branch of get_Category. It stays empty until that branch
	 * runs.
	 */
	String orgSourceKey = "";
	public String getOrgSourceKey() throws Throwable {
		return orgSourceKey;
	}

	public boolean getIsMR22() throws Throwable {
		boolean Res = false;
		//交易代码
		String TransactionCode = valueData.getTcode();
		if (TransactionCode.equalsIgnoreCase("MR22"))
			Res = true;
		return Res;
	}

	public boolean getIsMR11() throws Throwable {
		boolean Res = false;
		String handleType = valueData.getFormKey();
		if (handleType.equalsIgnoreCase("IGGRIRLiquidationBill"))
			Res = true;
		return Res;
	}
	
	public boolean getIsIncomingInvoice() throws Throwable {
		boolean Res = false;
		String handleType = valueData.getFormKey();
		if (handleType.equalsIgnoreCase("MM_IncomingInvoice"))
			Res = true;
		return Res;
	}
	
	public boolean getIsBL() throws Throwable {
		boolean Res = false;
		String valueStringCode = valueData.getValueStringCode();
		// True for value string codes in the first list, for codes in the second list when the
		// item category is L, or for any MM_MSEG record whose item category is L.
		if ("RE21, RE22".contains(valueStringCode)
				|| ("RE12, RE24, RE17, RE20".contains(valueStringCode) && valueData.getItemCategoryCode().equalsIgnoreCase("L"))
				|| (valueData.getFormKey().equalsIgnoreCase("MM_MSEG") && valueData.getItemCategoryCode().equalsIgnoreCase("L")))
			Res = true;
		return Res;
	}
	
	public boolean getInvoiceIsBU() throws Throwable {
		boolean Res = false;
		String valueStringCode = valueData.getValueStringCode();
		// Item category U, or a quantity-updating movement via getIsBU, counts as BU unless the
		// value string code is WA01.
		if ((valueData.getItemCategoryCode().equalsIgnoreCase("U") || getIsBU()) && valueStringCode.equalsIgnoreCase("WA01") == false)
			Res = true;
		return Res;
	}

	public boolean getIsBU() throws Throwable {
		return getIsUL();
	}
	
	public boolean getIsBAdd() throws Throwable {
		boolean Res = false;
		String formkey = valueData.getFormKey();
		if(formkey.equalsIgnoreCase(voucherFormKey)
				||(formkey.equalsIgnoreCase("MM_IncomingInvoice") && valueData.getValueStringCode().equalsIgnoreCase("RE07"))
				|| valueData.getFormKey().equalsIgnoreCase("MM_ChangeMaterialPrice")){
				Res = true;
		}
		return Res;
	}

	public boolean getIsDiffCompany() throws Throwable {
		boolean Res = false;
		String formkey = valueData.getFormKey();
		// A trading partner is enough for vouchers, goods movements and invoices. Only when there
		// is no partner is a WE01 goods receipt checked by comparing company codes.
		if((formkey.equalsIgnoreCase(voucherFormKey) || formkey.equalsIgnoreCase("MM_MSEG") || formkey.equalsIgnoreCase("MM_IncomingInvoice")) && getTradingPartnerID() > 0){
			Res = true;
		}else if(valueData.getFormKey().equalsIgnoreCase("MM_MSEG") && valueData.getValueStringCode().equalsIgnoreCase("WE01")){
			if(getIsDiffCompanyCode()){
				Res = true;
			}
		}
		return Res;
	}
	
	/**
	 * Compares the record's company code with the company of the sales organization on the
	 * purchase order line. Example: record company 3 and PO company 5 gives true. If the PO line
	 * is missing, the PO company stays 0 and the result is false.
	 */
	public boolean getIsDiffCompanyCode() throws Throwable {
		boolean Res = false;
		Long valueMMDocCompany = 0L;
		Long smsEGCompanyCode = valueData.getCompanyCodeID();
		Long valuePOSubBillDtlID = valueData.getPOSubBillDtlID();
		if (valuePOSubBillDtlID > 0) {
			EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.loader(richDocumentContext).load(valuePOSubBillDtlID);
			if (purchaseOrderDtl != null) {
				Long valueEPurchaseOrderDocCompany = purchaseOrderDtl.getSaleOrganizationID();
				valueMMDocCompany = BK_SaleOrganization.load(richDocumentContext, valueEPurchaseOrderDocCompany).getCompanyCodeID();
			}
		}
		if (smsEGCompanyCode > 0L && valueMMDocCompany > 0L && smsEGCompanyCode.longValue() != valueMMDocCompany.longValue()) {
			Res = true;
		}
		return Res;
	}
	
	public boolean getIsBF() throws Throwable {
		boolean Res = false;
		String formKey = valueData.getFormKey();
		if (formKey.equals("CO_SettleVchRelation") || formKey.equals("CO_SettleVoucher"))
	    	Res = true;
		return Res;
	}
	
	public boolean getIsMseg() throws Throwable {
		return valueBeans.getFirstValueData().getSourceFormKey().equalsIgnoreCase("MM_MSEG");
	}
	
	public boolean getIsWE() throws Throwable {
		boolean Res = false;
		if(valueData instanceof ValueDataMSEG){
			// Only goods movements can be receipts, meaning movement indicator B. Any other record
			// type gives false.
			Res = ((ValueDataMSEG)valueData).getMovementIndicator().equalsIgnoreCase("B");
		}
		return Res;
	}
	
	public boolean getMovementIndicatorIsF() throws Throwable {
		boolean Res = false;
		String movementIndicator = "";
		if(valueData instanceof ValueDataMSEG){
			movementIndicator = ((ValueDataMSEG)valueData).getMovementIndicator();
		}
		//目的订单类型
		String orderCategory = valueData.getOrderCategory();
		
		// Non-MSEG records keep an empty indicator, so for them only the order category decides.
		if(movementIndicator.equalsIgnoreCase("F")
		|| (orderCategory.length() > 0 && "10,40,04,05".contains(orderCategory))){
			Res = true;
		}
		return Res;
	}
	
	/**
	 * 获取交易伙伴ID，没有则返回0
	 */
	private Long getTradingPartnerID() throws Throwable {
		Long TradingPartner_Dst= new Long(0);
		if (valueData.getFormKey().equalsIgnoreCase(voucherFormKey)) {
			//勾稽单据行ID
			Long InvoiceBillDtlID = valueData.getSrcBillDtlID();
			EFI_VoucherDtl_Entry commerialBillDJDefineDtl = EFI_VoucherDtl_Entry.load(richDocumentContext, InvoiceBillDtlID);
			String accountType = commerialBillDJDefineDtl.getAccountType();
			if ("D".equalsIgnoreCase(accountType)) {
				TradingPartner_Dst = BK_Customer.load(richDocumentContext, commerialBillDJDefineDtl.getCustomerID()).getTradePartnerID();
			} else if ("K".equalsIgnoreCase(accountType)) {
				TradingPartner_Dst = BK_Vendor.load(richDocumentContext, commerialBillDJDefineDtl.getVendorID()).getTradePartnerID();
			}
			if (TradingPartner_Dst <= 0) {
				// 从科目上取交易伙伴
				TradingPartner_Dst = BK_Account.load(richDocumentContext, commerialBillDJDefineDtl.getAccountID()).getTradePartnerID();
			}
		} else {
			//供应商
			Long vendorID = valueData.getVendorID();
			if (vendorID > 0L) {
				TradingPartner_Dst = BK_Vendor.load(richDocumentContext, vendorID).getTradePartnerID();
			}
		}
		return TradingPartner_Dst.longValue() > 0 ? TradingPartner_Dst.longValue() : 0;
	}
	/**
	 * 判断借方贷方
	 * 
	 * @return
	 * @throws Throwable
	 */
	private boolean isDebitMovement() throws Throwable {
		// Records that are not goods movements always count as credit.
		if(this.valueData instanceof ValueDataMSEG){
			ValueDataMSEG msegValueData = (ValueDataMSEG)this.valueData;
			return getIsDorC(richDocumentContext, msegValueData.getMovementIndicator(), msegValueData.getMoveTypeID(), msegValueData.getMSEG().getDirection());
		}
		return false;
	}

	/**
	 * Excluded move types are always credit. Otherwise indicator O is debit; if not, Direction
	 * times the sign decides. Example: direction 1 on a reversal move type gives -1, which is
	 * credit. A MoveTypeID of 0 skips the lookup, so the move type is not a reversal and not
	 * excluded.
	 */
	public static boolean getIsDorC(RichDocumentContext _context, String MovementIndicator, Long MoveTypeID, int Direction) throws Throwable {
		boolean bool = false;
		int isReversalMoveType = 0;
		String moveTypeInnerCode = "";
		if(MoveTypeID > 0) {
			EMM_MoveType mmt = EMM_MoveType.load(_context, MoveTypeID);
			isReversalMoveType = mmt.getIsReversalMoveType();
			moveTypeInnerCode = mmt.getMoveTypeInnerCode();
		}
		if(isExcludedMoveType(moveTypeInnerCode)){
			return false;
		}
		// 移动类型为Data中红蓝字标志和方向  计算结果 大于0为借方，反之为贷方
		int rb = 1;
		if (isReversalMoveType > 0) {// 当前为红字
			rb = -1;
		}
		if (MovementIndicator.equalsIgnoreCase("O")) {
			bool = true;
		} else
		if (Direction * rb > 0) {
			bool = true;
		}
		return bool;
	}
	/**
	 * 根据条件排除某些移动类型
	 * @param moveTypeInnerCode
	 * @return
	 * @throws Throwable
	 */
	private static boolean isExcludedMoveType(String moveTypeInnerCode) throws Throwable {
		String entity = "";
		boolean Res = false;
		
		entity = "452,453,457,458,459,460,651,652,653,654,655,656,657,658,675,676,693,694,695,696,69A,69B,69C,69D,69E,69F,69I,69J";
		
		// A blank or null inner code is never excluded. Any other code is looked up in the list
		// string.
		if (!ERPStringUtil.isBlankOrNull(moveTypeInnerCode)) {
			Res = entity.contains(moveTypeInnerCode);
		}
		return Res;
	}
	
	boolean updateQuantityFlag = false; 
	/**
	 * Set only by setUML_All, and at most one of these three becomes true per instance.
	 */
	boolean plantTransfer = false; 
	boolean specialStockTransfer = false; 
	boolean umlMatch = false; 
	
	public void setUML_All() throws Throwable {
		// 相同物料不同工厂为工厂间转移；相同物料且涉及特殊库存为特殊库存转移
		Boolean IsFound = false;
		// Non-MSEG records and excluded move types leave all three transfer flags false.
		if(!(valueData instanceof ValueDataMSEG)){
			return;
		}
		String movetypeinnercode = EMM_MoveType.load(richDocumentContext, ((ValueDataMSEG)valueData).getMoveTypeID()).getMoveTypeInnerCode();
		if(isExcludedMoveType(movetypeinnercode)){
			return;
		}
		Long curr = ((ValueDataMSEG)valueData).getMSEG().getOID();
		// 查找当前行所属的自动生成行及其来源行
		for(ValueData valueDataTemp:this.valueBeans.getValueDatas()){
			if(!(valueDataTemp instanceof ValueDataMSEG)){
				continue;
			}
			ValueDataMSEG valueDataMSEG = (ValueDataMSEG)valueDataTemp;
			// 只处理自动生成的行
			if (!valueDataMSEG.getXAuto()) {
				continue;
			}
			this.toMseg = valueDataMSEG.getMSEG();
			// 来源行ID
			Long parentBillDtlID = valueDataMSEG.getMSEG_PID();
			ValueDataMSEG parentValueDataMSEG = (ValueDataMSEG)valueBeans.getValueDataByBillDtlID(parentBillDtlID);
			this.fromMseg = parentValueDataMSEG.getMSEG();
			if (curr.longValue() == this.toMseg.getOID().longValue() || curr.longValue() == this.fromMseg.getOID().longValue()) {
				IsFound = true;
				break;
			}
		}
		
		// A source line with special identity K cancels the match, so no transfer flag is set.
		if (this.fromMseg != null && this.fromMseg.getSpecialIdentity().equalsIgnoreCase("K")) {
			IsFound = false;
		}
		if ((IsFound == true && this.fromMseg != null && this.toMseg != null)) {
			// Same material in different plants with no Q, E, O or T special stock means a plant
			// transfer. Same material with such stock on either side means a special stock
			// transfer. Any other matched pair sets umlMatch.
			if (this.fromMseg.getMaterialID().longValue() == this.toMseg.getMaterialID().longValue()
					&& ("Q,E,O,T".contains(this.fromMseg.getSpecialIdentity()) == false && "Q,E,O,T".contains(this.toMseg.getSpecialIdentity()) == false)
					&& this.fromMseg.getPlantID().longValue() != this.toMseg.getPlantID().longValue()) {
				plantTransfer = true;
			} else if (this.fromMseg.getMaterialID().longValue() == this.toMseg.getMaterialID().longValue()
					&& ("Q,E,O,T".contains(this.fromMseg.getSpecialIdentity()) || "Q,E,O,T".contains(this.toMseg.getSpecialIdentity()))) {
				specialStockTransfer = true;
			} else{
				umlMatch = true;
			}
		}
	}
	
	public boolean getIsUL() throws Throwable {
		boolean Res = false;
		
		// Needs both updateQuantityFlag and the current MSEG's quantity-update flag. It casts
		// valueData, so it expects a goods movement.
		if(updateQuantityFlag && ((ValueDataMSEG)valueData).getMSEG().getIsUpdateQuantity() == 1) {
			Res = true;
		}
		
		return Res;
	}
	
	/**
	 * 是否为工厂间转移
	 * @return
	 * @throws Throwable
	 */
	public boolean getIsUML_W() throws Throwable {
		return plantTransfer;
	}
	
	public boolean getIsUML_S() throws Throwable {
		return specialStockTransfer;
	}
	
	public boolean getIsUML_M() throws Throwable {
		return umlMatch;
	}
	
	public boolean getCatIsU() throws Throwable {
		return valueData.getItemCategoryCode().equalsIgnoreCase("U");
	}
	
	public boolean getIsNotPPOrder() throws Throwable {
		String OrderCategory = valueData.getOrderCategory();
		// Returns true when the order category is outside 10, 40, 04 and 05, and false for "_". An
		// empty category is contained in any string, so it also yields false.
		if ((OrderCategory.length() >= 0 && ("_").equals(OrderCategory) == false)) {
			return "10,40,04,05".contains(OrderCategory) == false;
		}
		return false;
	}
}
