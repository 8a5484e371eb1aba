/*
 * Holds the article element of a document that fastjson binds from JSON. It carries namespace
 * attributes, a version, an info block and one sect1 section. Each @JSONField name sets the JSON
 * key a field is read from and written to, and the getters and setters only pass values through.
 */
package com.vellelia.erp.tool.xml2md.head;

import com.alibaba.fastjson.annotation.JSONField;

public class ArticleDTO {
    @JSONField(name = "xmlns")
    private String xmlns;
    @JSONField(name = "xmlns:xlink")
    private String _$XmlnsXlink47;
    @JSONField(name = "version")
    private Integer version;
    @JSONField(name = "info")
    private InfoDTO info;
    @JSONField(name = "sect1")
    private Sect1DTO sect1;

    public String getXmlns() {
        return xmlns;
    }

    public void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }

    public String get_$XmlnsXlink47() {
        return _$XmlnsXlink47;
    }

    public void set_$XmlnsXlink47(String _$XmlnsXlink47) {
        this._$XmlnsXlink47 = _$XmlnsXlink47;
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

    public Sect1DTO getSect1() {
        return sect1;
    }

    public void setSect1(Sect1DTO sect1) {
        this.sect1 = sect1;
    }
}
