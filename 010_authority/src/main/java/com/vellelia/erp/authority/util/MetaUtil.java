/*
 * Utility lookups over form and project metadata, all reached through the context's meta factory.
 * getAllUiComponents flattens a form's nested component tree into one key-to-object map, and
 * getMetaOperationMap flattens nested operation collections the same way. Parameter groups and
 * tables are looked up in the project's common definition first and in the global one second.
 * Entry paths of the form "project/key/key" are walked child by child, either to read the deepest
 * entry or to remove it. regExtSysService adds a service to the enhance metadata once, keyed by
 * service name.
 */
package com.vellelia.erp.authority.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaTable;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtSysService;
import com.vellelia.yigo.meta.enhance.MetaService;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionView;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRow;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.MetaSlidingLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapseCollection;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapseItem;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapsePanel;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Stack;

public class MetaUtil {

   /**
    * Walks the form depth-first with an explicit stack instead of recursion. Because the stack is
    * LIFO, the last body component and its subtree are visited first, so map order follows pop
    * order, not form order. A later duplicate key replaces the stored object but keeps the
    * position of the first insertion. The declared return type is HashMap, but the instance is the
    * LinkedHashMap built here.
    */
   public static HashMap<String, AbstractMetaObject> getAllUiComponents(MetaForm metaForm) {
      LinkedHashMap<String, AbstractMetaObject> componentMap = new LinkedHashMap<>();
      Stack<MetaComponent> stack = new Stack<MetaComponent>();
      MetaBody metaBody = metaForm.getMetaBody();
      int size = metaBody.size();
      for (int i = 0; i < size; i++) {
         // Seeds the stack with every top-level body component; for a body of [A, B, C], C is
         // popped and mapped first.
         stack.push(metaBody.get(i));
      }
      while (!stack.isEmpty()) {
         MetaComponent pop = stack.pop();
         componentMap.put(pop.getKey(), pop);
         // Control type 217 is cast to MetaGrid. Only cells of rows whose row type is 2 are added,
         // and they go straight into the map rather than onto the stack, so nothing beneath a cell
         // is walked.
         if (pop.getControlType() == 217) {
            MetaGrid metaGrid = (MetaGrid) pop;
            for (MetaGridRow metaGridRow : metaGrid.getRowCollection()) {
               if (metaGridRow.getRowType().intValue() == 2) {
                  for (int i = 0; i < metaGridRow.size(); i++) {
                     MetaGridCell metaGridCell = metaGridRow.get(i);
                     String tmpKey = metaGridCell.getKey();
                     componentMap.put(tmpKey, metaGridCell);
                  }
               }
            }
         }
         // Control type 264 is cast to MetaTableView. Each row's root component is pushed so its
         // subtree is walked, and rows without a root are skipped.
         if (pop.getControlType() == 264) {
            MetaTableView tableView = (MetaTableView) pop;
            for (MetaTableRow metaTableRow : tableView.getRows()) {
               MetaComponent metaRoot = metaTableRow.getRoot();
               if (metaRoot == null)
                  continue;
               stack.add(metaRoot);
            }
         }
         // Control type 306 is handled like the table view, but the rows come from a nested row
         // list.
         if (pop.getControlType() == 306) {
            MetaCollectionView collectionView = (MetaCollectionView) pop;
            for (MetaCollectionViewRow metaCollectionViewRow : collectionView.getRows().getList()) {
               MetaComponent metaRoot = metaCollectionViewRow.getRoot();
               if (metaRoot == null)
                  continue;
               stack.add(metaRoot);
            }
         }
         // Control type 14 is cast to a sliding panel. Its first, main and second slots are pushed
         // in that order when present, so the second slot's subtree is visited before the main and
         // first ones.
         if (pop.getControlType() == 14) {
            MetaSlidingLayoutPanel metaSlidingPanel = (MetaSlidingLayoutPanel) pop;
            if (metaSlidingPanel.getFirstComponent() != null) {
               stack.add(metaSlidingPanel.getFirstComponent());
            }
            if (metaSlidingPanel.getMainComponent() != null) {
               stack.add(metaSlidingPanel.getMainComponent());
            }
            if (metaSlidingPanel.getSecondComponent() != null) {
               stack.add(metaSlidingPanel.getSecondComponent());
            }
         }
         // Control type 17 is a collapse panel. Every item's component list is pushed whole, and
         // the last item's last component is popped first.
         if (pop.getControlType() == 17) {
            MetaCollapsePanel metaCollapsePanel = (MetaCollapsePanel) pop;
            MetaCollapseCollection items = metaCollapsePanel.getItems();
            for (int i = 0; i < items.size(); i++) {
               MetaCollapseItem item = (MetaCollapseItem) items.get(i);
               ArrayList<MetaComponent> comps = item.getCompList();
               stack.addAll(comps);
            }
         }
         // Control type 268 pushes the refresh control's single root component so its subtree is
         // walked.
         if (pop.getControlType() == 268) {
            MetaRefreshControl metaRefreshControl = (MetaRefreshControl) pop;
            stack.add(metaRefreshControl.getRootComp());
         }
         // Control type 216 adds its list-view columns directly to the map, keyed by column key,
         // without walking below them.
         if (pop.getControlType() == 216) {
            MetaListView metaListView = (MetaListView) pop;
            for (MetaListViewColumn metaListViewColumn : metaListView.getColumnCollection()) {
               String tmpKey = metaListViewColumn.getKey();
               componentMap.put(tmpKey, metaListViewColumn);
            }
         }
         // Generic children are pushed for every component, including the types handled above, so
         // a container also reaches anything it exposes through getComponent.
         int size1 = pop.getComponentCount();
         for (int i = 0; i < size1; i++) {
            MetaComponent child = pop.getComponent(i);
            stack.add(child);
         }
      }
      return componentMap;
   }

