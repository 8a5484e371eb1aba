/*
 * Reads the head fields of a RichDocument once, in the constructor, and turns them into SQL
 * condition text for selecting reservation items by document number, requirement date, item status
 * and account assignment columns. The fields are snapshots, so edits made to the document
 * afterwards are not seen unless a new instance is built. getTaskFilter returns a plain string
 * with the computed dates written into it. getHeadFilter and getAccountAssignmentFilter return
 * SqlString objects whose values are bound through appendPara. The head filter always yields a
 * complete condition, and the account filter yields pieces that each begin with "and", so it goes
 * after it.
 */
package com.vellelia.erp.mm.reservation;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.Serializable;

public class ReservationPara implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Being transient, the document is not serialized; the filters still work after
	 * deserialization because every value they read was copied into a field by loadHeadValues.
	 */
	private transient RichDocument document;

    
	Long clientID;
	Long plantID;
	String reservationNoFrom;
	String reservationNoTo;
	int task1;
	int task2;
	Long baseLineDate;
	int deleteSetDeletionIndicator;
	int closedItemsOnly;
	int setGoodsMovementToAllowed;
	Long costCenterID;
	Long srcPPOrderBillID;
	Long srcSaleOrderBillID;
	Long receiveIssuePlantID;
	Long receiveIssueStorageLocationID;
	int withOutAccountAssignment;
	public int getTask1() {
		return task1;
	}
	public int getTask2() {
		return task2;
	}
	public Long getPlantID() {
		return plantID;
	}
	
	
 
	/**
	 * The branch is picked by the task1/task2 fields loaded from the head, while the day offsets
	 * come from the arguments. this.task2 == 1 is tested first, so it wins when both fields are 1.
	 * With neither field equal to 1 the result is an empty string.
	 */
	public String getTaskFilter(int task1, int task2) throws Throwable{
		StringBuilder sb = new StringBuilder();
		if(this.task2 == 1){//预留/采购订单
			// The date window runs from task1-1 days before the baseline to task2-1 days after it,
			// both ends inclusive; for example arguments 3 and 5 give baseline-2 through
			// baseline+4.
			sb.append("IsAllowGoodsMove4Reservation=0 and IsDeleted=0 and RequirementDate between "+ ERPDateUtil.dateLongAdd("d",-(task1-1), this.baseLineDate)+" and "+ ERPDateUtil.dateLongAdd("d",task2-1, this.baseLineDate));
		}else if(this.task1 == 1){//更改/删除预留/采购订单
			// With closedItemsOnly set, the IsDeleted=1 alternative is left out, so an item that
			// is only flagged as deleted does not match by that alone.
			if(this.closedItemsOnly == 1){//仅关闭项目
				// An item matches if it is finally issued, fully picked up, or due at least task2
				// days before the baseline.
				sb.append("(IsFinalIssue=1 or PickupBaseQuantity>=BaseQuantity " +
						"or RequirementDate<="+ ERPDateUtil.dateLongAdd("d",-task2, this.baseLineDate)+")");
			}else{
				sb.append("(IsFinalIssue=1 or PickupBaseQuantity>=BaseQuantity " +
						"or IsDeleted=1 or RequirementDate<="+ ERPDateUtil.dateLongAdd("d",-task2, this.baseLineDate)+")");
			}
			
		}

		return sb.toString();
		
		
	}
	
	/**
	 * 对应界面上抬头中的预留号
	 * @return
	 */
	public SqlString getHeadFilter() throws Throwable{
		SqlString param = new SqlString();

		// Both ends give a between range; if only one end is filled, that single number is matched
		// exactly rather than opening the range.
		if(!StringUtil.isBlankOrNull(reservationNoFrom) && !StringUtil.isBlankOrNull(reservationNoTo)){
			param.append(" DocumentNumber between ").appendPara(reservationNoFrom).append(" and ").appendPara(reservationNoTo);
		}else if(!StringUtil.isBlankOrNull(reservationNoFrom)){
			param.append(" DocumentNumber=").appendPara(reservationNoFrom);
		}else if(!StringUtil.isBlankOrNull(reservationNoTo)){
			param.append(" DocumentNumber=").appendPara(reservationNoTo);
		}else{
			// The always-true condition keeps the result a valid predicate when no number was
			// entered, so callers can append further "and" clauses to it.
			param.append(" 1=1");
		}
		
		return param;
	}
	
	/**
	 * 预留行项目的帐户分配过滤条件
	 * @return
	 */
	public SqlString getAccountAssignmentFilter() throws Throwable{
		// This flag takes priority: the single cost-center and order IDs below are ignored, and
		// the filter requires all five assignment columns to be empty (<= 0).
		if(this.withOutAccountAssignment == 1){
			return new SqlString().append(" and (costCenterID<=0 and SrcPPOrderBillID<=0 and SrcSaleOrderBillID<=0 " +
					"and InOutPlantID<=0 and InOutStorageLocationID<=0) ");
		}
		
		// Each positive ID adds one equality; if none is positive the result is empty and the
		// caller's condition is unchanged. The ID fields are unboxed in these comparisons, so they
		// must be non-null.
		SqlString param = new SqlString();
		
		if(this.costCenterID > 0){
			param.append(" and costCenterID=").appendPara(this.costCenterID);
		}
		if(this.srcPPOrderBillID > 0){
			param.append(" and SrcPPOrderBillID=").appendPara(this.srcPPOrderBillID);
		}
		if(this.srcSaleOrderBillID > 0){
			param.append(" and SrcSaleOrderBillID=").appendPara(this.srcSaleOrderBillID);
		}
		if(this.receiveIssuePlantID > 0){
			param.append(" and InOutPlantID=").appendPara(this.receiveIssuePlantID);
		}
		if(this.receiveIssueStorageLocationID > 0){
			param.append(" and InOutStorageLocationID=").appendPara(this.receiveIssueStorageLocationID);
		}
		return param;
	}
	
	/**
	 * Head values are loaded here so that every filter method can be called straight after
	 * construction.
	 */
	public ReservationPara(RichDocument document) throws Throwable {
		super();
		this.document = document;
		this.loadHeadValues();
	}
	
	
	private void loadHeadValues() throws Throwable {
		this.clientID = TypeConvertor.toLong(document.getHeadFieldValue("ClientID"));
		this.plantID = TypeConvertor.toLong(document.getHeadFieldValue("PlantID"));
		// The reservation number bounds are trimmed so that input with surrounding spaces compares
		// against DocumentNumber as entered.
		this.reservationNoFrom = TypeConvertor.toString(document.getHeadFieldValue("ReservationNoForm")).trim();	
		this.reservationNoTo = TypeConvertor.toString(document.getHeadFieldValue("ReservationNoTo")).trim();

		this.baseLineDate = TypeConvertor.toLong(document.getHeadFieldValue("BaseLineDateHead"));
		
		this.deleteSetDeletionIndicator = TypeConvertor.toInteger(document.getHeadFieldValue("DeleteSetDeletionIndiccator"));
		this.closedItemsOnly = TypeConvertor.toInteger(document.getHeadFieldValue("ClosedItemsOnly"));
		this.setGoodsMovementToAllowed = TypeConvertor.toInteger(document.getHeadFieldValue("SetGoodsMovementToAllowed"));
		
		
		this.costCenterID = TypeConvertor.toLong(document.getHeadFieldValue("CostCenterID"));
		this.srcPPOrderBillID = TypeConvertor.toLong(document.getHeadFieldValue("SrcPPOrderBillID"));
		this.srcSaleOrderBillID = TypeConvertor.toLong(document.getHeadFieldValue("SrcSaleOrderBillID"));
		this.receiveIssuePlantID = TypeConvertor.toLong(document.getHeadFieldValue("ReceiveIssuePlantID"));
		this.receiveIssueStorageLocationID = TypeConvertor.toLong(document.getHeadFieldValue("ReceiveIssueStorageLocationID"));
		this.withOutAccountAssignment = TypeConvertor.toInteger(document.getHeadFieldValue("WithOutAccountAssignment"));
		
		this.task1 = TypeConvertor.toInteger(document.getHeadFieldValue("Task1"));
		this.task2 = TypeConvertor.toInteger(document.getHeadFieldValue("Task2"));
	}
}
