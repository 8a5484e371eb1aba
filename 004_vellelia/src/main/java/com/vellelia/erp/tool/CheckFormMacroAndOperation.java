/*
 * Loads a solution's metadata and checks the forms of the modules listed in projectKeys for macro
 * and operation formulas that are empty, trivial, made of a single call, or match a macro or
 * operation already defined in the root or module CommonDef. dealCommondDefFile must run first,
 * because the form checks compare against the projectMacroMap, projectOperationMap and
 * unCheckMacroKey that it fills. Each form then passes through dealFormFile, checkMacroContent,
 * checkOperationContent and analysisContent, and findings are appended to the shared static
 * message buffer. Finally the "com" expressions used more than once are summarised, and the whole
 * report is written as UTF-8 to checkMacroOrOperation.txt under the first solution path.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;

public class CheckFormMacroAndOperation {
	//模块公共配置中的一些配置
	public static Map<String, List<MetaMacro>> projectMacroMap = new HashMap<>();
	//表单本身的一些配置
	public static Map<String, List<MetaMacro>> formMacroMap = new HashMap<>();
	//模块公共配置中的一些配置
	public static Map<String, List<OperationInfo>> projectOperationMap = new HashMap<>();
	//表单本身的一些配置
	public static Map<String, List<OperationInfo>> formOperationMap = new HashMap<>();
	//摘取表单与模块的映射关系
	public static Map<String, String> formKey2ProjectKey = new HashMap<>();
	/**
	 * Report buffer shared by every check; it is never cleared, so a second call to
	 * dealMacroAndOperation in the same JVM repeats the earlier findings.
	 */
	public static StringBuilder message = new StringBuilder(1024 * 5);
	/**
	 * Only forms whose module key appears here are checked, and only these modules' CommonDef
	 * files are loaded besides the root one.
	 */
	public static List<String> projectKeys= Arrays.asList("wmsconfig");
	/**
	 * Key of the module whose form is being processed; analysisContent reads it instead of taking
	 * it as a parameter.
	 */
	public static String projectKey;
	public static String formKey;
	/**
	 * Keyed by the text of a "com" call up to its opening parenthesis, so calls with different
	 * arguments share one entry.
	 */
	public static Map<String,ExpressionStruct> expressionStructMap = new HashMap<>();//未考虑参数
	/**
	 * Keys of CommonDef macros whose content is just "true" (any case); form macros with the same
	 * key skip the single-formula check.
	 */
	public static List<String> unCheckMacroKey = new ArrayList<>();

	public static void main(String[] args) throws Throwable {

		dealMacroAndOperation(args);
		System.out.println(message.substring(0));
	}

	/**
	 * Returns the path of the written report so callers can locate it.
	 */
	public static String dealMacroAndOperation(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		dealCommondDefFile(metaFactory);
		Iterator<MetaFormProfile> metaFormIterator = metaFactory.getMetaFormList().iterator();
		while (metaFormIterator.hasNext()) {
			MetaFormProfile metaFormProfile = metaFormIterator.next();
			// Forms of modules outside projectKeys are skipped before any state is changed.
			projectKey = metaFormProfile.getProject().getKey();
			if(!projectKeys.contains(projectKey)){
				continue;
			}
			formKey = metaFormProfile.getKey();
			// If the same form key shows up again, the first module recorded for it is kept.
			if(!formKey2ProjectKey.keySet().contains(formKey)){
				formKey2ProjectKey.put(formKey,projectKey);
			}
			dealFormFile(metaFactory, formKey);
		}

		message.append("*************************统计二开代码个数及相关模块表单信息(未考虑参数个数)开始*************************").append(System.lineSeparator());
		expressionStructMap.values().stream().filter(x -> x.count>1);
		// Only expressions counted more than once are reported, each with any CommonDef macro
		// whose normalised content is the same.
		expressionStructMap.values().stream().filter(x -> x.count>1).forEach(expressionStruct -> {
			String info = "";
			String content = "";
			Set<String> keys =new HashSet<>();
			for (String key : expressionStruct.projectKeys) {
				keys.add(key);
			}
			// The root CommonDef is always searched in addition to the modules where the
			// expression was used.
			keys.add("root");
			for (String key : keys) {
				for (MetaMacro macro : projectMacroMap.getOrDefault(key, new ArrayList<>())) {
					if(StringUtil.isBlankOrNull(macro.getContent())){
						continue;
					}
					// Normalising through getContent ignores call arguments, so a macro "comX(a)"
					// matches the expression key "comX".
					content = getContent(macro.getContent());
					if(content.equalsIgnoreCase(expressionStruct.expressionKey)){
						if("root".equalsIgnoreCase(key)){
							info = info + "可被项目CommonDef下的宏公式"+ macro.getKey() +"替换;" ;
							continue;
						}
						info = info + "可被模块 "+ key +" CommonDef下的宏公式"+macro.getKey()+"替换;" ;
					}
				}
			}
			message.append(expressionStruct.expressionKey+"  表达式在 " ).append(expressionStruct.projectKeys.toString()).append("  模块下的表单  ").append(expressionStruct.formKeys).append("  中共有：").append(expressionStruct.count).append("个  ").append(info).append(System.lineSeparator());

		});
		message.append("*************************统计二开代码个数及相关模块表单信息(未考虑参数个数)结束*************************").append(System.lineSeparator());


		// The report goes next to the first solution path; an existing file with this name is
		// overwritten.
		String filePath = solutionPath[0] + File.separator + "checkMacroOrOperation.txt";
		write(filePath, message.substring(0));
		return filePath;


	}

	private static void dealCommondDefFile(IMetaFactory metaFactory) throws Throwable {
		// The empty key loads the solution-wide CommonDef, whose entries are stored under "root".
		MetaCommonDef commondDef = metaFactory.getCommondDef("");
		dealMacroCollectionByCommonDef(commondDef,"root");
		dealOperationCollectionByCommonDef(commondDef,"root");
		//处理项目配置文件
		for (String projectKey : projectKeys) {
			commondDef = metaFactory.getCommondDef(projectKey);
			dealMacroCollectionByCommonDef(commondDef,projectKey);
			dealOperationCollectionByCommonDef(commondDef,projectKey);
		}
	}

	private static void dealMacroCollectionByCommonDef(MetaCommonDef commondDef,String projectKey) {
		MetaMacroCollection macroCollection = commondDef.getMacroCollection();
		if(macroCollection==null){
			return;
		}
		for (MetaMacro metaMacro : macroCollection) {
			// A missing list is created on first use; all macros of one CommonDef then collect
			// under its key.
			if(CollectionUtils.isEmpty(projectMacroMap.get(projectKey))){
				projectMacroMap.put(projectKey,new ArrayList<>());
			}
			projectMacroMap.get(projectKey).add(metaMacro);
			// Macros that are only "true" are recorded so that form macros with that key are not
			// flagged as single formulas.
			if("true".equalsIgnoreCase(metaMacro.getContent())){
				unCheckMacroKey.add(metaMacro.getKey());
			}

		}
	}
	private static void dealOperationCollectionByCommonDef(MetaCommonDef commondDef,String projectKey) {
		String key="";
		MetaBaseScript action=null;
		if(commondDef.getOperationCollection()==null){
			return;
		}
		for (KeyPairCompositeObject keyPairCompositeObject : commondDef.getOperationCollection()) {
			if(keyPairCompositeObject==null){
				continue;
			}
			key=keyPairCompositeObject.getKey();
			// Both operation groups and single operations carry an action; its content is stored
			// with the entry key for later comparison.
			if(keyPairCompositeObject instanceof  MetaOperationCollection){
				action =((MetaOperationCollection) keyPairCompositeObject).getAction();
			}
			if(keyPairCompositeObject instanceof MetaOperation){
				action = ((MetaOperation) keyPairCompositeObject).getAction();
			}
			if(action ==null ){
				continue;
			}

			if(CollectionUtils.isEmpty(projectOperationMap.get(projectKey))){
				projectOperationMap.put(projectKey,new ArrayList<>());
			}
			projectOperationMap.get(projectKey).add(new OperationInfo(key,action.getContent()));


		}

	}
	private static void dealFormFile(IMetaFactory metaFactory, String formKey) throws Throwable {
		MetaForm metaForm  = MetaUtils.loadMetaForm(metaFactory,formKey);
		//1、不处理继承关系表单
		if(!StringUtil.isBlankOrNull(metaForm.getExtend())){
			return;
		}
		//2、处理macro
		//2.1 获取宏公式map
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();
		if(macroCollection==null){
			// Returning here also skips the operation checks further down for a form with no macro
			// collection.
			return;
		}
		// All form macros are recorded before any is checked.
		for (MetaMacro metaMacro : macroCollection) {
			if(CollectionUtils.isEmpty(formMacroMap.get(formKey))){
				formMacroMap.put(formKey,new ArrayList<>());
			}
			formMacroMap.get(formKey).add(metaMacro);
		}
		for (MetaMacro metaMacro : macroCollection) {
			//2.2 各种类型校验
			checkMacroContent(formKey,metaMacro);
		}
		//3、将动作公式存入map,用于校验是否存在相等
		MetaOperationCollection operationCollection = metaForm.getOperationCollection();
		if(operationCollection==null){
			return;
		}
		String key="";
		MetaBaseScript action=null;
		for (KeyPairCompositeObject keyPairCompositeObject : operationCollection) {
			if(keyPairCompositeObject==null){
				continue;
			}
			key = keyPairCompositeObject.getKey();
			if(keyPairCompositeObject instanceof MetaOperationCollection){
				action = ((MetaOperationCollection) keyPairCompositeObject).getAction();
			}
			if(keyPairCompositeObject instanceof MetaOperation){
				action = ((MetaOperation) keyPairCompositeObject).getAction();
			}
			if(action == null ){
				continue;
			}

			if(CollectionUtils.isEmpty(formOperationMap.get(formKey))){
				formOperationMap.put(formKey,new ArrayList<>());
			}
			formOperationMap.get(formKey).add(new OperationInfo(key,action.getContent()));
		}
		//4、对动作公式内容进行比对，检查可见性与可用性是否一致
		for (KeyPairCompositeObject keyPairCompositeObject : operationCollection) {
			if(null != keyPairCompositeObject){
				checkOperationContent(formKey,keyPairCompositeObject);
			}
		}


	}

	/**
	 * Reports empty, "true" or "false" content and returns at once; otherwise it runs the
	 * single-formula check and the CommonDef comparisons, then records "com" calls.
	 */
	private static void checkMacroContent(String formKey, MetaMacro metaMacro) {
		String content = metaMacro.getContent();
		String key = metaMacro.getKey();
		//3.1、检验公式内容不为空
		if(StringUtil.isBlankOrNull(content)){
			message.append("表单: ").append(formKey).append(" 的宏公式: ").append(metaMacro.getKey()).append(" 内容为空，请检查！").append(System.lineSeparator());
			return;
		}
		if("true".equalsIgnoreCase(content)){
			message.append("表单: ").append(formKey).append(" 的宏公式: ").append(metaMacro.getKey()).append(" 内容仅为true，请检查！").append(System.lineSeparator());
			return;
		}

		if("false".equalsIgnoreCase(content)){
			message.append("表单: ").append(formKey).append(" 的宏公式: ").append(metaMacro.getKey()).append(" 内容仅为false，请检查！").append(System.lineSeparator());
			return;
		}
		// Splitting on ");" counts statements: "comA(x);comB(y)" gives two parts, the second not
		// blank, so it is not treated as one formula, while "comA(x);" gives one part because
		// trailing empty strings are dropped.
		String[] contents = content.split("\\);");
		//3.2、判断宏中公式不为一句；如果存在了完整括号，那么也是一句；
		if((contents.length < 2 || contents.length ==2 && StringUtil.isBlankOrNull(contents[1])) && !content.contains(".") && !content.contains("\"") &&!content.contains("'")
				&& !unCheckMacroKey.contains(key) ){
			//排除只是增加逻辑的宏内如 AND(a="";b="")
			if(!content.contains("&") && !content.contains("IIF") && isContainCompleteParenthesis(content) && !metaMacro.getKey().contains("ShowEvent")){
				message.append("表单: ").append(formKey).append(" 的宏公式: ").append(metaMacro.getKey()).append(" 仅包含一个公式，请检查！").append(System.lineSeparator());
			}
		}
		//3.3 检查与模块或者全局的CommondDef配置的宏公式内容是否一致
		//先判断所属模块，根据所属模块的键值对应到映射map，再取出宏配置
		for (MetaMacro macro : projectMacroMap.getOrDefault(formKey2ProjectKey.get(formKey), new ArrayList<>())) {
			String contentStr = getContent(macro.getContent());
			String metaContentStr = getContent(metaMacro.getContent());
			if(contentStr.equalsIgnoreCase(metaContentStr)){
				message.append("表单: ").append(formKey).append(" 的宏公式: ").append(metaMacro.getKey()).append(" 内容与模块下CommondDef中的宏公式："+macro.getKey()+" 的内容一致，请检查！").append(System.lineSeparator());
			}
		}
		//项目
		for (MetaMacro macro : projectMacroMap.getOrDefault("root", new ArrayList<>())) {
			String contentStr = getContent(macro.getContent());
			String metaContentStr = getContent(metaMacro.getContent());
			if(contentStr.equalsIgnoreCase(metaContentStr)){
				message.append("表单: ").append(formKey).append(" 的宏公式: ").append(metaMacro.getKey()).append(" 内容与项目下CommondDef中的宏公式：").append(macro.getKey()).append(" 的内容一致，请检查！").append(System.lineSeparator());
			}
		}
		//记录com
		analysisContent(content);
	}

	private static void analysisContent(String content) {

		// The lazy pattern runs from "com" to the first "(" after it; in "comGetA(1);comGetA(2)"
		// it matches "comGetA(" twice. "com" can match inside a longer word too.
		String getParaReg = "com(.*?)\\(";
		Pattern pattern = Pattern.compile(getParaReg);
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()){
			String group = matcher.group();
			String expressionKey = group.substring(0, group.length() - 1);
			// A repeated expression adds the current module and form and raises the count by one.
			if(expressionStructMap.keySet().contains(expressionKey)){
				ExpressionStruct expressionStruct = expressionStructMap.get(expressionKey);
				expressionStruct.projectKeys.add(projectKey);
				expressionStruct.formKeys.add(formKey);
				expressionStruct.setCount(expressionStruct.count+1);
			}else {
				Set<String> projectSet = new HashSet<>();
				projectSet.add(projectKey);
				Set<String> formSet=new HashSet<>();
				formSet.add(formKey);
				// The first occurrence creates the entry with sets holding the current module and
				// form.
				expressionStructMap.put(expressionKey,new ExpressionStruct(projectSet,formSet,expressionKey));
			}
		}

	}

	/**
	 * Splits on ";" and cuts each part that starts with "com" or "Macro" and has "(" at that
	 * parenthesis, dropping its arguments; other parts are kept whole, and the parts are joined
	 * with no separator. Example: "comA(1);Macro_B(x);x=1" becomes "comAMacro_Bx=1".
	 */
	private static String getContent(String content) {
		StringBuilder normalized = new StringBuilder();
		for (String s : content.split(";")) {
			if((s.startsWith("com") || s.startsWith("Macro")) && s.contains("(")){
				normalized.append(s.substring(0,s.indexOf("(")));
			}else {
				normalized.append(s);
			}
		}
		return normalized.substring(0);
	}


	/**
	 * Compares one form operation's action with the module's CommonDef operations and then the
	 * root ones; the caption is only used in the message.
	 */
	private static void checkOperationContent(String formKey, KeyPairCompositeObject keyPairCompositeObject) {

		String caption ="";
		MetaBaseScript action=null;
		if(keyPairCompositeObject  instanceof MetaOperationCollection){
			 caption = ((MetaOperationCollection) keyPairCompositeObject).getCaption();
			 action = ((MetaOperationCollection) keyPairCompositeObject).getAction();
		}
		if(keyPairCompositeObject instanceof  MetaOperation){
			caption = ((MetaOperation) keyPairCompositeObject).getCaption();
			action = ((MetaOperation) keyPairCompositeObject).getAction();
		}
		if(action==null){
			return;
		}

		// When the form's module has no CommonDef operations, the method returns before the root
		// comparison below.
		List<OperationInfo> operationInfos = projectOperationMap.get(formKey2ProjectKey.get(formKey));
		if(operationInfos== null){
			return;
		}
		for (OperationInfo operationInfo : operationInfos) {
			String contentStr = getContent(action.getContent());
			String metaContentStr = getContent(operationInfo.content);
			if(contentStr.equalsIgnoreCase(metaContentStr)){
				message.append("表单: ").append(formKey).append(" 的操作按钮: ").append(caption).append(" 内容与模块下CommondDef中的操作："+operationInfo.key+" 的内容一致，请检查可见性和可用性是否一致！！！").append(System.lineSeparator());
			}
		}

		//项目
		for (OperationInfo operationInfo : projectOperationMap.getOrDefault("root", new ArrayList<>())) {
			String contentStr = getContent(action.getContent());
			String metaContentStr = getContent(operationInfo.content);
			if(contentStr.equalsIgnoreCase(metaContentStr)){
				message.append("表单: ").append(formKey).append(" 的操作按钮: ").append(caption).append(" 内容与项目下CommondDef中的操作："+operationInfo.key+" 的内容一致，请检查可见性和可用性是否一致！！！").append(System.lineSeparator());
			}
		}
	}

	/**
	 * Counts "(" and ")" characters together and returns true only for a total of exactly two,
	 * regardless of their order.
	 */
	private static boolean isContainCompleteParenthesis(String content) {
		String left="(";
		String right=")";
		int count=0;
		for (char c : content.toCharArray()) {
			if(left.equalsIgnoreCase(String.valueOf(c)) || right.equalsIgnoreCase(String.valueOf(c)) ){
				count++;
			}
		}
		if (count == 2){
			return true;
		}
		return false;
	}

	/**
	 * Try-with-resources closes the writer and flushes the UTF-8 text, replacing any existing file
	 * content.
	 */
	public static void write(String path, String message) throws IOException {
		try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(path)), StandardCharsets.UTF_8))) {
			bw.write(message);
		}
	}



}
