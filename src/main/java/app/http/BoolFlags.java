package app.http;

/**
 * Shared mutable statics, all starting false. They are boxed, so a null assignment throws when
 * unboxed.
 */
public class BoolFlags {
    public static Boolean skipGesture = false;
    public static Boolean skipGestureOnce = false;
    public static Boolean flagC = false;
    public static Boolean flagD=false;


}
