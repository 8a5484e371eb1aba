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
 * FI_PaymentDictionary(FI_PaymentDictionary)<br>
 * 
 * @author 示例团队
 */
public class FI_PaymentDictionary extends AbstractBillEntity {
    /**
     * Protected constructor: instances come from parseDocument, which checks the document's form
     * before attaching it.
     */
    protected FI_PaymentDictionary() {}

    /**
     * Form key. parseDocument compares it with the source key of a document's MetaForm, and
     * FI_PaymentDictionary_Loader passes it to its superclass.
     */
    public static final String FI_PaymentDictionary = "FI_PaymentDictionary";
    /**
     * Field keys read through the value_* accessors. Each of the three numbered sets
     * (AdditionalMonths, DaysCount and FixedDay, with suffixes 1 to 3) has one getter per suffix.
     */
    public static final String AdditionalMonths1 = "AdditionalMonths1";
    public static final String AdditionalMonths2 = "AdditionalMonths2";
    public static final String AdditionalMonths3 = "AdditionalMonths3";
    public static final String Code = "Code";
    public static final String DaysCount1 = "DaysCount1";
    public static final String DaysCount2 = "DaysCount2";
    public static final String DaysCount3 = "DaysCount3";
    public static final String Enable = "Enable";
    public static final String FixedDay1 = "FixedDay1";
    public static final String FixedDay2 = "FixedDay2";
    public static final String FixedDay3 = "FixedDay3";
    
    public static FI_PaymentDictionary parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document built from any other form is rejected with a RuntimeException, so an entity
        // is never created around a document of the wrong form.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_PaymentDictionary)) {
            throw new RuntimeException("数据对象不是FI_PaymentDictionary(FI_PaymentDictionary)的数据对象,无法生成FI_PaymentDictionary(FI_PaymentDictionary)实体.");
        }
        FI_PaymentDictionary result = new FI_PaymentDictionary();
        // Only the document reference is stored, and no field values are read at parse time.
        result.document = doc;
        return result;
    }
    
    /**
     * AdditionalMonths values come back as Long through value_Long. DaysCount, FixedDay and Enable
     * use value_Int and return int, so only the month getters have a type that admits null.
     */
    public Long getAdditionalMonths1() throws Throwable {
        return value_Long(AdditionalMonths1);
    }
    
    public Long getAdditionalMonths2() throws Throwable {
        return value_Long(AdditionalMonths2);
    }
    
    public Long getAdditionalMonths3() throws Throwable {
        return value_Long(AdditionalMonths3);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public int getDaysCount1() throws Throwable {
        return value_Int(DaysCount1);
    }
    
    public int getDaysCount2() throws Throwable {
        return value_Int(DaysCount2);
    }
    
    public int getDaysCount3() throws Throwable {
        return value_Int(DaysCount3);
    }
    
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public int getFixedDay1() throws Throwable {
        return value_Int(FixedDay1);
    }
    
    public int getFixedDay2() throws Throwable {
        return value_Int(FixedDay2);
    }
    
    public int getFixedDay3() throws Throwable {
        return value_Int(FixedDay3);
    }
    
    /**
     * The entity has no detail tables: asking for any table class, named or not, throws a
     * RuntimeException without a message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating rows is refused for every argument, with a message that the table type does not
     * exist; deleteTableEntity below does the same.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * No table classes are added to the returned list, which matches the table methods above that
     * always throw.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Primary-key shortcut: builds a fresh loader on the context and delegates to load(Long),
     * which hands a missing key to throwBillEntityNotNullError.
     */
    public static FI_PaymentDictionary load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_PaymentDictionary_Loader(context).load(primaryValue);
    }
    
}
