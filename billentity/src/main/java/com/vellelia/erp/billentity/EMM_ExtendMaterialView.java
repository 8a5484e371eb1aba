/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EMM_ExtendMaterialView(EMM_ExtendMaterialView)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ExtendMaterialView extends AbstractTableEntity {
    /**
     * Table key for these rows. The single-table constructor uses it as the default, and other
     * code can use it to name the table.
     */
    public static final String EMM_ExtendMaterialView = "EMM_ExtendMaterialView";
    /**
     * No-argument constructor. It binds no context, data table or row.
     */
    protected EMM_ExtendMaterialView() {
        super();
    }
    
    /**
     * Binds the entity to one row, rowIndex, of a table that belongs to a parent bill. It keeps
     * both the bill and the key the caller gives, which may differ from the class constant.
     * getTableEntitie builds entities this way.
     */
    public EMM_ExtendMaterialView(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form. tableKey falls back to the class constant, and billEntity is not assigned
     * here, so getBillEntity returns whatever the base class holds.
     */
    public EMM_ExtendMaterialView(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ExtendMaterialView;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor. The four-argument constructor does
     * not set it here.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the bill key that owns this table. It is taken from the MM_ExtendMaterialView
     * constant, not written out as a literal.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_ExtendMaterialView.MM_ExtendMaterialView;
    }
    
    /**
     * Each constant is both the lookup key and the column name: every entry in key2ColumnNames
     * maps a string to an identical value.
     */
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String IndustrySectorID = "IndustrySectorID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialTypeID = "MaterialTypeID";
    public static final String MaterialView = "MaterialView";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String SelectField = "SelectField";
    /**
     * Shared by all instances and filled once, when the class is initialised. Keys missing from it
     * resolve to null in getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("IndustrySectorID", IndustrySectorID);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialTypeID", MaterialTypeID);
        key2ColumnNames.put("MaterialView", MaterialView);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("SelectField", SelectField);
    }

    /**
     * Plain map lookup. For example, "PlantID" gives "PlantID", and a key not registered above,
     * such as "Plant", gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * A stored ID of 0 skips the database and returns BK_DistributionChannel.getInstance(). Any
     * other ID is loaded through the context. The column is read twice, once for the test and once
     * for the load.
     */
    public BK_DistributionChannel getDistributionChannel() throws Throwable {
        if (value_Long(DistributionChannelID).equals(0L)) {
            return BK_DistributionChannel.getInstance();
        } else {
            return BK_DistributionChannel.load((RichDocumentContext)context, value_Long(DistributionChannelID));
        }
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so calls can be chained, e.g.
     * setPlantID(p).setMaterialID(m).
     */
    public EMM_ExtendMaterialView setDistributionChannelID(Long value) throws Throwable {
        valueByColumnName(DistributionChannelID, value);
        return this;
    }
    
    public EMM_ExtendMaterialView setIndustrySectorID(Long value) throws Throwable {
        valueByColumnName(IndustrySectorID, value);
        return this;
    }
    
    /**
     * Same zero test as getDistributionChannel: MaterialID 0 gives BK_Material.getInstance(), and
     * any other value is loaded.
     */
    public BK_Material getMaterial() throws Throwable {
        if (value_Long(MaterialID).equals(0L)) {
            return BK_Material.getInstance();
        } else {
            return BK_Material.load((RichDocumentContext)context, value_Long(MaterialID));
        }
    }
    
    public EMM_ExtendMaterialView setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EMM_ExtendMaterialView setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public EMM_ExtendMaterialView setMaterialTypeID(Long value) throws Throwable {
        valueByColumnName(MaterialTypeID, value);
        return this;
    }
    
    /**
     * Read as a string, while the ID columns beside it are read as Long.
     */
    public String getMaterialView() throws Throwable {
        return value_String(MaterialView);
    }
    
    public EMM_ExtendMaterialView setMaterialView(String value) throws Throwable {
        valueByColumnName(MaterialView, value);
        return this;
    }
    
    /**
     * OID is the key that primaryID reports and that getTableEntitie matches rows on.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PlantID 0 returns BK_Plant.getInstance() without a load. Any other value is loaded with
     * BK_Plant.load.
     */
    public BK_Plant getPlant() throws Throwable {
        if (value_Long(PlantID).equals(0L)) {
            return BK_Plant.getInstance();
        } else {
            return BK_Plant.load((RichDocumentContext)context, value_Long(PlantID));
        }
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EMM_ExtendMaterialView setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * SaleOrganizationID 0 returns BK_SaleOrganization.getInstance(). Any other value is loaded
     * with the context cast to RichDocumentContext.
     */
    public BK_SaleOrganization getSaleOrganization() throws Throwable {
        if (value_Long(SaleOrganizationID).equals(0L)) {
            return BK_SaleOrganization.getInstance();
        } else {
            return BK_SaleOrganization.load((RichDocumentContext)context, value_Long(SaleOrganizationID));
        }
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public EMM_ExtendMaterialView setSaleOrganizationID(Long value) throws Throwable {
        valueByColumnName(SaleOrganizationID, value);
        return this;
    }
    
    /**
     * Read as an int through value_Int, unlike the Long ID columns.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    /**
     * The int is handed to valueByColumnName as it is. The method returns this for chaining.
     */
    public EMM_ExtendMaterialView setSelectField(int value) throws Throwable {
        valueByColumnName(SelectField, value);
        return this;
    }
    
    /**
     * The entity's primary ID is its OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives a list view of the rows stored under tableKey in the parent's document. The class
     * object and map go straight to the EntityArrayList, and this method does not use them itself.
     */
    public static List<EMM_ExtendMaterialView> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ExtendMaterialView> clz, final Map<Long, EMM_ExtendMaterialView> map) throws Throwable {
        List<EMM_ExtendMaterialView> result = null;

        // Reads the parent's document directly, so the parent must already hold a document when
        // this is called.
        DataTable curRst = parent.document.get_impl(tableKey);
        // If the document has a table under this key, the result is an EntityArrayList bound to
        // that table. Otherwise it is a separate list from EntityUtil.newSmallArrayList.
        if (curRst != null) {
            result = new EntityArrayList<EMM_ExtendMaterialView>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent document's table. It returns null when the table is
     * absent, has no rows, or has no row with that OID.
     */
    public static EMM_ExtendMaterialView getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ExtendMaterialView result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check means an empty table returns null before any filtering is done.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the rows whose system OID equals oid. Only the first
            // index is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity points at the first match. If fastFilter gives {3, 7}, the entity wraps
            // row 3 and row 7 is ignored.
            result = new EMM_ExtendMaterialView(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
