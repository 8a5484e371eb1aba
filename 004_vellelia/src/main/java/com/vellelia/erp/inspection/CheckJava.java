/*
 * Ignores the metadata factory and scans .java source files under the working directory for lines
 * using System.out.println, System.err or printStackTrace. The extension match ignores case. Files
 * whose path contains any of the listed substrings are skipped. Each file with hits adds one text
 * block to the results, and all blocks are submitted together under project key "all".
 */
package com.vellelia.erp.inspection;

import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CheckJava implements ICheckTool {

	@Override
	public String getCheckName() {
		return "System.out,System.err,printStacktrace检查";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		String folderPath = System.getProperty("user.dir");
		this.checkJavaFiles(folderPath);
	}

	private void checkJavaFiles(String folderPath) {
		ArrayList<Object> resultList = new ArrayList<>();
		try (Stream<Path> walk = Files.walk(Paths.get(folderPath))) {
			List<Path> filePaths = walk
					.filter(Files::isRegularFile)
					.filter(path -> path.toString().toLowerCase().endsWith(".java"))
					.collect(Collectors.toList());
			for(Path filePath : filePaths) {
				String fileName = filePath.toString();
				// Matches are case-sensitive substrings anywhere after the first character of the
				// full path, so any directory named like "tools" also excludes every file beneath
				// it.
				if (fileName.indexOf("test") > 0 || fileName.indexOf("tool") > 0 || 
						fileName.indexOf("erp-tool") > 0 || fileName.indexOf("erp-mid-mysqls-tools") > 0 || 
						fileName.indexOf("yes-extension") > 0 || fileName.indexOf("erp-webdesigner-starter") > 0 ||
						fileName.indexOf("erp-webdesigner-frontend") > 0 || fileName.indexOf("Test") > 0 || 
						fileName.indexOf("test") > 0 || fileName.indexOf("Exception") > 0 || fileName.indexOf("Error") > 0) {
					continue;
				}
				StringBuilder sb = null;
				// The flag makes the builder and the "File:" header get created only on the first
				// matching line of the file.
				boolean isPrintFileName = true;
				try {
					List<String> lines = Files.readAllLines(filePath);
					for (int i = 0; i < lines.size(); i++) {
						String line = lines.get(i).trim();
						// Only lines starting with "//" are ignored, so matches inside block
						// comments or after trailing code are still reported. Line numbers in the
						// output are 1-based.
						if ((line.contains("System.out.println") || line.contains("System.err") || line.contains("printStackTrace")) && !line.startsWith("//")) {
							if (isPrintFileName) {
								sb = new StringBuilder();
								sb.append("File: " + filePath).append(System.lineSeparator());
							}
							sb.append("所在Line " + (i + 1) + ": " + line.trim()).append(System.lineSeparator());
							isPrintFileName = false;
						}
					}
					if(sb != null) {
						resultList.add(sb);
					}
				} catch (IOException e) {
					// A file that cannot be read, for example one that is not valid UTF-8 for
					// readAllLines, is skipped and the scan goes on.
					e.printStackTrace();
				}	
			}
		} catch (IOException e) {
			// A failure while walking the directory aborts the whole check before any result is
			// recorded.
			throw new RuntimeException(e) ;
		}	
		ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), "all", resultList);
    }
}
