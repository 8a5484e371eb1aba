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
 * CO_CostCenterSplitAtyTypeResult(CO_CostCenterSplitAtyTypeResult)<br>
 * 
 * @author 示例团队
 */
public class CO_CostCenterSplitAtyTypeResult extends AbstractBillEntity {
    /**
     * Protected; parseDocument is the way to obtain an instance bound to a document.
     */
    protected CO_CostCenterSplitAtyTypeResult() {}

    /**
     * Form key checked by parseDocument; the other constants name the header fields written by the
     * setters.
     */
    public static final String CO_CostCenterSplitAtyTypeResult = "CO_CostCenterSplitAtyTypeResult";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String Type = "Type";
    public static final String VersionID = "VersionID";
    /**
     * Lazily loaded detail rows; newECO_CostCenterSplitAtyTypeDtl may also create this list before
     * any load.
     */
    private List<ECO_CostCenterSplitAtyTypeDtl> eco_costCenterSplitAtyTypeDtls;
    /**
     * Rows to be removed from the cached list by deleteALLTmp; null when none are pending.
     */
    private List<ECO_CostCenterSplitAtyTypeDtl> eco_costCenterSplitAtyTypeDtl_tmp;
    /**
     * Detail rows keyed by OID, kept in step with the list by both the loader and the row factory.
     */
    private Map<Long, ECO_CostCenterSplitAtyTypeDtl> eco_costCenterSplitAtyTypeDtlMap;
    /**
     * True only after initECO_CostCenterSplitAtyTypeDtls has loaded rows; appending a row does not
     * set it.
     */
    private boolean eco_costCenterSplitAtyTypeDtl_init;
    
    /**
     * On the first call it replaces both list and map with rows read through getTableEntities,
     * then marks the cache loaded. Any list built earlier by the row factory is discarded here,
     * and it is replaced by a reload that reads the table again.
     */
    public void initECO_CostCenterSplitAtyTypeDtls() throws Throwable {
        if (eco_costCenterSplitAtyTypeDtl_init) {
            return;
        }
        eco_costCenterSplitAtyTypeDtlMap = new HashMap<>();
        eco_costCenterSplitAtyTypeDtls = ECO_CostCenterSplitAtyTypeDtl.getTableEntities(this.document.getContext(), this, ECO_CostCenterSplitAtyTypeDtl.ECO_CostCenterSplitAtyTypeDtl, ECO_CostCenterSplitAtyTypeDtl.class, eco_costCenterSplitAtyTypeDtlMap);
        eco_costCenterSplitAtyTypeDtl_init = true;
    }
    
    /**
     * Rejects documents whose form source key is not this bill's, then wraps the document as is.
     */
    public static CO_CostCenterSplitAtyTypeResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_CostCenterSplitAtyTypeResult)) {
            throw new RuntimeException("数据对象不是CO_CostCenterSplitAtyTypeResult(CO_CostCenterSplitAtyTypeResult)的数据对象,无法生成CO_CostCenterSplitAtyTypeResult(CO_CostCenterSplitAtyTypeResult)实体.");
        }
        CO_CostCenterSplitAtyTypeResult result = new CO_CostCenterSplitAtyTypeResult();
        result.document = doc;
        return result;
    }
    
    /**
     * Clears pending temporary rows from the cache; a no-op when the list or temporary rows are
     * absent or empty.
     */
    private void deleteALLTmp() {
        if (eco_costCenterSplitAtyTypeDtls != null && eco_costCenterSplitAtyTypeDtl_tmp != null && eco_costCenterSplitAtyTypeDtl_tmp.size() > 0) {
            eco_costCenterSplitAtyTypeDtls.removeAll(eco_costCenterSplitAtyTypeDtl_tmp);
            eco_costCenterSplitAtyTypeDtl_tmp.clear();
            eco_costCenterSplitAtyTypeDtl_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document's detail table, reads that row's OID, and wraps the row index
     * in a new detail entity. If nothing was loaded yet, it starts an empty list and map without
     * setting the init flag. For example, a first call on a fresh entity leaves a one-row list,
     * and the next tableEntities call reloads all rows, including this one, from the table.
     */
    public ECO_CostCenterSplitAtyTypeDtl newECO_CostCenterSplitAtyTypeDtl() throws Throwable {
        deleteALLTmp();
        // runValueChanged is passed on to appendDetail, which controls whether value-change
        // handling runs for the new row.
        int rowIndex = document.appendDetail(ECO_CostCenterSplitAtyTypeDtl.ECO_CostCenterSplitAtyTypeDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_CostCenterSplitAtyTypeDtl.ECO_CostCenterSplitAtyTypeDtl);
        // The OID is read from the table after appending, so the map key matches the stored row.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_CostCenterSplitAtyTypeDtl dtl = new ECO_CostCenterSplitAtyTypeDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_CostCenterSplitAtyTypeDtl.ECO_CostCenterSplitAtyTypeDtl);
        if (!eco_costCenterSplitAtyTypeDtl_init) {
            eco_costCenterSplitAtyTypeDtls = new ArrayList<>();
            eco_costCenterSplitAtyTypeDtlMap = new HashMap<>();
        }
        eco_costCenterSplitAtyTypeDtls.add(dtl);
        eco_costCenterSplitAtyTypeDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each setter writes one header field and returns this, so calls can be chained.
     */
    public CO_CostCenterSplitAtyTypeResult setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public CO_CostCenterSplitAtyTypeResult setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public CO_CostCenterSplitAtyTypeResult setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    /**
     * Type is stored as a plain int; no range is checked here.
     */
    public CO_CostCenterSplitAtyTypeResult setType(int value) throws Throwable {
        setValue(Type, value);
        return this;
    }
    
    public CO_CostCenterSplitAtyTypeResult setVersionID(Long value) throws Throwable {
        setValue(VersionID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself, so changes made by the caller show up in later reads.
        if (tableEntityClass == ECO_CostCenterSplitAtyTypeDtl.class) {
            initECO_CostCenterSplitAtyTypeDtls();
            return (List<T>)eco_costCenterSplitAtyTypeDtls;
        }
        // Unknown classes throw without a message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CostCenterSplitAtyTypeDtl.class) {
            // Delegates to the typed row factory, so generic callers get the same append-and-cache
            // behaviour.
            return (T)this.newECO_CostCenterSplitAtyTypeDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused both for this detail table and for unknown types.
        if (tableEntity instanceof ECO_CostCenterSplitAtyTypeDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One slot for the single detail table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_CostCenterSplitAtyTypeDtl.class);
        return result;
    }
    
}
