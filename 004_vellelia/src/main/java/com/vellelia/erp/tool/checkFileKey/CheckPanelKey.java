/*
 * Scans every form of a loaded solution and writes Excel lists of control keys with naming
 * suggestions. main loads the solution through init and walks each form with dfsMetaForm, which
 * turns the form, its embeds, operations, body components, grid rows and macros into ControlObject
 * rows through genPropertyObject. That method also stamps a running sequence number and tallies
 * each control key per project and across the system in static maps. writeOneFile and then write
 * each call read to pull want-values from earlier .xlsx lists, set the counts, and write a
 * combined file and one file per project. All forms are scanned before either writer runs, so the
 * counts are complete when they are copied onto rows.
 */
package com.vellelia.erp.tool.checkFileKey;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.listener.ReadListener;
import com.alibaba.excel.util.ListUtils;
import com.alibaba.excel.write.handler.WriteHandler;
import com.alibaba.excel.write.metadata.style.WriteCellStyle;
import com.alibaba.excel.write.metadata.style.WriteFont;
import com.alibaba.excel.write.style.HorizontalCellStyleStrategy;
import com.alibaba.excel.write.style.row.SimpleRowHeightStyleStrategy;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.common.def.RowType;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaExtFormList;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.DefaultIndexedColorMap;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.jfree.util.StringUtils;

/**
 * Runs as a one-shot command-line tool. Most state is static and grows across all scanned forms,
 * while the instance fields hold the context of the form currently being scanned.
 */
public class CheckPanelKey {
	
	/**
	 * The same directory is read by read() for earlier lists and written by write() and
	 * writeOneFile(), so each run's output becomes the next run's source of want-values.
	 */
	private static final String OUTPUT_FILEPATH = "D:\\eri-erp\\document\\design\\detail\\BASIS\\产品升级\\控件字段梳理\\各模块控件Key信息清单\\第二轮";
    /**
     * Group key that replaces the project key for forms whose key starts with ECS_ or cond_ecs_,
     * so those forms land in one output file.
     */
    public static final String ecsConfig = "ecsconfig";
    /**
     * Project (or ecsConfig) key, then form key, then the controls collected for that form; filled
     * by main and read by both writers.
     */
    private static Map<String, Map<String, List<ControlObject>>> result = new HashMap<>();
    /**
     * Control key mapped to how many rows carried it across all forms; incremented in
     * genPropertyObject and copied onto rows by setCounts.
     */
    private static Map<String, AtomicInteger> systemCountMap = new HashMap<>();
    /**
     * Project key, then control key, then occurrences within that project; keyed by the project
     * key stored in each row's config, not by the ecsConfig group.
     */
    private static Map<String, Map<String, AtomicInteger>> configCountMap = new HashMap<>();
    /**
     * Rows from earlier .xlsx lists, keyed by join(formKey, controlKey, primaryProperty); when two
     * rows share a key, the one read last wins.
     */
    public static Map<String, ControlObject> oldResultMap = new HashMap<>();
    
    /**
     * Form keys referenced by embeds anywhere in the solution; the writers mark every row of a
     * form in this list as embedded. Duplicates are harmless because only contains is used.
     */
    private static List<String> embedForm = new LinkedList<>();
    
    /**
     * Sequence source for every generated row, starting at 1 and shared across all forms, so
     * sequence numbers are unique over the whole run.
     */
    private static AtomicInteger numberOfColumns = new AtomicInteger(1);
    
   static boolean isOneFile = false;
    
    
    /**
     * Each suggestion ends with four spaces, so several rules concatenated into one cell stay
     * visually separated.
     */
    public static final String rule_1 = "建议FileName和FormKey保持一致    ";
    public static final String rule_2 = "建议按钮Key和RefKey保持一致    ";
    public static final String rule_3 = "建议组件Key使用有业务意义的单词,不要以数字结尾    ";
    public static final String rule_4 = "建议宏公式的Key前缀为Macro_    ";
    public static final String rule_5 = "建议模版表单所有组件的前缀保持一致    ";
    
    

    /**
     * Set by dfsMetaForm at the start of each form and read by the six-argument genPropertyObject;
     * they must be assigned before any row of that form is generated.
     */
    private String filePath;
    private String config;
    private String fileName;
    private String formKey;
    private String formCaption;
    private String formType;



    /**
     * Resolves the solution path from the program arguments, loads it, and appends the extension
     * forms to the main form list, so main iterates both kinds through one list.
     */
    public static IMetaFactory init(String[] args) throws Throwable {
        String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(args);
        IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        MetaExtFormList extFormList = metaFactory.getExtFormList();
        // 额外处理过的extForm，也要统计
        extFormList.forEach(metaFormList::add);
        return metaFactory;
    }

