/*
 * Totals the purchase order history rows for one order item and condition record into received and
 * settled quantities and values, then splits those totals across a new goods movement or invoice
 * posting. Either constructor loads the matching EMM_POHistory rows once, adds rows with direction
 * 1 and subtracts all others, and fixes the unsettled totals as received minus settled. The calc
 * methods read those totals and write their results into calcAmount, calcPOCurrency and calcLocal,
 * which the caller reads afterwards; each call overwrites what the last one wrote. The public
 * accessors flip the sign of every total when the object was built for a return item.
 */
package com.vellelia.erp.basis.integration.POH;

import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.billentity.EMM_POHistory;

import java.math.BigDecimal;
import java.util.List;

public class BeanPOHistory implements IIntegrationConst {
	final Long conditionRecordId;
	final Long referenceId;

	/**
	 * Set only by the POHValueBeanStockInvoice constructor; when true, every settled and unsettled
	 * accessor negates its total.
	 */
	boolean returnsItem = false;
	private BigDecimal receivedQuantity = BigDecimal.ZERO;
	private BigDecimal receivedPOCurrency = BigDecimal.ZERO;// 收货订单货币
	private BigDecimal receivedLocal = BigDecimal.ZERO;// 收货本币

	private BigDecimal settledQuantity = BigDecimal.ZERO;
	private BigDecimal settledAmount = BigDecimal.ZERO;
	private BigDecimal settledPOCurrency = BigDecimal.ZERO;// 结算订单货币
	private BigDecimal settledLocal = BigDecimal.ZERO;// 结算本币

	/**
	 * Assigned once on each constructor path, to zero when no history list loads, so they stay
	 * fixed for the life of the object.
	 */
	private final BigDecimal unSettledQuantity;
	private final BigDecimal unSettledPOCurrency;
	private final BigDecimal unSettledLocal;

	/**
	 * Outputs of the calc methods; calGRMoney and calGRMoney1 set only calcAmount and calcLocal,
	 * so calcPOCurrency keeps whatever it held before.
	 */
	BigDecimal calcAmount = BigDecimal.ZERO;
	BigDecimal calcPOCurrency = BigDecimal.ZERO;
	BigDecimal calcLocal = BigDecimal.ZERO;

	/**
	 * Wider history list returned by getPOHistorys; it takes no part in the totals.
	 */
	List<EMM_POHistory> poHistories;

	public List<EMM_POHistory> getPOHistorys() {
		return poHistories;
	}

