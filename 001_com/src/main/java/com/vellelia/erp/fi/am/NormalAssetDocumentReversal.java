/*
 * Reverses posted asset change lines for asset cards. normalAssetDocReversal reads the reversal
 * specification document and checks, through hasNoLaterChanges, that each original change line has
 * no later unreversed change. It then writes mirror lines with negated amounts, links each
 * original to its mirror, reactivates fully scrapped cards, rebuilds depreciation values and
 * generates a GL voucher. selectReversalEntry works on a single chosen line: under a write lock on
 * its card it repeats the later-change check by throwing. It then evaluates a UI formula that
 * opens a reversal form chosen by the transaction type code and source document. Both methods rely
 * on ReversalSign and ReversalDetailID to mark reversal pairs.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.MakeGLVoucher;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.AM_AssetsCard;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.AM_ReversalPostingSpecification;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_ConstructionRuleRelation;
import com.vellelia.erp.billentity.EAM_SettlementOfAucDetail;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.HashMap;
import java.util.List;

/**
 * Each method works on the entity context passed to the constructor and loads and saves entities
 * through it.
 */
public class NormalAssetDocumentReversal extends EntityContextAction {

	public NormalAssetDocumentReversal(RichDocumentContext context) throws Throwable {
		super(context);
	}

	/**
	 * Reads the original bill's key and ID from the current AM_ReversalPostingSpecification
	 * document, reverses every change line of that bill, and posts the result.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void normalAssetDocReversal() throws Throwable {

		AM_ReversalPostingSpecification accountDocumentReversalEntity = AM_ReversalPostingSpecification
				.parseDocument(this.getDocument());
		Long changeBillID = accountDocumentReversalEntity.getChangeBillID();
		String changeBillKey = accountDocumentReversalEntity.getChangeBillKey();
		Long oid = accountDocumentReversalEntity.getBillID();
		Long reversalReasonID = accountDocumentReversalEntity.getReversalReasonID();
		Long currentDate = accountDocumentReversalEntity.getPostingDate();
		int currentPeriod = accountDocumentReversalEntity.getPostingPeriod();
		int currentYear = accountDocumentReversalEntity.getFiscalYear();

		AssetsChangeFormula changeFormula = new AssetsChangeFormula(this.getMidContext());
		// Loads every change line that the original bill produced, across all the cards it
		// touched.
		List<EAM_ChangeDetail> eamChangeDetailList = EAM_ChangeDetail.loader(getMidContext())
				.ChangeBillID(changeBillID).ChangeBillKey(changeBillKey).loadListNotNull();

		// The first line supplies the value date used for every card's later-change check and for
		// the depreciation rebuild, and its card supplies the company. If the returned list is
		// empty, get(0) throws IndexOutOfBoundsException.
		Long valueDate = eamChangeDetailList.get(0).getAssetValueDate();
		Long tempAssetCardID = eamChangeDetailList.get(0).getAssetsCardID();
		EAM_AssetsCard assetCardEntity = EAM_AssetsCard.load(getMidContext(), tempAssetCardID);
		Long companyID = assetCardEntity.getCompanyCodeID();
		// The company's period type drives the derivation of the fiscal year and period from the
		// posting date below.
		Long periodType = BK_CompanyCode.load(getMidContext(), companyID).getPeriodTypeID();

		PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());
		// A year or period of zero or less counts as not supplied on the document and is derived
		// from the posting date.
		if (currentYear <= 0) {
			currentYear = periodFormula.getYearByDate(periodType, currentDate);
		}
		if (currentPeriod <= 0) {
			currentPeriod = periodFormula.getPeriodByDate(periodType, currentDate);
		}

		// This check runs over every line before any reversal line is created, so a single
		// conflicting line aborts the whole reversal.
		for (EAM_ChangeDetail changeDetailEntity : eamChangeDetailList) {
			if (!tempAssetCardID.equals(changeDetailEntity.getAssetsCardID())) {
				tempAssetCardID = changeDetailEntity.getAssetsCardID();
			}
			boolean laterReversal = hasNoLaterChanges(tempAssetCardID, valueDate, changeDetailEntity);
			if (!laterReversal) {
				// The message says the asset already has other changes after its value date.
				throw new Exception("该资产价值日之后已有其他变动");
			}
		}

		// A single new AM_ChangeDetail bill holds the mirror lines for all original lines.
		AM_ChangeDetail amChangedetailEntity = this.newBillEntity(AM_ChangeDetail.class);
		EAM_ChangeDetail changeDetailEntity = null;
		// Used as a set of distinct card IDs, with key and value equal, so each card's
		// depreciation is rebuilt once.
		HashMap<Long, Long> assetCards = new HashMap<Long, Long>();
		for (EAM_ChangeDetail eamChangeDetail : eamChangeDetailList) {
			// A positive ReversalDetailID means the line is itself a reversal or already has one,
			// so the whole run stops.
			if (eamChangeDetail.getReversalDetailID() > 0) {
				throw new Exception("该分录是冲销分录或已被冲销");
			}
			changeDetailEntity = amChangedetailEntity.newEAM_ChangeDetail();

			// Every amount is negated so that the original and its mirror sum to zero, for example
			// a change money of 1000 becomes -1000.
			changeDetailEntity.setAcquistitionValueMoney(eamChangeDetail.getAcquistitionValueMoney().negate());
			changeDetailEntity.setAPCBusinessMoney(eamChangeDetail.getAPCBusinessMoney().negate());

			changeDetailEntity.setAssetValueDate(eamChangeDetail.getAssetValueDate());
			changeDetailEntity.setBusinessTypeID(eamChangeDetail.getBusinessTypeID());
			changeDetailEntity.setAssetsCardID(eamChangeDetail.getAssetsCardID());
			changeDetailEntity.setCompanyCodeID(eamChangeDetail.getCompanyCodeID());
			// The mirror line points at this reversal document rather than at the original bill,
			// so later lookups by the original bill's key and ID do not find it.
			changeDetailEntity.setChangeBillKey("AM_ReversalPostingSpecification");
			changeDetailEntity.setChangeBillID(oid);
			// Fiscal year and period come from the original line, while only the posting date
			// takes the new reversal date.
			changeDetailEntity.setChangeFiscalPeriod(eamChangeDetail.getChangeFiscalPeriod());
			changeDetailEntity.setChangeFiscalYear(eamChangeDetail.getChangeFiscalYear());
			changeDetailEntity.setFiscalYearPeriod(CommonBasis.getFIYearPeriod(eamChangeDetail.getChangeFiscalYear(),
					eamChangeDetail.getChangeFiscalPeriod()));
			changeDetailEntity.setChangeMoney(eamChangeDetail.getChangeMoney().negate());
			changeDetailEntity.setPostingDate(currentDate);
			changeDetailEntity.setClientID(eamChangeDetail.getClientID());
			changeDetailEntity.setCreator(this.getMidContext().getEnv().getUserID());
			changeDetailEntity.setCreateTime(ERPDateUtil.getNowTime());
			changeDetailEntity.setDepreciationAreaID(eamChangeDetail.getDepreciationAreaID());
			changeDetailEntity.setNetBookValueMoney(eamChangeDetail.getNetBookValueMoney().negate());
			// The mirror line records the original's OID and sign 1. Queries filtering on
			// ReversalSign 0 therefore skip it.
			changeDetailEntity.setReversalDetailID(eamChangeDetail.getOID());
			changeDetailEntity.setReversalSign(1);
			changeDetailEntity.setOrdinaryDepMoney(eamChangeDetail.getOrdinaryDepMoney().negate());
			changeDetailEntity.setSpecialDepMoney(eamChangeDetail.getSpecialDepMoney().negate());
			changeDetailEntity.setUnPlannedDepMoney(eamChangeDetail.getUnPlannedDepMoney().negate());
			changeDetailEntity.setProportionalAccOrdDepPastYear(
					eamChangeDetail.getProportionalAccOrdDepPastYear().negate());
			changeDetailEntity.setProportionalAccSpecDepPastYear(
					eamChangeDetail.getProportionalAccSpecDepPastYear().negate());
			changeDetailEntity.setProportionalAccUnplDepPastYear(
					eamChangeDetail.getProportionalAccUnplDepPastYear().negate());
			changeDetailEntity
					.setProportionalOrdDepCurrentYear(eamChangeDetail.getProportionalOrdDepCurrentYear().negate());
			changeDetailEntity
					.setProportionalSpecDepCurrentYear(eamChangeDetail.getProportionalSpecDepCurrentYear().negate());
			changeDetailEntity
					.setProportionalUnplDepCurrentYear(eamChangeDetail.getProportionalUnplDepCurrentYear().negate());
			// Copies the mirror line's OID onto the original. This two-way link makes the check
			// above, and the one in selectReversalEntry, reject a second reversal of either line.
			eamChangeDetail.setReversalDetailID(changeDetailEntity.getOID());
			if (!assetCards.containsKey(eamChangeDetail.getAssetsCardID())) {
				assetCards.put(eamChangeDetail.getAssetsCardID(), eamChangeDetail.getAssetsCardID());
			}
			// A fully scrapped card is reactivated, with status 1 and a cleared deactivation date,
			// and saved at once inside the loop.
			if (eamChangeDetail.getCompletelyScrappedSign() == 1) {
				AM_AssetsCard assetsCardEntity = AM_AssetsCard.loader(this.getMidContext())
						.ID(eamChangeDetail.getAssetsCardID()).loadNotNull();

				assetsCardEntity.setAssetsCardStatus(1);
				assetsCardEntity.setDeactivationDate(0L);
				save(assetsCardEntity, "com.vellelia.erp.function.DocumentFunction.SaveObject()");
			}
			// Year totals are updated with the company taken from the first line's card.
			changeFormula.updateYearChangeByDetail(companyID, changeDetailEntity);
		}
		// The new bill is saved first, then the originals with their new links. Depreciation is
		// rebuilt only after that, from the first line's value date, for each card collected
		// above.
		this.save(amChangedetailEntity);
		this.save(eamChangeDetailList);
		changeFormula.reBuildDepreValue(assetCards, valueDate);

		MakeGLVoucher accountIntegration = new MakeGLVoucher(this.getMidContext());
		// The voucher is generated from this reversal document's key and ID.
		accountIntegration.genVoucher("AM_ReversalPostingSpecification", oid);
	}

	/**
	 * Returns false when the card has another unreversed line that comes after the given line, and
	 * true otherwise. Candidates share the card, are neither reversal lines nor reversed, have a
	 * value date on or after valueDate, and have a different OID.
	 */
	private boolean hasNoLaterChanges(Long assetCardId, Long valueDate, EAM_ChangeDetail detailEntity)
			throws Throwable {
		boolean laterReversal = true;
		// Matches ReversalDetailID 0, meaning the candidate has not been reversed.
		Long longZero = new Long(0);
		List<EAM_ChangeDetail> eamChangeDetailList = EAM_ChangeDetail.loader(getMidContext())
				.AssetsCardID(assetCardId).ReversalSign(0).ReversalDetailID(longZero)
				.AssetValueDate(">=", valueDate).OID("<>", detailEntity.getOID()).loadList();
		// A null or empty result leaves the flag true.
		if (eamChangeDetailList != null && eamChangeDetailList.size() > 0) {
			for (EAM_ChangeDetail changeDetailEntity : eamChangeDetailList) {
				// 是来源自身或同一张单据的行项目不需要判断
				if (changeDetailEntity.getChangeBillKey().equalsIgnoreCase(detailEntity.getChangeBillKey())
						&& changeDetailEntity.getChangeBillID().equals(detailEntity.getChangeBillID())) {
					continue;
				}
				// 资产价值日之后有变动
				if (changeDetailEntity.getAssetValueDate().compareTo(valueDate) > 0) {
					laterReversal = false;
					break;
				} else if (changeDetailEntity.getCreateTime() != null && detailEntity.getCreateTime() != null) {
					if (changeDetailEntity.getCreateTime().after(detailEntity.getCreateTime())) {
						laterReversal = false;
						break;
					}
				} else if (changeDetailEntity.getOID().compareTo(detailEntity.getOID()) > 0) {
					laterReversal = false;
					break;
				}
			}
		}
		return laterReversal;
	}

