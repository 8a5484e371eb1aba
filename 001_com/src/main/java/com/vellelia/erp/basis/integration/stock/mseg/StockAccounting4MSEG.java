/*
 * Values stock movements for a batch of material document lines and writes the results into
 * material stock data. The lines are first linked to their superior lines and sorted. They are
 * then wrapped into StockValueBean4MSEG objects that share one StockMaterialInfoStore and one
 * StockValueBeans4MSEG collection, and valued line by line before the collection writes the
 * material infos back through the shared context. Each line's money and local money come from a
 * calculator chosen by line kind (material or service), special identity K, and price type S, V or
 * O for the period. Prior-period postings are valued twice, so the call order inside
 * calculateStockValue matters.
 */
package com.vellelia.erp.basis.integration.stock.mseg;

import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.stock.IStockMaterialInfo;
import com.vellelia.erp.basis.integration.stock.StockMaterialInfoStore;
import com.vellelia.erp.billentity.BK_Client;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementing IIntegrationConst supplies the RoundingMode constant used unqualified in every
 * divide and setScale below.
 */
public class StockAccounting4MSEG implements IIntegrationConst {

	/**
	 * Request context shared by every bean built here; it is also used to load client settings and
	 * to write back material infos.
	 */
	private RichDocumentContext context;

	public StockAccounting4MSEG(RichDocumentContext context) {
		this.context = context;
	}

	/**
	 *  更新库存
	 *  1. 关联上级行
	 *  2. 按XAuto、Sequence排序
	 *  3. 逐条计算行金额，并更新物料信息
	 */
	public void update(List<EMM_MaterialDocument> materialDocuments) throws Throwable {
		// Linking reads the whole list as its search scope and does not depend on list order.
		linkSuperiorLines(materialDocuments);
		sortMaterialDocuments(materialDocuments);
		// Beans are built after sorting, so they are created and added in XAuto then Sequence
		// order.
		StockValueBeans4MSEG stockValueBeans = buildStockValueBeans(materialDocuments);
		calculateAllStockValues(stockValueBeans);
		// Material infos are written back only after every bean has been calculated.
		stockValueBeans.updateMaterialInfos(context);
	}

	private void sortMaterialDocuments(List<EMM_MaterialDocument> materialDocuments) {
		// Orders by XAuto ascending, then Sequence ascending, so XAuto 0 lines come first; for
		// example XAuto 0 with Sequence 5 sorts before XAuto 1 with Sequence 1.
		Collections.sort(materialDocuments, new Comparator() {
			public int compareDocuments(EMM_MaterialDocument document0, EMM_MaterialDocument document1) {
				try {
					// XAuto小的在前
					if (document0.getXAuto() > document1.getXAuto()) {
						return 1;
					}
					if (document0.getXAuto() < document1.getXAuto()) {
						return -1;
					}

					// Sequence小的在前
					if (document0.getSequence() > document1.getSequence()) {
						return 1;
					}

					return document0.getSequence() < document1.getSequence() ? -1 : 0;
				} catch (Throwable e) {
					// The getters declare Throwable, so a failed read is printed and the pair is
					// reported as greater (1) instead of aborting the sort.
					e.printStackTrace();
				}
				return 1;
			}

			@Override
			public int compare(Object document0, Object document1) {
				return compareDocuments((EMM_MaterialDocument) document0, (EMM_MaterialDocument) document1);
			}
		});
	}

	private StockValueBeans4MSEG buildStockValueBeans(List<EMM_MaterialDocument> materialDocuments) throws Throwable {
		StockValueBeans4MSEG stockValueBeans = new StockValueBeans4MSEG();
		// One material-info store, sized by the list length, is shared by all beans created in
		// this batch.
		StockMaterialInfoStore stockMaterialInfoStore = new StockMaterialInfoStore(context, materialDocuments.size());
		for (EMM_MaterialDocument document : materialDocuments) {
			// Lines flagged IsMBSTHide get no bean, so this class never values them.
			if (document.getIsMBSTHide() == 1) {
				continue;
			}
			// Each bean is given the shared store and the collection it is added to.
			StockValueBean4MSEG stockValueBean = new StockValueBean4MSEG(context, stockMaterialInfoStore, stockValueBeans, document);
			stockValueBeans.addStockValueBean(stockValueBean);
		}
		return stockValueBeans;
	}

