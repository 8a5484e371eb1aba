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
 * CO_ActTypePeriodDtl(CO_ActTypePeriodDtl)<br>
 * 
 * @author 示例团队
 */
public class CO_ActTypePeriodDtl extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or from load, both of which end up with a
     * document attached.
     */
    protected CO_ActTypePeriodDtl() {}

    public static final String CO_ActTypePeriodDtl = "CO_ActTypePeriodDtl";
    /**
     * Detail rows of ECO_ActTypePeriodDtl, null until loaded or first appended.
     */
    private List<ECO_ActTypePeriodDtl> eco_actTypePeriodDtls;
    /**
     * Rows that deleteALLTmp removes from the main list; once that removal is done, the method
     * clears this list and nulls it.
     */
    private List<ECO_ActTypePeriodDtl> eco_actTypePeriodDtl_tmp;
    /**
     * OID-to-entity index kept in step with the row list.
     */
    private Map<Long, ECO_ActTypePeriodDtl> eco_actTypePeriodDtlMap;
    /**
     * Tells whether rows came from the document; it prevents a second load.
     */
    private boolean eco_actTypePeriodDtl_init;
    
    /**
     * Single load per instance; returns at once when already loaded.
     */
    public void initECO_ActTypePeriodDtls() throws Throwable {
        if (eco_actTypePeriodDtl_init) {
            return;
        }
        // The map is built before the call that receives it.
        eco_actTypePeriodDtlMap = new HashMap<>();
        eco_actTypePeriodDtls = ECO_ActTypePeriodDtl.getTableEntities(this.document.getContext(), this, ECO_ActTypePeriodDtl.ECO_ActTypePeriodDtl, ECO_ActTypePeriodDtl.class, eco_actTypePeriodDtlMap);
        // Set only after a successful load, so an exception leaves the bill retryable.
        eco_actTypePeriodDtl_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key equals this bill's key; otherwise
     * wraps the document as is.
     */
    public static CO_ActTypePeriodDtl parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ActTypePeriodDtl)) {
            throw new RuntimeException("数据对象不是CO_ActTypePeriodDtl(CO_ActTypePeriodDtl)的数据对象,无法生成CO_ActTypePeriodDtl(CO_ActTypePeriodDtl)实体.");
        }
        CO_ActTypePeriodDtl result = new CO_ActTypePeriodDtl();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending tmp rows from the main list and then clears and nulls the tmp list; no
     * effect when either list is null or tmp is empty.
     */
    private void deleteALLTmp() {
        if (eco_actTypePeriodDtls != null && eco_actTypePeriodDtl_tmp != null && eco_actTypePeriodDtl_tmp.size() > 0) {
            eco_actTypePeriodDtls.removeAll(eco_actTypePeriodDtl_tmp);
            eco_actTypePeriodDtl_tmp.clear();
            eco_actTypePeriodDtl_tmp = null;
        }
    }
    
    /**
     * Returns a fresh copy of the loaded rows, so edits to the result do not reach the bill's
     * list.
     */
    public List<ECO_ActTypePeriodDtl> eco_actTypePeriodDtls() throws Throwable {
        deleteALLTmp();
        initECO_ActTypePeriodDtls();
        return new ArrayList<ECO_ActTypePeriodDtl>(eco_actTypePeriodDtls);
    }
    
    /**
     * Appends a row to the document, reads its OID and wraps it, registering the entity in both
     * the list and the map.
     */
    public ECO_ActTypePeriodDtl newECO_ActTypePeriodDtl() throws Throwable {
        deleteALLTmp();
        // runValueChanged is inherited and decides whether value-change handling runs for the
        // appended row.
        int rowIndex = document.appendDetail(ECO_ActTypePeriodDtl.ECO_ActTypePeriodDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_ActTypePeriodDtl.ECO_ActTypePeriodDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_ActTypePeriodDtl dtl = new ECO_ActTypePeriodDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_ActTypePeriodDtl.ECO_ActTypePeriodDtl);
        // With no earlier load, the collections start empty; a later load, seeing the flag still
        // false, replaces them with the document's rows.
        if (!eco_actTypePeriodDtl_init) {
            eco_actTypePeriodDtls = new ArrayList<>();
            eco_actTypePeriodDtlMap = new HashMap<>();
        }
        eco_actTypePeriodDtls.add(dtl);
        eco_actTypePeriodDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Hands back the internal list after loading; other classes throw a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ActTypePeriodDtl.class) {
            initECO_ActTypePeriodDtls();
            return (List<T>)eco_actTypePeriodDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only ECO_ActTypePeriodDtl.class itself matches; anything else throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ActTypePeriodDtl.class) {
            return (T)this.newECO_ActTypePeriodDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Always throws a RuntimeException, for this bill's detail type and for any other.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_ActTypePeriodDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * One table type, in a list sized for it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_ActTypePeriodDtl.class);
        return result;
    }
    
    /**
     * Builds a loader for the context and looks up by primary key; a missing bill raises an error
     * instead of returning null.
     */
    public static CO_ActTypePeriodDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_ActTypePeriodDtl_Loader(context).load(primaryValue);
    }
    
}
