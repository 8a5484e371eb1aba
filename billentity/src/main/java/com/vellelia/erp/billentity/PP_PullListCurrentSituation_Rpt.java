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
 * PP_PullListCurrentSituation_Rpt(PP_PullListCurrentSituation_Rpt)<br>
 * 
 * @author 示例团队
 */
public class PP_PullListCurrentSituation_Rpt extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument supplies instances and attaches the document.
     */
    protected PP_PullListCurrentSituation_Rpt() {}

    /**
     * Form key compared by parseDocument against the metadata source key.
     */
    public static final String PP_PullListCurrentSituation_Rpt = "PP_PullListCurrentSituation_Rpt";
    /**
     * Detail cache: the entity list, the _tmp list that deleteALLTmp subtracts from it, an OID
     * index, and a flag telling whether the list was built from the table.
     */
    private List<EPP_PullListCurrentSituation_Rpt> epp_pullListCurrentSituation_Rpts;
    private List<EPP_PullListCurrentSituation_Rpt> epp_pullListCurrentSituation_Rpt_tmp;
    private Map<Long, EPP_PullListCurrentSituation_Rpt> epp_pullListCurrentSituation_RptMap;
    private boolean epp_pullListCurrentSituation_Rpt_init;
    
    /**
     * Builds the cache once. A fresh map goes to getTableEntities, and the flag is set only after
     * the list is returned, so later calls return immediately.
     */
    public void initEPP_PullListCurrentSituation_Rpts() throws Throwable {
        if (epp_pullListCurrentSituation_Rpt_init) {
            return;
        }
        epp_pullListCurrentSituation_RptMap = new HashMap<>();
        epp_pullListCurrentSituation_Rpts = EPP_PullListCurrentSituation_Rpt.getTableEntities(this.document.getContext(), this, EPP_PullListCurrentSituation_Rpt.EPP_PullListCurrentSituation_Rpt, EPP_PullListCurrentSituation_Rpt.class, epp_pullListCurrentSituation_RptMap);
        epp_pullListCurrentSituation_Rpt_init = true;
    }
    
    /**
     * Throws RuntimeException unless the form source key equals "PP_PullListCurrentSituation_Rpt".
     * Otherwise it returns an entity that refers to doc.
     */
    public static PP_PullListCurrentSituation_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_PullListCurrentSituation_Rpt)) {
            throw new RuntimeException("数据对象不是PP_PullListCurrentSituation_Rpt(PP_PullListCurrentSituation_Rpt)的数据对象,无法生成PP_PullListCurrentSituation_Rpt(PP_PullListCurrentSituation_Rpt)实体.");
        }
        PP_PullListCurrentSituation_Rpt result = new PP_PullListCurrentSituation_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Subtracts the _tmp entries from the list, then clears and drops _tmp. It is a no-op when
     * either list is null or _tmp is empty.
     */
    private void deleteALLTmp() {
        if (epp_pullListCurrentSituation_Rpts != null && epp_pullListCurrentSituation_Rpt_tmp != null && epp_pullListCurrentSituation_Rpt_tmp.size() > 0) {
            epp_pullListCurrentSituation_Rpts.removeAll(epp_pullListCurrentSituation_Rpt_tmp);
            epp_pullListCurrentSituation_Rpt_tmp.clear();
            epp_pullListCurrentSituation_Rpt_tmp = null;
        }
    }
    
    /**
     * Appends a row, reads its OID and wraps it. If the cache was never built, the list and map
     * start empty here but the flag stays false. A later initEPP_PullListCurrentSituation_Rpts
     * call then replaces them with a list rebuilt from the table.
     */
    public EPP_PullListCurrentSituation_Rpt newEPP_PullListCurrentSituation_Rpt() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the new row's index. The bill's runValueChanged setting is passed
        // along.
        int rowIndex = document.appendDetail(EPP_PullListCurrentSituation_Rpt.EPP_PullListCurrentSituation_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EPP_PullListCurrentSituation_Rpt.EPP_PullListCurrentSituation_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_PullListCurrentSituation_Rpt dtl = new EPP_PullListCurrentSituation_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EPP_PullListCurrentSituation_Rpt.EPP_PullListCurrentSituation_Rpt);
        if (!epp_pullListCurrentSituation_Rpt_init) {
            epp_pullListCurrentSituation_Rpts = new ArrayList<>();
            epp_pullListCurrentSituation_RptMap = new HashMap<>();
        }
        epp_pullListCurrentSituation_Rpts.add(dtl);
        epp_pullListCurrentSituation_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Supports only EPP_PullListCurrentSituation_Rpt and returns the live cached list after making
     * sure it is built. Changes to that list change the cache. Any other class throws
     * RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_PullListCurrentSituation_Rpt.class) {
            initEPP_PullListCurrentSituation_Rpts();
            return (List<T>)epp_pullListCurrentSituation_Rpts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Creates a row through newEPP_PullListCurrentSituation_Rpt for the supported class and throws
     * for any other.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_PullListCurrentSituation_Rpt.class) {
            return (T)this.newEPP_PullListCurrentSituation_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both branches throw the same exception, so rows cannot be removed through this method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_PullListCurrentSituation_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports exactly one detail class, EPP_PullListCurrentSituation_Rpt.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_PullListCurrentSituation_Rpt.class);
        return result;
    }
    
}
