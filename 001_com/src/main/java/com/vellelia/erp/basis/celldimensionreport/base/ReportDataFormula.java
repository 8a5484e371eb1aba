/*
 * Serves a cell-dimension report designer: it lists data objects and their columns as
 * "key,caption" strings joined by semicolons, checks condition values against dictionaries, and
 * builds the report and condition forms from stored report content. generateMetaFormByReportModel
 * resolves the report's conditions into TransmitConditions, keeps them in the transmitConditions
 * field, and writes a condition form when its version differs; it then calls genTemplateModelForm.
 * genTemplateModelForm compares the MD5 of the form file on disk with the one stored in the
 * database, rewrites and reloads the form when they differ, and stores the new MD5.
 * openPageStagingData turns the values a user entered on the condition form into a JSON object
 * keyed by column. quartzLoadCellReport regenerates every report under one system lock.
 */
package com.vellelia.erp.basis.celldimensionreport.base;

import com.vellelia.erp.basis.celldimensionreport.reportmodel.CalcColumnItemKey;
import com.vellelia.erp.basis.celldimensionreport.reportmodel.GenerateContainer;
import com.vellelia.erp.basis.celldimensionreport.reportmodel.TransmitConditions;
import com.vellelia.erp.billentity.EGS_CellDimensionReportCondition;
import com.vellelia.erp.billentity.EGS_CellDimensionReportContent;
import com.vellelia.erp.billentity.EGS_CellDimensionReportModel;
import com.vellelia.erp.billentity.EGS_ReportDataObject;
import com.vellelia.erp.billentity.ReportDataObject;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.customreport.reportmodel.ReportModelFormula;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOProxy;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.mid.form.AddMetaForm;
import com.vellelia.yigo.mid.util.MD5Util;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Each public method runs against the RichDocumentContext given to the constructor; _context and
 * getMidContext() are the ways it reaches metadata, the database and the dictionary cache.
 */
public class ReportDataFormula extends EntityContextAction {
   private static final int CONST_FALSE = 0;
   private static final int CONST_TRUE = 1;
   private static final String MULTI_DELIMITER = ",";
   private static final String RANGE_DELIMITER = "-";
   /**
    * Prefix of the report template form key, as in "ReportCell_" + code. The methods below build
    * the same keys from string literals, so a change here must also be made there.
    */
   public static final String Report_Prefix = "ReportCell_";
   /**
    * Prefix of the condition form key. buildConditionJson also appends "_NODB" to this key to get
    * the name of the condition data table.
    */
   public static final String Cond_Report_Prefix = "Cond_ReportCell_";
   /**
    * Written only by generateMetaFormByReportModel, and only when at least one condition matched a
    * column; it is then passed to GenerateContainer to lay out the condition form.
    */
   private List<TransmitConditions> transmitConditions;

   public ReportDataFormula(RichDocumentContext richDocumentContext) {
      super(richDocumentContext);
   }

   public String getAllDataObjectInfo() throws Throwable {
      // Each entry is written with a leading ";" so that the single substring(1) at the end
      // removes the first separator. Two profiles A and B give ";A,capA;B,capB", which is returned
      // as "A,capA;B,capB".
      StringBuilder builder = new StringBuilder(256);
      ERPMetaFactory metaFactory = (ERPMetaFactory)this.getMidContext().getMetaFactory();
      Iterator iterator = metaFactory.getDataObjectList().iterator();

      while(iterator.hasNext()) {
         MetaDataObjectProfile profile = (MetaDataObjectProfile)iterator.next();
         String key = profile.getKey();
         String caption = profile.getCaption();
         builder.append(";").append(key).append(",").append(caption);
      }

      // Data objects without an entity are kept in a separate map and are added after the profile
      // list, so they appear at the end of the result.
      iterator = metaFactory.getDataObjectNoEntity().entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         builder.append(";").append((String)entry.getKey()).append(",").append(((MetaDataObject)entry.getValue()).getCaption());
      }