	public BeanPOHistory(POHValueBeanMSEG bean, Long conditionRecordId) throws Throwable {

		this.conditionRecordId = conditionRecordId;
		referenceId = bean.getReferenceID(conditionRecordId);

		// Rows for exactly this order item, condition record, company and reference; only these
		// feed the totals.
		List<EMM_POHistory> pos = //
				EMM_POHistory.loader(bean.getMidContext())//
						.SOID(bean.getPOBillID())//
						.POID(bean.getPOBillDtlID())//
						.ConditionRecordID(conditionRecordId)//
						.CompanyCodeID(bean.getBillCompanyCodeID())//
						.ReferenceID(referenceId)//
						.loadList();//

		// Nothing assigns poHistories before this point, so this load runs on every construction;
		// it keeps all rows for the order bill, company and reference, across items and condition
		// records.
		if (poHistories == null) {
			poHistories = EMM_POHistory.loader(bean.getMidContext())//
					.SOID(bean.getPOBillID())//
					.CompanyCodeID(bean.getBillCompanyCodeID())//
					.ReferenceID(referenceId)//
					.loadList();//
		}

		// With no list, received and settled totals stay at zero and the unsettled totals are set
		// to zero before returning, since final fields must be assigned on every path; an empty
		// list reaches the same zeros through the loop.
		if (pos == null) {
			unSettledQuantity = BigDecimal.ZERO;
			unSettledPOCurrency = BigDecimal.ZERO;
			unSettledLocal = BigDecimal.ZERO;
			return;
		}

		for (EMM_POHistory po : pos) {
			final int direction = po.getDirection();
			final String billType = po.getBillType();
			final String shortText = po.getShortText();
			// Rows of bill type P with short text T are left out of every total.
			if ("P".equals(billType) && "T".equals(shortText)) {
				continue;
			}

			if ("1".equals(billType)) {// 收货凭证
				if (direction == 1) {
					// Quantities include the delivery-costs quantity, so a row with quantity 5 and
					// delivery-costs quantity 1 raises the received quantity by 6.
					receivedQuantity = receivedQuantity.add(po.getQuantity()).add(po.getDeliveryCostsQuantity());
					receivedPOCurrency = receivedPOCurrency.add(po.getGRIRPOCurrencyMoney());
					receivedLocal = receivedLocal.add(po.getGRIRLocalMoney());
				} else {
					receivedQuantity = receivedQuantity.subtract(po.getQuantity())
							.subtract(po.getDeliveryCostsQuantity());
					receivedPOCurrency = receivedPOCurrency.subtract(po.getGRIRPOCurrencyMoney());
					receivedLocal = receivedLocal.subtract(po.getGRIRLocalMoney());
				}
			} else if ("2".equals(billType)) {// 发票凭证
				// Bill type 2 rows build the settled totals the same way; settledAmount also
				// tracks the row's currency amount, which is read only through moneySettled_L.
				if (direction == 1) {
					settledQuantity = settledQuantity.add(po.getQuantity()).add(po.getDeliveryCostsQuantity());
					settledPOCurrency = settledPOCurrency.add(po.getGRIRPOCurrencyMoney());
					settledLocal = settledLocal.add(po.getGRIRLocalMoney());
					settledAmount = settledAmount.add(po.getCurrencyAmount());
				} else {
					settledQuantity = settledQuantity.subtract(po.getQuantity()).subtract(po.getDeliveryCostsQuantity());
					settledPOCurrency = settledPOCurrency.subtract(po.getGRIRPOCurrencyMoney());
					settledLocal = settledLocal.subtract(po.getGRIRLocalMoney());
					settledAmount = settledAmount.subtract(po.getCurrencyAmount());
				}
			}
		}
		// Example: received 10 and settled 4 leave an unsettled quantity of 6; a negative result
		// means more was settled than received.
		unSettledQuantity = receivedQuantity.subtract(settledQuantity);
		unSettledPOCurrency = receivedPOCurrency.subtract(settledPOCurrency);
		unSettledLocal = receivedLocal.subtract(settledLocal);
	}

	/**
	 * Works as the POHValueBeanMSEG constructor, but records whether the item is a return, loads
	 * the wider list by company and reference without the order bill filter, and also counts bill
	 * type 3 rows.
	 */
	public BeanPOHistory(POHValueBeanStockInvoice value, Long conditionRecordId) throws Throwable {
		// 是否退货
		returnsItem = value.getIsReturnsItem();
		this.conditionRecordId = conditionRecordId;

		referenceId = value.getReferenceID(conditionRecordId);

		List<EMM_POHistory> pos = //
				EMM_POHistory.loader(value.getMidContext())//
						.SOID(value.getPOBillID())//
						.POID(value.getPOBillDtlID())//
						.ConditionRecordID(conditionRecordId)//
						.CompanyCodeID(value.getBillCompanyCodeID())//
						.ReferenceID(referenceId)//
						.loadList();//

		if (poHistories == null) {
			poHistories = EMM_POHistory.loader(value.getMidContext())//
					.CompanyCodeID(value.getBillCompanyCodeID())//
					.ReferenceID(referenceId)//
					.loadList();//
		}

		if (pos == null) {
			unSettledQuantity = BigDecimal.ZERO;
			unSettledPOCurrency = BigDecimal.ZERO;
			unSettledLocal = BigDecimal.ZERO;
			return;
		}

		for (EMM_POHistory po : pos) {
			final int direction = po.getDirection();
			final String billType = po.getBillType();
			final String shortText = po.getShortText();

			if ("P".equals(billType) && "T".equals(shortText)) {
				continue;
			}

			if ("1".equals(billType)) {// 收货凭证
				if (direction == 1) {
					receivedQuantity = receivedQuantity.add(po.getQuantity()).add(po.getDeliveryCostsQuantity());
					receivedPOCurrency = receivedPOCurrency.add(po.getGRIRPOCurrencyMoney());
					receivedLocal = receivedLocal.add(po.getGRIRLocalMoney());
				} else {
					receivedQuantity = receivedQuantity.subtract(po.getQuantity())
							.subtract(po.getDeliveryCostsQuantity());
					receivedPOCurrency = receivedPOCurrency.subtract(po.getGRIRPOCurrencyMoney());
					receivedLocal = receivedLocal.subtract(po.getGRIRLocalMoney());
				}
			} else if ("2".equals(billType)) {// 发票凭证
				if (direction == 1) {
					settledQuantity = settledQuantity.add(po.getQuantity()).add(po.getDeliveryCostsQuantity());

					settledPOCurrency = settledPOCurrency.add(po.getGRIRPOCurrencyMoney());
					settledLocal = settledLocal.add(po.getGRIRLocalMoney());
					settledAmount = settledAmount.add(po.getCurrencyAmount());
				} else {
					settledQuantity = settledQuantity.subtract(po.getQuantity()).subtract(po.getDeliveryCostsQuantity());
					settledPOCurrency = settledPOCurrency.subtract(po.getGRIRPOCurrencyMoney());
					settledLocal = settledLocal.subtract(po.getGRIRLocalMoney());
					settledAmount = settledAmount.subtract(po.getCurrencyAmount());
				}
			} else if ("3".equals(billType)) {
				if (direction == 1) {
					settledAmount = settledAmount.add(po.getCurrencyAmount());
				} else {
					settledAmount = settledAmount.subtract(po.getCurrencyAmount());
				}
			}
		}

		unSettledQuantity = receivedQuantity.subtract(settledQuantity);
		unSettledPOCurrency = receivedPOCurrency.subtract(settledPOCurrency);
		unSettledLocal = receivedLocal.subtract(settledLocal);
	}