    /**
     * Each profile is loaded from its resource file; if that yields no form, the factory's cached
     * form is used, and if that is also missing the profile is skipped with a console message.
     */
    public static void main(String[] args) throws Throwable {
        IMetaFactory metaFactory = init(args);
        // 表单列表
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        // 开始统计
        CheckPanelKey checkControlKey = new CheckPanelKey();
        // One CheckPanelKey instance is reused for all forms; dfsMetaForm overwrites its context
        // fields each time.
        for (MetaFormProfile metaFormProfile : metaFormList) {
            MetaProject metaProject = metaFormProfile.getProject();
            IMetaResolver projectResourceResolver = metaFactory.getProjectResolver(metaProject.getKey());
            String formKey = metaFormProfile.getKey();
            String projectKey = metaFormProfile.getProject().getKey();
			// 相对路径：project/resourcepath
			String relatePath = projectKey + File.separator + metaFormProfile.getResource();
            MetaFormLoad formLoad = new MetaFormLoad(2);
            formLoad.load(projectResourceResolver, metaFormProfile.getResource());
            MetaForm metaForm = (MetaForm) formLoad.getRootMetaObject();
            if (metaForm == null) {
            	metaForm = metaFactory.getMetaForm(formKey);
            }
            if (metaForm == null) {
            	System.out.println("没有获取到MetaForm");
                continue;
            }
            // The prefix test ignores case, so "ecs_x" and "COND_ECS_y" are also pooled under
            // ecsConfig.
            if(StringUtils.startsWithIgnoreCase(formKey, "ECS_") || StringUtils.startsWithIgnoreCase(formKey, "cond_ecs_")) {
            	projectKey = ecsConfig;
            }
            // getOrDefault returns a new map for a first-seen project, and the put that follows
            // stores it. A second profile with the same form key in the same group replaces the
            // earlier list, but the controls of both have already been counted.
            Map<String, List<ControlObject>> formControlMap = result.getOrDefault(projectKey,new HashMap<>());
            // 使用深搜遍历要统计的控件Key对象
				List<ControlObject> allControls = checkControlKey.dfsMetaForm(metaForm, metaFormProfile);
            
            formControlMap.put(formKey, allControls);
            result.put(projectKey, formControlMap);
        }
        
        // 统计完成，输出汇总文件和各项目文件
        writeOneFile();
        // writeOneFile runs first, and both writers reload old data themselves; write() then sets
        // the same want-values and counts on the same ControlObject instances again.
        write();
       
        System.out.println(new Date().toString());

    }

    // 默认否
    private String isEmbed = "否";

