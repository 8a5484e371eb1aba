/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PM_ObjectInformation(PM_ObjectInformation)<br>
 * 
 * @author 示例团队
 */
public class PM_ObjectInformation extends AbstractBillEntity {
    /**
     * Instances come from parseEntity or parseDocument. Both check the form key before the
     * document is attached.
     */
    protected PM_ObjectInformation() {}

    /**
     * parseDocument compares the form's source key against this constant. The other constants are
     * header field keys passed to value_Int, value_Long or setValue.
     */
    public static final String PM_ObjectInformation = "PM_ObjectInformation";
    public static final String BasicEndDate = "BasicEndDate";
    public static final String BasicStartDate = "BasicStartDate";
    public static final String Breakdown = "Breakdown";
    public static final String Completed2Date = "Completed2Date";
    public static final String Completed3Date = "Completed3Date";
    public static final String CompletedDate = "CompletedDate";
    public static final String CompletedNotification = "CompletedNotification";
    public static final String CompletedOrder = "CompletedOrder";
    public static final String CreatedNotification = "CreatedNotification";
    public static final String CreatedOrder = "CreatedOrder";
    public static final String EquipmentSOID = "EquipmentSOID";
    public static final String FunctionalLocationSOID = "FunctionalLocationSOID";
    public static final String IsExceedBreakDown = "IsExceedBreakDown";
    public static final String IsExceedCompletedNotif = "IsExceedCompletedNotif";
    public static final String IsExceedCompletedOrder = "IsExceedCompletedOrder";
    public static final String IsExceedCreatedNotif = "IsExceedCreatedNotif";
    public static final String IsExceedCreatedOrder = "IsExceedCreatedOrder";
    public static final String IsExceedProcessDays = "IsExceedProcessDays";
    public static final String IsObject = "IsObject";
    public static final String IsOnlyLoadCount = "IsOnlyLoadCount";
    public static final String IsStructure = "IsStructure";
    public static final String IsSuperiorObject = "IsSuperiorObject";
    public static final String MaintOrderText = "MaintOrderText";
    public static final String NotifDescription = "NotifDescription";
    public static final String NotifDescription2 = "NotifDescription2";
    public static final String NotifDescription3 = "NotifDescription3";
    public static final String NotifPriorityID = "NotifPriorityID";
    public static final String Notification2Date = "Notification2Date";
    public static final String Notification3Date = "Notification3Date";
    public static final String NotificationDate = "NotificationDate";
    public static final String ObjectInfoParameterID = "ObjectInfoParameterID";
    public static final String OrderPriorityID = "OrderPriorityID";
    public static final String Priority2ID = "Priority2ID";
    public static final String Priority3ID = "Priority3ID";
    public static final String ProcessingDays = "ProcessingDays";
    public static final String SelectIndicateSinceYearMonth = "SelectIndicateSinceYearMonth";
    public static final String SelectNotifDate = "SelectNotifDate";
    /**
     * The cached detail rows of the EPM_CharacteristicValue table are stored here. The list is
     * null until initEPM_CharacteristicValues or newEPM_CharacteristicValue fills it.
     */
    private List<EPM_CharacteristicValue> epm_characteristicValues;
    /**
     * Rows deleted through deleteEPM_CharacteristicValue wait here. deleteALLTmp removes them from
     * the cached list on the next access or creation.
     */
    private List<EPM_CharacteristicValue> epm_characteristicValue_tmp;
    /**
     * Cached rows are indexed by their OID. deleteEPM_CharacteristicValue removes an entry right
     * away, while list removal is deferred through the pending list.
     */
    private Map<Long, EPM_CharacteristicValue> epm_characteristicValueMap;
    /**
     * The flag becomes true only after a successful load from the document. Rows created earlier
     * do not set it.
     */
    private boolean epm_characteristicValue_init;
    
    public void initEPM_CharacteristicValues() throws Throwable {
        // Loading happens once. Later calls return at once and keep whatever the list and map
        // already hold.
        if (epm_characteristicValue_init) {
            return;
        }
        // A new map is created and handed to getTableEntities along with this entity and the table
        // key. The list replaces any rows newEPM_CharacteristicValue added before initialization.
        epm_characteristicValueMap = new HashMap<>();
        epm_characteristicValues = EPM_CharacteristicValue.getTableEntities(this.document.getContext(), this, EPM_CharacteristicValue.EPM_CharacteristicValue, EPM_CharacteristicValue.class, epm_characteristicValueMap);
        // The flag is set after the load call, so if getTableEntities throws, it stays false and
        // the next call retries from scratch.
        epm_characteristicValue_init = true;
    }
    
