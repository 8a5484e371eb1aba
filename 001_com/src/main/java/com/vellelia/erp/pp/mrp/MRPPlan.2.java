package com.vellelia.erp.pp.mrp;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_CategoryType;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_DocumentType;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.purchase.PurchaseRequisitionFormula;
import com.vellelia.erp.pp.crp.CapacityFormula;
import com.vellelia.erp.pp.function.GenDirectPurchaseUtils;
import com.vellelia.erp.pp.function.PlanOrderFormula;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.BOMRelation;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPClient;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPMaterialClassificationCharacteristic;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

//根据物料BOM生成计划订单/购物申请及其组件单据
public class MRPPlan extends EntityContextAction{
	
	// MRP控制参数
	MRPClient client; // Client控制
	MRPMaterial material;
	
	int mrpMode = 1;
	
	int levelCounter;
	int depth;
	
	MRPPlant plant; 
	BKCalendar calendar;
	List<BKCalendar> calendars = null;
	
	List<EMM_DocumentType> documentTypes = null;
	private Long plantID;
	
	UnitFormula unitFormula = null;
	Map<String, EMM_ItemCategory> itemCategories = null;
	
	private Long documentDate; //单据日期
	
	private boolean hasSpecialProcurement = false;
	
	private Map<String,MRPMaterial> materialsByKey = null; // <materialID:plantID,MRPMaterial>
	
	private PlanOrderFormula planOrderFormula;
	
	/**
	 * 追加特征 
	 * 将销售订单传递的特征追加到计划订单的单据特征中
	 * block是计划类
	 * @throws Throwable 
	 */
	private void appendBillCharacteristics(PP_PlanOrder document,MRPBlock block) throws Throwable {
		List<MRPMaterialClassificationCharacteristic> list_saleOrder = block.getMaterialClassificationCharacteristicList_SaleOrder();
		if (list_saleOrder == null || list_saleOrder.size() == 0) {
			return;
		}
		
		List<MRPMaterialClassificationCharacteristic> allCharacteristics = null;
		
		//如果是参考需求的计划类 只取物料主数据中类目类型为300的特征
		if (block.getIsReferenceDemandBlock() != 0) {
			// For a reference-demand block only characteristics of category type "300" are carried
			// over; if that type is not configured, nothing is appended.
			EMM_CategoryType categoryType = (EMM_CategoryType) this.client.getMapCategoryType().get("300");			
			if (categoryType == null) {
				return;
			}
			Long categoryTypeID = categoryType.getOID();			
			
			Map<Long,List<MRPMaterialClassificationCharacteristic>> materialClassificationCharacteristic_Map = material.getMapMaterialClassificationCharacteristic();
			if (materialClassificationCharacteristic_Map == null) {
				return;
			}
			
			List<MRPMaterialClassificationCharacteristic> materialClassificationCharacteristicList = materialClassificationCharacteristic_Map.get(categoryType.getOID());
			if (materialClassificationCharacteristicList == null) {
				return;
			}
			
			Map<Long, Long> map = new HashMap<Long, Long>();
			
			//循环物料主数据特征
			for (MRPMaterialClassificationCharacteristic materialClassificationCharacteristicItem : materialClassificationCharacteristicList) {
				Long classificationID = materialClassificationCharacteristicItem.getClassificationID();
				Long characteristicID = materialClassificationCharacteristicItem.getCharacteristicID();
				
				// The master data may list one characteristic under several classifications; only
				// its first occurrence is matched against the sales order.
				if (map.containsKey(characteristicID)) {
					continue;
				}
				
				map.put(characteristicID, characteristicID);
				
				for (MRPMaterialClassificationCharacteristic itemOfSaleOrder : list_saleOrder) {
					Long targetCategoryTypeID = itemOfSaleOrder.getCategoryTypeID();
					Long targetCharacteristicID = itemOfSaleOrder.getCharacteristicID();
					
					//若类目类型等于 需求相关的代码(300)，且物料主数据中的特征ID等于销售订单中的特征ID，则添加到新特征列表
					if (categoryTypeID.equals(targetCategoryTypeID) && characteristicID.equals(targetCharacteristicID)) {
						if (allCharacteristics == null) {
							allCharacteristics = new ArrayList<MRPMaterialClassificationCharacteristic>();
						}
						
						// The new row keeps the master data classification but takes the row
						// number and value from the sales order.
						MRPMaterialClassificationCharacteristic newItem = new MRPMaterialClassificationCharacteristic(
								0L, categoryTypeID, classificationID,
								characteristicID,
								itemOfSaleOrder.getCharacteristicRowNo(),
								itemOfSaleOrder.getCharacteristicValue());
						allCharacteristics.add(newItem);
					}
				}
			}
		} else {
			// Blocks that are not reference-demand copy every sales order characteristic as is.
			allCharacteristics = list_saleOrder;
		}
		
		if (allCharacteristics == null) {
			return;
		}
		
		// Sequence numbers restart at 1 on each call.
		int seq = 1;
		for (MRPMaterialClassificationCharacteristic unitCharacteristic : allCharacteristics) {
			EMM_BillCharacteristic bill = document.newEMM_BillCharacteristic();
			bill.setSOID(document.getOID());
			bill.setPOID(document.getOID());
			
			bill.setSequence(seq);
			
			seq++;
			
			bill.setCategoryTypeID(unitCharacteristic.getCategoryTypeID());
			bill.setClassificationID(unitCharacteristic.getClassificationID());
			bill.setCharacteristicID(unitCharacteristic.getCharacteristicID());
			bill.setCharacteristicValue(unitCharacteristic.getCharacteristicValue());
			bill.setReferenceFormKey("PP_PlanOrder");
		}
	}
	
