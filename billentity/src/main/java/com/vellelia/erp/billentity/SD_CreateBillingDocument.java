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
 * SD_CreateBillingDocument(SD_CreateBillingDocument)<br>
 * 
 * @author 示例团队
 */
public class SD_CreateBillingDocument extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument or parseEntity, both of which attach a
     * RichDocument first.
     */
    protected SD_CreateBillingDocument() {}

    /**
     * Bill key checked against the form's source key in parseDocument, and returned as the bill
     * key by the grid row class.
     */
    public static final String SD_CreateBillingDocument = "SD_CreateBillingDocument";
    /**
     * Header field written by setBillKey4Tgt.
     */
    public static final String BillKey4Tgt = "BillKey4Tgt";
    public static final String BillingDate = "BillingDate";
    public static final String BillingTypeID = "BillingTypeID";
    public static final String DefaultBillingDocumentTypeID = "DefaultBillingDocumentTypeID";
    public static final String PricingDate = "PricingDate";
    /**
     * Header field written as an int by setneedSave.
     */
    public static final String needSave = "needSave";
    /**
     * Rows of the ESD_CreateBillingDocument table, loaded by initESD_CreateBillingDocuments or
     * started empty by newESD_CreateBillingDocument.
     */
    private List<ESD_CreateBillingDocument> esd_createBillingDocuments;
    private List<ESD_CreateBillingDocument> esd_createBillingDocument_tmp;
    private Map<Long, ESD_CreateBillingDocument> esd_createBillingDocumentMap;
    /**
     * True once the ESD_CreateBillingDocument rows have been loaded, and set only after
     * getTableEntities returns.
     */
    private boolean esd_createBillingDocument_init;
    /**
     * Rows of the grid table. The shown code reads them but gives no way to add or delete them.
     */
    private List<SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB> sd_createBillingDocumentCreateBillingDocumentGrid_NODBs;
    private List<SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB> sd_createBillingDocumentCreateBillingDocumentGrid_NODB_tmp;
    private Map<Long, SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB> sd_createBillingDocumentCreateBillingDocumentGrid_NODBMap;
    /**
     * Load flag for the grid rows, kept apart from the first table's flag so that each table loads
     * on its own.
     */
    private boolean sd_createBillingDocumentCreateBillingDocumentGrid_NODB_init;
    
    /**
     * Loads the ESD_CreateBillingDocument rows once. Later calls return at once and keep the
     * existing list and map.
     */
    public void initESD_CreateBillingDocuments() throws Throwable {
        if (esd_createBillingDocument_init) {
            return;
        }
        esd_createBillingDocumentMap = new HashMap<>();
        esd_createBillingDocuments = ESD_CreateBillingDocument.getTableEntities(this.document.getContext(), this, ESD_CreateBillingDocument.ESD_CreateBillingDocument, ESD_CreateBillingDocument.class, esd_createBillingDocumentMap);
        esd_createBillingDocument_init = true;
    }
    
    /**
     * Same once-only loading for the grid table, using its own table key, class, map and flag.
     */
    public void initSD_CreateBillingDocumentCreateBillingDocumentGrid_NODBs() throws Throwable {
        if (sd_createBillingDocumentCreateBillingDocumentGrid_NODB_init) {
            return;
        }
        sd_createBillingDocumentCreateBillingDocumentGrid_NODBMap = new HashMap<>();
        sd_createBillingDocumentCreateBillingDocumentGrid_NODBs = SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB.getTableEntities(this.document.getContext(), this, SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB.SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB, SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB.class, sd_createBillingDocumentCreateBillingDocumentGrid_NODBMap);
        sd_createBillingDocumentCreateBillingDocumentGrid_NODB_init = true;
    }
    
    /**
     * Takes the RichDocument from the context and applies the same form check as parseDocument, so
     * a context holding another form throws.
     */
    public static SD_CreateBillingDocument parseEntity(RichDocumentContext _context) throws Throwable {
        SD_CreateBillingDocument result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Creates the entity only when the form's source key equals this bill key. Otherwise it raises
     * RuntimeException.
     */
    public static SD_CreateBillingDocument parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CreateBillingDocument)) {
            throw new RuntimeException("数据对象不是SD_CreateBillingDocument(SD_CreateBillingDocument)的数据对象,无法生成SD_CreateBillingDocument(SD_CreateBillingDocument)实体.");
        }
        SD_CreateBillingDocument result = new SD_CreateBillingDocument();
        result.document = doc;
        return result;
    }
    
    /**
     * Prunes each table's pending rows independently. Each block runs only when its cached list
     * exists and its pending list is non-empty, then clears and nulls the pending list.
     */
    private void deleteALLTmp() {
        if (esd_createBillingDocuments != null && esd_createBillingDocument_tmp != null && esd_createBillingDocument_tmp.size() > 0) {
            esd_createBillingDocuments.removeAll(esd_createBillingDocument_tmp);
            esd_createBillingDocument_tmp.clear();
            esd_createBillingDocument_tmp = null;
        }
        if (sd_createBillingDocumentCreateBillingDocumentGrid_NODBs != null && sd_createBillingDocumentCreateBillingDocumentGrid_NODB_tmp != null && sd_createBillingDocumentCreateBillingDocumentGrid_NODB_tmp.size() > 0) {
            sd_createBillingDocumentCreateBillingDocumentGrid_NODBs.removeAll(sd_createBillingDocumentCreateBillingDocumentGrid_NODB_tmp);
            sd_createBillingDocumentCreateBillingDocumentGrid_NODB_tmp.clear();
            sd_createBillingDocumentCreateBillingDocumentGrid_NODB_tmp = null;
        }
    }
    
    /**
     * Adds a row to the document and wraps it. The order matters: the row must exist before the
     * table is fetched, so that the OID can be read at the returned index.
     */
    public ESD_CreateBillingDocument newESD_CreateBillingDocument() throws Throwable {
        // Pending rows are removed first, so the cached list is tidy before the new row is
        // appended to it.
        deleteALLTmp();
        // appendDetail returns the index of the new row. For example, on a table that already has
        // 3 rows, it returns 3, and that index is used to read the OID and to build the wrapper.
        int rowIndex = document.appendDetail(ESD_CreateBillingDocument.ESD_CreateBillingDocument, runValueChanged);
        DataTable rst = document.get_impl(ESD_CreateBillingDocument.ESD_CreateBillingDocument);
        // The new row's OID keys the map entry added below.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_CreateBillingDocument dtl = new ESD_CreateBillingDocument(this.document.getContext(), this, rst, oid, rowIndex, ESD_CreateBillingDocument.ESD_CreateBillingDocument);
        // When the rows were never loaded, a new list and map are made so the add and put below
        // have a target.
        if (!esd_createBillingDocument_init) {
            esd_createBillingDocuments = new ArrayList<>();
            esd_createBillingDocumentMap = new HashMap<>();
        }
        // The wrapper goes into both the list and the OID map, keeping the two in step for this
        // row.
        esd_createBillingDocuments.add(dtl);
        esd_createBillingDocumentMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Prunes pending rows from both tables, loads the grid rows if needed, and returns a new
     * ArrayList over the cached row objects.
     */
    public List<SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB> sd_createBillingDocumentCreateBillingDocumentGrid_NODBs() throws Throwable {
        deleteALLTmp();
        initSD_CreateBillingDocumentCreateBillingDocumentGrid_NODBs();
        return new ArrayList<SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB>(sd_createBillingDocumentCreateBillingDocumentGrid_NODBs);
    }
    
    /**
     * Sets the header value and returns this entity so setters can be chained.
     */
    public SD_CreateBillingDocument setBillKey4Tgt(String value) throws Throwable {
        setValue(BillKey4Tgt, value);
        return this;
    }
    
    /**
     * The billing date is read through value_Long, so it arrives as a Long rather than a date
     * object.
     */
    public Long getBillingDate() throws Throwable {
        return value_Long(BillingDate);
    }
    
    public Long getBillingTypeID() throws Throwable {
        return value_Long(BillingTypeID);
    }
    
    /**
     * Reads the default billing document type as a Long through value_Long.
     */
    public Long getDefaultBillingDocumentTypeID() throws Throwable {
        return value_Long(DefaultBillingDocumentTypeID);
    }
    
    public Long getPricingDate() throws Throwable {
        return value_Long(PricingDate);
    }
    
    /**
     * Stores an int flag and returns this entity for chaining.
     */
    public SD_CreateBillingDocument setneedSave(int value) throws Throwable {
        setValue(needSave, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Both tables are matched by class identity. Each branch loads its rows on demand and
        // returns the cached list itself, not a copy.
        if (tableEntityClass == ESD_CreateBillingDocument.class) {
            initESD_CreateBillingDocuments();
            return (List<T>)esd_createBillingDocuments;
        }
        if (tableEntityClass == SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB.class) {
            initSD_CreateBillingDocumentCreateBillingDocumentGrid_NODBs();
            return (List<T>)sd_createBillingDocumentCreateBillingDocumentGrid_NODBs;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only the ESD_CreateBillingDocument table can be created through here. The request is
        // delegated to newESD_CreateBillingDocument.
        if (tableEntityClass == ESD_CreateBillingDocument.class) {
            return (T)this.newESD_CreateBillingDocument();
        }
        // The grid table is refused with the same RuntimeException as an unknown class.
        if (tableEntityClass == SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused for both tables and for any other row, so this method throws for
        // every argument.
        if (tableEntity instanceof ESD_CreateBillingDocument) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 2 matches the two table classes, listed in the order that tableEntities checks
        // them.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ESD_CreateBillingDocument.class);
        result.add((Class<T>)SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB.class);
        return result;
    }
    
}
