/*
 * Follows the same flow as the dtl converter, but for a document with a single sect1. It reads one
 * JSON line and binds it to HeadDoc. It then emits the title, a TOC marker, one heading numbered
 * with the first numeral, the section's paragraphs and at most one table. Finally it rewrites
 * emphasis and link JSON fragments into HTML and writes the file.
 */
package com.vellelia.erp.tool.xml2md;

import com.alibaba.fastjson.JSON;
import com.vellelia.erp.tool.xml2md.head.ArticleDTO;
import com.vellelia.erp.tool.xml2md.head.HeadDoc;
import com.vellelia.erp.tool.xml2md.head.RowDTOX;
import com.vellelia.erp.tool.xml2md.head.Sect1DTO;
import com.vellelia.erp.tool.xml2md.head.TableDTO;
import com.vellelia.erp.tool.xml2md.head.TbodyDTO;
import com.vellelia.erp.tool.xml2md.head.TheadDTO;
import com.vellelia.yes.util.ERPStringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class Json2MD4Head {

    public static void main(String[] args) throws IOException {
        // 从标准输入读取一行json
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(System.in));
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
        // Unlike the dtl variant, the text is parsed as it is, with no '>' or space stripping.
        HeadDoc doc = JSON.parseObject(jsonStr, HeadDoc.class);
        ArticleDTO article = doc.getArticle();
        // ********************** 构造最终数据集 *******************
        Sect1DTO sect1 = article.getSect1();
        StringBuilder mdStrBd = new StringBuilder();
        //大标题
        mdStrBd.append("# ").append(article.getInfo().getTitle()).append(System.lineSeparator()).append(System.lineSeparator());
        //添加目录
        mdStrBd.append("[TOC]").append(System.lineSeparator()).append(System.lineSeparator());
        // 标题
        mdStrBd.append("## ").append("一、").append(sect1.getTitle()).append(System.lineSeparator());
        // para
        if (sect1.getPara() != null && sect1.getPara().size() > 0) {
            for (String para : sect1.getPara()) {
                mdStrBd.append(para).append(System.lineSeparator()).append(System.lineSeparator());
            }
        }
        // table
        TableDTO tableDTO = sect1.getTable();
        if (tableDTO != null) {
            if (!ERPStringUtil.isBlankOrNull(tableDTO.getTitle())) {
                // The table title is wrapped in ** so that it renders bold, where the dtl
                // converter writes it plain.
                mdStrBd.append("**").append(tableDTO.getTitle()).append("**").append(System.lineSeparator());
            }
            mdStrBd.append("<table border=\"1px\" bordercolor=\"black\" width=\"auto\" height=\"auto\">").append(System.lineSeparator());
            TheadDTO theadDTO = tableDTO.getTgroup().getThead();
            TbodyDTO tbodyDTO = tableDTO.getTgroup().getTbody();
            mdStrBd.append("<tr>");
            for (String entry : theadDTO.getRow().getEntry()) {
                mdStrBd.append("<td><b>").append(entry).append("</b></td>");
            }
            mdStrBd.append("</tr>").append(System.lineSeparator());
            List<RowDTOX> rowDTOs = tbodyDTO.getRow();
            for (RowDTOX row : rowDTOs) {
                List<String> entrys = row.getEntry();
                mdStrBd.append("<tr>");
                for (String entry : entrys) {
                    mdStrBd.append("<td>").append(entry).append("</td>");
                }
                mdStrBd.append("</tr>").append(System.lineSeparator());
            }
        }
        String mdStr = mdStrBd.toString();
        // 将{"link":{"xlink:href":"......",replace成将{"link":{"xlink:href":转成html格式...
        mdStr = mdStr.replace("{\"emphasis\":{\"role\":\"bold\",\"link\":{\"xlink:href\":", "<a href=");
        mdStr = mdStr.replace(".xml\",\"content\":\"", ".xml\" target=\"_self\">");// 给一个新的href
        mdStr = mdStr.replace("\"}}}", "</a>");
        // Link around bold text:
        // {"link":{"emphasis":{"role":"bold","content":"T"},"xlink:href":"a.xml"}} is rewritten
        // piece by piece by this line, the next one and the first <b> replacement into <b>T</b><a
        // href="a.xml" target="_self">.
        mdStr = mdStr.replace("\"},\"xlink:href\":\"", "</b><a href=");
        mdStr = mdStr.replace(".xml\"}}", ".xml\" target=\"_self\">");
        // The longer prefix that includes link must be replaced before the plain emphasis prefix,
        // which is its suffix and would otherwise leave {"link": behind.
        mdStr = mdStr.replace("{\"link\":{\"emphasis\":{\"role\":\"bold\",\"content\":\"", "<b>");
        mdStr = mdStr.replace("{\"emphasis\":{\"role\":\"bold\",\"content\":\"", "<b>");
        mdStr = mdStr.replace("\"}}", "</b>");
        // 输出为文件
        File file = new File("D:\\文档\\ERP之家\\WebContent\\files\\技术之家\\财务模块\\配置开发案例\\清账整理" + File.separator + article.getInfo().getTitle() + ".md");
        FileUtils.writeStringToFile(file, mdStr, StandardCharsets.UTF_8);

    }
}