    /**
     * The rich document is taken from the context and handed to parseDocument, so the same form
     * check applies.
     */
    public static PM_ObjectInformation parseEntity(RichDocumentContext _context) throws Throwable {
        PM_ObjectInformation result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PM_ObjectInformation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected before construction. This keeps every later
        // detail-table call aimed at this form's table key.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_ObjectInformation)) {
            throw new RuntimeException("数据对象不是PM_ObjectInformation(PM_ObjectInformation)的数据对象,无法生成PM_ObjectInformation(PM_ObjectInformation)实体.");
        }
        PM_ObjectInformation result = new PM_ObjectInformation();
        result.document = doc;
        return result;
    }
    
    /**
     * Deletions are applied lazily here. Pending rows are removed from the cached list, and the
     * pending list is dropped. If the cached list is still null, the pending rows are kept.
     */
    private void deleteALLTmp() {
        if (epm_characteristicValues != null && epm_characteristicValue_tmp != null && epm_characteristicValue_tmp.size() > 0) {
            // removeAll matches rows through equals. For example, deleting rows A and B, then
            // calling epm_characteristicValues(), leaves a cache without A or B and sets the
            // pending list back to null.
            epm_characteristicValues.removeAll(epm_characteristicValue_tmp);
            epm_characteristicValue_tmp.clear();
            epm_characteristicValue_tmp = null;
        }
    }
    
    public List<EPM_CharacteristicValue> epm_characteristicValues() throws Throwable {
        // Pending deletions are applied before initialization. On a cache that was never loaded
        // this step does nothing, and the load that follows replaces the list anyway.
        deleteALLTmp();
        initEPM_CharacteristicValues();
        // The caller gets a copy, so adding to or removing from it does not touch the cache. Rows
        // must be changed through newEPM_CharacteristicValue and deleteEPM_CharacteristicValue.
        return new ArrayList<EPM_CharacteristicValue>(epm_characteristicValues);
    }
    
    public EPM_CharacteristicValue newEPM_CharacteristicValue() throws Throwable {
        // Pending deletions are applied first, so a row removed earlier is gone from the cache
        // before the new row is appended.
        deleteALLTmp();
        // The row is appended in the document first, with runValueChanged passed along. The
        // returned index is then used to read the new row's OID from the same DataTable.
        int rowIndex = document.appendDetail(EPM_CharacteristicValue.EPM_CharacteristicValue, runValueChanged);
        DataTable rst = document.get_impl(EPM_CharacteristicValue.EPM_CharacteristicValue);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        // The wrapper holds the context, this entity, the table, the OID and the row index, so
        // later reads and writes on it target this row.
        EPM_CharacteristicValue dtl = new EPM_CharacteristicValue(this.document.getContext(), this, rst, oid, rowIndex, EPM_CharacteristicValue.EPM_CharacteristicValue);
        // If the table was never loaded, the method starts a list and map that hold only new rows.
        // The flag stays false, so a later initEPM_CharacteristicValues replaces both with a fresh
        // load from the document.
        if (!epm_characteristicValue_init) {
            epm_characteristicValues = new ArrayList<>();
            epm_characteristicValueMap = new HashMap<>();
        }
        // The row goes into both the list and the OID map, so lookups by OID and by iteration stay
        // in step.
        epm_characteristicValues.add(dtl);
        epm_characteristicValueMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteEPM_CharacteristicValue(EPM_CharacteristicValue dtl) throws Throwable {
        // Pending deletions are queued rather than removed right away. deleteALLTmp removes them
        // from the cached list the next time the list is read or a row is created.
        if (epm_characteristicValue_tmp == null) {
            epm_characteristicValue_tmp = new ArrayList<>();
        }
        epm_characteristicValue_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll is called on it before the row is
        // removed from the document.
        if (epm_characteristicValues instanceof EntityArrayList) {
            ((EntityArrayList<EPM_CharacteristicValue>)epm_characteristicValues).initAll();
        }
        // The OID map entry is removed immediately. The map may be null if the table was never
        // loaded or created into, and the null check covers that case.
        if (epm_characteristicValueMap != null) {
            epm_characteristicValueMap.remove(dtl.oid);
        }
        // The row is removed from the document last, after the in-memory bookkeeping above.
        document.deleteDetail(EPM_CharacteristicValue.EPM_CharacteristicValue, dtl.oid);
    }
    
    /**
     * Setters return this for chaining. The date, text and priority fields from BasicEndDate
     * through Priority3ID have setters only, with no getters in this class.
     */
    public PM_ObjectInformation setBasicEndDate(Long value) throws Throwable {
        setValue(BasicEndDate, value);
        return this;
    }
    
    public PM_ObjectInformation setBasicStartDate(Long value) throws Throwable {
        setValue(BasicStartDate, value);
        return this;
    }
    
    /**
     * Counters such as Breakdown and the created or completed totals are int fields with both a
     * getter and a setter.
     */
    public int getBreakdown() throws Throwable {
        return value_Int(Breakdown);
    }
    
    public PM_ObjectInformation setBreakdown(int value) throws Throwable {
        setValue(Breakdown, value);
        return this;
    }
    
    public PM_ObjectInformation setCompleted2Date(Long value) throws Throwable {
        setValue(Completed2Date, value);
        return this;
    }
    
    public PM_ObjectInformation setCompleted3Date(Long value) throws Throwable {
        setValue(Completed3Date, value);
        return this;
    }
    
    public PM_ObjectInformation setCompletedDate(Long value) throws Throwable {
        setValue(CompletedDate, value);
        return this;
    }
    
    public int getCompletedNotification() throws Throwable {
        return value_Int(CompletedNotification);
    }
    
    public PM_ObjectInformation setCompletedNotification(int value) throws Throwable {
        setValue(CompletedNotification, value);
        return this;
    }
    
    public int getCompletedOrder() throws Throwable {
        return value_Int(CompletedOrder);
    }
    
    public PM_ObjectInformation setCompletedOrder(int value) throws Throwable {
        setValue(CompletedOrder, value);
        return this;
    }
    
    public int getCreatedNotification() throws Throwable {
        return value_Int(CreatedNotification);
    }
    
    public PM_ObjectInformation setCreatedNotification(int value) throws Throwable {
        setValue(CreatedNotification, value);
        return this;
    }
    
    public int getCreatedOrder() throws Throwable {
        return value_Int(CreatedOrder);
    }
    
    public PM_ObjectInformation setCreatedOrder(int value) throws Throwable {
        setValue(CreatedOrder, value);
        return this;
    }
    
    public Long getEquipmentSOID() throws Throwable {
        return value_Long(EquipmentSOID);
    }
    
    public PM_ObjectInformation setEquipmentSOID(Long value) throws Throwable {
        setValue(EquipmentSOID, value);
        return this;
    }
    
    public Long getFunctionalLocationSOID() throws Throwable {
        return value_Long(FunctionalLocationSOID);
    }
    
    public PM_ObjectInformation setFunctionalLocationSOID(Long value) throws Throwable {
        setValue(FunctionalLocationSOID, value);
        return this;
    }
    
    /**
     * The IsExceed* values are int flags, not booleans, written and read through value_Int and
     * setValue.
     */
    public int getIsExceedBreakDown() throws Throwable {
        return value_Int(IsExceedBreakDown);
    }
    
    public PM_ObjectInformation setIsExceedBreakDown(int value) throws Throwable {
        setValue(IsExceedBreakDown, value);
        return this;
    }
    
    public int getIsExceedCompletedNotif() throws Throwable {
        return value_Int(IsExceedCompletedNotif);
    }
    
    public PM_ObjectInformation setIsExceedCompletedNotif(int value) throws Throwable {
        setValue(IsExceedCompletedNotif, value);
        return this;
    }
    
    public int getIsExceedCompletedOrder() throws Throwable {
        return value_Int(IsExceedCompletedOrder);
    }
    
    public PM_ObjectInformation setIsExceedCompletedOrder(int value) throws Throwable {
        setValue(IsExceedCompletedOrder, value);
        return this;
    }
    
    public int getIsExceedCreatedNotif() throws Throwable {
        return value_Int(IsExceedCreatedNotif);
    }
    
    public PM_ObjectInformation setIsExceedCreatedNotif(int value) throws Throwable {
        setValue(IsExceedCreatedNotif, value);
        return this;
    }
    
    public int getIsExceedCreatedOrder() throws Throwable {
        return value_Int(IsExceedCreatedOrder);
    }
    
    public PM_ObjectInformation setIsExceedCreatedOrder(int value) throws Throwable {
        setValue(IsExceedCreatedOrder, value);
        return this;
    }
    
    public int getIsExceedProcessDays() throws Throwable {
        return value_Int(IsExceedProcessDays);
    }
    
    public PM_ObjectInformation setIsExceedProcessDays(int value) throws Throwable {
        setValue(IsExceedProcessDays, value);
        return this;
    }
    
    public int getIsObject() throws Throwable {
        return value_Int(IsObject);
    }
    
    public PM_ObjectInformation setIsObject(int value) throws Throwable {
        setValue(IsObject, value);
        return this;
    }
    
    /**
     * IsOnlyLoadCount is also an int flag with a getter and a setter, like the other Is* fields.
     */
    public int getIsOnlyLoadCount() throws Throwable {
        return value_Int(IsOnlyLoadCount);
    }
    
    public PM_ObjectInformation setIsOnlyLoadCount(int value) throws Throwable {
        setValue(IsOnlyLoadCount, value);
        return this;
    }
    
    public int getIsStructure() throws Throwable {
        return value_Int(IsStructure);
    }
    
    public PM_ObjectInformation setIsStructure(int value) throws Throwable {
        setValue(IsStructure, value);
        return this;
    }
    
    public int getIsSuperiorObject() throws Throwable {
        return value_Int(IsSuperiorObject);
    }
    
    public PM_ObjectInformation setIsSuperiorObject(int value) throws Throwable {
        setValue(IsSuperiorObject, value);
        return this;
    }
    
    public PM_ObjectInformation setMaintOrderText(String value) throws Throwable {
        setValue(MaintOrderText, value);
        return this;
    }
    
    public PM_ObjectInformation setNotifDescription(String value) throws Throwable {
        setValue(NotifDescription, value);
        return this;
    }
    
    public PM_ObjectInformation setNotifDescription2(String value) throws Throwable {
        setValue(NotifDescription2, value);
        return this;
    }
    
    public PM_ObjectInformation setNotifDescription3(String value) throws Throwable {
        setValue(NotifDescription3, value);
        return this;
    }
    
    public PM_ObjectInformation setNotifPriorityID(Long value) throws Throwable {
        setValue(NotifPriorityID, value);
        return this;
    }
    
    public PM_ObjectInformation setNotification2Date(Long value) throws Throwable {
        setValue(Notification2Date, value);
        return this;
    }
    
    public PM_ObjectInformation setNotification3Date(Long value) throws Throwable {
        setValue(Notification3Date, value);
        return this;
    }
    
    public PM_ObjectInformation setNotificationDate(Long value) throws Throwable {
        setValue(NotificationDate, value);
        return this;
    }
    
    /**
     * ObjectInfoParameterID is a Long ID with a getter and a setter, stored as a plain value
     * rather than an object reference.
     */
    public Long getObjectInfoParameterID() throws Throwable {
        return value_Long(ObjectInfoParameterID);
    }
    
    public PM_ObjectInformation setObjectInfoParameterID(Long value) throws Throwable {
        setValue(ObjectInfoParameterID, value);
        return this;
    }
    
    public PM_ObjectInformation setOrderPriorityID(Long value) throws Throwable {
        setValue(OrderPriorityID, value);
        return this;
    }
    
    public PM_ObjectInformation setPriority2ID(Long value) throws Throwable {
        setValue(Priority2ID, value);
        return this;
    }
    
    public PM_ObjectInformation setPriority3ID(Long value) throws Throwable {
        setValue(Priority3ID, value);
        return this;
    }
    
    public int getProcessingDays() throws Throwable {
        return value_Int(ProcessingDays);
    }
    
    public PM_ObjectInformation setProcessingDays(int value) throws Throwable {
        setValue(ProcessingDays, value);
        return this;
    }
    
    /**
     * SelectIndicateSinceYearMonth is held as an int, with no format or range check in this class.
     */
    public int getSelectIndicateSinceYearMonth() throws Throwable {
        return value_Int(SelectIndicateSinceYearMonth);
    }
    
    public PM_ObjectInformation setSelectIndicateSinceYearMonth(int value) throws Throwable {
        setValue(SelectIndicateSinceYearMonth, value);
        return this;
    }
    
    public Long getSelectNotifDate() throws Throwable {
        return value_Long(SelectNotifDate);
    }
    
    public PM_ObjectInformation setSelectNotifDate(Long value) throws Throwable {
        setValue(SelectNotifDate, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This dispatch returns the cached list itself, not a copy. Unlike
        // epm_characteristicValues(), it does not run deleteALLTmp first, so rows queued for
        // deletion can still appear in it.
        if (tableEntityClass == EPM_CharacteristicValue.class) {
            initEPM_CharacteristicValues();
            return (List<T>)epm_characteristicValues;
        }
        // Any other table class throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_CharacteristicValue.class) {
            // This delegates to newEPM_CharacteristicValue, so the document append and the cache
            // update follow the same path as a direct call.
            return (T)this.newEPM_CharacteristicValue();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // The match is an instanceof check on the row object, not a class comparison. Deletion
        // then follows the deferred path of deleteEPM_CharacteristicValue.
        if (tableEntity instanceof EPM_CharacteristicValue) {
            this.deleteEPM_CharacteristicValue((EPM_CharacteristicValue)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The list is created with capacity 1 and holds the single table class that the three
        // methods above accept.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_CharacteristicValue.class);
        return result;
    }
    
}
