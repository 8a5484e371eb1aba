/*
 * Drives the physical-count workflow for fixed assets, working on bills held in the current
 * rich-document context. Count rows on a physical inventory bill are filled from asset cards and
 * marked by batch buttons or an imported text file, and each row gets an InventoryResult code.
 * physicalInventory then saves the bill and creates profit, loss and difference-adjustment bills
 * that point back to it through SrcAssetInventorySOID. Those follow-on bills are handled here too:
 * loss rows are valued from depreciation data and turned into a scrapping bill, difference rows
 * write new time slices onto asset cards, and profit rows create new cards. Some methods act on
 * the parent document rather than the current one.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.AM_AssetCard;
import com.vellelia.erp.billentity.AM_AssetRetirementByScrapping;
import com.vellelia.erp.billentity.AM_AssetSaleWithCustom;
import com.vellelia.erp.billentity.AM_CreateInventoryList;
import com.vellelia.erp.billentity.AM_InventoryDiffAdjustList;
import com.vellelia.erp.billentity.AM_InventoryLossList;
import com.vellelia.erp.billentity.AM_InventoryProfitList;
import com.vellelia.erp.billentity.AM_PhysicalInventoryList;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetCard_ParentDep;
import com.vellelia.erp.billentity.EAM_AssetCard_RelateTime;
import com.vellelia.erp.billentity.EAM_AssetCard_SubDep;
import com.vellelia.erp.billentity.EAM_AssetDepValue;
import com.vellelia.erp.billentity.EAM_CreateInventoryList;
import com.vellelia.erp.billentity.EAM_CutOffRate;
import com.vellelia.erp.billentity.EAM_DepreciationArea;
import com.vellelia.erp.billentity.EAM_DepreciationKey;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.billentity.EAM_InventoryDiffAdjustDtl;
import com.vellelia.erp.billentity.EAM_InventoryDiffAdjustHead;
import com.vellelia.erp.billentity.EAM_InventoryLossListDtl;
import com.vellelia.erp.billentity.EAM_InventoryLossListHead;
import com.vellelia.erp.billentity.EAM_InventoryProfitListDtl;
import com.vellelia.erp.billentity.EAM_InventoryProfitListHead;
import com.vellelia.erp.billentity.EAM_PhysicalInventoryDtl;
import com.vellelia.erp.billentity.EAM_PhysicalInventoryHead;
import com.vellelia.erp.billentity.EAM_SaleAssetsList;
import com.vellelia.erp.billentity.EAM_ScrappingAssetsList;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.DocumentFunction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Every read and write goes through the inherited getDocument, getMidContext, newBillEntity, save
 * and directSave; the three lists declared below are the only fields this class declares.
 */
public class AssetsInventoryFormula extends EntityContextAction {

	/**
	 * Takes the rich-document context that all parsing, loading and saving in this class uses.
	 */
	public AssetsInventoryFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 
	 * @param assetCardSOID 资产的OID
	 * @param dtlOID 盘点单明细的OID
	 * @throws Throwable
	 */
	public void setAssetsInventoryInfo(Long assetCardSOID,Long dtlOID) throws Throwable{
		
		// Zero or a negative value returns before the bill is parsed, so nothing on the row
		// changes.
		if(assetCardSOID <= 0){		//判断资产是否有效
			return;
		}
		
		// The count bill is parsed from the current document on every call; dtlOID picks the
		// detail row to fill.
		AM_PhysicalInventoryList tmpPhysical = AM_PhysicalInventoryList.parseDocument(this.getDocument());
		Long inventoryDate = tmpPhysical.getInventoryDate();
		
		EAM_PhysicalInventoryDtl tmpPhysicalDtl = tmpPhysical.eam_physicalInventoryDtl(dtlOID);
		
		AM_AssetCard tmpAssetCard = AM_AssetCard.load(this.getMidContext(), assetCardSOID);
		EAM_AssetCard tmpEamAssetCard = tmpAssetCard.eam_assetCard();
		
		// Identity fields are copied from the card header, whatever the inventory date is.
		tmpPhysicalDtl.setMainAssetNumber(tmpEamAssetCard.getMainAssetNumber());
		tmpPhysicalDtl.setAssetDescription(tmpEamAssetCard.getDescription());
		tmpPhysicalDtl.setCapitalizationDate(tmpEamAssetCard.getCapitalizationDate());
		tmpPhysicalDtl.setAssetClassID(tmpEamAssetCard.getAssetClassID());
		
		// Copies from the time slice whose half-open range [StartDate, EndDate) contains the
		// inventory date; if several slices cover it, the last in list order wins, and if none
		// does, the cost-center and position fields keep their earlier values.
		List<EAM_AssetCard_RelateTime> tmpRelateTimeList = tmpAssetCard.eam_assetCard_RelateTimes();
		for(EAM_AssetCard_RelateTime tmpRelateTime : tmpRelateTimeList){
			Long startDate = tmpRelateTime.getStartDate();
			Long endDate = tmpRelateTime.getEndDate();
			if(startDate.compareTo(inventoryDate) <= 0 && endDate.compareTo(inventoryDate) > 0){
				tmpPhysicalDtl.setCostCenterID(tmpRelateTime.getCostCenterID());
				tmpPhysicalDtl.setBeforeRpbCostCenterID(tmpRelateTime.getRpbCostCenterID());
				tmpPhysicalDtl.setBeforeInventoryPosition(tmpRelateTime.getPosition());
			}
		}
		
	}
	
	/**
	 * 
	 * @param ids 盘点单使用批量匹配按钮时，用来接收页面传过来的OID字符串
	 * @throws Throwable
	 */
	public void setBatchMatch(String ids) throws Throwable{
		
		// ids is a comma-separated list of detail OIDs, e.g. "101,102" marks two rows; a piece
		// that is not a number makes Long.valueOf throw NumberFormatException.
		String[] idsArr = ids.split(",");		//将字符串用逗号分割为字符串数组
		
		AM_PhysicalInventoryList tmpPhysicalList = AM_PhysicalInventoryList.parseDocument(this.getDocument());
		
		for(int i = 0; i < idsArr.length; i++){
			EAM_PhysicalInventoryDtl tmpPhysicalDtl = tmpPhysicalList.eam_physicalInventoryDtl(Long.valueOf(idsArr[i]));
			// A row whose AssetCardSOID is 0 has no card and is reported through
			// ASSETSINVENTORYFORMULA000 with its sequence number.
			if(tmpPhysicalDtl.getAssetCardSOID() != 0l){
				// Matching copies the booked employee cost center and position into the counted
				// (After) fields, clears the loss flag and sets result 1, the code for a count
				// that agrees with the books.
				tmpPhysicalDtl.setAfterRpbCostCenterID(tmpPhysicalDtl.getBeforeRpbCostCenterID());
				tmpPhysicalDtl.setAfterInventoryPosition(tmpPhysicalDtl.getBeforeInventoryPosition());
				tmpPhysicalDtl.setIsInventoryLoss(0);
				tmpPhysicalDtl.setInventoryResult(1);
			}else{
				MessageFacade.throwException("ASSETSINVENTORYFORMULA000", new Object[]{tmpPhysicalDtl.getSequence()});
			}
		}
	}
	
	/**
	 * 
	 * @param ids 使用批量清空按钮时，用来接收页面传过来的OID字符串
	 * @throws Throwable 
	 */
	public void setBatchClear(String ids) throws Throwable{
		
		// Same comma-separated OID format as setBatchMatch, with the same NumberFormatException on
		// a non-numeric piece.
		String[] arrIds = ids.split(",");
		
		AM_PhysicalInventoryList tmpPhysical = AM_PhysicalInventoryList.parseDocument(this.getDocument());
		
		for(int i = 0; i < arrIds.length; i++){
			EAM_PhysicalInventoryDtl tmpDtl = tmpPhysical.eam_physicalInventoryDtl(Long.valueOf(arrIds[i]));
			if(tmpDtl.getAssetCardSOID() != 0L){
				// Clearing empties the counted fields and puts InventoryResult back to 0, the
				// unset state that checkInventoryResult later turns into 1 or 2.
				tmpDtl.setAfterRpbCostCenterID(0L);
				tmpDtl.setAfterInventoryPosition(null);
				tmpDtl.setIsInventoryLoss(0);
				tmpDtl.setInventoryResult(0);
			}else{
				//资产卡片SOID为0代表该明细没有对应的资产卡片
				MessageFacade.throwException("ASSETSINVENTORYFORMULA008", new Object[]{tmpDtl.getSequence()});
			}
		}
	}
	
