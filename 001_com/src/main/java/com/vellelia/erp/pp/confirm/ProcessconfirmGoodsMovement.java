/*
 * Turns production confirmations into goods movements and writes the confirmed progress back to
 * the production order. The build methods read an order's routing operations and fill an
 * EPP_BacklashAutomaticReceipt table: one component row for each eligible BOM line of an
 * operation, plus at most one order receipt row per instance, guarded by the receiptDone flag.
 * goodsMovementSave2MM_Docment posts such rows as MM_MSEG material documents, starting a new
 * document whenever the transaction code changes, in either the main context or a child context.
 * It marks each row as failed (IsWrong 1) or posted (IsWrong 2). The repetitive manufacturing
 * helpers fill, simulate and post vouchers from the same row type. The feedback methods add
 * confirmed and scrap quantities, shortfall or excess, status flags and activity quantities to the
 * order.
 */
package com.vellelia.erp.pp.confirm;

import com.vellelia.erp.basis.enhance.EnhanceFactory;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialDocumentHead;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPP_BacklashAutomaticReceipt;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_ErrorLog;
import com.vellelia.erp.billentity.EPP_ProScheduleProfile;
import com.vellelia.erp.billentity.EPP_ProcessConfirm;
import com.vellelia.erp.billentity.EPP_ProcessConfirm_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_QtyWork;
import com.vellelia.erp.billentity.EPP_ProductionOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.PP_ErrorLog;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.billentity.PP_ProductConfirm_ParasSet;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.function.MSEGUtils;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.mm.purchase.ProfitCenterFormula;
import com.vellelia.erp.pp.function.ProductionOrderFormula;
import com.vellelia.erp.simulate.SimulateFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * An instance carries one mutable flag, receiptDone, which is never reset, so each instance adds
 * an order receipt row at most once across all of its build calls.
 */
public class ProcessconfirmGoodsMovement extends EntityContextAction{
	public ProcessconfirmGoodsMovement(RichDocumentContext context) {
		super(context);
	}
	/**
	 * Set to true only as the last step of appendOrderReceipt; returns for a control code ID of
	 * zero or less, or for a multi-project order, leave it false.
	 */
	boolean receiptDone = false;//订单收货返写是否处理过
    /**
     * 0、通过生产订单构建，在确认单保存时候，按工艺构建待确认方法
     */
	protected DataTable buildRoutingReceipts() throws Throwable 
    {
        // The confirmation is parsed from the mid context, so its finish quantity, confirm
        // quantity and confirm date are the values being saved, not the stored ones.
        PP_ProcessConfirm processConfirm = PP_ProcessConfirm.parseEntity(this.getMidContext());
        Long productionOrderID = processConfirm.getProductionOrderID();
        PP_ProductionOrder productOrder = PP_ProductionOrder.load(this._context, productionOrderID);

        Long productOrderTypeID = productOrder.getProductOrderTypeID();
        // This setting is passed to appendBomReceipts; a value of 0 there limits the component
        // rows to BOM lines flagged for backflush.
        int displayAllAssembly =new ProcessConfirmBaseFormula(_context).getDisplayAllAssembly(productOrderTypeID, productOrder.getProductPlantID());
        //排程配置文件中的自动收货开关
        long productSchedulingProfile = productOrder.getProductSchedulingProfile();
        // Stays 0 when the order has no scheduling profile (ID 0); then only a control code's own
        // auto-receipt setting can trigger the order receipt.
        int scheduleAutoReceipt = 0;
        if(productSchedulingProfile != 0) 
        {
            EPP_ProScheduleProfile epp_ProScheduleProfile = EPP_ProScheduleProfile.load(_context, productSchedulingProfile);
            scheduleAutoReceipt = epp_ProScheduleProfile.getAutoMaticReceipt();
        }
        
        // The table is generated from the form's metadata for EPP_BacklashAutomaticReceipt, so its
        // columns match the detail grid the posting later reads.
        DataTable receiptDataTable = ERPDataTableUtil.generateDataTable(PP_ProcessConfirm.metaForm(this.getMidContext()), "EPP_BacklashAutomaticReceipt");
        List<EPP_ProductionOrder_Routing> productionOrderRoutings = productOrder.epp_productionOrder_Routings();
        for(EPP_ProductionOrder_Routing productionOrderRouting : productionOrderRoutings)
        {
            String processNo = productionOrderRouting.getProcessNo();
            // Loads this operation's DLFL status row; an operation whose DLFL status is selected
            // adds neither component rows nor a receipt.
            EPP_ProductionOrder_RoutStatus load = EPP_ProductionOrder_RoutStatus.loader(_context).POID(productionOrderRouting.getOID()).ProcessSystemStatusCode("DLFL").load();
            EPP_ControlCode controlCode = EPP_ControlCode.load(_context, productionOrderRouting.getControlCodeID());
            if(load.getIsProcessStatusSelect() == 1)
            {
            	//工序已标记DLFL状态，不需要构造
                continue;
            }
            //以下需要构造工艺上的BOM物料和工艺自身的操作
            appendBomReceipts(processNo, productOrder, receiptDataTable, displayAllAssembly,processConfirm.getFinishQuantity(),processConfirm.getConfirmDate());
            //控制代码自动收货，或最后一个工序，才需要订单收货返写
            EPP_ProductionOrder_Routing epp_ProductionOrder_Routing = productionOrderRoutings.get(productionOrderRoutings.size() - 1);
            // The order receipt is added when the control code has auto receipt, or when this is
            // the last routing in list order (this method does not re-sort) and the profile has
            // auto receipt. Example: three operations, all control codes 0, profile auto receipt
            // 1: only the third qualifies. Component rows use the finish quantity while the
            // receipt uses the confirm quantity.
            if(controlCode.getAutoReceipt() == 1 || (epp_ProductionOrder_Routing.getOID().equals(productionOrderRouting.getOID()) && scheduleAutoReceipt == 1))
            {
                //此处需要注意：如果是最后一道工序，则订单收货返写，需要考虑排程配置文件中的，自动收货开关，而不能直接默认此字段
                /*收货*/
                appendOrderReceipt(productOrder,productionOrderRouting.getControlCodeID(), productOrder.getStorageLocationID(),processConfirm.getConfirmQuantity(), receiptDataTable,processConfirm.getConfirmDate());
            }
        }
        // Because of receiptDone, the table holds at most one order receipt row however many
        // operations qualify.
        return receiptDataTable;
    }
	
	//3、通过工序号来构建
    protected DataTable buildProcessReceipts(int displayAllAssembly)throws Throwable 
    {
        // SrcSOID is taken as the production order ID and SrcOID as the routing OID; the confirmed
        // and scrap quantities are passed unchanged.
        PP_ProcessConfirm processConfirm = PP_ProcessConfirm.parseEntity(this._context);
        return buildReceiptTableByRouting(processConfirm.getSrcSOID(),processConfirm.getSrcOID(),displayAllAssembly, processConfirm.getConfirmQuantity(), processConfirm.getScrapQuantity(),processConfirm.getConfirmDate());
    }
    
    //2、通过工序来构建
    protected DataTable buildReceiptTableByRouting(Long productionOrderID, Long routingOID, int displayAllAssembly, BigDecimal confirmQuantity, BigDecimal scrapQuantity,Long confirmDate)throws Throwable 
    {
        // Builds rows for one confirmed operation and, when its control code has confirm type 1,
        // for the unconfirmed operations before it.
        PP_ProductionOrder orderEntity = PP_ProductionOrder.load(_context, productionOrderID);
        ProcessConfirmBaseFormula processConfirmBaseFormula = new ProcessConfirmBaseFormula(_context);
        Long productOrderTypeID = orderEntity.getProductOrderTypeID();

        //按订单类型取得的清冲料设置，用于构建BOM物料
        int orderDisplayAllAssembly = processConfirmBaseFormula.getDisplayAllAssembly(productOrderTypeID, orderEntity.getProductPlantID());

        List routingList = orderEntity.epp_productionOrder_Routings();
        // Positions, currentIndex and the last operation below all follow this sort order, not the
        // stored list order.
        processConfirmBaseFormula.GetTableSort(routingList);//按工序的排序次序，重新排序
        // Remains 0 when routingOID is not found in the list, so the first operation is then
        // treated as the current one.
        int currentIndex = 0;//当前工序在工序列表中的位置

        long productSchedulingProfile = orderEntity.getProductSchedulingProfile();
        int scheduleAutoReceipt = 0;
        if(productSchedulingProfile != 0) {
            EPP_ProScheduleProfile epp_ProScheduleProfile = EPP_ProScheduleProfile.load(_context, productSchedulingProfile);
            scheduleAutoReceipt = epp_ProScheduleProfile.getAutoMaticReceipt();
        }
        DataTable receiptDataTable = ERPDataTableUtil.generateDataTable(PP_ProcessConfirm.metaForm(this.getMidContext()), "EPP_BacklashAutomaticReceipt");
        for(int i = 0;i < routingList.size();i++) {
            EPP_ProductionOrder_Routing routing = (EPP_ProductionOrder_Routing) routingList.get(i);
            if(routing.getOID().equals(routingOID)) {
                currentIndex = i;
                break;
            }
        }
        // Counts earlier operations that would themselves have produced a receipt (confirm type 1,
        // or auto receipt, or last operation with profile auto receipt); any count above zero
        // suppresses the order receipt for this confirmation.
        int hasReceiptNo = 0;//之前的工序中需要收货的工序数
        // The order must have at least one routing; with an empty list this get uses index -1 and
        // throws.
        EPP_ProductionOrder_Routing last = (EPP_ProductionOrder_Routing)routingList.get(routingList.size() - 1);
        for(int i=0;i<currentIndex;i++) //之前的工序
        {
        	EPP_ProductionOrder_Routing eppProductionOrder_Routing = (EPP_ProductionOrder_Routing) routingList.get(i);
            EPP_ControlCode controlCode = EPP_ControlCode.load(_context, eppProductionOrder_Routing.getControlCodeID());
            if(controlCode.getConfirmType() == 1) {
                hasReceiptNo++;
            } else {
                if(controlCode.getAutoReceipt() == 1 || (eppProductionOrder_Routing.getOID().equals(last.getOID()) && scheduleAutoReceipt == 1)) {
                    hasReceiptNo++;
                }
            }
        }

        /** 当前工序构建*/
        EPP_ProductionOrder_Routing routing = (EPP_ProductionOrder_Routing) routingList.get(currentIndex);
        EPP_ControlCode controlCode = EPP_ControlCode.load(_context, routing.getControlCodeID());
        // Components are consumed for good plus scrap, while the order receipt uses the confirm
        // quantity only. Example: confirm 8, scrap 2 gives component rows for 10 and a receipt for
        // 8.
        BigDecimal quantity = confirmQuantity.add(scrapQuantity);
        // With confirm type 1 on the current control code, earlier operations whose CNF status is
        // not selected are backflushed too, each with the same combined quantity.
        if(controlCode.getConfirmType() == 1) {
            //之前的工序
            for(int i=0;i<=currentIndex - 1;i++)
            {
                //向下构造。
                EPP_ProductionOrder_Routing eppProductionOrder_Routing = (EPP_ProductionOrder_Routing) routingList.get(i);
                EPP_ProductionOrder_RoutStatus load = EPP_ProductionOrder_RoutStatus.loader(_context).POID(eppProductionOrder_Routing.getOID()).ProcessSystemStatusCode("CNF").load();
                if(load.getIsProcessStatusSelect() == 0)
                {
                    // When processConfirmMethod returns true for an earlier operation, that
                    // operation gets no component rows and no receipt.
                    boolean processConfirmMethod = processConfirmBaseFormula.processConfirmMethod(eppProductionOrder_Routing.getOID(), displayAllAssembly);
                    if(!processConfirmMethod) {
                        appendBomReceipts(eppProductionOrder_Routing.getProcessNo(), orderEntity, receiptDataTable, orderDisplayAllAssembly,quantity,confirmDate);
                        //控制代码中的自动收货，或者当前工序为最后一道工序且排程配置文件自动收货
                        if(controlCode.getAutoReceipt() == 1 || (last.getOID().equals(routingOID) && scheduleAutoReceipt == 1)) {
                            // The enclosing condition tests the current operation's control code
                            // and routingOID, not the earlier operation's; the row still carries
                            // the earlier operation's control code ID.
                            if(hasReceiptNo == 0) {
                                appendOrderReceipt(orderEntity,eppProductionOrder_Routing.getControlCodeID(), orderEntity.getStorageLocationID(),confirmQuantity, receiptDataTable,confirmDate);
                            }
                        }
                    }
                }
            }
        }
        // Re-reads the same element as before, so the current operation's rows follow those of all
        // earlier operations.
        routing = (EPP_ProductionOrder_Routing) routingList.get(currentIndex);
        appendBomReceipts(routing.getProcessNo(), orderEntity, receiptDataTable, orderDisplayAllAssembly,quantity,confirmDate);
        // Same test as for earlier operations; if an earlier operation already appended the
        // receipt, receiptDone makes this call return without a second row.
        if(controlCode.getAutoReceipt() == 1 || (last.getOID().equals(routingOID) && scheduleAutoReceipt == 1)) {
            if(hasReceiptNo == 0 ) {
                /*收货*/
                appendOrderReceipt(orderEntity,routing.getControlCodeID(), orderEntity.getStorageLocationID(),confirmQuantity, receiptDataTable,confirmDate);
            }
        }

        // The returned table is unsaved; the caller decides whether to store or post it.
        return receiptDataTable;
    }
    