    // 深搜Form
    private List<ControlObject> dfsMetaForm(MetaForm metaForm, MetaFormProfile metaFormProfile){
        // 存放当前表单所以控件信息
        List<ControlObject> controlObjects = new LinkedList<>();
        // Fills the form context fields, records the form itself, then its embeds, operations,
        // body components and macros, in that order. The list order follows that sequence, and
        // each row receives its sequence number as it is created.
        String projectKey = metaFormProfile.getProject().getKey();
        String resource = metaFormProfile.getResource();
        // The file name is the last segment of the resource path split on "/", for example
        // "a/b/Foo.xml" gives "Foo.xml"; genPropertyObject later drops its last four characters.
        String[] split = resource.split("/");
        this.fileName = split[split.length - 1];
        // 相对路径：project/resourcepath
        this.filePath = projectKey + File.separator + resource;
        // 只存一份projectKey
        this.config = projectKey;
        this.formKey = metaForm.getKey();
        this.formCaption = metaForm.getCaption();
        this.formType = FormType.toString(metaForm.getFormType());
        // 加入表单本身
        boolean isTemplate = metaForm.getFormType() == 8 ? true : false; 
        // The form's own row uses the 13-argument variant directly, with its tag name as control
        // type and its form key and caption as control key and caption.
        ControlObject controlObject = genPropertyObject(config,fileName,formKey,formCaption,formType,"否",metaForm.getTagName(),formKey,formCaption,"","",filePath,"");
        controlObjects.add(controlObject);
        List<String> embedKeyList = new LinkedList<>();
        // 面板
        List<MetaEmbed> embeds = metaForm.getEmbeds();
        // Each embed yields one row. Its form key goes into the static embedForm list, and its
        // root key goes into embedKeyList so the body walk below skips that component and
        // everything under it.
        for (MetaEmbed embed : embeds) {
            // R_ID_ERP_Account
            // cond_ecs_sys_selfreport
            String embedFormKey =  embed.getFormKey();
            // panel6248
            // block,sys_selfreport
            String embedKey = embed.getKey();
            // 面板
            String tagName = embed.getTagName();
            // 载入面板
            // 面板标题
            String caption = embed.getCaption();
            // panel1385635598289828
            String rootKey = embed.getRootKey();
            ControlObject embedObject = genPropertyObject(tagName, embedKey, caption, "", "", "");
            controlObjects.add(embedObject);
            embedForm.add(embedFormKey);
            // 将面板内有效控件收集，过滤掉后面dfs
            embedKeyList.add(rootKey);
        }
        // 快捷键
        MetaOperationCollection operationCollection = metaForm.getOperationCollection();
        // 遍历快捷键
        if (operationCollection != null) {
        	  // Operations may appear directly or inside a nested operation collection; both
        	  // branches build identical rows, and the nested branch casts each entry straight to
        	  // MetaOperation.
        	  for (KeyPairCompositeObject keyPairCompositeObject : operationCollection) {
                  if (keyPairCompositeObject instanceof MetaOperation) {
                      MetaOperation operation = (MetaOperation) keyPairCompositeObject;
                      String tagName = operation.getTagName();
                      String controlKey = operation.getKey();
                      String refKey = operation.getRefKey();
                      String caption = operation.getCaption();
                      String primaryProperty = "";
                      // primaryProperty reads "RefKey=X" only when a ref key is present; this text
                      // also takes part in the key used to match old rows.
                      if (ERPStringUtil.isNotBlankOrNull(refKey)) {
                          primaryProperty = "RefKey=" + refKey;
                      }
                      String modifySuggest = "";
                      // rule_2 applies only when a ref key exists and differs from the operation
                      // key, ignoring case; "Save" with ref key "save" gets no suggestion.
                      if(ERPStringUtil.isNotBlankOrNull(refKey) &&  !controlKey.equalsIgnoreCase(refKey)) {
                    	  modifySuggest = rule_2;
                      }
                      if(isTemplate) {
                    	  modifySuggest += rule_5;
                      }
                      ControlObject operationObject = genPropertyObject(tagName, controlKey, caption, primaryProperty, "", modifySuggest);
                      controlObjects.add(operationObject);
                  } else if (keyPairCompositeObject instanceof MetaOperationCollection) {
                      MetaOperationCollection MetaOperationCollection1 = (MetaOperationCollection) keyPairCompositeObject;
                      // 遍历快捷键组
                      for (KeyPairCompositeObject compositeObject : MetaOperationCollection1) {
                          MetaOperation operation = (MetaOperation) compositeObject;
                          String tagName = operation.getTagName();
                          String controlKey = operation.getKey();
                          String refKey = operation.getRefKey();
                          String caption = operation.getCaption();
                          String primaryProperty = "";
                          if (ERPStringUtil.isNotBlankOrNull(refKey)) {
                        	  primaryProperty = "RefKey=" + refKey;
                          }
                          String modifySuggest = "";
                          if(ERPStringUtil.isNotBlankOrNull(refKey) &&  !controlKey.equalsIgnoreCase(refKey)) {
                        	  modifySuggest = rule_2;
                          }
                          if(isTemplate) {
                        	  modifySuggest += rule_5;
                          }
                          ControlObject operationObject = genPropertyObject(tagName, controlKey, caption, primaryProperty, "", modifySuggest);
                          controlObjects.add(operationObject);
                      }
                  }
              }
        }
        // 正文
        MetaBody metaBody = metaForm.getMetaBody();
        // 所有正文控件
        Stack<MetaComponent> stack = new Stack<>();
        // The body's top-level components are pushed in index order and popped last-first, so the
        // walk is depth-first and visits siblings in reverse order.
        int size = metaBody.size();
        for (int i = 0; i < size; i++) {
            stack.push(metaBody.get(i));
        }
        while (!stack.isEmpty()) {
            MetaComponent metaComponent = stack.pop();
            String controlType = ControlType.toString(metaComponent.getControlType());
            // 控件Key
            String key = metaComponent.getKey();
            String caption = metaComponent.getCaption();
            String tagName = metaComponent.getTagName();
            // A component whose key equals an embed's root key is skipped before its children are
            // pushed, so the whole embedded subtree is left out of this form's rows.
            boolean isEmbedPanel = embedKeyList.contains(key);
            if(isEmbedPanel) {
            	continue;
            }
            
            // 其他属性写在这里
            StringBuilder primaryProperty = new StringBuilder();
            // 针对一些属性做特殊处理
            switch (metaComponent.getControlType()) {
                // This case casts the component to MetaGrid and records one row per grid row; the
                // grid itself is recorded further down because its tag name is Grid.
                case 217:
                	// 表格
                    MetaGrid metaGrid = (MetaGrid) metaComponent;
                    // 行
                    // 没用VLAttPanel
                    String tableKey = metaGrid.getTableKey();
                    MetaGridRowCollection rowCollection = metaGrid.getRowCollection();
                    for (MetaGridRow gridRow : rowCollection) {
                        String rowKey = gridRow.getKey();
                        String rowTagName = gridRow.getTagName();
                        // 有的是空，有的是0，所以用ToString
                        String rowType = RowType.toString(gridRow.getRowType());
                        String groupKey = gridRow.getGroupKey();
                        StringBuilder rowPrimaryProperty = new StringBuilder();
                        if(ERPStringUtil.isNotBlankOrNull(rowType)) {
                        	   rowPrimaryProperty.append("RowType = ").append(rowType).append("    ");
                        }
                        if(ERPStringUtil.isNotBlankOrNull(groupKey)) {
                        	rowPrimaryProperty.append("GroupKey = ").append(groupKey).append("    ");
                        }
                        if(ERPStringUtil.isNotBlankOrNull(tableKey)) {
                        	rowPrimaryProperty.append("TableKey = ").append(tableKey).append("    ");
                        }
                        String modifySuggest = "";
                       // The pattern matches keys whose last character is a digit: "row12" gets
                       // rule_3, "row1a" does not.
                       if(rowKey.matches(".*\\d+$")) {
                    	   modifySuggest = (rule_3);
                       }
                       if(isTemplate) {
                     	  modifySuggest += rule_5;
                       }
                       ControlObject rowObject = genPropertyObject(rowTagName, rowKey, "" , rowPrimaryProperty.toString(), "", modifySuggest);
                        controlObjects.add(rowObject);
                    }
                    break;
                // This case casts to MetaToolBar and records the toolbar; if the toolbar also has
                // children, the container block below records it a second time.
                case 223:
                	// 工具栏
                	MetaToolBar toolBar = (MetaToolBar) metaComponent;
                	ControlObject toolBarObject = genPropertyObject(toolBar.getTagName(), toolBar.getKey(), toolBar.getCaption(), "", "", "");
                	controlObjects.add(toolBarObject);
                	break;
                // This case casts to MetaEmbed and records an embed placed in the body, separately
                // from the form-level embed list handled above.
                case 253:
                    // 加入嵌入的面板
                    MetaEmbed metaEmbed = (MetaEmbed) metaComponent;
                    ControlObject embedObject = genPropertyObject(metaEmbed.getTagName(), metaEmbed.getKey(), metaEmbed.getCaption(), "", "", "");
                    controlObjects.add(embedObject);
                    break;
                // 以下系列是设置所有不需要解释的控件
                default:
                    break;
            }
            // 有子控件的才特殊处理，否则放出来
            if (metaComponent.getComponentCount() != 0 || tagName.equalsIgnoreCase("Grid")) {
                // 面板的key默认用Block，不统计了统计
                boolean isPanelKey = "Block".equalsIgnoreCase(tagName);
                // Containers with tag name Block are not recorded, but their children are still
                // pushed and walked.
                if (!isPanelKey) {
                    String modifySuggest = "";
                    if (ERPStringUtil.isNotBlankOrNull(key)) {
                    	if(key.matches(".*\\d+$")) {
                    		modifySuggest = (rule_3);
                    	}
                    }
                    if(isTemplate) {
                    	  modifySuggest += rule_5;
                    }
                    // Container rows use the control type name rather than the tag name as their
                    // type, and their primary property is whatever the builder above holds.
                    ControlObject componentObject = genPropertyObject(controlType, key, caption, primaryProperty.toString(), "", modifySuggest);
                    controlObjects.add(componentObject);
                }
                // 子控件
                int childCount = metaComponent.getComponentCount();
                for (int i = 0; i < childCount; i++) {
                    MetaComponent childComponent = metaComponent.getComponent(i);
                    stack.push(childComponent);
                }
            }
        }

        MetaMacroCollection macroCollection = metaForm.getMacroCollection();
        if(macroCollection != null) {
        	  // 迭代宏公式
            for (MetaMacro macro : macroCollection) {
                String key = macro.getKey();
                String controlType = macro.getTagName();
                String modifySuggest = "";
                // The "Macro_" prefix test is case-sensitive, so "macro_Sum" still receives
                // rule_4.
                if (!key.startsWith("Macro_")) {
                    modifySuggest = rule_4;
                }
                ControlObject macroObject = genPropertyObject(controlType, key, "", "", "", modifySuggest);
                controlObjects.add(macroObject);
            }
            return controlObjects;
        }

        return controlObjects;
    }