      return builder.substring(1);
   }

   public String getDataObjectCaption(String dataObjectKey) throws Throwable {
      // Looks the key up among all data objects, entity and non-entity alike; an unknown key gives
      // "" and does not raise an error.
      MetaDataObject dataObject = ((ERPMetaFactory)this.getMidContext().getMetaFactory()).getDataObjectFromAllObject(dataObjectKey);
      return dataObject != null ? dataObject.getCaption() : "";
   }

   public String getDataObjectProjectKey(String dataObjectKey) throws Throwable {
      MetaDataObject dataObject = ((ERPMetaFactory)this.getMidContext().getMetaFactory()).getDataObjectFromAllObject(dataObjectKey);
      return dataObject != null ? dataObject.getProjectKey() : "";
   }

   public void reportDataSaveCheck(String code) throws Throwable {
      // Enforces a unique code before saving: an error is raised through MessageFacade when a
      // ReportDataObject with the same code is already loaded.
      ReportDataObject reportDataObject = ReportDataObject.loader(this._context).Code(code).load();
      if (reportDataObject != null) {
         MessageFacade.throwException("REPORTDATAFORMULA000", new Object[]{code});
      }

   }

   public void reportDataDeleteCheck(String dataObjectKey) throws Throwable {
      // Blocks deletion while the loader returns a list of cell-dimension report models for this
      // data object key.
      List models = EGS_CellDimensionReportModel.loader(this._context).MetaDataObjectKey(dataObjectKey).loadList();
      if (models != null) {
         MessageFacade.throwException("REPORTDATAFORMULA001", new Object[]{dataObjectKey});
      }

   }

   public Boolean deleteDict(String itemKey, Long oid) throws Throwable {
      RichDocumentContext midContext = this.getMidContext();
      DefaultContext defaultContext = midContext.getDefaultContext();
      // The dictionary IO is created for itemKey, and the entry is first disabled there with the
      // value -1; the document copy is then marked Enable = -1 as well.
      IDictIO dictIO = DictIOProxy.getInstance().createDictIO(defaultContext.getVE(), itemKey);
      ArrayList oids = new ArrayList();
      oids.add(oid);
      dictIO.enabledDict(defaultContext, itemKey, oids, -1);
      RichDocument richDocument = midContext.getRichDocument();
      ReportDataObject reportDataObject = ReportDataObject.parseDocument(richDocument);
      reportDataObject.egs_reportDataObject().setEnable(-1);
      // The object is deleted only after both disable steps. The cache refresh that follows
      // reloads just this one OID, so other cached items of the dictionary stay as they are.
      MidContextTool.deleteObject(midContext, richDocument);
      defaultContext.getVE().getDictCache().refreshItems(itemKey, oids);
      return true;
   }

   public String getTableFieldKeys(String dataObjectKey) throws Throwable {
      // When called with no key from a child form, the key is taken from the parent context's
      // "_MetaDataObjectKey" parameter.
      if (StringUtils.isBlank(dataObjectKey) && Objects.nonNull(this._context.getParentContext())) {
         dataObjectKey = (String)this._context.getParentContext().getPara("_MetaDataObjectKey");
      }

      if (StringUtil.isBlankOrNull(dataObjectKey)) {
         return "";
      } else {
         MetaDataObject dataObject = ((ERPMetaFactory)this.getMidContext().getMetaFactory(false)).getDataObjectFromAllObject(dataObjectKey);
         if (Objects.isNull(dataObject)) {
            MessageFacade.throwException("REPORTDATAFORMULA002", new Object[]{dataObjectKey});
         }

         StringBuilder builder = new StringBuilder(256);
         Boolean withPeriod = false;
         // Period split columns get extra _begin/_end entries only for data objects whose
         // secondary type is 6.
         if (dataObject.getSecondaryType() == 6) {
            withPeriod = true;
         }

         MetaTableCollection tableCollection = dataObject.getTableCollection();
         if (tableCollection == null) {
            return "";
         } else {
            int sourceType = -1;
            Iterator tableIterator = tableCollection.iterator();

            MetaTable table;
            // Looks for any table with source type 0. One such table is enough to list every
            // persisted source-type-0 table; with none, the first table with a positive source
            // type is used.
            while(tableIterator.hasNext()) {
               table = (MetaTable)tableIterator.next();
               if (table.getSourceType() == 0) {
                  sourceType = table.getSourceType();
                  break;
               }
            }

            if (sourceType != 0) {
               this.appendFirstSourceTableColumns(tableCollection, builder, withPeriod);
            } else {
               this.appendPersistTableColumns(tableCollection, builder, withPeriod);
            }

            // Both branches write "key,caption;" entries, which sortCaptionEntries reorders by
            // caption.
            return this.sortCaptionEntries(builder.toString());
         }
      }
   }

   private void appendPersistTableColumns(MetaTableCollection tableCollection, StringBuilder builder, Boolean withPeriod) {
      // captionsByKey skips a repeated column key across tables, so the first table's caption
      // wins. keysByCaption finds captions that were already used, so that both entries can be
      // told apart.
      HashMap keysByCaption = new HashMap();
      HashMap captionsByKey = new HashMap();
      Iterator tableIterator = tableCollection.iterator();

      while(true) {
         MetaTable table;
         // The nested do-while loops skip tables whose source type is not 0 or that are not
         // persisted. The method returns once the iterator runs out.
         do {
            do {
               if (!tableIterator.hasNext()) {
                  return;
               }

               table = (MetaTable)tableIterator.next();
            } while(table.getSourceType() != 0);
         } while(!table.isPersist());

         Iterator columnIterator = table.iterator();

         while(columnIterator.hasNext()) {
            MetaColumn column = (MetaColumn)columnIterator.next();
            // Only persisted columns that are not system fields are listed.
            if (column.isPersist()) {
               String key = column.getKey();
               String caption = column.getCaption();
               if (!SystemField.isSystemField(key) && captionsByKey.put(key, caption) == null) {
                  String previousKey = (String)keysByCaption.put(caption, key);
                  // When two keys share a caption, both entries get their key in brackets. If A
                  // and B are both captioned "Amt", "A,Amt;" is rewritten to "A,Amt(A);" and then
                  // "B,Amt(B);" is added, so that the captions stay distinct for
                  // sortCaptionEntries.
                  if (previousKey == null) {
                     builder.append(key).append(",").append(caption).append(";");
                  } else {
                     this.replaceCaptionEntry(builder, previousKey, caption);
                     builder.append(key).append(",").append(caption).append("(").append(key).append(");");
                  }

                  if (withPeriod) {
                     // The split type is compared through its String.valueOf text; only the value
                     // "Period" adds the _begin and _end entries. Their captions carry the
                     // period-begin and period-end suffixes.
                     String splitType = String.valueOf(column.getSplitType());
                     if (splitType.equals("Period")) {
                        if (previousKey == null) {
                           builder.append(key).append("_begin,").append(caption).append("期初").append(";");
                           builder.append(key).append("_end,").append(caption).append("期末").append(";");
                        } else {
                           builder.append(key).append("_begin,").append(caption).append("期初(").append(key).append("_Debit);");
                           builder.append(key).append("_end,").append(caption).append("期末(").append(key).append("_Credit);");
                        }
                     }
                  }
               }
            }
         }
      }
   }

   // Only the first table with a positive source type is listed.
   private void appendFirstSourceTableColumns(MetaTableCollection tableCollection, StringBuilder builder, Boolean withPeriod) {
      // Same rules for duplicate keys and captions as appendPersistTableColumns, but columns are
      // taken whether they are persisted or not.
      HashMap keysByCaption = new HashMap();
      HashMap captionsByKey = new HashMap();
      Iterator tableIterator = tableCollection.iterator();

      MetaTable table;
      do {
         if (!tableIterator.hasNext()) {
            return;
         }

         table = (MetaTable)tableIterator.next();
      } while(table.getSourceType() <= 0);

      Iterator columnIterator = table.iterator();

      while(columnIterator.hasNext()) {
         MetaColumn column = (MetaColumn)columnIterator.next();
         String key = column.getKey();
         String caption = column.getCaption();
         if (!SystemField.isSystemField(key) && captionsByKey.put(key, caption) == null) {
            String previousKey = (String)keysByCaption.put(caption, key);
            if (previousKey == null) {
               builder.append(key).append(",").append(caption).append(";");
            } else {
               this.replaceCaptionEntry(builder, previousKey, caption);
               builder.append(key).append(",").append(caption).append("(").append(key).append(");");
            }

            if (withPeriod) {
               String splitType = String.valueOf(column.getSplitType());
               if (splitType.equals("Period")) {
                  if (previousKey == null) {
                     builder.append(key).append("_begin,").append(caption).append("期初").append(";");
                     builder.append(key).append("_end,").append(caption).append("期末").append(";");
                  } else {
                     builder.append(key).append("_begin,").append(caption).append("期初(").append(key).append("_Debit);");
                     builder.append(key).append("_end,").append(caption).append("期末(").append(key).append("_Credit);");
                  }
               }
            }
         }
      }
   }

   public String getAllReportDataObject() throws Throwable {
      ArrayList keys = new ArrayList();
      HashMap namesByKey = new HashMap();
      StringBuilder builder = new StringBuilder(256);
      // A null list gives "". Otherwise keys are sorted in natural String order before being
      // joined.
      List reportDataObjects = EGS_ReportDataObject.loader(this.getMidContext()).loadList();
      if (reportDataObjects == null) {
         return "";
      } else {
         Iterator iterator = reportDataObjects.iterator();

         while(iterator.hasNext()) {
            EGS_ReportDataObject reportDataObject = (EGS_ReportDataObject)iterator.next();
            String dataObjectKey = reportDataObject.getMetaDataObjectKey();
            String name = reportDataObject.getName();
            keys.add(dataObjectKey);
            // When a data object key repeats, the map keeps the last name; the sorted key list
            // still holds every occurrence, so each occurrence is written with that one name.
            namesByKey.put(dataObjectKey, name);
         }

         if (keys.size() > 0) {
            Collections.sort(keys);

            for(int i = 0; i < keys.size(); ++i) {
               String key = (String)keys.get(i);
               String name = (String)namesByKey.get(key);
               // A blank name falls back to the key itself as the caption.
               String caption = StringUtil.isBlankOrNull(name) ? key : name;
               // The last entry gets no trailing ";", so two objects give "K1,N1;K2,N2".
               if (i == keys.size() - 1) {
                  builder.append(key).append(",").append(caption);
                  break;
               }

               builder.append(key).append(",").append(caption).append(";");
            }
         }

         return builder.toString();
      }
   }

   /**
    * Puts the key in brackets in an entry already written. Only the first exact match of
    * "key,caption;" is replaced; if no such entry is there, the builder is left unchanged.
    */
   private void replaceCaptionEntry(StringBuilder builder, String key, String caption) {
      StringBuilder replacement = new StringBuilder(256);
      replacement.append(key).append(",").append(caption).append("(").append(key).append(");");
      StringBuilder original = new StringBuilder(256);
      original.append(key).append(",").append(caption).append(";");
      int index = builder.indexOf(original.toString());
      if (index >= 0) {
         builder.replace(index, index + original.length(), replacement.toString());
      }

   }

   private String sortCaptionEntries(String entries) {
      StringBuilder builder = new StringBuilder(256);
      // Captions are ordered with the collation rules of Locale.CHINA rather than by code point.
      Collator collator = Collator.getInstance(Locale.CHINA);
      HashMap keysByCaption = new HashMap();
      ArrayList captions = new ArrayList();
      String[] entryArray = entries.split(";");

      for(int i = 0; i < entryArray.length; ++i) {
         String[] parts = entryArray[i].split(",");
         // An entry with no comma is used as both key and caption. A split on ";" drops the
         // trailing empty piece left by the final separator.
         if (parts.length == 1) {
            captions.add(parts[0]);
            keysByCaption.put(parts[0], parts[0]);
         } else {
            captions.add(parts[1]);
            // The map is keyed by caption, so two entries with the same caption would keep only
            // the last key. The bracketed suffixes added earlier keep captions distinct. Example:
            // "b,Zeta;a,Alpha" sorts to "a,Alpha;b,Zeta".
            keysByCaption.put(parts[1], parts[0]);
         }
      }

      if (captions.size() > 0) {
         captions.sort(collator);

         for(int i = 0; i < captions.size(); ++i) {
            String caption = (String)captions.get(i);
            String key = (String)keysByCaption.get(caption);
            if (builder.length() > 0) {
               builder.append(";");
            }

            builder.append(key).append(",").append(caption);
         }
      }

      return builder.toString();
   }

   public String getAllCellDimensionReport() throws Throwable {
      // Only models with Enable = 1 are listed, ordered by Code.
      List models = EGS_CellDimensionReportModel.loader(this._context).Enable(1).orderBy("Code").loadList();
      StringBuilder builder = new StringBuilder(256);
      if (models == null) {
         return "";
      } else {
         for(int i = 0; i < models.size(); ++i) {
            EGS_CellDimensionReportModel model = (EGS_CellDimensionReportModel)models.get(i);
            if (builder.length() > 0) {
               builder.append(";");
            }

            String reportCode = model.getReportCode();
            // Both the value and the display text use getReportCode, so each entry reads
            // "code,code name".
            String displayCode = model.getReportCode();
            String name = model.getName();
            builder.append(reportCode).append(",").append(displayCode).append(" ").append(name);
         }

         return builder.toString();
      }
   }

   /**
    * Returns false only for an empty code. Otherwise the condition form is rebuilt when its
    * version is stale, and the report template form is then refreshed through genTemplateModelForm
    * with the same loadType.
    */
   public Boolean generateMetaFormByReportModel(String code, int loadType) throws Throwable {
      if (StringUtil.isEmptyStr(code)) {
         return false;
      } else {
         EGS_CellDimensionReportModel model = EGS_CellDimensionReportModel.loader(this._context).Code(code).load();
         ERPMetaFactory metaFactory = (ERPMetaFactory)this.getMidContext().getMetaFactory();
         String condFormKey = "Cond_ReportCell_" + code;
         String projectKey = "basisconfig";
         ArrayList transmitList = new ArrayList();
         // Conditions are read in Sequence order, which sets the order of the TransmitConditions
         // and so the layout passed to GenerateContainer.
         List conditions = EGS_CellDimensionReportCondition.loader(this._context).SOID(model.getOID()).orderBy("Sequence").loadList();
         if (conditions != null) {
            HashMap refKeys = new HashMap();
            MetaDataObject dataObject = metaFactory.getDataObjectFromAllObject(model.getMetaDataObjectKey());
            MetaTableCollection tableCollection = dataObject.getTableCollection();
            Iterator conditionIterator = conditions.iterator();

            conditionLoop:
            while(true) {
               while(true) {
                  if (!conditionIterator.hasNext()) {
                     break conditionLoop;
                  }

                  EGS_CellDimensionReportCondition condition = (EGS_CellDimensionReportCondition)conditionIterator.next();
                  String refKey = condition.getRefKey();
                  Iterator tableIterator = tableCollection.iterator();

                  while(tableIterator.hasNext()) {
                     MetaTable table = (MetaTable)tableIterator.next();
                     MetaColumn column = table.get(refKey);
                     // refKeys holds each reference key once, so a column found in several tables
                     // gives one condition: the one for the first table in the collection that has
                     // it.
                     if (column != null && refKeys.put(refKey, refKey) == null) {
                        TransmitConditions transmitCondition = new TransmitConditions();
                        transmitCondition.setEsgCellDimensionReportCondition(condition);
                        transmitCondition.setMetaTable(table);
                        transmitCondition.setMetaColumn(column);
                        transmitList.add(transmitCondition);
                     }
                  }
               }
            }

            if (transmitList.size() > 0) {
               // CalcColumnItemKey fills in the cell type and the dictionary item data for each
               // condition; its result replaces the field used when the form is generated.
               this.transmitConditions = CalcColumnItemKey.getMetaTableColumnCellType(metaFactory, transmitList);
            }
         }

         boolean changed = true;
         // The content's version is the form version. The condition form is regenerated when it
         // does not exist or when its stored version differs from this one.
         int version = EGS_CellDimensionReportContent.loader(this.getMidContext()).SOID(model.getSOID()).load().getVersion();
         if (!metaFactory.hasMetaForm(condFormKey) || metaFactory.getMetaForm(condFormKey).getVersion() != version) {
            LogSvr.getInstance().info("更新单元维度报表的" + condFormKey + "界面");
            String formXml = GenerateContainer.generateMetaFormXml(code, "根面板", version, this.transmitConditions);
            // The XML is written to Form/MultiBill/Cond_ReportCell_<code>.xml in the "basisconfig"
            // project, and its parent folders are created when missing.
            String formPath = "Form" + File.separator + "MultiBill" + File.separator + condFormKey + ".xml";
            IMetaResolver resolver = this.getMidContext().getMetaFactory().getProjectResolver(projectKey);
            String filePath = resolver.getPath(formPath);
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
               file.getParentFile().mkdirs();
            }

            MetaForm oldForm = null;
            if (metaFactory.hasMetaForm(condFormKey)) {
               oldForm = metaFactory.getMetaForm(condFormKey);
            }

            // The old form and its data object are removed from the factory lists, with a change
            // event fired, before the form is added again. Its caption is kept for the new form,
            // or the form key is used when there was none.
            if (oldForm != null) {
               if (oldForm.getDataSource() != null) {
                  String dataObjectKey = oldForm.getDataSource().getDataObject().getKey();
                  metaFactory.getDataObjectList().remove(dataObjectKey);
               }

               MetaObjectChange.fireChangeMetaForm(oldForm);
               metaFactory.getMetaFormList().remove(condFormKey);
            }

            (new AddMetaForm(projectKey, condFormKey, oldForm == null ? condFormKey : oldForm.getCaption(), 1, formXml, formPath)).add(this.getMidContext().getDefaultContext());
            // The form is reloaded and fetched again, because the instance held before the add no
            // longer reflects the new XML.
            this._context.getMetaFactory().reloadMetaForm(condFormKey);
            MetaForm metaForm = metaFactory.getMetaForm(condFormKey);
            // The condition form closes without a confirmation prompt; the report template form
            // set up in genTemplateModelForm asks for one.
            metaForm.setConfirmClose(false);
            MetaObjectChange.fireChangeMetaForm(metaForm);
            MetaDataSource dataSource = metaFactory.getMetaForm(condFormKey).getDataSource();
            if (Objects.nonNull(dataSource)) {
               MetaDataObject formDataObject = dataSource.getDataObject();
               if (Objects.nonNull(formDataObject)) {
                  // The data object is given the content version, which keeps it in step with the
                  // form version checked above.
                  formDataObject.setVersion(version);
               }
            }
         }

         this.genTemplateModelForm(code, loadType, false);
         return true;
      }
   }

   public String openPageStagingData(String code) throws Throwable {
      EGS_CellDimensionReportModel model = EGS_CellDimensionReportModel.loader(this._context).Code(code).load();
      String result = "";
      // A model with its own condition form key is read field by field from that form; otherwise
      // the generated condition data table is read.
      if (StringUtils.isNotBlank(model.getCondFormKey())) {
         result = this.buildCondFormJson(model);
      } else {
         result = this.buildConditionJson(model);
      }

      return result;
   }

   private String buildCondFormJson(EGS_CellDimensionReportModel model) throws Throwable {
      JSONObject json = new JSONObject();
      String condFormKey = model.getCondFormKey();
      RichDocument richDocument = this.getMidContext().getRichDocument();
      // IDLookup is built from the model's own condition form and supplies the field keys, control
      // types and components of that form.
      IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm(condFormKey));
      Collection fieldKeys = idLookup.getFieldKeys();
      MetaDataObject dataObject = ((ERPMetaFactory)this.getMidContext().getMetaFactory()).getDataObjectFromAllObject(model.getMetaDataObjectKey());

      Iterator fieldKeyIterator = fieldKeys.iterator();

      while(fieldKeyIterator.hasNext()) {
         String fieldKey = (String)fieldKeyIterator.next();
         String columnKey = fieldKey;
         // Blank keys and keys containing "ItemKey" are skipped, as are controls outside the seven
         // listed control types.
         if (StringUtils.isBlank(fieldKey) || fieldKey.contains("ItemKey")) {
            continue;
         }

         int controlType = idLookup.getControlType(fieldKey);
         if (controlType != 210 && controlType != 215 && controlType != 254 && controlType != 284 && controlType != 201 && controlType != 204 && controlType != 206) {
            continue;
         }

         boolean found = false;
         // For range fields the suffix is cut off to get the column key: "Amount_Start" and
         // "Amount_End" both become "Amount".
         if (fieldKey.contains("_Start")) {
            columnKey = fieldKey.substring(0, fieldKey.indexOf("_Start"));
         }

         if (fieldKey.contains("_End")) {
            columnKey = fieldKey.substring(0, fieldKey.indexOf("_End"));
         }

         Iterator tableIterator = dataObject.getTableCollection().iterator();

         while(tableIterator.hasNext()) {
            MetaTable table = (MetaTable)tableIterator.next();
            // The column must exist in one of the data object's tables; otherwise an error is
            // raised with the data object key and the column key.
            if (table.containsKey(columnKey)) {
               found = true;
               break;
            }
         }

         if (!found) {
            MessageFacade.throwException("REPORTDATAFORMULA000", new Object[]{dataObject.getKey(), columnKey});
         }

         if (!fieldKey.contains("_Start") && !fieldKey.contains("_End")) {
            Object value = richDocument.getValue(fieldKey, 0);
            // Single values that are numerically zero, whose text is "0", or that are blank are
            // left out of the JSON.
            if (value instanceof BigDecimal && BigDecimal.ZERO.compareTo((BigDecimal)value) == 0 || StringUtils.equals(value.toString(), "0") || StringUtils.isBlank(value.toString())) {
               continue;
            }

            Object fieldValue = richDocument.getValue(fieldKey, 0);
            // Values of control type 206 are taken as a dictionary OID and replaced by that
            // entry's Code, found through the control's item key.
            if (controlType == 206) {
               json.put(fieldKey, this._context.getDictCache().locate(((MetaDict)idLookup.getComponentByKey(fieldKey)).getItemKey(), "OID", fieldValue, null, null, 7, null, null, 0).getValue("Code"));
            } else {
               json.put(fieldKey, fieldValue);
            }
         } else if (!json.has(columnKey)) {
            Object startValue = richDocument.getValue(columnKey + "_Start", 0);
            Object endValue = richDocument.getValue(columnKey + "_End", 0);
            if (controlType == 206) {
               MessageFacade.throwException("REPORTDATAFORMULA004", new Object[0]);
            }

            if (startValue instanceof BigDecimal && endValue instanceof BigDecimal) {
               if (BigDecimal.ZERO.compareTo((BigDecimal)startValue) == 0 && BigDecimal.ZERO.compareTo((BigDecimal)endValue) == 0) {
                  continue;
               }

               // A zero such as 0.00 is replaced by BigDecimal.ZERO so that its text becomes "0"
               // and the text checks below can treat it as empty. With start 100 and end 0.00 the
               // end becomes 0, and the entry is written from 100 and 0 joined by "-".
               if (BigDecimal.ZERO.compareTo((BigDecimal)startValue) == 0) {
                  startValue = BigDecimal.ZERO;
               }

               if (BigDecimal.ZERO.compareTo((BigDecimal)endValue) == 0) {
                  endValue = BigDecimal.ZERO;
               }
            }

            // The range is written when at least one bound is neither "0" nor blank.
            if (!StringUtils.equals(startValue.toString(), "0") && !StringUtils.isBlank(startValue.toString()) || !StringUtils.equals(endValue.toString(), "0") && !StringUtils.isBlank(endValue.toString())) {
               String emptyText = "";
               String rangeText = TypeConvertor.toString(startValue) + "-" + TypeConvertor.toString(endValue);
               json.put(columnKey, rangeText);
            }
         }
      }

      return json.toString();
   }

   private String buildConditionJson(EGS_CellDimensionReportModel model) throws Throwable {
      JSONObject json = new JSONObject();
      // Values are read from the condition form's data table, named "Cond_ReportCell_" + code +
      // "_NODB".
      String tableKey = "Cond_ReportCell_" + model.getCode() + "_NODB";
      DataTable dataTable = this.getMidContext().getRichDocument().getDataTable(tableKey);
      IMetaFactory metaFactory = this.getMidContext().getVE().getMetaFactory();
      ERPMetaFactory erpMetaFactory = (ERPMetaFactory)metaFactory;
      MetaDataObject dataObject = erpMetaFactory.getDataObjectFromAllObject(model.getMetaDataObjectKey());
      MetaTableCollection tableCollection = dataObject.getTableCollection();
      ArrayList transmitList = new ArrayList();
      // Unlike generateMetaFormByReportModel, conditions are not de-duplicated by reference key
      // here, so a column found in several tables gives one TransmitConditions for each table.
      List conditions = EGS_CellDimensionReportCondition.loader(this._context).SOID(model.getOID()).loadList();
      if (conditions == null) {
         return json.toString();
      } else {
         Iterator conditionIterator = conditions.iterator();

         while(conditionIterator.hasNext()) {
            EGS_CellDimensionReportCondition condition = (EGS_CellDimensionReportCondition)conditionIterator.next();
            String refKey = condition.getRefKey();
            Iterator tableIterator = tableCollection.iterator();

            while(tableIterator.hasNext()) {
               MetaTable table = (MetaTable)tableIterator.next();
               MetaColumn column = table.get(refKey);
               if (column != null) {
                  TransmitConditions transmitCondition = new TransmitConditions();
                  transmitCondition.setEsgCellDimensionReportCondition(condition);
                  transmitCondition.setMetaTable(table);
                  transmitCondition.setMetaColumn(column);
                  transmitList.add(transmitCondition);
               }
            }
         }

         if (transmitList.size() > 0) {
            List cellTypeConditions = CalcColumnItemKey.getMetaTableColumnCellType(metaFactory, transmitList);
            ArrayList visibleConditions = new ArrayList();
            ArrayList hiddenConditions = new ArrayList();
            if (cellTypeConditions != null) {
               Iterator cellTypeIterator = cellTypeConditions.iterator();

               while(cellTypeIterator.hasNext()) {
                  TransmitConditions transmitCondition = (TransmitConditions)cellTypeIterator.next();
                  // Conditions with IsVisible = 1 take their values from what the user entered in
                  // the data table; the others use the condition's stored DataValue or Formula.
                  if (transmitCondition.getEsgCellDimensionReportCondition().getIsVisible() == 1) {
                     visibleConditions.add(transmitCondition);
                  } else {
                     hiddenConditions.add(transmitCondition);
                  }
               }
            }

            Iterator iterator = visibleConditions.iterator();

            TransmitConditions transmitCondition;
            while(iterator.hasNext()) {
               transmitCondition = (TransmitConditions)iterator.next();
               // Cell types other than 206, 210, 254 and 284 add nothing to the JSON.
               switch(transmitCondition.getCellType()) {
               case 206:
                  this.fillMultiDictCondition(json, dataTable, transmitCondition);
                  break;
               case 210:
                  this.fillNumericCondition(json, dataTable, transmitCondition);
                  break;
               case 254:
                  this.fillLongRangeCondition(json, dataTable, transmitCondition);
                  break;
               case 284:
                  this.fillLongRangeCondition(json, dataTable, transmitCondition);
               }
            }

            // Hidden conditions are handled after visible ones, and JSONObject.put replaces an
            // existing key, so a hidden value for the same reference key replaces the visible one.
            iterator = hiddenConditions.iterator();

            while(iterator.hasNext()) {
               transmitCondition = (TransmitConditions)iterator.next();
               switch(transmitCondition.getCellType()) {
               case 206:
                  this.fillDataValueCondition(json, dataTable, transmitCondition);
                  break;
               case 210:
                  this.fillNumericFormulaCondition(json, dataTable, transmitCondition);
                  break;
               case 254:
                  this.fillRangeTextCondition(json, dataTable, transmitCondition);
                  break;
               case 284:
                  this.fillRangeTextCondition(json, dataTable, transmitCondition);
               }
            }
         }

         return json.toString();
      }
   }

   /**
    * Returns false as soon as one code is not found in the dictionary. Returns true when the
    * column has no dictionary item key or appears in no table. Format errors are raised as
    * exceptions, not returned.
    */
   public Boolean checkDataObjectValue(String dataObjectKey, String columnKey, String value) throws Throwable {
      if (StringUtil.isBlankOrNull(columnKey)) {
         MessageFacade.throwException("REPORTDATAFORMULA005", new Object[0]);
      }

      if (StringUtil.isBlankOrNull(value)) {
         MessageFacade.throwException("REPORTDATAFORMULA006", new Object[0]);
      }

      // A value that begins or ends with "," or "-" is rejected before any lookup, so "1," and
      // "-5" both raise errors.
      if (value.endsWith(",") || value.startsWith(",")) {
         MessageFacade.throwException("REPORTDATAFORMULA007", new Object[0]);
      }

      if (value.endsWith("-") || value.startsWith("-")) {
         MessageFacade.throwException("REPORTDATAFORMULA008", new Object[0]);
      }

      // Uses the global meta factory, not the context's ERPMetaFactory, to find the data object.
      IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
      MetaDataObject dataObject = metaFactory.getDataObject(dataObjectKey);
      MetaTableCollection tableCollection = dataObject.getTableCollection();
      Iterator tableIterator = tableCollection.iterator();

      while(tableIterator.hasNext()) {
         MetaTable table = (MetaTable)tableIterator.next();
         MetaColumn column = table.get(columnKey);
         if (column != null) {
            // A null item key means the column is not tied to a dictionary, and any value is
            // accepted.
            String itemKey = CalcColumnItemKey.calcColumnItem(metaFactory, table, column, this.getEnv());
            if (itemKey == null) {
               return true;
            }

            // Commas are checked before dashes: "1,2" checks "1" and "2" on their own, and "1-3,5"
            // checks "1-3" as a literal code rather than as a range.
            if (value.contains(",")) {
               String[] codes = value.split(",");
               String[] codeArray = codes;
               int length = codes.length;

               for(int i = 0; i < length; ++i) {
                  String itemCode = codeArray[i];
                  if (!this.checkDictCodeExists(itemKey, itemCode)) {
                     return false;
                  }
               }
            } else if (value.contains("-")) {
               if (!this.checkCodeRange(itemKey, value)) {
                  return false;
               }
            } else if (!this.checkDictCodeExists(itemKey, value)) {
               return false;
            }
         }
      }

      return true;
   }

   private Boolean checkCodeRange(String itemKey, String range) throws Throwable {
      // Both bounds must be all digits, and the start must not exceed the end. Bounds are parsed
      // as int, so "01-03" checks the codes "1", "2" and "3".
      String[] bounds = range.split("-");
      if (!bounds[0].chars().allMatch(Character::isDigit) || !bounds[1].chars().allMatch(Character::isDigit)) {
         MessageFacade.throwException("REPORTDATAFORMULA009", new Object[0]);
      }

      int start = Integer.parseInt(bounds[0]);
      int end = Integer.parseInt(bounds[1]);
      if (start > end) {
         MessageFacade.throwException("REPORTDATAFORMULA010", new Object[0]);
      }

      // Every integer code in the range must exist: "1-3" checks "1", "2" and "3" and stops at the
      // first code that is missing.
      for(int code = start; code <= end; ++code) {
         if (!this.checkDictCodeExists(itemKey, String.valueOf(code))) {
            return false;
         }
      }

      return true;
   }

   private Boolean checkDictCodeExists(String itemKey, String code) throws Throwable {
      // Looks the code up in the dictionary cache under the "Code" field; only whether an entry
      // comes back matters.
      Object item = this._context.getDictCache().locate(itemKey, "Code", code, null, null, 1, null, null, 0);
      return item != null;
   }

   public boolean genTemplateModelForm(String code, int loadType, boolean skipLock) throws Throwable {
      if (StringUtil.isEmptyStr(code)) {
         MessageFacade.throwException("REPORTDATAFORMULA011", new Object[0]);
      }

      StringBuffer sql = new StringBuffer();
      // Joins the stored report content with its model by code; row 0 gives the SOID, the XML
      // content and the stored MD5.
      sql.append("Select h.soid,h.").append("Code").append(",c.").append("ReportContent").append(",c.").append("MD5").append(" From ").append("EGS_CellDimensionReportContent").append(" c left join ").append("EGS_CellDimensionReportModel").append(" h on c.SOID=h.SOID where h.").append("Code").append("=?");
      DataTable resultSet = this.getMidContext().getPrepareResultSet(sql.toString(), new Object[]{code});
      if (resultSet == null || resultSet.size() == 0) {
         MessageFacade.throwException("REPORTDATAFORMULA012", new Object[0]);
      }

      String reportContent = resultSet.getString(0, "ReportContent");
      String storedMd5 = resultSet.getString(0, "MD5");
      LogSvr.getInstance().info("数据库中的md5为+" + storedMd5 + "Code为" + code);
      String formKey = "ReportCell_" + code;
      // With loadType 1 the stored XML is parsed into the current document's meta form, and
      // nothing is written to disk. The result is always false in this branch.
      if (loadType == 1) {
         ByteArrayInputStream stream = new ByteArrayInputStream(reportContent.getBytes(StandardCharsets.UTF_8));
         MetaForm currentForm = this.getDocument().getMetaForm();
         (new MetaFormLoad(1, currentForm)).load(stream);
         return false;
      } else {
         String projectKey = "basisconfig";
         IMetaResolver resolver = this.getMidContext().getMetaFactory().getProjectResolver(projectKey);
         // The template file is Form/Report/ReportCell_<code>.xml in the "basisconfig" project.
         String formPath = "Form" + File.separator + "Report" + File.separator + formKey + ".xml";
         File file = new File(resolver.getPath(formPath));
         boolean changed = true;
         if (file.exists()) {
            String fileMd5 = MD5Util.getMD5(file);
            LogSvr.getInstance().info("serverReportMd5为+" + fileMd5);
            // A missing file counts as changed. An existing file is changed only when its MD5
            // differs from the one stored in the database.
            changed = !fileMd5.equals(storedMd5);
         } else {
            LogSvr.getInstance().info("serverReport文件不存在");
         }

         if (changed) {
            // The row lock is per form key. quartzLoadCellReport passes skipLock = true because it
            // already holds its own task lock.
            if (!skipLock) {
               String lockKey = "CellDimensionReportModel_" + formKey;
               this.getMidContext().getDBManager().setRowLockEnsureInSYSLock(lockKey);
            }

            if (!file.getParentFile().exists()) {
               file.getParentFile().mkdir();
            }

            IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
            MetaForm oldForm = null;
            if (metaFactory.hasMetaForm(formKey)) {
               oldForm = metaFactory.getMetaForm(formKey);
            }

            // As for the condition form, the old form and its data object are removed and a change
            // event is fired before the form is added back; the old caption is kept when there is
            // one.
            if (oldForm != null) {
               if (oldForm.getDataSource() != null) {
                  String dataObjectKey = oldForm.getDataSource().getDataObject().getKey();
                  metaFactory.getDataObjectList().remove(dataObjectKey);
               }

               MetaObjectChange.fireChangeMetaForm(oldForm);
               metaFactory.getMetaFormList().remove(formKey);
            }

            (new AddMetaForm(projectKey, formKey, oldForm == null ? formKey : oldForm.getCaption(), 1, reportContent, formPath)).add(this.getMidContext().getDefaultContext());
            this._context.getMetaFactory().reloadMetaForm(formKey);
            MetaForm metaForm = metaFactory.getMetaForm(formKey);
            // The report template form asks for confirmation on close, unlike the condition form.
            metaForm.setConfirmClose(true);
            MetaObjectChange.fireChangeMetaForm(metaForm);
            // The MD5 is taken again from the file just written and saved only when it differs, so
            // later calls see the file as unchanged.
            String newMd5 = MD5Util.getMD5(file);
            LogSvr.getInstance().info("newMd5为" + newMd5);
            if (!newMd5.equals(storedMd5)) {
               StringBuffer updateSql = new StringBuffer();
               updateSql.append("update ").append("EGS_CellDimensionReportContent").append(" set ").append("MD5").append("=? where SOID=?");
               this.getMidContext().executePrepareUpdate(updateSql.toString(), new Object[]{newMd5, resultSet.getLong(0, "SOID")});
            }
         }

         return changed;
      }
   }

   /**
    * Returns true when the forms are current. The only false case is a model without its own
    * condition form key whose template file was just rewritten and whose "Cond_ReportCell_" form
    * version differs from the version passed in.
    */
   public Boolean checkMetaForm(String code, int version) throws Throwable {
      // The template is regenerated before the model is loaded, so this call happens even when the
      // code has no model.
      boolean changed = this.genTemplateModelForm(code, 0, false);
      EGS_CellDimensionReportModel model = EGS_CellDimensionReportModel.loader(this.getMidContext()).Code(code).load();
      if (model == null) {
         MessageFacade.throwException("REPORTDATAFORMULA011", new Object[0]);
      }

      String condFormKey = model.getCondFormKey();
      String formKey = "ReportCell_" + code;
      if (StringUtils.isBlank(condFormKey) && changed) {
         changed = this.getMidContext().getMetaFactory().getMetaForm("Cond_" + formKey).getVersion() != version;
      }

      // A model with its own condition form key is always treated as current.
      if (!StringUtils.isBlank(condFormKey)) {
         changed = false;
      }

      return !changed;
   }

   private void fillMultiDictCondition(JSONObject json, DataTable dataTable, TransmitConditions transmitCondition) throws Throwable {
      EGS_CellDimensionReportCondition condition = transmitCondition.getEsgCellDimensionReportCondition();
      String refKey = condition.getRefKey();
      // For multi-select conditions the stored value is a comma-separated OID list held as a Long
      // or a String; any other type leaves the text null, and nothing is written.
      if (condition.getIsMulti() == 1) {
         String text = null;
         Object value = dataTable.getObject(refKey);
         if (value instanceof Long) {
            text = String.valueOf(value);
         }

         if (value instanceof String) {
            text = (String)value;
         }

         // The text "0" is written as it is, with no dictionary lookup.
         if (text != null && "0".equals(text)) {
            json.put(refKey, text);
         } else if (!StringUtil.isEmptyStr(text)) {
            String[] oids = text.split(",");
            StringBuilder builder = new StringBuilder(256);

            for(int i = 0; i < oids.length; ++i) {
               // Each OID is turned into its dictionary Code through the item column key. Two OIDs
               // become their two codes joined by ",", with no trailing comma.
               String itemCode = (String)this._context.getDictCache().locate(transmitCondition.getItemColumnKey(), "OID", oids[i], null, null, 7, null, null, 0).getValue("Code");
               if (i != oids.length - 1) {
                  builder.append(itemCode).append(",");
               } else {
                  builder.append(itemCode);
               }
            }

            if (builder.length() > 0) {
               json.put(refKey, builder);
            }
         }
      } else {
         // A single-select condition is read as a Long OID; 0 means no selection, and no entry is
         // written.
         Long oid = dataTable.getLong(refKey);
         if (oid != 0L) {
            json.put(refKey, (String)this._context.getDictCache().locate(transmitCondition.getItemColumnKey(), "OID", oid, null, null, 7, null, null, 0).getValue("Code"));
         }
      }

   }

   private void fillDataValueCondition(JSONObject json, DataTable dataTable, TransmitConditions transmitCondition) throws Throwable {
      EGS_CellDimensionReportCondition condition = transmitCondition.getEsgCellDimensionReportCondition();
      if (!StringUtil.isEmptyStr(condition.getDataValue())) {
         // The stored DataValue is written first. When a Formula is present too, the data table
         // value that fillMultiDictCondition writes for the same key replaces it.
         json.put(condition.getRefKey(), condition.getDataValue());
      }

      if (!StringUtil.isEmptyStr(condition.getFormula())) {
         this.fillMultiDictCondition(json, dataTable, transmitCondition);
      }

   }

   private void fillNumericCondition(JSONObject json, DataTable dataTable, TransmitConditions transmitCondition) throws Throwable {
      EGS_CellDimensionReportCondition condition = transmitCondition.getEsgCellDimensionReportCondition();
      String refKey = condition.getRefKey();
      // A range condition reads the _Start and _End columns and is written when either bound is
      // non-zero: start 10 and end 0 give "10-0".
      if (condition.getIsRange() == 1) {
         BigDecimal start = dataTable.getNumeric(refKey + "_Start");
         BigDecimal end = dataTable.getNumeric(refKey + "_End");
         String rangeText = "";
         if (start.compareTo(BigDecimal.ZERO) != 0 || end.compareTo(BigDecimal.ZERO) != 0) {
            json.put(refKey, start + "-" + end);
         }
      } else {
         BigDecimal value = dataTable.getNumeric(refKey);
         // Zero counts as no value and is not written.
         if (value.compareTo(BigDecimal.ZERO) != 0) {
            json.put(refKey, value);
         }
      }

   }

   private void fillNumericFormulaCondition(JSONObject json, DataTable dataTable, TransmitConditions transmitCondition) throws Throwable {
      EGS_CellDimensionReportCondition condition = transmitCondition.getEsgCellDimensionReportCondition();
      // The DataValue is written first; with a Formula, a non-zero numeric value from the data
      // table replaces it under the same reference key.
      if (!StringUtil.isEmptyStr(condition.getDataValue())) {
         json.put(condition.getRefKey(), condition.getDataValue());
      }

      if (!StringUtil.isEmptyStr(condition.getFormula())) {
         String refKey = condition.getRefKey();
         BigDecimal value = dataTable.getNumeric(refKey);
         if (value.compareTo(BigDecimal.ZERO) != 0) {
            json.put(refKey, value);
         }
      }

   }

   private void fillLongRangeCondition(JSONObject json, DataTable dataTable, TransmitConditions transmitCondition) throws Throwable {
      EGS_CellDimensionReportCondition condition = transmitCondition.getEsgCellDimensionReportCondition();
      String refKey = condition.getRefKey();
      // Same rules as fillNumericCondition, but for Long columns. A single value is also checked
      // for null before the zero test.
      if (condition.getIsRange() == 1) {
         Long start = dataTable.getLong(refKey + "_Start");
         Long end = dataTable.getLong(refKey + "_End");
         String rangeText = "";
         if (start != 0L || end != 0L) {
            json.put(refKey, start + "-" + end);
         }
      } else {
         Long value = dataTable.getLong(refKey);
         if (Objects.nonNull(value) && value != 0L) {
            json.put(refKey, value);
         }
      }

   }

   /**
    * Runs CalcColumnItemKey.calcColumnItem for each table that has the column and discards the
    * item key it returns; the caller gets only what that call raises.
    */
   public void colmunIsDynamiCDict(String dataObjectKey, String columnKey) throws Throwable {
      IMetaFactory metaFactory = this.getMidContext().getVE().getMetaFactory();
      ERPMetaFactory erpMetaFactory = (ERPMetaFactory)metaFactory;
      MetaDataObject dataObject = erpMetaFactory.getDataObjectFromAllObject(dataObjectKey);
      MetaTableCollection tableCollection = dataObject.getTableCollection();
      Iterator tableIterator = tableCollection.iterator();

      while(tableIterator.hasNext()) {
         MetaTable table = (MetaTable)tableIterator.next();
         MetaColumn column = table.get(columnKey);
         if (column != null) {
            CalcColumnItemKey.calcColumnItem(metaFactory, table, column, this.getEnv());
         }
      }

   }

   private void fillRangeTextCondition(JSONObject json, DataTable dataTable, TransmitConditions transmitCondition) throws Throwable {
      EGS_CellDimensionReportCondition condition = transmitCondition.getEsgCellDimensionReportCondition();
      String refKey = condition.getRefKey();
      // A stored DataValue takes precedence, and the formula values from the data table are read
      // only when it is empty.
      if (!StringUtil.isEmptyStr(condition.getDataValue())) {
         json.put(refKey, condition.getDataValue());
      } else if (!StringUtil.isEmptyStr(condition.getFormula())) {
         Long start = dataTable.getLong(refKey + "_Start");
         Long end = dataTable.getLong(refKey + "_End");
         String rangeText = "";
         // Zero bounds are left out: start 5 and end 0 give "5", start 0 and end 9 give "9", start
         // 5 and end 9 give "5-9", and two zeros write nothing.
         if (start != 0L) {
            rangeText = rangeText + start;
         }

         if (start != 0L && end != 0L) {
            rangeText = rangeText + "-";
         }

         if (end != 0L) {
            rangeText = rangeText + end;
         }

         if (!StringUtil.isEmptyStr(rangeText)) {
            json.put(refKey, rangeText);
         }
      }

   }

   public void quartzLoadCellReport() throws Throwable {
      long startTime = System.currentTimeMillis();
      // One system lock covers the whole run, so runs of this task do not overlap; the per-report
      // lock in genTemplateModelForm is skipped for this reason.
      this.getMidContext().getDBManager().setRowLockEnsureInSYSLock("CellDimensionReportModel_Gen_Task");
      SqlString sql = new SqlString();
      // Joins both report model tables into one result set, tagging each row with its source table
      // in tableKey so the loop can pick the right loader.
      sql.append(new Object[]{"select h.SOID,ReportCode,ReportContent,MD5,'EFI_ReportModel' as tableKey from EFI_ReportModel h left join EFI_ReportModelContent c on h.soid = c.soid union all \nselect h.SOID,Code ReportCode,ReportContent,MD5,'EGS_CellDimensionReportModel' as tableKey from EGS_CellDimensionReportModel h left join EGS_CellDimensionReportContent c on h.soid = c.soid"});
      DataTable resultSet = this.getMidContext().getResultSet(sql);
      if (resultSet != null && resultSet.size() != 0) {
         for(int i = 0; i < resultSet.size(); ++i) {
            String reportCode = resultSet.getString(i, "ReportCode");
            // Cell-dimension rows only refresh their template file and never use loadType 1.
            if (resultSet.getString(i, "tableKey").equalsIgnoreCase("EGS_CellDimensionReportModel")) {
               this.genTemplateModelForm(reportCode, 0, true);
            } else {
               // Each financial report is loaded in its own new context, committed on success and
               // closed in the finally block, so one row's work is committed apart from the
               // others.
               RichDocumentContext newContext = this.getMidContext().newMidContext();

               try {
                  String md5 = resultSet.getString(i, "MD5");
                  String reportContent = resultSet.getString(i, "ReportContent");
                  Long soid = resultSet.getLong(i, "SOID");
                  (new ReportModelFormula(this.getMidContext())).loadFIReport(newContext, "Report_" + reportCode, md5, reportContent, soid, true);
                  newContext.commit();
               } finally {
                  newContext.close();
               }
            }
         }

         // The elapsed time is logged only when the query returned rows.
         long endTime = System.currentTimeMillis();
         LogSvr.getInstance().info("维度报表生成执行时间:" + (endTime - startTime));
      }
   }
}
