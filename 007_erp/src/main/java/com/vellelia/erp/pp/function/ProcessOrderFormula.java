/*
 * Turns planning demands into production or process orders and chooses the routing or master
 * recipe each order uses. partConvertPlanOrder fills a partial-conversion document from a plan
 * order. partConvertOrder then builds one order per detail row through partConvetGenerateOrder,
 * which also reduces or closes the plan order. Routing selection goes down
 * getRoutingIDByProductVersion, selectAllRouting_2 or selectAllRouting_N, depending on category
 * and production version. A result of -9999 means "no routing", while 0 means a selection dialog
 * was queued. In that case the current detail OID is kept in the "PartConvertCurrentID" parameter
 * until partConvertOrderBySelectRoutingID resumes the run with the chosen routing.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_MRPGroup;
import com.vellelia.erp.billentity.EPP_MainRecipeSelect;
import com.vellelia.erp.billentity.EPP_PlanOrderConvertDtl;
import com.vellelia.erp.billentity.EPP_ProductOrderType;
import com.vellelia.erp.billentity.EPP_ProductOrderType_Paras;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionScheduler;
import com.vellelia.erp.billentity.EPP_ProductionVersion;
import com.vellelia.erp.billentity.EPP_RoutingEngineChange;
import com.vellelia.erp.billentity.EPP_RoutingPrioritySetDtl;
import com.vellelia.erp.billentity.EPP_Routing_AttributionDtl;
import com.vellelia.erp.billentity.PP_MainRecipeSelect;
import com.vellelia.erp.billentity.PP_PartConvertPlanOrder;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_PlanOrderConvert;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.PP_RoutingPrioritySet;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.pp.masterdata.RoutingSelectFormula;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every method works on the document and context held by EntityContextAction. Methods that read
 * this.getDocument() expect that document to be of the form they parse, such as
 * PP_PartConvertPlanOrder or PP_ProductionOrder.
 */
public class ProcessOrderFormula extends EntityContextAction {

    public ProcessOrderFormula(RichDocumentContext context) {
        super(context);
    }
    
    // 根据父单据计划需求转换，初始化部分转换单据
    public void partConvertPlanOrder() throws Throwable {
        // Does nothing unless the parent document is a PP_PlanOrderConvert, so opening the form
        // from any other parent leaves it empty.
        RichDocument doc = this._context.getParentDocument();
        if (doc.getObjectKey().equals("PP_PlanOrderConvert")) {
            Long planOrderOID, productOrderTypeID;
            String category;
            PP_PlanOrderConvert planOrderConvert = PP_PlanOrderConvert.parseDocument(doc);
            PP_PartConvertPlanOrder partConvertPlanOrder = PP_PartConvertPlanOrder.parseDocument(this.getDocument());
            // 赋值单据级字段默认值
            planOrderOID = planOrderConvert.getPlanOrderOID();
            productOrderTypeID = planOrderConvert.getProductOrderTypeID();
            category = planOrderConvert.getCategory();
            PP_PlanOrder planOrder = PP_PlanOrder.load(this._context, planOrderOID);
            BigDecimal scrapBaseQuantity = planOrder.getScrapBaseQuantity();
            partConvertPlanOrder.setPlantID(planOrder.getPlanPlantID());
            partConvertPlanOrder.setProductOrderTypeID(productOrderTypeID);
            partConvertPlanOrder.setCategory(category);
            partConvertPlanOrder.setPlanOrderSOID(planOrderOID);
            partConvertPlanOrder.setMaterialID(planOrder.getMaterialID());
            partConvertPlanOrder.setSaleOrderSOID(planOrder.getSaleOrderSOID());
            partConvertPlanOrder.setSaleOrderItemID(planOrder.getSaleOrderDtlOID());
            BigDecimal totalBaseQuantity = planOrder.getTotalBaseQuantity();
            partConvertPlanOrder.setTotalBaseQuantity(totalBaseQuantity);
            partConvertPlanOrder.setBaseUnitID(planOrder.getBaseUnitID());
            partConvertPlanOrder.setBasicStartDate(planOrder.getBasicStartDate());
            partConvertPlanOrder.setBasicEndDate(planOrder.getBasicEndDate());
            // Defaults the flag that partConvertOrder checks at its end to close and fix the plan
            // order after conversion.
            partConvertPlanOrder.setIsDelete(1);// 行删除标识。默认打勾
            partConvertPlanOrder.setProductionVersionID(planOrder.getProductionVersionID());
            partConvertPlanOrder.setScrapBaseQuantity(scrapBaseQuantity);
            // 获取生产订单类型参数
            EPP_ProductOrderType_Paras paras = EPP_ProductOrderType_Paras.loader(this._context).PlantID(planOrder.getPlanPlantID()).ProductOrderTypeID(planOrderConvert.getProductOrderTypeID()).loadNotNull();
            partConvertPlanOrder.setRoutingSelect(paras.getRoutingSelect());
            partConvertPlanOrder.setMainRecipeSelect(paras.getMainRecipeSelect());
            partConvertPlanOrder.setRoutingPrioritySetID(paras.getRoutingPrioritySetID());
            // 向明细添加一行数据
            EPP_PlanOrderConvertDtl EPP_PlanOrderConvertDtl = partConvertPlanOrder.newEPP_PlanOrderConvertDtl();
            EPP_PlanOrderConvertDtl.setTargetQuantity(totalBaseQuantity);
            EPP_PlanOrderConvertDtl.setTargetBaseQuantity(totalBaseQuantity);
            EPP_PlanOrderConvertDtl.setScrapBaseQuantity(scrapBaseQuantity);
        }
    }
    
