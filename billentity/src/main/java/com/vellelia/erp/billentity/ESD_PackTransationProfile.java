/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_PackTransationProfile(ESD_PackTransationProfile)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_PackTransationProfile extends AbstractTableEntity {
    /**
     * The table key is stored as tableKey by the four-argument constructor and passed by the
     * loader to both of its lookups.
     */
    public static final String ESD_PackTransationProfile = "ESD_PackTransationProfile";
    /**
     * This constructor sets no table, row or key of its own; everything is left to the superclass
     * defaults.
     */
    protected ESD_PackTransationProfile() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under the given OID and fixes tableKey to this table. The caller
     * must pass a row index that exists in data.
     */
    public ESD_PackTransationProfile(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_PackTransationProfile;
    }
    
    /**
     * Returns the inherited billEntity field. Neither constructor in this class assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no bill key, unlike a table entity that names its owning
     * bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * These constants serve as the keys the getters read and as the key names in key2ColumnNames.
     * Code has no getter here and is used only by the loader's Code condition.
     */
    public static final String Code = "Code";
    public static final String DeterminationProcedure = "DeterminationProcedure";
    public static final String DisplayMode = "DisplayMode";
    public static final String MinPackStatusOfHUProposal = "MinPackStatusOfHUProposal";
    public static final String MinimumPackingStatus = "MinimumPackingStatus";
    public static final String OID = "OID";
    public static final String PackingInstrnSelectionDialog = "PackingInstrnSelectionDialog";
    public static final String RespectAlternativePackInstrs = "RespectAlternativePackInstrs";
    public static final String RespectRoundingOrMinQty = "RespectRoundingOrMinQty";
    public static final String StartAutomatically = "StartAutomatically";
    /**
     * Each key maps to the identical string. The map is filled once when the class is initialised,
     * is shared by all instances, and is not changed anywhere in this class.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("DeterminationProcedure", DeterminationProcedure);
        key2ColumnNames.put("DisplayMode", DisplayMode);
        key2ColumnNames.put("MinPackStatusOfHUProposal", MinPackStatusOfHUProposal);
        key2ColumnNames.put("MinimumPackingStatus", MinimumPackingStatus);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PackingInstrnSelectionDialog", PackingInstrnSelectionDialog);
        key2ColumnNames.put("RespectAlternativePackInstrs", RespectAlternativePackInstrs);
        key2ColumnNames.put("RespectRoundingOrMinQty", RespectRoundingOrMinQty);
        key2ColumnNames.put("StartAutomatically", StartAutomatically);
    }

    /**
     * A plain HashMap lookup, so any key not registered above, such as "Description", yields null
     * instead of an error.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads the named column of this entity's row through the typed value accessor of
     * the superclass.
     */
    public Long getDeterminationProcedure() throws Throwable {
        return value_Long(DeterminationProcedure);
    }
    
    /**
     * The int-typed columns from here on are read through value_Int, while DeterminationProcedure
     * and OID come through value_Long.
     */
    public int getDisplayMode() throws Throwable {
        return value_Int(DisplayMode);
    }
    
    public int getMinPackStatusOfHUProposal() throws Throwable {
        return value_Int(MinPackStatusOfHUProposal);
    }
    
    public int getMinimumPackingStatus() throws Throwable {
        return value_Int(MinimumPackingStatus);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPackingInstrnSelectionDialog() throws Throwable {
        return value_Int(PackingInstrnSelectionDialog);
    }
    
    public int getRespectAlternativePackInstrs() throws Throwable {
        return value_Int(RespectAlternativePackInstrs);
    }
    
    public int getRespectRoundingOrMinQty() throws Throwable {
        return value_Int(RespectRoundingOrMinQty);
    }
    
    public int getStartAutomatically() throws Throwable {
        return value_Int(StartAutomatically);
    }
    
    /**
     * The primary ID is whatever getOID reads from the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The loader's constructor is protected, and this static factory is the way to start a query
     * chain.
     */
    public static ESD_PackTransationProfile_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_PackTransationProfile_Loader(context);
    }
}
