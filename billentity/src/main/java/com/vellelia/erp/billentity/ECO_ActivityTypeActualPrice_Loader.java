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
 * ECO_ActivityTypeActualPrice(ECO_ActivityTypeActualPrice)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ActivityTypeActualPrice_Loader extends AbstractTableLoader<ECO_ActivityTypeActualPrice_Loader> {

    /**
     * Binds the loader to the ECO_ActivityTypeActualPrice table key. It is protected, so
     * ECO_ActivityTypeActualPrice.loader is the way in from outside the package.
     */
    protected ECO_ActivityTypeActualPrice_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ActivityTypeActualPrice.ECO_ActivityTypeActualPrice);
    }
    
    /**
     * Each condition method passes its value to addMetaColumnValue under the matching column key
     * and returns this. ActivityTypeID, ControllingAreaID, CostCenterID, FiscalYear, FiscalPeriod
     * and VersionID can be combined in one chain.
     */
    public ECO_ActivityTypeActualPrice_Loader ActivityTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActivityTypeActualPrice.ActivityTypeID, value);
        return this;
    }
    
    public ECO_ActivityTypeActualPrice_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActivityTypeActualPrice.ControllingAreaID, value);
        return this;
    }
    
    public ECO_ActivityTypeActualPrice_Loader CostCenterID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActivityTypeActualPrice.CostCenterID, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear take a primitive int, so each condition always carries a number
     * and never null.
     */
    public ECO_ActivityTypeActualPrice_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_ActivityTypeActualPrice.FiscalPeriod, value);
        return this;
    }
    
    public ECO_ActivityTypeActualPrice_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_ActivityTypeActualPrice.FiscalYear, value);
        return this;
    }
    
    public ECO_ActivityTypeActualPrice_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActivityTypeActualPrice.VersionID, value);
        return this;
    }
    
    /**
     * Reads the data for the collected conditions and wraps row 0, with its ID from the
     * SystemField.OID_SYS_KEY column. A null lookup gives null, and rows after the first are not
     * used.
     */
    @Override
    public ECO_ActivityTypeActualPrice load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ActivityTypeActualPrice.ECO_ActivityTypeActualPrice);
        if (rst == null) {
            return null;
        }
        return new ECO_ActivityTypeActualPrice(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Wraps load and converts a null result into throwTableEntityNotNullError for this class.
     */
    @Override
    public ECO_ActivityTypeActualPrice loadNotNull() throws Throwable {
        ECO_ActivityTypeActualPrice result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ActivityTypeActualPrice.class);
        }
        return result;
    }
    
    /**
     * Reads all matching rows in orderBys order. Row i becomes an entity with rowIndex i, and all
     * entities share the returned DataTable.
     */
    @Override
    public List<ECO_ActivityTypeActualPrice> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ActivityTypeActualPrice.ECO_ActivityTypeActualPrice);
        // Null and empty results both give length 0 and hence a null return, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ActivityTypeActualPrice> resultList = new ArrayList<ECO_ActivityTypeActualPrice>(length);
        // The OID column position is found once by key so that the loop can read each row's ID by
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ActivityTypeActualPrice tmp = new ECO_ActivityTypeActualPrice(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * For callers that require rows: loadList's null is turned into
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_ActivityTypeActualPrice> loadListNotNull() throws Throwable {
        List<ECO_ActivityTypeActualPrice> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ActivityTypeActualPrice.class);
        }
        return result;
    }
    
}
