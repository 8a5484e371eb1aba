/*
 * Holds the value-string data for one incoming-invoice row, or for one material document, and
 * works out the amount posted under each transaction key. Each invoice constructor keys the object
 * on a different invoice entity's OID and copies the invoice header into it through applyHeader.
 * calMoney computes the KDM difference, then the BSX, WRX, Material and PRD amounts, then clears
 * KDM for fixed-rate invoices, and finally updates third-party sales-order history. GR/IR amounts
 * come from a purchase-order history record that is loaded on first use and cached. Callers set
 * money, localMoney, poCurrencyID and fixedRate before calMoney, because those values feed the
 * amounts.
 */
package com.vellelia.erp.basis.integration.valueString;

import com.vellelia.erp.billentity.EMM_GeneralAccountInvoice;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceHead;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceTax;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialInvoice;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EMM_PaymentConfigSubDtl;
import com.vellelia.erp.billentity.EMM_PostDeliveryCosts;

import java.math.BigDecimal;

/** 
 * 内向发票价值串数据
 * 
 */
public class ValueDataStockInvoice extends ValueData {
	
	// 内向发票头
	private final EMM_IncomingInvoiceHead invoiceHead;
	// 物料凭证
	private final EMM_MaterialDocument materialDocument;
	
	// 采购订单历史
	private EMM_POHistory poHistory = null;
	// 内向发票方向
	private int invoiceDirection = 0;
	/** 是否按固定汇率，true-按固定汇率，false-按时点汇率。 */
	private boolean fixedRate = false;
	
	/** 采购订单货币ID */
	private Long poCurrencyID = 0L;
	
	/** 是否退货标识 */
	private boolean returnItem = false;
	
	// 原币金额
	private BigDecimal money = BigDecimal.ZERO;
	// 本位币金额
	private BigDecimal localMoney = BigDecimal.ZERO;
	// 原币税基金额
	private BigDecimal taxBaseMoney = BigDecimal.ZERO;
	// 本位币税基金额
	private BigDecimal taxBaseLocalMoney = BigDecimal.ZERO;
	
	/** 计划外附加费用设置（-1表示尚未读取）*/
	private int noPlanDeliveryCosts = -1;
	
	/** 分摊数据集合 */
	private SplitBeanCollection splitBeans = null;
	
	/**
	 * 构造函数 - 关联物料凭证
	 * @param valueBeans 价值数据集合
	 * @param headOID 单据OID
	 * @param materialDocument 物料凭证
	 */
	public ValueDataStockInvoice(ValueBeans valueBeans, Long headOID, EMM_MaterialDocument materialDocument) throws Throwable {
		// This constructor leaves invoiceHead null and skips applyHeader. getInvoiceType, and
		// through it getPOHistory and the GR/IR getters, therefore need one of the invoice
		// constructors instead.
		super(valueBeans, headOID);
		this.invoiceHead = null;
		this.materialDocument = materialDocument;
	}
	
	/**
	 * 构造函数 - 关联内向发票头
	 * @param valueBeans 价值数据集合
	 * @param invoiceHead 内向发票头
	 */
	public ValueDataStockInvoice(ValueBeans valueBeans, EMM_IncomingInvoiceHead invoiceHead) throws Throwable {
		// Keyed on the header's own OID, so the data describes the whole invoice rather than a
		// single row.
		super(valueBeans, invoiceHead.getOID());
		this.invoiceHead = invoiceHead;
		this.materialDocument = null;
		
		// 内向发票头处理
		this.applyHeader(invoiceHead);
	}
	
	/**
	 * 构造函数 - 关联内向发票采购订单行
	 * @param valueBeans 价值数据集合
	 * @param invoiceHead 内向发票头
	 * @param dtl 内向发票明细
	 */
	public ValueDataStockInvoice(ValueBeans valueBeans, EMM_IncomingInvoiceHead invoiceHead, EMM_IncomingInvoiceDtl dtl) throws Throwable {
		super(valueBeans, dtl.getOID());
		this.invoiceHead = invoiceHead;
		this.materialDocument = null;
		
		// 采购订单行判断
		if (dtl.getSrcPOBillDtlID() <= 0) {
			throw new Exception("数据错误：采购订单BillDtlID=" + dtl.getOID() + ",不可能不存在");
		}
		
		// 内向发票头处理
		this.applyHeader(invoiceHead);
	}
	
