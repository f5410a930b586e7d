/*
 * Writes a string to a path as UTF-8 bytes, replacing any existing content, and wraps an I/O
 * failure in an unchecked exception that names the path.
 */
package com.lc.ibps.base.core.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtil {
	/**
	 * 以 UTF-8 写文件，覆盖原有内容。
	 */
	public static void writeFile(String path, String content) {
		try {
			Files.write(Paths.get(path), content.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("写文件失败：" + path, e);
		}
	}
}
