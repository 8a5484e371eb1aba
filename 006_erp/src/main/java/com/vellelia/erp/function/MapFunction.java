/*
 * Exposes data-mapping actions to forms and reads numeric values that come through a mapping. The
 * map, push and focus methods each build a new ERPMap and pass it the action's current document.
 * getMapFieldValue reads a field from the current document, or follows the row's SrcOID back to
 * the source form's table in the database. getMapSourceData finds the source document for a
 * mapping: the current one, the parent context's one, or one loaded fresh. It then reads the
 * mapping's focus field or a chosen base-quantity field from that document.
 */
package com.vellelia.erp.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMap;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.calculate.ERPMetaMapParas;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 数据映射及合并
 * 
 */
public class MapFunction extends EntityContextAction {

    public MapFunction(RichDocumentContext context) {
        super(context);
    }

    /**
     * 执行前台映射
     * 
     * @param key
     * @throws Throwable
     */
    @PublishToERPFamily
    public void serviceMap(String key) throws Throwable {
        // A new ERPMap is built for each call, and the document from this action's context is the
        // one it works on.
        new ERPMap().serviceMap(getDocument(), key);
    }

    /**
     * 执行前台映射(需要输入主键)
     * 
     * @param key:源数据模型paras
     * @param oid：源数据Form主表OID
     * @throws Throwable
     */
    @PublishToERPFamily
    public void focusMap(String key, Long oid) throws Throwable {
        // oid is the OID of the source form's main table, used to pick the single source record to
        // map from.
        new ERPMap().focusMap(getDocument(), key, oid);
    }

    /**
     * 执行前台映射(需要输入主键)
     * 
     * @param key:源数据模型paras
     * @param oid：源数据Form主表OID
     * @param whereCondition：where子句
     * @throws Throwable
     */
    @PublishToERPFamily
    public void focusMap(String key, Long oid, SqlString whereCondition) throws Throwable {
        // Same as the two-argument focusMap, with an extra where clause passed through unchanged.
        new ERPMap().focusMap(getDocument(), key, oid, whereCondition);
    }

    /**
     * 执行前台映射(需要输入子查询条件)
     * 
     * @param key：源数据模型paras
     * @param whereCondition：where子句
     * @throws Throwable
     */
    @PublishToERPFamily
    public void focusMultiBill(String key, SqlString whereCondition, SqlString condition) throws Throwable {
        // Both SqlString conditions are handed on unchanged and in this order to
        // ERPMap.focusMultiMap.
        new ERPMap().focusMultiMap(getDocument(), key, whereCondition, condition);
    }

    /**
     * 执行前台推送
     * 
     * @param key：paras
     * @throws Throwable
     */
    @PublishToERPFamily
    public void push(String key) throws Throwable {
        new ERPMap().push(getDocument(), key);
    }
    
    /**
     * 执行前台快速推送
     * @param key
     */
    @PublishToERPFamily
    public void quoteDirectPush(String key) throws Throwable {
    	// Delegates to ERPMap.quoteDirectPush with the current document, in the same way as push.
    	new ERPMap().quoteDirectPush(getDocument(), key);
    }