	/**
	 * 构造函数 - 关联内向采购会计发票表体
	 * @param valueBeans 价值数据集合
	 * @param invoiceHead 内向发票头
	 * @param invoice 内向采购会计发票表体
	 */
	public ValueDataStockInvoice(ValueBeans valueBeans, EMM_IncomingInvoiceHead invoiceHead, EMM_GeneralAccountInvoice invoice) throws Throwable {
		super(valueBeans, invoice.getOID());
		this.invoiceHead = invoiceHead;
		this.materialDocument = null;
		
		// 内向发票头处理
		this.applyHeader(invoiceHead);
	}
	
	/**
	 * 构造函数 - 关联内向物料发票表体
	 * @param valueBeans 价值数据集合
	 * @param invoiceHead 内向发票头
	 * @param invoice 内向物料发票
	 */
	public ValueDataStockInvoice(ValueBeans valueBeans, EMM_IncomingInvoiceHead invoiceHead, EMM_MaterialInvoice invoice) throws Throwable {
		super(valueBeans, invoice.getOID());
		this.invoiceHead = invoiceHead;
		this.materialDocument = null;
		
		// 内向发票头处理
		this.applyHeader(invoiceHead);
	}
	
	/**
	 * 构造函数 - 关联内向发票税金
	 * @param valueBeans 价值数据集合
	 * @param invoiceHead 内向发票头
	 * @param tax 内向发票税金
	 */
	public ValueDataStockInvoice(ValueBeans valueBeans, EMM_IncomingInvoiceHead invoiceHead, EMM_IncomingInvoiceTax tax) throws Throwable {
		super(valueBeans, tax.getOID());
		this.invoiceHead = invoiceHead;
		this.materialDocument = null;
		
		// 内向发票头处理
		this.applyHeader(invoiceHead);
	}
	
	/**
	 * 构造函数 - 关联收付条件明细
	 * @param valueBeans 价值数据集合
	 * @param invoiceHead 内向发票头
	 * @param dtl 内向发票收付条件明细
	 */
	public ValueDataStockInvoice(ValueBeans valueBeans, EMM_IncomingInvoiceHead invoiceHead, EMM_PaymentConfigSubDtl dtl) throws Throwable {
		super(valueBeans, dtl.getOID());
		this.invoiceHead = invoiceHead;
		this.materialDocument = null;
		
		// 内向发票头处理
		this.applyHeader(invoiceHead);
	}
	
	/**
	 * 内向发票头处理
	 * @param header 内向发票头
	 * @throws Throwable 异常
	 */
	private void applyHeader(EMM_IncomingInvoiceHead header) throws Throwable {
		this.setCompanyCodeID(header.getCompanyCodeID());
		this.setDocumentNumber(header.getDocumentNumber());
		this.setDocumentDate(header.getDocumentDate());
		this.setPostingDate(header.getPostingDate());
		this.setCurrencyID(header.getCurrencyID());
		this.setBillExchangeRate(header.getExchangeRate());
		this.setVoucherTypeID(header.getDocumentTypeID());
		// 识别内向发票方向
		this.invoiceDirection = this.determineInvoiceDirection(header);
		// 本币一致时，汇率判断
		if (this.getCompanyCodeCurrencyID().equals(header.getCurrencyID())) {
			if (this.getBillExchangeRate().compareTo(BigDecimal.ONE) != 0) {
				throw new Exception("本位币汇率必须等于1");
			}
		}
	}
	
	/**
	 * 识别内向发票方向
	 * @param header 内向发票头
	 * @return 内向发票方向：1增加、-1减少
	 * @throws Throwable 异常
	 */ 
	private int determineInvoiceDirection(EMM_IncomingInvoiceHead header) throws Throwable {
		// Transaction handles 1 and 3 give +1, and 2 and 4 give -1. Any other value falls through
		// to the default of +1.
		int typeID = header.getTransactionHandle();
		int direction = 1;
		if (typeID == 1 || typeID == 3) {
			direction = 1;
		} else if (typeID == 2 || typeID == 4) {
			direction = -1;
		}
		return direction;
	}
	
