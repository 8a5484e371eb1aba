/*
 * Moves a receivable bill, and separately a payment requisition, through status codes as the
 * documents that reference it are saved, posted, cancelled or reversed. Saving an endorsement,
 * collection or discount takes a bill from status 1 to 21, 31 or 41, posting takes it on to 22, 32
 * or 42, and cancelling returns 21, 31 or 41 to 1. CancelPosting reverses the last posted step: it
 * sets the posted head's post status to 3, rolls the bill status back and inserts a change-detail
 * row of type 5 naming the reversed document. The remaining methods look up bill numbers and IDs,
 * copy a bill's fields into the current form, and derive from the current status which document
 * last moved a bill or requisition.
 */
package com.vellelia.erp.fi.bm;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.BM_ReceivableBillBook;
import com.vellelia.erp.billentity.BM_ReceivableBillChangeDtl;
import com.vellelia.erp.billentity.EBM_BillCollectionHead;
import com.vellelia.erp.billentity.EBM_BillDiscountHead;
import com.vellelia.erp.billentity.EBM_BillEndorsementHead;
import com.vellelia.erp.billentity.EBM_BillPay;
import com.vellelia.erp.billentity.EBM_ReceivableBillBook;
import com.vellelia.erp.billentity.EBM_ReceivableBillChangeDtl;
import com.vellelia.erp.billentity.EBM_Requisition;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class BillTransactionFormula extends EntityContextAction {

	public BillTransactionFormula(RichDocumentContext context) {
		super(context);
	}

	// 判断票据流转的单据是否已生成财务凭证
	public boolean isExistsVoucher(String formkey, Long selectedbillID) throws Throwable {
		// A null or zero ID is reported as already having a voucher, so callers get true without
		// any lookup.
		if ((selectedbillID == null) || (selectedbillID.equals(0L))) {
			return true;
		}

		return CommonBasis.hasMakeFIVch(this, formkey, selectedbillID);
	}

	// 保存时更新票据状态
	public void SaveFeedBackBillStatus(Long selectedbillID) throws Throwable {
		EBM_ReceivableBillBook objReceivableBillBook = EBM_ReceivableBillBook.loader(this.getMidContext())
				.SOID(selectedbillID).loadNotNull();

		// Only a bill in status 1 can be referenced; the new status depends on which form is
		// saving, and a form key matching none of the three leaves the status unchanged but still
		// saves the bill.
		if (objReceivableBillBook.getBillStatus() != 1) {
			throw new Exception("引用票据状态不符合要求，无法保存");
		}
		String MetaFormKey = this.getRichDocument().getMetaForm().getKey();//保存当前业务的表单Key

		if (MetaFormKey.equals("BM_BillEndorsement")) {
			objReceivableBillBook.setBillStatus(21);
		} else if (MetaFormKey.equals("BM_BillCollection")) {
			objReceivableBillBook.setBillStatus(31);
		} else if (MetaFormKey.equalsIgnoreCase("BM_BillDiscount")) {
			objReceivableBillBook.setBillStatus(41);
		}
		this.save(objReceivableBillBook, BM_ReceivableBillBook.class.getSimpleName());

	}

	// 过账时更新票据状态
	public void PostFeedBackBillStatus(Long selectedbillID) throws Throwable {
		EBM_ReceivableBillBook objReceivableBillBook = EBM_ReceivableBillBook.loader(this.getMidContext())
				.SOID(selectedbillID).loadNotNull();
		int currentStatus = objReceivableBillBook.getBillStatus();
		String MetaFormKey = this.getRichDocument().getMetaForm().getKey();// 保存当前业务的表单Key

		// Each form may only post from the status its own save set, e.g. a collection posts 31 to
		// 32; any other pairing, such as an endorsement meeting a bill at 31, throws before
		// anything is saved.
		if (MetaFormKey.equals("BM_BillEndorsement") && currentStatus == 21) {
			objReceivableBillBook.setBillStatus(22);
		} else if (MetaFormKey.equals("BM_BillCollection") && currentStatus == 31) {
			objReceivableBillBook.setBillStatus(32);
		} else if (MetaFormKey.equalsIgnoreCase("BM_BillDiscount") && currentStatus == 41) {
			objReceivableBillBook.setBillStatus(42);
		} else {
			throw new Exception("引用票据状态不符合要求，无法过账");
		}
		this.save(objReceivableBillBook, BM_ReceivableBillBook.class.getSimpleName());
	}

	// 取消业务时恢复票据状态
	public void CanceledFeedBackBillStatus(Long selectedbillID) throws Throwable {
		EBM_ReceivableBillBook objReceivableBillBook = EBM_ReceivableBillBook.loader(this.getMidContext())
				.SOID(selectedbillID).loadNotNull();

		int currentStatus = objReceivableBillBook.getBillStatus();
		// Only the three saved-but-not-posted statuses can be cancelled back to 1; a bill at 22,
		// 32 or 42 is rejected here and goes through CancelPosting instead.
		if (currentStatus != 21 && currentStatus != 31
				&& currentStatus != 41 ) {
				
			throw new Exception("引用票据状态不符合要求，无法取消业务，请检查");
		}
		objReceivableBillBook.setBillStatus(1);
		this.save(objReceivableBillBook, BM_ReceivableBillBook.class.getSimpleName());
	}

	// 冲销过账并更新票据状态
	public void CancelPosting(Long selectedbillID, Long PostingDate, Long companyCodeID, Long TransactionDate) throws Throwable {
		EBM_ReceivableBillBook objReceivableBillBook = EBM_ReceivableBillBook.loader(this.getMidContext())
				.SOID(selectedbillID).loadNotNull();
		
		int currentStatus = objReceivableBillBook.getBillStatus();
		// revertTransactionType starts as the current status, but each accepted branch below
		// overwrites it with the status the bill is rolled back to.
		int revertTransactionType = currentStatus;
		String revertBillKey = "";
		Long revertBillID = 0L;				
		
		// 末次状态只能是流转前状态和过账状态
		if (!(currentStatus == 1 || currentStatus == 22
				|| currentStatus == 32 || currentStatus == 42)) {
			throw new Exception("该票据发生的业务不是过账状态不需要冲销！");
		}

		// A bill at status 1 has no posted movement yet, so the registration itself is the
		// reversed document and the bill drops to 0.
		if (currentStatus == 1)
		{
			revertTransactionType = 0;
			revertBillKey = "BM_ReceivableBillBook";
			revertBillID = selectedbillID;
		}

		// Worked case: a bill at 22 rolls back to 1, its endorsement head with post status 2 is
		// set to 3 and saved, and that head's SOID becomes the reversed document ID.
		if (currentStatus == 22) {
			revertTransactionType = 1;
			revertBillKey = "BM_BillEndorsement";
			// The posted head is found by selected bill ID, and the reverted document ID is that head's
			// SOID. If no head exists, loadNotNull stops the call before the bill status changes.
			EBM_BillEndorsementHead hBillEndorsement= EBM_BillEndorsementHead.loader(this.getMidContext())
					.SelectedBillID(selectedbillID).PostStatus(2).loadNotNull();		
			revertBillID =hBillEndorsement.getSOID();					
			hBillEndorsement.setPostStatus(3);
			this.save(hBillEndorsement, "BM_BillEndorsement");
		}

		// Collection and discount follow the same pattern with 32 and 42, each marking its own
		// posted head and rolling the bill back to 1.
		if (currentStatus == 32) {
			revertTransactionType = 1;
			revertBillKey = "BM_BillCollection";
			EBM_BillCollectionHead hBillCollection= EBM_BillCollectionHead.loader(this.getMidContext())
					.SelectedBillID(selectedbillID).PostStatus(2).loadNotNull();		
			revertBillID =hBillCollection.getSOID();					
			hBillCollection.setPostStatus(3);
			this.save(hBillCollection, "BM_BillCollection");
		}

		if (currentStatus == 42) {
			revertTransactionType = 1;
			revertBillKey = "BM_BillDiscount";
			EBM_BillDiscountHead hBillDiscount= EBM_BillDiscountHead.loader(this.getMidContext())
					.SelectedBillID(selectedbillID).PostStatus(2).loadNotNull();		
			revertBillID =hBillDiscount.getSOID();					
			hBillDiscount.setPostStatus(3);
			this.save(hBillDiscount, "BM_BillDiscount");
		}
		
		if (revertBillID == 0 || revertBillKey == "") { //如果未获得当时单据ID置则不允许操作
			return;
		}
		
		objReceivableBillBook.setBillStatus(revertTransactionType);
		this.save(objReceivableBillBook, BM_ReceivableBillBook.class.getSimpleName());

		// 生成应收票据动态表
		String strMetaFormKey = ERPMetaFormUtil.getSourceKey(this.getRichDocument().getMetaForm());
		Long intchangebillID = this.getDocument().getID();

		// 取Company期间、年度
		PeriodFormula periodFormula = new PeriodFormula(this);
		// The fiscal period and year come from the company code passed in by the caller, not from
		// the bill's own company code.
		int FiscalPeriod = periodFormula.getPeriodByCompanyCodeDate(companyCodeID, PostingDate);
		int FiscalYear = periodFormula.getYearByCompanyCodeDate(companyCodeID, PostingDate);

		BM_ReceivableBillChangeDtl RecChangeDtl = this.newBillEntity(BM_ReceivableBillChangeDtl.class);
		EBM_ReceivableBillChangeDtl Rec_dtl = RecChangeDtl.newEBM_ReceivableBillChangeDtl();

		Rec_dtl.setClientID(this.getClientID());
		Rec_dtl.setCompanyCodeID(companyCodeID); // 获取收票单主表公司代码
		Rec_dtl.setFiscalPeriod(FiscalPeriod);
		Rec_dtl.setFiscalYear(FiscalYear);
		Rec_dtl.setPostingDate(PostingDate);
		Rec_dtl.setReceivableBillID(selectedbillID);
		// A reversal row always has type 5 and IsRevert 1, with the revert key and ID pointing at
		// the reversed document and the change key and ID at the current one; a new row is
		// inserted on each call, never updated.
		Rec_dtl.setTransactionType(5);
		Rec_dtl.setTransactionOperatorID(this.getUserID());
		Rec_dtl.setTransactionDate(TransactionDate);
		Rec_dtl.setChangeBillKey(strMetaFormKey); // 单据KEY
		Rec_dtl.setChangeBillID(intchangebillID);
		
		Rec_dtl.setRevertBillKey(revertBillKey);
		Rec_dtl.setRevertBillID(revertBillID);
		Rec_dtl.setIsRevert(1);

		save(RecChangeDtl);
	}
	
	// 冲销付款申请过账并更新状态
	public void CancelPayPosting(Long selectedbillID, int revertBillStatus) throws Throwable {
		EBM_Requisition objRequisition = EBM_Requisition.loader(this.getMidContext())
				.SOID(selectedbillID).loadNotNull();
		
		int currentStatus = objRequisition.getBillStatus();
		int revertTransactionType = currentStatus;
		String revertBillKey = "";
		Long revertBillID  = null;		
		
		// 末次状态只能是流转前状态和过账状态
		if (!(currentStatus == 2 || currentStatus == 11)) {
			throw new Exception("该票据发生的业务不是过账状态不需要冲销！");
		}

		if (currentStatus == 2)
		{
			revertTransactionType = 1;
			revertBillKey = "BM_Requisition";
			revertBillID =selectedbillID;
		}
		
		// For status 11, the payment that selects this requisition with post status 2 is set to 3
		// and saved before the requisition status drops to 2.
		if (currentStatus == 11) {
			revertTransactionType = 2;
			revertBillKey = "BM_BillPay";
			EBM_BillPay hBillPay= EBM_BillPay.loader(this.getMidContext())
					.SelectedBillID(selectedbillID).PostStatus(2).loadNotNull();		
			revertBillID =selectedbillID;					
			hBillPay.setPostStatus(3);
			this.save(hBillPay, "BM_BillPay");
		}
		
		if (revertBillID == null || revertBillKey == "") { //如果未获得当时单据ID置则不允许操作
			return;
		}
		
		objRequisition.setBillStatus(revertTransactionType);
		this.save(objRequisition, "BM_Requisition");
	}

	/**
	 * Looks the bill up by BillID rather than SOID and returns its document number.
	 */
	public String getBillNumber(Long SelectedBillID) throws Throwable {
		return BM_ReceivableBillBook.loader(this.getMidContext()).BillID(SelectedBillID).loadNotNull()
				.getDocumentNumber();
	}

	/**
	 * Uses load rather than loadNotNull so that an unknown number is rejected with its own
	 * message.
	 */
	public Long getBillIDByBillNumber(String BillNumber) throws Throwable {

		BM_ReceivableBillBook mmReceivable = BM_ReceivableBillBook.loader(this.getMidContext()).BillNumber(BillNumber)
				.load();

		if (mmReceivable == null) {

			throw new Exception("票据号不存在");
		}

		return mmReceivable.getBillID();
	}
	
	@FunctionSetValue
	public void BM_ReceivableBillBook(Long BillID) throws Throwable {
		
		// IDs of zero or below leave the form as it is; otherwise each header field of the current
		// form takes the bill's value of the same name.
		if(BillID <= 0){
    		return;
    	}
		
    	BM_ReceivableBillBook mmReceivableBillBook = BM_ReceivableBillBook.loader(this.getMidContext()).BillID(BillID).loadNotNull();
    	RichDocument proxyDoc = this.getMidContext().getRichDocument();
		proxyDoc.setHeadFieldValue("BillNumber", mmReceivableBillBook.getBillNumber());
		proxyDoc.setHeadFieldValue("ReceiveDate", mmReceivableBillBook.getReceiveDate());
		proxyDoc.setHeadFieldValue("CustomerID", mmReceivableBillBook.getCustomerID());
		proxyDoc.setHeadFieldValue("BMBillTypeID", mmReceivableBillBook.getBMBillTypeID());
		proxyDoc.setHeadFieldValue("BillStatus", mmReceivableBillBook.getBillStatus());
		proxyDoc.setHeadFieldValue("IssuingDate", mmReceivableBillBook.getIssuingDate());
		proxyDoc.setHeadFieldValue("CompanyCodeID", mmReceivableBillBook.getCompanyCodeID());
		proxyDoc.setHeadFieldValue("DrawerName", mmReceivableBillBook.getDrawerName());
		proxyDoc.setHeadFieldValue("DrawerBankName", mmReceivableBillBook.getDrawerBankName());
		proxyDoc.setHeadFieldValue("DraweeName", mmReceivableBillBook.getDraweeName());
		proxyDoc.setHeadFieldValue("DraweeBankName", mmReceivableBillBook.getDraweeBankName());
		proxyDoc.setHeadFieldValue("DueDate", mmReceivableBillBook.getDueDate());
		proxyDoc.setHeadFieldValue("CanNotTrasnfer", mmReceivableBillBook.getCanNotTrasnfer());
		proxyDoc.setHeadFieldValue("Amount", mmReceivableBillBook.getAmount());
		proxyDoc.setHeadFieldValue("CurrencyID", mmReceivableBillBook.getCurrencyID());
	}
	
	/**
	 * Maps the current bill status to the form key CancelPosting would record for it: 1 to the
	 * registration, 22, 32 and 42 to endorsement, collection and discount; any other status,
	 * including 21, 31 and 41, gives an empty string.
	 */
	public String  getChangeBillKey(Long selectedbillID) throws Throwable {
  
		EBM_ReceivableBillBook objReceivableBillBook = EBM_ReceivableBillBook.loader(this.getMidContext())
					.SOID(selectedbillID).loadNotNull();
			
		int currentStatus = objReceivableBillBook.getBillStatus();
			
		if (currentStatus == 1)
		{
			return "BM_ReceivableBillBook";
		}
		else if (currentStatus == 22){
			
			return "BM_BillEndorsement";
		}
		else if (currentStatus == 32){
			
			return "BM_BillCollection";
		}
		else if (currentStatus == 42){
			
			return "BM_BillDiscount";
		}
		return "";
	}
	
	/**
	 * Companion to getChangeBillKey that returns the matching document ID; here the head lookups
	 * do not filter on post status, and statuses outside 1, 22, 32 and 42 give 0.
	 */
	public Long  getChangeBillID(Long selectedbillID) throws Throwable {
		  
		EBM_ReceivableBillBook objReceivableBillBook = EBM_ReceivableBillBook.loader(this.getMidContext())
					.SOID(selectedbillID).loadNotNull();
			
		int currentStatus = objReceivableBillBook.getBillStatus();
			
		if (currentStatus == 1)
		{
			return selectedbillID;
		}
		else if (currentStatus == 22){
			
			return EBM_BillEndorsementHead.loader(this.getMidContext()).SelectedBillID(selectedbillID).loadNotNull().getSOID();
		}
		else if (currentStatus == 32){
			
			return EBM_BillCollectionHead.loader(this.getMidContext()).SelectedBillID(selectedbillID).loadNotNull().getSOID();
		}
		else if (currentStatus == 42){
			
			return EBM_BillDiscountHead.loader(this.getMidContext()).SelectedBillID(selectedbillID).loadNotNull().getSOID();
		}
		return 0L;
	}
	
	/**
	 * Same mapping for requisitions: status 2 points at the requisition itself and 11 at the
	 * payment; anything else gives an empty key.
	 */
	public String  getPayChangeBillKey(Long selectedbillID) throws Throwable {
	  	  
		EBM_Requisition objRequisition = EBM_Requisition.loader(this.getMidContext())
					.SOID(selectedbillID).loadNotNull();
			
		int currentStatus = objRequisition.getBillStatus();
			
		if (currentStatus == 2)
		{
			return "BM_Requisition";
		}
		else if (currentStatus == 11){
			
			return "BM_BillPay";
		}

		return "";
	}
	
	/**
	 * Returns the ID that goes with getPayChangeBillKey, looking up the payment with post status 2
	 * for status 11; other statuses give 0.
	 */
	public Long  getPayChangeBillID(Long selectedbillID) throws Throwable {
	  	  
		EBM_Requisition objRequisition = EBM_Requisition.loader(this.getMidContext())
					.SOID(selectedbillID).loadNotNull();
			
		int currentStatus = objRequisition.getBillStatus();
			
		if (currentStatus == 2)
		{
			return selectedbillID;
		}
		else if (currentStatus == 11){
			
			return EBM_BillPay.loader(this.getMidContext()).SelectedBillID(selectedbillID)
					.PostStatus(2).loadNotNull().getSOID();
		}

		return 0L;
	}

}
