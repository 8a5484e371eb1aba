/*
 * Posts consignment settlements to the general ledger, with one voucher per vendor. genVoucher
 * marks the settlement details, and collectSettleBeans then builds the lines for each detail whose
 * material document is not yet settled. Each such detail gets a K vendor line, an S stock line and
 * a T tax line, and the S and T amounts are added into the K line. After the value strings are
 * posted, unreversed S lines write the settled flag, consignment price and tax amount back to
 * their material document. Each vendor's voucher is then saved, and finally the settlement header
 * is flagged and saved.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.integration.function.ExFunction;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.CommonMM;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_Settle_KDetail;
import com.vellelia.erp.billentity.EMM_Vendor_PurchasingOrgDtl;
import com.vellelia.erp.billentity.MM_Settle_K;
import com.vellelia.erp.billentity.TransactionKey;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * 寄售结算的总账集成
 */
public class GLVchMM_Settle_K extends StockInvoiceIntegration {

	/**
	 * Returned by getKey and used as the prefix of the bean dictionary keys below.
	 */
	public static final String _Key = "MM_Settle_K";

	/**
	 * The voucher type code that fillInvoiceHead resolves for every K, S and T line.
	 */
	private final String voucherType = "RE";

	// 以下为关键字
	public static final String cDefaultTaxCodeID = _Key + "_DefaultTaxCodeID";
	/**
	 * Read in createTaxInvoice. A value of 1 lets the tax code lookup come back empty.
	 */
	public static final String cTaxCodeCanNull = _Key + "_TaxCodeCanNull";

	public GLVchMM_Settle_K(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return _Key;
	}

	/**
	 * Returns the saved voucher numbers joined with commas, or "" when the settlement has no
	 * details. In that case nothing is marked or saved.
	 */
	@Override
	public String genVoucher(String formKey, Long oid) throws Throwable {
		LogSvr.getInstance().debug("寄售结算->生成总账凭证");
		MM_Settle_K headEntity = MM_Settle_K.parseEntity(this.getMidContext());
		List<EMM_Settle_KDetail> dtlList = headEntity.emm_settle_KDetails();
		Map<Long, EMM_Settle_KDetail> dtlDict = new HashMap<Long, EMM_Settle_KDetail>();
		if (CollectionUtils.isEmpty(dtlList)) {
			return "";
		}
		for (EMM_Settle_KDetail dtl : dtlList) {
			// Keyed by material document OID so each S line can find its detail later. If two
			// details share a material document, the later one wins.
			dtlDict.put(dtl.getMSEGDtlOID(), dtl);
			dtl.setIsSettleK(1);
			dtl.setMsgText_NODB("已经结算");
		}
		Long postingDate = headEntity.getPostingDate();

		// Insertion order is kept, so vouchers are saved and their numbers joined in the order
		// vendors first appear in the details.
		Map<Long, ValueBeans> dictBeans = new LinkedHashMap<Long, ValueBeans>();
		this.collectSettleBeans(dictBeans, formKey, postingDate);

		String vchNumber = "";
		ValueBeans bean = null;
		EMM_MaterialDocument mseg = null;
		ValueDataStockInvoice vd = null;
		for (Map.Entry<Long, ValueBeans> pari : dictBeans.entrySet()) {
			bean = pari.getValue();
			for (ValueData vdLoop : bean.getValueDatas()) {
				// A line with a positive value string ID is posted by that ID. Otherwise only T
				// lines are posted, using "ZTAX".
				if (vdLoop.getValueStringID() > 0L) {
					this.AddVchByValueString(vdLoop, vdLoop.getValueStringID());
				} else {
					if (vdLoop.getLID().equalsIgnoreCase("T")) {
						this.AddVchByValueString(vdLoop, "ZTAX");
					}
				}
				// Reversal S lines leave their material document untouched.
				if (vdLoop.getLID().equalsIgnoreCase("S") && !vdLoop.isReversal()) {
					vd = (ValueDataStockInvoice) vdLoop;
					mseg = vd.getMSEG();
					if (mseg != null) {
						mseg.setIsSettleK(1);
						EMM_Settle_KDetail currentDtl = dtlDict.get(mseg.getOID());
						// The consignment price is the detail money divided by base quantity, to 2
						// decimals: 100.00 over 4 gives 25.00. A zero base quantity makes divide
						// throw.
						mseg.setConsignmentPrice(
								currentDtl.getMoney().divide(currentDtl.getBaseQuantity(), 2, RoundingMode));
						mseg.setTaxAmount(currentDtl.getTaxAmount());

						this.save(mseg, "MM_MSEG");
					}
				}
			}
			String newVchNumber = this.saveVoucher(pari.getValue());
			vchNumber = StringUtil.join(",", new String[] { vchNumber, newVchNumber });
		}
		// The header is flagged only after every vendor's voucher has been saved.
		headEntity.setIsGenVender(1);
		this.save(headEntity);
		// In debug mode, an exception is thrown after all saves in place of returning the numbers.
		if (isDebug) {
			throw new Exception("调试");
		}
		return vchNumber;
	}

