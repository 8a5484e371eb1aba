/*
 * Builds sample payloads for the expense requisition, expense reimbursement and repayment voucher
 * forms and runs each through ECSDataInterfaceSet inside the server context, returning the result
 * as text through DataInterfaceSetUtil.dealResult. The create methods build a header JSONObject
 * plus child arrays whose rows are linked by LineNumber and ParentLineNumber, then call newForm.
 * The delete methods look up a document by a number made from a prefix, the current date value and
 * "001", refuse any status other than 0, and call deleteForm with that document's OID. Each method
 * builds its own ECSDataInterfaceSet, and no state is shared between calls.
 */
package com.vellelia.erp.fi.datainterface;

import com.vellelia.erp.billentity.ECS_ExpenseReimbursement;
import com.vellelia.erp.billentity.ECS_ExpenseRequisition;
import com.vellelia.erp.billentity.ECS_RepaymentVoucher;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends EntityContextAction so that _context and getMidContext() are available to the loaders
 * and interface sets below.
 */
public class ECSDataInterFaceSetTest extends EntityContextAction {
	public ECSDataInterFaceSetTest(RichDocumentContext rdContext) {
		super(rdContext);
	}

	/*
	 * 借款申请单接口调试
	 */
	public String createLoanBill() throws Throwable {
		// InvokeFlag "create" and ChangeERPItemCode true sit in the same header object as the
		// business fields, and DocumentDate is taken from the current date when this method runs.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("InvokeFlag", "create");
		jsonObject.put("ChangeERPItemCode", true);
		jsonObject.put("ApplicantID", "01_P_TEST0001");// 申请人号
		jsonObject.put("DocumentDate", ERPDateUtil.getNowDateLong());// 单据日期
		jsonObject.put("CompanyCodeID", "0001");// 公司代码
		// IsBorrow is set to 1 and BorrowMoney to 500.0, the same figure as AD_FaceMoney on the
		// single amount detail row below.
		jsonObject.put("IsBorrow", 1);// 是否借款
		jsonObject.put("BankCodeID", "GSYH001");// 开户行代码
		jsonObject.put("BankAccountNumber", "6362763273728276423767");// 银行账号
		jsonObject.put("BorrowMoney", 500.0);// 借款金额

		// 费用申请明细
		JSONArray eccsExpenseRequisitionDtls = new JSONArray();// 费用申请明细
		JSONObject eccsExpenseRequisitionDtl = new JSONObject();// 费用申请明细
		eccsExpenseRequisitionDtl.put("ExpenseCategoryID", "000_1");// 费用大类代码
		eccsExpenseRequisitionDtl.put("ExpenseTypeID", "0001");// 费用小类代码
		eccsExpenseRequisitionDtl.put("FundCenterID", "FM000001_TEST01");// 核算
		eccsExpenseRequisitionDtl.put("CommitmentItemID", "FM000001_test01");// 事项
		// LineNumber 1 is the value that the amount detail row refers back to through its
		// ParentLineNumber.
		eccsExpenseRequisitionDtl.put("LineNumber", 1);
		eccsExpenseRequisitionDtls.put(eccsExpenseRequisitionDtl);// 加入组

		// 费用申请详情
		JSONArray eccsExpenseRequisitionAmountDtls = new JSONArray();// 费用申请详情
		JSONObject eccsExpenseRequisitionAmountDtl = new JSONObject();// 费用申请详情
		eccsExpenseRequisitionAmountDtl.put("AD_FaceMoney", 500.0);// 金额
		eccsExpenseRequisitionAmountDtl.put("AD_FromCityID", "CN_110000");// 出发城市代码
		eccsExpenseRequisitionAmountDtl.put("AD_ToCityID", "CN_120000");// 目的城市代码
		eccsExpenseRequisitionAmountDtl.put("AD_DepartureSite", "北京");// 出发地点
		eccsExpenseRequisitionAmountDtl.put("AD_DestinationSite", "天津");// 目的地点
		eccsExpenseRequisitionAmountDtl.put("AD_SetOutDate", 20230807);// 出发日期
		eccsExpenseRequisitionAmountDtl.put("AD_TrainNumber", "G6724");// 车次号
		eccsExpenseRequisitionAmountDtl.put("AD_SeatingClassID", "0003");// 座位等级代码
		// ParentLineNumber 1 matches the LineNumber of the requisition detail row above, which
		// ties this amount row to that line.
		eccsExpenseRequisitionAmountDtl.put("ParentLineNumber", 1);// 费用明细行号
		eccsExpenseRequisitionAmountDtls.put(eccsExpenseRequisitionAmountDtl);// 加入组

		// Both child arrays are attached under their EECS_ keys; JSONObject keys are unordered, so
		// the order of these two puts does not change the payload.
		jsonObject.put("EECS_ExpenseRequisitionAmountDtl", eccsExpenseRequisitionAmountDtls);// 关联费用申请详情
		jsonObject.put("EECS_ExpenseRequisitionDtl", eccsExpenseRequisitionDtls);// 关联费用申请明细

		// The set receives the payload, the form key and the cause code "newForm", and newForm is
		// then called with that same payload and key.
		ECSDataInterfaceSet set = new ECSDataInterfaceSet(_context, jsonObject, "ECS_ExpenseRequisition",
				"newForm");
		JSONObject oo = set.newForm(jsonObject, "ECS_ExpenseRequisition");
		// dealResult turns the returned JSONObject into the String that this method returns.
		return DataInterfaceSetUtil.dealResult(oo);
	}