    /**
     * Appends the order's own goods receipt row for the confirmed quantity, taking plant,
     * material, units, profit center and special stock from the order head.
     */
    private void appendOrderReceipt(PP_ProductionOrder orderEntity,
			Long CnontrolCodeID, Long storageLocationID,
			BigDecimal confirmQuantity, DataTable receiptDataTable,
			Long confirmDate) throws Throwable {
		
    	// The receipt is added at most once per instance, however many operations ask for it.
    	if(receiptDone) {
    		return ;
    	}
    	
		// A routing without a control code (ID 0 or less) produces no receipt.
		if(CnontrolCodeID <= 0) //不需要收货
		{
			return;
		}
		BigDecimal businessTotalQuantity = orderEntity.getBusinessTotalQuantity().subtract(orderEntity.getReceiptQuantity());
		// Multi-project orders get no receipt row; receiptDone stays false, but later calls for
		// the same order return here again.
		if(1 == orderEntity.getIsMultiProject()) 
        {
            //多项目不可进行
            return ;
        }
		
		// Head-level unit factors of the order; a numerator of 0 makes the BusinessQuantity
		// division below throw ArithmeticException.
		int denominator = orderEntity.getOrder2BaseDenominator_Head();
        int numerator = orderEntity.getOrder2BaseNumerator_Head();
		
        // append adds a row and makes it the current one, so every setter below writes to this new
        // row.
        receiptDataTable.append();
        
        //基本单位剩余可交货量
        receiptDataTable.setNumeric("RemainQuantity", confirmQuantity);
        // RemainQuantity, set just above, is the confirm quantity itself, so the whole confirmed
        // amount is offered for receipt.
        receiptDataTable.setLong("PlantID", orderEntity.getProductPlantID());
        receiptDataTable.setLong("MaterialID", orderEntity.getMaterialID());
        receiptDataTable.setLong("UnitID", orderEntity.getUnitID());
        receiptDataTable.setLong("DivisionID", orderEntity.getDivisionID());
        receiptDataTable.setLong("BusinessUnitID",orderEntity.getBusinessUnitID());
        //单位之间转换关系
        receiptDataTable.setInt("Order2BaseDenominator",orderEntity.getOrder2BaseDenominator_Head());
        receiptDataTable.setInt("Order2BaseNumerator",orderEntity.getOrder2BaseNumerator_Head());
        // Both BOM base quantities are 1 because the receipt is for the order's own material, not
        // a share of a BOM line. Below, BusinessQuantity = confirm × denominator ÷ numerator at 3
        // decimals, HALF_UP; example: confirm 10, numerator 2, denominator 1 gives 5.000.
        receiptDataTable.setNumeric("BusinessBOMBaseQuantity", new BigDecimal("1"));
        receiptDataTable.setNumeric("BOMBaseQuantity", new BigDecimal("1"));
        //计算公式为 确认数量 × 订单分母÷订单分子
        receiptDataTable.setNumeric("BusinessQuantity", confirmQuantity.multiply(new BigDecimal(denominator)).divide(new BigDecimal(numerator),
				3, RoundingMode.HALF_UP));
        

        // The base quantity is the confirm quantity without unit conversion.
        receiptDataTable.setNumeric("BaseQuantity", confirmQuantity);
        receiptDataTable.setLong("StorageLocationID", storageLocationID);
        receiptDataTable.setLong("DocumentDate", confirmDate);
        receiptDataTable.setLong("PostingDate", confirmDate);

        // The receipt row carries the transaction code with code MB31, while component rows carry
        // MB1A; posting starts a new material document where consecutive rows differ in TCodeID.
        receiptDataTable.setLong("TCodeID", T_Code.loader(_context).Code("MB31").loadNotNull().getID());

        // Move type code 101 is fixed for the receipt; its Direction is copied so the posting can
        // sort rows by direction.
        EMM_MoveType moveType = EMM_MoveType.loader(_context).Code("101").loadNotNull();
        receiptDataTable.setLong("MoveTypeID", moveType.getOID());
        receiptDataTable.setInt("Direction", moveType.getDirection());
        // Both source IDs are the order OID; component rows instead carry the BOM line OID in
        // SrcOID.
        receiptDataTable.setLong("SrcSOID", orderEntity.getOID());
        receiptDataTable.setLong("SrcOID",orderEntity.getOID());
        // The batch is the literal string "_" rather than a batch of the order.
        receiptDataTable.setString("BatchCode", "_");
        receiptDataTable.setLong("BusinessAreaID", orderEntity.getBusinessAreaID());
        receiptDataTable.setLong("ProfitCenterID", orderEntity.getProfitCenterID());
        receiptDataTable.setLong("PartnerProfitCenterID", orderEntity.getProfitCenterID());
        
        //特殊库存
        
        receiptDataTable.setString("SpecialIdentity", orderEntity.getSpecialIdentity());
        // SpecialIdentity is copied as is; IdentityID is set from the sales order when above 0,
        // and from the WBS element, which wins if both are above 0.
        if (orderEntity.getSaleOrderBillID() > 0) //销售订单
		{
        	receiptDataTable.setLong("IdentityID", orderEntity.getSaleOrderBillID());
        }
        if (orderEntity.getWBSElementID() > 0) //网路
        {
        	receiptDataTable.setLong("IdentityID", orderEntity.getWBSElementID());
        }
        // Marked done only after the row is complete.
        receiptDone = true;
		
	}

