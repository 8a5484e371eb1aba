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
 * EMM_PurchasePartners(EMM_PurchasePartners)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchasePartners extends AbstractTableEntity {
    /**
     * Table key. Standalone rows take it as tableKey, while bill-bound rows use the key the caller
     * gives.
     */
    public static final String EMM_PurchasePartners = "EMM_PurchasePartners";
    /**
     * The no-argument form leaves data, row, bill and table key unset.
     */
    protected EMM_PurchasePartners() {
        super();
    }
    
    /**
     * Bill-bound row: keeps the owning bill for getBillEntity and the caller's table key.
     */
    public EMM_PurchasePartners(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row with no bill assigned; the table key is fixed to the constant.
     */
    public EMM_PurchasePartners(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PurchasePartners;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the contract bill's key as this table's bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_Contract.MM_Contract;
    }
    
    public static final String IsDefaultPartner = "IsDefaultPartner";
    public static final String OID = "OID";
    public static final String PartnerNumberID = "PartnerNumberID";
    public static final String PartnerRolesID = "PartnerRolesID";
    public static final String SOID = "SOID";
    public static final String SrcPartnerID = "SrcPartnerID";
    /**
     * Six field keys, each mapped to the same column name. Unlisted keys give null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsDefaultPartner", IsDefaultPartner);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerNumberID", PartnerNumberID);
        key2ColumnNames.put("PartnerRolesID", PartnerRolesID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SrcPartnerID", SrcPartnerID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getIsDefaultPartner() throws Throwable {
        return value_Int(IsDefaultPartner);
    }
    
    /**
     * Setters write the column in the current row through the base class and return this, so calls
     * chain, e.g. p.setPartnerRolesID(r).setPartnerNumberID(n).setIsDefaultPartner(1).
     */
    public EMM_PurchasePartners setIsDefaultPartner(int value) throws Throwable {
        valueByColumnName(IsDefaultPartner, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPartnerNumberID() throws Throwable {
        return value_Long(PartnerNumberID);
    }
    
    public EMM_PurchasePartners setPartnerNumberID(Long value) throws Throwable {
        valueByColumnName(PartnerNumberID, value);
        return this;
    }
    
    public Long getPartnerRolesID() throws Throwable {
        return value_Long(PartnerRolesID);
    }
    
    public EMM_PurchasePartners setPartnerRolesID(Long value) throws Throwable {
        valueByColumnName(PartnerRolesID, value);
        return this;
    }
    
    /**
     * SrcPartnerID can be written but has no getter on this class.
     */
    public EMM_PurchasePartners setSrcPartnerID(Long value) throws Throwable {
        valueByColumnName(SrcPartnerID, value);
        return this;
    }
    
    /**
     * The primary key is the OID column of the current row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for this table, bound to the context.
     */
    public static EMM_PurchasePartners_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PurchasePartners_Loader(context);
    }
    /**
     * Uses the table stored under tableKey in the parent's document. When present, the result is
     * an EntityArrayList over it, built with the class and map; otherwise it comes from
     * EntityUtil.newSmallArrayList.
     */
    public static List<EMM_PurchasePartners> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PurchasePartners> clz, final Map<Long, EMM_PurchasePartners> map) throws Throwable {
        List<EMM_PurchasePartners> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PurchasePartners>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row has the OID. When several
     * rows match, the first index bks[0] is used, and the bill-bound constructor keeps the parent
     * and tableKey.
     */
    public static EMM_PurchasePartners getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PurchasePartners result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_PurchasePartners(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
