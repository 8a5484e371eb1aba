/*
 * Builds FI vouchers for payment documents and clears the open items selected on them. save()
 * reads an FI_Payment, creates a voucher head and a bank line through FIVoucher, then picks one
 * clearing strategy and runs it over the selected open item lines; it locks their vouchers and
 * releases them in a finally block. saveNewTypePayment() handles FI_NewTypePayment in one of two
 * modes. It either creates or updates the related voucher, runs macro-loaded enhancements, saves
 * it and writes the number back to the payment, or it clears the already posted related voucher
 * line against the selected items. Both methods publish their result through context parameters.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.function.CopyControl;
import com.vellelia.erp.billentity.EFI_OpenItemSelectDtl;
import com.vellelia.erp.billentity.EFI_Payment;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.FI_NewTypePayment;
import com.vellelia.erp.billentity.FI_Payment;
import com.vellelia.erp.billentity.FI_PostingKey;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.openitem.AbstractVoucherClear;
import com.vellelia.erp.fi.openitem.IPaymentSaveEnhancement;
import com.vellelia.erp.fi.openitem.PartialPaymentClear;
import com.vellelia.erp.fi.openitem.ResidualItemClear;
import com.vellelia.erp.fi.openitem.StandardClear;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Works on the document held by the rich document context passed to the constructor; every method
 * reads and saves entities through getMidContext().
 */
public class PaymentFormula extends EntityContextAction {
	
	public PaymentFormula(RichDocumentContext _context) {
		super(_context);
	}

