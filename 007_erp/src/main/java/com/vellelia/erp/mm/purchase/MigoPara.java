/*
 * Parameter holder built from form values: a transaction event code, a reference document code,
 * search document IDs and ID lists, plant, movement type, tCode and a map key. The constructor
 * converts the loosely typed Object arguments to String or boolean with TypeConvertor. It then
 * calls resolveMovementType, which swaps in the movement type coded 121 when the event is A11.
 * Movement type lookups load from the context on each call, using the current movementTypeID. The
 * ID-list getters turn semicolons into commas, so 100;103 becomes 100,103.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

public class MigoPara {

	/**
	 * Supplies the mid context for every load in this class.
	 */
	EntityContextAction context;
	int suggestZeroLines;
	String mapKey;

	public String getTransEvent() {
		return transEvent;
	}

	public void setTransEvent(String transEvent) {
		this.transEvent = transEvent;
	}

	public void setReferenceDocument(String referenceDocument) {
		this.referenceDocument = referenceDocument;
	}

	public String getReferenceDocument() {
		return referenceDocument;
	}

	String transEvent;

	/**
	 * Transaction event codes compared with transEvent; only A11 is checked inside this class.
	 */
	public static final String TransEvent_A01 = "A01";
	public static final String TransEvent_A02 = "A02";
	public static final String TransEvent_A03 = "A03";
	public static final String TransEvent_A05 = "A05";
	public static final String TransEvent_A06 = "A06";
	public static final String TransEvent_A11 = "A11";

	public Long getSearchBillID() {
		return searchBillID;
	}

	public String getSearchBillDtlIDs() {
		// Only the returned copy has commas; the stored field keeps its semicolons.
		return searchBillDtlIDs.replace(";", ",");
	}

	public void setSearchBillDtlIDs(String searchBillDtlIDs) {
		this.searchBillDtlIDs = searchBillDtlIDs;
	}

	public String getSearchInboundDeliveryBillIDs() {
		return searchInboundDeliveryBillIDs.replace(";", ",");
	}

	public String getSearchOutboundDeliveryBillIDs() {
		return searchOutboundDeliveryBillIDs.replace(";", ",");
	}

	public boolean isMultiStyle() {
		return multiStyle;
	}

	public void setMultiStyle(boolean multiStyle) {
		this.multiStyle = multiStyle;
	}

	public void setMovementTypeID(Long movementTypeID) {
		this.movementTypeID = movementTypeID;
	}

	public void setSearchBillID(Long searchBillID) {
		this.searchBillID = searchBillID;
	}

	String referenceDocument;

	public List<Long> getSearchPOBillDtlIDByInboundDeliveryBillID() throws Throwable {
		// Loads searchBillID as an inbound delivery and returns its SrcPurchaseOrderDtlOID values.
		return MM_InboundDelivery.load(context.getMidContext(), searchBillID).valueListLong("SrcPurchaseOrderDtlOID");
	}

	/**
	 * Same as above, but loads searchBillID as an outbound delivery.
	 */
	public List<Long> getSearchPOBillDtlIDByOutboundDeliveryBillID() throws Throwable {
		return SD_OutboundDelivery.load(context.getMidContext(), searchBillID).valueListLong("SrcPurchaseOrderDtlOID");
	}

	/**
	 * Reference document codes for referenceDocument; none is compared inside this class.
	 */
	public static final String ReferenceDocument_R01 = "R01";
	public static final String ReferenceDocument_R02 = "R02";
	public static final String ReferenceDocument_R04 = "R04";
	public static final String ReferenceDocument_R05 = "R05";
	public static final String ReferenceDocument_R06 = "R06";
	public static final String ReferenceDocument_R07 = "R07";
	public static final String ReferenceDocument_R08 = "R08";
	public static final String ReferenceDocument_R09 = "R09";
	public static final String ReferenceDocument_R10 = "R10";

	public MigoPara(EntityContextAction context,
			// 交易事件类型
			String transEvent,

			// 参考凭证
			String referenceDocument,

				// 查询凭证的OID
			Long searchBillID,

			int itemNumberOfSearch,

			// 工厂
			Long plant,

				// 移动类型OID
			Long movementTypeID,

				// 选择的行的OID（例如多行查询的详细界面）
			Object searchBillDtlIDs,

				// 内向交货单的OID字符串
			Object searchInboundDeliveryBillIDs,

				// 外向交货单的OID字符串
			Object searchOutboundDeliveryBillIDs,

				// 是否多表单模式
			Object multiStyle,

				// 存放需要查询的订单的OID的字符串，格式如100,103,106
			Object searchBillIDs,

			// 是否推荐零行
			int suggestZeroLines,

			// 存放入库订单的OID的字符串，格式如100,103,106
			Object GRBillDtlIDs,

			// TCode的OID
			Long tCodeID

	) throws Throwable {
		this.context = context;
		this.transEvent = transEvent;
		this.referenceDocument = referenceDocument;
		this.searchBillID = searchBillID;
		this.itemNumberOfSearch = itemNumberOfSearch;
		this.plant = plant;
		this.movementTypeID = movementTypeID;
		this.searchBillDtlIDs = TypeConvertor.toString(searchBillDtlIDs);
		this.searchInboundDeliveryBillIDs = TypeConvertor.toString(searchInboundDeliveryBillIDs);
		this.searchOutboundDeliveryBillIDs = TypeConvertor.toString(searchOutboundDeliveryBillIDs);
		this.multiStyle = TypeConvertor.toBoolean(multiStyle);
		this.searchBillIDs = TypeConvertor.toString(searchBillIDs);
		this.suggestZeroLines = suggestZeroLines;
		this.GRBillDtlIDs = TypeConvertor.toString(GRBillDtlIDs);
		this.tCodeID = tCodeID;

		// Runs last, after movementTypeID is assigned, so for A11 the loaded type replaces the
		// argument.
		resolveMovementType();
	}


	private void resolveMovementType() throws Throwable {
		if(this.transEvent.equalsIgnoreCase(TransEvent_A11)){
			this.movementTypeID = MoveType.loader(context.getMidContext()).loadByCode("121").getOID();
		}
	}

	boolean multiStyle;

	int itemNumberOfSearch;

	String searchBillDtlIDs;

	String GRBillDtlIDs;

	public String getSearchBillIDs() {
		return searchBillIDs;
	}

	public void setSearchBillIDs(String searchBillIDs) {
		this.searchBillIDs = searchBillIDs;
	}

	String searchBillIDs;

	Long searchBillID;

	String searchInboundDeliveryBillIDs;

	String searchOutboundDeliveryBillIDs;

	/**
	 * The constructor always assigns plant and movementTypeID, so these 0L defaults are
	 * overwritten, even by null.
	 */
	Long plant = 0L;
	Long movementTypeID = 0L;

	public String getGRBillDtlIDs() {
		return GRBillDtlIDs;
	}

	public void setGRBillDtlIDs(String grBillDtlIDs) {
		GRBillDtlIDs = grBillDtlIDs;
	}

	public Long getGRBillDtlID() {
		return GRBillDtlID;
	}

	public int getIsSuggestZeroLines() {
		return suggestZeroLines;
	}

	/**
	 * Stays 0L until setGRBillDtlID is called, since the constructor never sets it.
	 */
	Long GRBillDtlID = 0L;

	Long tCodeID = 0L;

	public Long getTCodeID() {
		return tCodeID;
	}

	public void setGRBillDtlID(Long gRBillDtlID) {
		GRBillDtlID = gRBillDtlID;
	}

	public int getItemNumberOfSearch() {
		return itemNumberOfSearch;
	}

	public Long getPlant() {
		return plant;
	}

	public EMM_MoveType getMoveType() throws Throwable {
		// EMM_MoveType here and MoveType below are separate loads by the same movementTypeID,
		// repeated on each call.
		return EMM_MoveType.load(context.getMidContext(), movementTypeID);
	}

	public String getMovementTypeCode() throws Throwable {
		return MoveType.load(context.getMidContext(), movementTypeID).getMoveTypeInnerCode();
	}

	public boolean isReversableMoveType() throws Throwable {
		// True only when the reversal flag is exactly 1.
		if(MoveType.load(context.getMidContext(), movementTypeID).getIsReversalMoveType() == 1){
			return true;
		}
		else{
			return false;
		}
	}

	public Long getMovementTypeID() {
		return movementTypeID;
	}

	public String getMapKey() {
		return mapKey;
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public MigoPara setMapKey(String mapKey) {
		this.mapKey = mapKey;
		return this;
	}
}
