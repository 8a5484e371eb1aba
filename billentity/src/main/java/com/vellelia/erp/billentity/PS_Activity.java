/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PS_Activity(PS_Activity)<br>
 * 
 * @author 示例团队
 */
public class PS_Activity extends AbstractBillEntity {
    /**
     * parseDocument is the only builder of instances in this class and attaches the document right
     * away.
     */
    protected PS_Activity() {}

    /**
     * Form key checked by parseDocument. The loader methods at the end of the class work through
     * PS_Activity_Loader.
     */
    public static final String PS_Activity = "PS_Activity";
    /**
     * Field keys from here down are passed to value_Int, value_Long, value_String,
     * value_BigDecimal or setValue by the accessors of the same name.
     */
    public static final String ActivityCategory = "ActivityCategory";
    public static final String ActivityNo = "ActivityNo";
    public static final String ActivityQuantity = "ActivityQuantity";
    public static final String ActualFinishDate = "ActualFinishDate";
    public static final String ActualStartDate = "ActualStartDate";
    public static final String AssistStatusParaFileID = "AssistStatusParaFileID";
    public static final String BaseMeasureUnitID = "BaseMeasureUnitID";
    public static final String BaseSystemStatus = "BaseSystemStatus";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CalculationKey = "CalculationKey";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControlCodeID = "ControlCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostElementID = "CostElementID";
    public static final String CostingSheetID = "CostingSheetID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DispatchedEndDate = "DispatchedEndDate";
    public static final String DispatchedStartDate = "DispatchedStartDate";
    public static final String Enable = "Enable";
    public static final String ExpectedValue = "ExpectedValue";
    public static final String ExternalCostElementID = "ExternalCostElementID";
    public static final String ExternalPlantID = "ExternalPlantID";
    public static final String ForecastFinishFromConfirmDate = "ForecastFinishFromConfirmDate";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String ID = "ID";
    public static final String IsNoLimit = "IsNoLimit";
    public static final String IsPurchaseOrderExist = "IsPurchaseOrderExist";
    public static final String LatestScheduledEndDate = "LatestScheduledEndDate";
    public static final String LatestScheduledStartDate = "LatestScheduledStartDate";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String Name = "Name";
    public static final String NetworkCode = "NetworkCode";
    public static final String NetworkID = "NetworkID";
    public static final String OverheadKeyID = "OverheadKeyID";
    public static final String PlantID = "PlantID";
    public static final String Price = "Price";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String PurchaseRequisitionBillID = "PurchaseRequisitionBillID";
    public static final String PurchaseRequisitionDtlID = "PurchaseRequisitionDtlID";
    public static final String PurchaseRequisitionDtlOID = "PurchaseRequisitionDtlOID";
    public static final String PurchaseRequisitionSOID = "PurchaseRequisitionSOID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String ResRelevanceORGenOFPurchaseReq = "ResRelevanceORGenOFPurchaseReq";
    public static final String SOID = "SOID";
    public static final String ServiceCostElementID = "ServiceCostElementID";
    public static final String SystemStatus = "SystemStatus";
    public static final String UnitID = "UnitID";
    public static final String VendorID = "VendorID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Cached header-status rows, loaded on first use. egs_headSystemStatuss returns copies, while
     * tableEntities returns this list itself.
     */
    private List<EGS_HeadSystemStatus> egs_headSystemStatuss;
    /**
     * Header-status rows queued for removal. deleteALLTmp removes them from the cache and then
     * sets this field to null.
     */
    private List<EGS_HeadSystemStatus> egs_headSystemStatus_tmp;
    private Map<Long, EGS_HeadSystemStatus> egs_headSystemStatusMap;
    /**
     * Set to true after the first load of header-status rows. Nothing in this class sets it back.
     */
    private boolean egs_headSystemStatus_init;
    /**
     * Cached object-status rows. Either the init method or newEGS_ObjectSystemStatus fills it; the
     * latter adds each new row here.
     */
    private List<EGS_ObjectSystemStatus> egs_objectSystemStatuss;
    private List<EGS_ObjectSystemStatus> egs_objectSystemStatus_tmp;
    private Map<Long, EGS_ObjectSystemStatus> egs_objectSystemStatusMap;
    /**
     * Marks that the object-status rows were loaded from the document. newEGS_ObjectSystemStatus
     * does not set it.
     */
    private boolean egs_objectSystemStatus_init;
    /**
     * The single header row. It stays null until initEPS_Activity finds a row, and that null check
     * takes the place of an init flag.
     */
    private EPS_Activity eps_activity;
    /**
     * Cached service rows, with the same list, _tmp, map and flag pattern as the status tables.
     */
    private List<EPS_Activity_Service> eps_activity_Services;
    private List<EPS_Activity_Service> eps_activity_Service_tmp;
    private Map<Long, EPS_Activity_Service> eps_activity_ServiceMap;
    private boolean eps_activity_Service_init;
    