	/**
	 * Validates one chosen change line and opens the reversal form that fits its transaction type
	 * and source document.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void selectReversalEntry(Long eamChangeDetailOID) throws Throwable {
		EAM_ChangeDetail detailEntity = EAM_ChangeDetail.loader(this.getMidContext()).OID(eamChangeDetailOID)
				.loadNotNull();
		// Reversal lines, already reversed lines and lines from AM_Transactions are rejected
		// before the lock is taken, so no unlock is needed on these paths.
		if (detailEntity.getReversalDetailID() > 0 || detailEntity.getReversalSign() == 1) {
			throw new Exception("该分录是冲销分录或者已被冲销");
		} else if (detailEntity.getChangeBillKey().equalsIgnoreCase("AM_Transactions")) {// 历史卡片的事务暂不支持冲销
			throw new Exception("历史卡片的事务暂不支持冲销");
		}

		Long cardID = detailEntity.getAssetsCardID();
		EAM_AssetsCard assetsCardEntity = EAM_AssetsCard.load(this.getMidContext(), cardID);

		// Takes a write lock keyed by client, company code and card ID, joined with commas. The
		// finally block releases it on every branch, including thrown exceptions.
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		lockFormula.addLock("AM_AssetsCard", "AM_AssetsCard",
				TypeConvertor.toString(this.getMidContext().getClientID()) + ","
						+ TypeConvertor.toString(assetsCardEntity.getCompanyCodeID()) + ","
						+ TypeConvertor.toString(cardID),
				"加锁", "W");
		try {
			Long longZero = new Long(0);
			// Same candidate query and ordering rules as hasNoLaterChanges, but each conflict
			// throws a message asking the user to reverse the later transactions first.
			List<EAM_ChangeDetail> eamChangeDetailList = EAM_ChangeDetail.loader(getMidContext()).AssetsCardID(cardID)
					.ReversalSign(0).ReversalDetailID(longZero).AssetValueDate(">=", detailEntity.getAssetValueDate())
					.OID("<>", detailEntity.getOID()).loadList();
			if (eamChangeDetailList != null && eamChangeDetailList.size() > 0) {
				for (EAM_ChangeDetail changeDetailEntity : eamChangeDetailList) {
					// 是来源自身或同一张单据的行项目不需要判断
					if (changeDetailEntity.getChangeBillKey().equalsIgnoreCase(detailEntity.getChangeBillKey())
							&& changeDetailEntity.getChangeBillID().equals(detailEntity.getChangeBillID())) {
						continue;
					}
					// 资产价值日之后有变动
					if (changeDetailEntity.getAssetValueDate().compareTo(detailEntity.getAssetValueDate()) > 0) {
						throw new Exception("该分录之后还发生过变动，请先冲销后续事务");
					} else if (changeDetailEntity.getCreateTime() != null && detailEntity.getCreateTime() != null) {
						if (changeDetailEntity.getCreateTime().after(detailEntity.getCreateTime())) {
							throw new Exception("该分录之后还发生过变动，请先冲销后续事务");
						}
					} else if (changeDetailEntity.getOID().compareTo(detailEntity.getOID()) > 0) {
						throw new Exception("该分录之后还发生过变动，请先冲销后续事务");
					}
				}
			}
			Long transactionType = detailEntity.getBusinessTypeID();
			EAM_TransactionType transactionTypeEntity = EAM_TransactionType.load(this.getMidContext(), transactionType);
			// For code 100 lines from FI_Voucher, the voucher head and its first detail are loaded
			// by the change bill ID.
			if (transactionTypeEntity.getCode().equalsIgnoreCase("100")
					&& detailEntity.getChangeBillKey().equalsIgnoreCase("FI_Voucher")) {
				EFI_VoucherHead voucher = EFI_VoucherHead.loader(this.getMidContext())
							.SOID(detailEntity.getChangeBillID())
							.loadNotNull();
				EFI_VoucherDtl voucherDtl = EFI_VoucherDtl.loader(this.getMidContext())
							.SOID(detailEntity.getChangeBillID())
							.loadFirstNotNull();
				// A voucher with IsGenByBusiness 0 opens FI_IndividualReverseDocument with its
				// document number, company code and fiscal year.
				if (voucher.getIsGenByBusiness() ==0) {
					getMidContext().evalFormula(
							"ERPShowModal('FI_IndividualReverseDocument','FI_VoucherQuery_ShowEvent('&'\""
									+ voucher.getDocumentNumber() + "\"," 
									+ voucher.getCompanyCodeID() + ",\""
									+ voucher.getFiscalYear() + "\"'&')','newtab')",
							"跳转到");
				} else if (voucherDtl.getSrcBillKey().equalsIgnoreCase("MM_IncomingInvoice")) {
					// When the first voucher detail came from MM_IncomingInvoice, the invoice
					// cancellation form opens with that source document ID and the fiscal year.
					getMidContext().evalFormula(
							"ERPShowModal('MM_CancelInvoiceDocument','MM_CancelInvoiceDocument_NormalReverse_ShowEvent('&'\""
									+ voucherDtl.getSrcSOID() + "\"," 
									+ voucher.getFiscalYear()
									+ ")','newtab')",
							"跳转到");
				} else {
					// The fallback copies ChangeBillID, ChangeBillKey, ChangeFiscalYear, the
					// company code and PostingDate from the current form into parameters. It then
					// opens AM_ReversalPostingSpecification, the document that
					// normalAssetDocReversal parses.
					getMidContext().evalFormula(
							"SetPara('_ChangeBillID',ChangeBillID)+"
							+ "SetPara('_ChangeBillKey',ChangeBillKey)+"
							+ "SetPara('_ChangeFiscalYear',ChangeFiscalYear)+"
							+ "SetPara('_CompanyCodeID',CompanyCodeID_Head_NODB4Other)+"
							+ "SetPara('_PostingDate',PostingDate)+ERPShowModal('AM_ReversalPostingSpecification')",
							"跳转到");
				}
			} else if (transactionTypeEntity.getCode().equalsIgnoreCase("340")
					|| transactionTypeEntity.getCode().equalsIgnoreCase("345")) {
				// Codes 340 and 345 open the settlement reversal form for this line's company and
				// card.
				getMidContext().evalFormula(
						"ERPShowModal('AM_ReversalOfSettlementOfAuc','AM_ReversalOfSettlementOfAuc_NormalReverse_ShowEvent('&'\""
								+ assetsCardEntity.getCompanyCodeID() + "\","
								+ detailEntity.getAssetsCardID() + ")','newtab')",
						"跳转到");
			} else if (transactionTypeEntity.getCode().equalsIgnoreCase("341")
					|| transactionTypeEntity.getCode().equalsIgnoreCase("346")) {
				// For codes 341 and 346, the settlement detail for this bill and card is found
				// first.
				EAM_SettlementOfAucDetail settlementOfAucDetail = EAM_SettlementOfAucDetail
						.loader(this.getMidContext()).ChangeBillID(detailEntity.getChangeBillID())
						.AssetsCardID(detailEntity.getAssetsCardID())
						.loadFirstNotNull();
				
				// The card passed to the form comes from the settlement rule's relation, not from
				// this line.
				EAM_ConstructionRuleRelation constructionRuleRelation = EAM_ConstructionRuleRelation.loader(this.getMidContext())
						.RuleID(settlementOfAucDetail.getRuleID())
						.loadFirstNotNull();
				
				getMidContext().evalFormula(
						"ERPShowModal('AM_ReversalOfSettlementOfAuc','AM_ReversalOfSettlementOfAuc_NormalReverse_ShowEvent('&'\""
								+ assetsCardEntity.getCompanyCodeID() + "\","
								+ constructionRuleRelation.getAssetsCardID() + ")','newtab')",
						"跳转到");
			} else if (transactionTypeEntity.getCode().equalsIgnoreCase("120")
					|| transactionTypeEntity.getCode().equalsIgnoreCase("130")) {
				// For codes 120 and 130, the integration relation whose target is this change bill
				// leads to the source material document. Its ID and posting date open
				// MM_ReverseMSEG.
				EFI_IntegrationRelation integrationRelationEntity = EFI_IntegrationRelation
						.loader(getMidContext()).TgtBillID(detailEntity.getChangeBillID())
						.TgtBillKey(detailEntity.getChangeBillKey())
						.loadNotNull();
				EMM_MaterialDocument materialDocument = EMM_MaterialDocument.loader(this.getMidContext())
						.SOID(integrationRelationEntity.getSrcSOID())
						.loadFirstNotNull();
				getMidContext().evalFormula(
						"ERPShowModal('MM_ReverseMSEG','MM_ReverseMSEG_NormalReverse_ShowEvent('&'\""
								+ integrationRelationEntity.getSrcSOID() + "\","
								+ materialDocument.getPostingDate()
								+ ")','newtab')",
						"跳转到");
			} else {
				// Any other transaction type uses the same fallback as the voucher branch.
				getMidContext().evalFormula(
						"SetPara('_ChangeBillID',ChangeBillID)+"
						+ "SetPara('_ChangeBillKey',ChangeBillKey)+"
						+ "SetPara('_ChangeFiscalYear',ChangeFiscalYear)+"
						+ "SetPara('_CompanyCodeID',CompanyCodeID_Head_NODB4Other)+"
						+ "SetPara('_PostingDate',PostingDate)+ERPShowModal('AM_ReversalPostingSpecification')",
						"跳转到");
			}
		} finally {
			// Releases the card lock taken before the try block.
			lockFormula.unLock();
		}

	}
}
