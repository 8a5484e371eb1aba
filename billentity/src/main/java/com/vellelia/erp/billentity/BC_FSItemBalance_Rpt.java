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
 * BC_FSItemBalance_Rpt(BC_FSItemBalance_Rpt)<br>
 * 
 * @author 示例团队
 */
public class BC_FSItemBalance_Rpt extends AbstractBillEntity {
    protected BC_FSItemBalance_Rpt() {}

    /**
     * Form key that parseDocument compares with the source key of a document's form; metaForm
     * passes the same text to getMetaForm.
     */
    public static final String BC_FSItemBalance_Rpt = "BC_FSItemBalance_Rpt";
    /**
     * Head field keys; each getter below passes one of these keys to value_String or value_Int,
     * and each key's text equals its constant name.
     */
    public static final String FromFiscalPeriod_NODB4Other = "FromFiscalPeriod_NODB4Other";
    public static final String FromFiscalYear_NODB4Other = "FromFiscalYear_NODB4Other";
    public static final String Head_IsGroupCryMoney = "Head_IsGroupCryMoney";
    public static final String Head_IsLocalCryMoney = "Head_IsLocalCryMoney";
    public static final String Head_IsTransCryMoney = "Head_IsTransCryMoney";
    public static final String ToFiscalPeriod_NODB4Other = "ToFiscalPeriod_NODB4Other";
    public static final String ToFiscalYear_NODB4Other = "ToFiscalYear_NODB4Other";
    /**
     * Cached row entities of the detail table; stays null until initEBC_FSItemBalance_Rpts or
     * newEBC_FSItemBalance_Rpt assigns it.
     */
    private List<EBC_FSItemBalance_Rpt> ebc_fSItemBalance_Rpts;
    /**
     * Rows staged for removal; deleteALLTmp strips them from the cached list and then resets this
     * field to null.
     */
    private List<EBC_FSItemBalance_Rpt> ebc_fSItemBalance_Rpt_tmp;
    /**
     * OID-to-row index; getTableEntities receives it so loaded rows can be registered by OID.
     */
    private Map<Long, EBC_FSItemBalance_Rpt> ebc_fSItemBalance_RptMap;
    /**
     * Set after the first load; it stops reloading and decides whether newEBC_FSItemBalance_Rpt
     * has to create its own list and map.
     */
    private boolean ebc_fSItemBalance_Rpt_init;
    
    public void initEBC_FSItemBalance_Rpts() throws Throwable {
        // Repeat calls return at once, so the list and map built on the first call are reused for
        // the life of this entity.
        if (ebc_fSItemBalance_Rpt_init) {
            return;
        }
        // The map is created before the load because getTableEntities takes it as an argument to
        // register rows by OID.
        ebc_fSItemBalance_RptMap = new HashMap<>();
        ebc_fSItemBalance_Rpts = EBC_FSItemBalance_Rpt.getTableEntities(this.document.getContext(), this, EBC_FSItemBalance_Rpt.EBC_FSItemBalance_Rpt, EBC_FSItemBalance_Rpt.class, ebc_fSItemBalance_RptMap);
        ebc_fSItemBalance_Rpt_init = true;
    }
    