   /**
    * Returns an empty map when the form has no operation collection, so callers never receive
    * null.
    */
   public static LinkedHashMap<String, KeyPairCompositeObject> getMetaOperationMap(MetaForm metaForm) {
      LinkedHashMap<String, KeyPairCompositeObject> metaOperationMap = new LinkedHashMap<>();
      MetaOperationCollection metaOperationCollection = metaForm.getOperationCollection();
      if (metaOperationCollection != null) {
         loadMetaOperationMap(metaOperationCollection, metaOperationMap);
      }
      return metaOperationMap;
   }

   /**
    * Recurses into nested collections, putting each collection before its members. For example, a
    * group G holding operations A and B yields G, A, B in insertion order. Null entries and
    * objects that are neither a collection nor an operation are skipped, and a repeated key
    * replaces the earlier value.
    */
   public static void loadMetaOperationMap(MetaOperationCollection metaOperationCollection,
         LinkedHashMap<String, KeyPairCompositeObject> metaOperationMap) {
      if (metaOperationCollection == null) {
         return;
      }
      for (KeyPairCompositeObject keyPairCompositeObject : metaOperationCollection) {
         if (keyPairCompositeObject == null) {
            continue;
         }
         if (keyPairCompositeObject instanceof MetaOperationCollection) {
            MetaOperationCollection child = (MetaOperationCollection) keyPairCompositeObject;
            metaOperationMap.put(child.getKey(), child);
            loadMetaOperationMap(child, metaOperationMap);
            continue;
         }
         if (keyPairCompositeObject instanceof MetaOperation) {
            MetaOperation metaOperation = (MetaOperation) keyPairCompositeObject;
            metaOperationMap.put(metaOperation.getKey(), metaOperation);
         }
      }
   }

   public static String getAliasKey(DefaultContext context, String formKey) throws Throwable {
      // A blank or null key is returned unchanged; otherwise the form is loaded and its alias key
      // returned.
      if (StringUtil.isBlankOrNull(formKey)) {
         return formKey;
      }
      return context.getVE().getMetaFactory().getMetaForm(formKey).getAliasKey();
   }

   /**
    * 数据元素，取不到时为null
    */
   public static MetaDataElement getDataElement(DefaultContext context, String dataElementKey) throws Throwable {
      // Delegates to the platform utility of the same name, using the context's meta factory.
      return com.vellelia.yigo.meta.util.MetaUtil.getDataElement(context.getVE().getMetaFactory(), dataElementKey);
   }

   /**
    * 参数组：先找工程公共定义的参数表，取不到时找全局公共定义的参数表
    */
   public static MetaParaGroup getParaGroup(IMetaFactory metaFactory, String projectKey, String groupKey) throws Throwable {
      // A blank project key skips the project lookup entirely. A project whose definition lacks
      // the group falls through to the global lookup, and the result is null only when both miss.
      MetaParaGroup metaParaGroup = null;
      if (!StringUtil.isBlankOrNull(projectKey)) {
         MetaCommonDef commonDef = metaFactory.getCommondDef(projectKey);
         if (commonDef != null && commonDef.getParaTable() != null) {
            metaParaGroup = commonDef.getParaTable().get(groupKey);
         }
      }
      if (metaParaGroup == null) {
         MetaCommonDef commonDef = metaFactory.getCommondDef("");
         if (commonDef != null && commonDef.getParaTable() != null) {
            metaParaGroup = commonDef.getParaTable().get(groupKey);
         }
      }
      return metaParaGroup;
   }

