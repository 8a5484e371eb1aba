/*
 * Maps the article object of the dtl JSON; the @JSONField names let keys such as xmlns:xlink,
 * which are not valid Java identifiers, bind to fields.
 */
package com.vellelia.erp.tool.xml2md.dtl;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ArticleDTO {
    @JSONField(name = "xmlns")
    private String xmlns;
    @JSONField(name = "xmlns:xlink")
    private String xmlnsXlink;
    @JSONField(name = "version")
    private Integer version;
    /**
     * Its title is both the page heading and the output file name in Json2MD4Dtl, so it must be
     * present.
     */
    @JSONField(name = "info")
    private InfoDTO info;
    /**
     * Sections in document order; the converter numbers them by position.
     */
    @JSONField(name = "sect1")
    private List<Sect1DTO> sect1;

    public String getXmlns() {
        return xmlns;
    }

    public void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }

    public String getXmlnsXlink() {
        return xmlnsXlink;
    }

    public void setXmlnsXlink(String xmlnsXlink) {
        this.xmlnsXlink = xmlnsXlink;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public InfoDTO getInfo() {
        return info;
    }

    public void setInfo(InfoDTO info) {
        this.info = info;
    }

    public List<Sect1DTO> getSect1() {
        return sect1;
    }

    public void setSect1(List<Sect1DTO> sect1) {
        this.sect1 = sect1;
    }
}
