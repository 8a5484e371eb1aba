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
 * PP_BomModifyOverview(PP_BomModifyOverview)<br>
 * 
 * @author 示例团队
 */
public class PP_BomModifyOverview extends AbstractBillEntity {
    /**
     * Protected; parseDocument creates instances and attaches the document after checking the
     * source key.
     */
    protected PP_BomModifyOverview() {}

    public static final String PP_BomModifyOverview = "PP_BomModifyOverview";
    /**
     * Header field keys written by setBOMGroup, setHeadMaterialID and setHeadPlantID.
     */
    public static final String BOMGroup = "BOMGroup";
    public static final String HeadMaterialID = "HeadMaterialID";
    public static final String HeadPlantID = "HeadPlantID";
    /**
     * Detail rows, filled by initTable0_PP_BomModifyOverviews or started by
     * newTable0_PP_BomModifyOverview.
     */
    private List<Table0_PP_BomModifyOverview> table0_pP_BomModifyOverviews;
    /**
     * Pending rows that deleteALLTmp removes from the list.
     */
    private List<Table0_PP_BomModifyOverview> table0_pP_BomModifyOverview_tmp;
    /**
     * Rows by Long key; newTable0_PP_BomModifyOverview keys new rows by their OID.
     */
    private Map<Long, Table0_PP_BomModifyOverview> table0_pP_BomModifyOverviewMap;
    /**
     * True once the rows have come from getTableEntities; newTable0_PP_BomModifyOverview does not
     * set it.
     */
    private boolean table0_pP_BomModifyOverview_init;
    
    /**
     * The first call builds a new map and loads the rows through getTableEntities; the flag is set
     * after that, so a failed load is retried on the next call, and later calls return at once.
     */
    public void initTable0_PP_BomModifyOverviews() throws Throwable {
        if (table0_pP_BomModifyOverview_init) {
            return;
        }
        table0_pP_BomModifyOverviewMap = new HashMap<>();
        table0_pP_BomModifyOverviews = Table0_PP_BomModifyOverview.getTableEntities(this.document.getContext(), this, Table0_PP_BomModifyOverview.Table0_PP_BomModifyOverview, Table0_PP_BomModifyOverview.class, table0_pP_BomModifyOverviewMap);
        table0_pP_BomModifyOverview_init = true;
    }
    
    public static PP_BomModifyOverview parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_BomModifyOverview)) {
            throw new RuntimeException("数据对象不是PP_BomModifyOverview(PP_BomModifyOverview)的数据对象,无法生成PP_BomModifyOverview(PP_BomModifyOverview)实体.");
        }
        PP_BomModifyOverview result = new PP_BomModifyOverview();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when the list exists and the pending list has rows; those rows are then removed,
     * and the pending list is cleared and set to null.
     */
    private void deleteALLTmp() {
        if (table0_pP_BomModifyOverviews != null && table0_pP_BomModifyOverview_tmp != null && table0_pP_BomModifyOverview_tmp.size() > 0) {
            table0_pP_BomModifyOverviews.removeAll(table0_pP_BomModifyOverview_tmp);
            table0_pP_BomModifyOverview_tmp.clear();
            table0_pP_BomModifyOverview_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document's detail table, wraps it as an entity bound to the same table,
     * OID and row index, and records it in the list and the map.
     */
    public Table0_PP_BomModifyOverview newTable0_PP_BomModifyOverview() throws Throwable {
        deleteALLTmp();
        // appendDetail gives the index of the added row, which is then used to read its OID from
        // the table fetched next; runValueChanged is passed through unchanged.
        int rowIndex = document.appendDetail(Table0_PP_BomModifyOverview.Table0_PP_BomModifyOverview, runValueChanged);
        DataTable rst = document.get_impl(Table0_PP_BomModifyOverview.Table0_PP_BomModifyOverview);
        // The OID from the system key column becomes the map key, so the row can later be found by
        // it.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        Table0_PP_BomModifyOverview dtl = new Table0_PP_BomModifyOverview(this.document.getContext(), this, rst, oid, rowIndex, Table0_PP_BomModifyOverview.Table0_PP_BomModifyOverview);
        // Before the rows have been loaded, the list and map are newly created here so the row has
        // somewhere to go.
        if (!table0_pP_BomModifyOverview_init) {
            table0_pP_BomModifyOverviews = new ArrayList<>();
            table0_pP_BomModifyOverviewMap = new HashMap<>();
        }
        table0_pP_BomModifyOverviews.add(dtl);
        table0_pP_BomModifyOverviewMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Setters write through setValue and return this, so calls chain, e.g.
     * setBOMGroup(g).setHeadPlantID(p).
     */
    public PP_BomModifyOverview setBOMGroup(String value) throws Throwable {
        setValue(BOMGroup, value);
        return this;
    }
    
    public PP_BomModifyOverview setHeadMaterialID(Long value) throws Throwable {
        setValue(HeadMaterialID, value);
        return this;
    }
    
    public PP_BomModifyOverview setHeadPlantID(Long value) throws Throwable {
        setValue(HeadPlantID, value);
        return this;
    }
    
    /**
     * Loads lazily and returns the live list, not a copy; other classes get a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_PP_BomModifyOverview.class) {
            initTable0_PP_BomModifyOverviews();
            return (List<T>)table0_pP_BomModifyOverviews;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The only supported class is delegated to newTable0_PP_BomModifyOverview; anything else
        // throws.
        if (tableEntityClass == Table0_PP_BomModifyOverview.class) {
            return (T)this.newTable0_PP_BomModifyOverview();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is not offered: every argument, of either kind, ends in a RuntimeException.
        if (tableEntity instanceof Table0_PP_BomModifyOverview) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_PP_BomModifyOverview.class);
        return result;
    }
    
}
