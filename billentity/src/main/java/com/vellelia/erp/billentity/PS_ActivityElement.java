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
 * PS_ActivityElement(PS_ActivityElement)<br>
 * 
 * @author 示例团队
 */
public class PS_ActivityElement extends AbstractBillEntity {
    /**
     * The constructor is protected, so callers get instances through parseDocument, which attaches
     * a document, or through load, which goes via the loader.
     */
    protected PS_ActivityElement() {}

    /**
     * This is the form key: parseDocument compares it with the document form's source key, and the
     * loader passes it to its base class.
     */
    public static final String PS_ActivityElement = "PS_ActivityElement";
    /**
     * These column keys, down to WBSElementID, are the strings handed to value_Long, value_Int,
     * value_String and setValue by the accessors below.
     */
    public static final String Activity2ID = "Activity2ID";
    public static final String ActivityID = "ActivityID";
    public static final String BaseSystemStatus = "BaseSystemStatus";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String Enable = "Enable";
    public static final String ID = "ID";
    public static final String Name = "Name";
    public static final String NetworkID = "NetworkID";
    public static final String ResRelevanceORGenOFPurchaseReq = "ResRelevanceORGenOFPurchaseReq";
    public static final String SystemStatus = "SystemStatus";
    public static final String UseCode = "UseCode";
    public static final String WBSElementID = "WBSElementID";
    /**
     * This caches the status detail rows and stays null until initEGS_ObjectSystemStatuss or
     * newEGS_ObjectSystemStatus first runs.
     */
    private List<EGS_ObjectSystemStatus> egs_objectSystemStatuss;
    /**
     * These are rows waiting to be taken out of the cached list; deleteALLTmp subtracts them and
     * then sets this field back to null.
     */
    private List<EGS_ObjectSystemStatus> egs_objectSystemStatus_tmp;
    /**
     * This indexes cached status rows by OID; newEGS_ObjectSystemStatus adds each new row here
     * under the OID read from its document row.
     */
    private Map<Long, EGS_ObjectSystemStatus> egs_objectSystemStatusMap;
    /**
     * The flag is set only after getTableEntities returns, so a throw during loading leaves it
     * false and the next call tries again.
     */
    private boolean egs_objectSystemStatus_init;
    /**
     * This holds the header row entity, built on first use; it stays null while the header table
     * has no first row.
     */
    private EPS_ActivityElement eps_activityElement;
    
    /**
     * The load runs once per entity; after that, rows added through newEGS_ObjectSystemStatus go
     * straight into the cached list and map instead of being reloaded.
     */
    public void initEGS_ObjectSystemStatuss() throws Throwable {
        if (egs_objectSystemStatus_init) {
            return;
        }
        // A new map is created and passed into the load, so the first load replaces any map left
        // by newEGS_ObjectSystemStatus.
        egs_objectSystemStatusMap = new HashMap<>();
        egs_objectSystemStatuss = EGS_ObjectSystemStatus.getTableEntities(this.document.getContext(), this, EGS_ObjectSystemStatus.EGS_ObjectSystemStatus, EGS_ObjectSystemStatus.class, egs_objectSystemStatusMap);
        egs_objectSystemStatus_init = true;
    }
    
    /**
     * Only a found row sets the field, so an empty header table is checked again on every call.
     */
    private void initEPS_ActivityElement() throws Throwable {
        if (eps_activityElement != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_ActivityElement.EPS_ActivityElement);
        // When first() reports no row, no entity is built and eps_activityElement() returns null.
        if (rst.first()) {
            // The header entity is bound to row index 0 and to the OID read from the current row.
            eps_activityElement = new EPS_ActivityElement(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_ActivityElement.EPS_ActivityElement);
        }
    }
    
