/*
 * Provides the formula methods behind the expense requisition, expense reimbursement and repayment
 * voucher forms. Each method reads the current document or the mid context supplied through the
 * inherited context, and no state is kept between calls. There are helpers for summary text and
 * layout lookups, employee master data lookups, and a sensitive-word check that keeps a marker in
 * the ExceptionMessage head field. The travel and telecom standard checks in
 * checkExpensestandardTelecommon hand seating-class validation to checkSeatingClassControl. The
 * rest are voucher generation, SQL building for commitment details, and cancelling an employee's
 * bills through direct SQL updates.
 */
package com.vellelia.erp.fi.expense;

import com.vellelia.erp.basis.integration.function.MakeGLVoucher;
import com.vellelia.erp.billentity.BK_Region;
import com.vellelia.erp.billentity.ECS_ExpenseReimbursement;
import com.vellelia.erp.billentity.ECS_ExpenseRequisition;
import com.vellelia.erp.billentity.ECS_RepaymentVoucher;
import com.vellelia.erp.billentity.ECS_SensitiveWords;
import com.vellelia.erp.billentity.EECS_ControlToCompanyCode;
import com.vellelia.erp.billentity.EECS_ExpenseControlToStandard;
import com.vellelia.erp.billentity.EECS_ExpenseReimbursementAmountDtl;
import com.vellelia.erp.billentity.EECS_ExpenseReimbursementDtl;
import com.vellelia.erp.billentity.EECS_ExpenseRequisitionAmountDtl;
import com.vellelia.erp.billentity.EECS_ExpenseRequisitionDtl;
import com.vellelia.erp.billentity.EECS_ExpenseStandardAirplane;
import com.vellelia.erp.billentity.EECS_ExpenseStandardControlDtl;
import com.vellelia.erp.billentity.EECS_ExpenseStandardHotel;
import com.vellelia.erp.billentity.EECS_ExpenseStandardSteamer;
import com.vellelia.erp.billentity.EECS_ExpenseStandardSubsidy;
import com.vellelia.erp.billentity.EECS_ExpenseStandardTelecom;
import com.vellelia.erp.billentity.EECS_ExpenseStandardTrain;
import com.vellelia.erp.billentity.EECS_ExpenseTypeDtl;
import com.vellelia.erp.billentity.EECS_SensitiveWordsDetail;
import com.vellelia.erp.billentity.EECS_UrbanAreaStandard;
import com.vellelia.erp.billentity.EHR_EmployeeResignDtl;
import com.vellelia.erp.billentity.EHR_PA0001;
import com.vellelia.erp.billentity.EHR_PA0009;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.expense.sensitivewords.SensitiveWordFilter;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

/**
 * Declares no fields of its own, so every method works only on the context passed to the
 * constructor and on what it loads.
 */
public class ExpenseCommonFormula extends EntityContextAction {

	public ExpenseCommonFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Joins each valid detail line as "Category-Type:Amount" with "+" between items; for example,
	 * lines of 100 and 50 give "Travel-Airfare:100+Travel-Hotel:50". A null or empty detail list,
	 * or one where every line is skipped, returns "".
	 */
	public String getTotalAmountText() throws Throwable {
		String strtext = "";
		// Any form key other than ECS_ExpenseRequisition is parsed as an expense reimbursement, so
		// the else branch assumes that form.
		if (this.getDocument().getMetaForm().getKey().equals("ECS_ExpenseRequisition")) {
			ECS_ExpenseRequisition erRequisition = ECS_ExpenseRequisition.parseDocument(this.getDocument());
			List<EECS_ExpenseRequisitionDtl> eExpenseRequisitionDtls = erRequisition.eecs_expenseRequisitionDtls();
			if (eExpenseRequisitionDtls != null && !eExpenseRequisitionDtls.isEmpty()) {
				for (EECS_ExpenseRequisitionDtl eExpenseRequisitionDtl : eExpenseRequisitionDtls) {
					// Lines whose expense type or category ID is still 0 are left out, so an
					// unfinished row adds nothing to the text.
					if (!eExpenseRequisitionDtl.getExpenseTypeID().equals(0L) && !eExpenseRequisitionDtl.getExpenseCategoryID().equals(0L)) {
						String categoryName = eExpenseRequisitionDtl.getExpenseCategoryNotNull().getName();
						String typeName = eExpenseRequisitionDtl.getExpenseTypeNotNull().getName();
						String itemText = categoryName + "-" + typeName + ":" + eExpenseRequisitionDtl.getTotalMoney();
						// The first item goes in without a leading "+"; each later item is
						// appended after a "+".
						if (StringUtil.isBlankOrNull(strtext)) {
							strtext = itemText;
						} else {
							strtext = strtext + "+" + itemText;
						}
					}
				}
				
				return strtext;
			} else {
				return strtext;
			}
		} else {
			ECS_ExpenseReimbursement erReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
			List<EECS_ExpenseReimbursementDtl> eExpenseReimbursementDtls = erReimbursement.eecs_expenseReimbursementDtls();
			if (eExpenseReimbursementDtls != null && !eExpenseReimbursementDtls.isEmpty()) {
				for (EECS_ExpenseReimbursementDtl eExpenseReimbursementDtl : eExpenseReimbursementDtls) {
					if (!eExpenseReimbursementDtl.getExpenseTypeID().equals(0L) && !eExpenseReimbursementDtl.getExpenseCategoryID().equals(0L)) {
						String categoryName = eExpenseReimbursementDtl.getExpenseCategoryNotNull().getName();
						String typeName = eExpenseReimbursementDtl.getExpenseTypeNotNull().getName();
						String itemText = categoryName + "-" + typeName + ":" + eExpenseReimbursementDtl.getTotalMoney();
						if (StringUtil.isBlankOrNull(strtext)) {
							strtext = itemText;
						} else {
							strtext = strtext + "+" + itemText;
						}
					}
				}
				
				return strtext;
			} else {
				return strtext;
			}
		}
	}