    /**
     * 根据映射下推获取字段的数值
     * 
     * @param key ：字段关键字
     * @param formKeys ：FormKey（可为多个，中间以|分离）
     * @param oid：数据的oid
     * @return 获取的数值
     * @throws Throwable
     */
    @PublishToERPFamily
    public BigDecimal getMapFieldValue(String key, String formKeys, Long oid) throws Throwable {
        RichDocumentContext _context = getMidContext();

        // formKeys is a |-separated list. If the current form is in it, such as "A|B" when the
        // form is B, the value is read straight from the current document at record oid.
        if (StringUtil.instr(formKeys, getMidContext().getRichDocument().getMetaForm().getKey(), "|")) {
            return TypeConvertor.toBigDecimal(_context.getRichDocument().getValue(key, oid));
        } else {
            // Otherwise the mapping comes from the context parameter "feedbackMapKey", which must
            // be set before this call; its metadata names the source form and the primary source
            // table.
            IMetaFactory factory = _context.getVE().getMetaFactory();
            String mapKey = TypeConvertor.toString(_context.getPara("feedbackMapKey"));
            ERPMetaMap map = factory.getMetaCustomObject(ERPMetaMap.class, mapKey);

            // 源单据Form主表OID
            String srcFormKey = map.getSrcFormKey();
            ERPMetaSourceTable sourceTable = map.getSourceTable(map.getDataMapParas(factory).getPrimarySourceTableKey());
            String sourceTableKey = "";
            // On the source form itself the source table is read; on any other form it reads the
            // target table that the primary source table maps into.
            if (srcFormKey.equals(_context.getFormKey())) {
                sourceTableKey = sourceTable.getKey();
            } else {
                sourceTableKey = sourceTable.getTargetTableKey();
            }

            DataTable dt = _context.getRichDocument().get(sourceTableKey);
            // A non-positive oid means the row at the table's current position is used.
            if (oid <= 0) {
                oid = dt.getLong("OID");
            }

            // The first row whose OID matches is taken, and its SrcOID links it back to the source
            // record.
            int recordIndex = dt.fastFilter("OID", oid)[0];
            Long srcOID = dt.getLong(recordIndex, "SrcOID");
            // The database is only queried when the source form is also listed in formKeys;
            // otherwise the method falls through to zero.
            if (StringUtil.instr(formKeys, srcFormKey, "|")) {
                MetaForm sourceForm = factory.getMetaForm(srcFormKey);
                IDLookup IDLookup = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup.getIDLookup(sourceForm);
                // IDLookup turns the field key into the physical table and column on the source
                // form; if either is blank, no query is made.
                String srcTableKey = IDLookup.getTableNameByFieldKey(key);
                String srcColumnKey = IDLookup.getColumnKeyByFieldKey(key);
                if (!StringUtil.isBlankOrNull(srcTableKey) && !StringUtil.isBlankOrNull(srcColumnKey)) {
                    SqlString sqlString;
                    // Table and column names are joined into the text, and only srcOID is sent as
                    // a bound parameter.
                    sqlString = new SqlString().append("Select " + srcColumnKey + " from " + srcTableKey + " Where " + "OID" + " = ").appendPara(srcOID);
                    DataTable formDt = _context.getDBManager().execPrepareQuery(sqlString.getSql(), sqlString.getParameterList());

                    // An empty result leaves the value unresolved, so zero is returned.
                    if (formDt.size() > 0) {
                        return TypeConvertor.toBigDecimal(formDt.getObject(srcColumnKey));
                    }
                }
            }
        }

        // Zero is the result in every case where no value was found through the source form.
        return BigDecimal.ZERO;
    }

