package com.vellelia.erp.mm.stock;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialDocumentHead;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.erp.wmsintegration.WMSIntegrationFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.env.Env;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class MSEGFormula extends EntityContextAction {

	/**
	 * Validates every material document row of the MM_MSEG and throws a UserException on the first
	 * rule that fails. The only change it makes is to default DataBillKey to "MM_MSEG".
	 */
	public void checkMSEG() throws Throwable {

		MM_MSEG mm_mseg = MM_MSEG.parseEntity(this.getMidContext());
		List<EMM_MaterialDocument> materialDocuments = mm_mseg.emm_materialDocuments();

		List<String> checkedList = new ArrayList<String>();//只对工厂，过账日期(完全一样的行，只检查一行)
		
		for (EMM_MaterialDocument materialDocument : materialDocuments) {
			
			Long moveTypeID = materialDocument.getMoveTypeID();
			if (moveTypeID <= 0) {
				throw new UserException(-1, "物料凭证移动类型不能为空!");
			}
			EMM_MoveType mm_moveType = EMM_MoveType.load(getMidContext(), moveTypeID);
			if (materialDocument.getFiscalYearPeriod() <= 0) {
				throw new UserException(-1, "物料凭证会计期不能为0!");
			}
			
			if (materialDocument.getCompanyCodeID() <= 0) {
				throw new UserException(-1, "物料凭证公司代码必须存在!");
			}
			
			if (materialDocument.getBaseUnitID() <= 0) {
				throw new UserException(-1, "物料凭证物料的基本计量单位必须存在!");
			}
			
			if (materialDocument.getStockType() == 0) {
				throw new UserException(-1, "物料凭证库存类型错误,可能是移动类型基础数据错误!");
			}
			
	        if (materialDocument.getCurrencyID() <= 0) {
	            throw new UserException(-1, "物料凭证错误,币种基础数据错误!");
	        }

			if (StringUtil.isBlankOrNull(materialDocument.getSpecialIdentity())) {
				throw new UserException(-1, "物料凭证错误,特殊库存标识错误!");
			}

			if (StringUtil.isBlankOrNull(materialDocument.getDataBillKey())) {
				materialDocument.setDataBillKey("MM_MSEG");
			}

			String batchCode = materialDocument.getBatchCode();
			if (StringUtil.isBlankOrNull(batchCode)) {
				throw new UserException(-1, "物料凭证批次不能为空字符串!");
			}

			//检查物料凭证中的库存点
			Long plantID = materialDocument.getPlantID();
			Long storageLocationID = materialDocument.getStorageLocationID();
			
			WMSIntegrationFormula wmsIntegrationFormula = new WMSIntegrationFormula(getMidContext());
			boolean activateWMS = wmsIntegrationFormula.activateWMS();
			
			// A storage point is required only when WMS is not active and the plant and storage
			// location enable storage points.
			if(!activateWMS && wmsIntegrationFormula.enabledWhenStoragePoint(plantID, storageLocationID) && materialDocument.getStoragePointID() <= 0){//库存点来自对应存储地点下的相应仓位
				BK_StorageLocation storageLocation = BK_StorageLocation.load(this.getMidContext(), storageLocationID);
				throw new UserException(-1, "存储地点" + storageLocation.getCode()+ " 必须输入对应的储位信息");
			}
			
			Long matID = materialDocument.getMaterialID();
			BatchCodeFormula batFormula=new BatchCodeFormula(getMidContext());
			boolean needBatchCode=batFormula.needBatchCodeInfo(plantID, matID, moveTypeID,materialDocument.getDirection());
			// A blank batch reaching this point is rejected above, so "_" is the only way an empty
			// batch shows up here. This relies on appendMSEGFields having run first.
			if(needBatchCode&&"_".equalsIgnoreCase(batchCode)){//已经考虑空字符串转化为"_";
				BK_Material BkMaterialEntity=BK_Material.load(this.getMidContext(), matID);
				throw new UserException(-1, "物料 "+BkMaterialEntity.getCode()+" 输入 批次");
			}
			
			String specialIdentity = materialDocument.getSpecialIdentity();
			// Each of these special stocks needs an IdentityID. O, V and W must also have no
			// storage location.
			if (!specialIdentity.equalsIgnoreCase("_")) {

				if (specialIdentity.equalsIgnoreCase("E")) {
					if(materialDocument.getIdentityID() <= 0){
						throw new UserException(-1, "物料凭证存在特殊库存E，但是IdentityID字段不存在值!");
					}
				}

				if (specialIdentity.equalsIgnoreCase("K")) {
					if(materialDocument.getIdentityID() <= 0){
						throw new UserException(-1, "物料凭证存在特殊库存K，但是IdentityID字段不存在值!");
					}
				}

				if (specialIdentity.equalsIgnoreCase("O")) {
					if(materialDocument.getIdentityID() <= 0){
						throw new UserException(-1, "物料凭证存在特殊库存O，但是IdentityID字段不存在值!");
					}
					//O库存不允许有存储地点
					if(materialDocument.getStorageLocationID() > 0){
						throw new UserException(-1, "物料凭证存在特殊库存O，O库存是不允许存储地点!");
					}
				}

				if (specialIdentity.equalsIgnoreCase("Q")) {
					if(materialDocument.getIdentityID() <= 0){
						throw new UserException(-1, "物料凭证存在特殊库存Q，但是Identity_Q字段不存在值!");
					}
				}

				if (specialIdentity.equalsIgnoreCase("V")) {
					//V库存不允许有存储地点
					if(materialDocument.getIdentityID() <= 0){
						throw new UserException(-1, "物料凭证存在特殊库存V，但是IdentityID字段不存在值!");
					}
					if(materialDocument.getStorageLocationID() > 0){
						throw new UserException(-1, "物料凭证存在特殊库存V，V库存是不允许存储地点!");
					}
				}

				if (specialIdentity.equalsIgnoreCase("W")) {
					if(materialDocument.getIdentityID() <= 0){
						throw new UserException(-1, "物料凭证存在特殊库存W，但是IdentityID字段不存在值!");
					}
					if(materialDocument.getStorageLocationID() > 0){
						throw new UserException(-1, "物料凭证存在特殊库存W，W库存不允许存储地点!");
					}
				}

			}
			

			// Move type inner code "121" is exempt from the positive-quantity rule.
			if (!mm_moveType.getMoveTypeInnerCode().equalsIgnoreCase("121")) {
				if (materialDocument.getBaseQuantity().compareTo(BigDecimal.ZERO) <= 0) {
					throw new UserException(-1, "物料凭证数量不能小于等于0!");
				}
			}
			Long fiPostingDate = mm_mseg.getHeadPostingDate();
			// The key is plant plus header posting date, so each distinct pair is checked once.
			// Only valid pairs are stored, because an invalid pair throws inside
			// isPostingDateValid.
			if (!checkedList.contains(String.format("%s-%s", plantID, fiPostingDate))) {//只对工厂,过账日期(完全一样的行，只检查一行)
				if (this.isPostingDateValid(plantID, fiPostingDate)) {
					checkedList.add(String.format("%s-%s", plantID, fiPostingDate));
				}
			}

			if("123".equals(mm_moveType.getCode())){
				EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.load(_context, materialDocument.getSrcPOBillDtlID());
				// The limit is the order quantity truncated to an integer, raised by the
				// over-delivery percentage, minus the over-pushed receipt quantity. For example,
				// quantity 100 with limit 10 gives 110; with 30 already received, at most 80 may
				// be entered. The business quantity is also truncated before the comparison.
				double quantity_bill =(double)purchaseOrderDtl.getQuantity().intValue();
				int arf = purchaseOrderDtl.getOverdeliveryLimit().intValue();//过少交货/超交货，0表示不允许超交货
				double overdueQty = (double)quantity_bill*(1+(double)arf/(double)100);
				int currentIn = (int)purchaseOrderDtl.getOverPushGRQuantity().intValue();
				BK_Unit unit = BK_Unit.load(_context, materialDocument.getBaseUnitID());
				int seq = materialDocument.getSequence();
				if(materialDocument.getBusinessQuantity().intValue() > (overdueQty - currentIn)){
					throw new Exception("第"+seq+"行冲销数量超过了"+(overdueQty - currentIn)+unit.getCode());
				}
			}
			

		}

	}

	/**
	 * Always throws when the posting date is outside the valid period.
	 */
	private boolean isPostingDateValid(Long plantID, Long postingDate) throws Throwable{
		return this.isPostingDateValid(plantID, postingDate,true);
	}
	
	private boolean isPostingDateValid(Long plantID, Long postingDate , boolean throwFlag) throws Throwable{
		MaterialPeriod materialPeriod = new MaterialPeriod(this.getMidContext());
		boolean flag = materialPeriod.checkDateIsValidByPlant(plantID, postingDate);
		// With throwFlag false this returns the check result as is. With throwFlag true an invalid
		// date always throws, so that overload never returns false.
		if(flag || throwFlag == false){
			return flag;
		}
		int directPeriod = materialPeriod.getCurrentYearPeriodByPlant(plantID);
		V_Plant v_Plant = V_Plant.load(this.getMidContext(), plantID);
		BK_CompanyCode k_CompanyCode = BK_CompanyCode.load(this.getMidContext(), v_Plant.getCompanyCodeID());
		// A positive current period means periods exist and the date is outside them. Zero or less
		// means the company code has no initialized period.
		if(directPeriod > 0){
			String msg = "对于公司代码(%s)单据过账日期（%s）不在当前有效期间（%s）范围内";
			materialPeriod.getCurrentYearPeriodByPlant(plantID);
			msg = String.format(msg, k_CompanyCode.getName(),postingDate,directPeriod);
			throw new UserException(-1, msg);
		}else{
			//本身就没有初始化期间
			String msg = "%s-公司代码未做期间初始化，请先进行初始化。";
			msg = String.format(msg, k_CompanyCode.getName());
			throw new UserException(-1, msg);
		}
	}


	/**
	 * Fills header audit fields and per-row defaults such as batch, dates, company, currency,
	 * direction, stock type and units before validation.
	 */
	public void appendMSEGFields() throws Throwable {
		 MM_MSEG mm_mseg = MM_MSEG.parseEntity(this.getMidContext());
		 Env env = this.getMidContext().getEnv();
		 
		 /*获取物料凭证单头*/
		 EMM_MaterialDocumentHead mmMaterialDocumentHead = mm_mseg.emm_materialDocumentHead();
		 Long userID = env.getUserID();
		 Timestamp createDate = ERPDateUtil.getNowTime();
		 if(mmMaterialDocumentHead.getCreator() <= 0){
			 mmMaterialDocumentHead.setCreator(userID);
		 }
		 if(mmMaterialDocumentHead.getCreateTime() == null){
			 mmMaterialDocumentHead.setCreateTime(createDate);
		 }
		 // Modifier and modify time are always overwritten. Creator, create time and client are
		 // only filled when unset.
		 mmMaterialDocumentHead.setModifier(userID);
		 mmMaterialDocumentHead.setModifyTime(createDate);
		 
		 if(mmMaterialDocumentHead.getClientID() <= 0){//单头集团ID
			 mmMaterialDocumentHead.setClientID(getClientID());
		 }
		 
		 BatchCodeFormula batchCodeFormula = new BatchCodeFormula(_context);
		 List<EMM_MaterialDocument> mmMaterialDocumentes = mm_mseg.emm_materialDocuments();
		 for (EMM_MaterialDocument mmMaterialDocument : mmMaterialDocumentes) {
			 
			 // Blank batch codes become "_" before the trim, so the trim and uppercase never see a
			 // blank value. For example, " ab " is stored as "AB".
			 if(StringUtil.isBlankOrNull(mmMaterialDocument.getBatchCode())){
				 mmMaterialDocument.setBatchCode("_");
			 }
			 mmMaterialDocument.setBatchCode(mmMaterialDocument.getBatchCode().trim());
			 mmMaterialDocument.setBatchCode(mmMaterialDocument.getBatchCode().toUpperCase());
			 
			 if(mmMaterialDocument.getDocumentDate() <= 0){
				 // The row date falls back to the header date, and then to today.
				 mmMaterialDocument.setDocumentDate(mm_mseg.getHeadDocumentDate() > 0 ? mm_mseg.getHeadDocumentDate() : ERPDateUtil.getNowDateLong());
			 }
			 
			 if(mmMaterialDocument.getPostingDate() <= 0){
				 mmMaterialDocument.setPostingDate(mm_mseg.getHeadPostingDate() > 0 ? mm_mseg.getHeadPostingDate() : ERPDateUtil.getNowDateLong());
			 }
			
			 
			 
			 if(mmMaterialDocument.getClientID() <= 0){//行集团ID
				 mmMaterialDocument.setClientID(mm_mseg.getClientID() > 0 ? mm_mseg.getClientID() : getClientID());
			 }
			 
			 if(mmMaterialDocument.getDocumentNumber().isEmpty())//物料凭证编号
			 {
				 mmMaterialDocument.setDocumentNumber(mm_mseg.getDocumentNumber());
			 }
			 
			 if(mmMaterialDocument.getTCodeID() <= 0){//交易代码
			 mmMaterialDocument.setTCodeID(mm_mseg.getHeadTCodeID());
			 }
			 
			 //获取物料表头的物料类型
			 Long materialID = mmMaterialDocument.getMaterialID();
			 if(materialID > 0 && mmMaterialDocument.getMaterialTypeID() <= 0){
				 BK_Material bk_Material = BK_Material.load(this.getMidContext(), materialID);
				 mmMaterialDocument.setMaterialTypeID(bk_Material.getMaterialTypeID());
				if(StringUtil.isBlankOrNull(mmMaterialDocument.getShortText())){
					mmMaterialDocument.setShortText(bk_Material.getName());
				}
				 
			 }
			 
			 Long companyCodeID = mmMaterialDocument.getCompanyCodeID();
			 //获取公司代码ID
			 if(companyCodeID <= 0)
			 {
				 Long plantID = mmMaterialDocument.getPlantID();
				 V_Plant v_Plant = V_Plant.load(getMidContext(), plantID);
				 companyCodeID = v_Plant.getCompanyCodeID();
				 mmMaterialDocument.setCompanyCodeID(companyCodeID);
			 }	if(mmMaterialDocument.getCurrencyID() <= 0){
				 BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
				 mmMaterialDocument.setCurrencyID(bk_CompanyCode.getCurrencyID());
			 }
			 
			 int dr = mmMaterialDocument.getDirection();
			 Long moveTypeID = mmMaterialDocument.getMoveTypeID();
			 EMM_MoveType moveType = EMM_MoveType.load(getMidContext(), moveTypeID);
			 // Direction is only derived when the row has none. XAuto 0 takes the move type's
			 // direction, 1 negates it, and any other value throws.
			 if(dr == 0){
				 mmMaterialDocument.setIsReversalMoveType(moveType.getIsReversalMoveType());
				 mmMaterialDocument.setGRBlockedStock(moveType.getGRBlockedStock());
				 int direction = moveType.getDirection();
				 if(mmMaterialDocument.getXAuto() == 0){
					 mmMaterialDocument.setDirection(direction);
				 }else if(mmMaterialDocument.getXAuto() == 1){
					 mmMaterialDocument.setDirection(-1*direction);
				 }else{
					throw new Exception("");
				 }
			}
			 
			 // The stock type is looked up by move type and direction, so it must come after the
			 // direction step above.
			 if(mmMaterialDocument.getStockType() == 0){//库存类型
				 MovementTypeFormula movementTypeFormula = new MovementTypeFormula(this.getMidContext());
				 int stockType = movementTypeFormula.getStockTypeByMoveTypeID(moveTypeID, mmMaterialDocument.getDirection());
				 mmMaterialDocument.setStockType(stockType);
			 }
			 
			 // "_" marks no special stock, so any identity on the row is cleared.
			 if(mmMaterialDocument.getSpecialIdentity().equalsIgnoreCase("_")){//当特殊库存为空时，特殊库存代码识别
				 mmMaterialDocument.setIdentityID(0L);
			 }
			 //修改基本计量单位和经营单位问题 ---start
			 Long baseUnitID = mmMaterialDocument.getBaseUnitID();
			 Long businessUnitID = mmMaterialDocument.getBusinessUnitID();		
			 //同一个有任意为空的话，让基本计量单位与经营单位保存一致
			 if(baseUnitID > 0 && businessUnitID <= 0){
				 businessUnitID = baseUnitID;
				 mmMaterialDocument.setBusinessUnitID(businessUnitID);
				 mmMaterialDocument.setBusinessQuantity(mmMaterialDocument.getBaseQuantity());
				 mmMaterialDocument.setOrder2BaseDenominator(1);
				 mmMaterialDocument.setOrder2BaseNumerator(1);
			 } 
			 // If only the business unit is set, the material's base unit is used and the quantity
			 // is converted. The ratio parts are truncated to int. Without a material, both units
			 // are made equal with a 1/1 ratio.
			 if(businessUnitID > 0 && baseUnitID <= 0){
				 if(materialID > 0){
					 BK_Material bk_Material2 = BK_Material.load(getMidContext(), materialID);
					 baseUnitID = bk_Material2.getBaseUnitID();
					 mmMaterialDocument.setBaseUnitID(baseUnitID);
					 UnitFormula unitFormula = new UnitFormula(getMidContext());
					 mmMaterialDocument.setOrder2BaseDenominator(unitFormula.getMaUnitExDeno(businessUnitID, materialID).intValue());
					 mmMaterialDocument.setOrder2BaseNumerator(unitFormula.getMaUnitExNume(businessUnitID, materialID).intValue());
					 BigDecimal bussLsv=unitFormula.getMaterialExValue(materialID,businessUnitID, baseUnitID,mmMaterialDocument.getBusinessQuantity());
					 mmMaterialDocument.setBaseQuantity(bussLsv);
				}else{
					//当物料为空时，让基本计量单位经营单位保存一致
					mmMaterialDocument.setBaseUnitID(businessUnitID);
					mmMaterialDocument.setOrder2BaseDenominator(1);
					mmMaterialDocument.setOrder2BaseNumerator(1);
					mmMaterialDocument.setBaseQuantity(mmMaterialDocument.getBusinessQuantity());
				}
			 } 
			//修改基本计量单位和经营单位问题 ---end
			if(StringUtil.isBlankOrNull(mmMaterialDocument.getOrderCategory())){
				mmMaterialDocument.setOrderCategory("10");
			}
			//非批次转换生成的物料凭证，重新计算批次限制
			if(mm_mseg.getIsCreatedByBatchCodeConversion() == 0){
				mmMaterialDocument.setIsBatchRestricted(batchCodeFormula.getBatchRestricted(mmMaterialDocument.getPlantID(), mmMaterialDocument.getMaterialID(), mmMaterialDocument.getBatchCode()));
			}
		}
	}


	/**
	 * Tells whether the source order of the current row already carries a batch, for a maintenance
	 * order or a production order.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean productOrderHaveBatchCode() throws Throwable {
		boolean result = false;
		
		//物料传递批次(当物料凭证中存在生产订单时,需要判断生产订单上物料批次)
		MM_MSEG mm_mseg = MM_MSEG.parseEntity(this.getMidContext());
		// With no current material document row, there is no batch to check.
		Long materialDocumentOID = this.getDocument().getCurrentOID("EMM_MaterialDocument");
		if( materialDocumentOID <= 0){
			return result;
		}
		
		if(mm_mseg.getIsMaintenanceOrder(materialDocumentOID) == 1){
			Long srcMaintenanceBillIDtlID = mm_mseg.getSrcMaintenanceBillIDtlID(materialDocumentOID);
			if(srcMaintenanceBillIDtlID <= 0){
				return result;
			}
			EPM_MaintenanceOrder_BOM epm_maintenanceOrder_BOM = EPM_MaintenanceOrder_BOM.load(getMidContext(), srcMaintenanceBillIDtlID);
			// A batch counts as set only when it is non-empty and does not end with "_".
			return epm_maintenanceOrder_BOM.getBatchCode().length() > 0 && !epm_maintenanceOrder_BOM.getBatchCode().endsWith("_");
		}
		
		boolean haveSrcPPOrderBillID = false;
		List<EMM_MaterialDocument> materialDocuments = mm_mseg.emm_materialDocuments();
		for (EMM_MaterialDocument materialDocument : materialDocuments) {
			if(materialDocument.getSrcPPOrderBillID() > 0){//判断行中是否存在生产订单
				haveSrcPPOrderBillID = true;
				break;
			}
		}
		
		// Only the presence of a production order on any row is tested. The source IDs below are
		// read from the current row, and transaction codes other than MB1A and MB31 return false.
		if(haveSrcPPOrderBillID){
			Long headTCodeID = mm_mseg.getHeadTCodeID();
			EGS_TCode egs_TCode = EGS_TCode.load(getMidContext(), headTCodeID);
			if(egs_TCode.getCode().equalsIgnoreCase("MB1A")){
				//MB1A时，取行上生产订单组件的批次
				Long srcPPOrderBOMBillDtlID = mm_mseg.getSrcPPOrderBOMBillDtlID(materialDocumentOID);
				if(srcPPOrderBOMBillDtlID <= 0){
					return result;
				}
				EPP_ProductionOrder_BOM epp_productionOrder_BOM = EPP_ProductionOrder_BOM.load(getMidContext(), srcPPOrderBOMBillDtlID);
				return epp_productionOrder_BOM.getBatchCode().length() > 0 && !epp_productionOrder_BOM.getBatchCode().endsWith("_");
			}else if(egs_TCode.getCode().equalsIgnoreCase("MB31")){
				//MB31时，获取行上的生产订单
				Long srcSOID = mm_mseg.getSrcSOID(materialDocumentOID);
				if(srcSOID <= 0){
					return result;
				}
				EPP_ProductionOrder epp_PP_ProductionOrder = EPP_ProductionOrder.load(getMidContext(), srcSOID);
				return epp_PP_ProductionOrder.getBatchCode().length() > 0 && !epp_PP_ProductionOrder.getBatchCode().endsWith("_");
			}
		}
		return result;
	}

	
	
}
