package com.vellelia.erp.fi.voucher;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_ValuationHistory_OpenItem;
import com.vellelia.erp.billentity.EFI_Vendor_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.FI_ActualVoucher;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.co.voucher.COVoucherCreater;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.backgroundTask.ERPBackgroundUtils;
import com.vellelia.yes.erp.backgroundTask.ERPTask;
import com.vellelia.yes.erp.backgroundTask.ERPTaskExecutorService;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;

public class VoucherFormula extends EntityContextAction {

	private Map<String, String> stringCache;

	// 根据记账码方向获取供应商在公司代码下的付款条件
	private Long getVendorTermOfPaymentID(Long postingKeyID, Long companyCodeID, Long vendorID,
			Long termOfPaymentID) throws Throwable {
		// A lookup happens only when all IDs are positive and no term is already given. Otherwise
		// 0 is returned. All arguments must be non-null because they are unboxed.
		if (postingKeyID > 0L && companyCodeID > 0L && vendorID > 0L && termOfPaymentID <= 0L) {
			EFI_PostingKey postingKey = EFI_PostingKey.load(getMidContext(), postingKeyID);
			// Payment-transaction posting keys never carry a payment term.
			if (postingKey.getIsPaymentTransaction() != 0) {
				return new Long(0L);
			}
			EFI_Vendor_CpyCodeDtl vendorCpyCodeDtl = EFI_Vendor_CpyCodeDtl.loader(getMidContext()).SOID(vendorID)
					.CompanyCodeID(companyCodeID).load();
			// A company-code record with Status_FI 2 is treated like a missing one and raises the
			// error naming the vendor and company code.
			if (vendorCpyCodeDtl != null && vendorCpyCodeDtl.getStatus_FI() != 2) {
				int direction = postingKey.getDirection();
				Long paymentTermID;
				// Direction -1 takes TermOfPaymentID. Every other direction takes
				// CreditTermOfPaymentID.
				if (direction == -1) {
					paymentTermID = vendorCpyCodeDtl.getTermOfPaymentID();
				} else {
					paymentTermID = vendorCpyCodeDtl.getCreditTermOfPaymentID();
				}
				// A non-positive term is returned as 0.
				return paymentTermID.longValue() > 0L ? paymentTermID : new Long(0L);
			}
			BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
			BK_Vendor vendor = BK_Vendor.load(getMidContext(), vendorID);
			throw new Exception("请维护供应商 " + vendor.getCode() + "公司代码" + companyCode.getCode() + "的数据");
		}
		return new Long(0L);
	}

	// 获取功能范围ID
	public Long getFunctionAreaID(Long companyCodeID, Long costCenterID, Long internalOrderID, Long profitCenterID,
			String accountCode, Long wbsElementID, Long ledgerID, Long partnerID, Long serialNumberID)
			throws Throwable {
		return resolveAreaID("FunctionalAreaID", new Long(0), companyCodeID, costCenterID, internalOrderID,
				profitCenterID, accountCode, wbsElementID, ledgerID, partnerID, serialNumberID);
	}

	// 获取利润中心，公司代码启用利润中心标识时直接使用已有的利润中心
	public Long getProfitCenterID(Long companyCodeID, Long profitCenterID, Long lineCompanyCodeID, Long costCenterID,
			Long internalOrderID, String accountCode, Long wbsElementID, Long ledgerID, Long partnerID,
			Long serialNumberID) throws Throwable {
		if (companyCodeID <= 0L) {
			return 0L;
		}
		// The caller's profit center is kept only when the company flag is 1 and the value is
		// positive. Otherwise it is derived from the line's company code, and 0 is passed as the
		// profit center.
		if (BK_CompanyCode.load(getMidContext(), companyCodeID).getIsProfitCenterIndicator() == 1
				&& profitCenterID > 0L) {
			return profitCenterID;
		}
		return resolveAreaID("ProfitCenterID", Long.valueOf(0L), lineCompanyCodeID, Long.valueOf(0L), costCenterID,
				internalOrderID, accountCode, wbsElementID, ledgerID, partnerID, serialNumberID);
	}

