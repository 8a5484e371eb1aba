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
 * CO_ResultAnalysisExpertMode(CO_ResultAnalysisExpertMode)<br>
 * 
 * @author 示例团队
 */
public class CO_ResultAnalysisExpertMode extends AbstractBillEntity {
    /**
     * The constructor is protected; parseDocument is the way to obtain an entity bound to a
     * document.
     */
    protected CO_ResultAnalysisExpertMode() {}

    /**
     * parseDocument accepts only a form whose source key equals this value.
     */
    public static final String CO_ResultAnalysisExpertMode = "CO_ResultAnalysisExpertMode";
    /**
     * The detail list is filled lazily by initECO_ResultAnalysisProModes or started empty by
     * newECO_ResultAnalysisProMode. It is exposed only through tableEntities.
     */
    private List<ECO_ResultAnalysisProMode> eco_resultAnalysisProModes;
    /**
     * The temporary list's entries are removed from the detail list by deleteALLTmp when a row is
     * appended.
     */
    private List<ECO_ResultAnalysisProMode> eco_resultAnalysisProMode_tmp;
    /**
     * The map is keyed by row OID, filled during init, and extended for each appended row.
     */
    private Map<Long, ECO_ResultAnalysisProMode> eco_resultAnalysisProModeMap;
    /**
     * newECO_ResultAnalysisProMode does not set this flag. If it runs first, a later init discards
     * its list and map and reloads both from the document.
     */
    private boolean eco_resultAnalysisProMode_init;
    
    /**
     * A new map is built and passed to getTableEntities, which returns the list. The flag is then
     * set, so later calls return at once.
     */
    public void initECO_ResultAnalysisProModes() throws Throwable {
        if (eco_resultAnalysisProMode_init) {
            return;
        }
        eco_resultAnalysisProModeMap = new HashMap<>();
        eco_resultAnalysisProModes = ECO_ResultAnalysisProMode.getTableEntities(this.document.getContext(), this, ECO_ResultAnalysisProMode.ECO_ResultAnalysisProMode, ECO_ResultAnalysisProMode.class, eco_resultAnalysisProModeMap);
        eco_resultAnalysisProMode_init = true;
    }
    
    /**
     * A source key other than CO_ResultAnalysisExpertMode raises a RuntimeException; a match
     * yields an entity referencing the document.
     */
    public static CO_ResultAnalysisExpertMode parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ResultAnalysisExpertMode)) {
            throw new RuntimeException("数据对象不是CO_ResultAnalysisExpertMode(CO_ResultAnalysisExpertMode)的数据对象,无法生成CO_ResultAnalysisExpertMode(CO_ResultAnalysisExpertMode)实体.");
        }
        CO_ResultAnalysisExpertMode result = new CO_ResultAnalysisExpertMode();
        result.document = doc;
        return result;
    }
    
    /**
     * This acts only when the list exists and a non-empty temporary list is present. It subtracts
     * those entries, clears the temporary list and drops it.
     */
    private void deleteALLTmp() {
        if (eco_resultAnalysisProModes != null && eco_resultAnalysisProMode_tmp != null && eco_resultAnalysisProMode_tmp.size() > 0) {
            eco_resultAnalysisProModes.removeAll(eco_resultAnalysisProMode_tmp);
            eco_resultAnalysisProMode_tmp.clear();
            eco_resultAnalysisProMode_tmp = null;
        }
    }
    
    /**
     * The row is appended to the document first, and the OID is read at the returned index. If
     * appendDetail returns 2, the new entity wraps row 2 and is cached under that row's OID. The
     * list and map are created here when init has not run.
     */
    public ECO_ResultAnalysisProMode newECO_ResultAnalysisProMode() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_ResultAnalysisProMode.ECO_ResultAnalysisProMode, runValueChanged);
        DataTable rst = document.get_impl(ECO_ResultAnalysisProMode.ECO_ResultAnalysisProMode);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_ResultAnalysisProMode dtl = new ECO_ResultAnalysisProMode(this.document.getContext(), this, rst, oid, rowIndex, ECO_ResultAnalysisProMode.ECO_ResultAnalysisProMode);
        if (!eco_resultAnalysisProMode_init) {
            eco_resultAnalysisProModes = new ArrayList<>();
            eco_resultAnalysisProModeMap = new HashMap<>();
        }
        eco_resultAnalysisProModes.add(dtl);
        eco_resultAnalysisProModeMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The live list is returned, not a copy, after loading it on first use. Any other class throws
     * a RuntimeException without a message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ResultAnalysisProMode.class) {
            initECO_ResultAnalysisProModes();
            return (List<T>)eco_resultAnalysisProModes;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the detail class is accepted, and it routes to newECO_ResultAnalysisProMode; every
     * other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ResultAnalysisProMode.class) {
            return (T)this.newECO_ResultAnalysisProMode();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both branches throw, so no row is removed through this method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_ResultAnalysisProMode) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The single detail class is returned in a list sized 1.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_ResultAnalysisProMode.class);
        return result;
    }
    
}
