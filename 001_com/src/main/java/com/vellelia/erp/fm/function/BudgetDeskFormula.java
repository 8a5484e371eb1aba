/*
 * Runs the budget desk document's server functions: checks before save, builds per-period rows
 * from each detail line's amount, supplies combo-box strings and creates linked budget objects
 * after save. Each document-scoped method reparses the current document from the mid context with
 * FM_BudgetDesk.parseEntity and edits that entity in place. changePeriod rebuilds the period rows
 * of every detail, while appendTableDtl rebuilds only one detail's rows. A desk period of 0 stands
 * for all periods in every method that reads it.
 */
package com.vellelia.erp.fm.function;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.EFM_ActiveBdCategory;
import com.vellelia.erp.billentity.EFM_ActivePeriodControl;
import com.vellelia.erp.billentity.EFM_BSDistribution;
import com.vellelia.erp.billentity.EFM_BStatusAllot;
import com.vellelia.erp.billentity.EFM_BudgetDeskDetail;
import com.vellelia.erp.billentity.EFM_BudgetDeskPeriod;
import com.vellelia.erp.billentity.EFM_BudgetObject;
import com.vellelia.erp.billentity.EFM_BudgetPeriod;
import com.vellelia.erp.billentity.EFM_BussinessBdObject;
import com.vellelia.erp.billentity.EFM_DocumentTypeDtl;
import com.vellelia.erp.billentity.FM_BudgetAddress;
import com.vellelia.erp.billentity.FM_BudgetDesk;
import com.vellelia.erp.billentity.FM_BudgetObject;
import com.vellelia.erp.billentity.FM_BudgetStructure;
import com.vellelia.erp.billentity.FM_BussinessBdObject;
import com.vellelia.erp.billentity.FM_CommitmentItem;
import com.vellelia.erp.billentity.FM_DocumentType;
import com.vellelia.erp.billentity.FM_FinManagementArea;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fm.enums.BudgetCategoriesEnum;
import com.vellelia.erp.fm.enums.BudgetStatusEnum;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

public class BudgetDeskFormula extends EntityContextAction {

	public BudgetDeskFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Java runs field initializers after the super(_context) call, so getMidContext already
	 * returns the context here. Both period-splitting methods use it to count regular and special
	 * periods for the area's fiscal year type.
	 */
	private PeriodFormula periodFormula= new PeriodFormula(this.getMidContext());

