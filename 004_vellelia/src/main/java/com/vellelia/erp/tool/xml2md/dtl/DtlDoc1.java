/*
 * Root of the dtl JSON, holding only the article key that J2MD reads first.
 */
package com.vellelia.erp.tool.xml2md.dtl;

import com.alibaba.fastjson.annotation.JSONField;

public class DtlDoc1 {
    /**
     * article
     */
    @JSONField(name = "article")
    private ArticleDTO article;

    public ArticleDTO getArticle() {
        return article;
    }

    public void setArticle(ArticleDTO article) {
        this.article = article;
    }
}