	/**
	 * 
	 * @param ids 使用按钮批量盘亏时，用来接收页面传过来的OID字符串
	 * @throws Throwable 
	 */
	public void setBatchLoss(String ids) throws Throwable{
		//将字符串用逗号分割为字符串数组
		String[] idsArr = ids.split(",");		
		
		// Rows are looked up by OID in the parsed bill, as in the other batch methods.
		AM_PhysicalInventoryList tmpPhysicalList = AM_PhysicalInventoryList.parseDocument(this.getDocument());
		for(int i = 0; i < idsArr.length; i++){
			EAM_PhysicalInventoryDtl tmpPhysicalDtl = tmpPhysicalList.eam_physicalInventoryDtl(Long.valueOf(idsArr[i]));//获得盘点明细
			// The loss flag 1 together with result 4 is the pair that checkInventoryInfo looks for
			// when it searches for an open loss bill on the same card.
			if(tmpPhysicalDtl.getAssetCardSOID() != 0L){
				tmpPhysicalDtl.setIsInventoryLoss(1);
				tmpPhysicalDtl.setInventoryResult(4);
			}else{
				MessageFacade.throwException("ASSETSINVENTORYFORMULA001", new Object[]{tmpPhysicalDtl.getSequence()});
			}
		}
	}
	
	/**
	 * Buckets filled by physicalInventory and read back in the same call. Nothing in this class
	 * empties them, so their contents last as long as this instance.
	 */
	List<EAM_PhysicalInventoryDtl> profitDtls = new ArrayList<EAM_PhysicalInventoryDtl>();	//用于存放盘盈的明细
	List<EAM_PhysicalInventoryDtl> lossDtls = new ArrayList<EAM_PhysicalInventoryDtl>();		//用于存放盘亏的明细
	List<EAM_PhysicalInventoryDtl> diffAdjustDtls = new ArrayList<EAM_PhysicalInventoryDtl>();//用于存放差异调整的明细
	
	/**
	 * 判断每一行的状态，得出结果
	 * @throws Throwable
	 */
	public void physicalInventory() throws Throwable{
		
		AM_PhysicalInventoryList tmpPhysicalList = AM_PhysicalInventoryList.parseDocument(this.getDocument());
	
		EAM_PhysicalInventoryHead tmpHead = tmpPhysicalList.eam_physicalInventoryHead();
		// The head's SOID, company code and inventory date are read before saving and are copied
		// into every follow-on bill head.
		Long tmpSOID = tmpHead.getSOID();
		Long companyCodeID = tmpHead.getCompanyCodeID();
		Long inventoryDate = tmpHead.getInventoryDate();
		
		List<EAM_PhysicalInventoryDtl> tmpDtlList = tmpPhysicalList.eam_physicalInventoryDtls();
		
		// Each row's InventoryResult is copied to DealResult. Rows with result 1, or with any code
		// other than 2, 3 or 4, go into no bucket and lead to no follow-on bill.
		for(EAM_PhysicalInventoryDtl tmpDtl : tmpDtlList){
			int tmpInventoryResult = tmpDtl.getInventoryResult();
			//根据盘点明细中的盘点结果来判断单据的去向。
			//1.盘点相符  2.账面有变化  3.盘盈 4.盘亏 
			tmpDtl.setDealResult(tmpInventoryResult);
			// Example: rows with results 1, 3, 3 and 4 give two profit rows, one loss row and no
			// difference bill.
			if(tmpInventoryResult == 2){
				diffAdjustDtls.add(tmpDtl);
			}else if(tmpInventoryResult == 3){
				profitDtls.add(tmpDtl);
			}else if(tmpInventoryResult == 4){
				lossDtls.add(tmpDtl);
			}
		}
		
		//直接保存
		this.directSave(tmpPhysicalList);
		//如果有盘盈的明细，就根据单据一创建盘盈单；
		if(profitDtls.size() != 0){
			// Each follow-on bill is created only when its bucket is non-empty. It records company
			// code, inventory date, the count bill's SOID and its form key, which
			// getInventoryProfitOID and its siblings search by.
			AM_InventoryProfitList tmpIPL = this.newBillEntity(AM_InventoryProfitList.class);
			EAM_InventoryProfitListHead tmpIPLHead = tmpIPL.eam_inventoryProfitListHead();
			tmpIPLHead.setCompanyCodeID(companyCodeID);
			tmpIPLHead.setInventoryDate(inventoryDate);
			tmpIPLHead.setSrcAssetInventorySOID(tmpSOID);
			tmpIPLHead.setSrcAssetInventoryKey("AM_PhysicalInventoryList");
			
			// One profit detail per bucketed row; the profit bill takes the counted (After)
			// employee cost center and position, together with the row's ordinary cost center.
			for(int i = 0; i < profitDtls.size(); i++){
				EAM_InventoryProfitListDtl tmpIPLDtl = tmpIPL.newEAM_InventoryProfitListDtl();
				tmpIPLDtl.setAssetCardSOID(profitDtls.get(i).getAssetCardSOID());
				tmpIPLDtl.setMainAssetNumber(profitDtls.get(i).getMainAssetNumber());
				tmpIPLDtl.setAssetDescription(profitDtls.get(i).getAssetDescription());
				tmpIPLDtl.setAssetClassID(profitDtls.get(i).getAssetClassID());
				tmpIPLDtl.setCostCenterID(profitDtls.get(i).getCostCenterID());
				tmpIPLDtl.setRpbCostCenterID(profitDtls.get(i).getAfterRpbCostCenterID());
				tmpIPLDtl.setInventoryPosition(profitDtls.get(i).getAfterInventoryPosition());
			}
			// Saved through save, unlike the count bill, which went through directSave.
			this.save(tmpIPL);
		}
		//如果有盘亏的明细，就根据单据二创建盘亏单；
		if(lossDtls.size() != 0){
			AM_InventoryLossList tmpILL = this.newBillEntity(AM_InventoryLossList.class);
			EAM_InventoryLossListHead tmpILLHead = tmpILL.eam_inventoryLossListHead();
			tmpILLHead.setCompanyCodeID(companyCodeID);
			tmpILLHead.setInventoryDate(inventoryDate);
			tmpILLHead.setSrcAssetInventorySOID(tmpSOID);
			tmpILLHead.setSrcAssetInventoryKey("AM_PhysicalInventoryList");
			
			// Loss details get only identity fields here; the value fields are filled by
			// fillLossListDtl when setInventoryLossValueInfoByAssets is called for a row.
			for(int i = 0; i < lossDtls.size(); i++){
				EAM_InventoryLossListDtl tmpILLDtl = tmpILL.newEAM_InventoryLossListDtl();
				tmpILLDtl.setAssetCardSOID(lossDtls.get(i).getAssetCardSOID());
				tmpILLDtl.setMainAssetNumber(lossDtls.get(i).getMainAssetNumber());
				tmpILLDtl.setAssetDescription(lossDtls.get(i).getAssetDescription());
				tmpILLDtl.setAssetClassID(lossDtls.get(i).getAssetClassID());
			}
			// The loss bill is saved only after all its rows are added.
			this.save(tmpILL);			
		}
		
		//如果有账面调整的明细，就根据单据三创建差异调整单；
		if(diffAdjustDtls.size() != 0){
			AM_InventoryDiffAdjustList tmpIDAL = this.newBillEntity(AM_InventoryDiffAdjustList.class);
			EAM_InventoryDiffAdjustHead tmpIDALHead = tmpIDAL.eam_inventoryDiffAdjustHead();
			tmpIDALHead.setCompanyCodeID(companyCodeID);
			tmpIDALHead.setInventoryDate(inventoryDate);
			tmpIDALHead.setSrcAssetInventorySOID(tmpSOID);
			tmpIDALHead.setSrcAssetInventoryKey("AM_PhysicalInventoryList");
			
			// Difference details carry both booked (Before) and counted (After) values;
			// FromRpbCostCenterDate is set to the inventory date and becomes the start of the new
			// time slice in updateInventoryDiff.
			for(int i = 0; i < diffAdjustDtls.size(); i++){
				EAM_InventoryDiffAdjustDtl tmpIDALDtl = tmpIDAL.newEAM_InventoryDiffAdjustDtl();
				tmpIDALDtl.setAssetCardSOID(diffAdjustDtls.get(i).getAssetCardSOID());
				tmpIDALDtl.setMainAssetNumber(diffAdjustDtls.get(i).getMainAssetNumber());
				tmpIDALDtl.setAssetDescription(diffAdjustDtls.get(i).getAssetDescription());
				tmpIDALDtl.setAssetClassID(diffAdjustDtls.get(i).getAssetClassID());
				tmpIDALDtl.setBeforeRpbCostCenterID(diffAdjustDtls.get(i).getBeforeRpbCostCenterID());
				tmpIDALDtl.setBeforeInventoryPosition(diffAdjustDtls.get(i).getBeforeInventoryPosition());
				tmpIDALDtl.setAfterRpbCostCenterID(diffAdjustDtls.get(i).getAfterRpbCostCenterID());
				tmpIDALDtl.setAfterInventoryPosition(diffAdjustDtls.get(i).getAfterInventoryPosition());
				tmpIDALDtl.setFromRpbCostCenterDate(inventoryDate);
			}
			// The three bills are saved one after another, in the order profit, loss, difference.
			this.save(tmpIDAL);			
		}		
	}
	
