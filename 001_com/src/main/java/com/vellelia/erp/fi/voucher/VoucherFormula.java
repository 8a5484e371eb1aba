/*
 * Validates, numbers, saves, checks, posts, reverses and deletes financial vouchers, and supplies
 * default values and checks for the voucher form. A save goes through save and saveVoucher, with
 * fillVoucherEntry run on each line. It then adds tax and installment lines, checks balances,
 * assigns numbers and splits other-company lines into sibling vouchers. After storing, it derives
 * open items, hooks, asset changes, controlling vouchers and copies in other ledgers. Check,
 * posting and their cancellations handle up to 50 IDs inline and more in a background task,
 * locking each voucher and following ledger relations one level. Type and total numbers come from
 * database maxima or a shared cache counter that deletion and renumbering adjust.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.function.AccountDeterminate;
import com.vellelia.erp.basis.simulate.SimulateFormula;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_PeriodType;
import com.vellelia.erp.billentity.BK_ProfitCenter;
import com.vellelia.erp.billentity.BK_ProfitCenter_CpyCodeDtl;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.EAM_AssetsCard_RelateTime;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Account_CpyCode_FldState;
import com.vellelia.erp.billentity.EFI_AssignMentRuleDtl;
import com.vellelia.erp.billentity.EFI_AutoPayParameterHead;
import com.vellelia.erp.billentity.EFI_CashItem;
import com.vellelia.erp.billentity.EFI_CrossCpyCodeAccount;
import com.vellelia.erp.billentity.EFI_Customer_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_FieldStatus;
import com.vellelia.erp.billentity.EFI_FieldStatusGroup;
import com.vellelia.erp.billentity.EFI_InstallmentTermsDtl;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EFI_LedgerGroupDtl;
import com.vellelia.erp.billentity.EFI_LedgerVoucherRelation;
import com.vellelia.erp.billentity.EFI_OpenClosePostPeriod;
import com.vellelia.erp.billentity.EFI_PaymentAdviceDtl;
import com.vellelia.erp.billentity.EFI_PaymentAdviceHead;
import com.vellelia.erp.billentity.EFI_PaymentDictionary;
import com.vellelia.erp.billentity.EFI_PostPeriodType;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_ReversalReason;
import com.vellelia.erp.billentity.EFI_Segment;
import com.vellelia.erp.billentity.EFI_SpecialGL;
import com.vellelia.erp.billentity.EFI_UserToleranceGroup;
import com.vellelia.erp.billentity.EFI_ValuationHistory_OpenItem;
import com.vellelia.erp.billentity.EFI_Vendor_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_VoucherClearHistoryDtl;
import com.vellelia.erp.billentity.EFI_VoucherDisplayStyle;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherDtl_OpenItem;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EFI_VoucherHook;
import com.vellelia.erp.billentity.EGS_A_A_TX_003_Dtl;
import com.vellelia.erp.billentity.EGS_AccountKey;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_PeriodTypeDetailList;
import com.vellelia.erp.billentity.EGS_TaxCode;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EMM_PaymentBlocked;
import com.vellelia.erp.billentity.EPA_assignmentCostObject;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.billentity.FI_ActualVoucher;
import com.vellelia.erp.billentity.FI_AssignMentRule;
import com.vellelia.erp.billentity.FI_CrossCpyCodeTransaction;
import com.vellelia.erp.billentity.FI_IndividualReverseDocument;
import com.vellelia.erp.billentity.FI_LedgerVoucherRelation;
import com.vellelia.erp.billentity.FI_PostingKey;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_VoucherClearHistory;
import com.vellelia.erp.billentity.FI_VoucherDtl_OpenItem;
import com.vellelia.erp.billentity.FI_VoucherHook;
import com.vellelia.erp.billentity.QM_QualityManagementOrder;
import com.vellelia.erp.billentity.SYS_Operator;
import com.vellelia.erp.co.formula.ControllingAreaFormula;
import com.vellelia.erp.co.voucher.COVoucherCreater;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.genentity.EntityNameHelperFactory;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.am.AssetsCardFormula;
import com.vellelia.erp.fi.am.AssetsChangeFormula;
import com.vellelia.erp.fi.bm.BlankBillFormula;
import com.vellelia.erp.fi.cashflow.CashFlowFormula;
import com.vellelia.erp.fi.masterdata.AccountFormula;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.masterdata.PaymentDictionaryFormula;
import com.vellelia.erp.fi.openitem.AbstractVoucherClear;
import com.vellelia.erp.fi.openitem.StandardClear;
import com.vellelia.erp.fi.splitting.DocumentSplittingFormula;
import com.vellelia.erp.fi.voucher.enhance.IVoucherSaveEnhancement;
import com.vellelia.erp.fm.function.FM_FIVoucherFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.redis.RedisUtils;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.backgroundTask.ERPBackgroundUtils;
import com.vellelia.yes.erp.backgroundTask.ERPTask;
import com.vellelia.yes.erp.backgroundTask.ERPTaskExecutorService;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.dbcache.config.GlobalSetting;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.cache.CacheFactory;
import com.vellelia.yes.tools.cache.ICacheCallback;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * The superclass holds the context and provides getMidContext, getDocument, load, save, delete,
 * cloneBill and newBillEntity, which every method below relies on. Instance state is limited to
 * the lookup memo stringCache, so memoised codes persist for as long as this object does.
 */
public class VoucherFormula extends EntityContextAction {
	/**
	 * Name of the shared cache that holds number counters. Type-number keys are
	 * companyCode:ledger:fiscalYearPeriod:voucherType and total-number keys drop the voucher type;
	 * deleteVouchers, assignNumbers and ChangeNumber all build keys of this shape.
	 */
	private static final String CACHE_NAME = VoucherFormula.class.getSimpleName();
	private static final int maxNoTaxCount = 50;
	private Map<String, String> keyValueMap;

	/**
	 * The context passed here is the one every loader, save and SQL call in this class reads
	 * through getMidContext().
	 */
	public VoucherFormula(RichDocumentContext context) {
		super(context);
	}

	/** 凭证删除
	 * @param ids 格式为“,”分割，如"1,2,3"
	 * @param isCheck 欲删除单据是否校验是否可删除
	 * @return 是否存在因状态大于1而未删除的凭证
	 */
	public boolean voucherDelete(String ids, boolean isCheck) throws Throwable
	{
		// The public entry always looks at related ledger vouchers; the recursive call inside
		// passes ignoreRelatedVchs as true, so relations are followed one level only and two
		// ledgers never hand the delete back and forth.
		return deleteVouchers(ids, isCheck, false);
	}

	/**
	 * Returns true when at least one voucher was left undeleted because isCheck was set and its
	 * Status was above 1. Related vouchers in other ledgers are handled first; if any of those was
	 * kept back, this voucher is kept too and a log line names it. Each deleted voucher loses its
	 * line entries and, under gapless numbering, closes the gap it leaves in type and total
	 * numbers.
	 */
	private boolean deleteVouchers(String ids, boolean isCheck, boolean ignoreRelatedVchs) throws Throwable 
	{
		// A blank or null list deletes nothing and reports no kept vouchers.
		if (ERPStringUtil.isBlankOrNull(ids)) {
			return false;
		}
		
		Long clientID = getClientID();
		
		// IDs are comma separated, as in "1,2,3"; each is converted to a Long and loaded on its
		// own.
		String[] aryID = ERPStringUtil.split(ids, ",");
		boolean isUnposted = false;
		for(String sID : aryID){
			Long oid = TypeConvertor.toLong(sID);
			FI_ActualVoucher vch = FI_ActualVoucher.loader(this.getMidContext()).ID(oid).load();
			// An ID with no voucher behind it is skipped, so a stale list does not abort the
			// remaining deletions.
			if (vch == null) {
				continue;
			}
			// The status guard applies only when isCheck is true; with isCheck false a voucher of
			// any status is deleted.
			if (isCheck && vch.getStatus() > 1) {
				isUnposted = true;
				continue;
			}
			//校验关联凭证分类账是否复核或过账
			if (!ignoreRelatedVchs) {
				boolean relatedExisted = false;
				// Returns null when the voucher takes part in no ledger relation, hence the null
				// test before the size test.
				Set<Long> relatedVchIDs = getRelatedVoucherIDs(vch.efi_voucherHead());
				if (relatedVchIDs != null && relatedVchIDs.size() > 0) {
					// The nested call deletes the related vouchers with the same isCheck flag and
					// reports whether any of them had to be kept; ignoreRelatedVchs true stops it
					// from looking for relations again.
					relatedExisted = deleteVouchers(ERPStringUtil.join(relatedVchIDs.toArray(), ","), isCheck, true);
				} 
				// A kept related voucher blocks this one: the voucher number and the ledger code
				// are written to the log and the loop moves to the next ID.
				if (relatedExisted) {
					String vchNo = vch.getDocumentNumber();
					String ledgerCode = EFI_Ledger.load(getMidContext(), vch.getLedgerID()).getCode();
					LogSvr.getInstance().info("凭证编号 " + vchNo + "在分类账 " + ledgerCode + "中已复核或记账，无法删除");
					continue;
				}
			}
			
			// These values identify the numbering scopes the deleted voucher occupied and are read
			// before the voucher is removed.
			Long ledgerID = vch.getLedgerID();
			Long CompanyCodeID = vch.getCompanyCodeID();
			int fiscalYearPeriod = vch.getFiscalYearPeriod();
			Long voucherTypeID = vch.getVoucherTypeID();
			int typeNumber = vch.getTypeNumber();
			int totalNumber = vch.getTotalNumber();

			BK_CompanyCode company = BK_CompanyCode.load(getMidContext(), CompanyCodeID);
			// IsAllowDiscreteDocNo 0 means numbers are kept gapless, so every later number in the
			// same scope is shifted down by one; with any other value numbers are left as they
			// are.
			int isType = company.getIsAllowDiscreteDocNo();
			if(isType == 0){
				//分别更新Totalnumber和TypeNumber字段
				executeSQL(new SqlString().append("update EFI_VoucherHead set TypeNumber=TypeNumber-1 where Status>0 and ClientID=").appendPara(clientID).append(" and LedgerID=").appendPara(ledgerID).append(" and CompanyCodeID=").appendPara(CompanyCodeID).append(" and FiscalYearPeriod=").appendPara(fiscalYearPeriod).append(" and VoucherTypeID=").appendPara(voucherTypeID).append(" and TypeNumber>").appendPara(typeNumber));
				executeSQL(new SqlString().append("update EFI_VoucherHead set TotalNumber=TotalNumber-1 where Status>0 and ClientID=").appendPara(clientID).append(" and LedgerID=").appendPara(ledgerID).append(" and CompanyCodeID=").appendPara(CompanyCodeID).append(" and FiscalYearPeriod=").appendPara(fiscalYearPeriod).append(" and TotalNumber>").appendPara(totalNumber));

				// When the cache is in use its counters are decremented as well, so the next
				// number handed out in assignNumbers is the new maximum plus one; the key shapes
				// match those built there.
				if (RedisUtils.isUseRedis()) {
					String code_typeNOKey = CompanyCodeID + ":" + ledgerID + ":" + fiscalYearPeriod + ":" + voucherTypeID;
					String code_totalKey = CompanyCodeID + ":" + ledgerID + ":" + fiscalYearPeriod;
					ICache cache = CacheFactory.getInstance().createCache(CACHE_NAME);
					cache.incr(code_typeNOKey, -1, null);
					cache.incr(code_totalKey, -1, null);
				}
			}

			// Line entries are removed by SOID before the voucher object itself is deleted.
			EFI_VoucherDtl_Entry.loader(this.getMidContext()).SOID(oid).delete();
			this.delete(vch);

		}
		// True only when some voucher was skipped by the isCheck status guard; vouchers skipped
		// for other reasons do not set it.
		return isUnposted;
	}

	/**
	 * 凭证删除时，需要检查对应(通过同步方式生成到目标分类账)的关联的分类账未经过复核和未经过账
	 * 情景一：当下正在删除的凭证是主账的凭证，则从当前凭证查询出侧账下对应的凭证
	 * 情景二：当下正在删除的凭证是侧账的凭证，则依据侧账当前凭证下的来源分类账ID和来源凭证 ID，查询出主账和其他侧账的所有关联凭证
	 * @param vchHead
	 * @return 找出对应关联凭证的ID
	 * @throws Throwable
	 */
	private Set<Long> getRelatedVoucherIDs(EFI_VoucherHead vchHead) throws Throwable {
		// Scenario one collects every target of relations whose source is this voucher. Scenario
		// two applies when the voucher is itself a target: it adds the source and the source's
		// other targets. With main voucher M copied to ledgers L2 and L3, asking for L2's copy
		// returns M and L3's copy.
		HashSet<Long> relatedVchIDs = new HashSet<Long>();
		List<EFI_LedgerVoucherRelation> ledgerVchRelations = EFI_LedgerVoucherRelation.loader(this.getMidContext()).SrcLedgerID(vchHead.getLedgerID())
		.SrcVoucherID(vchHead.getOID()).loadList();
		//情景一
		if (ledgerVchRelations != null && ledgerVchRelations.size() > 0) {
			for(EFI_LedgerVoucherRelation relation:ledgerVchRelations){
				relatedVchIDs.add(relation.getTgtVoucherID());
			}
		} else {
			//情景二
			EFI_LedgerVoucherRelation targetVchRelation = EFI_LedgerVoucherRelation.loader(this.getMidContext()).TgtLedgerID(vchHead.getLedgerID())
			.TgtVoucherID(vchHead.getOID()).load();
			
			// Neither source nor target of any relation: null is returned, not an empty set.
			if (targetVchRelation == null) {
				return null;
			} else {
				relatedVchIDs.add(targetVchRelation.getSrcVoucherID());
				// TgtVoucherID "<>" the current ID excludes the voucher being asked about, so it
				// never appears in its own related set.
				ledgerVchRelations = EFI_LedgerVoucherRelation.loader(this.getMidContext()).SrcLedgerID(targetVchRelation.getSrcLedgerID())
				.SrcVoucherID(targetVchRelation.getSrcVoucherID()).TgtVoucherID("<>", vchHead.getOID()).loadList();
				if (ledgerVchRelations != null && ledgerVchRelations.size() > 0) {
					for(EFI_LedgerVoucherRelation relation:ledgerVchRelations){
						relatedVchIDs.add(relation.getTgtVoucherID());
					}
				}
			}
		}
		return relatedVchIDs;
	}

	/**
	 * Defaults ignoreException to true, so any Exception from the derivation, including the
	 * conflicting-area one, comes back as 0.
	 */
	public Long getBusinessAreaID(Long businessAreaID, Long postingDate, Long assetsCardID, Long isTimeRelated, Long costCenterID, String orderKey, Long orderID, Long wbsElementID, Long networkID, Long activityID) throws Throwable {
		return this.getBusinessAreaID(businessAreaID, postingDate, assetsCardID, isTimeRelated, costCenterID, orderKey, orderID, wbsElementID, networkID, activityID, true);
	}

	/**
	 * With ignoreException false the conflicting-area exception propagates; fillVoucherEntry calls
	 * this form so a line with contradicting assignments cannot be saved. Only Exception is
	 * caught, so other Throwables pass through either way.
	 */
	public Long getBusinessAreaID(Long businessAreaID, Long postingDate, Long assetsCardID, Long isTimeRelated, Long costCenterID, String orderKey, Long orderID, Long wbsElementID, Long networkID, Long activityID, Boolean ignoreException) throws Throwable {
		Long dFAreaID = 0L;
		if (ignoreException) {
			try {
				dFAreaID = resolveAreaID("BusinessAreaID", businessAreaID, postingDate, assetsCardID, isTimeRelated, costCenterID, orderKey, orderID, wbsElementID, networkID, activityID);
			} catch (Exception e) {
				dFAreaID = 0L;
			}
		} else {
			dFAreaID = resolveAreaID("BusinessAreaID", businessAreaID, postingDate, assetsCardID, isTimeRelated, costCenterID, orderKey, orderID, wbsElementID, networkID, activityID);
		}
		
		return dFAreaID;
	}

	/**
	 * Derives one area value named by areaID from a line's assignment objects. An asset card is
	 * consulted first; then every positive cost center, order, WBS element, network and activity
	 * adds its area to a set. No contribution returns the passed businessAreaID, one distinct
	 * value returns it, two or more throw. The asset branch reads only business and functional
	 * areas.
	 */
	private Long resolveAreaID(String areaID, Long businessAreaID, Long postingDate, Long assetsCardID, Long isTimeRelated, Long costCenterID, String orderKey, Long orderID, Long wbsElementID, Long networkID, Long activityID) throws Throwable {
		Long dFAreaID = Long.valueOf(0L);
		if (assetsCardID > 0L) {
			// Takes the relate-time record with the latest FromDate among those not later than
			// the posting date.
			EAM_AssetsCard_RelateTime assetsCard_RelateTime = EAM_AssetsCard_RelateTime.loader(getMidContext()).FromDate("<=", postingDate).SOID(Long.valueOf(assetsCardID)).orderBy("FromDate").desc().loadFirst();
			if (assetsCard_RelateTime != null) {
				if ("BusinessAreaID".equalsIgnoreCase(areaID)) {
					dFAreaID = assetsCard_RelateTime.getBusinessAreaID();
				} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
					dFAreaID = assetsCard_RelateTime.getFunctionalAreaID();
				}
			}
			// isTimeRelated of 0 or less ends the search at the asset: its area when positive,
			// otherwise the passed default. A positive isTimeRelated continues with the other
			// objects, and the value read from the asset is not put into the set.
			if (isTimeRelated.longValue() <= 0L) {
				if (dFAreaID.longValue() > 0L) {
					return dFAreaID;
				}
				return businessAreaID;
			} 
		}

		// A set drops duplicates, so objects that agree do not conflict: cost center area 7 and
		// WBS area 7 give 7, while 7 and 9 throw below.
		Set<Long> dFAreaIDs = new HashSet<Long>();

