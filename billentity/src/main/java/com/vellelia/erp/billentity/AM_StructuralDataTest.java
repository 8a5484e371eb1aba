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
 * AM_StructuralDataTest(AM_StructuralDataTest)<br>
 * 
 * @author 示例团队
 */
public class AM_StructuralDataTest extends AbstractBillEntity {
    /**
     * Wraps a RichDocument of form AM_StructuralDataTest and reads four header values with
     * different types: AssetCardSOID as a Long, DefaultNum and ThreadSum as ints, and NewNumber as
     * a String. parseDocument checks the form key before it attaches the document. The bill
     * declares no detail tables.
     */
    protected AM_StructuralDataTest() {}

    public static final String AM_StructuralDataTest = "AM_StructuralDataTest";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String DefaultNum = "DefaultNum";
    public static final String NewNumber = "NewNumber";
    public static final String ThreadSum = "ThreadSum";
    
    /**
     * The IDLookup source key must equal AM_StructuralDataTest. Any other form throws a
     * RuntimeException before construction.
     */
    public static AM_StructuralDataTest parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_StructuralDataTest)) {
            throw new RuntimeException("数据对象不是AM_StructuralDataTest(AM_StructuralDataTest)的数据对象,无法生成AM_StructuralDataTest(AM_StructuralDataTest)实体.");
        }
        AM_StructuralDataTest result = new AM_StructuralDataTest();
        result.document = doc;
        return result;
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    /**
     * Returns a primitive int from value_Int, so no null can reach the caller.
     */
    public int getDefaultNum() throws Throwable {
        return value_Int(DefaultNum);
    }
    
    /**
     * Unlike the other three getters, this one reads the value as text through value_String.
     */
    public String getNewNumber() throws Throwable {
        return value_String(NewNumber);
    }
    
    /**
     * Read the same way as DefaultNum, through value_Int, with the key ThreadSum.
     */
    public int getThreadSum() throws Throwable {
        return value_Int(ThreadSum);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This bill has no tables, so every class argument is rejected.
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
        // The collection stays empty, so callers find no table classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