	/**
	 * 处理已有的购物申请
	 * 生成购物申请的组件单据及预留
	 * block: 计划类
	 */
	private void processPurchaseRequisition(MRPUnit unit,MRPBlock block,List<MRPUnit> units,BOMRelation bomRelation,Long vendorID) throws Throwable {
		MM_PurchaseRequisition document = MM_PurchaseRequisition.loader(_context).load(unit.getBillID());
		EMM_PurchaseRequisitionDtl itemBill = document.emm_purchaseRequisitionDtl(unit.getBillDtlID());
	
		//若单据修改过
		if (unit.getIsModified() == 1) {
			fillRequisitionDtl(unit, itemBill);
		}
		
		// A fixed vendor is set only for a positive vendor ID; otherwise the item keeps its
		// current vendor.
		if(vendorID>0) {
			itemBill.setFixedVendorID(vendorID);
		}
		
		createRequisitionBills(document, units, bomRelation, itemBill, block, vendorID);
	
		PurchaseRequisitionFormula purPurchaseRequisitionFormula = new PurchaseRequisitionFormula(getMidContext());
		purPurchaseRequisitionFormula.createReservationBill(document);
		
		directSave(document);//直接存储
	}
	
	/**
	 * 处理已有的计划订单
	 * @param unit
	 * @param block
	 * @param bomRelation
	 * @param vendorID
	 * @throws Throwable
	 */
	private void processPlanOrder(
			MRPUnit unit,
			MRPBlock block,BOMRelation bomRelation,Long vendorID) throws Throwable {
		List<MRPUnit> list = null;

		PP_PlanOrder document = PP_PlanOrder.loader(_context).load(unit.getBillID());
		EPP_PlanOrder planOrder = document.epp_planOrder();

		//按单位数据更新计划订单
		this.updateModifiedPlanOrder(unit, planOrder,vendorID);
		
		//可配置物料需处理特征
		if (this.material.getConfigurableMaterial() == 1 
				|| this.material.getConfigurableMaterialID_Plant().longValue() == 1L) {
			// 追加特征
			appendBillCharacteristics(document,block);

			// 追加 销售订单的特征
			assignSaleOrderCharacteristics(document, unit, block);
			
			if (block.getMode() == 1) {
				appendBillCharacteristics(document,block);
				
				assignSaleOrderCharacteristics(document, unit, block);
				
				//建立装配单位
				list = buildAssemblyUnits(bomRelation.getBOMID(), document);
			} else if (block.getMode() == 0) {
				List<MRPMaterialClassificationCharacteristic> characteristicList = unit.getMaterialClassificationCharacteristicList();
				if (characteristicList == null || characteristicList.size() == 0) {
					list = null;
				} else {
					if (unit.getIsCalculatorCharacteristicValueRate() == 1) {
						list = buildRateCharacteristicUnits(bomRelation.getBOMID(), document, characteristicList);
					} else {
						list = buildCharacteristicUnits(bomRelation.getBOMID(), document, characteristicList);
					}
				}
			}
		} else {
			//否则
			list = explodeBOM(unit, bomRelation);
		}
		
		Map<MRPUnit, EMM_ComponentBill> unitToBillMap = new HashMap<>();
		
		if (list != null) {
			// Existing component rows of the order are passed so they can be matched against the
			// rebuilt units.
			List<EMM_ComponentBill> componentBills = document.emm_componentBills("SOID", document.getOID());
			createComponentBills(list, bomRelation, componentBills, document, vendorID, block, unitToBillMap);
		}
		
		//计算出库日期
		updateOutstandingDate(document);
		
		//组件的可用日期调整为计划订单的基本开始日期
		if (list != null && list.size() > 0) {
			for (MRPUnit tmp : list) {
				// This loop runs after the outstanding date is computed and before the reservation
				// is written, so the reservation sees components dated at the basic start date.
				if (tmp.getAvaDate().equals(document.getBasicStartDate())) {
					continue;
				} else {
					tmp.setAvaDate(document.getBasicStartDate());
					
					document.setComp_RequirementDate(tmp.getBillDtlID(), document.getBasicStartDate());
				}
			}
		}

		getPlanOrderFormula().savePlanOrderToReservationBill(document);
		
		directSave(document);//直接存储
		
		// Reservation IDs are read back only after the reservation is saved and the document
		// stored, since the component bills hold them only from then on.
		Set<Map.Entry<MRPUnit, EMM_ComponentBill>> entrySet = unitToBillMap.entrySet();
		for (Map.Entry<MRPUnit, EMM_ComponentBill> entry : entrySet) {
			entry.getKey().setBindingReservationID(entry.getValue().getReservationSOID());
			entry.getKey().setBindingReservationDetailID(entry.getValue().getReservationDtlOID());
		}
	}
	
