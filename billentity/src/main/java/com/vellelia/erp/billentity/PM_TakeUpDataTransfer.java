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
 * PM_TakeUpDataTransfer(PM_TakeUpDataTransfer)<br>
 * 
 * @author 示例团队
 */
public class PM_TakeUpDataTransfer extends AbstractBillEntity {
    /**
     * Kept protected so that instances come from parseDocument, which checks the form key.
     */
    protected PM_TakeUpDataTransfer() {}

    /**
     * This is the form key checked by parseDocument. This entity reads no header fields; its data
     * is the EPM_TerminationTechObjects detail table.
     */
    public static final String PM_TakeUpDataTransfer = "PM_TakeUpDataTransfer";
    /**
     * Detail rows of EPM_TerminationTechObjects. The list stays null until
     * initEPM_TerminationTechObjectss or newEPM_TerminationTechObjects fills it.
     */
    private List<EPM_TerminationTechObjects> epm_terminationTechObjectss;
    private List<EPM_TerminationTechObjects> epm_terminationTechObjects_tmp;
    /**
     * Rows keyed by OID, kept alongside the list by both the load path and
     * newEPM_TerminationTechObjects.
     */
    private Map<Long, EPM_TerminationTechObjects> epm_terminationTechObjectsMap;
    private boolean epm_terminationTechObjects_init;
    
    /**
     * Reads the table on the first call only, giving getTableEntities a new map to fill. The flag
     * is set after that call returns, so a failed load is retried on the next call.
     */
    public void initEPM_TerminationTechObjectss() throws Throwable {
        if (epm_terminationTechObjects_init) {
            return;
        }
        epm_terminationTechObjectsMap = new HashMap<>();
        epm_terminationTechObjectss = EPM_TerminationTechObjects.getTableEntities(this.document.getContext(), this, EPM_TerminationTechObjects.EPM_TerminationTechObjects, EPM_TerminationTechObjects.class, epm_terminationTechObjectsMap);
        epm_terminationTechObjects_init = true;
    }
    
    /**
     * Example: a document keyed "PM_SuperiorObjects" throws. Only "PM_TakeUpDataTransfer" yields
     * an entity wrapping doc itself.
     */
    public static PM_TakeUpDataTransfer parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_TakeUpDataTransfer)) {
            throw new RuntimeException("数据对象不是PM_TakeUpDataTransfer(PM_TakeUpDataTransfer)的数据对象,无法生成PM_TakeUpDataTransfer(PM_TakeUpDataTransfer)实体.");
        }
        PM_TakeUpDataTransfer result = new PM_TakeUpDataTransfer();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the pending list is non-empty. It strips the pending
     * rows from the loaded list and then drops the pending list.
     */
    private void deleteALLTmp() {
        if (epm_terminationTechObjectss != null && epm_terminationTechObjects_tmp != null && epm_terminationTechObjects_tmp.size() > 0) {
            epm_terminationTechObjectss.removeAll(epm_terminationTechObjects_tmp);
            epm_terminationTechObjects_tmp.clear();
            epm_terminationTechObjects_tmp = null;
        }
    }
    
    /**
     * Pending removals are applied first. The row is appended to the document's detail table, and
     * the table is fetched afterwards so that rowIndex points at the new row. Its OID comes from
     * the system OID column, and the entity wrapping it is registered in both the list and the
     * map, so tableEntities and OID lookups can see it.
     */
    public EPM_TerminationTechObjects newEPM_TerminationTechObjects() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_TerminationTechObjects.EPM_TerminationTechObjects, runValueChanged);
        DataTable rst = document.get_impl(EPM_TerminationTechObjects.EPM_TerminationTechObjects);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_TerminationTechObjects dtl = new EPM_TerminationTechObjects(this.document.getContext(), this, rst, oid, rowIndex, EPM_TerminationTechObjects.EPM_TerminationTechObjects);
        // When the table was never loaded, a fresh list and map are made here so that the new row
        // has somewhere to be stored.
        if (!epm_terminationTechObjects_init) {
            epm_terminationTechObjectss = new ArrayList<>();
            epm_terminationTechObjectsMap = new HashMap<>();
        }
        epm_terminationTechObjectss.add(dtl);
        epm_terminationTechObjectsMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the entity's own list, loading it on first use. Any class other than
     * EPM_TerminationTechObjects throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_TerminationTechObjects.class) {
            initEPM_TerminationTechObjectss();
            return (List<T>)epm_terminationTechObjectss;
        }
        throw new RuntimeException();
    }
    
    /**
     * For EPM_TerminationTechObjects this delegates to newEPM_TerminationTechObjects, which
     * appends a document row. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_TerminationTechObjects.class) {
            return (T)this.newEPM_TerminationTechObjects();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPM_TerminationTechObjects) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns a one-element list naming EPM_TerminationTechObjects, the only table that this
     * entity's table methods accept.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_TerminationTechObjects.class);
        return result;
    }
    
}
