/*
 * Runs two project checks from the parent of the working directory. The first reads
 * erp-backend-starter's application.yml and reports three settings whose values lack the expected
 * text. The second walks the yes-extension folder and reports each non-test Java source it finds.
 * Both checks report through ErpToolUtils.addResult: the YAML check under the key "application"
 * and the folder scan under "yesextension".
 */
package com.vellelia.erp.inspection;

import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * application yml 参数检查
 * yes-extension是否存在java文件
 */
public class CheckYmlOrExtension implements ICheckTool{
	
	private static String checkApplication ="application.yml检查" ;
	
	private static String checkYesextension ="yes-extension检查" ;
	
	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		String directoryPath = System.getProperty("user.dir");
		// The base path is the working directory followed by "..", so the modules are looked up as
		// siblings of the directory the tool runs in.
		directoryPath = new StringBuilder(String.valueOf(directoryPath)).append(File.separator).append("..").toString();
		System.out.println("执行CheckYmlOrExtension检查，路径："+directoryPath);
		checkYml(directoryPath);
		checkExtension(directoryPath);
	}
	
	public void checkYml(String directoryPath) {
		try {
			System.out.println("执行application.Yml 检查");
			Yaml yaml = new Yaml();
			String yamlFilePath = new StringBuilder(String.valueOf(directoryPath)).append(File.separator)
					.append("erp-backend-starter").append(File.separator).append("src").append(File.separator).append("main")
					.append(File.separator).append("resources").append(File.separator).append("application.yml").toString();
			File file = new File(yamlFilePath);
			Map<String, Object> yamlConfig;
			try (FileInputStream in = new FileInputStream(file)) {
				// SnakeYAML turns indented keys into nested maps, so the dotted names below match
				// only when written as one literal top-level key. A key that is absent adds no
				// message.
				yamlConfig = yaml.load(in);
			}
			ArrayList<Object> resultList = new ArrayList<>();
			if(yamlConfig.containsKey("application-erp.para.check")) {
				// The value is tested with toString().contains, so any value that includes the
				// expected substring passes; for example, "PARA_CHECK:true,X" is accepted.
				if(!yamlConfig.get("application-erp.para.check").toString().contains("PARA_CHECK:true")) {
					resultList.add(new StringBuilder("para配置错误：").append(yamlConfig.get("application-erp.para.check")).toString());
				}
			}
			if(yamlConfig.containsKey("application-erp.sql-check.sqlParametric")) {
				if(!yamlConfig.get("application-erp.sql-check.sqlParametric").toString().contains("SQL_CHECK_LOG:error")) {
					resultList.add(new StringBuilder("application-erp.sql-check.sqlParametric配置错误：").append(yamlConfig.get("application-erp.sql-check.sqlParametric")).toString());
				}
			}
			if(yamlConfig.containsKey("application-erp.check-splitsql.enable")) {
				if(!yamlConfig.get("application-erp.check-splitsql.enable").toString().contains("true")) {
					resultList.add(new StringBuilder("application-erp.check-splitsql.enable配置错误：").append(yamlConfig.get("application-erp.check-splitsql.enable")).toString());
				}
			}
	        ErpToolUtils.addResult(checkApplication, this.getClass().getName(), "application", resultList);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void checkExtension(String directoryPath) {
		String javaPath = new StringBuilder(String.valueOf(directoryPath)).append(File.separator).append("yes-extension").toString();
		System.out.println("执行yes-extension 检查，路径:"+javaPath);
		findJavaFiles(javaPath);
	}
	
    /**
     * Each directory, including every subdirectory reached by recursion, builds its own list and
     * makes its own addResult call, even when it found nothing. An invalid path only prints a line
     * and adds no result.
     */
    public static void findJavaFiles(String directoryPath) {
        File directory = new File(directoryPath);

        // 检查目录是否有效
        if (!directory.exists() || !directory.isDirectory()) {
            System.out.println("无效的目录路径: " + directoryPath);
            return;
        }
        ArrayList<Object> resultList = new ArrayList<>();
        // 获取目录中的所有文件和子目录
        File[] files = directory.listFiles();

        // listFiles returns null when the directory cannot be read, and in that case no result is
        // added for it.
        if (files != null) {
            for (File file : files) {
                // 如果是子目录，递归查找
                if (file.isDirectory()) {
                    findJavaFiles(file.getAbsolutePath());
                } else if (file.isFile() && file.getName().endsWith(".java") && !file.getName().endsWith("Test.java")) {
                    // 非测试类的Java文件，记录从yes-extension开始的路径
                    int bokeerp = file.getAbsolutePath().toString().indexOf("yes-extension");
                    // The reported path starts at the first occurrence of "yes-extension" in the
                    // absolute path, so the part above the module is dropped; a file named
                    // Foo.java is listed, while FooTest.java is skipped.
                    resultList.add(new StringBuilder("存在java文件，路径：").append(file.getAbsolutePath().toString().substring(bokeerp, file.getAbsolutePath().length())).toString());
                }
            }
            ErpToolUtils.addResult(checkYesextension, CheckYmlOrExtension.class.getName(), "yesextension", resultList);
        }
    }
    
}
