/*
 * Reverses asset value-change postings. normalAssetDocReversal reads the current reversal
 * specification document and loads every change line posted by the business document it names. It
 * checks that each line can be reversed, then writes negated mirror lines into a new change-detail
 * document and links each original and its reversal to each other. After saving, it rebuilds
 * depreciation for the affected cards and, unless the source form key is one of two excluded keys,
 * generates GL vouchers, records integration relations and clears them. selectReversalEntry starts
 * from one change line: it rejects reversed lines, write-locks the asset card, checks for later
 * unreversed changes, opens the reversal screen chosen by transaction type code, and releases the
 * lock in finally.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.function.MakeGLVoucher;
import com.vellelia.erp.billentity.AM_AssetCard;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.AM_ReversalPostingSpecification;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_ChangeDetailDocNo;
import com.vellelia.erp.billentity.EAM_ConstructionRulelation;
import com.vellelia.erp.billentity.EAM_SettlementOfAucDetail;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.IntegrationRelation;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.openitem.function.VoucherClearFunction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.MutableTriple;

/**
 * Both methods work through the mid context given to the constructor; normalAssetDocReversal also
 * parses getDocument(), so the loaded document must be an AM_ReversalPostingSpecification.
 */
public class NormalAssetDocumentReversalFormula extends EntityContextAction {

	public NormalAssetDocumentReversalFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * The posting date comes from the specification, while fiscal year and period are copied from
	 * each original line, so a reversal stays in the period of the posting it cancels.
	 */
	public void normalAssetDocReversal() throws Throwable {
		AM_ReversalPostingSpecification amReversalPostingSpecification = AM_ReversalPostingSpecification.parseDocument(getDocument());

		Long businessDocumentSOID = amReversalPostingSpecification.getBusinessDocumentSOID();
		String businessDocumentFormKey = amReversalPostingSpecification.getBusinessDocumentFormKey();
		Long headOid = amReversalPostingSpecification.getOID();
		Long postDate = amReversalPostingSpecification.getPostingDate();
		int postPeriod = amReversalPostingSpecification.getPostingPeriod();
		int fiscalYear = amReversalPostingSpecification.getFiscalYear();

		AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());
		// Loads every change line the referenced business document produced, possibly across
		// several asset cards and depreciation areas; all of them are reversed together.
		List<EAM_ChangeDetail> eamChangeDetailList = EAM_ChangeDetail.loader(this.getMidContext())
				.BusinessDocumentSOID(businessDocumentSOID).
				BusinessDocumentFormKey(businessDocumentFormKey).loadListNotNull();
		// The first line's asset value date is used for every line, both in the validity check and
		// in the depreciation rebuild after saving.
		Long assetValueDate = eamChangeDetailList.get(0).getAssetValueDate();

