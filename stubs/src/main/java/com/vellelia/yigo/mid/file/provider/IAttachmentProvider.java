/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.file.provider;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Keeps the attachment files of forms: upload gives the path of the file kept, download reads it back.
 */
public interface IAttachmentProvider {
	/** Keeps the data at the path (blank: the one getUploadPath gives for the series path) and gives that path. */
	String upload(DefaultContext context, String fileName, String formKey, long oid, String path, String seriesPath,
			byte[] data, boolean overwrite) throws Throwable;

	String uploadLarge(DefaultContext context, String fileName, String formKey, long oid, String seriesPath, byte[] data)
			throws Throwable;

	/** The path that upload gives for these arguments. */
	String getUploadPath(DefaultContext context, String fileName, String formKey, long oid, String seriesPath) throws Throwable;

	/** The bytes of the file of the path, or null when there is none. */
	byte[] download(DefaultContext context, String formKey, String path) throws Throwable;
}
