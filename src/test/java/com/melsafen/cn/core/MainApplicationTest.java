package com.melsafen.cn.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void r() {
        assertEquals(2131296256, com.melsafen.cn.R.id.ALT);
        assertEquals(2131689560, com.melsafen.cn.R.string.app_name);
        assertEquals(MainApplication.class, MainApplication.getInstance().getClass());
    }
}