	// 控制提交
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkBeforeSave() throws Throwable {
		// Checks run in a fixed order and the first failure throws, so later checks rely on
		// earlier ones having passed. The document type must list the desk's budget process among
		// its detail process codes, and a null or empty detail list also fails. Status data must
		// exist for the area and year. The period-control and budget-address checks follow.
		FM_BudgetDesk budgetDesk = FM_BudgetDesk.parseEntity(this.getMidContext());
		// 单据类型的支持的处理操作
		String process = budgetDesk.getBudgetProcess();
		Long dtOid = budgetDesk.getDocumentType();
		FM_DocumentType docType = FM_DocumentType.load(this.getMidContext(), dtOid);
		List<EFM_DocumentTypeDtl> dtls = docType.efm_documentTypeDtls();
		if (dtls != null && dtls.size() > 0) {
			boolean bExsit = false;
			for (EFM_DocumentTypeDtl obj : dtls) {
				if (obj.getProcessCode().equals(process)) {
					bExsit = true;
					break;
				}
			}
			if (bExsit == false) {
				throw new Exception("凭证类型" + docType.getCodeName() + "不支持处理操作:" + process);
			}
		} else {
			throw new Exception("凭证类型" + docType.getCodeName() + "不支持处理操作:" + process);
		}
		// 是否激活了期间控制
		int fiscalyear = budgetDesk.getFiscalYear();
		Long iFMAreaID = budgetDesk.getFMAreaID();
		String fiName = this.getFinAreaCodeName(iFMAreaID);
		String budgetCate = budgetDesk.getBudgetCategories();
		int period = budgetDesk.getPeriod();

		// 状态数据
		EFM_BStatusAllot status = EFM_BStatusAllot.loader(this.getMidContext()).FMAreaID(iFMAreaID)
				.FiscalYear(fiscalyear).load();
		// The status record is also needed later, because its CheckBudgetAddress flag decides
		// whether the address check runs.
		if (status == null) {
			throw new Exception("财务管理范围" + fiName + "在会计年度" + fiscalyear + "下没有维护状态数据！请先为其分配预算状态");
		}

		// 是否进行了期间控制
		EFM_ActivePeriodControl actPeriodCtrl = EFM_ActivePeriodControl.loader(this.getMidContext())
				.FMAreaID(iFMAreaID).load();
		// Period control applies only when the active period control flag is 1. Any other value,
		// or no record, skips straight to the address check.
		if (actPeriodCtrl != null && actPeriodCtrl.getPeriodControl() == 1) {
			EFM_BudgetPeriod budgetPeriod = EFM_BudgetPeriod.loader(this.getMidContext()).FMAreaID(iFMAreaID)
					.BudgetCategories(budgetCate).load();
			if (budgetPeriod == null) {
				throw new Exception("财务管理范围" + fiName + "激活了期间控制！请为其打开预算期间。");
			}
			int fromMon = budgetPeriod.getFromMonth();
			int toMon = budgetPeriod.getToMonth();
			// With period 0, each existing period row's month must lie within fromMon..toMon. For
			// example, an open range of 1 to 10 reports 期间11 and 期间12 together in one message. If
			// every row passes, the open range must still start at 1 and reach at least 12.
			if (period == 0) { // 全部
				String msg = "";
				for (EFM_BudgetDeskPeriod budgetDeskPeriod : budgetDesk.efm_budgetDeskPeriods()) {
					int mon = budgetDeskPeriod.getPeriod();
					if (mon < fromMon || mon > toMon) {
						msg += "期间" + mon + "没有打开;";
					}
				}
				if (!StringUtil.isBlankOrNull(msg)) {
					throw new Exception(msg);
				} else {
					if (fromMon != 1 || toMon < 12) {
						throw new Exception("财务管理范围" + fiName + "的预算期间打开范围为：" + fromMon + "到" + toMon + ",无法选择期间为全");
					}
				}
			} else {
				if (period < fromMon || period > toMon) {
					throw new Exception("期间" + period + "在会计年度" + fiscalyear + "下没有打开。");
				}
			}
		}
		// 是否配置了预算地址检查
		if (status.getCheckBudgetAddress() == 1) {
			// 是分配了有效的预算结构
			EFM_BSDistribution bsDistribution = EFM_BSDistribution.loader(this.getMidContext())
					.FMAreaID(iFMAreaID).FiscalYear(fiscalyear).load();
			if (bsDistribution == null) {
				throw new Exception("该财务管理范围在会计年度" + fiscalyear + "下配置了预算地址检查但没有分配预算结构！请配置预算结构后再试");
			}
			// A distribution record is not enough: its structure id must also be positive.
			if (bsDistribution.getBudgetStructure() <= 0) {
				throw new Exception("该财务管理范围在会计年度" + fiscalyear + "下配置了预算地址检查但没有分配预算结构！请配置预算结构后再试");
			}
			// Each detail row must match a budget address on six keys: area, year, category, the
			// distributed structure, commitment item and fund center. The first row without a
			// match throws, naming that row's sequence and the structure's code name.
			for (EFM_BudgetDeskDetail detail : budgetDesk.efm_budgetDeskDetails()) {
				Long commitID = detail.getCommitItemID();
				Long FundCID = detail.getFundCenterID();

				FM_BudgetAddress budgetAddress = FM_BudgetAddress.loader(this.getMidContext())
						.FMAreaID(iFMAreaID).FiscalYear(fiscalyear).BudgetCategory(budgetCate)
						.BudgetStructure(bsDistribution.getBudgetStructure()).CommitItemID(commitID)
						.FundCenterID(FundCID).load();
				if (budgetAddress == null) {
					FM_BudgetStructure bsEntity = FM_BudgetStructure.load(this.getMidContext(),
							bsDistribution.getBudgetStructure());
					throw new Exception("凭证行第" + detail.getSequence() + "行的预算地址在预算结构" + bsEntity.getCodeName()
							+ "下不存在。");
				}
			}
		}
	}

	/**
	 * Supplies the area code name used in checkBeforeSave's error messages.
	 */
	private String getFinAreaCodeName(Long iFMAreaID) throws Throwable {
		FM_FinManagementArea fi = FM_FinManagementArea.load(this.getMidContext(), iFMAreaID);
		return fi.getCodeName();
	}

