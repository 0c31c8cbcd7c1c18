package cn.zenbedex.android.collect.util;

import android.os.Build;
import android.system.Os;
import android.system.OsConstants;
import android.text.TextUtils;

import cn.zenbedex.android.device.config.Constants;
import cn.zenbedex.android.base.io.IoUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileUtils {

    //读文件，只把keys中的内容保存到map中，如果separator不为空，按分隔符切割
    public static Map readFileToMap(String path, List keys, String separator) {
        Map results = new HashMap();
        // Null arguments or a missing file give an empty map and never null.
        if (path == null || keys == null) {
            return results;
        }

        if (!new File(path).exists()) {
            return results;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), Constants.CHARSET));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // With a separator, only the first two fields are used, both trimmed. A key seen
                // on several lines keeps its last value.
                if (!TextUtils.isEmpty(separator)) {
                    List lines = StringUtils.split(line, separator);
                    if (!lines.isEmpty()) {
                        String key = ((String) lines.get(0)).trim();
                        if (key.length() != 0) {
                            //文件里面的内容不在需要收集的数据列表里面，则忽略
                            if (keys.contains(key)) {
                                //收集key和分隔符后的内容
                                if (lines.size() > 1) {
                                    results.put(key, ((String) lines.get(1)).trim());
                                }
                            }
                        }
                    }
                } else {
                    //整行收集
                    for (Iterator it = keys.iterator(); it.hasNext();) {
                        String key = (String) it.next();
                        if (line.contains(key)) {
                            results.put(key, line);
                        }
                    }
                }

            }

            reader.close();
        } catch (Exception e) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {

                }
            }
        }
        return results;

    }

    /**
     * A missing file or a failed read returns the bytes read so far, possibly an empty array,
     * never null.
     */
    public static byte[] readFileBytes(String path) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileInputStream is = null;
        try {
            is = new FileInputStream(path);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                baos.write(buffer, 0, n);
            }
        } catch (Exception e) {

        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(baos);
        }
        return baos.toByteArray();


    }

    /**
	 * 读取文件内容
	 */
	public static String readFileText(String path) {
		File file = new File(path);

		ByteArrayOutputStream mOut = new ByteArrayOutputStream();

		if (file.exists() && file.canRead()) {
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(file);
				byte[] buffer = new byte[1024];

				int i;
				while ((i = inputStream.read(buffer)) != -1) {
					mOut.write(buffer, 0, i);
				}

				byte[] bytes = mOut.toByteArray();

				// An empty readable file gives "", while a missing, unreadable or failing file
				// gives null.
				if (bytes == null || bytes.length == 0) {
					return "";
				}

                String procStatus = new String(bytes, Constants.CHARSET);
                // replaceAll treats both decoded patterns as regular expressions.
                procStatus = procStatus.replaceAll(decode("1a75",5), "");
                procStatus = procStatus.replaceAll(decode("66",1), "");

                return procStatus;
                
			} catch (Exception e) {
				return null;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e1) {
					}
				}
				if (mOut != null) {
					try {
						mOut.close();
					} catch (IOException e2) {
					}

				}

			}


		}
		return null;
	}


	/**
	 * 将字符串写入文件
	 */
	public static boolean writeStringToFile(File file, String data) {
		FileOutputStream out = null;
		try {
			File configFile = new File(file.toString());
			
			if (!configFile.exists()) {
				configFile.createNewFile();
			}
			
			if (!file.canWrite()) {
				return false;
			}
			
			// Opening the stream truncates the file before the null check, so null data leaves the
			// file empty and returns false.
			out = new FileOutputStream(file);
			
			if(data == null){
				return false;
			}
			
			out.write(data.getBytes(Constants.CHARSET));

			if (PermissionUtils.isSdkAtLeast(9)) {
				// The second argument false makes the file readable by every user, not only the
				// owner.
				boolean result = file.setReadable(true, false);
				if (!result) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						// This fallback sets the mode to read-only for owner, group and others,
						// which also clears the owner's write bit.
						Os.chmod(file.getAbsolutePath(), OsConstants.S_IRUSR | OsConstants.S_IRGRP | OsConstants.S_IROTH);
					}
				}
			} else {
				// Below API 9 the method is looked up by reflection from a decoded name and called
				// with (true, false).
				Method m = file.getClass().getMethod(decode("3536621055145011531f5a",98), new Class[] { Boolean.TYPE,
						Boolean.TYPE });
				m.invoke(file, new Object[] { Boolean.valueOf(true), Boolean.valueOf(false) });
			}
			
			return true;
		} catch (Exception e) {
			
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
				}
			}
		}
		return false;
	}

    /**
	 * 读取文件头，最多1024字节
	 */
    public static String readFileHead(File file) {
        FileInputStream inputStream = null;

        try {
            if (!file.exists()) {
                return null;
            }
            if (!file.canRead()) {
                return null;
            }
            inputStream = new FileInputStream(file);
            byte[] headBuffer = new byte[1024];
            // A single read may return fewer than 1024 bytes even when the file is longer. An
            // empty file returns -1 and so gives null.
            int len = inputStream.read(headBuffer);
            inputStream.close();
            if (len == -1)
                return null;
            return new String(headBuffer,0,len,Constants.CHARSET);
        } catch (Exception e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                }
            }
        }
    }

    /**
     * This uses the same scheme as the other decoder but with 70 for the first byte and 0x42^o as
     * the running key.
     */
    public static String decode(String s, int o) {
        try {
            String HEX = "0123456789abcdef";
            int len = s.length() / 2;
            char[] strs = s.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                bytes[i] = (byte) (((HEX.indexOf(strs[pos]) << 4) | HEX.indexOf(strs[pos+1])));
            }
            byte b = (byte)(0x42^o);
            bytes[0] ^= 70;
            byte aut = bytes[0];
            for (int i = 1; i < len; i++) {
                byte num = bytes[i];
                bytes[i] ^= aut;
                bytes[i] ^= b;
                aut = num;
            }
            String ret = new String(bytes, "utf-8");

            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
