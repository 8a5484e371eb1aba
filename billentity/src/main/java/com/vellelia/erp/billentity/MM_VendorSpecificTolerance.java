/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * MM_VendorSpecificTolerance(MM_VendorSpecificTolerance)<br>
 * 
 * @author 示例团队
 */
public class MM_VendorSpecificTolerance extends AbstractBillEntity {
    /**
     * The constructor is protected; use parseDocument or the static load below.
     */
    protected MM_VendorSpecificTolerance() {}

    /**
     * parseDocument compares the form's source key with this value; the twelve keys below form
     * lower and upper groups, each with Abs, Difference and Per entries.
     */
    public static final String MM_VendorSpecificTolerance = "MM_VendorSpecificTolerance";
    /**
     * The three check keys in each group are read as ints; each has a matching CheckAmount key
     * that is read as a BigDecimal.
     */
    public static final String LowerAbsCheck = "LowerAbsCheck";
    public static final String LowerDifferenceCheck = "LowerDifferenceCheck";
    public static final String LowerPerCheck = "LowerPerCheck";
    public static final String Lower_Absolute_CheckAmount = "Lower_Absolute_CheckAmount";
    public static final String Lower_Difference_CheckAmount = "Lower_Difference_CheckAmount";
    public static final String Lower_Percentage_CheckAmount = "Lower_Percentage_CheckAmount";
    public static final String UpperAbsCheck = "UpperAbsCheck";
    public static final String UpperDifferenceCheck = "UpperDifferenceCheck";
    public static final String UpperPerCheck = "UpperPerCheck";
    public static final String Upper_Absolute_CheckAmount = "Upper_Absolute_CheckAmount";
    public static final String Upper_Difference_CheckAmount = "Upper_Difference_CheckAmount";
    public static final String Upper_Percentage_CheckAmount = "Upper_Percentage_CheckAmount";
    
    /**
     * Throws a RuntimeException unless the form source key is "MM_VendorSpecificTolerance";
     * otherwise it attaches the document without reading any field.
     */
    public static MM_VendorSpecificTolerance parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_VendorSpecificTolerance)) {
            throw new RuntimeException("数据对象不是MM_VendorSpecificTolerance(MM_VendorSpecificTolerance)的数据对象,无法生成MM_VendorSpecificTolerance(MM_VendorSpecificTolerance)实体.");
        }
        MM_VendorSpecificTolerance result = new MM_VendorSpecificTolerance();
        result.document = doc;
        return result;
    }
    
    /**
     * This getter and the int getters after it each read one header field through the inherited
     * value_Int, keyed by the constant of the same name.
     */
    public int getLowerAbsCheck() throws Throwable {
        return value_Int(LowerAbsCheck);
    }
    
    public int getLowerDifferenceCheck() throws Throwable {
        return value_Int(LowerDifferenceCheck);
    }
    
    public int getLowerPerCheck() throws Throwable {
        return value_Int(LowerPerCheck);
    }
    
    /**
     * The CheckAmount getters read through value_BigDecimal, so amounts keep their decimal scale
     * instead of being narrowed to int.
     */
    public BigDecimal getLower_Absolute_CheckAmount() throws Throwable {
        return value_BigDecimal(Lower_Absolute_CheckAmount);
    }
    
    public BigDecimal getLower_Difference_CheckAmount() throws Throwable {
        return value_BigDecimal(Lower_Difference_CheckAmount);
    }
    
    public BigDecimal getLower_Percentage_CheckAmount() throws Throwable {
        return value_BigDecimal(Lower_Percentage_CheckAmount);
    }
    
    public int getUpperAbsCheck() throws Throwable {
        return value_Int(UpperAbsCheck);
    }
    
    public int getUpperDifferenceCheck() throws Throwable {
        return value_Int(UpperDifferenceCheck);
    }
    
    public int getUpperPerCheck() throws Throwable {
        return value_Int(UpperPerCheck);
    }
    
    /**
     * Upper amounts mirror the lower ones: Upper_Absolute_CheckAmount pairs with
     * Lower_Absolute_CheckAmount, and the same holds for Difference and Percentage.
     */
    public BigDecimal getUpper_Absolute_CheckAmount() throws Throwable {
        return value_BigDecimal(Upper_Absolute_CheckAmount);
    }
    
    public BigDecimal getUpper_Difference_CheckAmount() throws Throwable {
        return value_BigDecimal(Upper_Difference_CheckAmount);
    }
    
    public BigDecimal getUpper_Percentage_CheckAmount() throws Throwable {
        return value_BigDecimal(Upper_Percentage_CheckAmount);
    }
    
    /**
     * There are no detail tables, so a RuntimeException is thrown for every class.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Every call throws, because no table type exists for this form.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every call throws, because there are no detail rows to remove.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Empty collection of capacity 0, consistent with the throwing table methods above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Loads by primary key through a fresh loader, so whereExpression is still null, and a missing
     * entity is passed to throwBillEntityNotNullError.
     */
    public static MM_VendorSpecificTolerance load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_VendorSpecificTolerance_Loader(context).load(primaryValue);
    }
    
}