    /**
     * Loads the header-status rows once. A failed getTableEntities call leaves the flag false, so
     * the next call retries with a new empty map.
     */
    public void initEGS_HeadSystemStatuss() throws Throwable {
        if (egs_headSystemStatus_init) {
            return;
        }
        egs_headSystemStatusMap = new HashMap<>();
        egs_headSystemStatuss = EGS_HeadSystemStatus.getTableEntities(this.document.getContext(), this, EGS_HeadSystemStatus.EGS_HeadSystemStatus, EGS_HeadSystemStatus.class, egs_headSystemStatusMap);
        egs_headSystemStatus_init = true;
    }
    
    /**
     * Loads the object-status rows once, replacing any list and map that newEGS_ObjectSystemStatus
     * built before the first load.
     */
    public void initEGS_ObjectSystemStatuss() throws Throwable {
        if (egs_objectSystemStatus_init) {
            return;
        }
        egs_objectSystemStatusMap = new HashMap<>();
        egs_objectSystemStatuss = EGS_ObjectSystemStatus.getTableEntities(this.document.getContext(), this, EGS_ObjectSystemStatus.EGS_ObjectSystemStatus, EGS_ObjectSystemStatus.class, egs_objectSystemStatusMap);
        egs_objectSystemStatus_init = true;
    }
    
    /**
     * Loads the header row lazily. If the header table has no first row, eps_activity stays null
     * and every later call looks again.
     */
    private void initEPS_Activity() throws Throwable {
        if (eps_activity != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_Activity.EPS_Activity);
        // first() moves to the first row. Only that row is wrapped, using its OID and row index 0.
        if (rst.first()) {
            eps_activity = new EPS_Activity(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_Activity.EPS_Activity);
        }
    }
    
    /**
     * Loads the service rows once, in the same way as the status tables.
     */
    public void initEPS_Activity_Services() throws Throwable {
        if (eps_activity_Service_init) {
            return;
        }
        eps_activity_ServiceMap = new HashMap<>();
        eps_activity_Services = EPS_Activity_Service.getTableEntities(this.document.getContext(), this, EPS_Activity_Service.EPS_Activity_Service, EPS_Activity_Service.class, eps_activity_ServiceMap);
        eps_activity_Service_init = true;
    }
    
