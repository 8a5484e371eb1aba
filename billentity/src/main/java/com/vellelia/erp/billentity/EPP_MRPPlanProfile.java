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
 * EPP_MRPPlanProfile(EPP_MRPPlanProfile)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_MRPPlanProfile extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor and by EPP_MRPPlanProfile_Loader.
     */
    public static final String EPP_MRPPlanProfile = "EPP_MRPPlanProfile";
    protected EPP_MRPPlanProfile() {
        super();
    }
    
    /**
     * Binds a row of a bill's table. The owning bill and the caller's tableKey are stored after
     * super() so that getBillEntity can return the bill.
     */
    public EPP_MRPPlanProfile(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binding with no bill, as used by the loader; tableKey is fixed to EPP_MRPPlanProfile.
     */
    public EPP_MRPPlanProfile(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_MRPPlanProfile;
    }
    
    /**
     * Returns the bill set by the six-argument constructor; loader-built entities do not set it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the PP_MRPPlanProfileView bill through that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_MRPPlanProfileView.PP_MRPPlanProfileView;
    }
    
    public static final String ClientID = "ClientID";
    public static final String FullChangePlan = "FullChangePlan";
    public static final String LowLevelCode = "LowLevelCode";
    public static final String MPSIdentification = "MPSIdentification";
    public static final String MaterialID = "MaterialID";
    public static final String NetChangePlan = "NetChangePlan";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ResetSuggestion = "ResetSuggestion";
    /**
     * Self-mapping of key to column name, filled once in the static block; it backs
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("FullChangePlan", FullChangePlan);
        key2ColumnNames.put("LowLevelCode", LowLevelCode);
        key2ColumnNames.put("MPSIdentification", MPSIdentification);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("NetChangePlan", NetChangePlan);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ResetSuggestion", ResetSuggestion);
    }

    /**
     * Returns null for any key outside the nine put in the static block.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public EPP_MRPPlanProfile setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    /**
     * FullChangePlan, NetChangePlan and ResetSuggestion are read and written as int through
     * value_Int.
     */
    public int getFullChangePlan() throws Throwable {
        return value_Int(FullChangePlan);
    }
    
    public EPP_MRPPlanProfile setFullChangePlan(int value) throws Throwable {
        valueByColumnName(FullChangePlan, value);
        return this;
    }
    
    /**
     * LowLevelCode and MPSIdentification can only be written here; there is no getter for them in
     * this class.
     */
    public EPP_MRPPlanProfile setLowLevelCode(int value) throws Throwable {
        valueByColumnName(LowLevelCode, value);
        return this;
    }
    
    public EPP_MRPPlanProfile setMPSIdentification(int value) throws Throwable {
        valueByColumnName(MPSIdentification, value);
        return this;
    }
    
    /**
     * MaterialID is both readable and writable; PlantID below is write-only in this class.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPP_MRPPlanProfile setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public int getNetChangePlan() throws Throwable {
        return value_Int(NetChangePlan);
    }
    
    public EPP_MRPPlanProfile setNetChangePlan(int value) throws Throwable {
        valueByColumnName(NetChangePlan, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_MRPPlanProfile setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Reads ResetSuggestion as an int from the bound row.
     */
    public int getResetSuggestion() throws Throwable {
        return value_Int(ResetSuggestion);
    }
    
    public EPP_MRPPlanProfile setResetSuggestion(int value) throws Throwable {
        valueByColumnName(ResetSuggestion, value);
        return this;
    }
    
    /**
     * The primary id is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EPP_MRPPlanProfile_Loader for each call; its filters start empty.
     */
    public static EPP_MRPPlanProfile_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_MRPPlanProfile_Loader(context);
    }
    /**
     * If parent.document holds a table under tableKey, this returns an EntityArrayList over it,
     * using clz and map. Otherwise it returns EntityUtil.newSmallArrayList(). parent must not be
     * null.
     */
    public static List<EPP_MRPPlanProfile> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_MRPPlanProfile> clz, final Map<Long, EPP_MRPPlanProfile> map) throws Throwable {
        List<EPP_MRPPlanProfile> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_MRPPlanProfile>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is absent, has no rows, or has no row whose OID equals oid.
     * Otherwise the entity is bound to the first matching row index and carries parent and
     * tableKey.
     */
    public static EPP_MRPPlanProfile getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_MRPPlanProfile result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the matching row indexes. For example, [5] means the entity is
            // bound to row 5.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_MRPPlanProfile(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
