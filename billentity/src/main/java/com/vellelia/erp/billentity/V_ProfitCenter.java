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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * V_ProfitCenter(V_ProfitCenter)<br>
 * 
 * @author 示例团队
 */
public class V_ProfitCenter extends AbstractBillEntity {
    /**
     * Protected, so outside the package and subclasses an instance comes from parseDocument.
     */
    protected V_ProfitCenter() {}

    /**
     * Source key checked in parseDocument. The constants that follow are the field keys written by
     * the setters.
     */
    public static final String V_ProfitCenter = "V_ProfitCenter";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String Enable = "Enable";
    public static final String IsDummy = "IsDummy";
    public static final String Name = "Name";
    public static final String ProfitCenterGroupID = "ProfitCenterGroupID";
    public static final String UseCode = "UseCode";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * Child rows of the company-code detail table. This list stays null until
     * initBK_ProfitCenter_CpyCodeDtls runs.
     */
    private List<BK_ProfitCenter_CpyCodeDtl> bk_profitCenter_CpyCodeDtls;
    /**
     * Rows waiting to be dropped from the child list. deleteALLTmp empties this list and sets it
     * back to null.
     */
    private List<BK_ProfitCenter_CpyCodeDtl> bk_profitCenter_CpyCodeDtl_tmp;
    /**
     * Created fresh on first load and passed to getTableEntities together with the list.
     */
    private Map<Long, BK_ProfitCenter_CpyCodeDtl> bk_profitCenter_CpyCodeDtlMap;
    /**
     * Guards the lazy load so the child rows are fetched at most once per entity.
     */
    private boolean bk_profitCenter_CpyCodeDtl_init;
    
    public void initBK_ProfitCenter_CpyCodeDtls() throws Throwable {
        // Once the rows are loaded, later calls return at once and keep the existing list and map.
        if (bk_profitCenter_CpyCodeDtl_init) {
            return;
        }
        // The map is created before the fetch so getTableEntities receives a non-null map.
        bk_profitCenter_CpyCodeDtlMap = new HashMap<>();
        // Loads the child rows through the document's context, with this entity as the parent and
        // the child table's source key naming the table.
        bk_profitCenter_CpyCodeDtls = BK_ProfitCenter_CpyCodeDtl.getTableEntities(this.document.getContext(), this, BK_ProfitCenter_CpyCodeDtl.BK_ProfitCenter_CpyCodeDtl, BK_ProfitCenter_CpyCodeDtl.class, bk_profitCenter_CpyCodeDtlMap);
        // The flag is set only after the fetch returns. If getTableEntities throws, the flag stays
        // false and the next call tries the load again.
        bk_profitCenter_CpyCodeDtl_init = true;
    }
    
    /**
     * Builds the entity after checking that the document's form source key equals V_ProfitCenter.
     * The child rows are not touched until first asked for.
     */
    public static V_ProfitCenter parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(V_ProfitCenter)) {
            throw new RuntimeException("数据对象不是V_ProfitCenter(V_ProfitCenter)的数据对象,无法生成V_ProfitCenter(V_ProfitCenter)实体.");
        }
        V_ProfitCenter result = new V_ProfitCenter();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the pending temporary rows from the child list, then discards the temporary list.
     */
    private void deleteALLTmp() {
        // Acts only when both lists exist and the temporary list holds at least one row. Otherwise
        // nothing changes.
        if (bk_profitCenter_CpyCodeDtls != null && bk_profitCenter_CpyCodeDtl_tmp != null && bk_profitCenter_CpyCodeDtl_tmp.size() > 0) {
            // Example: child list [a, b, c] with temporary [b] leaves [a, c]. removeAll drops
            // every entry equal to b, not just the first.
            bk_profitCenter_CpyCodeDtls.removeAll(bk_profitCenter_CpyCodeDtl_tmp);
            bk_profitCenter_CpyCodeDtl_tmp.clear();
            // Nulling the list after clearing it means the size check above fails on the next call
            // until a new temporary list is assigned.
            bk_profitCenter_CpyCodeDtl_tmp = null;
        }
    }
    
    /**
     * Returns the child rows with pending temporary rows already removed.
     */
    public List<BK_ProfitCenter_CpyCodeDtl> bk_profitCenter_CpyCodeDtls() throws Throwable {
        // Purging first means that once the list is loaded, the copy below never includes rows
        // still held in the temporary list.
        deleteALLTmp();
        initBK_ProfitCenter_CpyCodeDtls();
        // Returns a copy, so adding or removing items in the result leaves the entity's own list
        // unchanged. tableEntities, by contrast, hands out the internal list.
        return new ArrayList<BK_ProfitCenter_CpyCodeDtl>(bk_profitCenter_CpyCodeDtls);
    }
    
    public V_ProfitCenter setClientID(Long value) throws Throwable {
        // Each setter stores its value under the matching key through the inherited setValue and
        // returns this, so calls can chain.
        setValue(ClientID, value);
        return this;
    }
    
    public V_ProfitCenter setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public V_ProfitCenter setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public V_ProfitCenter setEnable(int value) throws Throwable {
        // Enable and IsDummy are passed as primitive int.
        setValue(Enable, value);
        return this;
    }
    
    public V_ProfitCenter setIsDummy(int value) throws Throwable {
        setValue(IsDummy, value);
        return this;
    }
    
    public V_ProfitCenter setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public V_ProfitCenter setProfitCenterGroupID(Long value) throws Throwable {
        setValue(ProfitCenterGroupID, value);
        return this;
    }
    
    public V_ProfitCenter setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    public V_ProfitCenter setValidEndDate(Long value) throws Throwable {
        // The validity dates are passed as Long values.
        setValue(ValidEndDate, value);
        return this;
    }
    
    public V_ProfitCenter setValidStartDate(Long value) throws Throwable {
        setValue(ValidStartDate, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only the company-code detail class is recognised. The identity comparison matches that
        // exact class.
        if (tableEntityClass == BK_ProfitCenter_CpyCodeDtl.class) {
            initBK_ProfitCenter_CpyCodeDtls();
            // Returns the internal list itself, not a copy, and does not purge temporary rows
            // first, unlike bk_profitCenter_CpyCodeDtls.
            return (List<T>)bk_profitCenter_CpyCodeDtls;
        }
        // Any other class throws, without a message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BK_ProfitCenter_CpyCodeDtl.class) {
            // Even for the known child class, creating a row throws the same exception as for any
            // other class.
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof BK_ProfitCenter_CpyCodeDtl) {
            // Deleting a row throws for the known child class as well as for any other.
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        // The detail table is the single class reported, so the collection holds exactly one
        // entry.
        result.add((Class<T>)BK_ProfitCenter_CpyCodeDtl.class);
        return result;
    }
    
}
