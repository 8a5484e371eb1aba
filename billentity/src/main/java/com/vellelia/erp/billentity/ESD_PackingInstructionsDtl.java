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
 * ESD_PackingInstructionsDtl(ESD_PackingInstructionsDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_PackingInstructionsDtl extends AbstractTableEntity {
    /**
     * The default table key. Only the four-argument constructor uses it, while the six-argument
     * one takes its key from the caller.
     */
    public static final String ESD_PackingInstructionsDtl = "ESD_PackingInstructionsDtl";
    protected ESD_PackingInstructionsDtl() {
        super();
    }
    
    /**
     * Used when a row belongs to a parent bill. It binds billEntity to that parent and takes
     * tableKey from the caller, so the same class can wrap a table stored under a different key in
     * the parent's document.
     */
    public ESD_PackingInstructionsDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for stand-alone rows. It fixes tableKey to ESD_PackingInstructionsDtl and
     * does not set billEntity.
     */
    public ESD_PackingInstructionsDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_PackingInstructionsDtl;
    }
    
    /**
     * Returns the parent passed to the six-argument constructor; the four-argument constructor
     * does not assign this field.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Unlike the other tables here, this one names SD_PackingInstructions as its bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_PackingInstructions.SD_PackingInstructions;
    }
    
    public static final String ItemCategory = "ItemCategory";
    public static final String Material = "Material";
    public static final String MinimumQty = "MinimumQty";
    public static final String OID = "OID";
    public static final String PackingInstruction = "PackingInstruction";
    public static final String RoundingQty = "RoundingQty";
    public static final String SOID = "SOID";
    public static final String TextItem = "TextItem";
    public static final String TotalQty = "TotalQty";
    public static final String Volume_Tmp = "Volume_Tmp";
    public static final String Weight_Tmp = "Weight_Tmp";
    /**
     * Each key maps to the same string. The map is filled once at class initialisation and shared
     * by all instances.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ItemCategory", ItemCategory);
        key2ColumnNames.put("Material", Material);
        key2ColumnNames.put("MinimumQty", MinimumQty);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PackingInstruction", PackingInstruction);
        key2ColumnNames.put("RoundingQty", RoundingQty);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TextItem", TextItem);
        key2ColumnNames.put("TotalQty", TotalQty);
        key2ColumnNames.put("Volume_Tmp", Volume_Tmp);
        key2ColumnNames.put("Weight_Tmp", Weight_Tmp);
    }

    /**
     * Keys not registered above give null instead of an error.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The getters read the bound row through the typed accessors: value_Long for IDs,
     * value_BigDecimal for quantities and value_String for TextItem.
     */
    public Long getMaterial() throws Throwable {
        return value_Long(Material);
    }
    
    public BigDecimal getMinimumQty() throws Throwable {
        return value_BigDecimal(MinimumQty);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPackingInstruction() throws Throwable {
        return value_Long(PackingInstruction);
    }
    
    public BigDecimal getRoundingQty() throws Throwable {
        return value_BigDecimal(RoundingQty);
    }
    
    public String getTextItem() throws Throwable {
        return value_String(TextItem);
    }
    
    /**
     * TotalQty, Volume_Tmp and Weight_Tmp come back as BigDecimal, with no rounding or scaling in
     * this class.
     */
    public BigDecimal getTotalQty() throws Throwable {
        return value_BigDecimal(TotalQty);
    }
    
    public BigDecimal getVolume_Tmp() throws Throwable {
        return value_BigDecimal(Volume_Tmp);
    }
    
    public BigDecimal getWeight_Tmp() throws Throwable {
        return value_BigDecimal(Weight_Tmp);
    }
    
    /**
     * Reports the OID column value read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A static factory for the loader, whose constructor is protected.
     */
    public static ESD_PackingInstructionsDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_PackingInstructionsDtl_Loader(context);
    }
    /**
     * Builds the detail list from the parent's document. If the table exists, an EntityArrayList
     * gets the context, parent, key, class and the caller's map. If the table is absent, a list
     * from EntityUtil.newSmallArrayList is returned, so the result is never null.
     */
    public static List<ESD_PackingInstructionsDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_PackingInstructionsDtl> clz, final Map<Long, ESD_PackingInstructionsDtl> map) throws Throwable {
        List<ESD_PackingInstructionsDtl> result = null;

        // The table is fetched only to test that it exists; the rows themselves are read by the
        // EntityArrayList.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_PackingInstructionsDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one detail row by OID in the parent's table. The result is null when the table is
     * missing, empty, or has no row with that OID.
     */
    public static ESD_PackingInstructionsDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_PackingInstructionsDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes. Only the first is used: if it returned
            // {4, 7}, the entity would wrap row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the six-argument constructor, so the entity keeps the parent and the caller's
            // table key.
            result = new ESD_PackingInstructionsDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