		// 非稳定状态不允许冲销
		Long assetCardSOID = eamChangeDetailList.get(0).getAssetCardSOID();
		// The company code is resolved from the first line's asset card and reused for the period
		// lookups and for updateYearChange on every reversed line.
		Long companyCodeID = EAM_AssetCard.load(this.getMidContext(), assetCardSOID).getCompanyCodeID();
		Long periodTypeID = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());

		if (fiscalYear <= 0)
			periodFormula.getYearByDate(periodTypeID, postDate);
		if (postPeriod <= 0)
			periodFormula.getPeriodByDate(periodTypeID, postDate);


		// Validation runs over all lines before any reversal line is built, so one card in an
		// unstable state stops the whole reversal before anything is written.
		for (EAM_ChangeDetail eamChangeDetail : eamChangeDetailList) {
			if (!assetsChangeFormula.isChangeValid(eamChangeDetail.getAssetCardSOID(), assetValueDate, true)) {
				MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA011");
			}
		}

		// 执行冲销
		AM_ChangeDetail amChangeDetail = newBillEntity(AM_ChangeDetail.class);
		// Used as a set of distinct asset card SOIDs, each key mapped to itself; two lines on the
		// same card give one entry, so depreciation is rebuilt once per card.
		Map<Long, Long> assetCardSOIDMap = new HashMap<Long, Long>();

		for (EAM_ChangeDetail eamChangeDetail : eamChangeDetailList) {
			/* 只能冲销一次，冲销过的就不能再次冲销了 */
			if (eamChangeDetail.getReversalDetailID() > 0) {
				// A positive ReversalDetailID means this line already points to a reversal line,
				// so each posting can be reversed at most once.
				MessageFacade.throwException("NORMALASSETDOCUMENTREVERSALFORMULA000");
			}

			// 新增AM_ChangeDetail单据，并设置表头相关字段和系统字段
			EAM_ChangeDetail newEAMChangeDetail = amChangeDetail.newEAM_ChangeDetail();
			// Every amount field is negated so the original and its reversal net to zero, e.g. an
			// acquisition value of 1000 becomes -1000 and the pair sums to 0.
			newEAMChangeDetail.setAcquistitionValueMoney(eamChangeDetail.getAcquistitionValueMoney().negate());
			newEAMChangeDetail.setAPCBusinessMoney(eamChangeDetail.getAPCBusinessMoney().negate());
			newEAMChangeDetail.setAssetValueDate(eamChangeDetail.getAssetValueDate());
			newEAMChangeDetail.setTransactionTypeID(eamChangeDetail.getTransactionTypeID());
			newEAMChangeDetail.setAssetCardSOID(eamChangeDetail.getAssetCardSOID());
			newEAMChangeDetail.setCompanyCodeID(eamChangeDetail.getCompanyCodeID());
			// The reversal line names the specification as its business document, so a later
			// lookup by this form key and headOid finds the reversal lines, not the originals.
			newEAMChangeDetail.setBusinessDocumentFormKey("AM_ReversalPostingSpecification");
			newEAMChangeDetail.setBusinessDocumentSOID(headOid);
			newEAMChangeDetail.setFiscalPeriod(eamChangeDetail.getFiscalPeriod());
			newEAMChangeDetail.setFiscalYear(eamChangeDetail.getFiscalYear());
			newEAMChangeDetail.setFiscalYearPeriod(
					PeriodDateUtil.getFIYearPeriod(eamChangeDetail.getFiscalYear(), eamChangeDetail.getFiscalPeriod()));// 冲销的会计年期不变化
			newEAMChangeDetail.setChangeMoney(eamChangeDetail.getChangeMoney().negate());
			newEAMChangeDetail.setPostingDate(postDate);// 过账日期
			newEAMChangeDetail.setClientID(eamChangeDetail.getClientID());
			newEAMChangeDetail.setDepreciationAreaID(eamChangeDetail.getDepreciationAreaID());
			newEAMChangeDetail.setNetBookValueMoney(eamChangeDetail.getNetBookValueMoney().negate());

			// 获取被冲销的数据，插入EAM_ChangeDetail单据子表
			newEAMChangeDetail.setReversalDetailID(eamChangeDetail.getOID());
			// Sign 1 marks the line as a reversal; selectReversalEntry refuses any line with this
			// sign, so a reversal cannot itself be reversed.
			newEAMChangeDetail.setReversalSign(1);// 默认是冲销
			newEAMChangeDetail.setRetmtRev(eamChangeDetail.getRetmtRev().negate());
			newEAMChangeDetail.setOrdinaryDepMoney(eamChangeDetail.getOrdinaryDepMoney().negate());
			newEAMChangeDetail.setSpecialDepMoney(eamChangeDetail.getSpecialDepMoney().negate());
			newEAMChangeDetail.setUnPlannedDepMoney(eamChangeDetail.getUnPlannedDepMoney().negate());
			newEAMChangeDetail.setProAccOrdDepPastYearMoney(eamChangeDetail.getProAccOrdDepPastYearMoney().negate());
			newEAMChangeDetail.setProAccSpecDepPastYearMoney(eamChangeDetail.getProAccSpecDepPastYearMoney().negate());
			newEAMChangeDetail.setProAccUnplDepPastYearMoney(eamChangeDetail.getProAccUnplDepPastYearMoney().negate());

			newEAMChangeDetail.setProRevPastYearMoney(eamChangeDetail.getProRevPastYearMoney().negate());
			newEAMChangeDetail.setProOrdDepCurrentYearMoney(eamChangeDetail.getProOrdDepCurrentYearMoney().negate());
			newEAMChangeDetail.setProSpecDepCurrentYearMoney(eamChangeDetail.getProSpecDepCurrentYearMoney().negate());
			newEAMChangeDetail.setProUnplDepCurrentYearMoney(eamChangeDetail.getProUnplDepCurrentYearMoney().negate());
			newEAMChangeDetail.setRevaluedAmountMoney(eamChangeDetail.getRevaluedAmountMoney().negate());
			newEAMChangeDetail.setProRevPastYearMoney(eamChangeDetail.getProRevPastYearMoney().negate());
			newEAMChangeDetail.setProRevCurrentYearMoney(eamChangeDetail.getProRevCurrentYearMoney().negate());
			newEAMChangeDetail.setCurrencyID(eamChangeDetail.getCurrencyID());
			// Back-link from the original to its reversal. It is saved with the original list
			// below, and the next run sees it and rejects the line.
			eamChangeDetail.setReversalDetailID(newEAMChangeDetail.getOID());

			if (!assetCardSOIDMap.containsKey(eamChangeDetail.getAssetCardSOID())) {
				assetCardSOIDMap.put(eamChangeDetail.getAssetCardSOID(), eamChangeDetail.getAssetCardSOID());
			}

			// Reversing a complete scrapping reactivates the card: status is set to 1 and the
			// deactivation date is cleared, and the card is saved on its own outside
			// amChangeDetail.
			if (eamChangeDetail.getCompletelyScrappedSign() == 1) {
				AM_AssetCard hAssetCard = AM_AssetCard.loader(this.getMidContext())
						.SOID(eamChangeDetail.getAssetCardSOID()).loadNotNull();
				hAssetCard.setAssetCardStatus(1);
				hAssetCard.setDeactivationDate(0L);
				this.directSave(hAssetCard);
			}

			
			// Other fields are filled from the specification document, and the year-change totals
			// for the company code are updated by this negated line.
			assetsChangeFormula.setChangeDetailOtherInformation(newEAMChangeDetail, getDocument());
			assetsChangeFormula.updateYearChangeByDetail(companyCodeID, newEAMChangeDetail);
		}

		// 执行保存
		save(amChangeDetail);
		// The originals must be saved too, because their ReversalDetailID was changed in the loop;
		// without this the back-links would be lost.
		save(eamChangeDetailList);

		// Recomputes depreciation for each distinct card from the shared asset value date onward,
		// now that the reversal lines are stored.
		assetsChangeFormula.reBuildDepreValue(assetCardSOIDMap, assetValueDate);

		// Balance-sheet revaluation and manual depreciation reversals skip both voucher generation
		// and automatic clearing.
		if (!"AM_BalanceSheetRev".equals(businessDocumentFormKey)
				&& !"AM_ManualDepreciation".equals(businessDocumentFormKey)) {

			// Vouchers are generated from the SOID of the new reversal document; the result is a
			// comma-separated list of voucher IDs.
			String genVoucherIds = new MakeGLVoucher(getMidContext()).genVoucher("AM_ChangeDetail",
					amChangeDetail.eam_changeDetails().get(0).getSOID());

			if (StringUtils.isNotBlank(genVoucherIds) && amChangeDetail.eam_changeDetails().size() > 0) {
				String amVoucherDocNo = amChangeDetail.eam_changeDetails().get(0).getAMVoucherDocNo();

				// Returning here also skips the automatic clearing further down, not only the
				// integration relations.
				if (StringUtils.isBlank(amVoucherDocNo)) {
					return;
				}

				EAM_ChangeDetailDocNo detailDocNo = EAM_ChangeDetailDocNo.loader(this.getMidContext()).DocumentNumber(amVoucherDocNo).load();

				if (detailDocNo == null) {
					return;
				}

				// Each voucher ID gets its own IntegrationRelation bill; e.g. "101,102" saves two
				// relations, both pointing at the same AM voucher document number.
				String[] voucherNoArr = genVoucherIds.split(",");

				for (int i = 0; i < voucherNoArr.length; i++) {
					Long voucherID = TypeConvertor.toLong(voucherNoArr[i]);

					IntegrationRelation integrationRelation = newBillEntity(IntegrationRelation.class);
					EFI_IntegrationRelation efiIR = integrationRelation.newEFI_IntegrationRelation();
					Long clientID = this.getMidContext().getClientID();
					efiIR.setClientID(clientID);
					efiIR.setSrcFormKey("FI_Voucher");
					efiIR.setSrcSOID(TypeConvertor.toLong(voucherNoArr[i]));

					// The voucher's own document number is stored as the source number, so the
					// relation shows both document numbers, not only internal IDs.
					String voucherDocNo = EFI_VoucherHead.load(this.getMidContext(), voucherID).getDocumentNumber();
					efiIR.setSrcDocumentNumber(voucherDocNo);
					efiIR.setTargetFormKey("AM_ChangeDetailDocNo");
					efiIR.setTargetSOID(detailDocNo.getSOID());
					efiIR.setTargetDocumentNumber(amVoucherDocNo);
					this.save(integrationRelation);
				}
			}

			// 自动清账增强
			if (!ERPStringUtil.isBlankOrNull(genVoucherIds)) {
				// Each generated voucher is cleared separately, in the order the IDs appear in the
				// list.
				VoucherClearFunction voucherClearFunction = new VoucherClearFunction(this.getMidContext());
				for (String genVoucherId : genVoucherIds.split(",")) {
					voucherClearFunction.clearSingleLedgerDocument(TypeConvertor.toLong(genVoucherId));
				}
			}
		}
	}

	/**
	 * Called for one chosen change line. It only checks the line and opens a reversal screen; the
	 * posting itself is done later by the screen that opens.
	 */
	public void selectReversalEntry(Long changeDetailOID) throws Throwable {
		// 取到冲销单据类型、单据号
		EAM_ChangeDetail changeDetail = EAM_ChangeDetail.loader(this.getMidContext()).OID(changeDetailOID).loadNotNull();
		// Rejects both an original that already has a reversal and a line that is itself a
		// reversal.
		if (changeDetail.getReversalDetailID() > 0 || changeDetail.getReversalSign() == 1) {
			MessageFacade.throwException("NORMALASSETDOCUMENTREVERSALFORMULA000");
		}
		// Lines whose business document is AM_Transaction are refused outright.
		if(changeDetail.getBusinessDocumentFormKey().equalsIgnoreCase("AM_Transaction")) {
			//已关联调整的变动凭证不允许反冲销
			MessageFacade.throwException("NORMALASSETDOCUMENTREVERSALFORMULA002");
		}
		
		Long assetCardOID = changeDetail.getAssetCardSOID();
		Long headOID = changeDetail.getBusinessDocumentSOID();
		String headKey = changeDetail.getBusinessDocumentFormKey();
		Long postDate = changeDetail.getPostingDate();

		EAM_AssetCard eamAssetCard = EAM_AssetCard.load(this.getMidContext(), assetCardOID);

		// 加锁
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
		// The lock value combines client, company code and asset card, so the write lock covers
		// this one card within its company.
		String lockedValue = BusinessLockUtils.genLockValue(getMidContext().getClientID(), eamAssetCard.getCompanyCodeID(),
				assetCardOID);
		businessLockFormula.addLock("AM_AssetCard", "AM_AssetCard", lockedValue, "加锁", "W");
		// Holds the lock type, value and mode so the finally block releases exactly the lock taken
		// above.
		MutableTriple<String, String, String> mutableTriple = MutableTriple.of("AM_AssetCard", lockedValue, "W");

		// The query keeps unreversed originals on the same card with a value date on or after this
		// line's, excluding the line itself.
		try {
			/* 查询是否存在本订号之后发生价值变动的单据，如有提示“存在后续价值变动记录，不允许执行冲销。” */
			List<EAM_ChangeDetail> noReversalChangeDetailList = EAM_ChangeDetail.loader(this.getMidContext())
					.AssetCardSOID(assetCardOID).ReversalSign(0).ReversalDetailID(	new Long(0))
					.AssetValueDate(">=", changeDetail.getAssetValueDate()).OID("<>", changeDetail.getOID()).loadList();
			if (noReversalChangeDetailList != null && noReversalChangeDetailList.size() > 0) {
				for (EAM_ChangeDetail noReversalChangeDetail : noReversalChangeDetailList) {
					Long transactionTypeID = noReversalChangeDetail.getTransactionTypeID();
					EAM_TransactionType eamTransactionType = EAM_TransactionType.load(this.getMidContext(),
							transactionTypeID);
					Long transactionTypeGroupID = eamTransactionType.getTransactionTypeGroupID();
					EAM_TransactionTypeGroup eamTransactionTypeGroup = EAM_TransactionTypeGroup.load(this.getMidContext(),
							transactionTypeGroupID);
					// Transaction types in group classification 1 (timer-generated, per the
					// comment) are ignored in the later-change check.
					if (eamTransactionTypeGroup.getClassification() == 1)// 定时器自动生成的不允许反冲销检查
						continue;
					
					// Lines from the same business document are skipped, because they belong to
					// the same posting and are reversed with it.
					if (noReversalChangeDetail.getBusinessDocumentFormKey().equalsIgnoreCase(changeDetail.getBusinessDocumentFormKey())
							&& noReversalChangeDetail.getBusinessDocumentSOID().equals(changeDetail.getBusinessDocumentSOID()))
						continue;
					
					//价值日期大的不允许反冲销
					if(noReversalChangeDetail.getAssetValueDate().compareTo(changeDetail.getAssetValueDate()) > 0) {
						// A strictly later value date always blocks the reversal.
						MessageFacade.throwException("NORMALASSETDOCUMENTREVERSALFORMULA001");
						continue;
					}
					//价值日期相同的，账务凭证创建时间大的不允许反结算
					if(noReversalChangeDetail.getCreateTime() != null && changeDetail.getCreateTime() != null) {
						// Reached only on an equal value date. When both create times exist, the
						// later-created change blocks and the OID comparison is skipped.
						if(noReversalChangeDetail.getCreateTime().after(changeDetail.getCreateTime())) {
							MessageFacade.throwException("NORMALASSETDOCUMENTREVERSALFORMULA001");
						}
						continue;
					}
					//变动OID大的不允许反冲销
					if(noReversalChangeDetail.getOID().compareTo(changeDetail.getOID()) > 0) {
						// Last tie-breaker when a create time is missing: a line with a higher OID
						// counts as later and blocks.
						MessageFacade.throwException("NORMALASSETDOCUMENTREVERSALFORMULA001");
					}
				}
			}

			// 按业务类型跳转冲销页面
			Long transactionTypeID = changeDetail.getTransactionTypeID();
			EAM_TransactionType eamTransactionType = EAM_TransactionType.load(this.getMidContext(), transactionTypeID);
			// Code 100 posted straight from an FI voucher opens a voucher-based reversal, not the
			// asset reversal specification.
			if (eamTransactionType.getCode().equalsIgnoreCase("100") && changeDetail.getBusinessDocumentFormKey().equalsIgnoreCase("FI_Voucher")) {// 调整 打开账务凭证
				EFI_VoucherHead voucherHead = EFI_VoucherHead.loader(this.getMidContext()).SOID(changeDetail.getBusinessDocumentSOID()).loadNotNull();
				EFI_VoucherDtl voucherDtl = EFI_VoucherDtl.loader(this.getMidContext()).SOID(changeDetail.getBusinessDocumentSOID()).loadFirstNotNull();
				// A voucher not generated by a business process opens individual document
				// reversal, keyed by document number, company code and fiscal year.
				if (voucherHead.getIsGenByBusiness() == 0) {
					// 单据型且非业务凭证(不需要判断单据号创建时间了,BSD节点)
					this.getMidContext().evalFormula("ERPShowModal('FI_IndividualReverseDocument','Macro_FI_VoucherQuery_ShowEvent('&'\""
							+ voucherHead.getDocumentNumber() + "\"," + voucherHead.getCompanyCodeID()
							+ ",\"" + voucherHead.getFiscalYear() + "\"'&')','newtab')", "跳转到");
				} else {
					// Business vouchers sourced from an incoming invoice open invoice
					// cancellation; other sources fall back to the asset reversal specification.
					if (voucherDtl.getSrcFormKey().equalsIgnoreCase("MM_IncomingInvoice")) {
						this.getMidContext().evalFormula("ERPShowModal('MM_CancelInvoiceDocument','Macro_AMNormalReverse_ShowEvent('&'\""
								+ voucherDtl.getSrcSOID() + "\"," + voucherHead.getFiscalYear() + ")','newtab')", "跳转到");
					} else {
						this.getMidContext().evalFormula("ERPShowModal('AM_ReversalPostingSpecification','Macro_AMNormalReverse_ShowEvent('&'\""
								+ headKey + "\"," + headOID + "," + postDate + "'&')')", "跳转到");
					}
				}
			} else if (eamTransactionType.getCode().equalsIgnoreCase("340") || eamTransactionType.getCode().equalsIgnoreCase("345")) {// 在建工程建结
				// Codes 340 and 345 open CIP settlement reversal for this line's company code and
				// asset card.
				this.getMidContext().evalFormula(
						"ERPShowModal('AM_ReverseCIPSettlement','Macro_AMNormalReverse_ShowEvent('&'\"" + eamAssetCard.getCompanyCodeID()
								+ "\"," + changeDetail.getAssetCardSOID() + ")','newtab')", "跳转到");
			} else if (eamTransactionType.getCode().equalsIgnoreCase("341") || eamTransactionType.getCode().equalsIgnoreCase("346")) {// 在建工程 自动建结

				// For codes 341 and 346 the settlement line's rule leads to the construction
				// relation, and the card passed on is that relation's card, not necessarily this
				// line's card.
				EAM_SettlementOfAucDetail eamSettlementOfAucDetail = EAM_SettlementOfAucDetail.loader(this.getMidContext()).BusinessDocumentSOID(changeDetail.getBusinessDocumentSOID()).AssetCardSOID(changeDetail.getAssetCardSOID()).loadFirstNotNull();
				EAM_ConstructionRulelation eamCRlls = EAM_ConstructionRulelation.loader(this.getMidContext()).DistributionRuleID(eamSettlementOfAucDetail.getRuleID()).loadFirstNotNull();
				this.getMidContext().evalFormula(
						"ERPShowModal('AM_ReverseCIPSettlement','Macro_AMNormalReverse_ShowEvent('&'\"" + eamAssetCard.getCompanyCodeID()
								+ "\"," + eamCRlls.getAssetCardSOID() + ")','newtab')", "跳转到");
			} else if (eamTransactionType.getCode().equalsIgnoreCase("120") || eamTransactionType.getCode().equalsIgnoreCase("130")) {// 资产购置凭证
																																												
				// For codes 120 and 130 the integration relation leads back to the source material
				// document, whose posting date goes to the material-document reversal screen.
				EFI_IntegrationRelation eamIntergationRelation = EFI_IntegrationRelation.loader(this.getMidContext()).TargetSOID(changeDetail.getBusinessDocumentSOID()).TargetFormKey(changeDetail.getBusinessDocumentFormKey()).loadNotNull();
				EMM_MaterialDocument mmMaterialDocument = EMM_MaterialDocument.loader(this.getMidContext()).SOID(eamIntergationRelation.getSrcSOID()).loadFirstNotNull();
				this.getMidContext().evalFormula("ERPShowModal('MM_ReverseMSEG','Macro_MM_ReverseMSEG_NormalReverse_ShowEvent('&'\"" + eamIntergationRelation.getSrcSOID() + "\"," + mmMaterialDocument.getPostingDate() + ")','newtab')", "跳转到");
			} else {// 其他 跳转到反冲销页面
				// Any other code opens the asset reversal specification, pre-filled with the
				// business form key, document SOID and posting date.
				this.getMidContext().evalFormula("ERPShowModal('AM_ReversalPostingSpecification','Macro_AMNormalReverse_ShowEvent('&'\"" + headKey + "\"," + headOID + "," + postDate + "'&')')", "跳转到");
			}
		} finally {
			// Runs on every exit, including a thrown message, so the card lock is never left held
			// by this method.
			businessLockFormula.unLockByLockValue(mutableTriple.getLeft(), mutableTriple.getMiddle(), mutableTriple.getRight());
		}
	}
}