	/**
	 * 
	 * @param bomID
	 * @param document
	 * @return
	 * @throws Throwable
	 */
	private List<MRPUnit> buildAssemblyUnits(Long bomID, PP_PlanOrder document) throws Throwable {
		MaterialAssemblyDevelopment LMMaterialAssemblyDevelopment = new MaterialAssemblyDevelopment(getMidContext());
		DataTable bomItems = LMMaterialAssemblyDevelopment.materialAssemblyData(
				document.getProductPlantID(), 
				document.getMaterialID(), 
				document.getTotalBaseQuantity(), 
				document.getBasicStartDate(), 
				bomID, 
				0L, 
				document);
		
		List<MRPUnit> list = null;
		if (bomItems == null || bomItems.size() == 0) {
			return null;
		}
		
		list = new ArrayList<MRPUnit>(bomItems.size());
		
		Long bomItemPlantID = this.plantID;
		// With special procurement whose special gain is "P", components are planned in the
		// requirement plant instead of this plant.
		if (this.material.getSpPurtype() != null 
				&& this.material.getSpPurtype().getSpecialGain().equalsIgnoreCase("P")) {
			bomItemPlantID = this.material.getSpPurtype().getRequirementPlantID();
		}
		
		for (int i = 0; i < bomItems.size(); i++) {
			MRPUnit unit = createUnitFromRow(bomItems, i, document, bomItemPlantID);//从单据明细新建MRPUnit
			list.add(unit);
		}
		// Rows keep the order returned by the assembly explosion; the characteristic variants sort
		// by BOM row number instead.
		return list;
	}
	
	private List<MRPUnit> getComponentUnits(MRPUnit unit,BOMRelation bomRelation,PP_PlanOrder document) throws Throwable {
		List<MRPUnit> list = null;
		// A BOM of type "K" is exploded as a normal BOM; any other type goes through the assembly
		// explosion.
		if (bomRelation.getBOMType().equalsIgnoreCase("K")) {
			list = explodeBOM(unit, bomRelation);
		} else {
			list = buildAssemblyUnits(bomRelation.getBOMID(), document);
		}
		return list;
	}
	
	/**
	 * 更新并保存已有的计划订单
	 * @param unit
	 * @param vendorID
	 * @throws Throwable
	 */
	private void savePlanOrderUnit(MRPUnit unit,Long vendorID) throws Throwable {
		PP_PlanOrder document = PP_PlanOrder.loader(_context).load(unit.getBillID());
		EPP_PlanOrder planOrder = document.epp_planOrder();
		
		this.updateModifiedPlanOrder(unit, planOrder,vendorID);

		// 计算出库日期
		updateOutstandingDate(document);

		directSave(document);//直接存储
	}
	
