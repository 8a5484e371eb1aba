package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_ConditionControlLevel;
import com.vellelia.erp.billentity.EMM_DocumentType;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_PO_DeliveryScheduleDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EPP_BOMUsage;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_ProductionVersion;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.PP_MRPElementText;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.masterdata.InfoRecordParas;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class PurchaseOrderFormula extends EntityContextAction {

	public boolean doExplodeBOM(Long DtlOID, boolean RenewBOM) throws Throwable {
		boolean Success = false;
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_PurchaseOrderDtl dtl = po.emm_purchaseOrderDtl(DtlOID);
		if (dtl == null) {
			return Success;
		}

		EMM_ItemCategory itemCategory = EMM_ItemCategory.load(this.getMidContext(), dtl.getItemCategoryID());
		String code = itemCategory.getCode();
		// Only category L items have their BOM exploded; every other category returns false.
		if (!code.equalsIgnoreCase("L")) {// 物料类别：物料
			return Success;
		}

		// 清空BOM数据
		List<EMM_ComponentBill> componentBills = po.emm_componentBills("POID", DtlOID);
		// RenewBOM decides what happens to existing components: false deletes them and explodes
		// again; true keeps them and returns false without exploding if any exist.
		if (RenewBOM == false) {
			for (EMM_ComponentBill componentBill : componentBills) {
				po.deleteEMM_ComponentBill(componentBill);
			}
		} else {
			if (componentBills.size() > 0) {
				return Success;
			}
		}

		Long plantID = dtl.getPlantID();
		Long materialID = dtl.getMaterialID();

		if (plantID > 0 && materialID > 0) {
			if (dtl.getQuantity().compareTo(BigDecimal.ZERO) != 0) {
				BigDecimal baseQuantity = BigDecimal.ZERO;
				if (dtl.getBaseUnitDenominator() > 0) {
					// Purchase quantity is converted to base units as numerator/denominator ×
					// quantity, for example 3/2 × 10 = 15. A denominator of 0 leaves the base
					// quantity at zero.
					baseQuantity = BigDecimal.valueOf((double) dtl.getBaseUnitNumerator() / dtl.getBaseUnitDenominator())
							.multiply(dtl.getQuantity());
				}
				Long ProductionSupply = new Long(0);
				int TopLevelType = 1;
				Long BomUsage = EPP_BOMUsage.loader(this.getMidContext()).Code("1").loadNotNull().getOID();
				int Priority = 1;
				boolean ShowItems = true;
				Long purchasingOrganizationID = dtl.getPurchasingOrganizationID();
				Long infoRecordID = dtl.getPurchaseInfoRecordID();
				// 通过关联与采购信息记录获取正确生产版本
				Long dtlOID = getBOMIDByPurchaseInfoRecord(infoRecordID, dtl.getDeliveryDate(), purchasingOrganizationID,
						plantID);
				MaterialAssemblyDevelopment materialAssemblyDevelopment = new MaterialAssemblyDevelopment(this.getMidContext());
				// The scrap-inclusive total uses the purchase quantity, while the explosion itself
				// receives the base quantity.
				materialAssemblyDevelopment.setTotalQuantityIncludingScrapQuantity(dtl.getQuantity());
				DataTable LocalTable = materialAssemblyDevelopment.materialAssemblyData(plantID, materialID, baseQuantity, dtl.getDeliveryDate(),
						ProductionSupply, TopLevelType, BomUsage, Priority, ShowItems, dtlOID);
				fillComponentBills(dtl, LocalTable);
				Success = true;
			}
		}
		return Success;
	}

	/**
	 * Returns the material BOM of the production version named in the info record, but only when
	 * that version is valid on the delivery date. Returns 0 when the record, the delivery date,
	 * the version or the validity is missing.
	 */
	public Long getBOMIDByPurchaseInfoRecord(Long infoRecordID, Long DeliveryDate, Long purchasingOrganizationID,
			Long PlantID) throws Throwable {
		Long spl_versionID = 0L;
		if (infoRecordID.compareTo(0L) > 0 && DeliveryDate.compareTo(0L) > 0) {
			EMM_PurchaseInfoRecordDtl dtl = EMM_PurchaseInfoRecordDtl.loader(_context).SOID(infoRecordID)
					.PurchasingOrganizationID(purchasingOrganizationID).PlantID(PlantID).InfoType(1).load();

			Long ProductionPlantID = dtl == null ? 0 : dtl.getProductionVersionID();
			if (ProductionPlantID.compareTo(0L) > 0) {
				EPP_ProductionVersion dtl1 = EPP_ProductionVersion.loader(_context).SOID(ProductionPlantID)
						.ValidStartDate("<=", DeliveryDate).ValidEndDate(">=", DeliveryDate).load();
				spl_versionID = dtl1 == null ? 0 : dtl1.getMaterialBOMSOID();
			}
		}
		return spl_versionID;
	}

	/**
	 * 根据BOM组件构建采购订单组件清单数据
	 * 
	 * @param dtl
	 * @param table
	 * @throws Throwable
	 */
	private void fillComponentBills(EMM_PurchaseOrderDtl dtl, DataTable table) throws Throwable {
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		int rowCount = table.size();
		for (int i = 0; i < rowCount; i++) {
			EMM_ComponentBill cbl = po.newEMM_ComponentBill();
			cbl.setPOID(dtl.getOID());
			cbl.setPlantID(dtl.getPlantID());
			// Only these two fields are written with value-change handling off. Keep the pair
			// balanced so the requirement date and vendor below are set with handling on again.
			po.setNotRunValueChanged();
			cbl.setEnablePercent(table.getInt(i, "EnablePercent"));
			cbl.setSubstituteProjectGroup(table.getString(i, "SubstituteProjectGroup"));
			po.setRunValueChanged();
			cbl.setRequirementDate(this.getDefaultRequirementDate(dtl.getOID(), dtl.getDeliveryDate()));
			cbl.setFixVendorID(po.getVendorID());
			this.addOneRowBOMDataEx(cbl, i, table);
				
			// Each result row must carry the BOM's SOID and the detail OID. Both are used here to
			// map the remaining BOM detail fields onto the new component.
			PP_MaterialBOM materialBom = PP_MaterialBOM.load(_context, table.getLong(i, "SOID"));
	        EPP_MaterialBOMDtl materialBomDLT = materialBom.epp_materialBOMDtl(cbl.getMaterialBomDtlOID());
	        ERPMapUtil.mapFieldsNoChanged("PP_MaterialBOM2MM_PurchaseOrder", "EPP_MaterialBOMDtl", po.document, cbl.getOID(), materialBom.document, materialBomDLT.getOID());
		}
		// Marks the component table as changed after rows were added.
		this.getDocument().addDirtyTableFlag("EMM_ComponentBill");
	}

	/**
	 * 新建一行组件清单数据
	 * 
	 * @param cbl
	 * @param idx
	 * @param table
	 * @throws Throwable
	 */
	public void addOneRowBOMDataEx(EMM_ComponentBill cbl, int idx, DataTable table) throws Throwable {
		cbl.setDirection(-1);
		cbl.setSequence(table.getInt(idx, "Sequence"));
		cbl.setMaterialID(table.getLong(idx, "MaterialID"));
		cbl.setUnitID(table.getLong(idx, "UnitID"));
		cbl.setQuantity(table.getNumeric(idx, "RequirementQuantity"));
		cbl.setBaseUnitID(table.getLong(idx, "BaseUnitID"));
		cbl.setBaseQuantity(table.getNumeric(idx, "RequirementBaseQuantity"));
		cbl.setBaseUnitDenominator(table.getInt(idx, "BaseUnitDenominator"));
		cbl.setBaseUnitNumerator(table.getInt(idx, "BaseUnitNumerator"));
		//MRP 元素默认赋值BB
		PP_MRPElementText dtl = PP_MRPElementText.loader(this.getMidContext()).Code("BB").load();
		if (dtl!=null) {
			cbl.setMRPElementTextID(dtl.getOID());
		}
		cbl.setBOMBaseUnitConversion(table.getNumeric(idx, "RatePerBaseQuantity"));
		cbl.setBomUnitConversion(table.getNumeric(idx, "RatePerQuantity"));
		cbl.setSrcMaterialID(table.getLong(idx, "SourceMaterialID"));
		cbl.setMaterialBomDtlOID(table.getLong(idx, "OID"));
		cbl.setItemCategoryID(table.getLong(idx, "ItemCategoryID"));
		cbl.setProcessLossRate(table.getNumeric(idx, "ProcessLossRate"));
		cbl.setAssemblyLossRate(table.getNumeric(idx, "AssemblyLossRate"));
		// The final base unit ratio is always 1:1, replacing the values read above.
		// setRequirementQuantity then derives the base quantity equal to the quantity, for example
		// 8 to 8, before unit rounding.
		cbl.setBaseUnitDenominator(1);
		cbl.setBaseUnitNumerator(1);
	}

	/**
	 * 展开BOM，未展开时按数量重算组件需求数量
	 * 
	 * @param DtlOID
	 * @param productQuantity
	 * @throws Throwable
	 */
	public void doExplodeBOM_Quantity(Long DtlOID, BigDecimal productQuantity) throws Throwable {
		// Exploding with RenewBOM true returns false when components already exist, when the item
		// is not category L, or when its quantity is zero. In those cases the existing component
		// quantities are rescaled to productQuantity instead.
		boolean DoExplodeBOM = doExplodeBOM(DtlOID, true);
		if (!DoExplodeBOM) {
			setRequirementQuantity(DtlOID, productQuantity);
		}
	}

	/**
	 * 按行项目数据刷新首行交货计划
	 * 
	 * @param DtlOID
	 * @throws Throwable
	 */
	public void refreshDeliveryScheduleRowData(Long DtlOID) throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(DtlOID);
		if (purchaseOrderDtl == null) {
			return;
		}
		Long oid = 0L;
		List<EMM_PO_DeliveryScheduleDtl> emm_PO_DeliveryScheduleDtls = purchaseOrder.emm_pO_DeliveryScheduleDtls("POID",
				DtlOID);
		EMM_PO_DeliveryScheduleDtl emm_PO_DeliveryScheduleDtl = null;
		if (emm_PO_DeliveryScheduleDtls == null || emm_PO_DeliveryScheduleDtls.size() == 0) {
			emm_PO_DeliveryScheduleDtl = purchaseOrder.newEMM_PO_DeliveryScheduleDtl();
			emm_PO_DeliveryScheduleDtl.setSequence(1);
			oid = emm_PO_DeliveryScheduleDtl.getOID();
		} else {
			// Only the first schedule row in list order is refreshed; any other rows stay
			// unchanged. When no row exists, one is created with sequence 1.
			emm_PO_DeliveryScheduleDtl = purchaseOrder.emm_pO_DeliveryScheduleDtl(
					emm_PO_DeliveryScheduleDtls.get(0).getOID());
		}

		BigDecimal Quantity = purchaseOrderDtl.getQuantity();
		emm_PO_DeliveryScheduleDtl.setQuantity(Quantity);
		BigDecimal BaseUnitConversionNumerator = TypeConvertor
				.toBigDecimal(purchaseOrderDtl.getBaseUnitNumerator());
		BigDecimal BaseUnitConversionNominator = TypeConvertor
				.toBigDecimal(purchaseOrderDtl.getBaseUnitDenominator());
		emm_PO_DeliveryScheduleDtl.setBaseQuantity(
				Quantity.multiply(BaseUnitConversionNumerator).divide(BaseUnitConversionNominator, 3, 4));
		emm_PO_DeliveryScheduleDtl.setQuantity(purchaseOrderDtl.getQuantity());
		emm_PO_DeliveryScheduleDtl.setDeliveryDate(purchaseOrderDtl.getDeliveryDate());
		emm_PO_DeliveryScheduleDtl.setPurchaseRequisitionSOID(purchaseOrderDtl.getSrcPurchaseRequisitionSOID());
	}

	/**
	 * Returns the earliest delivery date among the schedule rows, or the item's own date when
	 * there are none. A running minimum of 0 is replaced by the next row's date, so dates 0, 5, 3
	 * give 3.
	 */
	public Long getMinDeliveryDate(Long DtlOID) throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(DtlOID);
		Long DeliveryDate = new Long(0);
		if (purchaseOrderDtl == null) {
			return DeliveryDate;
		}

		List<EMM_PO_DeliveryScheduleDtl> emm_PO_DeliveryScheduleDtls = purchaseOrder.emm_pO_DeliveryScheduleDtls("POID",
				DtlOID);
		if (emm_PO_DeliveryScheduleDtls == null || emm_PO_DeliveryScheduleDtls.size() == 0) {
			return purchaseOrderDtl.getDeliveryDate();
		} else {
			for (EMM_PO_DeliveryScheduleDtl EMM_PO_DeliveryScheduleDtl : emm_PO_DeliveryScheduleDtls) {
				// The minimum starts at 0 and is replaced on the first row, so 0 does not win
				// every comparison below.
				if (DeliveryDate == 0) {
					DeliveryDate = EMM_PO_DeliveryScheduleDtl.getDeliveryDate();
				}

				if (EMM_PO_DeliveryScheduleDtl.getDeliveryDate() < DeliveryDate) {
					DeliveryDate = EMM_PO_DeliveryScheduleDtl.getDeliveryDate();
				}
			}
		}
		return DeliveryDate;
	}

	public int getProcessingTime(Long PlantID) throws Throwable {
		int ProcessingTime = 0;
		// Plants with an ID of 0 or below, or plants that cannot be found, give a processing time
		// of 0.
		if (PlantID <= 0) {
			return ProcessingTime;
		}
		BK_Plant Plant = BK_Plant.load(_context, PlantID);
		if (Plant != null) {
			ProcessingTime = Plant.getProcessingTime();
		}
		return ProcessingTime;
	}

	public String getConditionsAtPlantLevel(Long PlantID) throws Throwable {
		// "_" is returned when the plant has no condition control entry. Only the first entry
		// found is used.
		String ConditionControl = "_";
		List<EMM_ConditionControlLevel> plantLevelDtls = EMM_ConditionControlLevel.loader(this.getMidContext()).PlantID(PlantID).loadList();
		if (plantLevelDtls != null && plantLevelDtls.size() > 0) {
			ConditionControl = plantLevelDtls.get(0).getConditionsAtPlantLevel();
		}
		return ConditionControl;
	}

	/**
	 * 
	 * @param MaterialID
	 * @param MetaCode
	 * @param fieldKey
	 * @param infoType
	 *            获取采购信息记录对应的字段，如果找不到则返回空值
	 * @return
	 * @throws Throwable
	 */
	public Object getPurchaseInfoRecordOrgProp(Long MaterialID, String MetaCode, String fieldKey, int infoType,
			Long PurchasingOrganizationID, Long PlantID, boolean Get_EmtryValue) throws Throwable {
		IDLookup lookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("MM_PurchaseInfoRecord"));
		Object value = null;
		// Without both a material and a purchasing organization, or without a matching info record
		// or its table, this returns null converted to the field's data type.
		if (MaterialID > 0 && PurchasingOrganizationID > 0) {
			InfoRecordParas infoRecordParas = new InfoRecordParas(MaterialID, infoType, PurchasingOrganizationID, PlantID);
			EMM_PurchaseInfoRecordDtl emm_PurchaseInfoRecordDtl = new PurchaseInfoRecordFormula(_context)
					.getInfoRecordDtl(infoRecordParas);
			if (emm_PurchaseInfoRecordDtl == null) {
				return TypeConvertor.toDataType(lookup.getDataTypeByFieldKey(fieldKey), value);
			}

			DataTable table = emm_PurchaseInfoRecordDtl.getDataTable();
			if (table == null) {//如果返回value是空，表示需要获取空值NULL
				return TypeConvertor.toDataType(lookup.getDataTypeByFieldKey(fieldKey), value);
			}

			value = table.getObject(fieldKey);
			return TypeConvertor.toDataType(lookup.getDataTypeByFieldKey(fieldKey), value);
		} else {
			return TypeConvertor.toDataType(lookup.getDataTypeByFieldKey(fieldKey), null);
		}
	}

	
	/**
	 * 是否有采购信息记录
	 * @param VendorID
	 * @param MaterialID
	 * @param ItemCategoryID
	 * @param PlantID
	 * @return
	 * @throws Throwable
	 */
	public boolean isHasPurchaseInfo(Long VendorID, Long MaterialID, Long ItemCategoryID, Long PlantID) throws Throwable {
		EMM_ItemCategory emm_ItemCategory  = EMM_ItemCategory.loader(this.getMidContext()).OID(ItemCategoryID).loadFirst();
		if (emm_ItemCategory==null) {
			return false;
		}
		
		// Item category L, compared ignoring case, maps to info type 1. K, compared with case,
		// maps to 2. Every other code maps to 3.
		int infoType = 3;
		if ("L".equalsIgnoreCase(emm_ItemCategory.getCode())) {//物料
			infoType = 1;
		} else if ("K".equals(emm_ItemCategory.getCode())) {
			infoType = 2;
		}
		
		EMM_PurchaseInfoRecordDtl dtl = new PurchaseInfoRecordFormula(_context).getInfoRecordDtl(new InfoRecordParas(VendorID, infoType, MaterialID, PlantID));
		
		if (dtl !=null) {
			return true;
		} else {
			return false;
		}
	}


	public Object getPurchaseInfoRecordOrgPropAllowNull(Long MaterialID, String MetaCode, String fieldKey, int infoType,
			Long PurchasingOrganizationID, Long PlantID) throws Throwable {
		return getPurchaseInfoRecordOrgProp(MaterialID, MetaCode, fieldKey, infoType, PurchasingOrganizationID, PlantID, true);
	}


	private String getItemCategoryCode(Long itemCategoryID) throws Throwable {
		String code = "";
		// Returns an empty code for IDs of 0 or below, or for categories that cannot be found.
		if (itemCategoryID<=0) {
			return code;
		}
		
		EMM_ItemCategory emm_ItemCategory = EMM_ItemCategory.load(getMidContext(), itemCategoryID);
		if (emm_ItemCategory != null) {
			code = emm_ItemCategory.getCode();
		}
		return code;
	}
	
	

	
	/**
	 * 物料是否在工厂和采购工厂下维护了工厂数据
	 * @param documentTypeID
	 * @param plantID
	 * @param materialID
	 * @param purchasePlantID
	 * @return
	 * @throws Throwable
	 */
	public boolean isMaterialDefinePlantData(Long documentTypeID, Long plantID, Long materialID, Long purchasePlantID) throws Throwable {
		// Both checks must pass. The purchasing plant is checked only when the document type
		// control is "T" and a purchasing plant is given; otherwise that check counts as passed.
		// The plant must be positive and have plant data for the material.
		if (materialID>0 && documentTypeID>0) {
			boolean rightPurchase = false, right = false;
			EMM_DocumentType emm_DocumentType = EMM_DocumentType.load(getMidContext(), documentTypeID);
			if (emm_DocumentType.getControl().equalsIgnoreCase("T") && purchasePlantID>0) {
				List<EGS_Material_Plant> egs_Material_Plants = EGS_Material_Plant.loader(getMidContext()).SOID(materialID).PlantID(purchasePlantID).loadList();
				if (egs_Material_Plants !=null && egs_Material_Plants.size()>0) {
					rightPurchase = true;
				}
			} else {
				rightPurchase = true;
			}
			
			if (plantID > 0) {
				List<EGS_Material_Plant> egs_Material_Plants = EGS_Material_Plant.loader(getMidContext()).SOID(materialID).PlantID(plantID).loadList();
				if (egs_Material_Plants !=null && egs_Material_Plants.size()>0) {
					right = true;
				}
			}
			
			if (right==false || rightPurchase==false) {
				return false;
			} else {
				return true;
			}
			
		} else {
			return false;
		}
	}

	/**
	 * 根据需求数量重算组件的需求基本数量和需求数量
	 * @param DtlOID
	 * @param RequirementQuantity
	 * @throws Throwable
	 */
	public void setRequirementQuantity(Long DtlOID, BigDecimal RequirementQuantity) throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		List<EMM_ComponentBill> componentBills = purchaseOrder.emm_componentBills("POID", DtlOID);
		if (componentBills==null) {
			return;
		}
		
		CommonFormulaUtils commonFormulaUtils = new CommonFormulaUtils(_context);
		// Components flagged as fixed quantity keep their quantities. Others get
		// RequirementQuantity × BomUnitConversion, scaled by EnablePercent/100 when they belong to
		// a substitute group. For example, 10 × 2 at 40% gives 8.
		for (EMM_ComponentBill componentBill:componentBills) {
			if (componentBill.getIsFixedQuantity() == 1) {
				continue;
			}
			
			Long componentBaseUnitID = componentBill.getBaseUnitID();
			Long componentUnitID = componentBill.getUnitID();
			
			BigDecimal ComponentQuantity = RequirementQuantity.multiply(componentBill.getBomUnitConversion());
			
			if (!StringUtil.isBlankOrStrNull(componentBill.getSubstituteProjectGroup())) {//替代项组
				ComponentQuantity = ComponentQuantity.multiply(BigDecimal.valueOf(componentBill.getEnablePercent() / 100.0));
			}
			
			if (componentUnitID.compareTo(0L)>0) {
				ComponentQuantity = commonFormulaUtils.setScaleRoundUpByUnit(ComponentQuantity, componentUnitID);
			}

			// Quantities are written with value-change handling off. Each off must be paired with
			// the following on so later setters behave normally.
			purchaseOrder.setNotRunValueChanged();
			componentBill.setQuantity(ComponentQuantity);
			purchaseOrder.setRunValueChanged();
			
			BigDecimal baseQuantity = BigDecimal.ZERO;
			// A numerator of 0 leaves the base quantity at zero. Otherwise it is quantity ×
			// numerator / denominator at 6 decimals, rounded up, then rounded again to the base
			// unit's precision.
			if (componentBill.getBaseUnitNumerator() > 0) {
				BigDecimal BaseUnitConversionDenominator = TypeConvertor.toBigDecimal(componentBill.getBaseUnitDenominator());
				baseQuantity = ComponentQuantity.multiply(TypeConvertor.toBigDecimal(componentBill.getBaseUnitNumerator())).divide(BaseUnitConversionDenominator, 6, RoundingMode.CEILING);
				if (componentBaseUnitID.compareTo(0L)>0) {
					baseQuantity = commonFormulaUtils.setScaleRoundUpByUnit(baseQuantity, componentBaseUnitID);
				} 
			} 

			
			purchaseOrder.setNotRunValueChanged();
			componentBill.setBaseQuantity(baseQuantity);
			purchaseOrder.setRunValueChanged();
		}
	}

}
