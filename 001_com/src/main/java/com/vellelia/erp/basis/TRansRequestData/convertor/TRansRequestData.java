/*
 * Moves transfer request data between the database and XML files, in both directions. Export
 * (db2xml) reads the detail rows of one transfer request and groups them by parent row. It loads
 * each referenced source document, swaps item IDs for codes, and writes one XML file per group.
 * Import (xml2db) parses every unimported file under each requested code's directory and orders
 * the files by dictionary dependencies through a topological sort. It then writes each entity
 * through importEntity, committing or rolling back per code and recording failures on the import
 * request bill. A thread-local context and client ID are shared with the static helpers, so an
 * instance must be constructed on the calling thread first.
 */
package com.vellelia.erp.basis.TRansRequestData.convertor;

import com.vellelia.erp.basis.TRansRequestData.TRManagerSystemFormula;
import com.vellelia.erp.basis.TRansRequestData.util.TrRequestUtil;
import com.vellelia.erp.billentity.EGS_ImportTRDataItemNotFound;
import com.vellelia.erp.billentity.EGS_ImportTRDetail;
import com.vellelia.erp.billentity.EGS_ImportTRFiles;
import com.vellelia.erp.billentity.EGS_TransRequestDtlSon;
import com.vellelia.erp.billentity.EGS_TransRequestHead;
import com.vellelia.erp.billentity.EGS_TransRequestPrimaryKeys;
import com.vellelia.erp.billentity.ImportTRansRequest;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.DeleteFormData;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds both the export and the import logic. Per-run state such as ReleaseFiles,
 * MetaForm2RealFileNames and the row cache lives on the instance. Primary key configuration, the
 * form lookup map and the meta factory are static, so they are shared by every instance in the
 * JVM.
 */
public class TRansRequestData extends EntityContextAction {

    private static final Logger LOGGER = LoggerFactory.getLogger(TRansRequestData.class);

    /**
     * Both fields are kept per thread, so a run does not see another user's run. Each constructor
     * call replaces _midContext, and _clientID keeps the last client resolved or found during import.
     */
    private static final ThreadLocal<Long> _clientID = ThreadLocal.withInitial(() -> 0L);

    private static final ThreadLocal<RichDocumentContext> _midContext = new ThreadLocal<RichDocumentContext>();

    private static String BASISC = "basisconfig";

    TRManagerSystemFormula systemFormula = null;
    
    /**
     * Gets one entry per XML file written by writeReleaseFile during db2xml, in write order;
     * nothing is added when a group produces no XML.
     */
    public List<ReleaseFile> ReleaseFiles = new ArrayList<ReleaseFile>();
    
    /**
     * Maps a file code to the file names seen for it, filled by recordFormFileNames.
     * findDependentFileKeys reads it to turn a referenced form key into the files that must be
     * imported first.
     */
    public HashMap<String, ArrayList<String>> MetaForm2RealFileNames = new HashMap<String, ArrayList<String>>();
    
    private static List<String> specialTable = new ArrayList<String>();

    static {
        specialTable.add("EGS_EnhancementPointActive");
        specialTable.add("EGS_EnhancementActiveOrg");

    }
    /**
     * Stores the context in the thread-local before anything else. Static helpers such as
     * resolveClientID, buildFilterMap and importEntity read it, so they fail with a null context
     * on a thread where no instance was built.
     */
    public TRansRequestData(RichDocumentContext midContext) {

        super(midContext);
        _midContext.set(midContext);
        systemFormula = new TRManagerSystemFormula(midContext);
    }
    
    /**
     * Refreshes the thread-local client ID from the session's ClientID whenever the session has
     * parameters. Without session parameters it returns the last stored value, which starts at 0
     * or whatever importEntity set.
     */
    private static Long resolveClientID() {
    	if (_midContext.get().getDefaultContext().getEnv().getSessionParas() != null) {
    		_clientID.set(TypeConvertor.toLong(_midContext.get().getDefaultContext().getEnv().getSessionParas().get("ClientID")));
    	}
    	return _clientID.get();
    }

    /**
     * Exports one transfer request by its document number, writing one XML file for each detail
     * row that has child rows.
     */
    public void db2xml(String DocumentNumber) throws Throwable {

        // A null or empty number is rejected before any query runs.
        if (DocumentNumber == null || DocumentNumber.length() <= 0) {

            MessageFacade.throwException("TRANSREQUESTDATA000");
        }
        
        // Joins head to detail (detail.SOID = head.OID) and detail to child (child.POID =
        // detail.OID), taking the detail's form key with every child column. Ordering by POID then
        // AddTime keeps each detail's child rows next to each other and in insertion order, which
        // the grouping loop below needs.
        SqlString sql = new SqlString()
                .append("select dtl.", "FormKey", ", ")
                .append( " son.* ")
                .append(" from ", "EGS_TransRequestHead", " head, ")
                .append("EGS_TransRequestDtl", " dtl, ")
                .append("EGS_TransRequestDtlSon", " son ")
                .append(" where ", "DocumentNumber", " = ").appendPara(DocumentNumber)    //传输请求号
                .append(" and head.", "OID", " = dtl.", "SOID", " ")
                .append(" and dtl.", "OID", " = son.", "POID")
                .append(" order by son.", "POID", ", son.", "AddTime");
        DataTable dt = _midContext.get().getResultSet(sql);
        

        // A request without any child rows is reported as having nothing to transfer.
        if (dt.isEmpty()) {
            MessageFacade.throwException("TRANSREQUESTDATA006", DocumentNumber);
            throw new ERPException(this.getEnv(), "传输请求号:{1},明细中没有要传输的内容请检查", DocumentNumber);

        }
        
        // Rows are grouped by POID: when it changes, the collected batch is flushed into one file.
        // For example, child rows with POID 5, 5, 8 give a file "<form>_5" holding two entities
        // and "<form>_8" holding one.
        Long oldPOID = 0L;
        String formKey = "";
        List<TransRequestDataEntity> trDataEntities = new ArrayList<TransRequestDataEntity>();
        for (EGS_TransRequestDtlSon trDtlSon : EGS_TransRequestDtlSon.parseRowset(_midContext.get(), dt)) {
            //按字段属性的顺序循环生成TransRequestDataEntity类json串对应结构格式为SourceOID ,SOID, RowOptStatus, json]
             Long POID = TypeConvertor.toLong(trDtlSon.valueByColumnName("POID"));
             // The form key is taken from the first row of each group; all rows of a group come
             // from the same detail row and so share it.
             if (!Objects.equals(oldPOID, POID)) {
                 if (!trDataEntities.isEmpty()) {
                     this.writeReleaseFile(formKey, DocumentNumber, trDataEntities, oldPOID);
                     trDataEntities = new ArrayList<TransRequestDataEntity>();
                 }
                 oldPOID = POID;
                 formKey = TypeConvertor.toString(trDtlSon.valueByColumnName("FormKey"));
             }
             // Each child row becomes one entity carrying its source OID, source SOID and row
             // operation status, plus the row itself for the JSON payload.
             TransRequestDataEntity trDataDtlSon = new TransRequestDataEntity(
                     trDtlSon.getSourceOID(), trDtlSon.getSourceSOID(),
                     trDtlSon.getRowOptStatus(), DocumentNumber, trDtlSon);
            trDataEntities.add(trDataDtlSon);
        }
        
        // The loop only flushes on a POID change, so the last group is written here.
        if (!trDataEntities.isEmpty()) {
            this.writeReleaseFile(formKey, DocumentNumber, trDataEntities, oldPOID);
        }

    }
    
    /**
     * Builds the XML for one group and, when there is any, records it in ReleaseFiles and writes
     * it as UTF-8. The file name is form key plus "_" plus POID, the pattern getMetaFormOfFile
     * later splits on the last underscore.
     */
    protected void writeReleaseFile(String formKey, String docNumber, List<TransRequestDataEntity> trDataEntities, Long oldPOID) throws Throwable {
        //调用方法生成xml文件存入客户端
        MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey);
        String xmlContent = buildFormXml(_midContext.get(), metaForm, trDataEntities);
        // buildFormXml returns null only for a null or empty list, in which case no file is
        // produced.
        if (xmlContent == null)
            return;
        String fileName = metaForm.getKey() + "_" + oldPOID;
        ReleaseFile releaseFile = new ReleaseFile(docNumber, fileName, xmlContent);
        this.ReleaseFiles.add(releaseFile);

