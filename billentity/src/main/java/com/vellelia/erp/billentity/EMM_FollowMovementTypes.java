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
 * EMM_FollowMovementTypes(EMM_FollowMovementTypes)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_FollowMovementTypes extends AbstractTableEntity {
    public static final String EMM_FollowMovementTypes = "EMM_FollowMovementTypes";
    public static final String[] metaFormKeys = {"MoveType"};
    public static final String[] dataObjectKeys = {};
    protected EMM_FollowMovementTypes() {
        super();
    }
    
    public EMM_FollowMovementTypes(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public EMM_FollowMovementTypes(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_FollowMovementTypes;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MoveType.MoveType;
    }
    
    public static final String FCode = "FCode";
    public static final String FollowMoveTypeID = "FollowMoveTypeID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FCode", FCode);
        key2ColumnNames.put("FollowMoveTypeID", FollowMoveTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getFollowMoveTypeID() throws Throwable {
        return value_Long(FollowMoveTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EMM_FollowMovementTypes_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_FollowMovementTypes_Loader(context);
    }
    public static List<EMM_FollowMovementTypes> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_FollowMovementTypes> clz, final Map<Long, EMM_FollowMovementTypes> map) throws Throwable {
        List<EMM_FollowMovementTypes> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_FollowMovementTypes>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EMM_FollowMovementTypes getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_FollowMovementTypes result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_FollowMovementTypes(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