    /**
     * 用户配套规则钩子函数,获取source字段值
     * 
     * @param mapKey： 映射paras关键字
     * @return 返回查询的数值
     * @throws Throwable
     */
    @PublishToERPFamily
    public BigDecimal getMapSourceData(String mapKey) throws Throwable {
        // context直接取defaultContext
        RichDocumentContext docContext = (RichDocumentContext) getMidContext().getDefaultContext();
        // The map's parameters give the primary source and target table keys and the focus field
        // definitions used below.
        IMetaFactory factory = docContext.getVE().getMetaFactory();
        ERPMetaMap map = factory.getMetaCustomObject(ERPMetaMap.class, mapKey);
        ERPMetaMapParas dataMapParas = map.getDataMapParas(factory);

        String formKey = docContext.getFormKey();
        String srcFormKey = map.getSrcFormKey();
        String srcTabKey = dataMapParas.getPrimarySourceTableKey();

        RichDocument doc = null;
        Long srcSOID, srcOID = 0L;
        // When the current form is the mapping's source form, its own document holds the data.
        if (formKey.equals(srcFormKey)) {
            doc = docContext.getRichDocument();
        } else {
            // Otherwise this is a target document: its primary target table supplies SrcOID (the
            // source row) and SrcSOID (the source document).
            DataTable tgtDt = docContext.getRichDocument().get(dataMapParas.getPrimaryTgtTableKey());
            srcOID = TypeConvertor.toLong(tgtDt.getObject("SrcOID"));
            srcSOID = TypeConvertor.toLong(tgtDt.getObject("SrcSOID"));

            RichDocumentContext context = null;
            // The parent context's document is reused only when the parent's form key equals the
            // current form key; otherwise the source document is loaded.
            if (docContext.getParentContext() != null && docContext.getParentContext().getFormKey().equals(formKey)) {
                doc = docContext.getParentContextEnsure().getRichDocument();
            } else {
                // A child context is switched to the source form, and the source data object is
                // loaded by SrcSOID into a new DocumentRecordDirty. That document is then attached
                // to the child context.
                context = new RichDocumentContext(docContext);
                context.setFormKey(srcFormKey);
                FilterMap filter = new FilterMap();
                filter.setOID(srcSOID);
                LoadData load = new LoadData(map.getSrcDataObjectKey(), filter, null);
                MetaForm metaForm = factory.getMetaForm(srcFormKey);
                doc = new DocumentRecordDirty(metaForm);
                doc.setOID(srcSOID);
                load.load(context, doc);
                context.setDocument(doc);
            }
        }

        // A focus field takes priority; base-quantity fields are only considered when no focus
        // field is defined.
        if (dataMapParas.getFocusField() != null) {
            // 使用默认聚焦字段获取数值
            String focusField = dataMapParas.getFocusField().getDefinition();
            if (formKey.equals(srcFormKey)) {
                // On the source form, the value is read at the current bookmark of the primary
                // source table; on a target form, it is read at the source row srcOID.
                int srcPos = doc.getCurrentBookMark(srcTabKey);
                return TypeConvertor.toBigDecimal(doc.getValue(focusField, srcPos));
            } else {
                return TypeConvertor.toBigDecimal(doc.getValue(focusField, srcOID));
            }
        } else if (dataMapParas.getBaseQuantityFocusFields() != null) {
            // 使用基准数量聚焦字段获取数值，多个时取第一个满足条件的
            ArrayList<MetaSourceField> baseQntFocusFields = dataMapParas.getBaseQuantityFocusFields();
            MetaSourceField fieldDefselected = null;
            // A single base-quantity field is used without evaluating its condition. With several,
            // the first one whose condition is true wins, in list order; with none true,
            // MAPFUNCTION000 is raised.
            if (baseQntFocusFields.size() == 1) {
                fieldDefselected = baseQntFocusFields.get(0);
            } else {
                for (MetaSourceField field : baseQntFocusFields) {
                    // Each condition is evaluated as a formula in the document's context, and the
                    // result is converted to a boolean.
                    if (VarUtil.toBoolean(doc.getContext().evalFormula(field.getCondition(), ""))) {
                        fieldDefselected = field;
                        break;
                    }
                }
                // 没有条件成立的基准数量字段
                if (fieldDefselected == null) {
                    MessageFacade.throwException("MAPFUNCTION000");
                }
            }
            // The chosen field's definition is the field key read from the document, using the
            // same source-form versus target-form rule as the focus field.
            String baseQuantityFields = fieldDefselected.getDefinition();
            if (formKey.equals(srcFormKey)) {
                int srcPos = doc.getCurrentBookMark(srcTabKey);
                return TypeConvertor.toBigDecimal(doc.getValue(baseQuantityFields, srcPos));
            } else {
                return TypeConvertor.toBigDecimal(doc.getValue(baseQuantityFields, srcOID));
            }
        } else {
            // 既无聚焦字段也无基准数量聚焦字段
            MessageFacade.throwException("MAPFUNCTION000");
            // A return statement is still needed here because the compiler requires one on every
            // path after a method call.
            return null;
        }
    }
}