	/**
	 * Fills a loss-bill detail with the card's status and block flag, its time slice on the
	 * inventory date, the depreciation settings of the posting area, and the value figures as of
	 * that date.
	 */
	private void fillLossListDtl(EAM_InventoryLossListDtl lossListDtl, Long assetCardSOID, Long inventoryDate) throws Throwable{
		
		final AM_AssetCard assetCard = AM_AssetCard.loader(this.getMidContext()).SOID(assetCardSOID).load();
		final EAM_AssetCard eamAssetCard = assetCard.eam_assetCard();
		// 先设置卡片聚合中的信息
		// 1.设置资产状态 卡片堵塞状态
		lossListDtl.setAssetCardStatus(eamAssetCard.getAssetCardStatus()); 
		lossListDtl.setIsBlock(eamAssetCard.getIsBlock());
		
		// Same [StartDate, EndDate) test as setAssetsInventoryInfo; the last covering slice wins.
		List<EAM_AssetCard_RelateTime> relateTimeList = assetCard.eam_assetCard_RelateTimes();
		for(EAM_AssetCard_RelateTime relateTime :relateTimeList){
			Long startDate = relateTime.getStartDate();
			Long endDate = relateTime.getEndDate();
			if(startDate.compareTo(inventoryDate) <= 0 && endDate.compareTo(inventoryDate) > 0){
				lossListDtl.setRpbCostCenterID(relateTime.getRpbCostCenterID());	// 2.设置员工为标准成本中心
				lossListDtl.setPosition(relateTime.getPosition());					// 3. 设置位置
			}
		}
				
		// Picks the parent depreciation row whose area has PostingInGLAccount equal to 1, loading
		// each area in turn. With several such areas the last one wins; with none, depAreaID and
		// depKeyID stay 0 for the loads below.
		List<EAM_AssetCard_ParentDep> parentDeps = assetCard.eam_assetCard_ParentDeps();
		Long depAreaID = 0L;
		Long depKeyID = 0L;
		for(EAM_AssetCard_ParentDep parentDep : parentDeps){
			if(EAM_DepreciationArea.loader(this.getMidContext()).OID(parentDep.getDepreciationAreaID()).load().getPostingInGLAccount() == 1){
				depAreaID = parentDep.getDepreciationAreaID();
				depKeyID = parentDep.getDepreciationKeyID();
				lossListDtl.setDepStartDate(parentDep.getDepStartDate());
				lossListDtl.setPlanUseYears(parentDep.getPlanUseYears());
				lossListDtl.setPlanUsePeriods(parentDep.getPlanUsePeriods());
				lossListDtl.setDepreciationKeyID(parentDep.getDepreciationKeyID());
				lossListDtl.setDepreciationAreaID(parentDep.getDepreciationAreaID());
			}		
		}		
		// AssetsChangeFormula provides the opening figures for the chosen area at the inventory
		// date.
		AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(getMidContext());
		Long companyCodeID = eamAssetCard.getCompanyCodeID();
		BigDecimal acqMoneyForward = BigDecimal.ZERO;		//取得资本化时的金额
		BigDecimal accuOrdinDepValue = BigDecimal.ZERO;		//累计常规折旧金额
		BigDecimal accuSpecDepValue = BigDecimal.ZERO;		//累计特别折旧金额
		BigDecimal accuUnplanValue = BigDecimal.ZERO;		//累计计划外折旧金额
		BigDecimal netBookValue = BigDecimal.ZERO;			//期初账面净值
		BigDecimal acqEndMoney = BigDecimal.ZERO;			//期末金额
		BigDecimal cutoffValue = BigDecimal.ZERO;			//剩余价值
	
		// A company code without an EAM_Initialize record is reported as
		// ASSETSINVENTORYFORMULA002; the record itself is not read further in this method.
		EAM_Initialize eamInitialize = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		if(eamInitialize == null){
			MessageFacade.throwException("ASSETSINVENTORYFORMULA002", new Object[0]);
		}
		// The year and month of the inventory date select the fiscal year and period of the
		// depreciation-value rows read below.
		int inventoryAccountYear = ERPDateUtil.getYear(inventoryDate);
		int inventoryAccountPeriod = ERPDateUtil.getMonth(inventoryDate);

		// When the change data comes back null, every figure stays zero.
		AssetsTimeValueData timeValueData = assetsChangeFormula.getChangeTimeYearData(eamAssetCard, inventoryDate, depAreaID, 3);
		if(timeValueData != null){		
			acqMoneyForward = timeValueData.getAcqMoney();			//取得资本化时的金额
			acqMoneyForward = acqMoneyForward.add(timeValueData.getRevMoney());
			// Accumulated ordinary depreciation starts from past years only, and the current
			// period's posted amounts are added from the depreciation-value rows below. Special
			// and unplanned totals include both the current and past years.
			accuOrdinDepValue = timeValueData.getAccOrdDepPastYear();	//累计常规折旧金额
			accuSpecDepValue = timeValueData.getSpecDepCurrentYear();
			accuSpecDepValue = accuSpecDepValue.add(timeValueData.getSpecDepPastYear());		//累计特殊折旧金额
			accuUnplanValue = timeValueData.getUnPlanCurrentYear();
			accuUnplanValue = accuUnplanValue.add(timeValueData.getUnPlanPastYear());			//累计计划外折旧金额
			// Book value adds all six depreciation figures to acquisition plus revaluation money;
			// e.g. 10000 + (-2000) + (-500), with the rest zero, gives 7500.
			netBookValue = acqMoneyForward.add(timeValueData.getAccOrdDepCurrentYear())
					.add(timeValueData.getAccOrdDepPastYear()).add(timeValueData.getSpecDepCurrentYear())
					.add(timeValueData.getSpecDepPastYear()).add(timeValueData.getUnPlanCurrentYear())
					.add(timeValueData.getUnPlanPastYear());			//账面净值
		}
		//如果资产已经执行过折旧，便从资产折旧值表中取得折旧的相关信息
		List<EAM_AssetDepValue> assetDepValueList = EAM_AssetDepValue.loader(this.getMidContext()).AssetCardSOID(assetCardSOID).
				DepreciationAreaID(depAreaID).FiscalYear(inventoryAccountYear).FiscalPeriod(inventoryAccountPeriod).loadList();
		if(assetDepValueList != null){
			for(EAM_AssetDepValue assetDepValue : assetDepValueList){
				// Rows with PostingSign 1 add their ordinary depreciation to the accumulated
				// total. Rows with PostingSign 0 set the detail's OrdinaryDepMoney, and the last
				// such row in list order wins.
				if(assetDepValue.getPostingSign() == 1){
					accuOrdinDepValue = accuOrdinDepValue.add(assetDepValue.getOrdinaryDepMoney());
					continue;
				}
				if(assetDepValue.getPostingSign() == 0){
					lossListDtl.setOrdinaryDepMoney(assetDepValue.getOrdinaryDepMoney());//取得最新的折旧金额
				}
			}
		}
		lossListDtl.setAcqEndMoney(acqMoneyForward);
		lossListDtl.setAccumulateOrdinaryDepMoney(accuOrdinDepValue);
		lossListDtl.setAccumulateSpecialDepMoney(accuSpecDepValue);
		lossListDtl.setAccumulateUnPlannedDepMoney(accuUnplanValue);
		lossListDtl.setNetBookValueMoney(netBookValue);
				
		// The default cut-off rate is reached through the chosen depreciation key's CutOffRateID
		// and is treated as a percentage in the formulas below.
		Long cutoffRateID = EAM_DepreciationKey.load(this.getMidContext(), depKeyID).getCutOffRateID();
		BigDecimal cutoffRate = EAM_CutOffRate.load(getMidContext(), cutoffRateID).getCutOffRate();			//剩余价值比例
		List<EAM_AssetCard_SubDep> assetSubDepList = assetCard.eam_assetCard_SubDeps("SOID", assetCard.getOID());
		// Sub-depreciation rows whose range strictly contains the inventory date override the
		// default. A positive CutOffValue is kept as it is; a zero value with a positive rate uses
		// that rate; otherwise the default rate applies. If rows exist but none covers the date,
		// cutoffValue stays zero.
		if(assetSubDepList.size() != 0){
			for(EAM_AssetCard_SubDep subDep : assetSubDepList){
				Long startDate = subDep.getStarteDate();
				Long endDate = subDep.getEndDate();
				if(startDate.compareTo(inventoryDate) < 0 && endDate.compareTo(inventoryDate) > 0){
					BigDecimal subCutoffRate = subDep.getCutOffRate();
					cutoffValue = subDep.getCutOffValue();
					if(cutoffValue.compareTo(BigDecimal.ZERO) > 0){
						continue;
					}
					if(cutoffValue.compareTo(BigDecimal.ZERO) == 0 && subCutoffRate.compareTo(BigDecimal.ZERO) > 0){
						// In this branch cutoffRate itself becomes the fraction (5 becomes 0.05),
						// and that fraction is what setCutOffRate stores; with acquisition money
						// 10000 the value is 0.05 × 10000 = 500.
						cutoffRate = subCutoffRate.divide(BigDecimal.valueOf(100));
						cutoffValue = cutoffRate.multiply(acqMoneyForward);
						continue;
					}
					cutoffValue = cutoffRate.divide(BigDecimal.valueOf(100)).multiply(acqMoneyForward);
				}
			}
		}else{
			// With no sub-depreciation rows, the default percentage applies directly, e.g. 5 / 100
			// × 10000 = 500.
			cutoffValue = cutoffRate.divide(BigDecimal.valueOf(100)).multiply(acqMoneyForward);
		}
		lossListDtl.setCutOffRate(cutoffRate);
		lossListDtl.setCutOffValue(cutoffValue);
	}
	
