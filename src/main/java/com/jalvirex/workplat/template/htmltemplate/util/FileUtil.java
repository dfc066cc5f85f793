/*
 * Finds files by pattern through a recursive walk. filePattern visits every entry under the start
 * directory and keeps a file whose name equals the pattern's last segment, ignoring case, and
 * whose path contains every segment in order. getFiles turns the collected list into an array, or
 * returns null when nothing matched. The one-argument form starts at "./".
 */
package com.jalvirex.workplat.template.htmltemplate.util;

import com.jalvirex.base.util.FileHelper;

import java.io.File;
import java.util.ArrayList;

public class FileUtil extends FileHelper {

	public static File[] getFiles(String s) {
		return getFiles("./", s);
	}

	// 按通配符模式（以 /*/ 分隔各段，最后一段为文件名）递归查找文件
	public static File[] getFiles(final String dir, final String s) {
		File file = new File(dir);
		ArrayList list = filePattern(file, s);
		File[] rtn = null;
		if (list == null || list.isEmpty()) {
			return rtn;
		}
		rtn = new File[list.size()];
		list.toArray(rtn);
		return rtn;
	}

	private static ArrayList filePattern(File file, String p) {
		String[] dirs = p.split("/\\*/");
		String fileName = dirs[dirs.length - 1];
		if (file == null) {
			return null;
		} else if (file.isFile()) {
			int idx = - 1;
			boolean flag = true;
            if (fileName.equalsIgnoreCase(file.getName())) {
                // 各段须按顺序出现在文件路径中
                for (String dir : dirs) {
                    if (file.getPath().indexOf(dir) > 0 && idx < file.getPath().indexOf(dir))
                        idx = file.getPath().indexOf(dir);
                    else {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    ArrayList list = new ArrayList();
                    list.add(file);
                    return list;
                } else
                    return null;
            } else {
				return null;
			}
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			// An empty or unreadable directory yields null, while a directory with no matches
			// yields an empty list. getFiles turns both into null.
			if (files == null || files.length <= 0) {
				return null;
			}
			ArrayList list = new ArrayList();
			for (int i = 0; i < files.length; i++) {
				ArrayList rlist = filePattern(files[i], p);
				if (rlist != null) {
					list.addAll(rlist);
				}
			}
			return list;
		}
		return null;

	}

}