	private void updatePurchaseRequisition(MRPUnit unit,Long vendorID) throws Throwable {
		MM_PurchaseRequisition document = MM_PurchaseRequisition.loader(_context).load(unit.getBillID());
		EMM_PurchaseRequisitionDtl itemBill = document.emm_purchaseRequisitionDtl(unit.getBillDtlID());
	
		//若单据修改过
		if (unit.getIsModified() == 1) {
			fillRequisitionDtl(unit, itemBill);
		}
		
		if(vendorID>0) {
			itemBill.setFixedVendorID(vendorID);
		}
		
		directSave(document);
	}

	/**
	 * 按单位类型创建计划订单或购物申请
	 * @param block
	 * @param unit
	 * @param vendorID
	 * @throws Throwable 
	 */
	private void dispatchUnit(MRPBlock block, MRPUnit unit,Long vendorID) throws Throwable {
		// Types 6 (plan order) and 7 (requisition) are the only ones dispatched; any other type is
		// ignored. With special procurement the full variants explode the BOM and build components
		// and reservations, otherwise only the header document is created.
		if (this.hasSpecialProcurement) {
			// 创建计划订单
			if (unit.getType() == 6) {
				createPlanOrder(unit, block, vendorID);
			}else if (unit.getType() == 7) {
				createPurchaseRequisition(unit, block, vendorID);
			}
		} else {
			if (unit.getType() == 6) {//计划订单
				createSimplePlanOrder(unit, block, vendorID);
			} else if (unit.getType() == 7) {
				createSimplePurchaseRequisition(unit, block, vendorID);
			}
		}
	}
	
	/**
	 * 创建购物申请
	 * 展开BOM 生成购物申请的组件及预留
	 * @param unit
	 * @param block
	 * @param vendorID
	 * @throws Throwable
	 */
	private void createPurchaseRequisition(MRPUnit unit,MRPBlock block,Long vendorID) throws Throwable {
		List<MRPUnit> list = null;

		BOMRelation bomRelation = selectBOM(unit);
		if (bomRelation != null) {
			list = explodeBOM(unit, bomRelation);//展开BOM
		}else {
			// Without a BOM an empty list is used, so the requisition still runs component and
			// reservation creation, with a null BOM relation and no component rows.
			list = new ArrayList<>();
		}
	
		MM_PurchaseRequisition document = (MM_PurchaseRequisition) newBillEntity(MM_PurchaseRequisition.class, false);
		document.setNotRunValueChanged();
		EMM_PurchaseRequisitionDtl itemBill = document.newEMM_PurchaseRequisitionDtl();

		//创建购物申请的单据项；填充相应字段
		createRequisitionItem(unit, document, block, itemBill,vendorID);

		//创建购物申请的组件及预留
		if (list != null) {
			createRequisitionBills(document, list, bomRelation, itemBill, block, vendorID);
			PurchaseRequisitionFormula purPurchaseRequisitionFormula = new PurchaseRequisitionFormula(getMidContext());
			purPurchaseRequisitionFormula.createReservationBill(document);
		}
		
		directSave(document);//直接存储
	}
	
