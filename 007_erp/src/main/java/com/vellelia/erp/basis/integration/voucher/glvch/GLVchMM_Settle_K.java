/*
 * Turns a consignment settlement bill into value data for a voucher, then records the settlement
 * on the material documents after the voucher is saved. preCheck must run first: it parses the
 * bill into the settle field, which initValueBeans and postSaveVoucher both read. initValueBeans
 * makes three passes over the detail rows. The first makes a vendor line K for each unsettled
 * material document. The second makes a stock line S whose signed local amount is added to the
 * value data found for the same detail. The third makes a tax line T whose tax money is added in
 * the same way. Finally every local amount is converted to bill currency.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_Settle_KDtl;
import com.vellelia.erp.billentity.EMM_Vendor_PurchasingOrgDtl;
import com.vellelia.erp.billentity.MM_Settle_K;
import com.vellelia.erp.billentity.TransactionKey;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.mm.util.CommonMM;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * 寄售结算单迁移处理
 */
public class GLVchMM_Settle_K extends GLVchStockInvoice {

	public final static String _Key = "MM_Settle_K"; // 寄售结算单
	
	public static final String cDefaultTaxCodeID = "MM_Settle_K_DefaultTaxCodeID";
	
	public static final String cTaxCodeCanNull = "MM_Settle_K_TaxCodeCanNull";
	
	public GLVchMM_Settle_K(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return GLVchMM_Settle_K._Key;
	}

	/***
	 * 三个基本的处理过程：1. 供应商发票: K 2. 库存发票: S 3. 税目发票: T
	 * 最后按本位币金额与汇率计算所有行的金额。
	 */
	@Override
	protected void initValueBeans(ValueBeans vb, String transType, Long oid) throws Throwable {
		// Relies on settle having been set by preCheck on this same instance.
		List<EMM_Settle_KDtl> settleKDtlList = settle.emm_settle_KDtls();

		for (EMM_Settle_KDtl settleKDtl : settleKDtlList) {
			Long materialDocumentDtlOID = settleKDtl.getMaterialDocumentOID();
			if (materialDocumentDtlOID <= 0) {
				continue;
			} 
			EMM_MaterialDocument materialDocumentDtl = EMM_MaterialDocument
					.load(this.getMidContext(), materialDocumentDtlOID);
			// An already settled material document gets no K line, so getValueDataByBillDtlID
			// finds nothing for this detail and the S and T passes skip it too.
			if (materialDocumentDtl.getIsSettleK() == 1){
				continue;
			}						
			// Keyed by material document OID so that postSaveVoucher can find this detail again
			// from the MSEG of each S line.
			materialDocumentDtls.put(settleKDtl.getMaterialDocumentOID(), settleKDtl);
			// 供应商发票
			settleKDtl.setIsInventorySettleK(1);
			settleKDtl.setMsgText_NODB("已经结算");
			Long vendorID = materialDocumentDtl.getDynIdentityID();
			// The vendor comes from the material document, not the detail. A missing vendor aborts
			// the run after the detail has already been flagged above.
			if(vendorID <= 0){
				MessageFacade.throwException("GLVCHMM_SETTLE_K000");
			}			
			createSettleKInvoice(vb, transType, vendorID, settle, settleKDtl);
		
		}
		// 库存发票
		for (EMM_Settle_KDtl settleKDtl : settleKDtlList) {
			Long materialDocumentDtlOID = settleKDtl.getMaterialDocumentOID();
			if (materialDocumentDtlOID <= 0) {
				continue;
			}
			EMM_MaterialDocument materialDocument = EMM_MaterialDocument
					.load(this.getMidContext(), materialDocumentDtlOID);
			ValueData valueData = vb.getValueDataByBillDtlID(settleKDtl.getOID());
			if (valueData == null) {
				continue;
			}
			createStockInvoiceS(vb, valueData, transType, materialDocument, settle, settleKDtl);
		}

		// 税目
		for (EMM_Settle_KDtl settleKDtl : settleKDtlList) {
			ValueData valueData = vb.getValueDataByBillDtlID(settleKDtl.getOID());
			if (valueData == null) {
				continue;
			}
			createTaxInvoiceT(vb, valueData, transType, settle, settleKDtl);
		}

		// 计算所有BillMoney
		calcBillMoneys(vb);
	}
	