	/**
	 * Returns true only when a layout row exists for this expense type and layout code and its
	 * IsShow flag is 1. A type ID of 0 returns false without querying.
	 */
	public boolean getExpenseLayout(Long expenseTypeID ,String key) throws Throwable {
		if (expenseTypeID.equals(0L)) {
			return false;
		}
		// The key is upper-cased before the lookup, so callers may pass the layout code in any
		// case.
		EECS_ExpenseTypeDtl eExpenseTypeDtl = EECS_ExpenseTypeDtl.loader(getMidContext()).SOID(expenseTypeID).ExpenseBillLayoutCode(key.toUpperCase()).load();
		if (eExpenseTypeDtl == null) {
			return false;
		} else  {
			if (eExpenseTypeDtl.getIsShow() == 1) {
				return true;
			} 
			return false;			
		}
	}
	
	/**
	 * Uses the same lookup as getExpenseLayout but returns a label: "" for a type ID of 0 or no
	 * matching row, otherwise the row's ShowValue.
	 */
	public String getExpenseLayoutText(Long expenseTypeID ,String key) throws Throwable {
		if (expenseTypeID.equals(0L)) {
			return "";
		}
		EECS_ExpenseTypeDtl eExpenseTypeDtl = EECS_ExpenseTypeDtl.loader(getMidContext()).SOID(expenseTypeID).ExpenseBillLayoutCode(key.toUpperCase()).load();
		if (eExpenseTypeDtl == null) {
			return "";
		} else  {
			// A blank ShowValue falls back to the name of the linked expense bill layout, so a
			// configured ShowValue overrides the default name.
			if (StringUtil.isBlankOrNull(eExpenseTypeDtl.getShowValue())) {
				return eExpenseTypeDtl.getExpenseBillLayout().getName();
			} else {
				return eExpenseTypeDtl.getShowValue();
			}
		}
	}
	
	/**
	 * Returns 0L both for an employee ID of 0 and when the employee has no PA0001 record, so
	 * callers cannot tell these cases apart.
	 */
	public Long getEmpCostCenter(Long employeeID) throws Throwable {
		if (employeeID.equals(0L)) {
			return 0L;
		}
		// loadFirst takes the first matching record, so an employee with several PA0001 rows gets
		// the cost center of whichever row loads first.
		EHR_PA0001 ePA0001 = EHR_PA0001.loader(this.getMidContext()).EmployeeID(employeeID).loadFirst();
		if (ePA0001 == null) {
			return 0L;
		}
		return ePA0001.getCostCenterID();
	}
	
	/**
	 * Scans configured fields of the current document for sensitive words and keeps a marker text
	 * in the ExceptionMessage head field in step with the result. It returns silently when the
	 * form has no sensitive-word configuration.
	 */
	public void checkSensitiveWords() throws Throwable {
		String sensitiveContext = "";
		String SensitiveText = "";
		String exceptionMessage = null;
		String text = null;
		// Load Object
		ECS_SensitiveWords  eSensitiveWords = ECS_SensitiveWords.loader(this.getMidContext()).FormKey(this.getDocument().getMetaForm().getKey()).load();
		if (eSensitiveWords == null) {
			return;
		}
		// Both word lists are stored as one semicolon-separated string and split into individual
		// entries here.
		String[] sensitiveWords = eSensitiveWords.getSensitiveWord().split(";");
		String[] excludeWords = eSensitiveWords.getExcludeWord().split(";");
		// The words and exclusions are handed to the filter through static calls before any field
		// is filtered, so the Filter calls below use the lists just loaded for this form.
		SensitiveWordFilter.loadWord(sensitiveWords);
		SensitiveWordFilter.loadExclude(excludeWords);
		List<EECS_SensitiveWordsDetail> eecs_SensitiveWordsDetails = eSensitiveWords.eecs_sensitiveWordsDetails();
		for (EECS_SensitiveWordsDetail eecs_sensitiveWordsDetail : eecs_SensitiveWordsDetails) {
			String tableKey = eecs_sensitiveWordsDetail.getTableKey();
			// Each configuration detail names a table of the document and a field in it; every row
			// of that table is checked, and the filter output for non-blank values is concatenated
			// into SensitiveText.
			DataTable dt = this.getDocument().get(tableKey);
			String fieldKey = eecs_sensitiveWordsDetail.getFieldKey();
			for (int i= 0; i < dt.size();i++) {
				String fieldValue = dt.getString(i, fieldKey);
				if (fieldValue != null && !StringUtil.isBlankOrNull(fieldValue)) {
					sensitiveContext = SensitiveWordFilter.Filter(fieldValue);
					SensitiveText = SensitiveText + sensitiveContext;
				}
			}
		}
		// The marker is the content of message EXPENSECOMMONFORMULA000, and its presence in
		// ExceptionMessage records that sensitive words were found.
		exceptionMessage = TypeConvertor.toString(this.getDocument().getHeadFieldValue("ExceptionMessage"));
		text = MessageFacade.getMsgContent("EXPENSECOMMONFORMULA000");
		if (!StringUtil.isBlankOrNull(SensitiveText)) {
			// 提示敏感词并记录异常信息
			MessageFacade.push("EXPENSECOMMONFORMULA014", new Object[]{SensitiveText});
			// When hits exist, the hits are pushed as message EXPENSECOMMONFORMULA014, and the
			// marker is added only if not already present, so saving twice does not repeat it.
			if (exceptionMessage.contains(text)) {
				return;
			}
			// The marker is prepended with a ";" separator; for example, with marker "M", an
			// ExceptionMessage of "X" becomes "M;X" and an empty one becomes "M;".
			this.getDocument().setHeadFieldValue("ExceptionMessage", text+";"+exceptionMessage);
			return;
		} else {
			// With no hits, the marker and its trailing ";" are removed, so "M;X" returns to "X"
			// and "M;" returns to "".
			if (exceptionMessage.contains(text)) {
				String context =exceptionMessage.replace(text+";", "");
				this.getDocument().setHeadFieldValue("ExceptionMessage", context);
			}
		} 

	}

