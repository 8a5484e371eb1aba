/*
 * Wraps one incoming-invoice line with the figures that stock valuation needs. The line can be a
 * purchase-order-tab detail, a material line or a general-ledger line. Each constructor sets an
 * exchange rate, the posting and head directions, a base quantity and net and local amounts. For
 * detail and material lines it also takes a stock entry from the shared StockMaterialInfoStore and
 * stamps the line's previous stock quantity and value from it. Callers then set the money fields
 * and unplanned delivery costs and write them back with updateMaterialData and
 * updateUnplannedDeliveryCosts; getPOHistory and getMSEGDirection load related records on demand.
 */
package com.vellelia.erp.basis.integration.stock.incominginvoice;

import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.stock.IStockMaterialInfo;
import com.vellelia.erp.basis.integration.stock.StockMaterialInfoStore;
import com.vellelia.erp.basis.integration.stock.StockSettingValue;
import com.vellelia.erp.billentity.EMM_GeneralAccountInvoice;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceHead;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialInvoice;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

/**
 * Exactly one of dtl, materialInvoice and generalAccountInvoice is set, chosen by the constructor
 * used, and the write-back methods and toString branch on which one it is.
 */
public class StockValueBean4IncomingInvoice implements IIntegrationConst {

	// 外部注入值
	private final RichDocumentContext context;
	/**
	 * OID of the wrapped line; getPOHistory also uses it as the source OID.
	 */
	private final Long oid;
	/**
	 * Zero for general-ledger lines, so isMaterial is false for them.
	 */
	private final Long materialID;
	/**
	 * Source condition bill detail ID for detail lines and 0 for the other kinds; a positive value
	 * marks a condition line.
	 */
	private final Long conditionOID;

	// 自计算值
	private final boolean currentPeriodPosting;
	/**
	 * True when the head's reversal reason ID is at least 0 and its source invoice bill ID is
	 * positive.
	 */
	private final boolean reversal;
	/**
	 * Posting direction copied from the line: Direction, DC or VoucherDirection, depending on the
	 * constructor.
	 */
	private final int direction;
	/**
	 * Either 1 or -1, from resolveHeadDirection.
	 */
	private final int headDirection;
	private final BigDecimal baseQuantity;
	private final BigDecimal netAmount;
	private final BigDecimal localAmount;
	private final BigDecimal exchangeRate;
	private final EMM_IncomingInvoiceHead head;
	private final EMM_IncomingInvoiceDtl dtl;
	private final EMM_MaterialInvoice materialInvoice;
	private final EMM_GeneralAccountInvoice generalAccountInvoice;
	// 回写数据
	private BigDecimal unplannedDeliveryCosts = BigDecimal.ZERO;
	private BigDecimal money = BigDecimal.ZERO;
	private BigDecimal localMoney = BigDecimal.ZERO;
	private BigDecimal previousLocalMoney = BigDecimal.ZERO;

	// 持有数据
	private final BigDecimal systemExchangeRate;
	/**
	 * Filled lazily and cached by getPOHistory.
	 */
	private EMM_POHistory poHistory = null;
	private final IStockMaterialInfo stockMaterialInfo;
	/**
	 * Non-null only when the detail-line constructor was used.
	 */
	private final EMM_PurchaseOrderDtl purchaseOrderDtl;

