/*
 * Scans every loaded form of a solution, except one skipped project and forms of type 8, and
 * reports each field's default-value formula whose evaluated scope has a non-empty effect set.
 * main loads the solution metadata into a static factory, registers it as the global instance,
 * loads mid functions and only then walks projects, forms and fields. A shared stack holds the
 * breadcrumb of project key, form key, field key and property name, and each push is matched by a
 * pop. Each report goes to standard error with a running number, the formula, the path and the
 * effects.
 */
package com.vellelia.erp.tool.checkfunction;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.erp.scope.FormulaScope;
import com.vellelia.yes.erp.scope.MetaFormAllFormulaScope;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.Stack;

/**
 * 检查默认值公式的影响范围
 */
public class CheckDefaultFormulaHasEffect {
	/**
	 * Set once by loadSolution; checkFormula reads project keys, profiles and forms from it, so it
	 * must run after loading.
	 */
	private static IMetaFactory metaFactory;

	public static void main(String[] args) throws Throwable {
		// Only the first solution path returned from the arguments is used.
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		System.out.println("solutionPath=" + solutionPath);
		loadSolution(solutionPath);
		System.out.println("配置加载完成");
		LoadMidFunction.loadFunctions();
		checkFormula();
	}

	/**
	 * Builds the factory, loads the solution, preloads entities and then publishes the factory
	 * globally, all before main loads functions and starts the scan.
	 */
	private static void loadSolution(String solutionPath) throws Throwable {
		// 创建元数据解析器
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);

		// 创建元数据工厂
		metaFactory = new DefaultMetaFactory(metaResolverFactory);

		// 加载Solution
		metaFactory.getSolution();

		// 预加载实体
		metaFactory.preLoadEntity();

		// 将metafactory设置为全局实例
		MetaFactory.setGlobalInstance(metaFactory);
	}

	private static void checkFormula() throws Throwable {
		Stack<String> path = new Stack<>();
		// Each project key is pushed before its forms and popped after, so the stack depth is 1
		// while forms are visited.
		for (String projectKey : metaFactory.getProjectKeys()) {
			if ("epmconfig".equals(projectKey)) {
				continue;
			}
			MetaProject metaProject = metaFactory.getMetaProject(projectKey);
			path.add(projectKey);
			for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
				// Profiles are matched to the project by reference, so every project pass goes
				// over the full form list.
				if (metaFormProfile.getProject() == metaProject) {
					final int formType = metaFormProfile.getFormType(); 
					// 跳过类型为8的表单
					if (formType == 8) {
						continue;
					}
					String formKey = metaFormProfile.getKey();
					path.add(formKey);
					MetaForm metaForm = metaFactory.getMetaForm(formKey);
					// The type is checked again on the loaded form, which may differ from the
					// profile's type; the key is still pushed and popped either way.
					if(metaForm.getFormType() != 8){
						checkFieldFormula(metaForm,path);
					}
					path.pop();
				}
			}

			path.pop();
		}
	}

	private static void checkFieldFormula(MetaForm metaForm,Stack<String> path) throws Throwable{
		// Field keys and their default-value formulas come from the form's lookup.
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);

		for(String fieldKey : idLookup.getFieldKeys()){
			String defaultFormulaValue;
			
			defaultFormulaValue = idLookup.getDefaultFormulaValueByFieldKey(fieldKey);
			checkFormula(metaForm,fieldKey,"DefaultFormulaValue",defaultFormulaValue,path);
		}
	}
	
	private static void checkFormula(MetaForm metaForm,String fieldKey,String propertyName,String formula,Stack<String> path) throws Throwable{
		// Null or empty formulas are skipped before anything is pushed, so the stack stays
		// balanced.
		if(formula == null || formula.length() <= 0) {
			return;
		}
		
		path.add(fieldKey);
		path.add(propertyName);
		
		checkFormula(metaForm,formula,path);
		
		path.pop();
		path.pop();
	}
	
	/**
	 * Numbers the reported formulas from 0 upward across the whole run.
	 */
	static int errorIndex = 0;
	private static void checkFormula(MetaForm metaForm,String formula,Stack<String> path) throws Throwable{
		// The effect set of the returned scope decides whether the formula is reported.
		FormulaScope scope = MetaFormAllFormulaScope.evalScope4Test(metaForm.getKey(), formula);
		
		if(!scope.effect.isEmpty()){
			// For example, the third hit in form F of project P prints "2", the label, the
			// formula, then a path such as [P, F, field, DefaultFormulaValue] and the effects.
			System.err.println(toString(errorIndex++, "\t默认值有影响范围\t", formula, "\t", path, "\t", scope.effect));
	
			if (formula.contains("com.vellelia.erp.mm.purchase.PurchaseOrderFormula.getPurchaseInfoRecordOrgProp")
					|| formula.contains("com.vellelia.erp.mm.purchase.PurchaseRequisitionFormula.getDeliveryDate")
					|| formula.contains("GetRowCount")
					|| formula.contains("Macro_GetQuotaRatio")
					|| formula.contains("Macro_GetSrcDictItemKey") 
					|| formula.contains("com.vellelia.erp.basis.enhancement.BillEnhancementFormula.getConditionContent")
					|| formula.contains("Macro_GetTgtDictItemKey")
					|| formula.contains("com.vellelia.erp.basis.enhancement.BillEnhancementFormula.getCheckContent")
					|| formula.contains("Marco_SumVolume")
					|| formula.contains("Marco_SumWeight")
					|| formula.contains("Macro_CetCBSCode") 
					|| formula.contains("Macro_GetLevel")
					||formula.contains("GetActivityNo") 
					|| formula.contains("Macro_GetTempCode")
					|| formula.contains("Macro_GetCode")
					|| formula.contains("Macro_Calculate")
					|| formula.contains("Macro_SetParentObjectID")
					|| formula.contains("Macro_GetGridRow")
					|| formula.contains("Macro_GridSum")
					||formula.contains("Macro_VisitRequestRemind")
					||formula.contains("VisitRequestRemind")
					||formula.contains("VisitRequestRemind")
					||formula.contains("VisitRequestRemind")
					||formula.contains("VisitRequestRemind")
					||formula.contains("SetValue")
							) {
				return;
			}
			int i= 3;
		}
	}
	/**
	 * Appends each argument in order with no separator, as StringBuilder.append would, so the
	 * caller supplies the tab separators.
	 */
	private static String toString(Object... objects){
		StringBuilder result = new StringBuilder();
		
		for(Object obj: objects) {
			result.append(obj);
		}
		
		return result.toString();
	}
}
