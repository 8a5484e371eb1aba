/*
 * Supports production process confirmations. It checks a new confirmation's type and date against
 * existing EPP_ProcessConfirm rows and the plant's confirmation parameter set. It fills a
 * confirmation from a routing line, adding activity rows whose quantities are scaled by
 * proportionalQuantity. createReversal builds a negated copy of a confirmation, flips its
 * goods-movement lines through adjustReceiptMoveTypes, and saves both documents. getConfirmState
 * chooses which confirmation decides the status and passes it to judgeConfirmState, which returns
 * 0, 1 or 2.
 */
package com.vellelia.erp.pp.confirm;

import com.vellelia.erp.basis.enhance.EnhanceFactory;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPP_BacklashAutomaticReceipt;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_ProcessConfirm;
import com.vellelia.erp.billentity.EPP_ProcessConfirm_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductConfirm_ParasSet;
import com.vellelia.erp.billentity.EPP_ProductionOrder_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** 工序确认基本计算公式类.
 */
public class ProcessConfirmBaseFormula extends EntityContextAction {
	public ProcessConfirmBaseFormula(RichDocumentContext ctx) {
		super(ctx);
	}	
	
	/**
	 * Sorts the list in place, ascending by process number compared as text, so zero-padded
	 * numbers such as "0010" and "0020" sort in numeric order.
	 */
	public void GetTableSort(List<EPP_ProductionOrder_Routing> lstTable)throws Throwable{
		Collections.sort(lstTable, new Comparator() {
			public int compareByProcessNo(EPP_ProductionOrder_Routing el1, EPP_ProductionOrder_Routing el2) {
				try {
					return el1.getProcessNo().compareTo(el2.getProcessNo());
				} catch (Throwable e) {
					// When reading a process number throws, the trace is printed and the
					// comparison returns -1, which ranks the first element lower.
					e.printStackTrace();
				}
				return -1;
			}
			@Override
			public int compare(Object o1, Object o2) {
				return compareByProcessNo((EPP_ProductionOrder_Routing) o1, (EPP_ProductionOrder_Routing) o2);
			}
		});
	}
	
	// 生产订单确认方式是否存在非当前确认方式
	public boolean processConfirmMethod(Long soid,int confirmType) throws Throwable {
		// The caller's value is raised by one before the query, so passing 0 counts rows whose
		// ConfirmType is anything but 1.
		++confirmType;
		// 判断当前生产订单是否存在其他确认方式的单据
		SqlString selectSql = new SqlString().append("select count(*) as count from EPP_ProcessConfirm where ConfirmType<>").appendPara(confirmType).append(" and SrcOID=").appendPara(soid);
		DataTable dataTable = this.getMidContext().getResultSet(selectSql);
	
		// Returns true as soon as the same source order has at least one confirmation of a
		// different type.
		if (dataTable.getInt(0,"count")>0) {
			return true;
		}
		return false;
	}
	
	public void checkConfirmType(Long productionOrderID,int confirmType) throws Throwable {
		SqlString whereSQL = new SqlString();
		// The given type is written straight into the SQL text, and types 2, 4 and 6 are excluded
		// as well, so only rows of other types come back.
		whereSQL.append("select DocumentNumber,PlantID,MaterialID,ConfirmType from EPP_ProcessConfirm where ProductionOrderID=").appendPara(productionOrderID)
		.append(" and ConfirmType not in("+confirmType+",2,4,6)");
		DataTable dataTable = this.getMidContext().getResultSet(whereSQL);
		
		// Only the first returned row's type is examined: type 1, 3 or 5 raises the matching
		// message, and any other value lets the call return normally.
		if (dataTable.size() > 0) {
			if (dataTable.getInt(0,"ConfirmType")==1) {
				throw new Exception("生产订单已经存在工序确认，不可以做其它类型的确认操作");
			}
			if (dataTable.getInt(0,"ConfirmType")==3) {
				throw new Exception("生产订单已经存在进程确认，不可以做其它类型的确认操作");
			}
			if (dataTable.getInt(0,"ConfirmType")==5) {
				throw new Exception("生产订单已经存在订单确认，不可以做其它类型的确认操作");
			}
		}
	}
	
