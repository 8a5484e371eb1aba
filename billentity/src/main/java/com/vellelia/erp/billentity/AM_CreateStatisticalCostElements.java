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
 * AM_CreateStatisticalCostElements(AM_CreateStatisticalCostElements)<br>
 * 
 * @author 示例团队
 */
public class AM_CreateStatisticalCostElements extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseEntity or parseDocument.
     */
    protected AM_CreateStatisticalCostElements() {}

    /**
     * This is the form key that parseDocument compares with the source key of the document's form.
     */
    public static final String AM_CreateStatisticalCostElements = "AM_CreateStatisticalCostElements";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String FromValidDate = "FromValidDate";
    public static final String IsTest = "IsTest";
    public static final String ToValidDate = "ToValidDate";
    
    /**
     * The rich document is taken from the context and passed to parseDocument, so this method
     * performs the same form check and throws in the same way.
     */
    public static AM_CreateStatisticalCostElements parseEntity(RichDocumentContext _context) throws Throwable {
        AM_CreateStatisticalCostElements result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * If the form's source key differs from AM_CreateStatisticalCostElements, a RuntimeException
     * is thrown. Otherwise the document is wrapped without copying.
     */
    public static AM_CreateStatisticalCostElements parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_CreateStatisticalCostElements)) {
            throw new RuntimeException("数据对象不是AM_CreateStatisticalCostElements(AM_CreateStatisticalCostElements)的数据对象,无法生成AM_CreateStatisticalCostElements(AM_CreateStatisticalCostElements)实体.");
        }
        AM_CreateStatisticalCostElements result = new AM_CreateStatisticalCostElements();
        result.document = doc;
        return result;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    /**
     * FromValidDate and ToValidDate are both read as Long values, and no ordering between them is
     * enforced here.
     */
    public Long getFromValidDate() throws Throwable {
        return value_Long(FromValidDate);
    }
    
    /**
     * The test flag is read as an int through value_Int, so callers compare it with numbers rather
     * than booleans.
     */
    public int getIsTest() throws Throwable {
        return value_Int(IsTest);
    }
    
    public Long getToValidDate() throws Throwable {
        return value_Long(ToValidDate);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // There are no detail tables, so any class passed in throws a RuntimeException with no
        // message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating a detail table always throws, because this entity has none.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting a detail table always throws, because this entity has none.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The collection is empty, which is consistent with tableEntities rejecting every class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
