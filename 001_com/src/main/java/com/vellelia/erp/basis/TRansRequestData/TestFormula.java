/*
 * Holds a key, a peer list split on commas, and a message, exposing key and peers through
 * INodeElement and printing the message to standard output.
 */
package com.vellelia.erp.basis.TRansRequestData;

class TestFormula implements INodeElement {

	private String key = null;
	private String[] peers = null;
	private String pri_message = null;

	public TestFormula(String key, String peerlist, String message){
		this.key = key;
		this.pri_message = message;
		// A null peer list leaves peers null.
		if(peerlist !=null){
			this.peers = peerlist.split(",");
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
	
	public void printMessage(){
		System.out.println(pri_message);
	}

}
