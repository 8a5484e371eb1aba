/*
 * Finds the meta forms that no entity class covers and prints them as Java methods that return
 * arrays of form keys. It scans each project's Java source tree for imports of billentity classes.
 * Each imported class name is mapped to a form, or to every form that uses a table of that name,
 * and the search spreads from each form through its tables to every other form sharing them. The
 * remaining form keys are sorted and printed through the log service, at most 1000 per method.
 */
package com.vellelia.erp.entity.genentity;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.log.NullLogSvr;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * 生成无实体类的元数据表单列表
 */
public class GenNoGenMetaForm {

	public static void main(String[] args) throws Throwable {
		LogSvr.setInstance(new NullLogSvr());
		String userDir = System.getProperty("user.dir");
		// The solution folder is taken as the parent of the working directory, so the tool must be
		// started from a folder one level below the solution.
		String solutionPath = new File(userDir).getParent();
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		DefaultMetaFactory metaFactory = new DefaultMetaFactory(metaResolverFactory);
		MetaFactory.setGlobalInstance(metaFactory);
		MetaSolution solution = metaFactory.getSolution();
		// 找出所有已经生成了实体类的单据，用于过滤
		Set<String> allRefClassNames = getAllRefClassName(solutionPath, solution);
		// 收集引用到的表单键值，包括其表所属的表单
		Set<String> allRefMetaFormKeys = getAllMetaFormKey(metaFactory, allRefClassNames);
		List<String> noRefMetaFormKeys = new ArrayList<String>();
		// Any form whose key was not reached from an imported class is reported.
		for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
			String metaFormKey = metaFormProfile.getKey();
			if (!allRefMetaFormKeys.contains(metaFormKey)) {
				noRefMetaFormKeys.add(metaFormKey);
			}
		}
		// Natural String order makes the printed list independent of set and form-list order.
		noRefMetaFormKeys.sort(new Comparator<String>() {

			@Override
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}
			
		});
		int i = 0;
		int j = 0;
		// For example, 2500 keys print getNoGenMetaFormKeys0 and getNoGenMetaFormKeys1 with 1000
		// keys each, closed inside the loop, and getNoGenMetaFormKeys2 with 500 keys, closed after
		// it. With exactly 2000 keys, i is back to 0 and the tail block is skipped.
		for (String metaFormKey : noRefMetaFormKeys) {
			if (i == 0) {
				LogSvr.getInstance().info("	public static String[] getNoGenMetaFormKeys" + (j++) +"() {");
				LogSvr.getInstance().info("		String[] result = {");
			}
			LogSvr.getInstance().info("			\"" +  metaFormKey + "\",");
			if (++i == 1000) {
				// 每1000个分割，末尾添加一个无意义的空串
				LogSvr.getInstance().info("			\"这是一个空串，无意义\"};");
				LogSvr.getInstance().info("			return result;");
				LogSvr.getInstance().info("	}");
				i = 0;
			}
		}
		if (i > 0) {
			// 剩余的
			LogSvr.getInstance().info("			\"这是一个空串，无意义\"};");
			LogSvr.getInstance().info("		return result;");
			LogSvr.getInstance().info("	}");
			i = 0;
		}
	}

	/**
	 * 获取到表单的键值列表
	 * @param metaFactory
	 * @param allRefClassNames
	 * @return
	 * @throws Throwable
	 */
	private static Set<String> getAllMetaFormKey(IMetaFactory metaFactory, Set<String> allRefClassNames) throws Throwable {
		Set<String> result = new HashSet<String>();
		for (String className : allRefClassNames) {
			// Only the simple name after the last dot is used, so
			// com.vellelia.erp.billentity.cond.X is looked up as X.
			String tmp = className.substring(className.lastIndexOf(".") + 1);
			
			// A name that is a form key is taken as a form, and any other name is treated as a
			// table key.
			if (metaFactory.hasMetaForm(tmp)) {
				addMetaFormKey(metaFactory, result, tmp);
			} else {
				addMetaTableKey(metaFactory, result, tmp);
			}
		}
		return result;
	}

	private static void addMetaTableKey(IMetaFactory metaFactory, Set<String> result, String metaTableKey) throws Throwable {
		// A table with no recorded forms gives null and adds nothing.
		List<String> metaFormKeys = MetaFormTables.getInstance(metaFactory).getMetaFormKeys(metaTableKey);
		if (metaFormKeys != null)  {
			for (String metaFormKey : metaFormKeys) {
				addMetaFormKey(metaFactory, result, metaFormKey);
			}
		}
	}

	private static void addMetaFormKey(IMetaFactory metaFactory, Set<String> result, String metaFormKey) throws Throwable {
		// This early return stops the form-to-table-to-form recursion from looping when forms
		// share tables, and it makes each form's tables get walked only once.
		if (result.contains(metaFormKey)) {
			return;
		}
		result.add(metaFormKey);
		MetaForm metaForm = metaFactory.getMetaForm(metaFormKey);
		MetaDataSource metaDataSource = metaForm.getDataSource();
		// A form with no data source or no tables ends the walk at that form.
		if (metaDataSource == null) {
			return;
		}
		MetaDataObject metaDataObject = metaDataSource.getDataObject();
		MetaTableCollection metaTables = metaDataObject.getTableCollection();
		if (metaTables == null) {
			return;
		}
		for (MetaTable metaTable : metaTables) {
			String tableKey = metaTable.getKey();
			addMetaTableKey(metaFactory, result, tableKey);
		}
	}
	
	/**
	 * 查找得到全部引用的类名
	 * @param solutionPath
	 * @param solution
	 * @return
	 */
	private static Set<String> getAllRefClassName(String solutionPath, MetaSolution solution) {
		Set<String> result = new HashSet<String>();
		for (MetaProjectProfile projectProfile : solution.getProjectCollection()) {
			// Each project's sources are expected under the solution folder, then the project key,
			// then Java/source. A missing folder adds nothing because listFiles visits no entries.
			final File javaPath = new File(solutionPath + File.separator + projectProfile.getKey() + File.separator + "Java" + File.separator + "source");
			getAllRefClassName(javaPath, result);
		}
		 
		return result;
	}

	private static void getAllRefClassName(final File file, final Set<String> allClassNames) {
		// listFiles is used only to visit entries. The filter does the work as a callback and
		// always returns false, so the returned array is discarded.
		file.listFiles(new FileFilter() {
			
			@Override
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					getAllRefClassName(pathname, allClassNames);
				} else if ("java".equals(FilenameUtils.getExtension(pathname.getName()))) {
					try {
						// Files are read as UTF-8 and scanned line by line from the top, and the
						// scan stops at the first type declaration.
						List<String> allLines = FileUtils.readLines(pathname, StandardCharsets.UTF_8);
						for (String line : allLines) {
							if (line.startsWith("import")) {
								// The class name is the text between import and the first
								// semicolon. Lines must start at column zero, and import static
								// lines never match the prefixes below.
								String classFullName = line.substring("import".length() + 1, line.indexOf(";"));
								String packageName = null;
								// The more specific wfmap and cond prefixes are tested first so
								// their classes strip their own package. For example,
								// com.vellelia.erp.billentity.cond.X gives X.
								if (classFullName.startsWith("com.vellelia.erp.billentity.wfmap")) {
									packageName = "com.vellelia.erp.billentity.wfmap";
								} else if (classFullName.startsWith("com.vellelia.erp.billentity.cond")) {
									packageName = "com.vellelia.erp.billentity.cond";
								} else if (classFullName.startsWith("com.vellelia.erp.billentity")) {
									packageName = "com.vellelia.erp.billentity";
								}
								if (packageName != null) {
									String className = classFullName.substring(packageName.length() + 1);
									// Scanning stops at the first deeper import, but names already
									// added from this file stay in the set.
									if (className.indexOf(".") > 0) {
										// 还有子目录，跳过此文件
										return false;
									}
									// A wildcard import cannot be tied to a single class, so the
									// whole run stops with an error that names the file.
									if (className.indexOf("*") >= 0) {
										throw new RuntimeException("文件" + pathname.getAbsolutePath() + "中存在include *的情况，请修改。");
									}
									allClassNames.add(classFullName);
								}
							} else if (line.startsWith("package")) {
									String packageName = line.substring("package".length() + 1, line.indexOf(";"));
									// A file that itself lives in a billentity package is not
									// scanned any further.
									if (packageName.startsWith("com.vellelia.erp.billentity")) {
										// 可以结束了
										return false;
									}
							} else if (line.startsWith("public") || line.startsWith("private") || line.startsWith("class")) {
								// Imports come before the type declaration, so a line starting
								// with public, private or class ends the scan of this file.
								return false;
							}
						}
					} catch (IOException e) {
						// An unreadable file is skipped and the run continues.
						return false;
					}
				}
				return false;
			}
		});
	}
}
