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
 * PP_SettleMentAdjust(PP_SettleMentAdjust)<br>
 * 
 * @author 示例团队
 */
public class PP_SettleMentAdjust extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument, which checks the form and attaches the
     * document.
     */
    protected PP_SettleMentAdjust() {}

    public static final String PP_SettleMentAdjust = "PP_SettleMentAdjust";
    /**
     * Cached detail rows of EPP_SettleMentAdjust; stays null until initEPP_SettleMentAdjusts or
     * newEPP_SettleMentAdjust fills it.
     */
    private List<EPP_SettleMentAdjust> epp_settleMentAdjusts;
    /**
     * Rows that deleteALLTmp strips from the cached list before the next read or append, after
     * which this field is set back to null.
     */
    private List<EPP_SettleMentAdjust> epp_settleMentAdjust_tmp;
    /**
     * The same rows keyed by OID, filled by getTableEntities during init and by
     * newEPP_SettleMentAdjust when a row is appended.
     */
    private Map<Long, EPP_SettleMentAdjust> epp_settleMentAdjustMap;
    /**
     * True once the rows were loaded from the document; after that, calls to
     * initEPP_SettleMentAdjusts return at once.
     */
    private boolean epp_settleMentAdjust_init;
    
    public void initEPP_SettleMentAdjusts() throws Throwable {
        if (epp_settleMentAdjust_init) {
            return;
        }
        epp_settleMentAdjustMap = new HashMap<>();
        // The map is created first and handed to getTableEntities, which fills it alongside the
        // list it returns.
        epp_settleMentAdjusts = EPP_SettleMentAdjust.getTableEntities(this.document.getContext(), this, EPP_SettleMentAdjust.EPP_SettleMentAdjust, EPP_SettleMentAdjust.class, epp_settleMentAdjustMap);
        epp_settleMentAdjust_init = true;
    }
    
    public static PP_SettleMentAdjust parseEntity(RichDocumentContext _context) throws Throwable {
        PP_SettleMentAdjust result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PP_SettleMentAdjust parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_SettleMentAdjust)) {
            throw new RuntimeException("数据对象不是PP_SettleMentAdjust(PP_SettleMentAdjust)的数据对象,无法生成PP_SettleMentAdjust(PP_SettleMentAdjust)实体.");
        }
        PP_SettleMentAdjust result = new PP_SettleMentAdjust();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Acts only when both lists exist and the tmp list has entries; otherwise every field is
        // left as it is.
        if (epp_settleMentAdjusts != null && epp_settleMentAdjust_tmp != null && epp_settleMentAdjust_tmp.size() > 0) {
            epp_settleMentAdjusts.removeAll(epp_settleMentAdjust_tmp);
            epp_settleMentAdjust_tmp.clear();
            epp_settleMentAdjust_tmp = null;
        }
    }
    
    public List<EPP_SettleMentAdjust> epp_settleMentAdjusts() throws Throwable {
        deleteALLTmp();
        initEPP_SettleMentAdjusts();
        // Returns a copy, so callers may add to or remove from the result without changing the
        // cache.
        return new ArrayList<EPP_SettleMentAdjust>(epp_settleMentAdjusts);
    }
    
    public EPP_SettleMentAdjust newEPP_SettleMentAdjust() throws Throwable {
        deleteALLTmp();
        // Appends a row to the document's EPP_SettleMentAdjust table, passing runValueChanged; the
        // returned row index is then used to read the new row's OID.
        int rowIndex = document.appendDetail(EPP_SettleMentAdjust.EPP_SettleMentAdjust, runValueChanged);
        DataTable rst = document.get_impl(EPP_SettleMentAdjust.EPP_SettleMentAdjust);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_SettleMentAdjust dtl = new EPP_SettleMentAdjust(this.document.getContext(), this, rst, oid, rowIndex, EPP_SettleMentAdjust.EPP_SettleMentAdjust);
        // If rows were never loaded, the cache starts empty here and the flag stays false, so a
        // later init call still replaces it with the full table read from the document.
        if (!epp_settleMentAdjust_init) {
            epp_settleMentAdjusts = new ArrayList<>();
            epp_settleMentAdjustMap = new HashMap<>();
        }
        epp_settleMentAdjusts.add(dtl);
        epp_settleMentAdjustMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_SettleMentAdjust.class) {
            initEPP_SettleMentAdjusts();
            // Unlike epp_settleMentAdjusts, this hands back the cached list itself rather than a
            // copy.
            return (List<T>)epp_settleMentAdjusts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_SettleMentAdjust.class) {
            return (T)this.newEPP_SettleMentAdjust();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_SettleMentAdjust) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One entry, since EPP_SettleMentAdjust is the only detail table this entity handles.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_SettleMentAdjust.class);
        return result;
    }
    
}
