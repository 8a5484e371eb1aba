/*
 * Carries the settings of one MIGO run from the caller to later processing: transaction event,
 * reference document kind, searched bill IDs, plant and movement type. The constructor copies the
 * arguments, converts the loosely typed ones with TypeConvertor, then replaces the movement type
 * when the event is A11. Getters return the stored values, return ID lists with semicolons turned
 * into commas, or load related deliveries and movement types through the context on each call.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

/**
 * MIGO参数
 */
public class MigoPara {
	private static final long serialVersionUID = 1L;
	EntityContextAction context;
	String mapKey;

	/**
	 * Compared with the TransEvent_ constants; inside this class only A11 changes behaviour.
	 */
	String transEvent;
	public static final String TransEvent_A01 = "A01";
	public static final String TransEvent_A02 = "A02";
	public static final String TransEvent_A03 = "A03";
	public static final String TransEvent_A05 = "A05";
	public static final String TransEvent_A06 = "A06";
	public static final String TransEvent_A11 = "A11";
	

	/**
	 * Holds one of the ReferenceDocument_ codes, stored as given without a check.
	 */
	String referenceDocument;
	public static final String ReferenceDocument_R01 = "R01";
	public static final String ReferenceDocument_R02 = "R02";
	public static final String ReferenceDocument_R04 = "R04";
	public static final String ReferenceDocument_R05 = "R05";
	public static final String ReferenceDocument_R06 = "R06";
	public static final String ReferenceDocument_R07 = "R07";
	public static final String ReferenceDocument_R08 = "R08";
	public static final String ReferenceDocument_R09 = "R09";
	public static final String ReferenceDocument_R10 = "R10";

	Long searchBillID;
	String searchBillIDs;

	/**
	 * Delimited ID lists; their getters return them with semicolons turned into commas.
	 */
	String searchBillBillDtlIDs;
	String searchInboundDeliveryBillIDs;
	boolean multiStyle;
	/** 搜索参考单据行项目个数 */
	int itemNumberOfSearch;

	public MigoPara(EntityContextAction context, String transEvent, String referenceDocument,
			Long searchBillID, int itemNumberOfSearch, Long plant, Long movementTypeID,
			Object searchBillBillDtlIDs, Object searchInboundDeliveryBillIDs, Object multiStyle, Object searchBillIDs)
			throws Throwable {
		this.context = context;
		this.transEvent = transEvent;
		this.referenceDocument = referenceDocument;
		this.searchBillID = searchBillID;
		this.itemNumberOfSearch = itemNumberOfSearch;
		this.plant = plant;
		this.movementTypeID = movementTypeID;
		this.searchBillBillDtlIDs = TypeConvertor.toString(searchBillBillDtlIDs);
		this.searchInboundDeliveryBillIDs = TypeConvertor.toString(searchInboundDeliveryBillIDs);
		this.multiStyle = TypeConvertor.toBoolean(multiStyle);
		this.searchBillIDs = TypeConvertor.toString(searchBillIDs);
		// Runs last, so the A11 default overrides the movementTypeID argument.
		loadDefaultMovementType();
	}

	/**
	 * 事务A11默认使用移动类型121
	 * 
	 * @throws Throwable
	 */
	private void loadDefaultMovementType() throws Throwable {
		// Case-insensitive match. Code 121 is looked up each time an A11 instance is built, and
		// other events keep the passed ID.
		if (this.transEvent.equalsIgnoreCase(TransEvent_A11)) {
			this.movementTypeID = MoveType.loader(context.getMidContext()).loadByCode("121").getID();
		}
	}

	public String getSearchBillIDs() {
		return searchBillIDs;
	}

	public void setSearchBillIDs(String searchBillIDs) {
		this.searchBillIDs = searchBillIDs;
	}

	/**
	 * Field initializers run before the constructor body whatever their position, so the
	 * constructor arguments replace these zeros. r02SourceMoveTypeID and grBillDtlID stay 0 until
	 * their setters are called.
	 */
	Long plant = 0L;
	Long movementTypeID = 0L;
	/**
	 * R02 源移动类型ID
	 */
	Long r02SourceMoveTypeID = 0L;
	Long grBillDtlID = 0L;

	public Long getGRBillDtlID() {
		return grBillDtlID;
	}
	public void setGRBillDtlID(Long gRBillDtlID) {
		grBillDtlID = gRBillDtlID;
	}
	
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

	public Long getSearchBillID() {
		return searchBillID;
	}

	public String getSearchBillBillDtlIDs() {
		// Only the returned string changes and the stored value keeps its semicolons: "5;8" is
		// returned as "5,8".
		return searchBillBillDtlIDs.replace(";", ",");
	}

	public void setSearchBillBillDtlIDs(String searchBillBillDtlIDs) {
		this.searchBillBillDtlIDs = searchBillBillDtlIDs;
	}

	public String getSearchInboundDeliveryBillIDs() {
		return searchInboundDeliveryBillIDs.replace(";", ",");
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

	public Long getR02SourceMoveTypeID() {
		return r02SourceMoveTypeID;
	}

	public void setR02SourceMoveTypeID(Long r02SourceMoveTypeID) {
		this.r02SourceMoveTypeID = r02SourceMoveTypeID;
	}

	public List<Long> getSearchPOBillDtlIDByInboundDeliveryBillID() throws Throwable {
		// Treats searchBillID as an inbound delivery ID, loads that delivery and returns its
		// SrcPOBillDtlID values; the next method does the same for an outbound delivery.
		return MM_InboundDelivery.load(context.getMidContext(), this.searchBillID).valueListLong("SrcPOBillDtlID");
	}

	public List<Long> getSearchPOBillDtlIDByOutboundDeliveryBillID() throws Throwable {
		return SD_OutboundDelivery.load(context.getMidContext(), this.searchBillID).valueListLong("SrcPOBillDtlID");
	}

	public int getItemNumberOfSearch() {
		return this.itemNumberOfSearch;
	}

	public Long getPlant() {
		return this.plant;
	}

	public String getMovementTypeCode() throws Throwable {
		// Loads the movement type on every call and returns its inner code.
		return MoveType.load(context.getMidContext(), this.movementTypeID).getMoveTypeInnerCode();
	}

	public Long getMovementTypeID() {
		return this.movementTypeID;
	}
	public String getMapKey() {
		return mapKey;
	}

	/**
	 * Returns this so the call can be chained after the constructor; mapKey is null until this is
	 * called.
	 */
	public MigoPara setMapKey(String mapKey) {
		this.mapKey = mapKey;
		return this;
	}
	
}