	/**
	 * 计算内向发票各事务码金额
	 */
	@Override
	public void calMoney() throws Throwable {		
		// 计算KDM差异
		this.loadReversalReason();
		
		// With a material, the order matters: PRD reads the Material, WRX and BSX amounts, so it
		// must run last. Without a material, only WRX is posted.
		if (this.getMaterialID() > 0) {
			// 1、BSX金额
			this.setBsxMoney();
			
			// 2、WRX金额
			this.setWrxMoney();
			
			// 3、Material金额
			this.setMaterialMoney();
			
			// 4、PRD金额 = Material - WRX - BSX
			this.setPrdMoney();
		} else {
			// 也要处理WRX的
			this.setWrxMoney();
		}
		
		// This runs after the Material amount is set. For fixed-rate invoices, Material never
		// subtracted KDM, and the stored KDM is zeroed afterwards.
		this.resetKDMMoney();
		
		// 更新第三方销售订单历史
		SDHistory.updateSOHistory_ThirdPart(this);
	}
	
	/**
	 * 计算KDM差异
	 * @throws Throwable 异常
	 */
	private void loadReversalReason() throws Throwable {		
		// Items flagged K, T, M or S (case-insensitive) return early, so no KDM amount is stored
		// for them.
		String lid = this.getLID();
		// 排除如下情况
		if (lid.equalsIgnoreCase("K") 
				|| lid.equalsIgnoreCase("T")
				|| lid.equalsIgnoreCase("M")
				|| lid.equalsIgnoreCase("S")) {
			return;
		}
		
		//KDM：差异 = GR/IR金额按发票汇率折算 - GR/IR本币金额
		BigDecimal kdmMoney = this.getGRIRMoney().multiply(this.getBillExchangeRate())
			.subtract(this.getGRIRLocalMoney()).setScale(2, java.math.RoundingMode.HALF_DOWN);
		
		// Worked example: GR/IR 100.00 × rate 7.10 = 710.00, minus GR/IR local 705.00, gives a KDM
		// of 5.00. The result is rounded to 2 places, half-down. The same amount is also added to
		// the running KDMMoney_C total.
		this.setBeanDecimal("KDMMoney", kdmMoney);
		
		// 汇总到KDMMoney_C
		this.addBeanMoney("KDMMoney_C", kdmMoney);
	}
	
	/**
	 * BSX处理
	 * @throws Throwable 异常
	 */
	private void setBsxMoney() throws Throwable {
		// BSX takes the caller-supplied money and localMoney values. Both are zero unless setMoney
		// or setLocalMoney was called.
		this.setTransMoney("BSX", this.money);	
		this.setTransMoney_L("BSX", this.localMoney);
	}
	
	/**
	 * 非原则性差异WRX处理
	 * @throws Throwable 异常
	 */
	private void setWrxMoney() throws Throwable {
		// WRX is skipped for K, T, S and M items and for PO estimated prices, which leaves those
		// keys unset.
		String lid = this.getLID();
		// 排除如下情况
		if (lid.equalsIgnoreCase("K") 
				|| lid.equalsIgnoreCase("T")
				|| lid.equalsIgnoreCase("S")
				|| lid.equalsIgnoreCase("M")
				|| this.getPOEstimatedPrice()) {
			return;
		}
		
		// 外币与采购订单货币一致，取WRX金额
		if (this.poCurrencyID > 0L && this.poCurrencyID.equals(this.getCurrencyID())) {
			this.setTransMoney("WRX", this.getGRIRMoney());
		}
		// 本位币
		else if (this.getCurrencyID().equals(this.getCompanyCodeCurrencyID())) {
			// When the invoice is in company-code currency, the foreign WRX amount is the local
			// GR/IR amount.
			this.setTransMoney("WRX", this.getGRIRLocalMoney());
		}
		// 目前暂不支持第三方币种
		else {
			// An invoice currency that matches neither the PO currency nor the company currency is
			// rejected.
			throw new Exception("暂不支持,第三方币种开票");
		}

		// Whichever branch was taken above, the local WRX amount is always the local GR/IR amount.
		this.setTransMoney_L("WRX", this.getGRIRLocalMoney());
	}
	