    // 根据计划需求的MRP组或工厂获取订单类型
    public Long getOrderTypeID(Long planOrderOID, String category) throws Throwable {
        // The MRP group on the material-plant record is tried first. The plant's default order
        // type is used only when no group is set or the group gives a non-positive type.
        PP_PlanOrder planOrder = PP_PlanOrder.load(this._context, planOrderOID);
        Long plantID = planOrder.getPlanPlantID();
        Long materialID = planOrder.getMaterialID();
        Long orderTypeID = 0L;
        
        Long MRPGroupID = EGS_Material_Plant.loader(this._context).SOID(materialID).PlantID(plantID).load().getMRPGroupID();
        if (MRPGroupID.compareTo(0L) > 0) {
            EPP_MRPGroup mrpGroup = EPP_MRPGroup.load(this._context, MRPGroupID);
            // Category "40" takes the process-order type and every other category takes the
            // production-order type. The plant fallback below follows the same rule.
            if ("40".equals(category)) {
                orderTypeID = mrpGroup.getProcessOrderTypeID();
            } else {
                orderTypeID = mrpGroup.getProductOrderTypeID();
            }
        }
        
        if (orderTypeID.compareTo(0L) <= 0) {
            BK_Plant plant = BK_Plant.load(this._context, plantID);
            // 从工厂中获取生产订单default类型
            if ("40".equals(category)) {
                orderTypeID = plant.getProcessOrderTypeID();
            } else {
                orderTypeID = plant.getProductionOrderTypeID();
            }
        }
        return orderTypeID;
    }
    
    //对计划需求转换明细行的基础数量进行计算
    public void calcConverPlanOrderBaseQuantity(Long epp_planOrderConvertDtlOID) throws Throwable {
        // Converts a detail row's target quantity into the header's base unit and writes it back
        // as the row's target base quantity.
        PP_PartConvertPlanOrder partConvertPlanOrder = PP_PartConvertPlanOrder.parseDocument(this.getDocument());
        Long baseUnitID = partConvertPlanOrder.getBaseUnitID();
        EPP_PlanOrderConvertDtl dtl = partConvertPlanOrder.epp_planOrderConvertDtl(epp_planOrderConvertDtlOID);
        BigDecimal baseQuantity = this.getBaseQuantity(dtl.getTargetQuantity(), dtl.getUnitID(), baseUnitID);
        dtl.setTargetBaseQuantity(baseQuantity);
    }
    
    //获取基础数量
    public BigDecimal getBaseQuantity(BigDecimal quantity, Long unitID, Long baseUnitID) throws Throwable {
        // When the units are the same, the quantity is returned untouched and is not rounded.
        BigDecimal result = quantity;
        if (!unitID.equals(baseUnitID)) {
            //获取基本单位与生产订单单位的转化关系
            UnitFormula uf = new UnitFormula(_context);
            // The exchange numerator and denominator are cut to int before use, so any fractional
            // part of the factors is dropped.
            int deno = uf.getUnitExDeno(unitID, baseUnitID).intValue();
            int nume = uf.getUnitExNume(unitID, baseUnitID).intValue();
            //有小数位数，需要四舍五入
            result = quantity.multiply(new BigDecimal(nume)).divide(new BigDecimal(deno), 3, BigDecimal.ROUND_HALF_UP);
        }
        return result;
    }
    
    public Object getProductOrderType_ParasValueByFieldKey(Long plantID, Long productOrderTypeID, String fieldKey) throws Throwable {
    	// Returns null when plant or order type is 0, and also when fieldKey is neither
    	// "RoutingSelect" nor "MainRecipeSelect".
    	Integer result = null;
    	if(plantID.equals(0L) || productOrderTypeID.equals(0L))
    		return result;
    	
    	EPP_ProductOrderType_Paras paras = EPP_ProductOrderType_Paras.loader(this._context).PlantID(plantID).ProductOrderTypeID(productOrderTypeID).loadNotNull();
        switch (fieldKey) {
        case "RoutingSelect":  //查询资源
        	result = paras.getRoutingSelect();
            break;
        case "MainRecipeSelect": //主配方
        	result = paras.getMainRecipeSelect();
            break;
        }
        return result;
    }
    