		if (costCenterID > 0L) {
			Long costCenterAreaID = 0L;
			// Each object contributes only when its area for the requested kind is positive; an
			// unset area on one object never clashes with another's value.
			BK_CostCenter costCenter = BK_CostCenter.load(getMidContext(), costCenterID);
			if ("BusinessAreaID".equalsIgnoreCase(areaID)) {
				costCenterAreaID = costCenter.getBusinessAreaID();
			} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
				costCenterAreaID = costCenter.getFunctionalAreaID();
			} else if ("ProfitCenterID".equalsIgnoreCase(areaID)) {
				costCenterAreaID = costCenter.getProfitCenterID();
			}
			if (costCenterAreaID > 0L) {
				dFAreaIDs.add(costCenterAreaID);
			}
		}
		if (orderID > 0L) {
			Long orderAreaID = 0L;
			// Only order keys 01, 06, 10 and 30 are read, each from its own order entity; any
			// other key adds nothing for the order.
			if ("01".equalsIgnoreCase(orderKey)) {
				ECO_CostOrder costOrder = ECO_CostOrder.load(getMidContext(), orderID);
				if ("BusinessAreaID".equalsIgnoreCase(areaID)) {
					orderAreaID = costOrder.getBusinessAreaID();
				} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
					orderAreaID = costOrder.getFunctionAreaID();
				} else if ("ProfitCenterID".equalsIgnoreCase(areaID)) {
					orderAreaID = costOrder.getProfitCenterID();
				}
			} else if ("06".equalsIgnoreCase(orderKey)) {
				QM_QualityManagementOrder qualityManagementOrder = QM_QualityManagementOrder.load(getMidContext(), orderID);
				if ("BusinessAreaID".equalsIgnoreCase(areaID)) {
					orderAreaID = qualityManagementOrder.getBusinessAreaID();
				} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
					orderAreaID = qualityManagementOrder.getFunctionAreaID();
				} else if ("ProfitCenterID".equalsIgnoreCase(areaID)) {
					orderAreaID = qualityManagementOrder.getProfitCenterID();
				}
			} else if ("10".equalsIgnoreCase(orderKey)) {
				EPP_ProductionOrder productionOrder = EPP_ProductionOrder.load(getMidContext(), orderID);
				if ("BusinessAreaID".equalsIgnoreCase(areaID)) {
					orderAreaID = productionOrder.getBusinessAreaID();
				} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
					orderAreaID = productionOrder.getFunctionalAreaID();
				} else if ("ProfitCenterID".equalsIgnoreCase(areaID)) {
					orderAreaID = productionOrder.getProfitCenterID();
				}
			} else if ("30".equalsIgnoreCase(orderKey)) {
				EPM_MaintenanceOrderHead maintenanceOrderHead = EPM_MaintenanceOrderHead.load(getMidContext(), orderID);
				if ("BusinessAreaID".equalsIgnoreCase(areaID)) {
					orderAreaID = maintenanceOrderHead.getBusinessAreaID();
				} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
					orderAreaID = maintenanceOrderHead.getFunctionalAreaID();
				} else if ("ProfitCenterID".equalsIgnoreCase(areaID)) {
					orderAreaID = maintenanceOrderHead.getProfitCenterID();
				}
			}
			if (orderAreaID > 0L) {
				dFAreaIDs.add(orderAreaID);
			}
		}
		if (wbsElementID > 0L) {
			Long wbsElementAreaID = 0L;
			EPS_WBSElement wbsElement = EPS_WBSElement.load(getMidContext(), wbsElementID);
			if ("BusinessAreaID".equalsIgnoreCase(areaID)) { 
				wbsElementAreaID = wbsElement.getBusinessArea();
			} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
				wbsElementAreaID = wbsElement.getFunctionalArea();
			} else if ("ProfitCenterID".equalsIgnoreCase(areaID)) {
				wbsElementAreaID = wbsElement.getProfitCenter();
			}
			if (wbsElementAreaID > 0L) {
				dFAreaIDs.add(wbsElementAreaID);
			}
		}
		if (networkID > 0L) {
			Long networkAreaID = 0L;
			EPS_Network network = EPS_Network.load(getMidContext(), networkID);
			if ("BusinessAreaID".equalsIgnoreCase(areaID)) {
				networkAreaID = network.getBusinessArea();
			} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
				networkAreaID = network.getFunctionalArea();
			} else if ("ProfitCenterID".equalsIgnoreCase(areaID)) {
				networkAreaID = network.getProfitCenter();
			}
			if (networkAreaID > 0L) {
				dFAreaIDs.add(networkAreaID);
			}
		}
		if (activityID > 0L) {
			Long activityAreaID = 0L;
			EPS_Activity activity = EPS_Activity.load(getMidContext(), activityID);
			if ("BusinessAreaID".equalsIgnoreCase(areaID)) {
				activityAreaID = activity.getBusinessArea();
			} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
				activityAreaID = activity.getFunctionalArea();
			} else if ("ProfitCenterID".equalsIgnoreCase(areaID)) {
				activityAreaID = activity.getProfitCenter();
			}
			if (activityAreaID > 0L) {
				dFAreaIDs.add(activityAreaID);
			}
		}

		// No object supplied an area, so the caller's value is kept unchanged, which may itself be
		// 0.
		if (dFAreaIDs.size() == 0) {
			return businessAreaID;
		}
		if (dFAreaIDs.size() == 1) {
			return dFAreaIDs.iterator().next();
		}
		// Reached only with two or more distinct areas; the message asks for all cost assignment
		// objects to share one business area.
		throw new Exception("必须将有业务范围分配的所有成本科目分配对象分配到同一个业务范围");
	}

	/**
	 * 生成凭证总号，取EFI_VoucherHead中TotalNumber最大值加1
	 * @param paraCompanyCodeID
	 * @param ledgerID
	 * @param fiscalYearPeriod
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int generateTotalNumber(Long paraCompanyCodeID, Long ledgerID, int fiscalYearPeriod) throws Throwable 
	{
		// -1 means no number; assignNumbers stores it unchanged. A ledger of 0 or less falls back
		// to the leading ledger.
		if ((paraCompanyCodeID <= 0) || (fiscalYearPeriod <= 0)) {
			return -1;
		}
		if (ledgerID <= 0) {
			ledgerID = new LedgerFormula(getMidContext()).getLeadingLedger();
		}

		// 获取当前凭证Status
		String vchHeadKey = "";
		// The model form keeps its head in EFI_VoucherHead_Model; status and table state are read
		// from whichever head table the current form uses.
		RichDocument bill = this.getDocument();
		if (bill.getMetaForm().getKey().equals("FI_Voucher_Model")) {
			vchHeadKey = "EFI_VoucherHead_Model";
		} else {
			vchHeadKey = "EFI_VoucherHead";
		}
		DataTable dt = this.getDocument().getDataTable(vchHeadKey);
		int statusFlag = dt.getInt(0, "Status");
		// 仅在头表首行状态为1且Status>0时取号
		if (!(dt.getState() == 1 && statusFlag > 0)) {
			return -1;
		}
		
		Long clientID = getClientID();
		
		//取上次最大值
		SqlString sqlStr = new SqlString().append("select Max(TotalNumber) MaxNo from EFI_VoucherHead where Status>0 and TotalNumber>0 and ClientID=").appendPara(clientID)
		.append(" and CompanyCodeID=")
		.append(paraCompanyCodeID)
		.append(" and LedgerID=")
		.appendPara(ledgerID)
		.append(" and FiscalYearPeriod=")
		.appendPara(fiscalYearPeriod);

		// The aggregate returns one row, so the size test mainly guards an empty result; the
		// maximum plus one is returned.
		DataTable dataTable = this.getMidContext().getResultSet(sqlStr);
		if (dataTable.size() > 0) 
		{
			return (dataTable.getInt(0, "MaxNo") + 1);
		}
		return -1;
	}
	
	
	/**
	 * 生成凭证类型号，取EFI_VoucherHead中TypeNumber最大值加1
	 * @param paraCompanyCodeID
	 * @param ledgerID
	 * @param fiscalYearPeriod
	 * @param voucherTypeID
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int generateTypeNumber(Long paraCompanyCodeID, Long ledgerID, int fiscalYearPeriod,Long voucherTypeID) throws Throwable 
	{
		// A voucher type is needed here as well, since type numbers restart for each voucher type
		// within a company, ledger and period.
		if ((paraCompanyCodeID <= 0) || (fiscalYearPeriod <= 0) || (voucherTypeID <= 0)) {
			return -1;
		}
		
		if (ledgerID <= 0) {
			ledgerID = new LedgerFormula(getMidContext()).getLeadingLedger();
		}

		String vchHeadKey = "";
		RichDocument bill = this.getDocument();
		if (bill.getMetaForm().getKey().equals("FI_Voucher_Model")) {
			vchHeadKey = "EFI_VoucherHead_Model";
		} else {
			vchHeadKey = "EFI_VoucherHead";
		}
		DataTable dt = this.getDocument().getDataTable(vchHeadKey);
		int statusFlag = dt.getInt(0, "Status");
		// 仅在头表首行状态为1且Status>0时取号
		if (!(dt.getState() == 1 && statusFlag > 0)) {
			return -1;
		}
		
		Long clientID = getClientID();

		//取上次最大值
		SqlString sqlStr = new SqlString().append("select Max(TypeNumber) MaxNo from EFI_VoucherHead where Status>0 and TypeNumber>0 and ClientID=").appendPara(clientID)
		.append(" and CompanyCodeID=")
		.appendPara(paraCompanyCodeID)
		.append(" and LedgerID=")
		.appendPara(ledgerID)
		.append(" and FiscalYearPeriod=")
		.appendPara(fiscalYearPeriod)
		.append(" and VoucherTypeID=")
		.appendPara(voucherTypeID);

		DataTable dataTable = this.getMidContext().getResultSet(sqlStr);
		if (dataTable.size() > 0) {
			return (dataTable.getInt(0, "MaxNo") + 1);
		}
		return -1;
	}

	/**
	 * Whether a customer line counts into the credit balance: it needs a credit control area and a
	 * customer; a normal line (no special G/L) always counts, a special G/L line only when its
	 * indicator is of reconciliation type D and related to the credit limit (the same sets that
	 * CreditMasterDataFormula reads as receivables and special liabilities).
	 */
	public boolean isJoinCredit(Long companyCodeID, Long specialGLID, Long accountID, Long creditControlAreaID, Long customerID,
			Long ledgerID) throws Throwable {
		if (creditControlAreaID <= 0 || customerID <= 0) {
			return false;
		}
		if (specialGLID <= 0) {
			return true;
		}
		EFI_SpecialGL specialGL = EFI_SpecialGL.load(getMidContext(), specialGLID);
		return "D".equalsIgnoreCase(specialGL.getReconAccountType()) && specialGL.getIsRelatedToCreditLimit() == 1;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean isFieldCanEnabled(String controlKey) throws Throwable {
		boolean isEnabled = false;

		RichDocument bill = getDocument();
		String docType = ERPMetaFormUtil.getSourceKey(getDocument().getMetaForm());
		// The source key is used so derived forms of FI_Voucher and FI_VoucherWithClearing get the
		// same rules.
		if ((!("FI_Voucher".equals(docType))) && (!("FI_VoucherWithClearing".equals(docType))))
			return false;
		isEnabled = bill.isNew();

		// A new voucher skips this lock, so these fields can still be filled before the first
		// save.
		if ((!(isEnabled)) && 
				(("CompanyCodeID".equalsIgnoreCase(controlKey)) || 
						("VoucherTypeID".equalsIgnoreCase(controlKey)) || 
						("PostingDate".equalsIgnoreCase(controlKey)) || 
						("FiscalYear".equalsIgnoreCase(controlKey)) || 
						("FiscalPeriod".equalsIgnoreCase(controlKey)) || 
						("CrossCpyCodeDocumentNumber".equalsIgnoreCase(controlKey)) || 
						("TypeNumber".equalsIgnoreCase(controlKey)) || 
						("TotalNumber".equalsIgnoreCase(controlKey)))) {
			return false;
		}

		int status = TypeConvertor.toInteger(bill.getHeadFieldValue("Status"));
		// A negative Status enables every field that got past the lock above.
		if (status < 0) 
			return true;
		if (status == 1) {
			isEnabled = true;
		}

		// Checked after the status rules, so these keys are editable for saved vouchers at any
		// status.
		if (EditableFieldKeys.contains(controlKey)) {
			isEnabled = true;
		}

		return isEnabled;
	}

	/**
	 * Zero stands for no term of payment in every return of the term helpers below.
	 */
	private static final int BlankTermOfPaymentID = 0;
	/**
	 * Text, assignment, payment block and cash flow fields; isFieldCanEnabled keeps them editable
	 * after the voucher leaves Status 1.
	 */
	public static final List<String> EditableFieldKeys = Arrays.asList(new String[] { "HeaderText", "ItemText", "AssignmentNumber", "SpecialGLAssignmentNumber", "PaymentBlockReasonID", "CashFlowItemID" });

	/**
	 * Lazily created memo of code lookups keyed by lower-cased key|oid; it is filled by
	 * queryCodeByOID and loadEntityCode and never cleared while this instance lives.
	 */
	private Map<String, String> stringCache;

	/**
	 * Dispatches by account type: D goes to the customer rule, K to the vendor rule, every other
	 * type gets 0.
	 */
	public Long getCommonTermOfPaymentID(String accountType, Long postingKeyID, Long companyCodeID, Long customerID, Long vendorID, Long termOfPaymentID) throws Throwable {
		if ("D".equalsIgnoreCase(accountType)) {
			return getCustomerTermOfPaymentID(postingKeyID, companyCodeID, customerID, termOfPaymentID);
		}
		if ("K".equalsIgnoreCase(accountType)) {
			return getVendorTermOfPaymentID(postingKeyID, companyCodeID, vendorID, termOfPaymentID);
		}

		return new Long(BlankTermOfPaymentID);
	}

	/**
	 * Fills a term only when posting key, company and customer are set and no term is given; a
	 * term already present makes it return 0. Posting keys flagged as payment transactions get no
	 * term either.
	 */
	private Long getCustomerTermOfPaymentID(Long postingKeyID, Long companyCodeID, Long customerID, Long termOfPaymentID) throws Throwable {
		if ((postingKeyID > 0L) && (companyCodeID > 0L) && (customerID > 0L) && (termOfPaymentID <= 0L)) {
			EFI_PostingKey postingKey = EFI_PostingKey.load(getMidContext(), postingKeyID);
			if (postingKey.getIsPaymentTransaction() != 0) {
				return new Long(BlankTermOfPaymentID);
			}
			Long paymentTermOfPaymentID = new Long(BlankTermOfPaymentID);
			EFI_Customer_CpyCodeDtl customerDtl = EFI_Customer_CpyCodeDtl.loader(getMidContext()).SOID(customerID).CompanyCodeID(companyCodeID).load();
			// Missing company data, or Status_FI equal to 2, stops the line with an error naming
			// the customer and company codes.
			if ((customerDtl == null) || (customerDtl.getStatus_FI() == 2)) {
				BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
				BK_Customer customer = BK_Customer.load(getMidContext(), customerID);
				throw new Exception("请维护客户 " + customer.getCode() + "公司代码" + companyCode.getCode() + "的数据");
			}
			// For customers, direction 1 takes TermOfPaymentID and any other direction
			// CreditTermOfPaymentID; a non-positive stored term becomes 0.
			if (postingKey.getDirection() == 1){
				paymentTermOfPaymentID = customerDtl.getTermOfPaymentID();
			}	
			else{
				paymentTermOfPaymentID = customerDtl.getCreditTermOfPaymentID();
			}
			return (paymentTermOfPaymentID > 0L) ? paymentTermOfPaymentID : new Long(BlankTermOfPaymentID);
		}
		return new Long(BlankTermOfPaymentID);
	}

	// 根据记账码方向获取供应商在公司代码下的付款条件
	private Long getVendorTermOfPaymentID(Long postingKeyID, Long companyCodeID, Long vendorID,
			Long termOfPaymentID) throws Throwable {
		// Same preconditions as the customer rule, but the direction mapping is mirrored:
		// direction -1 takes TermOfPaymentID and any other direction takes CreditTermOfPaymentID.
		if (postingKeyID > 0L && companyCodeID > 0L && vendorID > 0L && termOfPaymentID <= 0L) {
			EFI_PostingKey postingKey = EFI_PostingKey.load(getMidContext(), postingKeyID);
			if (postingKey.getIsPaymentTransaction() != 0) {
				return new Long(0L);
			}
			EFI_Vendor_CpyCodeDtl vendorCpyCodeDtl = EFI_Vendor_CpyCodeDtl.loader(getMidContext()).SOID(vendorID)
					.CompanyCodeID(companyCodeID).load();
			if (vendorCpyCodeDtl != null && vendorCpyCodeDtl.getStatus_FI() != 2) {
				int direction = postingKey.getDirection();
				Long paymentTermID;
				if (direction == -1) {
					paymentTermID = vendorCpyCodeDtl.getTermOfPaymentID();
				} else {
					paymentTermID = vendorCpyCodeDtl.getCreditTermOfPaymentID();
				}
				return paymentTermID.longValue() > 0L ? paymentTermID : new Long(0L);
			}
			// Reached when the vendor has no company data or Status_FI is 2; the error names
			// vendor and company codes.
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
		// Delegates to resolveAreaID with the key FunctionalAreaID and a default of 0, passing its
		// remaining arguments straight through in resolveAreaID's parameter order.
		return resolveAreaID("FunctionalAreaID", new Long(0), companyCodeID, costCenterID, internalOrderID,
				profitCenterID, accountCode, wbsElementID, ledgerID, partnerID, serialNumberID);
	}

	// 获取利润中心，公司代码启用利润中心标识时直接使用已有的利润中心
	public Long getProfitCenterID(Long companyCodeID, Long profitCenterID, Long lineCompanyCodeID, Long costCenterID,
			Long internalOrderID, String accountCode, Long wbsElementID, Long ledgerID, Long partnerID,
			Long serialNumberID) throws Throwable {
		// A company of 0 or less yields 0. If the company has the profit-center indicator and a
		// profit center is given, that value is kept; otherwise resolveAreaID derives it and
		// throws on conflicting assignments.
		if (companyCodeID <= 0L) {
			return 0L;
		}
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
		// Derives the profit center through resolveAreaID with default 0, without the company
		// indicator shortcut of the overload above.
		return resolveAreaID("ProfitCenterID", new Long(0), companyCodeID, (long) 0, costCenterID, internalOrderID,
				accountCode, wbsElementID, ledgerID, partnerID, serialNumberID);
	}

	// 判断凭证的日期是否为同一财年
	public boolean checkDateInSamePeriodYear(Long ccID, Long oldDate,
			Long newDate) throws Throwable {
		// Equal dates and a missing company both pass without loading anything; otherwise both
		// dates are turned into fiscal years by the company's period type and compared.
		if (oldDate.equals(newDate))
			return true;
		if (ccID <= 0)
			return true;
		Long variantID = BK_CompanyCode.loader(getMidContext()).OID(ccID)
				.loadNotNull().getPeriodTypeID();
		PeriodFormula periFormula = new PeriodFormula(getMidContext());
		if (periFormula.getYearByDate(variantID, oldDate) == periFormula
				.getYearByDate(variantID, newDate))
			return true;
		return false;
	}

	// 多线程复核、记账及取消
	@FunctionSetValue
	public void operation_Asynchronization(String vchOids, String operationType)
			throws Throwable {
		// The operation type doubles as the method name: the public check, cancelCheck, posting
		// and cancelPosting overloads taking (Object, String) read vchIDs back from this JSON and
		// the task ID.
		Class clazz = VoucherFormula.class; // 多线程类名
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("vchIDs", vchOids);
		// 1. 创建多线程任务信息
		String taskName = operationType + "_多线程任务";
		// The task starts immediately and records the current user, which the callbacks later read
		// through task.getUserID() for checker, auditor and same-user rules.
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context,
				clazz.getName(), operationType, taskName, jsonObject,
				this.getEnv().getUserID(), "immediately", null, null, null);
	}

	/**
	 * Collects every Status 1 voucher under the context's condition filter and passes them to
	 * check; returns 0 when there is none.
	 */
	public int checkALL() throws Throwable {
		SqlString sql = new SqlString()
				.append("select SOID,Status from EFI_VoucherHead")
				.append(" where Status=").appendPara(1).append(" and ")
				.append(MidContextTool.getConditionFilter(this.getMidContext(), ""));

		DataTable dt = this.getResultSet(sql);
		if (dt == null || dt.size() == 0) {
			return 0;
		}

		// Each ID is prefixed with a comma and substring(1) drops the first one, giving
		// "12,15,20".
		StringBuilder oids = new StringBuilder(1024);
		for (int i = 0; i < dt.size(); i++) {
			oids.append(",").append(TypeConvertor.toString(dt.getLong(i, "SOID")));
		}

		return this.check(oids.toString().substring(1));
	}

	/**
	 * Returns 1 when the vouchers were checked inline (50 IDs or fewer) and 2 when a background
	 * task was queued for more.
	 */
	public int check(String vchOids) throws Throwable {
		String[] vchIDs = vchOids.split(",");

		if (vchIDs.length <= 50) {
			this.checkVouchers(vchOids, false, false,
					this.getEnv().getUserID());
			return 1;
		} else {
			this.operation_Asynchronization(vchOids, "check");
		}
		return 2;
	}

	/**
	 * Collects every Status 2 voucher under the condition filter for cancelling the check; 0 when
	 * none.
	 */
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

	/**
	 * Same 50-ID threshold and 1/2 return values as check.
	 */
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

	/**
	 * Posting starts from checked vouchers, so Status 2 rows are collected.
	 */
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

	/**
	 * 50 or fewer vouchers are posted inline and return 1; more are queued and return 2.
	 */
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

	/**
	 * Cancelling posting starts from posted vouchers, so Status 3 rows are collected.
	 */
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

	/**
	 * Same 50-ID threshold and 1/2 return values as the other batch operations.
	 */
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
	 * Background callback named by operation_Asynchronization. isAsynchronousCall true makes
	 * checkVouchers bind each voucher's document to the context and mark the context complete
	 * after each top-level voucher.
	 */
	public void check(Object jsonObject, String taskOID) throws Throwable {
		JSONObject jsonObject2 = (JSONObject) jsonObject;
		Object vchOids = jsonObject2.get("vchIDs");
		ERPTask task = ERPTaskExecutorService.getTaskMap().get(taskOID);

		checkVouchers(vchOids.toString(), false, true, task.getUserID());
	}

	/**
	 * Moves Status 1 vouchers to Status 2. For each one it takes a lock, checks the posting period
	 * start, applies the same-operator rule, checks related ledger vouchers first, then sets
	 * checker and check date and saves. Vouchers not at Status 1 are skipped, and the lock is
	 * released in finally.
	 */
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
				// A deleted voucher raises an error for the whole batch instead of being skipped.
				if (fiVoucher == null)
					throw new FIVoucherErrorInfo("数据已删除，请关闭或刷新界面！");
				if (fiVoucher.getStatus() != 1)
					continue;
				
				//获取锁的信息
				mainObjectID = fiVoucher.getClientID() + "," + fiVoucher.getCompanyCodeID() + "," + vchID;				
				// Only the top-level call in a background task rebinds form key and document;
				// nested calls for related vouchers run under that same binding.
				if (isAsynchronousCall && !conversionCheckCalled) {
					this.getMidContext().getDefaultContext().setFormKey("FI_Voucher");
					this.getMidContext().setDocument(fiVoucher.document);
				}
				
				//检查凭证锁
				locker = new BusinessLockFormula(getMidContext());
				// The lock key is client, company and voucher ID, in mode R, with the operation
				// text for the message shown to others holding it.
				locker.addLock("FI_Voucher", "FI_Voucher", mainObjectID, "复核", "R");
				// Rejects vouchers whose period lies before the start of the company's open
				// posting period.
				this.checkPostPeriod(fiVoucher.efi_voucherHead(),"复核");
				
				// The creator may check the voucher only when the company's IsSameOperatorPost is
				// non-zero.
				if (fiVoucher.getCreator().equals(currentUserID)) {
					BK_CompanyCode cc = BK_CompanyCode.load(getMidContext(), fiVoucher.getCompanyCodeID());
					if (cc.getIsSameOperatorPost() == 0)
						throw new FIVoucherErrorInfo("公司代码" + cc.getCode()
								+ "不允许制单人复核人一致");
				}

				// 同时处理关联凭证
				if (!conversionCheckCalled) {
					// Related vouchers are checked before this one is saved, with
					// conversionCheckCalled true so they neither follow relations again nor mark
					// the context complete themselves.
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
				if (isAsynchronousCall && !conversionCheckCalled) {
					this.getMidContext().setComplete();
				}
			} finally {
				// mainObjectID is set only once the voucher passed the null and status tests, so
				// skipped vouchers release nothing.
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
		ERPTask task = ERPTaskExecutorService.getTaskMap().get(taskOID);

		// Same callback pattern as check: IDs from the JSON, user from the queued task.
		cancelCheckVouchers(vchOids.toString(), false, true, task.getUserID());
	}

	/**
	 * Moves Status 2 vouchers back to Status 1, clearing checker and check date, with the same
	 * lock, period check and related-voucher recursion as checkVouchers; there is no same-operator
	 * rule here.
	 */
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

				// Checker 0 and date 0 mark the voucher as not checked.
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
		ERPTask task = ERPTaskExecutorService.getTaskMap().get(taskOID);
		// Posts the IDs from the task JSON as the queued user.
		postVouchers(vchOids.toString(), false, true, task.getUserID());
	}

	/**
	 * Moves Status 2 vouchers to Status 3. Each one gets a lock, the period check and the
	 * checker/poster rule, and its related ledger vouchers are posted first. It then records
	 * auditor and date and saves. For a leading-ledger voucher it also builds open items, updates
	 * asset cards and generates the controlling voucher.
	 */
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
			// Only checked vouchers are posted; anything else is skipped without an error.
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

				// The rule compares against the checker, not the creator: the user who checked may
				// post only when the company allows it.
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

				// Follow-up documents are produced only for the leading ledger; copies in other
				// ledgers are posted without them.
				Long actLedgerID = actualVoucher.getLedgerID();
				Long leadLedgerID = new LedgerFormula(this.getMidContext())
						.getLeadingLedger();
				boolean isLeadLedgerDoc = actLedgerID.longValue() > 0 ? leadLedgerID
						.equals(actLedgerID) : false;

				if (isLeadLedgerDoc) {
					// The voucher is loaded again as FI_Voucher because open items, asset changes
					// and controlling vouchers work on that bill type.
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
		ERPTask task = ERPTaskExecutorService.getTaskMap().get(taskOID);
		cancelPostVouchers(vchOids.toString(), false, true, task.getUserID());
	}

	/**
	 * Moves Status 3 vouchers back to Status 2 and deletes their controlling voucher. Vouchers are
	 * skipped silently, not rejected, when they are clearing, reversal or reversed documents, were
	 * generated by business, have asset lines, cleared or bank-contra lines, or later valuations.
	 */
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
			// Any of these flags means the posting has effects that undoing Status alone would not
			// reverse, so the voucher stays posted.
			if (actualVoucher.getStatus() != 3
					|| actualVoucher.getIsClearingDocument() != 0
					|| actualVoucher.getIsReversalDocument() != 0
					|| actualVoucher.getIsReversed() != 0
					|| actualVoucher.getIsGenByBusiness() != 0) {
				continue;
			}

			// Vouchers with asset (type A) lines stay posted since their asset changes were
			// already applied at posting.
			List<EFI_VoucherDtl> dtlCol = actualVoucher
					.efi_voucherDtls("AccountType", "A");
			if (dtlCol != null && dtlCol.size() > 0)
				continue;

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

				// The controlling voucher generated at posting is removed so it does not outlive
				// the posting it came from.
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

	/**
	 * Cleared open-item lines count first, bank contra lines second; either one blocks cancelling
	 * the posting.
	 */
	private boolean hasClearingRecords(Long vchID) throws Throwable {
		if (this.hasClearedDtl(vchID)) {
			return true;
		}
		return this.hasBankContraDtl(vchID);
	}

	/**
	 * Open-item lines with ClearingStatus above 1 count as cleared.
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

	/**
	 * Only valuations with status 1 dated after the voucher's posting date block the cancellation.
	 */
	private boolean hasValuationHistory(Long vchID) throws Throwable {
		EFI_VoucherHead voucherHead = EFI_VoucherHead.load(this.getMidContext(),
				vchID);
		List<EFI_ValuationHistory_OpenItem> dataColl = EFI_ValuationHistory_OpenItem
				.loader(this.getMidContext()).VoucherID(vchID)
				.ValuationStatus(1)
				.ValuationDate(">", voucherHead.getPostingDate()).loadList();
		if (dataColl != null && dataColl.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Lines with BankContraFlag 4 count as bank contra lines.
	 */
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

	/**
	 * Compares the voucher's year*1000+period key with the start of the company's general (+)
	 * posting period row, which must exist. Periods up to 12 use the normal start, higher periods
	 * the special start. With start 2024/3 the bound is 2024003, so a 2024002 voucher is refused.
	 */
	private void checkPostPeriod(EFI_VoucherHead header, String op) throws Throwable {
		Long CC_SOID = header.getCompanyCodeID();
		Long ppt_SOID = BK_CompanyCode.load(this.getMidContext(), CC_SOID).getPostPeriodTypeID();
		EFI_OpenClosePostPeriod dobj = EFI_OpenClosePostPeriod.loader(this.getMidContext()).AccountType("+").PostPeriodTypeID(ppt_SOID)
				.loadNotNull();

		int Period = header.getFiscalPeriod();
		int FiscalYearPeriod = header.getFiscalYearPeriod();
		if (Period <= 12) {
			int startYear = dobj.getStartFiscalYear();
			int startPeriod = dobj.getStartFiscalPeriod();
			if (FiscalYearPeriod < (startYear * 1000 + startPeriod)) {
				throw new FIVoucherErrorInfo("所选凭证包含当前会计期" + startYear + "年" + startPeriod + "月之前的凭证"
						+ ((op == null || op.length() <= 0) ? "" : ("，无法" + op)) + "！");
			}
		} else {
			int startSpecialYear = dobj.getStartSpecialFiscalYear();
			int startSpecialPeriod = dobj.getStartSpecialFiscalPeriod();
			if (FiscalYearPeriod < (startSpecialYear * 1000 + startSpecialPeriod)) {
				throw new FIVoucherErrorInfo("所选凭证包含当前会计期" + startSpecialYear + "年" + startSpecialPeriod + "月之前的凭证"
						+ ((op == null || op.length() <= 0) ? "" : ("，无法" + op)) + "！");
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long save(boolean isBackGroudSave) throws Throwable {
		DataTable dt_voucherdtl = getDocument().getDataTable("EFI_VoucherDtl_Entry");
		dt_voucherdtl.setSort("Sequence", true);
		dt_voucherdtl.sort();
		FI_Voucher billVoucher = FI_Voucher.parseEntity(this.getMidContext());

		boolean isAddnew = billVoucher.efi_voucherHead().isAddnew();
		BusinessLockFormula busslock = new BusinessLockFormula(this.getMidContext());
		String lockCode = null; // 锁标示
		try {

			// 加锁
			Long ClientID = billVoucher.getClientID();
			Long CC_SOID = billVoucher.getCompanyCodeID();
			if (isAddnew) {
				lockCode = ClientID + "," + CC_SOID + "," + billVoucher.getOID();
				// 锁定代码,锁定对象,静态标示,锁定提示,锁定R/W
				busslock.addLock("FI_Voucher", "FI_Voucher", lockCode, "凭证保存", "R");
			}

			return saveVoucher(billVoucher, isBackGroudSave);
		} finally {
			if (isAddnew && !ERPStringUtil.isBlankOrNull(lockCode)) {
				busslock.unLockByLockValue("FI_Voucher", lockCode, "R");
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	private Long saveVoucher(FI_Voucher billVoucher, boolean isBackGroudSave) throws Throwable {
		try {
			billVoucher.setNotRunValueChanged();
			// The new-record flag is captured up front, because later steps use it after the
			// entity has been saved.
			boolean d_isAddnew = billVoucher.efi_voucherHead().isAddnew();// 记录下创建状态--for后面参数赋值
			this.logVoucher(billVoucher, "未处理凭证");

			// 保存前的原始状态
			int d_uStatus = TypeConvertor.toInteger(billVoucher.efi_voucherHead().originalValueByColumnName("Status"));
			// Enhancements are called at three points: beforeSave here, then beforeSaveObject and
			// afterSaveObject around the main save.
			List vsl = this.getVoucherSaveEnhancements();
			if ((vsl != null) && vsl.size() > 0) {
				for (Iterator it = vsl.iterator(); it.hasNext();) {
					IVoucherSaveEnhancement vs = (IVoucherSaveEnhancement) it.next();
					vs.beforeSave(this, billVoucher);
				}
			}

			// 检查抬头字段完整性
			this.checkHeadFields(billVoucher.efi_voucherHead());

			// Period fields are validated only for vouchers with Status>0 that are not marked
			// reversed.
			if ((billVoucher.getStatus() > 0)
					&& (billVoucher.getIsReversed() == 0)) {
				this.validatePeriod(billVoucher.getCompanyCodeID(), billVoucher.getPostingDate(),
						billVoucher.getFiscalYear(), billVoucher.getFiscalPeriod());
			}
			// 初始化凭证OID
			if (billVoucher.getOID() <= 0) {
				billVoucher.setID(this.getDocument().getID());
			}

			// With no translation date, the posting date is used, which fillExchangeRates later
			// reads for the copies in other ledgers.
			if (billVoucher.getTranslationDate() <= 0) {
				billVoucher.setTranslationDate(billVoucher.getPostingDate());
			}
			if ((billVoucher.getIsCheckDateInSamePeriod() == 1)
					&& (billVoucher.getPostingDate() != billVoucher.getDocumentDate())) {
				this.checkSamePeriod(billVoucher.getCompanyCodeID(), billVoucher.getPostingDate(),
						billVoucher.getDocumentDate());
			}
			// Raised after the period validation, so a voucher arriving with Status 0 skips
			// validatePeriod but takes every later Status>0 step.
			if (billVoucher.getStatus() == 0) {
				billVoucher.setStatus(1);
			}
			// May raise Status to 3 when any line names another company; this happens before
			// isStatusChanged is computed.
			this.markCrossCompanyVoucher(billVoucher);
			LedgerFormula ledger = new LedgerFormula(this.getMidContext());
			Long leadLedgerID = ledger.getLeadingLedger();
			Long currentLedgerID = 0L;// 当前分类账
			Long currentLedgerGroupID = 0L;// 分类群组
			// A voucher without ledger takes the representative ledger of its ledger group, or the
			// leading ledger when there is no group.
			if (billVoucher.getLedgerID() <= 0) {
				currentLedgerGroupID = billVoucher.getLedgerGroupID();
				if (currentLedgerGroupID > 0) {
					currentLedgerID = ledger.getRepresentativeLedger(currentLedgerGroupID);
					billVoucher.setLedgerID(currentLedgerID);
				} else {
					currentLedgerID = leadLedgerID;
					billVoucher.setLedgerID(currentLedgerID);
				}
			} else {
				currentLedgerID = billVoucher.getLedgerID();
			}
			Long companyCodeID = billVoucher.getCompanyCodeID();
			Long ledgerID = billVoucher.getLedgerID();
			// 设置检查人员，审核人员
			this.fillCheckerAndAuditor(billVoucher);
			// 设置行项目序号
			this.setEntrySequences(billVoucher);
			this.checkVoucherPostPeriod(companyCodeID, billVoucher.getFiscalYearPeriod(), billVoucher);
			List<EFI_VoucherDtl_Entry> entrys = billVoucher.efi_voucherDtl_Entrys();
			// The first line must belong to the head's company; lines without one were already
			// given the head company in fillVoucherEntry.
			if (entrys.size() > 0
					&& !companyCodeID.equals(entrys.get(0).getNewCompanyCodeID())) {
				throw new Exception("行项目1的新公司代码值必须等于凭证公司代码");
			}
			// 计算税，分期收款
			this.generateTaxEntries(billVoucher);
			this.generateInstallmentEntries(billVoucher);
			// 检查凭证平衡性
			this.checkVoucherBalance(billVoucher);
			// 检查税行数据合法性
			this.checkTaxEntries(billVoucher);
			this.checkInterCompanyPostAllowed(billVoucher);
			// 获取和生成凭证号
			String docNumber = billVoucher.getDocumentNumber();
			RichDocument richDoc = billVoucher.document;
			Long CopyDocID = billVoucher.getCopiedVoucherID();
			// A number is drawn when none is set, or when a new copy of another voucher is saved
			// in the leading ledger, so the copy never keeps its source's number.
			if ((ERPStringUtil.isBlankOrNull(docNumber)) || (leadLedgerID.equals(ledgerID) && d_isAddnew
					&& CopyDocID > 0)) {
				docNumber = DocumentNumberUtil.getDocNumber(_context, richDoc, "DocumentNumber");
				billVoucher.setDocumentNumber(docNumber);
			}
			// 复制的凭证清除冲销信息
			if (d_isAddnew && CopyDocID > 0) {
				billVoucher.setIsReversed(0);
				billVoucher.setIsReversalDocument(0);
				billVoucher.setReversalReasonID(0L);
				billVoucher.setReversalDocumentSOID(0L);
			}
			// Type and total numbers are assigned after the document number and before the
			// cross-company split, which gives siblings -1 before their own save.
			assignVoucherNumbers(billVoucher);
			// 处理跨公司清账
			processCrossCompanyVoucher(billVoucher);
			// 设置凭证抬头及账户统计子表
			this.analyzeAccounts(billVoucher);
			// Codes are filled only here, after tax generation, so generateTaxEntries saw the code
			// the voucher arrived with.
			if (ERPStringUtil.isBlankOrNull(billVoucher.getTransactionCode())) {
				billVoucher.setTransactionCode("FI_Voucher");
			}
			this.logVoucher(billVoucher, "待保存凭证");
			billVoucher.setModifyDate(ERPDateUtil.getNowDateLong());
			if ((vsl != null) && vsl.size() > 0) {
				for (Iterator it = vsl.iterator(); it.hasNext();) {
					IVoucherSaveEnhancement vs = (IVoucherSaveEnhancement) it.next();
					vs.beforeSaveObject(this, billVoucher);
				}
			}
			// The first persisted state; hooks, splitting, open items and ledger copies all read
			// the saved OIDs.
			this.save(billVoucher, "com.vellelia.erp.function.DocumentFunction.SaveObject()");
			if ((vsl != null) && vsl.size() > 0) {
				for (Iterator it = vsl.iterator(); it.hasNext();) {
					IVoucherSaveEnhancement vs = (IVoucherSaveEnhancement) it.next();
					vs.afterSaveObject(this, billVoucher);
				}
			}
			// Hooks are rebuilt on each save; for an existing voucher the old ones are deleted
			// first.
			this.saveVoucherHooks(billVoucher, d_isAddnew);

			DocumentSplittingFormula docSplittingFormula = new DocumentSplittingFormula(this.getMidContext());
			docSplittingFormula.splitDocument(billVoucher);

			int newStatus = billVoucher.getStatus();

			boolean isLeadLedger = ledgerID.longValue() > 0 ? (leadLedgerID.equals(ledgerID)) ? true : false : false;
			// True when the new Status is 3 and the voucher is new or was stored below 3. A new
			// voucher saved at 3 gives true, an existing 1 saved as 3 gives true, a posted voucher
			// saved again gives false.
			boolean isStatusChanged = newStatus == 3
					? ((d_uStatus >= 3) ? !d_isAddnew ? false : true : true)
					: false;
			// True whenever either reversal flag is set on the voucher, not only when it changed
			// in this save.
			boolean isReversedChanged = (billVoucher.getIsReversed() != 0)
					|| (billVoucher.getIsReversalDocument() != 0) ? true : false;
			boolean isCarryForward = (billVoucher.getIsAccountCarryForward() != 0) ? true : false;

			// 保存未清项
			// 未清项台账保存,只针对主分类账的行为有效
			if (isLeadLedger && isStatusChanged) {
				this.saveOpenItems(billVoucher);
			}
			if (isLeadLedger) {
				// Carry-forward vouchers never trigger asset changes or controlling vouchers.
				if ((isStatusChanged || isReversedChanged) && !isCarryForward) {
					updateAssetCards(billVoucher);

					COVoucherCreater coVoucherCreater = new COVoucherCreater(getMidContext());
					coVoucherCreater.genCOVoucher(billVoucher);
				}
			}
			this.getMidContext().setParas("LastDocumentNumber", docNumber);
			// Copies are saved with the formula text VoucherFormula.save(true), matching this
			// class's save with isBackGroudSave true, the flag that skips this copying step for
			// them.
			if (!isBackGroudSave && (billVoucher.getIsClearingDocument() == 0)
					&& (billVoucher.getIsAccountCarryForward() == 0)) { // 非清账、非结转凭证复制到其他分类账
				this.copyToOtherLedgers(billVoucher);
			}
			this.getMidContext().setParas("LastDocumentID", billVoucher.getOID());

			FM_FIVoucherFormula fmformula = new FM_FIVoucherFormula(this.getMidContext());
			fmformula.genFundVoucher(billVoucher);
			SimulateFormula.addSimulateData("FI_Voucher", billVoucher.document);

			return billVoucher.getOID();
		} finally {
			// 释放基础资料是否手动创建
			_context.setParas("IS_MANUALLY_DOC", null);
		}
	}

	/**
	 * Replaces each normal (_) line whose payment dictionary is an installment plan with one line
	 * per installment term. Every term but the last gets its percentage of the original, rounded
	 * HALF_UP to 2 decimals, and the last takes what is left. With 100.01 and terms 30, 30, 40 the
	 * lines are 30.00, 30.00 and 40.01, in all four currencies.
	 */
	private void generateInstallmentEntries(FI_Voucher billVoucher) throws Throwable {
		// 记录行项目原有顺序
		List<EFI_VoucherDtl_Entry> entry_siList = billVoucher.efi_voucherDtl_Entrys();
		// SplitSortNo records the original order before clones are added, so they can be sorted
		// back into place once the originals are deleted.
		int seq = 1;
		for (EFI_VoucherDtl_Entry entry : entry_siList) {
			entry.setSplitSortNo(seq++);
		}

		List<EFI_VoucherDtl_Entry> entryList = billVoucher.efi_voucherDtl_Entrys("ItemType", "_");
		List<EFI_VoucherDtl_Entry> installmentEntryList = new ArrayList<EFI_VoucherDtl_Entry>();
		FI_VoucherDtl_OpenItem kytcVoucher_obj = null;

		for (EFI_VoucherDtl_Entry entry : entryList) {
			Long PaymentDictionaryID = entry.getPaymentDictionaryID();					// 获取付款字典

			if (PaymentDictionaryID.longValue() == 0) {
				continue;
			}

			// Lines whose dictionary is not an installment plan are left untouched.
			EFI_PaymentDictionary paydic_tmp = EFI_PaymentDictionary.load(this.getMidContext(), PaymentDictionaryID);
			if (paydic_tmp.getIsInstallment() == 0) {
				continue;
			}

			installmentEntryList.add(entry);

			BigDecimal Money = entry.getMoney();
			BigDecimal FirstLocalCurrencyMoney = entry.getFirstLocalCurrencyMoney();
			BigDecimal SecondLocalCurrencyMoney = entry.getSecondLocalCurrencyMoney();
			BigDecimal ThirdLocalCurrencyMoney = entry.getThirdLocalCurrencyMoney();

			// 获取分期付款条款明细，下面生成分期付款明细
			List<EFI_InstallmentTermsDtl> termsDtls = EFI_InstallmentTermsDtl.loader(this.getMidContext())
					.PaymentTermsDtlID(paydic_tmp.getPaymentGroupID()).loadList();
			// An installment plan without term details is a setup error and stops the save.
			if (termsDtls == null || termsDtls.size() == 0) {
				throw new Exception(
						"请维护支付条件：" + paydic_tmp.getUseCode() + " " + paydic_tmp.getName() + " 分期支付的支付条款！");
			}

			List<EFI_VoucherDtl_OpenItem> openItems = null;							// 原有的未清项
			Map<Long, BigDecimal[]> openItemMap = null; 							// 每个未清项尚未分配的金额
			// Business-generated vouchers already have open items per line; these are split
			// alongside the line into one shared open-item bill.
			if (billVoucher.getIsGenByBusiness() == 1) {
				openItems = EFI_VoucherDtl_OpenItem.loader(this.getMidContext()).VoucherDtlOID(entry.getOID())
						.loadList();
				openItemMap = new HashMap<Long, BigDecimal[]>();

				if (kytcVoucher_obj == null) {
					kytcVoucher_obj = newBillEntity(FI_VoucherDtl_OpenItem.class);
				}
			}

			for (int i = 0; i < termsDtls.size(); i++) {							// 根据付款条款生成凭证行项目
				EFI_InstallmentTermsDtl termsDtl_obj = termsDtls.get(i);

				EFI_VoucherDtl_Entry p_entry = billVoucher.newEFI_VoucherDtl_Entry();

				// The clone starts as a full copy of the original line; term, dictionary, dates,
				// discounts and amounts are overwritten below.
				EntityUtil.cloneTableEntity(this.getMidContext(), entry, p_entry, true);
				Long CollectionTermsID = termsDtl_obj.getCollectionTermsID();
				p_entry.setTermOfPaymentID(CollectionTermsID);

				Long baseLineDate = entry.getBaseLineDate();
				PaymentDictionaryFormula paydic = new PaymentDictionaryFormula(this.getMidContext());
				Long paydic_oid = paydic.getPaymentDictionary(baseLineDate, CollectionTermsID,
						billVoucher.getDocumentDate(), billVoucher.getPostingDate(), billVoucher.getCreateDate());
				EFI_PaymentDictionary paydic_obj = EFI_PaymentDictionary.load(this.getMidContext(), paydic_oid);

				// Each term's dictionary must be for the same side, customer or vendor, as the
				// plan's own dictionary.
				if (paydic_obj.getIsVendor() != paydic_tmp.getIsVendor()
						|| paydic_obj.getIsCustomer() != paydic_tmp.getIsCustomer()) {
					throw new Exception("分期付款明细条件配置的科目类型必须与组保持一致！");
				}

				p_entry.setPaymentDictionaryID(paydic_oid);
				Long newBaseLineDate = paydic.getBaseLineDate(baseLineDate, paydic_oid, billVoucher.getDocumentDate(),
						billVoucher.getPostingDate(), billVoucher.getCreateDate());
				p_entry.setBaseLineDate(newBaseLineDate);

				int DaysCount1 = paydic.getDiscountDay(paydic_oid, newBaseLineDate, "DaysCount1");
				p_entry.setDiscountDay1(DaysCount1);
				int DaysCount2 = paydic.getDiscountDay(paydic_oid, newBaseLineDate, "DaysCount2");
				p_entry.setDiscountDay2(DaysCount2);
				int DaysCount3 = paydic.getDiscountDay(paydic_oid, newBaseLineDate, "DaysCount3");
				p_entry.setNetPaymentDays(DaysCount3);

				// Due date is the new baseline plus the largest of the three day counts, so days
				// 10, 20 and 30 give baseline+30.
				p_entry.setDueDate(ERPDateUtil.dateLongAdd("d",
						Math.max(Math.max(DaysCount1, DaysCount2), DaysCount3), newBaseLineDate)); // 获取到折扣日和到期日

				p_entry.setDiscountPercentage1(paydic_obj.getDiscountPercentage1());
				p_entry.setDiscountPercentage2(paydic_obj.getDiscountPercentage2());

				BigDecimal newMoney = Money;
				BigDecimal newFirstLocalCurrencyMoney = FirstLocalCurrencyMoney;
				BigDecimal newSecondLocalCurrencyMoney = SecondLocalCurrencyMoney;
				BigDecimal newThirdLocalCurrencyMoney = ThirdLocalCurrencyMoney;
				// Only non-final terms compute a share; the running totals then hold exactly the
				// remainder for the final term, so rounding never loses a cent.
				if (i != termsDtls.size() - 1) {
					BigDecimal Percentage = termsDtl_obj.getPercentage();
					newMoney = entry.getMoney().multiply(Percentage).divide(new BigDecimal(100), 2,
							RoundingMode.HALF_UP);
					Money = Money.subtract(newMoney);
					newFirstLocalCurrencyMoney = entry.getFirstLocalCurrencyMoney().multiply(Percentage)
							.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
					FirstLocalCurrencyMoney = FirstLocalCurrencyMoney.subtract(newFirstLocalCurrencyMoney);
					newSecondLocalCurrencyMoney = entry.getSecondLocalCurrencyMoney().multiply(Percentage)
							.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
					SecondLocalCurrencyMoney = SecondLocalCurrencyMoney.subtract(newSecondLocalCurrencyMoney);
					newThirdLocalCurrencyMoney = entry.getThirdLocalCurrencyMoney().multiply(Percentage)
							.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
					ThirdLocalCurrencyMoney = ThirdLocalCurrencyMoney.subtract(newThirdLocalCurrencyMoney);
				}

				p_entry.setMoney(newMoney);
				p_entry.setFirstLocalCurrencyMoney(newFirstLocalCurrencyMoney);
				p_entry.setSecondLocalCurrencyMoney(newSecondLocalCurrencyMoney);
				p_entry.setThirdLocalCurrencyMoney(newThirdLocalCurrencyMoney);

				if (billVoucher.getIsGenByBusiness() == 1) 					// 未清
				{
					// The per-open-item map carries each item's remaining amounts from one term to
					// the next; the last term resets to what remains.
					for (EFI_VoucherDtl_OpenItem kytcdtl : openItems) {
						BigDecimal[] kyMonetys = null;
						if (openItemMap.containsKey(kytcdtl.getOID()))
							kyMonetys = openItemMap.get(kytcdtl.getOID());
						else
							kyMonetys = new BigDecimal[] { kytcdtl.getMoney(), kytcdtl.getFirstLocalCurrencyMoney(),
									kytcdtl.getSecondLocalCurrencyMoney(), kytcdtl.getThirdLocalCurrencyMoney() };

						BigDecimal[] newKytcMonetys = this.splitOpenItem(kytcVoucher_obj, kytcdtl,
								termsDtl_obj.getPercentage(), newBaseLineDate, kyMonetys, p_entry.getOID(),
								i == termsDtls.size() - 1);

						openItemMap.put(kytcdtl.getOID(), newKytcMonetys);
					}
				}
			}
		}

		// Originals are deleted only after all clones exist, and their OIDs are kept to delete
		// their old open items.
		if (installmentEntryList.size() > 0) 										// 维护好行项目，并保存
		{
			Long[] entryOIDs = new Long[installmentEntryList.size()];
			int i = 0;
			for (EFI_VoucherDtl_Entry entry : installmentEntryList) {
				entryOIDs[i] = entry.getOID();
				i++;
				billVoucher.deleteEFI_VoucherDtl_Entry(entry);
			}

			entry_siList = billVoucher.efi_voucherDtl_Entrys();
			// Equal numbers compare as 0, lower first; the lambda wraps the checked Throwable from
			// the getters in a RuntimeException because the comparator cannot throw it.
			entry_siList.sort((entry1, entry2) -> {
				try {
					if (entry1.getSplitSortNo() == entry2.getSplitSortNo()) {
						return entry1.getSplitSortNo() - entry2.getSplitSortNo();
					}

					if (entry1.getSplitSortNo() < entry2.getSplitSortNo()) {
						return -1;
					} else if (entry1.getSplitSortNo() > entry2.getSplitSortNo()) {
						return 1;
					}

					return 0;
				} catch (Throwable e) {
					throw new RuntimeException(e.getMessage(), e);
				}
			});

			// After sorting, lines are renumbered 1..n in both Sequence and SplitSortNo.
			seq = 1;
			for (EFI_VoucherDtl_Entry entry : entry_siList) {
				entry.setSequence(seq);
				entry.setSplitSortNo(seq);
				seq++;
			}

			if (billVoucher.getIsGenByBusiness() == 1)
			{
				// The old open items of the replaced lines are deleted before the split ones are
				// saved, so each amount exists once.
				EFI_VoucherDtl_OpenItem.loader(this.getMidContext()).VoucherSOID(billVoucher.getOID())
						.VoucherDtlOID(entryOIDs).delete();

				this.save(kytcVoucher_obj);
			}
		}
	}

	/**
	 * Adds a copy of one open item for an installment line. A non-final term gets the term's
	 * percentage of the source amounts, rounded HALF_UP to 2 decimals, and the remaining amounts
	 * are returned. The final term, isReset, receives the passed remainders and returns null. An
	 * item of 100.00 at 30% gets 30.00 and 70.00 is returned.
	 */
	private BigDecimal[] splitOpenItem(FI_VoucherDtl_OpenItem fi_DocItem,
			EFI_VoucherDtl_OpenItem srcEFIDocItem, BigDecimal dm_Percent,
			Long fT_Date, BigDecimal[] restMonies, Long docDtlOID, boolean isReset)
			throws Throwable {
		// A null bill is replaced locally; the caller passes a bill it keeps, so the new items are
		// saved with it.
		if (fi_DocItem == null) {
			fi_DocItem = this.newBillEntity(FI_VoucherDtl_OpenItem.class);
		}
		EFI_VoucherDtl_OpenItem efi_DocItem = fi_DocItem.newEFI_VoucherDtl_OpenItem();
		EntityUtil.cloneTableEntity(this._context, srcEFIDocItem, efi_DocItem, true);
		efi_DocItem.setVoucherDtlOID(docDtlOID);
		efi_DocItem.setBaseLineDate(fT_Date);
		if (isReset) {
			efi_DocItem.setMoney(restMonies[0]);
			efi_DocItem.setFirstLocalCurrencyMoney(restMonies[1]);
			efi_DocItem.setSecondLocalCurrencyMoney(restMonies[2]);
			efi_DocItem.setThirdLocalCurrencyMoney(restMonies[3]);
			return null;
		}
		BigDecimal openItemMoney = srcEFIDocItem.getMoney().multiply(dm_Percent).divide(
				new BigDecimal(100), 2, RoundingMode.HALF_UP);
		BigDecimal restMoney = restMonies[0].subtract(openItemMoney);
		BigDecimal openItemFirstMoney = srcEFIDocItem.getFirstLocalCurrencyMoney().multiply(
				dm_Percent).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
		BigDecimal restFirstMoney = restMonies[1].subtract(openItemFirstMoney);
		BigDecimal openItemSecondMoney = srcEFIDocItem.getSecondLocalCurrencyMoney().multiply(
				dm_Percent).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
		BigDecimal restSecondMoney = restMonies[2].subtract(openItemSecondMoney);
		BigDecimal openItemThirdMoney = srcEFIDocItem.getThirdLocalCurrencyMoney().multiply(
				dm_Percent).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
		BigDecimal restThirdMoney = restMonies[3].subtract(openItemThirdMoney);

		efi_DocItem.setMoney(openItemMoney);
		efi_DocItem.setFirstLocalCurrencyMoney(openItemFirstMoney);
		efi_DocItem.setSecondLocalCurrencyMoney(openItemSecondMoney);
		efi_DocItem.setThirdLocalCurrencyMoney(openItemThirdMoney);
		return new BigDecimal[]{restMoney, restFirstMoney, restSecondMoney, restThirdMoney};
	}

	/**
	 * Builds the open-item ledger of a posted voucher. Carry-forward vouchers get none.
	 * Business-generated vouchers keep their existing items and only refresh document number and
	 * baseline date. Otherwise all items are deleted and rebuilt from every line with a customer
	 * or vendor.
	 */
	private void saveOpenItems(FI_Voucher voucher) throws Throwable {
		if (voucher.getIsAccountCarryForward() == 1) {
			return;
		}
		// 引入部分根据业务生成公共未清部分相关数据
		if (voucher.getIsGenByBusiness() == 1) {
			List<EFI_VoucherDtl_OpenItem> openItems = EFI_VoucherDtl_OpenItem.loader(this.getMidContext()).VoucherSOID(voucher.getOID()).loadList();
			if (openItems != null && openItems.size() > 0) {
				for (EFI_VoucherDtl_OpenItem fiOpenItem : openItems) {
					fiOpenItem.setVoucherDocumentNumber(voucher.getDocumentNumber());
					EFI_VoucherDtl_Entry fiDtl = voucher
							.efi_voucherDtl_Entry(fiOpenItem.getVoucherDtlOID());
					// The baseline date is taken from the voucher line the item points to, which
					// may have been changed in this save.
					fiOpenItem.setBaseLineDate(fiDtl.getBaseLineDate());
				}
				this.save(openItems);
			}
			return;
		}

		List<EFI_VoucherDtl_Entry> efi_voucherDtl_Entrys = voucher.efi_voucherDtl_Entrys();
		EFI_VoucherDtl_OpenItem.loader(this.getMidContext()).VoucherSOID(voucher.getOID()).delete();
		FI_VoucherDtl_OpenItem fi_DocItem = null;
		int count = efi_voucherDtl_Entrys.size();
		for (int i = 0; i < count; i++) {
			EFI_VoucherDtl_Entry efi_DocItemSrc = efi_voucherDtl_Entrys.get(i);
			if (efi_DocItemSrc.getCustomerID() > 0L || efi_DocItemSrc.getVendorID() > 0L) {
				if (fi_DocItem == null) {
					fi_DocItem = this.newBillEntity(FI_VoucherDtl_OpenItem.class);
				}
				EFI_VoucherDtl_OpenItem efi_DocItemDes = fi_DocItem.newEFI_VoucherDtl_OpenItem();
				// Head fields and line fields are mapped by the same mapping key into the new
				// item, so one item carries both.
				ERPMapUtil.mapFieldsNoChanged("FI_Voucher2FI_VoucherDtl_OpenItem",
						"EFI_VoucherHead", fi_DocItem.document, efi_DocItemDes.getOID(),
						voucher.document, voucher.getOID());
				ERPMapUtil.mapFieldsNoChanged("FI_Voucher2FI_VoucherDtl_OpenItem",
						"EFI_VoucherDtl_Entry", fi_DocItem.document, efi_DocItemDes.getOID(),
						voucher.document, efi_DocItemSrc.getOID());
			}
		}
		// Nothing is saved when no line had a customer or vendor.
		if (fi_DocItem != null && fi_DocItem.efi_voucherDtl_OpenItems().size() > 0) {
			this.save(fi_DocItem);
		}
	}

	/**
	 * Sets Status 3 when any line names a company other than the head's; already-posted vouchers
	 * and vouchers without lines are left alone.
	 */
	private void markCrossCompanyVoucher(FI_Voucher voucher) throws Throwable {
		if (voucher.getStatus() == 3) {
			return;
		}
		List<EFI_VoucherDtl_Entry> efi_voucherDtl_Entrys = voucher.efi_voucherDtl_Entrys();
		if (efi_voucherDtl_Entrys == null || efi_voucherDtl_Entrys.size() == 0) {
			return;
		}
		boolean markAsCrossCompany = false;
		Long companyCodeID = voucher.getCompanyCodeID();
		for (EFI_VoucherDtl_Entry entry : efi_voucherDtl_Entrys) {
			Long newCompanyCodeID = entry.getNewCompanyCodeID();
			if (companyCodeID > 0L && newCompanyCodeID > 0L && !newCompanyCodeID.equals(companyCodeID)) {
				markAsCrossCompany = true;
				break;
			}
		}
		if (markAsCrossCompany) {
			voucher.setStatus(3);
		}
	}

	/**
	 * A ledger-group voucher copies only from its representative ledger, to the other enabled
	 * group ledgers assigned to the company. A leading-ledger voucher copies to every other
	 * enabled ledger of the company. Vouchers in any other ledger are not copied.
	 */
	private void copyToOtherLedgers(FI_Voucher voucher) throws Throwable {
		Set<Long> targetLedgerIDs = null;

		Long ledgerID = voucher.getLedgerID();
		Long companyCodeID = voucher.getCompanyCodeID();
		LedgerFormula ledgerFormula = new LedgerFormula(this.getMidContext());
		Long leadingLedgerID = ledgerFormula.getLeadingLedger();
		if (voucher.getIsLedgerGroupVoucher() == 1) {
			Long ledgerGroupID = voucher.getLedgerGroupID();
			Long representLedgerID = ledgerFormula.getRepresentativeLedger(ledgerGroupID);
			if (!representLedgerID.equals(ledgerID)) {
				return;
			}
			targetLedgerIDs = getLedgerGroupLedgerIDs(companyCodeID, ledgerGroupID, ledgerID);
		} else if (leadingLedgerID.equals(ledgerID)) {
			targetLedgerIDs = getCompanyLedgerIDs(companyCodeID, ledgerID);
		} else {
			return;
		}

		copyToLedgers(voucher, targetLedgerIDs);
	}

	/**
	 * Returns null when the group has no other ledger; disabled ledgers and ledgers not assigned
	 * to the company are left out.
	 */
	private Set<Long> getLedgerGroupLedgerIDs(Long companyCodeID, Long ledgerGroupID,
			Long ledgerIDExclude) throws Throwable {

		List<EFI_LedgerGroupDtl> ledgerGroupDtls = EFI_LedgerGroupDtl.loader(this.getMidContext())
				.SOID(ledgerGroupID).LedgerID("<>", ledgerIDExclude).loadList();
		if (ledgerGroupDtls == null || ledgerGroupDtls.size() == 0) {
			return null;
		}
		Set<Long> targetLedgerIDs = new HashSet<Long>(ledgerGroupDtls.size());

		Long ledgerID = null;
		for (EFI_LedgerGroupDtl dtl : ledgerGroupDtls) {
			ledgerID = dtl.getLedgerID();
			if (EFI_Ledger.load(this.getMidContext(), ledgerID).getEnable() < 1) {
				continue;
			}

			EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(this.getMidContext())
					.CompanyCodeID(companyCodeID).SOID(ledgerID).load();
			if (ledgerDtl == null) {
				continue;
			}

			targetLedgerIDs.add(ledgerID);
		}
		return targetLedgerIDs;
	}

	/**
	 * Lists the company's other ledgers, leaving out disabled ones; null when there is none.
	 */
	private Set<Long> getCompanyLedgerIDs(Long companyCodeID, Long ledgerIDExclude)
			throws Throwable {
		List<EFI_LedgerDtl> ledgerDtls = EFI_LedgerDtl.loader(this.getMidContext())
				.CompanyCodeID(companyCodeID).SOID("<>", ledgerIDExclude).loadList();
		if (ledgerDtls == null || ledgerDtls.size() == 0) {
			return null;
		}
		Set<Long> targetLedgerIDs = new HashSet<Long>(ledgerDtls.size());

		Long ledgerID = null;
		for (EFI_LedgerDtl dtl : ledgerDtls) {
			ledgerID = dtl.getSOID();
			if (EFI_Ledger.load(this.getMidContext(), ledgerID).getEnable() < 1) {
				continue;
			}

			targetLedgerIDs.add(ledgerID);
		}
		return targetLedgerIDs;
	}

	private void copyToLedgers(FI_Voucher voucher, Set<Long> ledgerIDs) throws Throwable {
		if (ledgerIDs == null || ledgerIDs.size() == 0) {
			return;
		}

		for (Long ledgerID : ledgerIDs) {
			copyToLedger(voucher, ledgerID);
		}
	}

	/**
	 * An existing relation means the copy is updated in place. Otherwise a clone is made for the
	 * ledger with the same document number. Its reversal link is mapped to the matching voucher in
	 * that ledger, and its rates and local currencies are recomputed for the ledger. It is then
	 * saved and the relation recorded.
	 */
	private void copyToLedger(FI_Voucher voucher, Long ledgerID) throws Throwable {
		if (ledgerID <= 0L) {
			return;
		}

		EFI_LedgerVoucherRelation relation = EFI_LedgerVoucherRelation.loader(this.getMidContext())
				.TgtLedgerID(ledgerID).SrcLedgerID(voucher.getLedgerID()).SrcVoucherID(voucher.getID()).load();
		if (relation == null) {
			FI_Voucher fi_other = this.cloneBill(voucher, null);
			fi_other.setNotRunValueChanged();
			fi_other.setLedgerID(ledgerID);
			fi_other.setDocumentNumber(voucher.getDocumentNumber());	// 单据号码保持一致
			fi_other.setTransactionCode("FI_Voucher");
			fi_other.setIsLedgerGroupVoucher(0);

			// 处理反冲凭证ID
			Long reversalDocumentID = voucher.efi_voucherHead().getReversalDocumentSOID();
			if (reversalDocumentID > 0L) {
				EFI_VoucherHead head = EFI_VoucherHead.load(this.getMidContext(), reversalDocumentID);
				// The reversed voucher is found in the target ledger by company, fiscal year and
				// document number; 0 when no copy exists there, which also clears
				// IsReversalDocument.
				Long targetVoucherID = this.getVoucherID(head.getCompanyCodeID(), ledgerID,
						head.getFiscalYear(), head.getDocumentNumber());
				fi_other.setReversalDocumentSOID(targetVoucherID);
				fi_other.setIsReversalDocument(targetVoucherID > 0L ? 1 : 0);
			}

			fillExchangeRates(fi_other);
			List<EFI_VoucherDtl_Entry> efi_itemList = fi_other.efi_voucherDtl_Entrys();
			for (EFI_VoucherDtl_Entry entry : efi_itemList) {
				fillLocalCurrencies(fi_other.efi_voucherHead(), entry);
			}

			SimulateFormula.addSimulateData("FI_Voucher-OtherLedger_" + ledgerID,
					fi_other.document);
			this.save(fi_other, "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
            
			// 保存凭证基分录关系
			saveLedgerVoucherRelation(voucher, fi_other);
		} else {
			FI_Voucher fi_other = FI_Voucher.load(this.getMidContext(), relation.getTgtVoucherID());
			updateLedgerVoucher(ledgerID, voucher, fi_other);
		}
	}

	/**
	 * Second and third local currencies, rate types and rates are recomputed for the voucher's
	 * ledger and company from the document currency, dates and first exchange rate.
	 */
	private void fillExchangeRates(FI_Voucher fi_Voucher) throws Throwable {
		Long companyCodeID = fi_Voucher.getCompanyCodeID();
		Long ledgerID = fi_Voucher.getLedgerID();
		Long documentDate = fi_Voucher.getDocumentDate();
		Long postingDate = fi_Voucher.getPostingDate();
		Long translatonDate = fi_Voucher.getTranslationDate();
		Long documentCurrencyID = fi_Voucher.getCurrencyID();
		LedgerFormula ledgerFormula = new LedgerFormula(this.getMidContext());

		Long secondLocalCurrencyID = ledgerFormula.getSecondLocalCurrenyID(ledgerID, companyCodeID);
		Long thirdLocalCurrencyID = ledgerFormula.getThirdLocalCurrenyID(ledgerID, companyCodeID);
		fi_Voucher.setSecondLocalCurrencyID(secondLocalCurrencyID);
		fi_Voucher.setThirdLocalCurrencyID(thirdLocalCurrencyID);
		Long secondTypeID = ledgerFormula.getSecondExchangeRateTypeID(ledgerID, companyCodeID);
		Long thirdTypeID = ledgerFormula.getThirdExchangeRateTypeID(ledgerID, companyCodeID);
		fi_Voucher.setSecondExchangeRateTypeID(secondTypeID);
		fi_Voucher.setThirdExchangeRateTypeID(thirdTypeID);
		BigDecimal firstExchangeRate = fi_Voucher.getFirstExchangeRate();
		BigDecimal secondExchangeRate = fi_Voucher.getSecondExchangeRate();
		secondExchangeRate = ledgerFormula.getSecondExchangeRate(ledgerID, companyCodeID,
				documentCurrencyID, documentDate, postingDate, translatonDate, firstExchangeRate);
		fi_Voucher.setSecondExchangeRate(secondExchangeRate);
		BigDecimal thirdExchangeRate = fi_Voucher.getThirdExchangeRate();
		thirdExchangeRate = ledgerFormula.getThirdExchangeRate(ledgerID, companyCodeID,
				documentCurrencyID, documentDate, postingDate, translatonDate, firstExchangeRate);
		fi_Voucher.setThirdExchangeRate(thirdExchangeRate);
	}

	/**
	 * Only lines of the head's company get its local currencies; a second or third currency that
	 * is not set zeroes the matching amount.
	 */
	private void fillLocalCurrencies(EFI_VoucherHead efi_VoucherHead,
			EFI_VoucherDtl_Entry efi_Entry) throws Throwable {
		if (!efi_VoucherHead.getCompanyCodeID().equals(efi_Entry.getNewCompanyCodeID())) {
			return;
		}
		Long locCur1 = efi_VoucherHead.getFirstLocalCurrencyID();
		Long locCur2 = efi_VoucherHead.getSecondLocalCurrencyID();
		Long locCur3 = efi_VoucherHead.getThirdLocalCurrencyID();
		efi_Entry.setItemFirstLocalCurrencyID(locCur1);
		efi_Entry.setItemSecondLocalCurrencyID(locCur2);
		efi_Entry.setItemThirdLocalCurrencyID(locCur3);
		if (locCur2 <= 0L) {
			efi_Entry.setSecondLocalCurrencyMoney(BigDecimal.ZERO);
		}
		if (locCur3 <= 0L) {
			efi_Entry.setThirdLocalCurrencyMoney(BigDecimal.ZERO);
		}

	}

	/**
	 * Brings an existing copy in line with the source: header texts, reversal data and rates. A
	 * copy at Status 1 or below loses its lines and receives fresh clones. For a higher status
	 * each source line overwrites the copy's line with the same Sequence.
	 */
	private void updateLedgerVoucher(Long ledgerID, FI_Voucher fi_Voucher, FI_Voucher fi_other)
			throws Throwable {
		fi_other.setNotRunValueChanged();
		fi_other.setHeaderText(fi_Voucher.getHeaderText());
		fi_other.setReferenceNumber(fi_Voucher.getReferenceNumber());
		fi_other.setPageNumber(fi_Voucher.getPageNumber());
		fi_other.setIsReversed(fi_Voucher.getIsReversed());
		fi_other.setReversalReasonID(fi_Voucher.getReversalReasonID());

		// 处理反冲凭证ID
		Long reversalDocumentID = fi_Voucher.efi_voucherHead().getReversalDocumentSOID();
		if (reversalDocumentID > 0L) {
			EFI_VoucherHead head = EFI_VoucherHead.load(this.getMidContext(), reversalDocumentID);
			Long targetVoucherID = this.getVoucherID(head.getCompanyCodeID(), ledgerID,
					head.getFiscalYear(), head.getDocumentNumber());
			fi_other.setReversalDocumentSOID(targetVoucherID);
			fi_other.setIsReversalDocument(targetVoucherID > 0L ? 1 : 0);
		}

		fillExchangeRates(fi_other);

		if (fi_other.getStatus() <= 1) {
			// 将其中旧的分录删除
			List<EFI_VoucherDtl_Entry> tmpItems = fi_other.efi_voucherDtl_Entrys();
			for (EFI_VoucherDtl_Entry tmp : tmpItems) {
				fi_other.deleteEFI_VoucherDtl_Entry(tmp);
			}
		}

		List<EFI_VoucherDtl_Entry> srcItems = fi_Voucher.efi_voucherDtl_Entrys();
		List<EFI_VoucherDtl_Entry> desItems = fi_other.efi_voucherDtl_Entrys();
		if (srcItems.size() > 0) {
			for (EFI_VoucherDtl_Entry srcItem : srcItems) {
				EFI_VoucherDtl_Entry desItem = null;
				int srcDtlSeq = srcItem.getSequence();
				// After the deletion above the list is empty, so every source line becomes a new
				// line in the copy.
				if (desItems.size() == 0) {
					desItem = fi_other.newEFI_VoucherDtl_Entry();
				} else {
					desItem = fi_other.efi_voucherDtl_Entrys("Sequence", srcDtlSeq).get(0);
				}
				EntityUtil.cloneTableEntity(this.getMidContext(), srcItem, desItem, true);
				this.fillLocalCurrencies(fi_other.efi_voucherHead(), desItem);
			}
		}
		desItems = fi_other.efi_voucherDtl_Entrys();
		SimulateFormula.addSimulateData("FI_Voucher-OtherLedger_" + ledgerID, fi_other.document);
		this.save(fi_other, "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
	}

	/**
	 * For every asset line with an asset, records the asset change and updates the card numbers;
	 * reversal documents use the reversal update. Vouchers marked reversed are skipped.
	 */
	private void updateAssetCards(FI_Voucher billObject) throws Throwable {
		if (billObject.getIsReversed() != 0) {
			return;
		}

		List<EFI_VoucherDtl_Entry> efi_voucherDtl_Entrys = billObject.efi_voucherDtl_Entrys();
		for (EFI_VoucherDtl_Entry efi_voucherDtl_Entry : efi_voucherDtl_Entrys) {
			String accountType = efi_voucherDtl_Entry.getAccountType();
			Long assetID = efi_voucherDtl_Entry.getAssetID();
			if ("A".equalsIgnoreCase(accountType) && assetID > 0L) {
				AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());
				assetsChangeFormula.assetsChange_EFIVoucher(billObject.efi_voucherHead(),
						efi_voucherDtl_Entry);
				if (billObject.getIsReversalDocument() != 0) {
					AssetsCardFormula assetsCardFormula = new AssetsCardFormula(this.getMidContext());
					assetsCardFormula.updateAssetsCardNumber4Reversed(efi_voucherDtl_Entry);
				} else {
					AssetsCardFormula assetsCardFormula = new AssetsCardFormula(this.getMidContext());
					assetsCardFormula.updateAssetsCardNumber4FIVoucher(efi_voucherDtl_Entry);
				}
			}
		}
	}

	/**
	 * Links lines with opposite effect in pairs and records how much of each was matched, using
	 * first local currency amounts. Each unfinished line i scans later lines j, and a pair
	 * qualifies when exactly one of direction or sign differs. Debit 100 against credits 60 and 40
	 * gives hooks of 60 and 40.
	 */
	private void saveVoucherHooks(FI_Voucher billObject, boolean flag) throws Throwable {
		List<EFI_VoucherDtl_Entry> billDtls = billObject.efi_voucherDtl_Entrys();
		Long voucherID = billObject.getOID();
		if (!flag) {
			EFI_VoucherHook.loader(this.getMidContext()).VoucherID(voucherID).delete();
		}

		int dtlCount = billDtls.size();
		int[] flagArray = new int[dtlCount];
		BigDecimal[] leftMoney = new BigDecimal[dtlCount];

		for (int i = 0; i < dtlCount; i++) {
			flagArray[i] = 0;
			leftMoney[i] = billDtls.get(i).getFirstLocalCurrencyMoney();
		}

		int i = 0;
		FI_VoucherHook voucherHook = newBillEntity(FI_VoucherHook.class, false);
		while (i < billDtls.size()) {
			int j = i + 1;
			if (flagArray[i] == 0) {
				BigDecimal leftValue = leftMoney[i];
				int leftDirection = billDtls.get(i).getDirection();
				while (leftValue.compareTo(BigDecimal.ZERO) != 0 && j < billDtls.size()) {
					if (flagArray[j] == 1) {
						j++;
						continue;
					} else {
						boolean needIncreaseIndex = false;
						int rightDirection = billDtls.get(j).getDirection();
						BigDecimal rightValue = leftMoney[j];
						// Same direction and sign, or both reversed, means both lines act on the
						// same side, so the pair is passed over.
						if (leftDirection == rightDirection && leftValue.signum() == rightValue.signum()) {
							j++;
						} else if (leftDirection != rightDirection && leftValue.signum() != rightValue.signum()) {
							j++;
						} else {
							BigDecimal hookValue = null;
							// The matched amount is the smaller absolute value. If the left line
							// is larger the right one is used up and j advances; otherwise the
							// left reaches zero and the scan for line i stops.
							if (leftValue.abs().compareTo(rightValue.abs()) > 0) {
								hookValue = rightValue.abs();
								needIncreaseIndex = true;
							} else if (leftValue.abs().compareTo(rightValue.abs()) == 0) {
								needIncreaseIndex = false;
								hookValue = rightValue.abs();
							} else {
								hookValue = leftValue.abs();
							}
							this.HookSearch(voucherHook, billDtls, leftMoney, flagArray, i, j,
									hookValue);
							leftValue = leftMoney[i];
							if (needIncreaseIndex) {
								j++;
							}
						}
					}
				}
			}
			i++;
		}
		this.save(voucherHook);
	}

	/**
	 * Moves both remainders toward zero by Money (subtracting from positive values, adding to
	 * negative ones) and flags a line finished when it reaches zero. The hook stores Money with
	 * the left line's sign, and both account and line IDs.
	 */
	private void HookSearch(FI_VoucherHook voucherHook, List<EFI_VoucherDtl_Entry> oldEntityList,
			BigDecimal[] voucherDtls, int[] DealedBillDetailIDArray, int i, int j, BigDecimal Money)
			throws Throwable {
		BigDecimal result = new BigDecimal(0);
		EFI_VoucherDtl_Entry efi_dtl = oldEntityList.get(i);
		Long VoucherID = efi_dtl.getSOID();
		Long leftAccountID = efi_dtl.getAccountID();
		Long BillDtlID = efi_dtl.getOID();
		BigDecimal leftValue = voucherDtls[i];
		BigDecimal hookValue = Money;
		if (voucherDtls[i].signum() > 0) {
			leftValue = leftValue.subtract(Money);
		} else {
			leftValue = leftValue.add(Money);
			hookValue = Money.negate();
		}
		voucherDtls[i] = leftValue;

		if (leftValue.compareTo(BigDecimal.ZERO) == 0) {
			DealedBillDetailIDArray[i] = 1;
		}
		efi_dtl = oldEntityList.get(j);
		Long rightAccountID = efi_dtl.getAccountID();
		Long rightBillDtlID = efi_dtl.getOID();
		BigDecimal rightValue = voucherDtls[j];
		if (voucherDtls[j].signum() > 0) {
			rightValue = rightValue.subtract(Money);
		} else {
			rightValue = rightValue.add(Money);
		}
		voucherDtls[j] = rightValue;

		if (rightValue.compareTo(BigDecimal.ZERO) == 0) {
			DealedBillDetailIDArray[j] = 1;
		}
		// 保存hook信息
		EFI_VoucherHook vHook = voucherHook.newEFI_VoucherHook();
		vHook.setVoucherID(VoucherID);
		vHook.setLeftAccountID(leftAccountID);
		vHook.setRightAccountID(rightAccountID);
		vHook.setLeftBillDtlID(BillDtlID);
		vHook.setRightBillDtlID(rightBillDtlID);
		vHook.setHookMoney(hookValue);
	}

	/**
	 * Vouchers with Status 0 or below are left unanalysed; otherwise required auxiliary fields are
	 * checked before the batch analysis runs.
	 */
	private void analyzeAccounts(FI_Voucher voucher) throws Throwable {
		if (voucher.getStatus() <= 0) {
			return;
		}

		List<AccountAnalysis> list = AccountAnalysis.getAccountAnalyses(this.getMidContext());
		this.checkAuxiliaryFields(voucher, list);
		List<EFI_VoucherDtl_Entry> details = voucher.efi_voucherDtl_Entrys();
		AnalysisStringUtil.batchProcessAccountAnalysis(this.getMidContext(), details, list);
	}

	/**
	 * For each line and each configured analysis field: control type 206 values that read as 0 are
	 * written back as 0. When the account's field state for the company marks the field 1, an
	 * empty value raises a line error. A field that is not a persisted column is a setup error.
	 */
	private void checkAuxiliaryFields(FI_Voucher bill, List<AccountAnalysis> listNodes) throws Throwable {
		// 生成字段查找字典
		IDLookup idLookup = IDLookup.getIDLookup(FI_Voucher.metaForm(this.getMidContext()));

		// 循环每一行，校验必输状态的辅助核算字段是否有维护
		for (EFI_VoucherDtl_Entry efi_voucherDtl_Entry : bill.efi_voucherDtl_Entrys()) {
			Long newCompanyCodeID = efi_voucherDtl_Entry.getNewCompanyCodeID();
			Long accountID = efi_voucherDtl_Entry.getAccountID();

			List<EFI_Account_CpyCode_FldState> listCodeState = EFI_Account_CpyCode_FldState.loader(this.getMidContext())
					.CompanyCodeID(newCompanyCodeID).SOID(accountID).loadList();

			for (AccountAnalysis analysis : listNodes) {

				MetaColumn field = idLookup.getMetaColumnByFieldKey(analysis.fieldKeyInVoucher);
				if (field != null && field.isPersist()) {

					Object value = efi_voucherDtl_Entry.valueByColumnName(field.getBindingDBColumnName());

					if (analysis.controlType == 206 && TypeConvertor.toLong(value) == 0) {
						efi_voucherDtl_Entry.valueByColumnName(field.getBindingDBColumnName(),0);
					}

					if (listCodeState != null && listCodeState.size() != 0) {

						List<EFI_Account_CpyCode_FldState> listFldState = EntityUtil.filter(listCodeState,
								"FieldKeyInVoucher", analysis.fieldKeyInVoucher);

						if (listFldState != null && listFldState.size() != 0
								&& listFldState.get(0).getFieldStatus() == 1) {
							if (analysis.controlType == 206) {
								if (TypeConvertor.toLong(value) <= 0) {
									throw new FIVoucherErrorInfo(
											efi_voucherDtl_Entry.getSequence(), analysis.caption + "字段不能为空");
								}
							} else {
								if (VarUtil.isEmpty(value)) {
									throw new FIVoucherErrorInfo(
											efi_voucherDtl_Entry.getSequence(), analysis.caption + "字段不能为空");
								}
							}
						}
					}
				} else {
					throw new Exception("配置错误，辅助核算字段不能没有数据源");
				}
			}
		}
	}

	/**
	 * Only on the first save of a voucher whose lines span several companies. Each other company
	 * gets its own sibling voucher with a balancing line, and the main voucher gets matching
	 * balancing lines. The other-company lines are then removed here and the balance is checked
	 * again.
	 */
	private void processCrossCompanyVoucher(FI_Voucher bill) throws Throwable {
		// 单据运行状态为新增
		if (!(bill.efi_voucherHead().isAddnew())) {
			return;
		}

		Set<Long> companyCodes = getCompanyCodeIDs(bill);
		companyCodes.remove(bill.getCompanyCodeID());
		if (companyCodes.size() == 0) { // 如果只有一个公司代码，则视为本地公司代码行项目不进行处理
			return;
		}

		// 如果跨公司凭证编号为空，则将单据号码指定为跨公司凭证编号
		if (ERPStringUtil.isBlankOrNull(bill.getCrossCpyCodeDocumentNumber())) {
			// When no cross-company number was entered, the document number links the whole group.
			bill.setCrossCpyCodeDocumentNumber(bill.getDocumentNumber());
		}

		// The main voucher records itself as a member of the group as well.
		this.saveCrossCpyCodeTransaction(bill.getCrossCpyCodeDocumentNumber(), bill, bill);

		for (Iterator<Long> it = companyCodes.iterator(); it.hasNext();) {
			Long cpyCodeID = it.next();
			createCrossCompanyVoucher(bill, cpyCodeID);
		}

		Long MainCompanyCodeID = bill.getCompanyCodeID();
		int seq = 0;
		List<EFI_VoucherDtl_Entry> entrys = bill.efi_voucherDtl_Entrys();
		// Balancing lines added above carry the main company, so they stay; fillVoucherEntry has
		// already given every line a company.
		for (EFI_VoucherDtl_Entry entry : entrys) {
			if (entry.getNewCompanyCodeID().equals(MainCompanyCodeID)) {
				seq++;
				entry.setSequence(seq);
			} else {
				bill.deleteEFI_VoucherDtl_Entry(entry);
			}
		}

		checkVoucherBalance(bill);
	}

	/**
	 * Clones the whole voucher, blanks its numbers and switches it to the other company and its
	 * fiscal period. It keeps only that company's lines, reinitialised with their original OIDs,
	 * and adds a balancing line against the main company before saving.
	 */
	private void createCrossCompanyVoucher(FI_Voucher bill, Long newCompanyCodeID) throws Throwable {
		if (newCompanyCodeID <= 0 || newCompanyCodeID.equals(bill.getCompanyCodeID())) {
			return;
		}

		String crossCpyCodeDocumentNumber = bill.getCrossCpyCodeDocumentNumber();
		FI_Voucher newBill = cloneBill(bill, null);
		newBill.setNotRunValueChanged();
		newBill.setDocumentNumber(null);
		newBill.setTypeNumber(-1);
		newBill.setTotalNumber(-1);
		newBill.setSrcCompanyCodeID(bill.getCompanyCodeID());

		this.setCompanyCodeAndPeriod(newBill, newCompanyCodeID, crossCpyCodeDocumentNumber);

		List<EFI_VoucherDtl_Entry> newEntrys = newBill.efi_voucherDtl_Entrys();
		List<EFI_VoucherDtl_Entry> srcEntrys = bill.efi_voucherDtl_Entrys();

		// The clone keeps the source's line order, so index idx points to the same line in both
		// lists.
		for (int idx = 0; idx < newEntrys.size(); idx++) {
			EFI_VoucherDtl_Entry newEntry = newEntrys.get(idx);
			EFI_VoucherDtl_Entry srcEntry = srcEntrys.get(idx);

			if (newEntry.getNewCompanyCodeID().equals(newCompanyCodeID)) {
				initEntryFromVoucher(newBill, newEntry, srcEntry);
			} else {
				newBill.deleteEFI_VoucherDtl_Entry(newEntry);

			}
		}

		// 添加清算平衡行项目
		addBalancingEntry(newBill, bill.getCompanyCodeID());

		SimulateFormula.addSimulateData("FI_Voucher-NewCompanyCode_" + newCompanyCodeID, newBill.document);

		save(newBill);

		// Balance the main voucher only after the new one is saved. The main voucher's balancing
		// row mirrors this company's rows, so with main debit 100 against credit 60 in B and 40
		// in C, it gets a credit of 60 against B and a credit of 40 against C.
		addBalancingEntry(bill, newCompanyCodeID);

		// 保存关联交易凭证单据
		this.saveCrossCpyCodeTransaction(crossCpyCodeDocumentNumber, bill, newBill);
	}

	/**
	 * Sums the four amounts of rows that belong to the bill's company or have no company. When the
	 * bill still holds rows of the clearing company, those rows are summed with reversed direction
	 * instead. Any
	 * debit/credit difference is offset by one automatic row on the clearing account set up for
	 * this company pair under transaction key BUV.
	 */
	private void addBalancingEntry(FI_Voucher bill, Long clearingCompanyCodeID) throws Throwable {

		// Two modes: when the voucher still holds rows of the clearing company, those rows are
		// summed with reversed direction, which the main voucher uses to mirror the sibling.
		// Otherwise its own rows are summed. The difference then becomes one line in the opposite
		// direction.
		Long MainCompanyCodeID = bill.getCompanyCodeID();
		List<EFI_VoucherDtl_Entry> entrys = bill.efi_voucherDtl_Entrys();
		BigDecimal debitMoney = BigDecimal.ZERO, creditMoney = BigDecimal.ZERO;
		BigDecimal debitMoney1 = BigDecimal.ZERO, creditMoney1 = BigDecimal.ZERO;
		BigDecimal debitMoney2 = BigDecimal.ZERO, creditMoney2 = BigDecimal.ZERO;
		BigDecimal debitMoney3 = BigDecimal.ZERO, creditMoney3 = BigDecimal.ZERO;
		boolean mirrorClearingRows = false;
		for (EFI_VoucherDtl_Entry clearingEntry : entrys) {
			if (clearingEntry.getNewCompanyCodeID().equals(clearingCompanyCodeID)) {
				mirrorClearingRows = true;
				break;
			}
		}

		for (int i = 0; i < entrys.size(); i++) {
			EFI_VoucherDtl_Entry entry = entrys.get(i);
			Long companyCodeID = entry.getNewCompanyCodeID();
			if (mirrorClearingRows ? companyCodeID.equals(clearingCompanyCodeID)
					: (companyCodeID <= 0 || companyCodeID.equals(MainCompanyCodeID))) {
				int direction = mirrorClearingRows ? -entry.getDirection() : entry.getDirection();
				BigDecimal money = entry.getMoney();
				BigDecimal localMoney1 = entry.getFirstLocalCurrencyMoney();
				BigDecimal localMoney2 = entry.getSecondLocalCurrencyMoney();
				BigDecimal localMoney3 = entry.getThirdLocalCurrencyMoney();
				debitMoney = debitMoney.add(direction == 1 ? money : BigDecimal.ZERO);
				creditMoney = creditMoney.add(direction == -1 ? money : BigDecimal.ZERO);
				debitMoney1 = debitMoney1.add(direction == 1 ? localMoney1 : BigDecimal.ZERO);
				creditMoney1 = creditMoney1.add(direction == -1 ? localMoney1 : BigDecimal.ZERO);
				debitMoney2 = debitMoney2.add(direction == 1 ? localMoney2 : BigDecimal.ZERO);
				creditMoney2 = creditMoney2.add(direction == -1 ? localMoney2 : BigDecimal.ZERO);
				debitMoney3 = debitMoney3.add(direction == 1 ? localMoney3 : BigDecimal.ZERO);
				creditMoney3 = creditMoney3.add(direction == -1 ? localMoney3 : BigDecimal.ZERO);
			}
		}
		// 计算借贷差额
		BigDecimal diffMoney = debitMoney.subtract(creditMoney);
		BigDecimal diffMoney1 = debitMoney1.subtract(creditMoney1);
		BigDecimal diffMoney2 = debitMoney2.subtract(creditMoney2);
		BigDecimal diffMoney3 = debitMoney3.subtract(creditMoney3);
		// 差异等于0，则无需处理
		if (BigDecimal.ZERO.compareTo(diffMoney) == 0 && BigDecimal.ZERO.compareTo(diffMoney1) == 0
				&& BigDecimal.ZERO.compareTo(diffMoney2) == 0 && BigDecimal.ZERO.compareTo(diffMoney3) == 0) {
			return;
		}
		// 加载交易码
		EGS_TransactionKey transaction = EGS_TransactionKey.loader(this.getMidContext())
				.Code("BUV").loadNotNull();

		// 加载清算临时科目设置
		EFI_CrossCpyCodeAccount crossCpyCodeAccount = EFI_CrossCpyCodeAccount.loader(getMidContext())
				.TransactionKeyID(transaction.getOID()).PostingCompanyCodeID(MainCompanyCodeID)
				.ClearCompanyCodeID(clearingCompanyCodeID).load();

		if (crossCpyCodeAccount == null) {
			BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(getMidContext(), MainCompanyCodeID);
			BK_CompanyCode bk_CompanyCode1 = BK_CompanyCode.load(getMidContext(), clearingCompanyCodeID);
			String errorinfo = "没有为公司代码 " + bk_CompanyCode.getCode() + "/"
					+ bk_CompanyCode1.getCode() + " 指定清算科目";
			throw new FIVoucherErrorInfo(errorinfo);
		}
		// 借方差异为正，则处理贷方
		int direction = diffMoney.signum() > 0 ? -1 : 1;
		Long postingKeyID = (direction == 1 ? crossCpyCodeAccount.getDebitPostingKeyID()
				: crossCpyCodeAccount.getCreditPostingKeyID());

		if (postingKeyID <= 0) {
			BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(getMidContext(), MainCompanyCodeID);
			BK_CompanyCode bk_CompanyCode1 = BK_CompanyCode.load(getMidContext(), clearingCompanyCodeID);
			throw new FIVoucherErrorInfo("没有为公司代码 " + bk_CompanyCode.getCode() + "/" + bk_CompanyCode1.getCode()
					+ " 指定" + (direction == 1 ? "借方" : "贷方") + "清算过账码");
		}
		Long AccountID = new Long(0);
		EFI_PostingKey bk_PostingKey = EFI_PostingKey.load(this.getMidContext(), postingKeyID);
		// Only G/L, customer or vendor keys are accepted below; any other key is rejected with a
		// setup error.
		boolean isGLAccount = bk_PostingKey.getIsGLAccount() != 0;
		boolean isCustomerAccount = bk_PostingKey.getIsCustomerAccount() != 0;
		boolean isVendorAccount = bk_PostingKey.getIsVendorAccount() != 0;
		boolean isAssetsAccount = bk_PostingKey.getIsAssetsAccount() != 0;
		boolean isMaterialAccount = bk_PostingKey.getIsMaterialAccount() != 0;

		if (isGLAccount) {
			AccountID = direction == 1 ? crossCpyCodeAccount.getDebitAccountID()
					: crossCpyCodeAccount.getCreditAccountID();
		} else if (isCustomerAccount) {
			AccountID = direction == 1 ? crossCpyCodeAccount.getDebitCustomerID()
					: crossCpyCodeAccount.getCreditCustomerID();
		} else if (isVendorAccount) {
			AccountID = direction == 1 ? crossCpyCodeAccount.getDebitVendorID()
					: crossCpyCodeAccount.getCreditVendorID();
		} else {
			throw new FIVoucherErrorInfo("过账码设置错误");
		}

		if (AccountID <= 0) {
			BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(getMidContext(), MainCompanyCodeID);
			BK_CompanyCode bk_CompanyCode1 = BK_CompanyCode.load(getMidContext(), clearingCompanyCodeID);
			throw new FIVoucherErrorInfo(
					"没有为公司代码 " + bk_CompanyCode.getCode() + "/" + bk_CompanyCode1.getCode() + " 指定"
							+ (direction == 1 ? "借方" : "贷方") + "账户");
		}

		EFI_VoucherDtl_Entry entry = bill.newEFI_VoucherDtl_Entry();
		entry.setNewCompanyCodeID(MainCompanyCodeID);
		entry.setPostingKeyID(postingKeyID);
		entry.setTransactionKeyID(transaction.getOID());
		entry.setDirection(direction);
		entry.setIsAuto(1); // 设置为系统自动
		if (isGLAccount) {
			entry.setGLAccountID(AccountID);
			entry.setAccountType("S");
		} else if (isCustomerAccount) {
			entry.setCustomerID(AccountID);
			entry.setAccountType("D");
		} else if (isVendorAccount) {
			entry.setVendorID(AccountID);
			entry.setAccountType("K");
		} else if (isAssetsAccount) {
			entry.setAssetID(AccountID);
			entry.setAccountType("A");
		} else if (isMaterialAccount) {
			entry.setMaterialID(AccountID);
			entry.setAccountType("M");
		}
		// Absolute differences are used since the direction already carries the side.
		entry.setMoney(diffMoney.abs());
		entry.setFirstLocalCurrencyMoney(diffMoney1.abs());
		entry.setSecondLocalCurrencyMoney(diffMoney2.abs());
		entry.setThirdLocalCurrencyMoney(diffMoney3.abs());
		// Fills currency IDs, sequence and every per-line default through fillVoucherEntry.
		initEntryFromVoucher(bill, entry, null);
	}

	/**
	 * Gives a line its place in the bill: the source OID when cloned, the bill's SOID, a Sequence
	 * equal to the current line count, the head company and currencies. Its tax base local amount
	 * is the first exchange rate times the tax base. fillVoucherEntry then runs on it.
	 */
	private void initEntryFromVoucher(FI_Voucher bill, EFI_VoucherDtl_Entry entry, EFI_VoucherDtl_Entry srcEntry)
			throws Throwable {
		// 沿用源行项目的OID
		if (srcEntry != null) {
			entry.setOID(srcEntry.getOID());
		}

		entry.setSOID(bill.getOID());
		entry.setSequence(bill.efi_voucherDtl_Entrys().size());

		entry.setNewCompanyCodeID(bill.getCompanyCodeID());

		Long curID = bill.getCurrencyID();
		Long local1ID = bill.getFirstLocalCurrencyID();
		Long local2ID = bill.getSecondLocalCurrencyID();
		Long local3ID = bill.getThirdLocalCurrencyID();
		BigDecimal taxBaseLocalMoney = bill.getFirstExchangeRate().multiply(entry.getTaxBaseMoney());

		entry.setItemCurrencyID(curID);
		entry.setItemFirstLocalCurrencyID(local1ID);
		entry.setItemSecondLocalCurrencyID(local2ID);
		entry.setItemThirdLocalCurrencyID(local3ID);
		entry.setTaxBaseLocalMoney(taxBaseLocalMoney);

		fillVoucherEntry(bill.efi_voucherHead(), entry);
	}

	/**
	 * Company, chart of accounts and fiscal period are taken from the new company, since two
	 * companies may use different period types; 2024 period 3 gives FiscalYearPeriod 2024003.
	 */
	private void setCompanyCodeAndPeriod(FI_Voucher bill, Long newCompanyCodeID, String crossCpyCodeDocumentNumber)
			throws Throwable {
		bill.setCompanyCodeID(newCompanyCodeID);
		bill.setCrossCpyCodeDocumentNumber(crossCpyCodeDocumentNumber);

		BK_CompanyCode company = BK_CompanyCode.load(getMidContext(), newCompanyCodeID);
		bill.setAccountChartID(company.getAccountChartID());
		bill.setCountryAccountChartID(company.getCountryAccountChartID());

		bill.setDocumentNumber("");
		Long postingDate = bill.getPostingDate();

		Long periodTypeID = company.getPeriodTypeID();
		PeriodFormula periodFmrl = new PeriodFormula(getMidContext());
		int fiscalYear = periodFmrl.getYearByDate(periodTypeID, postingDate);
		bill.setFiscalYear(fiscalYear);
		int fiscalPeriod = periodFmrl.getPeriodByDate(periodTypeID, postingDate);
		bill.setFiscalPeriod(fiscalPeriod);
		bill.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
	}

	/**
	 * Writes one group row per member voucher with its company, year and document number under the
	 * shared cross-company number.
	 */
	private void saveCrossCpyCodeTransaction(String documentNumber, FI_Voucher srcBill, FI_Voucher newBill)
			throws Throwable {
		FI_CrossCpyCodeTransaction transaction = newBillEntity(
				FI_CrossCpyCodeTransaction.class);
		transaction.setClientID(getMidContext().getClientID());
		transaction.setSrcVoucherID(srcBill.getOID());
		transaction.setCrossCpyCodeDocumentNumber(documentNumber);
		transaction.setCompanyCodeID(newBill.getCompanyCodeID());
		transaction.setVoucherID(newBill.getOID());
		transaction.setFiscalYear(newBill.getFiscalYear());
		transaction.setDocumentNumber(newBill.getDocumentNumber());
		save(transaction);
	}

	/**
	 * Lines without company count as the main company, so they never produce a sibling voucher.
	 */
	private Set<Long> getCompanyCodeIDs(FI_Voucher bill) throws Throwable {
		Long mainCompanyCodeID = bill.getCompanyCodeID();
		Set<Long> companyCodeIDs = new HashSet<Long>();
		List<EFI_VoucherDtl_Entry> entrys = bill.efi_voucherDtl_Entrys();
		for (Iterator<EFI_VoucherDtl_Entry> iterator = entrys.iterator(); iterator.hasNext();) {
			EFI_VoucherDtl_Entry entry = iterator.next();
			Long companyCodeID = entry.getNewCompanyCodeID();
			companyCodeIDs.add(companyCodeID.longValue() > 0 ? companyCodeID : mainCompanyCodeID);
		}
		return companyCodeIDs;
	}

	/**
	 * Several trade partners on one voucher are allowed only when the voucher type permits
	 * inter-company posting.
	 */
	private void checkInterCompanyPostAllowed(FI_Voucher bill) throws Throwable {
		boolean isSameBusinssPartner = checkSingleTradePartner(bill);

		Long voucherTypeID = bill.getVoucherTypeID();
		BK_VoucherType voucherType = BK_VoucherType.load(getMidContext(), voucherTypeID);

		if (voucherType.getIsInterCompanyPosts() == 0 && !(isSameBusinssPartner)) {
			throw new Exception("存在多个贸易伙伴,凭证类型 " + voucherType.getCode() + "必须允许公司间过账！");
		}
	}

	/**
	 * 检查行项目中贸易伙伴是否为同一个
	 */
	private boolean checkSingleTradePartner(FI_Voucher bill) throws Throwable {
		Long voucherTypeID = bill.getVoucherTypeID();
		BK_VoucherType voucherType = BK_VoucherType.load(getMidContext(), voucherTypeID);
		boolean isSame = true;

		Long partner = new Long(0);

		List<EFI_VoucherDtl_Entry> entrys = bill.efi_voucherDtl_Entrys();
		for (EFI_VoucherDtl_Entry entry : entrys) {
			Long tradePartner = entry.getTradePartnerID();
			if (tradePartner <= 0) {
				tradePartner = this.loadTradePartnerID(voucherType, entry);
				entry.setTradePartnerID(tradePartner);
			}

			if (tradePartner > 0 && partner > 0 && (!partner.equals(tradePartner))) {
				isSame = false;
			}

			partner = tradePartner.longValue() > 0 ? tradePartner : partner;
		}
		if (!isSame) {
			return false;

		} else {
			// 未指定贸易伙伴的行项目统一设为该贸易伙伴
			for (EFI_VoucherDtl_Entry entry : entrys) {
				if(entry.getTradePartnerID() <= 0)
				{
					entry.setTradePartnerID(partner);
				}               
			}
		}

		return true;
	}

	/**
	 * The partner comes from the customer or vendor for D and K lines, otherwise from the G/L
	 * account; 0 when none.
	 */
	private Long loadTradePartnerID(BK_VoucherType voucherType, EFI_VoucherDtl_Entry entry) throws Throwable {
		Long partner = new Long(0);
		int isInterCompany = voucherType.getIsInterCompanyPosts();
		String accountType = entry.getAccountType();
		if ("D".equalsIgnoreCase(accountType)) {
			partner = BK_Customer.load(this.getMidContext(), entry.getCustomerID()).getTradePartnerID();
		} else if ("K".equalsIgnoreCase(accountType)) {
			partner = BK_Vendor.load(this.getMidContext(), entry.getVendorID()).getTradePartnerID();
		} else if ("A".equalsIgnoreCase(accountType) && isInterCompany == 0) {
		}

		if (partner <= 0) {
			partner = BK_Account.load(this.getMidContext(), entry.getAccountID()).getTradePartnerID();
		}
		return partner > 0 ? partner : 0;
	}

	// 检查凭证平衡性
	private void checkVoucherBalance(FI_Voucher fi_Voucher) throws Throwable {
		int status = fi_Voucher.getStatus();
		if (status < 1) {
			return;
		}
		boolean currencySame = true;
		List<EFI_VoucherDtl_Entry> entrys = fi_Voucher.efi_voucherDtl_Entrys();

		HashMap<Long, BigDecimal> profitCenterDebitMoney = null;
		HashMap<Long, BigDecimal> profitCenterCreditMoney = null;
		HashMap<Long, BigDecimal> segmentDebitMoney = null;
		HashMap<Long, BigDecimal> segmentCreditMoney = null;
		HashMap<Long, BigDecimal> profitCenterDebitLocalMoney1 = null;
		HashMap<Long, BigDecimal> profitCenterCreditLocalMoney1 = null;
		HashMap<Long, BigDecimal> segmentDebitLocalMoney1 = null;
		HashMap<Long, BigDecimal> segmentCreditLocalMoney1 = null;
		HashMap<Long, BigDecimal> profitCenterDebitLocalMoney2 = null;
		HashMap<Long, BigDecimal> profitCenterCreditLocalMoney2 = null;
		HashMap<Long, BigDecimal> segmentDebitLocalMoney2 = null;
		HashMap<Long, BigDecimal> segmentCreditLocalMoney2 = null;
		HashMap<Long, BigDecimal> profitCenterDebitLocalMoney3 = null;
		HashMap<Long, BigDecimal> profitCenterCreditLocalMoney3 = null;
		HashMap<Long, BigDecimal> segmentDebitLocalMoney3 = null;
		HashMap<Long, BigDecimal> segmentCreditLocalMoney3 = null;
		Long companyCodeID = fi_Voucher.getCompanyCodeID();
		BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		BigDecimal sumDebit = BigDecimal.ZERO;// 原币借方余额
		BigDecimal sumCredit = BigDecimal.ZERO;// 原币贷方余额
		BigDecimal sumLocalDebit1 = BigDecimal.ZERO;// 本币借方余额
		BigDecimal sumLocalCredit1 = BigDecimal.ZERO;// 本币贷方余额
		BigDecimal sumLocalDebit2 = BigDecimal.ZERO;// 第二本币借方余额
		BigDecimal sumLocalCredit2 = BigDecimal.ZERO;// 第二本币贷方余额
		BigDecimal sumLocalDebit3 = BigDecimal.ZERO;// 第三本币借方余额
		BigDecimal sumLocalCredit3 = BigDecimal.ZERO;// 第三本币贷方余额

		BigDecimal cashAmount = BigDecimal.ZERO;
		BigDecimal otherAmount = BigDecimal.ZERO;

		Long lastItemCurrencyID = 0L;

		CashFlowFormula cashFlowFromula = new CashFlowFormula(this.getMidContext());
		List<Long> cashAccountIDs = cashFlowFromula.getAccountIDByAccountAndCashItem(companyCodeID);
		boolean hasCashAccount = false;
		for (int index = 0; index < entrys.size(); index++) {
			EFI_VoucherDtl_Entry entry = entrys.get(index);
			int direction = entry.getDirection();
			BigDecimal money = entry.getMoney();
			BigDecimal localMoney1 = entry.getFirstLocalCurrencyMoney();
			BigDecimal localMoney2 = entry.getSecondLocalCurrencyMoney();
			BigDecimal localMoney3 = entry.getThirdLocalCurrencyMoney();
			sumDebit = sumDebit.add(direction == 1 ? money : BigDecimal.ZERO);
			sumCredit = sumCredit.add(direction == -1 ? money : BigDecimal.ZERO);
			sumLocalDebit1 = sumLocalDebit1.add(direction == 1 ? localMoney1 : BigDecimal.ZERO);
			sumLocalCredit1 = sumLocalCredit1.add(direction == -1 ? localMoney1 : BigDecimal.ZERO);
			sumLocalDebit2 = sumLocalDebit2.add(direction == 1 ? localMoney2 : BigDecimal.ZERO);
			sumLocalCredit2 = sumLocalCredit2.add(direction == -1 ? localMoney2 : BigDecimal.ZERO);
			sumLocalDebit3 = sumLocalDebit3.add(direction == 1 ? localMoney3 : BigDecimal.ZERO);
			sumLocalCredit3 = sumLocalCredit3.add(direction == -1 ? localMoney3 : BigDecimal.ZERO);

			// 按利润中心检查余额
			if (bk_CompanyCode.getIsProfitCenterIndicator() == 1 &&
					fi_Voucher.getIsGenByBusiness() == 0) {// 必须是启用利润中心会计的才检查余额
				Long profitCenterID = entry.getProfitCenterID();
				if (direction == 1) {// 借方
					if (profitCenterDebitMoney == null) {
						profitCenterDebitMoney = new HashMap<Long, BigDecimal>();
						profitCenterDebitLocalMoney1 = new HashMap<Long, BigDecimal>();
						profitCenterDebitLocalMoney2 = new HashMap<Long, BigDecimal>();
						profitCenterDebitLocalMoney3 = new HashMap<Long, BigDecimal>();
					}
					accumulateAmounts(profitCenterID,
							profitCenterDebitMoney, profitCenterDebitLocalMoney1,
							profitCenterDebitLocalMoney2, profitCenterDebitLocalMoney3, money,
							localMoney1, localMoney2, localMoney3);
				} else {
					if (profitCenterCreditMoney == null) {
						profitCenterCreditMoney = new HashMap<Long, BigDecimal>();
						profitCenterCreditLocalMoney1 = new HashMap<Long, BigDecimal>();
						profitCenterCreditLocalMoney2 = new HashMap<Long, BigDecimal>();
						profitCenterCreditLocalMoney3 = new HashMap<Long, BigDecimal>();
					}
					accumulateAmounts(profitCenterID,
							profitCenterCreditMoney, profitCenterCreditLocalMoney1,
							profitCenterCreditLocalMoney2, profitCenterCreditLocalMoney3, money,
							localMoney1, localMoney2, localMoney3);
				}
			}
			// 按段检查余额
			if (bk_CompanyCode.getIsSegmentIndicator() == 1 &&
					fi_Voucher.getIsGenByBusiness() == 0) {// 必须是启用段会计的才检查余额
				Long segmentID = entry.getSegmentID();
				if (direction == 1) {// 借方
					if (segmentDebitMoney == null) {
						segmentDebitMoney = new HashMap<Long, BigDecimal>();
						segmentDebitLocalMoney1 = new HashMap<Long, BigDecimal>();
						segmentDebitLocalMoney2 = new HashMap<Long, BigDecimal>();
						segmentDebitLocalMoney3 = new HashMap<Long, BigDecimal>();
					}
					accumulateAmounts(segmentID,
							segmentDebitMoney, segmentDebitLocalMoney1,
							segmentDebitLocalMoney2, segmentDebitLocalMoney3, money,
							localMoney1, localMoney2, localMoney3);
				} else {
					if (segmentCreditMoney == null) {
						segmentCreditMoney = new HashMap<Long, BigDecimal>();
						segmentCreditLocalMoney1 = new HashMap<Long, BigDecimal>();
						segmentCreditLocalMoney2 = new HashMap<Long, BigDecimal>();
						segmentCreditLocalMoney3 = new HashMap<Long, BigDecimal>();
					}
					accumulateAmounts(segmentID,
							segmentCreditMoney, segmentCreditLocalMoney1,
							segmentCreditLocalMoney2, segmentCreditLocalMoney3, money,
							localMoney1, localMoney2, localMoney3);
				}
			}

			// 检查货币是否相同
			Long itemCurrencyID = entry.getItemCurrencyID();
			// Once two different item currencies are seen, document-currency balances stop being
			// compared anywhere, including per profit center and segment.
			if (currencySame && lastItemCurrencyID > 0 && !itemCurrencyID.equals(lastItemCurrencyID)) {
				currencySame = false;
			}
			lastItemCurrencyID = itemCurrencyID;

			// 检查现金及现金等价物
			if (!hasCashAccount && cashAccountIDs.contains(entry.getAccountID())) {
				hasCashAccount = true;
			}
			Long cashFlowItemID = entry.getCashFlowItemID();
			// Cash items (type 1) and other items are summed signed by direction in first local
			// currency; both sums must cancel out, as +500 and -500 do.
			if (cashFlowItemID > 0) {
				EFI_CashItem item = EFI_CashItem.load(this.getMidContext(), cashFlowItemID);
				if (item.getItemType() == 1) {
					cashAmount = cashAmount.add(direction == 1 ? localMoney1 : localMoney1.negate());
				} else {
					otherAmount = otherAmount.add(direction == 1 ? localMoney1 : localMoney1.negate());
				}
			}
		}
		// 检查原币余额
		if (currencySame) {
			if (sumDebit.compareTo(sumCredit) != 0) {
				throw new FIVoucherErrorInfo(
						"原币借方余额：" + sumDebit + " , 贷方余额：" + sumCredit + "； 记账余额必须为零");
			}
		}
		// 检查本币余额
		if (sumLocalDebit1.compareTo(sumLocalCredit1) != 0) {
			throw new FIVoucherErrorInfo(
					"本币借方余额：" + sumLocalDebit1 + " , 贷方余额：" + sumLocalCredit1 + "； 记账余额必须为零");
		}
		if (sumLocalDebit2.compareTo(sumLocalCredit2) != 0) {
			throw new FIVoucherErrorInfo(
					"第二本币借方余额：" + sumLocalDebit2 + " , 贷方余额：" + sumLocalCredit2 + "； 记账余额必须为零");
		}
		if (sumLocalDebit3.compareTo(sumLocalCredit3) != 0) {
			throw new FIVoucherErrorInfo(
					"第三本币借方余额：" + sumLocalDebit3 + " , 贷方余额：" + sumLocalCredit3 + "； 记账余额必须为零");
		}
		// 按利润中心检查余额
		if (bk_CompanyCode.getIsProfitCenterIndicator() == 1 && fi_Voucher.getIsGenByBusiness() == 0) {// 必须是启用利润中心会计的才检查余额
			checkProfitCenterBalance(profitCenterDebitMoney, profitCenterCreditMoney,
					profitCenterDebitLocalMoney1, profitCenterCreditLocalMoney1,
					profitCenterDebitLocalMoney2, profitCenterCreditLocalMoney2,
					profitCenterDebitLocalMoney3, profitCenterCreditLocalMoney3, currencySame);
		}
		// 按段检查余额
		if (bk_CompanyCode.getIsSegmentIndicator() == 1 && fi_Voucher.getIsGenByBusiness() == 0) {// 必须是启用段会计的才检查余额
			checkSegmentBalance(segmentDebitMoney, segmentCreditMoney,
					segmentDebitLocalMoney1, segmentCreditLocalMoney1,
					segmentDebitLocalMoney2, segmentCreditLocalMoney2,
					segmentDebitLocalMoney3, segmentCreditLocalMoney3, currencySame);
		}

		// 检查凭证限额
		checkDocumentLimit(fi_Voucher.getCompanyCodeID(), sumLocalDebit1);
		fi_Voucher.setSumDebit(sumDebit);
		fi_Voucher.setSumCredit(sumCredit);
		fi_Voucher.setSumLocalDebit1(sumLocalDebit1);
		fi_Voucher.setSumLocalCredit1(sumLocalCredit1);
		fi_Voucher.setSumLocalDebit2(sumLocalDebit2);
		fi_Voucher.setSumLocalCredit2(sumLocalCredit2);
		fi_Voucher.setSumLocalDebit3(sumLocalDebit3);
		fi_Voucher.setSumLocalCredit3(sumLocalCredit3);

		// 检查现金流量
		if (!cashFlowFromula.isGenCashFlowByCashAccount(fi_Voucher.getCompanyCodeID()) && hasCashAccount
				&& BigDecimal.ZERO.compareTo(cashAmount.add(otherAmount)) != 0) {
			throw new FIVoucherErrorInfo("现金及现金等价物项目余额：" + cashAmount + " , 其他项目余额：" + otherAmount.negate()
					+ "； 现金流量项目不平，请检查");
		}
	}

	/**
	 * For each profit center with debits, compares debit and credit totals in document currency
	 * (only when currencies agree) and in all three local currencies, naming the center on
	 * mismatch.
	 */
	private void checkProfitCenterBalance(Map<Long, BigDecimal> profitCenterDebitMoney,
			Map<Long, BigDecimal> profitCenterCreditMoney, Map<Long, BigDecimal> profitCenterDebitLocalMoney1,
			Map<Long, BigDecimal> profitCenterCreditLocalMoney1,
			Map<Long, BigDecimal> profitCenterDebitLocalMoney2,
			Map<Long, BigDecimal> profitCenterCreditLocalMoney2,
			Map<Long, BigDecimal> profitCenterDebitLocalMoney3,
			Map<Long, BigDecimal> profitCenterCreditLocalMoney3, boolean currencySame) throws Throwable {
		for (Map.Entry<Long, BigDecimal> entry : profitCenterDebitMoney.entrySet()) {
			Long profitCenterID = entry.getKey();
			BigDecimal amount = entry.getValue();
			BigDecimal creditAmount = BigDecimal.ZERO;
			if (profitCenterCreditMoney.containsKey(profitCenterID)) {
				creditAmount = profitCenterCreditMoney.get(profitCenterID);
			}

			if (currencySame && amount.compareTo(creditAmount) != 0) {
				BK_ProfitCenter profitCenter = BK_ProfitCenter.load(this.getMidContext(), profitCenterID);
				throw new FIVoucherErrorInfo("利润中心：" + profitCenter.getCode() + " " + profitCenter.getName()
						+ " 原币借方余额：" + amount + " , 贷方余额：" + creditAmount + "； 记账余额必须为零");
			}

			BigDecimal amount1 = BigDecimal.ZERO;
			if (profitCenterDebitLocalMoney1.containsKey(profitCenterID)) {
				amount1 = profitCenterDebitLocalMoney1.get(profitCenterID);
			}
			BigDecimal creditLocal1Amount = BigDecimal.ZERO;
			if (profitCenterCreditLocalMoney1.containsKey(profitCenterID)) {
				creditLocal1Amount = profitCenterCreditLocalMoney1.get(profitCenterID);
			}
			if (amount1.compareTo(creditLocal1Amount) != 0) {
				BK_ProfitCenter profitCenter = BK_ProfitCenter.load(this.getMidContext(), profitCenterID);
				throw new FIVoucherErrorInfo("利润中心：" + profitCenter.getCode() + " " + profitCenter.getName()
						+ " 本币借方余额：" + amount1 + " , 贷方余额：" + creditLocal1Amount + "； 记账余额必须为零");
			}

			BigDecimal amount2 = BigDecimal.ZERO;
			if (profitCenterDebitLocalMoney2.containsKey(profitCenterID)) {
				amount2 = profitCenterDebitLocalMoney2.get(profitCenterID);
			}
			BigDecimal creditLocal2Amount = BigDecimal.ZERO;
			if (profitCenterCreditLocalMoney2.containsKey(profitCenterID)) {
				creditLocal2Amount = profitCenterCreditLocalMoney2.get(profitCenterID);
			}
			if (amount2.compareTo(creditLocal2Amount) != 0) {
				BK_ProfitCenter profitCenter = BK_ProfitCenter.load(this.getMidContext(), profitCenterID);
				throw new FIVoucherErrorInfo("利润中心：" + profitCenter.getCode() + " " + profitCenter.getName()
						+ " 第二币种借方余额：" + amount2 + " , 贷方余额：" + creditLocal2Amount + "； 记账余额必须为零");
			}

			BigDecimal amount3 = BigDecimal.ZERO;
			if (profitCenterDebitLocalMoney3.containsKey(profitCenterID)) {
				amount3 = profitCenterDebitLocalMoney3.get(profitCenterID);
			}
			BigDecimal creditLocal3Amount = BigDecimal.ZERO;
			if (profitCenterCreditLocalMoney3.containsKey(profitCenterID)) {
				creditLocal3Amount = profitCenterCreditLocalMoney3.get(profitCenterID);
			}
			if (amount3.compareTo(creditLocal3Amount) != 0) {
				BK_ProfitCenter profitCenter = BK_ProfitCenter.load(this.getMidContext(), profitCenterID);
				throw new FIVoucherErrorInfo("利润中心：" + profitCenter.getCode() + " " + profitCenter.getName()
						+ " 第三币种借方余额：" + amount3 + " , 贷方余额：" + creditLocal3Amount + "； 记账余额必须为零");
			}
		}
	}

	/**
	 * Same comparison as for profit centers, keyed by segment.
	 */
	private void checkSegmentBalance(Map<Long, BigDecimal> segmentDebitMoney,
			Map<Long, BigDecimal> segmentCreditMoney, Map<Long, BigDecimal> segmentDebitLocalMoney1,
			Map<Long, BigDecimal> segmentCreditLocalMoney1,
			Map<Long, BigDecimal> segmentDebitLocalMoney2,
			Map<Long, BigDecimal> segmentCreditLocalMoney2,
			Map<Long, BigDecimal> segmentDebitLocalMoney3,
			Map<Long, BigDecimal> segmentCreditLocalMoney3, boolean currencySame) throws Throwable {
		for (Map.Entry<Long, BigDecimal> entry : segmentDebitMoney.entrySet()) {
			Long segmentID = entry.getKey();
			BigDecimal amount = entry.getValue();
			BigDecimal creditAmount = BigDecimal.ZERO;
			if (segmentCreditMoney.containsKey(segmentID)) {
				creditAmount = segmentCreditMoney.get(segmentID);
			}

			if (currencySame && amount.compareTo(creditAmount) != 0) {
				EFI_Segment segment = EFI_Segment.load(this.getMidContext(), segmentID);
				throw new FIVoucherErrorInfo(
						"段：" + segment.getCode() + " " + segment.getName() + " 原币借方余额：" + amount + " , 贷方余额："
								+ creditAmount + "； 记账余额必须为零");
			}

			BigDecimal amount1 = BigDecimal.ZERO;
			if (segmentDebitLocalMoney1.containsKey(segmentID)) {
				amount1 = segmentDebitLocalMoney1.get(segmentID);
			}
			BigDecimal creditLocal1Amount = BigDecimal.ZERO;
			if (segmentCreditLocalMoney1.containsKey(segmentID)) {
				creditLocal1Amount = segmentCreditLocalMoney1.get(segmentID);
			}
			if (amount1.compareTo(creditLocal1Amount) != 0) {
				EFI_Segment segment = EFI_Segment.load(this.getMidContext(), segmentID);
				throw new FIVoucherErrorInfo("段：" + segment.getCode() + " " + segment.getName()
						+ " 本币借方余额：" + amount1 + " , 贷方余额：" + creditLocal1Amount + "； 记账余额必须为零");
			}

			BigDecimal amount2 = BigDecimal.ZERO;
			if (segmentDebitLocalMoney2.containsKey(segmentID)) {
				amount2 = segmentDebitLocalMoney2.get(segmentID);
			}
			BigDecimal creditLocal2Amount = BigDecimal.ZERO;
			if (segmentCreditLocalMoney2.containsKey(segmentID)) {
				creditLocal2Amount = segmentCreditLocalMoney2.get(segmentID);
			}
			if (amount2.compareTo(creditLocal2Amount) != 0) {
				EFI_Segment segment = EFI_Segment.load(this.getMidContext(), segmentID);
				throw new FIVoucherErrorInfo("段：" + segment.getCode() + " " + segment.getName()
						+ " 第二币种借方余额：" + amount2 + " , 贷方余额：" + creditLocal2Amount + "； 记账余额必须为零");
			}

			BigDecimal amount3 = BigDecimal.ZERO;
			if (segmentDebitLocalMoney3.containsKey(segmentID)) {
				amount3 = segmentDebitLocalMoney3.get(segmentID);
			}
			BigDecimal creditLocal3Amount = BigDecimal.ZERO;
			if (segmentCreditLocalMoney3.containsKey(segmentID)) {
				creditLocal3Amount = segmentCreditLocalMoney3.get(segmentID);
			}
			if (amount3.compareTo(creditLocal3Amount) != 0) {
				EFI_Segment segment = EFI_Segment.load(this.getMidContext(), segmentID);
				throw new FIVoucherErrorInfo("段：" + segment.getCode() + " " + segment.getName()
						+ " 第三币种借方余额：" + amount3 + " , 贷方余额：" + creditLocal3Amount + "； 记账余额必须为零");
			}
		}
	}

	/**
	 * Adds one line's four amounts into the maps under objectID; the caller creates the maps
	 * beforehand.
	 */
	private void accumulateAmounts(Long objectID, Map<Long, BigDecimal> debitAmount,
			Map<Long, BigDecimal> debitAmount1, Map<Long, BigDecimal> debitAmount2,
			Map<Long, BigDecimal> debitAmount3, BigDecimal amount, BigDecimal amount1,
			BigDecimal amount2, BigDecimal amount3) throws Throwable {

		BigDecimal profitCenterDebitMoney = BigDecimal.ZERO;
		BigDecimal profitCenterDebitLocalMoney1 = BigDecimal.ZERO;
		BigDecimal profitCenterDebitLocalMoney2 = BigDecimal.ZERO;
		BigDecimal profitCenterDebitLocalMoney3 = BigDecimal.ZERO;
		if (debitAmount == null) {
			debitAmount = new HashMap<Long, BigDecimal>();
			debitAmount1 = new HashMap<Long, BigDecimal>();
			debitAmount2 = new HashMap<Long, BigDecimal>();
			debitAmount3 = new HashMap<Long, BigDecimal>();
		}
		if (debitAmount.containsKey(objectID)) {
			profitCenterDebitMoney = debitAmount.get(objectID);
			profitCenterDebitLocalMoney1 = debitAmount1.get(objectID);
			profitCenterDebitLocalMoney2 = debitAmount2.get(objectID);
			profitCenterDebitLocalMoney3 = debitAmount3.get(objectID);
		}
		profitCenterDebitMoney = profitCenterDebitMoney.add(amount);
		profitCenterDebitLocalMoney1 = profitCenterDebitLocalMoney1.add(amount1);
		profitCenterDebitLocalMoney2 = profitCenterDebitLocalMoney2.add(amount2);
		profitCenterDebitLocalMoney3 = profitCenterDebitLocalMoney3.add(amount3);
		debitAmount.put(objectID, profitCenterDebitMoney);
		debitAmount1.put(objectID, profitCenterDebitLocalMoney1);
		debitAmount2.put(objectID, profitCenterDebitLocalMoney2);
		debitAmount3.put(objectID, profitCenterDebitLocalMoney3);
	}

	/**
	 * A user without tolerance group, a group without entry for the company, or a DocValue of 0
	 * means no limit. Otherwise the first-currency debit total must not exceed DocValue, and the
	 * error shows the company currency code.
	 */
	private void checkDocumentLimit(Long companyCodeID, BigDecimal sumDebit1)
			throws Throwable {
		// 获取用户容差组
		Long operatorID = this.getMidContext().getEnv().getUserID();
		SYS_Operator sys_Operator = SYS_Operator.load(this.getMidContext(), operatorID);
		Long userToleranceGroupID = sys_Operator.getUserToleranceGroupID();
		if (userToleranceGroupID <= 0) {
			return;
		}
		EFI_UserToleranceGroup efi_UserToleranceGroup = EFI_UserToleranceGroup
				.loader(getMidContext()).OID(userToleranceGroupID)
				.CompanyCodeID(companyCodeID).load();
		if (efi_UserToleranceGroup == null) {
			return;
		}
		// 获取凭证限额
		BigDecimal docValue = efi_UserToleranceGroup.getDocValue();
		if (docValue.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		if (!(docValue.compareTo(sumDebit1) >= 0)) {
			// 获取公司本位币
			Long currencyID = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getCurrencyID();
			BK_Currency bk_Currency = BK_Currency.load(this.getMidContext(), currencyID);
			throw new FIVoucherErrorInfo(
					"您最多可记入凭证至 " + bk_Currency.getCode() + " " + docValue);
		}
	}

	/**
	 * 生成税行项目
	 * 
	 * @param voucher
	 * @throws Throwable
	 */
	private void generateTaxEntries(FI_Voucher voucher) throws Throwable {
		// Skipped for transaction code FI_Voucher, without the calculate-tax flag, or for
		// business-generated vouchers; saveVoucher fills a blank code with FI_Voucher only after
		// this call.
		String g_javaKey = voucher.getTransactionCode();
		boolean g_isVoucher = "FI_Voucher".equalsIgnoreCase(g_javaKey);
		boolean g_taxFlag = voucher.getIsCalculateTax() == 0 ? false : true;
		boolean g_automateFlag = voucher.getIsGenByBusiness() == 0 ? false : true; // 是否业务导入
		if (g_isVoucher || !g_taxFlag || g_automateFlag)
			return;
		this.genTaxAccountDtls(voucher);
	}

	/**
	 * 按分录的税码生成税行项目(业务生成的凭证也可调用)
	 * 
	 * @param voucher
	 * @throws Throwable
	 */
	public void genTaxAccountDtls(FI_Voucher voucher) throws Throwable {
		// Adds one tax line (type T) per taxed line of the head company, using the tax amount from
		// the condition record. Exchange rates are derived from the line's amounts. For gross
		// entry the base line is reduced by the tax. A voucher that already has T lines is left as
		// is.
		List<EFI_VoucherDtl_Entry> entryList = voucher.efi_voucherDtl_Entrys("ItemType", "T");
		if (entryList != null && entryList.size() > 0) {
			return;
		}
		boolean IsNetEntry = voucher.getIsNetEntry() == 0 ? false : true;
		Long companyCodeID = voucher.getCompanyCodeID();
		BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		Long countryID = bkCompanyCode.getCountryID();
		Long accountchartID = bkCompanyCode.getAccountChartID();
		List<EFI_VoucherDtl_Entry> eFI_VoucherDtl_Entrys = voucher.efi_voucherDtl_Entrys();
		int sz = eFI_VoucherDtl_Entrys.size();
		for (int i = 0; i < sz; i++) {
			EFI_VoucherDtl_Entry entry = eFI_VoucherDtl_Entrys.get(i);
			if (entry.getItemType().intern() == "T")
				continue;
			Long taxCodeID = entry.getTaxCodeID();
			if (taxCodeID <= 0)
				continue;
			Long voucherEntryOID = entry.getOID();
			// Lines need a saved OID because the condition record is looked up by line OID;
			// setEntrySequences assigns one before this runs.
			if (voucherEntryOID <= 0)
				continue; // 凭证不是保存过的
			Long NewCompanyCodeID = entry.getNewCompanyCodeID();
			if (NewCompanyCodeID > 0 && !NewCompanyCodeID.equals(companyCodeID)) // 非同一个公司代码
				continue;
			ConditionFormula conditionFormula = new ConditionFormula(this.getMidContext());
			EGS_ConditionRecord conRecord = conditionFormula.getTaxMoneyRecord(countryID, voucherEntryOID);
			if (conRecord == null)
				continue;
			BigDecimal taxMoney = conRecord.getConditionBsnCryRedValue();
			Long accountKeyID = conRecord.getAccountKeyID();
			// The account key gives the transaction key that selects posting key and tax account.
			if (accountKeyID <= 0) {
				throw new FIVoucherErrorInfo("税计算过程步骤" + conRecord.getStep() + "未定义科目确定关键字");
			}
			EGS_AccountKey accountKey = EGS_AccountKey.load(this.getMidContext(), accountKeyID);
			Long transactionKeyID = accountKey.getTransactionKeyID();
			if (BigDecimal.ZERO.compareTo(taxMoney) == 0 || transactionKeyID <= 0)
				continue;
			BigDecimal money = entry.getMoney();
			BigDecimal firstLocalCurrencyMoney = entry.getFirstLocalCurrencyMoney();
			BigDecimal secondLocalCurrencyMoney = entry.getSecondLocalCurrencyMoney();
			BigDecimal thirdLocalCurrencyMoney = entry.getThirdLocalCurrencyMoney();
			Long itemCurrencyID = entry.getItemCurrencyID();
			Long firstLocalCurrencyID = entry.getItemFirstLocalCurrencyID();
			Long secondLocalCurrencyID = entry.getItemSecondLocalCurrencyID();
			Long thirdLocalCurrencyID = entry.getItemThirdLocalCurrencyID();
			BigDecimal sign = new BigDecimal(money.signum());
			BigDecimal taxExchangeRate, SecondexchangeRate, ThirdExchangeRate;
			taxExchangeRate = BigDecimal.ZERO;
			SecondexchangeRate = BigDecimal.ZERO;
			ThirdExchangeRate = BigDecimal.ZERO;
			if (firstLocalCurrencyID > 0) {
				if (itemCurrencyID.equals(firstLocalCurrencyID)) {
					taxExchangeRate = BigDecimal.ONE;
				} else {
					taxExchangeRate = entry.getItemFirstExchangeRate();
					if (BigDecimal.ZERO.compareTo(money) != 0) {
						// The rate is re-derived from the line's own amounts when possible: money
						// 113 with local 1130 gives 10, so tax 13 becomes 130 locally.
						taxExchangeRate = firstLocalCurrencyMoney.divide(money, 10, RoundingMode.HALF_UP);
					}
				}
			}
			if (secondLocalCurrencyID > 0) {
				if (itemCurrencyID.equals(secondLocalCurrencyID)) {
					SecondexchangeRate = BigDecimal.ONE;
				} else {
					SecondexchangeRate = entry.getItemSecondExchangeRate();
					if (BigDecimal.ZERO.compareTo(money) != 0) {
						SecondexchangeRate = secondLocalCurrencyMoney.divide(money, 10, RoundingMode.HALF_UP);
					}
				}
			}
			if (thirdLocalCurrencyID > 0) {
				if (itemCurrencyID.equals(thirdLocalCurrencyID)) {
					ThirdExchangeRate = BigDecimal.ONE;
				} else {
					ThirdExchangeRate = entry.getItemThirdExchangeRate();
					if (BigDecimal.ZERO.compareTo(money) != 0) {
						ThirdExchangeRate = thirdLocalCurrencyMoney.divide(money, 10, RoundingMode.HALF_UP);
					}
				}
			}
			BigDecimal taxMoneyL = taxMoney.abs();
			BigDecimal localCurrencyMoney = taxMoneyL.multiply(taxExchangeRate);
			BigDecimal secondLocalCurrencyTaxMoney = taxMoneyL.multiply(SecondexchangeRate);
			BigDecimal thirdLocalCurrencyTaxMoney = taxMoneyL.multiply(ThirdExchangeRate);
			taxMoney = taxMoney.setScale(2, BigDecimal.ROUND_HALF_UP);
			localCurrencyMoney = sign.multiply(localCurrencyMoney.setScale(2, BigDecimal.ROUND_HALF_UP));
			secondLocalCurrencyTaxMoney = sign.multiply(secondLocalCurrencyTaxMoney.setScale(2,
					BigDecimal.ROUND_HALF_UP));
			thirdLocalCurrencyTaxMoney = sign.multiply(thirdLocalCurrencyTaxMoney.setScale(2, BigDecimal.ROUND_HALF_UP));
			BigDecimal moneyOLessTaxMoney, localCurrencyMoneyOLessTaxMoney, SecondLocalCurrencyMoneyOLessTaxMoney,
					ThirdLocalCurrencyMoneyOLessTaxMoney;
			// Net entry leaves the base line unchanged; otherwise the tax is subtracted, turning a
			// gross 113 line into a base of 100 beside a tax line of 13.
			if (IsNetEntry) {
				moneyOLessTaxMoney = money.abs();
				localCurrencyMoneyOLessTaxMoney = firstLocalCurrencyMoney.abs();
				SecondLocalCurrencyMoneyOLessTaxMoney = secondLocalCurrencyMoney.abs();
				ThirdLocalCurrencyMoneyOLessTaxMoney = thirdLocalCurrencyMoney.abs();

			} else {
				moneyOLessTaxMoney = money.abs().subtract(taxMoney.abs());
				localCurrencyMoneyOLessTaxMoney = firstLocalCurrencyMoney.abs()
						.subtract(localCurrencyMoney.abs());
				SecondLocalCurrencyMoneyOLessTaxMoney = secondLocalCurrencyMoney.abs()
						.subtract(secondLocalCurrencyTaxMoney.abs());
				ThirdLocalCurrencyMoneyOLessTaxMoney = thirdLocalCurrencyMoney.abs()
						.subtract(thirdLocalCurrencyTaxMoney.abs());
			}
			// All amounts are rounded HALF_UP to 2 decimals and get the base line's sign, so a
			// negative line gets a negative tax line.
			BigDecimal taxMoneyBase = sign.multiply(moneyOLessTaxMoney.setScale(2, BigDecimal.ROUND_HALF_UP));
			BigDecimal TaxMoneyOLessTaxLocal = sign.multiply(localCurrencyMoneyOLessTaxMoney.setScale(2,
					BigDecimal.ROUND_HALF_UP)); // 本位币基础金额
			BigDecimal TaxMoneyOLessTaxSecondLocal = sign.multiply(SecondLocalCurrencyMoneyOLessTaxMoney.setScale(2,
					BigDecimal.ROUND_HALF_UP)); // 第二币基础金额
			BigDecimal TaxMoneyOLessTaxThirdLocal = sign.multiply(ThirdLocalCurrencyMoneyOLessTaxMoney.setScale(2,
					BigDecimal.ROUND_HALF_UP)); // 第三币基础金额
			int direction = entry.getDirection();
			Long postingKeyID = AccountDeterminateProcess.getPostingKeyID_TransKey(this, transactionKeyID,
					(direction == 1));
			Long taxAccountID = AccountDeterminateProcess.getAccountID_AccchartTranTaxDire(this, accountchartID,
					transactionKeyID, taxCodeID, 1);
			if (taxAccountID <= 0) {
				EGS_TaxCode taxCode = EGS_TaxCode.load(getMidContext(), taxCodeID);
				EGS_TransactionKey TransactionKey = EGS_TransactionKey.load(getMidContext(), transactionKeyID);
				throw new FIVoucherErrorInfo("请设置税码 " + taxCode.getCode() + " 事务码 " + TransactionKey.getCode()
						+ "的科目");
			}
			// The tax line points back to its base line through TaxSrcBillDtlID and is marked
			// automatic.
			EFI_VoucherDtl_Entry taxDtl = voucher.newEFI_VoucherDtl_Entry();
			taxDtl.setSequence(voucher.efi_voucherDtl_Entrys().size());
			taxDtl.setItemType("T");
			taxDtl.setNewCompanyCodeID(entry.getNewCompanyCodeID());
			taxDtl.setPostingKeyID(postingKeyID);
			taxDtl.setDirection(direction);
			taxDtl.setAccountType("S");// 科目类型
			taxDtl.setGLAccountID(taxAccountID);
			taxDtl.setAccountID(taxAccountID);
			taxDtl.setItemCurrencyID(entry.getItemCurrencyID());
			taxDtl.setMoney(taxMoney);
			taxDtl.setItemFirstLocalCurrencyID(firstLocalCurrencyID);
			taxDtl.setFirstLocalCurrencyMoney(localCurrencyMoney);
			taxDtl.setItemSecondLocalCurrencyID(secondLocalCurrencyID);
			taxDtl.setSecondLocalCurrencyMoney(secondLocalCurrencyTaxMoney);
			taxDtl.setItemThirdLocalCurrencyID(thirdLocalCurrencyID);
			taxDtl.setThirdLocalCurrencyMoney(thirdLocalCurrencyTaxMoney);
			taxDtl.setTaxCodeID(taxCodeID);
			taxDtl.setTaxBaseMoney(taxMoneyBase);
			taxDtl.setTaxBaseLocalMoney(TaxMoneyOLessTaxLocal);
			taxDtl.setTaxSrcBillDtlID(voucherEntryOID);
			taxDtl.setTransactionKeyID(transactionKeyID);
			taxDtl.setIsAuto(1);
			if (bkCompanyCode.getIsProfitCenterIndicator() == 1) {
				taxDtl.setProfitCenterID(entry.getProfitCenterID());
				taxDtl.setSegmentID(entry.getSegmentID());
			}
			fillVoucherEntry(voucher.efi_voucherHead(), taxDtl);
			entry.setTaxSrcBillDtlID(voucherEntryOID);
			if (!IsNetEntry) { // 总额记账，行项目放的税金减去的金额需要更新项目金额
				entry.setMoney(taxMoneyBase);

				entry.setFirstLocalCurrencyMoney(TaxMoneyOLessTaxLocal);
				entry.setSecondLocalCurrencyMoney(TaxMoneyOLessTaxSecondLocal);
				entry.setThirdLocalCurrencyMoney(TaxMoneyOLessTaxThirdLocal);
				entry.setTaxBaseMoney(taxMoneyBase);
				entry.setTaxBaseLocalMoney(TaxMoneyOLessTaxLocal);

			}
		}
	}

	/**
	 * 获取科目类型
	 * 
	 * @param postingKeyID
	 * @return
	 * @throws Throwable
	 */
	public String getAccountType(Long postingKeyID) throws Throwable {
		// Maps the posting key's account type: A, D, K and M are returned as is, every other type
		// as S.
		EFI_PostingKey postingKeyOD = EFI_PostingKey.loader(getMidContext()).OID(postingKeyID).loadNotNull();
		if (postingKeyOD.getAccountType().equalsIgnoreCase("A"))
			return "A";
		if (postingKeyOD.getAccountType().equalsIgnoreCase("D"))
			return "D";
		if (postingKeyOD.getAccountType().equalsIgnoreCase("K"))
			return "K";
		if (postingKeyOD.getAccountType().equalsIgnoreCase("M"))
			return "M";
		return "S";
	}

	/**
	 * 检查录入的税额和计算出的税额是否超出容差范围,抛出异常
	 * 
	 * @param voucher
	 * @throws Throwable
	 */
	private void checkTaxEntries(FI_Voucher voucher) throws Throwable {
		// 自动计算税时不用检查
		if (!Boolean.valueOf(voucher.efi_voucherHead().getIsCalculateTax() == 1)) {
			// 行项目检查
			for (EFI_VoucherDtl_Entry entry : voucher.efi_voucherDtl_Entrys()) {
				if (entry.getTaxCodeID() <= 0)
					continue;
				checkTaxAmount(voucher.efi_voucherHead(), entry);
			}
		}
	}

	/**
	 * Applies only to tax codes with IsChecked set and lines with a positive net amount. The rate
	 * is taken from the first rate row valid on the posting date. The allowed difference is 0.01,
	 * or net × rate × percent / 10000 when a check percent is set. Net 1000, rate 13, percent 5
	 * allows 6.5, so input 125 against 130 passes.
	 */
	private void checkTaxAmount(EFI_VoucherHead voucher, EFI_VoucherDtl_Entry entry) throws Throwable {
		Long taxCodeID = entry.getTaxCodeID();
		EGS_TaxCode taxCode = EGS_TaxCode.load(this.getMidContext(), taxCodeID);
		// 是否检查
		if (taxCode.getIsChecked() == 0) {
			return;
		}

		BigDecimal controlAmount = new BigDecimal(0); // 控制金额
		BigDecimal taxRate = new BigDecimal(0); // 税率
		BigDecimal allowanceAmount = new BigDecimal(0.01); // 允许容差金额,默认允许一分钱的误差
		Long glDate = voucher.getPostingDate();

		//获取对应的税率表单行
		List<EGS_A_A_TX_003_Dtl> txDtlList = EGS_A_A_TX_003_Dtl.loader(getMidContext()).TaxCodeID(taxCodeID).loadList();
		for (EGS_A_A_TX_003_Dtl taxDtl : txDtlList) {
			Long validFrom = taxDtl.getValidDateFromDate();
			Long validTo = taxDtl.getValidDateEndDate();
			//判断凭证中过账日期在税率行的有效期间内
			if (glDate >= validFrom && glDate <= validTo) {
				taxRate = taxDtl.getConditionValue(); //获取税率
				break;
			}
		}
		
		BigDecimal exceedPercentage = taxCode.getCheckPercent(); // 容差百分比
		BigDecimal inputTax = entry.getMoney();	// 录入的金额
		BigDecimal netAmount = entry.getTaxBaseMoney(); // 净额

		//由容差比例和净额计算出控制金额，即允许误差范围
		if (exceedPercentage.compareTo(new BigDecimal(0)) > 0) {
			allowanceAmount = netAmount
					.multiply(taxRate) 
					.multiply(exceedPercentage) 
					.divide(new BigDecimal(10000)).abs(); // 除以100，得到百分比,再除以100,得到和的比例,,,统一除以10000
		}
		
		//净额大于0才检查
		if (netAmount.compareTo(new BigDecimal(0)) > 0) {
			BigDecimal calculatedTax = netAmount.multiply(taxRate).divide(new BigDecimal(100)).abs();
			BigDecimal diff = calculatedTax.subtract(inputTax).abs();
			if (diff.compareTo(allowanceAmount) > 0) {
				throw new FIVoucherErrorInfo(
						"税金：" + inputTax + "输入不正确，容差过大。" + "建议金额：" + calculatedTax);
			}
		}
	}

	private void setEntrySequences(FI_Voucher voucher) throws Throwable {
		List<EFI_VoucherDtl_Entry> entryList = voucher.efi_voucherDtl_Entrys();
		int seq = 0;
		for (EFI_VoucherDtl_Entry entry : entryList) {
			entry.setSOID(voucher.getOID());
			seq++;
			entry.setSequence(seq);
			fillVoucherEntry(voucher.efi_voucherHead(), entry);
		}
	}

	/**
	 * Fills every default of one line and checks it against master data. The steps run in order:
	 * OID, posting key, text, item type, company, account type, master data, account, recon type
	 * and posting checks, tax code, controlling data, areas, segment, open-item flag, dates and
	 * payment terms, assignment numbers and required fields. Later steps depend on earlier
	 * defaults.
	 */
	public void fillVoucherEntry(EFI_VoucherHead item, EFI_VoucherDtl_Entry entry) throws Throwable {
		if (entry.getOID() <= 0) {
			// New lines get an OID here so tax lines, open items and hooks can refer to them
			// before the save.
			entry.setOID(this.getMidContext().getAutoID());
		}
		// 过账码检查
		checkPostingKey(entry);
		// 凭证抬头的项目文本
		if (ERPStringUtil.isBlankOrNull(entry.getItemText())) {
			entry.setItemText(item.getHeaderText());
		}
		// 行项目类型
		if (ERPStringUtil.isBlankOrNull(entry.getItemType())) {
			// 金额为0
			if (BigDecimal.ZERO.compareTo(entry.getMoney()) == 0) {
				entry.setItemType("EGL");
			} 
			// 金额不为0
			else {
				entry.setItemType("_");
			}
		}
		// 新的公司代码
		if (entry.getNewCompanyCodeID() <= 0) {
			entry.setNewCompanyCodeID(item.getCompanyCodeID());
		}
		// 科目所属公司代码
		Long accountCpyCodeID = entry.getNewCompanyCodeID();
		// 账户科目类型
		if (ERPStringUtil.isBlankOrNull(entry.getAccountType())) {
			// The account type follows the posting key when not set, so later checks see D, K, A,
			// M or S.
			entry.setAccountType(this.getAccountType(entry.getPostingKeyID()));
		} 
		// 检查账户科目
		this.checkAccountMaster(entry);
		// 如果账户科目类型是固定资产
		if ("A".equalsIgnoreCase(entry.getAccountType())) {
			// 业务类型是移动时，固定资产日期置为0
			if ("B".equalsIgnoreCase(entry.getItemType())) {
				entry.setAssetValueDate(new Long(0));
			}	
			else {
				// 固定资产日期，如果没有输入则等于过帐日期
				if (entry.getAssetValueDate() <= 0) {
					entry.setAssetValueDate(item.getPostingDate());
				}
				// 检查固定资产日期所在期间
				this.checkFiscalYear(accountCpyCodeID, item.getFiscalYear(), entry.getAssetValueDate());
			}	
		}
		//类型允许性检查	
		this.checkAccountTypeAllowed(item.getVoucherTypeID(), entry.getAccountType(), true);	
		if (entry.getSpecialGLID() <= 0) {
			// 特别总账
			entry.setSpecialGLID(new Long(0));
		}
		AccountFormula accountFormula = new AccountFormula(this.getMidContext());
		// A missing posting account is derived from master data by account type and assignment;
		// still 0 afterwards is an error.
		if (entry.getAccountID() <= 0) {
			// 总账科目
			entry.setAccountID(accountFormula.getPostingAccountID(accountCpyCodeID, entry.getAccountType(), 
					entry.getGLAccountID(), entry.getCustomerID(), entry.getVendorID(), entry.getAssetID(), 
					entry.getTransactionTypeID(), entry.getSpecialGLID(), entry.getAccountID()));
		}
		if (entry.getAccountID() <= 0) {
			throw new FIVoucherErrorInfo(entry.getSequence(), "总账科目不能为空"); 
		}
		// 如果总账科目和新的总账科目不相等，则重新赋新的总账科目值
		if (entry.getNewAccountID() <= 0 || !entry.getNewAccountID().equals(entry.getAccountID())) {
			entry.setNewAccountID(entry.getAccountID());
		}
		// 检查科目的统驭类型
		this.checkReconAccountType(entry);
		// 检查科目过账
		this.checkAccountPosting(entry);
		if (entry.getTaxCodeID() <= 0) {
			// 税务代码
			entry.setTaxCodeID(new Long(0));
		}
		// 检查税码
		this.checkTaxCode(entry);
		if (entry.getControllingAreaID() <= 0) {
			// 控制范围
			entry.setControllingAreaID(new ControllingAreaFormula(this.getMidContext())
					.getControllingAreaIDByCompanyCode(accountCpyCodeID));
		}
		if (entry.getCostElementID() <= 0) {
			// 成本要素
			entry.setCostElementID(accountFormula.getCostElementIDByAccount(accountCpyCodeID, entry.getAccountID()));
		}
		// 成本要素类别为90且资产卡片上有投资订单时，将投资订单作为成本对象
		if (entry.getCostElementID() > 0 && entry.getAssetID() > 0) {
			ECO_CostElement costElementDoc = ECO_CostElement.load(this.getMidContext(), entry.getCostElementID());
			if (costElementDoc.getCostEleCategory() == 90) {
				EAM_AssetsCard assetDoc = EAM_AssetsCard.load(this.getMidContext(), entry.getAssetID());
				if (assetDoc.getInvestOrderID() > 0) {
					entry.setOrderCategory("01");
					entry.setOrderID(assetDoc.getInvestOrderID());
				}
			}
		}
		// 成本对象类别
		if (ERPStringUtil.isBlankOrNull(entry.getOrderCategory())) {
			entry.setOrderCategory("_");
		}
		// 检查成本对象分配
		this.checkCostObjectAssigned(entry);
		Long businessAreaID = entry.getBusinessAreaID(), assetID = entry.getAssetID(), costElementID = entry.getCostElementID();
		Long costCenterID = entry.getCostCenterID();
		String orderCategory = entry.getOrderCategory(); Long orderID = entry.getOrderID();
		Long wbsElementID = entry.getWBSElementID(), networkID = entry.getNetworkID(),  networkActivityID = entry.getActivityID();
		Long functionAreaID = entry.getFunctionalAreaID();
		Long profitCenterID = entry.getProfitCenterID();
		Long postingDate = item.getPostingDate();
		// Area derivation here throws on conflicting assignments, because ignoreException is
		// passed as false.
		if (businessAreaID <= 0) {
			// 业务范围
			entry.setBusinessAreaID(this.getBusinessAreaID(businessAreaID, postingDate, assetID, costElementID, costCenterID,
					orderCategory, orderID, wbsElementID, networkID, networkActivityID, false));
		}
		if (functionAreaID <= 0) {
			// 功能范围
			entry.setFunctionalAreaID(this.getFunctionAreaID(postingDate, assetID, costElementID, costCenterID,
					orderCategory, orderID, wbsElementID, networkID, networkActivityID));
		}	
		if (profitCenterID <= 0) {
			// 利润中心
			entry.setProfitCenterID(this.getProfitCenterID(postingDate, costElementID, costCenterID, 
					orderCategory, orderID, wbsElementID, networkID, networkActivityID));
		}	
		// The segment comes from the profit center, which must be assigned to the line's company.
		if (entry.getSegmentID() <= 0 && entry.getProfitCenterID() > 0) {
			Long pcId = entry.getProfitCenterID();
			BK_ProfitCenter pcDoc = BK_ProfitCenter.load(this.getMidContext(), pcId);
			// 检查利润中心是否分配给了该公司代码
			BK_ProfitCenter_CpyCodeDtl pcCpyDtl = BK_ProfitCenter_CpyCodeDtl.loader(this.getMidContext()).SOID(pcId).CompanyCodeID(accountCpyCodeID).IsAssigned(1).load();
			if(pcCpyDtl == null) {
				BK_CompanyCode companyDoc = BK_CompanyCode.load(this.getMidContext(), accountCpyCodeID);
				throw new Exception("公司代码 " + companyDoc.getCode() + " 未分配给选择的利润中心 " + pcDoc.getCode() + " 过账");
			}
			entry.setSegmentID(pcDoc.getSegmentID());
		}
		if (entry.getPartnerSegmentID() <= 0 && entry.getPartnerProfitCenterID() > 0) {
			// 合作伙伴利润中心的细分市场
			Long ppcId = entry.getPartnerProfitCenterID();
			entry.setPartnerSegmentID(BK_ProfitCenter.load(this.getMidContext(), ppcId).getSegmentID());
		}
		// 未清项管理
		EFI_Account_CpyCodeDtl accountCpyCodeDtl = EFI_Account_CpyCodeDtl.loader(this.getMidContext()).SOID(entry.getAccountID()).CompanyCodeID(accountCpyCodeID).loadNotNull();
		boolean isUnClearMgt = false;
		// Customer and vendor lines are always open-item managed; other lines follow the account's
		// company setting.
		if ("D".equalsIgnoreCase(entry.getAccountType()) && entry.getCustomerID() > 0) {
			isUnClearMgt = true;
		} else if ("K".equalsIgnoreCase(entry.getAccountType()) && entry.getVendorID() > 0) {
			isUnClearMgt = true;
		} else if (accountCpyCodeDtl.getIsUnClearMgt() != 0) {
			isUnClearMgt = true;
		}
		// Ledger-group vouchers may not carry open-item lines.
		if (item.getIsLedgerGroupVoucher() != 0 && isUnClearMgt) {
			throw new FIVoucherErrorInfo(entry.getSequence(), "分类账组凭证不能过账未清项管理的科目");
		}
		if (isUnClearMgt) {
			// 未清项管理
			entry.setIsOpenItemManagement(1);	
		} else {
			entry.setIsOpenItemManagement(0);
		}
		if (entry.getCountryAccountID() <= 0) {
			entry.setCountryAccountID(accountCpyCodeDtl.getCountryAccountID());
		}
		if (entry.getValueDate() == 0) {
			// 值日期
			entry.setValueDate(item.getPostingDate());
		}
		String accountType = entry.getAccountType();
		boolean isCustomerCode = "D".equalsIgnoreCase(accountType);
		boolean isVendorCode = "K".equalsIgnoreCase(accountType);
		// Non-partner lines lose credit control area, baseline date and due date.
		if ((isCustomerCode || isVendorCode)) {
			if (entry.getBaseLineDate() == 0) {
				entry.setBaseLineDate(item.getDocumentDate());
			}	
		} else {
			entry.setCreditControlAreaID(new Long(0));
			entry.setBaseLineDate(new Long(0));
			entry.setDueDate(new Long(0));
		}
		if(isCustomerCode || isVendorCode) {
			Long termOfPayID = entry.getTermOfPaymentID();
			Long pDicID = entry.getPaymentDictionaryID();
			// Term of payment and payment dictionary must be set together or both be missing.
			if((termOfPayID > 0 && pDicID <= 0) || (pDicID > 0 && termOfPayID <= 0)) {
				throw new FIVoucherErrorInfo(entry.getSequence(), "无法确定支付条件明细"); 
			}
			// Discount days are computed only while DiscountDay1 is unset, so values entered by
			// hand are kept.
			if(termOfPayID > 0 && entry.getDiscountDay1() <= 0) {
				Long basedATE = entry.getBaseLineDate();
				PaymentDictionaryFormula paymentDicformula = new PaymentDictionaryFormula(_context);
				int discDay1 = paymentDicformula.getDiscountDay(pDicID, basedATE, "DaysCount1");
				int discDay2 = paymentDicformula.getDiscountDay(pDicID, basedATE, "DaysCount2");
				int discDay3 = paymentDicformula.getDiscountDay(pDicID, basedATE, "DaysCount3");
				entry.setDiscountDay1(discDay1);
				entry.setDiscountDay2(discDay2);
				entry.setNetPaymentDays(discDay3);
			}
			Long basedDate = entry.getBaseLineDate();
			int discDay1 = entry.getDiscountDay1();
			int discDay2 = entry.getDiscountDay2();
			int discDay3 = entry.getNetPaymentDays();
			// Due date is baseline plus the largest day count, as in installment generation.
			entry.setDueDate(TypeConvertor.toLong(ERPDateUtil.dateLongAdd("d", Math.max(Math.max(discDay1, discDay2), discDay3), basedDate)));
		}
		// A FixedPaymentTerms value of 0 is stored as -1.
		if (entry.getFixedPaymentTerms() == 0) {
			entry.setFixedPaymentTerms(-1);
		}
		// 付款冻结原因为空时，取代码为01的付款冻结原因，找不到则置为0
		if (entry.getPaymentBlockReasonID() <= 0) {
			EMM_PaymentBlocked paBlockDoc = EMM_PaymentBlocked.loader(this.getMidContext()).Code("01").load();
			if (paBlockDoc != null) {
				entry.setPaymentBlockReasonID(paBlockDoc.getOID());
			}
			else {
				entry.setPaymentBlockReasonID(0L);
			}
		}
		// 成本对象项目值
		entry.setOrderIDItemKey(this.getOrderItemKey(orderCategory));
		this.fillBillLineItemKeys(entry);
		// 分配
		if (ERPStringUtil.isBlankOrNull(entry.getAssignmentNumber())) {
			// An empty assignment number is built from the account's, customer's or vendor's rule.
			entry.setAssignmentNumber(buildAssignmentNumber(item, entry));
		}
		String specialAssNumberValue = entry.getSpecialGLAssignmentNumber();
		// Special G/L lines reuse the assignment number, or build one when that is empty.
		if (entry.getSpecialGLID() > 0 && ERPStringUtil.isBlankOrNull(specialAssNumberValue)) {
			if (!ERPStringUtil.isBlankOrNull(entry.getAssignmentNumber())) {
				entry.setSpecialGLAssignmentNumber(entry.getAssignmentNumber());
			} else {
			    entry.setSpecialGLAssignmentNumber(buildAssignmentNumber(item, entry));
			}
		}
		// Runs last so that defaults set above count as filled.
		this.checkRequiredFields(entry);
	}

	/**
	 * Fills missing item keys for sales order line, schedule line and purchase order line
	 * references from the dictionary metadata.
	 */
	private void fillBillLineItemKeys(EFI_VoucherDtl_Entry entry) throws Throwable {
		DictionaryFunction dicFuc = new DictionaryFunction(this.getMidContext());
		if(ERPStringUtil.isBlankOrNull(entry.getSalesOrderDtlOIDItemKey())) {
			entry.setSalesOrderDtlOIDItemKey(dicFuc.getDicKeyForBillLineItemByTableName("SD_SaleOrder", "ESD_SaleOrderDtl"));
		}
		if(ERPStringUtil.isBlankOrNull(entry.getSalesOrderPlanDtlOIDItemKey())) {
			entry.setSalesOrderPlanDtlOIDItemKey(dicFuc.getDicKeyForBillLineItemByTableName("SD_SaleOrder", "ESD_SaleOrder_ScheduleLineDtl"));
		}
		if(ERPStringUtil.isBlankOrNull(entry.getPurchaseOrderDtlOIDItemKey())) {
			entry.setPurchaseOrderDtlOIDItemKey(dicFuc.getDicKeyForBillLineItemByTableName("MM_PurchaseOrder", "EMM_PurchaseOrderDtl"));
		}
	}

	/**
	 * 构造分配的值
	 * @throws Throwable
	 */
	private String buildAssignmentNumber(EFI_VoucherHead headDoc, EFI_VoucherDtl_Entry entryDoc) throws Throwable {
		FI_AssignMentRule ruleDoc = loadAssignmentRule(entryDoc);
		if(ruleDoc == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		IDLookup idLookup = IDLookup.getIDLookup(FI_Voucher.metaForm(this.getMidContext()));
		for(EFI_AssignMentRuleDtl ruledtlDoc : ruleDoc.efi_assignMentRuleDtls()) {
			String fKey = ruledtlDoc.getFieldKey();
			String fieldText = "";
			String tKey = idLookup.getTableKeyByFieldKey(fKey);
			if("EFI_VoucherHead".equalsIgnoreCase(tKey)) {
				fieldText = getFieldValueText(false, headDoc, fKey);
			} else {
				fieldText = getFieldValueText(false, entryDoc, fKey);	
			}
			int length = ruledtlDoc.getLength();
			if(length > 0 && length < fieldText.length()) {
				fieldText = fieldText.substring(0, length);
			}
			sb.append(fieldText);
		}
		return sb.toString();	
	}

	/**
	 * 
	 * @param isDictValue 字典字段为true时取字典值标识，否则取引用代码
	 * @param entity 凭证抬头或行项目
	 * @param fKey 字段标识
	 * @throws Throwable
	 */
	private String getFieldValueText(boolean isDictValue, AbstractTableEntity entity, String fKey) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(FI_Voucher.metaForm(this.getMidContext()));
		String cKey = idLookup.getColumnKeyByFieldKey(fKey);
		Object value = entity.valueByFieldKey(cKey);
		String fieldControl = idLookup.getFieldControlType(fKey);			
		if(value instanceof Long && ("Dict".equals(fieldControl) || "DynamicDict".equals(fieldControl))) {
			Long oid = TypeConvertor.toLong(value);
			if(oid.equals(-999L)) {
				return "*";
			}
			if(oid <= 0) {
				return "";
			}
			String itemKey = idLookup.getItemKeyByFieldKey(fKey);
			if(ERPStringUtil.isBlankOrNull(itemKey)) {
				return TypeConvertor.toString(value);
			}
			if(isDictValue) {
				return getDictValueText(itemKey, oid);	
			}
			return getReferenceText(itemKey, oid);
		}
		return TypeConvertor.toString(value);
	}

	/**
	 * Keys ending with __Dic or __LineItems are looked up by SQL; others go through the entity
	 * loader.
	 */
	private String getReferenceText(String key, Long oid) throws Throwable {
		if(ERPStringUtil.isBlankOrNull(key) || oid <= 0L) {
			return "";
		}
		if(StringUtils.endsWithIgnoreCase(key, "__Dic") || StringUtils.endsWithIgnoreCase(key, "__LineItems")) {
			return queryCodeByOID(key, oid);	
		}
		return loadEntityCode(key, oid);
	}

	/**
	 * Reads UseCode, or Code when the table has no UseCode column, for the OID. Anything other
	 * than exactly one row gives an empty string, and the result is memoised per key and OID.
	 */
	private String queryCodeByOID(String key, Long oid) throws Throwable {
		//先从缓存中取
		String cacheKey = key.toLowerCase() + "|" + oid;
		if(stringCache == null) stringCache = new HashMap<String, String>();
		if(stringCache.containsKey(cacheKey)) return stringCache.get(cacheKey);
		
		MetaTable mtTbl = this.getMidContext().getMetaFactory().getDataObject(key).getMainTable();
		MetaColumn mtCol = mtTbl.get("UseCode");
		if(mtCol == null) {
			mtCol = mtTbl.get("Code");
		}
		String tableName = mtTbl.getBindingDBTableName();
		MetaColumn oidColumn = mtTbl.getOIDColumn();
		
		SqlString sql = new SqlString();
		sql.append("select distinct ")
			.append(mtCol.getBindingDBColumnName())
			.append(" from ");
		sql.append(tableName)
			.append(" where OID>0 and ")
			.append(oidColumn.getBindingDBColumnName());
		sql.append(" = ")
			.appendPara(oid);
		DataTable dt = this.getMidContext().getResultSet(sql);
		
		String ret = "";
		if(dt.size() == 1) {
			ret = dt.getString(0, 0);
		}
		//加入缓存
		stringCache.put(cacheKey, ret);	
		return ret;
	}

	/**
	 * Loads the entity by reflection and reads its code getter. It falls back to the SQL lookup
	 * when no loader exists, turns a blank code into an empty string and memoises the result.
	 */
	private String loadEntityCode(String key, Long oid) throws Throwable {
		//先尝试从缓存中取值
		String cacheKey = key.toLowerCase() + "|" + oid;
		if(stringCache == null) stringCache = new HashMap<String, String>();
		if(stringCache.containsKey(cacheKey)) return stringCache.get(cacheKey);
		
		String ret = "";
		AbstractTableLoader loader = null;
		MetaTable mtTbl = this.getMidContext().getMetaFactory().getDataObject(key).getMainTable();
		//取主表对应的加载器
		try {
			loader = EntityClassNameMap.instance.getLoader(this.getMidContext(), mtTbl.getKey(), mtTbl.getBindingDBTableName());
		} catch(Throwable e) {
			//取不到加载器时改用SQL查询
			return queryCodeByOID(key, oid);
		}
		AbstractTableEntity entity = (AbstractTableEntity)loader.getClass().getMethod("load", Long.class).invoke(loader, oid);
		MetaColumn mtCol = mtTbl.get("UseCode");
		if(mtCol == null) {
			mtCol = mtTbl.get("Code");
		}
		String fieldName = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(mtCol.getKey());
		ret= (String)entity.getClass().getMethod("get" + fieldName).invoke(entity);	
		if(ERPStringUtil.isBlankOrNull(ret)) {
			ret = "";	
		}
		//加入缓存
		stringCache.put(cacheKey, ret);
		return ret;
	}

	/**
	 * Non-global forms yield the text key|oid; global forms yield the entity code.
	 */
	private String getDictValueText(String key, Long oid) throws Throwable {
		if(ERPStringUtil.isBlankOrNull(key) || oid <= 0L) {
			return "";
		}
		if(!GlobalSetting.isGlobalForm(key)) {
			return TypeConvertor.toString(key + "|" + oid);
		}
		return loadEntityCode(key, oid);
	}

	/**
	 * The account's company rule wins. When it is not set, customer lines use the customer's rule
	 * and vendor lines the vendor's; null when none.
	 */
	private FI_AssignMentRule loadAssignmentRule(EFI_VoucherDtl_Entry vdEntry)
			throws Throwable {

		Long companyCodeID = vdEntry.getNewCompanyCodeID();
		String accountType = vdEntry.getAccountType();
		Long accountID = vdEntry.getAccountID();
		Long customerID = vdEntry.getCustomerID();
		Long vendorID = vdEntry.getVendorID();

		// 首先使用科目主数据中的分配规则。如果无法获取则使用客户/供应商等主数据中的
		EFI_Account_CpyCodeDtl accountCpyCode = EFI_Account_CpyCodeDtl.loader(
				this.getMidContext()).SOID(accountID)
				.CompanyCodeID(companyCodeID).loadNotNull();
		Long assignmentRuleID = accountCpyCode.getAssignmentRuleID();
		if (assignmentRuleID <= 0) {
			if ("D".equalsIgnoreCase(accountType)) {
				EFI_Customer_CpyCodeDtl customerCpyCodeDtl = EFI_Customer_CpyCodeDtl
						.loader(this.getMidContext()).SOID(customerID)
						.CompanyCodeID(companyCodeID).loadNotNull();
				assignmentRuleID = customerCpyCodeDtl.getAssignmentRuleID();
			} else if ("K".equalsIgnoreCase(accountType)) {
				EFI_Vendor_CpyCodeDtl vendorCpyCodeDtl = EFI_Vendor_CpyCodeDtl
						.loader(this.getMidContext()).SOID(vendorID)
						.CompanyCodeID(companyCodeID).loadNotNull();
				assignmentRuleID = vendorCpyCodeDtl.getAssignmentRuleID();
			}
		}
		if (assignmentRuleID > 0) {
			FI_AssignMentRule assignmentRule = FI_AssignMentRule.load(
					this.getMidContext(), assignmentRuleID);
			return assignmentRule;
		}
		return null;
	}

	/**
	 * 检查税码是否符合条件
	 * 
	 * @param vdEntry
	 * @return
	 * @throws Throwable
	 */
	private boolean checkTaxCode(EFI_VoucherDtl_Entry vdEntry) throws Throwable {
		Long companyCodeID = vdEntry.getNewCompanyCodeID();
		Long accountID = vdEntry.getAccountID();
		// 没有输入财务会计科目和公司代码时，不检查
		if (companyCodeID <= 0 || accountID <= 0) {
			return true;
		}
		// 特殊总账交易类型为1时，清空税码
		Long specialGLID = vdEntry.getSpecialGLID();
		if (specialGLID > 0) {
			EFI_SpecialGL sgl = EFI_SpecialGL.load(getMidContext(), specialGLID);
			if (1 == sgl.getSpecialGLTransactionType()) {
				vdEntry.setTaxCodeID(0L);
				return true;
			}
		}

		EFI_Account_CpyCodeDtl accountCpyCode = EFI_Account_CpyCodeDtl.loader(
				this.getMidContext()).SOID(accountID)
				.CompanyCodeID(companyCodeID).load();
		if (accountCpyCode == null) {
			return true;
		}
		Long taxCodeID = vdEntry.getTaxCodeID();
		EGS_TaxCode taxCode = taxCodeID > 0 ? EGS_TaxCode.load(
				this.getMidContext(), taxCodeID) : null;
		int isPostingWithoutTaxCode = accountCpyCode
				.getIsPostingWithoutTaxCode();
		String taxCategory = accountCpyCode.getTaxCategory();
		if ("_".equalsIgnoreCase(taxCategory)) {
			if (taxCodeID > 0) {
				BK_CompanyCode cpyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
				BK_Account account = BK_Account.load(this.getMidContext(), accountID);
				throw new FIVoucherErrorInfo(vdEntry.getSequence(), "因为不允许对公司代码 "+cpyCode.getCode() +" 科目 "+account.getUseCode() +" 进行销项/进项税相关操作，所以税码 "+taxCode.getCode() +" 无效。");
			}
			return true;
		} else if ("<".equalsIgnoreCase(taxCategory) || ">".equalsIgnoreCase(taxCategory)) {
			// 必须输入税码，基准金额必须大于零
			if (taxCodeID <= 0) {
				BK_Account account = BK_Account.load(this.getMidContext(), accountID);
				throw new FIVoucherErrorInfo(vdEntry.getSequence(), "税码不能为空(科目 "+account.getUseCode()+" )");
			}

			BigDecimal taxBaseMoney = vdEntry.getTaxBaseMoney();
			if (BigDecimal.ZERO.compareTo(taxBaseMoney) >= 0) {
				BK_Account account = BK_Account.load(this.getMidContext(), accountID);
				throw new FIVoucherErrorInfo(vdEntry.getSequence(), "基准金额不能为空，且必须大于零(科目 "+account.getUseCode()+" )");
			}
			
		}

		// 允许不输入税码时，可以为空，否则不能为空
		if (isPostingWithoutTaxCode == 0 && taxCodeID <= 0) {
			BK_Account account = BK_Account.load(this.getMidContext(), accountID);
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "税码不能为空(科目 "+account.getUseCode()+" )");
		} else if (taxCodeID <= 0) {
			return true;
		}
		String taxCodeType = taxCode.getType_Col();
		if (("-".equalsIgnoreCase(taxCategory) || "<".equalsIgnoreCase(taxCategory))
				&& "O".equalsIgnoreCase(taxCodeType)) {
			BK_Account account = BK_Account.load(this.getMidContext(), accountID);
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "税码不合法，科目 "+account.getUseCode()+" 只允许进项税");
		} else if (("+".equalsIgnoreCase(taxCategory) || ">".equalsIgnoreCase(taxCategory))
				&& "I".equalsIgnoreCase(taxCodeType)) {
			BK_Account account = BK_Account.load(this.getMidContext(), accountID);
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "税码不合法，科目 "+account.getUseCode()+" 只允许销项税");
		} else if (VarUtil.isNumeric(taxCategory) 
				&& TypeConvertor.toLong(taxCategory) > 0
				&& !TypeConvertor.toLong(taxCategory).equals(taxCodeID)) {
			EGS_TaxCode specifiedTaxCode =  EGS_TaxCode.load(this.getMidContext(), TypeConvertor.toLong(taxCategory));
			BK_Account account = BK_Account.load(this.getMidContext(), accountID);
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "税码不合法，科目 "+account.getUseCode()+" 只允许"+specifiedTaxCode.getCode()+" "+specifiedTaxCode.getName());
		}
		return true;
	}

	/**
	 * The account must exist in the line's company. A recon type of A, K or D must match the
	 * line's account type.
	 */
	private void checkReconAccountType(EFI_VoucherDtl_Entry vdEntry)
			throws Throwable {
		Long accountID = vdEntry.getAccountID();
		EFI_Account_CpyCodeDtl accountCpyCode = EFI_Account_CpyCodeDtl.loader(
				this.getMidContext()).SOID(accountID)
				.CompanyCodeID(vdEntry.getNewCompanyCodeID()).load();
		if (accountCpyCode == null) {
			BK_Account account = BK_Account.load(this.getMidContext(), accountID);
			BK_CompanyCode cpyCode = BK_CompanyCode.load(this.getMidContext(), vdEntry.getNewCompanyCodeID());
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "科目 "+account.getUseCode()+" 在公司代码"+cpyCode.getCode()+"中未定义");
		}
		String reconAccountType = accountCpyCode.getReconAccountType();
		if ("A".equalsIgnoreCase(reconAccountType)
				|| "K".equalsIgnoreCase(reconAccountType)
				|| "D".equalsIgnoreCase(reconAccountType)) {
			if (!reconAccountType.equalsIgnoreCase(vdEntry.getAccountType())) {
				BK_Account account = BK_Account.load(this.getMidContext(), accountID);
				BK_CompanyCode cpyCode = BK_CompanyCode.load(this.getMidContext(), vdEntry.getNewCompanyCodeID());
				EFI_PostingKey pk = EFI_PostingKey.load(this.getMidContext(), vdEntry.getPostingKeyID());
				throw new FIVoucherErrorInfo("公司代码 "+cpyCode.getCode()+" 中的科目 "+account.getUseCode()+" 统驭科目类型标记为 "+reconAccountType + "，与过账码 "+pk.getCode()+" 的科目类型不一致，不能记账");
			}
		}
	}

	/**
	 * Summary accounts and accounts blocked on the chart or company are rejected, as are wrong
	 * directions for direction-controlled accounts. Accounts limited to company currency get their
	 * line switched to first local currency, except EGL lines. Other accounts in a foreign
	 * currency accept only that currency.
	 */
	private void checkAccountPosting(EFI_VoucherDtl_Entry vdEntry) throws Throwable {
		Long companyCodeID = vdEntry.getNewCompanyCodeID();
		Long accountID = vdEntry.getAccountID();
		if (companyCodeID <= 0||accountID<=0) {
			return;
		}

		BK_Account account = BK_Account.load(getMidContext(), accountID);
		if (account.getNodeType() == 1) {
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "科目 "+account.getUseCode() +" 为汇总级科目，不能用于记账！");
		}
		if (account.getIsPostBlockForChart() == 1) {
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "科目"+account.getUseCode()+"在科目表上已记账冻结");
		}
		EFI_Account_CpyCodeDtl accountCpyCodeDtl = EFI_Account_CpyCodeDtl
				.loader(getMidContext()).SOID(accountID)
				.CompanyCodeID(companyCodeID).load();
		if (accountCpyCodeDtl == null) {
			return;
		}
		if (accountCpyCodeDtl.getIsPostBlockForCompanyCode() == 1) {
			String cpyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getCode();
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "科目"+account.getUseCode()+"在公司代码"+cpyCode+"上已记账冻结");
		}
		// 检查科目方向是否匹配
		if (accountCpyCodeDtl.getIsControlDirection() == 1
				&& vdEntry.getDirection() != accountCpyCodeDtl
						.getBalanceDirection()) {
			String cpyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getCode();
			String accountCode = BK_Account.load(this.getMidContext(), accountID).getUseCode();
			String direction;
			if (accountCpyCodeDtl.getBalanceDirection() == 1) {
				direction = "借方";
			} else {
				direction = "贷方";
			}
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "因为公司代码 "+cpyCode +" 科目 "+accountCode+" 方向只能在"+direction+"，所以无效。");
		}
		Long itemCurrencyID = vdEntry.getItemCurrencyID();
		if (accountCpyCodeDtl.getIsOnlyCpyCodeCurrencyPosting() == 1
				&& !"EGL".equals(vdEntry.getItemType())) {
			if (!itemCurrencyID.equals(vdEntry.getItemFirstLocalCurrencyID())) {
				vdEntry.setItemCurrencyID(vdEntry.getItemFirstLocalCurrencyID());
				vdEntry.setMoney(vdEntry.getFirstLocalCurrencyMoney());
			}
		} else {
			// 检查原交易币种是否满足过账要求
			Long accountCurrencyID = accountCpyCodeDtl.getAccountCurrencyID();
			if (!accountCurrencyID.equals(BK_CompanyCode.load(this.getMidContext(), companyCodeID).getCurrencyID())
					&& !itemCurrencyID.equals(accountCurrencyID)) {
				BK_Currency currency = BK_Currency.load(this.getMidContext(), accountCurrencyID);
				throw new FIVoucherErrorInfo(vdEntry.getSequence(), "科目只能使用币种 "+currency.getCode() +" 过账");
			}
		}
	}

	/**
	 * Every line with a cost element needs a cost object, except category 90. Real orders,
	 * non-statistical WBS elements, networks, activities or cost centers count. Statistical orders
	 * and WBS elements count only through their posting cost center, and the defaults are tried
	 * last.
	 */
	private void checkCostObjectAssigned(EFI_VoucherDtl_Entry vdEntry)
			throws Throwable {
		Long costElementID = vdEntry.getCostElementID();
		// 没有输入成本要素时，不检查
		if (costElementID <= 0) {
			return;
		}
		ECO_CostElement costElement = ECO_CostElement.load(this.getMidContext(),
				costElementID);
		// 成本要素类别为90时，不检查
		if (costElement.getCostEleCategory() == 90) {
			return;
		}
		boolean hasCostAssignment = false;
		String orderCategory = vdEntry.getOrderCategory();
		Long orderID = vdEntry.getOrderID(); // 订单
		Long costCenterID = vdEntry.getCostCenterID(); // 成本中心
		Long wbsElementID = vdEntry.getWBSElementID(); // WBS元素
		Long networkID = vdEntry.getNetworkID(); // 网络
		Long activityID = vdEntry.getActivityID(); // 活动ID
		// 内部订单
		if (orderID > 0 && "01".equalsIgnoreCase(orderCategory)) {
			ECO_CostOrder costOrder = ECO_CostOrder.load(this.getMidContext(),
					orderID);
			int isStaticalOrder = costOrder.getIsStaticalOrder();
			Long postingCostCenterID = costOrder.getPostingCostCenterID();
			hasCostAssignment = isStaticalOrder == 0;
			// 如果是统计型内部订单，则使用过账成本中心
			if (isStaticalOrder != 0 && postingCostCenterID > 0) {
				costCenterID = postingCostCenterID;
				vdEntry.setCostCenterID(costCenterID);
				hasCostAssignment = true;
			}
		}
		// 其他订单不检查，均做分配
		else if (orderID > 0) {
			hasCostAssignment = true;
		}
		// WBS元素
		if (wbsElementID > 0) {
			EPS_WBSElement wbsElement = EPS_WBSElement.load(this.getMidContext(),
					wbsElementID);
			int isStatistical = wbsElement.getIsStatistical();
			// 实际过账成本中心
			Long actuallyPostingCostCenter = wbsElement
					.getActuallyPostingCostCenter();
			hasCostAssignment = isStatistical == 0;
			// 如果WBS统计则更新过账成本中心
			if (isStatistical != 0 && actuallyPostingCostCenter > 0) {
				costCenterID = actuallyPostingCostCenter;
				vdEntry.setCostCenterID(costCenterID);
				hasCostAssignment = true;
			}
		}
		// 网络
		if (networkID > 0) {
			hasCostAssignment = true;
		}
		// 活动
		if (activityID > 0) {
			hasCostAssignment = true;
		}
		// 成本中心
		if (costCenterID > 0) {
			hasCostAssignment = true;
		}
		// 未指定分配对象时，使用默认分配对象
		if (!hasCostAssignment) {
			hasCostAssignment = assignDefaultCostObject(vdEntry);
		}
		if (!hasCostAssignment) {
			Long accountID = vdEntry.getAccountID();
			BK_Account account = BK_Account.load(this.getMidContext(), accountID);
			throw new FIVoucherErrorInfo(vdEntry.getSequence(), "科目"+ account.getUseCode()+"要求一个成本会计分配");
		}
	}

	/**
	 * 分配默认的分配对象
	 * 
	 * @param vdEntry
	 */
	private boolean assignDefaultCostObject(EFI_VoucherDtl_Entry vdEntry)
			throws Throwable {
		// Default cost objects come from the company's assignment for the cost element, otherwise
		// from the cost element's own cost center. Only empty fields are filled, and true is
		// returned when something was assigned.
		boolean assigned = false;
		Long costElementID = vdEntry.getCostElementID();
		Long companyCodeID = vdEntry.getNewCompanyCodeID();
		ECO_CostElement costElement = ECO_CostElement.load(getMidContext(),
				costElementID);
		EPA_assignmentCostObject assignmentCostObject = EPA_assignmentCostObject
				.loader(this.getMidContext()).CompanyCodeID(companyCodeID)
				.CostElementID(costElementID).load();
		Long costCenterID = 0l;
		String orderCategory = null;
		Long internalOrderID = 0l;
		if (assignmentCostObject != null) {
			costCenterID = assignmentCostObject.getCostCenterID();
			orderCategory = assignmentCostObject.getOrderCategory();
			internalOrderID = assignmentCostObject.getOrderID();
		} else if (costElement != null) {
			costCenterID = costElement.getCostCenterID();
		}
		if (vdEntry.getOrderID() <= 0) {
			
				if (internalOrderID > 0) {
					vdEntry.setOrderCategory(orderCategory);
					vdEntry.setOrderID(internalOrderID);
					assigned = true;
				} else {
					vdEntry.setOrderCategory("_");
					vdEntry.setOrderID(0L);
				}
				vdEntry.setOrderIDItemKey(getOrderItemKey(vdEntry.getOrderCategory()));
		}
		if (vdEntry.getCostCenterID() <= 0) {
			if (costCenterID > 0) {
				vdEntry.setCostCenterID(costCenterID);
				assigned = true;
			} else {
				vdEntry.setCostCenterID(0L);
			}
		}
		return assigned;
	}

	/**
	 * Returns an empty string when allowed and a message otherwise, for use as a form check.
	 */
	public String checkVoucherType(Long voucherTypeID, String accountType) throws Throwable {
		return this.checkAccountTypeAllowed(voucherTypeID, accountType, false);
	}

	/**
	 * Checks the voucher type's flag for the account type; unknown account types are never
	 * allowed.
	 */
	private String checkAccountTypeAllowed(Long voucherTypeID, String accountType, boolean isThrowExp) throws Throwable {
		// Voucher type IDs of 0 or less are rejected here.
		if (voucherTypeID <= 0) {
			if (!isThrowExp) {
				return "凭证类型不能为空";
			}
			throw new Exception("凭证类型不能为空");
		}

		if (ERPStringUtil.isBlankOrNull(accountType)) {
			if (!isThrowExp) {
				return "科目类型不能为空";
			}
			throw new Exception("科目类型不能为空");
		}

		BK_VoucherType voucherType = BK_VoucherType.load(getMidContext(), voucherTypeID);
		boolean allowed = false;
		if ("S".equals(accountType)) {
			allowed = voucherType.getIsAllowGLAccount() == 1;
		} else if ("A".equals(accountType)) {
			allowed = voucherType.getIsAllowAssets() == 1;
		} else if ("D".equals(accountType)) {
			allowed = voucherType.getIsAllowCustomer() == 1;
		} else if ("K".equals(accountType)) {
			allowed = voucherType.getIsAllowVendor() == 1;
		} else if ("M".equals(accountType)) {
			allowed = voucherType.getIsAllowMaterial() == 1;
		}
		if (!allowed) {
			if (!isThrowExp) {
				return "没有为凭证类型 " + voucherType.getCode() + " " + voucherType.getName() + "定义科目类型 " + accountType;
			}
			throw new FIVoucherErrorInfo("没有为凭证类型 " + voucherType.getCode() + " " + voucherType.getName() + "定义科目类型 " + accountType);
		}
		return "";
	}

	/**
	 * Compares the fiscal year of the item date, by the company's period type, with the voucher's
	 * year.
	 */
	private void checkFiscalYear(Long companyID, int year, Long itemPostingDate) throws Throwable {
		PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());
		BK_CompanyCode cpyCode = BK_CompanyCode.load(this.getMidContext(), companyID);
		int yearFactor = periodFormula.getYearByDate(cpyCode.getPeriodTypeID(), itemPostingDate);
		if (yearFactor != year) {
			throw new UserException(12345, "资产价值日与过账日期不在同一年份，不能过账。");
		}
	}

	/** 按科目的字段状态组校验记账必填字段 */
	private void checkRequiredFields(EFI_VoucherDtl_Entry dtl) throws Throwable {
		Long CompanyCodeID = dtl.getNewCompanyCodeID();
		Long AccountID = dtl.getAccountID();
		BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), CompanyCodeID);
		// 若未启用字段状态
		Long FieldStatusVariantID = companyCode.getFieldStatusVariantID();
		if (FieldStatusVariantID <= 0) {
			return;
		}
		EFI_Account_CpyCodeDtl cpyCodeDtl = EFI_Account_CpyCodeDtl
				.loader(getMidContext()).SOID(AccountID)
				.CompanyCodeID(CompanyCodeID).load();
		if (cpyCodeDtl == null) {
			return;
		}

		if (cpyCodeDtl.getFieldStatusGroupID() <= 0) {
			return;
		}

		Long FieldStatusGroupID = cpyCodeDtl.getFieldStatusGroupID();
		EFI_FieldStatusGroup efi_fieldStatusGroup = EFI_FieldStatusGroup.load(getMidContext(), FieldStatusGroupID);
		int Enable = efi_fieldStatusGroup.getEnable();
		if (Enable <= 0) {
			return;
		}
		List<EFI_FieldStatus> fieldStatuss = EFI_FieldStatus.loader(
				getMidContext()).OID(FieldStatusGroupID).loadList();
		if (fieldStatuss == null || fieldStatuss.size() == 0) {
			return;
		}
		// 获取字段的caption
		IDLookup idLookup = IDLookup.getIDLookup(FI_Voucher
				.metaForm(getMidContext()));

		for (EFI_FieldStatus fieldStatus : fieldStatuss) {
			// 记账必填
			String fieldKey = fieldStatus.getFieldKey();
			if (2 != fieldStatus.getFieldStatus()) {
				continue;
			}
			int dataType = idLookup.getDataTypeByFieldKey(fieldKey);
			String fieldCaption = idLookup.getFieldCaption(fieldKey);
			if (this.isFieldEmpty(dtl, fieldKey, dataType)) {
				throw new FIVoucherErrorInfo(dtl.getSequence(), fieldCaption + "\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a");
			}
		}
	}

	/**
	 * Type 1005 is read as a decimal with zero empty, 1010 as a long with 0 or less empty, 1011 as
	 * blank text; any other type is empty only when null.
	 */
	private boolean isFieldEmpty(EFI_VoucherDtl_Entry dtl, String fieldKey, int dataType) throws Throwable {
		Object fieldValue = dtl.valueByFieldKey(fieldKey);
		switch (dataType) {
		case 1005:
			return BigDecimal.ZERO.compareTo(TypeConvertor.toBigDecimal(fieldValue)) == 0;
		case 1010:
			return TypeConvertor.toLong(fieldValue) <= 0L;
		case 1011:
			return ERPStringUtil.isBlankOrNull(fieldValue);
		default:
			return fieldValue == null;
		}
	}

	/** 科目、客户、供应商 等是否存在*/
	private void checkAccountMaster(EFI_VoucherDtl_Entry dtl) throws Throwable {
		if ("B".equalsIgnoreCase(dtl.getItemType())) {
			return;
		}
		String accountType = dtl.getAccountType();
		if ("S".equalsIgnoreCase(accountType)) {
			if (dtl.getGLAccountID() <= 0) {
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u79d1\u76ee\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a");
			}
			EFI_Account_CpyCodeDtl accountTally = EFI_Account_CpyCodeDtl
					.loader(getMidContext()).SOID(dtl.getGLAccountID())
					.CompanyCodeID(dtl.getNewCompanyCodeID()).load();
			// 没维护 提示出对应的公司代码
			if (accountTally == null) {
				BK_Account ac = BK_Account.load(getMidContext(),
						dtl.getGLAccountID());
				BK_CompanyCode cc = BK_CompanyCode.load(getMidContext(),
						dtl.getNewCompanyCodeID());
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u79d1\u76ee "
						+ ac.getUseCode() + " \u5728\u516c\u53f8\u4ee3\u7801" + cc.getCode() + "\u4e2d\u672a\u5b9a\u4e49");
			}
		} else if ("D".equalsIgnoreCase(accountType)) {
			if (dtl.getCustomerID() <= 0) {
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u5ba2\u6237\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a");
			}
			// 判断客户在当前公司代码下状态是否是被删除或者未定义
			EFI_Customer_CpyCodeDtl customerCpyCode = EFI_Customer_CpyCodeDtl
					.loader(getMidContext()).SOID(dtl.getCustomerID())
					.CompanyCodeID(dtl.getNewCompanyCodeID()).load();
			if (customerCpyCode == null
					|| customerCpyCode.getStatus_FI() == 2) {
				BK_Customer customer = BK_Customer.load(getMidContext(),
						dtl.getCustomerID());
				BK_CompanyCode cc = BK_CompanyCode.load(getMidContext(),
						dtl.getNewCompanyCodeID());
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u5ba2\u6237 "
						+ customer.getCode() + " \u5728\u516c\u53f8\u4ee3\u7801" + cc.getCode()
						+ "\u7684\u8d22\u52a1\u4fe1\u606f\u672a\u5b9a\u4e49\u6216\u5df2\u5220\u9664");
			}
		} else if ("K".equalsIgnoreCase(accountType)) {
			if (dtl.getVendorID() <= 0) {
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u4f9b\u5e94\u5546\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a");
			}
			// 判断供应商在当前公司代码下状态是否是被删除或者未定义
			EFI_Vendor_CpyCodeDtl VendorCpyCode = EFI_Vendor_CpyCodeDtl
					.loader(getMidContext()).SOID(dtl.getVendorID())
					.CompanyCodeID(dtl.getNewCompanyCodeID()).load();
			if (VendorCpyCode == null || VendorCpyCode.getStatus_FI() == 2) {
				BK_Vendor Vendor = BK_Vendor.load(getMidContext(),
						dtl.getVendorID());
				BK_CompanyCode cc = BK_CompanyCode.load(getMidContext(),
						dtl.getNewCompanyCodeID());
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u4f9b\u5e94\u5546 "
						+ Vendor.getCode() + " \u5728\u516c\u53f8\u4ee3\u7801" + cc.getCode()
						+ "\u7684\u8d22\u52a1\u4fe1\u606f\u672a\u5b9a\u4e49\u6216\u5df2\u5220\u9664");
			}
		} else if ("M".equalsIgnoreCase(accountType)) {
			if (dtl.getMaterialID() <= 0) {
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u7269\u6599\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a");
			}
		} else if ("A".equalsIgnoreCase(accountType)) {
			if (dtl.getAssetID() <= 0 && !"AMD".equals(dtl.getItemType())) {
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u8d44\u4ea7\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a");
			} else if (dtl.getTransactionTypeID() <= 0) {
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u4e8b\u52a1\u7c7b\u578b\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a");
			}
		}
	}

	/** 判断过账码与方向是否匹配 */
	private void checkPostingKey(EFI_VoucherDtl_Entry dtl) throws Throwable {
		int direction = dtl.getDirection();
		Long postingKeyID = dtl.getPostingKeyID();
		if(postingKeyID <= 0L){
			throw new FIVoucherErrorInfo(dtl.getSequence(), "\u8fc7\u8d26\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
		}
		EFI_PostingKey postingKey = EFI_PostingKey.load(getMidContext(),
				postingKeyID);
		int dir = postingKey.getDirection();
		if (dir != direction) {
			throw new FIVoucherErrorInfo(dtl.getSequence(), "\u8fc7\u8d26\u7801\u4e0e\u65b9\u5411\u4e0d\u4e00\u81f4\uff01");
		}
		// 若过账码维护中特殊总账标志为是，进行判断
		int isSpecialGL = postingKey.getIsSpecialGL();
		if (isSpecialGL != 0) {
			Long SpecialGLID = dtl.getSpecialGLID();
			if (SpecialGLID <= 0L) {
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u7279\u522b\u603b\u8d26\u6807\u5fd7\u4e0d\u80fd\u4e3a\u7a7a\uff01");
			}
		}
	}

	/** 填写审核人和过账人*/
	private void fillCheckerAndAuditor(FI_Voucher head) throws Throwable {
		int status = head.efi_voucherHead().getStatus();
		boolean isAddnew = head.efi_voucherHead().isAddnew();
		if (status == 3 && isAddnew) {
			if (head.getCheckerID() <= 0) {
				head.setCheckerID(getEnv().getUserID());// 审核人
				head.setCheckDate(ERPDateUtil.getNowDateLong());// 审核日期
			}
			if (head.getAuditorID() <= 0) {
				head.setAuditorID(getEnv().getUserID());// 过账人
				head.setAuditDate(ERPDateUtil.getNowDateLong());// 过账日期
			}
		}
	}

	/** 分配凭证编号 */
	private void assignVoucherNumbers(FI_Voucher head) throws Throwable {
		// 只有新增且状态大于0的凭证才赋予凭证编号
		if (head.efi_voucherHead().isAddnew() && head.getStatus()>0) {
			Long companyCodeID = head.getCompanyCodeID();
			int isAllowDiscreteDocNo = BK_CompanyCode.load(getMidContext(), companyCodeID).getIsAllowDiscreteDocNo();
			if(isAllowDiscreteDocNo == 0){
				this.assignNumbers(head, true);
			}
			else{
				this.assignNumbers(head,false);
				this.checkDuplicateNumbers(head);
			}
		}
	}

	/*
	 * 校验凭证类型内号和总号是否重复
	 */
	private void checkDuplicateNumbers(FI_Voucher head) throws Throwable {
		// 只校验新增且状态大于0的凭证
		if (head.efi_voucherHead().isAddnew() && head.getStatus()>0) {
			int typeNumber = head.getTypeNumber();
			int totalNumber = head.getTotalNumber();
			Long companyCodeID = head.getCompanyCodeID();
			Long ledgerID = head.getLedgerID();
			Long voucherTypeID = head.getVoucherTypeID();
			int fiscalYearPeriod = head.getFiscalYearPeriod();
			List<EFI_VoucherHead> fivcHeadList = EFI_VoucherHead.loader(
					getMidContext())
					.OID("<>",head.getOID())
					.CompanyCodeID(companyCodeID)
					.LedgerID(ledgerID)
					.FiscalYearPeriod(fiscalYearPeriod)
					.VoucherTypeID(voucherTypeID)
					.TypeNumber(typeNumber)
					.loadList();
			if (fivcHeadList != null && fivcHeadList.size() > 0) {
				throw new Exception("\u7f16\u53f7\u91cd\u590d\uff0c\u8bf7\u4fee\u6539");
			}
			List<EFI_VoucherHead> fivcHeadList1 = EFI_VoucherHead.loader(
					getMidContext())
					.OID("<>",head.getOID())
					.CompanyCodeID(companyCodeID)
					.LedgerID(ledgerID)
					.FiscalYearPeriod(fiscalYearPeriod)
					.TotalNumber(totalNumber)
					.loadList();
			if (fivcHeadList1 != null && fivcHeadList1.size() > 0) {
				throw new Exception("\u603b\u53f7\u91cd\u590d\uff0c\u8bf7\u4fee\u6539");
			}
		}
	}

	/*
	 * 为凭证分配凭证类型内号和总号，无分录时均为-1
	 */
	private void assignNumbers(FI_Voucher head, boolean discreteAtonce) throws Throwable {
		Long companyCodeID = head.getCompanyCodeID();
		Long ledgerID = head.getLedgerID();
		int fiscalYearPeriod = head.getFiscalYearPeriod();
		Long voucherTypeID = head.getVoucherTypeID();
		boolean noEntries = head.efi_voucherDtl_Entrys()==null || head.efi_voucherDtl_Entrys().size() == 0;
		// 分配凭证类型内号
		int typeNumber = -1;
		if (!noEntries) {
			typeNumber = head.getTypeNumber();
			if (discreteAtonce || typeNumber <= 0) {
				if (RedisUtils.isUseRedis()) {
					String cacheKey = companyCodeID+":"+ledgerID+":"+fiscalYearPeriod+":"+voucherTypeID;
					typeNumber = TypeConvertor
							.toInteger(CacheFactory.getInstance().createCache(CACHE_NAME)
									.incr(cacheKey, 1L, new ICacheCallback() {
										public Object call() throws Throwable {
											return generateTypeNumber(companyCodeID, ledgerID, fiscalYearPeriod, voucherTypeID);
										}
									}));
				} else {
					typeNumber = generateTypeNumber(companyCodeID, ledgerID, fiscalYearPeriod, voucherTypeID);
				}
			}
		}
		head.setTypeNumber(typeNumber);

		// 分配凭证总号
		int totalNumber = -1;
		if (!noEntries) {
			totalNumber = head.getTotalNumber();
			if (discreteAtonce || totalNumber <= 0) {
				if (RedisUtils.isUseRedis()) {
					String cacheKey = companyCodeID+":"+ledgerID+":"+fiscalYearPeriod;
					totalNumber = TypeConvertor
							.toInteger(CacheFactory.getInstance().createCache(CACHE_NAME)
									.incr(cacheKey, 1L, new ICacheCallback() {
										public Object call() throws Throwable {
											return generateTotalNumber(companyCodeID, ledgerID, fiscalYearPeriod);
										}
									}));
				} else {
					totalNumber = generateTotalNumber(companyCodeID, ledgerID, fiscalYearPeriod);
				}
			}
		}
		head.setTotalNumber(totalNumber);
	}

	/** 校验同期间 */
	private void checkSamePeriod(Long companyCodeID, Long postingDate, Long documentDate) throws Throwable {
		Long periodTypeID = BK_CompanyCode.loader(getMidContext()).OID(companyCodeID).loadNotNull().getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(getMidContext());
		int yearPeriodByDate = periodFormula.getYearPeriodByDate(periodTypeID, postingDate);
		int yearPeriodByDate2 = periodFormula.getYearPeriodByDate(periodTypeID, documentDate);
		if (yearPeriodByDate != yearPeriodByDate2) {
			throw new FIVoucherErrorInfo("\u8fc7\u8d26\u65e5\u671f\u4e0e\u51ed\u8bc1\u65e5\u671f\u4e0d\u5728\u540c\u4e00\u671f\u95f4\uff0c\u8bf7\u68c0\u67e5");
		}
	}

	/** 汇率、凭证类型、凭证日期 */
	private void checkHeadFields(EFI_VoucherHead head) throws Throwable {
		if(head.getDocumentDate() <= 0L){
			throw new FIVoucherErrorInfo("\u51ed\u8bc1\u65e5\u671f\u4e0d\u80fd\u4e3a\u7a7a");
		}else if(head.getVoucherTypeID() <= 0L){
			throw new FIVoucherErrorInfo("\u51ed\u8bc1\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a");
		}else if(BigDecimal.ZERO.compareTo(head.getFirstExchangeRate()) >= 0){
			throw new FIVoucherErrorInfo("\u6c47\u7387\u4e0d\u80fd\u5c0f\u4e8e\u7b49\u4e8e\u96f6");
		}
 	}

	/** 校验期间是否正确 */
	private void validatePeriod(Long cpyCodeID, Long postDate, int postYear, int postPeriod) throws Throwable {
		if (cpyCodeID <= 0) {
			throw new FIVoucherErrorInfo("\u516c\u53f8\u4ee3\u7801\u4e0d\u80fd\u4e3a\u7a7a");
		}
		if (postDate <= 0) {
			throw new FIVoucherErrorInfo("\u8fc7\u8d26\u65e5\u671f\u4e0d\u80fd\u4e3a\u7a7a");
		}
		if (postYear <= 0) {
			throw new FIVoucherErrorInfo("\u8fc7\u8d26\u5e74\u5ea6\u4e0d\u80fd\u4e3a\u7a7a");
		}
		if (postPeriod <= 0) {
			throw new FIVoucherErrorInfo("\u8fc7\u8d26\u671f\u95f4\u4e0d\u80fd\u4e3a\u7a7a");
		}
		int fiscalYearPeriod = postYear * 1000 + postPeriod;
		// 会计年度下的期间存不存在，正不正确
		this.checkDateInPeriod(cpyCodeID, fiscalYearPeriod,
				postDate);
	}

	/**
	 * Returns the error text, or an empty string when the period is valid.
	 */
	public String checkHeadPeriod(Long cpyCodeID, Long postDate, int postYear, int postPeriod) throws Throwable {
		try {
			this.validatePeriod(cpyCodeID, postDate, postYear, postPeriod);
			return "";
		} catch (FIVoucherErrorInfo e) {
			return e.getMessage();
		}
	}

	/** 校验期间日期是否在期间之间 */
	private void checkDateInPeriod(Long companyCodeID, int fiscalYearPeriod,
			Long postingDate) throws Throwable {
		//postingDate不能为空，由上层保证
		checkPostPeriod(companyCodeID, fiscalYearPeriod, "+", null);
		// 特殊期间（大于期间数）只要求过账日期落在最后一个正常期间内
		Long periodTypeID = BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID();
		int periodCount = BK_PeriodType.load(getMidContext(), periodTypeID)
				.getPeriodCount();
		PeriodFormula periodFormula = new PeriodFormula(getMidContext());
		int fisYear = TypeConvertor.toInteger(fiscalYearPeriod / 1000);
		int period = fiscalYearPeriod % 1000;
		Long i_date = periodFormula.getFirstDateByFiscalPeriod(periodTypeID, fisYear, periodCount);
		Long i_dateMax =  periodFormula.getLastDateByFiscalPeriod(periodTypeID,fisYear, periodCount);
		boolean dataBetweenPeriod = (postingDate >= i_date && postingDate <= i_dateMax  ? true : false);
		if ((dataBetweenPeriod && period > periodCount)|| (period == periodFormula.getPeriodByDate(periodTypeID, postingDate))) {
			return;
		}
		throw new FIVoucherErrorInfo(
				"\u8fc7\u8d26\u65e5\u671f\u4e0e\u8f93\u5165\u7684\u8fc7\u8d26\u671f\u95f4 " + fisYear + " " + period + " \u4e0d\u5339\u914d\uff0c\u4e0d\u80fd\u8fc7\u8d26");
	}

	/**
	 * Closed rows for specific account types block lines of that type and company whose code lies
	 * in the row's range, or all such lines when the row has no range. Skipped for Status 0 or
	 * below and for reversal documents.
	 */
	private void checkVoucherPostPeriod(Long CompanyCodeID, int assistFiscalYearPeriod, FI_Voucher fi_voucher)
			throws Throwable {
		if (fi_voucher.getStatus() <= 0 || fi_voucher.getIsReversalDocument() == 1) {
			return;
		}
		BK_CompanyCode bk_CompanyCode = BK_CompanyCode.loader(getMidContext()).OID(CompanyCodeID).loadNotNull();
		Long periodTypeID = bk_CompanyCode.getPeriodTypeID();
		Long postPeriodTypeID = bk_CompanyCode.getPostPeriodTypeID();

		List<EFI_OpenClosePostPeriod> s_EFI_OpenClosePostPeriod = EFI_OpenClosePostPeriod.loader(getMidContext())
				.PostPeriodTypeID(postPeriodTypeID).loadList();
		if (s_EFI_OpenClosePostPeriod == null) {
			return;
		}
		for (EFI_OpenClosePostPeriod efi_OpenClosePostPeriod : s_EFI_OpenClosePostPeriod) {
			if (efi_OpenClosePostPeriod.getAccountType().equalsIgnoreCase("+")) {
				continue;
			} else {
				int fiscalYear = assistFiscalYearPeriod / 1000;
				int period = assistFiscalYearPeriod % 1000;
				boolean isInPeriod = false;

				BK_PeriodType bk_PeriodType = BK_PeriodType.load(getMidContext(), periodTypeID);
				int startFiscalYearPeriod = efi_OpenClosePostPeriod.getStartFiscalYear() * 1000
						+ efi_OpenClosePostPeriod.getStartFiscalPeriod();
				int endFiscalYearPeriod = efi_OpenClosePostPeriod.getEndFiscalYear() * 1000
						+ efi_OpenClosePostPeriod.getEndFiscalPeriod();
				int startFiscalYearPeriod_Special = efi_OpenClosePostPeriod.getStartSpecialFiscalYear() * 1000
						+ efi_OpenClosePostPeriod.getStartSpecialFiscalPeriod();
				int endFiscalYearPeriod_Special = efi_OpenClosePostPeriod.getEndSpecialFiscalYear() * 1000
						+ efi_OpenClosePostPeriod.getEndSpecialFiscalPeriod();
				if (period <= bk_PeriodType.getPeriodCount()) {
					if (assistFiscalYearPeriod >= startFiscalYearPeriod
							&& assistFiscalYearPeriod <= endFiscalYearPeriod) {
						isInPeriod = true;
					} else {
						isInPeriod = false;
					}
				} else if (bk_PeriodType.getIsCalendarDependent() != 0) {
					if (assistFiscalYearPeriod >= startFiscalYearPeriod_Special
							&& assistFiscalYearPeriod <= endFiscalYearPeriod_Special) {
						isInPeriod = true;
					}
				}
				if (isInPeriod == false) {
					String accountType = efi_OpenClosePostPeriod.getAccountType();
					// 遍历所有属于当前公司代码的行
					List<EFI_VoucherDtl_Entry> s_EFI_VoucherDtl_Entry = fi_voucher.efi_voucherDtl_Entrys();
					for (EFI_VoucherDtl_Entry efi_VoucherDtl_Entry : s_EFI_VoucherDtl_Entry) {
						if (efi_VoucherDtl_Entry.getNewCompanyCodeID().equals(CompanyCodeID)
								&& efi_VoucherDtl_Entry.getAccountType().equalsIgnoreCase(accountType)) {
							String start = efi_OpenClosePostPeriod.getStartAccountCode();
							String end = efi_OpenClosePostPeriod.getEndAccountCode();
							if (ERPStringUtil.isBlankOrNull(start) && ERPStringUtil.isBlankOrNull(end)) {
								EFI_PostPeriodType efi_PostPeriodType = EFI_PostPeriodType.load(getMidContext(),
										postPeriodTypeID);
								throw new FIVoucherErrorInfo(0,
										"记账期间 " + efi_PostPeriodType.getCode() + "，科目类型 " + accountType + "的会计期间"
												+ fiscalYear + " " + period + "没有打开。");
							} else {
								String accountCode = getAccountCodeByType(accountType, efi_VoucherDtl_Entry);
								if (isInAccountRange(accountCode, start, end)) {
									EFI_PostPeriodType efi_PostPeriodType = EFI_PostPeriodType.load(getMidContext(),
											postPeriodTypeID);
									throw new FIVoucherErrorInfo(0,
											"记账期间 " + efi_PostPeriodType.getCode() + "，科目类型 " + accountType + "的会计期间"
													+ fiscalYear + " " + period + "没有打开。");
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Throws unless the period is open. The period must exist, and for + the first general row
	 * must cover it. For other types the row matching the line's code must cover it, and a line
	 * without matching row or of item type B passes.
	 */
	public void checkPostPeriod(Long CompanyCodeID, int assistFiscalYearPeriod, String accountType,
			EFI_VoucherDtl_Entry efi_VoucherDtl_Entry) throws Throwable {
		BK_CompanyCode bK_CompanyCode = BK_CompanyCode.loader(getMidContext()).OID(CompanyCodeID).loadNotNull();
		Long periodTypeID = bK_CompanyCode.getPeriodTypeID();
		Long postPeriodTypeID = bK_CompanyCode.getPostPeriodTypeID();
		if (periodTypeID <= 0) {
			throw new FIVoucherErrorInfo("公司代码" + bK_CompanyCode.getCode() + "没有设置会计期方案");
		}
		if (postPeriodTypeID <= 0) {
			throw new FIVoucherErrorInfo("公司代码" + bK_CompanyCode.getCode() + "没有设置记账期间");
		}
		int fiscalYear = assistFiscalYearPeriod / 1000;
		int period = assistFiscalYearPeriod % 1000;
		EGS_PeriodTypeDetailList egs_PeriodTypeDetailList = EGS_PeriodTypeDetailList.loader(getMidContext())
				.PeriodTypeID(periodTypeID).FiscalYearPeriod(assistFiscalYearPeriod).load();
		if (egs_PeriodTypeDetailList == null) {
			throw new FIVoucherErrorInfo("会计期期间" + fiscalYear + " " + period + "不存在");
		}

		BK_PeriodType bk_PeriodType = BK_PeriodType.load(getMidContext(), periodTypeID);
		EFI_OpenClosePostPeriod efi_OpenClosePostPeriod = null;
		if ("+".equalsIgnoreCase(accountType)) {
			// 如果为总账，则只需要找出随便一行打开了这一期，就可以过账了
			efi_OpenClosePostPeriod = findOpenPostPeriod(postPeriodTypeID, accountType, null);
		} else {
			// 如果是明细，则校验这一行是否打开了。
			if ("B".equalsIgnoreCase(efi_VoucherDtl_Entry.getItemType())) {
				return;
			}
			String accountCode = getAccountCodeByType(accountType, efi_VoucherDtl_Entry);
			if (!ERPStringUtil.isBlankOrNull(accountCode)) {
				efi_OpenClosePostPeriod = findOpenPostPeriod(postPeriodTypeID, accountType, accountCode);
			}
			if (efi_OpenClosePostPeriod == null) {
				return;
			}
		}
		int startFiscalYearPeriod = 0;
		int endFiscalYearPeriod = 0;
		int startFiscalYearPeriod_Special = 0;
		int endFiscalYearPeriod_Special = 0;
		boolean isInPeriod = false;
		if (efi_OpenClosePostPeriod != null) {
			startFiscalYearPeriod = efi_OpenClosePostPeriod.getStartFiscalYear() * 1000
					+ efi_OpenClosePostPeriod.getStartFiscalPeriod();
			endFiscalYearPeriod = efi_OpenClosePostPeriod.getEndFiscalYear() * 1000
					+ efi_OpenClosePostPeriod.getEndFiscalPeriod();
			startFiscalYearPeriod_Special = efi_OpenClosePostPeriod.getStartSpecialFiscalYear() * 1000
					+ efi_OpenClosePostPeriod.getStartSpecialFiscalPeriod();
			endFiscalYearPeriod_Special = efi_OpenClosePostPeriod.getEndSpecialFiscalYear() * 1000
					+ efi_OpenClosePostPeriod.getEndSpecialFiscalPeriod();
			if (period <= bk_PeriodType.getPeriodCount()) {
				if (assistFiscalYearPeriod >= startFiscalYearPeriod && assistFiscalYearPeriod <= endFiscalYearPeriod) {
					isInPeriod = true;
				} else {
					isInPeriod = false;
				}
			} else if (bk_PeriodType.getIsCalendarDependent() != 0) {
				if (assistFiscalYearPeriod >= startFiscalYearPeriod_Special
						&& assistFiscalYearPeriod <= endFiscalYearPeriod_Special) {
					isInPeriod = true;
				}
			}
		}
		if (isInPeriod == false) {
			EFI_PostPeriodType EFI_PostPeriodType = com.vellelia.erp.billentity.EFI_PostPeriodType
					.load(this.getMidContext(), postPeriodTypeID);
			if ("+".equalsIgnoreCase(accountType)) {
				throw new FIVoucherErrorInfo(0, "会计期间" + fiscalYear + " " + period + "没有打开。");
			} else {
				throw new FIVoucherErrorInfo(0, "记账期间 " + EFI_PostPeriodType.getCode() + "，科目类型 " + accountType
						+ "的会计期间" + fiscalYear + " " + period + "没有打开。");
			}
		}
	}

	/**
	 * Returns the first row of the type whose range holds the code, or the first of the type when
	 * no code is given.
	 */
	private EFI_OpenClosePostPeriod findOpenPostPeriod(Long postPeriodTypeID, String accountType, String accountCode)
			throws Throwable {
		List<EFI_OpenClosePostPeriod> periodList = EFI_OpenClosePostPeriod.loader(getMidContext())
				.PostPeriodTypeID(postPeriodTypeID).loadList();
		if (periodList == null)
			return null;
		for (EFI_OpenClosePostPeriod period : periodList) {
			if (!period.getAccountType().equalsIgnoreCase(accountType))
				continue;
			if (ERPStringUtil.isBlankOrNull(accountCode)) {
				return period;
			}
			if (isInAccountRange(accountCode, period.getStartAccountCode(), period.getEndAccountCode())) {
				return period;
			}
		}
		return null;
	}

	/**
	 * A blank bound is treated as open.
	 * 
	 * @return true if in, false if not
	 */
	private boolean isInAccountRange(String accountCode, String start, String end) {
		if (!ERPStringUtil.isBlankOrNull(start) && !ERPStringUtil.isBlankOrNull(end)) {
			// there is start and there is end
			return (accountCode.compareTo(start) >= 0) && (accountCode.compareTo(end) <= 0);
		} else if (ERPStringUtil.isBlankOrNull(start) && !ERPStringUtil.isBlankOrNull(end)) {
			// there is end but no start
			return accountCode.compareTo(end) <= 0;
		} else if (ERPStringUtil.isBlankOrNull(end) && !ERPStringUtil.isBlankOrNull(start)) {
			// there is start but no end
			return accountCode.compareTo(start) >= 0;
		} else {
			// there is no end and no start
			return true;
		}
	}

	/**
	 * Code used for range checks: asset number, customer or vendor code, material code, or G/L use
	 * code.
	 */
	private String getAccountCodeByType(String accountType, EFI_VoucherDtl_Entry efi_VoucherDtl_Entry) throws Throwable {
		String accountCode = "";
		if ("A".equalsIgnoreCase(accountType)) {
			Long AssetID = efi_VoucherDtl_Entry.getAssetID();
			if (AssetID > 0) {
				accountCode = EAM_AssetsCard.load(getMidContext(), AssetID).getAssetsNo();
			}
		} else if ("D".equalsIgnoreCase(accountType)) {
			Long CustomerID = efi_VoucherDtl_Entry.getCustomerID();
			if (CustomerID > 0) {
				accountCode = BK_Customer.load(getMidContext(), CustomerID).getCode();
			}
		} else if ("K".equalsIgnoreCase(accountType)) {
			Long VenderID = efi_VoucherDtl_Entry.getVendorID();
			if (VenderID > 0) {
				accountCode = BK_Vendor.load(getMidContext(), VenderID).getCode();
			}
		} else if ("M".equalsIgnoreCase(accountType)) {
			Long MaterialID = efi_VoucherDtl_Entry.getMaterialID();
			if (MaterialID > 0) {
				accountCode = BK_Material.load(getMidContext(), MaterialID).getCode();
			}
		} else {
			// 默认的为总账科目
			Long GLAccountID = efi_VoucherDtl_Entry.getGLAccountID();
			if (GLAccountID > 0) {
				accountCode = BK_Account.load(getMidContext(), GLAccountID).getUseCode();
			}
		}
		return accountCode;
	}

	/**
	 * Logs every head and line field, except Assist_ fields, only when the system property
	 * BOKEERP.LOGVOUCHER is true and the server runs in debug mode.
	 */
	private void logVoucher(FI_Voucher fi_voucher, String title) throws Throwable {
		if (!TypeConvertor.toBoolean(System.getProperty("BOKEERP.LOGVOUCHER", "false"))) {
			return;
		}
		if (fi_voucher == null || !SvrInfo.isNeedDebug()) {
			return;
		}
		StringBuilder strInfo = new StringBuilder();
		IDLookup idLookup = IDLookup.getIDLookup(FI_Voucher.metaForm(getMidContext()));
		if (!ERPStringUtil.isBlankOrNull(title)) {
			strInfo.append(title).append("\n");
		}
		strInfo.append("凭证抬头：").append(" ");
		Collection<String> fieldKeys = idLookup.getFieldKeys();
		for (String fieldKey : fieldKeys) {
			String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
			if (!"EFI_VoucherHead".equals(tableKey)) {
				continue;
			}
			if (fieldKey.startsWith("Assist_")) {
				continue;
			}
			String caption = idLookup.getFieldCaption(fieldKey);
			String valStr = getFieldValueText(true, fi_voucher.efi_voucherHead(), fieldKey);
			if (!StringUtil.isBlankOrNull(valStr)) {
				strInfo.append(caption).append(" = ").append("\"").append(valStr).append("\"").append(",");
			}
		}
		strInfo.append("\n");
		int i = 0;
		for (EFI_VoucherDtl_Entry dtl : fi_voucher.efi_voucherDtl_Entrys()) {
			strInfo.append("\n").append("凭证分录").append(++i).append("：").append(" ");
			for (String fieldKey : fieldKeys) {
				String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
				if (!"EFI_VoucherDtl_Entry".equals(tableKey)) {
					continue;
				}
				if (fieldKey.startsWith("Assist_")) {
					continue;
				}
				String caption = idLookup.getFieldCaption(fieldKey);
				String valStr = getFieldValueText(true, dtl, fieldKey);
				if (!StringUtil.isBlankOrNull(valStr)) {
					strInfo.append(caption).append(" = ").append("\"").append(valStr).append("\"").append(",");
				}
			}
		}
		LogSvr.getInstance().debug(strInfo.toString());
	}

	/**
	 * Class names come from a macro as a comma list; names that cannot be instantiated or do not
	 * implement the interface are skipped, and null means none.
	 */
	private List<IVoucherSaveEnhancement> getVoucherSaveEnhancements() throws Throwable {
		String className = TypeConvertor.toString(
				getDocument().evaluate("Macro_GetVoucherSaveEnhancements()", "增强公式"));
		if (ERPStringUtil.isBlankOrStrNull(className)) {
			return null;
		}

		List<IVoucherSaveEnhancement> enhancements = new ArrayList<IVoucherSaveEnhancement>();

		for (String cName : ERPStringUtil.split(className, ",")) {
			if (ERPStringUtil.isBlankOrNull(cName))
				continue;

			cName = cName.trim();

			Object clsObj = null;

			try {
				clsObj = RttiUtil.instance(cName, this.getClass().getClassLoader());
			}
			// 忽略掉不能实例化的类名
			catch (Throwable t) {
				clsObj = null;
			}

			if (clsObj == null) {
				continue;
			}

			if (clsObj instanceof IVoucherSaveEnhancement) {
				enhancements.add((IVoucherSaveEnhancement) clsObj);
			}
		}

		return enhancements.size() == 0 ? null : enhancements;
	}

	/**
	 * Maps order category to its dictionary key; unknown categories give CostOrder.
	 */
	public String getOrderItemKey(String assignmentType) throws Throwable {
		if ("01".equalsIgnoreCase(assignmentType)) {
			return "CostOrder";
		} else if ("04".equalsIgnoreCase(assignmentType)) {
			return "CO_ProductionOrder__Dic";
		} else if ("06".equalsIgnoreCase(assignmentType)) {
			return "QM_QualityManagementOrder";
		} else if ("10".equalsIgnoreCase(assignmentType)) {
			return "PP_ProductionOrder__Dic";
		} else if ("20".equalsIgnoreCase(assignmentType)) {
			return "PS_Network";
		} else if ("30".equalsIgnoreCase(assignmentType)) {
			return "PM_MaintenanceOrder__Dic";
		}
		return "CostOrder";
	}

	/**
	 * @param DRCRIndicator
	 *            1:借方, -1:贷方
	 */
	public Long getPostingKeyID(String accountType, boolean isReverse, boolean isSpecialGL, int DRCRIndicator)
			throws Throwable {
		String code = getPostingKeyCode(accountType, isReverse, isSpecialGL, DRCRIndicator);
		if (ERPStringUtil.isBlankOrNull(code)) {
			return new Long(0);
		}

		return FI_PostingKey.loader(getMidContext()).loadByCode(code).getOID();
	}

	/**
	 * @param DRCRIndicator
	 *            1:借方, -1:贷方
	 */
	public String getPostingKeyCode(String accountType, boolean isReverse, boolean isSpecialGL, int DRCRIndicator)
			throws Throwable {
		if ("S".equalsIgnoreCase(accountType)) { // Posting Key
			return DRCRIndicator == +1 ? "40" : "50";
		}

		if ("D".equalsIgnoreCase(accountType)) { // Posting Key
			if (isSpecialGL) {
				return DRCRIndicator == +1 ? "09" : "19";
			} else if (isReverse) {
				return DRCRIndicator == +1 ? "05" : "15";
			} else {
				return DRCRIndicator == +1 ? "01" : "11";
			}
		}

		else if ("K".equalsIgnoreCase(accountType)) { // Posting Key
			if (isSpecialGL) {
				return DRCRIndicator == +1 ? "29" : "39";
			} else if (isReverse) {
				return DRCRIndicator == +1 ? "25" : "35";
			} else {
				return DRCRIndicator == +1 ? "21" : "31";
			}
		}

		else if ("M".equalsIgnoreCase(accountType)) { // Posting Key
			String msg = "暂不支持物料行项目，将忽略！";
			LogSvr.getInstance().info(msg);
			return null;
		}

		else if ("A".equalsIgnoreCase(accountType)) { // Posting Key
			return DRCRIndicator == +1 ? "70" : "75";
		}

		else { // as default case
			return DRCRIndicator == +1 ? "40" : "50";
		}
	}

	/**
	 * Asset Account ID
	 * 
	 * @param CompanyCodeID
	 * @param AssetClassID
	 * @return the acquisition account, or 0
	 * @throws Throwable
	 */
	public Long getAssetAccountID(Long CompanyCodeID, Long AssetClassID) throws Throwable {
		if (CompanyCodeID > 0L && AssetClassID > 0L) {
			Long GLAccountID = AccountDeterminateProcess.getAccountID_AssetAcquis(this, CompanyCodeID, AssetClassID);
			if (GLAccountID.longValue() <= 0L) {
				return 0L;
			}
			return GLAccountID.longValue();
		}
		return 0L;
	}

	/**
	 * Customer Invoice Term Of Payment ID
	 */
	public Long getCustomerInvoiceTermOfPaymentID(Long CompanyCodeID, Long CutomerID, Long BusinessPartnerTermOfPayment,
			String DRCRIndicator) throws Throwable {
		if (CompanyCodeID > 0L && CutomerID > 0L && BusinessPartnerTermOfPayment <= 0L) {
			String transKey = "AGD";
			int iDRCRIndicator = 1;
			if ("R".equalsIgnoreCase(DRCRIndicator)) {
				iDRCRIndicator = 1;
			} else {
				iDRCRIndicator = -1;
			}
			Long PostingKeyID = new AccountDeterminate(this.getMidContext()).getPostingKeyID_TransKey(transKey,
					iDRCRIndicator == +1);
			return getCustomerTermOfPaymentID(PostingKeyID, CompanyCodeID, CutomerID, BusinessPartnerTermOfPayment);
		}
		return 0L;
	}

	/**
	 * Vendor Invoice Term Of Payment ID
	 */
	public Long getVendorInvoiceTermOfPaymentID(Long CompanyCodeID, Long BusinessPartner,
			Long BusinessPartnerTermOfPayment, String DRCRIndicator) throws Throwable {
		if (CompanyCodeID > 0L && BusinessPartner > 0L && BusinessPartnerTermOfPayment <= 0L) {

			String transKey = "EGK";
			int iDRCRIndicator = -1;
			String fromKey = getDocument().getMetaForm().getKey();
			if ("FI_VendorInvoice".equalsIgnoreCase(fromKey) && !"R".equalsIgnoreCase(DRCRIndicator)) {
				iDRCRIndicator = 1;
			}
			if ("FI_ManualInvoice".equalsIgnoreCase(fromKey) && 1 != TypeConvertor.toInteger(DRCRIndicator).intValue()) {
				iDRCRIndicator = 1;
			}

			Long PostingKeyID = new AccountDeterminate(this.getMidContext()).getPostingKeyID_TransKey(transKey,
					iDRCRIndicator == +1);
			return getVendorTermOfPaymentID(PostingKeyID, CompanyCodeID, BusinessPartner,
					BusinessPartnerTermOfPayment);
		}
		return 0L;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void individualReverseDocument() throws Throwable{
		FI_IndividualReverseDocument individualReverseDocument = FI_IndividualReverseDocument.parseEntity(getMidContext());
		Long companyCodeID = individualReverseDocument.getCompanyCodeID();
		int fiscalYear = individualReverseDocument.getFiscalYear();
		String documentNumber = individualReverseDocument.getDocumentNumber();
		Long reversalReasonID = individualReverseDocument.getReversalReasonID();
		Long reversalDate = individualReverseDocument.getPostingDate();
		int fiscalPeriod = individualReverseDocument.getFiscalPeriod();

		if (reversalReasonID <= 0L) {
			throw new FIVoucherErrorInfo("冲销原因不能为空");
		}
		else if (fiscalYear <= 1900) {
			throw new FIVoucherErrorInfo("会计年度必须大于1900！");
		}
		else if ((fiscalPeriod < 0) || (fiscalPeriod > 16)) {
			throw new FIVoucherErrorInfo("会计期间不能小于0且必须小于16！");
		}
		else {

			Long originalVoucherID = getVoucherID(companyCodeID, new LedgerFormula(getMidContext()).getLeadingLedger(), fiscalYear, documentNumber);
			if (originalVoucherID <= 0L) {
				BK_CompanyCode company = BK_CompanyCode.load(getMidContext(), companyCodeID);
				throw new Exception("会计年度 " + fiscalYear + " 不存在会计凭证 " + documentNumber + " " + company.getCode());
			}
			FI_Voucher voucher = FI_Voucher.load(getMidContext(), originalVoucherID);
			if (voucher.getIsGenByBusiness() == 1) {
				throw new FIVoucherErrorInfo("该凭证不能使用此界面冲销！");
			}
			else if (voucher.getIsReversed() != 0) {
				throw new FIVoucherErrorInfo("该凭证已经冲销，不能再次冲销！");
			}
			else if (!StringUtil.isBlankOrNull(voucher.getCrossCpyCodeDocumentNumber())) {
				throw new FIVoucherErrorInfo("公司间凭证不能使用此功能冲销！");
			}
			else if (voucher.efi_voucherDtl_Entrys().size() == 0) {
				throw new FIVoucherErrorInfo("特殊凭证不可冲销");
			}
			FI_Voucher newVoucher = reverseDocument(voucher, reversalReasonID, reversalDate, fiscalPeriod);
			String newDocNumber = newVoucher.getDocumentNumber() ;
			if(!ERPStringUtil.isBlankOrNull(newDocNumber)){
				getMidContext().setParas("LastDocumentNumber", newDocNumber);
				getMidContext().setParas("LastDocumentID", newVoucher.getID());
			}
		}
	}

	public boolean checkIsAssetCard(FI_Voucher voucher) throws Throwable
	{
		List<EFI_VoucherDtl_Entry> dtlbillentrys = voucher.efi_voucherDtl_Entrys("AccountType", "A");
		if (dtlbillentrys != null && dtlbillentrys.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Looks in the given ledger first, then for a ledger-group voucher with that number; 0 when
	 * none.
	 */
	public Long getVoucherID(Long CompanyCodeID, Long ledgerID, int fiscalYear, String documentNumber)
			throws Throwable {
		Long voucherID = 0L;
		if (CompanyCodeID <= 0L)
			throw new Exception("公司代码不能为空");
		if (fiscalYear < 1900)
			throw new Exception("输入年份不正确");
		if (ERPStringUtil.isBlankOrNull(documentNumber))
			throw new Exception("凭证编号不能为空");
		if (ledgerID <= 0L)
			ledgerID = new LedgerFormula(getMidContext()).getLeadingLedger();
		EFI_VoucherHead voucherHead = EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(CompanyCodeID)
				.FiscalYear(fiscalYear).LedgerID(ledgerID).DocumentNumber(documentNumber).load();
		if (voucherHead == null)
			voucherHead = EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(CompanyCodeID).FiscalYear(fiscalYear)
					.DocumentNumber(documentNumber).IsLedgerGroupVoucher(1).load();
		if (voucherHead == null) {
			return voucherID;
		}
		voucherID = voucherHead.getOID();
		return voucherID;
	}

	/**
	 * 金税发票回写：由该业务单据明细（如销售开票明细）生成的财务凭证，参照号更新为增值税发票号；
	 * isCancel 为1时（发票作废）清空参照号
	 * @param srcBillDtlOID 业务单据明细OID
	 * @param taxInvoiceNumber 增值税发票号
	 * @param isCancel 0-写入发票号，1-清空
	 */
	public void updateStatusTextToTaxInvoiceNumber(Long srcBillDtlOID, String taxInvoiceNumber, int isCancel)
			throws Throwable {
		if (srcBillDtlOID <= 0L)
			return;
		List<EFI_VoucherDtl> voucherDtls = EFI_VoucherDtl.loader(getMidContext()).SrcOID(srcBillDtlOID).loadList();
		if (voucherDtls == null)
			return;
		// The ordered set keeps each voucher once even when several of its lines came from the
		// same source line.
		Set<Long> voucherIDs = new LinkedHashSet<Long>();
		for (EFI_VoucherDtl voucherDtl : voucherDtls) {
			voucherIDs.add(voucherDtl.getSOID());
		}
		for (Long voucherID : voucherIDs) {
			FI_Voucher voucher = FI_Voucher.load(getMidContext(), voucherID);
			voucher.setReferenceNumber(isCancel == 1 ? "" : taxInvoiceNumber);
			directSave(voucher);
		}
	}

	public FI_Voucher reverseDocument(FI_Voucher voucher, Long reversalReasonID, Long reversalDate, int fiscalPeriod)  throws Throwable {
		FI_Voucher newVoucher = null;

		newVoucher = reverseLedgerVouchers(voucher, reversalReasonID, reversalDate, fiscalPeriod, true);
		return newVoucher;
	}

	/**
	 * Reverses the voucher, then its copies in other ledgers. Each copy reversal takes the main
	 * reversal's document number, is linked to it and saved, and has its open items cleared when a
	 * reason is given.
	 */
	private FI_Voucher reverseLedgerVouchers(FI_Voucher voucher, Long reversalReasonID, Long reversalDate, int fiscalPeriod, boolean checkIsInClearing) throws Throwable {
		Long voucherID = voucher.getID();
		FI_Voucher newVoucher = createReversalVoucher(voucher, reversalReasonID, reversalDate, fiscalPeriod, true, checkIsInClearing);
		String docNumber = newVoucher.getDocumentNumber();
		List<EFI_LedgerVoucherRelation> relationList = EFI_LedgerVoucherRelation.loader(getMidContext()).SrcVoucherID(voucherID).TgtLedgerID("<>", voucher.getLedgerID()).loadList();
		if(relationList == null || relationList.size() == 0){
			return newVoucher;
		}
		for (EFI_LedgerVoucherRelation relation : relationList) {
			Long tgtVoucherID = relation.getTgtVoucherID();
			FI_Voucher tgtVoucher = FI_Voucher.load(getMidContext(), tgtVoucherID);
			if (!((tgtVoucher.getIsReversed() == 1) || (tgtVoucher.getIsReversalDocument()==1)) || (hasClearedDtl(tgtVoucherID))) {
				FI_Voucher newTgtVoucher = createReversalVoucher(tgtVoucher, reversalReasonID, reversalDate, fiscalPeriod, false, checkIsInClearing);
				newTgtVoucher.setDocumentNumber(docNumber);
				saveLedgerVoucherRelation(newVoucher, newTgtVoucher);//保存到关系表
				save(newTgtVoucher, "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
				if (reversalReasonID > 0L) {
					clearOpenItems(newTgtVoucher, tgtVoucherID);
				}
			}
		}
		return newVoucher;
	}

	/**
	 * 关系表保存
	 * @param voucher
	 * @param newVoucher
	 * @throws Throwable
	 */
	public void saveLedgerVoucherRelation(FI_Voucher voucher, FI_Voucher newVoucher) throws Throwable {
		if ((voucher == null) || (newVoucher == null)) {
			return;
		}
		FI_LedgerVoucherRelation billRelation = newBillEntity(FI_LedgerVoucherRelation.class, false);
		EFI_LedgerVoucherRelation relation = billRelation.efi_ledgerVoucherRelation();

		relation.setClientID(getMidContext().getClientID());
		relation.setSrcLedgerID(voucher.getLedgerID());
		relation.setSrcVoucherID(voucher.getID());
		relation.setTgtLedgerID(newVoucher.getLedgerID());
		relation.setTgtVoucherID(newVoucher.getID());
		

		save(billRelation);
	}

	public FI_Voucher reverseSingleLedgerDocument(FI_Voucher voucher, Long reversalReasonID, Long reversalDate, int fiscalPeriod, boolean save)throws Throwable{
		return createReversalVoucher(voucher, reversalReasonID, reversalDate, fiscalPeriod, save, true);
	}

	/**
	 * Builds a posted reversal from a clone. Negative posting negates all amounts; otherwise each
	 * key is swapped for its reversal key and the direction flipped, so a debit 100 becomes a
	 * credit 100. With a reason the original is marked reversed, its open items are cleared
	 * against the reversal, and a clearing history it produced is reset.
	 */
	private FI_Voucher createReversalVoucher(FI_Voucher voucher, Long reversalReasonID, Long reversalDate, int fiscalPeriod, boolean save, boolean checkIsInClearing) throws Throwable {
		if (voucher.efi_voucherHead().isAddnew()) {
			throw new FIVoucherErrorInfo("冲销不能在凭证新增状态下进行，请联系开发");
		}
		if (voucher.efi_voucherHead().getStatus() < 3) {
			throw new FIVoucherErrorInfo("凭证 " + voucher.getDocumentNumber() + " 未记账，无需冲销！");
		}
		if (checkIsInClearing) {
			checkIsInClearing(voucher, true);
		}
		
		// Without a reversal date the original posting date is used.
		Long postingDate = reversalDate > 0L ? reversalDate : voucher.getPostingDate();
		boolean isNegativePosting = true;
		boolean alternateDocDate = true;
		if (reversalReasonID > 0L) {
			EFI_ReversalReason reversalReason = EFI_ReversalReason.load(getMidContext(), reversalReasonID);
			isNegativePosting = (reversalReason.getIsNegativePosting() != 0);
			alternateDocDate = (reversalReason.getIsAlternativePostingDate() != 0);
			checkReversalPostingDate(voucher, reversalReasonID, postingDate);
		}
		Long originalVoucherID = voucher.getID();

		Long nowDate = ERPDateUtil.getNowDateLong();
		Long userID = getUserID();

		FI_Voucher newVoucher = cloneBill(voucher, null);
		newVoucher.setNotRunValueChanged();
		newVoucher.setDocumentNumber(null);
		newVoucher.setTypeNumber(-1);
		newVoucher.setTotalNumber(-1);
		newVoucher.setStatus(3);
		newVoucher.setCrossCpyCodeDocumentNumber("");
		newVoucher.setIsLedgerGroupVoucher(voucher.getIsLedgerGroupVoucher());
		newVoucher.setCreateDate(nowDate);
		newVoucher.setModifyDate(nowDate);
		newVoucher.setCheckDate(nowDate);
		newVoucher.setAuditDate(nowDate);
		newVoucher.setCheckerID(userID);
		newVoucher.setAuditorID(userID);
		if (reversalReasonID > 0L) {
			newVoucher.setIsReversalDocument(1);
			newVoucher.setReversalReasonID(reversalReasonID);
			newVoucher.setReversalDocumentSOID(originalVoucherID);
			newVoucher.setCopiedVoucherID(0L);
		}
		// The reversal falls into the period of its own date only when the reason allows an
		// alternative date; otherwise it keeps the original period.
		if ((alternateDocDate) && (reversalDate > 0L)) {
			PeriodFormula periodFormula = new PeriodFormula(getMidContext());
			Long revCompanyCodeID = voucher.getCompanyCodeID();
			BK_CompanyCode company = BK_CompanyCode.load(getMidContext(), revCompanyCodeID);
			int revFiscalPeriod = periodFormula.getPeriodByDate(company.getPeriodTypeID(), postingDate);
			int revFiscalYear = periodFormula.getYearByDate(company.getPeriodTypeID(), postingDate);
			newVoucher.setPostingDate(postingDate);
			newVoucher.setFiscalPeriod(revFiscalPeriod);
			newVoucher.setFiscalYear(revFiscalYear);
			newVoucher.setFiscalYearPeriod(revFiscalYear * 1000 + revFiscalPeriod);
		}
		else {
			newVoucher.setFiscalYear(voucher.getFiscalYear());
			newVoucher.setFiscalPeriod(voucher.getFiscalPeriod());
			newVoucher.setFiscalYearPeriod(voucher.getFiscalYearPeriod());
		}

		for (EFI_VoucherDtl_Entry dtlentry : newVoucher.efi_voucherDtl_Entrys()) {
			if (isNegativePosting) {
				BigDecimal money = dtlentry.getMoney().negate();
				BigDecimal singleLocalMoney = dtlentry.getFirstLocalCurrencyMoney().negate();
				BigDecimal doubleLocalMoney = dtlentry.getSecondLocalCurrencyMoney().negate();
				BigDecimal threeLocalMoney = dtlentry.getThirdLocalCurrencyMoney().negate();

				dtlentry.setMoney(money);
				dtlentry.setFirstLocalCurrencyMoney(singleLocalMoney);
				dtlentry.setSecondLocalCurrencyMoney(doubleLocalMoney);
				dtlentry.setThirdLocalCurrencyMoney(threeLocalMoney);
			}
			else {
				int direction = dtlentry.getDirection();
				EFI_PostingKey postingKey = EFI_PostingKey.load(getMidContext(), dtlentry.getPostingKeyID());

				Long rePostingKeyID = postingKey.getReversalPostingKeyID();
				if (rePostingKeyID <= 0L) {
					throw new FIVoucherErrorInfo("过账码 " + postingKey.getCode() + " " + postingKey.getName() + "未设置冲销过账码");
				}
				dtlentry.setPostingKeyID(rePostingKeyID);
				dtlentry.setDirection(direction * -1);
			}
		}
		if (save) {
			save(newVoucher, "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
		}
		if ((save) && (reversalReasonID > 0L)) {
			clearOpenItems(newVoucher, voucher.getOID());
		}
		if (reversalReasonID > 0L) {
			voucher.setIsReversed(1);
			voucher.setReversalReasonID(reversalReasonID);
			voucher.setReversalDocumentSOID(newVoucher.getID());
			voucher.setReversalReasonID(reversalReasonID);
			save(voucher, "com.vellelia.erp.function.DocumentFunction.SaveObject()");
			
			FI_VoucherClearHistory fi_VoucherClearHistory = FI_VoucherClearHistory.loader(getMidContext())
					.Dtl_ClearingVoucherSOID(voucher.getID())
					.ClearHistoryStatus(0)
					.load();
			
			// If the original was itself a clearing voucher, its active history is marked reset
			// and every cleared item it touched is reopened.
			if (fi_VoucherClearHistory != null) {
				fi_VoucherClearHistory.setClearHistoryStatus(1);
				VoucherResetFormula voucherResetFormula = new VoucherResetFormula(getMidContext());
				List<EFI_VoucherClearHistoryDtl> clearHistoryDtls = fi_VoucherClearHistory.efi_voucherClearHistoryDtls();
				for (EFI_VoucherClearHistoryDtl clearHistoryDtl : clearHistoryDtls) {
					voucherResetFormula.resetByHistoryDtl(clearHistoryDtl);
				}
				save(fi_VoucherClearHistory);
				voucherResetFormula.resetOpenItemVoucherDtl(fi_VoucherClearHistory);
			}
		}
		new BlankBillFormula(getMidContext()).resetDraftStatus(voucher.getID());
		return newVoucher;
	}

	// Clears the open items of the original voucher against those of its reversal, pairing lines by position.
	private void clearOpenItems(FI_Voucher newVoucher, Long voucherID) throws Throwable {
		// Pairs open-item lines of both vouchers by position, so both lists must have equal
		// lengths. Each pair is marked cleared, and the head clearing money is the sum of money
		// times direction.
		List<EFI_VoucherDtl> newDtls = EFI_VoucherDtl.loader(getMidContext()).SOID(newVoucher.getID()).IsOpenItemManagement(1).loadList();
		List<EFI_VoucherDtl> dtls = EFI_VoucherDtl.loader(getMidContext()).SOID(voucherID).IsOpenItemManagement(1).loadList();
		
		AbstractVoucherClear clear = new StandardClear(_context);
		
		FI_VoucherClearHistory voucherClearHistory = newBillEntity(
				FI_VoucherClearHistory.class);
		voucherClearHistory.setClientID(getMidContext().getClientID());
		voucherClearHistory.setCompanyCodeID(newVoucher.getCompanyCodeID());
		voucherClearHistory.setLedgerID(newVoucher.getLedgerID());
		
		voucherClearHistory.setClearOperatorID(getMidContext().getEnv().getUserID());
		voucherClearHistory.setClearDate(newVoucher.getPostingDate());
		voucherClearHistory.setClearFiscalYear(newVoucher.getFiscalYear());
		voucherClearHistory.setClearFiscalPeriod(newVoucher.getFiscalPeriod());
		
		voucherClearHistory.setClearTime(ERPDateUtil.getNowTime());
		voucherClearHistory.setClearingCurrencyID(newVoucher.getCurrencyID());
		
		voucherClearHistory.setClearingVoucherSOID(newVoucher.getOID());
		clear.setVoucherClearHistory(voucherClearHistory);
		int i = 0;
		BigDecimal sum = BigDecimal.ZERO;
		if ((dtls != null) && (dtls.size() > 0)) {
			for (EFI_VoucherDtl dtl : dtls) {
				Long newDtlSOID = newDtls.get(i).getSOID();
				Long newDtlOID = newDtls.get(i).getOID();

				BigDecimal dtlMoney = dtl.getMoney();
				sum = sum.add(dtlMoney.multiply(TypeConvertor.toBigDecimal(dtl.getDirection())));
				EFI_VoucherClearHistoryDtl clearHistoryDtl = clear.addClearHistoryDtl(1, dtl, dtlMoney, false);
				clearHistoryDtl.setClearingEntryBillDtlID(newDtls.get(i).getEntryBillDtlID());
				clearHistoryDtl.setClearingVoucherSOID(newDtlSOID);
				clearHistoryDtl.setClearingBillDtlID(newDtlOID);

				dtl.setClearingStatus(3);
				dtl.setClearingDate(newVoucher.getPostingDate());
				dtl.setClearingTime(ERPDateUtil.getNowTime());
				dtl.setClearingFiscalYear(newVoucher.getFiscalYear());
				dtl.setClearingFiscalPeriod(newVoucher.getFiscalPeriod());
				dtl.setClearingVoucherDtlOID(newDtlOID);
				dtl.setClearingVoucherSOID(newDtlSOID);

				newDtls.get(i).setClearingStatus(3);
				newDtls.get(i).setClearingDate(newVoucher.getPostingDate());
				newDtls.get(i).setClearingTime(ERPDateUtil.getNowTime());
				newDtls.get(i).setClearingFiscalYear(newVoucher.getFiscalYear());
				newDtls.get(i).setClearingFiscalPeriod(newVoucher.getFiscalPeriod());
				newDtls.get(i).setClearingVoucherDtlOID(newDtlOID);
				newDtls.get(i).setClearingVoucherSOID(newDtlSOID);
				
				i++;
			}
			voucherClearHistory.setHeadClearingMoney(sum);
			save(newDtls);
			save(dtls);
			save(voucherClearHistory);
			clear.clearingVoucherDtl_OpenItem(voucherClearHistory);
		}
	}

	/**
	 * 判断是否可以被冲销
	 * @param fi_vourcher
	 * @param isThrow
	 * @return
	 * @throws Throwable
	 */
	public boolean checkIsInClearing(FI_Voucher fi_vourcher, boolean isThrow) throws Throwable {
		EFI_VoucherHead head = fi_vourcher.efi_voucherHead();
		if(head.isAddnew()) {
			return false;
		}
		
		String sdocno = fi_vourcher.getDocumentNumber();
		Long oid = head.getOID();
		
		if(hasClearedDtl(oid)) {
			if(isThrow) {
				throw new Exception("财务凭证 " + sdocno + " 含有已结算项目，无法冲销,请用重置已结清项目先清账");
			}
			return true;
		}
		
		if (hasBankContraDtl(oid)) {
			if(isThrow) {
				throw new Exception("财务凭证 " + sdocno + " 含有银行对账项目，无法冲销");
			}
			return true;
		}
		
		// 检查是否出现在自动付款对账中，如果已结算则不能冲销
		List<EFI_PaymentAdviceDtl> listPaymentAdviceDtl = EFI_PaymentAdviceDtl.loader(getMidContext()).PayingVoucherID(oid).loadList();
		if (listPaymentAdviceDtl != null && listPaymentAdviceDtl.size() > 0) {
			for(EFI_PaymentAdviceDtl dtl : listPaymentAdviceDtl) {
				EFI_PaymentAdviceHead paymentAdviceHead = EFI_PaymentAdviceHead.load(getMidContext(), dtl.getSOID());
				if(paymentAdviceHead.getPaymentAdviceStatus() == 2) {
					Long runDate = paymentAdviceHead.getRunDate();
					String runId = paymentAdviceHead.getRunID();
					EFI_AutoPayParameterHead autoPayParaHead = EFI_AutoPayParameterHead.loader(getMidContext()).RunDate(runDate).RunID(runId).loadNotNull();
					// 如果建议创建已完成但凭证未开始创建则不能更改
					int isCarryOut = autoPayParaHead.getIsProposalRunCarriedOut();
					int isCreate = autoPayParaHead.getIsVoucherCreationStarted();
					if(isCarryOut != 0 && isCreate == 0) {
						if(isThrow) {
							throw new Exception("财务凭证 " + sdocno + " 被自动付款 " + runDate + "/" + runId + " 锁定，无法冲销");
						}
						return true;
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * 检查过账日期范围
	 * @param vourcher
	 * @param reversalreflexid
	 * @param newpostdate
	 * @throws Throwable
	 */
	private void checkReversalPostingDate(FI_Voucher vourcher, Long reversalreflexid, Long newpostdate) throws Throwable {
		if(reversalreflexid <= 0) {
			return;
		}
		
		EFI_ReversalReason reversalreflex = EFI_ReversalReason.load(getMidContext(), reversalreflexid);
		boolean canChange = reversalreflex.getIsAlternativePostingDate() != 0 ? true: false;
		Long oldpostdate = vourcher.getPostingDate();
		
		if(!canChange && !newpostdate.equals(oldpostdate)) {
			throw new FIVoucherErrorInfo("冲销原因 " + reversalreflex.getCode() +" 仅允许过账日期 " + oldpostdate);
		}
		 
		if(newpostdate < oldpostdate) {
			throw new FIVoucherErrorInfo("过账日期 不能小于 " + oldpostdate);
		}
	}

	public BigDecimal getUnclearingMoney(Long exchangeRateTypeID, Long exchangeTgtCurrencyID, Long exchangeDate, 
			EFI_VoucherDtl dtl) throws Throwable {		
		return getUnclearingMoney(exchangeRateTypeID, exchangeTgtCurrencyID, exchangeDate, BigDecimal.ZERO, dtl);
	}

	/**
	 * 根据传入的兑换日期，汇率类型，币别    获取未清金额
	 * @param exchangeRateTypeID
	 * @param exchangeTgtCurrencyID
	 * @param exchangeDate
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getUnclearingMoney(Long exchangeRateTypeID, Long exchangeTgtCurrencyID, Long exchangeDate, BigDecimal targetFixExchangeRate,
			EFI_VoucherDtl dtl) throws Throwable {		
		if(dtl.getIsOpenItemManagement() == 0 || dtl.getClearingStatus() == 3) { 
			return BigDecimal.ZERO;
		}
		
		Long voucherHeadID = dtl.getSOID();
		EFI_VoucherHead voucherHeadInfo =  EFI_VoucherHead.load(getMidContext(), voucherHeadID);
		if(voucherHeadInfo.getIsReversed() != 0 || voucherHeadInfo.getIsReversalDocument() != 0) { // 已冲销或者冲销凭证
			return BigDecimal.ZERO;
		}
		
		// 凭证付款 是否是主账簿下的
		if(!voucherHeadInfo.getLedgerID().equals(new LedgerFormula(getMidContext()).getLeadingLedger())) {
			return BigDecimal.ZERO;
		}
		
		if(exchangeTgtCurrencyID <= 0) {
			exchangeTgtCurrencyID = dtl.getItemCurrencyID();
		}
		
		if(exchangeRateTypeID == null || exchangeRateTypeID <= 0) { // 未传取默认
			exchangeRateTypeID = BK_ExchangeRateType.loader(getMidContext()).Code("M").loadNotNull().getOID();
		}
		
		ExchangeRateFormula exchangeRateFormula = new ExchangeRateFormula(this);
		
		BigDecimal disclearingMoney = BigDecimal.ZERO;
		// 凭证行清账的是本位币, 取清账项目下所有清账行
		if(dtl.getReferenceBillDtlID() <= 0) {
			Long voucherHeadOID = voucherHeadID;
			Long voucherDtlOID = dtl.getOID();
			List<EFI_VoucherDtl> listDtls = EFI_VoucherDtl.loader(getMidContext()).
					ReferenceBillID(voucherHeadOID).
					ReferenceBillDtlID(voucherDtlOID).
					ReferenceType("Z").
					ClearingStatus(1).loadList();
			if(listDtls != null && listDtls.size() > 0) {
				for(EFI_VoucherDtl clearDtl : listDtls) {
					Long clearVoucherHeadID = clearDtl.getSOID();
					EFI_VoucherHead clearVoucherHeadInfo =  EFI_VoucherHead.load(getMidContext(), clearVoucherHeadID);
					if(clearVoucherHeadInfo.getIsReversed() != 0 || clearVoucherHeadInfo.getIsReversalDocument() != 0) { // 已冲销或者冲销凭证
						continue;
					}
					disclearingMoney = disclearingMoney.add(getUnclearingMoney(exchangeRateTypeID, exchangeTgtCurrencyID, exchangeDate, targetFixExchangeRate, clearDtl));
				}
			}
		}	
		
		Long fromCurrencyID = dtl.getItemFirstLocalCurrencyID(); // 原币 （取单据币种 或者取其本位币）
		Long keyCurrencyID = dtl.getItemCurrencyID();
		// Status 1 lines use their full amount, partly cleared ones their remaining amount.
		BigDecimal keyMoney = dtl.getClearingStatus() == 1 ? dtl.getMoney() : dtl.getLeftMoney();
		if(exchangeTgtCurrencyID.equals(keyCurrencyID)) {
			return keyMoney.subtract(disclearingMoney);
		}else {
			BigDecimal exchangeRate = exchangeRateFormula.getExchangeRate(exchangeRateTypeID, keyCurrencyID, fromCurrencyID, exchangeDate);
			if(BigDecimal.ZERO.compareTo(targetFixExchangeRate) == 0) {
				targetFixExchangeRate = exchangeRateFormula.getExchangeRate(exchangeRateTypeID, exchangeTgtCurrencyID, fromCurrencyID, exchangeDate);
			}
			keyMoney = keyMoney.multiply(exchangeRate).setScale(2, BigDecimal.ROUND_HALF_UP);
			keyMoney = (keyMoney.divide(targetFixExchangeRate,2, BigDecimal.ROUND_HALF_UP)).subtract(disclearingMoney);
		}
		
		return keyMoney;
	}

	public String getVoucherKeyByDocumentNumber(String documentNumber, Long LedgerID) throws Throwable {
		
		// BillVestKey names the voucher's form; blank means FI_Voucher.
		EFI_VoucherHead voucherHead = EFI_VoucherHead.loader(getMidContext()).DocumentNumber(documentNumber).LedgerID(LedgerID).loadNotNull();
		if(voucherHead.getBillVestKey()==null||"".equalsIgnoreCase(voucherHead.getBillVestKey())) 
		{
			return "FI_Voucher";
		}
		else
		{
			return voucherHead.getBillVestKey();	
		}
	}

	public String getvoucherKeyByBillID(Long billID) throws Throwable {
		
		EFI_VoucherHead voucherHead = EFI_VoucherHead.load(getMidContext(),billID);
		if(voucherHead.getBillVestKey()==null || "".equalsIgnoreCase(voucherHead.getBillVestKey())) 
		{
			return "FI_Voucher";
		}
		else
		{
			return voucherHead.getBillVestKey();	
		}
	}

	//检查凭证编号连续性，如果不连续，会返回缺失的编号
	public String CheckNumber(Long CompanyCodeID,int FiscalYear,int FiscalPeriod)throws Throwable
	{
		List<EFI_VoucherHead> headList;
		String stypenum = "";
		String stotalnum = "";
		int inot1typenum=0,inot1totalnum=0;
		Long CurrentTypeID=0L;
		int CurrentTypeNumber,CurrentTotalNumber;
		
		BK_CompanyCode companyCode = BK_CompanyCode.loader(getMidContext()).SOID(CompanyCodeID).load();
		List<EFI_LedgerDtl> ledgerList = EFI_LedgerDtl.loader(getMidContext()).CompanyCodeID(CompanyCodeID).loadList();
		if(ledgerList== null)
		{
			return "";
		}
		for (EFI_LedgerDtl ledgerDtl : ledgerList){
			EFI_Ledger ledger = EFI_Ledger.loader(getMidContext()).SOID(ledgerDtl.getSOID()).load();
			List<BK_VoucherType> typeList = BK_VoucherType.loader(getMidContext()).loadList();
			
			stypenum=stypenum+"}&char(10)&{"+ companyCode.getCode()+" "+companyCode.getName()+" "+ledger.getCode()+" "+ledger.getName()+"中缺失编号:";
			stotalnum=stotalnum+"}&char(10)&{"+ companyCode.getCode()+" "+companyCode.getName()+" "+ledger.getCode()+" "+ledger.getName()+"中缺失总号:";

			if(typeList== null)
			{
				return "";
			}
			CurrentTypeID=0L;
			for (BK_VoucherType type : typeList)
			{
				CurrentTypeNumber=0;
				
				headList=EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(CompanyCodeID).LedgerID(ledgerDtl.getSOID()).VoucherTypeID(type.getSOID()).FiscalYear(FiscalYear).FiscalPeriod(FiscalPeriod).orderBy("TypeNumber").loadList();
				if(headList!= null)
				{
					for (EFI_VoucherHead head : headList)
					{
						//先统计typenumber
						if (head.getTypeNumber()-CurrentTypeNumber>1)
						{
							for(int i=CurrentTypeNumber+1;i<head.getTypeNumber();i++)
							{	
								//如果之前之前不是这个类型
								if(!CurrentTypeID.equals(head.getVoucherTypeID()))
								{
									//当前是新的类型了，才显示出类型和名字
									stypenum=stypenum+type.getCode()+type.getName()+":";
								}
									
								stypenum=stypenum +i+",";
								inot1typenum++;
								CurrentTypeID=type.getSOID();
							}
						}
						CurrentTypeNumber=head.getTypeNumber();
					}
				}
			}		
			headList=EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(CompanyCodeID).LedgerID(ledgerDtl.getSOID()).FiscalYear(FiscalYear).FiscalPeriod(FiscalPeriod).orderBy("TotalNumber").loadList();
			if(headList!= null)
			{	
				CurrentTotalNumber=0;
				for (EFI_VoucherHead head : headList)
				{
					//再统计totalnumber
					if (head.getTotalNumber()-CurrentTotalNumber>1)
					{
						for(int i=CurrentTotalNumber+1;i<head.getTotalNumber();i++)
						{
							
							stotalnum=stotalnum +i+",";
							inot1totalnum++;
						}
					}
					CurrentTotalNumber=head.getTotalNumber();
				}
			}
			//endof ledger
		}		
		if(inot1typenum>0||inot1totalnum>0)
		{		
			return stypenum+stotalnum;
		}
		else
		{
			return "无缺失";
		}

	}

	//凭证编号连续性，重排编号
		public void ChangeNumber(Long CompanyCodeID,int FiscalYear,int FiscalPeriod)throws Throwable
		{
			List<EFI_VoucherHead> headList;
			int CurrentTypeNumber;
			
			List<EFI_LedgerDtl> ledgerList = EFI_LedgerDtl.loader(getMidContext()).CompanyCodeID(CompanyCodeID).loadList();
			if(ledgerList== null)
			{
				return;
			}
			for (EFI_LedgerDtl ledgerDtl : ledgerList){
				List<BK_VoucherType> typeList = BK_VoucherType.loader(getMidContext()).loadList();
				if(typeList== null)
				{
					return;
				}
				boolean neednewtotalnum=false;
				for (BK_VoucherType type : typeList)
				{
					CurrentTypeNumber=0;
					boolean neednewtypenum=false;
					headList=EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(CompanyCodeID).LedgerID(ledgerDtl.getSOID()).VoucherTypeID(type.getSOID()).FiscalYear(FiscalYear).FiscalPeriod(FiscalPeriod).orderBy("TypeNumber").loadList();
					if(headList!= null)
					{
						for (EFI_VoucherHead head : headList)
						{
							//先统计typenumber是否连续
							if (head.getTypeNumber()-CurrentTypeNumber!=1)
							{
								neednewtypenum=true;
								neednewtotalnum=true;//总号要连续的话，编号肯定也要连续
								break;
							}
							CurrentTypeNumber++;
						}
					}
					
					if(neednewtypenum)//如果类型号需要重新编制
					{
						int newTypenumber = 1;
						//按照凭证编号重新排好序
						headList=EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(CompanyCodeID).LedgerID(ledgerDtl.getSOID()).VoucherTypeID(type.getSOID()).FiscalYear(FiscalYear).FiscalPeriod(FiscalPeriod).orderBy("DocumentNumber").loadList();
						for (EFI_VoucherHead head : headList)
						{
							head.setTypeNumber(newTypenumber);
							newTypenumber++;
						}
						//保存list
						if(headList!= null)
						{
							save(headList);
						}
						if (RedisUtils.isUseRedis()) {
							// The key joins FiscalYear*1000 and FiscalPeriod as text: year 2024,
							// period 3 gives "20240003". The cached value is the last used number:
							// three vouchers renumbered 1..3 store 3.
							String key = CompanyCodeID + ":" + ledgerDtl.getSOID() + ":" + (FiscalYear*1000 + FiscalPeriod) + ":" + type.getSOID();
							CacheFactory.getInstance().createCache(CACHE_NAME).put(key, newTypenumber - 1);
						}
					}
					
				}		
				if(neednewtotalnum)
				{
					headList=EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(CompanyCodeID).LedgerID(ledgerDtl.getSOID()).FiscalYear(FiscalYear).FiscalPeriod(FiscalPeriod).orderBy("DocumentNumber").loadList();
					
					int newTotalnumber=1;
					for (EFI_VoucherHead head : headList)
					{
						head.setTotalNumber(newTotalnumber);
						newTotalnumber++;
					}
					if(headList!= null)
					{	
						save(headList);	
					}
					if (RedisUtils.isUseRedis()) {
						String key = CompanyCodeID + ":" + ledgerDtl.getSOID() + ":" + (FiscalYear*1000 + FiscalPeriod);
						CacheFactory.getInstance().createCache(CACHE_NAME).put(key, newTotalnumber - 1);
					}
				}
			}		
		}

	/**
	 * Opens the source documents integrated into the voucher: one directly, several through a list
	 * form, none does nothing.
	 */
	public void openSrcBillByVoucherID(Long billID) throws Throwable{
		if (billID <= 0) {
			return;
		}
		DataTable srcInfoDt = getMidContext().getPrepareResultSet("Table0_FI_VoucherSrcBills", "select distinct TgtBillID,SrcBillKey,SrcSOID,SrcBillNo from EFI_IntegrationRelation where (SrcBillKey<>'' or SrcBillKey is not null) and SrcSOID>0 and TgtBillKey='FI_Voucher' and TgtBillID= ?", billID);
		if (srcInfoDt == null || srcInfoDt.size() == 0) {
			return;
		}		
		Set<Integer> existedRowSet = new HashSet<Integer>();
		int rowCount  = srcInfoDt.size();
		for (int row = 0; row < rowCount; row++) {
			String srcBillKey = srcInfoDt.getString(row, "SrcBillKey");
			Long srcBillID = srcInfoDt.getLong(row, "SrcSOID");
			if(canOpenSrcBill(srcBillKey, srcBillID)){
				existedRowSet.add(row);
			}
		}
		int existedRows = existedRowSet.size();
		if (existedRows == 0) {
			return;
		}
		else if (existedRows == 1) {// 存在且唯一的处理
			int row = existedRowSet.iterator().next();
			openSrcBill(srcInfoDt.getString(row, "SrcBillKey"), srcInfoDt.getLong(row, "SrcSOID"));
		}else {
			String rowKeyStr = "FI_VoucherSrcBills";
			JSONObject jsonObj = new JSONObject();		
			RichDocument sourcedoc = MidContextTool.newDocument(getMidContext(), rowKeyStr);			
			sourcedoc.setDataTable("Table0_FI_VoucherSrcBills", srcInfoDt);		
			jsonObj.put("formKey", rowKeyStr);
			jsonObj.put("doc", sourcedoc.toJSON());
			this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObj));
		}		
	}

	/**
	 * Only documents with an ID and a form that has a main form key can be opened.
	 */
	private boolean canOpenSrcBill(String billKey, Long billID) throws Throwable {
		if(ERPStringUtil.isBlankOrNull(billKey)|| billID<=0){
			return false;
		}		
		String mainForm = getMidContext().getMetaFactory().getMetaForm(billKey).getMainFormKey();
		if (ERPStringUtil.isBlankOrNull(mainForm))
			return false;
		return true;		
	}

	public void openSrcBill(String billKey, Long billID) throws Throwable {
		if( !canOpenSrcBill(billKey, billID)) {
			return;
		}

		String rowKeyStr = billKey;
		Long rowID = billID;

		RichDocument doc = MidContextTool.loadObjectByID(getMidContext(), rowKeyStr, rowID);
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("formKey", rowKeyStr);
		jsonObj.put("doc", doc.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObj));
	}

	/*
	 * 凭证显示状态 
	 */
	public int getVoucherDisplayStyle() throws Throwable
	{	// 2, 模拟(未保存）
		Object paraObject = getMidContext().getParas("Style");
		if(StringUtil.isBlankOrNull(paraObject)) {
			// 来源2, 缺省
			EFI_VoucherDisplayStyle voucherStyle = EFI_VoucherDisplayStyle.loader(getMidContext()).load();
			if(voucherStyle!= null)
			{
				if(voucherStyle.getIsCommon() == 0) {
					return 2;
				}else {
					return 0;
				}
			}
			return 0;
		}else {
			// 来源1获取已设定的凭证模式
			return TypeConvertor.toInteger(paraObject);
		}
	}

	/**
	 * True when the Model parameter is NewBill; without parameter the setting decides, and true
	 * when there is none.
	 */
	public boolean isContinueNew() throws Throwable
	{	
		Object paraObject = getMidContext().getParas("Model");
		if(StringUtil.isBlankOrNull(paraObject)) { // 来源2,默认
			EFI_VoucherDisplayStyle voucherStyle = EFI_VoucherDisplayStyle.loader(getMidContext()).load();
			if(voucherStyle != null)
			{
				if(voucherStyle.getIsContinueNew() == 0) {
					return false;
				}
			}
			return true;
		}else // 来源1, 设定模式
		{
			return "NewBill".equals(paraObject);
		}
	}

	/*
	 * 获取单个项目的某种字段的数值, 无法获取时返回负数标记
	 */
	public Object getOneDtlField(String oids, String fieldKey) throws Throwable
	{
		if(ERPStringUtil.isBlankOrNull(oids)) {
			return -1L;
		}
		Long oneDtlOID = 0L;
		String[] oidsArray = ERPStringUtil.split(oids, ",");
		if(oidsArray.length != 1) {
			return -2L;
		}else {
			oneDtlOID = TypeConvertor.toLong(oidsArray[0]);
			FI_ActualVoucher voucher = FI_ActualVoucher.loader(_context).ID(oneDtlOID).load();
			if(voucher == null || ERPStringUtil.isBlankOrNull(fieldKey)) {
				return -3L;
			}else {
				Object value = voucher.getValue(fieldKey);
				if(value == null) {
					return -3L;
				}else {
					return value;
				}
			}
		}
	}

	/**
	 * 财务凭证冲销，获取凭证的公司代码和会计年度
	 * */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
 	public void getVoucherArgs() throws Throwable
	{
		//FI_IndividualReverseDocument
		RichDocument richDocument = getDocument();
		//拿到原始单据KEY
		String billKey = ERPMetaFormUtil.getSourceKey(getDocument().getMetaForm());
		//如果是FI_IndividualReverseDocument后续是取单据上凭证的公司代码和年度，如果不是这里无需加载
		if(!"FI_IndividualReverseDocument".equals(billKey)){
			return;
		}		
		//取出单据表头 凭证编号
		String documentnumber = (String) richDocument.getHeadFieldValue("DocumentNumber");
		List<EFI_VoucherHead> head = EFI_VoucherHead.loader(getMidContext()).DocumentNumber(documentnumber).loadList();
		Long companycodeid = 0L;
		int fiscalyear = 0;
		if(head != null && head.size() > 0) {
			companycodeid = head.get(0).getCompanyCodeID();
			fiscalyear = head.get(0).getFiscalYear();
		}
		//校验凭证编号对应值是否存在，不存在抛出异常
		if(companycodeid <= 0 || fiscalyear <= 0){
			throw new FIVoucherErrorInfo("凭证编号不存在，请重新输入！");
		}else{
			richDocument.setHeadFieldValue("CompanyCodeID",companycodeid);
			richDocument.setHeadFieldValue("FiscalYear",fiscalyear);
		}
	}

	/*
	 * 获取凭证结算 状态
	 */
	
	public int getVoucherClearStatus(Long dtlOID) throws Throwable
	{
		int overKey;
		
		// 仿真处理
		if(dtlOID <= 0) {
			return 1;
		}
		
		if(RichDocumentDefaultCmd.getThreadLocalData("SimulateDocumentMap")!=null) {
			return 1;
		}
		
		EFI_VoucherDtl voucherDtl = EFI_VoucherDtl.load(getMidContext(), dtlOID);
		
		overKey = voucherDtl.getClearingStatus();
		
		return overKey;
	}

	/**
	 *  返回某个 公司代码下账薄下的某年下的某个财务凭证 的总号
	 * @param companycodeid
	 * @param ledgerid
	 * @param fiscalyear
	 * @param documentnumber
	 * @return
	 * @throws Throwable
	 */
	public int getVoucherTotalNumberbyDocumentNumber(Long companycodeid,Long ledgerid,int fiscalyear,String documentnumber) throws Throwable
	{
		
		int maxnum = 0;
		if(companycodeid > 0 && ledgerid > 0 && fiscalyear > 0 && documentnumber.length() != 0) {
			EFI_VoucherHead voucherhead = EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(companycodeid).LedgerID(ledgerid).FiscalYear(fiscalyear).DocumentNumber(documentnumber).load();
			if(voucherhead == null) {
				return 0;
			}
			maxnum = voucherhead.getTotalNumber();
		}
		
		
		return maxnum;
	}

}
