/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_QualityManageDtl(EMM_QualityManageDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_QualityManageDtl extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and by the loader.
     */
    public static final String EMM_QualityManageDtl = "EMM_QualityManageDtl";
    protected EMM_QualityManageDtl() {
        super();
    }
    
    /**
     * Form used by getTableEntitie: keeps the parent bill and the caller's tableKey, so the entity
     * is tied to that bill's document table.
     */
    public EMM_QualityManageDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form used by the loader: tableKey becomes the class constant and billEntity is
     * left unset.
     */
    public EMM_QualityManageDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_QualityManageDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the MM_QualityManage bill key, the same key EMM_QualityManageHead
        // returns.
        return MM_QualityManage.MM_QualityManage;
    }
    
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String Complete = "Complete";
    public static final String MSEGOID = "MSEGOID";
    public static final String MSEGSOID = "MSEGSOID";
    public static final String MovementReasonID = "MovementReasonID";
    public static final String OID = "OID";
    public static final String QualifiedDealNum = "QualifiedDealNum";
    public static final String QualifiedProductProcess = "QualifiedProductProcess";
    public static final String QualifiedQuantity = "QualifiedQuantity";
    public static final String Sequence = "Sequence";
    public static final String SrcOID = "SrcOID";
    public static final String SrcPOBillDtlID = "SrcPOBillDtlID";
    public static final String SrcPOBillID = "SrcPOBillID";
    public static final String SrcSOID = "SrcSOID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String UnqualifiedDealNum = "UnqualifiedDealNum";
    public static final String UnqualifiedProductProcess = "UnqualifiedProductProcess";
    public static final String UnqualifiedQuantity = "UnqualifiedQuantity";
    /**
     * Key-to-column lookup with eighteen self-mapping entries, filled once in the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("Complete", Complete);
        key2ColumnNames.put("MSEGOID", MSEGOID);
        key2ColumnNames.put("MSEGSOID", MSEGSOID);
        key2ColumnNames.put("MovementReasonID", MovementReasonID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("QualifiedDealNum", QualifiedDealNum);
        key2ColumnNames.put("QualifiedProductProcess", QualifiedProductProcess);
        key2ColumnNames.put("QualifiedQuantity", QualifiedQuantity);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcPOBillDtlID", SrcPOBillDtlID);
        key2ColumnNames.put("SrcPOBillID", SrcPOBillID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("UnqualifiedDealNum", UnqualifiedDealNum);
        key2ColumnNames.put("UnqualifiedProductProcess", UnqualifiedProductProcess);
        key2ColumnNames.put("UnqualifiedQuantity", UnqualifiedQuantity);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Gives null for a key that is not one of the eighteen entries.
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getBusinessQuantity() throws Throwable {
        // Quantities and deal numbers use value_BigDecimal, so they come back as BigDecimal, not
        // as a primitive.
        return value_BigDecimal(BusinessQuantity);
    }
    
    /**
     * Every setter in this class writes through valueByColumnName with its column constant and
     * returns this, so several can be chained on one row.
     */
    public EMM_QualityManageDtl setComplete(int value) throws Throwable {
        valueByColumnName(Complete, value);
        return this;
    }
    
    public Long getMSEGOID() throws Throwable {
        return value_Long(MSEGOID);
    }
    
    public EMM_QualityManageDtl setMSEGOID(Long value) throws Throwable {
        // MSEGOID can be both read and written, and the loader can filter on it too.
        valueByColumnName(MSEGOID, value);
        return this;
    }
    
    /**
     * MSEGSOID only has a setter here; no getter is exposed.
     */
    public EMM_QualityManageDtl setMSEGSOID(Long value) throws Throwable {
        valueByColumnName(MSEGSOID, value);
        return this;
    }
    
    public Long getMovementReasonID() throws Throwable {
        return value_Long(MovementReasonID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getQualifiedDealNum() throws Throwable {
        return value_BigDecimal(QualifiedDealNum);
    }
    
    /**
     * QualifiedDealNum has a BigDecimal getter and setter pair, as do QualifiedQuantity,
     * UnqualifiedDealNum and UnqualifiedQuantity below.
     */
    public EMM_QualityManageDtl setQualifiedDealNum(BigDecimal value) throws Throwable {
        valueByColumnName(QualifiedDealNum, value);
        return this;
    }
    
    public int getQualifiedProductProcess() throws Throwable {
        // QualifiedProductProcess and UnqualifiedProductProcess are read as ints and have no
        // setters.
        return value_Int(QualifiedProductProcess);
    }
    
    public BigDecimal getQualifiedQuantity() throws Throwable {
        return value_BigDecimal(QualifiedQuantity);
    }
    
    public EMM_QualityManageDtl setQualifiedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(QualifiedQuantity, value);
        return this;
    }
    
    public int getSequence() throws Throwable {
        // Read as a primitive int through value_Int.
        return value_Int(Sequence);
    }
    
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    /**
     * SrcOID and SrcSOID can be written; SrcPOBillID and SrcPOBillDtlID below are read-only.
     */
    public EMM_QualityManageDtl setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public Long getSrcPOBillDtlID() throws Throwable {
        return value_Long(SrcPOBillDtlID);
    }
    
    public Long getSrcPOBillID() throws Throwable {
        return value_Long(SrcPOBillID);
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public EMM_QualityManageDtl setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public Long getStorageLocationID() throws Throwable {
        // Read as a Long id through value_Long.
        return value_Long(StorageLocationID);
    }
    
    public BigDecimal getUnqualifiedDealNum() throws Throwable {
        return value_BigDecimal(UnqualifiedDealNum);
    }
    
    public EMM_QualityManageDtl setUnqualifiedDealNum(BigDecimal value) throws Throwable {
        valueByColumnName(UnqualifiedDealNum, value);
        return this;
    }
    
    public int getUnqualifiedProductProcess() throws Throwable {
        return value_Int(UnqualifiedProductProcess);
    }
    
    public BigDecimal getUnqualifiedQuantity() throws Throwable {
        return value_BigDecimal(UnqualifiedQuantity);
    }
    
    public EMM_QualityManageDtl setUnqualifiedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(UnqualifiedQuantity, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column value.
        return getOID();
    }
    
    public static EMM_QualityManageDtl_Loader loader(RichDocumentContext context) throws Throwable {
        // The loader's constructor is protected, so this factory is the way to start a query on
        // this table.
        return new EMM_QualityManageDtl_Loader(context);
    }
    /**
     * If the parent document holds a table under tableKey, returns an EntityArrayList over it
     * built with clz and map. Otherwise result is assigned EntityUtil's small list instead of
     * staying null.
     */
    public static List<EMM_QualityManageDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_QualityManageDtl> clz, final Map<Long, EMM_QualityManageDtl> map) throws Throwable {
        List<EMM_QualityManageDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_QualityManageDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID. It gives null when the table is absent, has no rows, or has no row
     * with that OID.
     */
    public static EMM_QualityManageDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_QualityManageDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID system column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The first matching index is used. If the indexes are {2, 7}, row 2 is wrapped.
            result = new EMM_QualityManageDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
