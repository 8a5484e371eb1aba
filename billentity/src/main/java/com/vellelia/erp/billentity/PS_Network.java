/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * PS_Network(PS_Network)<br>
 * 
 * @author 示例团队
 */
public class PS_Network extends AbstractBillEntity {
    /**
     * Kept protected; parseDocument creates instances here and attaches the document that the
     * table loading below reads.
     */
    protected PS_Network() {}

    /**
     * Form source key checked by parseDocument.
     */
    public static final String PS_Network = "PS_Network";
    /**
     * Header field keys; each string equals its constant name and is passed to the inherited value
     * and setValue methods.
     */
    public static final String AssistStatusParaFileID = "AssistStatusParaFileID";
    public static final String BaseSystemStatus = "BaseSystemStatus";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String Enable = "Enable";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String ID = "ID";
    public static final String IsActvtAccAssign = "IsActvtAccAssign";
    public static final String MRPControllerID = "MRPControllerID";
    public static final String Name = "Name";
    public static final String NetworkProfileID = "NetworkProfileID";
    public static final String NetworkTypeID = "NetworkTypeID";
    public static final String PlanCostingVariantID = "PlanCostingVariantID";
    public static final String PlantID = "PlantID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ProjectID = "ProjectID";
    public static final String ResRelevanceORGenOFPurchaseReq = "ResRelevanceORGenOFPurchaseReq";
    public static final String SystemStatus = "SystemStatus";
    public static final String UserStatus = "UserStatus";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Cached status detail rows, built on first use by initEGS_ObjectSystemStatuss or by
     * newEGS_ObjectSystemStatus.
     */
    private List<EGS_ObjectSystemStatus> egs_objectSystemStatuss;
    /**
     * Rows set aside for removal from the cached list; deleteALLTmp strips them out and then drops
     * this list.
     */
    private List<EGS_ObjectSystemStatus> egs_objectSystemStatus_tmp;
    /**
     * Holds the same rows as the cached list, keyed by their OID so a row can be found by key.
     */
    private Map<Long, EGS_ObjectSystemStatus> egs_objectSystemStatusMap;
    /**
     * True once the status rows have been read from the document table; it prevents a second read.
     */
    private boolean egs_objectSystemStatus_init;
    /**
     * Header row wrapper, created lazily by initEPS_Network; null means it is not built yet or no
     * header row was found.
     */
    private EPS_Network eps_network;
    
    public void initEGS_ObjectSystemStatuss() throws Throwable {
        // Later calls return at once, so rows appended by newEGS_ObjectSystemStatus after the
        // first read stay in the list.
        if (egs_objectSystemStatus_init) {
            return;
        }
        egs_objectSystemStatusMap = new HashMap<>();
        egs_objectSystemStatuss = EGS_ObjectSystemStatus.getTableEntities(this.document.getContext(), this, EGS_ObjectSystemStatus.EGS_ObjectSystemStatus, EGS_ObjectSystemStatus.class, egs_objectSystemStatusMap);
        // The flag is set only after the read succeeds, so a read that throws is retried on the
        // next call.
        egs_objectSystemStatus_init = true;
    }
    
    private void initEPS_Network() throws Throwable {
        // Built at most once while a header row exists; without a row the lookup repeats on each
        // call and the field stays null.
        if (eps_network != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_Network.EPS_Network);
        // Only the first row is wrapped, at row index 0, with its OID taken from the system key
        // column.
        if (rst.first()) {
            eps_network = new EPS_Network(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_Network.EPS_Network);
        }
    }
    
