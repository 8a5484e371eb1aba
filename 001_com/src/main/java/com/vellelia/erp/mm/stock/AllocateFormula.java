/*
 * Supports a stock-transfer bill (MM_Allocate) with form helpers and save-time logic, and posts it
 * as a material document (MM_MSEG). The helpers decide whether the issuing-side valuation type is
 * enabled, which check rule applies to it, what its default value is, and which indicator strings
 * to show. Save-time work checks that each plant and material has an inventory view and reconciles
 * each line's valuation types with its batch codes. Most methods re-read the current bill from the
 * mid context through MM_Allocate.parseEntity, so they act on whatever document that context
 * holds. allocate2MSEG builds a receiving row and usually an issuing row for each detail line,
 * finishes each row in fillMaterialDocument, then saves the document and writes its number back to
 * the bill.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.basis.enhance.EnhanceFactory;
import com.vellelia.erp.basis.integration.material.MaterialBean;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EGS_BusinessAreaTOPlant;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_AllocateDtl;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_BillCharacteristic2;
import com.vellelia.erp.billentity.EMM_FieldSelection;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_SNNumberInput;
import com.vellelia.erp.billentity.EPP_StorageLocationDtl;
import com.vellelia.erp.billentity.MM_Allocate;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.erp.mm.function.MSEGUtils;
import com.vellelia.erp.mm.function.SplitValuationFormula;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.mm.purchase.ProfitCenterFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.base.UserException;

import java.math.BigDecimal;
import java.util.List;

public class AllocateFormula extends EntityContextAction {

	

	/**
	 * getMidContext, newBillEntity and save, used throughout, are inherited from
	 * EntityContextAction and work on this context.
	 */
	public AllocateFormula(RichDocumentContext context) {
		super(context);
	}

	/**	 
	 * 功能描述：凭证中的标识和价值（获取特殊标识类型和特殊标识值） 
	*/	
	public String getFromSpecialIdentityValue(Long allocateDtlID) throws Throwable{
		// The result is "identity;id" text. The "_;-1" default is returned only for a non-positive
		// line ID, which keeps it apart from the "_;0" produced when no identity flag matches.
		String str = "_;-1";
		if(allocateDtlID <= 0) return str;
		MM_Allocate allocate = MM_Allocate.parseEntity(this.getMidContext());
		EMM_AllocateDtl allocateDtl = allocate.emm_allocateDtl(allocateDtlID);
		// The move type comes from the line, not from the header.
		MoveType moveType = MoveType.load(this.getMidContext(), allocateDtl.getMoveTypeID());
		String specialIdentity = "_";
		Long identityID = 0L;
		// With SpecialIdentitySame set, the header's identity and ID are copied unchanged, and the
		// field selection table is never read.
		if(moveType.getSpecialIdentitySame() == 1){
			specialIdentity = allocate.getSpecialIdentity();
			identityID = allocate.getIdentityID();
		}
		else{
			// Takes the first field selection row with AllowUse 1 whose SpecialIdentity equals the
			// header's; the code expects at least one such row.
			EMM_FieldSelection fieldSelection = EntityUtil.filter(moveType.emm_fieldSelections(), EntityUtil.toMap(
					"AllowUse", 1, "SpecialIdentity", allocate.getSpecialIdentity())
			).get(0);
			// The flags are tested in the order E, K, O, V, W and the first one set wins. E and O
			// take the line's FromIdentityID, while K, V and W take the header's IdentityID. If no
			// flag is set, the values stay "_" and 0.
			if(fieldSelection.getIdentity_E() == 1){
				specialIdentity = "E";
				identityID = allocateDtl.getFromIdentityID();
			}
			else if(fieldSelection.getIdentity_K() == 1){
				specialIdentity = "K";
				identityID = allocate.getIdentityID();
			}
			else if(fieldSelection.getIdentity_O() == 1){
				specialIdentity = "O";
				identityID = allocateDtl.getFromIdentityID();
			}
			else if(fieldSelection.getIdentity_V() == 1){
				specialIdentity = "V";
				identityID = allocate.getIdentityID();
			}
			else if(fieldSelection.getIdentity_W() == 1){
				specialIdentity = "W";
				identityID = allocate.getIdentityID();
			}
		}
		// Example: identity K with header IdentityID 1001 gives "K;1001"; a selection with no flag
		// set gives "_;0".
		str = String.format("%s;%s", specialIdentity,identityID);
		return str;
	}

	
	
	/**
	 * 保存动作对物料-库存视图进行检查
	 * @throws Throwable 
	 */
	public void checkAllocateMaterialStockView() throws Throwable {		
		MM_Allocate allocate = MM_Allocate.parseEntity(this.getMidContext());
		List<EMM_AllocateDtl> allocateDtlList = allocate.emm_allocateDtls();
		// A bill with no lines passes without any check.
		if(allocateDtlList == null || allocateDtlList.size() == 0){			
			return;
		} 
		for(EMM_AllocateDtl allocateDtl : allocateDtlList){
			// ToDirection 1 checks the receiving plant and material. Otherwise FromDirection 1
			// checks the issuing side. A bill with neither direction set checks nothing.
			if(allocate.getToDirection() == 1){				
				checkMaterialStockView(allocateDtl.getToPlantID(),allocateDtl.getMaterialID(),true);				
			} else if(allocate.getFromDirection() == 1 ){		
				// On the issuing side, the header's from material and from plant take precedence,
				// and the line's material and ToPlantID are used when those are not positive.
				// Example: FromPlantID 0 with FromMaterialID 55 checks the pair (line ToPlantID,
				// 55).
				if(allocate.getFromMaterialID() > 0){
					if(allocate.getFromPlantID() > 0){						
						// Every call passes throwException true, so the first line that fails
						// aborts the save with an exception.
						checkMaterialStockView(allocate.getFromPlantID(),allocate.getFromMaterialID(),true);	
					} else {
						checkMaterialStockView(allocateDtl.getToPlantID(),allocate.getFromMaterialID(),true);
					}					
				} else {
					if(allocate.getFromPlantID() > 0){						
						checkMaterialStockView(allocate.getFromPlantID(),allocateDtl.getMaterialID(),true);	
					} else {
						checkMaterialStockView(allocateDtl.getToPlantID(),allocateDtl.getMaterialID(),true);
					}					
				}
			} 
		}
	}
	
	/**
	 * 用于界面公式，参数是需要传进来
	 * @param allocateDtlID
	 * @param moveTypeID
	 * @param fromPlantID
	 * @param fromMaterialID
	 * @param toPlantID
	 * @param toMaterialID
	 * @throws Throwable 
	 */
	public boolean getFromValuationTypeIDEnabledWhen(Long allocateDtlID, Long moveTypeID, Long fromPlantID, Long fromMaterialID,Long toPlantID,Long toMaterialID) throws Throwable {
		// Stays false unless the line, the receiving plant and the receiving material are all
		// positive.
		boolean flag = false;
		if (allocateDtlID > 0 && toPlantID > 0 && toMaterialID > 0) {
			SplitValuationFormula splitValuationFormula = new SplitValuationFormula(this.getMidContext());
			MM_Allocate allocate = MM_Allocate.parseEntity(this.getMidContext());
			EMM_AllocateDtl allocateDtl = allocate.emm_allocateDtl(allocateDtlID);
			// A line ID that is not found in the current bill also gives false.
			if(allocateDtl == null ) return flag;
			// Chooses the same plant and material pair as checkAllocateMaterialStockView: the from
			// value when positive, otherwise the to value. Example: fromPlantID 0 with
			// fromMaterialID 8 asks SplitValuationFormula about (toPlantID, 8).
			if (fromMaterialID > 0) {
				if (fromPlantID > 0) {
					// The stock type comes from the line and the direction from the header, so the
					// answer reflects the issuing side even when the plant or material falls back
					// to the receiving values.
					flag = splitValuationFormula.getMaterialEnabledWhen(fromPlantID, fromMaterialID, moveTypeID, allocateDtl.getFromStockType(), allocate.getFromDirection());					
				} else {
					flag = splitValuationFormula.getMaterialEnabledWhen(toPlantID, fromMaterialID, moveTypeID, allocateDtl.getFromStockType(), allocate.getFromDirection());
				}
			} else {
				if (fromPlantID > 0) {
					flag = splitValuationFormula.getMaterialEnabledWhen(fromPlantID, toMaterialID, moveTypeID, allocateDtl.getFromStockType(), allocate.getFromDirection());
				} else {
					flag = splitValuationFormula.getMaterialEnabledWhen(toPlantID, toMaterialID, moveTypeID, allocateDtl.getFromStockType(), allocate.getFromDirection());
				}
			}
		}
		return flag;
	} 
	
	/**
	 * 取数量为一的标准价格,单位是基本计量单位
	 * @param plantID
	 * @param materialID
	 * @param batchCodeBillID
	 * @throws Throwable
	 */
	public BigDecimal getMaterialPrice(Long plantID, Long materialID, Long batchCodeBillID) throws Throwable {
		// A missing plant or material gives a price of zero instead of an error.
		if (plantID <= 0 || materialID <= 0) {
			return BigDecimal.ZERO;
		} else {
			// Negative batch bill IDs are normalised to 0 before MaterialBean is built, so a price
			// without a batch is requested.
			if (batchCodeBillID <= 0) {
				batchCodeBillID = 0L;
			}
			MaterialBean materialBean = new MaterialBean(this.getMidContext(), plantID, materialID, batchCodeBillID);
			// If no material data exists for the plant, material and batch, the price is zero.
			if (materialBean.isNull()) {
				return BigDecimal.ZERO;
			} else {
				return materialBean.getCurrentPrice();
			}
		}
	}
	/**
	 *于先已经有了批次，然后选择评估类型，提示信息
	 * @param allocateDtlID
	 * @param moveTypeID
	 * @param fromPlantID
	 * @param fromMaterialID
	 * @param toPlantID
	 * @param toMaterialID
	 * @param selectValuationTypeID
	 * @throws Throwable
	 */
	@FunctionSetValue
	public String getFromValuationTypeIDCheckRule(Long allocateDtlID, Long moveTypeID, Long fromPlantID, Long fromMaterialID,Long toPlantID,Long toMaterialID, Long selectValuationTypeID) throws Throwable {
		// "true" is returned unchanged when the receiving plant or material is missing, and no
		// rule is evaluated in that case.
		String str = "true";
		if ( toPlantID > 0 && toMaterialID > 0) {
			SplitValuationFormula splitValuationFormula = new SplitValuationFormula(this.getMidContext());
			MM_Allocate allocate = MM_Allocate.parseEntity(this.getMidContext());
			EMM_AllocateDtl allocateDtl = allocate.emm_allocateDtl(allocateDtlID);
			// Uses the same from-or-to fallback for plant and material as
			// getFromValuationTypeIDEnabledWhen. The returned text is whatever
			// getMaterialCheckRule produces for the chosen valuation type.
			if (fromMaterialID > 0) {
				if (fromPlantID > 0) {
					str = splitValuationFormula.getMaterialCheckRule(fromPlantID, fromMaterialID, moveTypeID, allocateDtl.getFromStockType(), allocate.getFromDirection(), selectValuationTypeID);
				} else {
					str = splitValuationFormula.getMaterialCheckRule(toPlantID, fromMaterialID, moveTypeID, allocateDtl.getFromStockType(), allocate.getFromDirection(), selectValuationTypeID);
				}
			} else {
				if (fromPlantID > 0) {
					str = splitValuationFormula.getMaterialCheckRule(fromPlantID, toMaterialID, moveTypeID, allocateDtl.getFromStockType(), allocate.getFromDirection(), selectValuationTypeID);
				} else {
					str = splitValuationFormula.getMaterialCheckRule(toPlantID, toMaterialID, moveTypeID, allocateDtl.getFromStockType(), allocate.getFromDirection(), selectValuationTypeID);
				}
			}
		}
		return str;
	}
	
	/**
	 * 库存转储-物料凭证
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void allocate2MSEG() throws Throwable {
		DebugUtil.debug("allocate2MSEG 开始");
	
		MM_Allocate allocate = MM_Allocate.parseEntity(this.getMidContext());
		// Creates an empty material document; every row added below belongs to this single
		// document.
		MM_MSEG mseg =  this.newBillEntity(MM_MSEG.class);

		
		mseg.setNotRunValueChanged();
		// 显性设置表头字段
		mseg.setHeadDocumentDate(allocate.getDocumentDate());
		mseg.setHeadPostingDate(allocate.getPostingDate());
		mseg.setHeadPostingDate_MSEG(allocate.getPostingDate());
		mseg.setClientID(allocate.getClientID());
		mseg.setCreator(allocate.getCreator());
		mseg.setCreateTime(allocate.getCreateTime());
		mseg.setModifyTime(allocate.getModifyTime());
		mseg.setHeadTCodeID(allocate.getTCodeID());
		
		// The header's move type is used for every row, including the issuing rows.
		Long moveTypeID = allocate.getMoveTypeID();
		MoveType moveType = MoveType.load(this.getMidContext(), moveTypeID);
		
		MigoFormula migoFormula = new MigoFormula(_context);
		// Each bill line yields a receiving row. For move types other than Z309 and Z310 it also
		// yields an issuing row, so a two-line bill normally produces four rows.
		for (EMM_AllocateDtl allocateDtl : allocate.emm_allocateDtls()) {
		
			// Receiving-side row. Its direction, plant, location, batch and identity all come from
			// the header's ToDirection and the line's To fields.
			EMM_MaterialDocument toMaterialDocument = mseg.newEMM_MaterialDocument();
			toMaterialDocument.setMaterialID(allocateDtl.getMaterialID());
			toMaterialDocument.setSrcSequence(allocateDtl.getSequence());
			toMaterialDocument.setMoveTypeID(moveTypeID);
			toMaterialDocument.setDirection(allocate.getToDirection());
			toMaterialDocument.setIsReversalMoveType(allocate.getIsReversalMoveType());
			toMaterialDocument.setGRBlockedStock(allocate.getGRBlockedStock());			
			toMaterialDocument.setSrcLRPBillID(allocateDtl.getSrcLRPBillID());
			toMaterialDocument.setSrcLRPBillDtlID(allocateDtl.getSrcLRPBillDtlID());
			toMaterialDocument.setCurrencyID(allocateDtl.getCurrencyID());
			
			
			// A zero or negative base quantity aborts the whole posting before anything is saved.
			// Example: a second line with base quantity 0 throws even though the first line was
			// valid.
			if (allocateDtl.getBaseQuantity().compareTo(BigDecimal.ZERO) > 0) {
				toMaterialDocument.setBusinessQuantity(allocateDtl.getBusinessQuantity());
				toMaterialDocument.setBaseQuantity(allocateDtl.getBaseQuantity());
				toMaterialDocument.setBaseUnitID(allocateDtl.getBaseUnitID());
			} else {
				throw new UserException(-1, "转储单数量不能为0");
			}

			toMaterialDocument.setBusinessUnitID(allocateDtl.getBusinessUnitID());
			toMaterialDocument.setOrder2BaseDenominator(allocateDtl.getOrder2BaseDenominator());
			toMaterialDocument.setOrder2BaseNumerator(allocateDtl.getOrder2BaseNumerator());			
			toMaterialDocument.setPlantID(allocateDtl.getToPlantID());
			toMaterialDocument.setCompanyCodeID(allocateDtl.getToCompanyCodeID());
			toMaterialDocument.setFiscalPeriod(allocateDtl.getToFiscalPeriod());
			toMaterialDocument.setFiscalYear(allocateDtl.getToFiscalYear());
			toMaterialDocument.setFiscalYearPeriod(allocateDtl.getToFiscalYearPeriod());
			toMaterialDocument.setStorageLocationID(allocateDtl.getToStorageLocationID());
			toMaterialDocument.setStoragePointID(allocateDtl.getToStoragePointID());
			toMaterialDocument.setStockType(allocateDtl.getToStockType());
			toMaterialDocument.setBatchCode(allocateDtl.getToBatchCode());
			toMaterialDocument.setBatchCodeBillID(allocateDtl.getToBatchCodeBillID());
			toMaterialDocument.setValuationTypeID(allocateDtl.getToValuationTypeID());
			toMaterialDocument.setDateOfManufacture(allocateDtl.getToManufactureDate());
			toMaterialDocument.setShelfLifeDate(allocateDtl.getToShelfLifeDate());		
			toMaterialDocument.setSpecialIdentity(allocateDtl.getToSpecialIdentity());
			toMaterialDocument.setIdentityID(allocateDtl.getToIdentityID());
			// The identity item key is derived from the to special identity, so it stays
			// consistent with the identity set on the line above.
			toMaterialDocument.setIdentityIDItemKey(MSEGUtils.getIdentityItemKey(allocateDtl.getToSpecialIdentity()));

			// The "from" plant and storage location on the receiving row fall back to the to
			// values when the line has none, so a transfer within one location refers to itself.
			toMaterialDocument.setFromPlantID(allocateDtl.getFromPlantID() > 0 ? allocateDtl.getFromPlantID() : allocateDtl.getToPlantID());
			toMaterialDocument.setFromStorageLocationID(allocateDtl.getFromStorageLocationID() > 0 ? allocateDtl.getFromStorageLocationID() : allocateDtl.getToStorageLocationID());

			//根据from存储地点是否为空或者from存储地点和to存储地点是否相等来判断存储地点过账点
			if (allocateDtl.getFromStoragePointID() > 0) {
				toMaterialDocument.setFromStoragePointID(allocateDtl.getFromStoragePointID());
			} else {
				if (allocateDtl.getFromStoragePointID() <= 0 && allocateDtl.getFromStorageLocationID() > 0
						&& !allocateDtl.getFromStorageLocationID().equals(allocateDtl.getToStorageLocationID())) {
					toMaterialDocument.setFromStoragePointID(0L);
				} else {
					toMaterialDocument.setFromStoragePointID(allocateDtl.getToStoragePointID());					
				}
			}

			toMaterialDocument.setFromBatchCode(allocateDtl.getFromBatchCode());
			// Same fallback for material: the receiving row records the line's material as its
			// source when no from material is given.
			toMaterialDocument.setFromMaterialID(allocateDtl.getFromMaterialID() > 0 ? allocateDtl.getFromMaterialID() : allocateDtl.getMaterialID());

			// isFrom is false here, so reservation references and notes are copied onto the
			// receiving row.
			fillMaterialDocument(mseg, toMaterialDocument, allocate, allocateDtl, false);
			
			// 批量映射行过账_过账前，作为消耗过账时
			ERPMapUtil.mapFieldsNoChanged("MM_Allocate2MM_MSEG_TO", "EMM_AllocateDtl", mseg.document, toMaterialDocument.getOID(), allocate.document, allocateDtl.getOID());
			
			
			// 特征
			MigoFormula.convertBillCharacteristic(allocate.emm_billCharacteristics("POID",allocateDtl.getOID()), toMaterialDocument);
			
			
			
			//组装序列号的单据
			List<EMM_SNNumberInput>  snNumberInputs = allocate.emm_sNNumberInputs("POID",allocateDtl.getOID());
			
			// Each serial number of this line becomes an MM_MSEG serial row linked to the
			// receiving row. It takes its material and plant from that row, not from the bill
			// line.
			if(snNumberInputs != null && snNumberInputs.size() > 0){
				for(EMM_SNNumberInput snNumberInputSrc : snNumberInputs){
					EMM_SNNumberInput snNumberInput = mseg.newEMM_SNNumberInput();			
					snNumberInput.setSOID(mseg.getOID());
					snNumberInput.setSNReferenceBillKey("MM_MSEG");
					snNumberInput.setPOID(toMaterialDocument.getOID());				
					snNumberInput.setSNNumber(snNumberInputSrc.getSNNumber());
					snNumberInput.setUII(snNumberInputSrc.getUII());
					snNumberInput.setSNMaterialID(toMaterialDocument.getMaterialID());
					snNumberInput.setSNPlantID(toMaterialDocument.getPlantID());
				}				
			}
				
				//SPM的发料方式过账(Z309/Z310)的发料凭证在fillIssueMaterialDocument中生成
				if(!moveType.getCode().equalsIgnoreCase("Z309") && !moveType.getCode().equalsIgnoreCase("Z310")){
					
					EMM_MaterialDocument fromMaterialDocument = mseg.newEMM_MaterialDocument();
					// XAuto 1 marks this issuing row as generated by the system, not entered by
					// the user.
					fromMaterialDocument.setXAuto(1);
					fromMaterialDocument.setSrcSequence(allocateDtl.getSequence());
					// The comparison ignores case. Only inner codes 305 and 315 set IsMBSTHide.
					if(moveType.getMoveTypeInnerCode().equalsIgnoreCase("305") || moveType.getMoveTypeInnerCode().equalsIgnoreCase("315")){
						fromMaterialDocument.setIsMBSTHide(1);
					}
					if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("309")) {// 309的发料侧物料取from物料
						fromMaterialDocument.setMaterialID(allocateDtl.getFromMaterialID());
					} else{
						fromMaterialDocument.setMaterialID(allocateDtl.getMaterialID());
					}

					MovementTypeFormula movementTypeFormula = new MovementTypeFormula(this.getMidContext());
					// The "Material" field selection can override the choice made just above. A
					// value of 1 forces the line's from material. A value of 0 uses the header's
					// from material only when it is positive. Any other value keeps the earlier
					// material.
					if (movementTypeFormula.getFieldSelectionByMoveTypeID(allocate.getMoveTypeID(), allocate.getSpecialIdentity(), "Material") == 1) {
						fromMaterialDocument.setMaterialID(allocateDtl.getFromMaterialID());
					} else if (movementTypeFormula.getFieldSelectionByMoveTypeID(allocate.getMoveTypeID(), allocate.getSpecialIdentity(), "Material") == 0) {
						if (allocate.getFromMaterialID() > 0) {
							fromMaterialDocument.setMaterialID(allocate.getFromMaterialID());
						}
					}
					
					
					fromMaterialDocument.setMoveTypeID(moveTypeID);
					fromMaterialDocument.setDirection(allocate.getFromDirection());
					fromMaterialDocument.setIsReversalMoveType(allocate.getIsReversalMoveType());
					fromMaterialDocument.setGRBlockedStock(allocate.getGRBlockedStock());							
					fromMaterialDocument.setSrcLRPBillID(allocateDtl.getSrcLRPBillID());
					fromMaterialDocument.setSrcLRPBillDtlID(allocateDtl.getSrcLRPBillDtlID());
					
								
					// 若物料取出发物料，则数量同出发数量
					if (movementTypeFormula.getFieldSelectionByMoveTypeID(allocate.getMoveTypeID(), allocate.getSpecialIdentity(), "Material") == 1) {
						fromMaterialDocument.setBusinessQuantity(allocateDtl.getFromBaseQuantity());// 业务数量
						fromMaterialDocument.setBaseQuantity(allocateDtl.getFromBaseQuantity());// 基本计量单位数量
						fromMaterialDocument.setBaseUnitID(allocateDtl.getFromBaseUnitID());// 基本计量单位
						fromMaterialDocument.setBusinessUnitID(allocateDtl.getFromBaseUnitID());// 业务计量单位
						fromMaterialDocument.setOrder2BaseDenominator(1);
						fromMaterialDocument.setOrder2BaseNumerator(1);
					} else {
						fromMaterialDocument.setBusinessQuantity(allocateDtl.getBusinessQuantity());
						fromMaterialDocument.setBaseQuantity(allocateDtl.getBaseQuantity());
						fromMaterialDocument.setBaseUnitID(allocateDtl.getBaseUnitID());
						fromMaterialDocument.setBusinessUnitID(allocateDtl.getBusinessUnitID());
						fromMaterialDocument.setOrder2BaseDenominator(allocateDtl.getOrder2BaseDenominator());
						fromMaterialDocument.setOrder2BaseNumerator(allocateDtl.getOrder2BaseNumerator());
					}
					
					
					
					
					// On the issuing row the "from" fields point at the receiving side (to plant,
					// location, point, batch and the line's material), making it the counterpart
					// of the receiving row.
					fromMaterialDocument.setFromPlantID(allocateDtl.getToPlantID());
					fromMaterialDocument.setFromStorageLocationID(allocateDtl.getToStorageLocationID());
						fromMaterialDocument.setFromStoragePointID(allocateDtl.getToStoragePointID());
					fromMaterialDocument.setFromBatchCode(allocateDtl.getToBatchCode());
					fromMaterialDocument.setFromMaterialID(allocateDtl.getMaterialID());
					
					// Plant selection 1 takes the header's from plant. Selection 2 requires
					// PlantEqual and then uses the receiving plant. Selection 0 requires
					// PlantNullEqual and uses the header's from plant, or the receiving plant when
					// that is not set. Other values leave the plant unset, and the next check
					// rejects it.
					int plantType = movementTypeFormula.getFieldSelectionByMoveTypeID(
							allocate.getMoveTypeID(), allocate.getSpecialIdentity(),
							"Plant");
					if (plantType == 1) {
						fromMaterialDocument.setPlantID(allocate.getFromPlantID());
					} else if (plantType == 2) {
						if (movementTypeFormula.getFieldSelectionByMoveTypeID(allocate.getMoveTypeID(),
								allocateDtl.getToSpecialIdentity(), "PlantEqual") == 1) {
							fromMaterialDocument.setPlantID(allocateDtl.getToPlantID());
						} else {
							throw new UserException(-1, "移动类型基础数据设置错误 工厂隐藏!");
						}
					} else if (plantType == 0) {
						int plantNullEqual = movementTypeFormula.getFieldSelectionByMoveTypeID(
								allocate.getMoveTypeID(), allocate.getSpecialIdentity(), "PlantNullEqual");
						if (plantNullEqual == 1) {
							if(allocate.getFromPlantID()<=0)
								fromMaterialDocument.setPlantID(allocateDtl.getToPlantID());
							else
								fromMaterialDocument.setPlantID(allocate.getFromPlantID());
						} else {
							throw new UserException(-1, "移动类型基础数据设置错误 工厂可选!");
						}
					}
					// Also catches selection values not handled above, because the plant is then
					// still 0.
					if ( fromMaterialDocument.getPlantID() <= 0) {
						throw new UserException(-1, "转储单工厂数据不正确，请修正!");
					}
					// The company code follows the resolved plant, and the currency follows that
					// company. So the issuing row uses the company currency, while the receiving
					// row keeps the line's own currency.
					V_Plant plant = V_Plant.load(this.getMidContext(), fromMaterialDocument.getPlantID());
					fromMaterialDocument.setCompanyCodeID(plant.getCompanyCodeID());
					
					// Fiscal period and year come from the header's from fields, not the line's to
					// fields.
					fromMaterialDocument.setFiscalPeriod(allocate.getFromFiscalPeriod());
					fromMaterialDocument.setFiscalYear(allocate.getFromFiscalYear());
					fromMaterialDocument.setFiscalYearPeriod(allocate.getFromFiscalYearPeriod());
					
					BK_CompanyCode company = BK_CompanyCode.load(this.getMidContext(), fromMaterialDocument.getCompanyCodeID());
					fromMaterialDocument.setCurrencyID(company.getCurrencyID());
	
								
					// The storage location is cleared first, so any selection value or flag
					// combination not handled below posts without a location.
					int storageLocationType = movementTypeFormula.getFieldSelectionByMoveTypeID(									
							allocate.getMoveTypeID(), allocateDtl.getToSpecialIdentity(),
							"StorageLocation");
					fromMaterialDocument.setStorageLocationID(0L);
					fromMaterialDocument.setStoragePointID(0L);
					// Selection 2: StorageLocationEqual copies the receiving location.
					// StorageLocationNullEqual copies it only when the header has no from
					// location; otherwise the location stays 0. StorageLocationNull keeps 0.
					if (storageLocationType == 2) {
						if (movementTypeFormula.getFieldSelectionByMoveTypeID(allocate.getMoveTypeID(),
								allocateDtl.getToSpecialIdentity(), "StorageLocationEqual") == 1) {
							fromMaterialDocument.setStorageLocationID(allocateDtl.getToStorageLocationID());
							fromMaterialDocument.setStoragePointID(allocateDtl.getToStoragePointID());
						} else if (movementTypeFormula.getFieldSelectionByMoveTypeID(allocate.getMoveTypeID(),
								allocateDtl.getToSpecialIdentity(), "StorageLocationNullEqual") == 1) {
							if (allocate.getFromStorageLocationID() <= 0) {
								fromMaterialDocument.setStorageLocationID(allocateDtl.getToStorageLocationID());
								fromMaterialDocument.setStoragePointID(allocateDtl.getToStoragePointID());
							}
						} else if (movementTypeFormula.getFieldSelectionByMoveTypeID(allocate.getMoveTypeID(),
								allocateDtl.getToSpecialIdentity(), "StorageLocationNull") == 1) {
							fromMaterialDocument.setStorageLocationID(0L);
							fromMaterialDocument.setStoragePointID(0L);
						}
					} else if (storageLocationType == 0) {
						if (movementTypeFormula.getFieldSelectionByMoveTypeID(allocate.getMoveTypeID(),
								allocateDtl.getToSpecialIdentity(), "StorageLocationEqual") == 1) {
							fromMaterialDocument.setStorageLocationID(allocateDtl.getToStorageLocationID());
							fromMaterialDocument.setStoragePointID(allocateDtl.getToStoragePointID());
						} else if (movementTypeFormula.getFieldSelectionByMoveTypeID(allocate.getMoveTypeID(),
								allocateDtl.getToSpecialIdentity(), "StorageLocationNullEqual") == 1) {
							
							if(allocate.getFromStorageLocationID()==0)
							{
								fromMaterialDocument.setStorageLocationID(allocateDtl.getToStorageLocationID());
								fromMaterialDocument.setStoragePointID(allocateDtl.getToStoragePointID());
							}
							else{
								fromMaterialDocument.setStorageLocationID(allocateDtl.getFromStorageLocationID());
								fromMaterialDocument.setStoragePointID(allocateDtl.getFromStoragePointID());
							}

						} 
						// A separate if, not an else: when StorageLocationNull is set, it clears
						// whatever the Equal or NullEqual branch assigned just above.
						if(movementTypeFormula.getFieldSelectionByMoveTypeID(
								allocate.getMoveTypeID(), allocateDtl.getToSpecialIdentity(), "StorageLocationNull") == 1){
							
								fromMaterialDocument.setStorageLocationID(0L);
								fromMaterialDocument.setStoragePointID(0L);
						} 
					}
					else if (storageLocationType == 1) {
						fromMaterialDocument.setStorageLocationID(allocateDtl.getFromStorageLocationID());
						fromMaterialDocument.setStoragePointID(allocateDtl.getFromStoragePointID());
					}

					// Only a resolved location is checked against the plant's location
					// assignments. The error names the plant and the location.
					if (fromMaterialDocument.getStorageLocationID() > 0) {
						BK_StorageLocation storageLocation = BK_StorageLocation.load(this.getMidContext(), fromMaterialDocument.getStorageLocationID());
						List<EPP_StorageLocationDtl> storageLocationDtls = EPP_StorageLocationDtl.loader(this.getMidContext()).SOID(fromMaterialDocument.getStorageLocationID()).
								PlantID(fromMaterialDocument.getPlantID()).loadList();
						if(storageLocationDtls==null){
							throw new UserException(-1, plant.getCodeName()+" 工厂下 不存在 存储地点 "+storageLocation.getCode()+" "+storageLocation.getName());
						}
					}
	
					fromMaterialDocument.setStockType(allocateDtl.getFromStockType());
					fromMaterialDocument.setBatchCode(allocateDtl.getFromBatchCode());
					fromMaterialDocument.setBatchCodeBillID(allocateDtl.getFromBatchCodeBillID());
					
					// For inner code 315 with an empty from batch, the receiving batch and batch
					// bill are reused on the issuing row, as the comment below explains.
					if(moveType.getMoveTypeInnerCode().equalsIgnoreCase("315") && BatchCodeUtils.isEmptyBatchCode(allocateDtl.getFromBatchCode())){
						//315比较特殊，在from侧批次是无意义的，是to侧的批号的冲销，所以需要赋值
						fromMaterialDocument.setBatchCode(allocateDtl.getToBatchCode());
						fromMaterialDocument.setBatchCodeBillID(allocateDtl.getToBatchCodeBillID());
					}
					
					fromMaterialDocument.setValuationTypeID(allocateDtl.getFromValuationTypeID());
					fromMaterialDocument.setDateOfManufacture(allocateDtl.getFromManufactureDate());
					fromMaterialDocument.setShelfLifeDate(allocateDtl.getFromShelfLifeDate());
					
					// 发出侧特殊标识 和对应标识 根据单据上的字段来,默认与接受侧相同
					
					if (moveType.getSpecialIdentitySame() == 1) {// 与接受侧一致
						fromMaterialDocument.setSpecialIdentity(allocateDtl.getToSpecialIdentity());
						fromMaterialDocument.setIdentityID(allocateDtl.getToIdentityID());
						fromMaterialDocument.setIdentityIDItemKey(MSEGUtils.getIdentityItemKey(allocateDtl.getToSpecialIdentity()));
					} else {// 根据移动类型的字段选择
						fromMaterialDocument.setSpecialIdentity("_");

						// Unlike getFromSpecialIdentityValue, the filter uses the line's to
						// special identity and also tests flag Q. E, O and Q take the line's
						// FromIdentityID, while K, V and W take the header's IdentityID.
						EMM_FieldSelection fieldSelection = EntityUtil.filter(
								moveType.emm_fieldSelections(),
								EntityUtil.toMap("AllowUse", 1, "SpecialIdentity",
										allocateDtl.getToSpecialIdentity())).get(0);
						if (fieldSelection.getIdentity_E() == 1) {
							fromMaterialDocument.setSpecialIdentity("E").setIdentityID(allocateDtl.getFromIdentityID());
						} else if (fieldSelection.getIdentity_K() == 1) {
							fromMaterialDocument.setSpecialIdentity("K").setIdentityID(allocate.getIdentityID());
						} else if (fieldSelection.getIdentity_O() == 1) {
							fromMaterialDocument.setSpecialIdentity("O").setIdentityID(allocateDtl.getFromIdentityID());
						} else if (fieldSelection.getIdentity_V() == 1) {
							fromMaterialDocument.setSpecialIdentity("V").setIdentityID(allocate.getIdentityID());
						} else if (fieldSelection.getIdentity_W() == 1) {
							fromMaterialDocument.setSpecialIdentity("W").setIdentityID(allocate.getIdentityID());
						} else if (fieldSelection.getIdentity_Q() == 1) {
							fromMaterialDocument.setSpecialIdentity("Q").setIdentityID(allocateDtl.getFromIdentityID());
						}
						
						// An item key is derived only when none is set yet and an identity ID was
						// assigned, so a row with identity "_" and ID 0 gets none.
						if(StringUtil.isBlankOrNull(fromMaterialDocument.getIdentityIDItemKey()) && fromMaterialDocument.getIdentityID()>0){
							fromMaterialDocument.setIdentityIDItemKey(MSEGUtils.getIdentityItemKey(fromMaterialDocument.getSpecialIdentity()));
						}
					
					}
					
					
					// The issuing row is also filled with isFrom false, so it receives the same
					// reservation references and notes as the receiving row.
					fillMaterialDocument(mseg, fromMaterialDocument, allocate, allocateDtl, false);
					
					// 批量映射行过账_过账前，作为消耗过账时
					ERPMapUtil.mapFieldsNoChanged("MM_Allocate2MM_MSEG_FROM", "EMM_AllocateDtl", mseg.document, fromMaterialDocument.getOID(), allocate.document, allocateDtl.getOID());
					
					// The issuing row gets the characteristics from the bill's second
					// characteristic table. The receiving row got its characteristics from the
					// first table.
					copyBillCharacteristics(allocate.emm_billCharacteristic2s("POID",allocateDtl.getOID()),fromMaterialDocument);
					
					// For move type codes 541 and 542, both rows of the line get the header's
					// identity-O ID as vendor. This runs after fillMaterialDocument and the field
					// map, so it is the final value.
					if(moveType.getCode().equalsIgnoreCase("541")
							|| moveType.getCode().equalsIgnoreCase("542")){
						fromMaterialDocument.setVendorID(allocate.getHead_FromIdentityID_O());
						toMaterialDocument.setVendorID(allocate.getHead_FromIdentityID_O());
					}
				}
		}
		
		// Called for every move type, but it acts only for Z309 and Z310. It reads the first bill
		// line for identity and field selection.
		fillIssueMaterialDocument(mseg, allocate, allocate.emm_allocateDtls().get(0), moveType);	
		
		// Post-processes all rows together after every row exists and before the save.
		MigoFormula.modifyMaterialDocument(mseg);

		// 保存单据
		DebugUtil.debug("allocate2MSEG 保存单据");

		// The save runs the Macro_MidSave() macro. A failure there stops the number write-back
		// below.
		this.save(mseg,"Macro_MidSave()");
		
		// 置位父单据的解锁标志
		RichDocument targetDocument = mseg.document.getContext().getParentDocument();
		if (targetDocument != null) {
			targetDocument.setNeedUnLock(true);
		}

		
		// The document number exists only after the save, so it is copied back to the bill
		// afterwards and then exposed as the _DocumentNumber parameter.
		allocate.setDocumentNumber(mseg.getDocumentNumber());
		
		getMidContext().setParas("_DocumentNumber", allocate.getDocumentNumber());
		
		
		DebugUtil.debug("allocate2MSEG 结束");
	}
	
	
	@FunctionSetValue
	public Long getFromValuationTypeIDValue(Long allocateDtlID,Long fromPlantID, Long fromMaterialID, Long toPlantID,Long toMaterialID,String batchCode, int valuationTypeID) throws Throwable {
		// The result starts at 0 and is 0 when no valuation type can be derived from the batch.
		Long valuationid = 0L;
		SplitValuationFormula splitValuationFormula = new SplitValuationFormula(this.getMidContext());
		MM_Allocate allocate = MM_Allocate.parseEntity(this.getMidContext());
		
		// The valuation type is read from the batch using the usual plant and material fallback:
		// from values when positive, otherwise to values.
		if (fromMaterialID > 0) {
			if (fromPlantID > 0) {
				valuationid = splitValuationFormula.getBatchCodeValuationTypeID(fromPlantID, fromMaterialID,batchCode);
			} else {
				valuationid = splitValuationFormula.getBatchCodeValuationTypeID(toPlantID, fromMaterialID,batchCode);
			}
		} else {
			if (fromPlantID > 0) {
				valuationid = splitValuationFormula.getBatchCodeValuationTypeID(fromPlantID, toMaterialID,batchCode);
			} else {
				valuationid = splitValuationFormula.getBatchCodeValuationTypeID(toPlantID, toMaterialID,batchCode);
			}
		}

		// On an issuing-direction bill where the field is enabled, a positive batch result wins,
		// and otherwise the passed valuationTypeID is used. Example: no batch match and argument 4
		// gives 4.
		if (allocate.getFromDirection() == 1
				&& getFromValuationTypeIDEnabledWhen(allocateDtlID, allocate.getMoveTypeID(), fromPlantID, fromMaterialID,toPlantID, toMaterialID)) {
			valuationid = valuationid > 0 ? valuationid : valuationTypeID;
		}

		// If the value is still 0, the line's stored FromValuationTypeID is used, so a
		// recalculation never clears an existing value.
		if (valuationid.equals(0L)){
			if(allocate != null && allocateDtlID > 0){//未取到评估类型时取行上的评估类型
				EMM_AllocateDtl allocateDtl = allocate.emm_allocateDtl(allocateDtlID);
				valuationid = allocateDtl.getFromValuationTypeID();
			}
		}

		return valuationid;
	}

	public String allocateMovementIndicator( Long moveTypeID) throws Throwable {		
		// Non-positive IDs and every inner code other than 121 give "_"; only inner code 121 gives
		// "O".
		if (moveTypeID <= 0) {
			return "_";
		}		
		MoveType moveType = MoveType.load(this.getMidContext(), moveTypeID);		
		if(moveType.getMoveTypeInnerCode().equalsIgnoreCase("121")){
			return "O";
		}
		else return "_";		
	}
	 
	 
	 /**
	  * 保存时处理转储单中行的评估类型与批号
	  * @throws Throwable 
	  */
	public void allocateSaveDoValuationType() throws Throwable {
		// Changes the lines in place. The receiving side is handled first and then the issuing
		// side of each line, and the first batch mismatch throws.
		MM_Allocate allocate = MM_Allocate.parseEntity(getMidContext());
		List<EMM_AllocateDtl> allocateDtls = allocate.emm_allocateDtls();
		// 方向
		boolean fromDirectionFlag = (allocate.getFromDirection() == 1 ? true : false);
		boolean toDirectionFlag = (allocate.getToDirection() == 1 ? true : false);
		String batchCode = "";
		MigoFormula migoFormula = new MigoFormula(this.getMidContext());
		for (EMM_AllocateDtl allocateDtl : allocateDtls) {			
			//若收货方物料已经启用评估类型管理：
			//1.评估类型号有值：则反写评估类型码至行的收货方批号；
			//2.无评估类型号：若收货方批号有值，则根据批号生成评估类型，带出评估类型号。
			batchCode = allocateDtl.getFromBatchCode();
			// Only materials under split valuation at the receiving plant are touched on the
			// receiving side.
			if (migoFormula.isSplitValuationMaterial(allocateDtl.getToPlantID(), allocateDtl.getMaterialID())) { 
				if(allocateDtl.getToValuationTypeID() > 0){ 
					//行收货方：评估类型编码有值，反写评估类型码至行的收货方批号
					if(allocateDtl.getToBatchCode().equals("_") || allocateDtl.getToBatchCode().length() == 0){											
						boolean flag = (new SplitValuationFormula(this.getMidContext())).needSplitValuationInfo(allocateDtl.getToPlantID(), allocateDtl.getMaterialID(), 
								allocateDtl.getMoveTypeID(), allocateDtl.getToStockType(), allocate.getToDirection());
						
						// needSplitValuationInfo decides whether the batch code must carry the
						// valuation type. Only then is the batch code set to the valuation type's
						// UseCode.
						if(flag){ 
							allocateDtl.setToBatchCode(EMM_GlobalValuationTypes.load(this.getMidContext(), allocateDtl.getToValuationTypeID()).getUseCode());
							
							//将from收货方批号反写至条目																													
							if(!BatchCodeUtils.isEmptyBatchCode(batchCode)) {
								allocateDtl.setFromBatchCode(batchCode);
							}
							//创建收货方评估类型的批次数据
							if (toDirectionFlag) {
								migoFormula.createBatchCodeByValuationTypeID(allocateDtl.getToPlantID(), allocateDtl.getMaterialID(), 
										allocateDtl.getToStorageLocationID(), allocateDtl.getToValuationTypeID());								
							} 							
						}
					} else {
						//被转储批次校验：校验批号与评估类型的一致性
						if (!toDirectionFlag) {
							BatchCodeFormula batchCodeFormula = new BatchCodeFormula(this._context);
							MM_BatchCode batchCodeInfo = batchCodeFormula.getBatchCodeData(allocateDtl.getToPlantID(), allocateDtl.getMaterialID(), allocateDtl.getToBatchCode());
							// 转储单指定的评估类型和批次所属评估类型需要保持一致
							if (batchCodeInfo != null&& !batchCodeInfo.getValuationTypeID().equals(allocateDtl.getToValuationTypeID())) {
								throw new Exception(allocateDtl.getToBatchCode() + "-批次所属评估类型和界面选择的评估类型不一致。");
							}
						}						
					}					
				}else if(toDirectionFlag && (!allocateDtl.getToBatchCode().equals("_") && allocateDtl.getToBatchCode().length() > 0  )){
					//方向是收货方，并且是输入模式			
					//无评估类型号：根据收货方批号生成评估类型，带出评估类型号。		
					Long valuationTypeID = migoFormula.createValuationTypeByAutoBatchCode(allocateDtl.getToBatchCode(), allocateDtl.getMaterialID(),
							allocateDtl.getToPlantID(), allocateDtl.getToFiscalYear(), allocateDtl.getToFiscalPeriod(),BigDecimal.ZERO);
					allocateDtl.setToValuationTypeID(valuationTypeID);
				}
			}
			
			// The issuing plant falls back to the line's receiving plant when the header has none.
			Long fromPlantID = allocate.getFromPlantID() > 0 ? allocate.getFromPlantID() : allocateDtl.getToPlantID();
			// The header's from material, when positive, replaces the line's material for all
			// issuing-side work. The two branches below are identical except for which material
			// they use.
			if (allocate.getFromMaterialID() > 0) {
				if (migoFormula.isSplitValuationMaterial(fromPlantID, allocate.getFromMaterialID())) {
					if(allocateDtl.getFromValuationTypeID() > 0){
						//出货方：评估类型编码有值，反写评估类型码至行的发货方批号
						if(allocateDtl.getFromBatchCode().equals("_") || allocateDtl.getFromBatchCode().length() == 0){										
							boolean flag = (new SplitValuationFormula(this.getMidContext())).needSplitValuationInfo(fromPlantID, allocate.getFromMaterialID(), 
									allocateDtl.getMoveTypeID(), allocateDtl.getFromStockType(), allocate.getFromDirection());
							
							if(flag){
								allocateDtl.setFromBatchCode(EMM_GlobalValuationTypes.load(this.getMidContext(), allocateDtl.getFromValuationTypeID()).getUseCode());
								//创建发货方评估类型的批次数据
								if (fromDirectionFlag) {
									// Batch creation on the issuing side uses the header's from
									// storage location, not the line's.
									migoFormula.createBatchCodeByValuationTypeID(fromPlantID, allocate.getFromMaterialID(), allocate.getFromStorageLocationID(), allocateDtl.getFromValuationTypeID());								
								} 							
							}
						} else {
							//发货方批次校验：校验批号与评估类型的一致性
							if (!fromDirectionFlag) {
								BatchCodeFormula batchCodeFormula = new BatchCodeFormula(this._context);
								MM_BatchCode batchCodeInfo = batchCodeFormula.getBatchCodeData(fromPlantID, allocate.getFromMaterialID(), allocateDtl.getFromBatchCode());
								// 转储单指定的评估类型和批次所属评估类型需要保持一致
								if (batchCodeInfo != null&& !batchCodeInfo.getValuationTypeID().equals(allocateDtl.getFromValuationTypeID())) {
									throw new Exception(allocateDtl.getFromBatchCode() + "-批次所属评估类型和界面选择的评估类型不一致。");
								}
							}						
						}					
					}else if(fromDirectionFlag && (!allocateDtl.getFromBatchCode().equals("_") && allocateDtl.getFromBatchCode().length() > 0  )){
						//方向是发货方，并且是输入模式			
						//无评估类型号：根据发货方批号生成评估类型，带出评估类型号。		
						Long valuationTypeID = migoFormula.createValuationTypeByAutoBatchCode(allocateDtl.getFromBatchCode(), allocate.getFromMaterialID(),
								fromPlantID, allocate.getFromFiscalYear(), allocate.getFromFiscalPeriod(),allocateDtl.getFromStandardPrice());
						allocateDtl.setFromValuationTypeID(valuationTypeID);
					}
				}
			} else {
				if (migoFormula.isSplitValuationMaterial(fromPlantID, allocateDtl.getMaterialID())) {
					if(allocateDtl.getFromValuationTypeID() > 0){
						//出货方：评估类型编码有值，反写评估类型码至行的发货方批号
						if(allocateDtl.getFromBatchCode().equals("_") || allocateDtl.getFromBatchCode().length() == 0){										
							boolean flag = (new SplitValuationFormula(this.getMidContext())).needSplitValuationInfo(fromPlantID, allocateDtl.getMaterialID(), 
									allocateDtl.getMoveTypeID(), allocateDtl.getFromStockType(), allocate.getFromDirection());
							
							if(flag){
								allocateDtl.setFromBatchCode(EMM_GlobalValuationTypes.load(this.getMidContext(), allocateDtl.getFromValuationTypeID()).getUseCode());
								//创建发货方评估类型的批次数据
								if (fromDirectionFlag) {
									migoFormula.createBatchCodeByValuationTypeID(fromPlantID, allocateDtl.getMaterialID(), allocate.getFromStorageLocationID(), allocateDtl.getFromValuationTypeID());								
								} 							
							}
						} else {
							//发货方批次校验：校验批号与评估类型的一致性
							if (!fromDirectionFlag) {
								BatchCodeFormula batchCodeFormula = new BatchCodeFormula(this._context);
								MM_BatchCode batchCodeInfo = batchCodeFormula.getBatchCodeData(fromPlantID, allocateDtl.getMaterialID(), allocateDtl.getFromBatchCode());
								// 转储单指定的评估类型和批次所属评估类型需要保持一致
								if (batchCodeInfo != null&& !batchCodeInfo.getValuationTypeID().equals(allocateDtl.getFromValuationTypeID())) {
									throw new Exception(allocateDtl.getFromBatchCode() + "-批次所属评估类型和界面选择的评估类型不一致。");
								}
							}						
						}					
					}else if(fromDirectionFlag && (!allocateDtl.getFromBatchCode().equals("_") && allocateDtl.getFromBatchCode().length() > 0  )){
						//方向是发货方，并且是输入模式			
						//无评估类型号：根据发货方批号生成评估类型，带出评估类型号。		
						Long valuationTypeID = migoFormula.createValuationTypeByAutoBatchCode(allocateDtl.getFromBatchCode(), allocateDtl.getMaterialID(),
								fromPlantID, allocate.getFromFiscalYear(), allocate.getFromFiscalPeriod(),allocateDtl.getFromStandardPrice());
						allocateDtl.setFromValuationTypeID(valuationTypeID);
					}
				}
			}
		}		
	}
	 public String allocateReceiptIndicator( Long stoID, Long plantID, Long moveTypeID) throws Throwable {
		 // "X" is returned for STO type 3, and for types above 3 only when the move type's inner
		 // code starts with "6". Example: type 4 with inner code "641" gives "X", and type 2 gives
		 // "_".
		 if (stoID <= 0 || plantID <= 0 || moveTypeID <= 0) {
				return "_";
			}		
			MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), stoID);
			if (purchaseOrder.getSTOType() == 3) {
				return "X";
			} else if (purchaseOrder.getSTOType() > 3) {
				MoveType moveType = MoveType.load(this.getMidContext(), moveTypeID);
				if(moveType.getMoveTypeInnerCode().startsWith("6")){
					return "X";
				}
				else return "_";
			}
			
			return "_";
		}
	/**
	 * 保存动作对物料-库存视图进行检查
	 * @throws Throwable 
	 */
	private boolean checkMaterialStockView(Long plantID, Long materialID, boolean throwException) throws Throwable {
		// Missing plant or material IDs return false without throwing, regardless of
		// throwException.
		boolean checkPass = false;
		if(plantID > 0 && materialID > 0){
			EGS_Material_Plant egsMaterialPlant = EGS_Material_Plant.loader(getMidContext()).SOID(materialID).PlantID(plantID).load();
			// Passes only when a material-plant record exists and its inventory status is exactly
			// 1.
			if (egsMaterialPlant != null && egsMaterialPlant.getStatus_Inventory() == 1) {
				checkPass = true;
			} 
			if(!checkPass && throwException){
				BK_Material material = BK_Material.load(getMidContext(), materialID);
				// The message names the material, which is loaded only when an exception is about
				// to be thrown.
				throw new Exception(material.getName()+"物料未定义库存视图，请先创建库存视图后再进行上述操作。");
			}
		}		
		return checkPass;
	}
	
	/**
	 * 生成发料侧的物料凭证 -SPM的转储时采用
	 * @param mseg
	 * @param allocate
	 * @param allocateDtl
	 * @param moveType
	 * @throws Throwable
	 */
	private void fillIssueMaterialDocument(MM_MSEG mseg,MM_Allocate allocate,	EMM_AllocateDtl allocateDtl, MoveType moveType) throws Throwable{
		//组装发料侧凭证
		if(moveType.getCode().equalsIgnoreCase("Z309") || moveType.getCode().equalsIgnoreCase("Z310")){
			//SPM的发料方式过账
				
				EMM_MaterialDocument fromMaterialDocument = mseg.newEMM_MaterialDocument();
				// Builds the single issuing row for Z309 and Z310 from header fields. The
				// Material, Plant and StorageLocation selections are read under the first line's
				// to special identity, and each is used only when its value is 1. With Plant
				// selection other than 1, the row has no plant and the check below throws.
				MovementTypeFormula movementTypeFormula = new MovementTypeFormula(_context);
				if (movementTypeFormula.getFieldSelectionByMoveTypeID(allocate.getMoveTypeID(),
						allocateDtl.getToSpecialIdentity(), "Material") == 1) {
					fromMaterialDocument.setMaterialID(allocate.getFromMaterialID());
				}				
				
				fromMaterialDocument.setMoveTypeID(moveType.getID());
				fromMaterialDocument.setDirection(allocate.getFromDirection());
				fromMaterialDocument.setIsReversalMoveType(allocate.getIsReversalMoveType());
				fromMaterialDocument.setGRBlockedStock(allocate.getGRBlockedStock());							

				if (movementTypeFormula.getFieldSelectionByMoveTypeID(allocate.getMoveTypeID(),
						allocateDtl.getToSpecialIdentity(), "Material") == 1) {
					// Quantities and units come from the header's from fields, not from any line.
					fromMaterialDocument.setBaseQuantity(allocate.getFromBaseQuantity());
					fromMaterialDocument.setBaseUnitID(allocate.getFromBaseUnitID());
					fromMaterialDocument.setBusinessQuantity(allocate.getFromBusinessQuantity());
					fromMaterialDocument.setBusinessUnitID(allocate.getFromBusinessUnitID());
					fromMaterialDocument.setOrder2BaseDenominator(allocate.getFromOrder2BaseDenominator());
					fromMaterialDocument.setOrder2BaseNumerator(allocate.getFromOrder2BaseNumerator());
				} 
				
				
				if (movementTypeFormula.getFieldSelectionByMoveTypeID(allocate.getMoveTypeID(),
						allocateDtl.getToSpecialIdentity(), "Plant") == 1) {
					fromMaterialDocument.setPlantID(allocate.getFromPlantID());
				}
				if ( fromMaterialDocument.getPlantID() <= 0) {
					throw new UserException(-1, "转储单工厂数据不正确，请修正!");
				}
				V_Plant plant = V_Plant.load(_context, fromMaterialDocument.getPlantID());
				fromMaterialDocument.setCompanyCodeID(plant.getCompanyCodeID());
				
				// As with the per-line issuing rows, the fiscal period comes from the header and
				// the currency from the plant's company code.
				fromMaterialDocument.setFiscalPeriod(allocate.getFromFiscalPeriod());
				fromMaterialDocument.setFiscalYear(allocate.getFromFiscalYear());
				fromMaterialDocument.setFiscalYearPeriod(allocate.getFromFiscalYearPeriod());
				
				BK_CompanyCode company = BK_CompanyCode.load(_context, fromMaterialDocument.getCompanyCodeID());
				fromMaterialDocument.setCurrencyID(company.getCurrencyID());
				
								
				int storageLocationType = movementTypeFormula.getFieldSelectionByMoveTypeID(									
						allocate.getMoveTypeID(), allocateDtl.getToSpecialIdentity(),
						"StorageLocation");
				// The location is cleared first, so only selection 1 posts with the header's from
				// location and point.
				fromMaterialDocument.setStorageLocationID(0L);
				fromMaterialDocument.setStoragePointID(0L);
				if (storageLocationType == 1) {
					fromMaterialDocument.setStorageLocationID(allocate.getFromStorageLocationID());
					fromMaterialDocument.setStoragePointID(allocate.getFromStoragePointID());
				}

				if (fromMaterialDocument.getStorageLocationID() > 0) {
					BK_StorageLocation storageLocation = BK_StorageLocation.load(_context, fromMaterialDocument.getStorageLocationID());
					List<EPP_StorageLocationDtl> storageLocationDtls = EPP_StorageLocationDtl.loader(_context).SOID(fromMaterialDocument.getStorageLocationID()).
							PlantID(fromMaterialDocument.getPlantID()).loadList();
					if(storageLocationDtls==null){
						throw new UserException(-1, plant.getCodeName()+" 工厂下 不存在 存储地点 "+storageLocation.getCode()+" "+storageLocation.getName());
					}
				}

				// Stock type, batch and valuation type come from the header's Head_From fields.
				fromMaterialDocument.setStockType(allocate.getHead_FromStockType());
				fromMaterialDocument.setBatchCode(allocate.getHead_FromBatchCode());
				fromMaterialDocument.setBatchCodeBillID(allocate.getHead_FromBatchCodeBillID());
				fromMaterialDocument.setValuationTypeID(allocate.getHead_FromValuationTypeID());
				
				// 发出侧特殊标识 和对应标识 根据单据上的字段来,默认与接受侧相同
				
				if (moveType.getSpecialIdentitySame() == 1) {// 与接受侧一致
					fromMaterialDocument.setSpecialIdentity(allocateDtl.getToSpecialIdentity());
					fromMaterialDocument.setIdentityID(allocateDtl.getToIdentityID());
					fromMaterialDocument.setIdentityIDItemKey(MSEGUtils.getIdentityItemKey(allocateDtl.getToSpecialIdentity()));
				}
				// isFrom true skips reservation references, the final-issue flag and notes, and
				// makes both source allocate IDs the bill ID.
				fillMaterialDocument(mseg, fromMaterialDocument, allocate, allocateDtl, true);
						
		}
		
		
	}
	
	private void copyBillCharacteristics(List<EMM_BillCharacteristic2> billCharacteristic2s,EMM_MaterialDocument materialDocument) throws Throwable{
		// Each characteristic is copied field by field into a new MM_MSEG characteristic under the
		// row. The row's bill entity must therefore be an MM_MSEG, and an empty list adds nothing.
		for(EMM_BillCharacteristic2 billCharacteristic2:billCharacteristic2s){
			EMM_BillCharacteristic billCharacteristic = ((MM_MSEG)materialDocument.getBillEntity()).newEMM_BillCharacteristic();
			billCharacteristic.setSOID(materialDocument.getSOID());
			billCharacteristic.setPOID(materialDocument.getOID());	
			
			billCharacteristic.setSequence(billCharacteristic2.getSequence());
			billCharacteristic.setIsAdd(billCharacteristic2.getIsAdd());
			billCharacteristic.setCharacteristicID(billCharacteristic2.getCharacteristicID());
			billCharacteristic.setCharacteristicValue(billCharacteristic2.getCharacteristicValue());
			billCharacteristic.setCategoryTypeID(billCharacteristic2.getCategoryTypeID());
			billCharacteristic.setParentClassificationID(billCharacteristic2.getParentClassificationID());
		}
	}
	
	/**
	 * 填充物料凭证
	 * @param mseg
	 * @param materialDocument
	 * @param allocate
	 * @param allocateDtl
	 * @param isFrom
	 * @throws Throwable
	 */
	private void fillMaterialDocument(MM_MSEG mseg, EMM_MaterialDocument materialDocument, MM_Allocate allocate,
			EMM_AllocateDtl allocateDtl, Boolean isFrom) throws Throwable {

		// The business area is found from the row's plant and the material's division, and is 0
		// when no mapping exists. The material and plant must already be set on the row.
		BK_Material material = BK_Material.load(this.getMidContext(), materialDocument.getMaterialID());
		EGS_BusinessAreaTOPlant businessArea = EGS_BusinessAreaTOPlant.loader(getMidContext()).PlantID(materialDocument.getPlantID()).DivisionID(material.getDivisionID()).load();
		Long businessAreaID = 0L;
		if(businessArea !=null){
			businessAreaID = businessArea.getBusinessAreaID();
		}
		materialDocument.setBusinessAreaID(businessAreaID);
		
		ProfitCenterFormula profitCenterFormula = new ProfitCenterFormula(this.getMidContext());
		// The profit center is derived from the row as filled so far, so it must run after the
		// plant and material are set.
		profitCenterFormula.setProfitCenterIDtoMSEG4Allocate(materialDocument);
		
		// 序号取当前物料凭证行数
		materialDocument.setSequence(mseg.emm_materialDocuments().size());
		materialDocument.setDocumentDate(allocate.getDocumentDate());
		materialDocument.setPostingDate(allocate.getPostingDate());
		
		// Reservation links and the final-issue flag go only to rows filled with isFrom false.
		if(!isFrom){
			materialDocument.setSrcReservationDocumentNo(allocateDtl.getSrcReservationDocumentNo());
			materialDocument.setSrcReservationBillID(allocateDtl.getSrcReservationBillID());
			materialDocument.setSrcReservationBillDtlID(allocateDtl.getSrcReservationBillDtlID());		
			materialDocument.setIsFinalIssue(allocateDtl.getIsFinalIssue());		
		}
		
		
		if(!isFrom){
			materialDocument.setNotes(allocateDtl.getNotes());
			materialDocument.setNotesDtl(allocateDtl.getNotes());
		}
		materialDocument.setReason4MovementID(allocate.getMovementReasonID());
	
		materialDocument.setIsSuggestZeroLines(allocate.getIsSuggestZeroLines());
		
		//源单处理
		materialDocument.setSrcOID(allocateDtl.getSrcOID());
		materialDocument.setSrcSOID(allocateDtl.getSrcSOID());			
		materialDocument.setSrcPOBillID(allocateDtl.getSrcPOBillID());
		materialDocument.setSrcPOBillDtlID(allocateDtl.getSrcPOBillDtlID());
		// The reservation and MSEG origin flags come from the header, so every row of the bill
		// shares them.
		materialDocument.setIsFromReservation(allocate.getIsFromReservation());
		materialDocument.setIsFromMSEG(allocate.getIsFromMSEG());
		if(!isFrom){
			materialDocument.setSrcAllocateBillID(allocate.getBillID());
			materialDocument.setSrcAllocateBillDtlID(allocateDtl.getOID());
		}else{
			materialDocument.setSrcAllocateBillID(allocate.getBillID());
			materialDocument.setSrcAllocateBillDtlID(allocate.getBillID());
		}
		materialDocument.setDataBillKey(allocate.getDataBillKey());
		materialDocument.setTCodeID(allocate.getTCodeID());
		materialDocument.setConsumptionPosting(allocateDtl.getConsumptionPosting());
	
		// 汇总消耗标识
		materialDocument.setIsUpdateTotalConsumption(allocateDtl.getIsMigrateToTotalConsumption());
		materialDocument.setIsUpdateUnplanConsumption(allocateDtl.getIsMigrateToUnplanConsumption());		
		// SrcUBBillID takes the line's source PO bill ID.
		materialDocument.setSrcUBBillID(allocateDtl.getSrcPOBillID());
		materialDocument.setSrcPOBillDtlID(allocateDtl.getSrcPOBillDtlID());	
		// The enhancement hook runs last, after every field above is set.
		EnhanceFactory.allocate2MSEG(this.getMidContext(),materialDocument,allocateDtl);
	}

	

}