        String file = TrRequestUtil.writeFilePath(_midContext.get().getMetaFactory(), docNumber, fileName);
        FileUtils.writeStringToFile(new File(file), xmlContent, "UTF-8");
    }
    
    /**
     * Returns the source OIDs of the given rows in list order; an empty list gives an empty array.
     */
    public Long[] getIDS(List<EGS_TransRequestDtlSon> trDataDtlSons) throws Throwable {
        int size = trDataDtlSons.size();
        Long[] result = new Long[size];
        for (int i = 0; i < size; i++) {
            result[i] = TypeConvertor.toLong(trDataDtlSons.get(i).getSourceOID());
        }
        return result;
    }
    
    
    /**
     * For each entity, loads the source document it points to and serializes it. Head and other
     * values from the JSON are applied to a dirty document, which is then loaded with a filter on
     * source OID and SOID. If the load fails with MidCoreException, a new empty document takes its
     * place. IDs in the JSON are then converted to codes and the loaded document becomes an
     * Entity. All entities are joined under one root element.
     */
    protected static String buildFormXml(RichDocumentContext midContext, MetaForm metaForm,
            List<TransRequestDataEntity> trDataEntities) throws Throwable {

        if (trDataEntities == null || trDataEntities.size() == 0)
            return null;
        // The configured primary key is looked up once per form and reused for every entity; it
        // may be null when the form has no configuration.
        EntityPrimaryKey primaryKey = getPrimaryKey(midContext, metaForm);

        ItemIDCodeConvertor itemIDCodeConvertor = new ItemIDCodeConvertor();
        List<Entity> entities = new ArrayList<Entity>();
        for (TransRequestDataEntity trData : trDataEntities) {
            // A fresh context per entity keeps the __contextPara values applied by
            // applyEntityValues from carrying over to the next entity.
            RichDocumentContext tempMidContext = new RichDocumentContext(midContext.getDefaultContext());
            DocumentRecordDirty document = new DocumentRecordDirty(metaForm);

            applyEntityValues(tempMidContext, document, metaForm, trData);

            try {
                Long sourceOID = TypeConvertor.toLong(trData.getHeadId());
                Long sourceSOID = TypeConvertor.toLong(trData.getItemId());
                // The persist table is the one whose row gets key values when the source is
                // missing; an empty key means the form has no data object.
                String persistTableKey = findPersistTableKey(metaForm);
                SourceTypeQuery query = new SourceTypeQuery();
                // buildFilterMap may set query.metaTable and query.columns when a table of source
                // type 1 exists; restoreCodeValues only runs in that case.
                FilterMap filterMap = buildFilterMap(metaForm, persistTableKey, sourceOID, sourceSOID, query);

                document.setFilterMap(filterMap);
                Document loadDocument = null;
                int operation = 0;
                // A MidCoreException from the load is taken to mean the source record is gone. A
                // new document marked as new stands in for it and operation is set to 1. Any other
                // exception is rethrown and wrapped below.
                try {
                    loadDocument = new LoadFormData(metaForm.getKey(), filterMap, null).load(tempMidContext, document);
                } catch (Exception ex) {
                    if (ex instanceof MidCoreException) {
                        loadDocument = DocumentUtil.newDocument(metaForm.getKey(),
                                midContext.getMetaFactory());
                        loadDocument.setNew();
                        operation = 1;
                    } else {
                        throw ex;
                    }
                }
                // Narrows the rows of the source-type-1 table to the one matching the key values
                // in __NewDataEntity.
                if (query.metaTable != null) {
                    restoreCodeValues(midContext, metaForm, itemIDCodeConvertor, loadDocument,
                            trData.jsonData.getJSONObject("__NewDataEntity"), query);
                }
                if (!persistTableKey.isEmpty()) {
                    DataTable dt = TrRequestUtil.getDataTable(loadDocument, persistTableKey);
                    // For mode 3 the key values stored in __DataEntity are written into the
                    // persist table, so the exported entity still carries its identifying values.
                    if (trData.getMode() == 3) {
                    	fillDataTable(trData, metaForm, metaForm.getDataSource().getDataObject().getTableCollection(),
                                sourceOID, primaryKey, dt);
                    }
                }

                // A missing source forces mode 3 before the fill, and Entity.parseFromDocument
                // receives that mode too.
                if (operation == 1) {
                    trData.mode = 3;
                    DataTable dt = TrRequestUtil.getDataTable(loadDocument, persistTableKey);
                    fillDataTable(trData, metaForm, metaForm.getDataSource().getDataObject().getTableCollection(),
                            sourceOID, primaryKey, dt);

                }
                // IDs become codes in the entity's JSON before serializing, so the XML does not
                // depend on database IDs of the exporting system.
                convertEntityCodes(midContext, metaForm, itemIDCodeConvertor, trData);
                entities.add(Entity.parseFromDocument(midContext.getDefaultContext(), loadDocument,
                        itemIDCodeConvertor, metaForm.getKey(), primaryKey, trData.getMode(), trData));
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
                throw new ERPException(midContext.getEnv(), e.getMessage());
            }
        }

        // An empty string rather than null comes back when no entity was produced.
        String content = "";
        if (entities.size() > 0) {
            content = buildXmlDocument(entities);
        }

        return content;

    }
    
    /**
     * Filters a multi-row table down to the row whose key columns match newData. Nothing happens
     * when newData is null or the table already has exactly one row. Each key value bound to an
     * item key is first converted from code to ID, so the comparison runs against stored IDs.
     */
    private static void restoreCodeValues(RichDocumentContext midContext, MetaForm metaForm,
            IItemIDCodeConvertor itemIDCodeConvertor, Document document, JSONObject newData, SourceTypeQuery query)
            throws Throwable {

        if (Objects.isNull(newData)) {
            return;
        }
        DataTable dt = document.get(query.metaTable.getKey());
        if (dt.size() == 1) {
            return;
        }
        StringBuilder filterBuilder = new StringBuilder();
        IDLookup idLookup = IDLookup.getIDLookup(metaForm);

        // The client ID scopes the code-to-ID lookups below.
        Long clientID = resolveClientID();

        for (MetaColumn column : query.columns) {
            String columnKey = column.getBindingDBColumnName();
            Object value = newData.get(columnKey);
            // The first field bound to the column decides the item key; with no bound field the
            // lookup is done with an empty key.
            List<String> fieldKeyList = idLookup.getFieldListKeyByTableColumnKey(query.metaTable.getKey(), columnKey);
            String itemKey = idLookup.getItemKeyByFieldKey(fieldKeyList.isEmpty() ? "" : fieldKeyList.get(0));
            if (ERPStringUtil.isNotBlankOrNull(itemKey)) {
                value = itemIDCodeConvertor.getIDByCode(midContext, itemKey,
                        TypeConvertor.toString(value), clientID);
            }
            // Each condition compares the column with the value as quoted text.
            filterBuilder.append(columnKey).append(" == '").append(value).append("' && ");
        }
        // This strips the trailing " && " (4 characters) left by the loop. The result looks like
        // Code == 'A01' && ClientID == '1'. query.columns must not be empty, or delete(-4, 0)
        // throws.
        filterBuilder.delete(filterBuilder.length() - 4, filterBuilder.length());

        // After filtering only matching rows are visible; importEntity clears the filter again
        // before saving, so the save sees all rows.
        dt.setFilter(filterBuilder.toString());
        dt.filter();
    }
    
    /**
     * Export path: copies JSON values into the document without any code conversion.
     */
    private static void applyEntityValues(RichDocumentContext midContext, RichDocument document, MetaForm metaForm,
            TransRequestDataEntity trData) throws Throwable {
        applyHeadAndOtherValues(midContext, document, metaForm, trData, null, null);
    }
    
    
    /**
     * Import path: copies the entity's parameter values and converts codes to IDs for item-bound
     * fields, using the entity's client ID.
     */
    private static void applyEntityValuesWithConvertor(RichDocumentContext midContext, RichDocument document,
            MetaForm metaForm, Entity entity, IItemIDCodeConvertor itemIDCodeConvertor) throws Throwable {
        applyHeadAndOtherValues(midContext, document, metaForm,
                null, entity, itemIDCodeConvertor);
    }
    
    /**
     * Exactly one of trData and entity is expected to be non-null. The choice selects the JSON
     * source and whether conversion runs. __headValues and __otherFieldValues are copied key by
     * key into the document's maps. __contextPara, when present and a context is given, replaces
     * that context's parameters.
     */
    private static void applyHeadAndOtherValues(RichDocumentContext midContext, RichDocument document, MetaForm metaForm,
            TransRequestDataEntity trData, Entity entity, IItemIDCodeConvertor itemIDCodeConvertor) throws Throwable {
        // true marks the import path; only then are item-bound values turned from codes into IDs.
        boolean result = true;
        JSONObject paras = null;
        if (trData == null) {
            paras = entity.getParaList();
            result = true;
        } else {
            paras = trData.getJsonData();
            result = false;
        }

        IDLookup idLookup = IDLookup.getIDLookup(metaForm);
        if (paras.has("__headValues")) {

            JSONObject headValues = paras.getJSONObject("__headValues");
            for (String fieldKey : headValues.keySet()) {
                Object value = headValues.get(fieldKey);
                String itemKey = idLookup.getItemKeyByFieldKey(fieldKey);
                if (ERPStringUtil.isNotBlankOrNull(itemKey) && result) {
                    value = itemIDCodeConvertor.getIDByCode(midContext, itemKey, TypeConvertor.toString(value),
                            entity.clientID);
                }
                document.headValues.put(fieldKey, value);
            }
        }
        if (paras.has("__otherFieldValues")) {
            JSONObject otherFieldValues = paras.getJSONObject("__otherFieldValues");
            for (String fieldKey : otherFieldValues.keySet()) {
                Object value = otherFieldValues.get(fieldKey);
                String itemKey = idLookup.getItemKeyByFieldKey(fieldKey);
                if (ERPStringUtil.isNotBlankOrNull(itemKey) && result) {
                    value = itemIDCodeConvertor.getIDByCode(midContext, itemKey, TypeConvertor.toString(value),
                            entity.clientID);
                }
                document.otherFieldValues.put(fieldKey, value);
            }

        }

        // The parameters are set on the passed context only, which is why callers hand in a
        // per-entity context.
        if (paras.has("__contextPara")) {
            if (midContext != null) {
                JSONObject contextParas = paras.getJSONObject("__contextPara");
                Paras paras2 = new Paras();
                paras2.fromJSON(contextParas);
                midContext.setParas(paras2);
            }
        }

    }
    
    /**
     * Turns IDs back into codes for every head and other field bound to an item key, in place in
     * the entity's JSON. The whole JSON text is then stored as primaryKeyData. Fields not bound to
     * an item key keep their values.
     */
    private static void convertEntityCodes(RichDocumentContext midContext, MetaForm metaForm,
            IItemIDCodeConvertor itemIDCodeConvertor, TransRequestDataEntity trData) throws Throwable {

        JSONObject dataJson = trData.jsonData;
        Long clientID = resolveClientID();

        IDLookup idLookup = IDLookup.getIDLookup(metaForm);

        if (dataJson.has("__headValues")) {
            JSONObject headValues = dataJson.getJSONObject("__headValues");
            for (String fieldKey : headValues.keySet()) {
                Object value = headValues.get(fieldKey);
                String itemKey = idLookup.getItemKeyByFieldKey(fieldKey);
                if (ERPStringUtil.isNotBlankOrNull(itemKey)) {
                    value = itemIDCodeConvertor.getCodeByID(midContext, itemKey, value, clientID, false);
                    // Only converted values are written back; other fields are left as they were.
                    headValues.put(fieldKey, value);
                }

            }
            dataJson.put("__headValues", headValues);
        }
        if (dataJson.has("__otherFieldValues")) {
            JSONObject otherFieldValues = dataJson.getJSONObject("__otherFieldValues");
            for (String fieldKey : otherFieldValues.keySet()) {
                Object value = otherFieldValues.get(fieldKey);
                String itemKey = idLookup.getItemKeyByFieldKey(fieldKey);
                if (ERPStringUtil.isNotBlankOrNull(itemKey)) {
                    value = itemIDCodeConvertor.getCodeByID(midContext, itemKey, value, clientID, false);
                    otherFieldValues.put(fieldKey, value);
                }
            }
            dataJson.put("__otherFieldValues", otherFieldValues);
        }

        trData.primaryKeyData = dataJson.toString();
    }

    /**
     * Builds the load filter for one document. The root OID is always set. Per-table conditions
     * are added only when the data object has no main table; otherwise, or without a data source
     * or data object, only the OID is set. For tables A (root) and B (child of A) with OID 100 and
     * SOID 100, A gets SOID=100 and OID=100 and B gets SOID=100 and POID=100.
     */
    private static FilterMap buildFilterMap(MetaForm form, String rootTableKey, Long rootOID, Long SOID, SourceTypeQuery query)
            throws Throwable {
        FilterMap filterMap = new FilterMap();
        filterMap.setOID(rootOID);
        MetaDataSource metaDataSource = form.getDataSource();
        if (metaDataSource == null)
            return filterMap;
        MetaDataObject dataObject = metaDataSource.getDataObject();
        if (dataObject == null)
            return filterMap;
        if (dataObject.getMainTable() != null)
            return filterMap;
        MetaTableCollection tableCollection = dataObject.getTableCollection();
        for (Object obj : tableCollection) {
            MetaTable metaTable = (MetaTable) obj;
            String key = metaTable.getKey();
            // The first table of source type 1 ends the loop and records that table and the
            // configured key columns in query. Tables after it get no conditions.
            if (metaTable.getSourceType() == 1) {
            	EntityPrimaryKey primaryKey = getEntityPrimaryKey(form.getKey(), _midContext.get());
                query.metaTable = metaTable;
                query.columns = primaryKey.keys;
                break;
            }
            String parentKey = metaTable.getParentKey();
            TableFilterDetail fd = filterMap.getTableFilterNotNull(key);
            // SOID is only filtered when there is more than one table and SOID is positive;
            // EGS_EnhancementActiveOrg is left out of this condition.
            if (tableCollection.size() != 1 && SOID.compareTo(0L) > 0 && !"EGS_EnhancementActiveOrg".equalsIgnoreCase(key)) {
                fd.addFieldValueCondition("SOID", SOID);
            }
            if (key.equals(rootTableKey)) {
                fd.addFieldValueCondition("OID", rootOID);
            }
            if (StringUtils.isNotBlank(parentKey) && parentKey.equals(rootTableKey)) {
                fd.addFieldValueCondition("POID", rootOID);
            }
        }
        return filterMap;
    }

    /**
     * Picks the table that gets key values during export. When exactly one table is persisted and
     * not isT, that table is chosen; otherwise the first table of the collection is. For example,
     * with X persisted and Y not, the result is X, while two persisted tables give the first table
     * in the collection.
     */
    private static String findPersistTableKey(MetaForm metaForm) throws Throwable {
        MetaDataSource dataSource = metaForm.getDataSource();
        if (dataSource == null) {
            return "";
        }
        MetaDataObject dataObject = dataSource.getDataObject();
        if (dataObject == null) {
            return "";
        }
        MetaTableCollection tableCollection = dataObject.getTableCollection();
        int persistTableCount = 0;
        String persistTableKey = "";
        for (Object object : tableCollection) {
            MetaTable table = (MetaTable) object;
            if (!table.isPersist() || table.isT())
                continue;
            persistTableKey = table.getKey();
            persistTableCount++;
        }
        if (persistTableCount == 1)
            return persistTableKey;
        return tableCollection.get(0).getKey();
    }

    
    /**
     * Copies identifying values from __DataEntity into the current row of the table, inserting a
     * row when the table is empty. It returns without change when __DataEntity is absent or empty.
     * The debug line is written on every call, before these checks.
     */
    private static void fillDataTable(TransRequestDataEntity entity, MetaForm metaForm,
            MetaTableCollection tableCollection, Long sourceOID, EntityPrimaryKey primaryKey, DataTable dataTable) throws Throwable {

        LogSvr.getInstance()
                .debug("传输请求是:" + entity.getText() + ",FormKey=" + metaForm.getKey()
                        + ",TableKey=" + tableCollection.get(0).getKey() + "的明细传输请求中SourceOID="
                        + sourceOID + ",数据没有找到!");
        if (!entity.getJsonData().has("__DataEntity")) {
            return;
        }
        // The stored value is read as text and parsed into a new object, so changes here do not
        // touch the entity's JSON.
        JSONObject dataEntity = new JSONObject(TypeConvertor.toString(entity.getJsonData().get("__DataEntity")));
        if (dataEntity == null || dataEntity.length() <= 0) {
            return;
        }

        if (dataTable.size() == 0) {
            dataTable.insert();
        }

        // Forms not of type 7 or 2 whose first table has no Code column get every configured key
        // column present in the data. All others get only Code and ClientID.
        if (metaForm.getFormType() != 7 && metaForm.getFormType() != 2 && !tableCollection.get(0).containsKey("Code")) {
            for (MetaColumn column : primaryKey.keys) {
                String columnKey = column.getBindingDBColumnName();
                if (dataEntity.has(columnKey)) {
                    dataTable.setObject(columnKey, dataEntity.get(columnKey));
                }
            }
        } else {
            if (dataEntity.has("Code")) {
                dataTable.setObject("Code", dataEntity.get("Code"));
            }

            if (dataEntity.has("ClientID")) {
                dataTable.setObject("ClientID", dataEntity.get("ClientID"));
            }
        }
    }

    
    /**
     * Returns the configured primary key of the form, or null when none is configured.
     */
    protected static EntityPrimaryKey getPrimaryKey(RichDocumentContext midContext, MetaForm form) throws Throwable {
        return getEntityPrimaryKey(form.getKey(), midContext);
    }

    /**
     * @return 返回表单类的OID值
     */
    protected static Integer[] queryOidList(DefaultContext context, MetaForm form) throws Throwable {
        // Builds the OID query on the form's primary table. A client filter is added when the
        // client ID is positive and the table has a client column. Form type 2 also keeps only
        // Enable 0 or -1 rows, ordered by tleft. With client ID 3 and form type 2 the SQL ends
        // "where <client column>=3 and (Enable = 0 or Enable = -1) order by tleft".
        MetaTable mainTbl = form.getMetaTable(Entity.getPrimaryTableKey(form));
        MetaColumn oidCol = mainTbl.getOIDColumn();
        String sql = "select " + oidCol.getBindingDBColumnName() + " from " + mainTbl.getBindingDBTableName();
        boolean hasClientID = false;
        Long clientID = resolveClientID();
        
        if (clientID > 0) {
            MetaColumn clientColumn = IDLookup.getClientMetaColumn(mainTbl);
            if (clientColumn != null) {
                sql += " where " + clientColumn.getDBColumnName() + "=" + clientID;
                hasClientID = true;
            }
        }
        if (form.getFormType() == 2) {
            sql += hasClientID ? " and " : " where ";
            sql += "(" + "Enable" + " = 0 or " + "Enable" + " = -1) order by tleft";
        }
        DataTable dt = context.getDBManager().execQuery(sql);
        List<Integer> oids = new ArrayList<Integer>();

        // Each position returned by filter(null) is bookmarked and column 0 read; OIDs of 0 or
        // less are dropped.
        for (Integer pos : dt.filter(null)) {
            dt.setBookmark(pos);
            int oid = TypeConvertor.toInteger(dt.getObject(0));
            if (oid > 0)
                oids.add(oid);
        }

        return oids.toArray(new Integer[0]);
    }

    
    /**
     * Wraps the entities in one root element named after the first entity's form key plus "s", so
     * form key "Material" gives a root "Materials". Callers pass a non-empty list, since get(0) is
     * read.
     */
    private static String buildXmlDocument(List<Entity> entities) throws Throwable {

        MetaForm formHeader = entities.get(0).metaForm;
        org.w3c.dom.Document document = DomHelper.createDocument();
        Element rootElement = document.createElement(formHeader.getKey() + "s"); //$NON-NLS-1$
        rootElement = (Element)document.appendChild(rootElement);

        for (Entity entity : entities) {
            rootElement.appendChild(entity.toXmlElement(document));
        }
        return new XmlCreator(document, null).createXml();
    }
    
    /**
     * Turns each child element of the root into an Entity. The element name is the form key.
     * Whitespace text nodes and other non-element nodes are skipped. Each entity is tagged with
     * the file name and the current client ID.
     */
    private static List<Entity> parseEntitiesFromXml(RichDocumentContext midContext, String content, InitializeFile fd)
            throws Throwable {

        List<Entity> entities = new ArrayList<Entity>();
        Element rootElement = DomHelper.createDocument(content).getDocumentElement();
        NodeList nodes = rootElement.getChildNodes();
        int size = nodes.getLength();
        IMetaFactory metaFactory = midContext.getMetaFactory();
        for (int i = 0; i < size; i++) {
            org.w3c.dom.Node node = nodes.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element element = (Element)node;
            MetaForm metaForm = metaFactory.getMetaForm(element.getNodeName());
            Entity entity = Entity.parseFromXmlElement(metaFactory, element, getPrimaryKey(midContext, metaForm));
            entity.setFileKey(fd.file.getName());
            entity.setClientID(resolveClientID());
            entities.add(entity);
        }
        return entities;
    }
    
    //导入
    public String xml2db(Long oid, int importType, ImportTRansRequest trReuest) throws Throwable {

        // The outer context deletes old request details, records results and saves the request
        // bill. The imported data itself goes through a separate context per request code, created
        // below.
        RichDocumentContext midContext = _midContext.get().newMidContext();

        StringBuilder allImportErrorMsgs = new StringBuilder();
        
        try {

            // The static flag is reset before a new convertor is created for this run.
            ItemIDCodeConvertor.isTableCreated = false;
            itemIDCodeConvertor = new ItemIDCodeConvertor(midContext);
            itemIDCodeConvertor.setImportTRRequest(trReuest);
            
            
            fileImportRecorder = new FileImportRecorder(midContext);
            metaFactory = this.getMidContext().getMetaFactory();
            objectKey2MetaForms = getMetaFormsByDataObjectKey(metaFactory);
            // Import type 1 is a test run: imported data is not committed, and the records are
            // saved through a separate context further down.
            isTest = (importType == 1);

            List<EGS_ImportTRDetail> importTRDetails = trReuest.egs_importTRDetails();
            Map<String, InitializeFile[]> key2ImportFiles = new LinkedHashMap<String, InitializeFile[]>();
            // First pass, for every requested code. A missing directory is rejected. Detail rows
            // already generated for the code are deleted. Unimported files are listed and each is
            // parsed into entities. The LinkedHashMap keeps the codes in request order for the
            // second pass.
            for (EGS_ImportTRDetail trDetail : importTRDetails) {

                String importTRDetailCode = trDetail.getTRRequestCode(); 
                String importFilePath = TrRequestUtil.readFilePath(metaFactory, importTRDetailCode);

                File directory = new File(importFilePath);
                if (!directory.exists() || !directory.isDirectory()) {
                    MessageFacade.throwException("TRANSREQUESTDATA001", importTRDetailCode);
                }
                
                deleteRequestDetails(importTRDetailCode, midContext);
                
                InitializeFile[] importFiles = listImportFiles(midContext.getDefaultContext(), importTRDetailCode, fileImportRecorder);
                if (importFiles != null) {
                    for (InitializeFile file : importFiles) {
                        String content = FileUtils.readFileToString(file.file, "utf-8");
                        // An empty file is rejected, which aborts the whole import through the
                        // outer catch.
                        if (content == null || content.length() <= 0) {
                            MessageFacade.throwException("TRANSREQUESTDATA002", file.file);
                        }
                        file.entities = parseEntitiesFromXml(midContext, content, file);
                        file.setImportRequest(trReuest);
                    }
                }
                key2ImportFiles.put(importTRDetailCode, importFiles);
            }
            Set<String> errCodes = new HashSet<String>();
            
            // Second pass, each code in its own context. Files are ordered by dependency and
            // imported one by one, and unresolved references are checked against the files of the
            // other codes. A failure in one code rolls back only that code.
            for (Map.Entry<String, InitializeFile[]> entry : key2ImportFiles.entrySet()) {
                boolean isError = false;
                
                RichDocumentContext documentContext = _midContext.get().newMidContext();
                String importTRDetailCode = entry.getKey(); 
                
                InitializeFile fd = null;
                try {
                    InitializeFile[] importFileDescriptions = entry.getValue();
                    if (importFileDescriptions.length > 0) {
                        recordFormFileNames(importFileDescriptions);
                        List<InitializeFile> sortedFiles = sortImportFiles(importFileDescriptions, metaFactory,MetaForm2RealFileNames,objectKey2MetaForms,documentContext);
                        // Both lists are reset for every code; a file already in hasImportFiles is
                        // skipped.
                        this.hasImportFiles = new ArrayList<InitializeFile>();
                        this.hasCheckItemKey = new ArrayList<String>();

                        for (InitializeFile f : sortedFiles) {
                            if (this.hasImportFiles.contains(f)) {
                                continue;
                            }
                            fd = f;
                            itemIDCodeConvertor.setFileName(f);                            
                            f.setImportRequest(trReuest);
                            TRansRequestData.importFile(documentContext, f, itemIDCodeConvertor, fileImportRecorder);
                            // References that could not be resolved mark the code as failed only
                            // when no other code's files define the missing code either.
                            if (!f.notFoundItems.isEmpty()) {
                                boolean isHandled = resolveNotFoundItems(f.notFoundItems, entry, key2ImportFiles.entrySet());
                                if (!isHandled) {
                                    isError = true;
                                }
                            }
                        }
                    }

                    // In a test run the context is neither committed nor rolled back here, only
                    // closed in the finally block.
                    if (!isTest) {
                        if (isError) {
                        	documentContext.rollback();
                        } else {
                        	documentContext.commit();
                        }
                    }
                } catch (Throwable e) {
                    LOGGER.error(e.getMessage(), e);
                    errCodes.add(importTRDetailCode);
                    recordImportError(trReuest, importTRDetailCode, e.getMessage(), fd);
                    allImportErrorMsgs.append(e.getMessage()).append("\n");
                    documentContext.rollback();
                } finally {
                    documentContext.close();
                }
            }
            
            
            // After all codes, the convertor writes the codes it could not find onto the request,
            // using the current client.
            Long clientID = resolveClientID();
            itemIDCodeConvertor.setAllCodeNotFound(midContext.getDefaultContext(), clientID, trReuest);

            // Real run: older file and not-found records for each code are removed, and every
            // failed code has the status of its first detail row set to "D". The request is then
            // saved and the outer context committed.
            if (!isTest) {
                this.deleteOldImportRecords(midContext, importTRDetails);
                List<EGS_ImportTRDataItemNotFound> trDataItemNotFounds = trReuest.egs_importTRDataItemNotFounds();
                if (trDataItemNotFounds != null && trDataItemNotFounds.size() > 0) {
                    for (EGS_ImportTRDataItemNotFound trDataItemNotFound : trDataItemNotFounds) {
                        errCodes.add(trDataItemNotFound.getNotFindTRCode());
                    }
                }
                for (String errCode : errCodes) {
                    List<EGS_ImportTRDetail> details = trReuest.egs_importTRDetails("TRRequestCode", errCode);
                    details.get(0).setTRStatus("D");
                }
                save(trReuest);
                midContext.commit();
            } else {
                RichDocumentContext newMidContext = _midContext.get().newMidContext();
                try {
                    this.deleteOldImportRecords(newMidContext, importTRDetails);
                    List<EGS_ImportTRFiles> trFilesList = trReuest.egs_importTRFiless();
                    if (trFilesList != null && trFilesList.size() > 0) {
	                    DataTable dataFileTable = trFilesList.get(0).getDataTable();
	                    MidContextTool.saveDataTableData(newMidContext, dataFileTable, "EGS_ImportTRFiles", "OID", "ImportTRansRequest");
                    }
                    List<EGS_ImportTRDataItemNotFound> itemNotFounds = trReuest.egs_importTRDataItemNotFounds();
                    if (itemNotFounds != null && itemNotFounds.size() > 0) { 
	                    DataTable dataItemTable = itemNotFounds.get(0).getDataTable();
	                    MidContextTool.saveDataTableData(newMidContext, dataItemTable, "EGS_ImportTRDataItemNotFound", "OID", "ImportTRansRequest");
                    }
                    newMidContext.commit();
                } catch (Throwable e) {
                    newMidContext.rollback();
                } finally {
                    newMidContext.close();
                }
            }
            List<EGS_ImportTRDataItemNotFound> trDataItemNotFounds;
            // Builds the summary of failed codes with each code once. For A, B, A the text grows
            // "A," then "A,B,"; A is skipped because ",A,B," contains ",A,"; the trailing comma is
            // then removed, giving "A,B".
            if ((trDataItemNotFounds = trReuest.egs_importTRDataItemNotFounds()) != null && trReuest.egs_importTRDataItemNotFounds().size() > 0) {
                StringBuilder allTrCode = new StringBuilder();
                for (EGS_ImportTRDataItemNotFound trDataItemNotFound : trDataItemNotFounds) {
                    String individualTrCode = trDataItemNotFound.getNotFindTRCode();
                    if (!("," + allTrCode).contains("," + individualTrCode + ",")) {
                        allTrCode.append(individualTrCode).append(",");
                    }
                }
                allTrCode.deleteCharAt(allTrCode.length() - 1);
                allImportErrorMsgs.append(ERPStringUtil.formatMessage(
                        midContext.getEnv(),
                        "传输请求编号：[{1}] 传输失败，详情请查看明细", allTrCode.toString()));
            }


        } catch (Exception e) {
            midContext.rollback();
            throw e;
        } finally {
            midContext.close();
        }

        return allImportErrorMsgs.toString();
    }
    
    /**
     * Keyed by request code, the entry key, and built lazily once per code per instance. Each
     * value maps a file code to the single-row primary rows of that code's form type 2 files.
     */
    private final Map<String, Map<String, List<Row>>> cachedRowsByFormKey = new HashMap<>();
    private Map<String, List<Row>> getCachedRows(Map.Entry<String, InitializeFile[]> entry) {
    	if (cachedRowsByFormKey.containsKey(entry.getKey())) {
    		return cachedRowsByFormKey.get(entry.getKey());
    	}
    	Map<String, List<Row>> map = new HashMap<>();
    	for (InitializeFile f : entry.getValue()) {
    		// Only files whose first entity is of form type 2 are cached, and only entities whose
    		// primary table has exactly one row add a row.
    		if (f.entities.get(0).metaForm.getFormType() == 2) {
	    		List<Row> rows = map.computeIfAbsent(f.fileCode, key -> new ArrayList<>());
	    		for (Entity e : f.entities) {
					String pKey = e.getPrimaryTableKey();
					Table table = e.tables.get(pKey);
					if (table.rows.size() == 1) {
						rows.add(table.rows.get(0));
					}
	    		}
    		}
    	}
    	cachedRowsByFormKey.put(entry.getKey(), map);
    	return map;
    }

    private final Set<NotFoundItemValue> resolvedItemValues = new HashSet<NotFoundItemValue>();
    /**
     * Returns true when every not-found item was resolved earlier or appears as a Code in a cached
     * row of another request code's file whose file code equals the item key. For example, item
     * key "Plant" with code "P1" missing under code A is resolved when code B has a Plant file
     * with a row whose Code is "P1". It stops at the first unresolved item.
     */
    private boolean resolveNotFoundItems(List<NotFoundItemValue> notFoundItems, Map.Entry<String, InitializeFile[]> current, Set<Map.Entry<String, InitializeFile[]>> allEntries) {
    	for (NotFoundItemValue notFoundItem : notFoundItems) {
    		if (resolvedItemValues.contains(notFoundItem)) {
    			// skip if already resolved
    			continue;
    		}
    		boolean allResolved = false;
    		for (Map.Entry<String, InitializeFile[]> entry : allEntries) {
    			if (entry == current) {
    				continue;
    			}
    			Map<String, List<Row>> map = getCachedRows(entry);
    			List<Row> rows = map.get(notFoundItem.itemKey);
    			if (rows == null) {
    				continue;
    			}
    			for (Row row : rows) {
    				if (Objects.equals(row.getValueByFileKey("Code"), notFoundItem.code)) {
						// Resolved items are remembered across calls, so a later file needing the
						// same value skips the search; the set relies on the item's equals and
						// hashCode.
						resolvedItemValues.add(notFoundItem);
						allResolved = true;
    					break;
    				}
    			}
    			if (allResolved) {
    				break;
    			}
    		}
    		if (!allResolved) {
    			// at least one not resolved
    			return false;
    		}
    	}
    	return true;
    }
    
    /**
     * Adds a not-found row under the first detail with the given code, holding the failing file's
     * name and the error message behind a fixed prefix.
     */
    private void recordImportError(ImportTRansRequest trRequest, String trDetailCode, String errorMessage, InitializeFile f) throws Throwable {
        List<EGS_ImportTRDetail> importTRDetails = trRequest.egs_importTRDetails("TRRequestCode", trDetailCode);
        EGS_ImportTRDetail importTRDetail = importTRDetails.get(0);
        
        EGS_ImportTRDataItemNotFound importTRDataItemNotFound = trRequest.newEGS_ImportTRDataItemNotFound();
        importTRDataItemNotFound.setPOID(importTRDetail.getOID());
        importTRDataItemNotFound.setNotFindFileName(f.getFileName());
        importTRDataItemNotFound.setNotFindTRCode(trDetailCode);
        importTRDataItemNotFound.setErrorMessage("导入出错，原因：" + errorMessage);
    }
    
    /**
     * For each detail, deletes file and not-found records that share its code but whose OID
     * differs from the detail's OID.
     */
    private void deleteOldImportRecords(RichDocumentContext midContext, List<EGS_ImportTRDetail> importTRDetails) throws Throwable {
        for (EGS_ImportTRDetail trDetail : importTRDetails) {
            String trDetailCode = trDetail.getTRRequestCode();

            Long poid = trDetail.getOID();
            // clean up old records
            SqlString cleanFileSQL = new SqlString()
                    .append(" delete from ", "EGS_ImportTRFiles")
                    .append(" where ", "ImportTRCode", " = ").appendPara(trDetailCode)
                    .append(" and ", "OID", " <> ").appendPara(poid);
            midContext.executeUpdate(cleanFileSQL);
            SqlString cleanItemSQL = new SqlString()
                    .append(" delete from ", "EGS_ImportTRDataItemNotFound")
                    .append(" where ", "NotFindTRCode", " = ").appendPara(trDetailCode)
                    .append(" and ", "OID", " <> ").appendPara(poid);
            midContext.executeUpdate(cleanItemSQL);
        }
    }

    /**
     * Groups every form that has a data source by its data object key, skipping forms without one.
     * The map is static and returned as is once non-empty, so it is built at most once per JVM
     * unless it stays empty. findDependentFileKeys looks it up by item key.
     */
    public HashMap<String, ArrayList<MetaForm>> getMetaFormsByDataObjectKey(IMetaFactory MetaFactory) throws Throwable {
        if (objectKey2MetaForms.size() > 0) {
            return objectKey2MetaForms;
        }
        MetaFormList listForm = MetaFactory.getMetaFormList();
        for (int i = 0; i < listForm.size(); i++) {
            MetaFormProfile pf = listForm.get(i);
            MetaForm form = MetaFactory.getMetaForm(pf.getKey());
            MetaDataSource dataSource = form.getDataSource();
            if (dataSource == null) {
                continue;
            }
            String objectKey = dataSource.getDataObject().getKey();
            ArrayList<MetaForm> forms = new ArrayList<MetaForm>();
            if (objectKey2MetaForms.containsKey(objectKey)) {
                forms = objectKey2MetaForms.get(objectKey);
            }
            forms.add(form);
            objectKey2MetaForms.put(objectKey, forms);
        }
        return objectKey2MetaForms;
    }
    
    /**
     * Finds the transfer request head whose SourceTRDocumentNumber is the code and deletes its
     * detail and child rows by SOID; without such a head nothing is deleted.
     */
    private void deleteRequestDetails(String trCode, RichDocumentContext midContext) throws Throwable {

        EGS_TransRequestHead new_head = EGS_TransRequestHead.loader(midContext).SourceTRDocumentNumber(trCode).load();
        if (new_head != null) {
            Long soid = new_head.getOID();
            midContext.executeUpdate(new SqlString().
                    append("delete from ", "EGS_TransRequestDtl"," where ", "SOID", " = ").appendPara(soid));
            midContext.executeUpdate(new SqlString().
                    append("delete from ", "EGS_TransRequestDtlSon"," where ", "SOID", " = ").appendPara(soid));
        }
    }

    /**
     * Static cache of primary key configuration by form key, shared by every thread and client;
     * readTRPrimaryKey fills it and cleanPrimaryKeyPool empties it.
     */
    public static HashMap<String, EntityPrimaryKey> EntityPrimaryKeyPool = new HashMap<String, EntityPrimaryKey>();
    /**
     * Forms whose key is in this list get a second import pass in importEntities.
     */
    protected static List<String> needImpEntitie = new ArrayList<String>();
    
    /**
     * Orders files so that files holding referenced dictionary codes are imported before the files
     * that use them. A single file is returned unchanged. Otherwise the codes in the primary rows
     * of form types 2, 6 and 7 are collected per file. Each file becomes a graph node with its
     * dependent file names, and the graph is topologically sorted.
     */
    private static List<InitializeFile> sortImportFiles(InitializeFile[] importFileDescriptions,
            IMetaFactory metaFactory, HashMap<String, ArrayList<String>> MetaForm2RealFileNames, HashMap<String, ArrayList<MetaForm>> objectKey2MetaForms, RichDocumentContext context)
            throws Throwable {
        if (importFileDescriptions.length == 1) {
            return Arrays.asList(importFileDescriptions);
        }
        Graph graph = new Graph();

        HashMap<String, List<String>> fileKey2Codes = new HashMap<String, List<String>>();

        for (InitializeFile fd : importFileDescriptions) {
            for (Entity entity : fd.entities) {
                if (entity.metaForm.getFormType() != 2 && entity.metaForm.getFormType() != 6
                        && entity.metaForm.getFormType() != 7) {
                    continue;
                }
                // The file key is the file name, set in parseEntitiesFromXml, so it matches the
                // names stored in MetaForm2RealFileNames.
                String fileKey = entity.getFileKey();
                String primaryTableKey = entity.getPrimaryTableKey();
                Table primaryTable = entity.tables.get(primaryTableKey);
                List<String> codes = new ArrayList<String>();
                for (Row row : primaryTable.rows) {
                    FieldValue fCode = null;
                    for (FieldValue fv : row.fieldValues) {
                        if ("Code".equalsIgnoreCase(fv.column.getKey())) {
                            fCode = fv;
                            break;
                        }
                    }
                    String Code = "";
                    if (fCode != null) {
                        Object codeValue = row.getValueByField(fCode.column);
                        Code = TypeConvertor.toString(codeValue);
                    }
                    if (Code.length() > 0) {
                        codes.add(Code);
                    }
                }
                fileKey2Codes.put(fileKey, codes);
            }
        }

        HashMap<String, String[]> metaFormToDependentFileKeys = new HashMap<String, String[]>();
        for (InitializeFile fd : importFileDescriptions) {
            MetaForm metaForm = getMetaFormOfFile(metaFactory, fd);
            if (metaForm == null) {
                continue;
            }
            String[] dependentFileKeys = null;
            // Dependencies are computed from the first file of each form and reused for every
            // later file of the same form.
            if (!metaFormToDependentFileKeys.containsKey(metaForm.getKey())) {
                dependentFileKeys = findDependentFileKeys(metaForm, metaFactory, MetaForm2RealFileNames,objectKey2MetaForms,fd, fileKey2Codes, context);
                metaFormToDependentFileKeys.put(metaForm.getKey(), dependentFileKeys);
            }
            dependentFileKeys = metaFormToDependentFileKeys.get(metaForm.getKey());
            graph.addElement(new FileSortElement(fd, fd.getFileName(), dependentFileKeys));
        }
        graph.createGraph();
        LinkedList<INodeElement> result = new LinkedList<INodeElement>();
        LinkedList<INodeElement> loop = new LinkedList<INodeElement>();
        graph.topoSort(result, loop);
        Iterator<INodeElement> it = result.iterator();
        List<InitializeFile> importFiles = new ArrayList<InitializeFile>();
        while (it.hasNext()) {
            InitializeFile f = ((FileSortElement) it.next()).file;
            importFiles.add(f);
        }

        // Files caught in a dependency cycle are appended after the sorted ones, so they are still
        // imported, only without a guaranteed order.
        if (loop.size() > 0) {
            for (INodeElement ele : loop) {
                importFiles.add(((FileSortElement) ele).file);
            }
            return importFiles;
        } else {
            // When the sort yields nothing and there is no cycle, the original listing order is
            // used.
            if (importFiles.size() == 0) {
                Arrays.stream(importFileDescriptions)
                        .forEach(file -> importFiles.add(file));
            }
            return importFiles;
        }
    }
    
    /**
     * Returns the file names a form's files depend on. The dictionary columns come from the
     * configured primary key's dependDictColumns. Form type 2 without any falls back to all
     * dictionary columns of the form. Each column's item key is looked up as a data object key.
     * Every other form on that object whose file names are known contributes them.
     */
    protected static String[] findDependentFileKeys(MetaForm metaForm, IMetaFactory metaFactory, HashMap<String, ArrayList<String>> formKey2RealFileNames, HashMap<String, ArrayList<MetaForm>> dataObjectKey2MetaForms, InitializeFile fd, HashMap<String, List<String>> fileKey2Codes, RichDocumentContext context) throws Throwable {
        List<String> realFileNameList = new ArrayList<String>();

        EntityPrimaryKey primaryKeys = getEntityPrimaryKey(metaForm.getKey(), context);

        List<MetaColumn> dictColumns = new ArrayList<MetaColumn>();
        if (primaryKeys != null && primaryKeys.keys != null) {
            dictColumns = primaryKeys.dependDictColumns;
        }
        // The fallback only applies to form type 2; other types with no configured dictionary
        // columns have no dependencies.
        if (metaForm.getFormType() == 2 && dictColumns.size() == 0) {
            dictColumns = IDLookup.getFormAllDictMetaColumn(metaForm);
        }
        HashMap<MetaColumn, ArrayList<String>> columnToFileKeys = new HashMap<MetaColumn, ArrayList<String>>();
        for (MetaColumn column : dictColumns) {
            String itemKey = column.getItemKey();
            if (StringUtil.isBlankOrNull(itemKey)) {
                continue;
            }
            ArrayList<MetaForm> dependentForms = dataObjectKey2MetaForms.get(itemKey);
            if (dependentForms == null) {
                continue;
            }
            for (MetaForm dependentForm : dependentForms) {
                // A form referencing its own data object is skipped, so a file never depends on
                // its own form's files.
                if (dependentForm.getKey().equalsIgnoreCase(metaForm.getKey())) {
                    continue;
                }
                ArrayList<String> realfileNames = formKey2RealFileNames.get(dependentForm.getKey());
                if (realfileNames == null) {
                    continue;
                }
                columnToFileKeys.put(column, realfileNames);
                for (String realfileName : realfileNames) {
                    if (!realFileNameList.contains(realfileName)) {
                        realFileNameList.add(realfileName);
                    }
                }
            }
        }
        // Without any mapped column the collected names are returned without looking at row
        // values.
        if (columnToFileKeys.size() == 0) {
            return realFileNameList.toArray(new String[0]);
        }

        // For each code value in the primary rows, a referenced file is added when it is not
        // listed yet and its collected codes contain that value.
        for (Entity entity : fd.entities) {
            if (entity.metaForm.getFormType() != 2 && entity.metaForm.getFormType() != 6
                    && entity.metaForm.getFormType() != 7) {
                continue;
            }
            String primaryTableKey = entity.getPrimaryTableKey();
            Table primaryTable = entity.tables.get(primaryTableKey);
            for (Row row : primaryTable.rows) {
                for (MetaColumn column : dictColumns) {
                    Object codeValue = row.getValueByField(column);
                    String code = TypeConvertor.toString(codeValue);
                    if (code.length() <= 0) {
                        continue;
                    }
                    if (columnToFileKeys.containsKey(column)) {
                        for (String reallyFileName : columnToFileKeys.get(column)) {
                            if (realFileNameList.contains(reallyFileName)) {
                                continue;
                            }
                            if (!fileKey2Codes.containsKey(reallyFileName)) {
                                continue;
                            }
                            List<String> fileCodes = fileKey2Codes.get(reallyFileName);
                            if (fileCodes.contains(code)) {
                                realFileNameList.add(reallyFileName);
                            }
                        }
                    }
                }

            }
        }
        return realFileNameList.toArray(new String[0]);

    }
    
    /**
     * Records the file name under each file code. A code already present is skipped, so only the
     * first file seen for a code is kept.
     */
    private void recordFormFileNames(InitializeFile[] importFiles) throws Throwable {
    	for (InitializeFile f : importFiles) {
    		String formKey = f.fileCode;
    		if (MetaForm2RealFileNames.containsKey(formKey)) {
    			continue;
    		}
    		ArrayList<String> realFileNameList = new ArrayList<String>();
    		if (MetaForm2RealFileNames.containsKey(formKey)) {
    			realFileNameList = MetaForm2RealFileNames.get(formKey);
    		}
    		realFileNameList.add(f.getFileName());
    		MetaForm2RealFileNames.put(formKey, realFileNameList);
    	}
    }

    /**
     * Takes the form key as the file name up to its last underscore, so "Material_1024.xml" gives
     * "Material". Returns null when no such form exists; a name without an underscore makes
     * substring throw.
     */
    protected static MetaForm getMetaFormOfFile(IMetaFactory metaFactory, InitializeFile fd) throws Throwable {
        String name = fd.file.getName();
        String formKey = name.substring(0, name.lastIndexOf('_'));
        if (!metaFactory.getMetaFormList().containsKey(formKey)) {
            return null;
        }
        return metaFactory.getMetaForm(formKey);
    }
    
    /**
     * Empties the static pool so the next readTRPrimaryKey reloads it from the database.
     */
    public static void cleanPrimaryKeyPool() {
    	EntityPrimaryKeyPool.clear();
    }
    
    /**
     * Returns null when the form has no row in the primary key configuration.
     */
    public static EntityPrimaryKey getEntityPrimaryKey(String formKey, RichDocumentContext midContext) throws Throwable {
    	HashMap<String, EntityPrimaryKey> keys = readTRPrimaryKey(midContext);
    	return keys.get(formKey);
    }

    /**
     * The file of this name is skipped when listing import files.
     */
    private static final String PrimaryKeysFileName = "primaryKeys.xml";

    /**
     * Loads every primary key configuration row into the static pool, keyed by form key, on the
     * first call where the pool is empty. When the table has no rows the empty pool is returned
     * and the load is retried next time. A later row with the same form key replaces an earlier
     * one.
     */
    public static HashMap<String, EntityPrimaryKey> readTRPrimaryKey(RichDocumentContext midContext)
            throws Throwable {

        if (!EntityPrimaryKeyPool.isEmpty()) {
            return EntityPrimaryKeyPool;
        }
        
        // load TR primary keys from database
        
        IMetaFactory metaFactory = midContext.getDefaultContext().getVE().getMetaFactory();
        List<EGS_TransRequestPrimaryKeys> keysList = EGS_TransRequestPrimaryKeys.loader(midContext).loadList();
        if (keysList == null || keysList.isEmpty()) {
        	return EntityPrimaryKeyPool;
        }
        for (EGS_TransRequestPrimaryKeys keys : keysList) {
        	String formKey = keys.getFormKey();
        	EntityPrimaryKey entityKey = EntityPrimaryKey.parseFrom2Spro(metaFactory, keys);
        	EntityPrimaryKeyPool.put(formKey, entityKey);
        }

        return EntityPrimaryKeyPool;
    }
    
    /**
     * Lists the unimported XML files of one code's directory, sorted by file tag; returns null
     * when the directory is missing. It reads the static metaFactory, so xml2db must have set it
     * first.
     */
    private InitializeFile[] listImportFiles(DefaultContext context, String trRequestCode, FileImportRecorder fileImportRecorder) throws Throwable {
        String importFilePath = TrRequestUtil.readFilePath(metaFactory, trRequestCode);

        File directory = new File(importFilePath);
        if (!directory.exists() || !directory.isDirectory()) {
            return null;
        }
        List<InitializeFile> files = new ArrayList<InitializeFile>();
        // the filter only collects the files not yet imported; listFiles' own result is not used
        directory.listFiles(new FileFilter() {
               @Override
                public boolean accept(File file) {
                    String fileName = file.getName();
                    if (!fileName.endsWith(".xml") || fileName.equalsIgnoreCase(PrimaryKeysFileName)) {
                        return false;
                    }
                    // Each candidate carries its request code, file and the test flag. A recorder
                    // error is logged and the file left out.
                    InitializeFile fd = new InitializeFile(trRequestCode, file, isTest);
                    try {
                        if (!fileImportRecorder.isFileImported(fd)) {
                            files.add(fd);
                        }
                    } catch (Throwable e) {
                        LOGGER.error(e.getMessage(), e);
                    }
                    return false;
                }
            });

        // Tags compare as integers, so tags "2", "10", "1" sort as 1, 2, 10 rather than as text.
        Collections.sort(files, new Comparator<InitializeFile>() {
            private int compareOrder(InitializeFile o1, InitializeFile o2) {
                int order1 = TypeConvertor.toInteger(o1.fileTag);
                int order2 = TypeConvertor.toInteger(o2.fileTag);
                return order1 - order2;

            }

            @Override
            public int compare(InitializeFile o1, InitializeFile o2) {
                return compareOrder(o1, o2);
            }
        });
        return files.toArray(new InitializeFile[0]);
    }
    
    /**
     * Created per xml2db run and handed to every import step, which share its code and ID caches.
     */
    protected IItemIDCodeConvertor itemIDCodeConvertor = null;
    /**
     * Static and set by each xml2db run; listImportFiles reads it.
     */
    protected static IMetaFactory metaFactory = null;
    protected FileImportRecorder fileImportRecorder = null;
    protected boolean isTest = false;
    protected static List<String> hasCheckItemKey = new ArrayList<String>();
    protected static List<InitializeFile> hasImportFiles = new ArrayList<InitializeFile>();
    /**
     * Static cache filled by getMetaFormsByDataObjectKey and shared by all instances.
     */
    protected static HashMap<String, ArrayList<MetaForm>> objectKey2MetaForms = new HashMap<String, ArrayList<MetaForm>>();
    protected static List<InitializeFile> importFiles = new ArrayList<InitializeFile>();

    /**
     * Imports a file's entities and then records the file as imported in the same context. The
     * record is only written after every entity succeeded, and both roll back together. Any
     * failure is rethrown with its message.
     */
    protected static void importFile(RichDocumentContext midContext, InitializeFile fd,
            IItemIDCodeConvertor itemIDCodeConvertor, FileImportRecorder fileImportRecorder)
            throws Exception {
        try {
            importEntities(midContext, itemIDCodeConvertor, fd.entities, fd.notFoundItems);
            fileImportRecorder.recordImportedFile(midContext, fd, fd.overwrite);
        } catch (Throwable e) {
            throw new ERPException(midContext.getEnv(), e.getMessage());
        }
    }
    
    /**
     * Imports all entities of one file in order, all belonging to the first entity's form. A null
     * or empty list does nothing.
     */
    protected static void importEntities(RichDocumentContext midContext, IItemIDCodeConvertor itemIDCodeConvertor,
            List<Entity> entities, List<NotFoundItemValue> notFoundItemValues) throws Throwable {

        try {

            if (entities == null || entities.size() == 0) {
                return;
            }
            MetaForm metaForm = entities.get(0).metaForm;
    
            // clear the hidden rows (SOID = 0) of the main table before importing
            if (metaForm.getFormType() == 2) {
            	// For form type 2 the main table's rows with SOID 0 are deleted before the import
            	// starts.
            	MetaTable metaTable = metaForm.getDataSource().getDataObject().getMainTable();
                SqlString deleteSqlString = new SqlString()
                		.append("delete from ", metaTable.getBindingDBTableName())
                        .append(" where ", "SOID", " = ").appendPara(0);
                midContext.executeUpdate(deleteSqlString);
            }
            
            String formKey = metaForm.getKey();
            EntityPrimaryKey primaryKey = getEntityPrimaryKey(metaForm.getKey(), midContext);
    
            for (Entity entity : entities) {
                importEntity(midContext, entity, itemIDCodeConvertor, primaryKey, notFoundItemValues);
            }
            // Forms in needImpEntitie are imported a second time, with the same entities in the
            // same order.
            if (needImpEntitie.contains(formKey)) {
                for (Entity entity : entities) {
                    importEntity(midContext, entity, itemIDCodeConvertor, primaryKey, notFoundItemValues);
                }
            }
            // The convertor's cache for this form is reset so later files look up the IDs just
            // written.
            itemIDCodeConvertor.resetCacheByItemKey(formKey);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ERPException(midContext.getEnv(), e.getMessage());
        }
    }
    
    /**
     * Writes one entity into the database. It finds an existing record by the key columns and then
     * deletes it, skips it when unchanged, or updates it. Without a match it creates the record,
     * except that row state 2 then raises an error. Values not resolvable during the copy are
     * added to notFoundItemValues, the file's list that xml2db checks.
     */
    protected static void importEntity(RichDocumentContext midContext, Entity entity,
            IItemIDCodeConvertor itemIDCodeConvertor, EntityPrimaryKey primaryKey, List<NotFoundItemValue> notFoundItemValues)
            throws Throwable {

        MetaForm metaForm = entity.metaForm;
        String primaryTableKey = entity.getPrimaryTableKey();
        String formKey = metaForm.getKey();
        // An entity without its primary table is rejected; one with an empty primary table is
        // ignored.
        if (!entity.tables.containsKey(primaryTableKey)) {
            MessageFacade.throwException("TRANSREQUESTDATA003", formKey, primaryTableKey);
        }

        Table primaryTable = entity.tables.get(primaryTableKey);
        if (primaryTable.rows.size() == 0) {
            return;
        }

        MetaTable primaryMetaTable = metaForm.getMetaTable(primaryTableKey);
        // When the configuration says the form has only one row, the whole persisted table is
        // emptied first, so the imported row replaces the existing one.
        if (primaryMetaTable.isPersist() && (primaryKey != null) && primaryKey.hasOnlyOneRow) {
            PrepareSQL pre = new PrepareSQL();
            pre.setSQL("delete  from " + primaryMetaTable.getBindingDBTableName());
            midContext.getDBManager().execPrepareUpdate(pre.getSQL(), new Object[0]);
        }

        // Except for V_Client, a missing session client is derived. With a client column, the code
        // in the first primary row is converted to an ID. Without one, the first BK_Client row
        // with Enable 0 or 1 is used. A positive result is stored in the thread-local, and the ID
        // is written to the session so later entities reuse it.
        if (!formKey.equals("V_Client")) {
            Long clientID = resolveClientID();
            if (clientID <= 0) {
            	MetaColumn clientMetaColumn = IDLookup.getClientMetaColumn(primaryMetaTable);
            	if (clientMetaColumn != null) {
            		// The client column value is read as a String code; the conversion only gives
            		// a positive ID when that code exists.
            		String clientCode = (String) primaryTable.rows.get(0).getValueByField(clientMetaColumn);
            		IDLookup lookup = IDLookup.getIDLookup(metaForm);
            		List<String> flist = lookup.getFieldListKeyByTableColumnKey(primaryTableKey, clientMetaColumn.getKey());
            		String clientItemKey = lookup.getItemKeyByFieldKey(flist.isEmpty() ? "" : flist.get(0));
            		clientID = itemIDCodeConvertor.getIDByCode(midContext.getDefaultContext(), clientItemKey, clientCode, clientID);
            		if (clientID > 0) {
            			_clientID.set(clientID);
            		}
            	} else {
            		// When the query returns no row, the client ID stays at 0 or below.
            		DataTable m = midContext.getDefaultContext().getDBManager().execQuery("select OID, Enable from BK_Client where (Enable = 0 or Enable = 1)");
            		if (m.first()) {
            			clientID = m.getLong(0);
            			_clientID.set(clientID);
            		}
            	}
            	if (_midContext.get().getDefaultContext().getEnv().getSessionParas() != null) {
            		_midContext.get().getDefaultContext().getEnv().getSessionParas().put("ClientID", clientID);
            	}
            }
            entity.setClientID(clientID);
        }

        PrepareSQL pre = new PrepareSQL();
        MetaColumn oidColumn = primaryMetaTable.getOIDColumn();
        MetaColumn soidColumn = primaryMetaTable.getSOIDColumn();
        // Every variant ends with " where " so genWhereClause can append the key conditions.
        // Source type 1 with a statement runs the statement as a subquery named temp.
        if (primaryMetaTable.getSourceType() == 1) {
            MetaStatement metaStatement = primaryMetaTable.getStatement();
            // Without a statement, the table's OID and SOID are read directly. Statements of
            // type 1 are evaluated as formulas to get the SQL text.
            if (metaStatement == null) {
                pre.setSQL("select " + oidColumn.getBindingDBColumnName() + "," + soidColumn.getBindingDBColumnName()
                        + " from "
                        + primaryMetaTable.getBindingDBTableName() + " where ");
            } else if (metaStatement.getType() == 1) {
                String tarSql = "";
                tarSql = TypeConvertor.toString(midContext.evalFormula(metaStatement.getContent(), tarSql));
                tarSql = "select * from ( " + tarSql + " ) temp where ";
                pre.setSQL(tarSql);
            } else {
                pre.setSQL("select * from ( " + metaStatement.getContent() + " ) temp where ");
            }
        } else {
            pre.setSQL("select " + oidColumn.getBindingDBColumnName() + "," + soidColumn.getBindingDBColumnName()
                    + " from "
                    + primaryMetaTable.getBindingDBTableName() + " where ");
        }
        
        boolean isExit = false;
        Long oid = 0L;
        Long soid = 0L;
        // The query only runs when genWhereClause built a condition. A match sets isExit. OID and
        // SOID are read from the first row only for tables not of source type 1; otherwise they
        // stay 0.
        if (entity.genWhereClause(getKeyColumns(metaForm, primaryKey), midContext.getDefaultContext(), itemIDCodeConvertor, pre, _clientID.get())) {
            DataTable dt = midContext.getDBManager().execPrepareQuery(pre.getSQL(), pre.getPrepareValues());
            if (dt.size() > 0) {
                if (primaryMetaTable.getSourceType() != 1) {
                    oid = dt.getLong(0, oidColumn.getBindingDBColumnName());
                    soid = dt.getLong(0, soidColumn.getBindingDBColumnName());
                }
                isExit = true;
            }
            
            if (entity.rowState == 3 && dt.size() == 0) { // 需要删除的单据
                return;
            }
        }

        // For this form a missing record is switched to row state 1, so it is created instead of
        // failing the row state 2 check further down.
        if (!isExit && formKey.equalsIgnoreCase("AM_SpecCond4SyncAssetAndEqui")) {
            entity.rowState = 1;
        }

        DocumentRecordDirty document;
        // Each entity gets its own context and dirty document, with the document OID set to the
        // matched OID or 0.
        RichDocumentContext tempMidContext = new RichDocumentContext(midContext.getDefaultContext());
        Document destDocument = null;
        document = new DocumentRecordDirty(metaForm);

        document.setOID(oid);
        tempMidContext.setDocument(document);
        tempMidContext.setDataObject(metaForm.getDataSource().getDataObject());

        SourceTypeQuery query = new SourceTypeQuery();
        try {
            // For an existing record, codes in the entity's values are turned into IDs before the
            // document is loaded with the matched OID and SOID. A source-type-1 table is then
            // narrowed to the row matching __DataEntity.
            if (isExit) {
                applyEntityValuesWithConvertor(tempMidContext, document, metaForm, entity, itemIDCodeConvertor);
                FilterMap filterMap = buildFilterMap(metaForm, primaryTableKey, oid, soid, query);
                destDocument = new LoadFormData(formKey, filterMap, null).load(tempMidContext, document);
                if (query.metaTable != null) {
                    JSONObject dataJson = entity.paraList;
                    restoreCodeValues(tempMidContext, metaForm, itemIDCodeConvertor, destDocument, dataJson.getJSONObject("__DataEntity"), query);
                }

                // Row state 3 deletes the record. For form type 7 or 2 with NodeType 1 and
                // dictStatus other than 1, only Enable is set to dictStatus and nothing is
                // deleted. Otherwise those form types get Enable -1 on the first row before the
                // form delete runs.
                if (entity.rowState == 3) {
                    int NodeType = TypeConvertor
                            .toInteger(((DocumentRecordDirty) destDocument).getHeadFieldValue("NodeType"));

                    if (NodeType == 1 && entity.dictStatus != 1 && (metaForm.getFormType() == 7
                            || metaForm.getFormType() == 2)) {
                        SqlString builder = new SqlString()
                                .append("update ", primaryTableKey).append(" set ")
                                .append("Enable", " = ").appendPara(entity.dictStatus)
                                .append(" where ", "OID", " = ").appendPara(destDocument.getOID());

                        midContext.executeUpdate(builder);
                        return;
                    }
                    DataTable dataTable = TrRequestUtil.getDataTable(destDocument, primaryTableKey);
                    dataTable.first();
                    if (metaForm.getFormType() == 7 || metaForm.getFormType() == 2) {
                        dataTable.setInt("Enable", Integer.valueOf(-1));
                    }
                    final DeleteFormData deleteFormData = new DeleteFormData(formKey, destDocument);
                    deleteFormData.delete(tempMidContext);

                    return;
                }
            } else {
                // Without a match a new document is created for the form and marked as new.
                destDocument = tempMidContext.newDocument(formKey, null);
                tempMidContext.setFormKey(formKey);
                destDocument.setNew();
            }
            
            entity.toDocument(tempMidContext, destDocument, itemIDCodeConvertor, primaryKey, notFoundItemValues);
            // Runs after the values are copied and before the save, so the save sees the reference
            // parameter.
            applyDicCopyReference(tempMidContext, entity, itemIDCodeConvertor);

            // An existing record the copy did not change is not saved again.
            if (isExit && !needsSave(destDocument, metaForm)) {
                return;
            }

            if (!isExit) {
            	// A new record with row state 2 is rejected. The message lists each __DataEntity
            	// field as caption and value, for example "[Code:A01;Name:Steel]" once the last
            	// semicolon is removed. ClientID without a caption gets a fixed caption.
            	if (entity.rowState == 2) {
            		InitializeFile fd = itemIDCodeConvertor.getFieleName();
            		String fileName = fd.projectKey;
                    String fileFormKey = fd.fileCode;
            		JSONObject dataJson = entity.paraList.getJSONObject("__DataEntity");
            		
                    IDLookup idLookup = IDLookup.getIDLookup(metaForm);
                    StringBuilder paramSB = new StringBuilder();
                    paramSB.append("[");
                    for (String fieldKey : dataJson.keySet()) {              
                    	List<String> fieldKeyList = idLookup.getFieldListKeyByTableColumnKey(primaryTableKey, fieldKey);
                    	String fKey = fieldKeyList.isEmpty() ? "" : fieldKeyList.get(0);
                    	String fieldCaption = idLookup.getFieldCaption(fKey);
                    	if (ERPStringUtil.isBlankOrNull(fieldCaption) && "ClientID".equals(fKey)) {
                    		fieldCaption = "集团";
                    	}
                    	Object o = dataJson.get(fieldKey);
                    	paramSB.append(fieldCaption).append(":").append(o).append(";");
                    }
                    paramSB.deleteCharAt(paramSB.length() - 1);
                    paramSB.append("]");
                    MessageFacade.throwException("TRANSREQUESTDATA004", fileName, fileFormKey, paramSB);
            	}
            }
            // The filter set by restoreCodeValues is cleared so every row of that table is saved.
            if (query.metaTable != null) {
                DataTable dt = destDocument.get(query.metaTable.getKey());
                dt.clearFilter();
            }
            MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
            // The direct save is the fallback used when the save macro fails.
            SaveData save = new SaveData(metaDataObject, null, destDocument);
            DocumentRecordDirty  doc = DocumentRecordDirty.getDocumentFromDoc(destDocument, metaForm);
            doc.setOID(destDocument.getOID());
            doc.setPOID(destDocument.getPOID());
            tempMidContext.setDocument(doc);
            
            if (tempMidContext.getParentContext() != null) {
            	tempMidContext.setParentContext(new RichDocumentContext(tempMidContext.getParentContext()));
            }
            
            // The save first goes through the Macro_MidSave formula. If it throws with a message
            // containing the checked text, the error is rethrown. Any other failure falls back to
            // the direct SaveData.
            try {
            	tempMidContext.getMidParser().eval(0, "Macro_MidSave()");
            } catch (Exception e) {
            	if (e.getMessage() != null && e.getMessage().contains("无权限")) {
            		throw new ERPException(midContext.getEnv(), e.getMessage());
            	}
                save.save(tempMidContext);
            }
            
            // Saving a Client renames the built-in operator and role after the client's code.
            if ("Client".equals(metaDataObject.getKey())) {
                updateAdminCodes(midContext.getDefaultContext(), destDocument.get(0).getString("Code"), destDocument.getOID());
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ERPException(midContext.getEnv(), e.getMessage());
        }
    }

    
    /**
     * When __Paras holds a non-empty __DicCopyReferenceID, its value is treated as a code of the
     * form named by its formKey. That code is converted to an ID for the current client and set as
     * a parameter on the entity's context.
     */
    private static void applyDicCopyReference(RichDocumentContext tempMidContext,
            Entity trData, IItemIDCodeConvertor itemIDCodeConvertor) throws Throwable {
        if (trData.getParaList().has("__Paras")) {
            JSONObject paras = trData.getParaList().getJSONObject("__Paras");
            if (paras.has("__DicCopyReferenceID")) {
                JSONObject dicCopyReferenceID = paras.getJSONObject("__DicCopyReferenceID");
                if (dicCopyReferenceID.length() > 0) {
                    Long clientID = resolveClientID();
                    Long dicID = itemIDCodeConvertor.getIDByCode(tempMidContext, dicCopyReferenceID.getString("formKey"),
                            dicCopyReferenceID.getString("value"), clientID);
                    tempMidContext.setPara("__DicCopyReferenceID", dicID);
                }
            }
        }
    }
    
    /**
     * Renames the operator with the fixed OID passed here (21) and the role with the fixed OID
     * (11) by prefixing the client code and sets their ClientID to the client's OID. Client "C01"
     * gives "C01_ADMINISTRATOR" and "C01_ADMIN", while UseCode keeps the unprefixed value.
     */
    private static void updateAdminCodes(DefaultContext _context, String ClientCode, Long OID) throws Throwable {
        IDBManager dbManager = _context.getDBManager();
        // SYS_Operator 管理员
        String userCode = "ADMINISTRATOR";
        String newCode = ClientCode + "_" + userCode;
        String sql = "Update SYS_Operator set Code = ? ,UseCode = ? , ClientID = ? Where OID = ?";
        dbManager.execPrepareUpdate(sql, new Object[] { newCode, userCode, OID, 21L });
        // SYS_Role
        String roleCode = "ADMIN";
        newCode = ClientCode + "_" + roleCode;
        sql = "Update SYS_Role set Code = ? ,UseCode = ?, ClientID = ? Where OID = ?";
        dbManager.execPrepareUpdate(sql, new Object[] { newCode, roleCode, OID, 11L });
    }

    /**
     * A document needs saving when it is new, modified or marked for deletion.
     */
    private static boolean needsSave(Document document, MetaForm metaForm) throws Throwable {
        if (document.isNew() || document.isModified() || document.isDelete()) {
            return true;
        }

        return false;
    }
    
    /**
     * Chooses the columns used to find an existing record. Configured keys win. Otherwise the main
     * table, or the first table when there is none, supplies Code plus ClientID if present, for
     * form type 2 or a table with Code. Any other form raises an error, and the null after it is
     * only reached if that call returns.
     */
    protected static List<MetaColumn> getKeyColumns(MetaForm metaForm, EntityPrimaryKey primaryKey) {
        if ((primaryKey != null) && (primaryKey.keys != null)) {
            return primaryKey.keys;
        }
        MetaTable primaryMetaTable = metaForm.getDataSource().getDataObject().getMainTable();
        if (primaryMetaTable == null) {
            primaryMetaTable = metaForm.getDataSource().getDataObject().getTableCollection().get(0);
        }
        if ((metaForm.getFormType() == 2) || primaryMetaTable.containsKey("Code")) {
        	List<MetaColumn> columns = new ArrayList<MetaColumn>();
        	MetaColumn column = primaryMetaTable.get("Code");
        	columns.add(column);
        	// The table is set on the meta columns themselves, so the change stays on the shared
        	// metadata.
        	column.setTable(primaryMetaTable);
        	if (primaryMetaTable.containsKey("ClientID")) {
        		column = primaryMetaTable.get("ClientID");
            	column.setTable(primaryMetaTable);
        		columns.add(column);
        	}
        	return columns;
        }
        MessageFacade.throwException("TRANSREQUESTDATA005", metaForm.getCaption(), metaForm.getKey());
        return null;
    }
    
}