	/**
	 * Detail-line constructor: it loads the source purchase order line, whose conversion factors
	 * turn the invoice quantity into base units and whose material group fills in a missing one.
	 */
	public StockValueBean4IncomingInvoice(RichDocumentContext _context, StockMaterialInfoStore store, EMM_IncomingInvoiceHead _head, EMM_IncomingInvoiceDtl _dtl) throws Throwable {
		context = _context;
		// 外部注入值
		oid = _dtl.getOID();
		materialID = _dtl.getMaterialID();
		conditionOID = _dtl.getSrcConditionBillDtlID();
		// 汇率
		systemExchangeRate = StockSettingValue.getExchangeRate(_context, _head.getCompanyCodeID(), _head.getCurrencyID(), _head.getPostingDate());
		BigDecimal headExchangeRate = _head.getExchangeRate();// 取单据汇率
		// Uses the head's own rate unless it is zero. With a head rate of 0 the system rate for
		// the posting date applies; with a head rate of 7.1 that rate is used.
		exchangeRate = (BigDecimal.ZERO.compareTo(headExchangeRate) == 0) ? systemExchangeRate : headExchangeRate;
		// 抵消凭证
		reversal = _head.getReversalReasonID() >= 0L && _head.getSrcInvoiceBillID() > 0;

		// 发票方向 :正向发票为1,反向发票为-1
		headDirection = resolveHeadDirection(_head);
		// 记账方向
		direction = _dtl.getDirection();
		// 采购订单行
		purchaseOrderDtl = EMM_PurchaseOrderDtl.load(_context, _dtl.getSrcPOBillDtlID());

		MaterialPeriod period = new MaterialPeriod(context);
		// True when the head's fiscal year-period equals the company code's current material
		// period; this picks which stock figures become the previous values below.
		currentPeriodPosting = _head.getFiscalYearPeriod() == period.getCurrentYearPeriod(_head.getCompanyCodeID());
		// 单位换算
		BigDecimal quantity = _dtl.getQuantity();
		int order2BaseDenominator = purchaseOrderDtl.getOrder2BaseDenominator();
		int order2BaseNumerator = purchaseOrderDtl.getOrder2BaseNumerator();
		// With quantity 10, numerator 12 and denominator 1, the base quantity is 120.000, kept at
		// scale 3. A zero denominator makes BigDecimal.divide throw ArithmeticException.
		baseQuantity = quantity.multiply(new BigDecimal(order2BaseNumerator)).divide(new BigDecimal(order2BaseDenominator), 3, RoundingMode);
		netAmount = _dtl.getNetAmount(); // 实际采购订单不含税金额
		// Net 100.00 at rate 7.1 gives 710.00, rounded to scale 2 with the interface's
		// RoundingMode.
		localAmount = netAmount.multiply(exchangeRate).setScale(2, RoundingMode);

		// 获取物料库存信息(其中仓库必须存在值，成本核算中可能没有此值)
		Long plantID = _dtl.getPlantID();
		Long materialID = _dtl.getMaterialID();
		Long valuationTypeID = _dtl.getValuationTypeID();
		Long srcSaleOrderItemNo = _dtl.getSrcSaleOrderItemNo();
		Long wbsElementID = _dtl.getWBSElementID();
		Long materialGroupID = _dtl.getMaterialGroupID();
		// A material group of zero or less on the invoice line is replaced by the purchase order
		// line's group.
		if (materialGroupID <= 0L) {
			// 此处获取采购订单上的物料组
			materialGroupID = purchaseOrderDtl.getMaterialGroupID();
		}
		// The stock entry is keyed by plant, material, material group, valuation type, WBS element
		// and sales order item, and its figures feed the previous-stock stamps.
		stockMaterialInfo = store.addMaterialInfo(plantID, materialID, materialGroupID, "", valuationTypeID, wbsElementID, srcSaleOrderItemNo, 0L);
		head = _head;
		dtl = _dtl;
		materialInvoice = null;
		generalAccountInvoice = null;
		// 回写旧值
		if (currentPeriodPosting) {
			// In the current period the live stock quantity and value are stamped; otherwise the
			// entry's previous-period figures are used.
			this.dtl.setPreviousStockQuantity(stockMaterialInfo.getStockQuantity());
			this.dtl.setPreviousStockValue(stockMaterialInfo.getStockValue());
		} else {
			this.dtl.setPreviousStockQuantity(stockMaterialInfo.getPreviousStockQuantity());
			this.dtl.setPreviousStockValue(stockMaterialInfo.getPreviousStockValue());
		}
	}

	/**
	 * Transaction handles 1 and 3 map to 1, and 2 and 4 map to -1. Any other handle throws, which
	 * aborts whichever constructor called it.
	 */
	private int resolveHeadDirection(EMM_IncomingInvoiceHead _head) throws Throwable {
		int transactionHandle = _head.getTransactionHandle();
		switch (transactionHandle) {
		case 1:
		case 3:
			return 1;
		case 2:
		case 4:
			return -1;
		default:
			throw new Exception("暂不支持的采购发票业务处理");
		}
	}