	/**
	 * Discards every existing period row and regenerates them from the detail lines. A non-zero
	 * desk period gives one row per detail carrying the full amount. Period 0 gives regperiod +
	 * specialPeriod rows per detail, numbered from 1.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changePeriod() throws Throwable {
		FM_BudgetDesk budgetDesk = FM_BudgetDesk.parseEntity(this.getMidContext());
		for (EFM_BudgetDeskPeriod budgetDeskPeriod : budgetDesk.efm_budgetDeskPeriods()) {
			budgetDesk.deleteEFM_BudgetDeskPeriod(budgetDeskPeriod);
		}
		Long iFMAreaID = budgetDesk.getFMAreaID();
		FM_FinManagementArea fi = FM_FinManagementArea.load(this.getMidContext(), iFMAreaID);
		int regperiod = periodFormula.getPeriodCount(fi.getFiscalYearType());//普通期间数//
		int specialPeriod = periodFormula.getSpecialPeriodCount(fi.getFiscalYearType());//特殊期间数//
		int period =regperiod + specialPeriod;
		int deskPeriod = budgetDesk.getPeriod();
		List<EFM_BudgetDeskDetail> bddetails = budgetDesk.efm_budgetDeskDetails();

		// 单期
		if (deskPeriod != 0) {
			for (EFM_BudgetDeskDetail detail : bddetails) {
				EFM_BudgetDeskPeriod perod = budgetDesk.newEFM_BudgetDeskPeriod();
				perod.setPOID(detail.getOID());
				perod.setPeriod(deskPeriod);
				perod.setBudgetAmount(detail.getAmount());
				perod.setLVALAmount(detail.getAmount());
			}
		} else {
			// 按分配方式分配
			for (EFM_BudgetDeskDetail detail : bddetails) {
				BigDecimal amount = detail.getAmount();
				// Splits by twelve at two decimals with rounding mode 4, which is half up. Periods
				// 1 to 11 add up the share, and from period 12 on the share becomes the remainder.
				// For 100.00, that gives 8.33 eleven times (91.63 in total) and 8.37 in period 12.
				BigDecimal tempAmt = amount.divide(new BigDecimal(12),2,4);
				BigDecimal totalAmt = BigDecimal.ZERO;
				for (int i = 1; i <= period; i++) {
					if (i < 12) {
						totalAmt = totalAmt.add(tempAmt);
					} else {
						tempAmt = amount.subtract(totalAmt);
					}
					EFM_BudgetDeskPeriod perod = budgetDesk.newEFM_BudgetDeskPeriod();
					perod.setPOID(detail.getOID());
					perod.setPeriod(i);
					// 按期均分
					if (detail.getDistributionCode() == 1 && i <= regperiod) {
						perod.setBudgetAmount(tempAmt);
						perod.setLVALAmount(tempAmt);
					} else {
						// 按期相等时 只分配普通期间
						perod.setBudgetAmount(BigDecimal.ZERO);
						perod.setLVALAmount(BigDecimal.ZERO);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the period rows of the single detail dtloid and leaves other details' rows
	 * untouched. The old rows for that detail are removed first, so repeated calls do not stack
	 * duplicate periods.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void appendTableDtl(Long dtloid) throws Throwable {
		FM_BudgetDesk budgetDesk = FM_BudgetDesk.parseEntity(this.getMidContext());
		EFM_BudgetDeskDetail detail = budgetDesk.efm_budgetDeskDetail(dtloid);
		// 先删除该明细行已有的期间数据，然后再进行分配
		for (EFM_BudgetDeskPeriod perioditem : budgetDesk.efm_budgetDeskPeriods()) {
			Long detailoid = perioditem.getPOID();
			if (detailoid.equals(dtloid)) {
				budgetDesk.deleteEFM_BudgetDeskPeriod(perioditem);
			}
		}
		Long iFMAreaID = budgetDesk.getFMAreaID();
		FM_FinManagementArea fi = FM_FinManagementArea.load(this.getMidContext(), iFMAreaID);
		Long fiscalyeartype = fi.getFiscalYearType();
		int regperiod = periodFormula.getPeriodCount(fiscalyeartype);//普通期间数//
		int specialPeriod = periodFormula.getSpecialPeriodCount(fiscalyeartype);//特殊期间数//
		int period =regperiod + specialPeriod;
		int deskPeriod = budgetDesk.getPeriod();
		BigDecimal amount = detail.getAmount();
		// 全部
		if (deskPeriod == 0) {
			if (detail.getDistributionCode() == 1) {
				// Here the share is the amount divided by the regular period count, still half up
				// to two decimals. The running total and remainder still switch at period 12, so
				// with 12 regular periods, 1200.00 gives 100.00 in each. Rows beyond regperiod are
				// created, but no amount is set on them.
				BigDecimal tempAmt = amount.divide(new BigDecimal(regperiod),2,4);
				BigDecimal totalAmt = BigDecimal.ZERO;
				for (int i = 1; i <= period; i++) {
					if (i < 12) {
						totalAmt = totalAmt.add(tempAmt);
					} else {
						tempAmt = amount.subtract(totalAmt);
					}
					EFM_BudgetDeskPeriod perod = budgetDesk.newEFM_BudgetDeskPeriod();
					perod.setPOID(detail.getOID());
					perod.setPeriod(i);
					if (i <= regperiod) {
						perod.setBudgetAmount(tempAmt);
						perod.setLVALAmount(tempAmt);
					}
				}
			} else {
				// Other distribution codes get sixteen zero rows, a count fixed regardless of the
				// fiscal year type.
				for (int i = 1; i <= 16; i++) {
					EFM_BudgetDeskPeriod perod = budgetDesk.newEFM_BudgetDeskPeriod();
					perod.setPOID(detail.getOID());
					perod.setPeriod(i);
					perod.setBudgetAmount(BigDecimal.ZERO);
					perod.setLVALAmount(BigDecimal.ZERO);
				}
			}
		} else {
			// A specific desk period gets one row holding the whole detail amount.
			EFM_BudgetDeskPeriod perod = budgetDesk.newEFM_BudgetDeskPeriod();
			perod.setPOID(detail.getOID());
			perod.setPeriod(deskPeriod);
			perod.setBudgetAmount(amount);
			perod.setLVALAmount(amount);
		}
	}

	/**
	 * Concatenates the string form of each BudgetCategoriesEnum constant in declaration order,
	 * then drops the last character of the result.
	 */
	@FunctionSetValue
	public String getBudgetCateComobox() {
		BudgetCategoriesEnum[] bcsStatusEnum = BudgetCategoriesEnum.values();
		String combox = new String();
		for (BudgetCategoriesEnum bcsEnum : bcsStatusEnum) {
			combox += bcsEnum.toString();
		}
		return combox.substring(0, combox.length() - 1);
	}

