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
 * EAM_AssetCard(EAM_AssetCard)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetCard_Loader extends AbstractTableLoader<EAM_AssetCard_Loader> {

    /**
     * Binds this loader to the EAM_AssetCard table key.
     */
    protected EAM_AssetCard_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_AssetCard.EAM_AssetCard);
    }
    
    /**
     * Records the status value as a condition via addMetaColumnValue.
     */
    public EAM_AssetCard_Loader AssetCardStatus(int value) throws Throwable {
        addMetaColumnValue(EAM_AssetCard.AssetCardStatus, value);
        return this;
    }
    
    /**
     * Targets the same column, but passes the caller's operator string together with the value to
     * addMetaColumnValueObjectOperator.
     */
    public EAM_AssetCard_Loader AssetCardStatus(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EAM_AssetCard.AssetCardStatus, operator, value);
        return this;
    }
    
    public EAM_AssetCard_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetCard.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Also used inside load(Long) to add the primary-key condition.
     */
    public EAM_AssetCard_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetCard.OID, value);
        return this;
    }
    
    public EAM_AssetCard_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetCard.SOID, value);
        return this;
    }
    
    /**
     * Adds a condition on the UniqueNumber column, which takes a String value.
     */
    public EAM_AssetCard_Loader UniqueNumber(String value) throws Throwable {
        addMetaColumnValue(EAM_AssetCard.UniqueNumber, value);
        return this;
    }
    
    /**
     * The primary key must be the only condition. If an earlier condition method has already set
     * whereExpression, an exception is thrown before any query runs. Otherwise the OID condition
     * is added and loadNotNull runs, so an unmatched key reaches the not-null error rather than
     * returning null.
     */
    public EAM_AssetCard load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public EAM_AssetCard load() throws Throwable {
        // A null table gives null; otherwise only row 0 is wrapped.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_AssetCard.EAM_AssetCard);
        if (rst == null) {
            return null;
        }
        return new EAM_AssetCard(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_AssetCard loadNotNull() throws Throwable {
        // A null from load goes to throwTableEntityNotNullError.
        EAM_AssetCard result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_AssetCard.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_AssetCard> loadList() throws Throwable {
        // A null or empty table gives null. The OID column index is resolved once. Every card in
        // the list shares rst and keeps its own row index.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_AssetCard.EAM_AssetCard);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_AssetCard> resultList = new ArrayList<EAM_AssetCard>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_AssetCard tmp = new EAM_AssetCard(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_AssetCard> loadListNotNull() throws Throwable {
        // Converts a null list, including the zero-row case, into the list not-null error.
        List<EAM_AssetCard> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_AssetCard.class);
        }
        return result;
    }
    
}
