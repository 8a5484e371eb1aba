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
 * CostElementGroup(CostElementGroup)<br>
 * 
 * @author 示例团队
 */
public class CostElementGroup extends AbstractBillEntity {
    /**
     * Protected so entities come from parseDocument or load.
     */
    protected CostElementGroup() {}

    public static final String CostElementGroup = "CostElementGroup";
    public static final String ControllingAreaID = "ControllingAreaID";
    /**
     * Cached detail rows of the ECO_CostElementGroupDtl table; the map declared below holds the
     * same rows keyed by their Long OID.
     */
    private List<ECO_CostElementGroupDtl> eco_costElementGroupDtls;
    private List<ECO_CostElementGroupDtl> eco_costElementGroupDtl_tmp;
    private Map<Long, ECO_CostElementGroupDtl> eco_costElementGroupDtlMap;
    /**
     * Once true, initECO_CostElementGroupDtls returns at once, so rows are read from the document
     * only once per entity.
     */
    private boolean eco_costElementGroupDtl_init;
    
    /**
     * Creates a new map for ECO_CostElementGroupDtl.getTableEntities to fill and keeps the list it
     * returns. The flag is set only after that call succeeds, so a load that throws is retried on
     * the next call.
     */
    public void initECO_CostElementGroupDtls() throws Throwable {
        if (eco_costElementGroupDtl_init) {
            return;
        }
        eco_costElementGroupDtlMap = new HashMap<>();
        eco_costElementGroupDtls = ECO_CostElementGroupDtl.getTableEntities(this.document.getContext(), this, ECO_CostElementGroupDtl.ECO_CostElementGroupDtl, ECO_CostElementGroupDtl.class, eco_costElementGroupDtlMap);
        eco_costElementGroupDtl_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is exactly "CostElementGroup"; on a
     * match it wraps the document without reading any rows.
     */
    public static CostElementGroup parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CostElementGroup)) {
            throw new RuntimeException("数据对象不是CostElementGroup(CostElementGroup)的数据对象,无法生成CostElementGroup(CostElementGroup)实体.");
        }
        CostElementGroup result = new CostElementGroup();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (eco_costElementGroupDtls != null && eco_costElementGroupDtl_tmp != null && eco_costElementGroupDtl_tmp.size() > 0) {
            eco_costElementGroupDtls.removeAll(eco_costElementGroupDtl_tmp);
            eco_costElementGroupDtl_tmp.clear();
            eco_costElementGroupDtl_tmp = null;
        }
    }
    
    /**
     * Loads the rows if needed and returns a new ArrayList copy, so changes to the returned list's
     * membership do not touch the cached list.
     */
    public List<ECO_CostElementGroupDtl> eco_costElementGroupDtls() throws Throwable {
        deleteALLTmp();
        initECO_CostElementGroupDtls();
        return new ArrayList<ECO_CostElementGroupDtl>(eco_costElementGroupDtls);
    }
    
    /**
     * Translates the entity key to a column name through ECO_CostElementGroupDtl.key2ColumnNames,
     * then filters a full copy of the rows by that column and value with EntityUtil.filter.
     */
    public List<ECO_CostElementGroupDtl> eco_costElementGroupDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ECO_CostElementGroupDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eco_costElementGroupDtls(), columnName, filterValue);
    }
    
    /**
     * appendDetail adds a row to the document's detail table and returns its index; the new row's
     * OID is read at that index and serves both to build the entity and as its map key. If the
     * rows were never loaded, a new list and map are created to hold only this row, and the init
     * flag stays false.
     */
    public ECO_CostElementGroupDtl newECO_CostElementGroupDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_CostElementGroupDtl.ECO_CostElementGroupDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_CostElementGroupDtl.ECO_CostElementGroupDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_CostElementGroupDtl dtl = new ECO_CostElementGroupDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_CostElementGroupDtl.ECO_CostElementGroupDtl);
        if (!eco_costElementGroupDtl_init) {
            eco_costElementGroupDtls = new ArrayList<>();
            eco_costElementGroupDtlMap = new HashMap<>();
        }
        eco_costElementGroupDtls.add(dtl);
        eco_costElementGroupDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    /**
     * Returns the cached list itself rather than the copy that eco_costElementGroupDtls() gives;
     * any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CostElementGroupDtl.class) {
            initECO_CostElementGroupDtls();
            return (List<T>)eco_costElementGroupDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Creating a detail row goes through newECO_CostElementGroupDtl, which appends a row to the
     * document.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CostElementGroupDtl.class) {
            return (T)this.newECO_CostElementGroupDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every argument ends in the same exception, so detail rows cannot be deleted through this
     * method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_CostElementGroupDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the one detail table class handled above.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_CostElementGroupDtl.class);
        return result;
    }
    
    /**
     * Key lookup through a new CostElementGroup_Loader, which has no conditions yet.
     */
    public static CostElementGroup load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CostElementGroup_Loader(context).load(primaryValue);
    }
    
}
