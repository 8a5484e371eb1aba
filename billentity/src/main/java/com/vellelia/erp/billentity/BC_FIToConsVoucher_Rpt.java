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
 * BC_FIToConsVoucher_Rpt(BC_FIToConsVoucher_Rpt)<br>
 * 
 * @author 示例团队
 */
public class BC_FIToConsVoucher_Rpt extends AbstractBillEntity {
    /**
     * Protected; parseDocument is the path that sets the document this entity reads from and
     * appends rows through.
     */
    protected BC_FIToConsVoucher_Rpt() {}

    public static final String BC_FIToConsVoucher_Rpt = "BC_FIToConsVoucher_Rpt";
    /**
     * Field key read by getIsShowDiff through the inherited value_Int.
     */
    public static final String IsShowDiff = "IsShowDiff";
    /**
     * Cached report row entities; null until the first load or append, and returned as is by
     * tableEntities.
     */
    private List<EBC_FIToConsVoucher_Rpt> ebc_fIToConsVoucher_Rpts;
    /**
     * Rows listed here are taken out of the cached list by deleteALLTmp, which then nulls the
     * field.
     */
    private List<EBC_FIToConsVoucher_Rpt> ebc_fIToConsVoucher_Rpt_tmp;
    /**
     * Maps each cached row's OID to its entity; the loader fills it on init and
     * newEBC_FIToConsVoucher_Rpt adds to it.
     */
    private Map<Long, EBC_FIToConsVoucher_Rpt> ebc_fIToConsVoucher_RptMap;
    /**
     * True only once initEBC_FIToConsVoucher_Rpts has loaded the rows, which makes later calls
     * return at once.
     */
    private boolean ebc_fIToConsVoucher_Rpt_init;
    
    /**
     * getTableEntities receives the freshly created map and fills it alongside the returned list,
     * so the map must exist before the call.
     */
    public void initEBC_FIToConsVoucher_Rpts() throws Throwable {
        if (ebc_fIToConsVoucher_Rpt_init) {
            return;
        }
        ebc_fIToConsVoucher_RptMap = new HashMap<>();
        ebc_fIToConsVoucher_Rpts = EBC_FIToConsVoucher_Rpt.getTableEntities(this.document.getContext(), this, EBC_FIToConsVoucher_Rpt.EBC_FIToConsVoucher_Rpt, EBC_FIToConsVoucher_Rpt.class, ebc_fIToConsVoucher_RptMap);
        ebc_fIToConsVoucher_Rpt_init = true;
    }
    
    public static BC_FIToConsVoucher_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_FIToConsVoucher_Rpt)) {
            throw new RuntimeException("数据对象不是BC_FIToConsVoucher_Rpt(BC_FIToConsVoucher_Rpt)的数据对象,无法生成BC_FIToConsVoucher_Rpt(BC_FIToConsVoucher_Rpt)实体.");
        }
        BC_FIToConsVoucher_Rpt result = new BC_FIToConsVoucher_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless both the cached list and a non-empty pending list exist; it runs first
     * in the append method, so the list is trimmed before a new row joins it.
     */
    private void deleteALLTmp() {
        if (ebc_fIToConsVoucher_Rpts != null && ebc_fIToConsVoucher_Rpt_tmp != null && ebc_fIToConsVoucher_Rpt_tmp.size() > 0) {
            ebc_fIToConsVoucher_Rpts.removeAll(ebc_fIToConsVoucher_Rpt_tmp);
            ebc_fIToConsVoucher_Rpt_tmp.clear();
            ebc_fIToConsVoucher_Rpt_tmp = null;
        }
    }
    
    /**
     * The document appends the row and returns its index; the OID is read from the same table at
     * that index, so the entity, the list and the map all refer to one row.
     */
    public EBC_FIToConsVoucher_Rpt newEBC_FIToConsVoucher_Rpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_FIToConsVoucher_Rpt.EBC_FIToConsVoucher_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EBC_FIToConsVoucher_Rpt.EBC_FIToConsVoucher_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_FIToConsVoucher_Rpt dtl = new EBC_FIToConsVoucher_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EBC_FIToConsVoucher_Rpt.EBC_FIToConsVoucher_Rpt);
        // Without a prior load the collections are still null and new empty ones are made here,
        // but because the flag stays false, the next tableEntities call reloads both from the
        // document.
        if (!ebc_fIToConsVoucher_Rpt_init) {
            ebc_fIToConsVoucher_Rpts = new ArrayList<>();
            ebc_fIToConsVoucher_RptMap = new HashMap<>();
        }
        ebc_fIToConsVoucher_Rpts.add(dtl);
        ebc_fIToConsVoucher_RptMap.put(oid, dtl);
        return dtl;
    }
    
    public int getIsShowDiff() throws Throwable {
        return value_Int(IsShowDiff);
    }
    
    /**
     * Loads on demand and returns the internal list itself; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_FIToConsVoucher_Rpt.class) {
            initEBC_FIToConsVoucher_Rpts();
            return (List<T>)ebc_fIToConsVoucher_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_FIToConsVoucher_Rpt.class) {
            return (T)this.newEBC_FIToConsVoucher_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws in both branches, so report rows cannot be removed through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_FIToConsVoucher_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the one table entity class this form declares.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_FIToConsVoucher_Rpt.class);
        return result;
    }
    
}
