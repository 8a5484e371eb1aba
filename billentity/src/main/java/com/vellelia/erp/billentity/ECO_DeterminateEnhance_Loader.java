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
 * ECO_DeterminateEnhance(ECO_DeterminateEnhance)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_DeterminateEnhance_Loader extends AbstractTableLoader<ECO_DeterminateEnhance_Loader> {

    /**
     * Protected; instances come from ECO_DeterminateEnhance.loader. The table key passed to the
     * base fixes which table the queries hit.
     */
    protected ECO_DeterminateEnhance_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_DeterminateEnhance.ECO_DeterminateEnhance);
    }
    
    /**
     * Adds an equality condition on ControllingAreaID and returns this loader, so conditions can
     * be chained before load or loadList.
     */
    public ECO_DeterminateEnhance_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_DeterminateEnhance.ControllingAreaID, value);
        return this;
    }
    
    @Override
    public ECO_DeterminateEnhance load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_DeterminateEnhance.ECO_DeterminateEnhance);
        if (rst == null) {
            return null;
        }
        return new ECO_DeterminateEnhance(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_DeterminateEnhance loadNotNull() throws Throwable {
        ECO_DeterminateEnhance result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_DeterminateEnhance.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_DeterminateEnhance> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_DeterminateEnhance.ECO_DeterminateEnhance);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_DeterminateEnhance> resultList = new ArrayList<ECO_DeterminateEnhance>(length);
        // The OID column index is resolved once and reused for every row. Each entity shares the
        // same DataTable and differs only in rowIndex: three rows give entities on rows 0, 1 and
        // 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_DeterminateEnhance tmp = new ECO_DeterminateEnhance(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_DeterminateEnhance> loadListNotNull() throws Throwable {
        List<ECO_DeterminateEnhance> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_DeterminateEnhance.class);
        }
        return result;
    }
    
}
