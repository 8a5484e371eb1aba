/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * BC_CopySrcDimensionOrg(BC_CopySrcDimensionOrg)<br>
 * 
 * @author 示例团队
 */
public class BC_CopySrcDimensionOrg extends AbstractBillEntity {
    /**
     * Protected, so callers get instances through parseDocument or parseEntity, which attach the
     * document that every getter reads.
     */
    protected BC_CopySrcDimensionOrg() {}

    /**
     * Form key: parseDocument compares the form's source key with this value before it wraps a
     * document.
     */
    public static final String BC_CopySrcDimensionOrg = "BC_CopySrcDimensionOrg";
    /**
     * Field keys read by the getters below; each string equals the name of its own constant, and
     * each getter passes exactly one of them.
     */
    public static final String FromConsGroupCode = "FromConsGroupCode";
    public static final String FromConsHierarchyCode = "FromConsHierarchyCode";
    public static final String FromConsUnitCode = "FromConsUnitCode";
    public static final String FromMethodTaskTypeCode = "FromMethodTaskTypeCode";
    public static final String FromMethodTaskTypeID = "FromMethodTaskTypeID";
    public static final String FromTaskGroupCode = "FromTaskGroupCode";
    public static final String FromTaskGroupID = "FromTaskGroupID";
    public static final String FromTaskTypeCode = "FromTaskTypeCode";
    public static final String FromTaskTypeID = "FromTaskTypeID";
    public static final String FromVoucherTypeCode = "FromVoucherTypeCode";
    /**
     * Flag keys; the getters read each of them as a primitive int through value_Int.
     */
    public static final String IsConsFunction = "IsConsFunction";
    public static final String IsCopyTask = "IsCopyTask";
    public static final String IsDeleteAll = "IsDeleteAll";
    public static final String IsIUInventory = "IsIUInventory";
    public static final String IsInvestConsolidation = "IsInvestConsolidation";
    public static final String IsMethod = "IsMethod";
    public static final String IsOrgUnit = "IsOrgUnit";
    public static final String IsTask = "IsTask";
    public static final String IsTest = "IsTest";
    /**
     * Dimension keys: SrcDimensionID and TargetDimensionID are read as Long, while
     * TargetDimensionCode is read as String.
     */
    public static final String SrcDimensionID = "SrcDimensionID";
    public static final String TargetDimensionCode = "TargetDimensionCode";
    public static final String TargetDimensionID = "TargetDimensionID";
    /**
     * To-side keys mirror the From-side keys one for one, for example ToTaskTypeID against
     * FromTaskTypeID.
     */
    public static final String ToConsGroupCode = "ToConsGroupCode";
    public static final String ToConsHierarchyCode = "ToConsHierarchyCode";
    public static final String ToConsUnitCode = "ToConsUnitCode";
    public static final String ToMethodTaskTypeCode = "ToMethodTaskTypeCode";
    public static final String ToMethodTaskTypeID = "ToMethodTaskTypeID";
    public static final String ToTaskGroupCode = "ToTaskGroupCode";
    public static final String ToTaskGroupID = "ToTaskGroupID";
    public static final String ToTaskTypeCode = "ToTaskTypeCode";
    public static final String ToTaskTypeID = "ToTaskTypeID";
    public static final String ToVoucherTypeCode = "ToVoucherTypeCode";
    
