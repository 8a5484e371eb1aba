/*
 * Records each receivable-bill movement in the change-detail table, using the document currently
 * in context. Each of the four public entry points parses that document as a registration,
 * endorsement, collection or discount. Each one picks a transaction type code from the document's
 * status and passes the selected bill ID, the two dates and the code to SavetoRecBillChangeDtl.
 * That method converts the posting date into a fiscal period and year for the bill's company code.
 * It then either inserts a detail row or updates the one matching the current document's ID,
 * source form key and transaction type.
 */
package com.vellelia.erp.fi.bm;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BM_BillCollection;
import com.vellelia.erp.billentity.BM_BillDiscount;
import com.vellelia.erp.billentity.BM_BillEndorsement;
import com.vellelia.erp.billentity.BM_ReceivableBillBook;
import com.vellelia.erp.billentity.BM_ReceivableBillChangeDtl;
import com.vellelia.erp.billentity.EBM_ReceivableBillBook;
import com.vellelia.erp.billentity.EBM_ReceivableBillChangeDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class BM_ReceivableBillChangeFormula extends EntityContextAction {

    public BM_ReceivableBillChangeFormula(RichDocumentContext context) {
        super(context);
    }

    /**
     * The registration document is itself the bill, so its own bill ID is recorded and its receive
     * date serves as the posting date; the type stays 0 unless the bill status is 1, which gives
     * 1.
     */
    public void ReceivableBillRegistration() throws Throwable {
        // 取单据
        BM_ReceivableBillBook objBill = BM_ReceivableBillBook.parseDocument(this.getDocument());
        Long selectBillID = objBill.getBillID();
        Long postDate = objBill.getReceiveDate();

        int TransactionType = 0;
        Long TransactionDate = objBill.getTransactionDate();

        if (objBill.getBillStatus() == 1) {
            TransactionType = 1;
        }

        SavetoRecBillChangeDtl(selectBillID, postDate, TransactionType, TransactionDate);
    }

    public void ReceivableBillEndorsement() throws Throwable {
        // 取单据
        BM_BillEndorsement objBill = BM_BillEndorsement.parseDocument(this.getDocument());

        Long selectBillID = objBill.getSelectedBillID();
        Long postDate = objBill.getPostingDate();
        Long TransactionDate = objBill.getTransactionDate();

        // Type 21 is used unless the post status is 2, which gives 22; because the type is part of
        // the lookup key below, saving and then posting the same endorsement leaves two detail
        // rows, one with 21 and one with 22.
        int TransactionType = 21;
        if (objBill.getPostStatus() == 2) {
            TransactionType = 22;
        }

        SavetoRecBillChangeDtl(selectBillID, postDate, TransactionType, TransactionDate);
    }

    public void ReceivableCollection() throws Throwable {
        // 取单据
        BM_BillCollection objBill = BM_BillCollection.parseDocument(this.getDocument());

        Long selectBillID = objBill.getSelectedBillID();
        Long postDate = objBill.getPostingDate();
        Long TransactionDate = objBill.getTransactionDate();

        // Same scheme as the endorsement: 31, or 32 once the post status is 2.
        int TransactionType = 31;
        if (objBill.getPostStatus() == 2) {
            TransactionType = 32;
        }
        SavetoRecBillChangeDtl(selectBillID, postDate, TransactionType, TransactionDate);
    }

    public void ReceivableBillDiscount() throws Throwable {
        // 取单据
        BM_BillDiscount objBill = BM_BillDiscount.parseDocument(this.getDocument());
        Long selectBillID = objBill.getSelectedBillID();
        Long postDate = objBill.getPostingDate();
        Long TransactionDate = objBill.getTransactionDate();

        // Same scheme again: 41, or 42 once the post status is 2.
        int TransactionType = 41;
        if (objBill.getPostStatus() == 2) {
            TransactionType = 42;
        }
        SavetoRecBillChangeDtl(selectBillID, postDate, TransactionType, TransactionDate);
    }

    // 接口——生成应收票据动态信息表
    public void SavetoRecBillChangeDtl(Long selectBillID, Long postDate, int TransactionType, Long TransactionDate) throws Throwable {
        // The bill is loaded by the selected ID only to find its company code, whose period type
        // drives the fiscal period and year conversion below.
        EBM_ReceivableBillBook objRecBill = EBM_ReceivableBillBook.loader(this.getMidContext()).SOID(selectBillID).loadNotNull();
        BK_CompanyCode objCC = BK_CompanyCode.loader(this.getMidContext()).SOID(objRecBill.getCompanyCodeID()).loadNotNull();
        // 过账日期转成会计期,会计年
        PeriodFormula periodFormula = new PeriodFormula(this);
        int FiscalPeriod = periodFormula.getPeriodByDate(objCC.getPeriodTypeID(), postDate);
        int FiscalYear = periodFormula.getYearByDate(objCC.getPeriodTypeID(), postDate);

        // The source key and ID of the current document identify which business document produced
        // the row; together with the transaction type they decide between insert and update.
        String strMetaFormKey = ERPMetaFormUtil.getSourceKey(this.getRichDocument().getMetaForm());
        Long intchangebillID = this.getDocument().getID();

        // 判断该单据号是否存在动态表，有更新，无，新增
        EBM_ReceivableBillChangeDtl UpdateRecBillDtl =
                EBM_ReceivableBillChangeDtl.loader(this.getMidContext()).ChangeBillID(intchangebillID).TransactionType(TransactionType).ChangeBillKey(strMetaFormKey).load();

        if (UpdateRecBillDtl == null) {// 动态信息未记录，插入
            BM_ReceivableBillChangeDtl RecChangeDtl = this.newBillEntity(BM_ReceivableBillChangeDtl.class);
            EBM_ReceivableBillChangeDtl Rec_dtl = RecChangeDtl.newEBM_ReceivableBillChangeDtl();

            Rec_dtl.setClientID(this.getClientID());
            Rec_dtl.setCompanyCodeID(objRecBill.getCompanyCodeID()); // 获取收票单主表公司代码
            Rec_dtl.setFiscalPeriod(FiscalPeriod);
            Rec_dtl.setFiscalYear(FiscalYear);
            Rec_dtl.setPostingDate(postDate);
            Rec_dtl.setReceivableBillID(selectBillID);
            Rec_dtl.setTransactionType(TransactionType);
            Rec_dtl.setTransactionOperatorID(this.getUserID());
            Rec_dtl.setTransactionDate(TransactionDate);
            Rec_dtl.setChangeBillKey(strMetaFormKey); // 单据KEY
            Rec_dtl.setChangeBillID(intchangebillID);

            save(RecChangeDtl);
        }
        else { // 已有动态信息，更新
            // An existing row only has its period, dates and operator refreshed; company code,
            // bill ID, type and keys stay as first written, so rerunning the same document with a
            // new posting date moves the row to the new fiscal period rather than adding one.
            UpdateRecBillDtl.setFiscalPeriod(FiscalPeriod);
            UpdateRecBillDtl.setFiscalYear(FiscalYear);
            UpdateRecBillDtl.setPostingDate(postDate);
            UpdateRecBillDtl.setTransactionOperatorID(this.getUserID());
            UpdateRecBillDtl.setTransactionDate(TransactionDate);

            save(UpdateRecBillDtl, BM_ReceivableBillChangeDtl.class.getSimpleName());
        }
    }
}
