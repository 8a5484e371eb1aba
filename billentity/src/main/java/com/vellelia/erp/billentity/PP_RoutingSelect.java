/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * PP_RoutingSelect(PP_RoutingSelect)<br>
 * 
 * @author 示例团队
 */
public class PP_RoutingSelect extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and its subclasses gets instances only from
     * parseEntity or parseDocument.
     */
    protected PP_RoutingSelect() {}

    /**
     * Form key checked by parseDocument; the constants after it are the head field keys read by
     * the getters.
     */
    public static final String PP_RoutingSelect = "PP_RoutingSelect";
    public static final String ExplosionDate_Head = "ExplosionDate_Head";
    public static final String MaterialID_Head = "MaterialID_Head";
    public static final String PlantID_Head = "PlantID_Head";
    public static final String Quantity_Head = "Quantity_Head";
    public static final String RefRoutingGroup = "RefRoutingGroup";
    public static final String RoutingPriorityID = "RoutingPriorityID";
    public static final String RoutingSelect = "RoutingSelect";
    /**
     * Cached EPP_AlternateRouting rows; this stays null until initEPP_AlternateRoutings or
     * newEPP_AlternateRouting sets it.
     */
    private List<EPP_AlternateRouting> epp_alternateRoutings;
    /**
     * Rows queued for removal from the cached list; deleteALLTmp empties it and then sets it to
     * null.
     */
    private List<EPP_AlternateRouting> epp_alternateRouting_tmp;
    private Map<Long, EPP_AlternateRouting> epp_alternateRoutingMap;
    /**
     * Set only by initEPP_AlternateRoutings, so a list that newEPP_AlternateRouting created does
     * not count as loaded.
     */
    private boolean epp_alternateRouting_init;
    
    /**
     * Returns at once once loaded. Otherwise it passes a fresh map, with this entity, the table
     * key and the row class, to EPP_AlternateRouting.getTableEntities and caches the returned
     * list. The flag is set only after that call succeeds.
     */
    public void initEPP_AlternateRoutings() throws Throwable {
        if (epp_alternateRouting_init) {
            return;
        }
        epp_alternateRoutingMap = new HashMap<>();
        epp_alternateRoutings = EPP_AlternateRouting.getTableEntities(this.document.getContext(), this, EPP_AlternateRouting.EPP_AlternateRouting, EPP_AlternateRouting.class, epp_alternateRoutingMap);
        epp_alternateRouting_init = true;
    }
    
    /**
     * Builds the entity from the context's current RichDocument, so the same form-key check as
     * parseDocument applies.
     */
    public static PP_RoutingSelect parseEntity(RichDocumentContext _context) throws Throwable {
        PP_RoutingSelect result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the MetaForm's source key equals PP_RoutingSelect; the
     * entity wraps the given document, and the getters read from it.
     */
    public static PP_RoutingSelect parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_RoutingSelect)) {
            throw new RuntimeException("数据对象不是PP_RoutingSelect(PP_RoutingSelect)的数据对象,无法生成PP_RoutingSelect(PP_RoutingSelect)实体.");
        }
        PP_RoutingSelect result = new PP_RoutingSelect();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list. For example, [A, B, C] with tmp [C] becomes [A,
     * B], and tmp becomes null. It does nothing if the list is unloaded or tmp is null or empty.
     */
    private void deleteALLTmp() {
        if (epp_alternateRoutings != null && epp_alternateRouting_tmp != null && epp_alternateRouting_tmp.size() > 0) {
            epp_alternateRoutings.removeAll(epp_alternateRouting_tmp);
            epp_alternateRouting_tmp.clear();
            epp_alternateRouting_tmp = null;
        }
    }
    
    /**
     * Flushes queued removals first, so the cached list matches the document before the new row is
     * added to it.
     */
    public EPP_AlternateRouting newEPP_AlternateRouting() throws Throwable {
        deleteALLTmp();
        // Appends the row to the document's EPP_AlternateRouting table, passing the base class's
        // runValueChanged flag, and gets back the new row index.
        int rowIndex = document.appendDetail(EPP_AlternateRouting.EPP_AlternateRouting, runValueChanged);
        DataTable rst = document.get_impl(EPP_AlternateRouting.EPP_AlternateRouting);
        // The OID read from the new row's system key column is both the row entity's identity and
        // its key in the map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_AlternateRouting dtl = new EPP_AlternateRouting(this.document.getContext(), this, rst, oid, rowIndex, EPP_AlternateRouting.EPP_AlternateRouting);
        // Without an earlier load, this creates an empty list and map but leaves the init flag
        // false. A later initEPP_AlternateRoutings call then replaces both with rows fetched from
        // the document and drops this list instance.
        if (!epp_alternateRouting_init) {
            epp_alternateRoutings = new ArrayList<>();
            epp_alternateRoutingMap = new HashMap<>();
        }
        epp_alternateRoutings.add(dtl);
        epp_alternateRoutingMap.put(oid, dtl);
        return dtl;
    }
    
    public Long getExplosionDate_Head() throws Throwable {
        return value_Long(ExplosionDate_Head);
    }
    
    public Long getMaterialID_Head() throws Throwable {
        return value_Long(MaterialID_Head);
    }
    
    public Long getPlantID_Head() throws Throwable {
        return value_Long(PlantID_Head);
    }
    
    public BigDecimal getQuantity_Head() throws Throwable {
        return value_BigDecimal(Quantity_Head);
    }
    
    /**
     * The only String head field; the others come back as Long, BigDecimal or int.
     */
    public String getRefRoutingGroup() throws Throwable {
        return value_String(RefRoutingGroup);
    }
    
    public Long getRoutingPriorityID() throws Throwable {
        return value_Long(RoutingPriorityID);
    }
    
    public int getRoutingSelect() throws Throwable {
        return value_Int(RoutingSelect);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Compares Class objects by identity; any other class gets a RuntimeException with no
        // message.
        if (tableEntityClass == EPP_AlternateRouting.class) {
            initEPP_AlternateRoutings();
            return (List<T>)epp_alternateRoutings;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creation works here by delegating to newEPP_AlternateRouting, so the new row also enters
        // the cached list and map.
        if (tableEntityClass == EPP_AlternateRouting.class) {
            return (T)this.newEPP_AlternateRouting();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Removal is refused: an EPP_AlternateRouting row gets the same "nonexistent table type"
        // exception as any other row.
        if (tableEntity instanceof EPP_AlternateRouting) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists EPP_AlternateRouting as the only detail table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_AlternateRouting.class);
        return result;
    }
    
}