    // 对Control对象进行赋值
    private ControlObject genPropertyObject(String controlType, String controlKey, String controlCaption, String primaryProperty,String wantKey,String modifySuggest) {
        // Fills in the current form's context from the instance fields. isEmbed is "否" here; the
        // writers later switch it to "是" for forms listed in embedForm.
        return genPropertyObject(config, fileName, formKey, formCaption, formType, isEmbed, controlType, controlKey, controlCaption, primaryProperty, wantKey, filePath, modifySuggest);
    }

    // 顺序不能调整
    private ControlObject genPropertyObject(String projectKey, String fileName, String formKey, String formCaption, String formType, String isEmbed, String controlType, String controlKey,String controlCaption,String primaryProperty,String wantKey,String filePath,String modifySuggest) {
      // Drops the last four characters of the file name, for example "SaleOrder.xml" becomes
      // "SaleOrder"; a name shorter than four characters makes substring throw.
      fileName = fileName.substring(0, fileName.length() - 4);
      // rule_1 is prepended to every row of a form whose key differs, ignoring case, from its
      // trimmed file name; for form "SO" in "SaleOrder.xml" each row starts with rule_1 and then
      // its own suggestions.
      String modifySuggest2 = formKey.equalsIgnoreCase(fileName) ? "" : rule_1;
      modifySuggest =  modifySuggest2 + modifySuggest;
    	
      ControlObject controlObject = new ControlObject();
      controlObject.setConfig(projectKey);
      // getAndIncrement hands out the current value and then advances it, so the first row gets 1.
      controlObject.setSequence(numberOfColumns.getAndIncrement());
      controlObject.setFileName(fileName);
      controlObject.setFormKey(formKey);
      controlObject.setFormCaption(formCaption);
      controlObject.setFormType(formType);
      controlObject.setIsEmbed(isEmbed);
      controlObject.setFilePath(filePath);
      controlObject.setModifySuggest(modifySuggest);
      controlObject.setControlType(controlType);

      controlObject.setControlKey(controlKey);
      controlObject.setControlCaption(controlCaption);
      controlObject.setPrimaryProperty(primaryProperty);
      
      
      // 统计系统中控件总量
      AtomicInteger systemCount = systemCountMap.getOrDefault(controlKey,new AtomicInteger(0));
      systemCount.incrementAndGet();
      systemCountMap.put(controlKey, systemCount);
      // The same pattern one level deeper: the inner map and its counter are created on first use
      // and written back, so the get calls in setCounts find them.
      Map<String,AtomicInteger> configCounts = configCountMap.getOrDefault(projectKey,new HashMap<>());
      AtomicInteger configCount = configCounts.getOrDefault(controlKey,new AtomicInteger(0));
      configCount.incrementAndGet();
      configCounts.put(controlKey, configCount);
      configCountMap.put(projectKey, configCounts);
      
      
      controlObject.setWantKey(wantKey);
      return controlObject;
  }
    