	/**
     * 4、获取工序的物料BOM，追加到dataTable中
     * @param processNo
     * @param orderEntity
     * @param table
     * @param displayAllAssembly
     * @param qty
     * @param confirmDate
     */
    private void appendBomReceipts(String processNo, PP_ProductionOrder orderEntity, DataTable table, int displayAllAssembly,BigDecimal qty,Long confirmDate) throws Throwable 
    {
        // Appends one row per eligible BOM line of the given operation, scaling each line's demand
        // by the share of the order quantity being confirmed.
        UnitFormula unitFormula = new UnitFormula(this._context);
        // Only BOM lines whose ProcessNo equals the operation number are read.
        List bomList = orderEntity.epp_productionOrder_BOMs("ProcessNo", processNo);
        // The order total quantity is the divisor for every line's share; a total of 0 makes the
        // divisions below throw ArithmeticException.
        BigDecimal totalQuantity = orderEntity.getTotalQuantity();
        for(Object o : bomList) {
            EPP_ProductionOrder_BOM bom = (EPP_ProductionOrder_BOM) o;
            // With displayAllAssembly 0, lines not flagged for backflush are skipped; with any
            // other value all non-deleted lines are taken.
            if(displayAllAssembly == 0 && bom.getIsBlackflush() == 0) {
                //不是所有发料 并且不是随扫随发
                continue;
            }
            if(bom.getIsDeleted()==1) {
                continue;
            }
            
            // Remaining demand is business demand minus requisite quantity; at 0 or below the row
            // is flagged DeliveryCompleted further down.
            BigDecimal remainValue = bom.getBusinessDemandQuantity().subtract(bom.getRequisiteQuantity());
            
            table.append();
            //行项目需求数量与订单数量之比
            BigDecimal  busitmuesdQTy = bom.getBusinessDemandQuantity().divide(totalQuantity,  3, RoundingMode.HALF_UP);
            table.setLong("PlantID", bom.getPlantID());
            table.setLong("MaterialID", bom.getMaterialID());
            table.setLong("UnitID", bom.getBaseUnitID());
            table.setLong("BusinessUnitID",bom.getBusinessUnitID());
            table.setLong("DivisionID",bom.getDivisionID());
            table.setInt("Order2BaseDenominator",bom.getOrder2BaseDenominator());
            table.setInt("Order2BaseNumerator",bom.getOrder2BaseNumerator());
            table.setNumeric("BusinessBOMBaseQuantity", bom.getBusinessBaseQuantity());
            table.setNumeric("BOMBaseQuantity", bom.getBaseQuantity());
    
            // The quantity is rounded to the business unit's scale before it is used for the
            // business and remaining quantities.
            BigDecimal setqty_buibase=unitFormula.setScaleByUnit(qty, table.getLong("BusinessUnitID"), 0);
           
            int denominator = bom.getOrder2BaseDenominator();
            int numerator = bom.getOrder2BaseNumerator();
            // BaseQuantity = qty × numerator ÷ denominator (3 decimals) × demand ÷ order total (3
            // decimals, HALF_UP). Example: qty 10, numerator 1, denominator 1, demand 20, total
            // 100 gives 10.000 × 20 ÷ 100 = 2.000.
            table.setNumeric("BaseQuantity", qty.multiply(new BigDecimal(numerator)).divide(new BigDecimal(denominator),
                    3, RoundingMode.HALF_UP).multiply(bom.getBusinessDemandQuantity()).divide(totalQuantity,3, RoundingMode.HALF_UP) );
           
            // BusinessQuantity and RemainQuantity get the same value: the scaled qty × demand ÷
            // order total. Example: qty 10, demand 20, total 100 gives 2.000 for both.
            table.setNumeric("BusinessQuantity", setqty_buibase.multiply( bom.getBusinessDemandQuantity()).divide(totalQuantity, 3, RoundingMode.HALF_UP) );   
            table.setNumeric("RemainQuantity", setqty_buibase.multiply( bom.getBusinessDemandQuantity()).divide(totalQuantity, 3, RoundingMode.HALF_UP) );
           
            table.setLong("StorageLocationID", bom.getStorageLocationID());
           
            // Component rows carry the MB1A transaction code, which differs from the MB31 receipt
            // row and so separates them into different material documents.
            table.setLong("TCodeID", T_Code.loader(_context).Code("MB1A").loadNotNull().getID());


            // The move type comes from the BOM line; its Direction is copied for the sort in
            // goodsMovementSave2MM_Docment.
            EMM_MoveType moveType = EMM_MoveType.load(_context, bom.getMoveTypeID());
            table.setLong("MoveTypeID", bom.getMoveTypeID());
            table.setInt("Direction", moveType.getDirection());


            //预留信息
            table.setString("ReservationNumber", orderEntity.getReservationNumber());
            // Reservation number, line ID and item row link the posting back to the order's
            // reservation.
            table.setLong("ReservationDetailID", bom.getReservationDtlID());
            table.setInt("ReservationItemRow", bom.getReservationItemRow());

            // Operation number, batch, dates and sources are set; SrcSOID/SrcOID identify the BOM
            // line, which posting uses for the order and BOM links.
            table.setString("OperationNumber", processNo);
            table.setString("BatchCode", bom.getBatchCode());
            table.setLong("DocumentDate", confirmDate);
            table.setLong("PostingDate", confirmDate);
            table.setLong("SrcSOID", bom.getSOID());
            table.setLong("SrcOID",bom.getOID() );
            table.setLong("BusinessAreaID",orderEntity.getBusinessAreaID());
            
            // A new ProfitCenterFormula is created for each row; the profit center comes from the
            // line's plant and material, the partner profit center from the order.
            ProfitCenterFormula profitCenterFormula = new ProfitCenterFormula(this.getMidContext());
            
            table.setLong("ProfitCenterID",profitCenterFormula.getProfitCenterID( bom.getPlantID(),bom.getMaterialID()));
            table.setLong("PartnerProfitCenterID",orderEntity.getProfitCenterID());
            // DeliveryCompleted is only ever set to 1 here; otherwise the column keeps whatever
            // value a new row has.
            if (remainValue.compareTo(BigDecimal.ZERO) <= 0)
            table.setInt("DeliveryCompleted", 1);
            
            table.setString("SpecialIdentity", bom.getSpecialIdentity());
            table.setLong("IdentityID", bom.getIdentityID());
        
             
            // The enhancement hook runs after every field is set, so it sees and may change the
            // complete row.
            EnhanceFactory.BOM2PPBlackflushBOM(getMidContext(),table,bom);
            
        }
    }
    
    /*
     * 获取冲销所用的移动类型：261对应262，101对应102
     */
    public Long getMoveTypeID(Long moveTypeID) throws Throwable {
    	// Returns the reversing move type: code 261 gives the OID of code 262 and 101 gives 102.
    	// Codes compare case-insensitively; an ID of 0 or less, or any other code, gives 0.
    	if(moveTypeID<=0) {
    		return 0L;
    	}
    	
    	EMM_MoveType moveType = EMM_MoveType.load(_context, moveTypeID);
    	if(moveType.getCode().equalsIgnoreCase("261")) {
    		return EMM_MoveType.loader(_context).Code("262").loadNotNull().getOID();
    	}else if(moveType.getCode().equalsIgnoreCase("101")) {
    		return EMM_MoveType.loader(_context).Code("102").loadNotNull().getOID();
    	}else {
    		return 0L;
    	}
    }
    
    /*
     * 生成MSEG
     * */
    protected void saveGoodsMovement() throws Throwable {
    	// Posts the rows of the confirmation held in the current context.
    	PP_ProcessConfirm processConfirm = PP_ProcessConfirm.parseEntity(_context);

    	goodsMovementSave2MM_Docment(processConfirm);//对待处理倒冲件进行批量生成物料凭证
    }
    