	/*
	 * 删除借款
	 */
	public String deleteLoanBill() throws Throwable {
		// The number is "ER0001", then the value of getNowDateLong(), then "001", so only a
		// requisition numbered with the current date value in that position is found.
		String docNum = "ER0001" + ERPDateUtil.getNowDateLong() + "001";// 测试单据编号
		ECS_ExpenseRequisition expenseRequisition = ECS_ExpenseRequisition.loader(getMidContext())
				.DocumentNumber(docNum).load();
		// A null load means that no document has this number, which is reported as already
		// deleted, so running the delete a second time stops here.
		if (expenseRequisition == null) {
			throw new Exception("该单据已删除");
		}
		Long oid = expenseRequisition.getOID();
		// Only status 0 may be deleted; any other status throws before an interface set is built,
		// so nothing is sent.
		int status = expenseRequisition.getStatus();// 单据状态
		if (status != 0) {
			throw new Exception("该申请单不能删除");
		}
		JSONObject delObject = new JSONObject();// 删除Json

		// The delete is keyed by the loaded document's OID under ERPPrimaryOID, not by its
		// document number.
		delObject.put("ERPPrimaryOID", oid);// 传主键
		ECSDataInterfaceSet set = new ECSDataInterfaceSet(_context, delObject, "ECS_ExpenseRequisition",
				"deleteForm");
		JSONObject obj = set.deleteForm(delObject, "ECS_ExpenseRequisition");
		return DataInterfaceSetUtil.dealResult(obj);
	}

