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
 * PP_MRPElementDetail_PAE(PP_MRPElementDetail_PAE)<br>
 * 
 * @author 示例团队
 */
public class PP_MRPElementDetail_PAE extends AbstractBillEntity {
    /**
     * The constructor is protected; parseDocument and parseEntity are the ways to get an instance
     * with its document set.
     */
    protected PP_MRPElementDetail_PAE() {}

    /**
     * Form key checked in parseDocument against the meta form's source key.
     */
    public static final String PP_MRPElementDetail_PAE = "PP_MRPElementDetail_PAE";
    /**
     * Cached wrapper for the first row of the header table; it is null until
     * initEPP_MRPElementDetail_PAE runs and finds a row.
     */
    private EPP_MRPElementDetail_PAE epp_mRPElementDetail_PAE;
    
    /**
     * Lazy loader: it returns at once if the cache is set. Otherwise it reads the header table
     * from the document and wraps the first row together with that row's OID. If the table has no
     * row, the field stays null, and the next call reads the table again.
     */
    private void initEPP_MRPElementDetail_PAE() throws Throwable {
        if (epp_mRPElementDetail_PAE != null) {
            return;
        }
        DataTable rst = document.get_impl(EPP_MRPElementDetail_PAE.EPP_MRPElementDetail_PAE);
        if (rst.first()) {
            epp_mRPElementDetail_PAE = new EPP_MRPElementDetail_PAE(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPP_MRPElementDetail_PAE.EPP_MRPElementDetail_PAE);
        }
    }
    
    /**
     * Takes the rich document out of the context and runs the same form check as parseDocument.
     */
    public static PP_MRPElementDetail_PAE parseEntity(RichDocumentContext _context) throws Throwable {
        PP_MRPElementDetail_PAE result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PP_MRPElementDetail_PAE parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MRPElementDetail_PAE)) {
            throw new RuntimeException("数据对象不是PP_MRPElementDetail_PAE(PP_MRPElementDetail_PAE)的数据对象,无法生成PP_MRPElementDetail_PAE(PP_MRPElementDetail_PAE)实体.");
        }
        PP_MRPElementDetail_PAE result = new PP_MRPElementDetail_PAE();
        result.document = doc;
        return result;
    }
    
    /**
     * May return null when the header table holds no row.
     */
    public EPP_MRPElementDetail_PAE epp_mRPElementDetail_PAE() throws Throwable {
        initEPP_MRPElementDetail_PAE();
        return epp_mRPElementDetail_PAE;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The class is compared with ==, so only the exact class matches; any other class, a
        // subclass included, reaches the bare RuntimeException below.
        if (tableEntityClass == EPP_MRPElementDetail_PAE.class) {
            initEPP_MRPElementDetail_PAE();
            // The list always holds exactly one element, and that element is null when the header
            // table is empty.
            List<T> result = new ArrayList<T>(1);
            result.add((T)epp_mRPElementDetail_PAE);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The header class is known here, but adding to it is refused with a "header table cannot
        // be added" message; every other class gets "nonexistent table type".
        if (tableEntityClass == EPP_MRPElementDetail_PAE.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // A header entity is refused with "header table cannot be deleted"; null fails instanceof
        // and gets the "nonexistent table type" message instead.
        if (tableEntity instanceof EPP_MRPElementDetail_PAE) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the header class as the only table class, the same one that tableEntities accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_MRPElementDetail_PAE.class);
        return result;
    }
    
}
