/*
 * Lists public methods of the registered function classes that no XML file under a solution path
 * calls with a matching argument count. analysisJava must fill the shared map first, then
 * getAllJavaMethodByXml removes every key that an XML call matches, and main prints what is left.
 * One static stack tracks brackets and quotes, both for cutting out a call's argument text and for
 * counting its arguments, and it is cleared before each use.
 */
package com.vellelia.erp.tool.xmlModify;

import com.vellelia.erp.function.RegisterFunction;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;

public class CheckXmlUnusedMethod {
	static Map<String, Method> map = new HashMap<>();
	static List<File> newXml = new ArrayList<File>();
	static Stack<Character> stack = new Stack<>();

	public static void main(String args[]) throws Throwable {
		analysisJava();
		getAllJavaMethodByXml(args);

		for (String k : map.keySet()) {
			System.out.println(k.replaceAll("--", "     参数个数："));
		}
	}

	public static void analysisJava() throws ClassNotFoundException {
		RegisterFunction registerFunction = new RegisterFunction();
		Class[][] classArr = registerFunction.init();
		for (int i = 0; i < classArr.length; i++) {
			for (int j = 0; j < classArr[i].length; j++) {
				Class clazz = classArr[i][j];
				Method[] methods = clazz.getMethods();
				Class superClass = clazz.getSuperclass();
				for (Method method : methods) {
					// 跳过实体类，以及父类中已有的方法
					if (clazz.getName().startsWith("com.vellelia.erp.billentity") || isParentMethod(method, superClass.getMethods())) {
						continue;
					}
					// Overloads with the same parameter count share one key, and put keeps the
					// last one.
					String key = (clazz.getName() + "." + method.getName()) + "--" + method.getParameterCount();
					map.put(key, method);
				}
			}
		}
	}

	private static boolean isParentMethod(Method method, Method[] methods) {
		for (Method m : methods) {
			if (m.equals(method)) {
				return true;
			}
		}
		return false;
	}

	public static void getAllJavaMethodByXml(String[] args) throws Throwable {
		String pattern;
		Pattern r;
		Matcher m;
		List<String[]> recordList = new ArrayList<>();// 记录xml字符串
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		XmlUpgrade.read(solutionPath[0], newXml, ".xml");
		if (CollectionUtils.isEmpty(newXml)) {
			throw new Exception("solution路径不对" + solutionPath[0]);
		}

		for (File file : newXml) {
			String content = XmlUpgrade.readFile(file);
			// 1.处理funciton 或 module的方法名，及参数个数
			pattern = "com\\.bokesoft\\.erp([\\.a-zA-Z0-9_]{0,99})\\.[a-zA-Z0-9_]+\\s*?\\(+?";
			// Matches a dotted name under a fixed package prefix, then a method name, optional
			// whitespace and one "(", so temp ends with "(".
			r = Pattern.compile(pattern);
			m = r.matcher(content);
			while (m.find()) {
				String temp = m.group();// 当前方法名
				// Pairs each call name with the text from its first occurrence onward. The list
				// holds the calls of the current file and is cleared once they are checked.
				recordList.add(new String[] { temp.replaceAll("\\(", "") , content.substring(content.indexOf(temp)) });
			}
			// 2.从map中删除xml中用到的方法
			comparedMethod(recordList);
			recordList.clear();
		}
	}

	/**
	 * For each recorded call, finds every occurrence of its name, cuts the bracketed text that
	 * follows and removes the key name--count. For example, for a name N, "N(a, g(b))" is cut to
	 * "(a, g(b))", which counts 2, so key "N--2" is removed.
	 */
	private static void comparedMethod(List<String[]> recordList) throws Exception {
		for (String[] arr : recordList) {
			int index = 0;
			if (StringUtil.isEmptyStr(arr[1])) {
				continue;
			}
			while (index < arr[1].length()) {
				StringBuilder sb = new StringBuilder();
				index = arr[1].indexOf(arr[0], index);

				if (index < 0) {
					break;
				}

				index += arr[0].length();
				stack.clear();
				try {
					while (true) {
						// The opening "(" goes onto the cleared stack, and the loop stops when the
						// stack empties at its partner, so sb ends as the argument text with both
						// brackets.
						sb.append(arr[1].charAt(index));
						if (isPairBrackets(arr[1].charAt(index))) {
							break;
						}
						++index;
					}
				} catch (Exception e) {
					continue;
				}
				String parameterString = sb.toString();
				int parameterCount = getParameter(arr[0], parameterString);
				String key = arr[0] + "--" +  parameterCount ;
				if (map.containsKey(key)) {
					map.remove(key);
				}
			}
		}
	}