    // 读取之前的映射关系
    public static void read() {
    	  // If the directory does not exist or cannot be listed, listFiles returns null and
    	  // nothing is loaded; files are read in whatever order the file system lists them.
    	  File file = new File(OUTPUT_FILEPATH);
          File[] files = file.listFiles();
          if(files == null) return;
          for(File childFile : files) {
          	String name = childFile.getName();
          	String absolutePath = childFile.getAbsolutePath();
          	// Only .xlsx files are read, and only their first sheet, mapped onto ControlObject
          	// columns.
          	if(!name.endsWith(".xlsx")) continue;
    
              // 读取excel
              EasyExcel.read(new File(absolutePath),ControlObject.class, new ReadListener() {
                  // Rows are buffered and flushed into oldResultMap every 100 rows;
                  // doAfterAllAnalysed flushes the remainder, which may be fewer than 100.
                  public static final int BATCH_COUNT = 100;
                  private  List<ControlObject> cachedDataList = new LinkedList<>();

                  @Override
                  public void invoke(Object data, AnalysisContext analysisContext) {
                      cachedDataList.add((ControlObject)data);
                      if (cachedDataList.size() >= BATCH_COUNT) {
                          // 存入新的数据
                          putInData();
                          // 清空
                          cachedDataList = ListUtils.newArrayListWithExpectedSize(BATCH_COUNT);
                      }
                  }

                  @Override
                  public void doAfterAllAnalysed(AnalysisContext analysisContext) {
                      // 保存剩余的没存完的数据
                      putInData();
                  }

                  public void putInData() {
                      for (ControlObject controlObject : cachedDataList) {
                          String oldFormKey = controlObject.getFormKey();
                          String oldControlKey = controlObject.getControlKey();
                          String primaryProperty = controlObject.getPrimaryProperty();
                          // The match key combines form key, control key and primary property, so
                          // the same control key in two forms, or two grid rows differing only in
                          // their properties, stay distinct.
                          String newKey = join(oldFormKey,oldControlKey,primaryProperty);
                          // 存进表单控件key-value
                          oldResultMap.put(newKey,controlObject);
                      }
                  }
              }).sheet().doRead();
          }
    }
    
    
    // 使用￥拼接
    public static  String join(String... args) {
        // A separator follows every argument, including the last: join("SO", "Save", "") gives
        // "SO￥Save￥￥". A null argument is appended as the text "null".
        if (args.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String arg : args) {
            sb.append(arg).append("￥");
        }
        return sb.toString();
    }


