/*
 * Saves and cancels a production order confirmation. On save, it walks the order's standard
 * routing operations. For non-phase routings of a category "40" order, it only marks the last
 * operation with I0009. For other routings, it creates and saves a child operation confirmation of
 * confirm type 6 with a CO voucher. It then updates order and upstream operation statuses, writes
 * back the wrong goods movement and posts the goods receipt. On cancel, it posts a reversal
 * receipt and recomputes the order status, then reverses each child confirmation's posting and CO
 * voucher. The business lock is released at the end of cancel.
 */
package com.vellelia.erp.pp.confirm;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_ProcessConfirm;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Sequence;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.co.voucher.PP_ProcessConfirm2COVoucher;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.pp.function.PPStatusFormulaUtils;
import com.vellelia.erp.pp.function.ProductionOrderFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

/**
 * Methods called on this that are not defined here, such as calcConfirmStatus,
 * createReversalConfirm, initRoutingConfirm, directSave, save and newBillEntity, come from the
 * ProcessConfirmBaseFormula class chain.
 */
public class ProductionOrderConfirm extends ProcessConfirmBaseFormula {

	public ProductionOrderConfirm(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 保存生产订单确认时调用
	 * 
	 * @throws Throwable
	 */
	public void saveProductionOrderConfirm() throws Throwable {
		PP_ProcessConfirm poConfirmDoc = PP_ProcessConfirm.parseEntity(this._context); // 生产订单确认
		// Only an original confirmation is processed; a reversed document, or one created by a
		// reversal, skips every step below.
		if (poConfirmDoc.getIsReversed() == 0 && poConfirmDoc.getIsFromReverse() == 0) {

			Long productionOrderSOID = poConfirmDoc.getProductionOrderSOID();// 表头生产订单
			PP_ProductionOrder productionOrder = PP_ProductionOrder.load(_context, productionOrderSOID);// 加载生产订单

			StatusFormula statusFormula = new StatusFormula(productionOrder.document.getContext());// 状态处理

			// Computed once before the loop, because fillRoutingConfirm compares each routing's
			// process index with this value to decide which child confirmation receives the header
			// quantities.
			String maxProcessNo = queryMaxProcessNo(productionOrderSOID); // 从生产订单工艺路线中获取“最大工序号”，获取依据：（控制码的确认类型<>1且<>3）

			List<EPP_ProductionOrder_Routing> standardRoutings = ProductionOrderFormula.getStandardRoutings(productionOrder); // 获取生产订单标准工艺路线

			for (int i = 0; i < standardRoutings.size(); i++) {
				EPP_ProductionOrder_Routing routing = standardRoutings.get(i);
				// 若工艺路线的“仅阶段成本”为“否”且类型为“40”，进入下一步：
				if (productionOrder.getCategory().equalsIgnoreCase("40") && routing.getIsPhaseIndicator() == 0) {
					if (i == standardRoutings.size() - 1) {
						PPStatusFormulaUtils.addSystemStatusIfNotExsit(statusFormula, "OVG", routing.getOID(), "I0009");// “确认完成”置为活动
						directSave(productionOrder);
					}
					// 否则，若工序所在序列的类型为0，进入下一步
				} else if (productionOrder.epp_productionOrder_Sequence(routing.getPOID()).getSequenceType() == 0) {
					// 工序已有 I0076 系统状态时进入下一个routing循环
					if (statusFormula.hasSystemStatus("OVG", "I0076", routing.getOID()))
						continue;
					// 从控制码获取“确认类型”，若“确认类型”<>3，插入工序确认凭证
					Long controlCodeID = routing.getControlCodeID();
					EPP_ControlCode controlCode = EPP_ControlCode.load(_context, controlCodeID);
					// Confirm type 3 is skipped here, just as it is excluded from the maximum
					// process number query.
					if (controlCode.getConfirmType() == 3)
						continue;
					PP_ProcessConfirm processConfirm = (PP_ProcessConfirm) this.newBillEntity(PP_ProcessConfirm.class);
					fillRoutingConfirm(poConfirmDoc, routing, processConfirm, maxProcessNo);
					// Set after fillRoutingConfirm, so the head unit takes whatever unit the fill
					// step assigned.
					processConfirm.setHead_UnitID(processConfirm.getUnitID());
					// The child confirmation is saved before the CO voucher is generated from it.
					this.save(processConfirm, "Macro_MidSave()");// silence save
					PP_ProcessConfirm2COVoucher.genCOVoucher(this, processConfirm);
				}
			}
			// Runs after the loop, so the order status reflects the child confirmations created
			// above.
			dealOrderStatusByConfirm(productionOrder, poConfirmDoc);
			// 按生产工厂和订单类型获取错误货物移动，回写到确认单
			ProcessConfirm processConfirm = new ProcessConfirm(_context);
			// The result is written onto the confirmation being saved, not onto the child
			// confirmations.
			poConfirmDoc.setWrongCargoMovement(processConfirm.getWrongCargoMovement(productionOrder.getProductPlantID(), productionOrder.getProductOrderTypeID()));
			// 入库过账处理 silence save
			ProcessconfirmGoodsMovement goodsMovement = new ProcessconfirmGoodsMovement(_context);
			goodsMovement.postGoodsMovement();
		}
	}

	/**
	 * 查询最大工序号，获取依据：（控制码的确认类型<>1且<>3）
	 * 
	 * @throws SQLException
	 * @throws Throwable
	 */
	private String queryMaxProcessNo(Long productionOrderSOID) throws Throwable, SQLException {
		SqlString sql = new SqlString();
		// Joins routings to control codes and takes the largest ItemNo of this order among codes
		// whose confirm type is neither 1 nor 3; the result is read back as a string.
		sql.append("select max(r.", "ItemNo", ") as maxProcessNo from EPP_ProductionOrder_Routing r,EPP_ControlCode c ")
				.append(" where r.ControlCodeID = C.SOID and C.ConfirmType <> ").appendPara(1).append(" and C.ConfirmType <> ").appendPara(3)//
				.append(" and r.SOID = ").appendPara(productionOrderSOID);
		DataTable table = this.getMidContext().getResultSet(sql);
		// Fallback used only when the result set has no rows.
		String result = "0010";
		if (table.size() > 0)
			result = table.getString("maxProcessNo");
		return result;
	}

	/**
	 * 取消生产订单确认：生成冲销的入库过账，并冲销所含工序确认的过账和CO凭证
	 * 
	 * @throws Throwable
	 */
	public void cancelProductionOrderConfirm() throws Throwable {
		Object meshandler = null;
		try {
			PP_ProcessConfirm poConfirm = PP_ProcessConfirm.parseEntity(this._context);
			Long poConfirmSOID = poConfirm.getOID();
			Long productionOrderSOID = poConfirm.getProductionOrderSOID();

			// 创建生产订单确认的入库过账
			PP_ProcessConfirm goodsMovementConfirm = createGoodsMovementConfirm(poConfirm);
			Long goodsMovementConfirmSOID = goodsMovementConfirm.getOID();
			PP_ProductionOrder pp_productionOrder = PP_ProductionOrder.load(_context, productionOrderSOID);// 加载生产订单
			// The order status is recomputed from the new reversal before the child confirmations
			// are touched.
			updateOrderStatus(pp_productionOrder, goodsMovementConfirm);

			/*------------------------------包含的工序确认生成的过账处理--------------------------------*/
			// 获取方法：所有“工序确认”的“源生产订单确认”=本单
			List<EPP_ProcessConfirm> list_routingConfirm = EPP_ProcessConfirm.loader(_context).SrcProcessConfirmSOID(poConfirmSOID).ConfirmType(6).loadList();
			// An early return here still runs the finally block, so the lock is released.
			if (list_routingConfirm == null)
				return;
			ProcessconfirmGoodsMovement goodsMovement = new ProcessconfirmGoodsMovement(_context);
			// 循环所有的工序确认|生成镜像消耗过账
			for (EPP_ProcessConfirm epp_ProcessConfirm : list_routingConfirm) {
				Long currentConfirmID = epp_ProcessConfirm.getOID();
				PP_ProcessConfirm cpr_pro_cf = PP_ProcessConfirm.load(_context, currentConfirmID);
				PP_ProcessConfirm details = createReversalConfirm(cpr_pro_cf, goodsMovementConfirmSOID);
				// 入库过账处理
				// 生成入库过账2MM单据
				goodsMovement.goodsMovementSave2MM_Docment(details);
				// 撤销CO凭证
				PP_ProcessConfirm2COVoucher.reverCOVoucher(this, currentConfirmID);
			}
		} catch (Exception e) {
			// Rethrown unchanged; the finally block unlocks on success, on early return and on
			// failure.
			throw e;
		} finally {
			BusinessLockFormula lock = new BusinessLockFormula(_context);
			lock.unLock();
		}
	}

	/**
	 * 创建生产订单确认的入库过账
	 * @throws Throwable 
	 */
	protected PP_ProcessConfirm createGoodsMovementConfirm(PP_ProcessConfirm _processconfirm) throws Throwable {
		// 0L is passed as the parent reversal OID because this reversal is itself the top-level
		// one.
		PP_ProcessConfirm details = createReversalConfirm(_processconfirm, 0L);
		// 入库过账处理
		// 生成入库过账2MM单据
		ProcessconfirmGoodsMovement goodsMovement = new ProcessconfirmGoodsMovement(_context);
		goodsMovement.goodsMovementSave2MM_Docment(details);
		return details;
	}

	/**
	 * 处理生产订单确认时，根据确认状态更新生产订单及上游工序的系统状态。
	 * @throws Throwable 
	 */
	private void dealOrderStatusByConfirm(PP_ProductionOrder pp_productionOrder, PP_ProcessConfirm poConfirmDoc) throws Throwable {
		Long confirmDate = poConfirmDoc.getConfirmDate();
		int status = calcConfirmStatus(poConfirmDoc, pp_productionOrder);
		// 处理生产订单的状态
		pp_productionOrder = (PP_ProductionOrder)PP_ProductionOrder.load(this._context, pp_productionOrder.getOID());
		// The confirm start date is set only once; a later confirmation keeps the earlier date.
		if (pp_productionOrder.getConfirmstartDate() <= 0) {
			pp_productionOrder.setConfirmstartDate(confirmDate);
		}
		StatusFormula statusFormula = new StatusFormula(pp_productionOrder.document.getContext());
		// orderConfirmDealProcessOrder maps I0010 on the order to status 1 and I0009 to status 2.
		// Status 0 removes both from the order header.
		if (status == 1) {
			statusFormula.execActivity("RMPH", "ORH");
		} else if (status == 2 ) {
			if(!statusFormula.hasSystemStatus("ORH", "I0009"))
				statusFormula.execActivity("RMRU", "ORH");
		} else if (status == 0){
			PPStatusFormulaUtils.deleteSystemStatusIfExist(statusFormula, "ORH", "I0010");
			PPStatusFormulaUtils.deleteSystemStatusIfExist(statusFormula, "ORH", "I0009");
		}
		// 处理上游工序状态
        dealSuperiorProcessNoState(pp_productionOrder, status, statusFormula);
		directSave(pp_productionOrder);
	}

	/**
	 * 处理上游工序状态
	 * @throws Throwable 
	 */
	public void dealSuperiorProcessNoState(PP_ProductionOrder pp_productionOrder, int status, StatusFormula statusFormula) throws Throwable {
		// Upstream operation states are kept only for category "40" orders.
		if (!"40".equals(pp_productionOrder.getCategory())) {
			return;
		}
		List<EPP_ProductionOrder_Sequence> productionOrder_Sequences = pp_productionOrder.epp_productionOrder_Sequences();
        for(EPP_ProductionOrder_Sequence epp_productionOrder_Sequence : productionOrder_Sequences){
        	List<EPP_ProductionOrder_Routing> productionOrder_Routings = pp_productionOrder.epp_productionOrder_Routings(epp_productionOrder_Sequence.getOID());
        	for(EPP_ProductionOrder_Routing routing : productionOrder_Routings){
        		if(routing.getIsPhaseIndicator() != 0){
        			continue;
        		}
        		// Children of a routing are the routings in the same sequence whose SuperiorItemNo
        		// equals its ItemNo; a routing with no children is left unchanged.
        		List<EPP_ProductionOrder_Routing> superiorItem = EntityUtil.filter(productionOrder_Routings, "SuperiorItemNo", routing.getItemNo());
        		if (superiorItem != null && superiorItem.size() != 0) {
        			Boolean hasI0010 = false;
        			Boolean hasI0009 = false;
        			Boolean hasI0002 = false;
        			// Children marked I0076 are ignored. Any I0010 stops the scan, and otherwise
        			// each child counts under its first matching status in the order I0010, I0009,
        			// I0002.
        			for (EPP_ProductionOrder_Routing superiorItemRouting : superiorItem) {
        				if(statusFormula.hasSystemStatus("OVG", "I0076", superiorItemRouting.getOID())){
        					continue;
        				}
        				if (statusFormula.hasSystemStatus("OVG", "I0010", superiorItemRouting.getOID())) {
        					hasI0010 = true;
        					break;
        				} else if (statusFormula.hasSystemStatus("OVG", "I0009", superiorItemRouting.getOID())) {
        					hasI0009 = true;
        				} else if (statusFormula.hasSystemStatus("OVG", "I0002", superiorItemRouting.getOID())) {
        					hasI0002 = true;
        				}
        			}
        			// 下级工序有 I0010，或同时有 I0009 和 I0002 时执行 RMPO
        			if (hasI0010 || (hasI0009 && hasI0002)) {
        				statusFormula.execActivity("RMPO", "OVG", routing.getOID());
        			} else if (hasI0009) {
        				// 下级工序有 I0009 时执行 RMRU
        				statusFormula.execActivity("RMRU", "OVG", routing.getOID());
        			} else {
        				if (statusFormula.hasSystemStatus("OVG", "I0010", routing.getOID())) {
        					statusFormula.deleteSystemStatus("OVG", "I0010", routing.getOID());
        				}
        				if (statusFormula.hasSystemStatus("OVG", "I0009", routing.getOID())) {
        					statusFormula.deleteSystemStatus("OVG", "I0009", routing.getOID());
        				}
        			}
        		}
        	}
        }
	}
	
	/**
	 * 处理工艺确认时，生产订单状态的变化
	 * @param pp_ProductionOrder
	 * @throws Throwable
	 */
	public void orderConfirmDealProcessOrder(PP_ProductionOrder pp_ProductionOrder) throws Throwable {
		if (!"40".equals(pp_ProductionOrder.getCategory())) {
			return;
		}
		StatusFormula statusFormula = new StatusFormula(pp_ProductionOrder.document.getContext());
		// Derives the same status codes as calcConfirmStatus but from the order header, so
		// upstream operations can be recalculated without a confirmation document.
		int status = 0;
		if (statusFormula.hasSystemStatus("ORH", "I0010")) {
			status = 1;
		} else if (statusFormula.hasSystemStatus("ORH", "I0009")) {
			status = 2;
		}
		dealSuperiorProcessNoState(pp_ProductionOrder, status, statusFormula);
	}

	// 更新生产订单状态
	protected void updateOrderStatus(PP_ProductionOrder pp_productionOrder, PP_ProcessConfirm poConfirm) throws Throwable {
		// 处理生产订单的状态
		StatusFormula statusFormula = new StatusFormula(pp_productionOrder.document.getContext());
		int status = calcConfirmStatus(poConfirm, pp_productionOrder);
		BigDecimal orderReceiptQuantity = pp_productionOrder.getTotalQuantity();
		BigDecimal livedReceiptQuantity = pp_productionOrder.getHasReceiptQuantity();
		// Example: total 100 and received 0 gives RMWH, received 40 gives RMWG, and received 100
		// or more gives RMWF.
		if (livedReceiptQuantity.compareTo(BigDecimal.ZERO) == 0) {
			statusFormula.execActivity("RMWH", "ORH");
		} else if (livedReceiptQuantity.compareTo(orderReceiptQuantity) < 0) {
			statusFormula.execActivity("RMWG", "ORH");
		} else {
			statusFormula.execActivity("RMWF", "ORH");
		}

		if (status == 0) {
			PPStatusFormulaUtils.deleteSystemStatusIfExist(statusFormula, "ORH", "I0010");
			PPStatusFormulaUtils.deleteSystemStatusIfExist(statusFormula, "ORH", "I0009");
			// 清空确认开始日期
			pp_productionOrder.setConfirmstartDate(0L);
		} else if (status == 1) {
			statusFormula.execActivity("RMPH", "ORH");
		} else if (status == 2 && !statusFormula.hasSystemStatus("ORH", "I0009")) {
			statusFormula.execActivity("RMRU", "ORH");
		}
		directSave(pp_productionOrder);
	}

	private void fillRoutingConfirm(PP_ProcessConfirm poConfirm, EPP_ProductionOrder_Routing routing, PP_ProcessConfirm routingConfirm, String maxProcessNo)
			throws Throwable {
		initRoutingConfirm(poConfirm, routing, routingConfirm);
		// The match is by exact string apart from case, so "0010" and "10" differ. Non-matching
		// routings keep the quantities set by initRoutingConfirm.
		if (routingConfirm.getProcessIndex().equalsIgnoreCase(maxProcessNo)) {
			routingConfirm.setConfirmBaseQuantity(poConfirm.getConfirmBaseQuantity());
			routingConfirm.setScrapBaseQuantity(poConfirm.getScrapBaseQuantity());
		}

		// Type 6 marks child operation confirmations; cancelProductionOrderConfirm finds them by
		// this value.
		routingConfirm.setConfirmType(6);
	}// fillRoutingConfirm
}
