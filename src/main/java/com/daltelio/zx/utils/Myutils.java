package com.daltelio.zx.utils;

import android.app.Activity;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 *常用方法整合
 */

public class Myutils   {

    private static Myutils instance;


    public static Myutils getInstance() {
        if (instance == null) {
            instance = new Myutils();
        }
        return instance;
    }

    public String getUsersex(Activity oThis){
        String str_sex;
        // Sex code 0 maps to 女, 1 to 男, and any other value to 保密.
        switch (Uhelper.getUserInfo(oThis).getUserSex()) {
            case 0:
                str_sex = "女";
                break;
            case 1:
                str_sex = "男";
                break;
            default:
                str_sex = "保密";
                break;
        }
        return str_sex;
    }

    /**
     * Returns true only when the field has no characters. Whitespace counts as text.
     */
    public Boolean EtTextIsNull( EditText et) {
        //  Edittext has text  is false
        //  edittext has not text  is true
        if (et.getText() == null||et.getText().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *   检验手机号是否合理格式
     */
    public boolean  isMobileNum( String str_phonenumber) {
        // The whole string must match a 13, 15, 17, 18 or 19 prefix group, then exactly 8 digits.
        // The argument must not be null.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(str_phonenumber);
        return m.matches();
    }



}