    public static PS_Network parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any document whose form source key is not exactly PS_Network is refused, for example one
        // from the PS_Milestone form.
        if (!IDLookup.getSourceKey(metaForm).equals(PS_Network)) {
            throw new RuntimeException("数据对象不是PS_Network(PS_Network)的数据对象,无法生成PS_Network(PS_Network)实体.");
        }
        PS_Network result = new PS_Network();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Acts only when both lists exist and the pending list is non-empty; otherwise the cached
        // rows are left untouched.
        if (egs_objectSystemStatuss != null && egs_objectSystemStatus_tmp != null && egs_objectSystemStatus_tmp.size() > 0) {
            egs_objectSystemStatuss.removeAll(egs_objectSystemStatus_tmp);
            egs_objectSystemStatus_tmp.clear();
            // Dropping the pending list makes later calls do nothing until new rows are set aside.
            egs_objectSystemStatus_tmp = null;
        }
    }
    
    public List<EGS_ObjectSystemStatus> egs_objectSystemStatuss() throws Throwable {
        // Pending removals are applied before the lazy load, and a copy is returned so that
        // callers cannot change the cached list.
        deleteALLTmp();
        initEGS_ObjectSystemStatuss();
        return new ArrayList<EGS_ObjectSystemStatus>(egs_objectSystemStatuss);
    }
    
    public List<EGS_ObjectSystemStatus> egs_objectSystemStatuss(String filterKey, Object filterValue) throws Throwable {
        // The filter key is translated to a column name through
        // EGS_ObjectSystemStatus.key2ColumnNames, and then the full copy of the rows is filtered
        // by that column's value.
        String columnName = EGS_ObjectSystemStatus.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_objectSystemStatuss(), columnName, filterValue);
    }
    
    public EGS_ObjectSystemStatus newEGS_ObjectSystemStatus() throws Throwable {
        deleteALLTmp();
        // Appends a detail row in the document, passing runValueChanged on, and uses the returned
        // index to read the new row's OID.
        int rowIndex = document.appendDetail(EGS_ObjectSystemStatus.EGS_ObjectSystemStatus, runValueChanged);
        DataTable rst = document.get_impl(EGS_ObjectSystemStatus.EGS_ObjectSystemStatus);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_ObjectSystemStatus dtl = new EGS_ObjectSystemStatus(this.document.getContext(), this, rst, oid, rowIndex, EGS_ObjectSystemStatus.EGS_ObjectSystemStatus);
        // Without a prior load, fresh collections hold only the new row; the init flag stays
        // false, so a later init call rebuilds both collections from the table.
        if (!egs_objectSystemStatus_init) {
            egs_objectSystemStatuss = new ArrayList<>();
            egs_objectSystemStatusMap = new HashMap<>();
        }
        egs_objectSystemStatuss.add(dtl);
        // The row goes into both the list and the map under the same OID, which keeps the two in
        // step.
        egs_objectSystemStatusMap.put(oid, dtl);
        return dtl;
    }
    
    public EPS_Network eps_network() throws Throwable {
        // The result may be null when the document has no header row.
        initEPS_Network();
        return eps_network;
    }
    
    public Long getAssistStatusParaFileID() throws Throwable {
        return value_Long(AssistStatusParaFileID);
    }
    
    public PS_Network setAssistStatusParaFileID(Long value) throws Throwable {
        setValue(AssistStatusParaFileID, value);
        return this;
    }
    
    /**
     * Status and flag keys such as BaseSystemStatus, Enable and IsActvtAccAssign go through
     * value_Int and are handled as int, not Long.
     */
    public int getBaseSystemStatus() throws Throwable {
        return value_Int(BaseSystemStatus);
    }
    
    public PS_Network setBaseSystemStatus(int value) throws Throwable {
        setValue(BaseSystemStatus, value);
        return this;
    }
    
    public PS_Network setBusinessAreaID(Long value) throws Throwable {
        setValue(BusinessAreaID, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public PS_Network setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public PS_Network setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public PS_Network setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public PS_Network setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public PS_Network setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public PS_Network setFunctionalAreaID(Long value) throws Throwable {
        setValue(FunctionalAreaID, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public int getIsActvtAccAssign() throws Throwable {
        return value_Int(IsActvtAccAssign);
    }
    
    public PS_Network setMRPControllerID(Long value) throws Throwable {
        setValue(MRPControllerID, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public PS_Network setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public Long getNetworkProfileID() throws Throwable {
        return value_Long(NetworkProfileID);
    }
    
    public PS_Network setNetworkProfileID(Long value) throws Throwable {
        setValue(NetworkProfileID, value);
        return this;
    }
    
    public Long getNetworkTypeID() throws Throwable {
        return value_Long(NetworkTypeID);
    }
    
    public PS_Network setNetworkTypeID(Long value) throws Throwable {
        setValue(NetworkTypeID, value);
        return this;
    }
    
    public Long getPlanCostingVariantID() throws Throwable {
        return value_Long(PlanCostingVariantID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public PS_Network setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public PS_Network setProfitCenterID(Long value) throws Throwable {
        setValue(ProfitCenterID, value);
        return this;
    }
    
    public EPS_Project getProject() throws Throwable {
        // An ID of 0 yields EPS_Project.getInstance() instead of a load; the comparison unboxes,
        // so value_Long must return non-null here or a NullPointerException follows.
        if (value_Long(ProjectID) == 0L) {
            return EPS_Project.getInstance();
        } else {
            // Any other ID goes through EPS_Project.load again on every call, in this document's
            // context.
            return EPS_Project.load(this.document.getContext(), value_Long(ProjectID));
        }
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public PS_Network setProjectID(Long value) throws Throwable {
        setValue(ProjectID, value);
        return this;
    }
    
    public PS_Network setResRelevanceORGenOFPurchaseReq(int value) throws Throwable {
        setValue(ResRelevanceORGenOFPurchaseReq, value);
        return this;
    }
    
    public PS_Network setSystemStatus(String value) throws Throwable {
        setValue(SystemStatus, value);
        return this;
    }
    
    public String getUserStatus() throws Throwable {
        return value_String(UserStatus);
    }
    
    public EPS_WBSElement getWBSElement() throws Throwable {
        // Same rule as getProject: 0 gives EPS_WBSElement.getInstance(), and any other ID is
        // loaded through EPS_WBSElement.load.
        if (value_Long(WBSElementID) == 0L) {
            return EPS_WBSElement.getInstance();
        } else {
            return EPS_WBSElement.load(this.document.getContext(), value_Long(WBSElementID));
        }
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public PS_Network setWBSElementID(Long value) throws Throwable {
        setValue(WBSElementID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike egs_objectSystemStatuss(), this branch returns the cached list itself, so changes
        // made to it reach the entity's cache.
        if (tableEntityClass == EGS_ObjectSystemStatus.class) {
            initEGS_ObjectSystemStatuss();
            return (List<T>)egs_objectSystemStatuss;
        }
        // The header comes back as a one-element list built after initEPS_Network.
        if (tableEntityClass == EPS_Network.class) {
            initEPS_Network();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_network);
            return result;
        }
        // Any class other than the two table types throws without a message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectSystemStatus.class) {
            // Status rows are created through newEGS_ObjectSystemStatus, so its caching and
            // pending-removal handling apply.
            return (T)this.newEGS_ObjectSystemStatus();
        }
        // The header table cannot be extended here; only status rows can be added.
        if (tableEntityClass == EPS_Network.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // No table type can be deleted through this method: status rows, the header and anything
        // else all throw.
        if (tableEntity instanceof EGS_ObjectSystemStatus) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPS_Network) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists both table classes, status rows first, matching the types that tableEntities
        // accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EGS_ObjectSystemStatus.class);
        result.add((Class<T>)EPS_Network.class);
        return result;
    }
    
    /**
     * Returns a new PS_Network_Loader on each call; nothing is kept between calls.
     */
    public static PS_Network_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_Network_Loader(context);
    }
    
    /**
     * Key lookup through a new PS_Network_Loader in the given context.
     */
    public static PS_Network load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_Network_Loader(context).load(primaryValue);
    }
    
}
