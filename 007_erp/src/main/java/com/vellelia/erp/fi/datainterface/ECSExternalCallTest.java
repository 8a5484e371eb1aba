/*
 * Builds string JSON payloads for the same three expense forms, sent from outside the server
 * instead of through a server context, so every builder is static. main reads the servlet URL from
 * the erp.servlet.url system property, falling back to a built-in default, and passes each create
 * payload to ExternalCallTest.testCallInterface together with its form key and "newForm". Rows
 * carry ExternalPrimaryValue keys, and each child key extends its parent's, for example 001,
 * 001/002 and 001/002/001. The delete builders send only the header key and InvokeFlag "delete",
 * where ECSDataInterFaceSetTest sends ERPPrimaryOID.
 */
package com.vellelia.erp.fi.datainterface;

import com.vellelia.erp.basis.dataInterface.ExternalCallTest;
import com.vellelia.yes.util.ERPDateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ECSExternalCallTest{
	/**
	 * Sends the requisition, then the reimbursement, then the voucher; the latter two name a
	 * requisition by a fixed document number, not by anything the first call returns, and no
	 * return value is kept.
	 */
	public static void main(String[] args) throws Throwable {
		// Passing -Derp.servlet.url to the JVM points the calls at another server; otherwise the
		// default is used.
		String url = System.getProperty("erp.servlet.url", "http://localhost:8088/erp/servlet");
		//创建
		String createStrECS_ExpenseRequisition = createLoanBill();
		ExternalCallTest.testCallInterface(url, "ECS_ExpenseRequisition", "newForm", createStrECS_ExpenseRequisition);
		String createStrECS_ExpenseReimbursement = createReimbursement();
		ExternalCallTest.testCallInterface(url, "ECS_ExpenseReimbursement", "newForm", createStrECS_ExpenseReimbursement);
		String createStrECS_RepaymentVoucher = createRepaymentVoucher();
		ExternalCallTest.testCallInterface(url, "ECS_RepaymentVoucher", "newForm", createStrECS_RepaymentVoucher);
	}
	
	/*
	 * 借款申请单接口调试
	 */
	public static String createLoanBill() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("InvokeFlag", "create");
		jsonObject.put("ChangeERPItemCode", true);
		// "001" is the header's external key, and the row keys below extend it as 001/01 and
		// 001/01/01.
		jsonObject.put("ExternalPrimaryValue", "001");
		jsonObject.put("ApplicantID", "01_P_TEST0001");// 申请人号
		jsonObject.put("DocumentDate", ERPDateUtil.getNowDateLong());// 单据日期
		jsonObject.put("CompanyCodeID", "0001");//公司代码
		jsonObject.put("IsBorrow", 1);//是否借款
		jsonObject.put("BankCodeID", "GSYH001");// 开户行代码
		jsonObject.put("BankAccountNumber", "6362763273728276423767");// 银行账号
		jsonObject.put("BorrowMoney", 500.0);// 借款金额
		
		//费用申请单行项目信息
		JSONArray eccsExpenseRequisitionDtls = new JSONArray();// 费用申请明细
		JSONObject eccsExpenseRequisitionDtl = new JSONObject();// 单行的费用申请明细 每条和费用申请单行项目对应
		eccsExpenseRequisitionDtl.put("ExternalPrimaryValue", "001/01");// 外部主键
		eccsExpenseRequisitionDtl.put("ExpenseCategoryID", "000_1");// 费用大类代码
		eccsExpenseRequisitionDtl.put("ExpenseTypeID", "0001");// 费用小类代码
		eccsExpenseRequisitionDtl.put("FundCenterID", "FM000001_TEST01");//核算
		eccsExpenseRequisitionDtl.put("CommitmentItemID", "FM000001_test01");//事项
		eccsExpenseRequisitionDtl.put("LineNumber", 1);
		eccsExpenseRequisitionDtls.put(eccsExpenseRequisitionDtl);// 加入组

		//费用申请费用详情信息
		JSONArray eccsExpenseRequisitionAmountDtls = new JSONArray();// 费用申请详情
		JSONObject eccsExpenseRequisitionAmountDtl = new JSONObject();// 单个费用申请详情 每条和对应费用申请行项目
		// 001/01/01 extends the detail row's key 001/01, in the same way that ParentLineNumber 1
		// points at that row's LineNumber 1.
		eccsExpenseRequisitionAmountDtl.put("ExternalPrimaryValue", "001/01/01");// 外部主键
		eccsExpenseRequisitionAmountDtl.put("AD_FaceMoney", 500.0);// 金额
		eccsExpenseRequisitionAmountDtl.put("AD_FromCityID", "CN_110000");// 出发城市代码
		eccsExpenseRequisitionAmountDtl.put("AD_ToCityID", "CN_120000");// 目的城市代码
		eccsExpenseRequisitionAmountDtl.put("AD_DepartureSite", "北京");// 出发地点
		eccsExpenseRequisitionAmountDtl.put("AD_DestinationSite", "天津");// 目的地点
		eccsExpenseRequisitionAmountDtl.put("AD_SetOutDate", 20230807);// 出发日期
		eccsExpenseRequisitionAmountDtl.put("AD_TrainNumber", "G6724");// 车次号
		eccsExpenseRequisitionAmountDtl.put("AD_SeatingClassID", "0003");// 座位等级代码
		eccsExpenseRequisitionAmountDtl.put("ParentLineNumber", 1);// 费用明细行号
		eccsExpenseRequisitionAmountDtls.put(eccsExpenseRequisitionAmountDtl);
		
		jsonObject.put("EECS_ExpenseRequisitionAmountDtl", eccsExpenseRequisitionAmountDtls);// 关联费用申请详情
		jsonObject.put("EECS_ExpenseRequisitionDtl", eccsExpenseRequisitionDtls);//关联费用申请明细

		
		// Returns the payload as a JSON string, which main hands to testCallInterface unchanged;
		// DocumentDate is fixed at the moment this method runs.
		return jsonObject.toString();
	}
	
	/*
	 * 删除借款
	 */
	public static String deleteLoanBill() {
		// Carries only InvokeFlag "delete" and the header key "001" that createLoanBill also gives
		// its header, with no OID.
		JSONObject delObject = new JSONObject();// 删除Json
		delObject.put("ExternalPrimaryValue", "001");
		delObject.put("InvokeFlag", "delete");
		
		return delObject.toString();
	}
	
	/*
	 * 费用报销单创建
	 */
	public static String createReimbursement() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("InvokeFlag", "create");
		jsonObject.put("ChangeERPItemCode", true);
		// The header key "001" is the same value that the requisition and voucher headers use.
		jsonObject.put("ExternalPrimaryValue", "001");
		jsonObject.put("ApplicantID", "01_P_TEST0001");// 申请人号
		jsonObject.put("IsWriteOffLoan", 1);//是否核销借款
		jsonObject.put("CompanyCodeID", "0001");//公司代码
		jsonObject.put("DocumentDate", ERPDateUtil.getNowDateLong());// 单据日期
		jsonObject.put("PayeeBankCodeID", "GSYH001");// 开户行代码
		jsonObject.put("PayeeBankAccountNumber", "6362763273728276423767");// 银行账号

		
		//费用报销单核销借款清单信息
		JSONArray eccsExpenseWriteOffDtls = new JSONArray();// 核销借款明细
		JSONObject eccsExpenseWriteOffDtl = new JSONObject();// 核销借款明细
		eccsExpenseWriteOffDtl.put("WD_ExpenseRequisitionSOID", "ER000120230808001");// 费用申请单标识
		// The write-off row gets 001/001 and the reimbursement line gets 001/002, so the two child
		// arrays use distinct second segments under one header.
		eccsExpenseWriteOffDtl.put("ExternalPrimaryValue", "001/001");// 外部主键
		eccsExpenseWriteOffDtls.put(eccsExpenseWriteOffDtl);
		
		//费用报销单报销清单
		JSONArray eECS_ExpenseReimbursementDtls = new JSONArray();// 报销单明细
		JSONObject eECS_ExpenseReimbursementDtl = new JSONObject();// 单行报销单明细
		eECS_ExpenseReimbursementDtl.put("ExpenseCategoryID", "000_1");// 费用大类代码
		eECS_ExpenseReimbursementDtl.put("ExpenseTypeID", "0001");// 费用小类代码
		eECS_ExpenseReimbursementDtl.put("FundCenterID", "FM000001_TEST01");//核算
		eECS_ExpenseReimbursementDtl.put("CommitmentItemID", "FM000001_test01");//事项
		eECS_ExpenseReimbursementDtl.put("LineNumber", 1);
		eECS_ExpenseReimbursementDtl.put("ExternalPrimaryValue", "001/002");// 外部主键
		eECS_ExpenseReimbursementDtls.put(eECS_ExpenseReimbursementDtl);
		
		//费用报销单费用详情
		JSONArray eccsExpenseReimbursementDtls = new JSONArray();// 报销单费用详情
		JSONObject eccsExpenseReimbursementDtl = new JSONObject();// 单个报销单费用详情
		eccsExpenseReimbursementDtl.put("ExternalPrimaryValue", "001/002/001");// 外部主键
		eccsExpenseReimbursementDtl.put("EA_FaceMoney", 500.0);// 金额
		eccsExpenseReimbursementDtl.put("EA_FromCityID", "CN_110000");// 出发城市代码
		eccsExpenseReimbursementDtl.put("EA_ToCityID", "CN_120000");// 目的城市代码
		eccsExpenseReimbursementDtl.put("EA_DepartureSite", "北京");// 出发地点
		eccsExpenseReimbursementDtl.put("EA_DestinationSite", "天津");// 目的地点
		eccsExpenseReimbursementDtl.put("EA_SetOutDate", 20230716);// 出发日期
		eccsExpenseReimbursementDtl.put("EA_TrainNumber", "G6724");// 车次号
		eccsExpenseReimbursementDtl.put("EA_SeatingClassID", "0003");// 座位等级代码
		eccsExpenseReimbursementDtl.put("ParentLineNumber", 1);// 费用明细行号
		eccsExpenseReimbursementDtls.put(eccsExpenseReimbursementDtl);
		

		jsonObject.put("EECS_ExpenseReimbursementDtl", eECS_ExpenseReimbursementDtls);// 关联报销单明细
		jsonObject.put("EECS_ExpenseWriteOffDtl", eccsExpenseWriteOffDtls);//关联核销借款明细
		jsonObject.put("EECS_ExpenseReimbursementAmountDtl", eccsExpenseReimbursementDtls);// 关联报销单费用详情
		
		return jsonObject.toString();
	}
	
	/*
	 * 费用报销单删除
	 */
	public static String deleteReimbursement() {
		JSONObject delObject = new JSONObject();// 删除Json
		// This produces the same JSON as deleteLoanBill and deleteRepaymentVoucher; only the form
		// key a caller sends it with differs.
		delObject.put("ExternalPrimaryValue", "001");
		delObject.put("InvokeFlag", "delete");
		return delObject.toString();
	}
	
	/*
	 * 还款凭单
	 */
	public static String createRepaymentVoucher() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("InvokeFlag", "create");
		jsonObject.put("ChangeERPItemCode", true);
		jsonObject.put("DocumentDate", ERPDateUtil.getNowDateLong());// 单据日期
		
		jsonObject.put("ApplicantID", "01_P_TEST0001");// 申请人号
		jsonObject.put("CompanyCodeID", "0001");//公司代码
		jsonObject.put("RepaymentDate", "20230820");//还款日期
		jsonObject.put("DocumentDate", ERPDateUtil.getNowDateLong());// 单据日期
		jsonObject.put("RepaymentMethodID", "CN_test");//还款方式
		jsonObject.put("BankCodeID", "GSYH001");// 开户行代码
		jsonObject.put("BankAccountNumber", "6362763273728276423767");// 银行账号
		jsonObject.put("CompanyHouseBankID", "GSYHBJ");//公司自行银行
		jsonObject.put("BankAccountSOID", "账户标识");//银行账户


		// The header key is set after the bank fields; because JSONObject keys are unordered, its
		// place in the code has no effect on the payload.
		jsonObject.put("ExternalPrimaryValue", "001");
		//还款凭单明细
		JSONArray detailList = new JSONArray();// 还款凭单明细
		JSONObject detail = new JSONObject();// 还款凭单明细
		detail.put("ExpenseRequisitionSOID", "ER000120230808001");// 费用申请单标识
		// Detail key 001/01 sits under header 001; the row links to a requisition only through
		// ExpenseRequisitionSOID.
		detail.put("ExternalPrimaryValue", "001/01");// 外部主键
		detailList.put(detail);
		jsonObject.put("EECS_RepaymentVoucherDtl", detailList);

		return jsonObject.toString();
	}
	
	/*
	 * 费用还款凭单删除
	 */
	public static String deleteRepaymentVoucher() {
		JSONObject delObject = new JSONObject();// 删除Json
		// This payload is identical to the other two delete payloads in this class.
		delObject.put("ExternalPrimaryValue", "001");
		delObject.put("InvokeFlag", "delete");
		return delObject.toString();
	}

}
