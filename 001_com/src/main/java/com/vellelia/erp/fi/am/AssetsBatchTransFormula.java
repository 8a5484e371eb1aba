/*
 * Moves part or all of one asset card's acquisition value, with its share of depreciation, to one
 * or more receiving cards in the same company code. It posts negative retirement lines on the
 * source card and positive acquisition lines on each receiver. batchTransInCompany locks the
 * source card and checks the document, fiscal year, transfer variant and receiver totals. It then
 * writes and saves the source's retirement details and calls allocateToReceiver once per receiver
 * line, before it generates the GL voucher and rebuilds depreciation. Each depreciation area is
 * split into a past-year part and a current-year part, each posted under its own transaction type.
 * The public fields carry the transaction types and the receiver counter from batchTransInCompany
 * into allocateToReceiver, so allocateToReceiver only works inside that run.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.MakeGLVoucher;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.AM_AssetsCard;
import com.vellelia.erp.billentity.AM_BatchTransInCompany;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_PeriodType;
import com.vellelia.erp.billentity.EAM_AssetsCard_Depreciation;
import com.vellelia.erp.billentity.EAM_BatchTransInCompanyDtl;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_DefinesTransVarDtl;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * The mid context inherited from EntityContextAction supplies the document, client, loaders and
 * saving used throughout. The public fields hold per-run state, and each batchTransInCompany run
 * overwrites them.
 */
public class AssetsBatchTransFormula extends EntityContextAction {

	/**
	 * Prior-year retirement type from the transfer variant, set in batchTransInCompany. It is used
	 * for the source's past-year lines and as the filter when the last receiver reads the source
	 * retirement back.
	 */
	public Long fromTransactionType = new Long(0);

	/**
	 * Prior-year acquisition type from the variant. It is used for receivers' past-year lines and
	 * to find the lines already posted to earlier receivers.
	 */
	public Long toTransactionType = new Long(0);

	/**
	 * Same-year counterpart of fromTransactionType, taken from its transaction type record; it is
	 * used for the source's current-year lines.
	 */
	public Long fromTransactionTypeCurYear = new Long(0);

	/**
	 * Same-year counterpart of toTransactionType; it is used for receivers' current-year lines and
	 * the matching remainder query.
	 */
	public Long toTransactionTypeCurYear = new Long(0);

	public int RecerverDtlQuantity = 0; // 结转对象明细的数量

	/**
	 * Incremented once per allocateToReceiver call. When it equals RecerverDtlQuantity, that
	 * receiver takes the remainder instead of its own share.
	 */
	public int RecerverCounter = 0; // 结转对象计数器

	public AssetsBatchTransFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Binds the given document to the mid context first, because batchTransInCompany reads
	 * everything through getDocument and getRichDocument.
	 */
	public void batchTransInCompanyAuto(RichDocument doc) throws Throwable{
		this.getMidContext().setDocument(doc);
		this.batchTransInCompany();
	}

