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
 * FM_PurBussObjCode(FM_PurBussObjCode)<br>
 * 
 * @author 示例团队
 */
public class FM_PurBussObjCode extends AbstractBillEntity {
    /**
     * Protected, so entities are made through parseDocument, which attaches the document.
     */
    protected FM_PurBussObjCode() {}

    /**
     * Form key compared by parseDocument with the source key of the document's form.
     */
    public static final String FM_PurBussObjCode = "FM_PurBussObjCode";
    /**
     * Row entities of the EFM_PurBussObjCode table in table order, either loaded once or started
     * empty by newEFM_PurBussObjCode.
     */
    private List<EFM_PurBussObjCode> efm_purBussObjCodes;
    private List<EFM_PurBussObjCode> efm_purBussObjCode_tmp;
    /**
     * Row entities keyed by OID, filled together with the list whenever a row is loaded or
     * appended.
     */
    private Map<Long, EFM_PurBussObjCode> efm_purBussObjCodeMap;
    /**
     * Set only by initEFM_PurBussObjCodes; appending a row leaves it false.
     */
    private boolean efm_purBussObjCode_init;
    
    /**
     * Loads all rows once; getTableEntities fills the OID map in the same pass, and the flag stops
     * repeat loads.
     */
    public void initEFM_PurBussObjCodes() throws Throwable {
        if (efm_purBussObjCode_init) {
            return;
        }
        efm_purBussObjCodeMap = new HashMap<>();
        efm_purBussObjCodes = EFM_PurBussObjCode.getTableEntities(this.document.getContext(), this, EFM_PurBussObjCode.EFM_PurBussObjCode, EFM_PurBussObjCode.class, efm_purBussObjCodeMap);
        efm_purBussObjCode_init = true;
    }
    
    public static FM_PurBussObjCode parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document from any other form with a RuntimeException before an entity is
        // built.
        if (!IDLookup.getSourceKey(metaForm).equals(FM_PurBussObjCode)) {
            throw new RuntimeException("数据对象不是FM_PurBussObjCode(FM_PurBussObjCode)的数据对象,无法生成FM_PurBussObjCode(FM_PurBussObjCode)实体.");
        }
        FM_PurBussObjCode result = new FM_PurBussObjCode();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (efm_purBussObjCodes != null && efm_purBussObjCode_tmp != null && efm_purBussObjCode_tmp.size() > 0) {
            efm_purBussObjCodes.removeAll(efm_purBussObjCode_tmp);
            efm_purBussObjCode_tmp.clear();
            efm_purBussObjCode_tmp = null;
        }
    }
    
    public EFM_PurBussObjCode newEFM_PurBussObjCode() throws Throwable {
        deleteALLTmp();
        // Appends the row to the document table first and passes runValueChanged on to
        // appendDetail. The returned index locates the new row's OID.
        int rowIndex = document.appendDetail(EFM_PurBussObjCode.EFM_PurBussObjCode, runValueChanged);
        DataTable rst = document.get_impl(EFM_PurBussObjCode.EFM_PurBussObjCode);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFM_PurBussObjCode dtl = new EFM_PurBussObjCode(this.document.getContext(), this, rst, oid, rowIndex, EFM_PurBussObjCode.EFM_PurBussObjCode);
        // With nothing loaded yet, fresh empty collections are started; a later
        // initEFM_PurBussObjCodes replaces them because the flag is still false.
        if (!efm_purBussObjCode_init) {
            efm_purBussObjCodes = new ArrayList<>();
            efm_purBussObjCodeMap = new HashMap<>();
        }
        // The new entity is added to both the list and the OID map, keeping the two in step.
        efm_purBussObjCodes.add(dtl);
        efm_purBussObjCodeMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Loads on first use and returns the internal list, not a copy, so changes to it reach the
        // entity.
        if (tableEntityClass == EFM_PurBussObjCode.class) {
            initEFM_PurBussObjCodes();
            return (List<T>)efm_purBussObjCodes;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating a row through the generic call goes to newEFM_PurBussObjCode, so it follows the
        // same append path.
        if (tableEntityClass == EFM_PurBussObjCode.class) {
            return (T)this.newEFM_PurBussObjCode();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFM_PurBussObjCode) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One table class is declared, so the list is sized for one entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFM_PurBussObjCode.class);
        return result;
    }
    
}
