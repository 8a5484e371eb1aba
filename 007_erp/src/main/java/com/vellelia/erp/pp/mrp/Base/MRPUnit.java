/*
 * Holds one MRP record for a material in a plant (a requirement, a receipt or a stock quantity)
 * and builds it from business documents. Most constructors read one document row: independent
 * requirement, planned order, production order, purchase requisition, purchase order, maintenance
 * order, sales schedule line, outbound delivery, reservation line or forecast line. Each of these
 * fixes the sign in direction, the open base quantity in qty, the date in avaDate and an element
 * code in mrpElementCode, and some shift dates through the factory calendar to allow for receipt
 * or delivery lead times. Callers then sort units by avaDate through compareTo, map the element
 * code to a selection-rule value with selectRule, add stock into buckets through setStockByType,
 * and ask isDirectPurchase, which may load BOM data once and caches its answer.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_Predict_PredictDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_SelectRule;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.pp.function.MRPFormulaUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Comparable is declared over Object, but compareTo casts its argument to MRPUnit, so only lists
 * that hold MRPUnit instances alone can be sorted with it.
 */
public class MRPUnit implements IMRPData ,Serializable, Cloneable, Comparable<Object>{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Starts from the field defaults: ids 0L, direction 1, type -1 and qty zero, with avaDate,
	 * plantID and the other unset fields left null.
	 */
	public MRPUnit(){}
	
	private Long billID = 0L;
	
	public Long getBillID() {
		return billID;
	}
	
	public void setBillID(Long billID) {
		this.billID = billID;
	}
	private Long billDtlID = 0L;
	
	public Long getBillDtlID() {
		return billDtlID;
	}

	public void setBillDtlID(Long billDtlID) {
		this.billDtlID = billDtlID;
	}
	
	private Long matID = 0L;
	
	public Long getMatID() {
		return matID;
	}


	/**
	 * Also overwrites noLogicMaterialID, so a separate value set through setNoLogicMaterialID must
	 * be set after this call or it is lost.
	 */
	public void setMatID(Long matID) {
		this.matID = matID;
		this.noLogicMaterialID = matID;
	}

	private boolean calculatedMRPElementData = false;

	public boolean isCalculatedMRPElementData() {
		return calculatedMRPElementData;
	}


	public void setCalculatedMRPElementData(boolean calculatedMRPElementData) {
		this.calculatedMRPElementData = calculatedMRPElementData;
	}


	private boolean crossPlant = false;
	
	public boolean isCrossPlant() {
		return crossPlant;
	}

	public void setCrossPlant(boolean crossPlant) {
		this.crossPlant = crossPlant;
	}
	
	/**
	 * Kept apart from matID because several document constructors fill only this id and leave
	 * matID at 0L, for example the independent requirement and forecast constructors.
	 */
	private Long noLogicMaterialID = 0L;
	
	private Long baseUnitID;
	
	private Long plantID;
	
	/**
	 * Has no initializer, so it stays null until a setter or constructor fills it; the long value
	 * constructor with production version does not set it.
	 */
	private Long noLogicPlantID;
	
	private Long workCenterID;
	
	private int scheduleStatu;
	
	public Long getNoLogicMaterialID() {
		return noLogicMaterialID;
	}
	public void setNoLogicMaterialID(Long noLogicMaterialID) {
		this.noLogicMaterialID = noLogicMaterialID;
	}
	public Long getBaseUnitID() {
		return baseUnitID;
	}
	public void setBaseUnitID(Long baseUnitID) {
		this.baseUnitID = baseUnitID;
	}
	public Long getPlantID() {
		return plantID;
	}
	public void setPlantID(Long plantID) {
		// Mirrors the plant into noLogicPlantID, so the same ordering rule as setMatID applies:
		// call setNoLogicPlantID afterwards to keep a different logical plant.
		this.plantID = plantID;
		this.noLogicPlantID = plantID;
	}
	public void setNoLogicPlantID(Long noLogicPlantID) {
		this.noLogicPlantID = noLogicPlantID;
	}
	public Long getNoLogicPlantID() {
		return noLogicPlantID;
	}
	public Long getWorkCenterID() {
		return workCenterID;
	}
	public void setWorkCenterID(Long workCenterID) {
		this.workCenterID = workCenterID;
	}
	public int getScheduleStatu() {
		return scheduleStatu;
	}
	public void setScheduleStatu(int scheduleStatu) {
		this.scheduleStatu = scheduleStatu;
	}
	private Long otherPlantID = 0L;
	
	public Long getOtherPlantID() {
		return otherPlantID;
	}
	public void setOtherPlantID(Long otherPlantID) {
		this.otherPlantID = otherPlantID;
	}
	
	private Long storageLocationID = 0L;
	
	public Long getStorageLocationID() {
		return storageLocationID;
	}
	
	public void setStorageLocationID(Long storageLocationID) {
		this.storageLocationID = storageLocationID;
	}
	
	/**
	 * Sign of the unit, defaulting to 1; document constructors set -1 or 1, and the purchase order
	 * and reservation constructors multiply signs. isDirectPurchase treats 0, negative and
	 * positive values as three separate cases.
	 */
	private int direction = 1;
	
	private String orderDocumentNumber;
	
	public int getDirection() {
		return direction;
	}
	
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	public String getOrderDocumentNumber() {
		return orderDocumentNumber;
	}
	
	public void setOrderDocumentNumber(String orderDocumentNumber) {
		this.orderDocumentNumber = orderDocumentNumber;
	}
	
	private int itemID = 0;
	
	public int getIsCoProducts() {
		return isCoProducts;
	}
	
	public void setIsCoProducts(int isCoProducts) {
		this.isCoProducts = isCoProducts;
	}
	private int isCoProducts = 0;
	
	public int getItemID() {
		return itemID;
	}
	
	public void setItemId(int itemID) {
		this.itemID = itemID;
	}
	private int lineID = 0;
	public int getLineID(){
		return lineID;
	
	}

	public void setLineID(int lineID){
		this.lineID=lineID;
	
	}
	private int reSchedule = 0;
	
	public int getReSchedule() {
		return reSchedule;
	}
	
	public void setReSchedule(int reSchedule) {
		this.reSchedule = reSchedule;
	}
	
	private Long reScheduleDate = 0L;
	
	public Long getReScheduleDate() {
		return reScheduleDate;
	}
	
	public void setReScheduleDate(Long reScheduleDate) {
		this.reScheduleDate = reScheduleDate;
	}
	
	private int isModified = 0;

	public int getIsModified() {
		return isModified;
	}
	
	public void setIsModified(int isModified) {
		this.isModified = isModified;
	}
	
	private int isFresh = 0;
	
	public int getIsFresh() {
		return isFresh;
	}
	
	public void setIsFresh(int isFresh) {
		this.isFresh = isFresh;
	}
	
	private String requirementTypeCode = "";//需求类型代码
	
	private Long requirementTypeID = 0L;//需求类型
	
	private String mrpElementCode;//需求元素代码
	
	public String getRequirementTypeCode() {
		return requirementTypeCode;
	}
	
	public void setRequirementTypeCode(String requirementTypeCode) {
		this.requirementTypeCode = requirementTypeCode;
	}
	
	public String getMRPElementCode() {
		return mrpElementCode;
	}
	
	public void setMRPElementCode(String mrpElementCode) {
		this.mrpElementCode = mrpElementCode;
	}
	
	private Long mrpElementID = 0L;
	
	private String mrpElement;//需求元素文本
	
	private String mrpElementData;//需求元素数据
	
	private String periodType;//计划期间类型
	
	public Long getMRPElementID() {
		return mrpElementID;
	}
	
	public void setMRPElementID(Long mrpElementID) {
		this.mrpElementID = mrpElementID;
	}
	
	public String getMRPElement() {
		return mrpElement;
	}
	
	public void setMRPElement(String mrpElement) {
		this.mrpElement = mrpElement;
	}
	
	public String getMRPElementData() {
		return mrpElementData;
	}
	
	public void setMRPElementData(String mrpElementData) {
		this.mrpElementData = mrpElementData;
	}
	
