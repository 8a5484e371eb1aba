/*
 * SAX handler that turns svn log --xml -v output into SvnLog objects, one per logentry, in
 * document order. startElement creates each SvnLog and records the current element name,
 * characters fills in author, date, message and path text, and endElement stores each finished
 * path and entry. whichElement is cleared at every end tag, so text after a closing tag is
 * ignored. The list is created in startDocument, so getSvnlogs returns it only once parsing has
 * started.
 */
package com.vellelia.erp.tool.checkinitializedata;

import com.vellelia.yes.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SvnLogXMLHandler extends DefaultHandler {
    private List<SvnLog> svnlogs;

    private SvnLog svnlog;

    private String whichElement;// 表示当前元素的名称

    private List<String> pathList;

    /**
     * Builds up one path across characters calls and is reset to empty when each path element
     * ends.
     */
    private String path = "";

    private String msg;

    /**
     * Counts the path elements seen inside the current paths element; reset when each paths
     * element starts.
     */
    private int pathNum = 0;

    public List<SvnLog> getSvnlogs() {
        return svnlogs;
    }

    private static final String LOGENTRY = "logentry";
    private static final String REVISION = "revision";
    private static final String AUTHOR = "author";
    private static final String DATE = "date";
    private static final String PATHS = "paths";
    private static final String PATH = "path";
    private static final String ACTION = "action";
    private static final String MSG = "msg";

    /**
     * 接收文档的开始的通知。
     */
    @Override
    public void startDocument() throws SAXException {
        svnlogs = new ArrayList<SvnLog>();
    }

    /**
     * 接收字符数据的通知。
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

        if (whichElement != null) {
            String valueString = new String(ch, start, length);
            if (AUTHOR.equals(whichElement)) {
                svnlog.setAuthor(valueString);
            } else if (DATE.equals(whichElement)) {
                svnlog.setDate(valueString);
            } else if (PATH.equals(whichElement)) {

                // path is appended to rather than set because the parser may deliver one element's
                // text in several chunks.
                path += valueString;

            } else if (MSG.equals(whichElement)) {

                // Each non-blank message chunk is trimmed and followed by a line separator, so the
                // text "fix " becomes "fix" plus a separator; whitespace-only chunks are skipped.
                valueString = valueString.trim();
                if (StringUtil.isBlankOrNull(valueString)) {
                    return;
                }
                this.msg = svnlog.getMsg();

                this.msg += valueString;
                this.msg += System.getProperty("line.separator");

                svnlog.setMsg(msg);
            }

        }

    }

    /**
     * 接收文档结束的通知。
     */
    @Override
    public void endDocument() throws SAXException {

    }

    /**
     * 接收元素的开始的通知。
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (LOGENTRY.equals(qName)) {
            svnlog = new SvnLog();
            svnlog.setRevision(attributes.getValue(REVISION));
        } else if (PATH.equals(qName)) {

            // Each path after the first in a paths element starts with a line separator and then
            // the action letter, so the second stored string reads separator + "A" +
            // "/trunk/x.xml".
            path += pathNum == 0 ? "" : System.getProperty("line.separator");

            path += attributes.getValue(ACTION);

            pathNum++;
        } else if (PATHS.equals(qName)) {

            pathList = new ArrayList<String>();
            pathNum = 0;
        }
        whichElement = qName;
    }

    /**
     * 接收元素结束的通知。
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (LOGENTRY.equals(qName)) {
            svnlogs.add(svnlog);
            svnlog = null;
        } else if (PATH.equals(qName
        )) {
            pathList.add(path);
            path = "";
        } else if (PATHS.equals(qName
        )) {
            // The path list is attached to the entry only when paths closes.
            svnlog.setPathList(pathList);
        }
        whichElement = null;
    }
}