	/**
	 * Any thrown exception stops the run at that step, and later steps such as the voucher and the
	 * rebuild do not run. The source lock is released in the finally block either way.
	 */
	public void batchTransInCompany() throws Throwable {
		AM_BatchTransInCompany batchTransEntity = AM_BatchTransInCompany.parseDocument(this.getDocument());
		Long AM_BatchTransInCompanyID = batchTransEntity.getOID();
		Long assetsID = batchTransEntity.getAssetsID();
		Long companyCodeID = batchTransEntity.getCompanyCodeID();

		// 加单据锁，防止转出方资产被结转过
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		// The lock key is client ID, company code ID and source asset ID joined by commas, so two
		// transfers of the same card in one client and company cannot overlap.
		lockFormula.addLock("AM_AssetsCard", "AM_AssetsCard", TypeConvertor.toString(this.getMidContext().getClientID()) + ","
				+ TypeConvertor.toString(companyCodeID) + "," + TypeConvertor.toString(assetsID), "加锁", "W");
		try {
			Long assetValueDate = batchTransEntity.getAssetValueDate();// 资产价值日期
			Long postingDate = batchTransEntity.getPostingDate();// 过账日期
			Long currentVariableID = batchTransEntity.getCurrentVariableID();
			// The form's source key becomes the ChangeBillKey of every detail written here and the
			// key for voucher generation, so lines can be found again by document.
			String RichDocKey = ERPMetaFormUtil.getSourceKey(this.getRichDocument().getMetaForm());

			// 需要重建的资产
			HashMap<Long, Long> rebuildCardIDs = new HashMap<Long, Long>();

			// 需要用到的值对象 key为折旧范围ID
			HashMap<Long, AssetsTimeValueData> fromValues = new HashMap<Long, AssetsTimeValueData>();
			// Both maps are keyed by depreciation area ID and filled once in the area loop below.
			// They are then passed to every receiver, so all receivers split the same snapshot of
			// values.
			HashMap<Long, AssetsTimeValueData> fromCurYearValues = new HashMap<Long, AssetsTimeValueData>();

			// 转出方卡片
			PeriodFormula periodFormula = new PeriodFormula(this);
			BK_CompanyCode companyCodeObj = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			Long PeriodTypeID = companyCodeObj.getPeriodTypeID();
			int PeriodCount = BK_PeriodType.load(this.getMidContext(), PeriodTypeID).getPeriodCount();
			// The fiscal year comes from the asset value date, not the posting date, and is
			// checked below against the module's current and open years.
			int FiscalYear = periodFormula.getYearByDate(PeriodTypeID, assetValueDate);

			AssetsChangeFormula changeFormula = new AssetsChangeFormula(this.getMidContext());

			AM_AssetsCard sourceCard = AM_AssetsCard.load(getMidContext(), assetsID);
			// Cards with status 0 or 2 are rejected; the exception text says the card is just
			// initialized or already scrapped.
			if (sourceCard.getAssetsCardStatus() == 0 || sourceCard.getAssetsCardStatus() == 2) {
				throw new Exception("转出方卡片刚刚初始化或已报废，请检查");
			}

			// The transfer is refused when isChangeValid returns false, which per the message
			// means other changes exist after the value date.
			if (!changeFormula.isChangeValid(assetsID, assetValueDate)) {
				throw new Exception("该资产价值日之后已有其他变动");
			}

			// 获取固定资产对象初始化数据
			EAM_Initialize initialData = EAM_Initialize.loader(getMidContext()).CompanyCodeID(companyCodeID).load();
			if (initialData == null) {
				throw new Exception("公司代码" + companyCodeObj.getCode() + companyCodeObj.getName() + "尚未启用固定资产模块，请检查");
			}
			// The year must equal either the current year or the open year recorded in
			// EAM_Initialize; any other year is refused.
			if (FiscalYear != initialData.getCurrentYear() && FiscalYear != initialData.getOpenYear()) {
				throw new Exception("只可以过账当前年度或打开年度内的业务，请检查");
			}

			// 转出与转入事务类型，及其对应的当年事务类型
			EAM_DefinesTransVarDtl transDtl = EAM_DefinesTransVarDtl.loader(this.getMidContext()).SOID(currentVariableID)
					.loadNotNull();
			fromTransactionType = transDtl.getTransactionType_Retirement();
			toTransactionType = transDtl.getTransactionType_Acquisition();
			AM_TransactionType AMtrans = AM_TransactionType.load(this.getMidContext(), fromTransactionType);
			// The variant must name prior-year types that have a positive same-year counterpart,
			// because that counterpart is used for every current-year line.
			if (AMtrans.getSameYearTransactionTypeID() <= 0) {
				throw new Exception("在传输变式中定义的事务类型" + AMtrans.getCode() + "应该是往年的事务类型");
			}
			AM_TransactionType AMtrans2 = AM_TransactionType.load(this.getMidContext(), toTransactionType);
			if (AMtrans2.getSameYearTransactionTypeID() <= 0) {
				throw new Exception("在传输变式中定义的事务类型" + AMtrans2.getCode() + "应该是往年的事务类型");
			}
			fromTransactionTypeCurYear = AMtrans.getSameYearTransactionTypeID();
			toTransactionTypeCurYear = AMtrans2.getSameYearTransactionTypeID();

			// 获取转输受方
			List<EAM_BatchTransInCompanyDtl> dtlList = EAM_BatchTransInCompanyDtl.loader(this.getMidContext())
					.SOID(AM_BatchTransInCompanyID).loadList();
			// A null or empty receiver list stops the run before anything is written.
			if (dtlList == null || dtlList.size() <= 0) {
				throw new Exception("接受方不存在，请检查后重新填写");
			}

			// Marks a full clearance: set by a 100% total percentage or by a total amount equal to
			// an area's whole acquisition value. Once true it stays true for the remaining areas
			// and receivers.
			boolean eliminateSign = false;

			// 结转对象明细计数
			RecerverDtlQuantity = dtlList.size();
			// Reset so that last-receiver detection also works when this instance runs again.
			RecerverCounter = 0;

			// 检查总比例和总金额是否正确
			BigDecimal totalPercentage = BigDecimal.ZERO; // 总比例
			BigDecimal totalTransMoney = BigDecimal.ZERO;// 总金额

			for (EAM_BatchTransInCompanyDtl dtl : dtlList) {
				totalPercentage = totalPercentage.add(dtl.getPercentage());
				totalTransMoney = totalTransMoney.add(dtl.getTransMoney());
			}
			if (totalPercentage.compareTo(BigDecimal.ZERO) == 0 && totalTransMoney.compareTo(BigDecimal.ZERO) == 0) {
				throw new Exception("传输总比例和总金额都为0，请检查后重新输入");
			}
			// compareTo returning 1 means strictly greater, so exactly 100 passes and is handled
			// on the next check.
			if (totalPercentage.compareTo(new BigDecimal(100)) == 1) {
				throw new Exception("传输总比例大于100%，请检查后重新输入");
			}
			if (totalPercentage.compareTo(new BigDecimal(100)) == 0) {
				eliminateSign = true;
			}

			// 创建变动明细单据
			AM_ChangeDetail changeDtl = this.newBillEntity(AM_ChangeDetail.class);

			// 遍历折旧范围，加载往年与当年的值
			for (EAM_AssetsCard_Depreciation depre : sourceCard.eam_assetsCard_Depreciations()) {
				// 读取年度累计值与年初期末值
				AssetsTimeValueData fromValue = changeFormula.getChangeTimeYearData(sourceCard, assetValueDate,
						depre.getDepreciationAreaID(), 1);
				// getChangeTimeYearData is called with two selectors per area; the first result
				// goes to fromValues and the second to fromCurYearValues, and later code treats
				// them as the past-year and current-year portions.
				fromValues.put(depre.getDepreciationAreaID(), fromValue);
				AssetsTimeValueData fromCurYearValue = changeFormula.getChangeTimeYearData(sourceCard, assetValueDate,
						depre.getDepreciationAreaID(), 2);
				fromCurYearValues.put(depre.getDepreciationAreaID(), fromCurYearValue);

				// 若为空，说明卡片没有年度值记录，出现错误
				if (fromValue == null || fromCurYearValue == null) {
					throw new Exception("转出方卡片没有年度值记录，请检查后重新输入");
				}

				BigDecimal transAC = fromValue.getAcqMoney();// 年初期末获取购置价值
				// The cap is the sum of both portions, for example 800 past-year plus 200
				// current-year gives transAC = 1000.
				transAC = fromValue.getAcqMoney().add(fromCurYearValue.getAcqMoney());

				if (transAC.compareTo(BigDecimal.ZERO) == 0) {
					throw new Exception("转出方卡片购置价值为0，请检查后重新输入");
				}
				// 若结转总额 > 往年价值+本年价值 则报错终止
				if (totalTransMoney.compareTo(transAC) == 1) {
					throw new Exception("传输总金额大于卡片原有购置价值，请检查后重新输入");
				}
				// 若结转总额 == 往年价值+本年价值 说明是一次清理
				if (totalTransMoney.compareTo(transAC) == 0) {
					// A total amount equal to transAC (1000 in the example) is treated as a
					// complete clearance.
					eliminateSign = true;
				}

				BigDecimal TransRetireRatio = BigDecimal.ZERO; // 清理比例
				// 若输入的比例大于0，则根据比例结转，否则按金额进行结转
				if (totalPercentage.compareTo(BigDecimal.ZERO) == 1) {
					// Percentage path: the entered percentages summed and divided by 100, for
					// example receivers at 30 and 20 give 50 and a ratio of 0.5. The division by
					// 100 always terminates, so no scale is needed.
					TransRetireRatio = totalPercentage.divide(new BigDecimal(100));
				} else {
					// Amount path: ratio to scale 8 with rounding mode 4 (HALF_UP), for example
					// 400 / 1000 = 0.40000000.
					TransRetireRatio = totalTransMoney.divide(transAC, 8, 4); // 计算清理比例
				}

				// 往年变动
				EAM_ChangeDetail fromDtl = changeDtl.newEAM_ChangeDetail();

				HashMap<String, BigDecimal> proportionalValues = buildProportionalValues(fromValue, TransRetireRatio);
				// Past-year amount, unrounded: 800 × 0.40000000 = 320. Zero skips the line.
				BigDecimal toChangeMoney = fromValue.getAcqMoney().multiply(TransRetireRatio);
				// 登记清理价值明细
				if (toChangeMoney.compareTo(BigDecimal.ZERO) != 0) {
					// isTransferOut true makes saveChangeDetail store the money and depreciation
					// figures as negatives on the source card.
					saveChangeDetail(companyCodeID, sourceCard.getID(), depre.getDepreciationAreaID(), fromDtl, toChangeMoney,
							fromTransactionType, assetValueDate, postingDate, proportionalValues, eliminateSign, true);
				}

				// 当前年度变动
				EAM_ChangeDetail fromDtlCurYear = changeDtl.newEAM_ChangeDetail();
				HashMap<String, BigDecimal> proportionalValuesCurYear = buildProportionalValues(fromCurYearValue,
						TransRetireRatio);
				BigDecimal toChangeMoneyCurYear = BigDecimal.ZERO;
				// 当前年度变动金额需要判断有没有购置价值，没有不传输
				if (fromCurYearValue.getAcqMoney().compareTo(BigDecimal.ZERO) != 0) {
					// 如果总金额不等于0，那么当前年度的值等于传输总金额减去往年传输金额
					if (totalTransMoney.compareTo(BigDecimal.ZERO) != 0) {
						// On the amount path the current-year part is the total minus the
						// past-year part, 400 − 320 = 80, so the two source lines add up to
						// exactly the entered total.
						toChangeMoneyCurYear = totalTransMoney.subtract(toChangeMoney);
					}
					// 如果总金额等于0，按年度价值的百分比进行结转
					else {
						// On the percentage path each portion is scaled separately, for example
						// 200 × 0.5 = 100.
						toChangeMoneyCurYear = fromCurYearValue.getAcqMoney().multiply(TransRetireRatio);
					}
				}
				// 登记清理价值明细
				if (toChangeMoneyCurYear.compareTo(BigDecimal.ZERO) != 0) {
					saveChangeDetail(companyCodeID, sourceCard.getID(), depre.getDepreciationAreaID(), fromDtlCurYear,
							toChangeMoneyCurYear, fromTransactionTypeCurYear, assetValueDate, postingDate,
							proportionalValuesCurYear, eliminateSign, true);
				}

			}

			// Must be saved before the receivers are processed, because the last receiver loads
			// these retirement lines back from storage with loadNotNull.
			save(changeDtl);

			// 遍历接受方
			for (EAM_BatchTransInCompanyDtl dtl : dtlList) {
				// The order of dtlList decides which receiver is last and so takes the remainder.
				allocateToReceiver(dtl, sourceCard, assetValueDate, postingDate, PeriodTypeID, fromValues,
						fromCurYearValues, rebuildCardIDs, eliminateSign);
			}

			// The voucher is generated only after the source and all receiver lines are saved,
			// from the document key and ID.
			new MakeGLVoucher(this.getMidContext()).genVoucher(RichDocKey, AM_BatchTransInCompanyID);

			// 处理卡片的结清状况
			changeFormula.dealCardClosedStatus(assetsID, FiscalYear, assetValueDate, fromTransactionType);

			// 重建转出方
			rebuildCardIDs.put(assetsID, assetsID); // 转出方也要重建
			changeFormula.reBuildDepreValue(rebuildCardIDs, assetValueDate);
		} finally {
			// Releases the source lock even when validation or posting threw.
			lockFormula.unLock();
		}
	}

