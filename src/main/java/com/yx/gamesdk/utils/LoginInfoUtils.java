/*
 * Keeps the device's remembered accounts in one private file as a Gson-written JSON array of
 * LoginInfo. Every change reads the whole file, edits the list in memory and rewrites the whole
 * file, so the file holds the current state. Adding an account first removes any entry with the
 * same name, so names stay unique and the latest login ends up last.
 */
package com.yx.gamesdk.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.net.status.BaseInfo;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 登录过的账号存在应用私有目录的文件里（JSON 数组，先登录的在前），其他应用读不到。
 */
public class LoginInfoUtils {

    private static final String FILE_NAME = "yx_login_info";

    private static File getFile() {
        // BaseInfo.gContext must be set before any file read or write here, since the path is
        // resolved through it.
        return new File(BaseInfo.gContext.getFilesDir(), FILE_NAME);
    }

    /**
     * 每次都读文件并返回新的列表，没有时为空列表
     */
    public static List<LoginInfo> getLoginInfoFromFile() {
        List<LoginInfo> list = null;
        if (getFile().exists()) {
            try {
                FileReader reader = new FileReader(getFile());
                // A read or parse failure is logged and leaves list null, so a corrupt file
                // behaves like an empty one.
                list = new Gson().fromJson(reader, new TypeToken<List<LoginInfo>>() {
                }.getType());
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list == null ? new ArrayList<LoginInfo>() : list;
    }

    private static void saveLoginInfoToFile(List<LoginInfo> list) {
        try {
            FileWriter writer = new FileWriter(getFile());
            writer.write(new Gson().toJson(list));
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 要预填的账号：上次登录的账号（"yx_account"），不在列表中时取第一个；列表为空时返回 null
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        // A missing key gives an empty string from SPUtils, so the loop usually finds no match and
        // the first entry is returned.
        String account = Utils.getStringKeyForValue(context, "yx_account");
        for (LoginInfo info : list) {
            if (account.equals(info.getU())) {
                return info;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 保存账号：先删掉同名账号再加到最后；不记住密码时不保存密码
     */
    public static void addLoginInfoToFile(Context context, String account, String password, boolean savePsd) {
        List<LoginInfo> list = removeAccount(getLoginInfoFromFile(), account);
        LoginInfo info = new LoginInfo();
        info.setU(account);
        // Without savePsd the password is replaced by an empty string, so the file does not hold
        // it for that account.
        info.setP(savePsd ? password : "");
        info.setS(savePsd);
        list.add(info);
        // Example: with the list [a, b], adding a again gives [b, a].
        saveLoginInfoToFile(list);
    }

    public static void delAccountFromFile(String account) {
        saveLoginInfoToFile(removeAccount(getLoginInfoFromFile(), account));
    }

    public static boolean isHaveAccountInFile(String account) {
        for (LoginInfo info : getLoginInfoFromFile()) {
            if (account.equals(info.getU())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes in place through the iterator, so every entry with that name goes and the same list
     * is returned.
     */
    private static List<LoginInfo> removeAccount(List<LoginInfo> list, String account) {
        Iterator<LoginInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (account.equals(iterator.next().getU())) {
                iterator.remove();
            }
        }
        return list;
    }
}