	/*
	 * 费用报销单创建
	 */
	public String createReimbursement() throws Throwable {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("InvokeFlag", "create");
		jsonObject.put("ChangeERPItemCode", true);
		jsonObject.put("ApplicantID", "01_P_TEST0001");// 申请人号
		// IsWriteOffLoan 1 goes with the EECS_ExpenseWriteOffDtl array below, which names the
		// requisition to write off against.
		jsonObject.put("IsWriteOffLoan", 1);// 是否核销借款
		jsonObject.put("CompanyCodeID", "0001");// 公司代码
		jsonObject.put("DocumentDate", ERPDateUtil.getNowDateLong());// 单据日期
		jsonObject.put("PayeeBankCodeID", "GSYH001");// 开户行代码
		jsonObject.put("PayeeBankAccountNumber", "6362763273728276423767");// 银行账号

		// 核销借款明细
		JSONArray eccsExpenseWriteOffDtls = new JSONArray();// 核销借款明细
		JSONObject eccsExpenseWriteOffDtl = new JSONObject();// 核销借款明细
		// The requisition is given as a fixed document number string, not one built from the
		// current date as deleteLoanBill builds it.
		eccsExpenseWriteOffDtl.put("WD_ExpenseRequisitionSOID", "ER000120230808001");// 费用申请单标识
		eccsExpenseWriteOffDtls.put(eccsExpenseWriteOffDtl);// 加入组

		// 报销单明细
		JSONArray eECS_ExpenseReimbursementDtls = new JSONArray();// 报销单明细
		JSONObject eECS_ExpenseReimbursementDtl = new JSONObject();// 报销单明细
		eECS_ExpenseReimbursementDtl.put("ExpenseCategoryID", "000_1");// 费用大类代码
		eECS_ExpenseReimbursementDtl.put("ExpenseTypeID", "0001");// 费用小类代码
		eECS_ExpenseReimbursementDtl.put("FundCenterID", "FM000001_TEST01");// 核算
		eECS_ExpenseReimbursementDtl.put("CommitmentItemID", "FM000001_test01");// 事项
		eECS_ExpenseReimbursementDtl.put("LineNumber", 1);// 行号
		eECS_ExpenseReimbursementDtls.put(eECS_ExpenseReimbursementDtl);// 加入组

		// 报销单费用详情
		JSONArray eccsExpenseReimbursementDtls = new JSONArray();// 报销单费用详情
		JSONObject eccsExpenseReimbursementDtl = new JSONObject();// 报销单费用详情
		eccsExpenseReimbursementDtl.put("EA_FaceMoney", 500.0);// 金额
		eccsExpenseReimbursementDtl.put("EA_FromCityID", "CN_110000");// 出发城市代码
		eccsExpenseReimbursementDtl.put("EA_ToCityID", "CN_120000");// 目的城市代码
		eccsExpenseReimbursementDtl.put("EA_DepartureSite", "北京");// 出发地点
		eccsExpenseReimbursementDtl.put("EA_DestinationSite", "天津");// 目的地点
		eccsExpenseReimbursementDtl.put("EA_SetOutDate", 20230716);// 出发日期
		eccsExpenseReimbursementDtl.put("EA_TrainNumber", "G6724");// 车次号
		eccsExpenseReimbursementDtl.put("EA_SeatingClassID", "0003");// 座位等级代码
		eccsExpenseReimbursementDtl.put("ParentLineNumber", 1);// 费用明细行号
		eccsExpenseReimbursementDtls.put(eccsExpenseReimbursementDtl);// 加入组

		// Three child arrays are attached: reimbursement lines, write-off lines and amount
		// details, each under its own EECS_ key.
		jsonObject.put("EECS_ExpenseReimbursementDtl", eECS_ExpenseReimbursementDtls);// 关联报销单明细
		jsonObject.put("EECS_ExpenseWriteOffDtl", eccsExpenseWriteOffDtls);// 关联核销借款明细
		jsonObject.put("EECS_ExpenseReimbursementAmountDtl", eccsExpenseReimbursementDtls);// 关联报销单费用详情

		ECSDataInterfaceSet set = new ECSDataInterfaceSet(_context, jsonObject, "ECS_ExpenseReimbursement",
				"newForm");
		JSONObject oo = set.newForm(jsonObject, "ECS_ExpenseReimbursement");
		return DataInterfaceSetUtil.dealResult(oo);
	}

