/*
 * Pairs a key string with a content string, both set through the constructor.
 */
package com.vellelia.erp.tool;

class OperationInfo {
    String key;
    String content;

    public OperationInfo(String key, String content) {
        this.key = key;
        this.content = content;
    }
}