	private void createPlanOrder(MRPUnit unit,MRPBlock block,Long vendorID) throws Throwable {
		
		//选择BOM
		BOMRelation bomRelation = selectBOM(unit);
		
		//创建计划订单
		PP_PlanOrder document = (PP_PlanOrder) newBillEntity(PP_PlanOrder.class, false);
		document.setNotRunValueChanged();//设置不触发RunValueChanged 不触发实体值发生改变
		
		if (bomRelation != null) {
			document.setBOMUsageID(bomRelation.getUsageID());
			document.setSelectBOM(bomRelation.getAltID());
			document.setMainTabSelectBOM(bomRelation.getAltID());
			document.setMaterialBOMSOID(bomRelation.getBOMID());
			document.setProductionVersionID(unit.getProductionVersionID());
			
			PP_MaterialBOM materialBOM = PP_MaterialBOM.load(_context, document.getMaterialBOMSOID());//查找物料清单
			// Copies the BOM head fields onto the new order without firing value-change events,
			// matching setNotRunValueChanged above.
			ERPMapUtil.mapFieldsNoChanged("PP_MaterialBOM2PP_PlanOrder", "EPP_MaterialBOMHead", document.document, document.getOID(), materialBOM.document, materialBOM.getOID());
		}
		
		//填充相应字段
		fillPlanOrder(document, unit, block, vendorID);

		//展开BOM
		List<MRPUnit> list = null;
		
		//如果不是可配置 按照正常的BOM展开处理,按照bomRelation展开
		if (material.getConfigurableMaterial() == 1 
				|| material.getVariant_Plant() == 1) {
			// For configurable materials the component list comes from characteristics. In mode 0
			// with no unit characteristics, or with no BOM, the order gets no components.
			if (block.getMode() == 1) {
				//追加清单特征
				appendBillCharacteristics(document,block);

				//追加基于销售订单的特征到计划订单上
				assignSaleOrderCharacteristics(document, unit, block);

				if (bomRelation != null) {
					// With sales order BOMs active the BOM type decides the explosion; otherwise
					// the assembly explosion is always used.
					if (plant.isActive_SaleOrderBOM()) {
						list = getComponentUnits(unit, bomRelation, document);
					} else {
						//装配物料展开组件项
						list = buildAssemblyUnits(bomRelation.getBOMID(), document);
					}
				}
			} else if (block.getMode() == 0) {
				List<MRPMaterialClassificationCharacteristic> characteristicList = unit.getMaterialClassificationCharacteristicList();
				if (characteristicList == null || characteristicList.size() == 0) {
					list = null;
				} else {
					if (bomRelation != null) {
						if (unit.getIsCalculatorCharacteristicValueRate() == 1) {
							//按特征值比例构建组件单位
							list = buildRateCharacteristicUnits(bomRelation.getBOMID(), document, characteristicList);
						} else {
							list = buildCharacteristicUnits(bomRelation.getBOMID(), document, characteristicList);
						}
					}
				}
			}
		} else {
			list = explodeBOM(unit, bomRelation);
		}
		
		Map<MRPUnit, EMM_ComponentBill> unitToBillMap = new HashMap<>();
		
		// A new order has no existing component rows, so none are passed.
		List<EMM_ComponentBill> componentBills = null;
		
		//构建计划订单的组件
		createComponentBills(list, bomRelation, componentBills, document, vendorID, block, unitToBillMap);
		
		updateOutstandingDate(document);
		
		//组件的可用日期调整为计划订单的基本开始日期
		if (list != null && list.size() > 0) {
			for (MRPUnit tmp : list) {
				if (tmp.getAvaDate().equals(document.getBasicStartDate())) {
					continue;
				} else {
					tmp.setAvaDate(document.getBasicStartDate());
					
					document.setComp_RequirementDate(tmp.getBillDtlID(), document.getBasicStartDate());
				}
			}
		}

		getPlanOrderFormula().savePlanOrderToReservationBill(document);
		
		directSave(document);//直接存储
		
		LogUtils.instance.savePlanOrder(document);
		
		// Same as for existing orders: the units take their reservation bindings only after the
		// save has filled them in.
		Set<Map.Entry<MRPUnit, EMM_ComponentBill>> entrySet = unitToBillMap.entrySet();
		for (Map.Entry<MRPUnit, EMM_ComponentBill> entry : entrySet) {
			entry.getKey().setBindingReservationID(entry.getValue().getReservationSOID());
			entry.getKey().setBindingReservationDetailID(entry.getValue().getReservationDtlOID());
		}
	}
	
	/**
	 * 延迟创建计划订单公式
	 * @return
	 */
	private PlanOrderFormula getPlanOrderFormula() {
		// Built once per instance. The generator keeps the calendars, document types, item
		// categories and document date present at the first call; later reassignment of these
		// fields does not reach it.
		if(this.planOrderFormula == null) {
			this.planOrderFormula = new PlanOrderFormula(getMidContext());
			
			// 设置默认值
			GenDirectPurchaseUtils generator = new GenDirectPurchaseUtils(this);
			generator.setIsManuallyCreated(0);
			generator.setIsFixed(0);
			
			// 设置休息日
			generator.setRestDays(this.calendars);
			generator.setTypeList(documentTypes);
			generator.setItemCategoriesMap(itemCategories);
			
			generator.setDocumentDate(this.documentDate);
			
			this.planOrderFormula.setGenerator(generator);
		}
		return this.planOrderFormula;
	}
	