	/**
	 * 
	 * @param standardKey
	 * 			标准
	 * @param eControlToCompanyCode
	 * 			控制范围
	 * @param billDate
	 * 			单据日期
	 * @param dynAssociationTypeID
	 * 			一级关联类型
	 * @param dynAssociationTypeID2
	 * 			二级关联类型
	 * @param currencyID
	 * 			币种(电信费有用到)
	 * @param countryID
	 * 			国家(酒店住宿费)
	 * @param eecs_ExpenseRequisitionAmountDtls
	 * 			费用细单
	 * @param employeeID
	 * 			员工
	 * @throws Throwable
	 */
	public void checkExpensestandardTelecommon(String standardKey,
			EECS_ControlToCompanyCode eControlToCompanyCode,
			Long billDate,
			Long dynAssociationTypeID, 
			Long dynAssociationTypeID2,
			Long currencyID,
			Long countryID,
			List<? extends AbstractTableEntity> eecs_ExpenseRequisitionAmountDtls,
			Long employeeID) throws Throwable {
		// Looks up whether this standard is controlled in the company's expense control scope;
		// when no control row exists or IsUnControl is 1, the method returns without checking
		// anything.
		EECS_ExpenseStandardControlDtl eExpenseStandardControlDtl = EECS_ExpenseStandardControlDtl
				.loader(getMidContext()).SOID(eControlToCompanyCode.getExpenseControlScopeID()).ExpenseStandard(standardKey)
				.load();
		boolean flag = eExpenseStandardControlDtl != null && eExpenseStandardControlDtl.getIsUnControl() != 1;
		if (!flag) {
			return;
		}
		// Loads every standard of this kind assigned to the control scope, and each case below
		// walks this list.
		List<EECS_ExpenseControlToStandard> eecs_ExpenseControlToStandards = EECS_ExpenseControlToStandard
				.loader(this.getMidContext()).ExpenseControlScopeID(eControlToCompanyCode.getExpenseControlScopeID())
				.DynExpenseStandardIDItemKey(standardKey).loadList();
		// Enum valueOf throws IllegalArgumentException when standardKey names no constant of
		// ExpenseStandardTypeEnum, so the key must match a constant name exactly.
		String standardName = ExpenseStandardTypeEnum.valueOf(standardKey).toString();
		String key = "EXPENSECOMMONFORMULA001";
		// A null list calls throwException with EXPENSECOMMONFORMULA001 and the standard's name,
		// which reports that no standard is configured.
		if (eecs_ExpenseControlToStandards == null) {
			MessageFacade.throwException(key,new Object[]{standardName});
		}
		switch (standardKey) {
		case "ECS_ExpenseStandardAirplane":
			// 无关联类型的标准作为默认标准
			EECS_ExpenseStandardAirplane eExpenseStandardAirplane = null;
			boolean flag1 = true;
			for (EECS_ExpenseControlToStandard eecs_expenseControlToStandard : eecs_ExpenseControlToStandards) {
				EECS_ExpenseStandardAirplane currentAirplane = EECS_ExpenseStandardAirplane.load(this.getMidContext(), eecs_expenseControlToStandard.getDynExpenseStandardID());
				// A standard with association type 0 that is valid on billDate (after
				// ValidStartDate and before ValidEndDate, as judged by ERPDateUtil.isBefore)
				// becomes the fallback. If several qualify, the last one in the list is kept, and
				// continue stops it from also being checked as a specific match.
				if (currentAirplane.getDynAssociationTypeID().equals(0L)
						&& (ERPDateUtil.isBefore(billDate, currentAirplane.getValidEndDate())) 
						&& (ERPDateUtil.isBefore(currentAirplane.getValidStartDate(), billDate))) {
					eExpenseStandardAirplane = currentAirplane;
					continue;
				}
				// Each standard whose association type equals the first-level type and that is
				// valid on billDate is checked immediately, and flag1 records that a specific
				// standard applied.
				if (currentAirplane.getDynAssociationTypeID().equals(dynAssociationTypeID)
						&& (ERPDateUtil.isBefore(billDate, currentAirplane.getValidEndDate())) 
						&& (ERPDateUtil.isBefore(currentAirplane.getValidStartDate(), billDate))) {
					checkSeatingClassControl(eecs_ExpenseRequisitionAmountDtls, currentAirplane,
							currentAirplane.getIsRigidControl(), employeeID, standardName);
					flag1 = false;
				}
				// The second-level association type is matched only when it is positive, so 0
				// means no second level. With types 5 and 7, standards of type 5 and of type 7 are
				// both checked.
				if (dynAssociationTypeID2.compareTo(0L) > 0) {
					if (currentAirplane.getDynAssociationTypeID().equals(dynAssociationTypeID2)
							&& (ERPDateUtil.isBefore(billDate, currentAirplane.getValidEndDate())) 
							&& (ERPDateUtil.isBefore(currentAirplane.getValidStartDate(), billDate))) {
						checkSeatingClassControl(eecs_ExpenseRequisitionAmountDtls, currentAirplane,
								currentAirplane.getIsRigidControl(), employeeID, standardName);
						flag1 = false;
					}
				}
			}
			// The fallback standard is checked only when no specific standard matched. With
			// neither a specific match nor a fallback, throwException is called with
			// EXPENSECOMMONFORMULA001.
			if (flag1) {
				if (eExpenseStandardAirplane != null) {
					checkSeatingClassControl(eecs_ExpenseRequisitionAmountDtls, eExpenseStandardAirplane,
							eExpenseStandardAirplane.getIsRigidControl(), employeeID, standardName);
				} else {
					MessageFacade.throwException(key,new Object[]{standardName});
				}
			}
			break;
		// Follows the same fallback and first- and second-level matching as the airplane case,
		// using train standards.
		case "ECS_ExpenseStandardTrain":
			EECS_ExpenseStandardTrain eExpenseStandardTrain = null;
			boolean flag2 = true;
			for (EECS_ExpenseControlToStandard eecs_expenseControlToStandard : eecs_ExpenseControlToStandards) {
				EECS_ExpenseStandardTrain currentTrain = EECS_ExpenseStandardTrain.load(this.getMidContext(),
						eecs_expenseControlToStandard.getDynExpenseStandardID());
				if (currentTrain.getDynAssociationTypeID().equals(0L)
						&& (ERPDateUtil.isBefore(billDate, currentTrain.getValidEndDate())) 
						&& (ERPDateUtil.isBefore(currentTrain.getValidStartDate(), billDate))) {
					eExpenseStandardTrain = currentTrain;
					continue;
				}
				if (currentTrain.getDynAssociationTypeID().equals(dynAssociationTypeID)
						&& (ERPDateUtil.isBefore(billDate, currentTrain.getValidEndDate())) 
						&& (ERPDateUtil.isBefore(currentTrain.getValidStartDate(), billDate))) {
					checkSeatingClassControl(eecs_ExpenseRequisitionAmountDtls, currentTrain,
							currentTrain.getIsRigidControl(), employeeID, standardName);
					flag2 = false;
				}
				if (dynAssociationTypeID2.compareTo(0L) > 0) {
					if (currentTrain.getDynAssociationTypeID().equals(dynAssociationTypeID2)
							&& (ERPDateUtil.isBefore(billDate, currentTrain.getValidEndDate())) 
							&& (ERPDateUtil.isBefore(currentTrain.getValidStartDate(), billDate))) {
						checkSeatingClassControl(eecs_ExpenseRequisitionAmountDtls, currentTrain,currentTrain.getIsRigidControl(), employeeID, standardName);
						flag2 = false;
					}
				}
			}
			if (flag2) {
				if (eExpenseStandardTrain != null) {
					checkSeatingClassControl(eecs_ExpenseRequisitionAmountDtls, eExpenseStandardTrain,eExpenseStandardTrain.getIsRigidControl(), employeeID, standardName);
				} else {
					MessageFacade.throwException(key,new Object[]{standardName});
				}
			}
			break;
		// Follows the same pattern again, using steamer standards.
		case "ECS_ExpenseStandardSteamer":
			EECS_ExpenseStandardSteamer eExpenseStandardSteamer = null;
			boolean flag3 = true;
			for (EECS_ExpenseControlToStandard eecs_expenseControlToStandard : eecs_ExpenseControlToStandards) {
				EECS_ExpenseStandardSteamer currentSteamer = EECS_ExpenseStandardSteamer.load(this.getMidContext(),
						eecs_expenseControlToStandard.getDynExpenseStandardID());
				if (currentSteamer.getDynAssociationTypeID().equals(0L)
						&& (ERPDateUtil.isBefore(billDate, currentSteamer.getValidEndDate())) 
						&& (ERPDateUtil.isBefore(currentSteamer.getValidStartDate(), billDate))) {
					eExpenseStandardSteamer = currentSteamer;
					continue;
				}
				if (currentSteamer.getDynAssociationTypeID().equals(dynAssociationTypeID)
						&& (ERPDateUtil.isBefore(billDate, currentSteamer.getValidEndDate())) 
						&& (ERPDateUtil.isBefore(currentSteamer.getValidStartDate(), billDate))) {
					checkSeatingClassControl(eecs_ExpenseRequisitionAmountDtls, currentSteamer,
							currentSteamer.getIsRigidControl(), employeeID, standardName);
					flag3 = false;
				}
				if (dynAssociationTypeID2.compareTo(0L) > 0) {
					if (currentSteamer.getDynAssociationTypeID().equals(dynAssociationTypeID2)
							&& (ERPDateUtil.isBefore(billDate, currentSteamer.getValidEndDate())) 
							&& (ERPDateUtil.isBefore(currentSteamer.getValidStartDate(), billDate))) {
						checkSeatingClassControl(eecs_ExpenseRequisitionAmountDtls, currentSteamer,
								currentSteamer.getIsRigidControl(), employeeID, standardName);
						flag3 = false;
					}
				}
			}
			if (flag3) {
				if (eExpenseStandardSteamer != null) {
					checkSeatingClassControl(eecs_ExpenseRequisitionAmountDtls, eExpenseStandardSteamer,
							eExpenseStandardSteamer.getIsRigidControl(), employeeID, standardName);
	
				} else {
					MessageFacade.throwException(key,new Object[]{standardName});
				}
			}
			break;
		case "ECS_ExpenseStandardTelecom":
			EECS_ExpenseStandardTelecom eExpenseStandardTelecom = null;
			boolean flag4 = true;
			for (EECS_ExpenseControlToStandard eecs_expenseControlToStandard : eecs_ExpenseControlToStandards) {
				EECS_ExpenseStandardTelecom currentTelecom = EECS_ExpenseStandardTelecom.load(this.getMidContext(),
						eecs_expenseControlToStandard.getDynExpenseStandardID());
				// Telecom standards must also match the bill's currency, so a standard in another
				// currency is never a candidate, not even as the fallback.
				if (currentTelecom.getDynAssociationTypeID().equals(0L)
						&& currencyID.equals(currentTelecom.getCurrencyID())
						&& (ERPDateUtil.isBefore(billDate, currentTelecom.getValidEndDate())) 
						&& (ERPDateUtil.isBefore(currentTelecom.getValidStartDate(), billDate))) {
					eExpenseStandardTelecom = currentTelecom;
					continue;
				}
				if (currentTelecom.getDynAssociationTypeID().equals(dynAssociationTypeID)
						&& currencyID.equals(currentTelecom.getCurrencyID())
						&& (ERPDateUtil.isBefore(billDate, currentTelecom.getValidEndDate())) 
						&& (ERPDateUtil.isBefore(currentTelecom.getValidStartDate(), billDate))) {
					flag4 = false;
					// If the employee is the standard's excepted employee, the whole method
					// returns at once, and later standards in the list are not examined.
					if (employeeID.equals(currentTelecom.getExceptEmployeeID())) return;
					// Each amount line's TotalMoney must not exceed the monthly standard. With a
					// standard of 200, a line of 200 passes and 200.01 calls throwException with
					// EXPENSECOMMONFORMULA006.
					for (AbstractTableEntity eExpenseRequisitionAmountDtl : eecs_ExpenseRequisitionAmountDtls) {
						if (TypeConvertor.toBigDecimal(eExpenseRequisitionAmountDtl.valueByFieldKey("TotalMoney"))
								.compareTo(currentTelecom.getMonthlyStandard()) > 0) {
							MessageFacade.throwException("EXPENSECOMMONFORMULA006");
						}
					}
				}
				if (dynAssociationTypeID2.compareTo(0L) > 0) {
					if (currentTelecom.getDynAssociationTypeID().equals(dynAssociationTypeID2)
							&& currencyID.equals(currentTelecom.getCurrencyID())
							&& (ERPDateUtil.isBefore(billDate, currentTelecom.getValidEndDate())) 
							&& (ERPDateUtil.isBefore(currentTelecom.getValidStartDate(), billDate))) {
						flag4 = false;
						if (employeeID.equals(currentTelecom.getExceptEmployeeID())) return;
						for (AbstractTableEntity eExpenseRequisitionAmountDtl : eecs_ExpenseRequisitionAmountDtls) {
							if (TypeConvertor.toBigDecimal(eExpenseRequisitionAmountDtl.valueByFieldKey("TotalMoney"))
									.compareTo(currentTelecom.getMonthlyStandard()) > 0) {
								MessageFacade.throwException("EXPENSECOMMONFORMULA006");
							}
						}
				
					}
				}
			}
			// With no currency-matched specific standard, the fallback telecom standard gets the
			// same exception-employee and monthly-limit checks.
			if (flag4) {
				if (eExpenseStandardTelecom != null) {
					if (employeeID.equals(eExpenseStandardTelecom.getExceptEmployeeID())) return;
					for (AbstractTableEntity eExpenseRequisitionAmountDtl : eecs_ExpenseRequisitionAmountDtls) {
						if (TypeConvertor.toBigDecimal(eExpenseRequisitionAmountDtl.valueByFieldKey("TotalMoney"))
								.compareTo(eExpenseStandardTelecom.getMonthlyStandard()) > 0) {
							MessageFacade.throwException("EXPENSECOMMONFORMULA006");
						}
					}
				} else {
					MessageFacade.throwException(key,new Object[]{standardName});
				}
			}
			break;
		case "ECS_ExpenseStandardSubsidy":
			// Subsidy checks do not use the loaded list. Each amount line names its own
			// SubsidyStandardID, and that standard must be assigned to the control scope,
			// otherwise EXPENSECOMMONFORMULA007.
			for (AbstractTableEntity eExpenseRequisitionAmountDtl : eecs_ExpenseRequisitionAmountDtls) {
				EECS_ExpenseControlToStandard eecs_expenseControlToStandard = EECS_ExpenseControlToStandard.loader(this.getMidContext())
						.ExpenseControlScopeID(eControlToCompanyCode.getExpenseControlScopeID())
						.DynExpenseStandardIDItemKey(standardKey)
						.DynExpenseStandardID(TypeConvertor.toLong(eExpenseRequisitionAmountDtl.valueByFieldKey("SubsidyStandardID"))).load();
				if (eecs_expenseControlToStandard == null) {
					MessageFacade.throwException("EXPENSECOMMONFORMULA007");
					continue;
				}
				EECS_ExpenseStandardSubsidy eExpenseStandardSubsidy = EECS_ExpenseStandardSubsidy.load(this.getMidContext(),
						TypeConvertor.toLong(eExpenseRequisitionAmountDtl.valueByFieldKey("SubsidyStandardID")));
				// The date window here uses plain numeric comparisons, so a billDate equal to
				// ValidStartDate or ValidEndDate is accepted; outside the window,
				// EXPENSECOMMONFORMULA009 is raised.
				if (billDate > eExpenseStandardSubsidy.getValidEndDate()
						|| billDate < eExpenseStandardSubsidy.getValidStartDate()) {
					MessageFacade.throwException("EXPENSECOMMONFORMULA009");
					continue;
				}
			}
			break;
		case "ECS_ExpenseStandardHotel":
			boolean flag5 = true;
			// Every hotel standard that matches the bill's country and currency and is valid on
			// billDate checks all amount lines, so several matching standards each apply their
			// limits.
			for (EECS_ExpenseControlToStandard eecs_expenseControlToStandard : eecs_ExpenseControlToStandards) {
				EECS_ExpenseStandardHotel eExpenseStandardHotel = EECS_ExpenseStandardHotel.load(this.getMidContext(),
						eecs_expenseControlToStandard.getDynExpenseStandardID());
				// Matching on both country and currency means a standard for the right country in
				// another currency is skipped.
				if (countryID.equals(eExpenseStandardHotel.getCountryID()) && currencyID.equals(eExpenseStandardHotel.getCurrencyID())) {
					if (ERPDateUtil.isBefore(billDate, eExpenseStandardHotel.getValidEndDate()) 
							&& ERPDateUtil.isBefore(eExpenseStandardHotel.getValidStartDate(), billDate)) {
						flag5 = false;
						for (AbstractTableEntity eExpenseRequisitionAmountDtl : eecs_ExpenseRequisitionAmountDtls) {
							// An OffPeakSeason value equal to the string "1" takes the off-season
							// path. A city-specific urban-area standard for this hotel standard
							// and city is preferred.
							if (eExpenseRequisitionAmountDtl.valueByFieldKey("OffPeakSeason").equals("1")) {
								EECS_UrbanAreaStandard eecs_UrbanAreaStandard = EECS_UrbanAreaStandard.loader(this.getMidContext())
										.SOID(eExpenseStandardHotel.getOID())
										.RegionID(TypeConvertor.toLong(eExpenseRequisitionAmountDtl.valueByFieldKey("HotelCityID")))
										.load();
								if (eecs_UrbanAreaStandard != null) {
									// The city-specific off-season limit is enforced only under
									// rigid control, when HotelPrice exceeds StandardMoney;
									// without rigid control an over-limit price raises nothing.
									if (eecs_UrbanAreaStandard.getStandardMoney().compareTo(TypeConvertor.toBigDecimal(eExpenseRequisitionAmountDtl.valueByFieldKey("HotelPrice"))) < 0 
										&& eExpenseStandardHotel.getIsRigidControl() == 1) {
										MessageFacade.throwException("EXPENSECOMMONFORMULA002");
									}
								} else { 
									// Without a city-specific standard, the limit comes from the
									// city's level, so a city ID of 0 raises
									// EXPENSECOMMONFORMULA003 and a region with a blank CityLevel
									// raises EXPENSECOMMONFORMULA004.
									Long HotelCityID = TypeConvertor.toLong(eExpenseRequisitionAmountDtl.valueByFieldKey("HotelCityID"));
									if (HotelCityID.equals(0L)) {
										MessageFacade.throwException("EXPENSECOMMONFORMULA003");
									}
									BK_Region eRegion = BK_Region.load(this.getMidContext(), HotelCityID);
									if (StringUtil.isBlankOrNull(eRegion.getCityLevel())) {
										MessageFacade.throwException("EXPENSECOMMONFORMULA004");
									}
									// The region's CityLevel string is used as a field key on the
									// hotel standard to read that level's price limit, so level
									// codes must match field keys of the standard.
									if ((TypeConvertor.toBigDecimal(eExpenseStandardHotel.valueByFieldKey(eRegion.getCityLevel()))).compareTo(TypeConvertor.toBigDecimal(eExpenseRequisitionAmountDtl.valueByFieldKey("HotelPrice"))) < 0
										&& eExpenseStandardHotel.getIsRigidControl() == 1) {
										MessageFacade.throwException("EXPENSECOMMONFORMULA002");
									} 
								}
							}
							// An OffPeakSeason value equal to "2" takes the peak-season path,
							// which requires a city-specific urban-area standard, otherwise
							// EXPENSECOMMONFORMULA008.
							if (eExpenseRequisitionAmountDtl.valueByFieldKey("OffPeakSeason").equals("2")) {
								EECS_UrbanAreaStandard eecs_UrbanAreaStandard = EECS_UrbanAreaStandard.loader(this.getMidContext())
										.SOID(eExpenseStandardHotel.getOID())
										.RegionID(TypeConvertor.toLong(eExpenseRequisitionAmountDtl.valueByFieldKey("HotelCityID")))
										.load();
								if (eecs_UrbanAreaStandard == null) {
									MessageFacade.throwException("EXPENSECOMMONFORMULA008");
								} else {
									// PeakMonth is a comma-separated list of month numbers. With
									// "7,8", a stay from July to August passes, while July to
									// September calls throwException with EXPENSECOMMONFORMULA005
									// at month 9.
									String[] amountDtlsMonth = eecs_UrbanAreaStandard.getPeakMonth().split(",");
									int staDate = ERPDateUtil.getMonth(TypeConvertor.toLong(eExpenseRequisitionAmountDtl.valueByFieldKey("StartDate")));
									int endDate = ERPDateUtil.getMonth(TypeConvertor.toLong(eExpenseRequisitionAmountDtl.valueByFieldKey("EndDate")));
									// Only month numbers are compared. When the end month is
									// numerically smaller than the start month, as from December
									// to January, the loop body does not run.
									for (int i = staDate; i <= endDate; i++) {
										boolean flag6 = false;
										for (String month : amountDtlsMonth) {
											if (i == TypeConvertor.toInteger(month)) {
												flag6 = true;
											}
										}
										if (!flag6) {
											MessageFacade.throwException("EXPENSECOMMONFORMULA005");
										}
									}
									// Under rigid control, a HotelPrice above the city's
									// PeakStandardMoney raises EXPENSECOMMONFORMULA002.
									if (eecs_UrbanAreaStandard.getPeakStandardMoney().compareTo(TypeConvertor.toBigDecimal(eExpenseRequisitionAmountDtl.valueByFieldKey("HotelPrice"))) < 0 
										&& eExpenseStandardHotel.getIsRigidControl() == 1) {
										MessageFacade.throwException("EXPENSECOMMONFORMULA002");
									}
								}
							}
						}
						continue;
					}
				}
			}
			// flag5 stays true when no hotel standard matched on country, currency and date, which
			// leads to EXPENSECOMMONFORMULA001.
			if (flag5) {
				MessageFacade.throwException(key,new Object[]{standardName});
			}
			break;
		// Standard keys without a case here pass unchecked once they clear the control-row and
		// valueOf steps above.
		default:
		break;
		}
	}
		