	/**
	 * Counts top-level arguments, reading from index 1. Each ',' or ')' met while the stack is
	 * empty counts one, and commas inside tracked brackets or a top-level quote do not count. For
	 * example, "(a, 'x,y', f(b,c))" gives 3. Blank "()" gives 0, and any stack error gives -1,
	 * which matches no key.
	 */
	public static int getParameter(String methodName, String parameterString) {
		int partCount = 0;
		
		if (!parameterString.startsWith("(") && !parameterString.endsWith(")")) {
			throw new RuntimeException(parameterString);
		}
		
		if ("()".equals(parameterString.replaceAll("\\s", ""))) {
			return partCount;
		}
		
		
		StringBuilder sb = new StringBuilder();
		stack.clear();
		try {
			for (int i = 1; i < parameterString.length(); ++i) {
				if (isPairParameter(parameterString.charAt(i))) {
					sb = new StringBuilder();
					++partCount;
				} else {
					sb.append(parameterString.charAt(i));
				}
			}
		} catch (Exception e) {
			partCount = -1;
		}
		return partCount;
	}

	private static boolean isPairParameter(char mark) {
		 if(stack.isEmpty() && (mark == ',' || mark == ')')){
			 return true;
		 }
		 dealStack(mark);
		 return false;
	}
	/**
	 * Only quotes and round or curly brackets touch the stack. On an empty stack a quote or opener
	 * is pushed. Deeper down, a quote goes to dealQuotation, openers are pushed, and a closer pops
	 * its partner, or goes to dealSpecial if the partner is not on top.
	 */
	private static void dealStack(char mark) {
		
		if (mark == '\'' || mark == '\"' || mark == '(' || mark == '{' || mark == ')' || mark == '}') {
			if (stack.isEmpty() && (mark == '\'' || mark == '\"' || mark == '(' || mark == '{')) {
				stack.push(mark);
				return;
			}

			if (mark == '\'' || mark == '\"') {
				dealQuotation(mark);
			} else if (mark == '(' || mark == '{'){
				stack.push(mark);
			} else if (mark == ')' && stack.peek() == '(') {
				stack.pop();
			} else if (mark == '}' && stack.peek() == '{') {
				stack.pop();
			} else if (mark == '}') {
				dealSpecial('{');
			} else if (mark == ')') {
				dealSpecial('(');
			}else{
				throw new RuntimeException("出现异常");
			}
 		}

	}
	/**
	 * Drops the nearest open quote of the same kind together with everything above it; if none is
	 * open, the stack is left as it was and the quote is not pushed.
	 */
	private static void dealQuotation(char mark) {
		if(!(mark == '\'' || mark == '\"')){
			throw new RuntimeException("只能处理引号");
		}
		if (stack.isEmpty()) {
			stack.push(mark);
		}
		boolean returnMart = true;
		Stack<Character> tempStack = new Stack<>();
		while(!stack.isEmpty()) {
			if (stack.peek() == mark) {
				stack.pop();
				returnMart= false;
				break;
			}
			tempStack.push(stack.pop());
		}
		if(returnMart){
			while(!tempStack.isEmpty()){
				stack.push(tempStack.pop());
			}
		}
	}
	/**
	 * Removes the nearest opener of the given kind and puts back what sat above it, so the stack (
	 * { ' with "}" becomes ( '. An empty stack afterwards counts as an error.
	 */
	private static void dealSpecial(char mark) {
		Stack<Character> tempStack = new Stack<>();
		while (!stack.isEmpty()) {
			if (stack.peek() == mark) {
				stack.pop();
				break;
			}
			tempStack.push(stack.pop());
		}
		while (!tempStack.isEmpty()) {
			stack.push(tempStack.pop());
		}
		if (stack.isEmpty()) {
			throw new RuntimeException("出现异常");
		}
	}
	
	private static boolean isPairBrackets(char mark) {
		dealStack(mark);
		// 如果是栈为空表示括号对匹配
		if (stack.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
}
