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
 * PP_BOMMaterialAttribution(PP_BOMMaterialAttribution)<br>
 * 
 * @author 示例团队
 */
public class PP_BOMMaterialAttribution extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which sets the document used by every
     * method here.
     */
    protected PP_BOMMaterialAttribution() {}

    /**
     * Form key that parseDocument checks the meta form's source key against.
     */
    public static final String PP_BOMMaterialAttribution = "PP_BOMMaterialAttribution";
    /**
     * Cached row entities, null until initEPP_BOMMaterialAttributions or
     * newEPP_BOMMaterialAttribution first fills them. The map holds the same entities keyed by
     * OID.
     */
    private List<EPP_BOMMaterialAttribution> epp_bOMMaterialAttributions;
    private List<EPP_BOMMaterialAttribution> epp_bOMMaterialAttribution_tmp;
    private Map<Long, EPP_BOMMaterialAttribution> epp_bOMMaterialAttributionMap;
    /**
     * True only after a full load from the document succeeds. Rows added before any load leave it
     * false.
     */
    private boolean epp_bOMMaterialAttribution_init;
    
    /**
     * Loads the rows once per entity. A fresh map is handed to getTableEntities together with the
     * list it returns. If getTableEntities throws, the flag stays false and the next call retries.
     */
    public void initEPP_BOMMaterialAttributions() throws Throwable {
        if (epp_bOMMaterialAttribution_init) {
            return;
        }
        epp_bOMMaterialAttributionMap = new HashMap<>();
        epp_bOMMaterialAttributions = EPP_BOMMaterialAttribution.getTableEntities(this.document.getContext(), this, EPP_BOMMaterialAttribution.EPP_BOMMaterialAttribution, EPP_BOMMaterialAttribution.class, epp_bOMMaterialAttributionMap);
        epp_bOMMaterialAttribution_init = true;
    }
    
    public static PP_BOMMaterialAttribution parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is refused with a RuntimeException instead of being
        // wrapped.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_BOMMaterialAttribution)) {
            throw new RuntimeException("数据对象不是PP_BOMMaterialAttribution(PP_BOMMaterialAttribution)的数据对象,无法生成PP_BOMMaterialAttribution(PP_BOMMaterialAttribution)实体.");
        }
        PP_BOMMaterialAttribution result = new PP_BOMMaterialAttribution();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the entities held in the tmp list from the cached list and then drops the tmp list.
     * Nothing happens when either list is null or the tmp list is empty.
     */
    private void deleteALLTmp() {
        if (epp_bOMMaterialAttributions != null && epp_bOMMaterialAttribution_tmp != null && epp_bOMMaterialAttribution_tmp.size() > 0) {
            epp_bOMMaterialAttributions.removeAll(epp_bOMMaterialAttribution_tmp);
            epp_bOMMaterialAttribution_tmp.clear();
            epp_bOMMaterialAttribution_tmp = null;
        }
    }
    
    /**
     * Appends a detail row to the document, reads the new row's OID and builds the row entity from
     * the table, OID and row index.
     */
    public EPP_BOMMaterialAttribution newEPP_BOMMaterialAttribution() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_BOMMaterialAttribution.EPP_BOMMaterialAttribution, runValueChanged);
        DataTable rst = document.get_impl(EPP_BOMMaterialAttribution.EPP_BOMMaterialAttribution);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_BOMMaterialAttribution dtl = new EPP_BOMMaterialAttribution(this.document.getContext(), this, rst, oid, rowIndex, EPP_BOMMaterialAttribution.EPP_BOMMaterialAttribution);
        // With no earlier load, this starts an empty list and map. Because the init flag stays
        // false, a later initEPP_BOMMaterialAttributions call replaces them with a full load from
        // the document.
        if (!epp_bOMMaterialAttribution_init) {
            epp_bOMMaterialAttributions = new ArrayList<>();
            epp_bOMMaterialAttributionMap = new HashMap<>();
        }
        epp_bOMMaterialAttributions.add(dtl);
        epp_bOMMaterialAttributionMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_BOMMaterialAttribution.class) {
            initEPP_BOMMaterialAttributions();
            return (List<T>)epp_bOMMaterialAttributions;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_BOMMaterialAttribution.class) {
            return (T)this.newEPP_BOMMaterialAttribution();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_BOMMaterialAttribution) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_BOMMaterialAttribution.class);
        return result;
    }
    
}
