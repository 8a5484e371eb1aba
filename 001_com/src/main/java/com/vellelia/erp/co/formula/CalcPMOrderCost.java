/*
 * Regenerates the cost document (CO_PMOrderCost) of one maintenance order, then rebuilds the
 * order's cost and cost-overview rows from value-type totals. genPMOrderCost deletes any earlier
 * cost document for the order and builds a new one. Its planned rows come from the operations
 * (internal activity, external processing, services) and from the BOM items, its actual rows come
 * from voucher detail records, and its estimate rows come from the order's own estimates. After
 * the document is saved, the order's EPM_Cost rows are deleted and refilled from per-value-type
 * sums over ECO_PMCO, and EPM_CostOverview is refilled the same way with zero rows left out.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.CO_PMOrderCost;
import com.vellelia.erp.billentity.ECO_PMOrderCostDtl;
import com.vellelia.erp.billentity.ECO_PMOrderCostHead;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.EMM_PM_ServicesDtl;
import com.vellelia.erp.billentity.EPM_Cost;
import com.vellelia.erp.billentity.EPM_CostOverview;
import com.vellelia.erp.billentity.EPM_MaintOrder_Routing;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_BOM;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_ItemCategory;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.co.common.COPSCommonUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 维护工单 = 零件 + 服务 + 内部活动
 */
public class CalcPMOrderCost extends EntityContextAction {

	/**
	 * Only hands the rich document context to the base action; the order itself is parsed later,
	 * in genPMOrderCost.
	 */
	public CalcPMOrderCost(RichDocumentContext context) {
		super(context);
	
	}