	private void linkSuperiorLines(List<EMM_MaterialDocument> materialDocuments) throws Throwable {
		for (EMM_MaterialDocument document : materialDocuments) {
			// Hidden lines are not linked themselves, but they remain in the list passed as the
			// master search scope.
			if (document.getIsMBSTHide() == 1) {
				continue;
			}
			linkSuperiorLine(document, materialDocuments);
		}
	}

	private void linkSuperiorLine(EMM_MaterialDocument document, List<EMM_MaterialDocument> materialDocuments) throws Throwable {
		// An already-set superior line is kept as is.
		if (document.getSuperiorLineOID() > 0) {
			return;
		}
		// A line with SrcPOSubBillDtlID takes its SubParentBillDtlID as superior; for a line with
		// nonzero XAuto this is overwritten by the master search below.
		if (document.getSrcPOSubBillDtlID() > 0) {
			document.setSuperiorLineOID(document.getSubParentBillDtlID());
		}
		// Lines with XAuto 0 are masters and need no search.
		if (document.getXAuto() == 0) {
			return;
		}
		Map<String, Object> condition;
		// The first positive source key, in this order of precedence, decides the master
		// condition, and each condition also filters on XAuto. A generated line with none of these
		// keys fails with an exception.
		if (document.getSrcAllocateBillDtlID() > 0) {
			condition = EntityUtil.toMap("SrcAllocateBillDtlID", document.getSrcAllocateBillDtlID(), "XAuto", 0);
		}

		// 外向交货单
		else if (document.getSrcOutboundDeliveryBillDtlID() > 0) {
			condition = EntityUtil.toMap("SrcOutboundDeliveryBillDtlID", document.getSrcOutboundDeliveryBillDtlID(), "XAuto",
					"0", "MovementIndicator", document.getMovementIndicator());
		} else if (document.getSrcLRPBillDtlID() > 0) {
			condition = EntityUtil.toMap("SrcLRPBillDtlID", document.getSrcLRPBillDtlID(), "XAuto", 0);
		}

		// 质检
		else if (document.getInspectionLotID() > 0) {
			// Inspection lines must also match the posting type, so masters are matched per lot
			// and posting type.
			condition = EntityUtil.toMap("InspectionLotID", document.getInspectionLotID(), "InspectionLotPostingType",
					document.getInspectionLotPostingType(), "XAuto", 0);
		} else if (document.getSrcPickingListBillDtlID() > 0) {
			condition = EntityUtil.toMap("SrcPickingListBillDtlID", document.getSrcPickingListBillDtlID(), "XAuto", 0);
		} else {
			throw new Exception("生成凭证：未实现的setXAuto,");
		}
		List<EMM_MaterialDocument> masters = EntityUtil.filter(materialDocuments, condition);
		// Exactly one master must match; none or several raise an exception that carries the
		// condition. The master's OID then becomes the superior line.
		if (masters == null || masters.size() == 0) {
			throw new Exception("物料凭证中找不到主记录" + condition.toString());
		}
		if (masters.size() > 1) {
			throw new Exception("物料凭证中找到多条主记录" + condition.toString());
		}
		document.setSuperiorLineOID(masters.get(0).getOID());
	}

	/**
	 *  1. 先计算项目类别为L且不是采购分包主明细的行
	 *  2. 再计算其余行，并累加库存金额和数量
	 */
	private void calculateAllStockValues(StockValueBeans4MSEG stockValueBeans) throws Throwable {
		// First pass values only lines with item category L that are not subcontracting main
		// details, and never adds their value or quantity to stock. As a result these lines
		// already hold their moneys before any other line, including the main detail, is
		// calculated.
		Iterator it = stockValueBeans.iteratorStockValueBean();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			StockValueBean4MSEG stockValueBean = (StockValueBean4MSEG) entry.getValue();
			if ("L".equals(stockValueBean.getItemCategoryCode()) && !stockValueBean.isPurcharseSubcontactingMainDtl()) {
				calculateStockValue(stockValueBean);
			}
		}

