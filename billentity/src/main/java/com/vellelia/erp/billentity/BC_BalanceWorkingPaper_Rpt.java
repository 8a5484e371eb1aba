/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * BC_BalanceWorkingPaper_Rpt(BC_BalanceWorkingPaper_Rpt)<br>
 * 
 * @author 示例团队
 */
public class BC_BalanceWorkingPaper_Rpt extends AbstractBillEntity {
    /**
     * Instances here are made only by parseDocument.
     */
    protected BC_BalanceWorkingPaper_Rpt() {}

    /**
     * This form key is checked in parseDocument. The Head_ constants are the field keys read by
     * the getters below.
     */
    public static final String BC_BalanceWorkingPaper_Rpt = "BC_BalanceWorkingPaper_Rpt";
    public static final String Head_AccountChartID = "Head_AccountChartID";
    public static final String Head_ConsGroupID = "Head_ConsGroupID";
    public static final String Head_DimensionID = "Head_DimensionID";
    public static final String Head_FiscalPeriod = "Head_FiscalPeriod";
    public static final String Head_FiscalYear = "Head_FiscalYear";
    public static final String Head_ItemHierarchyID = "Head_ItemHierarchyID";
    public static final String Head_LedgerID = "Head_LedgerID";
    public static final String Head_VersionID = "Head_VersionID";
    
    /**
     * Throws a RuntimeException unless the form's source key matches BC_BalanceWorkingPaper_Rpt.
     * Otherwise it stores the document with no reads.
     */
    public static BC_BalanceWorkingPaper_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_BalanceWorkingPaper_Rpt)) {
            throw new RuntimeException("数据对象不是BC_BalanceWorkingPaper_Rpt(BC_BalanceWorkingPaper_Rpt)的数据对象,无法生成BC_BalanceWorkingPaper_Rpt(BC_BalanceWorkingPaper_Rpt)实体.");
        }
        BC_BalanceWorkingPaper_Rpt result = new BC_BalanceWorkingPaper_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Every field in this class has a getter and no setter. Each call reads the document again
     * through value_Long.
     */
    public Long getHead_AccountChartID() throws Throwable {
        return value_Long(Head_AccountChartID);
    }
    
    public Long getHead_ConsGroupID() throws Throwable {
        return value_Long(Head_ConsGroupID);
    }
    
    public Long getHead_DimensionID() throws Throwable {
        return value_Long(Head_DimensionID);
    }
    
    /**
     * The fiscal period and year are returned as int. The chart, group, dimension, hierarchy,
     * ledger and version IDs are returned as Long.
     */
    public int getHead_FiscalPeriod() throws Throwable {
        return value_Int(Head_FiscalPeriod);
    }
    
    public int getHead_FiscalYear() throws Throwable {
        return value_Int(Head_FiscalYear);
    }
    
    public Long getHead_ItemHierarchyID() throws Throwable {
        return value_Long(Head_ItemHierarchyID);
    }
    
    public Long getHead_LedgerID() throws Throwable {
        return value_Long(Head_LedgerID);
    }
    
    public Long getHead_VersionID() throws Throwable {
        return value_Long(Head_VersionID);
    }
    
    /**
     * This bill has no table entities. Looking up, adding or deleting one throws for any argument.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty list sized for zero elements.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