    public static BC_FSItemBalance_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Builds an entity only for documents of this form: the form's source key must equal
        // BC_FSItemBalance_Rpt, otherwise a RuntimeException is thrown before any instance exists.
        if (!IDLookup.getSourceKey(metaForm).equals(BC_FSItemBalance_Rpt)) {
            throw new RuntimeException("数据对象不是BC_FSItemBalance_Rpt(BC_FSItemBalance_Rpt)的数据对象,无法生成BC_FSItemBalance_Rpt(BC_FSItemBalance_Rpt)实体.");
        }
        BC_FSItemBalance_Rpt result = new BC_FSItemBalance_Rpt();
        // Every getter and table method reads the inherited document field, so it has to be set
        // before the entity is returned.
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Applies staged removals lazily, and only when the list exists and at least one row is
        // staged; the staging list is then emptied and nulled so the next staged row starts a new
        // list.
        if (ebc_fSItemBalance_Rpts != null && ebc_fSItemBalance_Rpt_tmp != null && ebc_fSItemBalance_Rpt_tmp.size() > 0) {
            ebc_fSItemBalance_Rpts.removeAll(ebc_fSItemBalance_Rpt_tmp);
            ebc_fSItemBalance_Rpt_tmp.clear();
            ebc_fSItemBalance_Rpt_tmp = null;
        }
    }
    
    /**
     * Shared by all instances: the first metaForm call fills it, and later calls return it
     * whatever context they pass.
     */
    private static MetaForm metaForm;
    
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("BC_FSItemBalance_Rpt");
        }
        return metaForm;
    }
    
    public EBC_FSItemBalance_Rpt newEBC_FSItemBalance_Rpt() throws Throwable {
        // Staged removals are applied first, so the new row is added to an up-to-date list.
        deleteALLTmp();
        // appendDetail adds a row to the detail table and returns its index, which is then used to
        // read the new row's OID.
        int rowIndex = document.appendDetail(EBC_FSItemBalance_Rpt.EBC_FSItemBalance_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EBC_FSItemBalance_Rpt.EBC_FSItemBalance_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_FSItemBalance_Rpt dtl = new EBC_FSItemBalance_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EBC_FSItemBalance_Rpt.EBC_FSItemBalance_Rpt);
        // If rows were never loaded, a new list and map are set up to hold the appended row.
        if (!ebc_fSItemBalance_Rpt_init) {
            ebc_fSItemBalance_Rpts = new ArrayList<>();
            ebc_fSItemBalance_RptMap = new HashMap<>();
        }
        ebc_fSItemBalance_Rpts.add(dtl);
        // Indexing the new row by OID lets OID lookups find it without scanning the table again.
        ebc_fSItemBalance_RptMap.put(oid, dtl);
        return dtl;
    }
    
    public String getFromFiscalPeriod_NODB4Other() throws Throwable {
        return value_String(FromFiscalPeriod_NODB4Other);
    }
    
    public String getFromFiscalYear_NODB4Other() throws Throwable {
        return value_String(FromFiscalYear_NODB4Other);
    }
    
    /**
     * Head flag returned as an int via value_Int; the string getters around it return their head
     * field through value_String.
     */
    public int getHead_IsGroupCryMoney() throws Throwable {
        return value_Int(Head_IsGroupCryMoney);
    }
    
    public int getHead_IsLocalCryMoney() throws Throwable {
        return value_Int(Head_IsLocalCryMoney);
    }
    
    public int getHead_IsTransCryMoney() throws Throwable {
        return value_Int(Head_IsTransCryMoney);
    }
    
    public String getToFiscalPeriod_NODB4Other() throws Throwable {
        return value_String(ToFiscalPeriod_NODB4Other);
    }
    
    public String getToFiscalYear_NODB4Other() throws Throwable {
        return value_String(ToFiscalYear_NODB4Other);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Class identity is compared, so only the exact detail row class is accepted; any other
        // class, subclasses included, reaches the exception.
        if (tableEntityClass == EBC_FSItemBalance_Rpt.class) {
            initEBC_FSItemBalance_Rpts();
            // Returns the internal list itself after the lazy load, so callers see rows appended
            // later.
            return (List<T>)ebc_fSItemBalance_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_FSItemBalance_Rpt.class) {
            // The generic creation path goes through newEBC_FSItemBalance_Rpt, so rows created
            // this way are appended and indexed the same way.
            return (T)this.newEBC_FSItemBalance_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_FSItemBalance_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the one row class this entity exposes, in a list sized for a single entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_FSItemBalance_Rpt.class);
        return result;
    }
    
}
