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
 * PP_AssemblyAttribution(PP_AssemblyAttribution)<br>
 * 
 * @author 示例团队
 */
public class PP_AssemblyAttribution extends AbstractBillEntity {
    /**
     * Kept protected so that instances come only from parseEntity or parseDocument.
     */
    protected PP_AssemblyAttribution() {}

    /**
     * PP_AssemblyAttribution is the form key. RoutingIDHead is a header field read as Long.
     */
    public static final String PP_AssemblyAttribution = "PP_AssemblyAttribution";
    public static final String RoutingIDHead = "RoutingIDHead";
    /**
     * Detail rows of EPP_AssemblyAttribution. The list is filled by initEPP_AssemblyAttributions
     * or by newEPP_AssemblyAttribution.
     */
    private List<EPP_AssemblyAttribution> epp_assemblyAttributions;
    /**
     * Rows marked by deleteEPP_AssemblyAttribution. They stay in the main list until deleteALLTmp
     * removes them.
     */
    private List<EPP_AssemblyAttribution> epp_assemblyAttribution_tmp;
    /**
     * Rows keyed by OID. deleteEPP_AssemblyAttribution removes a row from this map at once,
     * without waiting for deleteALLTmp.
     */
    private Map<Long, EPP_AssemblyAttribution> epp_assemblyAttributionMap;
    private boolean epp_assemblyAttribution_init;
    
    /**
     * Loads the table once per entity. The map is made first for getTableEntities to fill, and the
     * flag is set only after a successful load.
     */
    public void initEPP_AssemblyAttributions() throws Throwable {
        if (epp_assemblyAttribution_init) {
            return;
        }
        epp_assemblyAttributionMap = new HashMap<>();
        epp_assemblyAttributions = EPP_AssemblyAttribution.getTableEntities(this.document.getContext(), this, EPP_AssemblyAttribution.EPP_AssemblyAttribution, EPP_AssemblyAttribution.class, epp_assemblyAttributionMap);
        epp_assemblyAttribution_init = true;
    }
    
    /**
     * Takes the rich document from the context and applies the parseDocument key check.
     */
    public static PP_AssemblyAttribution parseEntity(RichDocumentContext _context) throws Throwable {
        PP_AssemblyAttribution result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Only a form whose source key is "PP_AssemblyAttribution" yields an entity; any other key
     * throws.
     */
    public static PP_AssemblyAttribution parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_AssemblyAttribution)) {
            throw new RuntimeException("数据对象不是PP_AssemblyAttribution(PP_AssemblyAttribution)的数据对象,无法生成PP_AssemblyAttribution(PP_AssemblyAttribution)实体.");
        }
        PP_AssemblyAttribution result = new PP_AssemblyAttribution();
        result.document = doc;
        return result;
    }
    
    /**
     * When the list is loaded and rows are pending, it removes them from the list and drops the
     * pending list. Otherwise it does nothing.
     */
    private void deleteALLTmp() {
        if (epp_assemblyAttributions != null && epp_assemblyAttribution_tmp != null && epp_assemblyAttribution_tmp.size() > 0) {
            epp_assemblyAttributions.removeAll(epp_assemblyAttribution_tmp);
            epp_assemblyAttribution_tmp.clear();
            epp_assemblyAttribution_tmp = null;
        }
    }
    
    /**
     * Applies pending deletions, loads the table if needed, and returns a copy. Changes to the
     * returned list do not touch the entity's list, although the row objects are shared.
     */
    public List<EPP_AssemblyAttribution> epp_assemblyAttributions() throws Throwable {
        deleteALLTmp();
        initEPP_AssemblyAttributions();
        return new ArrayList<EPP_AssemblyAttribution>(epp_assemblyAttributions);
    }
    
    /**
     * Translates filterKey to a column name through EPP_AssemblyAttribution.key2ColumnNames, then
     * filters the copy returned by epp_assemblyAttributions(). Rows pending deletion are therefore
     * already gone, and the entity's list is left unchanged.
     */
    public List<EPP_AssemblyAttribution> epp_assemblyAttributions(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_AssemblyAttribution.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_assemblyAttributions(), columnName, filterValue);
    }
    
    /**
     * Pending removals are applied first. The row is then appended to the document's detail table,
     * and the table is fetched afterwards so that rowIndex names the new row. Its OID is read from
     * the system OID column, and the new entity goes into both the list and the map.
     */
    public EPP_AssemblyAttribution newEPP_AssemblyAttribution() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_AssemblyAttribution.EPP_AssemblyAttribution, runValueChanged);
        DataTable rst = document.get_impl(EPP_AssemblyAttribution.EPP_AssemblyAttribution);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_AssemblyAttribution dtl = new EPP_AssemblyAttribution(this.document.getContext(), this, rst, oid, rowIndex, EPP_AssemblyAttribution.EPP_AssemblyAttribution);
        // When the table has not been loaded, a new list and map are created to hold the new row.
        if (!epp_assemblyAttribution_init) {
            epp_assemblyAttributions = new ArrayList<>();
            epp_assemblyAttributionMap = new HashMap<>();
        }
        epp_assemblyAttributions.add(dtl);
        epp_assemblyAttributionMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion is split across structures. The row is queued in the pending list, taken out of the
     * OID map, and deleted from the document by OID straight away, but it stays in the main list
     * until deleteALLTmp runs. For example, after deleting row OID 101, a call to
     * epp_assemblyAttributions() first removes 101 from the list, so the returned copy no longer
     * contains it.
     */
    public void deleteEPP_AssemblyAttribution(EPP_AssemblyAttribution dtl) throws Throwable {
        if (epp_assemblyAttribution_tmp == null) {
            epp_assemblyAttribution_tmp = new ArrayList<>();
        }
        epp_assemblyAttribution_tmp.add(dtl);

        // initAll is called only when the list is an EntityArrayList, and it runs before the row
        // is deleted from the document.
        if (epp_assemblyAttributions instanceof EntityArrayList) {
            ((EntityArrayList<EPP_AssemblyAttribution>)epp_assemblyAttributions).initAll();
        }
        // The map is null if the table was neither loaded nor added to, so the removal is guarded.
        if (epp_assemblyAttributionMap != null) {
            epp_assemblyAttributionMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_AssemblyAttribution.EPP_AssemblyAttribution, dtl.oid);
    }
    
    public Long getRoutingIDHead() throws Throwable {
        return value_Long(RoutingIDHead);
    }
    
    /**
     * Returns the entity's own list. It does not run deleteALLTmp, so rows passed to
     * deleteEPP_AssemblyAttribution still appear here until a method that does run it is called.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_AssemblyAttribution.class) {
            initEPP_AssemblyAttributions();
            return (List<T>)epp_assemblyAttributions;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_AssemblyAttribution.class) {
            return (T)this.newEPP_AssemblyAttribution();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Routes EPP_AssemblyAttribution rows to deleteEPP_AssemblyAttribution and returns. Any other
     * row type throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_AssemblyAttribution) {
            this.deleteEPP_AssemblyAttribution((EPP_AssemblyAttribution)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns a one-element list naming EPP_AssemblyAttribution, the only table that this entity's
     * table methods accept.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_AssemblyAttribution.class);
        return result;
    }
    
}