    /**
     * Wraps the RichDocument held by the context, so it passes the same form check and fails in
     * the same way as parseDocument.
     */
    public static BC_CopySrcDimensionOrg parseEntity(RichDocumentContext _context) throws Throwable {
        BC_CopySrcDimensionOrg result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Checks the form before building anything: a document from any other form raises a
     * RuntimeException, and no entity is created. The entity stores the given document object
     * itself, not a copy.
     */
    public static BC_CopySrcDimensionOrg parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_CopySrcDimensionOrg)) {
            throw new RuntimeException("数据对象不是BC_CopySrcDimensionOrg(BC_CopySrcDimensionOrg)的数据对象,无法生成BC_CopySrcDimensionOrg(BC_CopySrcDimensionOrg)实体.");
        }
        BC_CopySrcDimensionOrg result = new BC_CopySrcDimensionOrg();
        result.document = doc;
        return result;
    }
    
    /**
     * Code getters return value_String for their key; no trimming or conversion happens here.
     */
    public String getFromConsGroupCode() throws Throwable {
        return value_String(FromConsGroupCode);
    }
    
    public String getFromConsHierarchyCode() throws Throwable {
        return value_String(FromConsHierarchyCode);
    }
    
    public String getFromConsUnitCode() throws Throwable {
        return value_String(FromConsUnitCode);
    }
    
    public String getFromMethodTaskTypeCode() throws Throwable {
        return value_String(FromMethodTaskTypeCode);
    }
    
    /**
     * ID getters return a boxed Long from value_Long, so compare IDs with equals: two equal Long
     * objects outside the small-value cache are different references, and == would report false.
     */
    public Long getFromMethodTaskTypeID() throws Throwable {
        return value_Long(FromMethodTaskTypeID);
    }
    
    public String getFromTaskGroupCode() throws Throwable {
        return value_String(FromTaskGroupCode);
    }
    
    public Long getFromTaskGroupID() throws Throwable {
        return value_Long(FromTaskGroupID);
    }
    
    public String getFromTaskTypeCode() throws Throwable {
        return value_String(FromTaskTypeCode);
    }
    
    public Long getFromTaskTypeID() throws Throwable {
        return value_Long(FromTaskTypeID);
    }
    
    public String getFromVoucherTypeCode() throws Throwable {
        return value_String(FromVoucherTypeCode);
    }
    
    /**
     * Flag getters return a primitive int from value_Int, so a caller always receives an int and
     * never has a null to test.
     */
    public int getIsConsFunction() throws Throwable {
        return value_Int(IsConsFunction);
    }
    
    public int getIsCopyTask() throws Throwable {
        return value_Int(IsCopyTask);
    }
    
    /**
     * Read the same way as the other flags; the int it returns is handed straight to the caller
     * without being mapped to a boolean.
     */
    public int getIsDeleteAll() throws Throwable {
        return value_Int(IsDeleteAll);
    }
    
    public int getIsIUInventory() throws Throwable {
        return value_Int(IsIUInventory);
    }
    
    public int getIsInvestConsolidation() throws Throwable {
        return value_Int(IsInvestConsolidation);
    }
    
    public int getIsMethod() throws Throwable {
        return value_Int(IsMethod);
    }
    
    public int getIsOrgUnit() throws Throwable {
        return value_Int(IsOrgUnit);
    }
    
    public int getIsTask() throws Throwable {
        return value_Int(IsTask);
    }
    
    public int getIsTest() throws Throwable {
        return value_Int(IsTest);
    }
    
    /**
     * Source dimension ID; the target side is read from the separate TargetDimensionID and
     * TargetDimensionCode keys.
     */
    public Long getSrcDimensionID() throws Throwable {
        return value_Long(SrcDimensionID);
    }
    
    public String getTargetDimensionCode() throws Throwable {
        return value_String(TargetDimensionCode);
    }
    
    public Long getTargetDimensionID() throws Throwable {
        return value_Long(TargetDimensionID);
    }
    
    /**
     * To-side getters match the From-side getters key for key, for example getToTaskTypeID reads
     * ToTaskTypeID just as getFromTaskTypeID reads FromTaskTypeID.
     */
    public String getToConsGroupCode() throws Throwable {
        return value_String(ToConsGroupCode);
    }
    
    public String getToConsHierarchyCode() throws Throwable {
        return value_String(ToConsHierarchyCode);
    }
    
    public String getToConsUnitCode() throws Throwable {
        return value_String(ToConsUnitCode);
    }
    
    public String getToMethodTaskTypeCode() throws Throwable {
        return value_String(ToMethodTaskTypeCode);
    }
    
    public Long getToMethodTaskTypeID() throws Throwable {
        return value_Long(ToMethodTaskTypeID);
    }
    
    public String getToTaskGroupCode() throws Throwable {
        return value_String(ToTaskGroupCode);
    }
    
    public Long getToTaskGroupID() throws Throwable {
        return value_Long(ToTaskGroupID);
    }
    
    public String getToTaskTypeCode() throws Throwable {
        return value_String(ToTaskTypeCode);
    }
    
    public Long getToTaskTypeID() throws Throwable {
        return value_Long(ToTaskTypeID);
    }
    
    public String getToVoucherTypeCode() throws Throwable {
        return value_String(ToVoucherTypeCode);
    }
    
    /**
     * A header-only bill with no detail table, so a request for any table class fails with a
     * RuntimeException that carries no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * No table type exists here, so creating a row of any class throws.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * For the same reason, deleting any row throws, whatever its class.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty list sized 0, consistent with the table methods above, which reject every
     * class; a caller iterating over it does nothing.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
