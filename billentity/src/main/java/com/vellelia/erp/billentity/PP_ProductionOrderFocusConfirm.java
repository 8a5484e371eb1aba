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
 * PP_ProductionOrderFocusConfirm(PP_ProductionOrderFocusConfirm)<br>
 * 
 * @author 示例团队
 */
public class PP_ProductionOrderFocusConfirm extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument, which binds the document that the init
     * and accessor methods read through document.getContext().
     */
    protected PP_ProductionOrderFocusConfirm() {}

    public static final String PP_ProductionOrderFocusConfirm = "PP_ProductionOrderFocusConfirm";
    /**
     * Header field key read by getConfirmDateHead.
     */
    public static final String ConfirmDateHead = "ConfirmDateHead";
    /**
     * Each of the three detail tables keeps four fields: the list of row entities, a
     * pending-removal list that deleteALLTmp consumes, a map from row OID to entity, and a flag
     * saying whether the list was fully loaded.
     */
    private List<EPP_FocusConfirm> epp_focusConfirms;
    /**
     * Rows queued here are removed from the main list at the start of the next accessor or create
     * call.
     */
    private List<EPP_FocusConfirm> epp_focusConfirm_tmp;
    /**
     * Keyed by row OID, so epp_focusConfirm(Long) can answer repeated lookups from the map instead
     * of going back to the document.
     */
    private Map<Long, EPP_FocusConfirm> epp_focusConfirmMap;
    /**
     * Once true, initEPP_FocusConfirms returns at once; while false, the next init call replaces
     * both the list and the map with a full load.
     */
    private boolean epp_focusConfirm_init;
    private List<EPP_FocusConfirm_ActiveType> epp_focusConfirm_ActiveTypes;
    private List<EPP_FocusConfirm_ActiveType> epp_focusConfirm_ActiveType_tmp;
    private Map<Long, EPP_FocusConfirm_ActiveType> epp_focusConfirm_ActiveTypeMap;
    private boolean epp_focusConfirm_ActiveType_init;
    private List<EPP_FocusConfirm_GoodsMovement> epp_focusConfirm_GoodsMovements;
    private List<EPP_FocusConfirm_GoodsMovement> epp_focusConfirm_GoodsMovement_tmp;
    private Map<Long, EPP_FocusConfirm_GoodsMovement> epp_focusConfirm_GoodsMovementMap;
    private boolean epp_focusConfirm_GoodsMovement_init;
    
    /**
     * Loads every row of the table once; a fresh map is created first and handed to
     * getTableEntities together with the table key and row class.
     */
    public void initEPP_FocusConfirms() throws Throwable {
        if (epp_focusConfirm_init) {
            return;
        }
        epp_focusConfirmMap = new HashMap<>();
        epp_focusConfirms = EPP_FocusConfirm.getTableEntities(this.document.getContext(), this, EPP_FocusConfirm.EPP_FocusConfirm, EPP_FocusConfirm.class, epp_focusConfirmMap);
        // Set only after the load returns, so if getTableEntities throws, the flag stays false and
        // the next call tries the load again.
        epp_focusConfirm_init = true;
    }
    
    /**
     * Same load-once pattern as initEPP_FocusConfirms, applied to the ActiveType table.
     */
    public void initEPP_FocusConfirm_ActiveTypes() throws Throwable {
        if (epp_focusConfirm_ActiveType_init) {
            return;
        }
        epp_focusConfirm_ActiveTypeMap = new HashMap<>();
        epp_focusConfirm_ActiveTypes = EPP_FocusConfirm_ActiveType.getTableEntities(this.document.getContext(), this, EPP_FocusConfirm_ActiveType.EPP_FocusConfirm_ActiveType, EPP_FocusConfirm_ActiveType.class, epp_focusConfirm_ActiveTypeMap);
        epp_focusConfirm_ActiveType_init = true;
    }
    
    /**
     * Same load-once pattern, applied to the GoodsMovement table.
     */
    public void initEPP_FocusConfirm_GoodsMovements() throws Throwable {
        if (epp_focusConfirm_GoodsMovement_init) {
            return;
        }
        epp_focusConfirm_GoodsMovementMap = new HashMap<>();
        epp_focusConfirm_GoodsMovements = EPP_FocusConfirm_GoodsMovement.getTableEntities(this.document.getContext(), this, EPP_FocusConfirm_GoodsMovement.EPP_FocusConfirm_GoodsMovement, EPP_FocusConfirm_GoodsMovement.class, epp_focusConfirm_GoodsMovementMap);
        epp_focusConfirm_GoodsMovement_init = true;
    }
    
    /**
     * Takes the document from the context and applies the same form check as parseDocument.
     */
    public static PP_ProductionOrderFocusConfirm parseEntity(RichDocumentContext _context) throws Throwable {
        PP_ProductionOrderFocusConfirm result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PP_ProductionOrderFocusConfirm parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected with an exception, so no entity is built over
        // the wrong tables.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ProductionOrderFocusConfirm)) {
            throw new RuntimeException("数据对象不是PP_ProductionOrderFocusConfirm(PP_ProductionOrderFocusConfirm)的数据对象,无法生成PP_ProductionOrderFocusConfirm(PP_ProductionOrderFocusConfirm)实体.");
        }
        PP_ProductionOrderFocusConfirm result = new PP_ProductionOrderFocusConfirm();
        result.document = doc;
        return result;
    }
    
    /**
     * For each table, removes the rows queued in its pending list from the main list, then nulls
     * the pending list so the removal runs only once; a table is skipped when either list is null
     * or nothing is queued.
     */
    private void deleteALLTmp() {
        if (epp_focusConfirms != null && epp_focusConfirm_tmp != null && epp_focusConfirm_tmp.size() > 0) {
            epp_focusConfirms.removeAll(epp_focusConfirm_tmp);
            epp_focusConfirm_tmp.clear();
            epp_focusConfirm_tmp = null;
        }
        if (epp_focusConfirm_ActiveTypes != null && epp_focusConfirm_ActiveType_tmp != null && epp_focusConfirm_ActiveType_tmp.size() > 0) {
            epp_focusConfirm_ActiveTypes.removeAll(epp_focusConfirm_ActiveType_tmp);
            epp_focusConfirm_ActiveType_tmp.clear();
            epp_focusConfirm_ActiveType_tmp = null;
        }
        if (epp_focusConfirm_GoodsMovements != null && epp_focusConfirm_GoodsMovement_tmp != null && epp_focusConfirm_GoodsMovement_tmp.size() > 0) {
            epp_focusConfirm_GoodsMovements.removeAll(epp_focusConfirm_GoodsMovement_tmp);
            epp_focusConfirm_GoodsMovement_tmp.clear();
            epp_focusConfirm_GoodsMovement_tmp = null;
        }
    }
    
    /**
     * Returns a copy, so adding to or removing from the result leaves the cached list unchanged;
     * tableEntities, by contrast, hands out the cached list itself.
     */
    public List<EPP_FocusConfirm> epp_focusConfirms() throws Throwable {
        deleteALLTmp();
        initEPP_FocusConfirms();
        return new ArrayList<EPP_FocusConfirm>(epp_focusConfirms);
    }
    
    /**
     * Looks up one EPP_FocusConfirm row by OID and caches what it finds.
     */
    public EPP_FocusConfirm epp_focusConfirm(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // A zero or negative OID returns null without touching the document.
        if (primaryValue <= 0) {
            return null;
        }

        // When the table is fully loaded, a map hit returns the cached entity; a miss fetches the
        // row and stores the result in the map, even when it is null, but does not add it to the
        // list.
        if (epp_focusConfirm_init) {
            if (epp_focusConfirmMap.containsKey(primaryValue)) {
                return epp_focusConfirmMap.get(primaryValue);
            } else {
                EPP_FocusConfirm dtl = EPP_FocusConfirm.getTableEntitie(this.document.getContext(), this, EPP_FocusConfirm.EPP_FocusConfirm, primaryValue);
                epp_focusConfirmMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // When the table is not loaded, the first lookup starts an empty list and map that hold
        // only rows fetched one by one; e.g. looking up OID 7 and then OID 9 leaves a two-row
        // list, which a later initEPP_FocusConfirms replaces with the full load because the flag
        // is still false.
        if (epp_focusConfirms == null) {
            epp_focusConfirms = new ArrayList<>();
            epp_focusConfirmMap = new HashMap<>();
        } else {
            if (epp_focusConfirmMap.containsKey(primaryValue)) {
                return epp_focusConfirmMap.get(primaryValue);
            }
        }
        
        EPP_FocusConfirm dtl = EPP_FocusConfirm.getTableEntitie(this.document.getContext(), this, EPP_FocusConfirm.EPP_FocusConfirm, primaryValue);
        // A row that is not found returns null and is not cached on this path, so a later call for
        // the same OID fetches again.
        if (dtl == null) {
            return null;
        }

        epp_focusConfirms.add(dtl);
        epp_focusConfirmMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends a new row to the document's ActiveType table, then reads that row's OID by the
     * returned index so the entity is bound to the new row.
     */
    public EPP_FocusConfirm_ActiveType newEPP_FocusConfirm_ActiveType() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_FocusConfirm_ActiveType.EPP_FocusConfirm_ActiveType, runValueChanged);
        DataTable rst = document.get_impl(EPP_FocusConfirm_ActiveType.EPP_FocusConfirm_ActiveType);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_FocusConfirm_ActiveType dtl = new EPP_FocusConfirm_ActiveType(this.document.getContext(), this, rst, oid, rowIndex, EPP_FocusConfirm_ActiveType.EPP_FocusConfirm_ActiveType);
        // If the table was not loaded, the list and map are replaced by new ones holding only this
        // row; the flag stays false, so a later init reloads all rows from the document table,
        // which already contains the appended row.
        if (!epp_focusConfirm_ActiveType_init) {
            epp_focusConfirm_ActiveTypes = new ArrayList<>();
            epp_focusConfirm_ActiveTypeMap = new HashMap<>();
        }
        epp_focusConfirm_ActiveTypes.add(dtl);
        epp_focusConfirm_ActiveTypeMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the loaded GoodsMovement rows, so changes to the result do not reach the
     * cached list.
     */
    public List<EPP_FocusConfirm_GoodsMovement> epp_focusConfirm_GoodsMovements() throws Throwable {
        deleteALLTmp();
        initEPP_FocusConfirm_GoodsMovements();
        return new ArrayList<EPP_FocusConfirm_GoodsMovement>(epp_focusConfirm_GoodsMovements);
    }
    
    /**
     * Same append-and-bind steps as newEPP_FocusConfirm_ActiveType, for the GoodsMovement table.
     */
    public EPP_FocusConfirm_GoodsMovement newEPP_FocusConfirm_GoodsMovement() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_FocusConfirm_GoodsMovement.EPP_FocusConfirm_GoodsMovement, runValueChanged);
        DataTable rst = document.get_impl(EPP_FocusConfirm_GoodsMovement.EPP_FocusConfirm_GoodsMovement);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_FocusConfirm_GoodsMovement dtl = new EPP_FocusConfirm_GoodsMovement(this.document.getContext(), this, rst, oid, rowIndex, EPP_FocusConfirm_GoodsMovement.EPP_FocusConfirm_GoodsMovement);
        if (!epp_focusConfirm_GoodsMovement_init) {
            epp_focusConfirm_GoodsMovements = new ArrayList<>();
            epp_focusConfirm_GoodsMovementMap = new HashMap<>();
        }
        epp_focusConfirm_GoodsMovements.add(dtl);
        epp_focusConfirm_GoodsMovementMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Reads the header field as a String through value_String.
     */
    public String getConfirmDateHead() throws Throwable {
        return value_String(ConfirmDateHead);
    }
    
    /**
     * Matches by exact class identity, so a subclass of a table class falls through to the
     * exception; the list returned is the cached one, not a copy, and deleteALLTmp does not run
     * first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_FocusConfirm.class) {
            initEPP_FocusConfirms();
            return (List<T>)epp_focusConfirms;
        }
        if (tableEntityClass == EPP_FocusConfirm_ActiveType.class) {
            initEPP_FocusConfirm_ActiveTypes();
            return (List<T>)epp_focusConfirm_ActiveTypes;
        }
        if (tableEntityClass == EPP_FocusConfirm_GoodsMovement.class) {
            initEPP_FocusConfirm_GoodsMovements();
            return (List<T>)epp_focusConfirm_GoodsMovements;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only ActiveType and GoodsMovement rows can be created; EPP_FocusConfirm and any other class
     * throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_FocusConfirm.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_FocusConfirm_ActiveType.class) {
            return (T)this.newEPP_FocusConfirm_ActiveType();
        }
        if (tableEntityClass == EPP_FocusConfirm_GoodsMovement.class) {
            return (T)this.newEPP_FocusConfirm_GoodsMovement();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so no row of any of the three tables can be deleted through this
     * entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_FocusConfirm) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_FocusConfirm_ActiveType) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_FocusConfirm_GoodsMovement) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the three table classes in the same order that tableEntities checks them, in a list
     * created with capacity 3.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EPP_FocusConfirm.class);
        result.add((Class<T>)EPP_FocusConfirm_ActiveType.class);
        result.add((Class<T>)EPP_FocusConfirm_GoodsMovement.class);
        return result;
    }
    
}
