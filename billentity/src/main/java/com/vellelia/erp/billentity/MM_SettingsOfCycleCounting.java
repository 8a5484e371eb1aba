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
 * MM_SettingsOfCycleCounting(MM_SettingsOfCycleCounting)<br>
 * 
 * @author 示例团队
 */
public class MM_SettingsOfCycleCounting extends AbstractBillEntity {
    protected MM_SettingsOfCycleCounting() {}

    public static final String MM_SettingsOfCycleCounting = "MM_SettingsOfCycleCounting";
    public static final String Percentage = "Percentage";
    public static final String PlantID = "PlantID";
    
    public static MM_SettingsOfCycleCounting parseEntity(RichDocumentContext _context) throws Throwable {
        MM_SettingsOfCycleCounting result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_SettingsOfCycleCounting parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_SettingsOfCycleCounting)) {
            throw new RuntimeException("数据对象不是MM_SettingsOfCycleCounting(MM_SettingsOfCycleCounting)的数据对象,无法生成MM_SettingsOfCycleCounting(MM_SettingsOfCycleCounting)实体.");
        }
        MM_SettingsOfCycleCounting result = new MM_SettingsOfCycleCounting();
        result.document = doc;
        return result;
    }
    
    public int getPercentage(Long oid) throws Throwable {
        return value_Int(Percentage, oid);
    }
    
    public Long getPlantID(Long oid) throws Throwable {
        return value_Long(PlantID, oid);
    }
    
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