	public void partConvertOrder() throws Throwable {
		
		// 获取生产订单抬头以及明细数据
		PP_PartConvertPlanOrder partConvertPlanOrder = PP_PartConvertPlanOrder.parseDocument(this.getDocument());
		Long plantID = partConvertPlanOrder.getPlantID();
		Long materialID = partConvertPlanOrder.getMaterialID();
		Long productOrderTypeID = partConvertPlanOrder.getProductOrderTypeID();
		String category = partConvertPlanOrder.getCategory();
		ProductionOrderFormula pof = new ProductionOrderFormula(this._context);
		EPP_ProductOrderType productOrderType = EPP_ProductOrderType.load(_context, productOrderTypeID);
		// existRouting is worked out once per run and passed to every selector. It decides whether
		// a missing routing yields -9999 or message CO831.
		boolean existRouting = pof.checkDefaultRoutingValue(plantID, productOrderTypeID);
		int mainRecipeSelect = partConvertPlanOrder.getMainRecipeSelect();
		int routingSelect = partConvertPlanOrder.getRoutingSelect();
		Long productionVersionID = partConvertPlanOrder.getProductionVersionID();
		// 逐行生成生产订单，需要人工选择路由时中断并记录当前行
		for (EPP_PlanOrderConvertDtl PP_PlanOrderConvertDtl : partConvertPlanOrder.epp_planOrderConvertDtls()) {
			// Rows already marked "X" were converted in an earlier pass. This is what lets the
			// method run again after a manual selection without building duplicate orders.
			if (PP_PlanOrderConvertDtl.getGenerate().equals("X")) {
				continue;
			}
			Boolean exceptionState = false;
			Long startDate = PP_PlanOrderConvertDtl.getBasicStartDate();
			BigDecimal baseQuantity = PP_PlanOrderConvertDtl.getTargetBaseQuantity();
			Long routingID = 0L;
			try {
				// With no production version on the header, category "40" searches recipes by
				// mainRecipeSelect and other categories search routings by routingSelect. With a
				// version set, the version's routing is tried first.
				if (productionVersionID.equals(0L)) {
					if ("40".equals(category)) { //加工订单路由查询
						routingID = selectAllRouting_2(plantID, materialID, baseQuantity, startDate, mainRecipeSelect,existRouting, productOrderType.getUseCode(),partConvertPlanOrder.getRoutingPrioritySetID());
					} else { //生产订单路由查询
						routingID = selectAllRouting_N(plantID, materialID, baseQuantity, startDate, routingSelect,existRouting, productOrderType,partConvertPlanOrder.getRoutingPrioritySetID());
					}
				} else {
					routingID = getRoutingIDByProductVersion(plantID, materialID, baseQuantity, startDate,mainRecipeSelect, routingSelect, productionVersionID,existRouting, productOrderType, category,partConvertPlanOrder.getRoutingPrioritySetID());
				}
			} catch (Exception e) {
				// The flag stops the finally block from generating an order after a failure. The
				// original error message is rethrown as an ERPException.
				exceptionState = true;
				// 显示异常信息
				throw new ERPException(this.getEnv(), e.getMessage());
			} finally {
				if (!exceptionState) {
					// A 0 result means a selection dialog was queued. The row's OID is stored and
					// the method returns, leaving later rows and the plan-order closing below for
					// the resumed run. A result of -9999 is not 0, so an order is still generated,
					// with -9999 as its routing ID.
					if (routingID.equals(0L)) {
						this.getMidContext().setPara("PartConvertCurrentID", PP_PlanOrderConvertDtl.getOID());
						return;
					}
					this.partConvetGenerateOrder(partConvertPlanOrder, PP_PlanOrderConvertDtl, routingID);
					// Business locks are released after each generated order rather than once at
					// the end of the loop.
					new BusinessLockManagement(this._context).unLock();
				}
			}
		}
		PP_PlanOrder planOrder = PP_PlanOrder.load(this._context, partConvertPlanOrder.getPlanOrderSOID());
		// Reached only after every row has been processed. The plan order is closed and fixed only
		// when the delete flag is set and the order is not already closed, and its reservation is
		// saved before the order itself.
		if (partConvertPlanOrder.getIsDelete() == 1 && planOrder.getIsClose() == 0) {
			// 勾选了行删除标识时，将计划需求关闭并固定
			planOrder.setIsClose(1);
			planOrder.setIsFixed(1);
			PlanOrderFormula pf = new PlanOrderFormula(this._context);
			pf.savePlanOrderToReservationBill(planOrder);
			this.directSave(planOrder);
		}
	}