	/**
	 * @param assetCardSOID 
	 * @param dtlOID
	 * @throws Throwable
	 */
	public void setInventoryLossValueInfoByAssets(Long assetCardSOID, Long dtlOID) throws Throwable{
		// Values the loss-bill row chosen by dtlOID for the card assetCardSOID at the bill's
		// inventory date.
		AM_InventoryLossList tmpIAL = AM_InventoryLossList.parseDocument(this.getDocument());
		Long inventoryDate = tmpIAL.getInventoryDate();//决算日
		EAM_InventoryLossListDtl lossListDtl = tmpIAL.eam_inventoryLossListDtl(dtlOID);
		fillLossListDtl(lossListDtl, assetCardSOID, inventoryDate);
	}
	
	/**
	 * 修改资产卡片财务以及科目信息
	 * @throws Throwable
	 */
	public void updateInventoryDiff() throws Throwable{
		AM_InventoryDiffAdjustList tmpIDAL = AM_InventoryDiffAdjustList.parseDocument(this.getDocument());
		Long inventoryDate = tmpIDAL.getInventoryDate();
		List<EAM_InventoryDiffAdjustDtl> tmpIDALDtlList = tmpIDAL.eam_inventoryDiffAdjustDtls();
		// Each card is saved separately. A failed save does not stop the loop; it adds a message
		// with the card's AssetNotes to infoStr, and all failures are reported together after the
		// loop.
		if(tmpIDALDtlList != null){
			StringBuilder infoStr = new StringBuilder();
			Long assetCardSOID;
			AM_AssetCard tmpAssetCard;
			Long fromRpbCostCenterDate;
			for(EAM_InventoryDiffAdjustDtl iDtl : tmpIDALDtlList){
				assetCardSOID = iDtl.getAssetCardSOID();
				fromRpbCostCenterDate = iDtl.getFromRpbCostCenterDate();
				tmpAssetCard = AM_AssetCard.load(this.getMidContext(), assetCardSOID);

				Long beforeRpbCostCenterID = iDtl.getBeforeRpbCostCenterID();// 差异调整前标准员工成本中心
				Long afterRpbCostCenterID = iDtl.getAfterRpbCostCenterID();//调整后标准员工成本中心
				String beforeInventoryPosition = iDtl.getBeforeInventoryPosition(); //盘点前资产位置
				String afterInventoryPosition = iDtl.getAfterInventoryPosition(); //盘点后资产位置
				//成本中心
				Long costCenterID = 0L;
				// Finds the ordinary cost center in force on FromRpbCostCenterDate so the new
				// slice carries it over; if no slice covers that date, it stays 0.
				List<EAM_AssetCard_RelateTime> tmpRelateTimeList = tmpAssetCard.eam_assetCard_RelateTimes();
				for(EAM_AssetCard_RelateTime tmpRelateTime : tmpRelateTimeList){
					Long startDate = tmpRelateTime.getStartDate();
					Long endDate = tmpRelateTime.getEndDate();
					if(startDate.compareTo(fromRpbCostCenterDate) <= 0 && endDate.compareTo(fromRpbCostCenterDate) > 0){
						costCenterID = tmpRelateTime.getCostCenterID();
					}
				}
				// A new time slice starting on FromRpbCostCenterDate is added only when the
				// employee cost center or the position differs between before and after; its
				// EndDate is not set here.
				if(beforeRpbCostCenterID.compareTo(afterRpbCostCenterID) != 0 || 
						beforeInventoryPosition.compareTo(afterInventoryPosition) != 0){
					EAM_AssetCard_RelateTime tmpRelateTime = tmpAssetCard.newEAM_AssetCard_RelateTime();
					tmpRelateTime.setRpbCostCenterID(afterRpbCostCenterID);
					tmpRelateTime.setPosition(afterInventoryPosition);
					tmpRelateTime.setCostCenterID(costCenterID);
					tmpRelateTime.setStartDate(fromRpbCostCenterDate);
				}
				// The card is saved whether or not a slice was added.
				try{
				this.save(tmpAssetCard);
				}catch(Throwable e){
					String assetNotes = tmpAssetCard.getAssetNotes();
					infoStr.append(MessageFacade.getMsgContent("FIBASIS000", new Object[]{assetNotes})).append(",");
				}
			}	
			
			// ASSETSINVENTORYFORMULA010 heads the text and the collected entries follow, each
			// ending in a comma; the whole text is the argument of FIBASIS000.
			if(!StringUtil.isBlankOrNull(infoStr.toString())){
				StringBuilder errorInfoStr = new StringBuilder();
				errorInfoStr.append(MessageFacade.getMsgContent("ASSETSINVENTORYFORMULA010", new Object[]{})).append(":")
				.append(infoStr);
				MessageFacade.throwException("FIBASIS000", new Object[]{errorInfoStr.toString()});
			}
		}
	}
	
	/**
	 * 根据盘点单跳转过来时，判断盘盈单是否存在
	 * @param srcInventoryOID 源盘点单OID
	 * @return
	 * @throws Throwable 
	 */
	public Long getInventoryProfitOID(Long srcInventoryOID) throws Throwable{
		// Finds the profit bill head created from the given count bill by its
		// SrcAssetInventorySOID. When none exists, ASSETSINVENTORYFORMULA003 is raised; otherwise
		// its SOID is returned.
		EAM_InventoryProfitListHead tmpIPLHead = EAM_InventoryProfitListHead.loader(this.getMidContext()).
		SrcAssetInventorySOID(srcInventoryOID).load();
		if (tmpIPLHead == null){
			MessageFacade.throwException("ASSETSINVENTORYFORMULA003",new Object[]{});
		}
		return tmpIPLHead.getSOID();
	}
	
	/**
	 * 根据盘点单跳转过来时，判断盘亏单是否存在
	 * @param srcInventoryOID 源盘点单OID 
	 * @return
	 * @throws Throwable 
	 */
	public Long getInventoryLossOID(Long srcInventoryOID) throws Throwable{
		// Same lookup for the loss bill, with ASSETSINVENTORYFORMULA004 when none exists.
		EAM_InventoryLossListHead tmploss = EAM_InventoryLossListHead.loader(this.getMidContext()).
		SrcAssetInventorySOID(srcInventoryOID).load();
		if (tmploss == null){
			MessageFacade.throwException("ASSETSINVENTORYFORMULA004",new Object[]{});
		}
		return tmploss.getSOID();
	}
	