	/**
	 * A commitment item id of zero or less skips the check. Otherwise the item's default fund
	 * center, when positive, must equal fundCenterID. A zero default accepts any fund center.
	 */
	public void checkCommitStatus(Long commitID, Long fundCenterID) throws Throwable {
		if (commitID <= 0) {
			return;
		}
		Long dfundCenterID = FM_CommitmentItem.load(this.getMidContext(), commitID).getFundCenterID();
		if (dfundCenterID > 0 && !(dfundCenterID.equals(fundCenterID))) {
			throw new Exception("承诺项目设置了默认基金中心，与选择的基金中心不一致。");
		}
	}

	/**
	 * Same construction as the category list, over BudgetStatusEnum constants, with the final
	 * character dropped.
	 */
	@FunctionSetValue
	public String getBudgetStatusComobox() {
		BudgetStatusEnum[] statusEnum = BudgetStatusEnum.values();
		String combox = new String();
		for (BudgetStatusEnum sEnum : statusEnum) {
			combox += sEnum.toString();
		}
		return combox.substring(0, combox.length() - 1);
	}

	/**
	 * Builds the combo string only from categories activated for the area, mapping each through
	 * BudgetCategoriesEnum.getComboxByKey and dropping the last character. A null area or a null
	 * list throws a prompt. An empty list leaves the string empty, and substring(0, -1) then
	 * throws StringIndexOutOfBoundsException.
	 */
	@FunctionSetValue
	public String getBudgetCategoryComobox(Long iFMAreaID) throws Throwable {
		if (iFMAreaID == null) {
			throw new Exception("请先选择财务管理范围！");
		}
		List<EFM_ActiveBdCategory> activeBds = EFM_ActiveBdCategory.loader(this.getMidContext())
				.FMAreaID(iFMAreaID).loadList();
		String combox = new String();
		if (activeBds == null) {
			throw new Exception("请先激活预算类别！");
		}
		for (EFM_ActiveBdCategory activeBd : activeBds) {
			String keyword = activeBd.getBudgetCategory();
			combox += BudgetCategoriesEnum.getComboxByKey(keyword);
		}
		return combox.substring(0, combox.length() - 1);
	}