		// Second pass calculates every other line, including subcontracting main details, and adds
		// its value and quantity to stock unless it has special identity K.
		it = stockValueBeans.iteratorStockValueBean();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			StockValueBean4MSEG stockValueBean = (StockValueBean4MSEG) entry.getValue();
			if ("L".equals(stockValueBean.getItemCategoryCode()) && !stockValueBean.isPurcharseSubcontactingMainDtl()) {
				continue;
			}
			calculateStockValue(stockValueBean);
			// 特殊库存标识K不累加库存金额和数量
			if (stockValueBean.isSpecialIdentityK()) {
				continue;
			}
			stockValueBean.addStockValueAndQuantity();
		}
	}

	private void calculateStockValue(StockValueBean4MSEG stockValueBean) throws Throwable {
		// Lines without a positive ValueStringID skip all money calculation and are only updated.
		if (stockValueBean.getValueStringID() <= 0) {
			stockValueBean.update();
			return;
		}

		// The three price calculators are mutually exclusive, since each accepts a single price
		// type S, V or O.
		boolean isCurrentPeriodPost = stockValueBean.isCurrentPeriodPost();

		calculateConsignmentMoney(stockValueBean, isCurrentPeriodPost);
		calculateStandardPrice(stockValueBean, isCurrentPeriodPost);
		calculateMovingPrice(stockValueBean, isCurrentPeriodPost);
		calculateFullMonthPrice(stockValueBean, isCurrentPeriodPost);
		calculateServiceAccountMoney(stockValueBean, isCurrentPeriodPost);
		// 非当期过账时，再按当期计算一次
		if (!isCurrentPeriodPost) {
			calculateConsignmentMoney(stockValueBean, true);
			calculateStandardPrice(stockValueBean, true);
			calculateMovingPrice(stockValueBean, true);
			calculateFullMonthPrice(stockValueBean, true);
			calculateServiceAccountMoney(stockValueBean, true);
		}
		// update is reached on both paths, after all moneys are set.
		stockValueBean.update();
	}

	private void calculateConsignmentMoney(StockValueBean4MSEG stockValueBean, boolean isCurrentPeriod) throws Throwable {
		// Only material lines with special identity K are valued here. The consignment money is
		// rounded to 2 places for local money and divided by the system exchange rate for money,
		// e.g. 100 at rate 2 gives 100.00 and 50.00.
		if (!stockValueBean.isMaterial() || !stockValueBean.isSpecialIdentityK()) {
			return;
		}

		BigDecimal consignmentMoney = stockValueBean.getConsignmentMoney();
		BigDecimal money = consignmentMoney.divide(stockValueBean.getSystemExchangeRate(), 2, RoundingMode);
		BigDecimal localMoney = consignmentMoney.setScale(2, RoundingMode);
		setMoneys(stockValueBean, isCurrentPeriod, money, localMoney);
	}

	private void calculateStandardPrice(StockValueBean4MSEG stockValueBean, boolean isCurrentPeriod) throws Throwable {
		if (!stockValueBean.isMaterial() || stockValueBean.isSpecialIdentityK()) {
			return;
		}
		IStockMaterialInfo stockMaterialInfo = stockValueBean.getStockMaterialInfo();
		String priceType = null;
		// The price type is read for the period being valued, so a material whose type changed
		// between periods is valued with the type in force for that period.
		if (isCurrentPeriod) {
			priceType = stockMaterialInfo.getPriceType();
		} else {
			priceType = stockMaterialInfo.getPreviousPriceType();
		}
		if (!"S".equals(priceType)) {
			return;
		}

		// 初始化变量
		BigDecimal stockQuantity = stockMaterialInfo.getStockQuantity();
		BigDecimal stockValue = stockMaterialInfo.getStockValue();
		BigDecimal standardPrice = stockMaterialInfo.getStandardPrice();
		BigDecimal priceQuantity = stockMaterialInfo.getPriceQuantity();
		// 非当期，取上期的值
		if (!isCurrentPeriod) {
			stockQuantity = stockMaterialInfo.getPreviousStockQuantity();
			stockValue = stockMaterialInfo.getPreviousStockValue();
			standardPrice = stockMaterialInfo.getPreviousStandardPrice();
			priceQuantity = stockMaterialInfo.getPreviousPriceQuantity();
		}

		int stockDirection = stockValueBean.getStockDirection();
		BigDecimal stockBaseQuantity = stockValueBean.getStockBaseQuantity();

		// Unit price keeps 10 decimals, e.g. standard price 10 per price quantity 1 gives
		// 10.0000000000.
		BigDecimal unitPrice = standardPrice.divide(priceQuantity, 10, RoundingMode);
		BigDecimal movementQuantity = stockBaseQuantity;
		// 计算数量
		BigDecimal newStockQuantity = stockQuantity.add(stockDirection == 1 ? movementQuantity : movementQuantity.negate());

		BigDecimal localStockValue = stockValue.divide(stockValueBean.getSystemExchangeRate(), 2, RoundingMode);
		BigDecimal money;
		BigDecimal localMoney;
		// 库存数量变号或为0
		if ((stockQuantity.signum() * newStockQuantity.signum()) <= 0) {
			BigDecimal inboundMoney = newStockQuantity.abs().multiply(unitPrice).setScale(2, RoundingMode);
			money = stockValue.abs().add(inboundMoney);

			BigDecimal inboundLocalMoney = inboundMoney.divide(stockValueBean.getSystemExchangeRate(), 2, RoundingMode);
			localMoney = localStockValue.abs().add(inboundLocalMoney);
		}
		// 移动方向与新库存数量同向
		else if (stockDirection * newStockQuantity.signum() > 0) {
			money = stockBaseQuantity.multiply(unitPrice);
			BigDecimal unitLocalPrice = unitPrice.divide(stockValueBean.getSystemExchangeRate(), 10, RoundingMode);
			localMoney = stockBaseQuantity.multiply(unitLocalPrice);
		}
		// 反向
		else {
			// 库存金额/库存数量
			money = movementQuantity.multiply(stockValue).divide(stockQuantity, 2, RoundingMode);
			localMoney = movementQuantity.multiply(localStockValue).divide(stockQuantity, 2, RoundingMode);
		}
		money = money.setScale(2, RoundingMode);
		localMoney = localMoney.setScale(2, RoundingMode);

		setMoneys(stockValueBean, isCurrentPeriod, localMoney, money);
	}

	/**
	 * Routes the two values to the current-period or the previous-period money fields of the bean.
	 */
	private void setMoneys(StockValueBean4MSEG stockValueBean, boolean isCurrentPeriod, BigDecimal money, BigDecimal localMoney) {
		if (isCurrentPeriod) {
			stockValueBean.setMoney(money);
			stockValueBean.setLocalMoney(localMoney);
		} else {
			stockValueBean.setPreviousMoney(money);
			stockValueBean.setPreviousLocalMoney(localMoney);
		}
	}

	private void calculateMovingPrice(StockValueBean4MSEG stockValueBean, boolean isCurrentPeriod) throws Throwable {
		if (!stockValueBean.isMaterial() || stockValueBean.isSpecialIdentityK()) {
			return;
		}
		IStockMaterialInfo stockMaterialInfo = stockValueBean.getStockMaterialInfo();
		String priceType = null;
		if (isCurrentPeriod) {
			priceType = stockMaterialInfo.getPriceType();
		} else {
			priceType = stockMaterialInfo.getPreviousPriceType();
		}
		if (!"V".equals(priceType)) {
			return;
		}

		// 初始化变量
		BigDecimal stockQuantity = stockMaterialInfo.getStockQuantity();
		BigDecimal stockValue = stockMaterialInfo.getStockValue();
		BigDecimal movingPrice = stockMaterialInfo.getMovingPrice();
		BigDecimal priceQuantity = stockMaterialInfo.getPriceQuantity();
		// 非当期，取上期的值
		if (!isCurrentPeriod) {
			stockQuantity = stockMaterialInfo.getPreviousStockQuantity();
			stockValue = stockMaterialInfo.getPreviousStockValue();
			movingPrice = stockMaterialInfo.getPreviousMovingPrice();
			priceQuantity = stockMaterialInfo.getPreviousPriceQuantity();
		}

		// 库存金额、移动平均价按汇率换算
		BigDecimal localStockValue = stockValue.divide(stockValueBean.getSystemExchangeRate(), 2, RoundingMode);
		BigDecimal localMovingPrice = movingPrice.divide(stockValueBean.getSystemExchangeRate(), 10, RoundingMode);

		int stockDirection = stockValueBean.getStockDirection();
		BigDecimal stockBaseQuantity = stockValueBean.getStockBaseQuantity();
		String moveTypeReferCode = stockValueBean.getMoveTypeReferCode();

		Long superiorLineOID = stockValueBean.getSuperiorLineOID();
		String movementIndicator = stockValueBean.getMovementIndicator();
		String itemCategoryCode = stockValueBean.getItemCategoryCode();
		String orderCategory = stockValueBean.getOrderCategory();

		BigDecimal money;
		BigDecimal localMoney;
		// Branches are checked in this order and the first match wins; for example a reversal that
		// also has a superior line and XAuto set takes the superior line's moneys.
		if ("511".equalsIgnoreCase(moveTypeReferCode)) {
			// 零成本处理
			money = BigDecimal.ZERO;
			localMoney = BigDecimal.ZERO;
		}
		// 移动标识F + 101，订单类别不是04
		else if ("F".equals(movementIndicator) && "101".equalsIgnoreCase(moveTypeReferCode) && !"04".equals(orderCategory)) {
			// 561金额不为0
			if (!stockValueBean.isZeroMoney561()) {
				localMoney = stockValueBean.getMoney561();
				money = localMoney.divide(stockValueBean.getSystemExchangeRate(), 2, RoundingMode);
			}

			// 按生产订单数量和移动平均价计算
			else {
				// With zero production order quantity the line is valued at average stock value.
				// Otherwise moving price × order quantity / price quantity gives the order value,
				// which is spread back per base quantity.
				BigDecimal poQuantity = stockValueBean.getPPOrderQuantity();
				if (BigDecimal.ZERO.compareTo(poQuantity) == 0) {
					money = stockBaseQuantity.multiply(localStockValue).divide(stockQuantity, 2, RoundingMode);
					localMoney = stockBaseQuantity.multiply(stockValue).divide(stockQuantity, 2, RoundingMode);
				} else {
					localMoney = stockBaseQuantity.multiply(movingPrice.multiply(poQuantity).divide(priceQuantity, 2, RoundingMode)).divide(poQuantity, 2, RoundingMode);
					money = localMoney.divide(stockValueBean.getSystemExchangeRate(), 2, RoundingMode);
				}
			}
		}
		// 采购分包主明细：采购订单历史金额加上子明细金额
		else if ("L".equals(itemCategoryCode) && stockValueBean.isPurcharseSubcontactingMainDtl()) {
			EMM_POHistory poHistory = stockValueBean.getPOHistory(0L);
			BigDecimal poHistoryLocalMoney = poHistory.getGRIRLocalMoney().add(stockValueBean.getLocalDeliveryCost());
			BigDecimal poHistoryMoney = poHistory.getGRIRMoney().add(stockValueBean.getDeliveryCost());

			BigDecimal subDetailSumLocalMoney = stockValueBean.getSubDetailSumLocalMoney();
			BigDecimal subDetailSumMoney = stockValueBean.getSubDetailSumMoney();

			localMoney = poHistoryLocalMoney.add(subDetailSumLocalMoney.abs());
			money = poHistoryMoney.add(subDetailSumMoney.abs());
		} else if ("B".equals(movementIndicator)) {
			// 使用采购订单历史上的收货金额
			EMM_POHistory poHistory = stockValueBean.getPOHistory(0L);
			localMoney = poHistory.getGRIRLocalMoney().add(stockValueBean.getLocalDeliveryCost());
			money = poHistory.getGRIRMoney().add(stockValueBean.getDeliveryCost());
		}

		// 自动生成的行，取主行金额
		else if (superiorLineOID > 0 && stockValueBean.isXAuto()) {
			StockValueBean4MSEG superiorStockValueBean = stockValueBean.getMainStockValueBean();
			// 当期
			if (isCurrentPeriod) {
				localMoney = superiorStockValueBean.getLocalMoney().add(superiorStockValueBean.getLocalDeliveryCost());
				money = superiorStockValueBean.getMoney().add(superiorStockValueBean.getDeliveryCost());
			}
			// 上期
			else {
				localMoney = superiorStockValueBean.getPreviousLocalMoney().add(superiorStockValueBean.getLocalDeliveryCost());
				money = superiorStockValueBean.getPreviousMoney().add(superiorStockValueBean.getDeliveryCost());
			}
		} else if (stockValueBean.isReverse()) {
			localMoney = stockValueBean.getReverseLocalMoney();
			money = stockValueBean.getReverseMoney();
		} else if (stockValueBean.isZeroMoney561()) {
			localMoney = calculateProportionalValue(stockBaseQuantity, priceQuantity, movingPrice, stockQuantity, stockValue);
			money = calculateProportionalValue(stockBaseQuantity, priceQuantity, localMovingPrice, stockQuantity, localStockValue);
		} else {
			// 其它
			localMoney = stockValueBean.getMoney561();
			money = localMoney.divide(stockValueBean.getSystemExchangeRate(), 2, RoundingMode);
		}

		// Every branch's result then passes through calculateMovingAverageValue, once with
		// exchange-converted figures for money and once with unconverted ones for local money.
		BigDecimal newMoney = calculateMovingAverageValue(localMovingPrice, priceQuantity, stockQuantity, localStockValue, money, stockBaseQuantity, stockDirection);
		BigDecimal newLocalMoney = calculateMovingAverageValue(movingPrice, priceQuantity, stockQuantity, stockValue, localMoney, stockBaseQuantity, stockDirection)
				.setScale(2, RoundingMode);

		// 设置行值
		setMoneys(stockValueBean, isCurrentPeriod, newMoney.setScale(2, RoundingMode), newLocalMoney);

		// 非当期过账，按当期计算时，视库存数量和金额决定是否取上期行值
		if (!stockValueBean.isCurrentPeriodPost() && isCurrentPeriod) {
			int isMovingPrice = BK_Client.load(context, context.getClientID()).getIsActualMovingPrice();
			// 启用了实际移动平均价，直接返回
			if (isMovingPrice == 1) {
				return;
			}
			BigDecimal newStockValue = stockValue;
			if (stockDirection == 1) {
				newStockValue = stockValue.add(stockValueBean.getPreviousLocalMoney());
			} else {
				newStockValue = stockValue.subtract(stockValueBean.getPreviousLocalMoney());
			}

			// 新库存数量
			BigDecimal newStockQuantity = stockQuantity;
			if (stockDirection == 1) {
				newStockQuantity = stockQuantity.add(stockBaseQuantity);
			} else {
				newStockQuantity = stockQuantity.subtract(stockBaseQuantity);
			}

			// 库存数量和库存金额都为0或同号
			if ((newStockQuantity.signum() == 0 && newStockValue.signum() == 0) || (newStockQuantity.signum() * newStockValue.signum()) > 0) {
				stockValueBean.setLocalMoney(stockValueBean.getPreviousLocalMoney());
				stockValueBean.setMoney(stockValueBean.getPreviousMoney());
			}
		}
	}

	/**
	 * Adjusts a line's money against the stock it moves, choosing the case by the signs of old and
	 * new stock quantity.
	 */
	private BigDecimal calculateMovingAverageValue(BigDecimal localMovingPrice, BigDecimal priceQuantity, BigDecimal stockQuantity, BigDecimal localStockValue,
			BigDecimal money, BigDecimal stockBaseQuantity, int stockDirection) {
		// 新库存数量
		BigDecimal newStockQuantity = stockQuantity;
		if (stockDirection == 1) {
			newStockQuantity = stockQuantity.add(stockBaseQuantity);
		} else {
			newStockQuantity = stockQuantity.subtract(stockBaseQuantity);
		}
		// 原库存数量与新库存数量异号或为0
		if ((stockQuantity.signum() * newStockQuantity.signum()) <= 0) {
			BigDecimal unitPrice = money.divide(stockBaseQuantity, 10, RoundingMode);
			BigDecimal localMoney2 = newStockQuantity.abs().multiply(unitPrice).setScale(2, RoundingMode);
			return localStockValue.abs().add(localMoney2);
		}
		// 原数量负库存、新数量负库存
		else if (stockQuantity.signum() < 0 && newStockQuantity.signum() < 0) {
			return calculateProportionalValue(stockBaseQuantity, priceQuantity, localMovingPrice, stockQuantity, localStockValue);
		}
		// 出库后仍为正库存，金额超过库存金额时取库存金额
		else if (stockDirection == -1 && newStockQuantity.signum() > 0 && money.compareTo(localStockValue) > 0) {
			return localStockValue.abs();
		}
		else {
			return money;
		}
	}

	private void calculateFullMonthPrice(StockValueBean4MSEG stockValueBean, boolean isCurrentPeriod) throws Throwable {
		if (!stockValueBean.isMaterial() || stockValueBean.isSpecialIdentityK()) {
			return;
		}
		IStockMaterialInfo stockMaterialInfo = stockValueBean.getStockMaterialInfo();
		String priceType = null;
		if (isCurrentPeriod) {
			priceType = stockMaterialInfo.getPriceType();
		} else {
			priceType = stockMaterialInfo.getPreviousPriceType();
		}
		if (!"O".equals(priceType)) {
			return;
		}

		// 初始化变量
		BigDecimal stockQuantity = stockMaterialInfo.getStockQuantity();
		BigDecimal stockBaseQuantity = stockValueBean.getStockBaseQuantity();
		if (!isCurrentPeriod) {
			stockQuantity = stockMaterialInfo.getPreviousStockQuantity();
		}
		int stockDirection = stockValueBean.getStockDirection();
		BigDecimal newStockQuantity = stockQuantity;
		if (stockDirection == 1) {
			newStockQuantity = stockQuantity.add(stockBaseQuantity);
		} else {
			newStockQuantity = stockQuantity.subtract(stockBaseQuantity);
		}

		// 全月加权价物料，库存不可以为负数
		if (newStockQuantity.compareTo(BigDecimal.ZERO) < 0) {
			throw new Exception("全月加权价物料不允许负库存");
		}

		BigDecimal fullMonthPrice = stockMaterialInfo.getFullMonthPrice();

		String moveTypeReferCode = stockValueBean.getMoveTypeReferCode();

		Long superiorLineOID = stockValueBean.getSuperiorLineOID();
		String movementIndicator = stockValueBean.getMovementIndicator();
		String orderCategory = stockValueBean.getOrderCategory();

		BigDecimal localMoney;
		BigDecimal money;

		// 零成本处理
		if ("511".equalsIgnoreCase(moveTypeReferCode)) {
			localMoney = BigDecimal.ZERO;
			money = BigDecimal.ZERO;
		}
		// 移动标识F + 101，订单类别不是04
		else if ("F".equals(movementIndicator) && "101".equalsIgnoreCase(moveTypeReferCode) && !"04".equals(orderCategory)) {
			// 561金额不为0
			if (!stockValueBean.isZeroMoney561()) {
				localMoney = stockValueBean.getMoney561();
				money = localMoney.divide(stockValueBean.getSystemExchangeRate(), 2, RoundingMode);
			}
			// 取全月加权价
			else {
				localMoney = fullMonthPrice;
				money = localMoney.divide(stockValueBean.getSystemExchangeRate(), 2, RoundingMode);
			}
		} else if ("B".equals(movementIndicator)) {
			// 使用采购订单历史上的收货金额
			EMM_POHistory poHistory = stockValueBean.getPOHistory(0L);
			localMoney = poHistory.getGRIRLocalMoney().add(stockValueBean.getLocalDeliveryCost());
			money = poHistory.getGRIRMoney().add(stockValueBean.getDeliveryCost());
		}

		// 自动生成的行，取主行金额
		else if (superiorLineOID > 0 && stockValueBean.isXAuto()) {
			StockValueBean4MSEG superiorStockValueBean = stockValueBean.getMainStockValueBean();
			localMoney = superiorStockValueBean.getLocalMoney().add(superiorStockValueBean.getLocalDeliveryCost());
			money = superiorStockValueBean.getMoney().add(superiorStockValueBean.getDeliveryCost());
		}
		// 冲销
		else if (stockValueBean.isReverse()) {
			localMoney = stockValueBean.getReverseLocalMoney();
			money = stockValueBean.getReverseMoney();
		}
		else if (stockValueBean.isZeroMoney561()) {
			localMoney = BigDecimal.ZERO;
			money = BigDecimal.ZERO;
		}
		// 其它
		else {
			localMoney = stockValueBean.getMoney561();
			money = localMoney.divide(stockValueBean.getSystemExchangeRate(), 2, RoundingMode);
		}

		setMoneys(stockValueBean, isCurrentPeriod, money.setScale(2, RoundingMode), localMoney.setScale(2, RoundingMode));

		// 非当期过账，按当期计算时，再次检查负库存
		if (!stockValueBean.isCurrentPeriodPost() && isCurrentPeriod) {

			// 新库存数量
			BigDecimal newStockQuantity2 = stockQuantity;
			if (stockDirection == 1) {
				newStockQuantity2 = stockQuantity.add(stockBaseQuantity);
			} else {
				newStockQuantity2 = stockQuantity.subtract(stockBaseQuantity);
			}

			// 全月加权价物料，库存不可以为负数
			if (newStockQuantity2.compareTo(BigDecimal.ZERO) < 0) {
				throw new Exception("全月加权价物料上期过账导致当期负库存，全月加权价不允许负库存");
			}
		}
	}

	// 库存数量为0时：数量 * 价格 / 价格单位；否则：数量 * 库存金额 / 库存数量
	private BigDecimal calculateProportionalValue(BigDecimal stockBaseQuantity, BigDecimal priceQuantity, BigDecimal movingPrice, BigDecimal stockQuantity,
			BigDecimal stockValue) {
		// Zero stock falls back to price per price quantity, e.g. 3 × 12 / 1 = 36.00; otherwise
		// stock 10 worth 120 gives 3 × 120 / 10 = 36.00.
		if (stockQuantity.signum() == 0) {
			return stockBaseQuantity.multiply(movingPrice).divide(priceQuantity, 2, RoundingMode);
		} else {
			return stockBaseQuantity.multiply(stockValue).divide(stockQuantity, 2, RoundingMode);
		}
	}

	private void calculateServiceAccountMoney(StockValueBean4MSEG stockValueBean, boolean isCurrentPeriod) throws Throwable {
		// 服务按照分配的金额更新
		if (!stockValueBean.isService()) {
			return;
		}
		BigDecimal money = stockValueBean.getAccountAsignMoney();
		BigDecimal localMoney = stockValueBean.getAccountAsignLocalMoney();
		setMoneys(stockValueBean, isCurrentPeriod, money.setScale(2, RoundingMode), localMoney.setScale(2, RoundingMode));
	}
}