	/**
	 * Filled during the K pass and read after the save; nothing shown clears it between calls on
	 * one instance.
	 */
	private final Map<Long/*物料凭证ID*/, EMM_Settle_KDtl> materialDocumentDtls = new HashMap<Long, EMM_Settle_KDtl>();
	
	private MM_Settle_K settle;
	
	@Override
	protected boolean preCheck(String transType, Long oid) throws Throwable {
		// Returning false when the bill has no detail rows leaves nothing to post.
		settle = MM_Settle_K.parseEntity(this.getMidContext());
		return !CollectionUtils.isEmpty(settle.emm_settle_KDtls());
	}
	
	@Override
	protected void postSaveVoucher(ValueBeans vb, String usage) throws Throwable {
		for (ValueData data : vb.getValueDatas()) {
			// Only non-reversal S lines update material documents; K lines, T lines and reversals
			// leave them as they are.
			if (!data.getLID().equalsIgnoreCase("S") || data.isReversal()) {
				continue;
			}
			ValueDataStockInvoice dataInvoice = (ValueDataStockInvoice) data;
			EMM_MaterialDocument materialDocument = dataInvoice.getMSEG();
			if (materialDocument == null){				
				continue;
			}

			// Setting IsSettleK to 1 makes a later run skip this material document in the K pass.
			materialDocument.setIsSettleK(1);
			EMM_Settle_KDtl settle_kDtl = materialDocumentDtls.get(materialDocument.getOID());
			// The price is money over base quantity at two decimals, e.g. money 100 and base
			// quantity 4 give 25.00.
			materialDocument.setConsignmentPrice(settle_kDtl.getMoney().divide(settle_kDtl.getBaseQuantity(), 2, RoundingMode)); // 结算价格：金额/基本数量
			materialDocument.setTaxMoney(settle_kDtl.getTaxMoney());
			EntityContext.save(context, materialDocument, "MM_MSEG");
		}
		settle.setIsGenVender(1);
		EntityContext.save(this.getMidContext(), settle);
	}
	
	/**
	 * 创建供应商的发票: K
	 * 
	 * @param vb
	 * @param transType
	 * @param vendorID
	 * @param bill
	 * @param settleKDtl
	 * @throws Throwable
	 */
	private void createSettleKInvoice(ValueBeans vb, 
			String transType, 
			Long vendorID, 
			MM_Settle_K bill, 
			EMM_Settle_KDtl settleKDtl)
			throws Throwable {

		Long plantID = settleKDtl.getPlantID();
		Long companyCodeID = settleKDtl.getCompanyCodeID();

		ValueDataStockInvoice vdCV = new ValueDataStockInvoice(this.getMidContext(), vb, transType,
				settleKDtl.getSOID(), settleKDtl.getOID());
		fillInvoiceHeader(vdCV, plantID, companyCodeID, vendorID, bill);

		vdCV.setLID("K"); // 供应商

		vdCV.setVendorID(vendorID);
		// The key joins company code ID and vendor ID with "_", e.g. 10 and 200 give "10_200", so
		// lines of one company and vendor share a key.
		vdCV.setVoucherKey(vdCV.getCompanyCodeID() + "_" + vdCV.getVendorID());
		
		Long oSrcSettle_KSOID = settleKDtl.getSrcSettle_KSOID();
		boolean flagReversal = oSrcSettle_KSOID.longValue() > 0;
		// A source settlement SOID above zero means this detail reverses that settlement. The K
		// line then posts +1 instead of credit -1, and setReversal links it to the source bill and
		// detail. BillMoney_L is not set here; it builds up during the S pass.
		int direction = flagReversal ? 1 : -1;
		vdCV.setLineDirection(direction); //贷
		vdCV.setFixDirection(-1);
		vdCV.setMergeFieldKeys("VendorID");
		
		Long oSrcSettle_KDtlOID = settleKDtl.getSrcSettle_KDtlOID();
		
		// 设置关联发票
		if (flagReversal) {
			vdCV.setReversal(transType, oSrcSettle_KSOID, oSrcSettle_KDtlOID);
		}
	}

	
	/**
	 * 
	 * @param vdSI
	 * @param plantID
	 * @param companyCodeID
	 * @param vendorID
	 * @param bill
	 * @throws Throwable
	 */
	private void fillInvoiceHeader(ValueDataStockInvoice vdSI, 
			Long plantID, 
			Long companyCodeID, 
			Long vendorID, 
			MM_Settle_K bill)
			throws Throwable {
		// VoucherTypeID
		Long voucherTypeID = CommonIntegration.getVoucherType(getMidContext(), "RE", "MM_Settle_K");
		// CurrencyID 采购组织
		Long currencyID = this.findOrderCurrency(plantID, vendorID);
		// The voucher type is looked up by "RE" and the settlement key. The currency is the
		// vendor's order currency for the plant's default purchasing organization, and the dates
		// and document number come from the bill header, so every line of one bill shares them.
		vdSI.setPostingDate(bill.getPostingDate());
		vdSI.setDocumentDate(bill.getDocumentDate());
		vdSI.setCompanyCodeID(companyCodeID);
		vdSI.setDocumentNumber(bill.getDocumentNumber());
		vdSI.setVoucherTypeID(voucherTypeID);
		vdSI.setCurrencyID(currencyID);
		vdSI.setBillExchangeRate(BigDecimal.ZERO);
	}

	
	// 根据工厂的默认采购组织，带出供应商的“订单货币”
	private Long findOrderCurrency(Long plantID, Long vendorID) throws Throwable {
		// 根据工厂找到采购组织, 默认采购组织
		Long purchasingOrganizationID = CommonMM.getPlantDefaultPORGID(this.getMidContext(),plantID);
		EMM_Vendor_PurchasingOrgDtl poVendor = EMM_Vendor_PurchasingOrgDtl.loader(this.getMidContext())
				.SOID(vendorID).PurchasingOrganizationID(purchasingOrganizationID).load();
		return poVendor.getOrderCurrencyID();
	}

