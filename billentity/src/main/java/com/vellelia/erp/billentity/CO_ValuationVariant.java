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
 * CO_ValuationVariant(CO_ValuationVariant)<br>
 * 
 * @author 示例团队
 */
public class CO_ValuationVariant extends AbstractBillEntity {
    /**
     * Protected constructor; obtain instances through parseDocument or load.
     */
    protected CO_ValuationVariant() {}

    /**
     * Form key used for parseDocument's check and by the loader this class creates.
     */
    public static final String CO_ValuationVariant = "CO_ValuationVariant";
    /**
     * Header field keys read by the getters of the same name, each as int through value_Int.
     */
    public static final String ActivityStrategy1 = "ActivityStrategy1";
    public static final String ActivityStrategy2 = "ActivityStrategy2";
    public static final String ActivityStrategy3 = "ActivityStrategy3";
    public static final String MtlStrategy1 = "MtlStrategy1";
    public static final String MtlStrategy2 = "MtlStrategy2";
    public static final String MtlStrategy3 = "MtlStrategy3";
    public static final String MtlStrategy4 = "MtlStrategy4";
    public static final String MtlStrategy5 = "MtlStrategy5";
    public static final String OutActivityStrategy1 = "OutActivityStrategy1";
    public static final String OutActivityStrategy2 = "OutActivityStrategy2";
    public static final String OutActivityStrategy3 = "OutActivityStrategy3";
    public static final String PurchasingInfoStrategy1 = "PurchasingInfoStrategy1";
    
    /**
     * Wraps a RichDocument whose form source key is CO_ValuationVariant; any other form throws a
     * RuntimeException.
     */
    public static CO_ValuationVariant parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ValuationVariant)) {
            throw new RuntimeException("数据对象不是CO_ValuationVariant(CO_ValuationVariant)的数据对象,无法生成CO_ValuationVariant(CO_ValuationVariant)实体.");
        }
        CO_ValuationVariant result = new CO_ValuationVariant();
        result.document = doc;
        return result;
    }
    
    /**
     * Each strategy getter reads the current value from the document on every call; the three
     * ActivityStrategy fields are separate values, and this class gives no meaning to the numbers.
     */
    public int getActivityStrategy1() throws Throwable {
        return value_Int(ActivityStrategy1);
    }
    
    public int getActivityStrategy2() throws Throwable {
        return value_Int(ActivityStrategy2);
    }
    
    public int getActivityStrategy3() throws Throwable {
        return value_Int(ActivityStrategy3);
    }
    
    /**
     * Five material strategy fields, each read independently as an int.
     */
    public int getMtlStrategy1() throws Throwable {
        return value_Int(MtlStrategy1);
    }
    
    public int getMtlStrategy2() throws Throwable {
        return value_Int(MtlStrategy2);
    }
    
    public int getMtlStrategy3() throws Throwable {
        return value_Int(MtlStrategy3);
    }
    
    public int getMtlStrategy4() throws Throwable {
        return value_Int(MtlStrategy4);
    }
    
    public int getMtlStrategy5() throws Throwable {
        return value_Int(MtlStrategy5);
    }
    
    /**
     * Three outside activity strategy fields, read the same way.
     */
    public int getOutActivityStrategy1() throws Throwable {
        return value_Int(OutActivityStrategy1);
    }
    
    public int getOutActivityStrategy2() throws Throwable {
        return value_Int(OutActivityStrategy2);
    }
    
    public int getOutActivityStrategy3() throws Throwable {
        return value_Int(OutActivityStrategy3);
    }
    
    public int getPurchasingInfoStrategy1() throws Throwable {
        return value_Int(PurchasingInfoStrategy1);
    }
    
    /**
     * No detail tables: tableEntities, newTableEntity and deleteTableEntity throw for any
     * argument.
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
    
    /**
     * Empty list to match the absence of tables.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Loads by primary key through a fresh CO_ValuationVariant_Loader, which hands a missing key
     * to throwBillEntityNotNullError.
     */
    public static CO_ValuationVariant load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_ValuationVariant_Loader(context).load(primaryValue);
    }
    
}
