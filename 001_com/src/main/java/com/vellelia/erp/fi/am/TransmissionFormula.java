/*
 * Posts fixed-asset value movements as paired change-detail lines, negative on the giving card and
 * positive on the receiving card. It handles three cases: a batch split of one card into several
 * receivers inside one company, a transfer within one company for one or several card pairs, and a
 * transfer from a card in one company to a card in another. Each working entry point write-locks
 * the cards involved and validates the document. It then builds lines per depreciation area under
 * one AM_ChangeDetail, saves them, generates a GL voucher, and updates card status, quantities and
 * depreciation values. The batch split stores its transaction types and a receiver counter in
 * instance fields. The routine that hands remainders to the last receiver reads those fields, so
 * it only works after the split method has set them.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.function.MakeGLVoucher;
import com.vellelia.erp.billentity.AM_AssetCard;
import com.vellelia.erp.billentity.AM_BatchTransInCompany;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.AM_TransMBetweenCompany;
import com.vellelia.erp.billentity.AM_TransMInCompany;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_BatchTransInCompanyDtl;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_DefineTransVarDtl;
import com.vellelia.erp.billentity.EAM_DefineTransportVariant;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.billentity.EAM_TransMInCompanyDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.MutableTriple;

/**
 * Every method reads its header, OID and form key through getDocument and getRichDocument, so the
 * context passed to the constructor must carry the asset document being posted.
 */
public class TransmissionFormula extends EntityContextAction {
	public TransmissionFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Retirement type of the split's variant detail, set by assetsChangeBySplitWithInCompanyCode
	 * before any receiver is handled; transferBatchDetailToCard uses it to find the source line
	 * when the last receiver takes the remainder of the mode-1 slice.
	 */
	public Long fromTransactionType = Long.valueOf(0L);

	/**
	 * Acquisition type of the split's variant detail; receiver lines for the mode-1 slice carry
	 * it, and the last receiver sums the lines already posted with it.
	 */
	public Long toTransactionType = Long.valueOf(0L);

	/**
	 * Same-year counterpart of fromTransactionType, set after the counterpart is checked to be
	 * positive; the second source line per area and the mode-2 remainder lookup use it.
	 */
	public Long fromTransactionTypeCurYear = Long.valueOf(0L);

	/**
	 * Same-year counterpart of toTransactionType, carried by receiver lines for the mode-2 slice
	 * and used to sum what earlier receivers already got from that slice.
	 */
	public Long toTransactionTypeCurYear = Long.valueOf(0L);

	/**
	 * Number of stored batch details, set once before the first receiver is processed; a receiver
	 * whose running count reaches this value takes remainders instead of proportional shares.
	 */
	public int recerverDtlQuantity = 0;

	/**
	 * Incremented at the start of each transferBatchDetailToCard call, before any check, and
	 * compared with recerverDtlQuantity to detect the last receiver; it is 0 on a newly built
	 * instance.
	 */
	public int recerverCounter = 0;

	// 无收入金额
	private final static int INCOMETYPE_NOINCOME = 0;

	// 手工输入收入金额
	private final static int INCOMETYPE_MANUALINCOME = 1;

	// 按账面价值自动计算
	private final static int INCOMETYPE_NBVINCOME = 2;

	/**
	 * 固定资产批量分割(公司内)
	 * 
	 * @param document
	 * @throws Throwable
	 */
	public void batchTransInCompanyAuto(RichDocument document) throws Throwable {

		// The split reads its header through getDocument, so the document has to be set on the mid
		// context before the call.
		this.getMidContext().setDocument(document);

		this.assetsChangeBySplitWithInCompanyCode();
	}