	/**
	 * @param ProductOrderTypeID
	 * @param PlantID
	 * @return DisplayAllAssembly
	 * @throws Throwable
	 */
	public int getDisplayAllAssembly(Long ProductOrderTypeID, Long PlantID)throws Throwable{				
		EPP_ProductConfirm_ParasSet productConfirmParas = EPP_ProductConfirm_ParasSet.loader(_context).PlantID(PlantID).ProductOrderTypeID(ProductOrderTypeID).loadNotNull();
		return productConfirmParas.getDisplayAllAssembly();
	}
	
	
	public void checkConfirmDate(Long productionOrderID,Long confirmDate) throws Throwable {
		// The parameter check runs only when the confirm date is later than today and the order ID
		// is positive; a date of today or earlier is always accepted.
		if(confirmDate > ERPDateUtil.getNowDateLong() &&  productionOrderID > 0){
			PP_ProductionOrder productionOrder = PP_ProductionOrder.load(this._context, productionOrderID);
			Long productOrderTypeID = productionOrder.getProductOrderTypeID();
			EPP_ProductConfirm_ParasSet productConfirmParaSet = EPP_ProductConfirm_ParasSet.loader(_context).PlantID(productionOrder.getProductPlantID()).ProductOrderTypeID(productOrderTypeID).loadNotNull();
			int dateForFuture =productConfirmParaSet.getDateForFuture();
			// DateForFuture 0 in the plant and order-type parameter set forbids a future confirm
			// date; any other value accepts it.
			if(dateForFuture==0){
				throw new Exception("确认日期定义在未来的日期不可以保存订单确认");
			}
		}
	}
	
	// 数量按比例计算
	private BigDecimal proportionalQuantity(BigDecimal qty, BigDecimal routingQty, BigDecimal confirmQty) {
		// A zero base is replaced by one so the division cannot fail; with qty 4, base 0 and
		// confirm 5 the result is 20.000.
		if(routingQty.compareTo(BigDecimal.ZERO)==0) {
			routingQty = BigDecimal.ONE;
		}
		// The product is divided by the base and rounded to 3 decimals. For qty 10, base 3 and
		// confirm 6: 60/3 gives 20.000.
		BigDecimal result = confirmQty.multiply(qty).divide(routingQty, 3, RoundingMode.HALF_UP);
		return result;
	}
	
	/**
	 * 创建反响确认单
	 * @param source
	 * @param processConfirm_ID
	 * @return
	 * @throws Throwable 
	 */
	protected PP_ProcessConfirm createReversal(PP_ProcessConfirm source,Long processConfirm_ID) throws Throwable{
		PP_ProcessConfirm returnDoc = this.newBillEntity(PP_ProcessConfirm.class);
		if(IDLookup.getIDLookup(PP_ProcessConfirm.metaForm(getMidContext())).containFieldKey("SystemVestKey")){
			returnDoc.document.setHeadFieldValue("SystemVestKey", "srckey...TODO");
		}
		// The reversal is built from a clone of the source. Its map key and document number are
		// cleared, FromReverse is set to 1 and it points back to the source, which getConfirmState
		// uses later to find the cancelled document.
		PP_ProcessConfirm newBill = EntityUtil.cloneNew(this, source);//clone
		newBill.setNotRunValueChanged();//notrun
		newBill.setMapKey("");
		newBill.setFromReverse(1);
		newBill.setSourceBillID_CancelProcess(source.getOID());
		
		newBill.setSrcConfirmBillID(processConfirm_ID);
		// 反响的工序确认单的确认数量为负数，其余数量状态下面的数量为对应的正向确认数量（负数）
		newBill.setFinishQuantity(source.getFinishQuantity().negate()); // 完工数量
		newBill.setConfirmQuantity(source.getConfirmQuantity().negate());//合格品数量
		newBill.setScrapQuantity(source.getScrapQuantity().negate());//不合格品数量
		newBill.setDocumentNumber("");
		newBill.setBusinessConfirmQuantity(source.getBusinessConfirmQuantity().negate());
		newBill.setBusinessScrapQuantity(source.getBusinessScrapQuantity().negate());
		
		/**
		 * 此处修改正向确认将提货与原提货反向
		 */		
		adjustReceiptMoveTypes(newBill);
		
		// The source is marked reversed only after the reversal has been built, then stored with
		// directSave after the reversal is saved through the Macro_MidSave() formula.
		source.setIsReversed(1);
		this.save(newBill,"Macro_MidSave()");
		
		this.directSave(source);
		return newBill;
	}
	