	/**
	 * Material处理
	 * @throws Throwable 异常
	 */
	private void setMaterialMoney() throws Throwable {
		// The amount is the invoice amount plus unplanned delivery costs. Those costs are zero
		// when the company-code setting is 2.
		BigDecimal money = this.getBillMoney_C();
		BigDecimal localMoney = this.getBillMoney_CL();
		
		// 非固定汇率，要减去KDM差异
		if (!this.fixedRate) {
			// Example: a local amount of 720.00 with a KDM of 5.00 gives a local Material amount
			// of 715.00. This reads the KDMMoney value stored earlier in calMoney.
			localMoney = localMoney.subtract(this.getKDMMoney());
		}
		
		this.setTransMoney("Material", money);
		this.setTransMoney_L("Material", localMoney);
	}
	
	/**
	 * PRD处理
	 * @throws Throwable 异常
	 */
	private void setPrdMoney() throws Throwable {
		// PRD is the remainder: for example, Material 120 − WRX 100 − BSX 0 = 20. Only the local
		// amount is rounded to 2 places.
		BigDecimal money = this.getTransMoney("Material").subtract(this.getMoney_WRX()).subtract(this.getTransMoneyBSX());
		BigDecimal localMoney = this.getTransMoney_L("Material").subtract(this.getMoneyL_WRX()).subtract(this.getTransMoneyBSX_L()).setScale(2, RoundingMode);
		
		this.setTransMoney("PRD", money);
		this.setTransMoney_L("PRD", localMoney);
	}
	
	/**
	 * 重置KDM差异
	 * @throws Throwable 异常
	 */
	private void resetKDMMoney() throws Throwable {
		// 固定汇率，重置KDM差异
		if (this.fixedRate) {
			// Fixed-rate invoices carry no exchange difference, so the KDM value stored by
			// loadReversalReason is cleared.
			this.setBeanMoney("KDMMoney", BigDecimal.ZERO);
		}
	}
	
	/**
	 * 设置采购订单货币ID
	 * @param poCurrencyID 采购订单货币ID
	 */
	public void setPoCurrencyID(Long poCurrencyID) {
		this.poCurrencyID = poCurrencyID;
	}
	
	/**
	 * 获取采购订单货币ID
	 * @return 采购订单货币ID
	 */
	public Long getPoCurrencyID() {
		return poCurrencyID;
	}
	
	/**
	 * 获取内向发票方向
	 * @return 内向发票方向
	 */
	public int getInvoiceDirection() {
		return invoiceDirection;
	}
	
	/**
	 * 设置是否固定汇率
	 * @param fixedRate 是否固定汇率，true-固定汇率，false-时点汇率
	 */
	public void setFixedRate(boolean fixedRate) {
		this.fixedRate = fixedRate;
	}
	
	/**
	 * 获取固定汇率标识
	 * @return 是否固定汇率，true-固定汇率，false-时点汇率
	 */
	public boolean isFixedRate() {
		return this.fixedRate;
	}
	
	/**
	 * 设置原币金额
	 * @param money 原币金额
	 */
	public void setMoney(BigDecimal money) {
		this.money = money;
	}
	
	/**
	 * 设置本位币金额
	 * @param money 本位币金额
	 */
	public void setLocalMoney(BigDecimal money) {
		this.localMoney = money;
	}
	
	/**
	 * 获取发票金额+计划外附加费用
	 * @return 发票金额+计划外附加费用
	 */
	public BigDecimal getBillMoney_C() throws Throwable {
		// Combines the invoice amount with unplanned delivery costs, following the company-code
		// setting read by getNoPlanDeliveryCosts.
		return this.getBillMoney().add(this.getUnplDeliveryCosts());
	}
	
	/**
	 * 获取发票本币金额+计划外附加费用
	 * @return 发票本币金额+计划外附加费用
	 */
	public BigDecimal getBillMoney_CL() throws Throwable {
		return this.getBillMoney_L().add(this.getUnplDeliveryCosts_L());
	}
	
	/**
	 * 设置原币税基金额
	 * @param taxBaseMoney 原币税基金额
	 */
	public void setTaxBaseMoney(BigDecimal taxBaseMoney) {
		this.taxBaseMoney = taxBaseMoney;
	}
	
	/**
	 * 获取原币税基金额
	 * @return 原币税基金额
	 */
	public BigDecimal getTaxBaseMoney() {
		return taxBaseMoney;
	}
	