	/**
	 * 舱位控制
	 * @param eecs_ExpenseRequisitionAmountDtls
	 * 			金额明细
	 * @param ExpenseStandard
	 * 			费用标准
	 * @param IsRigidControl
	 * 			是否强制控制
	 * @param EmployeeID
	 * 			员工
	 * @param standardName
	 * 			费用标准名称
	 * @throws Throwable
	 */
	private void checkSeatingClassControl(List<? extends AbstractTableEntity> eecs_ExpenseRequisitionAmountDtls,
			AbstractTableEntity ExpenseStandard, int IsRigidControl ,Long EmployeeID, String standardName) throws Throwable {
		// The excepted employee of the standard is exempt from all seating-class checks.
		if (EmployeeID.equals(ExpenseStandard.valueByFieldKey("ExceptEmployeeID"))) {
			return;
		}
		for (AbstractTableEntity eExpenseRequisitionAmountDtl : eecs_ExpenseRequisitionAmountDtls) {
			// Only requisition and reimbursement amount lines are examined, with identical rules;
			// lines of any other entity type are ignored.
			if (eExpenseRequisitionAmountDtl instanceof EECS_ExpenseRequisitionAmountDtl) {
				EECS_ExpenseRequisitionAmountDtl eecs_ExpenseRequisitionAmountDtl = (EECS_ExpenseRequisitionAmountDtl)eExpenseRequisitionAmountDtl;
				// Every examined line needs a seating class, otherwise EXPENSECOMMONFORMULA010.
				if (eecs_ExpenseRequisitionAmountDtl.getSeatingClassID().equals(0L)) {
					MessageFacade.throwException("EXPENSECOMMONFORMULA010");
				}
				// When IsSingle is 1, only the outbound seating class is checked; when it is 2,
				// the return class is checked as well; other values get no class check beyond the
				// presence test.
				if (eecs_ExpenseRequisitionAmountDtl.getIsSingle() == 1) {
					// The seating class's StandardControl value names a field on the standard, and
					// the class is allowed only when that field equals the Integer 1.
					if (!ExpenseStandard.valueByFieldKey(eecs_ExpenseRequisitionAmountDtl.getSeatingClass().getStandardControl()).equals(1)) {
						// Rigid control calls throwException; otherwise the same message is only
						// pushed as a notice.
						if (IsRigidControl == 1) {
							MessageFacade.throwException("EXPENSECOMMONFORMULA011",new Object[]{standardName});
						} else {
							MessageFacade.push("EXPENSECOMMONFORMULA011",new Object[]{standardName});
						}
					}
				} else if (eecs_ExpenseRequisitionAmountDtl.getIsSingle() == 2) {
					// With IsSingle 2, a return seating class is required
					// (EXPENSECOMMONFORMULA012), and a failure of either class yields
					// EXPENSECOMMONFORMULA013.
					if (eecs_ExpenseRequisitionAmountDtl.getReturnSeatingClassID().equals(0L)) {
						MessageFacade.throwException("EXPENSECOMMONFORMULA012");
					}
					if (!ExpenseStandard.valueByFieldKey(eecs_ExpenseRequisitionAmountDtl.getSeatingClass().getStandardControl()).equals(1)
							|| !ExpenseStandard.valueByFieldKey(eecs_ExpenseRequisitionAmountDtl.getReturnSeatingClass().getStandardControl()).equals(1)) {
						if (IsRigidControl == 1) {
							MessageFacade.throwException("EXPENSECOMMONFORMULA013",new Object[]{standardName});
						} else {
							MessageFacade.push("EXPENSECOMMONFORMULA013",new Object[]{standardName});
						}
					}
				}
				
			}
			// Reimbursement lines apply the same outbound and return rules with the same messages
			// as requisition lines.
			if (eExpenseRequisitionAmountDtl instanceof EECS_ExpenseReimbursementAmountDtl) {
				EECS_ExpenseReimbursementAmountDtl eecs_ExpenseReimbursementAmountDtl = (EECS_ExpenseReimbursementAmountDtl)eExpenseRequisitionAmountDtl;
				if (eecs_ExpenseReimbursementAmountDtl.getSeatingClassID().equals(0L)) {
					MessageFacade.throwException("EXPENSECOMMONFORMULA010");
				}
				if (eecs_ExpenseReimbursementAmountDtl.getIsSingle() == 1) {
					if (!ExpenseStandard.valueByFieldKey(eecs_ExpenseReimbursementAmountDtl.getSeatingClass().getStandardControl()).equals(1)) {
						if (IsRigidControl == 1) {
							MessageFacade.throwException("EXPENSECOMMONFORMULA011",new Object[]{standardName});
						} else {
							MessageFacade.push("EXPENSECOMMONFORMULA011",new Object[]{standardName});
						}
					}
				} else if (eecs_ExpenseReimbursementAmountDtl.getIsSingle() == 2) {
					if (eecs_ExpenseReimbursementAmountDtl.getReturnSeatingClassID().equals(0L)) {
						MessageFacade.throwException("EXPENSECOMMONFORMULA012");
					}
					if (!ExpenseStandard.valueByFieldKey(eecs_ExpenseReimbursementAmountDtl.getSeatingClass().getStandardControl()).equals(1)
							|| !ExpenseStandard.valueByFieldKey(eecs_ExpenseReimbursementAmountDtl.getReturnSeatingClass().getStandardControl()).equals(1)) {
						if (IsRigidControl == 1) {
							MessageFacade.throwException("EXPENSECOMMONFORMULA013",new Object[]{standardName});
						} else {
							MessageFacade.push("EXPENSECOMMONFORMULA013",new Object[]{standardName});
						}
					}
				}
				
			}
		}
	}
	
