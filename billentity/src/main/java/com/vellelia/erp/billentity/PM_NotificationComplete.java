/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * PM_NotificationComplete(PM_NotificationComplete)<br>
 * 
 * @author 示例团队
 */
public class PM_NotificationComplete extends AbstractBillEntity {
    /**
     * Instances are meant to come from parseEntity or parseDocument. Both run the form check
     * before setting the document.
     */
    protected PM_NotificationComplete() {}

    /**
     * parseDocument compares the form's source key against this constant. The remaining constants
     * are field keys passed to value_String, value_Long, value_Int, value_Timestamp or setValue.
     */
    public static final String PM_NotificationComplete = "PM_NotificationComplete";
    public static final String BreakdownDuration = "BreakdownDuration";
    public static final String CodeGroupProblem = "CodeGroupProblem";
    public static final String CodeProblem = "CodeProblem";
    public static final String CompletionDate = "CompletionDate";
    public static final String CompletionTime = "CompletionTime";
    public static final String DurationUnitID = "DurationUnitID";
    public static final String ICCauseText = "ICCauseText";
    public static final String ICCodeCauses = "ICCodeCauses";
    public static final String ICCodeGroupCauses = "ICCodeGroupCauses";
    public static final String IsBreakDown = "IsBreakDown";
    public static final String IsCompleteNotification = "IsCompleteNotification";
    public static final String MalfunctionEndDate = "MalfunctionEndDate";
    public static final String MalfunctionEndTime = "MalfunctionEndTime";
    public static final String MalfunctionStartDate = "MalfunctionStartDate";
    public static final String MalfunctionStartTime = "MalfunctionStartTime";
    public static final String NotificationDate = "NotificationDate";
    public static final String NotificationTime = "NotificationTime";
    public static final String ReporterID = "ReporterID";
    public static final String RequireEndDate = "RequireEndDate";
    public static final String RequireEndTime = "RequireEndTime";
    public static final String RequireStartDate = "RequireStartDate";
    public static final String RequireStartTime = "RequireStartTime";
    public static final String TextItem = "TextItem";
    
    /**
     * The rich document is taken from the context and handed to parseDocument. The same source-key
     * check applies, and a mismatch throws the same RuntimeException.
     */
    public static PM_NotificationComplete parseEntity(RichDocumentContext _context) throws Throwable {
        PM_NotificationComplete result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PM_NotificationComplete parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // If the form's source key is not PM_NotificationComplete, this throws before
        // construction, so no entity wraps another form's document.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_NotificationComplete)) {
            throw new RuntimeException("数据对象不是PM_NotificationComplete(PM_NotificationComplete)的数据对象,无法生成PM_NotificationComplete(PM_NotificationComplete)实体.");
        }
        PM_NotificationComplete result = new PM_NotificationComplete();
        // Every getter and setter below goes through this document by key. The entity keeps no
        // field values of its own.
        result.document = doc;
        return result;
    }
    
    /**
     * BreakdownDuration is read as a String, not a number. Its unit comes from a separate ID
     * field, read by getDurationUnitID.
     */
    public String getBreakdownDuration() throws Throwable {
        return value_String(BreakdownDuration);
    }
    
    public String getCodeGroupProblem() throws Throwable {
        return value_String(CodeGroupProblem);
    }
    
    public String getCodeProblem() throws Throwable {
        return value_String(CodeProblem);
    }
    
    /**
     * Dates and times are separate fields: the date as a Long, and the time as a Timestamp in its
     * own field. Handling a completion moment takes both getCompletionDate and getCompletionTime.
     */
    public Long getCompletionDate() throws Throwable {
        return value_Long(CompletionDate);
    }
    
    /**
     * Setters return this, so calls can chain, for example
     * setCompletionDate(d).setCompletionTime(t).setIsCompleteNotification(1). Only CompletionDate,
     * CompletionTime and IsCompleteNotification have setters. Every other field here is read-only
     * through this class.
     */
    public PM_NotificationComplete setCompletionDate(Long value) throws Throwable {
        setValue(CompletionDate, value);
        return this;
    }
    
    public Timestamp getCompletionTime() throws Throwable {
        return value_Timestamp(CompletionTime);
    }
    
    public PM_NotificationComplete setCompletionTime(Timestamp value) throws Throwable {
        setValue(CompletionTime, value);
        return this;
    }
    
    public Long getDurationUnitID() throws Throwable {
        return value_Long(DurationUnitID);
    }
    
    public String getICCauseText() throws Throwable {
        return value_String(ICCauseText);
    }
    
    public String getICCodeCauses() throws Throwable {
        return value_String(ICCodeCauses);
    }
    
    public String getICCodeGroupCauses() throws Throwable {
        return value_String(ICCodeGroupCauses);
    }
    
    /**
     * Flag fields are read through value_Int as int, not boolean, so callers compare them with
     * numbers such as 0 and 1.
     */
    public int getIsBreakDown() throws Throwable {
        return value_Int(IsBreakDown);
    }
    
    public int getIsCompleteNotification() throws Throwable {
        return value_Int(IsCompleteNotification);
    }
    
    /**
     * This is the only flag with a setter. It takes an int, which is passed to setValue unchanged.
     */
    public PM_NotificationComplete setIsCompleteNotification(int value) throws Throwable {
        setValue(IsCompleteNotification, value);
        return this;
    }
    
    /**
     * The malfunction, notification and required start/end values follow the same split, with a
     * Long date getter paired with a Timestamp time getter.
     */
    public Long getMalfunctionEndDate() throws Throwable {
        return value_Long(MalfunctionEndDate);
    }
    
    public Timestamp getMalfunctionEndTime() throws Throwable {
        return value_Timestamp(MalfunctionEndTime);
    }
    
    public Long getMalfunctionStartDate() throws Throwable {
        return value_Long(MalfunctionStartDate);
    }
    
    public Timestamp getMalfunctionStartTime() throws Throwable {
        return value_Timestamp(MalfunctionStartTime);
    }
    
    public Long getNotificationDate() throws Throwable {
        return value_Long(NotificationDate);
    }
    
    public Timestamp getNotificationTime() throws Throwable {
        return value_Timestamp(NotificationTime);
    }
    
    /**
     * The reporter is held as a Long ID, not an object, so callers resolve it themselves.
     */
    public Long getReporterID() throws Throwable {
        return value_Long(ReporterID);
    }
    
    public Long getRequireEndDate() throws Throwable {
        return value_Long(RequireEndDate);
    }
    
    public Timestamp getRequireEndTime() throws Throwable {
        return value_Timestamp(RequireEndTime);
    }
    
    public Long getRequireStartDate() throws Throwable {
        return value_Long(RequireStartDate);
    }
    
    public Timestamp getRequireStartTime() throws Throwable {
        return value_Timestamp(RequireStartTime);
    }
    
    public String getTextItem() throws Throwable {
        return value_String(TextItem);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // No detail tables exist on this form. tableEntities throws for any class, and
        // newTableEntity and deleteTableEntity throw the same "不存在的表类型" message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The empty list, created with capacity 0, is consistent with every table method above
        // rejecting all classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
