/*
 * Sums one purchase-order item's history rows into received (goods receipt) and settled (invoice)
 * totals, in quantity, PO currency and local currency. From these it derives the open GR/IR
 * balance as received minus settled. Either constructor runs the queries and the summing once, and
 * the totals are final after that; the accessor methods negate them when the item counts as a
 * return. The calGR* and calGRIR* methods read those totals together with a posting quantity and
 * amounts, then write grirMoney, grirMoneyPO and grirMoneyLocal. Callers read these through the
 * three getGRIRMoney getters, so each calc call must come before its reads, and a later calc call
 * overwrites the earlier results.
 */
package com.vellelia.erp.basis.integration.pohis;

import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EMM_POHistory_Loader;
import com.vellelia.yes.erp.message.MessageFacade;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BeanPOHistory implements IIntegrationConst {
    /**
     * True only for a return item whose referenceID is zero or less. When it is set, every balance
     * accessor below returns the negated stored total.
     */
    private final boolean returnItem;

    /**
     * Starts true, and only the invoice constructor can clear it, so a bean built from a material
     * document keeps it true.
     */
    private boolean onlyPOCurrency = true;

    /**
     * Raw signed sums as built in the constructor, before any negation for returns; code in this
     * file reads them through the accessors, except toString.
     */
    private final BigDecimal receivedQuantity/* 接收数量 */, receivedGRPO/* 接收订单币 */, receivedGRLocal/* 接收本币 */;
    private final BigDecimal settledQuantity/* 结算数量 */, moneySettledLocal/* 货币金额本币 */, moneySettledPO/* 货币金额采购订单币 */;
    private final BigDecimal settledIRPO/* 结算采购订单币 */, settledIRLocal/* 结算本币 */;
    /**
     * Open GR/IR balances, received minus settled, computed once at construction. For example,
     * received 10 with 100 PO money and settled 4 with 40 gives 6 and 60.
     */
    private final BigDecimal grirQuantity, grirPOMoney, grirLocalMoney;

    /**
     * Results of the most recent calc method. They start at zero, and a method that sets only some
     * of them leaves the others at their previous values.
     */
    private BigDecimal grirMoney = BigDecimal.ZERO, grirMoneyPO = BigDecimal.ZERO, grirMoneyLocal = BigDecimal.ZERO;

    /**
     * Reference id resolved by the source bean from the caller's referenceID; it is one of the
     * filters of both history queries.
     */
    private final Long referenceId;

    /**
     * Broader history list, filtered only by PO, company code and reference, returned by
     * getPOHistorys; the totals are not summed from this list.
     */
    private List<EMM_POHistory> histories;

    public List<EMM_POHistory> getPOHistorys() {
        return histories;
    }

    /**
     * Builds the totals from a material document line. Each row's quantity is its order-unit
     * quantity plus its delivery-cost quantity.
     */
    public BeanPOHistory(POHValueBeanMSEG mseg, Long referenceID) throws Throwable {
        this.returnItem = mseg.getMSEG().getIsReturnItem() == 1 && referenceID <= 0L;
        this.referenceId = mseg.getReferenceID(referenceID);

        // Narrow query by PO header and item, condition record, company code and resolved
        // reference; only this local list feeds the totals below.
        List<EMM_POHistory> histories = EMM_POHistory.loader(mseg.getMidContext()).SOID(mseg.getPOBillID())
                .POID(mseg.getPOBillDtlID()).ConditionRecordID(referenceID)
                .CompanyCodeID(mseg.getBillCompanyCodeID()).ReferenceID(referenceId).loadList();
        // The field is still null during construction, so this broader query runs on every
        // construction and fills the list returned by getPOHistorys.
        if (this.histories == null) {
            this.histories = EMM_POHistory.loader(mseg.getMidContext()).SOID(mseg.getPOBillID())
                    .CompanyCodeID(mseg.getBillCompanyCodeID()).ReferenceID(referenceId).loadList();
        }

        // A null result sets every total and open balance to zero and returns early; an empty list
        // reaches the loop and ends with the same zeros.
        if (histories == null) {
            this.receivedQuantity = BigDecimal.ZERO;
            this.receivedGRPO = BigDecimal.ZERO;
            this.receivedGRLocal = BigDecimal.ZERO;
            this.settledQuantity = BigDecimal.ZERO;
            this.settledIRPO = BigDecimal.ZERO;
            this.settledIRLocal = BigDecimal.ZERO;
            this.moneySettledLocal = BigDecimal.ZERO;
            this.moneySettledPO = BigDecimal.ZERO;
            this.grirQuantity = BigDecimal.ZERO;
            this.grirPOMoney = BigDecimal.ZERO;
            this.grirLocalMoney = BigDecimal.ZERO;
            return;
        }

        BigDecimal receivedQuantity = BigDecimal.ZERO, receivedGRPO = BigDecimal.ZERO, receivedGRLocal = BigDecimal.ZERO;
        BigDecimal settledQuantity = BigDecimal.ZERO, settledIRPO = BigDecimal.ZERO, settledIRLocal = BigDecimal.ZERO;
        BigDecimal moneySettledLocal = BigDecimal.ZERO, moneySettledPO = BigDecimal.ZERO;
        // Direction 1 adds a row and any other direction subtracts it, so a reversal row cancels
        // the row it reverses.
        for (EMM_POHistory h : histories) {
            int direction = h.getDirection();
            String billType = h.getBillType();
            String shortText = h.getShortText();

            // Rows of bill type P with short text T are skipped before any summing.
            if ("P".equals(billType)) {
                if ("T".equals(shortText)) {
                    continue;
                }
            }
            // Type 1 rows change the received totals, using each row's GR/IR amounts in PO and
            // local currency.
            if ("1".equals(billType)) {
                if (direction == 1) {
                    receivedQuantity = receivedQuantity.add(h.getOrderUnitQuantity())
                            .add(h.getDeliveryCostQuantity());
                    receivedGRPO = receivedGRPO.add(h.getGRIRPOCurrencyMoney());
                    receivedGRLocal = receivedGRLocal.add(h.getGRIRLocalMoney());
                } else {
                    receivedQuantity = receivedQuantity.subtract(h.getOrderUnitQuantity())
                            .subtract(h.getDeliveryCostQuantity());
                    receivedGRPO = receivedGRPO.subtract(h.getGRIRPOCurrencyMoney());
                    receivedGRLocal = receivedGRLocal.subtract(h.getGRIRLocalMoney());
                }
            } else if ("2".equals(billType)) {
                if (direction == 1) {
                    settledQuantity = settledQuantity.add(h.getOrderUnitQuantity())
                            .add(h.getDeliveryCostQuantity());
                    settledIRPO = settledIRPO.add(h.getGRIRPOCurrencyMoney());
                    settledIRLocal = settledIRLocal.add(h.getGRIRLocalMoney());
                    moneySettledLocal = moneySettledLocal.add(h.getLocalCryMoney());
                    moneySettledPO = moneySettledPO.add(h.getPOCurrencyMoney());
                } else {
                    settledQuantity = settledQuantity.subtract(h.getOrderUnitQuantity())
                            .subtract(h.getDeliveryCostQuantity());
                    settledIRPO = settledIRPO.subtract(h.getGRIRPOCurrencyMoney());
                    settledIRLocal = settledIRLocal.subtract(h.getGRIRLocalMoney());
                    moneySettledLocal = moneySettledLocal.subtract(h.getLocalCryMoney());
                    moneySettledPO = moneySettledPO.subtract(h.getPOCurrencyMoney());
                }
            }
        }

        this.receivedQuantity = receivedQuantity;
        this.receivedGRPO = receivedGRPO;
        this.receivedGRLocal = receivedGRLocal;
        this.settledQuantity = settledQuantity;
        this.settledIRPO = settledIRPO;
        this.settledIRLocal = settledIRLocal;

        this.moneySettledLocal = moneySettledLocal;
        this.moneySettledPO = moneySettledPO;

        // Open quantity and amounts not yet settled; negative when more was settled than received,
        // e.g. received 4 and settled 6 gives -2.
        this.grirQuantity = receivedQuantity.subtract(settledQuantity);
        this.grirPOMoney = receivedGRPO.subtract(settledIRPO);
        this.grirLocalMoney = receivedGRLocal.subtract(settledIRLocal);
    }

    /**
     * Same summing as the material-document constructor, but driven by an invoice line. It narrows
     * the query further, also counts type 3 rows, uses each row's plain quantity plus
     * delivery-cost quantity, and runs the currency check.
     */
    public BeanPOHistory(POHValueBeanStockInvoice invoice, Long referenceID) throws Throwable {
        returnItem = invoice.getIsReturnsItem() && referenceID <= 0L;
        this.referenceId = invoice.getReferenceID(referenceID);

        EMM_POHistory_Loader hLoader = EMM_POHistory.loader(invoice.getMidContext()).SOID(invoice.getPOBillID())
                .POID(invoice.getPOBillDtlID()).ConditionRecordID(referenceID)
                .CompanyCodeID(invoice.getBillCompanyCodeID()).ReferenceID(referenceId);
        // The bill-of-lading filter is added only when a positive referenceID was passed and the
        // invoice carries a non-blank bill-of-lading number.
        if (referenceID > 0L && StringUtils.isNotBlank(invoice.getBillofLadingNo())) {
            hLoader = hLoader.BillofLadingNo(invoice.getBillofLadingNo());
        }
        // For item category D outside service invoice verification, the invoice's source
        // assignment id is handed to the loader's reference document setter.
        if (invoice.getBSItemCategoryCode().equals("D"))
        {
        	if(!invoice.isServiceInvoiceVerification())
        		hLoader.ReferenceDocumentOID(invoice.getSrcAssignID());
        }

        List<EMM_POHistory> histories = hLoader.loadList();
        if (this.histories == null) {
            this.histories = EMM_POHistory.loader(invoice.getMidContext()).SOID(invoice.getPOBillID())
                    .CompanyCodeID(invoice.getBillCompanyCodeID()).ReferenceID(referenceId).loadList();
        }

        if (histories == null) {
            this.receivedQuantity = BigDecimal.ZERO;
            this.receivedGRPO = BigDecimal.ZERO;
            this.receivedGRLocal = BigDecimal.ZERO;
            this.settledQuantity = BigDecimal.ZERO;
            this.settledIRPO = BigDecimal.ZERO;
            this.settledIRLocal = BigDecimal.ZERO;
            this.moneySettledLocal = BigDecimal.ZERO;
            this.moneySettledPO = BigDecimal.ZERO;
            this.grirQuantity = BigDecimal.ZERO;
            this.grirPOMoney = BigDecimal.ZERO;
            this.grirLocalMoney = BigDecimal.ZERO;
            return;
        }

        BigDecimal receivedQuantity = BigDecimal.ZERO, receivedGRPO = BigDecimal.ZERO, receivedGRLocal = BigDecimal.ZERO;
        BigDecimal settledQuantity = BigDecimal.ZERO, settledIRPO = BigDecimal.ZERO, settledIRLocal = BigDecimal.ZERO;
        BigDecimal moneySettledLocal = BigDecimal.ZERO, moneySettledPO = BigDecimal.ZERO;
        for (EMM_POHistory h : histories) {
            int direction = h.getDirection();
            String billType = h.getBillType();
            String shortText = h.getShortText();

            // P/T rows are skipped before summing and before the currency check at the end of the
            // loop.
            if ("P".equals(billType)) {
                if ("T".equals(shortText)) {
                    continue;
                }
            }
            if ("1".equals(billType)) {
                if (direction == 1) {
                    receivedQuantity = receivedQuantity.add(h.getQuantity()).add(h.getDeliveryCostQuantity());
                    receivedGRPO = receivedGRPO.add(h.getGRIRPOCurrencyMoney());
                    receivedGRLocal = receivedGRLocal.add(h.getGRIRLocalMoney());
                } else {
                    receivedQuantity = receivedQuantity.subtract(h.getQuantity())
                            .subtract(h.getDeliveryCostQuantity());
                    receivedGRPO = receivedGRPO.subtract(h.getGRIRPOCurrencyMoney());
                    receivedGRLocal = receivedGRLocal.subtract(h.getGRIRLocalMoney());
                }
            } else if ("2".equals(billType)) {
                if (direction == 1) {
                    settledQuantity = settledQuantity.add(h.getQuantity()).add(h.getDeliveryCostQuantity());
                    settledIRPO = settledIRPO.add(h.getGRIRPOCurrencyMoney());
                    settledIRLocal = settledIRLocal.add(h.getGRIRLocalMoney());
                    moneySettledLocal = moneySettledLocal.add(h.getLocalCryMoney());
                    moneySettledPO = moneySettledPO.add(h.getPOCurrencyMoney());
                } else {
                    settledQuantity = settledQuantity.subtract(h.getQuantity())
                            .subtract(h.getDeliveryCostQuantity());
                    settledIRPO = settledIRPO.subtract(h.getGRIRPOCurrencyMoney());
                    settledIRLocal = settledIRLocal.subtract(h.getGRIRLocalMoney());
                    moneySettledLocal = moneySettledLocal.subtract(h.getLocalCryMoney());
                    moneySettledPO = moneySettledPO.subtract(h.getPOCurrencyMoney());
                }
            } else if ("3".equals(billType)) {
                if (direction == 1) {
                    moneySettledLocal = moneySettledLocal.add(h.getLocalCryMoney());
                    moneySettledPO = moneySettledPO.add(h.getPOCurrencyMoney());
                } else {
                    moneySettledLocal = moneySettledLocal.subtract(h.getLocalCryMoney());
                    moneySettledPO = moneySettledPO.subtract(h.getPOCurrencyMoney());
                }
            }
            // Cleared once a counted row is in a currency other than the PO currency, or the
            // invoice's bill currency differs from the PO currency. With no counted rows the flag
            // stays true.
            if (onlyPOCurrency) {
                if (!invoice.getPOCurrnecyID().equals(h.getCurrencyID())
                        || !invoice.getPOCurrnecyID().equals(invoice.getBillCurrencyID())) {
                    onlyPOCurrency = false;
                }
            }
        }

        this.receivedQuantity = receivedQuantity;
        this.receivedGRPO = receivedGRPO;
        this.receivedGRLocal = receivedGRLocal;
        this.settledQuantity = settledQuantity;
        this.settledIRPO = settledIRPO;
        this.settledIRLocal = settledIRLocal;

        this.moneySettledLocal = moneySettledLocal;
        this.moneySettledPO = moneySettledPO;

        this.grirQuantity = receivedQuantity.subtract(settledQuantity);
        this.grirPOMoney = receivedGRPO.subtract(settledIRPO);
        this.grirLocalMoney = receivedGRLocal.subtract(settledIRLocal);
    }

    /**
     * Prices a receipt of quantity out of a document worth money for totalQty, at scale 10, with
     * the local amount converted by billExchangeRate; grirMoneyPO is not set here. The branch
     * depends on the sign-adjusted open quantity grirQ and on the sign of quantity plus grirQ.
     */
    public void calGRMoney(BigDecimal quantity, BigDecimal money, BigDecimal totalQty, BigDecimal billExchangeRate) {
        BigDecimal grirQ = getGRIRQuantity();

        // No over-settlement is open, so the result is the receipt's plain share of the document,
        // e.g. money 200, quantity 3, totalQty 10 gives 60.
        if (grirQ.compareTo(BigDecimal.ZERO) >= 0) {
            this.grirMoney = money.multiply(quantity).divide(totalQty, 10, RoundingMode);// 货币金额订单币
            this.grirMoneyLocal = money.multiply(quantity).multiply(billExchangeRate).divide(totalQty, 10,
                    RoundingMode);// 货币金额本币
        } else if (quantity.add(grirQ).compareTo(BigDecimal.ZERO) == 0) {
            BigDecimal settledIRPO = settled_IR_PO(), settledIRLocal = settled_IR_L();
            BigDecimal receivedGRPO = received_GR_PO(), receivedGRLocal = received_GR_L();

            this.grirMoney = settledIRPO.subtract(receivedGRPO);// 货币金额采购订单币
            this.grirMoneyLocal = settledIRLocal.subtract(receivedGRLocal);// 货币金额本币
        } else if (quantity.add(grirQ).compareTo(BigDecimal.ZERO) < 0) {
            BigDecimal grirPO = getGRIRPOMoney(), grirLocalMoney = getGRIRLocalMoney();// 发票收货汇总

            this.grirMoney = grirPO.multiply(quantity).divide(grirQ, 10, RoundingMode);// 货币金额采购订单币
            this.grirMoneyLocal = grirLocalMoney.multiply(quantity).divide(grirQ, 10, RoundingMode);// 货币金额本币
        } else if (quantity.add(grirQ).compareTo(BigDecimal.ZERO) > 0) {
            BigDecimal grirPO = getGRIRPOMoney(), grirLocalMoney = getGRIRLocalMoney();

            // 货币金额订单币本次金额-历史采购订单币
            this.grirMoney = money.multiply(quantity.add(grirQ)).divide(totalQty, 10, RoundingMode)
                    .add(grirPO.negate());
            // 货币金额本币本次金额-历史本币
            this.grirMoneyLocal = money.multiply(quantity.add(grirQ)).multiply(billExchangeRate)
                    .divide(totalQty, 10, RoundingMode).add(grirLocalMoney.negate());
        }
    }

    /**
     * Return variant. While any GR/IR quantity is open, the return is priced at the open balance's
     * average at scale 2; with none open, it falls back to the document share. A zero totalQty in
     * the fallback throws ArithmeticException from BigDecimal.divide.
     */
    public void calGRMoney_R(BigDecimal quantity, BigDecimal money, BigDecimal totalQty, BigDecimal billExchangeRate_L) {
        BigDecimal grirQ = getGRIRQuantity();

        if (grirQ.compareTo(BigDecimal.ZERO) != 0) {
            BigDecimal grirPO = getGRIRPOMoney(), grirLocalMoney = getGRIRLocalMoney();// 发票收货汇总

            this.grirMoney = grirPO.multiply(quantity).divide(grirQ, 2, RoundingMode);
            this.grirMoneyLocal = grirLocalMoney.multiply(quantity).divide(grirQ, 2, RoundingMode);
        } else {
            this.grirMoney = money.multiply(quantity).divide(totalQty, 2, RoundingMode);// 货币金额订单币
            this.grirMoneyLocal = money.multiply(quantity).multiply(billExchangeRate_L).divide(totalQty, 10,
                    RoundingMode);// 货币金额本币
        }
    }

    /**
     * Splits an invoice quantity against the open GR/IR balance. grirMoney is in bill currency,
     * grirMoneyPO in PO currency and grirMoneyLocal in local currency. Message BEANPOHISTORY001 is
     * thrown first when the GR/IR make type is B, excess is not allowed and quantity exceeds the
     * open quantity.
     */
    public void calGRIRForIR(BigDecimal quantity, POHValueBeanStockInvoice invoice) throws Throwable {
        if (invoice.poh_GRIRMakeType == IIntegrationConst.POH_eGRIRMakeType.B
                && !invoice.isGRIR_B_Excess() && quantity.compareTo(getGRIRQuantity()) > 0) {
            MessageFacade.throwException("BEANPOHISTORY001");// GR/IR控制码为B，但不允许超负差
        }
        BigDecimal billMoney_L = invoice.getBillMoney();// 总账货币金额
        BigDecimal billMoney_PO = invoice.getBillMoney_PO();// 差异货币金额
        BigDecimal billMoney_L_L = invoice.getBillMoney_L();// 货币金额本币

        BigDecimal grirMoneyPO_I = getInvoiceGRIRMoneyPO(invoice);// 货币金额采购订单币
        // Nothing is open (zero or negative), so the invoice's own amounts are taken as they
        // stand.
        if (BigDecimal.ZERO.compareTo(this.getGRIRQuantity()) >= 0) {
            this.grirMoney = billMoney_L;
            this.grirMoneyPO = billMoney_PO;// 货币金额采购订单币
            this.grirMoneyLocal = billMoney_L_L;// 本币金额
        } else if (quantity.compareTo(getGRIRQuantity()) == 0) {
            this.grirMoney = grirMoneyPO_I;
            this.grirMoneyPO = getGRIRPOMoney();
            this.grirMoneyLocal = getGRIRLocalMoney();
        } else if (quantity.compareTo(getGRIRQuantity()) > 0) {
            BigDecimal difference_Q = quantity.subtract(getGRIRQuantity());

            BigDecimal difference_M = difference_Q.multiply(billMoney_L).divide(quantity, 2, RoundingMode);
            BigDecimal difference_M_PO = difference_Q.multiply(billMoney_PO).divide(quantity, 2,
                    RoundingMode);
            BigDecimal difference_M_L = difference_Q.multiply(billMoney_L_L).divide(quantity, 2,
                    RoundingMode);

            this.grirMoney = grirMoneyPO_I.add(difference_M);
            this.grirMoneyPO = getGRIRPOMoney().add(difference_M_PO);// 货币金额采购订单币
            this.grirMoneyLocal = getGRIRLocalMoney().add(difference_M_L);// 货币金额本币

        } else {
            // Partly invoiced: the open amounts are scaled by quantity over open quantity, e.g.
            // open 6 with 60 and quantity 3 gives 30. The open quantity is positive here, so the
            // division is defined.
            this.grirMoney = grirMoneyPO_I.multiply(quantity).divide(getGRIRQuantity(), 2, RoundingMode);
            this.grirMoneyPO = getGRIRPOMoney().multiply(quantity).divide(getGRIRQuantity(), 2,
                    RoundingMode);// 货币金额采购订单币
            this.grirMoneyLocal = getGRIRLocalMoney().multiply(quantity).divide(getGRIRQuantity(), 2,
                    RoundingMode);// 货币金额本币
        }
    }

    /** 采购发票确认后再次执行 记账 */
    public void calGRIRForIR_AgainPost(BigDecimal quantity, POHValueBeanStockInvoice invoice) throws Throwable {

        // Repeat posting after confirmation charges only the quantity beyond what was received.
        // For example, quantity 12, received 10 and bill money 120 gives 2*120/12 = 20; at or
        // below the received quantity, all three results are zero.
        BigDecimal billMoney_L = invoice.getBillMoney();// 总账货币金额
        BigDecimal billMoney_PO = invoice.getBillMoney_PO();// 差异货币金额
        BigDecimal billMoney_L_L = invoice.getBillMoney_L();// 货币金额本币

        BigDecimal receivedQuantity = this.received_Q();

        if (quantity.compareTo(receivedQuantity) > 0) {
            BigDecimal difference_Q = quantity.subtract(receivedQuantity);
            this.grirMoney = billMoney_L.multiply(difference_Q).divide(quantity, 2, RoundingMode);
            this.grirMoneyPO = billMoney_PO.multiply(difference_Q).divide(quantity, 2, RoundingMode);
            this.grirMoneyLocal = billMoney_L_L.multiply(difference_Q).divide(quantity, 2, RoundingMode);
        } else {
            this.grirMoney = BigDecimal.ZERO;
            this.grirMoneyPO = BigDecimal.ZERO;
            this.grirMoneyLocal = BigDecimal.ZERO;
        }
    }	

    public void calGRIRForIR_R(BigDecimal quantity, POHValueBeanStockInvoice invoice) throws Throwable {
        // A return against an invoice needs at least quantity settled; otherwise message
        // BEANPOHISTORY000 is thrown before anything is computed.
        if (settled_Q().compareTo(quantity) < 0) {
            MessageFacade.throwException("BEANPOHISTORY000");// 结算数量不足，无法执行该逻辑
        }

        BigDecimal settledIRMoney_M_I = getInvoiceSettledIRMoney(invoice);
        BigDecimal receivedGRMoney_M_I = getInvoiceReceivedGRMoney(invoice);
        BigDecimal matchedQentQuantity = BigDecimal.ZERO;

        BigDecimal matchedMoney_I = BigDecimal.ZERO, matchedMoneyPO_I = BigDecimal.ZERO, matchedMoneyLocal_I = BigDecimal.ZERO;

        BigDecimal receivedQ = received_Q(), receivedGRPO = received_GR_PO(), receivedGRLocal = received_GR_L();
        // Quantity settled beyond received is used first, capped at quantity, and priced at the
        // average of that excess. For example, settled 12 with 130 PO money, received 10 with 100,
        // and quantity 5: 2 are matched at 30/2 each, giving 30.
        if (settled_Q().compareTo(receivedQ) > 0) {
            matchedQentQuantity = settled_Q().subtract(receivedQ);
            if(matchedQentQuantity.compareTo(quantity) > 0){
				matchedQentQuantity =  quantity;
			}
            BigDecimal divisor = settled_Q().subtract(receivedQ);
            matchedMoney_I = matchedQentQuantity.multiply(settledIRMoney_M_I.subtract(receivedGRMoney_M_I))
                    .divide(divisor, 2, RoundingMode);// 总账货币
            matchedMoneyPO_I = matchedQentQuantity.multiply(settled_IR_PO().subtract(receivedGRPO)).divide(divisor,
                    2, RoundingMode);// 采购订单币
            matchedMoneyLocal_I = matchedQentQuantity.multiply(settled_IR_L().subtract(receivedGRLocal))
                    .divide(divisor, 2, RoundingMode);// 本币
        }

        // Whatever the excess did not cover is priced at the received average; continuing the
        // example, 3*100/10 = 30, for a PO total of 60.
        BigDecimal remainingQuantity = quantity.subtract(matchedQentQuantity);

        BigDecimal money_I = BigDecimal.ZERO, moneyPO_I = BigDecimal.ZERO, moneyLocal_I = BigDecimal.ZERO;
        // Skipped when nothing was received, so there is no division by zero, and when the excess
        // already covered all of quantity.
        if (BigDecimal.ZERO.compareTo(receivedQ) != 0 && BigDecimal.ZERO.compareTo(remainingQuantity) < 0) {
            money_I = remainingQuantity.multiply(receivedGRMoney_M_I).divide(receivedQ, 2, RoundingMode);// 总账货币
            moneyPO_I = remainingQuantity.multiply(receivedGRPO).divide(receivedQ, 2, RoundingMode);// 采购订单币
            moneyLocal_I = remainingQuantity.multiply(receivedGRLocal).divide(receivedQ, 2, RoundingMode);// 本币
        }

        this.grirMoney = matchedMoney_I.add(money_I);// 货币金额
        this.grirMoneyPO = matchedMoneyPO_I.add(moneyPO_I);// 货币金额 - 采购订单币
        this.grirMoneyLocal = matchedMoneyLocal_I.add(moneyLocal_I);// 货币金额 - 本币
    }

    /**
     * Takes the full open GR/IR balance, with the bill-currency amount converted by
     * getInvoiceGRIRMoneyPO.
     */
    public void calGRIRForIR_D(BigDecimal quantity, POHValueBeanStockInvoice invoice) throws Throwable {
        this.grirMoney = getInvoiceGRIRMoneyPO(invoice);// 货币金额采购订单币
        this.grirMoneyPO = getGRIRPOMoney();
        this.grirMoneyLocal = getGRIRLocalMoney();
    }

    /**
     * Caps the result at what was settled. When the invoice's bill money exceeds the settled IR
     * amount in bill currency, the settled amounts are used; otherwise the invoice's own amounts
     * are used.
     */
    public void calGRIRForIR_D_R(BigDecimal quantity, POHValueBeanStockInvoice invoice) throws Throwable {
        BigDecimal billMoney_L = invoice.getBillMoney();// 总账货币金额
        BigDecimal billMoney_PO = invoice.getBillMoney_PO();// 差异货币金额
        BigDecimal billMoney_L_L = invoice.getBillMoney_L();// 货币金额本币
        BigDecimal settledIRMoney_M_I = getInvoiceSettledIRMoney(invoice);
        if (billMoney_L.compareTo(settledIRMoney_M_I) > 0) {// 差异货币结算货币
            this.grirMoney = settledIRMoney_M_I;
            this.grirMoneyPO = settled_IR_PO();
            this.grirMoneyLocal = settled_IR_L();
        } else {
            this.grirMoney = billMoney_L;
            this.grirMoneyPO = billMoney_PO;
            this.grirMoneyLocal = billMoney_L_L;
        }
    }

    /**
     * Reflects the invoice constructor's currency check; a bean built from a material document
     * returns true.
     */
    public boolean getIsOnlyPOCurrency() {
        return this.onlyPOCurrency;
    }

    /**
     * Each accessor below returns its stored total, negated when returnItem is set.
     */
    private BigDecimal getGRIRQuantity() {
        if (returnItem) {
            return grirQuantity.negate();
        } else {
            return grirQuantity;
        }
    }

    private BigDecimal getGRIRPOMoney() {
        if (returnItem) {
            return grirPOMoney.negate();
        } else {
            return grirPOMoney;
        }
    }

    private BigDecimal getGRIRLocalMoney() {
        if (returnItem) {
            return grirLocalMoney.negate();
        } else {
            return grirLocalMoney;
        }
    }

    public BigDecimal received_Q() {
        if (returnItem) {
            return receivedQuantity.negate();
        } else {
            return receivedQuantity;
        }
    }

    public BigDecimal received_GR_PO() {
        if (returnItem) {
            return receivedGRPO.negate();
        } else {
            return receivedGRPO;
        }
    }

    public BigDecimal received_GR_L() {
        if (returnItem) {
            return receivedGRLocal.negate();
        } else {
            return receivedGRLocal;
        }
    }

    public BigDecimal settled_Q() {
        if (returnItem) {
            return settledQuantity.negate();
        } else {
            return settledQuantity;
        }
    }

    public BigDecimal settled_IR_PO() {
        if (returnItem) {
            return settledIRPO.negate();
        } else {
            return settledIRPO;
        }
    }

    public BigDecimal settled_IR_L() {
        if (returnItem) {
            return settledIRLocal.negate();
        } else {
            return settledIRLocal;
        }
    }

    public BigDecimal moneySettled_L() {
        if (returnItem) {
            return moneySettledLocal.negate();
        } else {
            return moneySettledLocal;
        }
    }

    public BigDecimal moneySettled_PO() {
        if (returnItem) {
            return moneySettledPO.negate();
        } else {
            return moneySettledPO;
        }
    }

    /**
     * Puts the open balance in bill currency. If the bill is in PO currency, the PO amount is
     * used; if it is in company currency, the local amount is used; otherwise the local amount is
     * divided by the bill exchange rate at scale 2.
     */
    private BigDecimal getInvoiceGRIRMoneyPO(POHValueBeanStockInvoice invoice) throws Throwable {
        if (invoice.currencyID_PO.equals(invoice.getBillCurrencyID())) {
            return this.getGRIRPOMoney();
        } else if (invoice.getBillCurrencyID().equals(invoice.getCorpCurrencyID())) {
            return this.getGRIRLocalMoney();
        } else {
            return this.getGRIRLocalMoney().divide(invoice.getBillExchangeRate(), 2, RoundingMode);
        }
    }

    /**
     * Same currency choice as getInvoiceGRIRMoneyPO, applied to the settled IR totals.
     */
    private BigDecimal getInvoiceSettledIRMoney(POHValueBeanStockInvoice invoice) throws Throwable {
        if (invoice.getBillCurrencyID().equals(invoice.currencyID_PO)) {
            return settled_IR_PO();
        } else if (invoice.getBillCurrencyID().equals(invoice.getCorpCurrencyID())) {
            return this.settled_IR_L();
        } else {
            return this.settled_IR_L().divide(invoice.getBillExchangeRate(), 2, RoundingMode);
        }
    }

    /**
     * Same currency choice again, applied to the received GR totals.
     */
    private BigDecimal getInvoiceReceivedGRMoney(POHValueBeanStockInvoice invoice) throws Throwable {
        if (invoice.getBillCurrencyID().equals(invoice.currencyID_PO)) {
            return received_GR_PO();
        } else if (invoice.getBillCurrencyID().equals(invoice.getCorpCurrencyID())) {
            return received_GR_L();
        } else {
            return this.received_GR_L().divide(invoice.getBillExchangeRate(), 2, RoundingMode);
        }
    }

    /**
     * Meaningful only after a calc method has run; it is zero before any call.
     */
    public BigDecimal getGRIRMoney() {
        return grirMoney;
    }

    public BigDecimal getGRIRMoney_PO() {
        return grirMoneyPO;
    }

    public BigDecimal getGRIRMoney_L() {
        return grirMoneyLocal;
    }

    @Override
    public String toString() {
        // Debug text with the six received and settled totals as stored, without the negation for
        // returns.
        StringBuilder str_r = new StringBuilder(100);
        str_r.append(";接收数量").append("=").append(this.receivedQuantity);
        str_r.append(";接收订单").append("=").append(this.receivedGRPO);
        str_r.append(";接收本币").append("=").append(this.receivedGRLocal);
        str_r.append(";结算数量").append("=").append(this.settledQuantity);
        str_r.append(";结算订单").append("=").append(this.settledIRPO);
        str_r.append(";结算本币").append("=").append(this.settledIRLocal);
        return str_r.toString();
    }
}
