/*
 * Persists the logged-in user, the chosen quiz category and the user's stats into three separate
 * private SharedPreferences files, one file per method, each written with commit so the values are
 * on disk before the call returns.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Context;
import android.content.SharedPreferences;

public class Sessions {
    Context context;
    SharedPreferences sharedPreferences;

    /**
     * Every save method calls getSharedPreferences on this context, so it must be non-null.
     */
    Sessions(Context context){
        this.context = context;
    }

    public void saveLoginDetails(String userid, String name) {
        SharedPreferences.Editor editor = context.getSharedPreferences("LoginDetails",Context.MODE_PRIVATE ).edit();

        editor.putString("userid", userid);
        editor.putString("username",name);
        editor.putBoolean("setlogin",true);
        editor.commit();
    }

    public void setCategory(String catId,String catName) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CategoryDetails",Context.MODE_PRIVATE ).edit();

        editor.putString("catId", catId);
        editor.putString("catName",catName);
        editor.putBoolean("setCatId",true);
        editor.commit();
    }

    /**
     * All five stats are stored as strings under f-prefixed keys, so callers convert numbers
     * before saving and after reading.
     */
    public void saveUserDetails(String score, String attempts, String rank, String keys,String level) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit();

        editor.putString("fscore", score);
        editor.putString("fattempts", attempts);
        editor.putString("frank", rank);
        editor.putString("fkeys", keys);
        editor.putString("flevel", level);
        editor.commit();
    }

}
