/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BK_DistributionChannel(BK_DistributionChannel)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_DistributionChannel_Loader extends AbstractTableLoader<BK_DistributionChannel_Loader> {

    /**
     * Creates a loader for the BK_DistributionChannel table key. Conditions are then added through
     * Code.
     */
    protected BK_DistributionChannel_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_DistributionChannel.BK_DistributionChannel);
    }
    
    /**
     * Records a Code condition and returns this loader, so a load method can follow directly.
     */
    public BK_DistributionChannel_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_DistributionChannel.Code, value);
        return this;
    }
    
    /**
     * Queries by the recorded conditions, without ordering, and wraps row 0 together with the OID
     * read from that row. Null from the query passes straight through as null.
     */
    @Override
    public BK_DistributionChannel load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_DistributionChannel.BK_DistributionChannel);
        if (rst == null) {
            return null;
        }
        return new BK_DistributionChannel(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null load result into a call to throwTableEntityNotNullError naming
     * BK_DistributionChannel. Otherwise it returns the entity.
     */
    @Override
    public BK_DistributionChannel loadNotNull() throws Throwable {
        BK_DistributionChannel result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_DistributionChannel.class);
        }
        return result;
    }
    
    /**
     * Uses the conditions plus orderBys and makes one entity per row over the shared DataTable.
     * For example, rows 0 to 3 give four entities. A null table or zero rows returns null.
     */
    @Override
    public List<BK_DistributionChannel> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_DistributionChannel.BK_DistributionChannel);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_DistributionChannel> resultList = new ArrayList<BK_DistributionChannel>(length);
        // The OID column is found by key once, before the loop, rather than once per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_DistributionChannel tmp = new BK_DistributionChannel(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * When loadList gives null, this reports it through throwTableEntityListNotNullError. Any list
     * that reaches the return is non-empty.
     */
    @Override
    public List<BK_DistributionChannel> loadListNotNull() throws Throwable {
        List<BK_DistributionChannel> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_DistributionChannel.class);
        }
        return result;
    }
    
    /**
     * Returns element 0 of loadList, or null when nothing matched. Because loadList never hands
     * back an empty list, get(0) always has an element.
     */
    public BK_DistributionChannel loadFirst() throws Throwable {
        List<BK_DistributionChannel> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
