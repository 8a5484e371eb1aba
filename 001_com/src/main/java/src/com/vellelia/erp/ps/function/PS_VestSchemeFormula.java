/*
 * Maps a vest key to a replacement key for a given vest scheme, using a static map of per-scheme
 * maps that all instances share. pGetVestKey returns the input key unchanged unless the scheme and
 * the key are both found. readVestDocument parses an XML file with DomHelper when the file exists,
 * and otherwise returns null.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.dom.DomHelper;

import java.io.File;
import java.util.HashMap;

import org.w3c.dom.Document;

public class PS_VestSchemeFormula extends EntityContextAction
{
	public PS_VestSchemeFormula(RichDocumentContext context)
	{
		super(context);
	}

	private String vestPath = "";
	/**
	 * Static, so each instance reads the same scheme-to-key mappings.
	 */
	private static HashMap<String, HashMap<String, String>> vestKeyMappings = new HashMap<String, HashMap<String, String>>();

	public String pGetVestKey(String vestKey, String vestSchemeKey) throws Throwable
	{
		String keymap = vestKey;
		// A null or unknown scheme key skips the lookup and keeps the original vestKey.
		if (vestSchemeKey != null && vestKeyMappings.containsKey(vestSchemeKey))
		{
			HashMap<String, String> hashMap = vestKeyMappings.get(vestSchemeKey);
			if (hashMap.containsKey(vestKey))
			{
				keymap = hashMap.get(vestKey);
			}
		}
		return keymap;
	}

	private Document readVestDocument(String filePath) throws Throwable
	{
		Document vestSchemeCfg = null;
		File cfgFile = new File(filePath);
		// A missing file gives null rather than an exception, so callers must check for null.
		if (cfgFile != null && cfgFile.exists())
		{
			vestSchemeCfg = DomHelper.readDocumentFromFile(filePath);
		}

		return vestSchemeCfg;
	}
}
