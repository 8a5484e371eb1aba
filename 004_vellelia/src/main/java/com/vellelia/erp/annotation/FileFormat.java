/*
 * Mutable holder for one documented class: its title, explanation, qualified name, and one
 * four-string row per published method. AnnotationTool.Doclet.getDocMsg fills it and SetUpTheMD
 * reads it.
 */
package com.vellelia.erp.annotation;

import java.util.ArrayList;
import java.util.List;

public class FileFormat {
    private String className;
    private String classExplain;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Rows hold the name, the description, the parameters joined by '#', and the return text. The
     * list starts empty, so getMethodDetail returns non-null unless setMethodDetail(null) is
     * called.
     */
    List<String[]> methodDetail = new ArrayList<>();

    private String title;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassExplain() {
        return classExplain;
    }

    public void setClassExplain(String classExplain) {
        this.classExplain = classExplain;
    }

    public List<String[]> getMethodDetail() {
        return methodDetail;
    }

    public void setMethodDetail(List<String[]> methodDetail) {
        this.methodDetail = methodDetail;
    }

    /**
     * Appends one row. If the list was replaced with null, the row is dropped.
     */
    public void setListOne(String[] strings) {
        if (methodDetail != null) {
            methodDetail.add(strings);
        }
    }
}
