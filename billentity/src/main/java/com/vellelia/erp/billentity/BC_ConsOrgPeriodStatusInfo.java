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
 * BC_ConsOrgPeriodStatusInfo(BC_ConsOrgPeriodStatusInfo)<br>
 * 
 * @author 示例团队
 */
public class BC_ConsOrgPeriodStatusInfo extends AbstractBillEntity {
    /**
     * The document field stays unset until parseDocument assigns it.
     */
    protected BC_ConsOrgPeriodStatusInfo() {}

    /**
     * Form key checked by parseDocument. The other four constants are column keys handed to
     * setValue.
     */
    public static final String BC_ConsOrgPeriodStatusInfo = "BC_ConsOrgPeriodStatusInfo";
    public static final String ConsOrg = "ConsOrg";
    public static final String LastModifierID = "LastModifierID";
    public static final String LastModifyTime = "LastModifyTime";
    public static final String PeriodState = "PeriodState";
    
    /**
     * Wraps the given document after checking that its form's source key equals
     * BC_ConsOrgPeriodStatusInfo. Any other form raises a RuntimeException, and no entity is
     * built.
     */
    public static BC_ConsOrgPeriodStatusInfo parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_ConsOrgPeriodStatusInfo)) {
            throw new RuntimeException("数据对象不是BC_ConsOrgPeriodStatusInfo(BC_ConsOrgPeriodStatusInfo)的数据对象,无法生成BC_ConsOrgPeriodStatusInfo(BC_ConsOrgPeriodStatusInfo)实体.");
        }
        BC_ConsOrgPeriodStatusInfo result = new BC_ConsOrgPeriodStatusInfo();
        result.document = doc;
        return result;
    }
    
    /**
     * Each setter writes one header column through setValue and returns this, so calls can be
     * chained.
     */
    public BC_ConsOrgPeriodStatusInfo setConsOrg(String value) throws Throwable {
        setValue(ConsOrg, value);
        return this;
    }
    
    public BC_ConsOrgPeriodStatusInfo setLastModifierID(Long value) throws Throwable {
        setValue(LastModifierID, value);
        return this;
    }
    
    public BC_ConsOrgPeriodStatusInfo setLastModifyTime(Timestamp value) throws Throwable {
        setValue(LastModifyTime, value);
        return this;
    }
    
    public BC_ConsOrgPeriodStatusInfo setPeriodState(String value) throws Throwable {
        setValue(PeriodState, value);
        return this;
    }
    
    /**
     * This bill declares no detail tables, so every request for a table's rows fails with a
     * RuntimeException. This one carries no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No detail class is accepted, so creating a row always throws.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting any row always throws, because no detail table exists to remove it from.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty list, sized zero, so callers walking the detail classes find none.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
