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
 * ESD_PackInstructionDtl(ESD_PackInstructionDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_PackInstructionDtl extends AbstractTableEntity {
    public static final String ESD_PackInstructionDtl = "ESD_PackInstructionDtl";
    public static final String[] metaFormKeys = {"SD_PackInstruction"};
    public static final String[] dataObjectKeys = {};
    protected ESD_PackInstructionDtl() {
        super();
    }
    
    public ESD_PackInstructionDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public ESD_PackInstructionDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_PackInstructionDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_PackInstruction.SD_PackInstruction;
    }
    
    public static final String ItemCategory = "ItemCategory";
    public static final String MaterialID = "MaterialID";
    public static final String MinimumQuantity = "MinimumQuantity";
    public static final String OID = "OID";
    public static final String PackInstructionID = "PackInstructionID";
    public static final String RoundQuantity = "RoundQuantity";
    public static final String TargetQuantity = "TargetQuantity";
    public static final String TextItem = "TextItem";
    public static final String TmpVolume = "TmpVolume";
    public static final String TmpWeight = "TmpWeight";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ItemCategory", ItemCategory);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MinimumQuantity", MinimumQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PackInstructionID", PackInstructionID);
        key2ColumnNames.put("RoundQuantity", RoundQuantity);
        key2ColumnNames.put("TargetQuantity", TargetQuantity);
        key2ColumnNames.put("TextItem", TextItem);
        key2ColumnNames.put("TmpVolume", TmpVolume);
        key2ColumnNames.put("TmpWeight", TmpWeight);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public BigDecimal getMinimumQuantity() throws Throwable {
        return value_BigDecimal(MinimumQuantity);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPackInstructionID() throws Throwable {
        return value_Long(PackInstructionID);
    }
    
    public BigDecimal getRoundQuantity() throws Throwable {
        return value_BigDecimal(RoundQuantity);
    }
    
    public BigDecimal getTargetQuantity() throws Throwable {
        return value_BigDecimal(TargetQuantity);
    }
    
    public String getTextItem() throws Throwable {
        return value_String(TextItem);
    }
    
    public BigDecimal getTmpVolume() throws Throwable {
        return value_BigDecimal(TmpVolume);
    }
    
    public BigDecimal getTmpWeight() throws Throwable {
        return value_BigDecimal(TmpWeight);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<ESD_PackInstructionDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_PackInstructionDtl> clz, final Map<Long, ESD_PackInstructionDtl> map) throws Throwable {
        List<ESD_PackInstructionDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_PackInstructionDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ESD_PackInstructionDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_PackInstructionDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_PackInstructionDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