	/**
	 * Material-line constructor: there is no purchase order line, the line quantity is taken as
	 * the base quantity without conversion, and the condition OID is 0.
	 */
	public StockValueBean4IncomingInvoice(RichDocumentContext _context, StockMaterialInfoStore store, EMM_IncomingInvoiceHead _head, EMM_MaterialInvoice _materialInvoice) throws Throwable {
		context = _context;
		// 外部注入值
		oid = _materialInvoice.getOID();
		materialID = _materialInvoice.getMaterialID();
		conditionOID = 0L;
		// 汇率
		systemExchangeRate = StockSettingValue.getExchangeRate(_context, _head.getCompanyCodeID(), _head.getCurrencyID(), _head.getPostingDate());
		BigDecimal headExchangeRate = _head.getExchangeRate();// 取单据汇率
		exchangeRate = (BigDecimal.ZERO.compareTo(headExchangeRate) == 0) ? systemExchangeRate : headExchangeRate;
		// 抵消凭证
		reversal = _head.getReversalReasonID() >= 0L && _head.getSrcInvoiceBillID() > 0;

		// 发票方向 :正向发票为1,反向发票为-1
		headDirection = resolveHeadDirection(_head);
		// 记账方向
		direction = _materialInvoice.getDC();
		// 采购订单行
		purchaseOrderDtl = null;

		MaterialPeriod period = new MaterialPeriod(context);
		currentPeriodPosting = _head.getFiscalYearPeriod() == period.getCurrentYearPeriod(_head.getCompanyCodeID());
		// 单位换算
		baseQuantity = _materialInvoice.getQuantity();
		netAmount = _materialInvoice.getAmount(); // 实际采购订单不含税金额
		localAmount = netAmount.multiply(exchangeRate).setScale(2, RoundingMode);

		// 获取物料库存信息(其中仓库必须存在值，成本核算中可能没有此值)
		Long plantID = _materialInvoice.getPlantID();
		Long materialID = _materialInvoice.getMaterialID();
		Long valuationTypeID = _materialInvoice.getValuationTypeID();
		Long srcSaleOrderItemNo = _materialInvoice.getSrcSaleOrderBillDtlID();
		Long wbsElementID = _materialInvoice.getWBSElementID();
		// Material group is passed as 0, and the source sales order bill detail ID goes in the
		// slot that the detail constructor fills with the sales order item number.
		stockMaterialInfo = store.addMaterialInfo(plantID, materialID, 0L, "", valuationTypeID, wbsElementID, srcSaleOrderItemNo, 0L);
		head = _head;
		dtl = null;
		materialInvoice = _materialInvoice;
		generalAccountInvoice = null;
		// 回写旧值
		if (currentPeriodPosting) {
			this.materialInvoice.setPreviousStockQuantity(stockMaterialInfo.getStockQuantity());
			this.materialInvoice.setPreviousStockValue(stockMaterialInfo.getStockValue());
		} else {
			this.materialInvoice.setPreviousStockQuantity(stockMaterialInfo.getPreviousStockQuantity());
			this.materialInvoice.setPreviousStockValue(stockMaterialInfo.getPreviousStockValue());
		}
	}

