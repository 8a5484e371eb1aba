/*
 * Holds one activity effect: a group node, the unit node it affects, and the source bill ID and
 * document number, with a lookup key built once from both node oids.
 */
package com.vellelia.erp.bc.investcons.struct;

public class ActivityEffectNodeInfo {
	
	private ConsGroupNode groupnode;
	private ConsUnitNode effectunitnode;
	private Long billOID;
	private String docNumber;
	private String key;
	
	public ActivityEffectNodeInfo(ConsGroupNode groupNode, ConsUnitNode unitNode, Long billOID, String docNumber) {
		this.groupnode = groupNode;
		this.effectunitnode = unitNode;
		this.billOID = billOID;
		this.docNumber = docNumber;
		// Both nodes must be non-null, since their oids are read here; for example, group oid 100
		// and unit oid 205 give the key "100_205".
		this.key = this.groupnode.oid + "_" + this.effectunitnode.oid;
	}

	public String getKey() {
		return key;
	}
	
	public ConsUnitNode getEffectNode() {
		return effectunitnode;
	}
	
	public ConsGroupNode getStartEffectGroup() {
		return groupnode;
	}

	public Long getBillOID() {
		return billOID;
	}
	public String getDocNumber() {
		return docNumber;
	}
}
