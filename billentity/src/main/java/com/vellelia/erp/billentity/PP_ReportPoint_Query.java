/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * PP_ReportPoint_Query(PP_ReportPoint_Query)<br>
 * 
 * @author 示例团队
 */
public class PP_ReportPoint_Query extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseEntity or parseDocument, which attach the document
     * that the getters and detail methods use.
     */
    protected PP_ReportPoint_Query() {}

    public static final String PP_ReportPoint_Query = "PP_ReportPoint_Query";
    /**
     * Header column keys read by the three getters, each through value_Long.
     */
    public static final String HeadRoutingID = "HeadRoutingID";
    public static final String PostingDate = "PostingDate";
    public static final String ProductCostCollectorSOID = "ProductCostCollectorSOID";
    /**
     * Cached EPP_ReportPoint_Query row wrappers. The list is loaded lazily or started empty on the
     * first append.
     */
    private List<EPP_ReportPoint_Query> epp_reportPoint_Querys;
    /**
     * Rows that deleteALLTmp removes from the cached list before an append.
     */
    private List<EPP_ReportPoint_Query> epp_reportPoint_Query_tmp;
    /**
     * Row wrappers keyed by the OID read from the system key column.
     */
    private Map<Long, EPP_ReportPoint_Query> epp_reportPoint_QueryMap;
    /**
     * Set only by initEPP_ReportPoint_Querys, so that method's load from the document runs once.
     */
    private boolean epp_reportPoint_Query_init;
    
    /**
     * Loads only on the first call. It creates the map, then lets
     * EPP_ReportPoint_Query.getTableEntities return that table's rows and fill the map in the same
     * call.
     */
    public void initEPP_ReportPoint_Querys() throws Throwable {
        if (epp_reportPoint_Query_init) {
            return;
        }
        epp_reportPoint_QueryMap = new HashMap<>();
        epp_reportPoint_Querys = EPP_ReportPoint_Query.getTableEntities(this.document.getContext(), this, EPP_ReportPoint_Query.EPP_ReportPoint_Query, EPP_ReportPoint_Query.class, epp_reportPoint_QueryMap);
        epp_reportPoint_Query_init = true;
    }
    
    /**
     * Parses the context's current RichDocument, so it throws as parseDocument does when that
     * document belongs to another form.
     */
    public static PP_ReportPoint_Query parseEntity(RichDocumentContext _context) throws Throwable {
        PP_ReportPoint_Query result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the document only when IDLookup reports exactly the PP_ReportPoint_Query source key.
     * Otherwise it throws a RuntimeException.
     */
    public static PP_ReportPoint_Query parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ReportPoint_Query)) {
            throw new RuntimeException("数据对象不是PP_ReportPoint_Query(PP_ReportPoint_Query)的数据对象,无法生成PP_ReportPoint_Query(PP_ReportPoint_Query)实体.");
        }
        PP_ReportPoint_Query result = new PP_ReportPoint_Query();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the temporary list has entries. It removes those rows
     * from the cache, then clears the temporary list and sets it to null.
     */
    private void deleteALLTmp() {
        if (epp_reportPoint_Querys != null && epp_reportPoint_Query_tmp != null && epp_reportPoint_Query_tmp.size() > 0) {
            epp_reportPoint_Querys.removeAll(epp_reportPoint_Query_tmp);
            epp_reportPoint_Query_tmp.clear();
            epp_reportPoint_Query_tmp = null;
        }
    }
    
    public EPP_ReportPoint_Query newEPP_ReportPoint_Query() throws Throwable {
        deleteALLTmp();
        // Appends a detail row to the document, passing runValueChanged. The returned index
        // locates the row in the table fetched next.
        int rowIndex = document.appendDetail(EPP_ReportPoint_Query.EPP_ReportPoint_Query, runValueChanged);
        DataTable rst = document.get_impl(EPP_ReportPoint_Query.EPP_ReportPoint_Query);
        // The new row's OID keys both the wrapper and the map entry.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ReportPoint_Query dtl = new EPP_ReportPoint_Query(this.document.getContext(), this, rst, oid, rowIndex, EPP_ReportPoint_Query.EPP_ReportPoint_Query);
        // Without a prior load, this starts empty collections and leaves the init flag false. A
        // later init call still loads from the document and replaces both collections.
        if (!epp_reportPoint_Query_init) {
            epp_reportPoint_Querys = new ArrayList<>();
            epp_reportPoint_QueryMap = new HashMap<>();
        }
        epp_reportPoint_Querys.add(dtl);
        epp_reportPoint_QueryMap.put(oid, dtl);
        return dtl;
    }
    
    public Long getHeadRoutingID() throws Throwable {
        return value_Long(HeadRoutingID);
    }
    
    /**
     * The posting date comes back as a Long, not a date object.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public Long getProductCostCollectorSOID() throws Throwable {
        return value_Long(ProductCostCollectorSOID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_ReportPoint_Query.class) {
            // Loads on demand and hands back the live cached list, not a copy.
            initEPP_ReportPoint_Querys();
            return (List<T>)epp_reportPoint_Querys;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_ReportPoint_Query.class) {
            return (T)this.newEPP_ReportPoint_Query();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_ReportPoint_Query) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the single detail table class this entity accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_ReportPoint_Query.class);
        return result;
    }
    
}