	// 获取利润中心
	public Long getProfitCenterID(Long companyCodeID, Long costCenterID, Long internalOrderID, String accountCode,
			Long wbsElementID, Long ledgerID, Long partnerID, Long serialNumberID) throws Throwable {
		return resolveAreaID("ProfitCenterID", new Long(0), companyCodeID, (long) 0, costCenterID, internalOrderID,
				accountCode, wbsElementID, ledgerID, partnerID, serialNumberID);
	}

	// 判断凭证的日期是否为同一财年
	public boolean checkDateInSamePeriodYear(Long ccID, Long oldDate,
			Long newDate) throws Throwable {
		// Equal dates return true before anything is loaded. A non-positive company code cannot be
		// checked and counts as the same year.
		if (oldDate.equals(newDate))
			return true;
		if (ccID <= 0)
			return true;
		Long variantID = BK_CompanyCode.loader(getMidContext()).OID(ccID)
				.loadNotNull().getPeriodTypeID();
		PeriodFormula periFormula = new PeriodFormula(getMidContext());
		// The years come from the company's period variant, so two dates on either side of that
		// variant's year boundary give different years.
		if (periFormula.getYearByDate(variantID, oldDate) == periFormula
				.getYearByDate(variantID, newDate))
			return true;
		return false;
	}