	/**
	 *  此处修改正向确认将提货与原提货反向
	 * @param newBill
	 * @throws Throwable
	 */
	private void adjustReceiptMoveTypes(PP_ProcessConfirm newBill) throws Throwable {
		List<EPP_BacklashAutomaticReceipt> backlashAutomaticReceipt_s = newBill.epp_backlashAutomaticReceipts();
		// Move type 261 becomes 262, and move type 101 becomes 102 with DeliveryCompleted reset to
		// 0. Other codes keep their move type, and every line has its direction negated.
		for (EPP_BacklashAutomaticReceipt backlashAutomaticReceipt : backlashAutomaticReceipt_s) {
			EMM_MoveType tempMoveType = EMM_MoveType.load(_context, backlashAutomaticReceipt.getMoveTypeID());

			if (tempMoveType.getCode().equalsIgnoreCase("261")) {
				tempMoveType = EMM_MoveType.loader(_context).Code("262").loadNotNull();
				backlashAutomaticReceipt.setMoveTypeID(tempMoveType.getOID());
			}

			// After a 261 line has been switched, tempMoveType holds the 262 record, so the same
			// line cannot also enter this branch.
			if (tempMoveType.getCode().equalsIgnoreCase("101")) {
				tempMoveType = EMM_MoveType.loader(_context).Code("102").loadNotNull();
				backlashAutomaticReceipt.setMoveTypeID(tempMoveType.getOID());
				backlashAutomaticReceipt.setDeliveryCompleted(0);
			}
			backlashAutomaticReceipt.setDirection(-backlashAutomaticReceipt.getDirection());

		}
	}

	/**
	 *  取反向的移动类型（261对应262，101对应102），其余返回0
	 * @param moveTypeID
	 * @throws Throwable
	 */
	public Long getMoveTypeID(Long moveTypeID) throws Throwable {
		// A non-positive ID returns 0 without loading anything. Codes other than 261 and 101 also
		// return 0, compared case-insensitively.
		if (moveTypeID <= 0) {
			return 0L;
		}
		EMM_MoveType tempMoveType = EMM_MoveType.load(_context, moveTypeID);
		if (tempMoveType.getCode().equalsIgnoreCase("261")) {
			tempMoveType = EMM_MoveType.loader(_context).Code("262").loadNotNull();
			return tempMoveType.getOID();
		}

		if (tempMoveType.getCode().equalsIgnoreCase("101")) {
			tempMoveType = EMM_MoveType.loader(_context).Code("102").loadNotNull();
			return tempMoveType.getOID();
		}
		return 0L;
		

	}

	/**
	 * Copies header data from the current confirmation and process data from the routing line.
	 * SrcSOID holds the production order and SrcOID the routing line, which links the new document
	 * to both.
	 */
	protected void fillConfirmFromRouting(PP_ProcessConfirm current,EPP_ProductionOrder_Routing  routing,PP_ProcessConfirm processConfirm) throws Throwable {
		processConfirm.setNotRunValueChanged();
		processConfirm.setClientID(current.getClientID());
		//基本信息
		processConfirm.setConfirmDate(current.getConfirmDate());
		processConfirm.setSrcConfirmBillID(current.getOID());
		processConfirm.setProductionOrderID(current.getProductionOrderID());
		processConfirm.setSrcSOID(current.getProductionOrderID());		//进行上下文关联 
		processConfirm.setMaterialID(current.getMaterialID());
		processConfirm.setUnitID(current.getUnitID());
		processConfirm.setPlantID(current.getPlantID());
		processConfirm.setExecutionStartDate(current.getExecutionStartDate());
		processConfirm.setExecutionEndDate(current.getExecutionEndDate());
		//工序信息
		processConfirm.setSrcOID(routing.getOID());
		processConfirm.setRoutingID(routing.getOID());
		processConfirm.setProcessIndex(routing.getProcessNo());
		processConfirm.setWorkCenterID(routing.getWorkCenterID());
		processConfirm.setControllingAreaID(routing.getControllingAreaID());
		processConfirm.setCostValidID(routing.getCostValidID());	
		processConfirm.setCostCenterID(routing.getCostCenterID());		
		
		// Runs after the routing fields are set and before control code, status, quantities and
		// audit fields, so those later assignments win for any field the hook also sets.
		EnhanceFactory.AutoToComfirm(getMidContext(), processConfirm, routing);

		//根据控制码的确认类型决定重要确认标识
		EPP_ControlCode controlCode = EPP_ControlCode.load(this._context, routing.getControlCodeID());	
		// A control code with confirm type 1 marks the confirmation "X"; every other value gives
		// "_".
		if (controlCode.getConfirmType() != 1) {
			processConfirm.setImportantConfirm("_");
		}else {
			processConfirm.setImportantConfirm("X");
		}
		
		
		processConfirm.setConfirmStatus(current.getConfirmStatus());
		//数量信息
		BigDecimal finishQuantity = current.getFinishQuantity();
		
		BigDecimal needConfirmQuantity = current.getNeedConfirmQuantity();
		//数量相关字段
		processConfirm.setNeedConfirmQuantity(needConfirmQuantity);
		// The whole finish quantity is booked as good quantity, with scrap at zero and OpQuantity
		// as its negative. For example, finish 8 gives confirm 8, scrap 0 and OpQuantity -8.
		processConfirm.setFinishQuantity(finishQuantity);
		processConfirm.setConfirmQuantity(finishQuantity);
		processConfirm.setScrapQuantity(BigDecimal.ZERO);  //报废数量
		processConfirm.setOpQuantity(finishQuantity.negate());// 生产量
		processConfirm.setProcessScrapRate(routing.getProcessScrapRate());//工序报废率
		
		//创建新工序确认单的审核和修改信息
		processConfirm.setCreator(current.getCreator());
		processConfirm.setCreateTime(current.getCreateTime());
		processConfirm.setModifyTime(current.getModifyTime());
		processConfirm.setModifier(current.getModifier());
		processConfirm.setMapKey("PP_ProductionOrder_PP_ProcessConfirm");
		
		//复制活动类型信息
		createActiveTypes(processConfirm,routing.getOID(), routing.getBaseQuantity());

	}
	
