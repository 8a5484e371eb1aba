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
 * MoveType(MoveType)<br>
 * 
 * @author 示例团队
 */
public class MoveType extends AbstractBillEntity {
    protected MoveType() {}

    public static final String MoveType = "MoveType";
    public static final String Code = "Code";
    public static final String Direction = "Direction";
    public static final String GRBlockedStock = "GRBlockedStock";
    public static final String ID = "ID";
    public static final String IsReversalMoveType = "IsReversalMoveType";
    public static final String MoveTypeCode = "MoveTypeCode";
    public static final String MoveTypeInnerCode = "MoveTypeInnerCode";
    public static final String MoveTypeReferCode = "MoveTypeReferCode";
    public static final String SpecialIdentitySame = "SpecialIdentitySame";
    /**
     * Each detail table uses four fields: the cached row list, a list of pending removals (_tmp),
     * a map from OID to row, and a flag that is set once the full table has been read.
     */
    private List<EMM_FieldSelection> emm_fieldSelections;
    private List<EMM_FieldSelection> emm_fieldSelection_tmp;
    private Map<Long, EMM_FieldSelection> emm_fieldSelectionMap;
    private boolean emm_fieldSelection_init;
    private List<EMM_FollowMovementType> emm_followMovementTypes;
    private List<EMM_FollowMovementType> emm_followMovementType_tmp;
    private Map<Long, EMM_FollowMovementType> emm_followMovementTypeMap;
    private boolean emm_followMovementType_init;
    private List<EMM_MoveTypeControl4QM> emm_moveTypeControl4QMs;
    private List<EMM_MoveTypeControl4QM> emm_moveTypeControl4QM_tmp;
    private Map<Long, EMM_MoveTypeControl4QM> emm_moveTypeControl4QMMap;
    private boolean emm_moveTypeControl4QM_init;
    private List<EMM_MoveType_StockType> emm_moveType_StockTypes;
    private List<EMM_MoveType_StockType> emm_moveType_StockType_tmp;
    private Map<Long, EMM_MoveType_StockType> emm_moveType_StockTypeMap;
    private boolean emm_moveType_StockType_init;
    
    /**
     * Reads the table once and caches the result; the flag is set only after getTableEntities
     * returns, so a throw leaves it false and the next call retries with a new map.
     * getTableEntities receives the new map to fill.
     */
    public void initEMM_FieldSelections() throws Throwable {
        if (emm_fieldSelection_init) {
            return;
        }
        emm_fieldSelectionMap = new HashMap<>();
        emm_fieldSelections = EMM_FieldSelection.getTableEntities(this.document.getContext(), this, EMM_FieldSelection.EMM_FieldSelection, EMM_FieldSelection.class, emm_fieldSelectionMap);
        emm_fieldSelection_init = true;
    }
    
    /**
     * Works the same way for the follow-movement-type table: a single read, with the flag set
     * last.
     */
    public void initEMM_FollowMovementTypes() throws Throwable {
        if (emm_followMovementType_init) {
            return;
        }
        emm_followMovementTypeMap = new HashMap<>();
        emm_followMovementTypes = EMM_FollowMovementType.getTableEntities(this.document.getContext(), this, EMM_FollowMovementType.EMM_FollowMovementType, EMM_FollowMovementType.class, emm_followMovementTypeMap);
        emm_followMovementType_init = true;
    }
    
    /**
     * Works the same way for the QM control table; later calls return at once.
     */
    public void initEMM_MoveTypeControl4QMs() throws Throwable {
        if (emm_moveTypeControl4QM_init) {
            return;
        }
        emm_moveTypeControl4QMMap = new HashMap<>();
        emm_moveTypeControl4QMs = EMM_MoveTypeControl4QM.getTableEntities(this.document.getContext(), this, EMM_MoveTypeControl4QM.EMM_MoveTypeControl4QM, EMM_MoveTypeControl4QM.class, emm_moveTypeControl4QMMap);
        emm_moveTypeControl4QM_init = true;
    }
    
    /**
     * Works the same way for the stock-type table.
     */
    public void initEMM_MoveType_StockTypes() throws Throwable {
        if (emm_moveType_StockType_init) {
            return;
        }
        emm_moveType_StockTypeMap = new HashMap<>();
        emm_moveType_StockTypes = EMM_MoveType_StockType.getTableEntities(this.document.getContext(), this, EMM_MoveType_StockType.EMM_MoveType_StockType, EMM_MoveType_StockType.class, emm_moveType_StockTypeMap);
        emm_moveType_StockType_init = true;
    }
    
