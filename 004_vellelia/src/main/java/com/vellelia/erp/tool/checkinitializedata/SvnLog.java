package com.vellelia.erp.tool.checkinitializedata;

import java.util.List;

/**
 * One svn log entry: revision, author, date, message and the changed paths (action + path).
 */
public class SvnLog {
    private String revision;

    private String author;

    private String date;

    /**
     * The handler appends each message chunk to the current value, so it starts empty.
     */
    private String msg = "";

    private List<String> pathList;

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getPathList() {
        return pathList;
    }

    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }
}
