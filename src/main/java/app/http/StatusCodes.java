/*
 * Holds a fixed set of six accepted integer codes in a public static list and answers whether a
 * given code is among them.
 */
package app.http;

import java.util.ArrayList;

public class StatusCodes {

    public static ArrayList<Integer> validCodes = new ArrayList<Integer>(){
        {
            add(0x10);
            add(0x17);
            add(0x14);
            add(0x18);
            add(0x19);
            add(0x1a);
        }
    };

    public static Boolean isValidCode(int code){
        return validCodes.contains(code) ? true : false;
    }
}
