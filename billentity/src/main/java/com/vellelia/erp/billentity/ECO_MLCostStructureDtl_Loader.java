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
 * ECO_MLCostStructureDtl(ECO_MLCostStructureDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_MLCostStructureDtl_Loader extends AbstractTableLoader<ECO_MLCostStructureDtl_Loader> {

    /**
     * Protected, so loaders come from ECO_MLCostStructureDtl.loader; the table key tells the
     * superclass which table to query.
     */
    protected ECO_MLCostStructureDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_MLCostStructureDtl.ECO_MLCostStructureDtl);
    }
    
    /**
     * Records a condition value for CostCompMoneyType through addMetaColumnValue and returns this
     * so conditions chain.
     */
    public ECO_MLCostStructureDtl_Loader CostCompMoneyType(String value) throws Throwable {
        addMetaColumnValue(ECO_MLCostStructureDtl.CostCompMoneyType, value);
        return this;
    }
    
    public ECO_MLCostStructureDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLCostStructureDtl.POID, value);
        return this;
    }
    
    /**
     * Array form of the POID condition; the whole array is handed to addMetaColumnValue.
     */
    public ECO_MLCostStructureDtl_Loader POID(Long[] value) throws Throwable {
        addMetaColumnValue(ECO_MLCostStructureDtl.POID, value);
        return this;
    }
    
    /**
     * Fetches the matching data and wraps only row 0, reading its OID from that row; returns null
     * when no table is found, and any further rows are ignored.
     */
    @Override
    public ECO_MLCostStructureDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_MLCostStructureDtl.ECO_MLCostStructureDtl);
        if (rst == null) {
            return null;
        }
        return new ECO_MLCostStructureDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Like load, but hands ECO_MLCostStructureDtl.class to throwTableEntityNotNullError when load
     * returns null.
     */
    @Override
    public ECO_MLCostStructureDtl loadNotNull() throws Throwable {
        ECO_MLCostStructureDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_MLCostStructureDtl.class);
        }
        return result;
    }
    
    /**
     * Fetches the rows with the loader's orderBys and wraps each one; returns null, not an empty
     * list, when there is no table or it has no rows.
     */
    @Override
    public List<ECO_MLCostStructureDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_MLCostStructureDtl.ECO_MLCostStructureDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_MLCostStructureDtl> resultList = new ArrayList<ECO_MLCostStructureDtl>(length);
        // The OID column index is looked up once and reused for every row; e.g. three rows give
        // entities on rows 0, 1 and 2, all sharing rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_MLCostStructureDtl tmp = new ECO_MLCostStructureDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes ECO_MLCostStructureDtl.class to throwTableEntityListNotNullError when loadList
     * returns null.
     */
    @Override
    public List<ECO_MLCostStructureDtl> loadListNotNull() throws Throwable {
        List<ECO_MLCostStructureDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_MLCostStructureDtl.class);
        }
        return result;
    }
    
}