    /**
     * 对错误日志中的倒冲明细重新执行货物移动，并提示成功与失败的条数
     * @throws Throwable 
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void CargoMovementSave2MM_Docment() throws Throwable 
    {
        // Re-posts the backflush rows shown in the error log and reports success and failure
        // counts in the Tips parameter.
        PP_ErrorLog ppErrorLog = PP_ErrorLog.parseDocument(getDocument());
        // The total is counted from the error log's rows before they are saved.
        int totalNumber = ppErrorLog.epp_backlashAutomaticReceipts().size();
        // Saving the error log first stores any edits to the rows, so the reload below sees them.
        this.directSave(ppErrorLog);
        // The log needs at least one row; only the first row's SOID is used to find the
        // confirmation.
        Long soid = (ppErrorLog.epp_backlashAutomaticReceipts().get(0)).getSOID();
        // The confirmation is loaded fresh so posting works on the saved rows.
        PP_ProcessConfirm processConfirm = PP_ProcessConfirm.load(_context, soid);
        goodsMovementSave2MM_Docment(processConfirm);
        int errorRows = 0;
        // Failures are counted over all rows of the reloaded confirmation. Example: 5 rows in the
        // log, 2 still marked wrong afterwards gives success 3 and failure 2.
        List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipts = processConfirm.epp_backlashAutomaticReceipts();
        for (EPP_BacklashAutomaticReceipt epp_backlashAutomaticReceipt : epp_backlashAutomaticReceipts)
        {
            if (epp_backlashAutomaticReceipt.getIsWrong() == 1)
                errorRows++;
        }
        String indicatorText = "货物移动执行成功" + (totalNumber - errorRows) + "条；货物移动执行失败" + errorRows + "条";
        // The message is passed back through the Tips parameter.
        _context.setParas("Tips",indicatorText);
    }
    
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void modifyProcessConfirmDate(Long  postingDate) throws Throwable {
    	    // Sets a new posting date on every backflush row of the error log and makes it the
    	    // confirmation's confirm date, which posting uses for dates.
    	    PP_ErrorLog ppErrorLog = PP_ErrorLog.parseDocument(_context.getRichDocument());
        List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipts = ppErrorLog.epp_backlashAutomaticReceipts();

        for (EPP_BacklashAutomaticReceipt epp_backlashAutomaticReceipt : epp_backlashAutomaticReceipts){
            // Value-change handling is switched off before each row's posting date is changed.
            ppErrorLog.setNotRunValueChanged();
            epp_backlashAutomaticReceipt.setPostingDate(postingDate);
        }

        // The log needs at least one row; its first row's SOID identifies the confirmation that is
        // loaded and saved.
        Long soid = (epp_backlashAutomaticReceipts.get(0)).getSOID();
        PP_ProcessConfirm processConfirm = PP_ProcessConfirm.load(_context, soid);

        processConfirm.setConfirmDate(postingDate);
        this.directSave(processConfirm);
    }
      
    /**
     * 在当前的上下文中，创建新的MSEG
     * @param processConfirm
     * @return
     * @throws Throwable
     */
    private MM_MSEG createMseg(PP_ProcessConfirm processConfirm) throws Throwable{
        // Creates a material document in the current context, so it commits or fails with the main
        // transaction; header dates start as today's date.
        MM_MSEG mseg = newBillEntity(MM_MSEG.class);
        Long DateLong = ERPDateUtil.getNowDateLong();

        mseg.setHeadDocumentDate(DateLong);
        mseg.setHeadPostingDate(DateLong);
        mseg.setClientID(getClientID());
        mseg.setCreator(getUserID());
        mseg.setCreateTime(ERPDateUtil.getNowTime());
        mseg.setModifyTime(ERPDateUtil.getNowTime());
        return mseg;
    }
    /**
     * 在单独的上下文中，创建新的MSEG
     * @param processConfirm
     * @param context
     * @return
     * @throws Throwable
     */
    private MM_MSEG createMsegInContext(PP_ProcessConfirm processConfirm,RichDocumentContext context) throws Throwable{
        // Same as createMseg, but the document belongs to the given context, so its save can
        // succeed or fail apart from the main transaction.
        MM_MSEG mseg = EntityContext.newBillEntity(context, MM_MSEG.class,true);
        Long DateLong = ERPDateUtil.getNowDateLong();
        
        mseg.setHeadDocumentDate(DateLong);
        mseg.setHeadPostingDate(DateLong);
        mseg.setClientID(getClientID());
        mseg.setCreator(getUserID());
        mseg.setCreateTime(ERPDateUtil.getNowTime());
        mseg.setModifyTime(ERPDateUtil.getNowTime());
        return mseg;
    }
    /**
     * 按倒冲明细中每行的TCodeID分批过账：
     * 每遇到一个不同的TCodeID，则产生一个新的物料凭证来进行过账
     * @param processConfirm
     * @throws Throwable
     */
    public void goodsMovementSave2MM_Docment(PP_ProcessConfirm processConfirm) throws Throwable {
    	// A confirmation without backflush rows posts nothing.
    	if(processConfirm.epp_backlashAutomaticReceipts().size()==0)return ;
    	// The parameter set for the confirmation's plant and order type chooses the mode; 1 is
    	// used when no set exists. In mode 1, documents are saved in the main context and a
    	// failing save throws. In mode 0, each document is saved in its own child context and
    	// failures are written to the rows.
    	int isWrongCargoMoveNo = 1;//错误信息是否记录到日志表里，1记录，0不记录
        PP_ProductConfirm_ParasSet pp_ProductConfirm_ParasSet = PP_ProductConfirm_ParasSet.loader(_context).PlantID(processConfirm.getPlantID()).
                ProductOrderTypeID(processConfirm.getProductOrderTypeID()).load();
        if(null != pp_ProductConfirm_ParasSet) isWrongCargoMoveNo = pp_ProductConfirm_ParasSet.getWrongCargoMovement();
        
        RichDocumentContext childContext = null;
        MM_MSEG mseg = null;
        //在主事务中，创建新的Mseg
        if(isWrongCargoMoveNo == 1) mseg = createMseg(processConfirm);
        else {//isWrongCargoMoveNo==0时，单独开一个事务
            childContext = _context.newMidContext();
            mseg = createMsegInContext(processConfirm,childContext);
        }
        
        // Value-change handling is switched off before the document is filled field by field.
        mseg.setNotRunValueChanged();
        
        // head always refers to the head of the current document and is reassigned whenever a new
        // document starts.
        EMM_MaterialDocumentHead head = mseg.emm_materialDocumentHead();
        int sequence = 1;
        // Sign of the confirm quantity: -1, 0 or 1. Below, a negative confirmation skips rows
        // marked failed (IsWrong 1), a positive one skips rows already posted (IsWrong 2), and at
        // 0 neither skip applies.
        int goodsDirection = processConfirm.getConfirmQuantity().compareTo(BigDecimal.ZERO);//确认数量的方向
        // Rows are sorted by Direction ascending, so documents are formed in that order; an
        // exception inside compare prints its trace and compares as -1.
        List<EPP_BacklashAutomaticReceipt> BAReceiptsList = processConfirm.epp_backlashAutomaticReceipts();
        //按移动方向排序
        Collections.sort(BAReceiptsList, new Comparator<EPP_BacklashAutomaticReceipt>() {
			@Override
			public int compare(EPP_BacklashAutomaticReceipt backlashAutomaticReceipt0 , EPP_BacklashAutomaticReceipt backlashAutomaticReceipt1) {
				try {
					return backlashAutomaticReceipt0.getDirection() - backlashAutomaticReceipt1.getDirection();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return -1;
			}
		});
        /*
         * 接下来进行物料凭证的创建
         */
                for (EPP_BacklashAutomaticReceipt receipt : BAReceiptsList) {
                        //如果数量为0,则直接跳过
                        if (receipt.getBusinessQuantity().compareTo(BigDecimal.ZERO) <= 0) {
                        		// Rows with a business quantity of 0 or less are skipped without
                        		// any error mark.
                        		continue;
                        }
                        
                        //确认数量为负时跳过失败的行，为正时跳过已成功的行
                        if(goodsDirection < 0 && receipt.getIsWrong() == 1) continue;
                        else if(goodsDirection > 0 && receipt.getIsWrong() == 2) continue;

                        // A missing storage location is recorded on the row and the row is not
                        // posted; the mark reaches the database only where the confirmation is
                        // saved, which here happens on the mode 0 path.
                        if (receipt.getStorageLocationID().compareTo(0L) <= 0) {
                            //记录错误信息
                            Long now = ERPDateUtil.getNowDateLong();
                            receipt.setErrorInfo("请输入存储地点");
                            receipt.setIsWrong(1);
                            receipt.setErrorDate(now);
                            receipt.setCreateDate(now);
                            continue;
                        }
                        
                        if (processConfirm.epp_backlashAutomaticReceipts().size() >1) { //根据TCODE分批次创建物料凭证
                            if (mseg.getHeadTCodeID() > 0 && mseg.getHeadTCodeID().compareTo(receipt.getTCodeID()) != 0 && mseg.emm_materialDocuments()!= null &&mseg.emm_materialDocuments().size() > 0) {
                            	if(isWrongCargoMoveNo == 1) {
                            		MigoFormula migoFormula = new MigoFormula(getMidContext());
                                    migoFormula.modifyMaterialDocument(mseg);
                                    // In mode 1 a failed save throws out of this method, leaving
                                    // the remaining rows unposted.
                                    this.save(mseg, "Macro_MidSave()");
                                    mseg = createMseg(processConfirm);
                            	}else {
                            		MigoFormula migoFormula = new MigoFormula(childContext);
                                    migoFormula.modifyMaterialDocument(mseg);
                                    // In mode 0 a failed save stores the confirmation with its
                                    // error marks and stops; rows after this point are not posted.
                                    if(!saveMsegWithContext(mseg,processConfirm,childContext)){
                                        //如果提交失败，保存确认单后直接返回
                                            directSave(processConfirm);
                                            return;
                                    }
                                    // Each new document gets its own child context, so each
                                    // commits or fails separately.
                                    childContext = _context.newMidContext();
                                    mseg = createMsegInContext(processConfirm,childContext);
                                }
                                // Line numbering restarts at 1 for each new document.
                                sequence = 1;
                                head = mseg.emm_materialDocumentHead();
                            }
                        }

                        // Header order number and transaction code are overwritten on every row,
                        // so the last row added decides them.
                        mseg.setHeadPPOrderNo(receipt.getSrcSOID());

                        mseg.setHeadTCodeID(receipt.getTCodeID());
                        // The header posting date becomes the confirm date, replacing the date set
                        // in createMseg.
                        head.setPostingDate(processConfirm.getConfirmDate());

                        EMM_MaterialDocument materialDocument = mseg.newEMM_MaterialDocument();
                        materialDocument.setSequence(sequence);
                        sequence++;
                        // Each line points back to the confirmation that produced it.
                        materialDocument.setSrcPPProcessConfirmBillID(processConfirm.getOID());
                        /**
                         * 注意将ClientID，对应到每一行
                         */
                        mseg.setClientID(receipt.getClientID());
                        BK_Plant plant = BK_Plant.load(_context, receipt.getPlantID());
                        materialDocument.setPlantID(receipt.getPlantID());
                        // Company code follows the row's plant, and the currency follows that
                        // company code.
                        materialDocument.setCompanyCodeID(plant.getCompanyCodeID());
                        //货币要跟随公司代码
                        materialDocument.setCurrencyID(BK_CompanyCode.load(_context, plant.getCompanyCodeID()).getCurrencyID());

                        materialDocument.setDocumentDate(processConfirm.getConfirmDate());

                        materialDocument.setPostingDate(processConfirm.getConfirmDate());
                        materialDocument.setMoveTypeID(receipt.getMoveTypeID());
                        
                        // A map key is set only for rows with a source line; getMapKeyByMoveType
                        // gives an empty key for codes other than 261, 262, 101 and 102.
                        if(receipt.getSrcOID() > 0) //有来源明细时按移动类型取映射
                        {
                        	String mapKey = getMapKeyByMoveType(receipt.getMoveTypeID());
                        	materialDocument.setMapKey(mapKey);
                        }

                        materialDocument.setSrcReservationDocumentNo(receipt.getReservationNumber());

                        materialDocument.setSrcReservationBillDtlID(receipt.getReservationDetailID());

                        materialDocument.setDataBillKey(receipt.getDataBillKey());
                        //订单类别为10
                        materialDocument.setOrderCategory("10");
                        // Order category is the literal "10"; order number and PP order links come
                        // from SrcSOID, and SrcOID gives the BOM line link.
                        materialDocument.setOrderNo(receipt.getSrcSOID());
                        materialDocument.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory("10"));
                        materialDocument.setSrcSOID(receipt.getSrcSOID());
                        materialDocument.setSrcOID(receipt.getSrcOID());
                        materialDocument.setSrcPPOrderBillID(receipt.getSrcSOID());
                        materialDocument.setSrcPPOrderBOMBillDtlID(receipt.getSrcOID());
                        materialDocument.setIsAllowReverse(0);
                        // The enhancement hook runs before the field mapping below.
                        EnhanceFactory.PP_BacklashAutomaticReceipt_Impl2MSEG(getMidContext(), materialDocument, receipt);
                        
                        // Copies the fields defined in map PP_ProcessConfirm2MM_MSEG from this
                        // backflush row into the new line of the material document.
                        ERPMapUtil.mapFieldsNoChanged("PP_ProcessConfirm2MM_MSEG", "EPP_BacklashAutomaticReceipt", mseg.document, materialDocument.getOID(), processConfirm.document, receipt.getOID());
                        //处理批次属性
                        MM_BatchCode matBatchCode = MM_BatchCode.loader(_context).PlantID(receipt.getPlantID())
                                .MaterialID(receipt.getMaterialID()).BatchCode(receipt.getBatchCode()).load();
                        // A matching batch master (by plant, material and batch) supplies dates
                        // and characteristics; without one these stay unset.
                        if(matBatchCode != null) {
                            materialDocument.setDateOfManufacture(matBatchCode.getDateOfManufacture());
                            materialDocument.setShelfLifeDate(matBatchCode.getShelfLifeDate());
                            List<EMM_BillCharacteristic> el2 = matBatchCode.emm_billCharacteristics();
                            if(el2.size() > 0) {
                                // 产品分类，属性
                                EMM_BillCharacteristic ecm = null;
                                // Each characteristic of the batch is copied as a new
                                // characteristic row attached to this line through POID.
                                for(EMM_BillCharacteristic e:el2){
                                    ecm = mseg.newEMM_BillCharacteristic();
                                    ecm.setPOID(materialDocument.getOID());
                                    ecm.setSequence(e.getSequence());
                                    ecm.setIsAdd(e.getIsAdd());
                                    ecm.setCharacteristicID(e.getCharacteristicID());
                                    ecm.setCharacteristicValue(e.getCharacteristicValue());
                                    ecm.setCategoryTypeID(e.getCategoryTypeID());
                                    ecm.setParentClassificationID(e.getParentClassificationID());
                                }
                            }
                        }
                        
                       
                }
        // Saves the last open document if it holds any lines.
        if (mseg.emm_materialDocuments() != null &&mseg.emm_materialDocuments().size() > 0){
        	if(isWrongCargoMoveNo == 1) {
        		// 修改物料凭证头中订单号
                MigoFormula migoFormula = new MigoFormula(getMidContext());
                migoFormula.modifyMaterialDocument(mseg);
        		this.save(mseg, "Macro_MidSave()");
        	}else {//isWrongCargoMoveNo==0时，单独开一个事务,使执行失败的过账不会进行回滚
        		// 修改物料凭证头中订单号
                MigoFormula migoFormula = new MigoFormula(childContext);
                migoFormula.modifyMaterialDocument(mseg);
                // The boolean result is not checked here; in mode 0 the confirmation is saved
                // either way, so the row marks are stored.
                saveMsegWithContext(mseg,processConfirm,childContext);
                
                directSave(processConfirm);
        	}
        }
    }
    
    
    
    
    /**
     * 按低阶件收货行填充物料凭证明细（重复制造确认、看板倒冲）
     * @param mseg 物料凭证
     * @param materialDocument 物料凭证明细
     * @param receipt 低阶件收货行
     * @param confirmDocument 确认单
     * @param isReverse 是否取反（冲销）确认：行上的移动类型已按取反确认（含中性取反）设置，直接使用
     * @throws Throwable
     */
    public void fillMaterialDocument(MM_MSEG mseg, EMM_MaterialDocument materialDocument, EPP_BacklashAutomaticReceipt receipt,
    		RichDocument confirmDocument, boolean isReverse) throws Throwable {
    	// Fills one material document line from a backflush row and the confirmation header. The
    	// move type is used as the row holds it; isReverse does not change it here.
    	Long moveTypeID = receipt.getMoveTypeID();
    	EMM_MoveType moveType = EMM_MoveType.load(_context, moveTypeID);
    	// The row's posting date is used when above 0, otherwise the header field PostingDate.
    	Long postingDate = receipt.getPostingDate() > 0 ? receipt.getPostingDate()
    			: TypeConvertor.toLong(confirmDocument.getHeadFieldValue("PostingDate"));

    	// Sequence is the number of lines the document holds at this point.
    	materialDocument.setSequence(mseg.emm_materialDocuments().size());
    	materialDocument.setMoveTypeID(moveTypeID);
    	materialDocument.setDirection(moveType.getDirection());
    	materialDocument.setIsReversalMoveType(moveType.getIsReversalMoveType());
    	materialDocument.setTCodeID(receipt.getTCodeID());

    	BK_Plant plant = BK_Plant.load(_context, receipt.getPlantID());
    	materialDocument.setPlantID(receipt.getPlantID());
    	materialDocument.setCompanyCodeID(plant.getCompanyCodeID());
    	//货币要跟随公司代码
    	materialDocument.setCurrencyID(BK_CompanyCode.load(_context, plant.getCompanyCodeID()).getCurrencyID());
    	materialDocument.setDocumentDate(postingDate);
    	materialDocument.setPostingDate(postingDate);

    	materialDocument.setMaterialID(receipt.getMaterialID());
    	materialDocument.setStorageLocationID(receipt.getStorageLocationID());
    	materialDocument.setStoragePointID(receipt.getStoragePointID());
    	materialDocument.setBatchCode(receipt.getBatchCode());
    	materialDocument.setValuationTypeID(receipt.getValuationTypeID());
    	// Repetitive manufacturing rows carry only Quantity; it then stands for the business and base
    	// quantity as well.
    	materialDocument.setQuantity(receipt.getQuantity());
    	materialDocument.setUnitID(receipt.getUnitID());
    	// Fallbacks: the business quantity is BusinessQuantity unless it is zero, then Quantity;
    	// the business unit falls back to UnitID when 0 or less. Example: Quantity 5,
    	// BusinessQuantity 0 gives business quantity 5.
    	materialDocument.setBusinessQuantity(getReceiptQuantity(receipt));
    	materialDocument.setBusinessUnitID(receipt.getBusinessUnitID() > 0 ? receipt.getBusinessUnitID() : receipt.getUnitID());
    	// The base quantity falls back to Quantity when BaseQuantity is zero. Example: Quantity 5,
    	// BaseQuantity 0, BusinessQuantity 0 gives 5 for quantity, business quantity and base
    	// quantity alike.
    	materialDocument.setBaseQuantity(receipt.getBaseQuantity().signum() != 0 ? receipt.getBaseQuantity() : receipt.getQuantity());
    	materialDocument.setBaseUnitNumerator(receipt.getBaseUnitNumerator());
    	materialDocument.setBaseUnitDenominator(receipt.getBaseUnitDenominator());
    	materialDocument.setOrder2BaseNumerator(receipt.getOrder2BaseNumerator());
    	materialDocument.setOrder2BaseDenominator(receipt.getOrder2BaseDenominator());
    	materialDocument.setSpecialIdentity(receipt.getSpecialIdentity());
    	materialDocument.setIdentityID(receipt.getIdentityID());
    	materialDocument.setStockType(receipt.getStockType());
    	materialDocument.setBusinessAreaID(receipt.getBusinessAreaID());
    	materialDocument.setProfitCenterID(receipt.getProfitCenterID());

    	materialDocument.setSrcReservationDocumentNo(receipt.getReservationNumber());
    	materialDocument.setSrcReservationBillDtlID(receipt.getReservationDetailID());
    	materialDocument.setDataBillKey(receipt.getDataBillKey());

    	// 重复制造按产品成本收集器（订单类别05），否则按生产订单（订单类别10）
    	Long productCostCollectorID = TypeConvertor.toLong(confirmDocument.getHeadFieldValue("ProductCostCollectorSOID"));
    	// A cost collector above 0 on the header gives category 05; otherwise a source order above
    	// 0 gives category 10 with order and BOM links; with neither, no category is set.
    	if (productCostCollectorID > 0) {
    		materialDocument.setOrderCategory("05");
    		materialDocument.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory("05"));
    		materialDocument.setDynOrderID(productCostCollectorID);
    		materialDocument.setProductCostCollectorID(productCostCollectorID);
    	} else if (receipt.getSrcSOID() > 0) {
    		materialDocument.setOrderCategory("10");
    		materialDocument.setOrderNo(receipt.getSrcSOID());
    		materialDocument.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory("10"));
    		materialDocument.setSrcPPOrderBillID(receipt.getSrcSOID());
    		materialDocument.setSrcPPOrderBOMBillDtlID(receipt.getSrcOID());
    	}
    	materialDocument.setIsAllowReverse(0);
    }

    /**
     * Returns BusinessQuantity when it is not zero, otherwise Quantity; a negative business
     * quantity is returned as is, so the callers' "greater than zero" checks exclude it.
     */
    private BigDecimal getReceiptQuantity(EPP_BacklashAutomaticReceipt receipt) throws Throwable {
    	return receipt.getBusinessQuantity().signum() != 0 ? receipt.getBusinessQuantity() : receipt.getQuantity();
    }

    /**
     * 对话框强制修正时直接生成低阶件收货的物料凭证（按单据的过账日期），过账出错时直接抛出
     * @return 生成了物料凭证时返回true
     * @throws Throwable
     */
    public boolean createMaterialVoucher(List<EPP_BacklashAutomaticReceipt> receipts, Long postingDate, RichDocument document,
    		boolean isReverse) throws Throwable {
    	// Builds the voucher in the main context, so a failed save throws to the caller and the
    	// row marks below are not set.
    	MM_MSEG mseg = newMaterialVoucher(receipts, postingDate, document, isReverse, _context, false);
    	if (mseg == null) {
    		return false;
    	}
    	MigoFormula.modifyMaterialDocument(mseg);
    	this.save(mseg, "Macro_MidSave()");
    	// Every row with a positive quantity is marked posted, including rows marked wrong before,
    	// since they were built into the voucher too.
    	for (EPP_BacklashAutomaticReceipt receipt : receipts) {
    		if (getReceiptQuantity(receipt).compareTo(BigDecimal.ZERO) > 0) {
    			receipt.setErrorInfo("");
    			receipt.setIsWrong(2);//标记过账成功
    		}
    	}
    	return true;
    }

    /**
     * 生成低阶件收货的物料凭证，跳过已标记错误的行；凭证在独立的上下文中提交，失败时不回滚主事务，
     * 参与过账的行按结果标记成功或失败
     * @return {"success":过账成功的行数,"fail":过账失败的行数}
     * @throws Throwable
     */
    public JSONObject createMaterialVoucherWithError(List<EPP_BacklashAutomaticReceipt> receipts, Long postingDate,
    		boolean isReverse, RichDocument document) throws Throwable {
    	JSONObject result = new JSONObject();
    	result.put("success", 0);
    	result.put("fail", 0);
    	// The voucher lives in a child context, so its failure does not roll back the main
    	// transaction.
    	RichDocumentContext childContext = _context.newMidContext();
    	MM_MSEG mseg = newMaterialVoucher(receipts, postingDate, document, isReverse, childContext, true);
    	if (mseg == null) {
    		return result;
    	}
    	// The whole voucher is saved in one call, so all of its lines count as one success or one
    	// failure. Example: 4 eligible rows and a failing save give {"success":0,"fail":4}.
    	int count = mseg.emm_materialDocuments().size();
    	MigoFormula.modifyMaterialDocument(mseg);
    	try {
    		EntityContext.save(childContext, mseg, "Macro_MidSave()");
    		childContext.setComplete();
    		result.put("success", count);
    	} catch (Throwable e) {
    		// On failure the child context is marked failed and every row that went into the
    		// voucher gets the exception message.
    		childContext.setFail();
    		result.put("fail", count);
    		Long now = ERPDateUtil.getNowDateLong();
    		for (EPP_BacklashAutomaticReceipt receipt : receipts) {
    			// The same filter as newMaterialVoucher with skipWrong, so exactly the rows in the
    			// voucher are marked.
    			if (receipt.getIsWrong() == 1 || getReceiptQuantity(receipt).compareTo(BigDecimal.ZERO) <= 0) {
    				continue;
    			}
    			receipt.setErrorInfo(e.getMessage());
    			receipt.setErrorMessage(e.getMessage());
    			receipt.setIsWrong(1);
    			receipt.setErrorDate(now);
    		}
    		return result;
    	}
    	for (EPP_BacklashAutomaticReceipt receipt : receipts) {
    		// After a successful save the same set of rows is marked posted with the error text
    		// cleared.
    		if (receipt.getIsWrong() != 1 && getReceiptQuantity(receipt).compareTo(BigDecimal.ZERO) > 0) {
    			receipt.setErrorInfo("");
    			receipt.setIsWrong(2);//标记过账成功
    		}
    	}
    	return result;
    }

    /**
     * 按低阶件收货行建物料凭证（不保存）；数量为0的行跳过，skipWrong时跳过已标记错误的行。没有行时返回null
     */
    private MM_MSEG newMaterialVoucher(List<EPP_BacklashAutomaticReceipt> receipts, Long postingDate, RichDocument document,
    		boolean isReverse, RichDocumentContext context, boolean skipWrong) throws Throwable {
    	MM_MSEG mseg = null;
    	// The first eligible row creates the voucher and decides its header transaction code;
    	// later rows do not change the header.
    	for (EPP_BacklashAutomaticReceipt receipt : receipts) {
    		// Rows whose quantity (from getReceiptQuantity) is 0 or less are skipped.
    		if (getReceiptQuantity(receipt).compareTo(BigDecimal.ZERO) <= 0) {
    			continue;
    		}
    		if (skipWrong && receipt.getIsWrong() == 1) {
    			continue;
    		}
    		if (mseg == null) {
    			mseg = EntityContext.newBillEntity(context, MM_MSEG.class, true);
    			mseg.setNotRunValueChanged();
    			mseg.setHeadDocumentDate(postingDate);
    			mseg.setHeadPostingDate(postingDate);
    			mseg.setClientID(getClientID());
    			mseg.setCreator(getUserID());
    			mseg.setCreateTime(ERPDateUtil.getNowTime());
    			mseg.setModifyTime(ERPDateUtil.getNowTime());
    			mseg.setHeadTCodeID(receipt.getTCodeID());
    		}
    		EMM_MaterialDocument materialDocument = mseg.newEMM_MaterialDocument();
    		this.fillMaterialDocument(mseg, materialDocument, receipt, document, isReverse);
    		// The given posting date overrides the line dates that fillMaterialDocument took from
    		// the row or header.
    		materialDocument.setPostingDate(postingDate);
    		materialDocument.setDocumentDate(postingDate);
    	}
    	return mseg;
    }

    /**
     * 生成物料凭证前检查低阶件收货行：按该行模拟过账一张物料凭证（不保存），出错时标记该行错误，
     * 需要后处理记录时在错误日志中新增一行并返回
     * @return 新增的错误日志行，没有错误或不记录后处理记录时返回null
     * @throws Throwable
     */
    public EPP_ErrorLog checkmaterialDocumentData(EPP_BacklashAutomaticReceipt receipt, RichDocument document, Long postingDate,
    		boolean isReverse, PP_ErrorLog errorLogEntity, Boolean isCreatePostProcessRecords) throws Throwable {
    	String errorInfo = "";
    	// A missing storage location is an error on its own; with a location but a quantity of 0
    	// or less, nothing is checked and null is returned.
    	if (receipt.getStorageLocationID() <= 0) {
    		errorInfo = "请输入存储地点";
    	} else if (getReceiptQuantity(receipt).compareTo(BigDecimal.ZERO) > 0) {
    		// The trial document is built in a child context so that it can be discarded
    		// afterwards.
    		RichDocumentContext childContext = _context.newMidContext();
    		MM_MSEG mseg = EntityContext.newBillEntity(childContext, MM_MSEG.class, true);
    		mseg.setNotRunValueChanged();
    		mseg.setHeadDocumentDate(postingDate);
    		mseg.setHeadPostingDate(postingDate);
    		mseg.setClientID(getClientID());
    		mseg.setHeadTCodeID(receipt.getTCodeID());
    		EMM_MaterialDocument materialDocument = mseg.newEMM_MaterialDocument();
    		this.fillMaterialDocument(mseg, materialDocument, receipt, document, isReverse);
    		materialDocument.setPostingDate(postingDate);
    		// The save runs in simulation and the child context is rolled back, so nothing is kept.
    		try {
    			// The line's move type is passed to the save through the HeadMoveTypeID parameter.
    			childContext.setPara("HeadMoveTypeID", materialDocument.getMoveTypeID());
    			SimulateFormula.startSimulate();
    			EntityContext.save(childContext, mseg, "Macro_MidSave()");
    		} catch (Throwable e) {
    			// A null exception message falls back to the exception's toString.
    			errorInfo = e.getMessage() == null ? e.toString() : e.getMessage();
    		} finally {
    			// The simulation mode is removed and the child context rolled back whether or not
    			// the save threw.
    			SimulateFormula.removeSimulate();
    			childContext.rollback();
    		}
    	}
    	// No error leaves the row untouched and returns null.
    	if (errorInfo.isEmpty()) {
    		return null;
    	}
    	Long now = ERPDateUtil.getNowDateLong();
    	receipt.setErrorInfo(errorInfo);
    	receipt.setErrorMessage(errorInfo);
    	receipt.setIsWrong(1);
    	receipt.setErrorDate(now);
    	receipt.setCreateDate(now);
    	// A null flag counts as false: the row is marked, but no error log line is created.
    	if (isCreatePostProcessRecords == null || !isCreatePostProcessRecords) {
    		return null;
    	}
    	// 重复制造的后处理记录（订单类别05），关联低阶件收货行
    	EPP_ErrorLog errorLog = errorLogEntity.newEPP_ErrorLog();
    	errorLog.setOrderCategory("05");
    	errorLog.setBacklashAutomaticReceiptID(receipt.getOID());
    	errorLog.setDocumentDate(postingDate);
    	errorLog.setPostingDate(postingDate);
    	errorLog.setPlantID(receipt.getPlantID());
    	errorLog.setMaterialID(receipt.getMaterialID());
    	errorLog.setStorageLocationID(receipt.getStorageLocationID());
    	errorLog.setBatchCode(receipt.getBatchCode());
    	errorLog.setMoveTypeID(receipt.getMoveTypeID());
    	errorLog.setQuantity(receipt.getQuantity());
    	errorLog.setUnitID(receipt.getUnitID());
    	errorLog.setErrorMessage(errorInfo);
    	receipt.setErrorLogOID(errorLog.getOID());
    	return errorLog;
    }
    
     /*
     * 在独立的上下文中提交物料凭证，并按结果标记倒冲明细行
     * @param mseg
     * @param processConfirm
     * @param context
     * @throws Throwable
     */
    private boolean saveMsegWithContext(MM_MSEG mseg,PP_ProcessConfirm processConfirm,RichDocumentContext context) throws Throwable {
        // Saves a document in the given child context and marks the confirmation's rows by
        // outcome; returns false when the save throws.
        boolean result = true;
        // The main context is marked complete before the child save, so a failure in the child
        // does not roll back the main work.
        this.getMidContext().setComplete();//避免在后台进行过账凭证产生时进行错误信息的失败回滚
        // Rows are matched to this document by material ID only; a row whose material appears in
        // the document is marked, whether or not it belonged to this document.
        List<Long> errorMaterials = new ArrayList<>();
        for (EMM_MaterialDocument emmDocument : mseg.emm_materialDocuments()){
            errorMaterials.add(emmDocument.getMaterialID());
        }
        try {
        	EntityContext.save(context, mseg, "Macro_MidSave()");
        	// On success every confirmation row with a matching material is marked posted and its
        	// error text cleared.
        	context.setComplete();
            for (EPP_BacklashAutomaticReceipt item : processConfirm.epp_backlashAutomaticReceipts()){
                for (Long materialID : errorMaterials){
                    if (materialID.compareTo(item.getMaterialID()) == 0){
                        item.setErrorInfo("");
                        item.setIsWrong(2);//标记过账成功
                    }
                }
            }
        } catch (Throwable e) {
        	// On failure every confirmation row not already marked posted is marked failed,
        	// including rows outside this document and rows not yet processed.
        	result = false;
        	context.setFail();
            String errorInfo = e.getMessage();
            Long now = ERPDateUtil.getNowDateLong();
            for (EPP_BacklashAutomaticReceipt item : processConfirm.epp_backlashAutomaticReceipts()){
                //跳过已过账成功的行
                if (item.getIsWrong() == 2) continue;
                item.setErrorInfo(errorInfo);
                item.setIsWrong(1);
                item.setErrorDate(now);
                item.setCreateDate(now);
            }
        }
        return result;
    }

    /**
     * 在当前上下文中保存物料凭证，并按结果标记倒冲明细行
     */
    private void saveMseg(MM_MSEG mseg,PP_ProcessConfirm processConfirm) throws Throwable {
        // Saves in the current context; on failure the error is caught and only rows whose
        // material appears in the document are marked failed, so the exception does not propagate.
        this.getMidContext().setComplete();//避免在后台进行过账凭证产生时进行错误信息的失败回滚
        List<Long> errorMaterials = new ArrayList<>();
        for (EMM_MaterialDocument emmDocument : mseg.emm_materialDocuments()){
            errorMaterials.add(emmDocument.getMaterialID());
        }
        try {
               this.save(mseg, "Macro_MidSave()");
            for (EPP_BacklashAutomaticReceipt item : processConfirm.epp_backlashAutomaticReceipts()){
                for (Long materialID : errorMaterials){
                    if (materialID.compareTo(item.getMaterialID()) == 0){
                        item.setErrorInfo("");
                        item.setIsWrong(2);//标记过账成功
                    }
                }
            }

        } catch (Throwable e) {
            String errorInfo = e.getMessage();
            Long now = ERPDateUtil.getNowDateLong();
            for (EPP_BacklashAutomaticReceipt item : processConfirm.epp_backlashAutomaticReceipts()) {
                for (Long materialID : errorMaterials) {
                    if (materialID.compareTo(item.getMaterialID()) == 0){
                        item.setErrorInfo(errorInfo);
                        item.setIsWrong(1);
                        item.setErrorDate(now);
                        item.setCreateDate(now);
                    }
                }
            }
        }
    }
    
    /**
     * 通过移动类型的OID获得映射的Key
     * @param moveTypeID
     * @return
     * @throws Throwable
     */
    private String getMapKeyByMoveType(Long moveTypeID) throws Throwable{
    	// Chooses the field map by move type code, case-insensitively: 261, 262, 101 and 102 each
    	// have their own key; any other code gives an empty string.
    	EMM_MoveType moveType = EMM_MoveType.load(_context, moveTypeID);
    	String mapKey = "";
    	if(moveType.getCode().equalsIgnoreCase("261")) mapKey = "PP_ProductionOrder2MM_MSEG261";
    	else if(moveType.getCode().equalsIgnoreCase("262")) mapKey = "PP_ProductionOrder2MM_MSEG262";
    	else if(moveType.getCode().equalsIgnoreCase("101")) mapKey = "PP_ProductionOrder2MM_MSEG101";
    	else if(moveType.getCode().equalsIgnoreCase("102")) mapKey = "PP_ProductionOrder2MM_MSEG102";
    	return mapKey;
    }

    /**
     * For order confirmations (confirm type 5), adds confirmed and scrap quantities to the order
     * and keeps its shortfall/excess quantity in step.
     */
    public void feedBackProductOrderByOrderConfirm() throws Throwable {
    	PP_ProcessConfirm processConfirm = PP_ProcessConfirm.parseEntity(_context);
    	int confirmType = processConfirm.getConfirmType();//确认类型
    	if(confirmType != 5) return ;//不为订单确认时退出
    	Long productionOrderID = processConfirm.getProductionOrderID();
    	String productionOrderOID = processConfirm.getProductionOrderOID();
    	
    	// The condition passes when IsReversed is 0 and FromReverse is 0 or 1.
    	if((processConfirm.getIsReversed()==0 && processConfirm.getFromReverse()==0)
    	|| 
    	(processConfirm.getIsReversed()==0 && processConfirm.getFromReverse()==1)){
            BigDecimal confirmQuantity = processConfirm.getConfirmQuantity();
            PP_ProductionOrder productOrder = PP_ProductionOrder.load(_context, productionOrderID);
            
            //确认量
            int numerator = productOrder.getOrder2BaseNumerator_Head();
            int denominator = productOrder.getOrder2BaseDenominator_Head();
            // Both switches stay false when the order has no scheduling profile; when set,
            // updateLackExcessiveQuantity leaves a surplus or a deficit unrecorded.
            boolean profitOverflowProcess = false,alarmAboveTakeDelivery = false;//排程配置文件中的短溢处理开关
            
            String confirmStatus = processConfirm.getConfirmStatus();
            Long productSchedulingProfile = productOrder.getProductSchedulingProfile();
            if (!productSchedulingProfile.equals(0L)){
                EPP_ProScheduleProfile epp_ProScheduleProfile = EPP_ProScheduleProfile.load(_context, productSchedulingProfile);
                profitOverflowProcess = epp_ProScheduleProfile.getNoProfitSurplusProces() == 1;
                alarmAboveTakeDelivery = epp_ProScheduleProfile.getNoIncomeDeficitUpdate() == 1;
            }
            // Converts to the order unit: quantity × denominator ÷ numerator at 3 decimals,
            // HALF_UP. Example: confirm 12, numerator 2, denominator 1 gives 6.000. A reversal
            // carries a negative quantity and lowers the total.
            BigDecimal changeQuantity = confirmQuantity.multiply(new BigDecimal(denominator)).divide(new BigDecimal(numerator),3, RoundingMode.HALF_UP);
            productOrder.setHasConfirmQuantity(productOrder.getHasConfirmQuantity().add(changeQuantity));
            
            BigDecimal scrapChangeQuantity = processConfirm.getScrapQuantity().multiply(new BigDecimal(denominator)).divide(new BigDecimal(numerator),3, RoundingMode.HALF_UP);
            productOrder.setHasConfirmScrapQuantity(productOrder.getHasConfirmScrapQuantity().add(scrapChangeQuantity));

            // Shortfall/excess = total confirmed − order quantity + planned scrap. Example: order
            // 100, scrap 5, confirmed 98 gives 3 (positive is excess, negative is shortfall).
            BigDecimal lackExcessiveQuantity = productOrder.getHasConfirmQuantity().subtract(productOrder.getBusinessTotalQuantity()).add(productOrder.getBusinessScrapQuantity());
            
            if (changeQuantity.compareTo(BigDecimal.ZERO) < 0){
                // 处理冲销的情况，按最后一张确认单的状态进行操作
                if (productOrder.getBusinessLackExcessiveQuantity().compareTo(BigDecimal.ZERO) == 0)
                {
                	// With no shortfall or excess recorded, only the updated confirmed totals are
                	// saved.
                	directSave(productOrder);
                	return ;
                }
                // Among the remaining unreversed confirmations, the one whose document number ends
                // in the highest six-digit counter decides the status. Example: a number ending in
                // 000123 counts as 123. A number shorter than six characters or ending in
                // non-digits throws.
                List<EPP_ProcessConfirm> cancelProcessList = EPP_ProcessConfirm.loader(_context).ProductionOrderID(productionOrderID).FromReverse(0).SrcDocumentNumber(productionOrderOID).IsReversed(0).loadList();
                int count = 0;
                String status = "";
                for (EPP_ProcessConfirm cancelProcess : cancelProcessList){
                    String documentNumber = cancelProcess.getDocumentNumber();
                    int documentCount = Integer.parseInt(documentNumber.substring(documentNumber.length()-6, documentNumber.length()));
                    if (documentCount > count){
                        count = documentCount;
                        status = cancelProcess.getConfirmStatus();
                    }
                }
                // Latest status X: if this reversal also had status X the value is cleared,
                // otherwise it is recomputed from the new totals.
                if (status.equalsIgnoreCase("X")){
                    if (confirmStatus.equalsIgnoreCase("X")){
                    	productOrder.setBusinessLackExcessiveQuantity(BigDecimal.ZERO);
                    	productOrder.setLackOrExcessiveQuantity(BigDecimal.ZERO);
                        directSave(productOrder);
                        return ;
                    }
                    updateLackExcessiveQuantity(productOrder,profitOverflowProcess, alarmAboveTakeDelivery, lackExcessiveQuantity, numerator, denominator);
                    directSave(productOrder);
                    return;
                } else if (status.equalsIgnoreCase("1")){
                    // Latest status 1: a negative recomputed value clears the fields, otherwise it
                    // is recomputed.
                    if (lackExcessiveQuantity.compareTo(BigDecimal.ZERO) < 0){
                    	productOrder.setBusinessLackExcessiveQuantity(BigDecimal.ZERO);
                    	productOrder.setLackOrExcessiveQuantity(BigDecimal.ZERO);
                        directSave(productOrder);
                        return;
                    }
                    updateLackExcessiveQuantity(productOrder, profitOverflowProcess, alarmAboveTakeDelivery, lackExcessiveQuantity, numerator, denominator);
                    directSave(productOrder);
                    return;
                } else {
                	// Any other status, including "" when no confirmation remains, clears both
                	// fields.
                	productOrder.setBusinessLackExcessiveQuantity(BigDecimal.ZERO);
                	productOrder.setLackOrExcessiveQuantity(BigDecimal.ZERO);
                    directSave(productOrder);
                    return;
                }
            }

            // 非冲销的正向确认
            if (confirmStatus.equalsIgnoreCase("X") || (confirmStatus.equalsIgnoreCase("1") && (productOrder.getHasConfirmQuantity().add(productOrder.getHasConfirmScrapQuantity()).compareTo(productOrder.getBusinessTotalQuantity()) >= 0))){
                // Updated for status X, or for status 1 once confirmed plus scrap reaches the
                // order quantity. Example: order 100, confirmed 95, scrap 5 gives 100 ≥ 100, so it
                // is updated.
                updateLackExcessiveQuantity(productOrder, profitOverflowProcess, alarmAboveTakeDelivery, lackExcessiveQuantity, numerator, denominator);
            }
            // The order is saved whether or not the shortfall/excess changed.
            directSave(productOrder);
        }
    }
    /* *
     * 同步修改生产订单关于短溢报信息
     * @param productOrder
     * @param profitOverflowProcess
     * @param alarmAboveTakeDelivery
     * @param lackExcessiveQuantity
     * @throws Throwable
     */
    private void updateLackExcessiveQuantity(PP_ProductionOrder productOrder, boolean profitOverflowProcess, boolean alarmAboveTakeDelivery, BigDecimal lackExcessiveQuantity, int numerator, int denominator) throws Throwable{
        // When the profile suppresses surplus handling and the value is positive, or suppresses
        // deficit handling and it is negative, the order is saved unchanged.
        if ((profitOverflowProcess && lackExcessiveQuantity.compareTo(BigDecimal.ZERO) > 0) || (alarmAboveTakeDelivery && lackExcessiveQuantity.compareTo(BigDecimal.ZERO) < 0)){
        	directSave(productOrder);
            return;
        }
        productOrder.setBusinessLackExcessiveQuantity(lackExcessiveQuantity);
        // Base-unit value = business value × numerator ÷ denominator at 3 decimals, HALF_UP.
        // Example: 3 with numerator 2 and denominator 1 gives 6.000.
        productOrder.setLackOrExcessiveQuantity(lackExcessiveQuantity.multiply(new BigDecimal(numerator)).divide(new BigDecimal(denominator),3, RoundingMode.HALF_UP));
    }
    /**
     * 工序确认单，将数据返写给生产订单
     * @throws Throwable
     */
    public void feedBackProductOrderByProcessConfirm() throws Throwable {
        // For every confirm type except order confirmation, adds the quantities to the confirmed
        // operation and updates its status flags, confirmation type, activity quantities and
        // status text.
        PP_ProcessConfirm processConfirm = PP_ProcessConfirm.parseEntity(_context);
        int confirmType = processConfirm.getConfirmType();
        // Order confirmations (type 5) are handled by feedBackProductOrderByOrderConfirm instead.
        if (confirmType == 5) return;//订单确认时退出
        Long productionOrderID = processConfirm.getProductionOrderID();
        Long routingID = processConfirm.getRoutingID();
        // The condition passes when IsReversed is 0 and FromReverse is 0 or 1.
        if((processConfirm.getIsReversed()==0 && processConfirm.getFromReverse()==0)
        ||
        (processConfirm.getIsReversed()==0 && processConfirm.getFromReverse()==1)){
	        //步骤：
	        //1.首先找到对应的订单
	        //2.在订单的工序中找到对应的那一道工序
	        //3.将完工确认数量，完工报废进行累计
	        PP_ProductionOrder productionOrder = PP_ProductionOrder.load(_context, productionOrderID);
	        EPP_ProductionOrder_Routing epp_productionOrder_Routing = productionOrder.epp_productionOrder_Routing(routingID);
	        BigDecimal numerator = TypeConvertor.toBigDecimal(epp_productionOrder_Routing.getProcess2Numerator());
	        // Operation-to-order unit factors; a numerator of 0 makes the divisions below throw.
	        BigDecimal denominator = TypeConvertor.toBigDecimal(epp_productionOrder_Routing.getProcess2Denominator());
	        //将完工确认数量, 完工报废数量，进行累计
	        
	        epp_productionOrder_Routing.setConfirmQuantity(epp_productionOrder_Routing.getConfirmQuantity().add(processConfirm.getConfirmQuantity()));
	        // The business value is recomputed from the cumulative total and rounded UP. Example:
	        // cumulative 10, numerator 3, denominator 1 gives 3.334.
	        epp_productionOrder_Routing.setBusConfirmQuantity(epp_productionOrder_Routing.getConfirmQuantity().multiply(denominator).divide(numerator, 3, RoundingMode.UP));
	        
	        
	        epp_productionOrder_Routing.setConfirmScrapeQuantity(epp_productionOrder_Routing.getConfirmScrapeQuantity().add(processConfirm.getScrapQuantity()));
	        // The scrap business value is recomputed the same way from the cumulative scrap, also
	        // rounded UP.
	        epp_productionOrder_Routing.setBusConfirmScrapeQuantity(epp_productionOrder_Routing.getConfirmScrapeQuantity().multiply(denominator).divide(numerator, 3, RoundingMode.UP));
	        
	        ProcessConfirmBaseFormula pcb = new ProcessConfirmBaseFormula(_context);
	        // The confirmation state (0 none, 1 partial, 2 full) drives both the CNF/PCNF flags
	        // and the operation's confirmation type.
	        int confirmState = pcb.getConfirmState(processConfirm, productionOrder);//确认单确认状态
	        Long OID = epp_productionOrder_Routing.getOID();
	        updateRoutStatus(productionOrder,OID,confirmState);
	        //更改工序确认类型
	        updateRoutingConfirmType(epp_productionOrder_Routing,confirmState,processConfirm.getConfirmType());
	        //R返写的情况
	        if (processConfirm.getConfirmType() == 1){
	            // Activity quantities are written back only for confirm type 1.
	            updateQtyWorks(epp_productionOrder_Routing,processConfirm,productionOrder);
	        }
	        //更改工序系统状态
	        epp_productionOrder_Routing.setSystemStatusText(new ProductionOrderFormula(_context).ProductionOrderProcessStatus(productionOrder, OID));
	        // The whole order, routing changes included, is saved in one call.
	        directSave(productionOrder);
        }
    }
    
    /**
     * 当确认取消的时候，将标准值R返写，处理逻辑：
     *  通过生产订单、工序号获取未冲销的确认单，取上一张确认单的ActiveType
     *  拿 EPP_ProcessConfirm_ActiveType的R 赋值给 EPP_ProductionOrder_QtyWork的R字段
     */
    private void updateQtyWorkR(EPP_ProductionOrder_Routing routing,List<EPP_ProductionOrder_QtyWork> qtyWorkList) throws Throwable{
    	// OID is the current document's ID, read from the context parameters.
    	Long OID = TypeConvertor.toLong(_context.getParas("OID"));
    	List<EPP_ProcessConfirm> confirmList = EPP_ProcessConfirm.loader(_context).ProductionOrderID(routing.getSOID())
    			.ProcessIndex(routing.getProcessNo()).IsReversed(0).SourceBillID_CancelProcess(0L).loadList();
    	// With at most one unreversed confirmation for this operation, every R flag is reset to 0.
    	if (confirmList == null || confirmList.size() <= 1){
    		for (EPP_ProductionOrder_QtyWork qtw:qtyWorkList){
        		qtw.setR(0);
    		}
    	} else {
    		EPP_ProcessConfirm latest = confirmList.get(confirmList.size() - 1);
    		// Takes the newest confirmation in load order; if that is the current document, the
    		// one before it is used instead.
    		OID = latest.getOID().equals(OID) ? confirmList.get(confirmList.size()-2).getOID() : latest.getOID();
    		List<EPP_ProcessConfirm_ActiveType> activeTypeList = EPP_ProcessConfirm_ActiveType.loader(_context).SOID(OID).loadList();
    		int count = 0;
    		for (EPP_ProductionOrder_QtyWork qtw : qtyWorkList){
    			// Activity types are matched to quota rows by position, so the confirmation needs
    			// at least as many activity types as there are quota rows.
    			qtw.setR(activeTypeList.get(count).getR());
    			count++;
    		}
    	}
    }
    /**
     * 更改生产订单定额数据
     * @param routing
     * @param processConfirm
     */
    private void updateQtyWorks(EPP_ProductionOrder_Routing routing, PP_ProcessConfirm processConfirm,PP_ProductionOrder productionOrder) throws Throwable{
    	// Writes the confirmation's activity quantities into the order's quota rows for this
    	// operation, creating the rows on the first confirmation.
    	EPP_ProductionOrder_QtyWork qtyWork = null;
    	List<EPP_ProductionOrder_QtyWork> qtyWorkList = productionOrder.epp_productionOrder_QtyWorks("POID", routing.getOID());
    	int isReversed = processConfirm.getFromReverse();//是否被冲销
    	int count = 0;
    	
    	//订单上是否已有定额数据
    	boolean r = !(null == qtyWorkList || qtyWorkList.size()<=0);
    	// Active types and existing quota rows are paired by position, so both lists must be in
    	// the same order.
    	for (EPP_ProcessConfirm_ActiveType pcat : processConfirm.epp_processConfirm_ActiveTypes()){
    		// With no quota rows yet, one is created per active type; the standard value is active
    		// type quantity × operation business quantity. Example: 0.5 × 200 gives 100.
    		if(!r){
	    		qtyWork = productionOrder.newEPP_ProductionOrder_QtyWork();
	    		qtyWork.setSOID(productionOrder.getOID());
	    		qtyWork.setPOID(routing.getOID());
	    		qtyWork.setActiveTypeParametersID(pcat.getActiveTypeParameters());//定额ID
	    		qtyWork.setActivityTypeID(pcat.getActivityTypeID());//作业类型ID
	    		qtyWork.setActivityTypeUnitID(pcat.getActivityTypeUnitID());//作业类型单位ID
	
	    		qtyWork.setConfirmedQuantity(pcat.getConfirmActiveTypeQuantity());//此次确认作业数
	    		BigDecimal hasTaktValue = pcat.getActiveTypeQuantity().multiply(routing.getBusProcessQuantity());
	    		qtyWork.setUnConfirmedQuantity(hasTaktValue);//返写标准值
    		}else{
    			qtyWork = qtyWorkList.get(count);
    			BigDecimal setvalue = pcat.getConfirmActiveTypeQuantity();//此次确认值
    			BigDecimal currentvalue = qtyWork.getConfirmedQuantity();//定额上模型的确认值
    			// A reversal subtracts and a normal confirmation adds. Example: current 30 with 10
    			// confirmed gives 40, or 20 on reversal.
    			qtyWork.setConfirmedQuantity(isReversed > 0 ? currentvalue.subtract(setvalue) : setvalue.add(currentvalue));//累加值
    			count++;	
    		}
    		// R is copied only for a normal confirmation; a reversal sets R through updateQtyWorkR
    		// below.
    		if(isReversed == 0) qtyWork.setR(pcat.getR());
    	}
    	//如果是取消确认，需要按相关确认单返写R
    	if(isReversed > 0 ) updateQtyWorkR(routing,qtyWorkList);
    }

    /**
     * Both the CNF and the PCNF status rows must exist for the operation, since get(0) on an empty
     * result throws.
     */
    private void updateRoutStatus(PP_ProductionOrder orderEntity,Long OID,int confirmState) throws Throwable{
        EPP_ProductionOrder_RoutStatus eppRoutStatus_cnf = EntityUtil.filter(orderEntity.epp_productionOrder_RoutStatuss(), EntityUtil.toMap("POID", OID, "ProcessSystemStatusCode", "CNF")).get(0);
        EPP_ProductionOrder_RoutStatus eppRoutStatus_pcf = EntityUtil.filter(orderEntity.epp_productionOrder_RoutStatuss(), EntityUtil.toMap("POID", OID, "ProcessSystemStatusCode", "PCNF")).get(0);
        //按确认状态设置完全确认、部分确认状态
        if (confirmState == 0) { //未确认
            // State 0 clears both flags, 1 sets only PCNF, 2 sets only CNF, and any other value
            // throws.
            eppRoutStatus_cnf.setIsProcessStatusSelect(0);
            eppRoutStatus_pcf.setIsProcessStatusSelect(0);
        } else if (confirmState == 1) {   //部分确认
            eppRoutStatus_cnf.setIsProcessStatusSelect(0);
            eppRoutStatus_pcf.setIsProcessStatusSelect(1);
        } else if (confirmState == 2) {//完全确认
            eppRoutStatus_cnf.setIsProcessStatusSelect(1);
            eppRoutStatus_pcf.setIsProcessStatusSelect(0);
        } else {
            throw new Exception("工序确认状态" + confirmState + "不存在");
        }
    }
    
    /**
     * 根据确认单的确认类型设置工序的确认类型
     * @param routing0
     * @param confirmState  确认状态(0：未确认，1：部分确认，2：完全确认)
     * @param confirmType
     * @throws Throwable
     */
    private void updateRoutingConfirmType(EPP_ProductionOrder_Routing routing0,int confirmState,int confirmType) throws Throwable{
        // State 0 clears the type; once an operation has a type it is kept. Otherwise confirm
        // types 1–2 give 1, 3–4 give 2, 5–6 give 3, and any other value leaves 0.
        if(confirmState == 0) {//清空确认类型
            routing0.setConfirmType(0);
            return;
        }

        if(confirmState > 0 && routing0.getConfirmType() > 0) return;
        if(confirmType == 1 || confirmType == 2) routing0.setConfirmType(1);
        else if(confirmType == 3 || confirmType == 4)  routing0.setConfirmType(2);
        else if(confirmType == 5 || confirmType == 6)  routing0.setConfirmType(3);
    }
}
