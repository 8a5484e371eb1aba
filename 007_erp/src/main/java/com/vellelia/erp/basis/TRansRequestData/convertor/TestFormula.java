/*
 * Test node that returns its key and the comma-split peers as given, e.g. "a,b" gives ["a","b"];
 * the value is stored but never returned.
 */
package com.vellelia.erp.basis.TRansRequestData.convertor;

/**
 * 模拟公式节点
 */
class TestFormula implements INodeElement {

	private String key = null;
	private String[] peers = null;
	private String value = null;

	public TestFormula(String k, String p, String v) {
		this.key = k;
		this.value = v;
		if (p != null) {
			peers = p.split(",");
		}
	}

	@Override
	public Object getKey() {
		return key;
	}

	@Override
	public Object[] getPeers() {
		return peers;
	}

}
