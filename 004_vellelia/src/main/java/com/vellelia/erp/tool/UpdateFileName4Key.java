/*
 * Loads a solution and visits its forms, data maps, data objects and data migrations. For each
 * entry it resolves the resource file through the project's resolver, then compares the file name
 * before ".xml" with the entry's key. When they differ, the file is moved to "<key>.xml" in the
 * same directory. If that target already exists, its path is recorded in the static set instead.
 * The comparison is case-sensitive.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamap.MetaDataMapProfile;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * 修改表单key和文件名不一致的问题
 */
public class UpdateFileName4Key {
	
	/**
	 * Collects target paths that already existed, so the files aimed at them kept their names.
	 */
	static HashSet<String> hashSet = new HashSet<>();
	
	public static void main(String[] args) throws Throwable {
		String solutionPath[] = MetaUtils.getSolutionPathFromProgramArgs(args); //解决环境路径
	    IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
	    
	    //获取表单资源文件名
	    MetaFormList metaFormList = metaFactory.getMetaFormList();
	    for(MetaFormProfile metaFormProfile: metaFormList) {
	    	String key = metaFormProfile.getKey();
	    	// A blank resource gives an empty path, which fileReName ignores.
	    	String filePathName = getFilePath(metaFactory, metaFormProfile.getResource(), metaFormProfile.getProject().getKey());
	    	fileReName(filePathName, key);
	    }
	   
	    //获取数据映射资源文件名
	    MetaDataMapList metaCustomList = metaFactory.getDataMapList();
	    for(MetaDataMapProfile metaFormProfile: metaCustomList) {
	    	String key = metaFormProfile.getKey();
	    	String filePathName = getFilePath(metaFactory, metaFormProfile.getResource(), metaFormProfile.getProject().getKey());
	    	fileReName(filePathName, key);
	    }
	    
	    //获取数据对象资源文件名
	    MetaDataObjectList metaDataObjectList = metaFactory.getDataObjectList();
	    for(MetaDataObjectProfile metaFormProfile: metaDataObjectList) {
	    	String key = metaFormProfile.getKey();
	    	String filePathName = getFilePath(metaFactory, metaFormProfile.getResource(), metaFormProfile.getProject().getKey());
	    	fileReName(filePathName, key);
	    }
	    
	    //获取迁移脚本资源文件名
	    MetaDataMigrationList metaDataMigrationList = metaFactory.getDataMigrationList();
	    for(MetaDataMigrationProfile metaFormProfile: metaDataMigrationList) {
	    	String key = metaFormProfile.getKey();
	    	String filePathName = getFilePath(metaFactory, metaFormProfile.getResource(), metaFormProfile.getProject().getKey());
	    	fileReName(filePathName, key);
	    }
	}

	
	private static String getFilePath(IMetaFactory metaFactory, String resource, String procject) throws Throwable {
		if(StringUtils.isBlank(resource)) {
			return "";
		}
		// The resolver is looked up per call for the project that owns the entry.
		IMetaResolver pmResolver = metaFactory.getProjectResolver(procject);
		String filePath = pmResolver.getPath(resource);
		return filePath;
	}
	
	
	private static void fileReName(String filePathName, String key) throws IOException {
		if(StringUtils.isBlank(filePathName)) {
			return;
		}
		
		File file = new File(filePathName);
		// The name is cut at the first literal ".xml": "Foo_xml.xml" yields "Foo_xml".
		String fileName = StringUtils.substringBefore(file.getName(), ".xml");
		
		//获取表单名与文件名
		Pair<String, String> formKeyAndFileName = getFormKeyAndFileName(fileName, key);
		
		//比较表单名与文件名，如果相同则不处理
		boolean equals = StringUtils.equals(formKeyAndFileName.getLeft(), formKeyAndFileName.getRight());
		
		if(!equals) {
			// For example, a file "/p/Forms/foo.xml" with key "Bar" targets "/p/Forms/Bar.xml".
			String newFileName = file.getParent() +  File.separatorChar + key + ".xml";
			File newFile = new File(newFileName);
			
			// A file aimed at an existing target only records that target and keeps its name; a file
			// whose target does not exist is moved.
			if(newFile.exists()) {
				hashSet.add(newFileName);
			}else {
				// An IOException from the move propagates out of main and stops all later entries.
				FileUtils.moveFile(file, newFile);
			}
		}
	}
	
	
	//获取表单名和表单文件名，左边为资源文件名，右边为表单KEY名字
	private static Pair<String, String> getFormKeyAndFileName(String fileName, String key) {
		// Either value blank gives ("",""), which the caller treats as a match.
		if(StringUtils.isBlank(key) || StringUtils.isBlank(fileName)) {
			return  Pair.of("","");
		}
		
		return  Pair.of(fileName, key);
	}
	
}