	public void partConvertOrderBySelectRoutingID() throws Throwable {

		//获取选择的路由
		PP_PartConvertPlanOrder partConvertPlanOrder = PP_PartConvertPlanOrder.parseDocument(this.getDocument());
		// The chosen routing is read and the header field is reset to 0, so the value does not
		// carry over to the next row that needs a choice.
		Long routingID = partConvertPlanOrder.getRoutingID();
		partConvertPlanOrder.setRoutingID(0L);
		//生成生产订单
		this.partConvetGenerateOrder(partConvertPlanOrder,partConvertPlanOrder.epp_planOrderConvertDtl(TypeConvertor.toLong(this._context.getPara("PartConvertCurrentID"))),routingID);
		//继续处理剩余的明细行
		partConvertOrder();
	}
	
	public void partConvetGenerateOrder(PP_PartConvertPlanOrder PP_PartConvertPlanOrder,EPP_PlanOrderConvertDtl PP_PlanOrderConvertDtl,Long routingID) throws Throwable {
		ERPMap maper = new ERPMap();
		Long planOrderSOID = PP_PartConvertPlanOrder.getPlanOrderSOID();
		// The production order starts as a mapping of the plan order through the
		// "PP_PlanOrder_ProductionOrder" map. The detail row's quantity, unit, dates and routing
		// then overwrite the mapped values.
		PP_ProductionOrder productionOrder =  PP_ProductionOrder.parseDocument(maper.focusMap2Doc(this.getDocument(), "PP_PlanOrder_ProductionOrder", planOrderSOID));
		productionOrder.setProductOrderTypeID(PP_PartConvertPlanOrder.getProductOrderTypeID());
		productionOrder.setIsChangePart(1);// 变更零部件标识
		productionOrder.setTotalQuantity(PP_PlanOrderConvertDtl.getTargetQuantity());
		productionOrder.setUnitID(PP_PlanOrderConvertDtl.getUnitID());
		productionOrder.setRoutingID(routingID);
		productionOrder.setBasicStartDate(PP_PlanOrderConvertDtl.getBasicStartDate());
		productionOrder.setBasicEndDate(PP_PlanOrderConvertDtl.getBasicEndDate());
		// Deferred formulas run after the overrides so that derived data, including the BOM rows
		// read next, reflect the new quantity and routing.
		productionOrder.document.calcDelayFormula();
		List<EPP_ProductionOrder_BOM> EPP_ProductionOrder_BOMs = productionOrder.epp_productionOrder_BOMs();
		ProductionOrderFormula pof = new ProductionOrderFormula(productionOrder.document.getContext());
		if (EPP_ProductionOrder_BOMs != null && EPP_ProductionOrder_BOMs.size() > 0) {
			for (EPP_ProductionOrder_BOM EPP_ProductionOrder_BOM : EPP_ProductionOrder_BOMs) {
				Long moveTypeID = pof.getBOMMoveTypeID(EPP_ProductionOrder_BOM);
				EPP_ProductionOrder_BOM.setMoveTypeID(moveTypeID);
			}
		}
		productionOrder.setIsSummarizePR(pof.readIsSummarizePR(productionOrder.getPlantID(), productionOrder.getProductOrderTypeID()));
		// IsChangePart is set to 1 only for the duration of the save and then reset to 0, so later
		// saves in the same context do not see it.
		productionOrder.document.getContext().setPara("IsChangePart", 1);
		this.save(productionOrder,"Macro_MidSave()");
		productionOrder.document.getContext().setPara("IsChangePart", 0);
		// Records the created order and marks the row "X", which is how partConvertOrder knows to
		// skip it on later passes.
		PP_PlanOrderConvertDtl.setProductionOrderSOID(productionOrder.getOID());
		PP_PlanOrderConvertDtl.setProductionVersionID(productionOrder.getProductionVersionID()); // 保留生产订单对应的生产版本ID
		PP_PlanOrderConvertDtl.setGenerate("X");

		// 针对计划需求的处理 总数-转换的数量
		PP_PlanOrder planOrder = PP_PlanOrder.load(this._context, planOrderSOID);
		BigDecimal targetBaseQuantity = PP_PlanOrderConvertDtl.getTargetBaseQuantity();
		BigDecimal totalBaseQuantity = planOrder.getTotalBaseQuantity();

		// 只转换部分
		if (targetBaseQuantity.compareTo(totalBaseQuantity) < 0) {
			planOrder.document.getContext().setPara("NotCalcProductVersion", 1);
			planOrder.setTotalBaseQuantity(totalBaseQuantity.subtract(targetBaseQuantity));
		} else {
			// 转换完了，全数量关闭
			planOrder.setIsClose(1);
		}
		// The plan order is fixed and saved after every conversion, partial or full.
		planOrder.setIsFixed(1);// 计划需求变为已固定状态
		this.save(planOrder);
	}
	
