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
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Derives the process category code of a material ledger detail from the form key, movement
 * direction and UML flags of one ValueData.
 */
public class OrgProcessCategoryUtil {
	private RichDocumentContext context = null;
	
	public OrgProcessCategoryUtil(RichDocumentContext _context) {
		context = _context;
	}
	
	ValueBeans valueBeans = null;
	ValueData valueData = null;

	/**
	 * get_Category and the flag getters dereference valueData. Use this constructor, which also
	 * computes the UML flags up front.
	 */
	public OrgProcessCategoryUtil(RichDocumentContext _context, ValueData _valueData) throws Throwable {
		context = _context;
		valueBeans = _valueData.getValueBeans();
		valueData = _valueData;
		setUML_All();
	}

	/**
	 * Form-key branches are exclusive and tested in order. MR22 returns an empty code and marks
	 * the detail "VP" instead.
	 */
	public String get_Category(ECO_MaterialLedgerDtl returnDtl) throws Throwable {
		String strProcessCategoryCode = "";
		if (getIsMR22()) {  //线上MR22
			returnDtl.setMtlUpdateStructureCategory("VP");
		}else if (getIsMR11()) {
			strProcessCategoryCode = "BB";
		}else if(getIsIncomingInvoice()){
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
			ValueDataMSEG currentValueDataMSEG = (ValueDataMSEG)valueData;
			returnDtl.setSpecialIdentity(currentValueDataMSEG.getSpecialStockType());
			if (currentValueDataMSEG.getMSEG_First() != null) {
				// Side effect: records the bill key, preferring the first material document of the
				// chain.
				orgSourceKey = currentValueDataMSEG.getMSEG_First().getDataBillKey();
			}else {
				orgSourceKey = currentValueDataMSEG.getMSEG().getDataBillKey();
			}
			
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
			
			// These checks are not else-chained, so a later match overrides an earlier one. UML_S
			// wins over UML_M, invoice BU, UML_W, BL and WE/F, so reordering changes results.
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
			
			// Compares by reference. This holds only while every assignment is a string literal.
			if (strProcessCategoryCode =="" && !isDebitMovement()) {
				valueData.getMaterialInfo().getKey().getValuationStock();
				Long CostCenterID = valueData.getCostCenterID();
				Long WBSElementID = valueData.getWBSElementID();
				Long AMAssetID = valueData.getAMAssetID();
				Long SDBillDtlID = valueData.getSDBillDtlID();
				
				// Later assignments override earlier ones, so a cross-company posting ends as "V+"
				// whatever was set before.
				if (AMAssetID > 0) {
					strProcessCategoryCode = "VA";
				}
				
				if (CostCenterID > 0 && ! isAssetAccount()) { //资产域不做默认规则
					strProcessCategoryCode = "VK"; // 线上VK
				}
				
				if (WBSElementID > 0) {
					if (!getWBSIsStatical()) {
						if (!getWBSIsStatical()) {
							strProcessCategoryCode = "VP"; //（WAD1）线上VP
						}
					}
				}
				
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
				
				if (getIsNotPPOrder() && ! isAssetAccount() && getInnerOrderIsStatical()==false) {
					strProcessCategoryCode = "VEAU";
				}
				
				
				if (getIsDiffCompany()) {
					strProcessCategoryCode = "VBK";
					strProcessCategoryCode = "V+";
				}
			}
					
			// Fallback when nothing matched: "B+" for debit, "V+" for credit.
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
	 * With no voucher account, this returns true, which suppresses the "VK" default.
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
	 * True only for order category "01" whose cost order is flagged statistical.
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

	public boolean getIsBL() throws Throwable {
		boolean flag = false;
		String strProcessCategoryCode = valueData.getValueStringCode();
		// && binds tighter than ||. RE21/RE22 qualify without item category L, while RE12, RE17,
		// RE20 and RE24 need L. contains() matches substrings, so an empty code also passes.
		if ("RE21, RE22".contains(strProcessCategoryCode)
				|| "RE12, RE24, RE17, RE20".contains(strProcessCategoryCode)
				&& valueData.getItemCategoryCode().equalsIgnoreCase("L")
				|| valueData.getFormKey().equalsIgnoreCase("MM_MSEG") && valueData.getItemCategoryCode().equalsIgnoreCase("L")) {
			flag = true;
		}
		return flag;
	}

	
	public boolean getInvoiceIsBU() throws Throwable {
		boolean flag = false;
		String strProcessCategoryCode = valueData.getValueStringCode();
		
		// Value string WA01 never yields BU.
		if ((valueData.getItemCategoryCode().equalsIgnoreCase("U") || getIsBU())
			&& ! strProcessCategoryCode.equalsIgnoreCase("WA01") ) { //物料账结算冲销不处理
			flag = true;
		}


		return flag;
	}
	
	public boolean getIsBU() throws Throwable {
		return getIsUL();
	}
	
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
		boolean flag = false;
		// Cross-company means a positive trade partner on a voucher, MSEG or invoice. Failing
		// that, it means an MSEG WE01 whose purchase order sales organization belongs to another
		// company code.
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
		// Both company codes must be known (positive) to count as different.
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
	
	public boolean getMovementIndicatorIsF() throws Throwable {
		boolean flag = false;
		String MovementIndicator = "";
		if(valueData instanceof ValueDataMSEG){
			MovementIndicator = ((ValueDataMSEG)valueData).getMovementIndicator();
		}
		String OCC = this.valueData.getOrderCategory();
		// Substring test. Any category text found in "10,40,04,05", such as "0", also counts.
		if (MovementIndicator.equalsIgnoreCase("F") || ( OCC.length()>0 && "10,40,04,05".contains(OCC)) ) {
			flag = true;
		}
		return flag;
	}
	

	
	/**
	 * FI voucher: customer for D, vendor for K, then the G/L account if still not positive. Other
	 * forms use the vendor. Negative results become 0.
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
		String moveTypeForSpecial = "452,453,457,458,459,460,651,652,653,654,655,656,657,658,675,676,693,694,695,696,69A,69B,69C,69D,69E,69F,69I,69J";
		// Throws ClassCastException for non-MSEG data, so callers check instanceof first.
		ValueDataMSEG valueDataMSEG = (ValueDataMSEG)this.valueData;
		if(null != valueDataMSEG){
			EMM_MoveType movetype = EMM_MoveType.load(context, valueDataMSEG.getMoveTypeID());
			isSpecialMoveType = (moveTypeForSpecial.contains(movetype.getMoveTypeInnerCode()));
			return isSpecialMoveType;
		}
		return false;
	}
	
	/**
	 * A reversal move type flips the sign of Direction. For example, Direction 1 on a reversal
	 * type gives 1 * -1 = -1, a credit, and Direction -1 on a reversal type gives a debit.
	 * Indicator O is always a debit. Excluded move types are always a credit and are checked
	 * before either rule.
	 */
	public static boolean getIsDorC(RichDocumentContext _context, String MovementIndicator, Long MoveTypeID, int Direction) throws Throwable {
		boolean bool = false;
		int isReversalMoveType = 0;
		String moveTypeInnerCode = "";
		// A MoveTypeID of 0 or less skips the lookup, which leaves a non-reversal type with a
		// blank inner code that is never excluded.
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
		
		// Inner codes are matched with String.contains against this text, and a blank code is
		// never excluded.
		entity = "452,453,457,458,459,460,651,652,653,654,655,656,657,658,675,676,693,694,695,696,69A,69B,69C,69D,69E,69F,69I,69J";
		
		if (!ERPStringUtil.isBlankOrNull(moveTypeInnerCode)) {
			Res = entity.contains(moveTypeInnerCode);
		}
		return Res;
	}
	
	boolean ulEnabled = false;
	boolean umlW = false;
	boolean umlS = false;
	boolean umlM = false;
	
	/**
	 * Finds the automatic transfer pair (XAuto) whose to- or from-document is the current one.
	 * Then at most one of umlW, umlS or umlM is set.
	 */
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
			// The fields keep the last pair scanned even when no pair matches. benable then stays
			// false, and no flag is set.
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
		
		if(fromMseg != null){
			// A from-document with special identity K disables every UML flag.
			if(fromMseg.getSpecialIdentity().equalsIgnoreCase("K")){
				 benable = false;
			}
		}
			
		if (benable && null!=fromMseg && null!=toMseg) {
			// Same material in different plants with no Q/E/O/T stock gives W. Same material with
			// Q/E/O/T stock on either side gives S. Anything else, including the same material in
			// the same plant, gives M.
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
	
	public boolean getIsUL() throws Throwable{
			// Valid only for MSEG data because of the cast.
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
		// "_" means no order category, which is never counted as a non-PP order.
		if ((occ.length() < 0) || ("_".equals(occ)))
			return flag;
		flag = "10,40,04,05".contains(occ) == false;
		return flag;
	}

}
