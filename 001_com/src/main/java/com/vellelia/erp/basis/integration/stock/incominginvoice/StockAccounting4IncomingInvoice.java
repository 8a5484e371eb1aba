/*
 * Values the stock side of an incoming invoice. update first builds one value bean per invoice
 * detail line, general-account line and material line, all sharing one StockMaterialInfoStore,
 * after preloading valuation-area records for the detail lines. It then spreads the header's
 * unplanned delivery costs over the beans, and only after that values the material beans. Material
 * beans are valued by the price type of the current or previous period ("S", "V" or "O"), with
 * separate routes for purchase-order rows and other rows. All database loads go through the one
 * RichDocumentContext given at construction.
 */
package com.vellelia.erp.basis.integration.stock.incominginvoice;

import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.stock.IStockMaterialInfo;
import com.vellelia.erp.basis.integration.stock.StockMaterialInfoStore;
import com.vellelia.erp.basis.integration.stock.StockSettingValue;
import com.vellelia.erp.billentity.BK_Client;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_GeneralAccountInvoice;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceHead;
import com.vellelia.erp.billentity.EMM_MaterialInvoice;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EMM_PostDeliveryCosts;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StockAccounting4IncomingInvoice implements IIntegrationConst{

	/**
	 * Document context used for every loader call and for reading the client record; set once in
	 * the constructor.
	 */
	private final RichDocumentContext context;
	
	public StockAccounting4IncomingInvoice(RichDocumentContext _context) {
		this.context = _context;
	}
	
	/**
	 * Runs bean building, cost distribution and material valuation in that order, so the
	 * distribution has written unplanned costs into each bean before processMaterialInvoices reads
	 * it.
	 */
	public void update(MM_IncomingInvoice incomingInvoice) throws Throwable {
		EMM_IncomingInvoiceHead emm_incomingInvoiceHead = incomingInvoice.emm_incomingInvoiceHead();
		// 库存估值，构建valueBeans
		List<StockValueBean4IncomingInvoice> valueBeans = this.buildStockValueBeans(
				emm_incomingInvoiceHead,
				incomingInvoice.emm_incomingInvoiceDtls(), 
				incomingInvoice.emm_materialInvoices(),
				incomingInvoice.emm_generalAccountInvoices());
		//分摊计划外交货费用
		Long companyID = emm_incomingInvoiceHead.getCompanyCodeID();
		BigDecimal totalExtraAmount = emm_incomingInvoiceHead.getUnplDeliveryCosts();
		this.distributeUnplannedDeliveryCosts(valueBeans, companyID, totalExtraAmount);
		//物料发票行，库存估值计算
		this.processMaterialInvoices(valueBeans);
	}
	
	// 分摊计划外交货费用
	private void distributeUnplannedDeliveryCosts(List<StockValueBean4IncomingInvoice> valueBeans,
			Long companyID, BigDecimal totalExtraAmount) throws Throwable {
		
		// Nothing to spread when the header cost is zero or no bean was built.
		if ((BigDecimal.ZERO.compareTo(totalExtraAmount) == 0) || (valueBeans == null) || (valueBeans.size() == 0)) {
			return;
		}
		// The first bean stands for the whole list: its reversal flag and its head direction
		// decide the distribution for every bean, because all beans are built from the same
		// header.
		StockValueBean4IncomingInvoice valueBean = valueBeans.get(0);
		// 若为冲销, 不分摊
		if (valueBean.isRversal()) {
			return;
		}
		// 获取公司的后期分摊配置
		
		EMM_PostDeliveryCosts postDeliveryCosts = EMM_PostDeliveryCosts.loader(this.context).OID(companyID).load();
		// 检查公司的设置是否需要分摊
		/* 计划外交货费用 : 2 = 不分摊 */
		if ((postDeliveryCosts != null) && (postDeliveryCosts.getNoPlanDeliveryCosts() == 2)) {
			return;
		}
		int headDirection = valueBean.getHeadDirection();
		int direction;
		BigDecimal totalMoney;
		BigDecimal totalHighIncludePriceMoney = BigDecimal.ZERO;
		BigDecimal totalLowIncludePriceMoney = BigDecimal.ZERO; // 有负金额
		int highItemCount = 0; // 正方向项数
		int lowItemCount = 0; // 负方向项数
		// First pass: sums total money separately for direction 1 and direction -1 beans and
		// counts each side, skipping zero-money beans and condition beans (conditionOID above
		// zero). The second loop applies the same skips, so both passes see the same set of beans.
		for (StockValueBean4IncomingInvoice bean : valueBeans) {
			// 过滤金额为0的项目
			totalMoney = bean.getTotalMoney();
			if (BigDecimal.ZERO.compareTo(totalMoney) == 0) {
				continue;
			}
			// 仅取非定价条件
			if (bean.getConditionOID() > 0L) {
				continue;
			}
			direction = bean.getDirection();
			// 累加高价合计
			totalHighIncludePriceMoney = totalHighIncludePriceMoney
					.add(direction == 1 ? totalMoney : BigDecimal.ZERO);
			// 累加低价合计
			totalLowIncludePriceMoney = totalLowIncludePriceMoney
					.add(direction == -1 ? totalMoney : BigDecimal.ZERO);
			// 记录正金额及负金额数量
			highItemCount += (direction == 1 ? 1 : 0);
			lowItemCount += (direction == -1 ? 1 : 0);
		}

		BigDecimal planneredCostsForHighIncludePriceMoney = BigDecimal.ZERO;
		BigDecimal planneredCostsForLowIncludePriceMoney = BigDecimal.ZERO;
		// With both sides present, the side opposite the head direction gets extra × its total ÷
		// the head side's total, and the head side gets the extra plus that share. Example with
		// head direction 1, extra 10, high total 100 and low total -20: low share is 10 × -20 ÷
		// 100 = -2.00 and high share is 10 + (-2.00) = 8.00.
		if ((highItemCount > 0) && (lowItemCount > 0)) {
			if (headDirection == 1) {
				// A zero head-side total is replaced by one so that the later per-item division
				// cannot divide by zero, and the opposite side's share is then zero.
				boolean equal = (BigDecimal.ZERO.compareTo(totalHighIncludePriceMoney) == 0);
				totalHighIncludePriceMoney = equal ? BigDecimal.ONE : totalHighIncludePriceMoney;
				planneredCostsForLowIncludePriceMoney = (equal ? BigDecimal.ZERO
						: totalExtraAmount.multiply(totalLowIncludePriceMoney).divide(totalHighIncludePriceMoney, 2,
								RoundingMode));
				planneredCostsForHighIncludePriceMoney = totalExtraAmount.add(planneredCostsForLowIncludePriceMoney);
			} else {
				boolean equal = (BigDecimal.ZERO.compareTo(totalLowIncludePriceMoney) == 0);
				totalLowIncludePriceMoney = equal ? BigDecimal.ONE : totalLowIncludePriceMoney;
				planneredCostsForHighIncludePriceMoney = (equal ? BigDecimal.ZERO
						: totalExtraAmount.multiply(totalHighIncludePriceMoney).divide(totalLowIncludePriceMoney, 2,
								RoundingMode));
				planneredCostsForLowIncludePriceMoney = totalExtraAmount.add(planneredCostsForHighIncludePriceMoney);
			}
		} else if ((highItemCount > 0) && (lowItemCount == 0)) {
			planneredCostsForHighIncludePriceMoney = (headDirection == 1 ? totalExtraAmount
					: totalExtraAmount.negate());
		} else if ((highItemCount == 0) && (lowItemCount > 0)) {
			planneredCostsForLowIncludePriceMoney = (headDirection == 1 ? totalExtraAmount.negate()
					: totalExtraAmount);
		}

		// Running remainders per side. Each item subtracts its share from these, and the last item
		// of a side takes what is left, so rounding to two decimals never makes the shares differ
		// from the planned side total.
		BigDecimal reverseCostsForHigh = planneredCostsForHighIncludePriceMoney;
		BigDecimal reverseCostsForLow = planneredCostsForLowIncludePriceMoney;
		for (StockValueBean4IncomingInvoice bean : valueBeans) {
			totalMoney = bean.getTotalMoney();
			// 忽略金额为 零 的项目
			if (BigDecimal.ZERO.compareTo(totalMoney) == 0) {
				continue;
			}
			// 仅取非定价条件
			if (bean.getConditionOID() > 0L) {
				continue;
			}
			BigDecimal result = BigDecimal.ZERO;
			// Beans whose direction is not 1 take the low branch in this loop.
			if (bean.getDirection() == 1) {
				// 高值, 最后一行, 即最后一列
				if (highItemCount == 1) {
					result = reverseCostsForHigh;
				}
				// 高值, 非最后一行, 即非最后一列
				else {
					// Proportional share at two decimals, capped in absolute value at what is
					// still left. Example with planned 10 over items 30, 30 and 40 (total 100):
					// 3.00, then 3.00, and the last item gets the remaining 4.00.
					result = totalMoney.multiply(planneredCostsForHighIncludePriceMoney)
							.divide(totalHighIncludePriceMoney, 2, RoundingMode);
					if (result.abs().compareTo(reverseCostsForHigh.abs()) > 0) {
						result = reverseCostsForHigh;
					}
				}
				// Decrementing the count and reducing the remainder keeps the last-item rule above
				// working.
				--highItemCount;
				reverseCostsForHigh = reverseCostsForHigh.subtract(result);
			} else {
				// 低值, 最后一行, 即最后一列
				if (lowItemCount == 1) {
					result = reverseCostsForLow;
				}
				// 低值, 非最后一行, 即非最后一列
				else {
					result = totalMoney.multiply(planneredCostsForLowIncludePriceMoney).divide(totalLowIncludePriceMoney,
							2, RoundingMode);
					if (result.abs().compareTo(reverseCostsForLow.abs()) > 0) {
						result = reverseCostsForLow;
					}
				}
				--lowItemCount;
				reverseCostsForLow = reverseCostsForLow.subtract(result);
			}
			// 赋值
			bean.setUnplannedDeliveryCosts(result);
			bean.updateUnplannedDeliveryCosts();
		}
	}

	private List<StockValueBean4IncomingInvoice> buildStockValueBeans(
			EMM_IncomingInvoiceHead incomingInvoiceHead, List<EMM_IncomingInvoiceDtl> emm_incomingInvoiceDtls,
			List<EMM_MaterialInvoice> emm_materialInvoices,
			List<EMM_GeneralAccountInvoice> emm_generalAccountInvoices
			) throws Throwable {

		// A null list is treated as having no rows.
		int itemCountDtl = (emm_incomingInvoiceDtls == null) ? 0 : emm_incomingInvoiceDtls.size();
		int itemCountMaterial = (emm_materialInvoices == null) ? 0 : emm_materialInvoices.size();
		int itemCountAccount = (emm_generalAccountInvoices == null) ? 0 : emm_generalAccountInvoices.size();
		// Only detail and material rows size the store and the list; account beans are still
		// added, because the ArrayList grows as needed.
		int itemCountAll = (itemCountDtl + itemCountMaterial) ;
		
		StockMaterialInfoStore materialInfoStore = new StockMaterialInfoStore(this.context, itemCountAll);
		{// 预加载物料估值数据
			EMM_IncomingInvoiceDtl emm_incomingInvoiceDtl;
			Long plantID;
			Long valuationAreaID;
			
			// Only detail lines are preloaded. Each line's valuation area is looked up from its
			// plant, and then the material, area and valuation type key the
			// EGS_MaterialValuationArea preload.
			for (int index = 0 ; index < itemCountDtl ; ++index) {
				emm_incomingInvoiceDtl = emm_incomingInvoiceDtls.get(index);
				plantID = emm_incomingInvoiceDtl.getPlantID();
				valuationAreaID = StockSettingValue.getValuationAreaIDByPlantID(this.context, plantID);
				
				EGS_MaterialValuationArea.loader(this.context)
					.SOID(emm_incomingInvoiceDtl.getMaterialID())
					.ValuationAreaID(valuationAreaID)
					.ValuationTypeID(emm_incomingInvoiceDtl.getValuationTypeID())
					.preLoading();
			}
		}
		// Beans are added in the order detail, account, material. This order decides which bean is
		// last in each direction during distribution and so takes the rounding remainder.
		List<StockValueBean4IncomingInvoice> valueBeans = new ArrayList<StockValueBean4IncomingInvoice>(itemCountAll);
		EMM_IncomingInvoiceDtl emm_incomingInvoiceDtl;
		for (int index = 0 ; index < itemCountDtl ; ++index) {
			emm_incomingInvoiceDtl = emm_incomingInvoiceDtls.get(index);
			valueBeans.add(new StockValueBean4IncomingInvoice(this.context, materialInfoStore, incomingInvoiceHead, emm_incomingInvoiceDtl));
		}
		EMM_GeneralAccountInvoice emm_generalAccountInvoice;
		for (int index = 0 ; index < itemCountAccount ; ++index) {
			emm_generalAccountInvoice = emm_generalAccountInvoices.get(index);
			valueBeans.add(new StockValueBean4IncomingInvoice(this.context, materialInfoStore, incomingInvoiceHead, emm_generalAccountInvoice));
		}
		EMM_MaterialInvoice emm_materialInvoice;
		for (int index = 0 ; index < itemCountMaterial ; ++index) {
			emm_materialInvoice = emm_materialInvoices.get(index);
			valueBeans.add(new StockValueBean4IncomingInvoice(this.context, materialInfoStore, incomingInvoiceHead, emm_materialInvoice));
		}

		return valueBeans;
	}
	
	//处理物料发票行
	private void processMaterialInvoices(List<StockValueBean4IncomingInvoice> valueBeans) throws Throwable {
		if ((valueBeans == null) || (valueBeans.size() == 0)) {
			return;
		}
		
		// Non-material beans are skipped. Both tab handlers are called, but each returns unless
		// the bean's purchase-order flag matches it, so exactly one does work. updateMaterialData
		// then applies the computed amounts.
		for (StockValueBean4IncomingInvoice bean : valueBeans) {
			if (!bean.isMaterial()) {
				continue;
			}
			
			this.processPurchaseOrderTab(bean);
			this.processNonPurchaseOrderTab(bean);
			bean.updateMaterialData();
		}
	}
	
	/**
	 * Purchase-order material rows: each calculator returns unless the period's price type matches
	 * its own, so only the matching one writes money. The previous-period adjustment then runs
	 * last and may overwrite local money.
	 */
	private void processPurchaseOrderTab(StockValueBean4IncomingInvoice valueBean) throws Throwable {
		if (!valueBean.isPurchaseOrderTab()) {
			return;
		}
		/* 当前期间过账 */
		boolean isPostToCurrentPeriod = valueBean.isCurrentPeriodPosting();

		this.calculateStandardPriceMoney(valueBean, isPostToCurrentPeriod);

		this.calculateMovingPriceMoney(valueBean, isPostToCurrentPeriod);
		
		this.calculateFullMonthPriceMoney(valueBean, isPostToCurrentPeriod);
		this.adjustPreviousLocalMoney(valueBean);
	}
	
	/** 调整上期评估货币移动平均价 */
	private void adjustPreviousLocalMoney(StockValueBean4IncomingInvoice valueBean) throws Throwable {
		//当期不需要
		if (valueBean.isCurrentPeriodPosting()) {
			return;
		}
		//采购订单，暂估
		if (valueBean.isPurchaseOrderDtlEstimatedPrice()) {
			return;
		}
		//有上期货币金额
		BigDecimal previousLocalMoney = valueBean.getPreviousLocalMoney();
		if (BigDecimal.ZERO.compareTo(previousLocalMoney) == 0) {
			return;
		}
		IStockMaterialInfo materialInfo = valueBean.getStockMaterialInfo();
		//移动平均价
		String previousPriceType = materialInfo.getPreviousPriceType();
		if (!"V".equals(previousPriceType)) {
			return;
		}
		//库存小于上期库存，即跨期了
		BigDecimal stockQuantity = materialInfo.getStockQuantity();
		BigDecimal previousStockQuantity = materialInfo.getPreviousStockQuantity();
		BigDecimal baseQuantity = valueBean.getBaseQuantity();
		//当前库存需要小于上期库存、当前基本数量
		if (!(
				(stockQuantity.compareTo(previousStockQuantity) < 0)
				&& (stockQuantity.compareTo(baseQuantity) < 0)
				)) {
			return;
		}
		//是否实际移动平均价
		boolean ActualMovingPrice = (BK_Client.load(this.context, this.context.getClientID()).getIsActualMovingPrice() == 1);
		//是否使用物料账与总账联动
		boolean active = materialInfo.isActiveMaterialLedger();
		//只有以下列场合，才调整
		if (!(ActualMovingPrice || !active)) {
			return;
		}
		
		//计算本期，在期末重分摊的上期货币金额, 并赋值
		BigDecimal money = BigDecimal.ZERO;
		//上期，在用完后，为0
		if (BigDecimal.ZERO.compareTo(stockQuantity) >= 0) {
			money = previousLocalMoney;
		}
		else {
			BigDecimal compared = (previousStockQuantity.compareTo(baseQuantity) < 0) ? previousStockQuantity : baseQuantity; 
			//(前期分摊)
			money = previousLocalMoney.subtract(previousLocalMoney.multiply(stockQuantity).divide(compared, 2, RoundingMode));
		}
		valueBean.setLocalMoney(money.setScale(2, RoundingMode));
	}
	/** 计算标准价格货币金额 */
	private void calculateStandardPriceMoney(StockValueBean4IncomingInvoice valueBean, boolean isPostToCurrentPeriod) throws Throwable {
		//当前期间，前期
		IStockMaterialInfo materialInfo = valueBean.getStockMaterialInfo();
		//计算货币
		String priceType = null; 
		if (isPostToCurrentPeriod) {
			priceType = materialInfo.getPriceType();
		}
		else {
			priceType = materialInfo.getPreviousPriceType();
		}
		//标准成本
		if (!"S".equals(priceType)) {
			return;
		}
		
		BigDecimal standardPrice = BigDecimal.ZERO, priceQuantity = BigDecimal.ZERO;
		BigDecimal money = BigDecimal.ZERO, localMoney = BigDecimal.ZERO;
		/* 采购订单，暂估 */
		if (valueBean.isPurchaseOrderDtlEstimatedPrice()) {
			// 按标准成本进行估值
			// 标记: 当前期间
			if (isPostToCurrentPeriod) {
				standardPrice = materialInfo.getStandardPrice();
				priceQuantity = materialInfo.getPriceQuantity();
			}
			// 标记: 上期
			else {
				standardPrice = materialInfo.getPreviousStandardPrice();
				priceQuantity = materialInfo.getPreviousPriceQuantity();
			}

			// Unit local price is taken at ten decimals, and unit document-currency price is that
			// divided by the exchange rate. Example: standard price 50 per price quantity 10 gives
			// 5; rate 2 gives 2.5; base quantity 4 gives local 20.00 and money 10.00.
			BigDecimal unitLocalMoney = standardPrice.divide(priceQuantity, 10, RoundingMode);
			// 汇率的逆算
			BigDecimal unitMoney = unitLocalMoney.divide(valueBean.getExchangeRate(), 10, RoundingMode);
			BigDecimal baseQuantity = valueBean.getBaseQuantity();
			localMoney = unitLocalMoney.multiply(baseQuantity);
			money = unitMoney.multiply(baseQuantity);
		}

		money = money.setScale(2, RoundingMode);
		localMoney = localMoney.setScale(2, RoundingMode);
		//原币、本位币
		valueBean.setMoney(money);
		
		// Both branches set local money; the previous-period branch also records the same value as
		// previous local money, which adjustPreviousLocalMoney later reads.
		if (isPostToCurrentPeriod) {
			valueBean.setLocalMoney(localMoney);
		}
		//前期
		else {
			valueBean.setLocalMoney(localMoney);
			valueBean.setPreviousLocalMoney(localMoney);
		}
	}

	/* 计算移动平均价库存价值货币金额 */
	private void calculateMovingPriceMoney(StockValueBean4IncomingInvoice valueBean, boolean isPostToCurrentPeriod) throws Throwable {
		//当前期间，前期
		IStockMaterialInfo materialInfo = valueBean.getStockMaterialInfo();
		//计算货币
		String priceType = null; 
		if (isPostToCurrentPeriod) {
			priceType = materialInfo.getPriceType();
		}
		else {
			priceType = materialInfo.getPreviousPriceType();
		}
		//移动平均价
		if (!"V".equals(priceType)) {
			return;
		}
		BigDecimal stockQuantity = materialInfo.getStockQuantity(), stockValue = materialInfo.getStockValue();
		if (!isPostToCurrentPeriod) {
			stockQuantity = materialInfo.getPreviousStockQuantity();
			stockValue = materialInfo.getPreviousStockValue();
		}
		//高值货币下
		BigDecimal highStockValue = stockValue.divide(valueBean.getExchangeRate(), 2, RoundingMode);
		BigDecimal money = BigDecimal.ZERO, localMoney = BigDecimal.ZERO;
		BigDecimal differenceMoney = valueBean.getTotalMoney();
		BigDecimal differenceLocalMoney = valueBean.getTotalLocalMoney();
		//-------------------------------
		EMM_POHistory poHistory = valueBean.getPOHistory();
		BigDecimal grirMoney = poHistory.getGRIRMoney();
		BigDecimal grirLocalMoney = poHistory.getGRIRLocalMoney();
		// GR/IR money converted at the bean's rate minus the booked GR/IR local money. Example:
		// 100 × 7 − 690 = 10.00. This difference is passed as the rest amount only for the
		// local-currency calculation.
		BigDecimal grirDifferenceLocalMoney = (grirMoney.multiply(valueBean.getExchangeRate())).subtract(grirLocalMoney).setScale(2, RoundingMode);
		//-------------------------------
		money = this.calculateAllocatedValue(valueBean, stockQuantity, highStockValue, differenceMoney, grirMoney, BigDecimal.ZERO);
		localMoney = this.calculateAllocatedValue(valueBean, stockQuantity, stockValue, differenceLocalMoney, grirLocalMoney, grirDifferenceLocalMoney);
		
		money = money.setScale(2, RoundingMode);
		localMoney = localMoney.setScale(2, RoundingMode);
		//原币、本位币
		valueBean.setMoney(money);
		
		// Unlike the standard price route, posting to the previous period sets only previous local
		// money here, not local money.
		if (isPostToCurrentPeriod) {
			valueBean.setLocalMoney(localMoney);
		}
		//前期
		else {
			valueBean.setPreviousLocalMoney(localMoney);
		}
	}
	/* 计算全月加权价价值货币金额 */
	private void calculateFullMonthPriceMoney(StockValueBean4IncomingInvoice valueBean, boolean isPostToCurrentPeriod) throws Throwable {
		//当前期间，前期
		IStockMaterialInfo materialInfo = valueBean.getStockMaterialInfo();
		//计算货币
		String priceType = null; 
		if (isPostToCurrentPeriod) {
			priceType = materialInfo.getPriceType();
		}
		else {
			priceType = materialInfo.getPreviousPriceType();
		}
		//全月加权平均价
		if (!"O".equals(priceType)) {
			return;
		}
		BigDecimal stockQuantity = materialInfo.getStockQuantity(), stockValue = materialInfo.getStockValue();
		if (!isPostToCurrentPeriod) {
			stockQuantity = materialInfo.getPreviousStockQuantity();
			stockValue = materialInfo.getPreviousStockValue();
		}
		//全月加权平均价
		BigDecimal wholePrice = materialInfo.getFullMonthPrice();
		BigDecimal money = BigDecimal.ZERO, localMoney = BigDecimal.ZERO;
		BigDecimal differenceMoney = valueBean.getTotalMoney();
		BigDecimal differenceLocalMoney = valueBean.getTotalLocalMoney();
		//-------------------------------
		EMM_POHistory poHistory = valueBean.getPOHistory();
		BigDecimal grirMoney = poHistory.getGRIRMoney();
		BigDecimal grirLocalMoney = poHistory.getGRIRLocalMoney();
		BigDecimal grirDifferenceLocalMoney = (grirMoney.multiply(valueBean.getExchangeRate())).subtract(grirLocalMoney).setScale(2, RoundingMode);
		//-------------------------------
		money = this.calculateAllocatedValueSimple(valueBean, stockQuantity, stockValue, differenceMoney, grirMoney);
		localMoney = this.calculateAllocatedValueSimple(valueBean, stockQuantity, stockValue, differenceLocalMoney, grirLocalMoney);
		money = money.setScale(2, RoundingMode);
		localMoney = localMoney.setScale(2, RoundingMode);
		//原币、本位币
		valueBean.setMoney(money);
		valueBean.setLocalMoney(localMoney);
	}

	// 分配：各行分摊的差异金额(与计算SV一致)
	private BigDecimal calculateAllocatedValue(StockValueBean4IncomingInvoice valueBean,
			BigDecimal stockQuantity, BigDecimal stockValue,
			BigDecimal differenceMoney, BigDecimal differenceGRIRMOney, BigDecimal restDifferenceMoney) throws Throwable {
		BigDecimal resultMoney = BigDecimal.ZERO;
		BigDecimal quantity = valueBean.getBaseQuantity();
		// 采购订单暂估
		boolean isEstimatedPrice = valueBean.isPurchaseOrderDtlEstimatedPrice();
		if (isEstimatedPrice) {
			int direction = valueBean.getMSEGDirection();
			BigDecimal matqua = (direction == 1) ? quantity
					: quantity.negate();
			BigDecimal matval = (direction == 1) ? differenceMoney
					: differenceMoney.negate();
			// 估值视图的数量为物料的负数 && 估值视图的货币本位币金额为分摊货币本位币金额的负数
			if ((stockQuantity.negate().compareTo(matqua) == 0)
					&& (stockValue.negate().compareTo(matval) == 0)) {
				resultMoney = stockValue;
			} else {
				resultMoney = differenceMoney;
			}
		} else {
			// 判断差异项行的数量 && 当前分摊数量
			if ((BigDecimal.ZERO.compareTo(quantity) < 0)
					&& (BigDecimal.ZERO.compareTo(stockQuantity) < 0)) {
				// 当前分摊数量 大于等于 差异项数量
				if (quantity.compareTo(stockQuantity) <= 0) {
					//当前差异金额 减去 GR/IR
					resultMoney = differenceMoney.subtract(differenceGRIRMOney); 
				}
				// 当前分摊数量 小于 差异项数量
				else {
					//当前差异金额 差异金额 减去 GR/IR
					BigDecimal differenceMoneyAfterGRIR = differenceMoney.subtract(differenceGRIRMOney);
					// Stock smaller than the row quantity: the difference after GR/IR and the rest
					// amount is prorated by stock over quantity. Example: difference 50, GR/IR 20,
					// rest 0, stock 3, quantity 5 gives 30 × 3 ÷ 5 = 18.00.
					BigDecimal differenceMoneyAfterGRIRCurrent = differenceMoneyAfterGRIR.subtract(restDifferenceMoney);	
					resultMoney = differenceMoneyAfterGRIRCurrent.multiply(stockQuantity).divide(quantity, 2, RoundingMode);
				}
			}
		}
		return resultMoney;
	}
	
	// 分配：各行分摊的差异金额(与计算SV一致)
	private BigDecimal calculateAllocatedValueSimple(StockValueBean4IncomingInvoice valueBean,
			BigDecimal stockQuantity, BigDecimal stockValue,
			BigDecimal differenceMoney, BigDecimal differenceGRIRMOney) throws Throwable {
		// Same estimated-row rule as calculateAllocatedValue. For other rows, the difference less
		// GR/IR is taken whole when both quantities are positive, with no rest amount and no
		// proration; otherwise the result is zero.
		BigDecimal resultMoney = BigDecimal.ZERO;
		BigDecimal quantity = valueBean.getBaseQuantity();
		// 采购订单暂估
		boolean isEstimatedPrice = valueBean.isPurchaseOrderDtlEstimatedPrice();
		if (isEstimatedPrice) {
			int direction = valueBean.getMSEGDirection();
			BigDecimal matqua = (direction == 1) ? quantity
					: quantity.negate();
			BigDecimal matval = (direction == 1) ? differenceMoney
					: differenceMoney.negate();
			// 估值视图的数量为物料的负数 && 估值视图的货币本位币金额为分摊货币本位币金额的负数
			if ((stockQuantity.negate().compareTo(matqua) == 0)
					&& (stockValue.negate().compareTo(matval) == 0)) {
				resultMoney = stockValue;
			} else {
				resultMoney = differenceMoney;
			}
		} else {
			// 判断差异项行的数量 && 当前分摊数量
			if ((BigDecimal.ZERO.compareTo(quantity) < 0)
					&& (BigDecimal.ZERO.compareTo(stockQuantity) < 0)) {
					//当前差异金额 减去 GR/IR
					resultMoney = differenceMoney.subtract(differenceGRIRMOney);
			}
			else{
				resultMoney = BigDecimal.ZERO;
			}
		}
		return resultMoney;
	}
	
	
	// 处理非采购订单行
	private void processNonPurchaseOrderTab(StockValueBean4IncomingInvoice valueBean) throws Throwable {
		// 否则, 计算非采购订单物料的价值
		if (valueBean.isPurchaseOrderTab()) {
			return;
		}
		// 是否当前期间
		boolean isPostToCurrentPeriod = valueBean.isCurrentPeriodPosting();

		this.calculateStandardPrice(valueBean, isPostToCurrentPeriod);

		this.calculateMovingPrice(valueBean, isPostToCurrentPeriod);
		
		this.rejectFullMonthPrice(valueBean, isPostToCurrentPeriod);
		
		this.adjustPreviousLocalMoney(valueBean);
	}

	/** 非采购订单, 计算标准价格的货币本位币价值 */
	private void calculateStandardPrice(StockValueBean4IncomingInvoice valueBean, boolean isPostToCurrentPeriod) throws Throwable {

		// Repeats the tab check so the method returns at once if called for a purchase-order row.
		if (valueBean.isPurchaseOrderTab()) {
			return;
		}

		IStockMaterialInfo materialInfo = valueBean.getStockMaterialInfo();
		// 计算货币
		String priceType = null;
		if (isPostToCurrentPeriod) {
			priceType = materialInfo.getPriceType();
		} else {
			priceType = materialInfo.getPreviousPriceType();
		}
		// 标准成本
		if (!"S".equals(priceType)) {
			return;
		}
		// Reuses the purchase-order standard-price calculation, which checks the price type itself
		// again.
		this.calculateStandardPriceMoney(valueBean, isPostToCurrentPeriod);
	}

	/** 非采购订单, 计算移动平均价价值货币金额 */
	private void calculateMovingPrice(StockValueBean4IncomingInvoice valueBean,
			boolean isPostToCurrentPeriod) throws Throwable {

		if (valueBean.isPurchaseOrderTab()) {
			return;
		}
		// 当前期间，前期
		IStockMaterialInfo materialInfo = valueBean.getStockMaterialInfo();
		// 计算货币
		String priceType = null;
		if (isPostToCurrentPeriod) {
			priceType = materialInfo.getPriceType();
		} else {
			priceType = materialInfo.getPreviousPriceType();
		}
		// 移动平均价
		if (!"V".equals(priceType)) {
			return;
		}
		// 库存数量
		BigDecimal stockQuantity = materialInfo.getStockQuantity();
		if (!isPostToCurrentPeriod) {
			stockQuantity = materialInfo.getPreviousStockQuantity();
		}
		BigDecimal quantity = valueBean.getBaseQuantity();
		BigDecimal money = BigDecimal.ZERO, localMoney = BigDecimal.ZERO;
		BigDecimal differenceMoney = valueBean.getTotalMoney();
		BigDecimal differenceLocalMoney = valueBean.getTotalLocalMoney();
		
		//是否实际移动平均价
		boolean ActualMovingPrice = (BK_Client.load(this.context, this.context.getClientID()).getIsActualMovingPrice() == 1);
		// Branches are tried in order. With actual moving price, a negative quantity or negative
		// stock gives zero, and stock below quantity prorates. Example: difference 25, stock 4,
		// quantity 10 gives 25 × 4 ÷ 10 = 10.00. Without actual moving price, only zero stock
		// gives zero, and every other case takes the full difference.
		if (ActualMovingPrice && (BigDecimal.ZERO.compareTo(quantity) > 0 || BigDecimal.ZERO.compareTo(stockQuantity) > 0)) {
			money = BigDecimal.ZERO;
			localMoney = BigDecimal.ZERO;
		}
		else if (ActualMovingPrice && (quantity.compareTo(stockQuantity) > 0)) {
			money = differenceMoney.multiply(stockQuantity).divide(quantity, 2, RoundingMode);			
			localMoney = differenceLocalMoney.multiply(stockQuantity).divide(quantity, 2, RoundingMode);
		}
		else if (BigDecimal.ZERO.compareTo(stockQuantity) == 0) {
			money = BigDecimal.ZERO;
			localMoney = BigDecimal.ZERO;
		}
		else {
			money = differenceMoney;
			localMoney = differenceLocalMoney;
		}
		money = money.setScale(2, RoundingMode);
		localMoney = localMoney.setScale(2, RoundingMode);
		//原币、本位币
		valueBean.setMoney(money);
		
		// As in calculateMovingPriceMoney, previous-period posting writes only previous local
		// money.
		if (isPostToCurrentPeriod) {
			valueBean.setLocalMoney(localMoney);
		}
		//前期
		else {
			valueBean.setPreviousLocalMoney(localMoney);
		}
	}

	/** 非采购订单, 全月加权平均价价值货币金额 */
	private void rejectFullMonthPrice(StockValueBean4IncomingInvoice valueBean,
			boolean isPostToCurrentPeriod) throws Throwable {

		if (valueBean.isPurchaseOrderTab()) {
			return;
		}

		// 当前期间，前期
		IStockMaterialInfo materialInfo = valueBean.getStockMaterialInfo();
		// 计算货币
		String priceType = null;
		if (isPostToCurrentPeriod) {
			priceType = materialInfo.getPriceType();
		} else {
			priceType = materialInfo.getPreviousPriceType();
		}
		// 全月加权平均价
		if (!"O".equals(priceType)) {
			return;
		}
		throw new Exception("全月加权物料不支持物料调整");
	}
}