   public static String getMainTableName(DefaultContext context, String formKey) throws Throwable {
      MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
      // Follows form, data source, data object and main table to the bound database table name.
      return metaForm.getDataSource().getDataObject().getMainTable().getBindingDBTableName();
   }

   /**
    * The path is split on "/", and the first segment selects the project root entry. The walk
    * stops early but does not fail. For "P/A/X", where X is missing, it returns entry A.
    */
   public static MetaEntry getMetaEntry(DefaultContext context, String entryPath) throws Throwable {
      IMetaFactory metaFactory = context.getVE().getMetaFactory();
      String[] paths = entryPath.split("[/]");
      String projectKey = paths[0];
      MetaEntry metaRoot = metaFactory.getMetaEntry(projectKey);
      AbstractCompositeObject obj = null;
      for (int i = 1; i < paths.length; i++) {
         String key = paths[i];
         obj = metaRoot.findChild(key);
         // stop at the first segment that is missing or not an entry node
         if (obj == null || obj.getCompositeType() != 1)
            break;
         metaRoot = (MetaEntry) obj;
      }
      // The full requested path is set on the returned entry even when the walk stopped short, so
      // for "P/A/X" entry A carries the path "P/A/X".
      metaRoot.setPath(entryPath);
      return metaRoot;
   }

   /**
    * Walks the path like getMetaEntry and removes the entry it names through the project root.
    * Nothing is removed and null is returned when a segment is missing or not an entry node, or
    * when the path has only a project key, such as "P".
    */
   public static MetaEntry removeMetaEntry(DefaultContext context, String entryPath) throws Throwable {
      IMetaFactory metaFactory = context.getVE().getMetaFactory();
      String[] paths = entryPath.split("[/]");
      String projectKey = paths[0];
      MetaEntry metaProject = metaFactory.getMetaEntry(projectKey);
      MetaEntry metaRoot = metaProject;
      AbstractCompositeObject obj = null;
      if (paths.length < 2)
         return null;
      for (int i = 1; i < paths.length; i++) {
         String key = paths[i];
         obj = metaRoot.findChild(key);
         // remove nothing when a segment is missing or not an entry node
         if (obj == null || obj.getCompositeType() != 1)
            return null;
         metaRoot = (MetaEntry) obj;
      }
      // For "P/A/B", B is found by walking through A, and then removeBy(B) is called on P. The
      // removed entry is returned to the caller.
      metaProject.removeBy(metaRoot);
      return metaRoot;
   }

   /**
    * Unlike getParaGroup, this returns the whole parameter table. The project key comes from the
    * form's own project, and a blank form key goes straight to the global definition.
    */
   public static MetaParaTable getMetaParaTable(DefaultContext context, String formKey) throws Throwable {
      IMetaFactory metaFactory = context.getVE().getMetaFactory();
      MetaParaTable metaParaTable = null;
      if (!StringUtil.isBlankOrNull(formKey)) {
         MetaForm metaForm = metaFactory.getMetaForm(formKey);
         String projectKey = metaForm.getProject().getKey();
         MetaCommonDef commonDef = metaFactory.getCommondDef(projectKey);
         if (commonDef != null && commonDef.getParaTable() != null) {
            metaParaTable = commonDef.getParaTable();
         }
      }
      // Also reached when the form's project has no common definition or no parameter table. Null
      // is returned when the global definition has none either.
      if (metaParaTable == null) {
         MetaCommonDef commonDef = metaFactory.getCommondDef("");
         if (commonDef != null && commonDef.getParaTable() != null) {
            metaParaTable = commonDef.getParaTable();
         }
      }
      return metaParaTable;
   }

   /**
    * Does nothing when no enhance metadata is returned. A service already registered under the
    * same name is left untouched, so a new description is not applied to it.
    */
   public static void regExtSysService(DefaultContext context, GeneralService<DefaultContext> generalService,
         String description) throws Throwable {
      MetaEnhance enhance = context.getVE().getMetaFactory().getEnhance(null);
      if (enhance != null) {
         String name = generalService.getServiceName();
         MetaExtSysService extService = enhance.getMetaExtSysSvr();
         MetaService ms = (MetaService) extService.get(name);
         if (ms == null) {
            ms = new MetaService();
            ms.setName(name);
            ms.setDescription(description);
            // The implementation is recorded as the runtime class name of the passed service
            // object.
            ms.setImpl(generalService.getClass().getName());
            extService.add(ms);
         }
      }
   }
}
