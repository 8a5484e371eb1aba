/*
 * Lists label components that look like group or report titles, grouped by project, and writes
 * them to a UTF-8 text file in the first solution folder. find walks every form profile,
 * optionally only those whose project key is found in projectKeys, and findInXml collects plain
 * labels that no other component uses as its buddy. Labels on report-type forms go to reportLabel
 * and all others to groupLabel, each form numbered by its own running counter. Buffers and
 * counters are reset on every find(args) call, but projectKeys and onlyProject stay as the last
 * caller set them.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheckTitleLabel {
	
	private static StringBuilder groupLabel = new StringBuilder();
	private static StringBuilder reportLabel = new StringBuilder();
	// 0:report, 1:group
	private static int[] cnt = new int[2];
	static final int FormType_Report = 5;
	
	/**
	 * Matched with String.contains, so this is a substring test: a project key "sd" would also
	 * count as included.
	 */
	private static String projectKeys = "sdconfig";
	private static boolean onlyProject = false;
	/**
	 * A label whose caption equals one of these strings exactly is never listed.
	 */
	private static List<String> filterWord = Arrays.asList("销售范围描述", "销售范围标签", "/", "%");
	
	public static void main(String[] args) throws Throwable {
		find(args);
	}
	
	
	/**
	 * Sets the static filter fields before running; they persist for later calls that do not set
	 * them.
	 */
	public static void find(String projectKeys, boolean onlyProject, String[] args) throws Throwable {
		CheckTitleLabel.projectKeys = projectKeys;
		CheckTitleLabel.onlyProject = onlyProject;
		find(args);
	}

	
	/**
	 * Always scans all projects, then rebuilds the same output path that find writes to and
	 * returns it.
	 */
	public static String checkTitleLabel(String[] args) throws Throwable {
		onlyProject = false;
		find(args);
		String[] solutionPaths = MetaUtils.getSolutionPathFromProgramArgs(args);
		return (solutionPaths[0] + File.separator + "标题Label检查.txt");
	}
	
	public static void find(String[] args) throws Throwable {
		groupLabel.setLength(0);
		reportLabel.setLength(0);
		cnt[0] = 0;
		cnt[1] = 0;
		String[] solutionPaths = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPaths);
		Iterator<MetaFormProfile> iterator = metaFactory.getMetaFormList().iterator();
		
		String oldProjectKey = null;
		while (iterator.hasNext()) {
			MetaFormProfile metaFormProfile = iterator.next();
			String projectKey = metaFormProfile.getProject().getKey();
			
			// The project filter only applies when onlyProject is true; otherwise every form is
			// scanned.
			if (!projectKeys.contains(projectKey) && onlyProject) {
				continue;
			}
			
			// A header pair is added each time the project key changes between consecutive
			// profiles, even if the project then yields no labels; a project whose forms are not
			// contiguous gets repeated headers.
			if (oldProjectKey == null || !oldProjectKey.equals(projectKey)) {
				oldProjectKey = projectKey;
				groupLabel.append(System.lineSeparator() + projectKey + "模块 作为分组使用的Label有==========================================" + System.lineSeparator());
				reportLabel.append(System.lineSeparator() + projectKey + "模块 作为报表标题头使用的Label有=======================================" + System.lineSeparator());
			}
			
			findInXml(metaFactory.getMetaForm(metaFormProfile.getKey()));
			
		}
		// The report section is appended to groupLabel itself, so the file holds the group labels,
		// a blank line, then the report labels.
		write(solutionPaths[0] + File.separator + "标题Label检查.txt", groupLabel.append(System.lineSeparator()).append(reportLabel));
		
		
	}
	
	private static void findInXml(MetaForm metaForm) throws Throwable {
		if (metaForm == null) return;
		String formKey = metaForm.getKey();
		
		List<MetaComponent> allComponents = metaForm.getAllComponents();
		
		Map<String, MetaComponent> labelMap = new HashMap<String, MetaComponent>();
		for (MetaComponent component : allComponents) {
			if (component instanceof MetaLabel) {
				String key = component.getKey();
				// A candidate key must not contain "mirror" or start with "Inner_", and its CSS
				// class must be exactly empty.
				if (!key.contains("mirror") && component.getCssClass().equals("") && !key.startsWith("Inner_")) {
					if (!filterWord.contains(component.getCaption())) 
						labelMap.put(component.getKey(), component);
				}
			}
		}
		
		// labels used as a buddy of another component are not title labels
		for (MetaComponent component : allComponents) {
			String buddyLabelKey = component.getBuddyKey();
			if (!"".equals(buddyLabelKey))
				if (labelMap.containsKey(buddyLabelKey)) 
					labelMap.remove(buddyLabelKey);
		}
		
		Set<Map.Entry<String, MetaComponent>> entries = labelMap.entrySet();
		// A form heading is written only when labels remain. cnt[0] numbers report forms and
		// cnt[1] all other forms across the whole run.
		if (entries.size() != 0) {
			if (metaForm.getFormType() == FormType_Report) {
				reportLabel.append(System.lineSeparator() + (++cnt[0]) + ". 表单 " + formKey + " " + metaForm.getCaption() + " " + "包含以下标签：" + System.lineSeparator());
			} else {
				groupLabel.append(System.lineSeparator() + (++cnt[1]) + ". 表单 " + formKey + " " + metaForm.getCaption() + " " + "包含以下标签：" + System.lineSeparator());
			}
			
		}
		

		// Label numbering restarts at 1 for each form. The order follows HashMap iteration, so it
		// is not the order on the form.
		int index = 0;
		for (Map.Entry<String, MetaComponent> entry : entries) {
			StringBuilder message = new StringBuilder("(" + (++index) + ")标签： " + entry.getKey() + " " + entry.getValue().getCaption() + System.lineSeparator());
			
			if (metaForm.getFormType() == FormType_Report) {
				reportLabel.append(message);
			} else {
				groupLabel.append(message);
			}
		}
		
	}
	
	
	/**
	 * try-with-resources closes the writer; the file is truncated and rewritten each time.
	 */
	private static void write(String path, StringBuilder message) throws IOException {
		try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(path)), StandardCharsets.UTF_8))) {
			bw.write(message.toString());
			bw.flush();
		}
	}
	
	
	
}