    /**
     * Checks that the form's source key is PS_Activity and throws a RuntimeException otherwise.
     * The entity keeps a reference to the same document.
     */
    public static PS_Activity parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_Activity)) {
            throw new RuntimeException("数据对象不是PS_Activity(PS_Activity)的数据对象,无法生成PS_Activity(PS_Activity)实体.");
        }
        PS_Activity result = new PS_Activity();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending removals for the three list-based tables. A table is skipped if its cache is
     * unloaded or its _tmp list is null or empty. The header row has no _tmp list and is not
     * touched.
     */
    private void deleteALLTmp() {
        if (egs_headSystemStatuss != null && egs_headSystemStatus_tmp != null && egs_headSystemStatus_tmp.size() > 0) {
            egs_headSystemStatuss.removeAll(egs_headSystemStatus_tmp);
            egs_headSystemStatus_tmp.clear();
            egs_headSystemStatus_tmp = null;
        }
        if (egs_objectSystemStatuss != null && egs_objectSystemStatus_tmp != null && egs_objectSystemStatus_tmp.size() > 0) {
            egs_objectSystemStatuss.removeAll(egs_objectSystemStatus_tmp);
            egs_objectSystemStatus_tmp.clear();
            egs_objectSystemStatus_tmp = null;
        }
        if (eps_activity_Services != null && eps_activity_Service_tmp != null && eps_activity_Service_tmp.size() > 0) {
            eps_activity_Services.removeAll(eps_activity_Service_tmp);
            eps_activity_Service_tmp.clear();
            eps_activity_Service_tmp = null;
        }
    }
    
    /**
     * Runs deleteALLTmp, then the lazy load, then returns a copy, so changes to the result do not
     * reach the cache.
     */
    public List<EGS_HeadSystemStatus> egs_headSystemStatuss() throws Throwable {
        deleteALLTmp();
        initEGS_HeadSystemStatuss();
        return new ArrayList<EGS_HeadSystemStatus>(egs_headSystemStatuss);
    }
    
    /**
     * Same steps for the object-status rows: pending removals, lazy load, then a copy.
     */
    public List<EGS_ObjectSystemStatus> egs_objectSystemStatuss() throws Throwable {
        deleteALLTmp();
        initEGS_ObjectSystemStatuss();
        return new ArrayList<EGS_ObjectSystemStatus>(egs_objectSystemStatuss);
    }
    
    /**
     * Turns the field key into a column name through EGS_ObjectSystemStatus.key2ColumnNames and
     * filters a fresh copy of the object-status rows.
     */
    public List<EGS_ObjectSystemStatus> egs_objectSystemStatuss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_ObjectSystemStatus.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_objectSystemStatuss(), columnName, filterValue);
    }
    
    /**
     * Adds a new object-status row to the document and wraps it. Pending removals are applied
     * first, so they are not mixed with the new row.
     */
    public EGS_ObjectSystemStatus newEGS_ObjectSystemStatus() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the new row's index. runValueChanged is passed through to the
        // document, and the OID is then read at that index.
        int rowIndex = document.appendDetail(EGS_ObjectSystemStatus.EGS_ObjectSystemStatus, runValueChanged);
        DataTable rst = document.get_impl(EGS_ObjectSystemStatus.EGS_ObjectSystemStatus);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_ObjectSystemStatus dtl = new EGS_ObjectSystemStatus(this.document.getContext(), this, rst, oid, rowIndex, EGS_ObjectSystemStatus.EGS_ObjectSystemStatus);
        // If the rows were never loaded, a new list and map are made holding only this row. The
        // flag stays false, so a later initEGS_ObjectSystemStatuss call replaces both with a load
        // from the document.
        if (!egs_objectSystemStatus_init) {
            egs_objectSystemStatuss = new ArrayList<>();
            egs_objectSystemStatusMap = new HashMap<>();
        }
        egs_objectSystemStatuss.add(dtl);
        // The map is keyed by the row OID read from the table, with the same key as the list
        // entry.
        egs_objectSystemStatusMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the header row, loading it on first call. The result is null when the header table
     * has no row.
     */
    public EPS_Activity eps_activity() throws Throwable {
        initEPS_Activity();
        return eps_activity;
    }
    
    /**
     * Pending removals, then the lazy load, then a copy of the service rows.
     */
    public List<EPS_Activity_Service> eps_activity_Services() throws Throwable {
        deleteALLTmp();
        initEPS_Activity_Services();
        return new ArrayList<EPS_Activity_Service>(eps_activity_Services);
    }
    
    /**
     * ActivityCategory is stored and read as an int through value_Int.
     */
    public int getActivityCategory() throws Throwable {
        return value_Int(ActivityCategory);
    }
    
    /**
     * Setters in this class return this, so a caller can chain them, for example
     * setCode("A1").setName("Dig").setEnable(1).
     */
    public PS_Activity setActivityCategory(int value) throws Throwable {
        setValue(ActivityCategory, value);
        return this;
    }
    
    public PS_Activity setActivityNo(String value) throws Throwable {
        setValue(ActivityNo, value);
        return this;
    }
    
    /**
     * Quantity is read as a BigDecimal, so decimal values keep their exact scale.
     */
    public BigDecimal getActivityQuantity() throws Throwable {
        return value_BigDecimal(ActivityQuantity);
    }
    
    public PS_Activity setActivityQuantity(BigDecimal value) throws Throwable {
        setValue(ActivityQuantity, value);
        return this;
    }
    
    /**
     * Date fields are written as Long values, not as date objects.
     */
    public PS_Activity setActualFinishDate(Long value) throws Throwable {
        setValue(ActualFinishDate, value);
        return this;
    }
    
    public PS_Activity setActualStartDate(Long value) throws Throwable {
        setValue(ActualStartDate, value);
        return this;
    }
    
    public Long getAssistStatusParaFileID() throws Throwable {
        return value_Long(AssistStatusParaFileID);
    }
    
    public PS_Activity setAssistStatusParaFileID(Long value) throws Throwable {
        setValue(AssistStatusParaFileID, value);
        return this;
    }
    
    public Long getBaseMeasureUnitID() throws Throwable {
        return value_Long(BaseMeasureUnitID);
    }
    
    public PS_Activity setBaseMeasureUnitID(Long value) throws Throwable {
        setValue(BaseMeasureUnitID, value);
        return this;
    }
    
    /**
     * BaseSystemStatus is an int field. The SystemStatus field is set as a String further down.
     */
    public int getBaseSystemStatus() throws Throwable {
        return value_Int(BaseSystemStatus);
    }
    
    public PS_Activity setBaseSystemStatus(int value) throws Throwable {
        setValue(BaseSystemStatus, value);
        return this;
    }
    
    public PS_Activity setBusinessAreaID(Long value) throws Throwable {
        setValue(BusinessAreaID, value);
        return this;
    }
    
    public PS_Activity setCalculationKey(String value) throws Throwable {
        setValue(CalculationKey, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public PS_Activity setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public PS_Activity setControlCodeID(Long value) throws Throwable {
        setValue(ControlCodeID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public PS_Activity setCostElementID(Long value) throws Throwable {
        setValue(CostElementID, value);
        return this;
    }
    
    public PS_Activity setCostingSheetID(Long value) throws Throwable {
        setValue(CostingSheetID, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public PS_Activity setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    /**
     * Dispatched dates are read back as Long, matching the Long type their setters write.
     */
    public Long getDispatchedEndDate() throws Throwable {
        return value_Long(DispatchedEndDate);
    }
    
    public PS_Activity setDispatchedEndDate(Long value) throws Throwable {
        setValue(DispatchedEndDate, value);
        return this;
    }
    
    public Long getDispatchedStartDate() throws Throwable {
        return value_Long(DispatchedStartDate);
    }
    
    public PS_Activity setDispatchedStartDate(Long value) throws Throwable {
        setValue(DispatchedStartDate, value);
        return this;
    }
    
    /**
     * Enable is read and written as an int.
     */
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public PS_Activity setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public BigDecimal getExpectedValue() throws Throwable {
        return value_BigDecimal(ExpectedValue);
    }
    
    public Long getExternalCostElementID() throws Throwable {
        return value_Long(ExternalCostElementID);
    }
    
    public Long getExternalPlantID() throws Throwable {
        return value_Long(ExternalPlantID);
    }
    
    public PS_Activity setForecastFinishFromConfirmDate(Long value) throws Throwable {
        setValue(ForecastFinishFromConfirmDate, value);
        return this;
    }
    
    public PS_Activity setFunctionalAreaID(Long value) throws Throwable {
        setValue(FunctionalAreaID, value);
        return this;
    }
    
    /**
     * ID is read through value_Long. No setter for ID is declared here.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * IsNoLimit has a getter only. It is read as an int, like the other flag fields.
     */
    public int getIsNoLimit() throws Throwable {
        return value_Int(IsNoLimit);
    }
    
    public PS_Activity setIsPurchaseOrderExist(int value) throws Throwable {
        setValue(IsPurchaseOrderExist, value);
        return this;
    }
    
    public Long getLatestScheduledEndDate() throws Throwable {
        return value_Long(LatestScheduledEndDate);
    }
    
    public PS_Activity setLatestScheduledEndDate(Long value) throws Throwable {
        setValue(LatestScheduledEndDate, value);
        return this;
    }
    
    public Long getLatestScheduledStartDate() throws Throwable {
        return value_Long(LatestScheduledStartDate);
    }
    
    public PS_Activity setLatestScheduledStartDate(Long value) throws Throwable {
        setValue(LatestScheduledStartDate, value);
        return this;
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public PS_Activity setMaterialGroupID(Long value) throws Throwable {
        setValue(MaterialGroupID, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public PS_Activity setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    /**
     * A NetworkID of 0 means no network is linked. In that case EPS_Network.getInstance() is
     * returned without loading anything. Any other value is loaded by that ID from the document's
     * context; NetworkID 1001, for example, leads to EPS_Network.load(context, 1001).
     */
    public EPS_Network getNetwork() throws Throwable {
        // The Long from value_Long is unboxed for the comparison with 0L, and the field is read
        // again in the else branch.
        if (value_Long(NetworkID) == 0L) {
            return EPS_Network.getInstance();
        } else {
            return EPS_Network.load(this.document.getContext(), value_Long(NetworkID));
        }
    }
    
    public PS_Activity setNetworkCode(String value) throws Throwable {
        setValue(NetworkCode, value);
        return this;
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public PS_Activity setNetworkID(Long value) throws Throwable {
        setValue(NetworkID, value);
        return this;
    }
    
    public PS_Activity setOverheadKeyID(Long value) throws Throwable {
        setValue(OverheadKeyID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    public PS_Activity setPrice(BigDecimal value) throws Throwable {
        setValue(Price, value);
        return this;
    }
    
    public PS_Activity setProfitCenterID(Long value) throws Throwable {
        setValue(ProfitCenterID, value);
        return this;
    }
    
    public Long getPurchaseRequisitionBillID() throws Throwable {
        return value_Long(PurchaseRequisitionBillID);
    }
    
    public Long getPurchaseRequisitionDtlID() throws Throwable {
        return value_Long(PurchaseRequisitionDtlID);
    }
    
    public Long getPurchaseRequisitionDtlOID() throws Throwable {
        return value_Long(PurchaseRequisitionDtlOID);
    }
    
    public PS_Activity setPurchaseRequisitionDtlOID(Long value) throws Throwable {
        setValue(PurchaseRequisitionDtlOID, value);
        return this;
    }
    
    public Long getPurchaseRequisitionSOID() throws Throwable {
        return value_Long(PurchaseRequisitionSOID);
    }
    
    public PS_Activity setPurchaseRequisitionSOID(Long value) throws Throwable {
        setValue(PurchaseRequisitionSOID, value);
        return this;
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public PS_Activity setPurchasingGroupID(Long value) throws Throwable {
        setValue(PurchasingGroupID, value);
        return this;
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public PS_Activity setPurchasingOrganizationID(Long value) throws Throwable {
        setValue(PurchasingOrganizationID, value);
        return this;
    }
    
    /**
     * This flag is held as an int, and both the getter and the setter use that type.
     */
    public int getResRelevanceORGenOFPurchaseReq() throws Throwable {
        return value_Int(ResRelevanceORGenOFPurchaseReq);
    }
    
    public PS_Activity setResRelevanceORGenOFPurchaseReq(int value) throws Throwable {
        setValue(ResRelevanceORGenOFPurchaseReq, value);
        return this;
    }
    
    /**
     * SOID is read as a Long through value_Long. There is no setter for it in this class.
     */
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    public Long getServiceCostElementID() throws Throwable {
        return value_Long(ServiceCostElementID);
    }
    
    public PS_Activity setServiceCostElementID(Long value) throws Throwable {
        setValue(ServiceCostElementID, value);
        return this;
    }
    
    /**
     * SystemStatus is written as a String. BaseSystemStatus, by contrast, is an int.
     */
    public PS_Activity setSystemStatus(String value) throws Throwable {
        setValue(SystemStatus, value);
        return this;
    }
    
    public PS_Activity setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public PS_Activity setWBSElementID(Long value) throws Throwable {
        setValue(WBSElementID, value);
        return this;
    }
    
    /**
     * Returns the live cached list for the three list-based tables, without running deleteALLTmp.
     * Any other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_HeadSystemStatus.class) {
            initEGS_HeadSystemStatuss();
            return (List<T>)egs_headSystemStatuss;
        }
        if (tableEntityClass == EGS_ObjectSystemStatus.class) {
            initEGS_ObjectSystemStatuss();
            return (List<T>)egs_objectSystemStatuss;
        }
        // The header table holds at most one row, so that row is wrapped in a new one-element
        // list. If the header table has no row, that element is null.
        if (tableEntityClass == EPS_Activity.class) {
            initEPS_Activity();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_activity);
            return result;
        }
        if (tableEntityClass == EPS_Activity_Service.class) {
            initEPS_Activity_Services();
            return (List<T>)eps_activity_Services;
        }
        throw new RuntimeException();
    }
    
    /**
     * Of the four tables, only object-status rows can be created, through
     * newEGS_ObjectSystemStatus. The header table has its own message for refusing a new row, and
     * the other tables share the generic one.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_HeadSystemStatus.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EGS_ObjectSystemStatus.class) {
            return (T)this.newEGS_ObjectSystemStatus();
        }
        if (tableEntityClass == EPS_Activity.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EPS_Activity_Service.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused for every row type. The header row gets a distinct message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_HeadSystemStatus) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_ObjectSystemStatus) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPS_Activity) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EPS_Activity_Service) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the four table classes in a fixed order; the size hint 4 matches the adds.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)EGS_HeadSystemStatus.class);
        result.add((Class<T>)EGS_ObjectSystemStatus.class);
        result.add((Class<T>)EPS_Activity.class);
        result.add((Class<T>)EPS_Activity_Service.class);
        return result;
    }
    
    /**
     * Returns a new loader bound to the context, so the caller can set conditions before calling
     * load or loadNotNull.
     */
    public static PS_Activity_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_Activity_Loader(context);
    }
    
    /**
     * Shortcut that loads by primary key through a new loader.
     */
    public static PS_Activity load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_Activity_Loader(context).load(primaryValue);
    }
    
}
