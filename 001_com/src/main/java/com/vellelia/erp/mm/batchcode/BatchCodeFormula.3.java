package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.billentity.EMM_MateralBatchCodeSplit;
import com.vellelia.erp.billentity.EMM_MaterialStorage;
import com.vellelia.erp.billentity.ESD_AssignItemCategories;
import com.vellelia.erp.billentity.ESD_ItemCategoryUsage;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.sd.function.OutboundDeliveryFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchCodeFormula extends EntityContextAction {
	
	private Map<String,MM_BatchCode> batchCodeCache = new HashMap<String,MM_BatchCode>();

	/* 检测特性值 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	@FunctionSetValue
	public String checkCharacteristicValue() throws Throwable {

		Long operationOID = this.getDocument().getCurrentOID("EMM_CharacteristicValues");
		MM_Characteristic mm_characteristic = MM_Characteristic.parseEntity(this.getMidContext());
		String value = mm_characteristic.getCharacteristicValue(operationOID);
		
		if (BatchCodeUtils.characteristicValueIsEmpty(value)) {
            return "特性值不能为空!";
        }
		
		// Format errors are returned as the message text; an empty string means the value is
		// valid.
		try {
			this.checkCharacteristicValueFormat(mm_characteristic, value);
		} 
		catch (Exception e) {
			return e.getMessage();
		}
		return "";
	}

	/* 检测特性值 Classification */
	public String checkCharacteristicValue4Classification(Long characteristicID, String value) throws Throwable {
		
		// A non-positive characteristic ID counts as valid and is not loaded.
		if (characteristicID<= 0) {
			return "";
        }
		
		MM_Characteristic mm_characteristic = MM_Characteristic.load(this.getMidContext(), characteristicID);
		
		if (BatchCodeUtils.characteristicValueIsEmpty(value)) {
            return "特性值不能为空!";
        }
		
		try {
			this.checkCharacteristicValueFormat(mm_characteristic, value);
		} 
		catch (Exception e) {
			return e.getMessage();
		}
		return "";
	}

	/* 批次主数据ID */
	public Long getBatchCodeBillID(Long materialID, Long plantID, String batchCode) throws Throwable {
		// Returns 0L for a missing material, an empty batch code or when no batch base data
		// exists.
		if (materialID <= 0) {
			return 0L;
		}
		if (BatchCodeUtils.isEmptyBatchCode(batchCode)) {
			return 0L;
		}
		EMM_BatchcodeBaseData basicBatchCode = this.getEMM_BatchcodeBaseData(plantID, materialID, batchCode);
		Long batchCodeID = 0L;
		if (basicBatchCode != null) {
			batchCodeID = basicBatchCode.getOID();
		}
		return batchCodeID;
	}

	/* 当前位置是否有批次号 */
	public int displayBatchcodeByStorageLocation(Long materialID, Long plantID, Long storageLocationID, String batchCode,
			String specialIdentity, int stockType) throws Throwable {
		// Delegates with storage point 0L, which is passed on to the stock lookup as a filter
		// value.
		return this.displayBatchcodeByStorageLocation(materialID, plantID, storageLocationID, 0L, batchCode, specialIdentity, stockType);
	}

	public int displayBatchcodeByStorageLocation(Long materialID, Long plantID, Long storageLocationID, Long storagePointID,
			String batchCode, String specialIdentity, int stockType) throws Throwable{
		// Delegates with identity 0L, which is passed on to the stock lookup as a filter value.
		return displayBatchcodeByStorageLocation(materialID, plantID, storageLocationID, storagePointID, batchCode, specialIdentity, 0L, stockType);
	}

	/**
	 * @param materialID 物料ID
	 * @param plantID 工厂ID
	 * @param storageLocationID 库存地点ID
	 * @param storagePointID 储位ID
	 * @param batchCode 批次号
	 * @param specialIdentity 特殊库存标识
	 * @param identityID 特殊库存中的 供应商/销售订单/WBS元素ID/PO
	 * @param stockType
	 * @return 1：有库存 0：无库存
	 * @throws Throwable
	 */
	public int displayBatchcodeByStorageLocation(Long materialID, Long plantID, Long storageLocationID, Long storagePointID,
			String batchCode, String specialIdentity, Long identityID, int stockType) throws Throwable {
		int stock = 0;
		if (plantID <= 0) {
			return stock;
		}
		if (materialID <= 0) {
			return stock;
		}
		// Only special stock O, W or T may be checked without a storage location. specialIdentity
		// and batchCode must be non-null, and "" or "_" as batch code means no batch, so 0 is
		// returned.
		if (storageLocationID <= 0 && !specialIdentity.equalsIgnoreCase("O") && !specialIdentity.equalsIgnoreCase("W")
				&& !specialIdentity.equalsIgnoreCase("T")) {
			return stock;
		} 
		else if (batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
			return stock;
		}
		// 对负库存的判断
		boolean isNegativeStockAllowed = this.isNegativeStockAllowed(materialID, plantID, specialIdentity, storageLocationID);
		// When negative stock is allowed, 1 is returned without looking for a stock record.
		if (isNegativeStockAllowed) {
			stock = 1;
			return stock;
		}
		List<EMM_MaterialStorage> storageList = EMM_MaterialStorage.loader(this.getMidContext())
				.MaterialID(materialID)
				.PlantID(plantID)
				.StorageLocationID(storageLocationID)
				.StoragePointID(storagePointID)
				.SpecialIdentity(specialIdentity)
				.IdentityID(identityID)
				.BatchCode(batchCode)
				.StockType(stockType)
				.loadList();
		// Any matching stock record counts as stock; its quantity is not inspected.
		if (storageList != null && storageList.size() > 0) {
			stock = 1;
		}
		return stock;
	}

	/* 获取新生成的批次号 */
	public String automaticGenerationBatchCode(Long materialID, Long plantID, Long storageLocationID, int stockType)
			throws Throwable {
		if (!needBatchCodeInfo(materialID, plantID, storageLocationID, stockType)) {
			// "_" is the placeholder batch code for materials that need no batch data.
			return "_";
		}
		return this.automaticGenerationBatchCode(storageLocationID);
	}

	public String automaticGenerationBatchCode() throws Throwable {
		return this.automaticGenerationBatchCode(0L);
	}
	
	/**
	 * 批次分割
	 * */
	@FunctionSetValue
	public void batchcodeDataCopy(Long _esd_outboundDeliveryDtlOID, BigDecimal _requestDelivery, 
			BigDecimal _totalQty) throws Throwable {
		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.parseEntity(this.getMidContext());
		List<EMM_MateralBatchCodeSplit> materialList = EntityUtil.filter(outboundDelivery.emm_materalBatchCodeSplits(),
				"POID", _esd_outboundDeliveryDtlOID);
		// At least one split row must exist for this delivery line.
		if (materialList.size() == 0) {
			throw new Exception("请先为物料进行批次分割");
		}
		// 不允许更改时，校验有数量的批次拆分行数不超过条件记录设置的行数
		if (!StringUtil.isBlankOrNull((Object) this.getMidContext().getParas("_AllowChange"))
				&& TypeConvertor.toInteger(this.getMidContext().getParas("_AllowChange")).intValue() != 1) {
			int _materiaLen = 0;
			for (EMM_MateralBatchCodeSplit _split : materialList) {
				if (_split.getQuantity().compareTo(BigDecimal.ZERO) <= 0) {
					continue;
				}
				_materiaLen += 1;
			}
			if (_materiaLen > TypeConvertor.toInteger(this.getMidContext().getParas("_BatchNoSplitNum")).intValue()) {
				throw new Exception("批次拆分行数超过条件记录设置的默认行数！");
			}
		}

		// 在批次分割拆分时，需要判断评估类型是否一致
		ESD_OutboundDeliveryDtl OutboundDeliveryDtl = outboundDelivery.esd_outboundDeliveryDtl(_esd_outboundDeliveryDtlOID);
		// With a valuation type already on the line, splitting is refused unless the material is
		// batch managed and the line still holds no real batch code.
		if (OutboundDeliveryDtl.getValuationTypeID() > 0) {
			if(!materialIsBatchManagement(
					OutboundDeliveryDtl.getPlantID(), 
					OutboundDeliveryDtl.getMaterialID())) {
				
				throw new Exception("已经选择了评估类型，不能再做拆分！");
			}
			
			if (OutboundDeliveryDtl.getBatchCode().length() > 0&&!OutboundDeliveryDtl.getBatchCode().equals("_")) {
				throw new Exception("已经选择了评估类型，不能再做拆分！");
			}
		}

		if (OutboundDeliveryDtl.getSaleOrderValuationTypeID() > 0) {
			for (EMM_MateralBatchCodeSplit _split : materialList) {
				// Split rows with zero or negative quantity may carry a different valuation type;
				// they are ignored here.
				if (!_split.getValuationTypeID().equals(OutboundDeliveryDtl.getSaleOrderValuationTypeID())) {
					if (_split.getQuantity().compareTo(BigDecimal.ZERO) <= 0) {
						continue;
					} 
					else {
						throw new Exception("批量拆分评估类型和行项目中指定评估类型不一致！");
					}
				}
			}
		}

		BigDecimal _allSplitQuantity = this.sumSplitQuantity(materialList, _esd_outboundDeliveryDtlOID);
		Long _esd_MaterialID = outboundDelivery.getMaterialID(_esd_outboundDeliveryDtlOID);
		outboundDelivery.getBusinessUnitID(_esd_outboundDeliveryDtlOID);
		// The summed split quantity may equal but never exceed the required delivery quantity.
		if(_allSplitQuantity.compareTo(_totalQty) > 0){
			throw new Exception("累计批数量大于所需交货数量");
		}
		
		/*
		 * 删除子物料的行项目*/
		List<ESD_OutboundDeliveryDtl> OutboundDeliveryDtls = outboundDelivery.esd_outboundDeliveryDtls();
		// Child rows from an earlier split of this parent, with their child batches and BOM rows,
		// are removed first. A repeated split then replaces the old rows instead of adding to
		// them.
		for(ESD_OutboundDeliveryDtl childdtl : OutboundDeliveryDtls) {
			if(!childdtl.getParentMaterialBillDtlID().equals(_esd_outboundDeliveryDtlOID)) {
				continue;
			}
			// 删除子物料的批次
			OutboundDeliveryFormula OutboundFormula = new OutboundDeliveryFormula(_context);
			OutboundFormula.deleteChildBatchCode(childdtl.getOID());
			
			// 删除子物料中bom分解的对应的物料
			OutboundFormula.deleteRowByBOM(childdtl.getOID());
			
			outboundDelivery.deleteESD_OutboundDeliveryDtl(childdtl);
			this.hasChildBatchCode();
		}
		
		Long origPlantID = outboundDelivery.getPlantID(_esd_outboundDeliveryDtlOID);

		String ShortText = outboundDelivery.getShortText(_esd_outboundDeliveryDtlOID);
		String WMStatus = outboundDelivery.getWMStatus(_esd_outboundDeliveryDtlOID);
		String PackageStatus = outboundDelivery.getPackageStatus(_esd_outboundDeliveryDtlOID);
		String DeliveryStatus = outboundDelivery.getDeliveryStatus(_esd_outboundDeliveryDtlOID);
		Long MaterialAvailabilityDate = outboundDelivery.getMaterialAvailabilityDate(_esd_outboundDeliveryDtlOID);
		Long GrossWeightUnitID = outboundDelivery.getGrossWeightUnitID(_esd_outboundDeliveryDtlOID);
		Long VolumeUnitID = outboundDelivery.getVolumeUnitID(_esd_outboundDeliveryDtlOID);
		String PartialDeliveryIndicator = outboundDelivery
				.getPartialDeliveryIndicator(_esd_outboundDeliveryDtlOID);
		String BillingStatus = outboundDelivery.getBillingStatus(_esd_outboundDeliveryDtlOID);
		String IVBillingStatus = outboundDelivery.getIVBillingStatus(_esd_outboundDeliveryDtlOID);
		Long BlockingID = outboundDelivery.getBlockingID(_esd_outboundDeliveryDtlOID);
		Long ItemCategoryID = outboundDelivery.getItemCategoryID(_esd_outboundDeliveryDtlOID);
		Long ItemCategoryGroupsID = outboundDelivery.getItemCategoryGroupsID(_esd_outboundDeliveryDtlOID);
		Long SrcSaleOrderBillID = outboundDelivery.getSrcSaleOrderBillID(_esd_outboundDeliveryDtlOID);
		Long SrcSaleOrderBillDtlID = outboundDelivery.getSrcSaleOrderBillDtlID(_esd_outboundDeliveryDtlOID);
		Long SrcPOBillID = outboundDelivery.getSrcPOBillID(_esd_outboundDeliveryDtlOID);
		Long SrcPOBillDtlID = outboundDelivery.getSrcPOBillDtlID(_esd_outboundDeliveryDtlOID);
		String pickingStatus = outboundDelivery.getPickingStatus(_esd_outboundDeliveryDtlOID);
		String specialIdentity = outboundDelivery.getSpecialIdentity(_esd_outboundDeliveryDtlOID);
		int referenceItem = outboundDelivery.getReferenceItem(_esd_outboundDeliveryDtlOID);
		Long busineddaAreaID = outboundDelivery.getBusinessAreaID(_esd_outboundDeliveryDtlOID);
		Long wbsElementID = outboundDelivery.getWBSElementID(_esd_outboundDeliveryDtlOID);
		Long costCenterID = outboundDelivery.getCostCenterID(_esd_outboundDeliveryDtlOID);
		Long profitCenterID = outboundDelivery.getProfitCenterID(_esd_outboundDeliveryDtlOID);
		// 是否已经产生批次数据
		int isGen = 0;
		// 分配数量
		BigDecimal remainderQty = _totalQty;
		BigDecimal assignQty = BigDecimal.ZERO;
		// 批次拆分行累计的基本数量
		BigDecimal BaseAssignQty = BigDecimal.ZERO;
		// 取父项行的OID
		Long curDtlOID = OutboundDeliveryDtl.getOID();
		// 获得当前的父项数据行的序号
		int index = -1;
		// Finds the parent's row position; the last match wins. If no match is found, index stays
		// -1 and the first split row is inserted at position 0.
		for (int j = 0; j < OutboundDeliveryDtl.rst.size(); j++) {
			if (OutboundDeliveryDtl.rst.getLong(j, "OID").equals(curDtlOID)) {
				index = j;
			}
		}
		DataTable esd_OutboundDeliveryDtl1 = this.getDocument().getDataTable("ESD_OutboundDeliveryDtl");
		for (EMM_MateralBatchCodeSplit _materialInfo : materialList) {
			BigDecimal _currentQty = _materialInfo.getQuantity();		
			BigDecimal _currentBaseQty = _materialInfo.getBaseQuantity();
		
			// Rows with zero base quantity create no detail line.
			if(_currentBaseQty.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			
			// 已拣配时，跳过没有库存地点的拆分行
			if(!pickingStatus.equalsIgnoreCase("_") && _materialInfo.getStorageLocationID() <= 0){
				continue;
			}
			
			isGen = 1;
			// 在父项行之后追加批次拆分行
			index = this.getDocument().appendDetailByRowIndex("ESD_OutboundDeliveryDtl", index + 1);
			Long curDtlOID3 = esd_OutboundDeliveryDtl1.getLong(index, "OID");
			
			// 累加基本数量
			BaseAssignQty = BaseAssignQty.add(_currentBaseQty);
			
			outboundDelivery.setParentMaterialBillDtlID(curDtlOID3, _esd_outboundDeliveryDtlOID);	// 父项行
			// 将行项目的参考单据一起带进来
			outboundDelivery.setSrcPOBillDtlID(curDtlOID3, SrcPOBillDtlID);
			outboundDelivery.setSrcPOBillID(curDtlOID3, SrcPOBillID);
			outboundDelivery.setSrcSaleOrderBillDtlID(curDtlOID3, SrcSaleOrderBillDtlID);
			outboundDelivery.setSrcSaleOrderBillID(curDtlOID3, SrcSaleOrderBillID);
			outboundDelivery.setFilterSign(curDtlOID3,2);
			outboundDelivery.setPlantID(curDtlOID3, origPlantID);
			// 行项目物料与父项目保持一致
			outboundDelivery.setMaterialID(curDtlOID3, _esd_MaterialID);
			
			outboundDelivery.setShortText(curDtlOID3, ShortText);
			
			// 父项的行项目类别作为批次行的上层项目类别
			outboundDelivery.setItemCategoryHigherLevelItemID(curDtlOID3, ItemCategoryID);
			
			// 带入项目类别组
			outboundDelivery.setItemCategoryGroupsID(curDtlOID3, ItemCategoryGroupsID);
			
			Long curDeliveryBillingTypeID = outboundDelivery.getDeliveryBillingTypeID();	// 当前交货单类型
			// The batch row's item category comes from delivery type, the parent's item category
			// group, usage CHSP and the parent's category as higher level. A missing assignment
			// aborts the split with a UserException.
			Long CHSP_ItemCategoryUsageID = ESD_ItemCategoryUsage.loader(getMidContext()).Code("CHSP").load().getOID();	// 获取使用情况代码为CHSP的项目类别使用情况OID
			outboundDelivery.setItemCategoryUsageID(curDtlOID3, CHSP_ItemCategoryUsageID);	// 设置目标项目使用情况
			// 取交货单类型和当前转换到的目标项目类别使用情况对应的项目类别匹配记录
			ESD_AssignItemCategories esd_AssignItemCategories = ESD_AssignItemCategories.loader(getMidContext())
					.DeliveryBillingTypeID(curDeliveryBillingTypeID)
					.ItemCategoryGroupsID(ItemCategoryGroupsID)	// 条件记录的参考项目类别
					.ItemCategoryUsageID(CHSP_ItemCategoryUsageID)	// 目标项目使用情况
					.ItemCategoryHigherLevelItemID(ItemCategoryID)
					.load();
			if (esd_AssignItemCategories == null) {
				throw new UserException(-1, "不能确定批次行项目的项目类别");
			}
			Long CHSP_ItemCategoryID = esd_AssignItemCategories.getSD_ItemCategoriesID();	// 取得匹配得到的项目类别OID
			outboundDelivery.setItemCategoryID(curDtlOID3, CHSP_ItemCategoryID);	// 设置项目类别带上
			// 带入特殊库存标识
			outboundDelivery.setSpecialIdentity(curDtlOID3,specialIdentity);
			// 没有批次号时，取评估类型的使用代码作为批次号
			if (!_materialInfo.getBatchCode().equals("_") && !_materialInfo.getBatchCode().isEmpty()
					|| _materialInfo.getValuationTypeID() <= 0)
				outboundDelivery.setBatchCode(curDtlOID3, _materialInfo.getBatchCode());
			else
				outboundDelivery.setBatchCode(curDtlOID3, EMM_GlobalValuationTypes
						.load(this.getMidContext(), _materialInfo.getValuationTypeID()).getUseCode());
			
			// 明细拆分时计量单位和批次拆分窗口一样
			outboundDelivery.setBusinessUnitID(curDtlOID3, _materialInfo.getUnitID());
			outboundDelivery.setBusinessQuantity(curDtlOID3, _currentQty);
			
			if(!pickingStatus.equalsIgnoreCase("_")){
				outboundDelivery.setPickedQuantity(curDtlOID3, _currentQty);
			}
			// 剩余数量为零时，将与请求交货数量的差额算入当前批次拆分中
			if (remainderQty.compareTo(BigDecimal.ZERO) == 0 && assignQty.add(_currentQty).compareTo(_requestDelivery) != 0) {
				_currentQty = _requestDelivery.subtract(assignQty);
			}
			assignQty = assignQty.add(_currentQty);
			
			outboundDelivery.setManufactureDate(curDtlOID3, _materialInfo.getDateOfManufacture());
			outboundDelivery.setShelfLifeExpirationDate(curDtlOID3, _materialInfo.getShelfLifeExpirationDate());
			outboundDelivery.setWMStatus(curDtlOID3, WMStatus);
			outboundDelivery.setPackageStatus(curDtlOID3, PackageStatus);
			outboundDelivery.setDeliveryStatus(curDtlOID3, DeliveryStatus);
			outboundDelivery.setBaseQuantity(curDtlOID3, _currentBaseQty);
			remainderQty = remainderQty.subtract(_currentBaseQty);
			outboundDelivery.setValuationTypeID(curDtlOID3, _materialInfo.getValuationTypeID());
			outboundDelivery.setOutstandingBusinessQuantity(curDtlOID3, BigDecimal.ZERO);
			outboundDelivery.setOutstandingUnitID(curDtlOID3, 0L);
			outboundDelivery.setMaterialAvailabilityDate(curDtlOID3, MaterialAvailabilityDate);
			// 拣配单位与拆分行一致
			outboundDelivery.setPickedUnitID(curDtlOID3,_materialInfo.getUnitID());
			
			outboundDelivery.setGrossWeightUnitID(curDtlOID3, GrossWeightUnitID);
			
			outboundDelivery.setVolumeUnitID(curDtlOID3, VolumeUnitID);
			
			outboundDelivery.setPartialDeliveryIndicator(curDtlOID3, PartialDeliveryIndicator);
			
			// 根据批次拆分行项目上的库存地点和储位带到行明细
			if (!specialIdentity.equalsIgnoreCase("W") && !specialIdentity.equalsIgnoreCase("V")) {
				outboundDelivery.setStorageLocationID(curDtlOID3, _materialInfo.getStorageLocationID());
				outboundDelivery.setStoragePointID(curDtlOID3, _materialInfo.getStoragePointID());
			}
			outboundDelivery.setIVBillingStatus(curDtlOID3, IVBillingStatus);
			outboundDelivery.setBillingStatus(curDtlOID3, BillingStatus);
			outboundDelivery.setBlockingID(curDtlOID3, BlockingID);
			outboundDelivery.setReferenceItem(curDtlOID3, referenceItem);
			outboundDelivery.setBusinessAreaID(curDtlOID3, busineddaAreaID);
			outboundDelivery.setWBSElementID(curDtlOID3,wbsElementID);
			outboundDelivery.setCostCenterID(curDtlOID3,costCenterID);
			outboundDelivery.setProfitCenterID(curDtlOID3, profitCenterID);
			outboundDelivery.setDeliveryUnlimited(curDtlOID3, 1);
		}
		// 重新编码行项目的Sequence
		esd_OutboundDeliveryDtl1.beforeFirst();
		int _seq = 1;
		while (esd_OutboundDeliveryDtl1.next()) {
			esd_OutboundDeliveryDtl1.setInt("Sequence", _seq);
			_seq++;
		}
		esd_OutboundDeliveryDtl1.setSort("Sequence", true);
		esd_OutboundDeliveryDtl1.sort();
		// Sorting can move rows, so the current bookmark is set back to the parent row.
		int rowIndex = this.getDocument().getBookMarkByOID("PlantID", _esd_outboundDeliveryDtlOID);
		this.getDocument().setCurrentBookMark("ESD_OutboundDeliveryDtl", rowIndex);
		// The parent is only changed when at least one split row produced a detail line. If every
		// split row was skipped, the document keeps only the deletions above.
		if (isGen == 1) {
			/* 剩余数量为零时取请求交货量，否则取累计分配数量 */
			outboundDelivery.setBusinessQuantity(_esd_outboundDeliveryDtlOID,remainderQty.compareTo(BigDecimal.ZERO) == 0 ? _requestDelivery : assignQty);
			outboundDelivery.setBaseQuantity(_esd_outboundDeliveryDtlOID, BaseAssignQty);
			// 标记本行已被批量拆分
			outboundDelivery.setOverBatchSplitIndicator(_esd_outboundDeliveryDtlOID, 1);
			// 如果进行了批次分割，则将源数据的一些字段置为空
			outboundDelivery.setStorageLocationID(_esd_outboundDeliveryDtlOID, 0L);
			outboundDelivery.setStoragePointID(_esd_outboundDeliveryDtlOID, 0L);
			outboundDelivery.setPickedQuantity(_esd_outboundDeliveryDtlOID, BigDecimal.ZERO);
			outboundDelivery.setBatchCode(_esd_outboundDeliveryDtlOID, "_");
			outboundDelivery.setValuationTypeID(_esd_outboundDeliveryDtlOID, 0L);
		}
	}

	/* 删除行 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean batchDeleteDtl(String GridKey, String Where) throws Throwable {
		RichDocument doc = this.getMidContext().getRichDocument();
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKey = idLookup.getTableKeyByGridKey(GridKey);
		DataTable dt = doc.getDataTable(tableKey);
		// The grid's filter is saved so it can be restored after the temporary Where filter.
		String filter = dt.getFilter();
		if (!StringUtil.isBlankOrStrNull(Where)) {
			dt.setFilter(Where);
			dt.filter();
		}
		// Rows are deleted from the end, so deleting a row does not shift the indexes still to be
		// visited.
		for (int i = dt.size() - 1; i >= 0; i--) {
			doc.deleteDetail(tableKey, dt.getLong(i, "OID"));
		}
		if (!StringUtil.isBlankOrStrNull(Where)) {
			dt.setFilter(filter);
			dt.filter();
		}
		// Child grids are cleared fully (empty Where), recursively, after their parent rows are
		// deleted.
		List<String> childGridKeyList = idLookup.getChildGridKeyByGridKey(GridKey);
		for (String childGridKey : childGridKeyList) {
			this.batchDeleteDtl(childGridKey, "");
		}
		return true;
	}

}
