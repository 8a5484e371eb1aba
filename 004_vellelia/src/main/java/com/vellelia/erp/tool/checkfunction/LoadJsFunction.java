/*
 * Collects the function names that JavaScript sources define through `funs.name =` assignments and
 * merges those from seven fixed script names into one set. loadJsFunctions fills two static caches
 * on its first call: a map from script file name to its function names, built by walking two
 * directories found from the parent of the working directory, and the merged set built from that
 * map. Later calls return the cached set. main builds and prints only the per-file map.
 */
package com.vellelia.erp.tool.checkfunction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class LoadJsFunction {
	private static Set<String> jsFunctions;
	private static Map<String,List<String>> jsFunctionsInJsFiles;
	
	/**
	 * The seven listed names must all be map keys, because a name with no entry makes get return
	 * null and addAll then throws a NullPointerException.
	 */
	public static Set<String> loadJsFunctions() throws Throwable{
		if(jsFunctions==null){
			Set<String> result=new HashSet<String>();
			if(jsFunctionsInJsFiles==null){
				loadJsFunctionFromJsFile();
			}
			for(String js:new String[]{
				"parser.js"
				,"basefun.js"
				,"basefunext.js"
				,"bcs_reportmodelfun.js"	
				,"cb_reportmodelfun.js"
				,"celldimensionreport.js"
				,"fi_reportmodelfun.js"	
			}){
				result.addAll(jsFunctionsInJsFiles.get(js));
			}
			jsFunctions=result;
		}
		return jsFunctions;
	}

	private static void loadJsFunctionFromJsFile() throws Throwable{
		jsFunctionsInJsFiles=new HashMap<String,List<String>>();
		String userDir=System.getProperty("user.dir");
		// Both roots are sibling modules of the working directory's parent, so the tool must be
		// run from a module directory next to them.
		String jsDir=new File(userDir).getParent()+File.separator+"erp-yigo-ext"+File.separator+"erp-yes-extension"+File.separator+"src"+File.separator+"main"+File.separator+"resources"+File.separator+"webapps"+File.separator+"yigo";
		loadJsFunctionFromJsFile(new File(jsDir));
		String projectDir=new File(userDir).getParent()+File.separator+"erp-backend-starter"+File.separator+"src"+File.separator+"main"+File.separator+"resources"+File.separator+"webapps"+File.separator+"yigo"+File.separator+"project";
		loadJsFunctionFromJsFile(new File(projectDir));
	}
	/**
	 * Anchored at line start, so each line yields at most one match. Group 2 keeps only the last
	 * repeated capture: `funs.a = funs.b = funs.c =` records a and c but not b.
	 */
	private static Pattern FUNS_PATTERN=Pattern.compile("^\\s*funs\\.([\\w]+)\\s*=(?:\\s*funs\\.([\\w]+)\\s*=)*");
	
	private static void loadJsFunctionFromJsFile(File file)  throws Throwable{
		// listFiles returns null for a path that is missing or not a directory, so each root must
		// exist.
		for(File f:file.listFiles()){
			if(f.isDirectory()){
				String directoryName=f.getName();
				// Build output directories are skipped.
				if("dist".equals(directoryName) || "target".equals(directoryName)){
				}else{
					loadJsFunctionFromJsFile(f);
				}
			}else{
				String fileName=f.getName();
				if(fileName.endsWith(".js")){
					String fileContent=FileUtils.readFileToString(f, "utf-8");
					// A cheap substring test before the line-by-line regex pass.
					if(fileContent.indexOf("funs.")>=0){
						List<String> functions=new ArrayList<String>();
						List<String> lines=FileUtils.readLines(f,"utf-8");
						for(String line:lines){
							Matcher matcher=FUNS_PATTERN.matcher(line);
							while(matcher.find()){
								String s=matcher.group(1);
								functions.add(s);
								s=matcher.group(2);
								if(s!=null){
									functions.add(s);
								}
							}
						}
						if(functions.size()>0){
							// Keyed by bare file name, so a same-named file found later, such as
							// one under the project root, replaces the earlier entry.
							jsFunctionsInJsFiles.put(fileName, functions);
							System.out.println(fileName+":\t"+f.getAbsolutePath());
						}
					}
				}
			}
		}
	}

	public static void main(String[] args) throws Throwable{
		loadJsFunctionFromJsFile();
		System.out.println(jsFunctionsInJsFiles);
	}
}
