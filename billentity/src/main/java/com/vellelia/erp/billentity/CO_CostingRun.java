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
 * CO_CostingRun(CO_CostingRun)<br>
 * 
 * @author 示例团队
 */
public class CO_CostingRun extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, load or the loader.
     */
    protected CO_CostingRun() {}

    /**
     * Form key checked by parseDocument and given to the loader's base class.
     */
    public static final String CO_CostingRun = "CO_CostingRun";
    public static final String CircleCount = "CircleCount";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ExecuteLogID = "ExecuteLogID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String MLStatus = "MLStatus";
    public static final String PlantID = "PlantID";
    /**
     * Header row wrapper. It stays null until initECO_CostingRun finds a first row.
     */
    private ECO_CostingRun eco_costingRun;
    /**
     * Cached detail rows, filled once by initECO_CostingRunDtls.
     */
    private List<ECO_CostingRunDtl> eco_costingRunDtls;
    /**
     * Rows waiting to be removed from the cached list. It is null when nothing is pending.
     */
    private List<ECO_CostingRunDtl> eco_costingRunDtl_tmp;
    /**
     * OID index of the detail rows, filled during the full load.
     */
    private Map<Long, ECO_CostingRunDtl> eco_costingRunDtlMap;
    /**
     * Set after the first full load, so the document is read only once.
     */
    private boolean eco_costingRunDtl_init;
    
    /**
     * Wraps the first row of the header table, at row index 0, with its OID. When the table has no
     * row, the field stays null, so every call rereads the table.
     */
    private void initECO_CostingRun() throws Throwable {
        if (eco_costingRun != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_CostingRun.ECO_CostingRun);
        if (rst.first()) {
            eco_costingRun = new ECO_CostingRun(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_CostingRun.ECO_CostingRun);
        }
    }
    
    /**
     * Loads all detail rows into the list and a fresh map in one call, then sets the flag.
     */
    public void initECO_CostingRunDtls() throws Throwable {
        if (eco_costingRunDtl_init) {
            return;
        }
        eco_costingRunDtlMap = new HashMap<>();
        eco_costingRunDtls = ECO_CostingRunDtl.getTableEntities(this.document.getContext(), this, ECO_CostingRunDtl.ECO_CostingRunDtl, ECO_CostingRunDtl.class, eco_costingRunDtlMap);
        eco_costingRunDtl_init = true;
    }
    
    public static CO_CostingRun parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from another form is refused before the entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_CostingRun)) {
            throw new RuntimeException("数据对象不是CO_CostingRun(CO_CostingRun)的数据对象,无法生成CO_CostingRun(CO_CostingRun)实体.");
        }
        CO_CostingRun result = new CO_CostingRun();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending rows from the cached list and drops the pending list. With list [A, B] and
     * pending [A], the list becomes [B].
     */
    private void deleteALLTmp() {
        if (eco_costingRunDtls != null && eco_costingRunDtl_tmp != null && eco_costingRunDtl_tmp.size() > 0) {
            eco_costingRunDtls.removeAll(eco_costingRunDtl_tmp);
            eco_costingRunDtl_tmp.clear();
            eco_costingRunDtl_tmp = null;
        }
    }
    
    /**
     * Returns the header row, or null when the header table is empty.
     */
    public ECO_CostingRun eco_costingRun() throws Throwable {
        initECO_CostingRun();
        return eco_costingRun;
    }
    
    /**
     * Purges, loads if needed, and returns a copy of the detail rows.
     */
    public List<ECO_CostingRunDtl> eco_costingRunDtls() throws Throwable {
        deleteALLTmp();
        initECO_CostingRunDtls();
        return new ArrayList<ECO_CostingRunDtl>(eco_costingRunDtls);
    }
    
    public int getCircleCount() throws Throwable {
        return value_Int(CircleCount);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public CO_CostingRun setExecuteLogID(Long value) throws Throwable {
        setValue(ExecuteLogID, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public String getMLStatus() throws Throwable {
        return value_String(MLStatus);
    }
    
    public CO_CostingRun setMLStatus(String value) throws Throwable {
        setValue(MLStatus, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The header is wrapped in a new one-element list, which holds null when the header table
        // is empty.
        if (tableEntityClass == ECO_CostingRun.class) {
            initECO_CostingRun();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_costingRun);
            return result;
        }
        if (tableEntityClass == ECO_CostingRunDtl.class) {
            initECO_CostingRunDtls();
            // The detail class gets the cached list itself, not a copy and not purged.
            return (List<T>)eco_costingRunDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The header cannot be created, and detail rows are refused too, so this entity adds no
        // rows.
        if (tableEntityClass == ECO_CostingRun.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == ECO_CostingRunDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // The header cannot be deleted, and detail rows are refused, so every call throws.
        if (tableEntity instanceof ECO_CostingRun) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof ECO_CostingRunDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports both table types, header first, sized for two entries.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_CostingRun.class);
        result.add((Class<T>)ECO_CostingRunDtl.class);
        return result;
    }
    
    /**
     * Returns a fresh loader for chaining conditions such as CompanyCodeID and FiscalYearPeriod.
     */
    public static CO_CostingRun_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_CostingRun_Loader(context);
    }
    
    /**
     * Primary-key load through a new loader, which handles the not-found case.
     */
    public static CO_CostingRun load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_CostingRun_Loader(context).load(primaryValue);
    }
    
}
