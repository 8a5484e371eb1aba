package com.vellelia.erp.co.ml.voucher;

import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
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
	private RichDocumentContext context = null;
	
	/**
	 * Leaves valueData and valueBeans null, and get_Category and the predicates all read
	 * valueData, so only the two-argument constructor prepares a usable object.
	 */
	public OrgProcessCategoryUtil(RichDocumentContext _context) {
		context = _context;
	}
	
	ValueBeans valueBeans = null;
	ValueData valueData = null;

	/**
	 * Both fields must be assigned before setUML_All, which reads valueData and valueBeans. The
	 * transfer flags are worked out once here and are not refreshed later.
	 */
	public OrgProcessCategoryUtil(RichDocumentContext _context, ValueData _valueData) throws Throwable {
		context = _context;
		valueBeans = _valueData.getValueBeans();
		valueData = _valueData;
		setUML_All();
	}

	/**
	 * The branches are tried in a fixed order: form key PRCHG, IGGRIRLiquidationBill, incoming
	 * invoice, settlement forms, then MM_MSEG, and the first match decides the path. For PRCHG
	 * only the detail's update-structure category is set to VP, and an empty code is returned.
	 */
	public String get_Category(ECO_MaterialLedgerDtl returnDtl) throws Throwable {
		String strProcessCategoryCode = "";
		if (getIsMR22()) {  //线上MR22
			returnDtl.setMtlUpdateStructureCategory("VP");
		}else if (getIsMR11()) {
			strProcessCategoryCode = "BB";
		}else if(getIsIncomingInvoice()){
			// Within invoices BL wins over BU, B+ and the cross-company case, and anything else
			// ends as BB.
			if(getIsBL()) {
				strProcessCategoryCode = "BL";
			}else if (getInvoiceIsBU()) {
				strProcessCategoryCode = "BU";
			} else if (getIsBAdd()) {
				strProcessCategoryCode = "B+";
			} else if (getIsDiffCompany()) {
				strProcessCategoryCode = "BBK";
				strProcessCategoryCode = "BB";
			} else {
				strProcessCategoryCode = "BB";
			}
		} else if (getIsBF()) {  //线上MFBF
			strProcessCategoryCode = "BF";

		} else if (getIsMseg()){
			// This branch is reached only for form MM_MSEG, where valueData must be a
			// ValueDataMSEG or the cast throws. orgSourceKey takes the bill key of the first
			// document line when there is one, otherwise that of the current line.
			ValueDataMSEG currentValueDataMSEG = (ValueDataMSEG)valueData;
			returnDtl.setSpecialIdentity(currentValueDataMSEG.getSpecialStockType());
			if (currentValueDataMSEG.getMSEG_First() != null) {
				orgSourceKey = currentValueDataMSEG.getMSEG_First().getDataBillKey();
			}else {
				orgSourceKey = currentValueDataMSEG.getMSEG().getDataBillKey();
			}
			
			// Lines with movement indicator B that are not BL get BB. Otherwise indicator F or a
			// listed order category gives BF for a debit and VF for a credit.
			if (getIsWE() && !getIsBL()) {
				if (getIsDiffCompany()) {
					strProcessCategoryCode = "BBK";
					strProcessCategoryCode = "BB";
				}else {
					strProcessCategoryCode = "BB";
				}
			}else if (getMovementIndicatorIsF()) {
				if (isDebitMovement()) {
					strProcessCategoryCode = "BF";
				}else {
					strProcessCategoryCode = "VF";
				}
			}
			
			// Each later block overwrites the code set before it, so precedence runs UML_S, then
			// UML_M, then invoice BU, then UML_W, then BL, then the B/F result. Example: a credit
			// line that is both BL and a special-stock transfer gets VL and then VU, and VU is
			// returned.
			if(getIsBL()) {
				if (isDebitMovement()) {
					strProcessCategoryCode = "BL";
				}else {
					strProcessCategoryCode = "VL";
				}
			}
			
			if (getIsUML_W()) {
				if (isDebitMovement()) {
					strProcessCategoryCode = "BU";
				}else {
					strProcessCategoryCode = "VU";
				}
			}
			
			if(getInvoiceIsBU()) {
				if (isDebitMovement()) {
					strProcessCategoryCode = "BU";
				}else {
					strProcessCategoryCode = "VU";
				}
			}
			
			if (getIsUML_M()) {
				if (isDebitMovement()) {
					strProcessCategoryCode = "BU";
				}else {
					strProcessCategoryCode = "VU";
				}
			}
			
			if(getIsUML_S()){
				if (isDebitMovement()) {
					strProcessCategoryCode = "BUBS";
					strProcessCategoryCode = "BU";
				}else {
					strProcessCategoryCode = "VUBS";
					strProcessCategoryCode = "VU";
				}
			}
			
			// Credit-side defaults apply only when no rule above gave a code, and here too each
			// later rule overrides the earlier ones.
			if (strProcessCategoryCode =="" && !isDebitMovement()) {
				valueData.getMaterialInfo().getKey().getValuationStock();
				Long CostCenterID = valueData.getCostCenterID();
				Long WBSElementID = valueData.getWBSElementID();
				Long AMAssetID = valueData.getAMAssetID();
				Long SDBillDtlID = valueData.getSDBillDtlID();
				
				// Example: asset 5 and cost centre 7 on a non-balance-sheet account give VA first
				// and then VK, so VK is returned unless a later rule applies.
				if (AMAssetID > 0) {
					strProcessCategoryCode = "VA";
				}
				
				// isAssetAccount is true when no voucher account is set, so VK needs a resolved
				// account that is not a balance-sheet account.
				if (CostCenterID > 0 && ! isAssetAccount()) { //资产域不做默认规则
					strProcessCategoryCode = "VK"; // 线上VK
				}
				
				// A WBS element leads to VP unless the element is flagged statistical.
				if (WBSElementID > 0) {
					if (!getWBSIsStatical()) {
						if (!getWBSIsStatical()) {
							strProcessCategoryCode = "VP"; //（WAD1）线上VP
						}
					}
				}
				
				// When a sales-order line is set, this block always ends by setting VK or V+,
				// replacing the VA, VK or VP chosen above.
				if(SDBillDtlID > 0){
					String Assessment = "";
					ESD_SaleOrderDtl dtls = ESD_SaleOrderDtl.load(context, SDBillDtlID);
					if( dtls != null){
						Assessment = dtls.getAssessment();
					}
					if (getIsDiffCompany()) {
						if (!getCatIsU()) {
							strProcessCategoryCode = "VBK";
							strProcessCategoryCode = "V+";
						}
						
					}
					if(Assessment.equalsIgnoreCase("M")){  //款号评估
						String strMST = "VKA";
					}
					
					if( CostCenterID > 0 && ! isAssetAccount()) { //资产域不做默认规则
						strProcessCategoryCode = "VK";
					}else {
						strProcessCategoryCode = "V+";
					}
					
				}
				
				// A non-production order on a non-balance-sheet account, whose internal order is
				// not statistical, gives VEAU. A cross-company posting then ends the credit
				// defaults with V+.
				if (getIsNotPPOrder() && ! isAssetAccount() && getInnerOrderIsStatical()==false) {
					strProcessCategoryCode = "VEAU";
				}
				
				
				if (getIsDiffCompany()) {
					strProcessCategoryCode = "VBK";
					strProcessCategoryCode = "V+";
				}
			}
					
			// The final default depends only on direction: B+ for a debit and V+ for a credit.
			// This also covers MSEG debit lines that matched no rule.
			if (strProcessCategoryCode == "") {
				if (isDebitMovement()) { 			//增加
					strProcessCategoryCode = "B+";  //线上B+
				}else { //减少
					strProcessCategoryCode = "V+"; //线上V+
				}
			}
		}

		return strProcessCategoryCode;
	}
	
	/**
	 * Returns true when the voucher account id is 0 or less. Otherwise it is true only when the
	 * loaded account is a balance-sheet account. Callers negate it.
	 */
	public boolean isAssetAccount() throws Throwable {
		boolean flag = true;
		Long AccountID = TypeConvertor.toLong(this.valueData.mtLLedgerInfo.getVoucherAccountID());
		if (AccountID > 0) {
			BK_Account account = BK_Account.load(context, AccountID);
			if (account.getIsBalanceSheetAccount() ==1) {
				flag = true;
			}else {
				flag = false;
			}
		}
		
		return flag;
	}

	
	/**
	 * True only when a WBS element is set and its statistical flag is 1, so no element means
	 * false.
	 */
	public boolean getWBSIsStatical() throws Throwable {
		boolean getWBSIsStatical = false;
		Long wbsid = valueData.getWBSElementID();
		if (wbsid > 0) {
			EPS_WBSElement wbs = EPS_WBSElement.load(context, wbsid);
			if (wbs.getIsStatistical() == 1) {
				getWBSIsStatical = true;
			}
		}
		return getWBSIsStatical;
	}
	
	/**
	 * Only order category 01 with a positive order id is loaded as a cost order. Every other
	 * category returns false.
	 */
	public boolean getInnerOrderIsStatical() throws Throwable {
		boolean InnerOrderIsStatical = false;
		String OCC = this.valueData.getOrderCategory();
		if (OCC.length() > 0) {
			if ((OCC.equalsIgnoreCase("01"))) {
				Long ifOrder = valueData.getOrderBillID();
				if (ifOrder > 0) {
					ECO_CostOrder co = ECO_CostOrder.load(context, ifOrder);
					if (co.getIsStaticalOrder() == 1) {
						InnerOrderIsStatical = true;
					}
				}
			}
		}

		return InnerOrderIsStatical;
	}
	
	EMM_MaterialDocument fromMseg;

	public EMM_MaterialDocument getFromMseg() throws Throwable {
		return fromMseg;
	}

	
	EMM_MaterialDocument toMseg;

	public EMM_MaterialDocument getToMseg() throws Throwable {
		return toMseg;
	}

	
	/**
	 * Filled by get_Category on the MM_MSEG path only, and stays empty for other forms.
	 */
	String orgSourceKey = "";

	public String getOrgSourceKey() throws Throwable {
		return orgSourceKey;
	}



	private String voucherFormKey = "FI_Voucher",
			messageText = "物料账结算冲销,现在还没有做出这个业务";
	private String mr22FormKey = "PRCHG";
	
	public boolean getIsMR22() throws Throwable{
		return valueData.getFormKey().equalsIgnoreCase(mr22FormKey);
	}
	
	public boolean getIsMR11() throws Throwable{
		return valueData.getFormKey().equalsIgnoreCase("IGGRIRLiquidationBill");
	}
	
	public boolean getIsIncomingInvoice() throws Throwable {
		return valueData.getFormKey().equalsIgnoreCase("MM_IncomingInvoice");
	}

	/**
	 * && binds tighter than ||, so this is true for RE21 or RE22 alone, for RE12, RE24, RE17 or
	 * RE20 with item category L, or for any MM_MSEG line with item category L. Codes are matched
	 * by substring containment in the listed text.
	 */
	public boolean getIsBL() throws Throwable {
		boolean flag = false;
		String strProcessCategoryCode = valueData.getValueStringCode();
		if ("RE21, RE22".contains(strProcessCategoryCode)
				|| "RE12, RE24, RE17, RE20".contains(strProcessCategoryCode)
				&& valueData.getItemCategoryCode().equalsIgnoreCase("L")
				|| valueData.getFormKey().equalsIgnoreCase("MM_MSEG") && valueData.getItemCategoryCode().equalsIgnoreCase("L")) {
			flag = true;
		}
		return flag;
	}

	
	/**
	 * True for item category U or when getIsBU holds, but never for value-string WA01.
	 */
	public boolean getInvoiceIsBU() throws Throwable {
		boolean flag = false;
		String strProcessCategoryCode = valueData.getValueStringCode();
		
		if ((valueData.getItemCategoryCode().equalsIgnoreCase("U") || getIsBU())
			&& ! strProcessCategoryCode.equalsIgnoreCase("WA01") ) { //物料账结算冲销不处理
			flag = true;
		}


		return flag;
	}
	
	public boolean getIsBU() throws Throwable {
		return getIsUL();
	}
	
	/**
	 * B+ covers FI vouchers, invoices with value string RE07 and form ChangeMaterialPrice.
	 */
	public boolean getIsBAdd() throws Throwable {
		boolean flag = false;
		if (valueData.getFormKey().equalsIgnoreCase(voucherFormKey)
				|| (valueData.getFormKey().equalsIgnoreCase("MM_IncomingInvoice") && valueData.getValueStringCode().equalsIgnoreCase("RE07"))
				|| valueData.getFormKey().equalsIgnoreCase("ChangeMaterialPrice")) {
			flag = true;
		}
		return flag;
	}
	
	
	/**
	 * 是否为跨公司
	 * @return
	 * @throws Throwable
	 */
	public boolean getIsDiffCompany() throws Throwable {
		// A posting is cross-company when a trade partner is found for an FI voucher, MSEG or
		// invoice form. An MSEG line with value string WE01 and no partner still counts when the
		// purchase order's selling company differs from the posting company.
		boolean flag = false;
		if (( valueData.getFormKey().equalsIgnoreCase(voucherFormKey)
						|| valueData.getFormKey().equalsIgnoreCase("MM_MSEG")
						|| valueData.getFormKey().equalsIgnoreCase("MM_IncomingInvoice"))
						&& getTradePartnerID2() > 0) {
			flag = true;
		}else if ( valueData.getFormKey().equalsIgnoreCase("MM_MSEG")) {
			if( valueData.getValueStringCode().equalsIgnoreCase("WE01") &&getIsDiffCompanyCode()) {
				flag = true;
			}
		}
		
		return flag;
	}
	
	/**
	 * Compares the posting's fiscal company with the company of the sales organization on the
	 * referenced purchase-order line, and returns false if either id is 0. Example: 3 against 8
	 * gives true, and 3 against 3 gives false.
	 */
	public boolean getIsDiffCompanyCode() throws Throwable {
		boolean flag = false;
		Long CompanyID = 0L, PoCompanyID = 0L;	
		CompanyID = valueData.getFiscalCompanyCodeID();
		Long POSubBillDtlID = valueData.getPOSubBillDtlID();
		if (POSubBillDtlID > 0) {
			EMM_PurchaseOrderDtl dtl = EMM_PurchaseOrderDtl.loader(context).load(POSubBillDtlID);
			if (dtl != null) {
				Long SaleOrganizationID = dtl.getSaleOrganizationID();
				BK_SaleOrganization bkSaleOrg = BK_SaleOrganization.load(context, SaleOrganizationID);
				PoCompanyID = bkSaleOrg.getCompanyCodeID();
			}
		}
		if (CompanyID > 0 && PoCompanyID > 0 && CompanyID.longValue() != PoCompanyID.longValue()) {
			flag = true;
		}
		
		return flag;
	}
	
	public boolean getIsBF() throws Throwable {
		boolean flag = false;
		String FormKey = valueData.getFormKey();
		if (    FormKey.equals("CO_SettleVchRelation")
						|| FormKey.equals("CO_SettleVoucher")) {
			flag = true;
		}
		return flag;
	}
	
	public boolean getIsMseg() throws Throwable {
		return valueData.getFormKey().equalsIgnoreCase("MM_MSEG");
	}
	
	/**
	 * Only MSEG values with movement indicator B qualify, and every other value type gives false.
	 */
	public boolean getIsWE() throws Throwable {
		boolean flag = false;
		String MovementIndicator = "";
		if(valueData instanceof ValueDataMSEG){
			MovementIndicator = ((ValueDataMSEG)valueData).getMovementIndicator();
			if (MovementIndicator.equalsIgnoreCase("B")) {
				flag = true;
			}
		}

	
		return flag;
	}
	
	/**
	 * Non-MSEG values can still qualify through the order category, which is tested by substring
	 * containment in 10,40,04,05.
	 */
	public boolean getMovementIndicatorIsF() throws Throwable {
		boolean flag = false;
		String MovementIndicator = "";
		if(valueData instanceof ValueDataMSEG){
			MovementIndicator = ((ValueDataMSEG)valueData).getMovementIndicator();
		}
		String OCC = this.valueData.getOrderCategory();
		if (MovementIndicator.equalsIgnoreCase("F") || ( OCC.length()>0 && "10,40,04,05".contains(OCC)) ) {
			flag = true;
		}
		return flag;
	}
	

	
	/**
	 * For FI vouchers the partner comes from the customer (account type D) or the vendor (K) of
	 * the voucher entry. If that is not positive it falls back to the partner on the G/L account.
	 * Other forms use the value's vendor, and a result of 0 or less is returned as 0.
	 */
	private Long getTradePartnerID2() throws Throwable{
		Long tradePartnerID = new Long(0);
		if(valueData.getFormKey().equalsIgnoreCase(voucherFormKey)){
			Long srcBillDtlID = valueData.getSrcBillDtlID();
			EFI_VoucherDtl_Entry voucherDtl = EFI_VoucherDtl_Entry.load(context, srcBillDtlID);
			String accountType = voucherDtl.getAccountType();
			if("D".equalsIgnoreCase(accountType)){
				tradePartnerID = BK_Customer.load(context, voucherDtl.getCustomerID()).getTradePartnerID();
			}
			else if("K".equalsIgnoreCase(accountType)){
				tradePartnerID = BK_Vendor.load(context, voucherDtl.getVendorID()).getTradePartnerID();
			}
			if(tradePartnerID<=0){
				tradePartnerID = BK_Account.load(context, voucherDtl.getAccountID()).getTradePartnerID();
			}	
		}
		else{
			Long vendorID = valueData.getVendorID();
			if(vendorID>0){
				tradePartnerID = BK_Vendor.load(context, vendorID).getTradePartnerID();
			}
		}
		return tradePartnerID>0?tradePartnerID:0;
	}
	
	/**
	 * 获取是否判断借贷方向
	 * 
	 */
	private boolean isDebitMovement() throws Throwable {
		// Non-MSEG values and special move types count as credit. A reversal move type flips the
		// sign of the line direction: direction 1 with reversal gives 1*-1 = -1, which is credit,
		// and direction -1 with reversal gives 1, which is debit. Indicator O is debit whatever
		// the direction.
		boolean isDebit = false;
		if(valueData instanceof ValueDataMSEG){
			if(isSpecialMoveType()){
				return isDebit;
			}
			int isReversal = 0,direction = 0,temp = 0;
			ValueDataMSEG valueDataMSEG = (ValueDataMSEG)valueData;
			if(valueDataMSEG.getMoveTypeID()>0){
				isReversal = EMM_MoveType.load(context, valueDataMSEG.getMoveTypeID()).getIsReversalMoveType();
			}
			direction = valueDataMSEG.getMSEG().getDirection();
			temp = isReversal>0 ? -1 : 1;
			if (valueDataMSEG.getMovementIndicator().equalsIgnoreCase("O")
					|| direction * temp > 0) 
				isDebit = true;
		}
		
		return isDebit;
	}	
	//获取特殊移动类型
	private boolean isSpecialMoveType() throws Throwable{
		boolean isSpecialMoveType = false;
		// The inner code is tested by substring containment in this list, which is the same list
		// isExcludedMoveType uses.
		String moveTypeForSpecial = "452,453,457,458,459,460,651,652,653,654,655,656,657,658,675,676,693,694,695,696,69A,69B,69C,69D,69E,69F,69I,69J";
		ValueDataMSEG valueDataMSEG = (ValueDataMSEG)this.valueData;
		if(null != valueDataMSEG && valueDataMSEG.getMoveTypeID() > 0){
			EMM_MoveType movetype = EMM_MoveType.load(context, valueDataMSEG.getMoveTypeID());
			isSpecialMoveType = !ERPStringUtil.isBlankOrNull(movetype.getMoveTypeInnerCode())
					&& moveTypeForSpecial.contains(movetype.getMoveTypeInnerCode());
			return isSpecialMoveType;
		}
		return false;
	}
	
	/**
	 * Static form of the debit test for callers that pass the parts directly, used by
	 * Util4VoucherBeans. Excluded move types return false before direction is considered, and with
	 * no move type the reversal sign stays positive.
	 */
	public static boolean getIsDorC(RichDocumentContext _context, String MovementIndicator, Long MoveTypeID, int Direction) throws Throwable {
		boolean isDebit = false;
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
			isDebit = true;
		} else
		if (Direction * rb > 0) {
			isDebit = true;
		}
		return isDebit;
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
		
		// A blank or null inner code is never excluded.
		if (!ERPStringUtil.isBlankOrNull(moveTypeInnerCode)) {
			Res = entity.contains(moveTypeInnerCode);
		}
		return Res;
	}
	
	/**
	 * Transfer flags set by setUML_All. At most one of umlW, umlS and umlM becomes true, because
	 * each branch that sets one returns straight away.
	 */
	boolean ulEnabled = false;
	boolean umlW = false;
	boolean umlS = false;
	boolean umlM = false;
	
	public void setUML_All() throws Throwable{
		boolean benable = false;
		if(!(valueData instanceof ValueDataMSEG)){
			ulEnabled = false;
			umlW = false;
			umlS = false;
			umlM = false;
			return;
		}
		if(isSpecialMoveType()){
			ulEnabled = false;
			umlW = false;
			umlS = false;
			umlM = false;
			return;
		}
		Long currentMSEGOID = ((ValueDataMSEG)valueData).getMSEG().getOID();
		for(ValueData valueDataFrom : this.valueBeans.getValueDatas()){
			if(!(valueDataFrom instanceof ValueDataMSEG)){
				continue;
			}
			ValueDataMSEG valueDataMseg = (ValueDataMSEG)valueDataFrom;
			if(!valueDataMseg.getXAuto())
				continue;
			toMseg = valueDataMseg.getMSEG();
			EMM_MaterialDocument toMseg = valueDataMseg.getMSEG();
			Long pOID = valueDataMseg.getMSEG_PID();
			fromMseg = ((ValueDataMSEG)valueBeans.getBySrcBillDtlID(pOID)).getMSEG();

			if (currentMSEGOID.longValue() == toMseg.getOID().longValue()
					|| currentMSEGOID.longValue() == fromMseg.getOID().longValue()) {
				benable= true;
				break;
			}
		}
		
		// A source line with special identity K turns classification off. fromMseg is checked here
		// even when no pair matched, in which case it holds the last pair scanned.
		if(fromMseg != null){
			if(fromMseg.getSpecialIdentity().equalsIgnoreCase("K")){
				 benable = false;
			}
		}
			
		// Example: the same material with no special stock at plants 10 and 20 gives umlW. The
		// same material with either side in Q, E, O or T gives umlS. Any other matched pair, such
		// as two different materials, gives umlM.
		if (benable && null!=fromMseg && null!=toMseg) {
			if ((fromMseg.getMaterialID().longValue() == toMseg.getMaterialID().longValue())&&
				 !"Q,E,O,T".contains(fromMseg.getSpecialIdentity())&&
				 !"Q,E,O,T".contains(toMseg.getSpecialIdentity())&&
				 fromMseg.getPlantID().longValue() != toMseg.getPlantID().longValue()) {//pos物料与sos物料相同，发出凭证
				umlW = true;
				return;
			} else if ((fromMseg.getMaterialID().longValue()  ==  toMseg.getMaterialID().longValue())&&
					(    "Q,E,O,T".contains(fromMseg.getSpecialIdentity())||
						 "Q,E,O,T".contains(toMseg.getSpecialIdentity())) ){
				umlS = true;
				return;
			}else {
				umlM = true;
				return;
			}
		}
	}
	
	/**
	 * The short circuit keeps the ValueDataMSEG cast from running unless ulEnabled is true.
	 */
	public boolean getIsUL() throws Throwable{
			return ulEnabled && ((ValueDataMSEG)valueData).getMSEG().getIsQuantityUpdate()==1;
	}
	
	public boolean getIsUML_W() throws Throwable{
		return umlW;
	}
	
	public boolean getIsUML_S() throws Throwable{
		return umlS;
	}
	
	public boolean getIsUML_M() throws Throwable{
		return umlM;
	}
	
	public boolean getCatIsU() throws Throwable {
		return valueData.getItemCategoryCode().equalsIgnoreCase("U");
	}
	
	public boolean getIsNotPPOrder() throws Throwable {
		boolean flag = false;
		String occ = valueData.getOrderCategory();
		// A category of _ returns false. Otherwise the result is true when the category is not
		// found in 10,40,04,05, so 01 gives true and 10 gives false.
		if ((occ.length() < 0) || ("_".equals(occ)))
			return flag;
		flag = "10,40,04,05".contains(occ) == false;
		return flag;
	}

	/**
	 * 记账值对象(voucher.beans.ValueData)的流程分类：另一份OrgProcessCategoryUtil(007_erp，不参与编译)按记账值对象写的同一逻辑，
	 * 供NewMaterialLedgerIntegration按记账值对象生成物料账时使用；getIsDorC、isExcludedMoveType用外层的同名方法。
	 */
	public static class Util4VoucherBeans {
	
		private RichDocumentContext richDocumentContext = null;
		private String voucherFormKey = "FI_Voucher";

		com.vellelia.erp.basis.integration.voucher.beans.ValueBeans valueBeans = null;
		com.vellelia.erp.basis.integration.voucher.beans.ValueData valueData = null;
		/**
		 * Same setup as the outer two-argument constructor, but for the voucher.beans ValueData.
		 * setUML_All runs last because it reads both fields.
		 */
		public Util4VoucherBeans(RichDocumentContext _context, com.vellelia.erp.basis.integration.voucher.beans.ValueData _valueData) throws Throwable {
			richDocumentContext = _context;
			valueBeans = _valueData.getValueBeans();
			valueData = _valueData;
			setUML_All();
		}
	
		public String get_Category(ECO_MaterialLedgerDtl _MaterialLedgerDtl) throws Throwable {
			String Category = "";
			String subCategory="";

			// The price change is detected here by transaction code and returns DC, where the
			// outer method returns an empty code.
			if (getIsMR22()) {
				_MaterialLedgerDtl.setMtlUpdateStructureCategory("VP");
				Category = "DC";
			}
			else if (getIsMR11()) {
				Category = "BB";
			}
			else if (getIsIncomingInvoice()) {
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
				// orgSourceKey takes the source form key here, while the outer method uses the
				// bill key.
				com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG valueDataMSEG = (com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG)valueData;
				_MaterialLedgerDtl.setSpecialIdentity(valueDataMSEG.getSpecialStockType());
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
						// VEAU replaces VF only for credit lines whose production order has no
						// material.
						if(isOrderWithoutMaterial()){
							Category = "VEAU";
						}
					}
				}
			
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

				// Credit defaults are applied in the order VA, VK, VPA, VP, sales-order result,
				// VEAU, cross-company, and each later match overrides the earlier ones. Example:
				// cost centre 7 and profit segment 12 give VK and then VPA, so VPA is returned
				// unless a later rule applies.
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
					// The sales-order line is read only when no profit segment is set, and this
					// block always ends in VK or V+.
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
					if (getIsDiffCompany()) {
						subCategory = "VBK";
						Category = "V+";
					}
				}
			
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
		 * True only for category 04 or for 10 and 40, and only when the order loads and its
		 * material id is 0 or less. Category 01, any other category and an order that does not
		 * load all give false.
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
		 * Same default-true rule as the outer isAssetAccount, but it reads the GBB account id
		 * instead of the voucher account.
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
	
		public boolean getWBSIsStatical() throws Throwable {
			boolean Res = false;
			//WBS Element
			Long WBSID = valueData.getWBSElementID();
			if (WBSID > 0 )  {
				Res = EPS_WBSElement.load(richDocumentContext, WBSID).getIsStatistical() == 1;
			}
			return Res;
		}
	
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

		String orgSourceKey = "";
		public String getOrgSourceKey() throws Throwable {
			return orgSourceKey;
		}

		/**
		 * Recognised by transaction code MR22, not by form key as in the outer class.
		 */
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
	
		/**
		 * Same grouping as the outer getIsBL, written here with explicit parentheses.
		 */
		public boolean getIsBL() throws Throwable {
			boolean Res = false;
			String valueStringCode = valueData.getValueStringCode();
			if ("RE21, RE22".contains(valueStringCode)
					|| ("RE12, RE24, RE17, RE20".contains(valueStringCode) && valueData.getItemCategoryCode().equalsIgnoreCase("L"))
					|| (valueData.getFormKey().equalsIgnoreCase("MM_MSEG") && valueData.getItemCategoryCode().equalsIgnoreCase("L")))
				Res = true;
			return Res;
		}
	
		public boolean getInvoiceIsBU() throws Throwable {
			boolean Res = false;
			String valueStringCode = valueData.getValueStringCode();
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
		 * Uses the value's CompanyCodeID instead of the fiscal company. Otherwise it runs as the
		 * outer comparison does, returning false when either company id is 0.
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
	
		/**
		 * Reads the source form key of the group's first value, so every value in one group gets
		 * the same answer.
		 */
		public boolean getIsMseg() throws Throwable {
			return valueBeans.getFirstValueData().getSourceFormKey().equalsIgnoreCase("MM_MSEG");
		}
	
		public boolean getIsWE() throws Throwable {
			boolean Res = false;
			if(valueData instanceof com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG){
				Res = ((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG)valueData).getMovementIndicator().equalsIgnoreCase("B");
			}
			return Res;
		}
	
		public boolean getMovementIndicatorIsF() throws Throwable {
			boolean Res = false;
			String movementIndicator = "";
			if(valueData instanceof com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG){
				movementIndicator = ((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG)valueData).getMovementIndicator();
			}
			//目的订单类型
			String orderCategory = valueData.getOrderCategory();
		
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
			// Same lookup order as the outer getTradePartnerID2: customer or vendor of the voucher
			// entry, then the G/L account, or the vendor for other forms. A result of 0 or less
			// comes back as 0.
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
			// Delegates to the static getIsDorC, so excluded move types and non-MSEG values both
			// count as credit.
			if(this.valueData instanceof com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG){
				com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG msegValueData = (com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG)this.valueData;
				return getIsDorC(richDocumentContext, msegValueData.getMovementIndicator(), msegValueData.getMoveTypeID(), msegValueData.getMSEG().getDirection());
			}
			return false;
		}

		/**
		 * setUML_All sets plantTransfer, specialStockTransfer and umlMatch, at most one per
		 * instance. updateQuantityFlag gates getIsUL.
		 */
		boolean updateQuantityFlag = false; 
		boolean plantTransfer = false; 
		boolean specialStockTransfer = false; 
		boolean umlMatch = false; 
	
		public void setUML_All() throws Throwable {
			// 相同物料不同工厂为工厂间转移；相同物料且涉及特殊库存为特殊库存转移
			Boolean IsFound = false;
			if(!(valueData instanceof com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG)){
				return;
			}
			// Loads the move type of the current line and returns with all flags false when its
			// inner code is in the excluded list.
			String movetypeinnercode = EMM_MoveType.load(richDocumentContext, ((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG)valueData).getMoveTypeID()).getMoveTypeInnerCode();
			if(isExcludedMoveType(movetypeinnercode)){
				return;
			}
			Long curr = ((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG)valueData).getMSEG().getOID();
			// 查找当前行所属的自动生成行及其来源行
			for(com.vellelia.erp.basis.integration.voucher.beans.ValueData valueDataTemp:this.valueBeans.getValueDatas()){
				if(!(valueDataTemp instanceof com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG)){
					continue;
				}
				com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG valueDataMSEG = (com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG)valueDataTemp;
				// 只处理自动生成的行
				if (!valueDataMSEG.getXAuto()) {
					continue;
				}
				this.toMseg = valueDataMSEG.getMSEG();
				// 来源行ID
				Long parentBillDtlID = valueDataMSEG.getMSEG_PID();
				// The parent is looked up by bill-detail id in the same group and cast to
				// ValueDataMSEG.
				com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG parentValueDataMSEG = (com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG)valueBeans.getValueDataByBillDtlID(parentBillDtlID);
				this.fromMseg = parentValueDataMSEG.getMSEG();
				if (curr.longValue() == this.toMseg.getOID().longValue() || curr.longValue() == this.fromMseg.getOID().longValue()) {
					IsFound = true;
					break;
				}
			}
		
			if (this.fromMseg != null && this.fromMseg.getSpecialIdentity().equalsIgnoreCase("K")) {
				IsFound = false;
			}
			// Same three-way split as the outer setUML_All, including the rule that a source with
			// special identity K turns it off. Here the else-if chain, not early returns, keeps it
			// to one flag.
			if ((IsFound == true && this.fromMseg != null && this.toMseg != null)) {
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
		
			if(updateQuantityFlag && ((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG)valueData).getMSEG().getIsUpdateQuantity() == 1) {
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
			// A category of _ returns false, and any other category is true unless it is found in
			// 10,40,04,05.
			if ((OrderCategory.length() >= 0 && ("_").equals(OrderCategory) == false)) {
				return "10,40,04,05".contains(OrderCategory) == false;
			}
			return false;
		}
	}

}
