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
 * CO_ValuationVariants(CO_ValuationVariants)<br>
 * 
 * @author 示例团队
 */
public class CO_ValuationVariants extends AbstractBillEntity {
    /**
     * Protected constructor; instances come through parseDocument or load.
     */
    protected CO_ValuationVariants() {}

    /**
     * Form key checked by parseDocument; it differs from CO_ValuationVariant's key by the trailing
     * s, so the two entities accept different forms.
     */
    public static final String CO_ValuationVariants = "CO_ValuationVariants";
    /**
     * Field keys read by the matching getters; the strategy keys share their text with
     * CO_ValuationVariant's, while Code, CostingSheetID and RowMtlCostingSheetID appear only here.
     */
    public static final String ActivityStrategy1 = "ActivityStrategy1";
    public static final String ActivityStrategy2 = "ActivityStrategy2";
    public static final String ActivityStrategy3 = "ActivityStrategy3";
    public static final String Code = "Code";
    public static final String CostingSheetID = "CostingSheetID";
    public static final String MtlStrategy1 = "MtlStrategy1";
    public static final String MtlStrategy2 = "MtlStrategy2";
    public static final String MtlStrategy3 = "MtlStrategy3";
    public static final String MtlStrategy4 = "MtlStrategy4";
    public static final String MtlStrategy5 = "MtlStrategy5";
    public static final String RowMtlCostingSheetID = "RowMtlCostingSheetID";
    
    /**
     * Wraps a RichDocument only when its form source key is CO_ValuationVariants; otherwise throws
     * a RuntimeException.
     */
    public static CO_ValuationVariants parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ValuationVariants)) {
            throw new RuntimeException("数据对象不是CO_ValuationVariants(CO_ValuationVariants)的数据对象,无法生成CO_ValuationVariants(CO_ValuationVariants)实体.");
        }
        CO_ValuationVariants result = new CO_ValuationVariants();
        result.document = doc;
        return result;
    }
    
    /**
     * Strategy getters return the stored number as int via value_Int, read fresh from the document
     * on each call.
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
     * Code comes back as a String via value_String.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Costing sheet IDs are read as Long via value_Long.
     */
    public Long getCostingSheetID() throws Throwable {
        return value_Long(CostingSheetID);
    }
    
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
     * Row material costing sheet ID is a separate field from CostingSheetID and is also read as
     * Long.
     */
    public Long getRowMtlCostingSheetID() throws Throwable {
        return value_Long(RowMtlCostingSheetID);
    }
    
    /**
     * No tables: the three table methods throw for any argument.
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
     * Empty list, as the entity declares no table classes.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Key lookup through a new CO_ValuationVariants_Loader bound to the given context.
     */
    public static CO_ValuationVariants load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_ValuationVariants_Loader(context).load(primaryValue);
    }
    
}
