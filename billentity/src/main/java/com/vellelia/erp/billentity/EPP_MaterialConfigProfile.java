/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_MaterialConfigProfile(EPP_MaterialConfigProfile)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_MaterialConfigProfile extends AbstractTableEntity {
    /**
     * Table key fixed into tableKey by the constructor and passed to the loader's base class.
     */
    public static final String EPP_MaterialConfigProfile = "EPP_MaterialConfigProfile";
    protected EPP_MaterialConfigProfile() {
        super();
    }
    
    /**
     * The only public constructor takes no bill entity and sets the table key to
     * EPP_MaterialConfigProfile.
     */
    public EPP_MaterialConfigProfile(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_MaterialConfigProfile;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AutomaticFixing = "AutomaticFixing";
    public static final String BasedKnowledge = "BasedKnowledge";
    public static final String ClassTypeID = "ClassTypeID";
    public static final String ConfigurationProfileStatus = "ConfigurationProfileStatus";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OrderBOM = "OrderBOM";
    public static final String Result = "Result";
    public static final String ResultOriented = "ResultOriented";
    /**
     * Nine keys are registered. ClassTypeID and MaterialID have no getters, but the loader filters
     * on them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AutomaticFixing", AutomaticFixing);
        key2ColumnNames.put("BasedKnowledge", BasedKnowledge);
        key2ColumnNames.put("ClassTypeID", ClassTypeID);
        key2ColumnNames.put("ConfigurationProfileStatus", ConfigurationProfileStatus);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderBOM", OrderBOM);
        key2ColumnNames.put("Result", Result);
        key2ColumnNames.put("ResultOriented", ResultOriented);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read as a primitive int through value_Int, as are BasedKnowledge,
     * ConfigurationProfileStatus, OrderBOM, Result and ResultOriented.
     */
    public int getAutomaticFixing() throws Throwable {
        return value_Int(AutomaticFixing);
    }
    
    public int getBasedKnowledge() throws Throwable {
        return value_Int(BasedKnowledge);
    }
    
    public int getConfigurationProfileStatus() throws Throwable {
        return value_Int(ConfigurationProfileStatus);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getOrderBOM() throws Throwable {
        return value_Int(OrderBOM);
    }
    
    public int getResult() throws Throwable {
        return value_Int(Result);
    }
    
    public int getResultOriented() throws Throwable {
        return value_Int(ResultOriented);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a loader for filtered queries. By contrast, load below fetches by primary value.
     */
    public static EPP_MaterialConfigProfile_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_MaterialConfigProfile_Loader(context);
    }
    
    /**
     * Fetches the row whose primary value is given. The entity is built at row 0 with primaryValue
     * itself as its OID, not with an OID read from the data.
     */
    public static EPP_MaterialConfigProfile load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_MaterialConfigProfile, primaryValue);
        // A null or zero-row result is reported through throwTableEntityNotNullError together with
        // primaryValue. This check is what makes row 0 meaningful on the next line.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_MaterialConfigProfile.class, primaryValue);
        }
        return new EPP_MaterialConfigProfile(context, data, primaryValue, 0);
    }

}
