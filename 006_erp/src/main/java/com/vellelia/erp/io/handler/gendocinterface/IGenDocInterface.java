/*
 * Base class for hooks that build or adjust the RichDocument used for custom basic-data tables;
 * subclasses override only the methods they need. Each default either creates an empty document
 * for formKey through MidContextTool.newDocument or hands back the given document unchanged.
 */
package com.vellelia.erp.io.handler.gendocinterface;

import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 基础数据定制表结果数据生成接口
 */
public abstract class IGenDocInterface {

    /**
     * 根据参数uniFieldInfo去生成doc对象
     * 
     * @param richDocContext
     * @param formKey
     * @param uniFieldInfo
     * @return
     */
    public RichDocument genDocByUniFieldInfo(RichDocumentContext richDocContext, String formKey,
            Map<String, String> uniFieldInfo) throws Throwable {
        // The default ignores uniFieldInfo and returns a new empty document for formKey.
        return MidContextTool.newDocument(richDocContext, formKey);
    }

    /**
     * 根据传入的doc进行对应数据转换，把没有对应数据库字段映射的doc中属性值根据自己需要进行赋值转换，结果返回给doc
     * 
     * RichDocument doc中的一些值不需要直接入库的字段,可以放到doc中设置getHead().setNoDBValue(String
     * itemKey, Object value),设置了NoDB的值doc.getHead().getNoDBValue("测试1NoDB");
     * 
     * @param doc
     */
    public RichDocument genNoDBFieldByDoc(RichDocument doc) throws Throwable {
        // The default sets no NoDB values and returns the same instance it received.
        return doc;
    }

    /**
     * 根据数据库已生成的数据生成反馈信息
     * 
     * @param feedBackInfo
     *            组织 主记录键 行数 行信息 上传 信息 类型
     */
    public RichDocument genDocByFeedBackInfo(RichDocumentContext richDocContext, String formKey,
            LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>> feedBackInfo)
            throws Throwable {
        // The default does not read feedBackInfo.
        return MidContextTool.newDocument(richDocContext, formKey);

    }
}