	/**
	 * 固定资产批量分割(公司内)
	 * 
	 * @throws Throwable
	 */
	public void assetsChangeBySplitWithInCompanyCode() throws Throwable {
		AM_BatchTransInCompany batchTransInCompany = AM_BatchTransInCompany.parseDocument(this.getDocument());
		Long batchTransInCompanyOID = batchTransInCompany.getOID();
		// The giving card of the split; it is locked first and its depreciation areas drive every
		// loop below.
		Long assetCardSOID = batchTransInCompany.getAssetCardSOID();

		Long companyCodeID = batchTransInCompany.getCompanyCodeID();
		java.util.List<EAM_BatchTransInCompanyDtl> dtlList = batchTransInCompany.eam_batchTransInCompanyDtls();

		// Locks are write locks keyed by client, company and card. Each triple is appended only
		// after addLock returns, so the finally block releases exactly the locks that were taken,
		// even when a later lock or a validation throws.
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
		Long clientID = this.getMidContext().getClientID();
		List<MutableTriple<String, String, String>> locks = new ArrayList<MutableTriple<String, String, String>>();
		try {
		String lockValue = BusinessLockUtils.genLockValue(clientID, companyCodeID, assetCardSOID);
		businessLockFormula.addLock("AM_AssetCard", "AM_AssetCard", lockValue, "加锁", "W");
		locks.add(MutableTriple.of("AM_AssetCard", lockValue, "W"));

		// Receivers are locked from the detail rows held in the document, while the amounts
		// further down come from the rows reloaded from storage into allDtlVOS.
		if (CollectionUtils.isNotEmpty(dtlList)) {
			for (EAM_BatchTransInCompanyDtl dtl : dtlList) {
				Long receiveAssetCardSOID = dtl.getReceiveAssetCardSOID();
				String receiveLockValue = BusinessLockUtils.genLockValue(clientID, companyCodeID, receiveAssetCardSOID);
				businessLockFormula.addLock("AM_AssetCard", "AM_AssetCard", receiveLockValue, "加锁", "W");
				locks.add(MutableTriple.of("AM_AssetCard", receiveLockValue, "W"));
			}
		}

			// 在贷以时间数据来源 取值日期-业务日期-单据日期
			Long originAssetValueDate = batchTransInCompany.getAssetValueDate();
			// 凭证日期
			Long postingDate = batchTransInCompany.getPostingDate();
			// 业务类型变式
			Long defineTransportVariantID = batchTransInCompany.getDefineTransportVariantID();

			// Cards whose depreciation values are rebuilt at the end: each receiver is added by
			// transferBatchDetailToCard and the source card is added last.
			HashMap<Long, Long> changeOneCardMap = new HashMap<Long, Long>();
			// Per depreciation area, the source card's mode-1 and mode-2 slices. They are fetched
			// once here and handed to every receiver, so all receivers are measured against the
			// same base values.
			HashMap<Long, AssetsTimeValueData> fromCardYearData = new HashMap<Long, AssetsTimeValueData>();
			HashMap<Long, AssetsTimeValueData> toCardYearData = new HashMap<Long, AssetsTimeValueData>();

			PeriodFormula pf = new PeriodFormula(this);

			BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			Long fiscalPeriodVariantID = companyCode.getPeriodTypeID();

			// Fiscal year of the value date under the company's period variant; it is checked
			// against the asset initialization and later passed to dealCardClosedStatus.
			int fiscalYear = pf.getYearByDate(fiscalPeriodVariantID, originAssetValueDate);

			AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());
			AM_AssetCard fromCard = AM_AssetCard.load(this.getMidContext(), assetCardSOID);
			EAM_AssetCard eamCard = fromCard.eam_assetCard();

			// A source card with status 0 or 2 is rejected before any line is built.
			if (fromCard.getAssetCardStatus() == 0
					|| fromCard.getAssetCardStatus() == 2) {
				// 固定资产已关闭或为报废，不能被选择他资产分割！

				MessageFacade.throwException("ASSETSBATCHTRANSFORMULA000");
			}
			// 判断资产卡是否有效
			boolean isValidCard = assetsChangeFormula.isChangeValid(assetCardSOID, originAssetValueDate);
			if (!isValidCard) {

				MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA011");
			}

			// The value date's fiscal year must equal either the current year or the open year of
			// the company's asset initialization; a company with no initialization record is
			// rejected with its code and name as message arguments.
			EAM_Initialize initialize = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
			if (initialize != null) {
				if ((fiscalYear != initialize.getCurrentYear()) && (fiscalYear != initialize.getOpenYear())) {

					MessageFacade.throwException("ASSETSBATCHTRANSFORMULA001");
				}
			} else {
				// 公司代码{0}-{1}没有经过固定资产初始化

				MessageFacade.throwException("ASSETSBATCHTRANSFORMULA002", new Object[] { companyCode.getCode(), companyCode.getName() });
			}

			// loadNotNull requires the variant detail to exist; its two types become the instance
			// fields shared with transferBatchDetailToCard.
			EAM_DefineTransVarDtl dtlVO = EAM_DefineTransVarDtl.loader(this.getMidContext()).SOID(defineTransportVariantID).loadNotNull();

			fromTransactionType = dtlVO.getRetirementTransactionTypeID();
			toTransactionType = dtlVO.getAcquisitionTransactionTypeID();

			AM_TransactionType fromTransactionTypeVO = AM_TransactionType.load(this.getMidContext(), fromTransactionType);
			// Both types need a positive same-year counterpart, because each area can post a
			// second pair of lines for the mode-2 slice under those counterparts.
			if (fromTransactionTypeVO.getSameYearTransactionTypeID() <= 0L) {
				// 业务类型{0}中同年报废类型为空
				MessageFacade.throwException("ASSETSBATCHTRANSFORMULA003", new Object[] { fromTransactionTypeVO.getCode() });
			}

			AM_TransactionType toTransactionTypeVO = AM_TransactionType.load(this.getMidContext(), toTransactionType);
			if (toTransactionTypeVO.getSameYearTransactionTypeID() <= 0L) {
				// 业务类型{0}中同年购置类型为空
				MessageFacade.throwException("ASSETSBATCHTRANSFORMULA003", new Object[] { toTransactionTypeVO.getCode() });
			}

			fromTransactionTypeCurYear = fromTransactionTypeVO.getSameYearTransactionTypeID();
			toTransactionTypeCurYear = toTransactionTypeVO.getSameYearTransactionTypeID();

			// The detail rows are reloaded by the batch document's OID; their count and totals
			// drive all amounts, and they are processed in this stored order.
			List<EAM_BatchTransInCompanyDtl> allDtlVOS = EAM_BatchTransInCompanyDtl.loader(this.getMidContext()).SOID(batchTransInCompanyOID)
					.loadList();

			// One change-detail document collects every line of this split: two source lines per
			// area added here and all receiver lines added by transferBatchDetailToCard.
			AM_ChangeDetail batchChangeDetailHead = this.newBillEntity(AM_ChangeDetail.class);

			if ((allDtlVOS != null) && (allDtlVOS.size() > 0)) {

				// Becomes true when the split takes the whole value, because the percentages sum
				// to exactly 100 or the summed amounts equal an area's base. Once true it stays
				// true, and every line filled after that point is marked completely scrapped.
				boolean cplObliVal = false;

				this.recerverDtlQuantity = allDtlVOS.size();

				BigDecimal totalPercentage = BigDecimal.ZERO;
				BigDecimal totalTransMoney = BigDecimal.ZERO;

				// Details may carry a percentage, an amount or both, and only the totals count for
				// the source lines: percentages 30 and 30 give 60, and amounts 100 and 200 give
				// 300.
				for (EAM_BatchTransInCompanyDtl dtl : allDtlVOS) {

					totalPercentage = totalPercentage.add(dtl.getPercentage());
					totalTransMoney = totalTransMoney.add(dtl.getTransMoney());
				}

				// A split with neither a total percentage nor a total amount is rejected.
				if ((totalPercentage.compareTo(BigDecimal.ZERO) == 0) && (totalTransMoney.compareTo(BigDecimal.ZERO) == 0)) {

					MessageFacade.throwException("ASSETSBATCHTRANSFORMULA004");
				}
				// A total above 100 percent is rejected; exactly 100 marks the split as taking the
				// full value.
				if (totalPercentage.compareTo(new BigDecimal(100)) > 0) {
					MessageFacade.throwException("ASSETSBATCHTRANSFORMULA005");
				} else if (totalPercentage.compareTo(new BigDecimal(100)) == 0) {
					cplObliVal = true;
				}

				// For each depreciation area of the source card, two source lines are built, one
				// per slice, scaled by a single ratio shared by both slices.
				for (EAM_AssetCard_Depreciation dep : fromCard.eam_assetCard_Depreciations()) {
					Long depreciationAreaID = dep.getDepreciationAreaID();

					AssetsTimeValueData fromCardDepData = assetsChangeFormula.getChangeTimeYearData(eamCard, originAssetValueDate,
							depreciationAreaID, 1);

					fromCardYearData.put(depreciationAreaID, fromCardDepData);

					AssetsTimeValueData toCardDepData = assetsChangeFormula.getChangeTimeYearData(eamCard, originAssetValueDate,
							depreciationAreaID, 2);

					toCardYearData.put(depreciationAreaID, toCardDepData);

					// The check comes after the puts, so a null slice lands in the maps only when
					// the split is about to be rejected.
					if ((fromCardDepData == null) || (toCardDepData == null)) {

						MessageFacade.throwException("ASSETSBATCHTRANSFORMULA006");
					}
					// The area's base is the sum of both slices. A zero base is rejected here,
					// before it could be used as a divisor in the amount ratio.
					BigDecimal totalMoney = fromCardDepData.getAcqMoney().add(toCardDepData.getAcqMoney());

					if (totalMoney.compareTo(BigDecimal.ZERO) == 0) {

						MessageFacade.throwException("ASSETSBATCHTRANSFORMULA007");
					}
					// The total amount may not exceed the area's base; an exact match marks the
					// split as taking the full value.
					if (totalTransMoney.compareTo(totalMoney) > 0) {

						MessageFacade.throwException("ASSETSBATCHTRANSFORMULA008");
					} else if (totalTransMoney.compareTo(totalMoney) == 0) {
						cplObliVal = true;
					}

					BigDecimal percentage = BigDecimal.ZERO;
					BigDecimal realPercentage;
					// Percentages take precedence over amounts. A total of 60 percent gives 0.6.
					// Without percentages the ratio is the total amount over the base, at 8
					// decimals rounded half up: 300 of a base of 1200 gives 0.25.
					if (totalPercentage.compareTo(BigDecimal.ZERO) > 0) {
						realPercentage = totalPercentage.divide(new BigDecimal(100));
					} else {
						realPercentage = totalTransMoney.divide(totalMoney, 8, 4);
					}

					// The mode-1 slice's depreciation parts are scaled by the same ratio as its
					// acquisition value.
					HashMap<String, BigDecimal> retMap = this.calcProportionalDepreciation(fromCardDepData, realPercentage);

					// Mode-1 share of the acquisition value, for example 800 × 0.25 = 200 when
					// that slice holds 800; no line is posted when the share is zero.
					BigDecimal acqMoney = fromCardDepData.getAcqMoney().multiply(realPercentage);
					if (acqMoney.compareTo(BigDecimal.ZERO) != 0) {

						EAM_ChangeDetail changeDetail = batchChangeDetailHead.newEAM_ChangeDetail();

						// fillChangeDetail negates every amount on source lines, so this line
						// stores -200 and the negated depreciation shares under the retirement
						// type.
						this.fillChangeDetail(companyCodeID, fromCard.getSOID(), depreciationAreaID, changeDetail, acqMoney,
								fromTransactionType, originAssetValueDate, postingDate, retMap, cplObliVal, true);
					}

					retMap = this.calcProportionalDepreciation(toCardDepData, realPercentage);

					// Starts at zero, so no mode-2 line is posted when the mode-2 slice is empty.
					BigDecimal thisTransMoney = BigDecimal.ZERO;
					if (toCardDepData.getAcqMoney().compareTo(BigDecimal.ZERO) != 0) {
						// percentage is still zero at this point, so the test only asks whether
						// any total amount was entered. With amounts, the mode-2 share is what the
						// total leaves after the mode-1 share (300 − 200 = 100). With percentages
						// only, it is the mode-2 value times the ratio.
						if (totalTransMoney.compareTo(percentage) != 0) {
							thisTransMoney = totalTransMoney.subtract(acqMoney);
						} else {
							thisTransMoney = toCardDepData.getAcqMoney().multiply(realPercentage);
						}
					}
					if (thisTransMoney.compareTo(BigDecimal.ZERO) != 0) {

						EAM_ChangeDetail changeDetail = batchChangeDetailHead.newEAM_ChangeDetail();

						// The second source line also belongs to the source card and is negated,
						// but it carries the same-year retirement type.
						this.fillChangeDetail(companyCodeID, fromCard.getSOID(), depreciationAreaID, changeDetail, thisTransMoney,
								fromTransactionTypeCurYear, originAssetValueDate, postingDate, retMap, cplObliVal, true);
					}
				}

				// An all-zero split leaves the document without lines and is rejected before
				// anything is saved.
				if (batchChangeDetailHead.eam_changeDetails().size() == 0) {
					// 单据中没有金额
					MessageFacade.throwException("TRANSMISSIONFORMULA000");
				}

				// The source lines are saved before any receiver is processed, because the last
				// receiver reads them back from storage to compute its remainder.
				this.save(batchChangeDetailHead);

				// Receivers run in stored order, so the last row of allDtlVOS is the one that
				// takes the remainders.
				for (EAM_BatchTransInCompanyDtl dtl : allDtlVOS) {

					transferBatchDetailToCard(batchChangeDetailHead, dtl, fromCard, originAssetValueDate, postingDate, fiscalPeriodVariantID,
							fromCardYearData, toCardYearData, changeOneCardMap, cplObliVal);
				}
			} else {

				MessageFacade.throwException("ASSETSBATCHTRANSFORMULA009");
			}

			MakeGLVoucher glFormula = new MakeGLVoucher(this.getMidContext());

			// The voucher is generated only after every receiver has added and saved its lines,
			// using the SOID of the first line of the change-detail document.
			glFormula.genVoucher("AM_ChangeDetail", batchChangeDetailHead.eam_changeDetails().get(0).getSOID());

			// The source card's closing status is settled with the retirement type and fiscal
			// year; then the depreciation values of the source and all receivers are rebuilt from
			// the value date.
			assetsChangeFormula.dealCardClosedStatus(assetCardSOID, fiscalYear, originAssetValueDate, fromTransactionType);

			changeOneCardMap.put(assetCardSOID, assetCardSOID);

			assetsChangeFormula.reBuildDepreValue(changeOneCardMap, originAssetValueDate);
		} finally {
			if (locks.size() > 0) {
				for (MutableTriple<String, String, String> lockKeyAndValue : locks) {
					businessLockFormula.unLockByLockValue(lockKeyAndValue.getLeft(), lockKeyAndValue.getMiddle(), lockKeyAndValue.getRight());
				}
			}
		}
	}

	/**
	 * Adds one receiver's lines to the shared change-detail document and saves it. A line is built
	 * for each depreciation area and slice where the source slice holds a positive value and the
	 * computed share is nonzero. Shares come from the detail's own amount or percentage against
	 * the precomputed slices. The last receiver instead takes what the source lines hold minus
	 * what earlier receivers already got, so any rounding difference ends up on its lines.
	 */
	private void transferBatchDetailToCard(AM_ChangeDetail changeDetail, EAM_BatchTransInCompanyDtl batchTransInCompanyDtl, AM_AssetCard fromCard,
			Long assetValueDate, Long postingDate, Long fiscalPeriodVariantID, HashMap<Long, AssetsTimeValueData> fromCardYearData,
			HashMap<Long, AssetsTimeValueData> toCardYearData, HashMap<Long, Long> changeOneCardMap, boolean fullVal) throws Throwable {

		Long receiveAssetCardSOID = batchTransInCompanyDtl.getReceiveAssetCardSOID();
		Long companyCodeID = fromCard.getCompanyCodeID();
		this.recerverCounter += 1;
		BigDecimal transMoney = batchTransInCompanyDtl.getTransMoney();
		BigDecimal percentage = batchTransInCompanyDtl.getPercentage();

		// Detail percentages are whole numbers: 25 becomes 0.25.
		BigDecimal realPercentage = percentage.divide(new BigDecimal(100));

		// A detail with neither an amount nor a percentage is rejected, even though other details
		// may carry values.
		if ((transMoney.compareTo(BigDecimal.ZERO) == 0) && (realPercentage.compareTo(BigDecimal.ZERO) == 0)) {

			MessageFacade.throwException("ASSETSBATCHTRANSFORMULA010");
		}

		// The receiving card is loaded fresh, so changes saved by earlier steps of this call are
		// visible on it.
		AM_AssetCard toCard = AM_AssetCard.load(this.getMidContext(), receiveAssetCardSOID);

		AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());
		PeriodFormula pf = new PeriodFormula(this);
		// 双方折旧范围校验函数
		if (!assetsChangeFormula.isSameDepreciationArea(fromCard.eam_assetCard_Depreciations(), toCard.eam_assetCard_Depreciations())) {
			// Both cards must have the same depreciation areas, because the loop below walks the
			// source card's areas and posts each one to the receiver.
			MessageFacade.throwException("ASSETSBATCHTRANSFORMULA011");// 移动方与接收方折旧范围不一致，请检查！
		}

		// An earlier value date pulls the receiver's first acquisition date back to it. Purchase
		// year and period come from the posting date, not from the value date, and the card is
		// saved at once.
		if (toCard.getFirstAcquisitionDate() > assetValueDate) {
			toCard.setFirstAcquisitionDate(assetValueDate);

			toCard.setPurchaseFiscalYear(pf.getYearByDate(fiscalPeriodVariantID, postingDate));
			toCard.setPurchaseFiscalPeriod(pf.getPeriodByDate(fiscalPeriodVariantID, postingDate));

			this.save(toCard);
		}
		// Stays empty unless an existing line supplies a voucher number, in which case every
		// receiver line built here gets that number.
		String amVoucherDocNo = "";

		// Looks for lines already stored under the batch form key and this detail's SOID; the
		// first match's voucher number is the one reused.
		java.util.List<EAM_ChangeDetail> eamChangesByDocumentDtlOIDList = EAM_ChangeDetail.loader(this.getMidContext())
				.BusinessDocumentFormKey("AM_BatchTransInCompany").BusinessDocumentSOID(batchTransInCompanyDtl.getSOID()).loadList();
		if (!CollectionUtils.isEmpty(eamChangesByDocumentDtlOIDList)) {
			amVoucherDocNo = eamChangesByDocumentDtlOIDList.get(0).getAMVoucherDocNo();
		}

		for (EAM_AssetCard_Depreciation dep : fromCard.eam_assetCard_Depreciations()) {
			Long depreciationAreaID = dep.getDepreciationAreaID();

			BigDecimal acqMoney = new BigDecimal(0);
			BigDecimal thisTransMoney = new BigDecimal(0);

			// The slice was stored by the split method for every area of the source card, so the
			// lookup finds a value for each area visited here.
			AssetsTimeValueData fromCardDepData = fromCardYearData.get(depreciationAreaID);

			acqMoney = BigDecimal.ZERO;

			// Receiver lines for the mode-1 slice are built only when the source card's mode-1
			// value is positive.
			if (fromCardDepData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {

				HashMap<String, BigDecimal> fields = new HashMap<String, BigDecimal>();

				// 最后一个接收方取剩余金额，避免尾差
				if (this.recerverCounter == this.recerverDtlQuantity) {

					// Sums what earlier receivers already received in this document for this area
					// under the acquisition type. The query reads stored rows, so it depends on
					// each earlier call having saved the document at its end.
					List<EAM_ChangeDetail> changeDetails = EAM_ChangeDetail.loader(this.getMidContext())
							.BusinessDocumentFormKey(IDLookup.getSourceKey(this.getRichDocument().getMetaForm()))
							.BusinessDocumentSOID(this.getDocument().getOID()).TransactionTypeID(toTransactionType)
							.DepreciationAreaID(depreciationAreaID).loadList();

					BigDecimal changeMoney = BigDecimal.ZERO;
					BigDecimal accOrdPastYearMoney = BigDecimal.ZERO;
					BigDecimal accSpecDepPastYearMoney = BigDecimal.ZERO;
					BigDecimal accUnplDepPastYearMoney = BigDecimal.ZERO;
					BigDecimal ordDepCurrentYearMoney = BigDecimal.ZERO;
					BigDecimal specDepCurrentYearMoney = BigDecimal.ZERO;
					BigDecimal unplDepCurrentYearMoney = BigDecimal.ZERO;
					if ((changeDetails != null) && (changeDetails.size() > 0)) {

						for (EAM_ChangeDetail changeDetail1 : changeDetails) {

							changeMoney = changeMoney.add(changeDetail1.getChangeMoney());
							accOrdPastYearMoney = accOrdPastYearMoney.add(changeDetail1.getProAccOrdDepPastYearMoney());
							accSpecDepPastYearMoney = accSpecDepPastYearMoney.add(changeDetail1.getProAccSpecDepPastYearMoney());
							accUnplDepPastYearMoney = accUnplDepPastYearMoney.add(changeDetail1.getProAccUnplDepPastYearMoney());
							ordDepCurrentYearMoney = ordDepCurrentYearMoney.add(changeDetail1.getProOrdDepCurrentYearMoney());
							specDepCurrentYearMoney = specDepCurrentYearMoney.add(changeDetail1.getProSpecDepCurrentYearMoney());
							unplDepCurrentYearMoney = unplDepCurrentYearMoney.add(changeDetail1.getProUnplDepCurrentYearMoney());
						}
					}

					// The source line for this area under the retirement type must exist; it was
					// stored negated, so negating it back gives the full amount that leaves the
					// source.
					EAM_ChangeDetail fromChangeDetail = EAM_ChangeDetail.loader(this.getMidContext())
							.BusinessDocumentFormKey(IDLookup.getSourceKey(this.getRichDocument().getMetaForm()))
							.BusinessDocumentSOID(this.getDocument().getOID()).TransactionTypeID(fromTransactionType)
							.DepreciationAreaID(depreciationAreaID).loadNotNull();

					// Remainder example: with the source line at -1000 and earlier receivers at
					// 300 and 400, the last receiver gets 1000 − 700 = 300. Each depreciation part
					// below is derived the same way.
					acqMoney = fromChangeDetail.getChangeMoney().negate().subtract(changeMoney);

					fields.put("ProAccOrdDepPastYearMoney",
							fromChangeDetail.getProAccOrdDepPastYearMoney().negate().subtract(accOrdPastYearMoney));

					fields.put("ProAccSpecDepPastYearMoney",
							fromChangeDetail.getProAccSpecDepPastYearMoney().negate().subtract(accSpecDepPastYearMoney));

					fields.put("ProAccUnplDepPastYearMoney",
							fromChangeDetail.getProAccUnplDepPastYearMoney().negate().subtract(accUnplDepPastYearMoney));

					fields.put("ProOrdDepCurrentYearMoney",
							fromChangeDetail.getProOrdDepCurrentYearMoney().negate().subtract(ordDepCurrentYearMoney));

					fields.put("ProSpecDepCurrentYearMoney",
							fromChangeDetail.getProSpecDepCurrentYearMoney().negate().subtract(specDepCurrentYearMoney));

					fields.put("ProUnplDepCurrentYearMoney",
							fromChangeDetail.getProUnplDepCurrentYearMoney().negate().subtract(unplDepCurrentYearMoney));

				} else if (transMoney.compareTo(BigDecimal.ZERO) > 0) {

					// Amount case: the detail's amount is weighed against the area's combined
					// base. With slices of 600 and 400 and an amount of 250, the ratio is 250 /
					// 1000 = 0.25. The mode-1 share is 600 × 250 / 1000 = 150, both computed at 8
					// decimals rounded half up.
					AssetsTimeValueData toCardDepData = toCardYearData.get(depreciationAreaID);

					BigDecimal totalMoney = fromCardDepData.getAcqMoney().add(toCardDepData.getAcqMoney());

					BigDecimal moneyPercentage = transMoney.divide(totalMoney, 8, 4);

					acqMoney = fromCardDepData.getAcqMoney().multiply(transMoney).divide(totalMoney, 8, 4);

					fields = calcProportionalDepreciation(fromCardDepData, moneyPercentage);
				} else if (realPercentage.compareTo(BigDecimal.ZERO) > 0) {
					// Percentage case: the slice value times the detail's own ratio, with
					// depreciation parts scaled the same way.
					acqMoney = fromCardDepData.getAcqMoney().multiply(realPercentage);
					fields = calcProportionalDepreciation(fromCardDepData, realPercentage);
				}

				// No single receiver may take more than the slice holds.
				if (acqMoney.compareTo(fromCardDepData.getAcqMoney()) > 0) {

					MessageFacade.throwException("ASSETSBATCHTRANSFORMULA012");
				}
				// 资本化日期
				if (toCard.getCapitalizationDate() <= 0L) {
					// A receiver with no capitalization date takes the source card's date and is
					// saved at once.
					toCard.setCapitalizationDate(fromCard.getCapitalizationDate());
					this.save(toCard);
				}
				if (acqMoney.compareTo(BigDecimal.ZERO) != 0) {
					// Keeps the mode-1 share so the mode-2 amount case can subtract it. It stays 0
					// when no mode-1 line is built for this area.
					thisTransMoney = acqMoney;

					EAM_ChangeDetail adetail = changeDetail.newEAM_ChangeDetail();
					if (!StringUtil.isBlankOrNull(amVoucherDocNo)) {
						adetail.setAMVoucherDocNo(amVoucherDocNo);
					}

					// Receiver lines keep their sign, get the amount as undistributed, and carry
					// the acquisition type.
					this.fillChangeDetail(companyCodeID, receiveAssetCardSOID, depreciationAreaID, adetail, acqMoney, toTransactionType,
							assetValueDate, postingDate, fields, fullVal, false);
				}
			}
			// Second pass for the mode-2 slice, built the same way but with the same-year types.
			AssetsTimeValueData toCardDepData = toCardYearData.get(depreciationAreaID);
			if (toCardDepData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {

				HashMap<String, BigDecimal> fields = new HashMap<String, BigDecimal>();
				if (this.recerverCounter == this.recerverDtlQuantity) {

					// Same remainder rule as for the mode-1 slice, but summing lines under the
					// same-year acquisition type and reading the source line under the same-year
					// retirement type.
					List<EAM_ChangeDetail> changeDetails = EAM_ChangeDetail.loader(this.getMidContext())
							.BusinessDocumentFormKey(IDLookup.getSourceKey(this.getRichDocument().getMetaForm()))
							.BusinessDocumentSOID(this.getDocument().getOID()).TransactionTypeID(toTransactionTypeCurYear)
							.DepreciationAreaID(depreciationAreaID).loadList();

					BigDecimal changeMoney = BigDecimal.ZERO;
					BigDecimal accOrdPastYearMoney = BigDecimal.ZERO;
					BigDecimal accSpecDepPastYearMoney = BigDecimal.ZERO;
					BigDecimal accUnplDepPastYearMoney = BigDecimal.ZERO;
					BigDecimal ordDepCurrentYearMoney = BigDecimal.ZERO;
					BigDecimal specDepCurrentYearMoney = BigDecimal.ZERO;
					BigDecimal unplDepCurrentYearMoney = BigDecimal.ZERO;
					if ((changeDetails != null) && (changeDetails.size() > 0)) {

						for (EAM_ChangeDetail changeDetail1 : changeDetails) {

							changeMoney = changeMoney.add(changeDetail1.getChangeMoney());
							accOrdPastYearMoney = accOrdPastYearMoney.add(changeDetail1.getProAccOrdDepPastYearMoney());
							accSpecDepPastYearMoney = accSpecDepPastYearMoney.add(changeDetail1.getProAccSpecDepPastYearMoney());
							accUnplDepPastYearMoney = accUnplDepPastYearMoney.add(changeDetail1.getProAccUnplDepPastYearMoney());
							ordDepCurrentYearMoney = ordDepCurrentYearMoney.add(changeDetail1.getProOrdDepCurrentYearMoney());
							specDepCurrentYearMoney = specDepCurrentYearMoney.add(changeDetail1.getProSpecDepCurrentYearMoney());
							unplDepCurrentYearMoney = unplDepCurrentYearMoney.add(changeDetail1.getProUnplDepCurrentYearMoney());
						}
					}

					EAM_ChangeDetail fromChangeDetail = EAM_ChangeDetail.loader(this.getMidContext())
							.BusinessDocumentFormKey(IDLookup.getSourceKey(this.getRichDocument().getMetaForm()))
							.BusinessDocumentSOID(this.getDocument().getOID()).TransactionTypeID(fromTransactionTypeCurYear)
							.DepreciationAreaID(depreciationAreaID).loadNotNull();

					acqMoney = fromChangeDetail.getChangeMoney().negate().subtract(changeMoney);

					fields.put("ProAccOrdDepPastYearMoney",
							fromChangeDetail.getProAccOrdDepPastYearMoney().negate().subtract(accOrdPastYearMoney));

					fields.put("ProAccSpecDepPastYearMoney",
							fromChangeDetail.getProAccSpecDepPastYearMoney().negate().subtract(accSpecDepPastYearMoney));

					fields.put("ProAccUnplDepPastYearMoney",
							fromChangeDetail.getProAccUnplDepPastYearMoney().negate().subtract(accUnplDepPastYearMoney));

					fields.put("ProOrdDepCurrentYearMoney",
							fromChangeDetail.getProOrdDepCurrentYearMoney().negate().subtract(ordDepCurrentYearMoney));

					fields.put("ProSpecDepCurrentYearMoney",
							fromChangeDetail.getProSpecDepCurrentYearMoney().negate().subtract(specDepCurrentYearMoney));

					fields.put("ProUnplDepCurrentYearMoney",
							fromChangeDetail.getProUnplDepCurrentYearMoney().negate().subtract(unplDepCurrentYearMoney));

				} else if (transMoney.compareTo(BigDecimal.ZERO) > 0) {
					AssetsTimeValueData fromCardDepData2 = fromCardYearData.get(depreciationAreaID);

					BigDecimal totalMoney = toCardDepData.getAcqMoney().add(fromCardDepData2.getAcqMoney());

					BigDecimal realPercentage1 = transMoney.divide(totalMoney, 8, 4);

					// The part of the amount not placed on the mode-1 line goes here: in the 250
					// example, 250 − 150 = 100. The depreciation parts still use the 0.25 ratio.
					acqMoney = transMoney.subtract(thisTransMoney);

					fields = calcProportionalDepreciation(toCardDepData, realPercentage1);
				} else if (realPercentage.compareTo(BigDecimal.ZERO) > 0) {
					acqMoney = toCardDepData.getAcqMoney().multiply(realPercentage);
					fields = calcProportionalDepreciation(toCardDepData, realPercentage);
				}
				// The mode-2 share may not exceed the mode-2 slice either.
				if (acqMoney.compareTo(toCardDepData.getAcqMoney()) > 0) {

					MessageFacade.throwException("ASSETSBATCHTRANSFORMULA012");
				}
				if (acqMoney.compareTo(BigDecimal.ZERO) != 0) {

					EAM_ChangeDetail adetail = changeDetail.newEAM_ChangeDetail();
					if (!StringUtil.isBlankOrNull(amVoucherDocNo)) {
						adetail.setAMVoucherDocNo(amVoucherDocNo);
					}
					this.fillChangeDetail(companyCodeID, receiveAssetCardSOID, depreciationAreaID, adetail, acqMoney, toTransactionTypeCurYear,
							assetValueDate, postingDate, fields, fullVal, false);
				}
			}
		}
		// Saving here makes this receiver's lines visible to the last receiver's queries; the card
		// is then queued for the depreciation rebuild.
		this.save(changeDetail);
		changeOneCardMap.put(receiveAssetCardSOID, receiveAssetCardSOID);
	}

	/**
	 * 填充变动分录
	 * 
	 * @param companyCodeID
	 * @param sourceSOID
	 * @param depreciationAreaID
	 * @param changeDetail
	 * @param acqMoney
	 * @param transactionTypeID
	 * @param assetValueDate
	 * @param postingDate
	 * @param fields
	 * @param fullVal
	 * @param isFromCard
	 * @throws Throwable
	 */
	private void fillChangeDetail(Long companyCodeID, Long sourceSOID, Long depreciationAreaID, EAM_ChangeDetail changeDetail, BigDecimal acqMoney,
			Long transactionTypeID, Long assetValueDate, Long postingDate, HashMap<String, BigDecimal> fields, boolean fullVal, boolean isFromCard)
			throws Throwable {
		// Period and year come from the value date under the company's period variant, and the
		// company is reloaded on each call.
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		Long fiscalPeriodVariant = companyCode.getPeriodTypeID();

		PeriodFormula periodFormula = new PeriodFormula(this);

		int fiscalPeriod = periodFormula.getPeriodByDate(fiscalPeriodVariant, assetValueDate);
		int fiscalYear = periodFormula.getYearByDate(fiscalPeriodVariant, assetValueDate);

		BigDecimal accOrdPastYearMoney = BigDecimal.ZERO;
		BigDecimal accSpecDepPastYearMoney = BigDecimal.ZERO;
		BigDecimal accUnplDepPastYearMoney = BigDecimal.ZERO;
		BigDecimal ordDepCurrentYearMoney = BigDecimal.ZERO;
		BigDecimal specDepCurrentYearMoney = BigDecimal.ZERO;
		BigDecimal unplDepCurrentYearMoney = BigDecimal.ZERO;
		// Source lines get every amount negated, so a share of 200 is stored as -200 with its
		// depreciation parts flipped as well; receiver lines keep the signs found in fields.
		// fields must hold all six keys written by calcProportionalDepreciation, otherwise the
		// source branch fails on the absent value.
		if (isFromCard) {
			accOrdPastYearMoney = fields.get("ProAccOrdDepPastYearMoney").negate();
			accSpecDepPastYearMoney = fields.get("ProAccSpecDepPastYearMoney").negate();
			accUnplDepPastYearMoney = fields.get("ProAccUnplDepPastYearMoney").negate();
			ordDepCurrentYearMoney = fields.get("ProOrdDepCurrentYearMoney").negate();
			specDepCurrentYearMoney = fields.get("ProSpecDepCurrentYearMoney").negate();
			unplDepCurrentYearMoney = fields.get("ProUnplDepCurrentYearMoney").negate();

			acqMoney = acqMoney.negate();
		} else {
			accOrdPastYearMoney = fields.get("ProAccOrdDepPastYearMoney");
			accSpecDepPastYearMoney = fields.get("ProAccSpecDepPastYearMoney");
			accUnplDepPastYearMoney = fields.get("ProAccUnplDepPastYearMoney");
			ordDepCurrentYearMoney = fields.get("ProOrdDepCurrentYearMoney");
			specDepCurrentYearMoney = fields.get("ProSpecDepCurrentYearMoney");
			unplDepCurrentYearMoney = fields.get("ProUnplDepCurrentYearMoney");
		}
		changeDetail.setClientID(this.getClientID());
		changeDetail.setAssetCardSOID(sourceSOID);
		changeDetail.setCompanyCodeID(companyCodeID);
		changeDetail.setDepreciationAreaID(depreciationAreaID);
		changeDetail.setFiscalPeriod(fiscalPeriod);
		// The same amount goes into the APC, acquisition-value and change fields.
		changeDetail.setAPCBusinessMoney(acqMoney);
		changeDetail.setAcquistitionValueMoney(acqMoney);
		changeDetail.setChangeMoney(acqMoney);
		changeDetail.setAssetValueDate(assetValueDate);
		changeDetail.setPostingDate(postingDate);
		changeDetail.setFiscalYear(fiscalYear);
		// The year-period code is built from the year and period just derived, so it always
		// matches the two separate fields.
		changeDetail.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod));
		// The line is tied to the current document by form key and OID, the same filters the
		// last-receiver queries use.
		changeDetail.setBusinessDocumentFormKey(IDLookup.getSourceKey(this.getRichDocument().getMetaForm()));
		changeDetail.setBusinessDocumentSOID(this.getDocument().getOID());
		changeDetail.setTransactionTypeID(transactionTypeID);
		changeDetail.setCurrencyID(companyCode.getCurrencyID());
		changeDetail.setProAccOrdDepPastYearMoney(accOrdPastYearMoney);
		changeDetail.setProAccSpecDepPastYearMoney(accSpecDepPastYearMoney);
		changeDetail.setProAccUnplDepPastYearMoney(accUnplDepPastYearMoney);
		changeDetail.setProOrdDepCurrentYearMoney(ordDepCurrentYearMoney);
		changeDetail.setProSpecDepCurrentYearMoney(specDepCurrentYearMoney);
		changeDetail.setProUnplDepCurrentYearMoney(unplDepCurrentYearMoney);
		// Only receiver lines record the amount as undistributed.
		if (!isFromCard) {
			changeDetail.setUndistributedMoney(acqMoney);
		}
		// A full-value split marks the line as completely scrapped; otherwise the flag is left as
		// it is.
		if (fullVal) {
			changeDetail.setCompletelyScrappedSign(1);
		}

		AssetsChangeFormula assetsChangeFormulaHelp = new AssetsChangeFormula(this.getMidContext());

		// The remaining line information is filled from the document before the year change is
		// updated for the line's company, so that update sees the finished line.
		assetsChangeFormulaHelp.setChangeDetailOtherInformation(changeDetail, this.getDocument());

		assetsChangeFormulaHelp.updateYearChangeByDetail(companyCodeID, changeDetail);
	}

	/**
	 * Scales the six depreciation parts of one slice by a ratio, without rounding: 1234.56 × 0.25
	 * gives 308.6400. The map keys are the ones fillChangeDetail and the last-receiver branches
	 * read, so renaming one of them alone breaks those readers.
	 */
	private HashMap<String, BigDecimal> calcProportionalDepreciation(AssetsTimeValueData assetsTimeValueData, BigDecimal percentage)
			throws Throwable {
		BigDecimal accOrdPastYearMoney = assetsTimeValueData.getAccOrdDepPastYear().multiply(percentage);

		BigDecimal accSpecDepPastYearMoney = assetsTimeValueData.getSpecDepPastYear().multiply(percentage);

		BigDecimal accUnplDepPastYearMoney = assetsTimeValueData.getUnPlanPastYear().multiply(percentage);

		BigDecimal ordDepCurrentYearMoney = assetsTimeValueData.getAccOrdDepCurrentYear().multiply(percentage);

		BigDecimal specDepCurrentYearMoney = assetsTimeValueData.getSpecDepCurrentYear().multiply(percentage);

		BigDecimal unplDepCurrentYearMoney = assetsTimeValueData.getUnPlanCurrentYear().multiply(percentage);

		HashMap<String, BigDecimal> retMap = new HashMap<String, BigDecimal>();

		retMap.put("ProAccOrdDepPastYearMoney", accOrdPastYearMoney);

		retMap.put("ProAccSpecDepPastYearMoney", accSpecDepPastYearMoney);

		retMap.put("ProAccUnplDepPastYearMoney", accUnplDepPastYearMoney);

		retMap.put("ProOrdDepCurrentYearMoney", ordDepCurrentYearMoney);

		retMap.put("ProSpecDepCurrentYearMoney", specDepCurrentYearMoney);

		retMap.put("ProUnplDepCurrentYearMoney", unplDepCurrentYearMoney);

		return retMap;
	}

	/**
	 * {固定资产转移(公司内)}.
	 * 
	 * @throws Throwable
	 */
	public void assetsChangeByTransMInCompany() throws Throwable {

		// Moves value from transfer cards to receive cards within one company. Each pair is
		// validated. Then, per depreciation area of the transfer card, up to two line pairs are
		// built: one for the mode-1 slice with the retirement and acquisition types, and one for
		// the mode-2 slice with the same-year types. After saving and generating the voucher, each
		// pair is checked again and gets its closing status, quantities and depreciation updated.
		AM_TransMInCompany transMInCompanyVO = AM_TransMInCompany.parseDocument(this.getDocument());

		Long clientID = this.getMidContext().getClientID();
		Long companyCodeID = transMInCompanyVO.getCompanyCodeID();
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		Long currencyID = companyCode.getCurrencyID();

		BigDecimal changeMoney = transMInCompanyVO.getChangeMoney();
		// The header percentage is a whole number, so 40 becomes 0.40.
		BigDecimal percentage = new BigDecimal(transMInCompanyVO.getPercentage()).divide(new BigDecimal(100));
		BigDecimal assetQuantity = transMInCompanyVO.getAssetQuantity();
		Long originAssetValueDate = transMInCompanyVO.getAssetValueDate();
		Long postingDate = transMInCompanyVO.getPostingDate();
		// All lines of this document share this form key and the header's OID as their business
		// document reference.
		String businessDocumentFormKey = IDLookup.getSourceKey(this.getRichDocument().getMetaForm());
		Long businessDocumentSOID = transMInCompanyVO.getOID();
		Long defineTransportVariantID = transMInCompanyVO.getDefineTransportVariantID();

		// 业务类型变式
		EAM_DefineTransVarDtl dtlVO = EAM_DefineTransVarDtl.loader(this.getMidContext()).SOID(defineTransportVariantID).loadNotNull();
		Long retirementTransactionTypeID = dtlVO.getRetirementTransactionTypeID();
		Long acquisitionTransactionTypeID = dtlVO.getAcquisitionTransactionTypeID();

		// 报废类型
		AM_TransactionType retirementTransactionType = loadCheckedTransactionType(retirementTransactionTypeID);
		// 购置类型
		AM_TransactionType acquisitionTransactionType = loadCheckedTransactionType(acquisitionTransactionTypeID);

		// Counterparts are checked to be positive by loadCheckedTransactionType; the mode-2 line
		// pairs carry them.
		Long sameYearRetirementTransactionTypeID = retirementTransactionType.getSameYearTransactionTypeID();
		Long sameYearAcquisitionTransactionTypeID = acquisitionTransactionType.getSameYearTransactionTypeID();

		PeriodFormula periodFormula = new PeriodFormula(this);
		Long fiscalPeriodVariant = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getPeriodTypeID();
		// Year and period come from the value date and are used for every line of this document.
		int fiscalYear = periodFormula.getYearByDate(fiscalPeriodVariant, originAssetValueDate);
		int fiscalPeriod = periodFormula.getPeriodByDate(fiscalPeriodVariant, originAssetValueDate);

		List<EAM_TransMInCompanyDtl> transMInCompanyDtlVOList = new ArrayList<EAM_TransMInCompanyDtl>();
		// Multiple mode takes the document's detail rows and needs at least one. Single mode
		// builds a one-row table from the header's transfer and receive cards, so the rest of the
		// method handles both modes the same way.
		if (transMInCompanyVO.getIsMultipleAsset() == 1) {
			List<EAM_TransMInCompanyDtl> tmInCompanyDtlVOList = transMInCompanyVO.eam_transMInCompanyDtls();
			if (CollectionUtils.isEmpty(tmInCompanyDtlVOList)) {
				MessageFacade.throwException("TRANSMISSIONFORMULA001");
			}
			transMInCompanyDtlVOList.addAll(tmInCompanyDtlVOList);
		} else {
			DataTable table = ERPDataTableUtil.generateDataTable(AM_TransMInCompany.metaForm(this.getMidContext()), "EAM_TransMInCompanyDtl");
			int i = table.insert();
			table.setLong(i, "MulTraAssetCardSOID", transMInCompanyVO.getTransferAssetCardSOID());
			table.setLong(i, "MulRecAssetCardSOID", transMInCompanyVO.getReceiveAssetCardSOID());
			transMInCompanyDtlVOList.addAll(EAM_TransMInCompanyDtl.parseRowset(_context, table));
		}

		AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());
		List<MutableTriple<String, String, String>> locks = new ArrayList<MutableTriple<String, String, String>>();

		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
		// Both the locks and all posting happen inside this try, so every lock taken is released
		// by the finally block even when a pair is rejected.
		try {
			// 完全出售判断
			boolean pfvl = false;
			// A transfer with no amount, no percentage and no quantity moves the whole value; pfvl
			// marks this full case for the whole document.
			if ((changeMoney.compareTo(BigDecimal.ZERO) == 0) && (percentage.compareTo(BigDecimal.ZERO) == 0)
					&& (assetQuantity.compareTo(BigDecimal.ZERO) == 0)) {
				pfvl = true;
			}
			// Transfer cards seen in earlier pairs and in the current pair.
			Set<Long> historyCardID = new HashSet<Long>();

			AM_ChangeDetail changeDetailHead = this.newBillEntity(AM_ChangeDetail.class);

			// A single year-period code is computed once and set on every line built below.
			int all = PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod);
			BalanceSheetRevaluationFormula balanceSheetRevaluationFormula = new BalanceSheetRevaluationFormula(this.getMidContext());
			AssetsDepreciationFormula assetsDepreciationFormula = new AssetsDepreciationFormula(this.getMidContext());
			AssetSystemConfigurationFormula assetSystemConfigurationFormula = new AssetSystemConfigurationFormula(this.getMidContext());
			for (EAM_TransMInCompanyDtl dtl : transMInCompanyDtlVOList) {
				Long mulTraAssetCardSOID = dtl.getMulTraAssetCardSOID();
				Long mulRecAssetCardSOID = dtl.getMulRecAssetCardSOID();
				// 加锁 注意成对加库
				String lockValue = BusinessLockUtils.genLockValue(clientID, companyCodeID, mulTraAssetCardSOID);
				businessLockFormula.addLock("AM_AssetCard", "AM_AssetCard", lockValue, "加锁", "W");
				locks.add(MutableTriple.of("AM_AssetCard", lockValue, "W"));
				String lockValue2 = BusinessLockUtils.genLockValue(clientID, companyCodeID, mulRecAssetCardSOID);
				businessLockFormula.addLock("AM_AssetCard", "AM_AssetCard", lockValue2, "加锁", "W");
				locks.add(MutableTriple.of("AM_AssetCard", lockValue2, "W"));

				EAM_AssetCard transferAssetCard = EAM_AssetCard.load(this.getMidContext(), mulTraAssetCardSOID);
				BigDecimal transferAssetCardQuantity = transferAssetCard.getAssetQuantity();

				EAM_AssetCard retAssetCard = EAM_AssetCard.load(this.getMidContext(), mulRecAssetCardSOID);

				// Duplicate check on the transfer card SOIDs seen so far. A transfer card may
				// appear only once per document.
				if (historyCardID.contains(mulTraAssetCardSOID)) {
					EAM_AssetCard eamCard = EAM_AssetCard.load(this.getMidContext(), mulTraAssetCardSOID);

					MessageFacade.throwException("TRANSMISSIONFORMULA002", new Object[] { eamCard.getMainAssetNumber() });
				}
				// Added before the receive check, so a pair whose receiving card equals its own
				// transfer card is also rejected.
				historyCardID.add(mulTraAssetCardSOID);
				// The set holds only transfer cards, so a receive card may repeat across pairs but
				// may not match any transfer card seen up to now.
				if (historyCardID.contains(mulRecAssetCardSOID)) {
					EAM_AssetCard eamCard = EAM_AssetCard.load(this.getMidContext(), mulRecAssetCardSOID);

					MessageFacade.throwException("TRANSMISSIONFORMULA003", new Object[] { eamCard.getMainAssetNumber() });
				}
				// Amount and percentage exclude each other, and a quantity may not exceed the
				// transfer card's quantity. These checks read only header values, so every pair
				// gets the same result.
				if ((changeMoney.compareTo(BigDecimal.ZERO) > 0) && (percentage.compareTo(BigDecimal.ZERO) > 0)
						&& (assetQuantity.compareTo(BigDecimal.ZERO) > 0)) {

					MessageFacade.throwException("TRANSMISSIONFORMULA004");
				} else if ((changeMoney.compareTo(BigDecimal.ZERO) > 0) && (percentage.compareTo(BigDecimal.ZERO) > 0)) {

					MessageFacade.throwException("TRANSMISSIONFORMULA005");
				} else if (assetQuantity.compareTo(transferAssetCardQuantity) > 0) {

					MessageFacade.throwException("TRANSMISSIONFORMULA006");
				}

				// 判断资产卡是否有效
				boolean isValidCard = assetsChangeFormula.isChangeValid(mulTraAssetCardSOID, originAssetValueDate, true);
				// The transfer card must pass isChangeValid for the value date before any line is
				// built for the pair.
				if (!isValidCard) {

					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA011");
				}
				// A transfer card with status 0 or 2 is rejected.
				if ((transferAssetCard.getAssetCardStatus() == 0)
						|| (transferAssetCard.getAssetCardStatus() == 2)) {

					MessageFacade.throwException("ASSETSBATCHTRANSFORMULA000");
				}

				// The transfer card's areas drive the line loop and must match the receive card's
				// areas.
				List<EAM_AssetCard_Depreciation> depreciations = EAM_AssetCard_Depreciation.loader(this.getMidContext())
						.SOID(mulTraAssetCardSOID).loadListNotNull();

				boolean flg = assetsChangeFormula.isSameDepreciationArea(depreciations,
						EAM_AssetCard_Depreciation.loader(this.getMidContext()).SOID(mulRecAssetCardSOID).loadListNotNull());
				if (!flg) {

					MessageFacade.throwException("ASSETSBATCHTRANSFORMULA011");
				}
				// An earlier value date pulls the receive card's first acquisition date back;
				// purchase year and period come from the posting date.
				if (retAssetCard.getFirstAcquisitionDate() > originAssetValueDate) {
					retAssetCard.setFirstAcquisitionDate(originAssetValueDate);
					retAssetCard.setPurchaseFiscalYear(periodFormula.getYearByDate(fiscalPeriodVariant, postingDate));
					retAssetCard.setPurchaseFiscalPeriod(periodFormula.getPeriodByDate(fiscalPeriodVariant, postingDate));
					this.save(retAssetCard, "AM_AssetCard");
				}
				for (EAM_AssetCard_Depreciation dep : depreciations) {
					Long depreciationAreaID = dep.getDepreciationAreaID();

					BigDecimal acqMoney = new BigDecimal(0);
					BigDecimal thisTransMoney = new BigDecimal(0);

					// Both slices are read from the transfer card; the receive card's values are
					// not consulted.
					AssetsTimeValueData fromCardDepData = assetsChangeFormula.getChangeTimeYearData(transferAssetCard, originAssetValueDate,
							depreciationAreaID, 1);

					AssetsTimeValueData toCardDepData = assetsChangeFormula.getChangeTimeYearData(transferAssetCard, originAssetValueDate,
							depreciationAreaID, 2);

					// Outside the full case, when both slices hold value the header must give an
					// amount or a percentage; a quantity alone is rejected here.
					if (!pfvl && (fromCardDepData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0)
							&& (toCardDepData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) && (changeMoney.compareTo(BigDecimal.ZERO) <= 0)
							&& (percentage.compareTo(BigDecimal.ZERO) <= 0)) {

						MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA016");
					}

					// The mode-1 slice is moved in the full case or when the last-year flag is
					// set.
					if (pfvl || (transMInCompanyVO.getIsLastYearPurchase() == 1)) {

						List<BigDecimal> retRevaluationList = balanceSheetRevaluationFormula.getChangeTimeYearRevaluationData(companyCodeID,
								mulTraAssetCardSOID, originAssetValueDate, depreciationAreaID, 1);

						// Asking for the mode-1 slice when it is empty is rejected, except in the
						// full case, where an empty slice is simply skipped.
						if (!pfvl && (fromCardDepData.getAcqMoney().compareTo(BigDecimal.ZERO) == 0)) {

							MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA017");
						}
						if (fromCardDepData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
							BigDecimal retRatio = null;
							// Fixed precedence: amount, then percentage, then quantity, else the
							// whole slice. For a slice of 1000, an amount of 250 gives ratio 0.25
							// at 8 decimals half up, 40 percent gives 400, and 2 of 8 units gives
							// 0.25 and 250. When both flags are set, an amount is applied to each
							// slice in full.
							if (changeMoney.compareTo(BigDecimal.ZERO) > 0) {
								thisTransMoney = changeMoney;
								retRatio = changeMoney.divide(fromCardDepData.getAcqMoney(), 8, 4);
							} else if (percentage.compareTo(BigDecimal.ZERO) > 0) {
								retRatio = percentage;
								thisTransMoney = fromCardDepData.getAcqMoney().multiply(retRatio);
							} else if (assetQuantity.compareTo(BigDecimal.ZERO) > 0) {
								retRatio = assetQuantity.divide(transferAssetCardQuantity, 8, RoundingMode.HALF_UP);
								thisTransMoney = fromCardDepData.getAcqMoney().multiply(retRatio);
							} else {
								retRatio = new BigDecimal(1);
								thisTransMoney = fromCardDepData.getAcqMoney();
							}

							// The moved amount may not exceed the slice's value.
							if (thisTransMoney.compareTo(fromCardDepData.getAcqMoney()) > 0) {
								// 分割金额大于当前资产卡片在本年和上年的采购价值总和！
								MessageFacade.throwException("ASSETSBATCHTRANSFORMULA012");
							}

							// A receive card without a capitalization date takes the transfer
							// card's date; this happens only in the mode-1 block.
							if (retAssetCard.getCapitalizationDate() <= 0L) {
								retAssetCard.setCapitalizationDate(transferAssetCard.getCapitalizationDate());
								this.save(retAssetCard, "AM_AssetCard");
							}

							// The transfer line is negative under the retirement type. The receive
							// line mirrors it under the acquisition type and also holds the amount
							// as undistributed. Both lines point to the detail row's OID.
							EAM_ChangeDetail changeDetail = changeDetailHead.newEAM_ChangeDetail();

							changeDetail.setClientID(clientID);
							changeDetail.setAssetCardSOID(mulTraAssetCardSOID);
							changeDetail.setCompanyCodeID(transferAssetCard.getCompanyCodeID());
							changeDetail.setDepreciationAreaID(depreciationAreaID);
							changeDetail.setFiscalPeriod(fiscalPeriod);
							changeDetail.setAPCBusinessMoney(thisTransMoney.negate());
							changeDetail.setAcquistitionValueMoney(thisTransMoney.negate());
							changeDetail.setChangeMoney(thisTransMoney.negate());
							changeDetail.setAssetValueDate(originAssetValueDate);
							changeDetail.setPostingDate(postingDate);
							changeDetail.setFiscalYear(fiscalYear);
							changeDetail.setFiscalYearPeriod(all);
							changeDetail.setBusinessDocumentFormKey(businessDocumentFormKey);
							changeDetail.setBusinessDocumentSOID(businessDocumentSOID);
							changeDetail.setTransactionTypeID(retirementTransactionTypeID);
							changeDetail.setCurrencyID(currencyID);
							changeDetail.setBusinessDocumentDtlOID(dtl.getOID());

							EAM_ChangeDetail receiveChangeDetail = changeDetailHead.newEAM_ChangeDetail();

							receiveChangeDetail.setClientID(clientID);
							receiveChangeDetail.setAssetCardSOID(mulRecAssetCardSOID);
							receiveChangeDetail.setCompanyCodeID(retAssetCard.getCompanyCodeID());
							receiveChangeDetail.setDepreciationAreaID(depreciationAreaID);
							receiveChangeDetail.setFiscalPeriod(fiscalPeriod);
							receiveChangeDetail.setAPCBusinessMoney(thisTransMoney);
							receiveChangeDetail.setAcquistitionValueMoney(thisTransMoney);
							receiveChangeDetail.setChangeMoney(thisTransMoney);
							receiveChangeDetail.setAssetValueDate(originAssetValueDate);
							receiveChangeDetail.setPostingDate(postingDate);
							receiveChangeDetail.setFiscalYear(fiscalYear);
							receiveChangeDetail.setFiscalYearPeriod(all);
							receiveChangeDetail.setBusinessDocumentFormKey(businessDocumentFormKey);
							receiveChangeDetail.setBusinessDocumentSOID(businessDocumentSOID);
							receiveChangeDetail.setTransactionTypeID(acquisitionTransactionTypeID);
							receiveChangeDetail.setCurrencyID(currencyID);
							receiveChangeDetail.setUndistributedMoney(thisTransMoney);
							receiveChangeDetail.setBusinessDocumentDtlOID(dtl.getOID());

							// 处理折旧金额
							if (pfvl) {
								// In the full case both lines carry the cards' whole quantities
								// and the transfer line is marked completely scrapped; otherwise
								// both carry the entered quantity, which may be zero.
								changeDetail.setCompletelyScrappedSign(1);
								changeDetail.setAssetQuantity(transferAssetCard.getAssetQuantity());
								changeDetail.setAssetUnitID(transferAssetCard.getUnitID());

								receiveChangeDetail.setAssetQuantity(retAssetCard.getAssetQuantity());
								receiveChangeDetail.setAssetUnitID(retAssetCard.getUnitID());
							} else {
								changeDetail.setAssetQuantity(assetQuantity);
								changeDetail.setAssetUnitID(transferAssetCard.getUnitID());

								receiveChangeDetail.setAssetQuantity(assetQuantity);
								receiveChangeDetail.setAssetUnitID(retAssetCard.getUnitID());
							}
							// Depreciation and revaluation shares are mirrored onto the receive
							// line with their signs, not folded into its amount.
							applyDepreciationSplit(changeDetail, receiveChangeDetail, fromCardDepData, retRatio, null, false,
									retRevaluationList);

							// Other information is completed on both lines before the year change
							// is updated for each of them.
							assetsChangeFormula.setChangeDetailOtherInformation(changeDetail, this.getDocument());

							assetsChangeFormula.setChangeDetailOtherInformation(receiveChangeDetail, this.getDocument());

							assetsChangeFormula.updateYearChangeByDetail(companyCodeID, changeDetail);

							assetsChangeFormula.updateYearChangeByDetail(companyCodeID, receiveChangeDetail);
						}
					}
					// The mode-2 slice is moved in the full case or when the annual flag is set;
					// both blocks can run for the same area.
					if (pfvl || (transMInCompanyVO.getIsAnnualPurchase() == 1)) {

						List<BigDecimal> retRevaluationList = balanceSheetRevaluationFormula.getChangeTimeYearRevaluationData(companyCodeID,
								mulTraAssetCardSOID, originAssetValueDate, depreciationAreaID, 2);

						// applyDepreciationSplit reads index 1 as the past-year revaluation, so
						// clearing it keeps past-year revaluation off the same-year lines.
						retRevaluationList.set(1, BigDecimal.ZERO);

						// An empty mode-2 slice is rejected except in the full case, where it is
						// skipped.
						if (!pfvl && (toCardDepData.getAcqMoney().compareTo(BigDecimal.ZERO) == 0)) {

							MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA020");
						}
						if (toCardDepData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
							BigDecimal retRatio = null;
							if (changeMoney.compareTo(BigDecimal.ZERO) > 0) {
								thisTransMoney = changeMoney;
								retRatio = changeMoney.divide(toCardDepData.getAcqMoney(), 8, 4);
							} else if (percentage.compareTo(BigDecimal.ZERO) > 0) {
								retRatio = percentage;
								thisTransMoney = toCardDepData.getAcqMoney().multiply(retRatio);
							} else if (assetQuantity.compareTo(BigDecimal.ZERO) > 0) {
								retRatio = assetQuantity.divide(transferAssetCardQuantity, 8, RoundingMode.HALF_UP);
								thisTransMoney = toCardDepData.getAcqMoney().multiply(retRatio);
							} else {
								retRatio = new BigDecimal(1);
								thisTransMoney = toCardDepData.getAcqMoney();
							}

							// The moved amount may not exceed the mode-2 value.
							if (thisTransMoney.compareTo(toCardDepData.getAcqMoney()) > 0) {
								// 分割金额大于当前资产卡片在本年和上年的采购价值总和！
								MessageFacade.throwException("ASSETSBATCHTRANSFORMULA012");
							}

							// Same pair layout as the mode-1 block, but under the same-year types.
							EAM_ChangeDetail changeDetail = changeDetailHead.newEAM_ChangeDetail();

							changeDetail.setClientID(clientID);
							changeDetail.setAssetCardSOID(mulTraAssetCardSOID);
							changeDetail.setCompanyCodeID(transferAssetCard.getCompanyCodeID());
							changeDetail.setDepreciationAreaID(depreciationAreaID);
							changeDetail.setFiscalPeriod(fiscalPeriod);
							changeDetail.setAPCBusinessMoney(thisTransMoney.negate());
							changeDetail.setAcquistitionValueMoney(thisTransMoney.negate());
							changeDetail.setChangeMoney(thisTransMoney.negate());
							changeDetail.setAssetValueDate(originAssetValueDate);
							changeDetail.setPostingDate(postingDate);
							changeDetail.setFiscalYear(fiscalYear);
							changeDetail.setFiscalYearPeriod(all);
							changeDetail.setBusinessDocumentFormKey(businessDocumentFormKey);
							changeDetail.setBusinessDocumentSOID(businessDocumentSOID);
							changeDetail.setTransactionTypeID(sameYearRetirementTransactionTypeID);
							changeDetail.setCurrencyID(currencyID);
							changeDetail.setBusinessDocumentDtlOID(dtl.getOID());

							EAM_ChangeDetail receiveChangeDetail = changeDetailHead.newEAM_ChangeDetail();

							receiveChangeDetail.setClientID(clientID);
							receiveChangeDetail.setAssetCardSOID(mulRecAssetCardSOID);
							receiveChangeDetail.setCompanyCodeID(retAssetCard.getCompanyCodeID());
							receiveChangeDetail.setDepreciationAreaID(depreciationAreaID);
							receiveChangeDetail.setFiscalPeriod(fiscalPeriod);
							receiveChangeDetail.setAPCBusinessMoney(thisTransMoney);
							receiveChangeDetail.setAcquistitionValueMoney(thisTransMoney);
							receiveChangeDetail.setChangeMoney(thisTransMoney);
							receiveChangeDetail.setAssetValueDate(originAssetValueDate);
							receiveChangeDetail.setPostingDate(postingDate);
							receiveChangeDetail.setFiscalYear(fiscalYear);
							receiveChangeDetail.setFiscalYearPeriod(all);
							receiveChangeDetail.setBusinessDocumentFormKey(businessDocumentFormKey);
							receiveChangeDetail.setBusinessDocumentSOID(businessDocumentSOID);
							receiveChangeDetail.setTransactionTypeID(sameYearAcquisitionTransactionTypeID);
							receiveChangeDetail.setCurrencyID(currencyID);
							receiveChangeDetail.setUndistributedMoney(thisTransMoney);
							receiveChangeDetail.setBusinessDocumentDtlOID(dtl.getOID());

							// 处理折旧金额
							applyDepreciationSplit(changeDetail, receiveChangeDetail, toCardDepData, retRatio, null, false,
									retRevaluationList);

							// Computed from the mode-1 slice's current-year ordinary depreciation
							// in both cases, but used only in the full case, where it replaces the
							// current-year ordinary share on both lines with opposite signs.
							BigDecimal proCurrentYearAccOrdDepData = assetsDepreciationFormula.calProportionalOrdDepCurrentYear(companyCodeID,
									mulTraAssetCardSOID, depreciationAreaID, originAssetValueDate, fiscalPeriodVariant,
									fromCardDepData.getAccOrdDepCurrentYear(), 2);

							if (pfvl) {
								changeDetail.setCompletelyScrappedSign(1);

								changeDetail.setProOrdDepCurrentYearMoney(proCurrentYearAccOrdDepData.negate());
								receiveChangeDetail.setProOrdDepCurrentYearMoney(proCurrentYearAccOrdDepData);
								changeDetail.setAssetQuantity(transferAssetCard.getAssetQuantity());
								changeDetail.setAssetUnitID(transferAssetCard.getUnitID());

								receiveChangeDetail.setAssetQuantity(retAssetCard.getAssetQuantity());
								receiveChangeDetail.setAssetUnitID(retAssetCard.getUnitID());
							} else {
								changeDetail.setAssetQuantity(assetQuantity);
								changeDetail.setAssetUnitID(transferAssetCard.getUnitID());

								receiveChangeDetail.setAssetQuantity(assetQuantity);
								receiveChangeDetail.setAssetUnitID(retAssetCard.getUnitID());
							}
							assetsChangeFormula.setChangeDetailOtherInformation(changeDetail, this.getDocument());

							assetsChangeFormula.setChangeDetailOtherInformation(receiveChangeDetail, this.getDocument());

							assetsChangeFormula.updateYearChangeByDetail(companyCodeID, changeDetail);

							assetsChangeFormula.updateYearChangeByDetail(companyCodeID, receiveChangeDetail);
						}
					}
				}
			}
			// A document that produced no lines is rejected before saving.
			if (changeDetailHead.eam_changeDetails().size() == 0) {
				// 单据中没有金额
				MessageFacade.throwException("TRANSMISSIONFORMULA007");
			}
			this.save(changeDetailHead);

			MakeGLVoucher glFormula = new MakeGLVoucher(this.getMidContext());

			// The voucher is generated once for the saved change-detail document, via the SOID of
			// its first line.
			glFormula.genVoucher("AM_ChangeDetail", changeDetailHead.eam_changeDetails().get(0).getSOID());

			// This pass runs after saving, so the checks and updates see the posted lines. For
			// each pair it checks both cards' value groups in mode 3, settles the transfer card's
			// status, moves quantities, and recalculates depreciation for both cards.
			for (EAM_TransMInCompanyDtl dtl : transMInCompanyDtlVOList) {
				Long mulTraAssetCardSOID = dtl.getMulTraAssetCardSOID();
				EAM_AssetCard fromCard = EAM_AssetCard.load(this.getMidContext(), mulTraAssetCardSOID);
				// 卡片字段完整性校验
				Map applicationFieldMap = new HashMap();
				// The keys name the value groups handed to checkChangeTimeYearData; all values are
				// null.
				applicationFieldMap.put("AcquisitionValue", null);
				applicationFieldMap.put("OrdinaryDepreciation", null);
				applicationFieldMap.put("SpecialDepreciation", null);
				applicationFieldMap.put("UnplannedDepreciation", null);
				applicationFieldMap.put("Revaluation", null);
				applicationFieldMap.put("NetBookValueMoney", null);

				assetSystemConfigurationFormula.checkChangeTimeYearData(fromCard, originAssetValueDate, 3, applicationFieldMap);

				Long mulRecAssetCardSOID = dtl.getMulRecAssetCardSOID();

				EAM_AssetCard toCard = EAM_AssetCard.load(this.getMidContext(), mulRecAssetCardSOID);

				// 卡片字段完整性校验
				Map applicationFieldMap2 = new HashMap();
				applicationFieldMap2.put("AcquisitionValue", null);
				applicationFieldMap2.put("OrdinaryDepreciation", null);
				applicationFieldMap2.put("SpecialDepreciation", null);
				applicationFieldMap2.put("UnplannedDepreciation", null);
				applicationFieldMap2.put("Revaluation", null);
				applicationFieldMap2.put("NetBookValueMoney", null);

				assetSystemConfigurationFormula.checkChangeTimeYearData(toCard, originAssetValueDate, 3, applicationFieldMap2);

				// Status is settled before updateCardQuantities, which reloads the transfer card
				// and tests its status.
				assetsChangeFormula.dealCardClosedStatus(mulTraAssetCardSOID, fiscalYear, originAssetValueDate, retirementTransactionTypeID);
				updateCardQuantities(pfvl, assetQuantity, retirementTransactionTypeID, mulTraAssetCardSOID, acquisitionTransactionTypeID, toCard);
				assetsDepreciationFormula.calculateDepValue(mulTraAssetCardSOID, originAssetValueDate);
				assetsDepreciationFormula.calculateDepValue(mulRecAssetCardSOID, originAssetValueDate);
			}
		} finally {
			if (locks.size() > 0) {
				for (MutableTriple<String, String, String> lockKeyAndValue : locks) {
					businessLockFormula.unLockByLockValue(lockKeyAndValue.getLeft(), lockKeyAndValue.getMiddle(), lockKeyAndValue.getRight());
				}
			}
		}
	}

	/**
	 * 校验业务类型并返回
	 *
	 * @param transactionTypeID
	 * @return
	 * @throws Throwable
	 * @throws Exception
	 */
	private AM_TransactionType loadCheckedTransactionType(Long transactionTypeID) throws Throwable, Exception {
		// Loads a transaction type and rejects it with its code as argument when it has no
		// positive same-year counterpart, since both transfer methods can post lines under that
		// counterpart.
		AM_TransactionType t = AM_TransactionType.load(this.getMidContext(), transactionTypeID);
		if (t.getSameYearTransactionTypeID() <= 0) {
			MessageFacade.throwException("ASSETSBATCHTRANSFORMULA003", new Object[] { t.getCode() });
		}
		return t;
	}

	/**
	 * Scales the slice's six depreciation parts and its two revaluation values by retRatio, and
	 * puts the negated shares on the source line. With holeDepToAcqMoney false, the target gets
	 * the same shares with their sign. With true, the target's depreciation and revaluation fields
	 * are not set; the six depreciation shares are added to its change, acquisition and APC
	 * amounts instead, and revaluation stays out of that sum.
	 */
	private void applyDepreciationSplit(EAM_ChangeDetail source, EAM_ChangeDetail target, AssetsTimeValueData timeValueData, BigDecimal retRatio,
			AM_TransactionType holeDepTransactionType, boolean holeDepToAcqMoney, List<BigDecimal> retRevaluationList) throws Throwable {
		// retRevaluationList must hold at least two values: index 0 is read as current year and
		// index 1 as past year.
		BigDecimal RevCurrentYear = retRevaluationList.get(0);
		BigDecimal RevPastYear = retRevaluationList.get(1);
		// Example with ratio 0.5: past ordinary 200 and current ordinary 40 become 100 and 20; the
		// source gets -100 and -20, and a folding target gains 120 on its amounts.
		BigDecimal proPastAccOrdDepData = timeValueData.getAccOrdDepPastYear().multiply(retRatio);
		BigDecimal proPastAccSpecDepData = timeValueData.getSpecDepPastYear().multiply(retRatio);
		BigDecimal proPastAccUnplDepData = timeValueData.getUnPlanPastYear().multiply(retRatio);
		BigDecimal proCurrentYearAccOrdDepData = timeValueData.getAccOrdDepCurrentYear().multiply(retRatio);
		BigDecimal proCurrentYearAccSpecDepData = timeValueData.getSpecDepCurrentYear().multiply(retRatio);
		BigDecimal proCurrentYearAccUnplDepData = timeValueData.getUnPlanCurrentYear().multiply(retRatio);

		BigDecimal proRevCurrentYearData = RevCurrentYear.multiply(retRatio);
		BigDecimal proRevPastYearData = RevPastYear.multiply(retRatio);

		source.setProAccOrdDepPastYearMoney(proPastAccOrdDepData.negate());
		source.setProAccSpecDepPastYearMoney(proPastAccSpecDepData.negate());
		source.setProAccUnplDepPastYearMoney(proPastAccUnplDepData.negate());
		source.setProOrdDepCurrentYearMoney(proCurrentYearAccOrdDepData.negate());
		source.setProSpecDepCurrentYearMoney(proCurrentYearAccSpecDepData.negate());
		source.setProUnplDepCurrentYearMoney(proCurrentYearAccUnplDepData.negate());
		source.setProRevCurrentYearMoney(proRevCurrentYearData.negate());
		source.setProRevPastYearMoney(proRevPastYearData.negate());
		if (!holeDepToAcqMoney) {
			target.setProAccOrdDepPastYearMoney(proPastAccOrdDepData);
			target.setProAccSpecDepPastYearMoney(proPastAccSpecDepData);
			target.setProAccUnplDepPastYearMoney(proPastAccUnplDepData);
			target.setProOrdDepCurrentYearMoney(proCurrentYearAccOrdDepData);
			target.setProSpecDepCurrentYearMoney(proCurrentYearAccSpecDepData);
			target.setProUnplDepCurrentYearMoney(proCurrentYearAccUnplDepData);
			target.setProRevCurrentYearMoney(proRevCurrentYearData);
			target.setProRevPastYearMoney(proRevPastYearData);
		} else if (holeDepToAcqMoney) {
			// Only reached with holeDepToAcqMoney true; the target's amount fields must already be
			// set, since the sum is added to their current values.
			BigDecimal holeDepVal = proPastAccOrdDepData.add(proPastAccSpecDepData).add(proPastAccUnplDepData).add(proCurrentYearAccOrdDepData)
					.add(proCurrentYearAccSpecDepData).add(proCurrentYearAccUnplDepData);
			target.setChangeMoney(target.getChangeMoney().add(holeDepVal));
			target.setAcquistitionValueMoney(target.getAcquistitionValueMoney().add(holeDepVal));
			target.setAPCBusinessMoney(target.getAPCBusinessMoney().add(holeDepVal));
		}

	}

	// 更新资产卡片数量
	private void updateCardQuantities(boolean pfvl, BigDecimal assetQuantity, Long retirementTransactionTypeID, Long mulTraAssetCardSOID,
			Long acquisitionTransactionTypeID, EAM_AssetCard toCard) throws Throwable {
		// Moves card quantities after posting. In the full case, or when the transfer card has
		// status 2, the transfer card's whole quantity moves to the receive card under the two
		// types. Otherwise only a positive entered quantity moves, and nothing happens for zero.
		// Both calls use the transfer card's unit.
		AssetsCardFormula assetsCardFormula = new AssetsCardFormula(this.getMidContext());
		// The transfer card is reloaded, so the status test sees what is stored after
		// dealCardClosedStatus has run.
		EAM_AssetCard transferAssetCard = EAM_AssetCard.load(this.getMidContext(), mulTraAssetCardSOID);
		Long unitID = transferAssetCard.getUnitID();
		if (pfvl || (transferAssetCard.getAssetCardStatus() == 2)) {
			assetsCardFormula.updateAssetsCardQuantity(retirementTransactionTypeID, mulTraAssetCardSOID, transferAssetCard.getAssetQuantity(),
					unitID);
			assetsCardFormula.updateAssetsCardQuantity(acquisitionTransactionTypeID, toCard.getOID(), transferAssetCard.getAssetQuantity(), unitID);
		} else {
			if (assetQuantity.compareTo(BigDecimal.ZERO) > 0) {
				// 资产分割
				assetsCardFormula.updateAssetsCardQuantity(retirementTransactionTypeID, mulTraAssetCardSOID, assetQuantity, unitID);

				assetsCardFormula.updateAssetsCardQuantity(acquisitionTransactionTypeID, toCard.getOID(), assetQuantity, unitID);
			}
		}
	}

	/**
	 * {固定资产转移(公司间)}.
	 * 
	 * @throws Throwable
	 */
	public void assetsChangeByTransMBetweenCompany() throws Throwable {

		// Moves one card's value to a card in another company. Lines for the giving card use the
		// source company's year, period and currency; lines for the receiving card use the target
		// company's. The receiving line folds the moved depreciation into its acquisition amounts.
		// The giving line can carry retirement revenue, entered by hand or derived from the line's
		// values.
		AM_TransMBetweenCompany transMBetweenCompanyVO = AM_TransMBetweenCompany.parseDocument(this.getDocument());

		// 收资产卡片
		Long receiveAssetCardSOID = null;
		// The receiving card is either an existing card or a newly created one, chosen by the
		// current-asset flag.
		if (transMBetweenCompanyVO.getIsCurrentAsset() == 1) {
			receiveAssetCardSOID = transMBetweenCompanyVO.getReceiveAssetCardSOID();
		} else {
			receiveAssetCardSOID = transMBetweenCompanyVO.getNewReceiveAssetCardSOID();
		}
		// 移动方
		Long transferAssetCardSOID = transMBetweenCompanyVO.getTransferAssetCardSOID();

		Long clientID = this.getMidContext().getClientID();
		Long companyCodeID = transMBetweenCompanyVO.getCompanyCodeID();
		Long toCompanyCodeID = transMBetweenCompanyVO.getToCompanyCodeID();

		Long defineTransportVariantID = transMBetweenCompanyVO.getDefineTransportVariantID();

		// The variant must have a detail with approval type 1; otherwise the variant's code and
		// name go into the error. The same detail is loaded again below for its types.
		java.util.List<EAM_DefineTransVarDtl> dtlAList = EAM_DefineTransVarDtl.loader(this.getMidContext()).SOID(defineTransportVariantID)
				.ApprovalType(1).loadList();

		if ((dtlAList == null) || (dtlAList.size() == 0)) {

			EAM_DefineTransportVariant headVO = EAM_DefineTransportVariant.load(this.getMidContext(), defineTransportVariantID);

			MessageFacade.throwException("TRANSMISSIONFORMULA008", new Object[] { headVO.getCode(), headVO.getName() });
		}

		AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());

		List<MutableTriple<String, String, String>> locks = new ArrayList<MutableTriple<String, String, String>>();

		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
		try {
		// The giving card is locked under the source company and the receiving card under the
		// target company, and both are locked before any check.
		String lockValue = BusinessLockUtils.genLockValue(this.getMidContext().getClientID(), companyCodeID, transferAssetCardSOID);
		businessLockFormula.addLock("AM_AssetCard", "AM_AssetCard", lockValue, "加锁", "W");
		locks.add(MutableTriple.of("AM_AssetCard", lockValue, "W"));
		String lockValue2 = BusinessLockUtils.genLockValue(this.getMidContext().getClientID(), toCompanyCodeID, receiveAssetCardSOID);
		businessLockFormula.addLock("AM_AssetCard", "AM_AssetCard", lockValue2, "加锁", "W");
		locks.add(MutableTriple.of("AM_AssetCard", lockValue2, "W"));
			BigDecimal changeMoney = transMBetweenCompanyVO.getChangeMoney();
			// 百分比
			BigDecimal percentage = new BigDecimal(transMBetweenCompanyVO.getPercentage()).divide(new BigDecimal(100));
			// 资产数量
			BigDecimal assetQuantity = transMBetweenCompanyVO.getAssetQuantity();
			Long originAssetValueDate = transMBetweenCompanyVO.getAssetValueDate();
			Long postingDate = transMBetweenCompanyVO.getPostingDate();
			String businessDocumentFormKey = IDLookup.getSourceKey(this.getRichDocument().getMetaForm());
			Long businessDocumentSOID = transMBetweenCompanyVO.getOID();
			Long defineTransportVariantID1 = transMBetweenCompanyVO.getDefineTransportVariantID();

			BigDecimal manualIncomeMoney = transMBetweenCompanyVO.getManualIncomeMoney();
			// retirementRevCaclType is read from the header's depreciation area field; a positive
			// value is required for the net-book-value income mode.
			Long retirementRevCaclType = transMBetweenCompanyVO.getDepreciationAreaID();
			int isManualIncome = transMBetweenCompanyVO.getIsManualIncome();
			int isNBVIncome = transMBetweenCompanyVO.getIsNBVIncome();

			// Manual income wins when both income flags are set; with neither flag set, no revenue
			// is assigned.
			int antomaticallyCalcChangeDetail = INCOMETYPE_NOINCOME;

			if (isManualIncome == 1) {
				antomaticallyCalcChangeDetail = INCOMETYPE_MANUALINCOME;
			} else if (isNBVIncome == 1) {
				antomaticallyCalcChangeDetail = INCOMETYPE_NBVINCOME;
			}

			PeriodFormula periodFormula = new PeriodFormula(this);

			BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			Long fiscalPeriodVariant = companyCode.getPeriodTypeID();
			Long currencyID = companyCode.getCurrencyID();

			// Year and period of the giving side under the source company's variant, which the
			// giving lines use.
			int fiscalYear = periodFormula.getYearByDate(fiscalPeriodVariant, originAssetValueDate);
			int fiscalPeriod = periodFormula.getPeriodByDate(fiscalPeriodVariant, originAssetValueDate);

			BK_CompanyCode companyCode2 = BK_CompanyCode.load(this.getMidContext(), toCompanyCodeID);
			Long fiscalPeriodVariant2 = companyCode2.getPeriodTypeID();
			Long currencyID2 = companyCode2.getCurrencyID();

			// The same value date mapped through the target company's variant, so the two sides
			// can fall into different periods when the variants differ.
			int fiscalYear2 = periodFormula.getYearByDate(fiscalPeriodVariant2, originAssetValueDate);
			int fiscalPeriod2 = periodFormula.getPeriodByDate(fiscalPeriodVariant2, originAssetValueDate);

			// 判断资产卡是否有效
			boolean isValidCard = assetsChangeFormula.isChangeValid(transferAssetCardSOID, originAssetValueDate, true);

			if (!isValidCard) {

				MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA011");
			}
			EAM_DefineTransVarDtl dtlVO = EAM_DefineTransVarDtl.loader(this.getMidContext()).SOID(defineTransportVariantID1).ApprovalType(1)
					.loadNotNull();
			Long retirementTransactionTypeID = dtlVO.getRetirementTransactionTypeID();

			Long acquisitionTransactionTypeID = dtlVO.getAcquisitionTransactionTypeID();

			AM_AssetCard transferAssetCard = AM_AssetCard.load(this.getMidContext(), transferAssetCardSOID);
			EAM_AssetCard transferAssetCardNor = transferAssetCard.eam_assetCard();
			// Quantity of the transfer card, the base for the quantity ratio.
			BigDecimal transferAssetQuantity = transferAssetCard.getAssetQuantity();

			AM_AssetCard retAssetCard = AM_AssetCard.load(this.getMidContext(), receiveAssetCardSOID);

			// A transfer card with status 0 or 2 is rejected.
			if ((transferAssetCard.getAssetCardStatus() == 0)
					|| (transferAssetCard.getAssetCardStatus() == 2)) {

				MessageFacade.throwException("ASSETSBATCHTRANSFORMULA000");
			}

			boolean pfvl = false;
			// Full transfer when amount, percentage and quantity are all zero.
			if ((changeMoney.compareTo(BigDecimal.ZERO) == 0) && (percentage.compareTo(BigDecimal.ZERO) == 0)
					&& (assetQuantity.compareTo(BigDecimal.ZERO) == 0)) {
				pfvl = true;
			}

			// Both types are checked for a positive same-year counterpart, and both counterparts
			// are loaded for the posting checks below.
			AM_TransactionType retirementTransactionType = loadCheckedTransactionType(retirementTransactionTypeID);

			AM_TransactionType acquisitionTransactionType = loadCheckedTransactionType(acquisitionTransactionTypeID);

			Long sameYearRetirementTransactionTypeID = retirementTransactionType.getSameYearTransactionTypeID();

			AM_TransactionType sameYearRetirementTransactionType = AM_TransactionType.load(this.getMidContext(), sameYearRetirementTransactionTypeID);

			Long sameYearAcquisitionTransactionTypeID = acquisitionTransactionType.getSameYearTransactionTypeID();

			AM_TransactionType sameYearAcquisitionTransactionType = AM_TransactionType.load(this.getMidContext(), sameYearAcquisitionTransactionTypeID);

			// Revenue settings are checked against the type the giving lines will carry: the
			// retirement type for the mode-1 slice here, and its same-year counterpart for mode 2
			// below.
			if (pfvl || (transMBetweenCompanyVO.getIsLastYearPurchase() == 1)) {
				// 检验折旧范围的收入
				checkRetirementRevenue(retirementTransactionTypeID, antomaticallyCalcChangeDetail, manualIncomeMoney, retirementRevCaclType);

				// 检验同年处置与报废过账收入到公司的控制
				if ((retirementTransactionType.getIsPostToCompany() == 1) && (sameYearRetirementTransactionType.getIsPostToCompany() == 0)) {

					// If the retirement type posts to the company, its same-year counterpart has
					// to as well; otherwise the counterpart's code and name go into the error.
					MessageFacade.throwException("TRANSMISSIONFORMULA009",
							new Object[] { sameYearRetirementTransactionType.getCode(), sameYearRetirementTransactionType.getName() });
				}

			}
			if (pfvl || (transMBetweenCompanyVO.getIsAnnualPurchase() == 1)) {
				// 检验折旧范围的收入
				checkRetirementRevenue(sameYearRetirementTransactionTypeID, antomaticallyCalcChangeDetail, manualIncomeMoney, retirementRevCaclType);

				// 检验同年处置与报废过账收入到公司的控制
				if ((acquisitionTransactionType.getIsPostToCompany() == 1) && (sameYearAcquisitionTransactionType.getIsPostToCompany() == 0)) {

					// The same posting rule for the acquisition type and its same-year
					// counterpart.
					MessageFacade.throwException("TRANSMISSIONFORMULA012",
							new Object[] { sameYearAcquisitionTransactionType.getCode(), sameYearAcquisitionTransactionType.getName() });
				}
			}
			// Both cards must have the same depreciation areas, since each area of the giving card
			// is posted to the receiver.
			boolean flg = assetsChangeFormula.isSameDepreciationArea(transferAssetCard.eam_assetCard_Depreciations(),
					retAssetCard.eam_assetCard_Depreciations());

			if (!flg) {

				MessageFacade.throwException("ASSETSBATCHTRANSFORMULA011");
			}
			AM_ChangeDetail changeDetailHead = this.newBillEntity(AM_ChangeDetail.class);

			// Purchase year and period come from the posting date under the target company's
			// variant, because the receiving card belongs to that company.
			if (retAssetCard.getFirstAcquisitionDate() > originAssetValueDate) {
				retAssetCard.setFirstAcquisitionDate(originAssetValueDate);
				retAssetCard.setPurchaseFiscalYear(periodFormula.getYearByDate(fiscalPeriodVariant2, postingDate));
				retAssetCard.setPurchaseFiscalPeriod(periodFormula.getPeriodByDate(fiscalPeriodVariant2, postingDate));
				this.save(retAssetCard);
			}
			// Hold the slices of the area being processed; after the two blocks, the full-case
			// manual income split reads them for the same area.
			AssetsTimeValueData timeOfValueData = null;
			AssetsTimeValueData timeOfValueData2 = null;
			java.util.List<EAM_AssetCard_Depreciation> depreciations = transferAssetCard.eam_assetCard_Depreciations();

			BalanceSheetRevaluationFormula balanceSheetRevaluationFormula = new BalanceSheetRevaluationFormula(this.getMidContext());

			for (EAM_AssetCard_Depreciation dep : depreciations) {
				Long depreciationAreaID = dep.getDepreciationAreaID();

				BigDecimal acqMoney = new BigDecimal(0);

				BigDecimal thisTransMoney = new BigDecimal(0);

				if (pfvl || (transMBetweenCompanyVO.getIsLastYearPurchase() == 1)) {

					timeOfValueData = assetsChangeFormula.getChangeTimeYearData(transferAssetCardNor, originAssetValueDate, depreciationAreaID, 1);

					java.util.List<BigDecimal> retRevaluationList = balanceSheetRevaluationFormula.getChangeTimeYearRevaluationData(companyCodeID,
							transferAssetCardSOID, originAssetValueDate, depreciationAreaID, 1);

					// An empty mode-1 slice is rejected outside the full case and skipped inside
					// it.
					if (!pfvl && (timeOfValueData.getAcqMoney().compareTo(BigDecimal.ZERO) == 0)) {

						MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA017");
					}
					if (timeOfValueData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
						BigDecimal retRatio = null;
						// Same precedence as in the in-company transfer: amount, percentage,
						// quantity, else the whole slice.
						if (changeMoney.compareTo(BigDecimal.ZERO) > 0) {
							thisTransMoney = changeMoney;
							retRatio = changeMoney.divide(timeOfValueData.getAcqMoney(), 8, 4);
						} else if (percentage.compareTo(BigDecimal.ZERO) > 0) {
							retRatio = percentage;
							thisTransMoney = timeOfValueData.getAcqMoney().multiply(retRatio);
						} else if (assetQuantity.compareTo(BigDecimal.ZERO) > 0) {
							retRatio = assetQuantity.divide(transferAssetQuantity, 8, RoundingMode.HALF_UP);
							thisTransMoney = timeOfValueData.getAcqMoney().multiply(retRatio);
						} else {
							retRatio = new BigDecimal(1);
							thisTransMoney = timeOfValueData.getAcqMoney();
						}
						// The moved amount may not exceed the slice's value.
						if (thisTransMoney.compareTo(timeOfValueData.getAcqMoney()) > 0) {
							// 分割金额大于当前资产卡片在本年和上年的采购价值总和！
							MessageFacade.throwException("ASSETSBATCHTRANSFORMULA012");
						}

						// A receiving card without a capitalization date takes the giving card's
						// date; only this block does so.
						if (retAssetCard.getCapitalizationDate() <= 0L) {
							retAssetCard.setCapitalizationDate(transferAssetCard.getCapitalizationDate());
							this.save(retAssetCard);
						}
						EAM_ChangeDetail transferChangeDetail = null;

						// The giving line takes the negated amount in the source company's period
						// and currency.
						transferChangeDetail = newTransferChangeDetail(changeDetailHead, clientID, transferAssetCardSOID, originAssetValueDate,
								postingDate, businessDocumentFormKey, businessDocumentSOID, retirementTransactionTypeID, pfvl, depreciationAreaID,
								thisTransMoney.negate(), fiscalPeriod, fiscalYear, currencyID, transferAssetCardNor.getCompanyCodeID());

						EAM_ChangeDetail retrunChangeDetail = null;
						// The receiving line takes the positive amount in the target company's
						// period and currency.
						retrunChangeDetail = newTransferChangeDetail(changeDetailHead, clientID, receiveAssetCardSOID, originAssetValueDate,
								postingDate, businessDocumentFormKey, businessDocumentSOID, acquisitionTransactionTypeID, pfvl, depreciationAreaID,
								thisTransMoney, fiscalPeriod2, fiscalYear2, currencyID2, retAssetCard.getCompanyCodeID());
						// In the full case both lines carry the cards' whole quantities and the
						// giving line is marked completely scrapped; otherwise both carry the
						// entered quantity.
						if (pfvl) {
							transferChangeDetail.setCompletelyScrappedSign(1);

							transferChangeDetail.setAssetQuantity(transferAssetCardNor.getAssetQuantity());
							transferChangeDetail.setAssetUnitID(transferAssetCardNor.getUnitID());

							retrunChangeDetail.setAssetQuantity(retAssetCard.getAssetQuantity());
							retrunChangeDetail.setAssetUnitID(retAssetCard.getUnitID());
						} else {
							transferChangeDetail.setAssetQuantity(assetQuantity);
							transferChangeDetail.setAssetUnitID(transferAssetCardNor.getUnitID());

							retrunChangeDetail.setAssetQuantity(assetQuantity);
							retrunChangeDetail.setAssetUnitID(retAssetCard.getUnitID());
						}
						// Folding is on, so the receiving line's amounts grow by the moved
						// depreciation: an amount of 400 plus shares summing to -150 leaves 250.
						applyDepreciationSplit(transferChangeDetail, retrunChangeDetail, timeOfValueData, retRatio, acquisitionTransactionType, true,
								retRevaluationList);

						assetsChangeFormula.setChangeDetailOtherInformation(transferChangeDetail, this.getDocument());
						assetsChangeFormula.setChangeDetailOtherInformation(retrunChangeDetail, this.getDocument());

						// Each line updates the year change of its own company.
						assetsChangeFormula.updateYearChangeByDetail(companyCodeID, transferChangeDetail);

						assetsChangeFormula.updateYearChangeByDetail(toCompanyCodeID, retrunChangeDetail);
					}
				}

				if (pfvl || (transMBetweenCompanyVO.getIsAnnualPurchase() == 1)) {
					timeOfValueData2 = assetsChangeFormula.getChangeTimeYearData(transferAssetCardNor, originAssetValueDate, depreciationAreaID, 2);

					java.util.List<BigDecimal> retRevaluationList = balanceSheetRevaluationFormula.getChangeTimeYearRevaluationData(companyCodeID,
							transferAssetCardSOID, originAssetValueDate, depreciationAreaID, 2);

					// Past-year revaluation is cleared for the same-year lines, as in the
					// in-company transfer.
					retRevaluationList.set(1, BigDecimal.ZERO);

					// An empty mode-2 slice is rejected outside the full case and skipped inside
					// it.
					if (!pfvl && (timeOfValueData2.getAcqMoney().compareTo(BigDecimal.ZERO) == 0)) {

						MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA020");
					}
					if (timeOfValueData2.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {

						BigDecimal retRatio = null;
						if (changeMoney.compareTo(BigDecimal.ZERO) > 0) {
							thisTransMoney = changeMoney;
							retRatio = changeMoney.divide(timeOfValueData2.getAcqMoney(), 8, 4);
						} else if (percentage.compareTo(BigDecimal.ZERO) > 0) {
							retRatio = percentage;
							thisTransMoney = timeOfValueData2.getAcqMoney().multiply(retRatio);
						} else if (assetQuantity.compareTo(BigDecimal.ZERO) > 0) {
							retRatio = assetQuantity.divide(transferAssetQuantity, 8, RoundingMode.HALF_UP);
							thisTransMoney = timeOfValueData2.getAcqMoney().multiply(retRatio);
						} else {
							retRatio = new BigDecimal(1);
							thisTransMoney = timeOfValueData2.getAcqMoney();
						}
						if (thisTransMoney.compareTo(timeOfValueData2.getAcqMoney()) > 0) {
							// 分割金额大于当前资产卡片在本年和上年的采购价值总和！
							MessageFacade.throwException("ASSETSBATCHTRANSFORMULA012");
						}

						EAM_ChangeDetail transferChangeDetail = null;

						// Same-year pair: the giving line carries the same-year retirement type in
						// the source company's period, the receiving line the same-year
						// acquisition type in the target company's period.
						transferChangeDetail = newTransferChangeDetail(changeDetailHead, clientID, transferAssetCardSOID, originAssetValueDate,
								postingDate, businessDocumentFormKey, businessDocumentSOID, sameYearRetirementTransactionTypeID, pfvl, depreciationAreaID,
								thisTransMoney.negate(), fiscalPeriod, fiscalYear, currencyID, transferAssetCardNor.getCompanyCodeID());

						EAM_ChangeDetail retrunChangeDetail = null;
						retrunChangeDetail = newTransferChangeDetail(changeDetailHead, clientID, receiveAssetCardSOID, originAssetValueDate,
								postingDate, businessDocumentFormKey, businessDocumentSOID, sameYearAcquisitionTransactionTypeID, pfvl,
								depreciationAreaID, thisTransMoney, fiscalPeriod2, fiscalYear2, currencyID2, retAssetCard.getCompanyCodeID());

						// Here the split runs before the quantities are set; the two steps write
						// different fields, so the result does not depend on their order.
						applyDepreciationSplit(transferChangeDetail, retrunChangeDetail, timeOfValueData2, retRatio, sameYearAcquisitionTransactionType,
								true, retRevaluationList);

						if (pfvl) {
							transferChangeDetail.setCompletelyScrappedSign(1);

							transferChangeDetail.setAssetQuantity(transferAssetCardNor.getAssetQuantity());
							transferChangeDetail.setAssetUnitID(transferAssetCardNor.getUnitID());

							retrunChangeDetail.setAssetQuantity(retAssetCard.getAssetQuantity());
							retrunChangeDetail.setAssetUnitID(retAssetCard.getUnitID());
						} else {
							transferChangeDetail.setAssetQuantity(assetQuantity);
							transferChangeDetail.setAssetUnitID(transferAssetCardNor.getUnitID());

							retrunChangeDetail.setAssetQuantity(assetQuantity);
							retrunChangeDetail.setAssetUnitID(retAssetCard.getUnitID());
						}
						assetsChangeFormula.setChangeDetailOtherInformation(transferChangeDetail, this.getDocument());
						assetsChangeFormula.setChangeDetailOtherInformation(retrunChangeDetail, this.getDocument());

						assetsChangeFormula.updateYearChangeByDetail(companyCodeID, transferChangeDetail);

						assetsChangeFormula.updateYearChangeByDetail(toCompanyCodeID, retrunChangeDetail);
					}
				}
				// Revenue is assigned on each area pass, after that area's lines exist. In the
				// partial case only one slice's line gets revenue, and the last-year flag wins
				// when both flags are set. get(0) picks the earliest line of that type in the
				// document, which is the first area's line.
				if ((!pfvl && (transMBetweenCompanyVO.getIsLastYearPurchase() == 1))) {

					EAM_ChangeDetail transferChangeDetail = changeDetailHead.eam_changeDetails("TransactionTypeID", retirementTransactionType.getOID())
							.get(0);
					// Manual income is applied only when positive; net-book-value income needs a
					// positive retirementRevCaclType.
					if ((antomaticallyCalcChangeDetail == INCOMETYPE_MANUALINCOME) && (manualIncomeMoney.compareTo(BigDecimal.ZERO) > 0)) {
						transferChangeDetail.setRetmtRev(manualIncomeMoney);
					} else if ((antomaticallyCalcChangeDetail == INCOMETYPE_NBVINCOME) && (retirementRevCaclType > 0)) {

						BigDecimal itemRetRev = calcRetirementRevenue(transferChangeDetail);
						transferChangeDetail.setRetmtRev(itemRetRev);
					}
				} else if ((!pfvl && (transMBetweenCompanyVO.getIsAnnualPurchase() == 1))) {

					EAM_ChangeDetail transferChangeDetail = changeDetailHead.eam_changeDetails("TransactionTypeID", sameYearRetirementTransactionTypeID)
							.get(0);
					if ((antomaticallyCalcChangeDetail == INCOMETYPE_MANUALINCOME) && (manualIncomeMoney.compareTo(BigDecimal.ZERO) > 0)) {
						transferChangeDetail.setRetmtRev(manualIncomeMoney);
					} else if ((antomaticallyCalcChangeDetail == INCOMETYPE_NBVINCOME) && (retirementRevCaclType > 0)) {

						BigDecimal itemRetRev = calcRetirementRevenue(transferChangeDetail);
						transferChangeDetail.setRetmtRev(itemRetRev);
					}
				} else if (pfvl) {

					// In the full case both slices may have giving lines, and the income is placed
					// on whichever exist.
					if ((antomaticallyCalcChangeDetail == INCOMETYPE_MANUALINCOME) && (manualIncomeMoney.compareTo(BigDecimal.ZERO) > 0)) {

						java.util.List<EAM_ChangeDetail> retDetails = changeDetailHead.eam_changeDetails("TransactionTypeID",
								retirementTransactionType.getOID());

						java.util.List<EAM_ChangeDetail> retuDetails = changeDetailHead.eam_changeDetails("TransactionTypeID",
								sameYearRetirementTransactionTypeID);

						EAM_ChangeDetail retDetail = null;

						if ((retDetails == null) || (retDetails.size() <= 0)) {
						} else {
							retDetail = retDetails.get(0);
						}
						EAM_ChangeDetail retuDetail = null;

						if ((retuDetails == null) || (retuDetails.size() <= 0)) {
						} else {
							retuDetail = retuDetails.get(0);
						}
						// With one giving line the whole manual income goes to it; with none
						// nothing is assigned.
						if ((retDetail == null) && (retuDetail != null)) {
							retuDetail.setRetmtRev(manualIncomeMoney);
						} else if ((retDetail != null) && (retuDetail == null)) {
							retDetail.setRetmtRev(manualIncomeMoney);
						} else if ((retDetail != null) && (retuDetail != null)) {
							// 按上年与本年资产价值比例分摊手工收入
							BigDecimal baseData = sumAssetsValue(timeOfValueData);
							BigDecimal baseData2 = sumAssetsValue(timeOfValueData2);

							BigDecimal baseData3 = baseData.add(baseData2);
							// Ratio of the mode-1 slice's value to both slices, at 6 decimals half
							// up. With values 600 and 400 the ratio is 0.600000, so an income of
							// 1000 gives 600.00 and 400.00, taken as the remainder so the two
							// parts add up to the income exactly.
							BigDecimal itemRat = baseData.divide(baseData3, 6, 4);
							BigDecimal itemRetRev = manualIncomeMoney.multiply(itemRat).setScale(2, 4);
							BigDecimal itemRetuRev = manualIncomeMoney.subtract(itemRetRev);

							retDetail.setRetmtRev(itemRetRev);
							retuDetail.setRetmtRev(itemRetuRev);
						}
					} else if ((antomaticallyCalcChangeDetail == INCOMETYPE_NBVINCOME) && (retirementRevCaclType > 0)) {

						// Net-book-value mode in the full case: each slice's first giving line
						// gets the revenue computed from its own amounts.
						java.util.List<EAM_ChangeDetail> retDetails = changeDetailHead.eam_changeDetails("TransactionTypeID",
								retirementTransactionType.getOID());
						EAM_ChangeDetail retuDetail;

						java.util.List<EAM_ChangeDetail> retuDetails;

						if ((retDetails == null) || (retDetails.size() <= 0)) {
						} else {

							EAM_ChangeDetail retDetail = retDetails.get(0);
							BigDecimal itemRetRev = calcRetirementRevenue(retDetail);
							retDetail.setRetmtRev(itemRetRev);
						}
						retuDetails = changeDetailHead.eam_changeDetails("TransactionTypeID", sameYearRetirementTransactionTypeID);

						retuDetail = null;

						if ((retuDetails == null) || (retuDetails.size() <= 0)) {
						} else {
							retuDetail = retuDetails.get(0);
							BigDecimal itemRetuRev = calcRetirementRevenue(retuDetail);
							retuDetail.setRetmtRev(itemRetuRev);
						}
					}
				}
			}

			// Saved after the area loop, so the revenue set above is stored together with the
			// lines.
			this.save(changeDetailHead);

			MakeGLVoucher glFormula = new MakeGLVoucher(this.getMidContext());

			glFormula.genVoucher("AM_ChangeDetail", changeDetailHead.eam_changeDetails().get(0).getSOID());
			// The giving card's status is settled before quantities move, because
			// updateCardQuantities reloads the card and tests its status.
			assetsChangeFormula.dealCardClosedStatus(transferAssetCardSOID, fiscalYear, originAssetValueDate, retirementTransactionTypeID);
			updateCardQuantities(pfvl, assetQuantity, retirementTransactionTypeID, transferAssetCardSOID, acquisitionTransactionTypeID,
					retAssetCard.eam_assetCard());
			// Depreciation values of both cards are rebuilt from the value date once posting is
			// complete.
			HashMap<Long, Long> Tmp = new HashMap<Long, Long>();
			Tmp.put(receiveAssetCardSOID, receiveAssetCardSOID);
			Tmp.put(transferAssetCardSOID, transferAssetCardSOID);
			assetsChangeFormula.reBuildDepreValue(Tmp, originAssetValueDate);
		} finally {
			if (locks.size() > 0) {
				for (MutableTriple<String, String, String> lockKeyAndValue : locks) {
					businessLockFormula.unLockByLockValue(lockKeyAndValue.getLeft(), lockKeyAndValue.getMiddle(), lockKeyAndValue.getRight());
				}
			}
		}

	}

	/*
	 * 检验折旧范围的收入
	 */
	private void checkRetirementRevenue(Long transactionID, int antomaticallyCalcChangeDetail, BigDecimal manualIncomeM, Long retirementRevCaclType)
			throws Throwable {
		// Types not flagged for revenue pass without checks. For flagged types, no-income mode is
		// rejected, manual mode needs a nonzero amount, and net-book-value mode needs a positive
		// retirementRevCaclType.
		AM_TransactionType itemTransactionType = AM_TransactionType.load(this.getMidContext(), transactionID);
		if (itemTransactionType.getIsRetirementWithRevenue() == 0) {
			return;
		}
		if (antomaticallyCalcChangeDetail == INCOMETYPE_NOINCOME) {
			// 业务类型为{0}的处置与报废应该有收入，现未设置相关设置！
			MessageFacade.throwException("TRANSMISSIONFORMULA010", new Object[] { itemTransactionType.getCode() });
		}
		if ((antomaticallyCalcChangeDetail == INCOMETYPE_MANUALINCOME) && (manualIncomeM.compareTo(BigDecimal.ZERO) == 0)) {
			// 业务类型为{0}的处置与报废应该有收入，现未设置相关设置！
			MessageFacade.throwException("TRANSMISSIONFORMULA013", new Object[] { itemTransactionType.getCode() });
		}
		if ((antomaticallyCalcChangeDetail == INCOMETYPE_NBVINCOME) && (retirementRevCaclType <= 0)) {
			// 业务类型为{0}的处置与报废应该有收入，现未设置相关设置！
			MessageFacade.throwException("TRANSMISSIONFORMULA011", new Object[] { itemTransactionType.getCode() });
		}
	}

	/*
	 * 填充变动分录
	 */
	private EAM_ChangeDetail newTransferChangeDetail(AM_ChangeDetail changeDetailHead, Long clientID, Long sourceSOID, Long originAssetValueDate,
			Long postingDate, String businessDocumentFormKey, Long businessDocumentSOID, Long transactionTypeID, boolean pfvl, Long depreciationAreaID,
			BigDecimal acqMoney2, int fiscalPeriod, int fiscalYear, Long currencyID, Long companyCodeID) throws Throwable {
		// Adds a line to the head and fills its identity, period and amount fields; the amount
		// goes into the APC, acquisition and change fields alike. The caller sets quantities,
		// depreciation and revenue afterwards.
		EAM_ChangeDetail changeDetail = changeDetailHead.newEAM_ChangeDetail();

		changeDetail.setClientID(clientID);

		changeDetail.setAssetCardSOID(sourceSOID);
		changeDetail.setCompanyCodeID(companyCodeID);
		changeDetail.setDepreciationAreaID(depreciationAreaID);
		changeDetail.setFiscalPeriod(fiscalPeriod);
		changeDetail.setAPCBusinessMoney(acqMoney2);
		changeDetail.setAcquistitionValueMoney(acqMoney2);
		changeDetail.setChangeMoney(acqMoney2);
		changeDetail.setAssetValueDate(originAssetValueDate);
		changeDetail.setPostingDate(postingDate);
		changeDetail.setFiscalYear(fiscalYear);
		// The year-period code is derived from the year and period passed in, so lines of each
		// company get their own company's code.
		changeDetail.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod));
		changeDetail.setBusinessDocumentFormKey(businessDocumentFormKey);
		changeDetail.setBusinessDocumentSOID(businessDocumentSOID);
		changeDetail.setTransactionTypeID(transactionTypeID);
		changeDetail.setCurrencyID(currencyID);

		return changeDetail;
	}

	/**
	 * 计算报废收入金额
	 * 
	 * @param sourceChangeDetail
	 * @return
	 * @throws Throwable
	 */
	private BigDecimal calcRetirementRevenue(EAM_ChangeDetail sourceChangeDetail) throws Throwable {
		// A null line yields zero revenue.
		if (sourceChangeDetail == null) {
			return BigDecimal.ZERO;
		} else {
			// Revenue is the negated sum of the line's change amount and its six depreciation
			// parts: ChangeMoney -1000 with parts adding up to +350 gives -650, so the revenue is
			// 650.
			BigDecimal retuRev = sourceChangeDetail.getChangeMoney().add(sourceChangeDetail.getProAccOrdDepPastYearMoney())
					.add(sourceChangeDetail.getProAccSpecDepPastYearMoney()).add(sourceChangeDetail.getProAccUnplDepPastYearMoney())
					.add(sourceChangeDetail.getProOrdDepCurrentYearMoney()).add(sourceChangeDetail.getProSpecDepCurrentYearMoney())
					.add(sourceChangeDetail.getProUnplDepCurrentYearMoney());
			retuRev = retuRev.negate();
			return retuRev;
		}
	}

	/**
	 * Adds a slice's acquisition value and its six depreciation parts; the result is used only as
	 * a weight for splitting manual income, and a null slice counts as zero.
	 */
	private BigDecimal sumAssetsValue(AssetsTimeValueData timeOfValueData) throws Throwable {
		if (timeOfValueData == null) {
			return BigDecimal.ZERO;
		}
		BigDecimal assValue = timeOfValueData.getAcqMoney().add(timeOfValueData.getAccOrdDepPastYear())
				.add(timeOfValueData.getSpecDepPastYear()).add(timeOfValueData.getUnPlanPastYear())
				.add(timeOfValueData.getAccOrdDepCurrentYear()).add(timeOfValueData.getSpecDepCurrentYear())
				.add(timeOfValueData.getUnPlanCurrentYear());
		return assValue;

	}
}
