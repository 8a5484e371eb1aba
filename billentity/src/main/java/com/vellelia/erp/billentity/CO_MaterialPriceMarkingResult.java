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
 * CO_MaterialPriceMarkingResult(CO_MaterialPriceMarkingResult)<br>
 * 
 * @author 示例团队
 */
public class CO_MaterialPriceMarkingResult extends AbstractBillEntity {
    /**
     * Protected constructor. Instances come from parseDocument, which also attaches the document.
     */
    protected CO_MaterialPriceMarkingResult() {}

    public static final String CO_MaterialPriceMarkingResult = "CO_MaterialPriceMarkingResult";
    /**
     * Members for the single detail table: the cached list, the rows that deleteALLTmp removes, an
     * OID-to-row map, and a loaded flag.
     */
    private List<Table0_CO_MaterialPriceMarkin> table0_cO_MaterialPriceMarkins;
    private List<Table0_CO_MaterialPriceMarkin> table0_cO_MaterialPriceMarkin_tmp;
    private Map<Long, Table0_CO_MaterialPriceMarkin> table0_cO_MaterialPriceMarkinMap;
    private boolean table0_cO_MaterialPriceMarkin_init;
    
    /**
     * Loads the rows on first use only. The flag is set after getTableEntities returns, so a
     * failed load is retried on the next call.
     */
    public void initTable0_CO_MaterialPriceMarkins() throws Throwable {
        if (table0_cO_MaterialPriceMarkin_init) {
            return;
        }
        table0_cO_MaterialPriceMarkinMap = new HashMap<>();
        table0_cO_MaterialPriceMarkins = Table0_CO_MaterialPriceMarkin.getTableEntities(this.document.getContext(), this, Table0_CO_MaterialPriceMarkin.Table0_CO_MaterialPriceMarkin, Table0_CO_MaterialPriceMarkin.class, table0_cO_MaterialPriceMarkinMap);
        table0_cO_MaterialPriceMarkin_init = true;
    }
    
    /**
     * Accepts only a document whose form source key equals CO_MaterialPriceMarkingResult;
     * otherwise it throws. Rows are not read here.
     */
    public static CO_MaterialPriceMarkingResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MaterialPriceMarkingResult)) {
            throw new RuntimeException("数据对象不是CO_MaterialPriceMarkingResult(CO_MaterialPriceMarkingResult)的数据对象,无法生成CO_MaterialPriceMarkingResult(CO_MaterialPriceMarkingResult)实体.");
        }
        CO_MaterialPriceMarkingResult result = new CO_MaterialPriceMarkingResult();
        result.document = doc;
        return result;
    }
    
    /**
     * When both lists exist and the removal list has entries, it removes them from the cached rows
     * and then drops the removal list.
     */
    private void deleteALLTmp() {
        if (table0_cO_MaterialPriceMarkins != null && table0_cO_MaterialPriceMarkin_tmp != null && table0_cO_MaterialPriceMarkin_tmp.size() > 0) {
            table0_cO_MaterialPriceMarkins.removeAll(table0_cO_MaterialPriceMarkin_tmp);
            table0_cO_MaterialPriceMarkin_tmp.clear();
            table0_cO_MaterialPriceMarkin_tmp = null;
        }
    }
    
    /**
     * Hands the caller a copy of the cached list, so changes to the list itself stay local while
     * the row objects are shared.
     */
    public List<Table0_CO_MaterialPriceMarkin> table0_cO_MaterialPriceMarkins() throws Throwable {
        deleteALLTmp();
        initTable0_CO_MaterialPriceMarkins();
        return new ArrayList<Table0_CO_MaterialPriceMarkin>(table0_cO_MaterialPriceMarkins);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Matches the class by identity and returns the cached list itself, not a copy. Any other
        // class throws a RuntimeException with no message.
        if (tableEntityClass == Table0_CO_MaterialPriceMarkin.class) {
            initTable0_CO_MaterialPriceMarkins();
            return (List<T>)table0_cO_MaterialPriceMarkins;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No rows can be created through this entity: the detail class and every other class both
        // throw.
        if (tableEntityClass == Table0_CO_MaterialPriceMarkin.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting a row is refused for every entity passed in.
        if (tableEntity instanceof Table0_CO_MaterialPriceMarkin) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the one detail class in a list sized for one.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_CO_MaterialPriceMarkin.class);
        return result;
    }
    
}
