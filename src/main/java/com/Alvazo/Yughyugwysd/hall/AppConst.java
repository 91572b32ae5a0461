/*
 * Holds two public mutable static strings; the first starts empty.
 */
package com.Alvazo.Yughyugwysd.hall;

public class AppConst {

    public static String App_Token_Adjust = "";

    public static String Tag_GooglePay = "GooglePay";
}
