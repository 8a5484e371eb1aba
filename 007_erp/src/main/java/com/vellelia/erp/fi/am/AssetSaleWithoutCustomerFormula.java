/*
 * Posts asset disposals into change-detail documents and general-ledger vouchers, both from a
 * disposal form and from disposal rows attached to manual voucher lines. On the form path,
 * checkAndSetEntryFields validates and completes the header. assetSaleWithoutCustomer then locks
 * each asset card and checks it, and writes one change detail per depreciation area for the flag-1
 * value slice and, when asked or on full disposal, one for the flag-2 slice, before saving,
 * generating the voucher and updating card status, quantity and depreciation. On the voucher path,
 * showScrapWithCustomer and temporaryStorageScrapWithCustomer move disposal fields between a child
 * form's header and the parent voucher's EFI_ScrapWithCustomer rows, and scrapWithCustomerSave
 * saves each row as its own document and passes them to createScrapChangeDetails, which follows
 * the same lock, check, register, save and update path. Card locks are collected in a list and
 * released in a finally block, whether posting finishes or not.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.function.MakeGLVoucher;
import com.vellelia.erp.billentity.AM_AssetCard;
import com.vellelia.erp.billentity.AM_AssetSaleWithCustom;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.AM_ScrapWithCustomer;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetDepValue;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.billentity.EAM_SaleAssetsList;
import com.vellelia.erp.billentity.EAM_ScrapWithCustomer;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EFI_ScrapWithCustomer;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.am.masterdata.DepreciationFormula;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.MutableTriple;

//无客户处置(包含有客户报废)
public class AssetSaleWithoutCustomerFormula extends EntityContextAction {
	
	/**
	 * Hands the context to EntityContextAction; loads, locks and helper formulas in every method
	 * take their context from it.
	 */
	public AssetSaleWithoutCustomerFormula(RichDocumentContext context) {
		super(context);
	}

	//表头字段校验并补充字段
	public void checkAndSetEntryFields() throws Throwable {
		/*
		 * 表头字段校验
		 */
		AM_AssetSaleWithCustom doc = AM_AssetSaleWithCustom.parseDocument(this.getDocument());
		// Runs the header checks in a fixed order, each failure reported through
		// MessageFacade.throwException with its own message code, and afterwards fills posting
		// period and voucher type only where they were left blank. Years and periods come from
		// PeriodFormula under the company code's period type, so the same date can fall in
		// different years for company codes with different period types.
		PeriodFormula pf = new PeriodFormula(this);
		int isManualRevenue = doc.getIsManualRevenue(); // 是否输入退旧收益金额
		int isRevFromNBV = doc.getIsRevFromNBV(); // 是否系统生成退旧收益
		BigDecimal revenue = doc.getManualRevenueMoney(); //退旧收益金额
		Long depAreaID = doc.getFromNBVDepreciationAreaID(); // 退旧收益折旧范围
		/*
		 * 校验1：判断资产价值日期和过账日期还有开放年度是否在同一年度
		 */
		Long companyCodeID = doc.getCompanyCodeID();
		BK_CompanyCode comcode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		Long periodTypeID = comcode.getPeriodTypeID();
		// The company's asset initialization record supplies the open year, the latest fiscal year
		// an asset value date may fall in.
		EAM_Initialize eaminit = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(companyCodeID).loadNotNull();
		int openYear = eaminit.getOpenYear();
		int valueYear = pf.getYearByDate(periodTypeID, doc.getAssetValueDate());
		// Equal years pass: with open year N a value date in year N or earlier is accepted, one in
		// year N+1 is refused with 000.
		if(valueYear > openYear) {
			// 资产价值日期年度晚于开放年度年度,不能录入交易!
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA000");
		}
		int postingYear = pf.getYearByDate(periodTypeID, doc.getPostingDate());
		// Posting date and value date must fall in one fiscal year; assetSaleWithoutCustomer later
		// builds the fiscal year-period from the posting year and the value date's period, which
		// only lines up when the years agree.
		if(valueYear != postingYear) {
			// 资产价值日期年度与过账日期年度不一致，不能录入交易!
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA001");
		}
		/*
		 * 处置一般字段校验[2]
		 */
		if(isManualRevenue == 0 && isRevFromNBV == 0) {
			//请选择是否系统生成退旧收益或输入退旧收益金额!
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA002");
		}
		/*
		 * 处置一般字段校验[3]
		 */
		if(doc.getIsMultipleAsset() == 1) {//多资产卡片
			// In multi-asset mode revenue is judged per row: a row with zero retirement revenue
			// needs the header depreciation area for system-generated revenue, and an empty or
			// null row list is refused with 004.
			List<EAM_SaleAssetsList> assets = doc.eam_saleAssetsLists();
			if(!CollectionUtils.isEmpty(assets)) {
				for(EAM_SaleAssetsList asset : assets) {
					if(asset.getRetmtRevMoney().compareTo(BigDecimal.ZERO) == 0) {
						// Reached only for rows whose RetmtRevMoney compares equal to zero; rows
						// with any other amount, negative included, skip the area check.
						if(depAreaID.longValue() == 0) {
							//请输入退旧收益金额或选择折旧范围!
							MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA003");
						}
					}
				}
			}else {
				MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA004");
			}
		}else {//单资产卡片
			// Single-asset mode applies the same rule to the header's manual revenue and does not
			// look at the row list.
			if(revenue.compareTo(BigDecimal.ZERO) == 0) {
				if(depAreaID.longValue() == 0) {
					//请输入退旧收益金额或选择折旧范围!
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA003");
				}
			}
		}
		/*
		 * 补充会计期字段[4]
		 */
		if(doc.getPostingPeriod() <= 0) {
			//自动赋值,如已赋值则使用用户输入值
			int postPeriod = pf.getPeriodByDate(periodTypeID, doc.getPostingDate());
			// Only a zero or negative period is replaced, with the period of the posting date; a
			// positive period the user typed is kept even when it differs from that date.
			doc.setPostingPeriod(postPeriod);
		}
		/*
		 *  校验 5-10 均为处置交易类型检查校验
		 */
		Long transactionTypeID = doc.getTransactionTypeID();
		// Both flags are tested against the chosen transaction type below and are read again by
		// assetSaleWithoutCustomer to decide which value slices get a detail.
		int isAcqToCurYear = doc.getIsRetirementToCurryearAcq(); // 业务是否对当期新增资产进行处置
		int isAcqToPriorYear = doc.getIsRetirementToPrioryearAcq(); // 业务是否对上期新增资产进行处置
		// With no transaction type on the document every type check and the voucher-type default
		// are skipped; assetSaleWithoutCustomer then picks a default type by code for each detail
		// it registers.
		if(transactionTypeID > 0) {
			//校验 5-7 同年度处置交易类型检查校验
			EAM_TransactionType transactionType = EAM_TransactionType.loader(this.getMidContext()).SOID(transactionTypeID).loadNotNull();
			// With a same-year type set, the current-year flag is refused (005); with none set (ID
			// 0), the prior-year flag is refused (006). Setting both flags therefore fails
			// whichever branch applies.
			Long orgSameYearTransactionTypeID = transactionType.getSameYearTransactionTypeID(); // 对应的当年度业务交易类型
			if(orgSameYearTransactionTypeID > 0 && isAcqToCurYear == 1) {
				//业务交易类型设置了对应的当年度业务交易类型时，不能处理当期新增资产!
				MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA005");
			}else if(orgSameYearTransactionTypeID.longValue() == 0 && isAcqToPriorYear == 1) {
				//业务交易类型未设置对应的当年度业务交易类型时，不能处理上期新增资产!
				MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA006");
			}
			//校验 8-10 关联凭证检查校验
			int isAssociateVoucher = transactionType.getIsPostToCompany(); // 是否关联凭证
			// The trade partner and the type's IsPostToCompany flag must agree: a partner ID above
			// zero needs the flag non-zero (007), and no partner needs the flag to be anything but
			// 1 (008).
			if(doc.getTradePartnerID() > 0) {
				// 交易伙伴不为空时，业务交易类型中的[是否关联凭证]必须选择
				if(isAssociateVoucher == 0) {
					//存在交易伙伴的情况下，必须关联凭证!
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA007");
				}
			}else {
				//交易伙伴为空时，业务交易类型中的[是否关联凭证]必须不选择
				if(isAssociateVoucher == 1) {
					//不存在交易伙伴的情况下，不允许关联凭证!
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA008");
				}
			}
			/*
			 * 补充凭证类型[11]
			 */
			if(doc.getVoucherTypeID() <= 0 && transactionTypeID > 0) {
				// The default voucher type is read from the AM_TransactionType record with the
				// same ID; a voucher type already on the document is left alone.
				AM_TransactionType tt = AM_TransactionType.load(this.getMidContext(), transactionTypeID);
				Long voucherTypeID = tt.getVoucherTypeID(); // 凭证类型
				doc.setVoucherTypeID(voucherTypeID);
			}
		}
	}

	/**
	 * Posts the disposal document: every asset card on it is locked, checked and turned into
	 * change-detail rows inside one AM_ChangeDetail document, which is saved once and then used to
	 * generate the voucher. Card status, quantity and depreciation are updated only after that
	 * save and voucher step. An exception along the way skips the save steps, and the finally
	 * block frees every lock taken so far.
	 */
	public void assetSaleWithoutCustomer() throws Throwable {
		AM_AssetSaleWithCustom doc = AM_AssetSaleWithCustom.parseDocument(this.getDocument());
		// postingYear below comes from the posting date but transactionPeriod from the asset value
		// date; the pair is stored as one fiscal year-period, which checkAndSetEntryFields keeps
		// consistent by requiring both dates in the same year.
		PeriodFormula pf = new PeriodFormula(this);
		/*
		 * 基础信息
		 */
		// 公司代码
		Long companyCodeID = doc.getCompanyCodeID();
		// 资产卡片
		Long assetCard = doc.getAssetCardSOID(); 
		// 交易SOID
		Long assetSaleWithCustomer = doc.getOID();
		// 资产价值日期
		Long assetValueDate = doc.getAssetValueDate(); 
		// 过账日期
		Long postingDate = doc.getPostingDate(); 
		// 公司代码
		BK_CompanyCode comcode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		// 时段类型
		Long periodTypeID = comcode.getPeriodTypeID();
		// 过账年度
		int postingYear = pf.getYearByDate(periodTypeID, postingDate); 
		// 交易期间
		int transactionPeriod = pf.getPeriodByDate(periodTypeID, assetValueDate); 
		
		/*
		 * 处置基础信息
		 */
		// 变更金额
		BigDecimal changeMoney = doc.getChangeMoney();
		// 比例
		BigDecimal percentageRate = doc.getPercentageRate();
		// 部分报废数量
		BigDecimal scrappedQuantity = doc.getAssetQuantity(); 
		// 是否对当期新增资产进行处置
		int isAcqToCurYear = doc.getIsRetirementToCurryearAcq();
		// 是否对上期新增资产进行处置
		int isAcqToPriorYear = doc.getIsRetirementToPrioryearAcq();
		// 是否系统生成退旧收益
		int isRevFromNBV = doc.getIsRevFromNBV();
		
		/*
		 * 处置资产列表：多资产取表体，单资产按表头生成一行
		 */
		List<EAM_SaleAssetsList> saleAssetsList = null;
		// Both modes end with a list of EAM_SaleAssetsList rows so the loop below treats one or
		// many assets alike; header amounts such as change money, rate and quantity still apply to
		// every row.
		if(doc.getIsMultipleAsset() == 1) {
			//多资产卡
			if(CollectionUtils.isEmpty(doc.eam_saleAssetsLists())) {
				// Same empty-list rule as checkAndSetEntryFields, repeated because this method
				// reads the rows itself.
				MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA004");
			}else {
				saleAssetsList = doc.eam_saleAssetsLists();
			}
		}else {
			//单资产卡
			DataTable dataTable = ERPDataTableUtil.generateDataTable(AM_AssetSaleWithCustom.metaForm(this.getMidContext()),
					"EAM_SaleAssetsList");
			// Single-asset mode builds a one-row table from the header card, the header's manual
			// revenue and the company currency, then parses it into EAM_SaleAssetsList rows for
			// the loop.
			int row = dataTable.insert();
			dataTable.setLong(row, "MultipleAssetCardSOID", assetCard); // 多资产卡号
			dataTable.setNumeric(row, "RetmtRevMoney", doc.getManualRevenueMoney()); // 退旧收益金额
			dataTable.setLong(row, "CurrencyID", comcode.getCurrencyID()); //币种
			saleAssetsList = EAM_SaleAssetsList.parseRowset(_context, dataTable);
		}
		
		/*
		 * 资产变更、重估、折旧公式，变更明细，加锁
		 */
		AssetsChangeFormula formula = new AssetsChangeFormula(this.getMidContext());
		// The helpers built here are shared by all cards and areas, and changeDetail gathers the
		// rows of every card so one save and one voucher cover the whole disposal.
		BalanceSheetRevaluationFormula reFormula = new BalanceSheetRevaluationFormula(this.getMidContext());
		DepreciationFormula depformula = new DepreciationFormula(_context);
		AM_ChangeDetail changeDetail = this.newBillEntity(AM_ChangeDetail.class);
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		AssetsDepreciationFormula assetsDepformula = new AssetsDepreciationFormula(this.getMidContext());
		
		/*
		 * 初始对象、集合
		 */
		List<MutableTriple<String, String, String>> list = new ArrayList<>();
		// Lock triples are collected as locks are taken, so the finally block releases exactly
		// those, even when a later card fails.
		Long clientID = this.getMidContext().getClientID();
		// Depends only on header amounts, so once set it stays true for every later card; after
		// saving it also decides whether depreciation is recalculated.
		boolean isCompletelyScrapped = false; // 是否完全报废
		// A card listed twice keeps only the type from its last pass, and the post-save loop
		// visits each card once.
		Map<Long,Long> assetAndTransactionType = new HashMap<>(); // 资产卡片和交易类型的映射，保存后用于处理卡片状态和数量
		
		try {
			for(EAM_SaleAssetsList saleAsset : saleAssetsList) { // 遍历处置资产列表
				//多资产卡片
				assetCard = saleAsset.getMultipleAssetCardSOID();
				/*
				 * 申请锁
				 */
				String lockValue = BusinessLockUtils.genLockValue(new Object[] {clientID,companyCodeID,assetCard});
				// The lock value is built from client, company code and card; the triple is
				// recorded only after addLock returns, so the finally block never unlocks a lock
				// that was not added.
				lockFormula.addLock("AM_AssetCard", "AM_AssetCard", lockValue, "加锁", "W");
				list.add(MutableTriple.of("AM_AssetCard", lockValue, "W"));
				/*
				 * 业务交易类型：未配置时使用210,230处置，260/275报废
				 */
				Long initialTransactionType = doc.getTransactionTypeID();
				// 资产卡片
				AM_AssetCard assetCardDoc = AM_AssetCard.loader(this.getMidContext())
						.DA_SOID(assetCard).loadNotNull();
				// The card's EAM_AssetCard table is what getChangeTimeYearData reads for the value
				// slices below.
				EAM_AssetCard at = assetCardDoc.eam_assetCard();
				//单据状态必须为建档或折旧，不能处置已报废资产 [1]
				if(assetCardDoc.getAssetCardStatus() == 0 || assetCardDoc.getAssetCardStatus() == 2) {
					//只能处置建档或计提折旧状态的资产!
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA009");
				}
				// 资产卡片首次购置日期 [2]
				BigDecimal assetQuantity = assetCardDoc.getAssetQuantity();
				// The value date must not precede the card's first acquisition date; both are
				// compared as long values.
				if(assetValueDate.longValue() < assetCardDoc.getFirstAcquisitionDate()) {
					//资产价值日期不能早于资产的初次购置日期!
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA010");
				}
				// isChangeValid is called with true as its third argument; a false result refuses
				// the card with 011.
				if(!formula.isChangeValid(assetCard, assetValueDate, true)) {
					// 资产价值日期不属于启用期间，不能进行此操作！
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA011");
				}
				//本次处置金额，不允许同时输入本次处置比例和本次处置数量!
				if(changeMoney.compareTo(BigDecimal.ZERO) > 0 && percentageRate.compareTo(BigDecimal.ZERO) > 0 && scrappedQuantity.compareTo(BigDecimal.ZERO) > 0) {
					// The checks run in this order: all three amounts given (012), quantity above
					// the card's quantity (013), then money together with rate (014). Money plus
					// quantity or rate plus quantity pass; the branches below use money first,
					// then rate, then quantity, so the other value has no effect.
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA012");
				} else if(scrappedQuantity.compareTo(assetQuantity) > 0 ){ // 本次部分报废数量不能大于原资产卡片数量
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA013");
				} else if (changeMoney.compareTo(BigDecimal.ZERO) > 0 && percentageRate.compareTo(BigDecimal.ZERO) > 0) {
					// 本次处置金额值、本次处置比例值只能二选一填写
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA014");
				}
				/*
				 * 部分处置时必须选择对当期或上期新增资产进行处置
				 */
				if(!((changeMoney.compareTo(BigDecimal.ZERO) == 0) && (percentageRate.compareTo(BigDecimal.ZERO) == 0) 
						&& (scrappedQuantity.compareTo(BigDecimal.ZERO) == 0))){ // 至少填写一项
					// Any partial amount needs at least one of the current-year or prior-year
					// flags (015); a full disposal needs neither.
					if(isAcqToCurYear == 0 && isAcqToPriorYear == 0) {
						MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA015");
					}
				}
				// All three amounts zero means full disposal of the card.
				if(changeMoney.compareTo(BigDecimal.ZERO) == 0 && percentageRate.compareTo(BigDecimal.ZERO) == 0 && scrappedQuantity.compareTo(BigDecimal.ZERO) == 0) { // 都为空 [完全处置]
					isCompletelyScrapped = true;
				}
				// Ratios of the main depreciation area, used only by the money branches, type 1
				// with mainPercentage and type 2 with mainPastPercentage. Example: change money
				// 300 against a type-1 acquisition value of 1200 gives 0.25000000, which then
				// scales the depreciation and revaluation amounts of every area.
				List<EAM_AssetCard_Depreciation> depreciations = assetCardDoc.eam_assetCard_Depreciations();
				BigDecimal mainPercentage = BigDecimal.ZERO;
				BigDecimal mainPastPercentage = BigDecimal.ZERO;
				// 主折旧范围的处置比例，其他折旧范围按此比例同步进行调整
				for(EAM_AssetCard_Depreciation DDA : depreciations) {
					// If more than one area counts as main, the last one wins; a zero or missing
					// acquisition value leaves the ratio at zero, so the money branch then
					// disposes no depreciation or revaluation.
					if(new AssetsDepreciationFormula(this.getMidContext()).isMainDepArea(DDA.getDepreciationAreaID())) {
						AssetsTimeValueData timeData = formula.getChangeTimeYearData(at, assetValueDate, DDA.getDepreciationAreaID(), 1);
						if(timeData != null && timeData.getAcqMoney().compareTo(BigDecimal.ZERO) != 0) {
							mainPercentage = changeMoney.divide(timeData.getAcqMoney(),8,RoundingMode.HALF_UP);
						}
						timeData = formula.getChangeTimeYearData(at, assetValueDate, DDA.getDepreciationAreaID(), 2);
						if(timeData != null && timeData.getAcqMoney().compareTo(BigDecimal.ZERO) != 0) {
							mainPastPercentage = changeMoney.divide(timeData.getAcqMoney(),8,RoundingMode.HALF_UP);
						}
					}
				}
				// 按折旧范围注册变更明细
				for(EAM_AssetCard_Depreciation DDA : depreciations) {
					// Reset for each area so a default picked for the previous area does not carry
					// over; after the area loop the variable holds the type of the last area,
					// which goes into assetAndTransactionType.
					initialTransactionType = doc.getTransactionTypeID();
					// 完全报废且类型1价值为零的标记
					int noCurrYearValue = 0;
					// Flag 1 and flag 2 ask getChangeTimeYearData for two separate value slices of
					// the card in this area; every amount taken from a slice is negated so the
					// detail reduces it.
					AssetsTimeValueData timeData = formula.getChangeTimeYearData(at, assetValueDate, DDA.getDepreciationAreaID(), 1);
					AssetsTimeValueData pastData = formula.getChangeTimeYearData(at, assetValueDate, DDA.getDepreciationAreaID(), 2);
					// 两类价值均不为零，且未输入比例和处置金额时，抛错
					if (!isCompletelyScrapped && timeData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0  && pastData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0 && 
							changeMoney.compareTo(BigDecimal.ZERO) <= 0 && percentageRate.compareTo(BigDecimal.ZERO) <= 0) {
						// Refused with 016: a partial disposal in which neither money nor rate is
						// positive, that is by quantity alone, while both slices hold positive
						// value.
						MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA016");
					} 
					/*
					 * 类型1变更数据：完全报废 or 此业务对上期新增资产进行处置
					 */
					if((isCompletelyScrapped || isAcqToPriorYear == 1) && timeData != null) {
						// Partial disposal needs a non-zero type-1 value (017); a full disposal
						// accepts zero and only marks noCurrYearValue.
						if(!isCompletelyScrapped && timeData.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
							MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA017");
						}
						if(isCompletelyScrapped && timeData.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
							noCurrYearValue = 1;
						}
						if(timeData.getAcqMoney().compareTo(BigDecimal.ZERO) < 0) {
							// 资产价值不能小于零
							MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA018");
						}
						// Only a positive value produces a detail, so a zero slice in a full
						// disposal writes nothing here.
						if(timeData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
							// 注册
							EAM_ChangeDetail detail = changeDetail.newEAM_ChangeDetail();
							// 折旧范围
							detail.setDepreciationAreaID(DDA.getDepreciationAreaID());
							detail.setClientID(clientID);
							detail.setAssetCardSOID(assetCard);
							detail.setCompanyCodeID(companyCodeID);
							// 数量
							detail.setAssetQuantity(scrappedQuantity);
							detail.setAssetUnitID(at.getUnitID());
							// 注册交易类型
							if(initialTransactionType == 0) { // 单据上未指定处置业务类型
								// With no type on the document, code 230 is used when
								// TradePartnerID is above 1 and code 210 otherwise, so a partner
								// ID of exactly 1 gets 210.
								if(doc.getTradePartnerID() > 1) {
									initialTransactionType = AM_TransactionType.loader(this.getMidContext()).Code("230").loadNotNull().getOID();
								} else {
									initialTransactionType = AM_TransactionType.loader(this.getMidContext()).Code("210").loadNotNull().getOID();
								}
							}
							detail.setTransactionTypeID(initialTransactionType);
							detail.setBusinessDocumentSOID(assetSaleWithCustomer); // 无客户报废SOID
							detail.setBusinessDocumentFormKey("AM_AssetSaleWithCustom");
							detail.setFiscalYear(postingYear);
							detail.setFiscalPeriod(transactionPeriod);
							// Year from the posting date and period from the value date, combined
							// by PeriodDateUtil into the fiscal year-period key.
							detail.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(postingYear, transactionPeriod));
							detail.setPostingDate(postingDate); // 过账日期
							detail.setAssetValueDate(assetValueDate); // 资产价值日期
							// 退休时段控制
							String operator = ">=";
							// Retire period control 1 turns the delete filter from >= into >, so
							// unposted depreciation of the transaction period itself is kept; the
							// operator is used only by the full-disposal branch.
							if (depformula.getRetirePeriodControl(assetCard, DDA.getDepreciationAreaID()) == 1) {
								operator = ">";
							}
							//获取当年/上年的重估数据，标志为1
							List<BigDecimal> reevalData = reFormula.getChangeTimeYearRevaluationData(companyCodeID, assetCard,
									assetValueDate, DDA.getDepreciationAreaID(), 1);
							// Index 0 is read as the current-year and index 1 as the prior-year
							// revaluation of the flag-1 slice; both scale by the same ratio as
							// depreciation.
							BigDecimal reevalCurrYear = reevalData.get(0);
							BigDecimal reevalPastYear = reevalData.get(1);
							// Money branch: the entered amount is used unchanged for every area,
							// capped by that area's type-1 value (019), while depreciation and
							// revaluation scale by the main area's ratio. Example: money 300, main
							// ratio 0.25 and current-year ordinary depreciation 100 give
							// ProOrdDepCurrentYearMoney -25.
							if (changeMoney.compareTo(BigDecimal.ZERO) > 0) { // 本次处置金额
								if (changeMoney.compareTo(timeData.getAcqMoney()) > 0) {
									// 本次处置金额大于当前资产价值，请检查
									MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA019");
								}
								detail.setChangeMoney(changeMoney.negate());
								detail.setAcquistitionValueMoney(changeMoney.negate());
								detail.setAPCBusinessMoney(changeMoney.negate());// 本次处置金额
								detail.setProOrdDepCurrentYearMoney(mainPercentage.multiply(timeData.getAccOrdDepCurrentYear().negate()));// 本年度累计普通折旧处置金额
								detail.setProSpecDepCurrentYearMoney(mainPercentage.multiply(timeData.getSpecDepCurrentYear().negate())); // 本年度累计特殊折旧处置金额
								detail.setProUnplDepCurrentYearMoney(mainPercentage.multiply(timeData.getUnPlanCurrentYear().negate())); // 本年度累计计划外折旧处置金额
								detail.setProAccOrdDepPastYearMoney(timeData.getAccOrdDepPastYear().multiply(mainPercentage).negate()); // PastOrdDepPastYear
								detail.setProAccSpecDepPastYearMoney(timeData.getSpecDepPastYear().multiply(mainPercentage).negate()); // PastSpecDepPastYear
								detail.setProAccUnplDepPastYearMoney(timeData.getUnPlanPastYear().multiply(mainPercentage).negate()); // PastUnplDepPastYear
								detail.setProRevCurrentYearMoney(reevalCurrYear.multiply(mainPercentage).negate());
								detail.setProRevPastYearMoney(reevalPastYear.multiply(mainPercentage).negate());
								// calculateRetmtRev sums the amounts just set on the detail, so it
								// has to stay after them.
								detail.setRetmtRev(this.calculateRetmtRev(isRevFromNBV, saleAsset, detail, timeData, pastData, 1, isCompletelyScrapped));
							} else if (percentageRate.compareTo(BigDecimal.ZERO) > 0) {
								// 本次处置比例
								BigDecimal percent = percentageRate.divide(new BigDecimal(100), 8, RoundingMode.HALF_UP);
								BigDecimal scrapMoney = timeData.getAcqMoney().multiply(percent).negate();
								detail.setChangeMoney(scrapMoney);
								detail.setAcquistitionValueMoney(scrapMoney);
								detail.setAPCBusinessMoney(scrapMoney);
								detail.setProOrdDepCurrentYearMoney(percent.multiply(timeData.getAccOrdDepCurrentYear().negate()));// 本年度累计普通折旧处置金额
								detail.setProSpecDepCurrentYearMoney(percent.multiply(timeData.getSpecDepCurrentYear().negate())); // 本年度累计特殊折旧处置金额
								detail.setProUnplDepCurrentYearMoney(percent.multiply(timeData.getUnPlanCurrentYear().negate())); // 本年度累计计划外折旧处置金额
								detail.setProAccOrdDepPastYearMoney(timeData.getAccOrdDepPastYear().multiply(percent).negate());
								detail.setProAccSpecDepPastYearMoney(timeData.getSpecDepPastYear().multiply(percent).negate());
								detail.setProAccUnplDepPastYearMoney(timeData.getUnPlanPastYear().multiply(percent).negate());
								detail.setProRevCurrentYearMoney(reevalCurrYear.multiply(percent).negate());
								detail.setProRevPastYearMoney(reevalPastYear.multiply(percent).negate());
								detail.setRetmtRev(this.calculateRetmtRev(isRevFromNBV, saleAsset, detail, timeData, pastData, 1, isCompletelyScrapped));
							} else if (scrappedQuantity.compareTo(BigDecimal.ZERO) > 0) {
								// 本次处置数量
								BigDecimal base = scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP);
								BigDecimal scrapMoney = timeData.getAcqMoney().multiply(base).negate();
								detail.setChangeMoney(scrapMoney);
								detail.setAcquistitionValueMoney(scrapMoney);
								detail.setAPCBusinessMoney(scrapMoney);
								detail.setProOrdDepCurrentYearMoney((scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP)).multiply((timeData.getAccOrdDepCurrentYear().negate())));// 本年度累计普通折旧处置金额
								detail.setProSpecDepCurrentYearMoney((scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP)).multiply((timeData.getSpecDepCurrentYear().negate()))); // 本年度累计特殊折旧处置金额
								detail.setProUnplDepCurrentYearMoney((scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP)).multiply((timeData.getUnPlanCurrentYear().negate()))); // 本年度累计计划外折旧处置金额
								detail.setProAccOrdDepPastYearMoney(timeData.getAccOrdDepPastYear().multiply((scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP)).negate()));
								detail.setProAccSpecDepPastYearMoney(timeData.getSpecDepPastYear().multiply((scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP)).negate()));
								detail.setProAccUnplDepPastYearMoney(timeData.getUnPlanPastYear().multiply((scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP)).negate()));

								detail.setProRevCurrentYearMoney(reevalCurrYear.multiply((scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP)))
										.negate());
								detail.setProRevPastYearMoney(reevalPastYear.multiply((scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP)))
										.negate());

								detail.setRetmtRev(this.calculateRetmtRev(isRevFromNBV, saleAsset, detail, timeData, pastData, 1, isCompletelyScrapped));
							}else { //完全报废
								// Full disposal: whole slice values are negated, the
								// completely-scrapped sign is set and the quantity becomes the
								// card's entire quantity.
								BigDecimal scrapMoney = timeData.getAcqMoney().negate();
								detail.setChangeMoney(scrapMoney);
								detail.setAcquistitionValueMoney(scrapMoney);
								detail.setAPCBusinessMoney(scrapMoney);
								detail.setCompletelyScrappedSign(1);
								detail.setProOrdDepCurrentYearMoney(timeData.getAccOrdDepCurrentYear().negate());// 本年度累计普通折旧处置金额
								detail.setProSpecDepCurrentYearMoney(timeData.getSpecDepCurrentYear().negate()); // 本年度累计特殊折旧处置金额
								detail.setProUnplDepCurrentYearMoney(timeData.getUnPlanCurrentYear().negate()); // 本年度累计计划外折旧处置金额
								detail.setProUnplDepCurrentYearMoney(timeData.getUnPlanCurrentYear().negate());
								detail.setProAccOrdDepPastYearMoney(timeData.getAccOrdDepPastYear().negate());
								detail.setProAccSpecDepPastYearMoney(timeData.getSpecDepPastYear().negate());
								detail.setProAccUnplDepPastYearMoney(timeData.getUnPlanPastYear().negate());
								detail.setProRevCurrentYearMoney(reevalCurrYear.negate());
								detail.setProRevPastYearMoney(reevalPastYear.negate());
								
								detail.setRetmtRev(this.calculateRetmtRev(isRevFromNBV, saleAsset, detail, timeData, pastData, 1, isCompletelyScrapped));

								detail.setAssetQuantity(at.getAssetQuantity()); // 资产数量
								// Deletes this area's depreciation values in the posting year from
								// the transaction period onward (or after it, per the operator)
								// whose PostingSign is 0, so unposted later depreciation is
								// dropped once the slice is fully disposed.
								EAM_AssetDepValue.loader(getMidContext()) //删除折旧范围下后续期间未过账的折旧值
								.AssetCardSOID(assetCard).DepreciationAreaID(DDA.getDepreciationAreaID())
								.FiscalYear(postingYear).FiscalPeriod(operator, transactionPeriod).PostingSign(0)
								.delete();
							}
							// Other fields are copied from the document before
							// updateYearChangeByDetail applies this detail's amounts to the yearly
							// change records.
							formula.setChangeDetailOtherInformation(detail, this.getDocument());
							// 更新变更明细和年度变更
							formula.updateYearChangeByDetail(companyCodeID, detail);
						}
					}
					/*
					 * 类型2变更数据：完全报废 or 此业务对当期新增资产进行处置，否则不处理
					 */
					if(!isCompletelyScrapped && isAcqToCurYear != 1) {
						// Type-2 work runs only for a full disposal or when current-year
						// acquisitions are disposed; otherwise this area is done.
						continue;
					}
					EAM_ChangeDetail detail;
					// Type-2 revaluation takes only index 0 of the flag-2 data; prior-year
					// revaluation stays zero for this slice.
					BigDecimal reevalCurrYear = reFormula.getChangeTimeYearRevaluationData(companyCodeID, assetCard,
							assetValueDate, DDA.getDepreciationAreaID(), 2).get(0);
					BigDecimal reevalPastYear = BigDecimal.ZERO;
					if(pastData != null) {
						// Partial disposal with a zero type-2 value is refused with 020.
						if (!isCompletelyScrapped && pastData.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
							// 资产价值等于零时，不能进行处置
							MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA020");
						} else if(isCompletelyScrapped && pastData.getAcqMoney().compareTo(BigDecimal.ZERO) == 0 && noCurrYearValue != 0){
							//两类价值都为零的完全报废，登记完全报废明细并清理折旧值
							// 注册
							detail = changeDetail.newEAM_ChangeDetail();
							// 折旧范围
							detail.setDepreciationAreaID(DDA.getDepreciationAreaID());
							// This detail records a full disposal where both slices are zero. It
							// sets currency but no quantity, unit or revenue, and unlike the
							// positive branches it is not passed to
							// setChangeDetailOtherInformation or updateYearChangeByDetail.
							detail.setClientID(clientID);
							detail.setAssetCardSOID(assetCard);
							detail.setCompanyCodeID(companyCodeID);
							detail.setCurrencyID(comcode.getCurrencyID());
							/*
							 * 注册交易类型
							 */
							if(initialTransactionType == 0) {
								if(doc.getTradePartnerID() > 1) {
									// Default for this zero-value case is 275 or 260, by the same
									// TradePartnerID rule, unless the document gives a type.
									initialTransactionType = AM_TransactionType.loader(this.getMidContext()).Code("275").loadNotNull().getOID();
								} else {
									initialTransactionType = AM_TransactionType.loader(this.getMidContext()).Code("260").loadNotNull().getOID();
								}
							}
							detail.setTransactionTypeID(initialTransactionType);
							detail.setBusinessDocumentSOID(assetSaleWithCustomer); // 无客户报废SOID
							detail.setBusinessDocumentFormKey("AM_AssetSaleWithCustom");
							detail.setFiscalYear(postingYear);
							detail.setFiscalPeriod(transactionPeriod);
							detail.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(postingYear, transactionPeriod));
							detail.setPostingDate(postingDate); // 过账日期
							detail.setAssetValueDate(assetValueDate); //资产价值日期
							// 退休时段控制
							String operator = ">=";
							if (depformula.getRetirePeriodControl(assetCard, DDA.getDepreciationAreaID()) == 1) {
								operator = ">";
							}
							// The type-2 acquisition value is zero here, so the change amounts are
							// zero, while the depreciation amounts still come from the slice.
							BigDecimal scrapMoney = pastData.getAcqMoney().negate();
							detail.setChangeMoney(scrapMoney);
							detail.setAcquistitionValueMoney(scrapMoney);
							detail.setAPCBusinessMoney(scrapMoney);
							detail.setCompletelyScrappedSign(1);
							detail.setProOrdDepCurrentYearMoney(pastData.getAccOrdDepCurrentYear().negate());// 本年度累计普通折旧处置金额
							detail.setProSpecDepCurrentYearMoney(pastData.getSpecDepCurrentYear().negate()); // 本年度累计特殊折旧处置金额
							detail.setProUnplDepCurrentYearMoney(pastData.getUnPlanCurrentYear().negate()); // 本年度累计计划外折旧处置金额
							detail.setProAccOrdDepPastYearMoney(pastData.getAccOrdDepPastYear().negate());
							detail.setProAccSpecDepPastYearMoney(pastData.getSpecDepPastYear().negate());
							detail.setProAccUnplDepPastYearMoney(pastData.getUnPlanPastYear().negate());
							detail.setProRevCurrentYearMoney(reevalCurrYear.negate());
							detail.setProRevPastYearMoney(reevalPastYear.negate());
							EAM_AssetDepValue.loader(getMidContext()) //删除折旧范围下后续期间未过账的折旧值
							.AssetCardSOID(assetCard).DepreciationAreaID(DDA.getDepreciationAreaID())
							.FiscalYear(postingYear).FiscalPeriod(operator, transactionPeriod).PostingSign(0)
							.delete();
						}
						// After the zero-value case nothing more is created; only a positive
						// type-2 value produces the regular detail below.
						if (pastData.getAcqMoney().compareTo(BigDecimal.ZERO) < 0) {
							// 资产价值不能为负数
							MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA021");
						} else if(pastData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0){
							// 注册
							detail = changeDetail.newEAM_ChangeDetail();
							// 折旧范围
							detail.setDepreciationAreaID(DDA.getDepreciationAreaID());
							detail.setClientID(clientID);
							detail.setAssetCardSOID(assetCard);
							detail.setCompanyCodeID(companyCodeID);
							// 数量
							detail.setAssetQuantity(scrappedQuantity);
							/*
							 * 注册交易类型
							 */
							detail.setAssetUnitID(at.getUnitID());
							// Type-2 details may take a different type from type 1. With no type
							// yet, 275 is used when TradePartnerID is above 1 and 260 otherwise.
							// When the type is 230 (partner above 1) or 210 (otherwise), its
							// same-year type is used if set, else 275 or 260. Any other type is
							// kept. Each area starts again from the document's type.
							if(doc.getTradePartnerID() > 1) {
								// 未指定时使用275，指定230时取其对应的当年度业务交易类型
								if(initialTransactionType == 0) { 
									initialTransactionType = AM_TransactionType.loader(this.getMidContext()).Code("275").loadNotNull().getOID();
								} else if(initialTransactionType.equals(AM_TransactionType.loader(this.getMidContext()).Code("230").loadNotNull().getOID())){
									EAM_TransactionType tt = EAM_TransactionType.loader(this.getMidContext()).Code("230").loadNotNull();
									if(tt.getSameYearTransactionTypeID() > 0) {
										initialTransactionType = tt.getSameYearTransactionTypeID();
									}else {
										//未维护对应的当年度业务交易类型时默认使用275
										initialTransactionType = AM_TransactionType.loader(this.getMidContext()).Code("275").loadNotNull().getOID();
									}
								}
							} else {
								// 未指定时使用260，指定210时取其对应的当年度业务交易类型
								if(initialTransactionType == 0) { 
									initialTransactionType = AM_TransactionType.loader(this.getMidContext()).Code("260").loadNotNull().getOID();
								} else if(initialTransactionType.equals(AM_TransactionType.loader(this.getMidContext()).Code("210").loadNotNull().getOID())){
									EAM_TransactionType tt = EAM_TransactionType.loader(this.getMidContext()).Code("210").loadNotNull();
									if(tt.getSameYearTransactionTypeID() > 0) {
										initialTransactionType = tt.getSameYearTransactionTypeID();
									}else {
										//未维护对应的当年度业务交易类型时默认使用260
										initialTransactionType = AM_TransactionType.loader(this.getMidContext()).Code("260").loadNotNull().getOID();
									}
								}
							}
							// From here the detail is filled exactly like the type-1 detail, but
							// from the type-2 slice.
							detail.setTransactionTypeID(initialTransactionType);
							detail.setBusinessDocumentSOID(assetSaleWithCustomer); // 无客户报废SOID
							detail.setBusinessDocumentFormKey("AM_AssetSaleWithCustom");
							detail.setFiscalYear(postingYear);
							detail.setFiscalPeriod(transactionPeriod);
							detail.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(postingYear, transactionPeriod));
							detail.setPostingDate(postingDate); // 过账日期
							detail.setAssetValueDate(assetValueDate); //资产价值日期
							// 退休时段控制
							String operator = ">=";
							if (depformula.getRetirePeriodControl(assetCard, DDA.getDepreciationAreaID()) == 1) {
								operator = ">";
							}
							// 本次处置
							if (changeMoney.compareTo(BigDecimal.ZERO) > 0) {
								// 本次处置金额
								if (changeMoney.compareTo(pastData.getAcqMoney()) > 0) {
									// 本次处置金额大于当前资产价值,请检查
									MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA022", pastData.getAcqMoney());
								}
								// Money branch for type 2: the amount is capped by the type-2
								// value (022, which also receives that value as a message
								// parameter), and depreciation scales by mainPastPercentage.
								detail.setChangeMoney(changeMoney.negate());
								detail.setAcquistitionValueMoney(changeMoney.negate());
								detail.setAPCBusinessMoney(changeMoney.negate());

								detail.setProOrdDepCurrentYearMoney(mainPastPercentage.multiply(pastData.getAccOrdDepCurrentYear().negate()));// 本年度累计普通折旧处置金额
								detail.setProSpecDepCurrentYearMoney(mainPastPercentage.multiply(pastData.getSpecDepCurrentYear().negate())); // 本年度累计特殊折旧处置金额
								detail.setProUnplDepCurrentYearMoney(mainPastPercentage.multiply(pastData.getUnPlanCurrentYear().negate())); // 本年度累计计划外折旧处置金额

								detail.setProAccOrdDepPastYearMoney(pastData.getAccOrdDepPastYear().multiply(mainPastPercentage).negate()); // PastOrdDepPastYear
								detail.setProAccSpecDepPastYearMoney(pastData.getSpecDepPastYear().multiply(mainPastPercentage).negate()); // PastSpecDepPastYear
								detail.setProAccUnplDepPastYearMoney(pastData.getUnPlanPastYear().multiply(mainPastPercentage).negate()); // PastUnplDepPastYear

								detail.setProRevCurrentYearMoney(reevalCurrYear.multiply(mainPastPercentage).negate());
								detail.setProRevPastYearMoney(reevalPastYear.multiply(mainPastPercentage).negate());
								// Flag 2 makes calculateRetmtRev return the type-2 share in the
								// manual full-disposal case.
								detail.setRetmtRev(this.calculateRetmtRev(isRevFromNBV, saleAsset, detail, timeData, pastData, 2, isCompletelyScrapped));
							} else if (percentageRate.compareTo(BigDecimal.ZERO) > 0) {
								// 本次处置比例
								BigDecimal percent = percentageRate.divide(new BigDecimal(100), 8, RoundingMode.HALF_UP);
								// Same rate formula as type 1, applied to the type-2 value; the
								// quantity branch below does the same.
								BigDecimal scrapMoney = pastData.getAcqMoney().multiply(percent).negate();
								detail.setChangeMoney(scrapMoney);
								detail.setAcquistitionValueMoney(scrapMoney);
								detail.setAPCBusinessMoney(scrapMoney);

								detail.setProOrdDepCurrentYearMoney(percent.multiply(pastData.getAccOrdDepCurrentYear().negate()));// 本年度累计普通折旧处置金额
								detail.setProSpecDepCurrentYearMoney(percent.multiply(pastData.getSpecDepCurrentYear().negate())); // 本年度累计特殊折旧处置金额
								detail.setProUnplDepCurrentYearMoney(percent.multiply(pastData.getUnPlanCurrentYear().negate())); // 本年度累计计划外折旧处置金额

								detail.setProAccOrdDepPastYearMoney(pastData.getAccOrdDepPastYear().multiply(percent).negate());
								detail.setProAccSpecDepPastYearMoney(pastData.getSpecDepPastYear().multiply(percent).negate());
								detail.setProAccUnplDepPastYearMoney(pastData.getUnPlanPastYear().multiply(percent).negate());

								detail.setProRevCurrentYearMoney(reevalCurrYear.multiply(percent).negate());
								detail.setProRevPastYearMoney(reevalPastYear.multiply(percent).negate());
								detail.setRetmtRev(this.calculateRetmtRev(isRevFromNBV, saleAsset, detail, timeData, pastData, 2, isCompletelyScrapped));
							} else if (scrappedQuantity.compareTo(BigDecimal.ZERO) > 0) {
								// 本次处置数量
								BigDecimal base = scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP);
								BigDecimal scrapMoney = pastData.getAcqMoney().multiply(base).negate();
								detail.setChangeMoney(scrapMoney);
								detail.setAcquistitionValueMoney(scrapMoney);
								detail.setAPCBusinessMoney(scrapMoney);

								detail.setProOrdDepCurrentYearMoney((scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP)).multiply((pastData.getAccOrdDepCurrentYear().negate())));// 本年度累计普通折旧处置金额
								detail.setProSpecDepCurrentYearMoney((scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP)).multiply((pastData.getSpecDepCurrentYear().negate()))); // 本年度累计特殊折旧处置金额
								detail.setProUnplDepCurrentYearMoney((scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP)).multiply((pastData.getUnPlanCurrentYear().negate()))); // 本年度累计计划外折旧处置金额

								detail.setProAccOrdDepPastYearMoney(pastData.getAccOrdDepPastYear().multiply((scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP))).negate());
								detail.setProAccSpecDepPastYearMoney(pastData.getSpecDepPastYear().multiply((scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP))).negate());
								detail.setProAccUnplDepPastYearMoney(pastData.getUnPlanPastYear().multiply((scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP))).negate());

								detail.setProRevCurrentYearMoney(reevalCurrYear.multiply((scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP)))
										.negate());
								detail.setProRevPastYearMoney(reevalPastYear.multiply((scrappedQuantity.divide(assetQuantity, 8, RoundingMode.HALF_UP)))
										.negate());

								detail.setRetmtRev(this.calculateRetmtRev(isRevFromNBV, saleAsset, detail, timeData, pastData, 2, isCompletelyScrapped));
							}else { // 完全报废
								BigDecimal scrapMoney = pastData.getAcqMoney().negate();
								detail.setChangeMoney(scrapMoney);
								detail.setAcquistitionValueMoney(scrapMoney);
								detail.setAPCBusinessMoney(scrapMoney);
								detail.setCompletelyScrappedSign(1);
								// Full type-2 disposal takes its current-year ordinary
								// depreciation from calProportionalOrdDepCurrentYear, fed with the
								// type-1 slice's current-year amount and flag 2, instead of the
								// type-2 slice; the other amounts come from the type-2 slice.
								detail.setProOrdDepCurrentYearMoney(assetsDepformula.calProportionalOrdDepCurrentYear(companyCodeID, assetCard, 
										DDA.getDepreciationAreaID(), assetValueDate, periodTypeID, timeData.getAccOrdDepCurrentYear(), 2).negate()); // 本年度累计普通折旧处置金额
								detail.setProSpecDepCurrentYearMoney(pastData.getSpecDepCurrentYear().negate()); // 本年度累计特殊折旧处置金额
								detail.setProUnplDepCurrentYearMoney(pastData.getUnPlanCurrentYear().negate()); // 本年度累计计划外折旧处置金额

								detail.setProAccOrdDepPastYearMoney(pastData.getAccOrdDepPastYear().negate());
								detail.setProAccSpecDepPastYearMoney(pastData.getSpecDepPastYear().negate());
								detail.setProAccUnplDepPastYearMoney(pastData.getUnPlanPastYear().negate());

								detail.setProRevCurrentYearMoney(reevalCurrYear.negate());
								detail.setProRevPastYearMoney(reevalPastYear.negate());
								detail.setRetmtRev(this.calculateRetmtRev(isRevFromNBV, saleAsset, detail, timeData, pastData, 2, isCompletelyScrapped));

								detail.setAssetQuantity(at.getAssetQuantity()); // 资产数量
								EAM_AssetDepValue.loader(getMidContext()) //删除折旧范围下后续期间未过账的折旧值
								.AssetCardSOID(assetCard).DepreciationAreaID(DDA.getDepreciationAreaID())
								.FiscalYear(postingYear).FiscalPeriod(operator, transactionPeriod).PostingSign(0)
								.delete();
							}
							formula.setChangeDetailOtherInformation(detail, this.getDocument());
							// 更新变更明细和年度变更
							formula.updateYearChangeByDetail(companyCodeID, detail);
						}
					}
				}
				// Stored after all areas, so the post-save steps see the type used for the card's
				// last area.
				assetAndTransactionType.put(assetCard, initialTransactionType);
			}
			// A disposal that produced no detail is refused with 023 before anything is saved.
			if(changeDetail.eam_changeDetails().size() == 0) {
				//未生成变更明细单
				MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA023");
			}
			/*
			 * 保存变更单，生成凭证
			 */
			this.save(changeDetail);
			MakeGLVoucher mvg = new MakeGLVoucher(this.getMidContext());
			// Every row was created from changeDetail, so the first row's SOID identifies the
			// saved document whose voucher is generated.
			mvg.genVoucher("AM_ChangeDetail", changeDetail.eam_changeDetails().get(0).getSOID());
			
			/*
			 * 保存后处理资产卡片的关闭状态、数量和折旧值
			 */
			Iterator<Long> it =  assetAndTransactionType.keySet().iterator();
			while (it.hasNext()) {
				Long cardSOID = it.next();
				Long transactionTypeID = assetAndTransactionType.get(cardSOID); //交易类型
				EAM_AssetCard assetCardCtx = EAM_AssetCard.load(this.getMidContext(), cardSOID);
				Map<String, BigDecimal> tmpMap = new HashMap<String, BigDecimal>();
				tmpMap.put("AcquisitionValue", null); // 累计资本化价值
				tmpMap.put("OrdinaryDepreciation", null); // 累计普通折旧
				tmpMap.put("SpecialDepreciation", null); // 累计特殊折旧
				tmpMap.put("UnplannedDepreciation", null); // 累计计划外折旧
				tmpMap.put("Revaluation", null); // 累计资产重估
				tmpMap.put("NetBookValueMoney", null); // 净值
				AssetSystemConfigurationFormula assformula = new AssetSystemConfigurationFormula(this.getMidContext());
				int chageTypeClear = 3;
				assformula.checkChangeTimeYearData(assetCardCtx, assetValueDate, chageTypeClear, tmpMap);
				formula.dealCardClosedStatus(cardSOID, postingYear, assetValueDate, transactionTypeID);
				assetsDepformula.dealAssetNumber(cardSOID, transactionTypeID, isCompletelyScrapped, scrappedQuantity);
				if(!isCompletelyScrapped) {
					//计算资产的累计折旧
					assetsDepformula.calculateDepValue(cardSOID, assetValueDate);					
				}
			}
		}finally {
			/*
			 * 解锁
			 */
			if(list.size() > 0) {
				// Each recorded lock is released with the form key, lock value and mode it was
				// taken with.
				for (MutableTriple<String, String, String> ite : list) {
					lockFormula.unLockByLockValue(ite.getLeft(), ite.getMiddle(), ite.getRight());
				}
			}
		}
	}
	
	/**
	 * 退旧收益金额计算过程
	 * @param isRevFromNBV 是否系统生成退旧收益
	 * @param saleAssetsList 处置资产列表行
	 * @param detail 变更明细
	 * @param currTimeData 类型1变更数据
	 * @param pastTimeData 类型2变更数据
	 * @param flag 标志
	 * @param isCompletelyScrapped 是否完全报废
	 * @throws Throwable
	 */
	private BigDecimal calculateRetmtRev(int isRevFromNBV, EAM_SaleAssetsList saleAssetsList, EAM_ChangeDetail detail,
			AssetsTimeValueData currTimeData, AssetsTimeValueData pastTimeData, int flag, boolean isCompletelyScrapped) throws Throwable {
		// 初始化退旧收益
		BigDecimal retmtRevMoney = BigDecimal.ZERO;
		// 判断是否为系统计算退旧收益的情况
		if (isRevFromNBV == 1) { //是
			// 变更金额与各项折旧处置金额之和的相反数
			retmtRevMoney = retmtRevMoney
					.add(detail.getChangeMoney())
					.add(detail.getProAccOrdDepPastYearMoney())
					.add(detail.getProOrdDepCurrentYearMoney())
					.add(detail.getProAccSpecDepPastYearMoney())
					.add(detail.getProSpecDepCurrentYearMoney())
					.add(detail.getProAccUnplDepPastYearMoney())
					.add(detail.getProUnplDepCurrentYearMoney())
					.negate();
		} else {
			// 取行上输入的退旧收益金额
			retmtRevMoney = saleAssetsList.getRetmtRevMoney();
			// Manual revenue: a partial disposal returns the row's whole amount for every detail;
			// a full disposal splits it between the two slices.
			if(isCompletelyScrapped) {
				/*
				 * 完全报废时按两类变更数据的价值比例分摊退旧收益
				 */
				BigDecimal pastTimeBaseData = pastTimeData.getAcqMoney()
						.add(pastTimeData.getAccOrdDepCurrentYear().add(pastTimeData.getAccOrdDepPastYear()))
						.add(pastTimeData.getRevMoney());
				
				// The type-1 base is value plus current and prior-year ordinary depreciation; the
				// type-2 base adds revaluation to the same sum.
				BigDecimal currTimeBaseData = currTimeData.getAcqMoney()
						.add(currTimeData.getAccOrdDepCurrentYear().add(currTimeData.getAccOrdDepPastYear()));
				
				// Type-1 share is revenue times base1 over base1 plus base2, rounded to 2 places.
				// Example: revenue 500 with bases 600 and 400 gives 300.00. A combined base of
				// zero makes the division throw ArithmeticException.
				retmtRevMoney = retmtRevMoney.multiply(currTimeBaseData)
						.divide(currTimeBaseData.add(pastTimeBaseData), 2, RoundingMode.HALF_UP);
				// Flag 2 returns the remainder, 500 minus 300.00 = 200.00, so the two shares add
				// up exactly to the row's amount.
				if(flag == 2) {
					//类型2使用退旧收益减去类型1分摊的退旧值
					retmtRevMoney = saleAssetsList.getRetmtRevMoney()
							.subtract(retmtRevMoney);
				}
			}
		}
		// In NBV mode the result is minus the sum of the change money and the six depreciation
		// disposal amounts on the detail; revaluation is left out. Example: change -1000,
		// prior-year ordinary 300, current-year ordinary 100 and the rest zero give 600.
		return retmtRevMoney;
	}
	
	/**
	 * 有客户处置退旧收益分摊使用
	 * @param retmtRevMoney
	 * @param currTimeData
	 * @param pastTimeData
	 * @param flag
	 * @param isCompletelyScrapped
	 * @throws Throwable
	 */
	private BigDecimal apportionRetmtRev(BigDecimal retmtRevMoney,
			AssetsTimeValueData currTimeData,
			AssetsTimeValueData pastTimeData,
			int flag, boolean isCompletelyScrapped) throws Throwable {
		// Same split as the manual branch of calculateRetmtRev but on an amount passed in; a
		// partial disposal returns the amount unchanged for every detail.
		if(isCompletelyScrapped) {
			BigDecimal pastTimeBaseData = pastTimeData.getAcqMoney()
					.add(pastTimeData.getAccOrdDepCurrentYear().add(pastTimeData.getAccOrdDepPastYear()))
					.add(pastTimeData.getRevMoney());
			
			BigDecimal currTimeBaseData = currTimeData.getAcqMoney()
					.add(currTimeData.getAccOrdDepCurrentYear().add(currTimeData.getAccOrdDepPastYear()));
			
			// Example: 500 with bases 600 and 400 gives 300.00 for type 1, and flag 2 receives the
			// remaining 200.00.
			BigDecimal apportioned = retmtRevMoney.multiply(currTimeBaseData)
					.divide(currTimeBaseData.add(pastTimeBaseData), 2, RoundingMode.HALF_UP);
			if(flag == 2) {
				//类型2使用退旧收益减去类型1分摊的退旧值
				apportioned = retmtRevMoney
						.subtract(apportioned);
			}
			retmtRevMoney = apportioned;
		}
		return retmtRevMoney;
	}
	
	/**
	 * 按凭证行POID回显有客户处置信息
	 */
	public void showScrapWithCustomer(Long poid) throws Throwable {
		// Fills this form's header from the parent voucher's unsaved EFI_ScrapWithCustomer rows
		// whose POID equals poid; if several match, the last one's values remain. Nothing changes
		// when the parent context or its document is null or the table is empty.
		RichDocumentContext ctx =  this.getMidContext();
		RichDocumentContext context = ctx.getParentContextEnsure();
		if(context != null) {
			RichDocument efiDoc = context.getDocumentRecordDirty();
			if(efiDoc != null) {
				DataTable edt = efiDoc.getDataTable("EFI_ScrapWithCustomer");
				if(!edt.isEmpty()) {
					// beforeFirst puts the cursor before the first row so next() visits every row.
					edt.beforeFirst();
					while (edt.next()) {
						Long posid = edt.getLong("POID");
						// Rows belonging to other voucher lines are passed over.
						if(posid.compareTo(poid) != 0) {continue;}
						else {
							this.getDocument().setHeadFieldValue("CompanyCodeID",  edt.getObject("CompanyCodeID"));
							this.getDocument().setHeadFieldValue("AssetCardSOID",  edt.getObject("AssetCardSOID"));
							this.getDocument().setHeadFieldValue("TransactionTypeID", edt.getObject("TransactionTypeID"));
							//AssetValueDate 资产价值日期
							this.getDocument().setHeadFieldValue("AssetValueDate", edt.getObject("AssetValueDate"));
							//IsCompletelyScrapped 是否完全处置
							this.getDocument().setHeadFieldValue("IsCompletelyScrapped", edt.getObject("IsCompletelyScrapped"));
							//ChangeMoney 处置金额
							this.getDocument().setHeadFieldValue("ChangeMoney", edt.getObject("ChangeMoney"));
							//PercentageRate 部分处置比例
							this.getDocument().setHeadFieldValue("PercentageRate", edt.getObject("PercentageRate"));
							//AssetQuantity 部分处置数量
							this.getDocument().setHeadFieldValue("AssetQuantity", edt.getObject("AssetQuantity"));
						}
					}
				}
			}
		}
	}
	
	/**
	 * 暂存转存
	 * @throws Throwable
	 */
	public void temporaryStorageScrapWithCustomer(Long posid) throws Throwable {
		// Validates the disposal entered on this child form and writes it into the parent
		// voucher's EFI_ScrapWithCustomer row for voucher line posid, adding the row if needed;
		// without a parent context nothing is done. No save happens here; scrapWithCustomerSave
		// later reads these rows.
		RichDocumentContext ctx =  this.getMidContext();
		RichDocumentContext context = ctx.getParentContextEnsure();
		if(context != null) {
			//获取head
			RichDocument doc = this.getDocument();
			//CompanyCodeID 公司代码
			Long companyCodeID =  TypeConvertor.toLong(doc.getHeadFieldValue("CompanyCodeID"));
			Long assetCardSOID =  TypeConvertor.toLong(doc.getHeadFieldValue("AssetCardSOID"));
			Long assetValueDate =  TypeConvertor.toLong(doc.getHeadFieldValue("AssetValueDate"));
			Long transactionTypeID =  TypeConvertor.toLong(doc.getHeadFieldValue("TransactionTypeID"));
			Integer isCompletelyScrapped =  TypeConvertor.toInteger(doc.getHeadFieldValue("IsCompletelyScrapped"));
			BigDecimal changeMoney =  TypeConvertor.toBigDecimal(doc.getHeadFieldValue("ChangeMoney"));
			BigDecimal percentageRate =  TypeConvertor.toBigDecimal(doc.getHeadFieldValue("PercentageRate"));
			BigDecimal assetQuantity =  TypeConvertor.toBigDecimal(doc.getHeadFieldValue("AssetQuantity"));
			//业务校验 基础数据校验
			int numbers = (TypeConvertor.toInteger(doc.getHeadFieldValue("IsCompletelyScrapped"))) == 1?1:0;
			if(!(numbers == 1)) {
				//非完全报废
				if(changeMoney.compareTo(BigDecimal.ZERO) <= 0 && percentageRate.compareTo(BigDecimal.ZERO) <= 0 && assetQuantity.compareTo(BigDecimal.ZERO) <= 0) {
					//本次处置金额 | 本次处置比例 |本次部分处置数量，不能同时为0!
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA024");
				}
				//校验资产卡片
				AssetsChangeFormula formula = new AssetsChangeFormula(this.getMidContext());
				EAM_AssetCard at = EAM_AssetCard.load(this.getMidContext(), assetCardSOID);
				// Applies the card, date, year and amount checks shared with
				// createScrapChangeDetails.
				this.checkScrapCardData(at, transactionTypeID, assetValueDate, changeMoney, percentageRate, assetQuantity);
				//获取折旧范围
				List<EAM_AssetCard_Depreciation> depreciations = EAM_AssetCard_Depreciation.loader(this.getMidContext()).SOID(assetCardSOID).loadListNotNull();
				for(EAM_AssetCard_Depreciation DDA : depreciations) {
					//处置检查
					AssetsTimeValueData timeData = formula.getChangeTimeYearData(at, assetValueDate, DDA.getDepreciationAreaID(), 1);
					AssetsTimeValueData pastData = formula.getChangeTimeYearData(at, assetValueDate, DDA.getDepreciationAreaID(), 2);
					// Same 016 rule as the posting methods: with positive value in both slices,
					// quantity alone is refused.
					if( !(numbers == 1) 
							&& timeData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0 && pastData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0 
							&& changeMoney.compareTo(BigDecimal.ZERO) <= 0 && percentageRate.compareTo(BigDecimal.ZERO) <= 0) {
						MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA016");
					}
					//业务交易类型及其交易类型组
					EAM_TransactionType transactionType = EAM_TransactionType.load(this.getMidContext(), transactionTypeID);
					Long transactionTypeGroupID = transactionType.getTransactionTypeGroupID();
					EAM_TransactionTypeGroup tclass = EAM_TransactionTypeGroup.load(this.getMidContext(), transactionTypeGroupID);
					if(tclass.getIsCurrentYearAcqTransaction() == 1) {
						timeData = pastData;
						if(timeData != null) {
							if (timeData.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
								if( !(numbers == 1) ) {
									MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA017");
								}
							} else if(timeData.getAcqMoney().compareTo(BigDecimal.ZERO) < 0) {
								// 资产价值不能小于零
								MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA018");
							}
						}
					}else{
						if(timeData != null) {
							if (timeData.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
								if( !(numbers == 1)) {
									// 资产价值等于零时，不能进行处置
									MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA020");
								}
							} else if(timeData.getAcqMoney().compareTo(BigDecimal.ZERO) < 0){
								// 资产价值不能为负数
								MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA021");
							}
						}
					}
				}
			}
			// The parent's dirty document is parsed as FI_Voucher, so the edits below go into the
			// voucher still open in the parent.
			FI_Voucher fiVoucher = FI_Voucher.parseDocument(context.getDocumentRecordDirty());
			EFI_ScrapWithCustomer efiPosition = null;
			List<EFI_ScrapWithCustomer> efiPositions = fiVoucher.efi_scrapWithCustomers(posid);
			//更新凭证行项信息，处置交易的资产id赋值
			fiVoucher.efi_voucherDtl_Entry(posid).setAssetCardSOID(assetCardSOID);
			if(!CollectionUtils.isEmpty(efiPositions)) {
				for(EFI_ScrapWithCustomer efiPositionTemp : efiPositions) {
					// Scanning stops at the first row for posid, so rows after it are not checked
					// for the same card on another line.
					if(efiPositionTemp.getAssetCardSOID().equals(assetCardSOID) && efiPositionTemp.getPOID().compareTo(posid) != 0) {
						//同一个资产卡片不能存在于其他凭证行
						MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA025");
					}
					if(efiPositionTemp.getPOID().equals(posid)) {
						efiPosition = efiPositionTemp;
						break;
					}
				}
			}
			// A voucher line without a disposal row gets a new one keyed by posid.
			if(efiPosition == null) {
				//不存在时新增一行
				efiPosition = fiVoucher.newEFI_ScrapWithCustomer();
				efiPosition.setPOID(posid);
			}
			// Every field is overwritten, so entering a line again replaces its earlier values.
			efiPosition.setCompanyCodeID(companyCodeID);
			efiPosition.setAssetCardSOID(assetCardSOID);
			efiPosition.setAssetValueDate(assetValueDate);
			efiPosition.setTransactionTypeID(transactionTypeID);
			efiPosition.setIsCompletelyScrapped(isCompletelyScrapped);
			efiPosition.setChangeMoney(changeMoney);
			efiPosition.setPercentageRate(percentageRate);
			efiPosition.setAssetQuantity(assetQuantity);
		}
	}
	
	/**
	 * 保存有客户处置并关联此凭证
	 * @throws Throwable 
	 */
	public void scrapWithCustomerSave() throws Throwable {
		// 单据OID
		Long efiDocOID = this.getDocument().getOID();
		// 存储保存后的有客户信息
		List<EAM_ScrapWithCustomer> list = new ArrayList<>();
		// Saves a manual voucher that may carry disposal rows: tax account lines are generated
		// first, then either the plain save macro runs or each disposal row becomes its own
		// AM_ScrapWithCustomer document and createScrapChangeDetails posts them.
		FI_Voucher fiVoucher = FI_Voucher.parseDocument(this.getDocument());
		VoucherFormula vf = new VoucherFormula(this.getMidContext());
		vf.genTaxAccountDtls(fiVoucher);
		//SOID
		List<EFI_ScrapWithCustomer> efiPositions = fiVoucher.efi_scrapWithCustomers("SOID", efiDocOID);
		Long[] eod = this.getDocument().getOIDs("EFI_VoucherDtl_Entry");
		// 表体信息无值
		if(CollectionUtils.isEmpty(efiPositions)) {
			// Without disposal rows the voucher is saved through the Macro_MidSave macro.
			this.getDocument().evaluate("Macro_MidSave()", "手工凭证保存");
		}else {
			List<Long> eodList = Arrays.asList(eod);
			for(EFI_ScrapWithCustomer efiPosition : efiPositions) {
				Long positionOID = efiPosition.getPOID();
				//凭证行已删除时跳过
				if(!eodList.contains(positionOID)) continue;
				AM_ScrapWithCustomer scrapWithCustomer = this.newBillEntity(AM_ScrapWithCustomer.class);	
				// The row is cloned into the new document's table, then linked to the voucher and
				// its line; its retirement revenue is the line's Money value.
				EntityUtil.cloneTableEntity(this.getMidContext(), efiPosition, scrapWithCustomer.eam_scrapWithCustomer(), true);
				scrapWithCustomer.setFIVoucherSOID(efiDocOID);
				scrapWithCustomer.setFIVoucherDtlOID(positionOID);
				// 退旧收益取凭证行金额
				scrapWithCustomer.setManualRevenueMoney(TypeConvertor.toBigDecimal(this.getDocument().getValue("Money", positionOID)));
				// Each disposal document is saved on its own before any change detail is built,
				// and createScrapChangeDetails uses the saved rows' OIDs as source references.
				this.save(scrapWithCustomer); //保存
				//加入到集合
				list.add(scrapWithCustomer.eam_scrapWithCustomer());
			}
			if(!CollectionUtils.isEmpty(list)) {
				// With rows present the macro is not run here; createScrapChangeDetails saves the
				// change document and generates the voucher for the voucher's OID.
				createScrapChangeDetails(list);
			}else {
				// When every row was skipped the voucher is saved as a plain manual voucher.
				this.getDocument().evaluate("Macro_MidSave()", "手工凭证保存");
			}
		}
	}
	
	
	
	/**
	 * 生成变更明细表
	 */
	private void createScrapChangeDetails(List<EAM_ScrapWithCustomer> eoids) throws Throwable {
		//初始化
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		// Posts the saved disposal rows of one voucher much as assetSaleWithoutCustomer posts its
		// form: lock each card, check it, register details per area and per transaction type into
		// one change document, save, generate the voucher for the voucher's OID, update the cards
		// and release the locks in finally. Dates come from the voucher header and from each row.
		List<MutableTriple<String, String, String>> list = new ArrayList<>();
		try {
			AM_ChangeDetail changeDetail = this.newBillEntity(AM_ChangeDetail.class);
			AssetsChangeFormula changeFormula = new AssetsChangeFormula(this.getMidContext());
			PeriodFormula pf = new PeriodFormula(this);
			DepreciationFormula depformula = new DepreciationFormula(this.getMidContext());
			AssetsDepreciationFormula assetsDepformula = new AssetsDepreciationFormula(this.getMidContext());
			BalanceSheetRevaluationFormula reFormula = new BalanceSheetRevaluationFormula(this.getMidContext());
			/*
			 * 资产卡片和交易类型的映射
			 */
			Map<Long,Long> assetAndTransactionType = new HashMap<>();
			/*
			 * 保存凭证需要的数据
			 */
			Long efiDocOID = this.getDocument().getOID();  // 凭证OID
			// Posting date and company code come from the voucher header; every row is checked
			// against this posting year.
			Long  postingDate = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("PostingDate")); // 过账日期
			Long companyCodeID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("CompanyCodeID")); // 公司代码
			BK_CompanyCode comcode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			Long periodTypeID = comcode.getPeriodTypeID(); // 时段类型
			//过账年度
			int postingYear = pf.getYearByDate(periodTypeID,postingDate); 
			Long clientID = this.getMidContext().getClientID(); //集团id
			/*
			 * 组装数据
			 */
			for(EAM_ScrapWithCustomer eodoid : eoids) {//表体
				/*
				 * 锁定资产卡片
				 */
				Long assetCardSOID =  eodoid.getAssetCardSOID();
				// Same lock value as the form path, built from client, company code and card.
				String lockValue = BusinessLockUtils.genLockValue(new Object[] {clientID,companyCodeID,assetCardSOID});
				lockFormula.addLock("AM_AssetCard", "AM_AssetCard", lockValue, "加锁", "W");
				list.add(MutableTriple.of("AM_AssetCard", lockValue, "W"));
				Long assetCard = eodoid.getAssetCardSOID(); //资产卡片
				// The card is loaded as EAM_AssetCard for both the checks and
				// getChangeTimeYearData.
				EAM_AssetCard at = EAM_AssetCard.load(this.getMidContext(), assetCard);
				Long transactionTypeID = eodoid.getTransactionTypeID(); // 交易类型
				// Any value other than 1 counts as partial disposal.
				int isCompletelyScrapped = eodoid.getIsCompletelyScrapped() == 1 ? 1 : 0;//完全报废
				Long assetValueDate = eodoid.getAssetValueDate(); // 资产价值日期
				BigDecimal changeMoney = eodoid.getChangeMoney(); // 本次处置金额
				BigDecimal percentageRate = eodoid.getPercentageRate(); // 处置比例
				BigDecimal scrappedQuantity = eodoid.getAssetQuantity(); // 部分处置数量
				BigDecimal revenueMoney = eodoid.getManualRevenueMoney();// 退旧收益
				// 交易检查校验
				this.checkScrapCardData(at, transactionTypeID, assetValueDate, changeMoney, percentageRate, scrappedQuantity);
				// The value date's year must equal the voucher's posting year (001).
				if(pf.getYearByDate(periodTypeID, assetValueDate) != postingYear) {
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA001");
				}
				/*
				 * 非完全处置按单据选择类型进行处置
				 * 完全处置取210及其对应的当年度业务交易类型(未维护时为260)
				 */
				List<Long> transactionTypeIDs = getScrapTransactionTypeIDs(isCompletelyScrapped == 1, transactionTypeID);
				List<EAM_AssetCard_Depreciation> depreciations = EAM_AssetCard_Depreciation.loader(this.getMidContext()).SOID(assetCard).loadListNotNull();
				// Period from the value date, paired with the voucher's posting year in each
				// detail.
				int transactionPeriod = pf.getPeriodByDate(periodTypeID, assetValueDate);
				for(EAM_AssetCard_Depreciation DDA : depreciations) {
					AssetsTimeValueData timeData = changeFormula.getChangeTimeYearData(at, assetValueDate, DDA.getDepreciationAreaID(), 1);
					AssetsTimeValueData pastData = changeFormula.getChangeTimeYearData(at, assetValueDate, DDA.getDepreciationAreaID(), 2);
					/*
					 * 处置检查
					 */
					if(!(isCompletelyScrapped == 1) && timeData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0  && pastData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0 && 
							changeMoney.compareTo(BigDecimal.ZERO) <= 0 && percentageRate.compareTo(BigDecimal.ZERO) <= 0) {
						MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA016");
					}
					/*
					 * 按照选定的交易类型注册变更明细
					 */
					for(Long transactionTypeID1 : transactionTypeIDs) {
						// Recorded before any skip, so the card maps to the last type in the list
						// even when that type writes no detail.
						assetAndTransactionType.put(assetCard, transactionTypeID1);
						EAM_TransactionType transactionType = EAM_TransactionType.load(this.getMidContext(), transactionTypeID1);
						Long transactionTypeGroupID = transactionType.getTransactionTypeGroupID();
						EAM_TransactionTypeGroup tclass = EAM_TransactionTypeGroup.load(this.getMidContext(), transactionTypeGroupID);
						//变更数据类型 1或2
						int typeID = 1;
						AssetsTimeValueData data = timeData;
						BigDecimal ratio;
						// The group's IsCurrentYearAcqTransaction flag selects the type-2 slice
						// and revaluation flag 2; other groups use the type-1 slice.
						if(tclass.getIsCurrentYearAcqTransaction() == 1) {
							typeID =  2;
							data = pastData;
							if(data == null) {
								continue;
							}
							// A null slice is skipped; a zero value is skipped for full disposal
							// and refused for partial, with 017 here and 020 in the type-1 branch.
							if (data.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
								if(isCompletelyScrapped == 1) {
									continue;
								}
								MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA017");
							} else if(data.getAcqMoney().compareTo(BigDecimal.ZERO) < 0) {
								// 资产价值不能小于零
								MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA018");
							}
							// Default ratio is change money over this area's own slice value, not
							// the main area's as on the form path; only the money branch keeps it.
							// Example: 300 over 1200 gives 0.25000000.
							ratio = changeMoney.divide(data.getAcqMoney(), 8, RoundingMode.HALF_UP);
						}else{
							if(data == null) {
								continue;
							}
							if (data.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
								if(isCompletelyScrapped == 1) {
									continue;
								}
								// 资产价值等于零时，不能进行处置
								MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA020");
							} else if(data.getAcqMoney().compareTo(BigDecimal.ZERO) < 0){
								// 资产价值不能为负数
								MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA021");
							}
							ratio = changeMoney.divide(data.getAcqMoney(), 8, RoundingMode.HALF_UP);
						}
						
						// Only positive values reach here; zero or negative ones were skipped or
						// refused above.
						if(data != null && data.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
							EAM_ChangeDetail detail = changeDetail.newEAM_ChangeDetail();
							// Each detail points back to its disposal row and to the voucher form,
							// where the form path points to the disposal document.
							detail.setBusinessDocumentDtlOID(eodoid.getOID());//源交易OID
							detail.setDepreciationAreaID(DDA.getDepreciationAreaID()); // 折旧范围
							detail.setClientID(at.getClientID()); //集团ID
							detail.setAssetCardSOID(assetCard); // 资产卡片
							detail.setCompanyCodeID(companyCodeID); // 公司代码
							/*
							 * 注册交易类型
							 */
							detail.setTransactionTypeID(transactionTypeID1);
							detail.setBusinessDocumentSOID(efiDocOID);
							detail.setBusinessDocumentFormKey("FI_Voucher"); //单据
							detail.setFiscalYear(postingYear); //会计年度
							detail.setFiscalPeriod(transactionPeriod); //会计期间
							detail.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(postingYear, transactionPeriod));//会计年度期间
							detail.setPostingDate(postingDate); // 过账日期
							detail.setAssetValueDate(assetValueDate); //资产价值日期
							detail.setAssetQuantity(scrappedQuantity);
							detail.setAssetUnitID(at.getUnitID());
							//重估
							List<BigDecimal> reevalData = reFormula.getChangeTimeYearRevaluationData(companyCodeID,assetCard,assetValueDate,DDA.getDepreciationAreaID(),typeID);
							BigDecimal reevalCurrYear = reevalData.get(0);
							// For type 2 the current-year revaluation is zeroed and only index 1
							// of the flag-2 data is disposed.
							if(typeID == 2) reevalCurrYear = BigDecimal.ZERO;
							BigDecimal reevalPastYear = reevalData.get(1);
							// 本次处置
							if (changeMoney.compareTo(BigDecimal.ZERO) > 0) { // 本次处置金额
								if (changeMoney.compareTo(data.getAcqMoney()) > 0) {
									// 本次处置金额大于当前资产价值,请检查
									MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA019");
								}
								// Money branch keeps the entered amount for the change values,
								// capped by this slice's value (019), and depreciation scales by
								// the default ratio computed above.
								detail.setChangeMoney(changeMoney.negate());
								detail.setAcquistitionValueMoney(changeMoney.negate());
								detail.setAPCBusinessMoney(changeMoney.negate());
							} else if (percentageRate.compareTo(BigDecimal.ZERO) > 0) { // 本次处置比例
								// Rate 12.5 gives ratio 0.12500000; in the next branch quantity 2
								// of 8 gives 0.25000000; a full disposal uses 1.
								ratio = percentageRate.divide(new BigDecimal(100), 8, RoundingMode.HALF_UP);
								BigDecimal changeMoney1 = data.getAcqMoney().multiply(ratio).negate();
								detail.setChangeMoney(changeMoney1);
								detail.setAcquistitionValueMoney(changeMoney1);
								detail.setAPCBusinessMoney(changeMoney1);
							} else if (scrappedQuantity.compareTo(BigDecimal.ZERO) > 0) { // 本次处置数量
								ratio = scrappedQuantity.divide(at.getAssetQuantity(), 8, RoundingMode.HALF_UP);
								BigDecimal changeMoney2 = data.getAcqMoney().multiply(ratio).negate();
								detail.setChangeMoney(changeMoney2);
								detail.setAcquistitionValueMoney(changeMoney2);
								detail.setAPCBusinessMoney(changeMoney2);
							}else { // 完全报废
								BigDecimal changeMoneyNegate = data.getAcqMoney().negate();
								//完全报废则系数为1
								ratio = BigDecimal.ONE;
								detail.setChangeMoney(changeMoneyNegate);
								detail.setAcquistitionValueMoney(changeMoneyNegate);
								detail.setAPCBusinessMoney(changeMoneyNegate);
								//是否完全处置
								detail.setCompletelyScrappedSign(1);
							}
							Long transactionTypeGroupIDM = EAM_TransactionType.load(this.getMidContext(), transactionTypeID1).getTransactionTypeGroupID();
							EAM_TransactionTypeGroup transactionTypeGroup = EAM_TransactionTypeGroup.load(this.getMidContext(), transactionTypeGroupIDM);
							// For a full disposal under a current-year-acquisition type,
							// current-year ordinary depreciation comes from
							// calProportionalOrdDepCurrentYear on the type-1 slice's amount, times
							// ratio 1; otherwise it is the slice's amount times the ratio.
							if(transactionTypeGroup.getIsCurrentYearAcqTransaction() == 1 && (isCompletelyScrapped == 1)) {
								//重新计算本年度普通折旧
								BigDecimal proOrdDepPastYearMoney = assetsDepformula.calProportionalOrdDepCurrentYear(companyCodeID, assetCard, DDA.getDepreciationAreaID(),assetValueDate,periodTypeID, timeData.getAccOrdDepCurrentYear(), 2);
								detail.setProOrdDepCurrentYearMoney(ratio.multiply(proOrdDepPastYearMoney.negate())); // 本年度累计普通折旧处置金额
							}else {
								detail.setProOrdDepCurrentYearMoney(ratio.multiply(data.getAccOrdDepCurrentYear().negate())); // 本年度累计普通折旧处置金额
							}
							detail.setProSpecDepCurrentYearMoney(ratio.multiply(data.getSpecDepCurrentYear().negate())); // 本年度累计特殊折旧处置金额
							detail.setProUnplDepCurrentYearMoney(ratio.multiply(data.getUnPlanCurrentYear().negate())); // 本年度累计计划外折旧处置金额
							detail.setProAccOrdDepPastYearMoney(data.getAccOrdDepPastYear().multiply((ratio)).negate()); //PastOrdDepPastYear
							detail.setProAccSpecDepPastYearMoney(data.getSpecDepPastYear().multiply((ratio)).negate()); //PastSpecDepPastYear
							detail.setProAccUnplDepPastYearMoney(data.getUnPlanPastYear().multiply(ratio).negate()); //PastUnplDepPastYear
							//重估
							detail.setProRevCurrentYearMoney(reevalCurrYear.multiply(ratio).negate());
							detail.setProRevPastYearMoney(reevalPastYear.multiply(ratio).negate());
							// 退旧收益
							detail.setRetmtRev(this.apportionRetmtRev(revenueMoney, timeData, pastData, typeID, (isCompletelyScrapped == 1)));
							// 其他数量，单位信息
							if(isCompletelyScrapped == 1) {
								// Full disposal records the card's whole quantity instead of the
								// entered one.
								detail.setAssetQuantity(at.getAssetQuantity()); // 资产数量
							}
							detail.setAssetUnitID(at.getUnitID());
							changeFormula.setChangeDetailOtherInformation(detail, this.getDocument());
							// 更新变更明细和年度变更
							changeFormula.updateYearChangeByDetail(companyCodeID, detail);
						}
					}
					//完全处置时清理后续期间未过账的折旧值
					if(isCompletelyScrapped == 1) {
						String operator = ">=";
						if (depformula.getRetirePeriodControl(assetCard, DDA.getDepreciationAreaID()) == 1) {
							operator = ">";
						}
						EAM_AssetDepValue.loader(getMidContext())
						.AssetCardSOID(assetCard).DepreciationAreaID(DDA.getDepreciationAreaID())
						.FiscalYear(postingYear).FiscalPeriod(operator, transactionPeriod).PostingSign(0)
						.delete();
					}
				}
			}
			if(changeDetail.eam_changeDetails().size() == 0) {
				//未生成变更明细单
				MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA023");
			}
			// Saved once for all rows; the unposted-depreciation deletions above happen before
			// this save.
			this.save(changeDetail);
			//生成凭证
			MakeGLVoucher mvg = new MakeGLVoucher(this.getMidContext());
			// The voucher is generated from the FI_Voucher form and its OID rather than from the
			// change document.
			mvg.genVoucher("FI_Voucher", efiDocOID);
			/*
			 * 保存后处理资产卡片的关闭状态、数量和折旧值
			 */
			for(EAM_ScrapWithCustomer eodoid : eoids) {
				Long cardSOID = eodoid.getAssetCardSOID();
				// Type last recorded for the card in the loop above; a card with no depreciation
				// areas has none recorded and gets null.
				Long transactionTypeID = assetAndTransactionType.get(cardSOID); //交易类型
				Long assetValueDate = eodoid.getAssetValueDate();
				BigDecimal scrappedQuantity = eodoid.getAssetQuantity();
				//完全处置标志
				boolean isAcqAllCompletedFlag = eodoid.getIsCompletelyScrapped() == 1;
				EAM_AssetCard assetCardCtx = EAM_AssetCard.load(this.getMidContext(), cardSOID);
				Map<String, BigDecimal> tmpMap = new HashMap<String, BigDecimal>();
				tmpMap.put("AcquisitionValue", null); // 累计资本化价值
				tmpMap.put("OrdinaryDepreciation", null); // 累计普通折旧
				tmpMap.put("SpecialDepreciation", null); // 累计特殊折旧
				tmpMap.put("UnplannedDepreciation", null); // 累计计划外折旧
				tmpMap.put("Revaluation", null); // 累计资产重估
				tmpMap.put("NetBookValueMoney", null); // 净值
				AssetSystemConfigurationFormula assformula = new AssetSystemConfigurationFormula(this.getMidContext());
				int chageTypeClear = 3;
				// Same post-save steps as the form path, but with each row's own value date,
				// quantity and full-disposal flag.
				assformula.checkChangeTimeYearData(assetCardCtx, assetValueDate, chageTypeClear, tmpMap);
				changeFormula.dealCardClosedStatus(cardSOID, postingYear, assetValueDate, transactionTypeID);
				assetsDepformula.dealAssetNumber(cardSOID, transactionTypeID, isAcqAllCompletedFlag, scrappedQuantity);
				if(!isAcqAllCompletedFlag) {
					//计算资产的累计折旧
					assetsDepformula.calculateDepValue(cardSOID, assetValueDate);					
				}
			}
		}finally {
			if(list.size() > 0) {
				for (MutableTriple<String, String, String> ite : list) {
					lockFormula.unLockByLockValue(ite.getLeft(), ite.getMiddle(), ite.getRight());
				}
			}
		}
	}

	/**
	 * 获取处置使用的业务交易类型
	 * @param isCompletelyScrapped 是否完全报废
	 * @param transactionTypeID 单据上的业务交易类型
	 * @throws Throwable 
	 */
	private List<Long> getScrapTransactionTypeIDs(boolean isCompletelyScrapped, Long transactionTypeID) throws Throwable {
		// Full disposal returns two IDs in order: the type coded 210, then its same-year type, or
		// the type coded 260 when none is set; partial disposal returns only the given ID. The
		// order matters because createScrapChangeDetails records the last entry for the card.
		List<Long> transactionTypeIDs = new ArrayList<>();
		if(isCompletelyScrapped) {
			EAM_TransactionType transactionType = EAM_TransactionType.loader(this.getMidContext()).Code("210").loadNotNull();
			transactionTypeIDs.add(transactionType.getOID());
			if(transactionType.getSameYearTransactionTypeID() > 0) {
				transactionTypeIDs.add(transactionType.getSameYearTransactionTypeID());
			}else {
				EAM_TransactionType scrapType = EAM_TransactionType.loader(this.getMidContext()).Code("260").loadNotNull();
				transactionTypeIDs.add(scrapType.getOID());
			}
		}else {
			transactionTypeIDs.add(transactionTypeID);
		}
		return transactionTypeIDs;
	}
	
	/**
	 * 资产卡片校验
	 * 以及业务控制字段校验
	 * @param at
	 * @param transactionTypeID
	 * @param assetValueDate
	 * @param changeMoney
	 * @param percentageRate
	 * @param assetQuantity
	 * @throws Exception
	 * @throws Throwable
	 */
	private void checkScrapCardData(EAM_AssetCard at,Long transactionTypeID, Long assetValueDate, BigDecimal changeMoney, 
			BigDecimal percentageRate,BigDecimal assetQuantity) throws Exception, Throwable {
		//单据状态必须为建档或折旧，不能处置已报废资产 [1]
		if(at.getAssetCardStatus() == 0 || at.getAssetCardStatus() == 2) {
			//只能处置建档或计提折旧状态的资产!
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA009");
		}
		// 资产卡片首次购置日期 [2]
		if(assetValueDate.longValue() < at.getFirstAcquisitionDate()) {
			//资产价值日期不能早于资产的初次购置日期!
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA010");
		}
		//判断资产价值日期与开放年度
		Long companyCodeIDChg = at.getCompanyCodeID();
		// The open year and period type come from the card's own company code.
		EAM_Initialize eaminit = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(companyCodeIDChg).loadNotNull();
		int openYear = eaminit.getOpenYear();
		PeriodFormula pf = new PeriodFormula(this);
		BK_CompanyCode comcode = BK_CompanyCode.load(this.getMidContext(), companyCodeIDChg);
		Long periodTypeID = comcode.getPeriodTypeID();
		int valueYear = pf.getYearByDate(periodTypeID, assetValueDate);
		// Same open-year rule as checkAndSetEntryFields (000).
		if(valueYear > openYear) {
			// 资产价值日期年度晚于开放年度年度,不能录入交易!
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA000");
		}
		int postingYear = pf.getYearByDate(periodTypeID, assetValueDate);
		if(valueYear != postingYear) {
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA001");
		}
		// A new AssetsChangeFormula performs the validity check, with true as third argument as on
		// the form path.
		if(!new AssetsChangeFormula(this.getMidContext()).isChangeValid(at.getOID(), assetValueDate, true)) {
			// 资产价值日期不属于启用期间，不能进行此操作！
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA011");
		}
		BigDecimal cardQuantity = at.getAssetQuantity();
		// Same order of amount checks as the form path: all three amounts (012), quantity above
		// the card's quantity (013), then money with rate (014).
		if(changeMoney.compareTo(BigDecimal.ZERO) > 0 && percentageRate.compareTo(BigDecimal.ZERO) > 0 && assetQuantity.compareTo(BigDecimal.ZERO) > 0) {
			//本次处置金额，不允许同时输入本次处置比例和本次处置数量!
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA012");
		} else if(assetQuantity.compareTo(cardQuantity) > 0 ){
			// 本次部分报废数量不能大于原资产卡片数量
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA013");
		} else if (changeMoney.compareTo(BigDecimal.ZERO) > 0 && percentageRate.compareTo(BigDecimal.ZERO) > 0) {
			// 本次处置金额值、本次处置比例值只能二选一填写
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA014");
		}
	}
}
