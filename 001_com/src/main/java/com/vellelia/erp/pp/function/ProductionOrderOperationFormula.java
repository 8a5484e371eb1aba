/*
 * Runs production orders through issue, technical close (TECO), close and the delete flag, and
 * reverses the last three; it also checks a posting date and activity-type price plans before
 * issue. Each operation has a document-scope entry that parses the order bound to the context. It
 * also has a protected batch form that loads orders from a comma-separated ID string, filters them
 * and calls the same private worker. The TECO, close and delete workers change which header and
 * routing status rows are selected, and store the old status as the new row's predecessor so the
 * matching reversal can select it again. Those workers run under a write business lock on the
 * order, adjust reservation rows and capacity requirements, save the order and then notify MRP.
 * productionOperation picks one of the entry points by operation name.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.PP_CapacityRequirements;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.atp.formula.ATPFormula;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.erp.pp.crp.CapacityFormula;
import com.vellelia.erp.qm.function.InspectionLotFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

// 生产订单操作
public class ProductionOrderOperationFormula extends EntityContextAction{
	
	/**
	 * The context given here is the one used for entity loads, business locks and the helper
	 * formulas that take _context.
	 */
	public ProductionOrderOperationFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
     * 生产订单下达
     */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void ProdutionOrderIssued(Long issuedDate)throws Throwable{
		// Reads the order that is bound to the current document context, so no ID is needed.
		PP_ProductionOrder doc = PP_ProductionOrder.parseEntity(_context);
		
		// Unlike the batch path, this single-order path runs no availability check and creates no
		// inspection lot or post-issue update; it goes straight to the locked issue worker.
		issueOrder(doc,issuedDate);
	}
	
	/**
     * 下达指定的生产订单
     */
	public void ProdutionOrderIssued(PP_ProductionOrder doc,Long issuedDate)throws Throwable{
		// Overload for callers that already hold a loaded order, for example one loaded by ID; it
		// shares the same locked issue worker.
		issueOrder(doc,issuedDate);
	}
	
	/**
     * 生产订单批量下达
     */
	protected void issueOrders(String orderIDs,Long issuedDate) throws Throwable{
		// An empty ID string returns at once, without loading anything or taking any lock.
		if (orderIDs.length() == 0) {
			return;
		}

		// For example, "101,102" gives two IDs that are loaded and processed in that order; an
		// exception for one order propagates and stops the IDs after it.
		String[] orderIDArray = orderIDs.split(",");
		for (int i = 0; i < orderIDArray.length; ++i) {
			Long orderID = TypeConvertor.toLong(orderIDArray[i]);
			PP_ProductionOrder doc = PP_ProductionOrder.load(_context,orderID);

			// 可用性检查
			ATPFormula atp = new ATPFormula(_context);
			// The availability check runs with a fixed set of boolean options, and only a result
			// of 6 lets the order go on to issue, inspection lot and post-issue processing.
			int atpStatus = atp.availabilityCheck4ProductionOrderBatch(doc, false, true, false, true, false, false, true);

			// 检查结果为6时才继续处理
			if (atpStatus == 6) {
				// 单据处于已创建状态
				EGS_ObjectSystemStatus4Bill systemstatus = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "CRTD").get(0);
				// get(0) expects the order to have a CRTD status row; the issue worker runs only
				// when that row is selected.
				int status = systemstatus.getIsStatusSelect();
				if (status == 1) {
					// 运行生产订单下达处理
					issueOrder(doc,issuedDate);
				}

				// 生成检验批
				InspectionLotFormula il = new InspectionLotFormula(_context);
				// This runs for every order that passed the availability check, whether or not the
				// issue step above ran.
				il.createInspectionLot(doc.document);

				// 生成方式为1时
				if (doc.getGeneratorMethod() == 1) {
					// 生产订单下达后处理
					ProductionOrderFormula order = new ProductionOrderFormula(_context);
					// The post-issue update is done only for orders whose generator method is 1.
					order.updateOrderAfterIssue(doc);
				}
			}

		}
	}
	
	/**
	 * Does the issue work under a write lock on the order, then sets goods-movement flags on the
	 * BOM and reservation rows and saves the order.
	 */
	private void issueOrder(PP_ProductionOrder doc,Long issuedDate) throws Throwable {

		ProductionOrderFormula order = new ProductionOrderFormula(getMidContext());
		BusinessLockFormula lock = new BusinessLockFormula(_context);
		try {
			// Locks the order for writing, keyed by its form key and bill ID; the finally block
			// always releases the lock, also when an exception is thrown.
			lock.addLock("PP_ProductionOrder", doc.getBillID(), "W");

			// 生产订单下达处理
			order.produtionOrderIssued(doc,issuedDate);

			// 更新订单物料清单
			for(EPP_ProductionOrder_BOM bom: doc.epp_productionOrder_BOMs()) {
				// 非虚拟装配且有物料、需求数量不为负的组件允许货物移动
				if (bom.getIsVirtualAssembly() == 0 && bom.getMaterialID() > 0
						&& bom.getBusinessDemandQuantity().compareTo(BigDecimal.ZERO) >= 0) {
					// A component may move goods only if it is not a virtual assembly, has a
					// material and has a demand of zero or more. With demand 0 the flag is set;
					// with demand -1 it is not.
					bom.setIsAllowMove(1);
				}

				// 生成方式为2时，承诺数量等于需求数量
				if (doc.getGeneratorMethod() == 2) {
					// For generator method 2 the committed quantity is copied from the demand
					// quantity; updateReservationDtls later copies this value onto the matching
					// reservation rows.
					bom.setCommittedQuantity(bom.getDemandQuantity());
				}
			}
			// 更新预留清单
			updateReservationDtls(doc,false);

			// The reservation was already saved inside updateReservationDtls, so this save writes
			// only the order and its BOM rows.
			directSave(doc);
		} catch (Exception e) {
			// The exception is rethrown unchanged; the only reason for this try block is to
			// release the lock in finally.
			throw e;
		} finally {
			lock.unLock();
		}
	}


	/**
	 * Sets the goods-movement flag on each non-deleted reservation row. For generator method 2 it
	 * also sets the plan-effective marker and the committed quantity. The cancel argument picks
	 * the undo direction, and every call in this class passes false.
	 */
	private void updateReservationDtls(PP_ProductionOrder doc,boolean cancel)throws Throwable{
		Long reservationID = doc.getReservationID();
		// A reservation ID of zero or less means the order has no reservation, so there is nothing
		// to update.
		if (reservationID <= 0) {
			// 不存在预留
			return;
		}
		MM_Reservation reservation = MM_Reservation.load(_context, reservationID);
		// Only rows with IsDeleted equal to 0 are touched; rows flagged deleted keep their values.
		List<EMM_ReservationDtl> dtls = reservation.emm_reservationDtls("IsDeleted",0);
		if(dtls==null) return;

		// cancel=false gives allow-move 1, and cancel=true gives allow-move 0.
		int isAllowMove = cancel ? 0 : 1;
		for(EMM_ReservationDtl dtl: dtls) {
			// The marker is read before any change, so the later comparisons see the stored value.
			String effect = dtl.getMaterialPlanEffective();

			dtl.setIsAllowGoodsMove4Reservation(isAllowMove);

			// 仅处理生成方式为2的订单
			if (doc.getGeneratorMethod() == 2) {
				if (cancel) {
					// When cancelling, the marker becomes "X" unless it already equals it,
					// ignoring case.
					if(!effect.equalsIgnoreCase("X")) {
						dtl.setMaterialPlanEffective("X");
					}
				} else {
					// The marker becomes "_" and the committed quantity is copied only when the
					// marker was not already "_". Rows already marked keep their committed
					// quantity.
					if(!effect.equalsIgnoreCase("_")) {
						dtl.setMaterialPlanEffective("_");

						//修改承诺数
						List<EPP_ProductionOrder_BOM> bomList = doc.epp_productionOrder_BOMs("ReservationDtlID", dtl.getOID());
						// A reservation row with no linked BOM row keeps its committed quantity,
						// and the loop moves on to the next row.
						if(bomList==null) continue;
						dtl.setCommittedQuantity(bomList.get(0).getCommittedQuantity());
					} 
				}
			}
		}
		// The reservation is saved once, after all its rows have been changed.
		directSave(reservation);
	}
	
	/**
     * 生产订单TECO
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void productionOrder_Teco(Long tecoDate)throws Throwable{
    	// Reads the order bound to the current document for a single technical close.
    	PP_ProductionOrder doc = PP_ProductionOrder.parseEntity(_context);
    	
    	// tecoOrder throws if tecoDate is null or not positive.
    	tecoOrder(doc,tecoDate);
    }
    
    /**
     * 生产订单批量TECO
     */
    protected void tecoOrders(String orderIDs,Long tecoDate)throws Throwable{
    	// An empty ID string returns at once.
    	if (orderIDs.length() == 0) {
			return;
		}

		String[] orderIDArray = orderIDs.split(",");
		for (int i = 0; i < orderIDArray.length; ++i) {
			Long orderID = TypeConvertor.toLong(orderIDArray[i]);
			PP_ProductionOrder doc = PP_ProductionOrder.load(_context,orderID);
			
			// get(0) expects both a TECO and a CLSD header status row on every order in the list.
			EGS_ObjectSystemStatus4Bill systemstatusTeco = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "TECO").get(0);
			EGS_ObjectSystemStatus4Bill systemstatusClsd = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "CLSD").get(0);
			int isSelectTeco = systemstatusTeco.getIsStatusSelect(); 
			int isSelectClsd = systemstatusClsd.getIsStatusSelect();
			//订单不是技术性关闭状态，且不是关闭状态
			if(isSelectTeco==0 && isSelectClsd==0)
			{
				// Orders that are already technically closed or already closed are skipped without
				// an error.
				tecoOrder(doc,tecoDate);
			}
		}
    }
    
    private void tecoOrder(PP_ProductionOrder doc,Long tecoDate)throws Throwable{
    	// Only a positive tecoDate is accepted; null or 0 goes to the else branch and throws.
    	if(tecoDate!=null && tecoDate>0)
		{
			BusinessLockFormula lock = new BusinessLockFormula(_context);
			try {
				// Write lock on the order for the whole status change; finally releases it.
				lock.addLock("PP_ProductionOrder", doc.getBillID(), "W");
				doc.setOrderTecoDate(ERPDateUtil.getNowDateLong());
				
				//将其他系统状态改变为非选中状态
				String[] otherstatuss = {"REL","CRTD","CLSD","DLFL"};
				//获得技术性关闭状态
				EGS_ObjectSystemStatus4Bill systemstatusTeco = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "TECO").get(0);
				// The first selected status among REL, CRTD, CLSD and DLFL, checked in that order,
				// is stored as TECO's predecessor and deselected. Example: with REL selected,
				// TECO's PreSystemStatusID becomes REL's ID. If none is selected, the predecessor
				// is left as it was.
				for(String OtherStatus:otherstatuss)
				{
					EGS_ObjectSystemStatus4Bill objectSystemstatus = doc.egs_objectSystemStatus4Bills("SystemStatusCode", OtherStatus).get(0);
					if(objectSystemstatus.getIsStatusSelect()==1)
					{
						//系统状态的前序状态修改为老的状态
						systemstatusTeco.setPreSystemStatusID(objectSystemstatus.getSystemStatusID());
						//将老的状态改为非选中
						objectSystemstatus.setIsStatusSelect(0);
						break;
					}
				}
				//生产订单的技术性关闭状态改为选中
				systemstatusTeco.setIsStatusSelect(1);
				
				//保存技术性关闭日期
				doc.setOrderTecoDate(tecoDate);
				
				//刷新订单的状态显示文本
				ProductionOrderFormula order = new ProductionOrderFormula(_context);
				// The text is built after the TECO flag is set, so it shows the new status.
				doc.setOrderStatusText(order.ProductionOrderStatus(doc));
				
				// If routings is null the method returns here, and the finally block still
				// releases the lock.
				List<EPP_ProductionOrder_Routing> routings = doc.epp_productionOrder_Routings();
				if(null==routings) {
					return;
				}
				
				for(EPP_ProductionOrder_Routing routing : routings)//循环工序(行)
				{
					Long oid = routing.getOID();
					// The status rows of one operation are those whose POID equals that routing
					// row's OID.
					List<EPP_ProductionOrder_RoutStatus> routStatuss = doc.epp_productionOrder_RoutStatuss("POID", oid);
					EPP_ProductionOrder_RoutStatus routStatusTeco = null;
					EPP_ProductionOrder_RoutStatus routStatusCrtd = null;
					// Looks for this operation's TECO row and its selected CRTD or REL row. The
					// loop stops as soon as both have been found, whatever order they come in.
					for(EPP_ProductionOrder_RoutStatus routStatus : routStatuss)//循环工序状态（行）
					{
						String code = routStatus.getProcessSystemStatusCode();
						int isSelectStatus = routStatus.getIsProcessStatusSelect();
						if(code.equalsIgnoreCase("TECO"))//如果找到技术性关闭
						{
							routStatusTeco = routStatus;
						}
						else if(isSelectStatus==1&&(code.equalsIgnoreCase("CRTD")
								||code.equalsIgnoreCase("REL")))
						{
							routStatusCrtd = routStatus;
							
						}
						
						if(null!=routStatusTeco&&null!=routStatusCrtd)
						{
							break;
						}
					}
					
					//将技术性关闭状态修改为选中
					routStatusTeco.setIsProcessStatusSelect(1);
					//如果其他状态存在，保存为技术性关闭的前状态,并设为非选中状态
					if(null!=routStatusCrtd)//工序状态
					{
						// The selected CRTD or REL row is cleared and its ID is stored on the TECO
						// row, so cancelling TECO can select it again.
						routStatusCrtd.setIsProcessStatusSelect(0);
						routStatusTeco.setProcessPreSystemStatusID(routStatusCrtd.getProcessSystemStatusID());
					}
					
					//刷新订单相应行的显示文本
					routing.setSystemStatusText(order.ProductionOrderProcessStatus(doc, oid));
				}
				
				/********删除配套预留*********/
				setReservationDeleted(doc.getOID(),1);
				/********通知MRP********/
				MRPPlanFormula mrp = new MRPPlanFormula(this.getMidContext());

				// 技术性关闭删除产能需求清单
				deleteCapacityRequirements(doc);

				// By now the reservation rows have been flagged deleted and saved, and both
				// capacity requirement bills have been deleted with their IDs reset to 0. This
				// save stores the order with those reset IDs.
				directSave(doc);
				// MRP is told about the order only after the save, so it plans from the stored
				// state.
				mrp.applyProductOrderPlan(doc.document);
			}catch(Throwable e) {
				throw e;
			}finally {
				lock.unLock();
			}
		}
		else
		{
			throw new Exception("技术性关闭日期不能为空!");
		}
    }
    
    /**
     * 生产订单取消TECO
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void productionOrder_CancelTeco()throws Throwable{
    	// Reads the order bound to the current document to undo its technical close.
    	PP_ProductionOrder context = PP_ProductionOrder.parseEntity(_context);
    	
    	// The whole reversal depends on the predecessor IDs that tecoOrder stored.
    	cancelTecoOrder(context);
    }
    
    /**
     * 生产订单批量取消TECO
     */
    protected void cancelTecoOrders(String orderIDs)throws Throwable{
    	// An empty ID string returns at once.
    	if (orderIDs.length() == 0) {
			return;
		}

		String[] orderIDArray = orderIDs.split(",");
		for (int i = 0; i < orderIDArray.length; ++i) {
			Long orderID = TypeConvertor.toLong(orderIDArray[i]);
			PP_ProductionOrder doc = PP_ProductionOrder.load(_context,orderID);
			
			// get(0) expects TECO and CLSD header status rows on each loaded order.
			EGS_ObjectSystemStatus4Bill systemstatusTeco = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "TECO").get(0);
			EGS_ObjectSystemStatus4Bill systemstatusClsd = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "CLSD").get(0);
			int isSelectTeco = systemstatusTeco.getIsStatusSelect(); 
			int isSelectClsd = systemstatusClsd.getIsStatusSelect();
			//订单是技术性关闭状态，且不是关闭状态
			if(isSelectTeco==1 && isSelectClsd==0)
			{
				// Only orders that are technically closed and not closed are reversed; others are
				// skipped silently.
				cancelTecoOrder(doc);
			}
		}
    }
    
    private void cancelTecoOrder(PP_ProductionOrder doc)throws Throwable{
    	BusinessLockFormula lock = new BusinessLockFormula(_context);
		try {
			// Write lock on the order; finally releases it even if the reversal fails.
			lock.addLock("PP_ProductionOrder", doc.getBillID(), "W");
			
			//获得技术性关闭状态
			EGS_ObjectSystemStatus4Bill systemstatusTeco = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "TECO").get(0);

			//将技术性关闭状态的前状态选中
			Long preSystemStatusID = systemstatusTeco.getPreSystemStatusID();
			
			// The predecessor stored by tecoOrder is looked up by SystemStatusID; get(0) expects
			// that a matching row exists.
			EGS_ObjectSystemStatus4Bill objectSystemstatus = doc.egs_objectSystemStatus4Bills("SystemStatusID", preSystemStatusID).get(0);
			
			// Selecting the predecessor and clearing TECO, then resetting its predecessor to 0,
			// brings back the header state from before TECO.
			objectSystemstatus.setIsStatusSelect(1);
			
			//将技术性关闭状态修改为非选中
			systemstatusTeco.setIsStatusSelect(0);
			//将技术性关闭的前序状态清空
			systemstatusTeco.setPreSystemStatusID(0L);
			
			//修改技术性关闭日期为0
			doc.setOrderTecoDate(0L);
			
			//刷新订单的状态显示文本
			ProductionOrderFormula order = new ProductionOrderFormula(this.getMidContext());
			// The text is rebuilt after the flags change, so it shows the restored status.
			doc.setOrderStatusText(order.ProductionOrderStatus(doc));
			
			// A null routing list returns early; the lock is still released in finally.
			List<EPP_ProductionOrder_Routing> routings = doc.epp_productionOrder_Routings();
			if(null==routings) {
				return;
			}
			
			for(EPP_ProductionOrder_Routing routing : routings)//循环工序(行)
			{
				Long oid = routing.getOID();
				// The same POID match as in tecoOrder selects this operation's status rows.
				List<EPP_ProductionOrder_RoutStatus> routStatuss = doc.epp_productionOrder_RoutStatuss("POID", oid);
				EPP_ProductionOrder_RoutStatus routStatusTeco = null;
				EPP_ProductionOrder_RoutStatus preStatus = null;
				// Each TECO row is deselected. If its stored predecessor ID is positive, the row
				// with that ProcessSystemStatusID is selected again. A predecessor of 0 selects
				// nothing.
				for(EPP_ProductionOrder_RoutStatus routStatus : routStatuss)//循环工序状态（行）
				{
					String code = routStatus.getProcessSystemStatusCode();
					if(code.equalsIgnoreCase("TECO"))//技术性关闭
					{
						routStatusTeco = routStatus;
						//将技术性关闭状态修改为非选中
						routStatusTeco.setIsProcessStatusSelect(0);
						//技术性关闭的前序状态
						preSystemStatusID = routStatus.getProcessPreSystemStatusID();
						// A predecessor of 0 or less means no CRTD or REL row was selected when
						// TECO was set.
						if(preSystemStatusID>0)
						{
							//根据前序状态的SystemStatusID将前序状态改为选中
							for(EPP_ProductionOrder_RoutStatus routS : routStatuss)//循环工序状态（行）
							{
								// The IDs are compared with compareTo, so two equal Long values
								// match even when they are different objects.
								if(routS.getProcessSystemStatusID().compareTo(preSystemStatusID)==0)
								{
									preStatus = routS;
									preStatus.setIsProcessStatusSelect(1);
									break;
								}
							}
						}
						// The predecessor is cleared so that a later TECO stores a new one.
						routStatusTeco.setProcessPreSystemStatusID(0L);
					}
				}
				
				//刷新订单相应行的显示文本
				routing.setSystemStatusText(order.ProductionOrderProcessStatus(doc, oid));
			}
			
			/********恢复预留*********/
			setReservationDeleted(doc.getOID(), 0);
			/********通知MRP********/
			MRPPlanFormula mrp = new MRPPlanFormula(this.getMidContext());

			// 重新计算产能需求
			calcCapacity(doc);

			// The header TECO row is deselected by now, so calcCapacity passes its TECO guard and
			// has rebuilt the capacity data before this save. The reservation rows were flagged
			// undeleted and saved before it.
			directSave(doc);
			// MRP is notified after the save, in the same order as the forward operations.
			mrp.applyProductOrderPlan(doc.document);
		} catch (Throwable e) {
			throw e;
		} finally {
			lock.unLock();
		}
    }
    
    /**
     * 日期校验
     */
    @FunctionSetValue
	public String checkDate(Long plantID , Long date) throws Throwable {
		// Returns null when the date is valid for the plant, and otherwise a message for the user.
		// A positive current period gives the out-of-period message; 0 or less gives the
		// not-initialised message.
		MaterialPeriod mp = new MaterialPeriod(getMidContext());
		V_Plant vPlant = V_Plant.load(_context,plantID); // 获得工厂对象
		BK_CompanyCode companyCode = BK_CompanyCode.load(_context,vPlant.getCompanyCodeID());
		// A value greater than 0 means the company code's material periods have been initialised.
		int period = mp.getCurrentYearPeriod(companyCode.getOID()); // 当前年度期间，> 0 表示期间已初始化
		// Validity is checked by plant; the company code is loaded only for its name and period in
		// the messages.
		boolean result = mp.checkDateIsValidByPlant(plantID, date);

		if (!result) {
			// 若期间已初始化
			if (period > 0) {
				// The placeholders are filled with the raw date value, the company code name and
				// the current period number.
				String newFormat = "生产订单的下达日期、技术性关闭和订单关闭日期为当前日期(%s)不在公司代码(%s)当前物料的有效期间(%s)范围内或之前.";
				mp.getCurrentYearPeriodByPlant(plantID);
				return String.format(newFormat, date, companyCode.getName(), period);
			} else {
				// When the date check fails and no period has been initialised, the message asks
				// for period initialisation first.
				return String.format("%s-公司代码未做期间初始化，请先进行初始化。", companyCode.getName());
			}
		}
		// null means the date passed the check.
		return null;
	}
    
    /**
     * 生产订单Close
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void productionOrder_Close(Long closeDate)throws Throwable{
    	// Reads the order bound to the current document for a single close.
    	PP_ProductionOrder doc = PP_ProductionOrder.parseEntity(_context);
		
		// batch=false gives the refusal message without the document number.
		closeOrder(doc,closeDate,false);
    }
    
    /**
     * 生产订单批量Close
     */
    protected void closeOrders(String orderIDs,Long closeDate)throws Throwable{
    	// An empty ID string returns at once.
    	if (orderIDs.length() == 0) {
			return;
		}

		String[] orderIDArray = orderIDs.split(",");
		for (int i = 0; i < orderIDArray.length; ++i) {
			Long orderID = TypeConvertor.toLong(orderIDArray[i]);
			// Orders here are loaded through getMidContext, not _context.
			PP_ProductionOrder doc = PP_ProductionOrder.load(getMidContext(),orderID);
			
			// get(0) expects a CLSD status row; only orders that are not yet closed go on to
			// closeOrder.
			EGS_ObjectSystemStatus4Bill systemstatusClsd = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "CLSD").get(0);
			int isSelectClsd = systemstatusClsd.getIsStatusSelect();
			//订单不是关闭状态
			if(isSelectClsd==0)
			{
				// batch=true adds the document number to the refusal message, so the user can tell
				// which order stopped the run.
				closeOrder(doc,closeDate, true);
			}
		}
    }
    /**
     * Checks the cost balance when goods issue, confirmation or delivery has occurred, then
     * selects CLSD over the current status and updates routings, reservation and capacity. It
     * saves the order and notifies MRP.
     */
    private void closeOrder(PP_ProductionOrder doc,Long closeDate,boolean batch)throws Throwable{
    	BusinessLockFormula lock = new BusinessLockFormula(_context);
		try {
			// Write lock on the order; finally releases it, also when the balance check throws.
			lock.addLock("PP_ProductionOrder", doc.getBillID(), "W");
			
			// Each status row is taken with get(0), so the order must have PCNF, CNF, PDLV, DLV
			// and GMPS rows.
			EGS_ObjectSystemStatus4Bill systemstatusPcnf = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "PCNF").get(0);
			EGS_ObjectSystemStatus4Bill systemstatusCnf = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "CNF").get(0);
			EGS_ObjectSystemStatus4Bill systemstatusPdlv = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "PDLV").get(0);
			EGS_ObjectSystemStatus4Bill systemstatusDlv = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "DLV").get(0);
			EGS_ObjectSystemStatus4Bill systemstatusGmps = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "GMPS").get(0);
			
			int pcnf = systemstatusPcnf.getIsStatusSelect();//部分确认
			int cnf = systemstatusCnf.getIsStatusSelect();//已确认
			int pdlv = systemstatusPdlv.getIsStatusSelect();//部分交货
			int dlv = systemstatusDlv.getIsStatusSelect();//全部交货
			int gmps = systemstatusGmps.getIsStatusSelect();//发料
			//如果已经发料、收货或确认，且余额不为0则不让关闭
			if(pcnf == 1 || cnf == 1 || pdlv == 1 || dlv == 1|| gmps == 1)
			{
				// The balance is read for the cost version whose code is "0"; loadNotNull is not
				// used here, so this expects that version to exist.
				ECO_Version version = ECO_Version.loader(_context).Code("0").load();
				// Sums itemmoney for this order and version, adding rows with direction 1 and
				// subtracting all others. For example, 100 with direction 1 plus 100 with another
				// direction gives 0, and closing is allowed.
				SqlString newGroup = new SqlString()
				.append("Select sum(case when direction=1 then itemmoney else -itemmoney end) money from ECO_VoucherDtl  Where recordType=4 and ItemVersionID="+version.getOID()+" and OrderID="+doc.getOID());
				// The aggregate query returns one row; a null or zero sum lets the close continue.
				DataTable dt3 = this.getMidContext().getResultSet(newGroup);
				if(dt3!=null&&dt3.size()>0)
				{
					dt3.first();
					// Only a non-zero balance blocks the close; batch callers get the document
					// number in the message.
					if(dt3.getNumeric("money")==null||dt3.getNumeric("money").compareTo(BigDecimal.ZERO)==0)
					{
						
					}
					else if(!batch)
					{
						throw new Exception("生产订单已经做过发料、收货或确认操作,且余额不为0不可以关闭生产订单！");
					}
					else 
					{
						throw new Exception("生产订单"+doc.getDocumentNumber()+"已经做过发料、收货或确认操作,且余额不为0不可以关闭生产订单！");
					}
				}				
			}
			// The first selected status among REL, TECO, CRTD and DLFL, checked in that order,
			// becomes CLSD's predecessor and is deselected.
			EGS_ObjectSystemStatus4Bill systemstatusClsd = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "CLSD").get(0);
			String[] systemstatuss = {"REL","TECO","CRTD","DLFL"};
			for(String systemstatus : systemstatuss)
			{
				EGS_ObjectSystemStatus4Bill systemstatusEntity = doc.egs_objectSystemStatus4Bills("SystemStatusCode", systemstatus).get(0);
				if(systemstatusEntity.getIsStatusSelect()==1)
				{
					//将Close状态的前序状态改为选中的状态
					systemstatusClsd.setPreSystemStatusID(systemstatusEntity.getSystemStatusID());
					systemstatusEntity.setIsStatusSelect(0);
					// A TECO predecessor skips the reservation delete because tecoOrder has
					// already flagged those rows deleted.
					if(!systemstatus.equalsIgnoreCase("TECO"))
					{
						setReservationDeleted(doc.getOID(), 1); 
					}
					break;
				}
			}
			//保存关闭日期
			doc.setOrderCloseDate(closeDate);
			//生产订单的关闭状态改为选中
			systemstatusClsd.setIsStatusSelect(1);
			
			//刷新订单的状态显示文本
			ProductionOrderFormula order = new ProductionOrderFormula(_context);
			// Built after CLSD is selected, so the text shows the closed status.
			doc.setOrderStatusText(order.ProductionOrderStatus(doc));
			
			// A null routing list returns early, and finally still releases the lock.
			List<EPP_ProductionOrder_Routing> routings = doc.epp_productionOrder_Routings();
			if(null==routings) {
				return;
			}
			for(EPP_ProductionOrder_Routing routing : routings)//循环工序(行)
			{
				Long oid = routing.getOID();
				List<EPP_ProductionOrder_RoutStatus> routStatuss = doc.epp_productionOrder_RoutStatuss("POID", oid);
				EPP_ProductionOrder_RoutStatus routStatusClsd = null;
				EPP_ProductionOrder_RoutStatus routStatusTeco = null;
				// The CLSD row and the selected TECO, REL or CRTD row are both tracked. The swap
				// is made only once both are found, so an operation with no selected row of those
				// codes keeps its status.
				for(EPP_ProductionOrder_RoutStatus routStatus : routStatuss)//循环工序状态（行）
				{
					String code = routStatus.getProcessSystemStatusCode();
					int isSelectStatus = routStatus.getIsProcessStatusSelect();
					if(code.equalsIgnoreCase("CLSD"))//如果找到关闭
					{
						routStatusClsd = routStatus;
					}
					else if(isSelectStatus==1&&(code.equalsIgnoreCase("TECO")
							||code.equalsIgnoreCase("REL")
							||code.equalsIgnoreCase("CRTD")))
					{
						routStatusTeco = routStatus;
					}
					// The swap deselects the old row, stores its ID as CLSD's predecessor and
					// selects CLSD, then leaves the loop.
					if(null!=routStatusClsd&&null!=routStatusTeco)
					{
						routStatusTeco.setIsProcessStatusSelect(0);
						routStatusClsd.setProcessPreSystemStatusID(routStatusTeco.getProcessSystemStatusID());
						routStatusClsd.setIsProcessStatusSelect(1);
						break;
					}
				}
				
				//刷新订单相应行的显示文本
				routing.setSystemStatusText(order.ProductionOrderProcessStatus(doc, oid));
			}
			/********通知MRP********/
			MRPPlanFormula mrp = new MRPPlanFormula(this.getMidContext());

			// 生产订单关闭删除产能需求清单
			deleteCapacityRequirements(doc);
			
			// Both capacity requirement bills were deleted and their IDs set to 0 before this
			// save.
			directSave(doc);
			// MRP is notified after the order is saved.
			mrp.applyProductOrderPlan(doc.document);
		}catch(Throwable e) {
			throw e;
		}finally {
			lock.unLock();
		}
    }
    
    /**
     * 生产订单取消Close
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void productionOrder_CancelClose()throws Throwable{
    	// Reads the order bound to the current document to undo its close.
    	PP_ProductionOrder doc = PP_ProductionOrder.parseEntity(_context);
    	
    	// The reversal depends on the predecessor IDs that closeOrder stored.
    	cancelCloseOrder(doc);
    }
    
    /**
     * 生产订单批量取消Close
     */
    protected void cancelCloseOrders(String orderIDs)throws Throwable{
    	// An empty ID string returns at once.
    	if (orderIDs.length() == 0) {
			return;
		}

		String[] orderIDArray = orderIDs.split(",");
		for (int i = 0; i < orderIDArray.length; ++i) {
			Long orderID = TypeConvertor.toLong(orderIDArray[i]);
			// Loaded through getMidContext, as in closeOrders.
			PP_ProductionOrder doc = PP_ProductionOrder.load(getMidContext(),orderID);
			
			EGS_ObjectSystemStatus4Bill systemstatusClsd = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "CLSD").get(0);
			int isSelectClsd = systemstatusClsd.getIsStatusSelect();
			//订单是关闭状态
			if(isSelectClsd==1)
			{
				// Only orders whose CLSD row is selected are reopened.
				cancelCloseOrder(doc);
			}
		}
    }
    private void cancelCloseOrder(PP_ProductionOrder doc)throws Throwable{
    	BusinessLockFormula lock = new BusinessLockFormula(_context);
		try {
			// Write lock on the order; finally releases it.
			lock.addLock("PP_ProductionOrder", doc.getBillID(), "W");
			
			EGS_ObjectSystemStatus4Bill systemstatusClsd = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "CLSD").get(0);
    
			//前序状态不是技术性关闭时恢复预留
			SystemStatus tecoSS = SystemStatus.loader(_context).Code("TECO").loadNotNull();
			// If the order was technically closed before the close, its reservation stays flagged
			// deleted, just as closeOrder left it. Any other predecessor restores the reservation.
			if(tecoSS.getID().equals(systemstatusClsd.getPreSystemStatusID())){
				
			}else {
				// The reservation rows are flagged undeleted and saved, and MRP is notified about
				// the reservation before the order itself is saved.
				setReservationDeleted(doc.getOID(), 0);
			}
			
			//将关闭状态的前状态选中
			Long preSystemStatusID = systemstatusClsd.getPreSystemStatusID();
			
			// The predecessor stored by closeOrder is looked up by SystemStatusID; get(0) expects
			// a matching row.
			EGS_ObjectSystemStatus4Bill objectSystemstatus = doc.egs_objectSystemStatus4Bills("SystemStatusID", preSystemStatusID).get(0);
			
			// Selecting the predecessor, clearing CLSD and resetting its predecessor to 0 brings
			// back the header state from before the close.
			objectSystemstatus.setIsStatusSelect(1);
			
			//将关闭状态修改为非选中
			systemstatusClsd.setIsStatusSelect(0);
			//将关闭的前序状态清空
			systemstatusClsd.setPreSystemStatusID(0L);
			
			//修改关闭日期为0
			doc.setOrderCloseDate(0L);
			
			//刷新订单的状态显示文本
			ProductionOrderFormula order = new ProductionOrderFormula(_context);
			// The text is rebuilt after the header flags are restored.
			doc.setOrderStatusText(order.ProductionOrderStatus(doc));
			
			// A null routing list returns early, and finally still releases the lock.
			List<EPP_ProductionOrder_Routing> routings = doc.epp_productionOrder_Routings();
			if(null==routings) {
				return;
			}
			
			for(EPP_ProductionOrder_Routing routing : routings)//循环工序(行)
			{
				Long oid = routing.getOID();
				List<EPP_ProductionOrder_RoutStatus> routStatuss = doc.epp_productionOrder_RoutStatuss("POID", oid);
				EPP_ProductionOrder_RoutStatus routStatusClsd = null;
				EPP_ProductionOrder_RoutStatus nowStatus = null;
				// For the CLSD row, the row whose ProcessSystemStatusID equals CLSD's predecessor
				// is selected again. CLSD is deselected and its predecessor cleared only when such
				// a row is found; otherwise CLSD stays selected.
				for(EPP_ProductionOrder_RoutStatus routStatus : routStatuss)//循环工序状态（行）
				{
					String code = routStatus.getProcessSystemStatusCode();
					if(code.equalsIgnoreCase("CLSD"))//关闭
					{
						routStatusClsd = routStatus;
						
						//关闭的前序状态
						preSystemStatusID = routStatus.getProcessPreSystemStatusID();
						//根据前序状态的SystemStatusID将前序状态改为选中
						for(EPP_ProductionOrder_RoutStatus routS : routStatuss)//循环工序状态（行）
						{
							// The Long IDs are compared by value with compareTo.
							if(routS.getProcessSystemStatusID().compareTo(preSystemStatusID)==0)
							{
								nowStatus = routS;
								nowStatus.setIsProcessStatusSelect(1);
								routStatusClsd.setIsProcessStatusSelect(0);
								routStatusClsd.setProcessPreSystemStatusID(0L);
								break;
							}
						}
						
					}
				}
				
				//刷新订单相应行的显示文本
				routing.setSystemStatusText(order.ProductionOrderProcessStatus(doc, oid));
			}
			/********通知MRP********/
			MRPPlanFormula mrp = new MRPPlanFormula(this.getMidContext());

			// 重新计算产能需求
			calcCapacity(doc);
			
			// calcCapacity ran before this save. If the restored header status is TECO, it returns
			// without rebuilding, so the capacity bills that closeOrder deleted stay deleted.
			directSave(doc);
			// MRP is notified after the order is saved.
			mrp.applyProductOrderPlan(doc.document);
		}catch(Throwable e) {
			throw e;
		}finally {
			lock.unLock();
		}
    }
    
    /**
     * 生产订单Delete
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void productionOrder_Delete()throws Throwable{
    	// Reads the order bound to the current document; batch=false gives the message without the
    	// document number.
    	PP_ProductionOrder doc = PP_ProductionOrder.parseEntity(_context);
    	deleteOrder(doc,false);
    }
    
    /**
     * 生产订单批量Delete
     */
    protected void deleteOrders(String orderIDs)throws Throwable{
    	// An empty ID string returns at once.
    	if (orderIDs.length() == 0) {
			return;
		}

		String[] orderIDArray = orderIDs.split(",");
		for (int i = 0; i < orderIDArray.length; ++i) {
			Long orderID = TypeConvertor.toLong(orderIDArray[i]);
			PP_ProductionOrder doc = PP_ProductionOrder.load(_context,orderID);
			
			// Orders that already carry the delete flag (DLFL) are skipped.
			EGS_ObjectSystemStatus4Bill systemstatusDlfl = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "DLFL").get(0);
			int isSelectDlfl = systemstatusDlfl.getIsStatusSelect();
			//订单不是删除标记
			if(isSelectDlfl==0)
			{
				// The first order that fails the movement check throws, and the IDs after it are
				// not processed.
				deleteOrder(doc,true);
			}
		}
    }
    
    /**
     * Refuses released orders that have any goods movement or confirmation. Otherwise it sets the
     * delete flag, marks every reservation row deleted, deletes capacity requirements, saves and
     * notifies MRP.
     */
    private void deleteOrder(PP_ProductionOrder doc,boolean batch)throws Throwable{
    	BusinessLockFormula lock = new BusinessLockFormula(_context);
		try {
			// These status lookups and the check run before the lock is taken, so a refused order
			// throws without ever being locked.
			EGS_ObjectSystemStatus4Bill systemstatusRel = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "REL").get(0);
			EGS_ObjectSystemStatus4Bill systemstatusGmps = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "GMPS").get(0);
			EGS_ObjectSystemStatus4Bill systemstatusPcnf = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "PCNF").get(0);
			EGS_ObjectSystemStatus4Bill systemstatusCnf = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "CNF").get(0);
			EGS_ObjectSystemStatus4Bill systemstatusPdlv = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "PDLV").get(0);
			EGS_ObjectSystemStatus4Bill systemstatusDlv = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "DLV").get(0);
			// An order that was never released can be flagged for deletion whatever its other
			// flags are.
			if(systemstatusRel.getIsStatusSelect()==1)
			{
				if(systemstatusGmps.getIsStatusSelect()==1||systemstatusPcnf.getIsStatusSelect()==1||
						systemstatusCnf.getIsStatusSelect()==1||systemstatusPdlv.getIsStatusSelect()==1||
						systemstatusDlv.getIsStatusSelect()==1)//已经发料、收货或确认操作不可以删除
				{
					// batch=true puts the document number into the message.
					if(batch)
					{
						throw new Exception("生产订单"+doc.getDocumentNumber()+"生产订单已经做过发料、收货或确认操作,不可以删除生产订单！");
					}
					else
					{
						throw new Exception("生产订单已经做过发料、收货或确认操作,不可以删除生产订单！");
					}
				}
			}
			
			// The lock is taken only after the order has passed the movement check.
			lock.addLock("PP_ProductionOrder", doc.getBillID(), "W");
			
			EGS_ObjectSystemStatus4Bill systemstatusDlfl = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "DLFL").get(0);
			// The first selected status among REL, CRTD, TECO and CLSD, checked in that order, is
			// stored as DLFL's predecessor and deselected, so recovery can select it again.
			String[] systemstatuss = {"REL","CRTD","TECO","CLSD"};
			for(String systemstatus : systemstatuss)
			{
				EGS_ObjectSystemStatus4Bill systemstatusEntity = doc.egs_objectSystemStatus4Bills("SystemStatusCode", systemstatus).get(0);
				if(systemstatusEntity.getIsStatusSelect()==1)
				{
					//将删除状态的前序状态改为选中的状态
					systemstatusDlfl.setPreSystemStatusID(systemstatusEntity.getSystemStatusID());
					systemstatusEntity.setIsStatusSelect(0);
					break;
				}
			}
			
			/********删除预留*********/
			/********通知MRP********/
			Long oid = doc.getReservationID();
			// The MRP helper serves both the reservation notice and the final order notice.
			MRPPlanFormula mrp = new MRPPlanFormula(this.getMidContext());
			// Here the reservation is found by the order's ReservationID, whereas
			// setReservationDeleted looks it up by source order bill ID.
			if(oid>0)
			{
				// 找到预留单
				MM_Reservation reservation = MM_Reservation.load(_context, oid);
				if (reservation != null) {
					List<EMM_ReservationDtl> dtls = reservation.emm_reservationDtls();
					for(EMM_ReservationDtl dtl : dtls)//循环预留行
					{
						// Every reservation row is flagged, including rows that were already
						// deleted.
						dtl.setIsDeleted(1);
					}
					// The reservation is saved before MRP is told about it, and both happen before
					// the order itself is saved.
					directSave(reservation);
					mrp.applyReservationPlan(reservation.document);
				}	
			}
			
			//生产订单的删除状态改为选中
			systemstatusDlfl.setIsStatusSelect(1);
			
			//刷新订单的状态显示文本
			ProductionOrderFormula order = new ProductionOrderFormula(_context);
			// The text is rebuilt after DLFL is selected.
			doc.setOrderStatusText(order.ProductionOrderStatus(doc));
			/********删除产能需求清单********/

			deleteCapacityRequirements(doc);
			
			// Both capacity requirement bills were deleted and their IDs set to 0 before this
			// save.
			directSave(doc);
			// MRP is notified about the order last, after its save.
			mrp.applyProductOrderPlan(doc.document);
		}catch(Exception e) {
			throw e;
		}finally {
			lock.unLock();
		}
    }
    
    /**
     * 生产订单撤销删除
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void productionOrder_DeletedRecover()throws Throwable{
    	// Reads the order bound to the current document to remove its delete flag.
    	PP_ProductionOrder doc = PP_ProductionOrder.parseEntity(_context);
    	
    	// Recovery relies on the predecessor that deleteOrder stored on the DLFL row.
    	recoverDeletedOrder(doc);
    }
    
    /**
     * 生产订单批量撤销删除
     */
    protected void recoverDeletedOrders(String orderIDs)throws Throwable{
    	// An empty ID string returns at once.
    	if (orderIDs.length() == 0) {
			return;
		}

		String[] orderIDArray = orderIDs.split(",");
		for (int i = 0; i < orderIDArray.length; ++i) {
			Long orderID = TypeConvertor.toLong(orderIDArray[i]);
			PP_ProductionOrder doc = PP_ProductionOrder.load(_context,orderID);
			
			EGS_ObjectSystemStatus4Bill systemstatusDlfl = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "DLFL").get(0);
			int isSelectDlfl = systemstatusDlfl.getIsStatusSelect();
			//订单是删除标记
			if(isSelectDlfl==1)
			{
				// Only orders whose DLFL row is selected are recovered.
				recoverDeletedOrder(doc);
			}
		}
    }
    private void recoverDeletedOrder(PP_ProductionOrder doc)throws Throwable{
    	BusinessLockFormula lock = new BusinessLockFormula(_context);
		try {
			// Write lock on the order; finally releases it.
			lock.addLock("PP_ProductionOrder", doc.getBillID(), "W");
			
			/********通知MRP********/
			Long oid = doc.getReservationID();
			MRPPlanFormula mrp = new MRPPlanFormula(this.getMidContext());
			// Every row of the reservation found by ReservationID is flagged undeleted, saved, and
			// sent to MRP.
			if(oid>0)
			{
				// 找到预留单
				MM_Reservation reservation = MM_Reservation.load(_context, oid);
				if (reservation != null) {
					List<EMM_ReservationDtl> dtls = reservation.emm_reservationDtls();
					for(EMM_ReservationDtl dtl : dtls)//循环预留行
					{
						dtl.setIsDeleted(0);
					}
					directSave(reservation);
					mrp.applyReservationPlan(reservation.document);
				}	
			}
			
			EGS_ObjectSystemStatus4Bill systemstatusDlfl = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "DLFL").get(0);
			Long preSystemStatusID = systemstatusDlfl.getPreSystemStatusID();
			// The predecessor stored by deleteOrder is looked up by SystemStatusID; get(0) expects
			// a matching row.
			EGS_ObjectSystemStatus4Bill objectSystemstatus = doc.egs_objectSystemStatus4Bills("SystemStatusID", preSystemStatusID).get(0);
			objectSystemstatus.setIsStatusSelect(1);
			
			// Clearing DLFL after selecting the predecessor brings back the header status from
			// before the delete.
			systemstatusDlfl.setIsStatusSelect(0);
			
			//刷新订单的状态显示文本
			ProductionOrderFormula order = new ProductionOrderFormula(_context);
			// The text is rebuilt after the flags change.
			doc.setOrderStatusText(order.ProductionOrderStatus(doc));
			/********重新计算生产订单产能需求清单********/

			calcCapacity(doc);
			
			// calcCapacity ran before this save. When the restored status is TECO it does nothing,
			// so no capacity requirements are rebuilt for a technically closed order.
			directSave(doc);
			// MRP is notified after the order is saved.
			mrp.applyProductOrderPlan(doc.document);
		}catch(Exception e) {
			throw e;
		}finally {
			lock.unLock();
		}
    }
    
    /**
     * 设置预留删除标记
     */
    private void setReservationDeleted(Long ProductionOrderOID,int code) throws Throwable{
    	// Flags every row of the reservation whose source order bill ID is this order's OID: code
    	// 1 marks a row deleted and code 0 restores it. The reservation is then saved and sent to
    	// MRP.
    	MRPPlanFormula mrp = new MRPPlanFormula(this.getMidContext());

		// The lookup is by source order bill ID, so an order without such a reservation leads to
		// the early return below.
		MM_Reservation reservation = MM_Reservation.loader(_context).SrcPPOrderBillID(ProductionOrderOID).load();
		// With no reservation nothing is saved and MRP is not notified.
		if(reservation==null)
			return;
		// The rows are taken without an IsDeleted filter, so all rows get the same code.
		List<EMM_ReservationDtl> dtls = reservation.emm_reservationDtls();
		for(EMM_ReservationDtl dtl : dtls)//循环预留行
		{
			dtl.setIsDeleted(code);//1代表删除标记,0代表撤销删除
		}
		// The reservation is saved before MRP is notified, so MRP plans from the stored flags.
		directSave(reservation);
		mrp.applyReservationPlan(reservation.document);
    }
    
    /**
     * 重新计算生产订单产能需求清单（技术性关闭的订单除外）
     */
    private void calcCapacity(PP_ProductionOrder doc) throws Throwable{
    	// get(0) expects a TECO row; a selected TECO leaves the capacity requirements as they are.
    	EGS_ObjectSystemStatus4Bill systemstatusTeco = doc.egs_objectSystemStatus4Bills("SystemStatusCode", "TECO").get(0);
    	int isSelectTeco = systemstatusTeco.getIsStatusSelect();
    	if(isSelectTeco==1)//如果生产订单已技术性关闭，不重新创建产能需求
    	{
    		return;
    	}
    	
    	// The order's capacity data is computed first, and the capacity requirements are then
    	// appended from it, so these two steps must stay in this order.
    	ProductionOrderFormula calcCapacity = new ProductionOrderFormula(this.getMidContext());
    	
    	calcCapacity.calcCapacityData(doc);
    	
    	// 追加产能需求
    	CapacityFormula capacityFormula = new CapacityFormula(this.getMidContext());
    	// The appended requirements come from the data that calcCapacityData just computed.
    	capacityFormula.appendCapacityRequirements4ProductionOrder(doc);
    }
    
    /**
     * 删除生产订单产能需求清单
     */
    private void deleteCapacityRequirements(PP_ProductionOrder doc)throws Throwable{

		// 明细产能需求清单
		Long capacityReqBillID_Detail = doc.getCapacityReqBillID_Detail();
		// Deletes the detailed capacity requirement bill; an ID of 0 or less is ignored.
		deleteCapacityRequirement(capacityReqBillID_Detail);
		// The ID is reset to 0 so that a later call finds nothing to delete.
		doc.setCapacityReqBillID_Detail(0L);

		// 粗能力产能需求清单
		Long capacityReqBillID_RCCP = doc.getCapacityReqBillID_RCCP();
		// The same applies to the rough-cut (RCCP) capacity bill.
		deleteCapacityRequirement(capacityReqBillID_RCCP);
		// Resetting to 0 keeps the order from pointing at a bill that has been deleted.
		doc.setCapacityReqBillID_RCCP(0L);
	}
    
	/**
	 * 删除指定的产能需求清单
	 * 
	 * @param capacityReqBillID
	 * @throws Throwable
	 */
	private void deleteCapacityRequirement(Long capacityReqBillID) throws Throwable {
		// An ID of 0 or less means there is no bill, and nothing is loaded or deleted.
		if (capacityReqBillID <= 0) {
			return;
		}
		// The bill is loaded by its ID and then deleted through the base action.
		PP_CapacityRequirements capacityRequirements = PP_CapacityRequirements.load(_context, capacityReqBillID);
		this.delete(capacityRequirements);
	}
	
	/**
	 * Checks every activity-type row of the current order before issue. It goes from the work
	 * center's first cost-validity row to its cost center and requires at least one price plan for
	 * that cost center and activity type. The first row without a plan throws an error with the
	 * activity type's code and name.
	 */
	@FunctionSetValue
	public void checkActivityTypeBeforeIssue()throws Throwable{
		// Works on the order bound to the current document; nothing is saved.
		PP_ProductionOrder doc = PP_ProductionOrder.parseEntity(_context);
		for(EPP_ProductionOrder_ActiveType activeType : doc.epp_productionOrder_ActiveTypes()) {
			//工作中心，作业类型
			Long workCenterID = activeType.getWorkCenterID();
			Long activityTypeID = activeType.getActivityTypeID();
			// The activity type is loaded only for the code and name used in the error message.
			ECO_ActivityType ecoActivityType = ECO_ActivityType.loader(_context).SOID(activityTypeID).load();
			//工作中心，成本中心
			BK_WorkCenter workCenter = BK_WorkCenter.load(_context, workCenterID);
			// loadFirstNotNull takes the first cost-validity row of the work center, and its cost
			// center is used for the lookup.
			EPP_WorkCenter_CostValid costValid = EPP_WorkCenter_CostValid.loader(_context).SOID(workCenter.getOID()).loadFirstNotNull();
			Long costCenterID = costValid.getCostCenterID();
			
			// Plans are matched on both the cost center and the activity type.
			List<ECO_ActivityTypePricePlan> plans = ECO_ActivityTypePricePlan.loader(_context).CostCenterID(costCenterID).ActivityTypeID(activityTypeID).loadList();
			// A null or empty plan list counts as not maintained.
			if(plans==null || plans.size() == 0) {
				throw new Exception("作业类型作业量与价格计划中未维护:"+ecoActivityType.getCode()+" "+ecoActivityType.getName());
			}
		}
	}
	
    /**
	 * 生产订单操作处理
	 * 
	 * @param operation
	 * @param date
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void productionOperation(String operation, Long date) throws Throwable {
		// Dispatches on the operation name, ignoring case. The date is passed on only for Issued,
		// Teco and Close, and any other name throws. Every branch works on the order bound to the
		// current document.
		if (operation.equalsIgnoreCase("CancelClose")) {
			// 生产订单取消Close
			productionOrder_CancelClose();
		} else if (operation.equalsIgnoreCase("CancelTeco")) {
			// 生产订单取消Teco
			productionOrder_CancelTeco();
		} else if (operation.equalsIgnoreCase("Delete")) {
			// 生产订单Delete
			productionOrder_Delete();
		} else if (operation.equalsIgnoreCase("DeletedRecover")) {
			// 生产订单撤销删除
			productionOrder_DeletedRecover();
		} else if (operation.equalsIgnoreCase("Issued")) {
			// 点击生产订单下达
			ProdutionOrderIssued(date);
		} else if (operation.equalsIgnoreCase("Teco")) {
			// 生产订单TECO
			productionOrder_Teco(date);
		} else if (operation.equalsIgnoreCase("Close")) {
			// 生产订单Close
			productionOrder_Close(date);
		} else {
			// An unknown operation name throws, so the order is left unchanged.
			throw new Exception("生产订单操作错误");
		}
	}

		
}