	/**
	 * 特征的处理
	 * @param bomKey
	 * @param document
	 * @param list
	 * @return
	 * @throws Throwable 
	 */
	private List<MRPUnit> buildCharacteristicUnits(Long bomKey, PP_PlanOrder document,
			List<MRPMaterialClassificationCharacteristic> list) throws Throwable {
		DataTable materialDT = null;
		
		if (list == null || list.size() == 0) {
			return null;
		}
		
		List<MRPUnit> materialList = new ArrayList<MRPUnit>();
		
		MaterialAssemblyDevelopment LMMaterialAssemblyDevelopment = new MaterialAssemblyDevelopment(getMidContext());
		
		EMM_BillCharacteristic tmp;
		
		Long bomItemPlantID = this.plantID;//plantID
		
		//如果特殊采购类型不为空 并且特殊库存描述为P
		if (this.material.getSpPurtype() != null 
				&& this.material.getSpPurtype().getSpecialGain().equalsIgnoreCase("P")) {
			bomItemPlantID = this.material.getSpPurtype().getRequirementPlantID();
		}
		
		//将特征传递到计划订单中
		for (MRPMaterialClassificationCharacteristic item : list) {
			// Characteristics are written before the explosion, which receives the document.
			tmp = document.newEMM_BillCharacteristic();
			
			tmp.setSOID(document.getOID());
			tmp.setPOID(document.getOID());
			
			tmp.setCategoryTypeID(item.getCategoryTypeID());
			tmp.setClassificationID(item.getClassificationID());
			tmp.setCharacteristicID(item.getCharacteristicID());
			tmp.setCharacteristicValue(item.getCharacteristicValue());
			
			tmp.setReferenceFormKey("PP_PlanOrder");
		}
		
		//获取物料的BOM明细  装配物料展开
		materialDT = LMMaterialAssemblyDevelopment.materialAssemblyData(document.getProductPlantID(), document.getMaterialID(), document.getTotalBaseQuantity(), document.getBasicStartDate(), bomKey, 0L, document);
		
		if (materialDT == null || materialDT.size() == 0) {
			return null;
		}
		
		for (int i = 0; i < materialDT.size(); i++) {
			//从dt中生成 MRPUnit 并填充数据
			MRPUnit unit = createUnitFromRow(materialDT, i, document, bomItemPlantID);//按行号进行创建 明细表
			
			insertSortedByBOMRow(unit, materialList);
		}
		
		return materialList;
	}
	