	/**
	 * 生成活动类型信息 
	 * @param processConfirm
	 * @param productionOrderRoutingOID
	 * @param routingQty
	 * @throws Throwable 
	 */
	protected void createActiveTypes(PP_ProcessConfirm processConfirm,Long productionOrderRoutingOID,BigDecimal routingQty) throws Throwable{
		// A non-positive routing ID or a routing without activity rows adds nothing. Otherwise one
		// confirmation activity row is added for each production-order activity, in Sequence
		// order.
		if(productionOrderRoutingOID<=0) return;
		List<EPP_ProductionOrder_ActiveType> productionOrderActiveTypes = EPP_ProductionOrder_ActiveType.loader(_context).POID(productionOrderRoutingOID).orderBy("Sequence").loadList();
		if (null == productionOrderActiveTypes || productionOrderActiveTypes.size()==0) return;
		for (EPP_ProductionOrder_ActiveType productionOrderActiveType : productionOrderActiveTypes) {
			EPP_ProcessConfirm_ActiveType processConfirm_ActiveType =  processConfirm.newEPP_ProcessConfirm_ActiveType();
			processConfirm_ActiveType.setActiveTypeParameters(productionOrderActiveType.getActiveTypeParametersID());
			processConfirm_ActiveType.setActivityTypeID(productionOrderActiveType.getActivityTypeID());
			processConfirm_ActiveType.setActivityTypeUnitID(productionOrderActiveType.getUnitID());
			processConfirm_ActiveType.setActiveTypeQuantity(productionOrderActiveType.getActiveTypeQuantity());
			//所需作业确认数量=作业计划数量×（当前所需确认数量/基准数量）
			BigDecimal activeTypeConfirmQuantity = proportionalQuantity(productionOrderActiveType.getActiveTypeQuantity(), routingQty, processConfirm.getFinishQuantity());
			processConfirm_ActiveType.setConfirmActiveTypeQuantity(activeTypeConfirmQuantity);	

		}
	}
	
	/**
	 * 计算缺少缺剩的数量
	 * @param productionOrder
	 * @param processConfirm
	 * @return
	 * @throws Throwable
	 */
	public boolean calculatorLackOrExcessiveQuantity(PP_ProductionOrder productionOrder, PP_ProcessConfirm processConfirm)throws Throwable{
		// Returns false for every input without reading either document.
		return false;
	}
	
