package cn.zenbedex.android.collect.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收集设备信息工具类
 */
public class DeviceInfoCollector {

    /**
     * Eagerly created single instance. Every collect call overwrites mContext with the application
     * context.
     */
    private static final DeviceInfoCollector INSTANCE = new DeviceInfoCollector();

    private Context mContext;

    private DeviceInfoCollector() {
    }

    public static DeviceInfoCollector getInstance() {
        return INSTANCE;
    }

    /**
     * 在 JNI 返回的文件列表中查找包含 ID 的条目
     *
     * @return 命中的文件多于一个时返回结果，否则返回null
     */
    private static JSONObject collectFileInfo() {
        JSONObject json = new JSONObject();
        // Without an ID there is nothing to match entries against, so the JNI call is skipped.
        String deviceId = readSerial();
        if (deviceId == null || deviceId.length() == 0) {
            return null;
        }
        String filesInfo = (String) HelperJNI.invoke(34, new Object[]{0});
        if (TextUtils.isEmpty(filesInfo)) {
            return null;
        }
        // The split argument is a regex. String.split never returns null, so only the length check
        // has any effect.
        String[] fileLists = filesInfo.split(decode("7f", 77));
        if (fileLists != null && fileLists.length > 0) {
            int cnt = 0;
            for (int i = 0; i < fileLists.length; i++) {
                if (fileLists[i].contains(deviceId)) {
                    // When the separator is absent, or appears only at index 0, the whole entry is
                    // used as the file name, including that leading separator.
                    String fileName = fileLists[i]
                            .substring(fileLists[i].lastIndexOf(decode("55", 56)) <= 0 ? 0 : fileLists[i].lastIndexOf(decode("55", 56)) + 1, fileLists[i].length());
                    File file = new File(String.format(Locale.US, decode("5a272a323f7c7479616c2f6679", 45), fileName));
                    if (file.exists()) {
                        try {
                            json.put(decode("1316630e7219", 88), deviceId);
                            json.put(decode("16666e60665e5a531e", 44) + i, file.getAbsolutePath());
                            json.put(decode("163a6e3c66025a0f1e", 112) + i + decode("550325042e41", 14), fileLists[i]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The entry is counted even if a put failed, because only the file's
                        // existence is checked.
                        cnt += 1;
                    }
                }
            }
            // A single match yields null. At least two existing files must contain the ID.
            if(cnt>1){
                return json;
            }
            return null;
        }
        return null;
    }

    /**
     * 读取文件内容并解析出数字 ID
     *
     * @return id string
     */
    private static String readSerial() {
        String deviceId = new String(FileUtils.readFileBytes(decode("5a3c2d21216d7d7b74713d3d3928243221", 34)));
        if (deviceId.length() == 0) {
            return null;
        }
        // Both searches use the last occurrence. A missing end marker, or one at index 0, means
        // reading to the end of the content.
        int start = deviceId.lastIndexOf(decode("005e78", 3));
        int end = deviceId.lastIndexOf(decode("5a46364b", 88));
        if (start < 0) {
            return null;
        }
        if (end <= 0) {
            end = deviceId.length();
        }
        // Skips four characters from where the start marker begins.
        deviceId = deviceId.substring(start + 4, end);
        try {
            String number = deviceId.replaceAll(decode("7f", 69), "");
            if (isDigits(number)) {
                // Only all-digit strings reach parseInt, and values beyond int range still throw
                // into the catch. For example, "10123" is formatted as 123.
                int num = Integer.parseInt(number);
                return String.format(Locale.US, decode("00531a6d5e2c", 87), num - 10000);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private JSONObject collectReflectionInfo() {
        Method aVoid = null;
        Class<?> aClass = null;
        try {
            // Both the class and its no-arg method must resolve, otherwise this source reports
            // nothing.
            aClass = Class.forName(decode("14266b3076367b7c207d3d787f0545024c0945185e19", 104));
            aVoid = aClass.getDeclaredMethod(decode("120c76", 79));
        } catch (Throwable e) {

        }
        if (aClass == null || aVoid == null) {
            return null;
        }
        Object object = null;
        // Android 8.0 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Different class and field names are looked up depending on the API level.
            Class<?> aClass1 = null;
            try {
                aClass1 = Class.forName(decode("14616b7776717b3b342a34745b564c4b53544e597a75757a737864", 47));
                Field field = aClass1.getDeclaredField(decode("3c0a6b1d7602691f642b482447224535640f6306680f791478", 67));
                field.setAccessible(true);
                // The field is read as a static, where the Class argument is ignored. An instance
                // field would throw into the catch and leave object null.
                object = field.get(aClass1);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            try {
                Class<?> aClass1 = Class.forName(decode("14166b0076067b4c345d34035b214c3c53234e2e7a02750d730f64334b26563945", 88));
                Field field = aClass1.getDeclaredField(decode("125446574143585b", 54));
                field.setAccessible(true);
                object = field.get(aClass1);
            } catch (Exception e) {

            }
        }
        if (object == null) {
            return null;
        }
        Object obj = null;
        Class<?> aClass1 = null;
        try {
            // Each step of the chain is optional. A null result leaves the later class names out
            // instead of aborting.
            obj = aVoid.invoke(object);
        } catch (Exception e) {
        }
        if (obj != null) {
            aClass1 = obj.getClass();
        }
        Object obj2 = null;
        Class<?> aClass2 = null;
        if (aClass1 != null) {
            try {
                obj2 = aClass1.getDeclaredMethod(decode("145d5076577c566b", 14)).invoke(obj);
            } catch (Throwable e) {

            }
        }
        if (obj2 != null) {
            aClass2 = obj2.getClass();
        }
        JSONObject jsonObject = new JSONObject();
        Class<?> aClass3 = null;
        // For a dynamic proxy, the invocation handler's class is recorded as well.
        if (obj instanceof Proxy) {
            aClass3 = Proxy.getInvocationHandler(obj).getClass();
        }
        try {
            if (aClass1 != null) {
                jsonObject.put(decode("0632743b7f326e296f", 105), aClass1.getName());
            }
            if (aClass2 != null) {
                jsonObject.put(decode("17726578646f", 56), aClass2.getName());
            }
            if (aClass3 != null) {
                jsonObject.put(decode("1d0d67076f0e78", 69), aClass3.getName());
            }
        } catch (Exception e){
        }

        // This is non-null even when empty, so collect still adds it once the static lookup
        // succeeded.
        return jsonObject;
    }

    /**
     * 收集设备信息
     *
     * @return 收集结果的 JSON 数组字符串，无结果时返回null
     */
    public String collect(Context context) {
        String deviceIdFiles = null;
        // Must be set before checkFdLink, which takes the data directory from it.
        mContext = context.getApplicationContext();
        try {
            JSONObject fileStr = collectFileInfo();
            String hardwareExtra = (String) HelperJNI.invoke(25, new Object[]{1});
            JSONObject hardwareStr = new JSONObject();
            JSONObject reflectObj = collectReflectionInfo();
            JSONObject fileDescObj = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                fileDescObj = checkFdLink(mContext.getApplicationInfo().dataDir);
            }
            // JSONObject.put with a null value removes the key. hardwareStr is only added to the
            // array when hardwareExtra is non-null.
            hardwareStr.put(decode("16696e6f6640575a73707b2b", 35), hardwareExtra);
            // Null only when all four sources produced nothing. Otherwise entries keep the fixed
            // order: file, hardware, reflection, descriptor.
            if (fileStr == null && hardwareExtra == null && reflectObj == null && fileDescObj == null) {
                return null;
            }
            JSONArray server = new JSONArray();
            if(fileStr != null){
                server.put(fileStr);
            }
            if(hardwareExtra != null){
                server.put(hardwareStr);
            }
            if(reflectObj != null){
                server.put(reflectObj);
            }
            if(fileDescObj != null){
                server.put(fileDescObj);
            }
            deviceIdFiles = server.toString();
        } catch (Exception e) {
        }
        // Any exception inside the try leaves the result null.
        return deviceIdFiles;
    }

    private static boolean isDigits(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each hex pair becomes one byte. The first byte is XORed with 117, and each later byte with
     * the previous encoded byte and key = offset ^ 65, so offset 77 gives key 12. An odd trailing
     * character is ignored. Input shorter than two characters ends in the catch and returns "".
     */
    public static String decode(String decryptStr, int offset) {
        try {
            int n = decryptStr.length() / 2;
            char[] chars = decryptStr.toCharArray();
            byte[] result = new byte[n];

            for (int i = 0; i < n; i++) {
                int pos = i * 2;
                // Uppercase or non-hex characters make indexOf return -1, giving a wrong byte
                // rather than an error.
                result[i] = (byte) ("0123456789abcdef".indexOf(chars[pos]) << 4 | "0123456789abcdef".indexOf(chars[pos + 1]));
            }

            byte key = (byte) (offset ^ 65);
            result[0] = (byte) (result[0] ^ 117);

            byte prev = result[0];
            for (int i = 1; i < n; i++) {
                byte temp = result[i];
                result[i] = (byte) (prev ^ result[i] ^ key);
                // prev keeps the encoded byte, not the decoded one.
                prev = temp;
            }

            return new String(result, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 检测文件描述符关联检测
     * @param dataDir 包数据目录
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private JSONObject checkFdLink(String dataDir){
        JSONObject resObj = new JSONObject();
        FileOutputStream fos = null;
        try{
            String name = decode("01554f7e5e6859", 4);
            String path = dataDir + File.separator + name;
            // Creates or truncates the file. The stream stays open so the descriptor is valid
            // while its link is read, and it is closed in finally.
            fos = new FileOutputStream(path);
            FileDescriptor fd = fos.getFD();
            // Reads the descriptor number from a private field by reflection.
            Field field = fd.getClass().getDeclaredField(decode("117a726a63717a756168", 58));
            field.setAccessible(true);
            int fdint = (Integer) field.get(fd);
            String symlink = Files.readSymbolicLink(Paths.get(String.format(Locale.US, decode("5a0c2d11215d7d4b74413d083f433502", 18), fdint))).toString();
            // Only the last path segment is compared. A link without a separator makes
            // substring(-1) throw, and the message is then recorded.
            if (!symlink.substring(symlink.lastIndexOf(File.separator)).equals(File.separator + name)) {
                resObj.put(decode("1367", 36), decode("33774b18340540", 62)
                        + File.separator + name + decode("555f5e5d34", 18) + symlink.substring(symlink.lastIndexOf(File.separator)));
                return resObj;
            }
            // replace swaps every occurrence of the name in the path, not only the last segment.
            String link = symlink.replace(name, decode("5b64", 37));
            File file = new File(link);
            if(file.canRead()){
                resObj.put(decode("1339", 122), decode("33194108", 90));
            }else{
                // An unreadable target yields null, so collect leaves this source out.
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();
            try{
                // Errors are reported in the result rather than dropping it.
                resObj.put(decode("13505d6a", 19), e.getMessage());
            }catch (JSONException e1){
                e1.printStackTrace();
            }
        }finally {
            try{
                if(fos!=null){
                    fos.close();
                }
            }catch (Exception ignored){
            }
        }
        return resObj;
    }
}