	/**
	 * 获取凭证的标准数据
	 * 
	 * @throws Throwable
	 */
	private void collectSettleBeans(Map<Long, ValueBeans> dictBeans, String formKey, Long postingDate) throws Throwable {
		MM_Settle_K headEntity = MM_Settle_K.parseEntity(this.getMidContext());
		List<EMM_Settle_KDetail> dtls = headEntity.emm_settle_KDetails();
		EMM_Settle_KDetail detail = null;
		EMM_MaterialDocument mseg = null;
		Long msegOID = null, VendorID;
		ValueBeans bean = null;
		ValueDataStockInvoice vd_K = null;
		for (int i = 0, n = dtls.size(); i < n; i++) {
			detail = dtls.get(i);
			msegOID = detail.getMSEGDtlOID();
			// Details with no material document OID are skipped.
			if (msegOID <= 0L) {
				continue;
			}
			mseg = EMM_MaterialDocument.load(this.getMidContext(), msegOID);

			// Material documents already flagged as settled produce no lines. genVoucher sets this
			// flag on the ones it posts.
			if (mseg.getIsSettleK() == 1) {
				continue;
			}
			VendorID = mseg.getIdentityID();
			// Every settled material document must carry a vendor in IdentityID; otherwise the
			// whole run fails.
			if (VendorID <= 0L) {
				throw new Exception("结算物料凭证不可能没有供应商");
			}
			// There is one bean per vendor. It is created on the vendor's first detail, with the
			// AfterMakeBeans extension, the settlement's document number and OID, and head fix
			// direction 1.
			bean = dictBeans.get(VendorID);
			// 构建凭证中的供应商的科目
			if (bean == null) {
				bean = new ValueBeans(getMidContext(), _Key, formKey);
				ExFunction.getExFunction(bean, "AfterMakeBeans");
				bean.setDocumentNumber(headEntity.getDocumentNumber());
				bean.setBillID(headEntity.getOID());
				dictBeans.put(VendorID, bean);
				bean.setHeadFixDirection(1);
			}
			// 构建总账凭证K值行
			vd_K = createKInvoice(bean, mseg.getCompanyCodeID(), VendorID, headEntity, detail);
			// 构建总账凭证S值行
			BigDecimal sMoney = createStockInvoice(bean, vd_K, mseg, headEntity, detail);
			// 构建总账凭证T值行
			createTaxInvoice(bean, vd_K, sMoney, mseg, headEntity, detail);

		}
		// 构建总账凭证的借贷标识
		for (Long key : dictBeans.keySet()) {
			// Runs only after all details are processed, because the K amounts are complete only
			// then.
			bean = dictBeans.get(key);
			buildVoucherLines(bean);
			addValueStringVouchers(bean);
			initValueStringID_T169W(bean);
		}
	}

