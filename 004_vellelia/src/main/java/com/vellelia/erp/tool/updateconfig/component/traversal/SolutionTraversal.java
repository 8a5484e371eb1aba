package com.vellelia.erp.tool.updateconfig.component.traversal;

import com.vellelia.erp.tool.updateconfig.component.base.IFileAction;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

public class SolutionTraversal {
	
	/**
	 * Tracks whether the directory currently being walked matches, so only files directly inside a
	 * matching folder are processed.
	 */
	static class FindFileVisitor extends SimpleFileVisitor<Path> {
		
		private boolean matchedFold = false;
		private IFileAction fileAction = null;
		
		public FindFileVisitor(IFileAction fileAction) {
			this.fileAction = fileAction;
		}
		
		@Override
		public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {

			if (matchedFold && fileAction.matchFile(file)) {
				
				try {
					System.out.println(new StringBuilder("开始处理:").append(file.toString()).append(" ...").toString());
					fileAction.doAction(file);
					System.out.println("处理完成 !!!");
				} catch (Throwable e) {
					// A failing file is printed and skipped; the walk continues with the next
					// file.
					e.printStackTrace();
				}
			}

			return FileVisitResult.CONTINUE;
		}

		@Override
		public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
			
			matchedFold = fileAction.matchFold(dir);
			
			return FileVisitResult.CONTINUE;
		}
		
		@Override
		public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
			
			// Restore the parent's state on leaving any directory, so the remaining files of a
			// matching folder are still processed after one of its subfolders.
			Path parent = dir.getParent();
			matchedFold = parent != null && parent.getFileName() != null && fileAction.matchFold(parent);
			
			return FileVisitResult.CONTINUE;
		}
	}

	public void trasval(IMetaFactory metaFactory, IFileAction fileAction) throws IOException {
		
		// The walk starts at the solution root and covers every subdirectory.
		Path solutionPath = Paths.get(metaFactory.getSolutionPath());		
		FindFileVisitor filterFilesVisitor = new FindFileVisitor(fileAction);
		Files.walkFileTree(solutionPath, filterFilesVisitor);
	}
	
}
