/*
 * Reads one line of JSON from standard input, turns it into a Markdown page and writes that page
 * to a fixed folder under the article title. J2MD cleans the text, binds it to DtlDoc1, then walks
 * each sect1 section in order. For each section it appends a numbered heading from getTitleNumber,
 * bold content lines, HTML tables built from the thead and tbody rows, and note paragraphs. Before
 * the file is written, plain string replacement rewrites link objects that survive as JSON text
 * into HTML anchors.
 */
package com.vellelia.erp.tool.xml2md;

import com.alibaba.fastjson.JSON;
import com.vellelia.erp.tool.xml2md.dtl.ArticleDTO;
import com.vellelia.erp.tool.xml2md.dtl.DtlDoc1;
import com.vellelia.erp.tool.xml2md.dtl.ParaDTO;
import com.vellelia.erp.tool.xml2md.dtl.RowDTOX;
import com.vellelia.erp.tool.xml2md.dtl.Sect1DTO;
import com.vellelia.erp.tool.xml2md.dtl.TableDTO;
import com.vellelia.erp.tool.xml2md.dtl.TbodyDTO;
import com.vellelia.erp.tool.xml2md.dtl.TheadDTO;
import com.vellelia.yes.util.ERPStringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class Json2MD4Dtl {

    public static void main(String[] args) throws IOException {
        // 从标准输入读取一行json
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(System.in));
        // Only the first line is read, so the JSON must arrive on a single line; empty input gives
        // null here, and J2MD then fails on its first replace call.
        String jsonStr = bufferedReader.readLine();
        J2MD(jsonStr);//转md
        bufferedReader.close();
    }

    /**
     * json转md并写入文件
     *
     * @param jsonStr
     */
    public static void J2MD(String jsonStr) throws IOException {
        // Removes every '>' and every pair of adjacent spaces from the whole text, keys included,
        // before parsing; with three spaces in a row one remains, e.g. "a   b" becomes "a b".
        jsonStr = jsonStr.replace(">", "").replace("  ", "");
        DtlDoc1 doc = JSON.parseObject(jsonStr, DtlDoc1.class);
        ArticleDTO article = doc.getArticle();
        // ********************** 构造最终数据集 *******************
        List<Sect1DTO> sect1s = article.getSect1();// sect1数组
        StringBuilder mdStrBd = new StringBuilder();
        //大标题
        mdStrBd.append("# ").append(article.getInfo().getTitle()).append(System.lineSeparator()).append(System.lineSeparator());
        //添加目录
        mdStrBd.append("[TOC]").append(System.lineSeparator()).append(System.lineSeparator());
        // The section counter starts at 1, so the first section gets the first numeral; from the
        // fourteenth section on, headings carry no numeral prefix.
        int i = 1;
        for (Sect1DTO sect1 : sect1s) {
            // 标题
            mdStrBd.append("## ").append(getTitleNumber(i++)).append(sect1.getTitle()).append(System.lineSeparator());
            // para
            ParaDTO para = sect1.getPara();
            // A section without para gets only its heading; within para, content, tables and notes
            // are each optional and are emitted in that fixed order.
            if (para != null) {
                List<String> contentList = para.getContent();// 内容
                if (contentList != null && contentList.size() > 0) {
                    for (String content : contentList) {
                        mdStrBd.append("<b>").append(content).append("</b>").append(System.lineSeparator()).append(System.lineSeparator());
                    }
                }
                // table
                List<TableDTO> tableList = para.getTable();
                if (tableList != null && tableList.size() > 0) {
                    for (TableDTO tableDTO : tableList) {
                        if (!ERPStringUtil.isBlankOrNull(tableDTO.getTitle())) {
                            mdStrBd.append(tableDTO.getTitle()).append(System.lineSeparator());
                        }
                        mdStrBd.append("<table border=\"1px\" bordercolor=\"black\" width=\"auto\" height=\"auto\">").append(System.lineSeparator());
                        // Each table needs a tgroup with both thead and tbody set, since they are
                        // dereferenced without checks; the header row's entries become bold cells
                        // in one leading row.
                        TheadDTO theadDTO = tableDTO.getTgroup().getThead();
                        TbodyDTO tbodyDTO = tableDTO.getTgroup().getTbody();
                        mdStrBd.append("<tr>");
                        for (String entry : theadDTO.getRow().getEntry()) {
                            mdStrBd.append("<td><b>").append(entry).append("</b></td>");
                        }
                        mdStrBd.append("</tr>").append(System.lineSeparator());
                        List<RowDTOX> rowDTOs = tbodyDTO.getRow();
                        // Each body row becomes one tr line with one td per entry, in list order.
                        for (RowDTOX row : rowDTOs) {
                            List<String> entrys = row.getEntry();
                            mdStrBd.append("<tr>");
                            for (String entry : entrys) {
                                mdStrBd.append("<td>").append(entry).append("</td>");
                            }
                            mdStrBd.append("</tr>").append(System.lineSeparator());
                        }
                        mdStrBd.append(System.lineSeparator());
                    }
                }
                // note
                if (para.getNote() != null) {
                    List<String> noteParas = para.getNote().getPara();
                    if (noteParas != null && noteParas.size() > 0) {
                        for (String notePara : noteParas) {
                            mdStrBd.append(notePara).append(System.lineSeparator()).append(System.lineSeparator());
                        }
                    }
                }
            }
        }
        String mdStr = mdStrBd.toString();
        // 将{"link":{"xlink:href":"......",replace成将{"link":{"xlink:href":转成html格式...
        mdStr = mdStr.replace("{\"link\":{\"xlink:href\":", "<a href=");
        mdStr = mdStr.replace(".xml\",\"content\":\"", ".md\" target=\"_self\">");// 给一个新的href
        mdStr = mdStr.replace("\"}}", "</a>");
        // 输出为文件
        File file = new File("D:\\文档\\ERP之家\\WebContent\\files\\技术之家\\财务模块\\配置开发案例\\清账整理" + File.separator + article.getInfo().getTitle() + ".md");
        FileUtils.writeStringToFile(file, mdStr, StandardCharsets.UTF_8);

    }

    /**
     * 标序号
     */
    public static String getTitleNumber(int t) {
        // Maps 1 to 13 onto the matching Chinese numeral followed by a list comma; any other
        // value, such as 0 or 14, falls through the switch and yields the empty string.
        String num = "";
        switch (t) {
            case 1:
                num = "一、";
                break;
            case 2:
                num = "二、";
                break;
            case 3:
                num = "三、";
                break;
            case 4:
                num = "四、";
                break;
            case 5:
                num = "五、";
                break;
            case 6:
                num = "六、";
                break;
            case 7:
                num = "七、";
                break;
            case 8:
                num = "八、";
                break;
            case 9:
                num = "九、";
                break;
            case 10:
                num = "十、";
                break;
            case 11:
                num = "十一、";
                break;
            case 12:
                num = "十二、";
                break;
            case 13:
                num = "十三、";
                break;
        }
        return num;
    }
}
