/*
 * Posts consignment settlement rows as vendor-invoice vouchers made of vendor (K), stock (S) and
 * tax (T) lines, then marks the settled material documents. preCheck parses the settlement from
 * the context into the settle field and returns false when it has no details, so it has to run
 * before initValueBeans. initValueBeans makes three passes: K lines for details whose material
 * document is not yet settled (recorded in settleDtlMap), then S lines, then T lines only for
 * details that got a K line. Each S and T line adds its local amount into its K line.
 * postSaveVoucher reads settleDtlMap to write the price and tax back onto each material document.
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

public class GLVchMM_Settle_K extends GLVchStockInvoice {

	public final static String _Key = "MM_Settle_K";

	public final static String cTaxCodeCanNull = "MM_Settle_K_TaxCodeCanNull";

	public final static String cDefaultTaxCodeID = "MM_Settle_K_DefaultTaxCodeID";

	/**
	 * Maps material document OID to the detail that settled it; filled in initValueBeans and read
	 * in postSaveVoucher.
	 */
	private final Map<Long, EMM_Settle_KDtl> settleDtlMap = new HashMap<Long, EMM_Settle_KDtl>();
	
	private MM_Settle_K settle;

	public GLVchMM_Settle_K(RichDocumentContext context) {
		super(context);
	}

	@Override
	public String getKey() {
		return _Key;
	}

	@Override
	protected void initValueBeans(ValueBeans beans, String key, Long oid) throws Throwable {
		
		List<EMM_Settle_KDtl> settleDtls = settle.emm_settle_KDtls();
		
		for (EMM_Settle_KDtl dtl : settleDtls) {

			Long materialDocumentOID = dtl.getMaterialDocumentOID();
			// Details without a material document, or whose document already has IsSettleK = 1,
			// are skipped and get no K line.
			if (materialDocumentOID <= 0) {
				continue;
			}
			
			EMM_MaterialDocument document = EMM_MaterialDocument.load(
					this.getMidContext(), materialDocumentOID);
			if (document.getIsSettleK() == 1) {
				continue;
			}

			settleDtlMap.put(dtl.getMaterialDocumentOID(), dtl);

			// The row is flagged as inventory-settled and given a status text.
			dtl.setIsInventorySettleK(1);
			dtl.setMsgText_NODB("已经结算");

			Long dynIdentityID = document.getDynIdentityID();
			// The document's DynIdentityID serves as the vendor ID, so posting stops with
			// GLVCHMM_SETTLE_K000 when it is not positive.
			if (dynIdentityID <= 0) {
				MessageFacade.throwException("GLVCHMM_SETTLE_K000");
			}

			// Build vendor invoice
			this.buildVendorInvoice(beans, key, dynIdentityID, settle, dtl);
		}

		for (EMM_Settle_KDtl dtl : settleDtls) {

			Long materialDocumentOID = dtl.getMaterialDocumentOID();
			if (materialDocumentOID <= 0) {
				continue;
			}

			EMM_MaterialDocument document = EMM_MaterialDocument.load(
					this.getMidContext(), materialDocumentOID);

			// A detail gets S and T lines only if the first pass created a K line for it, found
			// here by bill detail ID.
			ValueData vendor = beans.getValueDataByBillDtlID(dtl.getOID());
			if (vendor == null) {
				continue;
			}

			// Build stock invoice
			this.buildStockInvoice(beans, vendor, key, document,settle, dtl);
		}

		for (EMM_Settle_KDtl dtl : settleDtls) {
			// Build tax invoice
			ValueData vendor = beans.getValueDataByBillDtlID(dtl.getOID());
			if (vendor == null) {
				continue;
			}
			this.buildTaxInvoice(beans, vendor, key, settle, dtl);
		}

		// Must run last, after the S and T passes have added their amounts into the K lines' local
		// totals.
		this.calcBillMoneyFromLocal(beans);
	}

	@Override
	protected boolean preCheck(String key, Long oid) throws Throwable {
		settle = MM_Settle_K.parseEntity(this.getMidContext());

		List<EMM_Settle_KDtl> dtls = settle.emm_settle_KDtls();
		if (CollectionUtils.isEmpty(dtls)) {
			return false;
		}

		return true;
	}

	@Override
	protected void postSaveVoucher(ValueBeans beans, String key) throws Throwable {
		for (ValueData data : beans.getValueDatas()) {

			// Set dtls for materialDocument
			if (data.getLID().equalsIgnoreCase("S") && !data.isReversal()) {
				
				ValueDataStockInvoice stockInvoice = (ValueDataStockInvoice)data;
				EMM_MaterialDocument document = stockInvoice.getMSEG();
				if(document == null) {
					continue;
				}
				
				document.setIsSettleK(1);

				EMM_Settle_KDtl dtl = this.settleDtlMap.get(document.getOID());

				// Unit consignment price is the detail money divided by its base quantity, rounded
				// to 2 places. For example, 1000 over a quantity of 3 gives 333.33.
				BigDecimal price = dtl.getMoney().divide(dtl.getBaseQuantity(), 2, RoundingMode);
				document.setConsignmentPrice(price);
				document.setTaxMoney(dtl.getTaxMoney());
				EntityContext.save(this.context, document,"MM_MSEG");
			}
		}

		settle.setIsGenVender(1);
		EntityContext.save(this.getMidContext(), settle);
	}

	private void buildVendorInvoice(ValueBeans beans, String key, Long vendorID, MM_Settle_K header,
			EMM_Settle_KDtl dtl) throws Throwable {
		
		Long plantID = dtl.getPlantID();
		Long companyCodeID = dtl.getCompanyCodeID();

		// Create invoice
		ValueDataStockInvoice valuedata = new ValueDataStockInvoice(this.getMidContext(),
				beans, key, dtl.getSOID(), dtl.getOID());
		
		// Set invoice header info
		this.setInvoiceHeader(valuedata, plantID, companyCodeID, vendorID, header);

		valuedata.setLID("K");
		valuedata.setVendorID(vendorID);

		// Set invoice voucher info
		valuedata.setVoucherKey(valuedata.getCompanyCodeID() + "_" + valuedata.getVendorID());

		Long srcSettle_KSOID = dtl.getSrcSettle_KSOID();
		// A detail that names a source settlement is a reversal. Its K line direction becomes 1
		// instead of -1, and it is linked to the source detail.
		boolean reverseFlag = srcSettle_KSOID > 0;
		valuedata.setLineDirection(reverseFlag ? 1 : -1);
		valuedata.setFixDirection(-1);
		valuedata.setMergeFieldKeys("VendorID");

		if (reverseFlag) {
			Long srcSettle_KDtlOID = dtl.getSrcSettle_KDtlOID();
			valuedata.setReversal(key, srcSettle_KSOID, srcSettle_KDtlOID);
		}
	}

	private void setInvoiceHeader(ValueDataStockInvoice invoice, Long plantID, Long companyCodeID, Long vendorID,
			MM_Settle_K header) throws Throwable {
		
		Long voucherTypeID = CommonIntegration.getVoucherType(this.getMidContext(), "RE",
				_Key);
		// The currency is the vendor's order currency in the plant's default purchasing
		// organization.
		Long currencyID = this.getOrderCurrency(plantID, vendorID);

		// Set base info
		invoice.setPostingDate(header.getPostingDate());
		invoice.setDocumentDate(header.getDocumentDate());

		// Set voucher info
		invoice.setCompanyCodeID(companyCodeID);
		invoice.setDocumentNumber(header.getDocumentNumber());
		invoice.setVoucherTypeID(voucherTypeID);
		invoice.setCurrencyID(currencyID);
		invoice.setBillExchangeRate(BigDecimal.ZERO);
	}

	/**
	 * get the vendor's order currencyID in the plant's default purchasing organization
	 * 
	 * @param plantID
	 * @param vendor
	 * @return
	 * @throws Throwable
	 */
	private Long getOrderCurrency(Long plantID, Long vendor) throws Throwable {

		Long purchaseOrgID = CommonMM.getPlantDefaultPORGID(getMidContext(),
				plantID);

		EMM_Vendor_PurchasingOrgDtl vendorPurchasingOrganizationDtl = EMM_Vendor_PurchasingOrgDtl
				.loader(this.getMidContext()).SOID(vendor).PurchasingOrganizationID(purchaseOrgID).load();
		return vendorPurchasingOrganizationDtl.getOrderCurrencyID();
	}

	private void buildStockInvoice(ValueBeans beans, ValueData vendorData, String key,
			EMM_MaterialDocument document, MM_Settle_K header, EMM_Settle_KDtl dtl) throws Throwable {
		
		Long plantID = dtl.getPlantID();		
		Long companyCodeID = document.getCompanyCodeID();

		// Create invoice
		ValueDataStockInvoice valuedata = new ValueDataStockInvoice(this.getMidContext(),
				beans, key, dtl.getSOID(), dtl.getOID(), document);
		// Set invoice header info
		this.setInvoiceHeader(valuedata, plantID, companyCodeID, document.getDynIdentityID(), header);

		valuedata.setLID("S");
		valuedata.setPlantID(document.getPlantID());
		valuedata.setVendorID(document.getDynIdentityID());

		// Set invoice voucher info
		valuedata.setVoucherKey(valuedata.getCompanyCodeID() + "_" + valuedata.getVendorID());

		// The stock line direction is the opposite of the material document's direction. The K
		// total gets the rounded local money, negated when that direction is negative. For
		// example, direction 1 and local money 100.456 give a stock amount of 100.46 and add
		// -100.46 to the vendor line.
		int direction = document.getDirection() * -1;
		BigDecimal value = document.getLocalMoney().setScale(2, RoundingMode);
		valuedata.setBillMoney_L(value);
		if (direction < 0) {
			value = value.negate();
		}
		vendorData.setBillMoney_L(vendorData.getBillMoney_L().add(value));

		Long srcSettle_KSOID = dtl.getSrcSettle_KSOID();
		boolean reversalFlag = srcSettle_KSOID > 0;
		// Reversal flips the direction only after the K total has been updated, so the vendor
		// accumulation does not depend on the reversal flag.
		if (reversalFlag) {
			direction = direction * -1;
		}

		if (reversalFlag) {
			Long srcSettle_KDtlOID = dtl.getSrcSettle_KDtlOID();
			valuedata.setReversal(key, srcSettle_KSOID, srcSettle_KDtlOID);
		}
		valuedata.setLineDirection(direction);
		valuedata.setFixDirection(1);
		// 设置物料
		valuedata.setMaterialInfo(valuedata.getValuationTypeID(), document.getMaterialID(), 0l, document
				.getSpecialIdentity(), valuedata.getSDBillDtlID(), valuedata
				.getWBSElementID(), document.getBaseUnitID(), 0l);

		// set profitCenter and businessArea
		valuedata.setProfitCenterID(document.getProfitCenterID());
		valuedata.setBusinessAreaID(document.getBusinessAreaID());
		
		// The offsetting account is determined from transaction key KON through
		// TransactionKeyRule; getAccountIDNotNull requires that an account is found.
		TransactionKey transactionKey = valuedata.getValueBeans().getTransactionKey(getMidContext(), "KON");
		TransactionKeyRule rule = new TransactionKeyRule(valuedata, transactionKey, -1);
		Long accountID = rule.getAccountIDNotNull("");
		valuedata.setAccountID(accountID);
	}
	
	private void buildTaxInvoice(ValueBeans beans, ValueData vendor, String key, MM_Settle_K header,
			EMM_Settle_KDtl dtl) throws Throwable {
		
		// The tax code is resolved from the detail's vendor, material and plant, and tax lines are
		// merged per tax code.
		Long taxCodeID = CommonMM.getTaxCodeID(getMidContext(), dtl.getVendorID(), dtl.getMaterialID(), dtl.getPlantID(), false);

		ValueDataStockInvoice invoice = new ValueDataStockInvoice(this.getMidContext(),
				beans, key, dtl.getSOID(), dtl.getOID());

		this.setInvoiceHeader(invoice, dtl.getPlantID(), dtl.getCompanyCodeID(), dtl.getVendorID(), header);

		invoice.setLID("T");
		invoice.setVendorID(vendor.getVendorID());

		invoice.setVoucherKey(invoice.getCompanyCodeID() + "_" + invoice.getVendorID());
		invoice.setMergeFieldKeys("TaxCodeID");
		invoice.setTaxCodeID(taxCodeID);

		Long srcSettle_KSOID = dtl.getSrcSettle_KSOID();
		boolean reversalFlag = srcSettle_KSOID > 0;
		Long srcSettle_KDtlOID = dtl.getSrcSettle_KDtlOID();
		if (reversalFlag) {
			invoice.setReversal(key, srcSettle_KSOID, srcSettle_KDtlOID);
		}

		invoice.setTaxEx(CommonIntegration.getTaxExchangeRate(this
				.getMidContext(), taxCodeID, invoice.getPostingDate()));
		// Tax lines run +1 normally and -1 for reversals, while the detail's tax money is added to
		// the K total unchanged.
		invoice.setLineDirection(reversalFlag ? -1 : 1);
		invoice.setFixDirection(1);

		BigDecimal tax = dtl.getTaxMoney();
		invoice.setBillMoney_L(tax);
		vendor.setBillMoney_L(vendor.getBillMoney_L().add(tax));
	}

	/**
	 * 根据本币金额和汇率计算发票金额
	 * 
	 * @param beans
	 * @throws Throwable
	 */
	private void calcBillMoneyFromLocal(ValueBeans beans) throws Throwable {
		for (ValueData data : beans.getValueDatas()) {
			BigDecimal local = data.getBillMoney_L();
			// Bill money is the local amount divided by the line's bill exchange rate, rounded to
			// 2 places. For example, 700 at rate 7 gives 100.00.
			BigDecimal billMoney = local.divide(data.getBillExchangeRate(), 2, RoundingMode);
			data.setBillMoney(billMoney);
		}
	}
}
