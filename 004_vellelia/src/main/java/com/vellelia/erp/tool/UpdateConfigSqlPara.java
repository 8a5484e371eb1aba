/*
 * Rewrites formula and macro text across a solution's metadata so that values concatenated into
 * SQL strings are wrapped in SqlPara(...) calls. main loads the solution through a
 * DefaultMetaFactory. The factory-level addSqlPara then walks forms, resource-backed data objects,
 * each project's CommonDef.xml and the common definition fetched with an empty key. Overloads
 * descend through dictionary filters, grid dictionary cells, macros and table formulas, and pass
 * every piece of text to the String overload, which applies a fixed sequence of regex rewrites.
 * Only when the text changes is the in-memory object updated, the matching update helper notified
 * and the before/after pair logged. A helper is saved only when one of its update calls returned
 * true.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.updateconfig.MetaCommonDefUpdate;
import com.vellelia.erp.tool.updateconfig.MetaDataObjectUpdate;
import com.vellelia.erp.tool.updateconfig.MetaFormUpdate;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.mysql.cj.util.StringUtils;

import java.io.File;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.junit.Assert;

public class UpdateConfigSqlPara {
    
    /**
     * Log file for original expressions. It stays null until the first changed expression; at that
     * point any existing file is deleted once, so later writes in the same run append to it.
     */
    private static File orgExpFile;
    
    /**
     * Log file for rewritten expressions, handled like orgExpFile, so the nth entry in each file
     * belongs to the same expression.
     */
    private static File newExpFile;
    
    public static void main(String[] args) throws Throwable {
        System.out.println("=====================================参数化开始 =====================================");
        
        // Only the first path returned from the program arguments is used.
        String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
        
        @SuppressWarnings("resource")
        DefaultMetaFactory metaFactory = loadConfig(solutionPath);
        
        // The returned flag is ignored. It is true when any item's update helper reported a
        // change.
        addSqlPara(metaFactory);
        
        System.out.println("=====================================参数化结束 =====================================");
    }
    
    /**
     * getSolution() is called once here and its result discarded; addSqlPara fetches the solution
     * again for the CommonDef pass.
     */
    private static DefaultMetaFactory loadConfig(String solutionPath) throws Throwable {
        IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
        DefaultMetaFactory metaFactory = new DefaultMetaFactory(metaResolverFactory);
        metaFactory.getSolution();
        return metaFactory;
    }
    
    /**
     * Runs four passes in order: forms, data objects, project common definitions, then the common
     * definition fetched with an empty key. Each item gets its own update helper, and save() is
     * called only for items whose helper reported an update. The per-item call happens on its own
     * line before the OR, so every item is processed even after result is already true.
     */
    private static boolean addSqlPara(DefaultMetaFactory metaFactory) throws Throwable {
        boolean result = false;
        String solutionPath = metaFactory.getSolutionPath();
        //Form
        for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
            // The form is loaded by its profile key, while the update helper is built from the
            // profile. Each change is therefore applied both to the loaded form and through the
            // helper.
            MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
            MetaFormUpdate update = new MetaFormUpdate(solutionPath, metaFormProfile);
            boolean isMetaFormUpdated = addSqlPara(metaForm, update);
            if (isMetaFormUpdated) {update.save();}
            result = result || isMetaFormUpdated;
        }
        //DataObject
        for (MetaDataObjectProfile metaDataObjectProfile : metaFactory.getDataObjectList()) {
            MetaDataObject metaDataObject = metaDataObjectProfile.getDataObject();
            String path = metaDataObjectProfile.getResource();
            // Data objects whose profile has no resource path are skipped entirely and never
            // saved.
            if(path!=null) {
                MetaDataObjectUpdate update = new MetaDataObjectUpdate(solutionPath, metaDataObjectProfile);
                boolean isMetaDataObjectUpdated = addSqlPara(metaDataObject, update);
                if (isMetaDataObjectUpdated) {update.save();}
                result = result || isMetaDataObjectUpdated;
            }
        }
        //CommonDef
        MetaSolution solution = metaFactory.getSolution();
        MetaProjectCollection projectCollection = solution.getProjectCollection();
        for (MetaProjectProfile projectProfile : projectCollection) {
            MetaCommonDef commonDef = projectProfile.getProject().getCommonDef();
            // Macros of each project are written back to that project's CommonDef.xml.
            MetaCommonDefUpdate update = new MetaCommonDefUpdate(solutionPath,projectProfile,"CommonDef.xml");
            boolean isMetaCommonDefUpdate = addSqlPara(commonDef, update);
            if (isMetaCommonDefUpdate) {update.save();}
            result = result || isMetaCommonDefUpdate;
        }
        //GlobalCommonDef
        MetaCommonDef globalCommondDef = metaFactory.getCommondDef("");
        MetaCommonDefUpdate update = new MetaCommonDefUpdate(solutionPath, null, "CommonDef.xml");
        boolean isMetaCommonDefUpdate = addSqlPara(globalCommondDef, update);
        if (isMetaCommonDefUpdate) {update.save();}
        result = result || isMetaCommonDefUpdate;
        return result;
    }
    
    /**
     * Rewrites filter values of MetaDict components, filter values of dictionary cells inside
     * grids, and form macros. It then rewrites the form's embedded data object when that object is
     * not a reference. Returns true only when at least one update helper call succeeded.
     */
    private static boolean addSqlPara(MetaForm metaForm, MetaFormUpdate update) throws Throwable {
        boolean result = false;
        //更新MetaForm.MetaComponent.MetaItemFilterCollection.MetaItemFilter.MetaFilter.MetaFilterValueCollection
        for (MetaComponent metaComponent : metaForm.getAllComponents()) {
            //MetaDict.MetaItemFilterCollection
            //最底层的可更新元素MetaFilterValue
            if (metaComponent instanceof MetaDict) {
                MetaDict metaDict = (MetaDict) metaComponent;
                MetaItemFilterCollection metaItemFilters = metaDict.getFilters();
                if (metaItemFilters != null) {
                    for (MetaItemFilter metaItemFilter : metaItemFilters) {
                        // Only the first MetaFilter of each item filter is examined here, whereas
                        // the grid branch below walks every MetaFilter.
                        MetaFilter metaFilter = metaItemFilter.get(0);
                        if (metaFilter != null) {
                            // Filters whose implementation string differs from this class name are
                            // left as they are.
                            if (metaFilter.getImpl().equals("com.vellelia.yes.erp.condition.Filter")) {
                                if (metaFilter.getList().size() > 0) {
                                    // Only the first filter value's parameter text is rewritten;
                                    // further values in the list are not looked at.
                                    String filterValue = metaFilter.getList().get(0).getParaValue();
                                    //update
                                    if (filterValue != null) {
                                        String filterValueSqlPara = addSqlPara(filterValue);
                                        // Text that the rewrite leaves unchanged touches neither
                                        // the object nor the helper.
                                        if(!filterValue.equals(filterValueSqlPara)) {
                                            // The in-memory value is set before the helper is
                                            // called, so the loaded form keeps the change even
                                            // when the helper returns false and result stays
                                            // unchanged.
                                            metaFilter.getList().get(0).setParaValue(filterValueSqlPara);
                                            if(update.updateMetaDictItemFilterValue(metaDict, filterValueSqlPara)) {result = true;}
                                        }
                                    } 
                                }
                            }
                        }
                    }
                }
            }
            //MetaGrid.MetaGridCell.MetaDict.MetaItemFilterCollection
            //最底层的可更新元素MetaFilterValue
            else if (metaComponent instanceof MetaGrid) {
                MetaGrid metaGrid = (MetaGrid) metaComponent;
                MetaGridRowCollection rowCollection = metaGrid.getRowCollection();
                // A grid without a row collection is skipped, and the loop moves to the next
                // component.
                if (rowCollection == null) {continue;}
                Iterator<MetaGridRow> rowIterator = rowCollection.iterator();
                while (rowIterator.hasNext()) {
                    MetaGridRow gridRow = rowIterator.next();
                    if (gridRow != null) {
                        Iterator<MetaGridCell> gridCellIterator = gridRow.iterator();
                        while (gridCellIterator.hasNext()) {
                            if (gridCellIterator != null) {
                                MetaGridCell gridCell = gridCellIterator.next();
                                // Only cells with type code 206 are handled. Their properties are
                                // cast to MetaDictProperties, so a cell of that type carrying
                                // properties of another class would throw a ClassCastException
                                // here.
                                if (gridCell.getCellType() == 206) {
                                    MetaDictProperties properties = (MetaDictProperties) gridCell.getProperties();
                                    MetaItemFilterCollection metaItemFilterCollection = properties.getFilters();
                                    if (metaItemFilterCollection != null) {
                                        Iterator<MetaItemFilter> metaItemFilterIterator = metaItemFilterCollection.iterator();
                                        while (metaItemFilterIterator.hasNext()) {
                                            MetaItemFilter metaFilters = metaItemFilterIterator.next();
                                            if (metaFilters != null) {
                                                Iterator<MetaFilter> metaFilterIterator = metaFilters.iterator();
                                                while (metaFilterIterator.hasNext()) {
                                                    MetaFilter metaFilter = metaFilterIterator.next();
                                                    if (metaFilter != null && metaFilter.getImpl().equals("com.vellelia.yes.erp.condition.Filter")) {
                                                        if (metaFilter.getList().size() > 0) {
                                                            String filterValue = metaFilter.getList().get(0).getParaValue();
                                                            if (filterValue != null) {
                                                                String filterValueSqlPara = addSqlPara(filterValue);
                                                                if(!filterValue.equals(filterValueSqlPara)) {
                                                                    metaFilter.getList().get(0).setParaValue(filterValueSqlPara);
                                                                    // For grid cells the cell itself, not a dictionary
                                                                    // component, is what the update helper locates the
                                                                    // value by.
                                                                    if(update.updateMetaGridDictItemFilterValue(gridCell ,  filterValueSqlPara)) {result = true;}
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        //更新MetaFormProfile.MetaMacro
        if (metaForm.getMacroCollection() != null) {
            // Each non-null macro body is rewritten as a whole, so every pattern is applied across
            // all expressions it contains.
            for (MetaMacro metaMacro : metaForm.getMacroCollection()) {
                String content = metaMacro.getContent();
                if(content == null) {continue;}
                String contentSqlPara = addSqlPara(content);
                if(!content.equals(contentSqlPara)) {
                    metaMacro.setContent(contentSqlPara);
                    if(update.updateMetaMacroContent(metaMacro, contentSqlPara)) {result = true;}
                }
            }
        }
        
        //更新MetaForm.MetaDataSource.MetaDataObject.MetaTable.MetaDataObject.
        MetaDataSource metaDataSource = metaForm.getDataSource();
        if (metaDataSource != null) {
            // The embedded data object is processed only when neither the data source nor the data
            // object names another object by key. A null or empty key counts as absent.
            if (metaDataSource.getRefObjectKey() == null || metaDataSource.getRefObjectKey().length() == 0) {
                MetaDataObject metaDataObject = metaDataSource.getDataObject();
                String refObjectKey = metaDataObject.getRelateObjectKey();
                if (refObjectKey == null || refObjectKey.length() == 0) {
                    // The call is placed before the OR so it still runs when result is already
                    // true. The form's update helper is passed where a MetaDataObjectUpdate is
                    // expected, so table formula changes go through that same helper and are saved
                    // with the form.
                    result = addSqlPara(metaDataObject, update) || result;
                }
            }
        }
        return result;
    }
    
    /**
     * Returns false for a null data object or one without a table collection. Otherwise it
     * combines the results of all tables.
     */
    private static boolean addSqlPara(MetaDataObject metaDataObject, MetaDataObjectUpdate update) throws Throwable {
        boolean result = false;
        if (metaDataObject == null || metaDataObject.getTableCollection() == null) {return result;}
        for (MetaTable metaTable : metaDataObject.getTableCollection()) {
            // Calling first and OR-ing second keeps every table processed after an earlier one has
            // changed.
            result = addSqlPara(metaTable, update) || result;
        }
        return result;
    }
    /**
     * Only a non-empty table formula containing DBQuery, in any letter case, is rewritten; any
     * other formula returns false untouched.
     */
    private static boolean addSqlPara(MetaTable metaTable, MetaDataObjectUpdate update) throws Throwable {
        boolean result = false;
        String formula = metaTable.getFormula();
        if(formula!=null&&formula.length()>0) {
            //不含DBQuery, 不处理
            if (StringUtils.indexOfIgnoreCase(formula, "DBQuery") >= 0) {
                String formulaSqlPara = addSqlPara(formula);
                if(!formulaSqlPara.equals(formula)) {
                    metaTable.setFormula(formulaSqlPara);
                    if(update.updateMetaTableFormula(metaTable, formulaSqlPara)) {result = true;}
                }
            }
        }
        return result;
    }
    
    /**
     * Walks the macros of a common definition the same way as form macros; a missing collection
     * yields false. Each changed macro is updated in memory and reported to the helper, and result
     * becomes true once any helper call succeeds.
     */
    private static boolean addSqlPara(MetaCommonDef commonDef, MetaCommonDefUpdate update) throws Throwable {
        boolean result = false;
        MetaMacroCollection macroCollection = commonDef.getMacroCollection();
        if (macroCollection == null) {return result;}
        Iterator<MetaMacro> iterator = macroCollection.iterator();
        while(iterator.hasNext()) {
            MetaMacro macro = iterator.next();
            macro.getKey();
            String content = macro.getContent();
            if(content!=null) {
                String formulaSqlPara = addSqlPara(content);
                if(!content.equals(formulaSqlPara)) {
                    macro.setContent(formulaSqlPara);
                    if(update.updateMetaCommonDefMacroContent(macro, formulaSqlPara)) {result = true;}
                }
            }
        }
        return result;
    }
    
    /**
     * Applies ten regex replacements in a fixed order, each wrapping one shape of concatenated
     * value in SqlPara(...), then logs the pair. Null and empty input return unchanged without
     * logging. The recurring call pattern, a dotted name followed by parentheses, allows one level
     * of nested parentheses, such as GetSessionPara('ClientID') or GetDictOID(GetPara('X')).
     * Deeper nesting is not matched by it.
     */
    private static String addSqlPara(String expression) throws Throwable {
        //null 不处理,返回 原表达式
        if(expression == null ||expression.length() == 0) {return expression;}
        String result = expression;
        //正则:' 字符串|数字类 1 =|>=|<=|>|<|<> 数值 & 方法() &'字符串1 + &'字符串 2 改后："'数值'='&方法()&'10'& SqlPara('字符串1')+&'字符串 2'"
        result = result.replaceAll("\\b(\\w+\\s*(=|>=|<=|>|<|<>)\\s*('|\")&)(\\s*(?!SqlPara)[\\w.]+\\([^\\(\\)]*(\\([^\\(\\)]*\\))*[^\\(\\)]*\\)(&('|\")[000|001|012]+\\s*('|\"))?)" , "$1SqlPara($4)");
        //正则:数值 =|>=|<=|>|<|<> '"& 方法() &"' 改后："'数值'="&SqlPara(方法())&"
        result = result.replaceAll("\\b(\\w+\\s*(=|>=|<=|>|<|<>)\\s*)'\"&(\\s*(?!SqlPara)[\\w.]+\\([^\\(\\)]*(\\([^\\(\\)]*\\))*[^\\(\\)]*\\)\\s*)&\"'", "$1\"&SqlPara($3)&\"");
        
        //正则:值 like '%"& 值  & "%'" 改后：""值"like "%"&SqlPara( "%” & 值 & "%”)"
        result = result.replaceAll("\\b(\\w+\\s+like\\s+)'%\"&(\\s*\\w+\\s*)&\"%'\"", "$1\"&SqlPara(\"%\"&$2&\"%\")");
        //正则:数值 =|>=|<=|>|<|<> !'"&!" 改后："数值+"&SqlPara(SqlPara(!名称)&"
        result = result.replaceAll("\\b(\\w+\\s*(=|>=|<=|>|<|<>)\\s*)'\"&(\\s*\\w+\\s*)&\"'", "$1\"&SqlPara($3)&\"");
        
        //正则:"&”" 改后：""
        result = result.replaceAll("&\"\"", "");
        //正则: ' 字符串|数字 =|>=|<=|>|<|<> 数值|字符串  & !名字 & (&('|\"){0,1}) 改后：'数值 =|>=|<=|>|<|<> 数值|字符串  &SqlPara(!名称)&_
        //注意'&SqlPara(!名称)&"的问题,不能有&" 因为会变成SqlPara(!名称")
        result = result.replaceAll("\\b(\\w+\\s*(=|>=|<=|>|<|<>)\\s*)('|\")&(?!SqlPara)(\\s*[\\w.]+((\\.?)\\w+)\\b\\s*)([^\\(])", "$1$3&SqlPara($4)$7");
        
        //正则:数值 between ' & 数值 &' and '& 名字 & 改后:"数值 between '&SqlPara!名称)&' and '&SqlPara!名称)&
        result = result.replaceAll("\\b(\\w+\\s+between\\s+('|\")\\s*&\\s*)(\\w+)(&('|\")\\s+and\\s+('|\")\\s*&)(\\w+\\b)", "$1SqlPara($3)$4SqlPara($7)");
        
        //正则: 数值 between ' " & (!方法() &" ) & "'" and '"&(!方法() & ")&"' 改后: "数值 between "&SqlPara(!方法() )&" and "&SqlPara(!方法())"&"数值2 = !字段"
        result = result.replaceAll("\\b(\\w+\\s+between\\s+)'\"\\s*&\\s*((?!SqlPara)[\\w.]+\\([^\\(\\)]*(\\([^\\(\\)]*\\))*[^\\(\\)]*\\))\\s*&\"'(\\s+and\\s+)'\"&\\s*([\\w.]+\\([^\\(\\)]*(\\([^\\(\\)]*\\))*[^\\(\\)]*\\))\\s*&\"'"
                                  , "$1\"&SqlPara($2)&\"$4\"&SqlPara($5)&\"");
        
        //正则:数值 between '' and '"&(!名字()binggou)&"' 改后:"数值 between ''  and "&SqlPara(!名称()binggou)&"
        result = result.replaceAll("\\b(\\w+\\s+between\\s+''\\s+and\\s+)'\"&\\s*([\\w.]+\\((\\s*'?\\w+'?\\s*(,\\s*'?\\w+'?\\s*)*)?\\))\\s*&\"'", "$1\"&SqlPara($2)&\"");
        
        //正则:'" 数值 =|>=|<=|>|<|<> '" & (&(?!SqlPara)) 改后:'" 数值 =|>=|<=|>|<|<> '"&名字
        result = result.replaceAll("\\B(('|\\\"){1}\\w+\\s*(=|>=|<=|>|<|<>)\\s*('|\"))(\\s*\\&(?!SqlPara))(\\s*\\w*)$", "$1&SqlPara($6)");
        
        // Every non-empty input reaches log, which writes only when the text actually changed.
        log(expression, result);
        return result;
    }    
    
    /**
     * Appends the original and rewritten text, each followed by a blank line, to the two log
     * files, so entries line up by position. Unchanged text is not written.
     */
    private static void log(String orgExp, String newExp) throws Throwable {
        String userDir = System.getProperty("user.dir");
        if(!orgExp.equals(newExp)) {
            // On the first change in a run, any leftover file is deleted before appending starts.
            // The path joins the working directory to a fixed relative path written with
            // backslashes.
            if(orgExpFile == null) {
                orgExpFile = new File(userDir+File.separator+"erp-genentity\\src\\main\\resources\\temp\\orgExp.txt");
                if(orgExpFile.exists()) {FileUtils.forceDelete(orgExpFile);}
            }
            if(newExpFile == null) {
                newExpFile = new File(userDir+File.separator+"erp-genentity\\src\\main\\resources\\temp\\newExp.txt");
                if(newExpFile.exists()) {FileUtils.forceDelete(newExpFile);}
            }
            // Uses append mode in UTF-8. Together with the one-time delete, a run that changes
            // anything starts both files fresh and keeps each entry.
            FileUtils.write(orgExpFile, orgExp+"\n\n", "UTF-8", true);
            FileUtils.write(newExpFile, newExp+"\n\n", "UTF-8", true);
        }
    }
    
    /**
     * Sample expressions with their expected rewrites; nothing in the shown code calls it. Each
     * sample that changes also appends to the log files. Note that assertEquals receives the
     * actual value first and the expected value second.
     */
    @SuppressWarnings("unused")
    private static void test() throws Throwable {
        String temp = "";
        
        temp = "";
        Assert.assertEquals(addSqlPara(temp), "");
        
        temp = "'soid='&com.vellelia.erp.sd(PurOrganizationID)";
        Assert.assertEquals(addSqlPara(temp), "'soid='&SqlPara(com.vellelia.erp.sd(PurOrganizationID))");
        
        temp = "'soid='&com.vellelia.erp.sd(PurOrganizationID, 1)";
        Assert.assertEquals(addSqlPara(temp), "'soid='&SqlPara(com.vellelia.erp.sd(PurOrganizationID, 1))");
        
        temp = "'soid='&com.bokesoft.erp.sd()";
        Assert.assertEquals(addSqlPara(temp), "'soid='&SqlPara(com.bokesoft.erp.sd())");
        
        temp = "'soid='&parent.getPara('PurOrganizationID')";
        Assert.assertEquals(addSqlPara(temp), "'soid='&SqlPara(parent.getPara('PurOrganizationID'))");
        
        temp = "'soid >'&parent.getPara('PurOrganizationID')";
        Assert.assertEquals(addSqlPara(temp), "'soid >'&SqlPara(parent.getPara('PurOrganizationID'))");
        
        // Shows the double-quote pattern: the single quotes around the concatenated call disappear
        // in the result.
        temp = "Billkey='\"&GetFormKey()&\"'";
        Assert.assertEquals(addSqlPara(temp), "Billkey=\"&SqlPara(GetFormKey())&\"");
        
        temp = "ClientID='&GetSessionPara('ClientID')";
        Assert.assertEquals(addSqlPara(temp), "ClientID='&SqlPara(GetSessionPara('ClientID'))");
        
        temp = "\" ReportCode like '%\"&HeadReportCode&\"%'\"";
        Assert.assertEquals(addSqlPara(temp), "\" ReportCode like \"&SqlPara(\"%\"&HeadReportCode&\"%\")");
        
        temp = "CreateTime >='\"&HeadCreateDateOne&\"'\"";
        Assert.assertEquals(addSqlPara(temp), "CreateTime >=\"&SqlPara(HeadCreateDateOne)");
        
        temp = "CreateTime >=\"&HeadCreateDateOne&";
        Assert.assertEquals(addSqlPara(temp), "CreateTime >=\"&SqlPara(HeadCreateDateOne)&");
        
        temp = "'PostingDate between '&PostingDate1&' and '&PostingDate2,";
        Assert.assertEquals(addSqlPara(temp), "'PostingDate between '&SqlPara(PostingDate1)&' and '&SqlPara(PostingDate2),");
        
        temp = " Code between '\"&GetDictValue('Customer', CustomerIDOne, 'Code')&\"' and '\"&GetDictValue('Customer', CustomerIDTwo, 'Code')&\"'";
        Assert.assertEquals(addSqlPara(temp), " Code between \"&SqlPara(GetDictValue('Customer', CustomerIDOne, 'Code'))&\" and \"&SqlPara(GetDictValue('Customer', CustomerIDTwo, 'Code'))&\"");
        
        temp = " Code between '' and '\"&GetDictValue('Customer', CustomerIDTwo, 'Code')&\"'";
        Assert.assertEquals(addSqlPara(temp), " Code between '' and \"&SqlPara(GetDictValue('Customer', CustomerIDTwo, 'Code'))&\"");
        
        // Only the ClientID call is wrapped. GetPara('_Where') after ' and '& has no comparison
        // operator before the quote, so it stays as is.
        temp = "DBQuery('select * from EFI_ReportModel where ClientID='&GetSessionPara('ClientID')&IIF(GetPara('_Where')=='','',' and '&GetPara('_Where'))&' order by ReportCode')";
        Assert.assertEquals(addSqlPara(temp), "DBQuery('select * from EFI_ReportModel where ClientID='&SqlPara(GetSessionPara('ClientID'))&IIF(GetPara('_Where')=='','',' and '&GetPara('_Where'))&' order by ReportCode')");
        
        temp = "SetPara('_Where', Join(' and ', IIF(HeadReportCode=='','',\" ReportCode like '%\"&HeadReportCode&\"%'\"), IIF(HeadReportName=='','',\"  ReportName like '%\"&HeadReportName&\"%'\"), IIF(HeadCreateDateOne>0,\"  CreateTime >='\"&HeadCreateDateOne&\"'\",''), IIF(HeadCreateDateTwo>0,\" CreateTime<='\"&HeadCreateDateTwo&\"'\",'')))";
        Assert.assertEquals(addSqlPara(temp), "SetPara('_Where', Join(' and ', IIF(HeadReportCode=='','',\" ReportCode like \"&SqlPara(\"%\"&HeadReportCode&\"%\")), IIF(HeadReportName=='','',\"  ReportName like \"&SqlPara(\"%\"&HeadReportName&\"%\")), IIF(HeadCreateDateOne>0,\"  CreateTime >=\"&SqlPara(HeadCreateDateOne),''), IIF(HeadCreateDateTwo>0,\" CreateTime<=\"&SqlPara(HeadCreateDateTwo),'')))");
        
        // The call inside the IIF condition is followed by >0 and not preceded by quote and &, so
        // only the call after 'soid='& is wrapped.
        temp = "IIF(com.vellelia.erp.sd.OrganizationFormula.getCompanyCodeByPurchasingOrganizationID(PurOrganizationID)>0,'soid='&com.vellelia.erp.sd.OrganizationFormula.getCompanyCodeByPurchasingOrganizationID(PurOrganizationID),'1=1')";
        Assert.assertEquals(addSqlPara(temp), "IIF(com.vellelia.erp.sd.OrganizationFormula.getCompanyCodeByPurchasingOrganizationID(PurOrganizationID)>0,'soid='&SqlPara(com.vellelia.erp.sd.OrganizationFormula.getCompanyCodeByPurchasingOrganizationID(PurOrganizationID)),'1=1')");
        
        temp = "IIF(PurOrganizationID&gt;0, 'OID IN ( Select BK_Vendor.OID FROM BK_Vendor  left join EMM_Vendor_PurchasingOrgDtl on BK_Vendor.SOID = EMM_Vendor_PurchasingOrgDtl.SOID  where  EMM_Vendor_PurchasingOrgDtl.PurchasingOrganizationID='&PurOrganizationID& ')', '1=2')";
        Assert.assertEquals(addSqlPara(temp), "IIF(PurOrganizationID&gt;0, 'OID IN ( Select BK_Vendor.OID FROM BK_Vendor  left join EMM_Vendor_PurchasingOrgDtl on BK_Vendor.SOID = EMM_Vendor_PurchasingOrgDtl.SOID  where  EMM_Vendor_PurchasingOrgDtl.PurchasingOrganizationID='&SqlPara(PurOrganizationID)& ')', '1=2')");
        
        // 'MaterialID in ('& has no comparison operator, so the multi-value filter stays unwrapped
        // while PlantID is wrapped.
        temp = "Join(' and ', IIF(PlantID>0,'ItemPlantID='&PlantID,''), IIF(Length(MaterialID)>0&&Length(GetFilterByMultiDicValue('MaterialID'))>0,'MaterialID in ('&GetFilterByMultiDicValue('MaterialID')&')',''))";
        Assert.assertEquals(addSqlPara(temp), "Join(' and ', IIF(PlantID>0,'ItemPlantID='&SqlPara(PlantID),''), IIF(Length(MaterialID)>0&&Length(GetFilterByMultiDicValue('MaterialID'))>0,'MaterialID in ('&GetFilterByMultiDicValue('MaterialID')&')',''))");
        
        temp = "Join(' and ', 'ClientID='&GetSessionPara('ClientID'), IIF(Length(DocumentNumber)==0,'',\"DocumentNumber='\"&DocumentNumber&\"'\"), IIF(PostingDate1>0,'PostingDate between '&PostingDate1&' and '&PostingDate2,''))";
        Assert.assertEquals(addSqlPara(temp), "Join(' and ', 'ClientID='&SqlPara(GetSessionPara('ClientID')), IIF(Length(DocumentNumber)==0,'',\"DocumentNumber=\"&SqlPara(DocumentNumber)), IIF(PostingDate1>0,'PostingDate between '&SqlPara(PostingDate1)&' and '&SqlPara(PostingDate2),''))");
        
        temp = "Join(' and ', 'ClientID='&GetSessionPara('ClientID'), IIF(Length(DocumentNumber)==0,'',\"DocumentNumber like '%\"&DocumentNumber&\"%'\"), "
                + "IIF(Creator>0,'Creator='&Creator,''), IIF(PurchasingOrganizationID>0,'PurOrganizationID='&PurchasingOrganizationID,''), IIF(VendorID>0,'VENDORID='&VendorID,''), IIF(MM_DocumentTypesID>0,'MM_DocumentTypesID='&MM_DocumentTypesID,''), IIF(PostingDate1>0,'DocumentDate between '&PostingDate1&' and '&PostingDate2,''))";
        Assert.assertEquals(addSqlPara(temp), "Join(' and ', 'ClientID='&SqlPara(GetSessionPara('ClientID')), IIF(Length(DocumentNumber)==0,'',\"DocumentNumber like \"&SqlPara(\"%\"&DocumentNumber&\"%\")), "
                + "IIF(Creator>0,'Creator='&SqlPara(Creator),''), IIF(PurchasingOrganizationID>0,'PurOrganizationID='&SqlPara(PurchasingOrganizationID),''), IIF(VendorID>0,'VENDORID='&SqlPara(VendorID),''), IIF(MM_DocumentTypesID>0,'MM_DocumentTypesID='&SqlPara(MM_DocumentTypesID),''), IIF(PostingDate1>0,'DocumentDate between '&SqlPara(PostingDate1)&' and '&SqlPara(PostingDate2),''))");

        temp = "Join(' and ', IIF(PlantID>0,'PLANTID='&PlantID,''), IIF(Length(MaterialID)>0&&Length(GetFilterByMultiDicValue('MaterialID'))>0,'MaterialID in ('&GetFilterByMultiDicValue('MaterialID')&')',''), IIF(StorageLocationID>0,'StorageLocationID='&StorageLocationID,''), IIF(AcctAssignmentCatID>0,'AcctAssignmentCatID='&AcctAssignmentCatID,''), IIF(ItemCategoryID>0,'ItemCategoryID='&ItemCategoryID,''))";
        Assert.assertEquals(addSqlPara(temp), "Join(' and ', IIF(PlantID>0,'PLANTID='&SqlPara(PlantID),''), IIF(Length(MaterialID)>0&&Length(GetFilterByMultiDicValue('MaterialID'))>0,'MaterialID in ('&GetFilterByMultiDicValue('MaterialID')&')',''), IIF(StorageLocationID>0,'StorageLocationID='&SqlPara(StorageLocationID),''), IIF(AcctAssignmentCatID>0,'AcctAssignmentCatID='&SqlPara(AcctAssignmentCatID),''), IIF(ItemCategoryID>0,'ItemCategoryID='&SqlPara(ItemCategoryID),''))");
        
        // From here on, results are not asserted. These nested and multi-argument calls only
        // exercise the patterns and the log.
        temp = "'WageItemGroupID='&GetDictOID(GetPara('WageItemGroup'))";
        addSqlPara(temp);
        
        temp = "'WageItemGroupID='&GetDictOID(GetPara('WageItemGroup'), hihi)";
        addSqlPara(temp);
        
        temp = "'WageItemGroupID='&GetDictOID(hihi, hehe, GetPara('WageItemGroup'))";
        addSqlPara(temp);
        
        temp = "' a.WageItemGroupID='&GetDictOID('HR_WageItemGroup', 'UseCode', GetPara('WageItemGroup'))";
        addSqlPara(temp);
        
        temp = "com.vellelia.erp.function.DocumentFunction.SetTableFilter(1, ' WageItemID in(select a.WageItemID from EHR_WageItem2ItemGroup a where a.WageItemGroupID='&GetDictOID('HR_WageItemGroup', 'UseCode',"
                + " GetPara('WageItemGroup'))&')');";
        addSqlPara(temp);
        
        temp = "com.vellelia.erp.function.DocumentFunction.SetTableFilter(1, ' WageItemID in(select a.WageItemID from EHR_WageItem2ItemGroup a where a.WageItemGroupID='&GetDictOID('HR_WageItemGroup', 'UseCode',"
                + " GetPara('WageItemGroup'))&')');\n"
                + "com.vellelia.erp.function.DocumentFunction.LoadObject()";
        addSqlPara(temp);
        
        // IIF calls with one or two arguments, with and without underscores, check the call
        // pattern against plain identifiers.
        temp = "AccountChartID='&IIF(hi)";
        addSqlPara(temp);
        
        temp = "AccountChartID='&IIF(hi,he)";
        addSqlPara(temp);
         
        temp = "AccountChartID='&IIF(h_i,he)";
        addSqlPara(temp);
        
        temp = "AccountChartID='&IIF(h_i,h_e)";
        addSqlPara(temp);
        
        temp = "AccountChartID='&IIF(HeadAccountChartIDNODBOtherhHeadAccountChartIDNODBOther)";
        
        temp.matches("\\w+='&(\\w+\\([\\w,\\s=<>']*\\))");
        temp.matches("\\w+='&(\\w+\\([\\w,\\s=<>']*\\))");
        temp.matches("(\\w+='&)(\\w+\\([\\w,\\s=<>']*\\))");
        temp.matches("(\\w+=('|\")&)(\\w+\\([\\w,\\s=<>']*\\))");
        temp.matches("(\\w+(=|>=|<=|>|<|<>)('|\")&)(\\w+\\([\\w,\\s=<>']*\\))");
        temp.matches("(\\w+(=|>=|<=|>|<|<>)('|\")&)(\\s*\\w+\\([\\w,\\s=<>']*\\))");
        temp.matches("\\b(\\w+\\s*(=|>=|<=|>|<|<>)\\s*('|\")&)(\\s*\\w+\\([\\w,\\s=<>']*\\))");
        temp.matches("\\b(\\w+\\s*(=|>=|<=|>|<|<>)\\s*('|\")&)(\\s*[.\\w]+\\([\\w,\\s=<>']*\\))");        
        addSqlPara(temp);
        
        temp = "AccountChartID='&IIF(HeadAccountChartIDNODBOther,HeadAccountChartIDNODBOther)";
        addSqlPara(temp);
        
        temp = "AccountChartID='&IIF(HeadAccountChartID_NODBOther,HeadAccountChartID_NODBOther)";
        addSqlPara(temp);
        
        temp = "'AccountChartID='&IIF(HeadAccountChartID_NODBOther,HeadAccountChartID_NODBOther)";
        addSqlPara(temp);
        
        temp = "'AccountChartID='&IIF(HeadAccountChartID_NODB4Other,HeadAccountChartID_NODB4Other)";
        addSqlPara(temp);
        
        temp = "'AccountChartID='&IIF(HeadAccountChartID_NODB4Other>0,HeadAccountChartID_NODB4Other,0)";
        addSqlPara(temp);
        
        // Empty input comes back unchanged and, returning early, is never logged.
        temp = "";
        Assert.assertEquals(addSqlPara(temp), "");
    }
}