	/**
	 * Reads the maintenance order from the context and writes every cost line into one new
	 * CO_PMOrderCost. The steps run in this order: delete the old document, add the planned lines,
	 * actual lines and estimate lines, save, and then rebuild EPM_Cost and EPM_CostOverview. The
	 * estimate step reads the old EPM_Cost rows before they are deleted, so swapping those two
	 * steps would lose the detail estimates. Planned rows use the version coded "0" and record
	 * type 1. Actual rows keep the version and direction of their voucher and use record type 4.
	 */
	public void genPMOrderCost() throws Throwable{
		// Supplies the cost-element and value-type lookups used for BOM items.
		PMOrderCostFormula obj_PMOrderCostFormula=new PMOrderCostFormula(_context);
		PM_MaintenanceOrder pMOrder=PM_MaintenanceOrder.parseEntity(_context);
		Long pMOrderOid=pMOrder.getOID();
		Long controllingAreaID = pMOrder.getOrgControllingAreaID();
		// The responsible cost center goes only onto the document head; the detail rows do not
		// carry it.
		Long costCenterID = pMOrder.getResponsibleCostCenterID();
		//计划成本核算变式的评估变式
		Long planCostingVariantID=pMOrder.getPlanCostingVariant().getValuationVariantID();
		//版本:0
		Long versionID=ECO_Version.loader(_context).Code("0").load().getOID();
		
		//PM订单成本
		CO_PMOrderCost obj_PMOrderCost = CO_PMOrderCost.loader(_context).OrderID(pMOrderOid).load();
		// The cost document is rebuilt from scratch on each run, so any document already stored
		// for this order is deleted first and no duplicate stays behind.
		if(ObjectUtils.isNotEmpty(obj_PMOrderCost)){
			this.delete(obj_PMOrderCost);
		}
		// All detail rows below hang off this one document, and it is saved only once, after all
		// planned, actual and estimate rows have been added.
		CO_PMOrderCost corpmo= this.newBillEntity(CO_PMOrderCost.class);
		ECO_PMOrderCostHead pMOrderCostHead=corpmo.eco_pMOrderCostHead();
		pMOrderCostHead.setOrderTypeID(pMOrder.getOrderTypeID());
		pMOrderCostHead.setOrderID(pMOrderOid);
		pMOrderCostHead.setCostCenterID(costCenterID);
		pMOrderCostHead.setFunctionalAreaID(pMOrder.getFunctionalAreaID());
		pMOrderCostHead.setCompanyCodeID(pMOrder.getOrgCompanyCodeID());
		
		// Business transactions are looked up by code: KPPS is used for internal activity rows,
		// and KPPP for external processing, service and BOM rows.
		BusinessTransaction businessTransaction_KPPP = BusinessTransaction.loader(this.getMidContext()).Code("KPPP").load();
		BusinessTransaction businessTransaction_KPPS = BusinessTransaction.loader(this.getMidContext()).Code("KPPS").load();
		// 维护订单工序表体  
		List<EPM_MaintOrder_Routing> list_routing=pMOrder.epm_maintOrder_Routings();
		//按控制码区分内部作业、外部处理、服务
		if(ObjectUtils.isNotEmpty(list_routing)){
			// The control code sorts each operation into one of three branches: internal activity
			// (not "+" and not a service), external processing ("+" and not a service), or service
			// ("+" and a service). An operation that is a service but not marked "+" matches no
			// branch, so it adds no row and gets a money of zero.
			for (EPM_MaintOrder_Routing routing:list_routing){
				// Starts at zero for each operation. The service branch never changes it, so
				// service operations are given a money of zero at the end of the loop.
				BigDecimal bN=BigDecimal.ZERO;
				//外部处理标识,//服务
				Long isID=routing.getControlCodeID();
				// The control code is loaded once per operation. Its external-processing flag is
				// compared with "+" exactly, so any other value counts as not external.
				EPP_ControlCode obj_EPP_ControlCode=EPP_ControlCode.load(_context, isID);
				String externalProcessing=obj_EPP_ControlCode.getExternalProcessing();
				int isService=obj_EPP_ControlCode.getIsService();
				boolean booleans=externalProcessing.equals("+");
				// The earliest start date is read as a yyyyMMdd number, and its first six digits
				// give the year and period. Example: 20240315 becomes 202403, so the fiscal year
				// is 2024 and the period is 3.
				String date=routing.getEarliestStartDate().toString();
				int fipr = Integer.valueOf(date.substring(0, 6));
				if (!booleans && isService != 1) {
					Long actTypeID=routing.getActivityTypeID();//HEAD作业类型  
					// An operation with no activity type (ID 0) has its money set to zero and adds
					// no cost row.
					if(actTypeID.equals(0L)){
						routing.setMoney(bN);
						continue;
					}else{
						BigDecimal actTypePWT=routing.getProcessWorkTime();//实际工序作业时间  
						BK_Unit actTypePWTU=routing.getProcessWorkTimeUnit();//工序作业时间单位  
						BigDecimal actTypePrice=routing.getActivityTypePrice();//作业的价格  
						BK_Unit unitTypePrice=routing.getActivityType().getUnit();//作业类型的计量单位  
						// The numerator of the activity type's unit is the divisor, so a zero
						// value is rejected before the division.
						int bN02 = unitTypePrice.getNumerator();
						if(bN02 != 0){
							// Scale 2 with rounding mode 4 (half-up). Example: price 50, work time
							// 2, time-unit numerator 1 and activity-unit numerator 60 give
							// 50*2*1/60 = 1.67.
							bN=actTypePrice.multiply(actTypePWT).multiply(BigDecimal.valueOf(actTypePWTU.getNumerator())).divide(BigDecimal.valueOf(bN02), 2, 4);  //作业的价格*实际工序作业时间*工序作业时间单位的分子 / 作业类型的计量单位分子
						}
						else{
							// The error names the unit's code and name, so a unit set up with a
							// zero numerator can be found.
							throw new ERPException(getEnv(),"计量单位：{1} {2}，配置错误，分子不能为0", new Object[]{unitTypePrice.getCode(), unitTypePrice.getName()});
						}
						// A zero cost adds no row. The continue also skips the money assignment at
						// the end of the loop, so the operation's earlier money stays as it was.
						if(bN.compareTo(BigDecimal.ZERO)==0){
							continue;
						}
						// Planned internal-activity row: cost type P, record type 1, positive
						// direction, with the work time as quantity and the activity price stored
						// next to the money.
						ECO_PMOrderCostDtl pMOrderCostDtl=corpmo.newECO_PMOrderCostDtl();
						pMOrderCostDtl.setCostType("P"); //成本类别
						pMOrderCostDtl.setSrcFormKey("EPM_MaintOrder_Routing"); //来源表单键
						pMOrderCostDtl.setSrcDtlOID(routing.getOID());//来源表单OID
						pMOrderCostDtl.setRecordType(1);//记录类型
						pMOrderCostDtl.setVersionID(versionID);//版本
						pMOrderCostDtl.setCostElementID(routing.getCostElementID());//成本要素
						pMOrderCostDtl.setValueTypeID(routing.getValueTypeID());//价值类型
						// Year and period come from fipr, which is yyyyMM. Dividing by 100 gives
						// the year and the remainder gives the period.
						pMOrderCostDtl.setFiscalYear(fipr/100);//年度
						pMOrderCostDtl.setFiscalPeriod(fipr%100);//期间
						// The year-period value is year*1000+period, so 2024 and period 3 give
						// 2024003. Every row type in this method uses the same encoding.
						pMOrderCostDtl.setFiscalYearPeriod(pMOrderCostDtl.getFiscalYear()*1000+pMOrderCostDtl.getFiscalPeriod());//年期
						pMOrderCostDtl.setDirection(1);//金额方向
						pMOrderCostDtl.setMoney(bN);//金额
						pMOrderCostDtl.setCurrencyID(routing.getNetPriceCurrencyID());//货币
						pMOrderCostDtl.setQuantity(actTypePWT);//工序作业时间
						pMOrderCostDtl.setUnitID(routing.getProcessWorkTimeUnitID());//工序作业时间单位
						pMOrderCostDtl.setActivityTypeID(actTypeID);//作业类型
						pMOrderCostDtl.setActivityTypePrice(actTypePrice);//作业成本
						pMOrderCostDtl.setBusinessTransactionID(businessTransaction_KPPS.getOID());//业务交易
						pMOrderCostDtl.setPlantID(routing.getPlantID());//工厂
					}
					
				}else if(booleans&&isService != 1) {//外部处理，非服务  
					// External processing is costed as net price times operation quantity divided
					// by the net price quantity.
					BigDecimal netPrice=routing.getNetPrice();
					BigDecimal netPriceQuantity=routing.getNetPriceQuantity();
					// The net price quantity is the divisor below, so message
					// CO_CALCPMORDERCOST000 is reported when it is zero.
					if(netPriceQuantity.compareTo(BigDecimal.ZERO)==0){
						MessageFacade.throwException("CO_CALCPMORDERCOST000");
					}
					BigDecimal opQuantity=routing.getOperationQuantity();
					// Scale 2, half-up. Example: net price 200, operation quantity 3 and price
					// quantity 2 give 300.00.
					bN=netPrice.multiply(opQuantity).divide(netPriceQuantity,2,4);
					// As in the internal branch, a zero result adds no row and leaves the
					// operation's money as it was.
					if(bN.compareTo(BigDecimal.ZERO)==0){
						continue;
					}
					ECO_PMOrderCostDtl pMOrderCostDtl=corpmo.newECO_PMOrderCostDtl();
					pMOrderCostDtl.setCostType("P"); //成本类别
					pMOrderCostDtl.setSrcFormKey("EPM_MaintOrder_Routing"); //来源表单键
					pMOrderCostDtl.setSrcDtlOID(routing.getOID());//来源表单OID
					pMOrderCostDtl.setRecordType(1);//记录类型
					pMOrderCostDtl.setVersionID(versionID);//版本
					pMOrderCostDtl.setCostElementID(routing.getCostElementID());//成本要素
					pMOrderCostDtl.setValueTypeID(routing.getValueTypeID());//价值类型
					pMOrderCostDtl.setFiscalYear(fipr/100);//年度
					pMOrderCostDtl.setFiscalPeriod(fipr%100);//期间
					pMOrderCostDtl.setFiscalYearPeriod(pMOrderCostDtl.getFiscalYear()*1000+pMOrderCostDtl.getFiscalPeriod());//年期
					pMOrderCostDtl.setDirection(1);//金额方向
					pMOrderCostDtl.setMoney(bN);//金额
					pMOrderCostDtl.setCurrencyID(routing.getNetPriceCurrencyID());//货币
					pMOrderCostDtl.setQuantity(opQuantity);//工序作业数量
					pMOrderCostDtl.setUnitID(routing.getOperationBaseUnitID());//工序作业单位
					// External processing rows are booked under the KPPP transaction, unlike the
					// KPPS used for internal activities.
					pMOrderCostDtl.setBusinessTransactionID(businessTransaction_KPPP.getOID());//业务交易
					pMOrderCostDtl.setPlantID(routing.getPlantID());//工厂
					
				}else if(booleans&&isService == 1){/*服务成本*/
					// Service details are selected by POID equal to the operation's OID, which
					// links them to this operation only.
					List<EMM_PM_ServicesDtl> list_PM_ServicesDtl=pMOrder.emm_pM_ServicesDtls("POID",routing.getOID());//当前工序的服务明细  
					if(ObjectUtils.isEmpty(list_PM_ServicesDtl)){
						continue;
					}else{
						// Message CO_CALCULATEPMORDERPLANNEDPOSTS000 is reported only when an
						// operation has more than one service line and the order carries a WBS
						// element.
						if(list_PM_ServicesDtl.size()>1){
							if(pMOrder.getOrgWBSElementID()>0L){
								MessageFacade.throwException("CO_CALCULATEPMORDERPLANNEDPOSTS000");
							}
						}
						// Each service line becomes its own row, with the line's total as the
						// money and the line's cost element, value type, currency, quantity and
						// unit. No zero check is made here, so zero-value service lines still add
						// rows.
						for(EMM_PM_ServicesDtl servicesDtl:list_PM_ServicesDtl){
							BigDecimal amount = servicesDtl.getServiceSumMoney();
							ECO_PMOrderCostDtl pMOrderCostDtl=corpmo.newECO_PMOrderCostDtl();
							pMOrderCostDtl.setCostType("P"); //成本类别
							pMOrderCostDtl.setSrcFormKey("EMM_PM_ServicesDtl"); //来源表单键
							pMOrderCostDtl.setSrcDtlOID(servicesDtl.getOID());//来源表单OID
							pMOrderCostDtl.setRecordType(1);//记录类型
							pMOrderCostDtl.setVersionID(versionID);//版本
							pMOrderCostDtl.setCostElementID(servicesDtl.getCostElementID());//成本要素
							pMOrderCostDtl.setValueTypeID(servicesDtl.getValueTypeID());//价值类型
							pMOrderCostDtl.setFiscalYear(fipr/100);//年度
							pMOrderCostDtl.setFiscalPeriod(fipr%100);//期间
							pMOrderCostDtl.setFiscalYearPeriod(pMOrderCostDtl.getFiscalYear()*1000+pMOrderCostDtl.getFiscalPeriod());//年期
							pMOrderCostDtl.setDirection(1);//金额方向
							pMOrderCostDtl.setMoney(amount);//金额
							pMOrderCostDtl.setCurrencyID(servicesDtl.getCurrencyID());//货币
							pMOrderCostDtl.setQuantity(servicesDtl.getQuantity());//数量
							pMOrderCostDtl.setUnitID(servicesDtl.getUnitID());//单位 
							pMOrderCostDtl.setBusinessTransactionID(businessTransaction_KPPP.getOID());//业务交易
							// The service line's plant is not used; the plant comes from the
							// parent operation.
							pMOrderCostDtl.setPlantID(routing.getPlantID());//工厂
						
						 }
					 }
				}
				// Stores the computed cost on the operation. For service operations and unmatched
				// branches this is zero.
				routing.setMoney(bN);// 维护订单工序表体 
			}
		}
	
		// The BOM items of the order become planned material rows, each dated by its parent
		// operation.
		List<EPM_MaintenanceOrder_BOM> list_bom= pMOrder.epm_maintenanceOrder_BOMs();
		if(ObjectUtils.isNotEmpty(list_bom)){
			// Item categories coded "L" and "N" are labelled material and non-stock in this file's
			// comments. Only items with one of these two categories can get a cost element; all
			// others are skipped.
			EPP_ItemCategory obj_EPP_ItemCategory02=EPP_ItemCategory.loader(_context).Code("L").load();//物料
			EPP_ItemCategory obj_EPP_ItemCategory03=EPP_ItemCategory.loader(_context).Code("N").load();//非库存
			Long category02=obj_EPP_ItemCategory02.getOID();
			Long category03=obj_EPP_ItemCategory03.getOID();
			// Provides the material price lookup for stock materials.
			COPSCommonUtil coPsCommonUtil = new COPSCommonUtil(this._context);
			for(EPM_MaintenanceOrder_BOM itemBom:list_bom){
				BigDecimal bN2=BigDecimal.ZERO;
				BigDecimal itemPrice=BigDecimal.ZERO;//单价
				Long itemCostElementID=0L;//成本要素
				// The parent operation gives the period: its earliest start date is cut to yyyyMM
				// just as for the operation rows.
				EPM_MaintOrder_Routing obj_MaintOrder_Routing =pMOrder.epm_maintOrder_Routing(itemBom.getParentMaintOrderRoutingOID());//维护订单工序表体
				Long date = obj_MaintOrder_Routing.getEarliestStartDate();
				int fipr2 = Integer.valueOf(date.toString().substring(0, 6));
				// Material items are priced with the valuation variant of the order's planned
				// costing variant, at the operation's start date.
				if(itemBom.getItemCategoryID().equals(category02)){//行项目物料的物料类型 = 物料
					//物料价格
					itemPrice=coPsCommonUtil.getMaterialPrice(planCostingVariantID, itemBom.getPlantID(), itemBom.getMaterialID(), date);  
					// 返回成本要素ID
					if(obj_MaintOrder_Routing.getIsSubcontract()==1){
						// When the parent operation is subcontracted, special identity "O" is
						// passed instead of the item's own special identity, which can change the
						// cost element the formula returns.
						itemCostElementID=obj_PMOrderCostFormula.getCostElementIDByMaterial(itemBom.getMoveTypeID(), "O",controllingAreaID, itemBom.getPlantID(), itemBom.getMaterialID(), itemBom.getRequirementQuantity());
					}else{
						itemCostElementID=obj_PMOrderCostFormula.getCostElementIDByMaterial(itemBom.getMoveTypeID(), itemBom.getSpecialIdentity(),controllingAreaID, itemBom.getPlantID(), itemBom.getMaterialID(), itemBom.getRequirementQuantity());
					}
				}else if(itemBom.getItemCategoryID().equals(category03)){//行项目物料的物料类型 = 非库存
					// Non-stock items bring their own net price and cost element, so no lookup is
					// done for them.
					itemPrice=itemBom.getNetPrice();//非库存，维护价格：PM订单BOM表体自带净价，直接取自净价   
					itemCostElementID=itemBom.getCostElementID();//成本要素：PM订单BOM表体自带成本要素，直接取自成本要素   
				}
				// Items in other categories, or items whose lookup returned no cost element, keep
				// ID 0 and add no row.
				if(itemCostElementID<=0L){
					continue;
				}
				//成本：  
				BigDecimal requirementQuantity=itemBom.getRequirementQuantity();//需求数量（RequirementQuantity）  
				// A zero price unit is treated as one, so the division below never divides by
				// zero.
				BigDecimal priceQuantity=itemBom.getNetPriceQuantity();//价格单位
				if(priceQuantity.compareTo(BigDecimal.ZERO)==0){
					priceQuantity=BigDecimal.ONE;
				}
				// Scale 2, half-up. Example: unit price 12.50, required quantity 3 and price unit
				// 10 give 3.75.
				bN2=itemPrice.multiply(requirementQuantity).divide(priceQuantity,2,4);//成本 = 单价*需求数量/价格单位（维护价格）
				// A zero material cost adds no row, which also skips the value-type lookup that
				// follows.
				if(bN2.compareTo(BigDecimal.ZERO)==0){
					continue;
				}
				//值类型：根据 PM 成本要素取得
				Long valueType=obj_PMOrderCostFormula.getValueTypeByCostElement("PM",controllingAreaID, itemCostElementID);
				
				
				// Material row: cost type P under KPPP, with the required quantity as quantity and
				// the unit price kept in MaterialPrice.
				ECO_PMOrderCostDtl pMOrderCostDtl=corpmo.newECO_PMOrderCostDtl();
				pMOrderCostDtl.setCostType("P"); //成本类别
				pMOrderCostDtl.setSrcFormKey("EPM_MaintenanceOrder_BOM"); //来源表单键
				pMOrderCostDtl.setSrcDtlOID(itemBom.getOID());//来源表单OID
				pMOrderCostDtl.setRecordType(1);//记录类型
				pMOrderCostDtl.setVersionID(versionID);//版本
				pMOrderCostDtl.setCostElementID(itemCostElementID);//成本要素
				pMOrderCostDtl.setValueTypeID(valueType);//价值类型
				pMOrderCostDtl.setFiscalYear(fipr2/100);//年度
				pMOrderCostDtl.setFiscalPeriod(fipr2%100);//期间
				pMOrderCostDtl.setFiscalYearPeriod(pMOrderCostDtl.getFiscalYear()*1000+pMOrderCostDtl.getFiscalPeriod());//年期
				pMOrderCostDtl.setDirection(1);//金额方向
				pMOrderCostDtl.setMoney(bN2);//金额
				pMOrderCostDtl.setCurrencyID(itemBom.getNetPriceCurrencyID());//货币
				pMOrderCostDtl.setQuantity(itemBom.getRequirementQuantity());//处理数量 = 需求数量
				pMOrderCostDtl.setUnitID(itemBom.getUnitID());//单位
				pMOrderCostDtl.setMaterialID(itemBom.getMaterialID());// 维护订单BOM表体:物料
				
				// For non-stock items this holds the net price; for material items it holds the
				// looked-up price.
				pMOrderCostDtl.setMaterialPrice(itemPrice);//物料单价：单价
				
				pMOrderCostDtl.setBusinessTransactionID(businessTransaction_KPPP.getOID());//业务交易
				pMOrderCostDtl.setPlantID(itemBom.getPlantID());//工厂
				
			}
		}
		
	
		// 实际凭证数据
		SqlString sqlString = new SqlString();
		// Actual costs are voucher details of this order with record type 4, whose head is in the
		// order's controlling area and whose DCIndicator is one of S, H or L. Year, version,
		// period, money and currency are read from the item-level columns and renamed to match the
		// row fields.
		sqlString.append("select ")
		.append("dtl.","OID",", ")
		.append("dtl.","SOID",", ")
		.append("head.","BusinessTransactionID",", ")
		.append("dtl.","ItemFiscalYear"," as ","FiscalYear",", ")
		.append("dtl.","ItemVersionID"," as ","VersionID",", ")
		.append("dtl.","ItemFiscalPeriod"," as ","FiscalPeriod",", ")
		.append("dtl.","CostElementID",", ")
		.append("dtl.","ValueTypeID",", ")
		.append("dtl.","Direction",", ")
		.append("dtl.","ItemMoney"," as ","Money",", ")
		.append("dtl.","ItemCurrencyID"," as ","CurrencyID",", ")
		.append("dtl.","PlantID",", ")
		.append("dtl.","ActivityTypeID",", ")
		.append("dtl.","ActivityTypeQuantity",", ")
		.append("dtl.","MaterialID",", ")
		.append("dtl.","Quantity",", ")
		.append("dtl.","UnitID"," ")
		.append(" from ","ECO_VoucherDtl"," dtl left join ","ECO_VoucherHead"," head on dtl.","SOID"," = head.","OID").append(" where ")
		.append("dtl.","OrderID"," = ").appendPara(pMOrderOid)
		.append(" and head.","HeadControllingAreaID"," = ").appendPara(controllingAreaID)
		.append(" and dtl.","RecordType"," = ").appendPara(4)
		.append(" and dtl.","DCIndicator"," in(")
		.append(SqlStringUtil.genMultiParameters("S,H,L")).append(") ");
		
		// One actual row is added for each voucher detail returned. If there are none, the
		// document keeps only planned and estimate rows.
		DataTable dt = this.getResultSet(sqlString);
		for (int index = 0; index < dt.size(); index++) {
			// Actual rows use cost type A and record type 4. Unlike planned rows, they copy the
			// version, direction, business transaction and activity type from the voucher instead
			// of setting them here.
			ECO_PMOrderCostDtl pMOrderCostDtl=corpmo.newECO_PMOrderCostDtl();
			pMOrderCostDtl.setCostType("A"); //成本类别
			pMOrderCostDtl.setSrcFormKey("ECO_VoucherDtl"); //来源表单键
			pMOrderCostDtl.setSrcDtlOID(dt.getLong(index, "OID"));//来源表单OID
			pMOrderCostDtl.setRecordType(4);//记录类型
			pMOrderCostDtl.setVersionID(dt.getLong(index, "VersionID"));//版本
			pMOrderCostDtl.setCostElementID(dt.getLong(index, "CostElementID"));//成本要素
			pMOrderCostDtl.setValueTypeID(dt.getLong(index, "ValueTypeID"));//价值类型
			pMOrderCostDtl.setFiscalYear(dt.getInt(index, "FiscalYear"));//年度
			pMOrderCostDtl.setFiscalPeriod(dt.getInt(index, "FiscalPeriod"));//期间
			// Built from the voucher's item year and period with the same year*1000+period
			// encoding as the planned rows.
			pMOrderCostDtl.setFiscalYearPeriod(pMOrderCostDtl.getFiscalYear()*1000+pMOrderCostDtl.getFiscalPeriod());//年期
			pMOrderCostDtl.setDirection(dt.getInt(index, "Direction"));//金额方向
			pMOrderCostDtl.setMoney(dt.getNumeric(index, "Money"));//金额
			pMOrderCostDtl.setCurrencyID(dt.getLong(index, "CurrencyID"));//货币
			pMOrderCostDtl.setQuantity(dt.getNumeric(index, "Quantity"));//数量
			pMOrderCostDtl.setUnitID(dt.getLong(index, "UnitID"));//单位
			pMOrderCostDtl.setActivityTypeID(dt.getLong(index, "ActivityTypeID"));//作业类型
			pMOrderCostDtl.setMaterialID(dt.getLong(index, "MaterialID"));//物料
			pMOrderCostDtl.setBusinessTransactionID(dt.getLong(index, "BusinessTransactionID"));//业务交易
			pMOrderCostDtl.setPlantID(dt.getLong(index, "PlantID"));//工厂
		}
		
				 // 计划数据 //表头:基础开始日期
			String basicStartDate = pMOrder.getBasicStartDate().toString();
			// The header's basic start date, cut to yyyyMM, dates every estimate row.
			int basicStartDateCost = Integer.valueOf(basicStartDate.substring(0, 6));
			// Compared case-insensitively. "Dtl" copies the per-value-type estimates, "Total"
			// writes one total row, and any other value writes no estimate row.
			String estimInputControl = pMOrder.getEstimInputControl();//估算输入
			//估算输入：明细金额（Dtl）取订单成本明细，总金额（Total）取总估算成本（TotalEstimatedCost）
			if(estimInputControl.equalsIgnoreCase("Dtl")){
				// 明细金额（Dtl）将PM订单成本明细载入PM订单成本单据明细 
				List<EPM_Cost> epmCost_List=pMOrder.epm_costs();
				// These are the EPM_Cost rows from before this run. They must be read here,
				// because they are deleted and rebuilt after the save.
				if(ObjectUtils.isNotEmpty(epmCost_List)){
					for(EPM_Cost epmCost:epmCost_List){
						BigDecimal estimatedCost = epmCost.getEstimatedCost();
						// Zero estimates are skipped, so only value types with an estimate get an
						// E row.
						if (estimatedCost.compareTo(BigDecimal.ZERO) == 0) {
							continue;
						}
						ECO_PMOrderCostDtl pMOrderCostDtl=corpmo.newECO_PMOrderCostDtl();
						// Estimate rows use cost type E. They store version 0 rather than the
						// versionID of version code "0", and the summary SQL below selects
						// estimates by VersionID = 0.
						pMOrderCostDtl.setCostType("E"); //成本类别
						pMOrderCostDtl.setRecordType(1);//记录类型
						pMOrderCostDtl.setVersionID(0L);//版本
						pMOrderCostDtl.setValueTypeID(epmCost.getValueTypeID());//价值类型
						//年度、期间、年期：表头基础开始日期
						pMOrderCostDtl.setFiscalYear(basicStartDateCost/100);//年度
						pMOrderCostDtl.setFiscalPeriod(basicStartDateCost%100);//期间
						pMOrderCostDtl.setFiscalYearPeriod(pMOrderCostDtl.getFiscalYear()*1000+pMOrderCostDtl.getFiscalPeriod());//年期
						pMOrderCostDtl.setDirection(1);//金额方向
						pMOrderCostDtl.setMoney(estimatedCost);//金额
						// Estimate rows have no currency, business transaction or source
						// reference.
						pMOrderCostDtl.setCurrencyID(0L);//货币
						pMOrderCostDtl.setBusinessTransactionID(0L);//业务交易
					}
				}
			}
			// The total estimate is written only in "Total" mode and only when it is above zero,
			// as a single row with value type 0.
			BigDecimal totalEstimatedCost = pMOrder.getTotalEstimatedCost();
			if(estimInputControl.equalsIgnoreCase("Total") && totalEstimatedCost.compareTo(BigDecimal.ZERO)>0){
				ECO_PMOrderCostDtl pMOrderCostDtl=corpmo.newECO_PMOrderCostDtl();
				pMOrderCostDtl.setCostType("E"); //成本类别
				pMOrderCostDtl.setRecordType(1);//记录类型
				pMOrderCostDtl.setVersionID(0L);//版本
				pMOrderCostDtl.setValueTypeID(0L);//价值类型
				//年度、期间、年期：表头基础开始日期
				pMOrderCostDtl.setFiscalYear(basicStartDateCost/100);//年度
				pMOrderCostDtl.setFiscalPeriod(basicStartDateCost%100);//期间
				pMOrderCostDtl.setFiscalYearPeriod(pMOrderCostDtl.getFiscalYear()*1000+pMOrderCostDtl.getFiscalPeriod());//年期
				pMOrderCostDtl.setDirection(1);//金额方向
				pMOrderCostDtl.setMoney(totalEstimatedCost);//金额
				pMOrderCostDtl.setCurrencyID(0L);//货币
				pMOrderCostDtl.setBusinessTransactionID(0L);//业务交易
			}
			
		// 保存单据 
		this.save(corpmo);
		// 删除维护订单成本明细
			List<EPM_Cost> epm_cost_List = pMOrder.epm_costs();
			// All cost rows of the order are removed after the document is saved, and then
			// refilled from the summary query below.
			if(ObjectUtils.isNotEmpty(epm_cost_List)){
				for(EPM_Cost epm_Cost:epm_cost_List){
					pMOrder.deleteEPM_Cost(epm_Cost);
				}
			}
			
			
		// 按价值类型汇总估算成本、计划成本、实际成本
			SqlString sqlString02 = new SqlString();
			// In "Total" mode the first part reads only ECO_PMCO rows with the planned version.
			// Its EstimatedCost is fixed at 0 and its ActualCost comes from record type 4 rows of
			// that version. The union then adds a zero row for each value type that has no
			// ECO_PMCO row for this order, so EPM_Cost gets one row per value type. Each amount is
			// Direction times the sum of Money01 to Money16. versionID is written into the CASE
			// text directly, not as a parameter.
			if(estimInputControl.equalsIgnoreCase("Total")){
				sqlString02.append("select ")
				.append("Code"," as ","ValueTypeCode",", ")
				.append("ValueTypeID",", ")
				.append("sum(","ActualCost",") as ","ActualCost",", ")
				.append("sum(","PlannedCost",") as ","PlannedCost",", ")
				.append("sum(","EstimatedCost",") as ","EstimatedCost"," ")
				.append(" from (")
				.append(" select ")
				.append("val.","Code",", ")
				.append("ValueTypeID",", ")
				.append("(case when ","RecordType"," = 4 then (","Direction","*(")
				.append("Money01","+")
				.append("Money02","+")
				.append("Money03","+")
				.append("Money04","+")
				.append("Money05","+")
				.append("Money06","+")
				.append("Money07","+")
				.append("Money08","+")
				.append("Money09","+")
				.append("Money10","+")
				.append("Money11","+")
				.append("Money12","+")
				.append("Money13","+")
				.append("Money14","+")
				.append("Money15","+")
				.append("Money16",")) end) as ActualCost, ")
				.append("(case when (","RecordType"," = 1 and ","VersionID"," = ",versionID,") then (","Direction","*(")
				.append("Money01","+")
				.append("Money02","+")
				.append("Money03","+")
				.append("Money04","+")
				.append("Money05","+")
				.append("Money06","+")
				.append("Money07","+")
				.append("Money08","+")
				.append("Money09","+")
				.append("Money10","+")
				.append("Money11","+")
				.append("Money12","+")
				.append("Money13","+")
				.append("Money14","+")
				.append("Money15","+")
				.append("Money16",")) end) as PlannedCost, ")
				.append("0 as EstimatedCost ")
				.append(" from ","ECO_PMCO"," pmco left join ","ECO_ValueType"," val on pmco.","ValueTypeID"," = val.","OID")
				.append(" where ")
				.append("OrderID"," = ").appendPara(pMOrderOid)
				.append(" and ","VersionID"," = ").appendPara(versionID)
				.append(" union ")
				.append(" select ")
				.append("Code",", ")
				.append("OID"," as ValueTypeID, ")
				.append("0 as ActualCost, ")
				.append("0 as PlannedCost, ")
				.append("0 as EstimatedCost ")
				.append(" from ").append("ECO_ValueType").append(" where ")
				.append("OID"," not in(select ","ValueTypeID"," from ","ECO_PMCO"," where ","OrderID"," = ").appendPara(pMOrderOid).append(" )")
				.append(") t group by ").append("ValueTypeID",",","Code"," order by ").append("ValueTypeCode");	
			}else{
				// In the other modes the first part reads all versions of the order's ECO_PMCO
				// rows. Record type 4 gives actual cost, record type 1 with the planned version
				// gives planned cost, and record type 1 with version 0 gives estimated cost,
				// matching the E rows written above. The union again adds a zero row for each
				// unused value type.
				sqlString02.append("select ")
				.append("Code"," as ","ValueTypeCode",", ")
				.append("ValueTypeID",", ")
				.append("sum(","ActualCost",") as ","ActualCost",", ")
				.append("sum(","PlannedCost",") as ","PlannedCost",", ")
				.append("sum(","EstimatedCost",") as ","EstimatedCost"," ")
				.append(" from (")
				.append(" select ")
				.append("val.","Code",", ")
				.append("ValueTypeID",", ")
				.append("(case when ","RecordType"," = 4 then (","Direction","*(")
				.append("Money01","+")
				.append("Money02","+")
				.append("Money03","+")
				.append("Money04","+")
				.append("Money05","+")
				.append("Money06","+")
				.append("Money07","+")
				.append("Money08","+")
				.append("Money09","+")
				.append("Money10","+")
				.append("Money11","+")
				.append("Money12","+")
				.append("Money13","+")
				.append("Money14","+")
				.append("Money15","+")
				.append("Money16",")) end) as ActualCost, ")
				.append("(case when (","RecordType"," = 1 and ","VersionID"," = ",versionID,") then (","Direction","*(")
				.append("Money01","+")
				.append("Money02","+")
				.append("Money03","+")
				.append("Money04","+")
				.append("Money05","+")
				.append("Money06","+")
				.append("Money07","+")
				.append("Money08","+")
				.append("Money09","+")
				.append("Money10","+")
				.append("Money11","+")
				.append("Money12","+")
				.append("Money13","+")
				.append("Money14","+")
				.append("Money15","+")
				.append("Money16",")) end) as PlannedCost, ")
				.append("(case when (","RecordType"," = 1 and ","VersionID"," = 0) then (","Direction","*(")
				.append("Money01","+")
				.append("Money02","+")
				.append("Money03","+")
				.append("Money04","+")
				.append("Money05","+")
				.append("Money06","+")
				.append("Money07","+")
				.append("Money08","+")
				.append("Money09","+")
				.append("Money10","+")
				.append("Money11","+")
				.append("Money12","+")
				.append("Money13","+")
				.append("Money14","+")
				.append("Money15","+")
				.append("Money16",")) end) as EstimatedCost ")
				.append(" from ","ECO_PMCO"," pmco left join ","ECO_ValueType"," val on pmco.","ValueTypeID"," = val.","OID")
				.append(" where ")
				.append("OrderID"," = ").appendPara(pMOrderOid)
				.append(" union ")
				.append(" select ")
				.append("Code",", ")
				.append("OID"," as ValueTypeID, ")
				.append("0 as ActualCost, ")
				.append("0 as PlannedCost, ")
				.append("0 as EstimatedCost ")
				.append(" from ").append("ECO_ValueType").append(" where ")
				.append("OID"," not in(select ","ValueTypeID"," from ","ECO_PMCO"," where ","OrderID"," = ").appendPara(pMOrderOid).append(" )")
				.append(") t group by ").append("ValueTypeID",",","Code"," order by ").append("ValueTypeCode");
			}
			
			
			// Each value-type row of the result becomes one new EPM_Cost row holding its
			// estimated, planned and actual sums.
			DataTable dt02 = this.getResultSet(sqlString02);
			for (int index = 0; index < dt02.size(); index++) {
				EPM_Cost epmCost=pMOrder.newEPM_Cost();
				epmCost.setValueTypeID(dt02.getLong(index, "ValueTypeID"));
				epmCost.setEstimatedCost(dt02.getNumeric(index, "EstimatedCost"));
				epmCost.setPlannedCost(dt02.getNumeric(index, "PlannedCost"));
				epmCost.setActualCost(dt02.getNumeric(index, "ActualCost"));
			}
			
		// 删除成本概览后重新汇总
			List<EPM_CostOverview> costOverview_List = pMOrder.epm_costOverviews();
			// The cost overview is rebuilt in the same way: all existing rows are deleted first,
			// so repeated runs do not pile up rows.
			if(ObjectUtils.isNotEmpty(costOverview_List)){
				for(EPM_CostOverview costOverview:costOverview_List){
					pMOrder.deleteEPM_CostOverview(costOverview);
				}
			}
			
			// Unlike the EPM_Cost query, the overview query has no union of unused value types.
			// Its outer WHERE drops each inner row whose amounts are all zero before grouping, so
			// only value types with some cost appear.
			SqlString sql03 = new SqlString();
			// "Total" mode again limits rows to the planned version and fixes the estimate at 0,
			// so only actual and planned amounts decide which rows are kept.
			if (estimInputControl.equalsIgnoreCase("Total")) {
				sql03.append("select ")
				.append("Code"," as ","ValueTypeCode",", ")
				.append("ValueTypeID"," as ","ValueTypeID",", ")
				.append("sum(","ActualCost",") as ","ActualCost",", ")
				.append("sum(","PlannedCost",") as ","PlannedCost",", ")
				.append("sum(","EstimatedCost",") as ","EstimatedCost"," ")
				.append(" from (")
				.append(" select ")
				.append("val.","Code",", ")
				.append("ValueTypeID",", ")
				.append("(case when ","RecordType"," = 4 then (","Direction","*(")
				.append("Money01","+")
				.append("Money02","+")
				.append("Money03","+")
				.append("Money04","+")
				.append("Money05","+")
				.append("Money06","+")
				.append("Money07","+")
				.append("Money08","+")
				.append("Money09","+")
				.append("Money10","+")
				.append("Money11","+")
				.append("Money12","+")
				.append("Money13","+")
				.append("Money14","+")
				.append("Money15","+")
				.append("Money16",")) end) as ActualCost, ")
				.append("(case when (","RecordType"," = 1 and ","VersionID"," = ",versionID,") then (","Direction","*(")
				.append("Money01","+")
				.append("Money02","+")
				.append("Money03","+")
				.append("Money04","+")
				.append("Money05","+")
				.append("Money06","+")
				.append("Money07","+")
				.append("Money08","+")
				.append("Money09","+")
				.append("Money10","+")
				.append("Money11","+")
				.append("Money12","+")
				.append("Money13","+")
				.append("Money14","+")
				.append("Money15","+")
				.append("Money16",")) end) as PlannedCost, ")
				.append("0 as EstimatedCost ")
				.append(" from ","ECO_PMCO"," pmco left join ","ECO_ValueType"," val on pmco.","ValueTypeID"," = val.","OID")
				.append(" where ")
				.append("OrderID"," = ").appendPara(pMOrderOid)
				.append(" and ","VersionID"," = ").appendPara(versionID).append(") t ")
				.append(" where ","ActualCost"," <> ").appendPara(0)
				.append(" or ","PlannedCost"," <> ").appendPara(0)
				.append(" group by ").append("ValueTypeID",",","Code"," order by ").append("ValueTypeCode");	
			} else {
				// The other modes read every version and also keep rows whose only non-zero amount
				// is the version-0 estimate.
				sql03.append("select ")
				.append("Code"," as ","ValueTypeCode",", ")
				.append("ValueTypeID"," as ","ValueTypeID",", ")
				.append("sum(","ActualCost",") as ","ActualCost",", ")
				.append("sum(","PlannedCost",") as ","PlannedCost",", ")
				.append("sum(","EstimatedCost",") as ","EstimatedCost"," ")
				.append(" from (")
				.append(" select ")
				.append("val.","Code",", ")
				.append("ValueTypeID",", ")
				.append("(case when ","RecordType"," = 4 then (","Direction","*(")
				.append("Money01","+")
				.append("Money02","+")
				.append("Money03","+")
				.append("Money04","+")
				.append("Money05","+")
				.append("Money06","+")
				.append("Money07","+")
				.append("Money08","+")
				.append("Money09","+")
				.append("Money10","+")
				.append("Money11","+")
				.append("Money12","+")
				.append("Money13","+")
				.append("Money14","+")
				.append("Money15","+")
				.append("Money16",")) end) as ActualCost, ")
				.append("(case when (","RecordType"," = 1 and ","VersionID"," = ",versionID,") then (","Direction","*(")
				.append("Money01","+")
				.append("Money02","+")
				.append("Money03","+")
				.append("Money04","+")
				.append("Money05","+")
				.append("Money06","+")
				.append("Money07","+")
				.append("Money08","+")
				.append("Money09","+")
				.append("Money10","+")
				.append("Money11","+")
				.append("Money12","+")
				.append("Money13","+")
				.append("Money14","+")
				.append("Money15","+")
				.append("Money16",")) end) as PlannedCost, ")
				.append("(case when (","RecordType"," = 1 and ","VersionID"," = 0) then (","Direction","*(")
				.append("Money01","+")
				.append("Money02","+")
				.append("Money03","+")
				.append("Money04","+")
				.append("Money05","+")
				.append("Money06","+")
				.append("Money07","+")
				.append("Money08","+")
				.append("Money09","+")
				.append("Money10","+")
				.append("Money11","+")
				.append("Money12","+")
				.append("Money13","+")
				.append("Money14","+")
				.append("Money15","+")
				.append("Money16",")) end) as EstimatedCost ")
				.append(" from ","ECO_PMCO"," pmco left join ","ECO_ValueType"," val on pmco.ValueTypeID = val.OID ")
				.append(" where ")
				.append("OrderID"," = ").appendPara(pMOrderOid).append(") t ")
				.append(" where ","ActualCost"," <> ").appendPara(0)
				.append(" or ","PlannedCost"," <> ").appendPara(0)
				.append(" or ","EstimatedCost"," <> ").appendPara(0)
				.append(" group by ").append("ValueTypeID",",","Code"," order by ").append("ValueTypeCode");
			}
			
			
			
			// One overview row is added per remaining value type, ordered by value-type code.
			DataTable dt03 = this.getResultSet(sql03);
			for (int index = 0; index < dt03.size(); index++) {
				// Each overview row copies the three sums for its value type from the grouped
				// result.
				EPM_CostOverview costOverview=pMOrder.newEPM_CostOverview();
				costOverview.setValueTypeID(dt03.getLong(index, "ValueTypeID"));
				costOverview.setEstimatedCost(dt03.getNumeric(index, "EstimatedCost"));
				costOverview.setPlannedCost(dt03.getNumeric(index, "PlannedCost"));
				costOverview.setActualCost(dt03.getNumeric(index, "ActualCost"));
			}
	}

}
