/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_CycleSeqment(ECO_CycleSeqment)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_CycleSeqment_Loader extends AbstractTableLoader<ECO_CycleSeqment_Loader> {

    /**
     * Protected, so instances come from ECO_CycleSeqment.loader. The table key is
     * ECO_CycleSeqment.
     */
    protected ECO_CycleSeqment_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_CycleSeqment.ECO_CycleSeqment);
    }
    
    /**
     * Records a CycleID condition and returns this, for example
     * loader(ctx).CycleID(id).Enable(1).orderBy("CycleNo").asc().loadList().
     */
    public ECO_CycleSeqment_Loader CycleID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CycleSeqment.CycleID, value);
        return this;
    }
    
    /**
     * Enable is filtered as an int, matching the primitive int type that ECO_Cycle.getEnable
     * reads.
     */
    public ECO_CycleSeqment_Loader Enable(int value) throws Throwable {
        addMetaColumnValue(ECO_CycleSeqment.Enable, value);
        return this;
    }
    
    /**
     * Returns null when no data is found. Otherwise it builds the entity on row 0, with the OID
     * read from the system OID column.
     */
    @Override
    public ECO_CycleSeqment load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_CycleSeqment.ECO_CycleSeqment);
        if (rst == null) {
            return null;
        }
        return new ECO_CycleSeqment(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls throwTableEntityNotNullError when load returns null.
     */
    @Override
    public ECO_CycleSeqment loadNotNull() throws Throwable {
        ECO_CycleSeqment result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_CycleSeqment.class);
        }
        return result;
    }
    
    /**
     * List query with the recorded conditions and orderBys. It returns null instead of an empty
     * list when nothing matches. The OID column index is resolved once, and each entity points at
     * its own row of the shared DataTable.
     */
    @Override
    public List<ECO_CycleSeqment> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_CycleSeqment.ECO_CycleSeqment);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_CycleSeqment> resultList = new ArrayList<ECO_CycleSeqment>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_CycleSeqment tmp = new ECO_CycleSeqment(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError when loadList returns null.
     */
    @Override
    public List<ECO_CycleSeqment> loadListNotNull() throws Throwable {
        List<ECO_CycleSeqment> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_CycleSeqment.class);
        }
        return result;
    }
    
    /**
     * Maps fieldKey to its column through ECO_CycleSeqment.key2ColumnNames and passes the
     * resulting OrderByExpression to the superclass. The key must be listed there, or the
     * expression gets a null column.
     */
    public ECO_CycleSeqment_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_CycleSeqment.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overrides only to return ECO_CycleSeqment_Loader, so chained filter and load calls still
     * compile after desc().
     */
    @Override
    public ECO_CycleSeqment_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same as desc: it calls the superclass and returns this typed loader.
     */
    @Override
    public ECO_CycleSeqment_Loader asc() {
        super.asc();
        return this;
    }
}
