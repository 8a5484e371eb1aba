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
 * EGS_ProgressRelation(EGS_ProgressRelation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ProgressRelation extends AbstractTableEntity {
    public static final String EGS_ProgressRelation = "EGS_ProgressRelation";
    public static final String[] metaFormKeys = {"StatusParaFile"};
    public static final String[] dataObjectKeys = {};
    protected EGS_ProgressRelation() {
        super();
    }
    
    public EGS_ProgressRelation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public EGS_ProgressRelation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ProgressRelation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return StatusParaFile.StatusParaFile;
    }
    
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String Control = "Control";
    public static final String Influence = "Influence";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ProgressID = "ProgressID";
    public static final String SOID = "SOID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessTransactionID", BusinessTransactionID);
        key2ColumnNames.put("Control", Control);
        key2ColumnNames.put("Influence", Influence);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ProgressID", ProgressID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBusinessTransactionID() throws Throwable {
        return value_Long(BusinessTransactionID);
    }
    
    public String getControl() throws Throwable {
        return value_String(Control);
    }
    
    public String getInfluence() throws Throwable {
        return value_String(Influence);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EGS_ProgressRelation_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ProgressRelation_Loader(context);
    }
    public static List<EGS_ProgressRelation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_ProgressRelation> clz, final Map<Long, EGS_ProgressRelation> map) throws Throwable {
        List<EGS_ProgressRelation> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_ProgressRelation>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EGS_ProgressRelation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_ProgressRelation result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_ProgressRelation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
