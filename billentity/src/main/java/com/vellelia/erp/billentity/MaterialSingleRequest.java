/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * MaterialSingleRequest(MaterialSingleRequest)<br>
 * 
 * @author 示例团队
 */
public class MaterialSingleRequest extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and outside subclasses gets an instance only from
     * parseDocument.
     */
    protected MaterialSingleRequest() {}

    public static final String MaterialSingleRequest = "MaterialSingleRequest";
    /**
     * Read through value_Int, so getDocType returns a primitive int, while the other keys go
     * through value_Long and return Long.
     */
    public static final String DocType = "DocType";
    public static final String MaterialID = "MaterialID";
    public static final String SrcDistributionChannelID = "SrcDistributionChannelID";
    public static final String SrcPlantID = "SrcPlantID";
    public static final String SrcSaleOrganizationID = "SrcSaleOrganizationID";
    /**
     * Header row wrapper; it stays null until initESA_Basic finds a first row in the ESA_Basic
     * table.
     */
    private ESA_Basic esa_basic;
    /**
     * Cached ESA_Factories detail wrappers; tableEntities returns this list itself, while
     * esa_factoriess() returns a copy.
     */
    private List<ESA_Factories> esa_factoriess;
    /**
     * Its entries are removed from esa_factoriess by deleteALLTmp, which then resets it to null.
     */
    private List<ESA_Factories> esa_factories_tmp;
    /**
     * Factory wrappers keyed by row OID, filled by getTableEntities during the load.
     */
    private Map<Long, ESA_Factories> esa_factoriesMap;
    /**
     * Set after the factories load so the table is read only once.
     */
    private boolean esa_factories_init;
    /**
     * Cached ESA_Sales detail wrappers, handled the same way as the factories list.
     */
    private List<ESA_Sales> esa_saless;
    private List<ESA_Sales> esa_sales_tmp;
    /**
     * Sales wrappers keyed by row OID, filled during the load.
     */
    private Map<Long, ESA_Sales> esa_salesMap;
    private boolean esa_sales_init;
    
    /**
     * Null is the "not loaded" marker. If the table has no first row, esa_basic stays null and
     * each later call reads the table again. Otherwise the wrapper is bound to row index 0, with
     * the OID read from the row that first() moved to.
     */
    private void initESA_Basic() throws Throwable {
        if (esa_basic != null) {
            return;
        }
        DataTable rst = document.get_impl(ESA_Basic.ESA_Basic);
        if (rst.first()) {
            esa_basic = new ESA_Basic(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ESA_Basic.ESA_Basic);
        }
    }
    
    /**
     * Loads once. The map is created first so getTableEntities can fill it, and the flag keeps
     * later calls on the cache.
     */
    public void initESA_Factoriess() throws Throwable {
        if (esa_factories_init) {
            return;
        }
        esa_factoriesMap = new HashMap<>();
        esa_factoriess = ESA_Factories.getTableEntities(this.document.getContext(), this, ESA_Factories.ESA_Factories, ESA_Factories.class, esa_factoriesMap);
        esa_factories_init = true;
    }
    
    /**
     * The same single load for the sales rows, with its own map and flag, so one detail table can
     * be loaded without the other.
     */
    public void initESA_Saless() throws Throwable {
        if (esa_sales_init) {
            return;
        }
        esa_salesMap = new HashMap<>();
        esa_saless = ESA_Sales.getTableEntities(this.document.getContext(), this, ESA_Sales.ESA_Sales, ESA_Sales.class, esa_salesMap);
        esa_sales_init = true;
    }
    
    /**
     * Builds the entity only if the form's source key equals "MaterialSingleRequest"; otherwise it
     * throws a RuntimeException.
     */
    public static MaterialSingleRequest parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MaterialSingleRequest)) {
            throw new RuntimeException("数据对象不是MaterialSingleRequest(MaterialSingleRequest)的数据对象,无法生成MaterialSingleRequest(MaterialSingleRequest)实体.");
        }
        MaterialSingleRequest result = new MaterialSingleRequest();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles the two detail tables separately. For example, 3 factories with 1 temporary leave 2,
     * and the sales list is untouched when its own temporary list is null or empty.
     */
    private void deleteALLTmp() {
        if (esa_factoriess != null && esa_factories_tmp != null && esa_factories_tmp.size() > 0) {
            esa_factoriess.removeAll(esa_factories_tmp);
            esa_factories_tmp.clear();
            esa_factories_tmp = null;
        }
        if (esa_saless != null && esa_sales_tmp != null && esa_sales_tmp.size() > 0) {
            esa_saless.removeAll(esa_sales_tmp);
            esa_sales_tmp.clear();
            esa_sales_tmp = null;
        }
    }
    
    /**
     * Can return null when the ESA_Basic table has no rows.
     */
    public ESA_Basic esa_basic() throws Throwable {
        initESA_Basic();
        return esa_basic;
    }
    
    /**
     * Drops temporary entries, loads if needed, and returns a new list. Changing the result's
     * membership does not touch the cache, but the wrappers are shared.
     */
    public List<ESA_Factories> esa_factoriess() throws Throwable {
        deleteALLTmp();
        initESA_Factoriess();
        return new ArrayList<ESA_Factories>(esa_factoriess);
    }
    
    /**
     * Turns the key into a column name through ESA_Factories.key2ColumnNames, then filters a fresh
     * copy, so the cached list is never reduced by filtering.
     */
    public List<ESA_Factories> esa_factoriess(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESA_Factories.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esa_factoriess(), columnName, filterValue);
    }
    
    public List<ESA_Sales> esa_saless() throws Throwable {
        deleteALLTmp();
        initESA_Saless();
        return new ArrayList<ESA_Sales>(esa_saless);
    }
    
    /**
     * Same as the factories filter, using ESA_Sales.key2ColumnNames on a fresh copy of the sales
     * rows.
     */
    public List<ESA_Sales> esa_saless(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESA_Sales.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esa_saless(), columnName, filterValue);
    }
    
    public int getDocType() throws Throwable {
        return value_Int(DocType);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getSrcDistributionChannelID() throws Throwable {
        return value_Long(SrcDistributionChannelID);
    }
    
    public Long getSrcPlantID() throws Throwable {
        return value_Long(SrcPlantID);
    }
    
    public Long getSrcSaleOrganizationID() throws Throwable {
        return value_Long(SrcSaleOrganizationID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The header is wrapped in a new one-element list; when the header table is empty, that
        // list holds a single null.
        if (tableEntityClass == ESA_Basic.class) {
            initESA_Basic();
            List<T> result = new ArrayList<T>(1);
            result.add((T)esa_basic);
            return result;
        }
        // The two detail branches return the cached lists themselves, not copies.
        if (tableEntityClass == ESA_Factories.class) {
            initESA_Factoriess();
            return (List<T>)esa_factoriess;
        }
        if (tableEntityClass == ESA_Sales.class) {
            initESA_Saless();
            return (List<T>)esa_saless;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The header row cannot be added here, as the message says.
        if (tableEntityClass == ESA_Basic.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == ESA_Factories.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ESA_Sales.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // The header row cannot be deleted through this method.
        if (tableEntity instanceof ESA_Basic) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof ESA_Factories) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESA_Sales) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Three classes: the header first, then factories, then sales, the same order as the
        // branches in tableEntities.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)ESA_Basic.class);
        result.add((Class<T>)ESA_Factories.class);
        result.add((Class<T>)ESA_Sales.class);
        return result;
    }
    
}
