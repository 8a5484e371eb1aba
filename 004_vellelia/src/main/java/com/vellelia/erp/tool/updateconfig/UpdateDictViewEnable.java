/*
 * Batch tool that rewrites a loaded solution's form metadata so that dictionary-view controls take
 * their enabled state from the edit mode, then strips formula statements that set those controls'
 * enabled state to a literal true or false. main walks every form. For each one, update first
 * collects the form's dictionary views while resetting their Enable expressions, and that filled
 * map then supplies the keys whose SetEnable calls are removed from the form's macros and
 * operation actions. Forms are saved only when something changed. Afterwards the solution-level
 * and each project's common definitions get the same statement removal for the fixed key DictView.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

public class UpdateDictViewEnable {
	
	public static void main(String[] args) throws Throwable {
		// The solution path comes from MetaUtils with a null argument, so the args array is not
		// read here.
		IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(null));
		// 加载所有文件
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		MetaForm metaForm = null;
		for(MetaFormProfile metaFormProfile : metaFormList) {
			metaForm = MetaUtils.loadMetaForm(metaFactory, metaFormProfile.getKey());
			// A null form is skipped, and a form is saved only when update reports a change, so
			// untouched files are not rewritten.
			if(metaForm != null && update(metaForm)) {
				MetaUtils.saveMetaForm(metaFactory, metaForm);
			}
		}
		
		// 更新CommonDef
		updateCommonDef(metaFactory);
	}

	private static void updateCommonDef(IMetaFactory metaFactory) throws Throwable {
		// An empty project key selects the solution-level common definition, which is saved back
		// as CommonDef.xml directly under the solution path.
		MetaCommonDef metaCommonDef = metaFactory.getCommondDef("");
		boolean isChanged = updateCommonDef(metaCommonDef);
		if (isChanged) {
			String solutionPath = metaFactory.getSolutionPath() + File.separator + "CommonDef.xml";
			MetaUtils.saveMetaCommonDef(metaCommonDef, solutionPath);
		}
		
		List<String> projectKeys = metaFactory.getProjectKeys();
		// Without projects, only the solution-level definition is processed.
		if(projectKeys == null || projectKeys.size() == 0) return;
		for(String projectKey : projectKeys) {
			metaCommonDef = metaFactory.getCommondDef(projectKey);
			isChanged = updateCommonDef(metaCommonDef);
			if(isChanged) {
				// Each project's CommonDef.xml path is resolved through that project's own
				// resolver.
				IMetaResolver projectResolver = metaFactory.getProjectResolver(projectKey);
				String path = projectResolver.getPath("CommonDef.xml");
				MetaUtils.saveMetaCommonDef(metaCommonDef, path);
			}
		}
	}
	
	private static boolean updateCommonDef(MetaCommonDef metaCommonDef) throws Throwable {
		// Common definitions have no form controls to collect, so only calls naming the literal
		// key DictView are removed.
		String dictViewKey = "DictView";
		MetaMacroCollection macroCollection = metaCommonDef.getMacroCollection();
		MetaOperationCollection operationCollection = metaCommonDef.getOperationCollection();
		boolean removeSetDictViewEnableInMacro = removeSetDictViewEnableInMacro(macroCollection, dictViewKey);
		boolean removeSetDictViewEnableInOperation = removeSetDictViewEnableInOperation(operationCollection, dictViewKey);
		
		// Both removals run before the OR is evaluated, so the operation collection is processed
		// even when the macros already changed.
		return removeSetDictViewEnableInMacro || removeSetDictViewEnableInOperation;
	}

	private static boolean update(MetaForm metaForm) {
		Map<String, MetaDictView> dictViews = new HashMap<>();
		// This must run first because it fills dictViews, which the next step uses as the set of
		// control keys to search for.
		boolean enableChanged = updateDictViewEnable(metaForm, dictViews);
		boolean setEnableRemoved = removeSetDictViewEnable(metaForm, dictViews);
		return enableChanged || setEnableRemoved;
	}
	
	/**
	 * 移除与这些DictView控件相关的SetEnable调用
	 */
	private static boolean removeSetDictViewEnable(MetaForm metaForm, Map<String, MetaDictView> dictViews) {
		// A form with no dictionary views still has calls for the literal key DictView removed.
		if(dictViews == null || dictViews.size() == 0) 
			return removeSetDictViewEnable(metaForm, "DictView");
		
		boolean setEnableRemoved = false;
		for(MetaDictView dictView : dictViews.values()) {
			// The recursive call sits before the OR so that it runs for every view instead of
			// short-circuiting after the first hit.
			setEnableRemoved = removeSetDictViewEnable(metaForm, dictView.getKey()) || setEnableRemoved;
		}
		
		return setEnableRemoved;
	}
	
	private static boolean removeSetDictViewEnable(MetaForm metaForm, String dictViewKey) {
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();
		MetaOperationCollection operationCollection = metaForm.getOperationCollection();
		boolean removeSetDictViewEnableInMacro = removeSetDictViewEnableInMacro(macroCollection, dictViewKey);
		boolean removeSetDictViewEnableInOperation = removeSetDictViewEnableInOperation(operationCollection, dictViewKey);
		return removeSetDictViewEnableInMacro || removeSetDictViewEnableInOperation;
	}

	private static boolean removeSetDictViewEnableInMacro(MetaMacroCollection macroCollection, String dictViewKey) {
		if(macroCollection == null || macroCollection.size() == 0) 
			return false;
		
		boolean isAllRemoved = false;
		for(MetaMacro metaMacro : macroCollection) {
			String content = metaMacro.getContent();
			String newContent = removeSetDictViewEnable(dictViewKey, content);
			// A change is detected by string comparison. Null content comes back unchanged, so the
			// trim below never sees null.
			boolean isRemoved = !StringUtils.equals(newContent, content);
			isAllRemoved = isAllRemoved || isRemoved;
			// After a removal, a trailing semicolon is cut together with anything after it. For
			// example, A();SetEnable('DictView',true); becomes A(); after the pattern pass and
			// then A().
			if(isRemoved && StringUtils.endsWith(newContent.trim(), ";")) {
				newContent = newContent.substring(0, newContent.lastIndexOf(";"));
			}
			// Content is written back for every macro, whether it changed or not.
			metaMacro.setContent(newContent);
		}
		
		return isAllRemoved;
	}
	
	private static boolean removeSetDictViewEnableInOperation(MetaOperationCollection operationCollection, String dictViewKey) {
		if(operationCollection == null || operationCollection.size() == 0)
			return false;
		
		return removeSetDictViewEnableInOperation(dictViewKey, operationCollection);
	}

	private static boolean removeSetDictViewEnableInOperation(String dictViewKey, KeyPairCompositeObject meta) {
		if(meta instanceof MetaOperationCollection) {
			MetaOperationCollection optCollection = (MetaOperationCollection) meta;
			// Collections may nest. Each element is handled by recursion, and any element that is
			// not a collection is cast to MetaOperation.
			if(optCollection == null || optCollection.size() == 0) return false;
			boolean isAllRemoved = false;
			for(KeyPairCompositeObject metaOpt : optCollection) {
				boolean isRemoved = removeSetDictViewEnableInOperation(dictViewKey, metaOpt);
				isAllRemoved = isAllRemoved || isRemoved;
			}
			return isAllRemoved;
		} else {
			MetaOperation opt = (MetaOperation) meta;
			// An operation without an action has no formula and counts as unchanged.
			if(opt.getAction() == null) return false;
			String content = opt.getAction().getContent();
			String newContent = removeSetDictViewEnable(dictViewKey, content);
			boolean isRemoved = !StringUtils.equals(newContent, content);
			if(isRemoved && StringUtils.endsWith(newContent.trim(), ";")) {
				newContent = newContent.substring(0, newContent.lastIndexOf(";"));
			}
			opt.getAction().setContent(newContent);
			return isRemoved;
		}
	}

	private static String removeSetDictViewEnable(String dictViewKey, String formula) {
		if(formula == null || formula.length() == 0)
			return formula;
		
		String newFormula = formula;
		String space = null;
		// The pattern pass runs once for each space run from 10 down to 0, so calls written with
		// up to ten spaces at one spot are matched.
		for(int i = 10; i >= 0; i --) {
			space = getSpace(i);
			newFormula = removeSetDictViewEnable(dictViewKey, newFormula, space);
		}
		
		return newFormula;
	}
	
	/**
	 *  移除字符串中，含有SetEnable并且后面跟着true或false的句子
	 */
	private static String removeSetDictViewEnable(String dictViewKey, String formula, String space) {
		// Every combination is tried: with or without the parent. prefix, with the space run
		// before the comma (type 0), after it (type 1) or before the closing parenthesis (type 2),
		// with value true or false, and with single or double quotes. Each pattern puts spaces at
		// only one of those spots.
		boolean[] parents = {true, false};
		int[] types = {0, 1, 2};
		// Longer separators come first, so a line break after the semicolon is removed along with
		// the call instead of being left behind.
		String[] splits = {";\r\n", ";\n", ";\r", ";"};
		String[] values = {"true", "false"};
		String newFormula = formula;
		for(boolean parent : parents) {
			for(int type : types) {
				for(String value : values) {
					for(String split : splits) {
						// Example: parent false, type 1, one space and value true give
						// SetEnable('Key', true).
						String search = (parent ? "parent." : "") + "SetEnable('" + dictViewKey +"'" + (type == 0 ? space : "");
						search += ("," + (type == 1 ? space : "")) + value +  (type == 2 ? space : "") + ")";
						// The separator before the call is removed with it. Matching ignores case,
						// and a maximum equal to the current length lets every occurrence be
						// replaced.
						newFormula = StringUtils.replaceIgnoreCase(newFormula, split + search, "", newFormula.length());
						// This covers a call with no separator before it, such as the first
						// statement, by removing the separator that follows it.
						newFormula = StringUtils.replaceIgnoreCase(newFormula, search + split, "", newFormula.length());
						
						search = (parent ? "parent." : "") + "SetEnable(\"" + dictViewKey +"\"" + (type == 0 ? space : "");
						search += ("," + (type == 1 ? space : "")) + value +  (type == 2 ? space : "") + ")";
						newFormula = StringUtils.replaceIgnoreCase(newFormula, split + search, "", newFormula.length());
						newFormula = StringUtils.replaceIgnoreCase(newFormula, search + split, "", newFormula.length());
					}
				}
			}
		}
		return newFormula;
	}
	
	/**
	 * Size 0 yields an empty string, so the pattern gets no padding.
	 */
	private static String getSpace(int size) {
		String s = "";
		for(int i = 0; i < size; i ++) {
			s += " ";
		}
		return s;
	}
	
	private static boolean updateDictViewEnable(MetaForm metaForm, Map<String, MetaDictView> dictViews) {
		MetaBody metaBody = metaForm.getMetaBody();
		if(metaBody == null) return false;
		
		// A depth-first walk with an explicit stack starts from every top-level component of the
		// body and pushes each popped component's children.
		Stack<MetaComponent> stack = new Stack<>();
		int size = metaBody.size();
		for(int i = 0; i < size; i ++) {
			stack.push(metaBody.get(i));
		}
		
		MetaComponent pop = null;
		boolean hasContainer = false;
		while(! stack.isEmpty()) {
			pop = stack.pop();
			boolean isDictView = pop instanceof MetaDictView;
			boolean isConatiner = pop instanceof MetaContainer;
			if(isDictView) {
				// Views are keyed by control key, so when a key repeats, only the last view popped
				// is kept.
				dictViews.put(pop.getKey(), (MetaDictView)pop);
			} else if(isConatiner) {
				// One container anywhere in the form switches every view to the Container. form of
				// the expression.
				hasContainer = true;
			}
			
			int childCount = pop.getComponentCount();
			MetaComponent child;
			for(int i = 0; i < childCount; i ++) {
				child = pop.getComponent(i);
				stack.add(child);
			}
		}
		
		if(dictViews.size() == 0)return false;
		
		String enableInfo = "";
		boolean isChanged = false;
		for(MetaDictView dictView : dictViews.values()) {
			String oldEnable = dictView.getEnable();
			// Example: a form with a container yields !Container.IsNewOrEdit(); otherwise the
			// result is !IsNewOrEdit().
			String newEnable = "!";
			if(hasContainer) newEnable += "Container.";
			newEnable += "IsNewOrEdit()";
			// Only blank, true or false values are overwritten. Any other existing expression is
			// kept and, if it differs, reported as a tab-separated line of form key, control key
			// and old value.
			if(StringUtil.isBlankOrNull(oldEnable) || "true".equalsIgnoreCase(oldEnable) || "false".equalsIgnoreCase(oldEnable)) {
				dictView.setEnable(newEnable);
				isChanged = isChanged || !newEnable.equalsIgnoreCase(oldEnable);
			} else if(!newEnable.equalsIgnoreCase(oldEnable)){
				enableInfo += metaForm.getKey() + "\t" + dictView.getKey() + "\t" + oldEnable + "\r\n";
			}
		}
		
		if(!StringUtil.isBlankOrNull(enableInfo)) {
			// The report goes to standard output and does not change the form.
			System.out.println(enableInfo);
		}
		return isChanged;
	}
}