	/**
	 * 
	 * @param vb
	 * @param vdCV
	 * @param transType
	 * @param materialDocument
	 * @param bill
	 * @param settleKDtl
	 * @throws Throwable
	 */
	private void createStockInvoiceS(ValueBeans vb, 
			ValueData vdCV, 
			String transType,
			EMM_MaterialDocument materialDocument, 
			MM_Settle_K bill, 
			EMM_Settle_KDtl settleKDtl) throws Throwable {
		
		ValueDataStockInvoice vdSI = new ValueDataStockInvoice(this.getMidContext(), vb, transType,
				settleKDtl.getSOID(), settleKDtl.getOID(), materialDocument);
		fillInvoiceHeader(vdSI, settleKDtl.getPlantID(), materialDocument.getCompanyCodeID(),
				materialDocument.getDynIdentityID(), bill);

		vdSI.setLID("S"); // S--库存
		vdSI.setPlantID(materialDocument.getPlantID());
		vdSI.setVendorID(materialDocument.getDynIdentityID());
		vdSI.setVoucherKey(vdSI.getCompanyCodeID() + "_" + vdSI.getVendorID());

		BigDecimal localMoney = materialDocument.getLocalMoney();
		// Example: with material direction 1 and local money 50.00, direction is -1. The S line
		// keeps 50.00, the value data found for the detail gets -50.00, and without reversal the S
		// line posts with direction -1.
		int direction = materialDocument.getDirection() * -1;
		BigDecimal amountLocal = localMoney.setScale(2, RoundingMode);
		vdSI.setBillMoney_L(amountLocal);
		if (direction < 0) {
			amountLocal = amountLocal.negate();						
		}
		// The amount added uses the sign from before the reversal flip below, so a reversal
		// changes only the S line's direction, not what is added.
		vdCV.setBillMoney_L(vdCV.getBillMoney_L().add(amountLocal));
		
		Long oSrcSettle_KSOID = settleKDtl.getSrcSettle_KSOID();
		boolean flagReversal = oSrcSettle_KSOID.longValue() > 0;
		if (flagReversal) {
			direction *= -1;
		}
		Long oSrcSettle_KDtlOID = settleKDtl.getSrcSettle_KDtlOID();
		
		if (flagReversal) {
			vdSI.setReversal(transType, oSrcSettle_KSOID, oSrcSettle_KDtlOID);
		}

		vdSI.setLineDirection(direction);
		vdSI.setFixDirection(1);
		vdSI.setMaterialInfo(vdSI.getValuationTypeID(), materialDocument.getMaterialID(),
				0L /* 物料凭证行项目的分类类型 */, materialDocument.getSpecialIdentity(), vdSI.getSDBillDtlID(),
				vdSI.getWBSElementID(), materialDocument.getBaseUnitID(), 0L);	
		
		vdSI.setProfitCenterID(materialDocument.getProfitCenterID());
		vdSI.setBusinessAreaID(materialDocument.getBusinessAreaID());
		// The stock account is resolved from transaction key "KON" through TransactionKeyRule on
		// this line, after its plant, vendor, material and areas are filled in.
		TransactionKey transKey = vdSI.getValueBeans().getTransactionKey(this.getMidContext(), "KON");
		TransactionKeyRule tkeyRule = new TransactionKeyRule(vdSI, transKey, -1);
		Long accountIDS = tkeyRule.getAccountIDNotNull("");
		vdSI.setAccountID(accountIDS);
	}