	/**
	 * 根据盘点单跳转过来时，判断差异调整单是否存在
	 * @param srcInventoryOID 源盘点单OID 
	 * @return
	 * @throws Throwable 
	 */
	public Long getInventoryDiffAdjustOID(Long srcInventoryOID) throws Throwable{
		// Same lookup for the difference-adjustment bill, with ASSETSINVENTORYFORMULA005 when none
		// exists.
		EAM_InventoryDiffAdjustHead tmpIDLHead = EAM_InventoryDiffAdjustHead.loader(this.getMidContext()).
		SrcAssetInventorySOID(srcInventoryOID).load();
		if (tmpIDLHead == null){
			MessageFacade.throwException("ASSETSINVENTORYFORMULA005",new Object[]{});
		}
		return tmpIDLHead.getSOID();
	}
	
	/**
	 * 保存单据之前，校验是否可以保存
	 * @throws Throwable
	 */
	public void checkInventoryInfo() throws Throwable{
		AM_PhysicalInventoryList tmpPhysicalList = AM_PhysicalInventoryList.parseDocument(this.getDocument());
		Long companyCodeID = tmpPhysicalList.getCompanyCodeID();
		List<EAM_PhysicalInventoryDtl> physicalDtls = tmpPhysicalList.eam_physicalInventoryDtls();
		if (physicalDtls!= null){
			for (EAM_PhysicalInventoryDtl physicalDtl:physicalDtls ){
				// Only rows with loss flag 1 and result 4 are checked. The first loss detail for
				// the card gives a bill SOID, and that head counts only if it has the same company
				// code and Status 10. A match raises ASSETSINVENTORYFORMULA007 with the asset
				// number and that bill's document number. Later loss details of the same card are
				// not examined.
				if (physicalDtl.getIsInventoryLoss() == 1 && physicalDtl.getInventoryResult() == 4){
					Long assetCardSOID = physicalDtl.getAssetCardSOID();
					EAM_InventoryLossListDtl lossListDtl = EAM_InventoryLossListDtl.loader(this.getMidContext()).
					AssetCardSOID(assetCardSOID).loadFirst();
					if (lossListDtl != null){
						Long tmpSOID = lossListDtl.getSOID();
						EAM_InventoryLossListHead tmpLossListHead = EAM_InventoryLossListHead.loader(this.getMidContext()).
						SOID(tmpSOID).CompanyCodeID(companyCodeID).Status(10).load();
						if (tmpLossListHead != null){
							MessageFacade.throwException("ASSETSINVENTORYFORMULA007",new Object[]{
									physicalDtl.getMainAssetNumber(),tmpLossListHead.getDocumentNumber()});
						}
					}
				}
			}
		}
	}
	
	/**
	 * 根据查询的结果来决定要显示的明细
	 * @throws Throwable 
	 */
	public void filterInventoryListByResult() throws Throwable{
		AM_PhysicalInventoryList tmpPhysicalList = AM_PhysicalInventoryList.parseDocument(this.getDocument());
		EAM_PhysicalInventoryHead tmpPhysicalHead = tmpPhysicalList.eam_physicalInventoryHead();
		int inventoryDetail = tmpPhysicalHead.getInventoryDetail();
		DocumentFunction tmpDocumentFunction = new DocumentFunction(this.getMidContext());
		
		SqlString whereSql = new SqlString();
		
		// An InventoryDetail of 1 to 4 limits the detail grid to rows with that InventoryResult;
		// any other value leaves the where clause empty.
		if(inventoryDetail > 0 && inventoryDetail < 5){
			whereSql.append("InventoryResult","=").appendPara(inventoryDetail);
		}
		
		// The filter is set on the detail table before loadObject is called.
		tmpDocumentFunction.setTableFilterByKey("EAM_PhysicalInventoryDtl", whereSql);
		tmpDocumentFunction.loadObject();
	}
	
	
	
	/**
	 * 增加资产卡片
	 * @throws Throwable 
	 */
	public void addAssetsCard() throws Throwable{
		AM_InventoryProfitList tmpIPL = AM_InventoryProfitList.parseDocument(this.getDocument());
		EAM_InventoryProfitListHead tmpIPLHead = tmpIPL.eam_inventoryProfitListHead();
		
		// Works on the raw data table so that the grid's SelectField column can be read for each
		// row.
		DataTable tmpDaTable = tmpIPL.getDataTable("EAM_InventoryProfitListDtl");
		
		for(int i = 0; i < tmpDaTable.size(); i++){
			// Each ticked row gets a new card with the row's company, description and class, plus
			// one time slice holding its cost centers and position.
			if(tmpDaTable.getInt(i, "SelectField") == 1){
				AM_AssetCard newAssetCard = newBillEntity(AM_AssetCard.class);
				newAssetCard.setCompanyCodeID(tmpIPLHead.getCompanyCodeID());
				newAssetCard.setDescription(tmpDaTable.getString(i, "AssetDescription"));
				newAssetCard.setAssetClassID(tmpDaTable.getLong(i, "AssetClassID"));
				
				EAM_AssetCard_RelateTime newRelateTime = newAssetCard.newEAM_AssetCard_RelateTime();
				newRelateTime.setCostCenterID(tmpDaTable.getLong(i, "CostCenterID"));
				newRelateTime.setRpbCostCenterID(tmpDaTable.getLong(i, "RpbCostCenterID"));
				newRelateTime.setPosition(tmpDaTable.getString(i, "InventoryPosition"));
				this.save(newAssetCard);
				
				// The card is saved before this write-back, so its OID and main asset number can
				// be copied into the row.
				tmpDaTable.setLong(i, "AssetCardSOID", newAssetCard.getOID());
				tmpDaTable.setString(i, "MainAssetNumber", newAssetCard.getMainAssetNumber());
				tmpDaTable.setString(i, "AssetDescription", newAssetCard.getDescription());
			}
		}
		
		
		// The profit bill is saved once, after all rows, and keeps the links to the new cards.
		this.save(tmpIPL);
	}
	
	/**
	 * Resolves rows still at result 0 and leaves rows that already have a code, including 3 and 4,
	 * as they are.
	 */
	public void checkInventoryResult() throws Throwable{
		AM_PhysicalInventoryList tmpPhysicalList = AM_PhysicalInventoryList.parseDocument(this.getDocument());
		DataTable tmpDaTable = tmpPhysicalList.getDataTable("EAM_PhysicalInventoryDtl");
		
		for(int i = 0; i < tmpDaTable.size(); i++){
			if(tmpDaTable.getInt(i, "InventoryResult") == 0){
				Long beforeRpbCC = tmpDaTable.getLong(i, "BeforeRpbCostCenterID");
				Long afterRpbCC = tmpDaTable.getLong(i, "AfterRpbCostCenterID");
				String beforePosition = tmpDaTable.getString(i, "BeforeInventoryPosition");
				String afterPosition = tmpDaTable.getString(i, "AfterInventoryPosition");
				
				// Equal employee cost center and equal position give 1 (agrees with the books);
				// otherwise 2 (book change). E.g. before 7 and after 7 with the same position give
				// 1, while after 8 gives 2.
				if(beforeRpbCC.equals(afterRpbCC) && beforePosition.equals(afterPosition)){
					tmpDaTable.setInt(i, "InventoryResult", 1);
				}else{
					tmpDaTable.setInt(i, "InventoryResult", 2);
				}	
			}
		}
	}

