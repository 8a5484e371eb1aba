/*
 * Provides the helpers used when posting fund vouchers: open-period checks on ledger 9A,
 * lookup-or-create of object codes, and integration-relation rows that link a source document to a
 * fund voucher. checkTimeOpen checks the fund center first and then the commitment item. Each
 * check returns an error text, empty when open, which is turned into an exception. Each check
 * first looks for a subject-level open-time row (setting "02") for all value types, then for the
 * given value type. When neither row exists it falls back to the FM-area row (setting "00"). A
 * period is open when periodFrom <= period <= periodTo.
 */
package com.vellelia.erp.fm.utils;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFM_OpenTimeInter;
import com.vellelia.erp.billentity.EFM_PurchaseObjCode;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FM_CommitmentItem;
import com.vellelia.erp.billentity.FM_FinManagementArea;
import com.vellelia.erp.billentity.FM_FundCenter;
import com.vellelia.erp.billentity.FM_FundVoucher;
import com.vellelia.erp.billentity.FM_PurchaseObjCode;
import com.vellelia.erp.billentity.IntegrationRelation;
import com.vellelia.erp.documentNumber.DocumentNumber;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fm.enums.FMLedgerEnum;
import com.vellelia.erp.fm.enums.ValueTypeEnum;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FMVoucherCheckUtil extends EntityContextAction {
	
	private DocumentNumber documentNumber = new DocumentNumber(getMidContext());

	public FMVoucherCheckUtil(RichDocumentContext _context) {
		super(_context);
	}

	// 校验资金凭证时间的开放
	public void checkTimeOpen(Long fmAreaID, FI_Voucher voucher, EFI_VoucherDtl_Entry sef, String valueType) throws Throwable {
		// 校验基金中心时间
		String checkFundCenterInfo = this.checkFundCenterPeriod(fmAreaID, valueType, FMLedgerEnum.Ledger_9A.getKey(), sef.getFundCenterID(), voucher.getFiscalYear(), voucher.getFiscalPeriod());
		if (!StringUtil.isBlankOrNull(checkFundCenterInfo)) {
			throw new Exception(checkFundCenterInfo);
		}
		// 校验承诺项目的时间
		String checkCommitItemInfo = this.checkCommitItemPeriod(fmAreaID, valueType, FMLedgerEnum.Ledger_9A.getKey(), sef.getCommitItemID(), voucher.getFiscalYear(), voucher.getFiscalPeriod());
		if (!StringUtil.isBlankOrNull(checkCommitItemInfo)) {
			throw new Exception(checkCommitItemInfo);
		}
	}

	// 校验基金中心时间
	private String checkFundCenterPeriod(Long fmAreaID, String valueType, String ledger, Long fundCenterID, int year, int period) throws Throwable {
		String errMsg = "";
		// 获取时间开放表信息
		EFM_OpenTimeInter opentime = EFM_OpenTimeInter.loader(getMidContext())
				.FMAreaID(fmAreaID)
				.BudgetCategories(ledger)
				.ValType(ValueTypeEnum.ValueType_ALL.getKey())// 先取所有值类型的数据
				.FiscalYear(year)
				.SubjectSetting("02")
				.FundCenterID(fundCenterID)
				.load();
		if (null != opentime) {
			int periodFrom = opentime.getPeriodFrom();
			int periodTo = opentime.getPeriodTo();
			if (period < periodFrom || period > periodTo) {
				errMsg = "财务管理范围" + getFMAreaName(fmAreaID) + "在会计年度" + year + "下为基金中心" + this.getFundCenterName(fundCenterID) + "的期间" + period + "没有打开，请开放后再试";
				return errMsg;
			}
		} else {
			// 如果未取到，再取当前值类型的数据
			opentime = EFM_OpenTimeInter.loader(getMidContext())
					.FMAreaID(fmAreaID)
					.BudgetCategories(ledger)
					.ValType(valueType)
					.FiscalYear(year)
					.SubjectSetting("02")
					.FundCenterID(fundCenterID)
					.load();
			if (null != opentime) {
				int periodFrom = opentime.getPeriodFrom();
				int periodTo = opentime.getPeriodTo();
				if (period < periodFrom || period > periodTo) {
					errMsg = "财务管理范围" + getFMAreaName(fmAreaID) + "在会计年度" + year + "下为基金中心" + this.getFundCenterName(fundCenterID) + "的期间" + period + "没有打开，请开放后再试";
					return errMsg;
				}
			} else {
				// The FM-area check decides only when no subject-level row exists for either value
				// type.
				errMsg = this.checkFMAreaPeriod(fmAreaID, ledger, valueType, year, period);
				return errMsg;
			}
		}
		return errMsg;
	}

	// 校验承诺项目时间
	private String checkCommitItemPeriod(Long fmAreaID, String valueType, String ledger, Long commitItemID, int year, int period) throws Throwable {
		String errMsg = "";
		// 获取时间开放表信息
		EFM_OpenTimeInter opentime = EFM_OpenTimeInter.loader(getMidContext())
				.FMAreaID(fmAreaID)
				.BudgetCategories(ledger)
				.ValType(ValueTypeEnum.ValueType_ALL.getKey())// 先取所有值类型的数据
				.FiscalYear(year)
				.SubjectSetting("02")
				.CommitItemID(commitItemID)
				.load();
		if (null != opentime) {
			int periodFrom = opentime.getPeriodFrom();
			int periodTo = opentime.getPeriodTo();
			if (period < periodFrom || period > periodTo) {
				errMsg = "财务管理范围" + getFMAreaName(fmAreaID) + "在会计年度" + year + "下为承诺项目" + this.getCommitItemName(commitItemID) + "的期间" + period + "没有打开，请开放后再试";
				return errMsg;
			}
		} else {
			// 如果未取到，再取当前值类型的数据
			opentime = EFM_OpenTimeInter.loader(getMidContext())
					.FMAreaID(fmAreaID)
					.BudgetCategories(ledger)
					.ValType(valueType)
					.FiscalYear(year)
					.SubjectSetting("02")
					.CommitItemID(commitItemID)
					.load();
			if (null != opentime) {
				int periodFrom = opentime.getPeriodFrom();
				int periodTo = opentime.getPeriodTo();
				if (period < periodFrom || period > periodTo) {
					errMsg = "财务管理范围" + getFMAreaName(fmAreaID) + "在会计年度" + year + "下为承诺项目" + this.getCommitItemName(commitItemID) + "的期间" + period + "没有打开，请开放后再试";
					return errMsg;
				}
			} else {
				errMsg = this.checkFMAreaPeriod(fmAreaID, ledger, valueType, year, period);
				return errMsg;
			}
		}
		return errMsg;
	}
	
	// 获取财务管理范围名称
	public String getFMAreaName(Long FMAreaID) throws Throwable {
		String fMAreaName = "";
		FM_FinManagementArea FMA = FM_FinManagementArea.load(getMidContext(), FMAreaID);
		fMAreaName = FMA.getCodeName();
		return fMAreaName;
	}
	
	// 获取基金中心名称
	public String getFundCenterName(Long fundCenterID) throws Throwable {
		String fundCenterName = "";
		FM_FundCenter fundCenter = FM_FundCenter.load(getMidContext(), fundCenterID);
		fundCenterName = fundCenter.getCodeName();
		return fundCenterName;
	}
	
	// 获取承诺项目名称
	public String getCommitItemName(Long commitItemID) throws Throwable {
		String commitItemName = "";
		FM_CommitmentItem commitItem = FM_CommitmentItem.load(getMidContext(), commitItemID);
		commitItemName = commitItem.getCodeName();
		return commitItemName;
	}

	// 检测财务管理时间范围
	private String checkFMAreaPeriod(Long fMAreaID, String ledger, String valueType, int year, int period) throws Throwable {
		String errMsg = "";
		// 获取时间开放表信息
		EFM_OpenTimeInter opentime = EFM_OpenTimeInter.loader(getMidContext())
				.FMAreaID(fMAreaID)
				.BudgetCategories(ledger)
				.ValType(valueType)
				.FiscalYear(year)
				.SubjectSetting("00")
				.load();
		if (opentime != null) {
			int periodFrom = opentime.getPeriodFrom();
			int periodTo = opentime.getPeriodTo();
			if (period < periodFrom || period > periodTo) {
				errMsg = "财务管理范围" + getFMAreaName(fMAreaID) + "在会计年度" + year + "下的期间" + period + "没有打开，请开放后再试";
				return errMsg;
			}
		} else {
			// 如果未取到，再取所有值类型的数据
			opentime = EFM_OpenTimeInter.loader(getMidContext())
					.FMAreaID(fMAreaID)
					.BudgetCategories(ledger)
					.ValType(ValueTypeEnum.ValueType_ALL.getKey())
					.FiscalYear(year)
					.SubjectSetting("00")
					.load();
			// With no area-level row for either value type, the period counts as closed.
			if (opentime == null) {
				errMsg = "财务管理范围" + getFMAreaName(fMAreaID) + "在会计年度" + year + "下的期间" + period + "没有打开，请开放后再试";
				return errMsg;
			} else {
				int periodFrom = opentime.getPeriodFrom();
				int periodTo = opentime.getPeriodTo();
				if (period < periodFrom || period > periodTo) {
					errMsg = "财务管理范围" + getFMAreaName(fMAreaID) + "在会计年度" + year + "下的期间" + period + "没有打开，请开放后再试";
					return errMsg;
				}
			}
		}
		return errMsg;
	}

	// 保存凭证操作日志表
	public void saveIntegrationRelation(ValueBeans beans, FM_FundVoucher fundVoucher) throws Throwable {
		// 生成保存日志的单据对象
		IntegrationRelation integration = newBillEntity(IntegrationRelation.class);
		EFI_IntegrationRelation entityRelation1 = integration.newEFI_IntegrationRelation();

		// 基础数据获取
		Long clientID = beans.getClientID();
		String sourceKey = beans.getKey();
		Long sourceSOID = beans.getBillID();
		String sourceDocumentNumber = beans.getDocumentNumber();

		entityRelation1.setClientID(clientID);
		entityRelation1.setSrcBillKey(sourceKey);
		entityRelation1.setSrcSOID(sourceSOID);
		entityRelation1.setSrcBillNo(sourceDocumentNumber);
		entityRelation1.setTgtBillKey("FM_FundVoucher");
		entityRelation1.setTgtBillID(fundVoucher.getOID());
		entityRelation1.setTgtBillNo(fundVoucher.getDocumentNumber());

		// 来源不是FI凭证时，再记录HashMap中最后一个FI凭证与基金凭证的关系
		if (!beans.getKey().equalsIgnoreCase("FI_Voucher")) {
			HashMap<?, ?> voucherMap = beans.getVoucherMap();
			if (voucherMap.size() > 0) {
				EFI_IntegrationRelation entityRelation2 = integration.newEFI_IntegrationRelation();
				// Every entry writes into the same entityRelation2, so the row keeps the values of
				// whichever entry the HashMap iterator yields last. HashMap iteration order is
				// unspecified.
				for (Iterator<?> iter = voucherMap.entrySet().iterator(); iter.hasNext();) {
					Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
					FIVoucher integrationVoucher;
					Long oid;
					String billNo;
					integrationVoucher = (FIVoucher) entry.getValue();
					oid = integrationVoucher.getFIVoucher().getOID();
					billNo = integrationVoucher.getFIVoucher().getDocumentNumber();

					entityRelation2.setClientID(clientID);
					entityRelation2.setSrcBillKey("FI_Voucher");
					entityRelation2.setSrcSOID(oid);
					entityRelation2.setSrcBillNo(billNo);
					entityRelation2.setTgtBillKey("FM_FundVoucher");
					entityRelation2.setTgtBillID(fundVoucher.getOID());
					entityRelation2.setTgtBillNo(fundVoucher.getDocumentNumber());
				}
			}
		}
		// 保存日志
		this.noCacheSave(integration);
	}
	
	// 保存凭证操作日志表
	public void saveIntegrationRelation(FI_Voucher voucher, FM_FundVoucher fundVoucher) throws Throwable {
		// 生成保存日志的单据对象
		IntegrationRelation integration = newBillEntity(IntegrationRelation.class);
		EFI_IntegrationRelation entityRelation = integration.newEFI_IntegrationRelation();

		// 基础数据获取
		Long clientID = voucher.getClientID();
		String sourceKey = voucher.getMetaFormKey();
		Long sourceSOID = voucher.getOID();
		String sourceDocumentNumber = voucher.getDocumentNumber();

		entityRelation.setClientID(clientID);
		entityRelation.setSrcBillKey(sourceKey);
		entityRelation.setSrcSOID(sourceSOID);
		entityRelation.setSrcBillNo(sourceDocumentNumber);
		entityRelation.setTgtBillKey("FM_FundVoucher");
		entityRelation.setTgtBillID(fundVoucher.getOID());
		entityRelation.setTgtBillNo(fundVoucher.getDocumentNumber());

		// 保存日志
		this.noCacheSave(integration);
	}
	
	
	/**
	 * Looks up the object-code row matching all nine values. If none exists, it creates and saves
	 * an FM_PurchaseObjCode holding the same nine values and returns that row's document number.
	 */
	public String getObjCode(Long companyCodeID, String ValueType, String AmountType, Long fundID, Long fundCenterID, Long commitItemID, Long FunctionScopeID, Long generalLedgerID, String BusinessTransactionCode) throws Throwable {
		String objCode = "";
		
		// 通过条件获取数据总账客体对照表
		EFM_PurchaseObjCode pObjCode = EFM_PurchaseObjCode.loader(getMidContext())
				.CompanyCode(companyCodeID)
				.ValType(ValueType)
				.AmountType(AmountType)
				.FundID(fundID)
				.FundCenterID(fundCenterID)
				.CommitItemID(commitItemID)
				.GeneralLedger(generalLedgerID)
				.FunctionScope(FunctionScopeID)
				.BusinessTransaction(BusinessTransactionCode)
				.load();
		if (null != pObjCode) {
			objCode = pObjCode.getDocumentNumber();
		} else {
			// 未取到时新建并保存数据总账客体对照表
			FM_PurchaseObjCode objCodeNO = this.newBillEntity(FM_PurchaseObjCode.class);
			EFM_PurchaseObjCode efmPruObjCode = objCodeNO.newEFM_PurchaseObjCode();
			efmPruObjCode.setCompanyCode(companyCodeID);
			efmPruObjCode.setValType(ValueType);
			efmPruObjCode.setAmountType(AmountType);
			efmPruObjCode.setFundID(fundID);
			efmPruObjCode.setFundCenterID(fundCenterID);
			efmPruObjCode.setCommitItemID(commitItemID);
			efmPruObjCode.setFunctionScope(FunctionScopeID);
			efmPruObjCode.setGeneralLedger(generalLedgerID);
			efmPruObjCode.setBusinessTransaction(BusinessTransactionCode);
			this.save(objCodeNO);
			// Read only after save(objCodeNO), so the returned number is the one the row holds
			// once it is saved.
			objCode = efmPruObjCode.getDocumentNumber();
		}
		return objCode;
	}
}
