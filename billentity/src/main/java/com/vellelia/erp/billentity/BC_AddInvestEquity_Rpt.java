/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BC_AddInvestEquity_Rpt(BC_AddInvestEquity_Rpt)<br>
 * 
 * @author 示例团队
 */
public class BC_AddInvestEquity_Rpt extends AbstractBillEntity {
    /**
     * Not public; instances come from parseDocument.
     */
    protected BC_AddInvestEquity_Rpt() {}

    public static final String BC_AddInvestEquity_Rpt = "BC_AddInvestEquity_Rpt";
    /**
     * Head field key read by getHead_InvestConsUnitID.
     */
    public static final String Head_InvestConsUnitID = "Head_InvestConsUnitID";
    /**
     * The single detail table keeps four fields: the entity list, entities deleted but not yet
     * removed from it, a map from OID to entity, and a flag that tells whether the list was loaded
     * from the document.
     */
    private List<EBC_AddInvestEquity_Rpt> ebc_addInvestEquity_Rpts;
    private List<EBC_AddInvestEquity_Rpt> ebc_addInvestEquity_Rpt_tmp;
    private Map<Long, EBC_AddInvestEquity_Rpt> ebc_addInvestEquity_RptMap;
    private boolean ebc_addInvestEquity_Rpt_init;
    
    /**
     * Loads the detail rows at most once. The new map is handed to getTableEntities together with
     * the list it builds, and the flag set at the end blocks reloading.
     */
    public void initEBC_AddInvestEquity_Rpts() throws Throwable {
        if (ebc_addInvestEquity_Rpt_init) {
            return;
        }
        ebc_addInvestEquity_RptMap = new HashMap<>();
        ebc_addInvestEquity_Rpts = EBC_AddInvestEquity_Rpt.getTableEntities(this.document.getContext(), this, EBC_AddInvestEquity_Rpt.EBC_AddInvestEquity_Rpt, EBC_AddInvestEquity_Rpt.class, ebc_addInvestEquity_RptMap);
        ebc_addInvestEquity_Rpt_init = true;
    }
    
    /**
     * Throws unless the form's source key is exactly "BC_AddInvestEquity_Rpt". The entity keeps a
     * reference to the given document.
     */
    public static BC_AddInvestEquity_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_AddInvestEquity_Rpt)) {
            throw new RuntimeException("数据对象不是BC_AddInvestEquity_Rpt(BC_AddInvestEquity_Rpt)的数据对象,无法生成BC_AddInvestEquity_Rpt(BC_AddInvestEquity_Rpt)实体.");
        }
        BC_AddInvestEquity_Rpt result = new BC_AddInvestEquity_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Deferred removal of deleted entities from the cached list. It acts only when the list exists
     * and the _tmp list is not empty, then drops the _tmp list.
     */
    private void deleteALLTmp() {
        if (ebc_addInvestEquity_Rpts != null && ebc_addInvestEquity_Rpt_tmp != null && ebc_addInvestEquity_Rpt_tmp.size() > 0) {
            ebc_addInvestEquity_Rpts.removeAll(ebc_addInvestEquity_Rpt_tmp);
            ebc_addInvestEquity_Rpt_tmp.clear();
            ebc_addInvestEquity_Rpt_tmp = null;
        }
    }
    
    /**
     * Clears pending deletions, loads the list if needed, and returns a copy, so changing the
     * result does not affect the cache.
     */
    public List<EBC_AddInvestEquity_Rpt> ebc_addInvestEquity_Rpts() throws Throwable {
        deleteALLTmp();
        initEBC_AddInvestEquity_Rpts();
        return new ArrayList<EBC_AddInvestEquity_Rpt>(ebc_addInvestEquity_Rpts);
    }
    
    /**
     * Appends a document row, reads the OID from the appended row, and wraps it. If the list was
     * never loaded, a new empty list and map hold only this row and the init flag stays false. A
     * later initEBC_AddInvestEquity_Rpts call then replaces them with a full load from the
     * document.
     */
    public EBC_AddInvestEquity_Rpt newEBC_AddInvestEquity_Rpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_AddInvestEquity_Rpt.EBC_AddInvestEquity_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EBC_AddInvestEquity_Rpt.EBC_AddInvestEquity_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_AddInvestEquity_Rpt dtl = new EBC_AddInvestEquity_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EBC_AddInvestEquity_Rpt.EBC_AddInvestEquity_Rpt);
        if (!ebc_addInvestEquity_Rpt_init) {
            ebc_addInvestEquity_Rpts = new ArrayList<>();
            ebc_addInvestEquity_RptMap = new HashMap<>();
        }
        ebc_addInvestEquity_Rpts.add(dtl);
        ebc_addInvestEquity_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removes the entity from the map and deletes its document row at once, but only queues it in
     * the _tmp list. It leaves the cached list on the next call that runs deleteALLTmp. initAll is
     * called before deleteDetail, while the row still exists.
     */
    public void deleteEBC_AddInvestEquity_Rpt(EBC_AddInvestEquity_Rpt dtl) throws Throwable {
        if (ebc_addInvestEquity_Rpt_tmp == null) {
            ebc_addInvestEquity_Rpt_tmp = new ArrayList<>();
        }
        ebc_addInvestEquity_Rpt_tmp.add(dtl);

        if (ebc_addInvestEquity_Rpts instanceof EntityArrayList) {
            ((EntityArrayList<EBC_AddInvestEquity_Rpt>)ebc_addInvestEquity_Rpts).initAll();
        }
        if (ebc_addInvestEquity_RptMap != null) {
            ebc_addInvestEquity_RptMap.remove(dtl.oid);
        }
        document.deleteDetail(EBC_AddInvestEquity_Rpt.EBC_AddInvestEquity_Rpt, dtl.oid);
    }
    
    public Long getHead_InvestConsUnitID() throws Throwable {
        return value_Long(Head_InvestConsUnitID);
    }
    
    /**
     * Returns the live cached list without purging pending deletions first. A caller here can
     * therefore still see entities deleted since the last purge.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_AddInvestEquity_Rpt.class) {
            initEBC_AddInvestEquity_Rpts();
            return (List<T>)ebc_addInvestEquity_Rpts;
        }
        throw new RuntimeException();
    }
    
    /**
     * The only detail table here can be added to; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_AddInvestEquity_Rpt.class) {
            return (T)this.newEBC_AddInvestEquity_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only EBC_AddInvestEquity_Rpt entities can be deleted; anything else throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_AddInvestEquity_Rpt) {
            this.deleteEBC_AddInvestEquity_Rpt((EBC_AddInvestEquity_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns the one table class this report declares.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_AddInvestEquity_Rpt.class);
        return result;
    }
    
}
