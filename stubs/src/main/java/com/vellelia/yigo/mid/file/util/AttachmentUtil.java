/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.file.util;

import java.io.File;
import java.nio.file.Files;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.provider.IAttachmentProvider;
import com.vellelia.yigo.tools.ve.VE;

/**
 * The attachments kept as files in the Data folder of the solution: formKey/oid[/seriesPath]/fileName.
 */
public class AttachmentUtil {
	/** The Data folder of the solution; "" when the solution has no path. */
	public static String getAttachDataPath(String formKey, IMetaFactory metaFactory) {
		String solutionPath = metaFactory == null ? null : metaFactory.getSolutionPath();
		if (solutionPath == null || solutionPath.isEmpty()) {
			return "";
		}
		return new File(solutionPath, "Data").getPath();
	}

	public static IAttachmentProvider newProvider(String key, VE ve) {
		return new FileProvider();
	}

	public static IAttachmentProvider newDefaultProvider() {
		return new FileProvider();
	}

	private static class FileProvider implements IAttachmentProvider {
		private static File root(DefaultContext context, String formKey) {
			IMetaFactory metaFactory = context.getVE() != null && context.getVE().getMetaFactory() != null
					? context.getVE().getMetaFactory() : MetaFactory.getGlobalInstance();
			String path = getAttachDataPath(formKey, metaFactory);
			return new File(path.isEmpty() ? System.getProperty("user.dir") : path);
		}

		/** The path of the file under the Data folder, whose folder is made, as the callers write there. */
		@Override
		public String getUploadPath(DefaultContext context, String fileName, String formKey, long oid, String seriesPath) {
			StringBuilder sb = new StringBuilder(formKey).append('/').append(oid).append('/');
			if (seriesPath != null && !seriesPath.isEmpty()) {
				sb.append(seriesPath).append('/');
			}
			String path = sb.append(fileName).toString();
			new File(root(context, formKey), path).getParentFile().mkdirs();
			return path;
		}

		/** Keeps the data at the path (blank: the one getUploadPath gives). */
		@Override
		public String upload(DefaultContext context, String fileName, String formKey, long oid, String path,
				String seriesPath, byte[] data, boolean overwrite) throws Throwable {
			if (path == null || path.isEmpty()) {
				path = getUploadPath(context, fileName, formKey, oid, seriesPath);
			}
			Files.write(new File(root(context, formKey), path).toPath(), data);
			return path;
		}

		@Override
		public String uploadLarge(DefaultContext context, String fileName, String formKey, long oid, String seriesPath,
				byte[] data) throws Throwable {
			return upload(context, fileName, formKey, oid, "", seriesPath, data, true);
		}

		@Override
		public byte[] download(DefaultContext context, String formKey, String path) throws Throwable {
			File file = new File(root(context, formKey), path);
			return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		}
	}
}
