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
 * PP_BulBoardConfirm(PP_BulBoardConfirm)<br>
 * 
 * @author 示例团队
 */
public class PP_BulBoardConfirm extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument, which sets the document once the source key
     * matches.
     */
    protected PP_BulBoardConfirm() {}

    public static final String PP_BulBoardConfirm = "PP_BulBoardConfirm";
    /**
     * Header field keys for the getters and setters below.
     */
    public static final String DocumentDate = "DocumentDate";
    public static final String IsNeedDev = "IsNeedDev";
    public static final String MaterialID = "MaterialID";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    /**
     * Receipt rows, loaded once by initEPP_BacklashAutomaticReceipts; null before that.
     */
    private List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipts;
    private List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipt_tmp;
    private Map<Long, EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceiptMap;
    private boolean epp_backlashAutomaticReceipt_init;
    /**
     * Confirmation detail rows; filled by initEPP_BulBoardConfirmDtls, by
     * newEPP_BulBoardConfirmDtl, or one at a time by epp_bulBoardConfirmDtl(Long) before any full
     * load.
     */
    private List<EPP_BulBoardConfirmDtl> epp_bulBoardConfirmDtls;
    private List<EPP_BulBoardConfirmDtl> epp_bulBoardConfirmDtl_tmp;
    /**
     * Detail rows by key; epp_bulBoardConfirmDtl(Long) may also hold null here for a key that
     * found no row.
     */
    private Map<Long, EPP_BulBoardConfirmDtl> epp_bulBoardConfirmDtlMap;
    /**
     * True only after a full load; the single-row lookup branches on it.
     */
    private boolean epp_bulBoardConfirmDtl_init;
    
    /**
     * The first call creates the map and loads the receipt rows via getTableEntities; the flag is
     * set afterwards, so a failed load is retried, and later calls do nothing.
     */
    public void initEPP_BacklashAutomaticReceipts() throws Throwable {
        if (epp_backlashAutomaticReceipt_init) {
            return;
        }
        epp_backlashAutomaticReceiptMap = new HashMap<>();
        epp_backlashAutomaticReceipts = EPP_BacklashAutomaticReceipt.getTableEntities(this.document.getContext(), this, EPP_BacklashAutomaticReceipt.EPP_BacklashAutomaticReceipt, EPP_BacklashAutomaticReceipt.class, epp_backlashAutomaticReceiptMap);
        epp_backlashAutomaticReceipt_init = true;
    }
    
    /**
     * Same lazy load for the detail table; because it replaces both list and map, rows gathered
     * earlier by the single-row lookup or newEPP_BulBoardConfirmDtl give way to what
     * getTableEntities builds.
     */
    public void initEPP_BulBoardConfirmDtls() throws Throwable {
        if (epp_bulBoardConfirmDtl_init) {
            return;
        }
        epp_bulBoardConfirmDtlMap = new HashMap<>();
        epp_bulBoardConfirmDtls = EPP_BulBoardConfirmDtl.getTableEntities(this.document.getContext(), this, EPP_BulBoardConfirmDtl.EPP_BulBoardConfirmDtl, EPP_BulBoardConfirmDtl.class, epp_bulBoardConfirmDtlMap);
        epp_bulBoardConfirmDtl_init = true;
    }
    
    /**
     * Wraps an existing document without loading; throws a RuntimeException when the source key
     * differs.
     */
    public static PP_BulBoardConfirm parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_BulBoardConfirm)) {
            throw new RuntimeException("数据对象不是PP_BulBoardConfirm(PP_BulBoardConfirm)的数据对象,无法生成PP_BulBoardConfirm(PP_BulBoardConfirm)实体.");
        }
        PP_BulBoardConfirm result = new PP_BulBoardConfirm();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles each detail kind separately, acting only when its list exists and its pending list
     * has rows, then removing them and dropping the pending list.
     */
    private void deleteALLTmp() {
        if (epp_backlashAutomaticReceipts != null && epp_backlashAutomaticReceipt_tmp != null && epp_backlashAutomaticReceipt_tmp.size() > 0) {
            epp_backlashAutomaticReceipts.removeAll(epp_backlashAutomaticReceipt_tmp);
            epp_backlashAutomaticReceipt_tmp.clear();
            epp_backlashAutomaticReceipt_tmp = null;
        }
        if (epp_bulBoardConfirmDtls != null && epp_bulBoardConfirmDtl_tmp != null && epp_bulBoardConfirmDtl_tmp.size() > 0) {
            epp_bulBoardConfirmDtls.removeAll(epp_bulBoardConfirmDtl_tmp);
            epp_bulBoardConfirmDtl_tmp.clear();
            epp_bulBoardConfirmDtl_tmp = null;
        }
    }
    
    /**
     * Returns a copy after deleteALLTmp and the lazy load; edits to the result do not reach the
     * cache.
     */
    public List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipts() throws Throwable {
        deleteALLTmp();
        initEPP_BacklashAutomaticReceipts();
        return new ArrayList<EPP_BacklashAutomaticReceipt>(epp_backlashAutomaticReceipts);
    }
    
    /**
     * Maps the field key to a column name through key2ColumnNames and passes a fresh copy of the
     * receipt rows to EntityUtil.filter, so the cache is loaded but left unchanged.
     */
    public List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipts(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_BacklashAutomaticReceipt.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_backlashAutomaticReceipts(), columnName, filterValue);
    }
    
    /**
     * Same pattern as the receipt list: pending rows removed, table loaded once, a copy returned.
     */
    public List<EPP_BulBoardConfirmDtl> epp_bulBoardConfirmDtls() throws Throwable {
        deleteALLTmp();
        initEPP_BulBoardConfirmDtls();
        return new ArrayList<EPP_BulBoardConfirmDtl>(epp_bulBoardConfirmDtls);
    }
    
    /**
     * Finds one detail row by key without loading the whole table.
     */
    public EPP_BulBoardConfirmDtl epp_bulBoardConfirmDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Keys of zero or below return null at once; nothing is fetched or cached.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a key in the map is answered from it; any other key is fetched singly
        // and stored in the map even when the fetch gives null, but not added to the list, so a
        // repeat call for a missing key returns null without fetching.
        if (epp_bulBoardConfirmDtl_init) {
            if (epp_bulBoardConfirmDtlMap.containsKey(primaryValue)) {
                return epp_bulBoardConfirmDtlMap.get(primaryValue);
            } else {
                EPP_BulBoardConfirmDtl dtl = EPP_BulBoardConfirmDtl.getTableEntitie(this.document.getContext(), this, EPP_BulBoardConfirmDtl.EPP_BulBoardConfirmDtl, primaryValue);
                epp_bulBoardConfirmDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the first lookup starts the list and map; later ones answer from the
        // map when they can.
        if (epp_bulBoardConfirmDtls == null) {
            epp_bulBoardConfirmDtls = new ArrayList<>();
            epp_bulBoardConfirmDtlMap = new HashMap<>();
        } else {
            if (epp_bulBoardConfirmDtlMap.containsKey(primaryValue)) {
                return epp_bulBoardConfirmDtlMap.get(primaryValue);
            }
        }
        
        // A fetched row joins both list and map, e.g. a first call with key 42 leaves a one-row
        // list; a null result is returned without being cached, so the next call for that key
        // fetches again.
        EPP_BulBoardConfirmDtl dtl = EPP_BulBoardConfirmDtl.getTableEntitie(this.document.getContext(), this, EPP_BulBoardConfirmDtl.EPP_BulBoardConfirmDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        epp_bulBoardConfirmDtls.add(dtl);
        epp_bulBoardConfirmDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Adds a row to the document's detail table and wraps it as an entity bound to the same table,
     * OID and row index.
     */
    public EPP_BulBoardConfirmDtl newEPP_BulBoardConfirmDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_BulBoardConfirmDtl.EPP_BulBoardConfirmDtl, runValueChanged);
        DataTable rst = document.get_impl(EPP_BulBoardConfirmDtl.EPP_BulBoardConfirmDtl);
        // The new row's OID becomes its map key, the same key epp_bulBoardConfirmDtl(Long) looks
        // up.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_BulBoardConfirmDtl dtl = new EPP_BulBoardConfirmDtl(this.document.getContext(), this, rst, oid, rowIndex, EPP_BulBoardConfirmDtl.EPP_BulBoardConfirmDtl);
        // Without a full load, the list and map are created fresh here before the row is added.
        if (!epp_bulBoardConfirmDtl_init) {
            epp_bulBoardConfirmDtls = new ArrayList<>();
            epp_bulBoardConfirmDtlMap = new HashMap<>();
        }
        epp_bulBoardConfirmDtls.add(dtl);
        epp_bulBoardConfirmDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    /**
     * Setters write through setValue and return this for chaining.
     */
    public PP_BulBoardConfirm setIsNeedDev(int value) throws Throwable {
        setValue(IsNeedDev, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public PP_BulBoardConfirm setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    /**
     * The live cached lists are returned, not copies, after the matching lazy load; other classes
     * throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_BacklashAutomaticReceipt.class) {
            initEPP_BacklashAutomaticReceipts();
            return (List<T>)epp_backlashAutomaticReceipts;
        }
        if (tableEntityClass == EPP_BulBoardConfirmDtl.class) {
            initEPP_BulBoardConfirmDtls();
            return (List<T>)epp_bulBoardConfirmDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Receipt rows cannot be created here; only confirmation detail rows can, through
        // newEPP_BulBoardConfirmDtl.
        if (tableEntityClass == EPP_BacklashAutomaticReceipt.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_BulBoardConfirmDtl.class) {
            return (T)this.newEPP_BulBoardConfirmDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is not offered for either detail kind or anything else.
        if (tableEntity instanceof EPP_BacklashAutomaticReceipt) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_BulBoardConfirmDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPP_BacklashAutomaticReceipt.class);
        result.add((Class<T>)EPP_BulBoardConfirmDtl.class);
        return result;
    }
    
}