	public Long getProcessOrderRoutingID() throws Throwable {
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(this.getDocument());
		// 生产订单
		if (!"40".equals(productionOrder.getCategory())) {
			// Any order not in category "40" keeps the routing it already holds and no search is
			// run.
			return productionOrder.getRoutingID();
		}

		// 加工订单
		String category = productionOrder.getCategory();
		Long productOrderTypeID = productionOrder.getProductOrderTypeID();
		if (productOrderTypeID.equals(0L)) {
			// Without an order type there are no selection parameters, so 0 is returned.
			return 0L;
		}
		EPP_ProductOrderType productOrderType = EPP_ProductOrderType.load(_context, productOrderTypeID);
		ProductionOrderFormula pof = new ProductionOrderFormula(this._context);
		boolean existRouting = pof.checkDefaultRoutingValue(productionOrder.getPlantID(), productOrderTypeID);
		int mainRecipeSelect = TypeConvertor.toInteger(productionOrder.getMainRecipeSelect());
		int routingSelect = productionOrder.getRoutingSelect();

		Long noRoutingFlag = -9999L; // 初始化状态代表：没有路由
		// 根据主配方字段值
		if (mainRecipeSelect == 0) {
			if (!existRouting) {
				MessageFacade.throwException("CO831", productOrderType.getUseCode());
			}

			return noRoutingFlag;
		}

		Long productionVersionID = productionOrder.getProductionVersionID();
		// 判断生产订单中生产版本字段是否为空，为空查找所有路由，不为空直接从生产版本中获取路由
		if (productionVersionID.equals(0L)) {
			// The routing explosion date, not the basic start date, is used as the validity date
			// for the search.
			return selectAllRouting_2(productionOrder.getPlantID(), productionOrder.getMaterialID(),
					productionOrder.getTotalBaseQuantity(), productionOrder.getRoutExplosionDate(),
					mainRecipeSelect, existRouting, productOrderType.getUseCode(), productionOrder.getRoutingPrioritySetID());
		} else {
			return getRoutingIDByProductVersion(productionOrder.getPlantID(), productionOrder.getMaterialID(),
					productionOrder.getTotalBaseQuantity(), productionOrder.getRoutExplosionDate(),
					mainRecipeSelect, routingSelect, productionVersionID, existRouting, productOrderType, category, productionOrder.getRoutingPrioritySetID());
		}
	}

	/**
	 * 根据生产版本ID找到对应的路由信息
	 * @param plantID 工厂
	 * @param materialID 物料
	 * @param baseQuantity 数量
	 * @param startDate 开始时间
	 * @return 路由ID
	 * @throws Throwable
	 */
	public Long getRoutingIDByProductVersion(Long plantID, Long materialID, BigDecimal baseQuantity, Long startDate,
			int mainRecipeSelect, int routingSelect, Long productionVersionID, Boolean existRouting,
			EPP_ProductOrderType ppProductOrderType, String category, Long routingPrioritySetID)throws Throwable {

		EPP_ProductionVersion productionVersion = EPP_ProductionVersion.load(this._context, productionVersionID);
		Long noRouting = -9999L;
		// A version routing is used only when its list type matches the category, "2" with "40" or
		// "N" with "10". A mismatch gives -9999 if existRouting is true and CO831 otherwise.
		if (productionVersion.getRoutingID().compareTo(0L) > 0) {
			// 生产版本的清单类型与订单类别一致时，直接使用生产版本中的路由
			if ("2".equals(productionVersion.getListType()) && "40".equals(category)) { 
				return productionVersion.getRoutingID();
			} else if ("N".equals(productionVersion.getListType()) && "10".equals(category)) {
				return productionVersion.getRoutingID();
			} else {
				if (existRouting) {
					return noRouting;
				}
				MessageFacade.throwException("CO831", ppProductOrderType.getUseCode());
			}
		} else {
			// A version without a routing falls back to the same category-based searches that
			// partConvertOrder uses.
			if ("40".equals(category)) { // 加工订单路由查询
				return selectAllRouting_2(plantID, materialID, baseQuantity, startDate, mainRecipeSelect, existRouting,
						ppProductOrderType.getUseCode(), routingPrioritySetID);
			} else { //生产订单路由查询
				return selectAllRouting_N(plantID, materialID, baseQuantity, startDate, routingSelect, existRouting,
						ppProductOrderType, routingPrioritySetID);
			}
		}
		// Reached only when a mismatched version routing reports CO831 and execution still
		// continues.
		return noRouting;
	}