	/*钩子*/
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void save() throws Throwable {
		// Reads the payment header and its sub-tables from the current document context.
		FI_Payment payment = FI_Payment.parseEntity(getMidContext());
		FIVoucher voucher = new FIVoucher(this.getMidContext());
		//创建凭证信息 Create Voucher Header
		Long companyCodeID = payment.getCompanyCodeID();
		Long voucherTypeID = payment.getVoucherTypeID();
		Long documentDate = payment.getDocumentDate();
		Long postingDate = payment.getPostingDate();
		Long translationDate = payment.getTranslationDate();
		Long currencyID = payment.getCurrencyID();
		BigDecimal firstExchangeRate = payment.getFirstExchangeRate();
		String billTypeCode = payment.getBillTypeCode();
		// Must run before getFIVoucher(), which returns the head this call creates.
		voucher.makeVchHead(billTypeCode, companyCodeID, voucherTypeID, documentDate, postingDate, translationDate, currencyID, firstExchangeRate);
		FI_Voucher vou = voucher.getFIVoucher();
		// Copies payment header fields onto the new voucher head row using the
		// "FI_Payment2FI_Voucher" map.
		ERPMapUtil.mapFieldsNoChanged("FI_Payment2FI_Voucher", "EFI_Payment", 
				vou.document, vou.getOID(), payment.document, payment.getOID());
		//银行账户位 Bank Account Line Item
		Long bankAccountID = payment.getBankAccountID();// G/L Account
		BigDecimal bankMoney = payment.getBankMoney();
		int bankDirection = payment.getBankDirection();
		// Posting key "40" is used for bank direction 1 and "50" for any other value, so a
		// direction of -1 yields "50". The key is loaded even when no bank line is created.
		FI_PostingKey fiBankPostingKey = FI_PostingKey.loader(this.getMidContext()).Code(bankDirection == 1 ? "40" : "50").load();
		// A bank line is added only when a bank G/L account is set, i.e. its ID is above 0.
		if(bankAccountID > 0) {
			voucher.newVoucherDtlAll_Posting(bankAccountID, bankDirection, fiBankPostingKey.getOID(), bankMoney);
			// getFIVoucherDtl() returns the line just added, so the field mapping targets the bank
			// line's OID.
			EFI_VoucherDtl_Entry voucherDtl = voucher.getFIVoucherDtl();
			ERPMapUtil.mapFieldsNoChanged("FI_Payment2FI_Voucher", "EFI_Payment", 
					vou.document, voucherDtl.getOID(), payment.document, payment.getOID());
		}
		//清账 Clearing
		boolean isStandard = payment.getIsStandard() == 1;
		boolean isPartialPayment = payment.getIsPartialPayment() == 1;
		boolean isResidualItem = payment.getIsResidualItem() == 1;
		
		// Only partial payments leave the voucher unflagged as a clearing document.
		vou.setIsClearingDocument(isPartialPayment ? 0 : 1);
		// 标准清账
		AbstractVoucherClear clear = null;
		// The flags are checked in order, so if several are set, standard clearing wins over
		// partial payment and residual item.
		if(isStandard) {
			clear = new StandardClear(this.getMidContext());
		}
		// 部分付款
		else if(isPartialPayment) {
			clear = new PartialPaymentClear(this.getMidContext());
		}
		// 剩余项清账
		else if(isResidualItem) {
			clear = new ResidualItemClear(this.getMidContext());
		}
		
		// When no mode flag is set, this fails before any locks are taken.
		if(clear == null) {
			throw new Exception("不支持的清账方式！");
		}
		clear.setClearingCurrencyID(currencyID);
		clear.setClearingDate(postingDate);
		clear.setClearingYear(payment.getFiscalYear());
		clear.setClearingPeriod(payment.getFiscalPeriod());
		String openItemAccountType = payment.getOpenItemAccountType();
		// "D" selects customer clearing and "K" vendor clearing. Any other value, including null,
		// falls back to account clearing, because equalsIgnoreCase is called on the literal.
		String clearingObjectType = AbstractVoucherClear.AccountClear;
		if("D".equalsIgnoreCase(openItemAccountType)) {
			clearingObjectType = AbstractVoucherClear.CustomerClear;
		}
		else if("K".equalsIgnoreCase(openItemAccountType)) {
			clearingObjectType = AbstractVoucherClear.VendorClear;
		}
		clear.setClearingObjectType(clearingObjectType);
		clear.setCompanyCodeID(companyCodeID);
		clear.setLedgerID(vou.getLedgerID());
		// Incoming payments use EINGZAHL/FBZ1. Only the FI_OutgoingPayment bill type switches to
		// AUSGZAHL/FBZ2.
		String clearProcedureCode = "EINGZAHL";
		String tCode = "FBZ1";
		// AUSGZAHL
		if("FI_OutgoingPayment".equalsIgnoreCase(billTypeCode)) {
			clearProcedureCode = "AUSGZAHL";
			tCode = "FBZ2";
		}
		clear.setClearingProcedureCode(clearProcedureCode);
		clear.setTansactionCode(tCode);
		// The clearing run writes its lines into the voucher built above rather than starting a
		// new one.
		clear.setNewVoucher(voucher);
		List<EFI_OpenItemSelectDtl> selectDtls = payment.efi_openItemSelectDtls();
		// An empty selection stops here before any lock. It is thrown as an Error, so a caller
		// catching only Exception does not catch it.
		if(selectDtls == null || selectDtls.size()==0) throw new Error("请选择未清项");
		try {
			// The first pass loads and locks every selected line and fills two index-aligned
			// lists, line and clearing amount, for setNeedUpdateLeftMoney. The second pass then
			// clears each line. Both lists must stay parallel.
			List<EFI_VoucherDtl> dtls1 = new ArrayList<EFI_VoucherDtl>(selectDtls.size());
			List<BigDecimal> moneys1 = new ArrayList<BigDecimal>(selectDtls.size());
			for(EFI_OpenItemSelectDtl selectDtl : selectDtls) {
				Long voucherDtlID = selectDtl.getOpenItemID();
				EFI_VoucherDtl voucherDtl = EFI_VoucherDtl.load(getMidContext(), voucherDtlID);
				clear.addLock(voucherDtl.getSOID(), "收付款");
				BigDecimal money = selectDtl.getClearingMoney();
				dtls1.add(voucherDtl);
				moneys1.add(money);
			}
			clear.setNeedUpdateLeftMoney(dtls1, moneys1);
			for(EFI_OpenItemSelectDtl selectDtl : selectDtls) {
				Long voucherDtlID = selectDtl.getOpenItemID();
				BigDecimal money = selectDtl.getClearingMoney();
				EFI_VoucherDtl voucherDtl = EFI_VoucherDtl.load(getMidContext(), voucherDtlID);
				// Each line is reloaded and cleared with its selected amount; the payment's cash
				// flow item is passed along.
				clear.clearOneDtl(voucherDtl, 0, money, payment.getCashFlowItemID(), true);
			}
			// The new voucher is saved only after every selected line has been cleared, and the
			// history is recorded after that.
			clear.saveNewVoucher(payment.getCashFlowItemID());//新凭证
			clear.saveHistory();//记录历史
			
		} finally {
			// Runs even when clearing throws, so the locks added above are always released; clear
			// is non-null here because of the earlier check.
			clear.unLock();//解锁
		}
		// Exposes the new voucher's number and ID to the caller through context parameters.
		getMidContext().setParas("LastDocumentNumber", vou.getDocumentNumber());
		getMidContext().setParas("LastDocumentID", vou.getOID());
		
	}
	