	/**
	 * 构建特征比例单位
	 * @param bomID
	 * @param document
	 * @param list
	 * @return
	 * @throws Throwable
	 */
	private List<MRPUnit> buildRateCharacteristicUnits(Long bomID, PP_PlanOrder document, 
			List<MRPMaterialClassificationCharacteristic> list) throws Throwable {
		DataTable bomItems = null;
		
		if (list == null || list.size() == 0) {
			return null;
		}
		
		List<MRPUnit> unitList = new ArrayList<MRPUnit>();

		boolean firstLevel = true;
		
		MaterialAssemblyDevelopment LMMaterialAssemblyDevelopment = new MaterialAssemblyDevelopment(_context);
		EMM_BillCharacteristic billCharacter;
		
		Long plantID = this.plantID;
		if (this.material.getSpPurtype() != null 
				&& this.material.getSpPurtype().getSpecialGain().equalsIgnoreCase("P")) {
			plantID = this.material.getSpPurtype().getRequirementPlantID();
		}
		
		for (MRPMaterialClassificationCharacteristic characterItem : list) {
			//特征不为空 则设置到计划订单特征中
			billCharacter = document.newEMM_BillCharacteristic();
			
			billCharacter.setSOID(document.getOID());
			billCharacter.setPOID(document.getOID());
			
			billCharacter.setCategoryTypeID(characterItem.getCategoryTypeID());
			billCharacter.setClassificationID(characterItem.getClassificationID());
			billCharacter.setCharacteristicID(characterItem.getCharacteristicID());
			billCharacter.setCharacteristicValue(characterItem.getCharacteristicValue());
			
			billCharacter.setReferenceFormKey("PP_PlanOrder");
			
			//装配物料展开
			bomItems = LMMaterialAssemblyDevelopment.materialAssemblyData(document.getProductPlantID(), document.getMaterialID(), 
					document.getTotalBaseQuantity(), document.getBasicStartDate(), bomID, 0L, document);//获取bom明细
			
			if (bomItems != null && bomItems.size() != 0) {
				for (int i = 0; i < bomItems.size(); i++) {
					// Only the first characteristic whose explosion returns rows takes every BOM
					// row; later characteristics add only rows flagged as rate-dependent, so fixed
					// components are not repeated once per characteristic.
					if (firstLevel == false 
							&& bomItems.getInt(i, "IsDependencyAssemblyMaterial") == 0) {//判断是否有依赖于比例属性
						continue;
					}
					
					//按行创建
					MRPUnit unit = createUnitFromRow(bomItems, i, document, plantID);
					//若是依赖于比例的属性 则计算bom中的数量
					if (bomItems.getInt(i, "IsDependencyAssemblyMaterial") == 1) {
						// The rate is a percentage of the exploded quantity. Example: quantity 8
						// and rate 25 give 8 × 0.25 = 2, which is then scaled by the header
						// material's base unit before it replaces both Qty and TotalQty.
						BigDecimal quantity = unit.getQty().multiply(characterItem.getCharacteristicValueRate().divide(new BigDecimal(100)));
						
						//设置组件单位的数量
						BigDecimal tmpData = unitFormula.setScaleByUnit(quantity, this.material.getBaseUnitID(), 0);
						unit.setQty(tmpData);
						unit.setTotalQty(tmpData);
					}
					
					//插入到单位列表 对应的排序位置
					insertSortedByBOMRow(unit, unitList);
				}
				
				//清空计划订单的特征 已经使用后丢弃
				List<EMM_BillCharacteristic> characteristicList = document.emm_billCharacteristics("SOID",document.getOID());
				if(characteristicList!=null && characteristicList.size()>0) {
					for(EMM_BillCharacteristic billCharacteristic:characteristicList) {
						document.deleteEMM_BillCharacteristic(billCharacteristic);
					}
				}
				
				// Flips only after a non-empty explosion, so a characteristic whose BOM gives no
				// rows does not count as the first level.
				firstLevel=false;
			}
		}
		return unitList;
	}
	
	/**
	 * 按BOM行号顺序将MRPUnit插入列表
	 * @param unit
	 * @param list
	 */
	private void insertSortedByBOMRow(MRPUnit unit, List<MRPUnit> list) {
		// Inserts before the first unit whose BOMRowNo is equal or greater, so a unit that ties
		// with existing rows lands ahead of them. Example: rows [10, 20, 30] plus a new 20 gives
		// [10, 20(new), 20, 30]; an empty list gets the unit at index 0.
		int bomRowNo = unit.getBOMRowNo();
		int index = 0;
		for (MRPUnit currentUnit : list) {
			if (bomRowNo <= currentUnit.getBOMRowNo()) {
				break;
			}
			index++;
		}
		list.add(index, unit);
	}
	
