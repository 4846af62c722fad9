/*
 * Checks that the machine filter screen asks for the machines of org 1 and shows a toast when the
 * answer has no machine list.
 */
package com.melsafen.cn.stockmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The machine filter loads the machines of org 1 and says so when there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterVmActivity2Test {
    private StockBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StockBackend();
        // The answer has a head but no body at all, which is the case the screen must treat as an
        // empty list.
        backend.answer("/cli/vm_list_info_by_uid_org_id", "{\"head\":{\"code\":200}}");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void noMachinesIsSaid() throws Exception {
        Robolectric.buildActivity(FilterVmActivity2.class).setup();
        // The request body is expected to carry orgIds=1. The toast text is asserted exactly, so
        // any change to that string breaks the test.
        assertTrue(backend.waitFor("/cli/vm_list_info_by_uid_org_id").contains("orgIds=1"));
        assertEquals("机器列表为空", ShadowToast.getTextOfLatestToast());
    }
}
