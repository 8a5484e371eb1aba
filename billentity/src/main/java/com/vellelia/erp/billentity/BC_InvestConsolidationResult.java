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
 * BC_InvestConsolidationResult(BC_InvestConsolidationResult)<br>
 * 
 * @author 示例团队
 */
public class BC_InvestConsolidationResult extends AbstractBillEntity {
    /**
     * Hidden constructor; parseDocument is the way to obtain an instance bound to a document.
     */
    protected BC_InvestConsolidationResult() {}

    /**
     * The form key checked by parseDocument. The Head_ constants are header field keys, and
     * GroupCurrencyID is a header field as well.
     */
    public static final String BC_InvestConsolidationResult = "BC_InvestConsolidationResult";
    public static final String GroupCurrencyID = "GroupCurrencyID";
    public static final String Head_AccountChartID = "Head_AccountChartID";
    public static final String Head_ConsGroupID = "Head_ConsGroupID";
    public static final String Head_DimensionID = "Head_DimensionID";
    public static final String Head_FiscalPeriod = "Head_FiscalPeriod";
    public static final String Head_FiscalYear = "Head_FiscalYear";
    public static final String Head_IsTest = "Head_IsTest";
    public static final String Head_TaskID = "Head_TaskID";
    public static final String Head_VersionID = "Head_VersionID";
    /**
     * Cached detail-row entities. The list stays null until initEBC_InvestConsolidationResults or
     * newEBC_InvestConsolidationResult fills it.
     */
    private List<EBC_InvestConsolidationResult> ebc_investConsolidationResults;
    /**
     * Staged entries that deleteALLTmp removes from the cached list before the next row is
     * appended.
     */
    private List<EBC_InvestConsolidationResult> ebc_investConsolidationResult_tmp;
    /**
     * Index of cached detail rows by their OID. It is kept in step with the list both by the lazy
     * load and by newEBC_InvestConsolidationResult.
     */
    private Map<Long, EBC_InvestConsolidationResult> ebc_investConsolidationResultMap;
    /**
     * Set only after a successful lazy load; newEBC_InvestConsolidationResult leaves it unchanged.
     */
    private boolean ebc_investConsolidationResult_init;
    
    /**
     * Loads the rows once. The first call builds the map and fills both the list and the map
     * through getTableEntities. Later calls return at once because the flag is set. If
     * getTableEntities throws, the flag stays false and the next call tries again.
     */
    public void initEBC_InvestConsolidationResults() throws Throwable {
        if (ebc_investConsolidationResult_init) {
            return;
        }
        ebc_investConsolidationResultMap = new HashMap<>();
        ebc_investConsolidationResults = EBC_InvestConsolidationResult.getTableEntities(this.document.getContext(), this, EBC_InvestConsolidationResult.EBC_InvestConsolidationResult, EBC_InvestConsolidationResult.class, ebc_investConsolidationResultMap);
        ebc_investConsolidationResult_init = true;
    }
    