	/** 保存单据之前，校验是否可以保存
	 * @throws Throwable
	 */
	public void checkInventoryLossInfo() throws Throwable{
		// Same open-loss-bill check as checkInventoryInfo, applied to every row of the loss bill
		// in the document, whatever its flags.
		AM_InventoryLossList inventoryLossList = AM_InventoryLossList.parseDocument(this.getDocument());
		Long companyCodeID = inventoryLossList.getCompanyCodeID();
		List<EAM_InventoryLossListDtl> inventoryLossListDtlList = inventoryLossList.eam_inventoryLossListDtls();
		if(inventoryLossListDtlList != null){
			for(EAM_InventoryLossListDtl inventoryLossListDtl : inventoryLossListDtlList){
				Long assetCardSOID = inventoryLossListDtl.getAssetCardSOID();
				EAM_InventoryLossListDtl lossListDtlLoader = EAM_InventoryLossListDtl.loader(this.getMidContext()).
				AssetCardSOID(assetCardSOID).loadFirst();
				if(lossListDtlLoader != null){
					Long tmpSOID = lossListDtlLoader.getSOID();
					EAM_InventoryLossListHead tmpLossListHead = EAM_InventoryLossListHead.loader(this.getMidContext()).
					SOID(tmpSOID).CompanyCodeID(companyCodeID).Status(10).load();
					if (tmpLossListHead != null){
						MessageFacade.throwException("ASSETSINVENTORYFORMULA007",new Object[]{
								inventoryLossListDtl.getMainAssetNumber(),tmpLossListHead.getDocumentNumber()});
					}
				}
			}
		}
	}
	/**
	 *  删除所有盘点明细行
	 * @throws Throwable
	 */
	public void cleanInventoryList() throws Throwable{
		AM_PhysicalInventoryList inventoryList = AM_PhysicalInventoryList.parseDocument(this.getDocument());
		List<EAM_PhysicalInventoryDtl> inventoryListDtlList = inventoryList.eam_physicalInventoryDtls();
		// Deletes from the last row to the first, so that removing a row cannot shift the index of
		// a row still to be visited if the list reflects the deletions.
		for(int i= inventoryListDtlList.size() - 1;i>=0;i--){
			EAM_PhysicalInventoryDtl inventoryListDtl = inventoryListDtlList.get(i);
			inventoryList.deleteEAM_PhysicalInventoryDtl(inventoryListDtl);
		}
	}
	/**
	 * Returns one figure for the card whose unique number is mainAssetNumber. value chooses
	 * AcqEndMoney, AccumulateDepValue, NetBookValue, CutOffRate or CutOffValue; any other key
	 * gives zero.
	 */
	public BigDecimal getAssetsCardValue(String value, String mainAssetNumber, Long companyCodeID) throws Throwable{
		
		AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(getMidContext());
		PeriodFormula periodFormula =  new PeriodFormula(this);
		BK_CompanyCode loadBkCompany = BK_CompanyCode.load(getMidContext(), companyCodeID);
		Long periodTypeID = loadBkCompany.getPeriodTypeID();
		
		EAM_Initialize eamInitialize = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		
		if(eamInitialize == null){
			MessageFacade.throwException("ASSETSINVENTORYFORMULA002", new Object[0]);
		}
		// 获取决算日
		Long inventoryDate = (long)(eamInitialize.getCurrentYear() * 10000 + 1231);
		
		EAM_AssetCard assetCard = EAM_AssetCard.loader(this.getMidContext()).UniqueNumber(mainAssetNumber).load();
		Long cardOid = assetCard.getOID();
		// 借助按照折旧范围顺序来取折旧的中间变量 和 可过账的折旧范围
		List<EAM_AssetCard_Depreciation> assetCard_Depreciations = EAM_AssetCard_Depreciation.loader(this.getMidContext()).SOID(cardOid).loadList();
		
		Long tmpDepAreaID = 0L;
		Long tmpDepreciationKeyID = 0L;
		
		// Uses the card's depreciation rows and loads each area. The last area with
		// PostingInGLAccount 1 sets the area and key; both stay 0 when no area qualifies.
		for(EAM_AssetCard_Depreciation assetCard_Depreciation : assetCard_Depreciations){
			Long depreciationAreaID = assetCard_Depreciation.getDepreciationAreaID();
			EAM_DepreciationArea depreciationArea = EAM_DepreciationArea.load(getMidContext(), depreciationAreaID);
			int postingInGLAccount = depreciationArea.getPostingInGLAccount();
			if(postingInGLAccount == 1){
				tmpDepAreaID = depreciationAreaID;
				tmpDepreciationKeyID = assetCard_Depreciation.getDepreciationKeyID();
			}
		}
		BigDecimal acqMoneyForward = BigDecimal.ZERO;		//取得资本化时的金额
		BigDecimal accuOrdinDepValue = BigDecimal.ZERO;		//累计折旧金额
		BigDecimal netBookValue = BigDecimal.ZERO;			//期初账面净值
		BigDecimal accuUnplanValue = BigDecimal.ZERO;		//累计计划外折旧金额
		BigDecimal cutoffValue = BigDecimal.ZERO;			//剩余价值
	
		AssetsTimeValueData timeValueData = assetsChangeFormula.getChangeTimeYearData(assetCard, inventoryDate, tmpDepAreaID, 3);
		if(timeValueData != null){		
			acqMoneyForward = timeValueData.getAcqMoney();			//取得资本化时的金额
			acqMoneyForward = acqMoneyForward.add(timeValueData.getRevMoney());
			accuOrdinDepValue = timeValueData.getAccOrdDepCurrentYear();
			accuOrdinDepValue = accuOrdinDepValue.add(timeValueData.getAccOrdDepPastYear());				//累计常规折旧金额
			BigDecimal accuSpecDepValue = timeValueData.getSpecDepCurrentYear();
			accuSpecDepValue = accuSpecDepValue.add(timeValueData.getSpecDepPastYear());		//累计特殊折旧金额
			accuUnplanValue = timeValueData.getUnPlanCurrentYear();
			accuUnplanValue = accuUnplanValue.add(timeValueData.getUnPlanPastYear());			//累计计划外折旧金额
			// Unlike fillLossListDtl, AccumulateDepValue here totals ordinary, unplanned and
			// special depreciation over both the current and past years.
			accuOrdinDepValue = accuOrdinDepValue.add(accuUnplanValue).add(accuSpecDepValue);	//累计折旧总额(常规+计划外+特殊)
			netBookValue = acqMoneyForward.add(timeValueData.getAccOrdDepCurrentYear())
					.add(timeValueData.getAccOrdDepPastYear()).add(timeValueData.getSpecDepCurrentYear())
					.add(timeValueData.getSpecDepPastYear()).add(timeValueData.getUnPlanCurrentYear())
					.add(timeValueData.getUnPlanPastYear());			//账面净值
		}
		
		// The default cut-off rate is looked up through the key chosen above and stays a
		// percentage here.
		Long cutoffRateID = EAM_DepreciationKey.load(this.getMidContext(), tmpDepreciationKeyID).getCutOffRateID();
		BigDecimal cutoffRate = EAM_CutOffRate.load(getMidContext(), cutoffRateID).getCutOffRate();
		List<EAM_AssetCard_SubDep> assetSubDepList = EAM_AssetCard_SubDep.loader(getMidContext()).SOID(cardOid).loadList();
		if(assetSubDepList != null){
			for(EAM_AssetCard_SubDep subDep : assetSubDepList){
				Long startDate = subDep.getStarteDate();
				Long endDate = subDep.getEndDate();
				// For sub-depreciation rows strictly around the closing date, a positive
				// CutOffValue is taken as it is. Otherwise, while cutoffValue is still zero and
				// the row's rate is positive, that rate replaces the default and stays a
				// percentage; else the current rate is used. E.g. rate 4 and acquisition 25000
				// give 4 / 100 × 25000 = 1000.
				if(startDate.compareTo(inventoryDate) < 0 && endDate.compareTo(inventoryDate) > 0){
					BigDecimal subCutoffRate = subDep.getCutOffRate();
					BigDecimal subCutoffValue = subDep.getCutOffValue();
					if(subCutoffValue.compareTo(BigDecimal.ZERO) > 0){
						cutoffValue = subCutoffValue;
						continue;
					}
					if(cutoffValue.compareTo(BigDecimal.ZERO) == 0 && subCutoffRate.compareTo(BigDecimal.ZERO) > 0){
						cutoffRate = subCutoffRate;
						cutoffValue = cutoffRate.divide(BigDecimal.valueOf(100)).multiply(acqMoneyForward);
						continue;
					}
					cutoffValue = cutoffRate.divide(BigDecimal.valueOf(100)).multiply(acqMoneyForward);
				}
			}
		}else{
			cutoffValue = cutoffRate.divide(BigDecimal.valueOf(100)).multiply(acqMoneyForward);
		}
		// The switch on value runs after every figure has been computed, so each call does the
		// full set of loads.
		BigDecimal returnVal = BigDecimal.ZERO;
		switch (value) {
		case "AcqEndMoney":
			returnVal = acqMoneyForward;
			break;
		case "AccumulateDepValue":
			returnVal = accuOrdinDepValue;
			break;
		case "NetBookValue":
			returnVal = netBookValue;
			break;
		case "CutOffRate":
			returnVal = cutoffRate;
			break;
		case "CutOffValue":
			returnVal = cutoffValue;
			break;
		default:
			break;
		}
		return returnVal;
	}
	
