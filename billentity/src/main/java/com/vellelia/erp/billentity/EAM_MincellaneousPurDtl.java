/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EAM_MincellaneousPurDtl(EAM_MincellaneousPurDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_MincellaneousPurDtl extends AbstractTableEntity {
    public static final String EAM_MincellaneousPurDtl = "EAM_MincellaneousPurDtl";
    protected EAM_MincellaneousPurDtl() {
        super();
    }
    
    public EAM_MincellaneousPurDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public EAM_MincellaneousPurDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_MincellaneousPurDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_MincellaneousPurchase.AM_MincellaneousPurchase;
    }
    
    public static final String ChangeMoney = "ChangeMoney";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String OID = "OID";
    public static final String ProAccOrdDepPastYearMoney = "ProAccOrdDepPastYearMoney";
    public static final String ProAccSpecDepPastYearMoney = "ProAccSpecDepPastYearMoney";
    public static final String ProAccUnplDepPastYearMoney = "ProAccUnplDepPastYearMoney";
    public static final String ProOrdDepCurrentYearMoney = "ProOrdDepCurrentYearMoney";
    public static final String ProRevCurrentYearMoney = "ProRevCurrentYearMoney";
    public static final String ProRevPastYearMoney = "ProRevPastYearMoney";
    public static final String ProSpecDepCurrentYearMoney = "ProSpecDepCurrentYearMoney";
    public static final String ProUnplDepCurrentYearMoney = "ProUnplDepCurrentYearMoney";
    public static final String SOID = "SOID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ChangeMoney", ChangeMoney);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProAccOrdDepPastYearMoney", ProAccOrdDepPastYearMoney);
        key2ColumnNames.put("ProAccSpecDepPastYearMoney", ProAccSpecDepPastYearMoney);
        key2ColumnNames.put("ProAccUnplDepPastYearMoney", ProAccUnplDepPastYearMoney);
        key2ColumnNames.put("ProOrdDepCurrentYearMoney", ProOrdDepCurrentYearMoney);
        key2ColumnNames.put("ProRevCurrentYearMoney", ProRevCurrentYearMoney);
        key2ColumnNames.put("ProRevPastYearMoney", ProRevPastYearMoney);
        key2ColumnNames.put("ProSpecDepCurrentYearMoney", ProSpecDepCurrentYearMoney);
        key2ColumnNames.put("ProUnplDepCurrentYearMoney", ProUnplDepCurrentYearMoney);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getChangeMoney() throws Throwable {
        return value_BigDecimal(ChangeMoney);
    }
    
    public Long getDepreciationAreaID() throws Throwable {
        return value_Long(DepreciationAreaID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getProAccOrdDepPastYearMoney() throws Throwable {
        return value_BigDecimal(ProAccOrdDepPastYearMoney);
    }
    
    public BigDecimal getProAccSpecDepPastYearMoney() throws Throwable {
        return value_BigDecimal(ProAccSpecDepPastYearMoney);
    }
    
    public BigDecimal getProAccUnplDepPastYearMoney() throws Throwable {
        return value_BigDecimal(ProAccUnplDepPastYearMoney);
    }
    
    public BigDecimal getProOrdDepCurrentYearMoney() throws Throwable {
        return value_BigDecimal(ProOrdDepCurrentYearMoney);
    }
    
    public BigDecimal getProRevCurrentYearMoney() throws Throwable {
        return value_BigDecimal(ProRevCurrentYearMoney);
    }
    
    public BigDecimal getProRevPastYearMoney() throws Throwable {
        return value_BigDecimal(ProRevPastYearMoney);
    }
    
    public BigDecimal getProSpecDepCurrentYearMoney() throws Throwable {
        return value_BigDecimal(ProSpecDepCurrentYearMoney);
    }
    
    public BigDecimal getProUnplDepCurrentYearMoney() throws Throwable {
        return value_BigDecimal(ProUnplDepCurrentYearMoney);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EAM_MincellaneousPurDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_MincellaneousPurDtl_Loader(context);
    }
    public static List<EAM_MincellaneousPurDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_MincellaneousPurDtl> clz, final Map<Long, EAM_MincellaneousPurDtl> map) throws Throwable {
        List<EAM_MincellaneousPurDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_MincellaneousPurDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EAM_MincellaneousPurDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_MincellaneousPurDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_MincellaneousPurDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
