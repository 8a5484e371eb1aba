/*
 * Sits at the top of the bound document tree: fastjson reads the top-level "article" key into a
 * single ArticleDTO.
 */
package com.vellelia.erp.tool.xml2md.head;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @description: 文档对象
 */
public class HeadDoc {
    @JSONField(name = "article")
    private ArticleDTO article;

    public ArticleDTO getArticle() {
        return article;
    }

    public void setArticle(ArticleDTO article) {
        this.article = article;
    }
}