	// 分摊
	public void calGRMoney(BigDecimal currQuantity, BigDecimal currPrice, BigDecimal baseQuantity, BigDecimal exchRate)
			throws Throwable {
		// A non-negative unsettled quantity values the quantity at price per base quantity: price
		// 50, quantity 3, base 1 gives 150, and the local result multiplies by exchRate as well.
		// This method reads the raw totals, not the sign-adjusted accessors.
		if (unSettledQuantity.compareTo(BigDecimal.ZERO) >= 0) {
			calcAmount = currPrice.multiply(currQuantity).divide(baseQuantity, 10, RoundingMode);
			calcLocal = currPrice.multiply(currQuantity).multiply(exchRate).divide(baseQuantity, 10, RoundingMode);
		} else {
			// Here settlement is ahead of receipt; if this quantity exactly closes the gap, the
			// result reverses the whole unsettled value.
			if (currQuantity.add(unSettledQuantity).compareTo(BigDecimal.ZERO) == 0) {
				calcAmount = settledPOCurrency.subtract(receivedPOCurrency);
				calcLocal = settledLocal.subtract(receivedLocal);

			} else if (currQuantity.add(unSettledQuantity).compareTo(BigDecimal.ZERO) < 0) {
				// If the quantity stays within the gap, it takes its proportional share of the
				// unsettled values; the unsettled quantity is negative in this branch, so the
				// division is defined.
				calcAmount = unSettledPOCurrency.multiply(currQuantity).divide(unSettledQuantity, 10, RoundingMode);
				calcLocal = unSettledLocal.multiply(currQuantity).divide(unSettledQuantity, 10, RoundingMode);
			} else if (currQuantity.add(unSettledQuantity).compareTo(BigDecimal.ZERO) > 0) {

				// If the quantity goes past the gap, the part beyond it is valued at price and the
				// unsettled value is reversed on top: unsettled quantity -2, unsettled value -100,
				// quantity 5, price 50, base 1 gives 50*3+100 = 250.
				calcAmount = currPrice.multiply(currQuantity.add(unSettledQuantity)).divide(baseQuantity, 10,
						RoundingMode).add(unSettledPOCurrency.negate());

				calcLocal = currPrice.multiply(currQuantity.add(unSettledQuantity)).multiply(exchRate)
						.divide(baseQuantity, 10, RoundingMode).add(unSettledLocal.negate());
			}
		}
	}

