/*
 * Scans every form in a loaded solution except those with an Extend value or form type 8, and
 * checks the Macro_GetOrgProp family of macro calls inside their formulas. For each form,
 * collectFormulas gathers formula text from field properties, dropdown items, filters, macros,
 * form events, grids and operations. Each formula is then parsed, split into statements and
 * searched for calls to seven macro names. Each call is checked for an argument 1 that names a
 * field of the form, whose ItemKey must resolve to a known form that has argument 2 as a field.
 * Messages for a form are gathered in a local list, merged into one shared ordered set, and
 * printed once at the end.
 */
package com.vellelia.erp.inspection;

import com.vellelia.erp.tool.reducevaluechange.FormulaDeparser;
import com.vellelia.erp.tool.reducevaluechange.FormulaFormat;
import com.vellelia.erp.tool.reducevaluechange.FormulaUtil;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.parser.IEvalContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class CheckGetOrgProp implements ICheckTool{
  /**
   * Has the key-to-form-keys shape that collectFormulas accepts as its exclusion map: a field,
   * macro or grid key mapped to the form keys in which it is skipped.
   */
  private static Map<String, List<String>> EXCLUDE_MAP = new  HashMap<String, List<String>>();
  /**
   * Resolves solution paths from the program arguments, loads them into a metadata factory and
   * runs one full check; any failure propagates out of main.
   */
  public static void main(String[] args) throws Throwable {
    String[] solutionPaths = MetaUtils.getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(args);
    IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPaths);
    new CheckGetOrgProp().execute(metaFactory);
  }

  @Override
  public String getCheckName() {
    return "组织字典相关公式GetOrgProp的属性值检查";
  }

  @Override
  public void execute(IMetaFactory metaFactory) throws Throwable {
    // A LinkedHashSet keeps first-seen order and collapses identical lines, so a formula that
    // makes the same bad call twice under the same key prints one message.
    Set<Object> allResultList = new  LinkedHashSet<Object>();
    MetaFormList formList = metaFactory.getMetaFormList();
    Iterator<MetaFormProfile> iterator = formList.iterator();
    while(iterator.hasNext()) {
      MetaFormProfile metaFormProfile = iterator.next();
      MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
      // Both branches only skip the form; everything else reaches checkGetOrgProp.
      if (!StringUtil.isBlankOrNull(metaForm.getExtend())) {
        continue;   
      } else if (8 == metaForm.getFormType().intValue()) {
        continue;
      }
      checkGetOrgProp(metaFactory, metaForm, allResultList);
    }
    
    // Every message already ends in a newline, so joining with an empty separator prints one
    // message per line.
    System.out.println(StringUtils.join(allResultList, ""));
  }

  /**
   * Messages for one form go into a local list and reach the shared set only after all its
   * formulas are done; a formula that fails to parse yields one error line and is skipped.
   */
  private void checkGetOrgProp(IMetaFactory metaFactory, MetaForm metaForm, Set<Object> allResultList) throws Throwable {
    Map<String, MetaMacro> macroMap = new  HashMap<>();
    // collectFormulas fills macroMap with the same keys it uses for macro formulas, so the lookup
    // below finds a MetaMacro only for macro entries and gets null for fields, events, grids and
    // operations.
    Map<String, String> formulas = collectFormulas(metaForm, null, macroMap);
    String projectKey = metaForm.getProject().getKey();
    ArrayList<Object> resultList = new  ArrayList<Object>();
    for(Map.Entry<String, String> item : formulas.entrySet()) {
      String key = item.getKey();
      String formula = item.getValue();
      if (StringUtil.isBlankOrNull(formula)) {
        continue;
      }
      // The parser is only asked to build a syntax tree here, never to evaluate, so it is given no
      // evaluation context.
      Parser<IEvalContext> parser = new  Parser<>(null);
      SyntaxTree syntaxTree = null; 
      try {
        syntaxTree = parser.parse(formula);
      }catch(Exception e) {
        resultList.add(new  StringBuilder("错误： 表单 ").append(metaForm.getKey())
          .append( " 中 ").append(key).append("中的公式 " ).append(formula).append("解析错误\n").toString());
      }
      // A parse failure leaves syntaxTree null; the error line was already added, so the formula
      // is just skipped.
      if (syntaxTree == null) {
        continue;
      }

      MetaMacro metaMacro = macroMap.get(key);
      
      // Form formulas are checked with no data map and isWarning false, so a property key missing
      // from the dictionary form is reported as an error rather than a warning.
      checkGetOrgProp(metaFactory, metaForm, null, key, formula, syntaxTree, false, metaMacro, resultList);
    }
    
    allResultList.addAll(resultList);
  }

  /**
   * Splits one parsed formula into statements and checks each statement against seven macro names.
   * Any exception is printed to stderr with the formula text; that abandons the remaining
   * statements, but messages already added to resultList stay.
   */
  private void checkGetOrgProp(IMetaFactory metaFactory, MetaForm metaForm, ERPMetaMap metaMap, String key,
                               String formula, SyntaxTree syntaxTree, boolean isWarning, 
                               MetaMacro metaMacro, ArrayList<Object> resultList) throws Throwable {
    try {
      FormulaFormat format = FormulaFormat.parse(formula, syntaxTree);
      List<Item> items = FormulaUtil.getStatements(syntaxTree.getRoot());
      for(Item item : items) {
        // Names are matched exactly by isFunctionSimple, so Macro_GetOrgProp does not also catch
        // Macro_GetOrgProp2 calls, and each call is checked once under its own name.
        checkGetOrgProp(metaFactory, metaForm, metaMap, key, item, format, "Macro_GetOrgProp", 3, isWarning, metaMacro, resultList);
        checkGetOrgProp(metaFactory, metaForm, metaMap, key, item, format, "Macro_GetOrgProp2", 4, isWarning, metaMacro, resultList);
        checkGetOrgProp(metaFactory, metaForm, metaMap, key, item, format, "Macro_GetOrgProp3", 5, isWarning, metaMacro, resultList);
        checkGetOrgProp(metaFactory, metaForm, metaMap, key, item, format, "Macro_GetOrgPropAllowNull", 3, isWarning, metaMacro, resultList);
        checkGetOrgProp(metaFactory, metaForm, metaMap, key, item, format, "Macro_GetOrgProp2AllowNull", 4, isWarning, metaMacro, resultList);
        checkGetOrgProp(metaFactory, metaForm, metaMap, key, item, format, "Macro_GetOrgProp3AllowNull", 5, isWarning, metaMacro, resultList);
        checkGetOrgProp(metaFactory, metaForm, metaMap, key, item, format, "Macro_GetOrgProp9AllowNull", 5, isWarning, metaMacro, resultList);
      }
    }catch(Exception e) {
      System.err.println(e.getMessage() + "解析错误的公式:" + formula);
    }
 
 }

  /**
   * For one statement and one macro name, runs these checks in order on every call found: argument
   * 1 is a literal, argument 2 is a literal, argument 1 is a field of the form, that field
   * resolves to a form in the factory, and argument 2 is a field of that form. The first failing
   * check adds one message and ends the checks for that call.
   */
  private void checkGetOrgProp(IMetaFactory metaFactory, MetaForm metaForm, ERPMetaMap metaMap, String key, Item item, FormulaFormat format, 
                               String funName, int maxCheckArgCount, boolean isWarning, MetaMacro metaMacro, ArrayList<Object> resultList) throws Throwable {
    // A null metaForm would label messages with the data map key; otherwise the form key is used.
    String objectDesc = metaForm == null ? new  StringBuilder("数据映射 ").append(metaMap.getKey()).toString() : new  StringBuilder("表单 ").append(metaForm.getKey()).toString();
    List<Item> items = getFunctionItems(item, funName);

    for(Item getOrgPropItem : items)  {
      // A blank field key means argument 1 is not a rule-17 node, so its value cannot be read from
      // the formula text and only a warning is raised.
      String fieldKey = getItemFieldKey(metaFactory, metaForm, getOrgPropItem, funName, key, metaMacro, resultList);
      String propKey = getPropKey(getOrgPropItem);
      
      // Deparsing just the matched call keeps messages short, showing the offending call rather
      // than the whole formula.
      String itemFormula = FormulaDeparser.deParse(getOrgPropItem);
      if (StringUtils.isBlank(fieldKey)) {
        resultList.add( new  StringBuilder("警告： ").append(objectDesc  + " 中 ").append(key).append("中的公式 " ).append(itemFormula).append("的参数1无法确定具体的值，可能不正确，请检查\n").toString());

        continue;
      } else if (StringUtils.isBlank(propKey)) {
        resultList.add( new  StringBuilder("警告： ").append(objectDesc + " 中 ").append(key).append("中的公式 " ).append(itemFormula).append("的属性参数2无法确定具体的值，可能不正确，请检查\n").toString());
        continue;
      }
      // The field key must belong to the current form's IDLookup; otherwise it is an error.
      IDLookup idLookup = IDLookup.getIDLookup(metaForm);
      
      if (!idLookup.containFieldKey(fieldKey)) {
        
        resultList.add( new  StringBuilder("错误： ").append(objectDesc  + " 中 ").append(key).append("中的公式 " ).append(itemFormula).append("的参数1值错误：在").append(objectDesc).append("中找不到字段")
                  .append(fieldKey).append("\n").toString());
        continue;
      }
      
      // Null comes back for dynamic dictionaries and for fields without an ItemKey, and such calls
      // are accepted without further checks.
      String itemFormKey = getItemFormKey(metaForm, fieldKey);
      if (itemFormKey == null) {
        continue;
      }
      // The resolved dictionary form key, after the alias mapping in getItemFormKey, must be a
      // form known to the factory.
      if (!metaFactory.hasMetaForm(itemFormKey)) {
while(true) {
        resultList.add( new  StringBuilder("错误： ").append(objectDesc  + " 中 ").append(key).append("中的公式 " ).append(itemFormula)
          .append("的参数1值错误：找不到字典字段字段")
          .append(fieldKey).append("的ItemKey属性的数据对象对应的Form:").append(itemFormKey).append("\n").toString());
          break;
}
        continue;
      }
      MetaForm itemMetaForm = metaFactory.getMetaForm(itemFormKey);
      IDLookup itemIdLookup = IDLookup.getIDLookup(itemMetaForm);
      // The property key must be a field key of the dictionary form; isWarning only chooses the
      // severity and the wording of the message.
      if (!itemIdLookup.containFieldKey(propKey)) {

      
        String itemObjectDesc =  new  StringBuilder("表单 ").append(itemMetaForm.getKey()).toString();
        if (isWarning) {
          resultList.add( new  StringBuilder("警告： ").append(objectDesc  + " 中 ").append(key).append("中的公式 " ).append(itemFormula).append("的参数2值错误：字段").append(propKey).append("在")
            .append(itemObjectDesc).append("中不存在\n").toString());
        } else {
          resultList.add( new  StringBuilder("错误： ").append(objectDesc  + " 中 ").append(key).append("中的公式 " ).append(itemFormula).append("的参数2值错误：")
            .append(propKey).append("在").append(itemObjectDesc).append("中不存在\n").toString());
        }
      }
    }

  }

  /**
   * Dynamic dictionary fields return null. Otherwise the field's ItemKey is used as the form key,
   * and four names are mapped case-insensitively to V_ prefixed keys: ItemKey "material" or
   * "Material" gives "V_Material", while any other ItemKey comes back unchanged.
   */
  private String getItemFormKey(MetaForm metaForm, String fieldKey) {
    IDLookup idLookup = IDLookup.getIDLookup(metaForm);
    boolean dynamicDict = idLookup.isDynamicDict(fieldKey);
    if (dynamicDict) { //动态查询获取
      return null;
    }
    
    // A null ItemKey fails all four equalsIgnoreCase comparisons and is returned as null, which
    // the caller skips like a dynamic dictionary.
    String itemKey = idLookup.getItemKeyByFieldKey(fieldKey);
    String itemFormKey = itemKey;
    if ("Vendor".equalsIgnoreCase(itemKey)) {
      itemFormKey = "V_Vendor";
    } else if ("Material".equalsIgnoreCase(itemKey)) {
      itemFormKey = "V_Material";
    } else if ("Customer".equalsIgnoreCase(itemKey)) {
      itemFormKey = "V_Customer";
    } else if ("Account".equalsIgnoreCase(itemKey)) {
      itemFormKey = "V_Account";
    }
    return itemFormKey;
  }

  /**
   * Call arguments sit at even factors from 2, so argument i is at factor 2 + 2i and argument 2 is
   * at factor 4. Only a rule-17 node yields its lexical value; any other form returns null and the
   * caller warns.
   */
  private String getPropKey(Item item) {
    Item P = item.getFactor(4);
    if (P.getRule().getIndex() != 17) {
      return null;
    }
    
    return P.getFactor(0).getLexValue();
  }

  /**
   * Reads argument argIndex at factor 2 + 2*argIndex. Only a rule-18 node with a form present
   * yields a key: the bare lexical value when obj is blank, else obj joined with a dot, so obj
   * "Head" with value "OrgID" gives "Head.OrgID". Every other case returns null.
   */
  private String getOrgIDFieldKey(IMetaFactory metaFactory, MetaForm metaForm, Item item, 
    String funName, int argIndex, ArrayList<Object> resultList) {
    
    Item P = item.getFactor(2 + argIndex * 2);
    
    int index = P.getRule().getIndex();
    if (index == 17) { //直接是name
      return null;
    } else if (index == 18 && metaForm != null) {

      String obj = P.getFactor(0).getObj();
      String fieldKey = P.getFactor(0).getLexValue();
      if (StringUtils.isBlank(obj)) {//当前单据中的
        return fieldKey;
      }
      return new  StringBuilder(obj).append(".").append(fieldKey).toString();
    } else if (index == 19 && metaForm != null) { //是funcName
      return null;
    }
    return null;
  }

  /**
   * Looks only at argument 1 (factor 2). A rule-17 node returns its lexical value; rule 18, rule
   * 19 and everything else return null, which makes the caller warn.
   */
  private String getItemFieldKey(IMetaFactory metaFactory, MetaForm metaForm, Item item, 
                                 String funName, String key, MetaMacro metaMacro, ArrayList<Object> resultList) {
    
    Item P = item.getFactor(2);
    
    int index = P.getRule().getIndex();
    if (index == 17) { //直接是name
      String fieldKey = P.getFactor(0).getLexValue();
      return fieldKey;
    } else if (index == 18 && metaForm != null) {
   
      return null;
    } else if (index == 19 && metaForm != null) { //是funcName
        return null;
    }
    return null;
  }

  /**
   * Returns the position of fieldKey in the macro's declared argument names, or -1 when there is
   * no macro, no argument list, or no match; for arguments [A, B] and fieldKey "B" the result is
   * 1.
   */
  private int getMetaMacroArgIndex(MetaMacro metaMacro, String fieldKey) {
    if (metaMacro == null) {
      return -1;
    }
    String[] argsList = metaMacro.getArgsList();
    if (argsList == null || argsList.length == 0) {
      return -1;
    }
    int i = ArrayUtils.indexOf(argsList, fieldKey);
    return i;
  }

  /**
   * A node matches only if it is a rule-19 node whose factor 0 full lexical value equals funName
   * exactly, case included.
   */
  private static boolean isFunctionSimple(Item item, String funName) {
    if ((item.getRule().getIndex() == 19) && (item.getFactor(0).getFullLexValue().equals(funName))) {
      return true;
    }
    return false;
  }
 
  /**
   * Walks the tree depth first, left to right, and returns matching calls in that order. A
   * matching node is returned alone and its arguments are not searched, so a same-name call nested
   * inside its arguments is not listed separately. Rules 7 and 8 recurse into factor 1, the rules
   * listed in isTowParamaOpt recurse into factors 0 and 2, and any other non-call node yields an
   * empty list.
   */
  public static List<Item> getFunctionItems(Item item, String funName) {
    List<Item> items = new ArrayList<Item>();
    if (isFunctionSimple(item, funName)) {
      items.add(item);
    } else {
      int index = item.getRule().getIndex();
      if (index == 19) { //全部参数都要判断
        // The argument count comes from the child count: 8 children give (8 - 2) / 2 = 3
        // arguments, read from factors 2, 4 and 6.
        int length = (item.getChildCount() - 2) / 2;
        for(int i = 0; i < length; i ++) {
          Item P = item.getFactor(2 + i * 2);
          items.addAll(getFunctionItems(P, funName));
        }
      }
      if (index == 7 || index == 8) {
        Item E = item.getFactor(1);
        items.addAll(getFunctionItems(E, funName));
      } else if (isTowParamaOpt(item)) {
        Item E1 = item.getFactor(0);
        Item E2 = item.getFactor(2);
        
        items.addAll(getFunctionItems(E1, funName));
        items.addAll(getFunctionItems(E2, funName));
      }
    }
    
    return items;
  }
  
  /**
   * Lists the rule indices, 2 through 6 and 9 through 16, whose two subexpressions
   * getFunctionItems reads from factors 0 and 2; rules 7 and 8 are handled separately through
   * factor 1.
   */
  private static boolean isTowParamaOpt(Item item) {
    int index = item.getRule().getIndex();
    if ((index == 2) || (index == 3) 
        || (index == 4) || (index == 5) || (index == 6)
        || (index == 9) || (index == 10) || (index == 11) || (index == 12)
        || (index == 13) || (index == 14) || (index == 15) || (index == 16)
        ) {
      return true;
    }
    return false;
  }

  private void checkDictPropValue(IMetaFactory metaFactory, ERPMetaMap metaMap) throws Throwable {
  }

  //目前是直接从ERPMapMap里面取
  private Map<String, String> collectFormulas(ERPMetaMap metaMap) throws Exception {
    // Collects the definitions of type-1 source fields from each source table of a data map, keyed
    // as "源单", then the table key, "|" and the field key; table T1 with field F2 gives "源单T1|F2".
    Map<String, String> items = new  LinkedHashMap<String, String>();
    
    ERPMetaSourceTableCollection sourceTableCollection = metaMap.getSourceTableCollection();
    
    for(ERPMetaSourceTable erpMetaSourceTable : sourceTableCollection) {
      for(MetaSourceField erpMetaSourceField : erpMetaSourceTable) {
        int type = erpMetaSourceField.getType();
        if (1 == type) { //只有公式
          String definition = erpMetaSourceField.getDefinition();
          if (!StringUtil.isBlankOrNull(definition)) {
            String key = new  StringBuilder("源单")
                    .append(erpMetaSourceTable.getKey())
                    .append("|").append(erpMetaSourceField.getKey()).toString();
            items.put(key, definition);
          }
        }
      }
    }
    
    return items;
  }
  
  /**
   * Builds a key-to-formula map whose insertion order sets the order in which formulas are checked
   * and reported. Keys carry a kind prefix and the owning key, so field, macro, event, grid and
   * operation entries stay distinct, and a repeated key overwrites the earlier text. excludeMap
   * and macroMap may be null; a null excludeMap excludes nothing.
   */
  public static  Map<String, String> collectFormulas(MetaForm metaForm, Map<String, List<String>> excludeMap, Map<String, MetaMacro> macroMap) throws Exception {
    Map<String, String> items = new  LinkedHashMap<String, String>();
    IDLookup idLookup=IDLookup.getIDLookup(metaForm);
    Collection<String> fieldKeys = idLookup.getFieldKeys();
    for(String fieldKey : fieldKeys) {
      
      boolean isExclude = false;
      // A field is skipped when its key maps to a list containing this form's key; {"OrgID":
      // ["FormA"]} skips OrgID in FormA only.
      if ((excludeMap != null) && (excludeMap.get(fieldKey) != null)) {
        List<String> excludeList = excludeMap.get(fieldKey);
        for(String exclude : excludeList) {
          if (metaForm.getKey().equals(exclude)) {
            isExclude = true;
            break;
          }
        }
      }
      if (!isExclude) {
        if(!StringUtil.isBlankOrNull(fieldKey)){
          String defaultFormulaValue = idLookup.getDefaultFormulaValueByFieldKey(fieldKey);
          if (!StringUtil.isBlankOrNull(defaultFormulaValue)) {//字段
            String key = new  StringBuilder("字段")
              .append(fieldKey).append(" ")
              .append("DefaultFormulaValue")
              .toString();
            items.put(key, defaultFormulaValue);
          }
          String enable = idLookup.getEnable(fieldKey); 
          if (!StringUtil.isBlankOrNull(enable)) {//字段
            String key = new  StringBuilder("字段")
                    .append(fieldKey).append(" ")
                    .append("Enable")
                    .toString();
            items.put(key, enable);
          }
          String visible = idLookup.getVisible(fieldKey); 
            if (!StringUtil.isBlankOrNull(visible)) {//字段
              String key = new  StringBuilder("字段")
                      .append(fieldKey).append(" ")
                      .append("Visible")
                      .toString();
              items.put(key, visible);
          }
          
          String valueChanged = idLookup.getValueChangedByFieldKey(fieldKey);
          if (!StringUtil.isBlankOrNull(valueChanged)) {//字段
            String key = new  StringBuilder("字段")
                    .append(fieldKey).append(" " )
                    .append("ValueChanged")
                    .toString();
            items.put(key, valueChanged);
          }
          // checkRuleIndex counts only nonblank rules, and the suffix is added only when the list
          // has more than one element. So ["", "r1", "r2"] gives CheckRule1 and CheckRule2, ["",
          // "r"] gives CheckRule1, and a lone rule gives plain CheckRule.
          List<String> checkRulesByFieldKey = idLookup.getCheckRuleByFieldKey(fieldKey);
          int checkRuleIndex = 0;
          for(String checkRule : checkRulesByFieldKey) {
            if (!StringUtil.isBlankOrNull(checkRule)) {//字段
              checkRuleIndex++;
              String key = new  StringBuilder("字段")
                      .append(fieldKey).append(" ")
                      .append("CheckRule")
                      .append(checkRulesByFieldKey.size() > 1 ? String.valueOf(checkRuleIndex) : "")
                      .toString();
              items.put(key, checkRule);
            }
          }
          String onClick = idLookup.getOnClickByFieldKey(fieldKey);
          if (!StringUtil.isBlankOrNull(onClick)) {//字段
            String key = new  StringBuilder("字段")
                    .append(fieldKey).append(" ")
                    .append("OnClick")
                    .toString();
            items.put(key, onClick);
          }
          AbstractMetaObject metaObject = idLookup.getMetaObjectByKey(fieldKey);
          // Each item of a dropdown button adds its own OnClick script, with the item key in the
          // map key so that items of one button do not overwrite each other.
          if (metaObject instanceof MetaDropdownButton) {
            MetaDropdownButton dropdownButton = MetaDropdownButton.class.cast(metaObject);
            MetaDropdownItemCollection itemCollection = dropdownButton.getItemCollection();
            if (itemCollection != null) {
              for(MetaDropdownItem metaDropdownItem : itemCollection) {
                String dropdownItemKey = metaDropdownItem.getKey();
                MetaBaseScript dropDownItemOnClick = metaDropdownItem.getOnClick();
                if (dropDownItemOnClick != null) {
                  String dropDownItemOnClickContent = dropDownItemOnClick.getContent();
                  if (!StringUtil.isBlankOrNull(dropDownItemOnClickContent)) {
                    String key = new  StringBuilder("字段").append(fieldKey).append(" ")
                      .append("DropdownItem").append(" ").append(dropdownItemKey).append(" ").append("OnClick")
                      .toString();
                    items.put(key, dropDownItemOnClickContent);
                  }
                }
              }
            }
          }
          
          MetaItemFilterCollection metaItemFilters = idLookup.getMetaItemFiltersByFieldKey(fieldKey);
          if (metaItemFilters != null) {
            for(MetaItemFilter metaItemFilter : metaItemFilters) {
              List<MetaFilter> filters = metaItemFilter.getList();
              if (filters != null) {
                // Filter numbers i and value numbers j count every entry by position, including
                // blank ones, unlike the CheckRule numbering above.
                int i = 0;
                for(MetaFilter filter : filters) {
                  i ++;
                  String expression = filter.getExpression();
                  if (!StringUtil.isBlankOrNull(expression)) {
                    String key = new  StringBuilder("字段").append(fieldKey).append(" Filter").append(i).append(" Expression属性").toString();
                    items.put(key, expression);
                  }
                  String condition = filter.getCondition();
                  if (!StringUtil.isBlankOrNull(condition)) {
                    String key = new  StringBuilder("字段").append(fieldKey).append(" Filter").append(i).append(" Condition属性").toString();
                    items.put(key, condition);
                  }
                  int j = 0;
                  for(MetaFilterValue metaFilterValue : filter) {
                    j ++;
                    String paraValue = metaFilterValue.getParaValue();
                    if (!StringUtil.isBlankOrNull(paraValue)) {
                      String key = new  StringBuilder("字段").append(fieldKey).append(" Filter").append(i).append(" FilterValue").append(j).append( " ParaValue属性" ).toString();
                      items.put(key, paraValue);
                    }
                  }
                }
                
                
              }
            }
          }
        }
      }
    }
    
    // Macros use the same exclusion test as fields; each kept macro is stored under one key in
    // both maps so the caller can find it again.
    MetaMacroCollection macroCollection = metaForm.getMacroCollection();
    if (macroCollection != null) {
      for(MetaMacro metaMacro : macroCollection) {
        String metaMacroKey = metaMacro.getKey();
        String content = metaMacro.getContent();
        
        boolean isExclude = false;
        if ((excludeMap != null) && (excludeMap.get(metaMacroKey) != null)) {
          List<String> excludeList = excludeMap.get(metaMacroKey);
          for(String exclude : excludeList) {
            if (metaForm.getKey().equals(exclude)) {
              isExclude = true;
              break;
            }
          }
        }
        if (!isExclude) {
          if (!StringUtil.isBlankOrNull(content)) {
            String key = new  StringBuilder("宏公式 ").append(metaMacroKey)
                    .append(" ").toString();
            
            
            items.put(key, content);
            if (macroMap != null) {
              macroMap.put(key, metaMacro);
            }
          }
        }
      }
    }
    
    MetaBaseScript onLoad = metaForm.getOnLoad();
    
    // OnLoad and OnPostShow each use a fixed key, so each adds at most one entry per form.
    if (onLoad != null && !StringUtil.isBlankOrNull(onLoad.getContent())) {
      String content = onLoad.getContent();
      if (!StringUtil.isBlankOrNull(content)) {
        String key = new  StringBuilder("OnLoad事件 ")
                .append(" ").toString();
        items.put(key, content);
      }
    }
    MetaBaseScript onPostShow = metaForm.getOnPostShow();
    if (onPostShow != null && !StringUtil.isBlankOrNull(onPostShow.getContent())) {
      String content = onPostShow.getContent();
      if (!StringUtil.isBlankOrNull(content)) {
        String key = new  StringBuilder("OnPostShow事件 ")
                .append(" ").toString();
        items.put(key, content);
      }
    }
    
    List<MetaGrid> metaGrids = idLookup.getMetaGrids();
    if (metaGrids != null) {
      for(MetaGrid metaGrid : metaGrids) {
        String gridKey = metaGrid.getKey();
        // Grids use the same exclusion rule as fields, tested with contains on the form-key list.
        if ((excludeMap != null) && (excludeMap.get(gridKey) != null) &&
          excludeMap.get(gridKey).contains(metaForm.getKey())) {
          continue;
        }
        
        String enable = metaGrid.getEnable(); 
        if (!StringUtil.isBlankOrNull(enable)) {
          String key = new  StringBuilder("表格")
                  .append(gridKey).append(" ")
                  .append("Enable")
                  .toString();
          items.put(key, enable);
        }
        String visible = metaGrid.getVisible(); 
        if (!StringUtil.isBlankOrNull(visible)) {
          String key = new  StringBuilder("表格")
                  .append(gridKey).append(" ")
                  .append("Visible")
                  .toString();
          items.put(key, visible);
        }
        MetaBaseScript onRowDelete = metaGrid.getOnRowDelete();
        if (onRowDelete != null && !StringUtil.isBlankOrNull(onRowDelete.getContent())) {
          String content = onRowDelete.getContent();
          
          // String.valueOf turns a null grid key into "null" rather than passing null to the
          // StringBuilder constructor; these event keys carry no "表格" prefix.
          String key = new  StringBuilder(String.valueOf(metaGrid.getKey())).append(" OnRowDelete事件 ")
                  .append(" ").toString();
          items.put(key, content);
        }
        MetaBaseScript rowDelete = metaGrid.getRowDelete();
        if (rowDelete != null && !StringUtil.isBlankOrNull(rowDelete.getContent())) {
          String content = rowDelete.getContent();
          String key = new  StringBuilder(String.valueOf(metaGrid.getKey())).append(" RowDelete事件 ")
                  .append(" ").toString();
          items.put(key, content);
        }
      }
    }
    
    // Walks the operation tree with an explicit stack: collections (type 1) push their children,
    // operations (type 0) add their action script, and other types are ignored. Children are
    // popped in reverse order, so for a collection [A, B] operation B is stored before A.
    Stack<KeyPairCompositeObject> stack = new  Stack<>();
    MetaOperationCollection operationCollection = metaForm.getOperationCollection();
    if (operationCollection != null) {
      stack.add(operationCollection);
      while(!stack.isEmpty()) {
        KeyPairCompositeObject  node = stack.pop();
        int objectType = node.getObjectType();
        if (objectType == 1) {
          MetaOperationCollection subOpts = MetaOperationCollection.class.cast(node);
          for(KeyPairCompositeObject subOpt : subOpts) {
            stack.add(subOpt);
          }
        } else if (objectType == 0) {
          MetaOperation opt = MetaOperation.class.cast(node);
          MetaBaseScript action = opt.getAction();
          String content = (action == null) ? null : action.getContent();
          if (!StringUtil.isBlankOrNull(content)) {
            // Operations with equal keys in different collections map to the same key, so the one
            // popped last keeps its script.
            String key = new  StringBuilder("操作 ")
              .append(opt.getKey()).append(" ")
              .toString();
            items.put(key, content);
          }
        }
      }
    }
    
    
    
    return items;
  }

}
