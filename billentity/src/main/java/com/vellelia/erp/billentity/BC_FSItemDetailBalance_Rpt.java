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
 * BC_FSItemDetailBalance_Rpt(BC_FSItemDetailBalance_Rpt)<br>
 * 
 * @author 示例团队
 */
public class BC_FSItemDetailBalance_Rpt extends AbstractBillEntity {
    /**
     * Protected; instances are obtained through parseDocument, which sets the document first.
     */
    protected BC_FSItemDetailBalance_Rpt() {}

    /**
     * Form key compared with the source key of a document's form in parseDocument.
     */
    public static final String BC_FSItemDetailBalance_Rpt = "BC_FSItemDetailBalance_Rpt";
    /**
     * Cached detail-balance row entities; null until loaded or until a row is appended.
     */
    private List<EBC_FSItemDetailBalance_Rpt> ebc_fSItemDetailBalance_Rpts;
    /**
     * Staged rows that deleteALLTmp removes from the cached list before resetting this field to
     * null.
     */
    private List<EBC_FSItemDetailBalance_Rpt> ebc_fSItemDetailBalance_Rpt_tmp;
    /**
     * OID-to-row index, passed to getTableEntities during the lazy load.
     */
    private Map<Long, EBC_FSItemDetailBalance_Rpt> ebc_fSItemDetailBalance_RptMap;
    /**
     * Marks that the lazy load has run, so it is not repeated.
     */
    private boolean ebc_fSItemDetailBalance_Rpt_init;
    
    public void initEBC_FSItemDetailBalance_Rpts() throws Throwable {
        // Repeat calls keep the list and map from the first load.
        if (ebc_fSItemDetailBalance_Rpt_init) {
            return;
        }
        // The map exists before the load because getTableEntities fills it with rows keyed by OID.
        ebc_fSItemDetailBalance_RptMap = new HashMap<>();
        ebc_fSItemDetailBalance_Rpts = EBC_FSItemDetailBalance_Rpt.getTableEntities(this.document.getContext(), this, EBC_FSItemDetailBalance_Rpt.EBC_FSItemDetailBalance_Rpt, EBC_FSItemDetailBalance_Rpt.class, ebc_fSItemDetailBalance_RptMap);
        ebc_fSItemDetailBalance_Rpt_init = true;
    }
    
    public static BC_FSItemDetailBalance_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Only a document whose form's source key equals this class's key is accepted; any other
        // form causes a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(BC_FSItemDetailBalance_Rpt)) {
            throw new RuntimeException("数据对象不是BC_FSItemDetailBalance_Rpt(BC_FSItemDetailBalance_Rpt)的数据对象,无法生成BC_FSItemDetailBalance_Rpt(BC_FSItemDetailBalance_Rpt)实体.");
        }
        BC_FSItemDetailBalance_Rpt result = new BC_FSItemDetailBalance_Rpt();
        // Sets the inherited document field that every row and table method reads.
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Staged removals are applied only when both lists exist and at least one row is staged;
        // the staging list is then emptied and nulled.
        if (ebc_fSItemDetailBalance_Rpts != null && ebc_fSItemDetailBalance_Rpt_tmp != null && ebc_fSItemDetailBalance_Rpt_tmp.size() > 0) {
            ebc_fSItemDetailBalance_Rpts.removeAll(ebc_fSItemDetailBalance_Rpt_tmp);
            ebc_fSItemDetailBalance_Rpt_tmp.clear();
            ebc_fSItemDetailBalance_Rpt_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList of the rows after applying staged removals and loading lazily;
     * changing the returned list does not change the cached one.
     */
    public List<EBC_FSItemDetailBalance_Rpt> ebc_fSItemDetailBalance_Rpts() throws Throwable {
        deleteALLTmp();
        initEBC_FSItemDetailBalance_Rpts();
        return new ArrayList<EBC_FSItemDetailBalance_Rpt>(ebc_fSItemDetailBalance_Rpts);
    }
    
    public EBC_FSItemDetailBalance_Rpt newEBC_FSItemDetailBalance_Rpt() throws Throwable {
        // Staged removals are applied before the new row is added.
        deleteALLTmp();
        // appendDetail adds a table row and returns its index, which is used to read the new row's
        // OID.
        int rowIndex = document.appendDetail(EBC_FSItemDetailBalance_Rpt.EBC_FSItemDetailBalance_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EBC_FSItemDetailBalance_Rpt.EBC_FSItemDetailBalance_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_FSItemDetailBalance_Rpt dtl = new EBC_FSItemDetailBalance_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EBC_FSItemDetailBalance_Rpt.EBC_FSItemDetailBalance_Rpt);
        // If the table was never loaded, a new list and map are created to hold the appended row.
        if (!ebc_fSItemDetailBalance_Rpt_init) {
            ebc_fSItemDetailBalance_Rpts = new ArrayList<>();
            ebc_fSItemDetailBalance_RptMap = new HashMap<>();
        }
        ebc_fSItemDetailBalance_Rpts.add(dtl);
        // The new row is also indexed by its OID.
        ebc_fSItemDetailBalance_RptMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Class objects are compared by identity, so only the exact row class passes; anything
        // else reaches the exception.
        if (tableEntityClass == EBC_FSItemDetailBalance_Rpt.class) {
            initEBC_FSItemDetailBalance_Rpts();
            // Unlike ebc_fSItemDetailBalance_Rpts(), this returns the cached list itself, not a
            // copy.
            return (List<T>)ebc_fSItemDetailBalance_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_FSItemDetailBalance_Rpt.class) {
            // Generic creation reuses newEBC_FSItemDetailBalance_Rpt, so rows are appended and
            // indexed the same way.
            return (T)this.newEBC_FSItemDetailBalance_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_FSItemDetailBalance_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single row class of this entity.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_FSItemDetailBalance_Rpt.class);
        return result;
    }
    
}
