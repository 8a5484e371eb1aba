/*
 * Turns posted financial voucher entries into a controlling (CO) voucher and keeps the link
 * records between the two. Each generation entry point first filters out vouchers that are not
 * mirrored. It then resolves the controlling area and the version with code "0", picks the largest
 * entry on each side as offsetting accounts, and sends every entry carrying a cost element through
 * allocateCostObjects. That method adds one CO line per cost object it finds via addVoucherDtl,
 * which creates the CO voucher head on first use and shares it through a RefParameter across all
 * entries of one run. The finished voucher is saved and linked through an EFI_IntegrationRelation
 * record, which the delete and reversal methods later look up to find the CO voucher again.
 */
package com.vellelia.erp.co.voucher;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.basis.simulate.SimulateFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.COVoucher;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.ECO_SettleVoucherHead;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EPA_assignmentCostObject;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_NetworkType_Plant;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.FI_Ledger;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.AccountFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Declares no fields; the CO voucher under construction lives in a RefParameter local to each
 * entry point and is passed down, so every call starts a fresh voucher.
 */
public class COVoucherCreater extends EntityContextAction {
	
	public COVoucherCreater(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * 为某一凭证生成CO凭证
	 * @param fiVoucher
	 * @throws Throwable
	 */
	public void genCOVoucher(FI_Voucher fiVoucher) throws Throwable {
		
		if(fiVoucher.getBusinessTransaction().equalsIgnoreCase("COFI")) {  //过滤由CO同步回来的凭证
			return;
		}
		
		if(fiVoucher.getTransactionCode().equalsIgnoreCase("MM_MSEG")) {  //过滤由库存模块生成的凭证
			return;
		}
		
		if(fiVoucher.getIsReversed()==1) {  //过滤被反冲的凭证
			return;
		}
		
		int isGenByBusiness = fiVoucher.getIsGenByBusiness();
		
		Long companyCodeID = fiVoucher.getCompanyCodeID();
		
		Long ledgerID = fiVoucher.getLedgerID();
		
		EFI_Ledger fiLedger = EFI_Ledger.load(this.getMidContext(), ledgerID);
		
		if( fiLedger==null ) {
			return;
		}
		
		if( fiLedger.getIsLeadingLedger()==0 ) {   // 只有主账簿的凭证才生成CO凭证
			return;
		}
		
		// The controlling area comes from the company code's assignment row, and
		// coAreaObj.getSOID() is the controlling area ID handed to every later call; a company
		// code with no assignment ends the run without a CO voucher.
		ECO_controllingArea_CpyCodeDtl coAreaObj = ECO_controllingArea_CpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		
		if( coAreaObj==null ) {
			return;
		}
		
		Long coVersionID = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull().getOID(); // 默认版本
		
		// Starts empty; the first addVoucherDtl call stores the new CO voucher here, and every
		// later entry appends its lines to that same voucher.
		RefParameter<COVoucher> refCOVoucher = new RefParameter<COVoucher>();
		
		List<EFI_VoucherDtl_Entry> entryL = fiVoucher.efi_voucherDtl_Entrys();
		
		int i=0, size=entryL.size();

		// Computed once for the whole voucher, so every CO line takes its offsetting account from
		// the same two entries, whichever entry it came from.
		Object[] postingInfo = this.pickPostingAccounts(entryL);
		
		EFI_VoucherDtl_Entry fiVchDtlEntry;
		
		for(i=0; i<size; i++) {
			
			fiVchDtlEntry = entryL.get(i);
			
			// Entries without a cost element are not cost relevant and create no CO line.
			if( fiVchDtlEntry.getCostElementID()<=0 ) {
				continue;
			}
	
			String offsettingaccounttype = null;
			Long offsettingacctID = 0L;
			
			// An entry with direction 1 and a non-negative amount takes the largest entry of the
			// other group (slots 2 and 3) as its offset; every other entry takes the largest
			// direction 1 entry (slots 0 and 1).
			if( (fiVchDtlEntry.getDirection()==1 && fiVchDtlEntry.getMoney().compareTo(BigDecimal.ZERO)>=0) ||
				(fiVchDtlEntry.getDirection()==1 && fiVchDtlEntry.getMoney().compareTo(BigDecimal.ZERO)>=0)) {
				offsettingaccounttype = postingInfo[2].toString();
				offsettingacctID = TypeConvertor.toLong(postingInfo[3]);
			} else {
				offsettingaccounttype = postingInfo[0].toString();
				offsettingacctID = TypeConvertor.toLong(postingInfo[1]);
			}
			
			// The source bill key picks the side and indicator: a settlement relation entry posts
			// as credit with indicator A and no order item.
			if( fiVchDtlEntry.getSrcBillKey().equalsIgnoreCase("CO_SettleVchRelation") ) { //CO结算
				this.allocateCostObjects(refCOVoucher, coAreaObj.getSOID(), coVersionID, fiVchDtlEntry, isGenByBusiness, "C", 0L, "A", offsettingaccounttype, offsettingacctID);
			} else if( fiVchDtlEntry.getSrcBillKey().equalsIgnoreCase("CO_SettleVoucher") ) { //CO结算
				// Only a settlement whose category is OrderItem passes its settlement object ID on
				// as order item, which for a production order later yields an OP_ object number.
				Long itemID = 0L;
				ECO_SettleVoucherHead settleVoucherObj = ECO_SettleVoucherHead.load(this.getMidContext(), fiVchDtlEntry.getSrcSOID());
				if( settleVoucherObj.getSettleCategory().equalsIgnoreCase("OrderItem") ) {
					itemID = settleVoucherObj.getSettlementObjID();
				}
				
				Long transactionKeyID = fiVchDtlEntry.getTransactionKeyID();
				if( transactionKeyID>0 ) {
					EGS_TransactionKey transactionKeyObj = EGS_TransactionKey.load(this.getMidContext(), transactionKeyID);
					// Transaction key ZCGL turns a settlement entry into a debit with indicator S;
					// any other key, or no key at all, keeps credit with indicator A.
					if( transactionKeyObj.getCode().equalsIgnoreCase("ZCGL") ) {
						this.allocateCostObjects(refCOVoucher, coAreaObj.getSOID(), coVersionID, fiVchDtlEntry, isGenByBusiness, "D", itemID, "S", offsettingaccounttype, offsettingacctID);
					} else {
						this.allocateCostObjects(refCOVoucher, coAreaObj.getSOID(), coVersionID, fiVchDtlEntry, isGenByBusiness, "C", itemID, "A", offsettingaccounttype, offsettingacctID);
					}
				} else {
					this.allocateCostObjects(refCOVoucher, coAreaObj.getSOID(), coVersionID, fiVchDtlEntry, isGenByBusiness, "C", itemID, "A", offsettingaccounttype, offsettingacctID);
				}
			} else {
				// Ordinary entries use debit with indicator S; addVoucherDtl multiplies by the
				// entry direction, so a direction -1 entry still ends up with a negative amount.
				this.allocateCostObjects(refCOVoucher, coAreaObj.getSOID(), coVersionID, fiVchDtlEntry, isGenByBusiness, "D", 0L, "S", offsettingaccounttype, offsettingacctID);
			}
		}
		
		COVoucher coVoucherObj = refCOVoucher.refValue;
		// No CO voucher exists when no entry had a cost element, so then nothing is saved and no
		// link is written.
		if( coVoucherObj!=null ) {
			//仿真数据源
			SimulateFormula.addSimulateData("COVoucher", coVoucherObj.document);
			save(coVoucherObj);
			// The link stores FI_Voucher and this voucher's ID as source, which is the key
			// DeleteCoVoucherByFIVoucher and the reversal branch of the other overload search for.
			NewCOVoucher.saveIntegrationRelation(this, coVoucherObj, "FI_Voucher", fiVoucher.getID());
		}
		
	}
	
	/**
	 * Returns four values: type and account of the largest entry with direction 1 and non-negative
	 * amount, then type and account of the largest of all other entries, both measured by absolute
	 * amount. For example, direction 1 entries of 100 and 30 plus a direction -1 entry of 130 give
	 * indices 0 and 2. A later entry wins only when strictly larger, so ties keep the first; a
	 * group with no non-zero amount keeps index 0, and an empty list makes get(0) throw.
	 */
	private Object[] pickPostingAccounts(List<EFI_VoucherDtl_Entry> entryL) throws Throwable {
		Object[] result = new Object[4];  //借方类型，借方科目/客户/供应商, 贷方类型, 科目/客户/供应商
		
		//选择最大的借贷方
		EFI_VoucherDtl_Entry tmpEntry = null;
		int size=entryL.size();
		BigDecimal debitMoney = BigDecimal.ZERO, credittMoney = BigDecimal.ZERO;
		int i=0, debitIndex=0, creditIndex=0;
		for(i=0; i<size; i++) {
			tmpEntry = entryL.get(i);
			
			if(  (tmpEntry.getDirection()==1 && tmpEntry.getMoney().compareTo(BigDecimal.ZERO)>=0) ||
					(tmpEntry.getDirection()==1 && tmpEntry.getMoney().compareTo(BigDecimal.ZERO)>=0)) {
				if( tmpEntry.getMoney().abs().compareTo(debitMoney)>0 ) {
					debitMoney = tmpEntry.getMoney().abs();
					debitIndex = i;
				}
			} else {
				if( tmpEntry.getMoney().abs().compareTo(credittMoney)>0 ) {
					credittMoney = tmpEntry.getMoney().abs();
					creditIndex = i;
				}
			}
		}
		
		EFI_VoucherDtl_Entry debitEntry = entryL.get(debitIndex);
		String accountType = debitEntry.getAccountType();
		Long accountID = 0L;
		
		result[0] = accountType;
		// Account type D reads the customer ID, K the vendor ID, and any other type the general
		// ledger account ID; the credit side below uses the same choice.
		if( accountType.equalsIgnoreCase("D") ) {
			accountID = debitEntry.getCustomerID();
		} else if( accountType.equalsIgnoreCase("K") ) {
			accountID = debitEntry.getVendorID();
		} else {
			accountID = debitEntry.getAccountID();
		}
		result[1] = accountID;
				
		EFI_VoucherDtl_Entry creditEntry = entryL.get(creditIndex);
		accountType = creditEntry.getAccountType();
		result[2] = accountType;
		if( accountType.equalsIgnoreCase("D") ) {
			accountID = creditEntry.getCustomerID();
		} else if( accountType.equalsIgnoreCase("K") ) {
			accountID = creditEntry.getVendorID();
		} else {
			accountID = creditEntry.getAccountID();
		}
		result[3] = accountID;
		
		return result;
	}
	
	/**
	 * 成本对象分配。按财务凭证分录进行行分配
	 * 
	 * @param isGenByBusiness   0-传统,1-业务事务
	 * @param drcrFlag    D:借方;C:贷方;其他按分录方向
	 * @param orderItemID 生产订单BOM行
	 * @param dcIndicator 借贷标识
	 * @throws Throwable
	 */
	private void allocateCostObjects(RefParameter<COVoucher> refCOVoucher, 
			Long coAreaID, Long coVersionID, EFI_VoucherDtl_Entry fiVchDtlEntry, 
			int isGenByBusiness, String drcrFlag, Long orderItemID, String dcIndicator, 
			String offsettingaccounttype, Long offsettingacctID) throws Throwable {
		
		//根据分录行上分配的成本对象情况进行分配，不需要再使用规则进行计算自动分配
		
		Long costCenterID = fiVchDtlEntry.getCostCenterID();
		Long orderID = fiVchDtlEntry.getOrderID();
		Long costElementID = fiVchDtlEntry.getCostElementID();
		// The cost element category sets the record type of real assignments: category 90 turns
		// what would be a type 4 line into type 11.
		int costElementCat = ECO_CostElement.load(this.getMidContext(), costElementID).getCostEleCategory();
		fiVchDtlEntry.getOrderCategory();
		
		ECO_VoucherDtl coVchDtlObj = null;
		
		BK_ControllingArea coAreaObj = BK_ControllingArea.load(this.getMidContext(), coAreaID);
		String coAreaCode = coAreaObj.getCode();
		
		// The blocks run in the order order, network, WBS, cost center, and each may add its own
		// CO line, so one entry can yield several lines; bAssigned marks that a real object was
		// already posted so the WBS and cost center blocks refuse or downgrade to a statistical
		// line.
		boolean bAssigned = false;
		
		Long companyCodeID = fiVchDtlEntry.getNewCompanyCodeID();
		BK_CompanyCode companyCodeObj = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		// The company code currency becomes the object currency for CO production orders and other
		// order categories, which supply no currency of their own here.
		Long companyCurcyID = companyCodeObj.getCurrencyID();
		
		if( orderID>0 ) {
			if( fiVchDtlEntry.getOrderCategory().equalsIgnoreCase("01") ) { //成本订单
				
				ECO_CostOrder costOrderObj = ECO_CostOrder.load(this.getMidContext(), orderID);
				Long costOrderCurcyID = costOrderObj.getCurrencyID();  //成本订单币种
				// Object number example: controlling area 1000 and cost order 400001 give
				// OR_1000_400001.
				String businessNumber = "OR_"+ coAreaCode + "_" + costOrderObj.getCode();
				
				// A statistical order gets a type 11 line and leaves bAssigned false, so a cost
				// center on the same entry still receives the real type 4 posting.
				if( costOrderObj.getIsStaticalOrder()==1 ) {   //统计订单  
					
					coVchDtlObj = this.addVoucherDtl(refCOVoucher, coAreaID, coVersionID, fiVchDtlEntry, drcrFlag, 
							orderItemID, dcIndicator, offsettingaccounttype, offsettingacctID, costOrderCurcyID);
					coVchDtlObj.setRecordType(11);
					coVchDtlObj.setObjectNumber(businessNumber);
					coVchDtlObj.setOrderCategory("01");
					coVchDtlObj.setOrderIDItemKey("CostOrder");
					coVchDtlObj.setOrderID(orderID);
					coVchDtlObj.setObjectClass(costOrderObj.getObjectClass());
					
				} else {   //真实订单
					
					if( bAssigned ) {
						throw new Exception("不能分配给两个成本对象");
					}
					
					coVchDtlObj = this.addVoucherDtl(refCOVoucher, coAreaID, coVersionID, fiVchDtlEntry, drcrFlag, 
							orderItemID, dcIndicator, offsettingaccounttype, offsettingacctID, costOrderCurcyID);
					if( costElementCat==90 ) { //统计要素
						coVchDtlObj.setRecordType(11);
					} else {
						coVchDtlObj.setRecordType(4);
					}
					
					coVchDtlObj.setObjectNumber(businessNumber);
					coVchDtlObj.setOrderCategory("01");
					coVchDtlObj.setOrderIDItemKey("CostOrder");
					coVchDtlObj.setOrderID(orderID);
					coVchDtlObj.setObjectClass(costOrderObj.getObjectClass());
					
					bAssigned = true;
				}
			} else if( fiVchDtlEntry.getOrderCategory().equalsIgnoreCase("04") ) { //成本控制的生产订单
				
				if( bAssigned ) {
					throw new Exception("不能分配给两个成本对象");
				}
				
				ECO_ProductionOrder coProdOrderObj = ECO_ProductionOrder.load(this.getMidContext(), orderID);
				// Status 10 or 40 raises an exception that propagates out of the generation loop,
				// so the whole CO voucher is abandoned, not just this line.
				if( coProdOrderObj.getOrderStatus() == 10 ) {
					throw new Exception("成本控制生产订单"+coProdOrderObj.getDocumentNumber()+"未下达，不能使用");
				}
				if( coProdOrderObj.getOrderStatus() == 40 ) {
					throw new Exception("成本控制生产订单"+coProdOrderObj.getDocumentNumber()+"已关闭，不能使用");
				}
				
				// Here the object number uses the order ID instead of a code, e.g. OR_1000_5001
				// for order ID 5001.
				String businessNumber = "OR_"+ coAreaCode + "_" + orderID;
				
				coVchDtlObj = this.addVoucherDtl(refCOVoucher, coAreaID, coVersionID, fiVchDtlEntry, drcrFlag, 
						orderItemID, dcIndicator, offsettingaccounttype, offsettingacctID, companyCurcyID);
				if( costElementCat==90 ) { //统计要素
					coVchDtlObj.setRecordType(11);
				} else {
					coVchDtlObj.setRecordType(4);
				}
				coVchDtlObj.setObjectNumber(businessNumber);
				coVchDtlObj.setOrderCategory(fiVchDtlEntry.getOrderCategory());  
				coVchDtlObj.setOrderIDItemKey(this.getOrderItemKey(fiVchDtlEntry.getOrderCategory()));
				coVchDtlObj.setOrderID(orderID);
				coVchDtlObj.setObjectClass(coProdOrderObj.getObjectClass());
				
				bAssigned = true;
				
			} else if( fiVchDtlEntry.getOrderCategory().equalsIgnoreCase("10") ) { //生产订单
			
				if( bAssigned ) {
					throw new Exception("不能分配给两个成本对象");
				}
				
				EPP_ProductionOrder ppProdOrderObj = EPP_ProductionOrder.load(this.getMidContext(), orderID);
				Long prodOrderCurcyID = ppProdOrderObj.getCurrencyID();
				
				String businessNumber = null;
				// With an order item the number points at the BOM row, e.g. document 1000123 and
				// sequence 2 give OP_1000123/2; without one it is OR_ plus the document number,
				// with no controlling area part.
				if( orderItemID>0 ) {
					EPP_ProductionOrder_BOM itemObj = EPP_ProductionOrder_BOM.load(this.getMidContext(), orderItemID);
					businessNumber = "OP_"+ ppProdOrderObj.getDocumentNumber() + "/" + itemObj.getSequence();
				} else {
					businessNumber = "OR_"+ ppProdOrderObj.getDocumentNumber();
				}
				
				coVchDtlObj = this.addVoucherDtl(refCOVoucher, coAreaID, coVersionID, fiVchDtlEntry, drcrFlag, 
						orderItemID, dcIndicator, offsettingaccounttype, offsettingacctID, prodOrderCurcyID);
				if( costElementCat==90 ) { //统计要素
					coVchDtlObj.setRecordType(11);
				} else {
					coVchDtlObj.setRecordType(4);
				}
				coVchDtlObj.setObjectNumber(businessNumber);
				coVchDtlObj.setOrderCategory(fiVchDtlEntry.getOrderCategory());  
				coVchDtlObj.setOrderIDItemKey(this.getOrderItemKey(fiVchDtlEntry.getOrderCategory()));
				coVchDtlObj.setOrderID(orderID);
				coVchDtlObj.setObjectClass("PR");
				
				bAssigned = true;
				
			} else {
				
				if( bAssigned ) {
					throw new Exception("不能分配给两个成本对象");
				}
				
				// Any other order category uses the company code currency, sets no object class,
				// and gets its item key from getOrderItemKey, which falls back to CostOrder.
				String businessNumber = "OR_" + coAreaCode + "_" + orderID;
				
				coVchDtlObj = this.addVoucherDtl(refCOVoucher, coAreaID, coVersionID, fiVchDtlEntry, drcrFlag, 
						orderItemID, dcIndicator, offsettingaccounttype, offsettingacctID, companyCurcyID);
				
				if( costElementCat ==90 ) { //统计要素
					coVchDtlObj.setRecordType(11);
				} else {
					coVchDtlObj.setRecordType(4);
				}
				
				coVchDtlObj.setObjectNumber(businessNumber);
				coVchDtlObj.setOrderCategory(fiVchDtlEntry.getOrderCategory());  
				coVchDtlObj.setOrderIDItemKey(this.getOrderItemKey(fiVchDtlEntry.getOrderCategory()));
				coVchDtlObj.setOrderID(orderID);
				
				bAssigned = true;
				
			} 
		}
		
		// Networks are handled independently of the order block above and set bAssigned without
		// testing it first.
		if( fiVchDtlEntry.getNetworkID()>0 ) {   //网络
			
			EPS_Network networkObj = EPS_Network.load(this.getMidContext(), fiVchDtlEntry.getNetworkID());
			
			Long networkTypeID = networkObj.getNetworkType();
			Long networkCurcyID = networkObj.getCurrency();
			
			Long plantID = networkObj.getPlant();
			if( plantID<=0 ) {
				throw new Exception("网络"+networkObj.getCode()+"没有设置所属工厂");
			}
			
			// The network type needs parameters for the network's plant; a missing row raises an
			// error naming the plant code.
			EPS_NetworkType_Plant netTypePlantObj = EPS_NetworkType_Plant.loader(this.getMidContext()).PlantID(plantID).SOID(networkTypeID).load();
			if( netTypePlantObj==null ) {
				V_Plant plantObj = V_Plant.load(this.getMidContext(), plantID);
				String plantCode = plantObj.getCode();
				throw new Exception("网络"+networkObj.getCode()+"的网络类型在工厂"+plantCode+"的参数未设置");
			}
			
			// With activity account assignment on, only an entry that names an activity produces a
			// line; an entry with just the network adds nothing in this block.
			if( netTypePlantObj.getIsActvtAccAssign()==1 ) {  //作业结算
				if( fiVchDtlEntry.getActivityID()>0 ) {  //分配到作业
					
					EPS_Activity actvtObj = EPS_Activity.load(this.getMidContext(), fiVchDtlEntry.getActivityID());
					
					Long actvtCurcyID = actvtObj.getCurrencyID();
					
					if( actvtObj.getBaseSystemStatus()==10 ) {
						throw new Exception("作业"+actvtObj.getCode()+"必须下达后才能使用");
					}
					if( actvtObj.getBaseSystemStatus()==40 ) {
						throw new Exception("作业"+actvtObj.getCode()+"已关闭，不能使用");
					}
					
					// Example: network N100 with activity 0010 gives NWA_N100_0010, and the line
					// uses the activity's currency.
					String businessNumber = "NWA_"+networkObj.getCode()+"_"+actvtObj.getCode();
					
					coVchDtlObj = this.addVoucherDtl(refCOVoucher, coAreaID, coVersionID, fiVchDtlEntry, drcrFlag, 
							orderItemID, dcIndicator, offsettingaccounttype, offsettingacctID, actvtCurcyID);
					if( costElementCat==90 ) { //统计要素
						coVchDtlObj.setRecordType(11);
					} else {
						coVchDtlObj.setRecordType(4);
					}	
					coVchDtlObj.setObjectNumber(businessNumber);
					coVchDtlObj.setObjectClass(actvtObj.getObjectClass());
					coVchDtlObj.setActivityID(fiVchDtlEntry.getActivityID());
					
					bAssigned = true;
				}
			} else {
				// With assignment at network level, naming an activity is an error, and the line
				// uses the network's currency and NP_ plus the network code.
				if( fiVchDtlEntry.getActivityID()>0 ) {
					throw new Exception("成本对象不能分配到网络"+networkObj.getCode()+"作业上");
				}
				
				String businessNumber = "NP_"+networkObj.getCode();
			
				if( networkObj.getBaseSystemStatus()==10 ) {
					throw new Exception("网络"+networkObj.getCode()+"必须下达后才能使用");
				}
				if( networkObj.getBaseSystemStatus()==40 ) {
					throw new Exception("网络"+networkObj.getCode()+"已关闭，不能使用");
				}
				
				coVchDtlObj = this.addVoucherDtl(refCOVoucher, coAreaID, coVersionID, fiVchDtlEntry, drcrFlag, 
						orderItemID, dcIndicator, offsettingaccounttype, offsettingacctID, networkCurcyID);
				if( costElementCat==90 ) { //统计要素
					coVchDtlObj.setRecordType(11);
				} else {
					coVchDtlObj.setRecordType(4);
				}
				coVchDtlObj.setObjectNumber(businessNumber);
				coVchDtlObj.setObjectClass(networkObj.getObjectClass());
				coVchDtlObj.setNetworkID(fiVchDtlEntry.getNetworkID());
				
				bAssigned = true;
			}
		}
		
		if( fiVchDtlEntry.getWBSElementID()>0 ) {  //WBS元素

			EPS_WBSElement wbsElementObj = EPS_WBSElement.load(this.getMidContext(), fiVchDtlEntry.getWBSElementID());
			
			Long wbsCurcyID = wbsElementObj.getCurrency();
			
			// Only a WBS element flagged as account assignment element is considered; any other
			// WBS element is passed over with no line and no error.
			if( wbsElementObj.getIsAccountAssignmentElement()==1 ) { //帐户分配元素
				
				if( wbsElementObj.getBaseSystemStatus()==10 ) {
					throw new Exception("WBS元素"+wbsElementObj.getUseCode()+"必须下达后才能使用");
				}
				if( wbsElementObj.getBaseSystemStatus()==40 ) {
					throw new Exception("WBS元素"+wbsElementObj.getUseCode()+"已关闭，不能使用");
				}
				
				String businessNumber = "PR_"+wbsElementObj.getUseCode();
				
				if( wbsElementObj.getIsStatistical()==1 ) {  //统计型WBS
					
					// A statistical WBS always gets a type 11 line on a traditional voucher
					// (isGenByBusiness not 1); on a business-transaction voucher it gets one only
					// when both network ID and activity ID are negative.
					if( isGenByBusiness!=1 || (fiVchDtlEntry.getNetworkID()<0 && fiVchDtlEntry.getActivityID()<0) ) {
						coVchDtlObj = this.addVoucherDtl(refCOVoucher, coAreaID, coVersionID, fiVchDtlEntry, drcrFlag, 
								orderItemID, dcIndicator, offsettingaccounttype, offsettingacctID, wbsCurcyID);
						coVchDtlObj.setRecordType(11);
						coVchDtlObj.setObjectNumber(businessNumber);
						coVchDtlObj.setWBSElementID(fiVchDtlEntry.getWBSElementID());
						coVchDtlObj.setObjectClass(wbsElementObj.getObjectClass());
					}
				
				} else {    //非统计型WBS
					
					// If a real object already took the entry, a traditional voucher fails, while
					// a business-transaction voucher skips the WBS line without error.
					if( bAssigned ) {
						if( isGenByBusiness==0 ) {  //传统凭证不能重复分配
							throw new Exception("不能分配给两个成本对象");
						}
					} else {
						coVchDtlObj = this.addVoucherDtl(refCOVoucher, coAreaID, coVersionID, fiVchDtlEntry, drcrFlag, 
								orderItemID, dcIndicator, offsettingaccounttype, offsettingacctID, wbsCurcyID);
						if( costElementCat==90 ) { //统计要素
							coVchDtlObj.setRecordType(11);
						} else {
							coVchDtlObj.setRecordType(4);
						}
						coVchDtlObj.setObjectNumber(businessNumber);
						coVchDtlObj.setWBSElementID(fiVchDtlEntry.getWBSElementID());
						coVchDtlObj.setObjectClass(wbsElementObj.getObjectClass());
						
						bAssigned = true;
					}
				}
			}
		}
		
		// The cost center comes last: after a real assignment it only gets a statistical type 11
		// line, otherwise it is the real receiver. Example: area 1000 and cost center CC01 give
		// KS_1000_CC01.
		if( costCenterID>0 ) {   //成本中心
			
			BK_CostCenter costCenterObj = BK_CostCenter.load(this.getMidContext(), costCenterID);
			String costCenterCode = costCenterObj.getCode();
			
			String businessNumber = "KS_"+ coAreaCode + "_" + costCenterCode;
			
			Long costCenterCurcyID = costCenterObj.getCurrencyID();
			
			if( bAssigned ) {
				
				coVchDtlObj = this.addVoucherDtl(refCOVoucher, coAreaID, coVersionID, fiVchDtlEntry, drcrFlag, 
						orderItemID, dcIndicator, offsettingaccounttype, offsettingacctID, costCenterCurcyID);
				coVchDtlObj.setRecordType(11);
				coVchDtlObj.setObjectNumber(businessNumber);
				coVchDtlObj.setCostCenterID(costCenterID);
				coVchDtlObj.setObjectClass("OC");
				
			} else {
				
				coVchDtlObj = this.addVoucherDtl(refCOVoucher, coAreaID, coVersionID, fiVchDtlEntry, drcrFlag, 
						orderItemID, dcIndicator, offsettingaccounttype, offsettingacctID, costCenterCurcyID);
				if( costElementCat==90 ) { //统计要素
					coVchDtlObj.setRecordType(11);
				} else {
					coVchDtlObj.setRecordType(4);
				}
				coVchDtlObj.setObjectNumber(businessNumber);
				coVchDtlObj.setCostCenterID(costCenterID);
				coVchDtlObj.setObjectClass("OC");
				
			}
		}
	}
	
	/**
	 * Appends one CO line for the given FI entry to the shared CO voucher, creating the head on
	 * the first call. The head takes its dates and FI voucher ID from the entry's parent voucher
	 * at that first call, so the entries of one run must share one FI voucher. The
	 * FI_Voucher2COVoucher mapping copies head and entry fields first, the setters below then set
	 * currency, amount, direction, quantity and offsetting account, and processVoucherDtl runs
	 * last on the finished line.
	 */
	private ECO_VoucherDtl addVoucherDtl(RefParameter<COVoucher> refCOVoucher, Long coAreaID, Long coVersionID, 
			EFI_VoucherDtl_Entry entryObj, String drcrFlag,
			Long orderItemID, String dcIndicator, String offsettingaccounttype, Long offsettingacctID, 
			Long objCurcyID) throws Throwable {
		
		FI_Voucher fiVoucherObj = entryObj.fI_Voucher;
		
		if( refCOVoucher.refValue==null ) {
			COVoucher coVoucherObj = newBillEntity(COVoucher.class);
			coVoucherObj.setHeadControllingAreaID(coAreaID);
			coVoucherObj.setHeadVersionID(coVersionID);
			coVoucherObj.setHeadVoucherDate(fiVoucherObj.getDocumentDate());
			coVoucherObj.setHeadPostingDate(fiVoucherObj.getPostingDate());
			coVoucherObj.setHeadTranslateDate(fiVoucherObj.getTranslationDate());
			coVoucherObj.setHeadBusinessType("COIN");
			coVoucherObj.setHeadObjectKey("FI_Voucher");
			coVoucherObj.setHeadObjectBillID(fiVoucherObj.getID());
			coVoucherObj.setOrginalBusinessTransaction(fiVoucherObj.getBusinessTransaction());
			// Traditional vouchers (isGenByBusiness 0) refer to BKPF and the FI document number;
			// business-generated ones use the reference number minus its last four characters,
			// e.g. ABC12345 gives ABC1, and get no reference when it is blank.
			if( fiVoucherObj.getIsGenByBusiness()==0 ) {
				coVoucherObj.setReferDeal("BKPF");
			}
			if( fiVoucherObj.getIsGenByBusiness()==0 ) {
				coVoucherObj.setReferDocNumber(fiVoucherObj.getDocumentNumber());
			} else if( !StringUtil.isBlankOrNull(fiVoucherObj.getReferenceNumber()) ) {
				int length = fiVoucherObj.getReferenceNumber().length();
				coVoucherObj.setReferDocNumber(fiVoucherObj.getReferenceNumber().substring(0, length-4));
			}
			
			// Head processing runs before the voucher is stored in refCOVoucher, so every line,
			// including the first, reads an already processed head such as its exchange rate type.
			NewCOVoucher.processVoucherHead(this.getMidContext(), coVoucherObj);
			
			refCOVoucher.setValue(coVoucherObj);
		}
		
		COVoucher coVoucherObj = refCOVoucher.refValue;
		
		ECO_VoucherDtl voucherDtlObj = coVoucherObj.newECO_VoucherDtl();
	
		ERPMapUtil.mapFieldsNoChanged("FI_Voucher2COVoucher", "EFI_VoucherHead", coVoucherObj.document, voucherDtlObj.getOID(), fiVoucherObj.document, fiVoucherObj.getOID());
		ERPMapUtil.mapFieldsNoChanged("FI_Voucher2COVoucher", "EFI_VoucherDtl_Entry", coVoucherObj.document, voucherDtlObj.getOID(), fiVoucherObj.document, entryObj.getOID());
			
		voucherDtlObj.setExchRateTypeID( coVoucherObj.getHeadExchRateTypeID() );
		
		// The cost object's currency wins; when it is 0 the entry's item currency serves as object
		// currency.
		if( objCurcyID>0 ) {
			voucherDtlObj.setItemObjectCurrencyID(objCurcyID);
		} else {
			voucherDtlObj.setItemObjectCurrencyID(entryObj.getItemCurrencyID());
		}
		
		// The item key is always the production order BOM row key, even when orderItemID is 0.
		voucherDtlObj.setOrderItemIDItemKey("PP_ProductionOrder__EPP_ProductionOrder_BOM__LineItems");
		voucherDtlObj.setOrderItemID(orderItemID);
		
		// With flag D the amount is money times entry direction, rounded to two places HALF_UP:
		// 100.005 with direction -1 gives -100.01. Flag C negates that result, so 100 with
		// direction 1 becomes -100. Any other flag copies direction and money unrounded.
		if( drcrFlag.equalsIgnoreCase("D") ) { //借方
			voucherDtlObj.setDirection(1);
			voucherDtlObj.setItemMoney(entryObj.getMoney().multiply(new BigDecimal(entryObj.getDirection())).setScale(2, RoundingMode.HALF_UP)); 	
		} else if( drcrFlag.equalsIgnoreCase("C") ) { //贷方，金额取反
			voucherDtlObj.setDirection(-1);
			voucherDtlObj.setItemMoney(entryObj.getMoney().multiply(new BigDecimal(entryObj.getDirection())).setScale(2, RoundingMode.HALF_UP).negate()); 
		} else {
			voucherDtlObj.setDirection(entryObj.getDirection());
			voucherDtlObj.setItemMoney(entryObj.getMoney());
		}
		voucherDtlObj.setDCIndicator(dcIndicator);
		
		voucherDtlObj.setItemCurrencyID(entryObj.getItemCurrencyID());
		// Only a zero item amount fills the controlling area and object currency amounts here,
		// from the first local currency amount times direction, and each only when its currency
		// equals the first local currency; non-zero lines get no values from this block.
		if( voucherDtlObj.getItemMoney().compareTo(BigDecimal.ZERO)==0 ) {
			BK_ControllingArea coAreaObj = BK_ControllingArea.load(this.getMidContext(), coAreaID);
			if( coAreaObj.getCurrencyID().equals(fiVoucherObj.getFirstLocalCurrencyID()) ) {
				voucherDtlObj.setItemCOACCurrencyID(fiVoucherObj.getFirstLocalCurrencyID());
				voucherDtlObj.setItemCOACExchRate(fiVoucherObj.getFirstExchangeRate());
				voucherDtlObj.setItemCOACMoney(entryObj.getFirstLocalCurrencyMoney().multiply(new BigDecimal(entryObj.getDirection())).setScale(2, RoundingMode.HALF_UP));
			} 
			if( voucherDtlObj.getItemObjectCurrencyID().equals(fiVoucherObj.getFirstLocalCurrencyID()) ) {
				voucherDtlObj.setItemObjectCurrencyExchRate(fiVoucherObj.getFirstExchangeRate());
				voucherDtlObj.setItemObjectCurrencyMoney(entryObj.getFirstLocalCurrencyMoney().multiply(new BigDecimal(entryObj.getDirection())).setScale(2, RoundingMode.HALF_UP));
			}
		} 
		
		// The quantity keeps its sign only when the line direction matches the entry direction:
		// flag C on a direction 1 entry gives direction -1 and a negated quantity.
		if( voucherDtlObj.getDirection()==entryObj.getDirection() ) { //同向
			voucherDtlObj.setQuantity(entryObj.getQuantity());
		} else {
			voucherDtlObj.setQuantity(entryObj.getQuantity().negate());
		}
		
		voucherDtlObj.setOffsettingaccounttype(offsettingaccounttype);
		voucherDtlObj.setOffsettingacctID(offsettingacctID);
		
		NewCOVoucher.processVoucherDtl(this.getMidContext(), null, null, coVoucherObj, voucherDtlObj);
		
		return voucherDtlObj;
	}
	
	/**
	 * Deletes the CO voucher linked to the given FI voucher ID and then the link record; without a
	 * link nothing happens.
	 */
	public void DeleteCoVoucherByFIVoucher(Long fiVoucherID) throws Throwable {
		
		EFI_IntegrationRelation integrationRelationObj = EFI_IntegrationRelation.loader(this.getMidContext())
				.SrcBillKey("FI_Voucher").SrcSOID(fiVoucherID).TgtBillKey("COVoucher").load();
		
		if( integrationRelationObj==null ) {
			return;
		}
		
		Long coVoucherID = integrationRelationObj.getTgtBillID();
		COVoucher coVoucherObj = COVoucher.load(this.getMidContext(), coVoucherID);
		
		delete(coVoucherObj);
		delete(integrationRelationObj);
	}
	
	/**
	 * Removes the link rows that target this CO voucher first and then the voucher, the opposite
	 * order to DeleteCoVoucherByFIVoucher.
	 */
	public void DeleteCOVoucher(Long oid) throws Throwable {
		
		EFI_IntegrationRelation.loader(this.getMidContext())
				.TgtBillKey("COVoucher").TgtBillID(oid).delete();
		
		COVoucher coVoucherObj = COVoucher.load(this.getMidContext(), oid);
		
		delete(coVoucherObj);
	}
	
	/**
	 * Rebuilds the CO voucher for an FI voucher and returns 1 when at least one CO line was built,
	 * else 0. It skips COFI vouchers but, unlike genCOVoucher(FI_Voucher), not reversed or MM_MSEG
	 * ones, reads the ledger as FI_Ledger, and treats both settlement bill keys alike as credit
	 * with indicator A and no order item. Only with isUpdate 0 is the voucher saved and linked to
	 * srcBillKey and srcBillID; otherwise the result only tells whether lines would be built.
	 */
	public int RegenCOVoucher(FI_Voucher fiVoucher, String srcBillKey, Long srcBillID, int isUpdate) throws Throwable {
		int result = 0;
		
		if(fiVoucher.getBusinessTransaction().equalsIgnoreCase("COFI")) {  //过滤由CO同步回来的凭证
			return 0;
		}
		
		int isGenByBusiness = fiVoucher.getIsGenByBusiness();
		
		Long companyCodeID = fiVoucher.getCompanyCodeID();
		
		Long ledgerID = fiVoucher.getLedgerID();
		
		FI_Ledger fiLedger = FI_Ledger.load(this.getMidContext(), ledgerID);
		
		if( fiLedger==null ) {
			return 0;
		}
		
		if( fiLedger.getIsLeadingLedger()==0 ) {   // 只有主账簿的凭证才生成CO凭证
			return 0;
		}
		
		ECO_controllingArea_CpyCodeDtl coAreaObj = ECO_controllingArea_CpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		
		if( coAreaObj==null ) {
			return 0;
		}
		
		Long coVersionID = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull().getOID(); // 默认版本
		
		RefParameter<COVoucher> refCOVoucher = new RefParameter<COVoucher>();
		
		List<EFI_VoucherDtl_Entry> entryL = fiVoucher.efi_voucherDtl_Entrys();
		
		int i=0, size=entryL.size();
		
		Object[] postingInfo = this.pickPostingAccounts(entryL);
		
		EFI_VoucherDtl_Entry fiVchDtlEntry;
		
		for(i=0; i<size; i++) {
			
			fiVchDtlEntry = entryL.get(i);
			
			if( fiVchDtlEntry.getCostElementID()<=0 ) {
				continue;
			}
	
			String offsettingaccounttype = null;
			Long offsettingacctID = 0L;
			
			if( (fiVchDtlEntry.getDirection()==1 && fiVchDtlEntry.getMoney().compareTo(BigDecimal.ZERO)>=0) ||
				(fiVchDtlEntry.getDirection()==1 && fiVchDtlEntry.getMoney().compareTo(BigDecimal.ZERO)>=0)) {
				offsettingaccounttype = postingInfo[2].toString();
				offsettingacctID = TypeConvertor.toLong(postingInfo[3]);
			} else {
				offsettingaccounttype = postingInfo[0].toString();
				offsettingacctID = TypeConvertor.toLong(postingInfo[1]);
			}
			
			if( fiVchDtlEntry.getSrcBillKey().equalsIgnoreCase("CO_SettleVoucher") || 
				fiVchDtlEntry.getSrcBillKey().equalsIgnoreCase("CO_SettleVchRelation") ) { //CO结算
				this.allocateCostObjects(refCOVoucher, coAreaObj.getSOID(), coVersionID, fiVchDtlEntry, isGenByBusiness, "C", 0L, "A", offsettingaccounttype, offsettingacctID);
			} else {
				this.allocateCostObjects(refCOVoucher, coAreaObj.getSOID(), coVersionID, fiVchDtlEntry, isGenByBusiness, "D", 0L, "S", offsettingaccounttype, offsettingacctID);
			}
		}
		
		COVoucher coVoucherObj = refCOVoucher.refValue;
		if( coVoucherObj!=null && isUpdate==0 ) {
			save(coVoucherObj);
			NewCOVoucher.saveIntegrationRelation(this, coVoucherObj, srcBillKey, srcBillID);
		}
		
		if( coVoucherObj!=null ) {
			result = 1;
		} else {
			result = 0;
		}
		
		return result;
	}
	
	/**
	 * Generates the CO voucher for a voucher wrapper built from a business document and links it
	 * to srcBillKey and srcBillID. Unlike the FI_Voucher overload, it derives each entry's cost
	 * element from its account, fills missing cost assignments on the entry itself, and handles a
	 * reversal document by reversing the earlier CO voucher instead of building a new one.
	 */
	public void genCOVoucher(FIVoucher fiVoucher, String srcBillKey, Long srcBillID) throws Throwable {
		
		FI_Voucher fiVoucherObj = fiVoucher.getFIVoucher();
		
		if(fiVoucherObj.getBusinessTransaction().equalsIgnoreCase("COFI")) {  //过滤由CO同步回来的凭证
			return;
		}
		
		if(fiVoucherObj.getIsReversed()==1) {  //过滤被反冲的凭证
			return;
		}
		
		if( fiVoucherObj.getIsReversalDocument()==1 ) {   //冲销
			
			// The reversed FI voucher is found through the head's reversal document SOID; if it
			// never got a CO voucher, the reversal creates none either. The reversal CO voucher is
			// linked to this FI voucher, not to srcBillKey.
			Long reversalDocumentID = fiVoucherObj.efi_voucherHead().getReversalDocumentSOID();
			
			EFI_IntegrationRelation integrationRelationObj = EFI_IntegrationRelation.loader(this.getMidContext()).SrcBillKey("FI_Voucher").SrcSOID(reversalDocumentID).TgtBillKey("COVoucher").load();
			
			if( integrationRelationObj==null ) {
				return;
			}
			
			Long coVoucherID = integrationRelationObj.getTgtBillID();
			
			COVoucher coVoucherObj = new NewCOVoucher(this.getMidContext()).reverseCOVoucher(coVoucherID);
			
			NewCOVoucher.saveIntegrationRelation(this, coVoucherObj, "FI_Voucher", fiVoucherObj.getID());
			
			return;
		}
		
		int isGenByBusiness = fiVoucherObj.getIsGenByBusiness();
		
		Long companyCodeID = fiVoucherObj.getCompanyCodeID();
		
		Long ledgerID = fiVoucherObj.getLedgerID();
		
		EFI_Ledger fiLedger = EFI_Ledger.load(this.getMidContext(), ledgerID);
		
		if( fiLedger==null ) {
			return;
		}
		
		if( fiLedger.getIsLeadingLedger()==0 ) {   // 只有主账簿的凭证才生成CO凭证
			return;
		}
		
		ECO_controllingArea_CpyCodeDtl coAreaObj = ECO_controllingArea_CpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		
		if( coAreaObj==null ) {
			return;
		}
		
		Long coVersionID = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull().getOID(); // 默认版本
		
		RefParameter<COVoucher> refCOVoucher = new RefParameter<COVoucher>();
		
		List<EFI_VoucherDtl_Entry> entryL = fiVoucherObj.efi_voucherDtl_Entrys();
		
		int i=0, size=entryL.size();
		
		Object[] postingInfo = this.pickPostingAccounts(entryL);
		
		EFI_VoucherDtl_Entry fiVchDtlEntry;
		
		for(i=0; i<size; i++) {
			
			fiVchDtlEntry = entryL.get(i);
			
			Long costElementID = 0L;
			
			Long accountID = fiVchDtlEntry.getAccountID();
			// The cost element is resolved from the account per company code and written onto the
			// entry, because fillCostAssignment and allocateCostObjects read it from the entry.
			costElementID = new AccountFormula(this.getMidContext()).getCostElementIDByAccount(companyCodeID, accountID);
			
			if( costElementID<=0 ) {
				continue;
			}
	
			String offsettingaccounttype = null;
			Long offsettingacctID = 0L;
			
			if( (fiVchDtlEntry.getDirection()==1 && fiVchDtlEntry.getMoney().compareTo(BigDecimal.ZERO)>=0) ||
				(fiVchDtlEntry.getDirection()==1 && fiVchDtlEntry.getMoney().compareTo(BigDecimal.ZERO)>=0)) {
				offsettingaccounttype = postingInfo[2].toString();
				offsettingacctID = TypeConvertor.toLong(postingInfo[3]);
			} else {
				offsettingaccounttype = postingInfo[0].toString();
				offsettingacctID = TypeConvertor.toLong(postingInfo[1]);
			}
			
			fiVchDtlEntry.setCostElementID(costElementID);
			this.fillCostAssignment(fiVchDtlEntry);
			
			// Entries whose material uses price type O are skipped when either the item amount or
			// the first local currency amount is zero.
			ValueData vd = fiVoucher.voucherMap.get(fiVchDtlEntry);
			if( vd.getMaterialInfo()!=null ) {
				if( vd.getMaterialInfo().getPriceType().equals("O") &&
						(fiVchDtlEntry.getMoney().compareTo(BigDecimal.ZERO)==0 || fiVchDtlEntry.getFirstLocalCurrencyMoney().compareTo(BigDecimal.ZERO)==0) ) {
					continue;
				}
			}
			
			// A goods movement with move type reference code 101 against an order posts as credit
			// with indicator L; for a co-product the source production order BOM row becomes the
			// order item, otherwise the item stays 0.
			if( vd instanceof ValueDataMSEG && 
					vd.getOrderBillID()>0 && ((ValueDataMSEG)vd).getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("101") ) {
				Long orderItemID = 0L;
				if(((ValueDataMSEG)vd).getMSEG().getIsCoProduct()==1) {
					orderItemID = ((ValueDataMSEG)vd).getMSEG().getSrcPPOrderBOMBillDtlID();
				}
				this.allocateCostObjects(refCOVoucher, coAreaObj.getSOID(), coVersionID, fiVchDtlEntry, isGenByBusiness, "C", orderItemID, "L", offsettingaccounttype, offsettingacctID);
			} else {
				this.allocateCostObjects(refCOVoucher, coAreaObj.getSOID(), coVersionID, fiVchDtlEntry, isGenByBusiness, "D", 0L, "S", offsettingaccounttype, offsettingacctID);
			}
		}
		
		COVoucher coVoucherObj = refCOVoucher.refValue;

		// The voucher is saved and linked only when it holds at least one line.
		if( coVoucherObj!=null && coVoucherObj.eco_voucherDtls().size()>0 ) {
			save(coVoucherObj);
			
			// 凭证保存成功后，创建集成表信息
			NewCOVoucher.saveIntegrationRelation(this, coVoucherObj, srcBillKey, srcBillID);
		}
		
	}
	
	/**
	 * Reverses the CO voucher linked to billKey and billID and links the reversal to srcBillKey
	 * and srcBillID; without a link it returns silently.
	 */
	public void reverseCOVoucher(String srcBillKey, Long srcBillID, String billKey, Long billID) throws Throwable {
		
		EFI_IntegrationRelation integrationRelationObj = EFI_IntegrationRelation.loader(this.getMidContext()).SrcBillKey(billKey).SrcSOID(billID).TgtBillKey("COVoucher").load();
		
		if( integrationRelationObj==null ) {
			return;
		}
		
		Long coVoucherID = integrationRelationObj.getTgtBillID();
		
		COVoucher coVoucherObj = new NewCOVoucher(this.getMidContext()).reverseCOVoucher(coVoucherID);
		
		NewCOVoucher.saveIntegrationRelation(this, coVoucherObj, srcBillKey, srcBillID);
	}
	
	/**
	 * Decides whether the entry already names a real cost receiver and, if not, fills defaults
	 * through fillDefaultAssignment. Statistical cost orders and statistical WBS elements count
	 * only when they carry a posting cost center, which is then copied onto the entry.
	 */
	private void fillCostAssignment(EFI_VoucherDtl_Entry entryObj) throws Throwable {
		if( entryObj.getCostElementID()<=0 ) {
			return;
		}
		
		String orderCategory = entryObj.getOrderCategory();
		Long orderID = entryObj.getOrderID();
		Long costCenterID = entryObj.getCostCenterID();
		Long wbsElementID = entryObj.getWBSElementID();
		Long networkID = entryObj.getNetworkID();
		Long activityID = entryObj.getActivityID();
		
		boolean bAssigned = false;
		// A real cost order counts as assigned, a statistical one only through its posting cost
		// center; any other order category counts once an order ID exists.
		if( orderID>0 && "01".equalsIgnoreCase(orderCategory) ) {   //按成本订单用户分配优先
			ECO_CostOrder costOrderObj = ECO_CostOrder.load(this.getMidContext(), orderID);
			int isStaticalOrder = costOrderObj.getIsStaticalOrder();
			Long costCenerID = costOrderObj.getPostingCostCenterID();
			
			if( isStaticalOrder==0 ) {  //真实订单
				bAssigned = true;
			}
			
			//当使用统计订单时，如果其记帐对象上设置了过账成本中心，自动分配上该成本中心
			if( isStaticalOrder!=0 ) {
				if( costCenerID>0 ) {
					entryObj.setCostCenterID(costCenerID);
					costCenterID = costCenerID;
					bAssigned = true;
				}
					
			}
		} else if( orderID>0 ) {
			bAssigned = true;
		}
		
		if( wbsElementID>0 ) { //WBS高于成本中心
			EPS_WBSElement wbsElementObj = EPS_WBSElement.load(this.getMidContext(), wbsElementID);
			int isStatistical = wbsElementObj.getIsStatistical();
			Long costCenerID = wbsElementObj.getActuallyPostingCostCenter();
			
			// This replaces the result of the order checks, so a real order with a statistical WBS
			// lacking a posting cost center drops back to false, unless the network, activity or
			// cost center test below sets it again.
			bAssigned = isStatistical==0;   //真实WBS
			
			if( isStatistical!=0 ) {    //统计WBS
				if( costCenerID>0 ) {
					entryObj.setCostCenterID(costCenerID);
					costCenterID = costCenerID;
					bAssigned = true;
				}
			}
		}
		
		// Any network, activity or cost center, including one just copied from a statistical order
		// or WBS, counts as a real assignment.
		if( networkID>0 || activityID>0 ||costCenterID>0 ) {
			bAssigned = true;
		}
		
		if( !bAssigned ) {
			this.fillDefaultAssignment(entryObj);
		}
	}
	
	/**
	 * Fills order and cost center defaults on the entry and returns true when at least one
	 * non-zero default ID was applied. Defaults come from the assignment row for the entry's
	 * company code and cost element; without such a row only the cost element's own cost center is
	 * offered.
	 */
	private boolean fillDefaultAssignment(EFI_VoucherDtl_Entry entryObj) throws Throwable {
		boolean bSuc = false;
		
		Long defaultCostCenterID = 0L;
		String defaultOrderCategory = null;
		Long defaultOrderID = 0L;
		
		Long costElementID = entryObj.getCostElementID();
		Long newCompanyCodeID = entryObj.getNewCompanyCodeID();
		
		ECO_CostElement costElementObj = ECO_CostElement.load(this.getMidContext(), costElementID);
		
		EPA_assignmentCostObject assignmentCostObjectObj = EPA_assignmentCostObject.loader(this.getMidContext()).CompanyCodeID(newCompanyCodeID).CostElementID(costElementID).load();
		
		if( assignmentCostObjectObj!=null ) {
			defaultCostCenterID = assignmentCostObjectObj.getCostCenterID();
			defaultOrderCategory = assignmentCostObjectObj.getOrderCategory();
			defaultOrderID = assignmentCostObjectObj.getOrderID();
		} else if( costElementObj!=null ) {
			defaultCostCenterID = costElementObj.getCostCenterID();
		}
		
		// An entry without an order gets the default order and category, or category _ with order
		// 0; the item key is set only when blank, and _ maps to CostOrder through getOrderItemKey.
		if( entryObj.getOrderID()<=0 ) {  //没有分配订单，建立默认分配
			if( defaultOrderID>0 ) {
				entryObj.setOrderCategory(defaultOrderCategory);
				entryObj.setOrderID(defaultOrderID);
				bSuc = true;
			} else {
				entryObj.setOrderCategory("_");
				entryObj.setOrderID(0L);
			}
			if(ERPStringUtil.isBlankOrNull(entryObj.getOrderIDItemKey())) {
				entryObj.setOrderIDItemKey(this.getOrderItemKey(entryObj.getOrderCategory()));
			}
		}
		
		// A cost center already on the entry is kept; otherwise the default is set, or 0 when
		// there is none.
		if( entryObj.getCostCenterID()<=0 ) {  //没有分配成本中心，建立默认分配
			if( defaultCostCenterID>0 ) {
				entryObj.setCostCenterID(defaultCostCenterID);
				bSuc = true;
			} else {
				entryObj.setCostCenterID(0L);
			}
		}
		
		return bSuc;
	}
	
	/**
	 * Maps an order category code to the item key stored with the order ID: 01 cost order, 04 CO
	 * production order, 10 PP production order, 20 network, 30 maintenance order. The constant is
	 * the receiver of equalsIgnoreCase, so null or any unknown code falls back to CostOrder.
	 */
	public String getOrderItemKey(String orderCategory) throws Throwable {
		String result = "";
		
		if("01".equalsIgnoreCase(orderCategory)) {
			result = "CostOrder";
		} else if("04".equalsIgnoreCase(orderCategory)) {
			result = "CO_ProductionOrder__Dic";
		} else if("10".equalsIgnoreCase(orderCategory)) {
			result = "PP_ProductionOrder__Dic";
		} else if("20".equalsIgnoreCase(orderCategory)) {
			result = "PS_Network";
		} else if("30".equalsIgnoreCase(orderCategory)) {
			result = "PM_MaintenanceOrder__Dic";
		} else {
			result = "CostOrder";
		}
		
		return result;
	}
}