	/**
	 * For value CostCenterID, RpbCostCenterID or Position, returns the ordinary cost-center code,
	 * the employee cost-center code or the position; any other value gives null.
	 */
	public String getNewCostCenterID(String value, String mainAssetNumber) throws Throwable{
		EAM_AssetCard loader = EAM_AssetCard.loader(this.getMidContext()).UniqueNumber(mainAssetNumber).load();
		Long cardOid = loader.getOID();
		
		List<EAM_AssetCard_RelateTime> assetCard_RelateTimeList = EAM_AssetCard_RelateTime.loader(this.getMidContext()).SOID(cardOid).loadList();
		
		// The slice is chosen by position in the loaded list, the last one, and not by date.
		EAM_AssetCard_RelateTime eam_assetCard_RelateTime = assetCard_RelateTimeList.get(assetCard_RelateTimeList.size() - 1);
		if(value.equals("CostCenterID")){
			return eam_assetCard_RelateTime.getCostCenterCode();
		}else if(value.equals("RpbCostCenterID")){
			return eam_assetCard_RelateTime.getRpbCostCenterCode();
		}else if(value.equals("Position")){
			return eam_assetCard_RelateTime.getPosition();
		}
		
		return null;
		
	}
	
	/**
	 * 
	 * @param assetCardSOID 资产的OID
	 * @param dtlOID 盘点单明细的OID
	 * @throws Throwable
	 */
	public void setAssetsInventoryDiffInfo(Long assetCardSOID,Long dtlOID) throws Throwable{
		
		if(assetCardSOID <= 0){		//判断资产是否有效
			return;
		}
		
		// Fills only the booked (Before) employee cost center and position of a difference row,
		// from the slice covering the bill's inventory date with the same [StartDate, EndDate)
		// test; the counted fields are not touched.
		AM_InventoryDiffAdjustList tmpInventoryDiffAdjustList = AM_InventoryDiffAdjustList.parseDocument(this.getDocument());
		Long inventoryDate = tmpInventoryDiffAdjustList.getInventoryDate();
		
		EAM_InventoryDiffAdjustDtl tmpInventoryDiffAdjustDtl = tmpInventoryDiffAdjustList.eam_inventoryDiffAdjustDtl(dtlOID);
		
		AM_AssetCard tmpAssetCard = AM_AssetCard.load(this.getMidContext(), assetCardSOID);
		
		List<EAM_AssetCard_RelateTime> tmpRelateTimeList = tmpAssetCard.eam_assetCard_RelateTimes();
		for(EAM_AssetCard_RelateTime tmpRelateTime : tmpRelateTimeList){
			Long startDate = tmpRelateTime.getStartDate();
			Long endDate = tmpRelateTime.getEndDate();
			if(startDate.compareTo(inventoryDate) <= 0 && endDate.compareTo(inventoryDate) > 0){
				tmpInventoryDiffAdjustDtl.setBeforeRpbCostCenterID(tmpRelateTime.getRpbCostCenterID());
				tmpInventoryDiffAdjustDtl.setBeforeInventoryPosition(tmpRelateTime.getPosition());
			}
		}
		
	}
	
	/**
	 * 
	 * @param allcardids    逗号分隔的资产卡片OID
	 * @throws Throwable
	 */
	public void addCardIDtoScarp(String allcardids) throws Throwable{
		// String.split drops trailing empty strings, so input made only of commas, such as ",,",
		// yields no elements and returns here, while an empty string yields one empty element.
		String [] arrayCardIDs = allcardids.split(",");
		if(arrayCardIDs.length == 0 ){
			return;
		}
		Integer cardOID;
		String assetAssetScarpListKey =null;
		// Acts on the parent document, not the current one. Its form key chooses between the
		// scrapping bill and the sale-to-customer bill; the chosen bill's multiple-asset flag is
		// set and its asset rows are removed, last to first, before the new rows are added.
		RichDocument richDocument = this.getMidContext().getParentDocument();
		String cardType = richDocument.getMetaForm().getKey();
		if(cardType.equals("AM_AssetRetirementByScrapping")){
			AM_AssetRetirementByScrapping retirementByScrapping = AM_AssetRetirementByScrapping.parseDocument(richDocument);
			retirementByScrapping.setIsMultipleAsset(1);
			List<EAM_ScrappingAssetsList> scrappingAssetsLists = retirementByScrapping.eam_scrappingAssetsLists();
			//先清空表格
			for(int i = scrappingAssetsLists.size() - 1; i>=0; i--){
				retirementByScrapping.deleteEAM_ScrappingAssetsList(scrappingAssetsLists.get(i));
			}
			assetAssetScarpListKey = "ScrappingAssetsListGrid";
		}else if(cardType.equals("AM_AssetSaleWithCustom")){
			AM_AssetSaleWithCustom retirementWithCustom = AM_AssetSaleWithCustom.parseDocument(richDocument);
			retirementWithCustom.setIsMultipleAsset(1);
			List<EAM_SaleAssetsList> saleAssetsLists = retirementWithCustom.eam_saleAssetsLists();
			//先清空表格
			for(int i = saleAssetsLists.size() - 1; i>=0; i--){
				retirementWithCustom.deleteEAM_SaleAssetsList(saleAssetsLists.get(i));
			}
			assetAssetScarpListKey = "AssetSaleWithCustomGrid";
		}
					
		// The grid key is turned into its table key through the form's IDLookup.
		IDLookup instance = IDLookup.getIDLookup(richDocument.getMetaForm());
		String scarpListTableKey = instance.getTableKeyByGridKey(assetAssetScarpListKey);
		// One row is appended per ID, with MultipleAssetCardSOID set through the row's bookmark;
		// IDs pass through TypeConvertor.toInteger, so each goes in as an Integer.
		for(int i = 0; i < arrayCardIDs.length; i++){
			cardOID =TypeConvertor.toInteger(arrayCardIDs[i]);	
			Integer appendDetail = richDocument.appendDetail(scarpListTableKey);
			DataTable dataTable = richDocument.getDataTable(scarpListTableKey);
			int bookmark = dataTable.getBookmark(appendDetail);
			richDocument.setValue("MultipleAssetCardSOID", bookmark, cardOID);
		}	
	}
	
	/**
	 * Reads a text file of unique asset numbers, one per CRLF-separated line, and marks or adds
	 * the matching cards on the parent count bill.
	 */
	public void ImportReturnFile(String fileUrl) throws Throwable{
		if(StringUtils.isEmpty(fileUrl))
			return;
		// split takes a regular expression, hence the escaped dot; a path with no dot, such as
		// "list", gives one piece and returns without reading.
		String[] split = fileUrl.split("\\.");
		if(split.length == 0 || split.length == 1)
			return;
		// The attachment text is split on CRLF only, so lines ending in a bare LF stay joined.
		String readAttachmentText = AssetsInventoryFormula.readAttachmentText(this._context, fileUrl);
		String[] uniqueIdStrs = readAttachmentText.split("\r\n");
		
		if(uniqueIdStrs.length==0)
			return;
		//去重
		HashSet<String> h = new HashSet<String>(Arrays.asList(uniqueIdStrs));
		// Duplicates are removed through a HashSet, so the numbers are handled in no fixed order.
		uniqueIdStrs = h.toArray(new String[0]);
		
		RichDocument melyDocument = this.getMidContext().getParentDocument();
		DataTable dataTablePH = melyDocument.get("EAM_PhysicalInventoryHead");
		DataTable dataTableDtl = melyDocument.get("EAM_PhysicalInventoryDtl");
		Long companyCodeID = dataTablePH.getLong("CompanyCodeID");
		IDLookup instance = IDLookup.getIDLookup(melyDocument.getMetaForm());
		String gridKey = "InventoryListDtlGrid"; 			//表格Key
		String gridTableKey = instance.getTableKeyByGridKey(gridKey);
		for(int i=0;i<uniqueIdStrs.length;i++){
			String uniqueNumber = uniqueIdStrs[i];
			// Each number must match a card of the bill's company code with AssetCardStatus 1;
			// otherwise ASSETSINVENTORYFORMULA006 names the number.
			EAM_AssetCard LoadAssetCard = EAM_AssetCard.loader(this.getMidContext()).UniqueNumber(uniqueNumber)
			.CompanyCodeID(companyCodeID).AssetCardStatus(1).load();
			if(LoadAssetCard==null){
				MessageFacade.throwException("ASSETSINVENTORYFORMULA006", new Object[]{uniqueNumber});
			}
			Long mainAssectOID = LoadAssetCard.getOID();
			boolean isNull = true;
			// A card already on the bill is marked as matching, with counted values copied from
			// the booked ones and result 1, as in setBatchMatch; only the first such row is
			// changed.
			for(int j=0;j<dataTableDtl.size();j++){
				Long SOID = dataTableDtl.getLong(j, "AssetCardSOID");
				if(mainAssectOID.equals(SOID)){
					int bookmark = dataTableDtl.getBookmark(j);
					melyDocument.setValue("Dtl_AfterRpbCostCenterID", bookmark, dataTableDtl.getLong(j, "BeforeRpbCostCenterID"));
					melyDocument.setValue("Dtl_AfterInventoryPosition", bookmark, dataTableDtl.getString(j, "BeforeInventoryPosition"));
					melyDocument.setValue("Dtl_InventoryResult", bookmark, 1);
					isNull =false;
					break;
				}	
			}
			// A card not yet on the bill gets a new detail row that holds only its SOID.
			if(isNull){
				Integer DtlOID = melyDocument.appendDetail(gridTableKey);
				DataTable dataTable = melyDocument.getDataTable(gridTableKey);
				int bookmark = dataTable.getBookmark(DtlOID);
				melyDocument.setValue("Dtl_AssetCardSOID", bookmark, mainAssectOID);
			}
					
			}
	}
		
	
	