	/**
	 * Posts one receiver's acquisition lines per depreciation area, past-year then current-year,
	 * using the snapshots taken from the source. It relies on the fields set by
	 * batchTransInCompany and on earlier receivers' lines already being saved.
	 */
	private void allocateToReceiver(EAM_BatchTransInCompanyDtl dtl, AM_AssetsCard sourceCard, Long assetValueDate, Long postingDate,
			Long PeriodTypeID, HashMap<Long, AssetsTimeValueData> fromValues,
			HashMap<Long, AssetsTimeValueData> fromCurYearValues, HashMap<Long, Long> rebuildCardIDs, boolean eliminateSign)
					throws Throwable {

		Long AssetCardReceiverID = dtl.getTransReceiverID();
		Long companyCodeID = sourceCard.getCompanyCodeID();

		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		// The receiver card is locked with the same key format as the source while the source lock
		// is still held.
		lockFormula.addLock("AM_AssetsCard", "AM_AssetsCard", TypeConvertor.toString(this.getMidContext().getClientID()) + ","
				+ TypeConvertor.toString(companyCodeID) + "," + TypeConvertor.toString(AssetCardReceiverID), "加锁", "W");

		try {
			// Counted before validation. Any exception aborts the whole run, so a half-counted
			// receiver is never followed by another.
			RecerverCounter += 1; // 计数器+1

			BigDecimal transMoney = dtl.getTransMoney();
			// The percentage is stored as 0–100 and converted to a ratio here, for example 30
			// becomes 0.3.
			BigDecimal percentage = dtl.getPercentage().divide(new BigDecimal(100));// 输入的比例
			// Each receiver line needs a nonzero amount or percentage, even when the document
			// totals were valid.
			if (transMoney.compareTo(BigDecimal.ZERO) == 0 && percentage.compareTo(BigDecimal.ZERO) == 0) {
				throw new Exception("传输中有明细传输金额与传输百分比同时为0，请检查");
			}
			AM_AssetsCard receiverCard = AM_AssetsCard.load(getMidContext(), AssetCardReceiverID);

			AssetsChangeFormula changeFormula = new AssetsChangeFormula(this.getMidContext());

			PeriodFormula periodFormula = new PeriodFormula(this);

			// Source and receiver must have the same depreciation areas, because the loop below
			// reads only the source's areas.
			if (!changeFormula.isSameDepreciationArea(sourceCard.eam_assetsCard_Depreciations(),
					receiverCard.eam_assetsCard_Depreciations())) {
				throw new Exception("资产属于不同的折旧范围");
			}

			// 接受方的初次购置日期晚于资产价值日期，则重置
			if (receiverCard.getFirstAcquisitionDate() > assetValueDate) {
				// A receiver whose first acquisition is later than the value date is moved back to
				// that date. Its purchase year and period, however, are derived from the posting
				// date.
				receiverCard.setFirstAcquisitionDate(assetValueDate);
				receiverCard.setPurchaseFiscalYear(periodFormula.getYearByDate(PeriodTypeID, postingDate)); // 购入财务年
				receiverCard.setPurchaseFiscalPeriod(periodFormula.getPeriodByDate(PeriodTypeID, postingDate)); // 购入财务期间
				save(receiverCard);
			}

			// A separate change bill per receiver, saved at the end, so that the next receiver's
			// remainder query can see these lines.
			AM_ChangeDetail changeDtl = this.newBillEntity(AM_ChangeDetail.class);
			// 遍历折旧范围
			for (EAM_AssetsCard_Depreciation depre : sourceCard.eam_assetsCard_Depreciations()) {
				Long depreciationAreaID = depre.getDepreciationAreaID(); // 折旧范围
				BigDecimal fromChangeMoney = new BigDecimal(0);
				BigDecimal toChangeMoney = new BigDecimal(0);

				// 提取源卡片年初期末值
				AssetsTimeValueData fromValue = fromValues.get(depreciationAreaID);

				// The past-year part is posted only when the source's past-year acquisition value
				// is positive.
				if (fromValue.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {

					// Three cases follow: the last receiver takes what is left of the source
					// retirement, otherwise the line's amount is used, otherwise its percentage.
					// If none applies, fromChangeMoney stays zero and nothing is posted.
					HashMap<String, BigDecimal> proportionalValues = new HashMap<String, BigDecimal>();
					// 当前为最后一个接受方
					if (RecerverCounter == RecerverDtlQuantity) {
						// 最后一个接受方接收前面清理剩下来的所有值
						List<EAM_ChangeDetail> receiveDtlList = EAM_ChangeDetail.loader(this.getMidContext())
								.ChangeBillKey(ERPMetaFormUtil.getSourceKey(this.getRichDocument().getMetaForm()))
								.ChangeBillID(this.getDocument().getID()).BusinessTypeID(toTransactionType)
								.DepreciationAreaID(depreciationAreaID).loadList();
						// 定义计算临时变量
						BigDecimal receiverChangeMoney = BigDecimal.ZERO;
						BigDecimal receiverAccOrdDepPastYear = BigDecimal.ZERO;
						BigDecimal receiverAccSpecDepPastYear = BigDecimal.ZERO;
						BigDecimal receiverAccUnplDepPastYear = BigDecimal.ZERO;
						BigDecimal receiverOrdDepCurrentYear = BigDecimal.ZERO;
						BigDecimal receiverSpecDepCurrentYear = BigDecimal.ZERO;
						BigDecimal receiverUnplDepCurrentYear = BigDecimal.ZERO;
						// 如果接受方的变动明细有数据，需要减去相应的金额
						if (receiveDtlList != null && receiveDtlList.size() > 0) {
							for (EAM_ChangeDetail recivdtl : receiveDtlList) {
								// Sums the acquisition-type lines already posted for this document
								// and area by earlier receivers, which earlier calls saved through
								// save(changeDtl).
								receiverChangeMoney  = receiverChangeMoney.add(recivdtl.getChangeMoney());
								receiverAccOrdDepPastYear  = receiverAccOrdDepPastYear.add(recivdtl.getProportionalAccOrdDepPastYear());
								receiverAccSpecDepPastYear = receiverAccSpecDepPastYear.add(recivdtl.getProportionalAccSpecDepPastYear());
								receiverAccUnplDepPastYear = receiverAccUnplDepPastYear.add(recivdtl.getProportionalAccUnplDepPastYear());
								receiverOrdDepCurrentYear = receiverOrdDepCurrentYear.add(recivdtl.getProportionalOrdDepCurrentYear());
								receiverSpecDepCurrentYear  = receiverSpecDepCurrentYear.add(recivdtl.getProportionalSpecDepCurrentYear());
								receiverUnplDepCurrentYear = receiverUnplDepCurrentYear.add(recivdtl.getProportionalUnplDepCurrentYear());
							}
						}
						// 获取清理转出方明细
						EAM_ChangeDetail fromChangeDtl = EAM_ChangeDetail.loader(getMidContext())
								.ChangeBillKey(ERPMetaFormUtil.getSourceKey(getRichDocument().getMetaForm()))
								.ChangeBillID(getDocument().getID()).BusinessTypeID(fromTransactionType)
								.DepreciationAreaID(depreciationAreaID).loadNotNull();
						
						// 当前购置金额等于转出方金额减去其他
						fromChangeMoney = fromChangeDtl.getChangeMoney().negate().subtract(receiverChangeMoney);
						// 折旧等等值处理
						proportionalValues.put("ProportionalAccOrdDepPastYear", fromChangeDtl.getProportionalAccOrdDepPastYear().negate().subtract(receiverAccOrdDepPastYear));
						// Source lines are stored negated, so negate() restores the positive
						// retired amount before earlier shares are subtracted. For example, a
						// source line of −320 with 80 already given leaves 240 for the last
						// receiver. Every depreciation figure follows the same rule, so rounding
						// differences end up on the last receiver.
						proportionalValues.put("ProportionalAccSpecDepPastYear", fromChangeDtl.getProportionalAccSpecDepPastYear().negate().subtract(receiverAccSpecDepPastYear));
						proportionalValues.put("ProportionalAccUnplDepPastYear", fromChangeDtl.getProportionalAccUnplDepPastYear().negate().subtract(receiverAccUnplDepPastYear));
						proportionalValues.put("ProportionalOrdDepCurrentYear", fromChangeDtl.getProportionalOrdDepCurrentYear().negate().subtract(receiverOrdDepCurrentYear));
						proportionalValues.put("ProportionalSpecDepCurrentYear", fromChangeDtl.getProportionalSpecDepCurrentYear().negate().subtract(receiverSpecDepCurrentYear));
						proportionalValues.put("ProportionalUnplDepCurrentYear", fromChangeDtl.getProportionalUnplDepCurrentYear().negate().subtract(receiverUnplDepCurrentYear));
					}
					// 如果结转总金额大于0按转输金额结转（不是最后一个，所以不需要加上前面结转的值）
					else if (transMoney.compareTo(BigDecimal.ZERO) > 0) {
						// 需要加入当前年度
						AssetsTimeValueData fromCurYearValue = fromCurYearValues.get(depreciationAreaID);
						// 计算比例
						BigDecimal AllSourceAC = fromValue.getAcqMoney().add(fromCurYearValue.getAcqMoney());
						// The ratio is taken over both portions, for example 100 / (800 + 200) =
						// 0.10000000.
						BigDecimal TransRetireRatio = transMoney.divide(AllSourceAC, 8, 4); // 计算清理比例
						// Multiplying before dividing keeps precision: 800 × 100 / 1000 =
						// 80.00000000, HALF_UP at scale 8.
						fromChangeMoney = (fromValue.getAcqMoney().multiply(transMoney)).divide(AllSourceAC, 8, 4);
						proportionalValues = buildProportionalValues(fromValue, TransRetireRatio);
					}
					// 如果按输入的比例实现同时结转
					else if (percentage.compareTo(BigDecimal.ZERO) > 0) {
						// 获取当前的清理比例
						BigDecimal TransRetireRatio = percentage;
						// For example, 800 × 0.3 = 240; the depreciation figures are scaled by the
						// same ratio.
						fromChangeMoney = fromValue.getAcqMoney().multiply(TransRetireRatio);
						proportionalValues = buildProportionalValues(fromValue, TransRetireRatio);
					}
					
					// 校验清理价值
					if (fromChangeMoney.compareTo(fromValue.getAcqMoney()) > 0) {
						throw new Exception("传输金额不能超过资产价值");
					}

					// 接收者尚无资本化日期时，设为转出方的资本化日期
					if (receiverCard.getCapitalizationDate() <= 0) {
						receiverCard.setCapitalizationDate(sourceCard.getCapitalizationDate());
						save(receiverCard);
					}
					// 登记清理价值明细
					if (fromChangeMoney.compareTo(BigDecimal.ZERO) != 0) {
						// The past-year amount is kept so the current-year amount path can
						// subtract it below.
						toChangeMoney = fromChangeMoney;
						saveChangeDetail(companyCodeID, AssetCardReceiverID, depreciationAreaID, changeDtl.newEAM_ChangeDetail(),
								fromChangeMoney, toTransactionType, assetValueDate, postingDate, proportionalValues,
								eliminateSign, false);
					}
				} // 如果购置价值有值

				// 当前年度登记
				// 提取源卡片当前年度值
				AssetsTimeValueData fromCurYearValue = fromCurYearValues.get(depreciationAreaID);

				// The current-year part uses the same three cases, keyed on the same-year
				// transaction types.
				if (fromCurYearValue.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
					HashMap<String, BigDecimal> proportionalValues = new HashMap<String, BigDecimal>();
					// 当前为最后一个接受方
					if (RecerverCounter == RecerverDtlQuantity) {
						// 最后一个接受方接收前面清理剩下来的所有值
						List<EAM_ChangeDetail> receiveDtlList = EAM_ChangeDetail.loader(this.getMidContext())
								.ChangeBillKey(ERPMetaFormUtil.getSourceKey(this.getRichDocument().getMetaForm()))
								.ChangeBillID(this.getDocument().getID()).BusinessTypeID(toTransactionTypeCurYear)
								.DepreciationAreaID(depreciationAreaID).loadList();
						// 定义计算临时变量
						BigDecimal receiverChangeMoney = BigDecimal.ZERO;
						BigDecimal receiverAccOrdDepPastYear = BigDecimal.ZERO;
						BigDecimal receiverAccSpecDepPastYear = BigDecimal.ZERO;
						BigDecimal receiverAccUnplDepPastYear = BigDecimal.ZERO;
						BigDecimal receiverOrdDepCurrentYear = BigDecimal.ZERO;
						BigDecimal receiverSpecDepCurrentYear = BigDecimal.ZERO;
						BigDecimal receiverUnplDepCurrentYear = BigDecimal.ZERO;
						// 如果接受方的变动明细有数据，需要减去相应的金额
						if (receiveDtlList != null && receiveDtlList.size() > 0) {
							for (EAM_ChangeDetail recivdtl : receiveDtlList) {
								receiverChangeMoney  = receiverChangeMoney.add(recivdtl.getChangeMoney());
								receiverAccOrdDepPastYear  = receiverAccOrdDepPastYear.add(recivdtl.getProportionalAccOrdDepPastYear());
								receiverAccSpecDepPastYear = receiverAccSpecDepPastYear.add(recivdtl.getProportionalAccSpecDepPastYear());
								receiverAccUnplDepPastYear = receiverAccUnplDepPastYear.add(recivdtl.getProportionalAccUnplDepPastYear());
								receiverOrdDepCurrentYear = receiverOrdDepCurrentYear.add(recivdtl.getProportionalOrdDepCurrentYear());
								receiverSpecDepCurrentYear  = receiverSpecDepCurrentYear.add(recivdtl.getProportionalSpecDepCurrentYear());
								receiverUnplDepCurrentYear = receiverUnplDepCurrentYear.add(recivdtl.getProportionalUnplDepCurrentYear());
							}
						}
						// 获取清理转出方明细
						EAM_ChangeDetail fromChangeDtl = EAM_ChangeDetail.loader(getMidContext())
								.ChangeBillKey(ERPMetaFormUtil.getSourceKey(getRichDocument().getMetaForm()))
								.ChangeBillID(getDocument().getID()).BusinessTypeID(fromTransactionTypeCurYear)
								.DepreciationAreaID(depreciationAreaID).loadNotNull();
						
						// 当前购置金额等于转出方金额减去其他
						fromChangeMoney = fromChangeDtl.getChangeMoney().negate().subtract(receiverChangeMoney);
						// 折旧等等值处理
						proportionalValues.put("ProportionalAccOrdDepPastYear", fromChangeDtl.getProportionalAccOrdDepPastYear().negate().subtract(receiverAccOrdDepPastYear));
						// The same remainder rule as the past-year block, read from the same-year
						// retirement line and the same-year receiver lines.
						proportionalValues.put("ProportionalAccSpecDepPastYear", fromChangeDtl.getProportionalAccSpecDepPastYear().negate().subtract(receiverAccSpecDepPastYear));
						proportionalValues.put("ProportionalAccUnplDepPastYear", fromChangeDtl.getProportionalAccUnplDepPastYear().negate().subtract(receiverAccUnplDepPastYear));
						proportionalValues.put("ProportionalOrdDepCurrentYear", fromChangeDtl.getProportionalOrdDepCurrentYear().negate().subtract(receiverOrdDepCurrentYear));
						proportionalValues.put("ProportionalSpecDepCurrentYear", fromChangeDtl.getProportionalSpecDepCurrentYear().negate().subtract(receiverSpecDepCurrentYear));
						proportionalValues.put("ProportionalUnplDepCurrentYear", fromChangeDtl.getProportionalUnplDepCurrentYear().negate().subtract(receiverUnplDepCurrentYear));
					}
					// 如果结转总金额大于0，则达到结转总金额即止
					else if (transMoney.compareTo(BigDecimal.ZERO) > 0) {
						AssetsTimeValueData fromValueOther = fromValues.get(depreciationAreaID);
						// The same combined-value ratio as the past-year block, so the
						// depreciation split stays consistent across both portions.
						BigDecimal TransRetireRatio = transMoney.divide(fromCurYearValue.getAcqMoney().add(fromValueOther.getAcqMoney()), 8, 4); // 计算清理比例
						// Current-year amount = line amount minus the past-year amount just
						// posted, 100 − 80 = 20. If the past-year part was skipped, toChangeMoney
						// is still 0 and the whole amount lands here.
						fromChangeMoney = transMoney.subtract(toChangeMoney);
						proportionalValues = buildProportionalValues(fromCurYearValue, TransRetireRatio);
					}
					// 按比例实现同时结转
					else if (percentage.compareTo(BigDecimal.ZERO) > 0) {
						// 获取当前的清理比例
						BigDecimal TransRetireRatio = percentage;
						// For example, 200 × 0.3 = 60 on the percentage path.
						fromChangeMoney = fromCurYearValue.getAcqMoney().multiply(TransRetireRatio);
						proportionalValues = buildProportionalValues(fromCurYearValue, TransRetireRatio);
					}
					// 校验清理价值
					if (fromChangeMoney.compareTo(fromCurYearValue.getAcqMoney()) > 0) {
						throw new Exception("传输金额不能超过资产价值");
					}
					
					// 登记清理价值明细
					if (fromChangeMoney.compareTo(BigDecimal.ZERO) != 0) {
						saveChangeDetail(companyCodeID, AssetCardReceiverID, depreciationAreaID,
								changeDtl.newEAM_ChangeDetail(), fromChangeMoney, toTransactionTypeCurYear, assetValueDate,
								postingDate, proportionalValues, eliminateSign, false);
					}
				} // 如果年度购置价值有值
				
			}
			// 保存单据
			save(changeDtl);

			// 记录需要进行重建的卡片
			rebuildCardIDs.put(AssetCardReceiverID, AssetCardReceiverID);
		} finally {
			// Releases only the receiver lock; the source lock stays held by the caller.
			lockFormula.unLock();
		}

	}

	// 登记价值明细表
	private void saveChangeDetail(Long companyCodeID, Long assetsCardID, Long depreciationAreaID, EAM_ChangeDetail changeDtl,
			BigDecimal fromChangeMoney, Long transactionType, Long assetValueDate, Long postingDate,
			HashMap<String, BigDecimal> proportionalValues, boolean eliminateSign, boolean isTransferOut) throws Throwable {
		// Period and fiscal year are derived from the asset value date through the company's
		// period type, the same way batchTransInCompany does, so a line's year matches the checked
		// year.
		BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
		Long PeriodTypeID = companyCode.getPeriodTypeID();
		PeriodFormula periodFormual = new PeriodFormula(this);
		int PeriodNO = periodFormual.getPeriodByDate(PeriodTypeID, assetValueDate);
		int FiscalYear = periodFormual.getYearByDate(PeriodTypeID, assetValueDate);

		BigDecimal ProportionalAccOrdDepPastYear = new BigDecimal(0);
		BigDecimal ProportionalAccSpecDepPastYear = new BigDecimal(0);
		BigDecimal ProportionalAccUnplDepPastYear = new BigDecimal(0);
		BigDecimal ProportionalOrdDepCurrentYear = new BigDecimal(0);
		BigDecimal ProportionalSpecDepCurrentYear = new BigDecimal(0);
		BigDecimal ProportionalUnplDepCurrentYear = new BigDecimal(0);
		// Source-side lines are fully negated. The map must contain all six keys, or negate() on a
		// missing entry throws a NullPointerException.
		if (isTransferOut) {
			ProportionalAccOrdDepPastYear = proportionalValues.get("ProportionalAccOrdDepPastYear").negate(); // 往年普通折旧累计
			ProportionalAccSpecDepPastYear = proportionalValues.get("ProportionalAccSpecDepPastYear").negate(); // 往年特殊折旧累计
			ProportionalAccUnplDepPastYear = proportionalValues.get("ProportionalAccUnplDepPastYear").negate(); // 往年非计划折旧累计
			ProportionalOrdDepCurrentYear = proportionalValues.get("ProportionalOrdDepCurrentYear").negate(); // 当前年度普通折旧
			ProportionalSpecDepCurrentYear = proportionalValues.get("ProportionalSpecDepCurrentYear").negate(); // 当前年度特殊折旧
			ProportionalUnplDepCurrentYear = proportionalValues.get("ProportionalUnplDepCurrentYear").negate(); // 当前年度计划外折旧
			fromChangeMoney = fromChangeMoney.negate();// 购置金额*-1
		} else {
			// Receiver-side lines keep the values exactly as passed.
			ProportionalAccOrdDepPastYear = proportionalValues.get("ProportionalAccOrdDepPastYear"); // 往年普通折旧累计
			ProportionalAccSpecDepPastYear = proportionalValues.get("ProportionalAccSpecDepPastYear"); // 往年特殊折旧累计
			ProportionalAccUnplDepPastYear = proportionalValues.get("ProportionalAccUnplDepPastYear"); // 往年非计划折旧累计
			ProportionalOrdDepCurrentYear = proportionalValues.get("ProportionalOrdDepCurrentYear"); // 当前年度普通折旧
			ProportionalSpecDepCurrentYear = proportionalValues.get("ProportionalSpecDepCurrentYear"); // 当前年度特殊折旧
			ProportionalUnplDepCurrentYear = proportionalValues.get("ProportionalUnplDepCurrentYear"); // 当前年度计划外折旧
		}

		// Only fields are filled here; the detail belongs to the caller's AM_ChangeDetail bill and
		// is stored when that bill is saved.
		changeDtl.setClientID(this.getClientID());
		changeDtl.setCreator(this.getMidContext().getEnv().getUserID());
		changeDtl.setCreateTime(ERPDateUtil.getNowTime());
		changeDtl.setAssetsCardID(assetsCardID);
		changeDtl.setCompanyCodeID(companyCodeID);
		changeDtl.setDepreciationAreaID(depreciationAreaID);
		changeDtl.setChangeFiscalPeriod(PeriodNO);
		// The same signed amount goes into the business, acquisition value and change money
		// fields.
		changeDtl.setAPCBusinessMoney(fromChangeMoney);
		changeDtl.setAcquistitionValueMoney(fromChangeMoney);
		changeDtl.setChangeMoney(fromChangeMoney);
		changeDtl.setAssetValueDate(assetValueDate);
		changeDtl.setPostingDate(postingDate);
		changeDtl.setChangeFiscalYear(FiscalYear);
		changeDtl.setFiscalYearPeriod(CommonBasis.getFIYearPeriod(FiscalYear, PeriodNO));
		// Key and document ID tie the detail to this transfer document, and they are the filters
		// the last-receiver queries use.
		changeDtl.setChangeBillKey(ERPMetaFormUtil.getSourceKey(this.getRichDocument().getMetaForm()));
		changeDtl.setChangeBillID(this.getDocument().getID());
		changeDtl.setBusinessTypeID(transactionType);
		changeDtl.setCurrencyID(companyCode.getCurrencyID());
		changeDtl.setProportionalAccOrdDepPastYear(ProportionalAccOrdDepPastYear);
		changeDtl.setProportionalAccSpecDepPastYear(ProportionalAccSpecDepPastYear);
		changeDtl.setProportionalAccUnplDepPastYear(ProportionalAccUnplDepPastYear);
		changeDtl.setProportionalOrdDepCurrentYear(ProportionalOrdDepCurrentYear);
		changeDtl.setProportionalSpecDepCurrentYear(ProportionalSpecDepCurrentYear);
		changeDtl.setProportionalUnplDepCurrentYear(ProportionalUnplDepCurrentYear);
		// Undistributed money is set only on receiver lines.
		if (!isTransferOut)
			changeDtl.setUndistributedMoney(fromChangeMoney);
		// The scrapped flag is only ever set to 1 here and is otherwise left as the entity's
		// default.
		if (eliminateSign) {
			changeDtl.setCompletelyScrappedSign(1); // 清理符号
		}

		// 把明细登记到年度变动
		AssetsChangeFormula changeFormula = new AssetsChangeFormula(this.getMidContext());
		changeFormula.updateYearChangeByDetail(companyCodeID, changeDtl);
	}

	// 按比例计算各项折旧值
	private HashMap<String, BigDecimal> buildProportionalValues(AssetsTimeValueData fromValue, BigDecimal toRatio) throws Throwable {
		// 往年普通折旧累计
		BigDecimal ProportionalAccOrdDepPastYear = fromValue.getAccOrdDepPastYear().multiply(toRatio);
		// 往年特殊折旧累计
		BigDecimal ProportionalAccSpecDepPastYear = fromValue.getSpecDepPastYear().multiply(toRatio);
		// 往年非计划折旧累计
		BigDecimal ProportionalAccUnplDepPastYear = fromValue.getUnPlanPastYear().multiply(toRatio);
		// 当前年度普通折旧
		BigDecimal ProportionalOrdDepCurrentYear = fromValue.getAccOrdDepCurrentYear().multiply(toRatio);
		// 当前年度特殊折旧
		BigDecimal ProportionalSpecDepCurrentYear = fromValue.getSpecDepCurrentYear().multiply(toRatio);
		// 当前年度计划外折旧
		BigDecimal ProportionalUnplDepCurrentYear = fromValue.getUnPlanCurrentYear().multiply(toRatio);

		// The products are unrounded, for example 300 × 0.40000000 = 120.00000000. The key strings
		// must match the ones saveChangeDetail and the last-receiver branch read.
		HashMap<String, BigDecimal> values = new HashMap<String, BigDecimal>();
		values.put("ProportionalAccOrdDepPastYear", ProportionalAccOrdDepPastYear);
		values.put("ProportionalAccSpecDepPastYear", ProportionalAccSpecDepPastYear);
		values.put("ProportionalAccUnplDepPastYear", ProportionalAccUnplDepPastYear);
		values.put("ProportionalOrdDepCurrentYear", ProportionalOrdDepCurrentYear);
		values.put("ProportionalSpecDepCurrentYear", ProportionalSpecDepCurrentYear);
		values.put("ProportionalUnplDepCurrentYear", ProportionalUnplDepCurrentYear);
		return values;
	}

}
