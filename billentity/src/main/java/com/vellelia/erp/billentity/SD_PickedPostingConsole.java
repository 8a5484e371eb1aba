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
 * SD_PickedPostingConsole(SD_PickedPostingConsole)<br>
 * 
 * @author 示例团队
 */
public class SD_PickedPostingConsole extends AbstractBillEntity {
    /**
     * Built only through parseDocument, which sets the document the table methods read.
     */
    protected SD_PickedPostingConsole() {}

    /**
     * Form key checked against the document's source key in parseDocument.
     */
    public static final String SD_PickedPostingConsole = "SD_PickedPostingConsole";
    /**
     * Cached rows of the single table, created by the first initTable0_SD_PickedPostingConsoles
     * call.
     */
    private List<Table0_SD_PickedPostingConsole> table0_sD_PickedPostingConsoles;
    /**
     * Rows held here are removed from the cached list by deleteALLTmp, which then drops this list.
     */
    private List<Table0_SD_PickedPostingConsole> table0_sD_PickedPostingConsole_tmp;
    /**
     * Index of rows keyed by row id; a fresh empty map is passed to getTableEntities on each real
     * load.
     */
    private Map<Long, Table0_SD_PickedPostingConsole> table0_sD_PickedPostingConsoleMap;
    /**
     * Once true, init returns early, so repeated calls keep the same list instance.
     */
    private boolean table0_sD_PickedPostingConsole_init;
    
    /**
     * Loads the rows only on the first call. The flag is set after getTableEntities returns, so a
     * failed load is retried on the next call.
     */
    public void initTable0_SD_PickedPostingConsoles() throws Throwable {
        if (table0_sD_PickedPostingConsole_init) {
            return;
        }
        table0_sD_PickedPostingConsoleMap = new HashMap<>();
        table0_sD_PickedPostingConsoles = Table0_SD_PickedPostingConsole.getTableEntities(this.document.getContext(), this, Table0_SD_PickedPostingConsole.Table0_SD_PickedPostingConsole, Table0_SD_PickedPostingConsole.class, table0_sD_PickedPostingConsoleMap);
        table0_sD_PickedPostingConsole_init = true;
    }
    
    /**
     * Wraps the context's current rich document.
     */
    public static SD_PickedPostingConsole parseEntity(RichDocumentContext _context) throws Throwable {
        SD_PickedPostingConsole result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws unless the form's source key equals "SD_PickedPostingConsole"; on a match, the entity
     * keeps the given document itself.
     */
    public static SD_PickedPostingConsole parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_PickedPostingConsole)) {
            throw new RuntimeException("数据对象不是SD_PickedPostingConsole(SD_PickedPostingConsole)的数据对象,无法生成SD_PickedPostingConsole(SD_PickedPostingConsole)实体.");
        }
        SD_PickedPostingConsole result = new SD_PickedPostingConsole();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the pending list has at least one row; afterwards the
     * pending list is cleared and nulled.
     */
    private void deleteALLTmp() {
        if (table0_sD_PickedPostingConsoles != null && table0_sD_PickedPostingConsole_tmp != null && table0_sD_PickedPostingConsole_tmp.size() > 0) {
            table0_sD_PickedPostingConsoles.removeAll(table0_sD_PickedPostingConsole_tmp);
            table0_sD_PickedPostingConsole_tmp.clear();
            table0_sD_PickedPostingConsole_tmp = null;
        }
    }
    
    /**
     * Purges pending rows, loads if needed and returns a copy, so changes to the returned list do
     * not reach the cache.
     */
    public List<Table0_SD_PickedPostingConsole> table0_sD_PickedPostingConsoles() throws Throwable {
        deleteALLTmp();
        initTable0_SD_PickedPostingConsoles();
        return new ArrayList<Table0_SD_PickedPostingConsole>(table0_sD_PickedPostingConsoles);
    }
    
    /**
     * Returns the cached list itself, not a copy, and skips the purge. Any other class throws a
     * RuntimeException without a message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_SD_PickedPostingConsole.class) {
            initTable0_SD_PickedPostingConsoles();
            return (List<T>)table0_sD_PickedPostingConsoles;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both branches throw the same error, so no row can be created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_SD_PickedPostingConsole.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every path throws, so rows cannot be deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof Table0_SD_PickedPostingConsole) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * A new collection on each call, holding only the one table class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_SD_PickedPostingConsole.class);
        return result;
    }
    
}
