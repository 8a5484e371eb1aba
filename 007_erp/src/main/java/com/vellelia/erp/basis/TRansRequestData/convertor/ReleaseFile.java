/*
 * Holds one released file's transport-request code, file name and XML text.
 */
package com.vellelia.erp.basis.TRansRequestData.convertor;

public class ReleaseFile {
	public String _TRCode;
	public String _FileName;
	public String _Xml;

	ReleaseFile(String trCode, String fileName, String xml) {
		this._TRCode = trCode;
		this._FileName = fileName;
		this._Xml = xml;
	}
}