	/**
	 * 构建总账凭证K值：
	 * 
	 * @throws Throwable
	 */
	private ValueDataStockInvoice createKInvoice(ValueBeans bean, Long CompanyCodeID, Long VendorID, MM_Settle_K headEntity,
			EMM_Settle_KDetail detail) throws Throwable {
		// The K line is the vendor line, merged by VendorID. A positive SrcSettle_KHeadID marks a
		// reversal: the direction becomes 1 instead of -1 and the source head and detail are
		// recorded.
		Long detailOID = detail.getOID();
		ValueDataStockInvoice vd = new ValueDataStockInvoice(bean, detailOID, null);
		this.fillInvoiceHead(vd, detail.getPlantID(), CompanyCodeID, VendorID, headEntity);
		vd.setLID("K");
		vd.setVendorID(VendorID);
		Long srcSettle_KHeadID = detail.getSrcSettle_KHeadID();
		// 判断是否为冲销的结算。
		boolean isReversal = srcSettle_KHeadID.longValue() > 0L;
		// 分录的借贷标识
		vd.setLineDirection(isReversal ? 1 : -1);
		// 行项目的方向是否修正。
		vd.setFixDirection(-1);
		vd.setMergeFieldKeys("VendorID");
		Long srcSettle_KDetailID = detail.getSrcSettle_KDetailID();
		if (isReversal) {
			vd.setReversal(srcSettle_KHeadID, srcSettle_KDetailID);
		}
		return vd;
	}

	/**
	 * Fields shared by the K, S and T lines. Dates come from the settlement header, and the
	 * currency is the vendor's order currency.
	 */
	private void fillInvoiceHead(ValueDataStockInvoice vd, Long PlantID, Long CompanyCodeID, Long VendorID, MM_Settle_K headEntity)
			throws Throwable {

		Long voucherTypeID = CommonBasis.getVoucherType(this, voucherType, _Key);
		Long currencyID = this.getVendorCurrencyID(PlantID, VendorID);
		vd.setPostingDate(headEntity.getPostingDate());
		vd.setDocumentDate(headEntity.getBillDate());
		vd.setCompanyCodeID(CompanyCodeID);
		vd.setVoucherTypeID(voucherTypeID);
		vd.setCurrencyID(currencyID);// 币种标识
		vd.setBillExchangeRate(BigDecimal.ZERO);// 币种汇率
	}

	/**
	 * 取工厂默认采购组织下供应商的订单币种
	 */
	private Long getVendorCurrencyID(Long PlantID, Long VendorID) throws Throwable {
		// Finds the plant's default purchasing organization, then the vendor's row for that
		// organization, and returns its order currency.
		Long purchasingOrgID = CommonBasis.getPlantDefaultPORGID(this, PlantID);
		return EMM_Vendor_PurchasingOrgDtl.loader(getMidContext()).SOID(VendorID).PurchasingOrganizationID(purchasingOrgID)
				.load().getOrderCurrencyID();
	}

	/**
	 * 构建总账凭证S值:库存
	 * 
	 * @throws Throwable
	 */
	private BigDecimal createStockInvoice(ValueBeans bean, ValueData vd_K, EMM_MaterialDocument mseg,
			MM_Settle_K headEntity, EMM_Settle_KDetail detail) throws Throwable {
		// The S line direction is the negated material document direction. With direction 1 and
		// local money 150.00, the line direction is -1 and -150.00 is added to K.
		Long detailOID = detail.getOID();
		ValueDataStockInvoice vd = new ValueDataStockInvoice(bean, detailOID, mseg);
		this.fillInvoiceHead(vd, detail.getPlantID(), mseg.getCompanyCodeID(), mseg.getIdentityID(), headEntity);

		// 对S行进行赋值。
		vd.setLID("S");
		vd.setPlantID(mseg.getPlantID());
		vd.setVendorID(mseg.getIdentityID());
		// 借贷标识等于消耗屏对应的借贷标识的反向，也就是等于消耗所对应的借贷方向
		int lineDirection = mseg.getDirection() * -1;
		BigDecimal sMoney = mseg.getLocalMoney().setScale(2, RoundingMode);
		// The S line stores the unsigned amount, while K receives and the method returns the
		// signed one.
		vd.setBillMoney_L(sMoney);
		if (lineDirection < 0) {
			sMoney = sMoney.negate();
		}
		vd_K.setBillMoney_L(vd_K.getBillMoney_L().add(sMoney));
		boolean isReversal = detail.getSrcSettle_KHeadID().longValue() > 0L;
		// 如果是冲销，那么将借贷方向反向。
		if (isReversal) {
			// The reversal flip happens after K has been updated, so a reversal does not change
			// the amount added to K.
			lineDirection = -1 * lineDirection;
		}
		Long srcSettle_KHeadID = detail.getSrcSettle_KHeadID();
		Long srcSettle_KDetailID = detail.getSrcSettle_KDetailID();
		if (isReversal) {
			vd.setReversal(srcSettle_KHeadID, srcSettle_KDetailID);
		}
		vd.setLineDirection(lineDirection);
		vd.setFixDirection(1);
		vd.setMaterialInfo(vd.getValuationTypeID(), mseg.getMaterialID(), 0L, mseg.getSpecialIdentity(), vd.getSDBillDtlID(),
				vd.getWBSElementID(), mseg.getBaseUnitID(), 0l);

		// 获取科目并赋值给vd
		TransactionKey tranKey = vd.getValueBeans().getTransactionKey("KON");
		TransactionKeyRule tkr = new TransactionKeyRule(vd, tranKey, -1);
		vd.setAccountID(tkr.getAccountIDNotNull(""));
		return sMoney;
	}