	/**
	 * Values a quantity at the average unsettled value per unit when anything is unsettled,
	 * otherwise at amoean per basequanty; the amount keeps 2 decimals while the local result in
	 * the second branch keeps 10.
	 */
	public void calGRMoney1(BigDecimal quanty, BigDecimal amoean, BigDecimal basequanty, BigDecimal ratio)
			throws Throwable {
		// 有收货
		if (unSettledQuantity.compareTo(BigDecimal.ZERO) != 0) {
			// Example: unsettled value 300 over unsettled quantity 6 values quanty 2 at 100.
			calcAmount = unSettledPOCurrency.multiply(quanty).divide(unSettledQuantity, 2, RoundingMode);
			calcLocal = unSettledLocal.multiply(quanty).divide(unSettledQuantity, 2, RoundingMode);

		} else {
			calcAmount = amoean.multiply(quanty).divide(basequanty, 2, RoundingMode);
			calcLocal = amoean.multiply(quanty).multiply(ratio).divide(basequanty, 10, RoundingMode);
		}
	}

	/**
	 * Splits an invoice quantity, valueBeanMseg, against the sign-adjusted unsettled totals: an
	 * exact match takes them whole, an excess adds a pro-rated share of the passed values, and a
	 * shortfall takes a pro-rated share of the totals. calcPOCurrency draws on the local argument
	 * and calcLocal on quantityWithDelivery.
	 */
	public void calGRIRForIR(BigDecimal valueBeanMseg, BigDecimal grAmountTotal, BigDecimal amount, BigDecimal local,
			BigDecimal quantityWithDelivery) throws Throwable {// 发票

		if (valueBeanMseg.compareTo(unSettled_Q()) == 0) {

			calcAmount = grAmountTotal;
			calcPOCurrency = unSettled_PO();
			calcLocal = unSettled_L();

		} else if (valueBeanMseg.compareTo(unSettled_Q()) > 0) {
			// 本次当前数量大于当前已到数量

			// 含交货费用的当前发票数量>含交货费用的当前结算数量
			calcAmount = grAmountTotal.add(
					valueBeanMseg.subtract(unSettled_Q()).multiply(amount).divide(valueBeanMseg, 2, RoundingMode));

			// The excess share is (valueBeanMseg - unsettled)/valueBeanMseg; with 10 invoiced and
			// 6 unsettled, 4/10 of amount, local and quantityWithDelivery is added to
			// grAmountTotal and to the two unsettled values.
			BigDecimal work1 = valueBeanMseg.subtract(unSettled_Q()).multiply(local).divide(valueBeanMseg, 2,
					RoundingMode);
			calcPOCurrency = unSettled_PO().add(work1);

			BigDecimal work = valueBeanMseg.subtract(unSettled_Q()).multiply(quantityWithDelivery).divide(
					valueBeanMseg, 2, RoundingMode);

			calcLocal = unSettled_L().add(work);

		} else {
			// 当前已到数量 > 本次当前数量
			if (BigDecimal.ZERO.compareTo(unSettled_Q()) >= 0) {
				// With nothing positive unsettled the passed values are used as they stand; the
				// proportional branch below only runs with a positive unsettled quantity, so its
				// division is defined.
				this.calcAmount = amount;
				this.calcPOCurrency = local;
				this.calcLocal = quantityWithDelivery;
			} else {
				// 结算按比例抵销

				this.calcAmount = grAmountTotal.multiply(valueBeanMseg).divide(unSettled_Q(), 2, RoundingMode);

				// Proportional share valueBeanMseg/unsettled: 3 against 6 unsettled takes half of
				// grAmountTotal and of each unsettled total.
				this.calcPOCurrency = unSettled_PO().multiply(valueBeanMseg).divide(unSettled_Q(), 2, RoundingMode);

				this.calcLocal = unSettled_L().multiply(valueBeanMseg).divide(unSettled_Q(), 2, RoundingMode);
			}
		}
	}

