/*
 * Builds a Markdown list of table captions for every form in a solution. main loads the solution
 * from the program arguments and walks each form profile. It turns every table of a form's data
 * object into a FormTableCaption record. The records are sorted, then appended row by row into one
 * StringBuffer per project, and each buffer starts with a heading and a table header. The buffers
 * are joined in project-key order and written as UTF-8 to a file under the first solution path.
 */
package com.vellelia.erp.tool.tablecaption;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.common.def.TableSourceType;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 生成单据表信息文档
 * 配置项
 * （1）方案文件目录
 *
 */
public class GenTableCaptionMD {

    public static void main(String[] args) throws Throwable {
        System.out.println("开始生成单据表信息文档");
        // 1、获取方案目录
        // 第一入口：方案目录
        String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
        // 集合定义
        List<FormTableCaption> tableList = new ArrayList<FormTableCaption>();
        // 2、加载方案
        IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        // Raw iterator over the form profiles, so each element is cast to MetaFormProfile below.
        Iterator iterator = metaFormList.iterator();

        // 3、获取要处理的表单
        for (; ; ) {
            if (!iterator.hasNext()) {
                break;
            }
            MetaFormProfile metaFormProfile = (MetaFormProfile) iterator.next();
            // 表单Key
            String formKey = metaFormProfile.getKey();
            // 工程Key
            String projectkey = metaFormProfile.getProject().getKey();
            MetaForm metaForm = metaFormProfile.getForm();

            // Forms that have no MetaForm or no data source add no rows.
            if (metaForm == null || metaForm.getDataSource() == null) {
                continue;
            }

            // 表结构信息Collection
            MetaTableCollection tableCollection = metaForm.getDataSource().getDataObject().getTableCollection();
            // 组装数据
            for (MetaTable metaTable : tableCollection) {
                // 表信息封装
                FormTableCaption formTableCaption = new FormTableCaption();
                formTableCaption.setProjectKey(projectkey);
                formTableCaption.setFormKey(formKey);
                // The table-key column holds the bound database table name, which is also the
                // value the flag below compares the caption against.
                formTableCaption.setTableKey(metaTable.getBindingDBTableName());
                formTableCaption.setTableCaption(metaTable.getCaption());
                formTableCaption.setIsPersist(metaTable.isPersist() ? 1 : 0);
                formTableCaption.setSourceType(TableSourceType.toString(metaTable.getSourceType()));
                // Objects.equals counts two nulls as equal and StringUtils.isBlank is true for
                // null, so a table with no caption always gets 1.
                formTableCaption.setIsTableKeySameCaptionOrNull((Objects.equals(metaTable.getBindingDBTableName(), metaTable.getCaption()) || StringUtils.isBlank(metaTable.getCaption())) ? 1 : 0);
                // 组装数据
                tableList.add(formTableCaption);
            }

        }

        // 4、组装MD
        // Key为项目Key，Value为MD文档内容
        Map<String, StringBuffer> projectContentMap = new HashMap<>();
        // 最后的文档内容
        StringBuilder message = new StringBuilder();
        // 大标题
        message.append(new StringBuilder("# 单据表Caption清单").append(System.lineSeparator()).toString());

        // 对数据进行排序 工程——》TableKey与Caption相同——》是否持久化——》Key
        tableList.stream().sorted((o1, o2) -> {
            // Orders by project key ascending, then by the caption flag and the persist flag both
            // descending (o2 minus o1), then by form key ascending. For example, in one project, A
            // (flag 1, persist 0) and B (flag 0, persist 1) give 0 - 1 = -1, so A comes first and
            // the caption flag outranks persistence.
            int ret = o1.getProjectKey().compareTo(o2.getProjectKey());
            // 工程Key相同，继续按照TableKey与Caption相同排序
            if (ret == 0) {
                ret = o2.getIsTableKeySameCaptionOrNull() - o1.getIsTableKeySameCaptionOrNull();
                // 继续按照是否持久化进行排序
                if (ret == 0) {
                    ret = o2.getIsPersist() - o1.getIsPersist();
                    if (ret == 0) {
                        return o1.getFormKey().compareTo(o2.getFormKey());
                    }
                    return ret;
                }
                return ret;
            }
            return ret;
        }).forEach(formTableCaption -> {
            // 当前行记录
            StringBuffer value = new StringBuffer();
            // One Markdown table row; StringBuilder appends a null caption or source type as the
            // text "null".
            value.append(new StringBuilder("|").append(formTableCaption.getFormKey()).append("|").append(formTableCaption.getTableKey()).append("|").append(formTableCaption.getTableCaption()).append("|").append(formTableCaption.getIsTableKeySameCaptionOrNull() == 1 ? "是" : "否").append("|").append(formTableCaption.getIsPersist() == 1 ? "是" : "否").append("|").append(formTableCaption.getSourceType()).append("|").append(System.lineSeparator()).toString());
            // 当前行对应得项目
            StringBuffer projectMessage = new StringBuffer();
            // projectContentMap不包含当前项目信息
            if (!projectContentMap.containsKey(formTableCaption.getProjectKey())) {
                // 项目标题
                projectMessage.append(new StringBuilder("###").append(" ").append(formTableCaption.getProjectKey()).append("工程").append(System.lineSeparator()).toString());
                // 加入标题
                projectMessage.append(new StringBuilder("|表单Key").append(" |表Key").append(" |表Caption").append(" |表Caption与Key相同或者Caption为空").append(" |持久化 |SourceType").append(" |").append(System.lineSeparator()).toString());
                projectMessage.append(new StringBuilder("|----|----|----|----|----|----|").append(System.lineSeparator()).toString());
            } else {
                projectMessage = projectContentMap.get(formTableCaption.getProjectKey());
            }
            projectContentMap.put(formTableCaption.getProjectKey(), projectMessage.append(value));
        });

        // 对Map按照key的升序进行排序
        projectContentMap.entrySet().stream().sorted((o1, o2) -> o1.getKey().compareTo(o2.getKey())).forEach(entry -> {
            // A blank line before each section separates it from the title or from the previous
            // table.
            message.append(System.lineSeparator());
            message.append(entry.getValue());
        });

        // 5、输出MD
        File file = new File(solutionPath[0] + File.separator + "MD文档" + File.separator + "单据表Caption信息.md");
        // Commons IO creates missing parent directories, so the MD文档 folder need not exist
        // beforehand.
        FileUtils.writeStringToFile(file, message.toString(), StandardCharsets.UTF_8);
        System.out.println(new StringBuilder("生成单据表信息文档:").append(solutionPath[0]).append(File.separator).append("MD文档").append(File.separator).append("单据表Caption信息.md").toString());
    }
}