	/**
	 * 查找所有可用配方/路由ID
	 * @return 路由ID
	 * @throws Throwable
	 */
	public Long selectAllRouting_2(Long plantID, Long materialID, BigDecimal baseQuantity, Long basicStartDate,
			int mainRecipeSelect, Boolean existRouting, String useCode, Long routingPrioritySetID) throws Throwable {

		// Results are -9999 for no routing, 0 for a pending manual choice or a mode not listed,
		// and otherwise a routing OID.
		Long noRouting = -9999L; // 初始化状态代表：没有路由
		// 根据主配方字段值
		if (mainRecipeSelect == 0) {
			if (!existRouting) {
				MessageFacade.throwException("CO831", useCode);
			}

			return noRouting;
		}

		// 查找所有可用配方/路由ID
		List<Long> allRoutingID = this.getAllRoutingID_2(materialID, plantID, baseQuantity, basicStartDate, routingPrioritySetID);
		// 选择所有的可用配方后，返回了空
		if (allRoutingID == null || allRoutingID.size() == 0) {
			// An empty search is an error (PROCESSORDERFORMULA001 with plant and material codes)
			// in modes 1 and 2. Modes 3 and 4 go through the existRouting and CO831 check instead.
			if (mainRecipeSelect == 1 || mainRecipeSelect == 2) {
				BK_Plant plant = BK_Plant.load(this._context, plantID);
				BK_Material material = BK_Material.load(this._context, materialID);
				MessageFacade.throwException("PROCESSORDERFORMULA001", plant.getCode(), material.getCode());
			} else if (mainRecipeSelect == 3 || mainRecipeSelect == 4) {
				if (existRouting) {
					return noRouting; // 可用的路由也需要生成加工订单，但是不填入路由
				}

				// 参数-订单类型编号
				MessageFacade.throwException("CO831", useCode);
			}
		} else {
			// 自动选择单一路由
			if (mainRecipeSelect == 1 || mainRecipeSelect == 3) {
				// Modes 1 and 3 take the first hit. Since the search sorts by GroupCounter, this
				// is the lowest counter, within the first priority row when a priority set
				// applies.
				return allRoutingID.get(0);
			} else {// 人工选择路由
					// 弹出界面，获取选择的路由ID

				String allRoutingids = "";
				// Builds a comma-separated ID list such as ",101,205", and substring(1) strips the
				// leading comma to give "101,205". The list is never empty here.
				for (int i = 0; i < allRoutingID.size(); i++) {
					allRoutingids += "," + allRoutingID.get(i);
				}
				allRoutingids = allRoutingids.substring(1);
				JSONObject jo = new JSONObject();
				// 人工选择：弹出配方信息列表
				String onload = "Macro_ShowMainRecipeData('" + allRoutingids + "')";
				jo.put("FormKey", "PP_MainRecipeSelect");
				jo.put("OnLoad", onload);
				// The modal passes the list to Macro_ShowMainRecipeData, which leads to
				// showMainRecipeDara. Returning 0 tells callers to wait for the user's choice.
				this.getDocument().appendUICommand(new UICommand("ERPShowModal", jo));
				return 0L;
			}
		}

		return 0L;
	}

	/**
	 * 制定条件找到所有可以用的生产配方
	 * @return List<生产配方ID>
	 * @throws Throwable
	 */
	public List<Long> getAllRoutingID_2(Long materialID, Long plantID, BigDecimal productionQuentity,
			Long productionStartDate, Long routingPrioritySetID) throws Throwable {
		List<Long> allRoutingID = new ArrayList<Long>();
		SqlString sql = new SqlString();
		// Only attribution rows for the plant and material with list type "2" match. The quantity
		// must fall within the lot-size range and the date within the validity range, both ends
		// inclusive, for example a quantity of 50 matches a range of 1 to 100.
		sql.append("Select head.OID from ", "EPP_Routing_AttributionDtl", " dtl inner join ", "EPP_Routing", " head on dtl.SOID = head.SOID where dtl.", "PlantID", " = ").appendPara(plantID)
				.append(" and dtl.", "MaterialID", " = ").appendPara(materialID)
				.append(" and dtl.", "RoutingListType", " = ").appendPara("2")
				.append(" and dtl.", "LotSizeFrom", " <= ").appendPara(productionQuentity)
				.append(" and dtl.", "LotSizeTo", " >= ").appendPara(productionQuentity)
				.append(" and dtl.", "ValidStartDate", " <= ").appendPara(productionStartDate)
				.append(" and dtl.", "ValidEndDate", " >= ").appendPara(productionStartDate)
				.append(" and ", "Enable", " = ").appendPara(1);

		SqlString sql2 = new SqlString();
		// The ordering is kept apart so it can be appended after any priority filters.
		sql2.append(" order by dtl.", "GroupCounter");
		
		// With a priority set, one query runs per list-type "2" priority row, filtered by that
		// row's usage and status. Results are appended in priority-row order, and each batch is
		// ordered by GroupCounter.
		if(!routingPrioritySetID.equals(0L))
		{
			PP_RoutingPrioritySet routingPrioritySet = PP_RoutingPrioritySet.load(this._context, routingPrioritySetID);
			List<EPP_RoutingPrioritySetDtl> EPP_RoutingPrioritySetDtls = routingPrioritySet.epp_routingPrioritySetDtls();
			for(EPP_RoutingPrioritySetDtl rRoutingPrioritySetDtl:EPP_RoutingPrioritySetDtls)
			{
				if("2".equals(rRoutingPrioritySetDtl.getListType())) //生产配方
				{
					Long oRoutingUsageID = rRoutingPrioritySetDtl.getRoutingUsageID();
					Long oRoutingStatusID = rRoutingPrioritySetDtl.getRoutingStatusID();
					// The base query is cloned so that each priority row's filters start from the
					// unfiltered conditions.
					SqlString s1 = sql.clone();
					s1.append(" and dtl.", "RoutingUsageID", " = ")
					.appendPara(oRoutingUsageID).append(" and dtl.", "RoutingStatusID", " = ")
					.appendPara(oRoutingStatusID).append(sql2);
					DataTable dt = this._context.getResultSet(s1);
					if (dt != null && dt.size() > 0) {
						for (int i = 0; i < dt.size(); i++) {
							allRoutingID.add(dt.getLong(i, "OID"));
						}
					}
				}
			}
		}
		else
		{
			// Without a priority set, one query is run with only the base conditions and the
			// ordering.
			sql.append(sql2);
			DataTable dt = this._context.getResultSet(sql);
			if (dt != null && dt.size() > 0) {
				for (int i = 0; i < dt.size(); i++) {
					allRoutingID.add(dt.getLong(i, "OID"));
				}
			} else {
				return allRoutingID;
			}
		}
		return allRoutingID;
	}
	
