/*
 * Builds a purchase requisition with one detail line for a plan-order component flagged for direct
 * purchase. run checks the component, creates the requisition through the entity action, and fills
 * the head from the plan order. It fills the detail from the plan order and the component, then
 * stores the new requisition's OID back on the component. Plant, company code, document type, item
 * category, account assignment category, rest days and document date are loaded lazily into
 * instance fields, so one instance shares them across many components. The setters let a caller
 * preload them instead.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_DocumentType;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenDirectPurchaseUtils {
	
    private EntityContextAction entityAction;
    private RichDocumentContext midContext;
    /** 是否手工创建 */
    private int isManuallyCreated= 1;

    /**
     * The value is copied into each requisition head by initPurchaseReqHead, so it must be set
     * before run to take effect.
     */
    public void setIsManuallyCreated(int isManuallyCreated) {
		this.isManuallyCreated = isManuallyCreated;
	}
    
    /**
     * Copied onto each detail line's IsFixed flag; it stays 1 unless setIsFixed is called before
     * run.
     */
    private int isFixed = 1;
    
    public void setIsFixed(int isFixed) {
		this.isFixed = isFixed;
	}
    /** 休息日列表 */
    private List<BKCalendar> restDays;
    
    public void setRestDays(List<BKCalendar> restDays) {
		this.restDays = restDays;
	}
    
    /**
     * On the first call this loads the calendar days of type 0 from the plant's calendar, ordered
     * by date. After that, or when setRestDays supplied a list, the stored list is returned
     * whatever plant ID is passed. A null query result leaves an empty list, so this method never
     * returns null.
     */
    private List<BKCalendar> loadRestDays(Long plantID) throws Throwable {
        if (restDays == null) {
        	BK_Plant plant = getPlant(plantID);
        	
            List<BK_CalendarDay> list = BK_CalendarDay.loader(this.midContext)
                .SOID(plant.getPlantCalendarID())
                .DayType(0)
                .orderBy("DBDate")
                .loadList();
            if (list != null) {
            	this.restDays = new ArrayList<BKCalendar>(list.size());
                for (BK_CalendarDay calendarDay : list) {
                    BKCalendar bkCalendar = new BKCalendar(calendarDay.getDBDate());
                    this.restDays.add(bkCalendar);
                }
            } else {
            	this.restDays = new ArrayList<BKCalendar>();
            }
        }
        return this.restDays;
    }

    private List<EMM_DocumentType> typeList = null;

    public void setTypeList(List<EMM_DocumentType> typeList) {
        this.typeList = typeList;
    }

    /**
     * Only the first entry of the list is used. When nothing was set, it loads the document type
     * with code B-NB and bill type B. A list passed to setTypeList must hold at least one entry,
     * or get(0) throws.
     */
    public Long getDocumentTypeID() throws Throwable {
        if (this.typeList == null) {
            this.typeList = new ArrayList<EMM_DocumentType>();

            EMM_DocumentType emm_DocumentType = EMM_DocumentType.loader(this.midContext).Code("B-NB")
                    .BillType("B").loadNotNull();
            this.typeList.add(emm_DocumentType);
        }
        return this.typeList.get(0).getOID();
    }
    
    private Map<String, EMM_ItemCategory> itemCategoryMap;

    public void setItemCategoriesMap(Map<String, EMM_ItemCategory> itemCategoryMap) {
        this.itemCategoryMap = itemCategoryMap;
    }

    /**
     * Each code reaches the database once per instance. Later calls for the same code, and codes
     * preloaded through setItemCategoriesMap, are answered from the map.
     */
    public Long getItemCategoryID(String code) throws Throwable {
        if (this.itemCategoryMap == null) {
            this.itemCategoryMap = new HashMap<String, EMM_ItemCategory>();
        }

        if (this.itemCategoryMap.containsKey(code)) {
            return this.itemCategoryMap.get(code).getOID();
        }

        EMM_ItemCategory emm_itemCategory = EMM_ItemCategory.loader(this.midContext).Code(code).loadNotNull();
        this.itemCategoryMap.put(code, emm_itemCategory);
        return emm_itemCategory.getOID();
    }

    private Long documentDate;

    public void setDocumentDate(Long documentDate) {
        this.documentDate = documentDate;
    }

    /**
     * The first call fixes the date to today's, so every requisition built by this instance
     * carries the same document date unless setDocumentDate was called.
     */
    public Long getDocumentDate() {
        if (this.documentDate == null) {
            this.documentDate = ERPDateUtil.getNowDateLong();
        }
        return this.documentDate;
    }
    
    private Map<Long, BK_Plant> plantMap;
    
    public BK_Plant getPlant(Long plantID) throws Throwable {
        if (this.plantMap == null) {
            this.plantMap = new HashMap<Long, BK_Plant>();
        }

        if (this.plantMap.containsKey(plantID)) {
            return this.plantMap.get(plantID);
        }

        BK_Plant plant = BK_Plant.load(this.midContext, plantID);
        this.plantMap.put(plantID, plant);
        return plant;
    }


    private Long companyID;

    /**
     * The company code is read from the first plant asked for and then kept, so later calls return
     * that value even for a different plant ID.
     */
    public Long getCompanyID(Long plantID) throws Throwable {
        if (this.companyID == null) {
            BK_Plant plant = this.getPlant(plantID);
            this.companyID = plant.getCompanyCodeID();
        }

        return this.companyID;
    }
    
    private EGS_AccountAssignCategory accountAssignCategory;
    
    /**
     * A missing category with code U yields 0. Because the field then stays null, the lookup is
     * repeated on every call until one is found.
     */
    private Long getAccountAssignCategoryID() throws Throwable {
        if (this.accountAssignCategory == null) {
            this.accountAssignCategory = EGS_AccountAssignCategory.loader(this.midContext).Code("U").load();
        }
        if (this.accountAssignCategory == null) {
            return 0L;
        }
        return this.accountAssignCategory.getOID();
    }
    
    /**
     * Starts a calendar at the delivery date, moves it by -1 day through BKCalendar.moveDay with
     * the plant's rest days, and returns the resulting date as a long.
     */
    private Long getReleaseDate(Long plantID, Long deliveryDate) throws Throwable {
    	BKCalendar bkCalendar = new BKCalendar(deliveryDate);
        bkCalendar.moveDay(-1, this.loadRestDays(plantID));
        return bkCalendar.getDateLong();
    }
    
    /**
     * A plant setting of 0 falls back to item number "10"; any other value is used as is, e.g. 20
     * gives "20".
     */
    private String getItemNo(Long plantID) throws Throwable {
    	BK_Plant plant = getPlant(plantID);
        int projectNo4Create = plant.getProjectNo4Create();
        return projectNo4Create == 0 ? "10" : String.valueOf(projectNo4Create);
    }
    

    public GenDirectPurchaseUtils(EntityContextAction entityActionArg) {
        this.entityAction = entityActionArg;
        this.midContext = entityActionArg.getMidContext();
    }

    /**
     * Returns null when the component is not marked for direct purchase, or already has a direct
     * purchase reference or a material. Otherwise it returns the new requisition with its head and
     * one detail line filled.
     */
    public MM_PurchaseRequisition run(PP_PlanOrder planOrder, EMM_ComponentBill component) throws Throwable {
        if (component.getIsDirectPurchase() == 0) {
            return null;
        }
        
        // 若采购申请已经存在则退出
        if (component.getDynDirectPurchOrderID() > 0 || component.getMaterialID() > 0) {
        	return null;
        }
        
        MM_PurchaseRequisition MM_PurchaseRequisition = this.entityAction.newBillEntity(MM_PurchaseRequisition.class, false);
        MM_PurchaseRequisition.setNotRunValueChanged();
        // Exactly one detail line is created per component.
        EMM_PurchaseRequisitionDtl emm_PurchaseRequisitionDtl = MM_PurchaseRequisition.newEMM_PurchaseRequisitionDtl();

        // 赋值采购申请单头信息
        this.initPurchaseReqHead(MM_PurchaseRequisition, planOrder.epp_planOrder());

        // 赋值采购申请单明细信息
        this.initPurchaseReqDtl(emm_PurchaseRequisitionDtl, planOrder.epp_planOrder(), component);
        
        // 预留
        emm_PurchaseRequisitionDtl.setReservationSOID(component.getReservationSOID());
		emm_PurchaseRequisitionDtl.setReservationOID(component.getReservationDtlOID());
		
		// Writing the requisition's OID onto the component makes the check at the top of run
		// return null if run is called again for this component.
		component.setDynDirectPurchOrderIDItemKey("MM_PurchaseRequisition__Dic");
        component.setDynDirectPurchOrderID(MM_PurchaseRequisition.getOID());

        return MM_PurchaseRequisition;
    }

    public void initPurchaseReqHead(MM_PurchaseRequisition MM_PurchaseRequisition, EPP_PlanOrder epp_PlanOrder) throws Throwable {
    	MM_PurchaseRequisition.setClientID(epp_PlanOrder.getClientID());
        MM_PurchaseRequisition.setIsManuallyCreated(this.isManuallyCreated);
        MM_PurchaseRequisition.setDocumentNumber(DocumentNumberUtil.getDocNumber(this.midContext, MM_PurchaseRequisition.document, "DocumentNumber"));
        MM_PurchaseRequisition.setDocumentTypeID(this.getDocumentTypeID());
        MM_PurchaseRequisition.setDocumentDate(this.getDocumentDate());
    }

    public void initPurchaseReqDtl(EMM_PurchaseRequisitionDtl emm_PurchaseRequisitionDtl, EPP_PlanOrder epp_PlanOrder, EMM_ComponentBill emm_ComponentBill) throws Throwable {

    	// The line carries no material and no storage location. It is described by the component's
    	// short text, material group, units and price.
    	emm_PurchaseRequisitionDtl.setMaterialID(0L);
		emm_PurchaseRequisitionDtl.setPlantID(emm_ComponentBill.getPlantID());
        emm_PurchaseRequisitionDtl.setCompanyCodeID(this.getCompanyID(emm_ComponentBill.getPlantID()));
        emm_PurchaseRequisitionDtl.setPurchasingOrganizationID(emm_ComponentBill.getPurchasingOrganizationID());
        emm_PurchaseRequisitionDtl.setStorageLocationID(0L);
        emm_PurchaseRequisitionDtl.setRequestDate(epp_PlanOrder.getBasicStartDate());
        
        // Source demand references are copied only when the plan order has a positive source MRP
        // element; otherwise they keep their defaults.
        if (epp_PlanOrder.getSrcMRPElementID() > 0) {
        	emm_PurchaseRequisitionDtl.setSrcMRPElementID(epp_PlanOrder.getSrcMRPElementID());
        	emm_PurchaseRequisitionDtl.setSrcDemandOrderSOID(epp_PlanOrder.getSrcDemandSOID());
        	emm_PurchaseRequisitionDtl.setSrcDemandOrderOID(epp_PlanOrder.getSrcDemandDtlOID());
        }
        
        emm_PurchaseRequisitionDtl.setSequence(1);
        emm_PurchaseRequisitionDtl.setIsFixed(this.isFixed);
        emm_PurchaseRequisitionDtl.setCreateIndicator("U");
        emm_PurchaseRequisitionDtl.setAccountAssignmentCategoryID(this.getAccountAssignCategoryID());
        
        emm_PurchaseRequisitionDtl.setPurchasingGroupID(emm_ComponentBill.getPurchasingGroupID());
        emm_PurchaseRequisitionDtl.setMaterialGroupID(emm_ComponentBill.getMaterialGroupID());
        emm_PurchaseRequisitionDtl.setSpecialIdentity("_");
        emm_PurchaseRequisitionDtl.setBaseUnitID(emm_ComponentBill.getBaseUnitID());
        emm_PurchaseRequisitionDtl.setUnitID(emm_ComponentBill.getBaseUnitID());
        
        emm_PurchaseRequisitionDtl.setBaseQuantity(emm_ComponentBill.getBaseQuantity());
        emm_PurchaseRequisitionDtl.setQuantity(emm_ComponentBill.getQuantity());
        emm_PurchaseRequisitionDtl.setBaseUnitNumerator(emm_ComponentBill.getBaseUnitNumerator());
        emm_PurchaseRequisitionDtl.setBaseUnitDenominator(emm_ComponentBill.getBaseUnitDenominator());
        
        emm_PurchaseRequisitionDtl.setShortText(emm_ComponentBill.getComponentNotes());
        emm_PurchaseRequisitionDtl.setPrice(emm_ComponentBill.getPrice());
        
        emm_PurchaseRequisitionDtl.setCurrencyID(emm_ComponentBill.getPriceCurrencyID());
        emm_PurchaseRequisitionDtl.setPriceQuantity(emm_ComponentBill.getPriceQuantity());
        // Total is base quantity times price divided by price quantity, rounded up to 4 decimals.
        // For example, 1 × 10 / 3 = 3.3333… becomes 3.3334. A zero price quantity makes divide
        // throw ArithmeticException.
        emm_PurchaseRequisitionDtl.setTotalMoney(emm_ComponentBill.getBaseQuantity().multiply(emm_ComponentBill.getPrice()).divide(emm_ComponentBill.getPriceQuantity(), 4, RoundingMode.CEILING));
        emm_PurchaseRequisitionDtl.setItemCategoryID(this.getItemCategoryID("_"));
        
        emm_PurchaseRequisitionDtl.setDeliveryDate(epp_PlanOrder.getBasicEndDate());
        // The delivery date is read back from the detail, so this call must stay after
        // setDeliveryDate; the release date is therefore derived from the plan order's basic end
        // date.
        emm_PurchaseRequisitionDtl.setReleaseDate(this.getReleaseDate(emm_ComponentBill.getPlantID(), emm_PurchaseRequisitionDtl.getDeliveryDate()));
        
        emm_PurchaseRequisitionDtl.setGRProcessDays(0);
        emm_PurchaseRequisitionDtl.setPlanDeliveryDays(0);
        emm_PurchaseRequisitionDtl.setItemNo(this.getItemNo(emm_ComponentBill.getPlantID()));
        emm_PurchaseRequisitionDtl.setAccountAssignmentMean(0);
        
        
    }
}