	/**
	 * Reverses an invoice quantity against the sign-adjusted settled totals: an equal quantity
	 * takes msegOriAmount and the settled values whole, a smaller one a share (2 against 8 settled
	 * takes a quarter), and a larger one throws an Exception.
	 */
	public void calGRIRForIR_R(BigDecimal currQuantity, BigDecimal msegOriAmount) throws Throwable {
		// 退货

		if (settled_Q().compareTo(currQuantity) == 0) {
			calcAmount = msegOriAmount;
			calcPOCurrency = settled_IR_PO();
			calcLocal = settled_IR_L();

		} else if (settled_Q().compareTo(currQuantity) > 0) {
			// 结算按比例抵销

			calcAmount = msegOriAmount.multiply(currQuantity).divide(settled_Q(), 2, RoundingMode);

			calcPOCurrency = settled_IR_PO().multiply(currQuantity).divide(settled_Q(), 2, RoundingMode);

			calcLocal = settled_IR_L().multiply(currQuantity).divide(settled_Q(), 2, RoundingMode);

		} else {
			// 当前发票大于已结算
			throw new Exception("冲销数量大于目前己开票数量");
		}
	}

	/**
	 * Takes msegOriAmount as the amount and the sign-adjusted unsettled values unchanged, with no
	 * quantity check.
	 */
	public void calGRIRForIR_D(BigDecimal msegOriAmount) throws Throwable {
		// 借项
		this.calcAmount = msegOriAmount;
		calcPOCurrency = unSettled_PO();
		calcLocal = unSettled_L();
	}

	/**
	 * calcAmount ends up as the smaller of valueMoney and grAmountTotal2; the settled values go
	 * with valueMoney, while the passed amount and local go with grAmountTotal2, which is also the
	 * branch taken when the two are equal.
	 */
	public void calGRIRForIR_D_R(BigDecimal valueMoney, BigDecimal grAmountTotal2, BigDecimal amount, BigDecimal local)
			throws Throwable {
		// 贷项抵销(比较发票金额和已结算抵消金额)

		if (grAmountTotal2.compareTo(valueMoney) > 0) {
			this.calcAmount = valueMoney;
			this.calcPOCurrency = settled_IR_PO();
			this.calcLocal = settled_IR_L();
		} else {
			this.calcAmount = grAmountTotal2;
			this.calcPOCurrency = amount;
			this.calcLocal = local;
		}
	}

	/**
	 * This and the accessors below return the stored total negated when returnsItem is set, so a
	 * return's totals come back with the opposite sign; objects from the POHValueBeanMSEG
	 * constructor always get the stored values.
	 */
	public BigDecimal unSettled_Q() {
		if (returnsItem) {
			return unSettledQuantity.negate();
		}
		return unSettledQuantity;
	}

	public BigDecimal unSettled_PO() {
		if (returnsItem) {
			return unSettledPOCurrency.negate();
		}
		return unSettledPOCurrency;
	}

	public BigDecimal unSettled_L() {
		if (returnsItem) {
			return unSettledLocal.negate();
		}
		return unSettledLocal;
	}

	public BigDecimal settled_Q() {
		if (returnsItem) {
			return settledQuantity.negate();
		}
		return settledQuantity;
	}

	public BigDecimal settled_IR_PO() {
		if (returnsItem) {
			return settledPOCurrency.negate();
		}
		return settledPOCurrency;
	}

	public BigDecimal settled_IR_L() {
		if (returnsItem) {
			return settledLocal.negate();
		}
		return settledLocal;
	}

	/**
	 * Sum of the currency amounts on bill type 2 rows, plus type 3 rows for the
	 * POHValueBeanStockInvoice constructor.
	 */
	public BigDecimal moneySettled_L() {

		if (returnsItem) {
			return settledAmount.negate();
		}
		return settledAmount;
	}

	/**
	 * Debug text of the received and settled totals; the unsettled totals and settledAmount are
	 * not included.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(100);
		sb.append(";接收数量").append("=").append(receivedQuantity);
		sb.append(";接收订单").append("=").append(receivedPOCurrency);
		sb.append(";接收本币").append("=").append(receivedLocal);

		sb.append(";结算数量").append("=").append(settledQuantity);
		sb.append(";结算订单").append("=").append(settledPOCurrency);
		sb.append(";结算本币").append("=").append(settledLocal);
		return sb.toString();
	}
}