	/**
	 * 生产订单中资源选择功能
	 * @param plantID
	 * @param materialID
	 * @param basicQuantity
	 * @param basicStartDate
	 * @param routingSelect
	 * @param routingPrioritySetID 
	 * @param existRouting 
	 */
	public Long selectAllRouting_N(Long plantID, Long materialID, BigDecimal basicQuantity, Long basicStartDate,
			int routingSelect, Boolean existRouting, EPP_ProductOrderType EPP_ProductOrderType, Long routingPrioritySetID) throws Throwable {
		Long noRouting = -9999L;
		// Results are -9999 for no routing, 0 for a pending dialog, and otherwise a routing OID.
		ProductionOrderFormula pf = new ProductionOrderFormula(this._context);
		//不需要资源
		if (routingSelect == 0) 
		{
			// Mode 0 needs no resource and yields -9999 only when the order type allows a missing
			// routing.
			if(!existRouting)
				MessageFacade.throwException("CO831",EPP_ProductOrderType.getUseCode());
			else
				return noRouting;
		}
		else if(routingSelect == 1)  //自动选择资源
		{
			// The automatic choice returns 0 when nothing is found, which is reported as an error.
			Long selectID = pf.getRefRoutingID();
			if(selectID.equals(0L)) {
				BK_Plant plant = BK_Plant.load(this._context, plantID);
				BK_Material material = BK_Material.load(this._context, materialID);
				MessageFacade.throwException("PROCESSORDERFORMULA001", plant.getCode(), material.getCode());
			}
			return selectID;
		}
		else  //人工选择资源
		{
			//1.如果存在且只存在一个生产清单，那么就直接获取该生产清单，不需要打开选择窗体
			//2.如果存在多个生产清单，那么就需要打开选择窗体
			int existRoutingNum = pf.existRouting(materialID, plantID, basicQuantity, basicStartDate,routingPrioritySetID, routingSelect);
			
			if (existRoutingNum == 0) {
				BK_Plant plant = BK_Plant.load(this._context, plantID);
				BK_Material material = BK_Material.load(this._context, materialID);
				MessageFacade.throwException("PROCESSORDERFORMULA001",plant.getCode(), material.getCode());
			}else if (existRoutingNum == 1) {
				RoutingSelectFormula psr = new RoutingSelectFormula(this._context);
				List<List<EPP_Routing_AttributionDtl>> resultList = psr.selectAllRouting(plantID, materialID, basicQuantity, basicStartDate, routingPrioritySetID, routingSelect);
				// With exactly one match, the SOID of the first attribution row in the first group
				// is taken as the routing ID.
				return resultList.get(0).get(0).getSOID();
			}
			else { 
				//参数弹出“生产资源窗体”。
				JSONObject jo = new JSONObject();
				// Quantity and dates are concatenated into the macro text in the order given in
				// the comment below. The fixed 0 is the cancel-routing argument.
				String onload = "Macro_PP_ProductionOrder_ShowEvent2("+materialID +","+plantID+","+basicQuantity+
						","+basicStartDate+","+routingPrioritySetID+","+EPP_ProductOrderType.getOID()+","+0+","+routingSelect+")";
				jo.put("FormKey", "PP_RoutingSelect");
				jo.put("OnLoad", onload); //参数依次是物料，工厂，数量，基本开始日期，路由优先级设置ID，生产订单类型,用于取消路由,路由选择策略
				this.getDocument().appendUICommand(new UICommand("ERPShowModal", jo));
				return 0L;
			}
		}
		return noRouting;
	}
	