	public String getPeriodType() {
		return periodType;
	}
	
	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}
	private String sourceOrderNumber = null;
	
	public String getSourceOrderNumber() {
		return sourceOrderNumber;
	}

	public void setSourceOrderNumber(String sourceOrderNumber) {
		this.sourceOrderNumber = sourceOrderNumber;
	}
	private String netSrcDocNumber = "";
	
	public String getNetSrcDocNumber() {
		return netSrcDocNumber;
	}

	public void setNetSrcDocNumber(String netSrcDocNumber) {
		this.netSrcDocNumber = netSrcDocNumber;
	}
	private String srcMRPElementCode = "";
	
	private int planType;

	public String getSrcMRPElementCode() {
		return srcMRPElementCode;
	}
	
	public void setSrcMRPElementCode(String srcMRPElementCode) {
		this.srcMRPElementCode = srcMRPElementCode;
	}
	
	public int getPlanType() {
		return planType;
	}


	public void setPlanType(int planType) {
		this.planType = planType;
	}


	private int consID;
	
	private int consID2;
	
	public int getConsID() {
		return consID;
	}
	
	public void setConsID(int consID) {
		this.consID = consID;
	}
	
	public int getConsID2() {
		return consID2;
	}
	
	public void setConsID2(int consID2) {
		this.consID2 = consID2;
	}
	
	private boolean isCaculated = false;
	 
	private int noMRP;
	
	private int isVirtual;
	
	public boolean getIsCaculated() {
		return isCaculated;
	}
	public void setIsCaculated(boolean isCaculated) {
		this.isCaculated = isCaculated;
	}
	
	public int getNoMRP() {
		return noMRP;
	}
	
	public void setNoMRP(int noMRP) {
		this.noMRP = noMRP;
	}
	
	public int getIsVirtual() {
		return isVirtual;
	}
	
	public void setIsVirtual(int isVirtual) {
		this.isVirtual = isVirtual;
	}
	
	/**
	 * Set to -1 unless a constructor assigns it; the document constructors use 2 for independent
	 * requirements, 6 planned orders, 9 production orders, 7 purchase requisitions, 8 purchase
	 * orders, 11 maintenance orders, 3 sales schedule lines, 4 outbound deliveries, 5 reservations
	 * and 10 forecasts.
	 */
	private int type = -1;
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	private int isUB = 0;
	
	private int fix;
	
	public int getIsUB() {
		return isUB;
	}
	
	public void setIsUB(int isUB) {
		this.isUB = isUB;
	}
	
	public int getFix() {
		return fix;
	}
	
	public void setFix(int fix) {
		this.fix = fix;
	}
	
	private int isFix = 0;
	
	public int getIsFix() {
		return isFix;
	}
	
	public void setIsFix(int isFix) {
		this.isFix = isFix;
	}
	
	/**
	 * Starts at zero because setStockByType adds into it; a constructor given a null quantity
	 * leaves it null, and a later setStockByType call would then throw NullPointerException.
	 */
	private BigDecimal qty = BigDecimal.ZERO;
	
	/**
	 * Sort key for compareTo and copied by clone; a unit whose avaDate is still null makes
	 * compareTo throw NullPointerException.
	 */
	private Long avaDate;
	
	private BigDecimal avaQty;
	
	private Long theDate;
	
	public BigDecimal getQty() {
		return qty;
	}
	
	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}
	
	public Long getAvaDate() {
		return avaDate;
	}
	
	public void setAvaDate(Long avaDate) {
		this.avaDate = avaDate;
	}
	
	public BigDecimal getAvaQty() {
		return avaQty;
	}
	
	public void setAvaQty(BigDecimal avaQty) {
		this.avaQty = avaQty;
	}
	
	public Long getTheDate() {
		return theDate;
	}
	
	public void setTheDate(Long theDate) {
		this.theDate = theDate;
	}
	/**
	 * requireDate, endDate and startDate default to 0L; clone copies them only when non-zero, so
	 * 0L stands for unset.
	 */
	private Long requireDate = 0L;
	
	public Long getRequireDate(){
		return requireDate;
	}
	
	public void setRequireDate(Long requireDate){
		this.requireDate = requireDate;
	}
	
	private Long endDate= 0L;
	
	public Long getEndDate(){
		return endDate;
	}
	
	public void setEndDate(Long endDate){
		this.endDate = endDate;
	}
	
	private Long startDate= 0L;
	
	public Long getStartDate(){
		return startDate;
	}
	
	public void setStartDate(Long startDate){
		this.startDate = startDate;
	}
	
	private Long openingPeriod=0L;
	
	private int grpt;
	
	private BigDecimal totalQty;
	
	private BigDecimal qty4Scrap;
	
	public Long getOpeningPeriod(){
		return openingPeriod;
	}
	
	public void setOpeningPeriod(Long openingPeriod){
		this.openingPeriod=openingPeriod;
	}
	
	public int getGRPT(){
		return grpt;
	}
	
	public void setGRPT(int grpt){
		this.grpt=grpt;
	}
	
	public BigDecimal getTotalQty() {
		return totalQty;
	}

	public void setTotalQty(BigDecimal totalQty) {
		this.totalQty = totalQty;
	}

	public BigDecimal getQty4Scrap(){
		return qty4Scrap;
	}
	
	public void setQty4Scrap(BigDecimal qty4Scrap){
		this.qty4Scrap = qty4Scrap;
	}
	
	private BigDecimal theWayQuantity = BigDecimal.ZERO;
	
	public BigDecimal getTheWayQuantity() {
		return theWayQuantity;
	}

	public void setTheWayQuantity(BigDecimal theWayQuantity) {
		this.theWayQuantity = theWayQuantity;
	}
	
	private String purType;
	
	public String getPurType(){
		return purType;
	}
	
	public void setPurType(String purType){
		this.purType=purType;
	}
	
	private String specialGain;
	
	public String getSpecialGain() {
		return specialGain;
	}
	
	public void setSpecialGain(String specialGain) {
		this.specialGain = specialGain;
	}
	
	private String specialSt;
	
	public String getSpecialSt(){
		return specialSt;
	}
	
	public void setSpecialSt(String specialSt){
		this.specialSt=specialSt;
	}
	
	private int isNoFinalAssembly = 0;
	
	public int getIsNoFinalAssembly() {
		return isNoFinalAssembly;
	}

	public void setIsNoFinalAssembly(int isNoFinalAssembly) {
		this.isNoFinalAssembly = isNoFinalAssembly;
	}
	
	private Long identityE = 0L;//销售订单
	
	public Long getIdentity_E(){
		return identityE;
	}
	
	public void setIdentity_E(Long identityE){
		this.identityE=identityE;
	}
	
	private Long identityEItemDtlID = 0L;//销售订单行ID
	
	public Long getIdentity_E_ItemDtlID(){
		return identityEItemDtlID;
	}
	
	public void setIdentity_E_ItemDtlID(Long identityEItemDtlID){
		this.identityEItemDtlID=identityEItemDtlID;
	}
	
	private int isRepetitiveMfg = 0;

	public int getIsRepetitiveMfg() {
		return isRepetitiveMfg;
	}
	
	public void setIsRepetitiveMfg(int isRepetitiveMfg) {
		this.isRepetitiveMfg = isRepetitiveMfg;
	}
	
	public Long comWBSElementID = 0L;//通用WBS元素
	
	private Long rootMaterialSaleOrderBillDtlID = 0L;// 根物料销售订单行
	
	public Long getRootMaterial_SaleOrderBillDtlID(){
		return rootMaterialSaleOrderBillDtlID;
	}
	
	public void setRootMaterial_SaleOrderBillDtlID(Long rootMaterialSaleOrderBillDtlID){
		this.rootMaterialSaleOrderBillDtlID=rootMaterialSaleOrderBillDtlID;
	}
	
	/**
	 * Routes one identity value by special stock code, ignoring case: "E" stores IdentityE as the
	 * sales order and identifyvalue as its item, while "O", "Q" and "B" each store identifyvalue
	 * in one field. Any other code changes nothing, and a null code throws NullPointerException.
	 * Example: ("e", 12L, 900L) gives identityE 900 and identityEItem 12.
	 */
	public void setSpecialValuetoMRPUnit(String specialgode,Long identifyvalue,Long IdentityE){
		if(specialgode.equalsIgnoreCase("E")){
			this.identityE = IdentityE;
			this.identityEItem = identifyvalue;
		}else if(specialgode.equalsIgnoreCase("O")){
			this.identityO = identifyvalue;
		}else if(specialgode.equalsIgnoreCase("Q")){
			this.identityQ = identifyvalue;
		}else if(specialgode.equalsIgnoreCase("B")){
			this.identityB = identifyvalue;
		}
	}
	
	private Long identityEItem = 0L;//销售订单行项目
	
	public Long getIdentityE_Item(){
		return identityEItem;
	}
	
	public void setIdentity_E_Item(Long identityEItem){
		this.identityEItem=identityEItem;
	}
	
	private Long identityO = 0L;//成本对象
	
	public Long getIdentity_O(){
		return identityO;
	}
	
	public void setIdentity_O(Long identityO){
		this.identityO=identityO;
	}
	
	private Long identityQ = 0L;//WBS元素
	
	public Long getIdentity_Q(){
		return identityQ;
	}
	
	public void setIdentity_Q(Long identityQ){
		this.identityQ=identityQ;
	}
	
	public Long getIdentity_B(){
		return identityB;
	}
	
	public void setIdentity_B(Long identityB){
		this.identityB=identityB;
	}
	
	private Long identityB = 0L;//网络
	
	private Long resbID = 0L;
	
	public Long getResbID(){
		return resbID;
	}
	
	public void setResbID(Long resbID){
		this.resbID=resbID;
	}
	
	private Long sourceMaterialID = 0L;
	
	private Long editTime;
	
	public Long getSourceMaterialID(){
		return sourceMaterialID;
	}
	
	public void setSourceMaterialID(Long sourceMaterialID){
		this.sourceMaterialID=sourceMaterialID;
	}
	
	public Long getEditTime(){
		return editTime;
	}
	
	public void setEditTime(Long editTime){
		this.editTime=editTime;
	}
	
	/**
	 * Converts the timestamp to epoch milliseconds; passing null throws NullPointerException,
	 * unlike the plan order and requisition constructors, which store 0L for a missing modify
	 * time.
	 */
	public void setEditTime(Timestamp editTime){
		this.editTime=editTime.getTime();
	}
	
	private Long fixVendorID = 0L;
	public Long getFixVendorID() {
		return fixVendorID;
	}
	 
	public void setFixVendorID(Long fixVendorID) {
		this.fixVendorID = fixVendorID;
	}
	
	private int currentItemLevel = 0;
	
	public int getCurrentItemLevel() {
		return currentItemLevel;
	}
	
	public void setCurrentItemLevel(int currentItemLevel) {
		this.currentItemLevel = currentItemLevel;
	}
	
	private int currentItemRoute = 0;
	
	public int getCurrentItemRoute() {
		return currentItemRoute;
	}
	
	public void setCurrentItemRoute(int currentItemRoute) {
		this.currentItemRoute = currentItemRoute;
	}
	
	private int parentItemLevel = 0;
	
	public int getParentItemLevel() {
		return parentItemLevel;
	}
	
	public void setParentItemLevel(int parentItemLevel) {
		this.parentItemLevel = parentItemLevel;
	}
	
	private int parentItemRoute = 0;
	
	public int getParentItemRoute() {
		return parentItemRoute;
	}
	
	public void setParentItemRoute(int parentItemRoute) {
		this.parentItemRoute = parentItemRoute;
	}
	
	private Long productionVersionID = 0L;
	
	public Long getProductionVersionID() {
		return productionVersionID;
	}
	
	public void setProductionVersionID(Long productionVersionID) {
		this.productionVersionID = productionVersionID;
	}
	
	public Long bomBillID = 0L;
	
	public Long getBOMBillID(){
		return bomBillID;
	}
	
	public void setBOMBillID(Long bomBillID){
		this.bomBillID = bomBillID;
	}
	
	public Long bomBillDtlID = 0L;
	
	public Long getBOMBillDtlID(){
		return bomBillDtlID;
	}
	
	public void setBOMBillDtlID(Long bomBillDtlID){
		this.bomBillDtlID = bomBillDtlID;
	}
	
	private Long bomBillIDSuperBOM = 0L;
	
	public Long getBOMBillID_SuperBOM(){
		return bomBillIDSuperBOM;
	}
	
	public void setBOMBillID_SuperBOM(Long bomBillIDSuperBOM){
		this.bomBillIDSuperBOM = bomBillIDSuperBOM;
	}
	
	private Long bomBillDtlIDSuperBOM = 0L;
	
	public Long getBOMBillDtlID_SuperBOM(){
		return bomBillDtlIDSuperBOM;
	}
	
	public void setBOMBillDtlID_SuperBOM(Long bomBillDtlIDSuperBOM){
		this.bomBillDtlIDSuperBOM = bomBillDtlIDSuperBOM;
	}
	
	/**
	 * Defaults to row 1 and, below, a BOM base quantity of one, so a unit never given BOM data
	 * still has a non-zero base quantity.
	 */
	public int bomRowNo = 1;
	
	public int getBOMRowNo(){
		return bomRowNo;
	}
	
	public void setBOMRowNo(int bomRowNo){
		this.bomRowNo = bomRowNo;
	}
	
	public BigDecimal bomBaseQuantity = BigDecimal.ONE;
	
	public BigDecimal getBOMBaseQuantity(){
		return bomBaseQuantity;
	}
	
	public void setBOMBaseQuantity(BigDecimal bomBaseQuantity){
		this.bomBaseQuantity = bomBaseQuantity;
	}
	
	private Long assemblyTypeID = 0L;//装配类型
	
	private int isCalculatorCharacteristicValueRate;
	
	public Long getAssemblyTypeID(){
		return assemblyTypeID;
	}
	
	public void setAssemblyTypeID(Long assemblyTypeID){
		this.assemblyTypeID=assemblyTypeID;
	}
	
	public int getIsCalculatorCharacteristicValueRate() {
		return isCalculatorCharacteristicValueRate;
	}

	public void setIsCalculatorCharacteristicValueRate(int isCalculatorCharacteristicValueRate) {
		this.isCalculatorCharacteristicValueRate = isCalculatorCharacteristicValueRate;
	}
	
	/**
	 * Created lazily by addMaterialClassificationCharacteristicList; clear() empties it but keeps
	 * the list object.
	 */
	private List<MRPMaterialClassificationCharacteristic> materialClassificationCharacteristicList = null;

	public List<MRPMaterialClassificationCharacteristic> getMaterialClassificationCharacteristicList() {
		return materialClassificationCharacteristicList;
	}

	public void setMaterialClassificationCharacteristicList(List<MRPMaterialClassificationCharacteristic> materialClassificationCharacteristicList) {
		this.materialClassificationCharacteristicList = materialClassificationCharacteristicList;
	}
	
	/**
	 * Inserts at the position found by findCharacteristicInsertIndex, so the list stays ordered by
	 * characteristic row number as long as every entry is added through this method.
	 */
	public void  addMaterialClassificationCharacteristicList(MRPMaterialClassificationCharacteristic materialClassificationCharacteristic){
		if(this.materialClassificationCharacteristicList == null)
			this.materialClassificationCharacteristicList = new ArrayList<MRPMaterialClassificationCharacteristic>();
		
		int index = findCharacteristicInsertIndex(materialClassificationCharacteristic);
		this.materialClassificationCharacteristicList.add(index,materialClassificationCharacteristic);
	}
	
	/**
	 * Scans from the start, counting entries with a smaller row number, and stops at the first one
	 * that is not smaller, so a new row goes in front of existing rows with the same number. A
	 * negative row number is appended at the end. Example: rows [1, 3, 5], new row 3: counts 1,
	 * stops at 3, returns 1, giving [1, 3(new), 3, 5].
	 */
	private int findCharacteristicInsertIndex(MRPMaterialClassificationCharacteristic materialClassificationCharacteristic){
		int index = 0;
		int classificationCharacteristicRowNo = materialClassificationCharacteristic.getCharacteristicRowNo();
		if(classificationCharacteristicRowNo < 0)
			return this.materialClassificationCharacteristicList.size();
			
		for(int i = 0;i <this.materialClassificationCharacteristicList.size();i++){
			if(this.materialClassificationCharacteristicList.get(i).getCharacteristicRowNo() < classificationCharacteristicRowNo){
				index++;
			}else{
				return index;
				}
		}
		return index;
	}
	
	private Long demandSrcPlanOrderID = 0L;
	
	private BigDecimal business_BOMBaseQuantity;
	
	private BigDecimal businessQuantity;
	
	private BigDecimal businessQuantityOriginal;
	
	public Long getDemandSrcPlanOrderID(){
		return demandSrcPlanOrderID;
	}
	
	public void setDemandSrcPlanOrderID(Long demandSrcPlanOrderID){
		this.demandSrcPlanOrderID=demandSrcPlanOrderID;
	}
	
	public BigDecimal getBusiness_BOMBaseQuantity(){
		return business_BOMBaseQuantity;
	}
	
	public void setBusiness_BOMBaseQuantity(BigDecimal business_BOMBaseQuantity){
		this.business_BOMBaseQuantity=business_BOMBaseQuantity;
	}
	
	public BigDecimal getBusinessQuantity(){
		return businessQuantity;
	}
	
	public void setBusinessQuantity(BigDecimal businessQuantity){
		this.businessQuantity=businessQuantity;
	}
	
	public BigDecimal getBusinessQuantityOriginal(){
		return businessQuantityOriginal;
	}
	
	public void setBusinessQuantityOriginal(BigDecimal businessQuantityOriginal){
		this.businessQuantityOriginal=businessQuantityOriginal;
	}

	private Long businessUnitID = 0L;
	
	private int order2BaseNumerator;
	
	private int order2BaseDenominator;
	
	public Long getBusinessUnitID(){
		return businessUnitID;
	}
	
	public void setBusinessUnitID(Long businessUnitID){
		this.businessUnitID=businessUnitID;
	}
	
	public int getOrder2BaseNumerator() {
		return order2BaseNumerator;
	}

	public void setOrder2BaseNumerator(int order2BaseNumerator) {
		this.order2BaseNumerator = order2BaseNumerator;
	}

	public int getOrder2BaseDenominator() {
		return order2BaseDenominator;
	}

	public void setOrder2BaseDenominator(int order2BaseDenominator) {
		this.order2BaseDenominator = order2BaseDenominator;
	}

	private Long srcDemandMRPElementID = 0L;
	
	public Long getSrcDemand_MRPElementID(){
		return srcDemandMRPElementID;
	}
	
	public void setSrcDemand_MRPElementID(Long srcDemandMRPElementID){
		this.srcDemandMRPElementID=srcDemandMRPElementID;
	}
	
	private Long srcDemandOrderID = 0L;
	
	public Long getSrcDemand_OrderID(){
		return srcDemandOrderID;
	}
	
	public void setSrcDemand_OrderID(Long srcDemandOrderID){
		this.srcDemandOrderID=srcDemandOrderID;
	}
	
	private Long srcDemandOrderBillDtlID = 0L;
	
	private int coProduct;
	
	private String substituteProjectGroup;
	
	private int priority;
	
	private int strategy;
	
	private int enablePercent;
	
	private int discontinuationIndicator;
	
	private String followupGroup;
	
	private String endGroup;
	
	private int discontinuationType;
	
	private String followupItem;
	
	private BigDecimal originalQuantity;//原始数量
	
	private int isBulkMaterial;
	
	public Long getSrcDemand_OrderBillDtlID(){
		return srcDemandOrderBillDtlID;
	}
	
	public void setSrcDemand_OrderBillDtlID(Long srcDemandOrderBillDtlID){
		this.srcDemandOrderBillDtlID=srcDemandOrderBillDtlID;
	}
	
	public int getCoProduct() {
		return coProduct;
	}

	public void setCoProduct(int coProduct) {
		this.coProduct = coProduct;
	}

	public String getSubstituteProjectGroup() {
		return substituteProjectGroup;
	}

	public void setSubstituteProjectGroup(String substituteProjectGroup) {
		this.substituteProjectGroup = substituteProjectGroup;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getStrategy() {
		return strategy;
	}

	public void setStrategy(int strategy) {
		this.strategy = strategy;
	}

	public int getEnablePercent() {
		return enablePercent;
	}

	public void setEnablePercent(int enablePercent) {
		this.enablePercent = enablePercent;
	}

	public int getDiscontinuationIndicator() {
		return discontinuationIndicator;
	}

	public void setDiscontinuationIndicator(int discontinuationIndicator) {
		this.discontinuationIndicator = discontinuationIndicator;
	}

	public String getFollowupGroup() {
		return followupGroup;
	}

	public void setFollowupGroup(String followupGroup) {
		this.followupGroup = followupGroup;
	}

	public String getEndGroup() {
		return endGroup;
	}

	public void setEndGroup(String endGroup) {
		this.endGroup = endGroup;
	}

	public int getDiscontinuationType() {
		return discontinuationType;
	}

	public void setDiscontinuationType(int discontinuationType) {
		this.discontinuationType = discontinuationType;
	}

	public String getFollowupItem() {
		return followupItem;
	}

	public void setFollowupItem(String followupItem) {
		this.followupItem = followupItem;
	}

	public BigDecimal getOriginalQuantity() {
		return originalQuantity;
	}

	public void setOriginalQuantity(BigDecimal originalQuantity) {
		this.originalQuantity = originalQuantity;
	}

	public int getIsBulkMaterial() {
		return isBulkMaterial;
	}

	public void setIsBulkMaterial(int isBulkMaterial) {
		this.isBulkMaterial = isBulkMaterial;
	}

	/**
	 * Prints only the identifying and quantity fields, and appends the element code only when it
	 * is set, so units built through setters without a code print without it.
	 */
	public String toString(){
		String str = new StringBuilder().append("MRPUnit [")
				.append("BillID=").append(this.billID)
				.append(",BillDtlID=").append(this.billDtlID)
				.append(",avaDate=").append(this.avaDate)
	            .append(", matId=").append(this.matID)
	            .append(", plantId=").append(this.plantID)
	            .append(", productionVersionID=").append(this.productionVersionID)
	            .append(", direction=").append(this.direction)
	            .append(", qty=").append(this.qty)
	            .append(", noMRP=").append(this.noMRP)
	            .append(", type=").append(this.type)
	            .append("]")
	            .toString();
		
		if(this.mrpElementCode != null){
			str =new StringBuilder().append(str).append("---elementcode=").append(this.mrpElementCode).toString();
		}
		return str;
	}
	
	/**
	 * Orders by availability date alone; two units on the same date compare as 0 whatever their
	 * quantity or type.
	 */
	public int compareTo(Object o){
		MRPUnit other = (MRPUnit) o;
		return this.avaDate.compareTo(other.avaDate);
	}
	
	/**
	 * Builds a fresh unit and copies only scheduling, identity and plant fields, so qty returns to
	 * zero, matID, billID and noLogicMaterialID to 0L, and the characteristic list to null. The
	 * copy therefore carries the same place, date and element code but no quantity of its own.
	 */
	public MRPUnit clone(){
		MRPUnit data = new MRPUnit();
		data.direction = this.direction;
		data.consID = this.consID;
		data.consID2 = this.consID2;
		data.type = this.type;
		data.orderDocumentNumber = this.orderDocumentNumber;

		data.itemID = this.itemID;

		data.lineID =this.lineID;

		data.netSrcDocNumber =this.netSrcDocNumber;

		data.srcMRPElementCode = this.srcMRPElementCode;//来源元素代码
		
		data.avaDate = this.avaDate;
		
		// Dates equal to 0L are skipped because the new unit already holds 0L; a null date here
		// would throw NullPointerException on equals.
		if(!this.requireDate.equals(0L)){
			data.requireDate = this.requireDate;
		}
		if(!this.endDate.equals(0L)){
			data.endDate = this.endDate;
		}	
		if(!this.startDate.equals(0L)){
			data.startDate = this.startDate;
		}
		if(!this.openingPeriod.equals(0L)){
			data.openingPeriod = this.openingPeriod;
		}
		data.specialSt = this.specialSt;
		// matches("E") is a whole-string, case-sensitive test, so the sales order identity is
		// copied only when specialSt is exactly "E", while setSpecialValuetoMRPUnit accepts "e" as
		// well.
		if(data.specialSt != null && this.specialSt.matches("E")){
			data.identityE = this.identityE;
			data.identityEItem = this.identityEItem;
			data.lineID=this.lineID;
		}
		
		// Unboxes fixVendorID, so copying happens only for a positive vendor and otherwise the
		// copy keeps 0L.
		if(this.getFixVendorID()>0){
			data.fixVendorID = this.fixVendorID;
		}
		data.purType =this.purType;
		data.storageLocationID = this.storageLocationID;
		data.specialGain = this.specialGain;
		
		data.noMRP = this.noMRP;
		
		data.plantID = this.plantID;
		data.noLogicPlantID = this.noLogicPlantID;
		data.otherPlantID = this.otherPlantID;
		
		data.mrpElementID=this.mrpElementID;
		data.mrpElementCode = this.mrpElementCode;
		
		return data;
	}
	
	/**
	 * Keeps the logical ids equal to the given material and plant, which the production version
	 * constructor below does not do.
	 */
	public MRPUnit(Long matID, Long plantID, Long slocationID,
			String mrpElementCode, String specialSt, int type, int direction,
			BigDecimal qty, Long _avaDate) {
		super();
		this.matID = matID;
		this.plantID = plantID;
		this.storageLocationID = slocationID;
		this.mrpElementCode = mrpElementCode;
		this.specialSt = specialSt;
		this.type = type;
		this.direction = direction;
		this.qty = qty;
		this.avaDate = _avaDate;
		
		this.noLogicMaterialID = matID;
		this.noLogicPlantID = plantID;
	}
	
	/**
	 * Leaves direction at 1, type at -1 and noLogicPlantID null, so callers must set those if they
	 * need them.
	 */
	public MRPUnit(Long matID, Long plantID, Long slocationID,
			Long productionVersionID, BigDecimal qty, Long endDate,Long _avaDate,
			String mrpElementCode, String mrpElementData, String mrpElement,int scheduleStatu,Long workCenterID,Long baseUnitID,int isFix) {
		super();
		this.matID = matID;
		this.plantID = plantID;
		this.storageLocationID = slocationID;
		this.productionVersionID = productionVersionID;
		this.qty = qty;
		this.endDate=endDate;
		this.avaDate = _avaDate;

		this.mrpElementCode = mrpElementCode;
		this.mrpElementData = mrpElementData;
		this.mrpElement = mrpElement;
		this.workCenterID=workCenterID;
		this.scheduleStatu=scheduleStatu;
		this.baseUnitID=baseUnitID;
		this.isFix=isFix;
	}
	
	//独立需求
	public MRPUnit(EPP_PlanIndependentRequire require,MRPClient client)throws Throwable{
		// Builds a requirement (direction -1, type 2, code "PP") from a planned independent
		// requirement; only the logical plant and material are filled, so getMatID and getPlantID
		// return 0L and null.
		this.billDtlID = require.getOID();//独立需求OID
		this.direction = -1;
		this.avaDate = require.getRequirementDate();//需求日期
		this.qty = require.getPlannedBaseQuantity();
		this.mrpElementCode = "PP";//PlanIndependentRequirementElement

		Long demandTypeID = require.getRequirementTypeID();

		// The requirement type must be in the client's map; a missing id makes get return null and
		// throws NullPointerException here.
		this.requirementTypeCode = client.getRequirementTypeMap().get(demandTypeID).getCode();
		this.requirementTypeID= client.getRequirementTypeMap().get(demandTypeID).getOID();
		
		this.consID = require.getConsumeIdentify();

		this.consID2 = require.getConsumptionArea();

		this.planType = require.getPlanIdentify();

		this.type = 2;
		
		this.noLogicPlantID = require.getPlantID();
		this.noLogicMaterialID = require.getMaterialID();
	}
	//计划订单
	public MRPUnit(Long noLogicPlantID,EPP_PlanOrder planOrder, List<BKCalendar> factoryCalendarList,int planControlKey,int LessThanOpenDay,Long currentTodayDate,int isIncludeSafeyStock) throws Throwable {
		
		// Binding to a reservation is recorded only for planned orders that hang under a higher
		// planned order; isDirectPurchase later reads both ids.
		if(planOrder.getSuperPlanOrderSOID()>0){
			this.bindingReservationID = planOrder.getReservationSOID();
			this.bindingReservationDetailID = planOrder.getReservationDtlOID();
		}
		
		this.superDirectPurchaseID = planOrder.getSuperPlanOrderSOID();
		
		this.billID = planOrder.getOID();
		this.matID = planOrder.getMaterialID();
		this.purType =planOrder.getPurchaseType();
		this.specialGain = planOrder.getSpecialGain();

		// Open quantity is planned minus changed quantity plus changed scrap, and scrap is scrap
		// minus changed scrap, so totalQty equals planned minus changed plus scrap. Example:
		// planned 100, changed 10, changed scrap 2, scrap 5 gives qty 92, qty4Scrap 3 and totalQty
		// 95.
		BigDecimal _qty = planOrder.getPlannedBaseQuantity().subtract(planOrder.getChangeBaseQuantity()).add(planOrder.getChangeScrapeBaseQuantity());

		BigDecimal _scrQty = planOrder.getScrapBaseQuantity().subtract(planOrder.getChangeScrapeBaseQuantity());

		this.qty = _qty;
		this.baseUnitID = planOrder.getBaseUnitID();
		this.qty4Scrap = _scrQty;
		this.totalQty = _qty.add(_scrQty);
		this.type = 6;
		this.orderDocumentNumber = planOrder.getDocumentNumber();
		this.productionVersionID = planOrder.getProductionVersionID();
		this.resbID = planOrder.getReservationSOID();
		this.storageLocationID = planOrder.getStorageLocationID();
		
		this.demandSrcPlanOrderID=planOrder.getSrcDemandSOID();
		this.srcDemandMRPElementID=planOrder.getSrcMRPElementID();
		this.srcDemandOrderID=planOrder.getSrcDemandSOID();
		this.srcDemandOrderBillDtlID=planOrder.getSrcDemandDtlOID();
		
		this.scheduleStatu=1;//标识已排产
		this.startDate=planOrder.getBasicStartDate();
		this.endDate=planOrder.getBasicEndDate();
		this.noLogicPlantID = noLogicPlantID;
		this.noLogicMaterialID = planOrder.getMaterialID();
		
		// Order type "VP", compared without case, gives plan type 3; any other type gives 1.
		if (planOrder.getOrderType().equalsIgnoreCase("VP"))
			this.planType = 3;
		else
			this.planType = 1;
		// With the flag at 1, special gain "U" turns the order into a requirement (direction -1,
		// UB, "U3") and "P" marks it as not planned with code "PA". Any other gain leaves
		// direction 1 and mrpElementCode null. With the flag off, every planned order is a receipt
		// with code "PA".
		if(isIncludeSafeyStock==1){
			if (planOrder.getSpecialGain().equalsIgnoreCase("U")) {
				this.direction = -1;
				this.isUB = 1;
				this.mrpElementCode = "U3";
			} else if (planOrder.getSpecialGain().equalsIgnoreCase("P")) {
				this.noMRP = 1;
				this.mrpElementCode = "PA";
				this.otherPlantID = planOrder.getPlanPlantID();
			}
		}else{
			this.mrpElementCode="PA";
			this.direction = 1;
		}

		// The MRP date is the default; stock transfer requirements use the basic start date
		// instead, moved forward by LessThanOpenDay through the factory calendar.
		BKCalendar cal = new BKCalendar(planOrder.getMRPDate());
		//如果是库间需求，则按照计划订单计划开工日期时间
		if (this.getIsUB() == 1) {
			cal = new BKCalendar(planOrder.getBasicStartDate());//特殊采购类型为U采购需求产生在计划开工日期
			if (LessThanOpenDay > 0) {
				cal.moveDay(LessThanOpenDay, factoryCalendarList);
			}
		}
		this.avaDate = cal.getDateLong();
		
		// The fixed flag comes from the order, but with plan control key 1 or 2 any order dated
		// before today is forced to fixed.
		this.fix = planOrder.getIsFixed();
		if((planControlKey == 1 || planControlKey == 2) && this.getAvaDate().compareTo(currentTodayDate)<0){
			this.fix = 1;
		}
			
		// A fixed vendor is kept only for fixed orders; unfixed ones get 0L so the vendor can be
		// chosen again.
		if(this.getFix() == 1){
			this.fixVendorID = planOrder.getFixVendorID();
		}else{
			this.fixVendorID = 0L;
		}
		
		// When producing and planning plants differ, the producing plant becomes otherPlantID and
		// the planning plant becomes the logical plant, replacing the noLogicPlantID argument and
		// any otherPlantID set for gain "P".
		if(planOrder.getProductPlantID().compareTo(planOrder.getPlanPlantID()) != 0){
			this.otherPlantID = planOrder.getProductPlantID();
			this.crossPlant = true;
			this.noLogicPlantID = planOrder.getPlanPlantID();
		}
		
		this.editTime=planOrder.getModifyTime()==null?0L:planOrder.getModifyTime().getTime();
		this.isRepetitiveMfg = planOrder.getIsRepetitiveProduction();
	}
	//生产订单
	public MRPUnit(Long plantID, EPP_ProductionOrder _prod,List<BKCalendar> factoryCalendarList)throws Throwable{
		this.billID = _prod.getOID();
		this.plantID = plantID;
		this.matID = _prod.getMaterialID();
		this.storageLocationID = _prod.getStorageLocationID();
		
		// Open quantity is ordered minus received. setScale(3) without a rounding mode throws
		// ArithmeticException if the difference needs more than three decimals.
		BigDecimal orderQtyBase = _prod.getQuantity().subtract(_prod.getReceiptQuantity()).setScale(3);
		
		// The second argument of divide is the legacy rounding mode ROUND_HALF_EVEN, not a scale,
		// so the result keeps the scale 3 of the dividend. Example: open 10.000, numerator 1,
		// denominator 3 gives 3.333. A zero denominator throws ArithmeticException.
		this.qty = orderQtyBase.multiply(new BigDecimal(_prod.getBaseUnitNumerator())).divide(new BigDecimal(_prod.getBaseUnitDenominator()),6);
		this.qty4Scrap = _prod.getScrapBaseQuantity();
		this.orderDocumentNumber = _prod.getDocumentNumber();
		this.type = 9;
		
		// Category "40" yields element code "BR"; every other category yields "FE", and selectRule
		// maps both to the production order rule.
		if ("40".equals(_prod.getCategory()))
			this.mrpElementCode = "BR";
		else
			this.mrpElementCode = "FE";
		
		this.demandSrcPlanOrderID=_prod.getSrcDemandSOID();

		// Availability is the basic end date plus the receipt processing days counted on the
		// factory calendar, so non-working days are skipped.
		BKCalendar cal = new BKCalendar(_prod.getBasicEndDate());
		cal.moveDay(_prod.getReceiptProcessingDays(), factoryCalendarList);

		this.avaDate = cal.getDateLong();
		
		// Only when planning and producing plants differ does the unit get an other plant; which
		// one depends on whether the plant being planned is the planning plant or the producing
		// plant. Direction stays 1 in both cases.
		if(!(_prod.getPlanPlantID().compareTo(_prod.getProductPlantID()) == 0)&&
				_prod.getPlanPlantID().compareTo(plantID)==0){
			this.otherPlantID = _prod.getProductPlantID();//外向需求（产出工厂）
		}
		else if(!(_prod.getPlanPlantID().compareTo(_prod.getProductPlantID()) == 0)&&
				_prod.getProductPlantID().compareTo(plantID)==0){
			this.noMRP = 1;//外向供应不做计算
			this.otherPlantID = _prod.getPlanPlantID();//外向供应（计划工厂）
		}
		Long srcMRPElementID=_prod.getSrcMRPElementID();
		Long srcDemandOrderID=_prod.getSrcDemandSOID();
		Long srcDemandOrderBillDtlID=_prod.getSrcDemandDtlOID();
		this.srcDemandMRPElementID=srcMRPElementID;
		this.srcDemandOrderID=srcDemandOrderID;//需求来源单据
		this.srcDemandOrderBillDtlID=srcDemandOrderBillDtlID;
		
		this.noLogicPlantID = plantID;
		this.noLogicMaterialID = _prod.getMaterialID();

	}
	
	public MRPUnit(Long noLogicPlantID,EMM_PurchaseRequisitionDtl detail, List<BKCalendar> factoryCalendarList,int planControlKey,Long currentTodayDate,int isUB) throws Throwable {
		// The bookmark is used directly as the row index into the detail's data table for the
		// document number and modify time.
		int rowIndex = detail.getBookMark();
		DataTable table = detail.getDataTable();
		
		this.billID = detail.getSOID();
		this.billDtlID = detail.getOID();
		
		this.bindingReservationID = detail.getReservationSOID();
		this.bindingReservationDetailID = detail.getReservationOID();
		
		this.storageLocationID = detail.getStorageLocationID();

		this.orderDocumentNumber = TypeConvertor.toString(table.getObject(rowIndex, "DocumentNumber"));

		this.itemID = detail.getSequence();
		// Open requisition quantity is the base quantity minus what has already been pushed on,
		// for example 50 minus 20 gives 30.
		this.qty = detail.getBaseQuantity().subtract(detail.getPushedBaseQuantity());
		this.isUB = isUB;
		this.demandSrcPlanOrderID=detail.getSrcDemandOrderSOID();
		
		Timestamp editTime=VarUtil.toTimestamp(table.getDateTime(rowIndex, "ModifyTime"));
    	this.editTime=editTime==null?0L : editTime.getTime();
		
		this.type = 7;
		
		// For a stock transfer the delivery date moves back by the planned delivery days in plain
		// calendar days; otherwise it moves forward by goods receipt days on the factory calendar.
		// Example: delivery on day D with 3 planned delivery days gives day D-3.
		BKCalendar cal = new BKCalendar(detail.getDeliveryDate());
		this.startDate=detail.getReleaseDate();
		this.endDate=detail.getDeliveryDate();
		if (this.getIsUB() == 1) {
			this.direction = -1;
			this.mrpElementCode = "U2";
			this.otherPlantID = detail.getPlantID();
			int planDeliveryDays = detail.getPlanDeliveryDays();
			if (planDeliveryDays > 0) {
				cal.add(Calendar.DATE, -1 * planDeliveryDays);
			}
		} else {
			this.direction = 1;
			this.mrpElementCode = "BA";
			this.startDate=detail.getReleaseDate();
			this.endDate=detail.getDeliveryDate();
			int grProcessDays = detail.getGRProcessDays();// 收货处理时间
			if (grProcessDays > 0) {
				cal.moveDay(grProcessDays, factoryCalendarList);
			}
		}
		
		this.avaDate = cal.getDateLong();
		
		// Starts unfixed; requisitions created with indicator "B" or "U" become fixed only when
		// flagged fixed, partly pushed on, or past-dated under control key 1 or 2, and any other
		// indicator is always fixed. The past-date test uses the shifted availability date, not
		// the delivery date.
		this.fix = 0;
		
		String indictor = detail.getCreateIndicator();
		if(indictor.equalsIgnoreCase("B") || indictor.equalsIgnoreCase("U")){
			if(detail.getIsFixed() > 0 ){
				//固定
				this.fix = 1;
			}else if(detail.getPushedBaseQuantity().compareTo(BigDecimal.ZERO)>0){
				//已产生采购订单
				this.fix = 1;
			}else if((planControlKey == 1 || planControlKey == 2) && cal.getDateLong().compareTo(currentTodayDate)<0){
				//不允许过去的日期
				this.fix = 1;
			}
		}else{
			this.fix = 1;
		}
		
		this.fixVendorID = detail.getFixedVendorID();
		
		this.resbID = detail.getReservationID();
		
		//mrp14元素来源
		Long srcMRPElementID=detail.getSrcMRPElementID();
		Long srcDemandOrderID=detail.getSrcDemandOrderSOID();
		Long srcDemandOrderBillDtlID=detail.getSrcDemandOrderOID();
		this.srcDemandMRPElementID=srcMRPElementID;
		this.srcDemandOrderID=srcDemandOrderID;//需求来源单据
		this.srcDemandOrderBillDtlID=srcDemandOrderBillDtlID;
		this.noLogicPlantID = noLogicPlantID;
		this.noLogicMaterialID = detail.getMaterialID();
	}
	
	public MRPUnit(Long noLogicPlantID,EMM_PurchaseOrderDtl _purDtl, Long Identiy_B,
			int fix, int noMRP, BigDecimal orderQtyBase, Long avaDate,
			String specialGain,BigDecimal theWayQuantity, List<BKCalendar> factoryCalendarList,int UB)
			throws Throwable {
		//采购订单退货状态下方向取反
		int returnItem = _purDtl.getIsReturnItem() == 0 ?1 : -1;

		this.billID = _purDtl.getSOID();
		this.billDtlID = Identiy_B;
		
		this.storageLocationID = _purDtl.getStorageLocationID();
		
		// The fix argument acts as the sign here and is not stored in the fix field; a return item
		// flips it, so fix 1 on a return line gives direction -1.
		this.direction = fix * returnItem;

		this.noMRP = noMRP;
		this.qty = orderQtyBase;
		// The element code is whatever special gain code the caller passes in.
		this.mrpElementCode = specialGain;
		this.isUB = UB;
		this.theWayQuantity=theWayQuantity;
		
		this.bindingReservationID = _purDtl.getPurchaseReservationSOID();
		this.bindingReservationDetailID = _purDtl.getReservationOID();
		
		BKCalendar cal = new BKCalendar(avaDate);

		// For stock transfer lines, planned delivery days are added for returns and subtracted
		// otherwise, in plain calendar days; other lines move forward by receipt processing days
		// on the factory calendar.
		if (this.getIsUB() == 1) {
			//退货的情况下，UB需求的发生日期加上计划交货时间，否则减去
			int planDeliveryDays = _purDtl.getPlanDeliveryDays();
			if (planDeliveryDays > 0) {
				if(_purDtl.getIsReturnItem()==1){
					cal.add(Calendar.DATE, planDeliveryDays);
				}else{
					cal.add(Calendar.DATE, planDeliveryDays * -1);
				}
			}
		} else {
			int grProcessDays = _purDtl.getReceiptProcessDays();
			if (grProcessDays > 0) {
				//收货处理时间
				cal.moveDay(grProcessDays, factoryCalendarList);
			}
		}

		int rowIndex = _purDtl.getBookMark();
		DataTable table = _purDtl.getDataTable();

		// endDate keeps the date passed in, while avaDate gets the shifted date.
		this.endDate = avaDate;
		this.avaDate = cal.getDateLong();
		
		this.orderDocumentNumber = TypeConvertor.toString(table.getObject(rowIndex, "DocumentNumber"));
		this.itemID = _purDtl.getSequence();
		
		//mrp14元素来源
		this.demandSrcPlanOrderID=_purDtl.getSrcDemandOrderSOID();
		this.type=8;
		this.fixVendorID = TypeConvertor.toLong(table.getObject(rowIndex, "VendorID"));
		Long srcMRPElementID=_purDtl.getSrcMRPElementID();
		Long srcDemandOrderID=_purDtl.getSrcDemandOrderSOID();
		Long srcDemandOrderBillDtlID=_purDtl.getSrcDemandOrderOID();
		this.srcDemandMRPElementID=srcMRPElementID;
		this.srcDemandOrderID=srcDemandOrderID;//需求来源单据
		this.srcDemandOrderBillDtlID=srcDemandOrderBillDtlID;
		this.noLogicPlantID = noLogicPlantID;
		this.noLogicMaterialID = _purDtl.getMaterialID();
		
		// 判断是否为跨工厂外协采购订单
		Long _supplyPlantID = TypeConvertor.toLong(table.getObject(rowIndex, EMM_PurchaseOrderHead.columnNameByKey("SupplyingPlantID")));
		if (_purDtl.getPlantID().compareTo(noLogicPlantID) == 0) {
			if (_supplyPlantID > 0) {
				// 外向需求(产出工厂)
				this.otherPlantID = _supplyPlantID;
			}
		}else  {
			if (_supplyPlantID > 0) {
				// 外向供应(计划工厂)
				this.otherPlantID = _purDtl.getPlantID();
			}
		}
		
	}
	//维护订单
	public MRPUnit(Long plantID, EPM_MaintenanceOrderHead _mainOrder,List<BKCalendar> factoryCalendarList)throws Throwable{
		this.billID = _mainOrder.getOID();
		this.plantID = plantID;
		this.matID = _mainOrder.getMaterialID();
		
		// Open quantity is total minus received, converted with the same half-even rounding-mode
		// divide as the production order but without setScale first, so the result scale follows
		// the inputs.
		BigDecimal orderQtyBase = _mainOrder.getTotalQuantity().subtract(_mainOrder.getReceiptQuantity());
		this.qty = orderQtyBase.multiply(new BigDecimal(_mainOrder.getBaseUnitNumerator())).divide(new BigDecimal(_mainOrder.getBaseUnitDenominator()),6);
		this.qty4Scrap = BigDecimal.ZERO;

		this.orderDocumentNumber = _mainOrder.getDocumentNumber();
		this.type = 11;
		
		this.mrpElementCode = "IH";
		BKCalendar cal = new BKCalendar(_mainOrder.getBasicEndDate());
		cal.moveDay(0, factoryCalendarList);

		this.avaDate = cal.getDateLong();
		// Cross-plant orders also take the storage location of the opposite plant; orders within
		// one plant keep storageLocationID at 0L.
		if (!(_mainOrder.getFromPlantID().compareTo(_mainOrder.getToPlantID()) == 0)&&
				_mainOrder.getFromPlantID().compareTo(plantID)==0){
			this.otherPlantID = _mainOrder.getToPlantID();//外向需求(产出工厂)
			this.storageLocationID = _mainOrder.getToStorageLocationID();
		}else if (!(_mainOrder.getFromPlantID().compareTo(_mainOrder.getToPlantID()) == 0)&&
				_mainOrder.getToPlantID().compareTo(plantID)==0){
			this.otherPlantID = _mainOrder.getFromPlantID();//外向供应(计划工厂)
			this.storageLocationID = _mainOrder.getFromStorageLocationID();
		}
		
		this.noLogicPlantID = plantID;
		this.noLogicMaterialID = _mainOrder.getMaterialID();
	}
	//销售订单计划行
	public MRPUnit(Long noLogicPlantID, ESD_SaleOrderDtl dtlRow, ESD_SaleOrder_ScheduleLineDtl schDtlRow,
			int direction, int consID, BigDecimal orderQtyBase, String avaType, List<BKCalendar> factoryCalendarList)
			throws Throwable {
		
		int rowIndex = dtlRow.getBookMark();
		DataTable table = dtlRow.getDataTable();
		this.orderDocumentNumber = TypeConvertor.toString(table.getObject(rowIndex, "DocumentNumber"));//销售订单编号
		
		this.billID = schDtlRow.getSOID();
		this.billDtlID = schDtlRow.getOID();
		this.bomBillDtlID = dtlRow.getBOMDtlOID();

		this.itemID = dtlRow.getSequence();//销售明细行号
		this.lineID = schDtlRow.getSequence();//销售计划行行号

		// The quantity, direction and element code come from the caller, and the consID argument
		// is stored in noMRP, while consID itself is taken from the line's distribution value.
		this.qty = orderQtyBase;
		this.storageLocationID = dtlRow.getStorageLocationID();
		this.direction = direction;
		this.mrpElementCode =avaType;
		this.noMRP = consID;
		this.type = 3;

        // 销售发货类业务，采用交货日期,而非订购日期
        this.avaDate = schDtlRow.getDeliveryDate();
		this.consID = dtlRow.getDistribution();
		
		this.noLogicPlantID = noLogicPlantID;
		this.noLogicMaterialID = dtlRow.getMaterialID();
	}
	//交货单
	public MRPUnit(Long plantID, ESD_OutboundDeliveryDtl _deliveryRow, int consID)throws Throwable{
		int rowIndex = _deliveryRow.getBookMark();
		DataTable table = _deliveryRow.getDataTable();
		
		String documentNumber = TypeConvertor.toString(table.getObject(rowIndex, "DocumentNumber"));
		
		this.billID = _deliveryRow.getSOID();
		this.billDtlID = _deliveryRow.getOID();
		
		this.plantID = plantID;
		this.matID = _deliveryRow.getMaterialID();
		this.orderDocumentNumber = documentNumber;
		// Non-return deliveries are requirements (-1); a non-zero IsReturnDelivery column makes
		// the unit a receipt (+1).
		if(table.getInt(rowIndex, "IsReturnDelivery") == 0)
			this.direction = -1;
		else
			this.direction = 1;
		this.mrpElementCode = "VJ";
		// As with sales schedule lines, the consID argument goes into noMRP and the line's
		// distribution becomes consID.
		this.noMRP = consID;
		this.storageLocationID = _deliveryRow.getStorageLocationID();
		this.type = 4;
		this.qty = _deliveryRow.getBaseQuantity();
        this.avaDate = _deliveryRow.getMaterialAvailabilityDate();
		this.consID = _deliveryRow.getDistribution();
		
		this.noLogicPlantID = plantID;
		this.noLogicMaterialID = _deliveryRow.getMaterialID();
	}
	//预留明细
	public MRPUnit(Long plantID, EMM_ReservationDtl detail, int flow,Map<String,Boolean> paramsMap,Map<Long, Long> WBSElementMap)throws Throwable{
		// Open quantity is base minus picked quantity; co-product lines take the absolute value,
		// so a negative remainder such as -4 becomes 4.
		BigDecimal baseQuantity = detail.getBaseQuantity().subtract(
				detail.getPickupBaseQuantity());
		// Direct-purchase reservations cache directPurchase as true and bind to themselves; other
		// lines leave it null so isDirectPurchase works it out later.
		if(detail.getIsDirectPurchase()==1){//直接投料的预留
			this.directPurchase=true;
			this.bindingReservationID=detail.getSOID();
			this.bindingReservationDetailID=detail.getOID();
		}
		BigDecimal qty = detail.getIsCoProduct() > 0 ? baseQuantity.abs() : baseQuantity;
		this.qty = qty;
		this.billID = detail.getSOID();
		this.billDtlID = detail.getOID();
		this.bomBillID = detail.getSrcMaterialBOMSOID();
		this.bomBillDtlID = detail.getSrcMaterialBOMDtlOID();
		this.bomBillIDSuperBOM = detail.getSrcSuperBOMSOID();
		this.bomBillDtlIDSuperBOM = detail.getSrcSuperBOMOID();
		
		this.orderDocumentNumber =detail.getDocumentNumber();
		
		this.itemID = detail.getSequence();
		// Co-product lines get item 0, which replaces the sequence set just above; other lines
		// keep their sequence.
		this.isCoProducts = detail.getIsCoProduct();
		if(this.isCoProducts > 0){
			this.itemID =0;
		}else{
			this.itemID =detail.getSequence();
		}
		
		this.demandSrcPlanOrderID = detail.getSrcPlanOrderSOID();

        this.avaDate = detail.getRequirementDate();
        this.mrpElementID=detail.getMRPElementTextID();
        this.type=5;
        this.noMRP=0;
		
		this.matID = detail.getMaterialID();
		this.isBulkMaterial= detail.getIsBulkMaterial();
		this.plantID = plantID;
		this.sourceMaterialID = detail.getSrcMaterialID();
		this.isNoFinalAssembly = detail.getIsNoFinalAssembly();
		
		//特殊采购类型
		this.specialSt = detail.getSpecialIdentity();
		this.setSpecialValuetoMRPUnit(detail.getSpecialIdentity(), detail.getDynIdentityID(),detail.getSrcSaleOrderSOID());	
		
		// For "Q" lines a common WBS element is recorded only when paramsMap has a
		// "plantID:materialID" key for the line and WBSElementMap has its identity id.
		if(detail.getSpecialIdentity().equalsIgnoreCase("Q")){
			if(paramsMap.containsKey(detail.getPlantID() + ":" + detail.getMaterialID()) && WBSElementMap.containsKey(detail.getDynIdentityID())){
				this.comWBSElementID = WBSElementMap.get(detail.getDynIdentityID()) ;//通用WBS元素
			}
		}
		
		if(detail.getFixVendorID()>0){
   			this.fixVendorID = detail.getFixVendorID();
   		}
		
		//mrp14元素来源
		this.srcDemandMRPElementID=detail.getSrcDemandMRPElementID();
		this.srcDemandOrderID=detail.getSrcDemandOrderSOID();
		this.srcDemandOrderBillDtlID=detail.getSrcDemandOrderOID();
		this.noLogicPlantID = plantID;
		this.noLogicMaterialID = detail.getMaterialID();
		
		//冲销状态为M且无需求来源元素时，以预留本身作为需求来源
        if(detail.getReverseStatus().equalsIgnoreCase("M") && this.srcDemandMRPElementID<=0) {
  		    this.srcDemandMRPElementID=detail.getMRPElementTextID();
  		    this.srcDemandOrderID=detail.getSOID();
  		    this.srcDemandOrderBillDtlID=detail.getOID();
        }
        
		// Flow 0 keeps the reservation's own view; any other flow mirrors it to the partner side,
		// moving the plant and storage to the in/out values, negating the direction and making the
		// original plant otherPlantID. Example: direction -1 under flow 1 gives +1. noLogicPlantID
		// stays at the argument because it was set above.
		if (flow == 0) {
			this.direction = detail.getDirection();
			this.otherPlantID = detail.getInOutPlantID();
			this.storageLocationID = detail.getStorageLocationID();
		} else {
			int _direction = detail.getDirection();
			this.plantID = detail.getInOutPlantID();
			this.direction = _direction * -1;
			this.otherPlantID = detail.getPlantID();
			this.storageLocationID = detail.getInOutStorageLocationID();
		}

         // Must run last: it replaces mrpElementCode with the row's Code column and reads
         // identityE and identityEItem set above.
         this.setSourceDocumentInfo(detail);

	}
	private void setSourceDocumentInfo(EMM_ReservationDtl detail)throws Throwable{
			DataTable table = detail.getDataTable();
			// Unlike the other document readers, this one maps the bookmark to a row index through
			// the table before reading columns.
			int rowIndex = table.getRowIndexByBookmark(detail.getBookMark());
			
			String mrpElementCode = TypeConvertor.toString(table.getObject(rowIndex, "Code"));
			this.mrpElementCode = mrpElementCode;//需求元素代码
			//销售订单库存：取销售订单行与根物料销售订单行
			if(this.getIdentity_E()>0&&this.getIdentityE_Item()>0)
			{
				Long identity_E_ItemDtlID = TypeConvertor.toLong(table.getLong(rowIndex,"SaleOrderBillDtlID"));//销售订单行
	    		Long rootMaterialSaleOrderBillDtlID = TypeConvertor.toLong(table.getObject(rowIndex,"RootMaterialSaleOrderBillDtlID"));//根物料销售订单行
	    		this.identityEItem = identity_E_ItemDtlID;
	    		this.rootMaterialSaleOrderBillDtlID = rootMaterialSaleOrderBillDtlID;
			}
	    	// matches tests the whole code case-sensitively; a null Code column throws
	    	// NullPointerException here.
	    	if(mrpElementCode.matches("AR")){
	    		
    			//如果为生产订单预留，则依赖需求为生产订单的依赖
	    		if(detail.getSrcProductionOrderSOID() >0)
	    		{
	    			String DocumentNumber = TypeConvertor.toString(table.getObject(rowIndex, "DocumentNumber_productionorder" )) ;
	    			this.sourceOrderNumber = DocumentNumber;
        			this.netSrcDocNumber = DocumentNumber;
        			this.srcMRPElementCode = "FE" ;
        			return ;
	    		}	    		
	    		//如果为维护订单预留，则依赖需求为维护订单的依赖
	    		else if(detail.getSrcMaintenanceOrderSOID() >0)
	    		{
	    			String DocumentNumber = TypeConvertor.toString(table.getObject(rowIndex, "DocumentNumber_maintainOrder" )) ;
	    			this.sourceOrderNumber = DocumentNumber;
        			this.netSrcDocNumber = DocumentNumber;
        			this.srcMRPElementCode = "IH" ;
        			return ;
	    		}
	    		
	    	}
	    	//如果是采购类预留，来源依次为计划订单，采购申请，采购订单
	    	else if(mrpElementCode.matches("BB")){
	    		
	    		// 如果预留明细行参考自计划订单则取计划订单的单号
	    		Object orderNumber = table.getObject(rowIndex, "DocumentNumber_planorder");
    			if(orderNumber!=null&& !TypeConvertor.toString(orderNumber).equalsIgnoreCase("")){
    				this.sourceOrderNumber = TypeConvertor.toString(orderNumber);
        			this.netSrcDocNumber = this.sourceOrderNumber;
        			this.srcMRPElementCode = "PA" ;
        			return ;
    			}
	    		// 如果预留明细行参考自采购申请明细则取采购申请明细的单号
	    		Object orderRequest = table.getObject(rowIndex, "DocumentNumber_Purchasereq");
    			// Requisition and purchase order sources join the document number and row with a
    			// slash, for example document "R1" row 2 gives "R1/2", while netSrcDocNumber keeps
    			// only "R1".
    			if(orderRequest!=null&& !TypeConvertor.toString(orderRequest).equalsIgnoreCase("")){
    				Object RowNo = table.getObject(rowIndex, "RowNo_purchaserequisition");
    				this.sourceOrderNumber = TypeConvertor.toString(orderRequest) + "/" + TypeConvertor.toString(RowNo);
        			this.netSrcDocNumber = TypeConvertor.toString(orderRequest);
        			this.srcMRPElementCode = "BA" ;
        			return ;
    			}
	    		// 采购订单
	    		Object orderPurchaseorder = table.getObject(rowIndex, "DocumentNumber_Purchaseorder");
	    		if(orderPurchaseorder!=null&& !TypeConvertor.toString(orderPurchaseorder).equalsIgnoreCase("")){
    				Object RowNo = table.getObject(rowIndex, "RowNo_Purchaseorder");
    				this.sourceOrderNumber = TypeConvertor.toString(orderPurchaseorder) + "/" + TypeConvertor.toString(RowNo);
        			this.netSrcDocNumber = TypeConvertor.toString(orderPurchaseorder);
        			this.srcMRPElementCode = "BE" ;
        			return ;
    			}
	    	}	    		    	
	    	// 如果为独立需求的预留，依赖需求为计划订单编号
	    	else if(mrpElementCode.matches("SB")){
	    		String DocumentNumber = TypeConvertor.toString(table.getObject(rowIndex, "DocumentNumber_planorder" )) ;
    			this.sourceOrderNumber = DocumentNumber;
    			this.netSrcDocNumber = DocumentNumber;
   				// Independent requirement reservations also remember the planned order component
   				// line they came from.
   				this.superDirectPurchaseComponentID = detail.getSrcPlanOrderDtlOID();
    			this.srcMRPElementCode = "PA" ;
    			return ;
	    	}
	
	}
	//预测明细
	public MRPUnit(EPP_Predict_PredictDtl _pd,String predictDataID) throws Throwable {
		this.billDtlID = _pd.getOID();
		this.direction = -1;
		this.avaDate = Long.valueOf(_pd.getPeriod());
		// A corrected forecast above zero replaces the raw forecast; a correction of zero or less
		// falls back to the raw value.
		if(_pd.getPredictDataCorrect().compareTo(BigDecimal.ZERO) >0){
			this.qty = _pd.getPredictDataCorrect();
		}else{
			this.qty = _pd.getPredictData();
		}

		// Forecast data id "G", compared without case, gives code "PR", which selectRule treats as
		// an independent requirement; any other id gives "SU", treated as a dependent requirement.
		if(predictDataID.equalsIgnoreCase("G"))
			  this.mrpElementCode = "PR";
		else
			  this.mrpElementCode = "SU";
		
		this.type = 10;
		this.periodType = _pd.getPeriodIndicator();
		
		this.noLogicPlantID = _pd.getPlantID();
		this.noLogicMaterialID = _pd.getMaterialID();
	}
	@Override
	public void clear() {
		
		if(this.materialClassificationCharacteristicList != null){
			for(MRPMaterialClassificationCharacteristic temp : this.materialClassificationCharacteristicList){
				temp.clear();
			}
			this.materialClassificationCharacteristicList.clear();
		}
	}
	public Long getRequirementTypeID() {
		return requirementTypeID;
	}

	public void setRequirementTypeID(Long requirementTypeID) {
		this.requirementTypeID = requirementTypeID;
	}
	/**
	 * 业务选择规则
	 * @param rule 选择规则
	 * @return 规则取值，无规则或未匹配时为1
	 * @throws Throwable
	 */
	public  int selectRule(EPP_SelectRule rule) throws Throwable{
		if(rule == null)
			return 1;
		
		// Switching on a null element code throws NullPointerException, so a rule can be applied
		// only to units that have a code. Several codes share one rule value: VI and VJ
		// deliveries; PP and PR independent requirements; SB, SM and SU dependent requirements;
		// BR, IH and FE production orders.
		switch(this.mrpElementCode){
		case "VI":
			//外向交货发货事项
			return rule.getDeliverie();
		case "VJ":
			//外向交货收货事项
			return rule.getDeliverie();
		case "VC":
			//外向交货销售单据
			return rule.getSalesDocument();
		case "AR":
			// 依赖预留
			return rule.getDependentReservation();
		case "BE":
			// 采购订单
			return rule.getPurchaseOrder();
		case "BR":
			return rule.getProductionOrder();
		case "BA":
			// 采购申请
			return rule.getPurchRequisition();
		case "BB":
			// 提供的物料
			return rule.getMaterialProvided();
		case "MR": // 库内预留
			return rule.getReservation();
		case "PP":// 独立需求
			return rule.getPlndIndRequirment();
		case "PR":
			// 预测独立需求
			return rule.getPlndIndRequirment();
		case "PA":
			// 计划订单
			return rule.getPlannedOrder();
		case "SB":
			// 依赖需求
			return rule.getDependentRequirement();
		case "SM":
			return rule.getDependentRequirement();
		case "U1":
			return rule.getDeliverySchedulePurchaseOrder();
		case "U2":
			return rule.getStockTransferRequest();
		case "U3":
			return rule.getDeliverySchedulePlanOrder();
		case "SU":
			// 预测依赖需求
			return rule.getDependentRequirement();
		case "IH":
			// 维护订单
			return rule.getProductionOrder();
		case "FE":
			//生产订单
			return rule.getProductionOrder();
		case "LA":
		    //发运通知
			return rule.getShpgNotification();
		case "PB":
			//库存转储计划行
			return rule.getStockTransferSchemeLine();
		case "SH":
			//安全库存
			return rule.getIsDeductSafetyStock();
		}
		return 1;
	}
	
	/**
	 * These four buckets start at zero and are filled only through setStockByType; getStockByType
	 * adds up the ones asked for.
	 */
	private BigDecimal unLimitedStock = BigDecimal.ZERO;//非限制库存
	
	/**
	 * 设置非限制库存数量
	 * @param qty
	 */
	public void setUnLimitedStock(BigDecimal qty){
		this.unLimitedStock = qty;
	}
	
	/**
	 * 返回非限制库存数量
	 */
	public BigDecimal getUnLimitedStock(){
		return this.unLimitedStock;
	}
	
	private BigDecimal blockedStock = BigDecimal.ZERO;//冻结库存
	
	/**
	 * 设置冻结库存数量
	 * @param qty
	 */
	public void setBlockedStock(BigDecimal qty){
		this.blockedStock = qty;
	}
	
	/**
	 * 返回冻结库存数量
	 */
	public BigDecimal getBlockedStock(){
		return this.blockedStock;
	}
	
	private BigDecimal limitedUseStock = BigDecimal.ZERO;//受限制使用库存
	
	/**
	 * 设置受限制使用库存数量
	 * @param qty
	 */
	public void setLimitedUseStock(BigDecimal qty){
		this.limitedUseStock = qty;
	}
	
	/**
	 * 返回受限制使用库数量
	 */
	public BigDecimal getLimitedUseStock(){
		return this.limitedUseStock;
	}
	
	private BigDecimal transferStock = BigDecimal.ZERO;//转储库存
	
	/**
	 * 设置受转储库存数量
	 * @param qty
	 */
	public void setTransferStock(BigDecimal qty){
		this.transferStock = qty;
	}
	
	/**
	 * 返回转储库数量
	 */
	public BigDecimal getTransferStock(){
		return this.transferStock;
	}
	
	/**
	 * 按分类设置库存
	 * @param qty
	 * @param stockType
	 */
	public void setStockByType(BigDecimal qty, int stockType){
		// Every call adds to qty, but only types 1, 2, 6, 3, 7, 5 and 22 also reach a bucket.
		// Example: (10, 1), (4, 3), (2, 9) raise qty by 16 but the buckets only by 14, because
		// type 9 counts in qty alone.
		this.qty = this.qty.add(qty);
		if(stockType == 1 || stockType == 2 || stockType == 6){
			//非限制
			this.unLimitedStock = this.unLimitedStock.add(qty);
		}else if(stockType == 3){
			//冻结
			this.blockedStock = this.blockedStock.add(qty);
		} else if (stockType == 7) {
			//受限制使用
			this.limitedUseStock = this.limitedUseStock.add(qty);
		}else if (stockType == 5 || stockType == 22) {
			//转储
			this.transferStock = this.transferStock.add(qty);
		}
	}
	
	/**
	 * 获取分类库存
	 */
	public BigDecimal getStockByType(boolean isIncludeUnlimited, boolean isIncludeblocked, boolean isIncludeLimited,boolean isIncludeTransfer){
		// Starts from zero and adds each chosen bucket, so with every flag false it returns zero
		// whatever qty holds.
		BigDecimal _unLimitedStock = BigDecimal.ZERO;
		if(isIncludeUnlimited){
			//非限制
			_unLimitedStock = _unLimitedStock.add(this.unLimitedStock);
		}
		if(isIncludeblocked){
			//冻结
			_unLimitedStock = _unLimitedStock.add(this.blockedStock);
		}
		if(isIncludeLimited) {
			//限制使用
			_unLimitedStock = _unLimitedStock.add(this.limitedUseStock);
		}
		if(isIncludeTransfer) {
			//转储
			_unLimitedStock = _unLimitedStock.add(this.transferStock);
		}
		return _unLimitedStock;
	}

	@Override
	public int hashCode() {
		// The hash depends on billID and billDtlID, so changing either while the unit sits in a
		// hash-based collection leaves it filed under its old hash.
		return Objects.hash(billID, billDtlID);
	}
	
	/**
	 * Three states: null means not yet worked out, and isDirectPurchase fills it on first call.
	 */
	private Boolean directPurchase = null;
	
	public void setDirectPurchase(Boolean directPurchase){
		this.directPurchase = directPurchase;
	}
	
	public Boolean getDirectPurchase(){
		// Reads the cache without computing it, so before isDirectPurchase has run this returns
		// false for any unit not marked by the reservation constructor or setDirectPurchase.
		if(this.directPurchase != null && this.directPurchase.booleanValue()) return true;
		else return false;
	}
	
	/**
	 * Receipt element codes that can count as direct purchase, compared case-sensitively.
	 */
	private static final List<String> directPurchaseCodes = Arrays.asList("PA", "BA", "BE");
	
	private Long superDirectPurchaseID;
	
	private Long superDirectPurchaseComponentID;
	
	/**
	 * Computes once and caches, so later changes to direction, code or BOM id have no effect until
	 * setDirectPurchase(null) resets it. Requirements coded "SB" or "AR" with a BOM line load that
	 * line and ask whether its item category is non-stock; receipts coded PA, BA or BE count only
	 * when both binding reservation ids are positive. Everything else, including direction 0, is
	 * false.
	 */
	public boolean isDirectPurchase(RichDocumentContext context) throws Throwable {
		if (this.directPurchase == null) {
			if (this.direction == 0) {
				this.directPurchase = Boolean.FALSE;
			} else if (this.direction < 0) {
				if ("SB".equalsIgnoreCase(this.mrpElementCode) && this.bomBillDtlID > 0) {
					EPP_MaterialBOMDtl mbomdtl = EPP_MaterialBOMDtl.load(context, this.bomBillDtlID);
					this.directPurchase = MRPFormulaUtils.isNonStockItem(context, mbomdtl.getItemCategoryID());
				} else if ("AR".equalsIgnoreCase(this.mrpElementCode) && this.bomBillDtlID > 0) {
					EPP_ProductionOrder_BOM bomdtl = EPP_ProductionOrder_BOM.load(context, this.bomBillDtlID);
					this.directPurchase = MRPFormulaUtils.isNonStockItem(context, bomdtl.getItemCategoryID());
				} else {
					this.directPurchase = Boolean.FALSE;
				}
			} else {
				if (directPurchaseCodes.contains(this.mrpElementCode)) {
					this.directPurchase = (this.bindingReservationID > 0 && this.bindingReservationDetailID > 0);
				} else {
					this.directPurchase = Boolean.FALSE;
				}
			}
		}
		return this.directPurchase;
	}
	public Long getSuperDirectPurchaseID() {
		return superDirectPurchaseID;
	}

	public void setSuperDirectPurchaseID(Long superDirectPurchaseID) {
		this.superDirectPurchaseID = superDirectPurchaseID;
	}

	public Long getSuperDirectPurchaseComponentID() {
		return superDirectPurchaseComponentID;
	}

	public void setSuperDirectPurchaseComponentID(Long superDirectPurchaseComponentID) {
		this.superDirectPurchaseComponentID = superDirectPurchaseComponentID;
	}
	/**
	 * Reservation binding, set by the planned order (only under a higher planned order), purchase
	 * requisition, purchase order and direct-purchase reservation constructors; isDirectPurchase
	 * needs both ids above zero.
	 */
	private Long bindingReservationID = 0L;
	
	public Long getBindingReservationID() {
		return bindingReservationID;
	}
	
	public void setBindingReservationID(Long bindingReservationID) {
		this.bindingReservationID = bindingReservationID;
	}
	
	private Long bindingReservationDetailID = 0L;
	
	public Long getBindingReservationDetailID() {
		return bindingReservationDetailID;
	}
	
	public void setBindingReservationDetailID(Long bindingReservationDetailID) {
		this.bindingReservationDetailID = bindingReservationDetailID;
	}
	
}