	/**
	 * 根据单据生成费用凭证
	 * @throws Throwable
	 */
	public void genFIVoucher() throws Throwable {
		// The voucher is generated before the form is inspected, so it is produced for any form
		// key, even one with no branch here to record the result.
		String formKey = this.getDocument().getMetaForm().getKey();
		// The value returned by genVoucher is converted to a Long and treated as the voucher's
		// SOID.
		Long FIVoucherSOID = TypeConvertor.toLong(new MakeGLVoucher(getMidContext()).genVoucher(formKey, Long.valueOf(this.getDocument().getOID())));
		// A requisition records its approval completion date and BusinessStatus 2 but not the
		// voucher SOID; a reimbursement records all three; a repayment voucher records only the
		// SOID.
		if (formKey.equals("ECS_ExpenseRequisition")) {
			ECS_ExpenseRequisition erRequisition = ECS_ExpenseRequisition.parseDocument(this.getDocument());
			erRequisition.setApprovalCompletionDate(ERPDateUtil.getNowDateLong());
			erRequisition.setBusinessStatus(2);
			this.directSave(erRequisition);
		} else if (formKey.equals("ECS_ExpenseReimbursement")) {
			ECS_ExpenseReimbursement erReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
			erReimbursement.setApprovalCompletionDate(ERPDateUtil.getNowDateLong());
			// Storing FIVoucherSOID links the reimbursement to its generated voucher.
			erReimbursement.setFIVoucherSOID(FIVoucherSOID);
			erReimbursement.setBusinessStatus(2);
			this.directSave(erReimbursement);
		} else if (formKey.equals("ECS_RepaymentVoucher")) {
			// Each branch persists its changes through directSave on the parsed document.
			ECS_RepaymentVoucher eRepaymentVoucher = ECS_RepaymentVoucher.parseDocument(this.getDocument());
			eRepaymentVoucher.setFIVoucherSOID(FIVoucherSOID);
			this.directSave(eRepaymentVoucher);
		}
	}
	
