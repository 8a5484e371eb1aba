/*
 * Runs document actions for the employee expense requisition. checkIsRequired checks each
 * amount-detail row against the show and required flags of its expense type's layout lines.
 * setIsUrgentMsg adds or removes the urgent text in the exception message. generateCommitVoucher
 * and deleteCommitVoucher create or remove one commitment voucher per detail line. Project and
 * cost-order requisitions go through PS_CommitmentFormula, while the others use FM methods reached
 * by reflection. checkExpenseStandard hands each detail line and its amount rows to
 * ExpenseCommonFormula for the expense-standard check.
 */
package com.vellelia.erp.fi.expense;

import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.billentity.ECS_ExpenseRequisition;
import com.vellelia.erp.billentity.ECS_ExpenseType;
import com.vellelia.erp.billentity.EECS_ControlToCompanyCode;
import com.vellelia.erp.billentity.EECS_ExpenseRequisitionAmountDtl;
import com.vellelia.erp.billentity.EECS_ExpenseRequisitionDtl;
import com.vellelia.erp.billentity.EECS_ExpenseTypeDtl;
import com.vellelia.erp.billentity.EHR_PA0002;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.ps.budget.PS_CommitmentFormula;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ExpenseRequisition extends EntityContextAction {  
	public ExpenseRequisition(RichDocumentContext context) { 
		super(context);
	}

	//FM承诺凭证方法所在类
	private final String commonMethod4OtherClass = "com.vellelia.erp.fm.avc.integration.CommonMethod4Other";

	//校验必填字段
	public void checkIsRequired() throws Throwable {  
		ECS_ExpenseRequisition bbd_a = ECS_ExpenseRequisition.parseDocument(this.getDocument());    
		List<EECS_ExpenseRequisitionDtl> bbd_adlist = bbd_a.eecs_expenseRequisitionDtls();
		//请输入金额数据
		DataTable adDt = this.getDocument().getDataTable("EECS_ExpenseRequisitionAmountDtl");
		// A requisition with no amount rows is rejected before any detail is examined.
		if (adDt.isEmpty()) {
			MessageFacade.throwException("EXPENSEREIMBURSEMENT002");
		}

		// 第一层循环
		for (EECS_ExpenseRequisitionDtl ecs_expenseRequisitionDtl : bbd_adlist) {
			Long ExpenseType_OID = ecs_expenseRequisitionDtl.getExpenseTypeID();
			// Each detail's expense type is loaded to get its layout lines, which decide which
			// amount columns are shown and required.
			ECS_ExpenseType bkd_first = ECS_ExpenseType.load(this.getMidContext(), ExpenseType_OID);
			List<EECS_ExpenseTypeDtl> bkd_first_dtl = bkd_first.eecs_expenseTypeDtls();
			// 第二层循环
			for (int k = 0; k < adDt.size(); k++) {
				// An amount row belongs to a detail when its POID equals the detail's OID. Every
				// amount row is scanned for every detail.
				Long expenseRequisitionOID = adDt.getLong(k, "POID");
				//EECS_ExpenseRequisitionAmountDtl明细行对应EECS_ExpenseRequisitionDtl明细行（对应费用申请明细行）
				if (expenseRequisitionOID.equals(ecs_expenseRequisitionDtl.getOID())) {  
					// 第三层循环
					for (EECS_ExpenseTypeDtl bkd_first_dtl_second : bkd_first_dtl) {
						String expenseBillLayoutCode = bkd_first_dtl_second.getExpenseBillLayoutCode();
						int ifExpenseBillLayoutIsShow = bkd_first_dtl_second.getIsShow(); 
						int ifExpenseBillLayoutIsRequired = bkd_first_dtl_second.getIsRequired(); 
						// A layout line is enforced only when it is both shown and required.
						if (ifExpenseBillLayoutIsShow != 0 && ifExpenseBillLayoutIsRequired != 0) {
							// The layout code is used as the column key in the amount table,
							// matching the column key that ExpenseLayoutFormula assigns from the
							// layout code.
							Object rawValue = adDt.getObject(k, expenseBillLayoutCode);
							String value = TypeConvertor.toString(rawValue);
							String showValue = bkd_first_dtl_second.getShowValue();      
							// The field label in the message falls back to the layout's name when
							// no display text is configured.
							if (StringUtil.isBlankOrNull(showValue)) {
								showValue = bkd_first_dtl_second.getExpenseBillLayout().getName();      
							}
							// A numeric value whose string form is exactly "0" counts as missing,
							// just like a blank value. The message gets the detail sequence, the
							// 1-based row number k + 1 and the label.
							if (StringUtil.isNumeric(rawValue) && value.equals("0")) {
								MessageFacade.throwException("EXPENSEREIMBURSEMENT008", new Object[] { ecs_expenseRequisitionDtl.getSequence(), k + 1, showValue });
								continue;
							}
							if (StringUtil.isBlankOrNull(rawValue)) { 
								MessageFacade.throwException("EXPENSEREIMBURSEMENT008", new Object[] { ecs_expenseRequisitionDtl.getSequence(), k + 1, showValue });
							}
						}
					} 
				}
				else {
					continue;  
				}
			} 
		}
	}
	
	//用于根据是否紧急进行更新消息的内容
	public void setIsUrgentMsg() throws Throwable {
		ECS_ExpenseRequisition eecs_expenseRequisition = ECS_ExpenseRequisition.parseDocument(this.getDocument());  
		// An isUrgent of 1 prepends the urgent text and 0 removes it. Any other value leaves the
		// message unchanged.
		int isUrgent = eecs_expenseRequisition.getIsUrgent(); 
		String msgContent = MessageFacade.getMsgContent("EXPENSEREQUISITION001");	
		String attachMessage = eecs_expenseRequisition.getExceptionMessage(); 
		if(isUrgent == 1) {//0为否，1为是
			if(!attachMessage.contains(msgContent)) {//不含有添加
				// With urgent text "Urgent" and an existing message "Late", the result is
				// "Urgent;Late". The removal branch strips "Urgent;" and gives back "Late".
				eecs_expenseRequisition.setExceptionMessage(msgContent + ";" + attachMessage);
			}
		}else if(isUrgent == 0) {
			if(attachMessage.contains(msgContent)) {//含有删除
				eecs_expenseRequisition.setExceptionMessage(attachMessage.replace(msgContent + ";", ""));
			}
		}
	}
	
	//生成承诺凭证
	public void generateCommitVoucher() throws Throwable {
		ECS_ExpenseRequisition expenseRequisition = ECS_ExpenseRequisition.parseDocument(this.getDocument());
		Long documentDate = expenseRequisition.getDocumentDate();//单据日期-------startdate、enddate
		String billNo = expenseRequisition.getDocumentNumber();//单号
		Long companyCodeID = expenseRequisition.getCompanyCodeID();//公司代码
		int wbsOrcost = expenseRequisition.getIsCostOrProject();//1为成本中心，2为项目，3为成本订单
		// Type 2 (project) uses order type PR_20 and the WBS element ID. Type 3 (cost order) uses
		// OR_01 and the cost order ID. Every other value, including 1, takes the FM branch.
		if(wbsOrcost == 2 || wbsOrcost == 3) {//成本，项目 走CO - PS
			String orderType = wbsOrcost == 2? "PR_20":"OR_01";//2:项目，3:成本订单(PR_20,OR_01)
			PS_CommitmentFormula ps_CommitmentFormula = new PS_CommitmentFormula(this.getMidContext());
			for (EECS_ExpenseRequisitionDtl expenseRequisitionDtl : expenseRequisition.eecs_expenseRequisitionDtls()) {
				Long refSOID = expenseRequisitionDtl.getSOID();//refSOID = 单据OID-------refsoid
				Long IExpenseRequisitionDtlID = expenseRequisitionDtl.getOID();//明细OID-------refid + stid
				Long objectID = wbsOrcost == 2 ? expenseRequisitionDtl.getWBSElementID()//wbsorcost == 2：项目时，使用项目ID。否则，（wbsOrcost == 3：订单）使用订单ID
						: expenseRequisitionDtl.getCostOrderID();//objectid = 项目ID or 订单ID
				// The cost element is derived from the detail's account and the company code. A
				// result of 0 stops the whole generation with EXPENSEREQUISITION000.
				Long costElement = CommonIntegration.getCostElmentID(getMidContext(), expenseRequisitionDtl.getAccountID(), companyCodeID);  
				if (costElement.equals(0L)) { 
					MessageFacade.throwException("EXPENSEREQUISITION000");//成本要素不能缺省为0* 
				}
				// The detail OID is passed as both reference IDs. A positive returned ID is stored
				// on the detail, while 0 or below leaves the detail without a voucher.
				Long genCommitmentID = ps_CommitmentFormula.GenCommitment4RefDoc("ECS_ExpenseRequisition", billNo, refSOID, 
						IExpenseRequisitionDtlID, IExpenseRequisitionDtlID,documentDate, companyCodeID,costElement, orderType, objectID,expenseRequisitionDtl.getTotalMoney(), 0L);
				if (genCommitmentID.compareTo(0L) > 0) {
					expenseRequisitionDtl.setCommitVoucherID(genCommitmentID);
				}else {
					continue;
				}
			}
		}else {//成本中心----fm
			// With no FM area, the method returns before the directSave at the end, so nothing is
			// saved.
			if(expenseRequisition.getFinancialManagementAreaID().equals(0L)) {//无需FM的管控
				return;
			}
			for (EECS_ExpenseRequisitionDtl expenseRequisitionDtl : expenseRequisition.eecs_expenseRequisitionDtls()) {
				// Only details that have both a fund center and a commitment item get an FM
				// voucher.
				if(!expenseRequisitionDtl.getFundCenterID().equals(0L) && !expenseRequisitionDtl.getCommitmentItemID().equals(0L)){
					Long fundCenterID = expenseRequisitionDtl.getFundCenterID();
					Long commitmentItemID = expenseRequisitionDtl.getCommitmentItemID();
					Long itemIDCommitmentList = 0L;
					// The 13 parameter types line up one-to-one with the 13 arguments. Adding or
					// reordering an argument requires changing both arrays together.
					Object commitVoucherResult = RttiUtil.invoke(commonMethod4OtherClass, "genCommitVoucher", 
							new Class<?>[] {RichDocumentContext.class,
							Long.class,String.class,Long.class,Long.class,
							Long.class,Long.class,Long.class,Long.class,
							BigDecimal.class,String.class, Long.class,Long.class}, 
									new Object[] {this.getMidContext(),
											expenseRequisitionDtl.getOID(),
											billNo,documentDate,companyCodeID,    
											0L, fundCenterID,commitmentItemID, 
											itemIDCommitmentList, expenseRequisitionDtl.getTotalMoney(),
											"",0L,0L,});  		
					// The reflective result is converted to Long, and only a positive value is
					// stored as the voucher ID.
					Long temp = TypeConvertor.toLong(commitVoucherResult);
					if (temp.compareTo(0L) > 0) {
						expenseRequisitionDtl.setCommitVoucherID(temp);
					}else {
						continue;
					}
				}  
			} 
		}
		// Voucher IDs set in either branch are persisted here in one directSave.
		this.directSave(expenseRequisition);
	}

	//删除承诺凭证
	public void deleteCommitVoucher() throws Throwable {
		ECS_ExpenseRequisition expenseRequisition = ECS_ExpenseRequisition.parseDocument(this.getDocument());
		int wbsOrcost = expenseRequisition.getIsCostOrProject();//1为成本中心，2为项目，3为成本订单
		if(wbsOrcost == 2 || wbsOrcost == 3) {//成本，项目 走CO - PS
			PS_CommitmentFormula ps_CommitmentFormula = new PS_CommitmentFormula(this.getMidContext());
			for (EECS_ExpenseRequisitionDtl expenseRequisitionDtl : expenseRequisition.eecs_expenseRequisitionDtls()) { 
				// Details without a voucher (ID 0) are skipped. Deletion is keyed by form key and
				// detail OID, not by the voucher ID.
				if(expenseRequisitionDtl.getCommitVoucherID().equals(0L)) {
					continue;
				}else {
					ps_CommitmentFormula.deleteOneCommitment4RefDoc("ECS_ExpenseRequisition", expenseRequisitionDtl.getOID());
				}
			}
		}else {//成本中心----fm
			// The same FM-area guard as in generation, so requisitions without FM control delete
			// nothing.
			if(expenseRequisition.getFinancialManagementAreaID().equals(0L)) {//无需FM的管控 
				return;   
			} 
			for (EECS_ExpenseRequisitionDtl expenseRequisitionDtl : expenseRequisition.eecs_expenseRequisitionDtls()) {
				if(expenseRequisitionDtl.getCommitVoucherID().equals(0L)) {
					continue;
				}else {
					RttiUtil.invoke(commonMethod4OtherClass, "deleteFMCommitVoucher", 
							new Class<?>[] {RichDocumentContext.class,Long.class}, 
									new Object[] {this.getMidContext(),expenseRequisitionDtl.getOID(),
							});
				}
			}  
		}		
	}

	//员工费用申请单保存时校验费用标准,金额是否超标
	public void checkExpenseStandard() throws Throwable {  
		// The check needs at least one detail line and an expense control record for the company
		// code. Otherwise it stops with 002 or 003.
		ECS_ExpenseRequisition result = ECS_ExpenseRequisition.parseDocument(this.getDocument());
		List<EECS_ExpenseRequisitionDtl> bbd_dtl = result.eecs_expenseRequisitionDtls();
		if(bbd_dtl == null || bbd_dtl.isEmpty()) {
			MessageFacade.throwException("EXPENSEREIMBURSEMENT002");
		}
		Long companyCodeID = result.getCompanyCodeID();
		EECS_ControlToCompanyCode oid = EECS_ControlToCompanyCode.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		if(oid == null){
			MessageFacade.throwException("EXPENSEREIMBURSEMENT003");
		}
		for (EECS_ExpenseRequisitionDtl eecs_expenseRequisitionDtl : bbd_dtl) {  
			String expenseStandardType = eecs_expenseRequisitionDtl.getExpenseType().getExpenseStandardType();
			// Details whose expense type has no standard type are not checked.
			if(StringUtil.isBlankOrNull(expenseStandardType)) {//查询费用类型是否存在费用标准,没有则跳过
				continue;
			}
			Long countryID = result.getCountryID();
			Long currencyID = result.getCurrencyID();
			Long postingDate = result.getDocumentDate();
			Long employeeID = result.getApplicantID();
			// The applicant's personnel record supplies the position and job used by the standard
			// check. It is reloaded on each detail iteration.
			EHR_PA0002 eHR_PA0002 = EHR_PA0002.loader(this.getMidContext()).EmployeeID(employeeID).load();
			Long positionID = eHR_PA0002.getPositionID();
			Long jobID = eHR_PA0002.getJobID();
			List<EECS_ExpenseRequisitionAmountDtl> AmountDtl = result.eecs_expenseRequisitionAmountDtls("POID",eecs_expenseRequisitionDtl.getOID()); 
			// Only the amount rows whose POID is this detail's OID are passed on, as a new list
			// separate from the one the entity returned.
			List<EECS_ExpenseRequisitionAmountDtl> temp = new ArrayList<EECS_ExpenseRequisitionAmountDtl>(AmountDtl);//EECS_ExpenseRequisitionAmountDtl对应EECS_ExpenseRequisitionDtl
			new ExpenseCommonFormula(this.getMidContext()).checkExpensestandardTelecommon
			(expenseStandardType,oid,postingDate,positionID,jobID,currencyID,countryID,temp,employeeID);
		}	
	}
}