	protected int getConfirmState(PP_ProcessConfirm  processconfirms,PP_ProductionOrder productionOrder_current) throws Throwable {
		int status = 0;
		// A plain confirmation is judged on its own detail row with docAction 0. A reversal, with
		// IsReversed 0 and FromReverse 1, is judged on the confirmation that remains in force. A
		// reversed original falls through with status 0.
		if(processconfirms.getIsReversed() == 0 && processconfirms.getFromReverse() == 0) {//创建
			status = judgeConfirmState(processconfirms.epp_processConfirm(), productionOrder_current, 0);
		}else if (processconfirms.getIsReversed() == 0 && processconfirms.getFromReverse() == 1) {// 注销
			List<EPP_ProcessConfirm> lstConfirms = null;
			Long ProductionOrderID = processconfirms.getProductionOrderID();
			String processIndex = processconfirms.getProcessIndex();
			Long backDocNo = processconfirms.getSourceBillID_CancelProcess(); //被注销的源确认单ID
			// The document number of the cancelled confirmation is the pivot for both searches
			// below.
			String docno = EPP_ProcessConfirm.load(this._context, backDocNo).getDocumentNumber();// 被注销的确认单单号
			
			// An order-level confirmation (type 5) searches across the whole order among type-5
			// documents; other types search only within the same process index.
			if (processconfirms.getConfirmType() == 5) { //订单注销
				lstConfirms =EPP_ProcessConfirm.loader(this._context).ProductionOrderID(ProductionOrderID)
				.DocumentNumber(">",docno).ConfirmType(5).IsReversed(0).FromReverse(0).orderBy("DocumentNumber").loadList();
			} else {
				lstConfirms =EPP_ProcessConfirm.loader(this._context).ProductionOrderID(ProductionOrderID)
				.ProcessIndex(processIndex).DocumentNumber(">", docno).IsReversed(0).FromReverse(0).orderBy("DocumentNumber").loadList();;
			}
					
					// 查找没有被注销的单号大于被注销确认单单号的最后一个确认单
			if (lstConfirms != null && lstConfirms.size() > 0) {
				// The lists are ordered by DocumentNumber, so the last element is the
				// highest-numbered active confirmation above the pivot. If there is none, the
				// highest-numbered one below it is used, and 0 is returned when both searches are
				// empty.
				return judgeConfirmState(lstConfirms.get(lstConfirms.size() - 1),productionOrder_current, 1);
			} else {
				lstConfirms = null;
				if (processconfirms.getConfirmType() == 5) { //订单注销
					lstConfirms =EPP_ProcessConfirm.loader(this._context).ProductionOrderID(ProductionOrderID)
					.DocumentNumber("<",docno).ConfirmType(5).IsReversed(0).FromReverse(0).orderBy("DocumentNumber").loadList();
				} else {
					lstConfirms =EPP_ProcessConfirm.loader(this._context).ProductionOrderID(ProductionOrderID)
					.ProcessIndex(processIndex).DocumentNumber("<", docno).IsReversed(0).FromReverse(0).orderBy("DocumentNumber").loadList();;
				}
				
						// 查找没有被注销并且单号小于被注销确认单单号的最后一个确认单
				if (lstConfirms != null && lstConfirms.size() != 0)
					return judgeConfirmState(lstConfirms.get(lstConfirms.size() - 1),productionOrder_current, 1);

			}
		}
		return status;
	}
	
	
	/* 
	 * 判断确认状态 (工艺路线完全确认： 指部分确认确认到了工艺路线最后一道工序，且完工数量>工艺路线基准数量*（1-订单计划的未入库不足允差）)
*/
	
private int judgeConfirmState(EPP_ProcessConfirm processConfirm, PP_ProductionOrder productionOrder_current,int docAction) throws Throwable {
	int status = 0;

	// An explicit status "X" gives 2 and "_" gives 1, compared case-insensitively; otherwise the
	// quantities or the routing decide.
	if (processConfirm.getConfirmStatus().equalsIgnoreCase("X"))
		status =  2;
	else if (processConfirm.getConfirmStatus().equalsIgnoreCase("_"))
		status =  1;
	else if (processConfirm.getRoutingID() <= 0 || docAction != 0)
	{
		// Used when there is no routing or when called from the reversal path. For example, need
		// 10, confirm 7 and scrap 3 give 10 >= 10 and status 2, while scrap 2 gives 9 and status
		// 1.
		BigDecimal confirmQuantity = processConfirm.getNeedConfirmQuantity();

		if (processConfirm.getConfirmQuantity().add(processConfirm.getScrapQuantity()).compareTo(confirmQuantity) >= 0){
			status = 2;
		}	
		else{
			status = 1;
		}
	}//判断是不是最后一道工序
	else
	{
		Boolean bresult = false;
		// Otherwise the routing completeness check in ProcessConfirm decides: true gives 2, false
		// gives 1.
		bresult = new ProcessConfirm(this._context).isRoutingComplete(processConfirm,productionOrder_current);
		if (bresult)	//最后一道工序，且此时超允差
			status = 2;
		else
			status = 1;
	}
	return status;
}

	
	
}
