/*
 * Checks that macro calls used in combo box item formulas resolve to an existing macro. For each
 * non-excluded form, it gathers MetaComboBox components and grid cells whose cell type is 204. It
 * parses each formula whose script type is 0, splits it into statements, deparses each statement
 * back to text and extracts the first Macro_ name. Names that MacroUtils.findMacro cannot resolve,
 * and formulas that fail to parse, become messages. These are collected per form and passed to
 * ErpToolUtils.addResult under the project key.
 */
package com.vellelia.erp.inspection;

import com.vellelia.erp.tool.reducevaluechange.FormulaDeparser;
import com.vellelia.erp.tool.reducevaluechange.FormulaUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.parser.IEvalContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SA规则
 * 
 * Combox的公式识别
 */
public class CheckComboBoxFormulaItems implements ICheckTool {

	/**
	 * The returned name labels every message this check produces.
	 */
	@Override
	public String getCheckName() {
	    return "ComboBox控件FormulaItems公式检查";
	}
	
	private static Map<String, List<String>> EXCLUDE_MAP = new HashMap<String, List<String>>() {{

	}};

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
	    checkComboBoxFormulaItems(metaFactory);
	}
	
	/**
	 * Components and grid cells are taken from the form held by the profile. Macro lookups receive
	 * the form loaded by key from metaFactory.
	 */
	public void checkComboBoxFormulaItems(IMetaFactory metaFactory) throws Throwable {
	    MetaFormList metaFormList = metaFactory.getMetaFormList();
	    for (MetaFormProfile metaFormProfile : metaFormList) {
	        String projectKey = metaFormProfile.getProject().getKey();
	        
	        if(exclude(metaFormProfile, metaFactory)) continue;
	        String formKey = metaFormProfile.getKey();

	        MetaForm metaForm = metaFactory.getMetaForm(formKey);
	        
	        metaForm.getAllUIComponents();
	        
	        MetaForm form = metaFormProfile.getForm();
	        List<MetaComponent> allComponents = form.getAllComponents();
	        List<MetaGridCell> allGridCells = form.getAllGridCells();
	        // One message list per form is shared by the component loop and the grid-cell loop,
	        // and it is passed to addResult even when empty.
	        ArrayList<Object> resultList = new ArrayList<>();
	        
	        for (MetaComponent component : allComponents) {
	            if(component instanceof MetaComboBox) {
	                MetaComboBox metaComboBox = (MetaComboBox)component;
	                String fieldKey = metaComboBox.getKey();
	                MetaBaseScript formulaItems = metaComboBox.getFormulaItems();
	                // Missing formulas, and those whose getType is not 0, are skipped without a
	                // message.
	                if(formulaItems == null || formulaItems==null || formulaItems.getType() != 0) {
	                    continue;
	                }
	                // A new parser with a null context is built for each formula.
	                Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
	                SyntaxTree syntaxTree = null;
	                // A parse exception is reported together with the raw formula text. The
	                // continue moves on to the next component, so one bad formula does not stop
	                // checking the rest of the form.
	                try {
	                     syntaxTree = parser.parse(formulaItems.getContent());
	                } catch (Exception e) {
	                    resultList.add(new StringBuilder("公式解析错误 ")
                                .append(" FormKey:").append(formKey).append("下拉框：").append(fieldKey)
                                .append("绑定的公式").append(formulaItems.getContent())
                                .append("不存在")
                                .toString());
	                    continue;
                    }
	                // Each statement is checked separately. Deparsing turns it back into text so
	                // that the macro name can be found by string search.
	                List<Item> items = FormulaUtil.getStatements(syntaxTree.getRoot());
	                for(int i = 0;i<items.size();i++){
	                    Item item = items.get(i);
	                    String itemFormula = FormulaDeparser.deParse(item);
	                    String macroName = "";
	                    // Only the first Macro_ in a statement is taken, and the name runs up to
	                    // the next opening parenthesis. Example: in Macro_GetTypes(1), index is 0
	                    // and endIndex is 14, so macroName is Macro_GetTypes. Without a following
	                    // parenthesis the name stays empty and the statement is skipped.
	                    int index = itemFormula.indexOf("Macro_");
	                    if(index != -1) {
	                        int endIndex = itemFormula.indexOf("(", index+1);
	                        if(endIndex != -1) {
	                            macroName = itemFormula.substring(index, endIndex);
	                        }
	                    }
	                    if(StringUtil.isBlankOrNull(macroName)) continue;
	                    // A null result from findMacro means the name did not resolve, and the
	                    // message names the combo box key and the macro.
	                    if(MacroUtils.findMacro(metaFactory, metaForm, macroName) == null) {
	                        resultList.add(new StringBuilder("FormKey:").append(formKey)
	                                .append("下拉框：").append(fieldKey)
	                                .append("绑定的宏公式").append(macroName)
	                                .append("不存在")
	                                .toString());
	                    }
	                }
	            }
	        }
	        
	        // Cells of type 204 have their properties cast to MetaComboBoxProperties. They then go
	        // through the same parse, split and macro lookup as the components, with fieldKey
	        // taken from the cell key.
	        for (MetaGridCell gridCell : allGridCells) {
	            if(gridCell.getCellType() == 204) {
	                AbstractMetaObject properties = gridCell.getProperties();
	                String fieldKey = gridCell.getKey();
	                MetaComboBoxProperties metaComboBoxProperties = (MetaComboBoxProperties)properties;
	                MetaBaseScript formulaItems = metaComboBoxProperties.getFormulaItems();
	                if(formulaItems == null || formulaItems==null || formulaItems.getType() != 0) {
	                    continue;
	                }
	                Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
                    SyntaxTree syntaxTree = null;
                    try {
                         syntaxTree = parser.parse(formulaItems.getContent());
                    } catch (Exception e) {
                        // Parse failures in grid cells produce the same message as for components
                        // and move on to the next cell.
                        resultList.add(new StringBuilder("公式解析错误 ")
                                .append(" FormKey:").append(formKey).append("下拉框：").append(fieldKey)
                                .append("绑定的公式").append(formulaItems.getContent())
                                .append("不存在")
                                .toString());
                        continue;
                    }
                    List<Item> items = FormulaUtil.getStatements(syntaxTree.getRoot());
                    for(int i = 0;i<items.size();i++){
                        Item item = items.get(i);
                        String itemFormula = FormulaDeparser.deParse(item);
                        String macroName = "";
                        int index = itemFormula.indexOf("Macro_");
                        if(index != -1) {
                            int endIndex = itemFormula.indexOf("(", index+1);
                            if(endIndex != -1) {
                                macroName = itemFormula.substring(index, endIndex);
                            }
                        }
                        if(StringUtil.isBlankOrNull(macroName)) continue;
                        if(MacroUtils.findMacro(metaFactory, metaForm, macroName) == null) {
                            resultList.add(new StringBuilder("FormKey:").append(formKey)
                                    .append("下拉框：").append(fieldKey)
                                    .append("绑定的宏公式").append(macroName)
                                    .append("不存在")
                                    .toString());
                        }
                    }
                }
        	        
	        }
	        // Called once per non-excluded form, after both loops.
	        ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
	    
	    }
	}
	/**
	 * Form keys skipped by this check, matched exactly against MetaFormProfile.getKey.
	 */
	private static List<String> EXCLUDE = Arrays.asList(
	        "Material_CO_Impl"
	        ,"COPA_Top2DownDistriVarianBase_Impl"
	        );
	
	/**
	 * Besides the listed keys, any form whose profile has a non-blank extend value is skipped.
	 */
	private boolean exclude(MetaFormProfile metaFormProfile,IMetaFactory metaFactory) throws Throwable {
	    String formKey = metaFormProfile.getKey();
	    if(EXCLUDE.contains(formKey)) return true;
	    // 如果为继承表单，跳过
        boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
        if(isExtend) {
            return true;
        }
	    return false;
	}
	/**
	 * 是否包含宏
	 */
	protected boolean isContainsMetaMacro(IMetaFactory metaFactory, MetaForm metaForm, String macroKey) throws Throwable {
	    // Searches three places in order and stops at the first hit. First it checks the form's
	    // own macro collection, then the common definition of the form's project, and then the
	    // common definition fetched with an empty key. Any null collection or definition is passed
	    // over, and true means one of these levels held macroKey.
	    MetaMacro metaMacro = null;
	    
	    MetaMacroCollection macroCollection = metaForm.getMacroCollection() == null ? null : metaForm.getMacroCollection();
	    
	    if (macroCollection != null) {
	        metaMacro = macroCollection.get(macroKey);
	    }
	    
	    if (metaMacro == null) {
	        // 获取表单所属工程
	        MetaProject metaProject = metaForm.getProject();
	        // 根据工程key 获取公共定义
	        MetaCommonDef metaCommonDef = metaFactory.getCommondDef(metaProject.getKey());
	        if (metaCommonDef != null) {
	            // 获取宏集合
	            macroCollection = metaCommonDef.getMacroCollection();
	            if (macroCollection != null) {
	                metaMacro = macroCollection.get(macroKey);
	            }
	        }
	        
	        if (metaMacro == null) {
	            // 再查全局公共定义
	            metaCommonDef = metaFactory.getCommondDef("");
	            if (metaCommonDef != null) {
	                // 获取宏集合
	                macroCollection = metaCommonDef.getMacroCollection();
	                if (macroCollection != null) {
	                    metaMacro = macroCollection.get(macroKey);
	                }
	            }
	        }
	    }
	    
	    if (metaMacro != null) {
	        return true;
	    }
	    
	    return false;
	}
}
