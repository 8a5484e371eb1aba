/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
 * PS_TaskDefinition(PS_TaskDefinition)<br>
 * 
 * @author 示例团队
 */
public class PS_TaskDefinition extends AbstractBillEntity {
    /**
     * Exposes a RichDocument whose form source key is PS_TaskDefinition through one EPS_Task
     * header entity and typed field getters. parseDocument checks the key and stores the document,
     * and the header entity is built lazily on the first eps_task or tableEntities call. Getters
     * read header values by key through the inherited value_Long, value_String and value_Int
     * helpers. The generic add and delete methods always throw, so the entity offers no way here
     * to add or remove table rows.
     */
    protected PS_TaskDefinition() {}

    /**
     * Form source key checked in parseDocument. As a field with the class's own name, it is what a
     * bare PS_TaskDefinition resolves to in an expression.
     */
    public static final String PS_TaskDefinition = "PS_TaskDefinition";
    /**
     * Field keys for the getters below; each string equals its own name.
     */
    public static final String CalendarID = "CalendarID";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String DataDate = "DataDate";
    public static final String EmployeeID = "EmployeeID";
    public static final String FinishPCTType = "FinishPCTType";
    public static final String Name = "Name";
    public static final String OBSID = "OBSID";
    public static final String PlanDurationDays = "PlanDurationDays";
    public static final String PlanEndDate = "PlanEndDate";
    public static final String PlanStartDate = "PlanStartDate";
    public static final String PlanStatus = "PlanStatus";
    public static final String PlanWBSID = "PlanWBSID";
    public static final String ProjectID = "ProjectID";
    public static final String ProjectPlanID = "ProjectPlanID";
    public static final String TaskType = "TaskType";
    public static final String UseCode = "UseCode";
    /**
     * Header entity cache. It stays null while the header table has no first row, and in that case
     * every call reads the table again.
     */
    private EPS_Task eps_task;
    
    private void initEPS_Task() throws Throwable {
        if (eps_task != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_Task.EPS_Task);
        if (rst.first()) {
            eps_task = new EPS_Task(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_Task.EPS_Task);
        }
    }
    
    /**
     * Rejects with a RuntimeException any document whose form source key differs from
     * PS_TaskDefinition. Nothing is loaded until an accessor runs.
     */
    public static PS_TaskDefinition parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_TaskDefinition)) {
            throw new RuntimeException("数据对象不是PS_TaskDefinition(PS_TaskDefinition)的数据对象,无法生成PS_TaskDefinition(PS_TaskDefinition)实体.");
        }
        PS_TaskDefinition result = new PS_TaskDefinition();
        result.document = doc;
        return result;
    }
    
    /**
     * Returns the header entity, or null when the header table has no rows.
     */
    public EPS_Task eps_task() throws Throwable {
        initEPS_Task();
        return eps_task;
    }
    
    /**
     * Each getter reads one header field by its key constant. Identifiers and date fields come
     * back as Long, codes and names as String, and types and statuses as int.
     */
    public Long getCalendarID() throws Throwable {
        return value_Long(CalendarID);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getDataDate() throws Throwable {
        return value_Long(DataDate);
    }
    
    public Long getEmployeeID() throws Throwable {
        return value_Long(EmployeeID);
    }
    
    public int getFinishPCTType() throws Throwable {
        return value_Int(FinishPCTType);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOBSID() throws Throwable {
        return value_Long(OBSID);
    }
    
    public int getPlanDurationDays() throws Throwable {
        return value_Int(PlanDurationDays);
    }
    
    public Long getPlanEndDate() throws Throwable {
        return value_Long(PlanEndDate);
    }
    
    public Long getPlanStartDate() throws Throwable {
        return value_Long(PlanStartDate);
    }
    
    public int getPlanStatus() throws Throwable {
        return value_Int(PlanStatus);
    }
    
    public Long getPlanWBSID() throws Throwable {
        return value_Long(PlanWBSID);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public Long getProjectPlanID() throws Throwable {
        return value_Long(ProjectPlanID);
    }
    
    public int getTaskType() throws Throwable {
        return value_Int(TaskType);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * The header is returned wrapped in a new one-element list, which holds null if no header row
     * exists. Any other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_Task.class) {
            initEPS_Task();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_task);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * No table accepts new rows: the header class gets the header-cannot-be-added message and
     * every other class the nonexistent-table-type message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_Task.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting is refused for every entity, and the header class gets its own cannot-be-deleted
     * message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_Task) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns the single header class in a list sized for one entry.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_Task.class);
        return result;
    }
    
}