	/**
	 * 获取费用承诺明细查询SQL
	 * @param innerSql
	 * @return
	 * @throws Throwable
	 */
	public SqlString getCommitItemSql(SqlString innerSql) throws Throwable{
		// Filter values come from request parameters, and a value of 0 or below disables that
		// filter.
		Long FromProjectID = TypeConvertor.toLong(this.getMidContext().getPara("FromProjectID"));
		Long ToProjectID = TypeConvertor.toLong(this.getMidContext().getPara("ToProjectID"));
		Long CostElementGroupID = TypeConvertor.toLong(this.getMidContext().getPara("CostElementGroupID"));
		Long CostOrderGroupID = TypeConvertor.toLong(this.getMidContext().getPara("CostOrderGroupID"));
		
		// The caller's innerSql becomes the WHERE condition of a subquery on EPS_CommitmentDtl,
		// and the result is limited to commitments that reference one of the two expense forms.
		SqlString sql1 = new SqlString()
		.append("select E.* from ( select * from EPS_CommitmentDtl where ").append(innerSql).append(" ) E where ","RefDocType"," in ( ")
		.appendPara("ECS_ExpenseReimbursement").append(" , ").appendPara("ECS_ExpenseRequisition").append(" )");

		// The cost element group adds a CostElementID IN filter built by COCommonUtil.
		if(CostElementGroupID>0){
			SqlString strSql = COCommonUtil.getCostElementFilter(_context, 0L, 0L, CostElementGroupID);
			sql1.append(" and ", "CostElementID", " in ( ").append(strSql).append(" ) ");
		}
		if(CostOrderGroupID>0){
			// The cost order group filter is built by COCommonUtil with the order type "01" and
			// appended as its own condition.
			SqlString strSql2 = COCommonUtil.getOrderFilter(_context, "01", 0L, 0L, CostOrderGroupID,"CostOrderID");
			sql1.append(" and ", strSql2);
		}
		// Project limits compare project codes, not OIDs. With both set, WBS elements whose
		// project code lies between the two projects' codes inclusive are kept; with one set, only
		// that bound applies.
		if(FromProjectID>0 && ToProjectID>0){
			sql1.append(" and WBSElementID in ( select OID")
			.append(" from EPS_WBSElement Where ","ProjectID"," IN (SELECT OID FROM EPS_Project WHERE CODE >= ")
			.append("(SELECT CODE FROM EPS_Project WHERE OID =").appendPara(FromProjectID)
			.append(") AND CODE <= (SELECT CODE FROM EPS_Project WHERE OID =")
			.appendPara(ToProjectID).append(")))");
		}else if(FromProjectID>0){
			 sql1.append(" and WBSElementID in ( select OID")
			 .append(" from EPS_WBSElement Where ","ProjectID"," IN (SELECT OID FROM EPS_Project WHERE CODE >= ")
			 .append("(SELECT CODE FROM EPS_Project WHERE OID =")
			 .appendPara(FromProjectID).append(")))");
		}else if(ToProjectID>0){
			sql1.append(" and WBSElementID in ( select OID")
			.append(" from EPS_WBSElement Where ","ProjectID"," IN (SELECT OID FROM EPS_Project WHERE CODE <= ")
			.append("(SELECT CODE FROM EPS_Project WHERE OID =")
			.appendPara(ToProjectID).append(")))");
		}
		
		// Adds two document-number columns, and each row fills just the one matching its
		// RefDocType, leaving the other as an empty string.
		SqlString resultSql = new SqlString()
				.append("select result.*,(CASE WHEN result.RefDocType = ").appendPara("ECS_ExpenseRequisition")
				.append(" THEN result.RefDocDocumentNumber ELSE '' END) AS ExpenseRequisitionNo, "
						+ "(CASE WHEN result.RefDocType = ").appendPara("ECS_ExpenseReimbursement")
				.append(" THEN result.RefDocDocumentNumber ELSE '' END) AS ExpenseReimbursementNo from ( ").append(sql1).append(" ) result ");
		return resultSql;
	}
	