    // 按本次统计结果设置控件的工程内数量与系统内数量
    private static void setCounts(ControlObject controlObject) {
        // Both lookups assume genPropertyObject already counted this row's project and control
        // key; rows built in this run always have entries.
        AtomicInteger configCount = configCountMap.get(controlObject.getConfig()).get(controlObject.getControlKey());
        controlObject.setConfigCount(configCount.intValue());
        AtomicInteger systemCount = systemCountMap.get(controlObject.getControlKey());
        controlObject.setSystemCount(systemCount.intValue());
    }


    /**
     * Builds and writes one workbook per group in result. Inside the loop the local list named
     * result shadows the static field of the same name.
     */
    private static void write() throws IOException {
    	// 读取老数据
    	read();
        // 对map遍历，取出数据封装
        for (Map.Entry<String, Map<String, List<ControlObject>>> entryConfig : result.entrySet()) {
            String project = entryConfig.getKey();
            // 表单下所有控件
            Map<String, List<ControlObject>> valueForm = entryConfig.getValue();
            // 所有控件列表
            List<ControlObject> result = new LinkedList<>();
            for (Map.Entry<String, List<ControlObject>> entryForm : valueForm.entrySet()) {
                String formKey = entryForm.getKey();
                // 该表单下所有控件
                List<ControlObject> valueControl = entryForm.getValue();
                // 更新老数据
                if(embedForm.contains(formKey)){
                    // 将老数据的wantKey更新
                    // 注意此时formKey是嵌入面板
                    for (ControlObject controlObject : valueControl) {
                        String controlFormKey = controlObject.getFormKey();
                        String controlKey = controlObject.getControlKey();
                        String primaryProperty = controlObject.getPrimaryProperty();
                        String newKey = join(controlFormKey,controlKey,primaryProperty);
                        ControlObject oldObject = oldResultMap.get(newKey);
                        // Want-values are taken only from rows matched in the old lists; counts
                        // are set for every row.
                        if(oldObject != null) {
                        		controlObject.setWantKey(oldObject.getWantKey());
                        		controlObject.setWantFormKey(oldObject.getWantFormKey());
                        		controlObject.setWantFileName(oldObject.getWantFileName());
                        }
                        // 全量更新一波数据
                        setCounts(controlObject);
                        controlObject.setIsEmbed("是");
                        result.add(controlObject);
                    }
                    continue;
                }
                    // 将老数据的wantKey更新
                    for (ControlObject controlObject : valueControl) {
                        String controlFormKey = controlObject.getFormKey();
                        String controlKey = controlObject.getControlKey();
                        String primaryProperty = controlObject.getPrimaryProperty();
                        String newKey = join(controlFormKey,controlKey,primaryProperty);
                        ControlObject oldObject = oldResultMap.get(newKey);
                        if(oldObject != null) {
	                		controlObject.setWantKey(oldObject.getWantKey());
	                		controlObject.setWantFormKey(oldObject.getWantFormKey());
	                		controlObject.setWantFileName(oldObject.getWantFileName());
                        }
                        // 全量更新一波数据
                        setCounts(controlObject);
                        result.add(controlObject);
                    }
            }
            // The output file name is the group key followed by a fixed suffix, so ECS forms share
            // one file under the ecsConfig name.
            String tempFilePath = OUTPUT_FILEPATH + File.separator + project + "控件字段信息清单.xlsx";
            File file = new File(tempFilePath);
            // An existing file is written over by EasyExcel below; the empty file is only created
            // when none exists.
            if (!file.exists()) {
                file.createNewFile();
            }
            
            String sheetName = project + "控件信息";
            
            WriteCellStyle headCellStyle = new WriteCellStyle();
            // The header fill is an indexed color built from an RGB byte triple; the header font
            // is 11-point white and vertically centered.
            headCellStyle.setFillForegroundColor(new XSSFColor(new byte[]{91, -101, -43}, new DefaultIndexedColorMap()).getIndex());
            WriteFont headWriteFont = new WriteFont();
            headWriteFont.setFontHeightInPoints((short) 11);
            headWriteFont.setColor(IndexedColors.WHITE1.getIndex());
            headCellStyle.setWriteFont(headWriteFont);
            // 居中
            headCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);

            WriteCellStyle oddCellStyle = new WriteCellStyle();
            oddCellStyle.setFillPatternType(FillPatternType.SOLID_FOREGROUND);
            oddCellStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
            // 填充具体内容的样式
            WriteFont wf = new WriteFont();
            // 字号
            wf.setFontHeightInPoints((short) 11);
            // 体
            wf.setFontName("宋体");
            oddCellStyle.setWriteFont(wf);
            oddCellStyle.setBorderLeft(BorderStyle.THIN);
            oddCellStyle.setBorderTop(BorderStyle.THIN);
            oddCellStyle.setBorderRight(BorderStyle.THIN);
            oddCellStyle.setBorderBottom(BorderStyle.THIN);

            // 偶数样式
            WriteCellStyle evenCellStyle = new WriteCellStyle();
            evenCellStyle.setFillPatternType(FillPatternType.SOLID_FOREGROUND);
            evenCellStyle.setFillForegroundColor(IndexedColors.WHITE1.getIndex());
            WriteFont wf2 = new WriteFont();
            wf2.setFontHeightInPoints((short) 11);
            wf2.setFontName("宋体");
            evenCellStyle.setWriteFont(wf2);
            evenCellStyle.setBorderLeft(BorderStyle.THIN);
            evenCellStyle.setBorderTop(BorderStyle.THIN);
            evenCellStyle.setBorderRight(BorderStyle.THIN);
            evenCellStyle.setBorderBottom(BorderStyle.THIN);
            // HorizontalCellStyleStrategy cycles through the content styles by row, so rows
            // alternate between the gray and the white style, both with thin borders all round.
            List<WriteCellStyle> cellStyleList = ListUtils.newArrayList(oddCellStyle, evenCellStyle);
            WriteHandler writeHandler = new HorizontalCellStyleStrategy(headCellStyle,cellStyleList);
      
            // Row heights are fixed at 25 points for the header and for content; the remaining two
            // handlers are also applied to every sheet written.
            EasyExcel.write(file,ControlObject.class)
            		.registerWriteHandler(writeHandler)
            		.registerWriteHandler(new SimpleRowHeightStyleStrategy((short) 25,(short) 25))
            		.registerWriteHandler(new FreezeAndFilter())
            		.registerWriteHandler(new CustomCellWriteHandler())
            		.sheet(sheetName)
            		.doWrite(result);
        }
    }
    
    // 生成一个汇总文件
    private static void writeOneFile() throws IOException {
    	// 读取老数据
    	read();
    	
    	// Same merge as write(), except that all groups go into one list and one workbook, with
    	// rows grouped by project and then by form in map iteration order.
    	List<ControlObject> tempResult = new LinkedList<>();
        for (Map.Entry<String, Map<String, List<ControlObject>>> entryConfig : result.entrySet()) {
              String project = entryConfig.getKey();
              // 表单下所有控件
              Map<String, List<ControlObject>> valueForm = entryConfig.getValue();
              // 所有控件列表
              for (Map.Entry<String, List<ControlObject>> entryForm : valueForm.entrySet()) {
                  String formKey = entryForm.getKey();
                  // 该表单下所有控件
                  List<ControlObject> valueControl = entryForm.getValue();
                  // 更新老数据
                  if(embedForm.contains(formKey)){
                      // 将老数据的wantKey更新
                      // 注意此时formKey是嵌入面板
                      for (ControlObject controlObject : valueControl) {
                          String controlFormKey = controlObject.getFormKey();
                          String controlKey = controlObject.getControlKey();
                          String primaryProperty = controlObject.getPrimaryProperty();
                          String newKey = join(controlFormKey,controlKey,primaryProperty);
                          ControlObject oldObject = oldResultMap.get(newKey);
                          if(oldObject != null) {
                          		controlObject.setWantKey(oldObject.getWantKey());
                          		controlObject.setWantFileName(oldObject.getWantFileName());
                          		controlObject.setWantFormKey(oldObject.getWantFormKey());
                          }
                          // 全量更新一波数据
                          setCounts(controlObject);
                          controlObject.setIsEmbed("是");
                          tempResult.add(controlObject);
                      }
                      continue;
                  }
                      // 将老数据的wantKey更新
                      for (ControlObject controlObject : valueControl) {
                          String controlFormKey = controlObject.getFormKey();
                          String controlKey = controlObject.getControlKey();
                          String primaryProperty = controlObject.getPrimaryProperty();
                          String newKey = join(controlFormKey,controlKey,primaryProperty);
                          ControlObject oldObject = oldResultMap.get(newKey);
                          if(oldObject != null) {
  	                		controlObject.setWantKey(oldObject.getWantKey());
  	                		controlObject.setWantFileName(oldObject.getWantFileName());
  	                		controlObject.setWantFormKey(oldObject.getWantFormKey());
                          }
                          // 全量更新一波数据
                          setCounts(controlObject);
                          tempResult.add(controlObject);
                      }
              }
          }
          // The combined list sits in the same directory as the per-project files, so read() on a
          // later run loads its rows too.
          String tempFilePath = OUTPUT_FILEPATH + File.separator + "全部控件字段信息清单.xlsx";
          File file = new File(tempFilePath);
          if (!file.exists()) {
              file.createNewFile();
          }
          
          String sheetName = "全部控件字段信息清单";
          
          WriteCellStyle headCellStyle = new WriteCellStyle();
          headCellStyle.setFillForegroundColor(new XSSFColor(new byte[]{91, -101, -43}, new DefaultIndexedColorMap()).getIndex());
          WriteFont headWriteFont = new WriteFont();
          headWriteFont.setFontHeightInPoints((short) 11);
          headWriteFont.setColor(IndexedColors.WHITE1.getIndex());
          headCellStyle.setWriteFont(headWriteFont);
          // 居中
          headCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);

          WriteCellStyle oddCellStyle = new WriteCellStyle();
          oddCellStyle.setFillPatternType(FillPatternType.SOLID_FOREGROUND);
          oddCellStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
          // 填充具体内容的样式
          WriteFont wf = new WriteFont();
          // 字号
          wf.setFontHeightInPoints((short) 11);
          // 体
          wf.setFontName("宋体");
          oddCellStyle.setWriteFont(wf);
          oddCellStyle.setBorderLeft(BorderStyle.THIN);
          oddCellStyle.setBorderTop(BorderStyle.THIN);
          oddCellStyle.setBorderRight(BorderStyle.THIN);
          oddCellStyle.setBorderBottom(BorderStyle.THIN);

          // 偶数样式
          WriteCellStyle evenCellStyle = new WriteCellStyle();
          evenCellStyle.setFillPatternType(FillPatternType.SOLID_FOREGROUND);
          evenCellStyle.setFillForegroundColor(IndexedColors.WHITE1.getIndex());
          WriteFont wf2 = new WriteFont();
          wf2.setFontHeightInPoints((short) 11);
          wf2.setFontName("宋体");
          evenCellStyle.setWriteFont(wf2);
          evenCellStyle.setBorderLeft(BorderStyle.THIN);
          evenCellStyle.setBorderTop(BorderStyle.THIN);
          evenCellStyle.setBorderRight(BorderStyle.THIN);
          evenCellStyle.setBorderBottom(BorderStyle.THIN);
          List<WriteCellStyle> cellStyleList = ListUtils.newArrayList(oddCellStyle, evenCellStyle);
          WriteHandler writeHandler = new HorizontalCellStyleStrategy(headCellStyle,cellStyleList);
    
          EasyExcel.write(file,ControlObject.class)
          		.registerWriteHandler(writeHandler)
          		.registerWriteHandler(new SimpleRowHeightStyleStrategy((short) 25,(short) 25))
          		.registerWriteHandler(new FreezeAndFilter())
          		.registerWriteHandler(new CustomCellWriteHandler())
          		.sheet(sheetName)
          		.doWrite(tempResult);
    }
    
    // 格式化字符串
    public static String format(String str) {
    	// Pads a text with spaces to 50 characters: "abc" becomes "abc" followed by 47 spaces. A
    	// longer text is returned unchanged because the loop does not run, and a blank or null
    	// text gives "".
    	if(ERPStringUtil.isBlankOrNull(str)) {
    		return "";
    	}
    	int size = 50 - str.length();
    	StringBuilder sb = new StringBuilder(Math.max(size, 0));
    	sb.append(str);
    	for(int i = 0; i < size; i++) {
    		sb.append(" ");
    	}
    	return sb.toString();
    }

}
