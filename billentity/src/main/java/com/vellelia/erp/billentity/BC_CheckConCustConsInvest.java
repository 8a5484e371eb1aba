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
 * BC_CheckConCustConsInvest(BC_CheckConCustConsInvest)<br>
 * 
 * @author 示例团队
 */
public class BC_CheckConCustConsInvest extends AbstractBillEntity {
    /**
     * Protected so instances are made only through parseDocument, which sets the document.
     */
    protected BC_CheckConCustConsInvest() {}

    /**
     * Form key checked by parseDocument; the other constants name head fields read by the getters.
     */
    public static final String BC_CheckConCustConsInvest = "BC_CheckConCustConsInvest";
    public static final String AccountChartID = "AccountChartID";
    public static final String DimensionID = "DimensionID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FromInvestConsMethodID = "FromInvestConsMethodID";
    public static final String ToInvestConsMethodID = "ToInvestConsMethodID";
    public static final String VersionID = "VersionID";
    
    /**
     * Accepts only a document whose form source key equals BC_CheckConCustConsInvest; any other
     * form raises a RuntimeException, otherwise the entity shares the given document.
     */
    public static BC_CheckConCustConsInvest parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_CheckConCustConsInvest)) {
            throw new RuntimeException("数据对象不是BC_CheckConCustConsInvest(BC_CheckConCustConsInvest)的数据对象,无法生成BC_CheckConCustConsInvest(BC_CheckConCustConsInvest)实体.");
        }
        BC_CheckConCustConsInvest result = new BC_CheckConCustConsInvest();
        result.document = doc;
        return result;
    }
    
    /**
     * ID fields such as the account chart, dimension, method and version IDs are read as Long
     * values.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public Long getDimensionID() throws Throwable {
        return value_Long(DimensionID);
    }
    
    /**
     * Period and year come back as primitive int from value_Int, unlike the Long ID getters.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * The From and To method IDs are two separate head fields, read independently.
     */
    public Long getFromInvestConsMethodID() throws Throwable {
        return value_Long(FromInvestConsMethodID);
    }
    
    public Long getToInvestConsMethodID() throws Throwable {
        return value_Long(ToInvestConsMethodID);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    /**
     * No detail tables exist on this form, so this request and the create and delete overrides
     * below always throw.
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
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty list sized 0 tells callers there are no table classes to walk.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