	/**
	 * 获取人员银行代码
	 * @param employeeID
	 * @param date
	 * @return
	 * @throws Throwable
	 */
	public Long getBankCodeByEmployeeID(Long employeeID ,Long date) throws Throwable {
		// Picks the PA0009 record whose StartDate to EndDate range contains the given date, both
		// ends inclusive; with none, the result is 0L.
		EHR_PA0009 ePA0009 = EHR_PA0009.loader(this.getMidContext()).EmployeeID(employeeID)
		.StartDate("<=", date)
		.EndDate(">=", date).load();
		if (ePA0009 != null) {
			return ePA0009.getBankCodeID();
		}
		return 0L;
	}
	
	/**
	 * 获取人员银行账号
	 * @param employeeID
	 * @param date
	 * @return
	 * @throws Throwable
	 */
	public String getBankAccountByEmployeeID(Long employeeID ,Long date) throws Throwable {
		EHR_PA0009 ePA0009 = EHR_PA0009.loader(this.getMidContext()).EmployeeID(employeeID)
		.StartDate("<=", date)
		.EndDate(">=", date).load();
		if (ePA0009 != null) {
			return ePA0009.getBankAccount();
		}
		// Unlike getBankCodeByEmployeeID, which returns 0L, no matching record here returns null.
		return null;
	}

