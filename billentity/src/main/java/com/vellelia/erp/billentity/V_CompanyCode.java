/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * V_CompanyCode(V_CompanyCode)<br>
 * 
 * @author 示例团队
 */
public class V_CompanyCode extends AbstractBillEntity {
    /**
     * Protected; instances are made through parseEntity or parseDocument.
     */
    protected V_CompanyCode() {}

    /**
     * Form key checked by parseDocument; the other constants are field keys, and ID is also used
     * as a loader condition.
     */
    public static final String V_CompanyCode = "V_CompanyCode";
    public static final String Code = "Code";
    public static final String CurrencyID = "CurrencyID";
    public static final String ID = "ID";
    public static final String Name = "Name";
    public static final String PeriodTypeID = "PeriodTypeID";
    public static final String PostPeriodTypeID = "PostPeriodTypeID";
    /**
     * Cached wrapper for the single BK_CompanyCode header row; null until initBK_CompanyCode finds
     * a row.
     */
    private BK_CompanyCode bk_companyCode;
    
    /**
     * Builds the wrapper from the header table's first row, at row index 0, using that row's OID.
     */
    private void initBK_CompanyCode() throws Throwable {
        // Once cached, the wrapper is reused without reading the table again.
        if (bk_companyCode != null) {
            return;
        }
        DataTable rst = document.get_impl(BK_CompanyCode.BK_CompanyCode);
        // With an empty header table the field stays null, so each later call tries the read
        // again.
        if (rst.first()) {
            bk_companyCode = new BK_CompanyCode(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, BK_CompanyCode.BK_CompanyCode);
        }
    }
    
    /**
     * Wraps the context's current document, with the same form-key check.
     */
    public static V_CompanyCode parseEntity(RichDocumentContext _context) throws Throwable {
        V_CompanyCode result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * A document of another form throws a RuntimeException instead of being wrapped.
     */
    public static V_CompanyCode parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(V_CompanyCode)) {
            throw new RuntimeException("数据对象不是V_CompanyCode(V_CompanyCode)的数据对象,无法生成V_CompanyCode(V_CompanyCode)实体.");
        }
        V_CompanyCode result = new V_CompanyCode();
        result.document = doc;
        return result;
    }
    
    /**
     * Can return null when the header table has no row.
     */
    public BK_CompanyCode bk_companyCode() throws Throwable {
        initBK_CompanyCode();
        return bk_companyCode;
    }
    
    /**
     * Reads the header field by key from the attached document.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getPeriodTypeID() throws Throwable {
        return value_Long(PeriodTypeID);
    }
    
    public Long getPostPeriodTypeID() throws Throwable {
        return value_Long(PostPeriodTypeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns a new one-element list holding the header wrapper; that element is null when the
        // header table is empty.
        if (tableEntityClass == BK_CompanyCode.class) {
            initBK_CompanyCode();
            List<T> result = new ArrayList<T>(1);
            result.add((T)bk_companyCode);
            return result;
        }
        // Any class other than BK_CompanyCode throws.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BK_CompanyCode.class) {
            // The header table holds exactly the one row, so adding a row is rejected, just as
            // deleting one is rejected below.
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof BK_CompanyCode) {
            throw new RuntimeException("头表不能删除");
        }
        // Any other entity type throws as an unknown table.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists BK_CompanyCode as the only table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)BK_CompanyCode.class);
        return result;
    }
    
    /**
     * Starts a condition query using Code(...) or ID(...).
     */
    public static V_CompanyCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new V_CompanyCode_Loader(context);
    }
    
    /**
     * Shortcut for a primary-key load that raises an error when the key is unknown.
     */
    public static V_CompanyCode load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new V_CompanyCode_Loader(context).load(primaryValue);
    }
    
}
