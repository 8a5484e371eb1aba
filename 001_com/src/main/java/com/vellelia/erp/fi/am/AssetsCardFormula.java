/*
 * Maintains fixed-asset cards and the documents around them. It creates cards by cloning or
 * copying existing ones, and it adjusts card quantities from the source documents behind FI
 * voucher entries. It also serves default values for depreciation areas and validates and reshapes
 * the card's detail grids: time-related rows, parent and sub depreciation rows, and cost sharing.
 * Other methods push equipment master data into asset cards and build value tables from the yearly
 * change records. Every method works through the context given to the constructor. The form hooks
 * read and edit the rich document that context currently holds, so several of them expect to run
 * in a fixed order around a save, such as setParentDepData before editing and
 * dealSubDepPOIDByDepAreaID, dealSubDepreciationData and dealDepreciationData on save.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.billentity.AM_AssetCard;
import com.vellelia.erp.billentity.AM_AssetRetirementByScrapping;
import com.vellelia.erp.billentity.AM_AssetsCard;
import com.vellelia.erp.billentity.AM_AssetsCardBatchChange;
import com.vellelia.erp.billentity.AM_BatchTransInCompany;
import com.vellelia.erp.billentity.AM_SpecCond4SyncAssetAndEqui;
import com.vellelia.erp.billentity.AM_TransMBetweenCompany;
import com.vellelia.erp.billentity.AM_TransMInCompany;
import com.vellelia.erp.billentity.AM_WithAutomaticEE;
import com.vellelia.erp.billentity.BK_BusinessArea;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_PeriodType;
import com.vellelia.erp.billentity.EAM_AccountAsgnObject;
import com.vellelia.erp.billentity.EAM_AsgDepChartToCompanyCode;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.EAM_AssetsCardBatchChangeDtl;
import com.vellelia.erp.billentity.EAM_AssetsCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetsCard_ExpiredTime;
import com.vellelia.erp.billentity.EAM_AssetsCard_IntegraWithEqui;
import com.vellelia.erp.billentity.EAM_AssetsCard_ParentDep;
import com.vellelia.erp.billentity.EAM_AssetsCard_RelateTime;
import com.vellelia.erp.billentity.EAM_AssetsCard_SubDep;
import com.vellelia.erp.billentity.EAM_AssetsClass;
import com.vellelia.erp.billentity.EAM_AssetsClassDepInfo;
import com.vellelia.erp.billentity.EAM_AssetsDepValue;
import com.vellelia.erp.billentity.EAM_AssiMasterFieldsOfAssetEqu;
import com.vellelia.erp.billentity.EAM_BatchTransInCompanyDtl;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_DepreciationArea;
import com.vellelia.erp.billentity.EAM_DepreciationKey;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.billentity.EAM_SpecCond4SyncAssetAndEqui;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EGS_DocumentNumberRule;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.documentNumber.DocumentNumber;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.FIConstant;
import com.vellelia.erp.fi.am.masterdata.InitializeAndDeprePeriodFormula;
import com.vellelia.erp.fi.am.masterdata.TransactionTypeFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;
import org.springframework.util.CollectionUtils;

public class AssetsCardFormula extends EntityContextAction {

	public AssetsCardFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Splits one card into count new cards. Each clone gets its own AssetsNo from the number rule,
	 * the source long text with "-1", "-2" and so on appended, and a quantity of 1, and each is
	 * saved at once. A batch in-company transfer is then built with the source card as sender and
	 * every clone as receiver, saved, and posted through
	 * AssetsBatchTransFormula.batchTransInCompanyAuto.
	 */
	public void createByExistAssets(Long valueDate, Long postingDate, Long voucherDate, Long cardOID, int count)
			throws Throwable {
		// A count of zero would make the division below fail and a negative count would create no
		// receivers, so both are rejected before anything is loaded or saved.
		if (0 >= count) {
			throw new Exception("传入的数量不能小于等于0");
		}
		AM_AssetsCard srcCard = AM_AssetsCard.load(this.getMidContext(), cardOID);
		List<Long> assetsList = new ArrayList<Long>();
		for (int index = 1; index <= count; ++index) {
			// The number, long text and quantity are overwritten right after cloning, so each
			// clone is told apart from the source and from its siblings before it is saved.
			AM_AssetsCard tgtCard = EntityUtil.cloneNew(this, srcCard);
			tgtCard.setAssetsLongText(srcCard.getAssetsLongText() + "-" + index);
			// The number is drawn from the clone's own document before the save, so every loop
			// pass consumes one number from the AssetsNo rule.
			String assetsNo = DocumentNumberUtil.getDocNumber(this.getMidContext(), tgtCard.document, "AssetsNo");
			tgtCard.setAssetsNo(assetsNo);
			tgtCard.setAssetsQuantity(1);
			this.save(tgtCard);
			// Only the saved OIDs are kept; they become the TransReceiverID of one detail row each
			// below.
			assetsList.add(tgtCard.getOID());
		}

		// The header carries the source card's company code, number, id and current quantity, and
		// the three dates passed in; HeadAssetsQuantity is what a classification-4 voucher entry
		// later writes back onto this card.
		AM_BatchTransInCompany batchtrans = this.newBillEntity(AM_BatchTransInCompany.class);
		batchtrans.setCompanyCodeID(srcCard.getCompanyCodeID());
		batchtrans.setAMDocumentNo(srcCard.getAssetsNo());
		batchtrans.setAssetsID(cardOID);
		batchtrans.setHeadAssetsQuantity(srcCard.getAssetsQuantity());
		batchtrans.setAssetValueDate(valueDate);
		batchtrans.setPostingDate(postingDate);
		batchtrans.setVoucherDate(voucherDate);

		// Equal share per receiver: 1/count rounded to 4 places, times 100, kept at 2 places. For
		// count 3 this is 0.3333 → 33.33 each; for count 7 it is 0.1429 → 14.29 each, so the rows
		// add up to 100.03 and need not total exactly 100.
		BigDecimal percentage = new BigDecimal(1).divide(new BigDecimal(count), 4, RoundingMode.HALF_UP)
				.multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);

		if (assetsList.size() > 0) {
			for (Long oid : assetsList) {
				EAM_BatchTransInCompanyDtl dtl = batchtrans.newEAM_BatchTransInCompanyDtl();
				dtl.setTransReceiverID(oid);
				dtl.setPercentage(percentage);
				dtl.setAssetsQuantity(1);
			}
		}
		// The batch is saved before the automatic transfer runs, so that run works on a stored
		// document whose detail rows already exist.
		MidContextTool.saveObject(batchtrans.document);
		AssetsBatchTransFormula assetsBatchTransFormula = new AssetsBatchTransFormula(this.getMidContext());
		assetsBatchTransFormula.batchTransInCompanyAuto(batchtrans.document);
	}

	/*
	 * 检查并更新资产卡片数量
	 * 
	 * @param entry
	 */
	public void updateAssetsCardNumber4Reversed(EFI_VoucherDtl_Entry entry) throws Throwable {
		Long transactionTypeID = entry.getTransactionTypeID();
		Long assetsCardID = entry.getAssetID();
		if (assetsCardID > 0 && transactionTypeID > 0) {
			TransactionTypeFormula formula = new TransactionTypeFormula(this.getMidContext());
			// The quantity must be a whole number before intValue truncates it; 2.5 is rejected
			// instead of silently becoming 2.
			checkIntegerQuantity(entry.getQuantity());
			int quantity = entry.getQuantity().intValue();
			Long baseUnitID = entry.getBaseUnitID();
			// 获取业务事务分组分类
			int fixed = 1;
			// The classification comes from TransactionTypeFormula; only the value 1 flips the
			// sign here, which is the reverse of how updateAssetsCardNumber4FIVoucher treats
			// classification 1.
			int businessClassification = formula.getClassificationBytransactionTypeID(transactionTypeID);
			if (businessClassification == 1) {
				fixed = -1;
			}
			updateAssetsQuantity(assetsCardID, quantity, baseUnitID, fixed);
		}
	}

	/**
	 * 检查并更新资产卡片数量
	 * 
	 * @param entry
	 */
	public void updateAssetsCardNumber4FIVoucher(EFI_VoucherDtl_Entry entry) throws Throwable {
		Long transactionTypeID = entry.getTransactionTypeID();
		Long assetsCardID = entry.getAssetID();
		if (assetsCardID > 0 && transactionTypeID > 0) {
			TransactionTypeFormula formula = new TransactionTypeFormula(this.getMidContext());
			checkIntegerQuantity(entry.getQuantity());
			int quantity = entry.getQuantity().intValue();
			Long baseUnitID = entry.getBaseUnitID();
			// 获取业务事务分组分类
			int fixed = 1;
			// Cleared only by the batch-transfer branch of classification 4, which writes the card
			// quantity directly instead of adding to it.
			boolean doUpdate = true;// 是否更新卡片
			String srcBillKey = entry.getSrcBillKey();
			BigDecimal AmountPosted = BigDecimal.ZERO;
			BigDecimal PercentageRate = BigDecimal.ZERO;
			int businessClassification = formula.getClassificationBytransactionTypeID(transactionTypeID);
			if (businessClassification == 1) {
				// For classification 1 only an automatic-acquisition source overrides quantity and
				// unit; the sign stays +1, so the quantity is added to the card.
				if (srcBillKey.equals("AM_WithAutomaticEE")) {
					AM_WithAutomaticEE assetsAutomatic = AM_WithAutomaticEE.load(this.getMidContext(), entry.getSrcSOID());
					quantity = assetsAutomatic.getAssetsQuantity();
					baseUnitID = assetsAutomatic.getBaseUnitID();
					entry.setQuantity(new BigDecimal(quantity));
					entry.setBaseUnitID(baseUnitID);
				}
			} else if (businessClassification == 2) {
				// Scrapping: the rate is stored as a percentage and divided by 100; dividing by
				// 100 always terminates, so this exact divide cannot throw. When both the posted
				// amount and the rate are zero, the whole current card quantity is retired, e.g. a
				// card of 10 drops to 0; otherwise the scrapping document's own quantity is used.
				if (srcBillKey.equals("AM_AssetRetirementByScrapping")) {//报废
					AM_AssetRetirementByScrapping assetsScrapping = AM_AssetRetirementByScrapping.load(this.getMidContext(),
							entry.getSrcSOID());
					AmountPosted = assetsScrapping.getAmountPosted();
					PercentageRate = assetsScrapping.getPercentageRate().divide(new BigDecimal(100));
					if (isAmountAndRateZero(AmountPosted, PercentageRate)) {
						quantity = EAM_AssetsCard.load(this.getMidContext(), assetsCardID).getAssetsQuantity();
					} else {
						quantity = assetsScrapping.getQuantity();
					}
					// The minus sign is set only inside this branch, so a classification-2 entry
					// from any other source bill keeps fixed = 1 and adds its quantity.
					fixed = -1;
					entry.setQuantity(new BigDecimal(quantity));
				}
			} else if (businessClassification == 3) {
				// Classification 3 takes the quantity the receiving card gets from the transfer
				// document. For a batch transfer the detail row is matched by document SOID and
				// receiver card; when no row matches, the entry's own quantity stays in use.
				if (srcBillKey.equals("AM_TransMInCompany")) {// 公司内资产转移
					AM_TransMInCompany transMInICObj = AM_TransMInCompany.load(this.getMidContext(), entry.getSrcSOID());
					quantity = transMInICObj.getToAssetsQuantity();
				} else if (srcBillKey.equals("AM_BatchTransInCompany")) {// 公司内资产批量转移
					EAM_BatchTransInCompanyDtl eam_BatchTransInCompanyDtl = EAM_BatchTransInCompanyDtl.loader(this.getMidContext())
							.SOID(entry.getSrcSOID()).TransReceiverID(assetsCardID).load();
					if (eam_BatchTransInCompanyDtl != null) {
						quantity = eam_BatchTransInCompanyDtl.getAssetsQuantity();
					}
				} else if (srcBillKey.equals("AM_TransMBetweenCompany")) {// 公司间资产转移
					AM_TransMBetweenCompany amtran = AM_TransMBetweenCompany.load(this.getMidContext(), entry.getSrcSOID());
					quantity = amtran.getToAssetsQuantity();
				}
				// Every classification-3 entry adds to the card and has its quantity rewritten,
				// whichever source bill it came from.
				fixed = 1;
				entry.setQuantity(new BigDecimal(quantity));
			} else if (businessClassification == 4) {
				// Classification 4 is the sending side. As with scrapping, when both the charge
				// amount and the percentage are zero the full current card quantity leaves the
				// card; otherwise the document's AssetsQuantity does.
				if (srcBillKey.equals("AM_TransMInCompany")) {
					AM_TransMInCompany transMInICObj = AM_TransMInCompany.load(this.getMidContext(), entry.getSrcSOID());
					AmountPosted = transMInICObj.getChargeAmount();
					PercentageRate = new BigDecimal(transMInICObj.getPercentage()).divide(new BigDecimal(100));
					if (isAmountAndRateZero(AmountPosted, PercentageRate)) {
						quantity = EAM_AssetsCard.load(this.getMidContext(), assetsCardID).getAssetsQuantity();
					} else {
						quantity = transMInICObj.getAssetsQuantity();
					}
				} else if (srcBillKey.equals("AM_BatchTransInCompany")) {
					// For a batch transfer the sender card is set to the batch header quantity,
					// not reduced by it, and the card is saved here, so the shared update at the
					// end is skipped via doUpdate.
					AM_BatchTransInCompany batch = AM_BatchTransInCompany.load(this.getMidContext(), entry.getSrcSOID());
					quantity = batch.getHeadAssetsQuantity();
					AM_AssetsCard tgtCard = AM_AssetsCard.load(this.getMidContext(), assetsCardID);
					tgtCard.setAssetsQuantity(quantity);
					this.save(tgtCard);
					doUpdate = false;// 数量已直接写入卡片，不再累加更新
				} else if (srcBillKey.equals("AM_TransMBetweenCompany")) {// 公司间资产转移
					AM_TransMBetweenCompany amtran = AM_TransMBetweenCompany.load(this.getMidContext(), entry.getSrcSOID());
					AmountPosted = amtran.getChargeAmount();
					PercentageRate = new BigDecimal(amtran.getPercentage()).divide(new BigDecimal(100));
					if (isAmountAndRateZero(AmountPosted, PercentageRate)) {
						quantity = EAM_AssetsCard.load(this.getMidContext(), assetsCardID).getAssetsQuantity();
					} else {
						quantity = amtran.getAssetsQuantity();
					}
				}
				// Every classification-4 entry subtracts, so a transfer that moves everything
				// brings the sending card to zero.
				fixed = -1;
				entry.setQuantity(new BigDecimal(quantity));
			}
			List<EFI_VoucherDtl_Entry> taxItems = new ArrayList<EFI_VoucherDtl_Entry>();
			taxItems.add(entry);
			// The entry is saved before the card is touched, so its stored quantity matches what
			// the card update uses even when that update then fails on a negative result.
			this.save(taxItems);
			if (doUpdate == true) {
				updateAssetsQuantity(assetsCardID, quantity, baseUnitID, fixed);
			}
		}
	}

	/**
	 *  返回资产卡片数量
	 * @param cardOID
	 * @return
	 * @throws Throwable
	 */
	public int getAssetsQuantity(Long cardOID) throws Throwable {
		if (cardOID <= 0L) return 0;
		return AM_AssetsCard.load(this.getMidContext(), cardOID).getAssetsQuantity();
	}

	/**
	 * 金额和比例同时为0
	 * @param AmountPosted
	 * @param PercentageRate
	 * @return
	 */
	private boolean isAmountAndRateZero(BigDecimal AmountPosted, BigDecimal PercentageRate) {
		boolean retBool = false;
		if (AmountPosted.compareTo(BigDecimal.ZERO) == 0 && PercentageRate.compareTo(BigDecimal.ZERO) == 0) {
			retBool = true;
		}
		return retBool;
	}

	/**
	 * 判断传入的数量是否为整数
	 * 
	 * @param quantity
	 * @throws Exception
	 */
	private void checkIntegerQuantity(BigDecimal quantity) throws Exception {
		if (new BigDecimal(quantity.intValue()).compareTo(quantity) != 0) {
			throw new Exception("更新资产卡片数量出错：数量为非整数，请检查");
		}
	}

	/**
	 * 更新数量
	 * 
	 * @param assetsCardID
	 * @param quantity
	 * @param fixed
	 * @throws Throwable
	 */
	private void updateAssetsQuantity(Long assetsCardID, int quantity, Long baseUnitID, int fixed) throws Throwable {
		if (assetsCardID > 0) {
			AM_AssetsCard card = AM_AssetsCard.load(this.getMidContext(), assetsCardID);
			if (card.getBaseUnitID() <= 0) {
				card.setBaseUnitID(baseUnitID);
			}
			int assetsQuantity = card.getAssetsQuantity();
			assetsQuantity = assetsQuantity + quantity * fixed;
			if (assetsQuantity < 0) {
				throw new Exception("更新资产卡片数量出错：更新后资产卡片数量小于0，请检查输入的数量");
			} else {
				card.setAssetsQuantity(assetsQuantity);
				this.save(card);
			}
		} else {
			throw new Exception("更新资产卡片数量出错：卡片ID为空");
		}
	}

	/**
	 * 按交易类型更新资产卡片(AM_AssetCard)数量：交易类型组分类为2(报废)、4(转出)的减少，其余增加；卡片没有数量单位时取传入的单位
	 * 
	 * @param transactionTypeID
	 * @param assetCardSOID
	 * @param quantity
	 * @param unitID
	 * @return 记入变动明细的数量
	 * @throws Throwable
	 */
	public BigDecimal updateAssetsCardQuantity(Long transactionTypeID, Long assetCardSOID, BigDecimal quantity, Long unitID)
			throws Throwable {
		// Unlike updateAssetsQuantity, this works on AM_AssetCard with BigDecimal quantities, so
		// fractions are accepted; for example 10 − 2.5 gives 7.5. The returned value is the
		// quantity as passed in, unsigned, even for a decreasing classification.
		if (assetCardSOID <= 0) {
			throw new Exception("更新资产卡片数量出错：卡片ID为空");
		}
		EAM_TransactionType transactionType = EAM_TransactionType.load(this.getMidContext(), transactionTypeID);
		int classification = EAM_TransactionTypeGroup.load(this.getMidContext(), transactionType.getTransactionTypeGroupID())
				.getClassification();
		// Only group classifications 2 and 4 subtract; any other value, including a group with no
		// classification set, adds.
		int fixed = (classification == 2 || classification == 4) ? -1 : 1;
		AM_AssetCard card = AM_AssetCard.load(this.getMidContext(), assetCardSOID);
		if (card.getUnitID() <= 0) {
			card.setUnitID(unitID);
		}
		BigDecimal assetQuantity = card.getAssetQuantity().add(quantity.multiply(new BigDecimal(fixed)));
		if (assetQuantity.compareTo(BigDecimal.ZERO) < 0) {
			throw new Exception("更新资产卡片数量出错：更新后资产卡片数量小于0，请检查输入的数量");
		}
		card.setAssetQuantity(assetQuantity);
		this.save(card);
		return quantity;
	}


	/*
	 * 获取凭证编号
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getVoucherDocNumber(String srcBillKey, Long srcBillID) throws Throwable {
		String retStr = "";
		List<EFI_IntegrationRelation> eFI_IntegrationRelationList = EFI_IntegrationRelation.loader(this.getMidContext())
				.SrcMSEGBillKey(srcBillKey).SrcMSEGBillID(srcBillID).loadList();
		if (eFI_IntegrationRelationList != null) {
			for (EFI_IntegrationRelation eFI_IntegrationRelation : eFI_IntegrationRelationList) {
				Long tgtBillID = eFI_IntegrationRelation.getTgtBillID();
				// Relation rows without a positive target id are skipped, so they add no empty
				// entries to the list.
				if (tgtBillID > 0) {
					EFI_VoucherHead eFI_VoucherHead = EFI_VoucherHead.load(this.getMidContext(), tgtBillID);
					String documentNumber = eFI_VoucherHead.getDocumentNumber();
					retStr += "," + documentNumber;
				}
			}
			if (retStr.length() > 0) {
				retStr = retStr.substring(1);
			}

		}
		return retStr;
	}

	/**
	 * Returns false when the id is not positive, the card does not exist, the card's company code
	 * has no asset initialization record, or that record's InitPeriod equals 12; in every other
	 * case it returns true.
	 */
	public boolean transactionEnable4AS91(Long cardID) throws Throwable {
		if (cardID <= 0) return false;
		EAM_AssetsCard card = EAM_AssetsCard.loader(this.getMidContext()).OID(cardID).load();
		if (card == null) return false;
		Long companyCodeID = card.getCompanyCodeID();
		EAM_Initialize eamInizial = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		if (eamInizial == null) {
			return false;
		} else {
			if (eamInizial.getInitPeriod() == 12) {
				return false;
			}
			return true;
		}
	}

	/**
	 * True only when the card's capitalization year, computed from the company code's fiscal
	 * calendar, is not later than the initialization's starting year; a missing id, card or
	 * initialization record gives false.
	 */
	public boolean cumulValueEnable4AS91(Long cardID) throws Throwable {
		if (cardID <= 0) return false;
		EAM_AssetsCard card = EAM_AssetsCard.loader(this.getMidContext()).OID(cardID).load();
		if (card == null) return false;
		Long companyCodeID = card.getCompanyCodeID();
		EAM_Initialize eamInizial = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		if (eamInizial == null) return false;
		int startingYear = eamInizial.getStartingYear();
		PeriodFormula pf = new PeriodFormula(this);
		int cardYear = pf.getYearByCompanyCodeDate(companyCodeID, card.getCapitalizationDate());
		if (cardYear > startingYear) return false;
		return true;
	}

	/**
	 * Returns 0 when the company code has no depreciation chart assignment; getUseLife then
	 * filters class data by chart 0.
	 */
	public Long getDepreciationChartIDByCompanyCodeID(Long companyCodeID) throws Throwable {
		EAM_AsgDepChartToCompanyCode assetsDeprChartToCompId = EAM_AsgDepChartToCompanyCode.loader(this.getMidContext())
				.CompanyCodeID(companyCodeID).load();
		if (assetsDeprChartToCompId != null) {
			return assetsDeprChartToCompId.getDepreciationChartID();
		}
		return 0L;
	}

	/**
	 * Default depreciation key for an area and asset class from the class depreciation info, or 0
	 * when no row exists; unlike getUseLife it does not filter by depreciation chart.
	 */
	public Long getDepreciationKeyIDDefaultValue(Long depreciationAreaID, Long assetsClassID) throws Throwable {
		Long retVal = 0L;
		EAM_AssetsClassDepInfo assetsClassDepInfo = EAM_AssetsClassDepInfo.loader(this.getMidContext())
				.DepreciationAreaID(depreciationAreaID).AssetsClassID(assetsClassID).load();
		if (assetsClassDepInfo != null) {
			retVal = assetsClassDepInfo.getDepreciationKeyID();
		}
		return retVal;
	}

	/**
	 * Default useful-life years for the area and class, 0 when the class has no row for that area;
	 * no chart filter is applied.
	 */
	public int getUseLifeYearsDefaultValue(Long depreciationAreaID, Long assetsClassID) throws Throwable {
		int retVal = 0;
		EAM_AssetsClassDepInfo assetsClassDepInfo = EAM_AssetsClassDepInfo.loader(this.getMidContext())
				.DepreciationAreaID(depreciationAreaID).AssetsClassID(assetsClassID).load();
		if (assetsClassDepInfo != null) {
			retVal = assetsClassDepInfo.getUseLifeYears();
		}
		return retVal;
	}

	/**
	 * Default useful-life months for the area and class, 0 when no row exists; no chart filter is
	 * applied.
	 */
	public int getUseLifeMonthsDefaultValue(Long depreciationAreaID, Long assetsClassID) throws Throwable {
		int retVal = 0;
		EAM_AssetsClassDepInfo assetsClassDepInfo = EAM_AssetsClassDepInfo.loader(this.getMidContext())
				.DepreciationAreaID(depreciationAreaID).AssetsClassID(assetsClassID).load();
		if (assetsClassDepInfo != null) {
			retVal = assetsClassDepInfo.getUseLifeMonths();
		}
		return retVal;
	}

	/*
	 * 根据折旧码获取计算方式
	 */
	public int getCalculationMethodByDepreKey(Long depreciationKeyID) throws Throwable {
		int retVal = 0;
		if (depreciationKeyID <= 0) {
			return retVal;
		}
		AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());
		retVal = assetsChangeFormula.getCalculationMethodByDepreKey(depreciationKeyID);
		return retVal;
	}

	/**
	 * Only a key of exactly 0 returns early; otherwise the key record is looked up, and 0 is also
	 * returned when it is not found.
	 */
	public Long getCutOffRateIDDefaultValue(Long depreciationKeyID) throws Throwable {
		Long retVal = 0L;
		if (depreciationKeyID == 0) {
			return retVal;
		}
		EAM_DepreciationKey eam_DepreciationKey = EAM_DepreciationKey.loader(this.getMidContext()).OID(depreciationKeyID)
				.load();
		if (eam_DepreciationKey != null) {
			retVal = eam_DepreciationKey.getCutOffRateID();
		}
		return retVal;
	}

	/**
	 * 获取折旧开始日期
	 */
	public Long getDepStartDate(Long assetsCardID, Long depreciationAreaID, Long depreciationKeyID) throws Throwable {
		Long retVal = new Long(0);
		if (depreciationAreaID > 0 && depreciationKeyID > 0) {
			AssetsChangeFormula AsstChgFormula = new AssetsChangeFormula(this.getMidContext());
			retVal = AsstChgFormula.getDepStartDate(assetsCardID, depreciationAreaID, depreciationKeyID);
		}
		return retVal;
	}

	/**
	 * Chains the time rows so each row ends the day before the next one starts. Row i must start
	 * strictly after row i−1, and row i−1's ToDate becomes row i's FromDate minus one day; for
	 * example, a row starting on 1 March closes the row before it on the last day of February. The
	 * last row's ToDate is left as it is.
	 */
	@FunctionSetValue
	public void setToDate() throws Throwable {
		RichDocument document = this.getMidContext().getRichDocument();
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		String toDate = "ToDate";
		// The grid is found from the field key, so this works whichever table of the form holds
		// ToDate; FromDate is read from the same rows.
		String toDateTableKey = idLookup.getTableKeyByFieldKey(toDate);
		DataTable metaTable = document.getDataTable(toDateTableKey);

		for (int i = 1; i < metaTable.size(); i++) {
			Long currentRowFromDate = TypeConvertor
					.toLong(document.getValue("FromDate", metaTable.getBookmark(i)));
			Long nextRowFromDate = TypeConvertor
					.toLong(document.getValue("FromDate", metaTable.getBookmark(i - 1)));
			if (currentRowFromDate <= nextRowFromDate) {
				// Row numbers in the message are 1-based: row i+1 is the current row and row i is
				// the one before it.
				throw new Exception("第" + (i + 1) + "行的起始日期小于等于第" + i + "行的起始日期"
						+ "，起始日期应为顺序递增" + "请检查");
			}
			document.setValue(toDate, metaTable.getBookmark(i - 1),
					ERPDateUtil.dateLongAdd("d", -1, currentRowFromDate));
		}
	}

	/**
	 * 卡片状态重置
	 * 
	 * @param cardOID
	 * @throws Throwable
	 */
	public void reverseCardStatus(Long cardOID) throws Throwable {
		// Sets the card status to 1 and saves it under the AM_AssetsCard form key.
		EAM_AssetsCard assetsCard = EAM_AssetsCard.load(this.getMidContext(), cardOID);
		assetsCard.setAssetsCardStatus(1);
		this.save(assetsCard, "AM_AssetsCard");
	}

	/**
	 * 检查资本化日期
	 */
	public boolean checkCapitalizationDate(Long companyCodeID, Long capitalizationDate) throws Throwable {
		if (capitalizationDate <= 0) {
			return false;
		}
		EAM_Initialize eam_Initialize = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		if (eam_Initialize != null) {
			Long initDate = eam_Initialize.getInitDate();
			if (initDate < capitalizationDate) {
				return false;
			} else {
				return true;
			}
		}
		throw new Exception("该公司代码资产模块尚未启用");
	}

	/**
	 * 检查开始年月和截止年月
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkCostShareYearMonth() throws Throwable {
		RichDocument document = this.getMidContext().getRichDocument();
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		String fromYearMonth = "FromYearMonth";
		String fromYearMonthTableKey = idLookup.getTableKeyByFieldKey(fromYearMonth);
		DataTable metaTable = document.getDataTable(fromYearMonthTableKey);
		if (metaTable != null && metaTable.size() > 0) {
			for (int i = 0; i < metaTable.size(); i++) {
				if (TypeConvertor.toInteger(document.getValue("FromYearMonth", metaTable.getBookmark(i)))
						.intValue() > TypeConvertor
								.toInteger(document.getValue("ToYearMonth", metaTable.getBookmark(i))).intValue()) {
					throw new Exception("成本分摊中截止年月不可小于开始年月");
				}
			}
		}
	}

	/**
	 * 检查过账日期和资产价值日期为同一会计年度
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkPostingDateAssetValueDateInSameYear(Long companyCodeID, Long postingDate, Long assetValueDate)
			throws Throwable {
		EAM_Initialize iniobj = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		BK_CompanyCode companyCodeObj = BK_CompanyCode.loader(this.getMidContext()).OID(companyCodeID).loadNotNull();
		if (iniobj == null) {
			throw new Exception("公司代码" + companyCodeObj.getCode() + "没有启用资产功能");
		}
		Long periodTypeID = companyCodeObj.getPeriodTypeID();
		PeriodFormula pf = new PeriodFormula(this);
		int assetValueDateYear = pf.getYearByDate(periodTypeID, assetValueDate);
		// The empty branch is the pass case; only a year outside [CurrentYear, OpenYear] throws.
		if (iniobj.getCurrentYear() <= assetValueDateYear && iniobj.getOpenYear() >= assetValueDateYear) {

		} else {
			throw new Exception("资产价值日应该在开启的年度内");
		}

		// When both dates are equal the second fiscal-year lookup is skipped, since the year is
		// already known to match.
		if (postingDate.equals(assetValueDate)) {
			return;
		} else {
			int postingDateYear = pf.getYearByDate(periodTypeID, postingDate);
			if (postingDateYear != assetValueDateYear) {
				throw new Exception("资产价值日与记账日期必须属于同一会计年度");
			}
		}
	}

	/**
	 * Returns the main number of the card with the given id; the card must exist.
	 */
	public String getSubAssetsCardNo(Long cardID) throws Throwable {
		EAM_AssetsCard card = EAM_AssetsCard.load(this.getMidContext(), cardID);
		return card.getAssetsNo();
	}

	/*
	 * 获取当前资产主号下的次数字号
	 * 
	 */
	public int getSonAssetsCardSecondaryNumber(Long cardID) throws Throwable {
		int secondaryNumber = 1;
		EAM_AssetsCard card = EAM_AssetsCard.load(this.getMidContext(), cardID);
		EAM_AssetsCard assetsCard = EAM_AssetsCard.loader(getMidContext()).AssetsNo(card.getAssetsNo())
				.orderBy("SecondaryNumber").desc().loadFirst();
		secondaryNumber = assetsCard.getSecondaryNumber() + 1;
		return secondaryNumber;
	}

	/*
	 * 获取资本化日期
	 */
	public Long getCapitalizationDate(Long assetsCardOID) throws Throwable {
		if (assetsCardOID > 0L) {
			EAM_AssetsCard eam_AssetsCard = EAM_AssetsCard.load(this.getMidContext(), assetsCardOID);
			return eam_AssetsCard.getCapitalizationDate();
		}
		return 0L;
	}

	/*
	 * 根据折旧范围和资产分类获取使用年限
	 */
	public BigDecimal getUseLife(Long depreciationAreaID, Long assetsClassID, Long companyCodeID) throws Throwable {
		BigDecimal retVal = BigDecimal.ZERO;
		Long depreciationChartID = getDepreciationChartIDByCompanyCodeID(companyCodeID);
		EAM_AssetsClassDepInfo eam_AssetsClassDepInfo = EAM_AssetsClassDepInfo.loader(this.getMidContext())
				.DepreciationAreaID(depreciationAreaID).AssetsClassID(assetsClassID)
				.DepreciationChartID(depreciationChartID).load();
		if (eam_AssetsClassDepInfo != null) {
			retVal = new BigDecimal(eam_AssetsClassDepInfo.getUseLifeYears())
					.add(new BigDecimal(eam_AssetsClassDepInfo.getUseLifeMonths()).divide(new BigDecimal(12), 2,
							BigDecimal.ROUND_HALF_UP));
		}
		return retVal;
	}

	/**
	 * Remaining life in periods: total = years × periods per year + months, used = periods from
	 * the capitalization period to the result-date period inclusive, less shutdown periods,
	 * floored at 0. For example, with 12 periods, a 5-year life (60), capitalization in period 3
	 * of 2022 and a result date in period 2 of 2024 with no shutdowns, used = 2×12 + 2 − 3 + 1 =
	 * 24 and 36 is returned.
	 */
	public int getRemainLife(Long assetsCardOID, Long companyCodeID, Long capitalizationDate, int usefulLifeYears,
			int usefulLifeMonths, Long resultDate) throws Throwable {
		// 如果使用期间都为0，则返回0
		if (usefulLifeYears == 0 && usefulLifeMonths == 0) {
			return 0;
		}

		int shutDownmonths = 0;
		PeriodFormula pf = new PeriodFormula(this);

		// 返回公司代码下的期间类型
		BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		Long periodTypeID = bk_CompanyCode.getPeriodTypeID();

		// 返回当期期间类型下的一年期间数
		BK_PeriodType bk_PeriodType = BK_PeriodType.loader(this.getMidContext()).OID(periodTypeID).loadNotNull();
		int periodCount = bk_PeriodType.getPeriodCount();

		// resultDate
		int currentYear = pf.getYearByDate(periodTypeID, resultDate);
		int currentPeriod = pf.getPeriodByDate(periodTypeID, resultDate);

		// 资本化年度与期间
		int capYear = pf.getYearByDate(periodTypeID, capitalizationDate);
		int capPeriod = pf.getPeriodByDate(periodTypeID, capitalizationDate);

		// 使用年限换算期间
		int yearPeriods = usefulLifeYears * periodCount;

		// usefulLifeMonths is added as periods, so it counts as months only when the period type
		// has 12 periods per year.
		int totalPeriod = yearPeriods + usefulLifeMonths;

		// 如果capitalizationDate <= 0 or resultDate < capitalizationDate 剩余使用年限直接为使用期间总数
		if (capitalizationDate <= 0 || resultDate < capitalizationDate) {
			return totalPeriod;
		} else {
			// 此处应考虑暂停使用期间的计入
			// 1.暂停使用时间在使用期间内，即过程中暂停
			// 2.暂停使用在未来，暂停期间只取暂停时间轴与折旧期间时间轴的重合部分
			List<EAM_AssetsCard_RelateTime> eAM_AssetsCard_RelateTimeList = EAM_AssetsCard_RelateTime
					.loader(this.getMidContext()).SOID(assetsCardOID).loadList();

			if (eAM_AssetsCard_RelateTimeList != null && eAM_AssetsCard_RelateTimeList.size() > 0) {
				for (EAM_AssetsCard_RelateTime relateTime : eAM_AssetsCard_RelateTimeList) {
					// Only rows flagged as shutdown reduce the used periods; other time rows are
					// ignored.
					if (relateTime.getIsAssetsShutDown() == 1) {
						// A shutdown starting at the sentinel value 19000101 or before
						// capitalization is counted from the capitalization date, so time before
						// capitalization is never subtracted.
						if (relateTime.getFromDate().longValue() == 19000101
								|| relateTime.getFromDate() < capitalizationDate) {// 暂停开始时间不在折旧时间轴内
							shutDownmonths += calcPeriodsBetween(capitalizationDate, relateTime.getToDate(), periodCount,
									periodTypeID, currentYear, currentPeriod);

						} else {// 暂停开始时间在折旧时间轴内
							shutDownmonths += calcPeriodsBetween(relateTime.getFromDate(), relateTime.getToDate(),
									periodCount, periodTypeID, currentYear, currentPeriod);
						}
					}
				}
			}

			// 已使用期间
			int usedPeriods = (currentYear - capYear) * periodCount + currentPeriod - capPeriod - shutDownmonths + 1;

			// 已使用期间不小于使用期间总数则返回0，否则返回 totalPeriod - usedPeriods
			if (usedPeriods >= totalPeriod) {
				return 0;
			}

			return totalPeriod - usedPeriods;
		}
	}

	/*
	 * 计算暂停期间截至当前期间已经过的期间数
	 */
	private int calcPeriodsBetween(Long beginDate, Long endDate, int periodContarry, Long periodTypeID, int curYear,
			int curPeriod) throws Throwable {
		int retMonths = 0;
		PeriodFormula formula = new PeriodFormula(this);
		int subBeginYear = formula.getYearByDate(periodTypeID, beginDate);
		int subBeginPeriod = formula.getPeriodByDate(periodTypeID, beginDate);

		int subBeginPeriods = subBeginYear * 100 + subBeginPeriod;

		int subEndYear = formula.getYearByDate(periodTypeID, endDate);
		int subEndPeriod = formula.getPeriodByDate(periodTypeID, endDate);

		int subEndPeriods = subEndYear * 100 + subEndPeriod;
		int currentPeriods = curYear * 100 + curPeriod;

		if (currentPeriods > subEndPeriods) {
			retMonths = (subEndYear - subBeginYear) * periodContarry + subEndPeriod - subBeginPeriod + 1;
		} else if (currentPeriods <= subEndPeriods && currentPeriods >= subBeginPeriods) {
			retMonths = (curYear - subBeginYear) * periodContarry + curPeriod - subBeginPeriod;
		}
		return retMonths;
	}

	/*
	 * 获取自制成本科目
	 */

	public Long getProductionCost(Long assetCardCompanyCodeID, Long assetClassID, Long depreciationAreaID,
			Long AFABE) throws Throwable {

		// Resolves the account through asset transaction account determination with the fixed key
		// "YACQ" for the company code, class and area; AFABE does not reach the call, which passes
		// 0L instead.
		Long accountID = AccountDeterminateProcess.getAccountID_AssetTrans(this, assetCardCompanyCodeID,
				"YACQ", assetClassID, depreciationAreaID, 0L);

		return accountID;
	}

	/*
	 * 获取折旧科目
	 */
	public Long getDepreAccount(Long assetCardCompanyCodeID, Long assetClassID, Long depreciationAreaID, Long AFABE)
			throws Throwable {

		// Same lookup as getProductionCost but with the key "YDPO"; AFABE is again not passed on.
		Long accountID = AccountDeterminateProcess.getAccountID_AssetTrans(this, assetCardCompanyCodeID,
				"YDPO", assetClassID, depreciationAreaID, 0L);

		return accountID;
	}

	/*
	 * 根据字段获取字典项标识
	 */
	public String getFieldItemKey(String dicKey) throws Throwable {
		if (dicKey.equalsIgnoreCase("CostCenterId")) {
			return "CostCenter";
		} else if (dicKey.equalsIgnoreCase("EconomicUse")) {
			return "AM_EconomicUse";
		} else if (dicKey.equalsIgnoreCase("UseState")) {
			return "AM_UseState";
		}
		return "CostCenter";
	}

	/**
	 * 筛选资产卡片，并写入界面
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void siftCard() throws Throwable {
		RichDocument document = this.getMidContext().getRichDocument();
		AM_AssetsCardBatchChange batchChange = AM_AssetsCardBatchChange.parseDocument(document);
		Long companyCodeID = batchChange.getCompanyCodeID();
		SqlString sqlAppend = new SqlString();
		// Values are bound through appendPara as parameters, not pasted into the SQL text.
		sqlAppend.append("select SOID from EAM_AssetsCard where CompanyCodeID=");
		sqlAppend.appendPara(companyCodeID);
		Long assetsClassID = batchChange.getAssetsClassID();
		Long economicUseID = batchChange.getEconomicUseID();
		Long useStateID = batchChange.getUseStateID();
		// The filters form an else-if chain: the asset class wins over economic use, which wins
		// over use state. With both a class and a use state given, only the class filters.
		if (assetsClassID > 0L) {
			sqlAppend.append(" and AssetsClassID=");
			sqlAppend.appendPara(assetsClassID);
		} else if (economicUseID > 0L) {
			sqlAppend.append(" and EconomicUseID=");
			sqlAppend.appendPara(economicUseID);
		} else if (useStateID > 0L) {
			sqlAppend.append(" and UseStateID=");
			sqlAppend.appendPara(useStateID);
		}
		DataTable resultSet = this.getMidContext().getResultSet(sqlAppend);
		resultSet.beforeFirst();
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		String grid0 = idLookup.getTableKeyByGridKey("grid0");
		while (resultSet.next()) {
			Long assetsCardID = resultSet.getLong("SOID");
			int appendDetail = document.appendDetail(grid0);
			document.setValue("AssetsCardID", document.getDataTable(grid0).getBookmark(appendDetail), assetsCardID);
		}
	}

	/**
	 * 添加卡片ID
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void addCardIDtoInventeryList(String cardIDStr) throws Throwable {
		String[] cardIDSplit = cardIDStr.split(",");
		if (cardIDSplit.length == 0) {
			return;
		}
		RichDocument document = this.getMidContext().getParentDocument();
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		String grid0 = idLookup.getTableKeyByGridKey("grid0");
		for (int i = 0; i < cardIDSplit.length; i++) {
			int cardID = TypeConvertor.toInteger(cardIDSplit[i]);
			int appendDetail = document.appendDetail(grid0);
			document.setValue("AssetCardID", document.getDataTable(grid0).getBookmark(appendDetail),
					cardID);
		}
	}

	/**
	 * 刷新字典Cache
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void refreshDicCache() throws Throwable {
		RichDocument doc = this.getDocument();
		this._context.getDictCache().refreshItem("AM_AssetsCard__Dic", doc.getID());
		JSONObject recieveData = new JSONObject();
		recieveData.put("itemKey", "AM_AssetsCard__Dic");
		this.getDocument().appendUICommand(new UICommand("RemoveCache", recieveData));
	}

	/**
	 * 创建时添加设备同步明细
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void setEquipmentSyncDtlWhenCreate(Long assetsClassID) throws Throwable {
		RichDocument richDocument = this.getDocument();
		EAM_SpecCond4SyncAssetAndEqui eSSAAE = EAM_SpecCond4SyncAssetAndEqui.loader(_context)
				.AssetsClassID(assetsClassID).CreateEquipment(1).load();
		if (eSSAAE != null) {
			int appendDetail = richDocument.appendDetail("EAM_AssetsCard_IntegraWithEqui");
			int bookmark = richDocument.getDataTable("EAM_AssetsCard_IntegraWithEqui")
					.getBookmark(appendDetail);
			richDocument.setValueNoChanged("IsSync", bookmark, 1);
			richDocument.setValueNoChanged("EquiCategoryID", bookmark, eSSAAE.getEquipCategoryID());
			richDocument.setValueNoChanged("TechnicalObjectTypeID", bookmark, eSSAAE.getTechObjectTypeID());
		}
	}

	/**
	 * True exactly when the class has a sync rule with CreateEquipment = 1, the same test
	 * setEquipmentSyncDtlWhenCreate uses.
	 */
	public boolean getCreateEquipment(Long assetsClassID) throws Throwable {
		EAM_SpecCond4SyncAssetAndEqui eSSAAE = EAM_SpecCond4SyncAssetAndEqui.loader(_context)
				.AssetsClassID(assetsClassID).CreateEquipment(1).load();
		return eSSAAE != null;
	}

	/**
	 * 创建时设置所有新增设备同步明细
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void setAllEquipmentSyncDtlWhenCreate(Long assetsClassID) throws Throwable {
		RichDocument richDocument = this.getDocument();
		DataTable dt = richDocument.getDataTable("EAM_AssetsCard_IntegraWithEqui");
		EAM_SpecCond4SyncAssetAndEqui eSSAAE = EAM_SpecCond4SyncAssetAndEqui.loader(_context)
				.AssetsClassID(assetsClassID).CreateEquipment(1).load();
		if (eSSAAE == null) {
			richDocument.setHeadFieldValue("Assist_Grid3_Enable_0", false);
		} else {
			boolean markedDirty = false;
			for (int i = 0; i < dt.size(); i++) {
				int bookmark = dt.getBookmark(i);
				// The empty branch leaves rows already flagged IsNotNew (set on save by
				// setEquipmentSyncDtlWhenSave) as they are.
				if (TypeConvertor.toInteger(richDocument.getValue("IsNotNew", bookmark)) == 1) {
				} else {
					richDocument.setValue("IsSync", bookmark, 1);
					richDocument.setValue("EquiCategoryID", bookmark, eSSAAE.getEquipCategoryID());
					richDocument.setValue("TechnicalObjectTypeID", bookmark, eSSAAE.getTechObjectTypeID());
					// The dirty flag is added at most once per call, on the first row changed.
					if (!markedDirty) {
						richDocument.addDirtyTableFlag("EAM_AssetsCard_IntegraWithEqui");
						markedDirty = true;
					}
				}
			}
		}
	}

	/**
	 * 新增设备同步明细行
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void addNewRow(Long number) throws Throwable {
		RichDocument richDocument = this.getDocument();
		for (int i = 0; i < number; i++) {
			richDocument.appendDetail("EAM_AssetsCard_IntegraWithEqui");
		}
	}

	/**
	 * 设置长文本
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void setAssetsLongText() throws Throwable {
		RichDocument richDocument = this.getMidContext().getRichDocument();
		AM_AssetsCard assetsCard = AM_AssetsCard.parseDocument(richDocument);
		String assetsCardNo = assetsCard.getAssetsNo();
		int antedateNo = assetsCard.getSecondaryNumber();
		String description = assetsCard.getDescription();
		StringBuilder assetsLongText = new StringBuilder();
		assetsLongText.append(assetsCardNo).append("-").append(antedateNo).append(" ").append(description);
		assetsCard.setAssetsLongText(assetsLongText.toString());
	}

	/**
	 * 设置唯一编码
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void setUniqueNumber() throws Throwable {
		// 判断是否有编码规则,如果有编码规则，则生成编码
		EGS_DocumentNumberRule eGS_DocumentNumberRule = EGS_DocumentNumberRule.loader(this.getMidContext())
				.BillKey("AM_AssetsCard").DocumentNumberFieldKey("AssetsNo").load();
		if (eGS_DocumentNumberRule != null) {
			if (eGS_DocumentNumberRule.getIsExtNum() != 1) {
				DocumentNumber documentNumber = new DocumentNumber(this.getMidContext());
				documentNumber.genDocNumber();
			}
		}
		RichDocument richDocument = this.getMidContext().getRichDocument();
		AM_AssetsCard assetsCard = AM_AssetsCard.parseDocument(richDocument);
		String assetsCardNo = assetsCard.getAssetsNo();
		// An empty number is rejected here, whether no rule applied or the user left the field
		// blank.
		if (assetsCardNo.equalsIgnoreCase("")) {
			throw new Exception("卡片编号不能为空，请输入卡片编号或检查编号规则");
		}
		int antedateNo = assetsCard.getSecondaryNumber();
		StringBuilder uniqueNumber = new StringBuilder();
		uniqueNumber.append(assetsCardNo).append("-").append(antedateNo);
		// 判断生成的唯一编码是否重复，如果重复，则提示错误
		List<EAM_AssetsCard> eav_AssetsCards = EAM_AssetsCard.loader(this.getMidContext())
				.UniqueNumber(uniqueNumber.toString()).loadList();
		// Any stored card with the same unique number blocks the save, so "A100-0" can exist only
		// once.
		if (eav_AssetsCards != null && eav_AssetsCards.size() > 0) {
			throw new Exception("卡片编号重复，请检查后重新输入");
		}
		assetsCard.setUniqueNumber(uniqueNumber.toString());
	}

	/**
	 * 当资产被引用时，不允许删除
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkCardReference() throws Throwable {
		RichDocument richDocument = this.getMidContext().getRichDocument();
		AM_AssetsCard assetsCard = AM_AssetsCard.parseDocument(richDocument);
		Long assetsCardID = assetsCard.getOID();
		List<EMM_IncomingInvoiceDtl> eMM_IncomingInvoiceDtls = EMM_IncomingInvoiceDtl.loader(this.getMidContext())
				.AssetID(assetsCardID).loadList();
		List<EMM_PR_AccountAssignDtl> eMM_PR_AccountAssignDtl = EMM_PR_AccountAssignDtl.loader(this.getMidContext())
				.AssetID(assetsCardID).loadList();
		List<EMM_PR_ServicesDtl_AssignDtl> eMM_PR_ServicesDtl_AssignDtl = EMM_PR_ServicesDtl_AssignDtl
				.loader(this.getMidContext()).AssetID(assetsCardID).loadList();
		List<EMM_PO_AccountAssignDtl> eMM_PO_AccountAssignDtl = EMM_PO_AccountAssignDtl.loader(this.getMidContext())
				.AssetID(assetsCardID).loadList();
		List<EMM_PO_ServicesDtl_AssignDtl> eMM_PO_ServicesDtl_AssignDtl = EMM_PO_ServicesDtl_AssignDtl
				.loader(this.getMidContext()).AssetID(assetsCardID).loadList();
		List<EFI_VoucherDtl> eFI_VoucherDtl = EFI_VoucherDtl.loader(this.getMidContext()).AssetID(assetsCardID)
				.loadList();
		if ((eMM_IncomingInvoiceDtls == null || eMM_IncomingInvoiceDtls.size() == 0)
				&& (eMM_PR_AccountAssignDtl == null || eMM_PR_AccountAssignDtl.size() == 0)
				&& (eMM_PR_ServicesDtl_AssignDtl == null || eMM_PR_ServicesDtl_AssignDtl.size() == 0)
				&& (eMM_PO_AccountAssignDtl == null || eMM_PO_AccountAssignDtl.size() == 0)
				&& (eMM_PO_ServicesDtl_AssignDtl == null || eMM_PO_ServicesDtl_AssignDtl.size() == 0)
				&& (eFI_VoucherDtl == null || eFI_VoucherDtl.size() == 0)) {

		} else {
			throw new Exception("卡片已被引用过，无法删除，请检查");
		}
	}

	/**
	 * 资产卡片复制
	 * 
	 * @throws Throwable
	 */
	public void assetsCardCopy(Long originalCardID, int tgtNum, int srcNumber) throws Throwable {
		AM_AssetsCard assetsCard = AM_AssetsCard.load(this.getMidContext(), originalCardID);
		for (int i = 0; i < tgtNum; i++) {
			AM_AssetsCard tgtCard = this.newBillEntity(AM_AssetsCard.class);
			tgtCard.setNotRunValueChanged();
			tgtCard.setAssetsClassID(assetsCard.getAssetsClassID());
			tgtCard.setCompanyCodeID(assetsCard.getCompanyCodeID());
			if (srcNumber == 0) {
				tgtCard.setAssetsNo(DocumentNumberUtil.getDocNumber(this.getMidContext(), tgtCard.document, "AssetsNo"));
				tgtCard.setSecondaryNumber(0);
			} else {
				tgtCard.setAssetsNo(assetsCard.getAssetsNo());
				EAM_AssetsCard assetsCard2 = EAM_AssetsCard.loader(this.getMidContext())
						.AssetsNo(assetsCard.getAssetsNo()).orderBy("SecondaryNumber").desc()
						.loadFirst();
				tgtCard.setSecondaryNumber(assetsCard2.getSecondaryNumber() + 1);
			}
			tgtCard.setBillDate(ERPDateUtil.getNowDateLong());
			tgtCard.setAssetsCardStatus(0);
			tgtCard.setCreator(this.getUserID());
			tgtCard.setCreateTime(ERPDateUtil.getNowTime());
			tgtCard.setModifier(assetsCard.getModifier());
			tgtCard.setModifyTime(ERPDateUtil.getNowTime());
			tgtCard.setCheckerID(assetsCard.getCheckerID());
			tgtCard.setCheckDate(ERPDateUtil.getNowTime());

			tgtCard.setDescription(assetsCard.getDescription());

			tgtCard.setDtlDescription(assetsCard.getDtlDescription());
			tgtCard.setAssetsMainText(assetsCard.getAssetsMainText());
			tgtCard.setSerialNumber(assetsCard.getSerialNumber());
			tgtCard.setAssetsQuantity(assetsCard.getAssetsQuantity());
			tgtCard.setIsHistoryManagement(assetsCard.getIsHistoryManagement());
			// The capitalization, deactivation and first-acquisition dates start at 0 on each
			// copy, as do the purchase fiscal year and period below, while the planned retirement
			// date is carried over.
			tgtCard.setCapitalizationDate(new Long(0));
			tgtCard.setDeactivationDate(new Long(0));
			tgtCard.setFirstAcquisitionDate(new Long(0));
			tgtCard.setPlanRetirementDate(assetsCard.getPlanRetirementDate());
			tgtCard.setEvaluationGroupID(assetsCard.getEvaluationGroupID());
			tgtCard.setInvestmentReasonID(assetsCard.getInvestmentReasonID());
			tgtCard.setEconomicUseID(assetsCard.getEconomicUseID());
			tgtCard.setUseStateID(assetsCard.getUseStateID());
			tgtCard.setVendorID(assetsCard.getVendorID());
			tgtCard.setManufacturer(assetsCard.getManufacturer());
			tgtCard.setIsNewPurchasingAssets(assetsCard.getIsNewPurchasingAssets());
			tgtCard.setIsBuyUsed(assetsCard.getIsBuyUsed());
			tgtCard.setOriginCountryID(assetsCard.getOriginCountryID());
			tgtCard.setOrginalAssets(assetsCard.getOrginalAssets());
			tgtCard.setOrginalAssetsNo(assetsCard.getOrginalAssetsNo());
			tgtCard.setOrginalValue(assetsCard.getOrginalValue());
			tgtCard.setClientID(assetsCard.getClientID());
			tgtCard.setSubjectPositioningCodeID(assetsCard.getSubjectPositioningCodeID());
			tgtCard.setBaseUnitID(assetsCard.getBaseUnitID());

			// 设置长文本
			StringBuilder assetsLongText = new StringBuilder();
			assetsLongText.append(tgtCard.getAssetsNo()).append("-").append(tgtCard.getSecondaryNumber()).append(" ")
					.append(tgtCard.getDescription());

			tgtCard.setAssetsLongText(assetsLongText.toString());
			// 设置唯一编号
			StringBuilder uniqueNumber = new StringBuilder();
			uniqueNumber.append(tgtCard.getAssetsNo()).append("-").append(tgtCard.getSecondaryNumber());
			tgtCard.setUniqueNumber(uniqueNumber.toString());
			tgtCard.setPurchaseFiscalYear(0);
			tgtCard.setPurchaseFiscalPeriod(0);

			// 复制凭证编号
			tgtCard.setDocumentNumber(assetsCard.getDocumentNumber());
			tgtCard.setAssetSuperNumberID(assetsCard.getAssetSuperNumberID());
			tgtCard.setIsAS91(assetsCard.getIsAS91());
			List<EAM_AssetsCard_Depreciation> eAM_AssetsCard_DepreciationList = EAM_AssetsCard_Depreciation
					.loader(this.getMidContext()).SOID(assetsCard.getOID()).loadList();
			if (eAM_AssetsCard_DepreciationList != null && eAM_AssetsCard_DepreciationList.size() > 0) {
				for (EAM_AssetsCard_Depreciation eAM_AssetsCard_Depreciation : eAM_AssetsCard_DepreciationList) {
					EAM_AssetsCard_Depreciation eam_AssetsCard_Depreciation = tgtCard.newEAM_AssetsCard_Depreciation();
					eam_AssetsCard_Depreciation.setUseLife(eAM_AssetsCard_Depreciation.getUseLife());
					// Each copied depreciation area keeps its key, life and period, but its
					// depreciation start date is reset to 0.
					eam_AssetsCard_Depreciation.setDepStartDate(new Long(0));
					eam_AssetsCard_Depreciation.setFiscalPeriod(eAM_AssetsCard_Depreciation.getFiscalPeriod());
					eam_AssetsCard_Depreciation.setDepreciationKeyID(eAM_AssetsCard_Depreciation.getDepreciationKeyID());
					eam_AssetsCard_Depreciation
							.setDepreciationAreaID(eAM_AssetsCard_Depreciation.getDepreciationAreaID());
				}
			}
			List<EAM_AssetsCard_RelateTime> eAM_AssetsCard_RelateTimeList = EAM_AssetsCard_RelateTime
					.loader(this.getMidContext()).SOID(assetsCard.getOID()).loadList();
			if (eAM_AssetsCard_RelateTimeList != null && eAM_AssetsCard_RelateTimeList.size() > 0) {
				for (EAM_AssetsCard_RelateTime eAM_AssetsCard_RelateTime : eAM_AssetsCard_RelateTimeList) {
					EAM_AssetsCard_RelateTime assetsCardRelateTime = tgtCard.newEAM_AssetsCard_RelateTime();
					assetsCardRelateTime.setPosition(eAM_AssetsCard_RelateTime.getPosition());
					assetsCardRelateTime.setBusinessAreaID(eAM_AssetsCard_RelateTime.getBusinessAreaID());
					assetsCardRelateTime.setPlantID(eAM_AssetsCard_RelateTime.getPlantID());
					assetsCardRelateTime.setCostCenterID(eAM_AssetsCard_RelateTime.getCostCenterID());
					assetsCardRelateTime.setRpbCostCenterID(eAM_AssetsCard_RelateTime.getRpbCostCenterID());
					assetsCardRelateTime.setFunctionalAreaID(eAM_AssetsCard_RelateTime.getFunctionalAreaID());
					assetsCardRelateTime.setFromDate(eAM_AssetsCard_RelateTime.getFromDate());
					assetsCardRelateTime.setToDate(eAM_AssetsCard_RelateTime.getToDate());
					
				}
			}
			// Each copy is saved inside the loop, so its sub-number is stored before the next copy
			// looks for the highest one.
			this.save(tgtCard);
		}
	}

	/**
	 * 批量变更保存
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void assetsCardBatchChangeSave() throws Throwable {
		RichDocument richDocument = this.getDocument();
		AM_AssetsCardBatchChange assetsCardBatchChange = AM_AssetsCardBatchChange.parseDocument(richDocument);
		Long changeDate = assetsCardBatchChange.getChangeDate();
		String changeField = assetsCardBatchChange.getChangeField();
		String txtChangedValue = assetsCardBatchChange.getTxtChangedValue();
		Long dictChangedValue = assetsCardBatchChange.getDictChangedValue();
		List<EAM_AssetsCardBatchChangeDtl> eam_AssetsCardBatchChangeDtls = assetsCardBatchChange
				.eam_assetsCardBatchChangeDtls();
		if (changeField.equalsIgnoreCase("CostCenterID")) {
			// 变更成本中心
			for (EAM_AssetsCardBatchChangeDtl eam_AssetsCardBatchChangeDtl : eam_AssetsCardBatchChangeDtls) {
				Long assetsCardID = eam_AssetsCardBatchChangeDtl.getAssetsCardID();
				// The open row is the one whose ToDate equals FIConstant.DefaultEndDate; each
				// listed card must have one.
				EAM_AssetsCard_RelateTime eam_RelateTime = EAM_AssetsCard_RelateTime.loader(this.getMidContext())
						.SOID(assetsCardID).ToDate(FIConstant.DefaultEndDate).load();
				// The old row ends the day before the change date and the new row starts on it, so
				// the ranges touch without overlapping. For example, a change on 1 July ends the
				// old row on 30 June.
				eam_RelateTime.setToDate(ERPDateUtil.dateLongAdd("d", -1, changeDate));
				this.save(eam_RelateTime, "AM_AssetsCard");

				AM_AssetsCard assetsCard = AM_AssetsCard.loader(this.getMidContext()).BillID(assetsCardID).loadNotNull();
				EAM_AssetsCard_RelateTime assetsCard_RelateTime = assetsCard.newEAM_AssetsCard_RelateTime();
				assetsCard_RelateTime.setFromDate(changeDate);
				assetsCard_RelateTime.setToDate(FIConstant.DefaultEndDate);
				// The new cost-center row gets only its dates and the new cost center from the
				// header's dictionary value; other fields of the old row are not set on it.
				assetsCard_RelateTime.setCostCenterID(dictChangedValue);
				this.save(assetsCard);
			}
		} else if (changeField.equalsIgnoreCase("Position")) {
			// 变更位置
			for (EAM_AssetsCardBatchChangeDtl eam_AssetsCardBatchChangeDtl : eam_AssetsCardBatchChangeDtls) {
				Long assetsCardID = eam_AssetsCardBatchChangeDtl.getAssetsCardID();
				EAM_AssetsCard_RelateTime eam_RelateTime = EAM_AssetsCard_RelateTime.loader(this.getMidContext())
						.SOID(assetsCardID).ToDate(FIConstant.DefaultEndDate).load();
				eam_RelateTime.setToDate(ERPDateUtil.dateLongAdd("d", -1, changeDate));
				this.save(eam_RelateTime, "AM_AssetsCard");

				AM_AssetsCard assetsCard = AM_AssetsCard.loader(this.getMidContext()).BillID(assetsCardID).loadNotNull();
				EAM_AssetsCard_RelateTime assetsCard_RelateTime = assetsCard.newEAM_AssetsCard_RelateTime();
				assetsCard_RelateTime.setFromDate(changeDate);
				assetsCard_RelateTime.setToDate(FIConstant.DefaultEndDate);
				// The position change carries the old row's cost center into the new row and sets
				// the new position text.
				assetsCard_RelateTime.setCostCenterID(eam_RelateTime.getCostCenterID());
				assetsCard_RelateTime.setPosition(txtChangedValue);
				this.save(assetsCard);
			}
		} else if (changeField.equalsIgnoreCase("EconomicUseID")) {
			// 变更经济用途
			for (EAM_AssetsCardBatchChangeDtl eam_AssetsCardBatchChangeDtl : eam_AssetsCardBatchChangeDtls) {
				Long assetsCardID = eam_AssetsCardBatchChangeDtl.getAssetsCardID();
				EAM_AssetsCard assetsCard = EAM_AssetsCard.loader(this.getMidContext()).OID(assetsCardID).load();
				assetsCard.setEconomicUseID(dictChangedValue);
				this.save(assetsCard, "AM_AssetsCard");
			}
		} else if (changeField.equalsIgnoreCase("UseStateID")) {
			// 变更使用状况
			for (EAM_AssetsCardBatchChangeDtl eam_AssetsCardBatchChangeDtl : eam_AssetsCardBatchChangeDtls) {
				Long assetsCardID = eam_AssetsCardBatchChangeDtl.getAssetsCardID();
				EAM_AssetsCard assetsCard = EAM_AssetsCard.loader(this.getMidContext()).OID(assetsCardID).load();
				assetsCard.setUseStateID(dictChangedValue);
				this.save(assetsCard, "AM_AssetsCard");
			}
		}
	}

	/**
	 * 保存到总账科目
	 * 
	 * @throws Throwable
	 */
	public void saveToAccount(Long companyCodeID, Long accountID, String reconAccountType) throws Throwable {
		EFI_Account_CpyCodeDtl eFI_Account = EFI_Account_CpyCodeDtl.loader(this.getMidContext())
				.CompanyCodeID(companyCodeID).SOID(accountID).loadNotNull();
		eFI_Account.setReconAccountType(reconAccountType);
		this.save(eFI_Account, "V_Account");
	}

	/**
	 * 同步设备到资产卡片：设备未关联资产编号则生成新卡片，已关联则按同步设置重写资产卡片
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void equipmentSyncToAssetCard() throws Throwable {
		PM_Equipment equipment = PM_Equipment.parseDocument(this.getDocument());
		Long assetsClassID = equipment.getAssetsClassID();
		Long assetID = equipment.getAssetID();
		if (assetID <= 0L) {
			// 判断是否在生成时选择了资产分类
			if (assetsClassID <= 0L) {
				// 未选择则根据对象类型与设备类别查找对应的资产分类的同步记录
				Long equipCategoryID = equipment.getEquipmentCategoryID();
				Long objectTypeID = equipment.getObjectTypeID();
				List<EAM_SpecCond4SyncAssetAndEqui> sSAAEList = EAM_SpecCond4SyncAssetAndEqui.loader(_context)
						.TechObjectTypeID(objectTypeID).EquipCategoryID(equipCategoryID).loadList();
				// The class is taken from the rule table only when exactly one rule matches the
				// equipment's object type and category; no match or several matches leave the
				// class unresolved.
				if (sSAAEList != null && sSAAEList.size() == 1) {
					// 找到该唯一的同步记录，替换分类
					assetsClassID = sSAAEList.get(0).getAssetsClassID();
				}
			}
			// 判断对应分类对应的同步数据中是否创建资产数据，若值为1
			EAM_SpecCond4SyncAssetAndEqui eSSAAE = EAM_SpecCond4SyncAssetAndEqui.loader(this.getMidContext())
					.AssetsClassID(assetsClassID).CreateAsset(1).load();
			if (eSSAAE != null) {
				AM_AssetsCard assetsCard = this.newBillEntity(AM_AssetsCard.class);
				this.syncEquipmentToCard(equipment, assetsCard, assetsClassID, false);
				// The new card's id is written back to the equipment after syncEquipmentToCard has
				// saved the card.
				equipment.setAssetID(assetsCard.getID());
			}
		} else {
			AM_AssetsCard assetsCard = AM_AssetsCard.loader(this.getMidContext()).ID(assetID).load();
			if (assetsCard != null) {
				Long oldAssetClassID = assetsCard.getAssetsClassID();
				EAM_SpecCond4SyncAssetAndEqui eSSAAE = EAM_SpecCond4SyncAssetAndEqui.loader(this.getMidContext())
						.AssetsClassID(oldAssetClassID).load();
				if (eSSAAE != null && eSSAAE.getChangeAsset() == 1) {
					this.syncEquipmentToCard(equipment, assetsCard, oldAssetClassID, true);
				}
			}
		}
	}

	/**
	 * Writes equipment data into the card. Each row of the field-mapping table copies one value
	 * from the equipment head table into the card header or a time row, depending on which table
	 * the mapped field belongs to in the AM_AssetsCard form. The class, depreciation rows, number,
	 * sync flags and long text are then set and the card is saved with directSave. A company code
	 * without a depreciation chart, or a class without depreciation info for that chart, throws
	 * before saving.
	 */
	private void syncEquipmentToCard(PM_Equipment equipment, AM_AssetsCard assetsCard, Long assetsClassID,
			boolean isModify) throws Throwable {
		List<EAM_AssiMasterFieldsOfAssetEqu> eAMAssiMasterFieldsOfAssetEversions = EAM_AssiMasterFieldsOfAssetEqu
				.loader(this.getMidContext()).loadList();
		DataTable equiMetaTable = equipment.getDataTable("EMM_SNNumberHead");
		DataTable assetMetaTable = assetsCard.getDataTable("EAM_AssetsCard");
		DataTable relateTime = assetsCard.getDataTable("EAM_AssetsCard_RelateTime");
		DataTable integraWithEquiTable = assetsCard.getDataTable("EAM_AssetsCard_IntegraWithEqui");
		Long fromDate = equipment.getValidFromDate();

		if (isModify) {
			// 找到对应的时间行，赋值
			relateTime.beforeFirst();
			while (relateTime.next()) {
				Long equipmentFrom = relateTime.getLong("FromDate");
				Long equipmentTo = relateTime.getLong("ToDate");
				if (fromDate >= equipmentFrom && fromDate <= equipmentTo) {
					break;
				}
			}
		} else {
			// 如果是新建，则生成一条新的时间明细行
			relateTime.insert();
			relateTime.setLong("FromDate", 19900101L);
			relateTime.setLong("ToDate", FIConstant.DefaultEndDate);
		}
		if (eAMAssiMasterFieldsOfAssetEversions != null && eAMAssiMasterFieldsOfAssetEversions.size() > 0) {
			for (EAM_AssiMasterFieldsOfAssetEqu eAMAssiMasterFieldsOfAssetEversion : eAMAssiMasterFieldsOfAssetEversions) {
				String equipmentFiled = eAMAssiMasterFieldsOfAssetEversion.getEquipmentFieldName();
				String assetFieldKey = eAMAssiMasterFieldsOfAssetEversion.getAssetFieldName();
				Object value = equiMetaTable.getObject(equipmentFiled);
				IDLookup idLookup = IDLookup
						.getIDLookup(MetaFactory.getGlobalInstance().getMetaForm("AM_AssetsCard"));
				String columnKey = idLookup.getColumnKeyByFieldKey(assetFieldKey);
				String tableKey = idLookup.getTableKeyByFieldKey(assetFieldKey);
				if (!StringUtil.isBlankOrStrNull(columnKey) && !StringUtil.isBlankOrStrNull(tableKey)) {
					if (tableKey.equalsIgnoreCase("EAM_AssetsCard")) {
						assetMetaTable.setObject(columnKey, value);
					} else if (tableKey.equalsIgnoreCase("EAM_AssetsCard_RelateTime")) {
						relateTime.setObject(columnKey, value);
					}
				}
			}
		}
		// The class is set after the mapped fields, so a mapping cannot override it.
		assetMetaTable.setLong("AssetsClassID", assetsClassID);
		// The company code is read only after mapping, so for a new card it has to come from a
		// mapped equipment field.
		Long companyCodeID = assetMetaTable.getLong("CompanyCodeID");
		EAM_AsgDepChartToCompanyCode assetsChartComp = EAM_AsgDepChartToCompanyCode.loader(this.getMidContext())
				.CompanyCodeID(companyCodeID).load();
		Long chartID = Long.valueOf(0L);
		if (assetsChartComp != null) {
			chartID = assetsChartComp.getDepreciationChartID();
			List<EAM_AssetsClassDepInfo> eAMAssetsClassDepInfoList = EAM_AssetsClassDepInfo.loader(this.getMidContext())
					.AssetsClassID(assetsClassID).DepreciationChartID(chartID).loadList();
			if (eAMAssetsClassDepInfoList != null && eAMAssetsClassDepInfoList.size() > 0) {
				// Depreciation rows come from the class only when the card has none, so a modified
				// card keeps its own areas.
				if (assetsCard.eam_assetsCard_Depreciations().size() <= 0) {
					for (EAM_AssetsClassDepInfo eAMAssetsClassDepInfo : eAMAssetsClassDepInfoList) {
						EAM_AssetsCard_Depreciation assetsCard_Depreciation = assetsCard
								.newEAM_AssetsCard_Depreciation();
						assetsCard_Depreciation.setDepreciationAreaID(eAMAssetsClassDepInfo.getDepreciationAreaID());
						assetsCard_Depreciation.setDepreciationKeyID(eAMAssetsClassDepInfo.getDepreciationKeyID());
						// UseLifeYears goes into UseLife and UseLifeMonths into FiscalPeriod, the
						// same pairing used for depreciation rows elsewhere in this class.
						assetsCard_Depreciation.setUseLife(eAMAssetsClassDepInfo.getUseLifeYears());
						assetsCard_Depreciation.setFiscalPeriod(eAMAssetsClassDepInfo.getUseLifeMonths());
					}
				}
				// loadNotNull means a rule for this exact class must exist here, including the
				// case where the caller resolved the class through object type and category.
				EAM_SpecCond4SyncAssetAndEqui eSSAAE = EAM_SpecCond4SyncAssetAndEqui.loader(this.getMidContext())
						.AssetsClassID(assetsClassID).loadNotNull();
				if (!isModify) {
					String assetsNo = DocumentNumberUtil.getDocNumber(_context, assetsCard.document,
							"AssetsNo");
					assetMetaTable.setString("AssetsNo", assetsNo);
					assetMetaTable.setInt("SecondaryNumber", 0);
					assetMetaTable.setLong("ClientID", this.getClientID());
					// The card's IsSynchronization comes from the rule's ChangeEquipment, while
					// the link row's IsSync comes from ChangeAsset; the link row is marked
					// IsUnchangeable = 1.
					assetMetaTable.setInt("IsSynchronization", eSSAAE.getChangeEquipment());
					integraWithEquiTable.beforeFirst();
					integraWithEquiTable.insert();
					integraWithEquiTable.setInt("IsSync", eSSAAE.getChangeAsset());
					integraWithEquiTable.setString("EquipmentCode", equipment.getEquipmentCode());
					integraWithEquiTable.setLong("EquipmentNumber", equipment.getBillID());
					integraWithEquiTable.setLong("EquiCategoryID", equipment.getEquipmentCategoryID());
					integraWithEquiTable.setLong("TechnicalObjectTypeID", equipment.getObjectTypeID());
					integraWithEquiTable.setInt("IsUnchangeable", 1);
				}
				StringBuilder assetsLongText = new StringBuilder();

				// The long text always uses sub-number 0, on modify as well, because this path
				// only creates cards with sub-number 0.
				assetsLongText.append(assetMetaTable.getString("AssetsNo")).append("-").append(0).append(" ")
						.append(assetMetaTable.getString("Description"));

				assetMetaTable.setString("AssetsLongText", assetsLongText.toString());
				// A negative company code id is rejected before the save.
				if (assetMetaTable.getInt("CompanyCodeID").intValue() < 0) {
					throw new Exception("没有维护公司代码，所以无法生成资产卡片数据，请检查后重新输入");
				}
				this.directSave(assetsCard);
			} else {
				throw new Exception("请为资产分类" + EAM_AssetsClass.load(this.getMidContext(), assetsClassID).getCode()
						+ "设置折旧信息");
			}
		} else {
			throw new Exception("公司代码" + BK_CompanyCode.load(getMidContext(), companyCodeID).getCode()
					+ "没有分配折旧表");
		}
	}

	/**
	 * 检查同步规则设置
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkCondOfSyncAssetsAndEquipment() throws Throwable {
		AM_SpecCond4SyncAssetAndEqui AMSSAAE = AM_SpecCond4SyncAssetAndEqui.parseDocument(this.getDocument());
		Long assetsClassID = AMSSAAE.getAssetsClassID();
		EAM_SpecCond4SyncAssetAndEqui eSSAAE = EAM_SpecCond4SyncAssetAndEqui.loader(this.getMidContext())
				.AssetsClassID(assetsClassID).load();
		if (eSSAAE != null && !eSSAAE.getSOID().equals(AMSSAAE.getBillID())) {
			throw new Exception("已存在相同资产分类的同步数据，请检查后重新输入");
		}
	}

	/**
	 * 给新增的设备同步明细设置同步标识
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void setEquipmentSyncDtlWhenSave() throws Throwable {
		AM_AssetsCard assetCard = AM_AssetsCard.parseDocument(this.getDocument());
		Long assetsClassID = assetCard.getAssetsClassID();
		EAM_SpecCond4SyncAssetAndEqui eSSAAE = EAM_SpecCond4SyncAssetAndEqui.loader(this.getMidContext())
				.AssetsClassID(assetsClassID).load();
		if (eSSAAE != null) {
			List<EAM_AssetsCard_IntegraWithEqui> eAMAssetsCardIntegraWithEquiList = assetCard
					.eam_assetsCard_IntegraWithEquis();
			if (eAMAssetsCardIntegraWithEquiList != null && eAMAssetsCardIntegraWithEquiList.size() > 0) {
				for (EAM_AssetsCard_IntegraWithEqui eam_IntegraWithEqui : eAMAssetsCardIntegraWithEquiList) {
					if (eam_IntegraWithEqui.getIsNotNew() == 1) {
					} else {
						eam_IntegraWithEqui.setIsSync(eSSAAE.getChangeEquipment());
						eam_IntegraWithEqui.setIsNotNew(1);
					}
				}
			}
		}
	}

	/**
	 * 处理折旧范围数据
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void dealDepreciationData() throws Throwable {
		AM_AssetsCard assetCard = AM_AssetsCard.parseDocument(this.getDocument());
		Long companyCodeID = assetCard.getCompanyCodeID();
		EAM_Initialize eAMInitialize = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		if (eAMInitialize == null) {
			throw new Exception("该公司对应得资产模块尚未启用，请设置该公司对应得资产初始化日期");
		}
		int currentYear = eAMInitialize.getCurrentYear();
		List<EAM_AssetsCard_ParentDep> parentDeps = assetCard.eam_assetsCard_ParentDeps();
		List<EAM_AssetsCard_Depreciation> depreciations = assetCard.eam_assetsCard_Depreciations();
		List<EAM_AssetsCard_ExpiredTime> expiredTimes = assetCard.eam_assetsCard_ExpiredTimes();
		for (EAM_AssetsCard_ParentDep parentDep : parentDeps) {
			Long depreciationAreaID = parentDep.getDepreciationAreaID();
			// A card with no depreciation rows at all gets a new row for each parent row; on a
			// card that already has rows, a parent area with no matching row throws in
			// findOrCreateDepreciation.
			EAM_AssetsCard_Depreciation depreciation = this.findOrCreateDepreciation(assetCard, depreciations,
					depreciationAreaID);
			depreciation.setSequence(parentDep.getSequence());
			depreciation.setDepreciationAreaID(depreciationAreaID);
			depreciation.setDepreciationKeyID(parentDep.getDepreciationKeyID());
			depreciation.setUseLife(parentDep.getUseLife());
			depreciation.setFiscalPeriod(parentDep.getFiscalPeriod());
			depreciation.setDepStartDate(parentDep.getDepStartDate());
			int usedYearAtYearStart = parentDep.getExpUseYearAtYearStart();
			int usedPeriodAtYearStart = parentDep.getExpUsePeriodYearAtYearStart();
			// With both elapsed values at zero, no expired-time row is created or changed for the
			// area.
			if (usedYearAtYearStart > 0 || usedPeriodAtYearStart > 0) {
				EAM_AssetsCard_ExpiredTime expiredTime = this.findOrCreateExpiredTime(assetCard, expiredTimes,
						depreciationAreaID, currentYear);
				expiredTime.setDepreciationAreaID(depreciationAreaID);
				expiredTime.setCurrentYear(currentYear);
				expiredTime.setExpUseYearAtYearStart(usedYearAtYearStart);
				expiredTime.setExpUsePeriodYearAtYearStart(usedPeriodAtYearStart);
				// The year-change record is keyed by the depreciation row's SOID, the area and the
				// current year. When found, it is saved immediately under AM_YearChange,
				// separately from the card's own save.
				EAM_YearChange yearChange = EAM_YearChange.loader(this.getMidContext())
						.AssetsCardID(depreciation.getSOID()).DepreciationAreaID(depreciationAreaID)
						.FiscalYear(currentYear).load();
				if (yearChange != null) {
					yearChange.setExpUseYearAtYearStart(usedYearAtYearStart);
					yearChange.setExpUsePeriodYearAtYearStart(usedPeriodAtYearStart);
					this.save(yearChange, "AM_YearChange");
				}

			}
		}
	}

	/**
	 * Returns the expired-time row for the area and year, or a new row when the list is empty or
	 * nothing matches; with several matches, the first in list order is used.
	 */
	private EAM_AssetsCard_ExpiredTime findOrCreateExpiredTime(AM_AssetsCard assetCard,
			List<EAM_AssetsCard_ExpiredTime> expiredTimes, Long depreciationAreaID, int currentYear) throws Throwable {
		if (CollectionUtils.isEmpty(expiredTimes)) {
			return assetCard.newEAM_AssetsCard_ExpiredTime();
		}
		Map<String, Object> fields = EntityUtil.toMap(new Object[] { "DepreciationAreaID", depreciationAreaID,
				"CurrentYear", currentYear });
		List<EAM_AssetsCard_ExpiredTime> expiredTimeList = EntityUtil.filter(expiredTimes, fields);
		if (CollectionUtils.isEmpty(expiredTimeList)) {
			return assetCard.newEAM_AssetsCard_ExpiredTime();
		} else {
			return expiredTimeList.get(0);
		}
	}

	/**
	 * An empty list yields a new row, but a non-empty list with no row for the area throws, so new
	 * areas are accepted only on a card without any depreciation rows.
	 */
	private EAM_AssetsCard_Depreciation findOrCreateDepreciation(AM_AssetsCard assetCard,
			List<EAM_AssetsCard_Depreciation> depreciations, Long depreciationAreaID) throws Throwable {
		if (CollectionUtils.isEmpty(depreciations)) {
			return assetCard.newEAM_AssetsCard_Depreciation();
		}
		Map<String, Object> fields = EntityUtil.toMap(new Object[] { "DepreciationAreaID", depreciationAreaID });
		List<EAM_AssetsCard_Depreciation> depreciationList = EntityUtil.filter(depreciations, fields);
		if (CollectionUtils.isEmpty(depreciationList)) {
			throw new Exception("资产卡片折旧范围数据不全");
		} else {
			return depreciationList.get(0);
		}
	}

	/**
	 * 处理子折旧范围数据(起始日期须升序排列且不可重复，折旧参数相同的相邻行合并)
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void dealSubDepreciationData() throws Throwable {
		AM_AssetsCard assetCard = AM_AssetsCard.parseDocument(this.getDocument());
		List<EAM_AssetsCard_Depreciation> depreciations = assetCard.eam_assetsCard_Depreciations();
		if (CollectionUtils.isEmpty(depreciations)) {
			throw new Exception("请输入折旧范围");
		}
		List<EAM_AssetsCard_SubDep> subDeps = assetCard.eam_assetsCard_SubDeps();
		int cardStatus = assetCard.getAssetsCardStatus();
		List<EAM_AssetsCard_SubDep> deleteList = new ArrayList<EAM_AssetsCard_SubDep>();
		for (EAM_AssetsCard_Depreciation depreciation : depreciations) {
			Long depStartDate = depreciation.getDepStartDate();
			// Only a card in status 0 may leave the depreciation start date empty.
			if (cardStatus != 0 && depStartDate <= 0L) {
				throw new Exception("非初始化状态的资产卡片其折旧计算开始日期不能为空");
			}
			// With no sub rows at all there is nothing to order or merge for this area.
			if (CollectionUtils.isEmpty(subDeps)) {
				continue;
			}
			// 按范围分组
			Long depreciationAreaID = depreciation.getDepreciationAreaID();
			Map<String, Object> fields = EntityUtil.toMap(new Object[] { "DepreciationAreaID", depreciationAreaID });
			List<EAM_AssetsCard_SubDep> subDepList = EntityUtil.filter(subDeps, fields);
			if (CollectionUtils.isEmpty(subDepList)) {
				continue;
			}
			List<Long> starteDateList = new ArrayList<Long>();
			String percousKeyWord = "";
			int subDepSize = subDepList.size();
			for (int i = 0; i < subDepSize; i++) {
				EAM_AssetsCard_SubDep subDep = subDepList.get(i);
				subDep.setDepStartDate(depStartDate);
				Long starteDate = subDep.getStarteDate();
				// 开始日期不能重复
				if (starteDateList.contains(starteDate)) {
					EAM_DepreciationArea depArea = EAM_DepreciationArea.load(this.getMidContext(), depreciationAreaID);
					throw new Exception(
							"折旧范围:" + depArea.getCode() + " " + depArea.getName() + "第" + (i + 1) + "行中开始日期：" + starteDate + "重复");
				}

				// 起始日期必须升序排列
				if (i > 0 && starteDateList.get(i - 1) > starteDate) {
					EAM_DepreciationArea depArea = EAM_DepreciationArea.load(this.getMidContext(), depreciationAreaID);
					throw new Exception("折旧范围:" + depArea.getCode() + " " + depArea.getName() + "第" + (i + 1) + "行中开始日期："
							+ starteDate + "小于第" + i + "行中开始日期：" + starteDateList.get(i - 1) + " 请检查后重新输入");
				}
				starteDateList.add(starteDate);
				Long depreciationKeyID = subDep.getDepreciationKeyID();
				int useLife = subDep.getUseLife();
				int fiscalPeriod = subDep.getFiscalPeriod();
				BigDecimal cutOffValue = subDep.getCutOffValue();
				BigDecimal cutOffRate = subDep.getCutOffRate();
				StringBuffer currentKeyWordBuffer = new StringBuffer();
				// The parameters are joined with comma terminators so neighbours cannot blur
				// together: key 1 with life 11 gives "1,11,…" and key 11 with life 1 gives
				// "11,1,…". BigDecimal text keeps its scale, so a cut-off of 5.0 and one of 5.00
				// do not merge.
				currentKeyWordBuffer.append(depreciationKeyID).append(",").append(useLife).append(",")
						.append(fiscalPeriod).append(",").append(cutOffValue).append(",").append(cutOffRate).append(",");
				// 合并折旧参数相同的行
				if (percousKeyWord.equals(currentKeyWordBuffer.toString())) {
					// 最后一行被合并时，上一行的结束日期改为缺省结束日期减一天
					if (subDepSize == i + 1) {
						depreciation.setDepreciationKeyID(subDep.getDepreciationKeyID());
						depreciation.setUseLife(subDep.getUseLife());
						depreciation.setFiscalPeriod(subDep.getFiscalPeriod());
						EAM_AssetsCard_SubDep preSubDep = subDepList.get(i - 1);
						preSubDep.setEndDate(ERPDateUtil.dateLongAdd("d", -1, FIConstant.DefaultEndDate));
					}
					// Merged rows are only collected here and deleted after all areas are done, so
					// the lists and indexes used above are not shifted mid-loop.
					deleteList.add(subDep);
				} else {
					// A kept row closes the previous row the day before its own start. For
					// example, rows starting 1 January and 1 July make the first end on 30 June.
					if (i > 0) {
						if (subDepSize == i + 1) {
							depreciation.setDepreciationKeyID(subDep.getDepreciationKeyID());
							depreciation.setUseLife(subDep.getUseLife());
							depreciation.setFiscalPeriod(subDep.getFiscalPeriod());
						}
						EAM_AssetsCard_SubDep preSubDep = subDepList.get(i - 1);
						preSubDep.setEndDate(ERPDateUtil.dateLongAdd("d", -1, starteDate));
					}
					// The key is updated only for kept rows, so each row of a run of identical
					// rows is compared against the first row of the run.
					percousKeyWord = currentKeyWordBuffer.toString();
				}
			}
		}
		for (EAM_AssetsCard_SubDep subDep : deleteList) {
			assetCard.deleteEAM_AssetsCard_SubDep(subDep);
		}
	}

	/**
	 * 处理明细数据
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkAnddealRelateTime() throws Throwable {
		AM_AssetsCard assetCard = AM_AssetsCard.parseDocument(this.getDocument());
		List<EAM_AssetsCard_RelateTime> relateTimes = assetCard.eam_assetsCard_RelateTimes();
		if (CollectionUtils.isEmpty(relateTimes)) {
			/** 如果卡片是从设备主数据新增添加的，则允许不录入资产卡片时间明细 **/
			DefaultContext parentContext = this.getMidContext().getParentContext();
			if (parentContext != null) {
				RichDocument parentDoc = (RichDocument) parentContext.getDocument();
				if (parentDoc != null && "PM_Equipment".equals(parentDoc.getMetaForm().getMainFormKey())) {
					return;
				}
			}
			throw new Exception("请添加资产卡片时间明细");
		}
		Long companyCodeID = assetCard.getCompanyCodeID();
		String currentKeyWord = "";
		List<EAM_AssetsCard_RelateTime> deleteList = new ArrayList<EAM_AssetsCard_RelateTime>();
		for (EAM_AssetsCard_RelateTime relateTime : relateTimes) {
			String timeKeyWord = this.buildRelateTimeKey(relateTime);
			// 重复关键词的行
			if (timeKeyWord.equals(currentKeyWord)) {
				deleteList.add(relateTime);
			}
			currentKeyWord = timeKeyWord;
			Long businessArea = relateTime.getBusinessAreaID();
			Long costCenter = relateTime.getCostCenterID();
			Long businessAreaFrmCostCenter = 0L;
			if (costCenter > 0L) {
				BK_CostCenter bK_CostCenter = BK_CostCenter.load(this.getMidContext(), costCenter);
				InitializeAndDeprePeriodFormula IaDbFormula = new InitializeAndDeprePeriodFormula(this.getMidContext());
				Long midiDate = IaDbFormula.getCompanyCodeDepreDate(companyCodeID);
				Long starteDate = bK_CostCenter.getFromValidDate();
				Long endDate = bK_CostCenter.getToValidDate();
				// The cost center's validity range must include the company code's depreciation
				// date from InitializeAndDeprePeriodFormula, not the row's own dates.
				if (starteDate.compareTo(midiDate) > 0 || midiDate.compareTo(endDate) > 0) {
					throw new Exception("资产卡片时间明细中成本中心不在有效期范围之内");
				}
				// Each later source overwrites the earlier result, so with a cost center, an
				// internal order and a WBS element all set, the WBS element's business area is the
				// one filled in.
				businessAreaFrmCostCenter = resolveBusinessAreaID("CostCenterID", costCenter, businessArea, relateTime);
			}
			if (relateTime.getCostOrderID() > 0L) {
				businessAreaFrmCostCenter = resolveBusinessAreaID("CostOrderID", relateTime.getCostOrderID(),
						businessArea, relateTime);
			}
			if (relateTime.getWBSElementID() > 0L) {
				businessAreaFrmCostCenter = resolveBusinessAreaID("WBSElementID", relateTime.getWBSElementID(),
						businessArea, relateTime);
			}
			// The row's business area is filled only when empty; when it is already set,
			// resolveBusinessAreaID has already thrown on any mismatch.
			if (businessArea <= 0 && businessAreaFrmCostCenter > 0) {
				relateTime.setBusinessAreaID(businessAreaFrmCostCenter);
			}
		}
		for (EAM_AssetsCard_RelateTime relateTime : deleteList) {
			assetCard.deleteEAM_AssetsCard_RelateTime(relateTime);
		}
		// 如果只有一条数据，日期设置为缺省的开始日期与结束日期
		List<EAM_AssetsCard_RelateTime> relateTimeAfterDelete = assetCard.eam_assetsCard_RelateTimes();
		// With one row left, it spans the default start and end dates whatever the user entered.
		if (relateTimeAfterDelete.size() == 1) {
			EAM_AssetsCard_RelateTime relateTime = relateTimeAfterDelete.get(0);
			relateTime.setFromDate(FIConstant.DefaultStarteDate);
			relateTime.setToDate(FIConstant.DefaultEndDate);
		}
	}

	/**
	 * 构建时间明细关键键
	 * 
	 * @param relateTime
	 * @return
	 * @throws Throwable
	 */
	private String buildRelateTimeKey(EAM_AssetsCard_RelateTime relateTime) throws Throwable {
		StringBuffer timeKeyBuffer = new StringBuffer();
		timeKeyBuffer.append(relateTime.getBusinessAreaID()).append(",").append(relateTime.getCostCenterID())
				.append(",").append(relateTime.getRpbCostCenterID()).append(",").append(relateTime.getCostOrderID())
				.append(",").append(relateTime.getWBSElementID()).append(",")
				.append(relateTime.getAssetsBusinessClassID()).append(",").append(relateTime.getPlantID()).append(",")
				.append(relateTime.getPosition()).append(",").append(relateTime.getFunctionalAreaID()).append(",")
				.append(relateTime.getIsAssetsShutDown()).append(",");

		String timeKeyWord = timeKeyBuffer.toString();
		return timeKeyWord;
	}

	/**
	 * For a cost center, internal order or WBS element, returns that object's business area and
	 * throws when the row already has a different one. The value returned is 0 or negative when
	 * the object has none, and targetValue ≤ 0 simply returns the object's area for the caller to
	 * fill. The key "BusinessAreaID" re-checks all three objects on the row and returns the last
	 * result, e.g. a cost center giving 7 and a WBS element giving 0 returns 0.
	 */
	private Long resolveBusinessAreaID(String key, Long sourceValue, Long targetValue, EAM_AssetsCard_RelateTime ct)
			throws Throwable {
		Long businessAreaID = 0L;
		switch (key) {
		case "CostCenterID":
			businessAreaID = BK_CostCenter.load(getMidContext(), sourceValue).getBusinessAreaID();
			// 若成本中心中业务范围值为0，则不做处理
			if (businessAreaID <= 0L) {
				break;
			}
			// 若卡片&时间明细中的业务范围为空，则返回成本中心中的业务范围
			if (targetValue <= 0L) {
				break;
			}
			// compareTo is used because both values are Long objects.
			if (targetValue.compareTo(businessAreaID) != 0) {
				BK_BusinessArea targetBK_BusinessArea = BK_BusinessArea.load(getMidContext(), targetValue);
				BK_BusinessArea sourceBK_BuinessArea = BK_BusinessArea.load(getMidContext(), businessAreaID);
				String targetBK_BusinessAreaCode = targetBK_BusinessArea.getCode();
				String sourceBK_BusinessAreaCode = sourceBK_BuinessArea.getCode();
				throw new Exception("成本中心中的业务范围:" + sourceBK_BusinessAreaCode + "与资产卡片与时间相关中的业务范围"
						+ targetBK_BusinessAreaCode + "不一致");
			}
			break;
		case "CostOrderID":
			// The internal order must exist with order category "01", otherwise the
			// order-not-found error is thrown.
			ECO_CostOrder aCO_CostOrderEDition = ECO_CostOrder.loader(getMidContext()).OID(sourceValue)
					.OrderCategory("01").load();
			if (aCO_CostOrderEDition != null) {
				businessAreaID = aCO_CostOrderEDition.getBusinessAreaID();
				// 若内部订单中业务范围值为0，则不做处理
				if (businessAreaID <= 0L) {
					break;
				}
				// 若卡片&时间明细中的业务范围为空，则返回内部订单中的业务范围
				if (targetValue <= 0L) {
					break;
				}
				if (targetValue.compareTo(businessAreaID) != 0) {
					BK_BusinessArea targetBK_BusinessArea = BK_BusinessArea.load(getMidContext(), targetValue);
					BK_BusinessArea sourceBK_BuinessArea = BK_BusinessArea.load(getMidContext(), businessAreaID);
					String targetBK_BusinessAreaCode = targetBK_BusinessArea.getCode();
					String sourceBK_BusinessAreaCode = sourceBK_BuinessArea.getCode();
					throw new Exception("内部订单的业务范围:" + sourceBK_BusinessAreaCode + "与资产卡片与时间相关中的业务范围"
							+ targetBK_BusinessAreaCode + "不一致");
				}
			} else {
				throw new Exception("内部订单不存在，请重新输入");
			}
			break;
		case "WBSElementID":
			// The WBS element must be flagged as an account assignment element, otherwise it is
			// treated as not set up for assignment and throws.
			EPS_WBSElement ePS_WBSElement = EPS_WBSElement.loader(this.getMidContext()).OID(sourceValue)
					.IsAccountAssignmentElement(1).load();
			if (ePS_WBSElement != null) {
				businessAreaID = ePS_WBSElement.getBusinessArea();
				// 若WBS元素中业务范围值为0，则不做处理
				if (businessAreaID <= 0L) {
					break;
				}
				// 若卡片&时间明细中的业务范围为空，则返回WBS元素中的业务范围
				if (targetValue <= 0L) {
					break;
				}
				if (targetValue.compareTo(businessAreaID) != 0) {
					BK_BusinessArea targetBK_BusinessArea = BK_BusinessArea.load(getMidContext(), targetValue);
					BK_BusinessArea sourceBK_BuinessArea = BK_BusinessArea.load(getMidContext(), businessAreaID);
					String targetBK_BusinessAreaCode = targetBK_BusinessArea.getCode();
					String sourceBK_BusinessAreaCode = sourceBK_BuinessArea.getCode();
					throw new Exception("WBS元素中的业务范围:" + sourceBK_BusinessAreaCode + "与资产卡片与时间相关中的业务范围"
							+ targetBK_BusinessAreaCode + "不一致");
				}
			} else {
				throw new Exception("WBS元素未设置成科目设置元素");
			}
			break;
		// Used when the business area itself was edited: the new value is checked against
		// whichever of the three objects is set on the row.
		case "BusinessAreaID":
			Long inCostCenterID, inCostOrderID, inWBSElement;
			inCostCenterID = ct.getCostCenterID();
			if (inCostCenterID > 0L) {
				businessAreaID = this.resolveBusinessAreaID("CostCenterID", inCostCenterID, targetValue, ct);
			}
			inCostOrderID = ct.getCostOrderID();
			if (inCostOrderID > 0L) {
				businessAreaID = this.resolveBusinessAreaID("CostOrderID", inCostOrderID, targetValue, ct);
			}
			inWBSElement = ct.getWBSElementID();
			if (inWBSElement > 0L) {
				businessAreaID = this.resolveBusinessAreaID("WBSElementID", inWBSElement, targetValue, ct);
			}
			break;
		// Any other key throws, so callers must pass one of the four field names exactly, with
		// matching case.
		default:
			throw new Exception("暂不处理" + key + "字段逻辑");
		}
		return businessAreaID;
	}

	/**
	 * 设置子折旧范围的父折旧范围标识
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void dealSubDepPOIDByDepAreaID() throws Throwable {
		AM_AssetsCard assetCard = AM_AssetsCard.parseDocument(this.getDocument());
		List<EAM_AssetsCard_SubDep> subDeps = assetCard.eam_assetsCard_SubDeps();
		if (CollectionUtils.isEmpty(subDeps)) {
			return;
		}
		for (EAM_AssetsCard_Depreciation depreciation : assetCard.eam_assetsCard_Depreciations()) {
			Long parentOID = depreciation.getOID();
			Long depreciationAreaID = depreciation.getDepreciationAreaID();
			Map<String, Object> fields = EntityUtil.toMap(new Object[] { "DepreciationAreaID", depreciationAreaID });
			List<EAM_AssetsCard_SubDep> subDepList = EntityUtil.filter(subDeps, fields);
			if (CollectionUtils.isEmpty(subDepList)) {
				continue;
			}
			for (EAM_AssetsCard_SubDep subDep : subDepList) {
				subDep.setPOID(parentOID);
			}
		}
	}

	/**
	 * 添加子折旧范围
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void addSubDep(Long depreciationOID, Long depreciationAreaID) throws Throwable {
		AM_AssetsCard assetCard = AM_AssetsCard.parseDocument(this.getDocument());
		EAM_AssetsCard_SubDep subDepreciaiton = assetCard.newEAM_AssetsCard_SubDep();
		EAM_AssetsCard_ParentDep parentDep = assetCard.eam_assetsCard_ParentDep(depreciationOID);
		// 如果该折旧范围下无子折旧范围数据，则第一行的开始日期为缺省的开始日期
		if (CollectionUtils.isEmpty(assetCard.eam_assetsCard_SubDeps("DepreciationAreaID", depreciationAreaID))) {
			subDepreciaiton.setStarteDate(FIConstant.DefaultStarteDate);
		} else {
			subDepreciaiton.setStarteDate(ERPDateUtil.getFirstDayOfMonth(ERPDateUtil.getNowDateLong()));
		}

		// POID is the parent-dep row's OID passed in, linking the new row to the editable parent
		// grid.
		subDepreciaiton.setPOID(depreciationOID);
		subDepreciaiton.setDepreciationAreaID(parentDep.getDepreciationAreaID());
		subDepreciaiton.setDepreciationKeyID(parentDep.getDepreciationKeyID());
		subDepreciaiton.setUseLife(parentDep.getUseLife());
		subDepreciaiton.setFiscalPeriod(parentDep.getFiscalPeriod());
		subDepreciaiton.setDepStartDate(parentDep.getDepStartDate());
		// 辅助字段数据同步
		subDepreciaiton.setSubExpiredUseYearAtYearStart_NODB(parentDep.getExpUseYearAtYearStart());
		subDepreciaiton.setSubExpiredUsePeriodYearAtYearStart_NODB(parentDep.getExpUsePeriodYearAtYearStart());
	}

	/**
	 * 根据折旧范围数据生成父折旧范围数据
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void setParentDepData() throws Throwable {
		AM_AssetsCard assetCard = AM_AssetsCard.parseDocument(this.getDocument());
		List<EAM_AssetsCard_Depreciation> depreciations = assetCard.eam_assetsCard_Depreciations();
		List<EAM_AssetsCard_ExpiredTime> expiredTimes = assetCard.eam_assetsCard_ExpiredTimes();
		int currentYear = 0;
		if (!CollectionUtils.isEmpty(expiredTimes)) {
			Long companyCodeID = assetCard.getCompanyCodeID();
			EAM_Initialize eAMInitialize = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(companyCodeID)
					.load();
			if (eAMInitialize == null) {
				throw new Exception("该公司对应得资产模块尚未启用，请设置该公司对应得资产初始化日期");
			}
			currentYear = eAMInitialize.getCurrentYear();
		}
		for (EAM_AssetsCard_Depreciation depreciation : depreciations) {
			EAM_AssetsCard_ParentDep parentDep = assetCard.newEAM_AssetsCard_ParentDep();
			parentDep.setSequence(depreciation.getSequence());
			Long depreciationAreaID = depreciation.getDepreciationAreaID();
			parentDep.setDepreciationAreaID(depreciationAreaID);
			parentDep.setDepreciationKeyID(depreciation.getDepreciationKeyID());
			parentDep.setUseLife(depreciation.getUseLife());
			parentDep.setFiscalPeriod(depreciation.getFiscalPeriod());
			if (!CollectionUtils.isEmpty(expiredTimes)) {
				Map<String, Object> fields = EntityUtil.toMap(new Object[] { "DepreciationAreaID", depreciationAreaID,
						"CurrentYear", currentYear });
				List<EAM_AssetsCard_ExpiredTime> expiredTimeList = EntityUtil.filter(expiredTimes, fields);
				if (!CollectionUtils.isEmpty(expiredTimeList)) {
					EAM_AssetsCard_ExpiredTime expiredTime = expiredTimeList.get(0);
					parentDep.setExpUseYearAtYearStart(expiredTime.getExpUseYearAtYearStart());
					parentDep.setExpUsePeriodYearAtYearStart(expiredTime.getExpUsePeriodYearAtYearStart());
				}
			}
			// 若无子折旧范围数据,则忽略
			if (CollectionUtils.isEmpty(assetCard.eam_assetsCard_SubDeps())) {
				continue;
			}
			// 父子层对应
			List<EAM_AssetsCard_SubDep> subDepList = assetCard.eam_assetsCard_SubDeps("DepreciationAreaID",
					depreciationAreaID);
			if (CollectionUtils.isEmpty(subDepList)) {
				continue;
			}
			Long pOID = parentDep.getOID();
			for (EAM_AssetsCard_SubDep subDep : subDepList) {
				subDep.setPOID(pOID);
			}
		}
	}

	/**
	 * 根据折旧范围行集的字段变更,影响子折旧范围行集的最后一行数据字段
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void editMaxSequenceSubDepByParentDepField(Long parentDepreciationID, String key) throws Throwable {
		AM_AssetsCard assetCard = AM_AssetsCard.parseDocument(this.getDocument());
		EAM_AssetsCard_ParentDep parentDepreciation = assetCard.eam_assetsCard_ParentDep(parentDepreciationID);
		List<EAM_AssetsCard_SubDep> subDepList = assetCard.eam_assetsCard_SubDeps("DepreciationAreaID",
				parentDepreciation.getDepreciationAreaID());
		if (CollectionUtils.isEmpty(subDepList)) {
			return;
		}
		EAM_AssetsCard_SubDep subDep = subDepList.get(subDepList.size() - 1);
		switch (key) {
		case "ParentDepreciationKeyID":
			subDep.setDepreciationKeyID(parentDepreciation.getDepreciationKeyID());
			break;
		case "ParentUseLife":
			subDep.setUseLife(parentDepreciation.getUseLife());
			break;
		case "ParentFiscalPeriod":
			subDep.setFiscalPeriod(parentDepreciation.getFiscalPeriod());
			break;
		default:
			throw new Exception("暂不处理" + key + "字段逻辑");
		}
	}

	/**
	 * 根据折旧范围行集的折旧开始日期变更,影响已过期年数与期间数字段
	 */
	@FunctionSetValue
	public void editParentDepExpiredTimeByDepStartDate(Long depreciationID, Long depStartDate) throws Throwable {
		if (depreciationID <= 0 || depStartDate <= 0) {
			return;
		}
		AM_AssetsCard assetCard = AM_AssetsCard.parseDocument(this.getDocument());
		Long companyCodeID = assetCard.getCompanyCodeID();
		if (companyCodeID <= 0) {
			return;
		}
		EAM_Initialize eAMInitialize = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		if (eAMInitialize == null) {
			throw new Exception("该公司对应得资产模块尚未启用，请设置该公司对应得资产初始化日期");
		}
		Long capitalizationDate = assetCard.getCapitalizationDate();
		if (assetCard.getIsAS91() == 0 && assetCard.getPostCapitalization() == 0) {
			return;
		}
		// 资本化日期为空时不处理
		if (capitalizationDate <= 0) {
			return;
		}
		EAM_AssetsCard_ParentDep parentDep = assetCard.eam_assetsCard_ParentDep(depreciationID);
		if (parentDep.getDepreciationKeyID() <= 0) {
			return;
		}
		if (depStartDate <= 0) {
			return;
		}
		// Values already entered are never overwritten, because the derivation runs only when both
		// are ≤ 0.
		if ((parentDep.getExpUseYearAtYearStart() <= 0 && parentDep.getExpUsePeriodYearAtYearStart() <= 0)) {
			int currentYear = eAMInitialize.getCurrentYear();
			// The month and year are calendar values from the date itself, not fiscal periods of
			// the company's period type.
			int startMonth = ERPDateUtil.getMonth(depStartDate);
			int startYear = ERPDateUtil.getYear(depStartDate);
			if (currentYear <= startYear) {
				parentDep.setExpUseYearAtYearStart(0);
				parentDep.setExpUsePeriodYearAtYearStart(0);
			} else {
				if (startMonth == 1) {
					parentDep.setExpUseYearAtYearStart(currentYear - startYear);
					parentDep.setExpUsePeriodYearAtYearStart(0);
				} else {
					BK_CompanyCode companayCode = BK_CompanyCode.loader(this.getMidContext()).OID(companyCodeID)
							.loadNotNull();
					Long periodTypeID = companayCode.getPeriodTypeID();
					BK_PeriodType periodType = BK_PeriodType.loader(this.getMidContext()).OID(periodTypeID)
							.loadNotNull();
					int periodCount = periodType.getPeriodCount();
					parentDep.setExpUseYearAtYearStart(currentYear - startYear - 1);
					parentDep.setExpUsePeriodYearAtYearStart(periodCount - startMonth + 1);
				}
			}
		}
	}

	/**
	 * 根据折旧范围行集的字段变更,影响所有子折旧范围行集的单行数据字段
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void editSubDepFieldByParentDepField(Long parnetDepreciationID, String key) throws Throwable {
		AM_AssetsCard assetCard = AM_AssetsCard.parseDocument(this.getDocument());
		if (parnetDepreciationID <= 0) {
			return;
		}
		EAM_AssetsCard_ParentDep parentDep = assetCard.eam_assetsCard_ParentDep(parnetDepreciationID);
		List<EAM_AssetsCard_SubDep> subDeps = assetCard.eam_assetsCard_SubDeps("DepreciationAreaID",
				parentDep.getDepreciationAreaID());
		if (CollectionUtils.isEmpty(subDeps)) {
			return;
		}
		switch (key) {
		case "ParentDepStartDate":
			for (EAM_AssetsCard_SubDep subDep : subDeps) {
				subDep.setDepStartDate(parentDep.getDepStartDate());
			}
			break;
		case "ParentExpiredUseYearAtYearStart":
			for (EAM_AssetsCard_SubDep subDep : subDeps) {
				subDep.setSubExpiredUseYearAtYearStart_NODB(parentDep.getExpUseYearAtYearStart());
			}
			break;
		case "ParentExpiredUsePeriodYearAtYearStart":
			for (EAM_AssetsCard_SubDep subDep : subDeps) {
				subDep.setSubExpiredUsePeriodYearAtYearStart_NODB(parentDep.getExpUsePeriodYearAtYearStart());
			}
			break;
		default:
			throw new Exception("暂不处理" + key + "字段逻辑");
		}
	}

	/**
	 * 获取子折旧范围过期时长辅助字段
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void getSubDepExpiredTimeDefaultValue() throws Throwable {
		AM_AssetsCard assetCard = AM_AssetsCard.parseDocument(this.getDocument());
		for (EAM_AssetsCard_ParentDep parentDep : assetCard.eam_assetsCard_ParentDeps()) {
			List<EAM_AssetsCard_SubDep> subDepList = assetCard.eam_assetsCard_SubDeps("DepreciationAreaID",
					parentDep.getDepreciationAreaID());
			if (CollectionUtils.isEmpty(subDepList)) {
				continue;
			}
			for (EAM_AssetsCard_SubDep subDep : subDepList) {
				subDep.setSubExpiredUseYearAtYearStart_NODB(parentDep.getExpUseYearAtYearStart());
				subDep.setSubExpiredUsePeriodYearAtYearStart_NODB(parentDep.getExpUsePeriodYearAtYearStart());
			}
		}
	}

	/**
	 * 设置折旧范围行集过期时长辅助字段的缺省值
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void setParentDepExpiredTimeDefaultValue() throws Throwable {
		AM_AssetsCard assetCard = AM_AssetsCard.parseDocument(this.getDocument());
		for (EAM_AssetsCard_ParentDep parentDep : assetCard.eam_assetsCard_ParentDeps()) {
			Long parentDepID = parentDep.getOID();
			Long startDate = parentDep.getDepStartDate();
			this.editParentDepExpiredTimeByDepStartDate(parentDepID, startDate);
		}
	}

	/**
	 * 是否为月初第一天
	 * 
	 * @throws Throwable
	 */
	public boolean isFirstDayOfMonth(int postingDate) throws Throwable {
		if (postingDate % 100 == 1) {
			return true;
		}
		return false;
	}

	/**
	 * 处理负值允许标识的统一性问题（相同折旧范围行集是否允许负值其子折旧范围行集中也一样）
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void dealNagetiveValiueAllowed(Long depreciationAreaID, int nagetiveValueIdentifier) throws Throwable {
		AM_AssetsCard assetCard = AM_AssetsCard.parseDocument(this.getDocument());
		List<EAM_AssetsCard_SubDep> subDepList = assetCard.eam_assetsCard_SubDeps("DepreciationAreaID",
				depreciationAreaID);
		for (EAM_AssetsCard_SubDep subDep : subDepList) {
			subDep.setNagetiveValiueAllowed(nagetiveValueIdentifier);
		}
	}

	/**
	 * 检查与处理成本中心&内部订单&WBS元素中包含业务范围问题
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkAnddealBusinessAreaID(Long timeID, String key) throws Throwable {
		AM_AssetsCard assetCard = AM_AssetsCard.parseDocument(this.getDocument());
		EAM_AssetsCard_RelateTime relateTimeRow = assetCard.eam_assetsCard_RelateTime(timeID);
		Long businessArea = relateTimeRow.getBusinessAreaID();
		Long businessAreaFrmCostCenter = 0L;
		switch (key) {
		case "CostCenterID":
			Long costCenter = relateTimeRow.getCostCenterID();
			if (costCenter > 0L) {
				businessAreaFrmCostCenter = this.resolveBusinessAreaID("CostCenterID", costCenter, businessArea,
						relateTimeRow);
			}
			break;
		case "CostOrderID":
			Long costOrder = relateTimeRow.getCostOrderID();
			if (costOrder > 0L) {
				businessAreaFrmCostCenter = this.resolveBusinessAreaID("CostOrderID", costOrder, businessArea,
						relateTimeRow);
			}
			break;
		case "WBSElementID":
			Long WBSElement = relateTimeRow.getWBSElementID();
			if (WBSElement > 0L) {
				businessAreaFrmCostCenter = this.resolveBusinessAreaID("WBSElementID", WBSElement, businessArea,
						relateTimeRow);
			}
			break;
		case "BusinessAreaID":
			// Editing the business area itself checks it against the cost center, internal order
			// and WBS element on the row, as resolveBusinessAreaID does for that key.
			if (relateTimeRow.getBusinessAreaID() > 0L) {
				businessAreaFrmCostCenter = this.resolveBusinessAreaID("BusinessAreaID",
						relateTimeRow.getBusinessAreaID(), businessArea, relateTimeRow);
			}
			break;
		default:
			throw new Exception("暂不处理" + key + "字段逻辑");
		}
		if (businessAreaFrmCostCenter > 0L) {
			relateTimeRow.setBusinessAreaID(businessAreaFrmCostCenter);
		}
	}

	/**
	 * 返回已启用的科目分配对象
	 * 
	 * @throws Throwable
	 */
	public String isVisibleRelateTimeFiled() throws Throwable {
		List<EAM_AccountAsgnObject> accountAsgnObjectList = EAM_AccountAsgnObject.loader(this.getMidContext())
				.loadList();
		if (CollectionUtils.isEmpty(accountAsgnObjectList)) {
			throw new Exception("系统配置科目分配目标中缺少初始化数据");
		}
		StringBuffer visibleFiled = new StringBuffer();
		visibleFiled.append("开始");
		for (EAM_AccountAsgnObject accountAsgnObject : accountAsgnObjectList) {
			if (accountAsgnObject.getActiveAccountAsgnObj() == 1) {
				visibleFiled.append(accountAsgnObject.getAccountAsgnObject()).append(":");
			}
		}
		return visibleFiled.toString();
	}

	/**
	 * 检查成本分摊滚动页中百分比是否为100
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkCostSharingTotalPercentage() throws Throwable {
		AM_AssetsCard assetsCard = AM_AssetsCard.parseEntity(this._context);
		DataTable costSharingGridTable = assetsCard.getDataTable("EAM_AssetsCard_CostSharing");

		if (costSharingGridTable != null && costSharingGridTable.size() > 0) {
			// 开始日与截止日的集合
			TreeSet<Integer> dateSet = new TreeSet<Integer>();
			for (int i = 0; i < costSharingGridTable.size(); i++) {
				dateSet.add(costSharingGridTable.getInt(i, "FromYearMonth"));
				dateSet.add(costSharingGridTable.getInt(i, "ToYearMonth"));
			}
			// 将日期从小到大排序后，计算同一日期区间内的百分比
			Iterator<Integer> iter = dateSet.iterator();

			Integer begin = dateSet.first();
			while (iter.hasNext()) {
				Integer end = iter.next();
				// The first element the iterator returns is the set's first value, equal to begin,
				// so the first pass only drops it.
				if (begin == end) {
					iter.remove();
					continue;
				}
				// Both comparisons are strict, so a row that only touches the interval at one end
				// is not counted for it.
				String condition = "FromYearMonth<" + end + " && " + "ToYearMonth" + ">" + begin;
				ArrayList tempRows = costSharingGridTable.filter(condition);
				// An interval no row covers is skipped without moving begin, so the next interval
				// is measured from the same begin.
				if (tempRows.size() == 0) {
					continue;
				}

				BigDecimal tempPercentage = BigDecimal.ZERO;
				for (int i = 0; i < tempRows.size(); i++) {
					tempPercentage = tempPercentage
							.add(costSharingGridTable.getNumeric(((Integer) tempRows.get(i)).intValue(), "Percentage"));
				}

				// compareTo ignores scale, so 100.00 passes as 100.
				if (tempPercentage.compareTo(new BigDecimal(100)) != 0) {
					throw new Exception(
							begin + "月到" + end + "月的百分比和为" + tempPercentage + "%, 同一区间内的百分比和必须为100%, 请检查数据!");

				}
				begin = end;
			}
		}
	}

	/**
	 * 设置价值
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public DataTable getValueDataTableByTableKey(Long CompanyCodeID, Long AssetID, Long DepreciationArea, Integer Year,
			String TableKey) throws Throwable {
		// 查询该折旧范围下的年度变化数据
		EAM_YearChange eAM_YearChange = EAM_YearChange.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID)
				.AssetsCardID(AssetID).DepreciationAreaID(DepreciationArea).FiscalYear(Year).load();
		Map<String, List<BigDecimal>> valueMap = new HashMap<String, List<BigDecimal>>();
		valueMap.put(ValueSpecies.APCBusinessMoney.getCode(), new ArrayList<BigDecimal>());
		valueMap.put(ValueSpecies.Revaluation.getCode(), new ArrayList<BigDecimal>());
		valueMap.put(ValueSpecies.AcquisitionValue.getCode(), new ArrayList<BigDecimal>());
		valueMap.put(ValueSpecies.OrdinaryDepreciation.getCode(), new ArrayList<BigDecimal>());
		valueMap.put(ValueSpecies.SpecialDepreciation.getCode(), new ArrayList<BigDecimal>());
		valueMap.put(ValueSpecies.UnplannedDepreciation.getCode(), new ArrayList<BigDecimal>());
		valueMap.put(ValueSpecies.ProportionalMoney.getCode(), new ArrayList<BigDecimal>());
		valueMap.put(ValueSpecies.NetbookValue.getCode(), new ArrayList<BigDecimal>());
		// 如果存在该折旧范围下的数据，直接赋值。
		if (eAM_YearChange != null) {
			// 如果是预计价值
			if (TableKey.equals("EAM_PlannedValue")) {
				this.fillPlannedValueMap(eAM_YearChange, valueMap, CompanyCodeID, AssetID, DepreciationArea, Year);
			} else {
				this.fillValueMap(eAM_YearChange, valueMap);
			}
		}
		// 生成表格，填入数据
		DataTable dataTable = ERPDataTableUtil.generateDataTable(this.getDocument().getMetaForm().getDataSource()
				.getDataObject().getMetaTable(TableKey));
		this.fillValueTable(dataTable, valueMap);
		return dataTable;
	}

	/**
	 * Walks the value kinds from last to first, inserting one row each: the ValueSpecie column
	 * holds the name and the next three columns the begin, change and end amounts read at the
	 * BegingMoney, ChangeMoney and EndMoney indexes. An empty list leaves the amounts unset.
	 */
	private void fillValueTable(DataTable dataTable, Map<String, List<BigDecimal>> valueMap) {
		ValueSpecies[] valueSpeciesArr = ValueSpecies.values();
		for (int i = valueSpeciesArr.length - 1; i >= 0; i--) {
			ValueSpecies valueSpecies = valueSpeciesArr[i];
			String valueSpeciesCode = valueSpecies.getCode();
			String valueSpeciesCodeStr = valueSpecies.getName();
			int n = dataTable.insert();
			dataTable.setString(n, FIConstant.ValueSpecie.intValue(), valueSpeciesCodeStr);
			List<BigDecimal> valueArr = valueMap.get(valueSpeciesCode);
			if (!CollectionUtils.isEmpty(valueArr)) {
				dataTable.setNumeric(n, FIConstant.ValueSpecie.intValue() + 1,
						valueArr.get(FIConstant.BegingMoney.intValue()));
				dataTable.setNumeric(n, FIConstant.ValueSpecie.intValue() + 2,
						valueArr.get(FIConstant.ChangeMoney.intValue()));
				dataTable.setNumeric(n, FIConstant.ValueSpecie.intValue() + 3,
						valueArr.get(FIConstant.EndMoney.intValue()));
			}
		}
	}

	/**
	 * Same layout as fillValueMap, but the change amounts for revaluation and for the three
	 * depreciation types come from planned data. The current-year proportional revaluation of the
	 * change details plus the revalued amounts of the planned depreciation values feed
	 * revaluation, and the summed planned ordinary, special and unplanned depreciation feed the
	 * other three.
	 */
	private void fillPlannedValueMap(EAM_YearChange eAM_YearChange, Map<String, List<BigDecimal>> valueMap,
			Long CompanyCodeID, Long AssetID, Long DepreciationArea, Integer Year) throws Throwable {
		// 按比例计提折旧，当年减少的折旧不考虑
		BigDecimal proportionalDep = eAM_YearChange.getProportionalAccOrdDepPastYear()
				.add(eAM_YearChange.getProportionalOrdDepCurrentYear())
				.add(eAM_YearChange.getProportionalAccSpecDepPastYear())
				.add(eAM_YearChange.getProportionalSpecDepCurrentYear())
				.add(eAM_YearChange.getProportionalAccUnplDepPastYear())
				.add(eAM_YearChange.getProportionalUnplDepCurrentYear());

		// 评估的价值
		BigDecimal schemeEvaluateProVaule = BigDecimal.ZERO;
		List<EAM_ChangeDetail> eAM_ChangeDetailes = EAM_ChangeDetail.loader(this.getMidContext())
				.AssetsCardID(AssetID).DepreciationAreaID(DepreciationArea).ChangeFiscalYear(Year).loadList();
		if (!CollectionUtils.isEmpty(eAM_ChangeDetailes)) {
			for (EAM_ChangeDetail eAM_ChangeDetail : eAM_ChangeDetailes) {
				schemeEvaluateProVaule = schemeEvaluateProVaule.add(eAM_ChangeDetail.getProportionalRevCurrentYear());
			}
		}

		List<EAM_AssetsDepValue> eAM_AssetsDepValues = EAM_AssetsDepValue.loader(this.getMidContext())
				.AssetsCardID(AssetID).DepreciationAreaID(DepreciationArea).FiscalYear(Year).loadList();

		BigDecimal schemeOrdinaryDeprecia = BigDecimal.ZERO;
		BigDecimal schemeSpecialDepreciati = BigDecimal.ZERO;
		BigDecimal schemeUnplannedDepreci = BigDecimal.ZERO;
		if (!CollectionUtils.isEmpty(eAM_AssetsDepValues)) {
			for (EAM_AssetsDepValue eAM_AssetsDepValue : eAM_AssetsDepValues) {
				schemeOrdinaryDeprecia = schemeOrdinaryDeprecia.add(eAM_AssetsDepValue.getOrdinaryDepValue());
				schemeSpecialDepreciati = schemeSpecialDepreciati.add(eAM_AssetsDepValue.getSpecialDepValue());
				schemeUnplannedDepreci = schemeUnplannedDepreci.add(eAM_AssetsDepValue.getUnplannedDepValue());
				schemeEvaluateProVaule = schemeEvaluateProVaule.add(eAM_AssetsDepValue.getRevaluedAmount());
			}
		}

		// APC业务金额
		List<BigDecimal> businessMoney = valueMap.get(ValueSpecies.APCBusinessMoney.getCode());
		BigDecimal APCBusinessMoneyBegingMoney = eAM_YearChange.getAcqBeginningMoney();
		// Each list is filled in begin, change, end order, which is the order fillValueTable reads
		// back through the FIConstant indexes.
		businessMoney.add(APCBusinessMoneyBegingMoney);
		BigDecimal APCBusinessMoneyChangeMoney = eAM_YearChange.getAPCYearChangeMoney();
		businessMoney.add(APCBusinessMoneyChangeMoney);
		businessMoney.add(eAM_YearChange.getAPCEndMoney());

		// 重估
		List<BigDecimal> revaluationMoneys = valueMap.get(ValueSpecies.Revaluation.getCode());
		BigDecimal revaluationBegingMoneys = eAM_YearChange.getRevalueBegingMoney();
		revaluationMoneys.add(revaluationBegingMoneys);
		revaluationMoneys.add(schemeEvaluateProVaule);
		revaluationMoneys.add(revaluationBegingMoneys.add(schemeEvaluateProVaule));

		// 购置价值 期初=APC的期初+重估的期初；期间变化=APC的期间变化+重估的期间变化；结束计算=APC的期末+重估的期末；
		List<BigDecimal> accquaisitionValues = valueMap.get(ValueSpecies.AcquisitionValue.getCode());
		// Acquisition value is APC plus revaluation in each column; for example, APC begin 1000
		// plus revaluation begin 200 gives 1200.
		accquaisitionValues.add(businessMoney.get(FIConstant.BegingMoney.intValue())
				.add(revaluationMoneys.get(FIConstant.BegingMoney.intValue())));
		accquaisitionValues.add(businessMoney.get(FIConstant.ChangeMoney.intValue())
				.add(revaluationMoneys.get(FIConstant.ChangeMoney.intValue())));
		accquaisitionValues.add(businessMoney.get(FIConstant.EndMoney.intValue())
				.add(revaluationMoneys.get(FIConstant.EndMoney.intValue())));

		// 常规折旧
		List<BigDecimal> ordineryDeprec = valueMap.get(ValueSpecies.OrdinaryDepreciation.getCode());
		BigDecimal ordineryDeprecBegingMoneys = eAM_YearChange.getConBeginningMoney();
		ordineryDeprec.add(ordineryDeprecBegingMoneys);
		ordineryDeprec.add(schemeOrdinaryDeprecia);
		ordineryDeprec.add(ordineryDeprecBegingMoneys.add(schemeOrdinaryDeprecia));

		// 特殊折旧
		List<BigDecimal> specialDeprec = valueMap.get(ValueSpecies.SpecialDepreciation.getCode());
		BigDecimal specialDeprecBegingMoneys = eAM_YearChange.getSpecialBeginningMoney();
		specialDeprec.add(specialDeprecBegingMoneys);
		specialDeprec.add(schemeSpecialDepreciati);
		specialDeprec.add(specialDeprecBegingMoneys.add(schemeSpecialDepreciati));

		// 计划外折旧
		List<BigDecimal> unplannedDeprec = valueMap.get(ValueSpecies.UnplannedDepreciation.getCode());
		BigDecimal unplannedDeprecBegingMoneys = eAM_YearChange.getUnPlanBeginningMoney();
		unplannedDeprec.add(unplannedDeprecBegingMoneys);
		unplannedDeprec.add(schemeUnplannedDepreci);
		unplannedDeprec.add(unplannedDeprecBegingMoneys.add(schemeUnplannedDepreci));

		// 按比例计提折旧 期初0；期间变化=期间可用的按比例计提折旧,结束计算 =期初+期变
		List<BigDecimal> proportionalMoneys = valueMap.get(ValueSpecies.ProportionalMoney.getCode());
		proportionalMoneys.add(BigDecimal.ZERO);
		proportionalMoneys.add(proportionalDep);
		proportionalMoneys.add(proportionalDep);

		// 账面价值
		List<BigDecimal> netbookValues = valueMap.get(ValueSpecies.NetbookValue.getCode());
		// Net book value adds the depreciation amounts as stored, so depreciation held as negative
		// lowers it: acquisition 1200 with ordinary depreciation −300 gives 900.
		BigDecimal netbookValuesBegings = accquaisitionValues.get(FIConstant.BegingMoney)
				.add(ordineryDeprec.get(FIConstant.BegingMoney.intValue()))
				.add(specialDeprec.get(FIConstant.BegingMoney.intValue()))
				.add(unplannedDeprec.get(FIConstant.BegingMoney.intValue()));
		// The proportional total is added to the change only; the begin stays without it, and the
		// end is begin + change.
		BigDecimal netbookChanges = accquaisitionValues.get(FIConstant.ChangeMoney)
				.add(ordineryDeprec.get(FIConstant.ChangeMoney.intValue()))
				.add(specialDeprec.get(FIConstant.ChangeMoney.intValue()))
				.add(unplannedDeprec.get(FIConstant.ChangeMoney.intValue())).add(proportionalDep);
		netbookValues.add(netbookValuesBegings);
		netbookValues.add(netbookChanges);
		netbookValues.add(netbookValuesBegings.add(netbookChanges));

	}

	/**
	 * Fills the eight value lists from the year-change record's own beginning and year-change
	 * amounts; each end amount is begin + change, and the proportional row starts at 0.
	 */
	private void fillValueMap(EAM_YearChange eAM_YearChange, Map<String, List<BigDecimal>> valueMap) throws Throwable {
		// 按比例计提折旧，当年减少的折旧不考虑
		BigDecimal proportionalDep = eAM_YearChange.getProportionalAccOrdDepPastYear()
				.add(eAM_YearChange.getProportionalOrdDepCurrentYear())
				.add(eAM_YearChange.getProportionalAccSpecDepPastYear())
				.add(eAM_YearChange.getProportionalSpecDepCurrentYear())
				.add(eAM_YearChange.getProportionalAccUnplDepPastYear())
				.add(eAM_YearChange.getProportionalUnplDepCurrentYear());

		// APC业务金额
		List<BigDecimal> businessMoney = valueMap.get(ValueSpecies.APCBusinessMoney.getCode());
		BigDecimal APCBusinessMoneyBegingMoney = eAM_YearChange.getAcqBeginningMoney();
		businessMoney.add(APCBusinessMoneyBegingMoney);
		BigDecimal APCBusinessMoneyChangeMoney = eAM_YearChange.getAPCYearChangeMoney();
		businessMoney.add(APCBusinessMoneyChangeMoney);
		businessMoney.add(eAM_YearChange.getAPCEndMoney());

		// 重估
		List<BigDecimal> revaluationMoneys = valueMap.get(ValueSpecies.Revaluation.getCode());
		BigDecimal revaluationBegingMoneys = eAM_YearChange.getRevalueBegingMoney();
		BigDecimal revaluationChangeMoneys = eAM_YearChange.getRevalueChangeMoney();
		revaluationMoneys.add(revaluationBegingMoneys);
		revaluationMoneys.add(revaluationChangeMoneys);
		revaluationMoneys.add(revaluationBegingMoneys.add(revaluationChangeMoneys));

		// 购置价值 期初=APC的期初+重估的期初；期间变化=APC的期间变化+重估的期间变化；结束计算=APC的期末+重估的期末；
		List<BigDecimal> accquaisitionValues = valueMap.get(ValueSpecies.AcquisitionValue.getCode());
		accquaisitionValues.add(businessMoney.get(FIConstant.BegingMoney.intValue())
				.add(revaluationMoneys.get(FIConstant.BegingMoney.intValue())));
		accquaisitionValues.add(businessMoney.get(FIConstant.ChangeMoney.intValue())
				.add(revaluationMoneys.get(FIConstant.ChangeMoney.intValue())));
		accquaisitionValues.add(businessMoney.get(FIConstant.EndMoney.intValue())
				.add(revaluationMoneys.get(FIConstant.EndMoney.intValue())));

		// 常规折旧
		List<BigDecimal> ordineryDeprec = valueMap.get(ValueSpecies.OrdinaryDepreciation.getCode());
		BigDecimal ordineryDeprecBegingMoneys = eAM_YearChange.getConBeginningMoney();
		BigDecimal ordineryDeprecChangeMoneys = eAM_YearChange.getConYearChangeMoney();
		ordineryDeprec.add(ordineryDeprecBegingMoneys);
		ordineryDeprec.add(ordineryDeprecChangeMoneys);
		ordineryDeprec.add(ordineryDeprecBegingMoneys.add(ordineryDeprecChangeMoneys));

		// 特殊折旧
		List<BigDecimal> specialDeprec = valueMap.get(ValueSpecies.SpecialDepreciation.getCode());
		BigDecimal specialDeprecBegingMoneys = eAM_YearChange.getSpecialBeginningMoney();
		BigDecimal specialDeprecChangeMoneys = eAM_YearChange.getSpecialYearChangeMoney();
		specialDeprec.add(specialDeprecBegingMoneys);
		specialDeprec.add(specialDeprecChangeMoneys);
		specialDeprec.add(specialDeprecBegingMoneys.add(specialDeprecChangeMoneys));

		// 计划外折旧
		List<BigDecimal> unplannedDeprec = valueMap.get(ValueSpecies.UnplannedDepreciation.getCode());
		BigDecimal unplannedDeprecBegingMoneys = eAM_YearChange.getUnPlanBeginningMoney();
		BigDecimal unplannedDeprecChangeMoneys = eAM_YearChange.getUnPlanYearChangeMoney();
		unplannedDeprec.add(unplannedDeprecBegingMoneys);
		unplannedDeprec.add(unplannedDeprecChangeMoneys);
		unplannedDeprec.add(unplannedDeprecBegingMoneys.add(unplannedDeprecChangeMoneys));

		// 按比例计提折旧 期初0；期间变化=期间可用的按比例计提折旧,结束计算 =期初+期变
		List<BigDecimal> proportionalMoneys = valueMap.get(ValueSpecies.ProportionalMoney.getCode());
		proportionalMoneys.add(BigDecimal.ZERO);
		proportionalMoneys.add(proportionalDep);
		proportionalMoneys.add(proportionalDep);

		// 账面价值
		List<BigDecimal> netbookValues = valueMap.get(ValueSpecies.NetbookValue.getCode());
		BigDecimal netbookValuesBegings = accquaisitionValues.get(FIConstant.BegingMoney)
				.add(ordineryDeprec.get(FIConstant.BegingMoney.intValue()))
				.add(specialDeprec.get(FIConstant.BegingMoney.intValue()))
				.add(unplannedDeprec.get(FIConstant.BegingMoney.intValue()));
		BigDecimal netbookChanges = accquaisitionValues.get(FIConstant.ChangeMoney)
				.add(ordineryDeprec.get(FIConstant.ChangeMoney.intValue()))
				.add(specialDeprec.get(FIConstant.ChangeMoney.intValue()))
				.add(unplannedDeprec.get(FIConstant.ChangeMoney.intValue())).add(proportionalDep);
		netbookValues.add(netbookValuesBegings);
		netbookValues.add(netbookChanges);
		netbookValues.add(netbookValuesBegings.add(netbookChanges));

	}

	/**
	 * Adds the nine component amounts into other. A gain is returned only when the card value
	 * before posting is negative, FixedAssetsV is positive and other exceeds −preCardValue. The
	 * result is −(preCardValue + other), a negative number: preCardValue −100 with other 130 gives
	 * −30. Every other case gives 0.
	 */
	public BigDecimal calculateEarnings(BigDecimal preCardValue, BigDecimal FixedAssetsV, BigDecimal ADepreciaV,
			BigDecimal DepreciationsV, BigDecimal MisceDepreciatV, BigDecimal ImpairmentV, BigDecimal AccumulatedV,
			BigDecimal BeginingV, BigDecimal ChangeV, BigDecimal ScrappingV) throws Throwable {
		BigDecimal retVal = BigDecimal.ZERO;

		// 其余各部分金额合计
		BigDecimal other = FixedAssetsV.add(ADepreciaV).add(DepreciationsV).add(MisceDepreciatV).add(ImpairmentV)
				.add(AccumulatedV).add(BeginingV).add(ChangeV).add(ScrappingV);
		// 小于0，FixedAssets值大于0,报废的固定资产值大于卡片残值
		if (preCardValue.compareTo(BigDecimal.ZERO) < 0 && FixedAssetsV.compareTo(BigDecimal.ZERO) > 0
				&& other.compareTo(preCardValue.negate()) > 0) {
			// 收益
			retVal = preCardValue.add(other).negate();
		}
		return retVal;
	}

	/**
	 * The mirror of calculateEarnings, applied only when the transaction type's group, found
	 * through BusinessTypeGroupID, has classification 2. It returns −(preCardValue + other) when
	 * other is below −preCardValue, so preCardValue −100 with other 70 gives 30. A missing type or
	 * a group of another classification gives 0.
	 */
	public BigDecimal calculateLoss(Long TransactionTypeID, BigDecimal preCardValue, BigDecimal FixedAssetsV,
			BigDecimal ADepreciaV, BigDecimal DepreciationsV, BigDecimal MisceDepreciatV, BigDecimal ImpairmentV,
			BigDecimal AccumulatedV, BigDecimal BeginingV, BigDecimal ChangeV, BigDecimal ScrappingV) throws Throwable {
		BigDecimal retVal = BigDecimal.ZERO;
		EAM_TransactionType eAM_TransactionType = EAM_TransactionType.loader(this.getMidContext())
				.OID(TransactionTypeID).load();
		if (eAM_TransactionType == null) {
			return retVal;
		}
		Long businessTypeGroupID = eAM_TransactionType.getBusinessTypeGroupID();

		EAM_TransactionTypeGroup transactionTypeGroup = EAM_TransactionTypeGroup.loader(this.getMidContext())
				.OID(businessTypeGroupID).Classification(2).load();
		if (transactionTypeGroup == null) {
			return retVal;
		}
		// 其余各部分金额合计
		BigDecimal other = FixedAssetsV.add(ADepreciaV).add(DepreciationsV).add(MisceDepreciatV).add(ImpairmentV)
				.add(AccumulatedV).add(BeginingV).add(ChangeV).add(ScrappingV);
		if (preCardValue.compareTo(BigDecimal.ZERO) < 0 && FixedAssetsV.compareTo(BigDecimal.ZERO) > 0
				&& other.compareTo(preCardValue.negate()) < 0) {
			// 损失
			retVal = preCardValue.add(other).negate();
		}
		return retVal;
	}

	/**
	 * A non-positive company code gives 0; otherwise the company code must exist and its currency
	 * id is returned.
	 */
	public Long getCurrencyIDByCompanyCodeID(Long CompanyCodeID) throws Throwable {
		if (CompanyCodeID <= 0) {
			return 0L;
		}
		BK_CompanyCode bO_CompanyCodeHead = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID);
		return bO_CompanyCodeHead.getCurrencyID();
	}
}