	/**
	 * General-ledger constructor: no stock entry is taken and no previous stock is stamped, and
	 * materialID is 0.
	 */
	public StockValueBean4IncomingInvoice(RichDocumentContext _context, StockMaterialInfoStore store, EMM_IncomingInvoiceHead _head, EMM_GeneralAccountInvoice _generalAccountInvoice) throws Throwable {
		context = _context;
		// 外部注入值
		oid = _generalAccountInvoice.getOID();
		materialID = 0L;
		conditionOID = 0L;
		// 汇率 获取系统配置的公司代码本币的汇率
		systemExchangeRate = StockSettingValue.getExchangeRate(_context, _head.getCompanyCodeID(), _head.getCurrencyID(), _head.getPostingDate());
		BigDecimal headExchangeRate = _head.getExchangeRate();// 取单据汇率
		exchangeRate = (BigDecimal.ZERO.compareTo(headExchangeRate) == 0) ? systemExchangeRate : headExchangeRate;
		// 抵消凭证
		reversal = _head.getReversalReasonID() >= 0L && _head.getSrcInvoiceBillID() > 0;

		// 发票方向 :正向发票为1,反向发票为-1
		headDirection = resolveHeadDirection(_head);
		// 记账方向
		direction = _generalAccountInvoice.getVoucherDirection();
		// 采购订单行(此处发票标签页没有采购订单行)
		purchaseOrderDtl = null;
		// 当前期间是否过账
		MaterialPeriod period = new MaterialPeriod(context);
		currentPeriodPosting = _head.getFiscalYearPeriod() == period.getCurrentYearPeriod(_head.getCompanyCodeID());
		// 单位换算
		baseQuantity = _generalAccountInvoice.getQuantity();
		// Net amount is derived from the given local amount. For example, 710.00 / 7.1 = 100.00 at
		// scale 2. If the chosen rate is zero, divide throws ArithmeticException.
		netAmount = _generalAccountInvoice.getLocalAmount().divide(exchangeRate, 2, RoundingMode);
		localAmount = _generalAccountInvoice.getLocalAmount();
		head = _head;
		dtl = null;
		materialInvoice = null;
		generalAccountInvoice = _generalAccountInvoice;
		// 总账发票行不涉及物料库存信息
		stockMaterialInfo = null;
	}

	/**
	 * 是否为物料 根据采购发票非条件行判断，条件行MaterialID有值但不是物料
	 */
	public boolean isMaterial() {
		// Material 5 with condition 0 gives true. Material 5 with condition 9 gives false, because
		// it is a condition line. General-ledger lines always give false.
		return materialID > 0L && conditionOID <= 0L;
	}

	/**
	 * 是否为当前期间过账 取单据所在期间与系统当前期间比较
	 */
	public boolean isCurrentPeriodPosting() {
		return currentPeriodPosting;
	}

	/**
	 * 是采购订单标签页，否标识此数据来自：采购订单的采购发票 或 订单上的条件
	 */
	public boolean isPurchaseOrderTab() throws Throwable {
		// True only for beans built from an incoming invoice detail line.
		return purchaseOrderDtl != null;
	}

	/**
	 * 是否抵消 根据采购发票抵消原因，并且有参考采购发票被抵消判断
	 */
	public boolean isRversal() {
		return reversal;
	}

	/**
	 * 采购订单是否暂估价 查看采购订单是否 是暂估价或者无收货
	 * 
	 * @throws Throwable
	 */
	public boolean isPurchaseOrderDtlEstimatedPrice() throws Throwable {
		if (purchaseOrderDtl == null) {
			return false;
		}
		// True when the purchase order line has no goods-receipt flag or carries the
		// estimated-price flag; false when there is no purchase order line.
		return (purchaseOrderDtl.getIsGoodsReceipt() == 0 || purchaseOrderDtl.getIsEstimatedPrice() == 1);
	}

	public IStockMaterialInfo getStockMaterialInfo() {
		return stockMaterialInfo;
	}

	public BigDecimal getBaseQuantity() {
		return baseQuantity;
	}

	/**
	 * Net amount plus unplanned delivery costs, both in document currency.
	 */
	public BigDecimal getTotalMoney() {
		if (unplannedDeliveryCosts == null) {
			return netAmount;
		}
		return netAmount.add(unplannedDeliveryCosts);
	}

	public BigDecimal getTotalLocalMoney() {
		if (unplannedDeliveryCosts == null) {
			return localAmount;
		}
		// The costs are converted and rounded on their own before adding. For example, costs 10.00
		// at 7.1 become 71.00, and 710.00 + 71.00 = 781.00.
		BigDecimal decimal = unplannedDeliveryCosts.multiply(exchangeRate).setScale(2, RoundingMode);
		return localAmount.add(decimal);
	}

	public BigDecimal getExchangeRate() {
		return exchangeRate;
	}

	public BigDecimal getSystemExchangeRate() {
		return systemExchangeRate;
	}

	public BigDecimal getUnplannedDeliveryCosts() {
		return unplannedDeliveryCosts;
	}

