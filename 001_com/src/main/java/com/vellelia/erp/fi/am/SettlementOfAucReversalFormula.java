/*
 * Reverses the latest unreversed settlement of an asset under construction.
 * reversalOfSettlementOfAuc takes the fiscal year and period from the posting date and finds the
 * card's newest settlement change of transaction type code 345. It then loads every change detail
 * that the same construction settlement document produced. Holding a write lock for each affected
 * card, it adds one negated reversal row per detail to a new AM_ChangeDetail bill, cross-links
 * originals and reversals, and undoes complete scrapping. Afterwards it saves, reduces
 * undistributed money, reactivates distribution rules, rebuilds depreciation and posts a GL
 * voucher, releasing the locks on both success and failure.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.function.MakeGLVoucher;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.AM_ReverseCIPSettlement;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetClass;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_ConstructionRulelation;
import com.vellelia.erp.billentity.EAM_SettlementOfAucDetail;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.tuple.MutableTriple;

public class SettlementOfAucReversalFormula extends EntityContextAction {
	public SettlementOfAucReversalFormula(RichDocumentContext _context) {
		super(_context);
	}

	public void reversalOfSettlementOfAuc() throws Throwable {

		AM_ReverseCIPSettlement am_ReverseCIPSettlement = AM_ReverseCIPSettlement.parseDocument(this.getDocument());

		Long companyCodeID = am_ReverseCIPSettlement.getCompanyCodeID();
		Long assetCardSOID = am_ReverseCIPSettlement.getAssetCardSOID();
		int fiscalPrePeriod = am_ReverseCIPSettlement.getPostingPeriod();
		Long postingDate = am_ReverseCIPSettlement.getPostingDate();
		Long SOID = am_ReverseCIPSettlement.getOID();
		// 1、根据公司代码获取财务年度变式
		BK_CompanyCode bK_CompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		Long fiscalYearVariantID = bK_CompanyCode.getPeriodTypeID();
		// 2、获取所属会计年度
		PeriodFormula periodFormula = new PeriodFormula(this);
		int fiscalYear = periodFormula.getYearByDate(fiscalYearVariantID, postingDate);
		// 3、判断传过来的会计期间是否合法
		if (fiscalPrePeriod <= 0) {
			fiscalPrePeriod = periodFormula.getPeriodByDate(fiscalYearVariantID, postingDate);
		}

		// 4、获取资产分类
		EAM_AssetCard eam_AssetCard = EAM_AssetCard.load(this.getMidContext(), assetCardSOID);
		EAM_AssetClass eam_AssetClass = EAM_AssetClass.load(this.getMidContext(), eam_AssetCard.getAssetClassID());
		AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());

		// 5。获取所有有关联关系的资产
		HashMap<Long, Long> assetCardMap = new HashMap<>();

		// Only cards whose class has the under-construction flag set to 1 can be reversed here;
		// any other value stops the run before anything is locked or written.
		if (eam_AssetClass.getIsAssetUnderConstruction() != 1) {
			MessageFacade.throwException("SETTLEMENTOFAUCREVERSALFORMULA000");
		}

		Long transactionTypeID = AM_TransactionType.loader(this.getMidContext()).Code("345").load().getOID();

		// ReversalDetailID 0 keeps only details not yet reversed. Sorting by value date and then
		// OID, both descending, makes loadFirst return the newest one, with OID breaking ties on
		// the same date.
		EAM_ChangeDetail eam_ChangeDetail1 = EAM_ChangeDetail.loader(getMidContext()).AssetCardSOID(assetCardSOID).TransactionTypeID(transactionTypeID)
				.ReversalDetailID(0L).orderBy("AssetValueDate").desc().orderBy("OID").desc().loadFirst();
		if (eam_ChangeDetail1 == null) {
			MessageFacade.throwException("SETTLEMENTOFAUCREVERSALFORMULA001");
		}
		// income is the settlement's value date; it becomes the value date of every reversal row
		// and the start date of the depreciation rebuild.
		Long income = eam_ChangeDetail1.getAssetValueDate();
		Long SOID1 = eam_ChangeDetail1.getBusinessDocumentSOID();
		// The settlement's business document SOID selects every change detail that settlement
		// wrote, across all receiving cards, not only the entered card.
		List<EAM_ChangeDetail> eam_ChangeDetailList = EAM_ChangeDetail.loader(this.getMidContext()).BusinessDocumentSOID(SOID1).BusinessDocumentFormKey("AM_Construction_Execute").loadListNotNull();
		// All details are validated at the income date before any lock is taken, so one failing
		// card stops the reversal with nothing written. After this loop assetCardSOID holds the
		// card of the last detail in the list, or the entered card if the list is empty, and
		// restoreDistributionRules later receives that value.
		for (Iterator<EAM_ChangeDetail> iterator = eam_ChangeDetailList.iterator();;) {
			if (!iterator.hasNext())
				break;
			EAM_ChangeDetail eam_ChangeDetail = iterator.next();
			if (!assetCardSOID.equals(eam_ChangeDetail.getAssetCardSOID())) {
				assetCardSOID = eam_ChangeDetail.getAssetCardSOID();
			}
			if (!assetsChangeFormula.isChangeValid(assetCardSOID, income)) {
				MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA011");
			}
		}
		// One bill collects all reversal rows as its child details, so a single save writes them
		// all and the voucher is built from its first row.
		AM_ChangeDetail eam_changeDetail1 = this.newBillEntity(AM_ChangeDetail.class);
		// 7、获取会计年期
		PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPrePeriod);

		List<MutableTriple<String, String, String>> lockList = new ArrayList<MutableTriple<String, String, String>>();
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
		Long clientID = this.getMidContext().getClientID();
		try

		{
			for (Iterator<EAM_ChangeDetail> iterator = eam_ChangeDetailList.iterator(); iterator.hasNext();) {
				EAM_ChangeDetail eam_ChangeDetail = iterator.next();
				// The lock value combines client, company code and card. Each lock is also
				// recorded with its key, value and mode so that exactly those three values can
				// release it later.
				String lockValue3 = BusinessLockUtils.genLockValue(new Object[] { clientID, companyCodeID, eam_ChangeDetail.getAssetCardSOID() });
				businessLockFormula.addLock("AM_AssetCard", "AM_AssetCard", lockValue3, "加锁", "W");
				lockList.add(MutableTriple.of("AM_AssetCard", lockValue3, "W"));
				/*
				 * 6、冲销相应的数据 6.1在变更明细生产新的资产变更
				 */
				EAM_ChangeDetail eam_changeDetail2 = eam_changeDetail1.newEAM_ChangeDetail();
				// 原币金额
				eam_changeDetail2.setAcquistitionValueMoney(eam_ChangeDetail.getAcquistitionValueMoney().negate());
				// The transaction-currency, local-currency and book-value amounts are all negated
				// so each reversal row offsets its original; currency, client and depreciation
				// area are copied unchanged.
				eam_changeDetail2.setAPCBusinessMoney(eam_ChangeDetail.getAPCBusinessMoney().negate());
				// 资产价值日期
				eam_changeDetail2.setAssetValueDate(income);
				eam_changeDetail2.setTransactionTypeID(eam_ChangeDetail.getTransactionTypeID());
				// 资产卡片
				eam_changeDetail2.setAssetCardSOID(eam_ChangeDetail.getAssetCardSOID());
				// 公司代码
				eam_changeDetail2.setCompanyCodeID(companyCodeID);
				// 源单据标识
				eam_changeDetail2.setBusinessDocumentFormKey("AM_ReverseCIPSettlement");
				// 源单据ID
				eam_changeDetail2.setBusinessDocumentSOID(SOID);
				// 会计期间
				eam_changeDetail2.setFiscalPeriod(fiscalPrePeriod);
				// 会计年度
				eam_changeDetail2.setFiscalYear(fiscalYear);
				// 会计年期
				eam_changeDetail2.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPrePeriod));
				// 本位币金额
				eam_changeDetail2.setChangeMoney(eam_ChangeDetail.getChangeMoney().negate());
				// 货币
				eam_changeDetail2.setCurrencyID(eam_ChangeDetail.getCurrencyID());
				// 过账日期
				eam_changeDetail2.setPostingDate(postingDate);
				// 客户端标识
				eam_changeDetail2.setClientID(eam_ChangeDetail.getClientID());
				// 折旧范围标识
				eam_changeDetail2.setDepreciationAreaID(eam_ChangeDetail.getDepreciationAreaID());
				// 账面价值
				eam_changeDetail2.setNetBookValueMoney(eam_ChangeDetail.getNetBookValueMoney().negate());

				// The reversal row points to its original and carries ReversalSign 1. The original
				// is pointed back to the reversal just below, which drops it from the
				// ReversalDetailID 0 search, so the same settlement cannot be found again.
				eam_changeDetail2.setReversalDetailID(eam_ChangeDetail.getOID());
				eam_changeDetail2.setReversalSign(1);

				assetsChangeFormula.setChangeDetailOtherInformation(eam_changeDetail2, this.getDocument());
				// updateYearChangeByDetail receives each reversal row with its negated amounts.
				assetsChangeFormula.updateYearChangeByDetail(companyCodeID, eam_changeDetail2);

				eam_ChangeDetail.setReversalDetailID(eam_changeDetail2.getOID());
				// The map acts as a set of the distinct cards touched and is passed to
				// reBuildDepreValue after the loop.
				if (!assetCardMap.containsKey(eam_ChangeDetail.getAssetCardSOID())) {
					assetCardMap.put(eam_ChangeDetail.getAssetCardSOID(), eam_ChangeDetail.getAssetCardSOID());
				}
				// 判断是否报废资产，如是则撤销报废
				if (eam_ChangeDetail.getCompletelyScrappedSign() == 1) {
					EAM_AssetCard eam_AssetCard11 = EAM_AssetCard.loader(this.getMidContext()).SOID(eam_ChangeDetail.getAssetCardSOID()).loadNotNull();
					eam_AssetCard11.setAssetCardStatus(1);
					eam_AssetCard11.setDeactivationDate(0L);
					save(eam_AssetCard11, "AM_AssetCard");

				}
			}
			// The new bill with its reversal rows is saved first, then the originals, which now
			// carry their ReversalDetailID links.
			save(eam_changeDetail1);
			save(eam_ChangeDetailList);
			subtractUndistributedMoney(transactionTypeID, SOID1);
			restoreDistributionRules(assetCardSOID, SOID1);
			assetsChangeFormula.reBuildDepreValue(assetCardMap, income);
			MakeGLVoucher makeGLVoucher = new MakeGLVoucher(this.getMidContext());
			// The voucher is generated for the SOID of the first reversal row; all reversal rows
			// belong to this same bill.
			makeGLVoucher.genVoucher("AM_ChangeDetail", eam_changeDetail1.eam_changeDetails().get(0).getSOID());
		} catch (Throwable e) {
			// On any failure each recorded lock is released before the error is rethrown. The same
			// release runs after normal completion below, so every lock taken is released once on
			// either path.
			if (lockList.size() > 0) {
				for (MutableTriple<String, String, String> lockRecord : lockList) {
					// 解锁
					businessLockFormula.unLockByLockValue(lockRecord.getLeft(), lockRecord.getMiddle(), lockRecord.getRight());
				}
			}
			throw e;
		}
		if (lockList.size() > 0) {
			for (MutableTriple<String, String, String> lockRecord : lockList) {
				// 解锁
				businessLockFormula.unLockByLockValue(lockRecord.getLeft(), lockRecord.getMiddle(), lockRecord.getRight());
			}
		}

	}

	private void subtractUndistributedMoney(Long transactionTypeID, Long SOID) throws Throwable {
		// 减少原资产计算的未分配金额

		List<EAM_SettlementOfAucDetail> eam_SettlementOfAucDetailList = EAM_SettlementOfAucDetail.loader(this.getMidContext()).BusinessDocumentSOID(SOID).BusinessDocumentFormKey("AM_Construction_Execute")
				.loadList();
		if (eam_SettlementOfAucDetailList != null && eam_SettlementOfAucDetailList.size() > 0) {
			for (EAM_SettlementOfAucDetail eam_SettlementOfAucDetail : eam_SettlementOfAucDetailList) {
				// Only settlement details of the given transaction type that point to a change
				// detail (BusinessDocumentDtlOID above zero) are handled. Example: undistributed
				// money of 300 with a settlement change money of 120 becomes 180, and that detail
				// is saved at once.
				if (eam_SettlementOfAucDetail.getTransactionTypeID().equals(transactionTypeID) && eam_SettlementOfAucDetail.getBusinessDocumentDtlOID() > 0) {
					EAM_ChangeDetail eam_ChangeDetail = EAM_ChangeDetail.loader(getMidContext()).OID(eam_SettlementOfAucDetail.getBusinessDocumentDtlOID()).loadNotNull();
					eam_ChangeDetail.setUndistributedMoney(eam_ChangeDetail.getUndistributedMoney().subtract(eam_SettlementOfAucDetail.getChangeMoney()));
					save(eam_ChangeDetail, "AM_ChangeDetail");
				}
			}
		}
	}

	private void restoreDistributionRules(Long assetCardSOID, Long SOID) throws Throwable {
		// 恢复分配规则
		// 资产卡片存在有效的分配关系时不允许冲销
		List<EAM_ConstructionRulelation> eam_ConstructionRulelationList = EAM_ConstructionRulelation.loader(this.getMidContext()).AssetCardSOID(assetCardSOID).RowStatus(1).loadList();
		// This check runs after the reversal rows have been saved; its exception reaches the
		// caller's catch, which releases the locks.
		if (eam_ConstructionRulelationList != null && eam_ConstructionRulelationList.size() > 0) {
			MessageFacade.throwException("SETTLEMENTOFAUCREVERSALFORMULA002");
		}
		// 恢复原来的分配关系
		List<EAM_SettlementOfAucDetail> eam_SettlementOfAucDetail2List = EAM_SettlementOfAucDetail.loader(this.getMidContext()).BusinessDocumentSOID(SOID).BusinessDocumentFormKey("AM_Construction_Execute")
				.loadList();
		if (eam_SettlementOfAucDetail2List != null && eam_SettlementOfAucDetail2List.size() > 0) {
			for (EAM_SettlementOfAucDetail eam_SettlementOfAucDetail : eam_SettlementOfAucDetail2List) {
				// For each settlement detail, the card's relations for that rule with RowStatus 2
				// are set back to 1 and saved. If several settlement details name the same rule,
				// later queries no longer match it, because its status is already 1.
				List<EAM_ConstructionRulelation> eam_ConstructionRulelation2List = EAM_ConstructionRulelation.loader(this.getMidContext()).AssetCardSOID(assetCardSOID)
						.DistributionRuleID(eam_SettlementOfAucDetail.getRuleID()).RowStatus(2).loadList();
				if (eam_ConstructionRulelation2List != null && eam_ConstructionRulelation2List.size() > 0) {
					for (EAM_ConstructionRulelation eam_ConstructionRulelation2 : eam_ConstructionRulelation2List) {
						eam_ConstructionRulelation2.setRowStatus(1);
					}
					save(eam_ConstructionRulelation2List);
				}
			}
		}
	}

}