	/**
	 * 
	 * @param vb
	 * @param taxData
	 * @param transType
	 * @param bill
	 * @param settleKDtl
	 * @throws Throwable
	 */
	private void createTaxInvoiceT(ValueBeans vb, ValueData taxData, String transType,
			MM_Settle_K bill, EMM_Settle_KDtl settleKDtl ) throws Throwable {
		// 一个供应，一种物料，对应一个TaxCode: vendor,material,plantID
		Long taxCodeID = CommonMM.getTaxCodeID(this.getMidContext(), settleKDtl.getVendorID(), settleKDtl.getMaterialID(), 
				settleKDtl.getPlantID(), false);

		ValueDataStockInvoice vdTX = new ValueDataStockInvoice(this.getMidContext(), vb, transType,
				settleKDtl.getSOID(), settleKDtl.getOID());
		   
		fillInvoiceHeader(vdTX, settleKDtl.getPlantID(), settleKDtl.getCompanyCodeID(), settleKDtl.getVendorID(), bill);
		vdTX.setLID("T"); // T-税目
		// The vendor is taken from the value data found for the detail, while the header is filled
		// using the detail's own vendor.
		vdTX.setVendorID(taxData.getVendorID());
		vdTX.setVoucherKey(vdTX.getCompanyCodeID() + "_" + vdTX.getVendorID());
		vdTX.setMergeFieldKeys("TaxCodeID");
		vdTX.setTaxCodeID(taxCodeID);

		
		Long oSrcSettle_KSOID = settleKDtl.getSrcSettle_KSOID();
		boolean flagReversal = oSrcSettle_KSOID.longValue() > 0;
		Long oSrcSettle_KDtlOID = settleKDtl.getSrcSettle_KDtlOID();
		if (flagReversal) {
			vdTX.setReversal(transType, oSrcSettle_KSOID, oSrcSettle_KDtlOID);
		}

		// The tax exchange rate is read for the tax code at the posting date set by
		// fillInvoiceHeader above, so the header has to be filled first.
		vdTX.setTaxEx(CommonIntegration.getTaxExchangeRate(this.getMidContext(),  taxCodeID,
				vdTX.getPostingDate()));

		// Opposite to the K line: +1 normally and -1 when reversing.
		int direction = flagReversal ? -1 : 1;
		vdTX.setLineDirection(direction);
		vdTX.setFixDirection(1);

		BigDecimal amount = settleKDtl.getTaxMoney();
		vdTX.setBillMoney_L(amount);
		taxData.setBillMoney_L(taxData.getBillMoney_L().add(amount));
	}

	/**
	 * Runs last, after all K, S and T amounts have been accumulated in local currency. Each
	 * BillMoney is BillMoney_L divided by the line's BillExchangeRate at two decimals with
	 * RoundingMode, e.g. 100.00 at rate 2 gives 50.00.
	 */
	private void calcBillMoneys(ValueBeans vb) throws Throwable {
		for (ValueData data : vb.getValueDatas()) {
			data.setBillMoney(data.getBillMoney_L().divide(data.getBillExchangeRate(), 2, RoundingMode));
		}
	}

}
