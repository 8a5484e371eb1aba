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
 * BC_FSItemCharactBalance_Rpt(BC_FSItemCharactBalance_Rpt)<br>
 * 
 * @author 示例团队
 */
public class BC_FSItemCharactBalance_Rpt extends AbstractBillEntity {
    /**
     * Protected so that instances come only through parseDocument, which attaches the document
     * before any getter runs.
     */
    protected BC_FSItemCharactBalance_Rpt() {}

    /**
     * Form key that parseDocument checks against the form's source key; metaForm looks up a form
     * by the same text.
     */
    public static final String BC_FSItemCharactBalance_Rpt = "BC_FSItemCharactBalance_Rpt";
    /**
     * Head field keys read by the getters below through value_String or value_Int; each key's text
     * matches its constant name.
     */
    public static final String FromFiscalPeriod_NODB4Other = "FromFiscalPeriod_NODB4Other";
    public static final String FromFiscalYear_NODB4Other = "FromFiscalYear_NODB4Other";
    public static final String Head_IsGroupCryMoney = "Head_IsGroupCryMoney";
    public static final String Head_IsLocalCryMoney = "Head_IsLocalCryMoney";
    public static final String Head_IsTransCryMoney = "Head_IsTransCryMoney";
    public static final String ToFiscalPeriod_NODB4Other = "ToFiscalPeriod_NODB4Other";
    public static final String ToFiscalYear_NODB4Other = "ToFiscalYear_NODB4Other";
    /**
     * Cached characteristic-balance row entities; null until the lazy load or the first appended
     * row fills it.
     */
    private List<EBC_FSItemCharactBalance_Rpt> ebc_fSItemCharactBalance_Rpts;
    /**
     * Rows waiting to be removed from the cached list; deleteALLTmp applies them and sets this
     * field back to null.
     */
    private List<EBC_FSItemCharactBalance_Rpt> ebc_fSItemCharactBalance_Rpt_tmp;
    /**
     * Index from row OID to entity, handed to getTableEntities so the loader can fill it.
     */
    private Map<Long, EBC_FSItemCharactBalance_Rpt> ebc_fSItemCharactBalance_RptMap;
    /**
     * True once the lazy load has run; it prevents reloading, and newEBC_FSItemCharactBalance_Rpt
     * uses it to decide whether to create its own list.
     */
    private boolean ebc_fSItemCharactBalance_Rpt_init;
    
    public void initEBC_FSItemCharactBalance_Rpts() throws Throwable {
        // After the first call this returns at once, keeping the list and map that were already
        // built.
        if (ebc_fSItemCharactBalance_Rpt_init) {
            return;
        }
        // Created before the load because the loader registers rows into it by OID.
        ebc_fSItemCharactBalance_RptMap = new HashMap<>();
        ebc_fSItemCharactBalance_Rpts = EBC_FSItemCharactBalance_Rpt.getTableEntities(this.document.getContext(), this, EBC_FSItemCharactBalance_Rpt.EBC_FSItemCharactBalance_Rpt, EBC_FSItemCharactBalance_Rpt.class, ebc_fSItemCharactBalance_RptMap);
        ebc_fSItemCharactBalance_Rpt_init = true;
    }
    
    public static BC_FSItemCharactBalance_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Compares the document form's source key with this class's key; any other form causes a
        // RuntimeException, and no entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(BC_FSItemCharactBalance_Rpt)) {
            throw new RuntimeException("数据对象不是BC_FSItemCharactBalance_Rpt(BC_FSItemCharactBalance_Rpt)的数据对象,无法生成BC_FSItemCharactBalance_Rpt(BC_FSItemCharactBalance_Rpt)实体.");
        }
        BC_FSItemCharactBalance_Rpt result = new BC_FSItemCharactBalance_Rpt();
        // The inherited document field is what all getters and table methods read, so it is set
        // before the entity is handed out.
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Removes staged rows from the cached list only when both lists exist and rows are staged,
        // then clears the staging list and sets it to null.
        if (ebc_fSItemCharactBalance_Rpts != null && ebc_fSItemCharactBalance_Rpt_tmp != null && ebc_fSItemCharactBalance_Rpt_tmp.size() > 0) {
            ebc_fSItemCharactBalance_Rpts.removeAll(ebc_fSItemCharactBalance_Rpt_tmp);
            ebc_fSItemCharactBalance_Rpt_tmp.clear();
            ebc_fSItemCharactBalance_Rpt_tmp = null;
        }
    }
    
    /**
     * Static cache shared by all instances, filled on the first metaForm call; later calls reuse
     * it regardless of the context they pass.
     */
    private static MetaForm metaForm;
    
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("BC_FSItemCharactBalance_Rpt");
        }
        return metaForm;
    }
    
    public EBC_FSItemCharactBalance_Rpt newEBC_FSItemCharactBalance_Rpt() throws Throwable {
        // Pending removals are applied first so the append works on a current list.
        deleteALLTmp();
        // appendDetail adds a row to the detail table and returns its index; the new row's OID is
        // read at that index.
        int rowIndex = document.appendDetail(EBC_FSItemCharactBalance_Rpt.EBC_FSItemCharactBalance_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EBC_FSItemCharactBalance_Rpt.EBC_FSItemCharactBalance_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_FSItemCharactBalance_Rpt dtl = new EBC_FSItemCharactBalance_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EBC_FSItemCharactBalance_Rpt.EBC_FSItemCharactBalance_Rpt);
        // Without a prior load, a new list and map are created to hold the appended row.
        if (!ebc_fSItemCharactBalance_Rpt_init) {
            ebc_fSItemCharactBalance_Rpts = new ArrayList<>();
            ebc_fSItemCharactBalance_RptMap = new HashMap<>();
        }
        ebc_fSItemCharactBalance_Rpts.add(dtl);
        // The OID entry keeps the new row reachable through the map as well as the list.
        ebc_fSItemCharactBalance_RptMap.put(oid, dtl);
        return dtl;
    }
    
    public String getFromFiscalPeriod_NODB4Other() throws Throwable {
        return value_String(FromFiscalPeriod_NODB4Other);
    }
    
    public String getFromFiscalYear_NODB4Other() throws Throwable {
        return value_String(FromFiscalYear_NODB4Other);
    }
    
    /**
     * Head flag read as an int through value_Int; the neighbouring string getters return their
     * head field through value_String.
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
        // Accepts only the exact row class, since Class objects are compared by identity; every
        // other class reaches the exception.
        if (tableEntityClass == EBC_FSItemCharactBalance_Rpt.class) {
            initEBC_FSItemCharactBalance_Rpts();
            // Returns the internal list rather than a copy, so later appends are visible to the
            // caller.
            return (List<T>)ebc_fSItemCharactBalance_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_FSItemCharactBalance_Rpt.class) {
            // Routes generic creation through newEBC_FSItemCharactBalance_Rpt, so such rows are
            // appended and indexed like direct ones.
            return (T)this.newEBC_FSItemCharactBalance_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_FSItemCharactBalance_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One-entry list naming the single row class this entity exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_FSItemCharactBalance_Rpt.class);
        return result;
    }
    
}