	//收付款单：生成或更新凭证后保存；已选择未清项时直接做清账
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void saveNewTypePayment() throws Throwable{
		// efi_payment() gives the sub-table row that is later copied onto the voucher head and
		// bank line by CopyControl.
		FI_NewTypePayment payment = FI_NewTypePayment.parseEntity(getMidContext());
		EFI_Payment paymentSub = payment.efi_payment();
		Long companyCodeID = payment.getCompanyCodeID();
		Long voucherTypeID = payment.getVoucherTypeID();
		Long documentDate = payment.getDocumentDate();
		Long postingDate = payment.getPostingDate();
		int fiscalPeriod = payment.getFiscalPeriod();
		Long translationDate = payment.getTranslationDate();
		Long currencyID = payment.getCurrencyID();
		BigDecimal firstExchangeRate = payment.getFirstExchangeRate();
		String billTypeCode = payment.getBillTypeCode();
		String documentNumber = payment.getDocumentNumber();
		String headerText = payment.getHeaderText();
		Long relationVoucherID = payment.getRelationVoucherID();
		Long bankBusinessAreaID = payment.getBankBusinessAreaID();
		Long bankProfitCenterID = payment.getBankProfitCenterID();
		BigDecimal bankMoney = payment.getBankMoney();
		Long bankCashFlowItemID = payment.getBankCashFlowItemID();
		Long bankValueDate = payment.getBankValueDate();
		String bankItemText = payment.getBankItemText();
		Long bankAccountID = payment.getBankAccountID();// G/L Account
		String openItemAccountType = payment.getOpenItemAccountType();//账簿类型
		Long openItemAccountID = payment.getOpenItemAccountID();//账簿号码,默认取GLAccountID
		// The party defaults to a G/L account given by OpenItemAccountID. "D" and "K" replace the
		// ID with the customer or vendor ID, and the type string is passed to
		// newVoucherDtlAll_AccountType.
		String openItemAmmountType = "GL";
		if("D".equalsIgnoreCase(openItemAccountType)) {
			openItemAmmountType = "Customer";
			openItemAccountID = payment.getOpenItemCustomerID();
		}else if("K".equalsIgnoreCase(openItemAccountType)){
			openItemAmmountType = "Vendor";
			openItemAccountID = payment.getOpenItemVendorID();
		}
		
		List<EFI_OpenItemSelectDtl> selectDtls = payment.efi_openItemSelectDtls();
		// True only when the clearing status is 1 and at least one open item is selected. That
		// case skips voucher creation and goes straight to the clearing branch.
		boolean nothingToClear = TypeConvertor.toInteger(payment.getClearingStatus()) == 1 && selectDtls.size()>0;
		
		if (!nothingToClear) {
			
			FI_Voucher vou = null;
			// 1 新建凭证
			if(relationVoucherID > 0 && payment.getVoucherStatus() == 1){
				// 当关联有凭证号，且凭证未保存时，更新字段值到相应表头、明细
				vou = FI_Voucher.load(getMidContext(), relationVoucherID);
				// Taken when a related voucher exists and the payment's voucher status is 1. Only
				// document date, header text and exchange rate are updated on the head; posting
				// date, currency and company are left as they were.
				vou.setDocumentDate(documentDate);
				vou.setHeaderText(headerText);
				vou.setFirstExchangeRate(firstExchangeRate);
				List<EFI_VoucherDtl_Entry> eFI_VoucherDtl_EntryList = vou.efi_voucherDtl_Entrys();
				for (EFI_VoucherDtl_Entry eFI_VoucherDtl_Entry : eFI_VoucherDtl_EntryList) {
					// A line with neither customer nor vendor, other than the related party line, is
					// treated as the bank line and gets the bank G/L account. Every other line gets
					// the open item party. All lines
					// receive the same bank amount and bank attributes.
					if ((eFI_VoucherDtl_Entry.getCustomerID() <= 0)
							&& (eFI_VoucherDtl_Entry.getVendorID() <= 0)
							&& !eFI_VoucherDtl_Entry.getOID().equals(payment.getRelationVoucherDtlID())) {
						eFI_VoucherDtl_Entry.setAccountID(bankAccountID);
					} else if (openItemAmmountType.equalsIgnoreCase("Customer")) {
						eFI_VoucherDtl_Entry.setCustomerID(openItemAccountID);
					} else if (openItemAmmountType.equalsIgnoreCase("Vendor")) {
						eFI_VoucherDtl_Entry.setVendorID(openItemAccountID);
					} else {
						eFI_VoucherDtl_Entry.setAccountID(openItemAccountID);
					}
					eFI_VoucherDtl_Entry.setBusinessAreaID(bankBusinessAreaID);
					eFI_VoucherDtl_Entry.setProfitCenterID(bankProfitCenterID);
					eFI_VoucherDtl_Entry.setMoney(bankMoney);
					eFI_VoucherDtl_Entry.setCashFlowItemID(bankCashFlowItemID);
					eFI_VoucherDtl_Entry.setValueDate(bankValueDate);
					eFI_VoucherDtl_Entry.setItemText(bankItemText);
				}
			}else{
				// Otherwise a new voucher is built from the payment header values.
				FIVoucher voucher = new FIVoucher(this.getMidContext());
				
				voucher.makeVchHead(billTypeCode, companyCodeID, voucherTypeID, documentDate, postingDate, translationDate, currencyID, firstExchangeRate);
				vou = voucher.getFIVoucher();
				// Overrides the period set by makeVchHead with the payment's own fiscal period,
				// and takes the document number from the payment.
				vou.setFiscalPeriod(fiscalPeriod);//期间号从收付款单获取
				vou.setDocumentNumber(documentNumber);
				vou.setReferenceNumber(payment.getReferenceNumber());
				vou.setPageNumber(payment.getPageNumber());
				vou.setHeaderText(headerText);
				vou.setCrossCpyCodeDocumentNumber(payment.getCrossCpyCodeDocumentNumber());
				vou.setVestKey(payment.getVestKey());
				vou.setBillVestKey(payment.getBillVestKey());
				vou.setStatus(1);
				vou.setIsNewPayment(1);
				// Copies row 0 of the payment sub-table onto the voucher head under the
				// FI_Payment/EFI_VoucherHead keys.
				CopyControl.copyValue(getMidContext(), paymentSub.rst, 0, "FI_Payment", vou.efi_voucherHead(), "EFI_VoucherHead");
				// 1.1 新建凭证分录
				// 1.1.1 银行分录
				int subBankDirection = payment.getBankDirection();
				// Same rule as in save(): key "40" for direction 1, "50" otherwise.
				FI_PostingKey fiBankPostingKey = FI_PostingKey.loader(this.getMidContext()).Code(subBankDirection == 1 ? "40" : "50").load();
				if(bankAccountID > 0l) {
					voucher.newVoucherDtlAll_Posting(bankAccountID, subBankDirection, fiBankPostingKey.getOID(), bankMoney);
					EFI_VoucherDtl_Entry voucherDtl = voucher.getFIVoucherDtl();
					
					voucherDtl.setBusinessAreaID(bankBusinessAreaID);
					voucherDtl.setProfitCenterID(bankProfitCenterID);
					voucherDtl.setValueDate(bankValueDate);
					voucherDtl.setItemText(bankItemText);
					voucherDtl.setAssignmentNumber(payment.getBankAssignmentNumber());
					voucherDtl.setCashFlowItemID(bankCashFlowItemID);
					CopyControl.copyValue(getMidContext(), paymentSub.rst, 0, "FI_Payment", voucherDtl, "EFI_VoucherDtl_Entry");
				}
				
				// 1.1.2 收付款分录
				if("FI_OutgoingPayment".equalsIgnoreCase(billTypeCode)){
					// Changing the direction here does not affect the bank line already posted.
					// For outgoing payments the party line gets direction (-1)*(-1) = 1. For
					// incoming payments it is the opposite of the bank direction, e.g. bank 1
					// gives party -1.
					subBankDirection = -1;
				}
				// The posting key for the party line is looked up by account type and the party
				// direction.
				Long paymentPostingKey = (new VoucherFormula(getMidContext())).getPostingKeyID(openItemAccountType, true, false, (-1)*subBankDirection);
				// The party line carries the full bank amount, with a zero second ID argument.
				voucher.newVoucherDtlAll_AccountType(openItemAmmountType, openItemAccountID, Long.valueOf(0L), ((-1)*subBankDirection), bankMoney,paymentPostingKey);
				
				payment.setRelationVoucherID(vou.getOID());
				// Called after the party line is added, so the stored line ID points to the party
				// line, which the update branch excludes when it looks for the bank line.
				payment.setRelationVoucherDtlID(voucher.getFIVoucherDtl().getOID());
			}
			// 2 执行收付款单保存增强
			List<IPaymentSaveEnhancement> enhancements = loadSaveEnhancements();
			if(enhancements != null && enhancements.size() > 0) {
				for(IPaymentSaveEnhancement enhancement : enhancements) {
					enhancement.dealEnhancement(this, vou);
				}
			}
			// 3 保存并过账
			save(vou,"com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
			// Read after the voucher save call, so the values reflect the saved voucher.
			getMidContext().setParas("LastDocumentNumber", vou.getDocumentNumber());
			getMidContext().setParas("LastDocumentID", vou.getOID());
			// 4 回填凭证号,保存收付款单
			payment.setDocumentNumber(vou.getDocumentNumber());
			// The payment is saved last, carrying the voucher's document number.
			save(payment,"com.vellelia.erp.function.DocumentFunction.SaveObject()");
			
		}else{//不需要生成凭证,直接做清账以及清账凭证;
			// Clearing branch: the related voucher is cleared against the selected items without
			// creating a payment voucher.
			boolean isStandard = payment.getIsStandard() == 1;
			boolean isPartialPayment = payment.getIsPartialPayment() == 1;
			boolean isResidualItem = payment.getIsResidualItem() == 1;
			
			// 标准清账
			AbstractVoucherClear clear = null;
			if(isStandard) {
				clear = new StandardClear(this.getMidContext());
			}
			else if(isPartialPayment) {
				clear = new PartialPaymentClear(this.getMidContext());
			}
			// 剩余项清账
			else if(isResidualItem) {
				clear = new ResidualItemClear(this.getMidContext());
			}
			
			if(clear == null) {
				throw new Exception("不支持的清账方式！");
			}
			clear.setClearingCurrencyID(currencyID);
			clear.setClearingDate(postingDate);
			clear.setClearingYear(payment.getFiscalYear());
			clear.setClearingPeriod(fiscalPeriod);
			clear.setExchangeRate(firstExchangeRate);
			// Always uses UMBUCHNG. The transaction code follows the account type: GL, customer
			// ("D") or vendor ("K").
			String clearingProcedureCode = "UMBUCHNG";
			String clearingObjectType = AbstractVoucherClear.AccountClear;
			String tCode = "FI_GLAccountClear";
			if("D".equalsIgnoreCase(openItemAccountType)) {
				clearingObjectType = AbstractVoucherClear.CustomerClear;
				tCode = "FI_CustomerClear";
			}
			else if("K".equalsIgnoreCase(openItemAccountType)) {
				clearingObjectType = AbstractVoucherClear.VendorClear;
				tCode = "FI_VendorClear";
			}
			
			clear.setCompanyCodeID(companyCodeID);
			clear.setClearingObjectType(clearingObjectType);
			clear.setClearingProcedureCode(clearingProcedureCode);
			clear.setTansactionCode(tCode);

			// The related voucher supplies the ledger and must pass the status checks below before
			// anything is locked.
			EFI_VoucherHead voucherHead = EFI_VoucherHead.load(getMidContext(), relationVoucherID);
			clear.setLedgerID(voucherHead.getLedgerID());

			// Clearing requires the related voucher to have status 3 and not be reversed.
			if (voucherHead.getStatus() != 3) {
				throw new Exception("收付款凭证" + voucherHead.getDocumentNumber() + "未过账");
			}
			if (voucherHead.getIsReversed() == 1) {
				throw new Exception("收付款凭证" + voucherHead.getDocumentNumber() + "已经冲销");
			}
			// Loads the related voucher's open-item-managed line. Clearing status 3 means it is
			// fully cleared and is rejected.
			EFI_VoucherDtl dtl = EFI_VoucherDtl.loader(getMidContext()).SOID(relationVoucherID).IsOpenItemManagement("<>", 0).load();
			if(dtl.getClearingStatus() == 3){
				throw new Exception("收付款凭证已经完全清账");
			}
			try {
				
				// Index 0 holds the payment voucher line and the selected items follow, hence the
				// capacity of size+1.
				List<EFI_VoucherDtl> dtls1 = new ArrayList<EFI_VoucherDtl>(selectDtls.size()+1);
				List<BigDecimal> moneys1 = new ArrayList<BigDecimal>(selectDtls.size()+1);
				// 收付款凭证未清金额
				dtls1.add(dtl);
				// Status 1 uses the full line amount; any other status uses the remaining amount.
				// E.g. money 1000 with left 400 and status 2 gives 400.
				BigDecimal leftMoney = dtl.getClearingStatus()==1 ? dtl.getMoney() : dtl.getLeftMoney();
				moneys1.add(isResidualItem ? BigDecimal.ZERO : leftMoney);//如果“剩余项清账”勾选，则将凭证的款项金额设置为0
				for(EFI_OpenItemSelectDtl selectDtl : selectDtls) {
					Long voucherDtlID = selectDtl.getOpenItemID();	
					EFI_VoucherDtl voucherDtl = EFI_VoucherDtl.load(getMidContext(), voucherDtlID);
					clear.addLock(voucherDtl.getSOID(), "收付款");
					BigDecimal money = selectDtl.getClearingMoney();
					dtls1.add(voucherDtl);
					moneys1.add(money);
				}
				clear.setNeedUpdateLeftMoney(dtls1, moneys1);
				// 3 清收付款单凭证
				clear.clearOneDtl(dtl, 0, isResidualItem ? BigDecimal.ZERO : leftMoney, 0L, true);
				// 4 清选择行
				for(EFI_OpenItemSelectDtl selectDtl : selectDtls) {
					Long voucherDtlID = selectDtl.getOpenItemID();
					BigDecimal money = selectDtl.getClearingMoney();
					EFI_VoucherDtl voucherDtl = EFI_VoucherDtl.load(getMidContext(), voucherDtlID);
					// Selected lines are cleared without a cash flow item (0L), unlike in save().
					clear.clearOneDtl(voucherDtl, 0, money, 0L, true);
				}
				// 5 保存并设置支付历史
				clear.saveNewVoucher(0L);//新凭证
				clear.saveHistory();//记录历史
				// Set only after the new voucher and history are saved; if clearing throws, the
				// status stays unchanged.
				payment.setClearingStatus("3");
			} finally{
				clear.unLock();//解锁
			}
			// Sets the IsPersist context parameter to 1 after the locks are released.
			getMidContext().setParas("IsPersist", 1);
			
		}
	}


	/**
	 * 通过宏公式加载收付款单保存增强的实现实例。
	 */
	private List<IPaymentSaveEnhancement> loadSaveEnhancements() throws Throwable {
		// The macro's result is treated as a comma-separated list of class names.
		String enhancements = TypeConvertor.toString(getDocument().evaluate("Macro_GetPaymentSaveEnhancements()", "收付款增强公式"));
		// A blank result returns null, which the caller checks before looping.
		if(ERPStringUtil.isBlankOrStrNull(enhancements)) return null;
		List<IPaymentSaveEnhancement> insImpls = new ArrayList<IPaymentSaveEnhancement>();
		String[] strs = ERPStringUtil.split(enhancements, ",");
		for(String str : strs) {
			if(ERPStringUtil.isBlankOrNull(str)) continue;		
			str = str.trim();
			Object instance = null;
			try {
				// Any failure to instantiate a class is swallowed, and objects that do not
				// implement IPaymentSaveEnhancement are skipped below.
				instance = RttiUtil.instance(str, this.getClass().getClassLoader());
			} catch (Throwable thr) {
				instance = null;
			}
				
			if(instance instanceof IPaymentSaveEnhancement) {
				insImpls.add((IPaymentSaveEnhancement) instance);
			}
		}
		// An empty result is returned as null rather than as an empty list.
		return insImpls.size() == 0 ? null : insImpls;
	}
	
	/**
	 * Returns 0 for a blank document number or when no voucher head matches it; otherwise returns
	 * that head's status.
	 */
	public int getVoucherStatus(String documentNumber) throws Throwable{
		if(ERPStringUtil.isBlankOrNull(documentNumber)) return 0;//草稿
		EFI_VoucherHead voucherHead = EFI_VoucherHead.loader(this.getMidContext()).DocumentNumber(documentNumber).load();
		if(voucherHead== null) return 0;
		return voucherHead.getStatus();
	}

}
