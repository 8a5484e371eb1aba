/*
 * Builds and stores purchase-order history rows (EMM_POHistory) for goods movements, stock
 * invoices, liquidations, service confirmations and outbound deliveries. Each row is tied to a
 * purchase order header and line. The goods-movement constructor values the movement first, then
 * values each accrual delivery-cost condition, passing every amount through one shared MoneyDIF
 * and saving one row per value line and per condition. The stock-invoice constructor checks the
 * invoice against settled totals held in a BeanPOHistory, computes GR/IR amounts into the
 * estimated fields, and then saves an invoice row that reads those fields. The static
 * updatePOHistory overloads each write one row directly, and all paths create rows with
 * createPOHistory and persist them with saveHistory.
 */
package com.vellelia.erp.basis.integration.POH;

import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.valueString.MoneyDIF;
import com.vellelia.erp.basis.integration.valueString.MoneyValue;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EMM_ServiceAssignDtl;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.exchange.ExchangeDataFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class POH_POHistory implements IIntegrationConst {
    /**
     * Quantity of the source document line, set once by each constructor; every amount calculation
     * and settlement check uses it as the quantity input.
     */
    final BigDecimal orderQuantity;

    public static enum InvoiceQtyType {
        AllOut, PartOut, AllInvoce, PartInvoce;
    }

    /**
     * The invoice constructor accepts only A or B here; any other value, including null, makes it
     * throw with this object's toString in the message.
     */
    public static enum POH_eGRIRMakeType {
        A, B
    }

    /**
     * GR/IR amount in document currency, set by calcMsegMoney or by the invoice constructor;
     * saveInvoiceHistory writes it as GR/IR money and toString prints it.
     */
    BigDecimal estimatedMoney = BigDecimal.ZERO;

    /**
     * Only the invoice constructor sets this, so it stays zero for goods movements.
     */
    BigDecimal estimatedOrderMoney = BigDecimal.ZERO;

    BigDecimal estimatedLocalMoney = BigDecimal.ZERO;

    /**
     * Running total of accrued delivery-cost amounts over all matching condition records.
     * calcConditionMoney also copies it onto the movement line.
     */
    BigDecimal deliveryCost = BigDecimal.ZERO;

    BigDecimal localDeliveryCost = BigDecimal.ZERO;

    /**
     * Only the stock-invoice constructor assigns this, so getBeanPOHistory returns null for
     * objects built any other way.
     */
    BeanPOHistory beanPOHistory;

    /**
     * Returns the accumulated delivery cost, which is zero when no condition qualified or the
     * constructor returned early.
     */
    public BigDecimal BMBTR() {
        return deliveryCost;
    }

    public BigDecimal BMBTR_L() {
        return localDeliveryCost;
    }

    public POH_POHistory(POHValueBeanMSEG mseg) throws Throwable {
        this.orderQuantity = mseg.getBillQuantity();
        if (mseg.getMSEG().getIsMBSTHide() == 1 || mseg.getMSEG().getXAuto() == 1) {
            return;
        }
        Long poBillID = mseg.getPOBillID();
        Long poBillDtlID = mseg.getPOBillDtlID();
        if (poBillID <= 0 || poBillDtlID <= 0) {
            if (mseg.getMSEG().getMovementIndicator().equalsIgnoreCase("B")) {
                throw new Exception("采购订单不存在,物料凭证号" + mseg.getMSEG().getDocumentNumber());
            }
            return;
        }
        MoneyDIF moneyDIF = new MoneyDIF();
        calcMsegMoney(mseg, moneyDIF);
        calcConditionMoney(mseg, moneyDIF);
    }

    /**
     * 计算物料移动金额
     */
    private void calcMsegMoney(POHValueBeanMSEG mseg, MoneyDIF moneyDIF) throws Throwable {
        // Currency and rate come from the document. Condition rows may later use their own
        // currency instead.
        Long currencyID = mseg.getBillCurrencyID();
        BigDecimal exchangeRate = mseg.getBillExchangeRate();
        // For item category "D", the value comes from the service assignment detail's net value,
        // not from the PO line. The local amount is net value × rate at scale 10, e.g. 200 × 7.1 =
        // 1420.0000000000.
        if (mseg.getBSItemCategoryCode().equalsIgnoreCase("D")) {
            EMM_ServiceAssignDtl assignDtl = EMM_ServiceAssignDtl.loader(mseg.getMidContext()).OID(mseg.getMSEG().getSrcServiceAssignDtlID()).load();
            moneyDIF.setMoney(mseg.getDirection(), assignDtl.getNetValue());
            moneyDIF.setMoney_L(mseg.getDirection(), assignDtl.getNetValue().multiply(exchangeRate).setScale(10, RoundingMode));
        }
        else {
            // Condition id 0 marks the value line, as opposed to a condition record.
            BeanPOHistory beanPOHistory = new BeanPOHistory(mseg, 0l);
            // Reversals use calGRMoney1 and other movements use calGRMoney; both receive the
            // movement quantity, the PO line net amount, the PO quantity and the rate.
            if (mseg.getIsReversal() != 1) {
                beanPOHistory.calGRMoney(orderQuantity, mseg.purchaseOrderDtl.getNetAmount(),
                        mseg.poQuantity.quantity, exchangeRate);
            }
            else {
                beanPOHistory.calGRMoney1(orderQuantity, mseg.purchaseOrderDtl.getNetAmount(),
                        mseg.poQuantity.quantity, exchangeRate);
            }
            moneyDIF.setMoney(mseg.getDirection(), beanPOHistory.calcAmount);
            moneyDIF.setMoney_L(mseg.getDirection(), beanPOHistory.calcLocal);
        }
        // The moved result becomes the estimated fields and is saved as the value-line row in
        // document currency.
        MoneyValue moneyValue = moneyDIF.moveBillMoney();
        estimatedMoney = moneyValue.getMoney();
        estimatedLocalMoney = moneyValue.getMoneyL();
        saveMsegHistory(mseg, currencyID, 0l, moneyValue.getMoney(), moneyValue.getMoneyL());
    }

    /**
     * 计算计提条件（交货成本）金额
     */
    private void calcConditionMoney(POHValueBeanMSEG mseg, MoneyDIF moneyDIF) throws Throwable {
        BigDecimal exchangeRate = mseg.getBillExchangeRate();
        Long poBillDtlID = mseg.getPOBillDtlID();
        Long poBillID = mseg.getPOBillID();
        // Loads all condition records of this PO header and line.
        List<EGS_ConditionRecord> recordList = EGS_ConditionRecord.loader(mseg.getMidContext()).SOID(poBillID)
                .POID(poBillDtlID).loadList();
        if (recordList == null) {
            return;
        }
        for (EGS_ConditionRecord record : recordList) {
            Long conditionTypeID = record.getConditionTypeID();
            // Only records that have a condition type, are flagged as accruals and belong to
            // condition category "B" count as delivery costs. Because of short-circuit evaluation,
            // ConditionType.load runs only when the first two checks pass.
            if (conditionTypeID <= 0 || record.getAccruals() == 0
                    || !"B".equalsIgnoreCase(ConditionType.load(mseg.getMidContext(), conditionTypeID).getConditionCategory())) {
                continue;
            }
            BigDecimal businessMoney = record.getConditionBsnCryRedValue();
            // Keying the bean by the record OID gives each condition its own ConditionRecordID, so
            // its saved row stays distinct from the value line (0) and from other conditions.
            BeanPOHistory beanPOHistory = new BeanPOHistory(mseg, record.getOID());
            // Unlike the value line, calGRMoney is used here even for reversals.
            beanPOHistory.calGRMoney(orderQuantity, businessMoney, mseg.poQuantity.quantity, exchangeRate);
            moneyDIF.setMoney(mseg.getDirection(), beanPOHistory.calcAmount);
            moneyDIF.setMoney_L(mseg.getDirection(), beanPOHistory.calcLocal);

            MoneyValue moneyValue = moneyDIF.moveBillMoney();
            saveMsegHistory(mseg, record.getConditionBusinessCryID(), record.getOID(), moneyValue.getMoney(),
                    moneyValue.getMoneyL());
            // For example, two qualifying records yielding 30 and 12.5 give a deliveryCost of
            // 42.5.
            deliveryCost = deliveryCost.add(moneyValue.getMoney());
            localDeliveryCost = localDeliveryCost.add(moneyValue.getMoneyL());
        }
        // Runs after the loop, so an empty list writes zeros. A null list returns earlier and
        // leaves the movement's values untouched.
        mseg.getMSEG().setDeliveryCost(deliveryCost);
        mseg.getMSEG().setLocalDeliveryCost(localDeliveryCost);
    }

    private void saveMsegHistory(POHValueBeanMSEG mseg, Long currencyID, Long conditionOID, BigDecimal money,
            BigDecimal money_L) throws Throwable {
        // This repeats the constructor's guard, so no row is written for hidden or auto movements.
        if (mseg.getMSEG().getIsMBSTHide() == 1 || mseg.getMSEG().getXAuto() == 1) {
            return;
        }
        EMM_POHistory poHistory = null;
        // Makes the save idempotent: if a row already exists for the same PO line, bill type,
        // condition, source bill key and source detail, nothing is written.
        poHistory = EMM_POHistory.loader(mseg.getMidContext()).SOID(mseg.getPOBillID()).POID(mseg.getPOBillDtlID())
                .BillType(mseg.getPOHBillType()).ConditionRecordID(conditionOID).SrcBillKey(mseg.getBillKey())
                .SrcOID(mseg.billDtlID).load();
        if (poHistory != null) {
            return;
        }
        // A condition without a currency falls back to the document currency.
        if (currencyID <= 0) {
            currencyID = mseg.getBillCurrencyID();
        }
        poHistory = createPOHistory(mseg);
        mseg.setBaseInfo(poHistory, currencyID, conditionOID);
        poHistory.setVendorID(mseg.purchaseOrderHead.getVendorID());
        poHistory.setMoveTypeID(mseg.moveInfo.getMoveType().getOID());
        // Quantity fields are filled only when the move type updates quantity: the value line gets
        // the unit quantity and a condition gets the delivery quantity.
        if (mseg.moveInfo.EKBEupdateQuanty()) {
            if (conditionOID == 0) {
                mseg.setUnitQuantity(poHistory);
            }
            else {
                mseg.setDelivery(poHistory);
            }
        }
        // Value fields are filled only when the move type updates value. The same amount goes into
        // both the document-currency and PO-currency slots, and the local amount goes into the
        // third slot.
        if (mseg.moveInfo.EKBEupdateValue()) {
            setInvoiceMoney(poHistory, money, money, money_L);
            setGRIRMoney(poHistory, money, money, money_L);
        }
        saveHistory(mseg, poHistory);
    }

    /**
     * Must run after the constructor has set the estimated fields, because those fields become the
     * GR/IR money.
     */
    private void saveInvoiceHistory(POHValueBeanStockInvoice valueBean) throws Throwable {
        EMM_POHistory poHistory = null;
        Long ctConditionBillDtlID = valueBean.getCTConditionBillDtlID();
        poHistory = EMM_POHistory.loader(valueBean.getMidContext()).SOID(valueBean.getPOBillID())
                .POID(valueBean.getPOBillDtlID()).BillType(valueBean.getPOHBillType())
                .ConditionRecordID(ctConditionBillDtlID).SrcBillKey(valueBean.getBillKey())
                .SrcOID(valueBean.billDtlID).load();
        // A row already saved under this document's bill type stops the save.
        if (poHistory != null) {
            return;
        }
        else {
            // Otherwise it looks for a row with bill type "P" on the same keys. If one exists, it
            // is retyped to this document's bill type and its short text is refreshed instead of
            // creating a new row.
            poHistory = EMM_POHistory.loader(valueBean.getMidContext()).SOID(valueBean.getPOBillID())
                    .POID(valueBean.getPOBillDtlID()).BillType("P")
                    .ConditionRecordID(ctConditionBillDtlID).SrcBillKey(valueBean.getBillKey())
                    .SrcOID(valueBean.billDtlID).load();
            if (poHistory == null) {
                poHistory = createPOHistory(valueBean);
                valueBean.setBaseInfo(poHistory, valueBean.getBillCurrencyID(), ctConditionBillDtlID);
            }
            else {
                poHistory.setBillType(valueBean.getPOHBillType());
                poHistory.setShortText(valueBean.getPOHShortText(ctConditionBillDtlID));
            }
        }
        poHistory.setVendorID(valueBean.purchaseOrderHead.getVendorID());
        // A positive condition detail id marks a delivery-cost line, which gets delivery quantity;
        // otherwise the row gets unit quantity.
        if (valueBean.getCTConditionBillDtlID() > 0) {
            valueBean.setDelivery(poHistory);
        }
        else {
            valueBean.setUnitQuantity(poHistory);
        }
        if (valueBean.currencyID_PO <= 0) {
            throw new Exception("订单币种不应该为空");
        }
        // An invoice in PO currency stores the document amount as both document and PO money. An
        // invoice in company currency stores the local amount as PO money. Any third currency
        // throws.
        if (valueBean.getBillCurrencyID().equals(valueBean.currencyID_PO)) {
            setInvoiceMoney(poHistory, valueBean.getBillMoney(), valueBean.getBillMoney(), valueBean.getBillMoney_L());
        }
        else {
            if (valueBean.getBillCurrencyID().equals(valueBean.getCorpCurrencyID())) {
                // 使用本位币，用本位币开票
                setInvoiceMoney(poHistory, valueBean.getBillMoney(), valueBean.getBillMoney_L(),
                        valueBean.getBillMoney_L());
            }
            else {
                throw new Exception("暂不支持,订单币种或本位币外的第三方币种开票");
            }
        }
        setGRIRMoney(poHistory, estimatedMoney, estimatedOrderMoney, estimatedLocalMoney);
        saveHistory(valueBean, poHistory);
    }

    /**
     * Liquidation always creates a new row with condition 0 and no duplicate lookup. Invoice
     * amounts are zero, and the three given amounts become GR/IR money.
     */
    public static void updatePOHistory(POHValueBeanLiquidation valueBean, BigDecimal money, BigDecimal money_PO, BigDecimal money_L) throws Throwable {
        if (!(valueBean.getPOBillID() > 0 && valueBean.getPOBillDtlID() > 0)) {
            throw new Exception("数据不正常");
        }
        EMM_POHistory poHistory = createPOHistory(valueBean);
        valueBean.setBaseInfo(poHistory, valueBean.getBillCurrencyID(), 0l);
        poHistory.setVendorID(valueBean.purchaseOrderHead.getVendorID());
        valueBean.setUnitQuantity(poHistory);
        setInvoiceMoney(poHistory, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
        setGRIRMoney(poHistory, money, money_PO, money_L);
        saveHistory(valueBean, poHistory);
    }

    /**
     * 更新服务确认历史
     * 
     * @param valueBean
     * @throws Throwable
     */
    public static void updatePOHistory(POHValueBeanServiceConfirmation valueBean) throws Throwable {
        if (!(valueBean.getPOBillID() > 0 && valueBean.getPOBillDtlID() > 0)) {
            throw new Exception("数据不正常");
        }
        // Reuses the row with condition 0 for this source line, or creates one. Only invoice money
        // is set: the document amount, plus the local amount in both the PO and local slots. GR/IR
        // fields are not touched.
        EMM_POHistory poHistory = EMM_POHistory.loader(valueBean.getMidContext()).SOID(valueBean.getPOBillID())
                .POID(valueBean.getPOBillDtlID()).BillType(valueBean.getPOHBillType())
                .ConditionRecordID(0l).SrcBillKey(valueBean.getBillKey())
                .SrcOID(valueBean.billDtlID).load();
        if (poHistory == null) {
            poHistory = createPOHistory(valueBean);
        }
        valueBean.setBaseInfo(poHistory, valueBean.getBillCurrencyID(), valueBean.getCTConditionBillDtlID());
        poHistory.setVendorID(valueBean.purchaseOrderHead.getVendorID());
        valueBean.setUnitQuantity(poHistory);
        setInvoiceMoney(poHistory, valueBean.getBillMoney(), valueBean.getBillMoney_L(), valueBean.getBillMoney_L());
        saveHistory(valueBean, poHistory);
    }
    public static void updatePOHistory(POHValueBeanOutboundDelivery valueBean) throws Throwable {
        if (!(valueBean.getPOBillID() > 0 && valueBean.getPOBillDtlID() > 0)) {
            throw new Exception("数据不正常");
        }
        // Same lookup-or-create as the service confirmation, but it records only base info, vendor
        // and unit quantity, with no money fields.
        EMM_POHistory poHistory = EMM_POHistory.loader(valueBean.getMidContext()).SOID(valueBean.getPOBillID())
                .POID(valueBean.getPOBillDtlID()).BillType(valueBean.getPOHBillType())
                .ConditionRecordID(0l).SrcBillKey(valueBean.getBillKey())
                .SrcOID(valueBean.billDtlID).load();
        if (poHistory == null) {
            poHistory = createPOHistory(valueBean);
        }
        valueBean.setBaseInfo(poHistory, valueBean.getBillCurrencyID(), valueBean.getCTConditionBillDtlID());
        poHistory.setVendorID(valueBean.purchaseOrderHead.getVendorID());
        valueBean.setUnitQuantity(poHistory);
        saveHistory(valueBean, poHistory);
    }

    private static EMM_POHistory createPOHistory(POHValueData valueBean) throws Throwable {
        // Builds an in-memory EMM_POHistory table from the purchase-order form metadata, inserts
        // one row and assigns a fresh auto ID. The row is linked to the PO header (SOID) and line
        // (POID) but is not stored until saveHistory.
        DataTable dataTable = ERPDataTableUtil.generateDataTable(MM_PurchaseOrder.metaForm(valueBean.getMidContext()), "EMM_POHistory");
        int rowNum = dataTable.insert();
        Long oid = valueBean.getMidContext().getAutoID();
        dataTable.setLong("OID", oid);
        EMM_POHistory poHistory = new EMM_POHistory(dataTable, oid, rowNum);
        poHistory.setSOID(valueBean.getPOBillID());
        poHistory.setPOID(valueBean.getPOBillDtlID());
        return poHistory;
    }

    /**
     * Sets only the quantity; all amounts stay zero and beanPOHistory stays null.
     */
    public POH_POHistory(BigDecimal orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public BeanPOHistory getBeanPOHistory() {
        return beanPOHistory;
    }

    /**
     * checkSettlement runs before any calculation, so an invalid invoice throws before anything is
     * saved.
     */
    public POH_POHistory(POHValueBeanStockInvoice flowInvoice) throws Throwable {
        orderQuantity = flowInvoice.getBillQuantity();
        beanPOHistory = new BeanPOHistory(flowInvoice, flowInvoice.getCTConditionBillDtlID());
        checkSettlement(flowInvoice);
        // When the PO uses an estimated price, no calculation runs. The estimated fields then take
        // whatever calc values the bean already holds.
        if (!flowInvoice.getPOEstimatedPrice()) {
            if (flowInvoice.poh_GRIRMakeType == POH_eGRIRMakeType.B
                    || flowInvoice.poh_GRIRMakeType == POH_eGRIRMakeType.A) {
                // Return-type invoices skip all calculation.
                if (!flowInvoice.isReturnInvoiceType()) {
                    // This branch computes from amounts already settled, converted by
                    // getSettledIRMoney into the invoice currency.
                    if (flowInvoice.isInvoice() && !flowInvoice.isReturnInvoiceType()) {
                        if (flowInvoice.getBSItemCategoryCode().equalsIgnoreCase("D")
                                && !flowInvoice.getIsServiceInvoiceVerification()) {
                            beanPOHistory.calGRIRForIR_D_R(getSettledIRMoney(flowInvoice), flowInvoice.getBillMoney(),
                                    flowInvoice.getBillMoney_PO(), flowInvoice.getBillMoney_L());
                        }
                        else {
                            beanPOHistory.calGRIRForIR_R(orderQuantity, getSettledIRMoney(flowInvoice));
                        }
                    }
                    else if (!flowInvoice.isInvoice() && !flowInvoice.isReturnInvoiceType()) {// 发票校验
                        if (flowInvoice.getBSItemCategoryCode().equalsIgnoreCase("D")
                                && !flowInvoice.getIsServiceInvoiceVerification()) {
                            beanPOHistory.calGRIRForIR_D(getUnSettledMoney(flowInvoice));
                        }
                        else {
                            // Unless GRIR_B_Excess is set, invoicing more than the unsettled
                            // quantity throws, e.g. an unsettled quantity of 8 with an invoice
                            // quantity of 10.
                            if (!flowInvoice.GRIR_B_Excess && orderQuantity.compareTo(beanPOHistory.unSettled_Q()) > 0) {
                                throw new Exception("不允许超量开票");
                            }
                            beanPOHistory.calGRIRForIR(orderQuantity, getUnSettledMoney(flowInvoice),
                                    flowInvoice.getBillMoney(), flowInvoice.getBillMoney_PO(),
                                    flowInvoice.getBillMoney_L());
                        }
                    }
                }
            }
            else {
                throw new Exception("不支持的业务  " + this.toString());
            }
        }
        // These fields feed setGRIRMoney in saveInvoiceHistory, so they must be set before that
        // call.
        estimatedMoney = beanPOHistory.calcAmount;
        estimatedOrderMoney = beanPOHistory.calcPOCurrency;
        estimatedLocalMoney = beanPOHistory.calcLocal;
        saveInvoiceHistory(flowInvoice);
    }

    private void checkSettlement(POHValueBeanStockInvoice valueBean) throws Throwable {
        // With isInvoice set and a non-return type: quantity and local amount may not exceed the
        // settled totals. When the quantity equals the settled quantity, the local amount must
        // match the settled amount exactly.
        if (valueBean.isInvoice() && !valueBean.isReturnInvoiceType()) {
            if (beanPOHistory.settled_Q().compareTo(orderQuantity) < 0) {
                throw new Exception("冲销数量大于目前己开票数量");
            }
            if (beanPOHistory.moneySettled_L().compareTo(valueBean.getBillMoney_L()) < 0) {
                throw new Exception("冲销金额不允许大于己开票总额");
            }
            if (beanPOHistory.settled_Q().compareTo(orderQuantity) == 0
                    && beanPOHistory.moneySettled_L().compareTo(valueBean.getBillMoney_L()) != 0) {
                throw new Exception("全部冲销时金额也必须全额冲销");
            }
        }
        else if (valueBean.isInvoice() && valueBean.isReturnInvoiceType()) {
            if (beanPOHistory.settled_Q().compareTo(orderQuantity) < 0) {
                throw new Exception("后继数量大于己开票数量");
            }

            if (beanPOHistory.moneySettled_L().compareTo(valueBean.getBillMoney_L()) < 0) {
                throw new Exception("后继冲销金额不允许大于己开票总额");
            }

        }
        else if (valueBean.isReturnInvoiceType() && !valueBean.isInvoice()) {
            if (beanPOHistory.settled_Q().compareTo(orderQuantity) < 0) {
                throw new Exception("后继数量大于己开票数量");
            }

        }
    }

    private BigDecimal getUnSettledMoney(POHValueBeanStockInvoice valueBean) throws Throwable {
        // Picks the open amount in the invoice currency: PO amount for the PO currency, local
        // amount for the company currency, otherwise local ÷ rate at 2 decimals, e.g. 1000 ÷ 7.2 =
        // 138.89.
        if (valueBean.currencyID_PO.equals(valueBean.getBillCurrencyID())) {
            return beanPOHistory.unSettled_PO();
        }
        else if (valueBean.getBillCurrencyID().equals(valueBean.getCorpCurrencyID())) {
            return beanPOHistory.unSettled_L();
        }
        else {
            return beanPOHistory.unSettled_L().divide(valueBean.getBillExchangeRate(), 2, RoundingMode);
        }
    }

    private BigDecimal getSettledIRMoney(POHValueBeanStockInvoice valueBean) throws Throwable {
        // Uses the same currency selection as getUnSettledMoney, applied to the amounts already
        // settled.
        if (valueBean.getBillCurrencyID().equals(valueBean.currencyID_PO)) {
            return beanPOHistory.settled_IR_PO();
        }
        else if (valueBean.getBillCurrencyID().equals(valueBean.getCorpCurrencyID())) {
            return beanPOHistory.settled_IR_L();
        }
        else {
            return beanPOHistory.settled_IR_L().divide(valueBean.getBillExchangeRate(), 2, RoundingMode);
        }
    }

    /**
     * 更新发票货币
     * 
     * @param poHistory
     * @throws Throwable
     */
    private static void setInvoiceMoney(EMM_POHistory poHistory, BigDecimal money, BigDecimal money_PO, BigDecimal money_L)
            throws Throwable {
        // 发票币种
        poHistory.setVoucherCurrencyMoney(money);
        // 订单币种
        poHistory.setPOCurrencyMoney(money_PO);
        // 本位币
        poHistory.setCurrencyAmount(money_L);
    }

    /**
     * Writes the GR/IR triple in the same slot order as setInvoiceMoney.
     */
    private static void setGRIRMoney(EMM_POHistory poHistory, BigDecimal money, BigDecimal money_PO, BigDecimal money_L)
            throws Throwable {
        // 发票币种
        poHistory.setGRIRMoney(money);
        // 订单币种
        poHistory.setGRIRPOCurrencyMoney(money_PO);
        // 本位币
        poHistory.setGRIRLocalMoney(money_L);
    }

    private static void saveHistory(POHValueData valueBean, EMM_POHistory poHistory) throws Throwable {
        // Persists the row through the value bean under the MM_PurchaseOrder form key.
        valueBean.save(poHistory, "MM_PurchaseOrder");
    }

    static void transferPurchaseOrders(Map<Long, MM_PurchaseOrder> purchaseOrders) throws Throwable {
        // Runs the SRM_PurchaseOrder data transfer once per order, using that order's own document
        // context; an empty map does nothing.
        for (Map.Entry<Long, MM_PurchaseOrder> entry : purchaseOrders.entrySet()) {
            RichDocumentContext rContext = entry.getValue().document.getContext();
            new ExchangeDataFormula(rContext).transfer("", "SRM_PurchaseOrder");
        }
    }

    @Override
    public String toString() {
        // Also used in the exception message for an unsupported GR/IR make type.
        StringBuilder msg = new StringBuilder(100);
        msg.append("订单数量").append("=").append(orderQuantity);
        msg.append(";暂估金额").append("=").append(estimatedMoney);
        msg.append(";暂估订单").append("=").append(estimatedOrderMoney);
        msg.append(";暂估本币").append("=").append(estimatedLocalMoney);
        return msg.toString();
    }

}