    /**
     * A document of any other form is rejected before an entity is made; for example, a document
     * whose form source key is "PS_Activity" throws a RuntimeException here.
     */
    public static PS_ActivityElement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ActivityElement)) {
            throw new RuntimeException("数据对象不是PS_ActivityElement(PS_ActivityElement)的数据对象,无法生成PS_ActivityElement(PS_ActivityElement)实体.");
        }
        PS_ActivityElement result = new PS_ActivityElement();
        result.document = doc;
        return result;
    }
    
    /**
     * Removal runs only when the list exists and there are pending rows; afterwards the pending
     * list is null, so repeat calls do nothing.
     */
    private void deleteALLTmp() {
        if (egs_objectSystemStatuss != null && egs_objectSystemStatus_tmp != null && egs_objectSystemStatus_tmp.size() > 0) {
            egs_objectSystemStatuss.removeAll(egs_objectSystemStatus_tmp);
            egs_objectSystemStatus_tmp.clear();
            egs_objectSystemStatus_tmp = null;
        }
    }
    
    /**
     * The caller gets a copy, so adding to or removing from the result leaves the cached list
     * unchanged; add rows with newEGS_ObjectSystemStatus instead.
     */
    public List<EGS_ObjectSystemStatus> egs_objectSystemStatuss() throws Throwable {
        deleteALLTmp();
        initEGS_ObjectSystemStatuss();
        return new ArrayList<EGS_ObjectSystemStatus>(egs_objectSystemStatuss);
    }
    
    /**
     * The property key is turned into a column name through key2ColumnNames, and the full copied
     * list is then filtered on that column by EntityUtil.filter.
     */
    public List<EGS_ObjectSystemStatus> egs_objectSystemStatuss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_ObjectSystemStatus.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_objectSystemStatuss(), columnName, filterValue);
    }
    
    /**
     * The row is appended to the document first; its OID is then read from the returned row index
     * and wrapped in a detail entity.
     */
    public EGS_ObjectSystemStatus newEGS_ObjectSystemStatus() throws Throwable {
        deleteALLTmp();
        // runValueChanged is inherited and is passed straight to appendDetail.
        int rowIndex = document.appendDetail(EGS_ObjectSystemStatus.EGS_ObjectSystemStatus, runValueChanged);
        DataTable rst = document.get_impl(EGS_ObjectSystemStatus.EGS_ObjectSystemStatus);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_ObjectSystemStatus dtl = new EGS_ObjectSystemStatus(this.document.getContext(), this, rst, oid, rowIndex, EGS_ObjectSystemStatus.EGS_ObjectSystemStatus);
        // If rows were never loaded, new collections are started that hold only the new rows; the
        // init flag stays false, so a later initEGS_ObjectSystemStatuss replaces them with a full
        // load from the document.
        if (!egs_objectSystemStatus_init) {
            egs_objectSystemStatuss = new ArrayList<>();
            egs_objectSystemStatusMap = new HashMap<>();
        }
        egs_objectSystemStatuss.add(dtl);
        egs_objectSystemStatusMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * This can return null when the header table has no row.
     */
    public EPS_ActivityElement eps_activityElement() throws Throwable {
        initEPS_ActivityElement();
        return eps_activityElement;
    }
    
    public Long getActivity2ID() throws Throwable {
        return value_Long(Activity2ID);
    }
    
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    /**
     * Each setter writes one column through setValue and returns this, so calls chain, for example
     * setCode("A").setName("B").
     */
    public PS_ActivityElement setActivityID(Long value) throws Throwable {
        setValue(ActivityID, value);
        return this;
    }
    
    /**
     * The status is read and written as an int, unlike SystemStatus, which is set as a String.
     */
    public int getBaseSystemStatus() throws Throwable {
        return value_Int(BaseSystemStatus);
    }
    
    public PS_ActivityElement setBaseSystemStatus(int value) throws Throwable {
        setValue(BaseSystemStatus, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public PS_ActivityElement setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public PS_ActivityElement setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public PS_ActivityElement setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public PS_ActivityElement setNetworkID(Long value) throws Throwable {
        setValue(NetworkID, value);
        return this;
    }
    
    public PS_ActivityElement setResRelevanceORGenOFPurchaseReq(int value) throws Throwable {
        setValue(ResRelevanceORGenOFPurchaseReq, value);
        return this;
    }
    
    public PS_ActivityElement setSystemStatus(String value) throws Throwable {
        setValue(SystemStatus, value);
        return this;
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public PS_ActivityElement setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    public PS_ActivityElement setWBSElementID(Long value) throws Throwable {
        setValue(WBSElementID, value);
        return this;
    }
    
    /**
     * Unlike egs_objectSystemStatuss(), this returns the cached list itself rather than a copy,
     * and it skips deleteALLTmp.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectSystemStatus.class) {
            initEGS_ObjectSystemStatuss();
            return (List<T>)egs_objectSystemStatuss;
        }
        // The header is wrapped in a one-element list, and that element is null when the header
        // table has no row.
        if (tableEntityClass == EPS_ActivityElement.class) {
            initEPS_ActivityElement();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_activityElement);
            return result;
        }
        // Any other class throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // New status rows go through newEGS_ObjectSystemStatus, which keeps the document, the
        // cached list and the map in step.
        if (tableEntityClass == EGS_ObjectSystemStatus.class) {
            return (T)this.newEGS_ObjectSystemStatus();
        }
        // Header rows cannot be added, and any unknown class throws as well.
        if (tableEntityClass == EPS_ActivityElement.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both known types throw here: status rows get the same message as an unknown type, and
        // the header gets its own message.
        if (tableEntity instanceof EGS_ObjectSystemStatus) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPS_ActivityElement) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Two classes are returned, in order: the status detail table, then the header table.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EGS_ObjectSystemStatus.class);
        result.add((Class<T>)EPS_ActivityElement.class);
        return result;
    }
    
    /**
     * This is shorthand for new PS_ActivityElement_Loader(context).load(primaryValue) and throws
     * through the loader when nothing matches the key.
     */
    public static PS_ActivityElement load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_ActivityElement_Loader(context).load(primaryValue);
    }
    
}
