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
 * BC_AdditionSupplierData(BC_AdditionSupplierData)<br>
 * 
 * @author 示例团队
 */
public class BC_AdditionSupplierData extends AbstractBillEntity {
    /**
     * Protected; outside the package and subclasses, instances come from parseDocument, which
     * attaches the document.
     */
    protected BC_AdditionSupplierData() {}

    /**
     * Form key compared in parseDocument; the remaining constants name the fields read by the
     * getters.
     */
    public static final String BC_AdditionSupplierData = "BC_AdditionSupplierData";
    public static final String AccountChartID = "AccountChartID";
    public static final String ConsUnitID = "ConsUnitID";
    public static final String DimensionID = "DimensionID";
    public static final String PartnerConsUnitID = "PartnerConsUnitID";
    public static final String ProductGroupID = "ProductGroupID";
    public static final String StartFiscalYearPeriod = "StartFiscalYearPeriod";
    public static final String VersionID = "VersionID";
    
    /**
     * Throws a RuntimeException when the form's source key is not BC_AdditionSupplierData;
     * otherwise wraps doc without reading it, so field values are fetched only when a getter runs.
     */
    public static BC_AdditionSupplierData parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_AdditionSupplierData)) {
            throw new RuntimeException("数据对象不是BC_AdditionSupplierData(BC_AdditionSupplierData)的数据对象,无法生成BC_AdditionSupplierData(BC_AdditionSupplierData)实体.");
        }
        BC_AdditionSupplierData result = new BC_AdditionSupplierData();
        result.document = doc;
        return result;
    }
    
    /**
     * The class has getters but no setters, so values come from whatever the document already
     * holds.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public Long getConsUnitID() throws Throwable {
        return value_Long(ConsUnitID);
    }
    
    public Long getDimensionID() throws Throwable {
        return value_Long(DimensionID);
    }
    
    public Long getPartnerConsUnitID() throws Throwable {
        return value_Long(PartnerConsUnitID);
    }
    
    public Long getProductGroupID() throws Throwable {
        return value_Long(ProductGroupID);
    }
    
    /**
     * Returned as a primitive int via value_Int; the ID getters return Long.
     */
    public int getStartFiscalYearPeriod() throws Throwable {
        return value_Int(StartFiscalYearPeriod);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    /**
     * No table entities belong to this form, so any class is rejected with a RuntimeException that
     * has no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Always throws for any class, since no table type belongs to this entity.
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
     * Empty list of capacity 0: there are no table classes to enumerate.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