	// 多线程复核、记账及取消
	@FunctionSetValue
	public void operation_Asynchronization(String vchOids, String operationType)
			throws Throwable {
		// The operationType values passed here ("check", "cancelCheck", "posting",
		// "cancelPosting") match the names of the (Object, String) entry points below, which read
		// "vchIDs" back out of this JSON, so a renamed entry point needs a matching change in its
		// caller.
		Class clazz = VoucherFormula.class; // 多线程类名
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("vchIDs", vchOids);
		// 1. 创建多线程任务信息
		String taskName = operationType + "_多线程任务";
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context,
				clazz.getName(), operationType, taskName, jsonObject,
				this.getEnv().getUserID(), "immediately", null, null, null);
	}

	public int checkALL() throws Throwable {
		// Status 1 means entered but not checked. Checking moves it to 2 and posting to 3, which
		// are the statuses the other ALL queries select.
		SqlString sql = new SqlString()
				.append("select SOID,Status from EFI_VoucherHead")
				.append(" where Status=").appendPara(1).append(" and ")
				.append(MidContextTool.getConditionFilter(this.getMidContext(), ""));

		DataTable dt = this.getResultSet(sql);
		if (dt == null || dt.size() == 0) {
			return 0;
		}

		// Every ID gets a leading comma that substring(1) strips: IDs 11 and 12 give ",11,12",
		// then "11,12". The earlier size check makes sure the string is not empty.
		StringBuilder oids = new StringBuilder(1024);
		for (int i = 0; i < dt.size(); i++) {
			oids.append(",").append(TypeConvertor.toString(dt.getLong(i, "SOID")));
		}

		return this.check(oids.toString().substring(1));
	}

	public int check(String vchOids) throws Throwable {
		String[] vchIDs = vchOids.split(",");

		// Up to 50 IDs run at once and return 1; more go to a background task and return 2. The
		// ALL variants return 0 when nothing matches. An empty string still splits into one
		// element here, and checkVouchers then returns at once.
		if (vchIDs.length <= 50) {
			this.checkVouchers(vchOids, false, false,
					this.getEnv().getUserID());
			return 1;
		} else {
			this.operation_Asynchronization(vchOids, "check");
		}
		return 2;
	}

	public int cancelCheckALL() throws Throwable {
		SqlString sql = new SqlString()
				.append("select SOID,Status from EFI_VoucherHead")
				.append(" where Status=").appendPara(2).append(" and ")
				.append(MidContextTool.getConditionFilter(this.getMidContext(), ""));

		DataTable dt = this.getResultSet(sql);
		if (dt == null || dt.size() == 0) {
			return 0;
		}

		StringBuilder oids = new StringBuilder(1024);
		for (int i = 0; i < dt.size(); i++) {
			oids.append(",").append(TypeConvertor.toString(dt.getLong(i, "SOID")));
		}

		return this.cancelCheck(oids.toString().substring(1));
	}

	public int cancelCheck(String vchOids) throws Throwable {
		String[] vchIDs = vchOids.split(",");
		if (vchIDs.length <= 50) {
			this.cancelCheckVouchers(vchOids, false, false, this
					.getEnv().getUserID());
			return 1;
		} else {
			this.operation_Asynchronization(vchOids, "cancelCheck");
		}
		return 2;
	}

	public int postingALL() throws Throwable {
		SqlString sql = new SqlString()
				.append("select SOID,Status from EFI_VoucherHead")
				.append(" where Status=").appendPara(2).append(" and ")
				.append(MidContextTool.getConditionFilter(this.getMidContext(), ""));

		DataTable dt = this.getResultSet(sql);
		if (dt == null || dt.size() == 0) {
			return 0;
		}

		StringBuilder oids = new StringBuilder(1024);
		for (int i = 0; i < dt.size(); i++) {
			oids.append(",").append(TypeConvertor.toString(dt.getLong(i, "SOID")));
		}

		return this.posting(oids.toString().substring(1));
	}

	public int posting(String vchOids) throws Throwable {
		String[] vchIDs = vchOids.split(",");
		if (vchIDs.length <= 50) {
			this.postVouchers(vchOids, false, false,
					this.getEnv().getUserID());
			return 1;
		} else {
			this.operation_Asynchronization(vchOids, "posting");
		}
		return 2;
	}

	public int cancelPostingALL() throws Throwable {
		SqlString sql = new SqlString()
				.append("select SOID,Status from EFI_VoucherHead")
				.append(" where Status=").appendPara(3).append(" and ")
				.append(MidContextTool.getConditionFilter(this.getMidContext(), ""));

		DataTable dt = this.getResultSet(sql);
		if (dt == null || dt.size() == 0) {
			return 0;
		}

		StringBuilder oids = new StringBuilder(1024);
		for (int i = 0; i < dt.size(); i++) {
			oids.append(",").append(TypeConvertor.toString(dt.getLong(i, "SOID")));
		}

		return this.cancelPosting(oids.toString().substring(1));
	}

	public int cancelPosting(String vchOids) throws Throwable {
		String[] vchIDs = vchOids.split(",");
		if (vchIDs.length <= 50) {
			this.cancelPostVouchers(vchOids, false, false, this
					.getEnv().getUserID());
			return 1;
		} else {
			this.operation_Asynchronization(vchOids, "cancelPosting");
		}
		return 2;
	}

	/**
	 * The background task calls this. The user is taken from the task, not from the session.
	 */
	public void check(Object jsonObject, String taskOID) throws Throwable {
		JSONObject jsonObject2 = (JSONObject) jsonObject;
		Object vchOids = jsonObject2.get("vchIDs");
		ERPTask task = (ERPTask) ERPTaskExecutorService.getTaskMap().get(taskOID);

		checkVouchers(vchOids.toString(), false, true, task.getUserID());
	}

	private void checkVouchers(String vchOids,
			boolean conversionCheckCalled, boolean isAsynchronousCall, Long userID)
			throws Throwable {
		if (vchOids == null || vchOids.length() == 0) {
			return;
		}
		Long currentUserID = userID;
		BusinessLockFormula locker = null;
		String[] vchIDs = ERPStringUtil.split(vchOids, ",");
		for (String vchIDStr : vchIDs) {
			Long vchID = TypeConvertor.toLong(vchIDStr);
			FI_Voucher fiVoucher = FI_Voucher.load(this.getMidContext(), vchID);
			String mainObjectID = null;
			try {
				// A deleted voucher stops the whole batch with an error, but a voucher in any
				// status other than 1 is skipped without a message.
				if (fiVoucher == null)
					throw new FIVoucherErrorInfo("数据已删除，请关闭或刷新界面！");
				if (fiVoucher.getStatus() != 1)
					continue;
				
				//获取锁的信息
				mainObjectID = fiVoucher.getClientID() + "," + fiVoucher.getCompanyCodeID() + "," + vchID;				
				// Background runs have no open form, so the form key and document are set for
				// top-level vouchers only. Related vouchers (conversionCheckCalled true) run
				// inside their parent's context.
				if (isAsynchronousCall && !conversionCheckCalled) {
					this.getMidContext().getDefaultContext().setFormKey("FI_Voucher");
					this.getMidContext().setDocument(fiVoucher.document);
				}
				
				//检查凭证锁
				locker = new BusinessLockFormula(getMidContext());
				locker.addLock("FI_Voucher", "FI_Voucher", mainObjectID, "复核", "R");
				this.checkPostPeriod(fiVoucher.efi_voucherHead(),"复核");
				
				// A creator may check their own voucher only when the company code's
				// IsSameOperatorPost is not 0.
				if (fiVoucher.getCreator().equals(currentUserID)) {
					BK_CompanyCode cc = BK_CompanyCode.load(getMidContext(), fiVoucher.getCompanyCodeID());
					if (cc.getIsSameOperatorPost() == 0)
						throw new FIVoucherErrorInfo("公司代码" + cc.getCode()
								+ "不允许制单人复核人一致");
				}

				// 同时处理关联凭证
				if (!conversionCheckCalled) {
					// Related vouchers are processed before this voucher is saved, and with the
					// flag set to true, so the recursion goes only one level deep. If a related
					// voucher fails, this voucher stays unsaved.
					Set<Long> relvchOids = this.getRelatedVoucherIDs(fiVoucher
							.efi_voucherHead());
					if (relvchOids != null && relvchOids.size() > 0) {
						this.checkVouchers(ERPStringUtil.join(
								relvchOids.toArray(), ","), true,
								isAsynchronousCall, userID);
					}
				}

				fiVoucher.setStatus(2);
				fiVoucher.setCheckerID(currentUserID);
				fiVoucher.setCheckDate(ERPDateUtil.getNowDateLong());

				this.save(fiVoucher,
						"com.vellelia.erp.function.DocumentFunction.SaveObject()");
				// In background mode each top-level voucher commits on its own. Synchronous calls
				// leave the commit to the caller.
				if (isAsynchronousCall && !conversionCheckCalled) {
					this.getMidContext().setComplete();
				}
			} finally {
				// mainObjectID is set only after the status check, so vouchers skipped by continue
				// release no lock.
				if (!ERPStringUtil.isBlankOrNull(mainObjectID))
					locker.unLockByLockValue("FI_Voucher", mainObjectID,
							"R");
			}
		}
	}

	// 取消复核
	public void cancelCheck(Object jsonObject, String taskOID)
			throws Throwable {
		JSONObject jsonObject2 = (JSONObject) jsonObject;
		Object vchOids = jsonObject2.get("vchIDs");
		ERPTask task = (ERPTask) ERPTaskExecutorService.getTaskMap().get(taskOID);

		cancelCheckVouchers(vchOids.toString(), false, true, task.getUserID());
	}

	private void cancelCheckVouchers(String vchOids,
			boolean conversionCheckCalled, boolean isAsynchronousCall, Long userID)
			throws Throwable {
		if (vchOids == null || vchOids.length() == 0) {
			return;
		}
		BusinessLockFormula locker = null;
		String[] vchIDs = ERPStringUtil.split(vchOids, ",");
		for (String vchIDStr : vchIDs) {
			Long vchID = TypeConvertor.toLong(vchIDStr);
			FI_Voucher fiVoucher = FI_Voucher.load(this.getMidContext(), vchID);
			
			String mainObjectID = null;
			try {
				if (fiVoucher == null)
					throw new FIVoucherErrorInfo("数据已删除，请关闭或刷新界面！");
				if (fiVoucher.getStatus() != 2)
					continue;

				//获取锁的信息
				mainObjectID = fiVoucher.getClientID() + "," + fiVoucher.getCompanyCodeID() + "," + vchID;				
				if (isAsynchronousCall && !conversionCheckCalled) {
					this.getMidContext().getDefaultContext().setFormKey("FI_Voucher");
					this.getMidContext().setDocument(fiVoucher.document);
				}
				//检查凭证锁
				locker = new BusinessLockFormula(getMidContext());
				locker.addLock("FI_Voucher", "FI_Voucher", mainObjectID, "取消复核", "R");
				
				this.checkPostPeriod(fiVoucher.efi_voucherHead(),"取消复核");

				if (!conversionCheckCalled) {
					Set<Long> relvchOids = this.getRelatedVoucherIDs(fiVoucher
							.efi_voucherHead());
					if (relvchOids != null && relvchOids.size() > 0) {
						this.cancelCheckVouchers(ERPStringUtil.join(
								relvchOids.toArray(), ","), true,
								isAsynchronousCall, userID);
					}
				}

				// Checker and check date go back to 0, as on an unchecked voucher.
				fiVoucher.setStatus(1);
				fiVoucher.setCheckerID(0L);
				fiVoucher.setCheckDate(0L);

				this.save(fiVoucher,
						"com.vellelia.erp.function.DocumentFunction.SaveObject()");
				if (isAsynchronousCall && !conversionCheckCalled) {
					this.getMidContext().setComplete();
				}
			} finally {
				if (!ERPStringUtil.isBlankOrNull(mainObjectID))
					locker.unLockByLockValue("FI_Voucher", mainObjectID,
							"R");
			}
		}
	}

	public void posting(Object jsonObject, String taskOID) throws Throwable {
		JSONObject jsonObject2 = (JSONObject) jsonObject;
		Object vchOids = jsonObject2.get("vchIDs");
		ERPTask task = (ERPTask) ERPTaskExecutorService.getTaskMap().get(taskOID);
		postVouchers(vchOids.toString(), false, true, task.getUserID());
	}

	private void postVouchers(String vchOids,
			boolean conversionPostCalled, boolean isAsynchronousCall, Long userID) throws Throwable {
		if (vchOids == null || vchOids.length() == 0) {
			return;
		}
		Long currentUserID = userID;
		BusinessLockFormula locker = null;
		String[] vchIDs = ERPStringUtil.split(vchOids, ",");
		for (String vchIDStr : vchIDs) {
			Long vchID = TypeConvertor.toLong(vchIDStr);
			FI_ActualVoucher actualVoucher = FI_ActualVoucher.load(this.getMidContext(),
					vchID);
			// Only checked vouchers (status 2) are posted. Others are skipped without an error.
			if (actualVoucher.getStatus() != 2) {
				continue;
			}

			String mainObjectID = null;
			try {
				// 向锁对象赋值
				mainObjectID = actualVoucher.getClientID() + "," + actualVoucher.getCompanyCodeID() + "," + vchID;						
				
				//检查凭证锁
				locker = new BusinessLockFormula(getMidContext());
				
				if (isAsynchronousCall && !conversionPostCalled) {
					this.getMidContext().getDefaultContext()
							.setFormKey("FI_Voucher");
					this.getMidContext().setDocument(actualVoucher.document);
				}
				locker.addLock("FI_Voucher", "FI_Voucher", mainObjectID, "记账", "R");
				this.checkPostPeriod(actualVoucher.efi_voucherHead(),"记账");

				// A checkerID of 0 means no checker was recorded, so the same-person rule does not
				// apply.
				if (actualVoucher.getCheckerID() > 0
						&& actualVoucher.getCheckerID().equals(currentUserID)) {
					BK_CompanyCode cc = BK_CompanyCode.load(getMidContext(),
							actualVoucher.getCompanyCodeID());
					if (cc.getIsSameOperatorPost() == 0)
						throw new FIVoucherErrorInfo("公司代码"
								+ cc.getCode() + "不允许同一人复核记账");
				}

				// 同时处理关联凭证
				if (!conversionPostCalled) {
					Set<Long> vchOidsOfRelationalVouchers = this
							.getRelatedVoucherIDs(actualVoucher.efi_voucherHead());
					if (vchOidsOfRelationalVouchers != null
							&& vchOidsOfRelationalVouchers.size() > 0) {
						this.postVouchers(ERPStringUtil.join(
								vchOidsOfRelationalVouchers.toArray(), ","),
								true, isAsynchronousCall, userID);
					}
				}
				
				actualVoucher.setStatus(3);
				actualVoucher.setAuditorID(currentUserID);
				actualVoucher.setAuditDate(ERPDateUtil.getNowDateLong());

				this.save(actualVoucher,
						"com.vellelia.erp.function.DocumentFunction.SaveObject()");

				// Open items, asset cards and the CO voucher are produced only for documents in
				// the leading ledger. A ledger ID of 0 counts as not leading.
				Long actLedgerID = actualVoucher.getLedgerID();
				Long leadLedgerID = new LedgerFormula(this.getMidContext())
						.getLeadingLedger();
				boolean isLeadLedgerDoc = actLedgerID.longValue() > 0 ? leadLedgerID
						.equals(actLedgerID) : false;

				if (isLeadLedgerDoc) {
					// The voucher is loaded again as FI_Voucher after the save, so the follow-up
					// steps see the posted status.
					FI_Voucher fiVoucher = FI_Voucher.load(this.getMidContext(),
							vchID);
					this.saveOpenItems(fiVoucher);
					this.updateAssetCards(fiVoucher);
					new COVoucherCreater(this.getMidContext()).genCOVoucher(fiVoucher);
				}

				if (isAsynchronousCall && !conversionPostCalled) {
					this.getMidContext().setComplete();
				}
			} finally {
				if (!ERPStringUtil.isBlankOrNull(mainObjectID))
					locker.unLockByLockValue("FI_Voucher", mainObjectID,
							"R");
			}
		}
	}

	// 取消记账
	public void cancelPosting(Object jsonObject, String taskOID)
			throws Throwable {
		JSONObject jsonObject2 = (JSONObject) jsonObject;
		Object vchOids = jsonObject2.get("vchIDs");
		ERPTask task = (ERPTask) ERPTaskExecutorService.getTaskMap().get(taskOID);
		cancelPostVouchers(vchOids.toString(), false, true, task.getUserID());
	}

	private void cancelPostVouchers(String vchOids,
			boolean conversionPostCalled, boolean isAsynchronousCall, Long userID) throws Throwable {
		if (vchOids == null || vchOids.length() == 0) {
			return;
		}
		BusinessLockFormula locker = null;
		String[] vchIDs = ERPStringUtil.split(vchOids, ",");
		for (String vchIDStr : vchIDs) {
			Long vchID = TypeConvertor.toLong(vchIDStr);
			FI_ActualVoucher actualVoucher = FI_ActualVoucher.load(this.getMidContext(),
					vchID);
			// Clearing, reversal, reversed and business-generated documents are skipped silently,
			// as are those not in status 3.
			if (actualVoucher.getStatus() != 3
					|| actualVoucher.getIsClearingDocument() != 0
					|| actualVoucher.getIsReversalDocument() != 0
					|| actualVoucher.getIsReversed() != 0
					|| actualVoucher.getIsGenByBusiness() != 0) {
				continue;
			}

			// A voucher with any line of account type "A" cannot be unposted here.
			List<EFI_VoucherDtl> dtlCol = actualVoucher
					.efi_voucherDtls("AccountType", "A");
			if (dtlCol != null && dtlCol.size() > 0)
				continue;

			// Cleared open items, bank contra lines, or a later valuation each block cancellation
			// without an error.
			if (this.hasClearingRecords(vchID))
				continue;
			if (this.hasValuationHistory(vchID)) {
				continue;
			}
			String mainObjectID = null;
			try {
				//获取凭证锁的信息
				mainObjectID = actualVoucher.getClientID() + "," + actualVoucher.getCompanyCodeID() + "," + vchID;				
				
				locker = new BusinessLockFormula(getMidContext());
				if (isAsynchronousCall && !conversionPostCalled) {
					this.getMidContext().getDefaultContext().setFormKey("FI_Voucher");
					this.getMidContext().setDocument(actualVoucher.document);
				}
				//检查凭证锁
				locker.addLock("FI_Voucher", "FI_Voucher", mainObjectID, "取消记账", "R");
				this.checkPostPeriod(actualVoucher.efi_voucherHead(),"取消记账");

				if (!conversionPostCalled) {
					Set<Long> vchOidsOfRelationalVouchers = this
							.getRelatedVoucherIDs(actualVoucher.efi_voucherHead());
					if (vchOidsOfRelationalVouchers != null
							&& vchOidsOfRelationalVouchers.size() > 0) {
						this.cancelPostVouchers(ERPStringUtil.join(
								vchOidsOfRelationalVouchers.toArray(), ","),
								true, isAsynchronousCall, userID);
					}
				}

				actualVoucher.setStatus(2);
				actualVoucher.setAuditorID(0L);
				actualVoucher.setAuditDate(0L);

				this.save(actualVoucher,
						"com.vellelia.erp.function.DocumentFunction.SaveObject()");

				// The CO voucher is deleted after the FI save for every unposted voucher, whether
				// or not it belongs to the leading ledger.
				new COVoucherCreater(this.getMidContext()).DeleteCoVoucherByFIVoucher(vchID);

				if (isAsynchronousCall && !conversionPostCalled) {
					this.getMidContext().setComplete();
				}
			} finally {
				if (!ERPStringUtil.isBlankOrNull(mainObjectID))
					locker.unLockByLockValue("FI_Voucher", mainObjectID,
							"R");
			}
		}
	}

	private boolean hasClearingRecords(Long vchID) throws Throwable {
		if (this.hasClearedDtl(vchID)) {
			return true;
		}
		return this.hasBankContraDtl(vchID);
	}

	/**
	 * Lines count as cleared when they are open-item managed and ClearingStatus is above 1.
	 */
	public boolean hasClearedDtl(Long vchID) throws Throwable {
		List<EFI_VoucherDtl> dataColl2 = EFI_VoucherDtl
				.loader(this.getMidContext()).SOID(vchID)
				.IsOpenItemManagement(1).ClearingStatus(">", 1).loadList();

		if (dataColl2 == null || dataColl2.size() == 0) {
			return false;
		} else {
			return true;
		}
	}

	private boolean hasValuationHistory(Long vchID) throws Throwable {
		EFI_VoucherHead voucherHead = EFI_VoucherHead.load(this.getMidContext(),
				vchID);
		// Only valuations with status 1 dated strictly after the posting date count. A valuation
		// on the posting date itself does not block.
		List<EFI_ValuationHistory_OpenItem> dataColl = EFI_ValuationHistory_OpenItem
				.loader(this.getMidContext()).VoucherID(vchID)
				.ValuationStatus(1)
				.ValuationDate(">", voucherHead.getPostingDate()).loadList();
		if (dataColl != null && dataColl.size() > 0) {
			return true;
		}
		return false;
	}

	private boolean hasBankContraDtl(Long vchID) throws Throwable {
		List<EFI_VoucherDtl> dataColl1 = EFI_VoucherDtl
				.loader(this.getMidContext()).SOID(vchID).BankContraFlag(4)
				.loadList();
		if (dataColl1 == null || dataColl1.size() == 0) {
			return false;
		} else {
			return true;
		}
	}

}