	private MRPUnit createUnitFromRow(DataTable bomItems, int row, PP_PlanOrder document, Long plantID) throws Throwable {
		MRPUnit unit = new MRPUnit();
		
		unit.setSourceMaterialID(document.getMaterialID());
		
		// Bill detail and BOM detail both take the exploded row's OID, so a component is traced
		// back to its BOM row.
		unit.setBillDtlID(bomItems.getLong(row, "OID"));
		unit.setBillID(bomItems.getLong(row, "SOID"));
		
		unit.setBOMBillDtlID(bomItems.getLong(row, "OID"));
		unit.setBOMBillID(bomItems.getLong(row, "SOID"));
		unit.setBOMRowNo(bomItems.getInt(row, "BOMRowNo"));
		
		unit.setSourceMaterialID(document.getMaterialID());
		unit.setPlantID(plantID);
		
		unit.setMatID(bomItems.getLong(row, "MaterialID"));//物料ID
		unit.setCurrentItemLevel(bomItems.getInt(row, "CurrentItemLevel"));//当前项级别
		unit.setCurrentItemRoute(bomItems.getInt(row, "CurrentItemRoute"));//当前项路线
		unit.setParentItemLevel(bomItems.getInt(row, "ParentItemLevel"));//父项级别
		unit.setParentItemRoute(bomItems.getInt(row, "ParentItemRoute"));//父项路线
		
		unit.setBaseUnitID(bomItems.getLong(row, "BaseUnitID"));//基本单位ID
		unit.setTotalQty(bomItems.getNumeric(row, "RequirementBaseQuantity"));
		unit.setQty(bomItems.getNumeric(row, "RequirementBaseQuantity"));
		
		unit.setBusinessUnitID(bomItems.getLong(row, "UnitID"));//业务单位
		unit.setBusiness_BOMBaseQuantity(bomItems.getNumeric(row, "Quantity"));
		unit.setOrder2BaseDenominator(bomItems.getInt(row, "BaseUnitDenominator"));
		unit.setOrder2BaseNumerator(bomItems.getInt(row, "BaseUnitNumerator"));
		unit.setBusinessQuantity(bomItems.getNumeric(row, "RequirementQuantity"));
		
		unit.setIsFix(bomItems.getInt(row, "IsFixQuantity"));//是否定量
		
		// Type 5 with direction -1 makes the unit a component demand, dated at the order's basic
		// start date.
		unit.setType(5);//类型 组件
		unit.setDirection(-1);//需求方向
		
		unit.setAvaDate(document.getBasicStartDate());//计划开始时间
		unit.setRequireDate(document.getBasicStartDate());
		unit.setIsVirtual(bomItems.getInt(row, "IsVirtualAssembly"));
		unit.setStorageLocationID(bomItems.getLong(row, "StorageLocationID"));
		
		unit.setSpecialSt("_");//特殊库存
		// Key format must match materialsByKey, "materialID:plantID", using the component plant
		// chosen by the caller rather than the header plant.
		String key_materialKey = unit.getMatID()+":"+plantID;
		MRPMaterial mrpMaterial = materialsByKey.get(key_materialKey);
		
		// Components keep the "_" special stock only when the material's independent mode is 2;
		// any other mode inherits the order's special identity.
		if(mrpMaterial.getIndependentModeID()!=2) {
			unit.setSpecialSt(document.getSpecialIdentity());//SpecialStock
		}
	
		// Special gain "L" on the order marks components with element code BB; every other value
		// gives SB.
		if ("L".equalsIgnoreCase(document.getSpecialGain())) {
			unit.setMRPElementCode("BB");
		} else {
			unit.setMRPElementCode("SB");
		}

		return unit;
	}
	
	/**
	 * 更新计算出库日
	 * @param document
	 * @throws Throwable
	 */
	private void updateOutstandingDate(PP_PlanOrder document) throws Throwable {
		//append Capacity requirement
		CapacityFormula capacity = new CapacityFormula(getMidContext());
		capacity.appendCapacityRequirements4PlanOrder(document);
		
		// Outstanding date is the basic start date moved back by the material's opening period
		// over the rest-day calendars. Capacity requirements are appended first, before the date
		// is read.
		int days = -1 * this.material.getOpeningPeriod();
		BKCalendar date = new BKCalendar(document.getBasicStartDate());
		
		date.moveDay(days, this.calendars);
		
		document.setOutstandingDate(date.getDateLong());
	}
	
	/**
	 * 生成购物申请
	 * @param unit
	 * @param block
	 * @param vendorID
	 * @throws Throwable
	 */
	private void createSimplePurchaseRequisition(MRPUnit unit,MRPBlock block,Long vendorID) throws Throwable {
		//生成购物申请
		MM_PurchaseRequisition document = (MM_PurchaseRequisition)newBillEntity(MM_PurchaseRequisition.class, false);
		document.setNotRunValueChanged();
		EMM_PurchaseRequisitionDtl item = document.newEMM_PurchaseRequisitionDtl();
		//往购物申请的 项目中填入字段
		createRequisitionItem(unit,document,block,item,vendorID);

		directSave(document);//直接存储
	}
	
	private void createSimplePlanOrder(MRPUnit unit,MRPBlock block,Long vendorID) throws Throwable {
		PP_PlanOrder document = (PP_PlanOrder) newBillEntity(PP_PlanOrder.class, false);
		document.setNotRunValueChanged();//不触发实体值发生改变
		fillPlanOrder(document, unit, block, vendorID);
		updateOutstandingDate(document);
		
		directSave(document);//直接存储
		
		LogUtils.instance.savePlanOrder(document);
	}
}
