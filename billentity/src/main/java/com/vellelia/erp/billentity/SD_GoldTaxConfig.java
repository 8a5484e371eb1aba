/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * SD_GoldTaxConfig(SD_GoldTaxConfig)<br>
 * 
 * @author 示例团队
 */
public class SD_GoldTaxConfig extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument or through the loader.
     */
    protected SD_GoldTaxConfig() {}

    /**
     * This form key is checked by parseDocument and passed to the loader's superclass.
     */
    public static final String SD_GoldTaxConfig = "SD_GoldTaxConfig";
    /**
     * Each key constant names a header field and is passed as-is to the inherited value_* readers
     * and to the loader's field conditions.
     */
    public static final String BillingDocumentTypeID = "BillingDocumentTypeID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DiffTaxMoney = "DiffTaxMoney";
    public static final String Enable = "Enable";
    public static final String IsEnableProductCode = "IsEnableProductCode";
    public static final String IsEnableProductTaxItem = "IsEnableProductTaxItem";
    public static final String IsMaterialMerge = "IsMaterialMerge";
    public static final String IsPriceMerge = "IsPriceMerge";
    public static final String IsRedBilling = "IsRedBilling";
    public static final String LineItemLimit = "LineItemLimit";
    public static final String MaxMoney = "MaxMoney";
    public static final String PriceScale = "PriceScale";
    /**
     * This is the cached list of device rows. It stays null until initESD_GoldTaxConfigDeviceDtls
     * runs; tableEntities returns it directly, and the accessors return copies.
     */
    private List<ESD_GoldTaxConfigDeviceDtl> esd_goldTaxConfigDeviceDtls;
    /**
     * When this list is non-null and non-empty, deleteALLTmp removes its rows from the cached
     * list, clears it and sets the field back to null.
     */
    private List<ESD_GoldTaxConfigDeviceDtl> esd_goldTaxConfigDeviceDtl_tmp;
    /**
     * The map is created empty before loading and is filled by getTableEntities together with the
     * list.
     */
    private Map<Long, ESD_GoldTaxConfigDeviceDtl> esd_goldTaxConfigDeviceDtlMap;
    /**
     * Set only after getTableEntities returns, so a failed load is tried again on the next call.
     */
    private boolean esd_goldTaxConfigDeviceDtl_init;
    
    /**
     * Loads the device rows at most once, from the document's context.
     */
    public void initESD_GoldTaxConfigDeviceDtls() throws Throwable {
        if (esd_goldTaxConfigDeviceDtl_init) {
            return;
        }
        esd_goldTaxConfigDeviceDtlMap = new HashMap<>();
        esd_goldTaxConfigDeviceDtls = ESD_GoldTaxConfigDeviceDtl.getTableEntities(this.document.getContext(), this, ESD_GoldTaxConfigDeviceDtl.ESD_GoldTaxConfigDeviceDtl, ESD_GoldTaxConfigDeviceDtl.class, esd_goldTaxConfigDeviceDtlMap);
        esd_goldTaxConfigDeviceDtl_init = true;
    }
    
    public static SD_GoldTaxConfig parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any form whose source key differs from "SD_GoldTaxConfig" throws before an entity is
        // created.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_GoldTaxConfig)) {
            throw new RuntimeException("数据对象不是SD_GoldTaxConfig(SD_GoldTaxConfig)的数据对象,无法生成SD_GoldTaxConfig(SD_GoldTaxConfig)实体.");
        }
        SD_GoldTaxConfig result = new SD_GoldTaxConfig();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs before the device list is read, so removed temp rows never appear in copies handed to
     * callers.
     */
    private void deleteALLTmp() {
        if (esd_goldTaxConfigDeviceDtls != null && esd_goldTaxConfigDeviceDtl_tmp != null && esd_goldTaxConfigDeviceDtl_tmp.size() > 0) {
            esd_goldTaxConfigDeviceDtls.removeAll(esd_goldTaxConfigDeviceDtl_tmp);
            esd_goldTaxConfigDeviceDtl_tmp.clear();
            esd_goldTaxConfigDeviceDtl_tmp = null;
        }
    }
    
    /**
     * Clears temp rows, loads if needed, and returns a new ArrayList, so changes to the result do
     * not reach the cache.
     */
    public List<ESD_GoldTaxConfigDeviceDtl> esd_goldTaxConfigDeviceDtls() throws Throwable {
        deleteALLTmp();
        initESD_GoldTaxConfigDeviceDtls();
        return new ArrayList<ESD_GoldTaxConfigDeviceDtl>(esd_goldTaxConfigDeviceDtls);
    }
    
    /**
     * Looks up the column name for the entity key in key2ColumnNames, then filters a fresh copy of
     * the device rows by that column and value.
     */
    public List<ESD_GoldTaxConfigDeviceDtl> esd_goldTaxConfigDeviceDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_GoldTaxConfigDeviceDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_goldTaxConfigDeviceDtls(), columnName, filterValue);
    }
    
    /**
     * This field is read as a String through value_String, while CompanyCodeID below is read as a
     * Long.
     */
    public String getBillingDocumentTypeID() throws Throwable {
        return value_String(BillingDocumentTypeID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public BigDecimal getDiffTaxMoney() throws Throwable {
        return value_BigDecimal(DiffTaxMoney);
    }
    
    /**
     * The switch fields are read as ints through value_Int, so the caller decides which numbers
     * count as on.
     */
    public int getIsEnableProductCode() throws Throwable {
        return value_Int(IsEnableProductCode);
    }
    
    public int getIsEnableProductTaxItem() throws Throwable {
        return value_Int(IsEnableProductTaxItem);
    }
    
    public int getIsMaterialMerge() throws Throwable {
        return value_Int(IsMaterialMerge);
    }
    
    public int getIsPriceMerge() throws Throwable {
        return value_Int(IsPriceMerge);
    }
    
    public int getIsRedBilling() throws Throwable {
        return value_Int(IsRedBilling);
    }
    
    /**
     * LineItemLimit and PriceScale are plain int values read from the header, with no range check
     * here.
     */
    public int getLineItemLimit() throws Throwable {
        return value_Int(LineItemLimit);
    }
    
    public BigDecimal getMaxMoney() throws Throwable {
        return value_BigDecimal(MaxMoney);
    }
    
    public int getPriceScale() throws Throwable {
        return value_Int(PriceScale);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself, not a copy, and does not clear temp rows first.
        if (tableEntityClass == ESD_GoldTaxConfigDeviceDtl.class) {
            initESD_GoldTaxConfigDeviceDtls();
            return (List<T>)esd_goldTaxConfigDeviceDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so device rows cannot be added through the generic method.
        if (tableEntityClass == ESD_GoldTaxConfigDeviceDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so device rows cannot be deleted through the generic method.
        if (tableEntity instanceof ESD_GoldTaxConfigDeviceDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the single table class that tableEntities accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_GoldTaxConfigDeviceDtl.class);
        return result;
    }
    
    /**
     * Returns a new loader; callers typically set CompanyCodeID and Enable conditions before
     * calling load() or loadNotNull().
     */
    public static SD_GoldTaxConfig_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_GoldTaxConfig_Loader(context);
    }
    
}
