package com.alipay.sdk.app;
// TEMPORARY local placeholder (not committed) until the stubs branch lands.
public class OpenAuthTask {
    public enum BizType { AccountAuth }
    public interface Callback { void onResult(int resultCode, String memo, android.os.Bundle result); }
    public OpenAuthTask(android.app.Activity a) {}
    public void execute(String scheme, BizType t, java.util.Map<String, String> p, Callback cb, boolean b) {}
}
