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
 * PM_StructuralDisplay(PM_StructuralDisplay)<br>
 * 
 * @author 示例团队
 */
public class PM_StructuralDisplay extends AbstractBillEntity {
    /**
     * Kept protected so that instances come only from parseEntity or parseDocument, both of which
     * check the form key.
     */
    protected PM_StructuralDisplay() {}

    /**
     * PM_StructuralDisplay is the form key. The other constants are header field keys: BillKey is
     * read as String; EquipmentID, FunctionalLocationID and ValidFromDate as Long; the Is-prefixed
     * flags and LevelsAbove as int.
     */
    public static final String PM_StructuralDisplay = "PM_StructuralDisplay";
    public static final String BillKey = "BillKey";
    public static final String EquipmentID = "EquipmentID";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String IsBOMExplosion = "IsBOMExplosion";
    public static final String IsDelectedObjects = "IsDelectedObjects";
    public static final String IsEquipmentHierarchy = "IsEquipmentHierarchy";
    public static final String IsEquipmentInstalled = "IsEquipmentInstalled";
    public static final String IsExpandConstrchnType = "IsExpandConstrchnType";
    public static final String IsLocationHierarchy = "IsLocationHierarchy";
    public static final String LevelsAbove = "LevelsAbove";
    public static final String ValidFromDate = "ValidFromDate";
    
    /**
     * Takes the rich document from the context and runs the same key check as parseDocument. A
     * context holding a document of any other form therefore ends in the same RuntimeException.
     */
    public static PM_StructuralDisplay parseEntity(RichDocumentContext _context) throws Throwable {
        PM_StructuralDisplay result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Example: a document keyed "PM_StructureIdentification" throws here. Only
     * "PM_StructuralDisplay" yields an entity, and that entity wraps doc itself.
     */
    public static PM_StructuralDisplay parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_StructuralDisplay)) {
            throw new RuntimeException("数据对象不是PM_StructuralDisplay(PM_StructuralDisplay)的数据对象,无法生成PM_StructuralDisplay(PM_StructuralDisplay)实体.");
        }
        PM_StructuralDisplay result = new PM_StructuralDisplay();
        result.document = doc;
        return result;
    }
    
    /**
     * BillKey is an ordinary header field read from the document. It is not the form-key constant
     * PM_StructuralDisplay that parseDocument checks.
     */
    public String getBillKey() throws Throwable {
        return value_String(BillKey);
    }
    
    public Long getEquipmentID() throws Throwable {
        return value_Long(EquipmentID);
    }
    
    public Long getFunctionalLocationID() throws Throwable {
        return value_Long(FunctionalLocationID);
    }
    
    /**
     * The Is-prefixed getters return the raw int from value_Int rather than a boolean, so each
     * caller decides how to compare the number.
     */
    public int getIsBOMExplosion() throws Throwable {
        return value_Int(IsBOMExplosion);
    }
    
    public int getIsDelectedObjects() throws Throwable {
        return value_Int(IsDelectedObjects);
    }
    
    public int getIsEquipmentHierarchy() throws Throwable {
        return value_Int(IsEquipmentHierarchy);
    }
    
    public int getIsEquipmentInstalled() throws Throwable {
        return value_Int(IsEquipmentInstalled);
    }
    
    public int getIsExpandConstrchnType() throws Throwable {
        return value_Int(IsExpandConstrchnType);
    }
    
    public int getIsLocationHierarchy() throws Throwable {
        return value_Int(IsLocationHierarchy);
    }
    
    /**
     * LevelsAbove is also returned as a plain int, with no range check here.
     */
    public int getLevelsAbove() throws Throwable {
        return value_Int(LevelsAbove);
    }
    
    /**
     * ValidFromDate is returned as the Long that value_Long reads, not as a date object. Any
     * conversion is left to the caller.
     */
    public Long getValidFromDate() throws Throwable {
        return value_Long(ValidFromDate);
    }
    
    /**
     * This form has no detail tables. The three overrides below throw for any argument, and
     * allTableEntitieClasss returns an empty list.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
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
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