	/**
	 * Downloads the attachment for "Operator" and decodes the bytes with the platform default
	 * charset, since new String(byte[]) names none.
	 */
	private static String readAttachmentText(DefaultContext context, String attachmentPath) throws Throwable {
		byte[] content = AttachmentUtil.newProvider("", context.getVE()).download(context, "Operator", attachmentPath);

		return new String(content);
	}
	
	/**处理盘亏单明细，生成报废单 
	 * @throws Throwable 
	 */
	public void dealInventoryLossList() throws Throwable{
		

		AM_InventoryLossList inventoryLossList = AM_InventoryLossList.parseDocument(this.getDocument());
		Long companyCodeID = inventoryLossList.getCompanyCodeID();
		Long inventoryDate = inventoryLossList.getInventoryDate();
		List<EAM_InventoryLossListDtl> inventoryLossListDtlList = inventoryLossList.eam_inventoryLossListDtls();
		// One scrapping bill gathers every selected loss row and is dated at the loss bill's
		// inventory date for both posting and asset value.
		AM_AssetRetirementByScrapping assetScrapping = newBillEntity(AM_AssetRetirementByScrapping.class);
		assetScrapping.setCompanyCodeID(companyCodeID);
		assetScrapping.setIsMultipleAsset(1);
		assetScrapping.setPostingDate(inventoryDate);
		assetScrapping.setAssetValueDate(inventoryDate);
		for(EAM_InventoryLossListDtl inventoryLossListDtl : inventoryLossListDtlList){
			if(inventoryLossListDtl.getIsSelect() == 1){
				
				Long assetCardSOID = inventoryLossListDtl.getAssetCardSOID();
				// A selected card that is not found with AssetCardStatus 1 ends the method at
				// once, so neither the loss bill nor the scrapping bill is saved.
				EAM_AssetCard loadAssetCard = EAM_AssetCard.loader(this.getMidContext()).OID(assetCardSOID).AssetCardStatus(1).load();
				if(loadAssetCard == null){
					return;
				}
				EAM_ScrappingAssetsList createScrappingAssetsList = assetScrapping.newEAM_ScrappingAssetsList();
				createScrappingAssetsList.setMultipleAssetCardSOID(assetCardSOID);
				inventoryLossListDtl.setIsInventoryLoss(1);
			}
		}
		// The loss bill, with its rows flagged, is saved first and the scrapping bill second; with
		// no row selected, the scrapping bill is still saved without asset rows.
		this.directSave(inventoryLossList); 
		this.save(assetScrapping);
	}
	/**
	 *创建盘点单时批量添加盘点对象 
	 * @param companyCodeID 
	 * @param inventoryDate 
	 * @throws Throwable
	 */
	public void addCardIDtoInventeryList(Long companyCodeID, Long inventoryDate) throws Throwable{
		// Builds a new count bill from the rows of the create-inventory form, one detail per row
		// holding only the card SOID; an empty list returns without creating anything.
		AM_CreateInventoryList createInventoryList = AM_CreateInventoryList.parseDocument(this.getDocument());
		List<EAM_CreateInventoryList> createInventoryList2 = createInventoryList.eam_createInventoryLists();
		if(createInventoryList2.size() == 0){
			return;
		}
		AM_PhysicalInventoryList newBillEntity = this.newBillEntity(AM_PhysicalInventoryList.class);
		newBillEntity.setCompanyCodeID(companyCodeID);
		newBillEntity.setInventoryDate(inventoryDate);
		for(int i = 0; i<createInventoryList2.size();i++){
			EAM_PhysicalInventoryDtl newEAM_PhysicalInventoryDtl = newBillEntity.newEAM_PhysicalInventoryDtl();
			newEAM_PhysicalInventoryDtl.setAssetCardSOID(createInventoryList2.get(i).getAssetCardSOID());
		}
		this.save(newBillEntity);
		// After the save, an Alert UI command with the new bill's document number is appended to
		// the current document.
		UICommand alertCmd = new UICommand("Alert",MessageFacade.getMsgContent("ASSETSINVENTORYFORMULA009",new Object[]{newBillEntity.getDocumentNumber()}),new Object[0]);
		this.getDocument().appendUICommand(alertCmd);
	}
	/**
	 * 判断盘点单明细有无重复的卡片，有则中止保存
	 * @throws Throwable
	 */
	public void JudgeRepeatCardID() throws Throwable{
		AM_PhysicalInventoryList PhysicalInventoryList = AM_PhysicalInventoryList.parseDocument(this.getDocument());
		List<EAM_PhysicalInventoryDtl> physicalInventoryDtls = PhysicalInventoryList.eam_physicalInventoryDtls();
		if(physicalInventoryDtls==null){
			return;
		}
		HashMap<Long, Integer> map = new HashMap<Long,Integer>();
		// Rows with result 3 are skipped. The map keeps the first sequence seen for each card
		// SOID, and a second row with the same card raises ASSETSINVENTORYFORMULA011 with both
		// sequences, e.g. rows 2 and 5 give (2, 5).
		for(EAM_PhysicalInventoryDtl PhysicalInventoryDtl : physicalInventoryDtls){
			if(PhysicalInventoryDtl.getInventoryResult()==3){
				continue;
			}
			int rowNum = PhysicalInventoryDtl.getSequence();
			Long assetCardSOID = PhysicalInventoryDtl.getAssetCardSOID();
			if(!map.containsKey(assetCardSOID)){
				map.put(assetCardSOID, rowNum);
				continue;
			}
			// Card-less rows share SOID 0, so two of them that are not result 3 also clash here.
			int tmpRowNum = map.get(assetCardSOID);
			MessageFacade.throwException("ASSETSINVENTORYFORMULA011",new Object[]{tmpRowNum,rowNum});
		}
	}
	
	/**
	 * 选定卡片registerForm中加入盘点对象行，并且填入相应的属性
	 * @param OID 创建盘点列表行OID
	 * @throws Throwable 
	 */
	public void getCardInfoByCreateInventoryList(Long OID) throws Throwable{
		// Fills a row of the create-inventory form only while it is newly added (isAddnew), so
		// rows loaded from storage keep their values.
		AM_CreateInventoryList createInventoryList = AM_CreateInventoryList.parseDocument(this.getDocument());
		Long head_InventoryDate = createInventoryList.getHead_InventoryDate();
		
		EAM_CreateInventoryList createInventoryList2 = createInventoryList.eam_createInventoryList(OID); 
		if(createInventoryList2.isAddnew()){
			
			Long assetCardSOID = createInventoryList2.getAssetCardSOID();
			EAM_AssetCard assetCard = EAM_AssetCard.loader(this.getMidContext()).OID(assetCardSOID).load();
			if(assetCard != null){
				createInventoryList2.setMainAssetNumber(assetCard.getMainAssetNumber());
				createInventoryList2.setDescription(assetCard.getDescription());
				createInventoryList2.setAssetClassID(assetCard.getAssetClassID());
				createInventoryList2.setCapitalizationDate(assetCard.getCapitalizationDate());
				// The query itself picks the slice with StartDate ≤ inventory date < EndDate and
				// copies its cost centers and position into the row.
				EAM_AssetCard_RelateTime relateTimeEnty = EAM_AssetCard_RelateTime.loader(this.getMidContext()).SOID(assetCardSOID).StartDate("<=", head_InventoryDate).EndDate(">", head_InventoryDate).load();
				createInventoryList2.setCostCenterID(relateTimeEnty.getCostCenterID());
				createInventoryList2.setRpbCostCenterID(relateTimeEnty.getRpbCostCenterID());
				createInventoryList2.setPosition(relateTimeEnty.getPosition());
			}
		}
	}
	
}