	/**
	 * 人工选择主配方后，显示
	 * @param recipeStames 逗号分隔的配方ID
	 * @throws Throwable
	 */
	public void showMainRecipeDara(String recipeStames) throws Throwable
	{
		// Fills the recipe selection form with one row per ID in recipeStames. Plant and material
		// are read from whichever parent document opened the form.
		PP_MainRecipeSelect mainRecipeSelect = PP_MainRecipeSelect.parseDocument(this.getDocument());
		RichDocument  doc = this._context.getParentDocument();
		String[] recipeIDs = recipeStames.split(",");
		Long plantID = 0L;
		Long materialID = 0L;
		
		if ("PP_ProductionOrder".equals(doc.getObjectKey())) { // 生产订单
			PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(doc);
			plantID = productionOrder.getPlantID();
			materialID = productionOrder.getMaterialID();
		} else if("PP_PartConvertPlanOrder".equals(doc.getObjectKey())){ //部分转换
			PP_PartConvertPlanOrder partConvertPlanOrder = PP_PartConvertPlanOrder.parseDocument(doc);
			plantID = partConvertPlanOrder.getPlantID();
			materialID = partConvertPlanOrder.getMaterialID();
		} else if("PP_PlanChangeConvert".equals(doc.getObjectKey())){//计划变更转换：从上下文参数获取当前计划需求
			Long currentOID = TypeConvertor.toLong(doc.getContext().getPara("PartConvertCurrentID"));
			PP_PlanOrder planOrder = PP_PlanOrder.load(this._context, currentOID);
			plantID = planOrder.getPlanPlantID();
			materialID = planOrder.getMaterialID();
		}
		
		// If the parent is none of the three listed forms, plant and material stay 0 and the
		// material is loaded with ID 0.
		BK_Material material = BK_Material.load(this._context,materialID);
		mainRecipeSelect.setMaterialID(materialID);
		mainRecipeSelect.setMaterialCode(material.getCode());
		mainRecipeSelect.setName(material.getName());
		for(int i=0;i< recipeIDs.length;i++)
		{
			// Each comma-separated ID is parsed as a routing OID. Group, counter and name come
			// from the routing, and status and usage from its first engine-change row.
			Long oID = TypeConvertor.toLong(recipeIDs[i]);
			PP_Routing routing = PP_Routing.load(this._context,oID);
			EPP_MainRecipeSelect EPP_MainRecipeSelect = mainRecipeSelect.newEPP_MainRecipeSelect();
			EPP_MainRecipeSelect.setRoutingID(oID);
			EPP_MainRecipeSelect.setRecipeGroup(routing.getRoutingGroup());
			EPP_MainRecipeSelect.setRecipe(routing.getGroupCounter());
			EPP_MainRecipeSelect.setRecipeText(routing.getName());
			EPP_RoutingEngineChange EPP_RoutingEngineChange = routing.epp_routingEngineChanges().get(0);
			EPP_MainRecipeSelect.setRoutingStatusID(EPP_RoutingEngineChange.getRoutingStatusID());
			EPP_MainRecipeSelect.setRoutingUsageID(EPP_RoutingEngineChange.getRoutingUsageID());
			EPP_MainRecipeSelect.setPlantID(plantID);
		}
	}
	
	/**
	 * 根据工厂和物料，返回生产调度参数文件ID
	 * @param plantID
	 * @param materialID
	 * @return 生产调度参数文件ID
	 */
	public Long getProductSchedulingProfileID(Long plantID, Long materialID) throws Throwable{
		// Returns 0 when either key is 0. Otherwise the profile on the material-plant record is
		// used, and if that is 0, the profile of its production scheduler. If both are 0, the
		// result stays 0.
		Long productSchedulingProfileID = 0L;
		if (plantID.equals(0L) || materialID.equals(0L)){
			return productSchedulingProfileID;
		}
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(plantID).loadFirstNotNull();
		Long productionSchedulerID = materialPlant.getProductionSchedulerID();
		productSchedulingProfileID = materialPlant.getProductSchedulingProfileID();
		if(productSchedulingProfileID.equals(0L)){
			if (!productionSchedulerID.equals(0L)){
				productSchedulingProfileID = EPP_ProductionScheduler.load(this._context, productionSchedulerID).getProductSchedulingProfileID();
			}
		}
		return productSchedulingProfileID;
	}
	
	
}