	public void setUnplannedDeliveryCosts(BigDecimal unplannedDeliveryCosts) {
		this.unplannedDeliveryCosts = unplannedDeliveryCosts;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public void setLocalMoney(BigDecimal localMoney) {
		this.localMoney = localMoney;
	}

	public BigDecimal getPreviousLocalMoney() {
		return previousLocalMoney;
	}

	public void setPreviousLocalMoney(BigDecimal previousLocalMoney) {
		this.previousLocalMoney = previousLocalMoney;
	}

	/**
	 * Requires the detail-line constructor, since it reads the purchase order line's SOID and OID;
	 * the result is cached after the first load.
	 */
	public EMM_POHistory getPOHistory() throws Throwable {
		if (poHistory == null) {
			// 数据类型（1参考采购订单收货、2参考采购订单发票、3参考采购协议收货、4参考采购协议发票）
			String billType;
			switch (head.getTransactionHandle()) {
			case 1:
			case 2:
				// Handles 1 and 2 select bill type "2"; every other handle selects "3".
				billType = "2";
				break;
			default:
				billType = "3";
				break;
			}

			// Non-positive condition OIDs are normalised to 0, so non-condition lines match
			// records with ConditionRecordID 0.
			Long conditionRecordID = conditionOID.longValue() > 0L ? conditionOID : 0L;
			poHistory = EMM_POHistory.loader(context).SOID(purchaseOrderDtl.getSOID()).POID(purchaseOrderDtl.getOID()).BillType(billType).ConditionRecordID(conditionRecordID)
					.SrcBillKey("MM_IncomingInvoice").SrcOID(oid).loadNotNull();
		}
		return poHistory;
	}

	/**
	 * Call after the money setters. Only detail and material lines receive the values; a
	 * general-ledger line is left unchanged.
	 */
	public void updateMaterialData() throws Throwable {
		// ---------------------------之后开始进行数据的回写---------------------------
		if (dtl != null) {
			dtl.setMoney(money);
			dtl.setLocalMoney(localMoney);
			dtl.setPreviousLocalMoney(previousLocalMoney);
		} else if (materialInvoice != null) {
			materialInvoice.setMoney(money);
			materialInvoice.setLocalMoney(localMoney);
			materialInvoice.setPreviousLocalMoney(previousLocalMoney);
		}
	}

	/**
	 * Copies the cost field onto whichever line kind is wrapped, including general-ledger lines,
	 * null values included.
	 */
	public void updateUnplannedDeliveryCosts() throws Throwable {
		// ---------------------------之后开始进行数据的回写---------------------------
		if (dtl != null) {
			dtl.setUnplannedDeliveryCosts(unplannedDeliveryCosts);
		} else if (materialInvoice != null) {
			materialInvoice.setUnplannedDeliveryCosts(unplannedDeliveryCosts);
		} else if (generalAccountInvoice != null) {
			generalAccountInvoice.setUnplannedDeliveryCosts(unplannedDeliveryCosts);
		}
	}

	/**
	 * 获取记账DC方向
	 */
	public int getDirection() {
		return direction;
	}

	/**
	 * 获取发票DC方向
	 */
	public int getHeadDirection() {
		return headDirection;
	}

	public Long getOID() {
		return oid;
	}

	public Long getConditionOID() {
		return conditionOID;
	}

	@Override
	public String toString() {
		// Delegates to the wrapped line so log output shows that line's data.
		if (dtl != null) {
			return dtl.toString();
		} else if (materialInvoice != null) {
			return materialInvoice.toString();
		} else if (generalAccountInvoice != null) {
			return generalAccountInvoice.toString();
		} else {
			return "";
		}
	}

	/**
	 * Requires the detail-line constructor, because it reads dtl. It returns the source material
	 * document's direction, or 0 when the line has no positive source material document line ID.
	 */
	public int getMSEGDirection() throws Throwable {
		// 获取物料凭证方向
		Long srcMSEGBillDtlID = dtl.getSrcMSEGBillDtlID();
		if (srcMSEGBillDtlID > 0L) {
			return EMM_MaterialDocument.load(context, srcMSEGBillDtlID).getDirection();
		}
		return 0;
	}
}
