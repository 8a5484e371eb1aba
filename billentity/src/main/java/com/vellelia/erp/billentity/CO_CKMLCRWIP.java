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
 * CO_CKMLCRWIP(CO_CKMLCRWIP)<br>
 * 
 * @author 示例团队
 */
public class CO_CKMLCRWIP extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside this package and its subclasses an instance comes
     * from parseDocument, which sets document before any table method can use it.
     */
    protected CO_CKMLCRWIP() {}

    /**
     * parseDocument compares the form's source key against this value, so a document built on any
     * other form is rejected.
     */
    public static final String CO_CKMLCRWIP = "CO_CKMLCRWIP";
    /**
     * Holds the cached row entities of the ECO_CKMLCRWIP detail table. It stays null until
     * initECO_CKMLCRWIPs or newECO_CKMLCRWIP first assigns it.
     */
    private List<ECO_CKMLCRWIP> eco_cKMLCRWIPs;
    /**
     * deleteALLTmp removes the entries of this list from eco_cKMLCRWIPs before the cache is read
     * or extended.
     */
    private List<ECO_CKMLCRWIP> eco_cKMLCRWIP_tmp;
    /**
     * Maps each row's OID to its entity. It is built together with eco_cKMLCRWIPs, and
     * newECO_CKMLCRWIP adds to both, so the two stay in step.
     */
    private Map<Long, ECO_CKMLCRWIP> eco_cKMLCRWIPMap;
    /**
     * Set only after getTableEntities returns. If that call throws, the flag stays false and the
     * next call tries the load again.
     */
    private boolean eco_cKMLCRWIP_init;
    
    /**
     * Loads the table's rows at most once per instance. Later calls return at once, so entities
     * added by newECO_CKMLCRWIP after the load are kept.
     */
    public void initECO_CKMLCRWIPs() throws Throwable {
        if (eco_cKMLCRWIP_init) {
            return;
        }
        // A new, empty map is handed to getTableEntities together with the list it returns. Both
        // fields are replaced as a pair.
        eco_cKMLCRWIPMap = new HashMap<>();
        eco_cKMLCRWIPs = ECO_CKMLCRWIP.getTableEntities(this.document.getContext(), this, ECO_CKMLCRWIP.ECO_CKMLCRWIP, ECO_CKMLCRWIP.class, eco_cKMLCRWIPMap);
        eco_cKMLCRWIP_init = true;
    }
    
    /**
     * The source key is compared with equals, so a mismatch throws RuntimeException and no entity
     * is created. A null source key would throw NullPointerException at this call.
     */
    public static CO_CKMLCRWIP parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_CKMLCRWIP)) {
            throw new RuntimeException("数据对象不是CO_CKMLCRWIP(CO_CKMLCRWIP)的数据对象,无法生成CO_CKMLCRWIP(CO_CKMLCRWIP)实体.");
        }
        CO_CKMLCRWIP result = new CO_CKMLCRWIP();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing when the cached list is null or the pending list is null or empty. After
     * removing, it clears and nulls the pending list, so a repeated call skips.
     */
    private void deleteALLTmp() {
        if (eco_cKMLCRWIPs != null && eco_cKMLCRWIP_tmp != null && eco_cKMLCRWIP_tmp.size() > 0) {
            eco_cKMLCRWIPs.removeAll(eco_cKMLCRWIP_tmp);
            eco_cKMLCRWIP_tmp.clear();
            eco_cKMLCRWIP_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList holding the cached entities. Adding to or removing from the result
     * leaves the cache untouched, but the entity objects are shared.
     */
    public List<ECO_CKMLCRWIP> eco_cKMLCRWIPs() throws Throwable {
        deleteALLTmp();
        initECO_CKMLCRWIPs();
        return new ArrayList<ECO_CKMLCRWIP>(eco_cKMLCRWIPs);
    }
    
    /**
     * Creates a row in the document first and then wraps it. For example, if appendDetail returns
     * row index 4, the OID is read from column OID_SYS_KEY of row 4, and the entity is bound to
     * row 4 and stored under that OID.
     */
    public ECO_CKMLCRWIP newECO_CKMLCRWIP() throws Throwable {
        deleteALLTmp();
        // The inherited runValueChanged flag is passed straight to appendDetail, and the row
        // exists in the DataTable before the entity is built.
        int rowIndex = document.appendDetail(ECO_CKMLCRWIP.ECO_CKMLCRWIP, runValueChanged);
        DataTable rst = document.get_impl(ECO_CKMLCRWIP.ECO_CKMLCRWIP);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_CKMLCRWIP dtl = new ECO_CKMLCRWIP(this.document.getContext(), this, rst, oid, rowIndex, ECO_CKMLCRWIP.ECO_CKMLCRWIP);
        // Without an earlier load, only the new row is cached and the init flag stays false. A
        // later initECO_CKMLCRWIPs call then replaces both list and map with the result of
        // getTableEntities.
        if (!eco_cKMLCRWIP_init) {
            eco_cKMLCRWIPs = new ArrayList<>();
            eco_cKMLCRWIPMap = new HashMap<>();
        }
        eco_cKMLCRWIPs.add(dtl);
        eco_cKMLCRWIPMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Unlike eco_cKMLCRWIPs(), this returns the live cached list and skips deleteALLTmp, so
     * changes made to the result change the cache. The class is matched by identity, so a subclass
     * of ECO_CKMLCRWIP falls through to the exception.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CKMLCRWIP.class) {
            initECO_CKMLCRWIPs();
            return (List<T>)eco_cKMLCRWIPs;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CKMLCRWIP.class) {
            return (T)this.newECO_CKMLCRWIP();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_CKMLCRWIP) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Holds the single detail class that tableEntities accepts, in a list sized for one entry.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_CKMLCRWIP.class);
        return result;
    }
    
}