    /**
     * Only a document whose form source key is BC_InvestConsolidationResult is accepted; any other
     * throws before an entity is created.
     */
    public static BC_InvestConsolidationResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_InvestConsolidationResult)) {
            throw new RuntimeException("数据对象不是BC_InvestConsolidationResult(BC_InvestConsolidationResult)的数据对象,无法生成BC_InvestConsolidationResult(BC_InvestConsolidationResult)实体.");
        }
        BC_InvestConsolidationResult result = new BC_InvestConsolidationResult();
        result.document = doc;
        return result;
    }
    
    /**
     * Drops staged entries from the cached list and discards the staging list. For example, with 5
     * cached rows of which 2 are staged, 3 remain. It does nothing when either list is null or the
     * staging list is empty. The OID map is left as it is.
     */
    private void deleteALLTmp() {
        if (ebc_investConsolidationResults != null && ebc_investConsolidationResult_tmp != null && ebc_investConsolidationResult_tmp.size() > 0) {
            ebc_investConsolidationResults.removeAll(ebc_investConsolidationResult_tmp);
            ebc_investConsolidationResult_tmp.clear();
            ebc_investConsolidationResult_tmp = null;
        }
    }
    
    /**
     * Adds one detail row to the document and returns the entity that wraps it.
     */
    public EBC_InvestConsolidationResult newEBC_InvestConsolidationResult() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row in the detail table; the inherited
        // runValueChanged flag is passed along with it.
        int rowIndex = document.appendDetail(EBC_InvestConsolidationResult.EBC_InvestConsolidationResult, runValueChanged);
        DataTable rst = document.get_impl(EBC_InvestConsolidationResult.EBC_InvestConsolidationResult);
        // The new row's OID is read from the table after the append, because it is the key of the
        // map entry added below.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        // The wrapper gets the context, this parent, the table, the OID and the row index, which
        // tie it to exactly that row.
        EBC_InvestConsolidationResult dtl = new EBC_InvestConsolidationResult(this.document.getContext(), this, rst, oid, rowIndex, EBC_InvestConsolidationResult.EBC_InvestConsolidationResult);
        // If the rows were never loaded, a fresh list and map are created and the flag stays
        // false. A later tableEntities call then runs the lazy load and replaces both with what
        // getTableEntities returns.
        if (!ebc_investConsolidationResult_init) {
            ebc_investConsolidationResults = new ArrayList<>();
            ebc_investConsolidationResultMap = new HashMap<>();
        }
        ebc_investConsolidationResults.add(dtl);
        ebc_investConsolidationResultMap.put(oid, dtl);
        return dtl;
    }
    
    public BC_InvestConsolidationResult setGroupCurrencyID(Long value) throws Throwable {
        setValue(GroupCurrencyID, value);
        return this;
    }
    
    public BC_InvestConsolidationResult setHead_AccountChartID(Long value) throws Throwable {
        setValue(Head_AccountChartID, value);
        return this;
    }
    
    public BC_InvestConsolidationResult setHead_ConsGroupID(Long value) throws Throwable {
        setValue(Head_ConsGroupID, value);
        return this;
    }
    
    public BC_InvestConsolidationResult setHead_DimensionID(Long value) throws Throwable {
        setValue(Head_DimensionID, value);
        return this;
    }
    
    /**
     * The header fiscal period and fiscal year are written as Long values here.
     */
    public BC_InvestConsolidationResult setHead_FiscalPeriod(Long value) throws Throwable {
        setValue(Head_FiscalPeriod, value);
        return this;
    }
    
    public BC_InvestConsolidationResult setHead_FiscalYear(Long value) throws Throwable {
        setValue(Head_FiscalYear, value);
        return this;
    }
    
    /**
     * Head_IsTest is written as an int flag.
     */
    public BC_InvestConsolidationResult setHead_IsTest(int value) throws Throwable {
        setValue(Head_IsTest, value);
        return this;
    }
    
    public BC_InvestConsolidationResult setHead_TaskID(Long value) throws Throwable {
        setValue(Head_TaskID, value);
        return this;
    }
    
    public BC_InvestConsolidationResult setHead_VersionID(Long value) throws Throwable {
        setValue(Head_VersionID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Compares the Class objects by identity, so only EBC_InvestConsolidationResult itself is
        // served; any other class, including a subclass, reaches the throw.
        if (tableEntityClass == EBC_InvestConsolidationResult.class) {
            initEBC_InvestConsolidationResults();
            // Returns the cached list itself, so a caller that changes it also changes this
            // entity's cache.
            return (List<T>)ebc_investConsolidationResults;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_InvestConsolidationResult.class) {
            // Delegates to newEBC_InvestConsolidationResult, so the row is both appended to the
            // document and recorded in the cache and the map.
            return (T)this.newEBC_InvestConsolidationResult();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_InvestConsolidationResult) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // A capacity of 1 matches the single detail table class added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_InvestConsolidationResult.class);
        return result;
    }
    
}
