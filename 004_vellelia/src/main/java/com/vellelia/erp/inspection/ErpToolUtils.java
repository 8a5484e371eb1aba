/*
 * Collects the findings of many configuration checks and turns them into Markdown and HTML report
 * files. Metadata helpers resolve file paths and decide whether tables count as valid or embedded.
 * Each addResult call files a result list in two static indexes: normMaps groups by check then
 * project, and configMaps groups by project then check. genFiles reads both indexes, with
 * javaNameMaps and ASSOCIATED_MAP, to write one page per check, one page per project and two index
 * pages. The rsync methods send a directory to a remote daemon module, as a live copy or as a
 * dated backup folder.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTable;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.github.fracpete.processoutput4j.output.StreamingProcessOutput;
import com.github.fracpete.rsync4j.RSync;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

// erp工具类
public class ErpToolUtils {
	// 标准化检查所有信息 本地化输出
	static Map<Object, HashMap<Object, ArrayList<Object>>> normMaps = new HashMap<>();
	// 按照工程分类的检查map
	static Map<Object, HashMap<Object, ArrayList<Object>>> configMaps = new HashMap<>();
	// 本地检查类名映射关系
	static Map<String, String> javaNameMaps = new HashMap<>();

	/**
	 * Maps each check name to the rule section its findings cite. genFiles looks entries up with
	 * the same checkName passed to addResult, so a check missing here shows "null" in the rule
	 * column or the reference link.
	 */
	static Map<String, String> ASSOCIATED_MAP = new HashMap<String, String>() {
		{
			put("配置中不合理的组件检查", "配置规范：不合理的组件章节");
			put("配置中待修改的表格命名检查", "配置规范：表名命名指南章节");
			put("伙伴组件检查", "暂未启用，待自动化小组完善后启动");
			put("数据映射FieldKey检查", "配置规范：数据映射FieldKey章节");
			put("DataObject检查", "配置规范：数据对象章节");
			put("字典相关公式的属性值检查", "配置规范");
			put("一个DataTable在多个form中使用检查", "配置规范：一个DataTable在多个form中使用章节");
			put("DBQuery公式使用情况检查", "配置规范");
			put("FieldKey检查", "配置规范：字段命名规范章节；控件数据源类型章节；常用控件类型与数据类型对应关系章节");
			put("初始化数据文件的ColumnKey检查", "配置规范：初始化数据文件的ColumnKey章节");
			put("检查OID、POID、SOID是否绑定数据源", "配置规范");
			put("检查子表格所在的数据源是否设置ParentKey检查", "配置规范：子表格章节");
			put("TableName检查", "配置规范：表名命名指南章节");
			put("Enable=false,且ValueChanged不为空检查", "配置规范：字段可用性Enable=false情况章节");
			put("FormType检查", "配置规范：表单类型与持久化章节");
			put("application.yml检查", "配置规范：application.yml 配置标准");
			put("yes-extension检查", "yes-extension工程下不应该存在java类");
			put("表名相同字段类型不同检查", "配置规范：表名相同字段类型不同检查");
			put("Paras检查", "配置规范：para字段检查");
			put("java代码中para字段检查", "配置规范：para字段检查");
			put("entryKey检查", "配置规范：菜单设置");
			put("System.out,System.err,printStacktrace检查", "配置规范：System.out,System.err,printStacktrace");
			put("通用配置规范1有金额的表必须含有币种", "配置规范：通用配置规范");
			put("通用配置规范2Head表应该有SystemVestKey字段", "配置规范：通用配置规范");
			put("通用配置规范3单据中不应该有parentid,NodeType等一些字典的系统字段", "配置规范：通用配置规范");
			put("通用配置规范4单据Head表中应该有InstanceID字段", "配置规范：通用配置规范");
			put("通用配置规范5针对所有序列化的数据表检查字典ID字段应该都需要有Code字段", "配置规范：通用配置规范");
			put("通用配置规范6制单人、制单日期只能放Head表，不能存在其他表", "配置规范：通用配置规范");
			put("通用配置规范7字段BatchCodeSOID、BatchCode须同时存在", "配置规范：通用配置规范");
			put("通用配置规范8一些明细表，除非特别指定排序字段都需要含有sequence字段", "配置规范：通用配置规范");
			put("通用配置规范9字典的数据对象不能包含类ERPMapCount字段", "配置规范：通用配置规范");
			put("通用配置规范10数量,单位,分子分母相关命名规范", "配置规范：通用配置规范");
			put("通用配置规范11数据库表columnkey长度及命名规范", "配置规范：字段修改规范补充");
			put("通用配置规范12汇率,换算日期,汇率类型相关命名规范", "配置规范：字段修改规范补充");
			put("通用配置规范13带业务意义，区别于Sequence的行号sequenceNo,rowNo,projectNo应统一修改为ItemNo",
					"配置规范：字段修改规范补充");
			put("通用配置规范14对于头部文本和明细文本，HeaderText,ItemText,Description应统一修改为Notes", "配置规范：字段修改规范补充");
			put("通用配置规范15字典不应该含有ForeignName字段", "配置规范：通用配置规范");
			put("通用配置规范16报表数据对象及表命名规范", "配置规范：通用配置规范");
            put("通用配置规范17财务记账使用字段检查", "配置规范：通用配置规范");
            put("通用配置规范18常用金额字段命名规范检查", "配置规范：通用配置规范");
            put("通用配置规范19持久化数据对象数据对象的主表应有clientID字段", "配置规范：通用配置规范");
			put("SQL关键字检查", "配置规范：所有字段都不允许以SQL中的关键字命名");
			put("用到系统编号的单据应包含SequenceValue、ResetPattern字段", "配置规范：用到系统编号的单据应包含SequenceValue、ResetPattern字段");
			put("Status系统字段检查-只存在于头表,单据业务状态不能以’Status‘命名",
					"配置规范：Status系统字段检查:只存在于头表,单据业务状态不能以’Status‘命名");
			put("MapCount、MapKey、SrcFormKey、SrcSOID、SrcOID应同时存在并只存在于含有映射下推关系的目标表中", "配置规范：MapCount、MapKey、SrcFormKey、SrcSOID、SrcOID应同时存在");

			put("字典字段命名检查", "配置规范：数据字段Column规范");
			put("单据字典及对应查询界面检查", "配置规范：单据字典及对应查询界面检查");
			put("ComboBox控件FormulaItems公式检查", "配置规范：FormulaItems公式不存在");
			put("表格columnKey重复", "配置规范：表格columnKey不可重复");
			put("检查数据绑定的FieldKey命名规范", "配置规范：控件相关规范9.1表格中的第二行：关于FieldKey的命名规范【与数据绑定的】");
			put("FormKey,DataObjectKey与文件名是否一致", "配置规范：表单FormKey的规范；数据对象DataObject规范");
			put("不同form中内嵌的dataObject的key不能重复", "配置规范：数据对象DataObject规范（表格第四条）");
		}
	};
	// 判断是否为有效表格
	public static boolean isValidTable(MetaTable metaTable) {
		// A table that is not persisted is invalid whatever its name or items.
		if (!metaTable.isPersist()) {
			return false;
		}
		String tableName = metaTable.getBindingDBTableName();
		// Both suffixes are listed because "_NODB4Other" does not end in "_NODB". The suffix test
		// is case-sensitive, but the "grid" test ignores case: "XGrid_NODB" goes on to the item
		// test, while "X_NODB" is rejected at once.
		if (tableName.endsWith("_NODB") || tableName.endsWith("_NODB4Other")) {
			if (tableName.toLowerCase().indexOf("grid") == -1) {
				return false;
			}
		}

		// Even a persisted, accepted table is invalid if it has no items.
		if (metaTable.items().size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the key up to and including its first underscore: "ABC_Head" gives "ABC_", "A_B_C"
	 * gives "A_", and a key with no underscore gives "".
	 */
	public static String getPrefix(String key) {
		int pos = key.indexOf("_");
		if (pos == -1) {
			return "";
		} else {
			return key.substring(0, pos + 1);
		}
	}

	// 判断表格是否在内嵌的form中
	public static boolean isTableInEmbed(IMetaFactory metaFactory, MetaForm form, MetaTable metaTable) throws Throwable {
		// A null form or a form with no embeds means no match. Otherwise each embedded form is
		// loaded, and the first one whose data object holds a table with the same key returns
		// true. Embeds without a data source or data object are skipped.
		if (form == null) {
			return false;
		}
		List<MetaEmbed> embeds = form.getEmbeds();
		if (embeds == null || embeds.size() == 0) {
			return false;
		}
		String metaTableKey = metaTable.getKey();
		for (MetaEmbed metaEmbed : embeds) {
			String formKey = metaEmbed.getFormKey();
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			MetaDataSource dataSource = metaForm.getDataSource();
			if (dataSource == null) {
				continue;
			}
			MetaDataObject dataObject = dataSource.getDataObject();
			if (dataObject == null) {
				continue;
			}
			// Matching is by table key only, so a different table object that shares the key still
			// counts.
			MetaTable table = dataObject.getTable(metaTableKey);
			if (table != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks up the form profile by key and joins its project key and resource with the platform
	 * separator. For example, project "P" and resource "form/A.xml" give "P/form/A.xml". Reparsing
	 * the result through Paths lets the default file system normalise the separators.
	 */
	public static String getFilePath(IMetaFactory metaFactory, String formKey) throws Throwable {
		MetaFormProfile formProfile = metaFactory.getMetaFormList().get(formKey);
		String resource = formProfile.getResource();
		String projectKey = formProfile.getProject().getKey();
		// 从resourceName中截取文件路径
		String filePath = projectKey + File.separator + resource;
		filePath = Paths.get(filePath).toString();
		return filePath;
	}

	/**
	 * Same path building as getFilePath, but from the data object profile list.
	 */
	public static String getDataObjectFilePath(IMetaFactory metaFactory, String dataObjectKey) throws Throwable {
		MetaDataObjectProfile dataObjectProfile = metaFactory.getDataObjectList().get(dataObjectKey);
		String resource = dataObjectProfile.getResource();
		String projectKey = dataObjectProfile.getProject().getKey();
		// 从resourceName中截取文件路径
		String filePath = projectKey + File.separator + resource;
		filePath = Paths.get(filePath).toString();
		return filePath;
	}

	public static void addResult(String checkName, String javaClassName, String projectKey, List<Object> resultList) {
		// An ArrayList is passed on as it is; any other List is first copied into a new ArrayList.
		addResult(checkName, javaClassName, projectKey, resultList instanceof ArrayList ? (ArrayList<Object>) resultList : new ArrayList<Object>(resultList));
	}

	/**
	 * Files one check's findings for one project in both indexes. The order and grouping of these
	 * calls decide what genFiles prints.
	 */
	public static void addResult(String checkName, String javaClassName, String projectKey,
			ArrayList<Object> resultList) {
		// 存入标准化检查的所有信息--文件名对应java类

		if (!javaNameMaps.containsKey(checkName)) {
			javaNameMaps.put(checkName, javaClassName);
		}
		// Empty results add nothing to either index, so a check with no findings gets no page or
		// index row.
		if (!resultList.isEmpty()) {
			// 按照检查类别分类
			if (normMaps.containsKey(checkName)) {
				// 已存在 取出value值
				HashMap<Object, ArrayList<Object>> normMap = normMaps.get(checkName);
				if (normMap.containsKey(projectKey)) {
					// 存在该工程 继续往里面添加检查信息
					ArrayList<Object> normCheckList = normMap.get(projectKey);
					// Findings are appended in place to the list already held for this check and
					// project.
					for (Object normMsg : resultList) {
						normCheckList.add(normMsg);
					}
				} else {
					// The caller's list object itself becomes the stored value here and at the
					// new-check branch below.
					normMap.put(projectKey, resultList);
				}
			} else {
				// 没有存在key 先放key 再放classifyList
				HashMap<Object, ArrayList<Object>> checkenorMap = new HashMap<>();
				checkenorMap.put(projectKey, resultList);
				normMaps.put(checkName, checkenorMap);
			}
			// 存入按工程归类的检查结果
			if (configMaps.containsKey(projectKey)) {
				// 已存在 取出value值,即每个检查实现类的检查结果list
				HashMap<Object, ArrayList<Object>> configMap = configMaps.get(projectKey);
				// When the project already has this check, elements of a stream copy are appended
				// to the existing list.
				if (configMap.containsKey(checkName)) {
					ArrayList<Object> configCheckList = configMap.get(checkName);
					List<Object> newList = resultList.stream().collect(Collectors.toList());
					for (Object configMsg : newList) {
						configCheckList.add(configMsg);
					}
					// Both indexes are updated at this point, so returning early skips nothing.
					return;
				}
				// This branch stores the caller's list itself, while the new-project branch below
				// stores a stream copy.
				configMap.put(checkName, resultList);
			} else {
				HashMap<Object, ArrayList<Object>> checkeClassify = new HashMap<>();
				List<Object> newList = resultList.stream().collect(Collectors.toList());
				checkeClassify.put(checkName, (ArrayList<Object>) newList);
				configMaps.put(projectKey, checkeClassify);
			}
		}
	}

	// 输入文件的地址 文件生成
	public static void write(String path, StringBuilder message, String fileName) throws IOException {
		// Creates the directory with any missing parents, then writes the text as UTF-8 to
		// directory/fileName, replacing an existing file. The writer is closed in finally even if
		// the write throws.
		BufferedWriter bw = null;
		try {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			bw = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(file + File.separator + fileName), StandardCharsets.UTF_8));
			bw.write(message.toString());
			System.out.println("创建文件：" + file + File.separator + fileName);
			bw.flush();
		} finally {
			if (bw != null) {
				bw.close();
			}
		}

	}

	/**
	 * Writes Markdown files under filePath/MD and their HTML renderings directly under filePath.
	 * One timestamp is computed here and shared by both index pages.
	 */
	public static void genFiles(String filePath) throws IOException {
		// ------------------------------ 标准化检查结果 md文件----------------------------------------
		String mdFilePath = filePath + File.separator + "MD";
		LocalDateTime currentTime = LocalDateTime.now();
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		String checkTime = currentTime.format(formatter);
		StringBuilder normBuilder = new StringBuilder();
		normBuilder.append("# 标准化检查结果（按检查规范分类）" + System.lineSeparator());
		normBuilder.append("### 执行检查时间：" + checkTime + System.lineSeparator());
		normBuilder.append("| 序号 | 检查结果 | 依据规则 |" + System.lineSeparator());
		normBuilder.append("| ---- | ---- | ---- |" + System.lineSeparator());
		// 标准化检查总结果 循环进行单独的检查
		if (!normMaps.isEmpty()) {
			int index = 1;
			// normMaps is a HashMap, so index rows and their numbers follow hash order, not
			// insertion or name order.
			for (Map.Entry<Object, HashMap<Object, ArrayList<Object>>> checkName : normMaps.entrySet()) {
				// Each row links the check's own .md page. The HTML copy of this index later has
				// ".md" rewritten to ".html".
				normBuilder.append("| " + index + "" + "| ["
						+ checkName.getKey() + "---java实现类:" + javaNameMaps.get(checkName.getKey()) + "](" + checkName.getKey()
						+ ".md ':include')|[" + ASSOCIATED_MAP.get(checkName.getKey())
						+ "](http://docs.example/specifications.jsp#pc&document/技术之家/基础模块/配置规范.md ':include') |"
						+ System.lineSeparator());
				// 每个具体单独检查项的检查结果文件
				StringBuilder checkContent = new StringBuilder();
				checkContent.append("## " + checkName.getKey() + "---java实现类:" + javaNameMaps.get(checkName.getKey()) + "：" + System.lineSeparator());
				Map<Object, ArrayList<Object>> checkNameMap = checkName.getValue();
				for (Map.Entry<Object, ArrayList<Object>> project : checkNameMap.entrySet()) {
					// Duplicates are removed by equals before counting. A project list [a, a, b]
					// reports 2 findings.
					List<Object> normList = project.getValue().stream().distinct().collect(Collectors.toList());
					checkContent.append("##### <font color = \"#0969D\">" + project.getKey()
							+ "工程下共有<font color = \"red\">" + normList.size()
							+ "</font>处不符合规范的配置,请注意检查是否需要修改：</font>" + System.lineSeparator());
					for (int i = 0; i < normList.size(); i++) {
						int rowIndex = i + 1;
						// strip removes any '[' or ']' characters from both ends, so a finding
						// printing as "[Form1, Field2]" is listed as "Form1, Field2".
						checkContent.append(
								rowIndex + ". " + StringUtils.strip(normList.get(i).toString(), "[]") + System.lineSeparator());
					}
				}
				// 根据StringBuiler创建每个单独检查md文件
				write(mdFilePath, checkContent, checkName.getKey() + ".md");
				// 将markdown转成html格式的文档
				String markdownToHtml = MarkdownUtil.toHtml(checkContent.toString(), checkName.getKey().toString());
				// Every ".md" in the rendered HTML becomes ".html", including any that appears
				// inside finding text.
				markdownToHtml = markdownToHtml.replace(".md", ".html");
				write(filePath, new StringBuilder(markdownToHtml), checkName.getKey() + ".html");
				index++;
			}
		}

		
		// The fixed link section goes after the table, so it is rendered below every check row.
		normBuilder.append("# SonarQube相关" + System.lineSeparator());
		normBuilder.append("#### [SonarQube用户密码](http://trac.example:8000/trac/eri-erp/browser/eri-erp/document/design/detail/BASIS/代码规范/SonarQube代码检查使用简介.md ':include')" + System.lineSeparator());
		normBuilder.append("#### [SonarQube代码检查网址](http://203.0.113.192:9999/dashboard?id=erp2.0)" + System.lineSeparator());
		

		// 标准化总检查文件md文件
		write(mdFilePath, normBuilder, "标准化检查结果（按检查规范分类）.md");
		String normMarkdownToHtml = MarkdownUtil.toHtml(normBuilder.toString(), "标准化检查结果（按检查规范分类）");
		
		// 将md文档中引用其他的md，换成html
		normMarkdownToHtml = normMarkdownToHtml.replace(".md", ".html");
		normMarkdownToHtml = normMarkdownToHtml.replace("SonarQube代码检查使用简介.html", "SonarQube代码检查使用简介.md");
		normMarkdownToHtml = normMarkdownToHtml.replace("配置规范.html", "配置规范.md");
		
		write(filePath, new StringBuilder(normMarkdownToHtml), "标准化检查结果（按检查规范分类）.html");
		// -------------------------------按工程检查结果md文件生成--------------------------------------------------
		StringBuilder confiBuilder = new StringBuilder();
		confiBuilder.append("# 标准化检查结果（按工程模块）" + System.lineSeparator());
		confiBuilder.append("### 执行检查时间：" + checkTime + System.lineSeparator());
		confiBuilder.append("| 序号 | 检查结果 |" + System.lineSeparator());
		confiBuilder.append("| ---- | ---- |" + System.lineSeparator());
		// 按工程的检查结果
		if (!configMaps.isEmpty()) {
			int index = 1;
			for (Map.Entry<Object, HashMap<Object, ArrayList<Object>>> config : configMaps.entrySet()) {
				confiBuilder.append("| " + index + "| [" + config.getKey() + "工程检查结果](" + config.getKey()
						+ "工程检查结果.md ':include')|" + System.lineSeparator());
				// 每个具体单独检查项的检查结果文件
				StringBuilder configContent = new StringBuilder();
				configContent.append("## " + config.getKey() + "工程检查结果" + System.lineSeparator());
				Map<Object, ArrayList<Object>> configCheckeMap = config.getValue();
				for (Map.Entry<Object, ArrayList<Object>> checkName : configCheckeMap.entrySet()) {
					// Findings are deduplicated per check inside each project, in the same way as
					// the per-check pages.
					List<Object> configList = checkName.getValue().stream().distinct().collect(Collectors.toList());
					configContent.append("##### <font color = \"#0969D\">" + checkName.getKey() + "---java实现类:" + javaNameMaps.get(checkName.getKey())
							+ "：共有<font color = " + "\"red\">" + configList.size() + "</font>处不规范配置</font>  参考文档：[" +  ASSOCIATED_MAP.get(checkName.getKey())
							+ "](http://docs.example/technology_basis.jsp#pc&document/技术之家/基础模块/配置规范.md ':include')" + System.lineSeparator());
					for (int i = 0; i < configList.size(); i++) {
						int rowIndex = i + 1;
						configContent.append(rowIndex + "." + " " + StringUtils.strip(configList.get(i).toString(), "[]") + System.lineSeparator());
					}
				}
				// 根据StringBuiler创建每个单独检查md文件
				write(mdFilePath, configContent, config.getKey() + "工程检查结果.md");
				String markdownToHtml = MarkdownUtil.toHtml(configContent.toString(), config.getKey() + "工程检查结果");
				markdownToHtml = markdownToHtml.replace(".md", ".html");
				// The external rule document link is turned back to .md after the blanket rewrite.
				markdownToHtml = markdownToHtml.replace("配置规范.html", "配置规范.md");
				write(filePath, new StringBuilder(markdownToHtml), config.getKey() + "工程检查结果.html");
				index++;
			}
		}
		confiBuilder.append("# SonarQube相关" + System.lineSeparator());
		confiBuilder.append("#### [SonarQube用户密码](http://trac.example:8000/trac/eri-erp/browser/eri-erp/document/design/detail/BASIS/代码规范/SonarQube代码检查使用简介.md ':include')" + System.lineSeparator());
		confiBuilder.append("#### [SonarQube代码检查网址](http://203.0.113.192:9999/dashboard?id=erp2.0)" + System.lineSeparator());

		// 标准化总检查文件md文件
		write(mdFilePath, confiBuilder, "标准化检查结果（按工程模块）.md");
		String confiMarkdownToHtml = MarkdownUtil.toHtml(confiBuilder.toString(), "标准化检查结果（按工程模块）");
		// On this index only the second external link needs restoring after the rewrite.
		confiMarkdownToHtml = confiMarkdownToHtml.replace(".md", ".html");
		confiMarkdownToHtml = confiMarkdownToHtml.replace("SonarQube代码检查使用简介.html", "SonarQube代码检查使用简介.md");
		write(filePath, new StringBuilder(confiMarkdownToHtml), "标准化检查结果（按工程模块）.html");

	}

	/**
	 * A trailing separator is added first because rsync copies a source directory's contents, not
	 * the directory itself, when the source ends with a slash.
	 */
	public static void runRsync(String filePath, String resultPath) throws Exception {
		// 源文件分享面文件夹 将结果放到其中的web中
		if (filePath.endsWith(File.separator)) {
			// 如果路径以结尾 则不作处理
		} else {
			// 拼接分隔符
			filePath = filePath + File.separator;
		}
		// 如果路径是全路径 则裁剪使用 即裁剪字符串为分割符:/
		//生成分享面web目录路径
		filePath = StringUtils.substringBefore(filePath, resultPath);
		System.out.println("传输取文件的地址：" + filePath);
		// Targets an rsync daemon module on port 3873, on the host from the
		// erp.checkresult.rsync.host system property, or the loopback host if unset. The password
		// is read from a fixed file, and chmod o+rx makes received files readable by others.
		RSync rSync = new RSync().port(3873).chmod("o+rx").source(filePath)
				.destination("erp@" + System.getProperty("erp.checkresult.rsync.host", "127.0.0.1") + "::data/files/public/CheckResultfile/").passwordFile("/tmp/rsyncd.passwd")
				.archive(true).verbose(true).compress(true).recursive(true).outputCommandline(true);
		System.out.println("传输命令拼接完成,执行传输");
		StreamingProcessOutput output = new StreamingProcessOutput(new RsyncLogUtils());
		// The monitor starts the built rsync process and forwards its output lines to
		// RsyncLogUtils.
		output.monitor(rSync.builder());
	}

	/**
	 * Unlike runRsync, the full source path is sent without trimming, into a new folder named from
	 * resultPath, today's date and svnInfo.
	 */
	public static void runRsyncBack(String filePath, String resultPath, int svnInfo) throws Exception {
		if (filePath.endsWith(File.separator)) {
			// 如果路径以结尾 则不作处理
		} else {
			// 拼接分隔符
			filePath = filePath + File.separator;
		}

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date newDate = new Date(System.currentTimeMillis());
		String date = formatter.format(newDate);
		// Keeps the text after the last "/". With no "/", lastIndexOf gives -1, so the whole
		// string is kept. "a/b/web" becomes "web", and with svnInfo 1234 the folder is
		// "erp_release_web_<yyyyMMdd>_1234".
		resultPath = resultPath.substring(resultPath.lastIndexOf("/") + 1);
		// 使用标志位+日期+版本号
		String nameFile = "erp_release_" + resultPath + "_" + date + "_" + TypeConvertor.toString(svnInfo);

		// The trailing "/" makes the backup folder the destination directory for the source's
		// contents.
		String targetFile = "erp@" + System.getProperty("erp.checkresult.rsync.host", "127.0.0.1") + "::data/files/public/CheckResultBackfile/" + nameFile + "/";

		System.out.println("传输取文件的地址：" + filePath);
		RSync rSync = new RSync().port(3873).chmod("o+rx").source(filePath).destination(targetFile)
				.passwordFile("/tmp/rsyncd.passwd").archive(true).verbose(true).compress(true).recursive(true)
				.outputCommandline(true);
		System.out.println("备份传输命令拼接完成,执行传输");
		StreamingProcessOutput output = new StreamingProcessOutput(new RsyncLogUtils());
		output.monitor(rSync.builder());
	}

	/**
	 * Only normMaps is emptied. configMaps and javaNameMaps keep their entries for a later
	 * genFiles.
	 */
	public static void clearNormMaps() throws Throwable {
		normMaps.clear();
	}

	/**
	 * Returns the live static map, so callers' changes are seen by genFiles.
	 */
	public static Map<Object, HashMap<Object, ArrayList<Object>>> getNormMaps() throws Throwable {
		return normMaps;
	}

	//判断是否在内嵌或辅助表格中
	public static Boolean isInEmbed(IMetaFactory metaFactory,MetaForm metaForm,MetaDataObject dataObject,MetaTable metaTable) throws Throwable {
		boolean inEmbed=false;
		//在内嵌中的，辅助表格中有该表格
		MetaEmbedTableCollection embedTables = dataObject.getEmbedTables();
		if(embedTables!=null)
		{
			for(MetaEmbedTable embedTable:embedTables) {
				// The first embed table listing this key settles the first loop, but the embedded
				// forms are still checked afterwards.
				if(embedTable.getTableKeys().indexOf(metaTable.getKey())>=0)
				{
					//在辅助表格中
					inEmbed=true;
					break;
				}
			}	
		}
		//在内嵌表格中
		List<MetaEmbed> metaEmbeds = metaForm.getEmbeds();
		if(metaEmbeds!=null) {
			for(MetaEmbed metaEmbed:metaEmbeds) {
				String embedFormKey = metaEmbed.getFormKey();
				MetaForm embedMetaForm = metaFactory.getMetaForm(embedFormKey);
				if(embedMetaForm==null)
				{
					continue;
				}
				MetaDataSource embedDataSource = embedMetaForm.getDataSource();
				if(embedDataSource==null)
				{
					continue;
				}
				MetaDataObject embedDataObject = embedDataSource.getDataObject();
				if(embedDataObject==null)
				{
					continue;
				}
				// The lookup is by key only and needs a non-null table collection, otherwise this
				// embedded form does not match.
				if(embedDataObject.getTableCollection()!=null&&embedDataObject.getTableCollection().containsKey(metaTable.getKey())) {
					inEmbed=true;
					break;
				}				
			}			
		}
		return inEmbed;
	}

}