    /**
     * Wraps a document only when its form's source key equals "MoveType"; otherwise it throws
     * RuntimeException. The entity keeps a reference to doc.
     */
    public static MoveType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MoveType)) {
            throw new RuntimeException("数据对象不是MoveType(MoveType)的数据对象,无法生成MoveType(MoveType)实体.");
        }
        MoveType result = new MoveType();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes any queued rows from each cached list, then drops the queue. A table is skipped when
     * its list is still null or its queue is null or empty, so unloaded tables keep their queue.
     */
    private void deleteALLTmp() {
        if (emm_fieldSelections != null && emm_fieldSelection_tmp != null && emm_fieldSelection_tmp.size() > 0) {
            emm_fieldSelections.removeAll(emm_fieldSelection_tmp);
            emm_fieldSelection_tmp.clear();
            emm_fieldSelection_tmp = null;
        }
        if (emm_followMovementTypes != null && emm_followMovementType_tmp != null && emm_followMovementType_tmp.size() > 0) {
            emm_followMovementTypes.removeAll(emm_followMovementType_tmp);
            emm_followMovementType_tmp.clear();
            emm_followMovementType_tmp = null;
        }
        if (emm_moveTypeControl4QMs != null && emm_moveTypeControl4QM_tmp != null && emm_moveTypeControl4QM_tmp.size() > 0) {
            emm_moveTypeControl4QMs.removeAll(emm_moveTypeControl4QM_tmp);
            emm_moveTypeControl4QM_tmp.clear();
            emm_moveTypeControl4QM_tmp = null;
        }
        if (emm_moveType_StockTypes != null && emm_moveType_StockType_tmp != null && emm_moveType_StockType_tmp.size() > 0) {
            emm_moveType_StockTypes.removeAll(emm_moveType_StockType_tmp);
            emm_moveType_StockType_tmp.clear();
            emm_moveType_StockType_tmp = null;
        }
    }
    
    /**
     * Clears pending removals, loads the table if needed, and returns a copy, so changes the
     * caller makes to the list do not touch the cache.
     */
    public List<EMM_FieldSelection> emm_fieldSelections() throws Throwable {
        deleteALLTmp();
        initEMM_FieldSelections();
        return new ArrayList<EMM_FieldSelection>(emm_fieldSelections);
    }
    
    /**
     * Maps filterKey to a column name through key2ColumnNames, then filters a fresh copy of all
     * rows by that column and value.
     */
    public List<EMM_FieldSelection> emm_fieldSelections(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_FieldSelection.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_fieldSelections(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's detail table, reads the new row's OID at the returned index,
     * and wraps that row. When the table has not been fully read, it starts a new list and map
     * holding only this row and leaves the flag false, so a later initEMM_FieldSelections replaces
     * both with a full read.
     */
    public EMM_FieldSelection newEMM_FieldSelection() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_FieldSelection.EMM_FieldSelection, runValueChanged);
        DataTable rst = document.get_impl(EMM_FieldSelection.EMM_FieldSelection);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_FieldSelection dtl = new EMM_FieldSelection(this.document.getContext(), this, rst, oid, rowIndex, EMM_FieldSelection.EMM_FieldSelection);
        if (!emm_fieldSelection_init) {
            emm_fieldSelections = new ArrayList<>();
            emm_fieldSelectionMap = new HashMap<>();
        }
        emm_fieldSelections.add(dtl);
        emm_fieldSelectionMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Clears pending removals, loads once, and returns a copy of the cached list.
     */
    public List<EMM_FollowMovementType> emm_followMovementTypes() throws Throwable {
        deleteALLTmp();
        initEMM_FollowMovementTypes();
        return new ArrayList<EMM_FollowMovementType>(emm_followMovementTypes);
    }
    
    /**
     * Resolves the column through key2ColumnNames and filters a copy of the rows.
     */
    public List<EMM_FollowMovementType> emm_followMovementTypes(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_FollowMovementType.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_followMovementTypes(), columnName, filterValue);
    }
    
    /**
     * Clears pending removals, loads once, and returns a copy of the cached list.
     */
    public List<EMM_MoveTypeControl4QM> emm_moveTypeControl4QMs() throws Throwable {
        deleteALLTmp();
        initEMM_MoveTypeControl4QMs();
        return new ArrayList<EMM_MoveTypeControl4QM>(emm_moveTypeControl4QMs);
    }
    
    /**
     * Follows the same steps as newEMM_FieldSelection for the QM control table: append, read the
     * OID, wrap, and add to the list and map.
     */
    public EMM_MoveTypeControl4QM newEMM_MoveTypeControl4QM() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_MoveTypeControl4QM.EMM_MoveTypeControl4QM, runValueChanged);
        DataTable rst = document.get_impl(EMM_MoveTypeControl4QM.EMM_MoveTypeControl4QM);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_MoveTypeControl4QM dtl = new EMM_MoveTypeControl4QM(this.document.getContext(), this, rst, oid, rowIndex, EMM_MoveTypeControl4QM.EMM_MoveTypeControl4QM);
        if (!emm_moveTypeControl4QM_init) {
            emm_moveTypeControl4QMs = new ArrayList<>();
            emm_moveTypeControl4QMMap = new HashMap<>();
        }
        emm_moveTypeControl4QMs.add(dtl);
        emm_moveTypeControl4QMMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Clears pending removals, loads once, and returns a copy of the cached list.
     */
    public List<EMM_MoveType_StockType> emm_moveType_StockTypes() throws Throwable {
        deleteALLTmp();
        initEMM_MoveType_StockTypes();
        return new ArrayList<EMM_MoveType_StockType>(emm_moveType_StockTypes);
    }
    
    /**
     * Filters a copy of the stock-type rows by the column mapped from filterKey.
     */
    public List<EMM_MoveType_StockType> emm_moveType_StockTypes(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_MoveType_StockType.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_moveType_StockTypes(), columnName, filterValue);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Reads the Direction field as an int through value_Int.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public String getGRBlockedStock() throws Throwable {
        return value_String(GRBlockedStock);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * Reads the IsReversalMoveType field as an int through value_Int.
     */
    public int getIsReversalMoveType() throws Throwable {
        return value_Int(IsReversalMoveType);
    }
    
    public String getMoveTypeInnerCode() throws Throwable {
        return value_String(MoveTypeInnerCode);
    }
    
    public String getMoveTypeReferCode() throws Throwable {
        return value_String(MoveTypeReferCode);
    }
    
    public int getSpecialIdentitySame() throws Throwable {
        return value_Int(SpecialIdentitySame);
    }
    
    /**
     * Returns the cached list itself, not a copy, after loading it once. This path does not call
     * deleteALLTmp.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_FieldSelection.class) {
            initEMM_FieldSelections();
            return (List<T>)emm_fieldSelections;
        }
        if (tableEntityClass == EMM_FollowMovementType.class) {
            initEMM_FollowMovementTypes();
            return (List<T>)emm_followMovementTypes;
        }
        if (tableEntityClass == EMM_MoveTypeControl4QM.class) {
            initEMM_MoveTypeControl4QMs();
            return (List<T>)emm_moveTypeControl4QMs;
        }
        if (tableEntityClass == EMM_MoveType_StockType.class) {
            initEMM_MoveType_StockTypes();
            return (List<T>)emm_moveType_StockTypes;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only field-selection and QM-control rows can be created here; the other two table classes
     * and any unknown class throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_FieldSelection.class) {
            return (T)this.newEMM_FieldSelection();
        }
        if (tableEntityClass == EMM_FollowMovementType.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_MoveTypeControl4QM.class) {
            return (T)this.newEMM_MoveTypeControl4QM();
        }
        if (tableEntityClass == EMM_MoveType_StockType.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so no detail row can be deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_FieldSelection) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_FollowMovementType) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_MoveTypeControl4QM) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_MoveType_StockType) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the four table classes in the same order that tableEntities checks them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)EMM_FieldSelection.class);
        result.add((Class<T>)EMM_FollowMovementType.class);
        result.add((Class<T>)EMM_MoveTypeControl4QM.class);
        result.add((Class<T>)EMM_MoveType_StockType.class);
        return result;
    }
    
    public static MoveType_Loader loader(RichDocumentContext context) throws Throwable {
        return new MoveType_Loader(context);
    }
    
    /**
     * A shortcut for loader(context).load(primaryValue), with no other conditions allowed.
     */
    public static MoveType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MoveType_Loader(context).load(primaryValue);
    }
    
}