	/**
	 * 判断是否为离职人员
	 * @param employeeID
	 * @return
	 * @throws Throwable
	 */
	public boolean judgeNotEmployeeID(Long employeeID) throws Throwable {
		// Returns true when any resignation detail exists for the employee, whatever its date.
		EHR_EmployeeResignDtl eEmployeeResignDtl = EHR_EmployeeResignDtl.loader(this.getMidContext()).EmployeeID(employeeID).loadFirst();
		if (eEmployeeResignDtl != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 员工离职时作废该员工的所以没有发起审批的单据
	 * @param employeeID
	 * @throws Throwable
	 */
	public void setBillCancel(Long employeeID) throws Throwable {
		// Marks requisition heads as cancelled when the employee is applicant or filler and Status
		// is 0, 8 or 9; all values are bound as parameters.
		SqlString ESql = new SqlString()
				.append("update ","EECS_ExpenseRequisitionHead"," set IsCancel = ").appendPara(1).append(" where (ApplicantID = ").appendPara(employeeID)
				.append(" or FillerID = ").appendPara(employeeID).append(") and Status in ( ").appendPara(0).append(" , ")
				.appendPara(8).append(" , ").appendPara(9).append(" )");
				
		SqlString RSql = new SqlString()
				.append("update ","EECS_ExpenseReimbursementHead"," set IsCancel = ").appendPara(1).append(" where (ApplicantID = ").appendPara(employeeID)
				.append(" or FillerID = ").appendPara(employeeID).append(") and Status in ( ").appendPara(0).append(" , ")
				.appendPara(8).append(" , ").appendPara(9).append(" )");
		
		// The requisition update runs first, then the reimbursement update, which applies the same
		// rule to reimbursement heads.
		this.executeSQL(ESql);
		this.executeSQL(RSql);
	}
	
}