	/**
	 * Returns true only when an area is chosen (id not 0) and its management plan is not blank.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean getBCSEnable() throws Throwable {
		FM_BudgetDesk budgetDesk = FM_BudgetDesk.parseEntity(this.getMidContext());
		Long iFMAreaID = budgetDesk.getFMAreaID();
		if (iFMAreaID.longValue() == 0) {
			return false;
		}
		FM_FinManagementArea fin = FM_FinManagementArea.load(this.getMidContext(), iFMAreaID);
		String plan = fin.efm_finManagementArea().getManagementPlan();
		if (StringUtil.isBlankOrNull(plan)) {
			return false;
		}
		return true;
	}

	/**
	 * Links the desk to master records, creating them when the lookup finds none. The business
	 * budget object is keyed by year, BCS value type, process, budget type and workflow status P,
	 * with no area key. Each budget object is keyed by area, fund center, commitment item,
	 * function area and fund. Each detail receives both document numbers before the status is set.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void doAfterSave() throws Throwable {
		FM_BudgetDesk budgetDesk = FM_BudgetDesk.parseEntity(this.getMidContext());
		List<EFM_BudgetDeskDetail> deskDetails = budgetDesk.efm_budgetDeskDetails();
		String budgetDocCode = new String();
		/**
		 * *获取业务预算对象***
		 */
		EFM_BussinessBdObject efm_BussinessBdObject = EFM_BussinessBdObject
				.loader(this.getMidContext()).FiscalYear(budgetDesk.getFiscalYear())
				.BCSValType(budgetDesk.getBCSValType()).WorkFlowStatus("P")
				.BudgetProcess(budgetDesk.getBudgetProcess()).BudgetType(budgetDesk.getBudgetType()).load();

		if (efm_BussinessBdObject != null) {
			budgetDocCode = efm_BussinessBdObject.getDocumentNumber();
		} else {
			// 业务预算对象
			FM_BussinessBdObject bussinessBudgetObjBill = this.newBillEntity(FM_BussinessBdObject.class);
			EFM_BussinessBdObject bussinessBudgetObj = bussinessBudgetObjBill.newEFM_BussinessBdObject();
			bussinessBudgetObj.setBCSValType(budgetDesk.getBCSValType());
			bussinessBudgetObj.setFiscalYear(budgetDesk.getFiscalYear());
			bussinessBudgetObj.setBudgetProcess(budgetDesk.getBudgetProcess());
			bussinessBudgetObj.setBudgetType(budgetDesk.getBudgetType());
			bussinessBudgetObj.setWorkFlowStatus("P");
			// The new record carries the same fields and status P that the lookup above filters
			// on, so a later save with the same values can find it instead of creating another.
			this.save(bussinessBudgetObjBill); // 存入数据库
			budgetDocCode = bussinessBudgetObj.getDocumentNumber();
		}

		// 预算对象
		for (EFM_BudgetDeskDetail deskDetail : deskDetails) {
			EFM_BudgetObject budgetObject = EFM_BudgetObject.loader(this.getMidContext())
					.FMAreaID(budgetDesk.getFMAreaID()).FundCenterID(deskDetail.getFundCenterID())
					.CommitItemID(deskDetail.getCommitItemID()).FunctionArea(deskDetail.getFunctionArea())
					.FundID(deskDetail.getFundID()).load();
			if (budgetObject != null) {
				deskDetail.setObjectCode(budgetObject.getDocumentNumber());
			} else {
				FM_BudgetObject budgetObjectBill = this.newBillEntity(FM_BudgetObject.class);
				EFM_BudgetObject newbudgetObject = budgetObjectBill.newEFM_BudgetObject();
				newbudgetObject.setFundID(deskDetail.getFundID());
				newbudgetObject.setFundCenterID(deskDetail.getFundCenterID());
				newbudgetObject.setCommitItemID(deskDetail.getCommitItemID());
				newbudgetObject.setFunctionArea(deskDetail.getFunctionArea());
				newbudgetObject.setFMAreaID(budgetDesk.getFMAreaID());
				this.save(budgetObjectBill); // 存入数据库
				deskDetail.setObjectCode(newbudgetObject.getDocumentNumber());
			}
			// Every detail of the desk gets the same business object code, whatever its own keys
			// are.
			deskDetail.setBusinessObjectCode(budgetDocCode);
		}
		// 预算锁定
		budgetDesk.setStatus(1);
	}

	/***
	 * 获取承诺项目的类型
	 * ***/
	public int getCommitType(Long commitItemID)throws Throwable {
		// Loads the commitment item by id and returns its item type as an int.
		int commitType = FM_CommitmentItem.load(this.getMidContext(), commitItemID).getCommitItemType();
		return commitType;
	}
}