	/**
	 * 构建总账凭证T值
	 * 
	 * @throws Throwable
	 */
	private void createTaxInvoice(ValueBeans bean, ValueDataStockInvoice vd_K, BigDecimal sMoney, EMM_MaterialDocument mseg,
			MM_Settle_K headEntity, EMM_Settle_KDetail detail) throws Throwable {
		// If the lookup gives no positive tax code, the default is used. For example, with default
		// 0 and canNull 1, taxNullEffect is true and the tax code may end up 0.
		Long defaultTaxCodeID = bean.getBeanDict(cDefaultTaxCodeID);
		Long canNull = bean.getBeanDict(cTaxCodeCanNull);
		// 默认税码有效或者允许税码为空时，税码可以为空
		boolean taxNullEffect = defaultTaxCodeID > 0L || canNull.longValue() == 1L;
		Long taxCodeID = CommonMM.getTaxCodeID(this, mseg.getIdentityID(), mseg.getMaterialID(), mseg.getPlantID(),
				taxNullEffect);
		if (taxCodeID <= 0L) {
			taxCodeID = defaultTaxCodeID;
		}

		// 构建T值
		Long msegOID = mseg.getOID();
		// The T line is keyed by the material document OID, not the detail OID, and lines are
		// merged by TaxCodeID.
		ValueDataStockInvoice vd = new ValueDataStockInvoice(bean, msegOID, null);
		this.fillInvoiceHead(vd, detail.getPlantID(), mseg.getCompanyCodeID(), mseg.getIdentityID(), headEntity);
		vd.setLID("T");
		vd.setMergeFieldKeys("TaxCodeID");// 增加合并键记录
		vd.setTaxCodeID(taxCodeID);// 填入税码标识
		Long srcSettle_KHeadID = detail.getSrcSettle_KHeadID();
		boolean isReversal = srcSettle_KHeadID.longValue() > 0L;
		Long srcSettle_KDetailID = detail.getSrcSettle_KDetailID();
		if (isReversal) {
			vd.setReversal(srcSettle_KHeadID, srcSettle_KDetailID);
		}
		BigDecimal taxEx = CommonBasis.getTaxExchangeRate(getMidContext(), taxCodeID, vd.getPostingDate());

		vd.setTaxEx(taxEx);
		// The direction is 1, or -1 for a reversal. The detail tax amount is added to K unsigned
		// in both cases.
		vd.setLineDirection(isReversal ? -1 : 1);
		vd.setFixDirection(1);

		BigDecimal tMoney = detail.getTaxAmount();
		vd.setBillMoney_L(tMoney);
		vd_K.setBillMoney_L(vd_K.getBillMoney_L().add(tMoney));
	}

	/**
	 * Sets each line's BillMoney to BillMoney_L divided by its exchange rate, rounded to 2
	 * decimals.
	 */
	private void buildVoucherLines(ValueBeans bean) throws Throwable {
		List<ValueData> items = bean.getValueDatas();
		for (ValueData vd : items) {
			vd.setBillMoney(vd.getBillMoney_L().divide(vd.getBillExchangeRate(), 2, RoundingMode));
		}
	}
}
