/*
 * Scans classes under the com.vellelia package prefix for subtypes of IPropertyMerger and keeps
 * those that list it directly among their interfaces. For each kept class it writes a UTF-8 text
 * report under a "mergecheck1" folder of the solution path given in the program arguments. Each
 * report holds the class name, its declared field count, and its field names.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.form.IPropertyMerger;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.reflections.Reflections;
import org.reflections.scanners.Scanner;

/**
 * 扫描包路径得到具体类
 * 
 */
public class ScanPackageObtainClass {
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void main(String[] args) throws Exception {
		Reflections reflections = new Reflections("com.vellelia", new Scanner[0]);
		Set<Class<? extends IPropertyMerger>> subTypesOf = reflections.getSubTypesOf(IPropertyMerger.class);
		List<Class<?>> mergerClasses = new ArrayList();

		// 只保留直接实现 IPropertyMerger 接口的类
		for (Class clazz : subTypesOf) {
			// getInterfaces lists only interfaces the class itself declares, so a class that gets
			// IPropertyMerger through a superclass or a subinterface is skipped.
			Class[] interfaces = clazz.getInterfaces();
			if (interfaces.length > 0) {
				Class[] interfaceArray;
				int length = (interfaceArray = interfaces).length;
				for (int i = 0; i < length; i++) {
					Class<?> anInterface = interfaceArray[i];
					String simpleName = anInterface.getSimpleName();
					// The match is on simple name only, so any interface called IPropertyMerger
					// counts, whatever its package.
					if("IPropertyMerger".equals(simpleName)) {
						mergerClasses.add(clazz);
					}
				}
			}
		}
		
		// Only the first solution path is used.
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		for(Class<?> mergerClass : mergerClasses) {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(mergerClass.getSimpleName()).append("\r\n\r\n");
			// getDeclaredFields counts every field the class declares, private and static ones
			// included, but no inherited fields.
			stringBuffer.append("共有以下").append(mergerClass.getDeclaredFields().length).append("个字段:").append("\r\n\r\n");
			for(Field declaredField : mergerClass.getDeclaredFields()) {
				stringBuffer.append(declaredField.getName()).append("   ");
			}
			String newFilePath = solutionPath + File.separator + "mergecheck1" + File.separator + "马甲merge方法实现" + "_"+ mergerClass.getSimpleName()
					+ ".txt";
			File file = new File(newFilePath);
			stringBuffer.append("\r\n\r\n").append("merge方法中为没有合并的有以下字段:").append("\r\n\r\n");
			for(Field declaredField : mergerClass.getDeclaredFields()) {
				stringBuffer.append(declaredField.getName()).append("   ");
			}
			// FileUtils creates any missing parent folders and overwrites an existing report.
			FileUtils.writeStringToFile(file, stringBuffer.toString(), "UTF-8");
		}
	}
}