	/*
	 * 费用报销单删除
	 */
	public String deleteReimbursement() throws Throwable {
		// Same lookup as deleteLoanBill with the prefix "EC0001": a missing document throws, and
		// any status other than 0 throws before deleteForm runs.
		String docNum = "EC0001" + ERPDateUtil.getNowDateLong() + "001";// 测试单据编号
		ECS_ExpenseReimbursement reimbursement = ECS_ExpenseReimbursement.loader(getMidContext())
				.DocumentNumber(docNum).load();
		if (reimbursement == null) {
			throw new Exception("该单据已删除");
		}
		Long oid = reimbursement.getOID();
		int status = reimbursement.getStatus();// 单据状态
		if (status != 0) {
			throw new Exception("该报销单不能删除");
		}
		JSONObject delObject = new JSONObject();// 删除Json

		delObject.put("ERPPrimaryOID", oid);// 传主键
		ECSDataInterfaceSet set = new ECSDataInterfaceSet(_context, delObject, "ECS_ExpenseReimbursement",
				"deleteForm");
		JSONObject obj = set.deleteForm(delObject, "ECS_ExpenseReimbursement");
		return DataInterfaceSetUtil.dealResult(obj);
	}

	/*
	 * 还款凭单
	 */
	public String createRepaymentVoucher() throws Throwable {
		// The voucher header has no child rows linked by line numbers; its one detail row only
		// names a requisition by document number.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("InvokeFlag", "create");
		jsonObject.put("ChangeERPItemCode", true);
		jsonObject.put("DocumentDate", ERPDateUtil.getNowDateLong());// 单据日期

		jsonObject.put("ApplicantID", "01_P_TEST0001");// 申请人号
		jsonObject.put("CompanyCodeID", "0001");// 公司代码
		jsonObject.put("RepaymentDate", "20230820");// 还款日期
		jsonObject.put("DocumentDate", ERPDateUtil.getNowDateLong());// 单据日期
		jsonObject.put("RepaymentMethodID", "CN_test");// 还款方式
		jsonObject.put("BankCodeID", "GSYH001");// 开户行代码
		jsonObject.put("BankAccountNumber", "6362763273728276423767");// 银行账号
		jsonObject.put("CompanyHouseBankID", "GSYHBJ");// 公司自行银行
		jsonObject.put("BankAccountSOID", "账户标识");// 银行账户

		JSONArray detailList = new JSONArray();// 还款凭单明细
		JSONObject detail = new JSONObject();// 还款凭单明细
		// This is the same fixed requisition number used in the reimbursement's write-off row, so
		// both documents point at the same requisition.
		detail.put("ExpenseRequisitionSOID", "ER000120230808001");// 费用申请单标识
		detailList.put(detail);
		jsonObject.put("EECS_RepaymentVoucherDtl", detailList);

		ECSDataInterfaceSet set = new ECSDataInterfaceSet(_context, jsonObject,
				"ECS_RepaymentVoucher", "newForm");
		JSONObject oo = set.newForm(jsonObject, "ECS_RepaymentVoucher");
		return DataInterfaceSetUtil.dealResult(oo);
	}

	/*
	 * 费用还款凭单删除
	 */
	public String deleteRepaymentVoucher() throws Throwable {
		// Prefix "ERE0001" plus the current date value plus "001"; the null and status-0 checks
		// below match the other two delete methods.
		String docNum = "ERE0001" + ERPDateUtil.getNowDateLong() + "001";// 测试单据编号
		ECS_RepaymentVoucher voucher = ECS_RepaymentVoucher.loader(getMidContext()).DocumentNumber(docNum)
				.load();
		if (voucher == null) {
			throw new Exception("该单据已删除");
		}
		Long oid = voucher.getOID();
		int status = voucher.getStatus();// 单据状态
		if (status != 0) {
			throw new Exception("该申请单不能删除");
		}
		JSONObject delObject = new JSONObject();// 删除Json

		delObject.put("ERPPrimaryOID", oid);// 传主键
		ECSDataInterfaceSet set = new ECSDataInterfaceSet(_context, delObject,
				"ECS_RepaymentVoucher", "deleteForm");
		JSONObject obj = set.deleteForm(delObject, "ECS_RepaymentVoucher");
		return DataInterfaceSetUtil.dealResult(obj);
	}

}
