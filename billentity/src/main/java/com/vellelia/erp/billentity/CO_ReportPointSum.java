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
 * CO_ReportPointSum(CO_ReportPointSum)<br>
 * 
 * @author 示例团队
 */
public class CO_ReportPointSum extends AbstractBillEntity {
    /**
     * The constructor is protected; entities come from parseDocument or from the static load
     * helpers at the end of the class through the loader.
     */
    protected CO_ReportPointSum() {}

    /**
     * FiscalPeriod, FiscalYear and OrderID are also the field keys that CO_ReportPointSum_Loader
     * passes to addFieldValue.
     */
    public static final String CO_ReportPointSum = "CO_ReportPointSum";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String OrderID = "OrderID";
    /**
     * The detail cache is null until it is loaded by init or created by newECO_ReportPointSumDtl.
     */
    private List<ECO_ReportPointSumDtl> eco_reportPointSumDtls;
    /**
     * deleteALLTmp subtracts the entries in this list from the detail cache before reads and
     * appends.
     */
    private List<ECO_ReportPointSumDtl> eco_reportPointSumDtl_tmp;
    /**
     * The OID-to-entity map is passed to getTableEntities during init and updated when a row is
     * added.
     */
    private Map<Long, ECO_ReportPointSumDtl> eco_reportPointSumDtlMap;
    /**
     * If newECO_ReportPointSumDtl runs before init, it builds the list but leaves this flag false.
     * The next init call then reloads list and map from the document, replacing the entities
     * created so far.
     */
    private boolean eco_reportPointSumDtl_init;
    private ECO_ReportPointSumHead eco_reportPointSumHead;
    
    /**
     * When the flag is false, a new map is created and handed to getTableEntities with the
     * context, this entity, the table key and the class. The flag is set only after that call
     * returns, so a throwing load is retried on the next call.
     */
    public void initECO_ReportPointSumDtls() throws Throwable {
        if (eco_reportPointSumDtl_init) {
            return;
        }
        eco_reportPointSumDtlMap = new HashMap<>();
        eco_reportPointSumDtls = ECO_ReportPointSumDtl.getTableEntities(this.document.getContext(), this, ECO_ReportPointSumDtl.ECO_ReportPointSumDtl, ECO_ReportPointSumDtl.class, eco_reportPointSumDtlMap);
        eco_reportPointSumDtl_init = true;
    }
    
    /**
     * The head is bound to the first row of the head table, using row index 0 and that row's OID.
     * If the table is empty, the field stays null and the table is read again on the next call.
     */
    private void initECO_ReportPointSumHead() throws Throwable {
        if (eco_reportPointSumHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_ReportPointSumHead.ECO_ReportPointSumHead);
        if (rst.first()) {
            eco_reportPointSumHead = new ECO_ReportPointSumHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_ReportPointSumHead.ECO_ReportPointSumHead);
        }
    }
    
    /**
     * A document whose form source key is not CO_ReportPointSum raises a RuntimeException;
     * otherwise the entity keeps a reference to the given document.
     */
    public static CO_ReportPointSum parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ReportPointSum)) {
            throw new RuntimeException("数据对象不是CO_ReportPointSum(CO_ReportPointSum)的数据对象,无法生成CO_ReportPointSum(CO_ReportPointSum)实体.");
        }
        CO_ReportPointSum result = new CO_ReportPointSum();
        result.document = doc;
        return result;
    }
    
    /**
     * Nothing happens unless both the cache and a non-empty temporary list exist. Then the
     * temporary entries leave the cache, and the temporary list is cleared and set to null.
     */
    private void deleteALLTmp() {
        if (eco_reportPointSumDtls != null && eco_reportPointSumDtl_tmp != null && eco_reportPointSumDtl_tmp.size() > 0) {
            eco_reportPointSumDtls.removeAll(eco_reportPointSumDtl_tmp);
            eco_reportPointSumDtl_tmp.clear();
            eco_reportPointSumDtl_tmp = null;
        }
    }
    
    /**
     * Returns a fresh ArrayList over the cache, so structural changes by the caller do not reach
     * the cache.
     */
    public List<ECO_ReportPointSumDtl> eco_reportPointSumDtls() throws Throwable {
        deleteALLTmp();
        initECO_ReportPointSumDtls();
        return new ArrayList<ECO_ReportPointSumDtl>(eco_reportPointSumDtls);
    }
    
    /**
     * The caller's key is turned into a column name through key2ColumnNames, and that column is
     * filtered on a copy from eco_reportPointSumDtls(). For a key absent from the map, Map.get
     * yields null, and that null column name is passed to EntityUtil.filter.
     */
    public List<ECO_ReportPointSumDtl> eco_reportPointSumDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ECO_ReportPointSumDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eco_reportPointSumDtls(), columnName, filterValue);
    }
    
    /**
     * The detail row is appended in the document before the entity exists. Its OID is read at the
     * returned row index, so if appendDetail returns 0, the entity wraps row 0 and is stored in
     * the map under that row's OID.
     */
    public ECO_ReportPointSumDtl newECO_ReportPointSumDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_ReportPointSumDtl.ECO_ReportPointSumDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_ReportPointSumDtl.ECO_ReportPointSumDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_ReportPointSumDtl dtl = new ECO_ReportPointSumDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_ReportPointSumDtl.ECO_ReportPointSumDtl);
        if (!eco_reportPointSumDtl_init) {
            eco_reportPointSumDtls = new ArrayList<>();
            eco_reportPointSumDtlMap = new HashMap<>();
        }
        eco_reportPointSumDtls.add(dtl);
        eco_reportPointSumDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * This returns null when the head table has no rows.
     */
    public ECO_ReportPointSumHead eco_reportPointSumHead() throws Throwable {
        initECO_ReportPointSumHead();
        return eco_reportPointSumHead;
    }
    
    /**
     * The detail branch hands out the live cached list without running deleteALLTmp. The head
     * branch wraps the head in a new one-element list, which contains null for an empty head
     * table.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ReportPointSumDtl.class) {
            initECO_ReportPointSumDtls();
            return (List<T>)eco_reportPointSumDtls;
        }
        if (tableEntityClass == ECO_ReportPointSumHead.class) {
            initECO_ReportPointSumHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_reportPointSumHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * A detail class creates a row through newECO_ReportPointSumDtl. The head class and unknown
     * classes raise a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ReportPointSumDtl.class) {
            return (T)this.newECO_ReportPointSumDtl();
        }
        if (tableEntityClass == ECO_ReportPointSumHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is never carried out: each argument type reaches a throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_ReportPointSumDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_ReportPointSumHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The detail and head classes are listed in that order, in a list sized 2.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_ReportPointSumDtl.class);
        result.add((Class<T>)ECO_ReportPointSumHead.class);
        return result;
    }
    
    /**
     * Each call returns a new loader, so conditions added to one loader never carry over to the
     * next.
     */
    public static CO_ReportPointSum_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_ReportPointSum_Loader(context);
    }
    
    /**
     * The load runs on a fresh loader that has no conditions, so the primary-key path passes the
     * whereExpression check and goes straight to the key lookup.
     */
    public static CO_ReportPointSum load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_ReportPointSum_Loader(context).load(primaryValue);
    }
    
}