	/**
	 * 设置本位币税基金额
	 * @param taxBaseLocalMoney 本位币税基金额
	 */
	public void setTaxBaseLocalMoney(BigDecimal taxBaseLocalMoney) {
		this.taxBaseLocalMoney = taxBaseLocalMoney;
	}
	
	/**
	 * 获取本位币税基金额
	 * @return 本位币税基金额
	 */
	public BigDecimal getTaxBaseLocalMoney() {
		return taxBaseLocalMoney;
	}
	
	/**
	 * 设置是否退货项
	 * @param returnItem 是否退货项
	 */
	public void setReturnItem(boolean returnItem) {
		this.returnItem = returnItem;
	}
	
	/**
	 * 获取是否退货项
	 * @return 是否退货项
	 */
	public boolean isReturnItem() {
		return this.returnItem;
	}
	
	public SplitBeanCollection getSplitBeans() {
		return splitBeans;
	}
	
	public void setSplitBeans(SplitBeanCollection splitBeans) {
		this.splitBeans = splitBeans;
	}
	
	public int getInvoiceType() throws Throwable {
		// The header's transaction handle drives both the invoice direction and the bill type used
		// for the PO-history lookup.
		return this.invoiceHead.getTransactionHandle();
	}
	
	/**
	 * 获取计划外附加费用
	 */
	public BigDecimal getUnplDeliveryCosts() throws Throwable {
		// Setting 2 suppresses unplanned delivery costs, so both the foreign and local getters
		// return zero.
		if (this.getNoPlanDeliveryCosts() == 2) {
			return BigDecimal.ZERO;
		}
		
		return this.getBeanMoney("UnplDeliveryCosts");
	}
	
	public BigDecimal getUnplDeliveryCosts_L() throws Throwable {
		if (this.getNoPlanDeliveryCosts() == 2) {
			return BigDecimal.ZERO;
		}
		
		return this.getBeanMoney("UnplDeliveryCosts_L");
	}
	
	public int getNoPlanDeliveryCosts() throws Throwable {
		// The value -1 marks the setting as not yet read. It is loaded once per object, keyed on
		// the company-code OID, so the company code must already be set. If no record exists, the
		// setting becomes 0 and is cached.
		if (this.noPlanDeliveryCosts == -1) {
			EMM_PostDeliveryCosts postDeliveryCosts = EMM_PostDeliveryCosts.loader(this.getMidContext()).OID(this.getCompanyCodeID()).load();
			if (postDeliveryCosts != null) {
				this.noPlanDeliveryCosts = postDeliveryCosts.getNoPlanDeliveryCosts();
			} else {
				this.noPlanDeliveryCosts = 0;
			}
		}
		return this.noPlanDeliveryCosts;
	}
	
	public EMM_POHistory getPOHistory() throws Throwable {
		// Handles 1 and 2 look up bill type "2"; all others look up "3". The record is matched on
		// PO bill, PO detail, condition record and this invoice row as the source, and is then
		// cached for later calls.
		if (this.poHistory == null) {
			String billType;
			if (this.getInvoiceType() == 1 || this.getInvoiceType() == 2) {
				billType = "2";
			} else {
				billType = "3";
			}
			
			this.poHistory = EMM_POHistory.loader(_context)
					.SOID(this.getPOBillID())
					.POID(this.getPOBillDtlID())
					.BillType(billType)
					.ConditionRecordID(this.getCTConditionBillDtlID())
					.SrcBillKey("MM_IncomingInvoice")
					.SrcOID(this.getBillDtlID()).loadNotNull();
		}
		return this.poHistory;
	}
	
	/**
	 * The GR/IR amount is read from the cached PO history, so the first call triggers the lookup.
	 */
	@Override
	public BigDecimal getGRIRMoney() throws Throwable {
		// 取采购订单历史
		return this.getPOHistory().getGRIRMoney();
	}
	
	@Override
	public BigDecimal getGRIRLocalMoney() throws Throwable {
		return this.getPOHistory().getGRIRLocalMoney();
	}
	
	/**
	 * Returns null for every constructor except the material-document one.
	 */
	public EMM_MaterialDocument getMSEG() {
		return this.materialDocument;
	}
}
